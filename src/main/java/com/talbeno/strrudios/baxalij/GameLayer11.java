/*
 * Runs one tower-defence level on a cocos2d colour layer scaled from an 800x480 design size, with
 * a 13-by-7 tile grid, a fixed enemy route, five buildable tower types and a HUD. Scheduled
 * selectors drive play: timer counts down between waves, gameLogic spawns at most one enemy per
 * second through waves or survival, each shoot method fires for its tower type, and update
 * refreshes wave flags, overlay positions and the upgrade button every frame. Enemies walk the
 * route through a chain of CCCallFuncN step methods and leave through spriteMoveFinished. Hits go
 * through shootMoveFinished and lowerHealth, and slow and poison timers tick in spriteDelayer and
 * spritePoisoner. Score doubles as build money, and settings, progress and best results live in
 * the "BALAM" shared preferences.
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
 * The game layer. Keeps the sprites, sprite sheets, animations, menus, colours,
 * flags, counters and tower and wave state of a running game.
 *
 * Game layer for level 11. The constructor sets up the background and grid,
 * the tile rectangles, towers and buttons, score, health and wave labels,
 * and the difficulty values read from preferences.
 *
 * Level 11 game layer.
 *
 * Cocos2d layer that spawns the level's enemies wave by wave and fires projectiles from the placed
 * towers. Every per-enemy list is appended in the same order, so one index refers to the same
 * enemy in all of them.
 *
 * Tower-defence layer: every per-enemy list (_targets, _targetsSheets, healthBars, borderBars,
 * poisonStatus, freezeStatus, speeds, wActions, targetHP, boolDelayed, boolPoisoned) is kept
 * index-aligned, so element i of each belongs to the same enemy.
 *
 * Game layer that tracks towers, enemies and score. Tower tags encode type and level: thousands
 * digit is the type (1 to 5), last digit the level (0 to 3), so 1000 is a level-one pyramid and
 * 1003 its top level.
 *
 * Game layer. The code here handles the periodic updates for delayed (frozen) and poisoned
 * sprites: their animation, tint colour, health bar, score popups and removal of defeated targets.
 */
public class GameLayer11 extends CCColorLayer {

	protected CCSprite background;
	protected CCSprite projectile;
	protected CCSprite player;
	protected CCSprite dPlayer;
	protected CCSprite explos;

	protected CCAnimation tAnimation;
	protected CCAnimation explosion;

	/**
	 * Each spawn method overwrites its field with the walk animation it just created. The
	 * per-enemy copy that spriteDelayer later stops and replaces is the one stored in wActions.
	 */
	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction3;
	protected CCRepeatForever walkAction4;
	protected CCRepeatForever walkAction5;

	/**
	 * Holds the sheet of the latest templo explosion. Each hit creates a new one, and
	 * removeExplosion finds the sheet through the explosion sprite's parent rather than through
	 * this field.
	 */
	protected CCSpriteSheet exp;
	/**
	 * Reassigned on every spawn of that enemy type, so after the call it refers only to the newest
	 * enemy's sheet. The per-enemy sheets are kept in _targetsSheets.
	 */
	protected CCSpriteSheet ranR;
	protected CCSpriteSheet zom;
	protected CCSpriteSheet xanZom;
	protected CCSpriteSheet coyZom;
	protected CCSpriteSheet jin;
	/**
	 * Created by createTower when an estela is placed. ccTouchesEnded then adds the new tower
	 * sprite to it, because a sprite built from a sheet's frames is drawn as a child of that
	 * sheet.
	 */
	protected CCSpriteSheet estela1Sheet;

	/**
	 * Tower and range picked by the last tap on a placed tower. upgradeTower and exitUpgrade act
	 * on temporaryTower, and removeMenu and both handlers hide temporaryRange.
	 */
	protected CCSprite temporaryTower;
	protected CCSprite rangeSprite;
	protected CCSprite dRange;
	protected CCSprite temporaryRange;

	protected CCSprite upgradeMenu;

	/**
	 * Set by update from the defeated count; after update has run, exactly one is true while
	 * defeated is below 281. waves() spawns only when the matching flag and the spawned count
	 * waveEnemy fall in the same 20-enemy band.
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
	protected boolean wave13 = false;
	protected boolean wave14 = false;
	protected boolean wave15 = false;
	/**
	 * Guard so that spriteDelayer is scheduled only once, by the first slowing hit. Nothing here
	 * resets it, so the selector keeps running every second after that.
	 */
	protected boolean delayerOn = false;
	/**
	 * Set by the first timer tick. update checks the "exit" preference only after this, so the
	 * pause menu cannot open before the first countdown has started.
	 */
	protected boolean loaded = false;
	/**
	 * False until the first wave starts, so the first wave uses the base enemy HP. Every later
	 * wave start multiplies the HP values by plusHP.
	 */
	protected boolean gameStarted = false;

	// determine the game mode: survival (true) or waves
	protected boolean survival = false;

	/**
	 * Index into _towerRanges of the range shown by the last tower tap. The touch handlers hide it
	 * again while rangeVisible is set.
	 */
	protected int currentR = 0;
											// (false)
	// count of targets defeated
	protected int defeated = 0;
	/**
	 * Incremented at each wave start by timer or timerSkip. Survival stops spawning once waveEnemy
	 * reaches survivalWave*20, and the saved survival best is survivalWave-1.
	 */
	protected int survivalWave = 0;
	/**
	 * upgraded and selled count upgrades and sales. completedMenu adds 55 per upgrade and
	 * subtracts a difficulty-dependent amount per sale.
	 */
	protected int upgraded = 0;
	protected int selled = 0;

	/**
	 * Position within a mixed wave, starting at 1. The wave methods compare it to pick the enemy
	 * type and increment it per spawn, and it goes back to 1 when a wave ends in wave mode.
	 */
	protected int counter = 1;
	protected int full = 10;
	/**
	 * Player health. Escaped enemies reduce it in spriteMoveFinished, and 0 or less ends the
	 * level. completedMenu scores 999 or 1111 points per remaining unit.
	 */
	protected int life = 20;
	//Torre
	protected boolean t = false;
	//Estela
	protected boolean e = false;
	//Pirámide
	protected boolean p = false;
	//Bohio
	protected boolean h = false;
	//Templo
	protected boolean to = false;

	/**
	 * Set once the matching frames list is built, so later spawns of that type reuse the cached
	 * frames instead of appending them again. f1 goes with frames1 and ranaRoja, f2 with
	 * coyoteZombie, f3 with jinete, f4 with zombie and f5 with xanekeZombie.
	 */
	protected boolean f1filled = false;
	protected boolean f2filled = false;
	protected boolean f3filled = false;
	protected boolean f4filled = false;
	protected boolean f5filled = false;

	protected int x = 0;
	/**
	 * Lowered alongside life in spriteMoveFinished by the same amounts.
	 */
	protected int tagLife = 10;
	// score
	protected int score = 360;
	protected boolean c = false;
	protected boolean cc = false;
	/**
	 * These flags record which building the player is dragging. ccTouchesBegan clears them all and
	 * sets at most one from the tapped button. createTower and the touch handlers read them to
	 * choose the sprite, tag, cost and shooter.
	 */
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	/**
	 * True while a placed tower's range is on display, so the next touch hides
	 * _towerRanges.get(currentR).
	 */
	protected boolean rangeVisible = false;
	protected int cR = 0;
	protected float damage = 25f;

	protected int bg = 1;

	protected boolean getGame = false;
    /**
     * True while the upgrade and sell buttons from showMenu are on screen. update re-evaluates the
     * upgrade button only then, and a tap on a tower while this is set just closes the menu.
     */
    protected boolean upMenu = false;
	/**
	 * Base time unit of the route. Each leg's move lasts a multiple of this value, read when the
	 * leg starts rather than stored per enemy. Spawning ranaRoja or xanekeZombie sets it to 1.3,
	 * and spawning jinete sets it to 2.0.
	 */
	protected float actualDuration = 1.3f;

	// number of targets killed
	protected int killed = 0;

