/*
 * Runs one tower-defence level on a cocos2d colour layer. The constructor lays out a grid of 91
 * tile rectangles with occupancy flags, the HUD, the build buttons and the drag previews, then
 * reads the stored preferences and sets enemy hit points for the chosen difficulty. A
 * once-a-second "timer" counts down between waves and then schedules "gameLogic", which spawns one
 * enemy per second, either from the wave tables or at random in survival mode. Each spawn appends
 * one entry to a set of parallel per-enemy lists that must stay index-aligned. Enemies walk a
 * chain of move callbacks through tile centres, while towers dropped by touch fire projectiles
 * whose arrival calls shootMoveFinished and lowerHealth. Every kill or escape raises defeated,
 * which drives the wave flags in update and restarts the countdown every 20.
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
import android.util.Log;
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
 * Game layer for level 9: builds the play field (backdrop and grid, the tile
 * rectangles and their occupancy flags), the tower and control buttons, the
 * drag sprites, reads the stored preferences and sets the enemy health values.
 *
 * Game layer that handles projectile impacts, explosion effects, score tags and the start
 * of dragging a tower from the build buttons on touch.
 */
public class GameLayer9  extends CCColorLayer {


	/**
	 * player receives whatever createTower last built; projectile is scratch space that each shoot
	 * method overwrites for every tower it visits; dPlayer and dRange point at the drag preview
	 * pair that ccTouchesMoved picked for the current build mode.
	 */
	protected CCSprite background,player, projectile, explos, rangeSprite,
					   temporaryRange, temporaryTower, upgradeMenu, dRange, dPlayer;
	
	// Array para saber cuáles están congelados
	// Array para saber cuáles están envenenados
	protected ArrayList<CCSprite> shootTarget, multiTargets, freezeStatus, poisonStatus, borderBars;
	
	/**
	 * Holds one progress bar per live enemy at the same index as _targets. lowerHealth and
	 * spritePoisoner rescale its percentage by the hit points left, and update moves it above the
	 * enemy every frame.
	 */
	protected ArrayList<CCProgressTimer> healthBars;
	
	// Array para saber los congelados que están actualmente afectados
	// Array para saber los envenenados que están actualmente afectados
	protected ArrayList<Integer> delayer, poisoner;
	
	/**
	 * Enemies that are currently frozen or poisoned. delayer and poisoner hold the seconds each
	 * one has left, at the same position, and spriteDelayer and spritePoisoner count them down
	 * once a second.
	 */
	protected ArrayList<CCSprite> currentDelayed, currentPoisoned;

	// Array para saber la vida actual de cada target
	protected ArrayList<Integer> targetHP, poisonStatusIndex; 

	/**
	 * Holds one flag per entry in tiles. A flag is true when a tower stands on the tile or the
	 * tile has been blocked for the enemy path; createTower only picks tiles whose flag is false,
	 * and exitUpgrade sets it back to false when a tower is sold.
	 */
	protected ArrayList<Boolean> tileOccupied;

	/**
	 * Per-enemy flags aligned with _targets. boolDelayed becomes true once spriteDelayer has
	 * swapped in the slowed walk animation, and shootEstela skips enemies that already carry it;
	 * boolPoisoned decides whether a thawed enemy is tinted green or white.
	 */
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;

	// arraylist que contiene los rectangulos que usaremos para saber
	// donde haremos click y se coloca la torre
	protected ArrayList<CGRect> tiles, rectTowers;
	
	/**
	 * dragSprite and dragRange hold five hidden preview pairs in the fixed order pyramid, hut,
	 * estela, temple, tower, which ccTouchesBegan and ccTouchesMoved index by number. _towers,
	 * _towerRanges and rectTowers describe placed towers and share indices.
	 */
	protected ArrayList<CCSprite> dragRange, dragSprite, _targets, _projectiles,
								  _towers, _towerRanges;
	
	/**
	 * Each enemy gets its own sprite sheet, stored here at the enemy's index. Kill paths look an
	 * enemy up through its sheet, and removing the sheet also detaches the enemy sprite drawn
	 * inside it.
	 */
	protected ArrayList<CCSpriteSheet> _targetsSheets;				
	
	/**
	 * Ratio of the display size to the 800x480 design size, used to scale every sprite and offset.
	 * For example, a 1280x720 display gives scaleX 1.6 and scaleY 1.5. The fields are static so
	 * that scene() and the layer share the same values.
	 */
	static float scaleX,scaleY;
	private static final int screenX = 800;// Coordinates for landscape mode
	private static final int screenY = 480;
	
	/**
	 * Sheet fields that are reassigned on every spawn or explosion, so each one only refers to the
	 * most recently created sheet of its kind. The per-enemy sheets themselves live in
	 * _targetsSheets.
	 */
	protected CCSpriteSheet azt, coy, coyN, estela1Sheet, gAA,
		gAE, atlnte, exp, atlntote;
	
	// Azteca frames
	// Blue eagle frames
	// Atlante frames
	// Shield eagle frames
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4, frames5, frames6, frames7;
	
	/**
	 * speeds holds one CCSpeed wrapper per enemy, around the current path leg. Each step callback
	 * builds a new wrapper that copies the old speed factor, so a freeze slowdown survives the
	 * change of leg.
	 */
	protected ArrayList<CCSpeed> speeds, animationSpeeds;
	
	/**
	 * Holds the looping walk animation of each enemy, aligned with _targets, so that spriteDelayer
	 * can stop it and swap in a slower or a normal-speed copy.
	 */
	protected ArrayList<CCRepeatForever> wActions;
	
	protected CCRepeatForever walkAction1, walkAction2, walkAction3, walkAction4, walkAction5, walkAction6,
	                          walkAction7;
	
	/**
	 * menu holds the upgrade button, menu2 holds the sell button, and timerMenu holds the
	 * wave-skip button. The constructor's pause and speed menu is a local variable with the same
	 * name and does not touch this field.
	 */
	protected CCMenu menu, menu2, timerMenu;
	
	/**
	 * Scratch action and callback that each path step rebuilds before running them; the values
	 * only matter until runAction is called.
	 */
	protected CCMoveTo actionMove;
	
	/**
	 * The CCSpeed that initializeStep last created; the per-enemy copies live in speeds.
	 */
	CCSpeed speed;
	
	/**
	 * Reused callback slot: each step stores here the method that chains to the next leg.
	 */
	protected CCCallFuncN actionMoveDone;

	protected CCAnimation explosion, tAnimation;

	/**
	 * grid is a faint tile overlay that is shown only while a tower is being dragged. btn is the
	 * sprite behind the wave-skip menu item.
	 */
	protected CCSprite grid, btn, btnTemplo, btnPiramide, btnEstela, btnHut, btnTower, pauseBtn;
	
	// Declare the label object
	protected CCLabelAtlas scoreLabel, healthLabel,timeNextWave;//labels for scores and health

	/**
	 * Shows "n/14" in wave mode or the survival wave count. It stays hidden during the countdown
	 * between waves.
	 */
	protected CCLabelAtlas waveLabel;

	/**
	 * Holds "wave" or "horda" depending on the stored language flag.
	 */
	protected CCLabel waveText;
	
	/**
	 * Cycles through the play, x2 and x3 images; every tap calls doubleSpeed.
	 */
	CCMenuItemToggle btnSpeed;

	/**
	 * The wave-skip item, wired to timerSkip and hidden once a wave starts.
	 */
	CCMenuItemSprite timerBtn;
	
	/**
	 * Hit rectangles in GL coordinates for the five build buttons. options spans the full-width
	 * bottom strip, and drops inside it are refused.
	 */
	protected CGRect btnT, btnP, btnE, btnH, btnTmp, options;
	
	/**
	 * update keeps exactly one of wave1 to wave14 true, chosen from defeated. delayerOn and
	 * poisonerOn ensure each status ticker is scheduled only once. loaded turns true on the first
	 * countdown tick. gameStarted keeps the first wave at base hit points.
	 */
	protected boolean wave1 = false,
					wave2 = false,
					wave3 = false,
					wave4 = false,
					wave5 = false,
					wave6 = false,
					wave7 = false,
					wave8 = false,
					wave9 = false,
					wave10 = false,
					wave11 = false,
					wave12 = false,
					wave13 = false,
					wave14 = false,
					delayerOn = false,
					loaded = false,
					gameStarted = false,
					survival = false;
	
	/**
	 * life starts at 20, while full and tagLife start at 10.
	 * The starting score of 280 matches the easy value and is used whenever no difficulty branch
	 * changes it.
	 */
	protected int currentR = 0, defeated = 0, survivalWave = 0,
				  upgraded = 0, selled = 0, counter = 1, full = 10, life = 20;//start with lots of health

	/**
	 * Scratch range radius, recomputed for each tower inside the shoot methods.
	 */
	protected float distance;
	
	// indican si ya se ha programado el disparo de cada tipo de torre
	protected boolean t = false, e = false, p = false, h = false,
					  to = false, f1filled = false, f2filled = false,
					  f3filled = false, f4filled = false, f5filled = false, f6filled = false,
					  f7filled = false;
	
	/**
	 * score is the spendable currency, charged by createTower and upgradeTower and refunded by
	 * exitUpgrade. tagLife moves in step with life.
	 */
	protected int x = 0, tagLife = 10, score =280;
	
	/**
	 * Build-mode flags. ccTouchesBegan clears all five and then sets at most one, so the
	 * createTower and ccTouchesEnded branches that test them run one at a time. rangeVisible marks
	 * a tower range left on screen.
	 */
	protected boolean c = false, cc = false, tower = false, templo = false,
			  estela = false, piramide = false, hut = false, rangeVisible = false;//Check what you have
	
	/**
	 * Index of the tower whose range and upgrade menu are being shown, kept alongside currentR.
	 */
	protected int cR = 0;
	
	protected float damage = 27f;
	
	protected int bg = 1;
	
	
	/**
	 * upMenu is true while showMenu's upgrade and sell menus are on screen. update uses it to
	 * refresh the upgrade button, and ccTouchesEnded uses it to close the menu on a second tap.
	 */
	protected boolean getGame = false,
					  upMenu = false;// Game Layer and check if upgrade menu is displayed
	
	/**
	 * Base seconds per path segment; the step durations are multiples of it. Each callback reads
	 * the field when it runs, so a spawn that changes it (the boss sets 2.0, other spawners set
	 * 1.3, the coyotes leave it alone) affects the next leg of every enemy.
	 */
	protected float actualDuration = 1.3f;//move duration

	/**
	 * Counts kills, but not escapes; defeated counts both.
	 */
	protected int killed = 0;
	
	/**
	 * speedDbl and speedTrp record the speed cycle position. paused mirrors the director's pause
	 * state. createDelete is set by createTower. back marks a pause that was opened because the
	 * stored "exit" flag was set.
	 */
	protected boolean speedDbl = false, speedTrp = false, paused = false, createDelete = false, back = false;
	
	// color rojo
	protected ccColor3B reddy = ccColor3B.ccc3(255, 70, 70);
	/**
	 * Tint for frozen enemies, applied by lowerHealth and restored by the tickers when a freeze
	 * and a poison overlap.
	 */
	protected ccColor3B bluey = ccColor3B.ccc3(167, 255, 255);
	/**
	 * Tint for poisoned enemies.
	 */
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	
	/**
	 * Upgrade item of the current menu. showMenu disables it when score is below cost, and update
	 * re-enables it once score catches up.
	 */
	protected CCMenuItemSprite upg = null;
	
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	
	/**
	 * moving is true between touch move and touch end. ocupado is set when createTower finds no
	 * free tile, so the drop branch adds nothing; ccTouchesEnded clears it.
	 */
	protected boolean moving = false, alternate = false, ocupado = false;
	
	// min distance
	protected float mDist = 999;
	
	/**
	 * tc is the index of the best tile found so far; 999 means none. waveEnemy counts every enemy
	 * spawned, and waves() picks the band from it.
	 */
	protected int tc = 999, waveEnemy = 0;

	/**
	 * Hit points given to each enemy type when it spawns. At every wave start after the first, the
	 * non-boss values are multiplied by plusHP with int truncation: on easy, aztHP goes 40, then
	 * 44, then 48.
	 */
	protected int aztHP, coyHP, gaEscHP, coyBlackHP, atlHP, gaBlueHP, bossHP;

	/**
	 * Per-wave hit point multiplier, set by difficulty or survival mode in the constructor.
	 */
	protected float plusHP;
	
	/**
	 * True once spritePoisoner has been scheduled; it is never unscheduled in this class.
	 */
	protected boolean poisonerOn = false;
	
	/**
	 * This is read once, when the layer is constructed, so the shared director must already have a
	 * window size by then. Later changes to the window do not update this field.
	 * windowSize comes from winSize() and is set when the field is initialised, before the
	 * constructor body runs. The constructor itself lays out with displaySize(), so the two sizes
	 * should not be mixed freely.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	/**
	 * Tags used to find and remove the pause, confirm and completion overlays. actionsTag is put
	 * on each path-step sequence and actionMoveTag on the first CCSpeed.
	 */
	protected int menuTag = 88888888, actionMoveTag = 88888889, actionsTag = 999999999,
	colorTag = 1000000000, pauseTag = 1000000001;
	
	/**
	 * timer counts the seconds of the current countdown. cost is the upgrade price of the tower
	 * whose menu is open.
	 */
	protected int timer = 0, cost = 0;
	
	/**
	 * exiting is set by exit so that update stops re-pausing the director while the scene is
	 * popped.
	 */
	protected boolean soundEnabled = true, exiting = false;
				
	/**
	 * Z order for the next enemy's sheet and bars. registerEnemy decrements it, so later spawns
	 * draw beneath earlier ones.
	 */
	protected int orderOut = 999;

	/**
	 * Length of the countdown in seconds; the label shows waitTime minus timer, so 10 counts down
	 * 9, 8, and so on to 0.
	 */
	int waitTime = 10;

	/**
	 * Sell refund of the tower whose menu is open; it also names the sell button image.
	 */
	int gain;

	/**
	 * Loaded once from the "BALAM" preferences in the constructor. Only the music flag is written
	 * back, by toggleSound.
	 */
	protected boolean english, spanish, music, sound, easy, normal, hard;

	/**
	 * Pulses for 50 ms each time an enemy reaches the left edge.
	 */
	Vibrator vibe;

	/**
	 * Builds the whole level in a fixed order: tiles first, because the timer button, the spawn
	 * row and the path steps read tile positions; then the HUD; then preferences, because
	 * difficulty decides the hit points and the starting score.
	 */
	protected GameLayer9(ccColor4B color) {
		super(color);

		// Layout uses displaySize, while windowSize was read from winSize; the scale factors come
		// from this display size.
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		scaleX = winSize.width/screenX;
		scaleY = winSize.height/screenY;

		// The backdrop is stretched separately on each axis to fill the display, and its unscaled
		// size is reused to scale the grid overlay identically.
		background = CCSprite.sprite("bg9.png");
		CGSize bSize = background.getBoundingBox().size;
		background.setScaleX(winSize.width/bSize.width);
		background.setScaleY(winSize.height/bSize.height);
		background.setPosition(winSize.getWidth()/2, winSize.getHeight()/2);
		addChild(background);	

		// Every per-enemy list starts empty. Spawners and removal code must add to and remove from
		// all of them together, or the shared indices drift apart.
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
		frames6 = new ArrayList<CCSpriteFrame>();
		frames7 = new ArrayList<CCSpriteFrame>();
		wActions = new ArrayList<CCRepeatForever>();
		boolDelayed = new ArrayList<Boolean>();
		boolPoisoned = new ArrayList<Boolean>();


		// Scaled by the backdrop's own size so the overlay covers exactly the same area; it stays
		// hidden until a build button is touched.
		grid = CCSprite.sprite("tilemap.png");
		grid.setScaleX(winSize.width/bSize.width);
		grid.setScaleY(winSize.height/bSize.height);
		grid.setPosition(winSize.getWidth()/2, winSize.getHeight()/2);
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);

		// 13 columns of 7 tiles each, every column filled from top to bottom:
		//0-6 column 1
		//7-13 column 2
		//14-20 column 3
		//21-27 column 4
		//28-34 column 5
		//35-41 column 6
		//42-48 column 7
		//49-55 column 8
		//56-62 column 9
		//63-69 column 10
		//70-76 column 11
		//77-83 column 12
		//84-90 column 13

		CGSize tileSize = (CGSize.make(61.55f*scaleX, 60*scaleY));

		// Each tile's origin is used as its centre throughout the class: towers and enemies are
		// placed at tiles.get(i).origin. The first column therefore sits half a tile in from the
		// left edge.
		float sp = tileSize.width/2;


