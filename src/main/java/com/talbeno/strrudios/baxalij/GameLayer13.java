/*
 * Runs one tower-defence level on a 13 by 7 tile board: the constructor lays out the board, HUD,
 * menus and drag previews, then schedules timer and update. When timer's ten-second countdown
 * ends, gameLogic spawns at most one enemy a second through waves() or survival(), and each enemy
 * walks a chain of CCMoveTo segments whose callbacks pick the next segment at random. Dropping a
 * tower from the bottom bar onto a free tile schedules that tower type's shoot method, whose
 * projectiles end in shootMoveFinished and lowerHealth. Each enemy's state sits at one shared
 * index across many parallel lists, and spriteDelayer and spritePoisoner tick the freeze and
 * poison timers once a second.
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
import org.cocos2d.transitions.CCFadeTransition;
import android.view.MotionEvent;

/**
 * Game level layer built on the cocos2d color layer; its state is held in the fields declared
 * first, and read and written by the methods that follow them.
 *
 * Level layer for stage 13. The constructor builds the whole scene: background, tile grid, HUD
 * labels, pause and speed menu, tower buttons, drag previews, and the enemy HP table for the
 * chosen difficulty.
 *
 * Each spawn method adds one enemy and appends to boolDelayed, boolPoisoned, wActions,
 * _targetsSheets, _targets and targetHP in that order, so the same index refers to the same enemy
 * in every list. Adding a new enemy type must append to all six or the indices drift apart.
 *
 * Capa Principal que se encarga del juego
 *
 * Touch layer for placing towers by dragging them from the options bar and for opening the upgrade
 * menu of a placed tower.
 *
 * Layer for one game level. Towers, ranges and their hit rects are parallel lists kept at the same
 * index. Enemies and their health bar, border, freeze and poison sprites are parallel lists too.
 * Adding or removing from one list without the others breaks the index match.
 *
 * Game layer: handles delayed (frozen) and poisoned targets each tick,
 * their damage and score updates, and the removal of defeated targets.
 */
public class GameLayer13 extends CCColorLayer {
	/**
	 * player holds the sprite createTower last built; projectile is overwritten by every shoot
	 * call; dPlayer and dRange point at whichever drag preview ccTouchesMoved is moving;
	 * temporaryTower and temporaryRange are the tower and range whose upgrade menu was last
	 * opened, read later by upgradeTower, exitUpgrade and removeMenu; upgradeMenu is that menu's
	 * background; explos is the newest explosion sprite.
	 */
	protected CCSprite player, projectile, background, dPlayer, dRange, rangeSprite, temporaryRange, temporaryTower, explos, pauseBtn, upgradeMenu;
	/*
	 * Declaración de las hojas de sprites de los enemigos
	 */
//MODELS
	protected CCSpriteSheet xan, xanRojo, xanZom, azt, aztAm, gA, gAA, estela1Sheet, hib, gAR, ali, uf, car, gAE, exp, coy, coyN;
	protected CCAnimation tAnimation, explosion;
	//scaleY of everything on the game; in case the device resolution is different
	//Screen scale factors
	/**
	 * Shared by all instances because it is static; setting it in one layer changes the scale used
	 * by every spawn method.
	 * Scale factors applied to every sprite this layer adds, so placement offsets are multiplied
	 * by them as well.
	 */
	static float scaleX, scaleY;
	/**
	 * Design resolution the layout is written in. Every offset in this class is in these units and
	 * is multiplied by scaleX or scaleY, which are the display size divided by these two numbers.
	 */
	private static final int screenX = 800, screenY = 480;
	//CCMoveTo action 
	//Actions
	//Actions for the score tag
	protected CCMoveTo actionMove;
	//SPRITES ACTIONS
	protected CCRepeatForever walkAction1, walkAction2, walkAction3, walkAction4, walkAction5,
							  walkAction6, walkAction7, walkAction8, walkAction9, walkAction10,
							  walkAction11, walkAction12, walkAction13, walkAction14;
	//CCCallFuncN action run once the move is finished
	protected CCCallFuncN actionMoveDone;
	//Container with every currentDelayed Target
	//Estados
	//Multitargeting
	//arraylist for the freezeStatus of targets
	//arraylist for the poisonStatus of targets
	//arraylist for the borderBars of health bars
	/**
	 * The parallel lists, such as delayer with boolDelayed or poisoner with boolPoisoned, are
	 * declared side by side; code that uses them together must keep their lengths and order
	 * matched.
	 * dragSprite and dragRange use fixed slots: 0 piramide, 1 hut, 2 estela, 3 templo, 4 tower.
	 * The same slots are used when dragging and when placing.
	 */
	protected ArrayList<CCSprite> shootTarget, multiTargets, freezeStatus, poisonStatus, borderBars, currentDelayed, currentPoisoned, dragRange, dragSprite, _towerRanges;
	//the health bar of the targets
	protected ArrayList<CCProgressTimer> healthBars;
	//Container with every delayedTag number
	//Container with current target's health
	//Delayed
	//arraylist for the targets currently delayed
	//arraylist for the targets currently poisoned
	//hit points of the targets
	protected ArrayList<Integer> delayer, poisoner, targetHP, poisonStatusIndex;
	//Container of all current on screen boolean delayed objects.
	//Container of all current on screen boolean poisoned objects.
	//first bolean to know if its the first time you delay a target (so you recheck)
	//bolean to know if the target was poisoned (not completly, in case you kill him)
	protected ArrayList<Boolean> tileOccupied, boolDelayed, boolPoisoned;
	//Container for every possible way used for a CCMoveTo target action
	/**
	 * Spawn methods read indices 85, 87 and 89, so this list must hold at least 90 rectangles
	 * before any enemy is created.
	 * Board tiles. tileOccupied holds one flag per tile, at the same index.
	 */
	protected ArrayList<CGRect> tiles, rectTowers;
	/**
	 * Radius in screen units, set by each shoot method from its tower's range sprite just before
	 * that tower's enemies are tested.
	 */
	protected float distance;
	//Container of all current on screen CCSprite objects.
	//arraylist that has the targets (the CCSprites)
	protected ArrayList<CCSprite> _targets, _projectiles, _towers;
	//Container of all current on screen CCSpriteSheet objects.
	//CCSpritesheeet of all targets
	protected ArrayList<CCSpriteSheet> _targetsSheets;
//ARRAYS
	//Container of all current on screen CCSpeed objects.
	//SpeedCTRL
	//CCSpeed of all targets
	protected ArrayList<CCSpeed> speeds, animationSpeeds;
	//UFO
	//ALIEN
	//BOSS
	//arraylist for the frames of every target
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4, frames5, frames6,
									   frames7, frames8, frames9, frames10, frames11,
									   frames12, frames13, frames14;
	//Container of all current on screen CCRepeatForever objects.
	protected ArrayList<CCRepeatForever> wActions;
	//Oleada final, 15
	// if the game was in survival mode
	//Game Variables
	protected boolean wave1 = false, wave2 = false, wave3 = false, wave4 = false, wave5 = false, wave6 = false, wave7 = false, wave8 = false,
					  wave9 = false, wave10 = false, wave11 = false, wave12 = false, wave13 = false, wave14 = false, wave15 = false, wave16 = false,
					  delayerOn = false, gameStarted = false, survival = false;
	// how much defeated targets
	// wave where game over 
	// remaining health
	protected int currentR = 0, defeated = 0, survivalWave = 0,  upgraded = 0, selled = 0, counter = 1, full = 10, life = 20;
	// indican si ya se ha programado el disparo de cada tipo de torre
	protected boolean t = false, e = false, p = false, h = false, to = false, 
				  f1filled = false, f2filled = false, f3filled = false, f4filled = false, f5filled = false, f6filled = false, f7filled = false,
				  f8filled = false, f9filled = false, f10filled = false, f11filled = false, f12filled = false, f13filled = false, f14filled = false;
	//To save score and killed
	/**
	 * Several spawn methods reset actualDuration to 1.3, while gAguilaRojo, carrito and
	 * coyoteNegro leave whatever value the previous spawn set.
	 * Starting currency. Upgrades subtract from it and selling adds to it.
	 */
	protected int x = 0, tagLife = 10, score = 800;
    /**
     * At most one of tower, templo, estela, piramide and hut is true: ccTouchesBegan clears all
     * five and sets one when a bar button is pressed and affordable, and ccTouchesMoved,
     * ccTouchesEnded and createTower act on that choice. rangeVisible marks that the range at
     * currentR is on screen. easy, normal and hard come from the preferences.
     */
    protected boolean c = false, cc = false, tower = false, templo = false, estela = false, piramide = false, hut = false, rangeVisible = false, 
    		  easy = false, normal = false, hard = false;
    protected int cR = 0;
    protected float damage = 25f;
    protected int bg = 1;
    /**
     * upMenu is true while the upgrade and sell buttons of a tower are on screen; update then
     * re-derives cost and the upgrade button's enabled state every frame.
     */
    protected boolean getGame = false, upMenu = false;
    // duration of the move action
    protected float actualDuration = 1.3f;
    /**
     * Raised once for each enemy removed by a projectile or by poison; enemies that walk off the
     * board raise defeated but not this.
     */
    protected int killed = 0;
    /**
     * speedDbl and speedTrp record the 2x or 3x time scale that doubleSpeed restores after a
     * pause; paused mirrors the director's pause state; createDelete is set by createTower and
     * gates the preview color reset; back is set by update when the 'exit' preference opens the
     * pause menu.
     */
    protected boolean speedDbl = false, speedTrp = false, paused = false, createDelete = false, back = false;
	//Colors for the targets (freeze or poison status)
    protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50), bluey = ccColor3B.ccc3(165,255,255),
    					greeny = ccColor3B.ccc3(29, 209, 0), white = ccColor3B.ccc3(255,255,255);
    /**
     * Upgrade button of the open tower menu. showMenu disables it when unaffordable or at top
     * level, and update enables it again once score reaches cost.
     */
    protected CCMenuItemSprite upg = null;
	/**
	 * moving is true while a preview follows the finger. ocupado is set by createTower when no
	 * free tile lies near the drop point, tells ccTouchesEnded not to register a tower, and is
	 * cleared at the end of every touch.
	 */
	protected boolean moving = false, alternate = false, ocupado = false;
	/**
	 * Smallest tile distance found so far by createTower; 999 is larger than any snap distance, so
	 * the first free tile in reach replaces it.
	 */
	protected float mDist = 999.0f;
	/**
	 * Index of the tile createTower chose; 999 is past the 91 tiles and means no tile was chosen.
	 */
	protected int tc = 999;
	/**
	 * Guards spritePoisoner so it is scheduled only by the first poison hit; delayerOn does the
	 * same for spriteDelayer.
	 */
	protected boolean poisonerOn = false;
	/**
	 * Faint tile overlay shown while a tower is dragged, hidden when the touch ends.
	 */
	protected CCSprite grid;
	//VARIABLES
	// add size of the window to a variable
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
//TAGS
	//actions original tag
	//CCSequence tag 
	//Time counter
	//for the timer
	/**
	 * Node tags sit far above any ordinary index so they do not collide with tags given to spawned
	 * nodes; each of the five values is distinct, and they must stay that way for lookups by tag
	 * to find the right node.
	 * Enemies spawned so far. In survival mode spawning stops at survivalWave * 20.
	 * Price of the next upgrade for the tower whose menu is open. update refreshes it while the
	 * menu is shown, and a completed upgrade resets it to 0.
	 */
	protected int menuTag = 88888888, actionMoveTag = 88888889,
			  actionsTag = 999999999, colorTag = 1000000000, 
			  pauseTag = 1000000001, waveEnemy = 0, timer = 0, cost = 0;
	//label used for showing how much health quedan
	//CCLabelAtlas of the score to display
	protected CCLabelAtlas scoreLabel, healthLabel, timeNextWave, waveLabel;
	/**
	 * Speed toggle cycling the play, x2 and x3 images; it is disabled while the pause or exit
	 * overlay is up, so the time scale cannot change underneath them.
	 */
	CCMenuItemToggle btnSpeed;
	/**
	 * Button beside the countdown that starts the next wave at once through timerSkip.
	 */
	CCMenuItemSprite timerBtn;
	/**
	 * Tower buttons in the bottom bar. They are plain sprites, not menu items, so touches are
	 * tested by hand against the rects below.
	 */
	protected CCSprite btn, btnTemplo, btnTower, btnPiramide, btnEstela, btnHut;
	/**
	 * menu and menu2 hold the upgrade and sell buttons of the open tower menu; the constructor's
	 * pause and speed menu is a local with the same name. timerMenu wraps timerBtn.
	 */
	protected CCMenu menu, menu2, timerMenu;
	/**
	 * Touch rects of the five tower buttons and of the whole bottom bar, in the bottom-up layer
	 * coordinates; all start at y 0.
	 */
	protected CGRect btnTmp, btnT, btnP, btnE, btnH, options;
	/**
	 * Language and sound settings read from the preferences. exiting is set when the level is
	 * being left; loaded becomes true on the first countdown tick and holds back update's 'exit'
	 * check until then.
	 */
	protected boolean soundEnabled = true, english, spanish, music, sound, exiting = false, loaded = false;
	/**
	 * Word shown before the wave number, in the chosen language.
	 */
	protected CCLabel waveText;
	//Las HP para cada uno de los personajes del juego
	protected int orderOut = 999, xanHP, xanRedHP, aztHP, gaHP, aztAmHP, gaRedHP, carHP,
				  gaBlueHP, gaEscHP, coyBlackHP, xanZomHP, ufoHP, alienHP, bossHP;
	/**
	 * Growth factor applied to every ordinary enemy HP at each wave start after the first; each
	 * product is truncated to int, so on easy xanHP goes 45, 49, 53. The boss HP is never
	 * multiplied.
	 */
	protected float plusHP;
	/**
	 * Used for a 50 ms buzz each time an enemy gets through.
	 */
	Vibrator vibe;
	/**
	 * gain is the sell refund shown on the xup button of the open menu; waitTime is the countdown
	 * length, 10 seconds, and the label shows waitTime minus the ticks counted so far.
	 */
	int gain, waitTime = 10;
//CLASSES
	//last CCSpeed action created for a new target
	CCSpeed speed;

	/**
	 * Builds the whole level and must run while the director has an activity attached, because it
	 * reads preferences, the vibrator and sound resources from it. Order matters: scaleX and
	 * scaleY are set first since every later position and scale uses them, and the tile list must
	 * be complete before tileOccupied, the fire sprites and the skip button read tiles by index.
	 */
	protected GameLayer13(ccColor4B color) {
		
		super(color);
		// displaySize is used for the layout here; windowSize, read when the fields were
		// initialised, is what the menus and path steps use.
		CGSize size 			= CCDirector.sharedDirector().displaySize();
		// Worked case: an 800 by 480 display gives 1 and 1, a 1280 by 720 one gives 1.6 and 1.5,
		// so sprites scaled with both factors stretch unevenly and calls that want round shapes
		// use scaleX on both axes.
		scaleX = size.width / screenX	;
		scaleY = size.height / screenY;
	
		// Priority 0, and true asks the dispatcher to swallow the touches this layer claims;
		// ccTouchesBegan, ccTouchesMoved and ccTouchesEnded handle them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	    this.setIsTouchEnabled(true);

	    background = CCSprite.sprite("bg13.jpg");
	    CGSize bSize = background.getBoundingBox().size;
	    // The background is stretched to fill the display exactly, so its scale is display size
	    // over image size rather than scaleX.
	    background.setScaleX(size.width / bSize.width);
		background.setScaleY(size.height / bSize.height);
	    background.setPosition(size.getWidth() / 2,
	    		size.getHeight() / 2);
	    addChild(background);
	    
//----------------
//INIT ARRAYLIST's
//----------------
		shootTarget  	= new ArrayList<CCSprite>();
		multiTargets 	= new ArrayList<CCSprite>();
		freezeStatus 	= new ArrayList<CCSprite>();
		poisonStatus 	= new ArrayList<CCSprite>();
		borderBars 		= new ArrayList<CCSprite>();		
		healthBars 		= new ArrayList<CCProgressTimer>();
		delayer 		= new ArrayList<Integer>(); 	
		currentDelayed 	= new ArrayList<CCSprite>();
		poisoner		= new ArrayList<Integer>();  
		currentPoisoned	= new ArrayList<CCSprite>();  
		targetHP		= new ArrayList<Integer>();  	
		tileOccupied 	= new ArrayList<Boolean>();
		tiles 			= new ArrayList<CGRect>();
		rectTowers 		= new ArrayList<CGRect>();
		dragRange		= new ArrayList<CCSprite>();
		dragSprite		= new ArrayList<CCSprite>();
		_targets 		= new ArrayList<CCSprite>();
		_targetsSheets	= new ArrayList<CCSpriteSheet>();
		_projectiles 	= new ArrayList<CCSprite>();
		_towers 		= new ArrayList<CCSprite>();
		speeds 			= new ArrayList<CCSpeed>();
		animationSpeeds	= new ArrayList<CCSpeed>();
		_towerRanges 	= new ArrayList<CCSprite>();
		frames1			= new ArrayList<CCSpriteFrame>();
		frames2			= new ArrayList<CCSpriteFrame>();
		frames3			= new ArrayList<CCSpriteFrame>();
		frames4			= new ArrayList<CCSpriteFrame>();
		frames5			= new ArrayList<CCSpriteFrame>();
		frames6			= new ArrayList<CCSpriteFrame>();
		frames7			= new ArrayList<CCSpriteFrame>();
		frames8			= new ArrayList<CCSpriteFrame>();
		frames9			= new ArrayList<CCSpriteFrame>();
		frames10		= new ArrayList<CCSpriteFrame>();
		frames11		= new ArrayList<CCSpriteFrame>();
		frames12		= new ArrayList<CCSpriteFrame>();
		frames13		= new ArrayList<CCSpriteFrame>();
		frames14		= new ArrayList<CCSpriteFrame>();
		wActions	   	= new ArrayList<CCRepeatForever>(); 
		boolDelayed		= new ArrayList<Boolean>();
		boolPoisoned	= new ArrayList<Boolean>();
		
//------------------
//END INIT ARRAYLIST's
//------------------
		
//---
//GRID
//---
		
		grid = CCSprite.sprite("tilemap.png");
		// The overlay reuses the background's size ratio, so it lines up with the background art
		// rather than with scaleX.
		grid.setScaleX(size.width / bSize.width);
		grid.setScaleY(size.height / bSize.height);
		grid.setPosition(size.getWidth() / 2, size.getHeight() / 2);
		// Opacity 40 of 255 keeps the board visible through the grid.
		grid.setOpacity(40);
		// Stays hidden until ccTouchesBegan starts a tower drag.
		grid.setVisible(false);
		addChild(grid);
		
		// Tiles are 61.55 by 60 design units: 13 columns of 61.55 span about 800, and 7 rows of 60
		// span 420, from y 60 up to 480, leaving the bottom 60 units outside the board.
		CGSize tileSize = CGSize.make(61.55f*scaleX, 60*scaleY);
		
		// Tile 0 is the top-left one. Its stored origin is the tile's center, (30.775, 450) on an
		// 800 by 480 display. The index is column * 7 + row, with row 0 at the top, so the list
		// ends with 91 tiles.
		tiles.add(CGRect.make(CGPoint.ccp(61.55f*scaleX/2, size.height - (60*scaleY/2)), tileSize));
		// Each next row of a column is 60 design units lower, so column 0's centers run y 450, 390
		// and on down to 90 at scale 1.
		tiles.add(CGRect.make(CGPoint.ccp(61.55f*scaleX/2, tiles.get(0).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(61.55f*scaleX/2, tiles.get(1).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(61.55f*scaleX/2, tiles.get(2).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(61.55f*scaleX/2, tiles.get(3).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(61.55f*scaleX/2, tiles.get(4).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(61.55f*scaleX/2, tiles.get(5).origin.y - 60*scaleY), tileSize));
		// Each new column starts from the top tile of the previous column plus 61.55 units to the
		// right; column 1 holds indices 7 to 13.
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f*scaleX, tiles.get(7).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f*scaleX, tiles.get(8).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f*scaleX, tiles.get(9).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f*scaleX, tiles.get(10).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f*scaleX, tiles.get(11).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f*scaleX, tiles.get(12).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f*scaleX, tiles.get(14).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f*scaleX, tiles.get(15).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f*scaleX, tiles.get(16).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f*scaleX, tiles.get(17).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f*scaleX, tiles.get(18).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f*scaleX, tiles.get(19).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f*scaleX, tiles.get(21).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f*scaleX, tiles.get(22).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f*scaleX, tiles.get(23).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f*scaleX, tiles.get(24).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f*scaleX, tiles.get(25).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f*scaleX, tiles.get(26).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f*scaleX, tiles.get(28).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f*scaleX, tiles.get(29).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f*scaleX, tiles.get(30).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f*scaleX, tiles.get(31).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f*scaleX, tiles.get(32).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f*scaleX, tiles.get(33).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f*scaleX, tiles.get(35).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f*scaleX, tiles.get(36).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f*scaleX, tiles.get(37).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f*scaleX, tiles.get(38).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f*scaleX, tiles.get(39).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f*scaleX, tiles.get(40).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f*scaleX, tiles.get(42).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f*scaleX, tiles.get(43).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f*scaleX, tiles.get(44).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f*scaleX, tiles.get(45).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f*scaleX, tiles.get(46).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f*scaleX, tiles.get(47).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f*scaleX, tiles.get(49).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f*scaleX, tiles.get(50).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f*scaleX, tiles.get(51).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f*scaleX, tiles.get(52).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f*scaleX, tiles.get(53).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f*scaleX, tiles.get(54).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f*scaleX, tiles.get(56).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f*scaleX, tiles.get(57).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f*scaleX, tiles.get(58).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f*scaleX, tiles.get(59).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f*scaleX, tiles.get(60).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f*scaleX, tiles.get(61).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f*scaleX, tiles.get(63).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f*scaleX, tiles.get(64).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f*scaleX, tiles.get(65).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f*scaleX, tiles.get(66).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f*scaleX, tiles.get(67).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f*scaleX, tiles.get(68).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f*scaleX, tiles.get(70).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f*scaleX, tiles.get(71).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f*scaleX, tiles.get(72).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f*scaleX, tiles.get(73).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f*scaleX, tiles.get(74).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f*scaleX, tiles.get(75).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f*scaleX, tiles.get(77).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f*scaleX, tiles.get(78).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f*scaleX, tiles.get(79).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f*scaleX, tiles.get(80).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f*scaleX, tiles.get(81).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f*scaleX, tiles.get(82).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f*scaleX, tiles.get(84).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f*scaleX, tiles.get(85).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f*scaleX, tiles.get(86).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f*scaleX, tiles.get(87).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f*scaleX, tiles.get(88).origin.y - 60*scaleY), tileSize));
		// Tile 90 is the bottom-right tile, column 12 row 6, centered at (769.375, 90) at scale 1;
		// showMenu uses it to detect the right edge of the board.
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f*scaleX, tiles.get(89).origin.y - 60*scaleY), tileSize));
		// One free flag per tile, so tileOccupied and tiles have the same length and share
		// indices.
		for(int o = 0; o < tiles.size(); o++){
			tileOccupied.add(false);
		}
		// Marks 43 tiles as taken so no tower can stand there: rows 1, 3 and 5 in columns 0 to 3
		// and 9 to 12, all of columns 4 and 8, row 3 between those two columns, and tiles 43 and
		// 47, which get the fire sprites below. Enemies enter at 85, 87 and 89 and leave past 1, 3
		// and 5.
		tileOccupied.set(85, true);
		tileOccupied.set(78, true);
		tileOccupied.set(71, true);
		tileOccupied.set(64, true);
		tileOccupied.set(57, true);
		tileOccupied.set(56, true);
		tileOccupied.set(58, true);
		tileOccupied.set(59, true);
		tileOccupied.set(60, true);
		tileOccupied.set(61, true);
		tileOccupied.set(62, true);
		tileOccupied.set(66, true);
		tileOccupied.set(73, true);
		tileOccupied.set(80, true);
		tileOccupied.set(87, true);
		tileOccupied.set(68, true);
		tileOccupied.set(75, true);
		tileOccupied.set(82, true);
		tileOccupied.set(89, true);
		tileOccupied.set(52, true);
		tileOccupied.set(45, true);
		tileOccupied.set(43, true);
		tileOccupied.set(47, true);
		tileOccupied.set(38, true);
		tileOccupied.set(31, true);
		tileOccupied.set(28, true);
		tileOccupied.set(29, true);
		tileOccupied.set(30, true);
		tileOccupied.set(32, true);
		tileOccupied.set(33, true);
		tileOccupied.set(34, true);
		tileOccupied.set(22, true);
		tileOccupied.set(24, true);
		tileOccupied.set(26, true);
		tileOccupied.set(15, true);
		tileOccupied.set(17, true);
		tileOccupied.set(19, true);
		tileOccupied.set(8, true);
		tileOccupied.set(10, true);
		tileOccupied.set(12, true);
		tileOccupied.set(1, true);
		tileOccupied.set(3, true);
		tileOccupied.set(5, true);

//---------
//TILES END
//---------
		
