/*
 * Runs one tower-defence level on a 13-by-7 tile grid. The constructor lays out the grid, the HUD
 * and the tower buttons, then a one-second timer counts down to each wave and schedules gameLogic,
 * which spawns enemies that walk fixed tile-to-tile paths through chained CCMoveTo callbacks.
 * Touch handlers let the player drag a tower onto a free tile, and each tower type's shoot method,
 * scheduled when the first tower of that type is placed, fires projectiles whose arrival in
 * shootMoveFinished damages, freezes, poisons or splashes enemies. update() runs every frame to
 * pick the wave from the defeated count and keep health bars on their enemies, while spriteDelayer
 * and spritePoisoner count freeze and poison down once per second. Enemies that leave the screen
 * cost lives; reaching zero lives pushes the game-over scene, and the 201st defeat in story mode
 * opens the completion menu.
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
import static org.cocos2d.types.CGPoint.ccp;
import static org.cocos2d.types.CGPoint.ccpDistance;
import android.view.MotionEvent;

/**
 * Holds the game state in its fields. Every list field below starts as null and must be assigned
 * before first use, or any call on it throws a NullPointerException.
 *
 * Holds the per-level state of the game screen. Most per-enemy and per-tower data lives in
 * parallel ArrayLists, so a list entry only makes sense together with the entries at the same
 * index in its sibling lists.
 *
 * Tower-defence game layer on a white colour layer. It keeps parallel lists, where _towers and
 * _towerRanges share indices and _projectiles and shootTarget are appended in pairs. A tower's tag
 * picks its kind and level (1000-1003 pyramid, 2000-2003 hut, 3000 estela, 4000 tower, 5000
 * templo).
 *
 * Tower-defense layer that spawns enemies per wave and fires tower projectiles. The lists
 * _targets, _targetsSheets, targetHP, boolDelayed, boolPoisoned, wActions, healthBars, borderBars,
 * poisonStatus and freezeStatus are filled in step for each enemy, so index i in one refers to the
 * same enemy in all of them; adding or removing in one list without the others breaks that
 * pairing.
 *
 * Creates the boss and viking enemy sprites, builds their walking animations,
 * steers them along their paths, and handles an enemy's arrival at the end of
 * a path, including life and defeat bookkeeping.
 *
 * Touch layer for placing towers by drag and for opening a placed tower's upgrade menu. The five
 * flags tower, templo, estela, piramide and hut select which tower type is being dragged; at most
 * one is expected to be set.
 */
@SuppressWarnings("unchecked")
public class GameLayer4 extends CCColorLayer
{

    //Vars
    //Conditions
    protected boolean wave1 = false;
    /**
     * Together with wave1, these flags are rewritten every frame by update() from the defeated
     * count, so at most one of them is true: defeated 0–19 selects wave1, 20–39 wave2, and so on
     * up to exactly 200 for wave11. waves() and waves2() spawn only for the flag that is set.
     */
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
    /**
     * Set the first time lowerHealth schedules spriteDelayer, so a later freeze hit does not
     * schedule it a second time. Nothing in this class sets it back to false, so once started the
     * delayer keeps ticking every second.
     */
    protected boolean delayerOn = false;
    //State initializers
    protected boolean loaded = false;
    /**
     * Loaded from the "survival" preference in the constructor. It sends addTarget to survival()
     * instead of the numbered waves, picks the survival HP table, and changes the end-of-wave rule
     * to every 20 defeats. exit() clears the stored preference.
     */
    protected boolean survival = false; 
    //Guarda el índice del tower range que se muestra en pantalla.
    protected int currentR = 0;
    //Amount of defeated monsters.
    protected int defeated = 0;
    /**
     * Incremented each time a wave actually starts, either when timer() reaches 10 or through
     * timerSkip. Survival mode shows it as the wave number, stops spawning once waveEnemy reaches
     * survivalWave * 20, and stores survivalWave - 1 as the best wave reached.
     */
    protected int survivalWave = 0;
    /**
     * upgradeTower increments this and exitUpgrade increments selled. completedMenu adds 55 points
     * per upgrade and subtracts 55, 40 or 25 per sale, depending on difficulty.
     */
    protected int upgraded = 0;
    protected int selled = 0;
    /**
     * Position inside the current wave's mixed spawn sequence, which wave3() to wave10() use to
     * choose the enemy type. It is reset to 1 whenever a wave ends. In waves 2–7 both waves() and
     * waves2() call in the same tick, so it advances by 2 per second there.
     */
    protected int counter = 1;
    protected int full = 10;
    // health
    protected int life = 20;
    // Set once the shooting schedule of each tower type has been started
    // (t: torre, e: estela, p: piramide, h: hut, to: templo).
    protected boolean t = false;
    protected boolean ya = false;
    protected boolean e = false;
    protected boolean p = false;
    protected boolean h = false;
    protected boolean to = false;
    /**
     * f1filled to f5filled guard the one-time filling of frames1 to frames5. The frame lists are
     * built from the first sprite sheet loaded for each enemy kind and reused for every later
     * spawn of that kind.
     */
    protected boolean f5filled = false;
    // FrameWalk1
    protected boolean f1filled = false;
    // FrameWalk2
    protected boolean f2filled = false;
    protected boolean f3filled = false;
    protected boolean f4filled = false;
    protected int x = 0;
    /**
     * Lowered by the same amount as life whenever an enemy reaches the end of its path. It starts
     * at 10 while life starts at 20, and only life is shown and checked for game over.
     */
    protected int tagLife = 10;
    //Player score.
    protected int score = 200;
    protected boolean c = false;
    protected boolean cc = false;
    //To know when the "tower" tower is being built.
    protected boolean tower = false;
    protected boolean templo = false;
    protected boolean estela = false;
    protected boolean piramide = false;
    protected boolean hut = false;
    //To know when any towerRange is visible.
    protected boolean rangeVisible = false; // sprite's range visibility
    /**
     * Set together with currentR when a placed tower is tapped, to the index of that tower in
     * _towers.
     */
    protected int cR = 0;
    protected float damage = 25.0f; 
    protected int bg = 1;
    protected boolean getGame = false;


    //variables de animaciones
    protected CCSpriteSheet aztAm;
    // vikingo
    protected CCSpriteSheet vik;
    protected CCSpriteSheet gA;
    protected CCSpriteSheet bar;
    protected CCSpriteSheet barcot;
    protected CCSpriteSheet exp;
    protected CCSpriteSheet estela1Sheet;
    /**
     * True while the upgrade/sell popup is on screen. showMenu sets it, removeMenu clears it, and
     * update() reads it each frame to re-enable the upgrade button once the player can afford it.
     */
    protected boolean upMenu = false;
    protected CCSprite explos;
    protected CCAnimation explosion;
    protected CCAnimation tAnimation;
    /**
     * Base time unit for every path leg, multiplied by 4, 6, 13 or 1 in the step methods. It is a
     * shared field that each step reads when the leg starts, so it holds whatever the most recent
     * spawn left in it: 1.3 for most enemies, 2 after the boss, and vikingo() does not change it.
     */
    protected float actualDuration = 1.3f;
    //Arreglo de walk actions
    protected CCRepeatForever walkAction1;
    protected CCRepeatForever walkAction2;
    protected CCRepeatForever walkAction3;
    protected CCRepeatForever walkAction4;
    protected CCRepeatForever walkAction5;


    /**
     * Scratch fields overwritten on every leg start and every floating score label. Do not rely on
     * them pointing at any particular enemy's action.
     */
    protected CCMoveTo actionMove;
    protected CCCallFuncN actionMoveDone;
    protected CCSprite player;
    protected CCSprite dPlayer;
    //Distancia entre el target y la torre
    protected float distance;
    protected CCSprite dRange;
    // Sprites
    protected CCSprite rangeSprite;
    protected CCSprite temporaryRange;
    protected CCSprite temporaryTower;
    //Killed monsters.
    protected int killed = 0;
    /**
     * The most recently created CCSpeed. Per-enemy speed factors live in the speeds list, not
     * here.
     */
    CCSpeed speed;
    /**
     * Refund a sale of the selected tower gives, set by showMenu from the tower's tag. It is also
     * used to pick the "xup" + gain image, and exitUpgrade pays out the same amounts.
     */
    int gain;


    /**
     * speedDbl and speedTrp hold the game-speed state that doubleSpeed cycles through. Neither set
     * means 1x, speedDbl means 2x, and speedTrp means 3x, applied via the shared scheduler's time
     * scale.
     */
    protected boolean speedDbl = false;
    protected boolean speedTrp = false;
    //To know when the game is paused.
    protected boolean paused = false;
    /**
     * Design resolution. All layout numbers in this class are in these 800x480 units and are
     * multiplied by scaleX and scaleY.
     */
    static final private int screenX = 800;
    static final private int screenY = 480;
    //Scaling for different screen resolutions
    //Used to promote to all screen sizes.
    // Otros valores
    /**
     * Static, so every GameLayer4 instance shares one pair of scale factors. Setting them from one
     * layer changes them for all the others.
     * These are static, so every instance shares them and the most recently constructed layer
     * decides their values. The layout is designed for an 800x480 screen and scaled by them: on a
     * 1280x720 display, scaleX = 1.6 and scaleY = 1.5.
     */
    static float scaleX;
    static float scaleY;

    protected ArrayList<Integer> poisonStatusIndex;
    /**
     * Background of the upgrade/sell popup, centred on the tapped tower. showMenu places the two
     * item menus relative to its size.
     */
    protected CCSprite upgradeMenu;
    /**
     * menu2 holds the sell item, which calls exitUpgrade. menu, below, holds the upgrade item and
     * carries the tower's tag so update() can look up the price again.
     */
    protected CCMenu menu2;
    //Menu and related buttons
    // Menús y elementos.
    //Objects
    protected CCMenu menu;
    /**
     * Set to true by every createTower call. ccTouchesEnded then resets the drag preview colours
     * to white before hiding them.
     */
    protected boolean createDelete = false;
    /**
     * Set when update() opens the pause menu because the stored "exit" flag was true. doubleSpeed
     * and exit write "exit" back to false and clear this, so update() stops reopening the menu.
     */
    protected boolean back = false;
    /**
     * Tints used on sprites: reddy marks an invalid drop position, bluey a frozen enemy, greeny a
     * poisoned one, and white restores the normal look.
     */
    protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
    protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
    protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
    protected CCMenuItemSprite upg = null;
    protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
    /**
     * True between a drag move and the touch's end; the red/white tile check in ccTouchesMoved
     * loops only while it is set.
     */
    protected boolean moving = false;


    protected boolean alternate = false;
    /**
     * Set by createTower when no free tile lies close enough to the drop point. The placement code
     * then skips adding the tower, and ccTouchesEnded clears it at the end of every touch.
     */
    protected boolean ocupado = false;
    /**
     * Best-candidate state for createTower's nearest-tile search. 999 means nothing has been found
     * yet, and tc = 999 is past the last of the 91 tiles, which is how a failed search is
     * detected.
     */
    protected float mDist = 999;
    protected int tc = 999;
    /**
     * Set the first time lowerHealth schedules spritePoisoner, so later poison hits do not
     * schedule it again. This class never sets it back to false.
     */
    protected boolean poisonerOn = false;
    protected CCSprite pauseBtn;

    /**
     * Read once, when the field is initialised during construction. A later change to the
     * director's window size is not seen here unless this field is reassigned.
     * Read once when the field is initialised; later positions are computed from it and from
     * `win`, the display size read in the constructor.
     */
    protected CGSize windowSize = CCDirector.sharedDirector().winSize();

    //MenuTag initializers
    protected int menuTag = 88888888;
    /**
     * Tags for nodes that other methods find again. colorTag, pauseTag and menuTag mark the dim
     * layer, the title sprite and the buttons of the pause, exit-confirm and completion overlays,
     * which doubleSpeed and exitSure remove by tag. The two action tags are set on each enemy's
     * movement action.
     */
    protected int actionMoveTag = 88888889;
    protected int actionsTag = 999999999;
    protected int colorTag = 1000000000;
    protected int pauseTag = 1000000001;
    /**
     * Number of enemies spawned so far in the level, incremented once per spawn in registerEnemy.
     * waves() and waves2() compare it against 20-enemy bands to decide whether the current wave
     * still needs spawns.
     */
    protected int waveEnemy = 0;
    //Variables related to game timers
    //Seconds counter, reset when a round ends.
    protected int timer = 0;
    /**
     * Upgrade price of the tower in the open popup. showMenu sets it, update() recomputes it from
     * the menu tag each frame, and upgradeTower sets it to 0 after paying.
     */
    protected int cost = 0;


    // list for targets' healthbars
    protected ArrayList<CCProgressTimer> healthBars;
    //health bars
    //bordes de barras
    protected ArrayList<CCSprite> borderBars;


    //Objeto de disparo
    protected CCSprite projectile;


    /**
     * delayer holds the remaining freeze seconds for the sprite at the same index in
     * currentDelayed. poisoner and currentPoisoned below pair up the same way, so entries must be
     * added and removed together.
     */
    protected ArrayList<Integer> delayer;
    protected ArrayList<CCSprite> currentDelayed;
    protected ArrayList<Integer> poisoner;
    protected ArrayList<CCSprite> currentPoisoned;
    //Hp de cada enemigo
    protected ArrayList<Integer> targetHP;


    protected boolean soundEnabled = true;
    /**
     * Set by exit(), so update() no longer re-pauses the director while the scene is being popped.
     */
    protected boolean exiting = false;
    /**
     * False until the first wave starts, so the first wave uses the base HP values and every later
     * wave start multiplies them by plusHP.
     */
    protected boolean gameStarted = false;
    /**
     * Z order for the next enemy's sprite sheet, health bar, border and status icons, lowered by
     * one after each spawn. With 999, 998, 997 and so on, earlier enemies draw above later ones.
     */
    protected int orderOut = 999;

    //Background
    protected CCSprite background;
    // Grid
    protected CCSprite grid;
    //Tiles for Grid
    // Tile control
    protected ArrayList<Boolean> tileOccupied;
    /**
     * The 91 grid cells, indexed as column * 7 + row with row 0 at the top, so tile 65 is column
     * 9, row 2. Each rect's origin holds the cell's centre point, which towers snap to and enemies
     * walk to.
     */
    protected ArrayList<CGRect> tiles;
    /**
     * 60x60 tap rectangles for placed towers, at the same indices as _towers and _towerRanges.
     */
    protected ArrayList<CGRect> rectTowers;

    //dragging
    protected ArrayList<CCSprite> dragRange;
    /**
     * Drag previews built in the constructor, by index: 0 pyramid, 1 hut, 2 estela, 3 templo, 4
     * tower. The touch handlers use the same indices.
     */
    protected ArrayList<CCSprite> dragSprite;
    //ArrayList que guarda el objetivo a tirarle
    protected ArrayList<CCSprite> shootTarget;
    //Targets hit by the same explosive projectile.
    protected ArrayList<CCSprite> multiTargets;
    //vector de status freeze
    protected ArrayList<CCSprite> freezeStatus;

    //vector de status de veneno
    protected ArrayList<CCSprite> poisonStatus;
    /**
     * Each enemy's own sprite sheet, which is its parent node, at the same index as the enemy in
     * _targets. Kill paths look enemies up through this list, so its entry has to be removed last.
     */
    protected ArrayList<CCSpriteSheet> _targetsSheets;
    //sprite/sheets Arrays
    //Containers
    protected ArrayList<CCSprite> _targets;
    /**
     * Projectiles in flight. shootTarget holds each one's target at the same index, and both are
     * appended in the shoot methods and removed in shootMoveFinished.
     */
    protected ArrayList<CCSprite> _projectiles;
    //Arrays hold the different towers,targets,projectiles,tower ranges in the scene
    //arreglo de torres
    // Arrays de sprites.
    protected ArrayList<CCSprite> _towers;
    //arreglo de radios de torres
    protected ArrayList<CCSprite> _towerRanges;
    //FOR THE ANIMATIONS
    //vectores de frames
    // frames desde un imagen para el PNG-1
    protected ArrayList<CCSpriteFrame> frames1;
    // frames desde un imagen para el PNG-2
    protected ArrayList<CCSpriteFrame> frames2;
    /**
     * frames3 holds the boss walk cycle and frames4 the vikingo one. spriteDelayer rebuilds
     * animations from these lists by enemy tag.
     */
    protected ArrayList<CCSpriteFrame> frames3;
    protected ArrayList<CCSpriteFrame> frames4;
    // frames desde un imagen para el PNG-5
    protected ArrayList<CCSpriteFrame> frames5;
    /**
     * Current walk-animation action per enemy, replaced by spriteDelayer when a freeze swaps in a
     * slower frame rate, so that it can stop the right action later.
     */
    protected ArrayList<CCRepeatForever> wActions;
    /**
     * Per-enemy CCSpeed wrapper around the current movement leg. Each leg's callback copies the
     * old factor into a new wrapper, which is how a freeze slowdown survives from one leg to the
     * next.
     */
    protected ArrayList<CCSpeed> speeds;
    protected ArrayList<CCSpeed> animationSpeeds;


    //arreglos generales
    protected ArrayList<Boolean> boolDelayed;
    /**
     * Appended as false for each spawn. spriteDelayer reads it to choose a green or white tint
     * when a freeze ends.
     */
    protected ArrayList<Boolean> boolPoisoned;
    //Score label
    protected CCLabelAtlas scoreLabel;
    protected CCLabelAtlas healthLabel;
    //for the wave label
    //HUD
    protected CCLabelAtlas waveLabel;
    /**
     * Countdown label shown between waves next to timerMenu, whose button skips the wait.
     */
    protected CCLabelAtlas timeNextWave;
    protected CCLabel waveText;
    protected CCSprite btn;
    CCMenuItemToggle btnSpeed;
    CCMenuItemSprite timerBtn;
    protected CCMenu timerMenu;
    //Templo Towers
    protected CCSprite btnTemplo;
    /**
     * Touch rectangles for the five tower buttons, kept separately from the sprites.
     * ccTouchesBegan tests them.
     */
    protected CGRect btnTmp;
    //Tower Tower
    protected CCSprite btnTower;
    protected CGRect btnT;
    //Piramide Towers
    protected CCSprite btnPiramide;
    protected CGRect btnP;
    //Estela Towers
    protected CCSprite btnEstela;
    protected CGRect btnE;
    //Hut Towers
    protected CCSprite btnHut;
    protected CGRect btnH;
    /**
     * Starts at 10, the same value as tagLife.
     * Seconds shown on the next-wave label; it is displayed as "10" when the layer is built.
     */
    int waitTime = 10;
    /**
     * Full-width strip along the bottom holding the tower buttons. Dropping a tower inside it is
     * refused, and dragging over it tints the preview red.
     */
    protected CGRect options;
    //Settings from SharedPreferences
    //language flags
    //music and sound initializers
    protected boolean english, spanish, music, sound, easy, normal, hard;
    /**
     * Used for a 50 ms buzz when an enemy reaches the end of its path.
     */
    Vibrator vibe;

    //VikingHP
    //Hit points of the enemies
    protected int vikHP;
    //VikingLanHP
    protected int vikLanHP;
    /**
     * Per-kind enemy HP given to each new spawn. The four regular kinds are multiplied by plusHP
     * at every wave start after the first; bossHP is not scaled.
     */
    protected int aztAmHP;
    //Varibles de cantidad de hp de cada enemigo
    protected int gaHP;
    protected int bossHP;
    //Hit point multiplier applied on each new wave
    protected float plusHP;

