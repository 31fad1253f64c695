/*
 * Runs one tower-defence level on a cocos2d colour layer. The constructor builds a 13-by-7 grid of
 * tile rects, marks the path tiles as taken, reads settings from shared preferences and schedules
 * timer and update. timer counts down ten one-second ticks and then schedules gameLogic, which
 * spawns one enemy per second through waves or survival. Each spawn method appends the enemy to
 * the parallel per-enemy lists and starts a chain of path legs, from initializeStep through
 * tenthStep. The touch handlers let the player drag a tower button onto a free tile; createTower
 * charges the cost, and each tower type's shoot method is scheduled once. Projectiles call
 * shootMoveFinished, which applies lowerHealth, pays out kills and removes dead enemies;
 * spriteDelayer and spritePoisoner tick freeze and poison once a second, and the defeated count
 * drives the wave flags and the level's end.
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
import android.app.Activity;

/**
 * A game layer built on CCColorLayer, holding sprites, sprite sheets, actions, menus,
 * wave and state flags, counters, colours, lists of targets and labels.
 *
 * Tower-defence game layer: handles dragging new towers onto the grid, placing them, and the
 * upgrade menu for towers already built.
 *
 * Game layer for one level. Towers, their ranges and their hit rects are held in parallel lists
 * that share one index per tower. Enemy health bars, borders and status icons likewise share one
 * index per entry in _targets.
 *
 * Game layer that keeps one entry per live enemy across many parallel lists. The position of a
 * sprite in _targets is its index into speeds, boolDelayed, boolPoisoned, wActions, targetHP,
 * healthBars, borderBars, poisonStatus, freezeStatus and _targetsSheets, so every add or remove
 * must touch all of them together.
 */
public class GameLayer6 extends CCColorLayer
{
	//SCALE TO BE USED ON SOME SPRITES
	/**
	 * Static, so these scale factors are shared by every instance of this layer, not held per
	 * layer.
	 * Screen scale factors, applied to the floating score label and icon so their size and offsets
	 * follow the display.
	 */
	static float scaleX, scaleY;
	
	//Screen Resolution
	private static final int screenX = 800;
	/**
	 * Reference height of the layout, paired with the 800-wide screenX. The constructor and
	 * scene() divide the display size by these two values, so a 1280x720 display gives scaleX 1.6
	 * and scaleY 1.5, and an 800x480 display gives 1 for both.
	 */
	private static final int screenY = 480;
	
	//Sprites and other objects
	protected CCSprite background;
	/**
	 * Tile overlay drawn at opacity 40. ccTouchesBegan shows it only while a tower button is being
	 * pressed, and ccTouchesEnded hides it again.
	 */
	protected CCSprite grid;
	/**
	 * Background of the upgrade/sell popup. showMenu creates a new one on each tower tap, and
	 * removeMenu, upgradeTower and exitUpgrade take it off the layer.
	 */
	protected CCSprite upgradeMenu;
	
	protected CCSprite pauseBtn;
	/**
	 * menu holds the upgrade button and carries the selected tower's tag, which update reads to
	 * recompute cost. menu2 holds the sell button. The constructor builds its HUD menu in a local
	 * of the same name, so these fields are first set by showMenu.
	 */
	protected CCMenu menu;
	protected CCMenu menu2;
	
	/**
	 * Last walk animation built for each enemy kind: walkAction2 for xanekeRojo, 3 for the boss, 4
	 * for gAguilaRojo, 5 for nubesita and 6 for rana. The action actually running on each enemy is
	 * kept per enemy in wActions.
	 */
	protected CCRepeatForever walkAction1, walkAction2, walkAction3, walkAction4;
	protected CCRepeatForever walkAction5, walkAction6;
	
	protected CCSprite player;
	/**
	 * Reused by every shoot method. Each tower pass creates a fresh projectile sprite and stores
	 * it here before adding it to _projectiles, so the field only ever holds the most recent shot.
	 */
	protected CCSprite projectile;
	//DRAGGED SPRITES
	protected CCSprite dPlayer,dRange;
	protected CCSprite explos;
	protected CCSpriteSheet estela1Sheet;
	protected CCSpriteSheet exp, ran, xan, xanRojo, nubsota, nuby, gAR;
	protected CCAnimation tAnimation;
	protected CCAnimation explosion;
	
	/**
	 * Tower and range of the last tapped tower, set in ccTouchesEnded before showMenu runs.
	 * upgradeTower and exitUpgrade find the tower's list index through temporaryTower, and the
	 * popup code hides temporaryRange when it closes.
	 */
	protected CCSprite temporaryTower;
	protected CCSprite temporaryRange;
	protected CCSprite rangeSprite;

	/**
	 * Scratch fields overwritten by every path leg and every floating score label; each use builds
	 * its action sequence from them right away.
	 */
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	/**
	 * Radius in points of the tower currently being handled by a shoot method: half the range
	 * sprite's unscaled width times scaleX, recomputed for each tower.
	 */
	protected float distance;
	
	//Boolean to handle set up of Waves
	protected boolean wave1 = false, wave2 = false, wave3 = false, wave4 = false;
	/**
	 * update sets one of wave1 to wave12 true and the rest false for each 20-kill band of defeated
	 * up to 220, and waves() spawns only when the flag for the current waveEnemy band is also set.
	 */
	protected boolean wave5 = false, wave6 = false, wave7 = false, wave8 = false;
	protected boolean wave9 = false, wave10 = false, wave11 = false, wave12 = false;
	/**
	 * Set once spriteDelayer has been scheduled, so later freezes do not schedule it a second
	 * time; once true it stays true for the life of the layer.
	 */
	protected boolean delayerOn = false;
	/**
	 * Becomes true on the first timer tick. update only reacts to the exit flag in preferences
	 * after that, so the pause menu cannot open while the layer is still being set up.
	 */
	protected boolean loaded = false;
	/**
	 * False until the first wave starts. timer and timerSkip scale the enemy HP fields by plusHP
	 * only when it is already true, so wave one uses the base values set by difficulty.
	 */
	protected boolean gameStarted = false;
	protected boolean survival = false;
	/**
	 * Index into _towerRanges of the range currently shown; the next touch hides that range.
	 */
	protected int currentR = 0;
	/**
	 * Enemies that have left the board, whether killed or leaked. Each multiple of 20 stops
	 * spawning and restarts the countdown, and 221 ends the level.
	 */
	protected int defeated = 0;
	/**
	 * Survival wave number, bumped when a countdown finishes or is skipped. update stops spawning
	 * once waveEnemy reaches survivalWave*20, and a loss stores survivalWave - 1 as the best.
	 */
	protected int survivalWave = 0;
	/**
	 * Counts of upgrades bought and towers sold; completedMenu adds 55 per upgrade and subtracts a
	 * per-sale amount that depends on difficulty.
	 */
	protected int upgraded = 0, selled = 0;
	
	//Counter and other values to changed between objects
	protected int counter = 1;
	protected int full = 10;
	/**
	 * Remaining lives, shown in healthLabel. spriteMoveFinished subtracts 1 or more per leaked
	 * enemy depending on its tag, and at 0 or below the level restarts with the game-over scene on
	 * top.
	 */
	protected int life = 20;
	
	
	// Whether the shooting schedule of each tower type has already been started
	//Boolean variable and lists to track of battle elements
	protected boolean t = false;
	/**
	 * t, e, p, h and to each pair with one schedule started in ccTouchesEnded: t with shootTorre,
	 * e with shootEstela, p with shootPiramide, h with shootHut and to with shootTemplo.
	 */
	protected boolean e = false;
    protected boolean p = false;
    protected boolean h = false;
    protected boolean to = false;
	/**
	 * Set once the matching frames list has been filled, so each list is built once per layer and
	 * then reused by later spawns and by spriteDelayer. f2 goes with frames2 (xanekeRojo), f3 with
	 * frames3 (boss), f4 with frames4 (gAguilaRojo), f5 with frames5 (nubesita) and f6 with
	 * frames6 (rana).
	 */
	protected boolean f1filled = false;
    protected boolean f2filled = false;
    protected boolean f3filled = false;
    protected boolean f4filled = false;
    protected boolean f5filled = false;
    protected boolean f6filled = false;
    
    protected int x = 0;
    /**
     * Lowered alongside life in spriteMoveFinished, by the same amount on each leak.
     */
    protected int tagLife = 10;
    /**
     * Starts at 230.
     * Starting score. Each poison kill adds to it through the tag table in spritePoisoner.
     */
    protected int score = 230;
    protected boolean c = false;
    protected boolean cc = false;
    //torre, templo, estela, piramide y motul dzib, respectivamente
    protected boolean tower = false;
    protected boolean templo = false;
    protected boolean estela = false;
    protected boolean piramide = false;
    protected boolean hut = false;
    /**
     * True while a built tower's range is shown; the next touch hides _towerRanges.get(currentR)
     * and clears it.
     */
    protected boolean rangeVisible = false;
    protected int cR = 0;
    protected float damage = 25f;
    protected int bg = 1;
    protected boolean getGame = false;
    /**
     * True while the upgrade popup is on screen. update then keeps the upgrade button in step with
     * score, and ccTouchesEnded treats the next tap on a tower as closing the popup.
     */
    protected boolean upMenu = false;
    /**
     * Base seconds per path leg. Each spawn sets it before initializeStep: 1.3 for normal enemies
     * and 2 for the boss, so a normal enemy's first leg takes 3.9 s and each later leg 2.6 s. The
     * step methods read the value when each leg starts, so a later spawn also sets the pace of
     * legs that enemies already walking start after it.
     */
    protected float actualDuration = 1.3f;
    protected int killed = 0;
    /**
     * Speed state cycled by doubleSpeed. With neither flag set the game runs at 1x, speedDbl means
     * 2x and speedTrp means 3x. Resuming from pause reapplies the matching time scale.
     */
    protected boolean speedDbl = false;
    protected boolean speedTrp = false;
    /**
     * Mirrors the director's pause state. The drag and drop handlers ignore touches while it is
     * true, and update pauses the director again each frame.
     */
    protected boolean paused = false;
    /**
     * Set by every createTower call. ccTouchesEnded then resets the drag previews' tint to white.
     */
    protected boolean createDelete = false;
    /**
     * Set when update sees the exit flag in preferences and opens the pause menu. doubleSpeed and
     * exit clear both this field and the stored flag.
     */
    protected boolean back = false;
    /**
     * Tints used on sprites: reddy marks an invalid drop spot, bluey a frozen enemy, greeny a
     * poisoned enemy and white the normal state.
     */
    protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
    protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
    protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
    /**
     * Upgrade menu item of the open popup. showMenu disables it at level 3 or when score is below
     * cost, and update enables it once score reaches cost.
     */
    protected CCMenuItemSprite upg = null;
    protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
    /**
     * True during a drag; the tile scan in ccTouchesMoved runs only while it is set.
     */
    protected boolean moving = false;
    protected boolean alternate = false;
    /**
     * Set by createTower when no free tile lies near the drop. ccTouchesEnded then skips adding
     * the tower, and it is cleared at the end of every touch.
     */
    protected boolean ocupado = false;
    /**
     * Search state for createTower: the best distance and tile index found so far. Both start at
     * 999 as "nothing found" and are reset to 999 after each successful placement.
     */
    protected float mDist = 999.0f;
    protected int tc = 999;
    /**
     * Same role as delayerOn, for the spritePoisoner schedule.
     */
    protected boolean poisonerOn = false;
	
	/**
	 * Window size, used to centre the pause, exit-confirmation and completion overlays.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	
	//Tag Values for Menus and actions
	protected int menuTag = 88888888;
	/**
	 * Child tags for the overlay pieces: menuTag marks the button menu, colorTag the dimming layer
	 * and pauseTag the panel image, so doubleSpeed and exitSure can remove all three by tag.
	 * actionMoveTag and actionsTag mark each enemy's CCSpeed and its inner sequence.
	 */
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	
	/**
	 * Enemies spawned so far; registerEnemy increments it. waves() picks the wave by 20-enemy
	 * bands of this count, so a wave stops spawning after its 20th enemy even while its kills are
	 * still coming in.
	 */
	protected int waveEnemy = 0;
	/**
	 * Seconds elapsed in the current countdown; timer() starts the wave when it reaches 10 and the
	 * 20-kill boundaries reset it to 0.
	 */
	protected int timer = 0;
	/**
	 * Upgrade price of the tower whose popup is open. showMenu sets it, update recomputes it every
	 * frame from the menu tag, and upgradeTower subtracts it from score and then sets it back to
	 * 0.
	 */
	protected int cost = 0;

	protected boolean soundEnabled = true;
	/**
	 * Set by exit so update no longer pauses the director while the scene is being popped.
	 */
	protected boolean exiting = false;
	/**
	 * Z-order for the next enemy's sheet, bars and icons. It starts at 999 and drops by one per
	 * spawn, so earlier enemies draw above later ones.
	 */
	protected int orderOut = 999;
	
	/**
	 * Sell refund that showMenu builds into the sell button's image name. The refund actually paid
	 * comes from the switch in exitUpgrade, which uses the same amounts per tag.
	 */
	int gain;
    
    /**
     * Length of the countdown in seconds. The label shows waitTime - timer, so after 3 ticks it
     * reads 7.
     */
    int waitTime = 10;
    
    /**
     * Last CCSpeed created by initializeStep; each enemy's own wrapper lives in speeds.
     */
    CCSpeed speed;


	
	//Arrays to track of battle data
	protected ArrayList<CCSprite> shootTarget;
	/**
	 * shootTarget is parallel to _projectiles: shootTarget.get(i) is the enemy that
	 * _projectiles.get(i) was fired at, so both lists must be added to and removed from together.
	 * multiTargets collects the enemies caught by a templo blast in lowerHealth; shootMoveFinished
	 * scans it for kills and then clears it.
	 */
	protected ArrayList<CCSprite> multiTargets;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	/**
	 * Bar percentages from 0 to 100. The kill checks treat 0 or below as dead, while targetHP
	 * holds the raw hit points.
	 */
	protected ArrayList<CCProgressTimer> healthBars;
	/**
	 * Boxed Integers: a null entry throws NullPointerException on unboxing. Calling remove with an
	 * int argument removes by index, not by value.
	 * Remaining freeze ticks, kept in step with currentDelayed: delayer.get(i) belongs to
	 * currentDelayed.get(i).
	 */
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	/**
	 * Remaining poison ticks, kept in step with currentPoisoned. lowerHealth sets 5, 7, 9 or 12
	 * for tower levels 0 to 3, and spritePoisoner counts them down once a second.
	 */
	protected ArrayList<Integer> poisoner;
	
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Integer> poisonStatusIndex;
	/**
	 * Current hit points of each enemy, set at spawn from that kind's HP field and lowered by
	 * lowerHealth and spritePoisoner.
	 */
	protected ArrayList<Integer> targetHP;
	/**
	 * Boxed Booleans: a null entry throws NullPointerException when it is read as a primitive
	 * boolean.
	 * tileOccupied is indexed both by tile and, when a touch ends, by tower index, so it must hold
	 * at least as many entries as _towers.
	 */
	protected ArrayList<Boolean> tileOccupied;
	/**
	 * Tap areas of built towers, each 60 by 60 from the tower's scaled lower-left corner, at the
	 * same index as _towers and _towerRanges.
	 */
	protected ArrayList<CGRect> rectTowers;
	/**
	 * Five preview pairs made once in the constructor and reused for each drag, in the order
	 * piramide, hut, estela, templo, tower. The indexes 0 to 4 match the button checks in
	 * ccTouchesBegan, ccTouchesMoved and ccTouchesEnded.
	 */
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	protected ArrayList<CCSprite> _targets;
	/**
	 * Sprite sheet each enemy is parented to. Every spawn makes a new sheet, and the kill paths
	 * find an enemy's index by looking up its sheet here.
	 */
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	/**
	 * CCSpeed wrapper around each enemy's current path leg. Each step copies the old wrapper's
	 * factor into the new one, so a freeze carries across legs.
	 */
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpeed> animationSpeeds;
	protected ArrayList<CCSprite> _towerRanges;

	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	protected ArrayList<CCSpriteFrame> frames6;
	
	/**
	 * Walk animation currently running on each enemy; spriteDelayer swaps entries here so it can
	 * stop the right action when a freeze starts or ends.
	 */
	protected ArrayList<CCRepeatForever> wActions;
	
	/**
	 * Boxed like tileOccupied, so the same null rule applies.
	 * Per-target flags. boolDelayed is true while the slow walk animation is running, and
	 * boolPoisoned decides the tint to restore once a freeze ends.
	 */
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	
	/**
	 * Shows score, which also serves as the currency spent on towers and upgrades.
	 */
	protected CCLabelAtlas scoreLabel;
	/**
	 * Three-state speed toggle showing play, x2 and x3. It is disabled while an overlay is up and
	 * re-enabled by doubleSpeed.
	 */
	CCMenuItemToggle btnSpeed;
	CCMenuItemSprite timerBtn;
	/**
	 * timerMenu holds the skip button and timeNextWave shows the seconds left; both are visible
	 * only during a countdown.
	 */
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
	protected CCLabelAtlas healthLabel, waveLabel;
	protected CCSprite btn, btnTemplo, btnTower, btnPiramide, btnEstela, btnHut;
	/**
	 * Hit rects for the five tower buttons and for the whole bottom bar (options). ccTouchesBegan
	 * tests the button rects, and a drop inside options is refused.
	 */
	protected CGRect btnTmp, btnT, btnP, btnE, btnH, options;
	
	/**
	 * 91 tile rects in 13 columns of 7, listed column by column from the left and top to bottom
	 * within a column, so tile i is in column i/7 and row i%7, counting row 0 at the top. Tower
	 * and path positions use each rect's origin point.
	 */
	protected ArrayList<CGRect> tiles;
	
	protected boolean english,spanish, music, sound;
	protected boolean easy, normal, hard;
	
	protected CCLabel waveText;
	
	/**
	 * Base hit points of each spawned kind, set by difficulty. At the start of every wave after
	 * the first they are multiplied by plusHP and truncated.
	 */
	protected int ranHP, xanHP, xanRedHP, nubHP, gaRedHP, bossHP;
	
	protected float plusHP;

	
	Vibrator vibe;

