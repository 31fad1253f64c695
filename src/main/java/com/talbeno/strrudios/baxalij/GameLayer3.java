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
 * Game layer with a colour background. Most state is held in parallel ArrayLists and boolean flags
 * initialised here; lists left unassigned start as null.
 */
public class GameLayer3 extends CCColorLayer
{
	protected CCSprite pauseBtn;
	protected CCMenu menu;
	protected CCMenu menu2;
	/**
	 * Fixed 800 by 480 reference resolution, kept as compile-time constants separate from the real
	 * window size held in windowSize.
	 */
	private static final int screenX = 800;
	private static final int screenY = 480;
	/**
	 * Static, so every instance of this layer shares one pair of scale factors; setting them from
	 * one instance changes them for all.
	 */
	static float scaleX;
	static float scaleY;
	protected CCSprite background;
	protected CCSprite grid;
	protected CCSprite player;
	Vibrator vibe;
	protected CCAnimation explosion;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected CCAnimation tAnimation;
	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction3;
	protected CCRepeatForever walkAction4;
	protected CCRepeatForever walkAction5;
	protected CCRepeatForever walkAction6;
	protected CCSprite temporaryRange;
	protected CCSprite temporaryTower;
	protected CCSpriteSheet xan;
	protected CCSpriteSheet barri;
	protected CCSpriteSheet barrote;
	protected CCSpriteSheet exp;
	protected CCSpriteSheet xanRojo;
	protected CCSpriteSheet gA;
	protected CCSpriteSheet aztAm;
	protected CCSpriteSheet estela1Sheet;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	protected ArrayList<CCSpriteFrame> frames6;
	protected CCSprite dPlayer;
	protected CCSprite dRange;
	protected boolean moving = false;
	protected boolean alternate = false;
	protected boolean ocupado = false;
	/**
	 * Starts at 999 rather than zero, so any real smaller distance compares below it.
	 */
	protected float mDist = 999.0F;
	/**
	 * Starts at 999 rather than zero or minus one, so it does not equal a small valid index.
	 */
	protected int tc = 999;
	protected boolean poisonerOn = false;
	/**
	 * Read once when the layer is constructed, so it holds the director's window size at that
	 * moment and does not follow later size changes.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	protected CCSprite projectile;
	protected CCSprite upgradeMenu;
	protected CCSprite explos;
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
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> multiTargets;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<Integer> poisonStatusIndex;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	protected boolean delayerOn = false;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> rectTowers;
	protected boolean loaded = false;
	protected boolean gameStarted = false;
	protected boolean survival = false;
	protected int currentR = 0;
	protected int defeated = 0;
	protected int survivalWave = 0;
	protected int upgraded = 0;
	protected int selled = 0;
	protected int counter = 1;
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	/**
	 * full and tagLife both start at 10 while life starts at 20; changing one does not change the
	 * others.
	 */
	protected int full = 10;
	protected int life = 20;
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected boolean h = false;
	protected boolean to = false;
	protected CCSprite rangeSprite;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CCRepeatForever> wActions;
	protected boolean f1filled = false;
	protected boolean f2filled = false;
	protected boolean f3filled = false;
	protected boolean f4filled = false;
	protected boolean f5filled = false;
	protected boolean f6filled = false;
	protected int x = 0;
	protected int tagLife = 10;
	/**
	 * Starting score of 200.
	 */
	protected int score = 200;
	protected boolean c = false;
	protected boolean cc = false;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected boolean rangeVisible = false;
	protected int cR = 0;
	/**
	 * Base damage of 25, kept as a float so scaled or fractional values need no cast.
	 */
	protected float damage = 25.0F;
	protected int bg = 1;
	protected boolean getGame = false;
	protected boolean upMenu = false;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	protected float distance;
	protected CCMenuItemSprite upg = null;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	/**
	 * Initial duration of 1.3, in the seconds unit that cocos2d interval actions use.
	 */
	protected float actualDuration = 1.3F;
	protected int killed = 0;
	protected CCLabelAtlas scoreLabel;
	protected CCLabelAtlas timeNextWave;
	protected CCLabelAtlas healthLabel;
	protected CCSprite btn;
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
	CCMenuItemToggle btnSpeed;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	protected int waveEnemy = 0;
	int gain;
	CCSpeed speed;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpeed> animationSpeeds;
	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	protected boolean paused = false;
	protected boolean createDelete = false;
	protected boolean back = false;
	protected CGRect options;
	/**
	 * RGB tint colours with each channel in the 0 to 255 range of ccColor3B. Example: reddy is
	 * 255, 50, 50 and white is 255, 255, 255.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	protected boolean english;
	protected boolean spanish;
	protected boolean music;
	protected boolean sound;
	protected boolean easy;
	protected boolean normal;
	protected boolean hard;
	protected int xanHP;
	protected int xanRedHP;
	protected int barrHP;
	protected int aztAmHP;
	protected int gaHP;
	protected int bossHP;
	protected float plusHP;
	protected int timer = 0;
	protected int cost = 0;
	protected boolean soundEnabled = true;
	protected boolean exiting = false;
	/**
	 * Also starts at 999, like tc, rather than at a small number.
	 */
	protected int orderOut = 999;
	/**
	 * Initial waiting value of 10.
	 */
	int waitTime = 10;
	// Tags used to identify nodes and actions on this layer
	protected int menuTag = 88888888;
	/**
	 * Follows menuTag by one. A new tag must stay distinct from all the others here, or lookups by
	 * tag may return the wrong node or action.
	 */
	protected int actionMoveTag = 88888889;
	/**
	 * All tag values stay below the int maximum of 2147483647; pauseTag at 1000000001 leaves ample
	 * room for more.
	 */
	protected int actionsTag = 999999999;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
}
