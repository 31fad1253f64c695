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

public class GameLayer5 extends CCColorLayer {
	
	protected CCSprite background;
	protected CCSpriteSheet azt;
	protected CCSpriteSheet coy;
	protected CCSpriteSheet gA;
	protected CCSpriteSheet car;
	protected CCSpriteSheet carrot;
	protected CCSpriteSheet exp;
	protected CCSpriteSheet estela1Sheet;
	protected CCSpriteSheet gAR;
	/**
	 * The per-enemy lists below are parallel by index, so adding or removing an enemy has to touch
	 * each of them at the same position to keep them aligned.
	 */
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> multiTargets;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	/**
	 * Integers here are list indices, so they go stale once an earlier element is removed.
	 */
	protected ArrayList<Integer> poisonStatusIndex;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Integer> targetHP;
	/**
	 * One flag for each rectangle in tiles, at the same index.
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
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	protected CCAnimation explosion;
	protected CCAnimation tAnimation;
	
	/**
	 * One flag per wave, numbered 1 to 12, that marks which wave has been started.
	 */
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
	protected boolean wave12 = false;
	protected boolean delayerOn = false;
	protected boolean loaded = false;
	protected boolean gameStarted = false;
	protected boolean survival = false;
		
	protected int currentR = 0;
	protected int defeated = 0;
	protected int survivalWave = 0;
	protected int upgraded = 0;
	protected int selled = 0;
	protected int counter = 1;
	protected int full = 10;
	/**
	 * Starting lives; the value is shown through healthLabel.
	 */
	protected int life = 20;

	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected boolean h = false;
	protected boolean to = false;
	protected boolean f5filled = false;
	protected boolean f6filled = false;
	protected boolean f1filled = false;
	protected boolean f2filled = false;
	protected boolean f3filled = false;
	protected boolean f4filled = false;
	protected int x = 0;
	protected int tagLife = 10;

	/**
	 * Starting currency, spent through cost and refunded on selling.
	 */
	protected int score = 260;
	int gain;

	protected CCSprite pauseBtn;
	protected boolean c = false;
	protected boolean cc = false;
	protected CCSprite player;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected CCSprite dPlayer;
	protected boolean rangeVisible = false;
	protected CCSprite rangeSprite;

	protected int cR = 0;
	protected CCSprite projectile;
	protected CCSprite temporaryTower;
	protected CCSprite temporaryRange;
	protected float damage = 25;
	protected int bg = 1;

	protected CCSprite grid;
	protected boolean getGame = false;
	protected boolean upMenu = false;
	protected CCSprite upgradeMenu;
	/**
	 * Base move duration in seconds; the CCSpeed wrappers in speeds scale it when speedDbl or
	 * speedTrp is set.
	 */
	protected float actualDuration = 1.3f;
	protected int killed = 0;
	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	protected boolean paused = false;
	protected boolean createDelete = false;
	protected boolean back = false;
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	protected ccColor3B bluey = ccColor3B.ccc3( 165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected CCMenuItemSprite upg = null;	
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	protected boolean moving = false;
	protected boolean alternate = false;
	protected boolean ocupado = false;
	/**
	 * Start value for a nearest-distance search; it has to be larger than any real distance, or a
	 * target farther than 999 is never chosen.
	 */
	protected float mDist = 999f;
	protected float distance;
	/**
	 * Holds the index of the closest target; 999 means none found yet and must be checked for
	 * before it is used as an index.
	 */
	protected int tc = 999;
	protected boolean poisonerOn = false;
	

	/**
	 * Read once when the layer is created, so the size is the director's window size at that
	 * moment and does not follow later window changes.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	/**
	 * Reference width for layout; scaleX is meant to hold the ratio of the real window width to
	 * this value, so 800 keeps a scale of 1.
	 */
	private static final int screenX = 800;
	/**
	 * Reference height matching screenX; on a 480-pixel-high window the vertical scale is 1.
	 */
	private static final int screenY = 480;
	/**
	 * Static, so every instance of this layer shares one scale pair and a new instance overwrites
	 * it.
	 */
	static float scaleX;
	static float scaleY;
	/**
	 * Node tags sit far above ordinary small tags so a lookup by tag cannot hit a sprite tagged by
	 * index or count.
	 */
	protected int menuTag = 88888888;
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	/**
	 * Close to the upper limit of int; adding a positive offset to these tags would overflow to a
	 * negative value.
	 */
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	protected int waveEnemy = 0;
	protected int timer = 0;
	protected int cost = 0;
	protected boolean soundEnabled = true;
	protected boolean exiting = false;
	/**
	 * Start value for a z-order search, in the same way as mDist.
	 */
	protected int orderOut = 999;
	int waitTime = 10;
	
	//Labels and menus
	protected CCLabelAtlas scoreLabel;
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
			
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected CCSprite explos;
	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction3;
	protected CCRepeatForever walkAction4;
	protected CCRepeatForever walkAction5;
	protected CCRepeatForever walkAction6;

	CCSpeed speed;	
	protected CCSprite dRange;	
	protected CCMenu menu;
	protected CCMenu menu2;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;

	protected int carHP;
	protected int gaRedHP;
	protected int aztHP;
	protected int coyHP;
	protected int gaHP;
	protected int bossHP;
	protected float plusHP;
	
	Vibrator vibe;

}