	/**
	 * Builds the level in one pass: background and grid stretched to the display, the tile grid
	 * and path marks, the HUD labels and buttons, the tower buttons with their hit rects, the
	 * hidden drag previews, the settings from preferences and the difficulty values. The timer and
	 * update schedules begin ticking once the layer runs. Instances are made through scene().
	 */
	protected GameLayer6(ccColor4B color) {
		super(color);
		// Refreshes the field initializer's value, which is read when the object is created.
		windowSize = CCDirector.sharedDirector().winSize();
		CGSize displaySize = CCDirector.sharedDirector().displaySize();
		
		// Scale factors relative to the 800x480 layout. Every size and offset below is multiplied
		// by them, so positions written for 800x480 land in the same place on any display.
		scaleX = displaySize.width/screenX;
		scaleY = displaySize.height/screenY;
		
		background = CCSprite.sprite("bg6.png");
		
		
		// The background is stretched to fill the display exactly on each axis, without keeping
		// its aspect ratio.
		CGSize sizeOfBackground = background.getBoundingBox().size;
		background.setScaleX(displaySize.width/sizeOfBackground.width);
		background.setScaleY(displaySize.height/sizeOfBackground.height);
		background.setPosition(displaySize.getWidth()/2, displaySize.getHeight()/2);
		this.addChild(background);
		
		/////////////////////////////////////////////////////////////
		// ARRAYS
        /////////////////////////////////////////////////////////////		
		shootTarget = new ArrayList<CCSprite>();
		multiTargets = new ArrayList<CCSprite>();
		
		delayer = new ArrayList<Integer>();
		currentDelayed = new ArrayList<CCSprite>();
		poisoner = new ArrayList<Integer>();
		currentPoisoned = new ArrayList<CCSprite>();
		freezeStatus = new ArrayList<CCSprite>();
		poisonStatus = new ArrayList<CCSprite>();
		borderBars = new ArrayList<CCSprite>();
		healthBars = new ArrayList<CCProgressTimer>();
		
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
        // The grid is scaled by the background's size rather than its own, so it covers the screen
        // exactly only when both images have the same dimensions.
        grid.setScaleX(displaySize.width/sizeOfBackground.width);
		grid.setScaleY(displaySize.height/sizeOfBackground.height);
        grid.setPosition(displaySize.getWidth()/2, displaySize.getHeight()/2);
        grid.setOpacity(40);
        grid.setVisible(false);
        this.addChild(grid);

        // Tile size in reference points. 13 columns of 61.55 span 800.15, and 7 rows of 60 take
        // 420 of the 480, leaving the bottom 60 for the button bar.
        CGSize size = CGSize.make(61.55f*scaleX, 60*scaleY);
        
        // The first column's origin is half a tile in from the left, and the top row's is half a
        // tile below the top, so at scale 1 tile 0 sits at (30.775, 450).
        float ptx = 61.55f*scaleX/2;
        float pty = 60*scaleY/2;
        
        // 13 columns of 7 tiles each, every column filled from top to bottom
        tiles.add(CGRect.make(CGPoint.ccp(ptx, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(ptx,
        		tiles.get(0).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(ptx,
        		tiles.get(1).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(ptx,
        		tiles.get(2).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(ptx,
        		tiles.get(3).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(ptx,
        		tiles.get(4).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(ptx,
        		tiles.get(5).origin.y - 60*scaleY), size));
        
        // Each later column starts one tile width right of the previous column's first tile, so at
        // scale 1 column 2 is at x 92.325 and column 13 at about 769.4.
        float pty2 = 61.55f*scaleX + tiles.get(0).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty2, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty2,
        		tiles.get(7).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty2,
        		tiles.get(8).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty2,
        		tiles.get(9).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty2,
        		tiles.get(10).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty2,
        		tiles.get(11).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty2,
        		tiles.get(12).origin.y - 60*scaleY), size));
        
        float pty3 = 61.55f*scaleX + tiles.get(7).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty3, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty3,
        		tiles.get(14).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty3,
        		tiles.get(15).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty3,
        		tiles.get(16).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty3,
        		tiles.get(17).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty3,
        		tiles.get(18).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty3,
        		tiles.get(19).origin.y - 60*scaleY), size));
        
        float pty4 = 61.55f*scaleX + tiles.get(14).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty4, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty4,
        		tiles.get(21).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty4,
        		tiles.get(22).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty4,
        		tiles.get(23).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty4,
        		tiles.get(24).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty4,
        		tiles.get(25).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty4,
        		tiles.get(26).origin.y - 60*scaleY), size));
        
        float pty5 = 61.55f*scaleX + tiles.get(21).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty5, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty5,
        		tiles.get(28).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty5,
        		tiles.get(29).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty5,
        		tiles.get(30).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty5,
        		tiles.get(31).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty5,
        		tiles.get(32).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty5,
        		tiles.get(33).origin.y - 60*scaleY), size));
        
        float pty6 = 61.55f*scaleX + tiles.get(28).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty6, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty6,
        		tiles.get(35).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty6,
        		tiles.get(36).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty6,
        		tiles.get(37).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty6,
        		tiles.get(38).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty6,
        		tiles.get(39).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty6,
        		tiles.get(40).origin.y - 60*scaleY), size));
        
        float pty7 = 61.55f*scaleX + tiles.get(35).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty7, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty7,
        		tiles.get(42).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty7,
        		tiles.get(43).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty7,
        		tiles.get(44).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty7,
        		tiles.get(45).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty7,
        		tiles.get(46).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty7,
        		tiles.get(47).origin.y - 60*scaleY), size));
        
        float pty8 = 61.55f*scaleX + tiles.get(42).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty8, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty8,
        		tiles.get(49).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty8,
        		tiles.get(50).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty8,
        		tiles.get(51).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty8,
        		tiles.get(52).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty8,
        		tiles.get(53).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty8,
        		tiles.get(54).origin.y - 60*scaleY), size));
        
        float pty9 = 61.55f*scaleX + tiles.get(49).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty9, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty9,
        		tiles.get(56).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty9,
        		tiles.get(57).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty9,
        		tiles.get(58).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty9,
        		tiles.get(59).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty9,
        		tiles.get(60).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty9,
        		tiles.get(61).origin.y - 60*scaleY), size));
        
        float pty10 = 61.55f*scaleX + tiles.get(56).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty10, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty10,
        		tiles.get(63).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty10,
        		tiles.get(64).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty10,
        		tiles.get(65).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty10,
        		tiles.get(66).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty10,
        		tiles.get(67).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty10,
        		tiles.get(68).origin.y - 60*scaleY), size));
        
        float pty11 = 61.55f*scaleX + tiles.get(63).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty11, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty11,
        		tiles.get(70).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty11,
        		tiles.get(71).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty11,
        		tiles.get(72).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty11,
        		tiles.get(73).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty11,
        		tiles.get(74).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty11,
        		tiles.get(75).origin.y - 60*scaleY), size));
        
        float pty12 = 61.55f*scaleX + tiles.get(70).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty12, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty12,
        		tiles.get(77).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty12,
        		tiles.get(78).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty12,
        		tiles.get(79).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty12,
        		tiles.get(80).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty12,
        		tiles.get(81).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty12,
        		tiles.get(82).origin.y - 60*scaleY), size));
        
        float pty13 = 61.55f*scaleX + tiles.get(77).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty13, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty13,
        		tiles.get(84).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty13,
        		tiles.get(85).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty13,
        		tiles.get(86).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty13,
        		tiles.get(87).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty13,
        		tiles.get(88).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty13,
        		tiles.get(89).origin.y - 60*scaleY), size));
        
        // All tiles start free, then the tiles of this level's path are marked as occupied
        for (int o = 0; o < tiles.size(); o++){
        	tileOccupied.add(false);
        }
        // The marked tiles form the path the enemies walk, from 88 near the right edge to 6 at the
        // bottom left, and they include every waypoint used by initializeStep and the step
        // methods. Towers can never be placed on them.
        tileOccupied.set(88, true);
        tileOccupied.set(81, true);
        tileOccupied.set(73, true);
        tileOccupied.set(74, true);
        tileOccupied.set(72, true);
        tileOccupied.set(65, true);
        tileOccupied.set(58, true);
        tileOccupied.set(57, true);
        tileOccupied.set(56, true);
        tileOccupied.set(49, true);
        tileOccupied.set(42, true);
        tileOccupied.set(43, true);
        tileOccupied.set(44, true);
        tileOccupied.set(37, true);
        tileOccupied.set(30, true);
        tileOccupied.set(31, true);
        tileOccupied.set(32, true);
        tileOccupied.set(25, true);
        tileOccupied.set(18, true);
        tileOccupied.set(19, true);
        tileOccupied.set(20, true);
        tileOccupied.set(13, true);
        tileOccupied.set(6, true);
        
        // timer drives the ten-second countdown before each wave, and update runs every frame. The
        // time scale is reset to 1 because the scheduler is shared and doubleSpeed may have left
        // it at 2 or 3.
        schedule("timer", 1.0f);
		this.schedule("update");
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		
        // Atlas label with 16x24 glyphs starting at '.'. The text set here is overwritten below
        // once difficulty has set score.
        scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        scoreLabel.setString(score + "");
        CCSprite cacao = CCSprite.sprite("cacao.png");
        // The cacao icon and score label are placed from the top-right corner, so they stay in the
        // corner on any display size.
        cacao.setPosition(displaySize.width - (cacao.getContentSize().width+85) * scaleX, 
        		displaySize.height - cacao.getContentSize().height/2 * scaleY);
        scoreLabel.setPosition(displaySize.width-100 * scaleX,
        		displaySize.height - 28 * scaleY);
        cacao.setScaleX(scaleX);
        cacao.setScaleY(scaleY);
        scoreLabel.setScaleX(scaleX);
        scoreLabel.setScaleY(scaleY);
        			
        this.addChild(scoreLabel, 99999999);
        this.addChild(cacao, 99999999);
      
        CCSprite pause = CCSprite.sprite("pause.png");
        // The local pauseBtn here is separate from the field of the same name. Tapping it calls
        // pause().
        CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this, "pause");
        pauseBtn.setTag(1);
        CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
        CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
        CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
        pauseBtn.setScaleX(scaleX);
        pauseBtn.setScaleY(scaleY);
        // Each tap moves the toggle to its next item and calls doubleSpeed, which steps the time
        // scale 1x, 2x, 3x and back to 1x in the same order as the images.
        btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
        btnSpeed.setScaleX(scaleX);
        btnSpeed.setScaleY(scaleY);
        
        CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
        menu.alignItemsHorizontally(10*scaleX);
        menu.setPosition((pauseBtn.getContentSize().width+10)*scaleX,
        		pauseBtn.getContentSize().height/2*scaleY);
        this.addChild(menu, 99999999);
        
        btn = CCSprite.sprite("btnc.png");
        timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
        timerBtn.setScaleX(scaleX);
        timerBtn.setScaleY(scaleX);
        timerMenu = CCMenu.menu(timerBtn);
       
		// The skip button sits half a button width left of tile 88, where enemies enter the path.
		CGPoint menuPos = CGPoint.ccp(tiles.get(88).origin.x - btn.getContentSize().width/2*scaleX,
				tiles.get(88).origin.y);
		timerMenu.setPosition(menuPos);
		
        this.addChild(timerMenu, 99999999);
        
        timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        timeNextWave.setString(waitTime + "");
      
        // The seconds label is centred on the skip button. update repeats this every frame because
        // the label's width changes with the number of digits.
        CGPoint timePos = CGPoint.ccp(
		timerMenu.getPosition().x - timeNextWave.getContentSize().width/2*scaleX,
		timerMenu.getPosition().y - timeNextWave.getContentSize().height/2 * scaleY);
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
        timeNextWave.setScaleY(scaleY);
        
        this.addChild(timeNextWave, 99999999);
       
        healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        healthLabel.setString(life + "");
        CCSprite health = CCSprite.sprite("heart.png");
        health.setPosition(displaySize.width - (cacao.getContentSize().width+175) *scaleX, 
        		displaySize.height - cacao.getContentSize().height/2 *scaleY);
        healthLabel.setPosition(displaySize.width - (cacao.getContentSize().width+150) *scaleX,
        		displaySize.height - 28 *scaleY);
        health.setScaleX(scaleX);
        health.setScaleY(scaleY);
        healthLabel.setScaleX(scaleX);
        healthLabel.setScaleY(scaleY);
        
        this.addChild(healthLabel, 99999999);
        this.addChild(health, 99999999);
        
        btnTemplo = CCSprite.sprite("btntemplo.png");
		btnTemplo.setPosition(displaySize.width-btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height/2 * scaleY);
		// The hit rect starts 1.5 button widths from the right edge at y 0. The sprite's centre is
		// 1 width from the edge, so the rect covers the sprite from half a width left of its
		// centre to half a width right of it.
		CGPoint btnTmpPos = CGPoint.ccp(
				displaySize.width-btnTemplo.getContentSize().width*1.5f * scaleX, 0);
		CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
												btnTemplo.getContentSize().height * scaleY);
		btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
        btnTemplo.setScaleY(scaleY);
		this.addChild(btnTemplo);
        
		btnTower = CCSprite.sprite("btntorre.png");
		// Each further button's centre is 1.5 widths left of the previous one, and its rect starts
		// 2 widths left of that centre, which is half a width left of its own centre when the
		// buttons share the same width.
		btnTower.setPosition(btnTemplo.getPosition().x- btnTower.getContentSize().width*1.5f * scaleX,
				btnTower.getContentSize().height/2 * scaleY);
		CGPoint btnToPos = CGPoint.ccp(
				btnTemplo.getPosition().x-btnTower.getContentSize().width*2 * scaleX, 0);
		// All five rects take their size from btnTemplo.
		CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height * scaleY);
		btnT = CGRect.make(btnToPos, btnTSize);
		btnTower.setScaleX(scaleX);
        btnTower.setScaleY(scaleY);
		this.addChild(btnTower);
		
		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x- btnPiramide.getContentSize().width*1.5f * scaleX,
				btnPiramide.getContentSize().height/2 * scaleY);
		CGPoint btnPiPos = CGPoint.ccp(
				btnTower.getPosition().x-btnPiramide.getContentSize().width*2 * scaleX, 0);
		CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height * scaleY);
		btnP = CGRect.make(btnPiPos, btnPiSize);
		btnPiramide.setScaleX(scaleX);
        btnPiramide.setScaleY(scaleY);
		this.addChild(btnPiramide);
		
		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x- btnEstela.getContentSize().width*1.5f * scaleX,
				btnEstela.getContentSize().height/2 * scaleY);
		CGPoint btnEPos = CGPoint.ccp(
				btnPiramide.getPosition().x-btnEstela.getContentSize().width*2 * scaleX, 0);
		CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height * scaleY);
		btnE = CGRect.make(btnEPos, btnEstSize);
		btnEstela.setScaleX(scaleX);
        btnEstela.setScaleY(scaleY);
		this.addChild(btnEstela);
		
		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x- btnHut.getContentSize().width*1.5f * scaleX,
				btnHut.getContentSize().height/2 * scaleY);
		CGPoint btnHPos = CGPoint.ccp(
				btnEstela.getPosition().x-btnHut.getContentSize().width*2 * scaleX, 0);
		CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height * scaleY);
		btnH = CGRect.make(btnHPos, btnHutSize);
		btnHut.setScaleX(scaleX);
        btnHut.setScaleY(scaleY);
		this.addChild(btnHut);
		
		// Full-width strip as tall as the buttons, starting at y 0; ccTouchesMoved tints a drop
		// red here and ccTouchesEnded refuses to place a tower in it.
		CGPoint oP = CGPoint.make(0, 0);
		CGSize oS = CGSize.make(displaySize.width,
				(btnHut.getContentSize().height*scaleY));
		options = CGRect.make(oP, oS);
        
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,0,true);
		this.setIsTouchEnabled(true);
		
		// The drag previews are created invisible and are not added to the layer until their
		// button is pressed. Each range preview uses scaleX on both axes, so the range circle
		// keeps its shape when the display's aspect ratio differs from 800x480.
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
		
        // Reads the settings saved by other screens. The defaults are both languages off, music
        // and sound on, no difficulty and survival off.
        SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
        english = shared.getBoolean("english", false);
        spanish = shared.getBoolean("spanish", false);
        music = shared.getBoolean("music", true);
        sound = shared.getBoolean("sound", true);
        easy = shared.getBoolean("easy", false);
        normal = shared.getBoolean("normal", false);
        hard = shared.getBoolean("hard", false);
        survival = shared.getBoolean("survival", false);
        
		waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        
		// One of the two language flags must be set, because waveText is used on the lines right
		// after this.
		if(english)
			waveText = CCLabel.makeLabel("wave", "arial", 25);
		else if (spanish)
			waveText = CCLabel.makeLabel("horda", "arial", 25);
		
		waveLabel.setVisible(false);
		waveLabel.setString("1/12");
		waveLabel.setScaleX(scaleX);
        waveLabel.setScaleY(scaleY);
	        
		waveText.setVisible(false);
		waveText.setPosition(0 + waveLabel.getContentSize().width *scaleX,
	        		windowSize.height - 14 *scaleY);
		waveLabel.setPosition(waveText.getPosition().x + 
				waveLabel.getContentSize().width/1.5f*scaleX,
        		windowSize.height - 28*scaleY);
		waveText.setScaleX(scaleX);
        waveText.setScaleY(scaleY);
 
		
        addChild(waveText, 99999999);
        addChild(waveLabel, 99999999);
        
        Log.d("USERDATA", "gamelayer easy = " + easy);
        Log.d("USERDATA", "gamelayer normal = " + normal);
        Log.d("USERDATA", "gamelayer hard = " + hard);
        
        // Outside survival, exactly one difficulty flag is expected; with none set the HP fields
        // stay 0 and score keeps its field value of 230. Survival leaves bossHP at 0 and score at
        // 230.
        if(!survival) {
		    if (easy) {
		        ranHP = 46;
		        xanHP = 30;
		        xanRedHP = 40;
		        nubHP = 75;
		        gaRedHP = 62;
		        bossHP = 1200;
		        plusHP = 1.120f;
				score = 230;
		    } else if (normal) {
		        ranHP = 49;
		        xanHP = 33;
		        xanRedHP = 43;
		        nubHP = 78;
		        gaRedHP = 65;
		        bossHP = 1400;
		        plusHP = 1.125f;
				score = 280;
		    } else if (hard) {
		        ranHP = 52;
		        xanHP = 30;
		        xanRedHP = 46;
		        nubHP = 81;
		        gaRedHP = 68;
		        bossHP = 1600;
		        plusHP = 1.140f;
				score = 330;
		    }
        } else if (survival) {
        	ranHP = 38;
	        xanRedHP = 33;
	        xanHP = 36;
	        nubHP = 62;
	        gaRedHP = 48;
	        plusHP = 1.150f;
        }
        
        // Refreshes the label now that difficulty has set the starting score.
        scoreLabel.setString(score + "");
        
        Context act = CCDirector.sharedDirector().getActivity();
        
        // The vibrator marks each leaked enemy in spriteMoveFinished, the preloaded effect plays
        // on tower placement, and the level music loops while music is on.
        vibe = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
        SoundEngine.sharedEngine().preloadEffect(act, R.raw.pew_pew_lei);
        if(music)
        	SoundEngine.sharedEngine().playSound(act, R.raw.levels, true);
        
        
	}

	/** Returns a CCScene that contains this layer as the only child. */
	public static CCScene scene() {

		CCScene scene = CCScene.node();
		// Tag 6 marks this level's scene.
		scene.setTag(6);

		GameLayer6 layer = new GameLayer6(ccColor4B.ccc4(255,255,255,255));
		
		scene.addChild(layer);
		
		// Recomputes the static scale factors from the same display size the constructor used.
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		scaleX = winSize.width/screenX;
		scaleY = winSize.height/screenY;

		return scene;
	}

	/**
	 * Called once a second while a countdown runs. Each tick empties the freeze, poison and
	 * projectile-pair lists, hides the wave label and shows waitTime - timer. On the tenth tick it
	 * bumps survivalWave, scales enemy HP from the second wave on, schedules gameLogic every
	 * second, hides the countdown and unschedules itself. Example: on normal, xanHP 33 times
	 * plusHP 1.125 gives 37.125, stored as 37 for the second wave.
	 */
	public void timer(float dt){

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

		if(timer == 10){
			survivalWave++; //Hace que la wave cuente

		if(gameStarted){ //Si el juego comenzo, aumenta la salud, si no no la aumenta (no ha comenzado aun el juego)
		xanHP = (int)(xanHP * plusHP);
		xanRedHP = (int)(xanRedHP * plusHP);
		gaRedHP = (int)(gaRedHP * plusHP);
		nubHP = (int)(nubHP * plusHP);
		ranHP = (int)(ranHP * plusHP);
		}
		
		gameStarted = true;
		
		// gameLogic then spawns one enemy per second until one of the kill or leak paths sees a
		// multiple of 20 defeated and switches back to timer.
		schedule("gameLogic",1f);
		waitTime = 10;
		
		timeNextWave.setString("" + waitTime);
		
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);
		unschedule("timer");
		
		}
	}
		
	/**
	 * Confirm-exit path from the pause menu. It removes the pause overlay and resumes the
	 * director, because backMenu only builds its overlay when the director is not paused; backMenu
	 * then pauses it again.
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
	 * Leaves the level: clears the exit flag, resumes the director so the scene change can run,
	 * swaps the level music for the menu loop when music is on, clears the survival flag if set
	 * and pops the scene with a 0.15-second transition. The back branch makes the same preference
	 * write and resume before the shared steps.
	 */
	public void exit(Object sender){
		
		if(back){ //Si retrocede la pantalla de salir, seteamos su valor a su estado por defecto
		
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			
			CCDirector.sharedDirector().resume();
			// exiting stops update from pausing the director again while the scene leaves.
			exiting = true;
			back = false;
		}
		
		exiting = true;	
		
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		
		CCDirector.sharedDirector().resume();
		
		try{
    	Context context = CCDirector.sharedDirector().getActivity();
		
        if(music){
        	SoundEngine.sharedEngine().realesSound(R.raw.levels);
			SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
        	}
        
        //Para cuando el jugador retrocede del mapa de sobrevivencia y no acaba la partida, setea el valor booleano al original
        if(survival){
		editor.putBoolean("survival", false);
		editor.commit();
		} 
        
		CCDirector.sharedDirector().popSceneWithTransition(0.15f);

        } catch(ArrayIndexOutOfBoundsException e){
        	
        	e.printStackTrace();
        }
}

