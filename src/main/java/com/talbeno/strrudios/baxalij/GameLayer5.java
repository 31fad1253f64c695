/*
 * Runs one tower-defence level on cocos2d for Android: enemies enter at the right, walk scripted
 * routes over a 91-tile grid and cost lives if they leave at the left, while towers dragged onto
 * free tiles shoot them for currency. Each enemy owns one slot in parallel ArrayLists keyed by its
 * index in _targets, so every spawn appends to all of them and every removal deletes that index
 * from all of them. A countdown starts each wave, gameLogic spawns one enemy per second, step
 * callbacks move it, and shootMoveFinished resolves hits through lowerHealth. The defeated count,
 * raised by kills and leaks alike, drives the waves, the pauses between them and the end of the
 * level.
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
 * Layer for level five. The constructor builds the background, the tile grid,
 * the heads-up labels, the tower buttons, the drag previews and the
 * difficulty-dependent settings.
 *
 * Touch handling for placing, dragging and confirming towers on the play field,
 * and the range display for placed towers.
 *
 * Main level logic code
 *
 * Level-five game layer: tracks waves by the defeated count, keeps health bars on enemies, prices
 * the upgrade menu and writes the end-of-level score and unlock flag to the "BALAM" preferences.
 */
public class GameLayer5 extends CCColorLayer {
	
	/**
	 * Stretched in the constructor to cover the whole display exactly, independent of the 800x480
	 * scale factors used by everything else.
	 */
	protected CCSprite background;
	/**
	 * Each spawn method replaces its sheet field with a brand-new sheet, so these fields only
	 * point at the newest enemy of that kind; the sheet that belongs to a particular enemy is kept
	 * in _targetsSheets at that enemy's index.
	 */
	protected CCSpriteSheet azt;
	protected CCSpriteSheet coy;
	protected CCSpriteSheet gA;
	protected CCSpriteSheet car;
	// Sprite sheet batch nodes the enemies are rendered through
	protected CCSpriteSheet carrot;
	/**
	 * Points at the sheet of the newest templo explosion; removeExplosion reaches each explosion's
	 * sheet through the sprite's parent, so earlier explosions are still cleaned up after this
	 * field moves on.
	 */
	protected CCSpriteSheet exp;
	/**
	 * createTower builds a fresh sheet for every estela placed, and ccTouchesEnded then adds the
	 * new tower sprite to it.
	 */
	protected CCSpriteSheet estela1Sheet;
	protected CCSpriteSheet gAR;
	/* Lists of targets, towers, projectiles and tiles */
	// Array containing the target hit by each projectile
	protected ArrayList<CCSprite> shootTarget;
	/**
	 * Filled by lowerHealth with every enemy inside a templo projectile's blast, the hit enemy
	 * included because its distance to itself is zero, then read and cleared by shootMoveFinished.
	 */
	protected ArrayList<CCSprite> multiTargets;
	/**
	 * Status icons created per enemy by registerEnemy and indexed like _targets; they are shown
	 * while the enemy is slowed or poisoned and moved along with it every frame by update.
	 */
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<Integer> poisonStatusIndex;
	/**
	 * Border and fill of each enemy's health bar, indexed like _targets; the fill percentage
	 * reaching 0 is how shootMoveFinished detects a kill.
	 */
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	/**
	 * Remaining slow ticks, paired index for index with currentDelayed rather than with _targets;
	 * spriteDelayer counts them down once a second.
	 */
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	/**
	 * Remaining poison ticks, paired index for index with currentPoisoned and counted down once a
	 * second by spritePoisoner.
	 */
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	// These sprites will track the targets
	// Use an array to store a list of targets (CCSprites)
	protected ArrayList<Integer> targetHP;
	//occupied state of each tile of the level
	protected ArrayList<Boolean> tileOccupied;
	/**
	 * Rectangles of the 91 placement tiles, filled column by column from the top with seven per
	 * column, so a tile's index is column*7+row with row 0 at the top; each origin holds the
	 * tile's centre point.
	 */
	protected ArrayList<CGRect> tiles;
	/**
	 * Tap rectangle of each placed tower, kept at the same index as the tower in _towers and its
	 * range in _towerRanges.
	 */
	protected ArrayList<CGRect> rectTowers;
	/**
	 * Drag previews built once in the constructor in the order piramide, hut, estela, templo,
	 * tower, so indices 0 to 4 match the button checks in the three touch handlers.
	 */
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	//indice representa que barco 
	// Targets, projectiles, towers and the range sprites of the towers
	protected ArrayList<CCSprite> _targets;
	/**
	 * Sheet of each enemy in _targets at the same index. Every enemy gets a sheet of its own, so
	 * removal code uses the sheet as a stable key and looks the index up again after each shift.
	 * targetHP, speeds, wActions, boolDelayed, boolPoisoned and the bar and icon lists follow the
	 * same one-entry-per-enemy layout.
	 */
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	/**
	 * In-flight projectiles, paired index for index with shootTarget so shootMoveFinished can tell
	 * which enemy each one was fired at.
	 */
	protected ArrayList<CCSprite> _projectiles;
	/**
	 * Placed towers; the tag encodes family and level, 1000 piramide, 2000 hut, 3000 estela, 4000
	 * tower and 5000 templo, plus 0 to 3 for levels one to four.
	 */
	protected ArrayList<CCSprite> _towers;
	/**
	 * CCSpeed wrapping the current route leg of each enemy; slow effects change its speed, and
	 * every step callback carries that speed into the CCSpeed of the next leg.
	 */
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpeed> animationSpeeds;
	/**
	 * Range sprite of each tower at the same index as in _towers; half its scaled width is the
	 * firing radius used by the shoot methods, so an upgrade that swaps the range image also
	 * changes the radius.
	 */
	protected ArrayList<CCSprite> _towerRanges;
	//Frames animacion balas
	protected ArrayList<CCSpriteFrame> frames1;
	/**
	 * Walk frames per enemy kind, filled on the first spawn of that kind and then shared: frames1
	 * coyote, frames2 carrito, frames3 the boss from carrote, frames4 azteca, frames5 gAguilaRojo,
	 * frames6 guerreroAguila. spriteDelayer reuses them to rebuild a walk animation at another
	 * pace, and each enemy's running walk action sits in wActions at its _targets index.
	 */
	protected ArrayList<CCSpriteFrame> frames2;
	// Frames
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	protected ArrayList<CCSpriteFrame> frames6;
	//Actions para torres
	protected ArrayList<CCRepeatForever> wActions;
	//booleana para saber si hay un barco lento
	protected ArrayList<Boolean> boolDelayed;
	/**
	 * boolDelayed is true while an enemy runs the slowed walk animation set by spriteDelayer, and
	 * shootEstela skips such enemies; boolPoisoned is only read, to pick the colour an enemy gets
	 * back when its slow ends.
	 */
	protected ArrayList<Boolean> boolPoisoned;
	protected CCAnimation explosion;
	protected CCAnimation tAnimation;
	
	/**
	 * At most one of the twelve flags is true at a time, chosen every frame by update from the
	 * defeated count in blocks of 20; waves() spawns only when this flag and the spawned count
	 * agree on the same wave.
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
	/**
	 * Set once the spriteDelayer schedule has started and never cleared, so that schedule keeps
	 * ticking every second afterwards; poisonerOn does the same for spritePoisoner.
	 */
	protected boolean delayerOn = false;
	/**
	 * Set by the first countdown tick; update acts on the stored "exit" flag only after that.
	 */
	protected boolean loaded = false;
	/**
	 * Stays false until the first wave starts, so the first wave uses the base HP values and only
	 * later waves multiply them by plusHP.
	 */
	protected boolean gameStarted = false;
	//DIFICULTAD
	protected boolean survival = false;
		
	/**
	 * Index of the tower whose range sprite is currently visible, so the next touch can hide it
	 * again.
	 */
	protected int currentR = 0;
	/**
	 * Counts enemies removed either by a kill or by leaking off the left edge; multiples of 20 end
	 * a wave, and 221 ends the level outside survival.
	 */
	protected int defeated = 0;
	/**
	 * Number of waves started; survival spawning stops in update when waveEnemy reaches
	 * survivalWave*20, and a game over in survival stores survivalWave-1 as the best result.
	 */
	protected int survivalWave = 0;
	/**
	 * Upgrade and sell counts, used only in the completion score formula.
	 */
	protected int upgraded = 0;
	protected int selled = 0;
	/**
	 * Position inside the current wave, starting at 1 and reset to 1 at every wave boundary; the
	 * waveN methods choose the enemy kind from it.
	 */
	protected int counter = 1;
	protected int full = 10;
	//VIDA que se le quita
	protected int life = 20;

	// Whether the shooting schedule of each tower type has been started
	protected boolean t = false;
	/**
	 * Mapping: t for tower (shootTorre), e for estela, p for piramide, h for hut and to for
	 * templo. ccTouchesEnded sets each when the first tower of that family is placed, so that
	 * family's shooting schedule is started only once.
	 */
	protected boolean e = false;
	protected boolean p = false;
	protected boolean h = false;
	protected boolean to = false;
	/**
	 * Whether the matching framesN list has been filled yet; once true, later spawns of that kind
	 * reuse the frames instead of cutting new ones.
	 */
	protected boolean f5filled = false;
	protected boolean f6filled = false;
	protected boolean f1filled = false;
	protected boolean f2filled = false;
	protected boolean f3filled = false;
	protected boolean f4filled = false;
	protected int x = 0;
	protected int tagLife = 10;

	/**
	 * Starting currency, spent through cost and refunded on selling.
	 * The starting score is replaced further down by a value that depends on difficulty, when
	 * survival is off. This value is kept only when survival is on or when no difficulty flag is
	 * set.
	 */
	protected int score = 260;
	/**
	 * Refund for selling the tower whose menu is open, set by showMenu and also used to build the
	 * sell button's image name.
	 */
	int gain;

	protected CCSprite pauseBtn;
	protected boolean c = false;
	protected boolean cc = false;
	/**
	 * Sprite built by the latest createTower call and handed back to the touch handler.
	 */
	protected CCSprite player;
	/**
	 * Which tower family is being dragged; ccTouchesBegan clears all five and then sets at most
	 * one, only when the touch lands on that button and the player can pay for it.
	 */
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	/**
	 * Preview sprite currently following the finger, picked from dragSprite by ccTouchesMoved,
	 * with dRange as its range preview.
	 */
	protected CCSprite dPlayer;
	protected boolean rangeVisible = false;
	/**
	 * Range sprite created for the tower just placed in ccTouchesEnded, appended to _towerRanges.
	 */
	protected CCSprite rangeSprite;

	protected int cR = 0;
	// Projectile that will be shot at the targets
	protected CCSprite projectile;
	/**
	 * Tower whose upgrade menu is open, with temporaryRange as its range; upgradeTower and
	 * exitUpgrade act on this tower.
	 */
	protected CCSprite temporaryTower;
	protected CCSprite temporaryRange;
	protected float damage = 25;
	protected int bg = 1;

	/**
	 * Faint tile overlay shown only while a tower button is held and hidden on every touch
	 * release.
	 */
	protected CCSprite grid;
	protected boolean getGame = false;
	//determines a menu is being showed or not
	protected boolean upMenu = false;
	protected CCSprite upgradeMenu;
	/**
	 * Base seconds for one route leg; each step multiplies it, for example 3*1.3 = 3.9 seconds for
	 * the first leg. carrote sets it to 2, which then applies to every leg built afterwards for
	 * any enemy.
	 */
	protected float actualDuration = 1.3f;
	/**
	 * Kills only, raised once per enemy removed by damage.
	 */
	protected int killed = 0;
	/**
	 * Time-scale state cycled by doubleSpeed: neither set is 1x, speedDbl alone is 2x and speedTrp
	 * alone is 3x.
	 */
	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	protected boolean paused = false;
	/**
	 * Set by createTower; ccTouchesEnded resets the preview tint back to white only once it is
	 * set.
	 */
	protected boolean createDelete = false;
	/**
	 * Set when update opened the pause menu because of the stored "exit" flag; exit and
	 * doubleSpeed clear that flag in preferences and reset this one.
	 */
	protected boolean back = false;
	/**
	 * Tints: reddy marks a blocked drop spot, bluey a slowed enemy, greeny a poisoned enemy, and
	 * white restores the normal look.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	protected ccColor3B bluey = ccColor3B.ccc3( 165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected CCMenuItemSprite upg = null;	
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	/**
	 * True while a drag is under way; ccTouchesMoved only keeps scanning tiles for the red tint
	 * while it is set.
	 */
	protected boolean moving = false;
	protected boolean alternate = false;
	/**
	 * Set by createTower when no free tile lies near the drop point; the placement branch then
	 * registers nothing, and ccTouchesEnded clears it at the end of every touch.
	 */
	protected boolean ocupado = false;
	/**
	 * Smallest tap-to-tile distance found so far inside createTower; 999 means none yet and is
	 * restored after each placement.
	 */
	protected float mDist = 999f;
	// The range of the current tower
	protected float distance;
	/**
	 * Index of the chosen tile in createTower; 999 is larger than any tile index, so it doubles as
	 * "no tile found".
	 */
	protected int tc = 999;
	protected boolean poisonerOn = false;
	

	/**
	 * Window size used to centre the pause and completion overlays and to place the off-screen
	 * route points.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	/**
	 * Design resolution the art is laid out for; the scale factors are display size divided by it,
	 * for example a 1280x720 display gives scaleX 1280/800 = 1.6 and scaleY 720/480 = 1.5.
	 */
	private static final int screenX = 800;
	private static final int screenY = 480;
	//multiplying factor for all sprites in the game,
	//if the view and the image assets in drawable folders isn't the same,
	//is needed to scale the sprites.
	//multiplying factor on x and y axis
	/**
	 * Static, so every instance of this layer shares one scale pair and a new instance overwrites
	 * it.
	 * These are static, so every instance of the layer uses the same scale values for popups and
	 * explosions.
	 */
	static float scaleX;
	static float scaleY;
	// Menu that has the elements of the pause menu
	protected int menuTag = 88888888;
	/**
	 * Tags put on each enemy's CCSpeed and on the CCSequence it wraps.
	 */
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	// The dimming color layer
	protected int colorTag = 1000000000;
	// The PAUSE text image
	protected int pauseTag = 1000000001;
	/**
	 * Enemies spawned so far, raised in registerEnemy; waves() maps it to a wave in blocks of 20,
	 * so the spawn made while it reads 20 is the first of wave two.
	 */
	protected int waveEnemy = 0;
	/**
	 * Seconds counted by the between-wave countdown; the removal handlers set it back to 0 at each
	 * wave boundary before scheduling timer again.
	 */
	protected int timer = 0;
	/**
	 * Upgrade price of the tower whose menu is open, set by showMenu and refreshed every frame by
	 * update from the menu's tag.
	 */
	protected int cost = 0;
	protected boolean soundEnabled = true;
	/**
	 * Set by exit so update stops forcing the director back into pause while the scene is being
	 * popped.
	 */
	protected boolean exiting = false;
	/**
	 * z-order for the next enemy's sheet, bars and icons; it drops by one per spawn so newer
	 * enemies draw beneath older ones, and all of them stay below the cave overlay at 1000.
	 */
	protected int orderOut = 999;
	/**
	 * Length of the countdown in seconds; the label shows waitTime - timer, so it reads 9 after
	 * the first tick and counts down until the tenth tick starts the wave and hides it.
	 */
	int waitTime = 10;
	
	//labels
	//Labels and menus
	protected CCLabelAtlas scoreLabel;
	/**
	 * Speed toggle that cycles the play, x2 and x3 images and calls doubleSpeed on every tap.
	 */
	CCMenuItemToggle btnSpeed;
	protected CCSprite btn;
	/**
	 * Button beside the enemy entrance that skips the countdown through timerSkip.
	 */
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
	protected CCLabelAtlas healthLabel;
	protected CCSprite btnTemplo;
	/**
	 * Touch rectangles for the five tower buttons, computed from the button positions in the
	 * constructor rather than read back from the sprites.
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
	 * Strip along the bottom of the screen, full width and one button tall; drops inside it never
	 * place a tower, and dragging over it turns the preview red.
	 */
	protected CGRect options;
	protected boolean english;
	protected boolean spanish;
	protected boolean music;
	protected boolean sound;
	/**
	 * Difficulty flags read from preferences; they choose enemy HP, starting score, the score
	 * formula and the record key.
	 */
	protected boolean easy;
	protected boolean normal;
	protected boolean hard;
			
	// Targets movement
	protected CCMoveTo actionMove;
	// Fn to call after sprite is done moving
	protected CCCallFuncN actionMoveDone;
	protected CCSprite explos;
	/**
	 * Walk action of the latest enemy of each kind; the copy that belongs to each enemy lives in
	 * wActions.
	 */
	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction3;
	protected CCRepeatForever walkAction4;
	protected CCRepeatForever walkAction5;
	// Walk animations of the enemies
	protected CCRepeatForever walkAction6;

	/**
	 * CCSpeed built by the latest initializeStep call before it is appended to speeds.
	 */
	CCSpeed speed;	
	protected CCSprite dRange;	
	protected CCMenu menu;
	protected CCMenu menu2;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;

	/**
	 * HP given to each newly spawned enemy of a kind; living enemies keep the value from their
	 * spawn. At each wave start after the first, the five non-boss values are multiplied by plusHP
	 * and truncated to int.
	 */
	protected int carHP;
	protected int gaRedHP;
	protected int aztHP;
	protected int coyHP;
	protected int gaHP;
	protected int bossHP;
	/**
	 * Per-wave growth factor; on easy, gaHP goes 41, 46, 51, 57 over successive waves because each
	 * product is truncated.
	 */
	protected float plusHP;
	
	/**
	 * Vibrator service, buzzed for 50 ms whenever an enemy leaks.
	 */
	Vibrator vibe;

