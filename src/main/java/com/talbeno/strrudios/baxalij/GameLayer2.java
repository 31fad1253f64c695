/*
 * Runs one tower-defense level on an 800x480 design scaled to the device. The constructor lays out
 * a 13-column, 7-row grid of 91 placement tiles, blocks the tiles of the enemy path, builds the
 * HUD and tower buttons, and reads the difficulty, language and sound settings. A one-second timer
 * counts down to each wave, then gameLogic spawns one enemy per second; each enemy walks the path
 * through a chain of move actions whose callbacks start the next segment, ending in
 * spriteMoveFinished if it escapes. Touches drag a tower preview onto the nearest free tile, and
 * per-kind shoot schedules fire projectiles that shootMoveFinished resolves through lowerHealth.
 * Enemy state lives in parallel lists sharing one index, and every kill or escape raises the
 * defeated count that update turns into the current wave.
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
import android.content.SharedPreferences.Editor;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCSlideInRTransition;
import android.view.MotionEvent;

/**
 * Game layer state: scale values, screen dimensions, sprite sheets, sprites, menus, animations,
 * action fields, wave and state flags, counters, colours, tags and lists used for towers,
 * targets and the HUD.
 *
 * The game layer: it scales everything from an 800x480 design to the device display, builds the
 * 91-tile placement grid, the HUD, the tower buttons and the drag previews, and sets the enemy
 * stats from the saved difficulty. The many parallel lists are filled and read by index, so their
 * entries for one object must stay at the same position in each.
 *
 * Principal escena con la lógica del juego
 *
 * Spawning of the two boss sprite sheets and moving each enemy along its path
 * step by step, then handling an enemy's removal, life loss and the wave or
 * survival progress that follows.
 *
 * Game layer that places towers from the build menu, resolves projectile hits and awards score for
 * kills. Targets are kept in parallel lists (_targets, _targetsSheets, healthBars, borderBars,
 * speeds, targetHP and the rest) that share one index per enemy, so every add or remove has to
 * touch all of them together.
 *
 * Tower-placement layer: dragging a tower preview, placing it on touch end, and showing the
 * upgrade menu when a placed tower is tapped.
 *
 * Game layer that tracks towers, enemies, waves and score. Tower tags encode kind and level: the
 * thousands digit is the kind (1000 to 5000) and the last digit is the level from 0 to 3, so 2002
 * is the third level of the 2000 kind.
 */
public class GameLayer2 extends CCColorLayer  {
	
	/**
	 * These are static, so every instance shares them, and the last constructed layer sets them
	 * for all.
	 * Factores de escala utilizados para mapear distintas resoluciones
	 */
	static float scaleX, scaleY;

	/**
	 * Each field holds only the walk animation made by the latest spawn of one enemy kind. The
	 * per-enemy animation that spriteDelayer stops and replaces is the one kept in wActions.
	 */
	protected CCRepeatForever walkAction1, walkAction2, walkAction3, walkAction4, walkAction5, walkAction6;

	/**
	 * Design resolution. scaleX and scaleY are the display size divided by these numbers, so every
	 * position written in design units is multiplied by them. For a 1280x720 display, scaleX is
	 * 1.6 and scaleY is 1.5.
	 */
	private static final int screenX = 800;
	private static final int screenY = 480;
	
	/***
	 * Variables utilizadas para administrar el juego
	 */
	protected ArrayList<CCSprite> shootTarget, multiTargets, freezeStatus, poisonStatus, borderBars;
	/**
	 * Progress bar per enemy at its _targets index. Its percentage, not targetHP, is what the kill
	 * checks read: a bar at 0 or below counts as dead.
	 */
	protected ArrayList<CCProgressTimer> healthBars;
	
	/**
	 * Seconds left on each freeze. Entries match currentDelayed by position, not by enemy index,
	 * so the two lists must grow and shrink together.
	 */
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	/**
	 * Poison ticks left for each entry of currentPoisoned, at the same position in both lists.
	 */
	protected ArrayList<Integer> poisoner;
	protected ArrayList<Integer> poisonStatusIndex;
	protected ArrayList<CCSprite> currentPoisoned;
	/**
	 * Hit points left per enemy at its _targets index. They are seeded from xanHP, bossHP and the
	 * other HP fields at spawn, then lowered by lowerHealth and spritePoisoner.
	 */
	protected ArrayList<Integer> targetHP;
	/**
	 * One flag per entry of tiles, at the same index.
	 * rectTowers, _towers and _towerRanges are parallel lists: entry r in each belongs to the same
	 * tower. Every placement branch appends to all three in the same order, and a tapped tower is
	 * found by its index into rectTowers.
	 * Holds one flag per entry in tiles, at the same index; true means a tower stands on that
	 * tile.
	 */
	protected ArrayList<Boolean> tileOccupied;
	/**
	 * The 91 placement tiles, built column by column from the top left with seven per column, so
	 * index = column * 7 + row, where row 0 is the top. For example, tile 82 is column 11, row 5.
	 * Each rect's origin is the snap point for towers and also a waypoint for enemies.
	 */
	protected ArrayList<CGRect> tiles;
	/**
	 * Tap area for each placed tower: 60 by 60 unscaled units from the sprite's scaled lower left
	 * corner. ccTouchesEnded scans it to find which tower was tapped.
	 */
	protected ArrayList<CGRect> rectTowers;
	
	/**
	 * Drag previews made once in the constructor, indexed 0 piramide, 1 hut, 2 estela, 3 templo
	 * and 4 tower. The touch handlers use the same mapping for each build button.
	 */
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	
	/**
	 * Live enemy sprites in spawn order. Every other per-enemy list keeps the entry for the same
	 * enemy at the same index: sheets, speeds, targetHP, health bars, borders, status icons,
	 * boolDelayed, boolPoisoned and wActions.
	 */
	protected ArrayList<CCSprite> _targets;
	/**
	 * Each enemy gets a fresh sprite sheet, so removing that sheet from the layer takes the enemy
	 * off screen. The kill code finds an enemy's index through this list.
	 */
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	/**
	 * Projectiles in flight. shootTarget holds each one's target at the same position, and both
	 * lists are emptied on every timer tick between waves.
	 */
	protected ArrayList<CCSprite> _projectiles;
	/**
	 * Placed towers. A tower's tag selects the shoot schedule that fires it, its damage in
	 * lowerHealth, and its upgrade and sell values.
	 */
	protected ArrayList<CCSprite> _towers;
	/**
	 * CCSpeed wrapping each enemy's current path segment. Each step callback replaces the entry
	 * with a new wrapper that keeps the old speed factor, which is how a slow lasts from one
	 * segment to the next.
	 */
	protected ArrayList<CCSpeed> speeds, animationSpeeds;
	/**
	 * Range sprite per tower, at the tower's index. Half its image width times scaleX is the
	 * firing radius, and its position is the centre used for range checks.
	 */
	protected ArrayList<CCSprite> _towerRanges;
	
	/**
	 * Frame cache per enemy kind. Each list is filled on the first spawn of that kind, guarded by
	 * the matching fNfilled flag, then reused by later spawns and by spriteDelayer when it
	 * rebuilds the walk animation.
	 */
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4, frames5, frames6;
	
	/**
	 * The repeating walk animation now running on each enemy, kept so spriteDelayer can stop it
	 * and start a slower or normal one.
	 */
	protected ArrayList<CCRepeatForever> wActions;
	
	/**
	 * boolDelayed is true while spriteDelayer's slowed walk animation runs on the enemy at that
	 * index, and shootEstela skips such enemies. boolPoisoned decides the tint when a freeze ends.
	 */
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;
	
	/**
	 * The tower tapped last, its range sprite and the upgrade panel sprite. upgradeTower and
	 * exitUpgrade act on temporaryTower.
	 */
	protected CCSprite temporaryTower, temporaryRange, upgradeMenu;
	
	/**
	 * At most one of these flags is true at a time. update sets it from the defeated count, and
	 * waves() spawns only for the wave whose flag is set.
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
	 * Set when spriteDelayer is first scheduled, so later freezes do not schedule it again.
	 */
	protected boolean delayerOn = false;
	
	/**
	 * Becomes true on the first timer tick. Until then, update ignores the shared exit flag.
	 */
	protected boolean loaded = false;
	/**
	 * Stays false until the first wave starts, so that first start skips the per-wave HP
	 * multiplier.
	 */
	protected boolean gameStarted = false;
	/* Checks if game is in SURVIVAL MODE
	 * If true: every 20 kills the wave timer is restarted instead of the fixed level milestones.
	 */
	protected boolean survival = false;
	/**
	 * Index into _towerRanges of the range now shown; the next touch hides it.
	 */
	protected int currentR = 0;
	/*	Counts enemies defeated
	 */
	protected int defeated = 0;
	/**
	 * Raised each time a wave starts. In survival it is the wave number shown, it sets the spawn
	 * cap of 20 per wave checked in update, and one less than it is saved as the record when
	 * survival ends.
	 */
	protected int survivalWave = 0;
	/**
	 * upgraded and selled count upgrades and sales; both feed the final score in completedMenu.
	 */
	protected int upgraded = 0;
	protected int selled = 0;
	/**
	 * Position of the next spawn in the current story wave, starting at 1. The waveN methods
	 * switch enemy kind when it reaches 17 (16 in wave9), and every wave end resets it to 1.
	 */
	protected int counter = 1;
	protected int full = 10;
	/**
	 * Lives. Each escaped enemy takes 1, the boss (tag 106) takes 20, and 0 or less ends the game.
	 */
	protected int life = 20;
	
	// set once the matching shoot schedule is running
	protected boolean t = false;
	/**
	 * t belongs to shootTorre; e, p, h and to belong to shootEstela, shootPiramide, shootHut and
	 * shootTemplo. Each shoot method is scheduled on the first placement of its kind and is not
	 * unscheduled in this class.
	 */
	protected boolean e = false;
	protected boolean p = false;
	protected boolean h = false;
	protected boolean to = false;
	
	/**
	 * Guard the one-time filling of frames1 to frames6.
	 */
	protected boolean f1filled = false, f2filled = false, f3filled = false, f4filled = false, f5filled = false, f6filled = false;
	
	protected int x = 0;
	/**
	 * Lowered together with life on every escape: by 1, or by 20 for the boss.
	 */
	protected int tagLife = 10;
	/*	counts score of all kills
	 */
	protected int score = 200;
	protected boolean c = false; 
	protected boolean cc = false;
	/**
	 * The build button the current touch started on. ccTouchesBegan clears all of these first, so
	 * at most one is true during a drag. rangeVisible marks that a tower's range is on screen.
	 */
	protected boolean tower = false, templo = false, estela = false, piramide = false, hut = false, rangeVisible = false;
	/**
	 * cR and currentR both get the index of the tapped tower.
	 */
	protected int cR = 0;
	protected float damage = 25f;
	protected int bg = 1;
	protected boolean getGame = false;
	protected boolean upMenu = false;

	/**
	 * Base seconds per path segment; each step multiplies it by 2, 4 or 6. xaneke and xanekeRojo
	 * set it to 1.3 and gordo to 2.0, while the other spawns leave it unchanged. Each step reads
	 * it when its segment starts, so whatever value is set at that moment applies to the enemy
	 * starting a segment.
	 */
	protected float actualDuration = 1.3f;

	/*	counts number of enemies killed
	 */
	protected int killed = 0;
	/**
	 * Speed cycle state for doubleSpeed: neither flag set means 1x, speedDbl means 2x and speedTrp
	 * means 3x.
	 */
	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	/**
	 * Tracks whether an overlay has paused the game. It is set when an overlay opens and cleared
	 * when doubleSpeed closes it or restartLevel runs.
	 */
	protected boolean paused = false;
	/**
	 * Set by every createTower call, telling ccTouchesEnded to reset the preview tint.
	 */
	protected boolean createDelete = false;
	/**
	 * True while the pause menu was opened by the shared exit flag. doubleSpeed and exit clear the
	 * flag in preferences and reset this field.
	 */
	protected boolean back = false;
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	/*	tint colors for frozen, poisoned and normal enemies
	 */
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected CCMenuItemSprite upg = null;
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	/**
	 * moving is true from a drag move until its release, and gates the tint scan in
	 * ccTouchesMoved.
	 */
	protected boolean moving = false, alternate = false;
	/**
	 * Set by createTower when no free tile is within reach. ccTouchesEnded then skips adding the
	 * tower and clears this at the end of the touch.
	 */
	protected boolean ocupado = false;
	/**
	 * Best distance and tile index found by createTower's search. 999 means none yet, and both are
	 * reset only after a successful placement.
	 */
	protected float mDist = 999f;
	protected int tc = 999;
	/**
	 * Set when spritePoisoner is first scheduled, so it is scheduled only once.
	 */
	protected boolean poisonerOn = false;
	
	/**
	 * Faint tile overlay, shown while a tower is dragged and hidden on release.
	 */
	protected CCSprite grid;
	
	/* ================================================================================ */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	
	/**
	 * Tags for the overlay children (menu, dimming layer, message sprite), so doubleSpeed and
	 * exitSure can remove them by tag. actionMoveTag and actionsTag mark each enemy's path
	 * actions.
	 */
	protected int menuTag = 88888888;
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	
	
	/**
	 * Enemies spawned so far. registerEnemy raises it, and waves() reads it in blocks of 20 to
	 * know which wave is still spawning.
	 */
	protected int waveEnemy = 0;
	
	/**
	 * Seconds counted by timer() since the last wave ended; at 10 the next wave starts.
	 */
	protected int timer = 0;

	/**
	 * Upgrade price of the tower whose menu is open. showMenu sets it and update refreshes it each
	 * frame from the menu's tag.
	 */
	protected int cost = 0;
	
	protected boolean soundEnabled = true;
	
	/**
	 * Set by exit so update stops pausing the director again while leaving.
	 */
	protected boolean exiting = false;
	
	/* Sprite stuff */
	protected CCSprite background;
	/* ================================================================================ */
	protected CCSprite player;
	/* ================================================================================ */
	protected CCLabelAtlas scoreLabel;
	
	// Side Menu
	protected CCSprite btn;
	
	/**
	 * projectile holds the latest shot made by a shoot method; each shoot loop overwrites it.
	 */
	protected CCSprite btnPiramide, projectile;
	/**
	 * btnP, btnE, btnH, btnT and btnTmp are the touch rects of the build buttons, computed apart
	 * from the sprites in the constructor.
	 */
	protected CGRect btnP;
	
	protected CCSprite btnEstela;
	protected CGRect btnE;
	
	protected CCSprite btnHut;
	protected CGRect btnH;
	
	/**
	 * Countdown label beside the skip button, showing waitTime minus timer.
	 */
	protected CCLabelAtlas timeNextWave;
	
	protected CCAnimation tAnimation;
	protected CCSprite explos;
	
	/**
	 * menu holds the upgrade item and carries the tower's tag; menu2 holds the sell item;
	 * timerMenu holds the skip button.
	 */
	protected CCMenu menu, menu2, timerMenu;
	
	/**
	 * Z order for the next enemy and its bars. It drops by one per spawn, so later enemies draw
	 * beneath earlier ones.
	 */
	protected int orderOut = 999;
	
	/* Range Indicator attributes */
	protected CCSprite rangeSprite;
	/**
	 * The preview sprite and range currently following the finger.
	 */
	protected CCSprite dPlayer, dRange;
	
	protected CCAnimation explosion;
	
	
	/*	move actions used for the score plus indicators
	 */
	/* We define the specific actions for the animations */
	protected CCMoveTo actionMove;
	/**
	 * actionMove and actionMoveDone are scratch fields reused by every path step and every
	 * floating score animation.
	 */
	protected CCCallFuncN actionMoveDone;

	/**
	 * Spritesheets utilizadas para los chanekes y azteca
	 */
	protected CCSpriteSheet estela1Sheet, xan, xanRojo, exp, gA, azt, 
	aztAm, gordo;

	/**
	 * The CCSpeed made by the latest initializeStep; the per-enemy ones live in speeds.
	 */
	CCSpeed speed;
	
	/**
	 * Sell refund for the tower in the open menu, used to pick the sell button image.
	 */
	int gain;
	
	/**
	 * Firing radius computed by the shoot methods for the tower being checked.
	 */
	protected float distance;
	
	// Towers buttons
	/* Buttons for picking a tower section */
	protected CCSprite btnTemplo, btnTower;
	// Speed buttons
	CCMenuItemToggle btnSpeed;
	// Options overlay
	protected CGRect btnT, btnTmp, options;
	
	// Wave Label
	protected CCLabelAtlas waveLabel, healthLabel;
	/**
	 * Text shown before the wave number. It is created only when the language setting is English
	 * or Spanish.
	 */
	protected CCLabel waveText;
	
	
	// HP Targets
	protected int xanHP, xanRedHP, aztHP, gaHP, aztAmHP, bossHP;
	
	/**
	 * Skip button that starts the next wave at once through timerSkip.
	 */
	CCMenuItemSprite timerBtn;
	protected CCSprite pauseBtn;
	
	// Preferences
	protected boolean english, spanish, music, sound, easy, normal, hard;
	
	/**
	 * Per-wave HP multiplier; each product is truncated, so 25 * 1.125 = 28.125 becomes 28.
	 */
	protected float plusHP;
	
	/**
	 * Break length shown on the countdown. timer() starts a wave when timer reaches 10.
	 */
	int waitTime = 10;

	
	// Vibrator
	Vibrator vibe;

	/**
	 * Builds the whole level. The layer fills with the given colour, and the background sprite
	 * added first covers it.
	 */
	protected GameLayer2(ccColor4B color) {
		super(color);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		// Escala nativa (la imagen): 800x480

		scaleX = winSize.width / screenX;
		scaleY = winSize.height / screenY;

		background = CCSprite.sprite("bg2.png");
		// The background is stretched to exactly fill the display using its own measured size, not
		// scaleX and scaleY.
		CGSize s = background.getBoundingBox().size;
		background.setScaleX((winSize.width) / s.width);
		background.setScaleY((winSize.height) / s.height);
		background.setPosition(winSize.getWidth() / 2, winSize.getHeight() / 2);
		addChild(background);

		// Initialize Arraylists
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
		wActions = new ArrayList<CCRepeatForever>();
		boolDelayed = new ArrayList<Boolean>();
		boolPoisoned = new ArrayList<Boolean>();

		// Cuadricula
		grid = CCSprite.sprite("tilemap.png");

		// The grid overlay is scaled by the background's measured size s rather than its own.
		grid.setScaleX((winSize.width) / s.width);
		grid.setScaleY((winSize.height) / s.height);
		grid.setPosition(winSize.getWidth() / 2, winSize.getHeight() / 2);
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);

		// Tile size in design units. Thirteen columns of 61.55 span 800.15 and seven rows of 60
		// span 420, leaving 60 units at the bottom for the buttons.
		CGSize size = CGSize.make(61.55f * scaleX, 60 * scaleY);
		// The first origin sits half a tile in from the left and half a tile down from the top:
		// 30.775 * scaleX across and height - 30 * scaleY up.
		CGPoint point = CGPoint.ccp(61.55f * scaleX / 2, winSize.height - 60
				* scaleY / 2);

