/*
 * Runs one tower-defence stage on a cocos2d color layer. The constructor builds a 13-column by
 * 7-row tile grid and blocks the path tiles, then schedules timer and update. timer counts down to
 * each wave and then schedules gameLogic, which spawns one enemy per second through waves() or
 * survival(). Each enemy walks a chain of CCMoveTo legs whose CCCallFuncN callbacks pass it from
 * initializeStep through firstStep to tenthStep and then spriteMoveFinished, while towers placed
 * by the touch handlers fire projectiles from shoot methods scheduled per type. Every enemy owns
 * the same index in _targets, _targetsSheets, speeds, wActions, boolDelayed, boolPoisoned,
 * targetHP, healthBars, borderBars, poisonStatus and freezeStatus, so every removal has to drop
 * that index from all of them; kills and escapes both advance defeated, which drives the wave
 * flags and the wave-end countdown.
 */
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
import android.content.Context;
import android.content.SharedPreferences;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCSlideInRTransition;
import android.view.MotionEvent;

/**
 * This class covers the
 * constructor, which sets up the background, the tile grid, the HUD labels and
 * buttons, the drag previews, the stored preferences and the starting values
 * for each difficulty.
 *
 * Layer that handles dragging new towers onto the grid, placing them when the touch ends, and the
 * upgrade/exit menu shown when an existing tower is tapped.
 *
 * Game layer for a tower-defence stage: keeps towers, enemies and their bars in parallel lists,
 * handles tower upgrade and sale, and refreshes wave flags and upgrade cost every frame.
 */
public class GameLayer1 extends CCColorLayer {
	// Util
	/**
	 * Static, so one value is shared by every GameLayer1 instance and by any code reading it
	 * before a layer exists.
	 * Horizontal factor from the 800x480 layout to the display width, e.g. a 1280-pixel-wide
	 * display gives 1.6. It is static, so every instance shares the value set by the most recent
	 * constructor.
	 */
	static float scaleX;
	/**
	 * Vertical counterpart of scaleX: display height divided by the 480-pixel layout height, e.g.
	 * a 720-pixel-high display gives 1.5. Most nodes take scaleX on x and scaleY on y, so a layout
	 * drawn at 800x480 stretches to fill the display.
	 */
	static float scaleY;
	private static final int screenX = 800;
	private static final int screenY = 480;

	/**
	 * Holds the CCSpeed most recently created by initializeStep; each enemy's own wrapper is kept
	 * in speeds at the enemy's index, and the step callbacks replace that entry on every leg.
	 */
	CCSpeed speed;
	/**
	 * Sell refund for the tower whose menu is open, set by showMenu; here it only picks the xup
	 * image name, while exitUpgrade adds the same amounts to score from its own table.
	 */
	int gain;
	/**
	 * Used for a 50 ms pulse each time an enemy escapes off the left edge in spriteMoveFinished.
	 */
	Vibrator vibe;


	/**
	 * Once update() has run, exactly one of these flags is true, chosen from defeated in steps of
	 * 20; waves() spawns for a band of waveEnemy only while the matching flag is true, so the next
	 * wave's spawns wait until enough of the previous wave's enemies are gone.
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

	/**
	 * Set when lowerHealth first schedules spriteDelayer, so that tick is scheduled only once;
	 * nothing in this class sets it back to false.
	 */
	protected boolean delayerOn = false;
	/**
	 * False until the first countdown ends; timer and timerSkip multiply enemy HP by plusHP only
	 * when it is already true, so wave 1 uses the base HP values.
	 */
	protected boolean gameStarted = false;

	/**
	 * Index in _towerRanges of the range last shown by tapping a tower; the touch handlers hide
	 * that range while rangeVisible is set.
	 */
	protected int currentR = 0;
	// generic game data
	protected int defeated = 0;
	/**
	 * Wave number shown in survival; raised with wave at each countdown end or skip. update()
	 * stops spawning once waveEnemy reaches survivalWave*20, and a game over stores survivalWave -
	 * 1 as the best reached.
	 */
	protected int survivalWave = 0;
	protected int wave = 0;
	/**
	 * Counts calls to upgradeTower; completedMenu adds 55 per upgrade to the final score.
	 */
	protected int upgraded = 0;
	/**
	 * Number of towers sold through exitUpgrade; completedMenu subtracts a per-difficulty amount
	 * for each sale.
	 */
	protected int selled = 0;
	/**
	 * Spawn counter within a wave, used by wave3, wave4, wave6, wave7 and wave8 to switch enemy
	 * kind; a non-survival wave end sets it back to 1. E.g. in wave3 counter values 1 to 14 spawn
	 * xaneke and 15 onward spawn xanekeRojo.
	 */
	protected int counter = 1;
	protected int full = 10;
	/**
	 * Lives left, shown by healthLabel; each escaping enemy costs 1, an enemy tagged 103 costs 20,
	 * and reaching 0 or below ends the game in spriteMoveFinished.
	 */
	protected int life = 20;

	// Whether the shooting of each tower type has already been scheduled
	protected boolean t = false;
	/**
	 * Flag to shoot method: t is shootTorre, e is shootEstela, p is shootPiramide, h is shootHut
	 * and to is shootTemplo; ccTouchesEnded sets each one when it first schedules that method.
	 */
	protected boolean e = false;
	protected boolean p = false;
	protected boolean h = false;
	protected boolean to = false;

	/**
	 * Set once frames1 holds the xaneke walk frames, so later spawns reuse the list instead of
	 * appending another copy; f2filled, f3filled and f4filled guard frames2, frames3 and frames4
	 * in the same way.
	 */
	protected boolean f1filled = false;
	protected boolean f2filled = false;
	protected boolean f3filled = false;
	protected boolean f4filled = false;

	protected int x = 0;

	protected CCSprite pauseBtn;

	protected int tagLife = 10;
	/**
	 * Starting score; it begins above zero.
	 * Non-survival difficulties overwrite this in the constructor, so 180 stays only in survival
	 * or when no difficulty flag is stored.
	 */
	protected int score = 180;

	protected boolean c = false;
	protected boolean cc = false;
	/**
	 * Which tower button the current touch started on. ccTouchesBegan clears all five and sets at
	 * most one; ccTouchesMoved, ccTouchesEnded and createTower read it to pick the preview, the
	 * placement branch and the price.
	 */
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	/**
	 * True while a placed tower's range is shown after a tap; the next touch start or end hides
	 * _towerRanges at currentR and clears the flag.
	 */
	protected boolean rangeVisible = false;
	/**
	 * Difficulty flags read from preferences; they choose enemy HP, HP growth, starting money, and
	 * the formula and preference key completedMenu uses for the final score.
	 */
	protected boolean easy = false;
	protected boolean normal = false;
	protected boolean hard = false;
	protected boolean survival = false;

	protected int cR = 0;

	protected float damage = 25;

	protected int bg = 1;
	protected boolean getGame = false;
	/**
	 * True while a tower's upgrade and sell menu is on screen; update() refreshes the upgrade
	 * button only then, and tapping a tower while it is set just closes the menu.
	 */
	protected boolean upMenu = false;

	//ACTION MOVE FOR WALKING ON TILES AND OTHERS
	// Actions
	protected CCMoveTo actionMove;
	/**
	 * Scratch action fields reused by every movement leg and floating-label animation; each node
	 * keeps the action it was given, so overwriting these fields does not change actions already
	 * running.
	 */
	protected CCCallFuncN actionMoveDone;
	/**
	 * Seconds per path unit for legs starting now: 1.3 after a normal spawn and 2 after xanekote.
	 * initializeStep and each step callback read it when a leg begins, e.g. firstStep's leg lasts
	 * 2 * 1.3 = 2.6 s at speed rate 1, whichever enemy is moving.
	 */
	protected float actualDuration = 1.3f;
	protected int killed = 0;

	/**
	 * Speed toggle state: neither flag set means 1x, speedDbl 2x, speedTrp 3x. doubleSpeed cycles
	 * 1x, 2x, 3x, 1x through the shared scheduler's time scale and reapplies the current rate when
	 * resuming from pause.
	 */
	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	/**
	 * True while this layer's pause or exit overlay is up; the drag and drop code in the touch
	 * handlers does nothing while it is set.
	 */
	protected boolean paused = false;

	/**
	 * Set the first time createTower runs; ccTouchesEnded resets the preview tint only after that,
	 * since dPlayer and dRange are null before the first drag.
	 */
	protected boolean createDelete = false;
	/**
	 * True after update() opened the pause menu because the stored exit flag was set; exit and
	 * doubleSpeed store the flag as false again and clear this field.
	 */
	protected boolean back = false;