	/**
	 * Builds the level. Steps must stay in order: scaleX and scaleY before any layout, the tiles
	 * before the timer button (placed at tile 87), and the preference flags before waveText is
	 * created and the HP table is chosen.
	 */
	protected GameLayer4(ccColor4B color) {
		super(color);

		//Get the Screen Size and factor in the Scale of the phone
		CGSize win = CCDirector.sharedDirector().displaySize();
		// Example: on an 854x480 display scaleX = 854 / 800 = 1.0675 and scaleY = 1.0, and every
		// design-unit position and size below is multiplied by these.
		scaleX = win.width / screenX;
		scaleY = win.height / screenY;

		background = CCSprite.sprite("bg4.png");

		CGSize bgSize = background.getBoundingBox().size;
		// Determine the rate to scale the image to fit the screen
		background.setScaleX(win.width / bgSize.width);
		background.setScaleY(win.height / bgSize.height);
		background.setPosition(win.getWidth() / 2, win.getHeight() / 2);
		addChild(background);

		shootTarget = new ArrayList();
		multiTargets = new ArrayList();

		freezeStatus = new ArrayList();

		poisonStatus =  new ArrayList();

		borderBars = new ArrayList();
		healthBars = new ArrayList();

		delayer = new ArrayList();
		currentDelayed = new ArrayList();

		poisoner = new ArrayList();
		currentPoisoned = new ArrayList();

		targetHP = new ArrayList();

		tileOccupied = new ArrayList();

		tiles =  new ArrayList();

		rectTowers =  new ArrayList();

		dragRange = new ArrayList();
		dragSprite = new ArrayList();

		_targets = new ArrayList();
		_targetsSheets = new ArrayList();
		_projectiles = new ArrayList();
		_towers = new ArrayList();

		speeds =  new ArrayList();
		animationSpeeds = new ArrayList();

		_towerRanges = new ArrayList();

		frames1 = new ArrayList();

		frames2 = new ArrayList();

		frames3 = new ArrayList();

		frames4 = new ArrayList();

		frames5 = new ArrayList();

		wActions = new ArrayList();

		boolDelayed = new ArrayList();
		boolPoisoned = new ArrayList();

		//Set Grid - represents the tiles on map - for placing towers
		grid  = CCSprite.sprite("tilemap.png");
		// Uses the background's scale so the grid image lines up with the background. It stays
		// hidden until a tower drag starts, and opacity 40 out of 255 keeps it faint.
		grid.setScaleX(win.width / bgSize.width);
		grid.setScaleY(win.height / bgSize.height);
		grid.setPosition(win.getWidth() / 2, win.getHeight() / 2);
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);

		//Add each tile to the Arraylist
		//First Column\\
		CGSize size =  CGSize.make(61.55f * scaleX,  60 * scaleY);
		// Starting half a cell in from the left and top edges makes each stored origin the cell's
		// centre. At 800x480, tile 0 is at (30.775, 450) and tile 6 at (30.775, 90).
		float xValue= (61.55f * scaleX) / 2;
		// Each column adds its 7 rows top to bottom, each row one cell height below the previous
		// one, so index = column * 7 + row.
		tiles.add(CGRect.make(CGPoint.ccp(xValue, win.height - (60 * scaleY/2)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(0).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(1).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(2).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(3).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(4).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(5).origin.y - (60 * scaleY)), size));

		//Second Column\\
		xValue = tiles.get(0).origin.x + (61.55f * scaleX);
		tiles.add(CGRect.make(CGPoint.ccp(xValue, win.height - (60 * scaleY/2)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(7).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(8).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(9).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(10).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(11).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(12).origin.y - (60 * scaleY)), size));

		//Third Column\\
		xValue = tiles.get(7).origin.x + (61.55f * scaleX);
		tiles.add(CGRect.make(CGPoint.ccp(xValue, win.height - (60 * scaleY/2)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(14).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(15).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(16).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(17).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(18).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(19).origin.y - (60 * scaleY)), size));

		//Forth Column\\
		xValue = tiles.get(14).origin.x + (61.55f * scaleX);
		tiles.add(CGRect.make(CGPoint.ccp(xValue, win.height - (60 * scaleY/2)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(21).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(22).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(23).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(24).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(25).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(26).origin.y - (60 * scaleY)), size));

		//Fifth Column\\
		xValue = tiles.get(21).origin.x + (61.55f * scaleX);
		tiles.add(CGRect.make(CGPoint.ccp(xValue, win.height - (60 * scaleY/2)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(28).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(29).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(30).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(31).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(32).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(33).origin.y - (60 * scaleY)), size));

		//Sixth Column\\
		xValue = tiles.get(28).origin.x + (61.55f * scaleX);
		tiles.add(CGRect.make(CGPoint.ccp(xValue, win.height - (60 * scaleY/2)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(35).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(36).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(37).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(38).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(39).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(40).origin.y - (60 * scaleY)), size));

		//Seventh Column\\
		xValue = tiles.get(35).origin.x + (61.55f * scaleX);
		tiles.add(CGRect.make(CGPoint.ccp(xValue, win.height - (60 * scaleY/2)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(42).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(43).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(44).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(45).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(46).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(47).origin.y - (60 * scaleY)), size));

		//Eigth Column\\
		xValue = tiles.get(42).origin.x + (61.55f * scaleX);
		tiles.add(CGRect.make(CGPoint.ccp(xValue, win.height - (60 * scaleY/2)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(49).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(50).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(51).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(52).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(53).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(54).origin.y - (60 * scaleY)), size));

		//Ninth Column\\
		xValue = tiles.get(49).origin.x + (61.55f * scaleX);
		tiles.add(CGRect.make(CGPoint.ccp(xValue, win.height - (60 * scaleY/2)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(56).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(57).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(58).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(59).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(60).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(61).origin.y - (60 * scaleY)), size));

		//Tenth Column\\
		xValue = tiles.get(56).origin.x + (61.55f * scaleX);
		tiles.add(CGRect.make(CGPoint.ccp(xValue, win.height - (60 * scaleY/2)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(63).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(64).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(65).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(66).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(67).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(68).origin.y - (60 * scaleY)), size));

		//Eleventh Column\\
		xValue = tiles.get(63).origin.x + (61.55f * scaleX);
		tiles.add(CGRect.make(CGPoint.ccp(xValue, win.height - (60 * scaleY/2)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(70).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(71).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(72).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(73).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(74).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(75).origin.y - (60 * scaleY)), size));

		//Twelveth Column\\
		xValue = tiles.get(70).origin.x + (61.55f * scaleX);
		tiles.add(CGRect.make(CGPoint.ccp(xValue, win.height - (60 * scaleY/2)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(77).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(78).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(79).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(80).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(81).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(82).origin.y - (60 * scaleY)), size));

		//Thirteenth Column\\
		xValue = tiles.get(77).origin.x + (61.55f * scaleX);
		tiles.add(CGRect.make(CGPoint.ccp(xValue, win.height - (60 * scaleY/2)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(84).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(85).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(86).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(87).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(88).origin.y - (60 * scaleY)), size));
		tiles.add(CGRect.make(CGPoint.ccp(xValue, tiles.get(89).origin.y - (60 * scaleY)), size));

		//all tiles start out free
		for(int i  = 0; i < tiles.size(); i++)
			tileOccupied.add(false);

		//occupied tiles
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
		tileOccupied.set(87, true);
		tileOccupied.set(80, true);
		tileOccupied.set(73, true);
		tileOccupied.set(66, true);
		tileOccupied.set(59, true);
		tileOccupied.set(52, true);
		tileOccupied.set(45, true);
		tileOccupied.set(38, true);
		tileOccupied.set(31, true);
		tileOccupied.set(24, true);
		tileOccupied.set(17, true);
		tileOccupied.set(10, true);
		tileOccupied.set(3, true);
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


		//Schedule a timer running every second, and the update on every frame
		schedule("timer", 1f);

		schedule("update");

		//Set the speed of the game running
		CCScheduler.sharedScheduler().setTimeScale(1f);

		//Score
		scoreLabel =  CCLabelAtlas.label("0", "fps_images.png", 16,24, '.');
		scoreLabel.setString("" + score);

