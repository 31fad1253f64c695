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

public class GameLayer1 extends CCColorLayer {
	/**
	 * Static, so one value is shared by every GameLayer1 instance and by any code reading it
	 * before a layer exists.
	 */
	static float scaleX;
	static float scaleY;
	/**
	 * Fixed 800 by 480 layout size, kept as constants apart from the live windowSize.
	 */
	private static final int screenX = 800;
	private static final int screenY = 480;

	CCSpeed speed;
	int gain;
	Vibrator vibe;


	/**
	 * Ten separate wave flags, all false at start; wave holds the current wave number apart from
	 * them.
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

	protected boolean delayerOn = false;
	protected boolean gameStarted = false;

	protected int currentR = 0;
	protected int defeated = 0;
	protected int survivalWave = 0;
	protected int wave = 0;
	protected int upgraded = 0;
	protected int selled = 0;
	protected int counter = 1;
	/**
	 * Starts at 10, while counter starts at 1.
	 */
	protected int full = 10;
	/**
	 * Starting life count.
	 */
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

	protected int x = 0;

	protected CCSprite pauseBtn;

	protected int tagLife = 10;
	/**
	 * Starting score; it begins above zero.
	 */
	protected int score = 180;

	protected boolean c = false;
	protected boolean cc = false;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected boolean rangeVisible = false;
	protected boolean easy = false;
	protected boolean normal = false;
	protected boolean hard = false;
	protected boolean survival = false;

	protected int cR = 0;

	/**
	 * Float, so fractional damage values can be kept without truncation.
	 */
	protected float damage = 25;

	protected int bg = 1;
	protected boolean getGame = false;
	protected boolean upMenu = false;

	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	/**
	 * Duration in seconds, held as a float so it can be scaled by speed changes.
	 */
	protected float actualDuration = 1.3f;
	protected int killed = 0;

	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	protected boolean paused = false;

	protected boolean createDelete = false;
	protected boolean back = false;

	/**
	 * Colour components are bytes, so each value must stay within 0 to 255.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);

	//Menus
	protected CCMenu menu;
	protected CCMenu menu2;
	protected CCSprite upgradeMenu;
	/**
	 * Explicitly null until a sprite item is assigned, so code reading it must check for null
	 * first.
	 */
	protected CCMenuItemSprite upg = null;
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);

	protected boolean moving = false;
	protected boolean alternate = false;
	protected boolean ocupado = false;
	/**
	 * Starts at 999, as does tc; both are set here before any other value is assigned.
	 */
	protected float mDist = 999;
	protected int tc = 999;

	protected boolean poisonerOn = false;


	/**
	 * Read once when the layer is constructed, so the director must already be set up; later
	 * window size changes are not picked up here.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();

	/**
	 * These node tags are distinct values far above the small counters used elsewhere in this
	 * class, so a lookup by tag cannot hit one of those counts. Keep them distinct when adding new
	 * tags.
	 */
	protected int menuTag = 88888888;
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	protected int colorTag = 1000000000;
	/**
	 * pauseTag must stay different from colorTag, since both are one apart near the top of the
	 * range.
	 */
	protected int pauseTag = 1000000001;

	protected int waveEnemy = 0;
	protected int timer = 0;
	protected int cost = 0;

	protected boolean soundEnabled = true;
	protected boolean exiting = false;
	protected boolean loaded = false;

	protected int orderOut = 999;

	int waitTime = 10;

	protected CCSprite background;
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> multiTargets;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	/**
	 * Holds progress timers, not plain sprites, so each bar's fill can be set directly.
	 */
	protected ArrayList<CCProgressTimer> healthBars; //Array List to control all HP Bars
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<Integer> poisonStatusIndex;
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CGRect> rectTowers;
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	protected ArrayList<CCSprite> _targets; //List of targets
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles; //List of projectiles
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpeed> animationSpeeds;
	protected ArrayList<CCSprite> _towerRanges;

	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;

	/**
	 * The four walkAction fields and frames1 to frames4 come in matching numbered sets.
	 */
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;

	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction3;
	protected CCRepeatForever walkAction4;

	protected CCSprite player;
	protected CCSprite projectile;
	protected CCSprite explos;
	protected CCAnimation explosion;
	protected CCAnimation tAnimation;
	protected float distance;

	protected CCSprite dPlayer;
	protected CCSprite dRange;
	protected CCSprite rangeSprite;
	protected CCSprite temporaryRange;
	protected CCSprite temporaryTower;

	//Background + Grid
	protected CCSprite grid;
	protected CCLabelAtlas scoreLabel;

	CCMenuItemToggle btnSpeed;
	protected CCSprite btn;
	CCMenuItemSprite timerBtn; //Next Wave
	protected CCMenu timerMenu;


	//Labels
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

	//Languages
	protected boolean english;
	protected boolean spanish;
	protected boolean music;
	protected boolean sound;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;

	/**
	 * Integer hit point values; plusHP is a float beside them, so adding it to these needs a cast
	 * back to int.
	 */
	protected int xanHP;
	protected int xanRedHP;
	protected int aztHP;
	protected int bossHP;
	protected float plusHP;
	//SpriteSheets
	protected CCSpriteSheet azt;
	protected CCSpriteSheet xan;
	protected CCSpriteSheet xanRojo;
	protected CCSpriteSheet xankote;
	protected CCSpriteSheet estela1Sheet;
	protected CCSpriteSheet exp;

}