		tiles.add(CGRect.make(point, size));
		// Each later tile in a column sits 60 * scaleY below the previous one, so a column's seven
		// origins run from the top row down.
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(0).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(1).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(2).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(3).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(4).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(5).origin.y - 60 * scaleY), size));
		// A new column starts one tile width to the right of the previous column's top tile, back
		// on the top row. This repeats every seven tiles, up to the column starting at tile 84.
		point = CGPoint.ccp(tiles.get(0).origin.x + 61.55f * scaleX, winSize.height - 60
				* scaleY / 2);
		tiles.add(CGRect.make(point, size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(7).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(8).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(9).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(10).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(11).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(12).origin.y - 60 * scaleY), size));
		point = CGPoint.ccp(tiles.get(7).origin.x + 61.55f * scaleX, winSize.height - 60
				* scaleY / 2);
		tiles.add(CGRect.make(point, size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(14).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(15).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(16).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(17).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(18).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(19).origin.y - 60 * scaleY), size));
		point = CGPoint.ccp(tiles.get(14).origin.x + 61.55f * scaleX, winSize.height - 60
				* scaleY / 2);
		tiles.add(CGRect.make(point, size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(21).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(22).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(23).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(24).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(25).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(26).origin.y - 60 * scaleY), size));
		point = CGPoint.ccp(tiles.get(21).origin.x + 61.55f * scaleX, winSize.height - 60
				* scaleY / 2);
		tiles.add(CGRect.make(point, size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(28).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(29).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(30).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(31).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(32).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(33).origin.y - 60 * scaleY), size));
		point = CGPoint.ccp(tiles.get(28).origin.x + 61.55f * scaleX, winSize.height - 60
				* scaleY / 2);
		tiles.add(CGRect.make(point, size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(35).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(36).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(37).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(38).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(39).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(40).origin.y - 60 * scaleY), size));
		point = CGPoint.ccp(tiles.get(35).origin.x + 61.55f * scaleX, winSize.height - 60
				* scaleY / 2);
		tiles.add(CGRect.make(point, size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(42).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(43).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(44).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(45).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(46).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(47).origin.y - 60 * scaleY), size));
		point = CGPoint.ccp(tiles.get(42).origin.x + 61.55f * scaleX, winSize.height - 60
				* scaleY / 2);
		tiles.add(CGRect.make(point, size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(49).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(50).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(51).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(52).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(53).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(54).origin.y - 60 * scaleY), size));
		point = CGPoint.ccp(tiles.get(49).origin.x + 61.55f * scaleX, winSize.height - 60
				* scaleY / 2);
		tiles.add(CGRect.make(point, size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(56).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(57).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(58).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(59).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(60).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(61).origin.y - 60 * scaleY), size));
		point = CGPoint.ccp(tiles.get(56).origin.x + 61.55f * scaleX, winSize.height - 60
				* scaleY / 2);
		tiles.add(CGRect.make(point, size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(63).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(64).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(65).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(66).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(67).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(68).origin.y - 60 * scaleY), size));
		point = CGPoint.ccp(tiles.get(63).origin.x + 61.55f * scaleX, winSize.height - 60
				* scaleY / 2);
		tiles.add(CGRect.make(point, size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(70).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(71).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(72).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(73).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(74).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(75).origin.y - 60 * scaleY), size));
		point = CGPoint.ccp(tiles.get(70).origin.x + 61.55f * scaleX, winSize.height - 60
				* scaleY / 2);
		tiles.add(CGRect.make(point, size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(77).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(78).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(79).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(80).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(81).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(82).origin.y - 60 * scaleY), size));
		point = CGPoint.ccp(tiles.get(77).origin.x + 61.55f * scaleX, winSize.height - 60
				* scaleY / 2);
		tiles.add(CGRect.make(point, size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(84).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(85).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(86).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(87).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(88).origin.y - 60 * scaleY), size));
		tiles.add(CGRect.make(
				CGPoint.ccp(point.x, tiles.get(89).origin.y - 60 * scaleY), size));

		// All 91 tiles start free; each flag sits at the same index as its tile.
		for (int o = 0; o < tiles.size(); o++) {
			tileOccupied.add(false);
		}
		// Fin cuadricula

		// Imposibilita poner torres donde pasa el camino
		tileOccupied.set(85, true);
		// Blocks the enemy path for building. The path enters along row 1 from tile 85, turns at
		// waypoints 78, 82, 68, 66, 24, 26, 12 and 8 (the tiles the step methods move to) and
		// leaves along row 1 through tile 1. These flags cover every tile between those waypoints.
		tileOccupied.set(78, true);
		tileOccupied.set(79, true);
		tileOccupied.set(80, true);
		tileOccupied.set(81, true);
		tileOccupied.set(82, true);
		tileOccupied.set(75, true);
		tileOccupied.set(68, true);
		tileOccupied.set(67, true);
		tileOccupied.set(66, true);
		tileOccupied.set(59, true);
		tileOccupied.set(52, true);
		tileOccupied.set(45, true);
		tileOccupied.set(38, true);
		tileOccupied.set(31, true);
		tileOccupied.set(24, true);
		tileOccupied.set(25, true);
		tileOccupied.set(26, true);
		tileOccupied.set(19, true);
		tileOccupied.set(12, true);
		tileOccupied.set(11, true);
		tileOccupied.set(10, true);
		tileOccupied.set(9, true);
		tileOccupied.set(8, true);
		tileOccupied.set(1, true);

		// Timer
		schedule("timer", 1.0f);
		// Update
		schedule("update");

		// Temporal speed = 1
		CCScheduler.sharedScheduler().setTimeScale(1f);

		// Puntaje
		scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		// Shows the starting score at once; it is set again after the difficulty may change it.
		scoreLabel.setString("" + score);

		// Ponerlo en funcion de tamaño de pantalla
		CCSprite cacao = CCSprite.sprite("cacao.png");
		// HUD icons are placed from the top right corner, with design offsets scaled by scaleX and
		// scaleY.
		cacao.setPosition(winSize.width - (85 + cacao.getContentSize().width)
				* scaleX, winSize.height - (cacao.getContentSize().height / 2)
				* scaleY);
		scoreLabel.setPosition(winSize.width - 100 * scaleX, winSize.height
				- 28 * scaleY);
		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		addChild(scoreLabel, 99999999);
		addChild(cacao, 99999999);

		CCSprite pause = CCSprite.sprite("pause.png");
		// This local pauseBtn hides the field of the same name; its selector calls pause().
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this,
				"pause");
		pauseBtn.setTag(1);

		CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");

		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);

		// Each tap shows the next of the play, x2 and x3 images and calls doubleSpeed, which
		// cycles the scheduler's time scale in the same order.
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay,
				btnDouble, btnTriple);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);

		// Local menu, separate from the upgrade-menu field of the same name.
		CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		menu.alignItemsHorizontally(10 * scaleX);
		menu.setPosition((pauseBtn.getContentSize().width + 10) * scaleX, pauseBtn
				.getContentSize().height / 2 * scaleY);
		addChild(menu, 99999999);

		btn = CCSprite.sprite("btnc.png");
		timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		timerMenu = CCMenu.menu(timerBtn);
		// The skip button sits just left of tile 85, where enemies enter the path.
		CGPoint menuPos = CGPoint.ccp(tiles.get(85).origin.x
				- (btn.getContentSize().width / 2 * scaleX), tiles.get(85).origin.y);
		timerMenu.setPosition(menuPos);
		addChild(timerMenu, 99999999);

		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		timeNextWave.setString("" + waitTime);
		// Countdown label centred on the skip button; update repeats this placement every frame.
		CGPoint timePos = CGPoint.ccp((timerMenu.getPosition().x - (timeNextWave
				.getContentSize().width / 2 * scaleX)), (timerMenu.getPosition().y - (timeNextWave
						.getContentSize().height / 2) * scaleY));
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		addChild(timeNextWave, 99999999);

		// Health and HealthLabel
		healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		healthLabel.setString("" + life);
		// Ponerlo en funcion de tamaño de pantalla
		CCSprite health = CCSprite.sprite("heart.png");
		health.setPosition(winSize.width
				- (175 + cacao.getContentSize().width) * scaleX, winSize.height
				- (cacao.getContentSize().height / 2) * scaleY);
		healthLabel.setPosition(winSize.width - (150 + cacao.getContentSize().width)
				* scaleX, winSize.height - (28 * scaleY));
		health.setScaleX(scaleX);
		health.setScaleY(scaleY);
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		addChild(healthLabel, 99999999);

		addChild(health, 99999999);

		// Creando Botones de Torres
		btnTemplo = CCSprite.sprite("btntemplo.png");
		// Build buttons run right to left along the bottom edge, each 1.5 button widths left of
		// the previous one. The templo button is rightmost.
		btnTemplo.setPosition(winSize.width
				- (btnTemplo.getContentSize().width * scaleX), (btnTemplo
				.getContentSize().height / 2)
				* scaleY);
		// Each button's touch rect is computed separately from its sprite. It starts at y 0 and is
		// sized from the templo button.
		CGPoint btnTmpPos = CGPoint.ccp(winSize.width
				- (btnTemplo.getContentSize().width * 1.5f * scaleX), 0);
		CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height * scaleY);
		btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		addChild(btnTemplo);

		btnTower = CCSprite.sprite("btntorre.png");
		btnTower.setPosition(btnTemplo.getPosition().x
				- (btnTower.getContentSize().width * 1.5f * scaleX),
				(btnTower.getContentSize().height / 2) * scaleY);
		CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x
				- (btnTower.getContentSize().width * 2 * scaleX), 0);
		CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height * scaleY);
		btnT = CGRect.make(btnToPos, btnTSize);
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		addChild(btnTower);

		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x
				- (btnPiramide.getContentSize().width * 1.5f * scaleX),
				(btnPiramide.getContentSize().height / 2) * scaleY);
		CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x
				- (btnPiramide.getContentSize().width * 2 * scaleX), 0);
		CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height * scaleY);
		btnP = CGRect.make(btnPiPos, btnPiSize);
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		addChild(btnPiramide);

		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x
				- (btnEstela.getContentSize().width * 1.5f * scaleX),
				(btnEstela.getContentSize().height / 2)
				* scaleY);
		CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x
				- (btnEstela.getContentSize().width * 2 * scaleX), 0);
		CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height * scaleY);
		btnE = CGRect.make(btnEPos, btnEstSize);
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		addChild(btnEstela);

		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x
				- (btnHut.getContentSize().width * 1.5f * scaleX),
				(btnHut.getContentSize().height / 2) * scaleY);
		CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x
				- (btnHut.getContentSize().width * 2 * scaleX), 0);
		CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height * scaleY);
		btnH = CGRect.make(btnHPos, btnHutSize);
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		addChild(btnHut);

		// Area de las opciones, desde el origen 0,0
		CGPoint oP = CGPoint.make(0, 0);
		// The whole bottom strip, one button high. Releasing a touch here never places a tower,
		// and dragging over it tints the preview red.
		CGSize oS = CGSize.make(winSize.width, btnHut.getContentSize().height
				* scaleY);
		options = CGRect.make(oP, oS);

		// Acitva el touch
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);

		// Creando Preview de Torres
		CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
		// Previews are made hidden and added to the layer only when their button is touched. Range
		// previews get scaleX on both axes so the circles stay round.
		tempPlayer.setVisible(false);

		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);

		CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		tempRange.setScaleY(scaleX);
		dragRange.add(tempRange);

		CCSprite tempPlayer2 = CCSprite.sprite("hut1.png");
		tempPlayer2.setVisible(false);

		tempPlayer2.setScaleX(scaleX);
		tempPlayer2.setScaleY(scaleY);
		dragSprite.add(tempPlayer2);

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

		// The templo preview uses the piramide level-1 range image.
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

		CCSprite tempRange5 = CCSprite.sprite("rangotemplo4.png");
		tempRange5.setVisible(false);
		tempRange5.setScaleX(scaleX);
		tempRange5.setScaleY(scaleX);
		dragRange.add(tempRange5);

		// Fin de creación de torres

		// -----------------------//
		// / Cargar Preferencias//
		// -----------------------//
		SharedPreferences shared = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0);

		// Settings come from the "BALAM" preferences file. The defaults are no language, music and
		// sound on, no difficulty, and story mode.
		english = shared.getBoolean("english", false);
		spanish = shared.getBoolean("spanish", false);
		music = shared.getBoolean("music", true);
		sound = shared.getBoolean("sound", true);
		easy = shared.getBoolean("easy", false);
		normal = shared.getBoolean("normal", false);
		hard = shared.getBoolean("hard", false);
		survival = shared.getBoolean("survival", false);

		// LAbel de numero de oleada
		waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		if (english) {
			waveText = CCLabel.makeLabel("wave", "arial", 25);
		} else if (spanish) {
			waveText = CCLabel.makeLabel("horda", "arial", 25);
		}
		waveLabel.setVisible(false);
		// The story wave label starts at 1/10; waves() changes it as later waves begin.
		waveLabel.setString("1/10");
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);
		waveText.setVisible(false);
		waveText.setPosition((0 + waveLabel.getContentSize().width) * scaleX,
				windowSize.height - 14 * scaleY);
		waveLabel.setPosition(
				waveText.getPosition().x + waveLabel.getContentSize().width
				/ 1.5f * scaleX,
				windowSize.height - 28 * scaleY);
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);
		addChild(waveText, 99999999);
		addChild(waveLabel, 99999999);

		Log.d("USERDATA", "gamelayer easy = " + easy);
		Log.d("USERDATA", "gamelayer normal = " + normal);
		Log.d("USERDATA", "gamelayer hard = " + hard);

		// Difficulty sets each enemy kind's base HP, the boss HP, the per-wave multiplier and the
		// starting score. Survival uses its own values, sets no boss HP, and keeps the default
		// score of 200.
		if (!survival) {
			if (easy) {
				xanHP = 22;
				xanRedHP = 31;
				aztHP = 40;
				gaHP = 49;
				aztAmHP = 57;
				bossHP = 950;
				plusHP = 1.120f;
				score = 200;
			} else if (normal) {
				xanHP = 25;
				xanRedHP = 34;
				aztHP = 43;
				gaHP = 52;
				aztAmHP = 60;
				bossHP = 1100;
				plusHP = 1.125f;
				score = 250;
			} else if (hard) {
				xanHP = 28;
				xanRedHP = 37;
				aztHP = 46;
				gaHP = 55;
				aztAmHP = 63;
				bossHP = 1150;
				plusHP = 1.140f;
				score = 300;
			}
		} else if (survival) {
			xanHP = 26;
			xanRedHP = 29;
			aztHP = 38;
			gaHP = 47;
			aztAmHP = 60;
			plusHP = 1.150f;
		}
		// In story mode with no difficulty flag set, the HP fields stay 0 and the score stays 200.
		scoreLabel.setString("" + score);

		Context context = CCDirector.sharedDirector().getActivity();

		// Vibrates for 50 ms each time an enemy escapes.
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		// ---------------//
		// Sonido/música//
		// ---------------//
		// Preload sounds
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);

		// play background music
		if (music) {
			// Level music loops while the level runs; exit releases it and starts another looping
			// track.
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);

		}
	}

	/**
	 * Creates the level scene with tag 2 and one layer. The scale factors are computed again after
	 * construction, giving the same display-based values.
	 */
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		scene.setTag(2);
		
		GameLayer2 layer = new GameLayer2(ccColor4B.ccc4(255,255, 255, 255));		
		scene.addChild(layer);
		
		CGSize displaySize = CCDirector.sharedDirector().displaySize();
		scaleX = displaySize.width / screenX;
		scaleY = displaySize.height / screenY;
			
		return scene;
	}
	
	public void timer(float dt){
		
		// Runs once a second between waves. Emptying the freeze, poison and projectile lists here
		// drops any pending countdowns and shot records, so none carry into the next wave.
		currentDelayed.clear();
		delayer.clear();
		currentPoisoned.clear();
		poisoner.clear();
		shootTarget.clear();
		
		_projectiles.clear();
		
		waveLabel.setVisible(false);
		waveText.setVisible(false);
		
		// On the third tick timer is 3 and the label shows 10 - 3 = 7.
		timer++;
		loaded = true;
		
		timeNextWave.setVisible(true);
		timerMenu.setVisible(true);
		timeNextWave.setString((waitTime-timer)+"");
		
		
		// On the tenth tick the next wave starts. survivalWave rises, enemy HP grows by plusHP
		// from the second wave on, gameLogic begins spawning one enemy per second, and this timer
		// stops itself.
		if(timer==10){
			
			survivalWave++;
			
			if(gameStarted){
				// Truncated after each multiply, so on normal xanHP is 25, 28 and 31 for the first
				// three waves.
				xanHP = (int) (xanHP*plusHP);
				xanRedHP = (int) (xanRedHP*plusHP);
				
				aztHP = (int) (aztHP*plusHP);
				gaHP = (int) (gaHP*plusHP);
				aztAmHP = (int) (aztAmHP*plusHP);
				
			}
			
			gameStarted=true;
			schedule("gameLogic", 1f);
			
			waitTime = 10;
			timeNextWave.setString(waitTime+"");
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);
			
			unschedule("timer");
		}	
		
	}
	
	/**
	 * Confirm-exit path from the pause menu. The pause overlay is removed and the director resumed
	 * so backMenu sees an unpaused game and builds the confirm dialog; then the director is paused
	 * again beneath it.
	 */
	public void exitSure(Object sender){
		
		this.removeChildByTag(menuTag, false);
		this.removeChildByTag(colorTag, false);
		this.removeChildByTag(pauseTag, false);
		CCDirector.sharedDirector().resume();
		backMenu();
		CCDirector.sharedDirector().pause();
		
	}
	
	/**
	 * Leaves the level. It clears the shared exit flag, resumes the director, swaps the level
	 * music for another looping track, turns survival off in preferences and pops this scene.
	 */
	public void exit(Object sender)
	{
		
		
		// When the pause menu came from the exit flag, the same preference write and resume run
		// first and back is reset.
		if(back){
			SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
			Editor ed=pref.edit();
			ed.putBoolean("exit", false);
			ed.commit();
			CCDirector.sharedDirector().resume();
			exiting=true;
			back=false;
		}
		
		
		
		
		exiting= true;
		
		SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
		Editor ed=pref.edit();
		ed.putBoolean("exit", false);
		ed.commit();
		
		CCDirector.sharedDirector().resume();
		
		try{
			
			// The catch covers only ArrayIndexOutOfBoundsException thrown by the sound and scene
			// calls.
			Context context = (Context)CCDirector.sharedDirector().getActivity();	
			
			if(music){
				SoundEngine.sharedEngine().realesSound(R.raw.levels);
				SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
			}
			
				// The constructor reads this stored flag, so it is cleared here; otherwise a new
				// GameLayer2 would start in survival again.
				if(survival){
					ed.putBoolean("survival", false);
					ed.commit();
				}
				
				CCDirector.sharedDirector().popSceneWithTransition(0.15f);
			
			

		}catch(ArrayIndexOutOfBoundsException AIOOBE){
			AIOOBE.printStackTrace();
		}	
	}
	
	/**
	 * Replaces the scene with a fresh GameLayer2. The director is resumed first because an overlay
	 * may have paused it. The exit flag is cleared so the new layer's update does not open the
	 * pause menu at once.
	 */
	public void restartLevel(Object sender)
	{
		paused=false;
		
		SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
		Editor ed=pref.edit();
		ed.putBoolean("exit", false);
		ed.commit();
		
		CCDirector.sharedDirector().resume();
		CCDirector.sharedDirector().replaceScene(GameLayer2.scene());
	}
	
	/**
	 * Moves to GameLayer3 with a 0.2 s slide, clearing the exit flag first for the same reason as
	 * restartLevel.
	 */
	public void nextLevel(Object sender)
	{
		
		SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);				
		Editor ed=pref.edit();
		ed.putBoolean("exit", false);
		ed.commit();
		
		CCScene s = GameLayer3.scene();
		CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f, s));	
			
	}
	
	/**
	 * Starts the next wave at once from the skip button, doing what timer() does on its tenth
	 * tick. survivalWave rises, HP grows from the second wave on, and the countdown is hidden.
	 */
	public void timerSkip(Object sender){
		
		Log.d("TAG","timerSkip");
		
		survivalWave++;
		
		if(gameStarted){
			
			
			xanHP = (int) (xanHP*plusHP);
			xanRedHP = (int) (xanRedHP*plusHP);		
			
			aztHP = (int) (aztHP*plusHP);
			gaHP = (int) (gaHP*plusHP);	
			aztAmHP = (int) (aztAmHP*plusHP);
			
			}
		gameStarted=true;
		
				
		unschedule("timer");
		// gameLogic is scheduled only if timer() has not already done so on its tenth tick.
		if(timer!= 10)
			schedule("gameLogic", 1f);
		
		waitTime = 10;
		timeNextWave.setString(waitTime+"");
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);
	
	
		
	}
	
	/**
	 * Builds the exit confirmation over a dimming layer, but only when the director is not already
	 * paused. The speed and skip buttons are disabled so they cannot be pressed under the dialog;
	 * doubleSpeed enables them again.
	 */
	public void backMenu(){
		
		paused = CCDirector.sharedDirector().getIsPaused();
		
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		
		if(!paused){
			
			CCColorLayer cld= CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			cld.setOpacity(100);
			// Z order 1000000000 puts the dim layer above everything in the level, including HUD
			// items at 99999999. The message sprite and menu sit one and two levels higher.
			this.addChild(cld,1000000000,colorTag);
	
			if(english){
				CCSprite sprite = CCSprite.sprite("aus.png");
				sprite.setPosition(windowSize.width / 2 ,windowSize.height / 2);
				sprite.setScaleX(scaleX);
				sprite.setScaleY(scaleY);
				this.addChild(sprite,(1000000000+1),pauseTag);
			}
			else if(spanish){
				CCSprite sprite = CCSprite.sprite("seguro.png");
				sprite.setPosition(windowSize.width / 2 ,windowSize.height / 2);
				sprite.setScaleX(scaleX);
				sprite.setScaleY(scaleY);
				this.addChild(sprite,(1000000000+1),pauseTag);
			}
			
			CCSprite _btnExit = CCSprite.sprite("btnexitpause.png");
			CCSprite _btnPlay = CCSprite.sprite("check.png");
			
			// confirmation: the check button leaves, the exit button goes back to the game
			CCMenuItemSprite btnExit = CCMenuItemSprite.item(_btnExit,_btnExit,this,"doubleSpeed");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(_btnPlay,_btnPlay,this,"exit");
			
			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);
			
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);		
			
			// The check item is listed first, so it sits on the left of the row.
			CCMenuItem[] items = {btnPlay,btnExit};
			CCMenu menu = CCMenu.menu(items); 
			
			menu.alignItemsHorizontally(35f * scaleX);			
			menu.setPosition(windowSize.width / 2 , (windowSize.height / 2) - ((btnPlay.getContentSize().height / 2.5f)*scaleY));
			
			// The three tags let doubleSpeed and exitSure remove the dialog, dimming layer and
			// message sprite later.
			this.addChild(menu,(1000000000+2), menuTag);
			
			// paused is set before the director pauses, so update keeps re-pausing it each frame
			// while the dialog is open.
			paused = true;
			CCDirector.sharedDirector().pause();
		
		}
	}
	
	/**
	 * Turns background music on or off and saves the choice as "music", so the next layer starts
	 * with the same setting.
	 */
	public void toggleSound(Object sender)
	{
		if(!music)
		{
			SoundEngine.sharedEngine().resumeSound();
			music = true;
			SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",Context.MODE_PRIVATE);
			Editor ed = pref.edit();
			ed.putBoolean("music", music);
			ed.commit();
		}
		else
		{
			SoundEngine.sharedEngine().pauseSound();
			music = false;
			SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",Context.MODE_PRIVATE);
			Editor ed = pref.edit();
			ed.putBoolean("music", music);
			ed.commit();
		}
		
	}
	
	/**
	 * Pause button handler. It opens the pause menu and disables the speed and skip buttons
	 * beneath it.
	 */
	public void pause(Object sender){
		
		
		pauseMenu();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		

	}
	
	/**
	 * Pause overlay with resume, restart, sound toggle and exit items, built only when the
	 * director is not already paused. It uses the same three tags as backMenu, so the same removal
	 * code closes either overlay.
	 */
	public void pauseMenu()
	{
		paused = CCDirector.sharedDirector().getIsPaused();
		
		if(!paused)
		{
			
			CCColorLayer cld= CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			cld.setOpacity(100);
			this.addChild(cld,1000000000,colorTag);
			
			if(english){
				CCSprite sprite = CCSprite.sprite("menupause.png");
				sprite.setPosition(windowSize.width / 2 ,windowSize.height / 2);
				sprite.setScaleX(scaleX);
				sprite.setScaleY(scaleY);
				this.addChild(sprite,(1000000000+1),pauseTag);
			}
			else if(spanish){
				CCSprite sprite = CCSprite.sprite("pausa.png");
				sprite.setPosition(windowSize.width / 2 ,windowSize.height / 2);
				sprite.setScaleX(scaleX);
				sprite.setScaleY(scaleY);
				this.addChild(sprite,(1000000000+1),pauseTag);
			}
			
			// items first holds the two sound states for the toggle, then is reused for the row of
			// menu items.
			CCMenuItem[] items = null;
			
			CCSprite _btnMenu   = CCSprite.sprite("btnexitpause.png");
			CCSprite _btnPlay = CCSprite.sprite("btnplaypause.png");
			CCSprite _btnRestart = CCSprite.sprite("btnrestart.png");	
			CCSprite _btnSoundOn = CCSprite.sprite("btnsound.png");
			CCSprite _btnSoundOff = CCSprite.sprite("btnsoundoff.png");
		
			
			// The exit item goes to exitSure for confirmation. The play item calls doubleSpeed,
			// which closes the overlay because paused is set.
			CCMenuItemSprite btnMenu = CCMenuItemSprite.item(_btnMenu,_btnMenu,this,"exitSure");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(_btnPlay,_btnPlay,this,"doubleSpeed");
			CCMenuItemSprite btnRestart = CCMenuItemSprite.item(_btnRestart,_btnRestart,this,"restartLevel");
			CCMenuItemSprite btnSoundOn = CCMenuItemSprite.item(_btnSoundOn,_btnSoundOn,this,"toggleSound");
			CCMenuItemSprite btnSoundOff = CCMenuItemSprite.item(_btnSoundOff,_btnSoundOff,this,"toggleSound");
			
			// the toggle starts on the item matching the current music state
			if(music)
				items = new CCMenuItemSprite[]{btnSoundOn,btnSoundOff}.clone();
			else
				items = new CCMenuItemSprite[]{btnSoundOff,btnSoundOn}.clone();
			
			
			btnMenu.setScaleX(scaleX);
			btnMenu.setScaleY(scaleY);
			
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);
			
			btnRestart.setScaleX(scaleX);
			btnRestart.setScaleY(scaleY);		
			
			CCMenuItemToggle tSound = CCMenuItemToggle.item(this, "toggleSound", items);
			
			tSound.setScaleX(scaleX);
			tSound.setScaleY(scaleY);		

			items = new CCMenuItem[]{btnPlay,btnRestart,tSound,btnMenu};
			CCMenu menu = CCMenu.menu(items); 
			menu.alignItemsHorizontally(5 * scaleX);			
			menu.setPosition(windowSize.width / 2 , windowSize.height / 2);
			
			this.addChild(menu,(1000000000+2), menuTag);
			
			// Same order as backMenu: paused is set first, then the director is paused.
			paused= true;
			CCDirector.sharedDirector().pause();
		}
	}
	
	/**
	 * Serves two buttons. While an overlay is open, it closes it and restores the time scale from
	 * the speed flags. Otherwise it cycles play speed from 1x to 2x to 3x and back.
	 */
	public void doubleSpeed(Object sender){
		
		// Re-enables the buttons that pause and backMenu disabled.
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		
		if(back){
			SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
			Editor ed=pref.edit();
			ed.putBoolean("exit", false);
			ed.commit();
			back=false;
					
		}
		
		
		
		
		// Removing by tag closes whichever overlay is showing, since both use the same three tags.
		if(paused)
		{
			this.removeChildByTag(menuTag, false);		
			this.removeChildByTag(colorTag, false);
			this.removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused = false;
			
			if(speedDbl)
				CCScheduler.sharedScheduler().setTimeScale(2.0f);
			else if(speedTrp)
				CCScheduler.sharedScheduler().setTimeScale(3.0f);
			else if(!speedDbl && !speedTrp)
				CCScheduler.sharedScheduler().setTimeScale(1.0f);
		}
		else 
		{
			
			// Starting from 1x, the first tap takes the middle branch (2x), the second takes this
			// branch (3x) and the third takes the last branch (back to 1x).
			if(speedDbl){
				speedDbl = false;
				speedTrp = true;
				CCScheduler.sharedScheduler().setTimeScale(3.0f);
			}
			else
				if(!speedDbl && !speedTrp  && !paused)
				{
					speedDbl = true;
					CCScheduler.sharedScheduler().setTimeScale(2.0f);
				}
				else 
					if(speedTrp){
						
						speedTrp = false;
						CCScheduler.sharedScheduler().setTimeScale(1.0f);
					}
		}
		
	}
	
	/**
	 * Builds an animated sprite from a one-row sheet of cant frames, each width by height, with
	 * frame n starting at x = width * n. The sheet is added to the layer here, and the caller must
	 * add the returned sprite to that sheet.
	 */
	public CCSprite sheetMaker(float width, float height, CCSpriteSheet sSheet, int tag, int cant){
		
		this.addChild(sSheet);
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		
		CCSprite towerObj;
		CCRepeatForever action;
		
		// frames run forward and then back again, so the loop plays back and forth
		for(int x = 0;x < cant; x++)
			frames.add(CCSpriteFrame.frame(sSheet.getTexture(),CGRect.make(width*x,0, width, height),CGPoint.ccp(0, 0)));
		
		// The return run skips both end frames so they do not show twice. With cant 8 the order is
		// 0 to 7 then 6 to 1: 14 frames at 0.15 s each.
		for(int x = cant-2;x>0;x--)
			frames.add(CCSpriteFrame.frame(sSheet.getTexture(),CGRect.make(width*x,0, width, height),CGPoint.ccp(0, 0)));
		
		CCAnimation charAnimation = CCAnimation.animation("charging", 0.15f, frames);
		
		towerObj = CCSprite.sprite(frames.get(0));
		action = CCRepeatForever.action(CCAnimate.action(charAnimation, false));
		
		towerObj.runAction(action);
		
		// Callers pass the tower tag, for example 3000 for a new estela or 3001 to 3003 for its
		// upgrades.
		towerObj.setTag(tag);
		
		return towerObj;
		
	}
	
	/**
	 * Snaps a new tower to the closest free tile within 50*scaleX of the touch point; tc stays 999
	 * when no tile qualifies.
	 */
	public CCSprite createTower(CGPoint totalAcc){
	
		// Scans every tile and keeps the closest free one whose origin lies within 50 * scaleX of
		// the touch point.
		for(int x = 0; x < tiles.size(); x++){
			
			float dist = CGPoint.ccpDistance(tiles.get(x).origin, totalAcc);
			
			if ( dist < mDist && !tileOccupied.get(x) && dist <= 50*scaleX)
			{
				mDist= dist;
				tc = x;
			}
		}
		
		// tc below 91 means a tile was found. With 999 the else branch runs and sets ocupado.
		if(tc<tileOccupied.size()){
			
			if (!tileOccupied.get(tc)){
			
				// Each build flag deducts its price and makes the level-0 sprite with its base
				// tag: piramide 75 (1000), hut 60 (2000), estela 90 (3000), templo 135 (5000) and
				// tower 100 (4000).
				if(piramide){
					
					
					score -= 75;
					scoreLabel.setString(score+"");			
					
					CGSize s = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("piramide1.png");
					player.setTag(1000);			
					
	
				}else if(hut){
					
					score -= 60;
					scoreLabel.setString(score+"");		
					
					CGSize s = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("hut1.png");
					player.setTag(2000);			
					
	
				}
				
				
				if(estela){
					
					score -= 90;
					scoreLabel.setString(score+"");		
					
					// Each estela placement needs a fresh sheet. sheetMaker adds it to the layer,
					// and ccTouchesEnded then adds the tower sprite to estela1Sheet.
					estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");		
					
					player = sheetMaker(21f, 42f, estela1Sheet, 3000, 8);
					
					
				}
				
				if(templo){					
					score -= 135;
					scoreLabel.setString(score+"");		
					
					player = CCSprite.sprite("templo1.png");
					player.setTag(5000);
				}
				
				if(tower){					
					score -= 100;
					scoreLabel.setString(score+"");		
					
					player = CCSprite.sprite("tower1.png");
					player.setTag(4000);
				}
				
				// The tile is marked taken before returning, so later searches skip it.
				tileOccupied.set(tc, true);
				CGPoint po = tiles.get(tc).origin;
				
				player.setPosition(tiles.get(tc).origin);
				
					
				// Reset so the next search starts with no best match.
				mDist = 999f;
				tc=999;			
			}
			
		}else
			ocupado = true;
		
		
		
		
			createDelete = true;		
		
		// When no tile qualified, this is whatever sprite an earlier placement left in player, or
		// null before the first. ocupado tells the caller not to use it.
		return player;
	}

	/**
	 * Scheduled every 0.65 s after the first piramide is placed. For each piramide tower it makes
	 * a shot and fires at the earliest-spawned enemy within the range radius, measured from the
	 * tower's range sprite. Each tower fires at most once per tick.
	 */
	public void shootPiramide(float dt){
		
		for(int u = 0;u< _towers.size();u++){
						
			CCSprite temp = _towers.get(u);
			int tag = temp.getTag();
			
			if(tag >= 1000 && tag<=1003){
				
				
				// Levels 0 and 1 share the small ball image; levels 2 and 3 share the larger one.
				if(tag == 1000 || tag == 1001)
					projectile = CCSprite.sprite("grayball1.png");				
				else if(tag == 1002 || tag == 1003)
					projectile = CCSprite.sprite("grayball2.png");
				
				
				
				CCSprite atkRange = _towerRanges.get(u);
				// The shot carries the tower's tag, so lowerHealth can pick the damage for its
				// kind and level.
				projectile.setTag(tag);
				
				// Radius is half the unscaled range image width times scaleX, matching how the
				// range sprite is drawn on X.
				distance = ((atkRange.getContentSize().width/2.0f)*scaleX);
				
				for(int y = 0; y < _targets.size(); y++){
					
					CCSprite tmpTar = _targets.get(y);
					float currentDist = CGPoint.ccpDistance(atkRange.getPosition(), tmpTar.getPosition());
									
					// _targets is in spawn order, so the first match is the earliest-spawned enemy
					// inside the radius.
					if(currentDist <= distance){
						
						CGPoint realStart = CGPoint.ccp(temp.getPosition().x, temp.getPosition().y);
						projectile.setPosition(realStart);
						projectile.setVisible(false);
						
						// Flight time is velocity / 3000 = 0.16 s whatever the distance. The shot
						// aims at where the target stands now.
						float velocity = 480f;					
						CGPoint realDest = tmpTar.getPosition();
						
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						
						// Appended together with shootTarget, so shootMoveFinished can find the
						// target at the projectile's position.
						_projectiles.add(projectile);
						shootTarget.add(tmpTar);
						
						this.addChild(projectile);
						projectile.setVisible(true);
						// When the move ends, shootMoveFinished applies the hit.
						projectile.runAction( CCSequence.actions(
						CCMoveTo.action((velocity/3000f), realDest),
						CCCallFuncN.action(this, "shootMoveFinished")));
						
						// Stopping at the first target keeps each tower to one shot per tick. A
						// shot made when nothing is in range is never added to the layer.
						break;
						
					}
				}					
			}
		}
		
	}

	/**
	 * Same firing routine for hut towers (tags 2000 to 2003), scheduled every 0.39 s.
	 */
	public void shootHut(float dt){
		
		for(int u = 0;u< _towers.size();u++){
						
			CCSprite temp = _towers.get(u);
			int tag = temp.getTag();
			if(tag >= 2000 && tag<=2003){
				
				if(tag == 2000 || tag == 2001)
					projectile = CCSprite.sprite("yellowball1.png");				
				else if(tag == 2002 || tag == 2003)
					projectile = CCSprite.sprite("yellowball2.png");
				
				
				CCSprite atkRange = _towerRanges.get(u);
				projectile.setTag(tag);
				
				distance = ((atkRange.getContentSize().width/2.0f)*scaleX);
				
				for(int y = 0; y < _targets.size(); y++){
					
					CCSprite tmpTar = _targets.get(y);
					float currentDist = CGPoint.ccpDistance(atkRange.getPosition(), tmpTar.getPosition());
									
					if(currentDist <= distance){
						
						CGPoint realStart = CGPoint.ccp(temp.getPosition().x, temp.getPosition().y);
						projectile.setPosition(realStart);
						projectile.setVisible(false);
						
						float velocity = 480f;					
						CGPoint realDest = tmpTar.getPosition();
						
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						
						_projectiles.add(projectile);
						shootTarget.add(tmpTar);
						
						this.addChild(projectile);
						projectile.setVisible(true);
						projectile.runAction( CCSequence.actions(
						CCMoveTo.action((velocity/3000f), realDest),
						CCCallFuncN.action(this, "shootMoveFinished")));
						
						break;
					}
				}					
			}
		}
		
	}

	//Schedule Torres
	/**
	 * Método que crea la bala de la torre estela y la dispara hacia el primer enemigo no congelado que se encuentre
	 * dentro del área de la torre.
	 * 
	 * Implementado mediante un schedule.
	 * 
	 * Al terminar el movimiento de la bala se llama a shootMoveFinished().
	 * 
	 * @param dt
	 */
	public void shootEstela(float dt) {
		// Loops over all towers; only tags 3000 to 3003 load a shot and fire.
		for(int p = 0; _towers.size() > p; p ++){
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag == 3000 || towerTag == 3001){
				projectile = CCSprite.sprite("blueball1.png");
			}
			else if (towerTag == 3002 || towerTag == 3003){
				projectile = CCSprite.sprite("blueball2.png");
			}
			if (towerTag >= 3000 && towerTag <= 3003){
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int t = 0;t < _targets.size(); t++){
					boolean freezed;
					CCSprite target = _targets.get(t);
					// Enemies whose slowed animation is running (boolDelayed) are skipped, so an
					// estela tower aims at an enemy not yet slowed.
					freezed = boolDelayed.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),target.getPosition());
					if (currDist <= distance && !freezed){
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480.0f;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						this.addChild(projectile);
						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));	
						// Estela shots do no damage; in lowerHealth they only freeze the target.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Same routine for tower tags 4000 to 4003, scheduled every 0.78 s. These shots deal damage
	 * and may poison.
	 */
	public void shootTorre(float dt) {
		for(int p = 0; _towers.size() > p; p ++){
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag >= 4000 && towerTag <= 4003){

				if (towerTag == 4000 || towerTag == 4001){
					projectile = CCSprite.sprite("redball1.png");
				}
				else if (towerTag == 4002 || towerTag == 4003){
					projectile = CCSprite.sprite("redball2.png");
				}
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int t = 0;t < _targets.size(); t++){
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),target.getPosition());
					if (currDist <= distance ){
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480.0f;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						this.addChild(projectile);
						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));	
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Same routine for templo tags 5000 to 5003, scheduled every 1.04 s. On arrival the shot
	 * explodes and damages nearby enemies as well.
	 */
	public void shootTemplo(float dt) {
		for(int p = 0; _towers.size() > p; p ++){
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag >= 5000 && towerTag <= 5003){

				if (towerTag == 5000 || towerTag == 5001){
					projectile = CCSprite.sprite("temploball1.png");
				}
				else if (towerTag == 5002 || towerTag == 5003){
					projectile = CCSprite.sprite("temploball2.png");
				}
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int t = 0;t < _targets.size(); t++){
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),target.getPosition());
					if (currDist <= distance ){
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480.0f;
						
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						this.addChild(projectile);
						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));	
						break;
					}
				}
			}
		}
	}
	
	
	/**
	 * Método de GameLayer2/juego que se llama constantemente para verificar el estado/logica del juego.
	 * 
	 * Se ejecuta por un schedule.
	 * 
	 * @param dt
	 */
	public void gameLogic(float dt) {
		// Locks the layer while spawning. gameLogic runs once a second while a wave is running, so
		// at most one enemy appears per second.
		synchronized (this) {
			addTarget();
		}
	}
	/**
	 * Método que se encarga de agregar/mandar a llamar oleadas de acuerdo a si se está en survival o en modo historia.
	 */
	protected void addTarget() {
		// Story mode follows the fixed wave plan; survival spawns random enemies.
		if (!survival){
			waves();
		}
		else if (survival){
			survival();
		}
	}
	/**
	 * Método que se encarga de dibujar oleadas de enemigos de forma aleatoria, sin límite de enemigos.
	 */
	public void survival(){
		// random runs from 0 to 39. The bands give xaneke 19 in 40, xanekeRojo 9, azteca 6,
		// guerreroAguila 4 and aztecaAmarillo 2, all with bars at scale 1.0.
		int random = (int)(Math.floor(Math.random()*40));
		if(random <= 18){
			xaneke(1.0f);
		}
		else if (random <= 27 && random > 18){
			xanekeRojo(1.0f);				
		}
		else if (random > 27 && random <= 33){
			azteca(1.0f);
		}
		else if (random > 33 && random <= 37){
			guerreroAguila(1.0f);
		}
		else {
			aztecaAmarillo(1.0f);				
		}
		waveLabel.setVisible(true);
		waveText.setVisible(true);
		// Survival shows the bare wave count rather than n/10.
		waveLabel.setString(""+survivalWave);
	}
	/**
	 * Método que se encarga de dibujar las oleadas del modo historia de acuerdo al número de enemigos ya agregados.
	 */
	public void waves(){
		// A wave spawns only while waveEnemy is inside its block of 20 and update's defeated count
		// says that wave is current. Once 20 have spawned, nothing more spawns until all of them
		// are killed or have escaped.
		if (waveEnemy < 20 && wave1){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			wave1();
		}
		else if(waveEnemy >= 20 && waveEnemy < 40 && wave2){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/10");

			wave2();
		}
		else if(waveEnemy >= 40 && waveEnemy < 60 && wave3){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("3/10");

			wave3();
		}
		else if(waveEnemy >= 60 && waveEnemy < 80 && wave4){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("4/10");
			wave4();
		}
		else if(waveEnemy >= 80 && waveEnemy < 100 && wave5){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("5/10");
			wave5();
		}
		else if (waveEnemy >= 100 && waveEnemy < 120 && wave6){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/10");
			// Wave 6 spawns only azteca, at scale 1.2, without using counter.
			azteca(1.2f);
		}
		else if(waveEnemy >= 120 && waveEnemy < 140 && wave7){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("7/10");
			wave7();
		}
		else if(waveEnemy >= 140 && waveEnemy < 160 && wave8){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("8/10");
			wave8();
		}
		else if(waveEnemy >= 160 && waveEnemy < 180 && wave9){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("9/10");
			// Wave 9 spawns only aztecaAmarillo, at 1.3.
			aztecaAmarillo(1.3f);
		}
		else if(waveEnemy >= 180 && waveEnemy < 181 && wave10){
			// Wave 10 is a single boss, since the range admits only waveEnemy 180. The boss's
			// death or escape makes defeated 181, which completes the level.
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("10/10");
			gordo(2.0f);
		}
	}
	
	/**
	 * Adds the health bar, its border and hidden poison and freeze icons for an enemy already
	 * appended to _targets. This keeps healthBars, borderBars, poisonStatus and freezeStatus at
	 * the enemy's index. The scale argument widens only the bar's X axis.
	 */
	public void registerEnemy(CCSprite target,float scale){
		CCSprite borderHp = CCSprite.sprite("borderhp.png");
		CCProgressTimer healthBar =CCProgressTimer.progress("vida1.png");
		healthBar.setType(2);
		healthBar.setPercentage(100);
		CGPoint hPos = target.getPosition();
		healthBar.setPosition(hPos);
		healthBar.setScaleX(scaleX*scale);
		healthBar.setScaleY(scaleY);
		borderHp.setPosition(hPos);
		borderHp.setScaleX(scaleX*scale);
		borderHp.setScaleY(scaleY);
		// Bars use the enemy's z order, so a later enemy's bars draw beneath earlier ones.
		this.addChild(borderHp,this.orderOut);
		this.addChild(healthBar,this.orderOut);
		healthBars.add(healthBar);
		borderBars.add(borderHp);
		
		
		CCSprite poison= CCSprite.sprite("pois.png");
		poison.setScaleX(scaleX);
		poison.setScaleY(scaleY);
		poison.setVisible(false);
		poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height  * scaleY);
		this.addChild(poison,this.orderOut);
		poisonStatus.add(poison);
		CCSprite freeze= CCSprite.sprite("cong.png");
		freeze.setScaleX(scaleX);
		freeze.setScaleY(scaleY);
		freeze.setVisible(false);
		freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height  * scaleY);
		this.addChild(freeze,this.orderOut);
		freezeStatus.add(freeze);
		
		// The next spawn goes one step lower in draw order.
		this.orderOut--;
		
		// Counting here means every spawn method feeds the wave plan through this one call.
		waveEnemy++;
	}
	
	/**
	 * Método que se encarga de dibujar un xaneke y registrarlo como enemigo.
	 * @param scale 
	 * 
	 * Recibe un parámetro escala, con el cual se dibuja la barra de vida
	 */
	public void xaneke(float scale){
		//Se crea un sprite sheet el cual contiene todas las imagenes necesarias para la animación.
		xan = CCSpriteSheet.spriteSheet("chaneque25.png");
		// A new sheet per enemy lets removal drop the sheet and its sprite together; the sheet is
		// added at the enemy's z order.
		this.addChild(xan,this.orderOut);
		// Status flags are appended first so they land at the index this enemy gets in _targets
		// below.
		this.boolDelayed.add(false);
		this.boolPoisoned.add(false);
		// Sets the segment base that initializeStep reads below.
		this.actualDuration = 1.3f;
		//Se le da un tag diferente al sprite que se dibuja de acuerdo a quien lo crea
		if (!f1filled){
			//Filling frames
			for(int x = 0; x < 6; x++){
				// Frames are cut from the first xaneke sheet's texture, each 28 by 27 along the
				// top row. The list plays 0 to 5 then 5 to 0, 12 frames, so the end frames show
				// twice.
				frames1.add(CCSpriteFrame.frame(xan.getTexture(),CGRect.make(x*28, 0, 28, 27),CGPoint.ccp(0, 0)));
			}
			for(int x = 5; x >= 0; x--){
				frames1.add(CCSpriteFrame.frame(xan.getTexture(),CGRect.make(x*28, 0, 28, 27),CGPoint.ccp(0, 0)));
			}
			f1filled = true;
		}

		// 0.0455 s per frame. spriteDelayer rebuilds this animation at 0.0758 s while the enemy is
		// slowed.
		CCAnimation move3 = CCAnimation.animation("running", 0.0455f, frames1);
		//El sprite se crea con un frame de los frames agregados
		CCSprite target = CCSprite.sprite(frames1.get(0));
		walkAction1 = CCRepeatForever.action(CCAnimate.action(move3,false));
		wActions.add(walkAction1);
		target.runAction(walkAction1);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
				// The spawn point is half a sprite width past the right edge, on the row of tile
				// 1, so the enemy walks in along row 1 toward tile 78.
				CGPoint pos = CGPoint.ccp(
						target.getContentSize().width  / 2.0f * (scaleX) + width,
						this.tiles.get(1).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		xan.addChild(target);
		// Tag 100 sets the kill reward (+3) and the frame list spriteDelayer uses.
		target.setTag(100);
		// Order matters. The sheet, sprite and HP are appended before initializeStep adds the
		// speed and registerEnemy adds the bars, so every list gains this enemy at the same index.
		this._targetsSheets.add(xan);
		this._targets.add(target);
		this.targetHP.add(this.xanHP);
		this.initializeStep(target);
		
		registerEnemy(target, scale);
		
	}
	/**
	 * Método que se encarga de dibujar un xaneke Rojo y registrarlo como enemigo.
	 * @param scale 
	 * 
	 * Recibe un parámetro escala, con el cual se dibuja la barra de vida
	 */
	public void xanekeRojo(float scale){
		
		//Se crea un sprite sheet el cual contiene todas las imagenes necesarias para la animación.
				xanRojo = CCSpriteSheet.spriteSheet("chanered.png");
				// Same spawn steps as xaneke, using the red sheet with 37.66 by 37 frames, HP
				// xanRedHP and tag 101 (+6).
				this.addChild(xanRojo,this.orderOut);
				this.boolDelayed.add(false);
				this.boolPoisoned.add(false);
				this.actualDuration = 1.3f;
				//Se le da un tag diferente al sprite que se dibuja de acuerdo a quien lo crea
				
						if (!f2filled){
							//Filling frames
							for(int x = 0; x < 6; x++){
								frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),CGRect.make(x*37.66f, 0, 37.66f, 37),CGPoint.ccp(0, 0)));
							}
							for(int x = 5; x >= 0; x--){
								frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),CGRect.make(x*37.66f, 0, 37.66f, 37),CGPoint.ccp(0, 0)));
							}
							f2filled = true;
						}
						CCAnimation move3 = CCAnimation.animation("running", 0.0455f, frames2);
						CCSprite target = CCSprite.sprite(frames2.get(0));
						walkAction2 = CCRepeatForever.action(CCAnimate.action(move3,false));
						wActions.add(walkAction2);
						target.runAction(walkAction2);
						CGSize winSize = CCDirector.sharedDirector().displaySize();
						float width = winSize.width;

						CGPoint pos = CGPoint.ccp(
								target.getContentSize().width  / 2.0f * (scaleX) + width,
								this.tiles.get(1).origin.y);
						
						target.setPosition(pos);
						target.setScaleX(scaleX);
						target.setScaleY(scaleY);
						xanRojo.addChild(target);
						target.setTag(101);
						this._targetsSheets.add(xanRojo);
						this._targets.add(target);
						this.targetHP.add(this.xanRedHP);
						this.initializeStep(target);
						registerEnemy(target, scale);

			}
	/**
	 * Método que se encarga de dibujar un aztecaRojo y registrarlo como enemigo.
	 * @param scale 
	 * 
	 * Recibe un parámetro escala, con el cual se dibuja la barra de vida
	 */
	public void guerreroAguila(float scale){
		
		//Se crea un sprite sheet el cual contiene todas las imagenes necesarias para la animación.
		gA = CCSpriteSheet.spriteSheet("aztecared.png");
		// Frames come from the sheet's second row (y 60), each 28.5 by 60, played 0 to 4 then 4 to
		// 0. This spawn does not set actualDuration, so it moves with whatever value the last
		// spawn left.
		this.addChild(gA,this.orderOut);
		this.boolDelayed.add(false);
		this.boolPoisoned.add(false);
		//Se le da un tag diferente al sprite que se dibuja de acuerdo a quien lo crea
		if (!f5filled){
			//Filling frames
			for(int x = 0; x < 5; x++){
				frames5.add(CCSpriteFrame.frame(gA.getTexture(),CGRect.make(x*28.5f, 60, 28.5f, 60),CGPoint.ccp(0, 0)));
			}
			for(int x = 4; x >= 0; x--){
				frames5.add(CCSpriteFrame.frame(gA.getTexture(),CGRect.make(x*28.5f, 60, 28.5f, 60),CGPoint.ccp(0, 0)));
			}
			f5filled = true;
		}
		
		CCAnimation move3 = CCAnimation.animation("running", 0.0455f, frames5);
		//El sprite se crea con un frame de los frames agregados
		CCSprite target = CCSprite.sprite(frames5.get(0));
		this.walkAction5 = CCRepeatForever.action(CCAnimate.action(move3,false));
		wActions.add(walkAction5);
		target.runAction(walkAction5);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		CGPoint pos = CGPoint.ccp(
				target.getContentSize().width  / 2.0f * (scaleX) + width,
				this.tiles.get(1).origin.y);
	
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		gA.addChild(target);
		// Tag 104 is worth 9 on a kill.
		target.setTag(104);
		this._targetsSheets.add(gA);
		this._targets.add(target);
		this.targetHP.add(this.gaHP);
		this.initializeStep(target);
		
		registerEnemy(target, scale);

	}
	
	/**
	 * Método que se encarga de dibujar un aztecaAmarillo y registrarlo como enemigo.
	 * @param scale 
	 * 
	 * Recibe un parámetro escala, con el cual se dibuja la barra de vida
	 */
	public void aztecaAmarillo(float scale){
		
		//Se crea un sprite sheet el cual contiene todas las imagenes necesarias para la animación.
		aztAm = CCSpriteSheet.spriteSheet("yellow.png");
		// Same layout as guerreroAguila, from the yellow sheet, with HP aztAmHP and tag 105 (+9).
		// actualDuration is left unchanged here too.
		this.addChild(aztAm,this.orderOut);
		this.boolDelayed.add(false);
		this.boolPoisoned.add(false);
		//Se le da un tag diferente al sprite que se dibuja de acuerdo a quien lo crea
		if (!f6filled){
			//Filling frames
			for(int x = 0; x < 5; x++){
				frames6.add(CCSpriteFrame.frame(aztAm.getTexture(),CGRect.make(x*28.5f, 60, 28.5f, 60),CGPoint.ccp(0, 0)));
			}
			for(int x = 4; x >= 0; x--){
				frames6.add(CCSpriteFrame.frame(aztAm.getTexture(),CGRect.make(x*28.5f, 60, 28.5f, 60),CGPoint.ccp(0, 0)));
			}
			f6filled = true;
		}
		
		CCAnimation move3 = CCAnimation.animation("running", 0.0455f, frames6);
		//El sprite se crea con un frame de los frames agregados
		CCSprite target = CCSprite.sprite(frames6.get(0));
		this.walkAction6 = CCRepeatForever.action(CCAnimate.action(move3,false));
		wActions.add(walkAction6);
		target.runAction(walkAction6);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		CGPoint pos = CGPoint.ccp(
				target.getContentSize().width  / 2.0f * (scaleX) + width,
				this.tiles.get(1).origin.y);
					
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		aztAm.addChild(target);
		target.setTag(105);
		this._targetsSheets.add(aztAm);
		this._targets.add(target);
		this.targetHP.add(this.aztAmHP);
		this.initializeStep(target);
		registerEnemy(target, scale);
	}
	
	
	/**
	 * Método que contiene todos los enemigos necesarios para la primera oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un xaneke o xaneke rojo predefinido por la oleada. 
	 */
	public void wave1(){
		// A story wave is 20 spawns: counter 1 to 16 gives xaneke and 17 to 20 gives xanekeRojo.
		if (counter < 17){
			xaneke(1.0f);
		}
		else{
			xanekeRojo(1.0f);
		}
		counter++;
	}
	/**
	 * Método que contiene todos los enemigos necesarios para la segunda oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un xaneke o xaneke rojo predefinido por la oleada. 
	 */
	public void wave2(){
		//Condiciones que se checan para ver que enemigo se dibujará y que escala tendrá
		if (counter < 17){
			// Same split as wave1, with health bars 1.1 wide.
			xaneke(1.1f);
		}
		else{
			xanekeRojo(1.1f);
		}
		counter++;
	}
	
	/**
	 * Método que contiene todos los enemigos necesarios para la tercera oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un xaneke rojo o xaneke predefinido por la oleada. 
	 */
	public void wave3(){
		//Condiciones que se checan para ver que enemigo se dibujará y que escala tendrá
		if (counter < 17){
			// Reversed mix: 16 xanekeRojo, then 4 xaneke.
			xanekeRojo(1.2f);
		}
		else{
			xaneke(1.2f);
		}
		counter++;
	}
	/**
	 * Método que contiene todos los enemigos necesarios para la cuarta oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un azteca o xaneke predefinido por la oleada. 
	 */
	public void wave4(){
		//Condiciones que se checan para ver que enemigo se dibujará y que escala tendrá
		if (counter < 17){
			// 16 azteca, then 4 xaneke with wider bars.
			azteca(1.0f);
		}
		else{
			xaneke(1.4f);;
		}
		counter++;
	}
	/**
	 * Método que contiene todos los enemigos necesarios para la quinta oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un azteca o xaneke rojo predefinido por la oleada. 
	 */
	public void wave5(){
		//Condiciones que se checan para ver que enemigo se dibujará y que escala tendrá
		if (counter < 17){
			// 16 azteca, then 4 xanekeRojo.
			azteca(1.1f);
		}
		else{
			xanekeRojo(1.2f);
		}
		counter++;
	}
	//Oleada 6 se llama directamente en waves()
	/**
	 * Método que contiene todos los enemigos necesarios para la séptima oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un azteca o guerreroAguila predefinido por la oleada. 
	 */
	public void wave7(){
		//Condiciones que se checan para ver que enemigo se dibujará y que escala tendrá
		if (counter < 17){
			// 16 azteca, then 4 guerreroAguila.
			azteca(1.3f);
		}
		else{
			guerreroAguila(1.0f);
		}
		counter++;
	}
	/**
	 * Método que contiene todos los enemigos necesarios para la octava oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un guerreroAguila o aztecaAmarillo predefinido por la oleada. 
	 */
	public void wave8(){
		//Condiciones que se checan para ver que enemigo se dibujará y que escala tendrá
		if (counter < 17){
			// 16 guerreroAguila, then 4 aztecaAmarillo.
			guerreroAguila(1.1f);
		}
		else{
			aztecaAmarillo(1.0f);
		}
		counter++;
	}
	/**
	 * Método que contiene todos los enemigos necesarios para la novena oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un aztecaAmarillo o guerreroAguila predefinido por la oleada. 
	 */
	public void wave9(){
		//Condiciones que se checan para ver que enemigo se dibujará y que escala tendrá
		if (counter < 16){
			// The threshold here is 16: counter 1 to 15 gives 15 aztecaAmarillo, and later spawns
			// give guerreroAguila.
			aztecaAmarillo(1.1f);
		}
		else{
			guerreroAguila(1.2f);
		}
		counter++;
	}
	//Oleada 10 es gordo, se llama directamente en waves()

	public void gordo(float scale){
		// 5 frames

		gordo = CCSpriteSheet.spriteSheet("boss2.png");
		addChild(gordo, orderOut);
		
		// A longer base slows the boss: its first segment takes 4 s instead of 2.6 s.
		actualDuration = 2.0f;
		
		boolDelayed.add(false);
		boolPoisoned.add(false);


		if (!f3filled){
			for (int x=0;x<5;x++){
				// Boss frames are 58 by 59 on the top row, played 0 to 4 then 4 to 0 at 0.1 s
				// each.
				frames3.add(CCSpriteFrame.frame(gordo.getTexture(), CGRect.make(58*x,0,58,59), CGPoint.ccp(0,0)));
			}
			for (int x=4;x>=0;x--){
				frames3.add(CCSpriteFrame.frame(gordo.getTexture(), CGRect.make(58*x,0,58,59), CGPoint.ccp(0,0)));
			}
			f3filled = true;
		}
		CCAnimation __anim = CCAnimation.animation("running", 0.1f, frames3);
		CCSprite target = CCSprite.sprite(frames3.get(0));
	
		walkAction3 = CCRepeatForever.action(CCAnimate.action(__anim,false));
		wActions.add(walkAction3);
		target.runAction(walkAction3);
		CGSize spawnSize = CCDirector.sharedDirector().displaySize();
		float spawnDirection = spawnSize.width;
	
		CGPoint startingPoint =  CGPoint.ccp(spawnDirection+((target.getContentSize().width/2)*scaleX), tiles.get(1).origin.y);
		target.setPosition(startingPoint);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		gordo.addChild(target);
		// Tag 106 makes an escape cost 20 lives instead of 1.
		target.setTag(106);
	
		_targetsSheets.add(gordo);
		_targets.add(target);
		// bossHP is set only by the story difficulty branch.
		targetHP.add(bossHP);

		this.initializeStep(target);

		this.registerEnemy(target, scale);
		

	}
	
	public void azteca(float scale){
		// 5 frames

		azt = CCSpriteSheet.spriteSheet("azteca.png");
		// azteca frames are 28.5 by 36 on the top row, and its tag 102 is worth 6 on a kill.
		// actualDuration stays as the last spawn set it.
		addChild(azt,orderOut);
		
		boolDelayed.add(false);
		boolPoisoned.add(false);

		
		if (!f4filled){
			for (int x=0;x<5;x++){
				frames4.add(CCSpriteFrame.frame(azt.getTexture(), CGRect.make(28.5f*x, 0.0f, 28.5f, 36f), CGPoint.ccp(0,0)));
			}
			for (int x=4;x>=0;x--){
				frames4.add(CCSpriteFrame.frame(azt.getTexture(), CGRect.make(28.5f*x, 0.0f, 28.5f, 36f), CGPoint.ccp(0,0)));
			}
			f4filled = true;
		}
			
		CCAnimation __anim = CCAnimation.animation("running", 0.0455f ,frames4);
		
		CCSprite target = CCSprite.sprite(frames4.get(0));

		
		walkAction4 = CCRepeatForever.action(CCAnimate.action(__anim,false));
		wActions.add(walkAction4);
		target.runAction(walkAction4);
		
		// position the sprite just outside the right edge of the screen
		CGSize spawnSize = CCDirector.sharedDirector().displaySize();
		float spawnDirection = spawnSize.width;
		
		CGPoint startingPoint =  CGPoint.ccp(spawnDirection+((target.getContentSize().width/2)*scaleX), tiles.get(1).origin.y);
		target.setPosition(startingPoint);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		azt.addChild(target);
		target.setTag(102);

		_targetsSheets.add(azt);
		_targets.add(target);
		targetHP.add(aztHP);
		
		this.initializeStep(target);
		this.registerEnemy(target, scale);

	}

	/**
	 * Starts the enemy on its first segment, to tile 78 in actualDuration * 2 (2.6 s at 1.3). The
	 * move is wrapped in a CCSpeed at factor 1 and appended to speeds, so this must run after the
	 * enemy is appended to _targets for the speed to land at its index.
	 */
	public void initializeStep(CCSprite target){
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(78).origin); 
		actionMoveDone = CCCallFuncN.action(this, "firstStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		speed = CCSpeed.action(actions, 1.0f);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		//	running the speed action	
		target.runAction(speed);

	}

	/**
	 * Each step callback runs when the previous segment ends. It finds the enemy's index and
	 * starts the next segment in a new CCSpeed carrying the old factor, so a freeze slow of 0.5 or
	 * 0.6 carries through the turns.
	 */
	public void firstStep(Object sender){
		CCSprite target = (CCSprite) sender;
		// Down column 11 to tile 82 in four base units. At speed 1 and base 1.3 the nine segments
		// take 2.6, 5.2, 2.6, 2.6, 7.8, 2.6, 2.6, 5.2 and 2.6 s, 33.8 s end to end.
		actionMove = CCMoveTo.action(actualDuration*4, tiles.get(82).origin); 
		actionMoveDone = CCCallFuncN.action(this, "secondStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		// The replaced entry is what lowerHealth and spriteDelayer change when they slow or
		// restore this enemy.
		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);

	}

	public void secondStep(Object sender){
		CCSprite target = (CCSprite) sender;
		// Along row 5 to tile 68 in column 9.
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(68).origin); 
		actionMoveDone = CCCallFuncN.action(this, "thirdStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);

	}

	public void thirdStep(Object sender){
		CCSprite target = (CCSprite) sender;
		// Up column 9 to tile 66 on row 3.
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(66).origin); 
		actionMoveDone = CCCallFuncN.action(this, "forthStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);

	}

	public void forthStep(Object sender){
		CCSprite target = (CCSprite) sender;
		// The longest segment, six base units, runs along row 3 from column 9 to tile 24 in column
		// 3.
		actionMove = CCMoveTo.action(actualDuration*6, tiles.get(24).origin); 
		actionMoveDone = CCCallFuncN.action(this, "fifthStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);

	}

	public void fifthStep(Object sender){
		CCSprite target = (CCSprite) sender;
		// Down column 3 to tile 26 on row 5.
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(26).origin); 
		actionMoveDone = CCCallFuncN.action(this, "sixthStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);

	}

	public void sixthStep(Object sender){
		CCSprite target = (CCSprite) sender;
		// Along row 5 to tile 12 in column 1.
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(12).origin); 
		actionMoveDone = CCCallFuncN.action(this, "seventhStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);

	}

	public void seventhStep(Object sender){
		CCSprite target = (CCSprite) sender;
		// Up column 1 to tile 8 on row 1, four base units.
		actionMove = CCMoveTo.action(actualDuration*4, tiles.get(8).origin); 
		actionMoveDone = CCCallFuncN.action(this, "eightStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);

	}

	/**
	 * The last segment leaves through the left edge on tile 1's row and ends in
	 * spriteMoveFinished.
	 */
	public void eightStep(Object sender){
		CCSprite target = (CCSprite) sender;
		//rutina tile exit screen
		actionMove = CCMoveTo.action(actualDuration*2, CGPoint.ccp((-(target.getContentSize().width/2)*scaleX), tiles.get(1).origin.y));
		//	define the actionMoveDone action which will be run when the actionMove is done.
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);
		
		
		
	}
	
	
	/**
	 * An enemy reached the left edge. Its sheet, sprite and overlays are removed, its freeze entry
	 * is dropped, its index is removed from every parallel list, and lives are taken. The escape
	 * also counts toward defeated, which drives wave progress.
	 */
	public void spriteMoveFinished(Object sender){
		
		CCSprite sprite = (CCSprite) sender;
		int index = _targets.indexOf(sprite);
		// The sheet is removed before any list changes, while the index is still valid.
		_targetsSheets.get(index).removeFromParentAndCleanup(true);
		int tag = sprite.getTag();
		
		this.removeChild(sprite, false);
		this.removeChild(healthBars.get(index), false);
		this.removeChild(borderBars.get(index), false);
		this.removeChild(poisonStatus.get(index), true);
		this.removeChild(freezeStatus.get(index), false);
		// currentDelayed and delayer match by position, so the delayer entry is removed at the
		// sprite's position in currentDelayed.
		if (currentDelayed.contains(sprite)){
			int in = currentDelayed.indexOf(sprite);
			currentDelayed.remove(sprite);
			delayer.remove(in);
		}

		// _targets is cut by object and the other lists by index; this works because each list
		// still holds this enemy at index.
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
		
		vibe.vibrate(50);
		// A boss escape costs 20, enough to end a game at full health: 20 - 20 = 0.
		if (tag!=106){
			tagLife--;
			life--;
		} else {
			tagLife-=20;
			life-=20;
		}

		healthLabel.setString(""+ life);
		
		if(life <= 0) {

        	// The survival record under "s2" is survivalWave - 1, the last wave before the one in
        	// progress. It is saved only when higher than the stored value.
        	if (survival){
            	// If we did better than the previous best wave, let's update it.
        		SharedPreferences sp = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
				int currentWave = sp.getInt("s2", 0);
				if (currentWave < (survivalWave)-1) { 
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("s2", (survivalWave)-1);
					editor.commit();
				} 
        	}
        	healthLabel.setString("0");
        	SoundEngine.sharedEngine().pauseSound();
        	// restartLevel replaces the scene with a new level, and the game-over scene is then
        	// pushed on top of it.
        	restartLevel(sender);
			CCDirector.sharedDirector().pushScene(GameOverLayer.scene());

		}
		
        // Escapes count toward defeated just like kills. update reads it to pick the wave, and
        // waves() waits for it.
        defeated++;
        if(!survival) {
        	
            // Each multiple of 20 ends a wave: spawning stops, counter resets and the countdown
            // restarts. 1/1 is integer division, giving a 1 s interval.
            if (defeated == 20||defeated == 40||defeated == 60||defeated == 80||defeated == 100|| defeated == 120|| defeated == 140|| defeated == 160|| defeated == 180|| defeated == 200) {
            	timer = 0;
            	counter = 1;              	

            	this.unschedule("gameLogic");
    			this.schedule("timer", 1/1);
            }
                        
            // defeated 181 means the boss, the 181st enemy, is gone. The level completes only if
            // lives remain.
            if (defeated == 181) {
            	if (life>0){
            		this.completedMenu();
            	}
            }
        } else if (survival) {
        	Log.d("GOLPE", "entro al survival antes de defeated%20");
            // In survival, every 20th kill or escape starts a new countdown.
            if (defeated%20 == 0) {
            	Log.d("GOLPE", "entro al defeated%20");
            	timer = 0;
            	this.unschedule("gameLogic");
    			this.schedule("timer", 1/1);
               
            }
        }
        
        
	}

	/*
	 * SHOOT DONE
	 */

	public void shootMoveFinished(Object sender) {
		Log.d("DETECTED", "shoot finished");
		CCSprite projectile = (CCSprite) sender;
		projectile.setVisible(false);
		// A projectile's position in _projectiles is its target's position in shootTarget.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		int index = _targets.indexOf(target);
		// The target may already be gone, killed by another hit or escaped; only the projectile is
		// dropped then.
		if (index < 0) {
			removeChild(projectile, false);
			shootTarget.remove(_projectiles.indexOf(projectile));
			_projectiles.remove(projectile);
			return;
		}
		// lowerHealth applies damage, freeze or poison. For templo shots it also fills
		// multiTargets with every enemy caught in the blast.
		lowerHealth(index, projectile);
		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
		
		// Sheets of enemies found dead by this hit. They are removed after all checks so the
		// indexes stay valid while checking.
		ArrayList<CCSpriteSheet> removeTargets = new ArrayList<CCSpriteSheet>();
		// Templo shots play an explosion and then check every blast victim; other shots check only
		// their own target.
		if (projectile.getTag() <= 5004 && projectile.getTag() >= 5000) {
			if (projectile.getTag() == 5000) {
				Log.d("TAG", "entro al 5000");
				// Each templo level uses its own explosion sheet of 5 frames, 130.2 by 72, at
				// 0.0416 s each; removeExplosion clears it afterwards. The sprite sits half the
				// target's scaled height above the target.
				exp = CCSpriteSheet.spriteSheet("exp1.png");
				addChild(exp);
				CCSpriteFrame f;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					f = CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0f, 130.2f, 72.0f), CGPoint.ccp(0f, 0f));
					frames.add(f);
				}

				// create an animation from the set of frames
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);

				// create an action with the animation that can then be assigned
				// to a sprite
				CCAnimate animate = CCAnimate.action(move);

				// Create the explosion sprite
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height) / 2 * scaleY);

			}
			else if (projectile.getTag() == 5001) {
				Log.d("TAG", "entro al 5001");
				exp = CCSpriteSheet.spriteSheet("exp2.png");
				addChild(exp);
				CCSpriteFrame f;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					f = CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0f, 130.2f, 72.0f), CGPoint.ccp(0f, 0f));
					frames.add(f);
				}

				// create an animation from the set of frames
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);

				// create an action with the animation that can then be assigned
				// to a sprite
				CCAnimate animate = CCAnimate.action(move);

				// Create the explosion sprite
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height) / 2 * scaleY);

			}
			else if (projectile.getTag() == 5002) {
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp3.png");
				addChild(exp);
				CCSpriteFrame f;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					f = CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0f, 130.2f, 72.0f), CGPoint.ccp(0f, 0f));
					frames.add(f);
				}

				// create an animation from the set of frames
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);

				// create an action with the animation that can then be assigned
				// to a sprite
				CCAnimate animate = CCAnimate.action(move);

				// Create the explosion sprite
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height) / 2 * scaleY);

			}
			else if (projectile.getTag() == 5003) {
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp4.png");
				addChild(exp);
				CCSpriteFrame f;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					f = CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0f, 130.2f, 72.0f), CGPoint.ccp(0f, 0f));
					frames.add(f);
				}

				// create an animation from the set of frames
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);

				// create an action with the animation that can then be assigned
				// to a sprite
				CCAnimate animate = CCAnimate.action(move);

				// Create the explosion sprite
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height) / 2 * scaleY);

			}
			for (int m = 0; m < multiTargets.size(); m++) {

				Log.d("TAG", "mTS   =   " + multiTargets.size());
				// Victims were recorded as sprites, so each one's current index is looked up
				// again.
				int indexT = _targets.indexOf(multiTargets.get(m));
				float hp = healthBars.get(indexT).getPercentage();
				Log.d("TAG", "hp   =   " + hp);
				CCSprite targets = _targets.get(indexT);
				int tags = targets.getTag();
				// A bar at 0 percent means lowerHealth brought this enemy's targetHP to 0.
				if (hp <= 0) {
					// Floating reward label: tags 100, 101, 102, 104 and 105 show 3, 6, 6, 9 and
					// 9. The boss tag 106 has no branch, so its label keeps "0".
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
					if (tags == 100)plusScore.setString("3");
					else if (tags == 101)plusScore.setString("6");
					else if (tags == 102)plusScore.setString("6");
					else if (tags == 104)plusScore.setString("9");
					else if (tags == 105)plusScore.setString("9");
					else if (tags == 107)plusScore.setString("18");
					else if (tags == 109)plusScore.setString("9");
					else if (tags == 110)plusScore.setString("12");
					else if (tags == 112)plusScore.setString("12");
					else if (tags == 113)plusScore.setString("12");
					else if (tags == 114)plusScore.setString("15");
					else if (tags == 116)plusScore.setString("15");
					else if (tags == 117)plusScore.setString("12");
					else if (tags == 119)plusScore.setString("15");
					else if (tags == 120)plusScore.setString("15");
					else if (tags == 122)plusScore.setString("15");
					else if (tags == 124)plusScore.setString("18");
					else if (tags == 125)plusScore.setString("15");
					else if (tags == 126)plusScore.setString("24");
					else if (tags == 129)plusScore.setString("24");
					else if (tags == 130)plusScore.setString("24");
					else if (tags == 131)plusScore.setString("28");
					else if (tags == 133)plusScore.setString("32");
					else if (tags == 134)plusScore.setString("28");
					plusScore.setPosition(CGPoint.ccp((targets.getPosition().x - 5), targets.getPosition().y));
					/*
					 * SCORE TAGS
					 */
					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					cacaosito.setPosition((targets.getPosition().x - 5) + plusScore.getContentSize().width * 1.25f * scaleX, targets.getPosition().y
							+ cacaosito.getContentSize().height / 2 * scaleY);

					// The label and cacao icon float 10 units up over 0.5 s, then remove
					// themselves through removeScoreTag and removeCacaosito.
					actionMove = CCMoveTo.action(0.5f, CGPoint.ccp((targets.getPosition().x - 5), targets.getPosition().y + 10));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					actions.setTag(-777777777);
					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp((targets.getPosition().x - 5) + plusScore.getContentSize().width * 1.25f * scaleX,
							targets.getPosition().y + 10 + cacaosito.getContentSize().height / 2 * scaleY));

					CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
					CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
					actions2.setTag(-777777777);

					/*
					 * FIN DE TAGS
					 */
					plusScore.runAction(actions);
					cacaosito.runAction(actions2);
					plusScore.setScaleX(scaleX);
					plusScore.setScaleY(scaleY);
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);

					addChild(plusScore, 999999999);
					addChild(cacaosito, 999999999);

					removeTargets.add(_targetsSheets.get(indexT));
				}
			}
			// Emptied so the next blast starts with no victims.
			multiTargets.clear();
		}

		else {
			// For a non-templo hit, only the struck enemy is checked.
			float hp = healthBars.get(index).getPercentage();
			int tags = target.getTag();
			if (hp <= 0) {
				CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
				if (tags == 100)plusScore.setString("3");
				else if (tags == 101)plusScore.setString("6");
				else if (tags == 102)plusScore.setString("6");
				else if (tags == 104)plusScore.setString("9");
				else if (tags == 105)plusScore.setString("9");
				else if (tags == 107)plusScore.setString("18");
				else if (tags == 109)plusScore.setString("9");
				else if (tags == 110)plusScore.setString("12");
				else if (tags == 112)plusScore.setString("12");
				else if (tags == 113)plusScore.setString("12");
				else if (tags == 114)plusScore.setString("15");
				else if (tags == 116)plusScore.setString("15");
				else if (tags == 117)plusScore.setString("12");
				else if (tags == 119)plusScore.setString("15");
				else if (tags == 120)plusScore.setString("15");
				else if (tags == 122)plusScore.setString("15");
				else if (tags == 124)plusScore.setString("18");
				else if (tags == 125)plusScore.setString("15");
				else if (tags == 126)plusScore.setString("24");
				else if (tags == 129)plusScore.setString("24");
				else if (tags == 130)plusScore.setString("24");
				else if (tags == 131)plusScore.setString("28");
				else if (tags == 133)plusScore.setString("32");
				else if (tags == 134)plusScore.setString("28");
				plusScore.setPosition(CGPoint.ccp((target.getPosition().x - 5), target.getPosition().y));
				/*
				 * SCORE TAGS
				 */
				CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
				cacaosito.setPosition((target.getPosition().x - 5) + plusScore.getContentSize().width * 1.25f * scaleX, target.getPosition().y
						+ cacaosito.getContentSize().height / 2 * scaleY);

				actionMove = CCMoveTo.action(0.5f, CGPoint.ccp((target.getPosition().x - 5), target.getPosition().y + 10));
				actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
				CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
				actions.setTag(-777777777);
				CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp((target.getPosition().x - 5) + plusScore.getContentSize().width * 1.25f * scaleX,
						target.getPosition().y + 10 + cacaosito.getContentSize().height / 2 * scaleY));

				CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
				CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
				actions2.setTag(-777777777);

				/*
				 * FIN DE TAGS
				 */
				plusScore.runAction(actions);
				cacaosito.runAction(actions2);
				plusScore.setScaleX(scaleX);
				plusScore.setScaleY(scaleY);
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				
				addChild(plusScore, 999999999);
				addChild(cacaosito, 999999999);

				removeTargets.add(_targetsSheets.get(index));
			}
		}

		// For each dead enemy, the points shown on its label are added and the kill counters rise.
		// Wave milestones are checked as in spriteMoveFinished, and the enemy is removed from the
		// scene and from every parallel list.
		for (CCSpriteSheet target2 : removeTargets) {
			// _targetsSheets changes only at the end of this loop body, so every indexOf(target2)
			// call below returns this same id.
			int id = _targetsSheets.indexOf(target2);
			int tags = _targets.get(id).getTag();
			if (tags == 100)score+=3;
			else if (tags == 101)score+=6;
			else if (tags == 102)score+=6;
			else if (tags == 104)score+=9;
			else if (tags == 105)score+=9;
			else if (tags == 107)score+=18;
			else if (tags == 109)score+=9;
			else if (tags == 110)score+=12;
			else if (tags == 112)score+=12;
			else if (tags == 113)score+=12;
			else if (tags == 114)score+=15;
			else if (tags == 116)score+=15;
			else if (tags == 117)score+=12;
			else if (tags == 119)score+=15;
			else if (tags == 120)score+=15;
			else if (tags == 122)score+=15;
			else if (tags == 124)score+=18;
			else if (tags == 125)score+=15;
			else if (tags == 126)score+=24;
			else if (tags == 129)score+=24;
			else if (tags == 130)score+=24;
			else if (tags == 131)score+=28;
			else if (tags == 133)score+=32;
			else if (tags == 134)score+=28;
			killed++;
			scoreLabel.setString(score + "");
			// Kills and escapes share defeated, so these milestones match spriteMoveFinished.
			defeated++;
			if (!survival) {
				if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1f);
				}
				// A kill that makes defeated 181 completes the level here without a lives check.
				if (defeated == 181) {
					completedMenu();
				}
			}
			else if (survival) {
				Log.d("GOLPE", "entro al survival antes de defeated%20");
				if (defeated % 20 == 0) {
					Log.d("GOLPE", "entro al defeated%20");
				timer = 0;
				unschedule("gameLogic");
				schedule("timer", 1f);}

			}
			// The sheet holds the enemy sprite, so removing it from the layer takes the enemy off
			// screen.
			removeChild(target2, false);
			removeChild(_targets.get(id), false);
			removeChild(healthBars.get(id), false);
			removeChild(borderBars.get(id), false);
			removeChild(poisonStatus.get(id), true);
			removeChild(freezeStatus.get(id), false);
			CCSprite sprite = _targets.get(_targetsSheets.indexOf(target2));
			if (currentDelayed.contains(sprite)) {
				int in = currentDelayed.indexOf(sprite);
				currentDelayed.remove(sprite);
				delayer.remove(in);
			}
			_targets.remove(_targetsSheets.indexOf(target2));
			speeds.remove(_targetsSheets.indexOf(target2));
			boolDelayed.remove(_targetsSheets.indexOf(target2));
			boolPoisoned.remove(_targetsSheets.indexOf(target2));
			wActions.remove(_targetsSheets.indexOf(target2));
			targetHP.remove(_targetsSheets.indexOf(target2));
			healthBars.remove(_targetsSheets.indexOf(target2));
			borderBars.remove(_targetsSheets.indexOf(target2));
			poisonStatus.remove(_targetsSheets.indexOf(target2));
			freezeStatus.remove(_targetsSheets.indexOf(target2));
			// The sheet entry is removed last because the removals above find the index through
			// it.
			_targetsSheets.remove(target2);

		}
		// In this path the projectile's shootTarget entry is removed at its position first, then
		// the projectile itself.
		removeChild(projectile, false);
		shootTarget.remove(_projectiles.indexOf(projectile));
		_projectiles.remove(projectile);
		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
	}
	


	
	/**
	 * When an explosion finishes, removes the sprite and the one-use sheet made for it.
	 */
	public void removeExplosion(Object sender) {
		CCSprite explos = (CCSprite) sender;
		CCSpriteSheet sheet = (CCSpriteSheet) explos.getParent();
		removeChild(explos, false);
		removeChild(sheet, false);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Every touch starts with no build kind chosen; a button hit below sets one.
		piramide = false;
		hut = false;
		estela = false;
		templo = false;
		tower = false;

		// Any new touch closes an open upgrade menu.
		removeMenu();

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float winY = winSize.getHeight();

		for (int d = 0; d < _towerRanges.size(); d++)_towerRanges.get(d).setVisible(false);

		// Android touch y grows downward, so it is flipped against the display height to match
		// layer coordinates.
		CGPoint tPoint = CGPoint.ccp(event.getX(), (winY - event.getY()));
		CGSize eSize = CGSize.make(5, 5);
		CGRect.make(tPoint, eSize);

		// A build button starts a drag only if the score covers that tower's price; otherwise the
		// touch selects nothing here.
		if (CGRect.containsPoint(btnP, tPoint) && score >= 75) {
			if (!paused)grid.setVisible(true);
			try {
	        removeMenu();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			try {
				// Removing first avoids adding a preview that is still a child from an earlier
				// drag; a failure here is only logged.
				removeChild(dragRange.get(0), false);
				removeChild(dragSprite.get(0), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Previews are re-added on each drag, and ccTouchesEnded removes them on release.
			addChild(dragRange.get(0));
			addChild(dragSprite.get(0));
			piramide = true;

		}

		else if (CGRect.containsPoint(btnH, tPoint) && score >= 60) {

			if (!paused)grid.setVisible(true);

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
		else if (CGRect.containsPoint(btnE, tPoint) && score >= 90) {
			if (!paused)grid.setVisible(true);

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
		else if (CGRect.containsPoint(btnTmp, tPoint) && score >= 135) {
			if (!paused)grid.setVisible(true);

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
		else if (CGRect.containsPoint(btnT, tPoint) && score >= 100) {
			if (!paused)grid.setVisible(true);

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

		// Hides any range left showing from an earlier tap.
		try {
			if (rangeVisible) {
				_towerRanges.get(currentR).setVisible(false);
				rangeVisible = false;
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return super.ccTouchesBegan(event);

	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// Dragging does nothing while paused.
		if(paused == false){

			// convertToGL flips the raw touch point into layer coordinates, giving the same result
			// as the manual flip in ccTouchesBegan.
			CGPoint pos=CCDirector.sharedDirector().convertToGL
					(CGPoint.ccp(event.getX(), event.getY()));
			moving=true;


			if (piramide==true){


				try{
					dPlayer=dragSprite.get(0);
					dRange=dragRange.get(0);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					// The preview, at partial opacity, follows the finger together with its range.
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			else if (hut==true){
				try{
					dPlayer=dragSprite.get(1);
					dRange=dragRange.get(1);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}

			else if (estela==true){

				try{
					dPlayer=dragSprite.get(2);
					dRange=dragRange.get(2);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			else if  (templo==true){
				try{
					dPlayer=dragSprite.get(3);
					dRange=dragRange.get(3);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			else if(tower==true){
				try{
					dPlayer=dragSprite.get(4);
					dRange=dragRange.get(4);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch (IndexOutOfBoundsException e){e.printStackTrace();}
			}

			// Tint check. The preview turns red over an occupied tile whose origin is within
			// 43.085 * scaleX, or over the button strip, and white otherwise.
			if(tower==true||templo==true||hut==true||piramide==true||estela==true){
				// The loop stops at the first red case, so white set on earlier tiles is
				// overwritten by that red.
				for (int i=0;i<tiles.size()&&moving==true;i++){
					if (CGPoint.ccpDistance(tiles.get(i).origin, pos)<=43.085*scaleX
							&&tileOccupied.get(i)==true){
						try{
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
							break;
						}
						catch(NullPointerException e){e.printStackTrace(); break;}


					}
					else if (CGRect.containsPoint(options, pos)) {
						try{
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
							break;
						}
						catch (NullPointerException e){
							e.printStackTrace();
							break;
						}
					}


					else {
						try{
							dPlayer.setColor(white);
							dRange.setColor(white);
						}
						catch (NullPointerException e){
							e.printStackTrace();
						}
					}
				}
			}

		}

		return super.ccTouchesMoved(event);
	}





	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// True when the finger lifts over the button strip, which cancels placement.
		boolean dentroBarra=false;
		if(paused == false){
			CGSize winSize = CCDirector.sharedDirector().displaySize();
			float winY=winSize.getHeight();
			CGPoint pO;
			pO=CGPoint.ccp(event.getX(),winY-event.getY());
			if(CGRect.containsPoint(options,pO)){
				dentroBarra=true;
			}
			// Release ends the drag: the grid is hidden, the preview tint reset, the preview
			// hidden and any shown range hidden.
			grid.setVisible(false);


			if (createDelete==true){
				try{
					dPlayer.setColor(white);
					dRange.setColor(white);
				}
				catch (NullPointerException e){e.printStackTrace();}
			}

			moving=false;

			try{
				dPlayer.setVisible(false);
				dRange.setVisible(false);
			}
			catch(NullPointerException e){e.printStackTrace();}





			if (rangeVisible){
				try {
					_towerRanges.get(currentR).setVisible(false);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				rangeVisible=false;
			}



			// A tap on a placed tower counts only when no build kind is active. The tower is found
			// through rectTowers, at the same index as _towers.
			for (int r=0;r<_towers.size();r++){


				CGRect tRect=rectTowers.get(r);
				tileOccupied.get(r).booleanValue();
				CGPoint tPoint= CGPoint.ccp(event.getX(), winY-event.getY());

				if (CGRect.containsPoint(tRect, tPoint)&&estela==false&&templo==false
						&&tower==false&&hut==false&&piramide==false){
					rangeVisible=true;

					try{
						_towerRanges.get(r).setVisible(true);
						_towerRanges.get(r).setScaleX(scaleX);
						_towerRanges.get(r).setScaleY(scaleX);

						// A second tap while the menu is open only closes it and consumes the
						// touch.
						if (upMenu == true){
							try {
								removeMenu();
								upMenu=false;
								return true;
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}


						// Remembers the tapped tower and its range for upgradeTower and
						// exitUpgrade, then shows the menu. Returning here skips the placement
						// code.
						temporaryRange=_towerRanges.get(r);
						temporaryTower=_towers.get(r);
						_towerRanges.get(r).setOpacity(100);
						cR=r;
						currentR=r;
						showMenu(temporaryTower);
						return true;


					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
						return true;
					}
				}


			}


			// Placing needs the piramide kind, a release outside the strip, and the price still in
			// hand.
			if (piramide==true && !dentroBarra && score>=75){

				// The previews leave the layer without cleanup so they can be reused on the next
				// drag.
				dragRange.get(0).removeFromParentAndCleanup(false);
				dragSprite.get(0).removeFromParentAndCleanup(false);
				CGPoint location = CCDirector.sharedDirector().
						convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				// createTower snaps to a free tile and charges the price; ocupado stays false on
				// success.
				CCSprite tower = createTower(location);


				// A null from createTower, possible before any tower exists, is only logged.
				try{
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}
				catch (NullPointerException e){
					e.printStackTrace();
				}

				// On success: play the sound, add a hidden range sprite at the tower, and add a 60
				// by 60 tap rect. One entry each goes into rectTowers, _towers and _towerRanges,
				// in that order.
				if (ocupado==false){

					Context context=CCDirector.sharedDirector().getActivity();

					if(sound==true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					// The range is scaled by scaleX and scaleY here; tapping the tower later
					// rescales it with scaleX on both axes.
					rangeSprite = CCSprite.sprite("rangopiramide1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					// The rect size is a fixed 60 by 60 without scaling, anchored at the sprite's
					// scaled lower left corner.
					CGSize sizeTower=CGSize.make(60, 60);
					CGPoint rectPos=CGPoint.make(tower.getPosition().x - tower.getContentSize().width/2*scaleX,
							tower.getPosition().y - tower.getContentSize().height/2*scaleY);
					CGRect rectTower=CGRect.make(rectPos,sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);

					// shootPiramide is scheduled only on the first piramide placed.
					if (p==false){
						schedule("shootPiramide",0.65f);
						p=true;
					}
				}
			}

			else if(hut==true && !dentroBarra && score>=60){

				dragRange.get(1).removeFromParentAndCleanup(false);
				dragSprite.get(1).removeFromParentAndCleanup(false);
				CGPoint location = CCDirector.sharedDirector().
						convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower = createTower(location);


				try{
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}
				catch (NullPointerException e){
					e.printStackTrace();
				}

				if (ocupado==false){

					Context context=CCDirector.sharedDirector().getActivity();

					if(sound==true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangohut1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower=CGSize.make(60, 60);
					CGPoint rectPos=CGPoint.make(tower.getPosition().x - tower.getContentSize().width/2*scaleX,
							tower.getPosition().y - tower.getContentSize().height/2*scaleY);
					CGRect rectTower=CGRect.make(rectPos,sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					// Hut branch: the same steps, with shootHut scheduled every 0.39 s.
					if (h==false){
						schedule("shootHut",0.39f);
						h=true;
					}
				}
			}

			else if(estela==true && !dentroBarra && score>=90){

				dragRange.get(2).removeFromParentAndCleanup(false);
				dragSprite.get(2).removeFromParentAndCleanup(false);
				CGPoint location = CCDirector.sharedDirector().
						convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower = createTower(location);


				try{
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}
				catch (NullPointerException e){
					e.printStackTrace();
				}

				if (ocupado==false){

					Context context=CCDirector.sharedDirector().getActivity();

					if(sound==true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					// The estela branch uses its own range image. The tower joins estela1Sheet,
					// which sheetMaker already put on the layer.
					rangeSprite = CCSprite.sprite("rangoestela1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower=CGSize.make(60, 60);
					CGPoint rectPos=CGPoint.make(tower.getPosition().x - tower.getContentSize().width/2*scaleX,
							tower.getPosition().y - tower.getContentSize().height/2*scaleY);
					CGRect rectTower=CGRect.make(rectPos,sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					try{
						estela1Sheet.addChild(tower);
						addChild(rangeSprite);
					}
					catch (NullPointerException e1){
						e1.printStackTrace();
					}
					if (this.e==false){
						schedule("shootEstela",0.55f);
						this.e=true;
					}
				}
			}

			else if(templo==true && !dentroBarra && score>=135){

				dragRange.get(3).removeFromParentAndCleanup(false);
				dragSprite.get(3).removeFromParentAndCleanup(false);
				CGPoint location = CCDirector.sharedDirector().
						convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower = createTower(location);


				try{
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}
				catch (NullPointerException e){
					e.printStackTrace();
				}

				if (ocupado==false){

					Context context=CCDirector.sharedDirector().getActivity();

					if(sound==true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					// Templo placement uses the piramide level-4 range image.
					rangeSprite = CCSprite.sprite("rangopiramide4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower=CGSize.make(60, 60);
					CGPoint rectPos=CGPoint.make(tower.getPosition().x - tower.getContentSize().width/2*scaleX,
							tower.getPosition().y - tower.getContentSize().height/2*scaleY);
					CGRect rectTower=CGRect.make(rectPos,sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);

					// shootTemplo is scheduled every 1.04 s on the first templo.
					if (to==false){
						schedule("shootTemplo",1.04f);
						to=true;
					}
				}
			}

			else if(this.tower==true && !dentroBarra && score>=100){

				dragRange.get(4).removeFromParentAndCleanup(false);
				dragSprite.get(4).removeFromParentAndCleanup(false);
				CGPoint location = CCDirector.sharedDirector().
						convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower = createTower(location);


				try{
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}
				catch (NullPointerException e){
					e.printStackTrace();
				}

				if (ocupado==false){

					Context context=CCDirector.sharedDirector().getActivity();

					if(sound==true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					// The local tower in this branch hides the boolean field tower, which is why
					// this branch's condition reads this.tower.
					rangeSprite = CCSprite.sprite("rangotemplo4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower=CGSize.make(60, 60);
					CGPoint rectPos=CGPoint.make(tower.getPosition().x - tower.getContentSize().width/2*scaleX,
							tower.getPosition().y - tower.getContentSize().height/2*scaleY);
					CGRect rectTower=CGRect.make(rectPos,sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					// shootTorre is scheduled every 0.78 s on the first tower of this kind.
					if (t==false){
						schedule("shootTorre",0.78f);
						t=true;
					}
				}
			}
		}

		// Cleared for the next placement whether or not this one succeeded.
		ocupado=false;
		return true;

	}
	/**
	 * Shows the upgrade panel over a tower, with an upgrade item above and a sell item below, both
	 * images chosen by price. The menu carries the tower's tag so update can keep the upgrade item
	 * in step with the score.
	 */
	public void showMenu(CCSprite tower){
		upgradeMenu=CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu.setPosition(tower.getPosition());
		addChild(upgradeMenu,1000);

		// cost and gain by tower tag
		switch (tower.getTag()){
		// cost is the upgrade price and gain the sell refund for each tag. Level 3 keeps the
		// level-2 price only to pick its image.
		case 1000: cost = 115;
		gain = 45;
		break;
		case 1001: cost = 165;
		gain = 105;
		break;
		case 1002: cost = 245;
		gain = 205;
		break;
		case 1003: cost =  245;
		gain =  345;
		break;
		case 2000: cost = 100;
		gain = 30;
		break;
		case 2001: cost = 150;
		gain = 90;
		break;
		case 2002: cost = 230;
		gain = 190;
		break;
		case 2003: cost = 230;
		gain = 330;
		break;
		case 3000: cost = 150;
		gain = 50;
		break;
		case 3001: cost = 230;
		gain = 140;
		break;
		case 3002: cost = 310;
		gain = 290;
		break;
		case 3003: cost = 310;
		gain = 390;
		break;
		case 4000: cost = 160;
		gain = 60;
		break;
		case 4001: cost = 240;
		gain = 150;
		break;
		case 4002: cost = 320;
		gain = 300;
		break;
		case 4003: cost = 320;
		gain = 400;
		break;
		case 5000: cost = 230;
		gain = 65;
		break;
		case 5001: cost = 330;
		gain = 200;
		break;
		case 5002: cost = 420;
		gain = 390;
		break;
		case 5003: cost = 420;
		gain = 630;
		break;
		}


		if (tower.getTag()==1003||tower.getTag()==2003||tower.getTag()==3003||
				tower.getTag()==4003||tower.getTag()==5003){
			// Images are named after the numbers, so every cost and gain value needs matching
			// "upgN.png", "upgNb.png" and "xupN.png" files.
			CCSprite xup = CCSprite.sprite("xup"+ gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2=CCMenu.menu(exupg);
			CCSprite upgr = CCSprite.sprite("upg"+ cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg"+ cost + "b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			// At the last level the upgrade item is shown but disabled.
			upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);
		}
		else{
			CCSprite xup = CCSprite.sprite("xup"+ gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2=CCMenu.menu(exupg);
			CCSprite upgr = CCSprite.sprite("upg"+ cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg"+ cost + "b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			// Otherwise it is disabled only when the score is short; update enables it once the
			// score reaches cost.
			if(score<cost){
				upg.setIsEnabled(false);
			}
			menu = CCMenu.menu(upg);
		}

		CGPoint locationUp;
		CGPoint locationDown;

		CGSize winSize = CCDirector.sharedDirector().winSize();

		float xUpg=upgradeMenu.getPosition().x;
		float yUpg=upgradeMenu.getPosition().y;
		// By default the upgrade item goes above the panel and the sell item below.
		locationUp=CGPoint.ccp(xUpg, yUpg + (upgradeMenu.getContentSize().height/2)*scaleY);
		locationDown=CGPoint.ccp(xUpg, yUpg  - (upgradeMenu.getContentSize().height/2)*scaleY);



		// Bottom row, left column (tile 6 is the bottom of column 0): the sell item moves to the
		// panel's right side.
		if (yUpg<=tiles.get(6).origin.y  && xUpg<=tiles.get(6).origin.x){
			locationDown=CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);

		}
		else if(yUpg<=tiles.get(6).origin.y && xUpg>=tiles.get(90).origin.x){
			// Bottom row, right column (tile 90 is the bottom of the last column): the sell item
			// moves to the left side.
			locationDown=CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);

		}
		else if(yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY && xUpg<=tower.getContentSize().width*1.5*scaleX){
			// Top left corner: the upgrade item moves to the right side.
			locationUp=CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);

		}
		else if(yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY && xUpg>=winSize.width-tower.getContentSize().width*1.5*scaleX){
			locationUp=CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);

		}

		else if (yUpg<=tiles.get(6).origin.y && xUpg>tiles.get(6).origin.x && xUpg<tiles.get(90).origin.x){
			// Other bottom-row tiles: upgrade goes left and sell goes right.
			locationUp=CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
			locationDown=CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);

		}
		else if(yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY && xUpg>tower.getContentSize().width*1.5*scaleX
				&& xUpg<winSize.width-tower.getContentSize().width*1.5*scaleX){
			// Other top-row tiles get the same side-by-side layout.
			locationUp=CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
			locationDown=CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);

		}


		else{
			locationUp=CGPoint.ccp(xUpg, yUpg + (upgradeMenu.getContentSize().height/2)*scaleY);
			locationDown=CGPoint.ccp(xUpg, yUpg  - (upgradeMenu.getContentSize().height/2)*scaleY);
		}

		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);
		// update reads this tag to recompute cost each frame.
		menu.setTag(tower.getTag());
		addChild (menu,1001);
		addChild (menu2,1001);
		upMenu = true;

	}

	/**
	 * Closes the upgrade panel. Before any tower has been tapped, temporaryRange is null and the
	 * exception is only logged.
	 */
	public void removeMenu()
	{
		try
		{
			removeChild(upgradeMenu, false);
			removeChild(menu, false);
			removeChild(menu2, false);
			temporaryRange.setVisible(false);
			upMenu=false;
		} catch (NullPointerException ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Replaces the tapped tower with its next level when the score covers cost. The new sprite and
	 * range take the same position and the same index in _towers and _towerRanges, and a floating
	 * "-cost" label shows.
	 */
	public void upgradeTower(Object sender)
	{
		upgraded++;
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
		// temporaryTower was set on tap, so this is its index in the parallel lists. rectTowers
		// keeps its entry because the position does not change.
		int index=_towers.indexOf(temporaryTower);
		CCSpriteSheet sheet=null;
		CCSprite currentRange=_towerRanges.get(index);
		CCSprite currentTower=_towers.get(index);
		CCSprite tower=null;
		CCSprite range = null;
		boolean stl=false;
		if (score>=cost)
		{
			switch (currentTower.getTag())
			{
			case 1000:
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
			case 2000:
				tower=CCSprite.sprite("hut2.png");
				tower.setTag(2001);
				range=CCSprite.sprite("rangohut2.png");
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
			case 3000:
				// Estela levels are animated sheets; sheetMaker adds the new sheet to the layer
				// and tags the sprite 3001 to 3003.
				sheet=CCSpriteSheet.spriteSheet("estela2Sheet.png");
				tower=sheetMaker(44.541f, 55, sheet, 3001, 8);
				range=CCSprite.sprite("rangoestela2.png");
				stl=true;
				break;
			case 3001:
				sheet=CCSpriteSheet.spriteSheet("estela3Sheet.png");
				tower=sheetMaker(46, 58, sheet, 3002, 9);
				stl=true;
				range=CCSprite.sprite("rangoestela3.png");
				break;
			case 3002:
				sheet=CCSpriteSheet.spriteSheet("estela4Sheet.png");
				tower=sheetMaker(30, 61, sheet, 3003, 7);
				range=CCSprite.sprite("rangoestela4.png");
				stl=true;
				break;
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
			default:
				break;
			}
			tower.setPosition(currentTower.getPosition());
			range.setPosition(currentRange.getPosition());
			range.setOpacity(100);
			range.setVisible(false);
			// Removing the old tower's parent drops an estela's whole sheet; the line after
			// removes the old sprite itself.
			removeChild(currentTower.getParent(), false);
			removeChild(currentTower, false);
			removeChild(currentRange, false);
			if (stl)
			{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				sheet.addChild(tower);
			} else
			{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				addChild(tower);
			}
			addChild(range);
			_towers.set(index, tower);
			_towerRanges.set(index, range);
			CCLabelAtlas minusScore=CCLabelAtlas.label("0", "minusscore.png", 16, 24, '.');
			minusScore.setString(""+cost);
			minusScore.setPosition(CGPoint.ccp(tower.getPosition().x-5, tower.getPosition().y));
			CCSprite cacaosito=CCSprite.sprite("cacaoscore.png");
			cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x-5+minusScore.getContentSize().width*1.2f*scaleX, tower.getPosition().y+cacaosito.getContentSize().height/2*scaleY));
			actionMove= CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5, tower.getPosition().y+10));
		    actionMoveDone= CCCallFuncN.action(this, "removeScoreTag");
		    CCSequence actions=CCSequence.actions(actionMove, actionMoveDone);
		    
		    CCMoveTo actionMove2=CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5+minusScore.getContentSize().width*1.2f*scaleX, tower.getPosition().y+10+cacaosito.getContentSize().height/2*scaleY));
		    CCCallFuncN actionMoveDone2=CCCallFuncN.action(this, "removeCacaosito");
		    CCSequence actions2=CCSequence.actions(actionMove2, actionMoveDone2);
		    actions2.setTag(-777777777);
		    minusScore.runAction(actions);
		    cacaosito.runAction(actions2);
		    minusScore.setScaleX(scaleX);
		    minusScore.setScaleY(scaleY);
		    cacaosito.setScaleX(scaleX);
		    cacaosito.setScaleY(scaleY);
		    addChild(cacaosito, 999999999);
			addChild(minusScore);
			// The price is charged after the new tower is in place, then cost resets to 0.
			score-=cost;
			scoreLabel.setString(""+score);
			cost=0;
		} else
			return;
	    
	}

	/**
	 * Sells the tapped tower. It frees the tile, refunds the gain value the menu showed, removes
	 * the tower from the layer and from _towers, _towerRanges and rectTowers at the same index,
	 * and closes the menu.
	 */
	public void exitUpgrade(Object sender)
	{
		selled++;
		int index=_towers.indexOf(temporaryTower);
		CCSprite towerDelete=_towers.get(index);
		// Frees the first tile, in index order, whose rect contains the tower's position.
		for (int t=0; t<tiles.size(); t++)
		{
			CGRect rect=tiles.get(t);
			if (CGRect.containsPoint(rect, towerDelete.getPosition()))
			{
				tileOccupied.set(t, false);
				break;
			}
		}
		// The refund equals gain in showMenu: a hut bought for 60 refunds 30, and a level-3 templo
		// refunds 630.
		int tag=towerDelete.getTag();
		switch (tag)
		{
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
		}
		// stela towers live inside their own sprite sheet, so the sheet is removed
		if (tag>=3000 && tag<=3004)
		{
			removeChild(towerDelete.getParent(), false);
		} else
			removeChild(towerDelete, false);
		_towers.remove(index);
		_towerRanges.remove(index);
	    rectTowers.remove(index);
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
	}

	
	/**
	 * Runs every frame. It caps survival spawning, sets the current wave flag, keeps the director
	 * paused while an overlay is open, reacts to the exit flag, moves each enemy's bars and icons
	 * with it, and refreshes the upgrade button.
	 */
	public void update(float dt)
	{
		// Survival stops spawning once 20 per wave have appeared; with survivalWave 3 that happens
		// at 60 spawns.
		if (survival && waveEnemy==survivalWave*20)
			unschedule("gameLogic");
		
		// defeated 0 to 19 is wave 1, 20 to 39 is wave 2, and so on; exactly 180 is wave 10. At
		// 181 no branch runs and the flags keep their last values.
		if(defeated<(20*1))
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
		}
		else if(defeated>=(20*1)&&defeated<(20*2))		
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
		}
		else if(defeated>=(20*2)&&defeated<(20*3))		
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
		}
		else if(defeated>=(20*3)&&defeated<(20*4))		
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
		}
		else if(defeated>=(20*4)&&defeated<(20*5))		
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
		}
		else if(defeated>=(20*5)&&defeated<(20*6))		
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
		}
		else if(defeated>=(20*6)&&defeated<(20*7))		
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
		}
		else if(defeated>=(20*7)&&defeated<(20*8))		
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
		}
		else if(defeated>=(20*8)&&defeated<(20*9))		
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
		}
		else if(defeated>=(20*9)&&defeated<((20*9)+1))		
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
		}
			
		// Keeps the director paused every frame while an overlay is open, unless the overlay came
		// from the exit flag or the level is exiting.
		if (paused && !back && !exiting)
			CCDirector.sharedDirector().pause();
		SharedPreferences prefs=CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		Boolean ex=prefs.getBoolean("exit", false);
		// The exit flag in preferences opens the pause menu after the first timer tick, except
		// once the level is complete. pauseMenu returns early when the director is already paused,
		// so later frames do not stack overlays.
		if (ex && loaded && defeated!=181)
		{
			pauseMenu();
			back=true;
		}
		// Centres the countdown on the skip button every frame, following the label's width as its
		// digits change.
		CGPoint timePos=CGPoint.ccp(timerMenu.getPosition().x-(timeNextWave.getContentSize().width/2)*scaleX, timerMenu.getPosition().y-(timeNextWave.getContentSize().height/2)*scaleY);
		timeNextWave.setPosition(timePos);
		// Walks the parallel lists by the same index to move each enemy's overlays with it.
		for (int p=0; p<_targets.size(); p++)
		{
		    	CCProgressTimer healthBar=healthBars.get(p);
		    	CCSprite border=borderBars.get(p);
		        CCSprite target=_targets.get(p);
		        CCSprite poison=poisonStatus.get(p);
		        CCSprite freeze=freezeStatus.get(p);
		        // The health bar sits just above the sprite: half the sprite's height plus half
		        // the bar's height, both scaled by scaleY.
		        healthBar.setPosition(target.getPosition().x, target.getPosition().y+((target.getContentSize().height/2)*scaleY
		        		+(healthBar.getContentSize().height/2)*scaleY));
		    	border.setPosition(healthBar.getPosition());
		    	// The poison icon ends at the border's right end; the freeze icon sits 2.5 icon
		    	// widths in from that end, both one border height above it.
		    	poison.setPosition(border.getPosition().x+((border.getContentSize().width/2)-poison.getContentSize().width)*scaleX, border.getPosition().y+(border.getContentSize().height*scaleY));
		    	freeze.setPosition(border.getPosition().x+((border.getContentSize().width/2)-poison.getContentSize().width*2.5f)*scaleX, border.getPosition().y+(border.getContentSize().height*scaleY));

		}
		// While the menu is open, cost is re-derived from the menu's tag, so upgradeTower checks
		// the price of the tower shown.
		if (upMenu)
		{
			int tag=menu.getTag();
			switch (tag)
			{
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
			}
			// Enables upgrading once the score reaches cost; towers at their last level (tags
			// ending in 3) stay disabled.
			if (score>=cost)
			{
				upg.setIsEnabled(true);
				// towers at their last level cannot be upgraded
				if (tag==4003||tag==2003||tag==1003||tag==3003||tag==5003)
					upg.setIsEnabled(false);
			}

		}
	}

	/**
	 * Callback that ends a floating label's move by removing it.
	 */
	public void removeScoreTag(Object sender)
	{
		CCLabelAtlas label=(CCLabelAtlas)sender;
		removeChild(label, false);
	}
	
	public void removeCacaosito(Object sender)
	{
		CCSprite cacaosin=(CCSprite)sender;
		removeChild(cacaosin, false);
	}

    /**
     * Level-complete screen. It works out the final score, saves it if it beats the best for the
     * difficulty, shows a rating and buttons, and unlocks level 3 by writing "lvl3".
     */
    public void completedMenu() {

        SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
        int finalScore = 0;
        if(easy) {
            // Example on easy with 20 lives, 10 towers, 0 sold, 5 upgrades and score 600: 19980 -
            // 1110 - 0 + 275 + 300 = 19445, which rates excellent. score/2 uses integer division.
            finalScore = (life*999) - (_towers.size()*111) - (selled*55) + (upgraded*55) + (score/2);
            int currScore = shared.getInt("l2e", 0);
            if(finalScore > currScore) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("l2e", finalScore);
                editor.commit();
            }
        } else if(normal) {
            // Normal and hard charge less per tower and per sale than easy; the other terms are
            // the same.
            finalScore = (life*999) - (_towers.size()*80) - (selled*40) + (upgraded*55) + (score/2);
            int currScore = shared.getInt("l2n", 0);
            if(finalScore > currScore) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("l2n", finalScore);
                editor.commit();
            }
        } else if(hard) {
            finalScore = (life*999) - (_towers.size()*40) - (selled*25) + (upgraded*55) + (score/2);
            int currScore = shared.getInt("l2h", 0);
            if(finalScore > currScore) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("l2h", finalScore);
                editor.commit();
            }
        }

        CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
        colorLayer.setOpacity(100);
        addChild(colorLayer, 1000000000, colorTag);
        if(english) {
            CCSprite completed = CCSprite.sprite("lc.png");
            completed.setScaleX(scaleX);
            completed.setScaleY(scaleY);
            completed.setPosition(windowSize.width / 2f, windowSize.height / 2f);
            addChild(completed, 1000000001, pauseTag);
            // Rating bands: 19400 and above shows excellent with 3gold, 15400 and above great with
            // 2gold, and anything lower good with gold.
            if(finalScore >= 19400) {
                CCSprite rate = CCSprite.sprite("excellent.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2f, 307f * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("3gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2f, 261f * scaleY);
                addChild(caracol, 1000000002);
            } else if(finalScore >= 15400) {
                CCSprite rate = CCSprite.sprite("great.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2f, 307f * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("2gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2f, 261f * scaleY);
                addChild(caracol, 1000000002);
            } else {
                CCSprite rate = CCSprite.sprite("good.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2f, 307f * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2f, 261f * scaleY);
                addChild(caracol, 1000000002);
            }
        } else if(spanish) {
            CCSprite completed = CCSprite.sprite("nivelcompleto.png");
            completed.setScaleX(scaleX);
            completed.setScaleY(scaleY);
            completed.setPosition(windowSize.width / 2f, windowSize.height / 2f);
            addChild(completed, 1000000001, pauseTag);
            if(finalScore >= 19400) {
                CCSprite rate = CCSprite.sprite("excelente.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2f, 307f * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("3gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2f, 261f * scaleY);
                addChild(caracol, 1000000002);
            } else if(finalScore >= 15400) {
                CCSprite rate = CCSprite.sprite("genial.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2f, 307f*scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("2gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width/2f, 261f*scaleY);
                addChild(caracol, 1000000002);
            } else {
                CCSprite rate = CCSprite.sprite("bien.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2f, 307f*scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width/2f, 261f*scaleY);
                addChild(caracol, 1000000002);
            }
        }
        CCLabelAtlas fScore = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
        fScore.setString(finalScore + "");
        // The final score is centred using the label's width.
        fScore.setPosition(windowSize.width / 2f - ((fScore.getWidth() / 2f) * scaleX), 231f * scaleY);
        fScore.setScaleX(scaleX);
        fScore.setScaleY(scaleY);
        addChild(fScore, 1000000003);
        CCSprite exit = CCSprite.sprite("btnexitpause.png");
        CCSprite next = CCSprite.sprite("next.png");
        CCSprite restart = CCSprite.sprite("btnrestart.png");
        CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this, "exit");
        CCMenuItemSprite btnNext = CCMenuItemSprite.item(next, next, this, "nextLevel");
        CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restart, restart, this, "restartLevel");
        btnExit.setScaleX(scaleX);
        btnExit.setScaleY(scaleY);
        btnNext.setScaleX(scaleX);
        btnNext.setScaleY(scaleY);
        btnRestart.setScaleX(scaleX);
        btnRestart.setScaleY(scaleY);
        CCMenuItem[] items = {btnRestart, btnNext, btnExit};
        CCMenu menu = CCMenu.menu(items);
        menu.alignItemsHorizontally(10);
        menu.setPosition(windowSize.width / 2f, 190f * scaleY);
        addChild(menu, 1000000002, menuTag);
        // The unlock is written regardless of the difficulty flags.
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("lvl3", true);
        editor.commit();
    }

    /**
     * Applies one projectile hit to the enemy at index. Piramide, hut and templo deal fixed damage
     * by level; estela only freezes; tower deals damage and may poison. Templo damage goes to
     * every enemy in its blast, and hit points and bar percentage are lowered together.
     */
    public void lowerHealth(int index, CCSprite projectile) {
        float currhp, currPercentage, percentage;
        float damageCaused = 0;
        int hp;
        CCProgressTimer health = healthBars.get(index);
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
            // Estela hit: freeze for 10, 12, 14 or 16 ticks by level. A hit on an enemy already
            // frozen only resets its counter; a newly frozen one drops to half speed.
            case 3000: {
                freezeStatus.get(index).setVisible(true);
                CCSprite target = _targets.get(index);
                target.setColor(bluey);
                // Frozen enemies are found by sprite, and the counter lives at the same position
                // in delayer.
                if (currentDelayed.contains(target)) {
                    int pos = currentDelayed.indexOf(target);
                    delayer.set(pos, 10);
                } else {
                    currentDelayed.add(target);
                    delayer.add(10);
                    CCSpeed speedy = speeds.get(index);
                    speedy.setSpeed(0.5f);
                    speeds.set(index, speedy);
                }
                // spriteDelayer is scheduled only on the first freeze.
                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }
                break;
            }
            case 3001: {
                freezeStatus.get(index).setVisible(true);
                CCSprite target = _targets.get(index);
                target.setColor(bluey);
                if (currentDelayed.contains(target)) {
                    int pos = currentDelayed.indexOf(target);
                    delayer.set(pos, 12);
                } else {
                    currentDelayed.add(target);
                    delayer.add(12);
                    CCSpeed speedy = speeds.get(index);
                    speedy.setSpeed(0.5f);
                    speeds.set(index, speedy);
                }
                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }
                break;
            }
            case 3002: {
                freezeStatus.get(index).setVisible(true);
                CCSprite target = _targets.get(index);
                target.setColor(bluey);
                if (currentDelayed.contains(target)) {
                    int pos = currentDelayed.indexOf(target);
                    delayer.set(pos, 14);
                } else {
                    currentDelayed.add(target);
                    delayer.add(14);
                    CCSpeed speedy = speeds.get(index);
                    speedy.setSpeed(0.5f);
                    speeds.set(index, speedy);
                }
                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }
                break;
            }
            case 3003: {
                freezeStatus.get(index).setVisible(true);
                CCSprite target = _targets.get(index);
                target.setColor(bluey);
                if (currentDelayed.contains(target)) {
                    int pos = currentDelayed.indexOf(target);
                    delayer.set(pos, 16);
                } else {
                    currentDelayed.add(target);
                    delayer.add(16);
                    CCSpeed speedy = speeds.get(index);
                    speedy.setSpeed(0.5f);
                    speeds.set(index, speedy);
                }
                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }
                break;
            }
            case 4000: {
                damageCaused = 4;
                // Poison chance: random 0 to 69, with 9 or below poisoning, so 10 in 70. Higher
                // levels draw from 60, 50 and 40, giving 10 in 60, 10 in 50 and 10 in 40.
                int random = (int) Math.floor(Math.random() * 70);
                if (random <= 9) {
                    poisonStatus.get(index).setVisible(true);
                    CCSprite target = _targets.get(index);
                    target.setColor(greeny);
                    // Poison lasts 5 ticks at level 0, then 7, 9 and 12 at higher levels; a repeat
                    // hit resets the count.
                    if (currentPoisoned.contains(target)) {
                        int pos = currentPoisoned.indexOf(target);
                        poisoner.set(pos, 5);
                    } else {
                        currentPoisoned.add(target);
                        poisoner.add(5);
                    }
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }
                }
                break;
            }
            case 4001: {
                int random = (int) Math.floor(Math.random() * 60);
                if (random <= 9) {
                    poisonStatus.get(index).setVisible(true);
                    CCSprite target = _targets.get(index);
                    target.setColor(greeny);
                    if (currentPoisoned.contains(target)) {
                        int pos = currentPoisoned.indexOf(target);
                        poisoner.set(pos, 7);
                    } else {
                        currentPoisoned.add(target);
                        poisoner.add(7);
                    }
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }
                }
                damageCaused = 8;
                break;
            }
            case 4002: {
                int random = (int) Math.floor(Math.random() * 50);
                if (random <= 9) {
                    poisonStatus.get(index).setVisible(true);
                    CCSprite target = _targets.get(index);
                    target.setColor(greeny);
                    if (currentPoisoned.contains(target)) {
                        int pos = currentPoisoned.indexOf(target);
                        poisoner.set(pos, 9);
                    } else {
                        currentPoisoned.add(target);
                        poisoner.add(9);
                    }
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }
                }
                damageCaused = 12;
                break;
            }
            case 4003: {
                int random = (int) Math.floor(Math.random() * 40);
                if (random <= 9) {
                    poisonStatus.get(index).setVisible(true);
                    CCSprite target = _targets.get(index);
                    target.setColor(greeny);
                    if (currentPoisoned.contains(target)) {
                        int pos = currentPoisoned.indexOf(target);
                        poisoner.set(pos, 12);
                    } else {
                        currentPoisoned.add(target);
                        poisoner.add(12);
                    }
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }
                }
                damageCaused = 16;
                break;
            }
        }
        // Templo blast: the radius is half a hut range image's width times scaleX, centred on the
        // struck enemy. Level 3 uses the same image as level 2.
        if (projectile.getTag() <= 5004 && projectile.getTag() >= 5000) {
            CCSprite range = null;
            if (projectile.getTag() == 5000)
                range = CCSprite.sprite("rangohut1.png");
            else if (projectile.getTag() == 5001)
                range = CCSprite.sprite("rangohut2.png");
            else if (projectile.getTag() == 5002)
                range = CCSprite.sprite("rangohut3.png");
            else if (projectile.getTag() == 5003)
                range = CCSprite.sprite("rangohut3.png");
            float explosion = (range.getContentSize().width / 2f) * scaleX;
            CCSprite trg = _targets.get(index);
            // Only enemies within three list places of the struck one are checked, clamped to the
            // list ends. The struck enemy is at distance 0, so it is always included.
            int tryIndex = index - 3;
            int endIndex = index + 3;
            if (tryIndex < 0)
                tryIndex = 0;
            if (endIndex >= _targets.size())
                endIndex = _targets.size() - 1;
            // Matches go into multiTargets, which shootMoveFinished reads and then empties.
            for (int t = tryIndex; t <= endIndex; t++) {
                CCSprite target = _targets.get(t);
                float currDist = CGPoint.ccpDistance(trg.getPosition(), target.getPosition());
                if (currDist <= explosion)
                    multiTargets.add(target);
            }
            for (int m = 0; m < multiTargets.size(); m++) {
                int indexT = _targets.indexOf(multiTargets.get(m));
                currhp = targetHP.get(indexT);
                CCProgressTimer multiHealth = healthBars.get(indexT);
                currPercentage = multiHealth.getPercentage();
                hp = (int) (currhp - damageCaused);
                hp = (hp <= 0) ? 0 : hp;
                // The new percentage scales the old one by the hit-point ratio. A 25 HP enemy at
                // 100 percent hit for 9 drops to 16 HP and 64 percent. A second hit leaves 7 HP
                // and 7 * 64 / 16 = 28 percent, which switches to the vida2 bar.
                percentage = (hp * currPercentage) / currhp;
                if (percentage <= 50f && percentage > 20f)
                    multiHealth.setSprite(CCSprite.sprite("vida2.png"));
                else if (percentage <= 20f)
                    multiHealth.setSprite(CCSprite.sprite("vida3.png"));
                multiHealth.setPercentage(percentage);
                targetHP.set(indexT, hp);
            }
            // Templo handling ends here, skipping the single-target code below.
            return;
        }
        else if (projectile.getTag() == 3000 || projectile.getTag() == 3001 || projectile.getTag() == 3002 || projectile.getTag() == 3003)
            return;
        // Single target, after estela returned above without damage. Hit points fall by the damage
        // with a floor of 0, and the bar shrinks in proportion. 0 HP gives 0 percent, which
        // shootMoveFinished treats as dead.
        currhp = targetHP.get(index);
        currPercentage = health.getPercentage();
        hp = (int) (currhp - damageCaused);
        hp = (hp < 0) ? 0 : hp;
        percentage = (hp * currPercentage) / currhp;
        if (percentage <= 50f && percentage > 20f)
            health.setSprite(CCSprite.sprite("vida2.png"));
        else if (percentage <= 20f)
            health.setSprite(CCSprite.sprite("vida3.png"));
        health.setPercentage(percentage);
        targetHP.set(index, hp);
    }

	/* Called on schedule to count down the freeze delay of each enemy and
	 * restore normal speed and animation once it runs out.
	 */