	/**
	 * reddy tints the drag preview over a blocked tile or the button bar, bluey marks a slowed
	 * enemy, greeny a poisoned one, and white restores normal color.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	// color effects
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);

	//Menus
	protected CCMenu menu;
	/**
	 * menu holds the upgrade button and menu2 the sell button of the open tower menu; showMenu
	 * sets menu's tag to the tower's tag so update() can look up the upgrade price every frame.
	 */
	protected CCMenu menu2;
	protected CCSprite upgradeMenu;
	/**
	 * Kept so update() can enable the upgrade button once score reaches cost while the menu stays
	 * open.
	 */
	protected CCMenuItemSprite upg = null;
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);

	protected boolean moving = false;
	protected boolean alternate = false;
	/**
	 * Set by createTower when no free tile is within reach of the drop point; ccTouchesEnded then
	 * adds nothing and clears the flag at the end of the touch.
	 */
	protected boolean ocupado = false;
	/**
	 * Starts at 999, as does tc; both are set here before any other value is assigned.
	 * 999 acts as "no tile found" for both mDist and tc.
	 */
	protected float mDist = 999;
	protected int tc = 999;

	/**
	 * Set when spritePoisoner is first scheduled so the poison tick is scheduled only once.
	 */
	protected boolean poisonerOn = false;


	/**
	 * Read once when the layer is constructed, so the director must already be set up; later
	 * window size changes are not picked up here.
	 * Read when the field is initialised, before the constructor body runs. It is used only to
	 * place the wave labels.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();

	/**
	 * These node tags are distinct values far above the small counters used elsewhere in this
	 * class, so a lookup by tag cannot hit one of those counts. Keep them distinct when adding new
	 * tags.
	 * These tags must stay distinct, since overlay nodes are removed by tag.
	 */
	protected int menuTag = 88888888;
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;

	//ENEMIGOS ENVIADOS
	protected int waveEnemy = 0;
	// timers
	protected int timer = 0;
	/**
	 * Upgrade price of the tower whose menu is open, from the tables in showMenu and update();
	 * upgradeTower charges it and then sets it back to 0.
	 */
	protected int cost = 0;

	protected boolean soundEnabled = true;
	/**
	 * Set by exit; update() does not re-pause the director while it is true.
	 */
	protected boolean exiting = false;
	/**
	 * Set on the first countdown tick; update() reacts to the stored exit flag only after that.
	 */
	protected boolean loaded = false;

	//PARA DEFINIR LA FORMA EN LA QUE SE VAN A MONSTRAR LAS BARRAS DE VIDA Y BORDE
	protected int orderOut = 999;

	/**
	 * Countdown length in seconds; the label shows waitTime - timer, e.g. 7 after three ticks, and
	 * the wave starts when timer reaches 10.
	 */
	int waitTime = 10;

	protected CCSprite background;
	/**
	 * PARAMETROS DE LOS ARRAYLIST
	 * 	_towers: contiene todas las torres utilizadas
	 * 	_targets: todos los enemigos generados
	 * 	_targetsSheets: todos los spritesheets con animaciones dibujados
	 */
	protected ArrayList<CCSprite> shootTarget;
	/**
	 * Enemies hit by the latest splash shot; lowerHealth fills it and shootMoveFinished reads it
	 * and clears it in the same call, so it is empty between projectiles.
	 */
	protected ArrayList<CCSprite> multiTargets;
	// Array of Targets at diferent speeds
	protected ArrayList<CCSprite> freezeStatus;
	/**
	 * Status icons per enemy at the enemy's index, created hidden by registerEnemy and moved above
	 * the health bar each frame by update().
	 */
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars; //Array List to control all HP Bars
	/**
	 * Seconds of slow left for the enemy at the same index in currentDelayed; spriteDelayer counts
	 * each entry down once per second and removes both entries together.
	 */
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	/**
	 * Poison ticks left for the enemy at the same index in currentPoisoned; a repeat poison resets
	 * the count instead of adding a second entry.
	 */
	protected ArrayList<Integer> poisoner;
	protected ArrayList<Integer> poisonStatusIndex;
	protected ArrayList<CCSprite> currentPoisoned;
	/**
	 * Current HP per enemy. Each hit scales the health bar percentage by new HP over old HP, so
	 * bar and HP reach 0 together and kill checks can read the bar.
	 */
	protected ArrayList<Integer> targetHP;
	/**
	 * One entry per tile, at the same index as in tiles; true means the tile cannot take a tower.
	 * tileOccupied is indexed in step with tiles; selling a tower clears the flag of the first
	 * tile whose rect contains the tower's position.
	 */
	protected ArrayList<Boolean> tileOccupied;
	/**
	 * 91 tile rects, seven per column from the top and columns from the left, so index = column *
	 * 7 + row, e.g. 66 is column 9, row 3. Each rect's origin is the tile's center, and the code
	 * uses origin as the tower and waypoint position.
	 */
	protected ArrayList<CGRect> tiles;
	/**
	 * Tap area per tower at the same index as _towers: a fixed 60x60 rect whose lower-left corner
	 * is the tower position minus half its scaled size.
	 */
	protected ArrayList<CGRect> rectTowers;
	/**
	 * Five hidden range previews in button order piramide, hut, estela, templo, tower; dragSprite
	 * holds the tower images in the same order, and index 0 to 4 picks the preview in the touch
	 * handlers.
	 */
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	protected ArrayList<CCSprite> _targets; //List of targets
	/**
	 * One sprite sheet per enemy, the parent of the enemy sprite; the kill code finds an enemy's
	 * current index through its sheet.
	 */
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles; //List of projectiles
	/**
	 * Placed towers; _towerRanges and rectTowers are indexed in step with it, and placement,
	 * upgrade and sale keep all three aligned.
	 */
	protected ArrayList<CCSprite> _towers;
	/**
	 * Each enemy's current CCSpeed wrapper. Slows change its rate, and every step callback copies
	 * the rate into the next leg's new wrapper, so a slow carries across waypoints.
	 */
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpeed> animationSpeeds;
	protected ArrayList<CCSprite> _towerRanges;

	/**
	 * Walk frames shared by every enemy of a kind: frames1 xaneke, frames2 xanekeRojo, frames3
	 * xanekote, frames4 azteca. spriteDelayer builds slower or normal animations from the same
	 * lists.
	 */
	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;

	/**
	 * Each enemy's running walk animation, kept so spriteDelayer can stop it and start one with a
	 * different frame delay.
	 */
	protected ArrayList<CCRepeatForever> wActions;
	/**
	 * Per enemy: boolDelayed is true while the slower walk animation runs; boolPoisoned is read
	 * when a slow or poison ends to choose the tint.
	 */
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;

	//WALK ACTIONS
	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction3;
	protected CCRepeatForever walkAction4;

	/**
	 * Tower sprite last built by createTower and returned to ccTouchesEnded.
	 */
	protected CCSprite player;
	//PROJECTILE
	protected CCSprite projectile;
	protected CCSprite explos;
	protected CCAnimation explosion;
	protected CCAnimation tAnimation;
	/**
	 * Range radius of the tower being handled in a shoot method: half the range sprite's width
	 * times scaleX.
	 */
	protected float distance;

	/**
	 * Preview sprite and range currently following the finger, picked from dragSprite and
	 * dragRange by ccTouchesMoved.
	 */
	protected CCSprite dPlayer;
	protected CCSprite dRange;
	protected CCSprite rangeSprite;
	protected CCSprite temporaryRange;
	/**
	 * Tower and range whose menu was just opened; upgradeTower and exitUpgrade find the tower's
	 * index from temporaryTower.
	 */
	protected CCSprite temporaryTower;

	//Background + Grid
	protected CCSprite grid;
	// game information
	protected CCLabelAtlas scoreLabel;

	/**
	 * Toggle cycling the play, x2 and x3 images; its callback doubleSpeed also serves as the
	 * resume action of both pause overlays.
	 */
	CCMenuItemToggle btnSpeed;
	protected CCSprite btn;
	CCMenuItemSprite timerBtn; //Next Wave
	protected CCMenu timerMenu;


	//Labels
	protected CCLabelAtlas timeNextWave;
	protected CCLabelAtlas healthLabel;

	protected CCSprite btnTemplo;
	/**
	 * Hit rects for the five tower buttons, tested by ccTouchesBegan; each is centered
	 * horizontally on its button sprite, starts at y 0 and uses the templo button's scaled size.
	 */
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
	 * Bottom strip across the full width, as tall as the hut button; a drop inside it places
	 * nothing and a drag over it tints the preview red.
	 */
	protected CGRect options;

	//Languages
	protected boolean english;
	/**
	 * english and spanish choose the wave word and the overlay images; music and sound default to
	 * on when never stored.
	 */
	protected boolean spanish;
	/**
	 * Whether the level music plays; toggleSound flips it and stores it.
	 */
	protected boolean music;
	/**
	 * Whether the placement sound effect plays in ccTouchesEnded.
	 */
	protected boolean sound;
	/**
	 * Atlas label showing n/10 in stage mode or the plain wave number in survival; waveText holds
	 * the word before it.
	 */
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;

	/**
	 * Starting HP for each new enemy of a kind, set per difficulty and multiplied by plusHP at
	 * each wave after the first; bossHP is never multiplied.
	 */
	protected int xanHP;
	protected int xanRedHP;
	protected int aztHP;
	protected int bossHP;
	/**
	 * Per-wave HP growth with integer truncation, e.g. easy 1.12 turns xanHP 18 into
	 * (int)(18*1.12) = 20 at wave 2 and (int)(20*1.12) = 22 at wave 3.
	 */
	protected float plusHP;
	//SpriteSheets
	protected CCSpriteSheet azt;
	protected CCSpriteSheet xan;
	protected CCSpriteSheet xanRojo;
	protected CCSpriteSheet xankote;
	/**
	 * Sheet created by createTower for an estela tower; ccTouchesEnded adds the new tower to this
	 * sheet rather than to the layer.
	 */
	protected CCSpriteSheet estela1Sheet;
	protected CCSpriteSheet exp;

	protected GameLayer1(ccColor4B color)
	{
		super(color);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		scaleX = winSize.width / screenX;
		scaleY = winSize.height / screenY;
		// Registers this layer as a targeted touch delegate with priority 0 and touch swallowing
		// on, and enables touches so the ccTouches overrides receive events.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
		background = CCSprite.sprite("bg1.png");
		CGSize bSize = background.getBoundingBox().size;
		// The background is stretched separately in x and y to fill the display, so its aspect
		// ratio follows the display.
		background.setScaleX((winSize.width / bSize.width));
		background.setScaleY((winSize.height / bSize.height));
		background.setPosition(winSize.getWidth() / 2, winSize.getHeight() / 2);
		addChild(background);
		shootTarget = new ArrayList<CCSprite>();
		multiTargets = new ArrayList<CCSprite>();
		freezeStatus = new ArrayList<CCSprite>();
		poisonStatus = new ArrayList<CCSprite>();
		borderBars = new ArrayList<CCSprite>();
		healthBars = new ArrayList<CCProgressTimer>();
		delayer = new ArrayList<Integer>();
		currentDelayed = new ArrayList<CCSprite>();
		poisoner = new ArrayList<Integer>();
		currentPoisoned = new ArrayList<CCSprite>();
		targetHP = new ArrayList<Integer>();
		tileOccupied = new ArrayList<Boolean>();
		tiles = new ArrayList<CGRect>();
		rectTowers = new ArrayList<CGRect>();
		dragRange = new ArrayList<CCSprite>();
		dragSprite = new ArrayList<CCSprite>();
		_targets = new ArrayList<CCSprite>();
		_targetsSheets = new ArrayList<CCSpriteSheet>();
		_projectiles = new ArrayList<CCSprite>();
		_towers = new ArrayList<CCSprite>();
		speeds = new ArrayList<CCSpeed>();
		animationSpeeds = new ArrayList<CCSpeed>();
		_towerRanges = new ArrayList<CCSprite>();
		frames1 = new ArrayList<CCSpriteFrame>();
		frames2 = new ArrayList<CCSpriteFrame>();
		frames3 = new ArrayList<CCSpriteFrame>();
		frames4 = new ArrayList<CCSpriteFrame>();
		wActions = new ArrayList<CCRepeatForever>();
		boolDelayed = new ArrayList<Boolean>();
		boolPoisoned = new ArrayList<Boolean>();
		grid = CCSprite.sprite("tilemap.png");
		// The grid reuses the background's scale factors, so it lines up with the background only
		// when both images share the same size.
		grid.setScaleX((winSize.width / bSize.width));
		grid.setScaleY((winSize.height / bSize.height));
		grid.setPosition(winSize.getWidth() / 2, winSize.getHeight() / 2);
		// Drawn faint and hidden; ccTouchesBegan shows it when a tower drag starts and
		// ccTouchesEnded hides it again.
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);
		// Tiles are 61.55 by 60 design pixels; 13 columns span about 800. firstX is half a tile
		// width, so every origin sits at a tile center, e.g. 30.775 * scaleX for the first column.
		CGSize tileSize = CGSize.make(61.55f * scaleX, 60 * scaleY);
		float firstX = (61.55f * scaleX) / 2;

		/*********************************
		 * Here came all the tiles of the map
		 * *******************************/

		tiles.add(CGRect.make(CGPoint.ccp(firstX, winSize.height - (60 * scaleY) / 2), tileSize));
		// Each next row's origin is one tile height below the previous tile's origin, so a
		// column's seven entries run top to bottom.
		tiles.add(CGRect.make(CGPoint.ccp(firstX, tiles.get(0).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(firstX, tiles.get(1).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(firstX, tiles.get(2).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(firstX, tiles.get(3).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(firstX, tiles.get(4).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(firstX, tiles.get(5).origin.y - (60 * scaleY)), tileSize));

		// Each column's x is the previous column's first tile x plus one tile width, and that
		// first tile is always seven entries back.
		float secondX = tiles.get(0).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(secondX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(secondX, tiles.get(7).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(secondX, tiles.get(8).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(secondX, tiles.get(9).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(secondX, tiles.get(10).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(secondX, tiles.get(11).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(secondX, tiles.get(12).origin.y - (60 * scaleY)), tileSize));
		float thirdX = tiles.get(7).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(thirdX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirdX, tiles.get(14).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirdX, tiles.get(15).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirdX, tiles.get(16).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirdX, tiles.get(17).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirdX, tiles.get(18).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirdX, tiles.get(19).origin.y - (60 * scaleY)), tileSize));
		float forthX = tiles.get(14).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(forthX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(forthX, tiles.get(21).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(forthX, tiles.get(22).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(forthX, tiles.get(23).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(forthX, tiles.get(24).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(forthX, tiles.get(25).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(forthX, tiles.get(26).origin.y - (60 * scaleY)), tileSize));
		float fifthX = tiles.get(21).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(fifthX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(fifthX, tiles.get(28).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(fifthX, tiles.get(29).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(fifthX, tiles.get(30).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(fifthX, tiles.get(31).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(fifthX, tiles.get(32).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(fifthX, tiles.get(33).origin.y - (60 * scaleY)), tileSize));

		float sixthX = tiles.get(28).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(sixthX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(sixthX, tiles.get(35).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(sixthX, tiles.get(36).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(sixthX, tiles.get(37).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(sixthX, tiles.get(38).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(sixthX, tiles.get(39).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(sixthX, tiles.get(40).origin.y - (60 * scaleY)), tileSize));

		float seventhX = tiles.get(35).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(seventhX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(seventhX, tiles.get(42).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(seventhX, tiles.get(43).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(seventhX, tiles.get(44).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(seventhX, tiles.get(45).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(seventhX, tiles.get(46).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(seventhX, tiles.get(47).origin.y - (60 * scaleY)), tileSize));

		float eightX = tiles.get(42).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(eightX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eightX, tiles.get(49).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eightX, tiles.get(50).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eightX, tiles.get(51).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eightX, tiles.get(52).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eightX, tiles.get(53).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eightX, tiles.get(54).origin.y - (60 * scaleY)), tileSize));

		float ninthX = tiles.get(49).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(ninthX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(ninthX, tiles.get(56).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(ninthX, tiles.get(57).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(ninthX, tiles.get(58).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(ninthX, tiles.get(59).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(ninthX, tiles.get(60).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(ninthX, tiles.get(61).origin.y - (60 * scaleY)), tileSize));

		float tenthX = tiles.get(56).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(tenthX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tenthX, tiles.get(63).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tenthX, tiles.get(64).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tenthX, tiles.get(65).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tenthX, tiles.get(66).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tenthX, tiles.get(67).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tenthX, tiles.get(68).origin.y - (60 * scaleY)), tileSize));

		float eleventhX = tiles.get(63).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(eleventhX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eleventhX, tiles.get(70).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eleventhX, tiles.get(71).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eleventhX, tiles.get(72).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eleventhX, tiles.get(73).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eleventhX, tiles.get(74).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eleventhX, tiles.get(75).origin.y - (60 * scaleY)), tileSize));

		float twelveX = tiles.get(70).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(twelveX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(twelveX, tiles.get(77).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(twelveX, tiles.get(78).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(twelveX, tiles.get(79).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(twelveX, tiles.get(80).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(twelveX, tiles.get(81).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(twelveX, tiles.get(82).origin.y - (60 * scaleY)), tileSize));

		float thirteenX = tiles.get(77).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(thirteenX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirteenX, tiles.get(84).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirteenX, tiles.get(85).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirteenX, tiles.get(86).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirteenX, tiles.get(87).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirteenX, tiles.get(88).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirteenX, tiles.get(89).origin.y - (60 * scaleY)), tileSize));

		// One flag per tile, all free at first; the set calls below block the tiles the enemy path
		// crosses.
		for (int o = 0; o < tiles.size(); o++)
		{
			tileOccupied.add(false);
		}
		// These are the path tiles: row 3 from column 12 to 9, up column 9 to row 1, left to
		// column 7, down to row 3, and so on to tile 3 at the left edge. They cover the waypoints
		// used by initializeStep and the step callbacks.
		tileOccupied.set(87, true);
		tileOccupied.set(80, true);
		tileOccupied.set(73, true);
		tileOccupied.set(66, true);
		tileOccupied.set(65, true);
		tileOccupied.set(64, true);
		tileOccupied.set(57, true);
		tileOccupied.set(50, true);
		tileOccupied.set(51, true);
		tileOccupied.set(52, true);
		tileOccupied.set(45, true);
		tileOccupied.set(46, true);
		tileOccupied.set(39, true);
		tileOccupied.set(32, true);
		tileOccupied.set(32, true);
		tileOccupied.set(31, true);
		tileOccupied.set(30, true);
		tileOccupied.set(29, true);
		tileOccupied.set(22, true);
		tileOccupied.set(15, true);
		tileOccupied.set(8, true);
		tileOccupied.set(9, true);
		tileOccupied.set(10, true);
		tileOccupied.set(3, true);

		// timer ticks once a second for the pre-wave countdown; update runs every frame.
		schedule("timer", 1f);
		schedule("update");
		// Sets the shared scheduler back to 1x, so a new stage starts at the speed matching the
		// toggle's first image even after a previous stage ran at 2x or 3x.
		CCScheduler.sharedScheduler().setTimeScale(1f);

		scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		scoreLabel.setString("" + score);
		CCSprite cacao = CCSprite.sprite("cacao.png");
		float height = winSize.height - (cacao.getContentSize().height / 2) * scaleY;
		// The money icon sits left of the score label near the top-right corner; offsets are
		// design pixels multiplied by the scale factors.
		cacao.setPosition(winSize.width - ((85 + cacao.getContentSize().width)) * scaleX, height);
		scoreLabel.setPosition((winSize.width - 100 * scaleX), (winSize.height - 28 * scaleY));
		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		// HUD nodes use a very high z-order so enemies, towers and projectiles draw beneath them.
		addChild(scoreLabel, 99999999);
		addChild(cacao, 99999999);

		// Pause, x2 and x3 buttons
		CCSprite pause = CCSprite.sprite("pause.png");
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this, "pause");
		pauseBtn.setTag(1);
		CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);
		// The toggle's three items are play, x2 and x3 in that order, matching the 1x, 2x, 3x
		// cycle in doubleSpeed.
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);
		CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		menu.alignItemsHorizontally(10f * scaleX);
		menu.setPosition((pauseBtn.getContentSize().width + 10) * scaleX, (pauseBtn.getContentSize().height / 2) * scaleY);
		addChild(menu, 99999999);

		// Next wave button
		btn = CCSprite.sprite("btnc.png");
		timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		timerMenu = CCMenu.menu(timerBtn);
		// The next-wave button sits half a button width left of tile 87, the rightmost path tile
		// where enemies enter.
		CGPoint menuPos = CGPoint.ccp(tiles.get(87).origin.x - ((btn.getContentSize().width / 2.0f) * scaleX), tiles.get(87).origin.y);
		timerMenu.setPosition(menuPos);
		addChild(timerMenu, 99999999);
		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		timeNextWave.setString("" + waitTime);
		// The countdown label is centered on the button; update() recomputes this position every
		// frame.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - ((timeNextWave.getContentSize().width / 2.0f) * scaleX), timerMenu.getPosition().y
				- ((timeNextWave.getContentSize().height / 2.0f) * scaleY));
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		addChild(timeNextWave, 99999999);

		//Health label
		healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		healthLabel.setString("" + life);
		CCSprite health = CCSprite.sprite("heart.png");
		height = winSize.height - (cacao.getContentSize().height / 2) * scaleY;
		// The heart and life count sit left of the score, using the money icon's width as the
		// spacing reference.
		health.setPosition(winSize.width - (175 + cacao.getContentSize().width) * scaleX, height);
		healthLabel.setPosition(winSize.width - (150 + cacao.getContentSize().width) * scaleX, (winSize.height - 28 * scaleY));
		health.setScaleX(scaleX);
		health.setScaleY(scaleY);
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		addChild(healthLabel, 99999999);
		addChild(health, 99999999);

		// MAPPING TOWER BUTTONS
		btnTemplo = CCSprite.sprite("btntemplo.png");
		// The five tower buttons run right to left along the bottom edge, each 1.5 button widths
		// left of the previous one's center: templo, tower, piramide, estela, hut.
		height = btnTemplo.getContentSize().height / 2;
		btnTemplo.setPosition(winSize.width - btnTemplo.getContentSize().width * scaleX, height * scaleY);
		// The rect's left edge is 1.5 widths left of the screen edge while the sprite's center is
		// one width left, so the rect is centered on the sprite.
		CGPoint btnTmpPos = CGPoint.ccp(winSize.width - btnTemplo.getContentSize().width * 1.5f * scaleX, 0);

		CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		addChild(btnTemplo);

		btnTower = CCSprite.sprite("btntorre.png");
		height = btnTower.getContentSize().height / 2;
		btnTower.setPosition(btnTemplo.getPosition().x - btnTower.getContentSize().width * 1.5f * scaleX, height * scaleY);
		CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x - btnTower.getContentSize().width * 2f * scaleX, 0);

		CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnT = CGRect.make(btnToPos, btnTSize);
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		addChild(btnTower);

		btnPiramide = CCSprite.sprite("btnpiramide.png");
		height = btnPiramide.getContentSize().height / 2;
		btnPiramide.setPosition(btnTower.getPosition().x - btnPiramide.getContentSize().width * 1.5f * scaleX, height * scaleY);
		CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x - btnPiramide.getContentSize().width * 2f * scaleX, 0);

		CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnP = CGRect.make(btnPiPos, btnPiSize);
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		addChild(btnPiramide);

		btnEstela = CCSprite.sprite("btnestela.png");
		height = btnEstela.getContentSize().height / 2;
		btnEstela.setPosition(btnPiramide.getPosition().x - btnEstela.getContentSize().width * 1.5f * scaleX, height * scaleY);
		CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x - btnEstela.getContentSize().width * 2f * scaleX, 0);

		CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnE = CGRect.make(btnEPos, btnEstSize);
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		addChild(btnEstela);

		btnHut = CCSprite.sprite("btnhut.png");
		height = btnHut.getContentSize().height / 2;
		btnHut.setPosition(btnEstela.getPosition().x - btnHut.getContentSize().width * 1.5f * scaleX, height * scaleY);
		CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x - btnHut.getContentSize().width * 2f * scaleX, 0);

		CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnH = CGRect.make(btnHPos, btnHutSize);
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		addChild(btnHut);

		// The options strip covers the whole width from y 0 up to the hut button's scaled height.
		CGPoint oP = CGPoint.make(0, 0);
		CGSize oS = CGSize.make(winSize.width, (btnHut.getContentSize().height * scaleY));
		options = CGRect.make(oP, oS);

		//Tower shadows when dragging
		CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		// Range previews use scaleX on both axes so the circle stays round whatever the display's
		// aspect ratio.
		tempRange.setScaleY(scaleX);
		dragRange.add(tempRange);

		tempPlayer = CCSprite.sprite("hut1.png");
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		tempRange = CCSprite.sprite("rangohut1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		tempRange.setScaleY(scaleX);
		dragRange.add(tempRange);

		tempPlayer = CCSprite.sprite("estela1.png");
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		tempRange = CCSprite.sprite("rangoestela1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		tempRange.setScaleY(scaleX);
		dragRange.add(tempRange);

		tempPlayer = CCSprite.sprite("templo1.png");
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		tempRange = CCSprite.sprite("rangopiramide1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		tempRange.setScaleY(scaleX);
		dragRange.add(tempRange);

		tempPlayer = CCSprite.sprite("tower1.png");
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		tempRange = CCSprite.sprite("rangotemplo4.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		tempRange.setScaleY(scaleX);
		dragRange.add(tempRange);

		// Settings come from the app's private shared preferences; missing keys give music and
		// sound on and every language and difficulty flag off.
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		english = shared.getBoolean("english", false);
		spanish = shared.getBoolean("spanish", false);
		music = shared.getBoolean("music", true);
		sound = shared.getBoolean("sound", true);
		easy = shared.getBoolean("easy", false);
		normal = shared.getBoolean("normal", false);
		hard = shared.getBoolean("hard", false);
		survival = shared.getBoolean("survival", false);

		/////Waves
		waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');

		if (english)
			waveText = CCLabel.makeLabel("wave", "arial", 25.0f);
		else if (spanish)
			waveText = CCLabel.makeLabel("horda", "arial", 25.0f);

		waveLabel.setVisible(false);
		waveLabel.setString("1/10");
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);

		// Both wave labels start hidden; the spawn methods show them and every countdown tick
		// hides them again.
		waveText.setVisible(false);
		waveText.setPosition(0 + waveLabel.getContentSize().width * scaleX, (windowSize.height - 14 * scaleY));

		waveLabel.setPosition(waveText.getPosition().x + (waveLabel.getContentSize().width / 1.5f) * scaleX, (windowSize.height - 28 * scaleY));
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);

		addChild(waveText, 99999999);
		addChild(waveLabel, 99999999);

		// Stage mode takes enemy HP, growth and starting money from the stored difficulty; with no
		// difficulty flag set the HP fields keep Java's default 0.
		if (!survival)
		{
			if (easy)
			{
				xanHP = 18;
				xanRedHP = 27;
				aztHP = 36;
				bossHP = 750;
				plusHP = 1.12f;
				score = 180;
			}
			else if (normal)
			{
				xanHP = 21;
				xanRedHP = 30;
				aztHP = 39;
				bossHP = 900;
				plusHP = 1.125f;
				score = 230;
			}
			else if (hard)
			{
				xanHP = 23;
				xanRedHP = 32;
				aztHP = 41;
				bossHP = 1050;
				plusHP = 1.14f;
				score = 280;
			}
		}
		else if (survival)
		{
			// Survival shows only the wave number and starts from its own HP and growth values,
			// keeping the field's starting money.
			waveLabel.setString("1");
			xanHP = 25;
			xanRedHP = 32;
			aztHP = 42;
			bossHP = 360;
			plusHP = 1.15f;
		}
		// Written again so the label shows the difficulty's starting money rather than the field's
		// initial value.
		scoreLabel.setString("" + score);

		Context context = CCDirector.sharedDirector().getActivity();
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The placement sound is loaded ahead so playEffect in ccTouchesEnded can play it from the
		// engine's cache.
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);
		if (music)
		{
			// The level track loops; exit and the game-over path release it.
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
		}
	}

	/**
	 * Builds a scene tagged 1 holding a fresh stage layer; restartLevel uses it to reload the
	 * stage.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.setTag(1);
		GameLayer1 layer = new GameLayer1(ccColor4B.ccc4(255, 255, 255, 255));

		// add layer as a child to scene
		scene.addChild(layer);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		// Sets the static factors again from displaySize, the same values the constructor just
		// computed.
		scaleX = winSize.width / screenX;
		scaleY = winSize.height / screenY;

		return scene;
	}
	
	/**
	 * Runs once a second between waves: clears the slow, poison and projectile bookkeeping, shows
	 * the countdown and, on the tenth tick, starts the wave. E.g. the label reads 9, 8, and so on,
	 * and at timer 10 gameLogic is scheduled and this method unschedules itself.
	 */
	public void timer(float dt){
		
		// These lists are cleared on every tick, so any enemy still slowed or poisoned loses its
		// entry and spriteDelayer and spritePoisoner stop handling it.
		currentDelayed.clear();
    	delayer.clear();
    	currentPoisoned.clear();
    	poisoner.clear();
    	shootTarget.clear();
        _projectiles.clear();
		
	// The wave labels stay hidden during the countdown and the spawn methods show them again.
	waveLabel.setVisible(false);
	waveText.setVisible(false);
	timer++;
	// Marks that the countdown has run at least once, which update() requires before reacting to
	// the stored exit flag.
	loaded = true;
	timeNextWave.setVisible(true);
	timerMenu.setVisible(true);	
	timeNextWave.setString("" + (waitTime-timer));
		
		if(timer==10){
			
			survivalWave++;
			wave++;
			
			// HP grows only from the second wave on, with truncation, e.g. aztHP 36 at 1.12
			// becomes 40.
			if(gameStarted){
			xanHP = (int) (xanHP * plusHP);
			xanRedHP = (int) (xanRedHP * plusHP);
			aztHP = (int) (aztHP * plusHP);
			}
			
			gameStarted = true;
	   		// gameLogic then spawns one enemy per second until a wave end or the survival cap in
	   		// update() unschedules it.
	   		schedule("gameLogic", 1.0f);
			
			// Resets and hides the countdown and its button until the next wave end schedules
			// timer again with timer set to 0.
			waitTime = 10;
			timeNextWave.setString("" + waitTime);
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);
			unschedule("timer");
		}
	}
	
	/**
	 * Swaps the pause overlay for the exit confirmation: removes the pause nodes by tag, resumes
	 * the director because backMenu does nothing while it is paused, then lets backMenu build its
	 * overlay and pause again.
	 */
	public void exitSure(Object sender){

		removeChildByTag(menuTag, false);
	    removeChildByTag(colorTag, false);
	    removeChildByTag(pauseTag, false);
	    	    
        CCDirector.sharedDirector().resume();
        
        backMenu();
        
        CCDirector.sharedDirector().pause();
	    	
	}
	
	// exit game
	public void exit(Object sender) {
		
		// Leaves the stage: stores the exit flag as false, resumes the director so the scene pop
		// can run, swaps the level music for the menu music when music is on, clears the stored
		// survival flag in survival, and pops the scene with a 0.15 s transition.
		if(back){
			SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			
			CCDirector.sharedDirector().resume();
			
			exiting = true;
			back = false;
			}
		
		// exiting keeps update() from pausing the director again while the scene is being popped.
		exiting = true;
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		
		CCDirector.sharedDirector().resume();
		
	try{
		Context context = CCDirector.sharedDirector().getActivity();
		// The level track is released and the menu track loops only when music is on.
		if(music){
		SoundEngine.sharedEngine().realesSound(R.raw.levels);
		SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
		}
		// Storing survival as false means a GameLayer1 built afterwards reads stage mode.
		if(survival){
		editor.putBoolean("survival", false);
		editor.commit();			
		}
		CCDirector.sharedDirector().popSceneWithTransition(0.15f);
	}
        catch (ArrayIndexOutOfBoundsException e){
        e.printStackTrace();
		}
    }
	
	/**
	 * Stores the exit flag as false, resumes the director, which the pause menu may have paused,
	 * and replaces the running scene with a new stage from scene().
	 */
	public void restartLevel(Object sender){
		paused = false;
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		
		CCDirector.sharedDirector().resume();		
        CCDirector.sharedDirector().replaceScene(GameLayer1.scene());
	}

	/**
	 * Stores the exit flag as false and slides the next stage in from the right over 0.2 s.
	 */
	public void nextLevel(Object sender){
		
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		
		
		CCScene home = GameLayer2.scene();
		
        // Slide in the next level
        CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f, home));
    }
	
	/**
	 * Starts the next wave at once from the countdown button, doing what timer does on its tenth
	 * tick: HP growth after the first wave, the wave counters, scheduling gameLogic and hiding the
	 * countdown.
	 */
	public void timerSkip(Object sender){
		survivalWave++;
		wave++;
		
		if(gameStarted){
			xanHP = (int) (xanHP * plusHP);
			xanRedHP = (int) (xanRedHP * plusHP);
			aztHP = (int) (aztHP * plusHP);
			}
		
		
		
		gameStarted = true;
   		unschedule("timer");
   		// When timer already reached 10, the countdown itself scheduled gameLogic for this wave,
   		// so it is not scheduled again.
   		if(timer!=10){
   		schedule("gameLogic", 1.0f);
   		}
		
		waitTime = 10;
		timeNextWave.setString("" + waitTime);
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);
	}	
		
    /**
     * Shows the exit confirmation over a dimmed layer and pauses the director; when the director
     * is already paused it only disables the speed and next-wave buttons. The yes button calls
     * exit and the no button resumes through doubleSpeed.
     */
    public void backMenu(){
        paused = CCDirector.sharedDirector().getIsPaused();
        // The speed and next-wave buttons stay disabled until doubleSpeed enables them again.
        btnSpeed.setIsEnabled(false);
        timerBtn.setIsEnabled(false);
        if(!paused){
            CCColorLayer bg = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
            bg.setOpacity(100);
            // The dim layer, the dialog image and the menu get colorTag, pauseTag and menuTag so
            // doubleSpeed and exitSure can remove them by tag.
            addChild(bg, 1000000000, colorTag);
            if(english){
            CCSprite menuPauseRestart = CCSprite.sprite("aus.png");
            menuPauseRestart.setPosition(windowSize.width / 2, windowSize.height / 2);
            menuPauseRestart.setScaleX(scaleX);
            menuPauseRestart.setScaleY(scaleY);
            addChild(menuPauseRestart, 1000000001, pauseTag);            	
            }
            else if(spanish){
            CCSprite menuPauseRestart = CCSprite.sprite("seguro.png");
            menuPauseRestart.setPosition(windowSize.width / 2, windowSize.height / 2);
            menuPauseRestart.setScaleX(scaleX);
            menuPauseRestart.setScaleY(scaleY);
            addChild(menuPauseRestart, 1000000001, pauseTag);            	
            }
            CCSprite btnExitPauseNO = CCSprite.sprite("btnexitpause.png");
            CCSprite btnExitPauseYES = CCSprite.sprite("check.png");

            // The no button reuses doubleSpeed, which removes the tagged nodes and resumes because
            // paused is set just below.
            CCMenuItemSprite backNO = CCMenuItemSprite.item(btnExitPauseNO, btnExitPauseNO, this, "doubleSpeed");
            CCMenuItemSprite backYES = CCMenuItemSprite.item(btnExitPauseYES, btnExitPauseYES, this, "exit");
            backNO.setScaleX(scaleX);
            backNO.setScaleY(scaleY);
            backYES.setScaleX(scaleX);
            backYES.setScaleY(scaleY);
            CCMenuItem[] items = {backYES, backNO};
            CCMenu menu = CCMenu.menu(items);
            menu.alignItemsHorizontally(35 * scaleX);
            menu.setPosition(windowSize.width / 2, windowSize.height / 2 - backYES.getContentSize().height / 2.5f*scaleY);

            addChild(menu, 1000000002, menuTag);

            paused = true;
            
            CCDirector.sharedDirector().pause();
        }
    }	
	
	/**
	 * Flips music, pausing or resuming the current track, and stores the new value so later stages
	 * start with it.
	 */
	public void toggleSound(Object sender){
		if(!music){		
			SoundEngine.sharedEngine().resumeSound();
			music = true;
			
			SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("music", music);
			editor.commit();
		}
		else{
			SoundEngine.sharedEngine().pauseSound();
			music = false;
			
			SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("music", music);
			editor.commit();
		}
	}

    /**
     * Callback of the HUD pause button; the speed and next-wave buttons stay disabled until
     * doubleSpeed resumes the game.
     */
    public void pause(Object sender){
    	pauseMenu();
        btnSpeed.setIsEnabled(false);
        timerBtn.setIsEnabled(false);
    }
	
    /**
     * Builds the pause overlay the same way backMenu builds its dialog, with play, restart, sound
     * and exit items; exit goes through exitSure for a confirmation.
     */
    public void pauseMenu(){
        paused = CCDirector.sharedDirector().getIsPaused();
        if(!paused){
            CCColorLayer bg = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
            bg.setOpacity(100);
            addChild(bg, 1000000000, colorTag);
            if(english){
            CCSprite menuPauseRestart = CCSprite.sprite("menupause.png");
            menuPauseRestart.setPosition(windowSize.width / 2, windowSize.height / 2);
            menuPauseRestart.setScaleX(scaleX);
            menuPauseRestart.setScaleY(scaleY);
            addChild(menuPauseRestart, 1000000001, pauseTag);            	
            }
            else if(spanish){
            CCSprite menuPauseRestart = CCSprite.sprite("pausa.png");
            menuPauseRestart.setPosition(windowSize.width / 2, windowSize.height / 2);
            menuPauseRestart.setScaleX(scaleX);
            menuPauseRestart.setScaleY(scaleY);
            addChild(menuPauseRestart, 1000000001, pauseTag);            	
            }
            CCSprite btnExitPause = CCSprite.sprite("btnexitpause.png");
            CCSprite btnPlayPause = CCSprite.sprite("btnplaypause.png");
            CCSprite btnRestartPause = CCSprite.sprite("btnrestart.png");
            CCSprite btnSoundPauseOn = CCSprite.sprite("btnsound.png");
            CCSprite btnSoundPauseOff = CCSprite.sprite("btnsoundoff.png");

            CCMenuItemSprite back = CCMenuItemSprite.item(btnExitPause, btnExitPause, this, "exitSure");
            CCMenuItemSprite play = CCMenuItemSprite.item(btnPlayPause, btnPlayPause, this, "doubleSpeed");
            CCMenuItemSprite restart = CCMenuItemSprite.item(btnRestartPause, btnRestartPause, this, "restartLevel");
            CCMenuItemSprite soundOn = CCMenuItemSprite.item(btnSoundPauseOn, btnSoundPauseOn, this, "toggleSound");
            CCMenuItemSprite soundOff = CCMenuItemSprite.item(btnSoundPauseOff, btnSoundPauseOff, this, "toggleSound");
            // A toggle shows its first item at the start, so the order follows the current music
            // state: with music on the sound-on image comes first.
            CCMenuItem[] toggleItems;
            if(music){
            	 toggleItems = new CCMenuItemSprite[]{
            			soundOn, soundOff
                 };            	
            }
            else {
           	 toggleItems = new CCMenuItemSprite[]{
        			soundOff, soundOn
                 };            		
            }
            
            back.setScaleX(scaleX);
            back.setScaleY(scaleY);
            play.setScaleX(scaleX);
            play.setScaleY(scaleY);
            restart.setScaleX(scaleX);
            restart.setScaleY(scaleY);
            CCMenuItemToggle sound = CCMenuItemToggle.item(this, "toggleSound", toggleItems);
            sound.setScaleX(scaleX);
            sound.setScaleY(scaleY);
            CCMenuItem[] items = {play, restart, sound, back};
            CCMenu menu = CCMenu.menu(items);
            menu.alignItemsHorizontally(5*scaleX);
            menu.setPosition(windowSize.width / 2, windowSize.height / 2);
            addChild(menu, 1000000002, menuTag);

            paused = true;
            
            CCDirector.sharedDirector().pause();
        }
    }	
	
    /**
     * Serves as both the speed toggle callback and the resume button. When paused it removes the
     * overlay, resumes and reapplies the current speed's time scale without changing it; otherwise
     * it steps 1x to 2x, 2x to 3x, and 3x back to 1x.
     */
    public void doubleSpeed(Object sender){
    	
    	btnSpeed.setIsEnabled(true);
    	timerBtn.setIsEnabled(true);
    	
    	// Clearing the stored exit flag here keeps update() from opening the pause menu again
    	// right after resuming.
    	if(back){
    		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
    		SharedPreferences.Editor editor = shared.edit();
    		editor.putBoolean("exit", false);
    		editor.commit();
    		back = false;
        	}
    	 // The branches are exclusive, so a resume never also changes speed.
    	 if(paused){
    	    	removeChildByTag(menuTag, false);
    	    	removeChildByTag(colorTag, false);
    	    	removeChildByTag(pauseTag, false);
    	    	
                CCDirector.sharedDirector().resume();
    	    	 
    	    	paused = false;
                if(speedDbl){
		         	CCScheduler.sharedScheduler().setTimeScale(2.0f);
    			}
    			else if(speedTrp){
		         	CCScheduler.sharedScheduler().setTimeScale(3.0f);
    			}
    			else if(!speedDbl && !speedTrp){
		         	CCScheduler.sharedScheduler().setTimeScale(1.0f);
    			}
            }
    		else if(speedDbl){
    			// From 2x to 3x.
    			speedDbl = false;
    			speedTrp = true;
    	         CCScheduler.sharedScheduler().setTimeScale(3.0f);
    				    		
    		}
    		else if(!speedDbl && !speedTrp && !paused){
    			// From 1x to 2x.
    			speedDbl = true;    			
    	         CCScheduler.sharedScheduler().setTimeScale(2.0f);
    		}
    		 else if(speedTrp){
    			// From 3x back to 1x.
    			speedTrp = false;
    	         CCScheduler.sharedScheduler().setTimeScale(1.0f);
    		}
    	}
    
    /**
     * Builds a back-and-forth animated sprite from the first row of a sheet: frames 0 to cant-1,
     * then cant-2 down to 1, each for 0.15 s, repeated forever. E.g. cant 8 gives 14 frames per
     * loop. The sheet is added to this layer but the sprite is not; callers add it to the sheet.
     */
    public CCSprite sheetMaker(float frameW, float frameH, CCSpriteSheet sheet, int tag, int cant){
		addChild(sheet);
		
		
		ArrayList<CCSpriteFrame> animFrames;
		animFrames = new ArrayList<CCSpriteFrame>();

		CCSprite sprite;
		
		for (int j = 0; j < cant; j++) {
		    // Frames from the first row, left to right
		    animFrames.add(CCSpriteFrame.frame(sheet.getTexture(),CGRect.make(frameW * j,
		            0, frameW, frameH), CGPoint.ccp(0,0)));
		}
		
		// Counting down only to 1 keeps frame 0 from showing twice where the loop restarts.
		for (int j = cant-2; j > 0; j--) {
		    // Then back again, so the animation loops back and forth
		    animFrames.add(CCSpriteFrame.frame(sheet.getTexture(),CGRect.make(frameW * j,
		            0, frameW, frameH), CGPoint.ccp(0,0)));
		}
		
		CCAnimation animation = CCAnimation.animation("charging", 0.15f, animFrames);
		
		sprite = CCSprite.sprite(animFrames.get(0));
		CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate
		        .action(animation, false));
		sprite.runAction(walkAction);
		sprite.setTag(tag);		
		

		return sprite;
	}
    
    /**
     * Places the chosen tower type on the nearest free tile within 50*scaleX of the touch and
     * charges its cost. mDist and tc carry the search state between calls.
     */
    public CCSprite createTower(CGPoint worldCoords){
    	
        
        // Scans all 91 tiles for the closest free tile center within 50 * scaleX of the drop
        // point; mDist starts at 999, so the first qualifying tile is taken and each closer one
        // replaces it, e.g. free tiles at 20 and 35 pixels leave the one at 20.
        for (int tileCount = 0; tileCount < tiles.size(); tileCount++) {
            // Distance from this tile to the touched point
            float dist = CGPoint.ccpDistance(tiles.get(tileCount).origin, worldCoords);
            
            // If the distance of this tile is smaller than the current mDist
            if (dist < mDist && tileOccupied.get(tileCount) == false) {
                // tc keeps the 999 sentinel when no free tile is within 50*scaleX. It then fails
                // the size check below as long as there are fewer than 999 tiles.
                if(dist <= 50*scaleX){
                // Set the mDist to this distance
                mDist = dist;
                // Remember the nearest free tile
                tc = tileCount;
            	}
            }
        }
        
        if (tc < tileOccupied.size()) {
            
            if (tileOccupied.get(tc) == false) {
            	
            // Prices match the button checks in ccTouchesBegan: 75 piramide, 60 hut, 90 estela,
            // 135 templo, 100 tower; the score label is refreshed right after each charge.
            if(piramide){
            	score -= 75;
            	scoreLabel.setString("" + score);

	            CGSize winSize = CCDirector.sharedDirector().displaySize();

	            player = CCSprite.sprite("piramide1.png");
	            // Tags give type and level: the thousands digit is the type and the last digit the
	            // upgrade level 0 to 3. The shoot methods, showMenu, upgradeTower and lowerHealth
	            // all switch on it.
	            player.setTag(1000);
            }
            else if(hut){
            	score -= 60;
            	scoreLabel.setString("" + score);

	            CGSize winSize = CCDirector.sharedDirector().displaySize();

	            player = CCSprite.sprite("hut1.png");
	            player.setTag(2000);            	
            }
            if(estela){
            	score -= 90;
            	scoreLabel.setString("" + score);


            	// estela towers are animated, so each gets a new sheet and a sprite from
            	// sheetMaker tagged 3000, made of 21x42 frames.
            	estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
         
            	player = sheetMaker(21, 42, estela1Sheet, 3000, 8);
            }
            
            if(templo){
            	score -= 135;
            	scoreLabel.setString("" + score);

	            player = CCSprite.sprite("templo1.png");
	            player.setTag(5000);
            	
            }
            
            if(tower){           	
            score -= 100;
            scoreLabel.setString("" + score);

            player = CCSprite.sprite("tower1.png");
            player.setTag(4000);            	
            }
                   
            // Marking the tile blocks further placements there until exitUpgrade frees it.
            tileOccupied.set(tc, true);

            CGPoint towerPos = tiles.get(tc).origin;
            player.setPosition(tiles.get(tc).origin);
            
            // Back to the 999 start values so the next search begins fresh.
            mDist = 999;
            tc = 999;
            }
            
        }
        else{
        	// No free tile was close enough; ccTouchesEnded reads this flag and adds nothing.
        	ocupado = true;
        }
        createDelete = true;
        // When no tile was found player is not reassigned, so callers check ocupado before using
        // the returned sprite.
        return player;
        
    }
    
    /**
     * Scheduled every 0.65 s once a piramide exists: each tower tagged 1000 to 1003 fires one
     * projectile at the first enemy in _targets within its range. _targets keeps spawn order, so
     * the shot goes to the earliest spawned enemy still in range.
     */
    public void shootPiramide(float dt){
    	for (int p = 0; p < _towers.size(); p++) {
    		CCSprite tower = _towers.get(p);
    		int towerTag = tower.getTag();
    		if(towerTag <= 1003 && towerTag >= 1000){
    			if(towerTag != 1000 && towerTag != 1001){
    				if(towerTag == 1002 || towerTag == 1003){
    					// Levels 2 and 3 fire the larger ball; the projectile carries the tower's
    					// tag so lowerHealth can pick the damage.
    					projectile = CCSprite.sprite("grayball2.png");
    				}
    			}
    			else{
    				projectile = CCSprite.sprite("grayball1.png");
    			}
    			CCSprite towerRange = _towerRanges.get(p);
    			projectile.setTag(towerTag);
    			distance = towerRange.getContentSize().width / 2 * scaleX;
    			// Shoot the first target inside the range
    			for (int t = 0; t < _targets.size(); t++) {
    				CCSprite target = _targets.get(t);
    				// Distance is measured from the range sprite's center, which ccTouchesEnded
    				// placed on the tower.
    				float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
    				if(currDist <= distance){
    					CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
    					projectile.setPosition(pos);
    					projectile.setVisible(false);
    					float velocity = 480;
    					CGPoint realDest = target.getPosition();
    					projectile.setScaleX(scaleX);
    					projectile.setScaleY(scaleY);
    					// _projectiles and shootTarget gain one entry each together, so a
    					// projectile's index finds its target in shootMoveFinished.
    					_projectiles.add(projectile);
    					shootTarget.add(target);
    					addChild(projectile);
    					projectile.setVisible(true);
    					// The flight always takes 480 / 3000 = 0.16 s whatever the distance, and
    					// aims where the enemy stood when the shot left.
    					projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000, realDest),
    							CCCallFuncN.action(this, "shootMoveFinished")));
    					// Breaking out means one shot per tower per tick.
    					break;
    				}
    			}
    		}
    	}
    }
    
    /**
     * Same targeting as shootPiramide for hut towers tagged 2000 to 2003, scheduled every 0.39 s.
     */
    public void shootHut(float dt){
    	for (int p = 0; p < _towers.size(); p++) {
    		CCSprite tower = _towers.get(p);
    		int towerTag = tower.getTag();
    		if(towerTag >= 2000 && towerTag <= 2003){
    			if(towerTag != 2000 && towerTag != 2001){
    				if(towerTag == 2002 || towerTag == 2003){
    					projectile = CCSprite.sprite("yellowball2.png");
    				}
    			}
    			else{
    				projectile = CCSprite.sprite("yellowball1.png");
    			}
    			CCSprite towerRange = _towerRanges.get(p);
    			projectile.setTag(towerTag);
    			distance = towerRange.getContentSize().width / 2 * scaleX;
    			// Shoot the first target inside the range
    			for (int t = 0; t < _targets.size(); t++) {
    				CCSprite target = _targets.get(t);
    				float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
    				if(currDist <= distance){
    					CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
    					projectile.setPosition(pos);
    					projectile.setVisible(false);
    					float velocity = 480;
    					CGPoint realDest = target.getPosition();
    					projectile.setScaleX(scaleX);
    					projectile.setScaleY(scaleY);
    					_projectiles.add(projectile);
    					shootTarget.add(target);
    					addChild(projectile);
    					projectile.setVisible(true);
    					projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000, realDest),
    							CCCallFuncN.action(this, "shootMoveFinished")));
    					break;
    				}
    			}
    		}
    	}
    }

	/**
	 * -------PROJECTILES-------------------------------------------------------------
	 */
	
	public void shootEstela(float dt)
	{
		// Same targeting for estela towers tagged 3000 to 3003, scheduled every 0.55 s, except
		// that enemies whose slower walk has started are skipped and the shot goes to the next
		// enemy in range.
		for (int y=0;y<_towers.size();y++)
		{
			CCSprite tower=_towers.get(y);//DE DONDE TIENE QUE SALIR EL PROYECTIL
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(y);//TORRE DEL RANGO --> LA QUE TIENE EL TAMANO DEL RANGO
			if (towerTag==3000||towerTag==3001) //Estela 1 y 2
			{
				projectile= CCSprite.sprite("blueball1.png");
			}else if (towerTag==3002||towerTag==3003) //Estela 3 y 4
			{
				projectile= CCSprite.sprite("blueball2.png");
			}
			if (towerTag>=3000 && towerTag<=3003)
			{ 
				projectile.setTag(towerTag);
				distance=towerRange.getContentSize().width/2*scaleX;
			
				for (int s=0;s<_targets.size();s++)
				{
					
					CCSprite target = _targets.get(s);
					// boolDelayed is read at the same index s, which holds because it is kept
					// parallel to _targets.
					boolean freezed = boolDelayed.get(s);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());//DISTANCIA AL OBJETIVO
					if (currDist <= distance && freezed==false) 
					{
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);    	
						projectile.setPosition(pos);    
						projectile.setVisible(false);
						float velocity = 480/1;
						float realMoveDuration = velocity/3000;
						CGPoint realDest = target.getPosition();
						
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
			
						_projectiles.add(projectile);
						shootTarget.add(target);
			
						addChild(projectile);

						projectile.setVisible(true);
				
						projectile.runAction(CCSequence.actions(CCMoveTo.action(realMoveDuration, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						break;
					}
				}
			}
		} 
	}
	
	/**
	 * Same targeting for tower towers tagged 4000 to 4003, scheduled every 0.78 s; their hits may
	 * poison in lowerHealth.
	 */
	public void shootTorre(float dt)
	{
		for (int y=0;y<_towers.size();y++)
		{
			CCSprite tower=_towers.get(y);//DE DONDE TIENE QUE SALIR EL PROYECTIL
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(y);//TORRE DEL RANGO --> LA QUE TIENE EL TAMANO DEL RANGO
			if (towerTag>=4000 && towerTag<=4003) //Torres
			{
				if (towerTag==4000||towerTag==4001)//Torre 1 y 2
				{
					projectile= CCSprite.sprite("redball1.png");
				}else if (towerTag==4002||towerTag==4003) //Torre 3 y 4
				{
					projectile= CCSprite.sprite("redball2.png");
				}
				projectile.setTag(towerTag);
				distance=towerRange.getContentSize().width/2*scaleX;
				for (int s=0;s<_targets.size();s++)
				{
					
					CCSprite target = _targets.get(s);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());//DISTANCIA AL OBJETIVO
					if (currDist <= distance)//Dentro de rango
					{
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);    	
						projectile.setPosition(pos);    
						projectile.setVisible(false);
						float velocity = 480/1;
						float realMoveDuration = velocity/3000;
						CGPoint realDest = target.getPosition();
						
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
			
						_projectiles.add(projectile);
						shootTarget.add(target);
			
						addChild(projectile);

						projectile.setVisible(true);
						
						projectile.runAction(CCSequence.actions(CCMoveTo.action(realMoveDuration, realDest),
							CCCallFuncN.action(this, "shootMoveFinished")));
						break;
					}
				}
			}
		} 
	}
	
	/**
	 * Same targeting for templo towers tagged 5000 to 5003, scheduled every 1.04 s; their hits
	 * splash in lowerHealth and play an explosion in shootMoveFinished.
	 */
	public void shootTemplo(float dt)
	{
		for (int y=0;y<_towers.size();y++)
		{
			CCSprite tower=_towers.get(y);//DE DONDE TIENE QUE SALIR EL PROYECTIL
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(y);//TORRE DEL RANGO --> LA QUE TIENE EL TAMANO DEL RANGO
			if (towerTag>=5000 && towerTag<=5003) //Templos
			{
				if (towerTag==5000||towerTag==5001)//Templo 1 y 2
				{
					projectile= CCSprite.sprite("temploball1.png");
				}else if (towerTag==5002||towerTag==5003) //Templo 3 y 4
				{
					projectile= CCSprite.sprite("temploball2.png");
				}
				projectile.setTag(towerTag);
				distance=towerRange.getContentSize().width/2*scaleX;
				for (int s=0;s<_targets.size();s++)
				{
					
					CCSprite target = _targets.get(s);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());//DISTANCIA AL OBJETIVO
					if (currDist <= distance)//Dentro de rango
					{
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);    	
						projectile.setPosition(pos);    
						projectile.setVisible(false);
						float velocity = 480/1;
						float realMoveDuration = velocity/3000;
						CGPoint realDest = target.getPosition();
						
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
			
						_projectiles.add(projectile);
						shootTarget.add(target);
			
						addChild(projectile);

						projectile.setVisible(true);
				
						projectile.runAction(CCSequence.actions(CCMoveTo.action(realMoveDuration, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						break;
					}
				}
			}
		} 
	}
	
	/**
	 * Scheduled once a second during a wave; each call spawns at most one enemy through addTarget.
	 */
	public void gameLogic(float dt)
	{    
		  synchronized (this) {    
				addTarget();
			  return;
		  }
}
	protected void addTarget()
	{
		//PRIMERO METER ENEMIGOS EN CADA TIPO DE FLUJO
		if (!survival){
			waves();
		}else if (survival)
		{
			survival();
		}
	}
	
	public void survival()
	{
		// Picks a kind from a roll of 0 to 19: 0 to 11 spawn xaneke (12 in 20), 12 to 16
		// xanekeRojo (5 in 20), 17 to 19 azteca (3 in 20).
		int random = (int) Math.floor(Math.random()*20);	
		if (random<=11)//xanekes
		{
			xaneke(1f);
		} else if (random<=16&&random>11)//xaneke rojos
		{
			xanekeRojo(1f);
		}else if (random>16&&random<=19)//Aztecas
		{
			azteca(1f);
		}
		waveLabel.setVisible(true);
		waveText.setVisible(true);
		waveLabel.setString(""+survivalWave);
	}
	
	/**
	 * Chooses the spawn from waveEnemy, the count of enemies spawned so far, in bands of 20 from
	 * wave 1 at 0-19 up to the single boss at 180. A band spawns only while its wave flag is true,
	 * so e.g. the 21st enemy waits until 20 enemies are defeated; at 181 or more nothing spawns.
	 */
	public void waves()
	{
		// Wave 1 sets no label text, since the constructor already wrote 1/10.
		if (waveEnemy<20 && wave1!=false)
    	{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			xaneke(1f);
    	}  		
    	else if (waveEnemy>=20&& waveEnemy<40 && wave2!=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("2/10");
    		// The argument only widens the enemy's health bar in registerEnemy.
    		xaneke(1.1f);
    	}
    	else if (waveEnemy>=40&&waveEnemy<60 && wave3 !=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("3/10");
			wave3();	
    	}
    	else if (waveEnemy>=60&&waveEnemy<80 && wave4 !=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("4/10");
			wave4();
    	}
    	else if (waveEnemy >=80&&waveEnemy<100&& wave5 !=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("5/10");
			xanekeRojo(1.2f);
    	}
    	else if (waveEnemy>=100&&waveEnemy<120&&wave6 !=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("6/10");
			wave6();
    	}
    	else if (waveEnemy>=120&&waveEnemy<140 && wave7 !=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("7/10");
			wave7();
    	}
    	else if (waveEnemy>=140&&waveEnemy<160 && wave8 !=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("8/10");
			wave8();
    	}
    	else if (waveEnemy>=160&&waveEnemy<180 && wave9!=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("9/10");
    		azteca(1.3f);
    	}
    	else if (waveEnemy>=180&&waveEnemy<181 && wave10 !=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("10/10");
    		// This band is one wide, so exactly one xanekote spawns.
    		xanekote(2f);
    	}
	}
	
	/**
	 * Adds the enemy's health bar, border and hidden poison and freeze icons at the enemy's index
	 * and counts the spawn. It must run after the enemy was appended to _targets, so all lists
	 * gain their entry at the same index.
	 */
	public void registerEnemy(CCSprite target, float scale)
	{
		//BORDE
    	 CCSprite borderHp = CCSprite.sprite("borderhp.png");
		 
    	 //VIDA DEL ENEMIGO
    	 CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
    	 	healthBar.setType(2);//REPRESENTA EL TIPO DE PROGRESO.
    	 	healthBar.setPercentage(100.0f);//VARIACION ENTRE 0 Y 100
    	 	CGPoint hPos = target.getPosition();
    		healthBar.setPosition(hPos);
    		// Only the bar's width uses the spawn scale, so a larger scale draws a wider bar and
    		// border.
    		healthBar.setScaleX(scaleX*scale);
    		healthBar.setScaleY(scaleY);
    		
    		    		
    		borderHp.setPosition(hPos);
    		borderHp.setScaleX(scaleX*scale);
    		borderHp.setScaleY(scaleY);
    		
    		//ORDER DE LAS BARRAS
    		addChild(borderHp, orderOut);
    		addChild(healthBar, orderOut);

    		healthBars.add(healthBar);
	    	borderBars.add(borderHp);
	    	
	    	//STATUS ALTERADO
    		CCSprite poison = CCSprite.sprite("pois.png");
    		poison.setScaleX(scaleX);
    		poison.setScaleY(scaleY);
    		poison.setVisible(false);
    		poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y+(borderHp.getContentSize().height*scaleY));
    		addChild(poison, orderOut);
    		poisonStatus.add(poison);
	    	
    		CCSprite freeze = CCSprite.sprite("cong.png");
    		freeze.setScaleX(scaleX);
    		freeze.setScaleY(scaleY);
    		freeze.setVisible(false);
    		freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y+(borderHp.getContentSize().height*scaleY));
    		addChild(freeze, orderOut);
    		freezeStatus.add(freeze);

	    	// orderOut falls by one per enemy, so each later enemy's sheet and bars are drawn
	    	// beneath earlier ones.
	    	orderOut--;
	    	waveEnemy = waveEnemy+1;
	
	}
	
	/**
	 * Spawns one xaneke: a new sheet, the shared walk frames, a start half a sprite width past the
	 * right edge on the path row, one entry in each per-enemy list, and the first leg of the path.
	 */
	public void xaneke(float scale)
	{
		xan = CCSpriteSheet.spriteSheet("chaneque25.png");
		addChild(xan, orderOut);
		// boolDelayed and boolPoisoned get their entry first; each spawn must add exactly one
		// entry to every per-enemy list.
		boolDelayed.add(false);
		boolPoisoned.add(false);
		// Sets the leg timing for this enemy's first leg in initializeStep.
		actualDuration = 1.3f;
	
		//COMPROBA SI LOS FRAMES YA ESTAN CREADOS (FOR XANEKE)
		if (f1filled ==false)
		{

			for (int x=0;x<6;x++)
			{
				frames1.add(CCSpriteFrame.frame(xan.getTexture(),CGRect.make(28*x, 0, 28, 27), CGPoint.ccp(0,0)));
			}
	    	// The reverse pass starts at 5, so the end frames repeat and one cycle is 12 frames of
	    	// 0.0455 s, about 0.55 s.
	    	for(int x=5;x>=0;x--)
	    	{
	    		frames1.add(CCSpriteFrame.frame(xan.getTexture(),CGRect.make(28*x, 0, 28, 27), CGPoint.ccp(0,0)));
	    	}
	    	f1filled = true;
		} 

	    
	    //CREACION DEL ESPRITE SEGUN EL FRAME NECESARIO
	    CCAnimation running = CCAnimation.animation("running",0.0455f, frames1); 
	    CCSprite target = CCSprite.sprite(frames1.get(0)); 
		walkAction1 = CCRepeatForever.action(CCAnimate.action(running, false));
		wActions.add(walkAction1);
	    target.runAction(walkAction1);
	    
	    //COLOCACION DEL SPRITE EN LA PANTALLA
	    CGSize winSize = CCDirector.sharedDirector().displaySize();
	    float width = winSize.width;
	    // The start point is half a sprite width past the right edge at tile 3's height, the path
	    // row.
	    CGPoint pos = CGPoint.ccp(target.getContentSize().width/2*scaleX+width,tiles.get(3).origin.y);

		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		      		
		xan.addChild(target);
	    // Tag 100 picks this kind's reward, its slowed animation and its escape cost of 1 life.
	    target.setTag(100);
	     	    
    	_targetsSheets.add(xan);
    	_targets.add(target);
    	// HP is copied from xanHP at spawn, so later growth leaves enemies already walking
    	// unchanged.
    	targetHP.add(xanHP);
    	
    	//HACER QUE SE MUEVA
    	initializeStep(target);
    	registerEnemy(target, scale);
		
	}
	
	/**
	 * Same as xaneke with the chanered sheet, 37.66x37 frames, tag 101 and xanRedHP.
	 */
	public void xanekeRojo(float scale)
	{
		xanRojo = CCSpriteSheet.spriteSheet("chanered.png");
		addChild(xanRojo, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		//COMPROBA SI LOS FRAMES YA ESTAN CREADOS (FOR XANEKE ROJO)
		if (f2filled ==false)
		{	
			for (int x=0;x<6;x++)
			{
				frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),CGRect.make(37.66f*x, 0, 37.66f, 37), CGPoint.ccp(0,0)));
			}
	        	for(int x=5;x>=0;x--)
	        	{
	        		frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),CGRect.make(37.66f*x, 0, 37.66f, 37), CGPoint.ccp(0,0)));
	        	}
	        f2filled = true;
		} 
		
    	//finally create the animate frame
		CCAnimation running = CCAnimation.animation("running",0.0455f, frames2); 
		CCSprite target = CCSprite.sprite(frames2.get(0)); 
    	walkAction2= CCRepeatForever.action(CCAnimate.action(running, false));
    	wActions.add(walkAction2);
        target.runAction(walkAction2);
	    
	    //COLOCACION DEL SPRITE EN LA PANTALLA
	    CGSize winSize = CCDirector.sharedDirector().displaySize();
	    float width = winSize.width;
	    CGPoint pos = CGPoint.ccp(target.getContentSize().width/2*scaleX+width,tiles.get(3).origin.y);

		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
        		
        	xanRojo.addChild(target);
        	target.setTag(101);
        
        	_targetsSheets.add(xanRojo);
        	_targets.add(target);	
        	targetHP.add(xanRedHP);
    
        	initializeStep(target);
        	registerEnemy(target, scale);	
	}
	
	/**
	 * Counter values 1 to 14 spawn xaneke at scale 1.2 and the rest xanekeRojo; a wave end sets
	 * counter back to 1.
	 */
	public void wave3()
	{
		if (counter<15)
		{
			xaneke(1.2f);
		}else
		{
			xanekeRojo(1f); 
		}
		counter++;
	}
	
	/**
	 * Only counter values 1 to 4 spawn xaneke; the other 16 are xanekeRojo.
	 */
	public void wave4()
	{
		if (counter<5)
		{
			xaneke(1.3f);
		}else
		{
			xanekeRojo(1.1f);
		}
		counter++;
	}
	
	/**
	 * 14 xaneke at scale 1.4, then azteca.
	 */
	public void wave6()
	{
		if (counter<15)
		{
			xaneke(1.4f);
		}else
		{
			azteca(1f);
		}
		counter++;
	}
	
	/**
	 * 14 xanekeRojo at scale 1.3, then azteca.
	 */
	public void wave7()
	{
		if (counter<15)
		{
			xanekeRojo(1.3f);
		}else
		{
			azteca(1.1f);
		}
		counter++;
	}
	
	/**
	 * Counter 1 to 4 spawn xaneke, 5 to 9 xanekeRojo, 10 onward azteca.
	 */
	public void wave8()
	{
		if (counter<5)
		{
			xaneke(1.5f);
		}else if(counter>=5&&counter<10)
		{
			xanekeRojo(1.4f);
		}else
		{
			azteca(1.2f);
		}
		counter++;
	}
	
	/**
	 * Boss spawn: 47.5x62 frames, four forward and four back at 0.1 s, tag 103 and bossHP, which
	 * no wave multiplies.
	 */
	public void xanekote(float scale)
	{
		xankote = CCSpriteSheet.spriteSheet("boss1.png");
		addChild(xankote, orderOut);
		// Since actualDuration is shared, every leg started after this by any enemy uses 2-second
		// units until the next spawn sets 1.3 again.
		actualDuration = 2f;
		boolDelayed.add(false);
		boolPoisoned.add(false);
		//COMPROBA SI LOS FRAMES YA ESTAN CREADOS (FOR XANEKOTE)
		if (f3filled ==false)
		{

			for (int x=0;x<4;x++)
			{
				frames3.add(CCSpriteFrame.frame(xankote.getTexture(),CGRect.make(47.5f*x, 0, 47.5f, 62), CGPoint.ccp(0,0)));
			}
	    	for(int x=3;x>=0;x--)
	    	{
	    		frames3.add(CCSpriteFrame.frame(xankote.getTexture(),CGRect.make(47.5f*x, 0, 47.5f, 62), CGPoint.ccp(0,0)));
	    	}
	    	f3filled = true;
		} 
		
    	//finally create the animate frame
    	CCAnimation running = CCAnimation.animation("running",0.1f, frames3); 
        CCSprite target = CCSprite.sprite(frames3.get(0));
    	walkAction3 = CCRepeatForever.action(CCAnimate.action(running, false));
    	wActions.add(walkAction3);
        target.runAction(walkAction3);
	    
	    //COLOCACION DEL SPRITE EN LA PANTALLA
	    CGSize winSize = CCDirector.sharedDirector().displaySize();
	    float width = winSize.width;
	    CGPoint pos = CGPoint.ccp(target.getContentSize().width/2*scaleX +width,tiles.get(3).origin.y);

		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
        		
        	xankote.addChild(target);
        	target.setTag(103);
        
        	_targetsSheets.add(xankote);
        	_targets.add(target); 
        	targetHP.add(bossHP);//HP BOSS
        	
        	initializeStep(target);
        	registerEnemy(target, scale);	
	}
	
	public void azteca(float scale)
	{
		azt = CCSpriteSheet.spriteSheet("azteca.png");
		addChild(azt, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		//COMPROBA SI LOS FRAMES YA ESTAN CREADOS (FOR AZTECA)
		if (f4filled ==false)
		{
	
			for (int x=0;x<5;x++)
			{
				frames4.add(CCSpriteFrame.frame(azt.getTexture(),CGRect.make(28.5f*x, 0, 28.5f, 36), CGPoint.ccp(0,0)));
			}
	    	for(int x=4;x>=0;x--)
	    	{
	    		frames4.add(CCSpriteFrame.frame(azt.getTexture(),CGRect.make(28.5f*x, 0, 28.5f, 36), CGPoint.ccp(0,0)));
	    	}
	    	f4filled = true;
		} 
		
    	//finally create the animate frame
    	CCAnimation running = CCAnimation.animation("running",0.0455f, frames4); 
        CCSprite target = CCSprite.sprite(frames4.get(0)); 
    	walkAction4 = CCRepeatForever.action(CCAnimate.action(running, false));
    	wActions.add(walkAction4);
        target.runAction(walkAction4);
	    
	    //COLOCACION DEL SPRITE EN LA PANTALLA
	    CGSize winSize = CCDirector.sharedDirector().displaySize();
	    float width = winSize.width;
	    CGPoint pos = CGPoint.ccp(target.getContentSize().width/2*scaleX+width,tiles.get(3).origin.y);

		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
        		
        	azt.addChild(target);
        	target.setTag(102);
        
        	_targetsSheets.add(azt);
        	_targets.add(target);	
        	targetHP.add(aztHP);
        	
        	initializeStep(target);
        	registerEnemy(target, scale);	
	}
	
	/**
	 * -----------------MOVEMENT PATHS-----------------------------------------------------------------
	 */
	public void initializeStep(CCSprite target)
	{
	    	  
		// First leg: from the spawn point to tile 66 in 4 * actualDuration, e.g. 5.2 s at 1.3. Leg
		// durations follow tiles crossed, so enemies move about one tile per actualDuration
		// seconds. The sequence is wrapped in a CCSpeed at rate 1 so slows can change its rate,
		// and firstStep gets the sprite as sender.
		actionMove = CCMoveTo.action(4*actualDuration, tiles.get(66).origin);
        actionMoveDone = CCCallFuncN.action(this, "firstStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        speed = CCSpeed.action(actions, 1f);
        speed.setTag(actionMoveTag);
        // The wrapper goes into speeds at the index the enemy was just given in _targets.
        speeds.add(speed);
        target.runAction(speed);
	}
	
	/**
	 * Each step callback runs when the previous leg ends and starts the next leg plus its
	 * callback. Waypoints after tile 66 are 64, 50, 52, 45, 46, 32, 29, 8 and 10, then off the
	 * left edge; this leg is two rows up to tile 64 in 2 units.
	 */
	public void firstStep(Object sender)
	{
		CCSprite target = (CCSprite)sender;
		actionMove = CCMoveTo.action(2*actualDuration, tiles.get(64).origin);
        actionMoveDone = CCCallFuncN.action(this, "secondStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        // The index is found by identity each time, because removals of other enemies shift it.
        CCSpeed speed = speeds.get(_targets.indexOf(target));
        speed = CCSpeed.action(actions, speed.getSpeed());
        // The new wrapper replaces the old entry so later slows change the running leg.
        speeds.set(_targets.indexOf(target), speed);
        target.runAction(speed);
	}
	
	/**
	 * Two columns left to tile 50 in 2 units.
	 */
	public void secondStep(Object sender)
	{
		CCSprite target = (CCSprite)sender;
		actionMove = CCMoveTo.action(2*actualDuration, tiles.get(50).origin);
        actionMoveDone = CCCallFuncN.action(this, "thirdStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed speed = speeds.get(_targets.indexOf(target));
        speed = CCSpeed.action(actions, speed.getSpeed());  
        speeds.set(_targets.indexOf(target), speed);
        target.runAction(speed);
	}

    /**
     * Two rows down to tile 52 in 2 units.
     */
    public void thirdStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        actionMove = CCMoveTo.action(actualDuration * 2, tiles.get(52).origin);
        actionMoveDone = CCCallFuncN.action(this, "forthStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    /**
     * One column left to tile 45 in 1 unit.
     */
    public void forthStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        actionMove = CCMoveTo.action(actualDuration, tiles.get(45).origin);
        actionMoveDone = CCCallFuncN.action(this, "fifthStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    /**
     * One row down to tile 46 in 1 unit.
     */
    public void fifthStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        actionMove = CCMoveTo.action(actualDuration, tiles.get(46).origin);
        actionMoveDone = CCCallFuncN.action(this, "sixthStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    /**
     * Two columns left to tile 32 in 2 units.
     */
    public void sixthStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        actionMove = CCMoveTo.action(actualDuration * 2, tiles.get(32).origin);
        actionMoveDone = CCCallFuncN.action(this, "seventhStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    /**
     * Three rows up to tile 29 in 3 units.
     */
    public void seventhStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        actionMove = CCMoveTo.action(actualDuration * 3, tiles.get(29).origin);
        actionMoveDone = CCCallFuncN.action(this, "eightStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    /**
     * Three columns left to tile 8 in 3 units.
     */
    public void eightStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        actionMove = CCMoveTo.action(actualDuration * 3, tiles.get(8).origin);
        actionMoveDone = CCCallFuncN.action(this, "ninthStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    /**
     * Two rows down to tile 10 in 2 units.
     */
    public void ninthStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        actionMove = CCMoveTo.action(actualDuration * 2, tiles.get(10).origin);
        actionMoveDone = CCCallFuncN.action(this, "tenthStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    public void tenthStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        // The last leg ends half a sprite width past the left edge on the path row;
        // spriteMoveFinished then counts the escape.
        actionMove = CCMoveTo.action(actualDuration * 2, CGPoint.ccp(-((sprite.getContentSize().width) / 2.f * scaleX), tiles.get(3).origin.y));
        actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    /**
     * Handles an enemy that walked off the left edge: removes its nodes and its entry from every
     * per-enemy list, vibrates, takes lives, and counts it toward defeated like a kill, which can
     * end a wave, the level or the game.
     */
    public void spriteMoveFinished(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        final int currAction = sprite.getTag();
        final int targetIndex = _targets.indexOf(sprite);
        // Removing the sheet with cleanup also stops the actions of the enemy sprite, since it is
        // the sheet's child.
        _targetsSheets.get(targetIndex).removeFromParentAndCleanup(true);
        removeChild(sprite, false);
        removeChild(healthBars.get(targetIndex), false);
        removeChild(borderBars.get(targetIndex), false);
        removeChild(poisonStatus.get(targetIndex), true);
        removeChild(freezeStatus.get(targetIndex), false);
        // currentDelayed and delayer are parallel, so the slow counter is removed at the sprite's
        // position in currentDelayed.
        if (currentDelayed.contains(sprite)) {
            final int temp = currentDelayed.indexOf(sprite);
            currentDelayed.remove(sprite);
            delayer.remove(temp);
        }
        // The sprite leaves _targets by identity and every other list by the index found before,
        // keeping all of them aligned.
        _targets.remove(sprite);
        _targetsSheets.remove(targetIndex);
        speeds.remove(targetIndex);
        boolDelayed.remove(targetIndex);
        boolPoisoned.remove(targetIndex);
        wActions.remove(targetIndex);
        healthBars.remove(targetIndex);
        borderBars.remove(targetIndex);
        poisonStatus.remove(targetIndex);
        freezeStatus.remove(targetIndex);
        targetHP.remove(targetIndex);
        vibe.vibrate(50L);

        // An enemy tagged 103 that gets through costs 20 lives, any other one costs 1
        if (currAction != 103) {
            tagLife--;
            life--;
        } else {
            tagLife -= 20;
            life -= 20;
        }

        healthLabel.setString("" + life);
        // Game over when lives reach 0 or below, e.g. a boss escaping with 15 lives left gives -5.
        if (life <= 0) {
            // Keep the best survival wave reached
            if (survival) {
                SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
                int bestWave = prefs.getInt("s1", 0);
                // Stores survivalWave - 1, the last wave fully reached, only when it beats the
                // stored best.
                int reachedWave = survivalWave - 1;
                if (bestWave < reachedWave) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("s1", reachedWave);
                    editor.commit();
                }
            }
            // The label shows 0, music stops, restartLevel replaces this scene with a fresh stage
            // and GameOverLayer is pushed above it.
            healthLabel.setString("0");
            SoundEngine.sharedEngine().pauseSound();
            SoundEngine.sharedEngine().realesSound(R.raw.levels);
            //Clean resource
            restartLevel(sender);
            //Go to GameOver scene
            CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
        }
        // Escapes count toward defeated, so a wave also ends when its enemies get through.
        defeated++;
        if (!survival) {
            // Every 20th defeat ends a stage wave: spawning stops, the wave counter goes back to 1
            // and the countdown restarts from 0.
            if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120
                    || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200) {
                timer = 0;
                counter = 1;
                unschedule("gameLogic");
                schedule("timer", 1f);
            }
            // The stage is complete when the 181st enemy, the boss, is gone with lives left.
            if (defeated == 181 && life > 0) {
                completedMenu();
            }
        } else {
            // Survival restarts the countdown every 20 defeats; its counter is not used.
            if (survival && defeated % 20 == 0) {
                timer = 0;
                unschedule("gameLogic");
                schedule("timer", 1f);
            }
        }
    }

	/**
	 * Runs when a projectile lands: finds its target through _projectiles and shootTarget, applies
	 * damage through lowerHealth, then for each enemy whose bar reached 0 shows the reward, pays
	 * it, counts the kill and removes the enemy from every list. Templo shots check every enemy in
	 * multiTargets; others check only the struck one.
	 */
	public void shootMoveFinished(Object sender){
		
		CCSprite projectile = (CCSprite) sender;
		projectile.setVisible(false);
		
		// The projectile's index in _projectiles gives its target in shootTarget.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		int index = _targets.indexOf(target);
		// The target may already be gone (killed by another shot or off the path), so the
		// projectile is just dropped.
		if (index < 0) {
			removeChild(projectile, false);
			shootTarget.remove(_projectiles.indexOf(projectile));
			_projectiles.remove(projectile);
			return;
		}
		// For templo shots lowerHealth also fills multiTargets with every enemy the splash hit.
		lowerHealth(index, projectile);
		
		// Dead enemies are collected by sheet and removed afterwards, so indexes do not shift
		// while multiTargets is still being walked.
		ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
		
		// SPLASH PROJECTILES (TAGS 5000-5004): EXPLOSION ANIMATION AND MULTIPLE TARGETS =============================================

		if(projectile.getTag() <= 5004 && projectile.getTag() >= 5000 )
		{
			// The explosion plays five 130.2x72 frames at 0.0416 s, about 0.21 s, at the top of
			// the target, then removeExplosion deletes it; the image depends on the templo level.
			if(projectile.getTag() == 5000)
			{
				exp = CCSpriteSheet.spriteSheet("exp1.png");
				addChild(exp);
				int i;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for(i=0; i < 5; i++)
				{
					frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(i*130.2f, 0, 130.2f, 72f),CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos .runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height/2)*scaleY); 

			}
			else if(projectile.getTag() == 5001 ){
				exp = CCSpriteSheet.spriteSheet("exp2.png");
				addChild(exp);
				int i;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for(i=0; i < 5; i++)
				{
					frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(i*130.2f, 0, 130.2f, 72f),CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos .runAction(sequence);	
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height/2)*scaleY); 
			}
			else if(projectile.getTag() == 5002 ){
				exp = CCSpriteSheet.spriteSheet("exp3.png");
				addChild(exp);
				int i;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for(i=0; i < 5; i++)
				{
					frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(i*130.2f, 0, 130.2f, 72f),CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos .runAction(sequence);	
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height/2)*scaleY); 
			}
			else if(projectile.getTag() == 5003 ){
				exp = CCSpriteSheet.spriteSheet("exp4.png");
				addChild(exp);
				int i;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for(i=0; i < 5; i++)
				{
					frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(i*130.2f, 0, 130.2f, 72f),CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos .runAction(sequence);	
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height/2)*scaleY);
			}
			
			for(int m = 0; m<multiTargets.size(); m++)
			{
				int indexT = _targets.indexOf(multiTargets.get(m));
				// Death is read from the bar, which lowerHealth sets to 0 when HP reaches 0.
				float hp = healthBars.get(indexT).getPercentage();
				CCSprite targets = _targets.get(indexT);
				int tags = targets.getTag();
				if(hp <= 0)
				{
					// Floating reward: the label starts at 0 and each listed tag replaces it with
					// the amount later added to score, 3 for tag 100 and 6 for 101 or 102; a tag
					// with no entry, such as 103, shows 0.
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
					if(tags == 100){ plusScore.setString("3");}
					else if(tags == 101) { plusScore.setString("6");}
					else if(tags == 102) { plusScore.setString("6");}
					else if(tags == 104) { plusScore.setString("9");}
					else if(tags == 105) { plusScore.setString("9");}
					else if(tags == 107) { plusScore.setString("18");}
					else if(tags == 109) { plusScore.setString("9");}
					else if(tags == 110) { plusScore.setString("12");}
					else if(tags == 112) { plusScore.setString("12");}
					else if(tags == 113) { plusScore.setString("12");}
					else if(tags == 114) { plusScore.setString("15");}
					else if(tags == 116) { plusScore.setString("15");}
					else if(tags == 117) { plusScore.setString("12");}
					else if(tags == 119) { plusScore.setString("15");}
					else if(tags == 120) { plusScore.setString("15");}
					else if(tags == 122) { plusScore.setString("15");}
					else if(tags == 124) { plusScore.setString("18");}
					else if(tags == 125) { plusScore.setString("15");}
					else if(tags == 126) { plusScore.setString("24");}
					else if(tags == 129) { plusScore.setString("24");}
					else if(tags == 130) { plusScore.setString("24");}
					else if(tags == 131) { plusScore.setString("28");}
					else if(tags == 133) { plusScore.setString("32");}
					else if(tags == 134) { plusScore.setString("28");}
					

					plusScore.setPosition(CGPoint.ccp(targets.getPosition().x-5, targets.getPosition().y));
					
					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					
					cacaosito.setPosition(targets.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, targets.getPosition().y + (cacaosito.getContentSize().height/2)*scaleY);
					

					// The label and its icon rise 10 pixels over 0.5 s, then remove themselves
					// through removeScoreTag and removeCacaosito.
					actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(targets.getPosition().x-5, targets.getPosition().y+10));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					actions.setTag(-777777777);
					
					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(targets.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, targets.getPosition().y+10 + (cacaosito.getContentSize().height/2)*scaleY));
					CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
					CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
					actions2.setTag(-777777777);
					
					
					plusScore.runAction(actions);
					cacaosito.runAction(actions2);
					
					plusScore.setScaleX(scaleX);
					plusScore.setScaleY(scaleY);
					
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);
					
					
					addChild(plusScore, 999999999);
					addChild(cacaosito, 999999999);
					// Only the sheet is recorded; the enemy's index is found again when it is
					// removed.
					targetsToDelete.add(_targetsSheets.get(indexT));
				}
			}
			// Cleared so the next splash starts from an empty list.
			multiTargets.clear();
		}
		
		// SINGLE TARGET PROJECTILES =============================================

		else
		{
			// A single-target shot checks only the struck enemy's bar.
			float hp = healthBars.get(index).getPercentage();
			int tags = target.getTag();
			if(hp <= 0)
			{
				CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
				if(tags == 100){ plusScore.setString("3");}
				else if(tags == 101) { plusScore.setString("6");}
				else if(tags == 102) { plusScore.setString("6");}
				else if(tags == 104) { plusScore.setString("9");}
				else if(tags == 105) { plusScore.setString("9");}
				else if(tags == 107) { plusScore.setString("18");}
				else if(tags == 109) { plusScore.setString("9");}
				else if(tags == 110) { plusScore.setString("12");}
				else if(tags == 112) { plusScore.setString("12");}
				else if(tags == 113) { plusScore.setString("12");}
				else if(tags == 114) { plusScore.setString("15");}
				else if(tags == 116) { plusScore.setString("15");}
				else if(tags == 117) { plusScore.setString("12");}
				else if(tags == 119) { plusScore.setString("15");}
				else if(tags == 120) { plusScore.setString("15");}
				else if(tags == 122) { plusScore.setString("15");}
				else if(tags == 124) { plusScore.setString("18");}
				else if(tags == 125) { plusScore.setString("15");}
				else if(tags == 126) { plusScore.setString("24");}
				else if(tags == 129) { plusScore.setString("24");}
				else if(tags == 130) { plusScore.setString("24");}
				else if(tags == 131) { plusScore.setString("28");}
				else if(tags == 133) { plusScore.setString("32");}
				else if(tags == 134) { plusScore.setString("28");}
				
				
				plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
				
				
				CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
				
				cacaosito.setPosition(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, target.getPosition().y + (cacaosito.getContentSize().height/2)*scaleY);
				
				
				
				actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5, target.getPosition().y+10));
				actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
				CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
				actions.setTag(-777777777);
				
				CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, target.getPosition().y+10 + (cacaosito.getContentSize().height/2)*scaleY));
				CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
				CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
				actions2.setTag(-777777777);
				
				
				plusScore.runAction(actions);
				cacaosito.runAction(actions2);
				
				plusScore.setScaleX(scaleX);
				plusScore.setScaleY(scaleY);
				
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				
				
				addChild(plusScore, 999999999);
				addChild(cacaosito, 999999999);
				targetsToDelete.add(_targetsSheets.get(index));
			}
		}

		// REMOVING TARGETS ==============================================
		
		for(CCSpriteSheet targetSheet:targetsToDelete){ 
			
			// CHANGE MONEY
			int id = _targetsSheets.indexOf(targetSheet);
			
			int tags = _targets.get(id).getTag();
			// Amounts match the floating label: 3 for xaneke, 6 for xanekeRojo and azteca; tags
			// with no entry add nothing.
			if(tags == 100){ score += 3;}
			else if(tags == 101) { score += 6;}
			else if(tags == 102) { score += 6;}
			else if(tags == 104) { score += 9;}
			else if(tags == 105) { score += 9;}
			else if(tags == 107) { score += 18;}
			else if(tags == 109) { score += 9;}
			else if(tags == 110) { score += 12;}
			else if(tags == 112) { score += 12;}
			else if(tags == 113) { score += 12;}
			else if(tags == 114) { score += 15;}
			else if(tags == 116) { score += 15;}
			else if(tags == 117) { score += 12;}
			else if(tags == 119) { score += 15;}
			else if(tags == 120) { score += 15;}
			else if(tags == 122) { score += 15;}
			else if(tags == 124) { score += 18;}
			else if(tags == 125) { score += 15;}
			else if(tags == 126) { score += 24;}
			else if(tags == 129) { score += 24;}
			else if(tags == 130) { score += 24;}
			else if(tags == 131) { score += 28;}
			else if(tags == 133) { score += 32;}
			else if(tags == 134) { score += 28;}
			
			killed++;
			scoreLabel.setString(score+"");
			
			// Same wave-end and completion rules as an escape in spriteMoveFinished.
			defeated++;
			if(!survival){
				if(defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200)
				{
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
			
				if(defeated == 181) completedMenu();
			
			}else if(survival){
				if(defeated%20==0){
					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
			}
				
				removeChild(targetSheet, false);
				
				removeChild(_targets.get(id), false);
				removeChild(healthBars.get(id), false);
				removeChild(borderBars.get(id), false);
				removeChild(poisonStatus.get(id), true);
				removeChild(freezeStatus.get(id), false);
				
				// The sheet is still in _targetsSheets here, so its index still finds the enemy.
				CCSprite sprite= _targets.get(_targetsSheets.indexOf(targetSheet));
								
				if (currentDelayed.contains(sprite)) {
					int in = currentDelayed.indexOf(sprite);
					currentDelayed.remove(sprite);
					delayer.remove(in);
				}
				
				// Each list is trimmed at the sheet's index, which stays valid because
				// _targetsSheets itself is trimmed last.
				_targets.remove(_targetsSheets.indexOf(targetSheet));
				speeds.remove(_targetsSheets.indexOf(targetSheet));
				boolDelayed.remove(_targetsSheets.indexOf(targetSheet));
				boolPoisoned.remove(_targetsSheets.indexOf(targetSheet));
				wActions.remove(_targetsSheets.indexOf(targetSheet));
				
				targetHP.remove(_targetsSheets.indexOf(targetSheet));
				healthBars.remove(_targetsSheets.indexOf(targetSheet));
				borderBars.remove(_targetsSheets.indexOf(targetSheet));
				poisonStatus.remove(_targetsSheets.indexOf(targetSheet));
				freezeStatus.remove(_targetsSheets.indexOf(targetSheet));
									
				_targetsSheets.remove(targetSheet);
		}
		
		// The projectile and its target entry are always removed last, whether or not anything
		// died.
		removeChild(projectile, false);
		shootTarget.remove(_projectiles.indexOf(projectile));
		_projectiles.remove(projectile);
	
	}
		// REMOVING EXPLOSION ANIMATION =====================
		
		public void removeExplosion(Object sender){
			// The sheet is read from the sprite's parent before either node is removed.
			CCSprite explos = (CCSprite) sender;
			CCSpriteSheet sheet = (CCSpriteSheet) explos.getParent();
			removeChild(explos, false);
			removeChild(sheet, false);
		}
		
	/**
	 * Starts a touch: clears the tower choice and any open menu, hides every range, and if the
	 * touch is on an affordable tower button shows the grid, adds that type's preview nodes and
	 * sets its flag. Touch y is flipped from the view's top-left origin to the GL bottom-left
	 * origin.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// Initializing
		piramide = false; hut = false; estela = false; templo = false; tower = false;
		
		removeMenu();
		
		CGSize s = CCDirector.sharedDirector().displaySize();
		float y = s.getHeight();
		
		
		for(int d = 0; d < _towerRanges.size(); d++){
			_towerRanges.get(d).setVisible(false);
		}
		
		// E.g. on a 480-pixel-high display a touch at view y 460 becomes GL y 20.
		CGPoint tPoint = CGPoint.ccp(event.getX(),y-event.getY());
		CGSize eSize = CGSize.make(5, 5);
		CGRect.make(tPoint,eSize);
		
		
		
			// Each button also requires enough money: 75, 60, 90, 135 and 100, the prices
			// createTower charges.
			if(CGRect.containsPoint(btnP, tPoint) && score >= 75){
				
				// The grid is shown only while not paused.
				if(!paused) grid.setVisible(true);
				try {
					removeMenu();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				// The previews are taken off first so each is a child of this layer only once when
				// added again.
				try {
					removeChild(dragRange.get(0), false);
					removeChild(dragSprite.get(0), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
						addChild(dragRange.get(0));
						addChild(dragSprite.get(0));
		
				piramide = true;
			}
			else if (CGRect.containsPoint(btnH, tPoint) && score >= 60){
				
				if(!paused) grid.setVisible(true);
				try {
					removeMenu();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				try {
					removeChild(dragRange.get(1), false);
					removeChild(dragSprite.get(1), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
					addChild(dragRange.get(1));
					addChild(dragSprite.get(1));
			
				hut = true;
			}
			else if (CGRect.containsPoint(btnE, tPoint) && score >= 90){
			
				if(!paused) grid.setVisible(true);
				try {
					removeMenu();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				try {
					removeChild(dragRange.get(2), false);
					removeChild(dragSprite.get(2), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
					addChild(dragRange.get(2));
					addChild(dragSprite.get(2));
		
				estela = true;
			}
			else if (CGRect.containsPoint(btnTmp, tPoint) && score >= 135){
				
				if(!paused) grid.setVisible(true);
				try {
					removeMenu();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				try {
					removeChild(dragRange.get(3), false);
					removeChild(dragSprite.get(3), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
					addChild(dragRange.get(3));
					addChild(dragSprite.get(3));
			
				templo = true;
			}
			else if (CGRect.containsPoint(btnT, tPoint) && score >= 100){
		
				if(!paused) grid.setVisible(true);
				try {
					removeMenu();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				try {
					removeChild(dragRange.get(4), false);
					removeChild(dragSprite.get(4), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
					addChild(dragRange.get(4));
					addChild(dragSprite.get(4));

				tower = true;
			}
		
		// Hides the range opened by the last tower tap, if one is shown.
		try {
			if (rangeVisible){
				_towerRanges.get(currentR).setVisible(false);
				rangeVisible = false;
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}	
		
		return super.ccTouchesBegan(event);
		
	}

/**
 * While dragging and not paused: moves the chosen type's preview and range to the finger at
 * reduced opacity and tints both red when the finger is within 43.085 * scaleX of a blocked tile
 * center or over the button bar, white otherwise.
 */
@Override
public boolean ccTouchesMoved(MotionEvent event) {

		if (!paused){
			
			// convertToGL flips the view y into GL coordinates, the same flip ccTouchesBegan does
			// by hand.
			CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			
			moving = true;
			
			if (piramide) {
	
				try{
					dPlayer = dragSprite.get(0);
					
					dRange = dragRange.get(0);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				} catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			
			} else if (hut) {
				
				try{
				dPlayer = dragSprite.get(1);
				dRange = dragRange.get(1);
				
				dPlayer.setVisible(true);
				dRange.setVisible(true);
				
				dPlayer.setOpacity(120);
				dRange.setOpacity(100);
				
				dPlayer.setPosition(pos);
				dRange.setPosition(pos);
				} catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}

			} else if (estela) {
				
				try{
					
				dPlayer = dragSprite.get(2);
				dRange = dragRange.get(2);
				
				dPlayer.setVisible(true);
				dRange.setVisible(true);
				
				dPlayer.setOpacity(120);
				dRange.setOpacity(100);
				
				dPlayer.setPosition(pos);
				dRange.setPosition(pos);
				} catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}

			} else if (templo) {

				try{
				dPlayer = dragSprite.get(3);
				dRange = dragRange.get(3);
				
				dPlayer.setVisible(true);
				dRange.setVisible(true);
				
				dPlayer.setOpacity(120);
				dRange.setOpacity(100);
				
				dPlayer.setPosition(pos);
				dRange.setPosition(pos);
				} catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}

			} else if (tower) {

				try{
				dPlayer = dragSprite.get(4);
				dRange = dragRange.get(4);
				
				dPlayer.setVisible(true);
				dRange.setVisible(true);
				
				dPlayer.setOpacity(120);
				dRange.setOpacity(100);

				dPlayer.setPosition(pos);
				dRange.setPosition(pos);
				
				} catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}


			}

			// Tint the dragged tower red over an occupied tile or the options bar
			if(tower || templo || hut || piramide || estela){
				// The loop breaks at the first red match; white is set on every tile that passes,
				// so the preview stays white only when no tile and no bar check turned it red.
				for(int e =0; e<tiles.size() && moving; e++){
	
				if(CGPoint.ccpDistance(tiles.get(e).origin, pos)<=43.085*scaleX && tileOccupied.get(e)){
					try{
						dPlayer.setColor(reddy);
						dRange.setColor(reddy);
						
					} catch (NullPointerException g){
						g.printStackTrace();
					}
					
						break;
	
					} else if (CGRect.containsPoint(options,pos)) {
	
					try{
						dPlayer.setColor(reddy);
						dRange.setColor(reddy);}
					
					catch (NullPointerException g){
						g.printStackTrace();
					}
						
						break;
	
				} else {
					try{
						dPlayer.setColor(white);
						dRange.setColor(white);
						}
					
					
					catch (NullPointerException i){
						i.printStackTrace();
					}
					
				}
			}
			}
		}
		
		
		return super.ccTouchesMoved(event);
	
}