	/**
	 * speedDbl and speedTrp record the game speed picked with the speed toggle. doubleSpeed cycles
	 * them and re-applies the matching time scale after a pause.
	 */
	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	protected boolean paused = false;
	/**
	 * Set by createTower so ccTouchesEnded knows a drag preview exists and resets its tint.
	 */
	protected boolean createDelete = false;
	/**
	 * Set when update opens the pause menu because the "exit" preference was true. doubleSpeed and
	 * exit clear it and write the preference back to false.
	 */
	protected boolean back = false;
	/**
	 * Tints: reddy marks an invalid drop position, bluey a slowed enemy, greeny a poisoned one,
	 * and white the normal look.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);

	protected CCMenuItemSprite upg = null;

	/**
	 * menu holds the upgrade button and menu2 the sell button built by showMenu. update reads
	 * menu's tag to find the selected tower's type and level.
	 */
	protected CCMenu menu;
	protected CCMenu menu2;

	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);

	CCSpeed speed;

    //GUARDADO DE TODO LO "VIVO" EN UN ARRAY
	static float scaleX;
	/**
	 * Static so that both scene() and the constructor can set them. Each is the display size
	 * divided by the 800x480 design size, and every size and offset below multiplies design units
	 * by them.
	 */
	static float scaleY;

	protected boolean moving = false;
	protected boolean alternate = false;
	/**
	 * Set by createTower when no free tile lies close enough to the drop point. The placement
	 * branches in ccTouchesEnded then add nothing, and the flag is cleared at the end of
	 * ccTouchesEnded.
	 */
	protected boolean ocupado = false;
	/**
	 * Search state for createTower: the smallest distance found so far and its tile index. Both
	 * start at 999 and go back to 999 after a successful placement, so 999 in tc means no tile
	 * matched.
	 */
	protected float mDist = 999f;
	/**
	 * Radius of the tower the current shoot method is handling, in screen units: half the range
	 * sprite's width times scaleX.
	 */
	protected float distance;
	protected int tc = 999;
	protected boolean poisonerOn = false;

	/**
	 * Score returned when selling the selected tower. showMenu sets it by tag and uses it in the
	 * file name of the sell button image.
	 */
	int gain;
	
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	/**
	 * Design size the layouts were made for; scaleX and scaleY are the display size divided by
	 * these.
	 */
	private static final int screenX = 800;
	private static final int screenY = 480;

	/**
	 * Tags for pause and dialog overlays. removeChildByTag with menuTag, colorTag and pauseTag
	 * removes the menu, dark backing and title added by pauseMenu, backMenu or completedMenu.
	 */
	protected int menuTag = 88888888;
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	
	/**
	 * Number of enemies spawned so far, incremented by registerEnemy. waves() picks the wave from
	 * it in bands of 20, and in survival update stops spawning when it equals survivalWave*20.
	 */
	protected int waveEnemy = 0;
	/**
	 * Seconds elapsed in the current between-wave countdown. The wave starts when it reaches 10,
	 * and a finished wave resets it to 0.
	 */
	protected int timer = 0;

	/**
	 * Price of the next upgrade for the selected tower. showMenu sets it, and update sets it again
	 * each frame while the menu is open. upgradeTower spends it and sets it to 0.
	 */
	protected int cost = 0;
	protected boolean soundEnabled = true;
	/**
	 * Set by exit. update re-pauses the director for a paused game only while neither back nor
	 * exiting is set.
	 */
	protected boolean exiting = false;
	// z-order for the enemy sprite sheets
	/**
	 * Keep this sentinel above any real index or order used for comparison, or a real entry could
	 * be mistaken for the empty state.
	 * Z-order given to each new enemy and its overlays. It goes down by one per registered enemy,
	 * so newer enemies draw beneath older ones.
	 */
	protected int orderOut = 999;

	/**
	 * Array of sprites representing targets (enemies)
	 * Parallel to _targetsSheets, targetHP, boolDelayed, boolPoisoned, healthBars, borderBars,
	 * poisonStatus, freezeStatus and wActions. Adding to or removing from one without the others
	 * breaks the index link between them.
	 */
	protected ArrayList<CCSprite> _targets;

	// target sprite sheets
	protected ArrayList<CCSpriteSheet> _targetsSheets;

	/**
	 * shootTarget and _projectiles are appended together by the shoot methods, so the projectile
	 * at index i was fired at the enemy at index i of shootTarget. shootMoveFinished removes both
	 * entries together.
	 */
	protected ArrayList<CCSprite> shootTarget;
	/**
	 * Enemies caught by the latest templo splash. lowerHealth fills it, and shootMoveFinished
	 * clears it after checking those enemies for death.
	 */
	protected ArrayList<CCSprite> multiTargets;
	/**
	 * Status icons drawn above each enemy, index-aligned with _targets. lowerHealth shows them,
	 * and the tick methods hide them when the effect ends.
	 */
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	/**
	 * Progress bars showing each enemy's remaining health in percent. update moves them above
	 * their enemy every frame.
	 */
	protected ArrayList<CCProgressTimer> healthBars;
	// array with the num of ticks which
	protected ArrayList<Integer> delayer;
											// every delayed sprite will
											// be delayed
	// an array with the sprites
	protected ArrayList<CCSprite> currentDelayed;
													// which are delayed now
	// array with the num of ticks which
	protected ArrayList<Integer> poisoner;
											// every poisoned sprite will
											// remain poisoned
	// array with the sprites
	protected ArrayList<CCSprite> currentPoisoned;
	/**
	 * Current hit points of each enemy, index-aligned with _targets. The damage code derives the
	 * new bar percentage from the ratio of new HP to old HP.
	 */
	protected ArrayList<Integer> targetHP;
	/**
	 * One flag per tile: true for tiles on the enemy route and for tiles holding a tower. Selling
	 * a tower sets its tile back to false.
	 */
	protected ArrayList<Boolean> tileOccupied;
	/**
	 * Holds 91 rectangles, seven per column from top to bottom and thirteen columns from left to
	 * right, so a tile's index is column*7+row.
	 */
	protected ArrayList<CGRect> tiles;
	/**
	 * Tap areas of placed towers, index-aligned with _towers and _towerRanges.
	 */
	protected ArrayList<CGRect> rectTowers;
	/**
	 * Five reusable drag previews: index 0 pyramid, 1 hut, 2 estela, 3 templo and 4 tower.
	 * dragSprite holds the building images in the same order.
	 */
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	/**
	 * The CCSpeed wrapping each enemy's current route leg. Its speed factor is how slowing works,
	 * and each route step carries the factor forward into the next wrapper.
	 */
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpeed> animationSpeeds;
	/**
	 * Range sprites, index-aligned with _towers. Their position and width define each tower's
	 * firing radius.
	 */
	protected ArrayList<CCSprite> _towerRanges;
	/**
	 * Cached walk frames: frames1 for ranaRoja, frames2 for coyoteZombie, frames3 for jinete,
	 * frames4 for zombie and frames5 for xanekeZombie.
	 */
	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	/**
	 * The walk animation currently running on each enemy, so that spriteDelayer can stop it and
	 * start a slower or normal-speed one.
	 */
	protected ArrayList<CCRepeatForever> wActions;
	/**
	 * True while an enemy runs the slowed walk animation set by spriteDelayer. shootEstela skips
	 * enemies with this flag set.
	 */
	protected ArrayList<Boolean> boolDelayed;
													// which are poisoned now
	protected ArrayList<Boolean> boolPoisoned;

	/**
	 * Length of the between-wave countdown in seconds; the label shows waitTime minus timer.
	 */
	int waitTime = 10;

	protected CCSprite pauseBtn;

	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;

	protected ArrayList<Integer> poisonStatusIndex;

	// Pintar grid
	protected CCSprite grid;
	protected CCLabelAtlas scoreLabel;
	CCMenuItemToggle btnSpeed;
	protected CCSprite btn;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
	protected CCLabelAtlas healthLabel;
	protected CCSprite btnTemplo;
	/**
	 * Hit rectangles of the five build buttons, in screen units with the origin at the
	 * bottom-left.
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
	 * Bottom strip as wide as the screen and as tall as the hut button. A drop inside it cancels
	 * placement, and a drag over it shows red.
	 */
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

	/**
	 * Base HP for each enemy type. The constructor sets them from difficulty, and they are
	 * multiplied by plusHP at the start of every wave after the first.
	 */
	protected int ranRedHP;
	protected int zomHP;
	protected int xanZomHP;
	protected int coyZomHP;
	protected int bossHP;
	/**
	 * Per-wave HP growth factor. With easy's 1.12, ranRedHP goes 50, 56, 62, because each product
	 * is truncated to int.
	 */
	protected float plusHP;

	Vibrator vibe;

	/**
	 * Builds the level: sizes the background and grid to the display, lays out the tiles and
	 * blocks the route, and adds the HUD, build buttons and drag previews. It then reads settings
	 * and difficulty from preferences and starts the countdown and the per-frame update.
	 */
	protected GameLayer11(ccColor4B color){
		super(color);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		//ScaleX and ScaleY scale the images from the 800x480 design size to the screen size
		scaleX=winSize.width/screenX;
		// On a 1280x720 display, scaleX is 1.6 and scaleY is 1.5.
		scaleY=winSize.height/screenY;
		background = CCSprite.sprite("bg11.jpg");
		final CGSize bSize = background.getBoundingBox().size;
		// The background is stretched on each axis independently to fill the display, so its
		// aspect ratio can change.
		background.setScaleX(winSize.width/bSize.width);            
		background.setScaleY(winSize.height/bSize.height);
		background.setPosition(winSize.getWidth()/2, winSize.getHeight()/2);
		addChild(background);
        // All per-enemy and per-tower lists start empty; spawning and placing append to them in
        // step.
        shootTarget=new ArrayList<CCSprite>();
		multiTargets=new ArrayList<CCSprite>();
		freezeStatus=new ArrayList<CCSprite>();
		poisonStatus=new ArrayList<CCSprite>();
		borderBars=new ArrayList<CCSprite>();
		healthBars=new ArrayList<CCProgressTimer>();
		delayer = new ArrayList<Integer>();
		currentDelayed = new ArrayList<CCSprite>();
		poisoner=new ArrayList<Integer>();
		currentPoisoned = new ArrayList<CCSprite>();
		targetHP=new ArrayList<Integer>();
		tileOccupied=new ArrayList<Boolean>();
		tiles=new ArrayList<CGRect>();
		rectTowers=new ArrayList<CGRect>();
		dragRange=new ArrayList<CCSprite>();
		dragSprite=new ArrayList<CCSprite>();
	    _targets = new ArrayList<CCSprite>();
	    _targetsSheets = new ArrayList<CCSpriteSheet>();
	    _projectiles = new ArrayList<CCSprite>();
	    _towers = new ArrayList<CCSprite>();
		speeds=new ArrayList<CCSpeed>();
		animationSpeeds=new ArrayList<CCSpeed>();
		_towerRanges=new ArrayList<CCSprite>();
	 	frames1=new ArrayList<CCSpriteFrame>();
	 	frames2=new ArrayList<CCSpriteFrame>();
	 	frames3=new ArrayList<CCSpriteFrame>();
	 	frames4=new ArrayList<CCSpriteFrame>();
	 	frames5=new ArrayList<CCSpriteFrame>();
		wActions=new ArrayList<CCRepeatForever>();
		boolDelayed=new ArrayList<Boolean>();
		boolPoisoned=new ArrayList<Boolean>();
    	// Tile overlay shown at low opacity while the player drags a building, and hidden again on
    	// touch-up.
    	grid=CCSprite.sprite("tilemap.png");
        grid.setScaleX(winSize.width/bSize.width);            
        grid.setScaleY(winSize.height/bSize.height);
        grid.setPosition(winSize.getWidth()/2, winSize.getHeight()/2);
        grid.setOpacity(40);
		grid.setVisible(false);
        addChild(grid);
        //Grid System
        CGSize tilesSize = CGSize.make(61.55f * scaleX, 60 * scaleY);
		// Tile 0 is the top-left cell. Its rectangle origin is the cell's centre, half a tile in
		// from the left and down from the top, so every tile origin below is a centre point where
		// towers are placed and route legs aim.
		tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x, tiles.get(0).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(1).origin.x, tiles.get(1).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(2).origin.x, tiles.get(2).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(3).origin.x, tiles.get(3).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(4).origin.x, tiles.get(4).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(5).origin.x, tiles.get(5).origin.y - 60 * scaleY), tilesSize));
		// Each column restarts at the top row, one tile width to the right; within a column each
		// tile is one tile height below the previous one. At 800x480, tile 20 (column 2, row 6)
		// has origin (153.875, 90).
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x, tiles.get(7).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(8).origin.x, tiles.get(8).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(9).origin.x, tiles.get(9).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(10).origin.x, tiles.get(10).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(11).origin.x, tiles.get(11).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(12).origin.x, tiles.get(12).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x, tiles.get(14).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(15).origin.x, tiles.get(15).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(16).origin.x, tiles.get(16).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(17).origin.x, tiles.get(17).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(18).origin.x, tiles.get(18).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(19).origin.x, tiles.get(19).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x, tiles.get(21).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(22).origin.x, tiles.get(22).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(23).origin.x, tiles.get(23).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(24).origin.x, tiles.get(24).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(25).origin.x, tiles.get(25).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(26).origin.x, tiles.get(26).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x, tiles.get(28).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(29).origin.x, tiles.get(29).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(30).origin.x, tiles.get(30).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(31).origin.x, tiles.get(31).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(32).origin.x, tiles.get(32).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(33).origin.x, tiles.get(33).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x, tiles.get(35).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(36).origin.x, tiles.get(36).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(37).origin.x, tiles.get(37).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(38).origin.x, tiles.get(38).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(39).origin.x, tiles.get(39).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(40).origin.x, tiles.get(40).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x, tiles.get(42).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(43).origin.x, tiles.get(43).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(44).origin.x, tiles.get(44).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(45).origin.x, tiles.get(45).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(46).origin.x, tiles.get(46).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(47).origin.x, tiles.get(47).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x, tiles.get(49).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(50).origin.x, tiles.get(50).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(51).origin.x, tiles.get(51).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(52).origin.x, tiles.get(52).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(53).origin.x, tiles.get(53).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(54).origin.x, tiles.get(54).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x, tiles.get(56).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(57).origin.x, tiles.get(57).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(58).origin.x, tiles.get(58).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(59).origin.x, tiles.get(59).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(60).origin.x, tiles.get(60).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(61).origin.x, tiles.get(61).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x, tiles.get(63).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(64).origin.x, tiles.get(64).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(65).origin.x, tiles.get(65).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(66).origin.x, tiles.get(66).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(67).origin.x, tiles.get(67).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(68).origin.x, tiles.get(68).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x, tiles.get(70).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(71).origin.x, tiles.get(71).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(72).origin.x, tiles.get(72).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(73).origin.x, tiles.get(73).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(74).origin.x, tiles.get(74).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(75).origin.x, tiles.get(75).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x, tiles.get(77).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(78).origin.x, tiles.get(78).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(79).origin.x, tiles.get(79).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(80).origin.x, tiles.get(80).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(81).origin.x, tiles.get(81).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(82).origin.x, tiles.get(82).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(84).origin.x, tiles.get(84).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(85).origin.x, tiles.get(85).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(86).origin.x, tiles.get(86).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(87).origin.x, tiles.get(87).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(88).origin.x, tiles.get(88).origin.y - 60 * scaleY), tilesSize));
		// Tile 90 is column 12, row 6, the bottom-right cell, which makes 91 tiles in all.
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(89).origin.x, tiles.get(89).origin.y - 60 * scaleY), tilesSize));
		// Every tile starts free. The lines below then block the cells the enemy route passes
		// through, so no tower can be built on the path.
		for(int o=0;o<tiles.size();o++){
			tileOccupied.add(false);
		}
		// These 26 indices are the cells the route laid out in initializeStep and the step methods
		// runs over. For example, 19 and 20 are the bottom of column 2 where enemies enter, and 3
		// and 10 are row 3 where they leave on the left.
		tileOccupied.set(85,true);
		tileOccupied.set(78,true);
		tileOccupied.set(79,true);
		tileOccupied.set(80,true);
		tileOccupied.set(81,true);
		tileOccupied.set(88,true);
		tileOccupied.set(56,true);
		tileOccupied.set(57,true);
		tileOccupied.set(58,true);
		tileOccupied.set(51,true);
		tileOccupied.set(44,true);
		tileOccupied.set(37,true);
		tileOccupied.set(36,true);
		tileOccupied.set(35,true);
		tileOccupied.set(41,true);
		tileOccupied.set(40,true);
		tileOccupied.set(33,true);
		tileOccupied.set(26,true);
		tileOccupied.set(19,true);
		tileOccupied.set(20,true);
		tileOccupied.set(14,true);
		tileOccupied.set(15,true);
		tileOccupied.set(16,true);
		tileOccupied.set(17,true);
		tileOccupied.set(10,true);
		tileOccupied.set(3,true);
		
		// timer runs once per second until a wave begins, and update runs every frame for the
		// whole level.
		schedule("timer", 1);//Controls the Timer
		schedule("update");
		// Reset to normal speed because a restart can come from a game left at double or triple
		// speed, and the shared scheduler keeps its time scale across scenes.
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		//Score
    	//Score Text
    	scoreLabel = CCLabelAtlas.label("0","fps_images.png", 16, 24,'.');
        // The score label uses a digit atlas of 16x24 glyphs. It is set again after difficulty has
        // picked the starting score.
        scoreLabel.setString(""+score);
        //Cacao Sprite
        CCSprite cacao = CCSprite.sprite("cacao.png");
        // The cacao icon sits just left of the score label; both are anchored from the top-right
        // corner in scaled units.
        cacao.setPosition(winSize.width-85.0f*scaleX-cacao.getContentSize().width*scaleX, winSize.height-cacao.getContentSize().height/2*scaleY);
        //Position
        scoreLabel.setPosition(winSize.width-100.0f*scaleX, winSize.height-28.0f*scaleY);
        //Scale
        cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
        // HUD elements use z 99999999 so they draw above towers, enemies and the cave overlay.
        addChild(scoreLabel,99999999);
		addChild(cacao,99999999);
		//Pause and Speed up Buttons
		CCSprite pause = CCSprite.sprite("pause.png");
		// This local pauseBtn shadows the pauseBtn field; tapping it calls pause.
		CCMenuItemSprite pauseBtn=CCMenuItemSprite.item(pause,pause,this,"pause");
		pauseBtn.setTag(1);
		CCMenuItem btnPlay = CCMenuItemImage.item("play.png","play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png","x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png","x3.png");
		//Scaling
		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);
		// The toggle items play, x2 and x3 advance one per tap, in the same order as doubleSpeed
		// cycles 1x, 2x and 3x.
		btnSpeed = CCMenuItemToggle.item(this,"doubleSpeed",btnPlay,btnDouble,btnTriple);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);
		// This local menu shadows the menu field, which is used later for the upgrade button.
		CCMenu menu = CCMenu.menu(pauseBtn,btnSpeed);
		menu.alignItemsHorizontally(10.0f*scaleX);
		menu.setPosition((pauseBtn.getContentSize().width + 10)*scaleX,pauseBtn.getContentSize().height/2*scaleY);
		addChild(menu,99999999);
		//Time Next Wave Label and Skip Button
		btn = CCSprite.sprite("btnc.png");
		// Tapping the skip button in the middle of the screen calls timerSkip to start the next
		// wave at once.
		timerBtn=CCMenuItemSprite.item(btn,btn,this,"timerSkip");
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		timerMenu=CCMenu.menu(timerBtn);
		CGPoint menuPos = CGPoint.ccp(winSize.width/2,winSize.height/2);
		timerMenu.setPosition(menuPos);
		addChild(timerMenu,99999999);
		timeNextWave = CCLabelAtlas.label("0","fps_images.png", 16, 24,'.');
        timeNextWave.setString(""+waitTime);
        // Centres the countdown number on the skip button. update repeats this every frame, so the
        // label stays centred as its width changes.
        CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x-timeNextWave.getContentSize().width/2*scaleX, timerMenu.getPosition().y-timeNextWave.getContentSize().height/2*scaleY);
        timeNextWave.setPosition(timePos);
        timeNextWave.setScaleX(scaleX);
        timeNextWave.setScaleY(scaleY);
        addChild(timeNextWave,99999999);
        //HP and health Label
        healthLabel = CCLabelAtlas.label("0","fps_images.png", 16, 24,'.');
        healthLabel.setString(""+life);
        //Heart Sprite
        CCSprite health = CCSprite.sprite("heart.png");
        health.setPosition(winSize.width-175.0f*scaleX-cacao.getContentSize().width*scaleX,winSize.height-cacao.getContentSize().height/2*scaleY);
        healthLabel.setPosition(winSize.width-150.0f*scaleX-cacao.getContentSize().width*scaleX,winSize.height-28.0f*scaleY);
        health.setScaleX(scaleX);
		health.setScaleY(scaleY);
        healthLabel.setScaleX(scaleX);
        healthLabel.setScaleY(scaleY);
        addChild(healthLabel,99999999);
		addChild(health,99999999);
		//Background Top
		CCSprite cuevas = CCSprite.sprite("cuevas11.png");
		cuevas.setPosition(winSize.width/2,winSize.height/2);
        // The cave overlay at z 1000 sits above enemies, whose z-orders start at 999 and go down.
        addChild(cuevas,1000);
		//Static Buttons
		//Temple Button
		btnTemplo = CCSprite.sprite("btntemplo.png");
		// Build buttons sit along the bottom edge starting from the right: templo rightmost, then
		// tower, pyramid, estela and hut.
		btnTemplo.setPosition(winSize.width-btnTemplo.getContentSize().width*scaleX,btnTemplo.getContentSize().height/2*scaleY);
		// The rectangle's origin is the sprite centre minus one scaled width on x, and its width
		// is one scaled width, so it spans half a width either side of the centre. With a 60-unit
		// button at scale 1, the centre is at winW-60 and the rectangle spans winW-90 to winW-30.
		CGPoint btnTmpPos=CGPoint.ccp(winSize.width-btnTemplo.getContentSize().width*1.5f*scaleX, 0);
		CGSize btnTmpSize=CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height * scaleY);
		btnTmp=CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		addChild(btnTemplo,99999999);
		//Tower Button
		btnTower = CCSprite.sprite("btntorre.png");
		// Each following button is centred 1.5 of its widths left of the previous one. Its
		// rectangle starts 2 widths left of that previous centre, so it again spans half a width
		// either side of its own centre; all the rectangles reuse the templo button's size.
		btnTower.setPosition(btnTemplo.getPosition().x-btnTower.getContentSize().width*1.5f*scaleX,btnTower.getContentSize().height/2*scaleY);
		CGPoint btnToPos=CGPoint.ccp(btnTemplo.getPosition().x-btnTower.getContentSize().width*2*scaleX, 0);
		CGSize btnTSize=CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height * scaleY);
		btnT=CGRect.make(btnToPos, btnTSize);
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		addChild(btnTower,99999999);	
		//Piramid Button
		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x-btnPiramide.getContentSize().width*1.5f*scaleX,btnPiramide.getContentSize().height/2*scaleY);
		CGPoint btnPiPos=CGPoint.ccp(btnTower.getPosition().x-btnPiramide.getContentSize().width*2*scaleX, 0);
		CGSize btnPiSize=CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height *scaleY);
		btnP=CGRect.make(btnPiPos, btnPiSize);
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		addChild(btnPiramide,99999999);
		//Estela Button
		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x-btnEstela.getContentSize().width*1.5f*scaleX,btnEstela.getContentSize().height/2*scaleY);
		CGPoint btnEPos=CGPoint.ccp(btnPiramide.getPosition().x-btnEstela.getContentSize().width*2*scaleX, 0);
		CGSize btnEstSize=CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height *scaleY);
		btnE=CGRect.make(btnEPos, btnEstSize);
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		addChild(btnEstela,99999999);
		//Hut Button
		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x-btnHut.getContentSize().width*1.5f*scaleX,btnHut.getContentSize().height/2*scaleY);
		CGPoint btnHPos=CGPoint.ccp(btnEstela.getPosition().x-btnHut.getContentSize().width*2*scaleX, 0);
		CGSize btnHutSize=CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height *scaleY);
		btnH=CGRect.make(btnHPos, btnHutSize);
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		addChild(btnHut,99999999);
		//OptionsArea. Area for interacting with objects. The Touch Area
		CGPoint oP=CGPoint.make(0,0);
		// Bottom strip that the touch handlers use as the no-build zone.
		CGSize oS=CGSize.make(winSize.width, btnHut.getContentSize().height*scaleY);
		options=CGRect.make(oP, oS);
		//Listener for touching the screen. Enables the Game Layer to Detect touch
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
		//Creates Dragged Objects
		CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		// Drag previews are created once and hidden here, then re-added to the layer each time a
		// build button is pressed.
		dragSprite.add(tempPlayer);
		//Creates Dragged Ranges
		CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		// Range previews use scaleX on both axes so the range circle stays round on displays with
		// a different aspect ratio.
		tempRange.setScaleY(scaleX);
		dragRange.add(tempRange);

		CCSprite tempPlayer2 = CCSprite.sprite("hut1.png");
		tempPlayer2.setVisible(false);
		tempPlayer2.setScaleX(scaleX);
		tempPlayer2.setScaleY(scaleY);
		dragSprite.add(tempPlayer2);
		//Creates Dragged Ranges
		CCSprite tempRange2 = CCSprite.sprite("rangohut1.png");
		tempRange2.setVisible(false);
		tempRange2.setScaleX(scaleX);
		tempRange2.setScaleY(scaleX);
		dragRange.add(tempRange2);

		CCSprite tempPlayer3 = CCSprite.sprite("estela1.png");
		tempPlayer3.setVisible(false);
		tempPlayer3.setScaleX(scaleX);
		tempPlayer3.setScaleY(scaleY);
		dragSprite.add(tempPlayer3);
		//Creates Dragged Ranges
		CCSprite tempRange3 = CCSprite.sprite("rangoestela1.png");
		tempRange3.setVisible(false);
		tempRange3.setScaleX(scaleX);
		tempRange3.setScaleY(scaleX);
		dragRange.add(tempRange3);

		CCSprite tempPlayer4 = CCSprite.sprite("templo1.png");
		tempPlayer4.setVisible(false);
		tempPlayer4.setScaleX(scaleX);
		tempPlayer4.setScaleY(scaleY);
		dragSprite.add(tempPlayer4);
		//Creates Dragged Ranges
		CCSprite tempRange4 = CCSprite.sprite("rangopiramide1.png");
		tempRange4.setVisible(false);
		tempRange4.setScaleX(scaleX);
		tempRange4.setScaleY(scaleX);
		dragRange.add(tempRange4);

		CCSprite tempPlayer5 = CCSprite.sprite("tower1.png");
		tempPlayer5.setVisible(false);
		tempPlayer5.setScaleX(scaleX);
		tempPlayer5.setScaleY(scaleY);
		dragSprite.add(tempPlayer5);
		//Creates Dragged Ranges
		CCSprite tempRange5 = CCSprite.sprite("rangotemplo4.png");
		tempRange5.setVisible(false);
		tempRange5.setScaleX(scaleX);
		tempRange5.setScaleY(scaleX);
		dragRange.add(tempRange5);
		//Loads the Saved Preferences to this activity
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
		english=shared.getBoolean("english",false);
		spanish=shared.getBoolean("spanish",false);
		music=shared.getBoolean("music",true);
		sound=shared.getBoolean("sound",true);
		easy=shared.getBoolean("easy",false);
		normal=shared.getBoolean("normal",false);
		hard=shared.getBoolean("hard",false);
		survival=shared.getBoolean("survival",false);
		//Wave Label, with its text in the chosen language
		waveLabel = CCLabelAtlas.label("0","fps_images.png", 16, 24,'.');
		// Wave caption in the chosen language. The wave counter starts at "1/15", and both stay
		// hidden until spawning starts.
		if(english){
	        waveText = CCLabel.makeLabel("wave", "arial", 25);
		}else if(spanish){
	        waveText = CCLabel.makeLabel("horda", "arial", 25);
		}
		waveLabel.setVisible(false);
    	waveLabel.setString("1/15");
    	waveLabel.setScaleX(scaleX);
    	waveLabel.setScaleY(scaleY);
    	waveText.setVisible(false);
        waveText.setPosition(0.0f+waveLabel.getContentSize().width*scaleX, windowSize.height-14*scaleY);
        waveLabel.setPosition(waveText.getPosition().x+waveLabel.getContentSize().width/1.5f*scaleX, windowSize.height-28*scaleY);
        waveText.setScaleX(scaleX);
        waveText.setScaleY(scaleY);
        addChild(waveText,99999999);
        addChild(waveLabel,99999999);
		//Score and Enemy HP is set Based on Difficulty
		if(!survival){
			if(easy){
	        	ranRedHP=50;
	        	zomHP=56;
	        	xanZomHP=65;
	        	coyZomHP=60;
	        	bossHP=1550;
	        	plusHP=1.12f;
	        	score=360;
			}else if(normal){
				ranRedHP=53;
				zomHP=59;
				xanZomHP=68;
				coyZomHP=63;
				bossHP=1650;
				plusHP=1.125f;
				score=410;
			}else if(hard){
				ranRedHP=56;
				zomHP=62;
				xanZomHP=71;
				coyZomHP=66;
				bossHP=1800;
				plusHP=1.14f;
				score=460;
			}			
		}else if(survival){
			ranRedHP = 53;
			zomHP = 59;
			xanZomHP = 68;
			coyZomHP = 83;
			plusHP=1.15f;
		}
		scoreLabel.setString(""+score);
		Context context = CCDirector.sharedDirector().getActivity();
		// The vibrator buzzes for 50 ms whenever an enemy escapes.
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The placement sound is loaded once here, and ccTouchesEnded plays it when a tower is
		// built with sound on. The level music loops while music is enabled.
		SoundEngine.sharedEngine().preloadEffect(context,R.raw.pew_pew_lei);
		if(music){
			SoundEngine.sharedEngine().playSound(context,R.raw.lvl11,true);
		}
	}

/**
 * Builds a scene tagged 11 that holds a fresh layer. restartLevel replaces the running scene with
 * a new one built here.
 */
public static CCScene scene()
{
        CCScene scene = CCScene.node();
                scene.setTag(11);
	GameLayer11 layer = new GameLayer11(ccColor4B.ccc4(255, 255, 255, 255));
	scene.addChild(layer);
	CGSize size = CCDirector.sharedDirector().displaySize();
	// Sets the static scale fields to the same display-based values the constructor computed.
	scaleX = size.width/screenX;
	scaleY = size.height/screenY;

	
	// return the scene
     return scene;
}


/**
 * Countdown between waves, scheduled every second. Each tick empties the slow, poison and
 * projectile bookkeeping, hides the wave caption and shows waitTime-timer on the skip button; the
 * tenth tick starts the wave.
 */
public void timer(float dt)
{
	 // Only these list entries are dropped. The tint and status icons already on enemies stay as
	 // they are.
	 currentDelayed.clear();
	 delayer.clear();
	 currentPoisoned.clear();
	 poisoner.clear();
	 shootTarget.clear();
	 _projectiles.clear();
	 waveLabel.setVisible(false);
	 waveText.setVisible(false);
	 
	 // timer starts at 0, so the ticks show 9, 8, ... 1, and the wave begins on the tenth tick.
	 timer++;
	 loaded=true;
	 timeNextWave.setVisible(true);
	 timerMenu.setVisible(true);
	 timeNextWave.setString("" + (waitTime-timer));
	 // The tenth tick also counts a wave, so survivalWave is 1 during the first wave.
	 if (timer==10){
		 survivalWave++;
	 	 if (gameStarted)  { 
	 	 // Compound assignment narrows the float product back to int, truncating it; for example,
	 	 // zomHP 56 times 1.12 becomes 62.
	 	 ranRedHP=(ranRedHP*=plusHP);
	 	 zomHP=(zomHP*=plusHP); 
	 	 coyZomHP=(coyZomHP*=plusHP);
	 	 xanZomHP=(xanZomHP*=plusHP); 
	 	 }
	gameStarted = true;
	// gameLogic then spawns at most one enemy per second until the wave is finished.
	schedule("gameLogic", 1.0f);
	waitTime=10;
	timeNextWave.setString("" + waitTime);
	timeNextWave.setVisible(false);
	timerMenu.setVisible(false);
	// The countdown stops itself. The wave-end code reschedules it once another 20 enemies have
	// been killed or have escaped.
	unschedule("timer");
	}
 
	 
	}

/**
 * Confirms leaving the level. It removes the pause overlay and resumes so that backMenu reads the
 * director as running and builds its confirmation dialog, then pauses again.
 */
public void exitSure(Object sender){
	removeChildByTag(menuTag, false);
	removeChildByTag(colorTag, false);
	removeChildByTag(pauseTag, false);
	CCDirector.sharedDirector().resume();
	
	backMenu();

	CCDirector.sharedDirector().pause();
}

/**
 * Leaves the level: clears the "exit" preference, resumes the director, swaps the level music for
 * the menu music, clears the survival flag and pops this scene.
 */
public void exit(Object sender){

	
	if (back){
		SharedPreferences settings =  CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("exit",false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		exiting=true;
	   
		back=false;
	}
	// The preference write and resume below run for both paths, so exit behaves the same whether
	// or not back was set.
	exiting=true;

	SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("exit",false);
	editor.commit();
	CCDirector.sharedDirector().resume();
	try{ 
	Context context = CCDirector.sharedDirector().getActivity();
	if (music){
		// realesSound is called on the level track before the menu track starts looping.
		SoundEngine.sharedEngine().realesSound(R.raw.lvl11);
		SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
			     }
	// Clearing the survival flag on exit means the next constructor reads false and starts in wave
	// mode.
	if (survival){
		editor.putBoolean("survival",false);
		editor.commit();
	}

	// Pops back to the scene below with a 0.15 s transition.
	CCDirector.sharedDirector().popSceneWithTransition(0.150f);
	}catch (ArrayIndexOutOfBoundsException e) {
      e.printStackTrace();
       }
	
}

/**
 * Resumes the director and replaces the current scene with a new level-11 layer, which resets all
 * state. spriteMoveFinished also calls this before pushing the game-over scene.
 */
public void restartLevel(Object sender){
	paused=false;
	SharedPreferences settings =  CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("exit",false);
	editor.commit();
	CCDirector.sharedDirector().resume();
	CCDirector.sharedDirector().replaceScene(scene());
}

/**
 * Clears the "exit" flag and slides level 12 in from the right over 0.2 s.
 */
public void nextLevel(Object sender){
	SharedPreferences settings =  CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("exit",false);
	editor.commit();
	
	CCScene scene = GameLayer12.scene();
     CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f,scene));
}

/**
 * Starts the next wave at once with the same steps as the tenth timer tick: counts the wave,
 * scales enemy HP after the first wave, stops the countdown and hides the skip button.
 */
public void timerSkip(Object sender){
	survivalWave++;
	 if (gameStarted)  { 
	 	 ranRedHP=(ranRedHP*=plusHP);
	 	 zomHP=(zomHP*=plusHP); 
	 	 coyZomHP=(coyZomHP*=plusHP);
	 	 xanZomHP=(xanZomHP*=plusHP); 
	 	 }
	gameStarted = true;
	unschedule("timer");
	// When timer already reached 10, the countdown has scheduled gameLogic itself, so this check
	// keeps it from being scheduled twice.
	if (timer != 10){
	schedule("gameLogic", 1.0f);
	}
	
	waitTime=10;
	timeNextWave.setString("" + waitTime);
	timeNextWave.setVisible(false);
	timerMenu.setVisible(false);
	
}

/**
 * Shows the quit-confirmation dialog over a dark backing unless the director is already paused. It
 * disables the speed and skip buttons, and doubleSpeed re-enables them.
 */