public void spriteDelayer(float dt){
	
	
	// First pass over each frozen enemy. It slows the enemy to 0.6 and swaps in the slow walk
	// animation once, and keeps the blue tint while its counter is above 0. At 0 it restores the
	// tint, speed 1 and the normal animation, and drops the enemy from the freeze lists.
	for(int pos = 0; pos<this.currentDelayed.size(); pos++){
		
		CCSprite target= this.currentDelayed.get(pos);
		// The counter is read before the second pass lowers it. An enemy frozen at 10 reads 10, 9
		// and so on over successive ticks and is released on the tick that reads 0, the eleventh.
		int del = this.delayer.get(pos);
		int index = 0;
		CCSpeed speed = null;
		boolean justDelayed = false;
		
		try{			
			index = this._targets.indexOf(target);
			speed = this.speeds.get(index);
			// From the first tick on, speed 0.6 overwrites the 0.5 that lowerHealth set.
			speed.setSpeed(0.6f);
			this.speeds.set(index, speed);
			justDelayed = this.boolDelayed.get(index);
		}catch (IndexOutOfBoundsException e){
			e.printStackTrace();
		}
		
		// The animation swap happens once per freeze, guarded by boolDelayed.
		if(justDelayed == false){
			//	Cancel running animation
			try{
				target.stopAction(wActions.get(index));}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
			// Set the animation depending on the enemy's tag
			CCAnimation move = null;
			switch (target.getTag()){
			case 100:
				// The slow animation uses 0.0758 s per frame instead of 0.0455 s, and 0.1667 s
				// instead of 0.1 s for the boss (tag 106).
				move = CCAnimation.animation("running", 0.07583333f, frames1);
				break;
			case 101:
				move = CCAnimation.animation("running", 0.07583333f, frames2);
				break;
			case 102:
				move = CCAnimation.animation("running", 0.07583333f, frames4);
				break;
			case 104:
				move = CCAnimation.animation("running", 0.07583333f, frames5);
				break;
			case 105:
				move = CCAnimation.animation("running", 0.07583333f, frames6);
				break;
			case 106:
				move = CCAnimation.animation("running", 0.16666666f, frames3);
				break;
			default:
				break;
			}
			//	Run animation
			CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
			target.runAction(walkAction);	
			justDelayed = true;
			try{
				this.wActions.set(index, walkAction);
				this.boolDelayed.set(index, justDelayed);}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
		}
		
		// If the counter hasn't reached 0 yet
		if(del>0){
			// Set the freeze color over the enemy
			target.setColor(this.bluey);
		} else{
			// If still poisoned, set poison color
			if(this.boolPoisoned.get(index)){
				// When a freeze ends, a poisoned enemy goes back to green instead of white.
				target.setColor(this.greeny);
			} else if(!this.boolPoisoned.get(index)){	// else, original colour
				target.setColor(this.white);
			}
			// Release enemy from delay and remove it from the list
			try{
				this.freezeStatus.get(index).setVisible(false);
				speed.setSpeed(1f);
				this.speeds.set(index, speed);
			} catch(NullPointerException e){
				e.printStackTrace();
			}
			if(justDelayed){
				//	Cancel running animation
				try{
					target.stopAction(wActions.get(index));}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
				// Set the animation depending on the enemy's tag
				CCAnimation move = null;
				switch (target.getTag()){
				case 100:
					// Restores the normal frame times used at spawn.
					move = CCAnimation.animation("running", 0.0455f, frames1);
					break;
				case 101:
					move = CCAnimation.animation("running", 0.0455f, frames2);
					break;
				case 102:
					move = CCAnimation.animation("running", 0.0455f, frames4);
					break;
				case 104:
					move = CCAnimation.animation("running", 0.0455f, frames5);
					break;
				case 105:
					move = CCAnimation.animation("running", 0.0455f, frames6);
					break;
				case 106:
					move = CCAnimation.animation("running", 0.1f, frames3);
					break;
				default:
					break;
				}
				//	Run animation
				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
				try{
					target.runAction(walkAction);
				}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
				justDelayed = false;
				try{
					this.wActions.set(index, walkAction);
					this.boolDelayed.set(index, justDelayed);}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
			}
			// Removed by position so currentDelayed and delayer stay aligned.
			this.currentDelayed.remove(pos);
			this.delayer.remove(pos);
		}
	}
	// Second pass lowers every remaining freeze counter by one.
	for(int pos = 0; pos<this.currentDelayed.size(); pos++){
		int del = 0;
		try{
			del = this.delayer.get(pos)-1;
			this.delayer.set(pos, del);
		}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
		Log.d("TAG", ""+del);
	}
}

