/*
 * Runs one tower-defense level as a cocos2d color layer. The constructor lays out a scaled
 * background, a 13-by-7 tile grid with its lane tiles pre-marked occupied, the HUD and tower
 * buttons, and reads difficulty and language from the "BALAM" preferences. A once-a-second timer
 * counts down to each wave and then schedules gameLogic, which spawns enemies every second through
 * waves()/waves2() or survival(); each enemy walks its lane as a chain of CCMoveTo legs whose
 * completion callbacks start the next leg. Touch handlers select, drag and drop towers, open an
 * upgrade/sell popup and start one shooting schedule per tower type, while shootMoveFinished,
 * lowerHealth, spriteDelayer and spritePoisoner apply hits, slows and poison. Every per-enemy list
 * shares one index, so each spawn appends to all of them and each removal must take the same index
 * out of every one.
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
 * Game layer state: wave flags, sprite sheets, animations, tower and target lists and HUD controls.
 *
 * Layer for one level map: it builds a 13 by 7 tile grid, marks the path tiles as blocked, lays
 * out the HUD and tower buttons, and sets enemy stats from the difficulty saved in preferences.
 *
 * Layer for placing and upgrading towers. rectTowers, _towers and _towerRanges are parallel lists:
 * entry r of each belongs to the same placed tower, so all three must be appended together.
 *
 * Tower defense level layer. Tower tags encode type and level: the thousands digit is the tower
 * type (1 to 5), the units digit the level (0 to 3), so 3002 is type 3 at level 2. _towers,
 * _towerRanges and rectTowers are parallel lists indexed together.
 *
 * Layer for level 8, holding tower, enemy and status state. The lists _targets, targetHP,
 * healthBars, freezeStatus, poisonStatus and speeds are parallel and share one index per enemy.
 * currentDelayed/delayer and currentPoisoned/poisoner are parallel pairs that share their own
 * index.
 */
public class GameLayer8 extends CCColorLayer{
	
	protected CCSprite background;
    /**
     * update() sets exactly one of these flags from the defeated count: wave1 for 0-19, wave2 for
     * 20-39, and so on up to wave13 at 240. waves() and waves2() spawn only when a flag and the
     * matching waveEnemy range agree, so a block of 20 begins spawning only after the previous 20
     * have all died or escaped.
     */
    protected boolean wave1 = false;
    protected boolean wave2 = false;
    protected boolean wave3 = false;
    protected boolean wave4 = false;
    protected boolean wave5 = false;
    protected boolean wave6 = false;
    protected boolean wave7 = false;
    protected boolean wave8 = false;
    protected boolean wave9= false;
    protected boolean wave10= false;
    protected boolean wave11= false;
    protected boolean wave12= false;
    protected boolean wave13= false;
    /**
     * Set when lowerHealth first schedules spriteDelayer. Nothing here sets it back, so that
     * schedule starts once per layer and keeps its once-a-second tick after that, even when no
     * enemy is slowed.
     */
    protected boolean delayerOn = false;
    /**
     * Becomes true on the first countdown tick of timer(). update() ignores the stored "exit"
     * preference until then, so the pause menu cannot open for it during the frames before that
     * tick.
     */
    protected boolean loaded = false;
    /**
     * False during the first countdown. timer() and timerSkip() multiply every enemy HP base by
     * plusHP only when it is already true, so wave 1 uses the difficulty's base HP and each later
     * wave compounds the growth once.
     */
    protected boolean gameStarted = false;
    // survival mode flag
    protected boolean survival = false;
    /**
     * Index into _towerRanges of the range circle last shown by tapping a tower; the next touch
     * begin or end hides that circle and clears rangeVisible.
     */
    protected int currentR = 0;
    /**
     * Counts enemies that left play, whether killed or escaped off the left edge. update() derives
     * the wave flags from it, every multiple of 20 ends a wave and restarts the countdown, and 241
     * in story mode opens the level-complete screen.
     */
    protected int defeated = 0;
    /**
     * Shared by wave9 and wave11 and not reset between waves. wave9 spawns barrito on its first
     * two extra slots, then wave11 spawns gAguilaRojo only until the count reaches 5, so with 2
     * already counted it gives three gAguilaRojo before switching to gAguilaAzul.
     */
    protected int barros = 0;
    /**
     * Raised by one each time a wave begins in timer() or timerSkip(). In survival it is shown on
     * waveLabel, update() stops spawning once waveEnemy reaches survivalWave*20, and on defeat
     * survivalWave-1 is stored as the best completed wave.
     */
    protected int survivalWave = 0;
    //Extra Tower Information
    protected int upgraded = 0;
    /**
     * upgraded and selled count upgrade and sell actions over the whole level; completedMenu adds
     * 55 points per upgrade and subtracts a difficulty-dependent amount per sale.
     */
    protected int selled = 0;
    /**
     * Per-wave spawn counter used by wave3 through wave12 to choose the next enemy. It restarts at
     * 1 whenever a story wave ends, and the two-enemy waves advance it by 2 per call.
     */
    protected int counter = 1;
    protected int full = 10;
    /**
     * Player lives, shown in healthLabel. spriteMoveFinished subtracts from it when an enemy
     * escapes and starts the game-over flow when it falls to 0 or below; completedMenu weighs it
     * most heavily in the final score.
     */
    protected int life = 20;
    // Flags: shooting schedule already started for torre, estela, piramide, hut, templo
    protected boolean t = false;
    protected boolean e = false;
    protected boolean p = false;
    protected boolean h = false;
    protected boolean to = false;
    /**
     * f1filled to f6filled guard frames1 to frames6. Each enemy type cuts its frame list from its
     * sheet's texture on its first spawn only; every later spawn of that type, and the slow and
     * restored walk animations built in spriteDelayer, reuse the same list.
     */
    protected boolean f1filled = false;
    protected boolean f2filled = false;
    protected boolean f3filled = false;
    // indican si los frames de cada animación ya se cargaron
    protected boolean f4filled = false;
    protected boolean f5filled = false;
    protected boolean f6filled = false;
    protected int x = 0;
//Arraylist
    protected ArrayList<CCSprite> shootTarget;
    /** Current target sprites manager */
    protected ArrayList<CCSprite> multiTargets; // multiple Targets towers
    // estructuras para guardar los sprites en mapa
    //Arrays for various purposes
    //array for freeze status of targets
    /** Status sprites manager */
    protected ArrayList<CCSprite> freezeStatus;
    //array for poison status of targets
    protected ArrayList<CCSprite> poisonStatus;
    //array for border of health bar
    protected ArrayList<CCSprite> borderBars;
    //array for health bars for targets
    protected ArrayList<CCProgressTimer> healthBars;
    //arrays for delaying targets
    /** Current delayed targets manager */
    protected ArrayList<Integer> delayer;
    /**
     * Pairs with delayer above: entry k of delayer holds the seconds of slow left for entry k
     * here. lowerHealth adds or refreshes pairs, spriteDelayer counts them down and drops them,
     * and each enemy removal deletes its pair by the same position.
     */
    protected ArrayList<CCSprite> currentDelayed;
    //array for poisoning targets and depreciating HP
    protected ArrayList<Integer> poisoner;
    /**
     * Pairs with poisoner: entry k of poisoner is how many more spritePoisoner ticks entry k here
     * keeps losing 2 HP. Both lists are filled by tower-type hits in lowerHealth.
     */
    protected ArrayList<CCSprite> currentPoisoned;
    /**
     * Scratch field for the projectile being built by whichever shoot method is running. Each
     * tower iteration assigns a new sprite, and it joins the scene and _projectiles only when a
     * target is in range.
     */
    protected CCSprite projectile;
    /**
     * Result of createTower. When a call finds no free tile it keeps the sprite from the previous
     * call, so callers rely on ocupado rather than on this value to learn whether a tower was
     * placed.
     */
    protected CCSprite player;
    protected CCSprite explos;
    protected CCAnimation explosion;
    protected CCSpriteSheet tortgota;
    //targets HP saved in array
    /** Current Targets HP */
    protected ArrayList<Integer> targetHP;
    /**
     * One flag per tile, at the same index as tiles. True means no tower may be dropped there: the
     * lane tiles are set in the constructor, createTower sets the tile it fills, and exitUpgrade
     * clears the tile of a sold tower.
     */
    protected ArrayList<Boolean> tileOccupied;
    /**
     * 91 tiles built column by column, seven per column from the top, so index = column*7 + row
     * with column 0 at the left and row 0 at the top. Each rect's origin holds the tile's center
     * point, and the distance tests here measure to that point. Example: 65 = 9*7+2 is column 9,
     * third row, the entry tile of lane A.
     */
    protected ArrayList<CGRect> tiles;
    /**
     * Touch area of each placed tower, a 60 by 60 rect whose corner is the bottom-left of the
     * scaled sprite. Entry r belongs to _towers entry r; ccTouchesEnded tests these to open the
     * upgrade popup.
     */
    protected ArrayList<CGRect> rectTowers;
    /**
     * Lowered in step with life whenever an enemy escapes.
     */
    protected int tagLife = 10;
    /**
     * Currency for building and upgrading. Difficulty sets the start (540, 590 or 640); placing
     * costs 75, 60, 90, 135 or 100 by type, kills add a per-tag reward and selling refunds the
     * gain value shown by showMenu.
     */
    protected int score = 540;
    protected boolean c = false;
    protected boolean cc = false;
    /**
     * Tower type chosen by the latest touch on a HUD button, at most one true at a time.
     * ccTouchesBegan clears all five on every touch and sets one only when score covers that
     * type's price; ccTouchesMoved drags its preview, and ccTouchesEnded and createTower build
     * that type.
     */
    protected boolean tower = false;
    protected boolean templo = false;
    protected boolean estela = false;
    protected boolean piramide = false;
    protected boolean hut = false;
    /**
     * True while a tower's range circle is visible after a tap; the next touch hides _towerRanges
     * at currentR and clears it.
     */
    protected boolean rangeVisible = false;
    protected int cR = 0;
    protected float damage = 25.0f;
    protected    int bg = 1;
    protected boolean getGame= false;
    protected boolean upMenu = false;
    /**
     * Seconds for one tile-length leg of the walk; the lane legs use 4, 1, 6, 1 and 4 of it. It is
     * one field shared by all enemies: ranaRoja sets 1.3, tortugota sets 2, the other spawners
     * leave it alone, and each leg callback reads whatever value is current when it fires.
     */
    protected float actualDuration = 1.3f;
    /**
     * Counts kills only; escapes do not raise it.
     */
    protected int killed = 0;
    /**
     * Speed state cycled by doubleSpeed: neither flag means 1x, speedDbl 2x, speedTrp 3x. They are
     * also read when resuming from a pause to reapply the chosen time scale.
     */
    protected boolean speedDbl = false;
    protected boolean speedTrp = false;
    /**
     * Set by every createTower call; ccTouchesEnded then resets the drag preview's tint to white.
     */
    protected boolean createDelete = false;
    /**
     * Set by update() when the stored "exit" preference opened the pause menu. exit and
     * doubleSpeed clear both the preference and this flag, and update() does not force the
     * director back into pause while it is set.
     */
    protected boolean back = false;
    /**
     * dragRange and dragSprite hold five translucent previews in the order piramide, hut, estela,
     * templo, tower. All three touch handlers pick them by these positions, so the order must
     * match across them.
     */
    protected ArrayList<CCSprite> dragRange;
    protected ArrayList<CCSprite> dragSprite;
    //array of targets
    protected ArrayList<CCSprite> _targets;
    //array of targets sprite sheets
    protected ArrayList<CCSpriteSheet> _targetsSheets;
    /**
     * Projectiles in flight; entry k pairs with shootTarget entry k, the enemy it was fired at.
     * shootMoveFinished finds the target through the projectile's position here and then removes
     * both.
     */
    protected ArrayList<CCSprite> _projectiles;
    /**
     * Placed towers. Their tag is the type-and-level code: the shoot methods use it to pick
     * projectile art and lowerHealth to pick the effect. _towerRanges and rectTowers hold the
     * matching range sprite and touch rect at the same index.
     */
    protected ArrayList<CCSprite> _towers;
    //array of CCSpeed of the targets
    protected ArrayList<CCSpeed> speeds; 
    protected ArrayList<CCSpeed> animationSpeeds;
    /**
     * Range circle per tower, hidden except while its tower is selected. Half its content width
     * times scaleX is the firing radius the shoot methods test.
     */
    protected ArrayList<CCSprite> _towerRanges;
    //arrays frame for animation of walking
    protected ArrayList<CCSpriteFrame> frames1,frames2,frames3,frames4,frames5,frames6;
    // array for our walking actions
    protected ArrayList<CCRepeatForever> wActions;
    // check to see if it is a good idea to reset wActions
    protected ArrayList<Boolean> boolDelayed;
    // whether each target is currently poisoned
    protected ArrayList<Boolean> boolPoisoned;
	/**
	 * tilemap.png overlay at opacity 40, stretched like the background; shown while a tower type
	 * is selected and hidden again on touch end.
	 */
	protected CCSprite grid;
	//label for hud
	protected CCLabelAtlas scoreLabel;
	//timer control
	//player selection
	protected CCSprite btn, btnTemplo, btnTower, btnPiramide, btnHut, btnEstela, pauseBtn;
	/**
	 * Hit rects for the five tower buttons, plus options, the full-width strip along the bottom as
	 * tall as the buttons. A tower dropped inside options is not built, and dragging over it tints
	 * the preview red.
	 */
	protected CGRect btnT, btnP, btnE, btnH, btnTmp, options;
	/**
	 * Loaded from preferences in the constructor. english and spanish pick the image sets; easy,
	 * normal and hard pick the enemy stats and the completedMenu formula.
	 */
	protected boolean english, spanish, music, sound, easy, normal, hard;
	/**
	 * Range sprite of the tower whose popup is open; removeMenu, upgradeTower and exitUpgrade hide
	 * it.
	 */
	protected CCSprite temporaryRange;
	//wave label
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	//Enemy hit points
	// estructuras para guardar los sprites en mapa
	// contadores de vida
	// vidas de guerreros aguila
	protected int gaHP, gaRedHP, barrHP, ranRedHP, gaBlueHP, bossHP;
	/**
	 * Growth factor applied to each HP base when a later wave starts. The HP fields are ints, so
	 * each compound multiply truncates: easy gaHP goes 27, then (int)(27*1.1) = 29, then
	 * (int)(29*1.1) = 31.
	 */
	protected float plusHP;
    /**
     * Design resolution. scaleX and scaleY divide the real display size by these, so positions
     * written as design units times scale land in the same relative place on any screen.
     */
    private static final int screenX = 800;
    private static final int screenY = 480;

	/**
	 * Firing radius of the tower being checked, in screen units, recomputed per tower from its
	 * range image.
	 */
	protected float distance;
	/**
	 * actionMove and actionMoveDone are scratch fields reused by every walk leg and score popup;
	 * each use rebuilds them before running, so their previous value is never read.
	 */
	protected CCMoveTo actionMove;
	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction3;
	// animaciones de caminar
	protected CCRepeatForever walkAction4;
	protected CCRepeatForever walkAction5;
	protected CCRepeatForever walkAction6;
	protected CCSpriteSheet barri;
	// texturas de movimiento
	// Guerrero Aguila (aztec red)
	protected CCSpriteSheet gA;
	// Guerrero Aguila Azul (blue)
	protected CCSpriteSheet gAA;
	protected CCSpriteSheet ranR;
	// Guerrero Aguila Rojo (red)
	protected CCSpriteSheet gAR;
	protected CCAnimation tAnimation;
	/**
	 * Background of the upgrade/sell popup; showMenu adds it at z 1000 and the two button menus at
	 * 1001 so they draw over it.
	 */
	protected CCSprite upgradeMenu;
	/**
	 * Sheet of the latest templo explosion. Each explosion gets its own sheet, and removeExplosion
	 * detaches it when the animation ends.
	 */
	protected CCSpriteSheet exp;
	
    
    // scale factors applied to the score labels
    /**
     * These are static, so every instance of this layer sees the same values, and they keep their
     * values from one layer instance to the next.
     * Ratio of the real display to an 800x480 design size. They are static, so every instance
     * shares them and the last one built sets them.
     * Screen scale factors applied to every sprite and label created here and to their offsets.
     */
    static float scaleX;
    static float scaleY;
    // acciones de movimiento
    CCSpeed speed;
    /**
     * Tower whose popup is open. upgradeTower and exitUpgrade find its index with indexOf, so it
     * must still be the object stored in _towers when they run.
     */
    protected CCSprite temporaryTower;
    /**
     * Countdown digits shown during the pause between waves; update() re-centers them on timerMenu
     * every frame.
     */
    protected CCLabelAtlas timeNextWave;
    /**
     * Three-state toggle (play, x2, x3) whose taps call doubleSpeed; the shown image and the time
     * scale step through their three states together.
     */
    CCMenuItemToggle btnSpeed;
    CCMenuItemSprite timerBtn;
    protected CCMenu timerMenu;
    //Life Label
    // HP numerica
    protected CCLabelAtlas healthLabel;
    protected CCSprite rangeSprite;
    protected CCSprite dPlayer;
    protected CCSprite dRange;
    protected CCSpriteSheet estela1Sheet;
    protected boolean moving = false;
    protected boolean alternate = false;
    /**
     * Refund for selling the selected tower, set by showMenu from the tag and used to name the
     * "xup" image; exitUpgrade applies the same amounts from its own table.
     */
    int gain;
	/**
	 * Set by createTower when no free tile lay close enough to the drop point; ccTouchesEnded then
	 * skips registering the tower and resets the flag at its end.
	 */
	protected boolean ocupado = false;
    /**
     * Best distance and tile index found by createTower's search, with 999 meaning none yet. Both
     * return to 999 after each placement, so every search starts from scratch.
     */
    protected float mDist = 999.0f; 
    protected int tc = 999;
	/**
	 * Set when lowerHealth first schedules spritePoisoner; like delayerOn it is not reset here.
	 */
	protected boolean poisonerOn = false;
	//struct
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	// tags used to find menus, actions and overlays among the layer's children
	protected int menuTag = 88888888;
	// etiqueta para la cola del movimiento en diferentes lados (cada acción
	// tiene su propia etiqueta)
	// etiqueta general
	protected int actionMoveTag = 88888889;
	// etiqueta cada parte de la cola del movimiento (mismo numero de etiqueta,
	// pero para identificar el padre que llama
	protected int actionsTag = 999999999;
	/**
	 * colorTag, pauseTag and menuTag label the dim overlay, the panel image and the button menu of
	 * the pause, exit and completion screens, so exitSure and doubleSpeed can remove all three by
	 * tag.
	 */
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	// Enemy list
	protected int waveEnemy = 0;
	// timer de wave
	protected int timer = 0;
	/**
	 * Upgrade price of the tower whose popup is open. showMenu sets it and uses it in the "upg"
	 * image names, update() recomputes it from menu's tag each frame while the popup is up, and
	 * upgradeTower zeroes it after charging.
	 */
	protected int cost = 0;
	protected boolean soundEnabled = true;
	/**
	 * Set by exit before the scene is popped; update() no longer re-pauses the director once it is
	 * true.
	 */
	protected boolean exiting = false;
	/**
	 * Z order given to each new enemy's sheet, health bar, border and status icons. It starts at
	 * 999 and drops by one per registered enemy, so later enemies draw beneath earlier ones.
	 */
	protected int orderOut = 999;
	/**
	 * This field has no access modifier, so it is package-private and visible to other classes in
	 * this package. The same applies to gain, speed and vibe.
	 * Seconds shown on the next-wave counter at start.
	 */
	int waitTime = 10;
	
	protected ArrayList<Integer> poisonStatusIndex;
	/**
	 * menu holds the upgrade button and menu2 the sell button. menu's tag is set to the tower's
	 * tag so update() can recompute cost without the tower.
	 */
	protected CCMenu menu;
	protected CCMenu menu2;
	protected CCCallFuncN actionMoveDone;
	/**
	 * Mirrors whether pauseMenu or backMenu paused the director. doubleSpeed treats a tap as a
	 * resume while it is true and as a speed change otherwise, and the drag and drop handlers
	 * ignore touches while it is set.
	 */
	protected boolean paused = false;
	/**
	 * reddy tints a preview over a blocked spot, bluey marks a slowed enemy and greeny a poisoned
	 * one; white restores the normal tint.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	/**
	 * Upgrade menu item; update() enables it when score covers cost unless the tower is at its
	 * last level.
	 */
	protected  CCMenuItemSprite upg = null;
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	/**
	 * Vibrator service fetched in the constructor; each escaping enemy triggers a 50 ms vibration.
	 */
	Vibrator vibe;