public void backMenu(){
	// Reads the director's state; exitSure resumes the director just before calling this so that
	// the dialog is built.
	paused=CCDirector.sharedDirector().getIsPaused();
	btnSpeed.setIsEnabled(false);
    timerBtn.setIsEnabled(false);

	if(!paused ) {
	
	
	
	// The backing takes colorTag and the title pauseTag, so the resume path can remove them by
	// tag.
	CCColorLayer pauseBacking = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
	pauseBacking.setOpacity(100);
	addChild(pauseBacking,1000000000,colorTag);
	

	
	if (english ){
	CCSprite pauseTitle = CCSprite.sprite("aus.png");
	pauseTitle.setPosition(windowSize.width/2, windowSize.height/2);
	pauseTitle.setScaleX(scaleX); pauseTitle.setScaleY(scaleY);
	addChild(pauseTitle, 1000000001,pauseTag);
	
	}
	else if (spanish  ){
	CCSprite pauseTitle = CCSprite.sprite("seguro.png");
	pauseTitle.setPosition(windowSize.width/2, windowSize.height/2);
	pauseTitle.setScaleX(scaleX); pauseTitle.setScaleY(scaleY);
	addChild(pauseTitle, 1000000001,pauseTag);
	}
	

			CCSprite Exit = CCSprite.sprite("btnexitpause.png");
			CCSprite Continue = CCSprite.sprite("check.png");
			
			
			// The item names differ from their images: Cntine shows the exit image and resumes
			// through doubleSpeed, while Exitgame shows the check image and leaves through exit.
			CCMenuItemSprite Cntine = CCMenuItemSprite.item(Exit, Exit, this, "doubleSpeed");
			CCMenuItemSprite Exitgame = CCMenuItemSprite.item(Continue, Continue, this, "exit");
			
			


			Cntine.setScaleX(scaleX); Cntine.setScaleY(scaleY);
			Exitgame.setScaleX(scaleX); Exitgame.setScaleY(scaleY);
			
			CCMenuItem[] menuItems = { Exitgame , Cntine};
			CCMenu menu = CCMenu.menu(menuItems);
			menu.alignItemsHorizontally(35*scaleX);
			menu.setPosition(windowSize.width/2, 
								(windowSize.height/2) - Exitgame.getContentSize().height/2.5f*scaleY);
			addChild(menu,1000000002,menuTag);
			paused=true;
			
			// Pausing the director stops scheduled selectors and actions, while menus still
			// receive touches, which is how the dialog's buttons are used.
			CCDirector.sharedDirector().pause();
		}
	}
/**
 * Flips music playback and stores the new setting under "music", so other screens and later levels
 * read it.
 */
public void toggleSound(Object sender)
{
	if (!music){
		SoundEngine.sharedEngine().resumeSound();
		music=true;
	SharedPreferences settings =  CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("music", music);
	editor.commit();
			     }
	else{
		SoundEngine.sharedEngine().pauseSound();
		music=false;
	SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("music", music);
	editor.commit();
	
	}	

}

/**
 * Handler of the pause button: opens the pause menu and disables the speed and skip buttons until
 * doubleSpeed resumes the game.
 */
public void pause(Object sender)
{
	pauseMenu();
	btnSpeed.setIsEnabled(false);
    timerBtn.setIsEnabled(false);
}
/**
 * Builds the pause overlay, made of a dark backing, a localized title and a row of resume,
 * restart, sound and exit items, then pauses the director.
 */
public void pauseMenu()
{
	// If the director is already paused, nothing is built, so repeated calls from update do not
	// stack overlays.
	paused=CCDirector.sharedDirector().getIsPaused();
	if(!paused ) {
		
		
		
		CCColorLayer pauseBacking = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		pauseBacking.setOpacity(100);
		// colorTag, pauseTag and menuTag let doubleSpeed and exitSure remove exactly these three
		// nodes later.
		addChild(pauseBacking,1000000000,colorTag);
		
		if (english ){
		CCSprite pauseTitle = CCSprite.sprite("menupause.png");
		pauseTitle.setPosition(windowSize.width/2, windowSize.height/2);
		pauseTitle.setScaleX(scaleX); pauseTitle.setScaleY(scaleY);
		addChild(pauseTitle, 1000000001,pauseTag);
		
		}
		else if (spanish  ){
		CCSprite pauseTitle = CCSprite.sprite("pausa.png");
		pauseTitle.setPosition(windowSize.width/2, windowSize.height/2);
		pauseTitle.setScaleX(scaleX); pauseTitle.setScaleY(scaleY);
		addChild(pauseTitle, 1000000001,pauseTag);
		}
		

				CCSprite Exit = CCSprite.sprite("btnexitpause.png");
				CCSprite Continue = CCSprite.sprite("btnplaypause.png");
				CCSprite restartLvl = CCSprite.sprite("btnrestart.png");
				CCSprite sndOn= CCSprite.sprite("btnsound.png");
				CCSprite sndOff= CCSprite.sprite("btnsoundoff.png");
				
				// Item names and images differ again: Cntine shows the exit image and opens the
				// confirmation, while Exitgame shows the play image and resumes.
				CCMenuItemSprite Cntine = CCMenuItemSprite.item(Exit, Exit, this, "exitSure");
				CCMenuItemSprite Exitgame = CCMenuItemSprite.item(Continue, Continue, this, "doubleSpeed");
				CCMenuItemSprite rstart = CCMenuItemSprite.item(restartLvl, restartLvl, this, "restartLevel");
				CCMenuItemSprite soundON = CCMenuItemSprite.item(sndOn, sndOn, this, "toggleSound");
				CCMenuItemSprite soundOFF = CCMenuItemSprite.item(sndOff, sndOff, this, "toggleSound");
				

				CCMenuItem[] toggleItems;
				// A toggle shows its first item, so the order is chosen to display the current
				// music state, with sound-on first while music is playing.
				if (music){
					CCMenuItemSprite togLevel[] = { soundON,soundOFF };
					toggleItems= togLevel.clone();
				}
				else {
					CCMenuItemSprite togLevel[] = { soundOFF,soundON };
					toggleItems= togLevel.clone();
				}
				
				Cntine.setScaleX(scaleX); Cntine.setScaleY(scaleY);
				Exitgame.setScaleX(scaleX); Exitgame.setScaleY(scaleY);
				rstart.setScaleX(scaleX); rstart.setScaleY(scaleY);
				
				CCMenuItemToggle  soundONOFFC = CCMenuItemToggle.item( this, "toggleSound", toggleItems);
				soundONOFFC.setScaleX(scaleX); soundONOFFC.setScaleY(scaleY);
				
				CCMenuItem[] menuItems = { Exitgame , rstart, soundONOFFC, Cntine};
				CCMenu menu = CCMenu.menu(menuItems);
				menu.alignItemsHorizontally(5*scaleX);
				menu.setPosition(windowSize.width/2, 
									(windowSize.height/2) );
				addChild(menu,1000000002,menuTag);
				paused=true;
				
				// paused records that this layer opened the menu; doubleSpeed checks it to decide
				// between resuming and changing speed.
				CCDirector.sharedDirector().pause();
				}
}
/**
 * Shared by the speed toggle and the resume buttons. When paused, it removes the overlay, resumes
 * and restores the time scale from speedDbl and speedTrp. Otherwise it moves 1x to 2x, 2x to 3x,
 * and 3x back to 1x.
 */
public void doubleSpeed(Object sender)
{
	btnSpeed.setIsEnabled(true);
    timerBtn.setIsEnabled(true);
	// back means the pause came from the "exit" preference. The preference is cleared so that
	// update does not reopen the menu on the next frame.
	if(back){
		SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
		SharedPreferences.Editor prefsE = LevelExit.edit();
		prefsE.putBoolean("exit", false);
		prefsE.commit();
		back=false;
	}
	if (paused) {
		removeChildByTag(menuTag, false);
		removeChildByTag(colorTag, false);
		removeChildByTag(pauseTag, false);
		CCDirector.sharedDirector().resume();
		paused=false;
		if (speedDbl){
			CCScheduler.sharedScheduler().setTimeScale(2.0f);
		}
		else if (speedTrp){
			CCScheduler.sharedScheduler().setTimeScale(3.0f);
		}
		else if (!speedDbl && !speedTrp){
			CCScheduler.sharedScheduler().setTimeScale(1.0f);
		}
	}
		else if (speedDbl){
			// The order of these branches makes the cycle: with speedDbl set it goes to triple,
			// with neither flag set to double, and with speedTrp set back to normal.
			speedDbl=false;
			speedTrp=true;
			CCScheduler.sharedScheduler().setTimeScale(3.0f);
		}
		else if (!speedDbl && !speedTrp && !paused){
			// The toggle image advanced on the same tap, so it now shows x2 to match.
			speedDbl=true;
			CCScheduler.sharedScheduler().setTimeScale(2.0f);
		}
		else if(speedTrp) {
			speedTrp=false;
			CCScheduler.sharedScheduler().setTimeScale(1.0f);
		}
		
	}


/**
 * Adds the sheet to the layer and returns a sprite, tagged spriteTag, that loops the sheet's
 * frames back and forth. Frames lie left to right in one row of spriteWidth by spriteHeight cells,
 * and the caller adds the returned sprite to the same sheet.
 */
public CCSprite sheetMaker(float spriteWidth, float spriteHeight, CCSpriteSheet spritesheet, int spriteTag, int sheetSize){
	addChild(spritesheet);

	ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();

	int i;

	// iterates through all the frames in the tower's sheet
	for(i = 0; i < sheetSize; i++) {
		// Frame i is the cell starting at x = i*spriteWidth. For the level-1 estela, with width 21
		// and 8 frames, that reads x = 0, 21, ... 147.
		animFrames.add(CCSpriteFrame.frame(spritesheet.getTexture(), CGRect.make(i*spriteWidth, 0, spriteWidth, spriteHeight), CGPoint.ccp(0,0)));
	}
	// then runs back down the sheet so the animation loops back and forth
	for(i = sheetSize-2; i >0; i--) {
		// The return pass skips both end frames so that neither shows twice in a row; 8 frames
		// give 8 + 6 = 14 steps.
		animFrames.add(CCSpriteFrame.frame(spritesheet.getTexture(), CGRect.make(i*spriteWidth, 0, spriteWidth, spriteHeight), CGPoint.ccp(0,0)));
	}

	// At 0.15 s per frame, a 14-step loop lasts 2.1 s.
	CCAnimation charging=CCAnimation.animation("charging", 0.150f, animFrames);


	CCSprite townBll= CCSprite.sprite(animFrames.get(0));
	// The loop is started before the sprite is returned, so callers only add and position it.
	CCRepeatForever Charge=CCRepeatForever.action(CCAnimate.action(charging,false));
	townBll.runAction(Charge);
	townBll.setTag(spriteTag);

	return townBll;
}

/**
 * Places the selected building on the nearest free tile whose origin lies within 50*scaleX of
 * target, takes its cost from score and marks that tile occupied.
 */
public CCSprite createTower(CGPoint target){
	// Scans every tile and keeps the closest free one whose centre is within 50*scaleX of the drop
	// point; the winner ends up in tc.
	for(int iR=0; iR <tiles.size(); iR++) {
		CGRect tileRect = tiles.get(iR);

		// The distance is measured to the tile's origin, which is the cell centre.
		float diff= CGPoint.ccpDistance(tileRect.origin, target);
		// looks for the nearest free tile to the given target point
		if (diff < mDist && tileOccupied.get(iR)==false && diff <= 50*scaleX) {
			mDist = diff;
			tc=iR;
		}
	}

	// tc is still 999 when nothing qualified, which fails this bound and sets ocupado.
	if (tc<tileOccupied.size()){
		if (tileOccupied.get(tc)==false)
		{
			// These costs match the affordability checks in ccTouchesBegan and ccTouchesEnded:
			// pyramid 75, hut 60, estela 90, templo 135 and tower 100. The tags give the type in
			// the thousands digit and level 0 in the last digit.
			if (piramide){
			score-=75;
			scoreLabel.setString("" + score);
			CGSize s = CCDirector.sharedDirector().displaySize();
			player=CCSprite.sprite("piramide1.png");
			player.setTag(1000);
			}
			else if (hut){
			score-=60;
			scoreLabel.setString("" + score);
			CGSize s = CCDirector.sharedDirector().displaySize();
			player=CCSprite.sprite("hut1.png");
			player.setTag(2000);
			}
			
			
	        if (estela){
			score-=90;
			scoreLabel.setString("" + score);
			// Estela towers are animated: a fresh sheet is made, and sheetMaker returns a looping
			// sprite of 21x42 cells over 8 frames, tagged 3000.
			estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
			player=sheetMaker(21.0f, 42.0f, estela1Sheet, 3000, 8);

	        }
	
			if (templo){
			score-=135;
			scoreLabel.setString("" + score);
			player=CCSprite.sprite("templo1.png");
			player.setTag(5000);

			}
			if (tower){
			score-=100;
			scoreLabel.setString("" + score);
			player=CCSprite.sprite("tower1.png");
			player.setTag(4000);

			}

		
			// Marks the tile as taken and snaps the tower to the tile centre.
			tileOccupied.set(tc, true);
			CGPoint tilePos = tiles.get(tc).origin;
			player.setPosition(tiles.get(tc).origin);
			// The search state is reset so the next placement starts from a clean distance.
			mDist=999;
			tc=999;
				
		}
	}
	else{
		ocupado=true;
	}


	// Tells ccTouchesEnded that a drag preview exists whose tint it must reset.
	createDelete=true;
	 return player;
}

/**
 * Scheduled every 0.65 s once a pyramid exists. For each pyramid tower, it fires one projectile at
 * the first enemy in _targets order whose position lies within the tower's range radius.
 */
public void shootPiramide(float dt){

	for(int iX=0; iX <_towers.size(); iX++) {
		CCSprite currentTower = _towers.get(iX);
		int tag= currentTower.getTag();
		// Tags 1000 to 1003 are the pyramid levels; levels 1 and 2 share one projectile image, and
		// levels 3 and 4 share another.
		if (tag <= 1003 && tag >= 1000){
			if (tag== 1000){
				projectile= CCSprite.sprite("grayball1.png");
			}
			else if (tag== 1001){
				projectile= CCSprite.sprite("grayball1.png");
			}
			else if (tag== 1002){
				projectile= CCSprite.sprite("grayball2.png");
			}
			else if (tag== 1003){
				projectile= CCSprite.sprite("grayball2.png");
			}
			// The range sprite at the same index as the tower gives the range: its centre is the
			// tower's position, and half its scaled width is the radius.
			CCSprite towerRange = _towerRanges.get(iX);
			projectile.setTag(tag);
			
			distance = towerRange.getContentSize().width/2* scaleX;
			
			
			// _targets is in spawn order, so the earliest-spawned enemy in range is chosen, not
			// the nearest one.
			for(int iZ=0; iZ <_targets.size(); iZ++) {
				CCSprite target = _targets.get(iZ);
				float diff=  CGPoint.ccpDistance(towerRange.getPosition(),target.getPosition());
				
				// If no enemy is in range, the new sprite is dropped without ever being added to
				// the layer.
				if (diff<= distance ) {
			        CGPoint Position = currentTower.getPosition();
					CGPoint src = CGPoint.ccp(Position.x, Position.y);
					projectile.setPosition(src);
					projectile.setVisible(false);
					
					float velocity= 480;
					// The projectile flies to where the enemy is now and does not follow it
					// afterwards.
					CGPoint realDest = target.getPosition();
					
					projectile.setScaleX(scaleX);
					projectile.setScaleY(scaleY);
				        // Registering the projectile and its target at the same index is what lets
				        // shootMoveFinished find the enemy to damage.
				        _projectiles.add(projectile);
						shootTarget.add(target);

					addChild(projectile);
					projectile.setVisible(true);
					
					// 480/3000 gives a fixed flight time of 0.16 s whatever the distance. On
					// arrival, shootMoveFinished applies the hit.
					projectile.runAction( CCSequence.actions(
							CCMoveTo.action(velocity/3000, realDest),
							CCCallFuncN.action(this, "shootMoveFinished")) );
	// one shot per tower per tick
					break;
					}	
				}
		 
		}
	}
}

/**
 * Same targeting as shootPiramide, for hut towers with tags 2000 to 2003, scheduled every 0.39 s.
 */