//------------
//PRE CREAR ANIMACIONES
//------------
		
		CCSpriteSheet fireSheet = CCSpriteSheet.spriteSheet("sp13.png");
		// sheetMaker adds the sheet to the layer and returns a sprite looping a 4-cell ping-pong
		// animation cut from 59.25 by 61 cells of the strip; tag 7 only labels it.
		CCSprite fire = sheetMaker(59.25f, 61f, fireSheet, 7, 4);
		// Placed on the center of tile 43, column 6 row 1.
		fire.setPosition(tiles.get(43).origin);
		CCSprite fire2 = sheetMaker(59.25f, 61f, fireSheet, 7, 4);
		// Tile 47 is column 6 row 5, the mirror of tile 43 across the middle lane.
		fire2.setPosition(tiles.get(47).origin);
		fire.setScaleX(scaleX);
		fire.setScaleY(scaleY);
		fire2.setScaleX(scaleX);
		fire2.setScaleY(scaleY);
		// Both fires are children of the one sheet, so they draw from its texture.
		fireSheet.addChild(fire);
		fireSheet.addChild(fire2);
		
//----------------
//LLAMADA FUNCIONES
//----------------

		schedule("timer", 1.0f);
		// timer was scheduled once a second just above, so the countdown starts as soon as the
		// layer runs; update runs every frame for wave flags, HUD and status positions.
		schedule("update");
		// The scheduler is shared by every scene, so a 2x or 3x scale left by an earlier level or
		// a restart is reset here.
		CCScheduler.sharedScheduler().setTimeScale(1f);
//-------------------
//END LLAMADA FUNCIONES
//-------------------

//------
//SCORE
//------

	    scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');	    
	    // Shows the field's starting 800; it is written again after the difficulty block may
	    // change score.
	    scoreLabel.setString(""+score);
	    CCSprite cacao = CCSprite.sprite("cacao.png");
	    // The cacao icon and the score sit against the top-right corner; the offsets are design
	    // units from the right edge.
	    cacao.setPosition(size.width - (85f + cacao.getContentSize().width)*scaleX, size.height - ((cacao.getContentSize().height/2)*scaleY));
	    scoreLabel.setPosition(size.width - 100*scaleX, size.height - 28f*scaleY); 
	    cacao.setScaleX(scaleX);
	    cacao.setScaleY(scaleY);
	    scoreLabel.setScaleX(scaleX);
	    scoreLabel.setScaleY(scaleY);
	    addChild(scoreLabel,99999999);
	    addChild(cacao,99999999);
	    
//---------
//END SCORE
//---------
		
//-----------
//PAUSA BOTON
//-----------
		
		CCSprite pause = CCSprite.sprite("pause.png");
        // Pressing the item calls pause(Object) by its name, so the method name must keep matching
        // this string.
        CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause,  this, "pause");
        pauseBtn.setTag(1);
        CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
        CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
        CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
        pauseBtn.setScaleX(scaleX);
        pauseBtn.setScaleY(scaleY);
        // Each tap advances the toggle image and calls doubleSpeed, which cycles the time scale in
        // step: play shows 1x, x2 and x3 the others.
        btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
        btnSpeed.setScaleX(scaleX);
        btnSpeed.setScaleY(scaleY);
        
        CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
        // 10 design units between the two items.
        menu.alignItemsHorizontally(10f*scaleX);
        // Near the bottom-left corner, one button width plus 10 units in from the left edge.
        menu.setPosition((pauseBtn.getContentSize().width+10f)*scaleX, pauseBtn.getContentSize().height/2*scaleY);
        addChild(menu, 99999999);
        
//-----------
//END PAUSA BOTON
//-----------
        
//--------
//BOTON c
//--------
        btn = CCSprite.sprite("btnc.png");
		// Calls timerSkip by name when pressed.
		timerBtn = CCMenuItemSprite.item(btn, btn,  this, "timerSkip");

		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
        
        timerMenu = CCMenu.menu(timerBtn);
        // Half its width left of the center of tile 87, the middle spawn lane at the right edge,
        // so the countdown shows where the next wave walks in.
        CGPoint menuPos = CGPoint.ccp(tiles.get(87).origin.x - ((btn.getContentSize().width/2)*scaleX), tiles.get(87).origin.y);
        timerMenu.setPosition(menuPos);
        addChild(timerMenu, 99999999);

//------
//TIMER
//------
        
        
	    timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');	    
	    timeNextWave.setString("" + waitTime);
	    // Centers the countdown digits on the button; update repeats this every frame because the
	    // label width changes with its text.
	    CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - timeNextWave.getContentSize().width/2*scaleX, timerMenu.getPosition().y - (timeNextWave.getContentSize().height/2)*scaleY);
	    timeNextWave.setPosition(timePos); 
	    timeNextWave.setScaleX(scaleX);
	    timeNextWave.setScaleY(scaleY);
	    addChild(timeNextWave,99999999);
	    
//--------------
//END BOTON TIMER
//--------------
	    
//------
//LIFE
//------

	    healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');	    
	    // Shows the starting 20 lives.
	    healthLabel.setString(""+life);
	    
	    CCSprite health = CCSprite.sprite("heart.png");
	    // The heart and the life count sit left of the score, offset by the cacao icon's width.
	    health.setPosition(size.width - (175f + cacao.getContentSize().width)*scaleX, size.height - ((cacao.getContentSize().height/2)*scaleY));
	    healthLabel.setPosition(size.width - (150f + cacao.getContentSize().width)*scaleX, size.height - 28f*scaleY); 
	    health.setScaleX(scaleX);
	    health.setScaleY(scaleY);
	    healthLabel.setScaleX(scaleX);
	    healthLabel.setScaleY(scaleY);
	    addChild(healthLabel,99999999);
	    addChild(health,99999999);
	    
//---------
//END LIFE
//---------
		
//-------------
//TOWER OPTIONS
//---------
       
        btnTemplo = CCSprite.sprite("btntemplo.png");	
        // Buttons are laid out right to left: templo, tower, piramide, estela, hut, each 1.5
        // button widths left of the previous one's center.
        btnTemplo.setPosition(size.width - (btnTemplo.getContentSize().width)*scaleX, (btnTemplo.getContentSize().height/2)*scaleY);
        // The hit rect starts half a width left of the sprite's center, so it is centered on the
        // button horizontally, and runs from y 0 up one button height.
        CGPoint btnTmpPos = CGPoint.ccp(size.width - (btnTemplo.getContentSize().width*1.5f*scaleX), 0);
        CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnTmp =CGRect.make(btnTmpPos, btnTmpSize);
        btnTemplo.setScaleX(scaleX);
        btnTemplo.setScaleY(scaleY);
        addChild(btnTemplo, 1000);
       
        
        btnTower = CCSprite.sprite("btntorre.png");
        btnTower.setPosition(btnTemplo.getPosition().x - (btnTower.getContentSize().width*1.5f)*scaleX, (btnTower.getContentSize().height/2)*scaleY);
        CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x - (btnTower.getContentSize().width*2f)*scaleX,0);
        // All five rects take their size from the templo button, so they match the other buttons
        // when the images share its size.
        CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnT =CGRect.make(btnToPos, btnTSize);
        btnTower.setScaleX(scaleX);
        btnTower.setScaleY(scaleY);
        addChild(btnTower, 1000);
        
        btnPiramide = CCSprite.sprite("btnpiramide.png");
        btnPiramide.setPosition(btnTower.getPosition().x - (btnPiramide.getContentSize().width*1.5f)*scaleX, (btnPiramide.getContentSize().height/2)*scaleY);
        CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x - (btnPiramide.getContentSize().width*2f)*scaleX, 0);
        CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnP =CGRect.make(btnPiPos, btnPiSize);
        btnPiramide.setScaleX(scaleX);
        btnPiramide.setScaleY(scaleY);
        addChild(btnPiramide, 1000);
        
        btnEstela = CCSprite.sprite("btnestela.png");
        btnEstela.setPosition(btnPiramide.getPosition().x - (btnEstela.getContentSize().width*1.5f)*scaleX, (btnEstela.getContentSize().height/2)*scaleY);
        CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x - (btnEstela.getContentSize().width*2f)*scaleX, 0);
        CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnE =CGRect.make(btnEPos, btnEstSize);
        btnEstela.setScaleX(scaleX);
        btnEstela.setScaleY(scaleY);
        addChild(btnEstela, 1000);
        
        btnHut = CCSprite.sprite("btnhut.png");
        btnHut.setPosition(btnEstela.getPosition().x - (btnHut.getContentSize().width*1.5f)*scaleX, (btnHut.getContentSize().height/2)*scaleY);
        CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x - (btnHut.getContentSize().width*2f)*scaleX, 0);
        CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnH =CGRect.make(btnHPos, btnHutSize);
        btnHut.setScaleX(scaleX);
        btnHut.setScaleY(scaleY);
        addChild(btnHut, 1000);
        
        CGPoint oP = CGPoint.make(0, 0);
        CGSize oS = CGSize.make(size.width, btnHut.getContentSize().height*scaleY);
        // Spans the full width from the bottom up to one hut-button height; ccTouchesMoved paints
        // a preview red inside it and ccTouchesEnded places nothing there.
        options = CGRect.make(oP, oS);
        
        Log.d("TAG", ""+ this.isKeyEnabled());
        
//--------
//END TOWER OPTIONS
//--------        

        
        CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
        // Previews start hidden and are added to the layer only when a drag begins.
        tempPlayer.setVisible(false);
        tempPlayer.setScaleX(scaleX);
        tempPlayer.setScaleY(scaleY);
        dragSprite.add(tempPlayer);
        CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
        tempRange.setVisible(false);
        tempRange.setScaleX(scaleX);
        // Range previews use scaleX on both axes so the circle stays round on any display.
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
	    
        // Settings from the 'BALAM' preferences: language defaults to neither, music and sound to
        // on, and every difficulty flag and survival to off.
        SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
	    english = shared.getBoolean("english", false);
	    spanish = shared.getBoolean("spanish", false);
	    music = shared.getBoolean("music", true);
	    sound = shared.getBoolean("sound", true);
	    easy = shared.getBoolean("easy", false);
    	normal = shared.getBoolean("normal", false);
    	hard = shared.getBoolean("hard", false);
    	survival = shared.getBoolean("survival", false);
    	
    	Log.d("USERDATA", "gamelayer easy = "+ easy);
    	Log.d("USERDATA", "gamelayer normal = "+ normal);
    	Log.d("USERDATA", "gamelayer hard = "+ hard);
	    //WAVES
    	
	    waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');	    
	    // The wave word follows the language flag; the number label is drawn next to it.
	    if(english){
	    	waveText  = CCLabel.makeLabel("wave", "arial", 25);	    	
	    }else if(spanish){
	    	waveText  = CCLabel.makeLabel("horda", "arial", 25);
	    }
	    waveLabel.setVisible(false);
	    // Starts at 1/16; waves() writes the number from wave 2 on.
	    waveLabel.setString("1/16");
	    waveLabel.setScaleX(scaleX);
	    waveLabel.setScaleY(scaleY);
	    waveText.setVisible(false);	    
	    // The word sits at the top-left, one number-label width in, and the number follows to its
	    // right.
	    waveText.setPosition(0 + (waveLabel.getContentSize().width*scaleX), windowSize.height - (14*scaleY));
	    waveLabel.setPosition((waveText.getPosition().x + (waveLabel.getContentSize().width/1.5f)*scaleX), windowSize.height - (28*scaleY)); 
	    waveText.setScaleX(scaleX);
	    waveText.setScaleY(scaleY);
	    
	    addChild(waveText,99999999);
	    addChild(waveLabel,99999999);
        
