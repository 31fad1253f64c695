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
 * A game layer built on CCColorLayer, holding sprites, sprite sheets, actions, menus,
 * wave and state flags, counters, colours, lists of targets and labels.
 */
public class GameLayer6 extends CCColorLayer
{
	/**
	 * Static, so these scale factors are shared by every instance of this layer, not held per
	 * layer.
	 */
	static float scaleX, scaleY;
	
	//Screen Resolution
	private static final int screenX = 800;
	/**
	 * The fixed 800 by 480 resolution, kept apart from the measured windowSize.
	 */
	private static final int screenY = 480;
	
	//Sprites and other objects
	protected CCSprite background;
	protected CCSprite grid;
	protected CCSprite upgradeMenu;
	
	protected CCSprite pauseBtn;
	protected CCMenu menu;
	protected CCMenu menu2;
	
	protected CCRepeatForever walkAction1, walkAction2, walkAction3, walkAction4;
	protected CCRepeatForever walkAction5, walkAction6;
	
	protected CCSprite player;
	protected CCSprite projectile;
	protected CCSprite dPlayer,dRange;
	protected CCSprite explos;
	protected CCSpriteSheet estela1Sheet;
	protected CCSpriteSheet exp, ran, xan, xanRojo, nubsota, nuby, gAR;
	protected CCAnimation tAnimation;
	protected CCAnimation explosion;
	
	protected CCSprite temporaryTower;
	protected CCSprite temporaryRange;
	protected CCSprite rangeSprite;

	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected float distance;
	
	//Boolean to handle set up of Waves
	protected boolean wave1 = false, wave2 = false, wave3 = false, wave4 = false;
	protected boolean wave5 = false, wave6 = false, wave7 = false, wave8 = false;
	protected boolean wave9 = false, wave10 = false, wave11 = false, wave12 = false;
	protected boolean delayerOn = false;
	protected boolean loaded = false;
	protected boolean gameStarted = false;
	protected boolean survival = false;
	protected int currentR = 0;
	protected int defeated = 0;
	protected int survivalWave = 0;
	protected int upgraded = 0, selled = 0;
	
	//Counter and other values to changed between objects
	protected int counter = 1;
	protected int full = 10;
	/**
	 * Starts at 20.
	 */
	protected int life = 20;
	
	
	//Boolean variable and lists to track of battle elements
	protected boolean t = false;
	protected boolean e = false;
    protected boolean p = false;
    protected boolean h = false;
    protected boolean to = false;
	protected boolean f1filled = false;
    protected boolean f2filled = false;
    protected boolean f3filled = false;
    protected boolean f4filled = false;
    protected boolean f5filled = false;
    protected boolean f6filled = false;
    
    protected int x = 0;
    protected int tagLife = 10;
    /**
     * Starts at 230.
     */
    protected int score = 230;
    protected boolean c = false;
    protected boolean cc = false;
    protected boolean tower = false;
    protected boolean templo = false;
    protected boolean estela = false;
    protected boolean piramide = false;
    protected boolean hut = false;
    protected boolean rangeVisible = false;
    protected int cR = 0;
    protected float damage = 25f;
    protected int bg = 1;
    protected boolean getGame = false;
    protected boolean upMenu = false;
    /**
     * Starts at 1.3f.
     */
    protected float actualDuration = 1.3f;
    protected int killed = 0;
    protected boolean speedDbl = false;
    protected boolean speedTrp = false;
    protected boolean paused = false;
    protected boolean createDelete = false;
    protected boolean back = false;
    /**
     * Colour components range from 0 to 255.
     */
    protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
    protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
    protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
    protected CCMenuItemSprite upg = null;
    protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
    protected boolean moving = false;
    protected boolean alternate = false;
    protected boolean ocupado = false;
    /**
     * Starts at 999.0f.
     */
    protected float mDist = 999.0f;
    /**
     * Starts at 999.
     */
    protected int tc = 999;
    protected boolean poisonerOn = false;
	
	/**
	 * Read once when the layer is constructed, so it keeps the window size from that moment and
	 * does not follow later changes.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	
	//Tag Values for Menus and actions
	protected int menuTag = 88888888;
	protected int actionMoveTag = 88888889;
	/**
	 * Every tag value fits in an int; the largest, 1000000001, is below 2147483647.
	 */
	protected int actionsTag = 999999999;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	
	protected int waveEnemy = 0;
	protected int timer = 0;
	protected int cost = 0;

	protected boolean soundEnabled = true;
	protected boolean exiting = false;
	protected int orderOut = 999;
	
	/**
	 * Package-private with no initialiser, so it starts at 0.
	 */
	int gain;
    
    /**
     * Package-private, starting at 10.
     */
    int waitTime = 10;
    
    CCSpeed speed;


	
	//Arrays to track of battle data
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> multiTargets;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	/**
	 * Boxed Integers: a null entry throws NullPointerException on unboxing. Calling remove with an
	 * int argument removes by index, not by value.
	 */
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Integer> poisonStatusIndex;
	protected ArrayList<Integer> targetHP;
	/**
	 * Boxed Booleans: a null entry throws NullPointerException when it is read as a primitive
	 * boolean.
	 */
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> rectTowers;
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpeed> animationSpeeds;
	protected ArrayList<CCSprite> _towerRanges;

	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	protected ArrayList<CCSpriteFrame> frames6;
	
	protected ArrayList<CCRepeatForever> wActions;
	
	/**
	 * Boxed like tileOccupied, so the same null rule applies.
	 */
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	
	protected CCLabelAtlas scoreLabel;
	CCMenuItemToggle btnSpeed;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
	protected CCLabelAtlas healthLabel, waveLabel;
	protected CCSprite btn, btnTemplo, btnTower, btnPiramide, btnEstela, btnHut;
	protected CGRect btnTmp, btnT, btnP, btnE, btnH, options;
	
	protected ArrayList<CGRect> tiles;
	
	protected boolean english,spanish, music, sound;
	protected boolean easy, normal, hard;
	
	protected CCLabel waveText;
	
	protected int ranHP, xanHP, xanRedHP, nubHP, gaRedHP, bossHP;
	
	protected float plusHP;

	
	Vibrator vibe;
}