	/**
	 * Builds the whole level in one pass. scaleX and scaleY must be set first because every later
	 * size uses them, tiles must exist before tileOccupied and before the skip button is placed on
	 * tile 87, and the HUD labels must exist before the difficulty branch writes the score.
	 */
	protected GameLayer8(ccColor4B color) {
		super(color);

		// Example: a 1280 by 720 display gives scaleX = 1280/800 = 1.6 and scaleY = 720/480 = 1.5.
		CGSize s = CCDirector.sharedDirector().displaySize();
		scaleX = s.width/screenX;
		scaleY = s.height/screenY;
		background = CCSprite.sprite("bg8.png");
		CGSize bgSize = background.getBoundingBox().size;
		// The background is stretched to the display by its own image size rather than by
		// scaleX/scaleY, so it fills the screen whatever the image dimensions; the grid overlay
		// reuses the same factors so it lines up.
		background.setScaleX(s.width/bgSize.width);
		background.setScaleY(s.height/bgSize.height);
		background.setPosition(s.getWidth()/2, s.getHeight()/2);
		addChild(background);

		//struct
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

		grid = CCSprite.sprite("tilemap.png");
		grid.setScaleX(s.width/bgSize.width);
		grid.setScaleY(s.height/bgSize.height);
		grid.setPosition(s.getWidth()/2, s.getHeight()/2);
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);

		// A tile is 61.55 by 60 design units: 13 columns span 800.15 units across, and 7 rows of
		// 60 cover 420 of the 480, leaving the bottom strip for the tower buttons.
		CGSize tilesSize = CGSize.make(61.55f*scaleX, 60*scaleY);
		//1st column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tilesSize.width/2, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tilesSize.width/2, tiles.get(0).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tilesSize.width/2, tiles.get(1).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tilesSize.width/2, tiles.get(2).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tilesSize.width/2, tiles.get(3).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tilesSize.width/2, tiles.get(4).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tilesSize.width/2, tiles.get(5).origin.y-tilesSize.height), tilesSize));

		//2nd column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+tilesSize.width, tiles.get(7).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+tilesSize.width, tiles.get(8).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+tilesSize.width, tiles.get(9).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+tilesSize.width, tiles.get(10).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+tilesSize.width, tiles.get(11).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+tilesSize.width, tiles.get(12).origin.y-tilesSize.height), tilesSize));

		//3rd column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+tilesSize.width, tiles.get(14).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+tilesSize.width, tiles.get(15).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+tilesSize.width, tiles.get(16).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+tilesSize.width, tiles.get(17).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+tilesSize.width, tiles.get(18).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+tilesSize.width, tiles.get(19).origin.y-tilesSize.height), tilesSize));

		//4th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+tilesSize.width, tiles.get(21).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+tilesSize.width, tiles.get(22).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+tilesSize.width, tiles.get(23).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+tilesSize.width, tiles.get(24).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+tilesSize.width, tiles.get(25).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+tilesSize.width, tiles.get(26).origin.y-tilesSize.height), tilesSize));

		//5th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+tilesSize.width, tiles.get(28).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+tilesSize.width, tiles.get(29).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+tilesSize.width, tiles.get(30).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+tilesSize.width, tiles.get(31).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+tilesSize.width, tiles.get(32).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+tilesSize.width, tiles.get(33).origin.y-tilesSize.height), tilesSize));

		//6th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+tilesSize.width, tiles.get(35).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+tilesSize.width, tiles.get(36).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+tilesSize.width, tiles.get(37).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+tilesSize.width, tiles.get(38).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+tilesSize.width, tiles.get(39).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+tilesSize.width, tiles.get(40).origin.y-tilesSize.height), tilesSize));

		//7th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+tilesSize.width, tiles.get(42).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+tilesSize.width, tiles.get(43).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+tilesSize.width, tiles.get(44).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+tilesSize.width, tiles.get(45).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+tilesSize.width, tiles.get(46).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+tilesSize.width, tiles.get(47).origin.y-tilesSize.height), tilesSize));

		//8th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+tilesSize.width, tiles.get(49).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+tilesSize.width, tiles.get(50).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+tilesSize.width, tiles.get(51).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+tilesSize.width, tiles.get(52).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+tilesSize.width, tiles.get(53).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+tilesSize.width, tiles.get(54).origin.y-tilesSize.height), tilesSize));

		//9th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+tilesSize.width, tiles.get(56).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+tilesSize.width, tiles.get(57).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+tilesSize.width, tiles.get(58).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+tilesSize.width, tiles.get(59).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+tilesSize.width, tiles.get(60).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+tilesSize.width, tiles.get(61).origin.y-tilesSize.height), tilesSize));

		//10th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+tilesSize.width, tiles.get(63).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+tilesSize.width, tiles.get(64).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+tilesSize.width, tiles.get(65).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+tilesSize.width, tiles.get(66).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+tilesSize.width, tiles.get(67).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+tilesSize.width, tiles.get(68).origin.y-tilesSize.height), tilesSize));

		//11th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+tilesSize.width, tiles.get(70).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+tilesSize.width, tiles.get(71).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+tilesSize.width, tiles.get(72).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+tilesSize.width, tiles.get(73).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+tilesSize.width, tiles.get(74).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+tilesSize.width, tiles.get(75).origin.y-tilesSize.height), tilesSize));

		//12th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+tilesSize.width, tiles.get(77).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+tilesSize.width, tiles.get(78).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+tilesSize.width, tiles.get(79).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+tilesSize.width, tiles.get(80).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+tilesSize.width, tiles.get(81).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+tilesSize.width, tiles.get(82).origin.y-tilesSize.height), tilesSize));

		//13th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+tilesSize.width, tiles.get(84).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+tilesSize.width, tiles.get(85).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+tilesSize.width, tiles.get(86).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+tilesSize.width, tiles.get(87).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+tilesSize.width, tiles.get(88).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+tilesSize.width, tiles.get(89).origin.y-tilesSize.height), tilesSize));

		// One false flag per tile, 91 in all, so tileOccupied is indexed exactly like tiles.
		for (int o=0; o<tiles.size(); o++){
			tileOccupied.add(false);
		}

		//occupied tile checker
		tileOccupied.set(86, true);
		tileOccupied.set(79, true);
		tileOccupied.set(72, true);
		tileOccupied.set(65, true);
		tileOccupied.set(64, true);
		tileOccupied.set(57, true);	
		tileOccupied.set(50, true);
		tileOccupied.set(43, true);	
		tileOccupied.set(36, true);
		tileOccupied.set(29, true);
		tileOccupied.set(22, true);	
		tileOccupied.set(23, true);	
		tileOccupied.set(16, true);
		tileOccupied.set(9, true);
		tileOccupied.set(2, true);	
		tileOccupied.set(4, true);	
		tileOccupied.set(11, true);	
		tileOccupied.set(18, true);
		tileOccupied.set(25, true);	
		tileOccupied.set(26, true);	
		tileOccupied.set(33, true);
		tileOccupied.set(40, true);	
		tileOccupied.set(47, true);	
		tileOccupied.set(54, true);
		tileOccupied.set(61, true);
		tileOccupied.set(68, true);
		tileOccupied.set(67, true);
		tileOccupied.set(74, true);
		tileOccupied.set(81, true);
		tileOccupied.set(88, true);

		// timer ticks once a second to count down to the first wave, and update runs every frame.
		// The shared scheduler's time scale is reset to 1 because a previous scene may have left
		// it at 2 or 3 through doubleSpeed.
		schedule("timer", 1.0f);
		this.schedule("update");
		CCScheduler.sharedScheduler().setTimeScale(1.0f);