//--------------
//ENEMY
//--------------
	    if(survival == false){
	    	// Base HP per enemy type for the campaign; each harder setting raises every value, the
	    	// boss HP, plusHP and the starting score. With none of easy, normal or hard set, the
	    	// HP fields keep their default 0.
	    	if(easy){
	    		xanHP = 45;
	    		xanRedHP = 48;
	    		aztHP = 50;
	    		gaHP = 57;
	    		aztAmHP = 60;
	    		gaRedHP = 64;
	    		carHP = 72;
	    		gaBlueHP = 75;
	    		gaEscHP = 79;
	    		coyBlackHP = 67;
	    		xanZomHP = 82;
	    		ufoHP = 85;
	    		alienHP = 88;
	    		// Only the campaign sets a boss HP; hibrido is spawned only by waves(), never by
	    		// survival().
	    		bossHP = 1350;
	    		plusHP = 1.1f;
	    		score = 800;
	    	}else if(normal){
	    		xanHP = 48;
				xanRedHP = 50;
				aztHP = 53;
				gaHP = 60;	
				aztAmHP = 64;
				gaRedHP = 67;
				coyBlackHP = 72;
				carHP = 75;
				gaBlueHP = 79;
				gaEscHP = 82;
				xanZomHP = 85;
				ufoHP = 88;
				alienHP = 92;
				bossHP = 1550;
				plusHP = 1.12f;
				score = 850;
	    	}else if(hard){
	    		xanHP = 50;
				xanRedHP = 53;
				aztHP = 60;
				gaHP = 64;		
				aztAmHP = 67;
				gaRedHP = 72;
				coyBlackHP = 75;
				carHP = 79;
				gaBlueHP = 82;
				gaEscHP = 85;
				xanZomHP = 88;
				ufoHP = 92;
				alienHP = 95;
				bossHP = 1700;
				plusHP = 1.13f;
				score = 900;
	    	}
	    }else if(survival){
	    	// Survival starts above hard and grows fastest, 15 percent per wave; score keeps its
	    	// field value of 800.
	    	xanHP = 53;
	    	xanRedHP = 56;
			aztHP = 63;
			gaHP = 67;		
			aztAmHP = 70;
			gaRedHP = 75;
			coyBlackHP = 78;
			carHP = 82;
			gaBlueHP = 85;
			gaEscHP = 88;
			xanZomHP = 91;
			ufoHP = 95;
			alienHP = 98;
			plusHP = 1.15f;
	    }
	    
	    
	    // Shows score again now that the difficulty may have set 850 or 900.
	    scoreLabel.setString(""+score);
		Context context = CCDirector.sharedDirector().getActivity();
		// Kept for the 50 ms buzz in spriteMoveFinished.
		vibe = (Vibrator) context
	        .getSystemService(Context.VIBRATOR_SERVICE);

		// Preloaded so the placement sound plays without a load delay on the first tower.
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);
		if(music){
			// Loops the level music; exit releases it and starts the menu track.
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
		}
	}	

	/**
	 * Factory used to start or restart this level: wraps a new layer with an opaque white base
	 * color in a scene tagged 13.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.setTag(13);
		GameLayer13 layer = new GameLayer13(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		// Recomputes the shared scale factors from the display, the same values the constructor
		// has just set.
		scaleX = winSize.width / screenX;
		scaleY = winSize.height / screenY;
		return scene;
	}
	
	/**
	 * Counts down between waves once a second while scheduled: each call raises timer and shows
	 * waitTime - timer, so the label reads 9 after the first call and 0 on the tenth, which starts
	 * the next wave.
	 */
	public void timer(float delta) {
		
		// Clear All the arrays
		currentDelayed.clear();
		// The freeze and poison bookkeeping and the projectile pairs are emptied on every
		// countdown tick, so none of it carries into the next wave.
		delayer.clear();
		currentPoisoned.clear();
		poisoner.clear();
		shootTarget.clear();
		_projectiles.clear();
		
		// Hide the wave labels while counting down
		waveLabel.setVisible(false);
		// Wave labels are hidden while the countdown is shown.
		waveText.setVisible(false);		
		
		timer++;
		// loaded lets update start acting on the 'exit' preference only after the first countdown
		// tick.
		loaded = true;
		// The countdown and skip button are shown again on every tick because starting a wave
		// hides them.
		timeNextWave.setVisible(true);
		timerMenu.setVisible(true);
		timeNextWave.setString("" + (waitTime - timer));
		
		// Countdown finished: start the next wave
		if (timer == 10) {
			// Raises the wave number used by the survival label, the survival spawn cap in update
			// and the survival record.
			survivalWave++;
			// Increase the HP Percent
			if (gameStarted) {
				// Growth is skipped before the first wave, so wave 1 uses base HP; each later
				// start multiplies and truncates, e.g. 50 at 1.12 becomes 56.
				xanHP = (int)(xanHP * plusHP);										
				xanRedHP = (int)(xanRedHP * plusHP);									
				aztHP = (int)(aztHP * plusHP);									
				gaHP = (int)(gaHP * plusHP);						
				aztAmHP = (int)(aztAmHP * plusHP);							
				gaRedHP = (int)(gaRedHP * plusHP);								
				coyBlackHP = (int)(coyBlackHP * plusHP);							
				carHP = (int)(carHP * plusHP);				
				gaBlueHP = (int)(gaBlueHP * plusHP);							
				gaEscHP = (int)(gaEscHP * plusHP);							
				xanZomHP = (int)(xanZomHP * plusHP);								
				ufoHP = (int)(ufoHP * plusHP);															
				alienHP = (int)(alienHP * plusHP);								
			}
				
			gameStarted = true;
			// Spawning begins one second later and goes on once a second until a wave end
			// unschedules gameLogic.
			schedule("gameLogic", 1f);
			// Resets the shown value for the next countdown; timer itself is reset to 0 by the
			// code that ends a wave.
			waitTime = 10;
			timeNextWave.setString("" + waitTime);
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);			
			// The countdown stops here; the wave-end code schedules it again.
			unschedule("timer");
		}
	}
	
	/**
	 * Exit item of the pause menu: swaps the pause overlay for the exit confirmation dialog.
	 */
	public void exitSure(Object sender) {
		removeChildByTag(menuTag, false);
		removeChildByTag(colorTag, false);
		removeChildByTag(pauseTag, false);
		// backMenu builds its dialog only when the director is not paused, so it is resumed just
		// before the call.
		CCDirector.sharedDirector().resume();
		backMenu();
		// Keeps the game frozen behind the confirmation.
		CCDirector.sharedDirector().pause();
	}
	
	/**
	 * Confirmed exit: clears the 'exit' preference, resumes the director, switches to the menu
	 * music and pops this scene.
	 */
	public void exit(Object sender) {
		// When the exit came through the preference request, the flag reset and resume are done
		// here first and back is cleared.
		if (back) {
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("exit", false);
	        editor.commit();
	        CCDirector.sharedDirector().resume();
			exiting = true;
			back = false;
		}
		exiting = true;
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
        editor.commit();
        // The director must run for the pop transition to play.
        CCDirector.sharedDirector().resume();
		try {
			Context c = CCDirector.sharedDirector().getActivity();
			if (music) {
				// Only with music on is the level track released and the menu track looped.
				SoundEngine.sharedEngine().realesSound(R.raw.levels);
				SoundEngine.sharedEngine().playSound(c, R.raw.back, true);
			}			
			// Leaving ends a survival run, so the flag is turned off for the next level start.
			if (survival) {
				editor.putBoolean("survival", false);
				editor.commit();
			}
			// Returns to the scene below with a 0.15 second transition.
			CCDirector.sharedDirector().popSceneWithTransition(0.15f);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Restart item: clears the exit request, resumes, and replaces the running scene with a fresh
	 * instance, so every list, counter and score starts over.
	 */
	public void restartLevel(Object sender) {
		paused = false;

		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
        editor.commit();

		CCDirector.sharedDirector().resume();		
		// scene() also resets scaleX and scaleY.
		CCScene scene = GameLayer13.scene();
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	/**
	 * Next item of the completion card: this level hands over to the credits scene with a
	 * four-second fade.
	 */
	public void nextLevel(Object sender) {

        SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
        editor.commit();
		
		// Any 2x or 3x speed is cleared so the credits run at normal pace.
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		CCScene scene = CreditsLayer.scene();
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(4, scene));
	}

/**
 * Skip button: starts the next wave now, with the same HP growth and wave count that a finished
 * countdown applies.
 */
public void timerSkip(Object sender) {
		
	Log.d("TAG", "timerSkip");
	
	survivalWave++;
	
	// As in timer, the first wave keeps base HP.
	if (gameStarted) {
		xanHP = (int)(xanHP * plusHP);										
		xanRedHP = (int)(xanRedHP * plusHP);									
		aztHP = (int)(aztHP * plusHP);									
		gaHP = (int)(gaHP * plusHP);						
		aztAmHP = (int)(aztAmHP * plusHP);							
		gaRedHP = (int)(gaRedHP * plusHP);								
		coyBlackHP = (int)(coyBlackHP * plusHP);							
		carHP = (int)(carHP * plusHP);				
		gaBlueHP = (int)(gaBlueHP * plusHP);							
		gaEscHP = (int)(gaEscHP * plusHP);							
		xanZomHP = (int)(xanZomHP * plusHP);								
		ufoHP = (int)(ufoHP * plusHP);															
		alienHP = (int)(alienHP * plusHP);								
	}
	
	gameStarted = true;
	// The countdown is stopped first so it cannot start the same wave again.
	unschedule("timer");
	// With timer already at 10 the countdown has scheduled gameLogic itself, so it is not
	// scheduled twice.
	if (timer != 10) {
	schedule("gameLogic", 1f);
	}
	// Only the shown value is reset here; timer goes back to 0 at the next wave end.
	waitTime = 10;
	timeNextWave.setString("" + waitTime);
	timeNextWave.setVisible(false);
	timerMenu.setVisible(false);
	
}
	
	/**
	 * Shows the exit confirmation over a dark layer and pauses the director; nothing is added when
	 * the director is already paused.
	 */
	public void backMenu() {
		paused = CCDirector.sharedDirector().getIsPaused();
		// The speed and skip buttons are disabled under the dialog; doubleSpeed enables them
		// again.
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		if (paused == false) {
			CCColorLayer shadow = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			// Black at opacity 100 of 255 dims the game behind the dialog.
			shadow.setOpacity(100);
			// colorTag, pauseTag and menuTag let doubleSpeed and exitSure remove the three overlay
			// nodes by tag; z-orders from 1000000000 up keep them above the HUD at 99999999.
			addChild(shadow, 1000000000, colorTag);
			if (english) {
			CCSprite pause = CCSprite.sprite("aus.png");
			pause.setPosition(CGPoint.ccp(windowSize.width / 2, windowSize.height / 2));
			pause.setScaleX(scaleX);
			pause.setScaleY(scaleY);
			addChild(pause, 1000000001, pauseTag);
			} else if (spanish) {
			CCSprite pause = CCSprite.sprite("seguro.png");
			pause.setPosition(CGPoint.ccp(windowSize.width / 2, windowSize.height / 2));
			pause.setScaleX(scaleX);
			pause.setScaleY(scaleY);
			addChild(pause, 1000000001, pauseTag);
			}
			CCSprite btnexitpause = CCSprite.sprite("btnexitpause.png");
			CCSprite check = CCSprite.sprite("check.png");
			
			// The cross button cancels by calling doubleSpeed, whose paused branch removes the
			// overlay and resumes.
			CCMenuItemSprite exit = CCMenuItemSprite.item(btnexitpause , btnexitpause, this, "doubleSpeed");
			// The check button confirms and calls exit.
			CCMenuItemSprite play = CCMenuItemSprite.item(check, check, this, "exit");
	
			exit.setScaleX(scaleX);
			exit.setScaleY(scaleY);
			play.setScaleX(scaleX);
			play.setScaleY(scaleY);
			
			CCMenuItem[] optionsItems = { play,exit };
			
			CCMenu menu = CCMenu.menu(optionsItems);
			menu.alignItemsHorizontally(35 * scaleX);
			// Centered, lowered by 1/2.5 of a button height.
			menu.setPosition(CGPoint.ccp(windowSize.width / 2, windowSize.height / 2 - (play.getContentSize().height / 2.5f) * scaleY));
			addChild(menu, 1000000002, menuTag);
			paused = true;
			CCDirector.sharedDirector().pause();
		}
	}
	
	/**
	 * Flips music, pauses or resumes the engine's sound, and stores the new setting under 'music'
	 * so later levels start the same way.
	 */
	public void toggleSound(Object sender) {	
		
		if (music == false) {
			SoundEngine.sharedEngine().resumeSound();
			music = true;
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("music", music);
	        editor.commit();
		} else {
		SoundEngine.sharedEngine().pauseSound();
		music = false;
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("music", music);
        editor.commit();
		}
	}
	
	/**
	 * Pause button: opens the pause menu and disables the speed and skip buttons under it.
	 */
	public void pause(Object sender) {
		pauseMenu();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
	}
	
	/**
	 * Builds the pause overlay with resume, restart, sound and exit items and pauses the director;
	 * like backMenu it adds nothing when the director is already paused.
	 */
	public void pauseMenu() {
		paused = CCDirector.sharedDirector().getIsPaused();
		if (paused == false) {
			CCColorLayer shadow = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			shadow.setOpacity(100);
			addChild(shadow, 1000000000, colorTag);
			if (english) {
				CCSprite pause = CCSprite.sprite("menupause.png");
				pause.setPosition(CGPoint.ccp(windowSize.width / 2,
						windowSize.height / 2));
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			} else if (spanish) {
				CCSprite pause = CCSprite.sprite("pausa.png");
				pause.setPosition(CGPoint.ccp(windowSize.width / 2,
						windowSize.height / 2));
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}

			CCSprite btnexitpause = CCSprite.sprite("btnexitpause.png");
			CCSprite btnplaypause = CCSprite.sprite("btnplaypause.png");
			CCSprite btnrestart = CCSprite.sprite("btnrestart.png");
			CCSprite sound = CCSprite.sprite("btnsound.png");
			CCSprite soundoff = CCSprite.sprite("btnsoundoff.png");

			CCMenuItemSprite exit = CCMenuItemSprite.item(
					btnexitpause, btnexitpause, this, "exitSure");
			// Resume goes through doubleSpeed, whose paused branch removes the overlay and
			// restores the saved time scale.
			CCMenuItemSprite play = CCMenuItemSprite.item(
					btnplaypause, btnplaypause, this, "doubleSpeed");
			CCMenuItemSprite restart = CCMenuItemSprite.item(
					btnrestart, btnrestart, this, "restartLevel");
			CCMenuItemSprite soundon = CCMenuItemSprite.item(sound,
					sound, this, "toggleSound");
			CCMenuItemSprite soundof = CCMenuItemSprite.item(
					soundoff, soundoff, this, "toggleSound");
			CCMenuItem[] optionsItems;
			// A toggle shows its first item, so the order puts the icon that matches the current
			// music state first.
			if (music) {
				CCMenuItemSprite[] options = {soundon,soundof};
				optionsItems = options.clone();
			}
			else {
				CCMenuItemSprite[] options = {soundof,soundon};
				optionsItems = options.clone(); 
			}
			
			exit.setScaleX(scaleX);
			exit.setScaleY(scaleY);
			play.setScaleX(scaleX);
			play.setScaleY(scaleY);
			restart.setScaleX(scaleX);
			restart.setScaleY(scaleY);
			// Each tap flips the shown icon and calls toggleSound.
			CCMenuItemToggle soundtoggle = CCMenuItemToggle.item(this, "toggleSound", optionsItems);
			soundtoggle.setScaleX(scaleX);
			soundtoggle.setScaleY(scaleY);
			CCMenuItem[] pauseItems = {play, restart, soundtoggle, exit};
			CCMenu pauseMenu = CCMenu.menu(pauseItems);
			// 5 design units between the four items.
			pauseMenu.alignItemsHorizontally(5 * scaleX);
			pauseMenu.setPosition(CGPoint.ccp(windowSize.width / 2, windowSize.height / 2));
			addChild(pauseMenu, 1000000002, menuTag);
			paused = true;
			CCDirector.sharedDirector().pause();
		}
	}
	
	/**
	 * Shared by resume and the speed toggle. When paused it closes the overlay and restores 1x, 2x
	 * or 3x from the flags; otherwise it cycles 1x to 2x to 3x and back, matching the toggle's
	 * play, x2 and x3 images.
	 */
	public void doubleSpeed(Object sender) {
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		// Clears a pending exit request so update does not reopen the menu right away.
		if (back) {
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("exit", false);
	        editor.commit();
			back = false;
		}
		if (paused) {
			removeChildByTag(menuTag, false);
			removeChildByTag(colorTag, false);
			removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused = false;
			if (speedDbl) {
				CCScheduler.sharedScheduler().setTimeScale(2.0f);
			} else if (speedTrp) {
				CCScheduler.sharedScheduler().setTimeScale(3.0f);
			} else if (!speedDbl && !speedTrp) {
				CCScheduler.sharedScheduler().setTimeScale(1.0f);
			}
		} else if (speedDbl) {
			// From 2x the next tap goes to 3x.
			speedDbl = false;
			speedTrp = true;
			CCScheduler.sharedScheduler().setTimeScale(3.0f);
		} else if (!speedDbl && !speedTrp && !paused) {
			// From 1x, the starting state, a tap goes to 2x.
			speedDbl = true;
			CCScheduler.sharedScheduler().setTimeScale(2.0f);
		} else if (speedTrp) {
			// From 3x a tap returns to 1x.
			speedTrp = false;
			CCScheduler.sharedScheduler().setTimeScale(1.0f);
		}
	}
	
	/**
	 * Adds sheet to the layer and returns a sprite running a looping ping-pong animation cut from
	 * a horizontal strip of width by height cells; the caller must add the sprite to that same
	 * sheet. For cant 4 the frame order is 0, 1, 2, 3, 2, 1, six frames at 0.15 seconds each.
	 */
	public CCSprite sheetMaker (float width, float height, CCSpriteSheet sheet, int tag, int cant) {

		// Add sheet
		addChild(sheet);
		
		// Declare array
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();

		// Add amount of frames
		for (int x = 0; x < cant ; x++) {
			
			// Add frame 
			animFrames.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(width * x, 0f, width, height), CGPoint.ccp(0f, 0f)));
		}
		
		// Add backwards
		for (int x = cant - 2; x > 0; x--) {
			// The backward pass stops before frame 0 so the loop does not show the first cell
			// twice in a row.
			animFrames.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(width * x, 0f, width, height), CGPoint.ccp(0f, 0f)));
		}
		
		// Create animation & Sprite
		CCAnimation move = CCAnimation.animation("charging", 0.15f, animFrames);
		// The sprite starts on the first cell so it has its final size before the animation runs.
		CCSprite sprite = CCSprite.sprite(animFrames.get(0));
		CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
		sprite.runAction(walkAction);
		// The tag is the caller's level code; estela towers pass 3000 to 3003 so the shoot,
		// upgrade and sell code can read the level.
		sprite.setTag(tag);
		
		return sprite;
	
	}
	
	/**
	 * Snaps a new tower to the nearest free tile whose origin is within 50*scaleX of the touch.
	 * mDist and tc are fields that are reset only after a successful placement. tc 999 means no
	 * tile was chosen.
	 */
	public CCSprite createTower(CGPoint startPt) {

		// Decide which tile to use. Set the closest, unoccupied tile within range to tc
		for (int i = 0; i < tiles.size(); i++) {
			// Tile origins are centers, so this is the distance from the touch to each tile's
			// middle.
			float distance = CGPoint.ccpDistance(tiles.get(i).origin, startPt);
			// Only free tiles within 50 design units count: at scale 1 a drop 30 units from a free
			// tile's center snaps there, while a drop 60 units from every free tile places
			// nothing.
			if (distance < mDist && !tileOccupied.get(i).booleanValue() && distance <= 50 * scaleX) {
				mDist = distance;
				tc = i;
			}		
		}

		// Only create a tower if a free tile was found
		if (tc < tileOccupied.size()) {
			// The search only picks free tiles, so a chosen tile passes this check.
			if (!tileOccupied.get(tc).booleanValue()) {
				
				// Prices match the checks in ccTouchesBegan and ccTouchesEnded: piramide 75, hut
				// 60, estela 90, templo 135, tower 100. The tag is the tower's level code, type
				// times 1000, read by every shoot, upgrade and sell method.
				if (piramide) {
					score -= 75;
					scoreLabel.setString("" + score);
					CGSize s = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("piramide1.png");
					player.setTag(1000);
				} else if (hut) {
					score -= 60;
					scoreLabel.setString("" + score);
					CGSize s = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("hut1.png");
					player.setTag(2000);
				} 
				
				if (estela) {
					score -= 90;
					scoreLabel.setString("" + score);
					estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
					// Estela towers are animated: sheetMaker adds estela1Sheet to the layer and
					// tags the sprite 3000, and ccTouchesEnded puts the tower into that sheet
					// instead of the layer.
					player = sheetMaker (21, 42, estela1Sheet, 3000, 8);
				} 
				
				// Templo towers get tag 5000 and plain towers 4000, so 5000 to 5003 means templo
				// everywhere else in the class.
				if (templo) {
					score -= 135;
					scoreLabel.setString("" + score);
					player = CCSprite.sprite("templo1.png");
					player.setTag(5000);
				} if (tower) {
					score -= 100;
					scoreLabel.setString("" + score);
					player = CCSprite.sprite("tower1.png");
					player.setTag(4000);
				}
				// Update the tileOccupied list
				tileOccupied.set(tc, true);
				startPt = tiles.get(tc).origin;
				// Set the position of this tower creation to the nearest tile's "origin"
				player.setPosition(tiles.get(tc).origin);
				
				// Reset distance and nearest tiles
				mDist = 999;
				tc = 999;
			}
		} else {
			// No free tile in reach: the caller sees ocupado and does not register the returned
			// sprite, which is still the player from the previous placement.
			ocupado = true;
		}
		// Tells ccTouchesEnded that a placement was attempted, so it resets the preview color.
		createDelete = true;
		return player;
	}
	
	/**
	 * Runs every 0.65 seconds once a pyramid exists. Each pyramid, tag 1000 to 1003, fires at most
	 * one shot per call at the first enemy in spawn order within its range; levels 0 and 1 fire
	 * the small ball, levels 2 and 3 the larger one.
	 */
	public void shootPiramide(float dt) {
		// Search through towers
		for (int t = 0; t < _towers.size(); t++) {
			// Initialize tower as current
			CCSprite tower = _towers.get(t);
			// Initialize currTag as the current tag
			int currTag = tower.getTag();
			// Make sure the current tower is a pyramid
			if (currTag <= 1003 && currTag >= 1000) {	
		
				// Set the sprite of the projectile based of which level
				if (currTag == 1000 || currTag == 1001) {
					projectile = CCSprite.sprite("grayball1.png");					
				} else if (currTag == 1002 || currTag == 1003) {
					projectile = CCSprite.sprite("grayball2.png");
				}
				// Initialize towerRange to current range
				CCSprite towerRange = _towerRanges.get(t);	
				// The projectile carries the tower's tag so lowerHealth can look up the damage.
				projectile.setTag(currTag);					
												
				// Calc the borders of the projectile range
				distance = towerRange.getContentSize().width / 2 * scaleX;				
											
				// Search enemies
				for (int e = 0; e < _targets.size(); e++) {
					
					// Initialize enemy as current
					CCSprite enemy = _targets.get(e);									
					
					// The range sprite stands on the tower, so this is the tower-to-enemy
					// distance; the radius is half the range image's width times scaleX.
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), enemy.getPosition());				
											
					// Aims at the enemy's position at firing time; the projectile does not follow
					// a moving enemy.
					if (currDist <= distance) {
						// Move the sprite to the projectile.
						CGPoint startPt = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						// Starts from the tower's center.
						projectile.setPosition(startPt);
						// Set the projectile invisible so it does not appear until its own turn
						projectile.setVisible(false);
																
						// Set a new velocity
						float moveDuration = 480;
						
						// Shoot the projectile at the target
						CGPoint realDest = enemy.getPosition();
						
						// Flight time is 480 / 3000 = 0.16 seconds whatever the distance, so
						// longer shots simply travel faster.
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
	
						// Add projectile to the list tracking "_projectiles" 
						_projectiles.add(projectile);
	
						// Add target to the list to keep track of the enemies individually
						shootTarget.add(enemy);
	
						// Add the projectile to the scene
						addChild(projectile);	
						
						// Set the projectile to visible
						projectile.setVisible(true);
							
						// Shoot the projectile
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(moveDuration / 3000,
										realDest), CCCallFuncN.action(this,
										"shootMoveFinished")));
						// Break the loop
						break;
					}
				}				
			}
		}				
	}
	
	/**
	 * Same scheme as shootPiramide for huts, tags 2000 to 2003, run every 0.39 seconds once a hut
	 * exists.
	 */
	public void shootHut(float dt) {
		// Search through towers
		for (int t = 0; t < _towers.size(); t++) {
			// Initialize tower as current
			CCSprite tower = _towers.get(t);
			// Initialize currTag as the current tag
			int currTag = tower.getTag();
			// Make sure the current tower is a hut
			if (currTag <= 2003 && currTag >= 2000) {	
		
				// Set the sprite of the projectile based of which level
				if (currTag == 2000 || currTag == 2001) {
					projectile = CCSprite.sprite("yellowball1.png");					
				} else if (currTag == 2002 || currTag == 2003) {
					projectile = CCSprite.sprite("yellowball2.png");
				}
				// Initialize towerRange to current range
				CCSprite towerRange = _towerRanges.get(t);	
				// Carried for lowerHealth, which maps tags 2000 to 2003 to 5, 10, 15 and 20
				// damage.
				projectile.setTag(currTag);					
												
				// Calc the borders of the projectile range
				distance = towerRange.getContentSize().width / 2 * scaleX;				
											
				// Search enemies
				for (int e = 0; e < _targets.size(); e++) {
					
					// Initialize enemy as current
					CCSprite enemy = _targets.get(e);									
					
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), enemy.getPosition());				
											
					if (currDist <= distance) {
						// Move the sprite to the projectile.
						CGPoint startPt = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(startPt);
						// Set the projectile invisible so it does not appear until its own turn
						projectile.setVisible(false);
																
						// Set a new velocity
						float moveDuration = 480;
						
						// Shoot the projectile at the target
						CGPoint realDest = enemy.getPosition();
						
						// Same 0.16 second flight as the pyramid.
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
	
						// Add projectile to the list tracking "_projectiles" 
						_projectiles.add(projectile);
	
						// Add target to the list to keep track of the enemies individually
						shootTarget.add(enemy);
	
						// Add the projectile to the scene
						addChild(projectile);	
						
						// Set the projectile to visible
						projectile.setVisible(true);
							
						// Shoot the projectile
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(moveDuration / 3000,
										realDest), CCCallFuncN.action(this,
										"shootMoveFinished")));
						// Break the loop
						break;
					}
				}				
			}
		}					
	}

	/**
	 * Runs every 0.55 seconds once an estela exists: each estela, tag 3000 to 3003, fires one
	 * freezing ball at the first enemy in range that is not already running its slowed walk.
	 */
	public void shootEstela(float dt) { // Busca si existen enemigos cerca de las torres

		for (int p = 0; p < _towers.size(); p++) {

			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();

			CCSprite towerRange = _towerRanges.get(p);

			// Levels 0 and 1 fire blueball1, levels 2 and 3 blueball2.
			if (towerTag == 3000 || towerTag == 3001) {
				projectile = CCSprite.sprite("blueball1.png");
			} else if (towerTag == 3002 || towerTag == 3003) {
				projectile = CCSprite.sprite("blueball2.png");
			}

			// Only estela towers go on from here; the test above only chose the image.
			if (towerTag >= 3000 && towerTag <= 3003) {
				projectile.setTag(towerTag);

				distance = towerRange.getContentSize().width / 2 * scaleX;

				// Find targets in range
				for (int t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);
					// boolDelayed shares _targets' index; true means spriteDelayer has already
					// slowed this enemy, so it is passed over and the next enemy in range is
					// tried.
					boolean freezed = boolDelayed.get(t);

					// Get the distance between the sprites
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

					// Check if the distance is less than the radius

					if (currDist <= distance && !freezed) {

						CGPoint pos;

						pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);

						// Setting the initial projectile location
						projectile.setPosition(pos);
						projectile.setVisible(false);

						// Same 0.16 second flight as the other towers.
						float velocity = 480.0f;

						// Move projectile to actual endpoint
						CGPoint realDest = target.getPosition();

						// Scale the projectile based on map scaling
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						// Recorded next to the projectile so shootMoveFinished knows which enemy
						// it was fired at.
						shootTarget.add(target);
						addChild(projectile);
						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						// One shot per tower per call.
						break;

					}

				}

			}

		}

	}

	/**
	 * Runs every 0.78 seconds once a plain tower exists; towers tagged 4000 to 4003 fire red balls
	 * whose hits may poison, see lowerHealth.
	 */
	public void shootTorre(float dt) { // Busca si existen enemigos cerca de las
										// torres

		for (int p = 0; p < _towers.size(); p++) {

			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();

			CCSprite towerRange = _towerRanges.get(p);

			if (towerTag >= 4000 && towerTag <= 4003) {

				if (towerTag == 4000 || towerTag == 4001) {
					projectile = CCSprite.sprite("redball1.png");
				} else if (towerTag == 4002 || towerTag == 4003) {
					projectile = CCSprite.sprite("redball2.png");
				}

				projectile.setTag(towerTag);

				distance = towerRange.getContentSize().width / 2 * scaleX;

				// Find targets in range
				for (int t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);

					// Get the distance between the sprites
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

					// Check if the distance is less than the radius

					if (currDist <= distance) {

						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);

						// Setting the initial projectile location
						projectile.setPosition(pos);
						projectile.setVisible(false);

						float velocity = 480.0f;

						// Move projectile to actual endpoint
						CGPoint realDest = target.getPosition();

						// Scale the projectile based on map scaling
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						// Projectile and target are appended together so they share an index.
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
	 * Runs every 1.04 seconds once a templo exists; templos, tags 5000 to 5003, fire balls that
	 * explode on arrival and damage nearby enemies as well.
	 */
	public void shootTemplo(float dt) { // Busca si existen enemigos cerca de las
		// torres

		for (int p = 0; p < _towers.size(); p++) {

			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();

			CCSprite towerRange = _towerRanges.get(p);

			if (towerTag >= 5000 && towerTag <= 5003) {

				if (towerTag == 5000 || towerTag == 5001) {
					projectile = CCSprite.sprite("temploball1.png");
				} else if (towerTag == 5002 || towerTag == 5003) {
					projectile = CCSprite.sprite("temploball2.png");
				}

				// Tags 5000 to 5003 are what make shootMoveFinished play the explosion and
				// lowerHealth deal splash damage.
				projectile.setTag(towerTag);

				distance = towerRange.getContentSize().width / 2 * scaleX;

				// Find targets in range
				for (int t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);

					// Get the distance between the sprites
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

					// Check if the distance is less than the radius

					if (currDist <= distance) {

						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);

						// Setting the initial projectile location
						projectile.setPosition(pos);
						projectile.setVisible(false);

						float velocity = 480.0f;

						// Move projectile to actual endpoint
						CGPoint realDest = target.getPosition();

						// Scale the projectile based on map scaling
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

	/****************************** Logica empezar una sesion de juego *********************************/

	public void gameLogic(float dt) {

		// Called once a second while a wave runs and spawns at most one enemy per call; the block
		// is synchronized on the layer itself.
		synchronized (this) {
			addTarget();
		}

	}

	protected void addTarget() {

		if (survival == false) {
			// Campaign: sixteen scripted waves.
			waves();
		} else if (survival == true) {
			// Survival: random enemies without end, capped per wave by update.
			survival();

		}

	}

	/**
	 * Spawns one random enemy with bar scale 1: a value from 0 to 93 is drawn and mapped to a type
	 * by ranges, e.g. 5 gives gAguilaRojo, 30 xanekeZombie and 93 xanekeRojo. A value that no
	 * earlier range matches also goes to xanekeRojo.
	 */
	public void survival() {

		int random;
		// Math.random is below 1, so the floor of it times 94 lies in 0 to 93.
		random = (int) Math.floor(Math.random() * 94);

		// 13 of the 94 values, 0 to 12, give the red eagle warrior; the later ranges cover 12, 11,
		// 10 values and fewer.
		if (random <= 12) {
			gAguilaRojo(1f);
		} else if (random <= 24 && random > 12) {
			gAguilaAzul(1f);
		} else if (random > 24 && random <= 35) {
			xanekeZombie(1f);
		} else if (random > 35 && random <= 45) {
			aztecaAmarillo(1f);
		} else if (random > 54 && random <= 62) {
			alien(1f);
		} else if (random > 62 && random <= 69) {
			carrito(1f);
		} else if (random > 69 && random <= 75) {
			ufo(1f);
		} else if (random > 75 && random <= 80) {
			gAguilaEscudo(1f);
		} else if (random > 80 && random <= 84) {
			coyoteNegro(1f);
		} else if (random > 84 && random <= 87) {
			azteca(1f);
		} else if (random > 87 && random <= 89) {
			xaneke(1f);
		} else if (random > 89 && random <= 92) {
			guerreroAguila(1f);
		} else {
			xanekeRojo(1f);
		}

		waveLabel.setVisible(true);
		waveText.setVisible(true);
		// Shows the survival wave number instead of an x/16 count.
		waveLabel.setString("" + survivalWave);

	}

	/**
	 * Spawns the next campaign enemy. waveEnemy counts spawns and picks the wave in blocks of 20,
	 * while the waveN flag, set by update from defeated, must agree; so once 20 have spawned
	 * nothing more appears until all 20 are killed or escape. Wave 15 spans 26 spawns and wave 16
	 * is one boss, 307 in all.
	 */
	public void waves() {

		if (waveEnemy < 20 && wave1 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			// Wave 1 keeps the 1/16 text set in the constructor.
			wave1(); // Inicialita oleada 1

		} else if (waveEnemy >= 20 && waveEnemy < 40 && wave2 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/16");
			wave2();
		} else if (waveEnemy >= 40 && waveEnemy < 60 && wave3 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("3/16");
			wave3();
		} else if (waveEnemy >= 60 && waveEnemy < 80 && wave4 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("4/16");
			wave4();
		} else if (waveEnemy >= 80 && waveEnemy < 100 && wave5 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("5/16");
			wave5();
		} else if (waveEnemy >= 100 && waveEnemy < 120 && wave6 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/16");
			wave6();
		} else if (waveEnemy >= 120 && waveEnemy < 140 && wave7 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("7/16");
			wave7();
		} else if (waveEnemy >= 140 && waveEnemy < 160 && wave8 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("8/16");
			wave8();
		} else if (waveEnemy >= 160 && waveEnemy < 180 && wave9 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("9/16");
			wave9();
		} else if (waveEnemy >= 180 && waveEnemy < 200 && wave10 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("10/16");
			wave10();
		} else if (waveEnemy >= 200 && waveEnemy < 220 && wave11 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("11/16");
			wave11();
		} else if (waveEnemy >= 220 && waveEnemy < 240 && wave12 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("12/16");
			wave12();
		} else if (waveEnemy >= 240 && waveEnemy < 260 && wave13 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("13/16");
			// Wave 13 is 20 aliens with bar scale 1.3; counter is not consulted.
			alien(1.3f);
		} else if (waveEnemy >= 260 && waveEnemy < 280 && wave14 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("14/16");
			// Wave 14 is 20 UFOs.
			ufo(1.2f);
		} else if (waveEnemy >= 280 && waveEnemy < 306 && wave15 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("15/16");
			// Spawns 280 to 305, two of each ordinary type.
			wave15();
		} else if (waveEnemy >= 306 && waveEnemy < 307 && wave16 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("16/16");
			// Spawn 306 is the boss, with a bar twice as wide.
			hibrido(2f);
		}

	}

	/**
	 * Attaches a health bar, its border and hidden poison and freeze icons to a newly spawned
	 * enemy, appending each to its list so they take the index the enemy just got in _targets; it
	 * must run right after that. scale widens only the bar and border.
	 */
	public void registerEnemy(CCSprite target, float scale) {

		CCSprite borderHp = CCSprite.sprite("borderhp.png");

		CCProgressTimer t = CCProgressTimer.progress("vida1.png");
		t.setType(2);
		// Full bar; lowerHealth lowers this percentage in step with targetHP.
		t.setPercentage(100);

		// Placed on the enemy for now; update moves bar, border and icons above it every frame.
		CGPoint hPos = target.getPosition();

		t.setPosition(hPos);
		t.setScaleX(scaleX * scale);
		t.setScaleY(scaleY);

		borderHp.setPosition(hPos);
		borderHp.setScaleX(scaleX * scale);
		borderHp.setScaleY(scaleY);

		// orderOut gives each new enemy's nodes a z-order one lower than the previous enemy's, so
		// later spawns draw beneath earlier ones.
		addChild(borderHp, orderOut);
		addChild(t, orderOut);

		healthBars.add(t);
		borderBars.add(borderHp);

		// Poison

		CCSprite poison = CCSprite.sprite("pois.png");
		poison.setScaleX(scaleX);
		poison.setScaleY(scaleY);
		// Shown by lowerHealth when a plain tower's shot poisons the enemy.
		poison.setVisible(false);
		poison.setPosition(borderHp.getPosition().x,
				((borderHp.getPosition().y + borderHp.getContentSize().height * scaleY)));

		addChild(poison, orderOut);

		poisonStatus.add(poison);

		// Freeze

		CCSprite freeze = CCSprite.sprite("cong.png");
		freeze.setScaleX(scaleX);
		freeze.setScaleY(scaleY);
		// Shown by lowerHealth when an estela hit freezes the enemy.
		freeze.setVisible(false);
		freeze.setPosition(borderHp.getPosition().x, ((borderHp.getPosition().y
				+ borderHp.getContentSize().height * scaleY)));

		addChild(freeze, orderOut);

		freezeStatus.add(freeze); // Añade el status congelado del enemigo al
									// arraylist
		
		orderOut--;

		// Spawn count that waves() maps to wave numbers and update caps in survival.
		waveEnemy++;
	}

	/*************************
	 * Inicialitzar enemics
	 *********************************
	 * 
	 *** Enemigo Xaneke 1
	 */
	public void xaneke(float scale) {

		// Each enemy gets its own sheet on the shared texture, added to the layer at the current
		// orderOut; the field keeps only the newest.
		xan = CCSpriteSheet.spriteSheet("chaneque25.png");
		addChild(xan, orderOut);

		// Status flags come first. With wActions, speeds (appended by initializeStepA, B or C),
		// _targetsSheets, _targets, targetHP and the four lists in registerEnemy, every per-enemy
		// list gains one entry per spawn, which keeps one shared index.
		boolDelayed.add(false);
		boolPoisoned.add(false);
		
		// Sets the shared path duration factor. Step callbacks read it when each next segment
		// starts, for every enemy alike, so the boss spawn's 2.0 also stretches the others'
		// following segments until another spawn sets 1.3.
		actualDuration = 1.3f;

		// Frames are cut on the first spawn of the type only; later spawns and spriteDelayer reuse
		// frames1.
		if (!f1filled) {
			// Six 28 by 27 cells forward and six back give a 12-frame walk cycle.
			for (int x = 0; x < 6; x++) {
				frames1.add(CCSpriteFrame.frame(xan.getTexture(),
						CGRect.make(x * 28, 0, 28, 27), CGPoint.ccp(0, 0)));
			}
			for (int x = 5; x >= 0; x--) {
				frames1.add(CCSpriteFrame.frame(xan.getTexture(),
						CGRect.make(x * 28, 0, 28, 27), CGPoint.ccp(0, 0)));
			}
			f1filled = true;
		}
		// 0.0455 seconds per frame; spriteDelayer swaps this for a slower delay while the enemy is
		// frozen.
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames1);
		// Built from the first frame so the sprite uses the sheet's texture.
		CCSprite target = CCSprite.sprite(frames1.get(0));

		walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));
		// Stored at the enemy's index so spriteDelayer can stop exactly this action later.
		wActions.add(walkAction1);
		target.runAction(walkAction1);

		CGPoint pos = null;
		int random;

		// Random between 0 and 2
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		// Lane 0, 1 or 2, each a third likely. The method's argument only widens the health bar;
		// HP and speed do not depend on it.
		random = (int) Math.floor(Math.random() * 3);

		if (random == 0) {
			final float x = winSize.width;
			// Half a sprite width past the right edge, so it walks in from off screen, at the
			// height of tile 85, lane row 1.
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(85).origin.y);

			// Appends this enemy's CCSpeed to speeds and starts the first path segment.
			initializeStepA(target);

		} else if (random == 1) {
			final float x = winSize.width;
			// Middle lane, row 3, at tile 87's height.
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(87).origin.y);

			initializeStepB(target);

		} else if (random == 2) {
			final float x = winSize.width;
			// Bottom lane, row 5, at tile 89's height.
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(89).origin.y);

			initializeStepC(target);
		}
		
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		// The sprite lives in its own sheet, not directly in the layer.
		xan.addChild(target);

		// Tag 100 identifies the type for score, life loss and the slowed animation: 3 points, 1
		// life if it escapes.
		target.setTag(100);

		_targetsSheets.add(xan);
		_targets.add(target);
		// Starting HP is copied now, so HP growth at later wave starts never touches an enemy
		// already walking.
		targetHP.add(xanHP);

		// Icono vida
		registerEnemy(target, scale);

	}

	/*
	 * 
	 * // Enemigo Xaneke Rojo 2
	 */
	public void xanekeRojo(float scale) {

		// Same flow as xaneke with chanered.png, xanRedHP and tag 101.
		xanRojo = CCSpriteSheet.spriteSheet("chanered.png");
		addChild(xanRojo, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);
		
		actualDuration = 1.3f;

		if (!f2filled) {
			for (int x = 0; x < 6; x++) {
				// Six 37.66 by 37 cells, forward then back, twelve frames.
				frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),
						CGRect.make(x * 37.66f, 0, 37.66f, 37), CGPoint.ccp(0, 0)));
			}
			for (int x = 5; x >= 0; x--) {
				frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),
						CGRect.make(x * 37.66f, 0, 37.66f, 37), CGPoint.ccp(0, 0)));
			}
			f2filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);
		CCSprite target = CCSprite.sprite(frames2.get(0));

		walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction2);
		target.runAction(walkAction2);

		CGPoint pos = null;
		int random;

		// Random between 0 and 2
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		random = (int) Math.floor(Math.random() * 3);

		pos = null;
		if (random == 0) {
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(85).origin.y);

			initializeStepA(target);

		} else if (random == 1) {
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(87).origin.y);

			initializeStepB(target);

		} else if (random == 2) {
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(89).origin.y);

			initializeStepC(target);
		}
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		xanRojo.addChild(target);

		// Tag 101: 6 points, 1 life on escape.
		target.setTag(101);

		_targetsSheets.add(xanRojo);
		_targets.add(target);
		// Red xaneke HP as of this spawn.
		targetHP.add(xanRedHP);

		// Icono vida
		
		registerEnemy(target, scale);

	}

	/*
	 * 
	 * // Enemigo Azteca 3
	 */
	public void azteca(float scale) {

		// Same flow with azteca.png, aztHP and tag 102.
		azt = CCSpriteSheet.spriteSheet("azteca.png");
		addChild(azt, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);


		// No actualDuration assignment here, so this enemy's path uses whatever value the previous
		// spawn left.
		if (!f3filled) {
			// Five 28.5 by 36 cells, forward then back, give ten frames.
			for (int x = 0; x < 5; x++) {
				frames3.add(CCSpriteFrame.frame(azt.getTexture(),
						CGRect.make(x * 28.5f, 0, 28.5f, 36), CGPoint.ccp(0, 0)));
			}
			for (int x = 4; x >= 0; x--) {
				frames3.add(CCSpriteFrame.frame(azt.getTexture(),
						CGRect.make(x * 28.5f, 0, 28.5f, 36), CGPoint.ccp(0, 0)));
			}
			f3filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames3);
		CCSprite target = CCSprite.sprite(frames3.get(0));

		walkAction3 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction3);
		target.runAction(walkAction3);

		CGPoint pos = null;
		int random;

		// Random between 0 and 2
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		random = (int) Math.floor(Math.random() * 3);

		pos = null;
		if (random == 0) {
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(85).origin.y);

			initializeStepA(target);

		} else if (random == 1) {
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(87).origin.y);

			initializeStepB(target);

		} else if (random == 2) {
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(89).origin.y);

			initializeStepC(target);
		}
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		azt.addChild(target);

		// Tag 102: 6 points, 1 life on escape.
		target.setTag(102);

		_targetsSheets.add(azt);
		_targets.add(target);
		targetHP.add(aztHP);

		// Icono vida
		registerEnemy(target, scale);

	}

	/**
	 * Spawns an eagle warrior from aztecared.png: five 28.5 by 38 cells, random lane, gaHP and tag
	 * 104, worth 9 points and 1 life on escape. callerScaleY only widens the health bar.
	 */
	public void guerreroAguila(float callerScaleY) {
		gA = CCSpriteSheet.spriteSheet("aztecared.png");
		addChild(gA, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);
		
		actualDuration = (float) 1.3;

		if (!f4filled) {
			for (int i = 0; i < 5; i++) {
				frames4.add(CCSpriteFrame.frame(gA.getTexture(), CGRect
						.make(i * 28.5f, 0, 28.5f, 38), CGPoint.ccp(0, 0)));
			}
			for (int i = 4; i >= 0; i--) {
				frames4.add(CCSpriteFrame.frame(gA.getTexture(), CGRect
						.make(i * 28.5f, 0, 28.5f, 38), CGPoint.ccp(0, 0)));
			}
			f4filled = true;
		}
		
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames4);
		CCSprite _target = CCSprite.sprite(frames4.get(0));

		walkAction4 = CCRepeatForever.action(CCAnimate.action(tempAnimation,
				false));

		wActions.add(walkAction4);
		_target.runAction(walkAction4);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		gA.addChild(_target);
		// Tag 104 selects frames4 in spriteDelayer.
		_target.setTag(104);

		_targetsSheets.add(gA);
		_targets.add(_target);
		targetHP.add(gaHP);

		registerEnemy(_target, callerScaleY);
	}

 
	/**
	 * Spawns the yellow azteca, tag 105 (9 points, 1 life), from five 28.5 by 36 cells with
	 * aztAmHP, resetting actualDuration to 1.3.
	 */
	public void aztecaAmarillo(float callerScaleY) {
		aztAm = CCSpriteSheet.spriteSheet("yellow.png");
		addChild(aztAm, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		actualDuration = (float) 1.3;
		
		if (!f5filled) {
			for (int i = 0; i < 5; i++) {
				frames5.add(CCSpriteFrame.frame(aztAm.getTexture(),
						CGRect.make(i * 28.5f, 0, 28.5f, 36),
						CGPoint.ccp(0, 0)));
			}
			for (int i = 4; i >= 0; i--) {
				frames5.add(CCSpriteFrame.frame(aztAm.getTexture(),
						CGRect.make(i * 28.5f, 0, 28.5f, 36),
						CGPoint.ccp(0, 0)));
			}
			f5filled = true;
		}
		
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames5);
		CCSprite _target = CCSprite.sprite(frames5.get(0));

		walkAction5 = CCRepeatForever.action(CCAnimate.action(tempAnimation,
				false));

		wActions.add(walkAction5);
		_target.runAction(walkAction5);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		aztAm.addChild(_target);
		_target.setTag(105);
		
		_targetsSheets.add(aztAm);
		_targets.add(_target);
		targetHP.add(aztAmHP);

		registerEnemy(_target, callerScaleY);
	}

	/**
	 * Spawns the red eagle warrior, tag 112 (12 points, 1 life), from five 28.5 by 39 cells with
	 * gaRedHP; it keeps the current actualDuration.
	 */
	public void gAguilaRojo(float callerScaleY) {
		gAR = CCSpriteSheet.spriteSheet("redw.png");
		addChild(gAR, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (!f6filled) {
			for (int i = 0; i < 5; i++) {
				frames6.add(CCSpriteFrame.frame(gAR.getTexture(),
						CGRect.make(i * 28.5f, 0, 28.5f, 39),
						CGPoint.ccp(0, 0)));
			}
			for (int i = 4; i >= 0; i--) {
				frames6.add(CCSpriteFrame.frame(gAR.getTexture(),
						CGRect.make(i * 28.5f, 0, 28.5f, 39),
						CGPoint.ccp(0, 0)));
			}
			f6filled = true;
		}
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames6);
		CCSprite _target = CCSprite.sprite(frames6.get(0));

		walkAction6 = CCRepeatForever.action(CCAnimate.action(tempAnimation,
				false));

		wActions.add(walkAction6);
		_target.runAction(walkAction6);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		gAR.addChild(_target);
		_target.setTag(112);
		

		_targetsSheets.add(gAR);
		_targets.add(_target);
		targetHP.add(gaRedHP);

		registerEnemy(_target, callerScaleY);
	}

	/**
	 * Spawns the cart from four 49.5 by 36 cells with carHP; tag 114 is worth 15 points and costs
	 * 3 lives if it escapes. It keeps the current actualDuration.
	 */
	public void carrito(float callerScaleY) {
		car = CCSpriteSheet.spriteSheet("carritojaguar.png");
		addChild(car, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (!f7filled) {
			for (int i = 0; i < 4; i++) {
				frames7.add(CCSpriteFrame.frame(car.getTexture(),
						CGRect.make(i * 49.5f, 0, 49.5f, 36),
						CGPoint.ccp(0, 0)));
			}
			for (int i = 3; i >= 0; i--) {
				frames7.add(CCSpriteFrame.frame(car.getTexture(),
						CGRect.make(i * 49.5f, 0, 49.5f, 36),
						CGPoint.ccp(0, 0)));
			}
			f7filled = true;
		}
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames7);
		CCSprite _target = CCSprite.sprite(frames7.get(0));

		walkAction7 = CCRepeatForever.action(CCAnimate.action(tempAnimation,
				false));

		wActions.add(walkAction7);
		_target.runAction(walkAction7);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		car.addChild(_target);
		_target.setTag(114);
		_targetsSheets.add(car);
		_targets.add(_target);
		targetHP.add(carHP);

		registerEnemy(_target, callerScaleY);
	}

	/**
	 * Spawns the blue eagle warrior, tag 122 (15 points, 1 life), from five 29 by 38 cells with
	 * gaBlueHP.
	 */
	public void gAguilaAzul(float callerScaleY) {
		gAA = CCSpriteSheet.spriteSheet("blue.png");
		addChild(gAA, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);
		
		actualDuration = (float) 1.3;

		if (!f8filled) {
			for (int i = 0; i < 5; i++) {
				frames8.add(CCSpriteFrame.frame(gAA.getTexture(),
						CGRect.make(i * 29, 0, 29, 38), CGPoint.ccp(0, 0)));
			}
			for (int i = 4; i >= 0; i--) {
				frames8.add(CCSpriteFrame.frame(gAA.getTexture(),
						CGRect.make(i * 29, 0, 29, 38), CGPoint.ccp(0, 0)));
			}
			f8filled = true;
		}
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames8);
		CCSprite _target = CCSprite.sprite(frames8.get(0));

		walkAction8 = CCRepeatForever.action(CCAnimate.action(tempAnimation,
				false));

		wActions.add(walkAction8);
		_target.runAction(walkAction8);
		 

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		gAA.addChild(_target);
		_target.setTag(122);

		_targetsSheets.add(gAA);
		_targets.add(_target);
		targetHP.add(gaBlueHP);

		registerEnemy(_target, callerScaleY);
	}

	/**
	 * Spawns the shielded eagle warrior from bluesh.png with gaEscHP; tag 124 is worth 18 points
	 * and costs 3 lives on escape.
	 */
	public void gAguilaEscudo(float callerScaleY) {
		gAE = CCSpriteSheet.spriteSheet("bluesh.png");
		addChild(gAE, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);
		
		actualDuration = (float) 1.3;

		if (!f9filled) {
			for (int i = 0; i < 5; i++) {
				frames9.add(CCSpriteFrame.frame(gAE.getTexture(),
						CGRect.make(i * 29, 0, 29, 38), CGPoint.ccp(0, 0)));
			}
			for (int i = 4; i >= 0; i--) {
				frames9.add(CCSpriteFrame.frame(gAE.getTexture(),
						CGRect.make(i * 29, 0, 29, 38), CGPoint.ccp(0, 0)));
			}
			f9filled = true;
		}
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames9);
		CCSprite _target = CCSprite.sprite(frames9.get(0));

		walkAction9 = CCRepeatForever.action(CCAnimate.action(tempAnimation,
				false));

		wActions.add(walkAction9);
		_target.runAction(walkAction9);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		gAE.addChild(_target);
		_target.setTag(124);
		
		_targetsSheets.add(gAE);
		_targets.add(_target);
		
		targetHP.add(gaEscHP);
		
		registerEnemy(_target, callerScaleY);

	}

	/**
	 * Spawns the black coyote, tag 125 (15 points, 1 life), from four 53 by 35 cells with
	 * coyBlackHP; it keeps the current actualDuration.
	 */
	public void coyoteNegro(float callerScaleY) {
		coyN = CCSpriteSheet.spriteSheet("coyoteblack.png");
		addChild(coyN, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (!f10filled) {
			for (int i = 0; i < 4; i++) {
				frames10.add(CCSpriteFrame.frame(
						coyN.getTexture(),
						CGRect.make(i * 53, 0, 53, 35), CGPoint.ccp(0, 0)));
			}
			for (int i = 3; i >= 0; i--) {
				frames10.add(CCSpriteFrame.frame(
						coyN.getTexture(),
						CGRect.make(i * 53, 0, 53, 35), CGPoint.ccp(0, 0)));
			}
			f10filled = true;
		}
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames10);
		CCSprite _target = CCSprite.sprite(frames10.get(0));

		walkAction10 = CCRepeatForever
				.action(CCAnimate.action(tempAnimation, false));

		wActions.add(walkAction10);
		_target.runAction(walkAction10);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		coyN.addChild(_target);
		_target.setTag(125);

		_targetsSheets.add(coyN);
		_targets.add(_target);
		targetHP.add(coyBlackHP);

		registerEnemy(_target, callerScaleY);
	}

	/**
	 * Spawns the zombie xaneke, tag 130 (18 points, 1 life), from six 46.5 by 40 cells with
	 * xanZomHP.
	 */
	public void xanekeZombie(float callerScaleY) {
		xanZom = CCSpriteSheet.spriteSheet("chazom.png");
		addChild(xanZom, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		actualDuration = (float) 1.3;
		
		if (!f11filled) {
			for (int i = 0; i < 6; i++) {
				frames11.add(CCSpriteFrame.frame(xanZom.getTexture(),
						CGRect.make(i * 46.5f, 0, 46.5f, 40),
						CGPoint.ccp(0, 0)));
			}
			for (int i = 5; i >= 0; i--) {
				frames11.add(CCSpriteFrame.frame(xanZom.getTexture(),
						CGRect.make(i * 46.5f, 0, 46.5f, 40),
						CGPoint.ccp(0, 0)));
			}
			f11filled = true;
		}
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames11);
		CCSprite _target = CCSprite.sprite(frames11.get(0));

		walkAction11 = CCRepeatForever.action(CCAnimate.action(tempAnimation,
				false));

		wActions.add(walkAction11);
		_target.runAction(walkAction11);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		xanZom.addChild(_target);
		_target.setTag(130);
		_targetsSheets.add(xanZom);
		_targets.add(_target);
		targetHP.add(xanZomHP);
		
		registerEnemy(_target, callerScaleY);
	}