    //CONSTRUCTOR
	protected GameLayer5(ccColor4B color) {
		// Construction order matters: the scale factors come first because nearly every later size
		// and position uses them, the tiles exist before their occupied flags and before the
		// countdown button placed beside tile 87, and preferences are read before the difficulty
		// values and language labels that depend on them.
		super(color);
		
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		
		// Float division by the 800x480 design size; scene() recomputes the same pair after
		// construction.
		scaleX = winSize.width/screenX;
	    scaleY = winSize.height/screenY;
		
		background = CCSprite.sprite("bg5.png");
		CGSize bSize = background.getBoundingBox().size;		
		
		// Stretches the background to the display exactly, so a display with another aspect ratio
		// distorts it rather than cropping it.
		background.setScaleX((winSize.width/bSize.width));
		background.setScaleY((winSize.height/bSize.height));
		
		background.setPosition(winSize.getWidth()/2,winSize.getHeight()/2);
		
		addChild(background);
        
        shootTarget = new ArrayList<>();
        multiTargets = new ArrayList<>();
        freezeStatus = new ArrayList<>();
        poisonStatus = new ArrayList<>();
        
        borderBars = new ArrayList<>();
        healthBars = new ArrayList<>();
        
        delayer = new ArrayList<>();
        currentDelayed = new ArrayList<>();
        
        poisoner = new ArrayList<>();
        currentPoisoned = new ArrayList<>();
        
        targetHP = new ArrayList<>();
        
        tileOccupied = new ArrayList<>();
        tiles = new ArrayList<>();
        rectTowers = new ArrayList<>();

        dragRange = new ArrayList<>();
        dragSprite = new ArrayList<>();

		_targets = new ArrayList<>();
		_targetsSheets = new ArrayList<>();
		_projectiles = new ArrayList<>();
		_towers = new ArrayList<>();
		
		speeds = new ArrayList<>();
		animationSpeeds = new ArrayList<>();
		_towerRanges = new ArrayList<>();
		
		frames1 = new ArrayList<>();
		frames2 = new ArrayList<>();
		frames3 = new ArrayList<>();
		frames4 = new ArrayList<>();
		frames5 = new ArrayList<>();
		frames6 = new ArrayList<>();
		
		wActions = new ArrayList<>();
	
		boolDelayed = new ArrayList<>();
		boolPoisoned = new ArrayList<>();
		
		grid = CCSprite.sprite("tilemap.png");
		// Scaled with the background's own ratio, so the grid lines stay on top of the background
		// art.
		grid.setScaleX(winSize.width/bSize.width);
		grid.setScaleY(winSize.height/bSize.height);
		grid.setPosition(winSize.getWidth()/2,winSize.getHeight()/2);
		grid.setOpacity(40);
		grid.setVisible(false);

		addChild(grid);
		
		// At the 800x480 design size, 13 columns of 61.55 span the full width, and seven rows of
		// 60 leave a 60-pixel strip at the bottom for the tower buttons: row centres run 450, 390
		// and down to 90.
		CGSize tileSize = CGSize.make(61.55f * scaleX, 60f * scaleY);

		// Half a tile, so the first column's origins land on tile centres: x 30.775 at design
		// size, and the top row at height minus 30.
		float offsetWidth = ((61.55f * scaleX)/2);
		float offsetHeight =((60f* scaleY))/2;

		// 13 columns of 7 tiles, each column filled from top to bottom
		//1
		tiles.add ( CGRect.make(  CGPoint.ccp( offsetWidth , ( ( winSize.height ) - offsetHeight ) ), tileSize ));
		//2
		tiles.add ( CGRect.make(  CGPoint.ccp( offsetWidth ,  ( tiles.get(0).origin.y  - 60f * scaleY )  ), tileSize ));
		//3
		tiles.add ( CGRect.make(  CGPoint.ccp( offsetWidth , ( tiles.get(1).origin.y  - 60f * scaleY )  ), tileSize ));
		//4
		tiles.add ( CGRect.make(  CGPoint.ccp( offsetWidth , ( tiles.get(2).origin.y  - 60f * scaleY )  ), tileSize ));
		//5
		tiles.add ( CGRect.make(  CGPoint.ccp( offsetWidth , ( tiles.get(3).origin.y  - 60f * scaleY )  ), tileSize ));
		//6
		tiles.add ( CGRect.make(  CGPoint.ccp( offsetWidth , ( tiles.get(4).origin.y  - 60f * scaleY )  ), tileSize ));
		//7
		tiles.add ( CGRect.make(  CGPoint.ccp( offsetWidth , ( tiles.get(5).origin.y  - 60f * scaleY )  ), tileSize ));
		
		//8
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(0).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		// Each column takes its x from the top tile of the previous column plus one tile width,
		// and each tile its y from the tile above it minus one tile height, which gives index =
		// column*7+row.
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(0).origin.x + 61.55f * scaleX ), ( tiles.get(7).origin.y  - 60f * scaleY )  ), tileSize ));
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(0).origin.x + 61.55f * scaleX ), ( tiles.get(8).origin.y  - 60f * scaleY )  ), tileSize ));
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(0).origin.x + 61.55f * scaleX ), ( tiles.get(9).origin.y  - 60f * scaleY )  ), tileSize ));
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(0).origin.x + 61.55f * scaleX ), ( tiles.get(10).origin.y  - 60f * scaleY )  ), tileSize ));
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(0).origin.x + 61.55f * scaleX ), ( tiles.get(11).origin.y  - 60f * scaleY )  ), tileSize ));
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(0).origin.x + 61.55f * scaleX ), ( tiles.get(12).origin.y  - 60f * scaleY )  ), tileSize ));
		//15
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(7).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//16
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(7).origin.x + 61.55f * scaleX ), ( tiles.get(14).origin.y  - 60f * scaleY )  ), tileSize ));
		//17
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(7).origin.x + 61.55f * scaleX ), ( tiles.get(15).origin.y  - 60f * scaleY )  ), tileSize ));
		//18
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(7).origin.x + 61.55f * scaleX ), ( tiles.get(16).origin.y  - 60f * scaleY )  ), tileSize ));
		//19
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(7).origin.x + 61.55f * scaleX ), ( tiles.get(17).origin.y  - 60f * scaleY )  ), tileSize ));
		//20
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(7).origin.x + 61.55f * scaleX ), ( tiles.get(18).origin.y  - 60f * scaleY )  ), tileSize ));
		//21
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(7).origin.x + 61.55f * scaleX ), ( tiles.get(19).origin.y  - 60f * scaleY )  ), tileSize ));
		//22
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(14).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//23
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(14).origin.x + 61.55f * scaleX ), ( tiles.get(21).origin.y  - 60f * scaleY )  ), tileSize ));
		//24
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(14).origin.x + 61.55f * scaleX ), ( tiles.get(22).origin.y  - 60f * scaleY )  ), tileSize ));
		//25
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(14).origin.x + 61.55f * scaleX ), ( tiles.get(23).origin.y  - 60f * scaleY )  ), tileSize ));
		//26
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(14).origin.x + 61.55f * scaleX ), ( tiles.get(24).origin.y  - 60f * scaleY )  ), tileSize ));
		//27
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(14).origin.x + 61.55f * scaleX ), ( tiles.get(25).origin.y  - 60f * scaleY )  ), tileSize ));
		//28
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(14).origin.x + 61.55f * scaleX ), ( tiles.get(26).origin.y  - 60f * scaleY )  ), tileSize ));
		//29
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(21).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//30
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(21).origin.x + 61.55f * scaleX ), ( tiles.get(28).origin.y  - 60f * scaleY )  ), tileSize ));
		//31
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(21).origin.x + 61.55f * scaleX ), ( tiles.get(29).origin.y  - 60f * scaleY )  ), tileSize ));
		//32
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(21).origin.x + 61.55f * scaleX ), ( tiles.get(30).origin.y  - 60f * scaleY )  ), tileSize ));
		//33
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(21).origin.x + 61.55f * scaleX ), ( tiles.get(31).origin.y  - 60f * scaleY )  ), tileSize ));
		//34
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(21).origin.x + 61.55f * scaleX ), ( tiles.get(32).origin.y  - 60f * scaleY )  ), tileSize ));
		//35
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(21).origin.x + 61.55f * scaleX ), ( tiles.get(33).origin.y  - 60f * scaleY )  ), tileSize ));
		//36
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(28).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//37
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(28).origin.x + 61.55f * scaleX ), ( tiles.get(35).origin.y  - 60f * scaleY )  ), tileSize ));
		//38
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(28).origin.x + 61.55f * scaleX ), ( tiles.get(36).origin.y  - 60f * scaleY )  ), tileSize ));
		//39
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(28).origin.x + 61.55f * scaleX ), ( tiles.get(37).origin.y  - 60f * scaleY )  ), tileSize ));
		//40
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(28).origin.x + 61.55f * scaleX ), ( tiles.get(38).origin.y  - 60f * scaleY )  ), tileSize ));
		//41
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(28).origin.x + 61.55f * scaleX ), ( tiles.get(39).origin.y  - 60f * scaleY )  ), tileSize ));
		//42
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(28).origin.x + 61.55f * scaleX ), ( tiles.get(40).origin.y  - 60f * scaleY )  ), tileSize ));
		//43
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(35).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//44
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(35).origin.x + 61.55f * scaleX ), ( tiles.get(42).origin.y  - 60f * scaleY )  ), tileSize ));
		//45
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(35).origin.x + 61.55f * scaleX ), ( tiles.get(43).origin.y  - 60f * scaleY )  ), tileSize ));
		//46
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(35).origin.x + 61.55f * scaleX ), ( tiles.get(44).origin.y  - 60f * scaleY )  ), tileSize ));
		//47
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(35).origin.x + 61.55f * scaleX ), ( tiles.get(45).origin.y  - 60f * scaleY )  ), tileSize ));
		//48
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(35).origin.x + 61.55f * scaleX ), ( tiles.get(46).origin.y  - 60f * scaleY )  ), tileSize ));
		//49
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(35).origin.x + 61.55f * scaleX ), ( tiles.get(47).origin.y  - 60f * scaleY )  ), tileSize ));
		//50
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(42).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//51
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(42).origin.x + 61.55f * scaleX ), ( tiles.get(49).origin.y  - 60f * scaleY )  ), tileSize ));
		//52
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(42).origin.x + 61.55f * scaleX ), ( tiles.get(50).origin.y  - 60f * scaleY )  ), tileSize ));
		//53
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(42).origin.x + 61.55f * scaleX ), ( tiles.get(51).origin.y  - 60f * scaleY )  ), tileSize ));
		//54
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(42).origin.x + 61.55f * scaleX ), ( tiles.get(52).origin.y  - 60f * scaleY )  ), tileSize ));
		//55
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(42).origin.x + 61.55f * scaleX ), ( tiles.get(53).origin.y  - 60f * scaleY )  ), tileSize ));
		//56
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(42).origin.x + 61.55f * scaleX ), ( tiles.get(54).origin.y  - 60f * scaleY )  ), tileSize ));
		//57
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(49).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//58
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(49).origin.x + 61.55f * scaleX ), ( tiles.get(56).origin.y  - 60f * scaleY )  ), tileSize ));
		//59
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(49).origin.x + 61.55f * scaleX ), ( tiles.get(57).origin.y  - 60f * scaleY )  ), tileSize ));
		//60
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(49).origin.x + 61.55f * scaleX ), ( tiles.get(58).origin.y  - 60f * scaleY )  ), tileSize ));
		//61
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(49).origin.x + 61.55f * scaleX ), ( tiles.get(59).origin.y  - 60f * scaleY )  ), tileSize ));
		//62
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(49).origin.x + 61.55f * scaleX ), ( tiles.get(60).origin.y  - 60f * scaleY )  ), tileSize ));
		//63
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(49).origin.x + 61.55f * scaleX ), ( tiles.get(61).origin.y  - 60f * scaleY )  ), tileSize ));
		//64
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(56).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//65
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(56).origin.x + 61.55f * scaleX ), ( tiles.get(63).origin.y  - 60f * scaleY )  ), tileSize ));
		//66
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(56).origin.x + 61.55f * scaleX ), ( tiles.get(64).origin.y  - 60f * scaleY )  ), tileSize ));
		//67
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(56).origin.x + 61.55f * scaleX ), ( tiles.get(65).origin.y  - 60f * scaleY )  ), tileSize ));
		//68
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(56).origin.x + 61.55f * scaleX ), ( tiles.get(66).origin.y  - 60f * scaleY )  ), tileSize ));
		//69
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(56).origin.x + 61.55f * scaleX ), ( tiles.get(67).origin.y  - 60f * scaleY )  ), tileSize ));
		//70
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(56).origin.x + 61.55f * scaleX ), ( tiles.get(68).origin.y  - 60f * scaleY )  ), tileSize ));
		//71
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(63).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//72
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(63).origin.x + 61.55f * scaleX ), ( tiles.get(70).origin.y  - 60f * scaleY )  ), tileSize ));
		//73
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(63).origin.x + 61.55f * scaleX ), ( tiles.get(71).origin.y  - 60f * scaleY )  ), tileSize ));
		//74
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(63).origin.x + 61.55f * scaleX ), ( tiles.get(72).origin.y  - 60f * scaleY )  ), tileSize ));
		//75
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(63).origin.x + 61.55f * scaleX ), ( tiles.get(73).origin.y  - 60f * scaleY )  ), tileSize ));
		//76
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(63).origin.x + 61.55f * scaleX ), ( tiles.get(74).origin.y  - 60f * scaleY )  ), tileSize ));
		//77
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(63).origin.x + 61.55f * scaleX ), ( tiles.get(75).origin.y  - 60f * scaleY )  ), tileSize ));
		//78
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(70).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//79
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(70).origin.x + 61.55f * scaleX ), ( tiles.get(77).origin.y  - 60f * scaleY )  ), tileSize ));
		//80
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(70).origin.x + 61.55f * scaleX ), ( tiles.get(78).origin.y  - 60f * scaleY )  ), tileSize ));
		//81
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(70).origin.x + 61.55f * scaleX ), ( tiles.get(79).origin.y  - 60f * scaleY )  ), tileSize ));
		//82
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(70).origin.x + 61.55f * scaleX ), ( tiles.get(80).origin.y  - 60f * scaleY )  ), tileSize ));
		//83
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(70).origin.x + 61.55f * scaleX ), ( tiles.get(81).origin.y  - 60f * scaleY )  ), tileSize ));
		//84
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(70).origin.x + 61.55f * scaleX ), ( tiles.get(82).origin.y  - 60f * scaleY )  ), tileSize ));
		//85
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(77).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//86
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(77).origin.x + 61.55f * scaleX ), ( tiles.get(84).origin.y  - 60f * scaleY )  ), tileSize ));
		//87
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(77).origin.x + 61.55f * scaleX ), ( tiles.get(85).origin.y  - 60f * scaleY )  ), tileSize ));
		//88
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(77).origin.x + 61.55f * scaleX ), ( tiles.get(86).origin.y  - 60f * scaleY )  ), tileSize ));
		//89
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(77).origin.x + 61.55f * scaleX ), ( tiles.get(87).origin.y  - 60f * scaleY )  ), tileSize ));
		//90
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(77).origin.x + 61.55f * scaleX ), ( tiles.get(88).origin.y  - 60f * scaleY )  ), tileSize ));
		//91
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(77).origin.x + 61.55f * scaleX ), ( tiles.get(89).origin.y  - 60f * scaleY )  ), tileSize ));
		
		//PONE TODAS LAS TILES DESOCUPADAS
		for(int o = 0; o < tiles.size(); o++)
		{
			// One free flag per tile, 91 in all, at the same index as in tiles.
			tileOccupied.add(false);
			
		}
		
		// tiles where no tower can be placed
		tileOccupied.set(87, true);
		// These indices cover the enemy routes built by the step callbacks; for example 87, 80 and
		// 73 are row 3 of the three rightmost columns that every enemy crosses first, and 17 and 3
		// lie on the final leg to the left edge.
		tileOccupied.set(80, true);
		tileOccupied.set(73, true);
		
		tileOccupied.set(89, true);
		tileOccupied.set(82, true);
		tileOccupied.set(75, true);
		
		tileOccupied.set(74, true);
		tileOccupied.set(72, true);
		tileOccupied.set(71, true);
	
		tileOccupied.set(64, true);
		tileOccupied.set(63, true);
	    tileOccupied.set(66, true);
	    
	    tileOccupied.set(59, true);
	    tileOccupied.set(52, true);
	    
	    tileOccupied.set(51, true);
	    tileOccupied.set(50, true);
	    
	    tileOccupied.set(53, true);
	    tileOccupied.set(54, true);
	    tileOccupied.set(47, true);
	    
	    tileOccupied.set(43, true);
	    tileOccupied.set(36, true);
	    
	    tileOccupied.set(37, true);
	    tileOccupied.set(38, true);
	    tileOccupied.set(39, true);
	    tileOccupied.set(40, true);
	    tileOccupied.set(31, true);
	    
	    tileOccupied.set(24, true);
	    tileOccupied.set(17, true);
	    
	    tileOccupied.set(16, true);
	    tileOccupied.set(15, true);
	    
	    tileOccupied.set(22, true);
	    tileOccupied.set(21, true);
	    tileOccupied.set(18, true);
	    tileOccupied.set(19, true);
	    tileOccupied.set(20, true);
	    tileOccupied.set(27, true);
	    tileOccupied.set(10, true);
	    
	    tileOccupied.set(3, true);
	    
	    
	    
		
		// The countdown runs once per second before the first wave; update runs every frame for
		// the whole level.
		schedule("timer",1.0f);
		schedule("update");

		// The scheduler is shared, so this returns to normal pace after a restart from a 2x or 3x
		// game.
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		
		
		// Digit atlas with 16x24 glyphs starting at '.', so only the characters drawn in that
		// image can be displayed.
		scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		scoreLabel.setString(score + "");
		
		CCSprite cacao = CCSprite.sprite("cacao.png");
		// Currency icon near the top-right corner, with the score label placed to its right.
		cacao.setPosition(winSize.width - (( 85f + cacao.getContentSize().width) * scaleX), winSize.height - (( cacao.getContentSize().height / 2 )*scaleY));
		
		scoreLabel.setPosition(winSize.width - 100f*scaleX, winSize.height - 28f*scaleY);
		
		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		
		addChild(scoreLabel,99999999);
		addChild(cacao,99999999);
		
		
		CCSprite pause = CCSprite.sprite("pause.png");
		// This local button shadows the pauseBtn field; tapping it calls pause.
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this, "pause");
		pauseBtn.setTag(1);
		
		CCMenuItem btnPlay = CCMenuItemImage.item(
		      "play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item(
		      "x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item(
			      "x3.png", "x3.png");

		pauseBtn.setScaleX(scaleX);
	    pauseBtn.setScaleY(scaleY);
		 
		 // The toggle advances its own image on each tap, while doubleSpeed sets the matching time
		 // scale.
		 btnSpeed = CCMenuItemToggle.item(
		      this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
		 
		 btnSpeed.setScaleX(scaleX);
		 btnSpeed.setScaleY(scaleY);

		 CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		 menu.alignItemsHorizontally(10 * scaleX);
		 // Places the pause and speed buttons in the bottom-left corner.
		 menu.setPosition((pauseBtn.getContentSize().width + 10) * scaleX ,  ((pauseBtn.getContentSize().height / 2) * scaleY));
		
		
		addChild(menu,99999999);
		
		
		btn = CCSprite.sprite("btnc.png");
		
		timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
		
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		
		timerMenu = CCMenu.menu(timerBtn);
		// Puts the skip button just left of tile 87, next to where enemies enter.
		CGPoint menuPos = CGPoint.ccp(tiles.get(87).origin.x - (btn.getContentSize().width/2) * scaleX, tiles.get(87).origin.y);
		
		timerMenu.setPosition(menuPos);
		
		addChild(timerMenu,99999999);
		
		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		timeNextWave.setString(waitTime + "");
		// Centres the countdown digits on the skip button; update repeats this every frame because
		// the label's width changes with the digit count.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - (timeNextWave.getContentSize().width/2) * scaleX, timerMenu.getPosition().y -  (timeNextWave.getContentSize().height/2) * scaleY);
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		
		addChild(timeNextWave,99999999);
		
		
		
		healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		healthLabel.setString(life + "");
		
		CCSprite health = CCSprite.sprite("heart.png");
		health.setPosition(winSize.width - ((175f + cacao.getContentSize().width) * scaleX), winSize.height - (cacao.getContentSize().height / 2)*scaleY);
		
		healthLabel.setPosition(winSize.width - ((150f + cacao.getContentSize().width)*scaleX), winSize.height - (28f*scaleY));
		
		health.setScaleX(scaleX);
		health.setScaleY(scaleY);
		
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		
		addChild(healthLabel,99999999);
		addChild(health,99999999);
		
		// Cave art drawn at z 1000, above every enemy sheet, whose z starts at 999 and only falls.
		CCSprite cuevas = CCSprite.sprite("cuevas.png");
		cuevas.setPosition(winSize.width/2, winSize.height/2);
		addChild(cuevas, 1000);
		
		btnTemplo = CCSprite.sprite("btntemplo.png");		
		// The tower buttons are laid out right to left along the bottom edge, each 1.5 of its
		// widths left of the previous one.
		btnTemplo.setPosition(winSize.width - (btnTemplo.getContentSize().width*scaleX), btnTemplo.getContentSize().height/2*scaleY);
		
		// Example at scale 1 with a 60-wide button on an 800 screen: the sprite centre is 740, and
		// this rectangle starts at 710 and is 60 wide, so it covers 710 to 770 around that centre.
		CGPoint btnTmpPos = CGPoint.ccp(winSize.width - btnTemplo.getContentSize().width*1.5f * scaleX, 0f);
		CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		
		addChild(btnTemplo,99999999);
		
		btnTower = CCSprite.sprite("btntorre.png");		
		btnTower.setPosition(btnTemplo.getPosition().x - (btnTower.getContentSize().width*1.5f*scaleX), btnTower.getContentSize().height/2*scaleY);
		
		// Starts two widths left of the templo centre, which is half a width left of this button's
		// centre; every button rectangle takes its size from btnTemplo.
		CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x - btnTower.getContentSize().width*2f * scaleX, 0f);
		CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnT = CGRect.make(btnToPos, btnTSize);
		
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		
		addChild(btnTower,99999999);
		
		btnPiramide = CCSprite.sprite("btnpiramide.png");		
		btnPiramide.setPosition(btnTower.getPosition().x - (btnPiramide.getContentSize().width*1.5f*scaleX), btnPiramide.getContentSize().height/2*scaleY);
		
		CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x - btnPiramide.getContentSize().width*2f * scaleX, 0f);
		CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnP = CGRect.make(btnPiPos, btnPiSize);
		
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		
		addChild(btnPiramide,99999999);
		
		btnEstela = CCSprite.sprite("btnestela.png");		
		btnEstela.setPosition(btnPiramide.getPosition().x - (btnEstela.getContentSize().width*1.5f*scaleX), btnEstela.getContentSize().height/2*scaleY);
		
		CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x - btnEstela.getContentSize().width*2f * scaleX, 0f);
		CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnE = CGRect.make(btnEPos, btnEstSize);
		
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);

		addChild(btnEstela,99999999);
		
		btnHut = CCSprite.sprite("btnhut.png");		
		btnHut.setPosition(btnEstela.getPosition().x - (btnHut.getContentSize().width*1.5f*scaleX), btnHut.getContentSize().height/2*scaleY);
		
		CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x - btnHut.getContentSize().width*2f * scaleX, 0f);
		CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnH = CGRect.make(btnHPos, btnHutSize);
		
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);

		addChild(btnHut,99999999);
		
		
		CGPoint oP = CGPoint.make(0f, 0f);
		CGSize oS = CGSize.make(winSize.width, btnHut.getContentSize().height * scaleY);
		
		// Covers x from 0 to the screen width and y from 0 to the scaled button height.
		options = CGRect.make(oP, oS);
		
		
        //register for touch events
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
        // Together with the dispatcher registration above, this routes touches to the ccTouches
        // handlers further down.
        setIsTouchEnabled(true);
        
        // Previews are built once here and only attached to the layer while a drag is in progress.
        CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
		tempPlayer.setVisible(false);
		
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		
		dragSprite.add(tempPlayer);
		
		CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
		
		tempRange.setVisible(false);
		
		tempRange.setScaleX(scaleX);
		// Range previews scale both axes by scaleX so the range circle stays round on displays
		// whose aspect differs from 800x480.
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
		
		// Settings, records and unlocks all live in this one preferences file; mode 0 is private.
		final SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		
		english = settings.getBoolean("english", false);
		spanish = settings.getBoolean("spanish", false);
		
		music = settings.getBoolean("music", true);
		sound = settings.getBoolean("sound", true);
		
		easy = settings.getBoolean("easy", false);
		normal = settings.getBoolean("normal", false);
		hard = settings.getBoolean("hard", false);
		
		survival = settings.getBoolean("survival", false);
		
		waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		
		// Picks the wave caption by language flag.
		if (english == true)
		{
			waveText = CCLabel.makeLabel("wave", "arial", 25);
		}
		else if (spanish == true)
		{
			waveText = CCLabel.makeLabel("horda", "arial", 25);
		}	 
		
		waveLabel.setVisible(false);
		// Shows wave one of twelve until waves() writes the next value.
		waveLabel.setString(1 + "/" + 12);
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);
				
		waveText.setVisible(false);
		// Positions the caption in the top-left corner with the wave number to its right.
		waveText.setPosition(0f + (waveLabel.getContentSize().width * scaleX), windowSize.height - 14f*scaleY);
		waveLabel.setPosition(waveText.getPosition().x + (waveLabel.getContentSize().width/1.5f) *scaleX, windowSize.height - 28f*scaleY);
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);
		
		addChild(waveText, 99999999);
		addChild(waveLabel, 99999999);

	    Log.d("USERDATA", "gamelayer easy = "+ easy);
	    Log.d("USERDATA", "gamelayer normal = "+ normal);
	    Log.d("USERDATA", "gamelayer hard = "+ hard);
		
		
		// Campaign mode takes base HP, growth and starting score from the difficulty; survival has
		// its own HP table, keeps the starting score of 260, and survival() never spawns the boss,
		// so bossHP stays 0 there.
		if(survival == false)
		{
				if( easy == true )
				{
					// Easy values; normal and hard each raise every regular HP by 3, the boss by
					// 100 and the starting score by 50 per step, and hard also grows HP faster per
					// wave.
					carHP = 64;
					gaRedHP = 58;
					 aztHP = 41;
					 coyHP = 45;
					 gaHP = 41;
					 bossHP=700;
					 plusHP=1.125f;
					 score = 260;
					 
				}
				else if( normal == true)
				{
					carHP = 67;
					gaRedHP = 61;
					 aztHP = 44;
					 coyHP = 48;
					 gaHP = 44;
					 bossHP=800;
					 plusHP=1.125f;
					 score = 310;
					 
				}
				else if( hard == true)
				{	
					carHP = 70;
					gaRedHP = 64;
					 aztHP = 47;
					 coyHP = 51;
					 gaHP = 47;
					 bossHP=900;
					 plusHP=1.14f;
					 score = 360;
					 
				}
			}	
			else if(survival == true )
			{		
				
				carHP = 68;
				gaRedHP = 59;
				 aztHP = 56;
				 coyHP = 42;
				 gaHP = 36;
				 plusHP=1.15f;
			}	
		
		// Refreshes the label once the difficulty has chosen the starting score.
		scoreLabel.setString(score + "");
	    
		// vibrator global para todo el juego.
		final Context CONTEXT = CCDirector.sharedDirector().getActivity();
		vibe = (Vibrator) CONTEXT.getSystemService(Context.VIBRATOR_SERVICE);
		// Preloads the effect played on each tower placement.
		SoundEngine.sharedEngine().preloadEffect(CONTEXT, R.raw.pew_pew_lei);
		
		if (music == true)
		{
			// Loops the level music only when music is enabled.
			SoundEngine.sharedEngine().playSound(CONTEXT, R.raw.levels, true);
		}
	}

	// Builds the scene holding this layer and sets the screen scale
	public static CCScene scene() {
		// Tag 5 marks the scene of this level.
		CCScene scene = CCScene.node();
		scene.setTag(5);
		GameLayer5 layer = new GameLayer5(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);

		// Recomputes the shared scale pair from the same display size, so the values match those
		// the constructor set.
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		scaleX = winSize.width / screenX;
		scaleY = winSize.height / screenY;
		return scene;
	}
	

	/**
	 * Each countdown tick empties the slow, poison and in-flight shot lists, hides the wave
	 * caption and shows the countdown; the tenth tick starts the next wave.
	 */
	public void timer(float dt)
	{
		currentDelayed.clear();
		delayer.clear();
		currentPoisoned.clear();
		poisoner.clear();
		shootTarget.clear();
		_projectiles.clear();
		
		
		waveLabel.setVisible(false);
		waveText.setVisible(false);

		// timer counts 1 to 10, so the label shows 9, 8 and so on down the ticks.
		timer += 1;
		loaded = true;
		timeNextWave.setVisible(true);
		timerMenu.setVisible(true);

		timeNextWave.setString(waitTime - timer + "");

		// Wave start: after the first wave, enemy HP grows by plusHP; then gameLogic spawns one
		// enemy per second and this countdown stops until a wave boundary schedules it again.
		if (timer == 10) 
		{
			survivalWave ++;

			if(gameStarted == true)
			{
				// Example with easy values: aztHP 41 becomes (int)(41*1.125) = 46.
				aztHP = (int) (aztHP * plusHP);
				gaHP = (int) (gaHP * plusHP);
				coyHP = (int) (coyHP * plusHP);
				gaRedHP = (int) (gaRedHP * plusHP);
				carHP = (int) (carHP * plusHP);
			}

			gameStarted = true; 
			schedule("gameLogic", 1.0f);
			
			waitTime = 10;
			timeNextWave.setString(waitTime + "");
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);
			// spriteMoveFinished, shootMoveFinished and spritePoisoner reset timer to 0 and
			// schedule this method again at each wave boundary.
			unschedule("timer");
		}
	}

	

	/**
	 * Confirm-exit step from the pause menu: removes the pause overlay, resumes the director
	 * because backMenu builds its overlay only while not paused, then pauses again.
	 */
	public void exitSure(Object sender) 
	{ 

		removeChildByTag(menuTag, false);
		removeChildByTag(colorTag, false);
		removeChildByTag(pauseTag, false);
		CCDirector.sharedDirector().resume();
		backMenu(); 
		CCDirector.sharedDirector().pause();
	} 
	
	/**
	 * Leaves the level: clears the stored "exit" flag so update stops reopening the pause menu,
	 * resumes the director, switches to the menu music when music is on, ends survival mode and
	 * pops this scene with a short transition.
	 */
	public void exit(Object sender) 
	{
		if(back == true)
		{
			SharedPreferences exitPause = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = exitPause.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			
			CCDirector.sharedDirector().resume();
			exiting = true;
			back = false;
		}
		
		exiting = true;
		SharedPreferences exitPause = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = exitPause.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();


		try{ 

			Context context = CCDirector.sharedDirector().getActivity();
			if(music == true)
			{
				SoundEngine.sharedEngine().realesSound(R.raw.levels);
				SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
			}

			// Clears survival so the next game started from the menus does not begin in survival
			// mode.
			if(survival == true)
			{
				editor.putBoolean("survival", false);
				editor.commit();
			}

			CCDirector.sharedDirector().popSceneWithTransition(0.15f);
			

		}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}

	}

	/**
	 * Rebuilds the level from scratch by replacing the scene with a new instance; only the static
	 * scale pair and the shared scheduler carry over, and the new constructor resets the time
	 * scale to 1.
	 */
	public void restartLevel(Object sender) 
	{  
		paused = false;
		SharedPreferences exitPause = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = exitPause.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();

		CCDirector.sharedDirector().replaceScene(scene());
	}


	/**
	 * Completion-menu callback: clears the stored "exit" flag, then slides the next level's scene
	 * in from the right over 0.2 seconds.
	 */
	public void nextLevel(Object sender)
	{

		SharedPreferences exitPause = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = exitPause.edit();
		editor.putBoolean("exit", false);
		editor.commit();

		CCScene scene = GameLayer6.scene();
		CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f, scene));

	}

	/**
	 * Starts the next wave at once, doing the same HP growth and scheduling as the tenth countdown
	 * tick but from a button press.
	 */
	public void timerSkip(Object sender)
	{ 
		Log.d("TAG", "timerSkip");
		survivalWave++; 
		if(gameStarted == true)
		{
			aztHP = (int) (aztHP * plusHP);
			gaHP = (int) (gaHP * plusHP);
			coyHP = (int) (coyHP * plusHP);
			gaRedHP = (int) (gaRedHP * plusHP);
			carHP = (int) (carHP * plusHP);
		}

		gameStarted = true;
		unschedule("timer");

		// When timer already reached 10, timer() itself scheduled gameLogic, so the skip does not
		// schedule it a second time.
		if(timer != 10)
		{ 
			schedule("gameLogic", 1.0f);
		} 

		waitTime = 10;
		timeNextWave.setString(waitTime + "");
		
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);
	
	}


	/**
	 * Confirmation overlay shown after the pause menu's exit button: the check image calls exit
	 * and the exit image calls doubleSpeed, which closes the overlay and resumes play.
	 */
	public void backMenu() 
	{

		paused = CCDirector.sharedDirector().getIsPaused();
		
		// The speed and skip buttons stay disabled while an overlay is up; doubleSpeed enables
		// them again.
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);

		// Builds the overlay only when the director is not already paused, which is why exitSure
		// resumes first.
		if (paused == false) 
		{
			CCColorLayer c = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			c.setOpacity(100);
			// The dim layer, caption and buttons sit above everything and carry colorTag, pauseTag
			// and menuTag so doubleSpeed and exitSure can remove them by tag.
			addChild(c,1000000000, colorTag);

			if(english == true)
			{
				CCSprite pauseTxt = CCSprite.sprite("aus.png");
				pauseTxt.setPosition(windowSize.width / 2, windowSize.height / 2);
				pauseTxt.setScaleX(scaleX);
				pauseTxt.setScaleY(scaleY);
				addChild(pauseTxt,1000000001, pauseTag);
			}else if(spanish == true)
			{
				CCSprite pauseTxt = CCSprite.sprite("seguro.png");
				pauseTxt.setPosition(windowSize.width / 2, windowSize.height / 2);
				pauseTxt.setScaleX(scaleX);
				pauseTxt.setScaleY(scaleY);
				addChild(pauseTxt,1000000001, pauseTag);
			}


			CCSprite btnExit = CCSprite.sprite("btnexitpause.png");
			CCSprite btnPlay = CCSprite.sprite("check.png");


			CCMenuItemSprite menuIconExit = CCMenuItemSprite.item(btnExit, btnExit, this, "doubleSpeed");
			CCMenuItemSprite menuIconPlay = CCMenuItemSprite.item(btnPlay, btnPlay, this, "exit");

			menuIconExit.setScaleX(scaleX);
			menuIconExit.setScaleY(scaleY);

			menuIconPlay.setScaleX(scaleX);
			menuIconPlay.setScaleY(scaleY);

			CCMenuItem[] icons = { menuIconPlay, menuIconExit };
			CCMenu menuIcons = CCMenu.menu(icons);
			menuIcons.alignItemsHorizontally(35f * scaleX);
			menuIcons.setPosition(windowSize.width / 2, windowSize.height / 2 - menuIconPlay.getContentSize().height / 2.5f * scaleY);
			addChild(menuIcons,1000000002,menuTag);

			paused = true;
			CCDirector.sharedDirector().pause();
		
		}
	}


	/**
	 * Flips music between playing and paused and stores the new value; the local preferences
	 * variable shadows the field, hence this.music when writing.
	 */
	public void toggleSound(Object sender)
	{

		if(music == false)
		{
			SoundEngine.sharedEngine().resumeSound();
			music = true;

			SharedPreferences music = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = music.edit();
			editor.putBoolean("music", this.music);
			editor.commit();

		}else
		{
			SoundEngine.sharedEngine().pauseSound();
			music = false;

			SharedPreferences music = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = music.edit();
			editor.putBoolean("music", this.music);
			editor.commit();

		}
	}

	/**
	 * Callback of the in-game pause button: opens the pause menu and disables the speed and skip
	 * buttons until doubleSpeed re-enables them.
	 */
	public void pause(Object sender)
	{
		pauseMenu();

		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);

	}


	/**
	 * Pause overlay with resume (doubleSpeed), restart, sound toggle and exit (exitSure); it is
	 * built only when the director is not paused yet, so repeated calls add no second copy.
	 */
	public void pauseMenu() {

		paused = CCDirector.sharedDirector().getIsPaused();

		if (paused == false) {
			CCColorLayer c = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			c.setOpacity(100);
			addChild(c,1000000000, colorTag);

			if(english == true)
			{
				CCSprite pauseTxt = CCSprite.sprite("menupause.png");
				pauseTxt.setPosition(windowSize.width / 2, windowSize.height / 2);
				pauseTxt.setScaleX(scaleX);
				pauseTxt.setScaleY(scaleY);
				addChild(pauseTxt,1000000001,pauseTag);
			}else if(spanish == true)
			{
				CCSprite pauseTxt = CCSprite.sprite("pausa.png");
				pauseTxt.setPosition(windowSize.width / 2, windowSize.height / 2);
				pauseTxt.setScaleX(scaleX);
				pauseTxt.setScaleY(scaleY);
				addChild(pauseTxt,1000000001,pauseTag);
			}
			CCSprite btnExit = CCSprite.sprite("btnexitpause.png");
			CCSprite btnPlay = CCSprite.sprite("btnplaypause.png");
			CCSprite btnRestart = CCSprite.sprite("btnrestart.png");
			CCSprite btnSndOn = CCSprite.sprite("btnsound.png");
			CCSprite btnSndOff = CCSprite.sprite("btnsoundoff.png");
			
			
			

			CCMenuItemSprite menuIconExit = CCMenuItemSprite.item(btnExit, btnExit, this, "exitSure");
			CCMenuItemSprite menuIconPlay = CCMenuItemSprite.item(btnPlay, btnPlay, this, "doubleSpeed");
			CCMenuItemSprite menuIconRestart = CCMenuItemSprite.item(btnRestart, btnRestart, this, "restartLevel");
			CCMenuItemSprite menuIconSoundOn = CCMenuItemSprite.item(btnSndOn, btnSndOn, this, "toggleSound");
			CCMenuItemSprite menuIconSoundOff = CCMenuItemSprite.item(btnSndOff, btnSndOff, this, "toggleSound");
			
			CCMenuItem[] iSound;
			
			// The toggle shows its first item, so the order puts the image for the current music
			// state first.
			if(music == true)
			{
				CCMenuItemSprite[] temp = {menuIconSoundOn, menuIconSoundOff};
				iSound = temp.clone();
			}else
			{
				CCMenuItemSprite[] temp = {menuIconSoundOff, menuIconSoundOn};
				iSound = temp.clone();
			}

			menuIconExit.setScaleX(scaleX);
			menuIconExit.setScaleY(scaleY);

			menuIconPlay.setScaleX(scaleX);
			menuIconPlay.setScaleY(scaleY);

			menuIconRestart.setScaleX(scaleX);
			menuIconRestart.setScaleY(scaleY);

			CCMenuItemToggle sound = CCMenuItemToggle.item(this, "toggleSound", iSound);
			sound.setScaleX(scaleX);
			sound.setScaleY(scaleY);
			
			CCMenuItem[] icons = { menuIconPlay, menuIconRestart, sound, menuIconExit };
			CCMenu menuIcons = CCMenu.menu(icons);
			menuIcons.alignItemsHorizontally(5f * scaleX);
			menuIcons.setPosition(windowSize.width / 2, windowSize.height / 2);
			addChild(menuIcons,1000000002,menuTag);

			// Pausing the director halts the schedules, so spawning, shooting and the countdown
			// freeze until resume.
			paused = true;
			CCDirector.sharedDirector().pause();

		} 
	}

	/**
	 * Serves both as resume from any overlay and as the speed button. While paused it removes the
	 * overlay and restores the time scale from the speed flags; otherwise each call steps 1x to 2x
	 * to 3x and back to 1x, e.g. from 2x it clears speedDbl, sets speedTrp and sets the scale to
	 * 3.
	 */
	public void doubleSpeed(Object sender) 
	{

		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		
		// After a pause caused by the stored "exit" flag, clears that flag so update does not
		// reopen the menu on the next frame.
		if(back == true)
		{
			SharedPreferences exitPause = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = exitPause.edit();
			editor.putBoolean("exit", false);
			editor.commit();

			
			back = false;
		}
		if(paused == true)
		{
			removeChildByTag(menuTag, false);
			removeChildByTag(colorTag, false);
			removeChildByTag(pauseTag, false);

			CCDirector.sharedDirector().resume();
			paused = false;
		
			if(speedDbl == true)
			{
				CCScheduler.sharedScheduler().setTimeScale(2f);
			}else if(speedTrp == true)
			{
				CCScheduler.sharedScheduler().setTimeScale(3f);
			}else if(speedDbl == false && speedTrp == false)
			{
				CCScheduler.sharedScheduler().setTimeScale(1f);
			}

		}else if(speedDbl == true)
		{
			speedDbl = false;
			speedTrp = true;
			CCScheduler.sharedScheduler().setTimeScale(3f);
		}else if(speedDbl == false && speedTrp == false && paused == false)
		{
			speedDbl = true;
			CCScheduler.sharedScheduler().setTimeScale(2f);
		}else if(speedTrp == true)
		{
			speedTrp = false;
			CCScheduler.sharedScheduler().setTimeScale(1f);
		}
	}

	/**
	 * Frames are cut from the sheet's top row only; with cant 8 the loops yield frames 0 to 7 and
	 * then 6 down to 1, 14 in all, which at 0.15 s per frame is a 2.1-second ping-pong loop. The
	 * sheet is added to the layer here, and the caller must add the returned sprite to that same
	 * sheet.
	 */
	public CCSprite sheetMaker(float x, float y, CCSpriteSheet sheet, int tag, int cant)
	{								// Builds an animated sprite from a sprite sheet: frame width (x), frame height (y), the sheet, the tag and the frame count
		int i;
		addChild(sheet);

		ArrayList<CCSpriteFrame> spriteFrames = new ArrayList<CCSpriteFrame>(); 

		//  LOOP to add img into an array in order to put it into an animation
		for(i = 0 ; i < cant; i++)
		{
			spriteFrames.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(x * i, 0.0f, x, y), CGPoint.ccp(0.0f, 0.0f)));
		}

		// LOOP back down towards the first img, so the animation plays forth and back
		for(i = cant - 2; i > 0; i--)
		{
			spriteFrames.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(x * i, 0.0f, x, y), CGPoint.ccp(0.0f, 0.0f)));
		}


		CCAnimation animation = CCAnimation.animation("charging", 0.15f, spriteFrames);
		// The sprite starts on the first frame and then loops the animation forever.
		CCSprite sheetSprite = CCSprite.sprite(spriteFrames.get(0));

		CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(animation,false));
		sheetSprite.runAction(walkAction);

		sheetSprite.setTag(tag);
		return sheetSprite;
	}
	
	
	
	/**
	 * Finds the nearest free tile to the drop point, charges the price of the selected family,
	 * builds its level-one sprite with the family tag and centres it on the tile, marking the tile
	 * occupied. When no tile qualifies it charges nothing and sets ocupado for the caller.
	 */
	public CCSprite createTower(CGPoint tapLocation)
	{

		for(int j = 0; j < tiles.size(); j ++) // Finds the nearest free tile within 50*scaleX of the tap input; tc keeps its index
		{
			float dist = CGPoint.ccpDistance(tiles.get(j).origin, tapLocation);
			// A tile qualifies only when it is free and its origin lies within 50*scaleX of the
			// tap. Among those, the nearest one wins.
			if(dist < mDist && tileOccupied.get(j) == false && dist <= 50*scaleX)
			{
				mDist = dist; 				// mDist (currently) saves the nearest distance to the tapLocation
				tc = j;						// tc (currently) saves the NODE of the tile from the Tiles (tiles) array. So, if tc == 10, the tile that is taken is the tiles.get(10) tile
			}

		}

		// Example at scaleX 1: a drop 30 pixels from a free tile's centre, with no nearer free
		// tile, leaves tc at that tile; a drop more than 50 pixels from every free tile leaves tc
		// at 999, which fails this check.
		if(tc < tileOccupied.size())
		{
			if(tileOccupied.get(tc) == false)
			{ 


			// Prices match the score thresholds in the touch handlers: piramide 75, hut 60, estela
			// 90, templo 135, tower 100.
			if(piramide == true)
			{
				score -= 75;
				scoreLabel.setString(score + "");
				CGSize windowSize = CCDirector.sharedDirector().displaySize();
				player = CCSprite.sprite("piramide1.png");
				player.setTag(1000);			
			}else if(hut == true)
			{
				score -= 60;
				scoreLabel.setString(score + "");
				CGSize windowSize = CCDirector.sharedDirector().displaySize();
				player = CCSprite.sprite("hut1.png");
				player.setTag(2000);
			}

			if(estela == true)					// The estela tower is animated from a sprite sheet
			{
				score -= 90;
				scoreLabel.setString(score + "");
				estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
				// Estela level one: eight frames of 21 by 42 pixels, with the returned sprite
				// tagged 3000.
				player = sheetMaker(21f,42f,estela1Sheet, 3000, 8);						

			}

			if(templo == true)
			{
				score -= 135;
				scoreLabel.setString(score + "");

				player = CCSprite.sprite("templo1.png");
				player.setTag(5000);
			}

			if(tower == true)
			{
				score -= 100;
				scoreLabel.setString(score + "");
				player = CCSprite.sprite("tower1.png");
				player.setTag(4000);
			}

			// The tile is marked before the caller registers the tower, so the next drop cannot
			// pick the same tile.
			tileOccupied.set(tc, true);
			CGPoint dest = tiles.get(tc).origin;
			player.setPosition(tiles.get(tc).origin);
			mDist = 999; 	 						// Resets the minimun distance to the tap to 999: A big distance which is impossible to get.
			// tc goes back to 999 so the next call starts with no tile chosen.
			tc = 999;
		 
		}}else
		{
			ocupado = true;
		}
		

		createDelete = true;
		return player;

	}





	
	/**
	 * On each 0.65 s tick, fires once for every tower tagged 1000 to 1003 at the first enemy in
	 * _targets within range; enemies are appended at spawn, so that is the oldest enemy in range.
	 * Levels 1-2 and 3-4 use different ball images.
	 */
	public void shootPiramide(float dt)				// Schedule method that shoot the projectiles to the enemy
	{
		int p, t; 											// p walks the towers, t walks the targets in the _targets array

		
		for (p = 0; p < _towers.size(); p ++)
		{														// LOOP for the towers
			CCSprite towerTest = _towers.get(p);
			int tower = towerTest.getTag();
			if(tower <= 1003 && tower >= 1000)
			{
				if(tower == 1000 || tower == 1001)
				{
					projectile = CCSprite.sprite("grayball1.png");
				}else if(tower == 1002 || tower == 1003)
				{
					projectile = CCSprite.sprite("grayball2.png");
				}
				CCSprite towerSprite = _towerRanges.get(p);
				projectile.setTag(tower);									// Sets the projectile tag to the same tower tag
				// Example: a range sprite 200 pixels wide at scaleX 1.6 gives a firing radius of
				// 160 pixels.
				distance = towerSprite.getContentSize().width / 2 * scaleX; // The range is half the width of the range sprite, scaled
				for(t = 0; t < _targets.size(); t ++)
				{														// LOOP for the targets
					CCSprite target = _targets.get(t);
					// Distance is measured from the range sprite, which sits at the tower's
					// position.
					float currDist = CGPoint.ccpDistance(towerSprite.getPosition(), target.getPosition());

					if (currDist <= distance) 
					{ 								// Shoots at the first target within range

						CGPoint pos = CGPoint.ccp(towerTest.getPosition().x, towerTest.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480.0f;
						// Aims at where the enemy is now; the ball always flies 480/3000 = 0.16
						// seconds of game time whatever the distance, and the hit is applied on
						// arrival even if the enemy has moved on.
						CGPoint realDest = target.getPosition();

						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						// The projectile and its target are appended together so they share one
						// index.
						_projectiles.add(projectile);
						shootTarget.add(target);
						addChild(projectile);

						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));

						// The break ends the target loop, so each tower fires at most once per
						// tick.
						break;
					}
				}
			}
		} }
	
	
	
		/**
		 * Same pattern as shootPiramide for hut towers, tags 2000 to 2003, on a 0.39 s schedule.
		 */
		public void shootHut(float dt)				// Schedule method that shoot the projectiles to the enemy
		{
			int p, t; 											// p walks the towers, t walks the targets in the _targets array

			
			for (p = 0; p < _towers.size(); p ++)
			{														// LOOP for the towers
				CCSprite towerTest = _towers.get(p);
				int tower = towerTest.getTag();
				if(tower >= 2000 && tower <= 2003)
				{
					if(tower == 2000 || tower == 2001)
					{
						projectile = CCSprite.sprite("yellowball1.png");
					}else if(tower == 2002 || tower == 2003)
					{
						projectile = CCSprite.sprite("yellowball2.png");
					}
					CCSprite towerSprite = _towerRanges.get(p);
					projectile.setTag(tower);									// Sets the projectile tag to the same tower tag
					distance = towerSprite.getContentSize().width / 2 * scaleX; // The range is half the width of the range sprite, scaled
					for(t = 0; t < _targets.size(); t ++)
					{														// LOOP for the targets
						CCSprite target = _targets.get(t);
						float currDist = CGPoint.ccpDistance(towerSprite.getPosition(), target.getPosition());

						if (currDist <= distance) 
						{ 								// Shoots at the first target within range

							CGPoint pos = CGPoint.ccp(towerTest.getPosition().x, towerTest.getPosition().y);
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
							projectile.runAction(CCSequence.actions(
									CCMoveTo.action(velocity / 3000, realDest),
									CCCallFuncN.action(this, "shootMoveFinished")));

							break;
						}
					}
				}
			} }

	/**
	 * Estela towers, tags 3000 to 3003, on a 0.55 s schedule; their shots slow rather than damage,
	 * and enemies already running the slow animation are skipped so each shot goes to another
	 * enemy.
	 */
	public void shootEstela(float dt) {

		for (int p = 0; p < _towers.size(); p++) {
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			
			// The image is chosen before the family check; for towers of other families the check
			// below leaves the projectile unused.
			if (towerTag == 3000 || towerTag == 3001)
				projectile = CCSprite.sprite("blueball1.png");
			else if (towerTag == 3002 || towerTag == 3003)
				projectile = CCSprite.sprite("blueball2.png");
			
			if(towerTag >= 3000 && towerTag <= 3003){
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);
					// boolDelayed shares _targets' index, so t reads this enemy's slowed state.
					boolean freezed = boolDelayed.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					if (currDist <= distance && freezed == false) {
						//Initialize shoot status
						CGPoint pos = CGPoint.ccp(tower.getPosition().x,
								tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 0;
						if (towerTag >= 3000 && towerTag <= 3003) {
							velocity = 480;
						}

						CGPoint realDest = target.getPosition();

						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						addChild(projectile);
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
	 * Tower family, tags 4000 to 4003, on a 0.78 s schedule; damage and the poison chance are
	 * settled in lowerHealth.
	 */
	public void shootTorre(float dt) {

		for (int p = 0; p < _towers.size(); p++) {
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag >= 4000 && towerTag <= 4003) {
				if (towerTag == 4000 || towerTag == 4001)
					projectile = CCSprite.sprite("redball1.png");
				else if (towerTag == 4002 || towerTag == 4003)
					projectile = CCSprite.sprite("redball2.png");
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					if (currDist <= distance) {
						//Initialize shoot status
						CGPoint pos = CGPoint.ccp(tower.getPosition().x,
								tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 0;
						if (towerTag >= 4000 && towerTag <= 4003) {
							velocity = 480;
						}

						CGPoint realDest = target.getPosition();

						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						addChild(projectile);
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
	 * Templo family, tags 5000 to 5003, on a 1.04 s schedule; its hits explode and damage every
	 * nearby enemy.
	 */
	public void shootTemplo(float dt) {

		for (int p = 0; p < _towers.size(); p++) {
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag >= 5000 && towerTag <= 5003) {
				if (towerTag == 5000 || towerTag == 5001)
					projectile = CCSprite.sprite("temploball1.png");
				else if (towerTag == 5002 || towerTag == 5003)
					projectile = CCSprite.sprite("temploball2.png");
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					if (currDist <= distance) {
						//Initialize shoot status
						CGPoint pos = CGPoint.ccp(tower.getPosition().x,
								tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 0;
						if (towerTag >= 5000 && towerTag <= 5003) {
							velocity = 480;
						}

						CGPoint realDest = target.getPosition();

						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						addChild(projectile);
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
	 * Runs once per second while a wave is active, holding the layer's lock while spawning.
	 */
	public void gameLogic(float dt) {
		synchronized (this) {
			addTarget();
		}
	}

	/**
	 * Campaign mode runs the scripted waves, survival the random spawner.
	 */
	protected void addTarget() {
			if (!this.survival) {
				waves();
			}
			else if(this.survival){
				survival();
			}
	}

	/**
	 * Draws 0 to 39: 0-18 azteca (19 in 40), 19-27 guerreroAguila (9 in 40), 28-33 coyote (6),
	 * 34-37 gAguilaRojo (4) and 38-39 carrito (2). Survival enemies all use scale 1, and the
	 * caption shows the count of started waves.
	 */
	public void survival() {
		int random = (int) Math.floor(Math.random() * 40.0);
		if(random <= 18){
			azteca(1f);
		}
		else if(random <= 27 && random > 18){
			guerreroAguila(1f);
		}
		else if(random > 27 && random <= 33){
			coyote(1f);
		}
		else if(random > 33 && random <= 37){
			gAguilaRojo(1f);
		}
		else{
			carrito(1f);
		}
		
		waveLabel.setVisible(true);
		waveText.setVisible(true);
		waveLabel.setString(""+survivalWave);
	}
	
	/**
	 * The spawn count picks the wave block and update's flag for that wave must also be set; once
	 * a block is fully spawned but its enemies are not all gone, no branch matches and nothing
	 * spawns, e.g. waveEnemy 20 while defeated is still below 20.
	 */
	public void waves() {
		if (waveEnemy < 20 && wave1) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			// Wave one is 20 guerreroAguila.
			guerreroAguila(1f);
		}
		else if (waveEnemy >= 20 && waveEnemy < 40 && wave2) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/12");
			wave2();
		}
		else if (waveEnemy >= 40 && waveEnemy < 60 && wave3) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("3/12");
			wave3();
		}
		else if (waveEnemy >= 60 && waveEnemy < 80 && wave4) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("4/12");
			wave4();
		}
		else if (waveEnemy >= 80 && waveEnemy < 100 && wave5) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("5/12");
			// Wave five is 20 guerreroAguila with wider health bars.
			guerreroAguila(1.4f);
		}
		else if (waveEnemy >= 100 && waveEnemy < 120 && wave6) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/12");
			wave6();
		}
		else if (waveEnemy >= 120 && waveEnemy < 140 && wave7) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("7/12");
			wave7();
		}
		else if (waveEnemy >= 140 && waveEnemy < 160 && wave8) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("8/12");
			wave8();
		}
		else if (waveEnemy >= 160 && waveEnemy < 180 && wave9) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("9/12");
			wave9();
		}
		else if (waveEnemy >= 180 && waveEnemy < 200 && wave10) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("10/12");
			wave10();
		}
		else if (waveEnemy >= 200 && waveEnemy < 220 && wave11) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("11/12");
			wave11();
		}
		else if(waveEnemy >= 220 && waveEnemy < 221 && wave12){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("12/12");
			carrote(2f);
		}
	}
	/**
	 * Appends the health bar, border and both status icons at the index the enemy just took in
	 * _targets, so it must run after the other per-enemy lists have grown. The scale argument only
	 * widens the bar, e.g. 1.5 makes it 1.5 times as wide; the enemy sprite itself keeps scaleX.
	 */
	public void registerEnemy(CCSprite target, float scale) {
		//Health bar border
		CCSprite borderHp = CCSprite.sprite("borderhp.png");
		//Health bar fill
		CCProgressTimer hp = CCProgressTimer.progress("vida1.png");
		hp.setType(CCProgressTimer.kCCProgressTimerTypeHorizontalBarLR);
		// Horizontal bar filled from the left, starting full
		hp.setPercentage(100.0f);
		CGPoint hPos = target.getPosition();
		hp.setPosition(hPos);
		hp.setScaleX(scaleX * scale);
		hp.setScaleY(scaleY);
		borderHp.setPosition(hPos);
		borderHp.setScaleX(scaleX * scale);
		borderHp.setScaleY(scaleY);

		addChild(borderHp, orderOut);
		addChild(hp, orderOut);
		// Appended in the same order on every spawn, keeping these lists aligned with _targets.
		healthBars.add(hp);
		borderBars.add(borderHp);
		
		CCSprite poison = CCSprite.sprite("pois.png");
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
		
		// The next enemy draws one step lower.
		orderOut--;
		waveEnemy++;
	}

	/**
	 * Spawns one azteca; each spawn appends one entry to boolDelayed, boolPoisoned, wActions,
	 * _targetsSheets, _targets and targetHP here, to speeds in initializeStep, and to the bar and
	 * icon lists in registerEnemy.
	 */
	public void azteca(float scale) {
		azt = CCSpriteSheet.spriteSheet("yellow.png");
		addChild(azt, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		//Build the walk animation frames only once
		if (f4filled == false) {
			// Frames come from the sheet's second row at y 60: 0 to 4 then 3 down to 1, eight
			// frames of 28.5 by 60 at 0.0455 s, about 0.36 s per loop.
			for (int x = 0; x < 5; x++) {
				frames4.add(CCSpriteFrame.frame(azt.getTexture(),
						CGRect.make(x * 28.5f, 60.0f, 28.5f, 60.0f),
						CGPoint.ccp(0.0f, 0.0f)));
			}

			for (int x = 3; x > 0; x--) {
				frames4.add(CCSpriteFrame.frame(azt.getTexture(),
						CGRect.make(x * 28.5f, 60.0f, 28.5f, 60.0f),
						CGPoint.ccp(0.0f, 0.0f)));
			}
			f4filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames4);
		CCSprite target = CCSprite.sprite(frames4.get(0));

		walkAction4 = CCRepeatForever.action((CCAnimate.action(move,
				false)));
		wActions.add(walkAction4);
		target.runAction(walkAction4);

		// Spawn just beyond the right edge of the screen
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		// Starts half a sprite width beyond the right edge, on the row of tile 3, which is the
		// same row as entry tile 87.
		CGPoint pos = CGPoint.ccp(target.getContentSize().width / 2 * scaleX
				+ width, tiles.get(3).origin.y);

		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		azt.addChild(target);
		// Tag 102 marks this kind for rewards, leak cost and the slow-animation lookup.
		target.setTag(102);
		_targetsSheets.add(azt);
		_targets.add(target);
		// HP is copied now, so later per-wave growth leaves living enemies unchanged.
		targetHP.add(aztHP);
		
		initializeStep(target);
		registerEnemy(target, scale);
		
	}
/**
 * Spawns one coyote with the same bookkeeping as azteca: tag 113, coyHP, frames1.
 */
public void coyote(float scale) {
	coy = CCSpriteSheet.spriteSheet("coyote.png");
	addChild(coy, orderOut);
	boolDelayed.add(false);
	boolPoisoned.add(false);
	//Build the walk animation frames only once
			if (f1filled == false) {
				// Four frames of 53 by 35, then 3 down to 0, so the last frame shows twice in a
				// row in the eight-frame loop.
				for (int x = 0; x < 4; x++) {
					frames1.add(CCSpriteFrame.frame(coy.getTexture(),
							CGRect.make(53f * x, 0f, 53f, 35f),
							CGPoint.ccp(0.0f, 0.0f)));
				}

				for (int x = 3; x >=0; x--) {
					frames1.add(CCSpriteFrame.frame(coy.getTexture(),
							CGRect.make(53f * x, 0f, 53f, 35f),
							CGPoint.ccp(0.0f, 0.0f)));
				}
				f1filled = true;
			}
			CCAnimation move = CCAnimation.animation("running", 0.0455f, frames1);
			CCSprite target = CCSprite.sprite(frames1.get(0));

			walkAction1 = CCRepeatForever.action((CCAnimate.action(move,
					false)));
			wActions.add(walkAction1);
			target.runAction(walkAction1);

			// Spawn just beyond the right edge of the screen
			CGSize winSize = CCDirector.sharedDirector().displaySize();
			float width = winSize.width;

			CGPoint pos = CGPoint.ccp(target.getContentSize().width / 2 * scaleX
					+ width, tiles.get(3).origin.y);

			target.setPosition(pos);
			target.setScaleX(scaleX);
			target.setScaleY(scaleY);
			coy.addChild(target);
			target.setTag(113);
			_targetsSheets.add(coy);
			_targets.add(target);
			targetHP.add(coyHP);
			
			initializeStep(target);
			registerEnemy(target, scale);
}
	
	
/**
 * Spawns one carrito: tag 114, carHP, frames2 cut at 49.5 by 36 in the same four-then-back order;
 * a leak of this kind costs 3 lives.
 */
public void carrito(float scale) {
	car = CCSpriteSheet.spriteSheet("carritojaguar.png");
	addChild(car, orderOut);
	boolDelayed.add(false);
	boolPoisoned.add(false);
	//Build the walk animation frames only once
		if (f2filled == false) {
			for (int x = 0; x < 4; x++) {
				frames2.add(CCSpriteFrame.frame(car.getTexture(),
						CGRect.make(49.5f * x, 0.0f, 49.5f, 36.0f),
						CGPoint.ccp(0.0f, 0.0f)));
			}

			for (int x = 3; x >=0; x--) {
				frames2.add(CCSpriteFrame.frame(car.getTexture(),
						CGRect.make(49.5f * x, 0.0f, 49.5f, 36.0f),
						CGPoint.ccp(0.0f, 0.0f)));
			}
			f2filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);
		CCSprite target = CCSprite.sprite(frames2.get(0));

		walkAction2 = CCRepeatForever.action((CCAnimate.action(move,
				false)));
		wActions.add(walkAction2);
		target.runAction(walkAction2);

		// Spawn just beyond the right edge of the screen
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		CGPoint pos = CGPoint.ccp(target.getContentSize().width / 2 * scaleX
				+ width, tiles.get(3).origin.y);

		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		car.addChild(target);
		target.setTag(114);
		_targetsSheets.add(car);
		_targets.add(target);
		targetHP.add(carHP);
		
		initializeStep(target);
		registerEnemy(target, scale);
}

/**
 * Spawns one gAguilaRojo: tag 112, gaRedHP, frames5 with five frames forward then 4 down to 0, ten
 * in all.
 */
public void gAguilaRojo(float scale) {
	gAR = CCSpriteSheet.spriteSheet("redw.png");
	addChild(gAR, orderOut);
	boolDelayed.add(false);
	boolPoisoned.add(false);
	//Build the walk animation frames only once
		if (f5filled == false) {
			for (int x = 0; x < 5; x++) {
				frames5.add(CCSpriteFrame.frame(gAR.getTexture(),
						CGRect.make(28.5f * x, 0.0f, 28.5f, 39.0f),
						CGPoint.ccp(0.0f, 0.0f)));
			}

			for (int x = 4; x >=0; x--) {
				frames5.add(CCSpriteFrame.frame(gAR.getTexture(),
						CGRect.make(28.5f * x, 0.0f, 28.5f, 39.0f),
						CGPoint.ccp(0.0f, 0.0f)));
			}
			f5filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames5);
		CCSprite target = CCSprite.sprite(frames5.get(0));

		walkAction5 = CCRepeatForever.action((CCAnimate.action(move,
				false)));
		wActions.add(walkAction5);
		target.runAction(walkAction5);

		// Spawn just beyond the right edge of the screen
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		CGPoint pos = CGPoint.ccp(target.getContentSize().width / 2 * scaleX
				+ width, tiles.get(3).origin.y);

		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		gAR.addChild(target);
		target.setTag(112);
		_targetsSheets.add(gAR);
		_targets.add(target);
		targetHP.add(gaRedHP);
		
		initializeStep(target);
		registerEnemy(target, scale);
}
/**
 * Wave two: counter 1 to 15 spawns guerreroAguila and 16 to 20 coyote, 15 plus 5 for the 20 spawns
 * of the block.
 */
public void wave2() {
	
		if (counter < 16) {
			guerreroAguila(1.1f);
			counter++;
		}
		else{
			coyote(1f);
			counter++;
		}
	
}

/**
 * Wave three: ten guerreroAguila, then ten coyote.
 */
public void wave3() {
		if (counter < 11) {
			guerreroAguila(1.2f);
			counter++;
		}
		else{
			coyote(1.1f);
			counter++;
		}
}

/**
 * Wave four: the same split as wave three with wider guerreroAguila bars.
 */
public void wave4() {
	if (counter < 11) {
		guerreroAguila(1.3f);
		counter++;
	}
	else{
		coyote(1.1f);
		counter++;
	}
}

/**
 * Wave six: ten azteca, five guerreroAguila, then five gAguilaRojo.
 */
public void wave6() {
	if (counter < 11) {
		azteca(1f);
		counter++;
	}
	else if (counter < 16){
		guerreroAguila(1.5f);
		counter++;
	}
	else{
		gAguilaRojo(1.1f);
		counter++;
	}
}

/**
 * Wave seven: ten guerreroAguila, five azteca, then five gAguilaRojo.
 */
public void wave7() {
	if (counter < 11) {
		guerreroAguila(1.6f);
		counter++;
	}
	else if (counter < 16){
		azteca(1.2f);
		counter++;
	}
	else{
		gAguilaRojo(1.2f);
		counter++;
	}
}

/**
 * Wave eight: ten guerreroAguila, seven coyote (counter 11 to 17), then three carrito.
 */
public void wave8() {
	if (counter < 11) {
		guerreroAguila(1.3f);
		counter++;
	}
	else if (counter < 18){
		coyote(1.4f);
		counter++;
	}
	else{
		carrito(1.2f);
		counter++;
	}
}

/**
 * Wave nine: ten gAguilaRojo, seven coyote, then three carrito.
 */
public void wave9() {
	if (counter < 11) {
		gAguilaRojo(1.5f);
		counter++;
	}
	else if (counter < 18){
		coyote(1.5f);
		counter++;
	}
	else{
		carrito(1.3f);
		counter++;
	}
}

/**
 * Wave ten: ten coyote, five gAguilaRojo, then five carrito.
 */
public void wave10() {
	if (counter < 11) {
		coyote(1.6f);
		counter++;
	}
	else if (counter < 16){
		gAguilaRojo(1.5f);
		counter++;
	}
	else{
		carrito(1.4f);
		counter++;
	}
}

/**
 * Wave eleven: five coyote, five gAguilaRojo, then ten carrito.
 */
public void wave11() {
	if (counter < 6) {
		coyote(1.3f);
		counter++;
	}
	else if (counter < 11){
		gAguilaRojo(1.6f);
		counter++;
	}
	else{
		carrito(1.5f);
		counter++;
	}
}

	/**
	 * Spawns the boss, tag 115, with bossHP; it enters on the row of tile 87 and costs 20 lives if
	 * it leaks.
	 */
	public void carrote(float scale) {
		// Create a sprite sheet with the running images
		carrot = CCSpriteSheet.spriteSheet("boss5.png");
					
		// add object to the layer.
		addChild(carrot, orderOut);
		// Sets the shared leg duration to 2, so this boss's first leg takes 3*2 = 6 seconds
		// instead of 3.9.
		actualDuration = 2;
		boolDelayed.add(false);
		boolPoisoned.add(false);
			// Fill the shared frame list once
		if (f3filled == false) {
					// Four frames of 97.2 by 62 forward, then 2 down to 0, seven frames at 0.1 s
					// each.
					for(int i = 0; i < 4; i++) {
						frames3.add(CCSpriteFrame.frame(carrot.getTexture(), 
								CGRect.make(i * 97.2f, 0, 97.2f, 62)
								, CGPoint.ccp(0, 0)));
					}
					for(int i = 2; i >= 0; i--) {
						frames3.add(CCSpriteFrame.frame(carrot.getTexture(), 
								CGRect.make(i * 97.2f, 0, 97.2f, 62)
								, CGPoint.ccp(0, 0)));
						}				

					f3filled = true;
		}
					
		CCAnimation animRunning = CCAnimation.animation("running", 0.1f, frames3);
		// Create a sprite for the attacker and give it a tag
		CCSprite mySprite = CCSprite.sprite(frames3.get(0));
					
		walkAction3 = CCRepeatForever.action(CCAnimate.action(animRunning, false));
		// Add this animation to the arraylist for easy access
		wActions.add(walkAction3);

		mySprite.runAction(walkAction3);
		// Start just beyond the right edge of the screen
		CGSize size = CCDirector.sharedDirector().displaySize();
		float minX = size.width;
		float startX = minX;
		float startY;
		startX += mySprite.getContentSize().width / 2 * scaleX;
		startY = tiles.get(87).origin.y;
					// Set it
		mySprite.setPosition(CGPoint.ccp(startX, startY));
		mySprite.setScaleX(scaleX);
		mySprite.setScaleY(scaleY);
		carrot.addChild(mySprite);
		mySprite.setTag(115);

		// Keep track of the sprite to query it later
		_targetsSheets.add(carrot);
		_targets.add(mySprite);
		targetHP.add(bossHP);
					
		// Run the method that makes him move in a circuit.
		initializeStep(mySprite);
		registerEnemy(mySprite, scale);
	}
	
	/**
	 * Spawns one guerreroAguila: tag 104, gaHP, frames6 cut at 28.5 by 38, five forward then 4
	 * down to 0.
	 */
	public void guerreroAguila(float scale) {
		// Create a sprite sheet with the running images
		gA = CCSpriteSheet.spriteSheet("aztecared.png");

		// add object to the layer.
		addChild(gA, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		// Fill the shared frame list once
		if (f6filled == false) {
			for(int i = 0; i < 5; i++) {
				frames6.add(CCSpriteFrame.frame(gA.getTexture(), 
						CGRect.make(i * 28.5f, 0, 28.5f, 38)
						, CGPoint.ccp(0, 0)));
			}
				for(int i = 4; i >= 0; i--) {
					frames6.add(CCSpriteFrame.frame(gA.getTexture(), 
							CGRect.make(i * 28.5f, 0, 28.5f, 38)
							, CGPoint.ccp(0, 0)));
				}				

			f6filled = true;
		}
			
			CCAnimation animRunning = CCAnimation.animation("running", 0.0455f, frames6);
			// Create a sprite for the attacker and give it a tag
			CCSprite mySprite = CCSprite.sprite(frames6.get(0));

		walkAction6 = CCRepeatForever.action(CCAnimate.action(animRunning, false));
		// Add this animation to the arraylist for easy access
		wActions.add(walkAction6);

		mySprite.runAction(walkAction6);
		// Start just beyond the right edge of the screen
		CGSize size = CCDirector.sharedDirector().displaySize();
		float minX = size.width;
		float startX = minX;
		float startY;
		startX += mySprite.getContentSize().width / 2 * scaleX;
		startY = tiles.get(87).origin.y;
			// Set it
		mySprite.setPosition(CGPoint.ccp(startX, startY));
		mySprite.setScaleX(scaleX);
		mySprite.setScaleY(scaleY);
		gA.addChild(mySprite);
		mySprite.setTag(104);
					

					// Keep track of the sprite to query it later
		_targetsSheets.add(gA);
		_targets.add(mySprite);
		targetHP.add(gaHP);
					
					// Run the method that makes him move in a circuit.
		initializeStep(mySprite);
		registerEnemy(mySprite, scale);
	}
	
	/**
	 * Starts the first leg, from the spawn point to tile 73, then hands over to one of three
	 * routes picked at random. The leg is wrapped in a CCSpeed at speed 1 and appended to speeds,
	 * so this must run exactly once per spawn, after the enemy was added to _targets.
	 */
	public void initializeStep(CCSprite target) {
		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(73).origin);
		// Pick one of three paths at random
		int posicion = (int) Math.floor(Math.random() * 3);
		if (posicion == 0) {
			actionMoveDone = CCCallFuncN.action(this, "firstStepA");
		} else if (posicion == 1) {
			actionMoveDone = CCCallFuncN.action(this, "firstStepB");
		} else if (posicion == 2) {
			actionMoveDone = CCCallFuncN.action(this, "firstStepC");
		}

		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);
		

		// Tag the action
		actions.setTag(actionsTag);

		// Wrap the sequence so its pace can be changed later
		
		speed = CCSpeed.action(actions, 1);
		speed.setTag(actionMoveTag);

		// Add the speed to the collection of speeds
		speeds.add(speed);

		target.runAction(speed);
	}
	
	/**
	 * Route A, leg 2: tile 73 to tile 75, two rows lower. Every step callback works the same way:
	 * it builds the next leg, copies the current speed from the enemy's CCSpeed so a slowed enemy
	 * stays slowed, and stores the new CCSpeed at the enemy's index so spriteDelayer reaches the
	 * running one.
	 */
	public void firstStepA(Object sender) {
		// Move the enemy to the next point of its path

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(75).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "secondStepA");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));

		// The previous leg's CCSpeed holds the pace set by any slow, 0.5 or 0.6, and the new leg
		// starts at that pace.
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Route A, leg 3: flips the sprite and walks off the right edge on the row of tile 89.
	 */
	public void secondStepA(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;
		target.setFlipX(true);
		
		actionMove = CCMoveTo.action(3 * actualDuration,
				CGPoint.ccp(windowSize.width + target.getContentSize().width / 1.5f * scaleX, tiles.get(89).origin.y));
		
		actionMoveDone = CCCallFuncN.action(this, "thirdStepA");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));

		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Route A, leg 4: unflips and drops below the bottom edge, still off-screen on the right, in
	 * half a base duration.
	 */
	public void thirdStepA(Object sender) {
		// Move the enemy to the next point of its path

		CCSprite target = (CCSprite) sender;
		target.setFlipX(false);
		
		actionMove = CCMoveTo.action(actualDuration * 0.5f,
				CGPoint.ccp(windowSize.width + target.getContentSize().width / 1.5f * scaleX, -(target.getContentSize().height / 1.5f * scaleY)));
		
		actionMoveDone = CCCallFuncN.action(this, "forthStepA");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));


		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Route A, leg 5: runs left below the screen to the column of tile 27.
	 */
	public void forthStepA(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(0.5f * actualDuration,
				CGPoint.ccp(tiles.get(27).origin.x, - (target.getContentSize().height / 1.5f) * scaleY));
		
		actionMoveDone = CCCallFuncN.action(this, "fifthStepA");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
		
	/**
	 * Route A, leg 6: climbs back on screen to tile 27.
	 */
	public void fifthStepA(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(27).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "sixthStepA");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Route A, leg 7: one column left to tile 20.
	 */
	public void sixthStepA(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration,
				tiles.get(20).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "seventhStepA");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Route A, leg 8: up to tile 17, then eightStep. At actualDuration 1.3 all of route A, first
	 * and final legs included, takes 3.9+2.6+3.9+0.65+0.65+2.6+1.3+3.9+3.9 = 23.4 seconds at speed
	 * 1.
	 */
	public void seventhStepA(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration,
				tiles.get(17).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "eightStep");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	
	/**
	 * Route B, leg 2: tile 73 up two rows to tile 71.
	 */
	public void firstStepB(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(71).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "secondStepB");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Route B, leg 3: one column left to tile 64.
	 */
	public void secondStepB(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration,
				tiles.get(64).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "thirdStepB");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Route B, leg 4: leaves above the top edge in the column of tile 63.
	 */
	public void thirdStepB(Object sender) {
		// Move the enemy to the next point of its path

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				CGPoint.ccp(tiles.get(63).origin.x, windowSize.height + target.getContentSize().height / 1.5f * scaleY));
		
		actionMoveDone = CCCallFuncN.action(this, "forthStepB");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Route B, leg 5: runs left above the screen to the column of tile 21.
	 */
	public void forthStepB(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(1 * actualDuration,
				CGPoint.ccp(tiles.get(21).origin.x, windowSize.height + target.getContentSize().height / 1.5f * scaleY));
		
		actionMoveDone = CCCallFuncN.action(this, "fifthStepB");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Route B, leg 6: comes back down to tile 22.
	 */
	public void fifthStepB(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(22).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "sixthStepB");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Route B, leg 7: one column left to tile 15.
	 */
	public void sixthStepB(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration,
				tiles.get(15).origin);

		actionMoveDone = CCCallFuncN.action(this, "seventhStepB");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Route B, leg 8: down to tile 17, then eightStep.
	 */
	public void seventhStepB(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(17).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "eightStep");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Last leg of every route: from tile 17 to just past the left edge on the row of tile 3,
	 * ending in spriteMoveFinished, which counts the leak.
	 */
	public void eightStep(Object sender) {
		// Move the enemy off the left edge of the screen
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration,
				CGPoint.ccp(-(target.getContentSize().width / 2 * scaleX), tiles.get(3).origin.y));
		
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));

		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