/**
 * Replaces the running scene with a new GameLayer6 scene, so every list, tower and counter starts
 * over. The exit flag is cleared first so the new layer's update does not reopen the pause menu.
 */
public void restartLevel(Object sender){
	paused = false;
	
	SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putBoolean("exit", false);
	editor.commit();
	
	CCDirector.sharedDirector().resume();
	CCDirector.sharedDirector().replaceScene(GameLayer6.scene());
	}

/**
 * Moves on to GameLayer7 with a 0.2-second slide. completedMenu has already stored the flag that
 * unlocks that level.
 */
public void nextLevel(Object sender){

	SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putBoolean("exit", false);
	editor.commit();
	
	CCScene scene3 = GameLayer7.scene();
	CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f, scene3));
}

/**
 * Skip button handler; it starts the next wave right away. It makes the same survivalWave bump and
 * HP scaling as the tenth timer tick, then schedules gameLogic only when timer has not reached 10,
 * since at 10 timer() has already scheduled it.
 */
public void timerSkip(Object sender){

	Log.d("TAG","timerSkip");
	
	survivalWave++; //Hace que la wave cuente
	
	if(gameStarted){ //Si el juego comenzo, aumenta la salud, si no no la aumenta (no ha comenzado aun el juego)
	xanHP = (int)(xanHP * plusHP);
	xanRedHP = (int)(xanRedHP * plusHP);
	gaRedHP = (int)(gaRedHP * plusHP);
	nubHP = (int)(nubHP * plusHP);
	ranHP = (int)(ranHP * plusHP);
	}
	
	gameStarted = true;
	
	//Si ya paso el tiempo y se ocupa la siguiente oleada antes de que el timer llegue a 10, si no, se queda en 10 y luego se desprograma
	unschedule("timer");
	
	if(timer != 10){
	schedule("gameLogic",1f);

	}
	
	// Resets the countdown display for the next wave and hides it while the wave runs.
	waitTime = 10;
	timeNextWave.setString("" + waitTime);
	timeNextWave.setVisible(false);
	timerMenu.setVisible(false);
}

	/**
	 * Builds the exit-confirmation overlay: a dimming layer, the panel for the current language
	 * and two buttons, where the check button calls exit and the other calls doubleSpeed, which
	 * closes the overlay and resumes. The speed and skip buttons are disabled first so they cannot
	 * be tapped under the overlay. Nothing is built when the director is already paused, so
	 * overlays do not stack.
	 */
	public void backMenu(){

		paused = CCDirector.sharedDirector().getIsPaused();
		btnSpeed.setIsEnabled(false);
		
    	timerBtn.setIsEnabled(false);
    	
		if(!paused){
    		CCColorLayer screen = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
    		screen.setOpacity(100);
    		// Dimming layer at z 1000000000 with colorTag, the panel above it with pauseTag and
    		// the buttons above that with menuTag, so doubleSpeed and exitSure can remove all
    		// three by tag.
    		addChild(screen, 1000000000, colorTag);
    		
    		if(english){
    			CCSprite pause = CCSprite.sprite("aus.png");
    			pause.setPosition(windowSize.width/2, windowSize.height/2);
        	    pause.setScaleX(scaleX);
        	    pause.setScaleY(scaleY);	
        	    addChild(pause, 1000000001, pauseTag);
    		} else if(spanish){
    			CCSprite pause = CCSprite.sprite("seguro.png");
    			pause.setPosition(windowSize.width/2, windowSize.height/2);
        	    pause.setScaleX(scaleX);
        	    pause.setScaleY(scaleY);
        	    addChild(pause, 1000000001, pauseTag);
    		}
    		
        CCSprite playNormalTexture = CCSprite.sprite("btnexitpause.png");
        CCSprite playSelectedTexture = CCSprite.sprite("check.png");
        
        CCMenuItemSprite btn3 = CCMenuItemSprite.item(playNormalTexture, playNormalTexture, this, "doubleSpeed");
        CCMenuItemSprite btn4 = CCMenuItemSprite.item(playSelectedTexture, playSelectedTexture, this, "exit");
        
        btn3.setScaleX(scaleX);
    	btn3.setScaleY(scaleY);
    	btn4.setScaleX(scaleX);
    	btn4.setScaleY(scaleY);
        
        CCMenu menu = CCMenu.menu(btn4, btn3);
        menu.alignItemsHorizontally(35f*scaleX);
        menu.setPosition(windowSize.width/2, ((windowSize.height/2) - ((btn4.getContentSize().height/2.5f) * scaleY)));
        addChild(menu, 1000000002, menuTag);
		paused = true;
        CCDirector.sharedDirector().pause();
    	
		}
	}

	/**
	 * Switches music between paused and resumed and saves the new choice under the music key, so
	 * the pause menu and later levels start from it.
	 */
	public void toggleSound(Object sender){

		if(!music){
    		SoundEngine.sharedEngine().resumeSound();
    		music = true;
    		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putBoolean("music", music);
    		editor.commit();
    		
    		
		} else{
			SoundEngine.sharedEngine().pauseSound();
    		music = false;
    		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putBoolean("music", music);
    		editor.commit();
		}
	}
	
	/**
	 * Pause button handler. The speed and skip buttons are disabled here and re-enabled by
	 * doubleSpeed on resume.
	 */
	public void pause(Object sender){
		pauseMenu();
		btnSpeed.setIsEnabled(false);
		
    	timerBtn.setIsEnabled(false);
		
	}
	
	/**
	 * Builds the pause overlay unless the director is already paused: a dimming layer, the panel
	 * for the current language and four buttons, namely resume (doubleSpeed), restart, a sound
	 * toggle and exit (exitSure). update also calls it when the exit flag is set in preferences.
	 */
	public void pauseMenu(){
		
		paused = CCDirector.sharedDirector().getIsPaused();
		
		if(!paused){
    	
		CCColorLayer screen = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		screen.setOpacity(100);
		addChild(screen, 1000000000, colorTag);
		
		if(english){
			CCSprite pause = CCSprite.sprite("menupause.png");
			pause.setPosition(windowSize.width/2, windowSize.height/2);
    	    pause.setScaleX(scaleX);
    	    pause.setScaleY(scaleY);	
    	    addChild(pause, 1000000001, pauseTag);
		} else if(spanish){
			CCSprite pause = CCSprite.sprite("pausa.png");
			pause.setPosition(windowSize.width/2, windowSize.height/2);
    	    pause.setScaleX(scaleX);
    	    pause.setScaleY(scaleY);
    	    addChild(pause, 1000000001, pauseTag);
		}
		
        CCSprite playNormalTexture = CCSprite.sprite("btnexitpause.png");
        CCSprite playSelectedTexture = CCSprite.sprite("btnplaypause.png");
        CCSprite restartNormalTexture = CCSprite.sprite("btnrestart.png");
        CCSprite soundNormalTexture = CCSprite.sprite("btnsound.png");
        CCSprite soundSelectedTexture = CCSprite.sprite("btnsoundoff.png");
        
        CCMenuItemSprite btn3 = CCMenuItemSprite.item(playNormalTexture, playNormalTexture, this, "exitSure");
        CCMenuItemSprite btn4 = CCMenuItemSprite.item(playSelectedTexture, playSelectedTexture, this, "doubleSpeed");
        CCMenuItemSprite btn5 = CCMenuItemSprite.item(restartNormalTexture, restartNormalTexture, this, "restartLevel");
        CCMenuItemSprite btn6 = CCMenuItemSprite.item(soundNormalTexture, soundNormalTexture, this, "toggleSound");
        CCMenuItemSprite btn7 = CCMenuItemSprite.item(soundSelectedTexture, soundSelectedTexture, this, "toggleSound");

        
        // The toggle shows its first item, so the order depends on music: btn6 comes first while
        // music is on and btn7 otherwise. clone copies the array, not the items in it.
        CCMenuItem[] btn8;
        
        if(music){
        	btn8 = new CCMenuItem[]{btn6, btn7};
        	btn8 = btn8.clone();
        } else{
        	btn8 = new CCMenuItem[]{btn7, btn6};
        	btn8 = btn8.clone();
        }
        
        CCMenuItemToggle toggle = CCMenuItemToggle.item(this, "toggleSound", btn8);
        
        btn3.setScaleX(scaleX);
    	btn3.setScaleY(scaleY);
    	btn4.setScaleX(scaleX);
    	btn4.setScaleY(scaleY);
    	btn5.setScaleX(scaleX);
    	btn5.setScaleY(scaleY);
    	toggle.setScaleX(scaleX);
    	toggle.setScaleY(scaleY);
    	
        // Left to right: resume, restart, sound and exit.
        CCMenu menu = CCMenu.menu(btn4, btn5, toggle, btn3);
        menu.alignItemsHorizontally(5f*scaleX);
        menu.setPosition(windowSize.width/2, (windowSize.height/2));
        
        addChild(menu, 1000000002, menuTag);
		paused = true;
        CCDirector.sharedDirector().pause();
    	
		}
	}
	
	/**
	 * Shared handler for the speed toggle and for the resume buttons on the overlays. It
	 * re-enables the speed and skip buttons and clears a pending exit flag. When paused it removes
	 * the overlay by tag, resumes and reapplies the current speed; otherwise it moves the speed on
	 * by one step. Example: at 2x (speedDbl set) a tap clears speedDbl, sets speedTrp and sets the
	 * time scale to 3.
	 */
	public void doubleSpeed(Object sender){
		
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
 		
    	 if(back){
    	SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		
		back = false;
    	 }
    	 
    	 // Resuming keeps the speed chosen before the pause instead of advancing it.
    	 if(paused){
    		 
    		removeChildByTag(menuTag, false);
    		removeChildByTag(colorTag, false);
    		removeChildByTag(pauseTag, false);
    		CCDirector.sharedDirector().resume();
    		paused = false;
    		
    		if(speedDbl){
    			CCScheduler.sharedScheduler().setTimeScale(2f);
    		}else if(speedTrp){
    			CCScheduler.sharedScheduler().setTimeScale(3f);
    		} else if(!speedDbl&&!speedTrp){
    			CCScheduler.sharedScheduler().setTimeScale(1f);
    		}
    		    		 
    	 } else if(speedDbl){
    		 speedDbl = false;
    		 speedTrp = true;
    		 
    		 CCScheduler.sharedScheduler().setTimeScale(3f);
    		 }
    	 else if(!speedDbl&&!speedTrp&&!paused){
    		 speedDbl = true;
    		 CCScheduler.sharedScheduler().setTimeScale(2f);
    		 } 
    	 else if(speedTrp){
    			speedTrp = false;

    			CCScheduler.sharedScheduler().setTimeScale(1f);
    		 }
	}
	
/**
 * Builds an animated sprite from a horizontal strip in sheet: frames 0 to cant-1, then back down
 * to 1, so the loop plays forward and back without repeating its end frames. Example: cant 8 gives
 * frames 0 to 7 and then 6 to 1, 14 frames at 0.15 s each, a 2.1-second cycle. The sheet is added
 * to this layer here; the returned sprite has no parent yet, and callers add it to the sheet.
 */
public CCSprite sheetMaker(float width, float height, CCSpriteSheet sheet, int tag, int cant){
		
		addChild(sheet);
		
		ArrayList<CCSpriteFrame> frameS3 = new ArrayList<CCSpriteFrame>();
 
        for (int i = 0; i < cant; i++) {
        	frameS3.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(width * i, 0, width, height), CGPoint.ccp(0, 0)));
        }
        
        for (int i = (cant-2); i > 0; i--) {
        	frameS3.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(width * i, 0, width, height), CGPoint.ccp(0, 0)));
        }
 
        CCAnimation animation2 = CCAnimation.animation("charging", 0.15f, frameS3);
 
        CCSprite hart = CCSprite.sprite(frameS3.get(0));
        
        CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(animation2, false));
        hart.runAction(walkAction);
        
        // Estela towers are identified only by this tag, in the shoot, damage, upgrade and sell
        // code.
        hart.setTag(tag);
        
		return hart;
	}
	
/**
 * Takes a touch in GL coordinates, charges the cost of the selected type, builds the tower sprite
 * on the nearest free tile and marks that tile taken. The caller scales the returned sprite, adds
 * it with its range to the layer and records it in the parallel tower lists. When no tile
 * qualifies it sets ocupado and returns the player field unchanged, which still holds the previous
 * tower or null.
 */