public void shootHut(float dt){

	for(int iX=0; iX <_towers.size(); iX++) {
		CCSprite currentTower = _towers.get(iX);
		int tag= currentTower.getTag();
		// Hut levels 1 and 2 share one projectile image, and levels 3 and 4 share another.
		if (tag <= 2003 && tag >= 2000){
			if (tag== 2000){
				projectile= CCSprite.sprite("yellowball1.png");
			}
			else if (tag== 2001){
				projectile= CCSprite.sprite("yellowball1.png");
			}
			else if (tag== 2002){
				projectile= CCSprite.sprite("yellowball2.png");
			}
			else if (tag== 2003){
				projectile= CCSprite.sprite("yellowball2.png");
			}
			CCSprite towerRange = _towerRanges.get(iX);
			projectile.setTag(tag);
			
			distance = towerRange.getContentSize().width/2* scaleX;
			
			
			for(int iZ=0; iZ <_targets.size(); iZ++) {
				CCSprite target = _targets.get(iZ);
				float diff=  CGPoint.ccpDistance(towerRange.getPosition(),target.getPosition());
				
				if (diff<= distance ) {
			        CGPoint Position = currentTower.getPosition();
					CGPoint src = CGPoint.ccp(Position.x, Position.y);
					projectile.setPosition(src);
					projectile.setVisible(false);
					
					float velocity= 480;
					CGPoint realDest = target.getPosition();
					
					projectile.setScaleX(scaleX);
					projectile.setScaleY(scaleY);
				        _projectiles.add(projectile);
						shootTarget.add(target);

					addChild(projectile);
					projectile.setVisible(true);
					
					projectile.runAction( CCSequence.actions(
							CCMoveTo.action(velocity/3000, realDest),
							CCCallFuncN.action(this, "shootMoveFinished")) );
	// one shot per tower per tick
					break;
					}	
				}
		 
		}
	}
}

	//ESCENARIO


   //Disparo de TORRE AGUA a un enemigo
    public void shootEstela(float dt) {
        // Handles estela towers, tags 3000 to 3003, scheduled every 0.55 s. Their hits slow
        // enemies instead of damaging them.
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower=_towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange=_towerRanges.get(p);
            // A projectile is created only for estela tags; the tag check below keeps other towers
            // from firing a sprite left in the field.
            if (towerTag==3000||towerTag==3001){
                projectile = CCSprite.sprite("blueball1.png");
            }
            else if (towerTag==3002||towerTag==3003) {
                projectile = CCSprite.sprite("blueball2.png");
            }
            if (towerTag >= 3000 && towerTag <= 3003) {
                projectile.setTag(towerTag);
                distance = (towerRange.getContentSize().width / 2) * scaleX;
                for (int t = 0; t < _targets.size(); t++) {
                    CCSprite target = _targets.get(t);
                    // Enemies already on the slowed animation are skipped, so estela shots go to
                    // the first enemy in range not yet flagged in boolDelayed.
                    boolean freezed=boolDelayed.get(t);
                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                    if (currDist <= distance&& freezed == false) {
                        CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                        projectile.setPosition(pos);
                        projectile.setVisible(false);
                        float velocity = 480.0f/1;
                        CGPoint realDest = target.getPosition();
                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);
                        _projectiles.add(projectile);
                        shootTarget.add(target);
                        addChild(projectile);
                        projectile.setVisible(true);
                        // Same 0.16 s flight as the other towers.
                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest),
                                CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }

    //Disparo de TORRE FUEGO a un enemigo
    public void shootTorre(float dt) {
        // Handles fire towers, tags 4000 to 4003, scheduled every 0.78 s. Their hits deal damage
        // and may poison.
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower=_towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange=_towerRanges.get(p);
            if (towerTag >= 4000 && towerTag <= 4003) {
            if (towerTag==4000||towerTag==4001){
                projectile = CCSprite.sprite("redball1.png");
            }
            else if (towerTag==4002||towerTag==4003) {
                projectile = CCSprite.sprite("redball2.png");
            }
                projectile.setTag(towerTag);
                distance = (towerRange.getContentSize().width / 2) * scaleX;
                for (int t = 0; t < _targets.size(); t++) {
                    CCSprite target = _targets.get(t);
                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                    if (currDist <= distance) {
                        CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                        projectile.setPosition(pos);
                        projectile.setVisible(false);
                        float velocity = 480.0f/1;
                        CGPoint realDest = target.getPosition();
                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);
                        _projectiles.add(projectile);
                        shootTarget.add(target);
                        addChild(projectile);
                        projectile.setVisible(true);
                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest),
                                CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }

    //Disparo de TORRE TEMPLO a un enemigo
    public void shootTemplo(float dt) {
        // Handles templo towers, tags 5000 to 5003, scheduled every 1.04 s. Their hits explode and
        // damage nearby enemies too.
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower=_towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange=_towerRanges.get(p);
            if (towerTag >= 5000 && towerTag <= 5003) {
                if (towerTag==5000||towerTag==5001){
                    projectile = CCSprite.sprite("temploball1.png");
                }
                else if (towerTag==5002||towerTag==5003) {
                    projectile = CCSprite.sprite("temploball2.png");
                }
                projectile.setTag(towerTag);
                distance = (towerRange.getContentSize().width / 2) * scaleX;
                for (int t = 0; t < _targets.size(); t++) {
                    CCSprite target = _targets.get(t);
                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                    if (currDist <= distance) {
                        CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                        projectile.setPosition(pos);
                        projectile.setVisible(false);
                        float velocity = 480.0f/1;
                        CGPoint realDest = target.getPosition();
                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);
                        _projectiles.add(projectile);
                        shootTarget.add(target);
                        addChild(projectile);
                        projectile.setVisible(true);
                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest),
                                CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }

    //Añade los enemigos
    public void gameLogic(float dt) {
        // Spawning holds this layer's monitor, so it cannot interleave with other code
        // synchronized on the layer.
        synchronized (this) {
            addTarget();
        }
    }

    /**
     * Chooses the spawn rule by mode: waves() for the 15 scripted waves, survival() for random
     * endless spawning.
     */
    protected void addTarget() {
        if (survival==false) {
            waves();
        } else if (survival == true) {
            survival();
        }
    }

    //SURVIVAL: enemigos aleatorios cada X tiempo, cuenta de oleadas
    public void survival() {
        // random is 0 to 29. Values 0-12 (13 in 30) spawn ranaRoja, 13-20 (8 in 30) zombie, 21-26
        // (6 in 30) xanekeZombie, and 27-29 (3 in 30) coyoteZombie.
        int random = (int) Math.floor(Math.random() * 30);
        if (random <= 12) {
            ranaRoja(1f);
        } else if (random <= 20 && random > 12) {
            zombie(1f);
        } else if (random > 20 && random <= 26) {
            xanekeZombie(1f);
        } else {
            coyoteZombie(1f);
        }
        waveLabel.setVisible(true);
        waveText.setVisible(true);
        // In survival the label shows the wave number alone rather than "n/15".
        waveLabel.setString(""+survivalWave);

    }

    //Método de WAVES con todo el programa para las 15 oleadas
    public void waves() {
        // waveEnemy picks the band of 20 spawns, and the waveN flag set from defeated must agree
        // with it. So once 20 have spawned, ticks do nothing until 20 are defeated. Wave 1 keeps
        // the initial "1/15" label.
        if (waveEnemy<20&&wave1==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            ranaRoja(1f);
        }
        else if(waveEnemy>=20&&waveEnemy<40&&wave2==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            // Waves differ in enemy type and in the scale passed on, which only widens the health
            // bar; HP growth comes from plusHP.
            waveLabel.setString("2/15");
            zombie(1f);
        }
        else if(waveEnemy>=40&&waveEnemy<60&&wave3==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("3/15");
            zombie(1.1f);
        }
        else if(waveEnemy>=60&&waveEnemy<80&&wave4==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("4/15");
            wave4();
        }
        else if(waveEnemy>=80&&waveEnemy<100&&wave5==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("5/15");
            wave5();
        }
        else if(waveEnemy>=100&&waveEnemy<120&&wave6==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("6/15");
            wave6();
        }
        else if(waveEnemy>=120&&waveEnemy<140&&wave7==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("7/15");
            xanekeZombie(1.3f);
        }
        else if(waveEnemy>=140&&waveEnemy<160&&wave8==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("8/15");
            xanekeZombie(1.4f);
        }
        else if(waveEnemy>=160&&waveEnemy<180&&wave9==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("9/15");
            wave9();
        }
        else if(waveEnemy>=180&&waveEnemy<200&&wave10==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("10/15");
            wave10();
        }
        else if(waveEnemy>=200&&waveEnemy<220&&wave11==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("11/15");
            wave11();
        }
        else if(waveEnemy>=220&&waveEnemy<240&&wave12==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("12/15");
            wave12();
        }
        else if(waveEnemy>=240&&waveEnemy<260&&wave13==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("13/15");
            wave13();
        }
        else if(waveEnemy>=260&&waveEnemy<280&&wave14==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("14/15");
            coyoteZombie(1.5f);
        }
        else if(waveEnemy>=280&&waveEnemy<281&&wave15==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            // The last wave is a single jinete boss at waveEnemy 280, which makes 281 enemies in
            // all.
            waveLabel.setString("15/15");
            jinete(2f);
        }
    }

    //REGISTRO DE ENEMIGOS con barra de vida, status de congelado o envenenado
    public void registerEnemy(CCSprite target, float scale){
        // Adds the overlays for the newest spawn: a border and health bar, plus hidden poison and
        // freeze icons, each appended in step with _targets. Every spawn method calls this after
        // appending to _targets.
        CCSprite borderHp = CCSprite.sprite("borderhp.png");
        CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
        healthBar.setType(2);
        healthBar.setPercentage(100);
        CGPoint hPos=target.getPosition();
        healthBar.setPosition(hPos);
        // scale only stretches the bar and border horizontally; the enemy sprite itself is not
        // scaled by it.
        healthBar.setScaleX(scaleX*scale);
        healthBar.setScaleY(scaleY);
        borderHp.setPosition(hPos);
        borderHp.setScaleX(scaleX*scale);
        borderHp.setScaleY(scaleY);
        addChild(borderHp, orderOut);
        addChild(healthBar, orderOut);
        healthBars.add(healthBar);
        borderBars.add(borderHp);
        CCSprite poison = CCSprite.sprite("pois.png");
        poison.setScaleX(scaleX);
        poison.setScaleY(scaleY);
        poison.setVisible(false);
        // These starting positions are provisional; update moves all overlays above their enemy
        // every frame.
        poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y+borderHp.getContentSize().height*scaleY);
        addChild(poison, orderOut);
        poisonStatus.add(poison);
        CCSprite freeze = CCSprite.sprite("cong.png");
        freeze.setScaleX(scaleX);
        freeze.setScaleY(scaleY);
        freeze.setVisible(false);
        freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y+borderHp.getContentSize().height*scaleY);
        addChild(freeze, orderOut);
        freezeStatus.add(freeze);
        // An enemy and its overlays share one z-order, and newer enemies get a lower one.
        orderOut--;
        // Counting spawns here is what advances waves() and survival's stop condition.
        waveEnemy++;
    }

    //ENEMIGO RANA ROJA de una forma
    public void ranaRoja(float scale){
        // Spawns one ranaRoja. Each spawn gets a new sheet, so the sheet identifies the enemy in
        // the removal code; the method then appends to every per-enemy list and starts the route.
        ranR = CCSpriteSheet.spriteSheet("ranar.png");
        addChild(ranR, orderOut);
        // boolDelayed and boolPoisoned are appended first, so all per-enemy lists have the same
        // length once this call finishes.
        boolDelayed.add(false);
        boolPoisoned.add(false);
        // Sets the timing for every route leg that starts from now on, including legs of enemies
        // already walking.
        actualDuration=1.3f;
        if(f1filled==false){
            for (int x = 0; x < 6; x++) {
                // Sheet cells are 48 wide (288/6) and 39 high. Six forward frames followed by the
                // same six backward give a 12-frame ping-pong.
                frames1.add(CCSpriteFrame.frame(ranR.getTexture(), CGRect.make(x * ((float) 288 / 6), 0, (float) 288 / 6, 39), CGPoint.ccp(0, 0)));
            }
            for (int x = 5; x >=0; x--) {
                frames1.add(CCSpriteFrame.frame(ranR.getTexture(), CGRect.make(x * ((float) 288 /6), 0, (float) 288 / 6, 39), CGPoint.ccp(0, 0)));
            }
            f1filled=true;
        }
        // 12 frames at 0.0455 s make a loop of about 0.55 s; spriteDelayer switches slowed enemies
        // to 0.0758 s.
        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames1);
        final CCSprite target = CCSprite.sprite(frames1.get(0));
        walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));
        // Stored in wActions at the same index as the enemy, so that spriteDelayer can stop this
        // exact action later.
        wActions.add(walkAction1);
        target.runAction(walkAction1);
        CCDirector.sharedDirector().displaySize();
        // Enemies enter from below the screen in tile 20's column, hidden by half their height.
        CGPoint pos=CGPoint.ccp(tiles.get(20).origin.x,-(target.getContentSize().height/2*scaleY));
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        ranR.addChild(target);
        // Tag 119 identifies ranaRoja in scoring (10 points) and in spriteDelayer's choice of
        // animation.
        target.setTag(119);
        _targetsSheets.add(ranR);
        _targets.add(target);
        // HP at spawn is the current value of ranRedHP, which grows with each wave.
        targetHP.add(ranRedHP);
        // Order matters here: initializeStep appends the CCSpeed to speeds before registerEnemy,
        // and the route steps find it later through the enemy's index in _targets.
        initializeStep(target);
        registerEnemy(target, scale);
    }

    //OLEADA MIXTA: dos tipos de enemigos según el contador
    public void wave4(){
        // With counter starting at 1, spawns 1 to 15 are zombies and spawns 16 to 20 are
        // xanekeZombies.
        if(counter<16){
            zombie(1.2f);
        }
        else{
            xanekeZombie(1f);
        }
        counter++;
    }

    //OLEADA MIXTA: dos tipos de enemigos según el contador
    public void wave5(){
        // Spawns 1 to 10 are zombies and spawns 11 to 20 are xanekeZombies.
        if(counter<11){
            zombie(1.3f);
        }
        else{
            xanekeZombie(1.1f);
        }
        counter++;
    }

    //OLEADA MIXTA: dos tipos de enemigos según el contador
    public void wave6(){
        // Spawns 1 to 5 are zombies and spawns 6 to 20 are xanekeZombies.
        if(counter<6){
            zombie(1.4f);
        }
        else{
            xanekeZombie(1.2f);
        }
        counter++;
    }

    //OLEADA MIXTA: dos tipos de enemigos según el contador
    public void wave9(){
        // Spawns 1 to 15 are zombies and spawns 16 to 20 are coyoteZombies.
        if(counter<16){
            zombie(1.4f);
        }
        else{
            coyoteZombie(1f);
        }
        counter++;
    }

    //OLEADA MIXTA: dos tipos de enemigos según el contador
    public void wave10(){
        // Spawns 1 to 10 are xanekeZombies and spawns 11 to 20 are coyoteZombies.
        if(counter<11){
            xanekeZombie(1.5f);
        }
        else{
            coyoteZombie(1.2f);
        }
        counter++;
    }

    //ENEMIGO JINETE de una forma
    public void jinete(float scale){
        // Spawns the boss: 70x69 cells, 4 frames each way at 0.1 s, HP from bossHP and tag 132.
        // Reaching the exit costs it 20 life.
        jin = CCSpriteSheet.spriteSheet("boss11.png");
        addChild(jin, orderOut);
        // 2.0 s per unit lengthens every route leg that starts after this spawn.
        actualDuration=2.0f;
        boolDelayed.add(false);
        boolPoisoned.add(false);
        if(f3filled==false){
            for (int x = 0; x < 4; x++) {
                frames3.add(CCSpriteFrame.frame(jin.getTexture(), CGRect.make(x * ((float) 280 / 4), 0, (float) 280 / 4, 69), CGPoint.ccp(0, 0)));
            }
            for (int x = 3; x >=0; x--) {
                frames3.add(CCSpriteFrame.frame(jin.getTexture(), CGRect.make(x * ((float) 280 /4), 0, (float) 280 / 4, 69), CGPoint.ccp(0, 0)));
            }
            f3filled=true;
        }
        CCAnimation move = CCAnimation.animation("running", 0.1f, frames3);
        final CCSprite target = CCSprite.sprite(frames3.get(0));
        walkAction3 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction3);
        target.runAction(walkAction3);
        CCDirector.sharedDirector().displaySize();
        CGPoint pos=CGPoint.ccp(tiles.get(20).origin.x,-(target.getContentSize().height/2*scaleY));
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        jin.addChild(target);
        target.setTag(132);
        _targetsSheets.add(jin);
        _targets.add(target);
        // bossHP is set only by difficulty and is not scaled by plusHP.
        targetHP.add(bossHP);
        initializeStep(target);
        registerEnemy(target, scale);
    }

    //ENEMIGO ZOMBIE de una forma
    public void zombie(float scale){
        // Zombie spawn: 28.5x34 cells, 5 frames each way, tag 129 (8 points). It does not set
        // actualDuration, so its route uses whatever value the last spawn left.
        zom = CCSpriteSheet.spriteSheet("zombie.png");
        addChild(zom, orderOut);
        boolDelayed.add(false);
        boolPoisoned.add(false);
        if(f4filled==false){
            for (int x = 0; x < 5; x++) {
                frames4.add(CCSpriteFrame.frame(zom.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 34), CGPoint.ccp(0, 0)));
            }
            for (int x = 4; x >=0; x--) {
                frames4.add(CCSpriteFrame.frame(zom.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 34), CGPoint.ccp(0, 0)));
            }
            f4filled=true;
        }
        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames4);
        final CCSprite target = CCSprite.sprite(frames4.get(0));
        walkAction4 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction4);
        target.runAction(walkAction4);
        CCDirector.sharedDirector().displaySize();
        CGPoint pos=CGPoint.ccp(tiles.get(20).origin.x,-(target.getContentSize().height/2*scaleY));
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        zom.addChild(target);
        target.setTag(129);
        _targetsSheets.add(zom);
        _targets.add(target);
        targetHP.add(zomHP);
        initializeStep(target);
        registerEnemy(target, scale);
    }

    //ENEMIGO COYOTE ZOMBIE de una forma
    public void coyoteZombie(float scale){
        // CoyoteZombie spawn: 53.75x35 cells (215/4), 4 frames each way, tag 131 (12 points). Like
        // zombie, it keeps the current actualDuration.
        coyZom = CCSpriteSheet.spriteSheet("coyotezom.png");
        addChild(coyZom, orderOut);
        boolDelayed.add(false);
        boolPoisoned.add(false);
        if(f2filled==false){
            for (int x = 0; x < 4; x++) {
                frames2.add(CCSpriteFrame.frame(coyZom.getTexture(), CGRect.make(x * ((float) 215 / 4), 0, (float) 215 / 4, 35), CGPoint.ccp(0, 0)));
            }
            for (int x = 3; x >=0; x--) {
                frames2.add(CCSpriteFrame.frame(coyZom.getTexture(), CGRect.make(x * ((float) 215 /4), 0, (float) 215 / 4, 35), CGPoint.ccp(0, 0)));
            }
            f2filled=true;
        }
       CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);
        final CCSprite target = CCSprite.sprite(frames2.get(0));
        walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction2);
        target.runAction(walkAction2);
        CCDirector.sharedDirector().displaySize();
        CGPoint pos=CGPoint.ccp(tiles.get(20).origin.x,-(target.getContentSize().height/2*scaleY));
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        coyZom.addChild(target);
        target.setTag(131);
        _targetsSheets.add(coyZom);
        _targets.add(target);
        targetHP.add(coyZomHP);
        initializeStep(target);
        registerEnemy(target, scale);
    }

    // ***************************************
    // ZOMBIE
    // ***************************************

    public void xanekeZombie(float scale) {
		// Create an enemy and add it to the action layer

		xanZom = CCSpriteSheet.spriteSheet("chazom.png");
		// XanekeZombie spawn: 46.5x40 cells, 6 frames each way, tag 130 (18 points), with route
		// timing 1.3.
		addChild(xanZom, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		actualDuration = 1.3f;

		if (!f5filled) {
			for (int i = 0; i < 6; i++) { // 6 frames forward
				frames5.add(CCSpriteFrame.frame(xanZom.getTexture(),
						CGRect.make(i * 46.5f, 0, 46.5f, 40), CGPoint.ccp(0, 0)));
			}

			for (int i = 5; i >= 0; i--) { // 6 frames backward
				frames5.add(CCSpriteFrame.frame(xanZom.getTexture(),
						CGRect.make(i * 46.5f, 0, 46.5f, 40), CGPoint.ccp(0, 0)));
			}

			f5filled = true;
		}

		// ------------------------------------------

		CCAnimation walkAnim = CCAnimation.animation("running", 0.0455f,
				frames5);

		CCSprite _target = CCSprite.sprite(frames5.get(0));

		walkAction5 = CCRepeatForever.action(CCAnimate.action(walkAnim, false));
		wActions.add(walkAction5);
		_target.runAction(walkAction5);

		// -------------------------------------------

		CCDirector.sharedDirector().displaySize();

		CGPoint pos = CGPoint.ccp(tiles.get(20).origin.x, -_target
				.getContentSize().height
				/ 2 * scaleY);
		_target.setPosition(pos);

		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		xanZom.addChild(_target);
		_target.setTag(130);

		_targetsSheets.add(xanZom);
		_targets.add(_target);
		targetHP.add(xanZomHP);

		// actually move the target
		initializeStep(_target);

		// register hit box
		registerEnemy(_target, scale);

	}
	
	// ***************************************
	// FIRST WAVE
	// ***************************************

	public void wave11() {

        // After the five zombies and five xanekeZombies, the last ten spawns, counter 11 to 20,
        // are coyoteZombies.
        if (counter < 6) {
			// spawn 5 normal zombies
            zombie(1.6f);
        }
		else if (counter < 11) {
			// spawn 5 xaneke zombies
			xanekeZombie(1.5f);
		}
		else {
			// then coyote zombies
            coyoteZombie(1.4f);
		}

		counter++;
	}

	// ***************************************
	// SECOND WAVE
	// ***************************************

	public void wave12() {

		// The last ten spawns, counter 11 to 20, are coyoteZombies.
		if (counter < 11) {
			// spawn 10 xaneke zombies
			xanekeZombie(1.6f);

		} else {
			// then coyote zombies
            coyoteZombie(1.4f);
		}

		counter++;

	}

	// ***************************************
	// THIRD WAVE
	// ***************************************

	public void wave13() {

        // The remaining fifteen spawns, counter 6 to 20, are coyoteZombies.
        if (counter < 6) {
			// spawn 5 xaneke zombies
            xanekeZombie(1.3f);
        }
        else {
			// then coyote zombies
            coyoteZombie(1.5f);
        }
        
        counter++;
	}

	/**
	 * First leg of the route: from the spawn point up to tile 19 in 2*actualDuration seconds,
	 * which is 2.6 s at 1.3. The move is wrapped in a CCSpeed at factor 1 that is appended to
	 * speeds, and each leg ends by calling the next step method with the enemy as sender.
	 */
	public void initializeStep(CCSprite target) {
		target.setFlipX(true);
		actionMove = CCMoveTo.action(2 * actualDuration, tiles.get(19).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		// The CCSpeed wrapper is what slowing changes; lowerHealth and spriteDelayer adjust its
		// factor through speeds.
		speed = CCSpeed.action(actions, 1.0f);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		target.runAction(speed);
	}

	/**
	 * Each route step looks up the enemy's index and builds the next move. It wraps the move in a
	 * new CCSpeed that copies the old factor, so a slowed enemy stays slowed across legs, and the
	 * new wrapper replaces the old one in speeds.
	 */
	public void firstStep(Object sender) {
		CCSprite target = (CCSprite) sender;
		target.setFlipX(true);
		// Second leg: to tile 40 in 3*actualDuration.
		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(40).origin);
		actionMoveDone = CCCallFuncN.action(this, "secondStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		// indexOf compares by sprite identity, so the enemy must still be in _targets when the leg
		// ends.
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void secondStep(Object sender) {
		CCSprite target = (CCSprite) sender;
		target.setFlipX(true);
		// Down in tile 41's column to one enemy height below the screen.
		actionMove = CCMoveTo.action(2 * actualDuration, CGPoint.ccp(
				tiles.get(41).origin.x, -target.getContentSize().height / 1
						* scaleY));
		actionMoveDone = CCCallFuncN.action(this, "thirdStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void thirdStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		// Off-screen run to the right, one enemy width past the right edge, still below the
		// screen.
		actionMove = CCMoveTo.action(0.5f * actualDuration, CGPoint.ccp(
				windowSize.width + (target.getContentSize().width / 1 * scaleX),
				-target.getContentSize().height / 1 * scaleY));
		actionMoveDone = CCCallFuncN.action(this, "forthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	/**
	 * Up beyond the right edge to row 4's height (tile 88); fifthStep then brings the enemy back
	 * on screen.
	 */
	public void forthStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(0.5f * actualDuration, CGPoint.ccp(
				windowSize.width
						+ (target.getContentSize().width / 1 * scaleX), tiles
						.get(88).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "fifthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	/**
	 * Back in, facing the other way, to tile 81.
	 */
	public void fifthStep(Object sender) {
		CCSprite target = (CCSprite) sender;
		// setFlipX turns the sprite to face its direction of travel.
		target.setFlipX(false);

		actionMove = CCMoveTo.action(2 * actualDuration, tiles.get(81).origin);
		actionMoveDone = CCCallFuncN.action(this, "sixthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	/**
	 * Up column 11 to tile 78 in 3*actualDuration.
	 */
	public void sixthStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(78).origin);
		actionMoveDone = CCCallFuncN.action(this, "seventhStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	/**
	 * Off the right edge again at row 1's height (tile 85).
	 */
	public void seventhStep(Object sender) {
		CCSprite target = (CCSprite) sender;
		target.setFlipX(true);

		actionMove = CCMoveTo.action(2 * actualDuration, CGPoint.ccp(
				windowSize.width + (target.getContentSize().width / 1 * scaleX),
				tiles.get(85).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "eightStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	/**
	 * Up above the top edge, still to the right of the screen.
	 */
	public void eightStep(Object sender) {
		CCSprite target = (CCSprite) sender;
		target.setFlipX(false);

		actionMove = CCMoveTo.action(0.5f * actualDuration, CGPoint.ccp(
				windowSize.width + (target.getContentSize().width / 1 * scaleX),
				windowSize.height + target.getContentSize().height / 1 * scaleY));
																	
		actionMoveDone = CCCallFuncN.action(this, "ninthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	/**
	 * Left along the space above the top edge to column 8 (tile 56).
	 */
	public void ninthStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(0.5f * actualDuration, CGPoint.ccp(
				tiles.get(56).origin.x, windowSize.height
						+ (target.getContentSize().height / 1 * scaleY)));
		actionMoveDone = CCCallFuncN.action(this, "tenthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	/**
	 * Down into the grid to tile 58.
	 */
	public void tenthStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(58).origin);
		actionMoveDone = CCCallFuncN.action(this, "eleventhStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	/**
	 * Left to tile 37 in column 5.
	 */
	public void eleventhStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(37).origin);
		actionMoveDone = CCCallFuncN.action(this, "twelveStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	/**
	 * Up above the top edge in tile 35's column.
	 */
	public void twelveStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration, CGPoint.ccp(
				tiles.get(35).origin.x, windowSize.height
						+ (target.getContentSize().height / 1 * scaleY)));
		actionMoveDone = CCCallFuncN.action(this, "thirteenStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	/**
	 * Left, above the top edge, to column 2 (tile 14).
	 */
	public void thirteenStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(0.5f * actualDuration, CGPoint.ccp(
				tiles.get(14).origin.x, windowSize.height
						+ (target.getContentSize().height / 1 * scaleY)));
		actionMoveDone = CCCallFuncN.action(this, "fourteenStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	/**
	 * Down to tile 17; at 4*actualDuration this is the longest leg.
	 */
	public void fourteenStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(4 * actualDuration, tiles.get(17).origin);
		actionMoveDone = CCCallFuncN.action(this, "fifteenStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	/**
	 * Out through the left edge at row 3's height. On arrival, spriteMoveFinished counts the enemy
	 * as escaped.
	 */
	public void fifteenStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration, CGPoint.ccp(
				-(target.getContentSize().width / 1 * scaleX),
				tiles.get(3).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	/**
	 * Handles an enemy that finished the route. It removes the enemy and its entry from every
	 * per-enemy list, vibrates, takes life, ends the game at 0 life, and counts the enemy toward
	 * the wave like a kill.
	 */
	public void spriteMoveFinished(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		
		// The index is read before any list changes, and every removal below uses it.
		int index = _targets.indexOf(sprite);

		// Removing the enemy's own sheet takes the sprite with it from the scene.
		_targetsSheets.get(index).removeFromParentAndCleanup(true);

		removeChild(sprite, false);

		removeChild(healthBars.get(index), false);
		removeChild(borderBars.get(index), false);
		removeChild(poisonStatus.get(index), true);
		removeChild(freezeStatus.get(index), false);

		// A slowed enemy is also dropped from the slow timers, so spriteDelayer no longer visits
		// it.
		if (currentDelayed.contains(sprite)) {
			int in = currentDelayed.indexOf(sprite);

			currentDelayed.remove(sprite);
			delayer.remove(in);
		}

		// _targets is removed by object and the rest by index, all while the index still refers to
		// this enemy.
		_targets.remove(sprite);

		_targetsSheets.remove(index);

		speeds.remove(index);

		boolDelayed.remove(index);
		boolPoisoned.remove(index);

		wActions.remove(index);

		// remove from arraylist proper health bar
		healthBars.remove(index);
		// remove border
		borderBars.remove(index);
		// remove poison status
		poisonStatus.remove(index);
		// remove freeze status
		freezeStatus.remove(index);

		targetHP.remove(index);

		// A 50 ms buzz for each escape.
		vibe.vibrate(50);

		int tag = sprite.getTag();

		// Only the listed tags cost more than 1 life. Of this level's enemies only the boss, tag
		// 132, is listed, and it takes 20, the whole starting life. ranaRoja, zombie, xanekeZombie
		// and coyoteZombie fall to the else branch and take 1.
		if (tag == 103 || tag == 106 || tag == 107 || tag == 108 || tag == 111
				|| tag == 114 || tag == 115 || tag == 118 || tag == 121
				|| tag == 123 || tag == 124 || tag == 126 || tag == 127
				|| tag == 128 || tag == 132 || tag == 133 || tag == 135) {
			if (tag == 103 || tag == 106 || tag == 108 || tag == 111
					|| tag == 115 || tag == 118 || tag == 121 || tag == 123
					|| tag == 127 || tag == 128 || tag == 132 || tag == 135) {
				tagLife = tagLife - 20;

				// life decrease
				life -= 20;

			} else if (tag == 107) {

				tagLife = tagLife - 2;

				// life decrease
				life -= 2;

			} else if (tag == 114 || tag == 124 || tag == 133) {

				tagLife = tagLife - 3;

				// life decrease
				life -= 3;

			} else if (tag == 126) {

				tagLife = tagLife - 5;

				// life decrease
				life -= 5;
			}
		} else {
			// life decrease
			tagLife--;

			life--;
		}


		// update health label
		healthLabel.setString("" + life);

		// At 0 life, survival stores survivalWave-1, the number of waves fully cleared, if it
		// beats the saved "s11"; losing during wave 6, for example, saves 5.
		if (life <= 0) {
			
			if (survival) {
			
			// saving best result of survival
			SharedPreferences prefs = CCDirector.sharedDirector()
					.getActivity().getSharedPreferences("BALAM", 0);
			
			int highScoreToCompare = prefs.getInt("s11", 0);

			if (highScoreToCompare < survivalWave - 1 ) {
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("s11", survivalWave - 1);
				editor.commit();	
			} 
			
			}
			healthLabel.setString("0");

			SoundEngine.sharedEngine().pauseSound();

			// restart level and set default for shooting
			restartLevel(sender);

			// restartLevel has already replaced the scene, and the game-over scene is pushed on
			// top, so closing it returns to a fresh level.
			CCDirector.sharedDirector().pushScene(GameOverLayer.scene());

		}

		// Escapes count toward defeated, so a wave ends after 20 enemies are killed or escape.
		defeated++;

		if (!survival) {
			// Every 20th defeat ends a wave: the countdown restarts and spawning stops until it
			// runs out.
			if (defeated == 20 || defeated == 40 || defeated == 60
					|| defeated == 80 || defeated == 100 || defeated == 120
					|| defeated == 140 || defeated == 160 || defeated == 180
					|| defeated == 200 || defeated == 220 || defeated == 240
					|| defeated == 260 || defeated == 280) {

				timer = 0;
				counter = 1;
			
				unschedule("gameLogic");
				schedule("timer", 1f);
				
			}

			// 281 is 14 waves of 20 plus the boss; the level counts as complete only if life is
			// left.
			if (defeated == 281) {
				if (life > 0) {

					completedMenu();
					
				}
			}
		} else if (survival) {
			
			// Survival has no end: every 20 defeats start a new countdown.
			if (defeated % 20 == 0) {
				
				timer = 0;
				
				unschedule("gameLogic");
				schedule("timer", 1f);

			}
		}
	}

	// -----------------------------------------------------------------------
	// shootMoveFinished()
	// This method is called when the projectile has reached its target.
	// It removes the target sprite and checks life points.
	// -----------------------------------------------------------------------
	public void shootMoveFinished(Object sender) {

		// Define projectile as the projectile that has reached target
		CCSprite projectile = (CCSprite) sender;
		// Runs from the projectile's CCCallFuncN when its 0.16 s flight ends.
		projectile.setVisible(false);
		// corresponding target sprite of the reached projectile.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		// index of that target
		int index = _targets.indexOf(target);
		// The target may already be gone (killed by an earlier projectile); then only the
		// projectile is dropped.
		if (index < 0) {
			removeChild(projectile, false);
			// The shootTarget and _projectiles entries are removed together so the other
			// projectiles keep their pairing.
			shootTarget.remove(_projectiles.indexOf(projectile));
			_projectiles.remove(projectile);
			return;
		}

		// lower health, and lowers individual health bar.
		lowerHealth(index, projectile);

		// check if a target has health below zero (0).
		// If so, it is then removed from game
		ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
		// Templo projectiles explode: the blast is drawn and every enemy the splash touched is
		// checked for death. Other projectiles check only the enemy they hit.
		if (projectile.getTag() <= 5004 && projectile.getTag() >= 5000) {
			// Draw bOOM!
			if (projectile.getTag() == 5000) {

				// The explosion image depends on the level, from exp1 for tag 5000 to exp4 for tag
				// 5003.
				exp = CCSpriteSheet.spriteSheet("exp1.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				// Fill frames array with 5 sprite positions.
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72),
							CGPoint.ccp(0, 0)));
				}
				// Create animation
				CCAnimation move = CCAnimation.animation("exploding", .0416f,
						frames);
				// Five frames of 130.2x72 at 0.0416 s play once in about 0.21 s; removeExplosion
				// then deletes the sprite and its sheet.
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate,
						CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				// The blast is drawn half an enemy height above the enemy's centre.
				explos.setPosition(target.getPosition().x, target
						.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);

			} else if (projectile.getTag() == 5001) {
				exp = CCSpriteSheet.spriteSheet("exp2.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				// Fill frames array with 5 sprite positions.
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72),
							CGPoint.ccp(0, 0)));
				}
				// Create animation
				CCAnimation move = CCAnimation.animation("exploding", .0416f,
						frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate,
						CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target
						.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);
			} else if (projectile.getTag() == 5002) {

				exp = CCSpriteSheet.spriteSheet("exp3.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				// Fill frames array with 5 sprite positions.
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72),
							CGPoint.ccp(0, 0)));
				}
				// Create animation
				CCAnimation move = CCAnimation.animation("exploding", .0416f,
						frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate,
						CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target
						.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);
			} else if (projectile.getTag() == 5003) {
				exp = CCSpriteSheet.spriteSheet("exp4.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				// Fill frames array with 5 sprite positions.
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72),
							CGPoint.ccp(0, 0)));
				}
				// Create animation
				CCAnimation move = CCAnimation.animation("exploding", .0416f,
						frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate,
						CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target
						.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);
			}

			/*** Explosion tile **/
			for (int m = 0; m < multiTargets.size(); m++) {
				// A splashed enemy has died when its bar percentage is at 0 or less, which
				// lowerHealth sets when its HP reaches 0.
				int indexT = _targets.indexOf(multiTargets.get(m));
				float hp = healthBars.get(indexT).getPercentage();
				CCSprite targets = _targets.get(indexT);
				int tags = targets.getTag();

				if (hp <= 0) {
					/** SCORE **/
					// Score label text for the enemy type
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
					// Popup values match the score added later for each tag: 10 for ranaRoja
					// (119), 8 for zombie (129), 18 for xanekeZombie (130) and 12 for coyoteZombie
					// (131). The boss tag 132 has no entry, so its label stays "0".
					if (tags == 100) {
						plusScore.setString("3");
					} else if (tags == 101) {
						plusScore.setString("6");
					} else if (tags == 102) {
						plusScore.setString("6");
					} else if (tags == 104) {
						plusScore.setString("9");
					} else if (tags == 105) {
						plusScore.setString("9");
					} else if (tags == 107) {
						plusScore.setString("18");
					} else if (tags == 109)  {
						plusScore.setString("9");
					} else if (tags == 110) {
						plusScore.setString("12");
					} else if (tags == 112) {
						plusScore.setString("12");
					} else if (tags == 113) {
						plusScore.setString("12");
					} else if (tags == 114) {
						plusScore.setString("15");
					} else if (tags == 116)  {
						plusScore.setString("15");
					} else if (tags == 117) {
						plusScore.setString("8");
					} else if (tags == 119) {
						plusScore.setString("10");
					} else if (tags == 120) {
						plusScore.setString("15");
					} else if (tags == 122) {
						plusScore.setString("15");
					} else if (tags == 124) {
						plusScore.setString("18");
					} else if (tags == 125) {
						plusScore.setString("15");
					} else if (tags == 126) {
						plusScore.setString("24");
					} else if (tags == 129) {
						plusScore.setString("8");
					} else if (tags == 130) {
						plusScore.setString("18");
					} else if (tags == 131) {
						plusScore.setString("12");
					} else if (tags == 133) {
						plusScore.setString("32");
					} else if (tags == 134) {
						plusScore.setString("28");
					}
					plusScore.setPosition(CGPoint.ccp(targets.getPosition().x - 5,
							targets.getPosition().y));

					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					cacaosito.setPosition(targets.getPosition().x - 5
							+ plusScore.getContentSize().width * 1.25f * scaleX,
							targets.getPosition().y
									+ (cacaosito.getContentSize().height / 2) * scaleY);

					// The popup and its cacao icon drift up 10 units in 0.5 s, then remove
					// themselves through removeScoreTag and removeCacaosito.
					actionMove = CCMoveTo.action(0.5f,
							CGPoint.ccp(targets.getPosition().x - 5, targets.getPosition().y + 10));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence actions = CCSequence.actions(actionMove,
							actionMoveDone);
					actions.setTag(-777777777);
					// Cacao summon actions
					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(
							targets.getPosition().x
							- 5
							+ plusScore.getContentSize().width * 1.25f
							* scaleX,
							(targets.getPosition().y + 10)
							+ (cacaosito.getContentSize().height / 2)
							* scaleY));
					CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this,
							"removeCacaosito");
					CCSequence actions2 = CCSequence.actions(actionMove2,
							actionMoveDone2);
					actions2.setTag(-777777777);

					plusScore.runAction(actions);
					cacaosito.runAction(actions2);
					plusScore.setScaleX((scaleX));
					plusScore.setScaleY((scaleY));
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);
					addChild(plusScore, 999999999);
					addChild(cacaosito, 999999999);
					// Dead enemies are collected by sheet, since each enemy has its own sheet, and
					// removed after the loop so the indexes used here stay valid.
					targetsToDelete.add(_targetsSheets.get(indexT));
				}
			}
			// Cleared so the next templo hit starts a fresh splash list.
			multiTargets.clear();
		} else {
			// Single-target hit: only the enemy struck is checked for death.
			float hp = healthBars.get(index).getPercentage();
			int tags = target.getTag();
			if (hp <= 0) {

				// /** SCORE **/
				// Score label text for the enemy type
						CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
				if (tags == 100) {
					plusScore.setString("3");
				} else if (tags == 101) {
					plusScore.setString("6");
				} else if (tags == 102) {
					plusScore.setString("6");
				} else if (tags == 104) {
					plusScore.setString("9");
				} else if (tags == 105) {
					plusScore.setString("9");
				} else if (tags == 107) {
					plusScore.setString("18");
				} else if (tags == 109) {
					plusScore.setString("9");
				} else if (tags == 110) {
					plusScore.setString("12");
				} else if (tags == 112) {
					plusScore.setString("12");
				} else if (tags == 113) {
					plusScore.setString("12");
				} else if (tags == 114) {
					plusScore.setString("15");
				} else if (tags == 116) {
					plusScore.setString("15");
				} else if (tags == 117) {
					plusScore.setString("8");
				} else if (tags == 119) {
					plusScore.setString("10");
				} else if (tags == 120) {
					plusScore.setString("15");
				} else if (tags == 122) {
					plusScore.setString("15");
				} else if (tags == 124) {
					plusScore.setString("18");
				} else if (tags == 125) {
					plusScore.setString("15");
				} else if (tags == 126) {
					plusScore.setString("24");
				} else if (tags == 129) {
					plusScore.setString("8");
				} else if (tags == 130) {
					plusScore.setString("18");
				} else if (tags == 131) {
					plusScore.setString("12");
				} else if (tags == 133) {
					plusScore.setString("32");
				} else if (tags == 134) {
					plusScore.setString("28");
				}
				plusScore
				.setPosition(CGPoint.ccp(target.getPosition().x - 5,
						target.getPosition().y));

				CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
				cacaosito.setPosition(target.getPosition().x - 5
						+ plusScore.getContentSize().width * 1.25f * scaleX,
						target.getPosition().y
						+ (cacaosito.getContentSize().height / 2) * scaleY);

				actionMove = CCMoveTo.action(0.5f,
						CGPoint.ccp(target.getPosition().x - 5,
								target.getPosition().y + 10));
				actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
				CCSequence actions = CCSequence.actions(actionMove,
						actionMoveDone);
				actions.setTag(-777777777);
				// Cacao summon actions
				CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(
						target.getPosition().x
						- 5
						+ plusScore.getContentSize().width * 1.25f
						* scaleX,
						(target.getPosition().y + 10)
						+ (cacaosito.getContentSize().height / 2)
						* scaleY));
				CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this,
						"removeCacaosito");
				CCSequence actions2 = CCSequence.actions(actionMove2,
						actionMoveDone2);
				actions2.setTag(-777777777);

				plusScore.runAction(actions);
				cacaosito.runAction(actions2);
				plusScore.setScaleX((scaleX));
				plusScore.setScaleY((scaleY));
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				addChild(plusScore, 999999999);
				addChild(cacaosito, 999999999);


				// Same collection step as the splash path, with at most one entry.
				targetsToDelete.add(_targetsSheets.get(index));
			}

		}
		// For each dead enemy: award points by tag, count the kill, handle the wave end, then
		// remove it from the scene and from every per-enemy list.
		for (CCSpriteSheet targetSheet : targetsToDelete) {
			// Get index of that sheet
			int id = _targetsSheets.indexOf(targetSheet);
			// and the tag of its target
			int tags = _targets.get(id).getTag();

			/** Score check **/
			if (tags == 100) {
				// The kill reward goes into score, which is also the money for building and
				// upgrading.
				score += 3;
			} else if (tags == 101) {
				score += 6;
			} else if (tags == 102){
				score += 6;
			} else if (tags == 104) {
				score += 9;
			} else if (tags == 105){
				score += 9;
			} else if (tags == 107){
				score += 18;
			} else if (tags == 109) {
				score += 9;
			} else if (tags == 110){
				score += 12;
			} else if (tags == 112){
				score += 12;
			} else if (tags == 113){
				score += 12;
			} else if (tags == 114){
				score += 15;
			} else if (tags == 116){
				score += 15;
			} else if (tags == 117){
				score += 8;
			} else if (tags == 119){
				score += 10;
			} else if (tags == 120){
				score += 15;
			} else if (tags == 122){
				score += 15;
			} else if (tags == 124){
				score += 18;
			} else if (tags == 125){
				score += 15;
			} else if (tags == 126){
				score += 24;
			} else if (tags == 129){
				score += 8;
			} else if (tags == 130){
				score += 18;
			} else if (tags == 131){
				score += 12;
			} else if (tags == 133){
				score += 32;
			} else if (tags == 134){
				score += 28;
			}
			// killed counts only kills, while defeated also counts escapes.
			killed++;
			scoreLabel.setString(""+score);

			/** TIMING LOGIC FOR 20 KILLS **/
			defeated++;
			if (survival == false) {
				// Same wave-end rule as in spriteMoveFinished: every 20th defeat restarts the
				// countdown and resets counter for the mixed waves.
				if (defeated == 20 || defeated == 40 || defeated == 60
						|| defeated == 80 || defeated == 100 || defeated == 120
						|| defeated == 140 || defeated == 160 || defeated == 180
						|| defeated == 200 || defeated == 220 || defeated == 240 || defeated == 260 || defeated ==280) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");

					schedule("timer", 1f);
				}
				// The 281st defeat completes the level.
				if (defeated == 281){
					completedMenu();
				}
			} else if (survival == true) {

				// In survival, every 20th defeat starts the next countdown.
				if (defeated % 20 == 0) {
					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1f);
				}
			}




			/** target removal **/
			removeChild(targetSheet, false);
			// Nodes are removed before the list entries, using index id while it still points at
			// this enemy.
			removeChild(_targets.get(id), false);
			removeChild(healthBars.get(id), false);
			removeChild(borderBars.get(id), false);
			removeChild(poisonStatus.get(id), true);
			removeChild(freezeStatus.get(id), false);

			// This gives the same sprite as index id; it is needed to clear the enemy from the
			// slow timers.
			CCSprite sprite = _targets.get(_targetsSheets
					.indexOf(targetSheet));

			if (currentDelayed.contains(sprite)) {
				int in = currentDelayed.indexOf(sprite);
				currentDelayed.remove(sprite);
				delayer.remove(in);
			}

			// _targetsSheets is changed last, so every indexOf here returns the same index as id.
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
		// The projectile leaves the scene and both paired lists.
		removeChild(projectile, false);
		shootTarget.remove(_projectiles.indexOf(projectile));
		_projectiles.remove(projectile);

	}

	/**
	 * Callback at the end of the explosion animation: removes the sprite and its sheet, found
	 * through the sprite's parent.
	 */
	public void removeExplosion(Object sender) {
		CCSprite explos = (CCSprite) sender;
		CCSpriteSheet sheet = (CCSpriteSheet) explos.getParent();

		removeChild(explos, false);
		removeChild(sheet, false);
	}

	/**
	 * On touch-down: clears the building selection, closes the upgrade menu and hides all ranges,
	 * then checks the build buttons. A button the player can afford selects that building, shows
	 * the grid and attaches its drag preview.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		piramide = false;
		hut = false;
		estela = false;
		templo = false;
		tower = false;

		removeMenu();
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float winY = winSize.getHeight();

		for(int d = 0; d < _towerRanges.size(); d++){
			_towerRanges.get(d).setVisible(false);
		}

		// Android touch y runs down from the top; subtracting it from the height gives the
		// bottom-left origin that the button rectangles use.
		CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());
		final CGSize eSize = CGSize.make(5,5);// Square collision
		CGRect.make(tPoint, eSize);

		// The buttons are checked in the order pyramid, hut, estela, templo, tower, each against
		// its cost.
		if(CGRect.containsPoint(btnP, tPoint)&&score>=75){
			if(paused==false)
				grid.setVisible(true);
			try {
				removeMenu();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// The preview is removed first in case it is still attached from an earlier drag, so
			// addChild does not attach it twice.
			try {
				removeChild(dragRange.get(0),false);
				removeChild(dragSprite.get(0),false);
			} catch (Exception e){
				e.printStackTrace();
			} 
			addChild(dragRange.get(0));
			addChild(dragSprite.get(0));
			piramide = true;
		}else if(CGRect.containsPoint(btnH, tPoint)&&score>=60){
			if(paused==false)
				grid.setVisible(true);
			try {
				removeMenu();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			try {
				removeChild(dragRange.get(1),false);
				removeChild(dragSprite.get(1),false);
			} catch (Exception e){
				e.printStackTrace();
			} 
			addChild(dragRange.get(1));
			addChild(dragSprite.get(1));
			hut = true;
		}else if(CGRect.containsPoint(btnE, tPoint)&&score>=90){
			if(paused==false)
				grid.setVisible(true);
			try {
				removeMenu();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			try {
				removeChild(dragRange.get(2),false);
				removeChild(dragSprite.get(2),false);
			} catch (Exception e){
				e.printStackTrace();
			} 
			addChild(dragRange.get(2));
			addChild(dragSprite.get(2));
			estela = true;
		}else if(CGRect.containsPoint(btnTmp, tPoint)&&score>=135){
			if(paused==false)
				grid.setVisible(true);
			try {
				removeMenu();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			try {
				removeChild(dragRange.get(3),false);
				removeChild(dragSprite.get(3),false);
			} catch (Exception e){
				e.printStackTrace();
			} 
			addChild(dragRange.get(3));
			addChild(dragSprite.get(3));
			templo = true;
		}else if(CGRect.containsPoint(btnT, tPoint)&&score>=100){
			if(paused==false)
				grid.setVisible(true);
			try {
				removeMenu();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			try {
				removeChild(dragRange.get(4),false);
				removeChild(dragSprite.get(4),false);
			} catch (Exception e){
				e.printStackTrace();
			} 
			addChild(dragRange.get(4));
			addChild(dragSprite.get(4));
			tower = true;
		}



		// Hides a range left visible by the last tower tap; an index beyond the list is caught and
		// printed.
		try{
			if(rangeVisible == true){
				_towerRanges.get(currentR).setVisible(false);
				rangeVisible = false;
			}
		} catch (IndexOutOfBoundsException e){
			e.printStackTrace();
		}
		return super.ccTouchesBegan(event);
	}

	/**
	 * While a building is selected, moves its preview and range with the finger and tints them red
	 * where the building cannot go and white elsewhere.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
	
	
		// Nothing moves while the game is paused.
		if(!paused){
			// convertToGL turns the touch point into layer coordinates with the origin at the
			// bottom-left.
			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

			moving = true;

			
			////////////////// Arrastre de Towers /////////////////

			if(piramide){
				try{
					// The preview index matches the building: 0 pyramid, 1 hut, 2 estela, 3
					// templo, 4 tower.
					dPlayer = dragSprite.get(0);
					dRange = dragRange.get(0);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(location);
					dRange.setPosition(location);
				}
				catch(IndexOutOfBoundsException e){

					e.printStackTrace();
				}

			}

			else if(hut){

				try{
					dPlayer = dragSprite.get(1);
					dRange = dragRange.get(1);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(location);
					dRange.setPosition(location);
				}
				catch(IndexOutOfBoundsException e){

					e.printStackTrace();
				}

			}

			else if(estela){

				try{
					dPlayer = dragSprite.get(2);
					dRange = dragRange.get(2);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(location);
					dRange.setPosition(location);
				}
				catch(IndexOutOfBoundsException e){

					e.printStackTrace();
				}

			}

			else if(templo){

				try{
					dPlayer = dragSprite.get(3);
					dRange = dragRange.get(3);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(location);
					dRange.setPosition(location);
				}
				catch(IndexOutOfBoundsException e){

					e.printStackTrace();
				}

			}

			else if(tower){

				try{
					dPlayer = dragSprite.get(4);
					dRange = dragRange.get(4);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(location);
					dRange.setPosition(location);
				}
				catch(IndexOutOfBoundsException e){

					e.printStackTrace();
				}

			}



			// The loop stops at the first tile that makes the spot invalid, leaving the preview
			// red; otherwise each free tile sets it white, so the result is red if any tile rule
			// hits.
			if(tower || templo || hut || piramide || estela){
				for(int i = 0; i < tiles.size() && moving; i++){

					// 43.085 is 0.7 of a tile width, so red shows when the finger is within 70% of
					// a tile width of a blocked tile's centre.
					if(CGPoint.ccpDistance(tiles.get(i).origin, location) <= (43.085*scaleX) && tileOccupied.get(i)){
						try{
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
							break;
						} catch (NullPointerException e){
							e.printStackTrace();
							break;
						}
					}

					else if (CGRect.containsPoint(options, location)){
						// Over the button strip, the first tile that is not a blocked neighbour
						// already turns the preview red.
						try{
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
							break;
						}catch(NullPointerException e){

							e.printStackTrace();
							break;
						}
					}



					else{
						// No rule hit for this tile; the tint stays white unless a later tile
						// turns it red.
						try{
							dPlayer.setColor(white);
							dRange.setColor(white);
						}
						catch(NullPointerException e){

							e.printStackTrace();
						}
					}

				}
			}
		}
		

		return super.ccTouchesMoved(event);
	}

	////////////////////////// Evento ccTouchesEnded /////////////////////////


	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		
		// Marks a release over the button strip, which cancels placement.
		boolean dentroBarra = false;
		
		
		// While paused, the touch only resets ocupado and returns.
		if(!paused){
			CGSize winSize = CCDirector.sharedDirector().displaySize();

			float winY = winSize.getHeight();


			CGPoint pO = CGPoint.ccp(event.getX(), winY - event.getY());

			if(CGRect.containsPoint(options, pO)){
				dentroBarra = true;
			}
			
			// The grid overlay is shown only during a drag.
			grid.setVisible(false);
			
			
			// Clears the red tint so the preview starts white next time.
			if(createDelete){
				try{
					dPlayer.setColor(white);
					dRange.setColor(white);
					
				}catch(NullPointerException e){
					e.printStackTrace();
				}
			}
			

			moving = false;

			
			// Previews are hidden here; they stay attached until a drop or the next button press
			// removes them.
			try{
				dPlayer.setVisible(false);
				dRange.setVisible(false);
				
			}catch(NullPointerException e){
				e.printStackTrace();
			}


			if(rangeVisible){
				try{
					_towerRanges.get(currentR).setVisible(false);
				}
				catch(IndexOutOfBoundsException e){
					e.printStackTrace();
					
				}
				rangeVisible = false;

			}


			// A release on a placed tower with no building selected shows that tower's range and
			// its upgrade and sell buttons; a second tap while the menu is open closes it instead.
			for(int i = 0; i < _towers.size(); i++){

				CGRect tRect = rectTowers.get(i);

				boolean touch = tileOccupied.get(i);
				CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());

				// rectTowers.get(i) is the 60-unit square starting at the tower's lower-left, and
				// the tower is found by the release point, not the touch-down point.
				if (CGRect.containsPoint(tRect, tPoint) && !estela && !templo && !tower && !hut && !piramide){

					rangeVisible = true;

					try{
						_towerRanges.get(i).setVisible(true);
						_towerRanges.get(i).setScaleX(scaleX);
						_towerRanges.get(i).setScaleY(scaleX);
						// Returning here skips the placement code below and the reset of ocupado.
						if(upMenu){
							try{
								removeMenu();
								upMenu = false;
								return true;
							} catch(NullPointerException e){
								
								e.printStackTrace();
							}
						}
						// showMenu and the upgrade and sell handlers work on these temporaries.
						temporaryRange = _towerRanges.get(i);
						temporaryTower = _towers.get(i);
						_towerRanges.get(i).setOpacity(100);
						cR = i;
						currentR = i;
						showMenu(temporaryTower);
						return true;

					}
					catch(IndexOutOfBoundsException e){

						e.printStackTrace();	
						return true;


					}


				}


			}

			

			////////////////////////////////// PIRÁMIDE ///////////////////////
			if(piramide && !dentroBarra && score >= 75){

				// Dropping removes the preview from the layer; ccTouchesBegan adds it back on the
				// next button press.
				dragRange.get(0).removeFromParentAndCleanup(false);
				dragSprite.get(0).removeFromParentAndCleanup(false);

				// The screen point is converted to layer coordinates for the tile search.
				CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				// createTower takes the cost and marks the tile, or sets ocupado when no free tile
				// is close enough.
				CCSprite tower = createTower(location);
				
				// Scaling is attempted whatever createTower returned; a null result is caught
				// here.
				try{
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}
				catch(NullPointerException e){
					e.printStackTrace();
				}
				
				// Only a successful placement gets a range, a tap rectangle and list entries.
				if (!ocupado){

					Context context = CCDirector.sharedDirector().getActivity();

					if(this.sound){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					// The range starts hidden and is shown only when the tower is tapped.
					rangeSprite = CCSprite.sprite("rangopiramide1.png");

					rangeSprite.setPosition(tower.getPosition());

					rangeSprite.setVisible(false);

					CGSize sizeTower = CGSize.make(60,60);

					// Tap rectangle: its lower-left corner is the tower centre minus half the
					// tower's scaled size, and it is 60 units square.
					CGPoint rectPos = CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2*scaleX, tower.getPosition().y-tower.getContentSize().height/2*scaleY);

					CGRect rectTower = CGRect.make(rectPos, sizeTower);

					// rectTowers, _towers and _towerRanges are appended in the same order, so one
					// index refers to one tower in all three.
					rectTowers.add(rectTower);

					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					
					_towers.add(tower);
					_towerRanges.add(rangeSprite);

					addChild(tower);
					addChild(rangeSprite);	
					
					// The pyramid shooter is scheduled with the first pyramid and keeps running;
					// that single selector handles every later pyramid too.
					if(!p){
						 schedule("shootPiramide", 0.65f);
						 p = true;
					}

				}

			}
			
			/////////////////// HUT /////////////////////
				else if(hut && !dentroBarra && score >= 60){

					// Hut placement mirrors the pyramid branch, with the hut range and a 0.39 s
					// shooter.
					dragRange.get(1).removeFromParentAndCleanup(false);
					dragSprite.get(1).removeFromParentAndCleanup(false);

					CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

					CCSprite tower = createTower(location);
					
					try{
						tower.setScaleX(scaleX);
						tower.setScaleY(scaleY);
					}
					catch(NullPointerException e){
						e.printStackTrace();
					}
					
					if (!ocupado){

						Context context = CCDirector.sharedDirector().getActivity();

						if(this.sound){
							SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
						}

						rangeSprite = CCSprite.sprite("rangohut1.png");

						rangeSprite.setPosition(tower.getPosition());

						rangeSprite.setVisible(false);

						CGSize sizeTower = CGSize.make(60,60);

						CGPoint rectPos = CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2*scaleX, tower.getPosition().y-tower.getContentSize().height/2*scaleY);

						CGRect rectTower = CGRect.make(rectPos, sizeTower);

						rectTowers.add(rectTower);

						rangeSprite.setScaleX(scaleX);
						rangeSprite.setScaleY(scaleY);
						

						_towers.add(tower);
						_towerRanges.add(rangeSprite);

						addChild(tower);
						addChild(rangeSprite);	
						
						if(!h){
							 schedule("shootHut", 0.39f);
							 h = true;
						}

					}
				}
				
				/////////////////////// ESTELA ///////////////////////////////////
				else if(estela && !dentroBarra && score >= 90){
					
					
					dragRange.get(2).removeFromParentAndCleanup(false);
					dragSprite.get(2).removeFromParentAndCleanup(false);

					CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

					CCSprite tower = createTower(location);
					
					try{
						tower.setScaleX(scaleX);
						tower.setScaleY(scaleY);
					}
					catch(NullPointerException e){
						e.printStackTrace();
					}
					
					if (!ocupado){

						Context context = CCDirector.sharedDirector().getActivity();

						if(this.sound){
							SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
						}

						rangeSprite = CCSprite.sprite("rangoestela1.png");

						rangeSprite.setPosition(tower.getPosition());

						rangeSprite.setVisible(false);

						CGSize sizeTower = CGSize.make(60,60);

						CGPoint rectPos = CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2*scaleX, tower.getPosition().y-tower.getContentSize().height/2*scaleY);

						CGRect rectTower = CGRect.make(rectPos, sizeTower);

						rectTowers.add(rectTower);

						rangeSprite.setScaleX(scaleX);
						rangeSprite.setScaleY(scaleY);
						

						_towers.add(tower);
						_towerRanges.add(rangeSprite);
						
						
						try{
							// An estela tower is added to the sheet createTower made for it, not
							// directly to the layer.
							estela1Sheet.addChild(tower);
							addChild(rangeSprite);	
						}
						catch(NullPointerException e){
							e.printStackTrace();
						}
						
						// this.e is the estela shooter flag; the shooter runs every 0.55 s from
						// the first estela on.
						if(!this.e){
							 schedule("shootEstela", 0.55f);
							 this.e = true;
						}


					}
					
				}
				
				//////////////// Templo /////////////////////////
				else if(templo && !dentroBarra && score >= 135){
					
					

					dragRange.get(3).removeFromParentAndCleanup(false);
					dragSprite.get(3).removeFromParentAndCleanup(false);

					CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

					CCSprite tower = createTower(location);
					
					try{
						tower.setScaleX(scaleX);
						tower.setScaleY(scaleY);
					}
					catch(NullPointerException e){
						e.printStackTrace();
					}
					
					if (!ocupado){

						Context context = CCDirector.sharedDirector().getActivity();

						if(this.sound){
							SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
						}

						// Templo placement uses the range image named rangopiramide4, whose width
						// sets the firing radius; its shooter runs every 1.04 s.
						rangeSprite = CCSprite.sprite("rangopiramide4.png");

						rangeSprite.setPosition(tower.getPosition());

						rangeSprite.setVisible(false);

						CGSize sizeTower = CGSize.make(60,60);

						CGPoint rectPos = CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2*scaleX, tower.getPosition().y-tower.getContentSize().height/2*scaleY);

						CGRect rectTower = CGRect.make(rectPos, sizeTower);

						rectTowers.add(rectTower);

						rangeSprite.setScaleX(scaleX);
						rangeSprite.setScaleY(scaleY);

						_towers.add(tower);
						_towerRanges.add(rangeSprite);

						addChild(tower);
						addChild(rangeSprite);	
						
						if(!to){
							 schedule("shootTemplo", 1.04f);
							 to = true;
						}


					}
				}
				
				/////////////// Torre /////////////////////////////////
				
				else if(tower && !dentroBarra && score >= 100){

					dragRange.get(4).removeFromParentAndCleanup(false);
					dragSprite.get(4).removeFromParentAndCleanup(false);

					CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

					CCSprite tower = createTower(location);
					
					try{
						tower.setScaleX(scaleX);
						tower.setScaleY(scaleY);
					}
					catch(NullPointerException e){
						e.printStackTrace();
					}
					
					if (!ocupado){

						Context context = CCDirector.sharedDirector().getActivity();

						if(this.sound){
							SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
						}

						// Tower placement uses the range image rangotemplo4 and a 0.78 s shooter.
						rangeSprite = CCSprite.sprite("rangotemplo4.png");

						rangeSprite.setPosition(tower.getPosition());

						rangeSprite.setVisible(false);

						CGSize sizeTower = CGSize.make(60,60);

						CGPoint rectPos = CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2*scaleX, tower.getPosition().y-tower.getContentSize().height/2*scaleY);

						CGRect rectTower = CGRect.make(rectPos, sizeTower);

						rectTowers.add(rectTower);

						rangeSprite.setScaleX(scaleX);
						rangeSprite.setScaleY(scaleY);
						

						_towers.add(tower);
						_towerRanges.add(rangeSprite);

						addChild(tower);
						addChild(rangeSprite);

						if(!t){
							 schedule("shootTorre", 0.78f);
							 t = true;
						}


					}
				}



		}
		// Clears the failed-placement flag before the next drop.
		ocupado = false;
		return true;
	}

	/**
	 * Opens the upgrade button (menu) and the sell button (menu2) over a tapped tower. The cost
	 * and refund come from the tower's tag, the button images are named after these numbers, and
	 * the buttons move sideways near the screen edges.
	 */
	public void showMenu(CCSprite tower){

		upgradeMenu = CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu.setPosition(tower.getPosition());
		
		// The upgrade backdrop sits at z 1000 under the two buttons.
		addChild(upgradeMenu, 1000);
		
		// Upgrade costs and sale refunds by type and level. A level-1 pyramid costs 115 to upgrade
		// and sells for 45; the top level reuses the previous level's cost for its image but
		// cannot be upgraded.
		switch(tower.getTag()){
		
		case 1000 : 
			cost = 115;
			gain = 45;
			break;
		case 1001 : 
			cost = 165;
			gain = 105;
			break;
		case 1002 : 
			cost = 245;
			gain = 205;
			break;
		case 1003 : 
			cost = 245;
			gain = 345;
			break;
		
		case 2000 : 
			cost = 100;
			gain = 30;
			break;
		case 2001 : 
			cost = 150;
			gain = 90;
			break;
		case 2002 : 
			cost = 230;
			gain = 190;
			break;
		case 2003 : 
			cost = 230;
			gain = 330;
			break;
			
		case 3000 : 
			cost = 150;
			gain = 50;
			break;
		case 3001 : 
			cost = 230;
			gain = 140;
			break;
		case 3002 : 
			cost = 310;
			gain = 290;
			break;
		case 3003 : 
			cost = 310;
			gain = 390;
			break;
			
		case 4000 : 
			cost = 160;
			gain = 60;
			break;
		case 4001 : 
			cost = 240;
			gain = 150;
			break;
		case 4002 : 
			cost = 320;
			gain = 300;
			break;
		case 4003 : 
			cost = 320;
			gain = 400;
			break;
			
		case 5000 : 
			cost = 230;
			gain = 65;
			break;
		case 5001 : 
			cost = 330;
			gain = 200;
			break;
		case 5002 : 
			cost = 420;
			gain = 390;
			break;
		case 5003 : 
			cost = 420;
			gain = 630;
			break;
		}
		
		// Towers at their last level cannot be upgraded any further
		if(tower.getTag() == 1003 || tower.getTag() == 2003 || tower.getTag() == 3003 || tower.getTag() == 4003 || tower.getTag() == 5003){
		
			CCSprite xup = CCSprite.sprite("xup"+gain+".png");

			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);

			menu2 = CCMenu.menu(exupg);
			
			CCSprite upgr = CCSprite.sprite("upg"+cost+".png");

			CCSprite upgrD = CCSprite.sprite("upg"+cost+"b.png");

			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			
			// At the top level the upgrade button is shown but disabled.
			upg.setIsEnabled(false);
			
			menu = CCMenu.menu(upg);
		}
		else{
			

			CCSprite xup = CCSprite.sprite("xup"+gain+".png");

			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);

			menu2 = CCMenu.menu(exupg);
			
			CCSprite upgr = CCSprite.sprite("upg"+cost+".png");

			CCSprite upgrD = CCSprite.sprite("upg"+cost+"b.png");

			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			
			// Below the cost the button starts disabled; update enables it once score reaches the
			// cost.
			if(score < cost){
				upg.setIsEnabled(false);
			}
			
			menu = CCMenu.menu(upg);
			
		}
		
		CGSize winSize = CCDirector.sharedDirector().winSize();

		float winX = winSize.width;

		float winY = winSize.height;
		
		CGPoint locationUp;
		CGPoint locationDown;
		
		
		float xUpg = upgradeMenu.getPosition().x;
		float yUpg = upgradeMenu.getPosition().y;
		
		// By default the upgrade button goes above the tower and the sell button below.
		locationUp = CGPoint.ccp(xUpg, yUpg+upgradeMenu.getContentSize().height/2*scaleY);
		locationDown = CGPoint.ccp(xUpg, yUpg-upgradeMenu.getContentSize().height/2*scaleY);
		
		
		// tiles.get(6) is the bottom-left cell and tiles.get(90) the bottom-right. At or below the
		// bottom row in the left column, the sell button moves to the right side instead of under
		// the tower.
		if((yUpg <= tiles.get(6).origin.y) && (xUpg  <= tiles.get(6).origin.x) ){
			
			locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			
		}
		
		else if((yUpg <= tiles.get(6).origin.y) && (xUpg >= tiles.get(90).origin.x) ){
			
			// Bottom row, right column: the sell button goes to the left.
			locationDown = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			
		}
		
		
		else if(((yUpg >= (winY - tower.getContentSize().height*1.5 * scaleY))) && xUpg <= (tower.getContentSize().width*1.5)*scaleX ){
			
			// Near the top-left corner the upgrade button moves to the right instead of above. The
			// limits are 1.5 tower sizes from the top and left edges.
			locationUp = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			
		}
		
		else if(((yUpg >= (winY - tower.getContentSize().height*1.5 * scaleY))) && xUpg >= (winX - (tower.getContentSize().width*1.5)*scaleX) ){
			
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			
		}
		
		else if((yUpg <= tiles.get(6).origin.y) && (xUpg  > tiles.get(6).origin.x) && xUpg <  tiles.get(90).origin.x ){
			// Bottom row away from the edge columns: upgrade to the left, sell to the right.
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			
		}
		
		else if(((yUpg >= (winY - tower.getContentSize().height*1.5 * scaleY))) && xUpg >  (tower.getContentSize().width*1.5)*scaleX && xUpg <  (winX-(tower.getContentSize().width*1.5)*scaleX )){
			
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			
		}
		
		
		else{
			
			// Same placement as the defaults set above.
			locationUp = CGPoint.ccp(xUpg, yUpg+upgradeMenu.getContentSize().height/2*scaleY);
			locationDown = CGPoint.ccp(xUpg, yUpg-upgradeMenu.getContentSize().height/2*scaleY);
			
		}
		
		
		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);
		
		// The tag carries the tower's type and level to update, which rereads the cost from it
		// every frame.
		menu.setTag(tower.getTag());


		
		// z 1001 puts the buttons above the upgrade backdrop at 1000.
		addChild(menu, 1001);
		addChild(menu2, 1001);

		
		// Lets update manage the upgrade button and makes the next tower tap close the menu.
		upMenu = true;
		
		
		
	}

	/**
	 * Removes the upgrade backdrop and both buttons and hides the chosen range; a
	 * NullPointerException raised when nothing has been chosen yet is caught.
	 */
	public void removeMenu()
    {
    	try
    	{
    	removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		// temporaryRange is null until the first tower tap, which is what the catch below handles.
		temporaryRange.setVisible(false);
		upMenu=false;
    	}
    	catch(NullPointerException e)
    	{
    		e.printStackTrace();
    	}
    }

    public void upgradeTower(Object sender)
    {
    	// upgraded counts every press that reaches here, including presses where score falls
    	// short.
    	upgraded+=1;
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
		//getting the tower index and tower to work with
		int index=_towers.indexOf(temporaryTower);
        CCSpriteSheet sheet=null;
        CCSprite currentRange= _towerRanges.get(index);
        CCSprite currentTower = _towers.get(index);
        CCSprite tower=null, range=null;
        // stl marks estela upgrades, which use a new sprite sheet that the tower must be added to.
        boolean stl = false;
        
        // With too little score only the menu closes, and nothing is spent.
        if (score<cost) 
        {
			//if the player don't have enough score nothing
        	//happens
		}
		else
		{
			//upgrading towers switch by tag.
	        switch (currentTower.getTag()) 
			{
			//	towerPiramide
				case 1000:
					// Each case maps level n to n+1, giving the next sprite, range image and tag.
					// Top levels have no case; their upgrade button is disabled.
					tower=CCSprite.sprite("piramide2.png");
	                tower.setTag(1001);
	                range=CCSprite.sprite("rangopiramide2.png");
				break;
				case 1001:
					tower=CCSprite.sprite("piramide3.png");
					range=CCSprite.sprite("rangopiramide3.png");
	                tower.setTag(1002);
				break;
				case 1002:
					tower=CCSprite.sprite("piramide4.png");
					range=CCSprite.sprite("rangopiramide4.png");
	                tower.setTag(1003);
				break;
				
			//	towerHUT
				case 2000:
					tower=CCSprite.sprite("hut2.png");
					range=CCSprite.sprite("rangohut2.png");
	                tower.setTag(2001);
				break;
				case 2001:
					tower=CCSprite.sprite("hut3.png");
					range=CCSprite.sprite("rangohut3.png");
					tower.setTag(2002);
				break;
				case 2002:
					tower=CCSprite.sprite("hut4.png");
					range=CCSprite.sprite("rangohut4.png");
					tower.setTag(2003);
				break;
				
			//	towerCOLUMN
				case 3000:
					sheet=CCSpriteSheet.spriteSheet("estela2Sheet.png");
					// Level-2 estela: 44.541x55 cells, 8 frames, tag 3001. sheetMaker adds the new
					// sheet to the layer.
					tower=sheetMaker(44.541f, 55.0f, sheet, 3001, 8);
					range=CCSprite.sprite("rangoestela2.png");
					stl=true;

				break;
				case 3001:
					sheet=CCSpriteSheet.spriteSheet("estela3Sheet.png");
					tower=sheetMaker(46.0f, 58.0f, sheet, 3002, 9);
					stl=true;
			        range=CCSprite.sprite("rangoestela3.png");
				break;
				case 3002:
					sheet=CCSpriteSheet.spriteSheet("estela4Sheet.png");
					tower=sheetMaker(30.0f, 61.0f, sheet, 3003, 7);
					range=CCSprite.sprite("rangoestela4.png");
					stl=true;
				break;
				
			// towerTOWER
				case 4000:
					tower=CCSprite.sprite("tower2.png");
					tower.setTag(4001);
					range=CCSprite.sprite("rangotorre2.png");
				break;
				case 4001:
					tower=CCSprite.sprite("tower3.png");
					range=CCSprite.sprite("rangotorre3.png");
					tower.setTag(4002);
				break;
				case 4002:
					tower=CCSprite.sprite("tower4.png");
					range=CCSprite.sprite("rangotorre4.png");
	                tower.setTag(4003);
				break;
				
			//	towerTEMPLE
				case 5000:
					tower=CCSprite.sprite("templo2.png");
					tower.setTag(5001);
			        range=CCSprite.sprite("rangotemplo2.png");
				break;
				case 5001:
					tower=CCSprite.sprite("templo3.png");
					range=CCSprite.sprite("rangotemplo3.png");
	                tower.setTag(5002);
				break;
				case 5002:
					tower=CCSprite.sprite("templo4.png");
					range=CCSprite.sprite("rangotemplo4.png");
	                tower.setTag(5003);
				break;
			
			}
			//placing the tower, range and label
	        tower.setPosition(currentTower.getPosition());
		    // The new tower and range take the old positions; the range starts hidden at opacity
		    // 100.
		    range.setPosition(currentRange.getPosition());
		    range.setOpacity(100);
		    range.setVisible(false);
	        
	        // removing the actual tower and range sprites
		    removeChild(currentTower.getParent(), false);
	        // The old tower's parent is removed first, which for an estela is its sprite sheet;
	        // the tower and range themselves are removed next.
	        removeChild(currentTower, false);
            removeChild(currentRange, false);
	        
            //towers built from a sprite sheet are added to their sheet,
            //the others directly to the layer
            if (stl) 
	        {
            	tower.setScaleX(scaleX);
    	        tower.setScaleY(scaleY);
    	        // The upgraded tower gets z 1000, inside its sheet or on the layer.
    	        sheet.addChild(tower, 1000);
			}
			else
			{
				tower.setScaleX(scaleX);
    	        tower.setScaleY(scaleY);
	        	addChild(tower, 1000);
			}
	        // The new range joins the layer hidden and is shown on the next tap.
	        addChild(range);
	        
		    //setting the tower and the range in the ArrayList
            _towers.set(index, tower);
            // The list slots are replaced in place, so the tower keeps its index and its tap
            // rectangle in rectTowers.
            _towerRanges.set(index, range);
			
		    // Creating the label showing how much score you spent in upgrading
		    CCLabelAtlas minusScore= CCLabelAtlas.label("0", "minusscore.png", 16, 24, '.');
		    // The cost spent is shown as a popup rising above the tower, with a cacao icon beside
		    // it.
		    minusScore.setString(""+cost);
		    minusScore.setPosition(CGPoint.ccp(tower.getPosition().x-5,tower.getPosition().y));
		    CCSprite cacaosito=CCSprite.sprite("cacaoscore.png");
		    cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x-5+(minusScore.getContentSize().width*1.2f)*scaleX, 
		    		tower.getPosition().y+(cacaosito.getContentSize().height/2)*scaleY));
		    actionMove=CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5, tower.getPosition().y+10));
		    actionMoveDone=CCCallFuncN.action(this, "removeScoreTag");

		    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

		    CCMoveTo actionMove2=CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5+(minusScore.getContentSize().width*1.2f)*scaleX,
		    		tower.getPosition().y+10+(cacaosito.getContentSize().height/2)*scaleY));
		    CCCallFuncN actionMoveDone2=CCCallFuncN.action(this, "removeCacaosito");

		    CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
		    actions2.setTag(-777777777);
		    minusScore.runAction(actions);
		    cacaosito.runAction(actions2);
		    minusScore.setScaleX(scaleX);
		    minusScore.setScaleY(scaleY);
		    cacaosito.setScaleX(scaleX);
		    cacaosito.setScaleY(scaleY);
		    addChild(cacaosito, 999999999);
		    // removeScoreTag removes this label later, through the move action's callback.
		    addChild(minusScore);
		
			//Subtracting the score and showing it to the label
		    score-=cost;
		    // Score is spent last, and cost is then cleared so a later press does not reuse it.
		    scoreLabel.setString(""+score); 
		    cost=0;
		}
    }
	/**
	 * Sells the selected tower: frees its tile, refunds by tag, removes it from the scene and from
	 * the three tower lists, and closes the menu.
	 */
	public void exitUpgrade(Object sender)
    {	
		selled+=1;
	    // indexOf finds the selected tower's slot in _towers, _towerRanges and rectTowers.
	    int index=_towers.indexOf(temporaryTower);
	    CCSprite towerDelete= _towers.get(index);
	    // Returning the availability of the tile where the sold tower stood
    	for (int t=0;t<tiles.size();t++) 
    	{
			// The first tile whose rectangle contains the tower's position is freed, so a new
			// tower can be built there.
			CGRect tile=tiles.get(t);
			if (CGRect.containsPoint(tile, towerDelete.getPosition())) 
			{
				tileOccupied.set(t, false);
				break;
			}
		}

    	//getting the tower tag
    	int tag=towerDelete.getTag();
    	// Each refund equals the gain value that showMenu showed on the sell button.
    	switch (tag) 
    	{
    	//add score depending on your tower
		case 1000:
			score+=45;
			scoreLabel.setString(""+score);
		break;
		case 1001:
			score+=105;
			scoreLabel.setString(""+score);
		break;
		case 1002:
			score+=205;
			scoreLabel.setString(""+score);
		break;
		case 1003:
			score+=345;
			scoreLabel.setString(""+score);
		break;
		case 2000:
			score+=30;
			scoreLabel.setString(""+score);
		break;
		case 2001:
			score+=90;
			scoreLabel.setString(""+score);
		break;
		case 2002:
			score+=190;
			scoreLabel.setString(""+score);
		break;
		case 2003:
			score+=330;
			scoreLabel.setString(""+score);
		break;
		case 3000:
			score+=50;
			scoreLabel.setString(""+score);
		break;
		case 3001:
			score+=140;
			scoreLabel.setString(""+score);
		break;
		case 3002:
			score+=290;
			scoreLabel.setString(""+score);
		break;
		case 3003:
			score+=390;
			scoreLabel.setString(""+score);
		break;
		case 4000:
			score+=60;
			scoreLabel.setString(""+score);
		break;
		case 4001:
			score+=150;
			scoreLabel.setString(""+score);
		break;
		case 4002:
			score+=300;
			scoreLabel.setString(""+score);
		break;
		case 4003:
			score+=400;
			scoreLabel.setString(""+score);
		break;
		case 5000:
			score+=65;
			scoreLabel.setString(""+score);
		break;
		case 5001:
			score+=200;
			scoreLabel.setString(""+score);
		break;
		case 5002:
			score+=390;
			scoreLabel.setString(""+score);
		break;
		case 5003:
			score+=630;
			scoreLabel.setString(""+score);
		break;
		}
    	
    	// removing all the sprites within the object and the object itself
	    if (tag>=3000 && tag<=3004) 
	    {
	    	// An estela's sheet is removed as a whole, taking the tower sprite with it.
	    	removeChild(towerDelete.getParent(), false);
		}
		else
		{
			removeChild(towerDelete, false);
		}
	    
	    // removing tower and tower range from arraylist and removing rectangle for collision
        _towers.remove(index);
        // The three lists stay aligned because the same index is removed from each.
        _towerRanges.remove(index);
        rectTowers.remove(index);
		
	    //removing the menu
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
	}
	/**
	 * Runs every frame. It stops survival spawning at the wave quota, sets the wave flag from
	 * defeated, keeps a paused game paused and opens the pause menu on an exit request. It also
	 * re-centres the countdown, moves each enemy's overlays above it and refreshes the upgrade
	 * button.
	 */
	public void update(float dt)
	{
		// In survival wave 3, for example, spawning stops when waveEnemy reaches 60.
		if (survival && waveEnemy==survivalWave*20) 
		{
			unschedule("gameLogic");
		}
		// Each band of 20 defeats selects one waveN flag: defeated 0-19 is wave 1, 20-39 wave 2,
		// and so on up to 280 for wave 15.
		if (defeated < 20) 
		{
			wave1=true;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 20 && defeated < 40) 
		{
			wave1=false;
			wave2=true;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 40 && defeated < 60) 
		{
			wave1=false;
			wave2=false;
			wave3=true;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 60 && defeated < 80) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=true;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 80 && defeated < 100) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=true;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 100 && defeated < 120) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=true;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 120 && defeated < 140) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=true;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 140 && defeated < 160) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=true;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 160 && defeated < 180) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=true;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 180 && defeated < 200) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=true;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 200 && defeated < 220) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=true;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 220 && defeated < 240) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=true;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 240 && defeated < 260) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=true;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 260 && defeated < 280) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=true;
			wave15=false;
		}
		else if (defeated >= 280 && defeated < 281) 
		{
			// Only defeated equal to 280 enables the single-boss wave.
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=true;
		}
			
			
		// Re-applies the director pause while a menu this layer opened is up.
		if (paused && !back && !exiting) 
		{
			CCDirector.sharedDirector().pause();
		}
		
		// The "exit" preference is read on every frame. When it is set after the countdown has
		// started and the level is not complete, the pause menu opens and back records why.
		Boolean ex=CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0).getBoolean("exit", false);
		
		if (ex && loaded && defeated!=281) 
		{
			pauseMenu();
			back=true;
		}
		// Recomputed each frame so the countdown stays centred as its digit count changes.
		CGPoint timePos=CGPoint.ccp(timerMenu.getPosition().x-timeNextWave.getContentSize().width/2*scaleX, timerMenu.getPosition().y-timeNextWave.getContentSize().height/2*scaleY);
		timeNextWave.setPosition(timePos);
		// putting the correct position of the health bar
		// above the target concerned
		for (int p=0;p<_targets.size();p++) 
		{
			// healthBars, borderBars, poisonStatus and freezeStatus are read at the same index as
			// _targets, so all five lists must have equal length here.
			CCProgressTimer healthBar= healthBars.get(p);
			CCSprite border=borderBars.get(p);
			CCSprite target = _targets.get(p);
			CCSprite poison =poisonStatus.get(p);
			CCSprite freeze =freezeStatus.get(p);
			// The bar sits above the enemy by half the enemy's height plus half the bar's height.
			healthBar.setPosition(target.getPosition().x, 
					target.getPosition().y+((target.getContentSize().height/2)*scaleY+((healthBar.getContentSize().height/2))*scaleY));
			border.setPosition(healthBar.getPosition());
			// The poison icon sits near the bar's right end, one border height above it.
			poison.setPosition(border.getPosition().x+((border.getContentSize().width/2-poison.getContentSize().width))*scaleX, 
					border.getPosition().y+border.getContentSize().height*scaleY);
			// The freeze icon sits further left, 2.5 poison-icon widths in from the bar's right
			// end.
			freeze.setPosition(border.getPosition().x+((border.getContentSize().width/2-poison.getContentSize().width*2.5f))*scaleX, 
					border.getPosition().y+border.getContentSize().height*scaleY);
		}
	    // While the menu is open, the cost is re-read from the selected tower's tag.
	    if (upMenu) 
	    {
			int tag=menu.getTag();
			switch (tag) {
			//	towerPiramide
				case 1000:
			        cost=115;
				break;
				case 1001:
					cost=165;
				break;
				case 1002:
					cost=245;
				break;
				case 1003:
					cost=245;
				break;
				
			//	towerHUT
				case 2000:
					cost=100;
				break;
				case 2001:
					cost=150;
				break;
				case 2002:
					cost=230;
				break;
				case 2003:
					cost=230;
				break;
				
			//	towerCOLUMN
				case 3000:
					cost=150;
				break;
				case 3001:
					cost=230;
				break;
				case 3002:
					cost=310;
				break;
				case 3003:
					cost=310;
				break;
				
			// towerTOWER
				case 4000:
					cost=160;
				break;
				case 4001:
					cost=240;
				break;
				case 4002:
					cost=320;
				break;
				case 4003:
					cost=320;
				break;
				
			//	towerTEMPLE
				case 5000:
			        cost=230;
				break;
				case 5001:
					cost=330;
				break;
				case 5002:
					cost=420;
				break;
				case 5003:
					cost=420;
				break;
				
			}
			// Enables the upgrade button once score covers the cost, except at the top levels.
			if (score>=cost) 
			{
				upg.setIsEnabled(true);
			    if (tag==1003 || tag==2003 || tag==3003 || tag==4003 || tag==5003) 
			    {
			    	upg.setIsEnabled(false);
				}
			}
		}
	}
    /**
     * Callback at the end of a score popup's move: removes the label.
     */
    public void removeScoreTag(Object sender)
	{
		CCLabelAtlas label= (CCLabelAtlas) sender;
		removeChild(label, false);
	}
	/**
	 * Callback at the end of the cacao icon's move beside a popup: removes the icon.
	 */
	public void removeCacaosito(Object sender)
	{
		CCSprite cacaosin= (CCSprite) sender;
		removeChild(cacaosin, false);
	}

	/**
	 * Level-complete screen. It computes the final score and saves it if it beats the best for
	 * this difficulty, shows a rating and the score over a dark backing, offers restart, next and
	 * exit, and unlocks level 12.
	 */
	public void completedMenu(){
		int finalScore = 0;
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		if(easy){
			// On easy with 20 life, 10 towers, 2 sold, 5 upgrades and 500 score: 19980 - 1110 -
			// 110 + 275 + 250 = 19285.
			finalScore = (999*life)-(_towers.size()*111)-(selled*55)+(upgraded*55)+score/2;
			int currScore = shared.getInt("l11e", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor editor = shared.edit();
		    	editor.putInt("l11e", finalScore);
		    	editor.commit();
			}
		}else if(normal){
			// Normal charges less per tower and per sale than easy.
			finalScore = (999*life)-(_towers.size()*80)-(selled*40)+(upgraded*55)+score/2;
			int currScore = shared.getInt("l11n", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor editor = shared.edit();
		    	editor.putInt("l11n", finalScore);
		    	editor.commit();
			}
		}else if(hard){
			// Hard gives 1111 per life and charges least per tower and per sale.
			finalScore = (1111*life)-(_towers.size()*11)-(selled*25)+(upgraded*55)+score/2;
			int currScore = shared.getInt("l11h", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor editor = shared.edit();
		    	editor.putInt("l11h", finalScore);
		    	editor.commit();
			}
		}
		
		// Uses the same tags as the pause overlays.
		CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		colorLayer.setOpacity(100);
		addChild(colorLayer, 1000000000, colorTag);
		if(english){
			CCSprite completed = CCSprite.sprite("lc.png");
			completed.setScaleX(scaleX);completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2, windowSize.height/2);
			this.addChild(completed,1000000001,pauseTag);
			// Ratings: 19400 or more is excellent with three gold, 15400 or more is great with
			// two, and anything lower is good with one. The easy example above rates great.
			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excellent.png"); 
				rate.setScaleX(scaleX);rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
		    	this.addChild(rate,1000000002);
		    	
		    	CCSprite caracol = CCSprite.sprite("3gold.png"); 
		    	caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
		    	caracol.setPosition(windowSize.width/2, 261*scaleY);
		    	this.addChild(caracol,1000000002);
			}else if(finalScore >= 15400){
				// The middle rating, reached from 15400 up to 19399.
				CCSprite rate = CCSprite.sprite("great.png"); 
				rate.setScaleX(scaleX);rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
		    	this.addChild(rate,1000000002);
		    	
		    	CCSprite caracol = CCSprite.sprite("2gold.png"); 
		    	caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
		    	caracol.setPosition(windowSize.width/2, 261*scaleY);
		    	this.addChild(caracol,1000000002);
			}else{
				CCSprite rate = CCSprite.sprite("good.png"); 
				rate.setScaleX(scaleX);rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
		    	this.addChild(rate,1000000002);
		    	
		    	CCSprite caracol = CCSprite.sprite("gold.png"); 
		    	caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
		    	caracol.setPosition(windowSize.width/2, 261*scaleY);
		    	this.addChild(caracol,1000000002);
			}
		}else if(spanish){
			CCSprite completed = CCSprite.sprite("nivelcompleto.png");
			completed.setScaleX(scaleX);completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2, windowSize.height/2);
			this.addChild(completed,1000000001,pauseTag);
			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excelente.png"); 
				rate.setScaleX(scaleX);rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
		    	this.addChild(rate,1000000002);
		    	
		    	CCSprite caracol = CCSprite.sprite("3gold.png"); 
		    	caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
		    	caracol.setPosition(windowSize.width/2, 261*scaleY);
		    	this.addChild(caracol,1000000002);
			}else if(finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("genial.png"); 
				rate.setScaleX(scaleX);rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
		    	this.addChild(rate,1000000002);
		    	
		    	CCSprite caracol = CCSprite.sprite("2gold.png"); 
		    	caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
		    	caracol.setPosition(windowSize.width/2, 261*scaleY);
		    	this.addChild(caracol,1000000002);
			}else{
				CCSprite rate = CCSprite.sprite("bien.png"); 
				rate.setScaleX(scaleX);rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
		    	this.addChild(rate,1000000002);
		    	
		    	CCSprite caracol = CCSprite.sprite("gold.png"); 
		    	caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
		    	caracol.setPosition(windowSize.width/2, 261*scaleY);
		    	this.addChild(caracol,1000000002);
			}
		}
		// The final score is drawn in a 17x26 digit atlas and centred by its width.
		CCLabelAtlas fScore = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		fScore.setString(finalScore+"");
		// Half the label width is subtracted so the number is centred on the screen.
		fScore.setPosition(windowSize.width/2-fScore.getWidth()/2*scaleX, 231*scaleY);
		fScore.setScaleX(scaleX);
		fScore.setScaleY(scaleY);
		addChild(fScore,1000000003);
		
		CCSprite exit = CCSprite.sprite("btnexitpause.png");
		CCSprite next = CCSprite.sprite("next.png");
		CCSprite restart = CCSprite.sprite("btnrestart.png");
		
		// The buttons call exit, nextLevel and restartLevel.
		CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this, "exit");
		CCMenuItemSprite btnNext = CCMenuItemSprite.item(next, next, this, "nextLevel");
		CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restart, restart, this, "restartLevel");
		btnExit.setScaleX(scaleX);btnExit.setScaleY(scaleY);
		btnNext.setScaleX(scaleX);btnNext.setScaleY(scaleY);
		btnRestart.setScaleX(scaleX);btnRestart.setScaleY(scaleY);
		
		CCMenuItem[] items = {btnRestart, btnNext, btnExit};
		CCMenu menu = CCMenu.menu(items);
		menu.alignItemsHorizontally(10);
		menu.setPosition(windowSize.width/2, 190*scaleY);
		addChild(menu,1000000002,menuTag);
		// unlock the next level
		SharedPreferences.Editor editor = shared.edit();
		// Completing level 11 stores "lvl12" as true.
		editor.putBoolean("lvl12", true);
		editor.commit();
	}
	
	/**
	 * Applies one projectile hit to the enemy at index. Pyramid, hut, fire and templo tags deal
	 * fixed damage, estela tags only slow, and fire tags may also poison. Templo hits spread the
	 * damage to nearby enemies and return early.
	 */
	public void lowerHealth(int index, CCSprite projectile){
		float damageCaused = 0;
		CCProgressTimer health = healthBars.get(index);
		// Damage by level: pyramid 9/15/21/27, hut 5/10/15/20, fire 4/8/12/16, templo 6/12/18/24.
		switch (projectile.getTag()) {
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
			// Estela hit: shows the freeze icon, tints the enemy blue and starts a slow of 10, 12,
			// 14 or 16 ticks by level. A further hit on a slowed enemy restarts its count.
			case 3000: 
				freezeStatus.get(index).setVisible(true);
				CCSprite target = _targets.get(index);
				target.setColor(bluey);
				// currentDelayed and delayer stay paired by position, so the count at the sprite's
				// position is the one reset.
				if(currentDelayed.contains(target)){
					delayer.set(currentDelayed.indexOf(target), 10);
				}else{
					currentDelayed.add(target);
					delayer.add(10);
					// The factor is set to 0.5 straight away; spriteDelayer's first tick changes
					// it to 0.6.
					CCSpeed speedy = speeds.get(index);
					speedy.setSpeed(0.5f);
					speeds.set(index, speedy);
				}
				// spriteDelayer is scheduled at the first slow and counts down all slows from then
				// on.
				if(!delayerOn){
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
				break;
			case 3001: 
				freezeStatus.get(index).setVisible(true);
				
				CCSprite target2 = _targets.get(index);
				target2.setColor(bluey);
				if(currentDelayed.contains(target2)){
					delayer.set(currentDelayed.indexOf(target2), 12);
				}else{
					currentDelayed.add(target2);
					delayer.add(12);
					CCSpeed speedy = speeds.get(index);
					speedy.setSpeed(0.5f);
					speeds.set(index, speedy);
				}
				if(!delayerOn){
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
				break;
			case 3002: 
				freezeStatus.get(index).setVisible(true);
				
				CCSprite target3 = _targets.get(index);
				target3.setColor(bluey);
				if(currentDelayed.contains(target3)){
					delayer.set(currentDelayed.indexOf(target3), 14);
				}else{
					currentDelayed.add(target3);
					delayer.add(14);
					CCSpeed speedy = speeds.get(index);
					speedy.setSpeed(0.5f);
					speeds.set(index, speedy);
				}
				if(!delayerOn){
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
				break;
			case 3003: 
				freezeStatus.get(index).setVisible(true);
				CCSprite target4 = _targets.get(index);
				target4.setColor(bluey);
				if(currentDelayed.contains(target4)){
					delayer.set(currentDelayed.indexOf(target4), 16);
				}else{
					currentDelayed.add(target4);
					delayer.add(16);
					CCSpeed speedy = speeds.get(index);
					speedy.setSpeed(0.5f);
					speeds.set(index, speedy);
				}
				if(!delayerOn){
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
				break;
			// Fire hit: damage plus a chance to poison for 5, 7, 9 or 12 ticks. The chance is 10
			// in 70, 60, 50 or 40 by level, about 14%, 17%, 20% or 25%.
			case 4000: 
				damageCaused = 4;
				// floor(random*70) is 0 to 69, so the values 0 to 9, ten of the seventy, poison.
				int random = (int)Math.floor(Math.random()*70);
				if(random <= 9){
					poisonStatus.get(index).setVisible(true);
					CCSprite target5 = _targets.get(index);
					target5.setColor(greeny);
					// A repeat poison resets the count instead of adding a second entry.
					if(currentPoisoned.contains(target5)){
						poisoner.set(currentPoisoned.indexOf(target5), 5);
					}else{
						currentPoisoned.add(target5);
						poisoner.add(5);
					}
					if(!poisonerOn){
						schedule("spritePoisoner", 1f);
						poisonerOn = true;
					}
				}
				break;
			case 4001:
				int random2 = (int)Math.floor(Math.random()*60);
				if(random2 <= 9){
					poisonStatus.get(index).setVisible(true);
					CCSprite target6 = _targets.get(index);
					target6.setColor(greeny);
					if(currentPoisoned.contains(target6)){
						poisoner.set(currentPoisoned.indexOf(target6), 7);
					}else{
						currentPoisoned.add(target6);
						poisoner.add(7);
					}
					if(!poisonerOn){
						schedule("spritePoisoner", 1f);
						poisonerOn = true;
					}
				}
				damageCaused = 8;
				break;
			case 4002:
				int random3 = (int)Math.floor(Math.random()*50);
				if(random3 <= 9){
					poisonStatus.get(index).setVisible(true);
						CCSprite target7 = _targets.get(index);
						target7.setColor(greeny);
					if(currentPoisoned.contains(target7)){
						poisoner.set(currentPoisoned.indexOf(target7), 9);
					}else{
						currentPoisoned.add(target7);
						poisoner.add(9);
					}
					if(!poisonerOn){
						schedule("spritePoisoner", 1f);
						poisonerOn = true;
					}
				}
				damageCaused = 12;
				break;
			case 4003:
				int random4 = (int)Math.floor(Math.random()*40);
				if(random4 <= 9){
					poisonStatus.get(index).setVisible(true);
					CCSprite target8 = _targets.get(index);
					target8.setColor(greeny);
					if(currentPoisoned.contains(target8)){
						poisoner.set(currentPoisoned.indexOf(target8), 12);
					}else{
						currentPoisoned.add(target8);
						poisoner.add(12);
					}
					if(!poisonerOn){
						schedule("spritePoisoner", 1f);
						poisonerOn = true;
					}
				}
				damageCaused = 16;
				break;	
			// Templo base damage; the code below applies it to every enemy within the blast.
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
			default:
				break;
		}
		// The blast radius is half the width of a hut range image chosen by level; tag 5003 reuses
		// level 3's image.
		if(projectile.getTag() <= 5004 && projectile.getTag() >= 5000){
			CCSprite range = null;
			if(projectile.getTag() == 5000){
				range = CCSprite.sprite("rangohut1.png");
			}else if(projectile.getTag() == 5001){
				range = CCSprite.sprite("rangohut2.png");
			}else if(projectile.getTag() == 5002){
				range = CCSprite.sprite("rangohut3.png");
			}else if(projectile.getTag() == 5003){
				range = CCSprite.sprite("rangohut3.png");
			}
		
			float explosion = range.getContentSize().width/2*scaleX;
		
			// splash damage: only the three targets on each side are checked
			CCSprite trg = _targets.get(index);
			// Only enemies up to three places either side of the hit one in _targets are tested,
			// clamped to the list bounds; index 1 in a list of 10 checks 0 to 4.
			int tryIndex = index-3;
			int endIndex = index+3;
			if(tryIndex <0){tryIndex = 0;}
			if(endIndex >= _targets.size()){endIndex = _targets.size()-1;}
			// The hit enemy itself is at distance 0, so it is added too.
			for(int t = tryIndex; t<=endIndex;t++){
				CCSprite target = _targets.get(t);
				
				float currDist = CGPoint.ccpDistance(trg.getPosition(), target.getPosition());
				if(currDist <= explosion){
					multiTargets.add(target);
				}
			}
			// Every enemy in the blast takes the full damage.
			for(int m=0; m<multiTargets.size(); m++){
				int indexT = _targets.indexOf(multiTargets.get(m));
				float currhp = targetHP.get(indexT);
				CCProgressTimer multiHealth = healthBars.get(indexT);
				float currPercentage = multiHealth.getPercentage();
				// HP is floored at 0.
				int hp =(int)( currhp - damageCaused );
				if(hp <= 0){hp = 0;}
				// The bar keeps hp as a share of spawn HP by scaling the old percentage by new HP
				// over old HP. 56 HP at 100% hit for 9 gives 47 and 83.9%; another 9 gives 38 and
				// 67.9%, which is 38/56.
				float percentage = hp * currPercentage / currhp ;
				// The bar image changes at 50% and at 20%; it does not change back, since HP only
				// goes down.
				if( percentage <= 50 && percentage > 20){
					multiHealth.setSprite( CCSprite.sprite("vida2.png") );
				}else if( percentage <= 20 ){
					multiHealth.setSprite( CCSprite.sprite("vida3.png") );
				}
				multiHealth.setPercentage(percentage);
				targetHP.set(indexT, hp);
			}
			return;
		}
		// Estela hits skip damage; all other tags use the same proportional bar update on the
		// single enemy.
		if(projectile.getTag() == 3000 || projectile.getTag() == 3001 || projectile.getTag() == 3002 || 
				projectile.getTag() == 3003){}else{
			float currhp = targetHP.get(index);
			float currPercentage = health.getPercentage();
			int hp =(int)( currhp - damageCaused );
			if(hp < 0){hp = 0;}
			// As above, the new percentage equals remaining HP over spawn HP.
			float percentage = hp * currPercentage / currhp ;
			if( percentage <= 50 && percentage > 20){
				health.setSprite( CCSprite.sprite("vida2.png") );
			}else if( percentage <= 20 ){
				health.setSprite( CCSprite.sprite("vida3.png") );
			}
			health.setPercentage(percentage);
			targetHP.set(index, hp);
		}
	}

	/**
	 * Method to slow the delayed target sprites and restore them once the
	 * delay has expired
	 * 
	 * @param dt: time since the last update
	 */
	public void spriteDelayer(float dt) {
		// Runs every second from the first slow onward. A slow lasts until the count read at the
		// start of a tick is 0, so a count of 10 keeps the enemy slowed through ticks that read 10
		// down to 1 and restores it on the eleventh.
		int del;
		// for each sprite which is delayed
		for (int t = 0; t < currentDelayed.size(); t++) {
			CCSprite target = currentDelayed.get(t);
			del = delayer.get(t);
			// index stays 0 when the lookup fails; the catch only prints.
			int index = 0;
			CCSpeed speed = null;
			boolean justDelayed = false;
			// if the sprite is first delayed, change the appearance of the
			// sprite, its animation and the speed
			try {
				index = _targets.indexOf(target);
				// *** speed changer
				speed = speeds.get(index);
				// 0.6 replaces lowerHealth's 0.5, so a slowed enemy moves at 60% speed from the
				// first tick on.
				speed.setSpeed((float) 0.6);
				speeds.set(index, speed);
				justDelayed = boolDelayed.get(index);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			// First tick of a slow: the walk animation is replaced by a slower one, and
			// boolDelayed is set.
			if (justDelayed == false) {
				// *** changing movement animation
				try {
					target.stopAction(wActions.get(index));
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				CCAnimation move=null;

				switch (target.getTag()) {
				case 119:
					// 0.07583 s per frame is 0.0455 divided by 0.6, so the walk cycle slows by the
					// same factor as the movement; the boss's 0.1667 is 0.1/0.6.
					move = CCAnimation.animation("running", (float) 0.07583333,
							frames1);
					break;
				case 129:
					move = CCAnimation.animation("running", (float) 0.07583333,
							frames4);
					break;
				case 130:
					move = CCAnimation.animation("running", (float) 0.07583333,
							frames5);
					break;
				case 131:
					move = CCAnimation.animation("running", (float) 0.07583333,
							frames2);
					break;

				case 132:
					move = CCAnimation.animation("running", (float) 0.16666666,
							frames3);
					break;

				}
				// The new action is stored in wActions so that the restore step can stop it.
				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate
						.action(move, false));
				target.runAction(walkAction);
				// truth value changer
				justDelayed = true;

				try {
					wActions.set(index, walkAction);
					boolDelayed.set(index, justDelayed);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
			// if the sprite must be remain delayed (time has not expired)
			if (del > 0) {
				// *** tinting
				target.setColor(bluey);
			} else { // sprite has to recover its normal speed and appearance
				// *** tinter
				if (boolPoisoned.get(index) == true) {
					// The count ran out: the tint goes back to green if boolPoisoned is set,
					// otherwise to white.
					target.setColor(greeny);
				} else {
					if (boolPoisoned.get(index) == false) {
						target.setColor(white);
					}
				}

				// *** speed recover
				try {
					freezeStatus.get(index).setVisible(false);
					// Full speed again, and the freeze icon is hidden.
					speed.setSpeed((float) 1.0);
					speeds.set(index, speed);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				// *** return to normal animation
				if (justDelayed == true) {
					// *** animation moving

					try {
						target.stopAction(wActions.get(index));
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					CCAnimation move=null;
					switch (target.getTag()) {
					case 119:
						// Normal frame delays, 0.0455 s and 0.1 s for the boss, matching the spawn
						// methods.
						move = CCAnimation.animation("running",
								(float) 0.0455, frames1);
						break;
					case 129:
						move = CCAnimation.animation("running",
								(float) 0.0455, frames4);
						break;
					case 130:
						move = CCAnimation.animation("running",
								(float) 0.0455, frames5);
						break;
					case 131:
						move = CCAnimation.animation("running",
								(float) 0.0455, frames2);
						break;

					case 132:
						move = CCAnimation.animation("running", (float) 0.1,
								frames3);
						break;
					}
					CCRepeatForever walkAction = CCRepeatForever
							.action(CCAnimate.action(move, false));

					try {
						target.runAction(walkAction);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					justDelayed = false;
					try {
						wActions.set(index, walkAction);
						boolDelayed.set(index, justDelayed);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}
				// currentDelayed and delayer are removed at the same position so they stay paired.
				currentDelayed.remove(t);
				// we have to remove the array reference as well!
				delayer.remove(t);
			}
		}

		// Counts go down only after the pass above, so a count reaching 0 ends the slow on the
		// next tick.
		for (int t = 0; t < currentDelayed.size(); t++) {
			// reduce the timer for each sprite which remains delayed
			try {
				del = delayer.get(t) - 1;
				delayer.set(t, del);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method to damage the poisoned sprites, remove the ones which die and
	 * clear the poison once it has expired
	 * 
	 * @param dt: time since the last update
	 */
	public void spritePoisoner(float dt) {
		// Each tick a poisoned enemy loses 2 HP. The poison stops when the enemy starts a tick
		// with 3 to 5 HP, and that tick's 2 HP is still taken, so poison alone leaves it at 1 to 3
		// HP. Only an enemy starting a tick at 2 HP or less dies from it, with the same scoring
		// and removal as a projectile kill.
		CCProgressTimer health;
		// cycle to analyze/ control every poisoned sprite
		for (int t = 0; t < currentPoisoned.size(); t++) {

			// These defaults keep the loop going when a lookup fails; the catch only prints.
			int index = 0, del = 0, hp = 0;
			float currhp, currPercentage = 0;
			CCSprite target = null;
			try {
				target = currentPoisoned.get(t);
				del = poisoner.get(t);
				index = _targets.indexOf(target);
			} catch (IndexOutOfBoundsException e2) {
				e2.printStackTrace();
			}
			// Count above 0: the poison still acts this tick.
			if (del > 0) {
				try {
					target.setColor(greeny);
				} catch (ArrayIndexOutOfBoundsException e2) {
					e2.printStackTrace();
				}
				try {
				// collect the current targets details in this temporal variables
				health = healthBars.get(index);
				currhp = targetHP.get(index);
				currPercentage = health.getPercentage();
				// 2 HP per tick; the 12 ticks of a level-4 fire poison take at most 24 HP.
				hp = (int) (currhp - 2);

				// An enemy with 10 HP goes to 8, 6 and 4; on the tick that starts at 4 it drops to
				// 2 and leaves the poison lists.
				if (currhp >= 3 && currhp <= 5) {
					// tinter and string updater: tint blue in case is
					// delayed or clear if is not
							if (boolDelayed.get(index) == true) {
								target.setColor(bluey);
							} else if (boolDelayed.get(index) == false) {
								target.setColor(white);
							}
					currentPoisoned.remove(t);
					poisoner.remove(t);
					poisonStatus.get(index).setVisible(false);
				}
				// if the hp are not above 0, then this target should be
				// removed from the levelData and cleaned
				if (hp <= 0) {
					// determine which targets should be removed
						// tinter
							if (boolDelayed.get(index) == true) {
								// A dying enemy gets its tint reset from its slow flag and is
								// removed from the poison lists before its removal.
								target.setColor(bluey);
							} else if (boolDelayed.get(index) == false) {
								target.setColor(white);
							}
					currentPoisoned.remove(t);
					poisoner.remove(t);
					poisonStatus.get(index).setVisible(false);

					// A one-entry list, so the removal code below has the same shape as in
					// shootMoveFinished.
					ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
					int tag = target.getTag();
					// score count >> this tellTale shows the score received by
					// removing each target
							// Plus-Points label
							CCLabelAtlas plusScore = CCLabelAtlas.label("0",
									"fps_g.png", 16, 24, '.');
							// Same popup values per tag as in shootMoveFinished.
							if (tag == 100) {
								plusScore.setString("3");
							}
							else if (tag == 101) {
								plusScore.setString("6");
							}
							else if (tag == 102) {
								plusScore.setString("6");
							}
							else if (tag == 104) {
								plusScore.setString("9");
							}
							else if (tag == 105) {
								plusScore.setString("9");
							}
							else if (tag == 107) {
								plusScore.setString("18");
							}
							else if (tag == 109) {
								plusScore.setString("9");
							}
							else if (tag == 110) {
								plusScore.setString("12");
							}
							else if (tag == 112) {
								plusScore.setString("12");
							}
							else if (tag == 113) {
								plusScore.setString("12");
							}
							else if (tag == 114) {
								plusScore.setString("15");
							}
							else if (tag == 116) {
								plusScore.setString("15");
							}
							else if (tag == 117) {
								plusScore.setString("8");
							}
							else if (tag == 119) {
								plusScore.setString("10");
							}
							else if (tag == 120) {
								plusScore.setString("15");
							}
							else if (tag == 122) {
								plusScore.setString("15");
							}
							else if (tag == 124) {
								plusScore.setString("18");
							}
							else if (tag == 125) {
								plusScore.setString("15");
							}
							else if (tag == 126) {
								plusScore.setString("24");
							}
							else if (tag == 129) {
								plusScore.setString("8");
							}
							else if (tag == 130) {
								plusScore.setString("18");
							}
							else if (tag == 131) {
								plusScore.setString("12");
							}
							else if (tag == 133) {
								plusScore.setString("32");
							}
							else if (tag == 134) {
								plusScore.setString("28");
							}

							plusScore.setPosition(CGPoint.ccp(
									target.getPosition().x - 5,
									target.getPosition().y));
							// cacao to be shown that it is riding out the
							// coin label
							CCSprite cacaosito = CCSprite
									.sprite("cacaoscore.png");
							cacaosito
									.setPosition(target.getPosition().x - 5
											+ (plusScore.getContentSize().width*(float)1.25 * scaleX),
											target.getPosition().y
													+ (cacaosito
															.getContentSize().height / 2 * scaleY));

							// actions
							actionMove = CCMoveTo.action(0.5f,
									CGPoint.ccp(target.getPosition().x - 5,
											target.getPosition().y + 10));
							actionMoveDone = CCCallFuncN.action(this,
									"removeScoreTag");
							CCSequence actions = CCSequence.actions(
									actionMove, actionMoveDone);
							actions.setTag(-777777777);
							// cacao
							CCMoveTo actionMove2 = CCMoveTo.action(
									0.5f,
									CGPoint.ccp(
											target.getPosition().x
													- 5
													+ (plusScore.getContentSize().width*(float)1.25 * scaleX),
											target.getPosition().y + 10
													+ (cacaosito
															.getContentSize().height / 2 * scaleY)));
							CCCallFuncN actionMoveDone2 = CCCallFuncN.action(
									this, "removeCacaosito");
							CCSequence actions2 = CCSequence.actions(
									actionMove2, actionMoveDone2);
							actions2.setTag(-777777777);
							// run action (score and cacao)
							plusScore.runAction(actions);
							cacaosito.runAction(actions2);
							plusScore.setScaleX(scaleX);
							plusScore.setScaleY(scaleY);
							cacaosito.setScaleX(scaleX);
							cacaosito.setScaleY(scaleY);
							addChild(plusScore, 999999999);
							addChild(cacaosito, 999999999);

					// The enemy's own sheet identifies it for removal.
					targetsToDelete.add(_targetsSheets.get(index)); // track
																	// the
																	// target
																	// sheet
					// for-each loop to delete the targets stored in the
					// targetsToDelete ArrayList
					for (CCSpriteSheet targetSheet : targetsToDelete) {
						// grab the id of the spriteSheet
						int id = _targetsSheets.indexOf(targetSheet);
						// grab the sprite by the id of the sprite sheet
						int tags = _targets.get(id).getTag();
							// Score system
							if (tags == 100) {
								// Score per tag, using the same table as the projectile kill path.
								score = score + 3;
							}
							else if (tags == 101) {
								score = score + 6;
							}
							else if (tags == 102) {
								score = score + 6;
							}
							else if (tags == 104) {
								score = score + 9;
							}
							else if (tags == 105) {
								score = score + 9;
							}
							else if (tags == 107) {
								score = score + 18;
							}
							else if (tags == 109) {
								score = score + 9;
							}
							else if (tags == 110) {
								score = score + 12;
							}
							else if (tags == 112) {
								score = score + 12;
							}
							else if (tags == 113) {
								score = score + 12;
							}
							else if (tags == 114) {
								score = score + 15;
							}
							else if (tags == 116) {
								score = score + 15;
							}
							else if (tags == 117) {
								score = score + 8;
							}
							else if (tags == 119) {
								score = score + 10;
							}
							else if (tags == 120) {
								score = score + 15;
							}
							else if (tags == 122) {
								score = score + 15;
							}
							else if (tags == 124) {
								score = score + 18;
							}
							else if (tags == 125) {
								score = score + 15;
							}
							else if (tags == 126) {
								score = score + 24;
							}
							else if (tags == 129) {
								score = score + 8;
							}
							else if (tags == 130) {
								score = score + 18;
							}
							else if (tags == 131) {
								score = score + 12;
							}
							else if (tags == 133) {
								score = score + 32;
							}
							else if (tags == 134) {
								score = score + 28;
							}
						killed++;

						// *** SCORE
						scoreLabel.setString("" + score);

						// *** defeating the correct number of targets
						defeated = defeated + 1;
						// Survival mode check
						if (survival == false) {
							// Same wave-end rule as the other removal paths; 306 is also listed
							// here.
							if (defeated == 20 || defeated == 40
									|| defeated == 60 || defeated == 80
									|| defeated == 100 || defeated == 120
									|| defeated == 140 || defeated == 160
									|| defeated == 180 || defeated == 200
									|| defeated == 220 || defeated == 240
									|| defeated == 260 || defeated == 280
									|| defeated == 306) {
								timer = 0;
								counter = 1;
								unschedule("gameLogic");
								schedule("timer", 1.0f);
							}
							
							// A poison kill that is the 281st defeat completes the level.
							if(defeated==281){
								completedMenu();
							}
						} else if (survival == true && defeated % 20 == 0) {
							timer = 0;
							unschedule("gameLogic");
							schedule("timer", 1.0f);
						}
						// removing the data from all locations
						removeChild(targetSheet, false);
						// Nodes are removed first, then the slow timers, then each per-enemy list
						// at the sheet's index; _targetsSheets goes last so that index stays the
						// same throughout.
						removeChild(_targets.get(id), false);
						removeChild(healthBars.get(id), false);
						removeChild(borderBars.get(id), false);
						removeChild(poisonStatus.get(id), true);
						removeChild(freezeStatus.get(id), false);

						// *** also drop the sprite from the delayed lists
						CCSprite sprite = _targets.get(_targetsSheets
								.indexOf(targetSheet));
						if (currentDelayed.contains(sprite)) {
							int in = currentDelayed.indexOf(sprite);
							currentDelayed.remove(sprite);
							delayer.remove(in);
						}

						// from _targets array list
						_targets.remove(_targetsSheets.indexOf(targetSheet));
						// from speed-keeper array list
						speeds.remove(_targetsSheets.indexOf(targetSheet));
						// from boolean animation arrays
						boolDelayed.remove(_targetsSheets.indexOf(targetSheet));
						boolPoisoned.remove(_targetsSheets
								.indexOf(targetSheet));
						// from the wActions arraylist
						wActions.remove(_targetsSheets.indexOf(targetSheet));
						targetHP.remove(_targetsSheets.indexOf(targetSheet));
						healthBars.remove(_targetsSheets.indexOf(targetSheet));
						borderBars.remove(_targetsSheets.indexOf(targetSheet));
						poisonStatus
								.remove(_targetsSheets.indexOf(targetSheet));
						freezeStatus.remove(_targetsSheets.indexOf(targetSheet));
						_targetsSheets.remove(targetSheet);
					}// END of removing !! >> for-each cycle

				} // END OF THE REMOVING
				else if (hp > 0) {
					// if hp are still upper than 0 and the target is still
					// poisoned
					// == then modify the health bar colour depending on the
					// hp they have left
					float percentage = (hp * currPercentage) / currhp;
					// Bar update for a survivor: the new percentage comes from the HP ratio, as in
					// lowerHealth.
					if (percentage <= 50 && percentage > 20) {
						health.setSprite(CCSprite.sprite("vida2.png"));
					} else if (percentage <= 20) {
						health.setSprite(CCSprite.sprite("vida3.png"));
					}
					health.setPercentage(percentage);
					// Modify the hp of the target
					targetHP.set(index, hp);
				}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} // END OF Check whether the poison must remain
			else { // the poison has expired
				// *** tinter (clear)
					try {
						// The poison has expired: the tint is reset from the slow flag and the
						// icon is hidden.
						if (boolDelayed.get(index) == true) {
							target.setColor(bluey);
						} else if (boolDelayed.get(index) == false) {
							target.setColor(white);
						}
						// *** hide the poison status icon
						poisonStatus.get(index).setVisible(false);
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				currentPoisoned.remove(t);
				poisoner.remove(t);
				// Steps back because the removal shifted the next entry into position t.
				t = t - 1;
			}
		} // END of FOR cycle that checks and removes presumably poisoned sprites
		// *** reduce the number of ticks for the rest of the
		// *** poisoned sprites
		for (int t = 0; t < currentPoisoned.size(); t++) {
			// reduce the timer for each sprite which remains poisoned
			try {
				// The remaining counts drop by one after all entries have been handled.
				int del = poisoner.get(t) - 1;
				poisoner.set(t, del);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}// END OF the method of spritePoisoner
}