//RUTINAS PARA CREAR LOS ENEMIGOS DEL NIVEL
	



	public void ufo(float scale){
	
	// UFO from eight 59 by 58 cells, 16 frames a cycle, with ufoHP; tag 133 is worth 24 points and
	// costs 3 lives on escape. It leaves actualDuration as it is.
	uf = CCSpriteSheet.spriteSheet("ufo.png");
	addChild(uf, orderOut);
	boolDelayed.add(false);
	boolPoisoned.add(false);
			
	if (f12filled == false){
		for (int i = 0; i < 8; i++){
			frames12.add( CCSpriteFrame.frame(uf.getTexture(),
	    		    CGRect.make(i*59,0,59,58), CGPoint.ccp(0,0)) );
		}		
		for (int i = 7; i >= 0; i--){
			frames12.add( CCSpriteFrame.frame(uf.getTexture(),
	    		    CGRect.make(i*59,0,59,58),
	    		    CGPoint.ccp(0,0)) );
		}
		f12filled=true;
	}
		
	CCAnimation anim12 = CCAnimation.animation("running", 0.0455f, frames12);	
	CCSprite sprite = CCSprite.sprite(frames12.get(0));
	walkAction12 = CCRepeatForever.action(CCAnimate.action(anim12, false));
    wActions.add(walkAction12);
    sprite.runAction(walkAction12);

    CGPoint actualPosition = null;
    CGSize winSize = CCDirector.sharedDirector().displaySize();
    
    int randA = (int) Math.floor(Math.random() * 3); //Step A, B or C
    
//Initialized the position on the array of positions 
    if (randA == 0){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(85).origin.y);
        initializeStepA(sprite);
    }else if (randA == 1){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(87).origin.y);
        initializeStepB(sprite);
    }else if (randA == 2){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(89).origin.y);
        initializeStepC(sprite);
    }     

	sprite.setPosition(actualPosition);
	sprite.setScaleX(scaleX);
    sprite.setScaleY(scaleY);
    uf.addChild(sprite);
    sprite.setTag(133);
		
	_targetsSheets.add(uf);
	_targets.add(sprite);
	targetHP.add(ufoHP);	
	registerEnemy(sprite,scale);	
	
}


	/**
	 * Spawns the alien from three 27.7 by 38 cells with alienHP; tag 134 is worth 18 points and 1
	 * life, and actualDuration is reset to 1.3.
	 */
	public void alien(float scale){
	
	ali = CCSpriteSheet.spriteSheet("alien.png");
	addChild(ali, orderOut);
	boolDelayed.add(false);
	boolPoisoned.add(false);
	
	actualDuration = 1.3f;
			
	if (f13filled == false){
		for (int i = 0; i < 3; i++){
			frames13.add( CCSpriteFrame.frame(ali.getTexture(),
	    		    CGRect.make(i*27.7f,0,27.7f,38),
	    		    CGPoint.ccp(0,0)) );
		}		
		for (int i = 2; i >= 0; i--){
			frames13.add( CCSpriteFrame.frame(ali.getTexture(),
	    		    CGRect.make(i*27.7f,0,27.7f,38),
	    		    CGPoint.ccp(0,0)) );
		}
		f13filled=true;
	}
		
	CCAnimation anim13 = CCAnimation.animation("running", 0.0455f, frames13);	
	CCSprite sprite = CCSprite.sprite(frames13.get(0));
	walkAction13 = CCRepeatForever.action(CCAnimate.action(anim13, false));
    wActions.add(walkAction13);
    sprite.runAction(walkAction13);

    CGPoint actualPosition = null;
    CGSize winSize = CCDirector.sharedDirector().displaySize();
    
    int randA = (int) Math.floor(Math.random() * 3); //Step A, B or C
    
//Initialized the position on the array of positions 
    if (randA == 0){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(85).origin.y);
        initializeStepA(sprite);
    }else if (randA == 1){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(87).origin.y);
        initializeStepB(sprite);
    }else if (randA == 2){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(89).origin.y);
        initializeStepC(sprite);
    }     

	sprite.setPosition(actualPosition);
	sprite.setScaleX(scaleX);
    sprite.setScaleY(scaleY);
    ali.addChild(sprite);
    sprite.setTag(134);
		
	_targetsSheets.add(ali);
	_targets.add(sprite);
	targetHP.add(alienHP);	
	registerEnemy(sprite,scale);	
	
}	
	
	
	
	
	
	/**
	 * Level boss: boss13.png in six 96.667 by 64 cells at 0.1 s per frame, tag 136, with bossHP
	 * that never grows; escaping costs 20 lives, the whole starting stock.
	 */
	public void hibrido(float scale){
	
	hib = CCSpriteSheet.spriteSheet("boss13.png");
	addChild(hib, orderOut);
	
	// Set before the lane is chosen, so even its first segment takes 2.0 times the base length: 10
	// seconds to the first turn instead of 6.5.
	actualDuration = 2.0f;
	boolDelayed.add(false);
	boolPoisoned.add(false);
			
	if (f14filled == false){
		for (int i = 0; i < 6; i++){
			frames14.add( CCSpriteFrame.frame(hib.getTexture(),
	    		    CGRect.make(i*96.667f,0,96.667f,64),
	    		    CGPoint.ccp(0,0)) );
		}		
		for (int i = 5; i >= 0; i--){
			frames14.add( CCSpriteFrame.frame(hib.getTexture(),
	    		    CGRect.make(i*96.667f,0,96.667f,64),
	    		    CGPoint.ccp(0,0)) );
		}
		f14filled=true;
	}
		
	CCAnimation anim14 = CCAnimation.animation("running", 0.1f, frames14);	
	CCSprite sprite = CCSprite.sprite(frames14.get(0));
	walkAction14 = CCRepeatForever.action(CCAnimate.action(anim14, false));
    wActions.add(walkAction14);
    sprite.runAction(walkAction14);

    CGPoint actualPosition = null;
    CGSize winSize = CCDirector.sharedDirector().displaySize();
    
    int randA = (int) Math.floor(Math.random() * 3); //Step A, B or C
    
//Initialized the position on the array of positions 
    if (randA == 0){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(85).origin.y);
        initializeStepA(sprite);
    }else if (randA == 1){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(87).origin.y);
        initializeStepB(sprite);
    }else if (randA == 2){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(89).origin.y);
        initializeStepC(sprite);
    }     

	sprite.setPosition(actualPosition);
	sprite.setScaleX(scaleX);
    sprite.setScaleY(scaleY);
    hib.addChild(sprite);
    sprite.setTag(136);
		
	_targetsSheets.add(hib);
	_targets.add(sprite);
	targetHP.add(bossHP);	
	registerEnemy(sprite,scale);	
	
}
	
	
	
	
	
//WAVES
public void wave1(){

	// counter runs from 1 within a wave: spawns 1 to 7 are xaneke, 8 to 14 red xaneke, 15 to 20
	// azteca. A wave end resets counter to 1.
	if (counter < 8){ 
		xaneke(1.0f);
	}else if (counter < 15){ 
		xanekeRojo(1.0f);
	}else{
		azteca(1.0f);
	}	
	
	counter++;
	
}


/**
 * Same 7-7-6 split, one type further along: red xaneke, azteca, then eagle warriors, with wider
 * bars for the types carried over.
 */
public void wave2(){

	if (counter < 8){ 
		xanekeRojo(1.1f);
	}else if (counter < 15){ 
		azteca(1.1f);
	}else{
		guerreroAguila(1.0f);
	}	
	
	counter++;
	
}


/**
 * Each later wave shifts the three-type window one type along the list and gives the carried-over
 * types a larger bar.
 */
public void wave3(){
	
	if (counter < 8){ 
		azteca(1.2f);
	}else if (counter < 15){ 
		guerreroAguila(1.1f);
	}else{
		aztecaAmarillo(1.0f);
	}	

	counter++;
	
}

public void wave4(){
	
	if (counter < 8){ 
		guerreroAguila(1.2f);
	}else if (counter < 15){ 
		aztecaAmarillo(1.1f);
	}else{ 
		gAguilaRojo(1.0f);
	}	
	
	counter++;
	
}


