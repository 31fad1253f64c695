package com.talbeno.strrudios.baxalij;
import android.os.Vibrator;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Holds the game state as fields only. Every list field below starts as null and must be assigned
 * before first use, or any call on it throws a NullPointerException.
 */
public class GameLayer4 extends CCColorLayer
{

    protected boolean wave1 = false;
    protected boolean wave2 = false;
    protected boolean wave3 = false;
    protected boolean wave4 = false;
    protected boolean wave5 = false;
    protected boolean wave6 = false;
    protected boolean wave7 = false;
    protected boolean wave8 = false;
    protected boolean wave9 = false;
    protected boolean wave10 = false;
    protected boolean wave11 = false;
    protected boolean delayerOn = false;
    protected boolean loaded = false;
    protected boolean survival = false; 
    protected int currentR = 0;
    protected int defeated = 0;
    protected int survivalWave = 0;
    protected int upgraded = 0;
    protected int selled = 0;
    protected int counter = 1;
    /**
     * Starts at 10, while life starts at 20.
     */
    protected int full = 10;
    protected int life = 20;
    protected boolean t = false;
    protected boolean ya = false;
    protected boolean e = false;
    protected boolean p = false;
    protected boolean h = false;
    protected boolean to = false;
    protected boolean f5filled = false;
    protected boolean f1filled = false;
    protected boolean f2filled = false;
    protected boolean f3filled = false;
    protected boolean f4filled = false;
    protected int x = 0;
    protected int tagLife = 10;
    /**
     * The starting amount is 200.
     */
    protected int score = 200;
    protected boolean c = false;
    protected boolean cc = false;
    protected boolean tower = false;
    protected boolean templo = false;
    protected boolean estela = false;
    protected boolean piramide = false;
    protected boolean hut = false;
    protected boolean rangeVisible = false; // sprite's range visibility
    protected int cR = 0;
    /**
     * A float, so damage values can be fractional.
     */
    protected float damage = 25.0f; 
    protected int bg = 1;
    protected boolean getGame = false;


    protected CCSpriteSheet aztAm;
    protected CCSpriteSheet vik;
    protected CCSpriteSheet gA;
    protected CCSpriteSheet bar;
    protected CCSpriteSheet barcot;
    protected CCSpriteSheet exp;
    protected CCSpriteSheet estela1Sheet;
    protected boolean upMenu = false;
    protected CCSprite explos;
    protected CCAnimation explosion;
    protected CCAnimation tAnimation;
    /**
     * Duration in seconds, the unit cocos2d uses for action durations.
     */
    protected float actualDuration = 1.3f;
    protected CCRepeatForever walkAction1;
    protected CCRepeatForever walkAction2;
    protected CCRepeatForever walkAction3;
    protected CCRepeatForever walkAction4;
    protected CCRepeatForever walkAction5;


    protected CCMoveTo actionMove;
    protected CCCallFuncN actionMoveDone;
    protected CCSprite player;
    protected CCSprite dPlayer;
    protected float distance;
    protected CCSprite dRange;
    protected CCSprite rangeSprite;
    protected CCSprite temporaryRange;
    protected CCSprite temporaryTower;
    protected int killed = 0;
    CCSpeed speed;
    int gain;


    protected boolean speedDbl = false;
    protected boolean speedTrp = false;
    protected boolean paused = false;
    /**
     * The fixed layout size that positions are written against. As constants, they are shared by
     * every instance and cannot change at runtime.
     */
    static final private int screenX = 800;
    static final private int screenY = 480;
    /**
     * Static, so every GameLayer4 instance shares one pair of scale factors. Setting them from one
     * layer changes them for all the others.
     */
    static float scaleX;
    static float scaleY;

    protected ArrayList<Integer> poisonStatusIndex;
    protected CCSprite upgradeMenu;
    protected CCMenu menu2;
    protected CCMenu menu;
    protected boolean createDelete = false;
    protected boolean back = false;
    /**
     * Colour components are bytes in the 0 to 255 range. Red is the only full channel in this
     * tint, while the 50s keep some green and blue.
     */
    protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
    /**
     * Full green and blue with red at 165 gives a pale cyan.
     */
    protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
    /**
     * Green near full with no blue, giving a saturated green.
     */
    protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
    /**
     * Explicitly null until a menu item is assigned.
     */
    protected CCMenuItemSprite upg = null;
    /**
     * All three channels at 255 gives pure white.
     */
    protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
    protected boolean moving = false;