public CCSprite createTower(CGPoint location){
	
	// Picks the nearest free tile whose origin lies within 50*scaleX of the touch. mDist and tc
	// start at 999 as "none found", so tc stays out of range when no tile qualifies.
	for(int t = 0; t < tiles.size(); t++){
		float dist = CGPoint.ccpDistance(tiles.get(t).origin, location);

		if(dist < mDist && tileOccupied.get(t) == false){
			// Example at scale 1: a touch 30 points from free tile 40 and 45 points from free tile
			// 41 picks 40; a touch more than 50 points from every free tile picks none.
			if(dist <= 50f*scaleX){		
			mDist = dist;
			tc =  t;
			}
		}
	}
    
	
	// tc is still 999 here when the search found nothing, which is past the last index of 90, so
	// that case goes to ocupado.
	if(tc < tileOccupied.size()){
		
		if(tileOccupied.get(tc) == false){
		
	// piramide and hut form one if-else chain, while estela, templo and tower are separate ifs.
	// ccTouchesBegan leaves only one type flag set, so only one branch runs.
	if(piramide){
		// The prices are 75 for piramide, 60 for hut, 90 for estela, 135 for templo and 100 for
		// tower, the same amounts ccTouchesBegan and ccTouchesEnded check before placement.
		score = score - 75;
		scoreLabel.setString("" + score);
		
		CCDirector.sharedDirector().displaySize();
	    player = CCSprite.sprite("piramide1.png");
	    
		// The tag encodes type and level: the thousands digit is the type (1 piramide, 2 hut, 3
		// estela, 4 tower, 5 templo) and the last digit the level from 0 to 3. Upgrades add one,
		// and shooting, damage, prices and refunds all switch on it.
		player.setTag(1000);
	}
	
	else if(hut){
		score = score - 60;
		scoreLabel.setString("" + score);
		CCDirector.sharedDirector().displaySize();
	    player = CCSprite.sprite("hut1.png");
	    
		player.setTag(2000);
	}
    
	if(estela){
		score = score - 90;
		scoreLabel.setString("" + score);
		// Each estela gets its own sheet, which sheetMaker adds to the layer. ccTouchesEnded adds
		// the tower to estela1Sheet right after this call, so the field must still hold this sheet
		// at that point.
		estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");	
		player = sheetMaker(21, 42, estela1Sheet, 3000, 8);
	}
		
	if(templo){
		score = score - 135;
		scoreLabel.setString("" + score);
		
	    player = CCSprite.sprite("templo1.png");
	    
		player.setTag(5000);
	}
		
	if(tower){
		score = score - 100;
		scoreLabel.setString("" + score);
	    player = CCSprite.sprite("tower1.png");
	    
		player.setTag(4000);
	}
		
	// The tile is marked before returning, so a second drop on the same tile finds it taken.
	tileOccupied.set(tc, true);
	
	CGPoint towerPos = tiles.get(tc).origin;
	
	player.setPosition(tiles.get(tc).origin);

	 mDist = 999f;
     tc = 999;
		}
	}
	else ocupado = true;
	
	// Set on every call, so ccTouchesEnded resets the previews' tint after any drop.
	createDelete = true;
	
    return player;
	}


	/**
	 * Scheduled every 0.65 s once the first piramide is built. For each tower tagged 1000-1003 it
	 * fires at the first enemy in _targets order within range, measured from the range sprite's
	 * centre, which sits on the tower. Because _targets is in spawn order, this is the oldest
	 * enemy still alive. The projectile flies for a fixed 0.16 s to where that enemy is now and
	 * then calls shootMoveFinished.
	 */
	public void shootPiramide(float dt){
		
		int p = 0;
		CCSprite tower, tRange, target;
		
		while(p < _towers.size()){ //Para que disparen las torres a la vez, cuantas torres estan creadas en la pantalla
		tower = _towers.get(p);
		
		int towerTag = tower.getTag();
		
			if(towerTag <= 1003 && towerTag >= 1000){
			
		if(towerTag == 1000 || towerTag == 1001){
			projectile = CCSprite.sprite("grayball1.png");
		} else if(towerTag == 1002 || towerTag == 1003){
			projectile = CCSprite.sprite("grayball2.png");
		}
	
		tRange = _towerRanges.get(p);
		projectile.setTag(towerTag);
		
		// Example: a range image 200 pixels wide reaches 100 points at scale 1 and 160 at scale
		// 1.6.
		distance = (tRange.getContentSize().width/2) * scaleX;
		
		int t = 0;
		
		while(t < _targets.size()){ //Loop sobre los objetivos; dispara al primero que este dentro del rango de la torre
			target = _targets.get(t);
			
			float currDist = CGPoint.ccpDistance(tRange.getPosition(), target.getPosition());
			
			if(currDist <= distance){
				
				CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y); 
				projectile.setPosition(pos);
				projectile.setVisible(false);
				
				// 480/3000 gives a flight time of 0.16 s whatever the distance, so every shot
				// lands after the same delay.
				float velocity = 480/1;
				float realMoveDuration = velocity/3000;
				
				CGPoint realDest = target.getPosition();
				
				projectile.setScaleX(scaleX);
				projectile.setScaleY(scaleY);
				
				// The projectile and its target are appended together, keeping the two lists at
				// the same index for shootMoveFinished.
				_projectiles.add(projectile);

				shootTarget.add(target);
				
				addChild(projectile);
				
				projectile.setVisible(true);
				
				// The move goes to a snapshot of the enemy's position, and the hit is applied to
				// that enemy on arrival even if it has moved on since.
				projectile.runAction(CCSequence.actions(CCMoveTo.action(realMoveDuration, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
				
				// One shot per tower per tick.
				break;
			}
			
			t++;	
		}
			}
		p++;
		}

	}
/**
 * Same firing pattern as shootPiramide for hut towers tagged 2000-2003, scheduled every 0.39 s,
 * with yellow projectiles.
 */
public void shootHut(float dt){

int p = 0;
		
		while(p < _towers.size()){
		CCSprite tower = _towers.get(p);
		
		int towerTag = tower.getTag();

			if(towerTag >= 2000 && towerTag <= 2003){
	
		if(towerTag == 2000 || towerTag == 2001){
			projectile = CCSprite.sprite("yellowball1.png");
		} else if(towerTag == 2002 || towerTag == 2003){
			projectile = CCSprite.sprite("yellowball2.png");
		}
		
	
		CCSprite tRange = _towerRanges.get(p);
		projectile.setTag(towerTag);
		
		distance = (tRange.getContentSize().width/2) * scaleX;
		
		int t = 0;
		
		while(t < _targets.size()){
			CCSprite target = _targets.get(t);
			
			float currDist = CGPoint.ccpDistance(tRange.getPosition(), target.getPosition());
			
			if(currDist <= distance){
				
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
				projectile.runAction(CCSequence.actions(CCMoveTo.action(realMoveDuration, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
				
				break;
			}
			
			t++;
			
		}
		}	
		p++;
		}
	}

	/**
	 * Firing pass for estela towers tagged 3000-3003, scheduled every 0.55 s; a hit freezes rather
	 * than damages. boolDelayed only becomes true at spriteDelayer's next pass after a hit, so for
	 * up to a second a freshly frozen enemy can still draw more estela shots.
	 */
	public void shootEstela(float dt){
		for (int p=0; p<_towers.size(); p++){
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if(towerTag == 3000 || towerTag == 3001){
				projectile = CCSprite.sprite("blueball1.png");
			} else if (towerTag == 3002 || towerTag == 3003) {
				projectile = CCSprite.sprite("blueball2.png");
			}
			if (towerTag >= 3000 && towerTag <= 3003){
				projectile.setTag(towerTag);
				distance = towerRange.getContentSize().width/2 * scaleX;
				for (int t=0; t<_targets.size(); t++){
					CCSprite target = _targets.get(t);
					// frozen targets are skipped by this tower
					boolean freezed = boolDelayed.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
					if(currDist <= distance && freezed == false){
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(pos);
						
						projectile.setVisible(false);
						float velocity = 480/1;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);						
						addChild(projectile);
						projectile.setVisible(true);
						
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
	 * Firing pass for towers tagged 4000-4003, scheduled every 0.78 s; lowerHealth gives these
	 * hits a chance to poison the target.
	 */
	public void shootTorre(float dt){
		for (int p=0; p<_towers.size(); p++){
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag >= 4000 && towerTag <= 4003){
				if(towerTag == 4000 || towerTag == 4001){
					projectile = CCSprite.sprite("redball1.png");
				} else if (towerTag == 4002 || towerTag == 4003) {
					projectile = CCSprite.sprite("redball2.png");
				}
				projectile.setTag(towerTag);
				distance = towerRange.getContentSize().width/2 * scaleX;
				for (int t=0; t<_targets.size(); t++){
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
					if(currDist <= distance){
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(pos);
						
						projectile.setVisible(false);
						float velocity = 480/1;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);						
						addChild(projectile);
						projectile.setVisible(true);
						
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
	 * Firing pass for templo towers tagged 5000-5003, scheduled every 1.04 s; on arrival
	 * shootMoveFinished plays an explosion and lowerHealth damages nearby enemies too.
	 */
	public void shootTemplo(float dt){
		for (int p=0; p<_towers.size(); p++){
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag >= 5000 && towerTag <= 5003){
				if(towerTag == 5000 || towerTag == 5001){
					projectile = CCSprite.sprite("temploball1.png");
				} else if (towerTag == 5002 || towerTag == 5003) {
					projectile = CCSprite.sprite("temploball2.png");
				}
				projectile.setTag(towerTag);
				distance = towerRange.getContentSize().width/2 * scaleX;
				for (int t=0; t<_targets.size(); t++){
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
					if(currDist <= distance){
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(pos);
						
						projectile.setVisible(false);
						float velocity = 480/1;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);						
						addChild(projectile);
						projectile.setVisible(true);
						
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
	 * Each call spawns one enemy, so a 20-enemy wave takes at least 20 seconds at 1x speed.
	 */
	public void gameLogic(float dt){
		synchronized (this) {
			addTarget();
		}
	}
	
	protected void addTarget(){	
		if (!survival){
			waves();
		} else if(survival){
			survival();
		}
	}
	
	/**
	 * Picks a kind from floor(random*30), a value from 0 to 29: 0-12 gives xanekeRojo (13 in 30),
	 * 13-20 rana (8 in 30), 21-26 gAguilaRojo (6 in 30) and 27-29 nubesita (3 in 30), all at bar
	 * scale 1. The label shows survivalWave as the wave number.
	 */
	public void survival(){
		int random = (int)Math.floor(Math.random()*30);
		if (random  <= 12){
			xanekeRojo(1);
		} else if (random <= 20 && random > 12) {
			rana(1);
		} else if (random > 20 && random <= 26) {
			gAguilaRojo(1);
		} else {
			nubesita(1);
		}
		waveLabel.setVisible(true);
		waveText.setVisible(true);
		waveLabel.setString(survivalWave+"");		
	}
	
	/**
	 * Spawns by waveEnemy band and the matching flag from update: wave N spawns while waveEnemy is
	 * in [20(N-1), 20N) and defeated is in the same band. Once all 20 of a wave have spawned, no
	 * branch matches and nothing spawns until the kills catch up. Waves 4 and 6 spawn only
	 * gAguilaRojo, and wave 12 spawns a single boss, since its band is 220 to 221.
	 */
	public void waves(){
		// wave1 keeps the 1/12 text set in the constructor.
		if (waveEnemy < 20 && wave1){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			wave1();
		} else if (waveEnemy >= 20 && waveEnemy < 40 && wave2){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/12");
			wave2();
		} else if (waveEnemy >= 40 && waveEnemy < 60 && wave3){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("3/12");
			wave3();
		} else if (waveEnemy >= 60 && waveEnemy < 80 && wave4){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("4/12");
			gAguilaRojo(1.1f);
		} else if (waveEnemy >= 80 && waveEnemy < 100 && wave5){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("5/12");
			wave5();
		} else if (waveEnemy >= 100 && waveEnemy < 120 && wave6){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/12");
			gAguilaRojo(1.3f);
		} else if (waveEnemy >= 120 && waveEnemy < 140 && wave7){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("7/12");
			wave7();
		} else if (waveEnemy >= 140 && waveEnemy < 160 && wave8){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("8/12");
			wave8();
		} else if (waveEnemy >= 160 && waveEnemy < 180 && wave9){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("9/12");
			wave9();
		} else if (waveEnemy >= 180 && waveEnemy < 200 && wave10){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("10/12");
			wave10();
		} else if (waveEnemy >= 200 && waveEnemy < 220 && wave11){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("11/12");
			wave11();
		} else if (waveEnemy >= 220 && waveEnemy < 221 && wave12){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("12/12");
			nubesota(2);
		}
	}
	
	// adds the health bar and the hidden poison/freeze markers for a new enemy
	public void registerEnemy(CCSprite target, float scale){
		CCSprite borderHp = CCSprite.sprite("borderhp.png");
		CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
		healthBar.setType(2);
		healthBar.setPercentage(100f);
		CGPoint hPos = target.getPosition();
		healthBar.setPosition(hPos);
		healthBar.setScaleX(scaleX*scale);
		healthBar.setScaleY(scaleY);
		borderHp.setPosition(hPos);
		borderHp.setScaleX(scaleX*scale);
		borderHp.setScaleY(scaleY);
		// orderOut is the same z the caller gave the enemy's sheet, so the bar and icons draw at
		// the enemy's depth before the decrement below.
		addChild(borderHp, orderOut);
		addChild(healthBar, orderOut);
		healthBars.add(healthBar);
		borderBars.add(borderHp);
		
		CCSprite poison = CCSprite.sprite("pois.png");
		poison.setScaleX(scaleX);
		poison.setScaleY(scaleY);
		poison.setVisible(false);
		poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height * scaleY);
		addChild(poison, orderOut);
		poisonStatus.add(poison);
		
		CCSprite freeze = CCSprite.sprite("cong.png");
		freeze.setScaleX(scaleX);
		freeze.setScaleY(scaleY);
		freeze.setVisible(false);
		freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height * scaleY);
		addChild(freeze, orderOut);
		freezeStatus.add(freeze);
		orderOut--;
		// waveEnemy counts spawns, which waves() uses to stop each wave after 20.
		waveEnemy++;
	}
	
	/**
	 * Spawns an enemy tagged 101 with xanRedHP. Every list append happens once, in order:
	 * boolDelayed and boolPoisoned, wActions, _targetsSheets, _targets, targetHP, speeds in
	 * initializeStep and the bars in registerEnemy, so the new enemy has the same index in all of
	 * them. Each call creates a new sheet; the frames list is built from the first sheet's texture
	 * and reused.
	 */
	public void xanekeRojo(float scale){
		xanRojo = CCSpriteSheet.spriteSheet("chanered.png");
		addChild(xanRojo, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;

		if (!f2filled){
			// Frames 0-5 and then 5-0 give 12 frames at 0.0455 s, a cycle of about 0.55 s. x*37.66
			// steps across a strip about 226 pixels wide.
			for (int x = 0; x < 6; x++){
				frames2.add(CCSpriteFrame.frame(
						xanRojo.getTexture(),
						CGRect.make(
								x * 37.66f,
								0f,
								37.66f,
								37f),
								CGPoint.ccp(0f,0f)));
			}
			for (int x = 5; x >= 0; x--){
				frames2.add(CCSpriteFrame.frame(
						xanRojo.getTexture(),
						CGRect.make(
								x * 37.66f,
								0f,
								37.66f,
								37f),
								CGPoint.ccp(0f,0f)));
			}
			f2filled = true;
		}	

		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);
		CCSprite target = CCSprite.sprite(frames2.get(0));		
		walkAction2 = CCRepeatForever.action(
				CCAnimate.action
				(move,
						false
						)
						);		
		wActions.add(walkAction2);
		target.runAction(walkAction2);

		// spawn just past the right edge of the screen, on the row of tile 88
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		CGPoint pos = CGPoint.ccp(
				width + target.getContentSize().width / 2 * scaleX, 
				tiles.get(88).origin.y
				);			
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		xanRojo.addChild(target);
		// Tag 101 picks frames2 in spriteDelayer, pays 6 points when killed and costs 1 life on a
		// leak.
		target.setTag(101);
		_targetsSheets.add(xanRojo);
		_targets.add(target);
		targetHP.add(xanRedHP);
		initializeStep(target);
		registerEnemy(target, scale);
	}

	/**
	 * Spawns an enemy tagged 116 with nubHP, animated from a 4-frame strip 47 pixels per frame
	 * played forward and back. A kill pays 12 points and a leak costs 1 life.
	 */
	public void nubesita(float scale){
		nuby = CCSpriteSheet.spriteSheet("nube.png");
		addChild(nuby, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;

		if (!f5filled){
			for (int x = 0; x < 4; x++){
				frames5.add(CCSpriteFrame.frame(
						nuby.getTexture(),
						CGRect.make(
								x * 47f,
								0f,
								47f,
								36f),
								CGPoint.ccp(0f,0f)));
			}
			for (int x = 3; x >= 0; x--){
				frames5.add(CCSpriteFrame.frame(
						nuby.getTexture(),
						CGRect.make(
								x * 47f,
								0f,
								47f,
								36f),
								CGPoint.ccp(0f,0f)));
			}
			f5filled = true;
		}	

		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames5);
		CCSprite target = CCSprite.sprite(frames5.get(0));		
		walkAction5 = CCRepeatForever.action(
				CCAnimate.action
				(move,
						false
						)
						);		
		wActions.add(walkAction5);
		target.runAction(walkAction5);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		CGPoint pos = CGPoint.ccp(
				width + target.getContentSize().width / 2 * scaleX, 
				tiles.get(88).origin.y
				);			
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		nuby.addChild(target);
		target.setTag(116);
		_targetsSheets.add(nuby);
		_targets.add(target);
		targetHP.add(nubHP);
		initializeStep(target);
		registerEnemy(target, scale);
	}

	/**
	 * Spawns an enemy tagged 117 with ranHP, animated from a 6-frame strip 48 pixels per frame. A
	 * kill pays 8 points and a leak costs 1 life.
	 */
	public void rana(float scale){
		ran = CCSpriteSheet.spriteSheet("ranav.png");
		addChild(ran, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;

		if (!f6filled){
			for (int x = 0; x < 6; x++){
				frames6.add(CCSpriteFrame.frame(
						ran.getTexture(),
						CGRect.make(
								x * 48f,
								0f,
								48f,
								30f),
								CGPoint.ccp(0f,0f)));
			}
			for (int x = 5; x >= 0; x--){
				frames6.add(CCSpriteFrame.frame(
						ran.getTexture(),
						CGRect.make(
								x * 48f,
								0f,
								48f,
								30f),
								CGPoint.ccp(0f,0f)));
			}
			f6filled = true;
		}	

		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames6);
		CCSprite target = CCSprite.sprite(frames6.get(0));		
		walkAction6 = CCRepeatForever.action(
				CCAnimate.action
				(move,
						false
						)
						);		
		wActions.add(walkAction6);
		target.runAction(walkAction6);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		CGPoint pos = CGPoint.ccp(
				width + target.getContentSize().width / 2 * scaleX, 
				tiles.get(88).origin.y
				);			
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		ran.addChild(target);
		target.setTag(117);
		_targetsSheets.add(ran);
		_targets.add(target);
		targetHP.add(ranHP);
		initializeStep(target);
		registerEnemy(target, scale);
	}

	/**
	 * Counter 1 to 8 spawns xanekeRojo and 9 onward rana, so a 20-enemy wave is 8 of the first and
	 * 12 of the second.
	 */
	public void wave1(){
		if (counter < 9){
			xanekeRojo((float) 1);
		} else {
			rana(1);
		}
		counter++;
	}

	/**
	 * 15 xanekeRojo and then 5 rana, with bars 1.1 times wider.
	 */
	public void wave2(){
		if (counter < 16){
			xanekeRojo((float) 1.1);
		} else {
			rana((float) 1.1);
		}
		counter++;
	}

	/**
	 * 10 xanekeRojo at bar scale 1.2, then 10 gAguilaRojo.
	 */
	public void wave3(){
		if (counter < 11){
			xanekeRojo((float) 1.2);
		} else {
			gAguilaRojo(1);
		}
		counter++;
	}
	
	/**
	 * 5 rana, then 15 gAguilaRojo, all at bar scale 1.2.
	 */
	public void wave5(){
		if (counter < 6){
			rana(1.2f);
		} else {
			gAguilaRojo(1.2f);
		}
		counter++;
	}
	
	/**
	 * 8 gAguilaRojo at bar scale 1.3, then 12 nubesita.
	 */
	public void wave7(){
		if (counter < 9){
			gAguilaRojo(1.3f);
		} else {
			nubesita(1);
		}
		counter++;
	}
	
	/**
	 * 15 gAguilaRojo at bar scale 1.4, then 5 nubesita at 1.1.
	 */
	public void wave8(){
		if (counter < 16){
			gAguilaRojo(1.4f);
		} else {
			nubesita(1.1f);
		}
		counter++;
	}
	
	/**
	 * 10 rana at bar scale 1.3, then 10 nubesita at 1.2.
	 */
	public void wave9(){
		if (counter < 11){
			rana(1.3f);
		} else {
			nubesita(1.2f);
		}
		counter++;
	}
	
	/**
	 * Counter 1 to 3 spawns rana, 4 to 8 gAguilaRojo and 9 onward nubesita: 3, 5 and 12 enemies.
	 */
	public void wave10(){
		if (counter < 4){
			rana(1.4f);
		} else if (counter < 9){
			gAguilaRojo(1.4f);
		} else {
			nubesita(1.3f);
		}
		counter++;
	}
	
	/**
	 * 5 gAguilaRojo at bar scale 1.5, then 15 nubesita at 1.4.
	 */
	public void wave11(){
		if (counter < 6){
			gAguilaRojo(1.5f);
		} else {
			nubesita(1.4f);
		}
		counter++;
	}
	
	/**
	 * Spawns the boss tagged 118 with bossHP. actualDuration 2 makes its first leg 6 s and each
	 * later leg 4 s. Its animation is 4 frames 62.3 pixels wide, played forward and back at 0.1 s
	 * per frame, a 0.8-second cycle. A leak costs 20 lives, and tag 118 has no entry in the reward
	 * tables, so its kill adds no score.
	 */
	public void nubesota(float scale){
		nubsota = CCSpriteSheet.spriteSheet("boss6.png");
		addChild(nubsota, orderOut);
		actualDuration = 2f;
		boolDelayed.add(false);
		boolPoisoned.add(false);
		if (!f3filled){
			for (int x = 0; x < 4; x++){
				frames3.add(CCSpriteFrame.frame(
						nubsota.getTexture(),
						CGRect.make(
								x * 62.3f,
								0f,
								62.3f,
								61f),
								CGPoint.ccp(0f,0f)));
			}
			for (int x = 3; x >= 0; x--){
				frames3.add(CCSpriteFrame.frame(
						nubsota.getTexture(),
						CGRect.make(
								x * 62.3f,
								0f,
								62.3f,
								61f),
								CGPoint.ccp(0f,0f)));
			}
			f3filled = true;
		}

		CCAnimation move = CCAnimation.animation("running", 0.1f, frames3);
		CCSprite target = CCSprite.sprite(frames3.get(0));
		walkAction3 = CCRepeatForever.action(
				CCAnimate.action
				(move,
						false
						)
						);
		wActions.add(walkAction3);
		target.runAction(walkAction3);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		CGPoint pos = CGPoint.ccp(
				width + target.getContentSize().width / 2 * scaleX, 
				tiles.get(88).origin.y
				);			
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		nubsota.addChild(target);
		target.setTag(118);
		_targetsSheets.add(nubsota);
		_targets.add(target);
		targetHP.add(bossHP);
		initializeStep(target);
		registerEnemy(target, scale);
	}

	/**
	 * Spawns an enemy tagged 112 with gaRedHP, animated from a 5-frame strip 28.5 pixels per
	 * frame. Unlike the other spawns it leaves actualDuration as the previous spawn set it, 1.3 or
	 * 2. A kill pays 12 points and a leak costs 1 life.
	 */
	public void gAguilaRojo(float scale) {

		//CREACION ROJO SPRITE
        gAR = CCSpriteSheet.spriteSheet("redw.png");
		addChild(gAR,orderOut);
		boolDelayed.add(false);
        boolPoisoned.add(false);
		//ANIMACION ROJO
		if (!f4filled) {
			for (int i = 0; i < 5; i++) {
				frames4.add(CCSpriteFrame.frame(gAR.getTexture(), CGRect.make(i * 28.5f, 0, 28.5f, 39), CGPoint.ccp(0, 0)));
			}
			for (int j = 4; j >= 0; j--) {
				frames4.add(CCSpriteFrame.frame(gAR.getTexture(), CGRect.make(j * 28.5f, 0, 28.5f, 39), CGPoint.ccp(0, 0)));
			}
			f4filled = true;
		}
		CCAnimation movingwalkRed = CCAnimation.animation("running", 0.0455f, frames4);
		final CCSprite _targetRed = CCSprite.sprite(frames4.get(0));

		walkAction4 = CCRepeatForever.action(CCAnimate.action(movingwalkRed, false));
        wActions.add(walkAction4);
		_targetRed.runAction(walkAction4);
		CGSize winSizeRV = CCDirector.sharedDirector().displaySize();
		float _targetRedWidth = winSizeRV.width;
		CGPoint _targetRedPosition = CGPoint.ccp(_targetRedWidth + (_targetRed.getContentSize().width / 2)*scaleX, tiles.get(88).origin.y);  ///// START
		_targetRed.setPosition(_targetRedPosition); _targetRed.setScaleX(scaleX); _targetRed.setScaleY(scaleY);
		gAR.addChild(_targetRed);
		_targetRed.setTag(112);
        _targetsSheets.add(gAR);
		_targets.add(_targetRed);
		targetHP.add(gaRedHP);
		initializeStep(_targetRed);
		registerEnemy(_targetRed, scale);
	}
	/**
	 * Starts the first path leg: a move to tile 74 (column 10, row 4) over 3*actualDuration
	 * seconds, then firstStep. The sequence is wrapped in a CCSpeed at factor 1 and appended to
	 * speeds, so a freeze can slow the enemy by changing the wrapper's speed. It must run right
	 * after the enemy is appended to _targets, since speeds uses the same index.
	 */
	public void initializeStep(CCSprite _targetRed) {
		actionMove = CCMoveTo.action(3f*actualDuration, tiles.get(74).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		speed = CCSpeed.action(actions_, 1.0f);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		_targetRed.runAction(speed);
	}
	/**
	 * Called by CCCallFuncN when a leg ends, with the enemy as sender. Each step method builds the
	 * next leg the same way: a move to the next waypoint over 2*actualDuration, chained to the
	 * next step, wrapped in a new CCSpeed that copies the old wrapper's factor and stored at the
	 * enemy's current index. This leg goes from tile 74 up two rows to tile 72.
	 */
	public void firstStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(72).origin);
		actionMoveDone = CCCallFuncN.action(this, "secondStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		// Carries the old factor over: 0.5 or 0.6 while frozen, otherwise 1.
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	/**
	 * Leg from tile 72 left two columns along row 2 to tile 58.
	 */
	public void secondStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(58).origin);
		actionMoveDone = CCCallFuncN.action(this, "thirdStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	/**
	 * Leg from tile 58 up to tile 56 in the top row.
	 */
	public void thirdStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(56).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	/**
	 * Leg from tile 56 left two columns along the top row to tile 42.
	 */
	public void forthStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(42).origin);
		actionMoveDone = CCCallFuncN.action(this, "fifthStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	/**
	 * Leg from tile 42 down two rows to tile 44.
	 */
	public void fifthStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(44).origin);
		actionMoveDone = CCCallFuncN.action(this, "sixthStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	/**
	 * Leg from tile 44 left two columns along row 2 to tile 30.
	 */
	public void sixthStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(30).origin);
		actionMoveDone = CCCallFuncN.action(this, "seventhStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	/**
	 * Leg from tile 30 down two rows to tile 32.
	 */
	public void seventhStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(32).origin);
		actionMoveDone = CCCallFuncN.action(this, "eightStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	/**
	 * Leg from tile 32 left two columns along row 4 to tile 18.
	 */
	public void eightStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(18).origin);
		actionMoveDone = CCCallFuncN.action(this, "ninthStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	/**
	 * Leg from tile 18 down to tile 20 in the bottom grid row.
	 */
	public void ninthStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(20).origin);
		actionMoveDone = CCCallFuncN.action(this, "tenthStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	/**
	 * Last leg, over 3*actualDuration: along row 6 to half the enemy's width past the left edge,
	 * then spriteMoveFinished.
	 */
	public void tenthStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(3f*actualDuration, CGPoint.ccp(-(_targetRed.getContentSize().width / 2)*scaleX, tiles.get(6).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	/**
	 * Runs when an enemy walks off the left edge. It removes the enemy's sheet, bars and icons,
	 * drops any freeze entry, removes the enemy from every parallel list at its index, vibrates
	 * for 50 ms and takes lives by tag. At 0 lives it saves the survival best, restarts and pushes
	 * the game-over scene. A leak counts toward defeated like a kill, so it also advances the wave
	 * countdown and can end the level.
	 */
	public void spriteMoveFinished(Object sender) {
		//LOGICA DE ELIMINACION DE OPONENTES
		final CCSprite sprite = (CCSprite) sender;
		// The index is taken before any removal. Every removal below uses it, and
		// _targets.remove(sprite) removes the entry at the same position.
		final int kindSpriteFinished = _targets.indexOf(sprite);
        CCSpriteSheet speis = _targetsSheets.get(kindSpriteFinished);
		speis.removeFromParentAndCleanup(true);
		removeChild(sprite, false);
		removeChild(healthBars.get(kindSpriteFinished), false);
        removeChild(borderBars.get(kindSpriteFinished), false);
        removeChild(poisonStatus.get(kindSpriteFinished), false);
        removeChild(freezeStatus.get(kindSpriteFinished), false);
		// The freeze entry and its tick count are removed as a pair so the two lists stay aligned.
		if(currentDelayed.contains(sprite)){
			int in = currentDelayed.indexOf(sprite);
			currentDelayed.remove(sprite);
			delayer.remove(in);
		}
		_targets.remove(sprite);
        _targetsSheets.remove(kindSpriteFinished);
		speeds.remove(kindSpriteFinished);
        boolDelayed.remove(kindSpriteFinished);
        boolPoisoned.remove(kindSpriteFinished);
        wActions.remove(kindSpriteFinished);
		healthBars.remove(kindSpriteFinished);
        borderBars.remove(kindSpriteFinished);
        poisonStatus.remove(kindSpriteFinished);
        freezeStatus.remove(kindSpriteFinished);        
		targetHP.remove(kindSpriteFinished);
        vibe.vibrate(50);
        // life lost depends on the kind of enemy that got through
        int tag = sprite.getTag();
        // Tags in this outer list cost 20, 2, 3 or 5 lives, and any other tag costs 1. Of the
        // kinds this level spawns only the boss, 118, is listed, so a regular enemy costs 1 life
        // and the boss 20.
        if(tag == 103 || tag == 106 || tag == 107 || tag == 108 || tag == 111 || tag == 114
            || tag == 115 || tag == 118 || tag == 121 || tag == 123 || tag == 124 || tag == 126
            || tag == 127 || tag == 128|| tag == 132 || tag ==133 || tag == 135){
            if(tag == 103 || tag == 106 || tag == 108 || tag == 111 || tag == 115 || tag == 118
            || tag == 121 || tag == 123|| tag == 127 || tag == 128
            || tag == 132 || tag ==135){
        tagLife -= 20;
        life -= 20;
            }else if(tag==107){
        	tagLife -= 2;
			life -= 2;
			}else if(tag == 114 || tag == 124 || tag == 133){
                				tagLife -= 3;
								life -= 3;

						}else  if(tag == 126) {
                tagLife -= 5;
								life -= 5;

			}
                    }else{
        tagLife--;
        life--;
			}

		healthLabel.setString(""+life);
        // On a survival loss the best is stored as survivalWave - 1, the number of waves before
        // the current one, and only when it beats the saved value.
        if (life <= 0) {
            if(survival) {
                SharedPreferences sharee = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
                int actualSurvKing = sharee.getInt("s6", 0);
                if (actualSurvKing < (survivalWave - 1)) {
                    SharedPreferences.Editor caballero = sharee.edit();
                    caballero.putInt("s6", (survivalWave - 1));
                    caballero.commit();
                }
                }
			healthLabel.setString("0");
			SoundEngine.sharedEngine().pauseSound();
			// restartLevel replaces the scene first, and then the game-over scene is pushed on top
			// of the fresh level.
			restartLevel(sender);
            CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
        }
		// Leaks count toward defeated, so the 20-kill boundaries below include them.
		defeated++;
		// OLAS CONTABLES
		if (!survival){
		// Each multiple of 20 up to 220 ends a wave: counter goes back to 1, spawning stops and
		// the ten-second countdown starts. At 221, which is 20 enemies in each of waves 1 to 11
		// plus the boss, completedMenu shows the results if lives remain.
		if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200 || defeated == 220) {
		timer = 0;
		counter = 1;
		unschedule("gameLogic");
		schedule("timer", 1);
		}
		if (defeated==221 && life > 0) {
		//if entro al ultimo creep player wins
            completedMenu();
        }
		} else if (survival==true){
            Log.d("GOLPE", "entro al survival antes de defeated%20");
            // Survival checks every multiple of 20, with no upper bound.
            if (defeated%20 == 0) {
            Log.d("GOLPE", "entro al defeated%20");
                timer = 0;
                unschedule("gameLogic");
                schedule("timer", 1);
            }

        }
	}

	/**
	 * Runs when a projectile reaches its snapshot destination. It finds the projectile's target
	 * through the _projectiles/shootTarget pair, applies damage through lowerHealth and collects
	 * dead enemies. Templo projectiles also play an explosion and check every enemy gathered in
	 * multiTargets; the others check only their own target. Each dead enemy gets a floating reward
	 * label, adds score by tag, counts toward defeated with the same wave rules as a leak, and is
	 * removed from every parallel list. Last, the projectile leaves the layer and both pair lists.
	 */
	public void shootMoveFinished(Object sender) {
		Log.d("DETECTED", "shoot finished");
		CCSprite projectile = (CCSprite)sender;
		projectile.setVisible(false);
		// The projectile's index in _projectiles is its target's index in shootTarget.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		int t = _targets.indexOf(target);
		// The target may already be gone, killed by an earlier projectile or leaked off the path.
		if (t == -1) {
			removeChild(projectile, false);
			shootTarget.remove(_projectiles.indexOf(projectile));
			_projectiles.remove(projectile);
			return;
		}
		lowerHealth(t, projectile);
		
		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
		// Sheets rather than sprites are collected, because each enemy has its own sheet and the
		// removal loop finds the enemy's index through _targetsSheets.
		ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList();
		// Projectiles tagged 5000-5004 hit every target collected in multiTargets
		if (projectile.getTag() <= 5004 && projectile.getTag() >= 5000) {
	  		// Each templo level has its own explosion strip: 5 frames 130.2 pixels wide at 0.0416
	  		// s each, about 0.21 s, after which removeExplosion clears it.
	  		if (projectile.getTag() == 5000) {
	  		Log.d("TAG","entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp1.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> explosion = new ArrayList();
				for (int i=0;i<5;i++) {
					explosion.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*i, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, explosion);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(explosion.get(0));
				CCSequence sequence = CCSequence.actions(animate,CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				// The explosion is centred half the target's height above the target's position.
				explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
	  		}
	  		else if (projectile.getTag() == 5001) {
	  			Log.d("TAG","entro al 5001");
	  			exp = CCSpriteSheet.spriteSheet("exp2.png");
	  			addChild(exp);
	  			ArrayList<CCSpriteFrame> explosion = new ArrayList();
	  			for (int i=0;i<5;i++) {
	  				explosion.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*i, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
	  			}
	  			CCAnimation move = CCAnimation.animation("exploding", 0.0416f, explosion);
	  			CCAnimate animate = CCAnimate.action(move);
	  			explos = CCSprite.sprite(explosion.get(0));
	  			CCSequence sequence = CCSequence.actions(animate,CCCallFuncN.action(this, "removeExplosion"));
	  			explos.runAction(sequence);
	  			explos.setScaleX(scaleX);
	  			explos.setScaleY(scaleY);
	  			exp.addChild(explos);
	  			explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
	  		}
	  		else if (projectile.getTag() == 5002) {
	  			Log.d("TAG","entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp3.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> explosion = new ArrayList();
				for (int i=0;i<5;i++) {
					explosion.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*i, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, explosion);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(explosion.get(0));
				CCSequence sequence = CCSequence.actions(animate,CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
	  		}
	  		else if (projectile.getTag() == 5003) {
	  			Log.d("TAG","entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp4.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> explosion = new ArrayList();
				for (int i=0;i<5;i++) {
					explosion.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*i, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, explosion);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(explosion.get(0));
				CCSequence sequence = CCSequence.actions(animate,CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
	  		}
						
			for (int i = 0; i < multiTargets.size(); i++) {
				Log.d("TAG","mTS   =   " + multiTargets.size());
				// Dead enemies are only collected in this loop and removed after it, so the
				// indexes looked up here stay valid.
				int multiT = _targets.indexOf(multiTargets.get(i));
				float hp = healthBars.get(multiT).getPercentage();
				Log.d("TAG","hp   =   " + hp);
				target = _targets.get(multiT);
				int tar = target.getTag();
				// A bar at 0 means dead: lowerHealth clamps hp at 0, which makes the new
				// percentage exactly 0.
				if (hp <= 0) {
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png",16, 24, '.');
            	// Reward per tag, shown on the floating label; the removal loop adds the same
            	// amounts to score. A tag with no entry shows 0 and adds nothing.
            	if (tar==100){plusScore.setString("3");}
            	else if (tar==101){plusScore.setString("6");} 
            	else if (tar==102){plusScore.setString("6");} 
            	else if (tar==104){plusScore.setString("9");} 
            	else if (tar==105){plusScore.setString("9");} 
            	else if (tar==107){plusScore.setString("18");} 
            	else if (tar==109){plusScore.setString("9");} 
            	else if (tar==110){plusScore.setString("12");} 
            	else if (tar==112){plusScore.setString("12");} 
            	else if (tar==113){plusScore.setString("12");} 
            	else if (tar==114){plusScore.setString("15");} 
            	else if (tar==116){plusScore.setString("12");} 
            	else if (tar==117){plusScore.setString("8");} 
            	else if (tar==119){plusScore.setString("15");} 
            	else if (tar==120){plusScore.setString("15");} 
            	else if (tar==122){plusScore.setString("15");} 
            	else if (tar==124){plusScore.setString("18");} 
            	else if (tar==125){plusScore.setString("15");} 
            	else if (tar==126){plusScore.setString("24");} 
            	else if (tar==129){plusScore.setString("24");} 
            	else if (tar==130){plusScore.setString("24");} 
            	else if (tar==131){plusScore.setString("28");} 
            	else if (tar==133){plusScore.setString("32");} 
            	else if (tar==134){plusScore.setString("28");}  
            	plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
            	
            	CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
            	cacaosito.setPosition(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, target.getPosition().y + cacaosito.getContentSize().height /2 * scaleY);
            	
            	// The label and cacao icon float 10 points up over 0.5 s, and their callbacks then
            	// remove them from the layer.
            	actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5,target.getPosition().y + 10));
				actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
				CCSequence cSequence = CCSequence.actions(actionMove, actionMoveDone);
				cSequence.setTag(-777777777);
				
				CCMoveTo cActionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX,target.getPosition().y + 10 + cacaosito.getContentSize().height /2 * scaleY));
				CCCallFuncN cActionMoveDone = CCCallFuncN.action(this, "removeCacaosito");
				CCSequence cactions = CCSequence.actions(cActionMove, cActionMoveDone);
				cactions.setTag(-777777777);
				
				plusScore.runAction(cSequence);
				cacaosito.runAction(cactions);
				plusScore.setScaleX(scaleX);
				plusScore.setScaleY(scaleY);
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				addChild(plusScore, 999999999);
				addChild(cacaosito, 999999999);
					targetsToDelete.add(_targetsSheets.get(multiT));
				}
			}
			// Cleared after use so the next blast starts empty.
			multiTargets.clear();
        }
        else {
 	       // Non-templo hits only check their own target.
 	       float hp = healthBars.get(t).getPercentage();
 	       int tar = target.getTag();
            if (hp <= 0) {
            	CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png",16, 24, '.');
            	if (tar==100){plusScore.setString("3");}
            	else if (tar==101){plusScore.setString("6");} 
            	else if (tar==102){plusScore.setString("6");} 
            	else if (tar==104){plusScore.setString("9");} 
            	else if (tar==105){plusScore.setString("9");} 
            	else if (tar==107){plusScore.setString("18");} 
            	else if (tar==109){plusScore.setString("9");} 
            	else if (tar==110){plusScore.setString("12");} 
            	else if (tar==112){plusScore.setString("12");} 
            	else if (tar==113){plusScore.setString("12");} 
            	else if (tar==114){plusScore.setString("15");} 
            	else if (tar==116){plusScore.setString("12");} 
            	else if (tar==117){plusScore.setString("8");} 
            	else if (tar==119){plusScore.setString("15");} 
            	else if (tar==120){plusScore.setString("15");} 
            	else if (tar==122){plusScore.setString("15");} 
            	else if (tar==124){plusScore.setString("18");} 
            	else if (tar==125){plusScore.setString("15");} 
            	else if (tar==126){plusScore.setString("24");} 
            	else if (tar==129){plusScore.setString("24");} 
            	else if (tar==130){plusScore.setString("24");} 
            	else if (tar==131){plusScore.setString("28");} 
            	else if (tar==133){plusScore.setString("32");} 
            	else if (tar==134){plusScore.setString("28");}  
            	plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
            	
            	CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
            	cacaosito.setPosition(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, target.getPosition().y + cacaosito.getContentSize().height /2 * scaleY);
            	
            	actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5,target.getPosition().y + 10));
				actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
				CCSequence cSequence = CCSequence.actions(actionMove, actionMoveDone);
				cSequence.setTag(-777777777);
				
				CCMoveTo cActionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX,target.getPosition().y + 10 + cacaosito.getContentSize().height /2 * scaleY));
				CCCallFuncN cActionMoveDone = CCCallFuncN.action(this, "removeCacaosito");
				CCSequence cactions = CCSequence.actions(cActionMove, cActionMoveDone);
				cactions.setTag(-777777777);
				
				plusScore.runAction(cSequence);
				cacaosito.runAction(cactions);
				plusScore.setScaleX(scaleX);
				plusScore.setScaleY(scaleY);
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				addChild(plusScore, 999999999);
				addChild(cacaosito, 999999999);
            	
            	targetsToDelete.add(_targetsSheets.get(t));
           }
        }
		// id is looked up again for each sheet because removals earlier in this loop shift later
		// indexes down.
		for (CCSpriteSheet target2d : targetsToDelete) {
			int id = _targetsSheets.indexOf(target2d);
			int tar = _targets.get(id).getTag();
			// Adds the same reward amounts as the label table above.
			if (tar==100){score += 3;}
        	else if (tar==101){score += 6;} 
        	else if (tar==102){score += 6;} 
        	else if (tar==104){score += 9;} 
        	else if (tar==105){score += 9;} 
        	else if (tar==107){score += 18;} 
        	else if (tar==109){score += 9;} 
        	else if (tar==110){score += 12;} 
        	else if (tar==112){score += 12;} 
        	else if (tar==113){score += 12;} 
        	else if (tar==114){score += 15;} 
        	else if (tar==116){score += 12;} 
        	else if (tar==117){score += 8;} 
        	else if (tar==119){score += 15;} 
        	else if (tar==120){score += 15;} 
        	else if (tar==122){score += 15;} 
        	else if (tar==124){score += 18;} 
        	else if (tar==125){score += 15;} 
        	else if (tar==126){score += 24;} 
        	else if (tar==129){score += 24;} 
        	else if (tar==130){score += 24;} 
        	else if (tar==131){score += 28;} 
        	else if (tar==133){score += 32;} 
        	else if (tar==134){score += 28;}  
			killed++;
			scoreLabel.setString(score + "");
			defeated++;
			if (!survival) {
				// The same 20-kill boundaries as in spriteMoveFinished. At 221 the results show
				// with no check on lives.
				if (defeated == 20) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 40) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 60) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 80) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 100) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 120) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 140) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 160) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 180) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 200) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 220) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}

				if (defeated == 221) {
					completedMenu();
				}
			
			}
			else if (survival) {
				Log.d("GOLPE", "entro al survival antes de defeated%20");
				if (defeated%20==0) {
					Log.d("GOLPE", "entro al defeated%20");
					
					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
					
				}
			}
			// Removes the sheet, enemy, bars and icons from the layer, then entry id from each
			// parallel list. indexOf(target2d) is evaluated before each removal, but it keeps
			// returning id because _targetsSheets itself is removed last.
			removeChild(target2d,false);
			removeChild((_targets.get(id)), false);
			removeChild(healthBars.get(id), false);
			removeChild(borderBars.get(id), false);
			removeChild(poisonStatus.get(id), true);
        	removeChild(freezeStatus.get(id), false);
        	// The freeze entry and its tick count leave together, keeping the two lists aligned.
        	CCSprite sprite = _targets.get(_targetsSheets.indexOf(target2d));
        	if (currentDelayed.contains(sprite)) {
        		int in = currentDelayed.indexOf(sprite);
        		currentDelayed.remove(sprite);
        		delayer.remove(in);
        	}
			_targets.remove(_targetsSheets.indexOf(target2d));
			
			speeds.remove(_targetsSheets.indexOf(target2d));
			
			boolDelayed.remove(_targetsSheets.indexOf(target2d));
			
			boolPoisoned.remove(_targetsSheets.indexOf(target2d));
			
			wActions.remove(_targetsSheets.indexOf(target2d));
			
			targetHP.remove(_targetsSheets.indexOf(target2d));
			
			healthBars.remove(_targetsSheets.indexOf(target2d));
			
			borderBars.remove(_targetsSheets.indexOf(target2d));
			
			poisonStatus.remove(_targetsSheets.indexOf(target2d));
			
			freezeStatus.remove(_targetsSheets.indexOf(target2d));
				
			_targetsSheets.remove(target2d);
		}
		 
		// The shootTarget entry is removed by index before the projectile leaves _projectiles, so
		// the index still points at the pair.
		removeChild(projectile, false);
		
		
		shootTarget.remove(_projectiles.indexOf(projectile));
		
		
		_projectiles.remove(projectile);
		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
	}
	/**
	 * Callback at the end of an explosion animation; it removes the explosion sprite and the
	 * one-use sheet made for it in shootMoveFinished.
	 */
	public void removeExplosion(Object sender) {
	    CCSprite explos = (CCSprite)sender;
	    CCSpriteSheet parent = (CCSpriteSheet)explos.getParent();
	    removeChild(explos, false);
	    removeChild(parent, false);
	  }
	
	
			
	/**
	 * Starts a touch: clears the five type flags and the popup and hides every tower range, then
	 * tests the five button rects. A press on an affordable button shows the grid unless paused,
	 * re-adds that type's preview pair to the layer and sets its flag for ccTouchesMoved and
	 * ccTouchesEnded.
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
		for (int d = 0; d < _towerRanges.size(); d++) {
			_towerRanges.get(d).setVisible(false);
		}
		
		 
		// Android y grows downward and cocos2d y grows upward, so y is flipped: on a 480-high
		// display a touch at y 450 becomes 30, inside the button bar.
		CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());
		CGSize eSize = CGSize.make(5,5);
		CGRect.make(tPoint, eSize);
		

		// The score checks here use the same amounts createTower charges, so a drag only starts
		// when the purchase can go through; ccTouchesEnded checks score again at the drop.
		if (CGRect.containsPoint(btnP, tPoint) && score >= 75) {
			if (!paused) {
				grid.setVisible(true);
			}
			try {
				removeMenu();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			try {
				// The preview is removed first in case an earlier drag left it attached, so
				// addChild does not add it twice; any error is printed and ignored.
				removeChild(dragRange.get(0), false);
				removeChild(dragSprite.get(0), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			addChild(dragRange.get(0));
			addChild(dragSprite.get(0));
			
			piramide = true;
		} else if (CGRect.containsPoint(btnH, tPoint) && score >= 60) 
		{
			if (!paused) {
				grid.setVisible(true);
			}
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
			if (!paused) {
				grid.setVisible(true);
			}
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
			if (!paused) {
				grid.setVisible(true);
			}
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
			if (!paused) {
				grid.setVisible(true);
			}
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
		
		// Hides the range left showing from the previous tap.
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

    /**
     * Opens the upgrade/sell popup on a tower: the popup image on the tower, an upgrade button
     * whose image name carries cost and a sell button whose name carries gain. At level 3, tags
     * ending in 3, the upgrade button is always disabled. menu is tagged with the tower's tag so
     * update can recompute cost and the button's state every frame. The buttons go above and below
     * the tower, or left and right near the grid edges.
     */
    public void showMenu(CCSprite tower) {
        upgradeMenu = CCSprite.sprite("upgrade.png");
        upgradeMenu.setScaleX(scaleX);
        upgradeMenu.setScaleY(scaleY);
        upgradeMenu.setPosition(tower.getPosition());
        addChild(upgradeMenu, 1000);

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

        if (tower.getTag() == 1003 || tower.getTag() == 2003 || tower.getTag() == 3003
                || tower.getTag() == 4003 || tower.getTag() == 5003) {

            // The image names are built from the amounts: a new piramide uses "xup45.png",
            // "upg115.png" and "upg115b.png", so an image must exist for each amount.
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

            if (score < cost)
                upg.setIsEnabled(false);

            menu = CCMenu.menu(upg);
        }

        CGSize winSize = CCDirector.sharedDirector().winSize();

        float xUpg = upgradeMenu.getPosition().x;
        float yUpg = upgradeMenu.getPosition().y;

        CGPoint locationUp = CGPoint.ccp(xUpg, yUpg + upgradeMenu.getContentSize().height / 2f * scaleY);
        CGPoint locationDown = CGPoint.ccp(xUpg, yUpg - upgradeMenu.getContentSize().height / 2f * scaleY);

        // Tile 6 is the bottom-left tile and tile 90 the bottom-right one (column 12, row 6), and
        // the top checks use 1.5 tower sizes from the window edge. In the bottom corners only the
        // lower button moves sideways and in the top corners only the upper one; along the bottom
        // or top edge both go sideways. Elsewhere the above-and-below defaults are kept.
        if (yUpg <= tiles.get(6).origin.y && xUpg <= tiles.get(6).origin.x) {
            locationDown = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);
        } else if (yUpg <= tiles.get(6).origin.y && xUpg >= tiles.get(90).origin.x) {
            locationDown = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);
        } else if (yUpg >= winSize.height - tower.getContentSize().height * 1.5 * scaleY && xUpg <= tower.getContentSize().width * 1.5 * scaleX) {
            locationUp = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);
        } else if (yUpg >= winSize.height - tower.getContentSize().height * 1.5 * scaleY && xUpg >= winSize.width - tower.getContentSize().width * 1.5 * scaleX) {
            locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);

        } else if (yUpg <= tiles.get(6).origin.y && xUpg > tiles.get(6).origin.x && xUpg < tiles.get(90).origin.x) {
            locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);
            locationDown = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);
        } else if (yUpg >= winSize.height - tower.getContentSize().height * 1.5 * scaleY && xUpg > tower.getContentSize().width * 1.5 * scaleX && xUpg < winSize.width - tower.getContentSize().width * 1.5 * scaleX) {
            locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);
            locationDown = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width / 2f * scaleX, yUpg);
        } else {
            locationUp = CGPoint.ccp(xUpg, yUpg + upgradeMenu.getContentSize().height / 2f * scaleY);
            locationDown = CGPoint.ccp(xUpg, yUpg - upgradeMenu.getContentSize().height / 2f * scaleY);
        }

        menu.setPosition(locationUp);
        menu2.setPosition(locationDown);

        // update reads this tag to recompute cost each frame.
        menu.setTag(tower.getTag());

        addChild(menu, 1001);
        addChild(menu2, 1001);

        upMenu = true;
    }

    /**
     * While a type flag is set and the game is not paused, moves that type's preview and range to
     * the finger at opacity 120 and 100. Both are tinted red when the finger is within
     * 43.085*scaleX of an occupied tile's origin or inside the bottom bar, and white otherwise.
     */
    @Override
    public boolean ccTouchesMoved(MotionEvent event) {

        if (!paused) {

            // convertToGL flips the y axis the same way ccTouchesBegan does by hand.
            CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

            moving = true;

            if (piramide) {

                try {
                    dPlayer = dragSprite.get(0);
                    dRange = dragRange.get(0);

                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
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

            if (tower || templo || hut || piramide || estela) {
                //Map to avoid building torres on each other
                int tileCount = 0;
                // The scan stops at the first red case. The white branch runs for each tile tested
                // before that, so the final tint is red only if some occupied tile is near or the
                // finger is in the bar.
                while (tileCount < tiles.size() && moving) {

                    if (CGPoint.ccpDistance(tiles.get(tileCount).origin, pos) <= 43.085 * scaleX && tileOccupied.get(tileCount)) {

                        try {
                            dPlayer.setColor(reddy);
                            dRange.setColor(reddy);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        break;
                    }

                    if (CGRect.containsPoint(options, pos)) {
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

                    tileCount++;
                }
            }
        }

        return super.ccTouchesMoved(event);
    }

    /**
     * Ends a touch. Unless paused, it hides the grid, previews and shown range, and then either
     * opens the popup for a tapped tower or, for a drop outside the bar with enough score, places
     * the chosen type. Placement calls createTower and, if a tile was found, plays the sound,
     * makes a hidden range sprite, records a 60x60 tap rect and appends to rectTowers, _towers and
     * _towerRanges together before scheduling the type's shoot method once. It returns true and
     * clears ocupado.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {

        boolean dentroBarra = false;

        if (!paused) {

            CGSize winSize = CCDirector.sharedDirector().displaySize();
            float winY = winSize.getHeight();

            CGPoint pO = CGPoint.ccp(event.getX(), winY - event.getY());
            if (CGRect.containsPoint(options, pO)) {
                dentroBarra = true;
            }

            grid.setVisible(false);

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

            if (rangeVisible) {
                try {
                    _towerRanges.get(currentR).setVisible(false);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                rangeVisible = false;
            }

            for (int r = 0; r < _towers.size(); r++) {
                CGRect s = rectTowers.get(r);
                boolean ocu = tileOccupied.get(r);

                CGPoint u = CGPoint.ccp(event.getX(), winY - event.getY());

                // A tower counts as tapped only when no type flag is set, so a drop onto a tower
                // is not treated as a tap.
                if (CGRect.containsPoint(s, u) && !estela && !templo && !tower && !hut && !piramide) {

                    rangeVisible = true;

                    try {
                        _towerRanges.get(r).setVisible(true);
                        _towerRanges.get(r).setScaleX(scaleX);
                        _towerRanges.get(r).setScaleY(scaleX);

                        // A tap while the popup is open only closes it; the next tap opens it for
                        // the tapped tower.
                        if (upMenu) {
                            try {
                                removeMenu();
                                upMenu = false;
                                return true;
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        temporaryRange = _towerRanges.get(r);
                        temporaryTower = _towers.get(r);

                        _towerRanges.get(r).setOpacity(100);

                        cR = r;
                        currentR = r;

                        showMenu(temporaryTower);

                        return true;

                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    return true;
                }
            }

            if (piramide && !dentroBarra && score >= 75) {

                // The previews are detached here and re-added on the next button press.
                dragRange.get(0).removeFromParentAndCleanup(false);

                dragSprite.get(0).removeFromParentAndCleanup(false);

                CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

                // When no tile matched, ocupado is now true and the block below is skipped.
                CCSprite tower = createTower(location);

                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (!ocupado) {

                    Context context = CCDirector.sharedDirector().getActivity();

                    if (sound) {
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    }

                    rangeSprite = CCSprite.sprite("rangopiramide1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);

                    CGSize sizeTower = CGSize.make(60, 60);

                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2f * scaleX, tower.getPosition().y - tower.getContentSize().height / 2f * scaleY);

                    CGRect rectTower = CGRect.make(rectPos, sizeTower);

                    rectTowers.add(rectTower);

                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);

                    addChild(tower);
                    addChild(rangeSprite);
                    // Starts the piramide firing schedule on the first piramide only; every later
                    // piramide is found by its tag in the same pass.
                    if (!p) {
                        schedule("shootPiramide", 0.65f);
                        p = true;
                    }
                }
            } else if (hut && !dentroBarra && score >= 60) {

                dragRange.get(1).removeFromParentAndCleanup(false);

                dragSprite.get(1).removeFromParentAndCleanup(false);

                CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

                CCSprite tower = createTower(location);

                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (!ocupado) {

                    Context context = CCDirector.sharedDirector().getActivity();

                    if (sound) {
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    }

                    rangeSprite = CCSprite.sprite("rangohut1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);

                    CGSize sizeTower = CGSize.make(60, 60);

                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2f * scaleX, tower.getPosition().y - tower.getContentSize().height / 2f * scaleY);

                    CGRect rectTower = CGRect.make(rectPos, sizeTower);

                    rectTowers.add(rectTower);

                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);

                    addChild(tower);
                    addChild(rangeSprite);

                    if (!h) {
                        schedule("shootHut", 0.39f);
                        h = true;
                    }
                }

            } else if (estela && !dentroBarra && score >= 90) {

                dragRange.get(2).removeFromParentAndCleanup(false);

                dragSprite.get(2).removeFromParentAndCleanup(false);

                CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

                CCSprite tower = createTower(location);

                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (!ocupado) {

                    Context context = CCDirector.sharedDirector().getActivity();

                    if (sound) {
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    }

                    rangeSprite = CCSprite.sprite("rangoestela1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);

                    CGSize sizeTower = CGSize.make(60, 60);

                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2f * scaleX, tower.getPosition().y - tower.getContentSize().height / 2f * scaleY);

                    CGRect rectTower = CGRect.make(rectPos, sizeTower);

                    rectTowers.add(rectTower);

                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);

                    try {
                        // The estela tower is added to the sheet that sheetMaker already put on
                        // the layer.
                        estela1Sheet.addChild(tower);
                        addChild(rangeSprite);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    if (!this.e) {
                        schedule("shootEstela", 0.55f);
                        this.e = true;
                    }
                }

            } else if (templo && !dentroBarra && score >= 135) {

                dragRange.get(3).removeFromParentAndCleanup(false);

                dragSprite.get(3).removeFromParentAndCleanup(false);

                CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

                CCSprite tower = createTower(location);

                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (!ocupado) {

                    Context context = CCDirector.sharedDirector().getActivity();

                    if (sound) {
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    }

                    rangeSprite = CCSprite.sprite("rangopiramide4.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);

                    CGSize sizeTower = CGSize.make(60, 60);

                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2f * scaleX, tower.getPosition().y - tower.getContentSize().height / 2f * scaleY);

                    CGRect rectTower = CGRect.make(rectPos, sizeTower);

                    rectTowers.add(rectTower);

                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);

                    addChild(tower);
                    addChild(rangeSprite);

                    if (!to) {
                        schedule("shootTemplo", 1.04f);
                        to = true;
                    }
                }

            } else if (tower && !dentroBarra && score >= 100) {

                dragRange.get(4).removeFromParentAndCleanup(false);

                dragSprite.get(4).removeFromParentAndCleanup(false);

                CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

                CCSprite tower = createTower(location);

                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (!ocupado) {

                    Context context = CCDirector.sharedDirector().getActivity();

                    if (sound) {
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    }

                    rangeSprite = CCSprite.sprite("rangotemplo4.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);

                    CGSize sizeTower = CGSize.make(60, 60);

                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2f * scaleX, tower.getPosition().y - tower.getContentSize().height / 2f * scaleY);

                    CGRect rectTower = CGRect.make(rectPos, sizeTower);

                    rectTowers.add(rectTower);

                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);

                    addChild(tower);
                    addChild(rangeSprite);

                    if (!t) {
                        schedule("shootTorre", 0.78f);
                        t = true;
                    }
                }
            }
        }

        // Cleared on every touch so one refused drop does not block the next.
        ocupado = false;

        return true;
    }

	/**
	 * Removes the popup pieces and hides the selected range. temporaryRange is null until a tower
	 * has been tapped; the NullPointerException that follows is printed and leaves upMenu
	 * unchanged.
	 */
	public void removeMenu() {
		try{
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
		upMenu = false;
		}catch(NullPointerException e){
			e.printStackTrace();
		}

	}

	/**
	 * Upgrades the tower whose popup is open. If score covers cost, it picks the next-level sprite
	 * and range by tag, places them where the old ones were, swaps them into the same index of
	 * _towers and _towerRanges, shows a floating cost label and deducts cost. Estela levels use
	 * animated sheets from sheetMaker; the other types use plain sprites tagged here. rectTowers
	 * keeps the old tap rect, since the position does not change.
	 */
	public void upgradeTower(Object sender) {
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
		// No level-3 cases are needed here, because showMenu and update keep the upgrade button
		// disabled at level 3.
		if(score>=cost){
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
		case 3000:
			sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");
			tower = sheetMaker(44.541f, 55, sheet, 3001, 8);
			range = CCSprite.sprite("rangoestela2.png");
			stl = true;
			break;
		case 3001:
			sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png");
			tower = sheetMaker(46, 58, sheet, 3002, 9);
			stl = true;
			range = CCSprite.sprite("rangoestela3.png");
			break;
		case 3002:
			sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
			tower = sheetMaker(30, 61, sheet, 3003, 7);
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

		default:
			break;
		}

		tower.setPosition(currentTower.getPosition());
		range.setPosition(currentRange.getPosition());
		range.setOpacity(100);
		range.setVisible(false);
		// For an estela tower the parent is its sheet, so this call removes the sheet with the old
		// animation; plain towers are removed by the next line.
		removeChild(currentTower.getParent(), false);
		removeChild(currentTower, false);
		removeChild(currentRange, false);
		
		if(stl){
			tower.setScaleX(GameLayer6.scaleX);
			tower.setScaleY(GameLayer6.scaleY);
			sheet.addChild(tower);
			
		}else{
			tower.setScaleX(GameLayer6.scaleX);
			tower.setScaleY(GameLayer6.scaleY);
			addChild(tower);
		}
		addChild(range);
		
		_towers.set(index, tower);
		_towerRanges.set(index, range);
		
	// The label floats up and is removed by removeScoreTag when its move ends.
	CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png", 16, 24, '.');
	minusScore.setString(""+cost);
	minusScore.setPosition(CGPoint.ccp(tower.getPosition().x-5, tower.getPosition().y));
	CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
	cacaosito.setPosition(CGPoint.ccp((tower.getPosition().x-5)+(minusScore.getContentSize().width*1.2f*GameLayer6.scaleX), tower.getPosition().y+((cacaosito.getContentSize().height/2)*GameLayer6.scaleY)));
	actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5, tower.getPosition().y+10));
	actionMoveDone =  CCCallFuncN.action(this, "removeScoreTag");
	CCSequence actions =  CCSequence.actions(actionMove, actionMoveDone);
	CCMoveTo actionMove2 = CCMoveTo.action(0.5f,CGPoint.ccp((tower.getPosition().x-5)+(minusScore.getContentSize().width*1.2f*GameLayer6.scaleX), tower.getPosition().y+10+((cacaosito.getContentSize().height/2)*GameLayer6.scaleY)));
	CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
	CCSequence actions2 = CCSequence.actions(actionMove2,actionMoveDone2);
	actions2.setTag(-777777777);
	minusScore.runAction(actions);
	cacaosito.runAction(actions2);
	minusScore.setScaleX(GameLayer6.scaleX);
	minusScore.setScaleY(GameLayer6.scaleY);
	cacaosito.setScaleX(GameLayer6.scaleX);
	cacaosito.setScaleY(GameLayer6.scaleY);
	addChild(cacaosito, 999999999);
	addChild(minusScore);
	score = score-cost;
	scoreLabel.setString("" + score);
	// cost stays 0 until update recomputes it from the next popup's tag.
	cost = 0;
	}
	}

	/**
	 * Sells the tower whose popup is open. It frees the tile whose rect contains the tower's
	 * position, refunds by tag using the same amounts showMenu shows as gain, and removes the
	 * sprite (for an estela, its sheet). It then deletes the tower from _towers, _towerRanges and
	 * rectTowers at the same index and counts the sale in selled.
	 */
	public void exitUpgrade(Object sender) {
		selled++;
		int index = _towers.indexOf(temporaryTower);
		CCSprite towerDelete = _towers.get(index);
		for (int t = 0; t < tiles.size(); t++) {
			CGRect tile = tiles.get(t);
			if (CGRect.containsPoint(tile, towerDelete.getPosition())) {
				tileOccupied.set(t, false);
				break;
			}
		}
		int tag = towerDelete.getTag();
		switch (tag) {
		case 1000:
			score = score + 45;
			scoreLabel.setString("" + score);
			break;
		case 1001:
			score = score + 105;
			scoreLabel.setString("" + score);
			break;
		case 1002:
			score = score + 205;
			scoreLabel.setString("" + score);
			break;
		case 1003:
			score = score + 345;
			scoreLabel.setString("" + score);
			break;
		case 2000:
			score = score + 30;
			scoreLabel.setString("" + score);
			break;
		case 2001:
			score = score + 90;
			scoreLabel.setString("" + score);
			break;
		case 2002:
			score = score + 190;
			scoreLabel.setString("" + score);
			break;
		case 2003:
			score = score + 330;
			scoreLabel.setString("" + score);
			break;
		case 3000:
			score = score + 50;
			scoreLabel.setString("" + score);
			break;
		case 3001:
			score = score + 140;
			scoreLabel.setString("" + score);
			break;
		case 3002:
			score = score + 290;
			scoreLabel.setString("" + score);
			break;
		case 3003:
			score = score + 390;
			scoreLabel.setString("" + score);
			break;
		case 4000:
			score = score + 60;
			scoreLabel.setString("" + score);
			break;
		case 4001:
			score = score + 150;
			scoreLabel.setString("" + score);
			break;
		case 4002:
			score = score + 300;
			scoreLabel.setString("" + score);
			break;
		case 4003:
			score = score + 400;
			scoreLabel.setString("" + score);
			break;
		case 5000:
			score = score + 65;
			scoreLabel.setString("" + score);
			break;
		case 5001:
			score = score + 200;
			scoreLabel.setString("" + score);
			break;
		case 5002:
			score = score + 390;
			scoreLabel.setString("" + score);
			break;
		case 5003:
			score = score + 630;
			scoreLabel.setString("" + score);
			break;

		default:
			break;
		}
		// Estela towers live inside their own sheet, so the sheet is removed with the tower.
		if (tag >= 3000 && tag <= 3004) {
			removeChild(towerDelete.getParent(), false);
		} else {
			removeChild(towerDelete, false);
		}
		_towers.remove(index);
		_towerRanges.remove(index);
		rectTowers.remove(index);	
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
	}

	/**
	 * Runs every frame. It stops survival spawning at the wave's quota, sets the wave flags from
	 * defeated, keeps the director paused while an overlay is up and opens the pause menu when the
	 * exit flag is set. It also recentres the countdown label, moves each enemy's bar, border and
	 * icons above it and, while the popup is open, recomputes cost and enables the upgrade button
	 * when it can be afforded.
	 */
	public void update(float dt) {
		if(survival){
			// Example: during survival wave 2 spawning stops when waveEnemy reaches 40, and the
			// next countdown starts when defeated reaches 40.
			if (waveEnemy==survivalWave*20) {
				unschedule("gameLogic");
			}
		}
		if (defeated < 20) {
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
		} else if (defeated >= 20 && defeated < 40) {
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

		} else if (defeated >= 40 && defeated < 60) {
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

		} else if (defeated >= 60 && defeated < 80) {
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

		} else if (defeated >= 80 && defeated < 100) {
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

		} else if (defeated >= 100 && defeated < 120) {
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

		} else if (defeated >= 120 && defeated < 140) {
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

		} else if (defeated >= 140 && defeated < 160) {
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

		} else if (defeated >= 160 && defeated < 180) {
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

		} else if (defeated >= 180 && defeated < 200) {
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

		} else if (defeated >= 200 && defeated < 220) {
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

		} else if (defeated >= 220 && defeated < 221) {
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

		}

		// Pausing again every frame keeps the game stopped while an overlay is up, unless the
		// layer is leaving through exit.
		if (paused ) {
			if(!back && !exiting){
			CCDirector.sharedDirector().pause();
			}
		}
		

		// While the exit flag is set, the first tick has passed and the level is not finished, the
		// pause menu opens and back records why. pauseMenu builds nothing once the director is
		// paused, so repeated frames do not stack overlays.
		Boolean ex = (CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0)).getBoolean("exit", false);
		if (ex && loaded && defeated != 221) {
			pauseMenu();
			back = true;
		}
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - (((timeNextWave.getContentSize().width/2)*GameLayer6.scaleX)), timerMenu.getPosition().y-(((timeNextWave.getContentSize().height/2)*GameLayer6.scaleY)));
		timeNextWave.setPosition(timePos);

		for (int p = 0; p < _targets.size(); p++) {
			CCProgressTimer healthBar = healthBars.get(p);
			CCSprite border = borderBars.get(p);
			CCSprite target = _targets.get(p);
			CCSprite poison = poisonStatus.get(p);
			CCSprite freeze = freezeStatus.get(p);
			// The bar sits half the enemy's height plus half its own height above the enemy's
			// centre. The poison icon goes above the right part of the border and the freeze icon
			// further left.
			healthBar
					.setPosition(target.getPosition().x, target.getPosition().y
							+((( target.getContentSize().height/2)*GameLayer6.scaleY)+((healthBar.getContentSize().height/2)*GameLayer6.scaleY)));
			border.setPosition(healthBar.getPosition());
			poison.setPosition(border.getPosition().x
					+((border.getContentSize().width/2-poison.getContentSize().width)*GameLayer6.scaleX), border.getPosition().y
					+(border.getContentSize().height)*GameLayer6.scaleY);
			freeze.setPosition(border.getPosition().x
					+((border.getContentSize().width/2-(poison.getContentSize().width * 2.5f))*GameLayer6.scaleX), border.getPosition().y
					+(border.getContentSize().height)*GameLayer6.scaleY);
		}
		if (upMenu) {
			int tag = menu.getTag();
			switch (tag) {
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

			default:
				break;
			}

			// The upgrade button is enabled only when score covers cost and the tower is below
			// level 3.
			if (score >= cost) {
				upg.setIsEnabled(true);
				if (tag == 1003 || tag == 2003 || tag == 3003 || tag == 4003
						|| tag == 5003) {
					upg.setIsEnabled(false);
				}
			}

		}

	}
	
	/**
	 * Callback that removes a floating score label once its move ends.
	 */
	public void removeScoreTag(Object sender){
		CCLabelAtlas label = (CCLabelAtlas)sender;
		removeChild(label, false);
	}
	
	/**
	 * Callback that removes the floating cacao icon once its move ends.
	 */
	public void removeCacaosito(Object sender){
		CCSprite cacaosin = (CCSprite)sender;
		this.removeChild(cacaosin, false);
	}

	/**
	 * Shown when defeated reaches 221. It computes the final score for the difficulty, stores it
	 * when it beats the saved best, builds the results overlay with a rating, the score and
	 * restart, next and exit buttons, and unlocks the next level in preferences.
	 */
	public void completedMenu()
	{
		int finalScore = 0;

		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);

		if(easy){
			//write easy score
			finalScore = (life*999) - (_towers.size()*111) - (selled*55) + (upgraded*55) + (score/2);

			int currScore = shared.getInt("l6e", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor editor = shared.edit();
				editor.putInt("l6e", finalScore);
				editor.commit();
			}
		}else if(normal){
			//write normal score
			finalScore = (life*1050) - (_towers.size()*33) - (selled*40) + (upgraded*55) + (score/2);

			int currScore = shared.getInt("l6n", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor editor = shared.edit();
				editor.putInt("l6n", finalScore);
				editor.commit();
			}
		}else if(hard){
			//write hard score
			finalScore = (life*1111) - (_towers.size()*11) - (selled*25) + (upgraded*55) + (score/2);

			int currScore = shared.getInt("l6h", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor editor = shared.edit();
				editor.putInt("l6h", finalScore);
				editor.commit();
			}
		}

		CCColorLayer caca = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		caca.setOpacity(100);
		addChild(caca,1000000000,colorTag);

		if(english){
			CCSprite pauseMenu = CCSprite.sprite("lc.png");
			pauseMenu.setScaleX(scaleX);
			pauseMenu.setScaleY(scaleY);
			pauseMenu.setPosition(windowSize.width/2,windowSize.height/2);			
			this.addChild(pauseMenu,1000000001,pauseTag);

			// The rating thresholds, 19400 and 15400, are the same for every difficulty.
			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excellent.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2,307*scaleY);
				addChild(rate,1000000002);

				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2,261*scaleY);
				addChild(caracol,1000000002);
			}else if(finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("great.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2,307*scaleY);
				addChild(rate,1000000002);

				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2,261*scaleY);
				addChild(caracol,1000000002);
			}else{
				CCSprite rate = CCSprite.sprite("good.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2,307*scaleY);
				addChild(rate,1000000002);

				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2,261*scaleY);
				addChild(caracol,1000000002);
			}
		}else if(spanish){
			CCSprite pauseMenu = CCSprite.sprite("nivelcompleto.png");
			pauseMenu.setScaleX(scaleX);
			pauseMenu.setScaleY(scaleY);
			pauseMenu.setPosition(windowSize.width/2,windowSize.height/2);			
			this.addChild(pauseMenu,1000000001,pauseTag);

			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excelente.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2,307*scaleY);
				addChild(rate,1000000002);

				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2,261*scaleY);
				addChild(caracol,1000000002);
			}else if(finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("genial.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2,307*scaleY);
				addChild(rate,1000000002);

				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2,261*scaleY);
				addChild(caracol,1000000002);
			}else{
				CCSprite rate = CCSprite.sprite("bien.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2,307*scaleY);
				addChild(rate,1000000002);

				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2,261*scaleY);
				addChild(caracol,1000000002);
			}
		}

		CCLabelAtlas fScore = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		fScore.setString(finalScore+"");
		// Centres the label by its width.
		fScore.setPosition(windowSize.width/2 - ((fScore.getWidth()/2)*scaleX),231*scaleY);
		fScore.setScaleX(scaleX);
		fScore.setScaleY(scaleY);
		addChild(fScore,1000000003);

		//buttons
		CCSprite exitStill = CCSprite.sprite("btnexitpause.png");		
		CCSprite nextStill = CCSprite.sprite("next.png");
		CCSprite restartStill = CCSprite.sprite("btnrestart.png");

		CCMenuItemSprite btnExit = CCMenuItemSprite.item(exitStill, exitStill, this, "exit");		
		CCMenuItemSprite btnNext = CCMenuItemSprite.item(nextStill, nextStill, this, "nextLevel");
		CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restartStill, restartStill, this, "restartLevel");

		btnExit.setScaleX(scaleX);
		btnExit.setScaleY(scaleY);

		btnNext.setScaleX(scaleX);
		btnNext.setScaleY(scaleY);

		btnRestart.setScaleX(scaleX);
		btnRestart.setScaleY(scaleY);

		CCMenuItem[] menuItems = {btnRestart,btnNext,btnExit};

		CCMenu gameMenu = CCMenu.menu(menuItems);
		gameMenu.alignItemsHorizontally(10f);
		gameMenu.setPosition(windowSize.width/2,190*scaleY);

		addChild(gameMenu,1000000002,menuTag);

		SharedPreferences.Editor editor = shared.edit();
		// The unlock flag is written each time the level is completed.
		editor.putBoolean("lvl7", true);						
		editor.commit();

	}

	/**
	 * Applies one hit to enemy tID based on the projectile's tag. Piramide, hut and templo deal
	 * fixed damage; tower deals damage and may poison; estela deals none and freezes. Damage
	 * lowers targetHP and scales the health bar by the same ratio, switching the bar image at 50%
	 * and 20%. Templo hits damage every enemy within blast radius of the target among list indexes
	 * tID-3 to tID+3.
	 */
	public void lowerHealth(int tID,CCSprite projectile) {

		float damageCaused = 0;

		CCProgressTimer health = healthBars.get(tID);

		switch(projectile.getTag()){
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
			// Poison chance is floor(random*70) <= 9, 10 in 70 at level 0, then 10 in 60, 50 and
			// 40 at levels 1 to 3. A new poison sets 5, 7, 9 or 12 ticks, and a hit on an enemy
			// already poisoned resets its count to that value.
			int random = (int) Math.floor(Math.random()*70);
			if(random<=9){
				poisonStatus.get(tID).setVisible(true);

				CCSprite trg = _targets.get(tID);

				trg.setColor(greeny);

				// The entry is refreshed instead of added, so each enemy appears once in
				// currentPoisoned.
				if(currentPoisoned.contains(trg)){
					poisoner.set(currentPoisoned.indexOf(trg), 5);
				}
				else{
					currentPoisoned.add(trg);
					poisoner.add(5);
				}

				if(!poisonerOn){
					Log.d("TAG", "poisoned");

					// The poison schedule is started on the first poisoning only; later poisonings
					// reuse it.
					schedule("spritePoisoner",1f);
					poisonerOn = true;
				}
			}
			break;
		case 4001:
			random = (int) Math.floor(Math.random()*60);
			if(random<=9){
				poisonStatus.get(tID).setVisible(true);

				CCSprite trg = _targets.get(tID);

				trg.setColor(greeny);

				if(currentPoisoned.contains(trg)){
					poisoner.set(currentPoisoned.indexOf(trg), 7);
				}
				else{
					currentPoisoned.add(trg);
					poisoner.add(7);
				}

				if(!poisonerOn){
					Log.d("TAG", "poisoned");

					schedule("spritePoisoner",1f);
					poisonerOn = true;
				}
			}
			damageCaused = 8;
			break;
		case 4002:
			random = (int) Math.floor(Math.random()*50);
			if(random<=9){
				poisonStatus.get(tID).setVisible(true);

				CCSprite trg = _targets.get(tID);

				trg.setColor(greeny);

				if(currentPoisoned.contains(trg)){
					poisoner.set(currentPoisoned.indexOf(trg), 9);
				}
				else{
					currentPoisoned.add(trg);
					poisoner.add(9);
				}

				if(!poisonerOn){
					Log.d("TAG", "poisoned");

					schedule("spritePoisoner",1f);
					poisonerOn = true;
				}
			}
			damageCaused = 12;
			break;
		case 4003:
			random = (int) Math.floor(Math.random()*40);
			if(random<=9){
				poisonStatus.get(tID).setVisible(true);

				CCSprite trg = _targets.get(tID);

				trg.setColor(greeny);

				if(currentPoisoned.contains(trg)){
					poisoner.set(currentPoisoned.indexOf(trg), 12);
				}
				else{
					currentPoisoned.add(trg);
					poisoner.add(12);
				}

				if(!poisonerOn){
					Log.d("TAG", "poisoned");

					schedule("spritePoisoner",1f);
					poisonerOn = true;
				}
			}
			damageCaused = 16;
			break;
		case 3000:
			// Freeze lasts 10, 12, 14 or 16 ticks for estela levels 0 to 3. The speed is lowered
			// to 0.5 only when an enemy is first frozen; a repeat hit only resets its count.
			freezeStatus.get(tID).setVisible(true);

			CCSprite trg = _targets.get(tID);

			trg.setColor(bluey);

			if(currentDelayed.contains(trg)){
				delayer.set(currentDelayed.indexOf(trg), 10);
			}
			else{
				currentDelayed.add(trg);
				delayer.add(10);

				CCSpeed speedy = speeds.get(tID);
				speedy.setSpeed(0.5f);
				speeds.set(tID, speedy);

			}

			if(!delayerOn){
				Log.d("TAG", "delayer");

				schedule("spriteDelayer",1f);
				delayerOn = true;
			}

			break;
		case 3001:
			freezeStatus.get(tID).setVisible(true);

			trg = _targets.get(tID);

			trg.setColor(bluey);

			if(currentDelayed.contains(trg)){
				delayer.set(currentDelayed.indexOf(trg), 12);
			}
			else{
				currentDelayed.add(trg);
				delayer.add(12);

				CCSpeed speedy = speeds.get(tID);
				speedy.setSpeed(0.5f);
				speeds.set(tID, speedy);
			}

			if(!delayerOn){
				Log.d("TAG", "delayer");

				schedule("spriteDelayer",1f);
				delayerOn = true;
			}

			break;
		case 3002:
			freezeStatus.get(tID).setVisible(true);

			trg = _targets.get(tID);

			trg.setColor(bluey);

			if(currentDelayed.contains(trg)){
				delayer.set(currentDelayed.indexOf(trg), 14);
			}
			else{
				currentDelayed.add(trg);
				delayer.add(14);

				CCSpeed speedy = speeds.get(tID);
				speedy.setSpeed(0.5f);
				speeds.set(tID, speedy);
			}

			if(!delayerOn){
				Log.d("TAG", "delayer");

				schedule("spriteDelayer",1f);
				delayerOn = true;
			}

			break;
		case 3003:
			freezeStatus.get(tID).setVisible(true);

			trg = _targets.get(tID);

			trg.setColor(bluey);

			if(currentDelayed.contains(trg)){
				delayer.set(currentDelayed.indexOf(trg), 16);
			}
			else{
				currentDelayed.add(trg);
				delayer.add(16);

				CCSpeed speedy = speeds.get(tID);
				speedy.setSpeed(0.5f);
				speeds.set(tID, speedy);
			}

			if(!delayerOn){
				Log.d("TAG", "delayer");

				schedule("spriteDelayer",1f);
				delayerOn = true;
			}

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
		}

		// hut projectiles damage every nearby target inside the hut's range
		if(projectile.getTag()<=5004 && projectile.getTag()>=5000){
			// The blast radius comes from a range image chosen by level: rangohut1 for 5000,
			// rangohut2 for 5001 and rangohut3 for both 5002 and 5003.
			CCSprite currentRange = null;

			if(projectile.getTag()==5000){
				currentRange = CCSprite.sprite("rangohut1.png");
			}
			else if(projectile.getTag()==5001){
				currentRange = CCSprite.sprite("rangohut2.png");
			}
			else if(projectile.getTag()==5002){
				currentRange = CCSprite.sprite("rangohut3.png");
			}
			else if(projectile.getTag()==5003){
				currentRange = CCSprite.sprite("rangohut3.png");
			}

			float explosion = (currentRange.getContentSize().width/2)*scaleX;		

			CCSprite trg = _targets.get(tID);

			// Only enemies within three list positions are tested: tID 1 with 10 enemies checks
			// indexes 0 to 4.
			int tryIndex = tID - 3;
			int endIndex = tID + 3;

			if(tryIndex<0)
				tryIndex = 0;

			if(endIndex>=_targets.size())
				endIndex = _targets.size()-1;


			for(int a = tryIndex; a<=endIndex;a++){				

				CCSprite explodedTarget = _targets.get(a);
				float currDist = CGPoint.ccpDistance(trg.getPosition(), explodedTarget.getPosition());

				if(currDist<=explosion)		
					multiTargets.add(explodedTarget);
			}

			for(int a = 0; a<multiTargets.size();a++){

				CCSprite targetSprite = multiTargets.get(a);

				int indexT = _targets.indexOf(targetSprite);

				float currhp = targetHP.get(indexT);

				CCProgressTimer multiHealth = healthBars.get(indexT);
				float currPercentage = multiHealth.getPercentage();

				// Example: an enemy at 40 hp and 100% hit for 12 drops to 28 hp and 70%; a second
				// hit for 12 gives 16 hp and 16*70/28 = 40%, which switches to the vida2 image.
				int hp = (int) (currhp - damageCaused);

				if(hp<=0)
					hp = 0;

				float percentage = (hp*currPercentage)/currhp;

				if(percentage<=50 && percentage>20){

					multiHealth.setSprite(CCSprite.sprite("vida2.png"));

				}
				else if(percentage<=20){

					multiHealth.setSprite(CCSprite.sprite("vida3.png"));
				}

				multiHealth.setPercentage(percentage);						

				targetHP.set(indexT, hp);				
			}
		}
		else if(projectile.getTag()!=3000 && projectile.getTag()!=3001 && projectile.getTag()!=3002 && projectile.getTag()!=3003){

			float currhp = targetHP.get(tID);

			float currPercentage = health.getPercentage();

			int hp = (int) (currhp - damageCaused);

			if(hp<0)
				hp = 0;

			float percentage = (hp*currPercentage)/currhp;

			if(percentage<=50 && percentage>20){

				health.setSprite(CCSprite.sprite("vida2.png"));

			}
			else if(percentage<=20){

				health.setSprite(CCSprite.sprite("vida3.png"));				
			}

			health.setPercentage(percentage);

			targetHP.set(tID, hp);
		}		
	}

    /**
     * Runs every second once the first freeze has happened. For each frozen enemy it sets the
     * speed factor to 0.6 and, on the first pass, swaps in a slower walk animation with frame
     * delays about 1.67 times longer (0.0758 instead of 0.0455, 0.167 instead of 0.1). While ticks
     * remain the enemy stays blue; at 0 it restores the tint, hides the icon, sets speed 1,
     * restores the normal animation and drops the entry. A second loop then counts every remaining
     * entry down by one.
     */
    public void spriteDelayer(float dt) {

        for (int i = 0; i < currentDelayed.size(); i++) {
            CCSprite target = currentDelayed.get(i);
            int index = 0;
            int del = delayer.get(i);
            CCSpeed speed = null;

            boolean justDelayed = false;
            try {
                index = _targets.indexOf(target);
                speed = speeds.get(index);
                speed.setSpeed(.6f);
                speeds.set(index, speed);
                justDelayed = boolDelayed.get(index);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }


            // Switch to the slow walk animation the first time the target is frozen
            if (justDelayed == false) {
                try {
                    target.stopAction(wActions.get(index));
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                CCAnimation move = null;
                switch (target.getTag()) {
                    case 101:
                        move = CCAnimation.animation("running", 0.07583333f, frames2);
                        break;
                    case 118:
                        move = CCAnimation.animation("running", 0.16666666f, frames3);
                        break;
                    case 112:
                        move = CCAnimation.animation("running", 0.07583333f, frames4);
                        break;
                    case 116:
                        move = CCAnimation.animation("running", 0.07583333f, frames5);
                        break;
                    case 117:
                        move = CCAnimation.animation("running", 0.07583333f, frames6);
                        break;
                }

                CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));

                target.runAction(walkAction);

                justDelayed = true;
                try {
                    wActions.set(index, walkAction);
                    boolDelayed.set(index, justDelayed);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // Example: a freeze of 10 is seen at 10 down to 1 and ends on the eleventh pass, about
            // 11 seconds at 1x speed.
            if (del > 0) {
                target.setColor(bluey);
            } else {
                // Freeze has run out: restore color, speed and the normal walk animation

                if (boolPoisoned.get(index) == true) {
                    target.setColor(greeny);

                } else if (boolPoisoned.get(index) == false) {
                    target.setColor(white);
                }
                try {
                    freezeStatus.get(index).setVisible(false);
                    speed.setSpeed(1f);
                    speeds.set(index, speed);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (justDelayed == true) {


                    try {
                        target.stopAction(wActions.get(index));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    CCAnimation move = null;
                    switch (target.getTag()) {
                        case 101:
                            move = CCAnimation.animation("running", 0.0455f, frames2);
                            break;
                        case 118:
                            move = CCAnimation.animation("running", 0.1f, frames3);
                            break;
                        case 112:
                            move = CCAnimation.animation("running", 0.0455f, frames4);
                            break;
                        case 116:
                            move = CCAnimation.animation("running", 0.0455f, frames5);
                            break;
                        case 117:
                            move = CCAnimation.animation("running", 0.0455f, frames6);
                            break;
                    }
                    CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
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
                currentDelayed.remove(i);
                delayer.remove(i);
            }
        }
        for (int i = 0; i < currentDelayed.size(); i++) {
            int del = 0;
            try {
                del = delayer.get(i) - 1;
                delayer.set(i, del);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            Log.d("TAG", del + "");
        }

    }


    /**
     * Runs every second once poisoning has started. For each poisoned enemy with ticks left it
     * keeps the enemy green and deals 2 damage, scaling the bar as lowerHealth does. If those 2
     * points bring hp to 0, it pays out and removes the enemy as shootMoveFinished does. At 0
     * ticks it restores the blue or white tint, hides the icon and drops the entry. A second loop
     * counts the rest down by one.
     */
    public void spritePoisoner(float dt) {
        for (int i = 0; i < currentPoisoned.size(); i++) {

            int index = 0;

            int del = 0;

            CCSprite target = null;
            try {
                target = currentPoisoned.get(i);
                del = poisoner.get(i);
                index = _targets.indexOf(target);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            if (del > 0) {

                try {
                    target.setColor(greeny);

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                try {
                    CCProgressTimer health = healthBars.get(index);

                    float currhp = targetHP.get(index);
                    float currPercentage = health.getPercentage();
                    int hp = (int) (currhp - 2);
                    // Poison ends after this tick when hp before the tick is 3 to 5, so from 9 hp
                    // it leaves 7, 5 and then 3 and stops. Poison alone leaves an enemy at 1 to 3
                    // hp and only kills one already at 2 or less.
                    if (currhp >= 3 && currhp <= 5) {

                        if (boolDelayed.get(index) == true) {
                            target.setColor(bluey);
                        } else if (boolDelayed.get(index) == false) {
                            target.setColor(white);
                        }

                        currentPoisoned.remove(i);
                        poisoner.remove(i);
                        poisonStatus.get(index).setVisible(false);
                    }
                    if (hp <= 0) {

                        if (boolDelayed.get(index) == true) {
                            target.setColor(bluey);

                        } else if (boolDelayed.get(index) == false) {
                            target.setColor(white);

                        }

                        currentPoisoned.remove(i);
                        poisoner.remove(i);
                        poisonStatus.get(index).setVisible(false);
                        ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
                        int tag = target.getTag();
                        CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');


                        if (tag == 100) {
                            plusScore.setString(3 + "");
                        } else if (tag == 101) {
                            plusScore.setString(6 + "");
                        } else if (tag == 102) {
                            plusScore.setString(6 + "");
                        } else if (tag == 104) {
                            plusScore.setString(9 + "");
                        } else if (tag == 105) {
                            plusScore.setString(9 + "");
                        } else if (tag == 107) {
                            plusScore.setString(18 + "");
                        } else if (tag == 109) {
                            plusScore.setString(9 + "");
                        } else if (tag == 110) {
                            plusScore.setString(12 + "");
                        } else if (tag == 112) {
                            plusScore.setString(12 + "");
                        } else if (tag == 113) {
                            plusScore.setString(12 + "");
                        } else if (tag == 114) {
                            plusScore.setString(15 + "");
                        } else if (tag == 116) {
                            plusScore.setString(12 + "");
                        } else if (tag == 117) {
                            plusScore.setString(8 + "");
                        } else if (tag == 119) {
                            plusScore.setString(15 + "");
                        } else if (tag == 120) {
                            plusScore.setString(15 + "");
                        } else if (tag == 122) {
                            plusScore.setString(15 + "");
                        } else if (tag == 124) {
                            plusScore.setString(18 + "");
                        } else if (tag == 125) {
                            plusScore.setString(15 + "");
                        } else if (tag == 126) {
                            plusScore.setString(24 + "");
                        } else if (tag == 129) {
                            plusScore.setString(24 + "");
                        } else if (tag == 130) {
                            plusScore.setString(24 + "");
                        } else if (tag == 131) {
                            plusScore.setString(28 + "");
                        } else if (tag == 133) {
                            plusScore.setString(32 + "");
                        } else if (tag == 134) {
                            plusScore.setString(28 + "");
                        }

                        plusScore.setPosition(CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y));

                        CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");

                        cacaosito.setPosition(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX,
                                target.getPosition().y + (cacaosito.getContentSize().height / 2) * scaleY);

                        actionMove = CCMoveTo.action(.5f, CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y + 10));
                        actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
                        actions.setTag(-777777777);
                        CCMoveTo actionMove2 = CCMoveTo.action(.5f, CGPoint.ccp(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX,
                                target.getPosition().y + 10 + (cacaosito.getContentSize().height / 2) * scaleY));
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
                        // Holds a single sheet, so this loop runs once for the enemy just killed.
                        for (CCSpriteSheet targetSheet : targetsToDelete) {
                            int id = _targetsSheets.indexOf(targetSheet);

                            int tags = _targets.get(id).getTag();

                            if (tags == 100) {
                                score += 3;
                            } else if (tags == 101) {
                                score += 6;
                            } else if (tags == 102) {
                                score += 6;
                            } else if (tags == 104) {
                                score += 9;
                            } else if (tags == 105) {
                                score += 9;
                            } else if (tags == 107) {
                                score += 18;
                            } else if (tags == 109) {
                                score += 9;
                            } else if (tags == 110) {
                                score += 12;
                            } else if (tags == 112) {
                                score += 12;
                            } else if (tags == 113) {
                                score += 12;
                            } else if (tags == 114) {
                                score += 15;
                            } else if (tags == 116) {
                                score += 12;
                            } else if (tags == 117) {
                                score += 8;
                            } else if (tags == 119) {
                                score += 15;
                            } else if (tags == 120) {
                                score += 15;
                            } else if (tags == 122) {
                                score += 15;
                            } else if (tags == 124) {
                                score += 18;
                            } else if (tags == 125) {
                                score += 15;
                            } else if (tags == 126) {
                                score += 24;
                            } else if (tags == 129) {
                                score += 24;
                            } else if (tags == 130) {
                                score += 24;
                            } else if (tags == 131) {
                                score += 28;
                            } else if (tags == 133) {
                                score += 32;
                            } else if (tags == 134) {
                                score += 28;
                            }


                            killed++;
                            scoreLabel.setString(score + "");
                            defeated++;
                            if (survival == false) {

                                // Pause between waves
                                if (defeated == 20 || defeated == 40 || defeated == 60 ||
                                        defeated == 80 || defeated == 100 || defeated == 120 ||
                                        defeated == 140 || defeated == 160 || defeated == 180 ||
                                        defeated == 200 || defeated == 220 || defeated == 240 ||
                                        defeated == 260 || defeated == 280 || defeated == 306) {

                                    timer = 0;


                                    counter = 1;
                                    unschedule("gameLogic");
                                    schedule("timer", 1f);
                                }
                                if (defeated == 221) {
                                    completedMenu();
                                }
                            } else if (survival == true) {
                                Log.d("GOLPE", "entro al survival antes de defeated%20");

                                if (defeated % 20 == 0) {
                                    Log.d("GOLPE", "entro al defeated%20");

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
                            if (currentDelayed.contains(sprite)) {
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

                    } else {

                        float percentage = (float) hp * currPercentage / currhp;
                        if (percentage <= 50 && percentage > 20) {

                            health.setSprite(CCSprite.sprite("vida2.png"));
                        } else if (percentage <= 20) {

                            health.setSprite(CCSprite.sprite("vida3.png"));
                        }
                        health.setPercentage(percentage);

                        targetHP.set(index, hp);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (boolDelayed.get(index) == true) {
                        target.setColor(bluey);
                    } else if (boolDelayed.get(index) == false) {
                        target.setColor(white);
                    }
                    poisonStatus.get(index).setVisible(false);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // Stepping i back makes the next pass look at the entry that shifted into this
                // slot.
                currentPoisoned.remove(i);
                poisoner.remove(i);
                i -= 1;
            }
        }
        // Counts each remaining poison down by one tick after the checks above.
        for (int i = 0; i < currentPoisoned.size(); i++) {
            int del = 0;
            try {
                del = poisoner.get(i) -
                        1;
                poisoner.set(i, del);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            Log.d("TAG", del + "");
        }

    }
}