		CCSprite cacao = CCSprite.sprite("cacao.png");
		cacao.setPosition((win.width-((85 + cacao.getContentSize().width) * scaleX)),
				(win.height - ((cacao.getContentSize().height)/2) * scaleY));
		scoreLabel.setPosition(
				win.width-(100 * scaleX),
				win.height-(28 * scaleY));

		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);

		addChild(scoreLabel, 99999999);
		addChild(cacao, 99999999);

		//Pause/Menu Button\\
		CCSprite pause = CCSprite.sprite("pause.png");
		// Tapping the pause icon calls pause(Object), which opens the pause overlay and disables
		// the speed and skip buttons.
		CCMenuItemSprite pauseBtn =  CCMenuItemSprite.item(pause, pause, this, "pause");
		pauseBtn.setTag(1);

		CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");

		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);

		// Each tap advances the toggle through play, x2 and x3 and calls doubleSpeed, whose 1x, 2x
		// and 3x cycle follows the same order while the game is running.
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);

		CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		menu.alignItemsHorizontally(10 * scaleX);
		menu.setPosition(
				(pauseBtn.getContentSize().width + 10)* scaleX,
				(pauseBtn.getContentSize().height/2)* scaleY);
		addChild(menu, 99999999);

		//Wave Timer \\
		btn = CCSprite.sprite("btnc.png");
		timerBtn =  CCMenuItemSprite.item(btn, btn, this, "timerSkip");

		timerBtn.setScaleX(scaleX);
		// Both axes use scaleX here, so the skip button keeps its aspect ratio on screens whose
		// width and height scales differ.
		timerBtn.setScaleY(scaleX);

		timerMenu = CCMenu.menu(timerBtn);
		// Places the skip button half its width left of tile 87's centre (column 12, row 3), at
		// the right edge where path C's enemies enter.
		CGPoint menuPos = CGPoint.ccp((tiles.get(87).origin.x) - ((btn.getContentSize().width/2) * scaleX), tiles.get(87).origin.y);
		timerMenu.setPosition(menuPos);
		addChild(timerMenu, 99999999);
		//Time until next wave Label \\
		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		timeNextWave.setString("" + waitTime);

		// Centres the countdown digits on the skip button. update() repeats this every frame, so
		// the label stays centred as its width changes.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x -((timeNextWave.getContentSize().width/2) * scaleX),
				timerMenu.getPosition().y - ((timeNextWave.getContentSize().height/2) * scaleY));
		timeNextWave.setPosition(timePos);

		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		addChild(timeNextWave, 99999999);

		//Health \\
		healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16,24, '.');
		healthLabel.setString("" + life);
		CCSprite health = CCSprite.sprite("heart.png");
		health.setPosition((win.width-((175 + cacao.getContentSize().width) * scaleX)),
				(win.height - ((cacao.getContentSize().height)/2) * scaleY));

		healthLabel.setPosition((win.width-((150 + cacao.getContentSize().width) * scaleX)),
				win.height-(28 * scaleY));

		health.setScaleX(scaleX);
		health.setScaleY(scaleY);
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		addChild(healthLabel, 99999999);
		addChild(health, 99999999);



		//Buttons for adding Towers
		btnTemplo = CCSprite.sprite("btntemplo.png");
		btnTemplo.setPosition(win.width - (btnTemplo.getContentSize().width * scaleX),
				(btnTemplo.getContentSize().height/2) * scaleY);

		// Touch rectangle for the templo button: its lower-left corner is half a scaled width left
		// of the sprite's centre at y = 0, so it covers the button's drawn area.
		CGPoint btnTmpPos = CGPoint.ccp((win.width  - ((btnTemplo.getContentSize().width * 1.5f) * scaleX) - 0)
				, 0);
		CGSize btnTmpSize = CGSize.make((btnTemplo.getContentSize().width  * scaleX),
				(btnTemplo.getContentSize().height * scaleY));
		btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		addChild(btnTemplo);

		btnTower = CCSprite.sprite("btntorre.png");
		btnTower.setPosition(btnTemplo.getPosition().x - ((btnTower.getContentSize().width * 1.5f) * scaleX),
				(btnTower.getContentSize().height/2) * scaleY);

		// Each following button sits 1.5 widths left of the previous one. Its rectangle starts 2
		// widths left of that previous centre, which is again half a width left of its own centre.
		// All five rectangles are sized from the templo image.
		CGPoint btnToPos = CGPoint.ccp((btnTemplo.getPosition().x -((btnTower.getContentSize().width * 2) * scaleX))
				, 0);
		CGSize btnTSize = CGSize.make((btnTemplo.getContentSize().width  * scaleX),
				(btnTemplo.getContentSize().height * scaleY));
		btnT = CGRect.make(btnToPos, btnTSize);
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		addChild(btnTower);


		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x - ((btnPiramide.getContentSize().width * 1.5f) * scaleX),
				(btnPiramide.getContentSize().height/2) * scaleY);

		CGPoint btnPiPos = CGPoint.ccp((btnTower.getPosition().x -((btnPiramide.getContentSize().width * 2) * scaleX))
				, 0);
		CGSize btnPiSize = CGSize.make((btnTemplo.getContentSize().width  * scaleX),
				(btnTemplo.getContentSize().height * scaleY));
		btnP = CGRect.make(btnPiPos, btnPiSize);
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		addChild(btnPiramide);

		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x - ((btnEstela.getContentSize().width * 1.5f) * scaleX),
				(btnEstela.getContentSize().height/2) * scaleY);

		CGPoint btnEPos = CGPoint.ccp((btnPiramide.getPosition().x -((btnEstela.getContentSize().width * 2) * scaleX))
				, 0);
		CGSize btnEstSize = CGSize.make((btnTemplo.getContentSize().width  * scaleX),
				(btnTemplo.getContentSize().height * scaleY));
		btnE = CGRect.make(btnEPos, btnEstSize);
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		addChild(btnEstela);

		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x - ((btnHut.getContentSize().width * 1.5f) * scaleX),
				(btnHut.getContentSize().height/2) * scaleY);

		CGPoint btnHPos = CGPoint.ccp((btnEstela.getPosition().x -((btnHut.getContentSize().width * 2) * scaleX))
				, 0);
		CGSize btnHutSize = CGSize.make((btnTemplo.getContentSize().width  * scaleX),
				(btnTemplo.getContentSize().height * scaleY));
		btnH = CGRect.make(btnHPos, btnHutSize);
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		addChild(btnHut);

		//Options Rectangle
		CGPoint oP = CGPoint.make(0, 0);
		// The strip is as tall as the hut button and spans the whole width from y = 0. Both touch
		// handlers test drops against it.
		CGSize oS = CGSize.make(win.width,(btnHut.getContentSize().height) * scaleY);

		options = CGRect.make(oP, oS);

		//Listen for touches on this layer
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);


		//index 0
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

		//index 1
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

		//index 2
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

		//index 3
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

		//index 4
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

		// All persistent state for the game lives in the private "BALAM" preferences. Missing keys
		// default to music and sound on and every language and difficulty flag off.
		SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);

		english = pref.getBoolean("english", false);
		spanish =  pref.getBoolean("spanish", false);
		music =  pref.getBoolean("music", true);
		sound =  pref.getBoolean("sound", true);
		easy =  pref.getBoolean("easy", false);
		normal =  pref.getBoolean("normal", false);
		hard =  pref.getBoolean("hard", false);
		survival = pref.getBoolean("survival", false);

		waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16,24, '.');

		// waveText is created only when one of the two language flags is set.
		if(english)
			waveText  = CCLabel.makeLabel("wave", "arial", 25);
		else if (spanish)
			waveText  = CCLabel.makeLabel("horda", "arial", 25);

		waveLabel.setVisible(false);
		// Story mode shows "n/11". survival() overwrites this with the plain survival wave number.
		waveLabel.setString(1+"/11");

		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);

		waveText.setVisible(false);
		waveText.setPosition(0 + (waveLabel.getContentSize().width * scaleX), (windowSize.height - (14 * scaleY)));
		waveLabel.setPosition((waveText.getPosition().x) + ((waveLabel.getContentSize().width) / 1.5f) * scaleX, windowSize.height - (28 * scaleY));

		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);

		addChild(waveText, 99999999);
		addChild(waveLabel, 99999999);

		Log.d("USERDATA", "gamelayer easy = " + easy);
		Log.d("USERDATA", "gamelayer normal = " + normal);
		Log.d("USERDATA", "gamelayer hard = " + hard);

		//Enemy health and starting score depend on the mode and difficulty
		if(!survival)
		{
			if(easy)
			{
				vikHP = 39;
				vikLanHP = 42;
				aztAmHP = 33;
				gaHP = 24;
				bossHP = 700;
				plusHP = 1.1f;
				score = 200;

			}
			else if(normal)
			{
				vikHP = 41;
				vikLanHP = 44;
				aztAmHP = 35;
				gaHP = 26;
				bossHP = 850;
				plusHP = 1.12f;
				score = 250;

			}
			else if(hard)
			{
				vikHP = 42;
				vikLanHP = 45;
				aztAmHP = 36;
				gaHP = 27;
				bossHP = 950;
				plusHP = 1.13f;
				score = 300;

			}
		}
		else if(survival)
		{
			// Survival uses tougher base HP and +15% per wave. bossHP stays 0 because survival()
			// never spawns the boss, and score keeps its initial 200.
			vikHP = 47;
			vikLanHP = 50;
			aztAmHP = 41;
			gaHP = 33;
			plusHP = 1.15f;
		}

		// Refreshes the label because the difficulty branch may have changed score after the label
		// was first filled.
		scoreLabel.setString(""+score);

		Context context = CCDirector.sharedDirector().getActivity();
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Preloads the effect played when a tower is placed, so the first placement does not wait
		// for loading.
		SoundEngine.sharedEngine().preloadEffect(context,R.raw.pew_pew_lei);

		if(music)
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
	}

    /**
     * Creates a new scene holding a fresh layer and tags the scene 4. restartLevel also goes
     * through here, which is why it gets a full reset. Recomputing the static scale factors after
     * construction gives the same values the constructor set.
     */
    public static CCScene scene()
    {
        CCScene _scene = CCScene.node();

        GameLayer4 _layer = new GameLayer4(ccColor4B.ccc4(255, 255, 255, 255));

        // add layer as a child to scene
        _scene.addChild(_layer);
        _scene.setTag(4);

        CGSize windowSize = CCDirector.sharedDirector().displaySize();

        scaleX=windowSize.width/screenX;
        scaleY=windowSize.height/screenY;

        // return the scene
        return _scene;
    }

    /**
     * Runs once per second between waves. It counts timer from 0 up to 10, shows waitTime - timer
     * (9, 8, … 0), then starts the wave and unschedules itself. Every tick also empties the
     * freeze, poison and projectile bookkeeping lists and hides the wave label.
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
        timer++;
        loaded=true;
        timeNextWave.setVisible(true);
        timerMenu.setVisible(true);
        //the timer is ticking
        timeNextWave.setString(""+(waitTime-timer));
        //the next wave is oncoming
        if(timer == 10){
            survivalWave+=1;
            if(gameStarted){
                // Compound assignment truncates back to int. Example: easy eagle HP goes 24, 26
                // (26.4), 28 (28.6), 30 (30.8). Nothing is multiplied before the first wave
                // because gameStarted is still false then.
                gaHP*=plusHP;
                aztAmHP*=plusHP;
                vikHP*=plusHP;
                vikLanHP*=plusHP;
            }
            gameStarted=true;
            // From now on one gameLogic tick per second spawns this wave's enemies.
            schedule("gameLogic", 1.0f);
            // time setter
            waitTime=10;
            timeNextWave.setString(""+waitTime);
            timeNextWave.setVisible(false);
            timerMenu.setVisible(false);
            unschedule("timer");
        }

    }
    /**
     * Replaces the pause overlay with the exit-confirm overlay. The director must be resumed first
     * because backMenu builds its overlay only while the director is not paused, and backMenu's
     * own pause call is followed by one more here.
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
     * Confirmed exit. Writing "exit" = false stops update() from reopening the pause menu. The
     * director is resumed before popping the scene, the level music is swapped for the menu music,
     * and the survival flag is cleared so the next launch starts in story mode.
     */
    public void exit(Object sender)
    {
        if(back){
            SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("exit", false);
            editor.commit();

            CCDirector.sharedDirector().resume();

            exiting=true;
            back=false;
        }
        exiting=true;
        SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("exit", false);
        editor.commit();

        CCDirector.sharedDirector().resume();

        try
        {

            Context _context = CCDirector.sharedDirector().getActivity();
            if(music){
                SoundEngine.sharedEngine().realesSound(R.raw.levels);
                SoundEngine.sharedEngine().playSound(_context,R.raw.back, true);
            }
            if(survival){
                editor.putBoolean("survival", false);
                editor.commit();
            }
            // return to the previous scene
            CCDirector.sharedDirector().popSceneWithTransition(0.15f);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writing "exit" = false and resuming before replaceScene keeps the new layer's first update()
     * from reopening the pause menu on an already paused director.
     */
    public void restartLevel(Object sender) {
        paused = false;
        SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("exit", false);
        editor.commit();

        CCDirector.sharedDirector().resume();
        CCScene _scene=scene();
        CCDirector.sharedDirector().replaceScene(_scene);

    }
    /**
     * Clears "exit" so the next level's update() does not open its pause menu, then slides
     * GameLayer5's scene in over 0.2 s.
     */
    public void nextLevel(Object sender) {
        SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("exit", false);
        editor.commit();
        CCScene _scene=GameLayer5.scene();
        CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f, _scene));
    }
    /**
     * Starts the next wave without waiting. It raises HP like timer() does and, unless timer
     * already reached 10, which would mean gameLogic is already scheduled, schedules gameLogic
     * itself before hiding the countdown.
     */
    public void timerSkip(Object sender){
        Log.d("TAG","timerSkip");
        survivalWave+=1;
        if(gameStarted){
            gaHP*=plusHP;
            aztAmHP*=plusHP;
            vikHP*=plusHP;
            vikLanHP*=plusHP;
        }
        gameStarted=true;
        unschedule("timer");
        if(timer!=10)
        {
            schedule("gameLogic", 1.0f);
        }
        // time setter
        waitTime=10;
        timeNextWave.setString(""+waitTime);
        timeNextWave.setVisible(false);
        timerMenu.setVisible(false);
    }
    /**
     * Exit-confirm overlay, opened from exitSure. The check sprite confirms by calling exit. The
     * other button calls doubleSpeed, which sees paused and removes this overlay by tag. The speed
     * and skip buttons are disabled until then.
     */
    public void backMenu()
    {
        paused=CCDirector.sharedDirector().getIsPaused();
        btnSpeed.setIsEnabled(false);
        timerBtn.setIsEnabled(false);
        if(!paused){
            CCColorLayer back = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
            back.setOpacity(100);
            addChild(back, 1000000000,colorTag);
            if(english){
                CCSprite aus = CCSprite.sprite( "aus.png");
                aus.setPosition(windowSize.width / 2, windowSize.height / 2);
                aus.setScaleX(scaleX);
                aus.setScaleY(scaleY);
                addChild(aus, 1000000001,pauseTag);

            }
            else if(spanish){
                CCSprite seguro = CCSprite.sprite( "seguro.png");
                seguro.setPosition(windowSize.width / 2, windowSize.height / 2);
                seguro.setScaleX(scaleX);
                seguro.setScaleY(scaleY);
                addChild(seguro, 1000000001,pauseTag);
            }
            CCSprite exit = CCSprite.sprite( "btnexitpause.png");
            CCSprite btnplay = CCSprite.sprite( "check.png");

            CCMenuItemSprite exitBtn = CCMenuItemSprite.item(exit, exit, this, "doubleSpeed");
            CCMenuItemSprite playBtn = CCMenuItemSprite.item(btnplay, btnplay, this, "exit");

            exitBtn.setScaleX(scaleX);
            exitBtn.setScaleY(scaleY);
            playBtn.setScaleX(scaleX);
            playBtn.setScaleY(scaleY);
            CCMenuItem[] vMenu = {
                    playBtn, exitBtn
            };
            CCMenu menu = CCMenu.menu(vMenu);
            menu.alignItemsHorizontally(35 * scaleX);
            menu.setPosition(windowSize.width / 2, windowSize.height / 2 - (playBtn.getContentSize().height / 2.5f) * scaleY);
            addChild(menu, 1000000002,menuTag);
            paused=true;
            CCDirector.sharedDirector().pause();
        }

    }

    /**
     * Flips the music on or off and stores the new state under "music", so later levels start with
     * the same setting.
     */
    public void toggleSound(Object sender)
    {
        if(!music){
            SoundEngine.sharedEngine().resumeSound();
            music=true;
            SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("music", music);
            editor.commit();
        }
        else {
            SoundEngine.sharedEngine().pauseSound();
            music=false;
            SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("music", music);
            editor.commit();
        }
    }

    public void pause(Object sender) {
        pauseMenu();

        btnSpeed.setIsEnabled(false);
        timerBtn.setIsEnabled(false);
    }
    /**
     * Builds the dim layer, pause title, and play, restart, sound and exit buttons only if the
     * director is not already paused, so repeated calls from update() do not stack overlays. Play
     * calls doubleSpeed, which resumes, and exit calls exitSure.
     */
    public void pauseMenu()
    {
        paused=CCDirector.sharedDirector().getIsPaused();
        if(!paused){
            CCColorLayer back = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
            back.setOpacity(100);
            addChild(back, 1000000000,colorTag);
            if(english){
                CCSprite pause = CCSprite.sprite( "menupause.png");
                pause.setPosition(windowSize.width / 2, windowSize.height / 2);
                pause.setScaleX(scaleX);
                pause.setScaleY(scaleY);
                addChild(pause, 1000000001,pauseTag);

            }
            else if(spanish){
                CCSprite pause = CCSprite.sprite( "pausa.png");
                pause.setPosition(windowSize.width / 2, windowSize.height / 2);
                pause.setScaleX(scaleX);
                pause.setScaleY(scaleY);
                addChild(pause, 1000000001,pauseTag);
            }
            CCSprite exit = CCSprite.sprite( "btnexitpause.png");
            CCSprite btnplay = CCSprite.sprite( "btnplaypause.png");
            CCSprite btnrestart = CCSprite.sprite( "btnrestart.png");
            CCSprite sound = CCSprite.sprite( "btnsound.png");
            CCSprite nosound = CCSprite.sprite( "btnsoundoff.png");

            CCMenuItem[] vMenuSound;

            CCMenuItemSprite exitBtn = CCMenuItemSprite.item(exit, exit, this, "exitSure");
            CCMenuItemSprite playBtn = CCMenuItemSprite.item(btnplay, btnplay, this, "doubleSpeed");
            CCMenuItemSprite queueBtn = CCMenuItemSprite.item(btnrestart, btnrestart, this, "restartLevel");
            CCMenuItemSprite soundBtn = CCMenuItemSprite.item(sound, sound, this, "toggleSound");
            CCMenuItemSprite nosoundBtn = CCMenuItemSprite.item(nosound, nosound, this, "toggleSound");

            // The toggle shows its first item, so the item order makes the visible icon match the
            // current music state.
            if(music){
                vMenuSound= new CCMenuItemSprite[]{soundBtn,nosoundBtn};
            }
            else{
                vMenuSound = new CCMenuItemSprite[]{nosoundBtn,soundBtn};
            }

            exitBtn.setScaleX(scaleX);
            exitBtn.setScaleY(scaleY);
            playBtn.setScaleX(scaleX);
            playBtn.setScaleY(scaleY);
            queueBtn.setScaleX(scaleX);
            queueBtn.setScaleY(scaleY);
            CCMenuItemToggle toggle = CCMenuItemToggle.item(this, "toggleSound", vMenuSound);
            toggle.setScaleX(scaleX);
            toggle.setScaleY(scaleY);
            CCMenuItem[] vMenu = {
                    playBtn,queueBtn,toggle,exitBtn
            };
            CCMenu menu = CCMenu.menu(vMenu);
            menu.alignItemsHorizontally(5 * scaleX);
            menu.setPosition(windowSize.width / 2, windowSize.height / 2);
            addChild(menu, 1000000002,menuTag);
            paused=true;
            CCDirector.sharedDirector().pause();
        }
    }
    /**
     * Two roles. While paused it removes the overlay by tag, resumes, and restores the time scale
     * from the speed flags. Otherwise it advances 1x → 2x → 3x → 1x, the same order as the
     * btnSpeed toggle.
     */
    public void doubleSpeed(Object sender)
    {
        btnSpeed.setIsEnabled(true);
        timerBtn.setIsEnabled(true);
        if(back){
            SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("exit", false);
            editor.commit();
            back=false;
        }
        if(paused){
            removeChildByTag(menuTag, false);
            removeChildByTag(colorTag, false);
            removeChildByTag(pauseTag, false);

            CCDirector.sharedDirector().resume();
            paused=false;

            if(speedDbl){
                CCScheduler.sharedScheduler().setTimeScale(2);
            }
            else if(speedTrp){
                CCScheduler.sharedScheduler().setTimeScale(3);
            }
            else if(!speedDbl && !speedTrp){
                CCScheduler.sharedScheduler().setTimeScale(1);
            }
        }
        else{
            if(speedDbl){
                //triple speed
                speedDbl=false;
                speedTrp=true;
                CCScheduler.sharedScheduler().setTimeScale(3);
            }
            else if(!speedDbl && !speedTrp && !paused){
                //double speed
                speedDbl=true;
                CCScheduler.sharedScheduler().setTimeScale(2);
            }
            else if(speedTrp){
                speedTrp=false;
                CCScheduler.sharedScheduler().setTimeScale(1);
            }
        }

    }

    /**
     * Adds the sheet to this layer and returns a sprite, tagged with the given tag, that loops a
     * ping-pong animation over the first cant frames of wMultiplier x hMultiplier cells. The
     * caller must add the returned sprite to that sheet.
     */
    public CCSprite sheetMaker(float wMultiplier, float hMultiplier ,CCSpriteSheet sheet, int tag,int cant){

        addChild(sheet);
        ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();

        // frames forward, then back again without the end frames
        for (int x = 0; x < cant; x++) {
            float width = wMultiplier;
            float height = hMultiplier;
            CCSpriteFrame ef = CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(x * wMultiplier, 0, width, height), CGPoint.ccp(0, 0));

            animFrames.add(ef);
        }
        // The backward pass skips both end frames so the loop does not repeat them. With cant = 8
        // the order is 0–7 then 6–1, 14 frames of 0.15 s, a 2.1 s cycle.
        for (int x = cant-2; x > 0; x--) {
            float width = wMultiplier;
            float height = hMultiplier;
            CCSpriteFrame ef = CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(x* wMultiplier, 0, width, height), CGPoint.ccp(0, 0));

            animFrames.add(  ef );
        }

        CCAnimation c = CCAnimation.animation("charging", 0.15f, animFrames);

        CCSprite trailEffect;
        trailEffect = CCSprite.sprite(animFrames.get(0));

        CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(c, false));
        trailEffect.runAction(walkAction);
        trailEffect.setTag(tag);

        return trailEffect;
    }

    /**
     * Places a tower on the nearest free tile whose origin lies within 50*scaleX of posToCheck.
     * mDist and tc are fields that hold the best candidate, and they are reset to 999 only after a
     * placement.
     */
    public CCSprite createTower(CGPoint posToCheck){
        // find the nearest free tile within 50*scaleX
        for(int t=0;t<tiles.size();t++) {
            float dist=CGPoint.ccpDistance(tiles.get(t).origin,posToCheck);
            if(dist<mDist){
                if(!tileOccupied.get(t)){
                    if(dist<=50*scaleX) {
                        mDist = dist;
                        tc = t;
                    }
                }
            }
        }
        // If the search found nothing, tc is still 999, which is past the 91 tiles, so ocupado is
        // set and no cacao is charged.
        if(tc<tileOccupied.size())
        {
            if(!tileOccupied.get(tc)) {
                // The charges match the thresholds checked when dragging starts: pyramid 75, hut
                // 60, estela 90, templo 135, tower 100. The estela sprite gets tag 3000 from
                // sheetMaker, and the others get the first tag of their kind here.
                if (piramide) {
                    score -= 75;
                    scoreLabel.setString("" + score);
                    CCDirector.sharedDirector().displaySize();
                    player = CCSprite.sprite("piramide1.png");
                    player.setTag(1000);
                }
                else if (hut) {
                    score -= 60;
                    scoreLabel.setString("" + score);
                    CCDirector.sharedDirector().displaySize();
                    player = CCSprite.sprite("hut1.png");
                    player.setTag(2000);
                }
                if (estela) {
                    score -= 90;
                    scoreLabel.setString("" + score);
                    // Each estela tower gets its own sheet. sheetMaker adds that sheet to the
                    // layer, and ccTouchesEnded later adds the tower sprite into estela1Sheet.
                    estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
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
                // The chosen tile is marked taken and the tower is centred on it. Resetting mDist
                // and tc is what lets the next placement search start fresh.
                tileOccupied.set(tc, true);
                CGPoint location = tiles.get(tc).origin;
                player.setPosition(tiles.get(tc).origin);
                mDist = 999;
                tc = 999;
            }
        }else{
            ocupado=true;
        }

        createDelete = true;
        return player;
    }

    /**
     * Fires from every pyramid (tags 1000–1003) once per 0.65 s tick. Each tower takes the first
     * enemy in _targets order that is within its range radius, so the earliest-spawned enemy in
     * reach is hit. The projectile carries the tower's tag so lowerHealth knows its damage.
     */
    public void shootPiramide(float dt){
        for(int i=0;i<_towers.size();i++)
        {
            CCSprite tower = _towers.get(i);
            //So if we are in range of the target, fire!
            int toTag=tower.getTag();
            if(toTag<=1003 && toTag>=1000) {

                switch (toTag) {
                    case 1000:
                    case 1001: {
                        projectile = CCSprite.sprite("grayball1.png");
                        break;
                    }
                    case 1002:
                    case 1003:{
                        projectile = CCSprite.sprite("grayball2.png");
                        break;
                    }

                }
                CCSprite range = _towerRanges.get(i);

                projectile.setTag(toTag);

                // The radius is half the range image width times scaleX. Example: a 200-unit-wide
                // range image at scaleX 1.6 reaches 160 pixels from the range sprite's centre.
                distance = range.getContentSize().width / 2 * scaleX;
                for (int j = 0; j < _targets.size(); j++) {
                    CCSprite target = _targets.get(j);
                    //See if the enemy is within range of the tower
                    float currentDistance = CGPoint.ccpDistance(range.getPosition(), target.getPosition());
                    if (currentDistance <= distance) {
                        CGPoint pointA = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);

                        // Set the projectile to come from the pyramid
                        projectile.setPosition(pointA);

                        projectile.setVisible(false);
                        float velocity = 480;

                        /* Move projectile to the target's position */
                        CGPoint _targetInitialPos = target.getPosition();

                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);
                        // Appending the projectile and its target together keeps the two lists
                        // index-aligned for shootMoveFinished.
                        _projectiles.add(projectile);
                        shootTarget.add(target);
                        addChild(projectile);
                        projectile.setVisible(true);

                        // 480 / 3000 = 0.16 s of flight whatever the distance, aimed at where the
                        // enemy stood when firing.
                        CCMoveTo move = CCMoveTo.action(velocity / 3000, _targetInitialPos);
                        CCCallFuncN projectileMoveDone = CCCallFuncN.action(this, "shootMoveFinished");
                        projectile.runAction(CCSequence.actions(move, projectileMoveDone));

                        // only one shot per tower
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same firing scheme as shootPiramide for huts (tags 2000–2003), scheduled every 0.39 s.
     * Levels 0–1 and 2–3 share a projectile image.
     */
    public void shootHut(float dt){
        for(int i=0;i<_towers.size();i++)
        {
            CCSprite tower = _towers.get(i);
            //So if we are in range of the target, fire!
            int toTag=tower.getTag();
            if(toTag>=2000 && toTag<=2003) {

                switch (toTag) {
                    case 2000:
                    case 2001: {
                        projectile = CCSprite.sprite("yellowball1.png");
                        break;
                    }
                    case 2002:
                    case 2003:{
                        projectile = CCSprite.sprite("yellowball2.png");
                        break;
                    }

                }
                CCSprite range = _towerRanges.get(i);

                projectile.setTag(toTag);

                distance = range.getContentSize().width / 2 * scaleX;
                for (int j = 0; j < _targets.size(); j++) {
                    CCSprite target = _targets.get(j);
                    //See if the enemy is within range of the tower
                    float currentDistance = CGPoint.ccpDistance(range.getPosition(), target.getPosition());
                    if (currentDistance <= distance) {
                        CGPoint pointA = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);

                        // Set the projectile to come from the hut
                        projectile.setPosition(pointA);

                        projectile.setVisible(false);
                        float velocity = 480;

                        /* Move projectile to the target's position */
                        CGPoint _targetInitialPos = target.getPosition();

                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);
                        _projectiles.add(projectile);
                        shootTarget.add(target);
                        addChild(projectile);
                        projectile.setVisible(true);

                        CCMoveTo move = CCMoveTo.action(velocity / 3000, _targetInitialPos);
                        CCCallFuncN projectileMoveDone = CCCallFuncN.action(this, "shootMoveFinished");
                        projectile.runAction(CCSequence.actions(move, projectileMoveDone));

                        // only one shot per tower
                        break;
                    }
                }
            }
        }
    }

	//Funcion que se llama cuando la torre dispara
	public void shootEstela(float dt){
		for(int p=0;p<_towers.size();p++){
			CCSprite tower = _towers.get(p); //torre actual
			int towerTag = tower.getTag(); //tag de la torre
			CCSprite towerRange = _towerRanges.get(p);
			//Elige que proyectil sera como frame
			if(towerTag == 3000 || towerTag == 3001){
				projectile = CCSprite.sprite("blueball1.png");
			}
			else if(towerTag == 3002 || towerTag == 3003){
				projectile = CCSprite.sprite("blueball2.png");
			}
			// Estela towers (tags 3000–3003) freeze instead of damaging, so enemies already frozen
			// (boolDelayed) are skipped and the shot goes to the first unfrozen enemy in range.
			if(towerTag >=3000 && towerTag<=3003){
				projectile.setTag(towerTag);
				distance= towerRange.getContentSize().width/2*scaleX; // el radio es igual al tamaño del contenido sobre dos y multiplicado por el scale
				for(int t=0;t<_targets.size();t++){
					CCSprite target = _targets.get(t); //enemigo actual
					boolean freezed = boolDelayed.get(t);
					float currDist = ccpDistance(towerRange.getPosition(), target.getPosition()); //Distancia actual
					if(currDist<=distance && !freezed){
						// 1. crear el projectile!
						CGPoint pos = ccp (tower.getPosition().x,tower.getPosition().y); //Posicion del centro de la torre
						projectile.setPosition(pos);// Posicion del proyectil
						projectile.setVisible(false);// oculto

						// 2. determinar lenght del vuelo - MOVE ACTIONS
						float velocity = 32*15;

						//3. Lanzamiento del proyectil
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						this.addChild(projectile); // agregale un child a la layer
						
						projectile.setVisible(true);

						// Same 0.16 s flight as the other towers. On arrival, lowerHealth turns
						// the 3000-range tag into a freeze.
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action( velocity/3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						break;
					}
				}
			}
		}
	}

	//funcion de disparo de torre horda
	public void shootTorre(float dt){
		for(int p=0;p<_towers.size();p++){
			CCSprite tower = _towers.get(p); //torre actual
			int towerTag = tower.getTag(); //tag de la torre
			CCSprite towerRange = _towerRanges.get(p);
			//elige que proyectil sera segun el tag de la torre
			if(towerTag>=4000 && towerTag<=4003){
				if(towerTag == 4000 || towerTag == 4001 ){
					projectile = CCSprite.sprite("redball1.png");
				}
				else if(towerTag == 4002 || towerTag == 4003){
					projectile = CCSprite.sprite("redball2.png");
				}
				projectile.setTag(towerTag);
				distance= towerRange.getContentSize().width/2*scaleX; // el radio es igual al tamaño del contenido sobre dos y multiplicado por el scale
				for(int t=0;t<_targets.size();t++){
					CCSprite target = _targets.get(t); //enemigo actual
					float currDist = ccpDistance(towerRange.getPosition(), target.getPosition()); //Distancia actual
					if(currDist<=distance ){
						// 1. crear el projectile!
						CGPoint pos = ccp (tower.getPosition().x,tower.getPosition().y); //Posicion del centro de la torre
						projectile.setPosition(pos);// Posicion del proyectil
						projectile.setVisible(false);// oculto

						// 2. determinar lenght del vuelo - MOVE ACTIONS
						float velocity = 32*15;

						//3. Añade el proyectil a la annothelayer & si el target se encuentra en el rango de la torre
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						this.addChild(projectile); // agregale un child a la layer
						
						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action( velocity/3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						break;
					}
				}
			}
		}
	}
	
	//funcion de disparo de torre templo
		public void shootTemplo(float dt){
			for(int p=0;p<_towers.size();p++){
				CCSprite tower = _towers.get(p); //torre actual
				int towerTag = tower.getTag(); //tag de la torre
				CCSprite towerRange = _towerRanges.get(p);
				//elige que proyectil sera segun el tag de la torre
				if(towerTag>=5000 && towerTag<=5003){
					if(towerTag == 5000 || towerTag == 5001 ){
						projectile = CCSprite.sprite("temploball1.png");
					}
					else if(towerTag == 5002 || towerTag == 5003){
						projectile = CCSprite.sprite("temploball2.png");
					}
					projectile.setTag(towerTag);
					distance= towerRange.getContentSize().width/2*scaleX; // el radio es igual al tamaño del contenido sobre dos y multiplicado por el scale
					for(int t=0;t<_targets.size();t++){
						CCSprite target = _targets.get(t); //enemigo actual
						float currDist = ccpDistance(towerRange.getPosition(), target.getPosition()); //Distancia actual
						if(currDist<=distance ){
							// 1. crear el projectile!
							CGPoint pos = ccp (tower.getPosition().x,tower.getPosition().y); //Posicion del centro de la torre
							projectile.setPosition(pos);// Posicion del proyectil
							projectile.setVisible(false);// oculto

							// 2. determinar lenght del vuelo - MOVE ACTIONS
							float velocity = 32*15;

							//3. Añade el proyectil a la annothelayer & si el target se encuentra en el rango de la torre
							CGPoint realDest = target.getPosition();
							projectile.setScaleX(scaleX);
							projectile.setScaleY(scaleY);
							_projectiles.add(projectile);
							shootTarget.add(target);
							this.addChild(projectile); // agregale un child a la layer
							
							projectile.setVisible(true);
							projectile.runAction(CCSequence.actions(
									CCMoveTo.action( velocity/3000, realDest),
									CCCallFuncN.action(this, "shootMoveFinished")));
							break;
						}
					}
				}
			}
		}

	public void gameLogic(float dt){
		// Spawning runs under the layer's monitor, so it cannot interleave with other code that
		// locks this layer.
		synchronized(this){
			addTarget();
		}
	}

	/* add target function*/

	protected void addTarget() {
		// Story mode runs both wave spawners each second, one per path; survival spawns one random
		// enemy per second.
		if(!survival){
			waves();
			waves2();
		}	
		else if(survival){
			survival();
		}
	}
	public void survival(){
		// random is 0–29: 0–12 eagle warrior (13 in 30), 13–20 yellow Aztec (8 in 30), 21–26
		// viking boat (6 in 30), 27–29 viking (3 in 30). Eagle, Aztec and viking pick path A (tile
		// 65) or B (tile 67) at even odds.
		int random = (int)(Math.floor(Math.random()*30)+0);	
		if(random<=12){ // *Guerrero-Aguilas
			int path = (int)(Math.floor(Math.random()*2)+0);
			if(path==0){
				guerreroAguila(1f,65);
			}
			else{
				guerreroAguila(1f,67);
			}
		}
		else if(random<=20 && random >12){  // *Aztecas Amarillos	
			int path2 = (int)(Math.floor(Math.random()*2)+0);
			if(path2==0){
				aztecaAmarillo(1f,65);
			}
			else {
				aztecaAmarillo(1f,67);
			}
		}
		else if (random>20 && random <=26){ // *Vikingo Lancha
			vikingoLancha(1f);
		}
		else{  //*Viking Axe	
			int path3 = (int)(Math.floor(Math.random()*2)+0);
			if(path3==0){
				vikingo(1f, 65);
			}
			else{
				vikingo(1f, 67);
			}
		}
		// The plain survival wave number replaces the "n/11" text.
		waveLabel.setVisible(true);
		waveText.setVisible(true);
		waveLabel.setString(""+survivalWave);
	}

	//Seleccion de Enemigos por wave
	public void waves(){
		//wave 1 guerrero aguila
		if((waveEnemy<20 && wave1)){ // guerrero aguila path 1
			// Wave 1: one eagle warrior per second on path A until 20 have spawned. waves2 adds
			// nothing while waveEnemy < 20.
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			guerreroAguila(1f,65);
		}
		//wave 2 guerrero aguila
		else if(waveEnemy >=20  && waveEnemy< 40 && wave2){// guerrero aguila path 1
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			// From wave 2 on, waves() uses path A and waves2() path B in the same tick, so with
			// waveEnemy = 20 this spawn makes it 21 and waves2's "> 20" test then passes. Two
			// enemies a second until the band's 20 are out.
			waveLabel.setString("2/11");
			guerreroAguila(1.1f,65);
		}
		
		else if(waveEnemy >= 40 && waveEnemy < 60 && wave3){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("3/11");
			// wave3() to wave9() choose the enemy mix from counter; this line passes path A's
			// tile.
			wave3(65);
		}
		else if(waveEnemy >= 60 && waveEnemy < 80 && wave4){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("4/11");
			wave4(65);
		}
		else if(waveEnemy>=80 && waveEnemy<100 && wave5){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("5/11");
			wave5(65);
		}
		else if(waveEnemy>=100 && waveEnemy<120 && wave6){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/11");
			wave6(65);
		}
		else if(waveEnemy>=120 && waveEnemy<140 && wave7){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("7/11");
			wave7(65);
		}
		else if(waveEnemy>=140 && waveEnemy<160 && wave8){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("8/11");
			wave8(65);
		}
		else if(waveEnemy>=160 && waveEnemy<180 && wave9){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("9/11");
			wave9(67);
		}
		else if(waveEnemy>=180 && waveEnemy<200 && wave10){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("10/11");
			// Wave 10 is viking boats only, 20 of them at one per second, all on path C since
			// vikingoLancha ignores tiles.
			vikingoLancha(1.6f);
		}
		else if(waveEnemy>=200 && waveEnemy< 201 && wave11){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("11/11");
			// Wave 11 is one boss at twice the health-bar width on path C; the next tick sees
			// waveEnemy = 201 and spawns nothing more.
			barcote(2.0f,66);
		}
	}

	public void waves2(){

		// Second spawner, on path B (tile 67), for waves 2–7 only. The strict lower bounds mean it
		// starts the tick after waves() has taken the band's first slot.
		if(waveEnemy>=20){
			if(waveEnemy>20 && waveEnemy< 40 && wave2){
				waveLabel.setVisible(true);
				waveText.setVisible(true);
				waveLabel.setString("2/11");
				guerreroAguila(1.1f,67);
			}
			else if(waveEnemy>40 && waveEnemy<60 && wave3){
				waveLabel.setVisible(true);
				waveText.setVisible(true);
				waveLabel.setString("3/11");
				wave3(67);
			}
			else if(waveEnemy> 60 && waveEnemy <80 && wave4){
				waveLabel.setVisible(true);
				waveText.setVisible(true);
				waveLabel.setString("4/11");
				wave4(67);
			}
			else if(waveEnemy> 80 && waveEnemy <100 && wave5){
				waveLabel.setVisible(true);
				waveText.setVisible(true);
				waveLabel.setString("5/11");
				wave5(67);
			}
			else if(waveEnemy> 100 && waveEnemy <120 && wave6){
				waveLabel.setVisible(true);
				waveText.setVisible(true);
				waveLabel.setString("6/11");
				wave6(67);
			}
			else if(waveEnemy> 120 && waveEnemy <140 && wave7){
				waveLabel.setVisible(true);
				waveText.setVisible(true);
				waveLabel.setString("7/11");
				wave7(67);
			}
		}
	}

	//Guarda los sprites de healthbars, freeze y poison en los arraylist.
	public void registerEnemy(CCSprite target, float scale){
		//creo item de borde

		CCSprite borderHp;
		// Creates an enemy's health bar, border, and hidden poison and freeze icons at the enemy's
		// position, and appends them to their lists at the same index as the enemy. update()
		// repositions them every frame. scale widens the bar and border only.
		borderHp = CCSprite.sprite("borderhp.png");

		//cargo barras
		CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
		// The bar starts at 100%; lowerHealth lowers it in proportion to the HP lost.
		healthBar.setType(2);
		healthBar.setPercentage(100f);
		CGPoint hPos = target.getPosition();
		healthBar.setPosition(hPos);
		healthBar.setScaleX(scaleX * scale);
		healthBar.setScaleY(scaleY);
		borderHp.setPosition(hPos);
		borderHp.setScaleX(scaleX * scale);
		borderHp.setScaleY(scaleY);
		this.addChild(borderHp, orderOut);
		this.addChild(healthBar, orderOut);
		healthBars.add(healthBar);
		borderBars.add(borderHp);

		//AGREGO SPRITE POISON A LAYER
		CCSprite poison = CCSprite.sprite("pois.png");
		poison.setScaleX(scaleX);
		poison.setScaleY(scaleY);
		poison.setVisible(false);
		poison.setPosition(borderHp.getPosition().x,borderHp.getPosition().y + borderHp.getContentSize().height*scaleY);
		this.addChild(poison, orderOut);
		poisonStatus.add(poison);

		//AGREGO SPRITE FREEZE A LAYER
		CCSprite freeze = CCSprite.sprite("cong.png");
		freeze.setScaleX(scaleX);
		freeze.setScaleY(scaleY);
		freeze.setVisible(false);
		freeze.setPosition(borderHp.getPosition().x,borderHp.getPosition().y + borderHp.getContentSize().height*scaleY);
		this.addChild(freeze, orderOut);
		freezeStatus.add(freeze);

		//Bajo el orden de salida y cuento el enemigo.
		orderOut--;
		waveEnemy++;
	}

	//Guerrero aguila en tiempo de juego
	public  void guerreroAguila(float scale, int tile){
		//vars
		int x=0;

		// Each eagle warrior gets its own sprite sheet, added to the layer and to _targetsSheets,
		// so killing the enemy can remove the whole sheet.
		gA = CCSpriteSheet.spriteSheet("aztecared.png");

		//agrego a annotative layer.
		this.addChild(gA, orderOut);

		//agrego ambos boolean al array general.
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;

		//if para rellenar el arrayframes.
		if(f1filled==false){
			for(x=0;x<5;x++){
				// 5 cells of 28.5 x 38 forward, then the same 5 backward, give a 10-frame
				// ping-pong; at 0.0455 s a frame one cycle takes 0.455 s.
				frames1.add(CCSpriteFrame.frame(gA.getTexture(), CGRect.make(x*57/2f,0,57/2f,76/2f),ccp(0,0)));
			}
			for(x=4;x>=0;x--){
				frames1.add(CCSpriteFrame.frame(gA.getTexture(), CGRect.make(x*57/2f,0,57/2f,76/2f),ccp(0,0)));
			}
			f1filled = true;
		}
		//final del if

		//1. CREAR UN CCANIMATION!!!
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames1);
		CCSprite target = CCSprite.sprite(frames1.get(0));
		//2. Crear un CCAnimate con el CCanimation y HACERLO REPETIR
		walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction1);
		target.runAction(walkAction1);	

		//Lunch del Enemigo.
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		// Starts just off the right edge, half a scaled sprite width beyond the screen, at the
		// height of the path's first tile row.
		CGPoint pos = ccp(width + (target.getContentSize().width/2)*scaleX ,tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		gA.addChild(target);
		target.setTag(104);// tag 104 is the guerrero Aguila
		//Inicializar el strategy pattern acorde al PATH!
		_targetsSheets.add(gA);
		_targets.add(target);
		// Takes the current gaHP, which timer() and timerSkip raise at each wave start.
		targetHP.add(gaHP); //agrega el HP del target
		//scale from the param is the x scale

		//add each target under this function!
		if(tile==65){
			//gives the path 1
			initializeStepA(target);	
		}
		else if(tile==67){
			//gives the path 2
			initializeStepB(target);
		}else if (tile == 66){
			initializeStepC(target);
		}

		// agregar al arreglo de literales desde menos en adelante
		// e.g.orderhp=999 ,998,997....
		registerEnemy(target, scale);
	} //fin de la funcion guerreroAguila

	//Azteca Amarillo
	public void aztecaAmarillo(float scale,int tile){
		//vars
		int x=0;

		// Same construction as guerreroAguila with the yellow sheet, 28.5 x 36 frames, tag 105 and
		// aztAmHP.
		aztAm = CCSpriteSheet.spriteSheet("yellow.png");

		//agrego a annotative layer.
		this.addChild(aztAm, orderOut);

		//agrego ambos boolean al array general.
		boolDelayed.add(false);
		boolPoisoned.add(false);

		actualDuration = 1.3f;

		//if para rellenar el arrayframes.
		if(f2filled==false){
			for(x=0;x<5;x++){
				frames2.add(CCSpriteFrame.frame(aztAm.getTexture(), CGRect.make(x*57/2f,0,57/2f,72/2f),ccp(0,0)));
			}
			for(x=4;x>=0;x--){
				frames2.add(CCSpriteFrame.frame(aztAm.getTexture(), CGRect.make(x*57/2f,0,57/2f,72/2f),ccp(0,0)));
			}
			f2filled = true;
		}
		//final del if

		//1. CREAR UN CCANIMATION!!!

		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);
		CCSprite target = CCSprite.sprite(frames2.get(0));
		//2. Crear un CCAnimate con el CCanimation y HACERLO REPETIR
		walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction2);
		
		target.runAction(walkAction2);	

		//Lunch del Enemigo.
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		CGPoint pos = ccp(width + (target.getContentSize().width/2)*scaleX ,tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		aztAm.addChild(target);
		target.setTag(105);// tag 105 is the azteca amarillo
		//Inicializar el strategy pattern acorde al PATH!
		_targetsSheets.add(aztAm);
		_targets.add(target);
		targetHP.add(aztAmHP);
		//scale from the param is the x scale

		//add each target under this function!
		if(tile==65){
			initializeStepA(target);	
		}
		else if(tile==67){
			initializeStepB(target);
		}else if (tile == 66){
			initializeStepC(target);
		}
		// agregar al arreglo de literales desde menos en adelante
		// e.g.orderhp=999 ,998,997....
		registerEnemy(target, scale);
	} //fin de la funcion aztecaAmarillo

	//Vikingo Lancha
	public void vikingoLancha(float scale){
		//vars
		int x=0;

		// Viking boat: 69 x 59 frames, 4 forward and 4 back (0.364 s a cycle), always spawned at
		// tile 66's row and sent along path C.
		bar = CCSpriteSheet.spriteSheet("vikingolancha.png");

		//agrego a annotative layer.
		this.addChild(bar, orderOut);

		//agrego ambos boolean al array general.
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;

		//if para rellenar el arrayframes.
		if(f5filled==false){
			for(x=0;x<4;x++){
				frames5.add(CCSpriteFrame.frame(bar.getTexture(), CGRect.make(x*69,0,69,59),ccp(0,0)));
			}
			for(x=3;x>=0;x--){
				frames5.add(CCSpriteFrame.frame(bar.getTexture(), CGRect.make(x*69,0,69,59),ccp(0,0)));
			}
			f5filled = true;
		}
		//final del if

		//1. CREAR UN CCANIMATION!!!
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames5);
		CCSprite target = CCSprite.sprite(frames5.get(0));
		//2. Crear un CCAnimate con el CCanimation y HACERLO REPETIR
		walkAction5 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction5);
		target.runAction(walkAction5);

		//Lunch del Enemigo.
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		CGPoint pos = ccp(width + (target.getContentSize().width/2)*scaleX ,tiles.get(66).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		bar.addChild(target);
		target.setTag(110);// tag 110 is the vikingo lancha
		//Inicializar el strategy pattern acorde al PATH!
		_targetsSheets.add(bar);
		_targets.add(target);
		targetHP.add(vikLanHP);
		//scale from the param is the x scale

		//siempre va por el path 3
		initializeStepC(target);


		// agregar al arreglo de literales desde menos en adelante
		// e.g.orderhp=999 ,998,997....
		registerEnemy(target, scale);

	} //fin de la funcion CastVikingoLancha

	/**
	 * Wave 3 mix: calls 1–10 spawn eagle warriors and later calls yellow Aztecs. Both spawners
	 * call it each tick, so it alternates paths A and B.
	 */
	public void wave3 (int tile){
		if(counter<11){
			guerreroAguila(1.2f,tile);
		}
		else{
			aztecaAmarillo(1f,tile);
		}
		counter ++;
	}
	/**
	 * Wave 4 mix: calls 1–8 vikings, 9–14 eagles, then viking boats, but only for the path-A call.
	 * The path-B call in that range spawns nothing, so waveEnemy grows more slowly then.
	 */
	public void wave4 (int tile){
		if(counter<9){
			vikingo(1f,tile);
		}
		else if(counter < 15){
			guerreroAguila(1.2f,tile);
		}
		else {
			if(tile==65){
				vikingoLancha(1f);
			}
		}
		counter ++;
	}

	/**
	 * Wave 5: calls 1–14 vikings on either path, then viking boats from the path-A call only.
	 */
	public void wave5 (int tile){
		if(counter<15){
			vikingo(1.1f,tile);
		}
		else {
			if(tile==65){
				vikingoLancha(1.1f);
			}
		}
		counter ++;
	}
	/**
	 * Wave 6: for calls 1–14 path A gets vikings and path B eagles; later, path-A calls spawn
	 * boats.
	 */
	public void wave6 (int tile){
		if(counter<15 && tile == 65){
			vikingo(1.3f,tile);
		}
		else if (counter<15 && tile == 67){
			guerreroAguila(1.2f,tile);
		}
		else {
			if(tile==65){
				vikingoLancha(1.2f);
			}
		}
		counter ++;
	}
	/**
	 * Wave 7: like wave 6, but path B gets yellow Aztecs.
	 */
	public void wave7 (int tile){
		if(counter<15 && tile == 65){
			vikingo(1.4f,tile);
		}
		else if (counter< 15 && tile == 67){
			aztecaAmarillo(1.2f,tile);
		}
		else {
			if(tile==65){
				vikingoLancha(1.3f);
			}
		}
		counter ++;
	}

	/**
	 * Wave 8 runs on path A only. Calls 1–10 are vikings, then boats.
	 */
	public void wave8 (int tile){
		if(counter<11){
			vikingo(1.6f,tile);
		}
		else{
			 vikingoLancha(1.4f);
		}
		counter++;
	}

	/**
	 * Wave 9, called with path B's tile: calls 1–8 yellow Aztecs, then boats, which ignore the
	 * tile and use path C.
	 */
	public void wave9 (int tile){
		if(counter<9){
			aztecaAmarillo(1.6f,tile);
		}
		else 
			vikingoLancha(1.4f);
		counter++;
	}

	/**
	 * The boss: 86 x 63 frames, 10 per cycle at 0.1 s, bossHP, tag 111. actualDuration = 2 makes
	 * its legs slower: path C's first leg takes 13 x 2 = 26 s.
	 */
	public void barcote(float scale, int tile) {
		barcot = CCSpriteSheet.spriteSheet("boss4.png");
		addChild(barcot, orderOut);
		actualDuration = 2;
		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (!f3filled) {
			int x;
			for (x = 0; x < 5; x++) {
				frames3.add(CCSpriteFrame.frame(barcot.getTexture(),
						CGRect.make(86 * x, 0, 86, 63), CGPoint.ccp(0, 0)));
			}
			for (x = 4; x >= 0; x--) {
				frames3.add(CCSpriteFrame.frame(barcot.getTexture(),
						CGRect.make(86 * x, 0, 86, 63), CGPoint.ccp(0, 0)));
			}
			f3filled = true;
		}

		CCAnimation walkAnim3 = CCAnimation.animation("running", 0.1f, frames3);
		CCSprite target = CCSprite.sprite(frames3.get(0));

		walkAction3 = CCRepeatForever.action(CCAnimate.action(walkAnim3, false));
		wActions.add(walkAction3);
		target.runAction(walkAction3);
		CGSize windowSize = CCDirector.sharedDirector().displaySize();
		float winSizeX = windowSize.width;
		CGPoint targetPos = CGPoint.ccp(winSizeX
				+ target.getContentSize().width / 2 * scaleX,
				tiles.get(tile).origin.y);

		target.setPosition(targetPos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		barcot.addChild(target);
		target.setTag(111);

		_targetsSheets.add(barcot);
		_targets.add(target);
		targetHP.add(bossHP);
		if (tile == 65)
			initializeStepA(target);
		else if (tile == 67)
			initializeStepB(target);
		else if (tile == 66)
			initializeStepC(target);

		registerEnemy(target, scale);
	}

	/**
	 * Viking: 28.5 x 44 frames and vikHP, tag 109. It keeps whatever actualDuration the previous
	 * spawn set.
	 */
	public void vikingo(float scale, int tile) {
		vik = CCSpriteSheet.spriteSheet("vikingo.png");
		addChild(vik, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (!f4filled) {
			int x;
			for (x = 0; x < 5; x++) {
				frames4.add(CCSpriteFrame.frame(vik.getTexture(),
						CGRect.make(28.5f * x, 0, 28.5f, 44), CGPoint.ccp(0, 0)));
			}
			for (x = 4; x >= 0; x--) {
				frames4.add(CCSpriteFrame.frame(vik.getTexture(),
						CGRect.make(28.5f * x, 0, 28.5f, 44), CGPoint.ccp(0, 0)));
			}
			f4filled = true;
		}

		CCAnimation walkAnim4 = CCAnimation.animation("running", 0.0455f,
				frames4);
		CCSprite target = CCSprite.sprite(frames4.get(0));

		walkAction4 = CCRepeatForever.action(CCAnimate.action(walkAnim4, false));
		wActions.add(walkAction4);
		target.runAction(walkAction4);
		CGSize windowSize = CCDirector.sharedDirector().displaySize();
		float winSizeX = windowSize.width;
		CGPoint targetPos = CGPoint.ccp(winSizeX
				+ target.getContentSize().width / 2 * scaleX,
				tiles.get(tile).origin.y);

		target.setPosition(targetPos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		vik.addChild(target);
		target.setTag(109);

		_targetsSheets.add(vik);
		_targets.add(target);
		targetHP.add(vikHP);
		if (tile == 65)
			initializeStepA(target);
		else if (tile == 67)
			initializeStepB(target);
		else if (tile == 66)
			initializeStepC(target);

		registerEnemy(target, scale);
	}

	/**
	 * Alternative mix: calls 1–10 vikings, 11–20 eagles, nothing after 20.
	 */
	public void wave10(int tile) {

		if (counter <= 10) {
			vikingo(1.3f, tile);
		} else if (counter <= 20) {
			guerreroAguila(1.5f, tile);
		}
		counter++;
	}

	/**
	 * First leg of path A: to tile 65 in 4 x actualDuration (5.2 s at 1.3). The leg is wrapped in
	 * a CCSpeed at 1x and appended to speeds at the enemy's index, since every spawner adds to
	 * _targets just before this call.
	 */
	public void initializeStepA(CCSprite target) {
		actionMove = CCMoveTo.action(4 * actualDuration, tiles.get(65).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		speed = CCSpeed.action(actions, 1);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		target.runAction(speed);
	}

	public void initializeStepB(CCSprite target) {
		// Path B starts the same way, towards tile 67 on row 4.
		actionMove = CCMoveTo.action(4 * actualDuration, tiles.get(67).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		speed = CCSpeed.action(actions, 1);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		target.runAction(speed);
	}

	public void initializeStepC(CCSprite target) {
		// Path C crosses the whole of row 3 to tile 3 in one leg of 13 x actualDuration (16.9 s at
		// 1.3), then firstStepC sends it off the left edge.
		actionMove = CCMoveTo.action(13 * actualDuration, tiles.get(3).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStepC");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		speed = CCSpeed.action(actions, 1);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		target.runAction(speed);
	}

	public void firstStepC(Object sender) {
		CCSprite target = (CCSprite) sender;

		// Last leg of path C: off the left edge to half a sprite width beyond x = 0, then
		// spriteMoveFinished counts the leak.
		actionMove = CCMoveTo.action(1 * actualDuration,
				CGPoint.ccp((-target.getContentSize().width / 2) * scaleX,
						tiles.get(3).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		// Reads the old wrapper's speed, so a freeze active during the previous leg carries into
		// this one, then stores the new wrapper at the same index.
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void firstStepA(Object sender) {
		CCSprite target = (CCSprite) sender;
		// Path A, leg 2: up one row to tile 64 in one unit.
		actionMove = CCMoveTo.action(1 * actualDuration, tiles.get(64).origin);
		actionMoveDone = CCCallFuncN.action(this, "secondStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void firstStepB(Object sender) {
		CCSprite target = (CCSprite) sender;
		// Path B, leg 2: down one row to tile 68.
		actionMove = CCMoveTo.action(1 * actualDuration, tiles.get(68).origin);
		actionMoveDone = CCCallFuncN.action(this, "secondStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void secondStepA(Object sender) {
		CCSprite target = (CCSprite) sender;
		// Path A, leg 3: along row 1 to tile 22 in 6 units (7.8 s at 1.3).
		actionMove = CCMoveTo.action(6 * actualDuration, tiles.get(22).origin);
		actionMoveDone = CCCallFuncN.action(this, "thirdStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void secondStepB(Object sender) {
		CCSprite target = (CCSprite) sender;
		// Path B, leg 3: along row 5 to tile 26.
		actionMove = CCMoveTo.action(6 * actualDuration, tiles.get(26).origin);
		actionMoveDone = CCCallFuncN.action(this, "thirdStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void thirdStepA(Object sender) {
		CCSprite target = (CCSprite) sender;
		// Path A, leg 4: down to tile 23 on row 2.
		actionMove = CCMoveTo.action(1 * actualDuration, tiles.get(23).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void thirdStepB(Object sender) {
		CCSprite target = (CCSprite) sender;
		// Path B, leg 4: up to tile 25 on row 4.
		actionMove = CCMoveTo.action(1 * actualDuration, tiles.get(25).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void forthStepA(Object sender) {
		CCSprite target = (CCSprite) sender;

		// Path A's last leg: off the left edge along row 2, ending in spriteMoveFinished.
		actionMove = CCMoveTo.action(4 * actualDuration,
				CGPoint.ccp((-target.getContentSize().width / 2) * scaleX,
						tiles.get(23).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void forthStepB(Object sender) {
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(4 * actualDuration,
				CGPoint.ccp((-target.getContentSize().width / 2) * scaleX,
						tiles.get(25).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	/**
	 * Called when an enemy walks off the left edge. It removes every node and list entry for it,
	 * charges lives by tag, checks for game over, and counts it as defeated, so a leak can still
	 * end a wave.
	 */
	public void spriteMoveFinished(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		// The index has to be read before any list is changed; each list is then trimmed at that
		// same index to keep them aligned.
		int index = _targets.indexOf(sprite);
		CCSpriteSheet sheet = _targetsSheets.get(index);
		sheet.removeFromParentAndCleanup(true);
		removeChild(sprite, false);
		removeChild(healthBars.get(index), false);
		removeChild(borderBars.get(index), false);
		removeChild(poisonStatus.get(index), true);
		removeChild(freezeStatus.get(index), false);
		if (currentDelayed.contains(sprite)) {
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

		vibe.vibrate(50);
		int tag = sprite.getTag();
		// Lives lost by tag, traced through the nested tests: 107 costs 2; 114, 124 and 133 cost
		// 3; 126 costs 5; 103, 106, 108, 111, 115, 118, 121, 123, 127, 128, 132 and 135 cost 20;
		// any other tag costs 1. The eagle (104), Aztec (105), viking (109) and boat (110)
		// therefore cost 1, while the boss (111) costs all 20 starting lives.
		if (tag == 103 || tag == 106 || tag == 107 || tag == 108 || tag == 111
				|| tag == 114 || tag == 115 || tag == 118 || tag == 121
				|| tag == 123 || tag == 124 || tag == 126 || tag == 127
				|| tag == 128 || tag == 132 || tag == 133 || tag == 135) {
			if (tag != 103 && tag != 106 && tag != 108 && tag != 111
					&& tag != 115 && tag != 118 && tag != 121 && tag != 123
					&& tag != 127 && tag != 128 && tag != 132 && tag != 135) {
				if (tag == 107) {
					tagLife -= 2;
					life -= 2;
				} else if (tag != 114 && tag != 124 && tag != 133) {
					if (tag == 126) {
						tagLife -= 5;
						life -= 5;

					}

				} else {
					tagLife -= 3;
					life -= 3;
				}
			} else {
				tagLife -= 20;
				life -= 20;
			}
		} else {
			tagLife--;
			life--;
		}

		healthLabel.setString("" + life);
		if (life <= 0) {
			// In survival the best wave reached, survivalWave - 1, is kept under "s4" if it beats
			// the stored value.
			if (survival) {
				SharedPreferences shared = CCDirector.sharedDirector()
						.getActivity()
						.getSharedPreferences("BALAM", Context.MODE_PRIVATE);
				
				int currWave = shared.getInt("s4", 0);
				int wave = survivalWave - 1;
				if (currWave < wave) {
					// Hay que colocar el HIGHEST WAVE
					SharedPreferences.Editor editor = shared.edit();
					editor.putInt("s4", wave);
					editor.commit();

				}
			}
			healthLabel.setString("0");
			SoundEngine.sharedEngine().pauseSound();
			// The level is rebuilt first so the game-over scene pushed on top returns to a fresh
			// copy of it.
			restartLevel(sender);
			CCDirector.sharedDirector().pushScene(GameOverLayer.scene());

		}
		defeated++;
		if (survival == false) {

			// Every 20th defeat up to 200 ends a story wave: spawning stops, counter resets, and
			// the 10-second countdown starts again.
			if (defeated == 20 || defeated == 40 || defeated == 60
					|| defeated == 80 || defeated == 100 || defeated == 120
					|| defeated == 140 || defeated == 160 || defeated == 180
					|| defeated == 200) {
				timer = 0;
				counter = 1;
				unschedule("gameLogic");
				schedule("timer", 1.0f);
			}
			// Defeat 201 is the boss, and the completion menu opens only if lives remain.
			if (defeated == 201 && life > 0)
				completedMenu();

		}

		else if (survival) {
			Log.d("GOLPE", "entro al survival antes de defeated%20");
			// Survival ends a wave on every multiple of 20 defeats, with no upper limit.
			if (defeated % 20 == 0)
			{
				Log.d("GOLPE", "entro al defeated%20");
				timer = 0;
				unschedule("gameLogic");
				schedule("timer", 1.0f);

			}
		}

	}

	/**
	 * Called when a projectile's flight ends. It finds the projectile's target, applies the hit
	 * with lowerHealth, then collects killed enemies (several for splash shots), pays their
	 * reward, counts defeats, and removes their nodes and list entries before removing the
	 * projectile.
	 */
	public void shootMoveFinished(Object sender){
		Log.d("DETECTED", "shoot finished");
		CCSprite receivedProjectile;		
		receivedProjectile = (CCSprite) sender;
		receivedProjectile.setVisible(false);
		CCSprite receivedTarget;
		int tmp = this._projectiles.indexOf(receivedProjectile);
		// shootTarget and _projectiles share indices, so the target is found at the projectile's
		// own position.
		receivedTarget = shootTarget.get(tmp);
		int t = this._targets.indexOf(receivedTarget);
		// If the enemy already left the list, the projectile and its pairing are discarded and
		// nothing is damaged.
		if (t < 0) {
			removeChild(receivedProjectile, false);
			shootTarget.remove(tmp);
			_projectiles.remove(tmp);
			return;
		}
		
		// lowerHealth runs first, so the percentage tests below see the health after this hit.
		lowerHealth(t,receivedProjectile);
		
		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
		
		CCLabelAtlas plusScore;
		CCSprite cacaosito;
		ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
		
		//Explosive projectiles (tags 5000-5004) can kill several targets at once.
		if (receivedProjectile.getTag()<=5004 && receivedProjectile.getTag()>=5000){
			if (receivedProjectile.getTag()==5000){
				Log.d("TAG", "entro al 5000");
				// Each templo level has its own explosion sheet, 5 frames of 130.2 x 72 at 0.0416
				// s (about 0.21 s). The explosion is drawn half a scaled enemy height above the
				// target, and removeExplosion deletes it afterwards.
				exp = CCSpriteSheet.spriteSheet("exp1.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> explosin = new  ArrayList<CCSpriteFrame>();
				for (int x=0; x<5;x++){
					explosin.add(CCSpriteFrame.frame(exp.getTexture(),(CGRect.make(x*130.2f,0,130.2f,72)),CGPoint.ccp(0,0)));}
				CCAnimation explosion = CCAnimation.animation("exploding", 0.0416f, explosin);
				CCAnimate explotar = CCAnimate.action(explosion);
				explos = CCSprite.sprite(explosin.get(0));
				CCSequence desexplotar = CCSequence.actions(explotar, CCCallFuncN.action(this,"removeExplosion"));
				explos.runAction(desexplotar);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(receivedTarget.getPosition().x,receivedTarget.getPosition().y+((receivedTarget.getContentSize().height/2))*scaleY);
				
			}
			else if (receivedProjectile.getTag()==5001){
				Log.d("TAG", "entro al 5001");
				exp = CCSpriteSheet.spriteSheet("exp2.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> explosin = new  ArrayList<CCSpriteFrame>();
				for (int x=0; x<5;x++){
					explosin.add(CCSpriteFrame.frame(exp.getTexture(),(CGRect.make(x*130.2f,0,130.2f,72)),CGPoint.ccp(0,0)));}
				CCAnimation explosion = CCAnimation.animation("exploding", 0.0416f, explosin);
				CCAnimate explotar = CCAnimate.action(explosion);
				explos = CCSprite.sprite(explosin.get(0));
				CCSequence desexplotar = CCSequence.actions(explotar, CCCallFuncN.action(this,"removeExplosion"));
				explos.runAction(desexplotar);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(receivedTarget.getPosition().x,receivedTarget.getPosition().y+((receivedTarget.getContentSize().height/2))*scaleY);
				
			}
			else if (receivedProjectile.getTag()==5002){
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp3.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> explosin = new  ArrayList<CCSpriteFrame>();
				for (int x=0; x<5;x++){
					explosin.add(CCSpriteFrame.frame(exp.getTexture(),(CGRect.make(x*130.2f,0,130.2f,72)),CGPoint.ccp(0,0)));}
				CCAnimation explosion = CCAnimation.animation("exploding", 0.0416f, explosin);
				CCAnimate explotar = CCAnimate.action(explosion);
				explos = CCSprite.sprite(explosin.get(0));
				CCSequence desexplotar = CCSequence.actions(explotar, CCCallFuncN.action(this,"removeExplosion"));
				explos.runAction(desexplotar);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(receivedTarget.getPosition().x,receivedTarget.getPosition().y+((receivedTarget.getContentSize().height/2))*scaleY);
				
			}
			else if (receivedProjectile.getTag()==5003){
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp4.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> explosin = new  ArrayList<CCSpriteFrame>();
				for (int x=0; x<5;x++){
					explosin.add(CCSpriteFrame.frame(exp.getTexture(),(CGRect.make(x*130.2f,0,130.2f,72)),CGPoint.ccp(0,0)));}
				CCAnimation explosion = CCAnimation.animation("exploding", 0.0416f, explosin);
				CCAnimate explotar = CCAnimate.action(explosion);
				explos = CCSprite.sprite(explosin.get(0));
				CCSequence desexplotar = CCSequence.actions(explotar, CCCallFuncN.action(this,"removeExplosion"));
				explos.runAction(desexplotar);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(receivedTarget.getPosition().x,receivedTarget.getPosition().y+((receivedTarget.getContentSize().height/2))*scaleY);
				
			}
			
			
			// multiTargets was filled by lowerHealth with every enemy the splash reached. Each one
			// whose bar reached 0% gets a floating reward label and is queued for removal.
			for (int m = 0; m < multiTargets.size(); m++){
				Log.d("TAG", "mTS   =   " + multiTargets.size());
				int pos = this._targets.indexOf(multiTargets.get(m));
				float hp = healthBars.get(pos).getPercentage();;
				Log.d("TAG", "hp   =   " + hp);
				CCSprite target = _targets.get(pos);
				int ttag = target.getTag();
				
				if(hp <= 0){
					plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
					// Reward shown per tag: eagle 104 and Aztec 105 give 9, viking 109 gives 9,
					// boat 110 gives 12. The boss tag 111 has no entry, so its label keeps "0".
					if (ttag == 100){
						plusScore.setString("3");
					}
					else if (ttag == 101){
						plusScore.setString("6");
					}
					else if (ttag == 102){
						plusScore.setString("6");
					}
					else if (ttag == 104){
						plusScore.setString("9");
					}
					else if (ttag == 105){
						plusScore.setString("9");
					}
					else if (ttag == 107){
						plusScore.setString("18");
					}
					else if (ttag == 109){
						plusScore.setString("9");
					}
					else if (ttag == 110){
						plusScore.setString("12");
					}
					else if (ttag == 112){
						plusScore.setString("12");
					}
					else if (ttag == 113){
						plusScore.setString("12");
					}
					else if (ttag == 114){
						plusScore.setString("15");
					}
					else if (ttag == 116){
						plusScore.setString("15");
					}
					else if (ttag == 117){
						plusScore.setString("12");
					}
					else if (ttag == 119){
						plusScore.setString("15");
					}
					else if (ttag == 120){
						plusScore.setString("15");
					}
					else if (ttag == 122){
						plusScore.setString("15");
					}
					else if (ttag == 124){
						plusScore.setString("18");
					}
					else if (ttag == 125){
						plusScore.setString("15");
					}
					else if (ttag == 126){
						plusScore.setString("24");
					}
					else if (ttag == 129){
						plusScore.setString("24");
					}
					else if (ttag == 130){
						plusScore.setString("24");
					}
					else if (ttag == 131){
						plusScore.setString("28");
					}
					else if (ttag == 133){
						plusScore.setString("32");
					}
					else if (ttag == 134){
						plusScore.setString("28");
					}
					
					plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
						
					cacaosito = CCSprite.sprite("cacaoscore.png");
					cacaosito.setPosition(((target.getPosition().x-5)+(plusScore.getContentSize().width*1.25f)*scaleX), (target.getPosition().y)+((cacaosito.getContentSize().height/2)*scaleY));
					// The label and cacao icon float 10 units up over 0.5 s and then remove
					// themselves through removeScoreTag and removeCacaosito.
					actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5, (target.getPosition().y+10)));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence modSequence = CCSequence.actions(actionMove, actionMoveDone);
					modSequence.setTag(-777777777);
					
					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(((target.getPosition().x-5)+(plusScore.getContentSize().width*1.25f)*scaleX), (target.getPosition().y+10)+((cacaosito.getContentSize().height/2)*scaleY)));
					CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
					CCSequence modSequence2 = CCSequence.actions(actionMove2, actionMoveDone2);
					modSequence2.setTag(-777777777);
					plusScore.runAction(modSequence);
					cacaosito.runAction(modSequence2);
					plusScore.setScaleX(scaleX);
					plusScore.setScaleY(scaleY);
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);
					addChild(plusScore, 999999999);
					addChild(cacaosito, 999999999);
					// Sheets are collected rather than indices because removals shift indices;
					// each one is looked up again in the loop below.
					targetsToDelete.add(_targetsSheets.get(pos));
					
				}			
			}
			// Cleared so the next splash hit starts with an empty neighbour list.
			multiTargets.clear();
		}
		
		else{
			
			// Non-splash shots can kill at most the one target they hit.
			int pos = t;
			float hp = healthBars.get(pos).getPercentage();
			int ttag = receivedTarget.getTag();
			if(hp <= 0){
				plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
				if (ttag == 100){
					plusScore.setString("3");
				}
				else if (ttag == 101){
					plusScore.setString("6");
				}
				else if (ttag == 102){
					plusScore.setString("6");
				}
				else if (ttag == 104){
					plusScore.setString("9");
				}
				else if (ttag == 105){
					plusScore.setString("9");
				}
				else if (ttag == 107){
					plusScore.setString("18");
				}
				else if (ttag == 109){
					plusScore.setString("9");
				}
				else if (ttag == 110){
					plusScore.setString("12");
				}
				else if (ttag == 112){
					plusScore.setString("12");
				}
				else if (ttag == 113){
					plusScore.setString("12");
				}
				else if (ttag == 114){
					plusScore.setString("15");
				}
				else if (ttag == 116){
					plusScore.setString("15");
				}
				else if (ttag == 117){
					plusScore.setString("12");
				}
				else if (ttag == 119){
					plusScore.setString("15");
				}
				else if (ttag == 120){
					plusScore.setString("15");
				}
				else if (ttag == 122){
					plusScore.setString("15");
				}
				else if (ttag == 124){
					plusScore.setString("18");
				}
				else if (ttag == 125){
					plusScore.setString("15");
				}
				else if (ttag == 126){
					plusScore.setString("24");
				}
				else if (ttag == 129){
					plusScore.setString("24");
				}
				else if (ttag == 130){
					plusScore.setString("24");
				}
				else if (ttag == 131){
					plusScore.setString("28");
				}
				else if (ttag == 133){
					plusScore.setString("32");
				}
				else if (ttag == 134){
					plusScore.setString("28");
				}
				
				plusScore.setPosition(CGPoint.ccp(receivedTarget.getPosition().x-5, receivedTarget.getPosition().y));
					
				cacaosito = CCSprite.sprite("cacaoscore.png");
				cacaosito.setPosition(((receivedTarget.getPosition().x-5)+(plusScore.getContentSize().width*1.25f)*scaleX), (receivedTarget.getPosition().y)+((cacaosito.getContentSize().height/2)*scaleY));
				actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(receivedTarget.getPosition().x-5, (receivedTarget.getPosition().y+10)));
				actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
				CCSequence modSequence = CCSequence.actions(actionMove, actionMoveDone);
				modSequence.setTag(-777777777);
				
				CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(((receivedTarget.getPosition().x-5)+(plusScore.getContentSize().width*1.25f)*scaleX), (receivedTarget.getPosition().y+10)+((cacaosito.getContentSize().height/2)*scaleY)));
				CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
				CCSequence modSequence2 = CCSequence.actions(actionMove2, actionMoveDone2);
				modSequence2.setTag(-777777777);
				plusScore.runAction(modSequence);
				cacaosito.runAction(modSequence2);
				plusScore.setScaleX(scaleX);
				plusScore.setScaleY(scaleY);
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				addChild(plusScore, 999999999);
				addChild(cacaosito, 999999999);
				
				targetsToDelete.add(_targetsSheets.get(pos));
			}			
		}
		// Pays, counts and removes each killed enemy. Its index is found again through its sheet
		// on every step, so removing an earlier enemy in this loop does not misdirect a later one.
		for (CCSpriteSheet target: targetsToDelete){
			int i = this._targetsSheets.indexOf(target);
			int ttag = _targets.get(i).getTag();
			if (ttag == 100){
				// Same reward table as the labels. Example: killing an eagle (104) with 200 cacao
				// raises the score to 209.
				this.score = score+3;
			}
			else if (ttag == 101){
				this.score = score+6;
			}
			else if (ttag == 102){
				this.score = score+6;
			}
			else if (ttag == 104){
				this.score = score+9;
			}
			else if (ttag == 105){
				this.score = score+9;
			}
			else if (ttag == 107){
				this.score = score+18;
			}
			else if (ttag == 109){
				this.score = score+9;
			}
			else if (ttag == 110){
				this.score = score+12;
			}
			else if (ttag == 112){
				this.score = score+12;
			}
			else if (ttag == 113){
				this.score = score+12;
			}
			else if (ttag == 114){
				this.score = score+15;
			}
			else if (ttag == 116){
				this.score = score+15;
			}
			else if (ttag == 117){
				this.score = score+12;
			}
			else if (ttag == 119){
				this.score = score+15;
			}
			else if (ttag == 120){
				this.score = score+15;
			}
			else if (ttag == 122){
				this.score = score+15;
			}
			else if (ttag == 124){
				this.score = score+18;
			}
			else if (ttag == 125){
				this.score = score+15;
			}
			else if (ttag == 126){
				this.score = score+24;
			}
			else if (ttag == 129){
				this.score = score+24;
			}
			else if (ttag == 130){
				this.score = score+24;
			}
			else if (ttag == 131){
				this.score = score+28;
			}
			else if (ttag == 133){
				this.score = score+32;
			}
			else if (ttag == 134){
				this.score = score+28;
			}
				
			
			this.killed=killed+1;
			scoreLabel.setString(""+score);
			// Kills share the wave-end rule with leaks: the 20th, 40th … 200th defeat restarts the
			// countdown, and the 201st opens the completion menu.
			defeated++;
			if (!survival){
				if((defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80  || defeated == 100|| defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200)){
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 201){
					completedMenu();
				}
			}
			else if (survival){
				Log.d("GOLPE", "entro al survival antes de defeated%20");
				if (defeated%20 == 0){
					Log.d("GOLPE", "entro al defeated%20");
					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}	
			}
			removeChild(target, false);
			removeChild(_targets.get(i), false);
			removeChild(healthBars.get(i), false);
			removeChild(borderBars.get(i), false);
			removeChild(poisonStatus.get(i), true);
			removeChild(freezeStatus.get(i), false);
			
			// Every list is trimmed at the sheet's current index. _targetsSheets itself is trimmed
			// last because each of these lookups depends on the sheet still being in it.
			CCSprite dT = _targets.get(_targetsSheets.indexOf(target));
			
			if (currentDelayed.contains(dT)){
				int in = currentDelayed.indexOf(dT);
				currentDelayed.remove(dT);
				delayer.remove(in);
			}
			_targets.remove(_targetsSheets.indexOf(target));
			speeds.remove(_targetsSheets.indexOf(target));
			boolDelayed.remove(_targetsSheets.indexOf(target));
			boolPoisoned.remove(_targetsSheets.indexOf(target));
			wActions.remove(_targetsSheets.indexOf(target));
			targetHP.remove(_targetsSheets.indexOf(target));
			healthBars.remove(_targetsSheets.indexOf(target));
			borderBars.remove(_targetsSheets.indexOf(target));
			poisonStatus.remove(_targetsSheets.indexOf(target));
			freezeStatus.remove(_targetsSheets.indexOf(target));
			_targetsSheets.remove(target);
		}
		
		// The projectile's pairing in shootTarget is removed by its index before the projectile
		// itself is removed from _projectiles.
		removeChild(receivedProjectile, false);
		shootTarget.remove(_projectiles.indexOf(receivedProjectile));
		_projectiles.remove(receivedProjectile);
		
		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
	}
	
	/**
	 * The explosion sprite's parent is its own sheet, so both are taken off the layer.
	 */
	public void removeExplosion(Object sender){
		CCSprite exploded = (CCSprite) sender;
		CCSpriteSheet exp = (CCSpriteSheet) exploded.getParent();
		removeChild(exploded, false);
		removeChild(exp, false);
	}

	
	/**
	 * Every touch resets the drag flags, closes the upgrade popup and hides all range circles. A
	 * touch on an affordable tower button then attaches that type's drag preview, shows the grid,
	 * and sets the flag that ccTouchesMoved and ccTouchesEnded follow.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		piramide = false;
		hut = false;
		estela = false;
		templo = false;
		tower = false;
		removeMenu();
		CGSize winsize;
		winsize = CCDirector.sharedDirector().displaySize();
		CGPoint touched;
		float winy = winsize.getHeight();
		float margex = 5;
		float margey = 5;
		CGSize escale;
		
		//Hide all tower ranges.
		
		for (int d = 0; d < _towerRanges.size(); d++){
			_towerRanges.get(d).setVisible(false);
		}
		// Android reports y from the top, so it is flipped to match the bottom-left origin used by
		// the button rectangles.
		touched = CGPoint.ccp(event.getX(), winy - event.getY());
		
		escale = CGSize.make(margex, margey);		
		CGRect.make(touched, escale);
		//A tower button only starts dragging when the player can afford it.
		if (CGRect.containsPoint(btnP, touched) && score>=75) {
			// While paused the grid stays hidden, and the move and end handlers ignore the drag.
			if(!paused){
				grid.setVisible(true);
			}
			try{
				removeMenu();
			}
			catch(NullPointerException e){
				e.printStackTrace();
			}
			try{
				// The preview may still be attached from an earlier drag that was dropped on the
				// button bar, so it is detached before being added again to avoid adding a node
				// twice.
				removeChild(dragRange.get(0), false);
				removeChild(dragSprite.get(0), false);
			}
			catch(Exception e){
				e.printStackTrace();
			}

			addChild(dragRange.get(0));
			addChild(dragSprite.get(0));
			piramide = true;
		}
		
		else if (CGRect.containsPoint(btnH, touched) && score>=60){
			if(!paused){
				grid.setVisible(true);
			}
			try{
				removeMenu();
			}
			catch(NullPointerException e){
				e.printStackTrace();
			}
			try{
				removeChild(dragRange.get(1), false);
				removeChild(dragSprite.get(1), false);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			addChild(dragRange.get(1));
			addChild(dragSprite.get(1));
			hut = true;
			
	}
		else if (CGRect.containsPoint(btnE, touched) && score>=90){
			if(!paused){
				grid.setVisible(true);
			}
			try{
				removeMenu();
			}
			catch(NullPointerException e){
				e.printStackTrace();
			}
			try{
				removeChild(dragRange.get(2), false);
				removeChild(dragSprite.get(2), false);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			addChild(dragRange.get(2));
			addChild(dragSprite.get(2));
			estela = true;
			
	}
		else if (CGRect.containsPoint(btnTmp, touched) && score>=135){
			if(!paused){
				grid.setVisible(true);
			}
			try{
				removeMenu();
			}
			catch(NullPointerException e){
				e.printStackTrace();
			}
			try{
				removeChild(dragRange.get(3), false);
				removeChild(dragSprite.get(3), false);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			addChild(dragRange.get(3));
			addChild(dragSprite.get(3));
			templo = true;
			
	}
		else if (CGRect.containsPoint(btnT, touched) && score>=100){
			if(!paused){
				grid.setVisible(true);
			}
			try{
				removeMenu();
			}
			catch(NullPointerException e){
				e.printStackTrace();
			}
			try{
				removeChild(dragRange.get(4), false);
				removeChild(dragSprite.get(4), false);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			addChild(dragRange.get(4));
			addChild(dragSprite.get(4));
			tower = true;
			
	}
		try{
			// Also hides the range of a tower whose popup was open.
			if(rangeVisible){
				_towerRanges.get(currentR).setVisible(false);
				rangeVisible  = false;
			}
		}
		catch(IndexOutOfBoundsException e){
			e.printStackTrace();
		}

		return super.ccTouchesBegan(event);	
	}

	/**
	 * While a tower type is being dragged, moves its preview, drawn semi-transparent, under the
	 * finger and tints it red when the drop would be refused.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (paused){
		} else {                
			// convertToGL flips y to the layer's coordinates, like the manual flip in
			// ccTouchesBegan.
			CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			moving = true;
			if (piramide){
				try {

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
			} else if (hut){
				try {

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
			} else if (estela){
				try {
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
			} else if (templo){
				try {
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
			} else if (tower){
				try {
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
			if (tower||templo||hut||piramide||estela){
				// Red when within 43.085 x scaleX of an occupied tile's centre (0.7 of the 61.55
				// tile width) or inside the button bar, and white otherwise. The loop stops at the
				// first red hit, so a later free tile cannot turn the preview white again.
				for(int tileCount = 0; tileCount<tiles.size()&&moving; tileCount++){
					// Near an occupied tile: tint the dragged tower red.

					if (CGPoint.ccpDistance(tiles.get(tileCount).origin, pos) <= 43.085*(scaleX)
							&&tileOccupied.get(tileCount)){
						// Change colors to red.
						try {
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
							break;
						}catch (NullPointerException e){
							e.printStackTrace();
							break;
						}
					} else if (CGRect.containsPoint(options, pos)){
						try {
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);

							break;
						} catch (NullPointerException e){
							e.printStackTrace();
							break;
						}
					} else {
						try {
							dPlayer.setColor(white);
							dRange.setColor(white);
						}catch (NullPointerException e){
							e.printStackTrace();
						}

					}
				}
			}
		}
		return super.ccTouchesMoved(event);
	}

	/**
	 * On release: hides the grid and preview; a tap on a placed tower with no drag active opens or
	 * closes its popup; otherwise a drag of an affordable type outside the bar is placed through
	 * createTower. Always returns true so the touch counts as handled.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean dentroBarra = false;
		if (paused){
		} else {
			CGSize winSize = CCDirector.sharedDirector().displaySize();
			float winY = winSize.getHeight();
			final CGPoint pO = CGPoint.ccp(event.getX(), winY-event.getY());
			if (CGRect.containsPoint(options, pO)){
				dentroBarra = true;
			}
			grid.setVisible(false);
			if (createDelete){
				try{
					dPlayer.setColor(white);
					dRange.setColor(white);
				} catch (NullPointerException e){
					e.printStackTrace();
				}
			}
			moving = false;

			try{
				dPlayer.setVisible(false);
				dRange.setVisible(false);
			} catch (NullPointerException e){
				e.printStackTrace();
			}
			if (rangeVisible){
				try {
					_towerRanges.get(currentR).setVisible(false);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				rangeVisible = false;
			}
			// Tap test against each tower's 60x60 rectangle. Any drag flag being set skips it, so
			// releasing a dragged tower over an existing one does not open a popup.
			for (int r = 0; r<_towers.size(); r++){

				CGRect tRect = rectTowers.get(r);
				tileOccupied.get(r).booleanValue();
				CGPoint tPoint = CGPoint.ccp(event.getX(), winY-event.getY());
				if (CGRect.containsPoint(tRect, tPoint)
						&&!estela
						&&!templo
						&&!tower
						&&!hut
						&&!piramide
						){
					rangeVisible = true;
					try {
						_towerRanges.get(r).setVisible(true);
						_towerRanges.get(r).setScaleX(scaleX);
						_towerRanges.get(r).setScaleY(scaleX);
						// A second tap on a tower while its popup is open just closes the popup.
						if (upMenu){
							try{
								removeMenu();
								upMenu = false;
								return true;
							} catch (NullPointerException e){
								e.printStackTrace();
							}	
						}
						// The popup remembers the tapped tower and range; upgradeTower and
						// exitUpgrade find the tower's index through temporaryTower.
						temporaryRange = _towerRanges.get(r);
						temporaryTower = _towers.get(r);
						_towerRanges.get(r).setOpacity(100);
						cR = r;
						currentR = r;
						showMenu(temporaryTower);
						return true;
					} catch (IndexOutOfBoundsException e){
						e.printStackTrace();
						return true;	
					}
				}

			}
			// The score is checked again because it may have changed since the drag began.
			if(piramide&&!dentroBarra&&score>=75){
				dragRange.get(0).removeFromParentAndCleanup(false);
				dragSprite.get(0).removeFromParentAndCleanup(false);

				final CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				final CCSprite tower;
				tower = createTower(location);
				try  { 
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}catch (NullPointerException e){
					e.printStackTrace();
				}
				if (!ocupado){
					Context context = CCDirector.sharedDirector().getActivity();
					if (sound){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangopiramide1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					// The tap rectangle starts at the sprite's lower-left corner, computed from
					// the scaled size, but is a fixed 60x60 units regardless of scale.
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint.make(tower.getPosition().x-(tower.getContentSize().width/2.0f)*scaleX,
							tower.getPosition().y-(tower.getContentSize().height/2.0f)*scaleY);
					CGRect rectTower = CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					// Each tower type's shoot method is scheduled only once; later towers of the
					// type are served by the same tick because the methods loop over every tower.
					if (!p){
						schedule("shootPiramide", 0.65f);
						p = true;
					}
				}
			} else if (hut&&!dentroBarra&&score>=60){
				dragRange.get(1).removeFromParentAndCleanup(false);
				dragSprite.get(1).removeFromParentAndCleanup(false);

				final CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower;
				tower = createTower(location);
				try  {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}catch (NullPointerException e){
					e.printStackTrace();
				}
				if (!ocupado){
					Context context = CCDirector.sharedDirector().getActivity();
					if (sound){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangohut1.png");

					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint.make(tower.getPosition().x-(tower.getContentSize().width/2.0f)*scaleX,
							tower.getPosition().y-(tower.getContentSize().height/2.0f)*scaleY);
					CGRect rectTower = CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					if (!h){
						schedule("shootHut", 0.39f);
						h = true;
					}
				}

			} else if (estela&&!dentroBarra&&score>=90){
				dragRange.get(2).removeFromParentAndCleanup(false);
				dragSprite.get(2).removeFromParentAndCleanup(false);
				final CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower;
				tower = createTower(location);
				try  { 
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}catch (NullPointerException e){
					e.printStackTrace();
				}
				if (!ocupado){
					Context context = CCDirector.sharedDirector().getActivity(); 		
					if (sound){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangoestela1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint.make(tower.getPosition().x-(tower.getContentSize().width/2.0f)*scaleX,
							tower.getPosition().y-(tower.getContentSize().height/2.0f)*scaleY);
					CGRect rectTower = CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					try{
						// Estela towers are children of their own sheet, which sheetMaker already
						// added to the layer, rather than of the layer itself.
						estela1Sheet.addChild(tower);
						addChild(rangeSprite);
					} catch (NullPointerException e){
						e.printStackTrace();
					}
					if (!this.e){
						schedule("shootEstela", 0.55f);
						this.e = true;
					}
				}

			} else if (templo&&!dentroBarra&&score>=135){
				dragRange.get(3).removeFromParentAndCleanup(false);

				dragSprite.get(3).removeFromParentAndCleanup(false);
				final CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower;
				tower = createTower(location);
				try  { 
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}catch (NullPointerException e){
					e.printStackTrace();
				}
				if (!ocupado){
					Context context = CCDirector.sharedDirector().getActivity(); 					
					if (sound){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}				
					rangeSprite = CCSprite.sprite("rangopiramide4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint.make(tower.getPosition().x-(tower.getContentSize().width/2.0f)*scaleX,
							tower.getPosition().y-(tower.getContentSize().height/2.0f)*scaleY);
					CGRect rectTower = CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					if (!to){
						schedule("shootTemplo", 1.04f);
						to = true;
					}
				}
			} else if (tower&&!dentroBarra&&score>=100){
				dragRange.get(4).removeFromParentAndCleanup(false);
				dragSprite.get(4).removeFromParentAndCleanup(false);
				final CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower;
				tower = createTower(location);
				try  { 
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}catch (NullPointerException e){
					e.printStackTrace();
				}
				if (!ocupado){
					Context context = CCDirector.sharedDirector().getActivity(); 					
					if (sound){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangotemplo4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint.make(tower.getPosition().x-(tower.getContentSize().width/2.0f)*scaleX,
							tower.getPosition().y-(tower.getContentSize().height/2.0f)*scaleY);
					CGRect rectTower = CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					if (!t){
						schedule("shootTorre", 0.78f);
						t = true;
					}
				}
			}
		}
		// Cleared so a failed placement does not block the next one.
		ocupado = false;
		return true;
	}


	/**
	 * Opens the popup over a placed tower. The upgrade item shows the price, the sell item shows
	 * the refund, and the items are placed above and below the tower or beside it near screen
	 * edges.
	 */
	public void showMenu(CCSprite tower){
		upgradeMenu = CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu.setPosition(tower.getPosition());
		addChild(upgradeMenu, 1000);

		// Price and refund per tower tag. Example: a level-1 pyramid (1000) upgrades for 115 and
		// sells for 45; a maxed templo (5003) sells for 630.
		switch(tower.getTag()){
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

		if (tower.getTag()!=1003&&tower.getTag()!=2003&&tower.getTag()!=3003&&tower.getTag()!=4003&&tower.getTag()!=5003){
			// The item images are chosen by number, so every cost and gain value here needs
			// matching "xup…" and "upg…" images.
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
			// Disabled while unaffordable; update() enables it once the score reaches the price.
			if (score < cost){
				upg.setIsEnabled(false);
			}
			menu = CCMenu.menu(upg);	
		} else {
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
			upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);
		}

		CGSize winSize = CCDirector.sharedDirector().winSize();
		float xUpg = upgradeMenu.getPosition().x;
		float yUpg = upgradeMenu.getPosition().y;

		CGPoint locationUp;
		CGPoint locationDown;

		locationUp = CGPoint.ccp(xUpg, 
				yUpg+(upgradeMenu.getContentSize().height/2.0f)*scaleY);
		locationDown = CGPoint.ccp(xUpg, 
				yUpg-(upgradeMenu.getContentSize().height/2.0f)*scaleY);
		// Tiles 6 and 90 are the bottom-left and bottom-right cells. Near the bottom edge the sell
		// item moves beside the tower, and near the top edge the upgrade item does, so neither
		// item leaves the screen.
		if (yUpg<=(tiles.get(6).origin.y)&&xUpg<=(tiles.get(6).origin.x)){
			// Colocar los iconos a al derecha
			locationDown = CGPoint.ccp(xUpg+(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
		} else if (yUpg<=tiles.get(6).origin.y&&xUpg>=tiles.get(90).origin.x){
			// Colocar los iconos a la izquierda
			locationDown = CGPoint.ccp(xUpg-(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
		} else if (yUpg>=winSize.height - tower.getContentSize().height*1.5*scaleY&&xUpg<=tower.getContentSize().width*1.5*scaleX){
			// Colocar los iconos a al derecha y arriba.
			locationUp = CGPoint.ccp(xUpg+(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
		} else if (yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY&&xUpg>=winSize.width-tower.getContentSize().width*1.5*scaleX){
			// Colocar los iconos a la izquierda y arriba
			locationUp = CGPoint.ccp(xUpg-(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
		} else if (yUpg<=(tiles.get(6).origin.y)&&xUpg>(tiles.get(6).origin.x)&&xUpg<(tiles.get(90).origin.x)){
			// Colocar los iconos a al izquierda y derecha
			locationUp = CGPoint.ccp(xUpg-(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
			locationDown = CGPoint.ccp(xUpg+(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
		} else if (yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY&&xUpg>(tower.getContentSize().width*1.5*scaleX)&&xUpg<winSize.width-tower.getContentSize().width*1.5*scaleX){
			// Colocar los iconos a al izquierda y derecha y arriba
			locationUp = CGPoint.ccp(xUpg-(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
			locationDown = CGPoint.ccp(xUpg+(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
		}
		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);
		// The tower's tag on the menu lets update() look the price up again every frame.
		menu.setTag(tower.getTag());
		addChild(menu, 1001);
		addChild(menu2, 1001);
		upMenu = true;
	}

	public void removeMenu()
	{
		
		// Also used when no popup has been shown yet; temporaryRange is then null and the
		// exception is caught after the removals.
		try{
			removeChild(upgradeMenu, false);
			removeChild(menu, false);
			removeChild(menu2, false);
			
			temporaryRange.setVisible(false);
			upMenu = false;
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Replaces the selected tower with its next level. The new sprite and range take the same
	 * index in _towers and _towerRanges, a floating "-cost" label is shown, and cost is deducted.
	 * The popup is closed before the affordability check, and upgraded is counted even when the
	 * player cannot afford it.
	 */
	public void upgradeTower(Object sender)
	{
		upgraded++;
		
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		
		temporaryRange.setVisible(false);
		
		int index =  _towers.indexOf(temporaryTower);

		CCSpriteSheet sheet = null;

		CCSprite currentRange = _towerRanges.get(index),
				currentTower = _towers.get(index), tower = null, range = null;
		boolean stl = false;
		if (score >= cost)
		{
			// Each case builds the next level and sets the new tag. Estela levels are rebuilt with
			// sheetMaker from a new sheet with its own frame size and count; sheetMaker sets the
			// tag.
			switch (currentTower.getTag())
			{

			case 1000:

				tower	=	CCSprite.sprite("piramide2.png");
				tower.setTag(1001);
				
				range	=	CCSprite.sprite("rangopiramide2.png");			
				
				break;

			case 1001:

				tower	=	CCSprite.sprite("piramide3.png");	
				
				range	=	CCSprite.sprite("rangopiramide3.png");
				
				tower.setTag(1002);
				
				break;

			case 1002:

				tower	=	CCSprite.sprite("piramide4.png");	
				
				range	=	CCSprite.sprite("rangopiramide4.png");
				
				tower.setTag(1003);
				
				break;

			case 2000:

				tower	=	CCSprite.sprite("hut2.png");				

				range	=	CCSprite.sprite("rangohut2.png");	
				
				tower.setTag(2001);
				
				break;

			case 2001:

				tower	=	CCSprite.sprite("hut3.png");

				range	=	CCSprite.sprite("rangohut3.png");
				
				tower.setTag(2002);
				
				break;

			case 2002:

				tower	=	CCSprite.sprite("hut4.png");	

				range	=	CCSprite.sprite("rangohut4.png");
				
				tower.setTag(2003);
				
				break;

			case 3000:
				
				sheet	=	CCSpriteSheet.spriteSheet("estela2Sheet.png");
				
				tower 	= 	sheetMaker(44.541f,
										55f, sheet, 3001, 8);

					range	=	CCSprite.sprite("rangoestela2.png");
					
					stl		=	true;
				
				break;

			case 3001:
				
				sheet	=	CCSpriteSheet.spriteSheet("estela3Sheet.png");
				
				tower 	= 	sheetMaker(46f,
										58f, sheet, 3002, 9);

					stl		=	true;
					
					range	=	CCSprite.sprite("rangoestela3.png");
					
				break;

			case 3002:
				
				sheet	=	CCSpriteSheet.spriteSheet("estela4Sheet.png");
				
				tower 	= 	sheetMaker(30f,
										61f, sheet, 3003, 7);

					range	=	CCSprite.sprite("rangoestela4.png");
					
					stl		=	true;
				
				break;

			case 4000:

				tower	=	CCSprite.sprite("tower2.png");		

				tower.setTag(4001);
				
				range	=	CCSprite.sprite("rangotorre2.png");			
				
				break;

			case 4001:

				tower	=	CCSprite.sprite("tower3.png");	
				
				range	=	CCSprite.sprite("rangotorre3.png");
				
				tower.setTag(4002);
				
				break;

			case 4002:

				tower	=	CCSprite.sprite("tower4.png");	
				
				range	=	CCSprite.sprite("rangotorre4.png");
				
				tower.setTag(4003);
				
				break;

			case 5000:

				tower	=	CCSprite.sprite("templo2.png");			

				tower.setTag(5001);
				
				range	=	CCSprite.sprite("rangotemplo2.png");			
				
				break;

			case 5001:

				tower	=	CCSprite.sprite("templo3.png");	
				
				range	=	CCSprite.sprite("rangotemplo3.png");
				
				tower.setTag(5002);
				
				break;

			case 5002:

				tower	=	CCSprite.sprite("templo4.png");	
				
				range	=	CCSprite.sprite("rangotemplo4.png");
				
				tower.setTag(5003);
				
				break;

			default:
				break;
			}
			
			tower.setPosition(currentTower.getPosition());
			
			range.setPosition(currentRange.getPosition());
			
			range.setOpacity(100);
			
			range.setVisible(false);
			
			// For an estela tower the parent is its sheet, so this removes the old animated tower
			// with its sheet.
			removeChild(currentTower.getParent(),false);
			
			removeChild(currentTower, false);
			
			removeChild(currentRange, false);
			
			if(stl)
			{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				sheet.addChild(tower);	
			}
			
			else
			{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				addChild(tower);
			}
			
			addChild(range);


			// Replacing in place keeps rectTowers, _towers and _towerRanges aligned; the tap
			// rectangle stays valid since the position is unchanged.
			_towers.set(index, tower);
			_towerRanges.set(index, range);


			CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png", 16, 24, '.');
			
			minusScore.setString(""+cost);

			minusScore.setPosition(CGPoint.ccp(tower.getPosition().x - 5,
					tower.getPosition().y ));

			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");

			cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x - 5 + minusScore.getContentSize().width * 1.2f * scaleX , 
					tower.getPosition().y + cacaosito.getContentSize().height/2 * scaleY));

			actionMove = CCMoveTo.action(0.5f , CGPoint.ccp(
					tower.getPosition().x - 5,
					tower.getPosition().y + 10));

			actionMoveDone = CCCallFuncN.action(this,
					"removeScoreTag");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			CCMoveTo actionMove2 = CCMoveTo.action(0.5f , CGPoint.ccp(
					tower.getPosition().x - 5 + minusScore.getContentSize().width * 1.2f * scaleX,
					tower.getPosition().y + 10 + cacaosito.getContentSize().height/2 * scaleY));

			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this,
					"removeCacaosito");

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

			// Pays after the visuals are built. Example: 300 cacao minus 115 for a pyramid upgrade
			// leaves 185.
			score = score - cost;

			scoreLabel.setString("" + score);
			
			cost = 0;

		}
	}
	
	
	/**
	 * Sells the selected tower: frees its tile, refunds the same gain that showMenu displayed,
	 * removes the tower, and drops its entries from _towers, _towerRanges and rectTowers at the
	 * same index.
	 */
	public void exitUpgrade(Object sender)
	{
		
		selled++;
		int index =  _towers.indexOf(temporaryTower);
		
			CCSprite towerDelete = _towers.get(index);
			
			// Frees the first tile whose rectangle contains the tower's position, which is the
			// tile the tower was snapped to.
			for(int t=0;t<tiles.size();t++)
			{
				
				CGRect tile = tiles.get(t);
				
				if(CGRect.containsPoint(tile, towerDelete.getPosition()))
				{
					tileOccupied.set(t, false);
					break;
				}
				
			}
			
			int tag = towerDelete.getTag();
			
			switch (tag) {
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

			default:
				break;
			}
			
			
			// Stela towers live inside their own sprite sheet, so the sheet is removed
			if(tag >= 3000 && tag <= 3004)
				
				removeChild(towerDelete.getParent(), false);
			
			else
				
				removeChild(towerDelete, false);
			
			// The range sprite is not removed from the layer here; its list entry is dropped at
			// the same index as the tower and its tap rectangle.
			_towers.remove(index);
			_towerRanges.remove(index);
			rectTowers.remove(index);
		
		
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
		
	}


	/**
	 * Runs every frame. It stops survival spawning at the wave quota, sets the wave flag from
	 * defeated, keeps the director paused while paused, opens the pause menu when the stored
	 * "exit" flag asks for it, and moves each enemy's bar, border and status icons with it.
	 */
	public void update(float dt) 
	{


		// Example: in survival wave 3 spawning stops once 60 enemies have been spawned in total.
		if(survival)

			if(waveEnemy ==  survivalWave * 20) 
				
				this.unschedule("gameLogic");

		// A defeated count of 201 or more matches no branch, so the flags keep wave11 from the
		// previous frame.
		if(defeated < 20)	
		{
			wave1 = true; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 20 && defeated < 40)	
		{
			wave1 = false; 		wave2 = true; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 40 && defeated < 60)
		{
			wave1 = false; 		wave2 = false; 		wave3 = true;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 60 && defeated < 80)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = true; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 80 && defeated < 100)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = true; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 100 && defeated < 120)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = true;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 120 && defeated < 140)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = true; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 140 && defeated < 160)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = true; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 160 && defeated < 180)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = true;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 180 && defeated < 200)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = true; 		wave11 = false;

		}

		else if(defeated >= 200 && defeated < 201)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = true;
		}

		// Re-pauses while the pause overlay is meant to be up, unless the exit path is leaving the
		// scene.
		if(paused && !back)
		{
			if(!exiting)
			{
				CCDirector.sharedDirector().pause();
			}
		}

		// Only after the first timer tick (loaded) and before the boss defeat does a stored "exit"
		// request open the pause menu and set back.
		Boolean ex = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0).getBoolean("exit",false);

		if(ex)

			if(loaded)

				if (defeated != 201)
				{
					pauseMenu();
					back = true;
				}


		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - 
				timeNextWave.getContentSize().width / 2 * scaleX
				, 
				timerMenu.getPosition().y - 
				timeNextWave.getContentSize().height / 2 * scaleY);

		timeNextWave.setPosition(timePos);

		for(int p=0;p<_targets.size();p++)
		{

			CCProgressTimer healthBar = healthBars.get(p);
			
			CCSprite border = borderBars.get(p);
			
			CCSprite target = _targets.get(p), poison = poisonStatus.get(p), freeze = freezeStatus.get(p);

			// The bar sits above the enemy's top edge by half the bar's height. The poison and
			// freeze icons sit one border height above the bar, offset sideways from its centre by
			// their own widths.
			healthBar.setPosition(target.getPosition().x, target.getPosition().y +
					(target.getContentSize().height/2 *scaleY + healthBar.getContentSize().height/2 * scaleY));
			
			border.setPosition(healthBar.getPosition());
			
			poison.setPosition(border.getPosition().x + 
					(border.getContentSize().width/2 - poison.getContentSize().width) * 
					scaleX,
					border.getPosition().y + 
					border.getContentSize().height * scaleY);
			
			freeze.setPosition(border.getPosition().x + 
					(border.getContentSize().width/2 - poison.getContentSize().width * 2.5f) * 
					scaleX,
					border.getPosition().y + 
					border.getContentSize().height * scaleY);

		}

		
		if(upMenu)
		{

			// The price is looked up from the menu's tower tag each frame so that the upgrade item
			// turns on as soon as the score covers it.
			int tag = menu.getTag();

			switch (tag)
			{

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

			if(score >= cost)
			{
				upg.setIsEnabled(true);

				// Towers at their last level cannot be upgraded further
				if(tag == 1003 || 
					tag == 2003 || 
					tag == 3003 || 
					tag == 4003 || 
					tag == 5003)
				{
					upg.setIsEnabled(false);
				}

			}

		}
	}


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
	 * Computes the level score, keeps it as the difficulty's high score if better, shows the
	 * rating overlay, and unlocks level 5. Example on easy: 20 lives, 10 towers, no sales, 5
	 * upgrades and 400 cacao give 19980 − 1110 + 275 + 200 = 19345, which rates "great" (at least
	 * 15400 but below 19400).
	 */
	public void completedMenu(){
		int nvlscore=0;
		SharedPreferences farmacia=CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		if (easy) {
			// Lives weigh most; towers still standing and sales lower the score; upgrades and half
			// the remaining cacao raise it. The weights differ per difficulty.
			nvlscore=life*999-_towers.size()*111-selled*55+upgraded*55+score/2;
			 int highscore = farmacia.getInt("l4e", 0);
			 if(nvlscore>highscore){
	        	 SharedPreferences.Editor editor = farmacia.edit();
	        	 editor.putInt("l4e", nvlscore);
		         editor.commit();
		     }
		}else if(normal){
			nvlscore=life*1050-_towers.size()*33-selled*40+upgraded*55+score/2;
			 int highscore = farmacia.getInt("l4n", 0);
			 if(nvlscore>highscore){
	        	 SharedPreferences.Editor editor = farmacia.edit();
	        	 editor.putInt("l4n", nvlscore);
		         editor.commit();
		     }
		}else if(hard){
			nvlscore=life*1111-_towers.size()*11-selled*25+upgraded*55+score/2;
			 int highscore = farmacia.getInt("l4h", 0);
			 if(nvlscore>highscore){
	        	 SharedPreferences.Editor editor = farmacia.edit();
	        	 editor.putInt("l4h", nvlscore);
		         editor.commit();
		     }
		}
		CCColorLayer nl=CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		nl.setOpacity(100);
		addChild(nl,1000000000,colorTag);
		if(english){
			CCSprite nvlCompleto=CCSprite.sprite("lc.png");
			nvlCompleto.setScaleX(scaleX);
			nvlCompleto.setScaleY(scaleY);
			nvlCompleto.setPosition(windowSize.width/2,windowSize.height/2);
			addChild(nvlCompleto,1000000001,pauseTag);
			// Thresholds: 19400 and over earns three medals, 15400 and over two, anything else
			// one. The same thresholds are used for both languages.
			if(nvlscore>=19400){
				CCSprite rateCompleto=CCSprite.sprite("excellent.png");
				rateCompleto.setScaleX(scaleX);
				rateCompleto.setScaleY(scaleY);
				rateCompleto.setPosition(windowSize.width/2,307*scaleY);
				addChild(rateCompleto,1000000002);
				CCSprite opn=CCSprite.sprite("3gold.png");
				opn.setScaleX(scaleX);
				opn.setScaleY(scaleY);
				opn.setPosition(windowSize.width/2,261*scaleY);
				addChild(opn,1000000002);
			}else if(nvlscore>=15400){
				CCSprite rateCompleto=CCSprite.sprite("great.png");
				rateCompleto.setScaleX(scaleX);
				rateCompleto.setScaleY(scaleY);
				rateCompleto.setPosition(windowSize.width/2,307*scaleY);
				addChild(rateCompleto,1000000002);
				CCSprite opn=CCSprite.sprite("2gold.png");
				opn.setScaleX(scaleX);
				opn.setScaleY(scaleY);
				opn.setPosition(windowSize.width/2,261*scaleY);
				addChild(opn,1000000002);
			}else{
				CCSprite rateCompleto=CCSprite.sprite("good.png");
				rateCompleto.setScaleX(scaleX);
				rateCompleto.setScaleY(scaleY);
				rateCompleto.setPosition(windowSize.width/2,307*scaleY);
				addChild(rateCompleto,1000000002);
				CCSprite opn=CCSprite.sprite("gold.png");
				opn.setScaleX(scaleX);
				opn.setScaleY(scaleY);
				opn.setPosition(windowSize.width/2,261*scaleY);
				addChild(opn,1000000002);
			}
		}else if(spanish){
			CCSprite nvlCompleto=CCSprite.sprite("nivelcompleto.png");
			nvlCompleto.setScaleX(scaleX);
			nvlCompleto.setScaleY(scaleY);
			nvlCompleto.setPosition(windowSize.width/2,windowSize.height/2);
			addChild(nvlCompleto,1000000001,pauseTag);
			if(nvlscore>=19400){
				CCSprite rateCompleto=CCSprite.sprite("excelente.png");
				rateCompleto.setScaleX(scaleX);
				rateCompleto.setScaleY(scaleY);
				rateCompleto.setPosition(windowSize.width/2,307*scaleY);
				addChild(rateCompleto,1000000002);
				CCSprite opn=CCSprite.sprite("3gold.png");
				opn.setScaleX(scaleX);
				opn.setScaleY(scaleY);
				opn.setPosition(windowSize.width/2,261*scaleY);
				addChild(opn,1000000002);
			}else if(nvlscore>=15400){
				CCSprite rateCompleto=CCSprite.sprite("genial.png");
				rateCompleto.setScaleX(scaleX);
				rateCompleto.setScaleY(scaleY);
				rateCompleto.setPosition(windowSize.width/2,307*scaleY);
				addChild(rateCompleto,1000000002);
				CCSprite opn=CCSprite.sprite("2gold.png");
				opn.setScaleX(scaleX);
				opn.setScaleY(scaleY);
				opn.setPosition(windowSize.width/2,261*scaleY);
				addChild(opn,1000000002);
			}else{
				CCSprite rateCompleto=CCSprite.sprite("bien.png");
				rateCompleto.setScaleX(scaleX);
				rateCompleto.setScaleY(scaleY);
				rateCompleto.setPosition(windowSize.width/2,307*scaleY);
				addChild(rateCompleto,1000000002);
				CCSprite opn=CCSprite.sprite("gold.png");
				opn.setScaleX(scaleX);
				opn.setScaleY(scaleY);
				opn.setPosition(windowSize.width/2,261*scaleY);
				addChild(opn,1000000002);
			}
		}
		CCLabelAtlas fScore=CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		fScore.setString(nvlscore+"");
		// Centres the score number horizontally by half its scaled width.
		fScore.setPosition(windowSize.width/2-fScore.getWidth()/2*scaleX,231*scaleY);
		fScore.setScaleX(scaleX);
		fScore.setScaleY(scaleY);
		addChild(fScore,1000000003);
		
		CCSprite ps1=CCSprite.sprite("btnexitpause.png");
		CCSprite ps2=CCSprite.sprite("next.png");
		CCSprite ps3=CCSprite.sprite("btnrestart.png");

		CCMenuItemSprite pauseB1=CCMenuItemSprite.item(ps1, ps1, this, "exit");
		CCMenuItemSprite pauseB2=CCMenuItemSprite.item(ps2, ps2, this, "nextLevel");
		CCMenuItemSprite pauseB3=CCMenuItemSprite.item(ps3, ps3, this, "restartLevel");
		pauseB1.setScaleX(scaleX);
		pauseB1.setScaleY(scaleY);
		pauseB2.setScaleX(scaleX);
		pauseB2.setScaleY(scaleY);
		pauseB3.setScaleX(scaleX);
		pauseB3.setScaleY(scaleY);
		// Buttons left to right: restart, next level, exit.
		CCMenuItem btnv[]={pauseB3,pauseB2,pauseB1};
		CCMenu pause=CCMenu.menu(btnv);
		pause.alignItemsHorizontally(10f);
		pause.setPosition(windowSize.width/2,190*scaleY);
		addChild(pause,1000000002,menuTag);
		SharedPreferences.Editor editor = farmacia.edit();
   	 	// Unlocks the next level in the stored progress.
   	 	editor.putBoolean("lvl5", true);
	    editor.commit();
	}
	
	/**
	 * Applies a hit from the projectile to the enemy at index i. The projectile tag picks damage
	 * or effect: pyramid 9/15/21/27, hut 5/10/15/20, torre 4/8/12/16 plus a poison chance, templo
	 * 6/12/18/24 as splash, and estela no damage but a freeze.
	 */
	public void lowerHealth(int i,CCSprite projectile) {
		float currhp;
		float damageCaused = 0;
		CCProgressTimer _health=healthBars.get(i);
		int type=projectile.getTag();
		switch (type) {
		case 1000:
			damageCaused = 9f;
			break;
		case 1001:
			damageCaused = 15f;
			break;
		case 1002:
			damageCaused = 21f;
			break;
		case 1003:
			damageCaused = 27f;
			break;
		//HUTT
		case 5000:
			damageCaused = 6f;
			break;
		case 5001:
			damageCaused = 12f;
			break;
		case 5002:
			damageCaused = 18f;
			break;
		case 5003:
			damageCaused = 24f;
			break;
		// Freeze: tints the enemy blue, shows the freeze icon, and sets a countdown of 10 ticks
		// (12, 14 and 16 at higher levels). A new freeze also halves the enemy's movement speed.
		case 3000:
			damageCaused = 0f;
			freezeStatus.get(i).setVisible(true);
				CCSprite icy=_targets.get(i);
				icy.setColor(bluey);
			// Hitting an already frozen enemy only resets its countdown, so the speed is not
			// halved again.
			if(currentDelayed.contains(icy))
				delayer.set(currentDelayed.indexOf(icy),10);
			else{
				currentDelayed.add(icy);
				delayer.add(10);
				CCSpeed speedy=speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			// The first freeze in the level starts the one-second spriteDelayer tick.
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1f);
				delayerOn=true;
			}
			break;
		case 2000:
			damageCaused = 5f;
			break;
		case 2001:
			damageCaused = 10f;
			break;
		case 2002:
			damageCaused = 15f;
			break;
		case 2003:
			damageCaused = 20f;
			break;
		case 3001:
			damageCaused = 0f;
			freezeStatus.get(i).setVisible(true);
				CCSprite ice=_targets.get(i);
				ice.setColor(bluey);
			if(currentDelayed.contains(ice))
				delayer.set(currentDelayed.indexOf(ice),12);
			else{
				currentDelayed.add(ice);
				delayer.add(12);
				CCSpeed speedy=speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1f);
				delayerOn=true;
			}
			break;
		case 3002:
			damageCaused = 0f;
			freezeStatus.get(i).setVisible(true);
			CCSprite frezzzy=_targets.get(i);
			frezzzy.setColor(bluey);
			if(currentDelayed.contains(frezzzy))
				delayer.set(currentDelayed.indexOf(frezzzy),14);
			else{
				currentDelayed.add(frezzzy);
				delayer.add(14);
				CCSpeed speedy=speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1f);
				delayerOn=true;
			}
			break;
		case 3003:
			damageCaused = 0f;
			freezeStatus.get(i).setVisible(true);
			CCSprite freezy=_targets.get(i);
			freezy.setColor(bluey);
			if(currentDelayed.contains(freezy))
				delayer.set(currentDelayed.indexOf(freezy),16);
			else{
				currentDelayed.add(freezy);
				delayer.add(16);
				CCSpeed speedy=speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1f);
				delayerOn=true;
			}
			break;
			//LEVEL 4 POISON
		case 4000:
			damageCaused = 4f;
			
			// A value from 0 to 69 poisons when it is 9 or less: 10 in 70, about 14%. Higher
			// levels use 60, 50 and 40, giving 1 in 6, 1 in 5 and 1 in 4, with countdowns of 7, 9
			// and 12 ticks.
			int prav=(int)Math.floor(Math.random()*70);
			if(prav<=9){
				poisonStatus.get(i).setVisible(true);
				CCSprite pStat=_targets.get(i);
				pStat.setColor(greeny);
				if(currentPoisoned.contains(pStat))
					poisoner.set(currentPoisoned.indexOf(pStat),5);
				else{
					currentPoisoned.add(pStat);
					poisoner.add(5);
				}
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1f);
					poisonerOn=true;
				}
			}
			break;
		case 4001:
			int pravo=(int)Math.floor(Math.random()*60);
			if(pravo<=9){
				poisonStatus.get(i).setVisible(true);
				CCSprite pStat=_targets.get(i);
				pStat.setColor(greeny);
				if(currentPoisoned.contains(pStat))
					poisoner.set(currentPoisoned.indexOf(pStat),7);
				else{
					currentPoisoned.add(pStat);
					poisoner.add(7);
				}
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1f);
					poisonerOn=true;
				}
			}
			damageCaused = 8f;
			break;
		case 4002:
			int the=(int)Math.floor(Math.random()*50);
			if(the<=9){
				poisonStatus.get(i).setVisible(true);
				CCSprite pStat=_targets.get(i);
				pStat.setColor(greeny);
				if(currentPoisoned.contains(pStat))
					poisoner.set(currentPoisoned.indexOf(pStat),9);
				else{
					currentPoisoned.add(pStat);
					poisoner.add(9);
				}
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1f);
					poisonerOn=true;
				}
			}
			damageCaused = 12f;
			break;
		case 4003:
			int hungerP=(int)Math.floor(Math.random()*40);
			if(hungerP<=9){
				poisonStatus.get(i).setVisible(true);
				CCSprite pStat=_targets.get(i);
				pStat.setColor(greeny);
				if(currentPoisoned.contains(pStat))
					poisoner.set(currentPoisoned.indexOf(pStat),12);
				else{
					currentPoisoned.add(pStat);
					poisoner.add(12);
				}
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1f);
					poisonerOn=true;
				}
			}
			damageCaused = 16f;
			break;
		default:
			break;
		}
		// Splash (tags 5000–5003). The radius is half the width of a hut range image picked by
		// level, and only enemies up to 3 places either side of i in _targets are tested, the hit
		// enemy included at distance 0. Every enemy collected takes the full damage.
		if(projectile.getTag()<=5004&&projectile.getTag()>=5000){
    		CCSprite rango=null;
    		if(projectile.getTag()==5000){
    			 rango=CCSprite.sprite("rangohut1.png");
    		}else if(projectile.getTag()==5001){
    			rango=CCSprite.sprite("rangohut2.png");
    		}else if(projectile.getTag()==5002){
    			rango=CCSprite.sprite("rangohut3.png");
    		}else if(projectile.getTag()==5003){
    			rango=CCSprite.sprite("rangohut3.png");
    		}
    		// splash damage: hits nearby targets within the hut's range radius
    		float explosion=rango.getContentSize().width/2*scaleX;
    		CCSprite trg=_targets.get(i);
    		int tryIndex=i-3,endIndex=i+3;
    		if(tryIndex<0){tryIndex=0;}
    		if(endIndex>=_targets.size()){endIndex=_targets.size()-1;}
    		for (int t=tryIndex;t<=endIndex;t++) {
    			CCSprite tgt=_targets.get(t);
    			float currDist=CGPoint.ccpDistance(trg.getPosition(),tgt.getPosition());
    			if(currDist<=explosion){
    				multiTargets.add(tgt);
    			}
    		}
    		// Each collected enemy's bar is scaled by its own remaining HP, and shootMoveFinished
    		// later reads these bars to find the kills.
    		for (int m=0;m<multiTargets.size();m++){
				int indexT=_targets.indexOf(multiTargets.get(m));
				currhp=(float)targetHP.get(indexT);
    			CCProgressTimer multiHealth=healthBars.get(indexT);
    			float currPercentage=multiHealth.getPercentage();
    			int hp=(int)(currhp-damageCaused);
    			if (hp<=0) {
    				hp=0;
    			}
    			float percentage=hp*currPercentage/currhp;
    			if(percentage<=50&&percentage>20){
    				multiHealth.setSprite(CCSprite.sprite("vida2.png"));
    			}else if (percentage<=20) {
    				multiHealth.setSprite(CCSprite.sprite("vida3.png"));
				}
    			multiHealth.setPercentage(percentage);
    			targetHP.set(indexT, hp);
    		}
    		return;
    	}
		// Freeze shots cause no HP change.
		if(projectile.getTag()==3000||projectile.getTag()==3001||projectile.getTag()==3002||projectile.getTag()==3003){
			return;
		}
		currhp=(float)targetHP.get(i);
		float currPercentage=_health.getPercentage();
		
		int hp=(int)(currhp-damageCaused);
		if(hp<0)
			hp=0;
		// The bar keeps the ratio of HP left to HP at spawn. Example: an eagle with 24 HP at 100%
		// hit by a pyramid (9) drops to 15 HP and 62.5%; a second hit gives 6 HP and 6 x 62.5 / 15
		// = 25%; a third gives 0%.
		float percentage=hp*currPercentage/currhp;
		// The bar image switches to vida2 at 50% or less and to vida3 at 20% or less.
		if(percentage<=50&&percentage>20){
			_health.setSprite(CCSprite.sprite("vida2.png"));
		}else if (percentage<=20) {
			_health.setSprite(CCSprite.sprite("vida3.png"));
		}
		_health.setPercentage(percentage);
		targetHP.set(i, hp);
	}

    /**
     * Runs every second once any freeze has happened. It keeps frozen enemies at 0.6 speed with a
     * slower walk animation, and when a countdown has reached 0 it restores tint, speed and
     * animation and drops the enemy from the freeze lists. The second loop then counts all
     * remaining freezes down by one.
     */
    public void spriteDelayer(float dt) {
        for (int i =0; i <currentDelayed.size(); ++i) {
            CCSprite target = currentDelayed.get(i);
            int del = delayer.get(i);
            int index=0;
            CCSpeed speed=null;
            boolean justDelayed = false;
            try {
                index = _targets.indexOf(target);
                speed = speeds.get(index);
                // Overrides the 0.5 factor set on the hit; the value stays in the enemy's speeds
                // entry for later legs.
                speed.setSpeed(0.6f);
                speeds.set(index,speed);
                justDelayed = boolDelayed.get(index);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // The animation is swapped only on the first tick of a freeze, marked in boolDelayed.
            // Frame delays go from 0.0455 to 0.0758 s, and from 0.1 to 0.1667 s for the boss,
            // about 1.67 times slower.
            if (!justDelayed) {
                try {
                    target.stopAction(wActions.get(index));
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                CCAnimation move = null;
                CCRepeatForever walkAction = null;
                switch (target.getTag())
                {
                    case 104:
                        move = CCAnimation.animation("running", 0.07583333f, frames1);
                        break;
                    case 105:
                        move = CCAnimation.animation("running", 0.07583333f, frames2);
                        break;
                    case 111:
                        move = CCAnimation.animation("running", 0.16666666f, frames3);
                        break;
                    case 109:
                        move = CCAnimation.animation("running", 0.07583333f, frames4);
                        break;
                    case 110:
                        move = CCAnimation.animation("running", 0.07583333f, frames5);
                        break;
                }
                walkAction =  CCRepeatForever.action( CCAnimate.action(move,false));
                target.runAction(walkAction);
                justDelayed=true;
                try {
                    wActions.set(index,walkAction);
                    boolDelayed.set(index,justDelayed);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // Example: a level-1 estela hit sets 10. This loop sees 10, 9 … 1 on the following
            // ticks and keeps the enemy blue; the tick that sees 0 thaws it, about 11 seconds
            // after the hit.
            if (del>0){
                target.setColor(bluey);
            } else {

                // On thaw the tint returns to green if the poisoned flag is set, otherwise white.
                if (boolPoisoned.get(index)){

                    target.setColor(greeny);

                }else if(!boolPoisoned.get(index)){

                    target.setColor(white);

                }
                try {
                    CCSprite freeze = freezeStatus.get(index);
                    freeze.setVisible(false);
                    speed.setSpeed(1f);
                    speeds.set(index,speed);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Puts back the normal walk animation at the speed it was spawned with.
                if (justDelayed) {
                    try {
                        target.stopAction(wActions.get(index));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    CCAnimation move = null;
                    CCRepeatForever walkAction = null;
                    switch (target.getTag()) {
                        case 104:
                            move = CCAnimation.animation("running", 0.0455f, frames1);
                            break;
                        case 105:
                            move = CCAnimation.animation("running", 0.0455f, frames2);
                            break;
                        case 111:
                            move = CCAnimation.animation("running", 0.1f, frames3);
                            break;
                        case 109:
                            move = CCAnimation.animation("running", 0.0455f, frames4);
                            break;
                        case 110:
                            move = CCAnimation.animation("running", 0.0455f, frames5);
                            break;
                    }
                    walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
                    try {
                        target.runAction(walkAction);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    justDelayed=false;
                    try {
                        wActions.set(index,walkAction);
                        boolDelayed.set(index,justDelayed);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                }

                currentDelayed.remove(i);
                delayer.remove(i);
            }

        }
        // Counting down after the thaw pass means a freeze set during this second is first seen at
        // full length on the next tick.
        for (int i=0; i<currentDelayed.size(); ++i) {
            int del=0;
            try {
                del = delayer.get(i)-1;
                delayer.set(i, del);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            Log.d("TAG",""+del);
        }
    }

    /**
     * Runs every second once any poison has happened. Each poisoned enemy with time left loses 2
     * HP and has its bar updated. An enemy at 2 HP or less dies from the tick, is paid and removed
     * like a shot kill, and may end the wave. Expired poisons are cleared, then all remaining
     * counters drop by one.
     */
    public void spritePoisoner(float dt) {
        for (int i =0; i <currentPoisoned.size(); ++i) {
            CCSprite target=null;
            int del=0;
            int index = 0;
            try {
                target = currentPoisoned.get(i);
                del=poisoner.get(i);
                index = _targets.indexOf(target);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            if (del > 0){

                try {
                    target.setColor(greeny);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                try {
                    CCProgressTimer health = healthBars.get(index);
                    float currhp = targetHP.get(index);
                    float currPercentage = health.getPercentage();
                    // Poison deals a flat 2 per tick regardless of tower level.
                    int hp = (int) (currhp - 2);
                    // An enemy with 3 to 5 HP is cleared of poison on this tick, after which it
                    // still takes the 2 damage below. So poison alone brings a target down to 1 to
                    // 3 HP, and kills only one that already has 2 HP or less.
                    if (currhp >= 3 && currhp <=5 ) {
                        if (boolDelayed.get(index)) {
                            target.setColor(bluey);
                        } else if (!boolDelayed.get(index)) {
                            target.setColor(white);
                        }
                        currentPoisoned.remove(i);
                        poisoner.remove(i);
                        poisonStatus.get(index).setVisible(false);
                    }

                    // Death by poison: tint restored, poison entry dropped, then the same reward,
                    // defeat count, wave-end check and list removal as a shot kill.
                    if (hp <= 0) {
                        // Muerte por veneno

                        if (boolDelayed.get(index)) {
                            target.setColor(bluey);
                        } else if (!boolDelayed.get(index)) {
                            target.setColor(white);
                        }
                        currentPoisoned.remove(i);
                        poisoner.remove(i);
                        poisonStatus.get(index).setVisible(false);

                        ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
                        int tag = target.getTag();
                        CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
                        if (tag == 100) {
                            plusScore.setString("3");
                        } else if (tag == 101) {
                            plusScore.setString("6");
                        } else if (tag == 102) {
                            plusScore.setString("6");
                        }else if (tag == 104) {
                            plusScore.setString("9");
                        } else if (tag == 105) {
                            plusScore.setString("9");
                        } else if (tag == 107) {
                            plusScore.setString("18");
                        } else if (tag == 109) {
                            plusScore.setString("9");
                        } else if (tag == 110) {
                            plusScore.setString("12");
                        } else if (tag == 112) {
                            plusScore.setString("12");
                        } else if (tag == 113) {
                            plusScore.setString("12");
                        } else if (tag == 114) {
                            plusScore.setString("15");
                        } else if (tag == 116) {
                            plusScore.setString("15");
                        } else if (tag == 117) {
                            plusScore.setString("12");
                        } else if (tag == 119) {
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
                        }  else if (tag == 129) {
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
                        plusScore.setPosition(CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y));
                        final CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
                        cacaosito.setPosition(target.getPosition().x - 5 + (plusScore.getContentSize().width * 1.25f * scaleX), target.getPosition().y + (cacaosito.getContentSize().height / 2 * scaleY));

                        actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y + 10));
                        actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
                        actions.setTag(-777777777);

                        final CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x - 5 + (plusScore.getContentSize().width * 1.25f * scaleX), target.getPosition().y + 10 + (cacaosito.getContentSize().height / 2 * scaleY)));
                        final CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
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

                        // The enemy's sheet is queued so that, as in shootMoveFinished, its index
                        // is found again on every removal step.
                        targetsToDelete.add(_targetsSheets.get(index));
                        for(CCSpriteSheet targetSheet : targetsToDelete) {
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
                                score += 15;
                            } else if (tags == 117) {
                                score += 12;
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
                            }  else if (tags == 129) {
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
                            scoreLabel.setString("" + score);
                            defeated++;

                            if (!survival) {

                                // This wave-end list also includes 220–280 and 306, which story
                                // defeats never reach because the level completes at 201.
                                if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200 || defeated == 220 || defeated == 240 || defeated == 260 || defeated == 280 || defeated == 306) {
                                    timer = 0;
                                    counter = 1;
                                    unschedule("gameLogic");
                                    schedule("timer", 1.0f);
                                }

                                if (defeated == 201) {
                                    completedMenu();
                                }

                            } else if (survival) {
                               Log.d("GOLPE","entro al survival antes de defeated%20");
                                if (defeated % 20 == 0) {
                                    Log.d("GOLPE","entro al defeated%20");
                                    timer = 0;
                                    counter = 1;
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

                            CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
                            if (currentDelayed.contains(sprite)){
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

                        // Same proportional bar update as lowerHealth. Example: 10 HP at 40%
                        // becomes 8 HP and 32%.
                        float percentage = hp * currPercentage / currhp;

                        if (percentage <= 50 && percentage > 20){
                            health.setSprite(CCSprite.sprite("vida2.png"));
                        }else if(percentage<=20){
                            health.setSprite(CCSprite.sprite("vida3.png"));
                        }

                        health.setPercentage(percentage);
                        targetHP.set(index,hp);

                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }else{
                // The countdown has run out: the tint goes back to blue if the enemy is still
                // frozen, otherwise white, and the icon is hidden.
                try {
                    if (boolDelayed.get(index)) {
                        target.setColor(bluey);
                    } else if (!boolDelayed.get(index)) {
                        target.setColor(white);

                    }
                    poisonStatus.get(index).setVisible(false);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                currentPoisoned.remove(i);
                poisoner.remove(i);
                // Stepping back keeps the loop from skipping the entry that shifted into slot i
                // after the removal.
                --i;
            }
        }

        // Poison countdowns drop after the damage pass. Example: a level-1 torre poison of 5 deals
        // damage on the next 5 ticks and is cleared on the sixth.
        for (int i=0; i<currentPoisoned.size(); ++i) {
            int del=0;
            try {
                del = poisoner.get(i) - 1;
                poisoner.set(i, del);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            Log.d("TAG", "" + del);
        }

    }
}
