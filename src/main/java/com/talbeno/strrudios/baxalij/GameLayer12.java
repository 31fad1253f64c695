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

public class GameLayer12 extends CCColorLayer {

	/**
	 * The 800x480 values are fixed constants, while scaleX and scaleY are static, so every
	 * instance of this layer shares the same scale values.
	 */
	private static final int screenX = 800;
	private static final int screenY = 480;
	static float scaleX;
	static float scaleY;
	/**
	 * All fifteen wave flags start false, so each new layer instance begins with no wave flagged.
	 */
	protected boolean wave1 = false, wave2 = false, wave3 = false, wave4 = false, wave5 = false, wave6 = false, wave7 = false, wave8 = false, wave9 = false, wave10 = false,
			wave11 = false, wave12 = false, wave13 = false, wave14 = false, wave15 = false;
	protected boolean delayerOn = false;
	protected boolean loaded = false;
	protected boolean gameStarted = false;
	protected boolean survival = false;
	protected int currentR = 0;
	protected int defeated = 0;
	protected int survivalWave = 0;
	protected int upgraded = 0;
	protected int selled = 0;
	boolean way = false;
	boolean way2 = false;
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
	protected int x = 0;
	protected int tagLife = 10;
	protected int score = 380;
	protected boolean c = false;
	protected boolean cc = false;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected boolean rangeVisible = false;
	protected int cR = 0;
	protected float damage = 25;
	protected int bg = 1;
	protected boolean getGame = false;
	protected boolean upMenu = false;
	protected float actualDuration = 1.3f;
	protected int killed = 0;
	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	protected boolean paused = false;
	protected boolean createDelete = false;
	protected boolean back = false;
	/**
	 * Each color is given as red, green and blue components in the range 0 to 255.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);;
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	protected boolean moving = false;
	protected boolean alternate = false;
	protected boolean ocupado = false;
	/**
	 * Both of these fields start at 999 rather than zero.
	 */
	protected float mDist = 999;
	protected int tc = 999;
	protected boolean poisonerOn = false;
	
	
	/**
	 * This field is read from the shared director as the layer is constructed. The director must
	 * already report its window size before a GameLayer12 is created, and later size changes are
	 * not picked up here.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	
	/**
	 * These tag constants are distinct from one another. Any other node tag used in this layer
	 * must avoid these values, or a lookup by tag could return the wrong node. The largest value
	 * still fits within the int range.
	 */
	protected int menuTag = 88888888;
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	
	protected int waveEnemy = 0;
	protected int timer = 0;
	
	protected int cost = 0;
	protected boolean soundEnabled = true;
	protected boolean exiting = false;
	protected int orderOut = 999;
	protected CCSprite background;
	protected CCSprite grid;
	protected CCSprite player;
	protected CCSprite projectile;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected CCLabelAtlas scoreLabel;
	CCSpeed speed;
	CCMenuItemToggle btnSpeed;
	protected CCSprite btn;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
	protected CCLabelAtlas healthLabel;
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
	protected CGRect options;
	protected boolean english;
	protected boolean spanish;
	protected boolean music;
	protected boolean sound;
	protected boolean easy;
	protected boolean normal;
	protected boolean hard;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	protected CCSprite explos;
	protected CCAnimation explosion;
	protected CCAnimation tAnimation;
	protected CCSpriteSheet exp;
	protected CCSprite rangeSprite;
	protected CCSprite upgradeMenu;
	protected CCMenuItemSprite upg = null;
	protected CCSprite dRange;
	protected CCSprite dPlayer;
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	protected CCMenu menu;
	protected CCMenu menu2;
	
	protected CCSprite pauseBtn;
	
	protected CCSprite temporaryTower;
	protected CCSprite temporaryRange;
	
	/**
	 * None of the lists below is created in these declarations, so each one is null until
	 * assigned. Any use before assignment throws a NullPointerException.
	 */
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpeed> animationSpeeds;
	protected ArrayList<CCSprite> _towerRanges;
	
	/**
	 * This list holds boxed Boolean values, so an element can be null, and unboxing a null element
	 * throws.
	 */
	protected ArrayList<Boolean> tileOccupied;
	
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CGRect> rectTowers;
		
	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	
	protected ArrayList<CCRepeatForever> wActions;
	
	/**
	 * The five walk actions are separate fields and are kept apart from the wActions list.
	 * Assigning one of these fields does not place it in that list.
	 */
	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction3;
	protected CCRepeatForever walkAction4;
	protected CCRepeatForever walkAction5;
	
	int gain;
	
	protected float distance;
	
	protected CCSpriteSheet uf;
	protected CCSpriteSheet ufte;
	protected CCSpriteSheet ali;
	protected CCSpriteSheet gAA;
	protected CCSpriteSheet gAE;
	protected CCSpriteSheet estela1Sheet;
	
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<Integer> poisonStatusIndex;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	
	protected ArrayList<Integer> targetHP;
	
	protected int gaBlueHP;
	protected int gaEscHP;
	protected int ufoHP;
	protected int alienHP;
	protected int bossHP;
	
	protected float plusHP;
	
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	
	/**
	 * No Vibrator is assigned in this declaration, so this field stays null until set elsewhere.
	 */
	Vibrator vibe;
	
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> multiTargets;

	/**
	 * A new layer starts with this value at 10, and the timer field starts at 0.
	 */
	int waitTime = 10;
	
}