public void wave5(){
	
	if (counter < 8){ 
		aztecaAmarillo(1.2f);
	}else if (counter < 15){ 
		gAguilaRojo(1.1f);
	}else{ 
		coyoteNegro(1.0f);
	}	
	
	counter++;
	
}


public void wave6(){
	
	if (counter < 8){ 
		gAguilaRojo(1.2f);
	}else if (counter < 15){ 
		coyoteNegro(1.1f);
	}else{ 
		carrito(1.0f);
	}	
	
	counter++;
	
}

public void wave7(){
	
	if (counter < 8){ 
		coyoteNegro(1.2f);
	}else if (counter < 15){ 
		carrito(1.1f);
	}else{ 
		gAguilaAzul(1.0f);
	}	
	
	counter++;
	
}


public void wave8(){
	
	if (counter < 8){ 
		carrito(1.2f);
	}else if (counter < 15){ 
		gAguilaAzul(1.1f);
	}else{ 
		gAguilaEscudo(1.0f);
	}	
	
	counter++;
	
}


public void wave9(){
	
	if (counter < 8){ 
		gAguilaAzul(1.2f);
	}else if (counter < 15){ 
		gAguilaEscudo(1.1f);
	}else{ 
		xanekeZombie(1.0f);
	}	
	
	counter++;
	
}




/**
 * The last six spawns bring the first aliens.
 */
public void wave10(){
	
	if (counter < 8){ 
		gAguilaEscudo(1.2f);
	}else if (counter < 15){ 
		xanekeZombie(1.1f);
	}else{ 
		alien(1.0f);
	}	
	
	counter++;
	
}


/**
 * The first UFOs appear in the last six spawns.
 */
public void wave11(){
	
	if (counter < 8){ 
		xanekeZombie(1.2f);
	}else if (counter < 15){ 
		alien(1.1f);
	}else{ 
		ufo(1.0f);
	}	
	
	counter++;
	
}


/**
 * Ten aliens, counter 1 to 10, then ten UFOs.
 */
public void wave12(){
	
	if (counter < 11){ 
		alien(1.2f);
	}else{ 
		ufo(1.1f);
	}	
	
	counter++;
	
}


/**
 * Two of each of the 13 ordinary types in turn over counter 1 to 26: 1 and 2 xaneke, 3 and 4 red
 * xaneke, through 25 and 26 UFO; a counter of 27 or more spawns nothing.
 */
public void wave15(){
	
	if (counter < 3){ 
		xaneke(1.3f);
	}else if (counter < 5){ 
		xanekeRojo(1.3f);
	}else if (counter < 7){ 
		azteca(1.3f);
	}else if (counter < 9){ 
		guerreroAguila(1.3f);
	}else if (counter < 11){ 
		aztecaAmarillo(1.3f);
	}else if (counter < 13){ 
		gAguilaRojo(1.3f);
	}else if (counter < 15){ 
		coyoteNegro(1.3f);
	}else if (counter < 17){ 
		carrito(1.3f);
	}else if (counter < 19){ 
		gAguilaAzul(1.3f);
	}else if (counter < 21){ 
		gAguilaEscudo(1.3f);
	}else if (counter < 23){ 
		xanekeZombie(1.3f);
	}else if (counter < 25){ 
		alien(1.4f);
	}else if (counter < 27){ 
		ufo(1.3f);
	}		
	
	counter++;
	
}


//Actual Method Flow
public void initializeStepA(CCSprite target){	
			
	// Lane A walks from the right edge along row 1 to tile 57, column 8 row 1, in 5 times
	// actualDuration: 6.5 seconds at 1.3 and speed 1.
	actionMove = CCMoveTo.action(5.0f * actualDuration, tiles.get(57).origin);    
	
	// Then one of three routes, each a third likely: over the top of the screen (AA), down to tile
	// 59 (AB), or out of the bottom (AC).
	int randP1 = (int) Math.floor(Math.random() * 3); //un , dos o tres posibilidades
	
	if (randP1 == 0){ //Primer caso posible
        actionMoveDone = CCCallFuncN.action(this, "firstStepAA");		
	}else if (randP1 == 1){ //Segundo caso posible
        actionMoveDone = CCCallFuncN.action(this, "firstStepAB");		
	}else if (randP1 == 2){ //Tercer caso posible
        actionMoveDone = CCCallFuncN.action(this, "firstStepAC");		
	}

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    // The step methods give each later sequence the same tag.
    actions.setTag(actionsTag);
    // A fresh CCSpeed at factor 1; later steps copy its current factor forward.
    speed = CCSpeed.action(actions, 1);
    // Only first segments carry actionMoveTag; the CCSpeed objects built by the step methods have
    // no tag set.
    speed.setTag(actionMoveTag);
    // Appended before the enemy is added to _targets, at the same position it is about to take
    // there.
    speeds.add(speed);
    target.runAction(speed);
	
}


/**
 * Route AA: from tile 57 up column 8 to two-thirds of a sprite height above the top edge, in 2
 * times actualDuration, then outStepAA.
 */
public void firstStepAA(Object sender){
	
    CCSprite target = (CCSprite) sender;
    actionMove = CCMoveTo.action(2.0f*actualDuration, CGPoint.ccp(tiles.get(56).origin.x, windowSize.height+(((target.getContentSize().height)/1.5f)*scaleY)));
    actionMoveDone = CCCallFuncN.action(this, "outStepAA");		    	

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    // The enemy's current CCSpeed is found by its index in _targets; its factor, 0.5 or 0.6 while
    // frozen, is carried into the new wrapper so a freeze outlasts the change of segment.
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());
    // The new wrapper replaces the old entry so later freeze changes act on the running segment.
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);
    
 	
}


/**
 * Route AB: from tile 57 down column 8 to tile 59, row 3, in 2 times actualDuration, then
 * secondStepAB.
 */
public void firstStepAB(Object sender){
	
    CCSprite target = (CCSprite) sender;
    actionMove = CCMoveTo.action(2.0f*actualDuration, tiles.get(59).origin);
    actionMoveDone = CCCallFuncN.action(this, "secondStepAB");		    	

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);    	

    	
}


/**
 * Route AC: from tile 57 down column 8 to below the bottom edge at tile 62's x, in 6 times
 * actualDuration, then outStepAC.
 */
public void firstStepAC(Object sender){
	
    CCSprite target = (CCSprite) sender;
    actionMove = CCMoveTo.action(6.0f*actualDuration, CGPoint.ccp(tiles.get(62).origin.x, -(target.getContentSize().height/1.5f)*scaleY) );
    actionMoveDone = CCCallFuncN.action(this, "outStepAC");		    	

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);    	

	
}



/**
 * Above the screen the enemy moves from column 8 to column 4 in 0.01 times actualDuration, a jump
 * made out of view, then goes down column 4.
 */
public void outStepAA(Object sender){
	
    CCSprite target = (CCSprite) sender;

    actionMove = CCMoveTo.action(0.01f*actualDuration, CGPoint.ccp(tiles.get(28).origin.x,windowSize.height+(((target.getContentSize().height)/1.5f)*scaleY)));
    
	// AAA walks to tile 29 (row 1), AAB to 31 (row 3), AAC to 33 (row 5).
	int randP1 = (int) Math.floor(Math.random() * 3); //un , dos o tres posibilidades
	
	if (randP1 == 0){ //Primer caso posible
        actionMoveDone = CCCallFuncN.action(this, "secondStepAAA");		
	}else if (randP1 == 1){ //Segundo caso posible
        actionMoveDone = CCCallFuncN.action(this, "secondStepAAB");		
	}else if (randP1 == 2){ //Tercer caso posible
        actionMoveDone = CCCallFuncN.action(this, "secondStepAAC");		
	}
    	
    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);        
	
}


/**
 * From above column 4 down to tile 29 in 2 times actualDuration, then the row 1 exit.
 */
public void secondStepAAA(Object sender){
	
    CCSprite target = (CCSprite) sender;
    actionMove = CCMoveTo.action(2.0f*actualDuration, tiles.get(29).origin);    
    actionMoveDone = CCCallFuncN.action(this, "finalizeStepA");		    	

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);    	

}


/**
 * Last segment: along row 1 to half a sprite width past the left edge in 5 times actualDuration;
 * arrival runs spriteMoveFinished, which takes lives.
 */
public void finalizeStepA(Object sender){
	
    CCSprite target = (CCSprite) sender;

    actionMove = CCMoveTo.action(5.0f*actualDuration, CGPoint.ccp(-((target.getContentSize().width/2)*scaleX), tiles.get(1).origin.y) );
    actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");		    	
    	
    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);    
    	
}


/**
 * From above column 4 down to tile 31 in 4 times actualDuration, then the row 3 exit.
 */
public void secondStepAAB(Object sender){
	
    CCSprite target = (CCSprite) sender;
    actionMove = CCMoveTo.action(4.0f*actualDuration, tiles.get(31).origin);    
    actionMoveDone = CCCallFuncN.action(this, "finalizeStepB");		    	

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);    	

	
}


/**
 * Last segment along row 3, at tile 3's height, off the left edge in 5 times actualDuration.
 */
public void finalizeStepB(Object sender){
		
    CCSprite target = (CCSprite) sender;

    actionMove = CCMoveTo.action(5.0f*actualDuration, CGPoint.ccp(-((target.getContentSize().width/2)*scaleX), tiles.get(3).origin.y ));
    actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");		    	
    	
    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);
	
}


/**
 * From above column 4 down to tile 33 in 6 times actualDuration, then the row 5 exit.
 */
public void secondStepAAC(Object sender){
	
    CCSprite target = (CCSprite) sender;
    actionMove = CCMoveTo.action(6.0f*actualDuration, tiles.get(33).origin);    
    actionMoveDone = CCCallFuncN.action(this, "finalizeStepC");		    	

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);    	
    	
}


/**
 * Last segment along row 5, at tile 5's height, off the left edge in 5 times actualDuration.
 */
public void finalizeStepC(Object sender){
	
    CCSprite target = (CCSprite) sender;

    actionMove = CCMoveTo.action(5.0f*actualDuration, CGPoint.ccp(-((target.getContentSize().width/2)*scaleX), tiles.get(5).origin.y ));
    actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");		    	
    	
    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);
    	
}


/**
 * From tile 59 along row 3 to tile 31 in 4 times actualDuration; then up to 29, straight on to the
 * row 3 exit, or down to 33, each a third likely.
 */
public void secondStepAB(Object sender){

    CCSprite target = (CCSprite) sender;
    actionMove = CCMoveTo.action(4.0f*actualDuration, tiles.get(31).origin);    
	int randP2 = (int) Math.floor(Math.random() * 3); //un , dos o tres posibilidades
	
	if (randP2 == 0){ //Primer caso posible
        actionMoveDone = CCCallFuncN.action(this, "secondStepABA");					
	}else if (randP2 == 1){ //Segundo caso posible;
        actionMoveDone = CCCallFuncN.action(this, "finalizeStepB");					
	}else if (randP2 == 2){ //Tercer caso posible;
        actionMoveDone = CCCallFuncN.action(this, "secondStepABC");					    		
	}
	
    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);		    	

}


/**
 * From tile 31 up column 4 to tile 29 in 2 times actualDuration, then the row 1 exit.
 */
