/*
 * Runs one tower-defence level on a cocos2d layer: a 13-column by 7-row tile grid, enemies that
 * walk a fixed chain of tile waypoints, and five tower kinds that the player drags from a bottom
 * bar, then upgrades or sells. The constructor builds the grid, HUD and drag previews and
 * schedules timer and update. timer counts ten seconds and then schedules gameLogic, which spawns
 * one enemy per second through waves or survival until defeats reach the next multiple of 20 and
 * the countdown restarts. The first placed tower of each kind schedules its shoot method;
 * projectiles end in shootMoveFinished, which calls lowerHealth and removes dead enemies, while
 * spriteDelayer and spritePoisoner tick freeze and poison counters. Per-enemy state is kept in
 * parallel lists indexed like _targets, and per-tower state in _towers, _towerRanges and
 * rectTowers under one tower index.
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
 * Level layer: builds a 13 by 7 tile grid, the HUD, the tower buttons and the drag previews, and
 * reads settings from the "BALAM" preferences. Layout is designed for an 800x480 screen and
 * stretched by scaleX and scaleY.
 *
 * Game layer for a lane of walking enemies and shooting towers. Each enemy is stored as one entry
 * in each of _targets, _targetsSheets, targetHP, boolDelayed, boolPoisoned, wActions, healthBars,
 * borderBars, poisonStatus and freezeStatus, so an index into one of these lists names the same
 * enemy in all of them. Any code that adds or removes an enemy must keep every one of these lists
 * in step.
 *
 * Tower-defence play layer: drags a new tower from the bar onto the map, places it if the score
 * allows, and opens an upgrade menu when a placed tower is tapped.
 *
 * Main gameplay layer: moves, freezes and poisons the targets and keeps the score.
 */
public class GameLayer12 extends CCColorLayer {

	/**
	 * Reference width and height of the layout. Hard-coded positions and sizes are multiplied by
	 * scaleX = display width / 800 and scaleY = display height / 480, so a 1280 by 720 display
	 * gives scaleX 1.6 and scaleY 1.5.
	 */
	private static final int screenX = 800;
	private static final int screenY = 480;
	//multiplicador para escala en posiciones x
	// Layer size for adjusting objects to different resolutions
	static float scaleX;
	//multiplicador para escala en posiciones y
	static float scaleY;
	/**
	 * All fifteen wave flags start false, so each new layer instance begins with no wave flagged.
	 * Only one of these wave flags is expected to choose the spawn pattern; survival switches the
	 * end-of-wave rules in spriteMoveFinished.
	 */
	protected boolean wave1 = false, wave2 = false, wave3 = false, wave4 = false, wave5 = false, wave6 = false, wave7 = false, wave8 = false, wave9 = false, wave10 = false,
			wave11 = false, wave12 = false, wave13 = false, wave14 = false, wave15 = false;
	/**
	 * Set to true the first time a frozen target schedules spriteDelayer and never set back, so
	 * the one-second freeze tick is scheduled once per layer.
	 */
	protected boolean delayerOn = false;
	/**
	 * Becomes true on the first timer tick; update only reacts to the "exit" preference after
	 * that, so the pause menu cannot open while the level is still being built.
	 */
	protected boolean loaded = false;
	/**
	 * Stays false until the first wave starts, so the HP multiplication by plusHP in timer and
	 * timerSkip skips the first wave and applies from the second wave on.
	 */
	protected boolean gameStarted = false;
	//some variables used for survival mode, score handling, enabling and disabling towers, among other things.
	// Survival mode: a new wave starts every 20 defeated targets
	protected boolean survival = false;
	/**
	 * Index into _towers and _towerRanges of the tower whose range circle was last shown by a tap;
	 * the touch handlers hide _towerRanges at this index at the start and end of the next touch.
	 */
	protected int currentR = 0;
	// Targets defeated so far and wave counter
	protected int defeated = 0;
	/**
	 * Raised by one each time a countdown ends or is skipped. In survival, update stops spawning
	 * once waveEnemy reaches survivalWave*20, and the game-over path stores survivalWave-1 as the
	 * best completed wave.
	 */
	protected int survivalWave = 0;
	/**
	 * Counts upgrades; completedMenu adds 55 points per upgrade to the final score.
	 */
	protected int upgraded = 0;
	/**
	 * Counts towers sold through exitUpgrade; completedMenu subtracts 55, 40 or 25 points per
	 * sale, depending on difficulty.
	 */
	protected int selled = 0;
	/**
	 * Alternates each time initializeStep runs, so enemies take turns: the first goes through tile
	 * 78 (firstStepB), the next through tile 82 (firstStepA), and so on.
	 */
	boolean way = false;
	/**
	 * Alternates at each forthStep callback in arrival order, sending enemies in turn through tile
	 * 40 (fifthStepB) or tile 36 (fifthStepA), independently of way.
	 */
	boolean way2 = false;
	/**
	 * Spawn counter inside the current wave, starting at 1. The mixed-wave methods (wave3 to
	 * wave14) compare it against thresholds to pick the enemy kind and raise it after each spawn;
	 * reaching a defeat boundary resets it to 1.
	 */
	protected int counter = 1;
	protected int full = 10;
	/**
	 * Player lives, starting at 20. spriteMoveFinished subtracts 1, 3 or 20 per escaped enemy
	 * depending on its tag; at zero or below the level restarts and the game-over scene is pushed.
	 */
	protected int life = 20;
	// flags: a shooting schedule has been started for torre, estela, piramide, hut, templo
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected boolean h = false;
	protected boolean to = false;
	/**
	 * Each fNfilled guards framesN so that kind's walk frames are cut from the texture only on its
	 * first spawn: frames1 for gAguilaEscudo, frames2 for Azul, frames3 for ufote, frames4 for ufo
	 * and frames5 for alien.
	 */
	protected boolean f1filled = false;
	protected boolean f2filled = false;
	protected boolean f3filled = false;
	protected boolean f4filled = false;
	protected boolean f5filled = false;
	protected int x = 0;
	protected int tagLife = 10;
	// Player score and killed score
	protected int score = 380;
	protected boolean c = false;
	protected boolean cc = false;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	/**
	 * True while a placed tower's range circle is visible after a tap; the next touch begin or end
	 * hides _towerRanges.get(currentR) and clears this flag.
	 */
	protected boolean rangeVisible = false;
	protected int cR = 0;
	protected float damage = 25;
	protected int bg = 1;
	protected boolean getGame = false;
	/**
	 * True while the upgrade and sell menus of a tapped tower are on screen. While it is true,
	 * update recomputes cost from menu's tag each frame and enables the upgrade button once the
	 * score covers it.
	 */
	protected boolean upMenu = false;
	/**
	 * Time unit for the movement legs: short legs last 2*actualDuration and long ones
	 * 4*actualDuration. Azul, gAguilaEscudo and alien set it to 1.3 and ufote to 2, while ufo
	 * leaves it as it is. Each step callback reads whatever value the field holds when that leg
	 * starts.
	 */
	protected float actualDuration = 1.3f;
	protected int killed = 0;
	/**
	 * Speed mode used by doubleSpeed: neither flag set means time scale 1, speedDbl means 2 and
	 * speedTrp means 3; the two flags are never both true.
	 */
	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	/**
	 * Mirrors the director's paused state. pauseMenu and backMenu set it when opening an overlay
	 * and doubleSpeed clears it. Drag and drop are ignored while it is true, and update re-pauses
	 * the director while it stays true outside the exit flow.
	 */
	protected boolean paused = false;
	/**
	 * Set by createTower; ccTouchesEnded then resets the drag previews to white so a red tint from
	 * an invalid spot does not persist on the next drag.
	 */
	protected boolean createDelete = false;
	//boolean para comprobar si se va a exitSure
	protected boolean back = false;
	/**
	 * Tints used for state: reddy marks a drag preview over an occupied tile or the bar, bluey a
	 * frozen target, greeny a poisoned target, and white restores the normal look.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);;
	// Modification colors
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	/**
	 * True while a finger is dragging; ccTouchesMoved sets it, ccTouchesEnded clears it, and the
	 * tile scan in ccTouchesMoved runs only while it holds.
	 */
	protected boolean moving = false;
	protected boolean alternate = false;
	//booleano para comprobar si el tile seleccionado de la torre esta ocupado
	protected boolean ocupado = false;
	//distancia entre torre y tile
	protected float mDist = 999;
	//tag de el tile mas cercano
	protected int tc = 999;
	/**
	 * Same role as delayerOn for the one-second spritePoisoner schedule: set when the first poison
	 * lands and never reset.
	 */
	protected boolean poisonerOn = false;
	
	
	//tamaño de ventana
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	
	/**
	 * Child tags used to find the overlay pieces again. menuTag, colorTag and pauseTag mark the
	 * pause or confirmation menu, dim layer and panel, which exitSure and doubleSpeed remove.
	 * actionMoveTag and actionsTag are set on each enemy's movement speed wrapper and its
	 * sequence.
	 */
	protected int menuTag = 88888888;
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	
	/**
	 * Number of enemies spawned so far, raised by registerEnemy. waves() only spawns while it lies
	 * in the 20-wide window of the current wave flag; for example, 20 to 39 with wave2.
	 */
	protected int waveEnemy = 0;
	// Timers
	protected int timer = 0;
	
	/**
	 * Upgrade price of the tower whose menu is open. showMenu and update fill it from the tower
	 * tag, upgradeTower spends it and resets it to 0.
	 */
	protected int cost = 0;
	protected boolean soundEnabled = true;
	//Checa si esta saliendo para no reanudar el juego si la pausa ya se activo
	protected boolean exiting = false;
	/**
	 * Z order for the next enemy's sheet, health bar, border and status icons. It starts at 999
	 * and drops by one per spawn in registerEnemy, so each newer enemy draws beneath the older
	 * ones.
	 */
	protected int orderOut = 999;
	protected CCSprite background;
	protected CCSprite grid;
	protected CCSprite player;
	protected CCSprite projectile;
	// Move action (for tags that go up over the monsters after a monster is killed)
	protected CCMoveTo actionMove;
	// Callback that removes the score tag once it has moved up
	protected CCCallFuncN actionMoveDone;
	//Labels
	// Score label
	protected CCLabelAtlas scoreLabel;
	/**
	 * Speed wrapper created by the latest initializeStep call. Each enemy's own wrapper lives in
	 * speeds at that enemy's index.
	 */
	CCSpeed speed;
	/**
	 * Three-state toggle (play, x2, x3) whose taps call doubleSpeed; backMenu and pause disable it
	 * while an overlay is open.
	 */
	CCMenuItemToggle btnSpeed;
	protected CCSprite btn;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	/**
	 * Countdown digits drawn over the skip button; timer writes waitTime - timer into it each
	 * second.
	 */
	protected CCLabelAtlas timeNextWave;
	protected CCLabelAtlas healthLabel;
	protected CCSprite btnTemplo;
	/**
	 * Touch rectangles for the five tower buttons in the bottom bar. Each is sized like btnTemplo
	 * and centred horizontally on its sprite, and ccTouchesBegan tests the touch point against
	 * them.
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
	 * Full-width strip along the bottom of the screen, as tall as the hut button. Drops inside it
	 * are rejected and previews over it turn red.
	 */
	protected CGRect options;
	/**
	 * Language, audio and difficulty flags copied from the BALAM preferences in the constructor;
	 * each defaults to false except music and sound.
	 */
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
	//Variables
	protected CCSprite upgradeMenu;
	protected CCMenuItemSprite upg = null;
	/**
	 * The preview sprite and range circle currently following the finger, picked from dragSprite
	 * and dragRange by the active tower flag in ccTouchesMoved.
	 */
	protected CCSprite dRange;
	protected CCSprite dPlayer;
	/**
	 * Preview ranges and sprites, both indexed 0 piramide, 1 hut, 2 estela, 3 templo, 4 tower; the
	 * touch handlers rely on this order.
	 */
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	protected CCMenu menu;
	protected CCMenu menu2;
	
	protected CCSprite pauseBtn;
	
	/**
	 * Tower and range of the last tapped tower. upgradeTower and exitUpgrade locate the tower in
	 * _towers through temporaryTower, and removeMenu hides temporaryRange.
	 */
	protected CCSprite temporaryTower;
	protected CCSprite temporaryRange;
	
	// MOVES DECLARATIONS
	// Targets
	protected ArrayList<CCSprite> _targets;
	// Tags spritesheet
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	/**
	 * Flying projectiles, kept parallel to shootTarget: the projectile at index i was fired at
	 * shootTarget.get(i), which is how shootMoveFinished finds its target.
	 */
	protected ArrayList<CCSprite> _projectiles;
	/**
	 * Placed towers. Their tags encode kind and level: 1000 to 1003 piramide, 2000 to 2003 hut,
	 * 3000 to 3003 estela, 4000 to 4003 tower and 5000 to 5003 templo, with the last digit raised
	 * by each upgrade.
	 */
	protected ArrayList<CCSprite> _towers;
	// Speeds
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpeed> animationSpeeds;
	/**
	 * Range circles parallel to _towers. The shoot methods take half of a range sprite's unscaled
	 * width times scaleX as that tower's firing radius.
	 */
	protected ArrayList<CCSprite> _towerRanges;
	
	/**
	 * One flag per tile, true where a tower stands or where the tile is reserved; createTower only
	 * places on false tiles.
	 */
	protected ArrayList<Boolean> tileOccupied;
	
	/**
	 * Tile rectangles whose origin is used as the tile's centre point for placement and as
	 * waypoints for enemy movement.
	 */
	protected ArrayList<CGRect> tiles;
	/**
	 * Tap rectangles parallel to _towers, each 60 by 60 unscaled, which ccTouchesEnded tests to
	 * open a tower's menu.
	 */
	protected ArrayList<CGRect> rectTowers;
		
	// Frames for the spritesheets / target animations
	protected ArrayList<CCSpriteFrame> frames1;
	/**
	 * Walk frames for each enemy kind, shared by all enemies of that kind and reused by
	 * spriteDelayer to rebuild slower or normal walk animations.
	 */
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	
	// Repeats the animation sequence of a given target
	protected ArrayList<CCRepeatForever> wActions;
	
	/**
	 * Walk action of the most recent spawn of each kind; each enemy's own action is stored in
	 * wActions.
	 */
	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction3;
	protected CCRepeatForever walkAction4;
	protected CCRepeatForever walkAction5;
	
	/**
	 * Refund paid when the tapped tower is sold; showMenu sets it per tag and uses it to pick the
	 * sell button image.
	 */
	int gain;
	
	/**
	 * Firing radius of the tower currently being checked by a shoot method, overwritten for every
	 * tower.
	 */
	protected float distance;
	
	protected CCSpriteSheet uf;
	protected CCSpriteSheet ufte;
	protected CCSpriteSheet ali;
	protected CCSpriteSheet gAA;
	protected CCSpriteSheet gAE;
	/**
	 * Sprite sheet created for the latest estela placement; ccTouchesEnded adds the new estela
	 * sprite into this sheet rather than directly into the layer.
	 */
	protected CCSpriteSheet estela1Sheet;
	
	//ArrayList
	// Status sprites, health bars and effect counters
	protected ArrayList<CCSprite> freezeStatus;
	/**
	 * Status icons parallel to _targets. Poison and freeze icons are hidden until lowerHealth
	 * shows them, and update moves them with their target every frame.
	 */
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<Integer> poisonStatusIndex;
	/**
	 * Health bar borders and bars parallel to _targets. The bar's percentage is the only place a
	 * target's death is read: shootMoveFinished removes targets whose bar reaches 0.
	 */
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	
	// Target HP
	protected ArrayList<Integer> targetHP;
	
	/**
	 * Starting HP for newly spawned enemies of each kind. Set by difficulty in the constructor,
	 * and from the second wave on multiplied by plusHP each time a wave starts.
	 */
	protected int gaBlueHP;
	protected int gaEscHP;
	protected int ufoHP;
	protected int alienHP;
	protected int bossHP;
	
	/**
	 * Per-wave HP growth factor. Because the HP fields are ints, each step truncates: on easy
	 * gaBlueHP goes 52, then 58 (58.24), then 64 (64.96).
	 */
	protected float plusHP;
	
	/**
	 * Parallel lists: delayer.get(i) is the remaining freeze ticks of currentDelayed.get(i).
	 * lowerHealth adds or refreshes entries, and spriteDelayer counts them down and removes them.
	 */
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	
	/**
	 * Parallel lists: poisoner.get(i) is the remaining poison ticks of currentPoisoned.get(i),
	 * counted down once per second by spritePoisoner.
	 */
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	
	/**
	 * Obtained from the activity in the constructor; spriteMoveFinished vibrates it for 50 ms
	 * whenever an enemy leaves the screen.
	 */
	Vibrator vibe;
	
	// Per-target status flags
	protected ArrayList<Boolean> boolDelayed;
	/**
	 * boolDelayed (above) and boolPoisoned hold one flag per enemy parallel to _targets.
	 * boolDelayed is true while spriteDelayer has swapped in the slowed walk animation, and
	 * shootEstela skips targets where it is true.
	 */
	protected ArrayList<Boolean> boolPoisoned;
	
	//some variables for rendering the waves, animations, among other things.
	protected ArrayList<CCSprite> shootTarget;
	/**
	 * Targets caught by a templo splash. lowerHealth fills it, and shootMoveFinished reads and
	 * clears it after the same hit.
	 */
	protected ArrayList<CCSprite> multiTargets;

	/**
	 * Length of the between-wave countdown in seconds, compared against timer; timer and timerSkip
	 * reset it to 10.
	 */
	int waitTime = 10;