		// Rows step downward by one tile height from half a tile below the top. At scale 1, column
		// 1 has y values 450, 390, 330, 270, 210, 150 and 90 for tiles 0 to 6.
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//0
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(0).origin.y-tileSize.height)), tileSize));//1
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(1).origin.y-tileSize.height)), tileSize));//2
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(2).origin.y-tileSize.height)), tileSize));//3
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(3).origin.y-tileSize.height)), tileSize));//4
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(4).origin.y-tileSize.height)), tileSize));//5
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(5).origin.y-tileSize.height)), tileSize));//6

		// Each column's x is the previous column's x plus one tile width. At scale 1 that gives
		// 30.775 for column 1 and 92.325 for column 2, ending near 769 for column 13.
		sp = tileSize.width+tiles.get(0).origin.x;
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//7
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(7).origin.y-tileSize.height)), tileSize));//8
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(8).origin.y-tileSize.height)), tileSize));//9
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(9).origin.y-tileSize.height)), tileSize));//10
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(10).origin.y-tileSize.height)), tileSize));//11
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(11).origin.y-tileSize.height)), tileSize));//12
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(12).origin.y-tileSize.height)), tileSize));//13

		sp = tileSize.width+tiles.get(7).origin.x;
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//14
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(14).origin.y-tileSize.height)), tileSize));//15
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(15).origin.y-tileSize.height)), tileSize));//16
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(16).origin.y-tileSize.height)), tileSize));//17
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(17).origin.y-tileSize.height)), tileSize));//18
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(18).origin.y-tileSize.height)), tileSize));//19
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(19).origin.y-tileSize.height)), tileSize));//20

		sp = tileSize.width+tiles.get(14).origin.x;
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//21
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(21).origin.y-tileSize.height)), tileSize));//22
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(22).origin.y-tileSize.height)), tileSize));//23
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(23).origin.y-tileSize.height)), tileSize));//24
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(24).origin.y-tileSize.height)), tileSize));//25
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(25).origin.y-tileSize.height)), tileSize));//26
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(26).origin.y-tileSize.height)), tileSize));//27

		sp = tileSize.width+tiles.get(21).origin.x;
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//28
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(28).origin.y-tileSize.height)), tileSize));//29
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(29).origin.y-tileSize.height)), tileSize));//30
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(30).origin.y-tileSize.height)), tileSize));//31
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(31).origin.y-tileSize.height)), tileSize));//32
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(32).origin.y-tileSize.height)), tileSize));//33
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(33).origin.y-tileSize.height)), tileSize));//34

		sp = tileSize.width+tiles.get(28).origin.x;
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//35
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(35).origin.y-tileSize.height)), tileSize));//36
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(36).origin.y-tileSize.height)), tileSize));//37
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(37).origin.y-tileSize.height)), tileSize));//38
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(38).origin.y-tileSize.height)), tileSize));//39
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(39).origin.y-tileSize.height)), tileSize));//40
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(40).origin.y-tileSize.height)), tileSize));//41

		sp = tileSize.width+tiles.get(35).origin.x;
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//42
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(42).origin.y-tileSize.height)), tileSize));//43
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(43).origin.y-tileSize.height)), tileSize));//44
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(44).origin.y-tileSize.height)), tileSize));//45
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(45).origin.y-tileSize.height)), tileSize));//46
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(46).origin.y-tileSize.height)), tileSize));//47
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(47).origin.y-tileSize.height)), tileSize));//48

		sp = tileSize.width+tiles.get(42).origin.x;
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//49
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(49).origin.y-tileSize.height)), tileSize));//50
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(50).origin.y-tileSize.height)), tileSize));//51
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(51).origin.y-tileSize.height)), tileSize));//52
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(52).origin.y-tileSize.height)), tileSize));//53
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(53).origin.y-tileSize.height)), tileSize));//54
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(54).origin.y-tileSize.height)), tileSize));//55

		sp = tileSize.width+tiles.get(49).origin.x;
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//56
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(56).origin.y-tileSize.height)), tileSize));//57
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(57).origin.y-tileSize.height)), tileSize));//58
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(58).origin.y-tileSize.height)), tileSize));//59
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(59).origin.y-tileSize.height)), tileSize));//60
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(60).origin.y-tileSize.height)), tileSize));//61
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(61).origin.y-tileSize.height)), tileSize));//62

		sp = tileSize.width+tiles.get(56).origin.x;
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//63
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(63).origin.y-tileSize.height)), tileSize));//64
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(64).origin.y-tileSize.height)), tileSize));//65
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(65).origin.y-tileSize.height)), tileSize));//66
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(66).origin.y-tileSize.height)), tileSize));//67
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(67).origin.y-tileSize.height)), tileSize));//68
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(68).origin.y-tileSize.height)), tileSize));//69

		sp = tileSize.width+tiles.get(63).origin.x;
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//70
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(70).origin.y-tileSize.height)), tileSize));//71
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(71).origin.y-tileSize.height)), tileSize));//72
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(72).origin.y-tileSize.height)), tileSize));//73
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(73).origin.y-tileSize.height)), tileSize));//74
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(74).origin.y-tileSize.height)), tileSize));//75
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(75).origin.y-tileSize.height)), tileSize));//76

		sp = tileSize.width+tiles.get(70).origin.x;
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//77
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(77).origin.y-tileSize.height)), tileSize));//78
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(78).origin.y-tileSize.height)), tileSize));//79
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(79).origin.y-tileSize.height)), tileSize));//80
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(80).origin.y-tileSize.height)), tileSize));//81
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(81).origin.y-tileSize.height)), tileSize));//82
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(82).origin.y-tileSize.height)), tileSize));//83

		sp = tileSize.width+tiles.get(77).origin.x;
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//84
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(84).origin.y-tileSize.height)), tileSize));//85
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(85).origin.y-tileSize.height)), tileSize));//86
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(86).origin.y-tileSize.height)), tileSize));//87
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(87).origin.y-tileSize.height)), tileSize));//88
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(88).origin.y-tileSize.height)), tileSize));//89
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(89).origin.y-tileSize.height)), tileSize));//90

		// All 91 tiles start free; the path tiles are then blocked one by one.
		for(int o=0; o<tiles.size(); o++){tileOccupied.add(false);}

		//remove tiles where towers cant be placed

		tileOccupied.set(87, true);
		// Tile index equals column times 7 plus row, counting both from zero and rows from the
		// top; for example 80 is column 11, row 3. The blocked set includes every tile centre that
		// the step methods walk through: 80, 79, 51, 50, 53, 8, 11, 10 and 3.
		tileOccupied.set(80, true);
		tileOccupied.set(79, true);
		tileOccupied.set(72, true);
		tileOccupied.set(65, true);
		tileOccupied.set(58, true);
		tileOccupied.set(50, true);
		tileOccupied.set(53, true);
		tileOccupied.set(52, true);
		tileOccupied.set(51, true);
		tileOccupied.set(46, true);
		tileOccupied.set(39, true);
		tileOccupied.set(32, true);
		tileOccupied.set(10, true);
		tileOccupied.set(25, true);
		tileOccupied.set(18, true);
		tileOccupied.set(11, true);
		tileOccupied.set(3, true);
		tileOccupied.set(9, true);
		tileOccupied.set(8, true);
		tileOccupied.set(15, true);
		tileOccupied.set(22, true);
		tileOccupied.set(29, true);
		tileOccupied.set(36, true);
		tileOccupied.set(43, true);

		// The countdown ticks every second and update runs every frame. No enemy appears until
		// timer reaches 10 or timerSkip is pressed.
		schedule("timer", 1);
		this.schedule("update");

		// The scheduler is shared across scenes, and doubleSpeed may have left it at 2 or 3, so a
		// fresh level starts at normal speed.
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		// A digit atlas of 16x24 cells, starting at the '.' character; it shows the spendable
		// score.
		scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		scoreLabel.setString(score+"");
		CCSprite cacao = CCSprite.sprite("cacao.png");
		// Scaled offsets keep the cacao icon just left of the score digits on any display size.
		cacao.setPosition(winSize.width-(87 +cacao.getContentSize().width) *scaleX, 
				winSize.height-cacao.getContentSize().height/2 *scaleY);
		scoreLabel.setPosition(winSize.width-100 *scaleX, winSize.height-28 *scaleY);

		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		this.addChild(scoreLabel,99999999);
		this.addChild(cacao,99999999);

		//pause btn
		CCSprite pause = CCSprite.sprite("pause.png");
		// A local item that hides the pauseBtn field; tag 1 marks it inside the menu.
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this, "pause");
		pauseBtn.setTag(1);
		CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);

		// toggles between normal, double and triple speed
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);

		//Create a menu with the "pause" button	
		CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		// The two items sit 10 scaled units apart, and the menu centre is placed so the pair hugs
		// the bottom-left corner.
		menu.alignItemsHorizontally(10*scaleX);
		menu.setPosition((pauseBtn.getContentSize().width+10)*scaleX,
				pauseBtn.getContentSize().height/2 *scaleY);
		this.addChild(menu,99999999);

		//btnTimer
		btn = CCSprite.sprite("btnc.png");
		// Calls timerSkip, which starts the next wave at once instead of waiting out the
		// countdown.
		timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		timerMenu = CCMenu.menu(timerBtn);
		// Placed just left of tile 87, which is column 13, row 3, on the row where enemies enter
		// from the right edge.
		CGPoint menuPos =CGPoint.ccp(tiles.get(87).origin.x - 
				btn.getContentSize().width/2*scaleX, tiles.get(87).origin.y);

		timerMenu.setPosition(menuPos);
		this.addChild(timerMenu,99999999);

		// Shows the seconds left; timer rewrites it every tick, and update re-centres it on the
		// button every frame.
		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		timeNextWave.setString(waitTime+"");
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x-timeNextWave.getContentSize().width/2*scaleX, 
				timerMenu.getPosition().y - timeNextWave.getContentSize().height/2 *scaleY);
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		this.addChild(timeNextWave,99999999);

		// Shows life, which spriteMoveFinished lowers as enemies escape.
		healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		healthLabel.setString(life+"");
		CCSprite health = CCSprite.sprite("heart.png");
		health.setPosition(winSize.width-(175+cacao.getContentSize().width)*scaleX, 
				winSize.height-cacao.getContentSize().height/2*scaleY);
		healthLabel.setPosition(winSize.width-(150+cacao.getContentSize().width)*scaleX, 
				winSize.height-28 * scaleY);
		health.setScaleX(scaleX);
		health.setScaleY(scaleY);
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		this.addChild(healthLabel,99999999);
		this.addChild(health,99999999);

		//bottom right TEMPLO
		btnTemplo = CCSprite.sprite("btntemplo.png");
		// The hit rectangle starts 1.5 widths from the right edge and is one width wide, so it
		// covers the sprite centred one width from the edge. The rectangles below repeat this
		// pattern leftward, each 1.5 widths further left, and all take their size from the temple
		// button.
		btnTemplo.setPosition(winSize.width-btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height/2*scaleY);
		CGPoint btnTmpPos = CGPoint.ccp(winSize.width-(btnTemplo.getContentSize().width*1.5f)*scaleX, 0);
		CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnTmp= CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		this.addChild(btnTemplo);
		//bottom right TOWER
		btnTower = CCSprite.sprite("btntorre.png");
		// With equal button widths w at scale 1, the tower centre lands at width minus 2.5w and
		// its rectangle spans width minus 3w to width minus 2w.
		btnTower.setPosition(btnTemplo.getPosition().x-(btnTower.getContentSize().width*1.5f)*scaleX, btnTower.getContentSize().height/2*scaleY);
		CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x-(btnTower.getContentSize().width*2)*scaleX, 0);
		CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnT= CGRect.make(btnToPos, btnTSize);
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		this.addChild(btnTower);
		//bottom right PIRAMIDE
		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x-(btnPiramide.getContentSize().width*1.5f)*scaleX, btnPiramide.getContentSize().height/2*scaleY);
		CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x-(btnPiramide.getContentSize().width*2)*scaleX, 0);
		CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnP= CGRect.make(btnPiPos, btnPiSize);
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		this.addChild(btnPiramide);
		//bottom right Estela
		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x-(btnEstela.getContentSize().width*1.5f)*scaleX, btnEstela.getContentSize().height/2*scaleY);
		CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x-(btnEstela.getContentSize().width*2)*scaleX, 0);
		CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnE= CGRect.make(btnEPos, btnEstSize);
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		this.addChild(btnEstela);
		//bottom right Hut
		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x-(btnHut.getContentSize().width*1.5f)*scaleX, btnHut.getContentSize().height/2*scaleY);
		CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x-(btnHut.getContentSize().width*2)*scaleX, 0);
		CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnH= CGRect.make(btnHPos, btnHutSize);
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		this.addChild(btnHut);



		//options region
		CGPoint oP = CGPoint.make(0, 0);
		CGSize oS = CGSize.make(winSize.width, btnHut.getContentSize().height*scaleY);
		options = CGRect.make(oP, oS);

		//touch enable for dropping towers
		CCTouchDispatcher.sharedDispatcher().
		addTargetedDelegate(this, 0, true);//true->swallows touches
		// Registers the layer with the shared touch dispatcher at priority 0, swallowing touches,
		// and enables layer touches, so the ccTouches methods below receive the events.
		this.setIsTouchEnabled(true);
		//add droppable sprites
		CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
		// Previews are added to the layer only when a build button is touched. Range previews use
		// scaleX on both axes so the circle keeps its shape on non-uniform displays.
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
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

		// Shared preference file also written by exit, toggleSound, completedMenu and the
		// game-over path; missing keys fall back to the defaults given here.
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);

		// If neither language flag is true, waveText is never created.
		english = (shared.getBoolean("english", false));
		spanish = (shared.getBoolean("spanish", false));
		music = (shared.getBoolean("music", true));
		sound = (shared.getBoolean("sound", true));
		easy = (shared.getBoolean("easy", false));
		normal = (shared.getBoolean("normal", false));
		hard = (shared.getBoolean("hard", false));
		survival = (shared.getBoolean("survival", false));

		// Wave counter digits use the same atlas as the score.
		waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		if(english){
			waveText = CCLabel.makeLabel("wave","arial", 25);
		}else if(spanish){
			waveText = CCLabel.makeLabel("horda","arial", 25);
		}	
		waveLabel.setVisible(false);
		// The initial text covers wave 1, which waves() does not relabel; later waves overwrite
		// it.
		waveLabel.setString("1/14");
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);
		waveText.setVisible(false);
		waveText.setPosition(0+(waveLabel.getContentSize().width*scaleX), windowSize.height-14*scaleY);
		waveLabel.setPosition(waveText.getPosition().x+(waveLabel.getContentSize().width/1.3f * scaleX), windowSize.height-28*scaleY);
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);
		this.addChild(waveText,99999999);
		this.addChild(waveLabel,99999999);

		Log.d("USERDATA", "gamelayer easy = " + easy);
		Log.d("USERDATA", "gamelayer normal = " + normal);
		Log.d("USERDATA", "gamelayer hard = " + hard);

		// Difficulty table. Harder settings add hit points and a steeper multiplier but also a
		// larger starting score. If no difficulty flag is stored, every hit point field stays 0
		// and score keeps its initial 280.
		if(!survival){
			if(easy){
				aztHP = 40;
				coyHP = 46;
				gaEscHP = 67;
				coyBlackHP = 65;
				atlHP = 71;
				gaBlueHP = 54;
				bossHP = 1300;
				plusHP = 1.1f;
				score = 280;
			}else if(normal){
				aztHP = 43;
				coyHP = 49;
				gaEscHP = 70;
				coyBlackHP = 68;
				atlHP = 74;
				gaBlueHP = 57;
				bossHP = 1500;
				plusHP = 1.125f;
				score = 330;
			}else if(hard){
				aztHP = 46;
				coyHP = 52;
				gaEscHP = 73;
				coyBlackHP = 71;
				atlHP = 77;
				gaBlueHP = 60;
				bossHP = 1700;
				plusHP = 1.14f;
				score = 380;
			}
		}else if(survival){
			// Survival mode uses its own values and leaves bossHP at 0 and score at its initial
			// 280; the survival spawner never creates the boss.
			aztHP = 44;
			coyHP = 47;
			gaEscHP = 77;
			coyBlackHP = 63;
			atlHP = 86;
			gaBlueHP = 59;
			plusHP = 1.15f;
		}
		// Refreshed here because the difficulty branch may have replaced the score shown earlier.
		scoreLabel.setString(score+"");

		// The vibrator service is cached for escapes, and the placement sound is preloaded so the
		// first tower drop plays without a load delay.
		Context context = CCDirector.sharedDirector().getActivity();
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE) ;
		// Level music loops only when the stored music flag is on.
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);
		if(music){
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
		}
	}//constructor

	/**
	 * Scene tag 9 identifies this level's scene. The scale factors are recomputed from the same
	 * display size after the layer is built, so they match what the constructor used.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.setTag(9);
		// The layer is constructed and added before the scene is returned, so all setup, including
		// preference reads and music start, happens when scene() is called.
		GameLayer9 layer = new GameLayer9(ccColor4B.ccc4(277, 277, 277, 277));
		scene.addChild(layer);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		scaleX = winSize.width / screenX;
		scaleY = winSize.height / screenY;
		return scene;
	}

	/**
	 * Countdown between waves, scheduled every second. It also runs before the first wave and
	 * again whenever defeated reaches a wave boundary.
	 */
	public void timer(float dt) {
		// Status timers and projectile pairings are wiped each tick so the next wave starts with
		// empty status and projectile lists.
		currentDelayed.clear();
		delayer.clear();
		currentPoisoned.clear();
		poisoner.clear();
		shootTarget.clear();
		_projectiles.clear();
		waveLabel.setVisible(false);
		waveText.setVisible(false);
		// loaded only gates the "exit" preference check in update, so that check cannot open a
		// pause before the first tick.
		timer++;
		loaded = true;
		timeNextWave.setVisible(true);
		timerMenu.setVisible(true);
		timeNextWave.setString("" + (waitTime - timer));
		// On the tenth tick the wave begins. survivalWave counts started waves in every mode, and
		// later supplies the survival label and the stored best.
		if (timer == 10) {
			survivalWave++;
			if (gameStarted) {
				// The first wave keeps the base hit points because gameStarted is still false.
				// Each later wave multiplies them: on normal, coyHP goes 49, then 55, because 49
				// times 1.125 is 55.125 and is truncated.
				aztHP *= plusHP;
				coyHP *= plusHP;
				coyBlackHP *= plusHP;
				gaBlueHP *= plusHP;
				gaEscHP *= plusHP;
				atlHP *= plusHP;
			}
			gameStarted = true;
			// Spawns one enemy per second until defeated reaches the next multiple of 20.
			schedule("gameLogic", 1.0f);
			waitTime = 10;
			timeNextWave.setString("" + waitTime);
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);
			// The countdown stops itself; spriteMoveFinished, shootMoveFinished or spritePoisoner
			// reschedule it when the wave is cleared.
			unschedule("timer");
		}

	}

	/**
	 * Confirm button of the pause menu: removes the pause overlay by its tags. The director is
	 * resumed first because backMenu only builds its dialog when the director is not paused.
	 */
	public void exitSure(Object sender) {
		this.removeChildByTag(menuTag, false);
		this.removeChildByTag(colorTag, false);
		this.removeChildByTag(pauseTag, false);
		// Must come before backMenu, which reads getIsPaused and does nothing while the director
		// is paused.
		CCDirector.sharedDirector().resume();
		backMenu();
		CCDirector.sharedDirector().pause();
	}

	/**
	 * Leaves the level: clears the stored "exit" flag, resumes the director, swaps to the menu
	 * music, and pops this scene. When back is set, the same write and resume happen first and
	 * back is cleared.
	 */
	public void exit(Object sender) {
		if (back) {
			SharedPreferences shared = CCDirector.sharedDirector()
					.getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			CCDirector.sharedDirector().resume();
			exiting = true;
			back = false;
		}

		// exiting stops update from re-pausing the director while the pop transition runs.
		exiting = true;
		SharedPreferences shared = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		try {
			Context context = CCDirector.sharedDirector().getActivity();
			if (music) {
				SoundEngine.sharedEngine().realesSound(R.raw.levels);
				SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
			}
			// Survival is a one-run mode, so its stored flag is cleared on leaving.
			if (survival){
				editor.putBoolean("survival", false);
				editor.commit();
			}
			// An ArrayIndexOutOfBoundsException during the music swap or the pop is printed and
			// otherwise ignored.
			CCDirector.sharedDirector().popSceneWithTransition(0.15f);

		} catch (ArrayIndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Clears the "exit" flag and resumes, since the director may be paused by the pause menu, then
	 * replaces the scene with a fresh one built from preferences again.
	 */
	public void restartLevel(Object sender) {
		paused = false;
		SharedPreferences shared = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		// The new layer starts at score, life and wave 1 again.
		CCDirector.sharedDirector().replaceScene(scene());
	}

	/**
	 * Completion-menu action: clears the "exit" flag and slides in GameLayer10's scene, replacing
	 * this one.
	 */
	public void nextLevel(Object sender) {

		SharedPreferences shared = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();

		// The next scene is built before the transition starts.
		CCScene scene = GameLayer10.scene();

		CCDirector.sharedDirector().replaceScene(
				CCSlideInRTransition.transition(0.2f, scene));

	}

	/**
	 * Starts the next wave immediately, applying the same hit point scaling that timer applies on
	 * its tenth tick.
	 */
	public void timerSkip(Object sender) {
		Log.d("TAG", "timerSkip");

		// Counted exactly as in timer, so a skipped countdown still advances the survival count.
		survivalWave++;
		if (gameStarted) {
			aztHP *= plusHP;
			coyHP *= plusHP;
			coyBlackHP *= plusHP;
			gaBlueHP *= plusHP;
			gaEscHP *= plusHP;
			atlHP *= plusHP;
		}
		gameStarted = true;

		unschedule("timer");
		// If timer has already reached 10, timer itself scheduled gameLogic, so it is not
		// scheduled a second time here.
		if (timer != 10) {
			schedule("gameLogic", 1.0f);
		}
		waitTime = 10;
		timeNextWave.setString("" + waitTime);
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);

	}

	/**
	 * Confirm-leave dialog, built only when the director is not already paused. The check item
	 * calls exit; the other item calls doubleSpeed, whose paused branch removes the overlay and
	 * resumes.
	 */
	public void backMenu() {
		paused = CCDirector.sharedDirector().getIsPaused();
		// The speed and skip buttons are disabled while the dialog is up; doubleSpeed re-enables
		// them.
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		// Guard against stacking a second overlay over an existing pause.
		if (paused == false) {
			CCColorLayer l = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			l.setOpacity(100);
			addChild(l, 1000000000, colorTag);

			if (english) {

				CCSprite pause = CCSprite.sprite("aus.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);

			}

			else if (spanish) {
				CCSprite pause = CCSprite.sprite("seguro.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}
			// Overlay children use tags menuTag, colorTag and pauseTag so that doubleSpeed and
			// exitSure can remove them by tag.
			CCSprite btnExitt = CCSprite.sprite("btnexitpause.png");
			CCSprite btnPlayy = CCSprite.sprite("check.png");
			// The exit-image item is wired to doubleSpeed, which acts as "cancel" while paused.
			CCMenuItemSprite btnExit = CCMenuItemSprite.item(btnExitt,
					btnExitt, this, "doubleSpeed");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(btnPlayy,
					btnPlayy, this, "exit");

			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);

			CCMenuItem i[] = { btnPlay, btnExit };
			CCMenu menu = CCMenu.menu(i);
			menu.alignItemsHorizontally(35f * scaleX);

			menu.setPosition(windowSize.width / 2, windowSize.height / 2
					- (btnPlay.getContentSize().height / 2.5f) * scaleY);

			this.addChild(menu, 1000000002, menuTag);
			paused = true;
			CCDirector.sharedDirector().pause();
		}

	}

	/**
	 * Flips the music flag, pauses or resumes the sound engine to match, and persists the flag so
	 * later levels start with the same choice.
	 */
	public void toggleSound(Object sender) {
		if (music == false) {
			SoundEngine.sharedEngine().resumeSound();
			music = true;
			SharedPreferences shared = CCDirector.sharedDirector().getActivity()
					.getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("music", music);
			editor.commit();
		}

		else if (music == true) {
			SoundEngine.sharedEngine().pauseSound();
			music = false;
			SharedPreferences shared = CCDirector.sharedDirector().getActivity()
					.getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("music", music);
			editor.commit();
		}

	}

	/**
	 * Pause button: builds the pause menu, then disables the speed and skip buttons until
	 * doubleSpeed resumes.
	 */
	public void pause(Object sender) {
		pauseMenu();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
	}

	/**
	 * Pause overlay with play, restart, sound toggle and exit items; it does nothing if the
	 * director is already paused.
	 */
	public void pauseMenu() {
		// Re-reading the director state means repeated calls from update add no second overlay.
		paused = CCDirector.sharedDirector().getIsPaused();
		if (paused == false) {
			CCColorLayer l = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			l.setOpacity(100);
			addChild(l, 1000000000, colorTag);

			if (english) {
				CCSprite pause = CCSprite.sprite("menupause.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}

			else if (spanish) {
				CCSprite pause = CCSprite.sprite("pausa.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}

			CCSprite btnExitt = CCSprite.sprite("btnexitpause.png");
			CCSprite btnPlayy = CCSprite.sprite("btnplaypause.png");
			CCSprite btnRestartt = CCSprite.sprite("btnrestart.png");
			CCSprite btnSoundd = CCSprite.sprite("btnsound.png");
			CCSprite btnSoundOff = CCSprite.sprite("btnsoundoff.png");
			CCMenuItemSprite btnExit = CCMenuItemSprite.item(btnExitt,
					btnExitt, this, "exitSure");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(btnPlayy,
					btnPlayy, this, "doubleSpeed");
			CCMenuItemSprite btnRestart = CCMenuItemSprite.item(btnRestartt,
					btnRestartt, this, "restartLevel");
			CCMenuItemSprite btnSound1 = CCMenuItemSprite.item(btnSoundd,
					btnSoundd, this, "toggleSound");
			CCMenuItemSprite btnSound2 = CCMenuItemSprite.item(btnSoundOff,
					btnSoundOff, this, "toggleSound");

			// The sound toggle lists the item for the current state first, so the toggle opens
			// showing on when music is on and off when it is off.
			CCMenuItem tog[];
			if (music) {
				tog = new CCMenuItemSprite[] { btnSound1, btnSound2 };
			} else {
				tog = new CCMenuItemSprite[] { btnSound2, btnSound1 };
			}

			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);
			btnRestart.setScaleX(scaleX);
			btnRestart.setScaleY(scaleY);
			// Both sound images call toggleSound, and the toggle wraps them with the same
			// selector.
			CCMenuItemToggle btnSound = CCMenuItemToggle.item(this,
					"toggleSound", tog);
			btnSound.setScaleX(scaleX);
			btnSound.setScaleY(scaleY);
			// Order on screen, left to right: play, restart, sound, exit, spaced 5 scaled units
			// apart.
			CCMenuItem i[] = { btnPlay, btnRestart, btnSound, btnExit };
			CCMenu menu = CCMenu.menu(i);
			menu.alignItemsHorizontally(5f * scaleX);

			menu.setPosition(windowSize.width / 2, windowSize.height / 2);

			this.addChild(menu, 1000000002, menuTag);
			paused = true;
			CCDirector.sharedDirector().pause();
		}

	}

	/**
	 * Serves two roles. While paused it removes the overlay, resumes and restores the time scale
	 * from the flags; otherwise it cycles the scale from 1 to 2, to 3, and back to 1.
	 */
	public void doubleSpeed(Object sender) {
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		// Clears the stored "exit" flag when this pause was opened because of it, so update does
		// not reopen the menu.
		if (back) {
			SharedPreferences shared = CCDirector.sharedDirector()
					.getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			back = false;
		}

		// Resuming keeps the speed cycle where it was: if x3 was active before the pause, the
		// scale goes back to 3.
		if (paused) {
			this.removeChildByTag(menuTag, false);
			this.removeChildByTag(colorTag, false);
			this.removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused = false;
			if (speedDbl) {
				CCScheduler.sharedScheduler().setTimeScale(2);
			} else if (speedTrp) {
				CCScheduler.sharedScheduler().setTimeScale(3);
			} else if (!speedDbl && !speedTrp) {
				CCScheduler.sharedScheduler().setTimeScale(1);
			}
		} else if (speedDbl == true) {
			// Second step of the cycle: from x2 to x3.
			speedDbl = false;
			speedTrp = true;
			CCScheduler.sharedScheduler().setTimeScale(3);
		} else if (speedDbl == false && speedTrp == false && paused == false)
		{
			// First step: from normal to x2. The paused test always passes here because the paused
			// branch above was not taken.
			speedDbl = true;
			CCScheduler.sharedScheduler().setTimeScale(2);
		} else if (speedTrp) {
			// Third step: from x3 back to normal.
			speedTrp = false;
			CCScheduler.sharedScheduler().setTimeScale(1);
		}
	}

	/**
	 * Builds a looping animated sprite from a horizontal strip of res frames, each w by h, adds
	 * the sheet to this layer and returns the sprite tagged towerTag. The caller must add the
	 * sprite to the sheet.
	 */
	public CCSprite sheetMaker(float w, float h, CCSpriteSheet sheet,
			int towerTag, int res) {
		this.addChild(sheet);

		// frames run forward, then back again without repeating the ends
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		// Forward pass: frames 0 to res-1, each cut at x = i*w.
		for (int i = 0; i < res; i++) {
			frames.add(CCSpriteFrame.frame(sheet.getTexture(),
					CGRect.make(i * w, 0.0f, w, h), CGPoint.ccp(0f, 0f)));
		}

		// Backward pass: frames res-2 down to 1, so the ends are not doubled. With res 8 the loop
		// is 0 to 7 then 6 to 1, 14 frames, about 2.4 s at 0.17 s each.
		for (int i = res - 2; i > 0; i--) {
			frames.add(CCSpriteFrame.frame(sheet.getTexture(),
					CGRect.make(i * w, 0.0f, w, h), CGPoint.ccp(0f, 0f)));
		}

		// 0.17 s per frame for every tower animation built here.
		CCAnimation animation = CCAnimation.animation("charging", 0.17f, frames);
		// The sprite starts on the first cut frame, so its content size is one cell, not the whole
		// strip.
		CCSprite sprite = CCSprite.sprite(frames.get(0));
		CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(
				animation, false));

		sprite.runAction(walkAction);
		sprite.setTag(towerTag);
		return sprite;
	}

	/**
	 * Places a tower at the nearest free tile and charges its price from the active build flag.
	 * When no tile qualifies it sets ocupado and returns the previous player unchanged.
	 */
	public CCSprite createTower(CGPoint location) {

		float dist;
		// Picks the nearest free tile whose origin lies within 50*scaleX of the touch; mDist and tc
		// carry the best match and must hold 999 before the search starts.
		for (int i = 0; i < tiles.size(); i++) {
			dist = CGPoint.ccpDistance(tiles.get(i).origin, location);
			if (dist < mDist && tileOccupied.get(i) == false && dist <= 50*scaleX) {
				mDist = dist;
				tc = i;

			}
		}

		// A tc still at 999 means no candidate was found. For example, a touch at (40, 440) at
		// scale 1 lies about 13.6 from tile 0's centre (30.8, 450), so tile 0 is chosen.
		if (tc < tileOccupied.size()) {
			if (tileOccupied.get(tc) == false) {
				// The prices are pyramid 75, hut 60, estela 90, temple 135 and tower 100. The
				// callers only reach this method when score covers the price, so score stays at
				// zero or above.
				if (piramide) {
					score -= 75;
					scoreLabel.setString("" + score);
					CGSize windowSize = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("piramide1.png");
					player.setTag(1000);
				}

				else if (hut) {
					score -= 60;
					scoreLabel.setString("" + score);
					CGSize windowSize = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("hut1.png");
					player.setTag(2000);
				}
				// Estela towers are animated: a new sheet is created here, and the caller later
				// adds the sprite to it.
				if (estela) {
					score -= 90;
					scoreLabel.setString("" + score);
					estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
					// Eight frames of 21x42 with tag 3000, the base freeze tier.
					player = sheetMaker(21, 42, estela1Sheet, 3000, 8);

				}
				if (templo) {
					score -= 135;
					scoreLabel.setString("" + score);
					player = CCSprite.sprite("templo1.png");
					player.setTag(5000);

				}
				if (tower) {
					score -= 100;
					scoreLabel.setString("" + score);
					player = CCSprite.sprite("tower1.png");
					player.setTag(4000);

				}

				// The tile is marked before the sprite is added, and the sprite is placed on the
				// tile centre.
				tileOccupied.set(tc, true);
				CGPoint placeTowerHere = tiles.get(tc).origin;
				player.setPosition(tiles.get(tc).origin);
				// Both search fields go back to their sentinels so the next placement starts a
				// fresh search.
				mDist = 999;
				tc = 999;
			}
		} else {

			// Tells ccTouchesEnded to skip registering the tower; the mode flag still selects the
			// drop branch.
			ocupado = true;
		}

		// Makes ccTouchesEnded reset the preview tint to white on the next release.
		createDelete = true;
		return player;
	}

	/**
	 * Pyramid shooter, scheduled every 0.65 s once the first pyramid is built. Each pyramid fires
	 * at the first enemy in spawn order that is within range, at most one shot per tick.
	 */
	public void shootPiramide(float dt) {
		
		for (int i = 0; i < _towers.size(); i++) {
			CCSprite tower = _towers.get(i);
			int tag = tower.getTag();
			// Tags 1000 to 1003 are the four pyramid tiers; the first two share grayball1 and the
			// last two grayball2.
			if (tag <= 1003 && tag >= 1000) {
				if (tag == 1000 || tag == 1001) {
					projectile = CCSprite.sprite("grayball1.png");
					
				} else if (tag == 1002 || tag == 1003) {
					projectile = CCSprite.sprite("grayball2.png");
					
				}
				// The range sprite sits at the tower's position, and half its image width times
				// scaleX is the firing radius.
				CCSprite towerRange = _towerRanges.get(i);
				projectile.setTag(tag);
				// Written to the shared distance field before the target scan.
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int j = 0; j < _targets.size(); j++) {
					CCSprite target = _targets.get(j);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					// Targets are tried in _targets order, which is spawn order, so the oldest
					// enemy in range is hit first.
					if (currDist <= distance) {
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower
								.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						// The flight time is 480/3000, or 0.16 s, whatever the distance, so far
						// shots travel faster. The same arithmetic is used by every tower type.
						float velocity = 480 / 1.f;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);

						// The projectile and its target are appended at the same index, and
						// shootMoveFinished pairs them by that index when the shot lands.
						_projectiles.add(projectile);
						shootTarget.add(target);

						this.addChild(projectile);
						projectile.setVisible(true);
						// The projectile carries the tower's tag, and lowerHealth uses that tag to
						// pick damage and effects.
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000f, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						// One shot per tower per tick.
						break;

					}
				}
			}

		}

	}

	
	/**
	 * Hut shooter for tags 2000 to 2003, scheduled every 0.39 s after the first hut; it works like
	 * the pyramid shooter, with yellow balls.
	 */
	public void shootHut(float dt) {
		
		for (int i = 0; i < _towers.size(); i++) {
			CCSprite tower = _towers.get(i);
			int tag = tower.getTag();
			if (tag >= 2000 && tag <= 2003) {
				if (tag == 2000 || tag == 2001) {
					projectile = CCSprite.sprite("yellowball1.png");
					
				} else if (tag == 2002 || tag == 2003) {
					projectile = CCSprite.sprite("yellowball2.png");
					
				}
				CCSprite towerRange = _towerRanges.get(i);
				projectile.setTag(tag);
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int j = 0; j < _targets.size(); j++) {
					CCSprite target = _targets.get(j);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					if (currDist <= distance) {
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower
								.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480 / 1.f;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);

						_projectiles.add(projectile);
						shootTarget.add(target);

						this.addChild(projectile);
						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000f, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						break;

					}
				}
			}

		}

	}

//---------------------Magical tower calls-------------------------------------------------

    public void shootEstela(float dt) {
        // Freeze shooter for tags 3000 to 3003, every 0.55 s; its hits slow enemies instead of
        // damaging them.
        for (int p = 0; p < _towers.size(); p++) {

            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange = _towerRanges.get(p);

            // The projectile is only replaced for estela tags; towers of other types fall through
            // the tag check below untouched.
            if(towerTag == 3000 || towerTag == 3001){
                projectile = CCSprite.sprite("blueball1.png");
            }
            else if(towerTag == 3002 || towerTag == 3003){
                projectile = CCSprite.sprite("blueball2.png");
            }

            if(towerTag >= 3000 && towerTag <= 3003){

                projectile.setTag(towerTag);

                distance = (towerRange.getContentSize().width*scaleX)/2.0f;

                for (int t = 0; t < _targets.size(); t++) {

                    CCSprite target = _targets.get(t);

                    // Enemies whose slowed walk animation is already running are skipped, so
                    // freeze towers move on to unfrozen enemies. An enemy hit within the last
                    // second is not flagged yet and may be hit again.
                    boolean freezed = boolDelayed.get(t);
                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

                    if (currDist <= distance && !freezed){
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

                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }
//--------------------Fire tower calls--------------------------------------------------------
    public void shootTorre(float dt) {
        // Fire-tower shooter for tags 4000 to 4003, scheduled every 0.78 s; its hits can poison,
        // as decided in lowerHealth.
        for (int p = 0; p < _towers.size(); p++) {

            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange = _towerRanges.get(p);

            if(towerTag >= 4000 && towerTag <= 4003){

                if(towerTag == 4000 || towerTag == 4001){
                    projectile = CCSprite.sprite("redball1.png");
                }
                else if(towerTag == 4002 || towerTag == 4003){
                    projectile = CCSprite.sprite("redball2.png");
                }

                projectile.setTag(towerTag);

                distance = (towerRange.getContentSize().width*scaleX)/2.0f;

                for (int t = 0; t < _targets.size(); t++) {

                    CCSprite target = _targets.get(t);

                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

                    if (currDist <= distance){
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

                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }
    //--------------------Old Temple tower calls--------------------------------------------------------
    public void shootTemplo(float dt) {
        // Temple shooter for tags 5000 to 5003, scheduled every 1.04 s; its hits splash onto
        // nearby enemies, in lowerHealth and shootMoveFinished.
        for (int p = 0; p < _towers.size(); p++) {

            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange = _towerRanges.get(p);

            if(towerTag >= 5000 && towerTag <= 5003){

                if(towerTag == 5000 || towerTag == 5001){
                    projectile = CCSprite.sprite("temploball1.png");
                }
                else if(towerTag == 5002 || towerTag == 5003){
                    projectile = CCSprite.sprite("temploball2.png");
                }

                projectile.setTag(towerTag);

                distance = (towerRange.getContentSize().width*scaleX)/2.0f;

                for (int t = 0; t < _targets.size(); t++) {

                    CCSprite target = _targets.get(t);

                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

                    if (currDist <= distance){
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

                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }


	//----------------------Game logic--------------------------------------------------------
    public void gameLogic(float dt) {

        // Spawning runs while holding the layer's monitor, so it cannot interleave with other code
        // that synchronizes on this layer.
        synchronized (this) {
            addTarget();
            return;
        }
    }

    /**
     * Picks the spawn plan from the survival flag read at construction.
     */
    protected void addTarget() {
        if (survival == false)
            waves();

        else if (survival == true)
            survival();
    }

    /**
     * Survival spawner: one random enemy at base scale per call. update stops the spawning after
     * 20 enemies in each survival wave.
     */
    public void survival(){

        // A random integer from 0 to 55 decides the type: 23 values give azteca, 10 coyote, 8 blue
        // eagle, 7 shield eagle, 5 black coyote and 3 atlante.
        int random = (int) Math.floor(Math.random() * 56);

        if(random <= 22){
            azteca(1.0f);
        }
        else if(random <= 32 && random > 22){
            coyote(1.0f);
        }
        else if(random > 32 && random <= 40){
            gAguilaAzul(1.0f);
        }
        else if(random > 40 && random <= 47){
            gAguilaEscudo(1.0f);
        }
        else if(random > 47 && random <= 52){
            coyoteNegro(1.0f);
        }
        else{
            atlante(1.0f);
        }

        // The label shows how many survival waves have started.
        waveLabel.setVisible(true);
        waveText.setVisible(true);
        waveLabel.setString(""+survivalWave);
    }

    /**
     * Wave table: a branch runs only while waveEnemy is inside its band of 20 and update has set
     * that wave's flag from defeated. If the current band is spent before the wave is cleared, no
     * branch matches and ticks spawn nothing until the next countdown.
     */
    public void waves(){
        // Example: with waveEnemy at 25 and defeated at 22, wave 2 spawns a coyote; with waveEnemy
        // at 40 and defeated at 35, nothing spawns.
        if (waveEnemy < 20 && wave1 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            coyote(1.0f);
        }
        else if (waveEnemy >= 20 && waveEnemy < 40 && wave2 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("2/14");
            coyote(1.1f);
        }
        else if (waveEnemy >= 40 && waveEnemy < 60 && wave3 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("3/14");
            wave3();
        }
        else if (waveEnemy >= 60 && waveEnemy < 80 && wave4 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("4/14");
            wave4();
        }
        else if (waveEnemy >= 80 && waveEnemy < 100 && wave5 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("5/14");
            wave5();
        }
        else if (waveEnemy >= 100 && waveEnemy < 120 && wave6 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("6/14");
            wave6();
        }
        else if (waveEnemy >= 120 && waveEnemy < 140 && wave7 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("7/14");
            wave7();
        }
        else if (waveEnemy >= 140 && waveEnemy < 160 && wave8 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("8/14");
            wave8();
        }
        else if (waveEnemy >= 160 && waveEnemy < 180 && wave9 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("9/14");
            wave9();
        }
        else if (waveEnemy >= 180 && waveEnemy < 200 && wave10 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("10/14");
            wave10();
        }
        else if (waveEnemy >= 200 && waveEnemy < 220 && wave11 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("11/14");
            wave11();
        }
        else if (waveEnemy >= 220 && waveEnemy < 240 && wave12 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("12/14");
            gAguilaEscudo(1.3f);
        }
        else if (waveEnemy >= 240 && waveEnemy < 260 && wave13 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("13/14");
            atlante(1.2f);
        }
        else if (waveEnemy >= 260 && waveEnemy < 261 && wave14 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("14/14");
            atlantote(2.0f);

        }
    }

    /**
     * Attaches a health bar, its border and hidden poison and freeze icons to a freshly spawned
     * enemy, appending each at the enemy's index. It must be called once per spawn, after the
     * enemy is in _targets.
     */
    public void registerEnemy(CCSprite target, float scale){
        //Custom progress bar

        CCSprite borderHp = CCSprite.sprite("borderhp.png");
        // The bar starts full; lowerHealth lowers it in proportion to the hit points lost.
        CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
        healthBar.setType(2);
        healthBar.setPercentage(100);

        CGPoint hPos = target.getPosition();
        healthBar.setPosition(hPos);
        healthBar.setScaleX(scaleX*scale);
        healthBar.setScaleY(scaleY);

        borderHp.setPosition(hPos);
        borderHp.setScaleX(scaleX*scale);
        borderHp.setScaleY(scaleY);

        // Bars share the enemy's z order, so an earlier enemy's bar draws above a later enemy.
        addChild(borderHp,orderOut);
        addChild(healthBar,orderOut);
        healthBars.add(healthBar);
        borderBars.add(borderHp);

        //Custom status addons

        CCSprite poison = CCSprite.sprite("pois.png");
        // The icons start hidden; lowerHealth shows them, and the tickers hide them again when the
        // effect ends.
        poison.setScaleX(scaleX);
        poison.setScaleY(scaleY);
        poison.setVisible(false);
        poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height*scaleY);
        addChild(poison,orderOut);
        poisonStatus.add(poison);

        CCSprite freeze = CCSprite.sprite("cong.png");
        freeze.setScaleX(scaleX);
        freeze.setScaleY(scaleY);
        freeze.setVisible(false);
        freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height*scaleY);
        addChild(freeze,orderOut);
        freezeStatus.add(freeze);

        // Later spawns draw beneath this one, and waveEnemy moves waves() toward the next band.
        orderOut--;
        waveEnemy++;
    }
//-----------------------Azteca enemy with animation step------------------------------------------------
    public void azteca(float scale){
        // Each enemy gets its own sheet, added at the current z order, so it can later be removed
        // as a unit through _targetsSheets.
        azt = CCSpriteSheet.spriteSheet("azteca.png");
        addChild(azt,orderOut);
        // Status flags are appended before the other per-enemy lists, and every append in this
        // method must happen once per spawn to keep indices aligned.
        boolDelayed.add(false);
        boolPoisoned.add(false);
        actualDuration = 1.3f;

        // Walk frames are cut once and then reused by every later azteca and by spriteDelayer when
        // it rebuilds the animation.
        if(f1filled == false){
            int x;
            for (x = 0; x < 5; x++) {
                frames1.add(CCSpriteFrame.frame(azt.getTexture(), CGRect.make(x*28.4f, 0, 28.4f, 36), CGPoint.ccp(0,0)));
            }
            for (x = 4; x >= 0; x--) {
                frames1.add(CCSpriteFrame.frame(azt.getTexture(), CGRect.make(x*28.4f, 0, 28.4f, 36), CGPoint.ccp(0,0)));
            }
            f1filled = true;
        }

        // Five frames forward and back make 10 frames at 0.0455 s each, about 0.46 s per stride
        // cycle.
        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames1);

        CCSprite target = CCSprite.sprite(frames1.get(0));

         walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction1);

        target.runAction(walkAction1);

        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float width = winSize.width;
        // Enemies spawn just past the right edge, at the height of tile 3, the row the path starts
        // on.
        CGPoint pos = CGPoint.ccp((target.getContentSize().width/2)*scaleX + width, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);


        azt.addChild(target);
        // Tag 102 marks this type: a kill gives 6 score, an escape costs 1 life, and spriteDelayer
        // chooses frames1 for it.
        target.setTag(102);
        // The sheet, sprite and hit points are appended in the same call, so all three share the
        // new index.
        _targetsSheets.add(azt);
        _targets.add(target);
        targetHP.add(aztHP);

        // initializeStep appends to speeds, so it has to run once per spawn, like the other
        // appends.
        initializeStep(target);
        registerEnemy(target,scale);
    }
//-----------------------Blue eagle enemy with animation step------------------------------------------------
    public void gAguilaAzul(float scale){
        // Blue eagle: 29x38 frames, tag 122; a kill gives 15 score and an escape costs 1 life.
        gAA = CCSpriteSheet.spriteSheet("blue.png");
        addChild(gAA,orderOut);
        boolDelayed.add(false);
        boolPoisoned.add(false);
        actualDuration = 1.3f;

        if(f2filled == false){
            int x;
            for (x = 0; x < 5; x++) {
                frames2.add(CCSpriteFrame.frame(gAA.getTexture(), CGRect.make(x*29, 0, 29, 38), CGPoint.ccp(0,0)));
            }
            for (x = 4; x >= 0; x--) {
                frames2.add(CCSpriteFrame.frame(gAA.getTexture(), CGRect.make(x*29, 0, 29, 38), CGPoint.ccp(0,0)));
            }
            f2filled = true;
        }

        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);

        CCSprite target = CCSprite.sprite(frames2.get(0));

        walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction2);

        target.runAction(walkAction2);

        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float width = winSize.width;
        CGPoint pos = CGPoint.ccp((target.getContentSize().width/2)*scaleX + width, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);


        gAA.addChild(target);
        // Tag 122 maps to frames2 in spriteDelayer.
        target.setTag(122);
        _targetsSheets.add(gAA);
        _targets.add(target);
        targetHP.add(gaBlueHP);

        initializeStep(target);
        registerEnemy(target,scale);
    }
//-----------------------Shield Eagle enemy with animation step------------------------------------------------
    public void gAguilaEscudo(float scale){
        // Shield eagle: tag 124, worth 18 score; an escape costs 3 life.
        gAE = CCSpriteSheet.spriteSheet("bluesh.png");
        addChild(gAE,orderOut);
        boolDelayed.add(false);
        boolPoisoned.add(false);
        actualDuration = 1.3f;

        if(f7filled == false){
            int x;
            for (x = 0; x < 5; x++) {
                frames7.add(CCSpriteFrame.frame(gAE.getTexture(), CGRect.make(x*29, 0, 29, 38), CGPoint.ccp(0,0)));
            }
            for (x = 4; x >= 0; x--) {
                frames7.add(CCSpriteFrame.frame(gAE.getTexture(), CGRect.make(x*29, 0, 29, 38), CGPoint.ccp(0,0)));
            }
            f7filled = true;
        }

        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames7);

        CCSprite target = CCSprite.sprite(frames7.get(0));

        walkAction7 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction7);

        target.runAction(walkAction7);

        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float width = winSize.width;
        CGPoint pos = CGPoint.ccp((target.getContentSize().width/2)*scaleX + width, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);


        gAE.addChild(target);
        target.setTag(124);
        _targetsSheets.add(gAE);
        _targets.add(target);
        targetHP.add(gaEscHP);

        initializeStep(target);
        registerEnemy(target,scale);
    }
//-----------------------Atlante enemy with animation step------------------------------------------------
    public void atlante(float scale){
        // Atlante: four frames of 23.75x38, played forward and back as 8 frames; tag 126, worth 24
        // score, and an escape costs 3 life.
        atlnte = CCSpriteSheet.spriteSheet("atlante.png");
        addChild(atlnte,orderOut);
        boolDelayed.add(false);
        boolPoisoned.add(false);
        actualDuration = 1.3f;

        if(f5filled == false){
            int x;
            // Four frames here, where the azteca and eagles use five.
            for (x = 0; x < 4; x++) {
                frames5.add(CCSpriteFrame.frame(atlnte.getTexture(), CGRect.make(x*23.75f, 0, 23.75f, 38), CGPoint.ccp(0,0)));
            }
            for (x = 3; x >= 0; x--) {
                frames5.add(CCSpriteFrame.frame(atlnte.getTexture(), CGRect.make(x*23.75f, 0, 23.75f, 38), CGPoint.ccp(0,0)));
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
        CGPoint pos = CGPoint.ccp((target.getContentSize().width/2)*scaleX + width, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);


        atlnte.addChild(target);
        // Tag 126 maps to frames5 in spriteDelayer.
        target.setTag(126);
        _targetsSheets.add(atlnte);
        _targets.add(target);
        targetHP.add(atlHP);

        initializeStep(target);
        registerEnemy(target, scale);
    }

//---------------Waves mode-----------------------------------------------------------------------------

    public void wave3(){
        // counter runs from 1 to 20 within a wave and is reset to 1 when the wave is cleared:
        // calls 1 to 10 spawn coyotes, and 11 to 20 blue eagles.
        if(counter < 11)
            coyote(1.2f);
        else
            gAguilaAzul(1.0f);

        counter++;
    }

    public void wave4(){
        // Five coyotes, then fifteen blue eagles.
        if(counter < 6)
            coyote(1.3f);
        else
            gAguilaAzul(1.1f);

        counter++;
    }

    public void wave5(){
        // Ten coyotes at a wider bar scale, then ten black coyotes.
        if(counter < 11)
            coyote(1.4f);
        else
            coyoteNegro(1.0f);

        counter++;
    }

    public void wave6(){
        // Five coyotes, five black coyotes, then ten blue eagles.
        if(counter < 6)
            coyote(1.5f);
        else if(counter < 11)
            coyoteNegro(1.1f);
        else
            gAguilaAzul(1.2f);

        counter++;
    }

    public void wave7(){
        // Ten blue eagles, then ten black coyotes.
        if(counter < 11)
            gAguilaAzul(1.3f);
        else
            coyoteNegro(1.2f);

        counter++;
    }

    public void wave8(){
        // Calls 1 to 8 spawn black coyotes, 9 to 18 blue eagles, and 19 and 20 atlantes.
        if(counter < 9)
            coyoteNegro(1.3f);
        else if(counter < 19)
            gAguilaAzul(1.4f);
        else
            atlante(1.0f);


        counter++;
    }

    public void wave9(){
        // Ten black coyotes, then ten shield eagles.
        if(counter < 11)
            coyoteNegro(1.3f);
        else
            gAguilaEscudo(1.0f);

        counter++;
    }

    public void wave10(){
        // Ten blue eagles, then ten shield eagles.
        if(counter < 11)
            gAguilaAzul(1.5f);
        else
            gAguilaEscudo(1.1f);

        counter++;
    }

    public void wave11(){
        // Five black coyotes, ten shield eagles (calls 6 to 15), then five atlantes.
        if(counter < 6)
            coyoteNegro(1.5f);
        else if(counter < 16)
            gAguilaEscudo(1.2f);
        else
            atlante(1.1f);

        counter++;
    }

	/**
	 * Spawns the boss of wave 14: tag 127, 37.75x62 frames, starting with bossHP. The delta
	 * argument only widens its health bar.
	 */
	public void atlantote(float delta) {
		atlntote = CCSpriteSheet.spriteSheet("boss9.png");
		addChild(atlntote, orderOut);

		// Slows every path leg to multiples of 2.0 s. Because the field is shared, other enemies
		// still walking get the slower legs too.
		actualDuration = 2.0f;
		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (f3filled == false) {
			for (int x = 0; x < 4; x++) {
				frames3.add(CCSpriteFrame.frame(atlntote.getTexture(), CGRect
						.make(x * 37.75f, 0, 37.75f, 62), CGPoint.ccp(0, 0)));
			}

			for (int x = 3; x >= 0; x--) {
				frames3.add(CCSpriteFrame.frame(atlntote.getTexture(), CGRect
						.make(x * 37.75f, 0, 37.75f, 62), CGPoint.ccp(0, 0)));
			}
			f3filled = true;
		}

		// 0.1 s per frame, slower than the 0.0455 s used by the smaller enemies.
		CCAnimation move = CCAnimation.animation("running", 0.1f, frames3);
		CCSprite target = CCSprite.sprite(frames3.get(0));
		walkAction3 = CCRepeatForever.action(CCAnimate.action(move, false));

		wActions.add(walkAction3);
		target.runAction(walkAction3);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float actualX = winSize.width;

		final CGPoint spawnPoint = CGPoint.ccp(actualX
				+ target.getContentSize().width / 2 * scaleX, tiles.get(3).origin.y);

		target.setPosition(spawnPoint);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		atlntote.addChild(target);
		target.setTag(127);
		_targetsSheets.add(atlntote);
		_targets.add(target);

		// Tag 127 has no entry in the score tables, so killing the boss adds nothing to score.
		targetHP.add(bossHP);

		this.initializeStep(target);
		// The wider bar comes from the delta argument (2.0 from waves()).
		this.registerEnemy(target, delta);
	}

	/**
	 * Coyote: 53x35 frames, tag 113, worth 12 score; an escape costs 1 life. It leaves
	 * actualDuration at whatever the last spawn set.
	 */
	public void coyote(float delta) {
		coy = CCSpriteSheet.spriteSheet("coyote.png");
		addChild(coy, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		// Cut once into frames4, four forward and four back.
		if (f4filled == false) {
			for (int x = 0; x < 4; x++) {
				frames4.add(CCSpriteFrame.frame(coy.getTexture(), CGRect
						.make(x * 53.f, 0, 53.f, 35.f), CGPoint.ccp(0, 0)));
			}
			for (int x = 3; x >= 0; x--) {
				frames4.add(CCSpriteFrame.frame(coy.getTexture(), CGRect
						.make(x * 53.f, 0, 53.f, 35.f), CGPoint.ccp(0, 0)));
			}
			f4filled = true;
		}

		CCAnimation move = CCAnimation.animation("running", 0.0455f,
				frames4);
		CCSprite target = CCSprite.sprite(frames4.get(0));
		walkAction4 = CCRepeatForever.action(CCAnimate.action(move, false));

		wActions.add(walkAction4);
		target.runAction(walkAction4);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float actualX = winSize.width;

		final CGPoint spawnPoint = CGPoint.ccp(actualX
				+ target.getContentSize().width / 2 * scaleX, tiles.get(3).origin.y);

		target.setPosition(spawnPoint);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		coy.addChild(target);
		// Tag 113 maps to frames4 in spriteDelayer.
		target.setTag(113);
		_targetsSheets.add(coy);
		_targets.add(target);

		targetHP.add(coyHP);

		this.initializeStep(target);
		this.registerEnemy(target, delta);
	}

	/**
	 * Black coyote: same frame layout from its own image, tag 125, worth 15 score; an escape costs
	 * 1 life.
	 */
	public void coyoteNegro(float delta) {
		coyN = CCSpriteSheet.spriteSheet("coyoteblack.png");
		addChild(coyN, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (f6filled == false) {
			for (int x = 0; x < 4; x++) {
				frames6.add(CCSpriteFrame.frame(coyN.getTexture(), CGRect
						.make(x * 53.f, 0, 53.f, 35.f), CGPoint.ccp(0, 0)));
			}
			for (int x = 3; x >= 0; x--) {
				frames6.add(CCSpriteFrame.frame(coyN.getTexture(), CGRect
						.make(x * 53.f, 0, 53.f, 35.f), CGPoint.ccp(0, 0)));
			}
			f6filled = true;
		}

		CCAnimation move = CCAnimation.animation("running", 0.0455f,
				frames6);
		CCSprite target = CCSprite.sprite(frames6.get(0));
		walkAction6 = CCRepeatForever.action(CCAnimate.action(move, false));

		wActions.add(walkAction6);
		target.runAction(walkAction6);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float actualX = winSize.width;

		final CGPoint spawnPoint = CGPoint.ccp(actualX
				+ target.getContentSize().width / 2 * scaleX, tiles.get(3).origin.y);

		target.setPosition(spawnPoint);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		coyN.addChild(target);
		// Tag 125 maps to frames6 in spriteDelayer.
		target.setTag(125);
		_targetsSheets.add(coyN);
		_targets.add(target);

		targetHP.add(coyBlackHP);

		this.initializeStep(target);
		this.registerEnemy(target, delta);
	}

	/**
	 * Starts the first path leg, from the spawn point to tile 80 (column 12, row 3), then chains
	 * to firstStep. The legs add up to 18 times actualDuration on either branch, 23.4 s at 1.3 s
	 * and speed 1.
	 */
	public void initializeStep(CCSprite target) {

		// The first leg takes 2 units, 2.6 s at the usual 1.3 s base.
		actionMove = CCMoveTo.action(actualDuration * 2, tiles.get(80).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		// The leg is wrapped in CCSpeed so that freezes can change its rate; the wrapper is
		// appended to speeds at the enemy's index.
		speed = CCSpeed.action(actions, 1.0f);
		speed.setTag(actionMoveTag);

		// This append keeps speeds aligned with _targets and must happen once per spawn.
		speeds.add(speed);

		target.runAction(speed);
	}

	/**
	 * Second leg, up one row to tile 79, in 1 unit. Like every step below, it relies on the sender
	 * still being in _targets.
	 */
	public void firstStep(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration, tiles.get(79).origin);
		actionMoveDone = CCCallFuncN.action(this, "secondStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		// The running wrapper is found through the enemy's index, because that index can shift
		// when earlier enemies are removed.
		CCSpeed speed = speeds.get(_targets.indexOf(target));

		// Copying the old factor keeps a freeze slowdown in effect across the change of leg: a
		// frozen enemy at 0.6 starts the new leg at 0.6.
		speed = CCSpeed.action(actions, speed.getSpeed());

		// The new wrapper replaces the old one so that the tickers adjust the action that is
		// actually running.
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	/**
	 * Third leg, left along row 2 to tile 51 (column 8), in 4 units; then one of two branches is
	 * picked at random.
	 */
	public void secondStep(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration * 4, tiles.get(51).origin);
		// The result is 0 or 1 with equal odds, picking thirdStepA or thirdStepB.
		int rand = (int) Math.floor(Math.random() * 2);

		if (rand == 0) {
			actionMoveDone = CCCallFuncN.action(this, "thirdStepA");
		} else if (rand == 1) {
			actionMoveDone = CCCallFuncN.action(this, "thirdStepB");
		}
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	/**
	 * Branch A goes up one row to tile 50 in 1 unit, then to forthStepA.
	 */
	public void thirdStepA(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration, tiles.get(50).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	/**
	 * Branch B goes down two rows to tile 53 in 2 units, then to forthStepB.
	 */
	public void thirdStepB(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration * 2, tiles.get(53).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	/**
	 * Branch A runs left along row 1 to tile 8 (column 2) in 6 units.
	 */
	public void forthStepA(Object sender) {

		CCSprite target = (CCSprite) sender;

		// The longest leg, 7.8 s at the base 1.3 s.
		actionMove = CCMoveTo.action(actualDuration * 6, tiles.get(8).origin);
		actionMoveDone = CCCallFuncN.action(this, "fifthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	/**
	 * Branch B runs left along row 4 to tile 11 (column 2) in 6 units.
	 */
	public void forthStepB(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration * 6, tiles.get(11).origin);
		actionMoveDone = CCCallFuncN.action(this, "fifthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	/**
	 * Branch A goes down two rows to tile 10 in 2 units; both branches rejoin at sixthStep. Branch
	 * A totals 2+1+4+1+6+2, and branch B 2+1+4+2+6+1, so both arrive after the same 16 units.
	 */
	public void fifthStepA(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration * 2, tiles.get(10).origin);
		actionMoveDone = CCCallFuncN.action(this, "sixthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	/**
	 * Branch B goes up one row to tile 10 in 1 unit.
	 */
	public void fifthStepB(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo
				.action(actualDuration, tiles.get(10).origin);
		actionMoveDone = CCCallFuncN.action(this, "sixthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	/**
	 * Left one column to tile 3, the spawn row, in 1 unit.
	 */
	public void sixthStep(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo
				.action(actualDuration, tiles.get(3).origin);
		actionMoveDone = CCCallFuncN.action(this, "seventhStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	/**
	 * Final leg, off the left edge by half the sprite's width, then spriteMoveFinished counts the
	 * escape.
	 */
	public void seventhStep(Object sender) {

		CCSprite target = (CCSprite) sender;

		// Stops half a scaled width past x = 0, so the sprite is fully off screen before it is
		// removed.
		actionMove = CCMoveTo.action(actualDuration, CGPoint.ccp(-target
				.getContentSize().width / 2 * scaleX, tiles.get(3).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	/**
	 * An enemy has walked off the left edge. Every trace of it is removed, life drops by a
	 * tag-based amount, and the escape counts toward defeated just like a kill.
	 */
	public void spriteMoveFinished(Object sender) {
		CCSprite sprite = (CCSprite) sender;

		// The index is read once, before any list shrinks, and the same index is used to remove
		// the enemy from every list.
		int index = _targets.indexOf(sprite);

		// Removing the enemy's sheet also detaches the sprite drawn inside it.
		_targetsSheets.get(index).removeFromParentAndCleanup(true);

		removeChild(sprite, false);

		removeChild(healthBars.get(index), false);
		removeChild(borderBars.get(index), false);
		removeChild(poisonStatus.get(index), true);
		removeChild(freezeStatus.get(index), false);

		// The freeze pair is removed together so that currentDelayed and delayer stay aligned; the
		// poison lists are not touched here.
		if(currentDelayed.contains(sprite)) {
			int in = currentDelayed.indexOf(sprite);
			currentDelayed.remove(sprite);
			delayer.remove(in);
		}

		// Every parallel list drops the same index so that later enemies keep matching entries.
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

		// A 50 ms pulse for each escape.
		vibe.vibrate(50);

		int currentTag = sprite.getTag();
		// Of this level's enemy tags, 124 and 126 cost 3 life and the boss (127) costs 20. Tags
		// outside this list, which covers 102, 113, 122 and 125, cost 1.
		if (currentTag == 103 || currentTag == 106 || currentTag == 107 || currentTag == 108 ||
			currentTag == 111 || currentTag == 114 || currentTag == 115 || currentTag == 118 ||
			currentTag == 121 || currentTag == 123 || currentTag == 124 || currentTag == 126 ||
			currentTag == 127 || currentTag == 128 || currentTag == 132 || currentTag == 133 ||
			currentTag == 135) {


			if (currentTag == 103 || currentTag == 106 || currentTag == 108 ||
				currentTag == 111 || currentTag == 115 || currentTag == 118 ||
				currentTag == 121 || currentTag == 123 || currentTag == 127 ||
				currentTag == 128 || currentTag == 132 || currentTag == 135) {
				tagLife -= 20;
				life -= 20;
			} else if (currentTag == 107) {
				tagLife -= 2;
				life -= 2;
			} else if (currentTag == 114 || currentTag == 124 || currentTag == 133) {
				tagLife -= 3;
				life -= 3;
			} else if (currentTag == 126) {
				tagLife -= 3;
				life -= 3;
			}

		} else {
			// Example: with life at 20, a coyote escaping leaves 19, and a shield eagle escaping
			// leaves 17.
			tagLife -= 1;
			life -= 1;
		}
		healthLabel.setString("" + life);

		// Game over. In survival mode the best finished wave count is saved first, then the scene
		// is rebuilt and the game-over scene is pushed on top.
		if (life <= 0) {
			if (survival) {
				SharedPreferences myPrefs = CCDirector.sharedDirector()
						.getActivity()
						.getSharedPreferences("BALAM", Context.MODE_PRIVATE);
				// survivalWave minus 1 is the number of waves fully survived: dying during the
				// fifth wave stores 4 under "s9", but only if that beats the stored value.
				int currWave = myPrefs.getInt("s9", 0);

				if (currWave < survivalWave - 1) {
					SharedPreferences.Editor prefsEditor = myPrefs.edit();
					prefsEditor.putInt("s9", survivalWave - 1);
					prefsEditor.commit();
				}
			}

			healthLabel.setString("0");
			SoundEngine.sharedEngine().pauseSound();
			// restartLevel replaces this scene first, so popping the game-over scene reveals a
			// fresh copy of the level.
			restartLevel(sender);
			CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
		}

		// Escapes count toward wave progress, so a wave ends after its 20 enemies are either
		// killed or escaped.
		defeated++;

		if (!survival) {
			// Every 20th defeat closes a wave: the countdown restarts, counter goes back to 1 for
			// the wave methods, and spawning stops until the countdown ends.
			if (defeated == 20 || defeated == 40 || defeated == 60
					|| defeated == 80 || defeated == 100 || defeated == 120
					|| defeated == 140 || defeated == 160 || defeated == 180
					|| defeated == 200 || defeated == 220 || defeated == 240
					|| defeated == 260) {
				timer = 0;
				counter = 1;
				unschedule("gameLogic");
				schedule("timer", 1f);
			}

			// 261 equals 13 waves of 20 plus the boss; the completion menu only appears while life
			// is still above 0.
			if (defeated == 261 && life > 0) {
				completedMenu();
			}

		} else if (survival) {
			Log.d("GOLPE", "entro al survival antes de defeated%20");
			// Survival waves end every 20 defeats, with no completion check.
			if (defeated % 20 == 0) {
				Log.d("GOLPE", "entro al defeated%20");
				// Configura el Timer antes de que inicie la siguiente oleada.
				timer = 0;
				unschedule("gameLogic");
				schedule("timer", 1f);
			}
		}

	}

	/**
	 * Runs when a projectile reaches its target's position. It applies damage through lowerHealth,
	 * rewards and removes any enemy whose bar reached 0, and drops the projectile from both
	 * pairing lists.
	 */
	public void shootMoveFinished(Object sender) {
		Log.d("DETECTED", "shoot finished");
		CCSprite projectile = (CCSprite)sender;
		projectile.setVisible(false);
		// The projectile's index in _projectiles gives its target in shootTarget; the two lists
		// are appended together by the shoot methods.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		int index = _targets.indexOf(target);
		// The target is already gone, killed or escaped, so only the projectile and its pairing
		// entries are removed.
		if (index < 0) {
			removeChild(projectile, false);
			shootTarget.remove(_projectiles.indexOf(projectile));
			_projectiles.remove(projectile);
			return;
		}

		// Runs before the death check; for temple shots it also fills multiTargets with every
		// enemy the splash touched.
		lowerHealth(index,projectile);

		Log.d("DETECTED", "projectiles    =  "+_projectiles.size());
		Log.d("DETECTED", "shoot    =  "+shootTarget.size());
		// Sheets are collected first and removed afterwards so that the indices read during the
		// checks stay valid.
		ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
		// Every tag outside 5000 to 5004 is a single-target hit; the temple branch handles the
		// splash.
		if(projectile.getTag() > 5004||projectile.getTag() < 5000){
			// The bar percentage, not targetHP, decides death; lowerHealth keeps both in step.
			float hp = healthBars.get(index).getPercentage();
			int tag = target.getTag();
			if(hp <= 0.0f){
				// A floating "+N" label whose text follows the same tag table as the score award
				// below; tags without an entry, such as the boss's 127, keep the text "0".
				CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16,24, '.');

				if(tag == 100){
					plusScore.setString("3");
				}
				else if(tag == 101){
					plusScore.setString("6");
				}
				else if(tag == 102){
					plusScore.setString("6");
				}
				else if(tag == 104){
					plusScore.setString("9");
				}
				else if(tag == 105){
					plusScore.setString("9");
				}
				else if(tag == 107){
					plusScore.setString("18");
				}
				else if(tag == 109){
					plusScore.setString("9");
				}
				else if(tag == 110){
					plusScore.setString("12");
				}
				else if(tag == 112){
					plusScore.setString("12");
				}
				else if(tag == 113){
					plusScore.setString("12");
				}
				else if(tag == 114){
					plusScore.setString("15");
				}
				else if(tag == 116){
					plusScore.setString("15");
				}
				else if(tag == 117){
					plusScore.setString("12");
				}
				else if(tag == 119){
					plusScore.setString("15");
				}
				else if(tag == 120){
					plusScore.setString("15");
				}
				else if(tag == 122){
					plusScore.setString("15");
				}
				else if(tag == 124){
					plusScore.setString("18");
				}
				else if(tag == 125){
					plusScore.setString("15");
				}
				else if(tag == 126){
					plusScore.setString("24");
				}
				else if(tag == 129){
					plusScore.setString("24");
				}
				else if(tag == 130){
					plusScore.setString("24");
				}
				else if(tag == 131){
					plusScore.setString("28");
				}
				else if(tag == 133){
					plusScore.setString("32");
				}
				else if(tag == 134){
					plusScore.setString("28");
				}
				// The label and a cacao icon to its right float up 10 points over 0.7 s, then
				// remove themselves through their callbacks.
				plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5.0f, target.getPosition().y));
				CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
				cacaosito.setPosition(CGPoint.ccp((target.getPosition().x-5.0f)+(plusScore.getContentSize().width*1.25f *(scaleX)),(target.getPosition().y+(cacaosito.getContentSize().height/2.0f)*(scaleY))));
				// Each floating piece gets its own move action and removal callback.
				actionMove = CCMoveTo.action(0.7f,CGPoint.ccp(target.getPosition().x-5.0f,target.getPosition().y+10));
				actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
				CCSequence pit = CCSequence.actions( actionMove, actionMoveDone);
				pit.setTag(-777777777);

				CCMoveTo actionMove2 = CCMoveTo.action(0.7f,CGPoint.ccp((target.getPosition().x-5.0f)+(plusScore.getContentSize().width*1.25f *(scaleX)),(target.getPosition().y+10+(cacaosito.getContentSize().height/2.0f)*(scaleY))));
				CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
				CCSequence pit2 = CCSequence.actions( actionMove2,actionMoveDone2);
				pit2.setTag(-777777777);

				plusScore.runAction(pit);
				cacaosito.runAction(pit2);
				plusScore.setScaleX(scaleX);
				plusScore.setScaleY(scaleY);
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				addChild(plusScore,999999999);
				addChild(cacaosito,999999999);
				// Queued for the reward and removal loop after the branches.
				targetsToDelete.add(_targetsSheets.get(index));
			}
		}

		else{
			// Temple hit: an explosion plays over the target, using a tier-specific strip of five
			// 130.2x72 frames at about 0.042 s each, then removeExplosion clears it.
			if(projectile.getTag() == 5000){
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp1.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> expFrames = new ArrayList<CCSpriteFrame>();
				// Five frames are cut from the explosion strip.
				for(int x = 0; x < 5 ; x++){
					expFrames.add( CCSpriteFrame.frame(exp.getTexture(),CGRect.make(130.2f*x, 0, 130.2f, 72), CGPoint.ccp(0,0)));
				}

				// The explosion plays once, without looping, so its callback fires when it ends.
				CCAnimation expAnima = CCAnimation.animation("exploding",(float) (0.0416), expFrames);
				CCAnimate expAnimation = CCAnimate.action(expAnima);
				explos = CCSprite.sprite(expFrames.get(0));
				CCSequence explosion = CCSequence.actions(expAnimation, CCCallFuncN.action(this,"removeExplosion") );
				explos.runAction(explosion);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2)*(scaleY));
			}
			else if (projectile.getTag() == 5001){
				Log.d("TAG", "entro al 5001");
				exp = CCSpriteSheet.spriteSheet("exp2.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> expFrames = new ArrayList<CCSpriteFrame>();
				for(int x = 0; x < 5 ; x++){
					expFrames.add( CCSpriteFrame.frame(exp.getTexture(),CGRect.make(130.2f*x, 0, 130.2f, 72), CGPoint.ccp(0,0)));
				}
				CCAnimation expAnima = CCAnimation.animation("exploding",(float) (0.0416), expFrames);
				CCAnimate expAnimation = CCAnimate.action(expAnima);
				explos = CCSprite.sprite(expFrames.get(0));
				CCSequence explosion = CCSequence.actions(expAnimation, CCCallFuncN.action(this,"removeExplosion") );
				explos.runAction(explosion);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2)*(scaleY));
			}
			else if (projectile.getTag() == 5002){
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp3.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> expFrames = new ArrayList<CCSpriteFrame>();
				for(int x = 0; x < 5 ; x++){
					expFrames.add( CCSpriteFrame.frame(exp.getTexture(),CGRect.make(130.2f*x, 0, 130.2f, 72), CGPoint.ccp(0,0)));
				}
				CCAnimation expAnima = CCAnimation.animation("exploding",(float) (0.0416), expFrames);
				CCAnimate expAnimation = CCAnimate.action(expAnima);
				explos = CCSprite.sprite(expFrames.get(0));
				CCSequence explosion = CCSequence.actions(expAnimation, CCCallFuncN.action(this,"removeExplosion") );
				explos.runAction(explosion);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2)*(scaleY));
			}
			else if (projectile.getTag() == 5003){
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp4.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> expFrames = new ArrayList<CCSpriteFrame>();
				for(int x = 0; x < 5 ; x++){
					expFrames.add( CCSpriteFrame.frame(exp.getTexture(),CGRect.make(130.2f*x, 0, 130.2f, 72), CGPoint.ccp(0,0)));
				}
				CCAnimation expAnima = CCAnimation.animation("exploding",(float) (0.0416), expFrames);
				CCAnimate expAnimation = CCAnimate.action(expAnima);
				explos = CCSprite.sprite(expFrames.get(0));
				CCSequence explosion = CCSequence.actions(expAnimation, CCCallFuncN.action(this,"removeExplosion") );
				explos.runAction(explosion);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);		
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2)*(scaleY));
			}
			// Checks every enemy the splash touched, including the direct target, and queues those
			// whose bars reached 0.
			for(int m = 0; m < multiTargets.size(); m++){
				Log.d("TAG", "mTS   =   "+ multiTargets.size());
				int indexT = _targets.indexOf(multiTargets.get(m));
				// Each entry is looked up again by sprite, since its index may differ from the
				// direct target's.
				float hp = healthBars.get(indexT).getPercentage();
				Log.d("TAG", "hp   =   "+ hp);
				target = _targets.get(indexT);
				int tag = target.getTag();
				if(hp <= 0.0f){
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16,24, '.');

					if(tag == 100){
						plusScore.setString("3");
					}
					else if(tag == 101){
						plusScore.setString("6");
					}
					else if(tag == 102){
						plusScore.setString("6");
					}
					else if(tag == 104){
						plusScore.setString("9");
					}
					else if(tag == 105){
						plusScore.setString("9");
					}
					else if(tag == 107){
						plusScore.setString("18");
					}
					else if(tag == 109){
						plusScore.setString("9");
					}
					else if(tag == 110){
						plusScore.setString("12");
					}
					else if(tag == 112){
						plusScore.setString("12");
					}
					else if(tag == 113){
						plusScore.setString("12");
					}
					else if(tag == 114){
						plusScore.setString("15");
					}
					else if(tag == 116){
						plusScore.setString("15");
					}
					else if(tag == 117){
						plusScore.setString("12");
					}
					else if(tag == 119){
						plusScore.setString("15");
					}
					else if(tag == 120){
						plusScore.setString("15");
					}
					else if(tag == 122){
						plusScore.setString("15");
					}
					else if(tag == 124){
						plusScore.setString("18");
					}
					else if(tag == 125){
						plusScore.setString("15");
					}
					else if(tag == 126){
						plusScore.setString("24");
					}
					else if(tag == 129){
						plusScore.setString("24");
					}
					else if(tag == 130){
						plusScore.setString("24");
					}
					else if(tag == 131){
						plusScore.setString("28");
					}
					else if(tag == 133){
						plusScore.setString("32");
					}
					else if(tag == 134){
						plusScore.setString("28");
					}
					plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5.0f, target.getPosition().y));
					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					cacaosito.setPosition(CGPoint.ccp((target.getPosition().x-5.0f)+(plusScore.getContentSize().width*1.25f *(scaleX)),(target.getPosition().y+(cacaosito.getContentSize().height/2.0f)*(scaleY))));
					// Splash kill tags float for 0.5 s instead of the 0.7 s used for direct kills.
					actionMove = CCMoveTo.action(0.5f,CGPoint.ccp(target.getPosition().x-5.0f,target.getPosition().y+10));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence pit = CCSequence.actions( actionMove, actionMoveDone);
					pit.setTag(-777777777);

					CCMoveTo actionMove2 = CCMoveTo.action(0.5f,CGPoint.ccp((target.getPosition().x-5.0f)+(plusScore.getContentSize().width*1.25f *(scaleX)),(target.getPosition().y+10+(cacaosito.getContentSize().height/2.0f)*(scaleY))));
					CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
					CCSequence pit2 = CCSequence.actions( actionMove2,actionMoveDone2);
					pit2.setTag(-777777777);

					plusScore.runAction(pit);
					cacaosito.runAction(pit2);
					plusScore.setScaleX(scaleX);
					plusScore.setScaleY(scaleY);
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);
					addChild(plusScore,999999999);
					addChild(cacaosito,999999999);
					targetsToDelete.add(_targetsSheets.get(indexT));
				}
			}
			// Emptied so the next temple hit starts a fresh splash list.
			multiTargets.clear();
		}
		// Awards score by enemy tag, counts the kill, handles wave transitions, and removes each
		// queued enemy from the screen and from every parallel list.
		for(CCSpriteSheet targetSheet : targetsToDelete){
			int id = _targetsSheets.indexOf(targetSheet);

			// Score per tag in this level: 102 gives 6, 113 gives 12, 122 gives 15, 124 gives 18,
			// 125 gives 15 and 126 gives 24; the boss's 127 has no entry and gives nothing.
			int tag = _targets.get(id).getTag();
			// Check the tag of the enemy, and then assign them points
			if(tag == 100){
				score += 3;
			}
			else if(tag == 101){
				score += 6;
			}
			else if(tag == 102){
				score += 6;
			}
			else if(tag == 104){
				score += 9;
			}
			else if(tag == 105){
				score += 9;
			}
			else if(tag == 107){
				score += 18;
			}
			else if(tag == 109){
				score += 9;
			}
			else if(tag == 110){
				score += 12;
			}
			else if(tag == 112){
				score += 12;
			}
			else if(tag == 113){
				score += 12;
			}
			else if(tag == 114){
				score += 15;
			}
			else if(tag == 116){
				score += 15;
			}
			else if(tag == 117){
				score += 12;
			}
			else if(tag == 119){
				score += 15;
			}
			else if(tag == 120){
				score += 15;
			}
			else if(tag == 122){
				score += 15;
			}
			else if(tag == 124){
				score += 18;
			}
			else if(tag == 125){
				score += 15;
			}
			else if(tag == 126){
				score += 24;
			}
			else if(tag == 129){
				score += 24;
			}
			else if(tag == 130){
				score += 24;
			}
			else if(tag == 131){
				score += 28;
			}
			else if(tag == 133){
				score += 32;
			}
			else if(tag == 134){
				score += 28;
			}
			// killed counts only kills; defeated also counts escapes and drives the waves.
			killed++;
			scoreLabel.setString(""+score);
			// Same wave-boundary handling as an escape: every 20th defeat restarts the countdown,
			// and the 261st completes the level.
			defeated++;

			if(survival == false){
				if(defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200 ||defeated == 220 || defeated == 240 || defeated == 260){
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}

				if(defeated == 261){
					completedMenu();
				}
			}
			else if(survival == true){
				Log.d("GOLPE", "entro al survival antes de defeated%20");
				if(defeated % 20 == 0){
					Log.d("GOLPE", "entro al defeated%20");
					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
			}

			//Remove From View
			removeChild(targetSheet, false);
			// Removes the enemy sprite, its bars and its icons from the layer.
			removeChild(_targets.get(id), false);
			removeChild(healthBars.get(id), false);
			removeChild(borderBars.get(id), false);
			removeChild(poisonStatus.get(id), true);
			removeChild(freezeStatus.get(id), false);

			// Remove from the delayer and other stuff
			CCSprite temp = _targets.get(_targetsSheets.indexOf(targetSheet));
			// The frozen entry is dropped together with its seconds, so the freeze lists stay
			// aligned.
			if(currentDelayed.contains(temp)){
				int in = currentDelayed.indexOf(temp);
				currentDelayed.remove(temp);
				delayer.remove(in);
			}
			// Each removal looks up the sheet's index again, but _targetsSheets itself is only
			// shrunk last, so the same index is used for every list.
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
			// Last of all, so every earlier lookup saw the sheet at its original index.
			_targetsSheets.remove(targetSheet);

		}

		// The projectile leaves the screen and both pairing lists.
		removeChild(projectile, false);
		// shootTarget is shrunk before _projectiles, because its index is read from _projectiles.
		shootTarget.remove(_projectiles.indexOf(projectile));
		_projectiles.remove(projectile);
		Log.d("DETECTED", "projectiles    =  "+_projectiles.size());
		Log.d("DETECTED", "shoot    =  "+shootTarget.size());
	}

	/**
	 * Explosion callback: the exploding sprite is a child of its own sheet, so both are detached.
	 */
	public void removeExplosion (Object sender){
		CCSprite explos = (CCSprite) sender; 
		// Reads the parent before the sprite is removed.
		CCSpriteSheet sheet = (CCSpriteSheet)explos.getParent();
		removeChild(explos,false);
		removeChild(sheet,false);
	}

	/**
	 * Starts a touch: clears any previous build mode, closes the upgrade menu, hides every range,
	 * and arms a drag when a build button is touched and its price is affordable.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Clearing all five flags first means that at most one is true after this method.
		piramide = false;
		hut = false;
		estela = false;
		templo = false;
		tower = false;
		// Closes any open upgrade menu; a tap elsewhere dismisses it.
		removeMenu();
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float x, y;
		x = event.getX();
		// Android touch y grows downward, so it is flipped against the display height into the
		// bottom-left coordinates of the button rectangles.
		y = winSize.getHeight() - event.getY();

		// All tower ranges are hidden; ccTouchesEnded shows one again if the tap lands on a tower.
		for(int d = 0; d < _towerRanges.size();d++){
			_towerRanges.get(d).setVisible(false);
		}

		CGPoint tPoint = CGPoint.ccp(x, y);
		CGSize tSize = CGSize.make(5.0f, 5.0f);
		CGRect.make(tPoint, tSize);
		// The buttons are checked in order: pyramid (price 75), hut (60), estela (90), temple
		// (135) and tower (100). A button is ignored while score is below its price.
		if (CGRect.containsPoint(btnP,tPoint) && score >= 75) {
			if (paused == false) {
				grid.setVisible(true);
			}
			//piramide
			try {
				removeMenu();

			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			try {
				// The preview pair may still be attached from an earlier drag, so it is removed
				// before being added again.
				removeChild(dragRange.get(0), false);
				removeChild(dragSprite.get(0), false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Added back with default z order; the previews stay hidden until the first move
			// event.
			addChild(dragRange.get(0));
			addChild(dragSprite.get(0));
			piramide=true;	

		} else if (CGRect.containsPoint(btnH,tPoint) && score >= 60) {
			if (paused == false) {
				grid.setVisible(true);
			}
			//Hut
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

		} else if (CGRect.containsPoint(btnE,tPoint) && score >= 90) {
			if (paused == false) {
				grid.setVisible(true);
			}
			//Estela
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
		else if (CGRect.containsPoint(btnTmp,tPoint) && score >= 135) {
			if (paused == false) {
				grid.setVisible(true);
			}
			//Temple
			try{
				removeMenu();
			}catch(NullPointerException e){
				e.printStackTrace();
			}
			try{
				removeChild(dragRange.get(3), false);
				removeChild(dragSprite.get(3), false);
			}catch(Exception e){
				e.printStackTrace();
			}
			addChild(dragRange.get(3));
			addChild(dragSprite.get(3));
			templo = true;
		}
		else if(CGRect.containsPoint(btnT,tPoint) && score >= 100){
			if (paused == false) {
				grid.setVisible(true);
			}	
			//Tower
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

		// Hides the range of the last selected tower; an out-of-range index is printed and
		// ignored.
		try {
			if (rangeVisible == true) {
				_towerRanges.get(currentR).setVisible(false);
				rangeVisible = false;
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		// The layer's base handling still runs after this method.
		return super.ccTouchesBegan(event);
	}

	/**
	 * While dragging, moves the active preview pair under the finger and tints it red over an
	 * occupied tile or over the bottom strip, and white elsewhere.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!paused) {
			// The director converts screen coordinates to GL coordinates, flipping y as
			// ccTouchesBegan does by hand.
			final CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			moving = true;

			if (piramide) {
				try {
					// The chosen pair is kept in dPlayer and dRange for tinting here and for
					// hiding in ccTouchesEnded.
					dPlayer = dragSprite.get(0);
					dRange = dragRange.get(0);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					// Opacity 120 for the tower and 100 for the range marks the pair as a preview.
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else if (hut) {
				try {
					dPlayer = dragSprite.get(1);
					dRange = dragRange.get(1);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			} else if (estela) {
				try {
					dPlayer = dragSprite.get(2);
					dRange = dragRange.get(2);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			} else if (templo) {
				try {
					dPlayer = dragSprite.get(3);
					dRange = dragRange.get(3);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			} else if (tower) {
				try {
					dPlayer = dragSprite.get(4);
					dRange = dragRange.get(4);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
			// Only in a build mode; otherwise a drag moves nothing.
			if (tower || templo || hut || piramide || estela) {
				// Para definir que color tendrá el sprite que arrastramos en funcion al tile en el que está
				for (int tileCount = 0; tileCount < tiles.size() && moving; tileCount++) {

					// An occupied tile within 43.087 scaled units of its centre turns the preview
					// red. The strip test does not depend on the tile, so a point inside the strip
					// turns red on the first pass, and a white result means no tile matched.
					if (CGPoint.ccpDistance(tiles.get(tileCount).origin, pos) <= 43.087 * scaleX
							&& tileOccupied.get(tileCount)) {
						try {
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						break;

					} else if (CGRect.containsPoint(options, pos)) {
						try {
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						break;
					} else {
						try {
							dPlayer.setColor(white);
							dRange.setColor(white);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}

					}


				}
			}
		}
		// Defers to the base handling as well.
		return super.ccTouchesMoved(event);
	}

	/**
	 * Ends a touch. A tap on a placed tower opens its range and upgrade menu; in a build mode, a
	 * drop outside the bottom strip builds the tower on the nearest free tile.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean dentroBarra = false;

		if (!paused) {

			CGSize winSize = CCDirector.sharedDirector().displaySize();
			float winY = winSize.getHeight();
			final CGPoint pO = CGPoint.ccp(event.getX(), winY - event.getY());
			// A drop inside the strip is refused even if a tile lies under the finger.
			if (CGRect.containsPoint(options, pO)) {
				dentroBarra = true;
			} 


			// The grid and preview go away on every release, whether or not a tower is built.
			grid.setVisible(false);
			// The tint is reset after a placement attempt, so the next drag starts white.
			if (createDelete) {
				try {
					dPlayer.setColor(white);
					dRange.setColor(white);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			}
			moving = false;
			try {
				dPlayer.setVisible(false);
				dRange.setVisible(false);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// Any range left visible from a previous selection is hidden before a new one is
			// considered.
			if (rangeVisible) {
				try {
					_towerRanges.get(currentR).setVisible(false);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();

				}
				rangeVisible = false;
			}
			// rectTowers is indexed the same way as _towers, so r identifies the tapped tower's
			// base.
			for (int r = 0; r < _towers.size(); r++) {
				final CGRect tRect = rectTowers.get(r);
				tileOccupied.get(r).booleanValue();
				float touchY = event.getY();
				CGPoint tPoint = CGPoint.ccp(event.getX(), winY - touchY);

				// Tower bases win over placement: a tap on a tower selects it unless a build mode
				// is active.
				if (CGRect.containsPoint(tRect, tPoint)) {
					// In a build mode a tap on a tower selects nothing, and control falls through
					// to the placement branches.
					if (estela || templo || tower || hut || piramide) {

					} else {
						rangeVisible = true;
						try {
							_towerRanges.get(r).setVisible(true);
							_towerRanges.get(r).setScaleX(scaleX);
							_towerRanges.get(r).setScaleY(scaleX);
							// A second tap while the menu is open closes it and returns, without
							// reopening it.
							if (upMenu) {
								try {
									removeMenu();
									upMenu = false;
									return true;
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
							}
							// The selection is remembered for upgradeTower and exitUpgrade, which
							// find the tower again through temporaryTower.
							temporaryRange = _towerRanges.get(r);
							temporaryTower = _towers.get(r);
							_towerRanges.get(r).setOpacity(100);
							cR = r;
							currentR = r;

							// Returns at once so the placement branches below do not run.
							showMenu(temporaryTower);
							return true;
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
							return true;
						}
					}
				}
			}

			// Placement needs the pyramid mode, a drop outside the strip, and score still covering
			// 75, since score may have changed during the drag.
			if (piramide && !dentroBarra && score >= 75) {

				// Previews are detached but kept; ccTouchesBegan adds them again on the next drag.
				dragRange.get(0).removeFromParentAndCleanup(false);
				dragSprite.get(0).removeFromParentAndCleanup(false);

				// createTower takes GL coordinates, so the raw touch is converted here.
				CGPoint location = CCDirector
						.sharedDirector()
						.convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				// When no tile is found, the returned sprite is a leftover from an earlier build,
				// and the ocupado check below skips registering it.
				CCSprite tower = createTower(location);
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				// Registers the new tower only when createTower found a tile.
				if (!ocupado) {

					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(context,
								R.raw.pew_pew_lei);

					// The range starts hidden and only appears when the tower is tapped.
					rangeSprite = CCSprite.sprite("rangopiramide1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					final CGSize sizeTower = CGSize.make(60f, 60f); // tamaño de
					// los
					// rectangulos
					// que
					// son
					// la
					// base
					// de
					// la
					// torre
					final CGPoint rectPos = CGPoint.make(tower.getPosition().x
							- (tower.getContentSize().width / 2.0f) * scaleX,
							tower.getPosition().y
							- (tower.getContentSize().height / 2.0f) * scaleY); // localizacion
					// del
					// rectangulo


					final CGRect rectTower = CGRect.make(rectPos, sizeTower);
					// The tap target is a fixed 60x60 square, not scaled, anchored at the scaled
					// lower-left corner of the sprite; for a 40x50 sprite at (30.8, 450) at scale
					// 1 it spans (10.8, 425) to (70.8, 485).
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);

					// The tower, range and base rectangle are appended in the same call, so they
					// share an index.
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					// The shooter is scheduled once for this type, with the first pyramid; later
					// pyramids are picked up by its loop.
					if (!p) {
						schedule("shootPiramide", .65f);
						p = true;
					}

				}
			} else if (hut && !dentroBarra && score >= 60) {
				dragRange.get(1).removeFromParentAndCleanup(false);
				dragSprite.get(1).removeFromParentAndCleanup(false);
				CGPoint location = CCDirector
						.sharedDirector()
						.convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				if (!ocupado) {
					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(context,
								R.raw.pew_pew_lei);
					rangeSprite = CCSprite.sprite("rangohut1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower = CGSize.make(60f, 60f); // tamaño de los
					// rectangulos que
					// son la base de
					// la torre

					final CGPoint rectPos = CGPoint.make(tower.getPosition().x
							- (tower.getContentSize().width / 2.0f) * scaleX,
							tower.getPosition().y
							- (tower.getContentSize().height / 2.0f) * scaleY); // localizacion
					// del
					// rectangulo


					final CGRect rectTower = CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);

					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					// Huts fire every 0.39 s, the fastest rate of the five types.
					if (!h) {
						schedule("shootHut", .39f);
						h = true;
					}

				}
			} else if (estela && !dentroBarra && score >= 90) {
				dragRange.get(2).removeFromParentAndCleanup(false);
				dragSprite.get(2).removeFromParentAndCleanup(false);
				CGPoint location = CCDirector
						.sharedDirector()
						.convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (!ocupado) {

					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(context,
								R.raw.pew_pew_lei);

					rangeSprite = CCSprite.sprite("rangoestela1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower = CGSize.make(60f, 60f); // tamaño de los
					// rectangulos que
					// son la base de
					// la torre
					final CGPoint rectPos = CGPoint.make(tower.getPosition().x
							- (tower.getContentSize().width / 2.0f) * scaleX,
							tower.getPosition().y
							- (tower.getContentSize().height / 2.0f) * scaleY); 
					// localizacion
					// del
					// rectangulo


					final CGRect rectTower = CGRect.make(rectPos, sizeTower); 
					rectTowers.add(rectTower);

					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);

					// The estela sprite is added to the sheet that createTower made, which
					// sheetMaker already attached to this layer.
					try {
						estela1Sheet.addChild(tower);
						addChild(rangeSprite);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}

					// this.e is needed because a local catch variable named e is in scope nearby.
					if (!this.e) {
						schedule("shootEstela", .55f);
						this.e = true;
					}


				}
			} else if (templo && !dentroBarra && score >= 135) {
				dragRange.get(3).removeFromParentAndCleanup(false);
				dragSprite.get(3).removeFromParentAndCleanup(false);

				CGPoint location = CCDirector
						.sharedDirector()
						.convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				if (!ocupado) {
					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(context,
								R.raw.pew_pew_lei);
					// Temple towers use a different range image from the temple preview.
					rangeSprite = CCSprite.sprite("rangopiramide4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower = CGSize.make(60f, 60f); // tamaño de los
					// rectangulos que
					// son la base de
					// la torre
					final CGPoint rectPos = CGPoint.make(tower.getPosition().x
							- (tower.getContentSize().width / 2.0f) * scaleX,
							tower.getPosition().y
							- (tower.getContentSize().height / 2.0f) * scaleY); // localizacion
					// del
					// rectangulo


					final CGRect rectTower = CGRect.make(rectPos, sizeTower); // rectangulos
					rectTowers.add(rectTower); // añadimos el rect a la lista

					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					// Temple shots come every 1.04 s, the slowest of the five, and splash.
					if (!to) {
						schedule("shootTemplo", 1.04f);
						to = true;
					}
				}
			} else if (tower && !dentroBarra && score >= 100) {
				dragRange.get(4).removeFromParentAndCleanup(false);
				dragSprite.get(4).removeFromParentAndCleanup(false);

				final CGPoint location = CCDirector
						.sharedDirector()
						.convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (!ocupado) {
					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(context,
								R.raw.pew_pew_lei);
					rangeSprite = CCSprite.sprite("rangotemplo4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					final CGSize sizeTower = CGSize.make(60f, 60f); // tamaño de
					// los
					// rectangulos
					// que
					// son la base
					// de la torre
					final CGPoint rectPos = CGPoint.make(tower.getPosition().x
							- (tower.getContentSize().width / 2.0f) * scaleX,
							tower.getPosition().y
							- (tower.getContentSize().height / 2.0f) * scaleY); // localizacion
					// del
					// rectangulo


					final CGRect rectTower = CGRect.make(rectPos, sizeTower); // rectangulos
					rectTowers.add(rectTower); // añadimos el rect a la lista

					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);

					// Scheduled with the first fire tower built.
					if (!t) {
						schedule("shootTorre", .78f); // efecto tirar solo
						// cuando ha sido
						// colocada
						t = true;
					}
				}
			}
		}
		// Cleared on every release so the next placement starts clean.
		ocupado = false;

		// The touch is always reported as handled.
		return true;
	}

	/**
	 * Opens the upgrade and sell menu over a tower. The tower's tag sets cost (next upgrade price)
	 * and gain (sell refund), and both numbers name the button images.
	 */
	public void showMenu(CCSprite tower) {

		upgradeMenu = CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu.setPosition(tower.getPosition());
		addChild(upgradeMenu, 1000);
		// Prices and refunds by tier, for example pyramid: 115 to upgrade, 45 back on sale at tier
		// 1, up to 345 back at tier 4. Top tiers repeat the last price because they cannot be
		// upgraded.
		switch (tower.getTag()) {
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

		// Tags ending in 003 are the top tier; below it the upgrade button is live when
		// affordable.
		if (tower.getTag() != 1003 && tower.getTag() != 2003
				&& tower.getTag() != 3003 && tower.getTag() != 4003
				&& tower.getTag() != 5003) {



			
			// The sell image name is built from the refund, for example "xup45.png" for a tier-1
			// pyramid.
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);
		
			
			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this,
					"upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			// Disabled when unaffordable; update re-enables it while the menu stays open and score
			// reaches cost.
			if (score < cost) {
				upg.setIsEnabled(false);

			}

			menu = CCMenu.menu(upg);

		} else {
			
			
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);
			
			
			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this,
					"upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			// Top-tier towers always get a disabled upgrade button.
			upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);
		}

		// Edge placement reads winSize, while the tower layout used displaySize.
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGPoint locationUp;
		CGPoint locationDown;
		
		float xUpg = upgradeMenu.getPosition().x;
		float yUpg = upgradeMenu.getPosition().y;
		locationUp = CGPoint.ccp(xUpg, yUpg + upgradeMenu.getContentSize().height/2f*scaleY);
		locationDown= CGPoint.ccp(xUpg, yUpg - upgradeMenu.getContentSize().height/2f*scaleY);

		// By default the upgrade button sits above the tower and the sell button below. Near the
		// bottom row or the top edge, one of them moves sideways so it stays on screen: a tower on
		// tile 6, in the bottom-left corner, gets its sell button to the right instead of below.
		if (yUpg <= tiles.get(6).origin.y && xUpg <= tiles.get(6).origin.x) {

			locationDown = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width/2f*scaleX, yUpg);

		} else if (yUpg <= tiles.get(6).origin.y
				&& xUpg >= tiles.get(90).origin.x) {

			locationDown = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width/2f*scaleX, yUpg);

		} else if (yUpg >= winSize.height - tower.getContentSize().height
				* 1.5 * scaleY && xUpg <= tower.getContentSize().width
				* 1.5 * scaleX) {

			// Near the top-left corner, the upgrade button moves to the right instead of above.
			locationUp = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width/2f*scaleX, yUpg);

		} else if (yUpg >= winSize.height - tower.getContentSize().height
				* 1.5 * scaleY && xUpg >= winSize.width - tower.getContentSize().width
				* 1.5 * scaleX) {
			locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width/2f*scaleX, yUpg);
		} else if (yUpg <= tiles.get(6).origin.y && 
				xUpg > tiles.get(6).origin.x && xUpg < tiles.get(90).origin.x) {

			locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width/2f*scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width/2f*scaleX, yUpg);

		} else if (yUpg >= winSize.height - tower.getContentSize().height
				* 1.5 * scaleY && xUpg > tower.getContentSize().width
				* 1.5 * scaleX && xUpg < winSize.width - tower.getContentSize().width
	                   * 1.5 * scaleX) {

			locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width/2f*scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width/2f*scaleX, yUpg);

		}else {
		
			locationUp = CGPoint.ccp(xUpg, yUpg + upgradeMenu.getContentSize().height/2f*scaleY);
			locationDown= CGPoint.ccp(xUpg, yUpg - upgradeMenu.getContentSize().height/2f*scaleY);
		}
		
		
		// Positions are fixed only after the edge checks have run.
		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);
		// The menu carries the tower's tag so that update can recompute cost while it is open.
		menu.setTag(tower.getTag());

		addChild(menu, 1001);
		addChild(menu2, 1001);
		
		// ccTouchesEnded and update both use this flag.
		upMenu = true;

	}

	public void removeMenu()
	{
		try
		{
			removeChild(upgradeMenu,false);
			removeChild(menu,false);
			removeChild(menu2,false);
			// Before any tower has been selected temporaryRange is null; the exception is caught,
			// and upMenu then stays unchanged.
			temporaryRange.setVisible(false);
			upMenu = false;
		}catch(NullPointerException e)
		{
			e.printStackTrace();
		}		
	}//removeMenu()

	/**
	 * Replaces the selected tower with its next tier at the same position and list index, charges
	 * cost and flashes a rising "-cost" tag.
	 */
	public void upgradeTower(Object sender)
	{
		upgraded++;
		removeChild(upgradeMenu,false);
		removeChild(menu,false);
		removeChild(menu2,false);
		temporaryRange.setVisible(false);
		// The old sprite is still the one in _towers, so its index locates both the tower and its
		// range.
		int index = _towers.indexOf(temporaryTower);
		CCSprite tower, range;
		CCSpriteSheet sheet = null;
		CCSprite currentRange = _towerRanges.get(index);
		CCSprite currentTower = _towers.get(index);
		boolean stl = false;
		// Checked again here, since score may have dropped since the menu opened.
		if(score >= cost)
		{
			// Each case builds the next tier's sprite, tag and range; top tiers fall to the
			// default case and never get here, because their button is disabled.
			switch (currentTower.getTag()) 
			{
				case 1000: tower = CCSprite.sprite("piramide2.png"); tower.setTag(1001); 
					   range = CCSprite.sprite("rangopiramide2.png"); break;
				case 1001: tower = CCSprite.sprite("piramide3.png"); range = CCSprite.sprite("rangopiramide3.png"); tower.setTag(1002); 
					   break; 
				case 1002: tower = CCSprite.sprite("piramide4.png"); range = CCSprite.sprite("rangopiramide4.png"); tower.setTag(1003); 
					   break;
				case 2000: tower = CCSprite.sprite("hut2.png"); range = CCSprite.sprite("rangohut2.png"); tower.setTag(2001); break;
				case 2001: tower = CCSprite.sprite("hut3.png"); range = CCSprite.sprite("rangohut3.png"); tower.setTag(2002); break;
				case 2002: tower = CCSprite.sprite("hut4.png"); range = CCSprite.sprite("rangohut4.png"); tower.setTag(2003); break;
				// Estela tiers are animated strips with their own frame sizes and counts, for
				// example eight frames of 44.541x55 for tier 2.
				case 3000: sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png"); tower = sheetMaker(44.541f, 55f, sheet, 3001,8); 
					   range = CCSprite.sprite("rangoestela2.png"); stl = true; break;
				case 3001: sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png"); tower = sheetMaker(46f, 58f, sheet, 3002,9); 
					   stl = true; range = CCSprite.sprite("rangoestela3.png"); break;
				case 3002: sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png"); tower = sheetMaker(30f, 61f, sheet, 3003,7); 
					   range = CCSprite.sprite("rangoestela4.png"); stl = true; break;
				case 4000: tower = CCSprite.sprite("tower2.png"); tower.setTag(4001); range = CCSprite.sprite("rangotorre2.png"); break;
				case 4001: tower = CCSprite.sprite("tower3.png"); range = CCSprite.sprite("rangotorre3.png"); tower.setTag(4002); break;
				case 4002: tower = CCSprite.sprite("tower4.png"); range = CCSprite.sprite("rangotorre4.png"); tower.setTag(4003); break;
				case 5000: tower = CCSprite.sprite("templo2.png"); tower.setTag(5001); range = CCSprite.sprite("rangotemplo2.png"); break;
				case 5001: tower = CCSprite.sprite("templo3.png"); range = CCSprite.sprite("rangotemplo3.png"); tower.setTag(5002); break;
				case 5002: tower = CCSprite.sprite("templo4.png"); range = CCSprite.sprite("rangotemplo4.png"); tower.setTag(5003); break;
				default: tower = null; range = null; break;
			}
			// The new sprite takes over the old one's position, so the base rectangle in
			// rectTowers still matches.
			tower.setPosition(currentTower.getPosition());
			range.setPosition(currentRange.getPosition());
			range.setOpacity(100);
			range.setVisible(false);
				
			// For estela towers the old sprite's parent is its sheet, which this removes.
			removeChild(currentTower.getParent(),false);
			removeChild(currentTower,false);
			removeChild(currentRange,false);	
			// Animated tiers go into the sheet that sheetMaker attached; plain sprites go straight
			// onto the layer.
			if(stl)
			{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				sheet.addChild(tower);
			}else
			{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				addChild(tower);
			}
			addChild(range);
			// The same index is kept, so shooters and the base rectangle keep pointing at this
			// tower.
			_towers.set(index, tower);
			_towerRanges.set(index, range);
			// The rising tag uses a separate digit atlas to show the amount spent.
			CCLabelAtlas minusScore = CCLabelAtlas.label("0","minusscore.png",16,24,'.');
			minusScore.setString("" + cost);
			minusScore.setPosition(CGPoint.ccp(tower.getPosition().x - 5.0f, 
							   tower.getPosition().y));
			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x - 5.0f + minusScore.getContentSize().width * 1.2f * scaleX, 
								  tower.getPosition().y + cacaosito.getContentSize().height/2 * scaleY));
			actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x - 5.0f, 
								 tower.getPosition().y + 10));
			actionMoveDone = CCCallFuncN.action(this,"removeScoreTag");
			CCSequence actions = CCSequence.actions(actionMove,actionMoveDone);
			CCMoveTo actionMove2 = CCMoveTo.action(0.5f, 
							       CGPoint.ccp(tower.getPosition().x - 5.0f + minusScore.getContentSize().width * 1.2f * scaleX, 
									   tower.getPosition().y + 10 + cacaosito.getContentSize().height/2 * scaleY));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this,"removeCacaosito");
			CCSequence actions2 = CCSequence.actions(actionMove2,actionMoveDone2);
			actions2.setTag(-777777777);
			minusScore.runAction(actions);
			cacaosito.runAction(actions2);
			minusScore.setScaleX(scaleX);
			minusScore.setScaleY(scaleY);
			cacaosito.setScaleX(scaleX);
			cacaosito.setScaleY(scaleY);
			addChild(cacaosito,999999999);
			addChild(minusScore);
			// Example: a tier-1 pyramid with score 200 costs 115 and leaves 85.
			score -= cost;
			scoreLabel.setString("" + score);
			// Cleared so that a stale price is not reused before the next menu sets it.
			cost = 0;
		}
	}//upgradeTower(Object sender)

	/**
	 * Sells the selected tower: frees its tile, refunds gain by tag, and removes the tower from
	 * the screen and from the three tower lists at the same index.
	 */
	public void exitUpgrade(Object sender)
	{
		selled ++;
		int index = _towers.indexOf(temporaryTower);
		CCSprite towerDelete = _towers.get(index);
		// Frees the first tile whose rectangle contains the tower's position, so another tower can
		// be placed there.
		for(int i=0;i<tiles.size();i++)
		{
			CGRect tile = tiles.get(i);
			if(CGRect.containsPoint(tile, towerDelete.getPosition()))
			{
				tileOccupied.set(i,false);
				break;
			}
		}
		// Refunds match the gain values shown in showMenu, for example 630 for a top-tier temple.
		int tag = towerDelete.getTag();
		switch (tag) 
		{
			case 1000: score += 45; scoreLabel.setString("" + score); break;
			case 1001: score += 105; scoreLabel.setString("" + score); break;
			case 1002: score += 205; scoreLabel.setString("" + score); break;
			case 1003: score += 345; scoreLabel.setString("" + score); break;
			case 2000: score += 30; scoreLabel.setString("" + score); break;
			case 2001: score += 90; scoreLabel.setString("" + score); break;
			case 2002: score += 190; scoreLabel.setString("" + score); break;
			case 2003: score += 330; scoreLabel.setString("" + score); break;
			case 3000: score += 50; scoreLabel.setString("" + score); break;
			case 3001: score += 140; scoreLabel.setString("" + score); break;
			case 3002: score += 290; scoreLabel.setString("" + score); break;
			case 3003: score += 390; scoreLabel.setString("" + score); break;
			case 4000: score += 60; scoreLabel.setString("" + score); break;
			case 4001: score += 150; scoreLabel.setString("" + score); break;
			case 4002: score += 300; scoreLabel.setString("" + score); break;
			case 4003: score += 400; scoreLabel.setString("" + score); break;
			case 5000: score += 65; scoreLabel.setString("" + score); break;
			case 5001: score += 200; scoreLabel.setString("" + score); break;
			case 5002: score += 390; scoreLabel.setString("" + score); break;
			case 5003: score += 630; scoreLabel.setString("" + score); break;
			default: break;
		}

		// sheet-based towers are removed through their sprite sheet parent
		if(tag >= 3000 && tag <= 3004)
			removeChild(towerDelete.getParent(),false);
		else
			removeChild(towerDelete,false);
		// All three tower lists drop the same index. The type's shooter stays scheduled; if no
		// tower of that type is left, its loop finds nothing to fire.
		_towers.remove(index);
		_towerRanges.remove(index);
		rectTowers.remove(index);
		removeChild(upgradeMenu,false);
		removeChild(menu,false);
		removeChild(menu2,false);
		temporaryRange.setVisible(false); 
	}//exitUpgrade(Object sender)

	/**
	 * Per-frame bookkeeping: stops survival spawning after 20 per wave, sets the wave flags from
	 * defeated, re-pauses the director, reacts to the "exit" preference, keeps bars and icons on
	 * their enemies, and refreshes the upgrade button.
	 */
	public void update(float dt)
	{
		// Example: during survival wave 3, spawning stops when waveEnemy reaches 60.
		if(survival && waveEnemy == survivalWave * 20)
		{
			unschedule("gameLogic");
		}
		// Wave k+1 is active while defeated is in 20k to 20k+19, and wave 14 only at 260. From 261
		// on no branch matches, and the flags keep their last values.
		if(defeated < 20)
		{
			wave1 = true;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
			wave13 = false;
			wave14 = false;
		}else if(defeated >= 20 && defeated < 40)
		{
			wave1 = false;
			wave2 = true;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
			wave13 = false;
			wave14 = false;
		}else if(defeated >= 40 && defeated < 60)
		{
			wave1 = false;
			wave2 = false;
			wave3 = true;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
			wave13 = false;
			wave14 = false;
		}else if(defeated >= 60 && defeated < 80)
		{
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = true;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
			wave13 = false;
			wave14 = false;
		}else if(defeated >= 80 && defeated < 100)
		{
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = true;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
			wave13 = false;
			wave14 = false;
		}else if(defeated >= 100 && defeated < 120)
		{
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = true;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
			wave13 = false;
			wave14 = false;
		}else if(defeated >= 120 && defeated < 140)
		{
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = true;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
			wave13 = false;
			wave14 = false;
		}else if(defeated >= 140 && defeated < 160)
		{
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = true;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
			wave13 = false;
			wave14 = false;
		}else if(defeated >= 160 && defeated < 180)
		{
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = true;
			wave10 = false;
			wave11 = false;
			wave12 = false;
			wave13 = false;
			wave14 = false;
		}else if(defeated >= 180 && defeated < 200)
		{
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = true;
			wave11 = false;
			wave12 = false;
			wave13 = false;
			wave14 = false;
		}else if(defeated >= 200 && defeated < 220)
		{
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = true;
			wave12 = false;
			wave13 = false;
			wave14 = false;
		}else if(defeated >= 220 && defeated < 240)
		{
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = true;
			wave13 = false;
			wave14 = false;
		}else if(defeated >= 240 && defeated < 260)
		{
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
			wave13 = true;
			wave14 = false;
		}else if(defeated >= 260 && defeated < 261)
		{
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
			wave13 = false;
			wave14 = true;
		}
		// Keeps the director paused while paused is set, except during the back-key pause or the
		// exit transition.
		if(paused && !back && !exiting)
		{
			CCDirector.sharedDirector().pause();
		}
		// Read every frame; this class only ever writes false to it.
		Boolean ex = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE).getBoolean("exit",false);
		if(ex)
		{
			// Opens the pause menu once the first countdown tick has run and the level is not
			// complete; pauseMenu ignores repeated calls while paused.
			if(loaded)
			{
				if(defeated != 261)
				{
					pauseMenu();
					back = true;
				}
			}
		}
		// The countdown digits are re-centred on the skip button each frame.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - timeNextWave.getContentSize().width/2 * scaleX, 
									  timerMenu.getPosition().y - timeNextWave.getContentSize().height/2 * scaleY);
		timeNextWave.setPosition(timePos);
		// Places each bar half the enemy's height plus half the bar's height above the enemy's
		// centre, with the border on the bar and the two icons just above the border.
		for(int i=0;i<_targets.size();i++)
		{
			CCProgressTimer healthBar = healthBars.get(i);
			CCSprite border = borderBars.get(i);
			CCSprite target = _targets.get(i);
			CCSprite poison = poisonStatus.get(i);
			CCSprite freeze = freezeStatus.get(i);
			// Relies on the per-enemy lists being the same length as _targets.
			healthBar.setPosition(target.getPosition().x, 
					      target.getPosition().y + (target.getContentSize().height/2 * scaleY + healthBar.getContentSize().height/2 * scaleY));
			border.setPosition(healthBar.getPosition());
			poison.setPosition(border.getPosition().x + (border.getContentSize().width/2 - poison.getContentSize().width) * scaleX,
					   border.getPosition().y + border.getContentSize().height * scaleY);
			freeze.setPosition(border.getPosition().x + (border.getContentSize().width/2 - poison.getContentSize().width*2.5f) * scaleX,
					   border.getPosition().y + border.getContentSize().height * scaleY);
		}
		// While a menu is open, cost is recomputed from the menu's tag so the upgrade button
		// enables as soon as score reaches it: a tier-1 pyramid menu enables when score goes from
		// 100 to 115.
		if(upMenu)
		{
			int tag = menu.getTag();
			switch (tag) 
			{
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
				default: break;
			}
			// The button is only enabled here and is never disabled again from update when score
			// falls.
			if(score >= cost)
			{
				upg.setIsEnabled(true);
				// fully upgraded towers cannot be upgraded further
				if(tag == 1003 || tag == 2003 || tag == 3003 || tag == 4003 || tag == 5003)
				{
					upg.setIsEnabled(false);
				}
			}
		}
	}//update(float dt)

	/**
	 * End callback of a floating score label.
	 */
	public void removeScoreTag(Object sender)
	{
		CCLabelAtlas label = (CCLabelAtlas)sender;
		removeChild(label,false);
	}//removeScoreTag(Object sender)

	/**
	 * End callback of the floating cacao icon.
	 */
	public void removeCacaosito(Object sender)
	{
		CCSprite cacaosin = (CCSprite)sender;
		removeChild(cacaosin,false);
	}//removeCacaosito(Object sender)

	/**
	 * Level complete: computes a final score, saves it as the best for the current difficulty if
	 * it is higher, shows a rating with restart, next and exit buttons, and unlocks the next
	 * level.
	 */
	public void completedMenu() {

		int finalScore = 0;
		
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		
		// If no difficulty flag is set, finalScore stays 0, nothing is saved and the lowest rating
		// shows.
		if (easy) {

			// Easy formula, for example life 20, 8 towers, 2 sold, 5 upgrades and score 600 gives
			// 19980 - 888 - 110 + 275 + 300 = 19557.
			finalScore = (life * 999) - (_towers.size()*111) - (selled*55) + (upgraded *55) + (score/2);
			
			// The stored best for level 9 on easy is read and replaced only when the new score is
			// higher.
			int currScore = prefs.getInt("l9e", 0);
			if (finalScore > currScore) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("l9e", finalScore);
				editor.commit();
			}
		}
		
		else if (normal) {

			finalScore = (life * 999) - (_towers.size()*80) - (selled*40) + (upgraded *55) + (score/2);

			int currScore = prefs.getInt("l9n", 0);
			if (finalScore > currScore) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("l9n", finalScore);
				editor.commit();
			}
		}
		
		else if (hard) {
			finalScore = (life * 1111) - (_towers.size()*11) - (selled*25) + (upgraded *55) + (score/2);
			
			int currScore = prefs.getInt("l9h", 0);
			if (finalScore > currScore) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("l9h", finalScore);
				editor.commit();
			}
		}	

		// The overlay tags match the pause ones, so restart and exit clear them through the same
		// paths.
		CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		colorLayer.setOpacity(100);
		this.addChild(colorLayer, 1000000000, colorTag);
		
		if (english) {

			CCSprite completed = CCSprite.sprite("lc.png");
			completed.setScaleX(scaleX); completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2 , windowSize.height/2);
			this.addChild(completed, 1000000001, pauseTag);
			
			// 19400 or more shows three gold shells, 15400 or more shows two, and anything less
			// shows one; the example above earns three.
			if (finalScore >= 19400) {
				CCSprite rate = CCSprite.sprite("excellent.png");
				rate.setScaleX(scaleX); rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 , 307*scaleY);
				this.addChild(rate, 1000000002);

				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX); caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2 , 261*scaleY);
				this.addChild(caracol, 1000000002);
			}

			else if(finalScore >= 15400) {
				CCSprite rate = CCSprite.sprite("great.png");
				rate.setScaleX(scaleX); rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 , 307*scaleY);
				this.addChild(rate, 1000000002);

				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX); caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2 , 261*scaleY);
				this.addChild(caracol, 1000000002);
			}
			
			else{
				CCSprite rate = CCSprite.sprite("good.png");
				rate.setScaleX(scaleX); rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 , 307*scaleY);
				this.addChild(rate, 1000000002);

				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX); caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2 , 261*scaleY);
				this.addChild(caracol, 1000000002);
			}
		}
		
		else if (spanish) {
			CCSprite completed = CCSprite.sprite("nivelcompleto.png");
			completed.setScaleX(scaleX); completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2 , windowSize.height/2);
			this.addChild(completed, 1000000001, pauseTag);
			
			if (finalScore >= 19400) {
				CCSprite rate = CCSprite.sprite("excelente.png");
				rate.setScaleX(scaleX); rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 , 307*scaleY);
				this.addChild(rate, 1000000002);

				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX); caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2 , 261*scaleY);
				this.addChild(caracol, 1000000002);
			}

			else if(finalScore >= 15400) {
				CCSprite rate = CCSprite.sprite("genial.png");
				rate.setScaleX(scaleX); rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 , 307*scaleY);
				this.addChild(rate, 1000000002);

				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX); caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2 , 261*scaleY);
				this.addChild(caracol, 1000000002);
			}
			
			else{
				CCSprite rate = CCSprite.sprite("bien.png");
				rate.setScaleX(scaleX); rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 , 307*scaleY);
				this.addChild(rate, 1000000002);

				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX); caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2 , 261*scaleY);
				this.addChild(caracol, 1000000002);
			}
		}
		
		// Centred using the label's unscaled width times scaleX.
		CCLabelAtlas fScore = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		fScore.setString(finalScore+""); fScore.setPosition((windowSize.width/2)-(fScore.getWidth()/2*scaleX), 231*scaleY);
		fScore.setScaleX(scaleX); fScore.setScaleY(scaleY);
		addChild(fScore, (1000000003));
		
		CCSprite exit = CCSprite.sprite("btnexitpause.png");
		CCSprite next = CCSprite.sprite("next.png");
		CCSprite restart = CCSprite.sprite("btnrestart.png");
		
		CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this, "exit");
		CCMenuItemSprite btnNext = CCMenuItemSprite.item(next, next, this, "nextLevel");
		CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restart, restart, this, "restartLevel");
		
		btnExit.setScaleX(scaleX); btnExit.setScaleY(scaleY);
		btnNext.setScaleX(scaleX); btnNext.setScaleY(scaleY);
		btnRestart.setScaleX(scaleX); btnRestart.setScaleY(scaleY);
		
		// Left to right: restart, next, exit.
		CCMenuItem[] items = {btnRestart, btnNext, btnExit};
		CCMenu menu = CCMenu.menu(items);
		menu.alignItemsHorizontally(10);
		menu.setPosition(windowSize.width/2 , 190*scaleY);
		this.addChild(menu, (1000000002), menuTag);
		
		// The unlock is written whatever the rating.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("lvl10", true);
		editor.commit();		
	}

	/**
	 * Applies a projectile hit to the enemy at index. The tag sets damage; freeze tiers slow
	 * instead of damaging, fire tiers may poison, and temple tiers also damage nearby enemies and
	 * record them in multiTargets.
	 */
	public void lowerHealth(int index, CCSprite projectile){

		CCProgressTimer health = healthBars.get(index);
		float damageCaused = 0;
		float currhp;
		float currPercentage;
		// Damage by tier: pyramid 9, 17, 21, 27; hut 7, 10, 17, 20; fire 4, 8, 12, 16; temple 6,
		// 12, 18, 24.
		switch (projectile.getTag()) {

		case 1000:
			
			// With 40 hit points at 100%, one hit of 9 leaves 31 and a bar at 31 × 100 / 40 =
			// 77.5%.
			damageCaused = 9;

			break;

		case 1001:
			damageCaused = 17;
			break;

		case 1002: 
			damageCaused = 21;
			break;

		case 1003: 
			damageCaused = 27;
			break;

		case 2000:
			
			damageCaused = 7;

			break;

		case 2001:
			damageCaused = 10;
			break;

		case 2002: 
			damageCaused = 17;
			break;

		case 2003: 
			damageCaused = 20;
			break;

		// A freeze hit shows the icon, tints the enemy blue and sets the seconds left (10, 12, 14
		// or 16 by tier). A new freeze also drops the enemy's speed to 0.7; a repeat hit only
		// resets the seconds.
		case 3000:
			//no damage
			
			// Congelar unidad
			//Setear status que se va a afectar con sprite de hielo
			CCSprite spriteStatus0 = freezeStatus.get(index);
			spriteStatus0.setVisible(true); 
			// Colocar color azul de congelado de una
			CCSprite csprite00 = _targets.get(index);
			csprite00.setColor(bluey);
			// Si ya estaba en los congelados
			if (currentDelayed.contains(csprite00)) {
				// A repeat hit resets the count and does not add to it, so several hits never
				// stack past the tier's value.
				delayer.set(currentDelayed.indexOf(csprite00), 10);
			}
			else {
				currentDelayed.add(csprite00);
				delayer.add(10);
				
				// The speed is set on the wrapper that is running now; the step methods copy it
				// onward to later legs.
				CCSpeed speedy0 = speeds.get(index);
				speedy0.setSpeed(.7f);
				speeds.set(index, speedy0);
			}
			// Si no hay ningun delayer funcionando que lo ponga
			if (!delayerOn) {
				// spriteDelayer is scheduled once, at one-second intervals, with the first freeze;
				// it keeps running even when no enemy is frozen.
				Log.d("TAG", "delayer");
				this.schedule("spriteDelayer", 1f);
				delayerOn = true;
			}
			
			break;

		case 3001:
			//Setear status que se va a afectar con sprite de hielo
			CCSprite spriteStatus1 = freezeStatus.get(index);
			spriteStatus1.setVisible(true); 
			// Colocar color azul de congelado de una
			CCSprite csprite01 = _targets.get(index);
			csprite01.setColor(bluey);
			// Si ya estaba en los congelados
			if (currentDelayed.contains(csprite01)) {
				delayer.set(currentDelayed.indexOf(csprite01), 12);
			}
			else {

				currentDelayed.add(csprite01);
				delayer.add(12);

				CCSpeed speedy = speeds.get(index);
				speedy.setSpeed(.7f);
				speeds.set(index, speedy);
			}
			// Si no hay ningun delayer funcionando que lo ponga
			if (!delayerOn) {
				Log.d("TAG", "delayer");
				this.schedule("spriteDelayer", 1f);
				delayerOn = true;
			}

			//no damage
			break;

		case 3002: 
			//no damage
			
			//Setear status que se va a afectar con sprite de hielo
			CCSprite spriteStatus2 = freezeStatus.get(index);
			spriteStatus2.setVisible(true); 
			// Colocar color azul de congelado de una
			CCSprite csprite02 = _targets.get(index);
			csprite02.setColor(bluey);
			// Si ya estaba en los congelados
			if (currentDelayed.contains(csprite02)) {
				delayer.set(currentDelayed.indexOf(csprite02), 14);
			}
			else {

				currentDelayed.add(csprite02);
				delayer.add(14);

				CCSpeed speedy = speeds.get(index);
				speedy.setSpeed(.7f);
				speeds.set(index, speedy);
			}
			// Si no hay ningun delayer funcionando que lo ponga
			if (!delayerOn) {
				Log.d("TAG", "delayer");
				this.schedule("spriteDelayer", 1f);
				delayerOn = true;
			}
			
			break;

		case 3003: 
			//no damage

			//Setear status que se va a afectar con sprite de hielo
			CCSprite spriteStatus3 = freezeStatus.get(index);
			spriteStatus3.setVisible(true); 
			// Colocar color azul de congelado de una
			CCSprite csprite03 = _targets.get(index);
			csprite03.setColor(bluey);
			// Si ya estaba en los congelados
			if (currentDelayed.contains(csprite03)) {
				delayer.set(currentDelayed.indexOf(csprite03), 16);
			}
			else {

				currentDelayed.add(csprite03);
				delayer.add(16);

				CCSpeed speedy = speeds.get(index);
				speedy.setSpeed(.7f);
				speeds.set(index, speedy);
			}
			// Si no hay ningun delayer funcionando que lo ponga
			if (!delayerOn) {
				Log.d("TAG", "delayer");
				this.schedule("spriteDelayer", 1f);
				delayerOn = true;
			}
			
			break;

		// Fire tier 1: 4 damage, plus a chance to poison for 7 seconds.
		case 4000: 
			damageCaused = 4;
			
			// Random entre 0 y 70, si es menor o igual a 9 envenenar
			int random = (int)Math.floor(Math.random()*70);
			// A random integer from 0 to 69 poisons on values 0 to 9, a chance of 10 in 70, about
			// 14%.
			if (random<=9) {
				//Setear status que se va a afectar con sprite de veneno
				CCSprite spriteStatus4 = poisonStatus.get(index);
				spriteStatus4.setVisible(true);

				// Se pone el color verde de una
				CCSprite csprite4 = _targets.get(index);
				csprite4.setColor(greeny);
				// Si ya estaba en los envenenados
				if (currentPoisoned.contains(csprite4)) {
					// A repeat poison resets the seconds and does not extend them.
					poisoner.set(currentPoisoned.indexOf(csprite4), 7);
				}
				else {
					currentPoisoned.add(csprite4);
					poisoner.add(7);
				}
				// Si no hay ningun poisoner funcionando que lo ponga
				if (!poisonerOn) {
					Log.d("TAG", "poisoned");
					this.schedule("spritePoisoner", 1f);
					poisonerOn = true;
				}
			}

			break;

		case 4001:
			//Random para envenenar
			int random1 = (int)Math.floor(Math.random()*60);
			// Tier 2: values 0 to 9 out of 0 to 59 poison, 10 in 60, about 17%, for 7 seconds.
			if (random1<=9) {
				//Setear status que se va a afectar con sprite de veneno
				CCSprite spriteStatus5 = poisonStatus.get(index);
				spriteStatus5.setVisible(true);

				// Se pone el color verde de una
				CCSprite csprite5 = _targets.get(index);
				csprite5.setColor(greeny);
				// Si ya estaba en los envenenados
				if (currentPoisoned.contains(csprite5)) {
					poisoner.set(currentPoisoned.indexOf(csprite5), 7);
				}
				else {
					currentPoisoned.add(csprite5);
					poisoner.add(7);
				}
				// Si no hay ningun poisoner funcionando que lo ponga
				if (!poisonerOn) {
					Log.d("TAG", "poisoned");
					this.schedule("spritePoisoner", 1f);
					poisonerOn = true;
				}
			}
			damageCaused = 8;
			break;

		case 4002:
			//Random para envenenar
			int random2 = (int)Math.floor(Math.random()*70);
			if (random2<=9) {
				//Setear status que se va a afectar con sprite de veneno
				CCSprite spriteStatus6 = poisonStatus.get(index);
				spriteStatus6.setVisible(true);

				// Se pone el color verde de una
				CCSprite csprite6 = _targets.get(index);
				csprite6.setColor(greeny);
				// Si ya estaba en los envenenados
				if (currentPoisoned.contains(csprite6)) {
					poisoner.set(currentPoisoned.indexOf(csprite6), 9);
				}
				else {
					currentPoisoned.add(csprite6);
					poisoner.add(9);
				}
				// Si no hay ningun poisoner funcionando que lo ponga
				if (!poisonerOn) {
					Log.d("TAG", "poisoned");
					this.schedule("spritePoisoner", 1f);
					poisonerOn = true;
				}
			}
			
			damageCaused = 12;
			break;

		case 4003: 
			//Random para envenenar
			int random3 = (int)Math.floor(Math.random()*40);
			// Tier 4: 10 in 40, 25%, for 12 seconds, plus 16 damage.
			if (random3<=9) {
				//Setear status que se va a afectar con sprite de veneno
				CCSprite spriteStatus7 = poisonStatus.get(index);
				spriteStatus7.setVisible(true);

				// Se pone el color verde de una
				CCSprite csprite7 = _targets.get(index);
				csprite7.setColor(greeny);
				// Si ya estaba en los envenenados
				if (currentPoisoned.contains(csprite7)) {
					poisoner.set(currentPoisoned.indexOf(csprite7), 12);
				}
				else {
					currentPoisoned.add(csprite7);
					poisoner.add(12);
				}
				// Si no hay ningun poisoner funcionando que lo ponga
				if (!poisonerOn) {
					Log.d("TAG", "poisoned");
					this.schedule("spritePoisoner", 1f);
					poisonerOn = true;
				}
			}
			
			damageCaused = 16;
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
		}

		// Temple splash: enemies near the direct target in spawn order are checked against a
		// radius, and every hit, including the direct target, loses the same damage.
		if (projectile.getTag() <= 5004 && projectile.getTag() >= 5000) {

			CCSprite range = null;

			// The splash radius is taken from hut range images; tiers 3 and 4 share the same
			// image.
			if (projectile.getTag() == 5000) {
				range = CCSprite.sprite("rangohut1.png");
			}
			else if (projectile.getTag() == 5001) {
				range = CCSprite.sprite("rangohut2.png");
			}
			else if (projectile.getTag() == 5002) {
				range = CCSprite.sprite("rangohut3.png");
			}
			else if (projectile.getTag() == 5003) {
				range = CCSprite.sprite("rangohut3.png");
			}

			// The radius is half the chosen image's width, scaled by scaleX.
			float explosion = ((range.getContentSize().width/2)*scaleX);

			CCSprite trg = _targets.get(index);

			// Only enemies up to three places away in spawn order are scanned, since neighbours in
			// the list tend to walk close together.
			int tryIndex = index-3;
			int endIndex = index+3;


			// Clamped to the list. With five enemies and the direct hit at index 1, the scan
			// covers indices 0 to 4.
			if (tryIndex < 0) tryIndex = 0;
			if (endIndex >= _targets.size()) endIndex = (_targets.size()-1);


			// The direct target is 0 away from itself, so it always lands in multiTargets.
			for (int scan = tryIndex; scan <= endIndex; scan++) {
				CCSprite target = _targets.get(scan);

				float currDist = CGPoint.ccpDistance(trg.getPosition(), target.getPosition());

				if (currDist <= explosion) 
					multiTargets.add(target);
			}


			// Each splashed enemy loses damage from its own hit points, and its bar is rescaled
			// from its own percentage.
			for (int multi = 0; multi < multiTargets.size(); multi++) {
				int indexT = _targets.indexOf(multiTargets.get(multi));

				currhp = targetHP.get(indexT);
				CCProgressTimer multiHealth = healthBars.get(indexT);
				currPercentage = multiHealth.getPercentage();

				// Truncated to int and floored at 0.
				int hp = (int) (currhp - damageCaused);

				if (hp <= 0) hp = 0;

				// Scaling by the old percentage keeps the bar at hit points over starting hit
				// points: from 31 hp at 77.5%, a hit of 9 gives 22 × 77.5 / 31 = 55%.
				float percentage = ((hp*currPercentage)/currhp);

				// cambiar la barra de vida
				if (percentage <= 70 && percentage > 20) {
					multiHealth.setSprite(CCSprite.sprite("vida2.png"));
				}
				else if (percentage <= 20) {
					multiHealth.setSprite(CCSprite.sprite("vida3.png"));
				}

				// The bar image turns to the middle colour at 70% or below and to the last at 20%
				// or below.
				multiHealth.setPercentage(percentage);
				targetHP.set(indexT, hp);				
			}	


			return;
		}
		// Si la bala no es de congelar, hacerle daño al target
		else if (!(projectile.getTag() == 3000) && !(projectile.getTag() == 3001) && !(projectile.getTag() == 3002) && !(projectile.getTag() == 3003)) {

			// Single-target damage for every type except freeze, using the same proportional bar
			// update.
			currhp = targetHP.get(index);
			currPercentage = health.getPercentage();

			int hp = (int) (currhp - damageCaused);

			if (hp < 0) hp = 0;

			// A zero result empties the bar, and shootMoveFinished then treats the enemy as dead.
			float percentage = ((hp*currPercentage)/currhp);

			// cambiar la barra de vida
			if (percentage <= 70 && percentage > 20) {
				health.setSprite(CCSprite.sprite("vida2.png"));
			}
			else if (percentage <= 20) {
				health.setSprite(CCSprite.sprite("vida3.png"));
			}

			health.setPercentage(percentage);
			targetHP.set(index, hp);
		}

	}

    //ACA SE CONTROLARA EL CONGELAMIENTO DE LOS MONSTERSSS!!
    public void spriteDelayer(float dt)
    {
     	// Runs every second once a freeze has happened. Each frozen enemy is held at speed 0.6
     	// with a slowed walk animation until its seconds reach 0; then its speed, tint, icon and
     	// animation are restored.
     	int t;


		
        // First pass: apply or end the effect. The second loop below then counts down whoever is
        // still frozen.
        for (t = 0; t < currentDelayed.size(); t++)
        {
        	CCSprite target = currentDelayed.get(t); 
    		int del = delayer.get(t);
    		int index = 0;
    		CCSpeed speed = null;
    		boolean justDelayed = false;
    		try
    		{
    			// An enemy that is no longer in _targets makes the lookups throw; the exception is
    			// printed.
    			index = _targets.indexOf (target);
    			speed = speeds.get(index);
        		// The 0.7 set on the hit becomes 0.6 from the first tick on.
        		speed.setSpeed(0.6f);
        		speeds.set(index,speed);
        		justDelayed = boolDelayed.get(index);
    		}
    		catch (IndexOutOfBoundsException e)
    		{
    			e.printStackTrace();
    		}
    		
    		// The first tick for this enemy swaps in a slower walk animation and records the swap
    		// in boolDelayed.
    		if (justDelayed == false)
    		{
    			try
    			{
    				// The current walk loop is stopped before a replacement starts, so the two
    				// never run together.
    				target.stopAction(wActions.get(index));
    			}
            	catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
				CCAnimation move = null;
				switch (target.getTag()) {
				case 102:
					// 0.0455 divided by 0.6 is about 0.0758 s per frame, matching the animation to
					// the 0.6 movement speed.
					move = CCAnimation.animation("running", 0.07583333f,
							frames1);
					break;
				case 113:
					move = CCAnimation.animation("running", 0.07583333f,
							frames4);
					break;
				case 122:
					move = CCAnimation.animation("running", 0.07583333f,
							frames2);
					break;
				case 124:
					move = CCAnimation.animation("running", 0.07583333f,
							frames7);
					break;
				case 125:
					move = CCAnimation.animation("running", 0.07583333f,
							frames6);
					break;
				case 126:
					move = CCAnimation.animation("running", 0.07583333f,
							frames5);
					break;
				case 127:
					// The boss uses 0.14 s instead of its normal 0.1 s.
					move = CCAnimation.animation("running", 0.14f,
							frames3);
					break;
				}
				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate
						.action(move, false));
				// The new loop is stored in wActions so the thaw can stop it again.
				target.runAction(walkAction);
				justDelayed = true;

    			try
    			{
    				wActions.set(index,walkAction);
    				boolDelayed.set(index,justDelayed);
    			}
            	catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
    		}
    		
    		// While seconds remain the tint stays blue. A 10-second freeze therefore thaws on the
    		// tick where its count has reached 0, the eleventh tick after the hit.
    		if (del > 0){
    			target.setColor(bluey);
    		}
    		else
    		{
    			// On thaw the tint goes back to green if the poisoned flag is set, and to white
    			// otherwise.
    			if (boolPoisoned.get(index))
    			{
    				target.setColor(greeny);
    			}
    			else if (boolPoisoned.get(index) == false)
    			{
    				target.setColor(white);
    			}
    			
    			try
    			{
    				freezeStatus.get(index).setVisible(false);
        			// Full speed again, on the wrapper the current leg is using.
        			speed.setSpeed(1);
        			speeds.set(index,speed);
    			}
    			catch (NullPointerException e)
        		{
        			e.printStackTrace();
        		}
    			
    			// The slowed animation is replaced by one at the normal frame rate.
    			if (justDelayed == true)
    			{
    				try
        			{
    					target.stopAction(wActions.get(index));
        			}
            	catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
    			CCAnimation move = null;
				switch (target.getTag()) {
				case 102:
					move = CCAnimation.animation("running", 0.0455f,
							frames1);
					break;
				case 113:
					move = CCAnimation.animation("running", 0.0455f,
							frames4);
					break;
				case 122:
					move = CCAnimation.animation("running", 0.0455f,
							frames2);
					break;
				case 124:
					move = CCAnimation.animation("running", 0.0455f,
							frames7);
					break;
				case 125:
					move = CCAnimation.animation("running", 0.0455f,
							frames6);
					break;
				case 126:
					move = CCAnimation.animation("running", 0.0455f,
							frames5);
					break;
				case 127:
					// The boss returns to 0.1 s per frame.
					move = CCAnimation.animation("running", 0.1f,	
							frames3);
					break;
				}
				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate
						.action(move, false));
				try
    			{
					target.runAction(walkAction);
    			}
    			catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
				justDelayed = false;
				try
    			{
    				wActions.set(index,walkAction);
    				boolDelayed.set(index,justDelayed);
    			}
            	catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
    			
				
    			}
    			

    			// The entry and its seconds are removed at the same position, so the two lists
    			// stay aligned.
    			currentDelayed.remove(t);
    			delayer.remove(t);
    		}    		
        }
        // Second pass: each frozen enemy that remains loses one second.
        for (t = 0; t < currentDelayed.size(); t++)
        {
        	int del = 0;
        	try
    		{
        		del = delayer.get(t);
                del--;
        		delayer.set(t,del);
    		}
        	catch (ArrayIndexOutOfBoundsException e)
    		{
    			e.printStackTrace();
    		}
            Log.d("TAG", ""+del);
        }
    }

    //ACA SE CONTROLARA LAS ENFERMEDADES DE LOS MONSTERSSS!!
    public void spritePoisoner(float dt)
    {
        // Bar colour thresholds for poison damage: at 50% or below the middle image, at 20% or
        // below the last.
        final int vida1 = 20;
        final int vida2 = 50;
        
        
    	int t;
    	// Every second, each poisoned enemy with time left loses 2 hit points. A poison that runs
    	// out clears its tint and icon.
    	for (t=0; t<currentPoisoned.size(); t++)
    	{
    		int index=0;
    		int del = 0;
    		CCSprite target = null;
    		try
    		{
    			target = currentPoisoned.get(t);
    			// The seconds left are read from the same position as the enemy.
    			del = poisoner.get(t);
            	index = _targets.indexOf (target);
    		}
        	catch (IndexOutOfBoundsException e)
    		{
    			e.printStackTrace();
    		}
        	
    		// While seconds remain the enemy is tinted green and damaged.
    		if (del > 0){
    			try
    			{
    				target.setColor(greeny);
    			}
            	catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
        		
    			try
    			{
    				CCProgressTimer health = healthBars.get(index);
    				float currhp = targetHP.get(index);
    				float currPercentage = health.getPercentage();
    				// Each tick deals 2 damage, truncated to int.
    				int hp = (int) (currhp - 2);
    				
    	    		// With 3 to 5 hit points the poison is cured on this tick and still applies
    	    		// its 2 damage below, so poison never takes an enemy below 1 hp. Starting at 9
    	    		// it goes 7, 5, 3 and stops; starting at 4 it ends at 2.
    	    		if (currhp >= 3 && currhp <= 5)
    				{
    	    			if (boolDelayed.get(index))
    	    			{
    	    				target.setColor(bluey);
    	    			}
    	    			else if (boolDelayed.get(index) == false)
    	    			{
    	    				target.setColor(white);
    	    			}
    	    			// The cure removes the enemy from both poison lists before the damage
    	    			// below is applied.
    	    			currentPoisoned.remove(t);
    	    			poisoner.remove(t);
    	    			poisonStatus.get(index).setVisible(false);
    				}
    	    		
    	    		// Poison only kills an enemy that has 1 or 2 hp left when the tick starts.
    	    		if (hp <= 0) //muere por veneno te
    	    		{
        	    		if (boolDelayed.get(index))
    	    			{
    	    				target.setColor(bluey);
    	    			}
    	    			else if (boolDelayed.get(index) == false)
    	    			{
    	    				target.setColor(white);
    	    			}
    	    			
    	    			currentPoisoned.remove(t);
    	    			poisoner.remove(t);
    	    			poisonStatus.get(index).setVisible(false);
        	    		
        	    		
        	    		//SPRITE PARA CACAOSITOS :)
                        ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
      
                        // A poison kill shows the same floating label and icon as a projectile
                        // kill.
                        CCSprite cacaosito;
                		CCLabelAtlas plusScore;
                		
                		// The label uses the same tag table as shootMoveFinished, so the boss
                		// again shows "0".
                		int tag = target.getTag();
                		plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
                		
                		if (tag == 100)
                    	{
                    		plusScore.setString("3");
                    	}
                    	else if (tag == 101)
                    	{
                    		plusScore.setString("6");
                    	}
                    	else if (tag == 102)
                    	{
                    		plusScore.setString("6");
                    	}
                    	else if (tag == 104)
                    	{
                    		plusScore.setString("9");
                    	}
                    	else if (tag == 105)
                    	{
                    		plusScore.setString("9");
                    	}
                    	else if (tag == 107)
                    	{
                    		plusScore.setString("18");
                    	}
                    	else if (tag == 109)
                    	{
                    		plusScore.setString("9");
                    	}
                    	else if (tag == 110)
                    	{
                    		plusScore.setString("12");
                    	}
                    	else if (tag == 112)
                    	{
                    		plusScore.setString("12");
                    	}
                    	else if (tag == 113)
                    	{
                    		plusScore.setString("12");
                    	}
                    	else if (tag == 114)
                    	{
                    		plusScore.setString("15");
                    	}
                    	else if (tag == 116)
                    	{
                    		plusScore.setString("15");
                    	}
                    	else if (tag == 117)
                    	{
                    		plusScore.setString("12");
                    	}
                    	else if (tag == 119)
                    	{
                    		plusScore.setString("15");
                    	}
                    	else if (tag == 120)
                    	{
                    		plusScore.setString("15");
                    	}
                    	else if (tag == 122)
                    	{
                    		plusScore.setString("15");
                    	}
                    	else if (tag == 124)
                    	{
                    		plusScore.setString("18");
                    	}
                    	else if (tag == 125)
                    	{
                    		plusScore.setString("15");
                    	}
                    	else if (tag == 126)
                    	{
                    		plusScore.setString("24");
                    	}
                    	else if (tag == 129)
                    	{
                    		plusScore.setString("24");
                    	}
                    	else if (tag == 130)
                    	{
                    		plusScore.setString("24");
                    	}
                    	else if (tag == 131)
                    	{
                    		plusScore.setString("28");
                    	}
                    	else if (tag == 133)
                    	{
                    		plusScore.setString("32");
                    	}
                    	else if (tag == 134)
                    	{
                    		plusScore.setString("28");
                    	}
                		
                		plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
                		cacaosito = CCSprite.sprite("cacaoscore.png");
                		// The static scale fields are read through the class name; they hold the
                		// same values as elsewhere.
                		cacaosito.setPosition(target.getPosition().x-5+plusScore.getContentSize().width*1.25f*GameLayer9.scaleX,target.getPosition().y + (cacaosito.getContentSize().height/2*GameLayer9.scaleY));
                		actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5,target.getPosition().y+10));
                		actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
                		actions.setTag(-777777777);
                		CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5+plusScore.getContentSize().width*1.25f*GameLayer9.scaleX,target.getPosition().y+10+cacaosito.getContentSize().height/2*GameLayer9.scaleY));
                		CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
                		CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
                		actions2.setTag(-777777777);
                		plusScore.runAction(actions);
                		cacaosito.runAction(actions2);
                		plusScore.setScaleX(GameLayer9.scaleX);
                		plusScore.setScaleY(GameLayer9.scaleY);
                		cacaosito.setScaleX(GameLayer9.scaleX);
                		cacaosito.setScaleY(GameLayer9.scaleY);
                		this.addChild(plusScore,999999999);
                		this.addChild(cacaosito,999999999);
        	    		
                        //AHORA A MATAR AL SPRITE!
                        targetsToDelete.add(_targetsSheets.get(index));
      
                   
                        // Same reward and removal sequence as in shootMoveFinished; the single
                        // queued sheet keeps its index until it is removed last.
                        for (CCSpriteSheet targetSheet : targetsToDelete) 
                        {
                        	// The sheet's index leads to the enemy's tag and to every parallel
                        	// list.
                        	int id = _targetsSheets.indexOf(targetSheet);
            				int tags = _targets.get(id).getTag();
            				
            				if (tags == 100)
            				{
            					score = score + 3;
            				}
            				else if (tags == 101)
            				{
            					score = score + 6;
            				}
            				else if (tags == 102)
            				{
            					score = score + 6;
            				}
            				else if (tags == 104)
            				{
            					score = score + 9;
            				}
            				else if (tags == 105)
            				{
            					score = score + 9;
            				}
            				else if (tags == 107)
            				{
            					score = score + 18;
            				}
            				else if (tags == 109)
            				{
            					score = score + 9;
            				}
            				else if (tags == 110)
            				{
            					score = score + 12;
            				}
            				else if (tags == 112)
            				{
            					score = score + 12;
            				}
            				else if (tags == 113)
            				{
            					score = score + 12;
            				}
            				else if (tags == 114)
            				{
            					score = score + 15;
            				}
            				else if (tags == 116)
            				{
            					score = score + 15;
            				}
            				else if (tags == 117)
            				{
            					score = score + 12;
            				}
            				else if (tags == 119)
            				{
            					score = score + 15;
            				}
            				else if (tags == 120)
            				{
            					score = score + 15;
            				}
            				else if (tags == 122)
            				{
            					score = score + 15;
            				}
            				else if (tags == 124)
            				{
            					score = score + 18;
            				}
            				else if (tags == 125)
            				{
            					score = score + 15;
            				}
            				else if (tags == 126)
            				{
            					score = score + 24;
            				}
            				else if (tags == 129)
            				{
            					score = score + 24;
            				}
            				else if (tags == 130)
            				{
            					score = score + 24;
            				}
            				else if (tags == 131)
            				{
            					score = score + 28;
            				}
            				else if (tags == 133)
            				{
            					score = score + 32;
            				}
            				else if (tags == 134)
            				{
            					score = score + 28;
            				}
                              
				            killed ++;
	                        scoreLabel.setString(""+score);
	                        defeated ++;
	                        if(survival==false)
	                        {
	        		            // Boundaries past 261 are listed too, but the level completes at
	        		            // 261.
	        		            if (defeated == 20 || defeated ==  40 || defeated ==  60 || defeated ==  80 || defeated ==  100 || defeated ==  120 
	        		            		|| defeated ==  140 || defeated ==  160 || defeated ==  180 || defeated ==  200 || defeated ==  220  
	        		            		|| defeated ==  240 || defeated ==  260|| defeated ==  280 || defeated ==  306)
	        		            {
	        		            	timer = 0;
	        		            	counter = 1;
	        		            	this.unschedule("gameLogic");
	        		            	this.schedule("timer", 1.0f);
	        		            }
	        		            // The poison kill that brings defeated to 261 completes the level.
	        		            if( defeated==261)
	        		            {
	        		            	this.completedMenu();
	        		            }
	                        }
	                        else if(survival == true )
	                        {
	                        	Log.d("GOLPE", "entro al survival antes de defeated%20");
	                        	if(defeated%20==0)
	                        	{
	                        		
	                        		Log.d("GOLPE", "entro al defeated%20");
	        		            	timer = 0;
	        		            	this.unschedule("gameLogic");
	        		            	this.schedule("timer", 1.0f);
	                        	}
	                        	
	                        }
	                        // Removes the dead enemy from the screen and then from every list,
	                        // with _targetsSheets shrunk last.
	                        removeChild(targetSheet,false);
	          	    		removeChild (_targets.get(id),false);
	          	    		removeChild (healthBars.get(id),false);
	          	    		removeChild (borderBars.get(id),false);
	          	    		removeChild (poisonStatus.get(id),true);
	          	    		removeChild (freezeStatus.get(id),false);
	          	    		
	          	    		// The frozen entry is dropped together with its seconds, so the freeze
	          	    		// lists stay aligned.
	          	    		CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
	                		if(currentDelayed.contains(sprite))
	                		{
	                			int in = currentDelayed.indexOf(sprite);
	                			currentDelayed.remove(sprite);
	                			delayer.remove(in);
	                		}
	                		// Each list drops the index of the sheet that is still present.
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
    	    		}
    	    		else {
    	    			// Proportional bar update, as in lowerHealth: 20 hp at 80% minus 2 gives
    	    			// 18 × 80 / 20 = 72%.
    	    			float percentage = hp*currPercentage/currhp;
    	    			// Between 20% and 50% the middle image, at 20% or below the last.
    	    			if (percentage <= vida2 && percentage > vida1)
    	    			{
    	    				CCSprite healthBar = CCSprite.sprite("vida2.png");
                    		health.setSprite(healthBar);
    	    			}
    	    			else if (percentage <= vida1)
    	    			{
        	    			CCSprite healthBar = CCSprite.sprite("vida3.png");
                    		health.setSprite(healthBar);
    	    			}
    	    				
    	    			health.setPercentage(percentage);
    	    			targetHP.set(index,hp);
    	    		}
    			}
            	catch (IndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
    			
    		}
    		else {
    			
    			try
    			{
    				if (boolDelayed.get(index))
	    			{
	    				target.setColor(bluey);
	    			}
	    			else if (boolDelayed.get(index) == false)
	    			{
	    				target.setColor(white);
	    			}
	    			poisonStatus.get(index).setVisible(false);
    			}
            	catch (IndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
    			
    			
    			// An expired entry is removed with its seconds, after the tint is restored to blue
    			// or white and the icon is hidden.
    			currentPoisoned.remove(t);
    			poisoner.remove(t);
    			// Stepping back one keeps the next entry, which has moved into this slot, from
    			// being skipped on this pass.
    			t--;
    		}    		
    	}
    	
    	    // Each enemy still poisoned loses one second.
    	    for (t = 0; t < currentPoisoned.size(); t++)
            {
            	int del = 0;
            	try
        		{
            		del = poisoner.get(t);
                    del--;
            		poisoner.set(t,del);
        		}
            	catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
                Log.d("TAG", ""+del);
            }
    }
}