public void secondStepABA(Object sender){

    CCSprite target = (CCSprite) sender;
    actionMove = CCMoveTo.action(2.0f*actualDuration, tiles.get(29).origin);
    actionMoveDone = CCCallFuncN.action(this, "finalizeStepA");		    	

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);		    	

	
}

		/**
		 * From tile 31 down column 4 to tile 33 in 2 times actualDuration, then the row 5 exit.
		 */
		public void secondStepABC(Object sender) {
			CCSprite target = (CCSprite) sender;

			int _spawnRobotIdx = 33;
			float duration = 2;
			actionMove = CCMoveTo.action(duration * actualDuration,
					tiles.get(_spawnRobotIdx).origin);
			actionMoveDone = CCCallFuncN.action(this, "finalizeStepC");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		/**
		 * Mirror of outStepAA below the screen: from column 8 to column 4 in 0.01 times
		 * actualDuration out of view, then up column 4.
		 */
		public void outStepAC(Object sender) {
			CCSprite target = (CCSprite) sender;

			// moves below the bottom edge of the screen
			int _spawnRobotIdx = 34;
			float duration = 0.01f;
			actionMove = CCMoveTo.action(duration * actualDuration, CGPoint.ccp(
					(tiles.get(_spawnRobotIdx).origin.x), -(target
							.getContentSize().height / 1.5f)
							* scaleY));
			// ACA climbs to tile 29, ACB to 31, ACC to 33, each a third likely.
			int wayChoice = (int) Math.floor(Math.random() * 3.0);
			if(wayChoice == 0){
				actionMoveDone = CCCallFuncN.action(this, "secondStepACA");}
			else if(wayChoice == 1){
				actionMoveDone = CCCallFuncN.action(this, "secondStepACB");}
			else if(wayChoice == 2){
				actionMoveDone = CCCallFuncN.action(this, "secondStepACC");}

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		/**
		 * From below column 4 up to tile 29 in 6 times actualDuration, the longest climb, then the
		 * row 1 exit.
		 */
		public void secondStepACA(Object sender) {
			CCSprite target = (CCSprite) sender;

			int _spawnRobotIdx = 29;
			float duration = 6;
			actionMove = CCMoveTo.action(duration * actualDuration,
					tiles.get(_spawnRobotIdx).origin);
			actionMoveDone = CCCallFuncN.action(this, "finalizeStepA");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		/**
		 * From below column 4 up to tile 31 in 4 times actualDuration, then the row 3 exit.
		 */
		public void secondStepACB(Object sender) {
			CCSprite target = (CCSprite) sender;

			int _spawnRobotIdx = 31;
			float duration = 4;
			actionMove = CCMoveTo.action(duration * actualDuration,
					tiles.get(_spawnRobotIdx).origin);
			actionMoveDone = CCCallFuncN.action(this, "finalizeStepB");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		/**
		 * From below column 4 up to tile 33 in 2 times actualDuration, then the row 5 exit.
		 */
		public void secondStepACC(Object sender) {
			CCSprite target = (CCSprite) sender;

			int _spawnRobotIdx = 33;
			float duration = 2;
			actionMove = CCMoveTo.action(duration * actualDuration,
					tiles.get(_spawnRobotIdx).origin);
			actionMoveDone = CCCallFuncN.action(this, "finalizeStepC");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		/*
		 * METHODS FOR KNOWING WHAT TO DO NEXT, STARTING FROM THE SPAWN POINT
		 * MAPPED AS StepB; THE NEXT STEP IS PICKED AT RANDOM.
		 */
		public void initializeStepB(CCSprite target) {
			
			// Lane B walks along row 3 from the right edge to tile 59 in 5 times actualDuration.
			int _spawnRobotIdx = 59;
			float duration = 5;
			actionMove = CCMoveTo.action(duration * actualDuration,
					tiles.get(_spawnRobotIdx).origin);
			// BA leaves over the top, BB carries on along row 3 to tile 31, BC leaves out of the
			// bottom.
			int wayChoice = (int) Math.floor(Math.random() * 3.0);
			if (wayChoice == 0)
				actionMoveDone = CCCallFuncN.action(this, "firstStepBA");
			else if (wayChoice == 1)
				actionMoveDone = CCCallFuncN.action(this, "firstStepBB");
			else if (wayChoice == 2)
				actionMoveDone = CCCallFuncN.action(this, "firstStepBC");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			// First segment at factor 1, appended to speeds at the index the enemy is about to
			// take in _targets.
			speed = CCSpeed.action(actions, 1);
			speed.setTag(actionMoveTag);
			speeds.add(speed);
			target.runAction(speed);
		}

		/**
		 * From tile 59 up column 8 past the top edge in 4 times actualDuration, then joins route
		 * AA at outStepAA.
		 */
		public void firstStepBA(Object sender) {
			CCSprite target = (CCSprite) sender;

			// moves above the top edge of the screen
			int _spawnRobotIdx = 56;
			float duration = 4;
			actionMove = CCMoveTo.action(duration * actualDuration, CGPoint.ccp(
					(tiles.get(_spawnRobotIdx).origin.x),
					windowSize.height + (target.getContentSize().height / 1.5f)
							* scaleY));
			actionMoveDone = CCCallFuncN.action(this, "outStepAA");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		/**
		 * From tile 59 to tile 31 along row 3 in 4 times actualDuration, then the same three
		 * endings as secondStepAB.
		 */
		public void firstStepBB(Object sender) {
			CCSprite target = (CCSprite) sender;

			int _spawnRobotIdx = 31;
			float duration = 4;
			actionMove = CCMoveTo.action(duration * actualDuration,
					tiles.get(_spawnRobotIdx).origin);
			int wayChoice = (int) Math.floor(Math.random() * 3.0);
			if (wayChoice == 0)
				actionMoveDone = CCCallFuncN.action(this, "secondStepABA");
			else if (wayChoice == 1)
				actionMoveDone = CCCallFuncN.action(this, "finalizeStepB");
			else if (wayChoice == 2)
				actionMoveDone = CCCallFuncN.action(this, "secondStepABC");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		/**
		 * From tile 59 down column 8 past the bottom edge in 4 times actualDuration, then joins
		 * outStepAC.
		 */
		public void firstStepBC(Object sender) {
			CCSprite target = (CCSprite) sender;

			// moves below the bottom edge of the screen
			int _spawnRobotIdx = 62;
			float duration = 4;
			actionMove = CCMoveTo.action(duration * actualDuration, CGPoint.ccp(
					(tiles.get(_spawnRobotIdx).origin.x), -((target
							.getContentSize().height / 1.5f) * scaleY)));
			actionMoveDone = CCCallFuncN.action(this, "outStepAC");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		/* SAME AS ABOVE */

		public void initializeStepC(CCSprite target) {
			// Lane C walks along row 5 from the right edge to tile 61 in 5 times actualDuration.
			int _spawnRobotIdx = 61;
			float duration = 5;
			actionMove = CCMoveTo.action(duration * actualDuration,
					tiles.get(_spawnRobotIdx).origin);
			// CA leaves over the top, the middle choice reuses firstStepAB to walk to tile 59, CC
			// leaves out of the bottom.
			int wayChoice = (int) Math.floor(Math.random() * 3.0);
			if (wayChoice == 0)
				actionMoveDone = CCCallFuncN.action(this, "firstStepCA");
			else if (wayChoice == 1)
				actionMoveDone = CCCallFuncN.action(this, "firstStepAB");
			else if (wayChoice == 2)
				actionMoveDone = CCCallFuncN.action(this, "firstStepCC");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			speed = CCSpeed.action(actions, 1);
			speed.setTag(actionMoveTag);
			speeds.add(speed);
			target.runAction(speed);
		}

		/**
		 * From tile 61 up the whole of column 8 past the top edge in 6 times actualDuration, then
		 * outStepAA.
		 */
		public void firstStepCA(Object sender) {
			CCSprite target = (CCSprite) sender;

			// moves above the top edge of the screen
			int _spawnRobotIdx = 56;
			float duration = 6;
			actionMove = CCMoveTo.action(duration * actualDuration, CGPoint.ccp(
					(tiles.get(_spawnRobotIdx).origin.x),
					windowSize.height + (target.getContentSize().height / 1.5f)
							* scaleY));
			actionMoveDone = CCCallFuncN.action(this, "outStepAA");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		/**
		 * From tile 61 down past the bottom edge in 2 times actualDuration, then outStepAC.
		 */
		public void firstStepCC(Object sender) {
			CCSprite target = (CCSprite) sender;

			// moves below the bottom edge of the screen
			int _spawnRobotIdx = 62;
			float duration = 2;
			actionMove = CCMoveTo.action(duration * actualDuration, CGPoint.ccp(
					(tiles.get(_spawnRobotIdx).origin.x), -((target
							.getContentSize().height / 1.5f) * scaleY)));
			actionMoveDone = CCCallFuncN.action(this, "outStepAC");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		/**
		 * Runs when an enemy walks off the left edge: removes every node and list entry at its
		 * index, takes lives by its tag, counts it as defeated, and ends the wave, the level or
		 * the game as the counts require.
		 */
		public void spriteMoveFinished(Object sender) {
			// When a target reaches the end of his way the CCSprite will be
			// removed.
			CCSprite sprite = (CCSprite) sender;
			//Sprite index used to perform changes
			int index = _targets.indexOf(sprite);
			// Removing the enemy's own sheet from the layer takes the sprite with it, since the
			// sprite is the sheet's child.
			_targetsSheets.get(index).removeFromParentAndCleanup(true);
			removeChild(sprite, false);
			// Bar, border and icons are separate children of the layer and need their own removal.
			removeChild(healthBars.get(index), false);
			removeChild(borderBars.get(index), false);
			removeChild(poisonStatus.get(index), true);
			removeChild(freezeStatus.get(index), false);
			// A frozen enemy also leaves currentDelayed together with the delayer entry at the
			// same position.
			if (currentDelayed.contains(sprite)){
				int in = currentDelayed.indexOf(sprite);
				currentDelayed.remove(sprite);
				delayer.remove(in);
			}
			// Every per-enemy list loses the same index, which keeps the remaining enemies
			// aligned.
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
			// 50 ms buzz for each enemy that gets through.
			vibe.vibrate(50);
			// Life loss by tag: 20 for the boss tag 136 and the other heavy tags in the list, 2
			// for 107, 3 for 114, 124 and 133, 5 for 126, and 1 for any tag not listed, e.g. 100.
			int tag = sprite.getTag();
			
			// the life lost depends on the tag of the target that got through
			if (tag != 103 && tag != 106 && tag != 107 && tag != 108 &&
				tag != 111 && tag != 114 && tag != 115 && tag != 118 &&
				tag != 121 && tag != 123 && tag != 124 && tag != 126 &&
				tag != 127 && tag != 128 && tag != 132 && tag != 133 &&
				tag != 135 && tag != 136) {
				// tagLife moves with life but is not shown anywhere.
				tagLife--;
				life--;
			}else{
				if (tag == 103 || tag == 106 ||	tag == 108 || tag == 111 ||
					tag == 115 || tag == 118 ||	tag == 121 || tag == 123 ||
					tag == 127 || tag == 128 ||	tag == 132 || tag == 135 ||
					tag == 136) {
					tagLife -= 20;
					life -= 20;
				}else{
					if (tag == 107) {
						tagLife -= 2;
						life -= 2;
					}else{
						if (tag == 114 || tag == 124 || tag == 133) {
							tagLife -= 3;
							life -= 3;
						}else{
							if (tag == 126) {
								tagLife -= 5;
								life -= 5;
							}
						}
					}
				}
			}

			healthLabel.setString("" + life);
			// At zero lives or below the run ends.
			if (life <= 0) {
				if(survival == true){
					SharedPreferences prefs = CCDirector.sharedDirector()
							.getActivity().getSharedPreferences("BALAM", 0);
					// The survival record for this level is kept under 's13' as the number of
					// finished waves, survivalWave - 1, and written only when higher.
					int currWave = prefs.getInt("s13", 0);
					if (currWave < (survivalWave-1)) {
						SharedPreferences.Editor meh0 = prefs.edit();
						meh0.putInt("s13", (survivalWave-1));
						meh0.commit();
					}
				}
				// The label shows 0 rather than a negative count.
				healthLabel.setString("" + 0);
				SoundEngine.sharedEngine().pauseSound();
				// restartLevel asks the director to replace this scene with a fresh level, and the
				// game-over scene is pushed after that.
				restartLevel(sender);
				
				CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
			}
			// Escaped enemies count toward defeated, so a wave ends whether its enemies die or get
			// through.
			defeated++;

			if(survival == false){
			// at the end of each wave, stop the game logic and start the wave timer
			if (defeated == 20||defeated == 40||defeated == 60||defeated == 80||
				defeated == 100||defeated == 120||defeated == 140||defeated == 160||
				defeated == 180||defeated == 200||defeated == 220||defeated == 240||
				defeated == 260||defeated == 280||defeated == 306) {
				// Wave end: reset the countdown and counter, stop spawning and restart the
				// one-second countdown. The list ends at 306, the count reached before the boss.
				timer = 0;
				counter = 1;
				unschedule("gameLogic");
				schedule("timer", 1f);
			}
			// 307 is the boss; the completion menu opens only if lives remain.
			if(defeated == 307){
				if(life > 0){
					completedMenu();
				}
			}
			}else{
				if(survival == true){
					Log.d("GOLPE", "entro al survival antes de defeated%20");
				// Survival ends a wave at every 20 defeated; counter is not used there.
				if(defeated%20 == 0){
					Log.d("GOLPE", "entro al defeated%20");
					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1f);
				}
				}
			}
		}

	//Function linked to shoot end
	public void shootMoveFinished(Object sender)
	{

		Log.d("DETECTED", "shoot finished");
		
		//Gather projectile and target info
		CCSprite projectile = (CCSprite) sender;
		// Projectile arrival handler. The projectile is hidden at once, and the enemy it was fired
		// at is read from shootTarget at the projectile's index.
		projectile.setVisible(false);
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		// -1 when that enemy was already removed before the projectile landed.
		int index = _targets.indexOf(target);
		// The target may already be gone; then only the projectile and its entry are dropped.
		if (index < 0) {
			removeChild(projectile, false);
			shootTarget.remove(_projectiles.indexOf(projectile));
			_projectiles.remove(projectile);
			return;
		}
        // Sheets of enemies killed by this hit; removal waits until all checks are done so the
        // indices stay valid during them.
        ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();

        //Actualiza información sobre la vida del target
        lowerHealth(index, projectile);

		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
		
		//Explosive projectiles (tags 5000-5004) play an explosion and check every multi target
        if ((projectile.getTag() <= 5004) && (projectile.getTag() >= 5000)) {
            // Each templo level has its own explosion image, exp1 for 5000 up to exp4 for 5003.
            if (projectile.getTag() == 5000) {
                Log.d("TAG","entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp1.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
                // Five 130.2 by 72 cells at 0.0416 s each, about a fifth of a second, after which
                // removeExplosion deletes the sprite and its sheet.
                for (int x = 0; x < 5; x++) {
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }
                CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
                CCAnimate animate = CCAnimate.action(move);
                explos = CCSprite.sprite(frames.get(0));
                CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(sequence);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                // Centered half an enemy height above the enemy's position.
                explos.setPosition(target.getPosition().x,target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }
            else if (projectile.getTag() == 5001) {
                Log.d("TAG","entro al 5001");
                exp = CCSpriteSheet.spriteSheet("exp2.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
                for (int x = 0; x < 5; x++) {
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }
                CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
                CCAnimate animate = CCAnimate.action(move);
                explos = CCSprite.sprite(frames.get(0));
                CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(sequence);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x,target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }
            else if (projectile.getTag() == 5002) {
                Log.d("TAG","entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp3.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
                for (int x = 0; x < 5; x++) {
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }
                CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
                CCAnimate animate = CCAnimate.action(move);
                explos = CCSprite.sprite(frames.get(0));
                CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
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
                ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
                for (int x = 0; x < 5; x++) {
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }
                CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
                CCAnimate animate = CCAnimate.action(move);
                explos = CCSprite.sprite(frames.get(0));
                CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(sequence);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x,target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }
            // multiTargets was filled by lowerHealth with every enemy inside the blast, the struck
            // one included; each one at zero percent is queued for removal.
            for (int m = 0; m < multiTargets.size(); m++) {
                Log.d("TAG", "mTS   =   " + multiTargets.size());
                int indexT = _targets.indexOf(multiTargets.get(m));
                // The bar percentage, not targetHP, decides the kill.
                float hp = healthBars.get(indexT).getPercentage();
                Log.d("TAG","hp   =   " + hp);
                CCSprite targets = _targets.get(indexT);
                int tags = targets.getTag();

                //If HP == 0
                if (hp <= 0)
                {
                    CCLabelAtlas plusScore = CCLabelAtlas.label("0","fps_g.png",16,24,'.');

                    // The floating text shows the reward for the tag; it is display only, and the
                    // score is added in the removal loop below.
                    if (tags == 100) {
                        plusScore.setString("3");
                    }
                    else if (tags == 101) {
                        plusScore.setString("6");
                    }
                    else if (tags == 102) {
                        plusScore.setString("6");
                    }
                    else if (tags == 104) {
                        plusScore.setString("9");
                    }
                    else if (tags == 105) {
                        plusScore.setString("9");
                    }
                    else if (tags == 107) {
                        plusScore.setString("18");
                    }
                    else if (tags == 109) {
                        plusScore.setString("9");
                    }
                    else if (tags == 110) {
                        plusScore.setString("12");
                    }
                    else if (tags == 112) {
                        plusScore.setString("12");
                    }
                    else if (tags == 113) {
                        plusScore.setString("12");
                    }
                    else if (tags == 114) {
                        plusScore.setString("15");
                    }
                    else if (tags == 116) {
                        plusScore.setString("15");
                    }
                    else if (tags == 117) {
                        plusScore.setString("12");
                    }
                    else if (tags == 119) {
                        plusScore.setString("15");
                    }
                    else if (tags == 120) {
                        plusScore.setString("15");
                    }
                    else if (tags == 122) {
                        plusScore.setString("15");
                    }
                    else if (tags == 124) {
                        plusScore.setString("18");
                    }
                    else if (tags == 125) {
                        plusScore.setString("15");
                    }
                    else if (tags == 126) {
                        plusScore.setString("24");
                    }
                    else if (tags == 129) {
                        plusScore.setString("8");
                    }
                    else if (tags == 130) {
                        plusScore.setString("18");
                    }
                    else if (tags == 131) {
                        plusScore.setString("12");
                    }
                    else if (tags == 133) {
                        plusScore.setString("24");
                    }
                    else if (tags == 134) {
                        plusScore.setString("18");
                    }

                    // The label starts 5 units left of the enemy and the cacao icon just to its
                    // right; both rise 10 units over half a second and then remove themselves.
                    plusScore.setPosition(CGPoint.ccp(targets.getPosition().x - 5, targets.getPosition().y));
                    final CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
                    cacaosito.setPosition(targets.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX,
                            targets.getPosition().y + ((cacaosito.getContentSize().height / 2) * scaleY));
                    actionMove = CCMoveTo.action(.5f, CGPoint.ccp(targets.getPosition().x - 5, targets.getPosition().y + 10));
                    actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
                    actions.setTag(-777777777);
                    CCMoveTo actionMove2 = CCMoveTo.action(.5f, CGPoint.ccp(targets.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX,
                                                                            targets.getPosition().y + 10 + ((cacaosito.getContentSize().height / 2) * scaleY)));
                    CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
                    CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
                    actions2.setTag(-777777777);
                    plusScore.runAction(actions);
                    cacaosito.runAction(actions2);
                    plusScore.setScaleX(scaleX);
                    plusScore.setScaleY(scaleY);
                    cacaosito.setScaleX(scaleX);
                    cacaosito.setScaleY(scaleY);
                    // A very high z-order keeps the reward above enemies and HUD.
                    addChild(plusScore, 999999999);
                    addChild(cacaosito, 999999999);

                    //Borra gusano
                    targetsToDelete.add(_targetsSheets.get(indexT));

                }

            }
            // Emptied after each explosion so the next blast starts from a fresh list.
            multiTargets.clear();
        }
        else {
            // Non-splash hit: only the struck enemy is checked.
            float hp = healthBars.get(index).getPercentage();
            int tags = target.getTag();

            //If HP == 0
            if (hp <= 0)
            {

                CCLabelAtlas plusScore = CCLabelAtlas.label("0","fps_g.png",16,24,'.');

                if (tags == 100) {
                    plusScore.setString("3");
                }
                else if (tags == 101) {
                    plusScore.setString("6");
                }
                else if (tags == 102) {
                    plusScore.setString("6");
                }
                else if (tags == 104) {
                    plusScore.setString("9");
                }
                else if (tags == 105) {
                    plusScore.setString("9");
                }
                else if (tags == 107) {
                    plusScore.setString("18");
                }
                else if (tags == 109) {
                    plusScore.setString("9");
                }
                else if (tags == 110) {
                    plusScore.setString("12");
                }
                else if (tags == 112) {
                    plusScore.setString("12");
                }
                else if (tags == 113) {
                    plusScore.setString("12");
                }
                else if (tags == 114) {
                    plusScore.setString("15");
                }
                else if (tags == 116) {
                    plusScore.setString("15");
                }
                else if (tags == 117) {
                    plusScore.setString("12");
                }
                else if (tags == 119) {
                    plusScore.setString("15");
                }
                else if (tags == 120) {
                    plusScore.setString("15");
                }
                else if (tags == 122) {
                    plusScore.setString("15");
                }
                else if (tags == 124) {
                    plusScore.setString("18");
                }
                else if (tags == 125) {
                    plusScore.setString("15");
                }
                else if (tags == 126) {
                    plusScore.setString("24");
                }
                else if (tags == 129) {
                    plusScore.setString("8");
                }
                else if (tags == 130) {
                    plusScore.setString("18");
                }
                else if (tags == 131) {
                    plusScore.setString("12");
                }
                else if (tags == 133) {
                    plusScore.setString("24");
                }
                else if (tags == 134) {
                    plusScore.setString("18");
                }

                plusScore.setPosition(CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y));
                CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
                cacaosito.setPosition(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX,
                                      target.getPosition().y + ((cacaosito.getContentSize().height / 2) * scaleY));
                actionMove = CCMoveTo.action(.5f, CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y + 10));
                actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
                actions.setTag(-777777777);
                CCMoveTo actionMove2 = CCMoveTo.action(.5f, CGPoint.ccp(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX,
                                                                        target.getPosition().y + 10 + ((cacaosito.getContentSize().height / 2) * scaleY)));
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

                //Borra gusano
                targetsToDelete.add(_targetsSheets.get(index));

            }
        }

		//TargetsToDelete loop
		for (CCSpriteSheet targetSheet : targetsToDelete)
		{
			// Index of the dead enemy, found through its sheet.
			int id = _targetsSheets.indexOf(targetSheet);

            // Score by tag, e.g. tag 100 adds 3 and tag 133 adds 24.
            int tags = _targets.get(id).getTag();

            if (tags == 100) {
                score += 3;
            }
            else if (tags == 101) {
                score += 6;
            }
            else if (tags == 102) {
                score += 6;
            }
            else if (tags == 104) {
                score += 9;
            }
            else if (tags == 105) {
                score += 9;
            }
            else if (tags == 107) {
                score += 18;
            }
            else if (tags == 109) {
                score += 9;
            }
            else if (tags == 110) {
                score += 12;
            }
            else if (tags == 112) {
                score += 12;
            }
            else if (tags == 113) {
                score += 12;
            }
            else if (tags == 114) {
                score += 15;
            }
            else if (tags == 116) {
                score += 15;
            }
            else if (tags == 117) {
                score += 12;
            }
            else if (tags == 119) {
                score += 15;
            }
            else if (tags == 120) {
                score += 15;
            }
            else if (tags == 122) {
                score += 15;
            }
            else if (tags == 124) {
                score += 18;
            }
            else if (tags == 125) {
                score += 15;
            }
            else if (tags == 126) {
                score += 24;
            }
            else if (tags == 129) {
                score += 24;
            }
            else if (tags == 130) {
                score += 18;
            }
            else if (tags == 131) {
                score += 12;
            }
            else if (tags == 133) {
                score += 24;
            }
            else if (tags == 134) {
                score += 18;
            }

			killed++;
			scoreLabel.setString("" + score);

			// Kills count toward defeated exactly as escapes do.
			defeated++;
			
            if (survival == false) {
                //Check to see if that was the last target in a round
                if ((defeated == 20) || (defeated == 40) || (defeated == 60) || (defeated == 80) || (defeated == 100) || (defeated == 120) || (defeated == 140) ||
                        (defeated == 160) || (defeated == 180) || (defeated == 200) || (defeated == 220) || (defeated == 240) || (defeated == 260) || (defeated == 280) || (defeated == 306))
                {
                    // Same wave-end handling as in spriteMoveFinished.
                    timer = 0;
                    counter = 1;
                    unschedule("gameLogic");
                    schedule("timer", 1.0f);
                }
                if (defeated == 307) {
                    // The boss kill, defeated 307, opens the completion menu.
                    completedMenu();
                }
            } else if (survival == true) {
                Log.d("GOLPE","entro al survival antes de defeated%20");
                //Every 20 defeated targets ends a round
                if (defeated % 20 == 0) {
                    Log.d("GOLPE","entro al defeated%20");
                    timer = 0;
                    unschedule("gameLogic");
                    schedule("timer", 1.0f);
                }
            }

			// Removing the sheet takes the enemy sprite with it; bar, border and icons are removed
			// from the layer one by one.
			removeChild(targetSheet, false);
			removeChild(_targets.get(id), false);
			removeChild(healthBars.get(id), false);
            removeChild(borderBars.get(id), false);
            removeChild(poisonStatus.get(id), true);
            removeChild(freezeStatus.get(id), false);
			
			//UPDATE THE TARGETS AND TARGETS LIST INDEX
            CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
            // A frozen victim also leaves currentDelayed and the matching delayer entry.
            if (currentDelayed.contains(sprite)) {
                int in = currentDelayed.indexOf(sprite);
                currentDelayed.remove(sprite);
                delayer.remove(in);
            }
			// The sheet leaves _targetsSheets last, so every indexOf above still finds the same
			// index.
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
		//Remove projectile and its shoot target entry
		
		removeChild(projectile, false);
		// The projectile's pair entry goes from shootTarget and _projectiles together, keeping the
		// two aligned.
		shootTarget.remove(_projectiles.indexOf(projectile));
		_projectiles.remove(projectile);
        Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
        Log.d("DETECTED", "shoot    =  " + shootTarget.size());
		
		
	}

    /**
     * End-of-animation callback: removes the explosion sprite and the sheet created for it.
     */
    public void removeExplosion(Object sender) {

        CCSprite explos = (CCSprite)sender;
        CCSpriteSheet sheet = (CCSpriteSheet)explos.getParent();

        removeChild(explos, false);
        removeChild(sheet, false);

    }

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{

        // Every touch starts with no tower type selected and the upgrade menu closed; a press on a
        // bar button below selects a type again.
        piramide = false;
        hut = false;
        estela = false;
        templo = false;
        tower = false;
        removeMenu();

		CGSize winSize = CCDirector.sharedDirector().displaySize();		
		float winY = winSize.getHeight();

        for (int d = 0; d < _towerRanges.size(); d++) {
            // All tower ranges are hidden at each new touch.
            _towerRanges.get(d).setVisible(false);
        }
        // Android y counts from the top and cocos2d from the bottom, so y is flipped against the
        // display height.
        CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());
        CGSize eSize = CGSize.make(5, 5);
        CGRect.make(tPoint, eSize);

        // A button counts only when score covers its price; a press on an unaffordable button
        // selects nothing.
        if (CGRect.containsPoint(btnP, tPoint) && score >= 75) {
            if (paused == false) {
                // The grid appears only while the game is running.
                grid.setVisible(true);
            }
            try {
                removeMenu();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } try {
                // The preview is detached first so adding it again cannot fail when an earlier
                // drag left it attached.
                removeChild(dragRange.get(0), false);
                removeChild(dragSprite.get(0), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Slot 0 is the pyramid preview; ccTouchesMoved shows and moves it.
            addChild(dragRange.get(0));
            addChild(dragSprite.get(0));
            piramide = true;

        } else if (CGRect.containsPoint(btnH, tPoint) && score >= 60) {
            if (paused == false) {
                grid.setVisible(true);
            }
            try {
                removeMenu();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } try {
                removeChild(dragRange.get(1), false);
                removeChild(dragSprite.get(1), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(1));
            addChild(dragSprite.get(1));
            hut = true;
        } else if (CGRect.containsPoint(btnE, tPoint) && score>= 90) {
            if (paused == false) {
                grid.setVisible(true);
            }
            try {
                removeMenu();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } try {
                removeChild(dragRange.get(2), false);
                removeChild(dragSprite.get(2), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(2));
            addChild(dragSprite.get(2));
            estela = true;
        } else if (CGRect.containsPoint(btnTmp, tPoint) && score >= 135) {
            if (paused == false) {
                grid.setVisible(true);
            }
            try {
                removeMenu();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } try {
                removeChild(dragRange.get(3), false);
                removeChild(dragSprite.get(3), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(3));
            addChild(dragSprite.get(3));
            templo = true;
        } else if (CGRect.containsPoint(btnT, tPoint) && score >= 100) {
            if (paused == false) {
                grid.setVisible(true);
            }
            try {
                removeMenu();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } try {
                removeChild(dragRange.get(4), false);
                removeChild(dragSprite.get(4), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(4));
            addChild(dragSprite.get(4));
            tower = true;
        }

        try {
            if (rangeVisible == true) {
                // Hides a range shown by an earlier tap on a tower.
                _towerRanges.get(currentR).setVisible(false);
                rangeVisible = false;
            }
        } catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }

		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// si el juego no está pausado:
		if (!paused) {
			// Touch converted to GL coordinates, the same space the tile origins use.
			CGPoint _location = CCDirector.sharedDirector().convertToGL(
					CGPoint.ccp(event.getX(), event.getY()));
			// booleano que indica si estoy moviendo la torre (hay que moverla)
			moving = true;
			// ver qué torre estoy moviendo y moverla
			if (piramide) { // torre piramide
				try {
					dPlayer = dragSprite.get(0);
					dRange = dragRange.get(0);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					// Semi-transparent preview: tower at 120 and range at 100 of 255.
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);

					// The preview follows the finger; the snap to a tile happens only on release.
					dPlayer.setPosition(_location);
					dRange.setPosition(_location);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else if (hut) { // torre hut
				try {
					dPlayer = dragSprite.get(1);
					dRange = dragRange.get(1);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);

					dPlayer.setPosition(_location);
					dRange.setPosition(_location);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else if (estela) { // torre estela
				try {
					dPlayer = dragSprite.get(2);
					dRange = dragRange.get(2);

					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);

					dPlayer.setPosition(_location);
					dRange.setPosition(_location);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else if (templo) { // torre templo
				try {
					dPlayer = dragSprite.get(3);
					dRange = dragRange.get(3);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);

					dPlayer.setPosition(_location);
					dRange.setPosition(_location);

				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else if (tower) { // torre
				try {
					dPlayer = dragSprite.get(4);
					dRange = dragRange.get(4);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);

					dPlayer.setPosition(_location);
					dRange.setPosition(_location);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
			// cambiar color según toque un sitio ya ocupado
			if (tower || templo || hut || piramide || estela) {
				// Walks the tile centers: the preview turns red as soon as the finger is within
				// 43.085 design units, 0.7 of a tile width, of an occupied tile.
				for (int i = 0; i < tiles.size() && moving; i++) {
					// en caso de que estuviera en una de esas casillas
					if (CGPoint.ccpDistance(tiles.get(i).origin, _location) <= 43.085 * scaleX
							&& tileOccupied.get(i)) {
						try {
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						break;
					}
					// o en el panel de las opciones
					else if (CGRect.containsPoint(options, _location)) {
						// Over the bottom bar the preview is red as well, since a release there
						// places nothing.
						try {
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						break;
					} else {
						// volver el color a blanco
						try {
							// Otherwise the preview goes back to white.
							dPlayer.setColor(white);
							dRange.setColor(white);
						} catch (NullPointerException e) {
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
		// Set when the release lands on the bottom bar, which cancels a placement.
		boolean dentroBarra = false;
		// While paused nothing is placed or selected; ocupado is still cleared at the end.
		if (!paused) {
			CGSize winSize = CCDirector.sharedDirector().displaySize();
			float winY = winSize.getHeight();
			// Flipped to bottom-up y, the space the bar rect uses.
			CGPoint pO = CGPoint.ccp(event.getX(), winY - event.getY());
			// cálculo de si estamos dentro de la barra de opciones
			if (CGRect.containsPoint(options, pO)) {
				dentroBarra = true;
			}
			// grid fuera de la vista
			grid.setVisible(false);
			// cambiar color de la torre arrastrada a blanco
			if (createDelete) {
				// Runs once createTower has been called at least once.
				try {
					dPlayer.setColor(white);
					dRange.setColor(white);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			// descolocamos las torres arrastradas
			moving = false;

			// ocultamos los rangos de las torres cuando arrastremos
			try {
				// Previews are hidden on every release, placement or not.
				dPlayer.setVisible(false);
				dRange.setVisible(false);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// A range shown by an earlier tap is hidden before this tap is handled.
			if (rangeVisible) {
				try {
					_towerRanges.get(currentR).setVisible(false);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				rangeVisible = false;
			}
			// bucle que comprueba si vuelvo a pulsar una torre que ya esté
			// puesta para añadir su rango y guardarme en botones dinámicos si
			// debo o no pintar el menu de la torre (para upgrade)
			for (int i = 0; i < _towers.size(); i++) {
				// rectangulo que contiene la torre en cuestión
				CGRect tRect = rectTowers.get(i);
				tileOccupied.get(i).booleanValue();

				// punto de toque del usuario en pantalla
				CGPoint tPoint = CGPoint.ccp(event.getX(), winY
						- event.getY());

				// comprobamos si el punto se encuentra dentro del rectangulo de
				// la torre i
				if (CGRect.containsPoint(tRect, tPoint) && !estela && !templo
						&& !tower && !hut && !piramide) {
					// hay que indicar que se ha encontrado una torre en
					// RectTower para indicar que puede pintar su rango si es
					// necesario
					rangeVisible = true;

					// Tap on a placed tower while no tower type is selected: show its range and
					// open its menu.
					try {
						// asignamos la nueva visibilidad al rango de la torre i
						_towerRanges.get(i).setVisible(true);
						_towerRanges.get(i).setScaleX(scaleX);
						// Range shown with scaleX on both axes so it stays round.
						_towerRanges.get(i).setScaleY(scaleX);

						// para borrar el menu creado
						// anteriormente de una torre
						if (upMenu) {
							try {
								// A menu that is already open is closed instead, and the tap ends
								// there.
								removeMenu();
								// marcamos que no hay que responder a
								// pulsaciones de botones
								upMenu = false;
								return true;
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}
						// temporal que guardaré para después eliminar la
						// torre
						temporaryRange = _towerRanges.get(i);
						// Remembered for upgradeTower and exitUpgrade, which find the tower again
						// with indexOf.
						temporaryTower = _towers.get(i);

						_towerRanges.get(i).setOpacity(100);
						// currentR lets the next touch hide this range again.
						cR = i;
						currentR = i;
						// Builds the upgrade and sell buttons beside the tower.
						showMenu(temporaryTower);

						// The tap is consumed; no placement is tried.
						return true;
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
						return true;
					}
				}
			}

			// creación de torre pirámide
			if (piramide && !dentroBarra && score >= 75) { // comporbamos el
															// peso y si está
															// tocado el
															// indicador de
															// torre piramide
				// borramos los sprites de drag
				dragRange.get(0).removeFromParentAndCleanup(false);
				// The previews leave the layer; ccTouchesBegan adds them again on the next drag.
				dragSprite.get(0).removeFromParentAndCleanup(false);
				// creamos torre y rango
				CGPoint _location = CCDirector.sharedDirector()
						.convertToGL(
								CGPoint.ccp(event.getX(),
										event.getY()));
				// Snaps to the nearest free tile and charges the price, or sets ocupado when no
				// free tile is in reach.
				CCSprite tower = createTower(_location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// en caso de que quiera poner una torre sobre otra
				if (!ocupado) {

					// sonido de que ha puesto una torre
					Context context = CCDirector.sharedDirector()
							.getActivity();
					// Placement sound only when sound is on.
					if (sound)
						SoundEngine.sharedEngine().playEffect(
								context, R.raw.pew_pew_lei);

					// creamos el rango correspondiente
					rangeSprite = CCSprite.sprite("rangopiramide1.png");

					// The range sprite stands on the tower, and half its width is the reach
					// shootPiramide uses, so the chosen image sets the tower's range.
					rangeSprite.setPosition(tower.getPosition());

					// Hidden until the tower is tapped.
					rangeSprite.setVisible(false);

					// creamos el rect de nuestra torre
					CGSize sizeTower = CGSize.make(60, 60);
					// Lower-left corner of the tower's hit rect, from its position and scaled half
					// size; the rect itself is a fixed 60 by 60.
					CGPoint rectPos = CGPoint
							.make(tower.getPosition().x
									- tower.getContentSize().width
									/ 2 * scaleX,
									tower.getPosition().y
											- tower.getContentSize().height
											/ 2 * scaleY);
					CGRect rectTower = CGRect.make(rectPos,
							sizeTower);
					// rectTowers, _towers and _towerRanges gain one entry each, in step, so they
					// share an index.
					rectTowers.add(rectTower);

					// modificamos los scales posibles
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);

					// añadimos la torre al array de torres
					_towers.add(tower);
					_towerRanges.add(rangeSprite);

					addChild(tower);
					addChild(rangeSprite);

					// The shooting loop is scheduled once per tower type, on its first placement,
					// and then serves every tower of that type.
					if (!p) {
						// 0.65 seconds between pyramid volleys.
						schedule("shootPiramide", 0.65f);
						p = true;
					}
				}

			}

			// creación de torre hut
			else if (hut && !dentroBarra && score >= 60) { // comporbamos el
															// peso y si está
															// tocado el
															// indicador de
															// torre hut
				// borramos los sprites de drag
				dragRange.get(1).removeFromParentAndCleanup(false);
				dragSprite.get(1).removeFromParentAndCleanup(false);

				// creamos torre y rango
				CGPoint _location = CCDirector.sharedDirector()
						.convertToGL(
								CGPoint.ccp(event.getX(),
										event.getY()));
				CCSprite tower = createTower(_location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// en caso de que quiera poner una torre sobre otra
				if (!ocupado) {

					// sonido de que ha puesto una torre
					Context context = CCDirector.sharedDirector()
							.getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(
								context, R.raw.pew_pew_lei);

					// creamos el rango correspondiente
					rangeSprite = CCSprite.sprite("rangohut1.png");

					rangeSprite.setPosition(tower.getPosition());

					rangeSprite.setVisible(false);

					// creamos el rect de nuestra torre
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint
							.make(tower.getPosition().x
									- tower.getContentSize().width
									/ 2 * scaleX,
									tower.getPosition().y
											- tower.getContentSize().height
											/ 2 * scaleY);
					CGRect rectTower = CGRect.make(rectPos,
							sizeTower);
					rectTowers.add(rectTower);

					// modificamos los scales posibles
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);

					// añadimos la torre al array de torres
					_towers.add(tower);
					_towerRanges.add(rangeSprite);

					addChild(tower);
					addChild(rangeSprite);

					if (!h) {
						// Huts fire every 0.39 seconds, the fastest rate.
						schedule("shootHut", 0.39f);
						h = true;
					}

				}

			}
			// creación de torre estela
			else if (estela && !dentroBarra && score >= 90) { // comporbamos el
																// peso y si
																// está tocado
																// el indicador
																// de torre
																// estela
				// borramos los sprites de drag
				dragRange.get(2).removeFromParentAndCleanup(false);
				dragSprite.get(2).removeFromParentAndCleanup(false);

				// creamos torre y rango
				CGPoint _location = CCDirector.sharedDirector()
						.convertToGL(
								CGPoint.ccp(event.getX(),
										event.getY()));
				CCSprite tower = createTower(_location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// en caso de que quiera poner una torre sobre otra
				if (!ocupado) {

					// sonido de que ha puesto una torre
					Context context = CCDirector.sharedDirector()
							.getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(
								context, R.raw.pew_pew_lei);

					// creamos el rango correspondiente
					rangeSprite = CCSprite.sprite("rangoestela1.png");

					rangeSprite.setPosition(tower.getPosition());

					rangeSprite.setVisible(false);

					// creamos el rect de nuestra torre
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint
							.make(tower.getPosition().x
									- tower.getContentSize().width
									/ 2 * scaleX,
									tower.getPosition().y
											- tower.getContentSize().height
											/ 2 * scaleY);
					CGRect rectTower = CGRect.make(rectPos,
							sizeTower);
					rectTowers.add(rectTower);

					// modificamos los scales posibles
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);

					// añadimos la torre al array de torres
					_towers.add(tower);
					_towerRanges.add(rangeSprite);

					try {
						// The estela sprite belongs in estela1Sheet, which sheetMaker already put
						// on the layer, so it is added there rather than to the layer.
						estela1Sheet.addChild(tower);
						addChild(rangeSprite);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					if (!this.e) {
						// Estelas fire every 0.55 seconds.
						schedule("shootEstela", 0.55f);
						this.e = true;
					}

				}

			}

			// creación de torre TEMPLO
			else if (templo && !dentroBarra && score >= 135) { // comporbamos el
																// peso y si
																// está tocado
																// el indicador
																// de torre
																// templo
				// borramos los sprites de drag
				dragRange.get(3).removeFromParentAndCleanup(false);
				dragSprite.get(3).removeFromParentAndCleanup(false);

				// creamos torre y rango
				CGPoint _location = CCDirector.sharedDirector()
						.convertToGL(
								CGPoint.ccp(event.getX(),
										event.getY()));
				CCSprite tower = createTower(_location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// en caso de que quiera poner una torre sobre otra
				if (!ocupado) {

					// sonido de que ha puesto una torre
					Context context = CCDirector.sharedDirector()
							.getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(
								context, R.raw.pew_pew_lei);

					// creamos el rango correspondiente
					rangeSprite = CCSprite.sprite("rangopiramide4.png");

					rangeSprite.setPosition(tower.getPosition());

					rangeSprite.setVisible(false);

					// creamos el rect de nuestra torre
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint
							.make(tower.getPosition().x
									- tower.getContentSize().width
									/ 2 * scaleX,
									tower.getPosition().y
											- tower.getContentSize().height
											/ 2 * scaleY);
					CGRect rectTower = CGRect.make(rectPos,
							sizeTower);
					rectTowers.add(rectTower);

					// modificamos los scales posibles
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);

					// añadimos la torre al array de torres
					_towers.add(tower);
					_towerRanges.add(rangeSprite);

					addChild(tower);
					addChild(rangeSprite);

					if (!to) {
						// Templos fire every 1.04 seconds, the slowest rate.
						schedule("shootTemplo",
								(float) 1.04);
						to = true;
					}
				}

			}

			// creación de torre TORRE
			else if (tower && !dentroBarra && score >= 100) { // comporbamos el
																// peso y si
																// está tocado
																// el indicador
																// de torre
				// borramos los sprites de drag
				dragRange.get(4).removeFromParentAndCleanup(false);
				dragSprite.get(4).removeFromParentAndCleanup(false);

				// creamos torre y rango
				CGPoint _location = CCDirector.sharedDirector()
						.convertToGL(
								CGPoint.ccp(event.getX(),
										event.getY()));
				CCSprite tower = createTower(_location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// en caso de que quiera poner una torre sobre otra
				if (!ocupado) {

					// sonido de que ha puesto una torre
					Context context = CCDirector.sharedDirector()
							.getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(
								context, R.raw.pew_pew_lei);

					// creamos el rango correspondiente
					rangeSprite = CCSprite.sprite("rangotemplo4.png");

					rangeSprite.setPosition(tower.getPosition());

					rangeSprite.setVisible(false);

					// creamos el rect de nuestra torre
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint
							.make(tower.getPosition().x
									- tower.getContentSize().width
									/ 2 * scaleX,
									tower.getPosition().y
											- tower.getContentSize().height
											/ 2 * scaleY);
					CGRect rectTower = CGRect.make(rectPos,
							sizeTower);
					rectTowers.add(rectTower);

					// modificamos los scales posibles
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);

					// añadimos la torre al array de torres
					_towers.add(tower);
					_towerRanges.add(rangeSprite);

					addChild(tower);
					addChild(rangeSprite);

					if (!t) {
						// Plain towers fire every 0.78 seconds.
						schedule("shootTorre", 0.78f);
						t = true;
					}

				}
			}

		}
		// Cleared after every release so the next placement starts clean.
		ocupado = false;
		// Every release is reported as handled.
		return true;
	}

	/**
	 * Shows the upgrade menu with the necessary info for upgrading the
	 * selected tower
	 * 
	 * @param tower
	 *        the selected tower to be shown info about
	 */
	public void showMenu(CCSprite tower) {
		// primero colocamos una imagen de fondo
		upgradeMenu = CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu
				.setPosition(tower.getPosition());
		// Background on the tower at z 1000, below its buttons at 1001.
		addChild(upgradeMenu, 1000);

		// comprobamos coste y lo imprimimos sobre los botones
		switch (tower.getTag()) {

		// cost is the price of the next level and gain the refund for selling at this level; both
		// also name the button images, e.g. tag 1000 uses upg115.png and xup45.png.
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

		// comprobamos que no haya llegado al máximo nivel
		if (tower.getTag() == 1003 || tower.getTag() == 2003
				|| tower.getTag() == 3003 || tower.getTag() == 4003
				|| tower.getTag() == 5003) {
			// Top level: the sell button works, while the upgrade button shows the last price and
			// stays disabled.
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this,
					"exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);

			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this,
					"upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);
		} else {
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this,
					"exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);

			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this,
					"upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			// Disabled while unaffordable; update enables it once score reaches cost.
			if (score < cost)
				upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);
		}

		// modificar la posición de esos botones
		// tamaño de la ventana donde estamos
		CGSize winSize = CCDirector.sharedDirector().winSize();
		// Default layout: upgrade above the tower, sell below it.
		float xUpg = upgradeMenu.getPosition().x, yUpg = upgradeMenu
				.getPosition().y;
		CGPoint locationUp = CGPoint.ccp(xUpg, yUpg
				+ upgradeMenu.getContentSize().height / 2 * scaleY), locationDown = CGPoint
				.ccp(xUpg, yUpg - upgradeMenu.getContentSize().height / 2
						* scaleY);

		// Near the board's edges a button that would leave the screen moves sideways. Tile 6 is
		// the bottom-left tile and tile 90 the bottom-right one, so a tower on the bottom row at
		// or left of tile 6 gets its sell button to the right.
		if (yUpg <= tiles.get(6).origin.y
				&& xUpg <= tiles.get(6).origin.x) {
			locationDown = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width
					/ 2 * scaleX, yUpg);
		} else if (yUpg <= tiles.get(6).origin.y
				&& xUpg >= tiles.get(90).origin.x) {
			// Bottom-right corner: sell button to the left.
			locationDown = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width
					/ 2 * scaleX, yUpg);
		} else if (yUpg >= (winSize.height - tower.getContentSize().height
				* 1.5 * scaleY)
				&& xUpg <= (tower.getContentSize().width * 1.5 * scaleX)) {
			// Top-left corner, within 1.5 tower sizes of both edges: upgrade button to the right.
			locationUp = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width
					/ 2 * scaleX, yUpg);
		} else if (yUpg >= winSize.height - tower.getContentSize().height * 1.5
				* scaleY
				&& xUpg >= winSize.width
						- tower.getContentSize().width * 1.5 * scaleX) {
			// Top-right corner: upgrade button to the left.
			locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width
					/ 2 * scaleX, yUpg);
		} else if (yUpg <= tiles.get(6).origin.y
				&& xUpg > tiles.get(6).origin.x
				&& xUpg < tiles.get(90).origin.x) {
			// Bottom row between the corners: upgrade to the left and sell to the right.
			locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width
					/ 2 * scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg
					+ upgradeMenu.getContentSize().width / 2 * scaleX, yUpg);
		} else if (yUpg >= winSize.height - tower.getContentSize().height * 1.5
				* scaleY
				&& xUpg > tower.getContentSize().width * 1.5 * scaleX
				&& xUpg < winSize.width - tower.getContentSize().width
						* 1.5
						* scaleX) {
			// Top strip between the corners: the same sideways layout.
			locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width
					/ 2 * scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg
					+ upgradeMenu.getContentSize().width / 2 * scaleX, yUpg);
		} else {
			locationUp = CGPoint.ccp(xUpg, yUpg + upgradeMenu
					.getContentSize().height / 2 * scaleY);
			locationDown = CGPoint.ccp(xUpg, yUpg - upgradeMenu
					.getContentSize().height / 2 * scaleY);
		}

		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);

		// The menu's tag keeps the tower's tag so update can work out cost again while the menu is
		// shown.
		menu.setTag(tower.getTag());

		addChild(menu, 1001);
		addChild(menu2, 1001);

		// indicamos que el menu está en pantalla
		upMenu = true;
	}

    /**
     * Closes the upgrade menu and hides the selected range. If a null node makes a call throw, the
     * exception is caught before upMenu is cleared.
     */
    public void removeMenu(){
        try{
            removeChild(upgradeMenu, false);
            removeChild(menu, false);
            removeChild(menu2, false);
            temporaryRange.setVisible(false);
            upMenu = false;
        }
        catch(NullPointerException e){
            e.printStackTrace();
        }
        
    }
    
    /**
     * Upgrade button: replaces the menu's tower and range with the next level's sprites at the
     * same list index and charges cost.
     */
    public void upgradeTower(Object sender){
        upgraded++;
        removeChild(upgradeMenu,false);
        removeChild(menu,false);
        removeChild(menu2,false);
        // The menu closes first, whether or not the upgrade is paid.
        temporaryRange.setVisible(false);
        
        // Index of the tower whose menu was opened.
        int index = _towers.indexOf(temporaryTower);
        CCSpriteSheet sheet = null;
        CCSprite currentRange = _towerRanges.get(index);
        CCSprite currentTower = _towers.get(index);                
        CCSprite tower = null, range = null;
        boolean stl = false;
           
        // cost was set by showMenu and kept current by update.
        if(score >= cost){
            //choose the next level for the current tower, sheet will be null in case of a basic tower
            switch(currentTower.getTag()){
               // Each case raises the tag one level, e.g. 1000 to 1001, and loads the matching
               // tower and range images.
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
                  // Estela levels are animated: each gets a new sheet and sprite from sheetMaker,
                  // with cells sized for the new image.
                  sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");
                  tower = sheetMaker(44.541f, 55.0f, sheet, 3001, 8);
                  range = CCSprite.sprite("rangoestela2.png");
                  stl = true;
               break;
               case 3001:
                  sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png");
                  tower = sheetMaker(46.0f, 58.0f, sheet, 3002, 9);
                  stl = true;
                  range = CCSprite.sprite("rangoestela3.png");
               break;
               case 3002:
                  sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
                  tower = sheetMaker(30.0f, 61.0f, sheet, 3003,7);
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
            // The new sprites take over the old positions.
            tower.setPosition(currentTower.getPosition());
            range.setPosition(currentRange.getPosition());
            range.setOpacity(100);
            // The new range starts hidden at opacity 100.
            range.setVisible(false);
            // For an estela the parent is its sheet, so the whole old sheet is removed.
            removeChild(currentTower.getParent(), false);
            removeChild(currentTower, false);
            removeChild(currentRange, false);
            
            //animated towers go into their sprite sheet, the others straight into the layer
            if(stl){
                tower.setScaleX(scaleX);
                tower.setScaleY(scaleY);
                // Animated towers must sit in their sheet; sheetMaker already added that sheet to
                // the layer.
                sheet.addChild(tower);
            }
            else{
                tower.setScaleX(scaleX);
                tower.setScaleY(scaleY);
                addChild(tower);
            }
            
            addChild(range);
            // Same index in _towers and _towerRanges, so rectTowers and the shooting order stay as
            // they were.
            _towers.set(index, tower);
            _towerRanges.set(index, range);

            //subtract the cost plus a fancy animation
            CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png", 16, 24, '.');
            // Floating cost label rising from the tower; removeScoreTag and removeCacaosito delete
            // it and the icon after half a second.
            minusScore.setString(""+cost);
            minusScore.setPosition(CGPoint.ccp(tower.getPosition().x - 5, tower.getPosition().y));
            CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
            cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x- 5 + (minusScore.getContentSize().width * 1.2f * scaleX), tower.getPosition().y + ((cacaosito.getContentSize().height / 2) * scaleY)));

            actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x - 5, tower.getPosition().y + 10));
            actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
            CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);          
            CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x - 5 + (minusScore.getContentSize().width * 1.2f * scaleX), tower.getPosition().y + 10 + ((cacaosito.getContentSize().height / 2) * scaleY)));
            CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
            CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
            actions2.setTag(-777777777);
            
            minusScore.runAction(actions);
            cacaosito.runAction(actions2);
            
            minusScore.setScaleX(scaleX);
            minusScore.setScaleY(scaleY);
            cacaosito.setScaleX(scaleX);
            cacaosito.setScaleY(scaleY);

            addChild(cacaosito, 999999999);
            addChild(minusScore);



            // Pays the upgrade and clears cost until the next menu sets it.
            score -= cost;
            scoreLabel.setString(""+score);
            cost = 0; 
        }
        
    }
    
    /**
     * Sell button: frees the tile under the tower, refunds the value of its current level, and
     * removes the tower with its range and hit rect at the tower's index.
     */
    public void exitUpgrade(Object sender){
        // Each sale lowers the final score in completedMenu.
        selled++;
        int index = _towers.indexOf(temporaryTower);
        CCSprite towerDelete = _towers.get(index);
        
        for(int t=0; t<tiles.size(); t++){
            CGRect tile = tiles.get(t);
            // The first tile whose rect contains the tower's position is freed; towers stand on
            // tile origins.
            if(CGRect.containsPoint(tile, towerDelete.getPosition())){
                tileOccupied.set(t, false);
                break;
            }
        }
        
        int tag = towerDelete.getTag();
        switch(tag){
            // Refunds equal gain in showMenu, e.g. 45 for a level-0 pyramid bought for 75.
            case 1000:
                score += 45;
                scoreLabel.setString(""+score);
            break;
            case 1001:
                score += 105;
                scoreLabel.setString(""+score);
            break;
            case 1002:
                score += 205;
                scoreLabel.setString(""+score);
            break;
            case 1003:
                score += 345;
                scoreLabel.setString(""+score);
            break;
            case 2000:
                score += 30;
                scoreLabel.setString(""+score);
            break;
            case 2001:
                score += 90;
                scoreLabel.setString(""+score);
            break;
            case 2002:
                score += 190;
                scoreLabel.setString(""+score);
            break;
            case 2003:
                score += 330;
                scoreLabel.setString(""+score);
            break;
            case 3000:
                score += 50;
                scoreLabel.setString(""+score);
            break;
            case 3001:
                score += 140;
                scoreLabel.setString(""+score);
            break;
            case 3002:
                score += 290;
                scoreLabel.setString(""+score);
            break;
            case 3003:
                score += 390;
                scoreLabel.setString(""+score);
            break;
            case 4000:
                score += 60;
                scoreLabel.setString(""+score);
            break;
            case 4001:
                score += 150;
                scoreLabel.setString(""+score);
             break;
            case 4002:
                score += 300;
                scoreLabel.setString(""+score);
            break;
            case 4003:
                score += 400;
                scoreLabel.setString(""+score);
            break;
            case 5000:
                score += 65;
                scoreLabel.setString(""+score);
            break;
            case 5001:
                score += 200;
                scoreLabel.setString(""+score);
            break;
            case 5002:
                score += 390;
                scoreLabel.setString(""+score);
            break;
            case 5003:
                score += 630;
                scoreLabel.setString(""+score);
            break;
        }
        
        // Estela towers are removed together with their sheet.
        if(tag >= 3000 && tag <= 3004){
            removeChild(towerDelete.getParent(), false);
        }
        else{ 
            removeChild(towerDelete, false);
        }
        // The three tower lists lose the same index.
        _towers.remove(index);
        _towerRanges.remove(index);
        rectTowers.remove(index);
        removeChild(upgradeMenu,false);
        removeChild(menu,false);
        removeChild(menu2,false);
        temporaryRange.setVisible(false);
    }
    
    /**
     * Runs every frame: caps survival spawns, derives the wave flags from defeated, keeps the
     * director paused while a menu is up, reacts to the 'exit' preference, lays bars and icons
     * over each enemy and refreshes the upgrade button.
     */
    public void update(float dt){
        
        // In survival a wave is 20 spawns: once waveEnemy reaches survivalWave * 20, e.g. 40 in
        // wave 2, spawning stops until the countdown schedules it again.
        if(survival && waveEnemy == survivalWave*20){
            unschedule("gameLogic");
        }
     
        // Flags follow defeated in blocks of 20, e.g. defeated 45 sets only wave3; at 307 and
        // above no block matches and the flags keep their last values.
        if(defeated < 20){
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
            wave15 = false;
            wave16 = false;          
        }
        else if(defeated >= 20 && defeated <40){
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
            wave15 = false;
            wave16 = false;             
        }
        else if(defeated >=40 && defeated <60){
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
            wave15 = false;
            wave16 = false;             
        }
        else if(defeated >=60 && defeated <80){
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
            wave15 = false;
            wave16 = false;              
        }
        else if(defeated >=80 && defeated <100){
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
            wave15 = false;
            wave16 = false;               
        }
        else if(defeated >= 100 && defeated < 120){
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
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 120 && defeated < 140){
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
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 140 && defeated < 160){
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
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 160 && defeated < 180){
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
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 180 && defeated < 200){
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
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 200 && defeated < 220){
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
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 220 && defeated < 240){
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
            wave15 = false;
            wave16 = false;                 
        } 
        else if(defeated >= 240 && defeated < 260){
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
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 260 && defeated < 280){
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
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 280 && defeated < 306){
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
            wave14 = false;                 
            wave15 = true;
            wave16 = false;                 
        }
        else if(defeated >= 306 && defeated < 307){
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
            wave14 = false;                 
            wave15 = false;
            wave16 = true;                 
        }
        
        // While paused, the director is paused again unless a back request or an exit is in
        // progress.
        if(paused){
            if(!back && !exiting){
                CCDirector.sharedDirector().pause();
            }
        }
        
        // The 'exit' preference asks the level to show its pause menu; loaded holds this back
        // until the first countdown tick.
        Boolean ex = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0).getBoolean("exit", false);
                
        if(ex && loaded){
            // Not after the final enemy, when the completion card is shown instead.
            if(defeated != 307){
                pauseMenu();
                // back makes the next resume or exit clear the preference again.
                back = true;
            }
        }

        // The countdown label is centered again every frame because its width follows its digits.
        CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - ((timeNextWave.getContentSize().width / 2)* scaleX),
                timerMenu.getPosition().y - ((timeNextWave.getContentSize().height / 2)* scaleY));
        timeNextWave.setPosition(timePos);
                
        for(int p = 0; p < _targets.size(); p++){
            
                    CCProgressTimer healthBar;
                    CCSprite border;
                    CCSprite target;
                    CCSprite poison;
                    CCSprite freeze;
                    
                    healthBar = healthBars.get(p);
                    border = borderBars.get(p);
                    target = _targets.get(p);
                    poison = poisonStatus.get(p);
                    freeze = freezeStatus.get(p);                      
                    
                    // The bar sits just above the enemy: half the enemy's height plus half the
                    // bar's height above its position.
                    healthBar.setPosition(target.getPosition().x, target.getPosition().y + ((target.getContentSize().height / 2 * scaleY) + (healthBar.getContentSize().height / 2 * scaleY)));
                    
                    //place the border and the status icons over the health bar
                    border.setPosition(healthBar.getPosition());
                    // Poison icon above the right end of the border; the freeze icon sits further
                    // left, 2.5 poison widths from that end.
                    poison.setPosition(border.getPosition().x + (((border.getContentSize().width / 2) - poison.getContentSize().width) * scaleX), border.getPosition().y + (border.getContentSize().height * scaleY));
                    freeze.setPosition(border.getPosition().x + (((border.getContentSize().width / 2) - (poison.getContentSize().width*2.5f)) * scaleX), border.getPosition().y + (border.getContentSize().height * scaleY));

        }
        
        // While the menu is open, cost is re-derived from the tower tag stored on the menu.
        if(upMenu){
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
                    
            // Enabled once affordable, except at top level x003, where there is nothing left to
            // buy.
            if(score >= cost){
                upg.setIsEnabled(true);
                if(tag == 1003 || tag == 2003 || tag == 3003 || tag == 4003 || tag == 5003){
                    upg.setIsEnabled(false);
                }
            }
        }    
       
    }
    
    /**
     * Callback at the end of a floating score or cost label's rise; removes it from the layer.
     */
    public void removeScoreTag(Object sender){
        CCLabelAtlas label = (CCLabelAtlas)sender;
        removeChild(label, false);
    }    
    
    /**
     * Same for the small cacao icon that rises with the label.
     */
    public void removeCacaosito(Object sender){
        CCSprite cacaosin = (CCSprite)sender;
        removeChild(cacaosin, false);
    }      

	/**
	 * Computes the level's final score, keeps the best one per difficulty, and shows the
	 * completion card with a rating and the next button.
	 */
	public void completedMenu(){
		int finalScore = 0;
		SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		if(easy){
			// Easy: 999 per life left, minus 66 per standing tower and 55 per sale, plus 55 per
			// upgrade and half the cash. Worked: 20 lives, 10 towers, no sales, 5 upgrades and
			// 1000 cash give 19980 - 660 + 275 + 500 = 20095.
			finalScore = (life * 999) - (_towers.size() * 66) - (selled * 55) + (upgraded * 55) + (score/2);
			// Written only when above the saved best under 'l13e'.
			int actualScore = pref.getInt("l13e", 0);
			if(finalScore > actualScore){
				SharedPreferences.Editor editro = pref.edit();
				editro.putInt("l13e", finalScore);
				editro.commit();
			}
		}else if(normal){
			// Normal weighs lives more and towers and sales less than easy.
			finalScore = (life * 1050) - (_towers.size() * 33) - (selled * 40) + (upgraded * 55) + (score/2);
			int actualScore = pref.getInt("l13n", 0);
			if(finalScore > actualScore){
				SharedPreferences.Editor editro = pref.edit();
				editro.putInt("l13n", finalScore);
				editro.commit();
			}
		}else if(hard){
			// Hard weighs lives most and towers and sales least.
			finalScore = (life * 1111) - (_towers.size() * 11) - (selled * 25) + (upgraded * 55) + (score/2);
			int actualScore = pref.getInt("l13h", 0);
			if(finalScore > actualScore){
				SharedPreferences.Editor editro = pref.edit();
				editro.putInt("l13h", finalScore);
				editro.commit();
			}
		}
		
		CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		colorLayer.setOpacity(100);
		this.addChild(colorLayer, 1000000000, colorTag);
		
		if(english){
			CCSprite completed = CCSprite.sprite("lc.png");
			completed.setScaleX(scaleX);
			completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2, windowSize.height/2);
			this.addChild(completed, 1000000001, pauseTag);
			// 19400 or more earns the top rating and three gold icons, 15400 or more two, anything
			// lower one; the worked easy example, 20095, gets the top rating.
			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excellent.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
				this.addChild(rate, 1000000002);
				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				this.addChild(caracol, 1000000002);
			}else if(finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("great.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
				this.addChild(rate, 1000000002);
				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				this.addChild(caracol, 1000000002);
			}else{
				CCSprite rate = CCSprite.sprite("good.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
				this.addChild(rate, 1000000002);
				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				this.addChild(caracol, 1000000002);
			}

		}else if(spanish){
			CCSprite completed = CCSprite.sprite("nivelcompleto.png");
			completed.setScaleX(scaleX);
			completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2, windowSize.height/2);
			this.addChild(completed, 1000000001, pauseTag);
			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excelente.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
				this.addChild(rate, 1000000002);
				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				this.addChild(caracol, 1000000002);
			}else if(finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("genial.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
				this.addChild(rate, 1000000002);
				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				this.addChild(caracol, 1000000002);
			}else{
				CCSprite rate = CCSprite.sprite("bien.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
				this.addChild(rate, 1000000002);
				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				this.addChild(caracol, 1000000002);
			}
		}
		
		CCLabelAtlas fScore = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		fScore.setString(finalScore + "");
		// Centered horizontally using the label's width.
		fScore.setPosition(windowSize.width/2 - fScore.getWidth()/2*scaleX, 231*scaleY);
		fScore.setScaleX(scaleX);
		fScore.setScaleY(scaleY);
		this.addChild(fScore, 1000000003);
		
		CCSprite next = CCSprite.sprite("next.png");
		// Leads to nextLevel and the credits.
		CCMenuItemSprite btnNext = CCMenuItemSprite.item(next, next, this, "nextLevel");
		btnNext.setScaleX(scaleX);
		btnNext.setScaleY(scaleY);
		CCMenu menu = CCMenu.menu(btnNext);
		menu.setPosition(windowSize.width/2, 190*scaleY);
		this.addChild(menu, 1000000002, menuTag);
		
		SharedPreferences.Editor edit = pref.edit();
		// Marks the level as completed in the preferences.
		edit.putBoolean("completed", true);
		edit.commit();
	}
	
	/**
	 * Applies a projectile's effect, chosen by its tag, to the enemy at index inTarget: plain
	 * damage for pyramids and huts, a freeze for estelas, damage with a chance of poison for plain
	 * towers, and splash damage around the hit for templos.
	 */
	public void lowerHealth(int inTarget, CCSprite projectile){
		float damageCaused = 0;
		CCProgressTimer health = healthBars.get(inTarget);
		switch(projectile.getTag()){
			case 1000:
				// Pyramid damage by level: 9, 15, 21, 27.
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
				// Estela hit, no damage: shows the freeze icon, tints the enemy blue and starts a
				// 10-tick freeze counted down by spriteDelayer.
				freezeStatus.get(inTarget).setVisible(true);
				CCSprite target = _targets.get(inTarget);
				target.setColor(bluey);
				if(currentDelayed.contains(target)){
					// A repeat hit only resets the remaining ticks to this level's length.
					delayer.set(currentDelayed.indexOf(target), 10);
				}else{
					currentDelayed.add(target);
					delayer.add(10);
					CCSpeed speedy = speeds.get(inTarget);
					// A new freeze halves the running segment's speed at once; spriteDelayer then
					// holds it at 0.6 and swaps in the slowed animation.
					speedy.setSpeed(0.5F);
					speeds.set(inTarget, speedy);
				}
				
				if(!delayerOn){
					Log.d("TAG", "delayer");
					// spriteDelayer is scheduled by the first freeze and keeps running afterwards.
					this.schedule("spriteDelayer", 1);
					delayerOn = true;
				}
				break;
			case 3001:
				freezeStatus.get(inTarget).setVisible(true);
				CCSprite target1 = _targets.get(inTarget);
				target1.setColor(bluey);
				if(currentDelayed.contains(target1)){
					delayer.set(currentDelayed.indexOf(target1), 12);
				}else{
					currentDelayed.add(target1);
					// Level 1 freezes for 12 ticks, level 2 for 14 and level 3 for 16.
					delayer.add(12);
					CCSpeed speedy = speeds.get(inTarget);
					speedy.setSpeed(0.5F);
					speeds.set(inTarget, speedy);
				}
				if(!delayerOn){
					Log.d("TAG", "delayer");
					this.schedule("spriteDelayer", 1);
					delayerOn = true;
				}
				break;
			case 3002:
				freezeStatus.get(inTarget).setVisible(true);
				CCSprite target2 = _targets.get(inTarget);
				target2.setColor(bluey);
				if(currentDelayed.contains(target2)){
					delayer.set(currentDelayed.indexOf(target2), 14);
				}else{
					currentDelayed.add(target2);
					delayer.add(14);
					CCSpeed speedy = speeds.get(inTarget);
					speedy.setSpeed(0.5F);
					speeds.set(inTarget, speedy);
				}
				if(!delayerOn){
					Log.d("TAG", "delayer");
					this.schedule("spriteDelayer", 1);
					delayerOn = true;
				}
				break;
			case 3003:
				freezeStatus.get(inTarget).setVisible(true);
				CCSprite target3 = _targets.get(inTarget);
				target3.setColor(bluey);
				if(currentDelayed.contains(target3)){
					delayer.set(currentDelayed.indexOf(target3), 16);
				}else{
					currentDelayed.add(target3);
					delayer.add(16);
					CCSpeed speedy = speeds.get(inTarget);
					speedy.setSpeed(0.5F);
					speeds.set(inTarget, speedy);
				}
				if(!delayerOn){
					Log.d("TAG", "delayer");
					this.schedule("spriteDelayer", 1);
					delayerOn = true;
				}
				break;
			case 4000:
				damageCaused = 4;
				// Poison chance: a value from 0 to 69 at 9 or below, 10 in 70; levels 1 to 3
				// narrow the draw to 60, 50 and 40 values, 1 in 4 at the top level.
				int random = (int) Math.floor(Math.random() * 70);
				if(random <= 9){
					poisonStatus.get(inTarget).setVisible(true);
					CCSprite target4 = _targets.get(inTarget);
					target4.setColor(greeny);
					if(currentPoisoned.contains(target4)){
						// Re-poisoning resets the remaining ticks: 5 at level 0, then 7, 9 and 12.
						poisoner.set(currentPoisoned.indexOf(target4), 5);
					}else{
						currentPoisoned.add(target4);
						poisoner.add(5);
					}
					if(!poisonerOn){
						Log.d("TAG", "poisoned");
						// spritePoisoner is scheduled by the first poison and keeps running
						// afterwards.
						this.schedule("spritePoisoner", 1);
						poisonerOn = true;
					}
				}
				break;
			case 4001:
				int random1 = (int) Math.floor(Math.random() * 60);
				if(random1 <= 9){
					poisonStatus.get(inTarget).setVisible(true);
					CCSprite target5 = _targets.get(inTarget);
					target5.setColor(greeny);
					if(currentPoisoned.contains(target5)){
						poisoner.set(currentPoisoned.indexOf(target5), 7);
					}else{
						currentPoisoned.add(target5);
						poisoner.add(7);
					}
					if(!poisonerOn){
						Log.d("TAG", "poisoned");
						this.schedule("spritePoisoner", 1);
						poisonerOn = true;
					}
				}
				// Plain tower damage by level: 4, 8, 12, 16.
				damageCaused = 8;
				break;
			case 4002:
				int random2 = (int) Math.floor(Math.random() * 50);
				if(random2 <= 9){
					poisonStatus.get(inTarget).setVisible(true);
					CCSprite target6 = _targets.get(inTarget);
					target6.setColor(greeny);
					if(currentPoisoned.contains(target6)){
						poisoner.set(currentPoisoned.indexOf(target6), 9);
					}else{
						currentPoisoned.add(target6);
						poisoner.add(9);
					}
					if(!poisonerOn){
						Log.d("TAG", "poisoned");
						this.schedule("spritePoisoner", 1);
						poisonerOn = true;
					}
				}
				damageCaused = 12;
				break;
			case 4003:
				int random3 = (int) Math.floor(Math.random() * 40);
				if(random3 <= 9){
					poisonStatus.get(inTarget).setVisible(true);
					CCSprite target7 = _targets.get(inTarget);
					target7.setColor(greeny);
					if(currentPoisoned.contains(target7)){
						poisoner.set(currentPoisoned.indexOf(target7), 12);
					}else{
						currentPoisoned.add(target7);
						poisoner.add(12);
					}
					if(!poisonerOn){
						Log.d("TAG", "poisoned");
						this.schedule("spritePoisoner", 1);
						poisonerOn = true;
					}
				}
				damageCaused = 16;
				break;
			case 5000:
				// Templo damage by level, 6, 12, 18, 24, dealt to every enemy in the blast.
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
		// Splash: the blast radius is half the width of a hut range image, the third one for both
		// of the top two levels.
		if(projectile.getTag() <= 5004 && projectile.getTag()>= 5000){

						//Calculate range radius
						CCSprite range = null;
						if(projectile.getTag() == 5000){
							range = CCSprite.sprite("rangohut1.png");
						} else if(projectile.getTag() == 5001) {
							range = CCSprite.sprite("rangohut2.png");
						} else if(projectile.getTag() == 5002) {
							range = CCSprite.sprite("rangohut3.png");
						} else if(projectile.getTag() == 5003) {
							range = CCSprite.sprite("rangohut3.png");
						}
						// Radius in screen units, scaled by scaleX.
						float radio  = range.getContentSize().width / 2 * scaleX;
						
						//Calculate target and search window
						CCSprite trg = _targets.get(inTarget);
						
						// Only enemies within three places of the struck one in spawn order are
						// tested, e.g. index 5 checks 2 to 8, clipped to the list's ends.
						int tryIndex = inTarget - 3;
						int endIndex = inTarget + 3;
						if(tryIndex < 0){
							tryIndex = 0;
						} 
						if(endIndex >= _targets.size()){
							endIndex = _targets.size() - 1;
						}
						//Collect nearby targets within the splash radius
						for (int t = tryIndex; t <= endIndex; t++) {
							CCSprite target = _targets.get(t);
							float currDist = CGPoint.ccpDistance(trg.getPosition(), target.getPosition());
							
							// The struck enemy is at distance 0, so it is collected as well.
							if(currDist <= radio){
								multiTargets.add(target);
							}
						}
						
						//Calculate damage of each target	
						for(int m = 0; m < multiTargets.size(); m++){
							int indexT = _targets.indexOf(multiTargets.get(m));
						
							float currhp = targetHP.get(indexT);
							CCProgressTimer multiHealth = healthBars.get(indexT);
							float currPercentage = multiHealth.getPercentage();
	
							// New HP does not go below 0.
							int hp = (int) (currhp - damageCaused);
							if(hp <= 0) hp = 0;
							float percentage  = 0;
							// The bar keeps the same ratio as HP, because the percentage always
							// equals HP over spawn HP: with 50 HP at 100 percent, a 6-point blast
							// leaves 44 HP and 88 percent.
							percentage = (hp * currPercentage) / currhp;
							// The bar image turns to vida2 at 50 percent or less and to vida3 at
							// 20 or less.
							if(percentage  <= 50 && percentage  > 20){
								multiHealth.setSprite(CCSprite.sprite("vida2.png"));
							}else if(percentage  <= 20){
								multiHealth.setSprite(CCSprite.sprite("vida3.png"));
							}
							multiHealth.setPercentage(percentage );
								
							targetHP.set(indexT, hp);
						}
		}else if(projectile.getTag() == 3000 || projectile.getTag() == 3001 || projectile.getTag() == 3002 || projectile.getTag() == 3003){
		}else{
			// Single-target hit on the enemy at inTarget. Worked: 50 HP at 100 percent hit by a
			// level-0 pyramid for 9 leaves 41 HP and 82 percent.
			float currhp = targetHP.get(inTarget);
			float currPercentage = health.getPercentage();
			int hp = (int) (currhp - damageCaused);
			if(hp < 0) hp = 0;
			float percentage  = 0;
			percentage = (hp * currPercentage) / currhp;
			if(percentage  <= 50 && percentage  > 20){
				health.setSprite(CCSprite.sprite("vida2.png"));
			}else if(percentage  <= 20){
				health.setSprite(CCSprite.sprite("vida3.png"));
			}
			health.setPercentage(percentage );	
			targetHP.set(inTarget, hp);
			}
	}

	//Method for delaying the CCSprite that should be delayed
	public void spriteDelayer(float dt){
		
		
		// For each frozen enemy: hold its speed at 0.6, swap in a slower walk on the first tick,
		// keep the blue tint while ticks remain, and at 0 restore speed, color, icon and walk;
		// afterwards every remaining count drops by one.
		for(int i = 0; i< currentDelayed.size();i++){
			
			CCSprite target = currentDelayed.get(i);
			int del = delayer.get(i);
			int index = 0;
			CCSpeed speed = null;
			boolean justDelayed = false;
			//see if the target is delayed for the first time to make it stop and move again with the new animation
			try{
				// The enemy's index in every per-enemy list.
				index = _targets.indexOf(target);
				healthBars.get(index).setVisible(true);
				speed = speeds.get(index);
				// Holds frozen enemies at 0.6 of normal speed, after the first hit's 0.5.
				speed.setSpeed(0.6f);
				speeds.set(index, speed);
				justDelayed = boolDelayed.get(index);
			} catch (IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			
			// First tick of this freeze: the walk animation is replaced once.
			if(justDelayed == false){
				
				try{
					target.stopAction(wActions.get(index));
				}catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}
				CCAnimation move = null;

				switch(target.getTag()){
				case 100:
					// 0.0758333 is the normal 0.0455 divided by 0.6, so the legs slow by the same
					// factor as the movement; the boss uses 0.1 / 0.6 = 0.1666.
					move = CCAnimation.animation("running", 0.07583333f, frames1);
					break;
				case 101:
					move = CCAnimation.animation("running", 0.07583333f, frames2);
					break;
				case 102:
					move = CCAnimation.animation("running", 0.07583333f, frames3);
					break;
					
				case 104:
					move = CCAnimation.animation("running", 0.07583333f, frames4);
					break;
				case 105:
					move = CCAnimation.animation("running", 0.07583333f, frames5);
					break;
				case 112:
					move = CCAnimation.animation("running", 0.07583333f, frames6);
					break;
					
				case 114:
					move = CCAnimation.animation("running", 0.07583333f, frames7);
					break;
				case 122:
					move = CCAnimation.animation("running", 0.07583333f, frames8);
					break;
				case 124:
					move = CCAnimation.animation("running", 0.07583333f, frames9);
					break;
				case 125:
					move = CCAnimation.animation("running", 0.07583333f, frames10);
					break;
				case 130:
					move = CCAnimation.animation("running", 0.07583333f, frames11);
					break;
				case 133:
					move = CCAnimation.animation("running", 0.07583333f, frames12);
					break;
				case 134:
					move = CCAnimation.animation("running", 0.07583333f, frames13);
					break;
				case 136:
					move = CCAnimation.animation("running", 0.16666666f, frames14);
					break;
				}
				
				// Stored at the enemy's index so the freeze's end can stop it.
				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
				target.runAction(walkAction);
				justDelayed = true;
				
				try{
					wActions.set(index, walkAction);
					boolDelayed.set(index, justDelayed);
				}catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}
				
			}
			// Ticks remain: keep the blue tint.
			if(del>0){
				target.setColor(bluey);
			}
			
			else{
				// Freeze over: green if boolPoisoned is set, white otherwise.
				if(boolPoisoned.get(index)){
					target.setColor(greeny);
				}
				else if(boolPoisoned.get(index)==false){
					target.setColor(white);
				}
				
				//the delay is over: hide the freeze status and restore the normal speed
				try{
					freezeStatus.get(index).setVisible(false);
					speed.setSpeed(1.0f);
					speeds.set(index, speed);
				}catch(NullPointerException e){
					e.printStackTrace();
				}

				if(justDelayed == true){
					try{
						target.stopAction(wActions.get(index));
					}catch(ArrayIndexOutOfBoundsException e){
						e.printStackTrace();
					}
					CCAnimation move = null;

					switch(target.getTag()){
					case 100:
						move = CCAnimation.animation("running", 0.0455f, frames1);
						break;
					case 101:
						move = CCAnimation.animation("running", 0.0455f, frames2);
						break;
					case 102:
						move = CCAnimation.animation("running", 0.0455f, frames3);
						break;
						
					case 104:
						move = CCAnimation.animation("running", 0.0455f, frames4);
						break;
					case 105:
						move = CCAnimation.animation("running", 0.0455f, frames5);
						break;
					case 112:
						move = CCAnimation.animation("running", 0.0455f, frames6);
						break;
						
					case 114:
						move = CCAnimation.animation("running", 0.0455f, frames7);
						break;
					case 122:
						move = CCAnimation.animation("running", 0.0455f, frames8);
						break;
					case 124:
						move = CCAnimation.animation("running", 0.0455f, frames9);
						break;
					case 125:
						move = CCAnimation.animation("running", 0.0455f, frames10);
						break;
					case 130:
						move = CCAnimation.animation("running", 0.0455f, frames11);
						break;
					case 133:
						move = CCAnimation.animation("running", 0.0455f, frames12);
						break;
					case 134:
						move = CCAnimation.animation("running", 0.0455f, frames13);
						break;
					case 136:
						move = CCAnimation.animation("running", 0.1f, frames14);
						break;
					}
					
					CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
					try{
						target.runAction(walkAction);
					}catch(ArrayIndexOutOfBoundsException e){
						e.printStackTrace();
					}
					
					justDelayed = false;
					try{
						wActions.set(index, walkAction);
						boolDelayed.set(index, justDelayed);
					}catch(ArrayIndexOutOfBoundsException e){
						e.printStackTrace();
					}
				}
				currentDelayed.remove(i);
				delayer.remove(i);
			}
		}
		for(int i = 0; i< currentDelayed.size();i++){
			int del = 0;
			try{
				del = delayer.get(i)-1;
				delayer.set(i, del);
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
			Log.d("TAG", del+"");
		}

	}
	
	//Method for making the CCSprites to lose HP
	public void spritePoisoner(float dt){
	
		for(int i = 0; i< currentPoisoned.size();i++){
			
			CCSprite target=null;
			int del = 0;
			int index = 0;
			
			try{
				target = currentPoisoned.get(i);
				del = poisoner.get(i);
				index = _targets.indexOf(target);
			}catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			
			if(del>0){
				try{
					target.setColor(greeny);
				}catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}
				
				try{
					CCProgressTimer health = healthBars.get(index);
					float currhp =  targetHP.get(index);
					float currPercentage = health.getPercentage();
					int hp = (int) (currhp-2);
					
					if(currhp<=5 && currhp>=3){
						if(boolDelayed.get(index)==true){
							target.setColor(bluey);
						}
						else if(boolDelayed.get(index)==false){
							target.setColor(white);
						}
						
						currentPoisoned.remove(i);
						poisoner.remove(i);
						poisonStatus.get(index).setVisible(false);
					}
					
					//when the target is dead
					if(hp<=0){
						
						//return to non-status
						if(boolDelayed.get(index)==true){
							target.setColor(bluey);
						}
						else if(boolDelayed.get(index)==false){
							target.setColor(white);
						}
						currentPoisoned.remove(i);
						poisoner.remove(i);
						poisonStatus.get(index).setVisible(false);

						//Removes the targetsSheets that dies (Remember, the targetSheet stores the targets)
						ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
						CCSprite aux = null;
						aux = target;
						
						int tag = aux.getTag();
						CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
						
						if(tag == 100){
							plusScore.setString("3");
						} else if (tag == 101){
							plusScore.setString("6");
						} else if (tag == 102){
							plusScore.setString("6");
						} else if (tag == 104){
							plusScore.setString("9");
						} else if (tag == 105){
							plusScore.setString("9");
						} else if (tag == 107){
							plusScore.setString("18");
						} else if (tag == 109){
							plusScore.setString("9");
						} else if (tag == 110){
							plusScore.setString("12");
						} else if (tag == 112){
							plusScore.setString("12");
						} else if (tag == 113){
							plusScore.setString("12");
						} else if (tag == 114){
							plusScore.setString("15");
						} else if (tag == 116){
							plusScore.setString("15");
						} else if (tag == 117){
							plusScore.setString("12");
						} else if (tag == 119){
							plusScore.setString("15");
						} else if (tag == 120){
							plusScore.setString("15");
						} else if (tag == 122){
							plusScore.setString("15");
						} else if (tag == 124){
							plusScore.setString("18");
						} else if (tag == 125){
							plusScore.setString("15");
						} else if (tag == 126){
							plusScore.setString("24");
						} else if (tag == 129){
							plusScore.setString("8");
						} else if (tag == 130){
							plusScore.setString("18");
						} else if (tag == 131){
							plusScore.setString("12");
						} else if (tag == 133){
							plusScore.setString("24");
						} else if (tag == 134){
							plusScore.setString("18");
						}
						
						//to tell the score that the enemy dropped (after killed)
						
						plusScore.setPosition(CGPoint.ccp(aux.getPosition().x-5, aux.getPosition().y));
						CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
						cacaosito.setPosition(aux.getPosition().x - 5 + ((plusScore.getContentSize().width * 1.25f)*scaleX),
								aux.getPosition().y + ((cacaosito.getContentSize().height/2)*scaleY));
						actionMove = CCMoveTo.action(.5f, CGPoint.ccp(aux.getPosition().x - 5, aux.getPosition().y + 10));
				        //Put the actions in a sequence (to set the callback easily)
				        actionMoveDone = CCCallFuncN.action(this,"removeScoreTag");
				        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
				        actions.setTag(-777777777);
						CCMoveTo actionMove2 = CCMoveTo.action(.5f, CGPoint.ccp(aux.getPosition().x - 5 + ((plusScore.getContentSize().width * 1.25f)*scaleX),
								aux.getPosition().y + 10 + ((cacaosito.getContentSize().height/2)*scaleY)));
				        //Put the actions in a sequence (to set the callback easily)
				        CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this,"removeCacaosito");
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
						
						//only deletes the one target that died
						targetsToDelete.add(_targetsSheets.get(index));	
						
						//delete all poisoned targets that died
						for (CCSpriteSheet targetSheet : targetsToDelete) {
							//Increases the player score only for the poisoned ones
							int id = _targetsSheets.indexOf(targetSheet);
							int tags = _targets.get(id).getTag();
							if(tags == 100){
								score+=3;
							} else if (tags == 101){
								score+=6;
							} else if (tags == 102){
								score+=6;
							} else if (tags == 104){
								score+=9;
							} else if (tags == 105){
								score+=9;
							} else if (tags == 107){
								score+=18;
							} else if (tags == 109){
								score+=9;
							} else if (tags == 110){
								score+=12;
							} else if (tags == 112){
								score+=12;
							} else if (tags == 113){
								score+=12;
							} else if (tags == 114){
								score+=15;
							} else if (tags == 116){
								score+=15;
							} else if (tags == 117){
								score+=12;
							} else if (tags == 119){
								score+=15;
							} else if (tags == 120){
								score+=15;
							} else if (tags == 122){
								score+=15;
							} else if (tags == 124){
								score+=18;
							} else if (tags == 125){
								score+=15;
							} else if (tags == 126){
								score+=24;
							} else if (tags == 129){
								score+=24;
							} else if (tags == 130){
								score+=18;
							} else if (tags == 131){
								score+=12;
							} else if (tags == 133){
								score+=24;
							} else if (tags == 134){
								score+=18;
							}
							killed++;
							scoreLabel.setString(score + "");
							
							defeated++;
							
							//MODIFY THIS FOR THE MODES
							if(survival == false){
								if(defeated==20 || defeated == 40 || defeated ==60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated ==  180 || defeated == 200 || defeated == 220 || defeated == 240|| defeated == 260 || defeated == 280  || defeated == 306 ){
									timer = 0;
									counter = 1;
									this.unschedule("gameLogic");
									this.schedule("timer", 1f);
								}
								if(defeated==307){
									completedMenu();
								}
							}
							else if(survival == true){
								Log.d("GOLPE", "entro al survival antes de defeated%20");
								if(defeated%20 == 0){//SURVIVAL were it should only be 20
									Log.d("GOLPE", "entro al defeated%20");
									timer = 0;
									this.unschedule("gameLogic");
									this.schedule("timer", 1f);
								}
							}
							
							//remove the targetSheet first
							removeChild(targetSheet,false);
							
							//Remove the other corresponding childs (those who are NOT in the same ArrayList as targetSheet but equally should be removed)
							removeChild(_targets.get(id),false);
							removeChild(healthBars.get(id),false);
							removeChild(borderBars.get(id),false);
							removeChild(poisonStatus.get(id),true);
							removeChild(freezeStatus.get(id),false);
							
							//Lastly, remove the targetsSheets and their CCSprites, along with their life bars and freezebars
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

					}
					
					else{
						float percentage = (hp*currPercentage)/currhp;
						
						if(percentage<=50 && percentage > 20){
							health.setSprite(CCSprite.sprite("vida2.png"));
						}
						else if(percentage<=20){
							health.setSprite(CCSprite.sprite("vida3.png"));
						}
						health.setPercentage(percentage);
						targetHP.set(index, hp);
					}
				}catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			
			else{
				
				try{
					if(boolDelayed.get(index)==true){
						target.setColor(bluey);
					}
					else if(boolDelayed.get(index)==false){
						target.setColor(white);
					}
					poisonStatus.get(index).setVisible(false);
				}catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}
				currentPoisoned.remove(i);
				poisoner.remove(i);
				i--;
			}
		}
		for(int i = 0; i<currentPoisoned.size();i++ ){
			int del = 0;
			try{
				del = poisoner.get(i)-1;
				poisoner.set(i, del);
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
			Log.d("TAG", del+"");
		}
	}
}