/**
 * Once a second, deals 2 damage to each poisoned enemy while its counter is above 0. It awards and
 * removes enemies the poison kills and clears poison when the counter runs out; a second loop then
 * lowers the counters.
 */
public void spritePoisoner(float dt){
	
	for(int pos = 0; pos<this.currentPoisoned.size(); pos++){
		
		int index = 0;
		int del = 0;
		CCSprite target = null;
		
		try{
			target = this.currentPoisoned.get(pos);
			del = this.poisoner.get(pos);
			index = this._targets.indexOf(target);
		}catch (IndexOutOfBoundsException e){
			e.printStackTrace();
		}
		
		// If the counter hasn't reached 0 yet
		if(del>0){
			// Set the poison color over the enemy
			try{
				target.setColor(this.greeny);}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
			try{
				CCProgressTimer aux = this.healthBars.get(index);
				float currhp = this.targetHP.get(index);
				float currPercentage = aux.getPercentage();
				// Poison takes 2 hit points per tick.
				int hp = (int) (currhp - (float)2);
				
				// An enemy at 3 to 5 hit points leaves the poison list on this tick but still
				// takes the 2 points below. From higher values, poison alone always lands in that
				// band before 0 (for example 8, 6, 4, then 2 and done), so only an enemy already
				// at 1 or 2 is killed here.
				if(currhp>=3 && currhp<=5){
					if(this.boolDelayed.get(index)){
						target.setColor(this.bluey);
					}else if(!this.boolDelayed.get(index)){
						target.setColor(this.white);
					}
					this.currentPoisoned.remove(pos);
					this.poisoner.remove(pos);
					this.poisonStatus.get(index).setVisible(false);
				}
				// Killed by poison: colour reset and icon hidden, then the same reward label,
				// points and removal from the scene and all parallel lists as in
				// shootMoveFinished.
				if(hp<=0){
					if(this.boolDelayed.get(index)){
						target.setColor(this.bluey);
					}else if(!this.boolDelayed.get(index)){
						target.setColor(this.white);
					}
					this.currentPoisoned.remove(pos);
					this.poisoner.remove(pos);
					this.poisonStatus.get(index).setVisible(false);
					ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
					int tag = target.getTag();
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png" ,16, 24, '.');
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
					plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
					// cacao score indicator
					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					cacaosito.setPosition(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, target.getPosition().y + cacaosito.getContentSize().height/2*scaleY);
					actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5, target.getPosition().y+10));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					actions.setTag(-777777777);
					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, target.getPosition().y+10 + cacaosito.getContentSize().height/2*scaleY));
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
					targetsToDelete.add(this._targetsSheets.get(index));
					// The list holds only this enemy, so the loop body runs once.
					for (CCSpriteSheet targetSheet : targetsToDelete){
						int id = this._targetsSheets.indexOf(targetSheet);
						int tags = this._targets.get(id).getTag();
						if(tags == 100){
							this.score+=3;
							}
						else if(tags == 101){
							this.score+=6;
							}
						else if(tags == 102){
							this.score+=6;
						}
						else if(tags == 104){
							this.score+=9;
						}
						else if(tags == 105){
							this.score+=9;
						}
						else if(tags == 107){
							this.score+=18;
						}
						else if(tags == 109){
							this.score+=9;
						}
						else if(tags == 110){
							this.score+=12;
						}
						else if(tags == 112){
							this.score+=12;
						}
						else if(tags == 113){
							this.score+=12;
						}
						else if(tags == 114){
							this.score+=15;
						}
						else if(tags == 116){
							this.score+=15;
						}
						else if(tags == 117){
							this.score+=12;
						}
						else if(tags == 119){
							this.score+=15;
						}
						else if(tags == 120){
							this.score+=15;
						}
						else if(tags == 122){
							this.score+=15;
						}
						else if(tags == 124){
							this.score+=18;
						}
						else if(tags == 125){
							this.score+=15;
						}
						else if(tags == 126){
							this.score+=24;
						}
						else if(tags == 129){
							this.score+=24;
						}
						else if(tags == 130){
							this.score+=24;
						}
						else if(tags == 131){
							this.score+=28;
						}
						else if(tags == 133){
							this.score+=32;
						}
						else if(tags == 134){
							this.score+=28;
						}
						this.killed ++;
						scoreLabel.setString(this.score+"");
						this.defeated++;
						if(this.survival == false){
							// Same wave milestones as shootMoveFinished, with further values up to
							// 306 also listed.
							if(this.defeated == 20 || this.defeated == 40 || this.defeated == 60 || this.defeated == 80 || this.defeated == 100 || this.defeated == 120
									 || this.defeated == 140 || this.defeated == 160 || this.defeated == 180 || this.defeated == 200 || this.defeated == 220 || this.defeated == 240
									 || this.defeated == 260 || this.defeated == 280 || this.defeated == 306){
								this.timer = 0;
								this.counter = 1;
								this.unschedule("gameLogic");
								this.schedule("timer", 1);
							}
							if(this.defeated == 181){
								this.completedMenu();
							}
						}else if(this.survival == true){
							Log.d("GOLPE", "entro al survival antes de defeated%20");
							if(this.defeated%20 == 0){
								Log.d("GOLPE", "entro al defeated%20");
								this.timer = 0;
								this.unschedule("gameLogic");
								this.schedule("timer", 1);
							}
						}
						this.removeChild(targetSheet, false);
						this.removeChild(this._targets.get(id), false);
						this.removeChild(this.healthBars.get(id), false);
						this.removeChild(this.borderBars.get(id), false);
						this.removeChild(this.poisonStatus.get(id), true);
						this.removeChild(this.freezeStatus.get(id), false);
						CCSprite sprite = this._targets.get(this._targetsSheets.indexOf(targetSheet));
						if(this.currentDelayed.contains(sprite)){
							int in = this.currentDelayed.indexOf(sprite);
							this.currentDelayed.remove(sprite);
							this.delayer.remove(in);
						}
						this._targets.remove(this._targetsSheets.indexOf(targetSheet));
						this.speeds.remove(this._targetsSheets.indexOf(targetSheet));
						this.boolDelayed.remove(this._targetsSheets.indexOf(targetSheet));
						this.boolPoisoned.remove(this._targetsSheets.indexOf(targetSheet));
						this.wActions.remove(this._targetsSheets.indexOf(targetSheet));
						this.targetHP.remove(this._targetsSheets.indexOf(targetSheet));
						this.healthBars.remove(this._targetsSheets.indexOf(targetSheet));
						this.borderBars.remove(this._targetsSheets.indexOf(targetSheet));
						this.poisonStatus.remove(this._targetsSheets.indexOf(targetSheet));
						this.freezeStatus.remove(this._targetsSheets.indexOf(targetSheet));
						this._targetsSheets.remove(targetSheet);
					}
				} else{
					// The enemy survived the tick, so its bar shrinks in proportion to the
					// hit-point loss, as in lowerHealth.
					float percentage = (hp*currPercentage)/currhp; 
					if(percentage<=50 && percentage>20){
						aux.setSprite(CCSprite.sprite("vida2.png"));
					} else if(percentage<=20){
						aux.setSprite(CCSprite.sprite("vida3.png"));
					}
					aux.setPercentage(percentage);
					this.targetHP.set(index, hp);
				}
				
			}catch(IndexOutOfBoundsException e){e.printStackTrace();}
		} else{
			// The counter reached 0: colour goes back to blue if the enemy is still frozen, white
			// otherwise, and the poison icon is hidden.
			try{
				if(this.boolDelayed.get(index)){
					target.setColor(this.bluey);
				}else if(!this.boolDelayed.get(index)){
					target.setColor(this.white);
				}
				this.poisonStatus.get(index).setVisible(false);
			}catch(IndexOutOfBoundsException e){e.printStackTrace();}
			this.currentPoisoned.remove(pos);
			this.poisoner.remove(pos);
			// Stepping back keeps the loop from skipping the entry that moved into this position.
			pos--;
		}
	}
	// Second pass lowers the remaining poison counters by one.
	for(int pos = 0; pos<this.currentPoisoned.size(); pos++){
		int del = 0;
		try{
			del = this.poisoner.get(pos)-1;
			this.poisoner.set(pos, del);
		}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
		Log.d("TAG", ""+del);
	}
}
}
