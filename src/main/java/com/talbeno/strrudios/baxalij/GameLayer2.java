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

// Game layer state: scale values, screen dimensions, sprite sheets, sprites, menus, animations,
// action fields, wave and state flags, counters, colours, tags and lists used for towers,
// targets and the HUD.
public class GameLayer2 extends CCColorLayer  {
	
	static float scaleX, scaleY;

	protected CCRepeatForever walkAction1, walkAction2, walkAction3, walkAction4, walkAction5, walkAction6;

	/**
	 * Fixed reference resolution the layout is designed for; scaleX and scaleY hold the factors
	 * that map it onto the real window size.
	 */
	private static final int screenX = 800;
	private static final int screenY = 480;
	
	protected ArrayList<CCSprite> shootTarget, multiTargets, freezeStatus, poisonStatus, borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	
	/**
	 * The per-target lists below are accessed by position, so entries in parallel lists such as
	 * _targets, targetHP and healthBars must stay aligned; adding or removing at one index means
	 * doing the same in the others.
	 */
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<Integer> poisonStatusIndex;
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Integer> targetHP;
	/**
	 * One flag per entry of tiles, at the same index.
	 */
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CGRect> rectTowers;
	
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSpeed> speeds, animationSpeeds;
	protected ArrayList<CCSprite> _towerRanges;
	
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4, frames5, frames6;
	
	protected ArrayList<CCRepeatForever> wActions;
	
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;
	
	protected CCSprite temporaryTower, temporaryRange, upgradeMenu;
	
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
	protected boolean delayerOn = false;
	
	protected boolean loaded = false;
	protected boolean gameStarted = false;
	protected boolean survival = false;
	protected int currentR = 0;
	protected int defeated = 0;
	protected int survivalWave = 0;
	protected int upgraded = 0;
	protected int selled = 0;
	/**
	 * Starts at 1, not 0.
	 */
	protected int counter = 1;
	protected int full = 10;
	/**
	 * life and tagLife begin at different values (20 and 10); they are separate counters, not
	 * copies of each other.
	 */
	protected int life = 20;
	
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected boolean h = false;
	protected boolean to = false;
	
	protected boolean f1filled = false, f2filled = false, f3filled = false, f4filled = false, f5filled = false, f6filled = false;
	
	protected int x = 0;
	protected int tagLife = 10;
	/**
	 * Starting score before anything is earned or spent.
	 */
	protected int score = 200;
	protected boolean c = false; 
	protected boolean cc = false;
	protected boolean tower = false, templo = false, estela = false, piramide = false, hut = false, rangeVisible = false;
	protected int cR = 0;
	protected float damage = 25f;
	protected int bg = 1;
	protected boolean getGame = false;
	protected boolean upMenu = false;

	/**
	 * Base duration in seconds; larger values make the movement it times slower.
	 */
	protected float actualDuration = 1.3f;

	protected int killed = 0;
	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	protected boolean paused = false;
	protected boolean createDelete = false;
	protected boolean back = false;
	/**
	 * Colours are RGB components from 0 to 255; reddy, bluey and greeny are tints, and white
	 * restores a sprite's normal colour.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected CCMenuItemSprite upg = null;
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	protected boolean moving = false, alternate = false;
	protected boolean ocupado = false;
	/**
	 * 999 acts as an "effectively infinite" starting value, so the first real distance or index
	 * found replaces it. A real value at or above 999 would never be picked.
	 */
	protected float mDist = 999f;
	/**
	 * Same 999 sentinel for "no index chosen yet".
	 */
	protected int tc = 999;
	protected boolean poisonerOn = false;
	
	protected CCSprite grid;
	
	/**
	 * Read once when the layer is constructed, so the director must already be set up before a
	 * GameLayer2 is created.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	
	/**
	 * These tag values sit far above ordinary child tags, so looking a node up or removing it by
	 * one of these tags does not hit a sprite tagged with a small index.
	 */
	protected int menuTag = 88888888;
	protected int actionMoveTag = 88888889;
	/**
	 * colorTag and pauseTag follow directly after actionsTag; keep all five distinct if any is
	 * changed.
	 */
	protected int actionsTag = 999999999;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	
	
	protected int waveEnemy = 0;
	
	protected int timer = 0;

	protected int cost = 0;
	
	protected boolean soundEnabled = true;
	
	protected boolean exiting = false;
	
	/* Sprite stuff */
	protected CCSprite background;
	protected CCSprite player;
	protected CCLabelAtlas scoreLabel;
	
	protected CCSprite btn;
	
	protected CCSprite btnPiramide, projectile;
	protected CGRect btnP;
	
	protected CCSprite btnEstela;
	protected CGRect btnE;
	
	protected CCSprite btnHut;
	protected CGRect btnH;
	
	protected CCLabelAtlas timeNextWave;
	
	protected CCAnimation tAnimation;
	protected CCSprite explos;
	
	protected CCMenu menu, menu2, timerMenu;
	
	/**
	 * A z-order above the other children, so a node added with it draws on top of them.
	 */
	protected int orderOut = 999;
	
	/* Range Indicator attributes */
	protected CCSprite rangeSprite;
	protected CCSprite dPlayer, dRange;
	
	protected CCAnimation explosion;
	
	
	/* We define the specific actions for the animations */
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;

	protected CCSpriteSheet estela1Sheet, xan, xanRojo, exp, gA, azt, 
	aztAm, gordo;

	CCSpeed speed;
	
	int gain;
	
	protected float distance;
	
	/* Buttons for picking a tower section */
	protected CCSprite btnTemplo, btnTower;
	CCMenuItemToggle btnSpeed;
	protected CGRect btnT, btnTmp, options;
	
	protected CCLabelAtlas waveLabel, healthLabel;
	protected CCLabel waveText;
	
	
	protected int xanHP, xanRedHP, aztHP, gaHP, aztAmHP, bossHP;
	
	CCMenuItemSprite timerBtn;
	protected CCSprite pauseBtn;
	
	protected boolean english, spanish, music, sound, easy, normal, hard;
	
	protected float plusHP;
	
	/**
	 * Initial value; a copy is kept in timer.
	 */
	int waitTime = 10;

	
	Vibrator vibe;
	
	

	
}