	/**
	 * Builds the whole level in order: background, empty lists, grid, tiles and reserved tiles,
	 * schedules, HUD, tower buttons, drag previews, then preferences and difficulty values. The
	 * tiles must exist before the timer button, which is placed at tile 87.
	 */
	protected GameLayer12(ccColor4B color) {

        super(color);
		
		// Display size in pixels. Every layout value below is derived from it and the 800 by 480
		// design size.
		CGSize win = CCDirector.sharedDirector().displaySize();
		
		// Computed before any sprite is placed, because every following position and scale uses
		// these static factors.
		scaleX = win.width/screenX;
		scaleY = win.height/screenY;
		
		background = CCSprite.sprite("bg12.png");
		// The background's unscaled size also drives the grid overlay's scale, so the tilemap
		// image is stretched exactly like the background.
		CGSize size  = background.getBoundingBox().size;
		background.setScaleX(win.width/size.width);
		background.setScaleY(win.height/size.height);
		background.setPosition(win.getWidth()/2, win.getHeight()/2);
				
		this.addChild(background);
		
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
		frames5 = new ArrayList<CCSpriteFrame>();

		wActions = new ArrayList<CCRepeatForever>();

		boolDelayed = new ArrayList<Boolean>();

		boolPoisoned = new ArrayList<Boolean>();
		
		grid = CCSprite.sprite("tilemap.png");
		// The grid uses the background's scale factors so its lines match the background on any
		// display.
		grid.setScaleX(win.width/size.width);
		grid.setScaleY(win.height/size.height);
		grid.setPosition(win.getWidth()/2, win.getHeight()/2);
		// Faint grid kept hidden; ccTouchesBegan shows it when a tower drag starts and
		// ccTouchesEnded hides it again.
		grid.setOpacity(40);
		grid.setVisible(false);
		this.addChild(grid);
		
		// Each tile is 61.55 by 60 design pixels; 13 columns of 61.55 give 800.15 and 7 rows of 60
		// give 420, leaving the lowest strip of the screen to the tower bar.
		CGSize tileSize = CGSize.make(61.55f*scaleX, 60f*scaleY);
		
		// x of the first column's centre: half a tile width in from the left edge, so each tile
		// origin stored below is the centre of its cell.
		float point = (61.55f*scaleX)/2;
		
		// Tiles are added column by column, top row first, so index = column*7 + row. At scale 1,
		// tile 0 is at (30.775, 450) and tile 87 (column 12, row 3) at (769.375, 270).
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(0).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(1).origin.y- (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(2).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(3).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(4).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(5).origin.y - (60f*scaleY)), tileSize));
		
		// Moves to the next column, 61.55 design pixels to the right; the block repeats thirteen
		// times for 91 tiles, indices 0 to 90.
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(7).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(8).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(9).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(10).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(11).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(12).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(14).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(15).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(16).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(17).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(18).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(19).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(21).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(22).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(23).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(24).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(25).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(26).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(28).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(29).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(30).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(31).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(32).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(33).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(35).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(36).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(37).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(38).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(39).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(40).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(42).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(43).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(44).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(45).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(46).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(47).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(49).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(50).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(51).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(52).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(53).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(54).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(56).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(57).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(58).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(59).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(60).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(61).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(63).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(64).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(65).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(66).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(67).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(68).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(70).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(71).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(72).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(73).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(74).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(75).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(77).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(78).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(79).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(80).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(81).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(82).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(84).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(85).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(86).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(87).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(88).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(89).origin.y - (60f*scaleY)), tileSize));
        
		// One free flag per tile, 91 in all, so tileOccupied can be indexed like tiles.
		for(int o = 0; o < tiles.size(); o++)
		{
			tileOccupied.add(false);
		}

		// Reserves the tiles the step methods walk enemies through (80, 82, 78, 54, 50, 52, 38,
		// 36, 40, 8, 12, 10) and other cells between them, so no tower can be placed there.
		tileOccupied.set(87, true);
		tileOccupied.set(80, true);
		tileOccupied.set(79, true);
		tileOccupied.set(78, true);
		tileOccupied.set(81, true);
		tileOccupied.set(82, true);
		
		
		tileOccupied.set(71, true);
		tileOccupied.set(75, true);
		
		tileOccupied.set(64, true);
		tileOccupied.set(68, true);
		
		tileOccupied.set(57, true);
		tileOccupied.set(61, true);
		
		tileOccupied.set(50, true);
		tileOccupied.set(51, true);
		tileOccupied.set(52, true);
		tileOccupied.set(53, true);
		tileOccupied.set(54, true);
		
		tileOccupied.set(45, true);
		
		tileOccupied.set(38, true);
		tileOccupied.set(39, true);
		tileOccupied.set(40, true);
		tileOccupied.set(37, true);
		tileOccupied.set(36, true);
		
		tileOccupied.set(29, true);
		tileOccupied.set(33, true);
		
		tileOccupied.set(22, true);
		tileOccupied.set(26, true);
		
		tileOccupied.set(15, true);
		tileOccupied.set(19, true);
		
		tileOccupied.set(8, true);
		tileOccupied.set(9, true);
		tileOccupied.set(10, true);
		tileOccupied.set(11, true);
		tileOccupied.set(12, true);
		
		tileOccupied.set(3, true);
		
		// timer ticks every second for the first countdown, and update runs every frame for the
		// rest of the level.
		schedule( "timer", 1.0f);
		schedule( "update" );
		
		// The scheduler is shared across scenes, so the scale is reset to normal speed; without it
		// a level entered from x2 or x3 play would start fast.
		CCScheduler.sharedScheduler().setTimeScale(1);
		
		// Digit label drawn from fps_images.png with 16 by 24 pixel glyphs whose first character
		// is '.'; the later score, health, wave and timer labels use the same atlas.
		scoreLabel =  CCLabelAtlas.label("0","fps_images.png",16,24,'.');
		scoreLabel.setString("" + score);
		
		CCSprite cacao = CCSprite.sprite("cacao.png");
		
		// The cacao icon and score sit in the top-right corner; the heart and lives label are
		// placed a further 90 design pixels to the left using the cacao icon's width.
		cacao.setPosition(win.width - (85 + cacao.getContentSize().width)*scaleX, win.height - (cacao.getContentSize().height/2)*scaleY);
		scoreLabel.setPosition(win.width - 100*scaleX, win.height - 28*scaleY);
		
		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		
		// Z 99999999 keeps the HUD above enemies, whose layers start at 999 and go down, and below
		// the pause overlays at 1000000000 and up.
		addChild(scoreLabel,99999999);
		addChild(cacao,99999999);
		
		CCSprite pause = CCSprite.sprite("pause.png");
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this, "pause");
		pauseBtn.setTag(1);
		
		CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
		
		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);
		
		// Each tap advances the toggle to its next image and calls doubleSpeed, which cycles the
		// time scale 1, 2, 3.
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);
		
		CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		menu.alignItemsHorizontally(10*scaleX);
		
		menu.setPosition((pauseBtn.getContentSize().width + 10)*scaleX, (pauseBtn.getContentSize().height / 2)*scaleY);
		
		addChild(menu, 99999999);

		btn = CCSprite.sprite("btnc.png");
		
		// Tapping the countdown button calls timerSkip to start the wave at once; note both axes
		// are scaled by scaleX.
		timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		timerMenu = CCMenu.menu(timerBtn);
		
		// Places the skip button half its width to the left of tile 87's centre, which lies on the
		// row where enemies enter from the right edge.
		CGPoint menuColocation = CGPoint.ccp(tiles.get(87).origin.x - (btn.getContentSize().width/2)*scaleX, tiles.get(87).origin.y);
		timerMenu.setPosition(menuColocation);
		
		addChild(timerMenu, 99999999);
		
		timeNextWave = CCLabelAtlas.label("0","fps_images.png",16,24,'.');
		timeNextWave.setString("" + waitTime);
		// Centres the countdown digits on the skip button; update repeats this every frame as the
		// label's width changes with its text.
		CGPoint position = CGPoint.ccp(timerMenu.getPosition().x-(timeNextWave.getContentSize().width/2)*scaleX,timerMenu.getPosition().y-(timeNextWave.getContentSize().height/2)*scaleY);
		timeNextWave.setPosition(position);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		addChild(timeNextWave, 99999999);
		
		healthLabel = CCLabelAtlas.label("0","fps_images.png",16,24,'.');
		healthLabel.setString("" + life);
		CCSprite health = CCSprite.sprite("heart.png");
		
		health.setPosition(win.width - (175 + cacao.getContentSize().width)*scaleX, win.height - (cacao.getContentSize().height/2)*scaleY);
		healthLabel.setPosition(win.width - (150 + cacao.getContentSize().width)*scaleX, win.height - 28*scaleY);
		
		health.setScaleX(scaleX);
		health.setScaleY(scaleY);
		
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		
		addChild(healthLabel, 99999999);
		addChild(health, 99999999);
		
		btnTemplo = CCSprite.sprite("btntemplo.png");
		// Buttons are laid out right to left: templo at the right edge, then tower, piramide,
		// estela and hut, each 1.5 button widths left of the previous one.
		btnTemplo.setPosition(win.width - btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height/2*scaleY);
		// The hit rectangle starts half a button width left of the sprite's centre and has y 0, so
		// it covers the sprite from the bottom edge up; the other four rectangles use the same
		// offset.
		CGPoint pointBTmp = CGPoint.ccp(win.width - btnTemplo.getContentSize().width*1.5f*scaleX, 0);
		CGSize sizeBTmp = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnTmp = CGRect.make(pointBTmp, sizeBTmp);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		addChild(btnTemplo);

		btnTower = CCSprite.sprite("btntorre.png");
		btnTower.setPosition(btnTemplo.getPosition().x - btnTower.getContentSize().width*1.5f*scaleX, btnTower.getContentSize().height/2*scaleY);
		CGPoint pointBT = CGPoint.ccp(btnTemplo.getPosition().x - btnTower.getContentSize().width*2f*scaleX, 0);
		CGSize sizeBT = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnT = CGRect.make(pointBT, sizeBT);
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		addChild(btnTower);

		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x - btnPiramide.getContentSize().width*1.5f*scaleX, btnPiramide.getContentSize().height/2*scaleY);
		CGPoint pointBPi = CGPoint.ccp(btnTower.getPosition().x - btnPiramide.getContentSize().width*2f*scaleX, 0);
		CGSize sizeBPi = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnP = CGRect.make(pointBPi, sizeBPi);
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		addChild(btnPiramide);

		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x - btnEstela.getContentSize().width*1.5f*scaleX, btnEstela.getContentSize().height/2*scaleY);
		CGPoint pointBE = CGPoint.ccp(btnPiramide.getPosition().x - btnEstela.getContentSize().width*2f*scaleX, 0);
		CGSize sizeBEst = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnE = CGRect.make(pointBE, sizeBEst);
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		addChild(btnEstela);
		
		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x - btnHut.getContentSize().width*1.5f*scaleX, btnHut.getContentSize().height/2*scaleY);
		CGPoint pointBH = CGPoint.ccp(btnEstela.getPosition().x - btnHut.getContentSize().width*2f*scaleX, 0);
		CGSize sizeBHut = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnH = CGRect.make(pointBH, sizeBHut);
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		addChild(btnHut);
		
		// The bar strip spans the full width at the bottom, as tall as the scaled hut button.
		CGPoint oP = CGPoint.make(0, 0);
		CGSize oS = CGSize.make(win.width, btnHut.getContentSize().height*scaleY);
		
		options = CGRect.make(oP, oS);
		
		// Touch input is switched on so the ccTouchesBegan, ccTouchesMoved and ccTouchesEnded
		// overrides below receive touches.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		this.setIsTouchEnabled(true);
		
		// Hidden preview sprites reused for every drag; they are added to the layer when a drag
		// starts and removed again on drop.
		CCSprite t1 = CCSprite.sprite("piramide1.png");
		t1.setVisible(false);
		
		t1.setScaleX(scaleX);
		t1.setScaleY(scaleY);
		
		dragSprite.add(t1);
		
		CCSprite r1 = CCSprite.sprite("rangopiramide1.png");
		r1.setVisible(false);
		
		r1.setScaleX(scaleX);
		// Range circles are scaled by scaleX on both axes so they stay round, which matches the
		// shoot methods' radius of half the content width times scaleX.
		r1.setScaleY(scaleX);
		
		dragRange.add(r1);
		
		CCSprite t2 = CCSprite.sprite("hut1.png");
		t2.setVisible(false);
		
		t2.setScaleX(scaleX);
		t2.setScaleY(scaleY);
		
		dragSprite.add(t2);
		
		CCSprite r2 = CCSprite.sprite("rangohut1.png");
		r2.setVisible(false);
		
		r2.setScaleX(scaleX);
		r2.setScaleY(scaleX);
		
		dragRange.add(r2);
		
		CCSprite t3 = CCSprite.sprite("estela1.png");
		t3.setVisible(false);
		
		t3.setScaleX(scaleX);
		t3.setScaleY(scaleY);
		
		dragSprite.add(t3);
		
		CCSprite r3 = CCSprite.sprite("rangoestela1.png");
		r3.setVisible(false);
		
		r3.setScaleX(scaleX);
		r3.setScaleY(scaleX);
		
		dragRange.add(r3);
		
		CCSprite t4 = CCSprite.sprite("templo1.png");
		t4.setVisible(false);
		
		t4.setScaleX(scaleX);
		t4.setScaleY(scaleY);
		
		dragSprite.add(t4);
		
		CCSprite r4 = CCSprite.sprite("rangopiramide1.png");
		r4.setVisible(false);
		
		r4.setScaleX(scaleX);
		r4.setScaleY(scaleX);
		
		dragRange.add(r4);
		
		CCSprite t5 = CCSprite.sprite("tower1.png");
		t5.setVisible(false);
		
		t5.setScaleX(scaleX);
		t5.setScaleY(scaleY);
		
		dragSprite.add(t5);
		
		CCSprite r5 = CCSprite.sprite("rangotemplo4.png");
		r5.setVisible(false);
		
		r5.setScaleX(scaleX);
		r5.setScaleY(scaleX);
		
		dragRange.add(r5);
		
		//Preferences
		SharedPreferences shared =  CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		
		// Reads the BALAM preferences once; later changes to music are written back by
		// toggleSound.
		english = shared.getBoolean("english", false);
		spanish = shared.getBoolean("spanish", false);
		
		music = shared.getBoolean("music", true);
		sound = shared.getBoolean("sound", true);
		
		easy = shared.getBoolean("easy", false);
		normal = shared.getBoolean("normal", false);
		hard = shared.getBoolean("hard", false);
		
		survival = shared.getBoolean("survival", false);
		
		//Waves state
		waveLabel = CCLabelAtlas.label("0","fps_images.png",16,24,'.');
		
		// One of english or spanish must be true in the preferences, since waveText is only
		// created in these two branches and is used without a check just below.
		if(english)
		{
			waveText = CCLabel.makeLabel("wave", "arial", 25f);
		}
		else if(spanish)
		{
			waveText = CCLabel.makeLabel("horda", "arial", 25f);
		}
		
		waveLabel.setVisible(false);
		
		// Wave 1's branch in waves() never sets the label text, so it is set here.
		waveLabel.setString("1/15");
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);
		
		waveText.setVisible(false);
		waveText.setPosition(0 + waveLabel.getContentSize().width*scaleX, windowSize.height - (14*scaleY));
		waveLabel.setPosition(waveText.getPosition().x + (waveLabel.getContentSize().width/1.5f)*scaleX, windowSize.height - (28*scaleY));
		
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);
		
		addChild(waveText, 99999999);
		addChild(waveLabel,99999999);
		
		// In story mode, difficulty sets starting HP, the per-wave growth and the starting score;
		// if none of easy, normal or hard is set, the HP fields stay 0 and the score stays 380.
		if(survival == false)
		{
			if(easy)
			{
				gaBlueHP = 52;
				
				gaEscHP = 61;

				ufoHP = 85;

				alienHP = 76;

				bossHP = 1300;

				// Easy gains 12% HP per wave, normal 12.5% and hard 14%, each truncated to an int.
				plusHP = 1.12f;

                score = 380;
			}
			else if(normal)
			{
				gaBlueHP = 55;
				
				gaEscHP = 64;

				ufoHP = 88;

				alienHP = 79;

				bossHP = 1500;

				plusHP = 1.125f;

                score = 430;
			}
			else if(hard)
			{
				gaBlueHP = 55;
				
				gaEscHP = 64;

				ufoHP = 88;

				alienHP = 79;

				bossHP = 1650;

				plusHP = 1.14f;

                score = 480;
			}
		}
		else if(survival == true)
		{
			// Survival has no bossHP because survival() never spawns ufote, and it keeps the
			// default starting score of 380.
			gaBlueHP = 57;
			
			gaEscHP = 67;
			
			ufoHP = 92;
			
			alienHP = 85;

			plusHP = 1.15f;
		}

        // Refreshes the score label after the difficulty block may have changed score.
        scoreLabel.setString("" + score);

        Context context = CCDirector.sharedDirector().getActivity();

        vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Preloads the effect played on each tower placement so the first drop does not stall.
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);

        // Starts the looping level music only when the music preference is on; exit later releases
        // it and starts the menu track.
        if(music) {
            SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
        }

	}

	/**
	 * Builds a scene tagged 12 holding one new layer, then sets the static scale factors again
	 * from the display size, to the same values the constructor computed.
	 */
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		scene.setTag(12);
		GameLayer12 layer = new GameLayer12(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		CGSize dispSize = CCDirector.sharedDirector().displaySize();
		scaleX = dispSize.width / screenX;   
        scaleY = dispSize.height / screenY; 
		return scene;
	}
		
	public void timer(float dt)
	{
		// Each countdown tick drops freeze, poison, projectile and shot-target bookkeeping, so
		// between waves none of those lists carry entries.
		currentDelayed.clear();
		delayer.clear();
		currentPoisoned.clear();
		poisoner.clear();
		shootTarget.clear();
		_projectiles.clear();
		waveLabel.setVisible(false);
		waveText.setVisible(false);
		timer++;
		loaded = true;
		timeNextWave.setVisible(true);
		timerMenu.setVisible(true);
		// Shows the seconds left: on the third tick timer is 3 and the label reads 7.
		timeNextWave.setString("" + (waitTime - timer));
		// After ten ticks the wave starts: spawning begins once per second and this schedule stops
		// itself.
		if(timer == 10)
		{
			survivalWave++;
			if(gameStarted)
			{
				// Raises HP of future spawns for every wave after the first; for example, easy
				// alienHP goes 76 to 85 (85.12 truncated).
				gaBlueHP *= plusHP;
				gaEscHP *= plusHP;
				ufoHP *= plusHP;
				alienHP *= plusHP;
			}
			gameStarted = true;
			// gameLogic spawns one enemy per call until a defeat boundary or, in survival, the
			// wave cap in update unschedules it.
			schedule("gameLogic", 1.0f);
			waitTime = 10;
			timeNextWave.setString("" + waitTime);
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);
			unschedule("timer");
		}
	}//Timer

	/**
	 * Opens the leave-level confirmation from the pause menu. The pause overlay is removed and the
	 * director resumed first, because backMenu only builds its overlay when the director is not
	 * paused.
	 */
	public void exitSure(Object sender) {
		removeChildByTag(menuTag, false);
		removeChildByTag(colorTag, false);
		removeChildByTag(pauseTag, false);
		CCDirector.sharedDirector().resume();
		backMenu();
		CCDirector.sharedDirector().pause();
	}

	/**
	 * Leaves the level: clears the "exit" preference, resumes the director, swaps the level music
	 * for the menu track when music is on, clears the survival preference and pops back to the
	 * previous scene.
	 */
	public void exit(Object sender)
	{
		if (back)
		{
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().
					getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			CCDirector.sharedDirector().resume();
			exiting = true;
			back = false;
		}//if back
		// Runs whether or not back was set, so the "exit" flag is cleared before popping;
		// otherwise update would keep reopening the pause menu.
		exiting = true;
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().
				getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		try
		{
			Context context = CCDirector.sharedDirector().getActivity();
			if(music == true)
			{
				SoundEngine.sharedEngine().realesSound(R.raw.levels);
				SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
			}
			if(survival == true)
			{
				editor.putBoolean("survival", false);
				editor.commit();
			}
			// Pops with a 0.15 s transition to the scene beneath; the catch only covers an
			// ArrayIndexOutOfBoundsException thrown by the calls above.
			CCDirector.sharedDirector().popSceneWithTransition(0.15f);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Restarts by replacing the scene with a fresh one. The "exit" flag is cleared first so the
	 * new layer's update does not open the pause menu straight away.
	 */
	public void restartLevel(Object sender)
	{
		paused = false;
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().
				getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		CCDirector.sharedDirector().replaceScene(scene());
	}//restartLevel

	/**
	 * Clears the "exit" flag and slides in the next level's scene from the right over 0.2 s.
	 */
	public void nextLevel(Object sender)
	{
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().
				getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCScene gameLayer = GameLayer13.scene();
		CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f, gameLayer));
	}//nextLevel

	/**
	 * Starts the next wave before the countdown finishes, doing what timer does at its tenth tick:
	 * raise survivalWave, scale HP after the first wave, stop the countdown and hide its button.
	 */
	public void timerSkip(Object sender)
	{
		survivalWave++;
		if(gameStarted)
		{
			gaBlueHP *= plusHP;
			gaEscHP *= plusHP;
			ufoHP *= plusHP;
			alienHP *= plusHP;
		}
		gameStarted = true;
		unschedule("timer");
		// When timer already reached 10, timer itself scheduled gameLogic, so it is scheduled here
		// only otherwise to avoid starting it twice.
		if(timer != 10)
		{
			schedule("gameLogic", 1.0f);
		}
		waitTime = 10;
		timeNextWave.setString("" + waitTime);
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);
	}
	
	/**
	 * Shows the leave-level confirmation (aus.png or seguro.png by language). The check item calls
	 * exit, and the other item calls doubleSpeed, which removes the overlay and resumes.
	 */
	public void backMenu()
	{
		paused = CCDirector.sharedDirector().getIsPaused();
		// Speed and skip buttons stay disabled while the overlay is open; doubleSpeed enables them
		// again.
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		
		if (paused==false)
		{
			CCColorLayer blackLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			blackLayer.setOpacity(100);
			addChild(blackLayer, 1000000000, colorTag);

			if (english == true)
			{
				CCSprite menuP = CCSprite.sprite("aus.png");
				menuP.setPosition(windowSize.width/2, windowSize.height/2);
				menuP.setScaleX(scaleX);
				menuP.setScaleY(scaleY);
				addChild(menuP, 1000000001, pauseTag);
			}
			else if (spanish == true)
			{
				CCSprite menuA = CCSprite.sprite("seguro.png");
				menuA.setPosition(windowSize.width/2, windowSize.height/2);
				menuA.setScaleX(scaleX);
				menuA.setScaleY(scaleY);
				addChild(menuA, 1000000001, pauseTag);
			}

			CCSprite exit = CCSprite.sprite("btnexitpause.png");
			CCSprite play = CCSprite.sprite("check.png");

			// The btnexitpause image is bound to doubleSpeed here, which resumes play, while the
			// check image is bound to exit.
			CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this, "doubleSpeed");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(play, play, this, "exit");

			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);

			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);

			CCMenu arrowMenu = CCMenu.menu(btnPlay, btnExit);

			arrowMenu.alignItemsHorizontally(35.0f*scaleX);

			arrowMenu.setPosition(windowSize.width/2, (windowSize.height/2)-(btnPlay.getContentSize().height/2.5f*scaleY));

			addChild(arrowMenu, 1000000002, menuTag);

			paused = true;
			CCDirector.sharedDirector().pause();
		}
	}//back Menu
	
	/**
	 * Flips music, pausing or resuming the sound engine to match, and stores the new value under
	 * "music" so later screens read it.
	 */
	public void toggleSound(Object sender)
 	{
 		if (music == false)
 		{
	  		SoundEngine.sharedEngine().resumeSound();
	  		music=true;
	  		
	  		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().
					getSharedPreferences("BALAM", 0);
	  		SharedPreferences.Editor editor = prefs.edit();
	  		editor.putBoolean("music", music);
	  		editor.commit();	  		
 		}
 		else
 		{
 			SoundEngine.sharedEngine().pauseSound();
 			music=false;
 			
 			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().
					getSharedPreferences("BALAM", 0);
	  		SharedPreferences.Editor editor = prefs.edit();
	  		editor.putBoolean("music", music);
	  		editor.commit();
 		}
 	}//toggle
	
	/**
	 * Opens the pause menu and disables the speed and skip buttons; doubleSpeed enables them again
	 * on resume.
	 */
	public void pause(Object sender)
	{
		pauseMenu();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
	}
	
	public void pauseMenu()
	{
		// Reads the director's real state so repeated calls, such as from update while the exit
		// flag is set, add no second overlay.
		paused = CCDirector.sharedDirector().getIsPaused();
		
		    if (paused==false)
		    {
			CCColorLayer blackLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			blackLayer.setOpacity(100);
			addChild(blackLayer, 1000000000, colorTag);

			if (english == true)
			{
				CCSprite menuP = CCSprite.sprite("menupause.png");
				menuP.setPosition(windowSize.width/2, windowSize.height/2);
				menuP.setScaleX(scaleX);
				menuP.setScaleY(scaleY);
				addChild(menuP, 1000000001, pauseTag);
			}
			else if (spanish == true)
			{
				CCSprite menuA = CCSprite.sprite("pausa.png");
				menuA.setPosition(windowSize.width/2, windowSize.height/2);
				menuA.setScaleX(scaleX);
				menuA.setScaleY(scaleY);
				addChild(menuA, 1000000001, pauseTag);
			}

			CCSprite exit = CCSprite.sprite("btnexitpause.png");
			CCSprite play = CCSprite.sprite("btnplaypause.png");
			CCSprite restart = CCSprite.sprite("btnrestart.png");
			CCSprite soundON = CCSprite.sprite("btnsound.png");
			CCSprite soundOFF = CCSprite.sprite("btnsoundoff.png");

			CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this, "exitSure");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(play, play, this, "doubleSpeed");
			CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restart, restart, this, "restartLevel");
			CCMenuItemSprite btnSoundON = CCMenuItemSprite.item(soundON, soundON, this, "toggleSound");
			CCMenuItemSprite btnSoundOFF = CCMenuItemSprite.item(soundOFF, soundOFF, this, "toggleSound");
		
			// The first toggle item is the one shown, so the current music state decides the
			// order: sound-on first when music is playing.
			CCMenuItem[] arraySound = null;
			if(music == true)
			{
				arraySound = new CCMenuItemSprite[]{btnSoundON, btnSoundOFF};
				arraySound = arraySound.clone();
			}
			else
			{
				arraySound = new CCMenuItemSprite[]{btnSoundOFF, btnSoundON};
				arraySound = arraySound.clone();
			}

			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);

			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);

			btnRestart.setScaleX(scaleX);
			btnRestart.setScaleY(scaleY);

			CCMenuItemToggle btnSound = CCMenuItemToggle.item(this, "toggleSound", arraySound );

			btnSound.setScaleX(scaleX);
			btnSound.setScaleY(scaleY);

			CCMenu arrowMenu = CCMenu.menu(btnPlay, btnRestart, btnSound, btnExit);
			arrowMenu.alignItemsHorizontally(5.0f*scaleX);
			
			arrowMenu.setPosition(windowSize.width/2, windowSize.height/2);

			addChild(arrowMenu, 1000000002, menuTag);

			paused = true;
			CCDirector.sharedDirector().pause();
		}
	}//pause
	
	/**
	 * Serves two roles. While paused it removes the overlay, resumes and restores the time scale
	 * of the current speed mode. Otherwise it advances the speed cycle 1 to 2 to 3 and back to 1.
	 */
	public void doubleSpeed(Object sender)
	{
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		
		// Resuming from an overlay that was opened through the exit preference also clears that
		// preference, so update does not reopen the menu.
		if (back)
		{
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().
					getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			back = false;
		}//if back
		if(paused)
		{
			removeChildByTag(menuTag, false);
			removeChildByTag(colorTag, false);
			removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused = false;
			if(speedDbl == true)
			{
				CCScheduler.sharedScheduler().setTimeScale(2);
			}
			else if(speedTrp == true)
			{
				CCScheduler.sharedScheduler().setTimeScale(3);
			}
			else if(speedDbl == false && speedTrp == false)
			{
				CCScheduler.sharedScheduler().setTimeScale(1);
			}
		}
		else
		{
			// Speed cycle: from speedDbl go to triple (scale 3), from neither flag go to double
			// (scale 2), from speedTrp go back to normal (scale 1).
			if(speedDbl == true)
			{
				speedDbl = false;
				speedTrp = true;
				CCScheduler.sharedScheduler().setTimeScale(3);
			}
			else if(speedDbl == false && speedTrp == false && paused == false)
			{
				speedDbl = true;
				CCScheduler.sharedScheduler().setTimeScale(2);
			}
			else if(speedTrp == true)
			{
				speedTrp = false;
				CCScheduler.sharedScheduler().setTimeScale(1);
			}
		}
	
	}//doubleSpeed
	
	/**
	 * Adds the sheet to the layer, cuts numberOfSprites frames of width by height from its
	 * texture, and returns a sprite looping a ping-pong walk; the caller must add the returned
	 * sprite to the same sheet.
	 */
	public CCSprite sheetMaker(float width, float height, CCSpriteSheet spSheet, int tag, int numberOfSprites){//metdo para crear animacion de spritesheets
		CCSprite _sprite;
		addChild(spSheet);
		int i;
		ArrayList<CCSpriteFrame> walkAnimFrames = new ArrayList<CCSpriteFrame>();
		// Frame i is the strip cell starting at width*i; for estela1Sheet, frame 3 starts at x 63
		// with size 21 by 42.
		for (i = 0;i<numberOfSprites;i++) {
			walkAnimFrames.add(CCSpriteFrame.frame(spSheet.getTexture(), CGRect.make(width*i, 0, width, height), CGPoint.ccp(0, 0)));
		}
		
		// Adds frames n-2 down to 1 so the loop plays back without repeating either end frame:
		// with 8 frames the order is 0..7 then 6..1, 14 frames in all.
		for (i = numberOfSprites-2;i>0;i--) {
			walkAnimFrames.add(CCSpriteFrame.frame(spSheet.getTexture(), CGRect.make(width*i, 0, width, height), CGPoint.ccp(0, 0)));
		}
		
		// 0.15 s per frame, so the 14-frame estela loop lasts 2.1 s.
		CCAnimation walkAnim = CCAnimation.animation("charging", 0.15f, walkAnimFrames); 

		_sprite = CCSprite.sprite(walkAnimFrames.get(0));
		
		final CCRepeatForever repeataction = CCRepeatForever.action(CCAnimate.action(walkAnim, false)); 
		_sprite.runAction(repeataction);
		_sprite.setTag(tag);
		return _sprite;
	}//sheetMaker

	/**
	 * Places the selected building on the nearest free tile whose origin lies within 50*scaleX of
	 * the touch point.
	 */
	public CCSprite createTower(CGPoint point)
	{
		// Nearest-free-tile search. mDist and tc are fields that start at 999 and are only reset
		// after a successful placement. Example at scale 1: a drop at (150, 440) is 10.7 pixels
		// from free tile 14 at (153.875, 450), so the tower lands there.
		for(int i = 0; i < tiles.size(); i++){//loop para encontrar el tile mas cercano
			float dist = CGPoint.ccpDistance(tiles.get(i).origin,point);
			if(dist < mDist && tileOccupied.get(i) == false && dist <= (50*scaleX)) {
				mDist = dist;
				tc = i;
			}
		}
		// If no free tile lay within 50*scaleX, tc keeps 999, which is beyond the 91 tiles, and
		// ocupado tells the caller that nothing was placed.
		if(tc < tileOccupied.size()){
			if(tileOccupied.get(tc) == false){
				// ccTouchesBegan clears all five kind flags and sets at most one, so only one of
				// these branches runs. Each charges the kind's price and gives the new sprite the
				// level-0 tag of its kind.
				if(piramide == true){
					score = score - 75;
					scoreLabel.setString(""+score);
					CGSize dispSize = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("piramide1.png");
					player.setTag(1000);
				}

				else  if(hut == true){
					score = score - 60;
					scoreLabel.setString(""+score);
					CGSize dispSize = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("hut1.png");
					player.setTag(2000);
				}
				if(estela == true){
					score = score - 90;
					scoreLabel.setString(""+score);
					estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
					// estela towers are animated: an 8-frame, 21 by 42 strip from estela1Sheet,
					// tagged 3000; ccTouchesEnded adds the sprite into that sheet.
					player = sheetMaker(21, 42, estela1Sheet, 3000, 8);
				}
				if(templo == true){
					score = score - 135;
					scoreLabel.setString(""+score);
					player = CCSprite.sprite("templo1.png");
					player.setTag(5000);
				}
				if(tower == true){
					score = score - 100;
					scoreLabel.setString(""+score);
					player = CCSprite.sprite("tower1.png");
					player.setTag(4000);
				}
				
				// Marks the chosen tile as taken and resets the search state so the next placement
				// starts from scratch.
				tileOccupied.set(tc,true);
				CGPoint addPoint = tiles.get(tc).origin;
				player.setPosition(tiles.get(tc).origin);
				mDist = 999;
				tc = 999;
			}
		}//Metodo para crear torres
		else ocupado = true;
		// Tells ccTouchesEnded to reset the preview colours after this drop.
		createDelete = true;
		return player;
	}
	
	/**
	 * Scheduled every 0.65 s once the first piramide exists. Each piramide (tags 1000 to 1003)
	 * fires at most one shot per tick, at the first target in _targets order within its radius.
	 */
	public void shootPiramide(float dt)//metodo para disparar todas las piramides construidas
	{
		for (int j = 0; j < _towers.size(); j++)
		{
			CCSprite selectedTower = _towers.get(j);
			int towerTag = selectedTower.getTag();
			// _towers holds every kind, so each shooter skips other tags; the index j still
			// selects the matching range circle in _towerRanges.
			if(towerTag > 1003 || towerTag < 1000)
				continue;
			if(towerTag == 1000 || towerTag == 1001)
				projectile = CCSprite.sprite("grayball1.png");
			else if(towerTag == 1002 || towerTag == 1003)
				projectile = CCSprite.sprite("grayball2.png");
			CCSprite towerArea = _towerRanges.get(j);
			projectile.setTag(towerTag);
			
			// Radius is half the range sprite's unscaled width times scaleX, measured from the
			// range sprite's position, which equals the tower's.
			distance = (towerArea.getContentSize().width / 2) * scaleX;
			// _targets keeps spawn order, so the earliest-spawned enemy still in range gets the
			// shot.
			for (int k = 0; k < _targets.size(); k++)
			{
				CCSprite target = _targets.get(k);
				float maxDistance = distance;
				float actualDistance = CGPoint.ccpDistance(towerArea.getPosition(), target.getPosition());
				if (actualDistance <= maxDistance)
				{
					CGPoint towerLoc = CGPoint.ccp(selectedTower.getPosition().x, selectedTower.getPosition().y);
					projectile.setPosition(towerLoc);
					projectile.setVisible(false);
					float moveDuration = 480;
					CGPoint realDest = target.getPosition();
					projectile.setScaleX(scaleX);
					projectile.setScaleY(scaleY);
					// Recorded in both parallel lists before the flight so shootMoveFinished can
					// find the target again by the projectile's index.
					_projectiles.add(projectile);
					shootTarget.add(target);
					addChild(projectile);
					projectile.setVisible(true);
					// 480 / 3000 gives a fixed 0.16 s flight to where the target stood at firing
					// time, whatever the distance, then shootMoveFinished runs.
					projectile.runAction(CCSequence.actions(CCMoveTo.action(moveDuration / 3000, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
					// One shot per tower per tick.
					break;

				}
			}
		}

	}
	
	/**
	 * Same flow as shootPiramide for hut tags 2000 to 2003, scheduled every 0.39 s once the first
	 * hut is placed.
	 */
	public void shootHut(float dt)//Metodo para tiempo de disparo de todas las huts
	{
		for (int j = 0; j < _towers.size(); j++)
		{
			CCSprite selectedTower = _towers.get(j);
			int towerTag = selectedTower.getTag();
			if(towerTag < 2000 || towerTag > 2003)
				continue;
			if(towerTag == 2000 || towerTag == 2001)
				projectile = CCSprite.sprite("yellowball1.png");
			else if(towerTag == 2002 || towerTag == 2003)
				projectile = CCSprite.sprite("yellowball2.png");
			CCSprite towerArea = _towerRanges.get(j);
			projectile.setTag(towerTag);
			distance = (towerArea.getContentSize().width / 2) * scaleX;
			for (int k = 0; k < _targets.size(); k++)
			{
				CCSprite target = _targets.get(k);
				float maxDistance = distance;
				float actualDistance = CGPoint.ccpDistance(towerArea.getPosition(), target.getPosition());
				if (actualDistance <= maxDistance)
				{
					CGPoint towerLoc = CGPoint.ccp(selectedTower.getPosition().x, selectedTower.getPosition().y);
					projectile.setPosition(towerLoc);
					projectile.setVisible(false);
					float moveDuration = 480;
					CGPoint realDest = target.getPosition();
					projectile.setScaleX(scaleX);
					projectile.setScaleY(scaleY);
					_projectiles.add(projectile);
					shootTarget.add(target);
					addChild(projectile);
					projectile.setVisible(true);
					projectile.runAction(CCSequence.actions(CCMoveTo.action(moveDuration / 3000, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
					break;

				}
			}
		}

	}

    /**
     * Same flow for estela tags 3000 to 3003, every 0.55 s, except that targets already running
     * the slowed animation are skipped so freezes go to unfrozen enemies.
     */
    public void shootEstela(float dt) {
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange = _towerRanges.get(p);
            if (towerTag == 3000 || towerTag == 3001) {
                projectile = CCSprite.sprite("blueball1.png");
            } else if (towerTag == 3002 || towerTag == 3003) {
                projectile = CCSprite.sprite("blueball2.png");
            }
            if (towerTag < 3000 || towerTag > 3003) {
                continue;
            }
            projectile.setTag(towerTag); //type of projectile
            distance = (towerRange.getContentSize().width / 2f) * scaleX;
            for (int t = 0; t < _targets.size(); t++) {
                CCSprite target = _targets.get(t);
                // boolDelayed must be as long as _targets; spawn methods add its entry before the
                // target is added.
                boolean freezed = boolDelayed.get(t).booleanValue();
                float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                if (currDist <= distance && !freezed) {
                    CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                    projectile.setPosition(pos);
                    projectile.setVisible(false);
                    // Determine velocity
                    float velocity = 480.0f; //ini speed
                    // Determine destination
                    CGPoint realDest = target.getPosition();
                    projectile.setScaleX(scaleX);
                    projectile.setScaleY(scaleY);
                    _projectiles.add(projectile);
                    shootTarget.add(target);
                    addChild(projectile);
                    projectile.setVisible(true);
                    projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000f, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
                    break;
                }
            }
        }
    }
    /**
     * Same flow for tags 4000 to 4003 (placed through the tower button), every 0.78 s.
     */
    public void shootTorre(float dt) {
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange = _towerRanges.get(p);
            if (towerTag < 4000 || towerTag > 4003) {
                continue;
            }
            if (towerTag == 4000 || towerTag == 4001) {
                projectile = CCSprite.sprite("redball1.png");
            } else if (towerTag == 4002 || towerTag == 4003) {
                projectile = CCSprite.sprite("redball2.png");
            }
            projectile.setTag(towerTag); //type of projectile
            distance = (towerRange.getContentSize().width / 2f) * scaleX;
            for (int t = 0; t < _targets.size(); t++) {
                CCSprite target = _targets.get(t);
                float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                if (currDist <= distance) {
                    CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                    projectile.setPosition(pos);
                    projectile.setVisible(false);
                    // Determine velocity
                    float velocity = 480.0f; //ini speed
                    // Determine destination
                    CGPoint realDest = target.getPosition();
                    projectile.setScaleX(scaleX);
                    projectile.setScaleY(scaleY);
                    _projectiles.add(projectile);
                    shootTarget.add(target);
                    addChild(projectile);
                    projectile.setVisible(true);
                    projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000f, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
                    break;
                }
            }
        }
    }
    /**
     * Same flow for tags 5000 to 5003 (placed through the templo button), every 1.04 s; their hits
     * splash in lowerHealth.
     */
    public void shootTemplo(float dt) {
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange = _towerRanges.get(p);
            if (towerTag < 5000 || towerTag > 5003) {
                continue;
            }
            if (towerTag == 5000 || towerTag == 5001) {
                projectile = CCSprite.sprite("temploball1.png");
            } else if (towerTag == 5002 || towerTag == 5003) {
                projectile = CCSprite.sprite("temploball2.png");
            }
            projectile.setTag(towerTag); //type of projectile
            distance = (towerRange.getContentSize().width / 2f) * scaleX;
            for (int t = 0; t < _targets.size(); t++) {
                CCSprite target = _targets.get(t);
                float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                if (currDist <= distance) {
                    CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                    projectile.setPosition(pos);
                    projectile.setVisible(false);
                    // Determine velocity
                    float velocity = 480.0f; //ini speed
                    // Determine destination
                    CGPoint realDest = target.getPosition();
                    projectile.setScaleX(scaleX);
                    projectile.setScaleY(scaleY);
                    _projectiles.add(projectile);
                    shootTarget.add(target);
                    addChild(projectile);
                    projectile.setVisible(true);
                    projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000f, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
                    break;
                }
            }
        }
    }

    /**
     * Called once per second while a wave is active; the synchronized block keeps two spawns from
     * running at once.
     */
    public void gameLogic(float dt) {
        synchronized (this) {
            addTarget();
        }
    }

    /**
     * Survival mode spawns at random without a wave plan; story mode follows waves().
     */
    protected void addTarget() {

        if (!survival) {
            waves();
        } else if (survival) {
            survival();
        }
    }

    public void survival() {

        // random is 0 to 29: 0 to 12 (13 in 30) spawns Azul, 13 to 20 (8 in 30) gAguilaEscudo, 21
        // to 26 (6 in 30) alien, and 27 to 29 (3 in 30) ufo.
        int random = (int) Math.floor(Math.random() * 30);
        if (random <= 12){
            Azul(1.0f);
        } else if (random <= 20 && random > 12) {
            gAguilaEscudo(1.0f);
        } else if (random > 20 && random <= 26) {
            alien(1.0f);
        } else {
            ufo(1.0f);
        }
        waveLabel.setVisible(true);
        waveText.setVisible(true);
        waveLabel.setString("" + survivalWave);
    }

    /**
     * Spawns at most one enemy per call. The window on waveEnemy caps each wave at 20 spawns, and
     * the wave flag, which update sets from defeated, must match the same 20-block. Every enemy
     * ends as a kill or an escape, and both raise defeated, so the two counts stay in step.
     */
    public void waves() {
        /******* WAVE1 *********/
        if (waveEnemy < 20 && wave1) {
            // Wave 1: twenty Azul at bar scale 1.
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            Azul(1.0f);
        }  /******** WAVE2 ********/
        else if (waveEnemy >= 20 && waveEnemy < 40 && wave2) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("2/15");
            gAguilaEscudo(1.0f);

        }  /******* WAVE3 ************/
        else if (waveEnemy >= 40 && waveEnemy < 60 && wave3) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("3/15");
            wave3();
        }/******* WAVE4 ************/
        else if (waveEnemy >= 60 && waveEnemy < 80 && wave4) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("4/15");
            wave4();
        }/******* WAVE5 ************/
        else if (waveEnemy >= 80 && waveEnemy < 100 && wave5) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("5/15");
            wave5();
        }/******* WAVE6 ************/
        else if (waveEnemy >= 100 && waveEnemy < 120 && wave6) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);

            waveLabel.setString("6/15");
            wave6();
        }/******* WAVE7 ************/
        else if (waveEnemy >= 120 && waveEnemy < 140 && wave7) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("7/15");
            // Wave 7: twenty gAguilaEscudo with bars 1.4 wide.
            gAguilaEscudo(1.4f);
        }/******* WAVE8 ************/
        else if (waveEnemy >= 140 && waveEnemy < 160 && wave8) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);

            waveLabel.setString("8/15");
            wave8();
        }/******* WAVE9 ************/
        else if (waveEnemy >= 160 && waveEnemy < 180 && wave9) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("9/15");
            // Wave 9: twenty aliens with bars 1.3 wide.
            alien(1.3f);
        }/******* WAVE10 ************/
        else if (waveEnemy >= 180 && waveEnemy < 200 && wave10) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);

            waveLabel.setString("10/15");
            wave10();
        }/******* WAVE11 ************/
        else if (waveEnemy >= 200 && waveEnemy < 220 && wave11) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("11/15");
            alien(1.5f);
        }/******* WAVE12 ************/
        else if (waveEnemy >= 220 && waveEnemy < 240 && wave12) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);

            waveLabel.setString("12/15");
            wave12();
        }/******* WAVE13 ************/
        else if (waveEnemy >= 240 && waveEnemy < 260 && wave13) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);

            waveLabel.setString("13/15");
            wave13();
        }/******* WAVE14 ************/
        else if (waveEnemy >= 260 && waveEnemy < 280 && wave14) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("14/15");
            wave14();
        }/******* WAVE15 ************/
        else if (waveEnemy >= 280 && waveEnemy < 281 && wave15) {
            // Wave 15 allows a single spawn (waveEnemy exactly 280): the ufote boss with bars
            // twice as wide.
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("15/15");
            ufote(2f);
        }
    }

    /**
     * Final part of every spawn. It creates the target's health bar, border, and hidden poison and
     * freeze icons and appends each to its list, so these lists stay aligned with _targets. It
     * then lowers orderOut and counts the spawn in waveEnemy.
     */
    public void registerEnemy(CCSprite target, float scale) {
        CCSprite borderHp = CCSprite.sprite("borderhp.png");
        //generate health bar for the moving enemy
        CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
        healthBar.setType(2);
        healthBar.setPercentage(100.0f);
        CGPoint hPos = target.getPosition();
        //pointer
        healthBar.setPosition(hPos);
        // The scale argument only stretches the bar and border horizontally; the enemy sprite
        // itself keeps scaleX and scaleY.
        healthBar.setScaleX(scaleX * scale);
        healthBar.setScaleY(scaleY);
        //border
        borderHp.setPosition(hPos);
        borderHp.setScaleX(scaleX * scale);
        borderHp.setScaleY(scaleY);

        // All pieces of one enemy share its orderOut layer; update repositions them above the
        // target every frame.
        addChild(borderHp, orderOut);
        addChild(healthBar, orderOut);
        healthBars.add(healthBar);
        borderBars.add(borderHp);
        //poison status
        CCSprite poison = CCSprite.sprite("pois.png");
        poison.setScaleX(scaleX);
        poison.setScaleY(scaleY);
        poison.setVisible(false);
        poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height * scaleY);
        addChild(poison, orderOut);
        poisonStatus.add(poison);
        //freeze status
        CCSprite freeze = CCSprite.sprite("cong.png");
        freeze.setScaleX(scaleX);
        freeze.setScaleY(scaleY);
        freeze.setVisible(false);
        freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height * scaleY);
        addChild(freeze, orderOut);
        freezeStatus.add(freeze);
        // The next enemy gets a layer one lower, so it draws beneath this one.
        orderOut--;
        waveEnemy++;
    }

    /**
     * Spawns one Azul, tag 122. The order of appends matters: the flag lists, then wActions,
     * _targetsSheets, _targets and targetHP, then speeds through initializeStep and the bars
     * through registerEnemy. This gives the new enemy the same index in every list.
     */
    public void Azul(float scale) {

        gAA = CCSpriteSheet.spriteSheet("blue.png");
        // Each enemy gets its own sheet; removal later finds an enemy by its sheet through
        // _targetsSheets.indexOf.
        addChild(gAA, orderOut);
        // New enemies start neither slowed nor poisoned.
        boolDelayed.add(Boolean.valueOf(false));
        boolPoisoned.add(Boolean.valueOf(false));
        actualDuration = 1.3f;
        // Cut once: 5 cells of 29 by 38, then the same 5 backwards, a 10-frame loop whose end
        // frames show twice.
        if (!f2filled) {
            for (int x = 0; x < 5; x++) {
                frames2.add(CCSpriteFrame.frame(gAA.getTexture(), CGRect.make(x * 29f, 0, 29f, 38f), CGPoint.ccp(0, 0)));
            }
            for (int x = 4; x >= 0; x--) {
                frames2.add(CCSpriteFrame.frame(gAA.getTexture(), CGRect.make(x * 29f, 0, 29f, 38f), CGPoint.ccp(0, 0)));
            }
            f2filled = true;
        }
        // 0.0455 s per frame, about 0.46 s per 10-frame loop; spriteDelayer rebuilds this
        // animation from frames2 with other delays.
        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);
        CCSprite target = CCSprite.sprite(frames2.get(0));
        walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction2);
        target.runAction(walkAction2);

        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float width = winSize.width;
        // Enters just past the right edge, half a scaled sprite width out, on the row of tile 3
        // (row 3, y 270 at scale 1).
        CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2f) * scaleX, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);

        gAA.addChild(target);
        target.setTag(122);// we also add some atribute reference so we can check if certain projectil match, the Tag should match
        _targetsSheets.add(gAA);
        _targets.add(target);
        // Stores the current per-kind HP, which grows each wave; lowerHealth lowers this copy
        // only.
        targetHP.add(gaBlueHP);
        // Appends the speed wrapper, so it must follow _targets.add to keep speeds aligned.
        initializeStep(target);
        registerEnemy(target, scale);
    }

    /**
     * Spawns one gAguilaEscudo, tag 124, with the same list order as Azul and 10 frames of 28.5 by
     * 38 built into frames1.
     */
    public void gAguilaEscudo(float scale) {

        gAE = CCSpriteSheet.spriteSheet("bluesh.png");
        addChild(gAE, orderOut);
        boolDelayed.add(Boolean.valueOf(false));
        boolPoisoned.add(Boolean.valueOf(false));
        actualDuration = 1.3f;
        if (!f1filled) {
            for (int x = 0; x < 5; x++) {
                frames1.add(CCSpriteFrame.frame(gAE.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 38f), CGPoint.ccp(0, 0)));
            }
            for (int x = 4; x >= 0; x--) {
                frames1.add(CCSpriteFrame.frame(gAE.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 38f), CGPoint.ccp(0, 0)));
            }
            f1filled = true;
        }
        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames1);
        CCSprite target = CCSprite.sprite(frames1.get(0));
        walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction1);
        target.runAction(walkAction1);

        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float width = winSize.width;
        CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2f) * scaleX, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        gAE.addChild(target);
        target.setTag(124);// we also add some atribute reference so we can check if certain projectil match, the Tag should match
        _targetsSheets.add(gAE);
        _targets.add(target);
        targetHP.add(gaEscHP);
        initializeStep(target);
        registerEnemy(target, scale);
    }

    /**
     * Spawns one alien, tag 134: 3 cells of 27.7 by 38 played forward and back, 6 frames in
     * frames5.
     */
    public void alien(float scale) {

        ali = CCSpriteSheet.spriteSheet("alien.png");
        addChild(ali, orderOut);
        boolDelayed.add(Boolean.valueOf(false));
        boolPoisoned.add(Boolean.valueOf(false));
        actualDuration = 1.3f;
        if (!f5filled) {
            for (int x = 0; x < 3; x++) {
                frames5.add(CCSpriteFrame.frame(ali.getTexture(), CGRect.make(x * 27.7f, 0, 27.7f, 38f), CGPoint.ccp(0, 0)));
            }
            for (int x = 2; x >= 0; x--) {
                frames5.add(CCSpriteFrame.frame(ali.getTexture(), CGRect.make(x * 27.7f, 0, 27.7f, 38f), CGPoint.ccp(0, 0)));
            }
            f5filled = true;
        }
        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames5);
        CCSprite target = CCSprite.sprite(frames5.get(0));
        walkAction5 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction5);
        target.runAction(walkAction5);

        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float width = winSize.width;
        CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2f) * scaleX, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        ali.addChild(target);
        target.setTag(134);// we also add some atribute reference so we can check if certain projectil match, the Tag should match
        _targetsSheets.add(ali);
        _targets.add(target);
        targetHP.add(alienHP);
        initializeStep(target);
        registerEnemy(target, scale);
    }

    /**
     * Wave 3: counter 1 to 5 spawns Azul and 6 to 20 gAguilaEscudo, five and fifteen, all with
     * bars 1.1 wide.
     */
    public void wave3() {
        if (counter < 6) {
            Azul(1.1f);
        } else {
            gAguilaEscudo(1.1f);
        }
        counter++;
    }

    /**
     * Wave 4: fifteen gAguilaEscudo (counter 1 to 15) at 1.2, then five ufo at 1.0.
     */
    public void wave4() {
        if (counter < 16) {
            gAguilaEscudo(1.2f);
        } else {
            ufo(1.0f);
        }
        counter++;
    }

    /**
     * Wave 5: ten gAguilaEscudo at 1.3, nine aliens (counter 11 to 19) at 1.0, then one ufo at
     * 1.1.
     */
    public void wave5() {
        if (counter < 11) {
            gAguilaEscudo(1.3f);
        } else if (counter < 20) {
            alien(1.0f);
        } else {
            ufo(1.1f);
        }

        counter++;
    }

    /**
     * Wave 6: five gAguilaEscudo at 1.3, then fifteen aliens at 1.1.
     */
    public void wave6() {
        if (counter < 6) {
            gAguilaEscudo(1.3f);
        } else {
            alien(1.1f);
        }
        counter++;
    }

    /**
     * Wave 8: twelve gAguilaEscudo at 1.5, five aliens (counter 13 to 17) at 1.3, then three ufo
     * at 1.3.
     */
    public void wave8() {
        if (counter < 13) {
            gAguilaEscudo(1.5f);
        } else if (counter < 18) {
            alien(1.3f);
        } else {
            ufo(1.3f);
        }
        counter++;
    }

    /**
     * Spawns the ufote boss, tag 135, with bossHP.
     */
    public void ufote(float scale) {

        ufte = CCSpriteSheet.spriteSheet("boss12.png");
        addChild(ufte, orderOut);
        // Legs become 4 and 8 s instead of 2.6 and 5.2 s, so the boss walks slower.
        actualDuration = 2f;
        boolDelayed.add(Boolean.valueOf(false));
        boolPoisoned.add(Boolean.valueOf(false));
        if (!f3filled) {
            // 8 cells of 110.13 by 65 played forward and back, 16 frames at 0.1 s each.
            for (int x = 0; x < 8; x++) {
                frames3.add(CCSpriteFrame.frame(ufte.getTexture(), CGRect.make(x * 110.13f, 0, 110.13f, 65), CGPoint.ccp(0, 0)));
            }
            for (int x = 7; x >= 0; x--) {
                frames3.add(CCSpriteFrame.frame(ufte.getTexture(), CGRect.make(x * 110.13f, 0, 110.13f, 65), CGPoint.ccp(0, 0)));
            }

            f3filled = true;
        }
        CCAnimation move = CCAnimation.animation("running", 0.1f, frames3);
        CCSprite target = CCSprite.sprite(frames3.get(0));
        walkAction3 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction3);
        target.runAction(walkAction3);

        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float width = winSize.width;
        CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2f) * scaleX, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        ufte.addChild(target);
        target.setTag(135);
        _targetsSheets.add(ufte);
        _targets.add(target);
        targetHP.add(bossHP);
        initializeStep(target);
        registerEnemy(target, scale);
    }

	/**
	 * Spawns one ufo, tag 133: 8 cells of 59 by 58 forward and back, 16 frames. It keeps the
	 * current actualDuration.
	 */
	public void ufo(float scaloon){

		uf = CCSpriteSheet.spriteSheet("ufo.png");
		this.addChild(uf, orderOut);

		// Appended before the frames and sprite exist, like the other spawners, so the flag lists
		// lead _targets briefly within this call.
		boolDelayed.add(Boolean.valueOf(false));
		boolPoisoned.add(Boolean.valueOf(false));

			if (!f4filled){
			for (int i=0;i<8;i++) {
				frames4.add(CCSpriteFrame.frame(uf.getTexture(), CGRect.make(i*59, 0, 59, 58), CGPoint.ccp(0,0)));
			}
			for (int i=7;i>=0;i--) {
				frames4.add(CCSpriteFrame.frame(uf.getTexture(), CGRect.make(i*59, 0, 59, 58), CGPoint.ccp(0,0)));
			}
			 f4filled=true;
		  }
		
		CCAnimation walkAnim4 = CCAnimation.animation("running", 0.0455f, frames4);
		CCSprite target = CCSprite.sprite(frames4.get(0));
		walkAction4 = CCRepeatForever.action(CCAnimate.action(walkAnim4, false));
		wActions.add(walkAction4);

		target.runAction(walkAction4);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float x = winSize.width;
		
		// start just outside the right edge of the screen
		CGPoint position = CGPoint.ccp(x+(target.getContentSize().width/2*scaleX), tiles.get(3).origin.y);
        target.setPosition(position);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        uf.addChild(target);
		target.setTag(133);

		_targetsSheets.add(uf);
		_targets.add(target);
		targetHP.add(ufoHP);

		this.initializeStep(target);
		this.registerEnemy(target, scaloon);
	} 
	
	/**
	 * Wave 10: three gAguilaEscudo at 1.6, fifteen aliens (counter 4 to 18) at 1.5, then two ufo
	 * at 1.4.
	 */
	public void wave10()
	{
		if (counter < 4){
			this.gAguilaEscudo(1.6f);
		}
		else if (counter < 19){
			this.alien(1.5f);
		}
		else {
			this.ufo(1.4f);
		}
		counter++;
	}
	/**
	 * Wave 12: five gAguilaEscudo at 1.3, five aliens at 1.6, then ten ufo at 1.5.
	 */
	public void wave12()
	{
		if (counter < 6){
			this.gAguilaEscudo(1.3f);
		}
		else if (counter < 11){
			this.alien(1.6f);
		}
		else {
			this.ufo(1.5f);
		}
		counter++;
	}
	
	/**
	 * Wave 13: the same 5, 5 and 10 split as wave 12, with bars 1.8, 1.3 and 1.6 wide.
	 */
	public void wave13()
	{
		if (counter < 6){
			this.gAguilaEscudo(1.8f);
		}
		else if (counter < 11){
			this.alien(1.3f);
		}
		else {
			this.ufo(1.6f);
		}
		counter++;
	}
	/**
	 * Wave 14: ten aliens at 1.8, then ten ufo at 1.3.
	 */
	public void wave14()
	{
		if (counter < 11){
			this.alien(1.8f);
		}
		else {
			this.ufo(1.3f);
		}
		counter++;
	}

	
	/**
	 * Starts the first leg, from the spawn point to tile 80. The chain then runs 80, 82 or 78, 54
	 * or 50, 52, 38, 36 or 40, 8 or 12, 10, and off the left edge. That is 22 duration units, 28.6
	 * s at 1.3, or 44 s for the boss at speed 1.
	 */
	public void initializeStep(CCSprite sprite){
		// Short legs take 2*actualDuration and legs across four columns take 4*actualDuration,
		// giving roughly even walking speed.
		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(80).origin);
		
		// alternate between the two branches of the path
		if (this.way == false) {
			// Branch B sends this enemy through tile 78 (row 1); the next spawn takes branch A
			// through tile 82 (row 5).
			this.actionMoveDone = CCCallFuncN.action(this, "firstStepB");
			this.way = true;
		}
		else {
			this.actionMoveDone = CCCallFuncN.action(this, "firstStepA");
			this.way = false;
		}
		

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	// The sequence is wrapped in a CCSpeed so lowerHealth and spriteDelayer can slow a frozen
    	// enemy by changing one factor.
    	this.speed = CCSpeed.action(actions, 1f);
    	this.speed.setTag(this.actionMoveTag);
		// Appended so speeds.get(i) belongs to _targets.get(i).
		speeds.add(this.speed);
    	sprite.runAction(this.speed);
	}
	
	/**
	 * Second leg of branch A, to tile 82, then secondStepA. Like each later step, it looks the
	 * sender up in _targets and builds its wrapper with the old speed factor, so a slow in force
	 * carries over into the new leg.
	 */
	public void firstStepA(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(82).origin);
		this.actionMoveDone = CCCallFuncN.action(this, "secondStepA");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	// indexOf finds this enemy's slot; the enemy is still in _targets because removal only
    	// happens when it escapes or dies.
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	// The fresh wrapper replaces the finished one in speeds, keeping later speed changes
    	// pointed at the running leg.
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	/**
	 * Second leg of branch B, to tile 78, then secondStepB.
	 */
	public void firstStepB(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(78).origin);
		this.actionMoveDone = CCCallFuncN.action(this, "secondStepB");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	/**
	 * Long leg of branch A across four columns to tile 54, lasting 4*actualDuration, then
	 * thirdStep.
	 */
	public void secondStepA(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(4*actualDuration, tiles.get(54).origin);
		this.actionMoveDone = CCCallFuncN.action(this, "thirdStep");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	/**
	 * Long leg of branch B to tile 50, then thirdStep, where both branches rejoin.
	 */
	public void secondStepB(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(4*actualDuration, tiles.get(50).origin);
		this.actionMoveDone = CCCallFuncN.action(this, "thirdStep");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	/**
	 * Both branches meet here: the next leg goes to tile 52 (column 7, row 3), then forthStep.
	 */
	public void thirdStep(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(52).origin);
		this.actionMoveDone = CCCallFuncN.action(this, "forthStep");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	/**
	 * Leg to tile 38 (column 5, row 3), after which way2 splits the enemies again.
	 */
	public void forthStep(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(38).origin);
		
		// Alternates in arrival order: fifthStepB (tile 40, row 5) for one enemy, fifthStepA (tile
		// 36, row 1) for the next.
		if (this.way2 == false) {
			this.actionMoveDone = CCCallFuncN.action(this, "fifthStepB");
			this.way2 = true;
		}
		else {
			this.actionMoveDone = CCCallFuncN.action(this, "fifthStepA");
			this.way2 = false;
		}
		
    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	/**
	 * Leg to tile 36, then the long leg of branch A.
	 */
	public void fifthStepA(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(36).origin);
		this.actionMoveDone = CCCallFuncN.action(this, "sixthStepA");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	/**
	 * Leg to tile 40, then the long leg of branch B.
	 */
	public void fifthStepB(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(40).origin);
		this.actionMoveDone = CCCallFuncN.action(this, "sixthStepB");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	/**
	 * Long leg to tile 8 (column 1, row 1), then seventhStep.
	 */
	public void sixthStepA(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(4*actualDuration, tiles.get(8).origin);
		this.actionMoveDone = CCCallFuncN.action(this, "seventhStep");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	/**
	 * Long leg to tile 12 (column 1, row 5), then seventhStep.
	 */
	public void sixthStepB(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(4*actualDuration, tiles.get(12).origin);
		this.actionMoveDone = CCCallFuncN.action(this, "seventhStep");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	/**
	 * Both branches meet at tile 10 (column 1, row 3) before the exit leg.
	 */
	public void seventhStep(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(10).origin);
		this.actionMoveDone = CCCallFuncN.action(this, "eightStep");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	public void eightStep(Object sender){
		CCSprite sprite = (CCSprite) sender;
		// Last leg: to just past the left edge, half a scaled sprite width out, on tile 3's row;
		// reaching it calls spriteMoveFinished.
		this.actionMove = CCMoveTo.action(actualDuration*2,  (CGPoint.ccp(-(sprite.getContentSize().width/2*scaleX), tiles.get(3).origin.y)));
		this.actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}

	/**
	 * Handles an enemy that walked off the left edge: removes its sprites and all its list
	 * entries, costs lives by tag, ends the game at zero lives and counts it toward the wave's 20
	 * defeats.
	 */
	public void spriteMoveFinished(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		
		// Index is taken before any removal; every list except _targets is trimmed by this index,
		// and _targets by object.
		int index = _targets.indexOf(sprite);
		
		// Removing the sheet also takes the enemy sprite with it; the bars and icons are separate
		// layer children and are removed one by one.
		_targetsSheets.get(index).removeFromParentAndCleanup(true);
		this.removeChild(sprite, false);
		this.removeChild(healthBars.get(index), false);
		this.removeChild(borderBars.get(index), false);
		this.removeChild(poisonStatus.get(index), true);
		this.removeChild(freezeStatus.get(index), false);

		// A slowed enemy also leaves the freeze lists, keeping delayer aligned with currentDelayed
		// for spriteDelayer.
		if (currentDelayed.contains(sprite)){
			int in = currentDelayed.indexOf(sprite);
			currentDelayed.remove(sprite);
			delayer.remove(in);
		}
		_targets.remove(sprite);
		_targetsSheets.remove(index);
		speeds.remove(index);
		boolDelayed.remove(index);
		boolPoisoned.remove(index);
		wActions.remove(index);
		
		healthBars.remove(index);
		borderBars.remove(index);
		poisonStatus.remove(index);
		freezeStatus.remove(index);
		targetHP.remove(index);

		// 50 ms buzz for each escape.
		vibe.vibrate(50);

		// an enemy that got through costs life depending on its kind (tag)
		int tag = sprite.getTag();
		
		// Tags spawned in this layer resolve as: 135 (ufote) costs 20 lives, 124 (gAguilaEscudo)
		// and 133 (ufo) 3 each, and 122 (Azul) and 134 (alien) fall to the final branch for 1. One
		// escaping boss at 20 lives ends the game.
		if (tag == 103 || tag == 106 || tag == 107 || tag == 108 || tag == 111 || tag == 114 || tag == 115
				|| tag == 118 || tag == 121 || tag == 123|| tag == 124 || tag == 126 || tag == 127 || tag == 128
				|| tag == 132 || tag == 133 || tag == 135){
		    		if (tag == 103 || tag == 106 || tag == 108 || tag == 111 || tag == 115|| tag == 118 || tag == 121 || tag == 123 || 
		    				tag == 127 || tag == 128 || tag == 132 || tag == 135){
		    			tagLife = tagLife - 20;
		    			life = life - 20;
		    		}
		    		else {
		    			if (tag == 107){
		    				tagLife = tagLife - 2;
		    	    		life = life - 2;
		    			}
		    			else if (tag == 114 || tag == 124 || tag == 133) {
		    				tagLife = tagLife - 3;
		    	    		life = life - 3;
		    			}
		    			else if (tag == 126) {
		    				tagLife = tagLife - 5;
		    	    		life = life - 5;
		    			}
		    		}
		    	}
		    	else { 
		    		tagLife--;
		    		life--;
		    	} 

		healthLabel.setString(life+"");
		// Game over: survival stores the last completed wave, restarts the level, then pushes the
		// game-over scene on top of the fresh level.
		if (life <= 0) {
			if (this.survival == true) {
				SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences(("BALAM"), Context.MODE_PRIVATE);
				// Stores survivalWave-1 under "s12" only when it beats the stored value: dying
				// during wave 5 stores 4 when the previous best was 3 or less.
				int previous =  prefs.getInt("s12", 0);
				if(previous < (survivalWave-1)) {
					  SharedPreferences.Editor editor = prefs.edit();
					  editor.putInt("s12",(survivalWave-1));
					  editor.commit();
				}
			}

			// Shows 0 instead of a negative count such as -1 after a 3-life escape at 2 lives.
			healthLabel.setString("0");
			SoundEngine.sharedEngine().pauseSound();
			this.restartLevel(sender);
			CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
		}

		// Escapes count as defeats too, so every spawned enemy moves the wave toward its next
		// multiple of 20.
		defeated++;
		
		if (this.survival == false){
			
			// At every 20th defeat up to 280, spawning stops and a new 10-second countdown starts
			// with counter back at 1.
			if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100
				 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180|| defeated == 200
				 || defeated == 220 || defeated == 240 || defeated == 260|| defeated == 280) {
				timer = 0;
				counter = 1;
				this.unschedule("gameLogic");
				
				
				this.schedule("timer", 1.0f);
			}
			// 281 is the 280 wave enemies plus the boss; reaching it with lives left shows the
			// completed screen.
			if (defeated == 281 && life>0) {
				completedMenu();
			}
			}
			else if (this.survival == true && defeated%20 == 0) {

				// Survival starts a new countdown after every 20 defeats.
				timer = 0;
				this.unschedule("gameLogic");
				
				
				this.schedule("timer", 1.0f);
			}
		} 

    /*When a projectile is done moving, the game hides the sprite, checks its target and
     * lowers the health of that target. If the sprite's tag matches an area of effect tower
	 * tag, it plays an explosion and checks the rest of the targets hit by it. If the health
	 * of a target reaches 0, it will add the score tag, add to score, kill the target and its
	 * health bar, increase the defeated variable. For the story mode, checks if the game has
	 * reached specific enemy amounts to stop the wave logic and start the timer, or to
	 * complete the level*/
	public void shootMoveFinished(Object sender)
	{
		// Hidden at once; it stays a child until the cleanup below, so it cannot linger visibly at
		// the hit point.
		CCSprite projectile = (CCSprite)sender;
		projectile.setVisible(false);
				
		// The projectile's index in _projectiles gives its target in shootTarget.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		int index = _targets.indexOf(target);
		// Index -1 means the target already died or escaped; the projectile is dropped and no
		// damage applies.
		if (index < 0)
		{
			removeChild(projectile, false);
			shootTarget.remove(_projectiles.indexOf(projectile));
			_projectiles.remove(projectile);
			return;
		}
		// Applies damage and status. For templo tags it also fills multiTargets with every target
		// hit by the splash, including this one.
		lowerHealth(index, projectile);
		
		// Dead targets are collected by sheet first and removed afterwards, because removing
		// during the scan would shift the indices still being read.
		ArrayList<CCSpriteSheet>targetsToDelete = new ArrayList<CCSpriteSheet>();
		// Templo shots (5000 to 5003) play an explosion and check every target in multiTargets;
		// other shots check only the hit target.
		if (projectile.getTag() <= 5004&&projectile.getTag() >= 5000)
		{	
			if(projectile.getTag() == 5000)
			{
				exp = CCSpriteSheet.spriteSheet("exp1.png");
		    	this.addChild(exp);		
		    	
				ArrayList<CCSpriteFrame>frames = new ArrayList<CCSpriteFrame>();
			
				// Five 130.2 by 72 cells from the explosion strip of this tower level.
				for(int x = 0; x < 5; x++)
				{
					frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x*130.2f, 0, 130.2f, 72/1f), CGPoint.ccp(0, 0)));

				}	
				// 0.0416 s per frame, about 0.21 s per explosion, after which removeExplosion
				// deletes the sprite and its sheet.
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
			 	explos = CCSprite.sprite(frames.get(0));			 
			 	   
			 	CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
			 	explos.runAction(sequence);
			 	explos.setScaleX(scaleX);
			 	explos.setScaleY(scaleY);
			 	exp.addChild(explos);
			 	// Centred on the top of the hit target, half its scaled height above its position.
			 	explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2f
			 			*scaleY));
			}
			
			else if(projectile.getTag() == 5001)
			{
				exp = CCSpriteSheet.spriteSheet("exp2.png");
		    	this.addChild(exp);		
		    	
				ArrayList<CCSpriteFrame>frames = new ArrayList<CCSpriteFrame>();
			
				for(int x = 0; x < 5; x++)
				{
					frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x*130.2f, 0, 130.2f, 72/1f), CGPoint.ccp(0, 0)));

				}	
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
			 	explos = CCSprite.sprite(frames.get(0));			 
			 	   
			 	CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
			 	explos.runAction(sequence);
			 	explos.setScaleX(scaleX);
			 	explos.setScaleY(scaleY);
			 	exp.addChild(explos);
			 	explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2f
			 			*scaleY));
			}
			
			else if(projectile.getTag() == 5002)
			{
				exp = CCSpriteSheet.spriteSheet("exp3.png");
		    	this.addChild(exp);		
		    	
				ArrayList<CCSpriteFrame>frames = new ArrayList<CCSpriteFrame>();
			
				for(int x = 0; x < 5; x++)
				{
					frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x*130.2f, 0, 130.2f, 72/1f), CGPoint.ccp(0, 0)));

				}	
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
			 	explos = CCSprite.sprite(frames.get(0));			 
			 	   
			 	CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
			 	explos.runAction(sequence);
			 	explos.setScaleX(scaleX);
			 	explos.setScaleY(scaleY);
			 	exp.addChild(explos);
			 	explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2f
			 			*scaleY));
			}
			
			else if(projectile.getTag() == 5003)
			{
				exp = CCSpriteSheet.spriteSheet("exp4.png");
		    	this.addChild(exp);		
		    	
				ArrayList<CCSpriteFrame>frames = new ArrayList<CCSpriteFrame>();
			
				for(int x = 0; x < 5; x++)
				{
					frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x*130.2f, 0, 130.2f, 72/1f), CGPoint.ccp(0, 0)));

				}	
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
			 	explos = CCSprite.sprite(frames.get(0));			 
			 	   
			 	CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
			 	explos.runAction(sequence);
			 	explos.setScaleX(scaleX);
			 	explos.setScaleY(scaleY);
			 	exp.addChild(explos);
			 	explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2f
			 			*scaleY));
			}
			
			// Each splashed target whose bar dropped to 0% gets a score popup and is queued for
			// deletion; targets still above 0% are left walking.
			for(int m = 0; m<multiTargets.size(); m++)
			{
				int indexT = _targets.indexOf(multiTargets.get(m));
				float hp = healthBars.get(indexT).getPercentage();
				CCSprite targets = _targets.get(indexT);
				int tags = targets.getTag();
				// The bar percentage stands for remaining HP, as lowerHealth keeps it
				// proportional; 0% means dead.
				if(hp<=0f)
				{
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
					// Popup value by tag, the same as the score added below. For tags spawned in
					// this layer: 122 gives 15, 124 and 134 give 18, and 133 gives 24. Tag 135 is
					// not listed, so its popup keeps the label's initial 0.
					if(tags == 100){plusScore.setString("3");}
					else if(tags == 101){plusScore.setString("6");}
					else if(tags == 102){plusScore.setString("6");}
					else if(tags == 104){plusScore.setString("9");}
					else if(tags == 105){plusScore.setString("9");}
					else if(tags == 107){plusScore.setString("18");}
					else if(tags == 109){plusScore.setString("9");}
					else if(tags == 110){plusScore.setString("12");}
					else if(tags == 112){plusScore.setString("12");}
					else if(tags == 113){plusScore.setString("12");}
					else if(tags == 114){plusScore.setString("15");}
					else if(tags == 116){plusScore.setString("15");}
					else if(tags == 117){plusScore.setString("12");}
					else if(tags == 119){plusScore.setString("15");}
					else if(tags == 120){plusScore.setString("15");}
					else if(tags == 122){plusScore.setString("15");}
					else if(tags == 124){plusScore.setString("18");}
					else if(tags == 125){plusScore.setString("15");}
					else if(tags == 126){plusScore.setString("24");}
					else if(tags == 129){plusScore.setString("24");}
					else if(tags == 130){plusScore.setString("24");}
					else if(tags == 131){plusScore.setString("28");}
					else if(tags == 133){plusScore.setString("24");}
					else if(tags == 134){plusScore.setString("18");}
					
					
					// The number starts 5 pixels left of the target's centre, and a small cacao
					// icon sits to its right at 1.25 label widths.
					plusScore.setPosition(CGPoint.ccp(targets.getPosition().x-5, targets.getPosition().y));
					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					cacaosito.setPosition(targets.getPosition().x-5+plusScore.getContentSize().width*1.25f
							*scaleX,
					targets.getPosition().y+(cacaosito.getContentSize().height/2f)*scaleY);
					// Both pieces rise 10 pixels over 0.5 s and then remove themselves through
					// removeScoreTag and removeCacaosito.
					actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(targets.getPosition().x-5,
							targets.getPosition().y+10f));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					actions.setTag(-777777777);
					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(targets.getPosition().x-5+plusScore.getContentSize().width*1.25f
							*scaleX,
					targets.getPosition().y+10f+(cacaosito.getContentSize().height/2f)*scaleY));
					CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
					CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
					actions2.setTag(-777777777);
					plusScore.runAction(actions);
					cacaosito.runAction(actions2);
					plusScore.setScaleX(scaleX);
					plusScore.setScaleY(scaleY);
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);
					this.addChild(plusScore, 999999999);
					this.addChild(cacaosito, 999999999);
				// Queued by sheet, which still identifies the enemy after other entries shift.
				targetsToDelete.add(_targetsSheets.get(indexT));
				}
				}
			// Emptied so the next templo hit starts a fresh splash list.
			multiTargets.clear();	
			}
		else
		{
		// Single-target shots: the hit target dies once its bar reaches 0%.
		float hp = healthBars.get(index).getPercentage();
		int tags = target.getTag();
		if(hp<=0f)
		{
			CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
			if(tags == 100){plusScore.setString("3");}
			else if(tags == 101){plusScore.setString("6");}
			else if(tags == 102){plusScore.setString("6");}
			else if(tags == 104){plusScore.setString("9");}
			else if(tags == 105){plusScore.setString("9");}
			else if(tags == 107){plusScore.setString("18");}
			else if(tags == 109){plusScore.setString("9");}
			else if(tags == 110){plusScore.setString("12");}
			else if(tags == 112){plusScore.setString("12");}
			else if(tags == 113){plusScore.setString("12");}
			else if(tags == 114){plusScore.setString("15");}
			else if(tags == 116){plusScore.setString("15");}
			else if(tags == 117){plusScore.setString("12");}
			else if(tags == 119){plusScore.setString("15");}
			else if(tags == 120){plusScore.setString("15");}
			else if(tags == 122){plusScore.setString("15");}
			else if(tags == 124){plusScore.setString("18");}
			else if(tags == 125){plusScore.setString("15");}
			else if(tags == 126){plusScore.setString("24");}
			else if(tags == 129){plusScore.setString("24");}
			else if(tags == 130){plusScore.setString("24");}
			else if(tags == 131){plusScore.setString("28");}
			else if(tags == 133){plusScore.setString("24");}
			else if(tags == 134){plusScore.setString("18");}
			
			
			plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			cacaosito.setPosition(target.getPosition().x-5+plusScore.getContentSize().width*1.25f
					*scaleX,
			target.getPosition().y+(cacaosito.getContentSize().height/2f)*scaleY);
			actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5,
					target.getPosition().y+10f));
			actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
			actions.setTag(-777777777);
			CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5+plusScore.getContentSize().width*1.25f
					*scaleX,
			target.getPosition().y+10f+(cacaosito.getContentSize().height/2f)*scaleY));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
			CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
			actions2.setTag(-777777777);
			plusScore.runAction(actions);
			cacaosito.runAction(actions2);
			plusScore.setScaleX(scaleX);
			plusScore.setScaleY(scaleY);
			cacaosito.setScaleX(scaleX);
			cacaosito.setScaleY(scaleY);
			this.addChild(plusScore, 999999999);
			this.addChild(cacaosito, 999999999);
			targetsToDelete.add(_targetsSheets.get(index));
		}
		}
		// Awards score by tag, counts the kill and the defeat, handles wave boundaries, then
		// removes the enemy from the layer and from every parallel list.
		for (CCSpriteSheet targetSheet : targetsToDelete)
		{
			int id = _targetsSheets.indexOf(targetSheet);
		int tags = _targets.get(id).getTag();
		// Same table as the popups: Azul 15, gAguilaEscudo 18, ufo 24, alien 18; a tag not listed
		// adds nothing.
		if(tags == 100){score+=3;}
		else if(tags == 101){score+=6;}
		else if(tags == 102){score+=6;}
		else if(tags == 104){score+=9;}
		else if(tags == 105){score+=9;}
		else if(tags == 107){score+=18;}
		else if(tags == 109){score+=9;}
		else if(tags == 110){score+=12;}
		else if(tags == 112){score+=12;}
		else if(tags == 113){score+=12;}
		else if(tags == 114){score+=15;}
		else if(tags == 116){score+=15;}
		else if(tags == 117){score+=12;}
		else if(tags == 119){score+=15;}
		else if(tags == 120){score+=15;}
		else if(tags == 122){score+=15;}
		else if(tags == 124){score+=18;}
		else if(tags == 125){score+=15;}
		else if(tags == 126){score+=24;}
		else if(tags == 129){score+=24;}
		else if(tags == 130){score+=24;}
		else if(tags == 131){score+=28;}
		else if(tags == 133){score+=24;}
		else if(tags == 134){score+=18;}
		killed++;
			scoreLabel.setString(""+score);
			defeated++;
			// Same wave-boundary rules as for escapes: countdown at each 20th defeat up to 280,
			// completed screen at 281; survival restarts the countdown every 20.
			if(!survival)
			{
			if(defeated == 20||defeated == 40||defeated == 60||defeated == 80||defeated == 100
					||defeated == 120||defeated == 140||defeated == 160||defeated == 180||defeated == 200
					||defeated == 220||defeated == 240||defeated == 260||defeated == 280)
				{
				timer = 0;
				counter = 1;
				unschedule("gameLogic");
				schedule("timer", 1f);
				}
			if(defeated == 281)
			{
				completedMenu();
			}
			}
			else if(survival)
			{
				if(defeated%20 == 0)
				{
					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1f);
				}
			}
			// The layer children go first, while id still indexes every list.
			removeChild(targetSheet, false);
	    	removeChild(_targets.get(id), false);
	    	removeChild(healthBars.get(id), false);
			removeChild(borderBars.get(id), false);
	    	removeChild(poisonStatus.get(id), true);
	    	removeChild(freezeStatus.get(id), false);
	    	
	    	// Looked up before _targets shrinks so the freeze lists can drop this enemy too.
	    	CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
	    	if(currentDelayed.contains(sprite))
			{
	    		int in = currentDelayed.indexOf(sprite);
	    		currentDelayed.remove(sprite);
	    		delayer.remove(in);
			}
	    	
	    	// Each removal reads the sheet's index again; _targetsSheets itself is trimmed last,
	    	// so that index stays valid for every other list.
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
	    	// Removed last, by object, which finishes the index lookups above.
	    	_targetsSheets.remove(targetSheet);
		}
		removeChild(projectile, false);
		// shootTarget is trimmed by the projectile's index before the projectile leaves
		// _projectiles, keeping the two lists aligned.
		shootTarget.remove(_projectiles.indexOf(projectile));

    	_projectiles.remove(projectile);
		}

	/*Removes a finished explosion sprite and the sprite sheet holding it*/
	public void removeExplosion(Object sender)
	{
		// Called when the explosion animation ends; the sheet was made for this one explosion, so
		// both are removed.
		CCSprite explos = (CCSprite)sender;
		CCSpriteSheet sheet = (CCSpriteSheet)explos.getParent();
		removeChild(explos, false);
		removeChild(sheet, false);
	}

	/**
	 * Detects a touch on the screen, hides the range circles and, if a tower button
	 * was touched with enough score, starts dragging that tower
	 * */
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// Each touch starts with no tower kind selected; the button tests below set at most one.
		piramide = false;
		hut = false;
		estela = false;
		templo = false;
		tower = false;
		// Any open upgrade menu closes on a new touch.
		removeMenu();
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float winY = winSize.getHeight();
		// Hides every tower range so only the one for a newly tapped tower will show.
		for(int d = 0; d < _towerRanges.size() ; d++)
		{
			_towerRanges.get(d).setVisible(false);
		}
		
		// Android reports y from the top; GL y grows from the bottom. On a 480-high display, a
		// touch at y 450 becomes 30, inside the bar.
		CGPoint pointTmp = CGPoint.ccp(event.getX(), (winY-event.getY()));
		CGSize sizing = CGSize.make(5f, 5f);		
			CGRect.make(pointTmp, sizing);
			
			// Each button starts a drag only if the score covers that kind's price: piramide 75,
			// hut 60, estela 90, templo 135, tower 100.
			if(CGRect.containsPoint(btnP, pointTmp)&&score>=75)
			{
				if(!paused){grid.setVisible(true);}
				try{removeMenu();}
				catch(NullPointerException e){e.printStackTrace();}
				// The preview may still be a child from an earlier drag, so it is removed before
				// being added again; adding an existing child twice would fail.
				try{removeChild(dragRange.get(0), false);
				removeChild(dragSprite.get(0), false);}
				catch(Exception e){e.printStackTrace();}
				addChild(dragRange.get(0));
				addChild(dragSprite.get(0));
				piramide = true;
			}
			else if(CGRect.containsPoint(btnH, pointTmp)&&score>=60)
			{
				if(!paused){grid.setVisible(true);}
				try{removeMenu();}
				catch(NullPointerException e){e.printStackTrace();}
				try{removeChild(dragRange.get(1), false);
				removeChild(dragSprite.get(1), false);}
				catch(Exception e){e.printStackTrace();}
				addChild(dragRange.get(1));
				addChild(dragSprite.get(1));
				hut = true;
			}
			else if(CGRect.containsPoint(btnE, pointTmp)&&score>=90)
			{
				if(!paused){grid.setVisible(true);}
				try{removeMenu();}
				catch(NullPointerException e){e.printStackTrace();}
				try{removeChild(dragRange.get(2), false);
				removeChild(dragSprite.get(2), false);}
				catch(Exception e){e.printStackTrace();}
				addChild(dragRange.get(2));
				addChild(dragSprite.get(2));
				estela = true;
			}
			else if(CGRect.containsPoint(btnTmp, pointTmp)&&score>=135)
			{
				if(!paused){grid.setVisible(true);}
				try{removeMenu();}
				catch(NullPointerException e){e.printStackTrace();}
				try{removeChild(dragRange.get(3), false);
				removeChild(dragSprite.get(3), false);}
				catch(Exception e){e.printStackTrace();}
				addChild(dragRange.get(3));
				addChild(dragSprite.get(3));
				templo = true;
			}
			else if(CGRect.containsPoint(btnT, pointTmp)&&score>=100)
			{
				if(!paused){grid.setVisible(true);}
				try{removeMenu();}
				catch(NullPointerException e){e.printStackTrace();}
				try{removeChild(dragRange.get(4), false);
				removeChild(dragSprite.get(4), false);}
				catch(Exception e){e.printStackTrace();}
				addChild(dragRange.get(4));
				addChild(dragSprite.get(4));
				tower = true;
    		}
    		// Also hides the range of the last tapped tower, if any.
    		try{if(rangeVisible)
    		{
    			_towerRanges.get(currentR).setVisible(false);
    			rangeVisible = false;
    		}	
        	}catch(IndexOutOfBoundsException e){e.printStackTrace();}
		return super.ccTouchesBegan(event);
	}

	/**
	 * Moves the preview under the finger and tints it red over a taken tile or the bar. It only
	 * acts while a tower kind is selected and the game is not paused.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!paused){
			// convertToGL turns the Android touch point into the layer's bottom-up coordinates.
			CGPoint pos=CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			moving=true;
			if (piramide){
				try{
				dPlayer=dragSprite.get(0);
				dRange=dragRange.get(0);	    
				dPlayer.setVisible(true);
				dRange.setVisible(true);
				// The preview is drawn at opacity 120 and its range at 100, so the map stays
				// visible beneath them.
				dPlayer.setOpacity(120); dRange.setOpacity(100);
				dPlayer.setPosition(pos);
				dRange.setPosition(pos);		
			} catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			}
			else if (hut){
				try{
				dPlayer=dragSprite.get(1);
				dRange=dragRange.get(1);			
				dPlayer.setVisible(true);
				dRange.setVisible(true);
				dPlayer.setOpacity(120); dRange.setOpacity(100);
				dPlayer.setPosition(pos);
				dRange.setPosition(pos);
			} catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			}
			else if (estela){
				try{
				dPlayer=dragSprite.get(2);
				dRange=dragRange.get(2);			
				dPlayer.setVisible(true);
				dRange.setVisible(true);
				dPlayer.setOpacity(120); dRange.setOpacity(100);
				dPlayer.setPosition(pos);
				dRange.setPosition(pos);
			} catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			}
			else if (templo){
				try{
				dPlayer=dragSprite.get(3);
				dRange=dragRange.get(3);			
				dPlayer.setVisible(true);
				dRange.setVisible(true);
				dPlayer.setOpacity(120); dRange.setOpacity(100);
				dPlayer.setPosition(pos);
				dRange.setPosition(pos);
			} catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			}
			else if (tower){
				try{
				dPlayer=dragSprite.get(4);
				dRange=dragRange.get(4);			
				dPlayer.setVisible(true);
				dRange.setVisible(true);
				dPlayer.setOpacity(120); dRange.setOpacity(100);
				dPlayer.setPosition(pos);
				dRange.setPosition(pos);
			} catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			}
			// Scans tiles in index order: red and stop when the finger is within 43.085*scaleX
			// (0.7 tile widths) of a taken tile, or when it is in the bar; white otherwise.
			if (tower||templo||hut||piramide||estela)
				for (int tileCount=0; tileCount<tiles.size() && moving; tileCount++) {
					if (CGPoint.ccpDistance(tiles.get(tileCount).origin, pos)<=43.085*scaleX && tileOccupied.get(tileCount)){
						try{
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
							break;
							} catch(NullPointerException e){
					    	e.printStackTrace();
					    	break;
							}
					}
					else if (CGRect.containsPoint(options, pos))
						try{
	    				dPlayer.setColor(reddy);
	    				dRange.setColor(reddy);
	    				break;
						} catch(NullPointerException e){
	    					e.printStackTrace();
	    					break;
						}
					else{
						try{
						dPlayer.setColor(white);
						dRange.setColor(white);
						}catch(NullPointerException e){
						e.printStackTrace();
						}
					}
				}
		}
		
	   return super.ccTouchesMoved(event);
	}
	
	/**
	 * On release: hide grid and previews, then either open the menu of a tapped tower or place the
	 * dragged kind at the nearest free tile.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!paused){
			boolean dentroBarra=false;
			CGSize winSize = CCDirector.sharedDirector().displaySize();
			float winY=winSize.getHeight();
			// Same top-down to bottom-up flip as in ccTouchesBegan, used to test the bar.
			CGPoint pO=CGPoint.ccp(event.getX(), winSize.getHeight()-event.getY());
			if (CGRect.containsPoint(options, pO))
				dentroBarra=true;
			
	    	// The grid is only shown during a drag.
	    	grid.setVisible(false);
	    	
	    	// Clears the red tint set in ccTouchesMoved before the previews are reused.
	    	if (createDelete){
				try{
					dPlayer.setColor(white);
					dRange.setColor(white);
				} catch(NullPointerException e){
	    		e.printStackTrace();
				}
	    	}
	    	
	    	moving=false;
			///////////escondo las torres de la barra
			try{
		    	dPlayer.setVisible(false); dRange.setVisible(false);
			}catch(NullPointerException e){
			e.printStackTrace();
			}	
	    	if (rangeVisible){
	    		try{
	    			_towerRanges.get(currentR).setVisible(false);
	    		}catch(IndexOutOfBoundsException e){
	    			e.printStackTrace();
	    		}
	    		rangeVisible=false;
	    		
	    	}
	    	///// amplio el rango a la torre que he pulsado
	    	for (int r=0; r<_towers.size(); r++){

	    	    // rectTowers is parallel to _towers; a tap inside a tower's rectangle opens that
	    	    // tower's menu.
	    	    CGRect tRect=rectTowers.get(r);
        		tileOccupied.get(r).booleanValue();
	    	    CGPoint tPoint=CGPoint.ccp(event.getX(), winY-event.getY());
			    if (CGRect.containsPoint(tRect, tPoint)){
			    	// Tower menus only open when no new tower is being dragged.
			    	if (!estela&&!templo&&!tower&&!hut&&!piramide){
			    		rangeVisible=true;
			    	try{
				    	_towerRanges.get(r).setVisible(true);
					    _towerRanges.get(r).setScaleX(scaleX);
					    _towerRanges.get(r).setScaleY(scaleX);
					    // A second tap on a tower while its menu is open closes the menu instead
					    // of reopening it.
					    if (upMenu){
					    	try{
						    	removeMenu();
						        upMenu=false;
						        return true;
					    		} catch(NullPointerException e){
								e.printStackTrace();
					    		}
					    }
				    	// Remembered for upgradeTower and exitUpgrade, which act on the tower
				    	// tapped here.
				    	temporaryRange=_towerRanges.get(r);
				    	temporaryTower=_towers.get(r);
				    	_towerRanges.get(r).setOpacity(100);
				    	cR=r;
				    	currentR=r;
				    	
				    	showMenu(temporaryTower);	
				    
				    	return true;
		    		}catch(IndexOutOfBoundsException e){
		    			e.printStackTrace();
				    	return true;
		    			}
		    		}
			    }
	    	}
			////////// CREO LA TORRE SELECCIONADA:
			if (piramide&&!dentroBarra&&score>=75){
	    		// Previews leave the layer so the next drag can add them again.
	    		dragRange.get(0).removeFromParentAndCleanup(false);
	    		dragSprite.get(0).removeFromParentAndCleanup(false);
	    		// The drop point goes through convertToGL into createTower, which picks the
	    		// nearest free tile within 50*scaleX.
	    		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	    		CCSprite tower=createTower(location);
	    		try{
	    			tower.setScaleX(scaleX); tower.setScaleY(scaleY);
	    		} catch(NullPointerException e){
	    			e.printStackTrace();
	    		}
		    	// When ocupado is set, no tile was found and no tower, range or rectangle is
		    	// added.
		    	if (!ocupado){
	    		Context context = CCDirector.sharedDirector().getActivity();
			    if (sound)
		    		SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				rangeSprite = CCSprite.sprite("rangopiramide1.png");
				rangeSprite.setPosition(tower.getPosition());
			    rangeSprite.setVisible(false);
			    // The tap rectangle is a fixed 60 by 60 at the tower's lower-left corner, not
			    // multiplied by the scale factors.
			    CGSize sizeTower=CGSize.make(60f,60f);
			    CGPoint rectPos=CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2f*scaleX, 
			    		tower.getPosition().y-tower.getContentSize().height/2f*scaleY);
			    CGRect rectTower=CGRect.make(rectPos,sizeTower);
			    rectTowers.add(rectTower);
			    rangeSprite.setScaleX(scaleX);
			    rangeSprite.setScaleY(scaleY);
				_towers.add(tower);
				_towerRanges.add(rangeSprite);
				addChild(tower);
				addChild(rangeSprite);    
				// The first placed piramide starts the piramide shooter; later ones are picked up
				// by the same schedule through _towers.
				if (!p){
					schedule("shootPiramide", 0.65f);
					p=true;
				}
		    	}
	    	}
			else if (hut&&!dentroBarra&&score>=60){
	    		dragRange.get(1).removeFromParentAndCleanup(false);
	    		dragSprite.get(1).removeFromParentAndCleanup(false);
	    		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	    		CCSprite tower=createTower(location);
	    		try{
	    			tower.setScaleX(scaleX); tower.setScaleY(scaleY);
	    		} catch(NullPointerException e){
	    			e.printStackTrace();
	    		}
		    	if (!ocupado){
	    		Context context = CCDirector.sharedDirector().getActivity();
			    if (sound)
		    		SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				rangeSprite = CCSprite.sprite("rangohut1.png");
				rangeSprite.setPosition(tower.getPosition());
			    rangeSprite.setVisible(false);
			    CGSize sizeTower=CGSize.make(60f,60f);
			    CGPoint rectPos=CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2f*scaleX, 
			    		tower.getPosition().y-tower.getContentSize().height/2f*scaleY);
			    CGRect rectTower=CGRect.make(rectPos,sizeTower);
			    rectTowers.add(rectTower);
			    rangeSprite.setScaleX(scaleX);
			    rangeSprite.setScaleY(scaleY);
				_towers.add(tower);
				_towerRanges.add(rangeSprite);
				addChild(tower);
				addChild(rangeSprite);     
				// The first hut starts its shooter every 0.39 s.
				if (!h){
					schedule("shootHut", 0.39f);
					h=true;
				}
		    	}
			}
			else if (estela&&!dentroBarra&&score>=90){
	    		dragRange.get(2).removeFromParentAndCleanup(false);
	    		dragSprite.get(2).removeFromParentAndCleanup(false);
	    		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	    		CCSprite tower=createTower(location);
	    		try{
	    			tower.setScaleX(scaleX); tower.setScaleY(scaleY);
	    		} catch(NullPointerException e){
	    			e.printStackTrace();
	    		}
		    	if (!ocupado){
	    		Context context = CCDirector.sharedDirector().getActivity();
			    if (sound)
		    		SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				rangeSprite = CCSprite.sprite("rangoestela1.png");
				rangeSprite.setPosition(tower.getPosition());
			    rangeSprite.setVisible(false);
			    CGSize sizeTower=CGSize.make(60f,60f);
			    CGPoint rectPos=CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2f*scaleX, 
			    		tower.getPosition().y-tower.getContentSize().height/2f*scaleY);
			    CGRect rectTower=CGRect.make(rectPos,sizeTower);
			    rectTowers.add(rectTower);
			    rangeSprite.setScaleX(scaleX);
			    rangeSprite.setScaleY(scaleY);
				_towers.add(tower);
				_towerRanges.add(rangeSprite);
				// An estela tower is a child of the sheet that sheetMaker attached to the layer,
				// so it is added there instead of to the layer.
				try{
					estela1Sheet.addChild(tower);
					addChild(rangeSprite);
				}catch(NullPointerException nullp){
					nullp.printStackTrace();
				}
				// The first estela starts its shooter every 0.55 s.
				if (!this.e){
					schedule("shootEstela", 0.55f);
					this.e=true;    			
				}
		    	}
			}
			else if (templo&&!dentroBarra&&score>=135){
	    		dragRange.get(3).removeFromParentAndCleanup(false);
	    		dragSprite.get(3).removeFromParentAndCleanup(false);
	    		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	    		CCSprite tower=createTower(location);
	    		try{
	    			tower.setScaleX(scaleX); tower.setScaleY(scaleY);
	    		} catch(NullPointerException e){
	    			e.printStackTrace();
	    		}
		    	if (!ocupado){
	    		Context context = CCDirector.sharedDirector().getActivity();
			    if (sound)
		    		SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				rangeSprite = CCSprite.sprite("rangopiramide4.png");
				rangeSprite.setPosition(tower.getPosition());
			    rangeSprite.setVisible(false);
			    CGSize sizeTower=CGSize.make(60f,60f);
			    CGPoint rectPos=CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2f*scaleX, 
			    		tower.getPosition().y-tower.getContentSize().height/2f*scaleY);
			    CGRect rectTower=CGRect.make(rectPos,sizeTower);
			    rectTowers.add(rectTower);
			    rangeSprite.setScaleX(scaleX);
			    rangeSprite.setScaleY(scaleY);
				_towers.add(tower);
				_towerRanges.add(rangeSprite);
				addChild(tower);
				addChild(rangeSprite);    
				// The first templo starts shootTemplo every 1.04 s.
				if (!to){
					schedule("shootTemplo", 1.04f);
					to=true;    			
				}
		    	}
			}
			else if (tower&&!dentroBarra&&score>=100){
	    		dragRange.get(4).removeFromParentAndCleanup(false);
	    		dragSprite.get(4).removeFromParentAndCleanup(false);
	    		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	    		CCSprite tower=createTower(location);
	    		try{
	    			tower.setScaleX(scaleX); tower.setScaleY(scaleY);
	    		} catch(NullPointerException e){
	    			e.printStackTrace();
	    		}
		    	if (!ocupado){
	    		Context context = CCDirector.sharedDirector().getActivity();
			    if (sound)
		    		SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				rangeSprite = CCSprite.sprite("rangotemplo4.png");
				rangeSprite.setPosition(tower.getPosition());
			    rangeSprite.setVisible(false);
			    CGSize sizeTower=CGSize.make(60f,60f);
			    CGPoint rectPos=CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2f*scaleX, 
			    		tower.getPosition().y-tower.getContentSize().height/2f*scaleY);
			    CGRect rectTower=CGRect.make(rectPos,sizeTower);
			    rectTowers.add(rectTower);
			    rangeSprite.setScaleX(scaleX);
			    rangeSprite.setScaleY(scaleY);	    
				_towers.add(tower);
				_towerRanges.add(rangeSprite);
				addChild(tower);
				addChild(rangeSprite);     
				// The first tower starts shootTorre every 0.78 s.
				if (!t){
					schedule("shootTorre", 0.78f);  
					t=true;
				}
		    	}
			}
		}		
		// Reset so the next drop starts without a stale failure.
		ocupado=false;
		return true;
	}

/**
 * Opens the upgrade and sell menus over a tapped tower. cost and gain come from its tag and pick
 * the button images, such as upg115.png and xup45.png. The menus are moved sideways when the tower
 * stands at a screen edge.
 */