/**
 * Route C, leg 2: tile 73 to tile 52, then a coin flip between the upper branch C and the lower
 * branch D.
 */
public void firstStepC(Object sender) {
		
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration,
				tiles.get(52).origin);

		// Pick one of two branches at random
		int posicion = (int) Math.floor(Math.random() * 2);
		if (posicion == 0) {
			actionMoveDone = CCCallFuncN.action(this, "secondStepC");
		} else if (posicion == 1) {
			actionMoveDone = CCCallFuncN.action(this, "secondStepD");
		}

		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);
		
		
		actions.setTag(actionsTag);

		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));

		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Branch C: up two rows to tile 50.
	 */
	public void secondStepC(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(50).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "thirdStepC");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));

		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Branch C: two columns left to tile 36.
	 */
	public void thirdStepC(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(36).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "forthStepC");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Both branches meet here: on to tile 38, then fifthStepC.
	 */
	public void forthStepC(Object sender) {
		// Move the enemy to the next point of its path

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(38).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "fifthStepC");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Route C's last inner leg, to tile 17, then eightStep.
	 */
	public void fifthStepC(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration,
				tiles.get(17).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "eightStep");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));

		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Branch D: down two rows to tile 54.
	 */
	public void secondStepD(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(54).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "thirdStepD");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
	

		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	/**
	 * Branch D: two columns left to tile 40, then the shared forthStepC.
	 */
	public void thirdStepD(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(40).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "forthStepC");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		

		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

    /**
     * An enemy left the screen: removes it and every per-enemy entry at its index, takes lives by
     * kind, ends the game when lives run out, and counts the removal toward wave progress.
     */
    public void spriteMoveFinished(Object sender) {
        int i;
        CCSprite sprite = (CCSprite) sender;
        // Index taken before any removal; every parallel list below is then shortened at this same
        // index.
        i = _targets.indexOf(sprite);
        _targetsSheets.get(i).removeFromParentAndCleanup(true);

        removeChild(sprite, false);

        removeChild(healthBars.get(i), false);

        removeChild(borderBars.get(i),false);

        removeChild(poisonStatus.get(i), false);

        removeChild(freezeStatus.get(i), false);

        // The slow lists are not indexed like _targets, so the entry is looked up by sprite and
        // both lists are shortened together.
        if(currentDelayed.contains(sprite)){
            int in = currentDelayed.indexOf(sprite);

            currentDelayed.remove(sprite);
            delayer.remove(in);
        }
        _targets.remove(sprite);
        _targetsSheets.remove(i);
        speeds.remove(i);
        boolDelayed.remove(i);
        boolPoisoned.remove(i);
        wActions.remove(i);
        healthBars.remove(i);
        borderBars.remove(i);
        poisonStatus.remove(i);
        freezeStatus.remove(i);
        targetHP.remove(i);

        // A 50 ms buzz marks every leak.
        vibe.vibrate(50L);

        // The tag now selects the lives lost: in this level the boss (115) costs 20, carrito (114)
        // costs 3, and the other kinds fall to the default of 1.
        i = sprite.getTag();
        //************************REMOVE LIVE***********************************
        if (i == 103 || i == 106 || i == 107 || i == 108 ||
                i == 111 || i == 114 || i == 115 || i == 118 ||
                i == 121 || i == 123 || i == 124 || i == 126 ||
                i == 127 || i == 128 || i == 132 || i == 133 || i == 135) {
            if (i == 103 || i == 106 || i == 108 ||
                    i == 111 || i == 115 || i == 118 ||
                    i == 121 || i == 123 || i == 127 ||
                    i == 128 || i == 132 || i == 135) {
                tagLife = tagLife - 20;
                life = life - 20;
            }else if (i == 107) {
                tagLife = tagLife - 2;
                life = life - 2;
            }else if (i == 114 || i == 124 || i == 133){
                tagLife = tagLife - 3;
                life = life - 3;
            }else if (i == 126){
                tagLife = tagLife - 5;
                life = life - 5;
            }
        } else {
            tagLife--;
            life--;
        }
        // A boss leak can push lives below 0; the game-over branch below then shows 0.
        healthLabel.setString(life + "");

        // In survival the best result is the last completed wave: dying during wave 7 stores 6
        // under "s5" when that beats the stored value. The level is then replaced by a fresh one
        // with the game-over scene pushed on top.
        if (life <= 0) {
            if (survival) {
                SharedPreferences pp = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
                int there = pp.getInt("s5",0);
                int wave = survivalWave - 1;
                if(there < wave){
                    SharedPreferences.Editor editor = pp.edit();
                    editor.putInt("s5", wave);
                    editor.commit();
                }
            }
            healthLabel.setString("0");
            SoundEngine.sharedEngine().pauseSound();
            restartLevel(sender);
            CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
        }

        // Leaks count toward wave progress just like kills.
        defeated++;
        if (!survival) {
            // At each multiple of 20 up to 220 spawning stops and the countdown restarts, with
            // counter back at 1.
            if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200 || defeated == 220) {
                timer = 0;
                counter = 1;
                unschedule("gameLogic");
                schedule("timer", 1f);
            }

            // 221 is the 220 wave enemies plus the boss.
            if (defeated == 221) {
                if (life > 0) {
                    completedMenu();
                }
            }
        } else if (survival) {
            Log.d("GOLPE", "entro al survival antes de defeated%20");

			// Survival pauses for a countdown after every 20 removals.
			if (defeated % (20) == 0) {
                Log.d("GOLPE", "entro al defeated%20");
                timer = 0;
                unschedule("gameLogic");
                schedule("timer", 1f);
            }
        }

    }

    /**
     * A projectile arrived: finds its enemy through the index shared with shootTarget, applies
     * damage or effects through lowerHealth, pays out and removes every enemy whose bar reached 0,
     * and finally drops the projectile from both lists.
     */
    public void shootMoveFinished(Object sender) {
        Log.d("DETECTED", "shoot finished");

        //REMOVE PROJECTILE AND ATTACK TO ENEMIE
        CCSprite projectile = (CCSprite) sender;

        projectile.setVisible(false);

        // The projectile's position in _projectiles is also its target's position in shootTarget.
        CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
        int i = _targets.indexOf(target);
        // The enemy was already removed, so the shot is discarded without effect.
        if (i < 0) {
            removeChild(projectile, false);
            shootTarget.remove(_projectiles.indexOf(projectile));
            _projectiles.remove(projectile);
            return;
        }

        lowerHealth(i, projectile);

        Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
        Log.d("DETECTED", "shoot    =  " + shootTarget.size());

        ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<>();

        // Templo shots explode and may have hit several enemies, which lowerHealth collected in
        // multiTargets; other shots only check the enemy that was hit.
        if (projectile.getTag() <= 5004 && projectile.getTag() >= 5000) {
            if (projectile.getTag() == 5000) {
                Log.d("TAG", "entro al 5000");
                // Explosion: five frames of 130.2 by 72 at 0.0416 s, about 0.21 s, drawn half the
                // enemy's height above it and removed by removeExplosion when the animation ends;
                // the four levels differ only in the image.
                exp = CCSpriteSheet.spriteSheet("exp1.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<>();
                for (int texture = 0; texture < 5; texture++) {
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(texture * 130.2f, 0.0f, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }

                final CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);

                final CCAnimate explode = CCAnimate.action(move);

                explos = CCSprite.sprite(frames.get(0));

                //END EXPLOSION
                final CCSequence sequence = CCSequence.actions(explode, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(sequence);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height / 2.0f) * scaleY);

            }else if(projectile.getTag() == 5001){
                Log.d("TAG", "entro al 5001");
                exp = CCSpriteSheet.spriteSheet("exp2.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<>();
                for (int texture2 = 0; texture2 < 5; texture2++) {
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(texture2 * 130.2f, 0.0f, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }

                final CCAnimation move2 = CCAnimation.animation("exploding", 0.0416f, frames);
                final CCAnimate explode2 = CCAnimate.action(move2);

                explos = CCSprite.sprite(frames.get(0));

                //END EXPLOSION
                final CCSequence sequence2 = CCSequence.actions(explode2, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(sequence2);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height / 2.0f) * scaleY);
            }else if(projectile.getTag() == 5002){
                Log.d("TAG", "entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp3.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<>();
                for (int texture = 0; texture < 5; texture++) {
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(texture * 130.2f, 0.0f, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }

                final CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);

                final CCAnimate explode = CCAnimate.action(move);

                explos = CCSprite.sprite(frames.get(0));

                //END EXPLOSION
                final CCSequence sequence = CCSequence.actions(explode, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(sequence);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height / 2.0f) * scaleY);

            }else if(projectile.getTag() == 5003){
                Log.d("TAG", "entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp4.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<>();
                for (int texture = 0; texture < 5; texture++) {
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(texture * 130.2f, 0.0f, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }

                final CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);

                final CCAnimate explode = CCAnimate.action(move);

                explos = CCSprite.sprite(frames.get(0));

                //END EXPLOSION
                final CCSequence sequence = CCSequence.actions(explode, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(sequence);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height / 2.0f) * scaleY);
            }

            // Every blast target is checked; an enemy at 0 percent gets the reward popup and its
            // sheet is queued for removal.
            for (int m = 0; m < multiTargets.size(); m++) {
                Log.d("TAG","mTS   =   " + multiTargets.size());
                int indexT = _targets.indexOf(multiTargets.get(m));

                float hp = healthBars.get(indexT).getPercentage();

                Log.d("TAG", "hp   =   " + hp);

                CCSprite targets = _targets.get(indexT);
                int tags = targets.getTag();
                if (hp <= 0) {
                    CCSprite cacaosito;
                    // The popup amount by tag matches what the removal loop adds to score, e.g. 6
                    // for 102, 9 for 104, 12 for 112 and 113, and 15 for 114.
                    CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
                    if (tags == 100) {
                        plusScore.setString("3");
                    } else if (tags == 101 || tags == 102) {
                        plusScore.setString("6");
                    } else if (tags == 104 || tags == 105 || tags == 109) {
                        plusScore.setString("9");
                    } else if (tags == 107) {
                        plusScore.setString("18");
                    } else if (tags == 110 || tags == 112 || tags == 113 || tags == 117) {
                        plusScore.setString("12");
                    } else if (tags == 114 || tags == 116 || tags == 119 || tags == 120 || tags == 122 || tags == 125) {
                        plusScore.setString("15");
                    } else if (tags == 124) {
                        plusScore.setString("18");
                    } else if (tags == 126) {
                        plusScore.setString("24");
                    } else if (tags == 129 || tags == 130) {
                        plusScore.setString("24");
                    } else if (tags == 131 || tags == 134) {
                        plusScore.setString("28");
                    } else if (tags == 133) {
                        plusScore.setString("32");
                    }
                    plusScore.setPosition(CGPoint.ccp(targets.getPosition().x - 5, targets.getPosition().y));

                    cacaosito = CCSprite.sprite("cacaoscore.png");
                    cacaosito.setPosition(targets.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, targets.getPosition().y + ((cacaosito.getContentSize().height / 2.0f) * scaleY));

                    // The amount and the cacao icon rise 10 pixels over half a second, after which
                    // removeScoreTag and removeCacaosito delete them.
                    actionMove = CCMoveTo.action(.5f, CGPoint.ccp(targets.getPosition().x - 5, targets.getPosition().y + 10));
                    actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                    CCSequence sequenceScore = CCSequence.actions(actionMove, actionMoveDone);
                    sequenceScore.setTag(-777777777);

                    CCMoveTo actionMove2 = CCMoveTo.action(.5f, CGPoint.ccp(targets.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, targets.getPosition().y + 10 + ((cacaosito.getContentSize().height / 2.0f) * scaleY)));
                    CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
                    CCSequence sequenceCacao = CCSequence.actions(actionMove2, actionMoveDone2);
                    sequenceCacao.setTag(-777777777);

                    plusScore.runAction(sequenceScore);
                    cacaosito.runAction(sequenceCacao);
                    plusScore.setScaleX(scaleX);
                    plusScore.setScaleY(scaleY);
                    cacaosito.setScaleX(scaleX);
                    cacaosito.setScaleY(scaleY);
                    addChild(plusScore, 999999999);
                    addChild(cacaosito, 999999999);
                    // The sheet is queued rather than the index, since the removals below shift
                    // every index.
                    targetsToDelete.add(_targetsSheets.get(indexT));
                }
            }
            // Cleared so the next blast starts from an empty list.
            multiTargets.clear();
        } else {
            // For non-templo shots only the enemy that was hit can have died.
            float hp = healthBars.get(i).getPercentage();
            int tags = target.getTag();
            if (hp <= 0) {
                CCSprite cacaosito;
                CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
                if (tags == 100) {
                    plusScore.setString("3");
                } else if (tags == 101 || tags == 102) {
                    plusScore.setString("6");
                } else if (tags == 104 || tags == 105 || tags == 109) {
                    plusScore.setString("9");
                } else if (tags == 107) {
                    plusScore.setString("18");
                } else if (tags == 110 || tags == 112 || tags == 113 || tags == 117) {
                    plusScore.setString("12");
                } else if (tags == 114 || tags == 116 || tags == 119 || tags == 120 || tags == 122 || tags == 125) {
                    plusScore.setString("15");
                } else if (tags == 124) {
                    plusScore.setString("18");
                } else if (tags == 126) {
                    plusScore.setString("24");
                } else if (tags == 129 || tags == 130) {
                    plusScore.setString("24");
                } else if (tags == 131 || tags == 134) {
                    plusScore.setString("28");
                } else if (tags == 133) {
                    plusScore.setString("32");
                }
                plusScore.setPosition(CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y));

                cacaosito = CCSprite.sprite("cacaoscore.png");
                cacaosito.setPosition(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, target.getPosition().y + ((cacaosito.getContentSize().height / 2.0f) * scaleY));

                actionMove = CCMoveTo.action(.5f, CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y + 10));
                actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                CCSequence sequenceScore = CCSequence.actions(actionMove, actionMoveDone);
                sequenceScore.setTag(-777777777);

                CCMoveTo actionMove2 = CCMoveTo.action(.5f, CGPoint.ccp(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, target.getPosition().y + 10 + ((cacaosito.getContentSize().height / 2.0f) * scaleY)));
                CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
                CCSequence sequenceCacao = CCSequence.actions(actionMove2, actionMoveDone2);
                sequenceCacao.setTag(-777777777);

                plusScore.runAction(sequenceScore);
                cacaosito.runAction(sequenceCacao);
                plusScore.setScaleX(scaleX);
                plusScore.setScaleY(scaleY);
                cacaosito.setScaleX(scaleX);
                cacaosito.setScaleY(scaleY);
                addChild(plusScore, 999999999);
                addChild(cacaosito, 999999999);
                targetsToDelete.add(_targetsSheets.get(i));
            }
        }

        // Each queued enemy pays its reward, counts as killed and defeated, may end the wave or
        // the level, and is then removed from every parallel list.
        for (CCSpriteSheet targetSheet : targetsToDelete) {

            // The index is looked up again for each enemy because earlier removals in this loop
            // shift it.
            int id = _targetsSheets.indexOf(targetSheet);
            int tags = _targets.get(id).getTag();
            if (tags == 100) {
                score += 3;
            } else if (tags == 101 || tags == 102) {
                score += 6;
            } else if (tags == 104 || tags == 105 || tags == 109) {
                score += 9;
            } else if (tags == 107) {
                score += 18;
            } else if (tags == 110 || tags == 112 || tags == 113 || tags == 117) {
                score += 12;
            } else if (tags == 114 || tags == 116 || tags == 119 || tags == 120 || tags == 122 || tags == 125) {
                score += 15;
            } else if (tags == 124) {
                score += 18;
            } else if (tags == 126) {
                score += 24;
            } else if (tags == 129 || tags == 130) {
                score += 24;
            } else if (tags == 131 || tags == 134) {
                score += 28;
            } else if (tags == 133) {
                score += 32;
            }

            killed++;

            scoreLabel.setString(score + "");

            defeated++;
            if (!survival) {
                if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200 || defeated == 220) {
                    timer = 0;
                    counter = 1;
                    unschedule("gameLogic");
                    schedule("timer", 1f);
                }
                if (defeated == 221) {
                    completedMenu();
                }
            } else if (survival) {
                Log.d("GOLPE", "entro al survival antes de defeated%20");
                if (defeated % 20 == 0) {
                    Log.d("GOLPE", "entro al defeated%20");
                    timer = 0;
                    unschedule("gameLogic");
                    schedule("timer", 1f);
                }
            }

            //Remove Target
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

            // Each removal looks its index up in _targetsSheets, so that list must be shortened
            // last.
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

        removeChild(projectile, false);
        // shootTarget is shortened at the projectile's index before the projectile leaves
        // _projectiles, keeping the two lists paired.
        shootTarget.remove(_projectiles.indexOf(projectile));
        _projectiles.remove(projectile);

        Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
        Log.d("DETECTED", "shoot    =  " + shootTarget.size());
    }

    /**
     * Removes the finished explosion and the one-off sheet shootMoveFinished created for it.
     */
    public void removeExplosion(Object sender) {
        CCSprite explos = (CCSprite)sender;
        CCSpriteSheet sheet = (CCSpriteSheet) explos.getParent();
        removeChild(explos, false);
        removeChild(sheet, false);
    }

    /**
     * Touch down: clears any tower selection, closes the upgrade menu and hides all ranges; when
     * the touch lands on an affordable tower button it selects that family and attaches its
     * preview.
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

        for(int d = 0; d < _towerRanges.size(); d++) {
            _towerRanges.get(d).setVisible(false);
        }

        // Android y grows downwards while cocos2d y grows upwards: on a 480-high display a touch
        // at y 470 becomes 10, inside the button strip.
        CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());
        CGSize eSize = CGSize.make(5, 5);
        CGRect.make(tPoint, eSize);

        if (CGRect.containsPoint(btnP, tPoint) && score >= 75) {
            // The tile grid appears only outside the pause overlays.
            if(!paused) grid.setVisible(true);

            try {
                removeMenu();
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }
            // The preview is detached first so adding it below never finds it still attached from
            // an earlier drag.
            try {
                removeChild(dragRange.get(0), false);
                removeChild(dragSprite.get(0), false);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(0));
            addChild(dragSprite.get(0));
            piramide = true;
        }
        else if (CGRect.containsPoint(btnH, tPoint) && score >= 60) {
            if(!paused) grid.setVisible(true);

            try {
                removeMenu();
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }
            try {
                removeChild(dragRange.get(1), false);
                removeChild(dragSprite.get(1), false);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(1));
            addChild(dragSprite.get(1));
            hut = true;
        }
        else if (CGRect.containsPoint(btnE, tPoint) && score >= 90) {
            if(!paused) grid.setVisible(true);

            try {
                removeMenu();
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }
            try {
                removeChild(dragRange.get(2), false);
                removeChild(dragSprite.get(2), false);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(2));
            addChild(dragSprite.get(2));
            estela = true;
        }
        else if (CGRect.containsPoint(btnTmp, tPoint) && score >= 135) {
            if(!paused) grid.setVisible(true);

            try {
                removeMenu();
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }
            try {
                removeChild(dragRange.get(3), false);
                removeChild(dragSprite.get(3), false);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(3));
            addChild(dragSprite.get(3));
            templo = true;
        }
        else if (CGRect.containsPoint(btnT, tPoint) && score >= 100) {
            if(!paused) grid.setVisible(true);

            try {
                removeMenu();
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }
            try {
                removeChild(dragRange.get(4), false);
                removeChild(dragSprite.get(4), false);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(4));
            addChild(dragSprite.get(4));
            tower = true;
        }
        // Hides the range left visible by an earlier tap on a tower.
        try {
            if(rangeVisible == true) {
                _towerRanges.get(currentR).setVisible(false);
                rangeVisible = false;
            }
        }
        catch(IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return super.ccTouchesBegan(event);
    }

    /**
     * Moves the chosen preview with the finger and tints it red over a blocked spot, meaning near
     * an occupied tile's centre or inside the bottom strip.
     */
    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if(!paused) {
            CGPoint pos = CGPoint.ccp(event.getX(), event.getY());
            // Converts the Android touch position to GL coordinates, which ccTouchesBegan does by
            // hand.
            pos = CCDirector.sharedDirector().convertToGL(pos);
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
                }
                catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            else if(hut) {
                try {
                    dPlayer = dragSprite.get(1);
                    dRange = dragRange.get(1);
                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
                    dPlayer.setOpacity(120);
                    dRange.setOpacity(100);
                    dPlayer.setPosition(pos);
                    dRange.setPosition(pos);
                }
                catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            else if(estela) {
                try {
                    dPlayer = dragSprite.get(2);
                    dRange = dragRange.get(2);
                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
                    dPlayer.setOpacity(120);
                    dRange.setOpacity(100);
                    dPlayer.setPosition(pos);
                    dRange.setPosition(pos);
                }
                catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            else if(templo) {
                try {
                    dPlayer = dragSprite.get(3);
                    dRange = dragRange.get(3);
                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
                    dPlayer.setOpacity(120);
                    dRange.setOpacity(100);
                    dPlayer.setPosition(pos);
                    dRange.setPosition(pos);
                }
                catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            else if(tower) {
                try {
                    dPlayer = dragSprite.get(4);
                    dRange = dragRange.get(4);
                    dPlayer.setVisible(true);
                    dRange.setVisible(true);
                    dPlayer.setOpacity(120);
                    dRange.setOpacity(100);
                    dPlayer.setPosition(pos);
                    dRange.setPosition(pos);
                }
                catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Tint the dragged tower red over an occupied tile or the options bar
            if ((tower || templo || hut || piramide || estela)) {
                // A red match ends the scan; otherwise white is set and the scan goes on, so a
                // match on any later tile still turns the preview red.
                for (int tileCount = 0; tileCount < tiles.size() && moving; tileCount++) {
                    if (CGPoint.ccpDistance(tiles.get(tileCount).origin, pos) <= 43.085*scaleX && tileOccupied.get(tileCount).booleanValue()) {
                        try {
                            dPlayer.setColor(reddy);
                            dRange.setColor(reddy);
                            break;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            break;
                        }
                    } else if (CGRect.containsPoint(options, pos)) {
                        try {
                            dPlayer.setColor(reddy);
                            dRange.setColor(reddy);
                            break;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            break;
                        }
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
        return super.ccTouchesMoved(event);
    }

    /**
     * Touch up: hides the grid and the preview, then either opens the menu of a tapped tower or
     * places the dragged tower, unless the drop lands inside the bottom strip.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        boolean dentroBarra = false;
        if(!paused) {
            CGSize winSize = CCDirector.sharedDirector().displaySize();
            float winY = winSize.getHeight();
            CGPoint pO = CGPoint.ccp(event.getX(), winY - event.getY());
            if (CGRect.containsPoint(options, pO)) {
                dentroBarra = true;
            }
            // The grid is hidden on every release, whether or not a tower gets placed.
            grid.setVisible(false);
            if(createDelete) {
                try {
                    dPlayer.setColor(white);
                    dRange.setColor(white);
                }
                catch(NullPointerException e) {
                    e.printStackTrace();
                }
            }
            moving = false;
            try {
                dPlayer.setVisible(false);
                dRange.setVisible(false);
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }

            // Closes the range left open by the previous tap.
            if(rangeVisible) {
                try {
                    _towerRanges.get(currentR).setVisible(false);
                }
                catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                rangeVisible = false;
            }

            // Touching a placed tower shows its range and its menu
            for (int r = 0; r < _towers.size(); r++) {
                CGRect tRect = rectTowers.get(r);
                tileOccupied.get(r).booleanValue();
                CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());

                // A tap on a tower counts only when no family is being dragged; it shows that
                // tower's range and opens its menu.
                if (CGRect.containsPoint(tRect, tPoint) && !estela && !templo && !tower && !hut && !piramide) {
                    rangeVisible = true;
                    try {
                        _towerRanges.get(r).setVisible(true);
                        _towerRanges.get(r).setScaleX(scaleX);
                        _towerRanges.get(r).setScaleY(scaleX);
                        // With a menu already open, the tap only closes it, so a second tap on a
                        // tower dismisses its menu.
                        if (upMenu) {
                            try {
                                removeMenu();
                                upMenu = false;
                                return true;
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        // Remembered for upgradeTower, exitUpgrade and removeMenu.
                        temporaryRange = _towerRanges.get(r);
                        temporaryTower = _towers.get(r);
                        _towerRanges.get(r).setOpacity(100);
                        cR = r;
                        currentR = r;
                        showMenu(temporaryTower);
                        return true;
                    }
                    catch(IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        return true;
                    }
                }
            }


            // Each placement branch repeats the price check because score may have changed since
            // the drag began.
            if (piramide && !dentroBarra && score >= 75) {

                // The preview leaves the layer before the real tower is built.
                dragRange.get(0).removeFromParentAndCleanup(false);
                dragSprite.get(0).removeFromParentAndCleanup(false);
                CGPoint location = CGPoint.ccp(event.getX(), event.getY());
                location = CCDirector.sharedDirector().convertToGL(location);
                // The location is in GL coordinates, matching the tile origins searched by
                // createTower.
                CCSprite tower = createTower(location);
                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                }
                catch(NullPointerException e) {
                    e.printStackTrace();
                }
                // ocupado means createTower found no free tile, so nothing is registered.
                if (!ocupado) {
                    Context context = CCDirector.sharedDirector().getActivity();
                    if(sound) SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);

                    rangeSprite = CCSprite.sprite("rangopiramide1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);

                    // The tap area is 16*3.75 = 60 pixels square, not multiplied by the scale,
                    // starting at the tower's scaled bottom-left corner.
                    CGSize sizeTower = CGSize.make(16f*3.75f, 16f*3.75f);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width)/2*scaleX, tower.getPosition().y - (tower.getContentSize().height)/2*scaleY);
                    CGRect rectTower = CGRect.make(rectPos, sizeTower);
                    rectTowers.add(rectTower);
                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);

                    // Tower, range and tap area are appended together so all three keep the same
                    // index.
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);
                    addChild(tower);
                    addChild(rangeSprite);
                    // The family's shooting schedule starts with its first tower and serves every
                    // later tower of that family.
                    if (!p) {
                        schedule("shootPiramide", 0.65f);
                        p = true;
                    }

                }
            }
            else if (hut && !dentroBarra && score >= 60) {
                dragRange.get(1).removeFromParentAndCleanup(false);
                dragSprite.get(1).removeFromParentAndCleanup(false);
                CGPoint location = CGPoint.ccp(event.getX(), event.getY());
                location = CCDirector.sharedDirector().convertToGL(location);
                CCSprite tower = createTower(location);
                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                }
                catch(NullPointerException e) {
                    e.printStackTrace();
                }
                if (!ocupado) {
                    Context context = CCDirector.sharedDirector().getActivity();
                    if(sound) SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);

                    rangeSprite = CCSprite.sprite("rangohut1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(16f*3.75f, 16f*3.75f);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width)/2*scaleX, tower.getPosition().y - (tower.getContentSize().height)/2*scaleY);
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
            }
            else if (estela && !dentroBarra && score >= 90) {
                dragRange.get(2).removeFromParentAndCleanup(false);
                dragSprite.get(2).removeFromParentAndCleanup(false);
                CGPoint location = CGPoint.ccp(event.getX(), event.getY());
                location = CCDirector.sharedDirector().convertToGL(location);
                CCSprite tower = createTower(location);
                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                }
                catch(NullPointerException e) {
                    e.printStackTrace();
                }
                if (!ocupado) {
                    Context context = CCDirector.sharedDirector().getActivity();
                    if(sound) SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);

                    rangeSprite = CCSprite.sprite("rangoestela1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(16f*3.75f, 16f*3.75f);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width)/2*scaleX, tower.getPosition().y - (tower.getContentSize().height)/2*scaleY);
                    CGRect rectTower = CGRect.make(rectPos, sizeTower);
                    rectTowers.add(rectTower);
                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);

                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);
                    try {
                        // Estela towers go into the sheet built by createTower, which sheetMaker
                        // already attached to the layer.
                        estela1Sheet.addChild(tower);
                        addChild(rangeSprite);
                    }
                    catch(NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (!this.e) {
                        schedule("shootEstela", 0.55f);
                        this.e = true;
                    }

                }
            }
            else if (templo && !dentroBarra && score >= 135) {
                dragRange.get(3).removeFromParentAndCleanup(false);
                dragSprite.get(3).removeFromParentAndCleanup(false);
                CGPoint location = CGPoint.ccp(event.getX(), event.getY());
                location = CCDirector.sharedDirector().convertToGL(location);
                CCSprite tower = createTower(location);
                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                }
                catch(NullPointerException e) {
                    e.printStackTrace();
                }
                if (!ocupado) {
                    Context context = CCDirector.sharedDirector().getActivity();
                    if(sound) SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);

                    rangeSprite = CCSprite.sprite("rangopiramide4.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(16f*3.75f, 16f*3.75f);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width)/2*scaleX, tower.getPosition().y - (tower.getContentSize().height)/2*scaleY);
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
            }
            else if (this.tower && !dentroBarra && score >= 100) {
                dragRange.get(4).removeFromParentAndCleanup(false);
                dragSprite.get(4).removeFromParentAndCleanup(false);
                CGPoint location = CGPoint.ccp(event.getX(), event.getY());
                location = CCDirector.sharedDirector().convertToGL(location);
                CCSprite tower = createTower(location);
                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                }
                catch(NullPointerException e) {
                    e.printStackTrace();
                }
                if (!ocupado) {
                    Context context = CCDirector.sharedDirector().getActivity();
                    if(sound) SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);

                    rangeSprite = CCSprite.sprite("rangotemplo4.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(16f*3.75f, 16f*3.75f);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width)/2*scaleX, tower.getPosition().y - (tower.getContentSize().height)/2*scaleY);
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
        // Reset for the next touch.
        ocupado = false;
        return true;
    }

	/**
	 * Opens the upgrade card on a tower; the upgrade price and sell refund come from the tower's
	 * tag, e.g. a level-one piramide (1000) costs 115 to upgrade and sells for 45. The button
	 * images are named from those numbers, so each value needs a matching image such as upg115.png
	 * and xup45.png.
	 */
	public void showMenu(CCSprite tower){
		upgradeMenu = CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);

		upgradeMenu.setPosition(tower.getPosition());
		addChild(upgradeMenu,1000);



		//define costs values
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

		default:;
		}
		//dont show option to upgrade if ultimate

		if (tower.getTag() ==1003 ||
				tower.getTag() ==2003||
				tower.getTag() ==3003||
				tower.getTag() ==4003||
				tower.getTag() ==5003){

			// At the top level the upgrade button is still shown but disabled.
			CCSprite xup =CCSprite.sprite("xup"+gain+".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup,xup,xup,this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);


			CCSprite upgr =CCSprite.sprite("upg"+cost+".png");
			CCSprite upgrD =CCSprite.sprite("upg"+cost+"b.png");
			upg = CCMenuItemSprite.item(upgr,upgr,upgrD,this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);



		}else {

			CCSprite xup =CCSprite.sprite("xup"+gain+".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup,xup,xup,this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);


			CCSprite upgr =CCSprite.sprite("upg"+cost+".png");
			CCSprite upgrD =CCSprite.sprite("upg"+cost+"b.png");
			upg = CCMenuItemSprite.item(upgr,upgr,upgrD,this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			// Disabled while the player cannot pay; update enables it as soon as score reaches the
			// price.
			if(score<cost)
				upg.setIsEnabled(false);

			menu = CCMenu.menu(upg);

		}

		//create menu positions
		CGSize winSize = CCDirector.sharedDirector().winSize();
    	float xUpg=upgradeMenu.getPosition().x;
    	float yUpg=upgradeMenu.getPosition().y;
    	
    	CGPoint locationUp = CGPoint.ccp(xUpg, 
    			yUpg+ (upgradeMenu.getContentSize().height/2)*scaleY);
    	CGPoint locationDown = CGPoint.ccp(xUpg, 
    			yUpg-(upgradeMenu.getContentSize().height/2)*scaleY);
    	
        // By default upgrade goes above the card and sell below it. In the bottom row, at or below
        // tile 6's height, the sell button would land in the button strip, so it moves beside the
        // card; near the top edge the upgrade button moves instead. Tile 6 is the bottom-left tile
        // and tile 90 the bottom-right one.
        if(yUpg<=tiles.get(6).origin.y && xUpg <=tiles.get(6).origin.x) {
        	//X--
        	//--
        	locationDown = CGPoint.ccp(upgradeMenu.getContentSize().width/2 *scaleX+xUpg , yUpg);

        }else if(yUpg<=tiles.get(6).origin.y && xUpg >=tiles.get(90).origin.x){
        	//--X
    		//--
        	locationDown = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width/2 *scaleX, yUpg);
        }else if(yUpg>= winSize.height-tower.getContentSize().height*1.5*scaleY
        		&& xUpg<=tower.getContentSize().width*1.5*scaleX){
        	//--
        	//X-
        	locationUp = CGPoint.ccp(upgradeMenu.getContentSize().width/2 *scaleX+xUpg , yUpg);
        	
        }else if(yUpg>= winSize.height-tower.getContentSize().height*1.5*scaleY
        		&& xUpg>= winSize.width-tower.getContentSize().width*1.5*scaleX){
            //--
        	//-X
        	locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2 *scaleX, yUpg);
        }
        else if(yUpg<=tiles.get(6).origin.y && xUpg >tiles.get(6).origin.x && xUpg <tiles.get(90).origin.x){
        	//-X-
        	//---
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2 *scaleX,yUpg);
			//--X
			//---
			locationDown = CGPoint.ccp(upgradeMenu.getContentSize().width/2 *scaleX+xUpg,yUpg);
		}
		else if(yUpg>= winSize.height-tower.getContentSize().height*1.5*scaleY
			&& xUpg >tower.getContentSize().width*1.5*scaleX && xUpg <winSize.width-tower.getContentSize().width*1.5*scaleX){
			//---
			//-X-
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2 *scaleX,yUpg);
			//---
			//--X
			locationDown = CGPoint.ccp(upgradeMenu.getContentSize().width/2 *scaleX+xUpg,yUpg);
		}

        else {
        	// Any other spot keeps the default above-and-below layout.
        	locationUp = CGPoint.ccp(xUpg, 
        			yUpg+ (upgradeMenu.getContentSize().height/2)*scaleY);
        	locationDown = CGPoint.ccp(xUpg, 
        			yUpg-(upgradeMenu.getContentSize().height/2)*scaleY);
        }

		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);
		// The upgrade menu carries the tower tag so update can look up its price each frame.
		menu.setTag(tower.getTag());

	    addChild(menu,1001);
	    addChild(menu2,1001);
	    
	    upMenu=true;	
	}
	
	//remove the upgrade menu card and the butons
	public void removeMenu(){
		// temporaryRange is null until a tower has been tapped; the catch lets ccTouchesBegan call
		// this before that happens.
		try {
		removeChild(upgradeMenu,false);
		removeChild(menu,false);
		removeChild(menu2,false);
		temporaryRange.setVisible(false);
		upMenu = false;
		}catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Replaces the menu's tower with its next level in the same list slot, so every parallel list
	 * stays aligned, then charges the price and shows a falling cost popup.
	 */
	public void upgradeTower(Object sender){
		upgraded++;
		//remove menu, range and tower
		removeChild(upgradeMenu,false);
		removeChild(menu,false);
		removeChild(menu2,false);

		temporaryRange.setVisible(false);
		//remove the tower and subsstitute for upgraded
		//add the new tower and range
        int index =_towers.indexOf(temporaryTower);
        
        CCSpriteSheet sheet= null;
        CCSprite tower = null;
        CCSprite range=null;
        // Index of the tower with the open menu, taken before any list changes.
        CCSprite currentRange = _towerRanges.get(index);
        CCSprite currentTower = _towers.get(index);
        boolean stl=false;
    	
        // Nothing is replaced unless the player can pay the price set by showMenu or update.
        if(score>=cost){
        
        
        // Tag ladder per family: x000 to x001 to x002 to x003; estela levels are animated sheets
        // of 44.541 by 55 (8 frames), 46 by 58 (9) and 30 by 61 (7).
        switch (currentTower.getTag()) {
		//pirames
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
			
		//temple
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
			
			
		//estelas
		case 3000:
			sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");
			//tower=sheetMaker(width,height,sheet,tag,lenght);
			tower = sheetMaker(44.541F, 55.0F, sheet, 3001, 8);
			range = CCSprite.sprite("rangoestela2.png");
			stl=true;
			break;
		
		case 3001:
			sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png");
			tower = sheetMaker(46.0F, 58.0F, sheet, 3002, 9);
			stl=true;
			range = CCSprite.sprite("rangoestela3.png");
			break;
			
		case 3002:
			sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
			tower = sheetMaker(30.0F, 61.0F, sheet, 3003, 7);
			range = CCSprite.sprite("rangoestela4.png");
			stl=true;
			break;
			
			
		//hut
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
			
		//towers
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
			
			
		}
        
        tower.setPosition(currentTower.getPosition());
        
        range.setPosition(currentRange.getPosition());
        range.setOpacity(100);
        range.setVisible(false);
        
        // For an estela the parent is the sheet holding the old animation, which is removed with
        // it.
        removeChild(currentTower.getParent(),false);
        removeChild(currentTower,false);
        removeChild(currentRange,false);
        if(stl){
            tower.setScaleX(scaleX);
            tower.setScaleY(scaleY);
            sheet.addChild(tower,1000);
        }else{
            tower.setScaleX(scaleX);
            tower.setScaleY(scaleY);
        	addChild(tower,1000);
        }

        addChild(range);
        
        // Same slot, so the shooting schedules find the new tower and range at the old index.
        _towers.set(index,tower);
        _towerRanges.set(index,range);
        
        //indicate cost
        
        CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png", 16, 24, '.');

        minusScore.setString(""+cost);
        minusScore.setPosition(CGPoint.ccp(tower.getPosition().x-5,tower.getPosition().y));
        
        CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
        cacaosito.setPosition(
        		CGPoint.ccp(tower.getPosition().x-5+minusScore.getContentSize().width*1.2F*scaleX,
        				tower.getPosition().y+(cacaosito.getContentSize().height/2)*scaleY)
        		);

    	actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5,tower.getPosition().y+10));
		actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");

        CCSequence actions = CCSequence.actions(actionMove,  actionMoveDone);
        
        CCMoveTo actionMove2 = CCMoveTo.action(0.5f, 
        		CGPoint.ccp(tower.getPosition().x-5+minusScore.getContentSize().width*1.2F*scaleX,
        				tower.getPosition().y+10+(cacaosito.getContentSize().height/2)*scaleY));
		CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");

        CCSequence actions2 = CCSequence.actions(actionMove2,  actionMoveDone2);
        actions2.setTag(-777777777);
        minusScore.runAction(actions);
        cacaosito.runAction(actions2);
        
        
        minusScore.setScaleX(scaleX);
        minusScore.setScaleY(scaleY);
        
        cacaosito.setScaleX(scaleX);
        cacaosito.setScaleY(scaleY);
        
        addChild(cacaosito,999999999);
        addChild(minusScore);
        
        //reduce acording to cost
        score-=cost;
        // The label is updated with the deduction.
        scoreLabel.setString(""+score);
        
        // Cleared; update recomputes the price while a menu stays open.
        cost=0;
        
        
        }
	};

	
	/**
	 * Sells the menu's tower: frees the tile under it, refunds by level the figure showMenu
	 * displays, removes the sprite or, for an estela, its whole sheet, and drops the tower, range
	 * and tap-area entries.
	 */
	public void exitUpgrade(Object sender){
		//in case of selling (delete the tower), tile have to be change for buildable too
		selled++;
    	int index =_towers.indexOf(temporaryTower);
        CCSprite towerDelete = _towers.get(index);
        
        // The first tile whose rectangle contains the tower's position is freed.
        for(int i=0;i<tiles.size();i++){
    		CGRect tile= tiles.get(i);
    		//find the tile under the tower
    		if(CGRect.containsPoint(tile, towerDelete.getPosition())) {
    			tileOccupied.set(i, false);
    			break;
    		}
    	}


        
        
        //set coins to score

        
        	int tag = towerDelete.getTag();
        	switch (tag) {
        	//pirames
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
				
			//hut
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
				
			//estelas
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
				
			//towers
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
				
			//temple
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
        	//estelas live inside a sprite sheet, so the sheet is removed
        	if(tag>=3000 && tag<=3004)
        		removeChild(towerDelete.getParent(),false);
        	else
        		removeChild(towerDelete,false);
        // The three tower lists lose the same index so they stay aligned.
        _towers.remove(index);
        _towerRanges.remove(index);
        rectTowers.remove(index);
        
        removeChild(upgradeMenu,false);
		removeChild(menu,false);

		removeChild(menu2,false);

		temporaryRange.setVisible(false);
	};

	/**
	 * Every frame: stops survival spawning at the wave's quota, sets the wave flag from defeated,
	 * keeps the director paused while a pause flag is set, opens the pause menu when the stored
	 * "exit" flag is on, moves each enemy's bar and icons with it, and keeps the upgrade button's
	 * enabled state current.
	 */
	public void update(float dt) {	
		
		// Example: with survivalWave 3, spawning stops once 60 enemies have appeared, and the
		// countdown after the 60th removal starts wave 4.
		if (survival == true && waveEnemy == (survivalWave * 20)){
			unschedule("gameLogic");
		}
		
		// One flag per block of 20 removals: 0-19 is wave 1, 20-39 wave 2 and so on, with 220
		// alone for the boss wave.
		if (defeated < 20){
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
		}
		
		else if (defeated >= 20 && defeated < 40){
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
		}
		
		else if (defeated >= 40 && defeated < 60){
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
		}
		
		else if (defeated >= 60 && defeated < 80){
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
		}
		
		else if (defeated >= 80 && defeated < 100){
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
		}
		
		else if (defeated >= 100 && defeated < 120){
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
		}
		
		else if (defeated >= 120 && defeated < 140){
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
		}
		
		else if (defeated >= 140 && defeated < 160){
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
		}
		
		else if (defeated >= 160 && defeated < 180){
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
		}
		
		else if (defeated >= 180 && defeated < 200){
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
		}
		
		else if (defeated >= 200 && defeated < 220){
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
		}
		
		else if (defeated >= 220 && defeated < 221){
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
			
		// Keeps the director paused while paused is set, except after a pause raised by the stored
		// "exit" flag or while exit is leaving the level.
		if (paused == true && back == false && exiting == false){
			CCDirector.sharedDirector().pause();
		}
		Boolean ex = (CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0)).getBoolean("exit", false);
		// The stored "exit" flag opens the pause menu once the first countdown tick has run, but
		// not after the level is complete.
		if (ex == true && loaded == true && defeated != 221){	
			pauseMenu();
			back = true;
		}
		
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - ((timeNextWave.getContentSize().width/2)*scaleX), timerMenu.getPosition().y - ((timeNextWave.getContentSize().height/2)* scaleY));
		timeNextWave.setPosition(timePos);
		
		for(int p=0;p<_targets.size();p++){
			CCProgressTimer healthBar = healthBars.get(p);
			CCSprite border = borderBars.get(p);
			CCSprite target = _targets.get(p);
			CCSprite poison = poisonStatus.get(p);
			CCSprite freeze = freezeStatus.get(p);
			
			// The bar sits just above the sprite's head and the border follows it; the poison icon
			// shows at the bar's right end and the freeze icon 2.5 icon widths from that end, both
			// one border height above.
			healthBar.setPosition(target.getPosition().x,target.getPosition().y + ((target.getContentSize().height/2)*scaleY + (healthBar.getContentSize().height/2)*scaleY));
			border.setPosition(healthBar.getPosition());
			poison.setPosition(border.getPosition().x + ((border.getContentSize().width/2) - (poison.getContentSize().width))*scaleX,border.getPosition().y + border.getContentSize().height*scaleY);
			freeze.setPosition(border.getPosition().x + ((border.getContentSize().width/2) - (2.5f*poison.getContentSize().width))*scaleX,border.getPosition().y + border.getContentSize().height*scaleY);
		}
		
		if (upMenu){
			// Same price table as showMenu, keyed by the menu's tag.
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
			}
				
			// Top-level towers stay disabled even when the player could pay.
			if (score >= cost){
				upg.setIsEnabled(true);
				if (tag == 1003 || tag == 2003 || tag == 3003 || tag == 4003 || tag == 5003){
					upg.setIsEnabled(false);
				}
			}
		}
	}
	
	/**
	 * End of a rising reward or cost popup: removes the amount label.
	 */
	public void removeScoreTag(Object sender){
		CCLabelAtlas label = (CCLabelAtlas) sender;
		removeChild(label, false);
	}
	
	/**
	 * End of the popup: removes the cacao icon.
	 */
	public void removeCacaosito(Object sender)
	{
		CCSprite cacaosin = (CCSprite) sender;
		removeChild(cacaosin, false);
	}
	
	/**
	 * Level won: computes the final score for the difficulty, keeps it when it beats the stored
	 * record, shows the rating and score with restart, next and exit buttons, and unlocks level
	 * six.
	 */
	public void completedMenu(){
		int finalScore = 0;
		SharedPreferences s = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		
		if (easy){
			// Example on easy with 20 lives, 8 towers, 1 sale, 5 upgrades and 400 currency: 19980
			// - 888 - 55 + 275 + 200 = 19512, at least 19400, so three gold. With no difficulty
			// flag set, finalScore stays 0 and nothing is stored.
			finalScore = life*999 - _towers.size()*111 - selled*55 + upgraded*55 + score/2;
			int currScore = s.getInt("l5e", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor ed = s.edit();
				ed.putInt("l5e", finalScore);
				ed.commit();
			}
		}
		
		else if (normal){
			finalScore = life*999 - _towers.size()*80 - selled*40 + upgraded*55 + score/2;
			int currScore = s.getInt("l5n", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor ed = s.edit();
				ed.putInt("l5n", finalScore);
				ed.commit();
			}
		}
		
		else if (hard){
			finalScore = life*1111 - _towers.size()*11 - selled*25 + upgraded*55 + score/2;
			int currScore = s.getInt("l5h", 0);
			if (finalScore > currScore){
				SharedPreferences.Editor ed = s.edit();
				ed.putInt("l5h", finalScore);
				ed.commit();
			}
		}
		
		CCColorLayer layer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		layer.setOpacity(100);
		this.addChild(layer, 1000000000, colorTag);
		
		if (english){
			CCSprite congratulations = CCSprite.sprite("lc.png");
			congratulations.setScaleX(scaleX);
			congratulations.setScaleY(scaleY);
			congratulations.setPosition(windowSize.width/2, windowSize.height/2);
			addChild(congratulations, 1000000001, pauseTag);
			
			// Ratings: 19400 or more, 15400 or more, otherwise the lowest.
			if (finalScore >= 19400){
				CCSprite demogorgon = CCSprite.sprite("excellent.png");
				demogorgon.setScaleX(scaleX);
				demogorgon.setScaleY(scaleY);
				demogorgon.setPosition(windowSize.width/2, 307*scaleY);
				addChild(demogorgon, 1000000002);
				
				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol, 1000000002);
			}
			
			else if (finalScore >= 15400){
				CCSprite demogorgon = CCSprite.sprite("great.png");
				demogorgon.setScaleX(scaleX);
				demogorgon.setScaleY(scaleY);
				demogorgon.setPosition(windowSize.width/2, 307*scaleY);
				addChild(demogorgon, 1000000002);
				
				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol, 1000000002);
			}
			
			else{
				CCSprite demogorgon = CCSprite.sprite("good.png");
				demogorgon.setScaleX(scaleX);
				demogorgon.setScaleY(scaleY);
				demogorgon.setPosition(windowSize.width/2, 307*scaleY);
				addChild(demogorgon, 1000000002);
				
				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol, 1000000002);
			}
		}
		
		else if (spanish){
			CCSprite congratulations = CCSprite.sprite("nivelcompleto.png");
			congratulations.setScaleX(scaleX);
			congratulations.setScaleY(scaleY);
			congratulations.setPosition(windowSize.width/2, windowSize.height/2);
			addChild(congratulations, 1000000001, pauseTag);
			
			if (finalScore >= 19400){				
				CCSprite demogorgon = CCSprite.sprite("excelente.png");
				demogorgon.setScaleX(scaleX);
				demogorgon.setScaleY(scaleY);
				demogorgon.setPosition(windowSize.width/2, 307*scaleY);
				addChild(demogorgon, 1000000002);
				
				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol, 1000000002);
			}
			
			else if (finalScore >= 15400){
				CCSprite demogorgon = CCSprite.sprite("genial.png");
				demogorgon.setScaleX(scaleX);
				demogorgon.setScaleY(scaleY);
				demogorgon.setPosition(windowSize.width/2, 307*scaleY);
				addChild(demogorgon, 1000000002);
				
				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol, 1000000002);
			}
			
			else{
				CCSprite demogorgon = CCSprite.sprite("bien.png");
				demogorgon.setScaleX(scaleX);
				demogorgon.setScaleY(scaleY);
				demogorgon.setPosition(windowSize.width/2, 307*scaleY);
				addChild(demogorgon, 1000000002);
				
				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol, 1000000002);
			}
		}
		
		CCLabelAtlas trofeos = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		trofeos.setString(""+finalScore);
		// Centred horizontally by half the label's width.
		trofeos.setPosition(windowSize.width/2 - ((trofeos.getWidth()/2)*scaleX),231*scaleY);
		trofeos.setScaleX(scaleX);
		trofeos.setScaleY(scaleY);
		addChild(trofeos, 1000000003);
		
		CCSprite exitimage = CCSprite.sprite("btnexitpause.png");
		CCSprite continueimage = CCSprite.sprite("next.png");
		CCSprite recreate = CCSprite.sprite("btnrestart.png");
		
		CCMenuItemSprite itemReturn = CCMenuItemSprite.item(exitimage, exitimage, this, "exit");
		CCMenuItemSprite itemContinue = CCMenuItemSprite.item(continueimage, continueimage, this, "nextLevel");
		CCMenuItemSprite itemRecreate = CCMenuItemSprite.item(recreate, recreate, this, "restartLevel");
		
		itemReturn.setScaleX(scaleX);
		itemReturn.setScaleY(scaleY);
		itemContinue.setScaleX(scaleX);
		itemContinue.setScaleY(scaleY);
		itemRecreate.setScaleX(scaleX);
		itemRecreate.setScaleY(scaleY);
		
		CCMenuItem itArr[] = {itemRecreate,itemContinue,itemReturn};
		
		CCMenu menu = CCMenu.menu(itArr);
		menu.alignItemsHorizontally(10.0f);
		menu.setPosition(windowSize.width/2, 190*scaleY);
		addChild(menu, 1000000002, menuTag);
		
		// unlock the next level
		SharedPreferences.Editor ed = s.edit();
		// Set on every completion, whatever the score.
		ed.putBoolean("lvl6", true);
		ed.commit();
	}

	//checks what tower attacked and lowers the hp of the specified monster accordingly
	public void lowerHealth(int index, CCSprite projectile) {
		// Damage by projectile tag: piramide 9/15/21/27, hut 5/10/15/20, tower 4/8/12/16, templo
		// 6/12/18/24; estela shots slow and deal none. Bars shrink in proportion, new percent =
		// old percent * newHP / oldHP, so a 46 HP enemy hit for 9 drops to 37 HP and 100*37/46 ≈
		// 80.4 percent, which stays equal to 100 times HP over spawn HP.
		float x = 0;
		CCProgressTimer health = healthBars.get(index);
		
		switch (projectile.getTag()) {
		case 1000:x = 9;break;
		case 1001:x = 15;break;
		case 1002:x = 21;break;
		case 1003:x = 27;break;
		case 2000:x = 5;break;
		case 2001:x = 10;break;
		case 2002:x = 15;break;
		case 2003:x = 20;break;
		// Slow: 10/12/14/16 ticks by level. A repeat hit only resets the remaining ticks; a first
		// hit also drops the CCSpeed to 0.5 at once, and the first slow of the level starts
		// spriteDelayer.
		case 3000: 
			freezeStatus.get(index).setVisible(true);			
			CCSprite target = _targets.get(index);
			target.setColor(bluey);
			if (currentDelayed.contains(target)) {
				delayer.set(currentDelayed.indexOf(target),10);
			}
			else {
				currentDelayed.add(target);
				delayer.add(10);
				// The CCSpeed object is changed in place, so the running leg slows immediately.
				CCSpeed speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			if (!delayerOn) {
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1f);
			delayerOn = true;}break;
		case 3001: 
			freezeStatus.get(index).setVisible(true);			
			CCSprite target2 = _targets.get(index);
			target2.setColor(bluey);
			if (currentDelayed.contains(target2)) {
				delayer.set(currentDelayed.indexOf(target2),12);
			}
			else {
				currentDelayed.add(target2);
				delayer.add(12);
				CCSpeed speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			if (!delayerOn) {
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1f);
			delayerOn = true;}break;
		case 3002: 
			freezeStatus.get(index).setVisible(true);			
			CCSprite target3 = _targets.get(index);
			target3.setColor(bluey);
			if (currentDelayed.contains(target3)) {
				delayer.set(currentDelayed.indexOf(target3),14);
			}
			else {
				currentDelayed.add(target3);
				delayer.add(14);
				CCSpeed speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			if (!delayerOn) {
			Log.d("TAG", "delayer");
			schedule("spriteDelayer",1f);
			delayerOn = true;}break;
		case 3003: 
			freezeStatus.get(index).setVisible(true);			
			CCSprite target4 = _targets.get(index);
			target4.setColor(bluey);
			if (currentDelayed.contains(target4)) {
				delayer.set(currentDelayed.indexOf(target4),16);
			}
			else {
				currentDelayed.add(target4);
				delayer.add(16);
				CCSpeed speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			if (!delayerOn) {
			Log.d("TAG", "delayer");
			schedule("spriteDelayer",1f);
			delayerOn = true;}break;
		// Poison: the roll draws from 0 to 69 and 0 to 9 poisons, a 10 in 70 chance; the higher
		// levels draw from 60, 50 and 40, up to 10 in 40. Ticks are 5/7/9/12, renewed by a repeat
		// hit, and the first poisoning starts spritePoisoner.
		case 4000:
			x = 4;
			int poison = (int)Math.floor(Math.random()*70);
			if (poison <= 9){
				poisonStatus.get(index).setVisible(true);			
				CCSprite target5 = _targets.get(index);
				target5.setColor(greeny);
				if (currentPoisoned.contains(target5)) {
					poisoner.set(currentPoisoned.indexOf(target5),5);
				}
				else {
					currentPoisoned.add(target5);
					poisoner.add(5);
				}
				if (!poisonerOn) {
				Log.d("TAG", "poisoned");
				schedule("spritePoisoner",1f);
				poisonerOn = true;}
			} break;
		case 4001:
			int poison2 = (int)Math.floor(Math.random()*60);
			if (poison2 <= 9){
				poisonStatus.get(index).setVisible(true);			
				CCSprite target5 = _targets.get(index);
				target5.setColor(greeny);
				if (currentPoisoned.contains(target5)) {
					poisoner.set(currentPoisoned.indexOf(target5),7);
				}
				else {
					currentPoisoned.add(target5);
					poisoner.add(7);
				}
				if (!poisonerOn) {
				Log.d("TAG", "poisoned");
				schedule("spritePoisoner",1f);
				poisonerOn = true;}
			} x = 8;break;
		case 4002:
			int poison3 = (int)Math.floor(Math.random()*50);
			if (poison3 <= 9){
				poisonStatus.get(index).setVisible(true);			
				CCSprite target5 = _targets.get(index);
				target5.setColor(greeny);
				if (currentPoisoned.contains(target5)) {
					poisoner.set(currentPoisoned.indexOf(target5),9);
				}
				else {
					currentPoisoned.add(target5);
					poisoner.add(9);
				}
				if (!poisonerOn) {
				Log.d("TAG", "poisoned");
				schedule("spritePoisoner",1f);
				poisonerOn = true;}
			} x = 12;break;
		case 4003:
			int poison4 = (int)Math.floor(Math.random()*40);
			if (poison4 <= 9){
				poisonStatus.get(index).setVisible(true);			
				CCSprite target5 = _targets.get(index);
				target5.setColor(greeny);
				if (currentPoisoned.contains(target5)) {
					poisoner.set(currentPoisoned.indexOf(target5),12);
				}
				else {
					currentPoisoned.add(target5);
					poisoner.add(12);
				}
				if (!poisonerOn) {
				Log.d("TAG", "poisoned");
				schedule("spritePoisoner",1f);
				poisonerOn = true;}
			} x = 16;break;
		case 5000: x = 6;break;
		case 5001: x = 12;break;
		case 5002: x = 18;break;
		case 5003: x = 24;break;
		}
		
		CCSprite range = null;	
		
		//area damage: every nearby target inside the tower's range is hit
		if (projectile.getTag()<=5004 && projectile.getTag()>=5000){
			// The blast radius comes from the hut range images, half their scaled width.
			if (projectile.getTag() == 5000) {
				range = CCSprite.sprite("rangohut1.png");
			} else if (projectile.getTag() == 5001) {
				range = CCSprite.sprite("rangohut2.png");
			} else if (projectile.getTag() == 5002) {
				range = CCSprite.sprite("rangohut3.png");
			} else if (projectile.getTag() == 5003) {
				range = CCSprite.sprite("rangohut3.png");
			}
			float radius = (range.getContentSize().width/2)*scaleX;
			
			//collects the second degree targets near the hit one (up to 3 on each side in the list)
			CCSprite trg = _targets.get(index);
			// Only enemies within three list positions of the hit one are tested, clamped to the
			// list bounds; e.g. index 1 in a list of 10 tests 0 to 4.
			int tryIndex = index - 3;
			int endIndex = index + 3;
			if (tryIndex < 0){
				tryIndex = 0;
			}
			if (endIndex >= _targets.size()){
				endIndex = _targets.size() - 1;
			}
			for (int t = tryIndex; t <= endIndex; t++) {
				CCSprite target = _targets.get(t);
				float currDist = CGPoint.ccpDistance(trg.getPosition(),
						target.getPosition());
				if (currDist <= radius) {
					multiTargets.add(target);
				}
			}
			
			//lowers the health bars of the second degree targets
			for (int m = 0;m<multiTargets.size(); m++){
				// The hit enemy is in this list, so it takes the blast damage once and the
				// single-target branch below is skipped.
				int indexT = _targets.indexOf(multiTargets.get(m));
				float currhp = (float) targetHP.get(indexT);
				CCProgressTimer multiHealth = healthBars.get(indexT);
				float currPercentage = multiHealth.getPercentage();
				int hp = (int) (currhp - x);
				// Clamped at 0 so the percentage lands at exactly 0, which shootMoveFinished reads
				// as a kill.
				if (hp <= 0) {
					hp = 0;
				}
				float percentage = currPercentage * hp / currhp;
				
				//changes color when low
				if (percentage <= 50 && percentage > 20)  {
					multiHealth.setSprite(CCSprite.sprite("vida2.png"));
				}
				
				else if (percentage <= 20)  {
					multiHealth.setSprite(CCSprite.sprite("vida3.png"));
				}
				
				multiHealth.setPercentage(percentage);
				targetHP.set(indexT, hp);
			}
		} 
		
		else {
		//health lowering for first-degree targets (freeze towers do no damage)
			if (projectile.getTag()!=3000 && projectile.getTag()!=3001 && projectile.getTag()!=3002 && projectile.getTag()!=3003){
			// Single-target damage with the same proportional update as the blast.
			float currhp = (float) targetHP.get(index);
			float currPercentage = health.getPercentage();
			int hp = (int) (currhp - x);
			if (hp < 0) {
				hp = 0;
			}
			float percentage = currPercentage * hp / currhp;
			
			if (percentage <= 50 && percentage > 20)  {
				health.setSprite(CCSprite.sprite("vida2.png"));
			}
			
			else if (percentage <= 20)  {
				health.setSprite(CCSprite.sprite("vida3.png"));
			}
			
			health.setPercentage(percentage);
			targetHP.set(index, hp);}
		}
	}
	
	
	//slows and colors the delayed targets, and restores them once their delay runs out
	public void spriteDelayer(float dt) {
		// Once a second per slowed enemy: holds its CCSpeed at 0.6, swaps in the slow walk
		// animation the first time, and when its ticks run out restores speed 1, the normal
		// animation and its colour, and drops it from the slow lists.
		for(int t = 0; t < currentDelayed.size(); t++) {
			CCSprite target = currentDelayed.get(t);
			int del = delayer.get(t);
			int index = 0;
			CCSpeed speed = null;
			boolean justDelayed = false;
			try{
				index = _targets.indexOf(target);
				speed = speeds.get(index);
				// Reapplied on every tick while the slow lasts.
				speed.setSpeed(0.6f);
				speeds.set(index,speed);
				justDelayed = boolDelayed.get(index);
			}
			catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			if (!justDelayed) {				
				try {
					target.stopAction(wActions.get(index));
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				CCAnimation move = null;
				// Frame delays are the normal ones divided by 0.6, 0.0455/0.6 = 0.07583 and
				// 0.1/0.6 = 0.16667, so the animation slows by the same factor as the movement.
				switch (target.getTag()){
				case 112:move = CCAnimation.animation("running",
						0.07583333f, frames5);break;
				case 113:move = CCAnimation.animation("running",
						0.07583333f, frames1);break;
				case 114:move = CCAnimation.animation("running",
						0.07583333f, frames2);break;
				case 115:move = CCAnimation.animation("running",
						0.16666666f, frames3);break;
				case 102:move = CCAnimation.animation("running",
						0.07583333f, frames4);break;
				case 104:move = CCAnimation.animation("running",
						0.07583333f, frames6);break;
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
			// A hit of 10 ticks shows blue while the count reads 10 down to 1 and is restored on
			// the tick that reads 0, about eleven ticks after the hit.
			if (del > 0){
				target.setColor(bluey);
			} else {
				// Restores green instead of white when the enemy is marked poisoned.
				if (boolPoisoned.get(index)){
					target.setColor(greeny);
				} else if (!boolPoisoned.get(index)){
					target.setColor(white);
				}
				try {
					freezeStatus.get(index).setVisible(false);
					speed.setSpeed(1f);
					speeds.set(index, speed);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				
				if (justDelayed) {
					try {
						target.stopAction(wActions.get(index));
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					CCAnimation move = null;
					// Normal delays again: 0.0455 for the walkers and 0.1 for the boss.
					switch (target.getTag()){
					case 112:move = CCAnimation.animation("running",
							0.0455f, frames5);break;
					case 113:move = CCAnimation.animation("running",
							0.0455f, frames1);break;
					case 114:move = CCAnimation.animation("running",
							0.0455f, frames2);break;
					case 115:move = CCAnimation.animation("running",
							0.1f, frames3);break;
					case 102:move = CCAnimation.animation("running",
							0.0455f, frames4);break;
					case 104:move = CCAnimation.animation("running",
							0.0455f, frames6);break;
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
				} //end if
				currentDelayed.remove(t);
				delayer.remove(t);				
			}			
			}//end for
		
		// Counts every remaining slow down by one tick.
		for (int t = 0; t<currentDelayed.size();t++){
			int del = 0;
			try{
				del = delayer.get(t) - 1;
				delayer.set(t, del);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			Log.d("TAG",""+del);
		}
	}//end spriteDelayer

	/**
	 * Once a second per poisoned enemy while ticks remain: takes 2 HP and updates the bar
	 * proportionally. Poison ends once HP is between 3 and 5, so only an enemy already at 1 or 2
	 * HP dies from it, through the same reward and removal as a projectile kill; with no ticks
	 * left the colour is restored and the entry removed.
	 */
	public void spritePoisoner(float dt) {

		int t = 0;
		for (t = 0; t < currentPoisoned.size(); t++) {
			int index = 0;
			int del = 0;
			CCSprite target = null;
			try {
				target = currentPoisoned.get(t);
				del = poisoner.get(t);
				index = _targets.indexOf(target);
			} catch (IndexOutOfBoundsException e1) {
				e1.printStackTrace();
			}
			if (del > 0) {
				try {
					target.setColor(greeny);
				} catch (ArrayIndexOutOfBoundsException e1) {
					e1.printStackTrace();
				}

				try {
					CCProgressTimer health = healthBars.get(index);
					float currhp = targetHP.get(index);
					float currPercentage = health.getPercentage();

					int hp = (int) (currhp - 2);
					// HP of 3 to 5 ends the poison, but the tick still applies, e.g. 5 becomes 3
					// in the else branch below.
					if (currhp >= 3 && currhp <= 5) {
						if (boolDelayed.get(index)) {
							target.setColor(bluey);

						} else if (!boolDelayed.get(index)) {
							target.setColor(white);
						}
						currentPoisoned.remove(t);
						poisoner.remove(t);
						poisonStatus.get(index).setVisible(false);
					}
					// Enemies at 1 or 2 HP reach 0 here and count as a kill.
					if (hp <= 0) {

						if (boolDelayed.get(index)) {
							target.setColor(bluey);

						} else if (!boolDelayed.get(index)) {
							target.setColor(white);
						}
						currentPoisoned.remove(t);
						poisoner.remove(t);
						poisonStatus.get(index).setVisible(false);
						ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();

						int tag = target.getTag();
						CCLabelAtlas plusScore = CCLabelAtlas.label("0",
								"fps_g.png", 16, 24, '.');
						if (tag == 100) {
							plusScore.setString("3");
						} else if (tag == 101) {
							plusScore.setString("6");
						} else if (tag == 102) {
							plusScore.setString("6");
						} else if (tag == 104) {
							plusScore.setString("9");
						} else if (tag == 105) {
							plusScore.setString("9");
						} else if (tag == 107) {
							plusScore.setString("18");
						} else if (tag == 109) {
							plusScore.setString("9");
						} else if (tag == 110) {
							plusScore.setString("12");
						}

						else if (tag == 112) {
							plusScore.setString("12");
						} else if (tag == 113) {
							plusScore.setString("12");
						}

						else if (tag == 114) {
							plusScore.setString("15");
						}

						else if (tag == 116) {
							plusScore.setString("15");
						} else if (tag == 117) {
							plusScore.setString("12");
						}

						else if (tag == 119) {
							plusScore.setString("15");
						} else if (tag == 120) {
							plusScore.setString("15");
						} else if (tag == 122) {
							plusScore.setString("15");
						} else if (tag == 124) {
							plusScore.setString("18");
						} else if (tag == 125) {
							plusScore.setString("15");
						} else if (tag == 126) {
							plusScore.setString("24");
						} else if (tag == 129) {
							plusScore.setString("24");
						} else if (tag == 130) {
							plusScore.setString("24");
						} else if (tag == 131) {
							plusScore.setString("28");
						} else if (tag == 133) {
							plusScore.setString("32");
						} else if (tag == 134) {
							plusScore.setString("28");
						}
						plusScore.setPosition(CGPoint.ccp(target.getPosition().x
								- 5, target.getPosition().y));
						CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");

						cacaosito.setPosition(target.getPosition().x - 5
								+ plusScore.getContentSize().width * 1.25f
								* scaleX, target.getPosition().y
								+ (cacaosito.getContentSize().height / 2)
								* scaleY);
						actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target
								.getPosition().x - 5, target.getPosition().y + 10));
						actionMoveDone = CCCallFuncN.action(this,
								"removeScoreTag");
						CCSequence actions = CCSequence.actions(actionMove,
								actionMoveDone);
						actions.setTag(-777777777);

						CCMoveTo actionMove2 = CCMoveTo.action(
								0.5f,
								CGPoint.ccp(
										target.getPosition().x - 5
												+ plusScore
														.getContentSize().width
												* 1.25f * scaleX,
										target.getPosition().y
												+ 10
												+ (cacaosito
														.getContentSize().height / 2)
												* scaleY));
						CCCallFuncN actionMoveDone2 = CCCallFuncN.action(
								this, "removeCacaosito");
						CCSequence actions2 = CCSequence.actions(actionMove2,
								actionMoveDone2);
						actions2.setTag(-777777777);

						plusScore.runAction(actions);
						cacaosito.runAction(actions2);
						plusScore.setScaleX(scaleX);
						plusScore.setScaleY(scaleY);
						cacaosito.setScaleX(scaleX);
						cacaosito.setScaleY(scaleY);
						addChild(plusScore, 999999999);
						addChild(cacaosito, 999999999);

						// The reward and removal below mirror the loop in shootMoveFinished for
						// this one enemy.
						targetsToDelete.add(_targetsSheets.get(index));

						for (CCSpriteSheet targetSheet : targetsToDelete) {

							int id = _targetsSheets.indexOf(targetSheet);

							int tags = _targets.get(id).getTag();

							if (tags == 100) {
								score = score + 3;
							} else if (tags == 101) {
								score = score + 6;
							} else if (tags == 102) {
								score = score + 6;
							} else if (tags == 104) {
								score = score + 9;
							} else if (tags == 105) {
								score = score + 9;
							} else if (tags == 107) {
								score = score + 18;
							} else if (tags == 109) {
								score = score + 9;
							} else if (tags == 110) {
								score = score + 12;
							}

							else if (tags == 112) {
								score = score + 12;
							} else if (tags == 113) {
								score = score + 12;
							}

							else if (tags == 114) {
								score = score + 15;
							}

							else if (tags == 116) {
								score = score + 15;
							} else if (tags == 117) {
								score = score + 12;
							}

							else if (tags == 119) {
								score = score + 15;
							} else if (tags == 120) {
								score = score + 15;
							} else if (tags == 122) {
								score = score + 15;
							} else if (tags == 124) {
								score = score + 18;
							} else if (tags == 125) {
								score = score + 15;
							} else if (tags == 126) {
								score = score + 24;
							} else if (tags == 129) {
								score = score + 24;
							} else if (tags == 130) {
								score = score + 24;
							} else if (tags == 131) {
								score = score + 28;
							} else if (tags == 133) {
								score = score + 32;
							} else if (tags == 134) {
								score = score + 28;
							}
							killed++;
							scoreLabel.setString("" + score);

							defeated++;

							if (!survival) {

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
								if (defeated == 221) {
									completedMenu();
								}
							} else if (survival) {
								Log.d("GOLPE", "entro al survival antes de defeated%20");
								if (defeated % 20 == 0) {
									Log.d("GOLPE", "entro al defeated%20");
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

							CCSprite sprite = _targets.get(_targetsSheets
									.indexOf(targetSheet));

							if (currentDelayed.contains(sprite)) {
								int in = currentDelayed.indexOf(sprite);
								currentDelayed.remove(sprite);
								delayer.remove(in);
							}

							// As in shootMoveFinished, _targetsSheets goes last because each
							// removal looks its index up there.
							_targets.remove(_targetsSheets.indexOf(targetSheet));
							speeds.remove(_targetsSheets.indexOf(targetSheet));

							boolDelayed.remove(_targetsSheets
									.indexOf(targetSheet));
							boolPoisoned.remove(_targetsSheets
									.indexOf(targetSheet));
							wActions.remove(_targetsSheets.indexOf(targetSheet));

							targetHP.remove(_targetsSheets.indexOf(targetSheet));
							healthBars.remove(_targetsSheets
									.indexOf(targetSheet));
							borderBars.remove(_targetsSheets
									.indexOf(targetSheet));
							poisonStatus.remove(_targetsSheets
									.indexOf(targetSheet));
							freezeStatus.remove(_targetsSheets
									.indexOf(targetSheet));
							_targetsSheets.remove(targetSheet);

						}

					} else {
						// 50 amarillito
						// 20 rojillo
						float percentage = (hp * currPercentage) / currhp;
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
					if (boolDelayed.get(index)) {
						target.setColor(bluey);

					}

					else if (!boolDelayed.get(index)) {
						target.setColor(white);
					}
					poisonStatus.get(index).setVisible(false);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				// Expired entry removed; t-- keeps the next entry from being skipped.
				currentPoisoned.remove(t);
				poisoner.remove(t);
				t--;
			}
		}
		// Counts every remaining poison down by one tick.
		for (t = 0; t < currentPoisoned.size(); t++) {
			int del = 0;
			try {
				del = poisoner.get(t) - 1;
				poisoner.set(t, del);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			Log.d("TAG", del + "");
		}

	}
}