/**
 * Ends a touch when not paused: hides the grid and previews, then either opens a tower's menu when
 * no tower button started this touch and the finger lifts on a tower, or places the dragged type
 * on the nearest free tile unless the drop is on the button bar or money ran short. Every path
 * returns true.
 */
@Override
public boolean ccTouchesEnded(MotionEvent event) {
	
	
	if (!paused){
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float winY = winSize.getHeight();
		
		// True when the touch was released over the options bar
		boolean dentroBarra = false;
		
		// Flipped to GL y for the button bar test.
		CGPoint pO = CGPoint.ccp(event.getX(), winY - event.getY());
		
		if (CGRect.containsPoint(options, pO)){dentroBarra = true;}
			
			grid.setVisible(false);
			
			// The preview tint is reset only after createTower has run, since dPlayer and dRange
			// are set by the first drag.
			if(createDelete){
				try{
				dPlayer.setColor(white);
				dRange.setColor(white);

				} catch(NullPointerException g){
					g.printStackTrace();
				}
			
		}
			moving = false;
			
			try{
				dPlayer.setVisible(false);
				dRange.setVisible(false);
			} catch(NullPointerException e){
				e.printStackTrace();
			}

		if(rangeVisible){
			try{
				_towerRanges.get(currentR).setVisible(false);
			} catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			rangeVisible = false;

		}
		
		
		// Checks the tap against each tower's rect, in _towers order.
		for(int r =0; r<_towers.size(); r++){
			
			CGRect tRect = rectTowers.get(r);
		
			tileOccupied.get(r).booleanValue();

				CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());
				
				// A tap on a tower counts only when no tower button started this touch.
				if(CGRect.containsPoint(tRect, tPoint) && !estela && !templo && !tower && !hut && !piramide){

					rangeVisible = true;
					try{

						_towerRanges.get(r).setVisible(true);
						_towerRanges.get(r).setScaleX(scaleX);
						// The range is shown with scaleX on both axes so it is drawn as a circle.
						_towerRanges.get(r).setScaleY(scaleX);
					
						// A tap on a tower while a menu is open only closes that menu.
						if(upMenu){
							try{
								removeMenu();
								upMenu = false;
								return true;
							} catch (NullPointerException e){
								e.printStackTrace();
								
							}
						}
						// Remembered for upgradeTower and exitUpgrade, which find the tower's
						// index from it.
						temporaryRange = _towerRanges.get(r);
						temporaryTower = _towers.get(r);
	
						_towerRanges.get(r).setOpacity(100);
						cR = r;
						currentR = r;
						
						showMenu(temporaryTower);
						
						return true;
					} catch(IndexOutOfBoundsException e){
						e.printStackTrace();
						return true;
					}
				}
		}
		// Money is checked again at release, using the same threshold as the button.
		if (piramide && !dentroBarra && score >= 75) {
			
			// The previews are detached without cleanup so the next drag can reuse them.
			dragRange.get(0).removeFromParentAndCleanup(false);
			dragSprite.get(0).removeFromParentAndCleanup(false);
			

			
			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			CCSprite piramide = createTower(location);
			try{
			piramide.setScaleX(scaleX);
			piramide.setScaleY(scaleY);
			} catch (NullPointerException e){
				e.printStackTrace();
			}

			// Only when a tile was found: the range, tap rect and list entries are added together
			// so _towers, _towerRanges and rectTowers stay aligned.
			if(!ocupado){

				Context context = CCDirector.sharedDirector().getActivity();
				
				if(sound){
										
					SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}
				
				// Each placed tower gets its own range sprite, hidden until the tower is tapped.
				rangeSprite = CCSprite.sprite("rangopiramide1.png");
				
				rangeSprite.setPosition(piramide.getPosition());
				rangeSprite.setVisible(false);

				
				CGSize sizeTower = CGSize.make(60, 60);
				CGPoint rectPos = CGPoint.make(piramide.getPosition().x-(piramide.getContentSize().width/2)*scaleX, piramide.getPosition().y-(piramide.getContentSize().height/2)*scaleY);
				CGRect rectTower = CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);
				
				_towers.add(piramide);
				_towerRanges.add(rangeSprite);

				addChild(piramide);
				addChild(rangeSprite);
				
				// Each type's shoot method is scheduled once, when its first tower is placed, and
				// then serves all towers of that type.
				if (!p){
					schedule("shootPiramide", 0.650000f);
					p = true;
				}
			}
		} else if (hut && !dentroBarra && score >= 60) {
			
			dragRange.get(1).removeFromParentAndCleanup(false);
			dragSprite.get(1).removeFromParentAndCleanup(false);
			

			
			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			CCSprite hut = createTower(location);
			try{
				hut.setScaleX(scaleX);
				hut.setScaleY(scaleY);	} catch (NullPointerException e){
					e.printStackTrace();
			
				
			}

			if(!ocupado){
				
				Context context = CCDirector.sharedDirector().getActivity();
				
				if(sound){
					
					SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}

				rangeSprite = CCSprite.sprite("rangohut1.png");
				
				rangeSprite.setPosition(hut.getPosition());
				rangeSprite.setVisible(false);

				CGSize sizeTower = CGSize.make(60, 60);
				CGPoint rectPos = CGPoint.make(hut.getPosition().x-(hut.getContentSize().width/2)*scaleX, hut.getPosition().y-(hut.getContentSize().height/2)*scaleY);
				CGRect rectTower = CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				
				
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);

				_towers.add(hut);
				_towerRanges.add(rangeSprite);

				addChild(hut);

				addChild(rangeSprite);
				
				if (!h){
					schedule("shootHut", 0.390000f);
					h = true;
				}
			}
		} else if (estela && !dentroBarra && score >= 90) {
			
			dragRange.get(2).removeFromParentAndCleanup(false);
			dragSprite.get(2).removeFromParentAndCleanup(false);
			

			
			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			CCSprite estela = createTower(location);
			try{
				estela.setScaleX(scaleX);
				estela.setScaleY(scaleY);	} catch (NullPointerException e){
					e.printStackTrace();
			
				
			}
			
			if(!ocupado){
				
				Context context = CCDirector.sharedDirector().getActivity();
				
				if(sound){
										
					SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}

				rangeSprite = CCSprite.sprite("rangoestela1.png");

				rangeSprite.setPosition(estela.getPosition());
				rangeSprite.setVisible(false);

				CGSize sizeTower = CGSize.make(60, 60);
				CGPoint rectPos = CGPoint.make(estela.getPosition().x-(estela.getContentSize().width/2)*scaleX, estela.getPosition().y-(estela.getContentSize().height/2)*scaleY);
				CGRect rectTower = CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);
				
				_towers.add(estela);
				_towerRanges.add(rangeSprite);
				
				// The estela tower goes into the sheet createTower made for it rather than onto
				// this layer.
				try{
					
				estela1Sheet.addChild(estela);
				addChild(rangeSprite);
				} catch(NullPointerException e){
					e.printStackTrace();
				}

				
				if (!this.e){
					schedule("shootEstela", 0.550000f);

					this.e = true;
				}
			}

		} else if (templo && !dentroBarra && score >= 135) {
			
			dragRange.get(3).removeFromParentAndCleanup(false);
			dragSprite.get(3).removeFromParentAndCleanup(false);
			

			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			CCSprite templo = createTower(location);
			try{
				templo.setScaleX(scaleX);
				templo.setScaleY(scaleY);	} catch (NullPointerException e){
					e.printStackTrace();
			
				
			}
			
			if(!ocupado){
				
				
				Context context = CCDirector.sharedDirector().getActivity();
				
				if(sound){
										
					SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}

				rangeSprite = CCSprite.sprite("rangopiramide4.png");
				
				rangeSprite.setPosition(templo.getPosition());
				rangeSprite.setVisible(false);

				CGSize sizeTower = CGSize.make(60, 60);
				CGPoint rectPos = CGPoint.make(templo.getPosition().x-(templo.getContentSize().width/2)*scaleX, templo.getPosition().y-(templo.getContentSize().height/2)*scaleY);
				CGRect rectTower = CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);
				
				_towers.add(templo);
				_towerRanges.add(rangeSprite);

				addChild(templo);

				addChild(rangeSprite);
				
				if (!to){
					schedule("shootTemplo", 1.040000f);
					to = true;

				}
			}
		
		} else if (tower && !dentroBarra && score >= 100) {
			
			dragRange.get(4).removeFromParentAndCleanup(false);
			dragSprite.get(4).removeFromParentAndCleanup(false);
			

			
			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			CCSprite tower = createTower(location);
			try{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);	} catch (NullPointerException e){
					e.printStackTrace();
			
				
			}

			if(!ocupado){
				
				Context context = CCDirector.sharedDirector().getActivity();
				
				if(sound){
										
					SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}
				
				
				rangeSprite = CCSprite.sprite("rangotemplo4.png");

				rangeSprite.setPosition(tower.getPosition());
				rangeSprite.setVisible(false);

				
				CGSize sizeTower = CGSize.make(60, 60);
				CGPoint rectPos = CGPoint.make(tower.getPosition().x-(tower.getContentSize().width/2)*scaleX, tower.getPosition().y-(tower.getContentSize().height/2)*scaleY);
				CGRect rectTower = CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				
				
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);
				
				_towers.add(tower);
				_towerRanges.add(rangeSprite);

				addChild(tower);
				addChild(rangeSprite);
				
				if(!t){
				schedule("shootTorre", 0.780000f);
				
				t = true;
				}
			}
		}

		}
		// Cleared at the end of each touch that reaches here, so the next placement starts fresh.
		ocupado = false;
		return true;
	
}