public void showMenu(CCSprite tower){
	upgradeMenu=CCSprite.sprite("upgrade.png");
	upgradeMenu.setScaleX(scaleX);
	upgradeMenu.setScaleY(scaleY);
	upgradeMenu.setPosition(tower.getPosition());
	addChild(upgradeMenu, 1000);
	// Per-tag prices and refunds; the refunds match what exitUpgrade pays. Example: a level-0
	// piramide (1000) costs 115 to upgrade and sells for 45.
	switch(tower.getTag()){
//	PIRAMIDE	
	case 1000:
		cost=115;
		gain=45;
		break;
	case 1001:
		cost=165;
		gain=105;
		break;
	case 1002:
		cost=245;
		gain=205;
		break;
	case 1003:
		cost=245;
		gain=345;
		break;

//	HUT	
	case 2000:
		cost=100;
		gain=30;
		break;
	case 2001:
		cost=150;
		gain=90;
		break;
	case 2002:
		cost=230;
		gain=190;
		break;
	case 2003:
		cost=230;
		gain=330;
		break;
		
	//	ESTELA	
	case 3000:
		cost=150;
		gain=50;
		break;
	case 3001:
		cost=230;
		gain=140;
		break;
	case 3002:
		cost=310;
		gain=290;
		break;
	case 3003:
		cost=310;
		gain=390;
		break;
		
//	TEMPLO	
	case 4000:
		cost=160;
		gain=60;
		break;
	case 4001:
		cost=240;
		gain=150;
		break;
	case 4002:
		cost=320;
		gain=300;
		break;
	case 4003:
		cost=320;
		gain=400;
		break;
//	TORRE	
	case 5000:
		cost=230;
		gain=65;
		break;
	case 5001:
		cost=330;
		gain=200;
		break;
	case 5002:
		cost=420;
		gain=390;
		break;
	case 5003:
		cost=420;
		gain=630;
		break;
	}
	
	// Level-3 towers (tags ending in 3) cannot go higher, so their upgrade button is always
	// disabled.
	if (tower.getTag()==1003||tower.getTag()==2003
			||tower.getTag()==3003||tower.getTag()==4003||tower.getTag()==5003){
		CCSprite xup=CCSprite.sprite("xup"+gain+".png");
		CCMenuItemSprite exupg=CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
		exupg.setScaleX(scaleX);
		exupg.setScaleY(scaleY);
		menu2 = CCMenu.menu(exupg);
		
		CCSprite upgr=CCSprite.sprite("upg"+cost+".png");
		CCSprite upgrD=CCSprite.sprite("upg"+cost+"b.png");
		upg =CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
		upg.setScaleX(scaleX);
		upg.setScaleY(scaleY);
		upg.setIsEnabled(false);
		menu = CCMenu.menu(upg);
	} else{
	CCSprite xup=CCSprite.sprite("xup"+gain+".png");
	CCMenuItemSprite exupg=CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
	exupg.setScaleX(scaleX);
	exupg.setScaleY(scaleY);
	menu2 = CCMenu.menu(exupg);
	
	CCSprite upgr=CCSprite.sprite("upg"+cost+".png");
	CCSprite upgrD=CCSprite.sprite("upg"+cost+"b.png");
	upg =CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
	upg.setScaleX(scaleX);
	upg.setScaleY(scaleY);
	// Below the upgrade price the button starts disabled; update enables it when the score rises
	// while the menu is open.
	if (score<cost){
			upg.setIsEnabled(false);
		}
	menu = CCMenu.menu(upg);
	}
	
	CGSize winSize =CCDirector.sharedDirector().winSize();
	
	// Default layout puts the upgrade menu half a panel above the tower and the sell menu half a
	// panel below. Tile 6 marks the bottom row and first column, and tile 90 the last column.
	float xUpg=upgradeMenu.getPosition().x;
	float yUpg=upgradeMenu.getPosition().y;
	CGPoint locationUp = CGPoint.ccp(xUpg,yUpg+upgradeMenu.getContentSize().height/2*scaleY);
	CGPoint locationDown = CGPoint.ccp(xUpg,yUpg-upgradeMenu.getContentSize().height/2*scaleY);
	
	
////////////  solapara la barra del juego
	if (yUpg<=tiles.get(6).origin.y&&xUpg<=tiles.get(6).origin.x)  
		locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
	else if (yUpg<=tiles.get(6).origin.y&&xUpg>=tiles.get(90).origin.x)
		locationDown = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX, yUpg);
	else if (yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY&&
			xUpg<=tower.getContentSize().width*1.5*scaleX)
		locationUp = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
	else if (yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY&&
			xUpg>=winSize.width-tower.getContentSize().width*1.5*scaleX)
		locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX, yUpg);
	else if (yUpg<=tiles.get(6).origin.y&&xUpg>tiles.get(6).origin.x&&xUpg<tiles.get(90).origin.x){
		// In the bottom row away from the corners, the two menus sit left and right of the tower
		// so neither covers the bar.
		locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
	}
	else if (yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY&&
			xUpg>tower.getContentSize().width*1.5*scaleX&&xUpg<winSize.width-tower.getContentSize().width*1.5*scaleX){
		locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
	}else{
		locationUp = CGPoint.ccp(xUpg,yUpg+upgradeMenu.getContentSize().height/2*scaleY);
		locationDown = CGPoint.ccp(xUpg,yUpg-upgradeMenu.getContentSize().height/2*scaleY);
	}		
	menu.setPosition(locationUp);
	menu2.setPosition(locationDown);
	// The menu carries the tower's tag so update can recompute cost while it is open.
	menu.setTag(tower.getTag());
	addChild(menu, 1001);
	
	addChild(menu2, 1001);	
	
	// Marks the menus as open for update and for the tap toggle in ccTouchesEnded.
	upMenu=true;
}

	//Menu Functions
	 public void removeMenu(){
	        
	        // Called on every touch start, also before any tower was tapped, when temporaryRange
	        // is still null; the catch covers that case.
	        try{
	            removeChild(upgradeMenu, false);
	            removeChild(menu, false);
	            removeChild(menu2, false);
	            temporaryRange.setVisible(false);
	            upMenu = false;
	           
	        }
	        catch(NullPointerException e) {
	            e.printStackTrace();
	        }
	    }
	    //Upgrade Tower
	public void upgradeTower (Object sender) {
	        upgraded++;
	    	removeChild(upgradeMenu, false);
	        removeChild(menu, false);
	        removeChild(menu2, false);
	        temporaryRange.setVisible(false);
            // The tapped tower's slot; _towers, _towerRanges and rectTowers share it.
            int index = _towers.indexOf(temporaryTower);
            CCSpriteSheet sheet = null;
            CCSprite currentRange = _towerRanges.get(index);
            CCSprite currentTower = _towers.get(index);
            CCSprite tower = null;
            CCSprite range = null;
            boolean stl = false;
            // Nothing changes when the score no longer covers the price.
            if (score>=cost) {
            // Each case builds the next level's sprite and range and raises the tag by one, so the
            // shooters pick stronger projectiles and lowerHealth deals more damage.
            switch (currentTower.getTag()) {
            case 1000:
            	tower = CCSprite.sprite("piramide2.png");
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
            	range = CCSprite.sprite("rangohut2.png");
            	tower.setTag(2001);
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
            // estela upgrades rebuild the animation from a new sheet: 8 frames of 44.541 by 55, 9
            // of 46 by 58, then 7 of 30 by 61.
            case 3000:
            	sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");
            	tower = sheetMaker(44.541f, 55f, sheet,3001,8);
            	range = CCSprite.sprite("rangoestela2.png");
            	stl = true;
            	break;
            case 3001:
            	sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png");
            	tower = sheetMaker(46f, 58f, sheet,3002,9);
            	stl = true;
            	range = CCSprite.sprite("rangoestela3.png");
            	break;
            case 3002:    
            	sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
            	tower = sheetMaker(30f, 61f, sheet,3003,7);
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
            // The new sprites take the old positions, so the tower's tile and tap rectangle stay
            // valid.
            tower.setPosition(currentTower.getPosition());
            range.setPosition(currentRange.getPosition());
            range.setOpacity(100);
            range.setVisible(false);
            // For an estela the old tower's parent is its own sprite sheet, which is removed with
            // it.
            removeChild(currentTower.getParent(),false);
            removeChild(currentTower, false);
            removeChild(currentRange, false); 
            if (stl) {
            	tower.setScaleX(scaleX);
            	tower.setScaleY(scaleY);
            	sheet.addChild(tower);
            }
            else {
            	tower.setScaleX(scaleX);
            	tower.setScaleY(scaleY);
            	addChild(tower);}
            addChild(range);
        	// Replaced in place, so the tower keeps its index in all three tower lists.
        	_towers.set(index, tower);
            _towerRanges.set(index,range);
            
            
         // Score Tag
            CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png",16,24,'.');
    		// Shows the spent amount rising over the tower, using the minusscore.png digits.
    		minusScore.setString(""+cost);

    		minusScore.setPosition(CGPoint.ccp(tower.getPosition().x -5f,tower.getPosition().y));
    		
    		CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
    		cacaosito.setPosition(CGPoint.ccp((tower.getPosition().x-5f)+((minusScore.getContentSize().width*1.2f)*scaleX),
    				tower.getPosition().y+(cacaosito.getContentSize().height/2)*scaleY));

    		actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x -5f,tower.getPosition().y+10));
    		actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
    		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    		
    		CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(
    				(tower.getPosition().x -5f)+(minusScore.getContentSize().width*1.2f)*scaleX,
    				tower.getPosition().y+10f+(cacaosito.getContentSize().height/2f)*scaleY));
    		CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");

    		
    		CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
    		actions2.setTag(-777777777);
    		minusScore.runAction(actions);
    		
    		cacaosito.runAction(actions2);
    		
    		
    		minusScore.setScaleX(scaleX);
    		minusScore.setScaleY(scaleY);
    		cacaosito.setScaleX(scaleX);
    		cacaosito.setScaleY(scaleY);
    		addChild(cacaosito,999999999);
    		addChild(minusScore);

    		//Score
            score-=cost;
            // cost is cleared after spending; update sets it again from the tag while a menu is
            // open.
            scoreLabel.setString(""+score);
            cost = 0;
            }
	    }
	    /**
	     * Sells the tapped tower: frees its tile, pays the refund by tag, removes the sprite (for
	     * an estela, its sheet) and its entries in the three tower lists, and closes the menus.
	     */
	    public void exitUpgrade (Object sender) {
	    	selled++;
	        int index = _towers.indexOf(temporaryTower);
	        CCSprite towerDelete = _towers.get(index);
	        
	       
	        // Frees the first tile, in index order, whose rectangle contains the tower's position.
	        for (int t=0; t<tiles.size(); t++) {
	            CGRect tile = tiles.get(t);
	            if (CGRect.containsPoint(tile,towerDelete.getPosition()) ) {
	                tileOccupied.set(t,false);
	                break;
	            }
	        }
	        
	        // Refunds match showMenu's gain: piramide 45, 105, 205, 345; hut 30, 90, 190, 330;
	        // estela 50, 140, 290, 390; 4000 to 4003 give 60, 150, 300, 400 and 5000 to 5003 give
	        // 65, 200, 390, 630.
	        int tag = towerDelete.getTag();
	        switch(tag){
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
	        // estela towers sit inside their own sheet, so the sheet is removed.
	        if (tag>=3000 && tag<=3004) {
		        removeChild(towerDelete.getParent(),false);
	        }
	        else {
	        	
	        removeChild(towerDelete, false);}
	        // The same index is removed from all three lists to keep them parallel.
	        _towers.remove(index);
	        _towerRanges.remove(index);
	        rectTowers.remove(index);
	        removeChild(upgradeMenu, false);
	        removeChild(menu, false);
	        removeChild(menu2, false);
	        temporaryRange.setVisible(false);
       
	    }
	/**
	 * Runs every frame: enforces the survival spawn cap, sets the wave flag from defeated, keeps
	 * pause and the exit preference in effect, moves each enemy's bars with it and enables the
	 * upgrade button when affordable.
	 */
	public void update(float dt) {
		//Wave Logic
		if (survival && waveEnemy==survivalWave*20) {
			// Each survival wave spawns exactly 20 enemies: spawning stops once waveEnemy reaches
			// survivalWave*20.
			this.unschedule("gameLogic");

		}
		
			// Exactly one flag is set per block of 20 defeats: 0 to 19 is wave1, 20 to 39 wave2,
			// up to 280 for wave15. Above 280 the flags keep their last values.
			if (defeated < 20) {
	    		   wave1=true;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;
			}
			else if ((defeated >= 20) && (defeated < 40)) {
				   wave1=false;
	    		   wave2 = true; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;
			}
			else if ((defeated >= 40) && (defeated < 60)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = true;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;
			}
			else if ((defeated >= 60) && (defeated < 80)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = true; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 80) && (defeated < 100)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = true;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 100) && (defeated < 120)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =true;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 120) && (defeated < 140)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =true;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 140) && (defeated < 160)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =true;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 160) && (defeated < 180)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =true;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 180) && (defeated < 200)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =true;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 200) && (defeated < 220)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =true;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 220) && (defeated < 240)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =true;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 240) && (defeated < 260)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =true;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 260) && (defeated < 280)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =true;
	    		   wave15 =false;	
					}
			else if ((defeated >= 280) && (defeated < 281)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =true;	
					}
			
		// Keeps the director paused while an overlay is open, except during the exit-confirmation
		// flow.
		if (paused && !back && !exiting) {
			
			CCDirector.sharedDirector().pause();
			
			}
		    // The "exit" preference is read every frame; exit, restartLevel, nextLevel and
		    // doubleSpeed write it back to false.
		    SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		    Boolean ex = prefs.getBoolean("exit", false);
		    
		    
		// While the flag is set, after the first timer tick and before the level is complete, the
		// pause menu opens and back is set.
		if (ex && loaded && defeated!=281) 
		{
			
			pauseMenu();
			back = true;
			
		}
		//Position of the next-wave timer label
		
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x-(timeNextWave.getContentSize().width/2)*scaleX,
				 timerMenu.getPosition().y-(timeNextWave.getContentSize().height/2)*scaleY);

		// Re-centres the countdown digits each frame, since their width changes with the text.
		timeNextWave.setPosition(timePos);
		// Relies on the enemy lists being the same length as _targets.
		for (int p=0; p<_targets.size(); p++) {
			//Health
			CCProgressTimer healthBar = healthBars.get(p); 
			//Health Border
			CCSprite border = borderBars.get(p);
			
			CCSprite target = _targets.get(p);
			CCSprite poison = poisonStatus.get(p);
			CCSprite freeze = freezeStatus.get(p);
			// The bar sits above the sprite's top edge by half the bar's height.
			healthBar.setPosition(target.getPosition().x, 
					
					target.getPosition().y+(((target.getContentSize().height/2)*scaleY)+(healthBar.getContentSize().height/2)*scaleY));
			border.setPosition(healthBar.getPosition());
			// Poison icon one icon width in from the border's right end, one border height above
			// it.
			poison.setPosition(border.getPosition().x+((border.getContentSize().width/2) - poison.getContentSize().width)*scaleX
					,border.getPosition().y+border.getContentSize().height*scaleY);
			// Freeze icon 2.5 poison-icon widths in from the same end, so both icons can show side
			// by side.
			freeze.setPosition(border.getPosition().x+((border.getContentSize().width/2) - poison.getContentSize().width*2.5f)*scaleX
					,border.getPosition().y+border.getContentSize().height*scaleY);
		}

		// Same price table as showMenu, read from the tag set on menu.
		if (upMenu) {
		int tag = menu.getTag();
		switch (tag) {
			// Upgrade costs
			case 1000: cost = 115; break;
			case 1001: cost = 165; break;
			case 1002: cost = 245; break;
			case 1003: cost = 245; break;
			case 2000: cost = 100; break;
			case 2001: cost = 150; break;
			case 2002: cost = 230; break;
			case 2003: cost = 230; break;
			case 3000: cost = 150; break;
			case 3001: cost = 230; break;
			case 3002: cost = 310; break;
			case 3003: cost = 310; break;
			case 4000: cost = 160; break;
			case 4001: cost = 240; break;
			case 4002: cost = 320; break;
			case 4003: cost = 320; break;
			case 5000: cost = 230; break;
			case 5001: cost = 330; break;
			case 5002: cost = 420; break;
			case 5003: cost = 420; break;
			
		}
		// Enables the button as the score rises during an open menu; level-3 towers stay disabled.
		if (score >= cost) {
			
			upg.setIsEnabled(true);
			if (tag == 1003 || tag ==2003 || tag==3003 || tag==4003 || tag==5003) {
				upg.setIsEnabled(false);
				
			}
		}
		}
		
		
	}
	/**
	 * Removes a score popup once its rise ends.
	 */
	public void removeScoreTag(Object sender) {
		CCLabelAtlas label = (CCLabelAtlas)sender;
		removeChild(label, false);
	}
	/**
	 * Removes the cacao icon of a popup once its rise ends.
	 */
	public void removeCacaosito(Object sender) {
		CCSprite cacaosin = (CCSprite)sender;
		removeChild(cacaosin, false);		
	}

	/**
	 * Level-end screen: computes the final score for the difficulty, keeps the best under l12e,
	 * l12n or l12h, shows a rating and the score, offers restart, next and exit, and unlocks level
	 * 13.
	 */
	public void completedMenu(){
		
		
		int finalScore=0;
		SharedPreferences prefs =  CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		if(easy){
			// Easy example: 20 lives, 8 towers, 1 sale, 3 upgrades and 500 score give 19980 - 888
			// - 55 + 165 + 250 = 19452. If no difficulty is set, the final score stays 0.
			finalScore = (999*life)-(111*_towers.size())-(55*selled)+(55*upgraded)+(score/2);
			int currScore=prefs.getInt("l12e", 0);
			if(finalScore>(currScore)){
		
				 SharedPreferences.Editor editor=prefs.edit();
				 editor.putInt("l12e", finalScore);
				 editor.commit();
				
			}
		}else if(normal){
			finalScore=(999*life)-(80*_towers.size())-(40*selled)+(55*upgraded)+(score/2);
			
			int currScore=prefs.getInt("l12n", 0);
			if(finalScore>(currScore)){
				 SharedPreferences.Editor editor=prefs.edit();
				 editor.putInt("l12n", finalScore);
				 editor.commit();
			}
		}else if(hard){
			finalScore=(1111*life)-(11*_towers.size())-(25*selled)+(55*upgraded)+(score/2);
			int currScore=prefs.getInt("l12h", 0);
			if(finalScore>(currScore)){
			
				 SharedPreferences.Editor editor=prefs.edit();
				 editor.putInt("l12h", finalScore);
				 editor.commit();
			}
		}
		
			CCColorLayer colorLayer =CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			colorLayer.setOpacity(100);
			addChild(colorLayer,1000000000,colorTag);
			if(english){
				CCSprite completed=CCSprite.sprite("lc.png");
				completed.setScaleX(scaleX);completed.setScaleY(scaleY);
				completed.setPosition(windowSize.width / 2, windowSize.height / 2);addChild(completed,1000000001,pauseTag);
				
				// 19400 or more rates three gold, 15400 or more two, and anything lower one; the
				// 19452 from the easy example earns three.
				if(finalScore >=19400){
					CCSprite rate=CCSprite.sprite("excellent.png");rate.setScaleX(scaleX);rate.setScaleY(scaleY);
					rate.setPosition(windowSize.width / 2, 307*scaleY);addChild(rate,1000000002);
					CCSprite caracol=CCSprite.sprite("3gold.png");caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
					caracol.setPosition(windowSize.width / 2, 261*scaleY);addChild(caracol,1000000002);
				}else if(finalScore>=15400){
					CCSprite rate=CCSprite.sprite("great.png");rate.setScaleX(scaleX);rate.setScaleY(scaleY);
					rate.setPosition(windowSize.width / 2, 307*scaleY);addChild(rate,1000000002);
					CCSprite caracol=CCSprite.sprite("2gold.png");caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
					caracol.setPosition(windowSize.width / 2, 261*scaleY);addChild(caracol,1000000002);
				}else{
					CCSprite rate=CCSprite.sprite("good.png");rate.setScaleX(scaleX);rate.setScaleY(scaleY);
					rate.setPosition(windowSize.width / 2, 307*scaleY);addChild(rate,1000000002);
					CCSprite caracol=CCSprite.sprite("gold.png");caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
					caracol.setPosition(windowSize.width / 2, 261*scaleY);addChild(caracol,1000000002);
				}
			}
			
			else if(spanish){
				CCSprite completed=CCSprite.sprite("nivelcompleto.png");completed.setScaleX(scaleX);completed.setScaleY(scaleY);
				completed.setPosition(windowSize.width / 2, windowSize.height / 2);addChild(completed,1000000001,pauseTag);
				
				if(finalScore >=19400){
					CCSprite rate=CCSprite.sprite("excelente.png");rate.setScaleX(scaleX);rate.setScaleY(scaleY);
					rate.setPosition(windowSize.width / 2, 307*scaleY);addChild(rate,1000000002);
					CCSprite caracol=CCSprite.sprite("3gold.png");caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
					caracol.setPosition(windowSize.width / 2, 261*scaleY);addChild(caracol,1000000002);
				}else if(finalScore>=15400){
					CCSprite rate=CCSprite.sprite("genial.png");rate.setScaleX(scaleX);rate.setScaleY(scaleY);
					rate.setPosition(windowSize.width / 2, 307*scaleY);addChild(rate,1000000002);
					CCSprite caracol=CCSprite.sprite("2gold.png");caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
					caracol.setPosition(windowSize.width / 2, 261*scaleY);addChild(caracol,1000000002);
				}else{
					CCSprite rate=CCSprite.sprite("bien.png");rate.setScaleX(scaleX);rate.setScaleY(scaleY);
					rate.setPosition(windowSize.width / 2, 307*scaleY);addChild(rate,1000000002);
					CCSprite caracol=CCSprite.sprite("gold.png");caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
					caracol.setPosition(windowSize.width / 2, 261*scaleY);addChild(caracol,1000000002);
				}
			}
			
			
			CCLabelAtlas fScore= CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
			fScore.setString(finalScore+"");
			fScore.setPosition(windowSize.width / 2-(fScore.getWidth() / 2*scaleX),231*scaleY );fScore.setScaleX(scaleX);fScore.setScaleY(scaleY);
			addChild(fScore, 1000000003);
			
			
			CCSprite exit=CCSprite.sprite("btnexitpause.png"),next=CCSprite.sprite("next.png"),restart=CCSprite.sprite("btnrestart.png");
			CCMenuItemSprite btnExit =CCMenuItemSprite.item(exit,exit, this, "exit");
			CCMenuItemSprite btnNext =CCMenuItemSprite.item(next,next, this, "nextLevel");
			CCMenuItemSprite btnRestart =CCMenuItemSprite.item(restart,restart, this, "restartLevel");
			

			btnExit.setScaleX(scaleX);btnExit.setScaleY(scaleY);
			btnNext.setScaleX(scaleX);btnNext.setScaleY(scaleY);
			btnRestart.setScaleX(scaleX);btnRestart.setScaleY(scaleY);
			
			CCMenuItem[] items={btnRestart,btnNext,btnExit};
			CCMenu menu=CCMenu.menu(items);
			
			// Buttons are spaced 10 pixels apart, not multiplied by scaleX.
			menu.alignItemsHorizontally(10);
			menu.setPosition(windowSize.width / 2, 190*scaleY);
			addChild(menu, 1000000002,menuTag);

			
			// Unlocking level 13 is stored every time this screen appears.
			SharedPreferences.Editor editor= prefs.edit();					
			editor.putBoolean("lvl13", true);						
			editor.commit();
			
		
		
	}
	
	
	
	/**
	 * Applies one hit to the target at tgIndex. It sets damage by projectile tag, applies freeze
	 * or poison state, and then lowers HP and the bar either for the target alone or, for templo
	 * tags, for every target in the splash radius.
	 */
	public void lowerHealth(int tgIndex,CCSprite proyectile){
	
		float hp=0;
		
	
		
		// The bar at the same index as the target; both come from the parallel lists.
		CCProgressTimer health=healthBars.get(tgIndex);
		
		// Damage per level: piramide 9, 15, 21, 27; hut 5, 10, 15, 20; 4000 to 4003 deal 4, 8, 12,
		// 16 plus a poison chance; 5000 to 5003 deal 6, 12, 18, 24 as splash; estela deals none.
		switch(proyectile.getTag())
		{
		case 1000:
			hp=9;
			break;
		case 1001:
			hp=15;
			break;
		case 1002:
			hp=21;
			break;
		case 1003:
			hp=27;
			break;
		case 2000:
			hp=5;
			break;
		case 2001:
			
			hp=10;
			break;
		case 2002:
			
			hp=15;
			break;
		case 2003:
			
			hp=20;
			break;
		case 3000://freeze
			freezeStatus.get(tgIndex).setVisible(true);CCSprite t=_targets.get(tgIndex);t.setColor(bluey);
			// A target already frozen only has its counter reset to 10; a new one joins the freeze
			// lists and its speed wrapper drops to 0.5.
			if(currentDelayed.contains(t))delayer.set(currentDelayed.indexOf(t), 10);
			else{currentDelayed.add(t); delayer.add(10);CCSpeed speedy=speeds.get(tgIndex);speedy.setSpeed(0.5f);speeds.set(tgIndex, speedy);}
			// Starts the shared one-second freeze tick the first time any target is frozen.
			if(!delayerOn){
				schedule("spriteDelayer",1.0f);
				delayerOn=true;
			}
			break;
		case 3001://freeze
			freezeStatus.get(tgIndex).setVisible(true);CCSprite t1=_targets.get(tgIndex);t1.setColor(bluey);
			if(currentDelayed.contains(t1))delayer.set(currentDelayed.indexOf(t1), 12);
			else{currentDelayed.add(t1); delayer.add(12);CCSpeed speedy=speeds.get(tgIndex);speedy.setSpeed(0.5f);speeds.set(tgIndex, speedy);}
			if(!delayerOn){
				schedule("spriteDelayer",1.0f);
				delayerOn=true;
			}
			break;
		case 3002://freeze
			freezeStatus.get(tgIndex).setVisible(true);CCSprite t2=_targets.get(tgIndex);t2.setColor(bluey);
			if(currentDelayed.contains(t2))delayer.set(currentDelayed.indexOf(t2), 14);
			else{currentDelayed.add(t2); delayer.add(14);CCSpeed speedy=speeds.get(tgIndex);speedy.setSpeed(0.5f);speeds.set(tgIndex, speedy);}
			if(!delayerOn){
				schedule("spriteDelayer",1.0f);
				delayerOn=true;
			}
			break;
		case 3003://freeze
			freezeStatus.get(tgIndex).setVisible(true);CCSprite t3=_targets.get(tgIndex);t3.setColor(bluey);
			if(currentDelayed.contains(t3))delayer.set(currentDelayed.indexOf(t3), 16);
			else{currentDelayed.add(t3); delayer.add(16);CCSpeed speedy=speeds.get(tgIndex);speedy.setSpeed(0.5f);speeds.set(tgIndex, speedy);}
			if(!delayerOn){
				schedule("spriteDelayer",1.0f);
				delayerOn=true;
			}
			break;
		case 4000://poison
			hp=4;
			// floor(random*70) is 0 to 69, and 0 to 9 poisons, a 10 in 70 (about 14%) chance; the
			// next levels use 60, 50 and 40, giving about 17%, 20% and 25%.
			int ii1=(int)Math.floor(Math.random()*70);
			if(ii1<=9){
				poisonStatus.get(tgIndex).setVisible(true);CCSprite t4=_targets.get(tgIndex);t4.setColor(greeny);
				// A poisoned target's counter is reset to 5; a new one joins with 5 ticks, which
				// spritePoisoner turns into up to 10 HP of extra damage.
				if(currentPoisoned.contains(t4))poisoner.set(currentPoisoned.indexOf(t4),5);
				else{currentPoisoned.add(t4); poisoner.add(5);}
				if(!poisonerOn){
					schedule("spritePoisoner",1.0f);
					poisonerOn=true;
				}
			}
			break;
		case 4001://poison
			int ii2=(int)Math.floor(Math.random()*60);
			if(ii2<=9){
				poisonStatus.get(tgIndex).setVisible(true);CCSprite t5=_targets.get(tgIndex);t5.setColor(greeny);
				if(currentPoisoned.contains(t5))poisoner.set(currentPoisoned.indexOf(t5), 7);
				else{currentPoisoned.add(t5); poisoner.add(7);}
				if(!poisonerOn){
					schedule("spritePoisoner",1.0f);
					poisonerOn=true;
				}
			}
			hp=8;
			break;
		case 4002:
			int ii3=(int)Math.floor(Math.random()*50);
			if(ii3<=9){
				poisonStatus.get(tgIndex).setVisible(true);CCSprite t6=_targets.get(tgIndex);t6.setColor(greeny);
				if(currentPoisoned.contains(t6))poisoner.set(currentPoisoned.indexOf(t6),9);
				else{currentPoisoned.add(t6); poisoner.add(9);}
				if(!poisonerOn){
					schedule("spritePoisoner",1.0f);
					poisonerOn=true;
				}
			}
			hp=12;
			break;
		case 4003:
			int ii4=(int)Math.floor(Math.random()*40);
			if(ii4<=9){
				poisonStatus.get(tgIndex).setVisible(true);CCSprite t7=_targets.get(tgIndex);t7.setColor(greeny);
				if(currentPoisoned.contains(t7))poisoner.set(currentPoisoned.indexOf(t7), 12);
				else{currentPoisoned.add(t7); poisoner.add(12);}
				if(!poisonerOn){
					schedule("spritePoisoner",1.0f);
					poisonerOn=true;
				}
			}
			
			hp=16;
			break;
		case 5000://hut
			hp=6;
			break;
		case 5001://hut
			hp=12;
			break;
		case 5002://hut
			hp=18;
			break;
		case 5003://hut
			hp=24;
			break;
	
		}
		
		
		// Splash path: every target near the hit one takes the same damage, including the hit
		// target itself at distance 0.
		if(proyectile.getTag()<=5004 && proyectile.getTag()>=5000){
			CCSprite range=null;
			if(proyectile.getTag()==5000)range=CCSprite.sprite("rangohut1.png");
			else if(proyectile.getTag()==5001)range=CCSprite.sprite("rangohut2.png");
			else if(proyectile.getTag()==5002)range=CCSprite.sprite("rangohut3.png");
			else if(proyectile.getTag()==5003)range=CCSprite.sprite("rangohut3.png");

			// Splash radius is half of a hut range sprite's width times scaleX.
			float explosion=(range.getContentSize().width/2*scaleX);
		
			float currhp,currPercentage,percentage;
			// Only targets within three list positions of the hit one are considered; a long line
			// is thus searched in a seven-entry window.
			int dmg,i,tryIndex=tgIndex-3,endIndex=tgIndex+3;
			CCSprite trg=_targets.get(tgIndex);
			float currDist;
			// Clamped to the list ends: with 4 targets and a hit at index 1, indices 0 to 3 are
			// checked.
			if(tryIndex<0)tryIndex=0;
			if(endIndex>=_targets.size())endIndex=_targets.size()-1;
			
			for(i=tryIndex;i<=endIndex;i++){
				CCSprite target=_targets.get(i);
				currDist=CGPoint.ccpDistance(trg.getPosition(), target.getPosition());
				if(currDist<=explosion)multiTargets.add(target);			
			}
			
			for(i=0;i<multiTargets.size();i++){
				int indexT=_targets.indexOf(multiTargets.get(i));
				currhp=(float)targetHP.get(indexT);
				CCProgressTimer multiHealth=healthBars.get(indexT);
				currPercentage=multiHealth.getPercentage();
				// New HP, floored at 0.
				dmg=(int) (currhp-hp);
				if(dmg<=0)dmg=0;				
				// New bar % = new HP × current % / current HP, which keeps the bar at new HP over
				// spawn HP. Example: 52 HP at 100% hit for 9 leaves 43 at 82.69%; another 9 leaves
				// 34 at 65.38%, that is 34/52.
				percentage=(float)(dmg)*currPercentage/currhp;
				if(percentage<=50 && percentage>20)multiHealth.setSprite(CCSprite.sprite("vida2.png"));
				else if(percentage<=20)multiHealth.setSprite(CCSprite.sprite("vida3.png"));
				multiHealth.setPercentage(percentage);
				targetHP.set(indexT, dmg);
			}
			
			


		}else if(proyectile.getTag()==3000 || proyectile.getTag()==3001 || proyectile.getTag()==3002 || proyectile.getTag()==3003){
			// freeze projectiles only slow the target, they deal no damage
		}else{
			// Single-target path with the same proportional bar update as the splash.
			float currhp=(float)targetHP.get(tgIndex);
			float currPercentage=health.getPercentage();
			int hp1 = (int) (currhp-hp);
			if(hp1<0)hp1=0;
			// The bar sprite changes to vida2 at 50% or less and to vida3 at 20% or less;
			// shootMoveFinished removes the target when the bar reaches 0.
			float percentage=(float)(hp1)*currPercentage/currhp;
			if(percentage<=50 && percentage>20)health.setSprite(CCSprite.sprite("vida2.png"));
			else if(percentage<=20)health.setSprite(CCSprite.sprite("vida3.png"));
			health.setPercentage(percentage);
			targetHP.set(tgIndex, hp1);
			
		}
		
		
		
	}

	// SPRITE DELAYER (freezer). Slows frozen targets down while their counter runs and restores their speed and animation when it ends
	public void spriteDelayer(float dt){
		// For each frozen target, once per second: keep its speed at 0.6, and swap in the slowed
		// walk animation the first time. When its counter reaches 0, restore colour, speed and
		// animation and drop it from the lists.
		for(int k=0; k<currentDelayed.size(); k++){
			CCSprite frozen = currentDelayed.get(k);
			int freezed = delayer.get(k);
			int _indx = 0;
			CCSpeed selectedSpeed = null;
			boolean boolDel = false;
			try {
				_indx = _targets.indexOf(frozen);
				selectedSpeed = speeds.get(_indx);
				// After the first tick the wrapper set to 0.5 by lowerHealth runs at 0.6 for the
				// rest of the freeze.
				selectedSpeed.setSpeed(0.6f);
				speeds.set(_indx, selectedSpeed);
				boolDel = boolDelayed.get(_indx);
			} catch (IndexOutOfBoundsException e3){e3.printStackTrace();}
			// The slowed animation is built only once per freeze, guarded by boolDelayed.
			if(!boolDel){
				try{
					frozen.stopAction(wActions.get(_indx));
				}catch(ArrayIndexOutOfBoundsException ex3){ex3.printStackTrace();}
				CCAnimation animation = null;
				switch(frozen.getTag()){
				case 133:
					// The slowed frame delay is the normal one divided by 0.6: 0.0455 / 0.6 =
					// 0.07583333 and 0.1 / 0.6 = 0.16666666, matching the 0.6 walk speed.
					animation = CCAnimation.animation("running", 0.07583333f, frames4);
					break;
				case 134:
					animation = CCAnimation.animation("running", 0.07583333f, frames5);
					break;
				case 122:
					animation = CCAnimation.animation("running", 0.07583333f, frames2);
					break;
				case 124:
					animation = CCAnimation.animation("running", 0.07583333f, frames1);
					break;
				case 135:
					animation = CCAnimation.animation("running", 0.16666666f, frames3);
					break;
				}
				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(animation, false));
				frozen.runAction(walkAction);
				boolDel = true;
				try{
					wActions.set(_indx, walkAction);
					boolDelayed.set(_indx, boolDel);
				}catch (ArrayIndexOutOfBoundsException ex3e){ex3e.printStackTrace();}
			}
			// A counter set to 10 stays above 0 for ten ticks and releases the target on the
			// eleventh.
			if(freezed > 0){
				frozen.setColor(bluey);
			}else{
				// On release the tint goes back to green when the target is still marked poisoned,
				// white otherwise.
				if(boolPoisoned.get(_indx)){
					frozen.setColor(greeny);
				}else if(!boolPoisoned.get(_indx)){
					frozen.setColor(white);
				}
				try {
					freezeStatus.get(_indx).setVisible(false);
					// Full speed again; the next leg also starts at 1, since step callbacks copy
					// this factor.
					selectedSpeed.setSpeed(1f);
					speeds.set(_indx, selectedSpeed);
				} catch (NullPointerException ex3) {ex3.printStackTrace();}
				if(boolDel){
					try{
						frozen.stopAction(wActions.get(_indx));
					}catch (ArrayIndexOutOfBoundsException ex3){ex3.printStackTrace();}
					CCAnimation animation = null;
					switch(frozen.getTag()){
					case 133:
						// Normal frame delays restored: 0.0455 s, and 0.1 s for the boss.
						animation = CCAnimation.animation("running", 0.0455f, frames4);
						break;
					case 134:
						animation = CCAnimation.animation("running", 0.0455f, frames5);
						break;
					case 122:
						animation = CCAnimation.animation("running", 0.0455f, frames2);
						break;
					case 124:
						animation = CCAnimation.animation("running", 0.0455f, frames1);
						break;
					case 135:
						animation = CCAnimation.animation("running", 1/10f, frames3);
						break;
					}
					CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(animation, false));
					try {
						frozen.runAction(walkAction);
					} catch (ArrayIndexOutOfBoundsException ex3) {ex3.printStackTrace();}
					boolDel = false;
					try{
						wActions.set(_indx, walkAction);
						boolDelayed.set(_indx, boolDel);
					}catch(ArrayIndexOutOfBoundsException ex3e){ex3e.printStackTrace();}
				}
				// The entry leaves both freeze lists at the same position so they stay parallel.
				currentDelayed.remove(k);
				delayer.remove(k);
			}
		}
		// Counters fall once per tick after the checks above.
		for(int k=0; k<currentDelayed.size(); k++){
			try {
				int freezed = delayer.get(k);
				freezed -- ;
				delayer.set(k, freezed);
			} catch (ArrayIndexOutOfBoundsException e3) {e3.printStackTrace();}
		}
	}
	
	// SPRITE POISONER. Applies poison damage to each poisoned target while its counter runs
	public void spritePoisoner(float dt){
		// For each poisoned target, once per second while its counter is positive: tint it green
		// and deal 2 HP. When the counter reaches 0, restore its colour and drop it.
		for(int k=0; k<currentPoisoned.size(); k++){
			int _indx = 0;
			int poisoned = 0;
			CCSprite insta = null;
			try {
				insta = currentPoisoned.get(k);
				poisoned = poisoner.get(k);
				_indx = _targets.indexOf(insta);
			} catch (IndexOutOfBoundsException ex2) {ex2.printStackTrace();}
			// A positive counter means poison is still running for this target.
			if(poisoned > 0){
				try {
					insta.setColor(greeny);
				} catch (ArrayIndexOutOfBoundsException ex2) {ex2.printStackTrace();}
				try {
					CCProgressTimer currentHealthBar1 = healthBars.get(_indx);
					float currHP1 = targetHP.get(_indx);
					float cprt = currentHealthBar1.getPercentage();
					// Each tick deals 2 HP.
					int currHP = (int)(currHP1 - 2);
					// When HP before the tick is 3 to 5, poison ends after this tick's damage,
					// leaving the target alive: 7 HP drops to 5, then to 3, and poison stops.
					if (currHP1 >= 3 && currHP1 <= 5) {
						if(boolDelayed.get(_indx)){
							insta.setColor(bluey);
						}else if(!boolDelayed.get(_indx)){
							insta.setColor(white);
						}
						currentPoisoned.remove(k);
						poisoner.remove(k);
						poisonStatus.get(_indx).setVisible(false);
					}
					// HP of 2 or less before the tick kills the target through the same score,
					// wave-boundary and list-removal steps as shootMoveFinished.
					if(currHP <= 0){
						if(boolDelayed.get(_indx)){
							insta.setColor(bluey);
						}else if(!boolDelayed.get(_indx)){
							insta.setColor(white);
						}
						currentPoisoned.remove(k);
						poisoner.remove(k);
						poisonStatus.get(_indx).setVisible(false);
						// Only one entry, but the loop copies shootMoveFinished's deletion so
						// removal works by sheet exactly the same way.
						ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
						int tag = insta.getTag();
						CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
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
							plusScore.setString("24");
						}else if(tag == 134){
							plusScore.setString("18");
						}
						plusScore.setPosition(CGPoint.ccp(insta.getPosition().x - 5, insta.getPosition().y));
						CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
						cacaosito.setPosition(insta.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * GameLayer12.scaleX, insta.getPosition().y + (cacaosito.getContentSize().height / 2 * GameLayer12.scaleY));
						actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(insta.getPosition().x - 5, insta.getPosition().y + 10));
						actionMoveDone = CCCallFuncN.action(GameLayer12.this, "removeScoreTag");
						CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
						actions.setTag(-777777777);
						CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(insta.getPosition().x - 5 + (plusScore.getContentSize().width * 1.25f * GameLayer12.scaleX), insta.getPosition().y + 10 + (cacaosito.getContentSize().height / 2 * GameLayer12.scaleY)));
						CCCallFuncN actionMoveDone2 = CCCallFuncN.action(GameLayer12.this, "removeCacaosito");
						CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
						actions2.setTag(-777777777);
						plusScore.runAction(actions);
						cacaosito.runAction(actions2);
						plusScore.setScaleX(GameLayer12.scaleX);
						plusScore.setScaleY(GameLayer12.scaleY);
						cacaosito.setScaleX(GameLayer12.scaleX);
						cacaosito.setScaleY(GameLayer12.scaleY);
						GameLayer12.this.addChild(plusScore, 999999999);
						GameLayer12.this.addChild(cacaosito, 999999999);
						targetsToDelete.add(_targetsSheets.get(_indx));
						for (CCSpriteSheet targetSheet : targetsToDelete) {
							int id = _targetsSheets.indexOf(targetSheet);
							int tags = _targets.get(id).getTag();
							if(tags == 100){
								score = score + 3;
							}else if(tags == 101){
								score = score + 6;
							}else if(tags == 102){
								score = score + 6;
							}else if(tags == 104){
								score = score + 9;
							}else if(tags == 105){
								score = score + 9;
							}else if(tags == 107){
								score = score + 18;
							}else if(tags == 109){
								score = score + 9;
							}else if(tags == 110){
								score = score + 12;
							}else if(tags == 112){
								score = score + 12;
							}else if(tags == 113){
								score = score + 12;
							}else if(tags == 114){
								score = score + 15;
							}else if(tags == 116){
								score = score + 15;
							}else if(tags == 117){
								score = score + 12;
							}else if(tags == 119){
								score = score + 15;
							}else if(tags == 120){
								score = score + 15;
							}else if(tags == 122){
								score = score + 15;
							}else if(tags == 124){
								score = score + 18;
							}else if(tags == 125){
								score = score + 15;
							}else if(tags == 126){
								score = score + 24;
							}else if(tags == 129){
								score = score + 24;
							}else if(tags == 130){
								score = score + 24;
							}else if(tags == 131){
								score = score + 28;
							}else if(tags == 133){
								score = score + 24;
							}else if(tags == 134){
								score = score + 18;
							}
							killed ++;
							scoreLabel.setString(score + "");
							defeated++;
							if(!survival){
								if(defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200 || defeated == 220 || defeated == 240 || defeated == 260 || defeated == 280 || defeated == 306){
									timer = 0;
									counter = 1;
									unschedule("gameLogic");
									schedule("timer", 1f);
								}
								if(defeated == 281){
									completedMenu();
								}
							}else if(survival){
								if(defeated % 20 == 0){
									timer = 0;
									unschedule("gameLogic");
									schedule("timer", 1f);
								}
							}
							removeChild(targetSheet, false);
							removeChild(_targets.get(id), false);
							removeChild(healthBars.get(id), false);
							removeChild(borderBars.get(id), false);
							removeChild(poisonStatus.get(id), true);
							removeChild(freezeStatus.get(id), false);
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
					}else{
						// Same proportional bar update as lowerHealth, using the HP before the
						// tick as the base.
						float percentage = currHP * cprt / currHP1;
						if (percentage <= 50 && percentage > 20) {
							CCSprite health2 = CCSprite.sprite("vida2.png");
							currentHealthBar1.setSprite(health2);
						} else if (percentage <= 20) {
							CCSprite health3 = CCSprite.sprite("vida3.png");
							currentHealthBar1.setSprite(health3);
						}
						currentHealthBar1.setPercentage(percentage);
						targetHP.set(_indx, currHP);
					}
				} catch (IndexOutOfBoundsException ex2) {ex2.printStackTrace();}
			}else{
				// Counter at 0: the tint returns to blue if the target is still slowed, otherwise
				// white, and its poison icon hides.
				try {
					if(boolDelayed.get(_indx)){
						insta.setColor(bluey);
					}else if(!boolDelayed.get(_indx)){
						insta.setColor(white);
					}
					poisonStatus.get(_indx).setVisible(false);
				} catch (IndexOutOfBoundsException ex2) {ex2.printStackTrace();}
				currentPoisoned.remove(k);
				poisoner.remove(k);
				// Steps back one place because removing entry k shifted the next target into it.
				k--;
			}
		}
		// Counters fall once per tick after the checks above.
		for(int k=0; k<currentPoisoned.size(); k++){
			try {
				int poisoned = poisoner.get(k);
				poisoned -- ;
				poisoner.set(k, poisoned);
			} catch (ArrayIndexOutOfBoundsException ex2){ex2.printStackTrace();}
		}
	}
}