    protected boolean alternate = false;
    protected boolean ocupado = false;
    /**
     * Starts at 999, the same value as tc and orderOut below, instead of at 0.
     */
    protected float mDist = 999;
    protected int tc = 999;
    protected boolean poisonerOn = false;
    protected CCSprite pauseBtn;

    /**
     * Read once, when the field is initialised during construction. A later change to the
     * director's window size is not seen here unless this field is reassigned.
     */
    protected CGSize windowSize = CCDirector.sharedDirector().winSize();

    /**
     * Node tags. The five values are distinct, so each can be told apart from the others. The
     * largest, 1000000001, still fits in an int, which tops out at 2147483647.
     */
    protected int menuTag = 88888888;
    protected int actionMoveTag = 88888889;
    protected int actionsTag = 999999999;
    protected int colorTag = 1000000000;
    protected int pauseTag = 1000000001;
    protected int waveEnemy = 0;
    protected int timer = 0;
    protected int cost = 0;


    // list for targets' healthbars
    protected ArrayList<CCProgressTimer> healthBars;
    protected ArrayList<CCSprite> borderBars;


    protected CCSprite projectile;


    protected ArrayList<Integer> delayer;
    protected ArrayList<CCSprite> currentDelayed;
    protected ArrayList<Integer> poisoner;
    protected ArrayList<CCSprite> currentPoisoned;
    protected ArrayList<Integer> targetHP;


    protected boolean soundEnabled = true;
    protected boolean exiting = false;
    protected boolean gameStarted = false;
    protected int orderOut = 999;

    protected CCSprite background;
    protected CCSprite grid;
    protected ArrayList<Boolean> tileOccupied;
    protected ArrayList<CGRect> tiles;
    protected ArrayList<CGRect> rectTowers;

    protected ArrayList<CCSprite> dragRange;
    protected ArrayList<CCSprite> dragSprite;
    protected ArrayList<CCSprite> shootTarget;
    protected ArrayList<CCSprite> multiTargets;
    protected ArrayList<CCSprite> freezeStatus;

    protected ArrayList<CCSprite> poisonStatus;
    protected ArrayList<CCSpriteSheet> _targetsSheets;
    protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSprite> _projectiles;
    protected ArrayList<CCSprite> _towers;
    protected ArrayList<CCSprite> _towerRanges;
    protected ArrayList<CCSpriteFrame> frames1;
    protected ArrayList<CCSpriteFrame> frames2;
    protected ArrayList<CCSpriteFrame> frames3;
    protected ArrayList<CCSpriteFrame> frames4;
    protected ArrayList<CCSpriteFrame> frames5;
    protected ArrayList<CCRepeatForever> wActions;
    protected ArrayList<CCSpeed> speeds;
    protected ArrayList<CCSpeed> animationSpeeds;


    protected ArrayList<Boolean> boolDelayed;
    protected ArrayList<Boolean> boolPoisoned;
    protected CCLabelAtlas scoreLabel;
    protected CCLabelAtlas healthLabel;
    protected CCLabelAtlas waveLabel;
    protected CCLabelAtlas timeNextWave;
    protected CCLabel waveText;
    protected CCSprite btn;
    CCMenuItemToggle btnSpeed;
    CCMenuItemSprite timerBtn;
    protected CCMenu timerMenu;
    protected CCSprite btnTemplo;
    protected CGRect btnTmp;
    protected CCSprite btnTower;
    protected CGRect btnT;
    protected CCSprite btnPiramide;
    protected CGRect btnP;
    protected CCSprite btnEstela;
    protected CGRect btnE;
    protected CCSprite btnHut;
    protected CGRect btnH;
    /**
     * Starts at 10, the same value as tagLife.
     */
    int waitTime = 10;
    protected CGRect options;
    /**
     * Seven flags in one declaration. Each defaults to false because none is given a value here.
     */
    protected boolean english, spanish, music, sound, easy, normal, hard;
    Vibrator vibe;

    protected int vikHP;
    protected int vikLanHP;
    protected int aztAmHP;
    protected int gaHP;
    protected int bossHP;
    protected float plusHP;

}