		// The digit labels here read 16 by 24 glyphs from fps_images.png, with '.' as the atlas's
		// first character.
		scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24,  '.');
		scoreLabel.setString(""+score);

		CCSprite i = CCSprite.sprite("cacao.png");
		// The cacao icon sits left of the score digits at the top right, its x being 85 design
		// units plus its own width in from the right edge.
		i.setPosition(s.width -(85f + i.getContentSize().width)*scaleX, s.height - i.getContentSize().height/2*scaleY);
		scoreLabel.setPosition(s.width -100f*scaleX, s.height - 28f*scaleY);
		i.setScaleX(scaleX);
		i.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		addChild(scoreLabel, 99999999);
		addChild(i, 99999999);

		//pause
		CCSprite btnPause = CCSprite.sprite("pause.png");
		// The pause item calls pause(); it shares a bottom-left menu with the speed toggle, spaced
		// 10 units apart.
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(btnPause, btnPause, this, "pause");
		pauseBtn.setTag(1);

		//btnSpeed
		CCMenuItem x1 = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem x2 = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem x3 = CCMenuItemImage.item("x3.png", "x3.png");

		//alineamos
		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", x1, x2, x3);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);
		CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		menu.alignItemsHorizontally(10*scaleX);
		menu.setPosition(((pauseBtn.getContentSize().width+10))*scaleX, (pauseBtn.getContentSize().height/2)*scaleY);
		addChild(menu, 99999999);

		//timer button
		btn = CCSprite.sprite("btnc.png");
		timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		timerMenu = CCMenu.menu(timerBtn);
		// The skip button sits on tile 87's center (column 12, row 3), between the two lane
		// entrances, shifted left by half its width.
		CGPoint menuPos = CGPoint.ccp(tiles.get(87).origin.x-(btn.getContentSize().width/2)*scaleX, tiles.get(87).origin.y);
		timerMenu.setPosition(menuPos);
		addChild(timerMenu, 99999999);

		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24,  '.');
		timeNextWave.setString(""+waitTime);
		// The countdown digits are centered on the skip button by subtracting half their size from
		// the menu position.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x-timeNextWave.getContentSize().width/2*scaleX, timerMenu.getPosition().y-timeNextWave.getContentSize().height/2*scaleY);
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		addChild(timeNextWave, 99999999);

		//life mode
		healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24,  '.');
		healthLabel.setString(""+life);
		CCSprite h = CCSprite.sprite("heart.png");
		// Heart and life digits repeat the cacao layout 90 design units further left.
		h.setPosition(s.width -(175 + i.getContentSize().width)*scaleX, s.height - i.getContentSize().height/2*scaleY);
		healthLabel.setPosition(s.width -(150 + i.getContentSize().width)*scaleX, s.height - 28f*scaleY);
		h.setScaleX(scaleX);
		h.setScaleY(scaleY);
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		addChild(healthLabel, 99999999);
		addChild(h, 99999999);
		//Player selection
		btnTemplo = CCSprite.sprite("btntemplo.png");
		// Tower buttons run right to left along the bottom: templo is rightmost and each next
		// button's center is 1.5 of its widths left of the previous center. Each hit rect starts
		// at y 0, half a width left of its sprite's center, with the templo button's size.
		// Example: on an 800-wide screen at scale 1 with 60-wide buttons, the templo center is 740
		// and btnTmp spans x 710 to 770.
		btnTemplo.setPosition(s.width-btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height/2*scaleY);
		CGPoint btnTmpPos = CGPoint.ccp(s.width-btnTemplo.getContentSize().width*1.5f*scaleX, 0);
		CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		addChild(btnTemplo);

		btnTower = CCSprite.sprite("btntorre.png");
		btnTower.setPosition(btnTemplo.getPosition().x-btnTower.getContentSize().width*1.5f*scaleX, btnTower.getContentSize().height/2*scaleY);
		CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x-btnTower.getContentSize().width*2f*scaleX, 0);
		CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnT = CGRect.make(btnToPos, btnTSize);
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		addChild(btnTower);

		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x-btnPiramide.getContentSize().width*1.5f*scaleX, btnPiramide.getContentSize().height/2*scaleY);
		CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x-btnPiramide.getContentSize().width*2f*scaleX, 0);
		CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnP = CGRect.make(btnPiPos, btnPiSize);
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		addChild(btnPiramide);

		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x-btnEstela.getContentSize().width*1.5f*scaleX, btnEstela.getContentSize().height/2*scaleY);
		CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x-btnEstela.getContentSize().width*2f*scaleX, 0);
		CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnE = CGRect.make(btnEPos, btnEstSize);
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		addChild(btnEstela);

		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x-btnHut.getContentSize().width*1.5f*scaleX, btnHut.getContentSize().height/2*scaleY);
		CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x-btnHut.getContentSize().width*2f*scaleX, 0);
		CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnH= CGRect.make(btnHPos, btnHutSize);
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		addChild(btnHut);

		// options spans the full width and one button height from the bottom, covering all five
		// buttons and the gaps between them.
		CGPoint oP = CGPoint.make(0, 0);
		CGSize oS = CGSize.make(s.getWidth(), btnHut.getContentSize().height*scaleY);
		options = CGRect.make(oP, oS);

		//touch enabled
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true); 
		this.setIsTouchEnabled(true);

		//spawn towers and ranges			
		CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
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

		//USER DATA HANDLE
		SharedPreferences userStats = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",Context.MODE_PRIVATE); 

		english = userStats.getBoolean("english", false);
		spanish = userStats.getBoolean("spanish", false);
		music = userStats.getBoolean("music", true);
		sound = userStats.getBoolean("sound", true);
		easy = userStats.getBoolean("easy", false);
		normal = userStats.getBoolean("normal", false);
		hard = userStats.getBoolean("hard", false);

		survival = userStats.getBoolean("survival", false);

		waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24,  '.');
		// The wave word comes from the language flag; only english or spanish creates waveText.
		if (english){
			waveText = CCLabel.makeLabel("wave", "arial", 25);
		}
		else if (spanish){
			waveText = CCLabel.makeLabel("horda", "arial", 25);
		}
		waveLabel.setVisible(false);
		// "1/13" shows during wave 1; waves() rewrites it as "k/13" for later waves, and
		// survival() shows the wave number alone.
		waveLabel.setString("1/13");
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);
		waveText.setVisible(false);
		waveText.setPosition(0+waveLabel.getContentSize().width*scaleX, windowSize.height - 14*scaleY);
		waveLabel.setPosition(waveText.getPosition().x+waveLabel.getContentSize().width/1.5f*scaleX, windowSize.height - 28*scaleY);
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);
		addChild(waveText, 99999999);
		addChild(waveLabel, 99999999);

		Log.d("USERDATA", "gamelayer easy = "+easy);
		Log.d("USERDATA", "gamelayer normal = "+normal);
		Log.d("USERDATA", "gamelayer hard = "+hard);
		// Story-mode stats per difficulty: base HP for each enemy type, the per-wave growth factor
		// and the starting score. If none of the three flags is set, the HP fields keep their
		// default 0 and score stays 540.
		if (!survival){
			if (easy) {
				gaHP = 27;
				gaRedHP = 42;
				barrHP = 55;
				ranRedHP = 37;
				gaBlueHP = 51;
				bossHP = 3*300;
				plusHP = 1.1f;
				score = 540;
			}
			else if (normal) {
				gaHP = 30;
				gaRedHP = 44;
				barrHP = 58;
				ranRedHP = 38;
				gaBlueHP = 53;
				bossHP = 1100;
				plusHP = 1.12f;
				score = 590;
			}
			else if (hard) {
				gaHP = 33;
				gaRedHP = 47;
				barrHP = 61;
				ranRedHP = 41;
				gaBlueHP = 56;
				bossHP = 3*400;
				plusHP = 1.13f;
				score = 640;
			}
		}
		else if (survival){

			gaHP = 44;
			gaRedHP = 59;
			barrHP = 75;
			ranRedHP = 54;
			gaBlueHP = 69;
			plusHP = 1.15f;
		}
		// Refreshes the label after the difficulty branch changed score.
		scoreLabel.setString(""+score);

		//vibrate
		Context context = CCDirector.sharedDirector().getActivity();
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		//preload sounds
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);
		if (music){
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
		}	
	}

	/**
	 * Wraps a new layer in a scene tagged 8 and recomputes the static scale factors from the
	 * display size, the same values the constructor has just set.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.setTag(8);
		GameLayer8 layer = new GameLayer8(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		CGSize dSize = CCDirector.sharedDirector().displaySize();
		scaleX = dSize.width/screenX;
		scaleY = dSize.height/screenY;
		return scene;
	}

	/**
	 * Runs once a second between waves. timer counts ticks since the countdown began, so the label
	 * shows waitTime - timer: tick 3 shows 7. On the tenth tick the next wave starts with the same
	 * steps timerSkip uses.
	 */
	public void timer(float dt){
		// Each tick empties the slow, poison and projectile tracking lists, so effects and shots
		// still pending from the last wave stop being tracked while the countdown runs.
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
		timeNextWave.setString("" + (waitTime - timer));
		// Wave start: grow enemy HP unless this is the first wave, schedule gameLogic to spawn
		// once per second, reset and hide the countdown, then stop this timer. The kill and escape
		// handlers reschedule timer when a wave's twentieth enemy is gone.
		if (timer == 10){

			survivalWave++;

			//survival
			if(gameStarted){
				gaHP *= plusHP;
				barrHP *= plusHP;
				gaRedHP *= plusHP;
				ranRedHP *= plusHP;
				gaBlueHP *= plusHP;
			}

			gameStarted = true;
			schedule("gameLogic", 1);
			waitTime = 10;
			timeNextWave.setString("" + waitTime);
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);
			unschedule("timer");
		}
	}
	/**
	 * Exit button of the pause menu. It removes the pause overlay and resumes the director,
	 * because backMenu builds its confirmation only when the director is not paused; backMenu
	 * pauses again behind the dialog, and this method pauses once more.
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
	 * Confirmed exit: clears the stored exit flag, resumes the director, swaps the level music for
	 * the menu music when music is on, turns survival mode off in preferences, and pops back to
	 * the previous scene. The back branch repeats the same preference write.
	 */
	public void exit(Object sender){
		if (back){
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE ); 
			SharedPreferences.Editor editor = prefs.edit(); 
			editor.putBoolean("exit", false);
			editor.commit();
			CCDirector.sharedDirector().resume();
			exiting = true;
			back = false;
		}
		exiting = true;
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		try{
			Context context = CCDirector.sharedDirector().getActivity();
                        if(music){
			SoundEngine.sharedEngine().realesSound(R.raw.levels);
			SoundEngine.sharedEngine().playSound(context, R.raw.back, true);}

			if(survival){
				editor.putBoolean("survival", false);
				editor.commit();
			}

			CCDirector.sharedDirector().popSceneWithTransition(.15f);

		}catch (ArrayIndexOutOfBoundsException e){e.printStackTrace();}
	}

	/**
	 * Clears the exit flag, resumes and replaces the scene with a fresh GameLayer8, whose
	 * constructor rebuilds all state; nothing from this instance carries over.
	 */
	public void restartLevel(Object sender){
		paused = false;
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		CCDirector.sharedDirector().replaceScene(GameLayer8.scene());
	}

	/**
	 * Clears the exit flag and slides in level 9's scene.
	 */
	public void nextLevel(Object sender){
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putBoolean("exit", false);
		editor.commit();
		CCScene scene = GameLayer9.scene();
		CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(.2f,scene));
	}

	/**
	 * The skip button starts the next wave at once with the same steps timer() takes on its tenth
	 * tick. The timer != 10 test keeps gameLogic from being scheduled again when timer() already
	 * started the wave that way.
	 */
	public void timerSkip(Object sender){
		Log.d("TAG","timerSkip");
		survivalWave++;

		//survival
		if(gameStarted){
			gaHP *= plusHP;
			barrHP *= plusHP;
			gaRedHP *= plusHP;
			ranRedHP *= plusHP;
			gaBlueHP *= plusHP;
		}

		gameStarted = true;
		unschedule("timer");
		if (timer != 10){
			schedule("gameLogic", 1);
		}
		waitTime = 10;
		timeNextWave.setString("" + waitTime);
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);
	}

	/**
	 * Exit confirmation dialog. It reads the director's real pause state and builds the overlay
	 * only when not paused; the check button calls exit and the other calls doubleSpeed, which
	 * closes the dialog and resumes. The speed and skip buttons stay disabled until doubleSpeed
	 * re-enables them.
	 */
	public void backMenu(){
		paused = CCDirector.sharedDirector().getIsPaused();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		if(!paused){	
			CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			colorLayer.setOpacity(100);
			addChild(colorLayer, 1000000000, colorTag);
			if (english){
				CCSprite pause = CCSprite.sprite("aus.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}else if (spanish){
				CCSprite pause = CCSprite.sprite("seguro.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}
			CCSprite exit = CCSprite.sprite("btnexitpause.png");
			CCSprite play = CCSprite.sprite("check.png");
			CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this, "doubleSpeed");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(play, play, this, "exit");

			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);

			CCMenu menu = CCMenu.menu(btnPlay, btnExit);
			menu.alignItemsHorizontally(35f*scaleX);
			menu.setPosition(windowSize.width / 2, windowSize.height / 2 - btnPlay.getContentSize().height / 2.5f *scaleY);

			addChild(menu, 1000000002, menuTag);
			paused = true;
			CCDirector.sharedDirector().pause();
		}
	}

	/**
	 * Flips music, pausing or resuming the sound engine, and saves the new setting so later levels
	 * start with the same choice.
	 */
	public void toggleSound(Object sender){ 
		if(music==false){
			SoundEngine.sharedEngine().resumeSound();
			music = true;
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE ); 
			SharedPreferences.Editor editor = prefs.edit(); 
			editor.putBoolean("music", music);
			editor.commit();
		}else{
			SoundEngine.sharedEngine().pauseSound();
			music = false;
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE ); 
			SharedPreferences.Editor editor = prefs.edit(); 
			editor.putBoolean("music", music);
			editor.commit();
		}

	}

	/**
	 * Opens the pause menu and disables the speed and skip buttons; doubleSpeed re-enables them on
	 * resume.
	 */
	public void pause(Object sender){
		pauseMenu();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
	}

	/**
	 * Builds the pause panel only if the director is not already paused, so repeated calls from
	 * update() add nothing while it is open.
	 */
	public void pauseMenu(){
		paused = CCDirector.sharedDirector().getIsPaused();
		if(!paused){	
			CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			colorLayer.setOpacity(100);
			addChild(colorLayer, 1000000000, colorTag);
			if (english){
				CCSprite pause = CCSprite.sprite("menupause.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}else if (spanish){
				CCSprite pause = CCSprite.sprite("pausa.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);}
			CCSprite exit = CCSprite.sprite("btnexitpause.png");
			CCSprite play = CCSprite.sprite("btnplaypause.png");
			CCSprite restart = CCSprite.sprite("btnrestart.png");
			CCSprite soundOn = CCSprite.sprite("btnsound.png");
			CCSprite soundOff = CCSprite.sprite("btnsoundoff.png");
			CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this, "exitSure");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(play, play, this, "doubleSpeed");
			CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restart, restart, this, "restartLevel");
			CCMenuItemSprite btnSoundOn = CCMenuItemSprite.item(soundOn, soundOn, this, "toggleSound");
			CCMenuItemSprite btnSoundOff = CCMenuItemSprite.item(soundOff, soundOff, this, "toggleSound");
			// A toggle shows its first item, so it starts on the "on" image when music plays and
			// on the "off" image otherwise.
			CCMenuItem[] toggle;
			if (music){
				toggle = new CCMenuItemSprite[] {btnSoundOn, btnSoundOff};
			}else{
				toggle = new CCMenuItemSprite[] {btnSoundOff, btnSoundOn};
			}
			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);
			btnRestart.setScaleX(scaleX);
			btnRestart.setScaleY(scaleY);

			CCMenuItemToggle btnSound = CCMenuItemToggle.item(this, "toggleSound", toggle);
			btnSound.setScaleX(scaleX);
			btnSound.setScaleY(scaleY);

			CCMenu menu = CCMenu.menu(btnPlay, btnRestart, btnSound, btnExit);
			menu.alignItemsHorizontally(5f*scaleX);
			menu.setPosition(windowSize.width / 2, windowSize.height /2);

			addChild(menu, 1000000002, menuTag);
			paused = true;
			CCDirector.sharedDirector().pause();
		}
	}

	/**
	 * Serves several buttons. While paused it removes the pause or dialog overlay, resumes and
	 * reapplies the chosen time scale; otherwise it advances the speed 1x to 2x, 2x to 3x, 3x back
	 * to 1x, matching btnSpeed's three images.
	 */
	public void doubleSpeed(Object sender){
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		// Clearing the exit flag here keeps update() from reopening the pause menu on the next
		// frame.
		if (back){
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE ); 
			SharedPreferences.Editor editor = prefs.edit(); 
			editor.putBoolean("exit", false);
			editor.commit();
			back = false;
		}
		if(paused){
			removeChildByTag(menuTag, false);
			removeChildByTag(colorTag, false);
			removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused = false;
			if (speedDbl){CCScheduler.sharedScheduler().setTimeScale(2);}
			else if(speedTrp){CCScheduler.sharedScheduler().setTimeScale(3);}
			else if(!speedDbl && !speedTrp){CCScheduler.sharedScheduler().setTimeScale(1);}
		}else{
			if(speedDbl){	
				speedDbl = false;
				speedTrp = true;
				CCScheduler.sharedScheduler().setTimeScale(3);}
			else if(!speedDbl && !speedTrp && !paused){
				speedDbl = true;
				CCScheduler.sharedScheduler().setTimeScale(2);}
			else if(speedTrp){
				speedTrp = false;
				CCScheduler.sharedScheduler().setTimeScale(1);}
		}
	}

	/**
	 * Builds an animated tower from a horizontal strip of pCant frames, each pWidth by pHeight,
	 * played forward and then back without repeating the end frames. Example: pCant 8 gives frames
	 * 0 to 7 then 6 to 1, 14 frames at 0.15 s, a 2.1 s loop. The sheet is added to the layer here
	 * but the returned sprite is not; the caller adds it to the sheet.
	 */
	public CCSprite sheetMaker(float pWidth, float pHeight, CCSpriteSheet sprite, int pTag, int pCant){
		addChild(sprite);
		ArrayList<CCSpriteFrame> towerAnimFrames = new ArrayList<CCSpriteFrame>();
		int x=0;
		for(x=0;x<pCant;x++){
			towerAnimFrames.add(CCSpriteFrame.frame(sprite.getTexture(), CGRect.make(pWidth*x, 0, pWidth, pHeight), CGPoint.ccp (0.0f, 0.0f)));
		}
		for (x=pCant-2;x>0;x--){
			towerAnimFrames.add(CCSpriteFrame.frame(sprite.getTexture(), CGRect.make(pWidth*x, 0, pWidth, pHeight), CGPoint.ccp (0.0f, 0.0f)));
		}
		CCAnimation towerAnim = CCAnimation.animation("charging", 0.15f, towerAnimFrames);
		CCSprite tower = CCSprite.sprite(towerAnimFrames.get(0));
		CCRepeatForever repeat = CCRepeatForever.action(
				CCAnimate.action(towerAnim, false));
		tower.runAction(repeat);	
		tower.setTag(pTag);
		return tower;	
	}

	/**
	 * Picks the free tile whose origin is nearest the tap and within 50*scaleX, charges the cost of
	 * the selected tower type, marks the tile occupied and returns the sprite. mDist and tc carry
	 * the best match found so far and are reset to 999 only when a tower is placed.
	 */
	public CCSprite createTower(CGPoint tap){
		for(int m = 0; m < tiles.size(); m++){
			float dist = CGPoint.ccpDistance(tiles.get(m).origin, tap);
			if( dist < mDist && tileOccupied.get(m) == false && dist <= 50*scaleX){
				mDist = dist;
				tc = m;
			}
		}


		// tc stays at 999 when no free tile lay within 50*scaleX, which is at least
		// tileOccupied.size() for any smaller list, so this branch then sets ocupado instead of
		// placing.
		if (tc < tileOccupied.size()){
			// tc can only point at a free tile here, since the search records free tiles only.
			if (tileOccupied.get(tc) == false){
				// Charges the selected type's price: piramide 75, hut 60, estela 90, templo 135,
				// tower 100, the same amounts the touch handlers require. The tag's thousands
				// digit records the type and its units digit the level, starting at 0.
				if (piramide){
					score -= 75;
					scoreLabel.setString("" + score);
					@SuppressWarnings("unused")
					CGSize s = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("piramide1.png");
					player.setTag(1000);
				}else if (hut){
					score -= 60;
					scoreLabel.setString("" + score);
					@SuppressWarnings("unused")
					CGSize s = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("hut1.png");
					player.setTag(2000);
				}
				
				// The estela tower is an animated sprite; its new sheet is kept in estela1Sheet
				// because ccTouchesEnded adds the tower to that sheet afterwards.
				if(estela){
					score -= 90;
					scoreLabel.setString("" + score);
					estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
					player = sheetMaker(21.0f,42.0f,estela1Sheet,3000,8);
				}
				if (templo){
					score -=135;
					scoreLabel.setString("" + score);
					player = CCSprite.sprite("templo1.png");
					player.setTag(5000);
				}
				if (tower){
					score -=100;
					scoreLabel.setString("" + score);
					player = CCSprite.sprite("tower1.png");
					player.setTag(4000);
				}
				// Marks the tile as taken and centers the tower on it, then resets the search
				// state for the next drop.
				tileOccupied.set(tc, true);
				CGPoint realDest = tiles.get(tc).origin;
				player.setPosition(tiles.get(tc).origin);
				mDist = 999;
				tc = 999;
			}
		}else{
			ocupado = true;
		}
		// Tells ccTouchesEnded that a placement was attempted, so it resets the preview tint.
		createDelete = true;
		return player;
	}
        
	//Shoot methods for piramides
	public void shootPiramide(float dt) {
            
            // Each tick, every piramide tower (tags 1000 to 1003) fires one shot at the first
            // enemy in _targets order inside its radius. The projectile carries the tower's tag,
            // which later selects the damage in lowerHealth.
            for (int p = 0; p < _towers.size(); p++) {
                CCSprite tower = _towers.get(p);
                int towerTag = tower.getTag();
                // Other tower types are handled by their own schedules.
                if(towerTag > 1003 || towerTag < 1000){
                    continue;
                }else{
                    if (towerTag == 1000 || towerTag == 1001){ //gray cannon
                        projectile = CCSprite.sprite("grayball1.png");
                    }else if (towerTag == 1002 || towerTag == 1003){
                        projectile = CCSprite.sprite("grayball2.png");
                        
                    }
                }
                CCSprite towerRange = _towerRanges.get(p);
                //ancho del círculo que contiene la torre
                projectile.setTag(towerTag);
                // The radius is half the range image's width in screen units, measured from the
                // range sprite, which sits on the tower's center.
                distance = towerRange.getContentSize().width / 2 * scaleX;
                for (int t = 0; t < _targets.size(); t++) {
                    CCSprite target = _targets.get(t);
                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                    if (currDist <= distance) {
                        CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                        projectile.setPosition(pos);
                        projectile.setVisible(false);
                        float velocity = 480.0f;
                        CGPoint realDest = target.getPosition();
                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);
                        // Projectile and target are appended together so shootMoveFinished finds
                        // the target at the projectile's index.
                        _projectiles.add(projectile);
                        shootTarget.add(target);
                        addChild(projectile);
                        projectile.setVisible(true);
                        // The flight always takes 480/3000 = 0.16 s whatever the distance, toward
                        // the target's position at firing time; the callback then applies the hit.
                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
            
	}
	/**
	 * Same firing loop for hut towers (tags 2000 to 2003) with yellow projectiles, on its own 0.39
	 * s schedule.
	 */
	public void shootHut(float dt) {   
            for (int p = 0; p < _towers.size(); p++){
                CCSprite tower = _towers.get(p);
                int towerTag = tower.getTag();
                if (towerTag < 2000 || towerTag > 2003){
                    continue;
                }else{
                    if (towerTag == 2000 || towerTag == 2001){ //yellow cannon
                        projectile = CCSprite.sprite("yellowball1.png");
                    }else if (towerTag == 2002 || towerTag == 2003){
                        projectile = CCSprite.sprite("yellowball2.png");
                        
                    }
                }
                CCSprite towerRange = _towerRanges.get(p);
                //ancho del círculo que contiene la torre
                projectile.setTag(towerTag);
                distance = towerRange.getContentSize().width / 2 * scaleX;
                for (int t = 0; t < _targets.size(); t++) {
                    CCSprite target = _targets.get(t);
                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                    if (currDist <= distance) {
                        CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                        projectile.setPosition(pos);
                        projectile.setVisible(false);
                        float velocity = 480.0f;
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

	/**
	 * estela towers (tags 3000 to 3003) fire blue shots that slow rather than damage. Enemies
	 * flagged in boolDelayed are passed over so a tower turns to one not yet slowed; that flag is
	 * set only on spriteDelayer's next tick, so an enemy just hit can be chosen again until then.
	 */
	public void shootEstela(float dt)
	{
		for(int p=0; p<_towers.size();p++)
		{
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag==3000||towerTag==3001)
			{
				projectile = CCSprite.sprite("blueball1.png");
			}
			else if (towerTag==3002||towerTag==3003)
			{
				projectile = CCSprite.sprite("blueball2.png");	
			}
			if(towerTag>=3000&&towerTag<=3003)
			{
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width/2)*scaleX;
		
			//fire at the first non-frozen target in range, 1 ataque by loop
				for(int t=0; t<_targets.size();t++)
				{
					CCSprite target = _targets.get(t);
					// boolDelayed shares the enemy's index in _targets.
					boolean freezed = boolDelayed.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
					if (currDist <= distance&&freezed==false)
					{
							//Coordenates for the shoot

						CGPoint pos = CGPoint.ccp(tower.getPosition().x  ,  tower.getPosition().y );
						projectile.setPosition(pos);
						projectile.setVisible(false);

							//Move projectile to the target

						float velocity = 480/1;

						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
							// Projectile and target are kept in parallel lists
							
						_projectiles.add(projectile);
						shootTarget.add(target);
						this.addChild(projectile);
						projectile.setVisible(true);
						// Runs the animation on the projectile
						projectile.runAction( CCSequence.actions(
								CCMoveTo.action(velocity/3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						break;
					}
				}
			}
		}	
	}
	
	/**
	 * tower-type towers (tags 4000 to 4003) fire red shots; lowerHealth gives them small damage
	 * plus a chance to poison.
	 */
	public void shootTorre(float dt)
	{
		for(int p=0; p<_towers.size();p++)
		{

			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag>=4000&&towerTag<=4003)
			{
				if (towerTag==4000||towerTag==4001)
				{
					projectile = CCSprite.sprite("redball1.png");
				
				}
				else if (towerTag==4002||towerTag==4003)
				{
					projectile = CCSprite.sprite("redball2.png");	
					
				}
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width/2)*scaleX;
				
				//fire at the first target in range, 1 ataque by loop
					for(int t=0; t<_targets.size();t++)
					{
						CCSprite target = _targets.get(t);
						float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
						if (currDist <= distance)
						{
								//Coordenates for the shoot

							CGPoint pos = CGPoint.ccp(tower.getPosition().x  ,  tower.getPosition().y );
							projectile.setPosition(pos);
							projectile.setVisible(false);

								//Move projectile to the target

							float velocity = 480/1;

							CGPoint realDest = target.getPosition();
							projectile.setScaleX(scaleX);
							projectile.setScaleY(scaleY);
								// Projectile and target are kept in parallel lists
								
							_projectiles.add(projectile);
							shootTarget.add(target);
							this.addChild(projectile);
							projectile.setVisible(true);

							// Runs the animation on the projectile
							projectile.runAction( CCSequence.actions(
									CCMoveTo.action(velocity/3000, realDest),
									CCCallFuncN.action(this, "shootMoveFinished")));
							break;
						}
					}
				}
		}	
	}
	
	/**
	 * templo towers (tags 5000 to 5003) fire shots that explode on arrival and hurt every nearby
	 * enemy through lowerHealth's splash branch.
	 */
	public void shootTemplo(float dt)
	{
		for(int p=0; p<_towers.size();p++)
		{
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag>=5000&&towerTag<=5003)
			{
				if (towerTag==5000||towerTag==5001)
				{
					projectile = CCSprite.sprite("temploball1.png");
				
				}
				else if (towerTag==5002||towerTag==5003)
				{
					projectile = CCSprite.sprite("temploball2.png");	
					
				}
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width/2)*scaleX;
				
				
				//fire at the first target in range, 1 ataque by loop
					for(int t=0; t<_targets.size();t++)
					{
						CCSprite target = _targets.get(t);
						float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
						if (currDist <= distance)
						{
									//Coordenates for the shoot

								CGPoint pos = CGPoint.ccp(tower.getPosition().x  ,  tower.getPosition().y );
								projectile.setPosition(pos);
								projectile.setVisible(false);

									//Move projectile to the target

								float velocity = 480/1;

								CGPoint realDest = target.getPosition();
								projectile.setScaleX(scaleX);
								projectile.setScaleY(scaleY);
									// Projectile and target are kept in parallel lists
									
								_projectiles.add(projectile);
								shootTarget.add(target);
								this.addChild(projectile);
								projectile.setVisible(true);

								// Runs the animation on the projectile
								projectile.runAction(CCSequence.actions(
										CCMoveTo.action(velocity/3000, realDest),
										CCCallFuncN.action(this, "shootMoveFinished")));
								break;
						}	
					}
				}
		}	
	}

	/**
	 * Scheduled every second while a wave runs; each call spawns the next enemies.
	 */
	public void gameLogic(float dt)
	{
		
			synchronized (this) {
			
			addTarget();
			}
		
	}
	
	/**
	 * Story mode asks both lane spawners each second, so waves with a second lane spawn two
	 * enemies per call; survival spawns one random enemy.
	 */
	protected void addTarget()
	{
		if(survival==false)
		{
			waves();
			waves2();
			
		}
			
		else if(survival==true)
		{
			
			survival();
		}
	}
	/**
	 * Picks a spawner from a random roll of 0 to 39: 0-18 guerreroAguila (19 in 40), 19-27
	 * gAguilaRojo (9 in 40), 28-33 ranaRoja (6 in 40), 34-37 barrito (4 in 40), 38-39 gAguilaAzul
	 * (2 in 40), each on a random lane.
	 */
	public void survival()
	{
		int random= (int) Math.floor(Math.random()*40);		
		if(random<=18)
		{
			// Lane 0 enters on tile 65's row and lane 1 on tile 67's, the two entry tiles the step
			// methods know.
			int lane= (int) Math.floor(Math.random()*2);
			if(lane==0)
			{
				guerreroAguila(1, 65);
			}
			else
			{
				guerreroAguila(1, 67);
			}
		}
		else if(random<=27&&random>18)
		{
			int lane= (int) Math.floor(Math.random()*2);
			if(lane==0)
			{
				gAguilaRojo(1, 65);
			}
			else
			{
				gAguilaRojo(1, 67);
			}
		}
		else if(random>27&&random<=33)
		{
			int lane = (int) Math.floor(Math.random()*2);
			if(lane==0)
			{
				ranaRoja(1, 65);
			}
			else
			{
				ranaRoja(1, 67);
			}
		}
		else if(random>33&&random<=37)
		{
			int lane = (int) Math.floor(Math.random()*2);
			if(lane==0)
			{
				barrito(1, 65);
			}
			else
			{
				barrito(1, 67);
			}
		}
		else
		{
			int lane= (int) Math.floor(Math.random()*2);
			if(lane==0)
			{
				gAguilaAzul(1, 65);
			}
			else
			{
				gAguilaAzul(1, 67);
			}
		}
		waveLabel.setVisible(true);
		waveText.setVisible(true);
		waveLabel.setString(survivalWave+"");
	}
	// ---------------------------/	 WAVES	/--------------------------
	public void waves()
	{
		// Spawns on lane A. A wave spawns only while waveEnemy, the number of enemies spawned so
		// far, is inside its block of 20 and its flag, set from defeated, is on. So a block stops
		// spawning once 20 have entered, and the next block waits until defeated catches up and
		// the countdown has run.
		if(waveEnemy<20&&wave1==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			// In wave 1 waves() and waves2() each spawn a guerreroAguila per second, and waveEnemy
			// < 20 is checked again before each, so exactly 20 enter, 10 per lane.
			guerreroAguila(1,65);
		}
		else if(waveEnemy>=20&&waveEnemy<40&&wave2==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/13");
			// The first argument widens the health bar (the gear factor); it does not change the
			// enemy's HP.
			guerreroAguila(1.1f,65);
		}
		else if(waveEnemy>=40&&waveEnemy<60&&wave3==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("3/13");
			wave3(65);
		}
		else if(waveEnemy>=60&&waveEnemy<80&&wave4==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("4/13");
			gAguilaRojo(1,65);
		}
		else if(waveEnemy>=80&&waveEnemy<100&&wave5==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("5/13");
			wave5(65);
		}
		else if(waveEnemy>=100&&waveEnemy<120&&wave6==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/13");
			wave6(65);
		}
		else if(waveEnemy>=120&&waveEnemy<140&&wave7==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("7/13");
			wave7(65);
		}
		else if(waveEnemy>=140&&waveEnemy<160&&wave8==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("8/13");
			wave8(65);
		}
		else if(waveEnemy>=160&&waveEnemy<180&&wave9==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("9/13");
			wave9(65);
		}
		else if(waveEnemy>=180&&waveEnemy<200&&wave10==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("10/13");
			wave10(65);
		}
		else if(waveEnemy>=200&&waveEnemy<220&&wave11==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("11/13");
			wave11(65);
		}
		else if(waveEnemy>=220&&waveEnemy<240&&wave12==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("12/13");
			wave12(65);
		}
		else if(waveEnemy>=240&&waveEnemy<241&&wave13==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("13/13");
			// The single spawn at waveEnemy 240 is tortugota on lane B with a double-width bar;
			// its removal makes defeated 241, which completes the level.
			tortugota(2,67);
		}
	}
	/**
	 * Second-lane spawns, only for waves 1, 2 and 6. The wave-6 test is strict (above 100), so at
	 * waveEnemy 100 only the lane-A call spawns.
	 */
	public void waves2()
	{
		if(waveEnemy<20&&wave1==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			guerreroAguila(1,67);
		}
		else if(waveEnemy>=20&&waveEnemy<40&&wave2==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/13");
			guerreroAguila(1.1f,67);
		}
		else if(waveEnemy>100&&waveEnemy<120&&wave6==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/13");
			wave6(67);
		}
		
 
	}
	/**
	 * Finishes a spawn: adds the health bar, its border and the hidden poison and freeze icons at
	 * the enemy's position, each appended at the same index as the enemy, then lowers orderOut and
	 * counts the spawn in waveEnemy. The caller must already have appended the enemy to _targets
	 * and the other per-enemy lists.
	 */
	public void registerEnemy(CCSprite target,float gear)
	{
		CCSprite borderHp = CCSprite.sprite("borderhp.png");
		CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
		healthBar.setType(2);
		healthBar.setPercentage(100);

		CGPoint hPos = target.getPosition();
		healthBar.setPosition(hPos);
		// gear widens the bar and its border: 2 for tortugota, 1 to 1.5 for the other spawns.
		healthBar.setScaleX(scaleX*gear);
		healthBar.setScaleY(scaleY);
		
		borderHp.setPosition(hPos);
		borderHp.setScaleX(scaleX*gear);
		borderHp.setScaleY(scaleY);
		this.addChild(borderHp,orderOut);
		this.addChild(healthBar,orderOut);
		healthBars.add(healthBar);
		borderBars.add(borderHp);
		CCSprite poison = CCSprite.sprite("pois.png");
		poison.setScaleX(scaleX);
		poison.setScaleY(scaleY);
		poison.setVisible(false);
		// The icons start one border height above the bar; update() repositions all of them every
		// frame.
		poison.setPosition(borderHp.getPosition().x,borderHp.getPosition().y+(borderHp.getContentSize().height*scaleY));
		this.addChild(poison,orderOut);
		poisonStatus.add(poison);
		
		CCSprite freeze = CCSprite.sprite("cong.png");
		freeze.setScaleX(scaleX);
		freeze.setScaleY(scaleY);
		freeze.setVisible(false);
		freeze.setPosition(borderHp.getPosition().x,borderHp.getPosition().y+(borderHp.getContentSize().height*scaleY));
		this.addChild(freeze,orderOut);
		freezeStatus.add(freeze);
		
		orderOut--;
		waveEnemy++;
	}
	/*
	 *  ----------------------------- ENEMIES --------------------------------
	 * 
	 */
	public void ranaRoja(float gear,int route)
	{
		// Every spawn creates its own sprite sheet at orderOut, and the enemy sprite becomes its
		// child. The sheet doubles as the enemy's key in _targetsSheets when kills are removed.
		ranR = CCSpriteSheet.spriteSheet("ranar.png");
		this.addChild(ranR,orderOut);
		// Status flags are appended first, keeping boolDelayed and boolPoisoned in step with
		// _targets.
		this.boolDelayed.add(false);
		this.boolPoisoned.add(false);
		// ranaRoja resets the shared leg duration to 1.3 s, which also ends the slower pace left
		// by a tortugota spawn.
		actualDuration=1.3f;
		if (f1filled==false)
		{
			int x;
			// Six 48 by 39 frames forward then back, 12 frames at 0.0455 s, about a 0.55 s loop.
			for (x = 0; x < 6; x++) {
				frames1.add(CCSpriteFrame.frame(ranR.getTexture(),
						CGRect.make(x*48, 0, 48, 39), CGPoint.ccp(0, 0)));
			}

			for (x = 5; x >= 0; x--) {
				frames1.add(CCSpriteFrame.frame(ranR.getTexture(),
						CGRect.make(x*48, 0, 48, 39), CGPoint.ccp(0, 0)));
			}
			f1filled=true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f*1, frames1);

		CCSprite target  = CCSprite.sprite(frames1.get(0));
		walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction1);
		target.runAction(walkAction1);
		//----- PLACE JUST OFF THE RIGHT EDGE, ON THE LANE'S ROW ---

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float minX = target.getContentSize().width/2;
		
		// Starts half a sprite width beyond the right edge on the lane's row, so the enemy walks
		// in from off screen.
		float ActualX = winSize.width + (minX*scaleX);
		
		CGPoint pos = CGPoint.ccp( ActualX , tiles.get(route).origin.y );
		target.setPosition(pos);
		//-----------APPLY SCREEN SCALE-------				

		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		ranR.addChild(target);

		// Tag 119 selects this type's frames in spriteDelayer and its reward of 10;
		// spriteMoveFinished charges one life for it.
		int eID = 119;
		target.setTag(eID);
		_targetsSheets.add(ranR);
		this._targets.add(target);
		targetHP.add(ranRedHP);
		// Only routes 65 and 67 start a walk and append a CCSpeed to speeds; any other route would
		// leave speeds one entry short of _targets.
		if(route==65)
		{
		initializeStepA(target);
		}
		else if(route==67)
		{
		initializeStepB(target);
		}
		this.registerEnemy(target,gear);
		
	}
	
	/**
	 * Same spawning steps for barrito: tag 107, 4+4 frames of 49.5 by 39, HP barrHP. Its walk
	 * starts before it joins _targets; speeds and _targets still both receive their entries within
	 * this call, so they stay aligned.
	 */
	public void barrito(float gear,int route)
	{
		barri = CCSpriteSheet.spriteSheet("mbarro.png");
		this.addChild(barri,orderOut);
		this.boolDelayed.add(false);
		this.boolPoisoned.add(false);
		
		if (f2filled==false)
		{
			int x;
			for (x = 0; x < 4; x++) {
				frames2.add(CCSpriteFrame.frame(barri.getTexture(),
						CGRect.make(x*49.5f, 0, 49.5f, 39), CGPoint.ccp(0, 0)));
			}

			for (x = 3; x >= 0; x--) {
				frames2.add(CCSpriteFrame.frame(barri.getTexture(),
						CGRect.make(x*49.5f, 0, 49.5f, 39), CGPoint.ccp(0, 0)));
			}
			f2filled=true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);

		CCSprite target = CCSprite.sprite(frames2.get(0));
		walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction2);
		target.runAction(walkAction2);
		//-----PLACE JUST OFF THE RIGHT EDGE, ON THE LANE'S ROW----
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float minX = target.getContentSize().width/2;

		float ActualX = winSize.width + (minX*scaleX);

		CGPoint pos = CGPoint.ccp( ActualX , tiles.get(route).origin.y );
		int lane= (int) Math.floor(Math.random()*2);
		
		if(route==65)
		{
			initializeStepA(target);
		}
		else if(route==67)
		{
			initializeStepB(target);
		}
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		barri.addChild(target);

		// Tag 107 costs two lives on escape and is worth 18 when killed.
		int eID = 107;
		target.setTag(eID);
		
		_targetsSheets.add(barri);
		this._targets.add(target);
		targetHP.add(barrHP);
		this.registerEnemy(target,gear);
	}
	
	/**
	 * Every call sends a ranaRoja down lane B; when counter reaches 3, 6, 9, 12, 15 or 18 a
	 * guerreroAguila also enters lane A and counter skips one more. Example: the first call moves
	 * counter from 1 to 2; the second makes it 3, adds the guerreroAguila and leaves it at 4.
	 */
	public void wave3(int route)
	{
		
		ranaRoja(1, 67);
		counter+=1;

		if (counter ==3||counter ==6||counter ==9||counter ==12||counter ==15||counter ==18)
		{

			guerreroAguila(1.2f, 65);
			counter+=1;
		}
	}
	
	
	/**
	 * Same pattern as wave3 with guerreroAguila on lane B and an extra gAguilaRojo on lane A.
	 */
	public void wave5(int route)
	{
		
		guerreroAguila(1.3f, 67);
		counter+=1;

		if (counter ==3||counter ==6||counter ==9||counter ==12||counter ==15||counter ==18)
		{

			gAguilaRojo(1, 65);
			counter+=1;
		}



	}
	
	/**
	 * Called from both lanes, so counter rises by 2 per second: calls at counter 1 to 10 spawn
	 * ranaRoja, 11 to 18 gAguilaAzul, and later ones barrito.
	 */
	public void wave6(int route)
	{
		if(counter<11)
		{
			ranaRoja(1.1f, route);
		}
		else if(counter<19)
		{
			gAguilaAzul(1, route);
		}
		else
		{
			barrito(1, route);
		}
		counter+=1;
	}
	
	/**
	 * Two enemies per call, one per lane, so counter advances by 2.
	 */
	public void wave7(int route)
	{
		
		gAguilaAzul(1.1f, 65);
		gAguilaRojo(1.2f, 67);
		counter+=2;

	}
	
	/**
	 * gAguilaRojo only: on lane A while counter is below 11, on lane B after that.
	 */
	public void wave8(int route)
	{
		if(counter<11)
		{
			gAguilaRojo(1.3f, 65);
		}
		else
		{
			gAguilaRojo(1.3f, 67);
		}
		counter+=1;

	}
	
	
	/**
	 * gAguilaAzul on lane A each call, plus a lane-B spawn when counter hits a multiple of 3:
	 * barrito while barros is below 2, ranaRoja after that.
	 */
	public void wave9(int route)
	{
		
		gAguilaAzul(1.2f, 65);
		counter+=1;

		if (counter ==3||counter ==6||counter ==9||counter ==12||counter ==15||counter ==18)
		{
			if(barros<2)
			{
			barrito(1.2f, 67);
			barros++;
			}
			else
			{
			ranaRoja(1.2f, 67);
			}
			counter+=1;
		}
	}
	/**
	 * Each call pairs gAguilaAzul on lane A with barrito on lane B.
	 */
	public void wave10(int route)
	{
		
		gAguilaAzul(1.3f, 65);
		barrito(1.3f, 67);
		counter+=2;

	}
	
	/**
	 * barrito on lane A every call; lane B gets gAguilaRojo until barros reaches 5, then
	 * gAguilaAzul.
	 */
	public void wave11(int route)
	{
		barrito(1.4f, 65);
		if(barros<5)
		{
			gAguilaRojo(1.4f, 67);
			barros++;
		}
		else
		{
		gAguilaAzul(1.4f, 67);
		}
		counter+=2;
	}
	
	
	/**
	 * Two per call: ranaRoja pairs while counter is below 11, then barrito pairs with wider bars.
	 */
	public void wave12(int route)
	{
		if(counter<11)
		{
			ranaRoja(1.4f, 65);
			ranaRoja(1.4f, 67);
		}
		else
		{
			barrito(1.5f, 65);
			barrito(1.5f, 67);
		}
		counter+=2;

	}
	
	/**
	 * Spawns tortugota with a 2 s leg duration, so its 16 leg units take 32 s at full speed; 7+7
	 * frames of 97.2 by 59 at 0.1 s, tag 123 and bossHP. The 2 s duration stays in force for later
	 * spawns until ranaRoja resets it.
	 */
	public void tortugota(float gear,int route)
	{
		tortgota = CCSpriteSheet.spriteSheet("boss8.png");
		this.addChild(tortgota,orderOut);
		actualDuration=2;
		this.boolDelayed.add(false);
		this.boolPoisoned.add(false);
		if (f3filled==false)
		{
			int x;
			for (x = 0; x < 7; x++) {
				frames3.add(CCSpriteFrame.frame(tortgota.getTexture(),
						CGRect.make(x*97.2f, 0, 97.2f, 59), CGPoint.ccp(0, 0)));
			}

			for (x = 6; x >= 0; x--) {
				frames3.add(CCSpriteFrame.frame(tortgota.getTexture(),
						CGRect.make(x*97.2f, 0, 97.2f, 59), CGPoint.ccp(0, 0)));
			}
			f3filled=true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.1f*1, frames3);
		// Repeat the walk animation continuously.

		CCSprite target  = CCSprite.sprite(frames3.get(0));
		walkAction3 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction3);
		target.runAction(walkAction3);
		//----- PLACE JUST OFF THE RIGHT EDGE, ON THE LANE'S ROW ---

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float minX = target.getContentSize().width/2;

		float ActualX = winSize.width + (minX*scaleX);
		
		
		CGPoint pos = CGPoint.ccp( ActualX ,tiles.get(route).origin.y);

	
		
		target.setPosition(pos);
		//-----------APPLY SCREEN SCALE-------				
		
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		tortgota.addChild(target);

		int eID = 123;
		target.setTag(eID);

		_targetsSheets.add(tortgota);
		this._targets.add(target);
		targetHP.add(bossHP);
		if(route==65)
		{
			initializeStepA(target);
		}
		else if(route==67)
		{
			initializeStepB(target);
		}
		this.registerEnemy(target,gear);
		
	}

	/**
	 * guerreroAguila: 5+5 frames of 28.5 by 38, tag 104, HP gaHP. It leaves actualDuration
	 * unchanged, so it walks at whatever leg time was last set.
	 */
	public void guerreroAguila(float scale, int tile)
	{
		// textura y animación "Guerrero Águila"
		gA = CCSpriteSheet.spriteSheet("aztecared.png");
		addChild(gA, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		if (!f4filled)
		{
			for (int x = 0; x < 5; x++)
				frames4.add(CCSpriteFrame.frame(gA.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 38),
						CGPoint.ccp(0, 0)));
			for (int x = 4; x >= 0; x--)
				frames4.add(CCSpriteFrame.frame(gA.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 38),
						CGPoint.ccp(0, 0)));
			f4filled = true;
		}
		CCAnimation aztecaRed = CCAnimation.animation("running", .0455f, frames4);
		CCSprite _aztecaRojo = CCSprite.sprite(frames4.get(0));

		walkAction4 = CCRepeatForever.action(CCAnimate.action(aztecaRed, false));
		wActions.add(walkAction4);
		_aztecaRojo.runAction(walkAction4);

		// posición inicial
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float posX = winSize.width;
		CGPoint pos = tiles.get(tile).origin;
		pos = CGPoint.ccp(posX + _aztecaRojo.getContentSize().width / 2 * scaleX, pos.y);
		// posición inicial

		_aztecaRojo.setPosition(pos);
		_aztecaRojo.setScaleX(scaleX);
		_aztecaRojo.setScaleY(scaleY);
		this.gA.addChild(_aztecaRojo);
		_aztecaRojo.setTag(104);
		this._targetsSheets.add(this.gA);
		_targets.add(_aztecaRojo);
		this.targetHP.add(gaHP);

		if (tile == 65)
			initializeStepA(_aztecaRojo);
		else if (tile == 67)
			initializeStepB(_aztecaRojo);
		registerEnemy(_aztecaRojo, scale);
	}

	// Guerrero Aguila Rojo

	public void gAguilaRojo(float scale, int tile)
	{
		// Same steps as guerreroAguila with redw.png, 39-high frames, tag 112 and gaRedHP.
		gAR = CCSpriteSheet.spriteSheet("redw.png");
		addChild(gAR, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		if (!f5filled)
		{
			for (int x = 0; x < 5; x++)
				frames5.add(CCSpriteFrame.frame(gAR.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 39),
						CGPoint.ccp(0, 0)));
			for (int x = 4; x >= 0; x--)
				frames5.add(CCSpriteFrame.frame(gAR.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 39),
						CGPoint.ccp(0, 0)));
			f5filled = true;
		}
		CCAnimation aguilaRojo2 = CCAnimation.animation("running", .0455f, frames5);

		CCSprite aguilaRojoSprite = CCSprite.sprite(frames5.get(0));

		walkAction5 = CCRepeatForever.action(CCAnimate.action(aguilaRojo2, false));
		wActions.add(walkAction5);
		aguilaRojoSprite.runAction(walkAction5);

		// posición inicial
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float posX = winSize.width;
		CGPoint pos = tiles.get(tile).origin;
		pos = CGPoint.ccp(posX + aguilaRojoSprite.getContentSize().width / 2 * scaleX, pos.y);
		// posición inicial

		aguilaRojoSprite.setPosition(pos);
		aguilaRojoSprite.setScaleX(scaleX);
		aguilaRojoSprite.setScaleY(scaleY);
		this.gAR.addChild(aguilaRojoSprite);
		aguilaRojoSprite.setTag(112);
		this._targetsSheets.add(this.gAR);
		_targets.add(aguilaRojoSprite);
		this.targetHP.add(gaRedHP);

		if (tile == 65)
			initializeStepA(aguilaRojoSprite);
		else if (tile == 67)
			initializeStepB(aguilaRojoSprite);

		registerEnemy(aguilaRojoSprite, scale);
	}

	// guerreroAguilaAzul

	public void gAguilaAzul(float scale, int tile)
	{
		// Same steps as guerreroAguila with blue.png, tag 122 and gaBlueHP.
		gAA = CCSpriteSheet.spriteSheet("blue.png");
		addChild(gAA, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		if (!f6filled)
		{
			for (int x = 0; x < 5; x++)
				frames6.add(CCSpriteFrame.frame(gAA.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 38),
						CGPoint.ccp(0, 0)));
			for (int x = 4; x >= 0; x--)
				frames6.add(CCSpriteFrame.frame(gAA.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 38),
						CGPoint.ccp(0, 0)));
			f6filled = true;
		}
		CCAnimation aguilaAzul = CCAnimation.animation("running", .0455f, frames6);
		CCSprite aguilaAzulSprite = CCSprite.sprite(frames6.get(0));
		walkAction6 = CCRepeatForever.action(CCAnimate.action(aguilaAzul, false));
		wActions.add(walkAction6);
		aguilaAzulSprite.runAction(walkAction6);

		// posición inicial
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float posX = winSize.width;
		CGPoint pos = tiles.get(tile).origin;
		pos = CGPoint.ccp(posX + aguilaAzulSprite.getContentSize().width / 2 * scaleX, pos.y);
		// posición inicial

		aguilaAzulSprite.setPosition(pos);
		aguilaAzulSprite.setScaleX(scaleX);
		aguilaAzulSprite.setScaleY(scaleY);
		this.gAA.addChild(aguilaAzulSprite);
		aguilaAzulSprite.setTag(122);
		this._targetsSheets.add(this.gAA);
		_targets.add(aguilaAzulSprite);
		this.targetHP.add(gaBlueHP);

		if (tile == 65)
			initializeStepA(aguilaAzulSprite);
		else if (tile == 67)
			initializeStepB(aguilaAzulSprite);

		registerEnemy(aguilaAzulSprite, scale);
	}

	/**
	 * First leg of lane A: from the spawn point to tile 65 in 4 leg durations, then firstStepA.
	 * The sequence is wrapped in a CCSpeed at 1.0, whose factor lowerHealth and spriteDelayer
	 * change to slow the enemy, and appended to speeds at the enemy's index. Whole lane at 1.3 s
	 * legs: 5.2 + 1.3 + 7.8 + 1.3 + 5.2 = 20.8 s.
	 */
	public void initializeStepA(CCSprite someTarget)
	{

		actionMove = CCMoveTo.action(actualDuration * 4, tiles.get(65).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		speed = CCSpeed.action(actions, 1.0f);
		speed.setTag(this.actionMoveTag);
		speeds.add(speed);

		// Colocamos la cola de acciones en el objeto principal

		someTarget.runAction(speed);
	}

	/**
	 * Lane B counterpart, entering on tile 67 and continuing with firstStepB.
	 */
	public void initializeStepB(CCSprite someTarget)
	{
		actionMove = CCMoveTo.action(actualDuration * 4, tiles.get(67).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		speed = CCSpeed.action(actions, 1.0f);
		speed.setTag(this.actionMoveTag);
		speeds.add(speed);

		// Colocamos la cola de acciones en el objeto principal

		someTarget.runAction(speed);
	}

	/**
	 * Second leg of lane A, one duration up to tile 64. The enemy is found in _targets by object
	 * because earlier removals shift indices; the new CCSpeed copies the old factor so a slowed
	 * enemy stays slow, and replaces it in speeds so later slows reach the running action.
	 */
	public void firstStepA(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration, tiles.get(64).origin);
		actionMoveDone = CCCallFuncN.action(this, "secondStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		// The enemy must still be in _targets here, since its index addresses speeds.
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	/**
	 * Lane B second leg: one duration down to tile 68, directly below tile 67.
	 */
	public void firstStepB(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration, tiles.get(68).origin);
		actionMoveDone = CCCallFuncN.action(this, "secondStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	/**
	 * Third leg: tile 64 to tile 22, six columns left at six durations.
	 */
	public void secondStepA(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration * 6, tiles.get(22).origin);
		actionMoveDone = CCCallFuncN.action(this, "thirdStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	/**
	 * Lane B third leg: tile 68 to tile 26, six columns at six durations.
	 */
	public void secondStepB(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration * 6, tiles.get(26).origin);
		actionMoveDone = CCCallFuncN.action(this, "thirdStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	/**
	 * One row down to tile 23, the last tile before the exit run.
	 */
	public void thirdStepA(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration, tiles.get(23).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	/**
	 * One row up to tile 25.
	 */
	public void thirdStepB(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration, tiles.get(25).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	/**
	 * Final leg: off the left edge on tile 23's row, ending half a sprite width beyond x 0, after
	 * which spriteMoveFinished treats the enemy as escaped.
	 */
	public void forthStepA(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration * 4, CGPoint.ccp(-(someTarget.getContentSize().width / 2 * scaleX),
				tiles.get(23).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	/**
	 * Same exit for lane B on tile 25's row.
	 */
	public void forthStepB(Object sender)
	{
		CCSprite someTarget = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration * 4, CGPoint.ccp(-(someTarget.getContentSize().width / 2 * scaleX),
				tiles.get(25).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(this.actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(someTarget));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(someTarget), tempSpeed);
		someTarget.runAction(tempSpeed);
	}

	// Un enemigo llegó al final del camino: se retira y se descuentan vidas
	public void spriteMoveFinished(Object sender)
	{
		// The enemy is removed from the scene and, at one index, from every per-enemy list; it
		// then costs lives by tag and counts toward defeated just as a kill does, so escapes also
		// advance the waves.
		CCSprite sprite = (CCSprite) sender;
		int index = _targets.indexOf(sprite);
		// Detaching the enemy's own sheet takes the enemy sprite with it, since the sprite is the
		// sheet's child.
		this._targetsSheets.get(index).removeFromParentAndCleanup(true);
		removeChild(sprite, false);
		removeChild(healthBars.get(index), false);
		removeChild(borderBars.get(index), false);
		removeChild(this.poisonStatus.get(index), true);
		removeChild(freezeStatus.get(index), false);
		// A slowed enemy's pair in currentDelayed and delayer is removed by position too, so
		// spriteDelayer does not look up a sprite that has left _targets.
		if (currentDelayed.contains(sprite))
		{
			int in = currentDelayed.indexOf(sprite);
			currentDelayed.remove(sprite);
			delayer.remove(in);
		}
		// _targets is trimmed by object; every other list is trimmed by the index found before,
		// which matches because they were all appended together.
		_targets.remove(sprite);
		_targetsSheets.remove(index);
		this.speeds.remove(index);
		this.boolDelayed.remove(index);
		this.boolPoisoned.remove(index);
		this.wActions.remove(index);
		healthBars.remove(index);
		borderBars.remove(index);
		this.poisonStatus.remove(index);
		freezeStatus.remove(index);
		this.targetHP.remove(index);
		vibe.vibrate(50);
		int tag = sprite.getTag();

		// Among this level's spawners only tag 107 (barrito, 2 lives) and tag 123 (tortugota, 20
		// lives) are in this list; 104, 112, 119 and 122 take the else branch and cost 1 life
		// each.
		if (tag == 103 || tag == 106 || tag == 107 || tag == 108 || tag == 111 || tag == 114 || tag == 115 || tag == 118
				|| tag == 121 || tag == 123 || tag == 124 || tag == 126 || tag == 127 || tag == 128 || tag == 132
				|| tag == 133 || tag == 135)
		{
			if (tag == 103 || tag == 106 || tag == 108 || tag == 111 || tag == 115 || tag == 118 || tag == 121
					|| tag == 123 || tag == 127 || tag == 128 || tag == 132 || tag == 135)
			{
				this.tagLife -= 20;
				this.life -= 20;
			} else if (tag == 107)
			{
				this.tagLife -= 2;
				this.life -= 2;
			} else if (tag == 114 || tag == 124 || tag == 133)
			{
				this.tagLife -= 3;
				this.life -= 3;
			} else if (tag == 126)
			{
				this.tagLife -= 5;
				this.life -= 5;
			}

		} else
		{
			// Cuando un enemigo cruza completamente el mapa -1 vida
			this.tagLife--;
			this.life--;
		}
		this.healthLabel.setString(life + "");

		if (this.life <= 0)
		{
			if (this.survival)
			{
				// Al perder en survival guardamos la mejor wave alcanzada
				SharedPreferences preferences = CCDirector.sharedDirector().getActivity()
						.getSharedPreferences("BALAM", 0);
				// In survival the best completed wave is kept under "s8"; the wave in progress
				// counts as not completed, so losing during wave 5 records 4 if that beats the
				// stored value.
				int n = preferences.getInt("s8", 0);
				if (n < this.survivalWave - 1)
				{
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("s8", this.survivalWave - 1);
					editor.commit();
				}
			}

			// Perdemos el juego
			this.healthLabel.setString(0 + "");
			SoundEngine.sharedEngine().pauseSound();
			// The level scene is replaced by a fresh one and the game-over scene is pushed on top
			// of it.
			restartLevel(sender);
			CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
		}
		// Escapes raise defeated like kills, so each block of 20 ends however its enemies left.
		this.defeated++;

		if (!this.survival)
		{
			// Every 20th enemy gone ends the wave: the countdown restarts from 0, counter returns
			// to 1 and spawning stops until the countdown or the skip button starts the next wave.
			if (this.defeated == 20 || this.defeated == 40 || this.defeated == 60 || this.defeated == 80
					|| this.defeated == 100 || this.defeated == 120 || this.defeated == 140 || this.defeated == 160
					|| this.defeated == 180 || this.defeated == 200 || this.defeated == 220 || this.defeated == 240)
			{
				timer = 0;
				counter = 1;
				unschedule("gameLogic");
				schedule("timer", 1f);
			}
			// The 241st enemy is tortugota, the whole of wave 13; finishing it with lives left
			// opens the completion screen.
			if (this.defeated == 241 && this.life > 0)
			{
				completedMenu();
			}

		} else if (this.survival)
		{
			Log.d("GOLPE", "entro al survival antes de defeated%20");
			// Survival waves end at every multiple of 20 with no upper limit; counter is not reset
			// because survival() does not use it.
			if (this.defeated % 20 == 0)
			{
				Log.d("GOLPE", "entro al defeated%20");
				timer = 0;
				unschedule("gameLogic");
				schedule("timer", 1f);
			}
		}
	}

    /**
     * Callback when a shot arrives. The projectile's position in _projectiles gives its target; if
     * that enemy is gone the shot is simply removed. Otherwise lowerHealth applies the hit, then
     * the templo branch shows an explosion and checks every enemy caught in the splash, while
     * other shots check only their target. Enemies whose bar reached 0 get a score popup and are
     * collected by sheet, then scored, counted and removed one by one.
     */
    public void shootMoveFinished(Object sender){
        Log.d("DETECTED", "shoot finished");
        CCSprite projectile = (CCSprite) sender;
        projectile.setVisible(false);
        // shootTarget shares _projectiles' index.
        CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
        int index = _targets.indexOf(target);
        if (index < 0) {
            removeChild(projectile, false);
            // The target entry is removed by the projectile's index before the projectile itself,
            // because that index can only be found while the projectile is still in _projectiles.
            shootTarget.remove(_projectiles.indexOf(projectile));
            _projectiles.remove(projectile);
            return;
        }
        lowerHealth(index, projectile);
        Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
        Log.d("DETECTED", "shoot    =  " + shootTarget.size());

        ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();

        // templo tags get an explosion of 5 frames, 130.2 by 72, at 0.0416 s, about 0.21 s, placed
        // half a target height above the target's center; removeExplosion then deletes it with its
        // sheet. The four branches differ only in the sheet image.
        if(projectile.getTag() <=5004 && projectile.getTag()>=5000) {
            if(projectile.getTag()==5000) {
                Log.d("TAG", "entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp1.png");
                addChild(exp);

                ArrayList<CCSpriteFrame> explosionAnimFrames = new ArrayList<CCSpriteFrame>();

                for(int x = 0; x < 5; x++){
                    explosionAnimFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.make(0, 0)));
                }

                CCAnimation animation = CCAnimation.animation("exploding", 0.0416f, explosionAnimFrames);
                CCAnimate actionAnim = CCAnimate.action(animation);
                explos = CCSprite.sprite(explosionAnimFrames.get(0));
                CCSequence actionAnimDone = CCSequence.actions(actionAnim, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(actionAnimDone);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }else if(projectile.getTag()==5001) {
                Log.d("TAG", "entro al 5001");
                exp = CCSpriteSheet.spriteSheet("exp2.png");
                addChild(exp);

                ArrayList<CCSpriteFrame> explosionAnimFrames = new ArrayList<CCSpriteFrame>();

                for(int x = 0; x < 5; x++){
                    explosionAnimFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.make(0, 0)));
                }

                CCAnimation animation = CCAnimation.animation("exploding", 0.0416f, explosionAnimFrames);
                CCAnimate actionAnim = CCAnimate.action(animation);
                explos = CCSprite.sprite(explosionAnimFrames.get(0));
                CCSequence actionAnimDone = CCSequence.actions(actionAnim, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(actionAnimDone);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }else if(projectile.getTag()==5002) {
                Log.d("TAG", "entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp3.png");
                addChild(exp);

                ArrayList<CCSpriteFrame> explosionAnimFrames = new ArrayList<CCSpriteFrame>();

                for(int x = 0; x < 5; x++){
                    explosionAnimFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.make(0, 0)));
                }

                CCAnimation animation = CCAnimation.animation("exploding", 0.0416f, explosionAnimFrames);
                CCAnimate actionAnim = CCAnimate.action(animation);
                explos = CCSprite.sprite(explosionAnimFrames.get(0));
                CCSequence actionAnimDone = CCSequence.actions(actionAnim, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(actionAnimDone);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }else if(projectile.getTag()==5003) {
                Log.d("TAG", "entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp4.png");
                addChild(exp);

                ArrayList<CCSpriteFrame> explosionAnimFrames = new ArrayList<CCSpriteFrame>();

                for(int x = 0; x < 5; x++){
                    explosionAnimFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.make(0, 0)));
                }

                CCAnimation animation = CCAnimation.animation("exploding", 0.0416f, explosionAnimFrames);
                CCAnimate actionAnim = CCAnimate.action(animation);
                explos = CCSprite.sprite(explosionAnimFrames.get(0));
                CCSequence actionAnimDone = CCSequence.actions(actionAnim, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(actionAnimDone);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }

            // Ataque de area: revisa todos los objetivos alcanzados
            for (int m = 0; m < multiTargets.size(); m++) {
                Log.d("TAG", "mTS   =   " + multiTargets.size());
                // multiTargets was filled by lowerHealth just before with every enemy inside the
                // splash radius, the hit one included; each is judged dead by its health bar
                // percentage.
                int indexT = _targets.indexOf(multiTargets.get(m));
                float hp = healthBars.get(indexT).getPercentage();
                Log.d("TAG", "hp   =   " + hp);
                CCSprite targets = _targets.get(indexT);
                int tags = targets.getTag();
                if (hp <= 0) {
                    CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
                    // Reward shown per enemy tag. This level spawns tags 104 (9), 107 (18), 112
                    // (12), 119 (10) and 122 (15); the removal loop below adds the same amounts to
                    // score.
                    if (tags == 100){
					    	plusScore.setString("3");
					    } else if (tags == 101) {
                            plusScore.setString("6");
                        } else if (tags == 102) {
                            plusScore.setString("6");
                        } else if (tags == 104) {
                            plusScore.setString("9");
                        }else if (tags == 105) {
                            plusScore.setString("9");
                        }else if (tags == 107) {
                            plusScore.setString("18");
                        }else if (tags == 109) {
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
                            plusScore.setString("12");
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
                            plusScore.setString("24");
                        } else if (tags == 130) {
                            plusScore.setString("24");
                        } else if (tags == 131) {
                            plusScore.setString("28");
                        } else if (tags == 133) {
                            plusScore.setString("32");
                        }else if (tags == 134) {
                            plusScore.setString("28");
                        }

                    plusScore.setPosition(CGPoint.make(targets.getPosition().x - 5, targets.getPosition().y));
                    CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
                    cacaosito.setPosition(targets.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, targets.getPosition().y + cacaosito.getContentSize().height / 2.0f * (scaleY));
                    // The number and the cacao icon both rise 10 units over 0.5 s and then remove
                    // themselves through removeScoreTag and removeCacaosito.
                    actionMove = CCMoveTo.action(0.5f, CGPoint.make(targets.getPosition().x - 5, targets.getPosition().y + 10));
                    actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
                    actions.setTag(-777777777);
                    CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.make(targets.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, targets.getPosition().y + 10 + cacaosito.getContentSize().height / 2.0f * (scaleY)));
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
                    // Dead enemies are collected by sheet rather than by index, because each
                    // removal shifts the indices after it while each sheet stays a unique key.
                    targetsToDelete.add(_targetsSheets.get(indexT));
                }
            }


            // Emptied so the next splash starts with an empty list.
            multiTargets.clear();
        } else {
            // Shots without splash: only the enemy hit can have died.
            int index1=index;
            float hp = healthBars.get(index1).getPercentage();
              int tags = target.getTag();

            if (hp <= 0) {
                CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
                if (tags == 100){
                    plusScore.setString("3");
                } else if (tags == 101) {
                    plusScore.setString("6");
                } else if (tags == 102) {
                    plusScore.setString("6");
                } else if (tags == 104) {
                    plusScore.setString("9");
                }else if (tags == 105) {
                    plusScore.setString("9");
                }else if (tags == 107) {
                    plusScore.setString("18");
                }else if (tags == 109) {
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
                    plusScore.setString("12");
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
                    plusScore.setString("24");
                } else if (tags == 130) {
                    plusScore.setString("24");
                } else if (tags == 131) {
                    plusScore.setString("28");
                } else if (tags == 133) {
                    plusScore.setString("32");
                }else if (tags == 134) {
                    plusScore.setString("28");
                }

                plusScore.setPosition(CGPoint.make(target.getPosition().x - 5, target.getPosition().y));
                CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
                cacaosito.setPosition(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, target.getPosition().y + cacaosito.getContentSize().height / 2.0f * (scaleY));
                actionMove = CCMoveTo.action(0.5f, CGPoint.make(target.getPosition().x - 5, target.getPosition().y + 10));
                actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
                actions.setTag(-777777777);
                CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.make(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, target.getPosition().y + 10 + cacaosito.getContentSize().height / 2.0f * (scaleY)));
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
        // For each dead enemy: add its reward, count the kill, apply the same wave checkpoints as
        // spriteMoveFinished, then remove its nodes and its entry from every per-enemy list.
        for(CCSpriteSheet targetSheet : targetsToDelete) {


            //Sumar puntos dependiendo de enemigo eliminado
            int id = _targetsSheets.indexOf(targetSheet);
            // The index is looked up again from the sheet, since earlier passes of this loop may
            // have shifted it.
            int tags = _targets.get(id).getTag();
            if (tags == 100){
                score = score+3;
            } else if (tags == 101) {
                score = score+6;
            } else if (tags == 102) {
                score = score+6;
            } else if (tags == 104) {
                score = score+9;
            }else if (tags == 105) {
                score = score+9;
            }else if (tags == 107) {
                score = score+18;
            }else if (tags == 109) {
                score = score+9;
            } else if (tags == 110) {
                score = score+12;
            } else if (tags == 112) {
                score = score+12;
            } else if (tags == 113) {
                score = score+12;
            } else if (tags == 114) {
                score = score+15;
            } else if (tags == 116) {
                score = score+15;
            } else if (tags == 117) {
                score = score+12;
            } else if (tags == 119) {
                score = score+10;
            } else if (tags == 120) {
                score = score+15;
            } else if (tags == 122) {
                score = score+15;
            } else if (tags == 124) {
                score = score+18;
            } else if (tags == 125) {
                score = score+15;
            } else if (tags == 126) {
                score = score+24;
            } else if (tags == 129) {
                score = score+24;
            } else if (tags == 130) {
                score = score+24;
            } else if (tags == 131) {
                score = score+28;
            } else if (tags == 133) {
                score = score+32;
            }else if (tags == 134) {
                score = score+28;
            }
            killed++;
            scoreLabel.setString(""+score);

            defeated++;

            if (!survival){
                if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200 || defeated == 220 || defeated == 240) {
                    timer=0;
                    this.counter = 1;
                    unschedule("gameLogic");
                    schedule("timer",1.0f);
                }

                if (defeated == 241) {
                    completedMenu();
                }
            }else if (survival){
                Log.d("GOLPE", "entro al survival antes de defeated%20");
                if (defeated%20 == 0) {
                    Log.d("GOLPE", "entro al defeated%20");
                    timer=0;
                    unschedule("gameLogic");
                    schedule("timer",1.0f);
                }
            }
            // Detaching the sheet also detaches the enemy sprite, its child.
            removeChild(targetSheet,false);
            removeChild(_targets.get(id), false);
            removeChild(healthBars.get(id), false);
            removeChild(borderBars.get(id), false);
            removeChild(poisonStatus.get(id), true);
            removeChild(freezeStatus.get(id),false);


            //------------ Si detiene el enemigo
            CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
            if (currentDelayed.contains(sprite)) {
                int in = currentDelayed.indexOf(sprite);
                currentDelayed.remove(sprite);
                delayer.remove(in);
            }


            // Each removal looks the index up again from targetSheet; the sheet stays in
            // _targetsSheets until the last step, so every lookup yields the same index and all
            // lists lose the same entry.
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

        // Finally the projectile leaves the scene and both projectile lists, with the target entry
        // removed first while the projectile's index can still be found.
        removeChild(projectile, false);
        shootTarget.remove(_projectiles.indexOf(projectile));
        _projectiles.remove(projectile);
        Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
        Log.d("DETECTED", "shoot    =  " + shootTarget.size());
         }

    //Elimina la explosion
    public void removeExplosion(Object sender) {
        // The explosion's parent is the sheet made for it, so both are removed from the layer.
        CCSprite explosion1 = (CCSprite) sender;
        CCSpriteSheet sheet1 = (CCSpriteSheet) explosion1.getParent();
        removeChild(explosion1,false);
        removeChild(sheet1,false);
    }

    /**
     * Touch start: clears the tower selection, closes any popup and hides every range circle, then
     * selects the type whose button was touched if score covers its price, showing the grid and
     * attaching that type's preview. Android reports y from the top, so it is flipped against the
     * display height to match the bottom-up rects.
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
        float winY = winSize.height;
        for(int d = 0; d < _towerRanges.size(); d++){
            _towerRanges.get(d).setVisible(false);
        }
        CGPoint tPoint = CGPoint.make(event.getX(), winY - event.getY());
        CGSize eSize = CGSize.make(5,5);
        CGRect.make(tPoint, eSize);
        // The score thresholds equal createTower's charges, so a type can be selected only when it
        // is affordable.
        if (CGRect.containsPoint(btnP, tPoint)  && score>=75) {
            if (!paused)
            grid.setVisible(true);

            try{ removeMenu(); }catch (NullPointerException npe)
            {npe.printStackTrace();}
            // The preview is detached first so it is not attached twice after an earlier touch;
            // the catch covers a preview not yet in the scene.
            try {
                removeChild(dragRange.get(0),false);
                removeChild(dragSprite.get(0),false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(0));
            addChild(dragSprite.get(0));
            piramide = true;
        } else if (CGRect.containsPoint(btnH, tPoint)  && score>=60) {
            if (!paused)
                grid.setVisible(true);

            try{ removeMenu(); }catch (NullPointerException npe)
            {npe.printStackTrace();}
            try {
                removeChild(dragRange.get(1),false);
                removeChild(dragSprite.get(1),false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(1));
            addChild(dragSprite.get(1));
            hut = true;
        } else if (CGRect.containsPoint(btnE, tPoint) && score>=90) {
            if (!paused)
                grid.setVisible(true);

            try{ removeMenu(); }catch (NullPointerException npe)
            {npe.printStackTrace();}
            try {
                removeChild(dragRange.get(2),false);
                removeChild(dragSprite.get(2),false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(2));
            addChild(dragSprite.get(2));
            estela = true;
        } else if (CGRect.containsPoint(btnTmp, tPoint) && score>=135) {
            if (!paused)
                grid.setVisible(true);

            try{ removeMenu(); } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
            try {
                removeChild(dragRange.get(3),false);
                removeChild(dragSprite.get(3),false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(3));
            addChild(dragSprite.get(3));
            templo = true;
        } else if (CGRect.containsPoint(btnT, tPoint) && score>=100) {
            if (!paused)
                grid.setVisible(true);

            try{ removeMenu(); }catch (NullPointerException npe)
            {npe.printStackTrace(); }
            try {
                removeChild(dragRange.get(4),false);
                removeChild(dragSprite.get(4),false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(4));
            addChild(dragSprite.get(4));
            tower = true;
        }
        try{
	        // Hides the circle shown by the last tower tap; the catch covers a tower sold since
	        // then.
	        if(rangeVisible){
	            _towerRanges.get(currentR).setVisible(false);
	            rangeVisible=false;
	        }
        }catch (IndexOutOfBoundsException iooby) {
            iooby.printStackTrace();
        }
    	return super.ccTouchesBegan(event);
    }

	// TOUCHES ----------------------------------------------------------------

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		// Drag: the selected type's preview follows the finger at reduced opacity, tinted red
		// within 43.085*scaleX of an occupied tile's center or inside the button strip, and white
		// otherwise. Ignored while paused.
		if (!this.paused) {

			CGPoint pos = CCDirector.sharedDirector().convertToGL(
					CGPoint.ccp(event.getX(), event.getY()));

			moving = true;
			if (piramide) {
				try{
				this.dPlayer = this.dragSprite.get(0);
				this.dRange = this.dragRange.get(0);
				this.dPlayer.setVisible(true);
				this.dRange.setVisible(true);
				this.dPlayer.setOpacity(120);
				this.dRange.setOpacity(100);
				this.dPlayer.setPosition(pos);
				this.dRange.setPosition(pos);
				}catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			} else if (hut) {
				try{
				this.dPlayer = this.dragSprite.get(1);
				this.dRange = this.dragRange.get(1);
				this.dPlayer.setVisible(true);
				this.dRange.setVisible(true);
				this.dPlayer.setOpacity(120);
				this.dRange.setOpacity(100);
				this.dPlayer.setPosition(pos);
				this.dRange.setPosition(pos);
				}catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			} else if (estela) {
				try{
				this.dPlayer = this.dragSprite.get(2);
				this.dRange = this.dragRange.get(2);
				this.dPlayer.setVisible(true);
				this.dRange.setVisible(true);
				this.dPlayer.setOpacity(120);
				this.dRange.setOpacity(100);
				this.dPlayer.setPosition(pos);
				this.dRange.setPosition(pos);
				}catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			} else if (templo) {
				try{
				this.dPlayer = this.dragSprite.get(3);
				this.dRange = this.dragRange.get(3);
				this.dPlayer.setVisible(true);
				this.dRange.setVisible(true);
				this.dPlayer.setOpacity(120);
				this.dRange.setOpacity(100);
				this.dPlayer.setPosition(pos);
				this.dRange.setPosition(pos);
				}catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			} else if (tower) {
				try{
				this.dPlayer = this.dragSprite.get(4);
				this.dRange = this.dragRange.get(4);
				this.dPlayer.setVisible(true);
				this.dRange.setVisible(true);
				this.dPlayer.setOpacity(120);
				this.dRange.setOpacity(100);
				this.dPlayer.setPosition(pos);
				this.dRange.setPosition(pos);
				}catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}

			if (this.tower || this.templo || this.hut || this.piramide
					|| this.estela) {
				// The scan stops at the first reason the spot is invalid and otherwise keeps
				// setting white, so the preview ends white only when no occupied tile is that
				// close. The options test repeats per tile and fires on the first pass when the
				// finger is in the strip.
				for (int tileCount = 0; tileCount < this.tiles.size()
						&& this.moving; tileCount++) {
					if ((CGPoint.ccpDistance(this.tiles.get(tileCount).origin,
							pos) <= 43.085 * scaleX)
							&& this.tileOccupied.get(tileCount)) {
						try {
							this.dPlayer.setColor(reddy);
							this.dRange.setColor(reddy);
							break;
						} catch (NullPointerException e) {
							e.printStackTrace();
							break;
						}
					} else if (CGRect.containsPoint(this.options, pos)) {
						try {
							this.dPlayer.setColor(reddy);
							this.dRange.setColor(reddy);
							break;
						} catch (NullPointerException e) {
							e.printStackTrace();
							break;
						}
					} else {
						try {
							this.dPlayer.setColor(white);
							this.dRange.setColor(white);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				}
			}

		}
		return super.ccTouchesMoved(event);

	}

	/**
	 * Touch end: hides the grid and the preview. With no type selected, a touch inside a tower's
	 * rect shows its range and opens its popup. With a type selected and the drop outside the
	 * strip, createTower places and charges it; if a tile was found, the tower, its range sprite
	 * and its rect join the three parallel lists and that type's shooting schedule starts if not
	 * yet running.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		boolean dentroBarra = false;

		if (!this.paused) {

			CGSize windowSize = CCDirector.sharedDirector().displaySize();
			float windowHeight = windowSize.getHeight();

			CGPoint pO = CGPoint.ccp(event.getX(), windowHeight - event.getY());

			// A drop in the bottom strip cancels the placement; the preview is simply hidden.
			if (CGRect.containsPoint(this.options, pO)) {
				dentroBarra = true;
			}

			// HIDING GRID
			this.grid.setVisible(false);

			if (this.createDelete) {

				try {
					this.dPlayer.setColor(white);
					this.dRange.setColor(white);

				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			}

			this.moving = false;

			try {
				this.dPlayer.setVisible(false);
				this.dRange.setVisible(false);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			if (this.rangeVisible) {

				try {

					this._towerRanges.get(currentR).setVisible(false);

				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

				this.rangeVisible = false;
			}

			// IF TOWER IS FOUND TOUCHING IT, SHOW RANGE!

			for (int r = 0; r < this._towers.size(); r++) {

				// rectTowers, _towers and _towerRanges share the index r.
				CGRect tRect = this.rectTowers.get(r);
				boolean occ = this.tileOccupied.get(r);
				CGPoint tPoint = CGPoint.ccp(event.getX(), windowHeight
						- event.getY());

				if (CGRect.containsPoint(tRect, tPoint) && !this.estela
						&& !this.templo && !this.tower && !this.hut && !piramide) {
					this.rangeVisible = true;

					try {
						this._towerRanges.get(r).setVisible(true);
						this._towerRanges.get(r).setScaleX(scaleX);
						this._towerRanges.get(r).setScaleY(scaleX);

						// Want to remove previous menu first...
						if (this.upMenu) {
							try {
								removeMenu();
								upMenu = false;
								return true;
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}

						// Keeps the selected tower and range for upgradeTower and exitUpgrade.
						this.temporaryRange = this._towerRanges.get(r);
						this.temporaryTower = this._towers.get(r);
						this._towerRanges.get(r).setOpacity(100);
						this.cR = r;
						currentR = r;

						// UPGRADE MENU GOES HERE
						this.showMenu(this.temporaryTower);
						return true;
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
						return true;
					}

				}
			}

			// Placement of a piramide. score is checked again since it may have fallen after the
			// button was touched; createTower gets the GL point, charges 75 and sets ocupado when
			// no tile was free.
			if (this.piramide && !dentroBarra && score >= 75) {

				this.dragRange.get(0).removeFromParentAndCleanup(false);
				this.dragSprite.get(0).removeFromParentAndCleanup(false);

				CGPoint location = CCDirector.sharedDirector().convertToGL(
						CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = this.createTower(location);

				// Scaling Sprite
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// The tower is registered only when a tile was found; otherwise the returned
				// sprite is not attached here.
				if (!this.ocupado) {

					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.pew_pew_lei);

					this.rangeSprite = CCSprite.sprite("rangopiramide1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					// Touch rect of 60 by 60 with its corner at the sprite's scaled bottom-left.
					CGSize sizeTower = CGSize.make(60, 60);

					CGPoint tP = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2 * scaleX,
							tower.getPosition().y -tower.getContentSize().height / 2 * scaleY);

					CGRect rectTower = CGRect.make(tP, sizeTower);
					// Appended to rectTowers, _towers and _towerRanges together so they stay
					// index-aligned.
					this.rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					this._towers.add(tower);
					this._towerRanges.add(rangeSprite);
					this.addChild(tower);
					this.addChild(rangeSprite);

					// Each type's shooting schedule starts at its first placement and then serves
					// every later tower of that type: piramide every 0.65 s, hut 0.39 s, estela
					// 0.55 s, templo 1.04 s, tower 0.78 s.
					if (!this.p) {
						this.schedule("shootPiramide", .65f);
						this.p = true;
					}

				}

			} else if (this.hut && !dentroBarra && score >= 60) {

				// Same steps for a hut at 60.
				this.dragRange.get(1).removeFromParentAndCleanup(false);
				this.dragSprite.get(1).removeFromParentAndCleanup(false);

				CGPoint location = CCDirector.sharedDirector().convertToGL(
						CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = this.createTower(location);

				// Scaling Sprite
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (!this.ocupado) {

					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.pew_pew_lei);

					this.rangeSprite = CCSprite.sprite("rangohut1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower = CGSize.make(60, 60);

					CGPoint tP = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2 * scaleX,
							tower.getPosition().y -tower.getContentSize().height / 2 * scaleY);

					CGRect rectTower = CGRect.make(tP, sizeTower);
					this.rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					this._towers.add(tower);
					this._towerRanges.add(rangeSprite);
					this.addChild(tower);
					this.addChild(rangeSprite);

					if (!this.h) {
						this.schedule("shootHut", .39f);
						this.h = true;
					}

				}

			} else if (this.estela && !dentroBarra && score >= 90) {

				this.dragRange.get(2).removeFromParentAndCleanup(false);
				this.dragSprite.get(2).removeFromParentAndCleanup(false);

				CGPoint location = CCDirector.sharedDirector().convertToGL(
						CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = this.createTower(location);

				// Scaling Sprite
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (!this.ocupado) {

					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.pew_pew_lei);

					this.rangeSprite = CCSprite.sprite("rangoestela1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower = CGSize.make(60, 60);

					CGPoint tP = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2 * scaleX,
							tower.getPosition().y -tower.getContentSize().height / 2 * scaleY);

					CGRect rectTower = CGRect.make(tP, sizeTower);
					this.rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					this._towers.add(tower);
					this._towerRanges.add(rangeSprite);

					try {
						// The estela sprite goes into the sheet created for it in createTower,
						// which sheetMaker already attached to the layer.
						this.estela1Sheet.addChild(tower);
						this.addChild(rangeSprite);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}

					if (!this.e) {
						this.schedule("shootEstela", .55f);
						this.e = true;
					}

				}

			} else if (this.templo && !dentroBarra && score >= 135) {

				this.dragRange.get(3).removeFromParentAndCleanup(false);
				this.dragSprite.get(3).removeFromParentAndCleanup(false);

				CGPoint location = CCDirector.sharedDirector().convertToGL(
						CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = this.createTower(location);

				// Scaling Sprite
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (!this.ocupado) {

					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.pew_pew_lei);

					this.rangeSprite = CCSprite.sprite("rangopiramide4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower = CGSize.make(60, 60);

					CGPoint tP = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2 * scaleX,
							tower.getPosition().y -tower.getContentSize().height / 2 * scaleY);

					CGRect rectTower = CGRect.make(tP, sizeTower);
					this.rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					this._towers.add(tower);
					this._towerRanges.add(rangeSprite);
					this.addChild(tower);
					this.addChild(rangeSprite);

					if (!this.to) {
						this.schedule("shootTemplo", 1.04f);
						this.to = true;
					}

				}

			} else if (this.tower && !dentroBarra && score >= 100) {

				this.dragRange.get(4).removeFromParentAndCleanup(false);
				this.dragSprite.get(4).removeFromParentAndCleanup(false);

				CGPoint location = CCDirector.sharedDirector().convertToGL(
						CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = this.createTower(location);

				// Scaling Sprite
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (!this.ocupado) {

					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.pew_pew_lei);

					this.rangeSprite = CCSprite.sprite("rangotemplo4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower = CGSize.make(60, 60);

					CGPoint tP = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2 * scaleX,
							tower.getPosition().y -tower.getContentSize().height / 2 * scaleY);

					CGRect rectTower = CGRect.make(tP, sizeTower);
					this.rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					this._towers.add(tower);
					this._towerRanges.add(rangeSprite);
					this.addChild(tower);
					this.addChild(rangeSprite);

					if (!this.t) {
						this.schedule("shootTorre", .78f);
						this.t = true;
					}

				}

			}

		}

		// Reset for the next drop; returning true claims the touch.
		ocupado = false;
		return true;
	}

	/**
	 * Opens the upgrade/sell popup over a tower. The switch sets cost, the next upgrade's price,
	 * and gain, the sale refund, from the tag; both numbers also name the button images, so tag
	 * 2001 uses upg150.png, upg150b.png and xup90.png. Level-3 towers get a disabled upgrade
	 * button, and the buttons sit above and below the tower, or beside it near the edges, so they
	 * stay on screen.
	 */
	public void showMenu(CCSprite tower) {

		upgradeMenu = CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu.setPosition(tower.getPosition());
		this.addChild(upgradeMenu, 1000);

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

		if (!(tower.getTag() == 1003 || tower.getTag() == 2003
				|| tower.getTag() == 3003 || tower.getTag() == 4003 || tower
					.getTag() == 5003)) {

			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this,
					"exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			this.menu2 = CCMenu.menu(exupg);

			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			this.upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this,
					"upgradeTower");

			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			// Disabled now if unaffordable; update() re-enables it once score reaches cost.
			if (score < cost) {
				upg.setIsEnabled(false);
			}

			this.menu = CCMenu.menu(upg);

		} else {

			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this,
					"exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			this.menu2 = CCMenu.menu(exupg);

			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			this.upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this,
					"upgradeTower");

			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			upg.setIsEnabled(false);

			this.menu = CCMenu.menu(upg);

		}

		// SETTING MENU

		CGSize winSize = CCDirector.sharedDirector().winSize();
		// The edge tests use tiles 6 and 90, the bottom tiles of the first and last columns, as
		// the bottom-row and left/right limits, and the tower's size times 1.5 for the top edge.
		float xUp = upgradeMenu.getPosition().x;
		float yUp = upgradeMenu.getPosition().y;

		CGPoint locationUp = CGPoint.ccp(xUp, yUp + ((upgradeMenu
				.getContentSize().height) / 2) * scaleY);
		CGPoint locationDown = CGPoint.ccp(xUp, yUp
				- ((upgradeMenu.getContentSize().height) / 2) * scaleY);

		// Corners

		// BOTTOM LEFT
		if (yUp <= tiles.get(6).origin.y && xUp <= tiles.get(6).origin.x) {

			locationDown = CGPoint.ccp(xUp
					+ ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);

			// BOTTOM RIGHT
		} else if (yUp <= tiles.get(6).origin.y
				&& xUp >= tiles.get(90).origin.x) {

			locationDown = CGPoint.ccp(xUp
					- ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);

			// TOP LEFT
		} else if (yUp >= winSize.height - tower.getContentSize().height * 1.5
				* scaleY && xUp <= tower.getContentSize().width * 1.5 * scaleX) {

			locationUp = CGPoint.ccp(xUp
					+ ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);

			// TOP RIGHT
		} else if (yUp >= winSize.height - tower.getContentSize().height * 1.5
				* scaleY
				&& xUp >= winSize.width - tower.getContentSize().width * 1.5
						* scaleX) {

			locationUp = CGPoint.ccp(xUp
					- ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);

			// BOTTOM ROWS
		} else if (yUp <= tiles.get(6).origin.y && xUp > tiles.get(6).origin.x
				&& xUp < tiles.get(90).origin.x) {

			locationUp = CGPoint.ccp(xUp
					- ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);

			locationDown = CGPoint.ccp(xUp
					+ ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);

			// TOP ROWS
		} else if (yUp >= winSize.height - tower.getContentSize().height * 1.5
				* scaleY && xUp > tower.getContentSize().width * 1.5 * scaleX
				&& xUp < winSize.width - tower.getContentSize().width * 1.5
						* scaleX) {

			locationUp = CGPoint.ccp(xUp
					- ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);

			locationDown = CGPoint.ccp(xUp
					+ ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);
		} else {

			locationUp = CGPoint.ccp(xUp, yUp
					+ ((upgradeMenu.getContentSize().height) / 2) * scaleY);
			locationDown = CGPoint.ccp(xUp, yUp
					- ((upgradeMenu.getContentSize().height) / 2) * scaleY);

		}

		this.menu.setPosition(locationUp);
		this.menu2.setPosition(locationDown);
		// The tag carries the tower's code so update() can recompute cost every frame.
		this.menu.setTag(tower.getTag());

		this.addChild(menu, 1001);
		this.addChild(menu2, 1001);
		this.upMenu = true;

	}

	/**
	 * Closes the popup. temporaryRange is null until a first popup has opened, which the catch
	 * covers.
	 */
	public void removeMenu()
	{
		try
		{
			removeChild(upgradeMenu, false);
			removeChild(menu, false);
			removeChild(menu2, false);
			temporaryRange.setVisible(false);
			upMenu = false;
		}catch(NullPointerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the selected tower with its next level at the same index in _towers and
	 * _towerRanges: new sprite and range image, units digit of the tag raised by one. estela
	 * levels are rebuilt with sheetMaker in a new sheet. The old sprite, its parent sheet when it
	 * has one, and its range leave the scene; rectTowers keeps the old rect since the position is
	 * unchanged. A popup shows the cost, which is then deducted.
	 */
	public void upgradeTower(Object sender)
	{
		upgraded++;
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
		int index = _towers.indexOf(temporaryTower);
		CCSpriteSheet sheet = null;
		CCSprite currentRange = _towerRanges.get(index);
		CCSprite currentTower = _towers.get(index);
		CCSprite tower = null;
		CCSprite range = null;
		boolean stl = false;
		if(score >= cost)
		{
			// Level-3 tags (1003, 2003, 3003, 4003, 5003) have no case here; the popup disables
			// the upgrade button for them.
			switch(currentTower.getTag())
			{
			case 1000: tower = CCSprite.sprite("piramide2.png"); tower.setTag(1001); range = CCSprite.sprite("rangopiramide2.png");
				break;
			case 1001: tower = CCSprite.sprite("piramide3.png"); range = CCSprite.sprite("rangopiramide3.png"); tower.setTag(1002);
				break;
			case 1002: tower = CCSprite.sprite("piramide4.png"); range = CCSprite.sprite("rangopiramide4.png"); tower.setTag(1003);
				break;
			case 2000: tower = CCSprite.sprite("hut2.png"); range = CCSprite.sprite("rangohut2.png"); tower.setTag(2001);
				break;
			case 2001: tower = CCSprite.sprite("hut3.png"); range = CCSprite.sprite("rangohut3.png"); tower.setTag(2002);
				break;
			case 2002: tower = CCSprite.sprite("hut4.png"); range = CCSprite.sprite("rangohut4.png"); tower.setTag(2003);
				break;
			case 3000: sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");
						// sheetMaker sizes for the estela levels: 8 frames of 44.541 by 55, then 9
						// of 46 by 58, then 7 of 30 by 61.
						tower = sheetMaker(44.541f, 55f, sheet, 3001, 8); range = CCSprite.sprite("rangoestela2.png");
						stl = true;
				break;
			case 3001: sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png"); 
						tower = sheetMaker(46f, 58f, sheet, 3002, 9); 
						stl = true;
						range = CCSprite.sprite("rangoestela3.png");
				break;
			case 3002: sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
						tower = sheetMaker(30f, 61f, sheet, 3003, 7); range = CCSprite.sprite("rangoestela4.png");
						stl = true;
				break;
			case 4000: tower = CCSprite.sprite("tower2.png"); tower.setTag(4001); range = CCSprite.sprite("rangotorre2.png");
				break;
			case 4001: tower = CCSprite.sprite("tower3.png"); range = CCSprite.sprite("rangotorre3.png"); tower.setTag(4002);
				break;
			case 4002: tower = CCSprite.sprite("tower4.png"); range = CCSprite.sprite("rangotorre4.png"); tower.setTag(4003);
				break;
			case 5000: tower = CCSprite.sprite("templo2.png"); tower.setTag(5001); range = CCSprite.sprite("rangotemplo2.png");
				break;
			case 5001: tower = CCSprite.sprite("templo3.png"); range = CCSprite.sprite("rangotemplo3.png"); tower.setTag(5002);
				break;
			case 5002: tower = CCSprite.sprite("templo4.png"); range = CCSprite.sprite("rangotemplo4.png"); tower.setTag(5003);
				break;
			}
			tower.setPosition(currentTower.getPosition());
			range.setPosition(currentRange.getPosition());
			range.setOpacity(100);
			range.setVisible(false);
			// For an estela tower the parent is its sheet, so the old animation sheet leaves with
			// it.
			removeChild(currentTower.getParent(), false);
			removeChild(currentTower, false);
			removeChild(currentRange, false);
		
			if(stl)
			{
				tower.setScaleX(GameLayer8.scaleX);
				tower.setScaleY(GameLayer8.scaleY);
				sheet.addChild(tower);
			}
			else
			{
				tower.setScaleX(GameLayer8.scaleX);
				tower.setScaleY(GameLayer8.scaleY);
				addChild(tower);
			}
			addChild(range);
			
			// Same index, so the shoot methods pick up the new tag and radius on their next tick.
			_towers.set(index, tower);
			_towerRanges.set(index, range);
			
			CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png", 16, 24, '.');
			minusScore.setString("" + cost);
			minusScore.setPosition(CGPoint.ccp(tower.getPosition().x - 5, tower.getPosition().y));
			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x - 5 + minusScore.getContentSize().width*1.2f*GameLayer8.scaleX, tower.getPosition().y + cacaosito.getContentSize().height/2*GameLayer8.scaleY));
			actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x - 5, tower.getPosition().y+10));
			actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
			CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x - 5 + minusScore.getContentSize().width*1.2f*GameLayer8.scaleX, tower.getPosition().y+10 + cacaosito.getContentSize().height/2*GameLayer8.scaleY));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
			CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
			actions2.setTag(-777777777);
			minusScore.runAction(actions);
			cacaosito.runAction(actions2);
			minusScore.setScaleX(GameLayer8.scaleX);
			minusScore.setScaleY(GameLayer8.scaleY);
			cacaosito.setScaleX(GameLayer8.scaleX);
			cacaosito.setScaleY(GameLayer8.scaleY);
			addChild(cacaosito, 999999999); 
			addChild(minusScore);
			// The charge happens after the new sprites are in place; cost is zeroed until update()
			// or showMenu sets it again.
			score-=cost;
			scoreLabel.setString("" + score);
			cost = 0;
		}
	}
	
	/**
	 * Sells the selected tower: frees the first tile whose rect contains the tower's position,
	 * refunds by tag the gain shown by showMenu, removes the sprite (its sheet for estela towers),
	 * and drops its entry from all three tower lists.
	 */
	public void exitUpgrade(Object sender)
	{
		selled++;
		int index = _towers.indexOf(temporaryTower);
		CCSprite towerDelete = _towers.get(index);
		CGRect tile;
		for(int i = 0; i < tiles.size(); i++)
		{		
			tile = tiles.get(i);
			if(CGRect.containsPoint(tile, towerDelete.getPosition()))
			{
				tileOccupied.set(i, false);
				break;
			}
		}
		int tag = towerDelete.getTag();
		switch(tag)
		{
		case 1000: score = score + 45; scoreLabel.setString("" + score);
					break;
		case 1001: score = score + 105;scoreLabel.setString("" + score);
					break;
		case 1002: score = score + 205;scoreLabel.setString("" + score);
					break;
		case 1003: score = score + 345;scoreLabel.setString("" + score);
					break;
		case 2000: score = score + 30;scoreLabel.setString("" + score);
					break;
		case 2001: score = score + 90;scoreLabel.setString("" + score);
					break;
		case 2002: score = score + 190;scoreLabel.setString("" + score);
					break;
		case 2003: score = score + 330;scoreLabel.setString("" + score);
					break;
		case 3000: score = score + 50;scoreLabel.setString("" + score);
					break;
		case 3001: score = score + 140;scoreLabel.setString("" + score);
					break;
		case 3002: score = score + 290;scoreLabel.setString("" + score);
					break;
		case 3003: score = score + 390;scoreLabel.setString("" + score);
					break;
		case 4000: score = score + 60;scoreLabel.setString("" + score);
					break;
		case 4001: score = score + 150;scoreLabel.setString("" + score);
					break;
		case 4002: score = score + 300;scoreLabel.setString("" + score);
					break;
		case 4003: score = score + 400;scoreLabel.setString("" + score);
					break;
		case 5000: score = score + 65;scoreLabel.setString("" + score);
					break;
		case 5001: score = score + 200;scoreLabel.setString("" + score);
					break;
		case 5002: score = score + 390;scoreLabel.setString("" + score);
					break;
		case 5003: score = score + 630;scoreLabel.setString("" + score);
					break;
		}
		// Stela towers live inside their own sprite sheet, so the sheet is removed
		if(tag >= 3000 && tag <= 3004)
			removeChild(towerDelete.getParent(), false);
		else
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
	 * Per-frame bookkeeping: caps survival spawning, sets the wave flags from defeated, holds the
	 * pause, reacts to the stored exit request, keeps the countdown, health bars and status icons
	 * positioned, and keeps the upgrade button in line with score.
	 */
	public void update(float dt)
	{
		// In survival, spawning for a wave ends once 20 per wave have entered: during survivalWave
		// 3 it stops when waveEnemy reaches 60.
		if(survival && waveEnemy == survivalWave*20)
		{
			unschedule("gameLogic");
		}
		// One flag per block of 20 defeated; past 240 none of the branches match and the flags
		// keep their last values.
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
		}
		else if(defeated >= 20 && defeated < 40)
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
		}
		else if(defeated >= 40 && defeated < 60)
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
		}
		else if(defeated >= 60 && defeated < 80)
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
		}
		else if(defeated >= 80 && defeated < 100)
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
		}
		else if(defeated >= 100 && defeated < 120)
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
		}
		else if(defeated >= 120 && defeated < 140)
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
		}
		else if(defeated >= 140 && defeated < 160)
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
		}
		else if(defeated >= 160 && defeated < 180)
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
		}
		else if(defeated >= 180 && defeated < 200)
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
		}
		else if(defeated >= 200 && defeated < 220)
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
		}
		else if(defeated >= 220 && defeated < 240)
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
		}
		else if(defeated >= 240 && defeated < 241)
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
		}
		// While a pause menu is open the director is paused again each frame, except during the
		// exit-request or exiting flow.
		if(paused && !back && !exiting)
		{
			CCDirector.sharedDirector().pause();
		}
		// The "exit" preference is read every frame; once it is true after the first countdown
		// tick and before the level is complete, the pause menu opens and back marks this path so
		// exit and doubleSpeed clear the flag.
		Boolean ex = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0).getBoolean("exit", false);
		if(ex && loaded && defeated != 241)
		{
			pauseMenu();
			back = true;
		}			
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x-timeNextWave.getContentSize().width/2*GameLayer8.scaleX, timerMenu.getPosition().y-timeNextWave.getContentSize().height/2*GameLayer8.scaleY);
		timeNextWave.setPosition(timePos);
		
		// Keep each enemy's health bar and status icons above it
		for(int i = 0; i < _targets.size(); i++)
		{
			// The bar sits just above the enemy's head, the border on the bar, and the poison and
			// freeze icons one border height above at different horizontal offsets from the
			// border's center.
			CCProgressTimer healthBar = healthBars.get(i);
			CCSprite border = borderBars.get(i);
			CCSprite target = _targets.get(i);
			CCSprite poison = poisonStatus.get(i);
			CCSprite freeze = freezeStatus.get(i);
			healthBar.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2*GameLayer8.scaleY+healthBar.getContentSize().height/2*GameLayer8.scaleY));
			border.setPosition(healthBar.getPosition());
			poison.setPosition(border.getPosition().x + (border.getContentSize().width/2-poison.getContentSize().width)*GameLayer8.scaleX, border.getPosition().y+ border.getContentSize().height*GameLayer8.scaleY);
			freeze.setPosition(border.getPosition().x + (border.getContentSize().width/2-poison.getContentSize().width*2.5f)*GameLayer8.scaleX, border.getPosition().y+ border.getContentSize().height*GameLayer8.scaleY);
		}
		if(upMenu)
		{
			// Same cost table as showMenu, keyed by menu's tag.
			int tag = menu.getTag();
			switch(tag)
			{
			case 1000: cost = 115;
						break;
			case 1001: cost = 165;
						break;
			case 1002: cost = 245;
						break;
			case 1003: cost = 245;
						break;
			case 2000: cost = 100;
						break;
			case 2001: cost = 150;
						break;
			case 2002: cost = 230;
						break;
			case 2003: cost = 230;
						break;
			case 3000: cost = 150;
						break;
			case 3001: cost = 230;
						break;
			case 3002: cost = 310;
						break;
			case 3003: cost = 310;
						break;
			case 4000: cost = 160;
						break;
			case 4001: cost = 240;
						break;
			case 4002: cost = 320;
						break;
			case 4003: cost = 320;
						break;
			case 5000: cost = 230;
						break;
			case 5001: cost = 330;
						break;
			case 5002: cost = 420;
						break;
			case 5003: cost = 420;
						break;
			}
			// Level-3 towers keep the button disabled even when affordable.
			if(score >= cost)
			{
				upg.setIsEnabled(true);
				// Towers at their last level cannot be upgraded
				if(tag == 1003 || tag == 2003 || tag == 3003 || tag == 4003 || tag == 5003)
				{
					upg.setIsEnabled(false);
				}
			}
		}
	}
	
	/**
	 * Popups remove themselves here once they have finished rising.
	 */
	public void removeScoreTag(Object sender)
	{
		CCLabelAtlas label = (CCLabelAtlas) sender;
		removeChild(label, false);
	}
	
	public void removeCacaosito(Object sender)
	{
		CCSprite cacaosin = (CCSprite) sender;
		removeChild(cacaosin, false);
	}

    /**
     * Level-complete screen. Final score = life × weight − towers × cost − sales × penalty +
     * upgrades × 55 + score/2, with weights by difficulty, stored under l8e, l8n or l8h only if it
     * beats the saved value. Example on easy: 20 lives, 6 towers, 1 sale, 4 upgrades, score 800
     * gives 19980 − 666 − 55 + 220 + 400 = 19879. lvl9 is set to unlock the next level.
     */
    public void completedMenu(){
        int finalScore = 0;
        SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences ("BALAM", 0);

        if (easy){
            finalScore = (life*999)-(_towers.size()*111)-(selled*55)+(upgraded*55)+(score/2);
            int currScore = shared.getInt("l8e", 0);
            if (finalScore> currScore) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("l8e", finalScore);
                editor.commit();
            }
        }
        else if (normal){
            finalScore = (life*1050)-(_towers.size()*33)-(selled*40)+(upgraded*55)+(score/2);
            int currScore = shared.getInt("l8n", 0);
            if (finalScore> currScore) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("l8n", finalScore);
                editor.commit();
            }
        }
        else if (hard){
            finalScore = (life*1111)-(_towers.size()*11)-(selled*25)+(upgraded*55)+(score/2);
            int currScore = shared.getInt("l8h", 0);
            if (finalScore> currScore) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("l8h", finalScore);
                editor.commit();
            }
        }

        CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
        colorLayer.setOpacity(100);
        addChild(colorLayer, 1000000000, colorTag);
        if (english) {
            CCSprite completed = CCSprite.sprite("lc.png");
            completed.setScaleX(scaleX);
            completed.setScaleY(scaleY);
            completed.setPosition(windowSize.width / 2, windowSize.height / 2);
            addChild(completed, 1000000001, pauseTag);


            // The rating uses 19400 and 15400 as thresholds; the 19879 of the example earns the
            // top rating and the 3gold image.
            if (finalScore >= 19400) {
                CCSprite rate = CCSprite.sprite("excellent.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2, 307 * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("3gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2, 261 * scaleY);
                addChild(caracol, 1000000002);
            } else if (finalScore >= 15400) {
                CCSprite rate = CCSprite.sprite("great.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2, 307 * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("2gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2, 261 * scaleY);
                addChild(caracol, 1000000002);
            } else {
                CCSprite rate = CCSprite.sprite("good.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2, 307 * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2, 261 * scaleY);
                addChild(caracol, 1000000002);
            }
        }
        else if (spanish){
            CCSprite completed = CCSprite.sprite("nivelcompleto.png");
            completed.setScaleX(scaleX);
            completed.setScaleY(scaleY);
            completed.setPosition(windowSize.width / 2, windowSize.height / 2);
            addChild(completed, 1000000001, pauseTag);


            if (finalScore >= 19400) {
                CCSprite rate = CCSprite.sprite("excelente.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2, 307 * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("3gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2, 261 * scaleY);
                addChild(caracol, 1000000002);
            } else if (finalScore >= 15400) {
                CCSprite rate = CCSprite.sprite("genial.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2, 307 * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("2gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2, 261 * scaleY);
                addChild(caracol, 1000000002);
            } else {
                CCSprite rate = CCSprite.sprite("bien.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2, 307 * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2, 261 * scaleY);
                addChild(caracol, 1000000002);
            }
        }
        CCLabelAtlas fScore = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
        fScore.setString(""+finalScore);
        // Centered by subtracting half the label width from the screen center.
        fScore.setPosition((windowSize.width / 2) - (fScore.getWidth()/2*scaleX), 231 * scaleY);
        fScore.setScaleX(scaleX);
        fScore.setScaleY(scaleY);
        addChild(fScore, 1000000003);

        CCSprite exit = CCSprite.sprite("btnexitpause.png");
        CCSprite next = CCSprite.sprite("next.png");
        CCSprite restart = CCSprite.sprite("btnrestart.png");
        CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit,exit,this, "exit" );
        CCMenuItemSprite btnNext = CCMenuItemSprite.item(next,next,this, "nextLevel" );
        CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restart,restart,this, "restartLevel" );

        btnExit.setScaleX(scaleX);
        btnExit.setScaleY(scaleY);
        btnNext.setScaleX(scaleX);
        btnNext.setScaleY(scaleY);
        btnRestart.setScaleX(scaleX);
        btnRestart.setScaleY(scaleY);

        // Restart, next level and exit, in that order.
        CCMenuItem[] items = {btnRestart, btnNext,btnExit};
        CCMenu menu = CCMenu.menu(items);
        menu.alignItemsHorizontally(10);
        menu.setPosition(windowSize.width / 2, 190 * scaleY);
        addChild(menu, 1000000002, menuTag);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("lvl9", true);
        editor.commit();

    }

    /**
     * Applies one projectile's effect to the enemy at index i by the projectile's tag. piramide,
     * hut, tower and templo tags deal fixed damage; estela tags slow instead; tower tags can also
     * poison. templo shots spread the damage over nearby enemies and return early. HP and bar move
     * together, the bar keeping the ratio of remaining HP.
     */
    public void lowerHealth(int i, CCSprite prjctl){

        float damageCaused = 0f;
        CCProgressTimer currHealth = healthBars.get(i);
        switch (prjctl.getTag()){
            case 1000: { damageCaused= 9f; break;}
            case 1001: { damageCaused= 15f; break;}
            case 1002: { damageCaused= 21f; break;}
            case 1003: { damageCaused= 27f; break;}
            case 2000: {damageCaused= 5f; break;}
            case 2001: { damageCaused= 10f; break;}
            case 2002: { damageCaused= 15f; break;}
            case 2003: { damageCaused= 20f; break;}
            // estela hit: shows the freeze icon, tints the enemy and starts or refreshes its slow
            // counter at 10 seconds (12, 14, 16 at higher levels). A newly slowed enemy's CCSpeed
            // drops to 0.5 at once; spriteDelayer then holds it at 0.6 until the counter runs out.
            case 3000: {
                freezeStatus.get(i).setVisible(true);
                CCSprite temp = _targets.get(i);
                temp.setColor(bluey);
                if (currentDelayed.contains(temp)){
                    // An enemy already slowed only has its counter reset; slows do not stack.
                    delayer.set(currentDelayed.indexOf(temp), 10);
                }
                else {
                    currentDelayed.add(temp);
                    delayer.add(10);
                    CCSpeed speedy = speeds.get(i);
                    speedy.setSpeed(0.5f);
                    speeds.set(i, speedy);
                }
                // spriteDelayer starts at the first slow and keeps its once-a-second schedule
                // after that.
                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }


                break;
            }
            case 3001: {
                freezeStatus.get(i).setVisible(true);
                CCSprite temp = _targets.get(i);
                temp.setColor(bluey);
                if (currentDelayed.contains(temp)){
                    delayer.set(currentDelayed.indexOf(temp), 12);
                }
                else {
                    currentDelayed.add(temp);
                    delayer.add(12);
                    CCSpeed speedy = speeds.get(i);
                    speedy.setSpeed(0.5f);
                    speeds.set(i, speedy);
                }
                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }


                break;
            }
            case 3002: {
                freezeStatus.get(i).setVisible(true);
                CCSprite temp = _targets.get(i);
                temp.setColor(bluey);
                if (currentDelayed.contains(temp)){
                    delayer.set(currentDelayed.indexOf(temp), 14);
                }
                else {
                    currentDelayed.add(temp);
                    delayer.add(14);
                    CCSpeed speedy = speeds.get(i);
                    speedy.setSpeed(0.5f);
                    speeds.set(i, speedy);
                }

                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }


                break;
            }
            case 3003: {
                freezeStatus.get(i).setVisible(true);
                CCSprite temp = _targets.get(i);
                temp.setColor(bluey);
                if (currentDelayed.contains(temp)){
                    delayer.set(currentDelayed.indexOf(temp), 16);
                }
                else {
                    currentDelayed.add(temp);
                    delayer.add(16);
                    CCSpeed speedy = speeds.get(i);
                    speedy.setSpeed(0.5f);
                    speeds.set(i, speedy);
                }
                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }


                break;
            }
            // tower-type hits poison on a roll of 0 to 9: 10 in 70 at level 0, then 10 in 60, 10
            // in 50 and 10 in 40 (25%) at level 3, lasting 5, 7, 9 or 12 ticks of spritePoisoner.
            // A repeat poison resets the count rather than adding to it.
            case 4000: {
                //Damage
                damageCaused = 4f;

                int random = (int) Math.floor(Math.random()*70);
                if (random <= 9) {
                    poisonStatus.get(i).setVisible(true);
                    CCSprite temp = _targets.get(i);
                    temp.setColor(greeny);
                    if (currentPoisoned.contains(temp)){
                        poisoner.set(currentPoisoned.indexOf(temp), 5);
                    }
                    else {
                        currentPoisoned.add(temp);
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
                int random = (int) Math.floor(Math.random()*60);
                if (random <= 9) {
                    poisonStatus.get(i).setVisible(true);
                    CCSprite temp = _targets.get(i);
                    temp.setColor(greeny);
                    if (currentPoisoned.contains(temp)){
                        poisoner.set(currentPoisoned.indexOf(temp), 7);
                    }
                    else {
                        currentPoisoned.add(temp);
                        poisoner.add(7);
                    }
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }

                }

                //Damage
                damageCaused = 8f;
                break;
            }
            case 4002: {
                int random = (int) Math.floor(Math.random()*50);
                if (random <= 9) {
                    poisonStatus.get(i).setVisible(true);
                    CCSprite temp = _targets.get(i);
                    temp.setColor(greeny);
                    if (currentPoisoned.contains(temp)){
                        poisoner.set(currentPoisoned.indexOf(temp), 9);
                    }
                    else {
                        currentPoisoned.add(temp);
                        poisoner.add(9);
                    }
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }

                }

                //Damage
                damageCaused = 12f;
                break;
            }
            case 4003: {
                int random = (int) Math.floor(Math.random()*40);
                if (random <= 9) {
                    poisonStatus.get(i).setVisible(true);
                    CCSprite temp = _targets.get(i);
                    temp.setColor(greeny);
                    if (currentPoisoned.contains(temp)){
                        poisoner.set(currentPoisoned.indexOf(temp), 12);
                    }
                    else {
                        currentPoisoned.add(temp);
                        poisoner.add(12);
                    }
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }

                }

                //Damage
                damageCaused = 16f;
                break;
            }
            case 5000: {
                damageCaused = 6f;
                break;

            }
            case 5001: {
                damageCaused = 12f;
                break;
            }
            case 5002: {
                damageCaused = 18f;
                break;
            }
            case 5003: {
                damageCaused = 24f;
                break;

            }
            default: break;
        }

        // templo splash: the radius is half the width of a range image chosen by level, times
        // scaleX. Only enemies within three places of the hit one in _targets are tested; the hit
        // enemy is at distance 0 and is always included.
        if (prjctl.getTag() <= 5004 && prjctl.getTag() >= 5000) {

            CCSprite range = null;

            if (prjctl.getTag() == 5000) {
                range = CCSprite.sprite("rangohut1.png");
            } else if (prjctl.getTag() == 5001) {
                range = CCSprite.sprite("rangohut2.png");
            } else if (prjctl.getTag() == 5002) {
                range = CCSprite.sprite("rangohut3.png");
            } else if (prjctl.getTag() == 5003) {
                range = CCSprite.sprite("rangohut3.png");
            }

            float explosion = range.getContentSize().width / 2 * scaleX;


            CCSprite trg = _targets.get(i);
            // Example: a hit on index 1 of 5 enemies scans indices 0 to 4; a hit on index 4 scans
            // 1 to 4.
            int tryIndex = i - 3;
            int endIndex = i + 3;

            if (tryIndex < 0)
                tryIndex = 0;
            if (endIndex >= _targets.size())
                endIndex= _targets.size()-1;

            // Collect the nearby targets caught in the splash radius
            for (int t = tryIndex; t <= endIndex; t++) {

                CCSprite target = _targets.get(t);

                float currDist = CGPoint.ccpDistance(trg.getPosition(), target.getPosition());

                if (currDist <= explosion) {
                    multiTargets.add(target);
                }
            }
            for (int m = 0; m < multiTargets.size(); m++) {
                int indexT = _targets.indexOf(multiTargets.get(m));
                float currhp = targetHP.get(indexT);
                CCProgressTimer multiHealth = healthBars.get(indexT);
                float currPercentage = multiHealth.getPercentage();

                // Same HP update as the single-target branch, applied to each enemy in the splash;
                // shootMoveFinished then removes those whose bar reached 0.
                int hp = (int) (currhp - damageCaused);

                if (hp <= 0) {
                    hp = 0;
                }

                // Example: 30 HP at 100% hit for 15 gives 15 × 100 / 30 = 50%, which switches to
                // the vida2 image; 20% or less uses vida3.
                float percentage = ((hp * currPercentage) / currhp);
                if (percentage <= 50f && percentage > 20f) {
                    multiHealth.setSprite(CCSprite.sprite("vida2.png"));
                }
                else if (percentage <= 20f){
                    multiHealth.setSprite(CCSprite.sprite("vida3.png"));
                }
                multiHealth.setPercentage(percentage);
                targetHP.set(indexT, hp);
            }
            return;
        }
        // estela shots cause no HP loss: both branches are empty.
        if (prjctl.getTag() == 3000 || prjctl.getTag() == 3001) {

        }
        else if (prjctl.getTag() == 3002 || prjctl.getTag() == 3003) {

        }

        else {

            // Single-target damage. Negative HP is clamped to 0, so the bar reaches exactly 0%,
            // which shootMoveFinished treats as a kill.
            float currhp = targetHP.get(i);
            float currPercentage = currHealth.getPercentage();
            int hp = (int) (currhp - damageCaused);
            if (hp < 0) {
                hp = 0;
            }
            float percentage = ((hp * currPercentage) / currhp);

            if (percentage <= 50f && percentage > 20f) {
                currHealth.setSprite(CCSprite.sprite("vida2.png"));
            }
            else if (percentage <= 20f){
                currHealth.setSprite(CCSprite.sprite("vida3.png"));
            }
            currHealth.setPercentage(percentage);
            targetHP.set(i, hp);
        }

    }

	/**
	 * Runs each second once the first slow happens. The first loop holds every slowed enemy at
	 * speed 0.6 and, on its first tick, swaps in a slower walk animation; when its counter has run
	 * out it restores tint, speed 1 and the normal animation and drops the enemy from the slow
	 * lists. The second loop counts every remaining counter down by one.
	 */
	public void spriteDelayer(float dt){
		/*slows down the delayed targets while their delay counter lasts,
		then restores their speed, color and walking animation*/

		for (int i=0; i < currentDelayed.size();i++){

			CCSprite target = currentDelayed.get(i);
			int del = delayer.get(i);

			CCSpeed speed = null;
			int index = 0;
			boolean justDelayed = false;
			try{
				index = _targets.indexOf(target);
				speed = speeds.get(index);
				// 0.6 replaces the 0.5 set by lowerHealth for the rest of the slow.
				speed.setSpeed(0.6f);
				speeds.set(index, speed);
				justDelayed = boolDelayed.get(index);
			}
			catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}

			// boolDelayed records that the slow animation is already running, so it is built once
			// per slow rather than every tick.
			if (!justDelayed){
				try{
					target.stopAction(wActions.get(index));

				}
				catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}



				CCAnimation move = null;

				switch (target.getTag()){
				case 104:
					// Slow frame delays are the normal ones divided by 0.6: 0.0455 / 0.6 ≈ 0.0758
					// and 0.1 / 0.6 ≈ 0.1667, so walk and animation slow by the same factor.
					move =CCAnimation.animation("running", 0.07583333f, frames4);
					break;

				case 107:
					move =CCAnimation.animation("running", 0.07583333f, frames2);
					break;

				case 112:
					move =CCAnimation.animation("running", 0.07583333f, frames5);
					break;

				case 119:
					move =CCAnimation.animation("running", 0.07583333f, frames1);
					break;

				case 122:
					move =CCAnimation.animation("running", 0.07583333f, frames6);
					break;

				case 123:
					move =CCAnimation.animation("running", 0.16666666f, frames3);
					break;
				}

				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
				target.runAction(walkAction);
				justDelayed = true;
				try{
					wActions.set(index, walkAction);
					boolDelayed.set(index,justDelayed);
				}

				catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}

			}






			// Trace: lowerHealth sets 10; each tick sees a positive counter and the second loop
			// lowers it, reaching 0 after ten ticks, and the eleventh tick restores the enemy.
			if (del > 0){
				// a delayed target is tinted blue
				target.setColor(bluey);

			}
			else {
				// The tint falls back to green if the enemy is still poisoned.
				if (boolPoisoned.get(index))
					target.setColor(greeny);
				else if (!boolPoisoned.get(index))
					target.setColor(white);



				try{
					freezeStatus.get(index).setVisible(false);
					speed.setSpeed(1.0f);
					speeds.set(index, speed);
				}
				catch (NullPointerException e){
					e.printStackTrace();
				}




				if (justDelayed){
					try{
						target.stopAction(wActions.get(index));
					}
					catch(ArrayIndexOutOfBoundsException e){
						e.printStackTrace();
					}



					CCAnimation move = null;

					switch (target.getTag()){
					case 104:
						move =CCAnimation.animation("running", 0.0455f, frames4);
						break;

					case 107:
						move =CCAnimation.animation("running", 0.0455f, frames2);
						break;

					case 112:
						move =CCAnimation.animation("running", 0.0455f, frames5);
						break;

					case 119:
						move =CCAnimation.animation("running", 0.0455f, frames1);
						break;

					case 122:
						move =CCAnimation.animation("running", 0.0455f, frames6);
						break;

					case 123:
						move =CCAnimation.animation("running", 0.1f, frames3);
						break;
					}

					CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
					try{
						target.runAction(walkAction);
					}
					catch(ArrayIndexOutOfBoundsException e){
						e.printStackTrace();
					}
					justDelayed = false;
					try{
						wActions.set(index, walkAction);
						boolDelayed.set(index,justDelayed);
					}

					catch(ArrayIndexOutOfBoundsException e){
						e.printStackTrace();
					}

				}
				

				currentDelayed.remove(i);
				delayer.remove(i);
			}

		}


		for (int i=0; i<this.currentDelayed.size(); i++){
			//this counts down the delay of every target



			int del = 0;
			try{
				del = delayer.get(i);
				del-=1;
				delayer.set(i, del);
			}
			catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}

			Log.d("TAG", "" + del);
		}
	}	


	/**
	 * Runs each second once the first poison happens. Each poisoned enemy with ticks left loses 2
	 * HP and its bar shrinks in proportion; one that began the tick with 3 to 5 HP loses its
	 * poison after this damage; one whose HP reaches 0 is scored and removed as in
	 * shootMoveFinished. Enemies with no ticks left are cleared, and the second loop counts the
	 * remaining counters down.
	 */
	public void spritePoisoner(float dt){
		/*an adaptation of the delayer method for poisoned targets*/

		for (int i=0; i < currentPoisoned.size();i++){

			/*this is pretty much the same as the delayer method except it has extra functionality,
			while the enemy is poisoned, we de-value their HP on every call
			until their HP runs out*/

			int index = 0;
			int del = 0;
			CCSprite target = null;
			try{

				target = currentPoisoned.get(i);
				del = poisoner.get(i);
				index = _targets.indexOf(target);
			}

			catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}

			if (del > 0){
				try{
					target.setColor(greeny);
				}

				catch(ArrayIndexOutOfBoundsException e){

					e.printStackTrace();
				}

				try{
					CCProgressTimer health = healthBars.get(index);
					float currhp = targetHP.get(index);
					float currPercentage= health.getPercentage();
					float percentage;
					int hp;
					// Example: 40 HP at 80% becomes 38 HP and 38 × 80 / 40 = 76%.
					hp = (int) (currhp-2);
					percentage = (hp*currPercentage)/currhp;
					// An enemy entering a tick with 3 to 5 HP leaves it with 1 to 3 HP and no
					// poison, so poison alone stops short of finishing an enemy that had more than
					// 5 HP.
					if (currhp>=3 && currhp <=5){//RESET STATUSES
						if (boolDelayed.get(index))
							target.setColor(bluey);
						else if (!boolDelayed.get(index))
							target.setColor(white);
						currentPoisoned.remove(i);
						poisoner.remove(i);

						poisonStatus.get(index).setVisible(false);
					}

					// Kill by poison: the same popup, reward table, kill count, wave checkpoints
					// and list removals as shootMoveFinished; this checkpoint list also names 260,
					// 280 and 306.
					if (hp<= 0){//RESET STATUSES
						if (boolDelayed.get(index))
							target.setColor(bluey);
						else if (!boolDelayed.get(index))
							target.setColor(white);
						currentPoisoned.remove(i);
						poisoner.remove(i);
						poisonStatus.get(index).setVisible(false);
						ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
						int tag = target.getTag();
						CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');

						if  (tag == 100){
							plusScore.setString("3");
						}
						else if (tag == 101){
							plusScore.setString("6");
						}

						else if (tag == 102){
							plusScore.setString("6");
						}

						else if (tag == 104){
							plusScore.setString("9");
						}

						else if (tag == 105){
							plusScore.setString("9");
						}

						else if (tag == 107){
							plusScore.setString("18");
						}

						else if (tag == 109){
							plusScore.setString("9");
						}

						else if (tag == 110){
							plusScore.setString("12");
						}

						else if (tag == 112){
							plusScore.setString("12");
						}

						else if (tag == 113){
							plusScore.setString("12");
						}

						else if (tag == 114){
							plusScore.setString("15");
						}

						else if (tag == 116){
							plusScore.setString("15");
						}

						else if (tag == 117){
							plusScore.setString("12");
						}

						else if (tag == 119){
							plusScore.setString("10");
						}

						else if (tag == 120){
							plusScore.setString("15");
						}

						else if (tag == 122){
							plusScore.setString("15");
						}

						else if (tag == 124){
							plusScore.setString("18");
						}

						else if (tag == 125){
							plusScore.setString("15");
						}

						else if (tag == 126){
							plusScore.setString("24");
						}

						else if (tag == 129){
							plusScore.setString("24");
						}

						else if (tag == 130){
							plusScore.setString("24");
						}

						else if (tag == 131){
							plusScore.setString("28");
						}

						else if (tag == 133){
							plusScore.setString("32");
						}

						else if (tag == 134){
							plusScore.setString("28");
						}


						plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y ));
						CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
						cacaosito.setPosition(target.getPosition().x-5+plusScore.getContentSize().width*1.25f*this.scaleX,target.getPosition().y+cacaosito.getContentSize().height/2*this.scaleY);
						actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5, target.getPosition().y+10));
						actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
						CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
						actions.setTag(-777777777);

						CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5+plusScore.getContentSize().width*1.25f*this.scaleX,target.getPosition().y+10+cacaosito.getContentSize().height/2*this.scaleY));
						CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
						CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
						actions2.setTag(-777777777);

						plusScore.runAction(actions);
						cacaosito.runAction(actions2);

						plusScore.setScaleX(this.scaleX);
						plusScore.setScaleY(this.scaleY);
						cacaosito.setScaleX(this.scaleX);
						cacaosito.setScaleY(this.scaleY);
						addChild(plusScore,999999999);
						addChild(cacaosito,999999999);



						targetsToDelete.add(_targetsSheets.get(index));

						for (CCSpriteSheet targetToDelete : targetsToDelete){
							//When a target runs out of health, the following code executes



							int id = _targetsSheets.indexOf(targetToDelete);

							int tags = _targets.get(id).getTag();

							if  (tags == 100){
								score+=3;
							}
							else if (tags == 101){
								score+=6;
							}

							else if (tags == 102){
								score+=6;
							}

							else if (tags == 104){
								score+=9;
							}

							else if (tags == 105){
								score+=9;
							}

							else if (tags == 107){
								score+=18;
							}

							else if (tags == 109){
								score+=9;
							}

							else if (tags == 110){
								score+=12;
							}

							else if (tags == 112){
								score+=12;
							}

							else if (tags == 113){
								score+=12;
							}

							else if (tags == 114){
								score+=15;
							}

							else if (tags == 116){
								score+=15;
							}

							else if (tags == 117){
								score+=12;
							}

							else if (tags == 119){
								score+=10;
							}

							else if (tags == 120){
								score+=15;
							}

							else if (tags == 122){
								score+=15;
							}

							else if (tags == 124){
								score+=18;
							}

							else if (tags == 125){
								score+=15;
							}

							else if (tags == 126){
								score+=24;
							}

							else if (tags == 129){
								score+=24;
							}

							else if (tags == 130){
								score+=24;
							}

							else if (tags == 131){
								score+=28;
							}

							else if (tags == 133){
								score+=32;
							}

							else if (tags == 134){
								score+=28;
							}

							killed++;
							scoreLabel.setString(score+"");
							defeated+=1;

							if (!survival){
								switch(defeated){
								case 20: case 40: case 60: case 80: case 100: case 120: case 140: case 160: case 180: case 200: case 220: case 240: case 260: case 280: case 306:
									timer = 0;
									counter = 1;
									unschedule("gameLogic");
									schedule("timer", 1.0f);
									break;
								}

								if (defeated == 241)
									this.completedMenu();
							}
							

							else if (survival){
								Log.d("GOLPE", "entro al survival antes de defeated%20");
								if (this.defeated%20==0){
									Log.d("GOLPE", "entro al defeated%20");
									timer = 0;
									unschedule("gameLogic");
									schedule("timer", 1.0f);
								}
							}
							// the removal process of the destroyed target is as follows


							removeChild(targetToDelete, false);
							removeChild(_targets.get(id), false);									
							removeChild(healthBars.get(id), false);
							removeChild(borderBars.get(id), false);
							removeChild(poisonStatus.get(id), true);

							removeChild(freezeStatus.get(id), false);

							CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetToDelete));
							if(currentDelayed.contains(sprite)){
								int in = currentDelayed.indexOf(sprite);
								currentDelayed.remove(sprite);
								delayer.remove(in);

							}


							// the arrays removal is as follows
							_targets.remove(_targetsSheets.indexOf(targetToDelete));
							speeds.remove(_targetsSheets.indexOf(targetToDelete));
							boolDelayed.remove(_targetsSheets.indexOf(targetToDelete));
							boolPoisoned.remove(_targetsSheets.indexOf(targetToDelete));
							wActions.remove(_targetsSheets.indexOf(targetToDelete));
							targetHP.remove(_targetsSheets.indexOf(targetToDelete));
							healthBars.remove(_targetsSheets.indexOf(targetToDelete));
							borderBars.remove(_targetsSheets.indexOf(targetToDelete));
							poisonStatus.remove(_targetsSheets.indexOf(targetToDelete));
							freezeStatus.remove(_targetsSheets.indexOf(targetToDelete));

							_targetsSheets.remove(targetToDelete);


						}

						// Skips the bar update for the enemy just removed.
						continue;
					}
					/*when the HP passes 50% or 20%, the sprite of the health bar
					is changed to match the percentage accordingly */
					if (percentage<=50 && percentage>20){
						health.setSprite(CCSprite.sprite("vida2.png"));
					}
					else if (percentage<=20){
						health.setSprite(CCSprite.sprite("vida3.png"));
					}
					health.setPercentage(percentage);

					targetHP.set(index, hp);
				}

				catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}

			}
			else{
				// Counter ran out: the tint returns to blue if the enemy is still slowed, white
				// otherwise, and the poison icon is hidden.
				try{
					if (boolDelayed.get(index))
						target.setColor(bluey);
					else if (!boolDelayed.get(index))
						target.setColor(white);
					poisonStatus.get(index).setVisible(false);
				}
				catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}


				// The pair is dropped and i steps back so the pair that moved into this slot is
				// handled in the same tick.
				currentPoisoned.remove(i);
				poisoner.remove(i);			
				i--;
			}


		}
		for (int i=0; i<this.currentPoisoned.size(); i++){
			// counts down the poison counter of every poisoned target
			int del = 0;
			try{
				del = poisoner.get(i);
				del-=1;
				poisoner.set(i, del);
			}
			catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
			Log.d("TAG", del+"");
		}


	}	
}
