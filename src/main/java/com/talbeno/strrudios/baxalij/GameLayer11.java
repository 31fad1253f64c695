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
 * The game layer. Keeps the sprites, sprite sheets, animations, menus, colours,
 * flags, counters and tower and wave state of a running game.
 */
public class GameLayer11 extends CCColorLayer {

	protected CCSprite background;
	protected CCSprite projectile;
	protected CCSprite player;
	protected CCSprite dPlayer;
	protected CCSprite explos;

	protected CCAnimation tAnimation;
	protected CCAnimation explosion;

	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction3;
	protected CCRepeatForever walkAction4;
	protected CCRepeatForever walkAction5;

	protected CCSpriteSheet exp;
	protected CCSpriteSheet ranR;
	protected CCSpriteSheet zom;
	protected CCSpriteSheet xanZom;
	protected CCSpriteSheet coyZom;
	protected CCSpriteSheet jin;
	protected CCSpriteSheet estela1Sheet;

	protected CCSprite temporaryTower;
	protected CCSprite rangeSprite;
	protected CCSprite dRange;
	protected CCSprite temporaryRange;

	protected CCSprite upgradeMenu;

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
	protected boolean wave13 = false;
	protected boolean wave14 = false;
	protected boolean wave15 = false;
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
	/**
	 * full and tagLife both start at 10; keep them equal if one is compared against the other.
	 */
	protected int full = 10;
	/**
	 * Twenty lives at the start of a game.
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
	protected boolean f5filled = false;

	protected int x = 0;
	protected int tagLife = 10;
	/**
	 * Starting amount of 360, which a tower cost is weighed against.
	 */
	protected int score = 360;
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
	 * Base damage per hit as a float, 25, so multipliers keep fractional results.
	 */
	protected float damage = 25f;

	protected int bg = 1;

	protected boolean getGame = false;
    protected boolean upMenu = false;
	/**
	 * Base move duration in seconds, 1.3; the speed flags below scale play relative to it.
	 */
	protected float actualDuration = 1.3f;

	protected int killed = 0;

	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	protected boolean paused = false;
	protected boolean createDelete = false;
	protected boolean back = false;
	/**
	 * Red, pale blue and green tints as 0 to 255 channel values; white restores a sprite's normal
	 * colour.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);

	protected CCMenuItemSprite upg = null;

	protected CCMenu menu;
	protected CCMenu menu2;

	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);

	CCSpeed speed;

	static float scaleX;
	static float scaleY;

	protected boolean moving = false;
	protected boolean alternate = false;
	protected boolean ocupado = false;
	/**
	 * Starts at a large sentinel so the first real distance measured is always smaller and
	 * replaces it.
	 */
	protected float mDist = 999f;
	protected float distance;
	/**
	 * 999 acts as a "no target chosen" sentinel alongside mDist, and orderOut uses the same value.
	 */
	protected int tc = 999;
	protected boolean poisonerOn = false;

	int gain;
	
	/**
	 * Read once, when the layer is built, so it reflects the director's window size at that moment
	 * and is not updated if the surface changes later.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	/**
	 * Fixed design width; with screenY it gives the reference resolution that the static scaleX
	 * and scaleY can be compared against.
	 */
	private static final int screenX = 800;
	private static final int screenY = 480;

	/**
	 * Tag values are set far above small child indices so that lookups by tag on this layer do not
	 * collide with ordinary numbered tags; each of the five must stay distinct.
	 */
	protected int menuTag = 88888888;
	protected int actionMoveTag = 88888889;
	/**
	 * actionsTag, colorTag and pauseTag sit close to the int limit of 2147483647; raising them
	 * further risks overflow into negative values.
	 */
	protected int actionsTag = 999999999;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	
	protected int waveEnemy = 0;
	protected int timer = 0;

	protected int cost = 0;
	protected boolean soundEnabled = true;
	protected boolean exiting = false;
	/**
	 * Keep this sentinel above any real index or order used for comparison, or a real entry could
	 * be mistaken for the empty state.
	 */
	protected int orderOut = 999;

	/**
	 * Array of sprites representing targets (enemies)
	 */
	protected ArrayList<CCSprite> _targets;

	protected ArrayList<CCSpriteSheet> _targetsSheets;

	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> multiTargets;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	/**
	 * healthBars, borderBars and targetHP follow the order of _targets.
	 */
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;
	/**
	 * delayer, currentDelayed and boolDelayed are parallel lists, as are poisoner, currentPoisoned
	 * and boolPoisoned; entries at the same index belong together, so add and remove them as a
	 * group.
	 */
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Integer> targetHP;
	/**
	 * tileOccupied pairs by index with tiles, one flag per grid rectangle, so both lists must keep
	 * the same size and order.
	 */
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CGRect> rectTowers;
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	protected ArrayList<CCSprite> _projectiles;
	/**
	 * _towers, rectTowers and _towerRanges are indexed together; removing a tower means removing
	 * the matching entry from each list.
	 */
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpeed> animationSpeeds;
	protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;

	int waitTime = 10;

	protected CCSprite pauseBtn;

	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;

	protected ArrayList<Integer> poisonStatusIndex;

	protected CCSprite grid;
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

	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;

	protected int ranRedHP;
	protected int zomHP;
	protected int xanZomHP;
	protected int coyZomHP;
	protected int bossHP;
	protected float plusHP;

	Vibrator vibe;

}
