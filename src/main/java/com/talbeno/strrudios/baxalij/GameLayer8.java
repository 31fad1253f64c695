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

// Game layer state: wave flags, sprite sheets, animations, tower and target lists and HUD controls.
public class GameLayer8 extends CCColorLayer{
	
	protected CCSprite background;
    /**
     * All thirteen wave flags start false, so no wave counts as reached when a new layer is
     * created.
     */
    protected boolean wave1 = false;
    protected boolean wave2 = false;
    protected boolean wave3 = false;
    protected boolean wave4 = false;
    protected boolean wave5 = false;
    protected boolean wave6 = false;
    protected boolean wave7 = false;
    protected boolean wave8 = false;
    protected boolean wave9= false;
    protected boolean wave10= false;
    protected boolean wave11= false;
    protected boolean wave12= false;
    protected boolean wave13= false;
    protected boolean delayerOn = false;
    protected boolean loaded = false;
    protected boolean gameStarted = false;
    protected boolean survival = false;
    protected int currentR = 0;
    protected int defeated = 0;
    protected int barros = 0;
    protected int survivalWave = 0;
    protected int upgraded = 0;
    protected int selled = 0;
    protected int counter = 1;
    protected int full = 10;
    protected int life = 20;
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
    /**
     * None of the list fields has an initializer, so each stays null until it is assigned. Calling
     * a list method before that throws NullPointerException.
     */
    protected ArrayList<CCSprite> shootTarget;
    protected ArrayList<CCSprite> multiTargets; // multiple Targets towers
    protected ArrayList<CCSprite> freezeStatus;
    protected ArrayList<CCSprite> poisonStatus;
    protected ArrayList<CCSprite> borderBars;
    protected ArrayList<CCProgressTimer> healthBars;
    protected ArrayList<Integer> delayer;
    protected ArrayList<CCSprite> currentDelayed;
    protected ArrayList<Integer> poisoner;
    protected ArrayList<CCSprite> currentPoisoned;
    protected CCSprite projectile;
    protected CCSprite player;
    protected CCSprite explos;
    protected CCAnimation explosion;
    protected CCSpriteSheet tortgota;
    protected ArrayList<Integer> targetHP;
    protected ArrayList<Boolean> tileOccupied;
    protected ArrayList<CGRect> tiles;
    protected ArrayList<CGRect> rectTowers;
    protected int tagLife = 10;
    protected int score = 540;
    protected boolean c = false;
    protected boolean cc = false;
    protected boolean tower = false;
    protected boolean templo = false;
    protected boolean estela = false;
    protected boolean piramide = false;
    protected boolean hut = false;
    protected boolean rangeVisible = false;
    protected int cR = 0;
    protected float damage = 25.0f;
    protected    int bg = 1;
    protected boolean getGame= false;
    protected boolean upMenu = false;
    protected float actualDuration = 1.3f;
    protected int killed = 0;
    protected boolean speedDbl = false;
    protected boolean speedTrp = false;
    protected boolean createDelete = false;
    protected boolean back = false;
    protected ArrayList<CCSprite> dragRange;
    protected ArrayList<CCSprite> dragSprite;
    protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSpriteSheet> _targetsSheets;
    protected ArrayList<CCSprite> _projectiles;
    protected ArrayList<CCSprite> _towers;
    protected ArrayList<CCSpeed> speeds; 
    protected ArrayList<CCSpeed> animationSpeeds;
    protected ArrayList<CCSprite> _towerRanges;
    /**
     * This one declaration creates six separate list fields. All of them start out null.
     */
    protected ArrayList<CCSpriteFrame> frames1,frames2,frames3,frames4,frames5,frames6;
    protected ArrayList<CCRepeatForever> wActions;
    protected ArrayList<Boolean> boolDelayed;
    protected ArrayList<Boolean> boolPoisoned;
	protected CCSprite grid;
	protected CCLabelAtlas scoreLabel;
	protected CCSprite btn, btnTemplo, btnTower, btnPiramide, btnHut, btnEstela, pauseBtn;
	protected CGRect btnT, btnP, btnE, btnH, btnTmp, options;
	protected boolean english, spanish, music, sound, easy, normal, hard;
	protected CCSprite temporaryRange;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	protected int gaHP, gaRedHP, barrHP, ranRedHP, gaBlueHP, bossHP;
	protected float plusHP;
    /**
     * These are a fixed 800 by 480 reference size. Being static final, they are compile-time
     * constants shared by every instance.
     */
    private static final int screenX = 800;
    private static final int screenY = 480;

	protected float distance;
	protected CCMoveTo actionMove;
	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction3;
	protected CCRepeatForever walkAction4;
	protected CCRepeatForever walkAction5;
	protected CCRepeatForever walkAction6;
	protected CCSpriteSheet barri;
	protected CCSpriteSheet gA;
	protected CCSpriteSheet gAA;
	protected CCSpriteSheet ranR;
	protected CCSpriteSheet gAR;
	protected CCAnimation tAnimation;
	protected CCSprite upgradeMenu;
	protected CCSpriteSheet exp;
	
    
    /**
     * These are static, so every instance of this layer sees the same values, and they keep their
     * values from one layer instance to the next.
     */
    static float scaleX;
    static float scaleY;
    CCSpeed speed;
    protected CCSprite temporaryTower;
    protected CCLabelAtlas timeNextWave;
    CCMenuItemToggle btnSpeed;
    CCMenuItemSprite timerBtn;
    protected CCMenu timerMenu;
    protected CCLabelAtlas healthLabel;
    protected CCSprite rangeSprite;
    protected CCSprite dPlayer;
    protected CCSprite dRange;
    protected CCSpriteSheet estela1Sheet;
    protected boolean moving = false;
    protected boolean alternate = false;
    int gain;
	protected boolean ocupado = false;
    protected float mDist = 999.0f; 
    protected int tc = 999;
	protected boolean poisonerOn = false;
	/**
	 * The window size is read once, when the layer is constructed, so the shared director must
	 * already exist by then and later size changes are not reflected here.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	// tags used to find menus, actions and overlays among the layer's children
	protected int menuTag = 88888888;
	/**
	 * These tag values must stay distinct from each other and from any other child tag. A lookup
	 * by a duplicated tag could return the wrong node.
	 */
	protected int actionMoveTag = 88888889;
	/**
	 * Both this value and the one after it still fit in a Java int, whose maximum is 2147483647,
	 * so the literals compile without a long suffix.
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
	 * This field has no access modifier, so it is package-private and visible to other classes in
	 * this package. The same applies to gain, speed and vibe.
	 */
	int waitTime = 10;
	
	protected ArrayList<Integer> poisonStatusIndex;
	protected CCMenu menu;
	protected CCMenu menu2;
	protected CCCallFuncN actionMoveDone;
	protected boolean paused = false;
	/**
	 * Each ccc3 argument is one RGB component in the range 0 to 255.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	/**
	 * The explicit null here matches the default a reference field already gets.
	 */
	protected  CCMenuItemSprite upg = null;
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	Vibrator vibe;
	
}