/**
 * Opens the tower menu: a background at the tower, an upgrade button whose image names the price
 * and a sell button whose image names the refund, both looked up from the tower's tag. The buttons
 * go above and below the tower, or beside it near screen edges, and menu carries the tower's tag
 * for update().
 */
public void showMenu(CCSprite mytower){

	upgradeMenu = CCSprite.sprite("upgrade.png");
	upgradeMenu.setScaleX(scaleX);
	upgradeMenu.setScaleY(scaleY);
	upgradeMenu.setPosition(mytower.getPosition());


	addChild(upgradeMenu, 1000);
	
	// E.g. a level-1 piramide, tag 1000, shows upg115 and xup45: upgrading costs 115 and selling
	// refunds 45. Maxed towers keep the last price only to name the disabled image.
	switch (mytower.getTag()){
	case 1000:
		cost = 115;
		gain = 45;
		break;
	case 1001:
		cost = 165;
		gain = 105;
		break;
	case 1002:
		cost = 245;
		gain = 205;
		break;
	case 1003:
		cost = 245;
		gain = 345;
		break;
	case 2000:
		cost = 100;
		gain = 30;
		break;	
	case 2001:
		cost = 150;
		gain = 90;
		break;
	case 2002:
		cost = 230;
		gain = 190;
		break;
	case 2003:
		cost = 230;
		gain = 330;
		break;
	case 3000:
		cost = 150;
		gain = 50;
		break;
	case 3001:
		cost = 230;
		gain = 140;
		break;
	case 3002:
		cost = 310;
		gain = 290;
		break;
	case 3003:
		cost = 310;
		gain = 390;
		break;
	case 4000:
		cost = 160;
		gain = 60;
		break;		
	case 4001:
		cost = 240;
		gain = 150;
		break;
	case 4002:
		cost = 320;
		gain = 300;
		break;
	case 4003:
		cost = 320;
		gain = 400;
		break;
	case 5000:
		cost = 230;
		gain = 65;
		break;
	case 5001:
		cost = 330;
		gain = 200;
		break;
	case 5002:
		cost = 420;
		gain = 390;
		break;
	case 5003:
		cost = 420;
		gain = 630;
		break;
	}
	
	// Disables the upgrade button if this particular tower can't be upgraded again
		if(mytower.getTag() == 1003 || mytower.getTag() == 2003 || mytower.getTag() == 3003 || mytower.getTag() == 4003 || mytower.getTag() == 5003){
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);

			
			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);
		} else {
			
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);

			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			
			// Disables the upgrade button if it's not affordable
			if(score < cost){
				upg.setIsEnabled(false);
			}
			
			menu = CCMenu.menu(upg);

		}
		
		CGSize winSize = CCDirector.sharedDirector().winSize();
		float xUpg = upgradeMenu.getPosition().x;
		float yUpg = upgradeMenu.getPosition().y;
		
		
		
		CGPoint locationUp = CGPoint.ccp(xUpg, yUpg+(upgradeMenu.getContentSize().height/2)*scaleY);
		CGPoint locationDown = CGPoint.ccp(xUpg, yUpg-(upgradeMenu.getContentSize().height/2)*scaleY);
		
		// Place the two buttons beside the tower instead of above/below it near the screen edges
		if(yUpg <=  tiles.get(6).origin.y && xUpg <=  tiles.get(6).origin.x){
		
			// Tile 6 is the bottom-left tile and tile 90 the bottom-right, so these tests find the
			// bottom-row corners. Bottom-left moves the sell button to the right of the tower.
			locationDown = CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
			
		} else if(yUpg <= tiles.get(6).origin.y && xUpg >= tiles.get(90).origin.x){
			
			
			// Bottom-right moves the sell button to the left.
			locationDown = CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
		} else if(yUpg >= winSize.height - mytower.getContentSize().height*1.5*scaleY && xUpg <= mytower.getContentSize().width*1.5*scaleX){
			// Top-left, within 1.5 tower sizes of the top and left edges: the upgrade button moves
			// to the right.
			locationUp = CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);			
		} else if(yUpg >= winSize.height - mytower.getContentSize().height*1.5*scaleY && xUpg >= winSize.width - mytower.getContentSize().width*1.5*scaleX){

			// Top-right: the upgrade button moves to the left.
			locationUp = CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);

		} else if(yUpg <= tiles.get(6).origin.y && xUpg > tiles.get(6).origin.x && xUpg < tiles.get(90).origin.x){

			// Bottom row between the corners: upgrade on the left and sell on the right.
			locationUp = CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
		
		} else if(yUpg >= winSize.height - mytower.getContentSize().height*1.5*scaleY &&  xUpg > mytower.getContentSize().width*1.5*scaleX  && xUpg < winSize.width - mytower.getContentSize().width*1.5*scaleX){

			// Top strip between the corners: the same side-by-side layout.
			locationUp = CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
		
		} else {
			// Elsewhere the buttons go above and below the tower.
			locationUp = CGPoint.ccp(xUpg, yUpg+(upgradeMenu.getContentSize().height/2)*scaleY);
			locationDown = CGPoint.ccp(xUpg, yUpg-(upgradeMenu.getContentSize().height/2)*scaleY);
		}
		
		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);
		// update() reads this tag every frame to look up the upgrade price.
		menu.setTag(mytower.getTag());
	
	addChild(menu, 1001);
	addChild(menu2, 1001);

	
	upMenu = true;
	
	}

	 /**
	  * Removes the menu nodes and hides the last selected range; before any tower was tapped
	  * temporaryRange is null, the exception is caught and printed, and upMenu keeps its value.
	  */
	 public void removeMenu() {
		try
		{
			 this.removeChild(this.upgradeMenu,false);
			 this.removeChild(this.menu,false);
			 this.removeChild(this.menu2,false);
			 temporaryRange.setVisible(false);
			 upMenu = false;
		}
		catch (NullPointerException e)
	    {
	        e.printStackTrace();
	    }
	 }
	/**
	 * Replaces the selected tower with its next level when score covers cost: builds the new
	 * sprite and range from the tag, places them where the old ones were at the same list index,
	 * removes the old nodes, shows a floating minus label and takes the cost. Estela levels come
	 * from sheetMaker and go into their new sheet.
	 */
	public void upgradeTower(Object sender) {
		upgraded++;
		this.removeChild(this.upgradeMenu,false);
		this.removeChild(this.menu,false);
		this.removeChild(this.menu2,false);
		temporaryRange.setVisible(false);
		// The index comes from the tower saved when its menu opened.
		int index = _towers.indexOf(temporaryTower);
		CCSpriteSheet sheet = null;
		CCSprite currentRange = _towerRanges.get(index);
		CCSprite currentTower = _towers.get(index);
		CCSprite tower = null;
		CCSprite range = null;
		boolean stl = false;
		// Nothing changes when score is below cost.
		if (score >= cost) {
			switch(currentTower.getTag())
			{
			case 1000:
				tower = CCSprite.sprite("piramide2.png");
		    	// Each upgrade raises the tag by one, from level 0 to 3.
		    	tower.setTag(1001);
		    	range = CCSprite.sprite("rangopiramide2.png");
			break;
			case 1001:
				tower = CCSprite.sprite("piramide3.png");
		    	range = CCSprite.sprite("rangopiramide3.png");
		    	tower.setTag(1002);
			break;
			case 1002:
				tower = CCSprite.sprite("piramide4.png");
		    	range = CCSprite.sprite("rangopiramide4.png");
		    	tower.setTag(1003);
			break;
			case 2000:
				tower = CCSprite.sprite("hut2.png");
		    	tower.setTag(2001);
		    	range = CCSprite.sprite("rangohut2.png");
		    break;
			case 2001:
				tower = CCSprite.sprite("hut3.png");
		    	range = CCSprite.sprite("rangohut3.png");
				tower.setTag(2002);
			break;
			case 2002:
				tower = CCSprite.sprite("hut4.png");
		    	range = CCSprite.sprite("rangohut4.png");
				tower.setTag(2003);
			break;
			case 3000:
				sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");
				// Each estela level uses its own sheet with its own frame size and count.
				tower =sheetMaker(44.541F, 55.000F, sheet, 3001, 8);
				range = CCSprite.sprite("rangoestela2.png");
				stl = true;
			break;
			case 3001:
				sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png");
				tower =sheetMaker(46.000F, 58.000F,sheet, 3002, 9);
				stl = true;
				range = CCSprite.sprite("rangoestela3.png");
			break;
			case 3002:
				sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
				tower =sheetMaker(30.000F, 61.000F, sheet, 3003, 7);
				range = CCSprite.sprite("rangoestela4.png");
				stl = true;
			break;
			case 4000:
				tower = CCSprite.sprite("tower2.png");
		    	tower.setTag(4001);
		    	range = CCSprite.sprite("rangotorre2.png");
		    break;
			case 4001:
				tower = CCSprite.sprite("tower3.png");
		    	range = CCSprite.sprite("rangotorre3.png");
				tower.setTag(4002);
			break;
			case 4002:
				tower = CCSprite.sprite("tower4.png");
		    	range = CCSprite.sprite("rangotorre4.png");
				tower.setTag(4003);
			break;
			case 5000:
				tower = CCSprite.sprite("templo2.png");
		    	tower.setTag(5001);
		    	range = CCSprite.sprite("rangotemplo2.png");
		    break;
			case 5001:
				tower = CCSprite.sprite("templo3.png");
		    	range = CCSprite.sprite("rangotemplo3.png");
				tower.setTag(5002);
			break;
			case 5002:
				tower = CCSprite.sprite("templo4.png");
		    	range = CCSprite.sprite("rangotemplo4.png");
				tower.setTag(5003);
			break;
			}
			tower.setPosition(currentTower.getPosition());
			range.setPosition(currentRange.getPosition());		
			range.setOpacity(100);
			range.setVisible(false);
			// For estela towers the parent is the tower's own sheet, which this call takes off the
			// layer.
			this.removeChild(currentTower.getParent(),false);
			this.removeChild(currentTower,false);
			this.removeChild(currentRange, false);
			if (stl){
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				sheet.addChild(tower);
			}
			else{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				this.addChild(tower);
			}
			this.addChild(range);
			
			// Set in place, so _towers and _towerRanges keep their alignment; rectTowers needs no
			// change because the position is the same.
			_towers.set(index, tower);
			_towerRanges.set(index, range);
			CCLabelAtlas minusScore = CCLabelAtlas.label("0",
					"minusscore.png", 16, 24, '.');
			
			minusScore.setString(cost+"");
			
			minusScore.setPosition(CGPoint.ccp(
					tower.getPosition().x - 5, tower.getPosition().y));
			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			
				cacaosito.setPosition(CGPoint.ccp(
						tower.getPosition().x - 5 + minusScore.getContentSize().width * 1.2f*scaleX,
						tower.getPosition().y + cacaosito.getContentSize().height / 2 *scaleY));
			
			actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(
					tower.getPosition().x - 5, tower.getPosition().y + 10));
			actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(
					tower.getPosition().x + -5 + minusScore.getContentSize().width * 1.2f*scaleX,
					tower.getPosition().y + 10 + cacaosito.getContentSize().height / 2 *scaleY));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");

			CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
			actions2.setTag(-777777777);

			minusScore.runAction(actions);
			cacaosito.runAction(actions2);
			minusScore.setScaleX(scaleX);
			minusScore.setScaleY(scaleY);
			cacaosito.setScaleX(scaleX);
			cacaosito.setScaleY(scaleY);
			this.addChild(cacaosito, 999999999);
			this.addChild(minusScore);
			
			// Money is taken after the label is built, and cost is set to 0 for the next menu.
			score -= cost;
			scoreLabel.setString(score + "");
			cost = 0;
		}
	}
	/**
	 * Sells the selected tower: frees its tile, refunds the amount showMenu displayed for its tag,
	 * removes its node and its entry from _towers, _towerRanges and rectTowers, and closes the
	 * menu. E.g. a level-2 piramide cost 75 + 115 = 190 and refunds 105.
	 */
	public void exitUpgrade(Object sender) {
		selled++;
		int index = _towers.indexOf(temporaryTower);
		CCSprite towerDelete = _towers.get(index);
		for (int t=0;t<tiles.size();t++){
			CGRect tile = tiles.get(t);
			if (CGRect.containsPoint(tile,towerDelete.getPosition())){
				tileOccupied.set(t, false);
				break;
			}
		}
		int tag= towerDelete.getTag();
		switch (tag){
			case 1000:
				score += 45;
				scoreLabel.setString(score + "");
			break;
			case 1001:
				score += 105;
				scoreLabel.setString(score + "");
			break;
			case 1002:
				score += 205;
				scoreLabel.setString(score + "");
			break;
			case 1003:
				score += 345;
				scoreLabel.setString(score + "");
			break;
			case 2000:
				score += 30;
				scoreLabel.setString(score + "");
			break;
			case 2001:
				score += 90;
				scoreLabel.setString(score + "");
			break;
			case 2002:
				score += 190;
				scoreLabel.setString(score + "");
			break;
			case 2003:
				score += 330;
				scoreLabel.setString(score + "");
			break;
			case 3000:
				score += 50;
				scoreLabel.setString(score + "");
			break;
			case 3001:
				score += 140;
				scoreLabel.setString(score + "");
			break;
			case 3002:
				score += 290;
				scoreLabel.setString(score + "");
			break;
			case 3003:
				score += 390;
				scoreLabel.setString(score + "");
			break;
			case 4000:
				score += 60;
				scoreLabel.setString(score + "");
			break;
			case 4001:
				score += 150;
				scoreLabel.setString(score + "");
			break;
			case 4002:
				score += 300;
				scoreLabel.setString(score + "");
			break;
			case 4003:
				score += 400;
				scoreLabel.setString(score + "");
			break;
			case 5000:
				score += 65;
				scoreLabel.setString(score + "");
			break;
			case 5001:
				score += 200;
				scoreLabel.setString(score + "");
			break;
			case 5002:
				score += 390;
				scoreLabel.setString(score + "");
			break;
			case 5003:
				score += 630;
				scoreLabel.setString(score + "");
			break;
		}
		
	// stela towers live inside their own sprite sheet, so the sheet is removed
	if ((tag>=3000)&&(tag<=3004)){
		this.removeChild(towerDelete.getParent(),false);
	}
	else this.removeChild(towerDelete,false);
		// The three lists drop the same index, keeping them aligned.
		_towers.remove(index);
		_towerRanges.remove(index);
		rectTowers.remove(index);
		
		this.removeChild(this.upgradeMenu,false);
		this.removeChild(this.menu,false);
		this.removeChild(this.menu2,false);
		temporaryRange.setVisible(false);
	}
	/**
	 * Per frame: caps survival spawns, sets the wave flags from defeated, keeps the director
	 * paused while the pause overlay is up, opens the pause menu when the stored exit flag
	 * appears, keeps bars and icons above their enemies, and enables the upgrade button once money
	 * covers it.
	 */
	public void update(float delta) {
		
		// In survival spawning stops once waveEnemy equals 20 per wave reached, e.g. after the
		// 60th spawn in wave 3.
		if(survival)if (waveEnemy==survivalWave*20){
			
			this.unschedule("gameLogic");
		}
	
		// Flags follow defeated in bands of 20; from 181 on no band matches and the flags keep
		// their last values.
		if(defeated<20){
			wave1=true;wave2=false;wave3=false;wave4=false;wave5=false;wave6=false;wave7=false;wave8=false;wave9=false;wave10=false;
		}
		else if (defeated>=20&&defeated<40){
			wave1=false;wave2=true;wave3=false;wave4=false;wave5=false;wave6=false;wave7=false;wave8=false;wave9=false;wave10=false;
		}
		else if (defeated>=40&&defeated<60){
			wave1=false;wave2=false;wave3=true;wave4=false;wave5=false;wave6=false;wave7=false;wave8=false;wave9=false;wave10=false;
		}
		else if (defeated>=60&&defeated<80){
			wave1=false;wave2=false;wave3=false;wave4=true;wave5=false;wave6=false;wave7=false;wave8=false;wave9=false;wave10=false;
		}
		else if (defeated>=80&&defeated<100){
			wave1=false;wave2=false;wave3=false;wave4=false;wave5=true;wave6=false;wave7=false;wave8=false;wave9=false;wave10=false;
		}
		else if (defeated>=100&&defeated<120){
			wave1=false;wave2=false;wave3=false;wave4=false;wave5=false;wave6=true;wave7=false;wave8=false;wave9=false;wave10=false;
		}
		else if (defeated>=120&&defeated<140){
			wave1=false;wave2=false;wave3=false;wave4=false;wave5=false;wave6=false;wave7=true;wave8=false;wave9=false;wave10=false;
		}
		else if (defeated>=140&&defeated<160){
			wave1=false;wave2=false;wave3=false;wave4=false;wave5=false;wave6=false;wave7=false;wave8=true;wave9=false;wave10=false;
		}
		else if (defeated>=160&&defeated<180){
			wave1=false;wave2=false;wave3=false;wave4=false;wave5=false;wave6=false;wave7=false;wave8=false;wave9=true;wave10=false;
		}
		else if (defeated>=180&&defeated<181){
			wave1=false;wave2=false;wave3=false;wave4=false;wave5=false;wave6=false;wave7=false;wave8=false;wave9=false;wave10=true;
		}
		
		if(paused && !back && !exiting)CCDirector.sharedDirector().pause();
		
		// The exit flag is read from preferences every frame; this class only ever stores false
		// into it.
		Boolean ex =CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0).getBoolean("exit", false);
		// Not before the first countdown tick and not once the stage is complete at 181 defeats.
		if(ex && loaded && defeated!=181){
			
			pauseMenu();
			back =true;
		}
		CGPoint timePos =CGPoint.ccp(timerMenu.getPosition().x - timeNextWave.getContentSize().width / 2	* scaleX,
     			timerMenu.getPosition().y - timeNextWave.getContentSize().height / 2	* scaleY);
		timeNextWave.setPosition(timePos);
		for (int p=0;p<_targets.size();p++){
			CCProgressTimer healthBar =healthBars.get(p);
			CCSprite border = borderBars.get(p);
			CCSprite target = _targets.get(p);
			CCSprite poison = poisonStatus.get(p);
			CCSprite freeze = freezeStatus.get(p);
			// The bar sits just above the sprite's top edge with the border on it; the poison icon
			// goes near the bar's right end and the freeze icon further left, both one bar height
			// higher.
			healthBar.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height/2
					*scaleY+healthBar.getContentSize().height/2*scaleY));
			border.setPosition(healthBar.getPosition());
			poison.setPosition(
					border.getPosition().x + (border.getContentSize().width / 2 - poison.getContentSize().width)*scaleX, 
					border.getPosition().y + border.getContentSize().height*scaleY);
			freeze.setPosition(border.getPosition().x + (border.getContentSize().width / 2 
					-
					poison.getContentSize().width*2.5f)*scaleX,
					border.getPosition().y + border.getContentSize().height*scaleY);
		}
		if (upMenu){
			
			// Same price table as showMenu, keyed by the tag showMenu put on menu.
			int tag = menu.getTag();
			switch(tag){
			case 1000:
				cost = 115;
				break;
			case 1001:
				cost = 165;
			break;
			case 1002:
				cost = 245;
			break;
			case 1003:
				cost = 245;
		    break;
			case 2000:
				cost = 100;
			break;
			case 2001:
				cost = 150;
			break;
			case 2002:
				cost = 230;
			break;
			case 2003:
				cost = 230;
			break;
			case 3000:
				cost = 150;
			break;
			case 3001:
				cost = 230;
			break;
			case 3002:
				cost = 310;
			break;
			case 3003:
				cost = 310;
			break;
			case 4000:
				cost = 160;	
			break;
			case 4001:
				cost = 240;
			break;
			case 4002:
				cost = 320;
			break;
			case 4003:
				cost = 320;
			break;
			case 5000:
				cost = 230;
			break;
			case 5001:
				cost = 330;
			break;
			case 5002:
				cost = 420;
			break;
			case 5003:
				cost = 420;
			break;
			}
			// This only enables: a button disabled for lack of money turns on when score reaches
			// cost, and level-3 towers are switched back off each frame.
			if (score>=cost){ 
				upg.setIsEnabled(true);
				// fully upgraded towers cannot be upgraded further
				if ((tag==1003)||(tag==2003)||(tag==3003)||(tag==4003)||(tag==5003)){
					upg.setIsEnabled(false);
				}
			}
		}
	}
	/**
	 * Animation callback that removes a finished floating score label.
	 */
	public void removeScoreTag(Object sender) {
		CCLabelAtlas label = (CCLabelAtlas) sender;
		this.removeChild(label, false);

	}
	public void removeCacaosito(Object sender){
		CCSprite cacaosin =(CCSprite) sender;
		this.removeChild(cacaosin, false);
		
	}

    /**
     * Shown when the 181st enemy is gone: computes the final score from lives, towers standing,
     * sales, upgrades and leftover money, stores it per difficulty when it beats the saved best,
     * shows a rating at 19400 and 15400, the score and retry, next and menu buttons, and unlocks
     * level 2.
     */
    public void completedMenu(){    			//Menu
        
    	SharedPreferences settings = (((CCDirector.sharedDirector())).getActivity()).getSharedPreferences("BALAM", 0);
        int fScore = 0;
        
        if(easy){
        	// E.g. easy with 20 lives, 6 towers, 1 sale, 4 upgrades and 300 money: 19980 - 666 -
        	// 55 + 220 + 150 = 19629, which reaches the top rating.
        	fScore = life*999 - _towers.size()*111 - selled*55 + upgraded*55 + score/2;
        	
        	int lastScore = settings.getInt("l1e", 0);
    		
    		if(fScore > lastScore){
    			SharedPreferences.Editor editor = settings.edit();
    		    editor.putInt("l1e", fScore);
    		    editor.commit();
    		}
    		
        }else if(normal){
        	// Normal charges less per tower and sale than easy.
        	fScore = life*999 - _towers.size()*80 - selled*40 + upgraded*55 + score/2;
        	
        	int lastScore = settings.getInt("l1n", 0);
    		
    		if(fScore > lastScore){
    			SharedPreferences.Editor editor = settings.edit();
    		    editor.putInt("l1n", fScore);
    		    editor.commit();
    		}
    		
        }else if(hard){
        	// Hard charges the least per tower and sale.
        	fScore = life*999 - _towers.size()*40 - selled*25 + upgraded*55 + score/2;
        	
        	int lastScore = settings.getInt("l1h", 0);
    		
    		if(fScore > lastScore){
    			SharedPreferences.Editor editor = settings.edit();
    		    editor.putInt("l1h", fScore);
    		    editor.commit();
    		}
        }
        
        // Uses the same tags as the pause overlays so the nodes can be removed by tag.
        CCColorLayer bgBlack = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
        bgBlack.setOpacity(100);
        this.addChild(bgBlack, 1000000000, colorTag);
       
        if(english){
        	CCSprite back = CCSprite.sprite("lc.png");
        	back.setScaleX(scaleX);
        	back.setScaleY(scaleY);
       	 	back.setPosition(windowSize.width / 2, windowSize.height / 2);
        	this.addChild(back, 1000000001, pauseTag);
        	
        	// The rating thresholds are the same for every difficulty.
        	if( fScore >= 19400 ){
         	   CCSprite excelent = CCSprite.sprite("excellent.png");
         	   excelent.setScaleX(scaleX);
         	   excelent.setScaleY(scaleY);
         	   excelent.setPosition(windowSize.width / 2, 307*scaleY);
         	   this.addChild(excelent, 1000000002);
         	   
         	   CCSprite caracol = CCSprite.sprite("3gold.png");
         	   caracol.setScaleX(scaleX);
         	   caracol.setScaleY(scaleY);
         	   caracol.setPosition(windowSize.width / 2, 261*scaleY);
         	   this.addChild(caracol, 1000000002);
         	   
         	}else if( fScore >= 15400){
         		CCSprite excelent = CCSprite.sprite("great.png");
         	   excelent.setScaleX(scaleX);
         	   excelent.setScaleY(scaleY);
         	   excelent.setPosition(windowSize.width / 2, 307*scaleY);
         	   this.addChild(excelent, 1000000002);
         	   
         	   CCSprite caracol = CCSprite.sprite("2gold.png");
         	   caracol.setScaleX(scaleX);
         	   caracol.setScaleY(scaleY);
         	   caracol.setPosition(windowSize.width / 2, 261*scaleY);
         	   this.addChild(caracol, 1000000002);
         	   
         	}else{
         		CCSprite excelent = CCSprite.sprite("good.png");
         	   excelent.setScaleX(scaleX);
         	   excelent.setScaleY(scaleY);
         	   excelent.setPosition(windowSize.width / 2, 307*scaleY);
         	   this.addChild(excelent, 1000000002);
         	   
         	   CCSprite caracol = CCSprite.sprite("gold.png");
         	   caracol.setScaleX(scaleX);
         	   caracol.setScaleY(scaleY);
         	   caracol.setPosition(windowSize.width / 2, 261*scaleY);
         	   this.addChild(caracol, 1000000002);
         	   
         	}
        	 
         }else if(spanish){
        	 
        	 CCSprite back = CCSprite.sprite("nivelcompleto.png");
        	 back.setScaleX(scaleX);
        	 back.setScaleY(scaleY);
        	 back.setPosition(windowSize.width / 2, windowSize.height / 2);
        	 this.addChild(back, 1000000001, pauseTag);
        	 
        	 if( fScore >= 19400 ){
        		CCSprite excelent = CCSprite.sprite("excelente.png");
        	   excelent.setScaleX(scaleX);
        	   excelent.setScaleY(scaleY);
        	   excelent.setPosition(windowSize.width / 2, 307*scaleY);
        	   this.addChild(excelent, 1000000002);
        	   
        	   CCSprite caracol = CCSprite.sprite("3gold.png");
        	   caracol.setScaleX(scaleX);
        	   caracol.setScaleY(scaleY);
        	   caracol.setPosition(windowSize.width / 2, 261*scaleY);
        	   this.addChild(caracol, 1000000002);
        	   
        	}else if( fScore >= 15400){
        		CCSprite excelent = CCSprite.sprite("genial.png");
        	   excelent.setScaleX(scaleX);
        	   excelent.setScaleY(scaleY);
        	   excelent.setPosition(windowSize.width / 2, 307*scaleY);
        	   this.addChild(excelent, 1000000002);
           
        	   CCSprite caracol = CCSprite.sprite("2gold.png");
        	   caracol.setScaleX(scaleX);
        	   caracol.setScaleY(scaleY);
        	   caracol.setPosition(windowSize.width / 2, 261*scaleY);
        	   this.addChild(caracol, 1000000002);
           
        	}else{
        		CCSprite excelent = CCSprite.sprite("bien.png");
        	   excelent.setScaleX(scaleX);
        	   excelent.setScaleY(scaleY);
        	   excelent.setPosition(windowSize.width / 2, 307*scaleY);
        	   this.addChild(excelent, 1000000002);
           
        	   CCSprite caracol = CCSprite.sprite("gold.png");
        	   caracol.setScaleX(scaleX);
        	   caracol.setScaleY(scaleY);
        	   caracol.setPosition(windowSize.width / 2, 261*scaleY);
        	   this.addChild(caracol, 1000000002);
        	 }
         }
        
        String score = "0";
    	CCLabelAtlas endScore = CCLabelAtlas.label(score, "nmbs.png", 17, 26, '.');
        endScore.setString(fScore+"");
        // Centered using the label's width once the score string is set.
        endScore.setPosition(windowSize.width / 2 - endScore.getWidth()/2*scaleX, 231*scaleY);
        endScore.setScaleX(scaleX);
        endScore.setScaleY(scaleY);
	 	  
        this.addChild(endScore, 1000000003);
        
        CCSprite menuButton = CCSprite.sprite("btnexitpause.png");
        CCSprite nextButton = CCSprite.sprite("next.png");
        CCSprite retryButton = CCSprite.sprite("btnrestart.png");
	        
	    CCMenuItemSprite menu = CCMenuItemSprite.item(menuButton, menuButton, this, "exit");
   	 	CCMenuItemSprite next = CCMenuItemSprite.item(nextButton, nextButton, this, "nextLevel");
   	 	CCMenuItemSprite retry = CCMenuItemSprite.item(retryButton, retryButton, this, "restartLevel");

        
   	 	menu.setScaleX(scaleX);
        menu.setScaleY(scaleY);
        next.setScaleX(scaleX);
        next.setScaleY(scaleY);
        retry.setScaleX(scaleX);
        retry.setScaleY(scaleY);
	 	  
        // Buttons from left to right: retry, next stage, main menu.
        CCMenuItem[] menuItems = {retry, next, menu};
        CCMenu menuskey = CCMenu.menu(menuItems);
        menuskey.alignItemsHorizontally(10*scaleX);
        menuskey.setPosition(windowSize.width / 2, 190*scaleY);
        
        this.addChild(menuskey, 1000000002, menuTag);

        SharedPreferences.Editor editor = settings.edit();
	 	// Level 2 is unlocked on every completion, whatever the rating.
	 	editor.putBoolean("lvl2", true);
	 	editor.commit();
	 	  
	}
    
    /**
     * Applies one hit to the enemy at targetIndex according to the projectile's tag: piramide,
     * hut, templo and tower shots do fixed damage per level, tower shots may also poison, and
     * estela shots do no damage but slow. Templo shots splash onto nearby enemies and return
     * before the single-target path.
     */
    public void lowerHealth(int targetIndex, CCSprite generator){ //Lower target's HP
    	
    	float tPercentage;
    	int currhp;
    	float damageCaused = 0;
    	
    	CCProgressTimer tHealth = healthBars.get(targetIndex);
    	
    	switch (generator.getTag()) {
    	case 1000:
    		damageCaused = 9;
    		break;
    	case 1001:
    		damageCaused = 15;
    		break;
    	case 1002:
    		damageCaused = 21;
    		break;
    	case 1003:
    		damageCaused = 27;
    		break;
    	case 2000:
    		damageCaused = 5;
    		break;
    	case 2001:
    		damageCaused = 10;
    		break;
    	case 2002:
    		damageCaused = 15;
    		break;
    	case 2003:
    		damageCaused = 20;
    		break;
    	case 3000:
    		// Only an enemy not already slowed gets an entry, a freeze icon, a blue tint and rate
    		// 0.5; spriteDelayer sets 0.6 on its next tick. Slow lengths are 10, 12, 14 and 16
    		// ticks by level, and a repeat hit does not extend one.
    		CCSprite delayedSprite = _targets.get(targetIndex);
    	 	if(!currentDelayed.contains(delayedSprite)){
    	 		CCSprite frozen = freezeStatus.get(targetIndex);
    	 		frozen.setVisible(true);
    	 		delayedSprite.setColor(bluey);
    	 		currentDelayed.add(delayedSprite);
    	 		delayer.add(10);
    	 		CCSpeed tempSpd = speeds.get(targetIndex);
    	 		tempSpd.setSpeed(0.5f);
    	 		speeds.set(targetIndex, tempSpd);
    	    }
    	 	
    	 	// The slow tick is scheduled once for the whole layer.
    	 	if(!delayerOn){
 			    schedule("spriteDelayer",1);
 			    delayerOn = true;
 	    	}
    		break;
    	case 3001:
    		CCSprite delayedSprite1 = _targets.get(targetIndex);
    	 	if(!currentDelayed.contains(delayedSprite1)){
    	 		CCSprite frozen = freezeStatus.get(targetIndex);
    	 		frozen.setVisible(true);
    	 		delayedSprite1.setColor(bluey);
    	 		currentDelayed.add(delayedSprite1);
    	 		delayer.add(12);
    	 		CCSpeed tempSpd = speeds.get(targetIndex);
    	 		tempSpd.setSpeed(0.5f);
    	 		speeds.set(targetIndex, tempSpd);
    	    }
    	 	
    	 	if(!delayerOn){
 			    schedule("spriteDelayer",1);
 			    delayerOn = true;
 	    	}
    		break;
    	case 3002:
    		CCSprite delayedSprite2 = _targets.get(targetIndex);
    	 	if(!currentDelayed.contains(delayedSprite2)){
    	 		CCSprite frozen = freezeStatus.get(targetIndex);
    	 		frozen.setVisible(true);
    	 		delayedSprite2.setColor(bluey);
    	 		currentDelayed.add(delayedSprite2);
    	 		delayer.add(14);
    	 		CCSpeed tempSpd = speeds.get(targetIndex);
    	 		tempSpd.setSpeed(0.5f);
    	 		speeds.set(targetIndex, tempSpd);
    	    }
    	 	
    	 	if(!delayerOn){
 			    schedule("spriteDelayer",1);
 			    delayerOn = true;
 	    	}
    		break;
    	case 3003:
    		CCSprite delayedSprite3 = _targets.get(targetIndex);
    	 	if(!currentDelayed.contains(delayedSprite3)){
    	 		CCSprite frozen = freezeStatus.get(targetIndex);
    	 		frozen.setVisible(true);
    	 		delayedSprite3.setColor(bluey);
    	 		currentDelayed.add(delayedSprite3);
    	 		delayer.add(16);
    	 		CCSpeed tempSpd = speeds.get(targetIndex);
    	 		tempSpd.setSpeed(0.5f);
    	 		speeds.set(targetIndex, tempSpd);
    	    }
    	 	
    	 	if(!delayerOn){
 			    schedule("spriteDelayer",1);
 			    delayerOn = true;
 	    	}
    		break;
    	case 5000:
    		damageCaused = 6;
    		break;
    	case 5001:
    		damageCaused = 12;
    		break;
    	case 5002:
    		damageCaused = 18;
    		break;
    	case 5003:
    		damageCaused = 24;
    		break;
    	case 4000:
    		damageCaused = 4;
    		// Poison chance grows by level: a roll of 0 to 9 out of 70, 60, 50 or 40 poisons for
    		// 5, 7, 9 or 12 ticks.
    		int P1 = (int) Math.floor(Math.random()*70);
    		if(P1 <= 9){
    			CCSprite toxic = poisonStatus.get(targetIndex);
    			toxic.setVisible(true);
    			CCSprite poisonedSprite = _targets.get(targetIndex);
    			poisonedSprite.setColor(greeny);
        	 	// A repeat poison resets the counter rather than stacking.
        	 	if(currentPoisoned.contains(poisonedSprite)){
        	 		int indexPoisoned = currentPoisoned.indexOf(poisonedSprite);
        	 		
        	 		poisoner.set(indexPoisoned, 5);
        	 	}else{
        	 		currentPoisoned.add(poisonedSprite);
            	 	poisoner.add(5);
        	 	}
    		 	
        	 	if(!poisonerOn){
        	 		schedule("spritePoisoner",1);
        	 		poisonerOn = true;
        	 	}
       	    }
        	break;
    	case 4001:
    		int P2 = (int) Math.floor(Math.random()*60);
    		if(P2 <= 9){
    			CCSprite toxic = poisonStatus.get(targetIndex);
    			toxic.setVisible(true);
    			CCSprite poisonedSprite = _targets.get(targetIndex);
    			poisonedSprite.setColor(greeny);
        	 	if(currentPoisoned.contains(poisonedSprite)){
        	 		int indexPoisoned = currentPoisoned.indexOf(poisonedSprite);
        	 		
        	 		poisoner.set(indexPoisoned, 7);
        	 	}else{
        	 		currentPoisoned.add(poisonedSprite);
            	 	poisoner.add(7);
        	 	}
    		 	
        	 	if(!poisonerOn){
        	 		schedule("spritePoisoner",1);
        	 		poisonerOn = true;
        	 	}
       	    }
        	damageCaused = 8;
        	break;
    	case 4002:
    		int P3 = (int) Math.floor(Math.random()*50);
    		if(P3 <= 9){
    			CCSprite toxic = poisonStatus.get(targetIndex);
    			toxic.setVisible(true);
    			CCSprite poisonedSprite = _targets.get(targetIndex);
    			poisonedSprite.setColor(greeny);
        	 	if(currentPoisoned.contains(poisonedSprite)){
        	 		int indexPoisoned = currentPoisoned.indexOf(poisonedSprite);
        	 		
        	 		poisoner.set(indexPoisoned, 9);
        	 	}else{
        	 		currentPoisoned.add(poisonedSprite);
            	 	poisoner.add(9);
        	 	}
    		 	
        	 	if(!poisonerOn){
        	 		schedule("spritePoisoner",1);
        	 		poisonerOn = true;
        	 	}
       	    }
    		damageCaused = 12;
    	    break;
    	case 4003:
    		int P4 = (int) Math.floor(Math.random()*40);
    		if(P4 <= 9){
    			CCSprite toxic = poisonStatus.get(targetIndex);
    			toxic.setVisible(true);
    			CCSprite poisonedSprite = _targets.get(targetIndex);
    			poisonedSprite.setColor(greeny);
        	 	if(currentPoisoned.contains(poisonedSprite)){
        	 		int indexPoisoned = currentPoisoned.indexOf(poisonedSprite);
        	 		
        	 		poisoner.set(indexPoisoned, 12);
        	 	}else{
        	 		currentPoisoned.add(poisonedSprite);
            	 	poisoner.add(12);
        	 	}
    		
        	 	if(!poisonerOn){
        	 		schedule("spritePoisoner",1);
        	 		poisonerOn = true;
        	 	}
       	    }
    		
    		damageCaused = 16;
    		break;
		}
    	
    	// Splash damage: hits every target near the struck one, within the tower's range radius
    	if(generator.getTag()<= 5004 && generator.getTag()>= 5000){
    		// Splash radius is half the width of a hut range image picked by templo level; level 3
    		// reuses the level-2 image.
    		CCSprite collision;
    		
    		if(generator.getTag() == 5000){
    			collision = CCSprite.sprite("rangohut1.png");
    		}else if(generator.getTag() == 5001){
    			collision = CCSprite.sprite("rangohut2.png");
    		}else if(generator.getTag() == 5002){
    			collision = CCSprite.sprite("rangohut3.png");
    		}else if(generator.getTag() == 5003){
    			collision = CCSprite.sprite("rangohut3.png");
    		}else{
    			collision = null;
    		}
    		float explosion = collision.getContentSize().width / 2 * scaleX;
    		float dist;
    		CCSprite trg;
    		int tryIndex;
    		int endIndex;
    		
    		trg = _targets.get(targetIndex);
    		// Only list neighbours are tested: indexes targetIndex-3 to +3, clamped to the list,
    		// e.g. index 1 of 4 enemies tests 0 to 3. The struck enemy is at distance 0, so it is
    		// always included.
    		tryIndex = targetIndex - 3;
    		endIndex = targetIndex + 3;
    		
    		if(tryIndex < 0){tryIndex=0;}
    		if(endIndex >= _targets.size() ){endIndex= _targets.size()-1;}
    		
    		for(int t = tryIndex; t<= endIndex; t++){
    			CCSprite _target= _targets.get(t);
    			CGPoint trgPosition = trg.getPosition();
    			CGPoint _trgPosition = _target.getPosition();
    			dist =	CGPoint.ccpDistance(trgPosition, _trgPosition);
    			
        		if(dist <= explosion){
        		 	multiTargets.add(_target);
        		}
    		}
    		
    		for(int m = 0; m < multiTargets.size(); m++ ){
    			int indexT = _targets.indexOf(multiTargets.get(m));
    			currhp = targetHP.get(indexT);
    			CCProgressTimer multiHealth = healthBars.get(indexT);
    			float currPercentage = multiHealth.getPercentage();
    			int hp = (int)(currhp - damageCaused);
    			if (hp <= 0) {
    				hp = 0;
    			}
    			// The bar is scaled by the HP ratio, e.g. 30 HP at 100% hit for 6 gives 24 HP and
    			// 80%; at or below 50% the bar turns orange and at or below 20% red.
    			tPercentage = (hp*currPercentage)/currhp;
    			
    			if(tPercentage<= 50 && tPercentage> 20){
    		    	CCSprite orangeHP = CCSprite.sprite("vida2.png");
    		    	multiHealth.setSprite(orangeHP);
    		    }else if(tPercentage<=20){
    		    	CCSprite redHP = CCSprite.sprite("vida3.png");
    		    	multiHealth.setSprite(redHP);
    		    }
   			 
    			multiHealth.setPercentage(tPercentage);
    			targetHP.set(indexT, hp);
    		}
    	
    		// Returning here keeps the struck enemy from being damaged a second time below.
    		return;
    	}
    	
    	// estela shots skip damage entirely.
    	if(generator.getTag()!= 3000 && generator.getTag()!= 3001 &&generator.getTag()!= 3002 && generator.getTag()!= 3003){
    	
	    	currhp = targetHP.get(targetIndex);
			float currPercentage = tHealth.getPercentage();
			int hp = (int)(currhp - damageCaused);
	    	// HP is floored at 0, which sets the bar to 0, the value shootMoveFinished checks for
	    	// a kill.
	    	if (hp < 0) {
	    		hp = 0;
	    	}
	    	tPercentage = (hp*currPercentage)/currhp;
			 
	        if(tPercentage<= 50 && tPercentage> 20){
		    	CCSprite orangeHP = CCSprite.sprite("vida2.png");
		    	tHealth.setSprite(orangeHP);
		    }else if(tPercentage<=20){
		    	CCSprite redHP = CCSprite.sprite("vida3.png");
		    	tHealth.setSprite(redHP);
		    }
			 
			tHealth.setPercentage(tPercentage);
			targetHP.set(targetIndex, hp);
    	}
		
    }
    
    /**
     * Ticks once a second for slowed enemies: the first tick swaps the walk for a slower one;
     * while the counter is above 0 the rate is 0.6 and the tint blue; at 0 the rate, animation and
     * tint return to normal and the entry is dropped. Then every counter falls by one, so a slow
     * of 10 ends on the eleventh tick.
     */
    public void spriteDelayer(float dt){
    	CCRepeatForever walkAction;

    	
    	for(int i=0; i < currentDelayed.size(); i++){
    		CCSprite target = currentDelayed.get(i);
    		int del = delayer.get(i);
    		int index = 0;
    		CCSpeed speed = null;
    		boolean justDelayed = false;
    		
    		try{
    		 // An enemy already gone gives -1 here and the exception from the list lookup is
    		 // caught.
    		 index = _targets.indexOf(target);
    		 healthBars.get(index).setVisible(true);
    		 speed = speeds.get(index);
    		 speed.setSpeed(0.6f);
    		 speeds.set(index, speed);
    		 justDelayed = boolDelayed.get(index);
    		} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
    		
    		// Slower frame delays: xaneke 0.091 s, xanekeRojo and azteca about 0.076 s, boss about
    		// 0.167 s instead of the normal values.
    		if(!justDelayed){
    			try{
        			target.stopAction(wActions.get(index));
    			} catch (ArrayIndexOutOfBoundsException e) {
    				e.printStackTrace();
        		}
    			
    			CCAnimation move = null;
       	 		
       	 		switch (target.getTag()) {
       	 			case 100:
       	 				move = CCAnimation.animation("running", 0.091f, frames1);
       	 				break;
       	 			case 101:
       	 				move = CCAnimation.animation("running", 0.07583333f, frames2);
       	 				break;
       	 			case 102:
       	 				move = CCAnimation.animation("running", 0.07583333f, frames4);
       	 				break;
       	 			case 103:
       	 				move = CCAnimation.animation("running", 0.16666666f, frames3);
       	 				break;

       			}
       	 		walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
    			target.runAction(walkAction);
    			justDelayed = true;
    			try{
        			wActions.set(index, walkAction); 
        			boolDelayed.set(index, justDelayed);
    			} catch (ArrayIndexOutOfBoundsException e) {
    				e.printStackTrace();
        		}
    		}
    		
    		// Above 0 the enemy stays blue.
    		if(del > 0){
    			target.setColor(bluey);
    		}else{
				 if(boolPoisoned.get(index)){
					 target.setColor(greeny);
				 }else if(!boolPoisoned.get(index)){
					 target.setColor(white);
				 }
				 
				 // Speed rate 1 restores normal movement for the current leg, and the step
				 // callbacks carry it on.
				 try{
			    	 CCSprite frozen = freezeStatus.get(index);
				     frozen.setVisible(false);
			         speed.setSpeed(1);
			         speeds.set(index, speed);
				 } catch (NullPointerException e) {
		    			e.printStackTrace();
		    	}

				 
				 // The normal walk delays are restored, matching the spawn methods.
				 if(justDelayed){
					 try{
						 target.stopAction(wActions.get(index));
	        		} catch (ArrayIndexOutOfBoundsException e) {
	        			e.printStackTrace();
	        		}
					 
					 CCAnimation move = null;
					 
					 switch (target.getTag()) {
		   	 			case 100:
		   	 				move = CCAnimation.animation("running", 0.0455f, frames1);
		   	 				break;
		   	 			case 101:
		   	 				move = CCAnimation.animation("running", 0.0455f, frames2);
		   	 				break;
		   	 			case 102:
		   	 				move = CCAnimation.animation("running", 0.0455f, frames4);
		   	 				break;
		   	 			case 103:
		   	 				move = CCAnimation.animation("running", 0.1f, frames3);
		   	 				break;

		 			}
					 
					walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
					try{
						target.runAction(walkAction);
	        		} catch (ArrayIndexOutOfBoundsException e) {
	        			e.printStackTrace();
	        		}
					justDelayed = false;
					try{
		    		wActions.set(index, walkAction); 
		    		boolDelayed.set(index, justDelayed);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				 }
				 
				 currentDelayed.remove(i);
		    	 delayer.remove(i);
    		}
    	}
    	
    	// Counters fall after handling, so an entry added this second first runs with its full
    	// count.
    	for(int i=0; i < currentDelayed.size(); i++){
    		try{
    			int del = delayer.get(i);
    			del--;
    			delayer.set(i, del);
    		} catch (ArrayIndexOutOfBoundsException e) {
    			e.printStackTrace();
    		}
    	}
    }

	/**
	 * Ticks once a second for poisoned enemies: while the counter is above 0 it takes 2 HP and
	 * scales the bar, and when HP drops to 0 it shows the reward and removes the enemy like a
	 * projectile kill. HP of 3 to 5 ends the poison early, and at a counter of 0 the tint returns
	 * to blue or white and the entry is dropped.
	 */
	public void spritePoisoner(float dt){
		for(int slot=0;slot<currentPoisoned.size();slot++){
			CCSprite target=null;
			int index = 0;
			int del = 0;
			try{
				target=currentPoisoned.get(slot);
				// An entry whose enemy is gone gives index -1.
				del=(int)poisoner.get(slot);
				index=_targets.indexOf(target);
			}catch(IndexOutOfBoundsException ex){
				ex.printStackTrace();
			}
			
			if(del>0){
				
				try{
					target.setColor(greeny);
				}catch(ArrayIndexOutOfBoundsException ex){
					ex.printStackTrace();
				}
				try{
					CCProgressTimer health = healthBars.get(index);
					float currhp = targetHP.get(index);
					float currPercentage=healthBars.get(index).getPercentage();
					// Poison does 2 HP per tick, e.g. 9 ticks take up to 18 HP.
					int hp = (int)(currhp-2);
					
					// low health: the poison effect ends
					if(currhp>=3 && currhp<=5 ){
						// The poison ends here, but this tick's 2 HP is still applied below.
						if(boolDelayed.get(index)){
							target.setColor(bluey);
						}else if(!boolDelayed.get(index)){
							target.setColor(white);
						}
						currentPoisoned.remove(slot);
						poisoner.remove(slot);
						poisonStatus.get(index).setVisible(false);
					}
					// Poison killed the enemy: the same reward, count and removal steps as
					// shootMoveFinished.
					if(hp<=0){
						if(boolDelayed.get(index)){
							target.setColor(bluey);
						}else if(!boolDelayed.get(index)){
							target.setColor(white);
						}
						currentPoisoned.remove(slot);
						poisoner.remove(slot);		
						poisonStatus.get(index).setVisible(false);
						ArrayList<CCSpriteSheet> targetsToDelete = new  ArrayList<CCSpriteSheet>();
						
						int tag = target.getTag();
						CCLabelAtlas plusScore = CCLabelAtlas.label("0","fps_g.png",16,24,'.');	
						if(tag == 100){
							plusScore.setString("3");
						}else if(tag == 101){
							plusScore.setString("6");
						}else if(tag == 102){
							plusScore.setString("6");
						}else if(tag == 104){
							plusScore.setString("9");
						}else if(tag == 105){
							plusScore.setString("9");
						}else if(tag == 107){
							plusScore.setString("18");
						}else if(tag == 109){
							plusScore.setString("9");
						}else if(tag == 110){
							plusScore.setString("12");
						}else if(tag == 112){
							plusScore.setString("12");
						}else if(tag == 113){
							plusScore.setString("12");
						}else if(tag == 114){
							plusScore.setString("15");
						}else if(tag == 116){
							plusScore.setString("15");
						}else if(tag == 117){
							plusScore.setString("12");
						}else if(tag == 119){
							plusScore.setString("15");
						}else if(tag == 120){
							plusScore.setString("15");
						}else if(tag == 122){
							plusScore.setString("15");
						}else if(tag == 124){
							plusScore.setString("18");
						}else if(tag == 125){
							plusScore.setString("15");
						}else if(tag == 126){
							plusScore.setString("24");
						}else if(tag == 129){
							plusScore.setString("24");
						}else if(tag == 130){
							plusScore.setString("24");
						}else if(tag == 131){
							plusScore.setString("28");
						}else if(tag == 133){
							plusScore.setString("32");
						}else if(tag == 134){
							plusScore.setString("28");
						}
								
						plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5,target.getPosition().y));
						CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
						cacaosito.setPosition((target.getPosition().x-5)+(plusScore.getContentSize().width*1.25f*scaleX),target.getPosition().y+(cacaosito.getContentSize().height/2*scaleY));
										
						actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5, target.getPosition().y+10));
						actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
						CCSequence actions = CCSequence.actions(actionMove,actionMoveDone);
						actions.setTag(-777777777);
						
						CCMoveTo actionMove2 =  CCMoveTo.action(0.5f, CGPoint.ccp((target.getPosition().x-5)+(plusScore.getContentSize().width*1.25f*scaleX), target.getPosition().y+10+(cacaosito.getContentSize().height/2*scaleY)));
						CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
						CCSequence actions2 = CCSequence.actions(actionMove2,actionMoveDone2);
						actions2.setTag(-777777777);
						
						plusScore.runAction(actions);
						cacaosito.runAction(actions2);
						plusScore.setScaleX(scaleX); plusScore.setScaleY(scaleY);
						cacaosito.setScaleX(scaleX); cacaosito.setScaleY(scaleY);
						this.addChild(plusScore,999999999);
						this.addChild(cacaosito,999999999);
						// Collected by sheet, so the removal below finds the enemy's index through
						// it.
						targetsToDelete.add(_targetsSheets.get(index));
						for (CCSpriteSheet targetSheet: targetsToDelete){
							int id = _targetsSheets.indexOf(targetSheet);
							int tags = _targets.get(id).getTag();
							if(tags == 100){
								score += 3;
							}else if(tags == 101){
								score += 6;
							}else if(tags == 102){
								score += 6;
							}else if(tags == 104){
								score += 9;
							}else if(tags == 105){
								score += 9;
							}else if(tags == 107){
								score += 18;
							}else if(tags == 109){
								score += 9;
							}else if(tags == 110){
								score += 12;
							}else if(tags == 112){
								score += 12;
							}else if(tags == 113){
								score += 12;
							}else if(tags == 114){
								score += 15;
							}else if(tags == 116){
								score += 15;
							}else if(tags == 117){
								score += 12;
							}else if(tags == 119){
								score += 15;
							}else if(tags == 120){
								score += 15;
							}else if(tags == 122){
								score += 15;
							}else if(tags == 124){
								score += 18;
							}else if(tags == 125){
								score += 15;
							}else if(tags == 126){
								score += 24;
							}else if(tags == 129){
								score += 24;
							}else if(tags == 130){
								score += 24;
							}else if(tags == 131){
								score += 28;
							}else if(tags == 133){
								score += 32;
							}else if(tags == 134){
								score += 28;
							}
								killed++;
							
							scoreLabel.setString(""+score);
									
							defeated++;
							if(!survival){
								if(defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180||defeated==200){
									timer = 0;
									counter = 1;
									
									this.unschedule("gameLogic");
									this.schedule("timer",1.0f);
								}	if(defeated==181){completedMenu();
							}
							}else if(survival && defeated%20 ==0 ){
								timer = 0;
								this.unschedule("gameLogic");
								this.schedule("timer",1.0f);
							}
							
							removeChild(targetSheet,false);
							removeChild(_targets.get(id),false);
							removeChild(healthBars.get(id),false);
							removeChild(borderBars.get(id),false);
							removeChild(poisonStatus.get(id),true);
							removeChild(freezeStatus.get(id),false);
							CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
							
							if(currentDelayed.contains(sprite)){
								int in = currentDelayed.indexOf(sprite);
								
								currentDelayed.remove(sprite);
								delayer.remove(in);
							}	
							_targets.remove(_targetsSheets.indexOf(targetSheet));
							speeds.remove(_targetsSheets.indexOf(targetSheet));
							boolDelayed.remove(_targetsSheets.indexOf(targetSheet));
							boolPoisoned.remove(_targetsSheets.indexOf(targetSheet));
							wActions.remove(_targetsSheets.indexOf(targetSheet));
							targetHP.remove(_targetsSheets.indexOf(targetSheet));
							healthBars.remove(_targetsSheets.indexOf(targetSheet));
							borderBars.remove(_targetsSheets.indexOf(targetSheet));
							poisonStatus.remove(_targetsSheets.indexOf(targetSheet));
							freezeStatus.remove(_targetsSheets.indexOf(targetSheet));
							_targetsSheets.remove(targetSheet);		
						}	
						// continue skips the bar update, since the enemy's lists are already
						// trimmed.
						continue;
						}						
					// Same HP-ratio scaling and bar colors as lowerHealth.
					float percentage=hp*currPercentage/currhp;
					if(percentage <=50 && percentage>20){
						health.setSprite(CCSprite.sprite("vida2.png"));
					}else if(percentage <=20){
						health.setSprite(CCSprite.sprite("vida3.png"));
					}
					health.setPercentage(percentage);
					targetHP.set(index,hp);
					}catch(IndexOutOfBoundsException ex){
						ex.printStackTrace();
				}
			}else{	
				// Counter expired: tint back to blue when still slowed, white otherwise, and the
				// poison icon hidden.
				try{
					if(boolDelayed.get(index)){
						target.setColor(bluey);
					}else if(!boolDelayed.get(index)){
						target.setColor(white);
					}
					poisonStatus.get(index).setVisible(false);

				}catch(IndexOutOfBoundsException ex){
					ex.printStackTrace();
				}
				currentPoisoned.remove(slot);
				poisoner.remove(slot);
				// Stepping back makes the loop handle the entry that shifted into this slot.
				slot--;}}
		
		// Remaining counters fall by one after this second's damage.
		for(int slot=0;slot<currentPoisoned.size();slot++){
			try{
				int del=(int)poisoner.get(slot);
				del--;
				poisoner.set(slot,del);
			}catch(ArrayIndexOutOfBoundsException ex){
				ex.printStackTrace();
			}
		}
	}
}
