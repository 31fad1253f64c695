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
import android.app.Activity;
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
 * Game screen layer. The constructor sets up the background, grid, tiles, buttons, labels,
 * sounds and difficulty values.
 *
 * The main layer of the game, keeping track of the enemies, the projectiles, the player's
 * life and score, and controlling the schedulers of the waves.
 *
 * Layer for placing towers by dragging them from a button bar onto a tile grid. The five tower
 * types share one index order in dragSprite and dragRange: 0 piramide, 1 hut, 2 estela, 3 templo,
 * 4 tower.
 *
 * Touch layer for building, upgrading and selling towers. _towers, _towerRanges and rectTowers are
 * kept parallel by index, so every add or remove must touch all three at the same position.
 */
public class GameLayer10 extends CCColorLayer {
	/**
	 * Width of the layout that every hard-coded position is written for. scaleX divides the real
	 * display width by it, so a 1600-pixel-wide display gives scaleX 2.0 and every design x offset
	 * doubles on screen.
	 */
	private static final int screenX = 800;
	/**
	 * Height counterpart of screenX: a 720-pixel-tall display gives scaleY 720/480 = 1.5, which
	 * multiplies every design y offset and sprite height.
	 */
	private static final int screenY = 480;

	//CCMoveTo action to produce the moving score tags
	// to move the scroll label "-X"
	protected CCMoveTo actionMove;
	//CCCallFuncN action to remove the moving score tags
	protected CCCallFuncN actionMoveDone;
	
	/**
	 * Sprite sheets built per spawn or per effect. Each spawn method overwrites its field with a
	 * fresh sheet, so a field holds only the latest one, and the sheet of every live enemy is kept
	 * in _targetsSheets instead. estela1Sheet is filled by createTower and read right after by
	 * ccTouchesEnded; exp is rebuilt for each templo explosion.
	 */
	protected CCSpriteSheet exp,ser,atlnte,atlntote,aztLan,bar,estela1Sheet,azt,gA,gAE;
	
	//Sprites objects going in and out of grid on menu interation
	protected CCSprite rangeSprite, temporaryTower, temporaryRange,
			dRange, dPlayer;

	protected CCAnimation tAnimation, explosion;
	//Wave Booleans
	//flag that is set when playing the survival mode
	//---Boolean
	protected boolean wave1 = false, wave2 = false, wave3 = false, wave4 = false, wave5 = false,
			wave6 = false, wave7 = false, wave8 = false, wave9 = false, wave10 = false,wave11 = false,
			wave12 = false, wave13 = false,wave14 = false, delayerOn = false, loaded = false,
			
			gameStarted = false, survival = false;
	//counter of the enemies that are gone, used to end the waves
	//counter counting the survival mode waves
	//life points
	//Schedule flags
	//num enemigos eliminados
	/**
	 * A game begins with life 20 and counter 1, with full set to 10.
	 * score starts at 330, but the difficulty block in the constructor overwrites it. It keeps 330
	 * only when no difficulty flag is set and survival is off.
	 */
	protected int currentR = 0, defeated = 0, survivalWave = 0, upgraded = 0,
			selled = 0, counter = 1, full = 10, life = 20;
	/**
	 * One-shot guards for the tower fire schedules: p for shootPiramide, h for shootHut, e for
	 * shootEstela, to for shootTemplo and t for shootTorre. ccTouchesEnded sets a guard the first
	 * time a tower of that type is placed, so each fire method is scheduled once and then scans
	 * every tower of its type on each call; exitUpgrade does not reset them when towers are sold.
	 */
	protected boolean
			t = false, e = false,
			p = false,
		
			h = false, to = false;

	//Booleans: frame lists already filled
	protected boolean f1filled = false, f2filled = false, f3filled = false,
			f4filled = false, f5filled = false, f6filled = false;

	//a variable for various uses
	//game's score
	//Menu flags, and option sprite flags
	protected int x = 0, tagLife = 10, score = 330;
	//Ranges and related flags
	protected boolean c = false, cc = false, tower = false, templo = false, estela = false,

	piramide = false, hut = false, rangeVisible = false;
	/**
	 * cR is set to the index of the tapped tower in ccTouchesEnded and copied into currentR, which
	 * both touch handlers use to hide that tower's range circle on the next touch.
	 */
	protected int cR = 0;

	protected float damage = 25f;
	protected int bg = 1;
	/**
	 * upMenu is true while the upgrade and sell popup from showMenu is on screen. update polls it
	 * to refresh the upgrade button, and a second tap on a tower while it is true closes the popup
	 * instead of opening another.
	 */
	protected boolean getGame = false, upMenu = false;
	/**
	 * Base time for an enemy to cross one tile; the step callbacks multiply it by the number of
	 * tiles in each segment. Each spawn method writes it (1.3 for regular enemies, 2.0 for the
	 * boss) and the callbacks read the field when they fire, so the value left by the latest spawn
	 * sets the pace of the next segment of every enemy on screen.
	 */
	protected float actualDuration = 1.3f;
	//enemies killed
	protected int killed = 0;

	//Touch flags
	protected boolean speedDbl = false, speedTrp = false,

			paused = false, createDelete = false, back = false;
	/**
	 * Tints: reddy marks a drag preview over a blocked spot, bluey a slowed enemy and greeny a
	 * poisoned one; white, declared below, restores the plain colour when an effect ends.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50),
			bluey = ccColor3B.ccc3(165, 255, 255), greeny = ccColor3B.ccc3(29,
					209, 0);

	//Value used for the scaling on the X axis
//class variables	
	//Util and tempporary variables____________________________________________________
	//---Integer y Float
	static float scaleX;
	//Value used for the scaling on the Y axis
	static float scaleY;
	/**
	 * Upgrade button built by showMenu; update changes its enabled state every frame while the
	 * popup is open, so it stays null until the first tower is tapped.
	 */
	protected CCMenuItemSprite upg = null;
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	/**
	 * moving is true from a drag move until its release and gates the tile scan in ccTouchesMoved.
	 * ocupado is set by createTower when no free tile lies near the drop point and is cleared at
	 * the end of ccTouchesEnded, so it describes only the current release.
	 */
	protected boolean moving = false, alternate = false, ocupado = false;
	/**
	 * Best tile distance found so far by createTower; 999 means no candidate yet and is restored
	 * after a tower is placed, so the next search starts fresh.
	 */
	protected float mDist = 999f;
	/**
	 * Index of the tile chosen by createTower, 999 meaning none; createTower compares it with
	 * tileOccupied.size(), which is 91, to tell whether a tile was found.
	 */
	protected int tc = 999;

	/**
	 * Guards the spritePoisoner schedule so lowerHealth starts it on the first poison only;
	 * delayerOn plays the same role for spriteDelayer.
	 */
	protected boolean poisonerOn = false;
	/**
	 * Window size cached at construction, used to centre the pause, confirm and level-complete
	 * overlays.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	/**
	 * Tags used to find overlay nodes later: menuTag, colorTag and pauseTag mark the button menu,
	 * the dimming layer and the panel image of the pause, confirm and completion screens, and
	 * exitSure and doubleSpeed remove them by these tags. actionMoveTag and actionsTag are set on
	 * the enemy walk actions.
	 */
	protected int menuTag = 88888888, actionMoveTag = 88888889,
			actionsTag = 999999999, colorTag = 1000000000,
			pauseTag = 1000000001;
	//a variable for various uses
	protected int waveEnemy = 0, timer = 0, cost = 0;
	/**
	 * exiting is set by exit and read by update, so once exit has resumed the director for the
	 * scene pop, update stops pausing it again.
	 */
	protected boolean soundEnabled = true, exiting = false;

	/**
	 * Set by serpiente when the boss spawns; update then calls initializeStepBehind on the next
	 * frame, which clears it, so the companion sprite's movement starts once per boss spawn.
	 */
	protected boolean behindOn = false;
	/**
	 * Z-order for each new enemy sheet and its bars. registerEnemy decrements it after every
	 * enemy, so later enemies (z 999, 998, ...) are drawn beneath earlier ones.
	 */
	protected int orderOut = 999;
	protected CCSprite background;
	/**
	 * Obtained in the constructor; spriteMoveFinished vibrates for 50 ms each time an enemy
	 * reaches the end of its path.
	 */
	Vibrator vibe;
	/**
	 * Toggle item whose three images (play, x2, x3) advance on each tap in step with the
	 * time-scale cycle in doubleSpeed; pause and backMenu disable it while an overlay is up and
	 * doubleSpeed enables it again.
	 */
	CCMenuItemToggle btnSpeed;
	/**
	 * gain is the sell refund showMenu picks for the tapped tower and uses to name the sell button
	 * image; waitTime is the countdown length in seconds shown by timeNextWave.
	 */
	int gain, waitTime = 10;
	/**
	 * Sprite for the skip-countdown button; the constructor also reads its width to place
	 * timerMenu.
	 */
	protected CCSprite btn;
	/**
	 * Range radius computed by the fire methods for the tower being scanned; it is scratch state
	 * overwritten for each tower.
	 */
	protected float distance;
	//an array of targets when attack is heading there
	//an array for the targets hit
	//an array for the freeze status
	//an array for the poison status
	//an array for the HUD border bars
	//---Arreglos
	/**
	 * These lists are only declared here and remain null until assigned, so using them before that
	 * throws a NullPointerException.
	 * Many of these lists are filled in step with each other, so one index refers to the same
	 * entity across them. Any add or remove has to be done on every related list together.
	 */
	protected ArrayList<CCSprite> shootTarget, multiTargets, freezeStatus,
			poisonStatus, borderBars;
	//an array for the HUD health bars
	protected ArrayList<CCProgressTimer> healthBars;
	//an array for the delayer
	protected ArrayList<Integer> delayer;
	//an array for the current delayed sprites
	protected ArrayList<CCSprite> currentDelayed;
	/**
	 * poisoner holds the remaining poison ticks for the sprite at the same index in
	 * currentPoisoned; lowerHealth adds to both lists together and spritePoisoner removes from
	 * both together.
	 */
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	//an array for the hit points of the targets
	protected ArrayList<Integer> targetHP, poisonStatusIndex;
	//tiles matrixes,ranges sprite arrays
	// array of booleans to check whether tile is occupied
	protected ArrayList<Boolean> tileOccupied;
	// Lista de mosaicos
	// array of rectangles for the construction of each tower
	protected ArrayList<CGRect> tiles, rectTowers;

	// Lista de enemigos
	// Lista de proyectiles
	// Listas de torres activas y su rango correspondiente
	//an array for the targets
	//an array for the projectiles
	//Tower sprite and range sprite arrays
	// array of created towers
	protected ArrayList<CCSprite> dragRange, dragSprite, _targets,_projectiles, _towers;
	// Lista de sprite sheets de enemigos
	//an array for spritesheets of the targets
	protected ArrayList<CCSpriteSheet> _targetsSheets;

	/**
	 * Latest CCSpeed built by initializeStepA, initializeStepB or initializeStepBehind; per-enemy
	 * speeds are kept in the speeds list, so this field is only a scratch holder.
	 */
	CCSpeed speed;
	//an array for the speed actions
	protected ArrayList<CCSpeed> speeds, animationSpeeds;

	// array of created ranges
	protected ArrayList<CCSprite> _towerRanges;

	//---Sprites & Menu
	protected CCMenu menu, menu2;
	/**
	 * Last walk animation started by each spawn method; per-enemy copies go into wActions, which
	 * spriteDelayer stops and replaces to change the animation rate.
	 */
	protected CCRepeatForever walkAction1, walkAction2, walkAction3,
			walkAction4, walkAction5, walkAction6;
	/**
	 * Companion sprite drawn with the boss from its own sheet. It is not in _targets, so towers
	 * never aim at it, and the kill handlers remove its sheet when the 261st enemy is defeated.
	 */
	protected CCSprite behind;

	// Lista de frames
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4,
			frames5, frames6;
	//an array for potential repeats of actions
	protected ArrayList<CCRepeatForever> wActions;
	//Boolean status para slow, poison
	//an array for the boolean of delayed sprites
	//an array for the boolean of poisoned sprites
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;
	//grid
	protected CCSprite explos, grid, player, upgradeMenu, pauseBtn,
			projectile;

	/**
	 * Caption beside waveLabel, built in the language chosen in preferences; timer hides it during
	 * countdowns and the spawners show it while enemies appear.
	 */
	protected CCLabel waveText;

	//atlas label to show the score
	//---Clases
	protected CCLabelAtlas scoreLabel, timeNextWave;
	//Labels para mostrar las waves
	//atlas label to show the health of player
	protected CCLabelAtlas healthLabel, waveLabel;
	/**
	 * Build-bar buttons: each CCSprite is the visible icon and the CGRect beside it is the hit
	 * area ccTouchesBegan tests, built in the constructor centred on its icon.
	 */
	protected CCSprite btnTemplo;
	//rect buttons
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
	 * Holds the skip-countdown button; timer shows it on every countdown tick, and timer and
	 * timerSkip hide it when a wave starts.
	 */
	protected CCMenu timerMenu;
	CCMenuItemSprite timerBtn;

	/**
	 * Strip along the bottom of the screen, full width and as tall as the build buttons;
	 * ccTouchesMoved tints the preview red over it and ccTouchesEnded cancels a build released
	 * inside it.
	 */
	protected CGRect options;

	//Options
	//sound flag
	protected boolean easy, normal, hard, english, spanish, music, sound;

	//HP inicial por tipo de enemigo
	protected int gaHP, aztLanHP, vikLanHP, gaEscHP, atlHP,
			bossHP;

	/**
	 * Factor applied to every regular enemy HP field at the start of each wave after the first.
	 * The HP fields are ints, so each product is truncated: 32 * 1.1 = 35.2 becomes 35. bossHP is
	 * not scaled.
	 */
	protected float plusHP;

    /**
     * Builds the whole level: HUD, tile grid and path reservation, build bar, drag previews,
     * language and difficulty settings, and music. It also schedules timer once per second and
     * update every frame, so the countdown to the first wave starts as soon as the layer exists.
     */
    protected GameLayer10(ccColor4B color) {
        super(color);

        // Scale factors come from the real display: on 1280x720, scaleX = 1280/800 = 1.6 and
        // scaleY = 720/480 = 1.5, and every design size below is multiplied by them.
        CGSize winSize = CCDirector.sharedDirector().displaySize();
        scaleX = winSize.width/screenX;
        scaleY = winSize.height/screenY;
        background = CCSprite.sprite("bg10.png");
        CGSize bSize = background.getBoundingBox().size;
        // The background is stretched separately on each axis to fill the display, so its aspect
        // ratio is not kept on screens that are not 5:3.
        background.setScaleX(winSize.width / bSize.width);
        background.setScaleY(winSize.height / bSize.height);
        background.setPosition(winSize.getWidth() / 2, winSize.getHeight() / 2);
        addChild(background);

        // Every per-enemy and per-tower list is created here, before any scheduled method or touch
        // handler runs, because timer, update and the handlers index into them.
        shootTarget = new ArrayList<CCSprite>();
        multiTargets = new ArrayList<CCSprite>();
        freezeStatus = new ArrayList<CCSprite>();
        poisonStatus = new ArrayList<CCSprite>();
        borderBars = new ArrayList<CCSprite>();
        healthBars = new ArrayList<CCProgressTimer>();
        delayer = new ArrayList<Integer>();
        currentDelayed = new ArrayList<CCSprite>();
        poisoner  = new ArrayList<Integer>();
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
        // The grid overlay reuses the background's bounding size for its scale, so it fills the
        // screen the same way; it is faint and stays hidden until a build button is pressed.
        grid.setScaleX(winSize.width / bSize.width);
        grid.setScaleY(winSize.height / bSize.height);
        grid.setPosition(winSize.getWidth() / 2, winSize.getHeight() / 2);
        grid.setOpacity(40);
        grid.setVisible(false);
        addChild(grid);

        //Set Tiles for paths
        CGSize tSize = CGSize.make(61.55f*scaleX, 60*scaleY);

        // The first column's x is half a tile width, so the stored origin is the tile centre
        // rather than its corner; towers and enemies are later positioned at tiles.get(i).origin.
        float xPos = 61.55f*scaleX;

        // Row 0 sits half a tile below the top edge; with scaleY 1 and a height of 480 its y is
        // 450.
        tiles.add(CGRect.make(CGPoint.ccp(xPos/2, winSize.height - (60f*scaleY) / 2), tSize));

        // Each further row is 60*scaleY lower, so rows 0 to 6 of a column get y = 450, 390, ...,
        // 90 in design units. The list index is 7*column + row, e.g. tile 86 is column 12, row 2
        // and tile 90 is column 12, row 6.
        tiles.add(CGRect.make(CGPoint.ccp(xPos/2, tiles.get(0).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos/2, tiles.get(1).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos/2, tiles.get(2).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos/2, tiles.get(3).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos/2, tiles.get(4).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos/2, tiles.get(5).origin.y - (60*scaleY)), tSize));


        // Each new column starts 61.55*scaleX right of the previous column's first tile, giving x
        // = 30.775, 92.325, 153.875 and so on in design units, up to column 12.
        xPos = tiles.get(0).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(7).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(8).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(9).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(10).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(11).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(12).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(7).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(14).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(15).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(16).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(17).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(18).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(19).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(14).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(21).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(22).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(23).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(24).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(25).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(26).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(21).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(28).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(29).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(30).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(31).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(32).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(33).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(28).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(35).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(36).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(37).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(38).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(39).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(40).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(35).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(42).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(43).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(44).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(45).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(46).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(47).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(42).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(49).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(50).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(51).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(52).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(53).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(54).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(49).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(56).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(57).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(58).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(59).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(60).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(61).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(56).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(63).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(64).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(65).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(66).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(67).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(68).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(63).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(70).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(71).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(72).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(73).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(74).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(75).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(70).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(77).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(78).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(79).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(80).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(81).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(82).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(77).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(84).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(85).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(86).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(87).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(88).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(89).origin.y - (60*scaleY)), tSize));

        // tileOccupied is parallel to tiles: index i tells whether tile i is taken. All 91 start
        // free before the two paths are reserved below.
        for(int o = 0; o < tiles.size(); o++){
            tileOccupied.add(false);
        }

        // Reserves the upper enemy path, which enters on row 2: row 2 from column 12 to 8, then
        // row 1 from column 8 to 5, column 5 to row 3, row 3 to column 3, column 3 back to row 1,
        // row 1 to column 1, row 2 at column 1, and tile 2 in column 0. These are the tiles the
        // initializeStepB chain walks through.
        tileOccupied.set(86, true);

        tileOccupied.set(79, true);

        tileOccupied.set(72, true);

        tileOccupied.set(65, true);

        tileOccupied.set(58, true);
        tileOccupied.set(57, true);


        tileOccupied.set(50, true);

        tileOccupied.set(43, true);

        tileOccupied.set(36, true);
        tileOccupied.set(37, true);
        tileOccupied.set(38, true);

        tileOccupied.set(31, true);

        tileOccupied.set(24, true);
        tileOccupied.set(23, true);
        tileOccupied.set(22, true);

        tileOccupied.set(15, true);

        tileOccupied.set(8, true);
        tileOccupied.set(9, true);

        tileOccupied.set(2, true);



        // Reserves the lower path, which enters on row 6: row 6 from column 12 to 9, row 5 from
        // column 9 to 7, back to row 6 at column 7 and along it to column 1, then row 5 in columns
        // 1 and 0. These match the initializeStepA chain.
        tileOccupied.set(90, true);
        tileOccupied.set(83, true);
        tileOccupied.set(76, true);
        tileOccupied.set(69, true);

        tileOccupied.set(68, true);
        tileOccupied.set(61, true);
        tileOccupied.set(54, true);
        tileOccupied.set(55, true);
        tileOccupied.set(48, true);
        tileOccupied.set(41, true);
        tileOccupied.set(34, true);
        tileOccupied.set(27, true);
        tileOccupied.set(20, true);
        tileOccupied.set(13, true);
        tileOccupied.set(12, true);
        tileOccupied.set(5, true);



        // timer drives the between-wave countdown at one call per second and unschedules itself
        // when the wave starts; update runs every frame for the whole life of the layer.
        schedule("timer", 1);
        schedule("update");
        // The scheduler is shared by all scenes, so the time scale is reset here in case a
        // previous level was left at 2x or 3x by doubleSpeed.
        CCScheduler.sharedScheduler().setTimeScale(1.0f);

        // Atlas labels map characters from '.' onward to consecutive 16x24 cells of the font
        // image; the digits of score, health and countdown are drawn from it.
        scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        scoreLabel.setString("" + score);
        CCSprite cacao = CCSprite.sprite("cacao.png");

        // HUD items are placed from the top-right corner with design offsets multiplied by scaleX
        // and scaleY, so they keep their relative spacing on any display.
        cacao.setPosition((winSize.width) - ((cacao.getContentSize().width + 85)*scaleX), (winSize.height) - ((cacao.getContentSize().height/2))*scaleY);
        scoreLabel.setPosition(winSize.width - (100*scaleX), winSize.height - (28*scaleY));
        cacao.setScaleX(scaleX);
        cacao.setScaleY(scaleY);
        scoreLabel.setScaleX(scaleX);
        scoreLabel.setScaleY(scaleY);
        addChild(scoreLabel, 99999999);
        addChild(cacao, 99999999);

        CCSprite pause = CCSprite.sprite("pause.png");
        // The pause item calls pause, which opens pauseMenu and disables the speed and skip
        // buttons.
        CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this, "pause");
        pauseBtn.setTag(1);
        CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
        CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
        CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
        pauseBtn.setScaleX(scaleX);
        pauseBtn.setScaleY(scaleY);

        // Each tap advances the toggle to its next image and calls doubleSpeed, which cycles the
        // time scale 1x, 2x, 3x in the same order as the play, x2 and x3 images.
        btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
        btnSpeed.setScaleX(scaleX);
        btnSpeed.setScaleY(scaleY);
        // This local menu shadows the menu field, which showMenu uses for the upgrade button, so
        // the two do not interfere.
        CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
        menu.alignItemsHorizontally(10*scaleX);
        menu.setPosition((pauseBtn.getContentSize().width + 10)*scaleX, (pauseBtn.getContentSize().height/2)*scaleY);
        addChild(menu, 99999999);


        btn = CCSprite.sprite("btnc.png");
        timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
        timerBtn.setScaleX(scaleX);
        timerBtn.setScaleY(scaleX);
        timerMenu = CCMenu.menu(timerBtn);
        // The skip button sits just left of tile 86, the entry tile of the upper path, and the
        // countdown digits are centred on it; update re-centres the digits every frame because
        // their width changes with the number shown.
        CGPoint menuPos = CGPoint.ccp(tiles.get(86).origin.x - ((btn.getContentSize().width/2)*scaleX), tiles.get(86).origin.y);
        timerMenu.setPosition(menuPos);
        addChild(timerMenu, 99999999);
        timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        timeNextWave.setString("" + waitTime);
        CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - (timeNextWave.getContentSize().width/2)*scaleX, timerMenu.getPosition().y - (timeNextWave.getContentSize().height/2)*scaleY);
        timeNextWave.setPosition(timePos);
        timeNextWave.setScaleX(scaleX);
        timeNextWave.setScaleY(scaleY);
        addChild(timeNextWave, 99999999);

        healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        healthLabel.setString(""+life);
        CCSprite health = CCSprite.sprite("heart.png");

        health.setPosition((winSize.width) - ((cacao.getContentSize().width + 175)*scaleX), (winSize.height) - ((cacao.getContentSize().height/2))*scaleY);
        healthLabel.setPosition(winSize.width - ((cacao.getContentSize().width + 150)*scaleX), winSize.height - (28*scaleY));
        health.setScaleX(scaleX);
        health.setScaleY(scaleY);
        healthLabel.setScaleX(scaleX);
        healthLabel.setScaleY(scaleY);
        addChild(healthLabel, 99999999);
        addChild(health, 99999999);
        // Build buttons are laid out from the right edge leftward: templo, tower, piramide,
        // estela, hut, each icon centre 1.5 icon widths left of the previous one.
        btnTemplo = CCSprite.sprite("btntemplo.png");
        btnTemplo.setPosition(winSize.width - (btnTemplo.getContentSize().width)*scaleX, (btnTemplo.getContentSize().height/2)*scaleY);
        // Hit rectangles start at y 0 and are one templo icon wide, with the x origin half a width
        // left of the icon centre. With a 60-wide icon on an 800-wide display at scale 1, the
        // templo centre is at 740 and its rect spans 710 to 770.
        CGPoint btnTmpPos = CGPoint.ccp(winSize.width - (btnTemplo.getContentSize().width*1.5f)*scaleX, 0);
        CGSize btnTmpSize = CGSize.make((btnTemplo.getContentSize().width)*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
        btnTemplo.setScaleX(scaleX);
        btnTemplo.setScaleY(scaleY);
        addChild(btnTemplo);

        btnTower = CCSprite.sprite("btntorre.png");
        btnTower.setPosition(btnTemplo.getPosition().x - (btnTower.getContentSize().width*1.5f)*scaleX, (btnTower.getContentSize().height/2)*scaleY);
        // The tower rect starts two widths left of the templo centre, i.e. half a width left of
        // the tower icon centre, which lies 1.5 widths left; the same pattern keeps the next three
        // rects centred on their icons.
        CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x - (btnTower.getContentSize().width*2)*scaleX, 0);
        CGSize btnTSize = CGSize.make((btnTemplo.getContentSize().width)*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnT = CGRect.make(btnToPos, btnTSize);
        btnTower.setScaleX(scaleX);
        btnTower.setScaleY(scaleY);
        addChild(btnTower);

        btnPiramide = CCSprite.sprite("btnpiramide.png");
        btnPiramide.setPosition(btnTower.getPosition().x - (btnPiramide.getContentSize().width*1.5f)*scaleX, (btnPiramide.getContentSize().height/2)*scaleY);
        CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x - (btnPiramide.getContentSize().width*2)*scaleX, 0);
        CGSize btnPiSize = CGSize.make((btnTemplo.getContentSize().width)*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnP = CGRect.make(btnPiPos, btnPiSize);
        btnPiramide.setScaleX(scaleX);
        btnPiramide.setScaleY(scaleY);
        addChild(btnPiramide);

        btnEstela = CCSprite.sprite("btnestela.png");
        btnEstela.setPosition(btnPiramide.getPosition().x - (btnEstela.getContentSize().width*1.5f)*scaleX, (btnEstela.getContentSize().height/2)*scaleY);
        CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x - (btnEstela.getContentSize().width*2)*scaleX, 0);
        CGSize btnEstSize = CGSize.make((btnTemplo.getContentSize().width)*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnE = CGRect.make(btnEPos, btnEstSize);
        btnEstela.setScaleX(scaleX);
        btnEstela.setScaleY(scaleY);
        addChild(btnEstela);

        btnHut = CCSprite.sprite("btnhut.png");
        btnHut.setPosition(btnEstela.getPosition().x - (btnHut.getContentSize().width*1.5f)*scaleX, (btnHut.getContentSize().height/2)*scaleY);
        CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x - (btnHut.getContentSize().width*2)*scaleX, 0);
        CGSize btnHutSize = CGSize.make((btnTemplo.getContentSize().width)*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnH = CGRect.make(btnHPos, btnHutSize);
        btnHut.setScaleX(scaleX);
        btnHut.setScaleY(scaleY);
        addChild(btnHut);
        CGPoint oP = CGPoint.make(0,0);
        CGSize oS = CGSize.make(winSize.width, btnHut.getContentSize().height*scaleY);
        // options covers the full width from y 0 up to the height of the hut icon, the whole build
        // bar.
        options = CGRect.make(oP, oS);


        // Registers this layer with the shared touch dispatcher; the handlers below flip the
        // MotionEvent y to match the layer's bottom-left origin.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
        setIsTouchEnabled(true);
    
        // Drag previews are built once and kept hidden: ccTouchesBegan adds the one for the
        // pressed button as a child, ccTouchesMoved moves and tints it, and ccTouchesEnded
        // detaches it. Their list positions follow the index order given in the class comment.
        CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
        tempPlayer.setVisible(false);
        tempPlayer.setScaleX(scaleX);
        tempPlayer.setScaleY(scaleY);
        dragSprite.add(tempPlayer);
        CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
        tempRange.setVisible(false);
        tempRange.setScaleX(scaleX);
        // Range previews use scaleX on both axes, so the circle keeps its shape on displays whose
        // aspect ratio differs from 800x480.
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

        Activity activity = CCDirector.sharedDirector().getActivity();
        // Settings written by other screens: language, music and sound switches, difficulty and
        // survival mode. All are read once here; only music can change later, through toggleSound.
        SharedPreferences opciones = activity.getSharedPreferences("BALAM", Context.MODE_PRIVATE);
        english = opciones.getBoolean("english", false);
        spanish = opciones.getBoolean("spanish", false);
        music = opciones.getBoolean("music", true);
        sound = opciones.getBoolean("sound", true);
        easy = opciones.getBoolean("easy", false);
        normal = opciones.getBoolean("normal", false);
        hard = opciones.getBoolean("hard", false);
        survival = opciones.getBoolean("survival", false);

        waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        // waveText is assigned only for english or spanish and the lines below dereference it, so
        // one of the two language flags is expected to be set.
        if(english){
            waveText = CCLabel.makeLabel("wave", "arial", 25);
        }
        else if(spanish){
            waveText = CCLabel.makeLabel("horda", "arial", 25);
        }

        waveLabel.setVisible(false);
        // Wave counter in the form current/total; waves and waves2 rewrite it as each wave starts,
        // and survival mode shows a single number instead.
        waveLabel.setString("1/14");
        waveLabel.setScaleX(scaleX);
        waveLabel.setScaleY(scaleY);
        waveText.setVisible(false);

        waveText.setPosition(0 + waveLabel.getContentSize().width*scaleX, windowSize.height - 14*scaleY);

        waveLabel.setPosition(waveText.getPosition().x + (waveLabel.getContentSize().width/1.5f)*scaleX, windowSize.height - (28*scaleY));
        waveText.setScaleX(scaleX);
        waveText.setScaleY(scaleY);

        addChild(waveText, 99999999);
        addChild(waveLabel, 99999999);

        // Difficulty sets enemy HP, the per-wave HP growth and the starting cocoa (score) used to
        // buy towers. If no difficulty flag is set outside survival, the HP fields stay 0 and
        // score keeps its initial 330.
        if(!survival) {
            if (easy) {
                gaHP = 32;
                vikLanHP = 39;
                aztLanHP = 42;
                gaEscHP = 42;
                atlHP = 58;
                bossHP = 1150;
                plusHP = 1.1f;
                score = 330;
            }
            else if(normal){
                gaHP = 35;
                vikLanHP = 42;
                aztLanHP = 45;
                gaEscHP = 45;
                atlHP = 61;
                bossHP = 1300;
                plusHP = 1.12f;
                score = 380;
            }
            else if(hard){
                gaHP = 38;
                vikLanHP = 45;
                aztLanHP = 48;
                gaEscHP = 48;
                atlHP = 64;
                bossHP = 1400;
                plusHP = 1.13f;
                score = 430;
            }
        }
        else if(survival){
            // Survival uses higher base HP and faster growth and leaves bossHP and score
            // unchanged; its random spawner has no branch for the boss.
            waveLabel.setString("1");

            gaHP = 50;
            vikLanHP = 59;
            aztLanHP = 68;
            gaEscHP = 68;
            atlHP = 86;
            plusHP = 1.15f;
        }

        // Refreshes the cocoa label, which was first drawn before the difficulty block may have
        // changed score.
        scoreLabel.setString("" + score);

        Context context = CCDirector.sharedDirector().getActivity();
        // The vibrator and the effect preload both need the Android context of the director's
        // activity.
        vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);

        if(music) {
            // Level music loops; exit releases it and switches to the menu track.
            SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
        }

    }

	/**
	 * Creates the scene holding a fresh layer; scene tag 10 identifies this level. The layer
	 * constructor already set scaleX and scaleY from the same display size, so recomputing them
	 * here gives the same values.
	 */
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		scene.setTag(10);
		GameLayer10 layer = new GameLayer10(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);

		// scale relative to the 800x480 design resolution
		CGSize sizeScreens = CCDirector.sharedDirector().displaySize();
		scaleX = sizeScreens.width / screenX;
		scaleY = sizeScreens.height / screenY;
		
		return scene;
	}
	

	
	/**
	 * Called once per second between waves. It advances the countdown, and on the tenth tick
	 * starts the next wave: scales enemy HP after the first wave, schedules gameLogic to spawn
	 * every second, resets the label and unschedules itself. spriteMoveFinished and the kill
	 * handlers schedule it again when a wave's 20th enemy is gone.
	 */
	public void timer(float dt){

		// Empties the slow, poison and projectile bookkeeping on every countdown tick, so the next
		// wave starts with those lists empty.
		currentDelayed.clear();
		delayer.clear();
		currentPoisoned.clear();
		poisoner.clear();
		shootTarget.clear();
		_projectiles.clear();
		
			waveLabel.setVisible(false);
			waveText.setVisible(false);			
			// timer counts ticks since the countdown began; the label shows seconds left, e.g.
			// after 3 ticks 10 - 3 = 7.
			timer++;
							
			// loaded marks that at least one countdown tick has run; update waits for it before
			// reacting to the exit preference.
			loaded=true;
			timeNextWave.setVisible(true);
			timerMenu.setVisible(true);
			timeNextWave.setString(""+(waitTime-timer));
			
			
			if(timer==10){

				// survivalWave counts started waves in both modes; survival shows it on waveLabel
				// and update stops survival spawns at survivalWave*20.
				survivalWave++;
					// HP grows only from the second wave on: gameStarted is still false the first
					// time, so wave one uses the base values from the constructor.
					if(gameStarted){

						gaHP*=plusHP;
						vikLanHP*=plusHP;
						gaEscHP*=plusHP;
						atlHP*=plusHP;
						aztLanHP*=plusHP;
						
					}
					gameStarted=true;
					schedule("gameLogic", 1.0f);
					waitTime = 10;
					timeNextWave.setString(""+waitTime);

					timeNextWave.setVisible(false);
					timerMenu.setVisible(false);

					
					unschedule("timer");
					}
		
	}

	
	/**
	 * Confirm step for leaving from the pause menu. The pause overlay is removed and the director
	 * resumed first, because backMenu builds its dialog only when getIsPaused reports false;
	 * backMenu pauses again itself, and the last line repeats that pause.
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
	 * Leaves the level: clears the exit preference so update will not reopen the pause menu, marks
	 * exiting so update stops pausing the director, resumes it so the transition can run, swaps
	 * the music, drops survival mode and pops back to the previous scene.
	 */
	public void exit(Object sender){
		
		
		// back is set by update when the exit preference opened the pause menu; that preference is
		// cleared and the flag dropped here before the common path repeats the same write.
		if(back){
			SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
			SharedPreferences.Editor prefsE = LevelExit.edit();
			prefsE.putBoolean("exit", false);
			prefsE.commit();
			CCDirector.sharedDirector().resume();
			exiting = true;
			back=false;
		}
		
		exiting = true;
		SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
		SharedPreferences.Editor prefsE = LevelExit.edit();
		prefsE.putBoolean("exit", false);
		prefsE.commit();
		
		
		CCDirector.sharedDirector().resume();
		
		// Only ArrayIndexOutOfBoundsException is caught around the sound and scene calls; any
		// other exception propagates to the caller.
		try {
		    
		    Context context = CCDirector.sharedDirector().getActivity();
		    if(music){
				SoundEngine.sharedEngine().realesSound(R.raw.levels);
				SoundEngine.sharedEngine().playSound(context, R.raw.back, true);    
		    }
		    
			// Survival mode is cleared on leaving, so the next level launch starts in story mode
			// unless survival is chosen again.
			if(survival){
				prefsE.putBoolean("survival", false);
				prefsE.commit();
			}
			
			CCDirector.sharedDirector().popSceneWithTransition(0.15f);
		    
		} catch (ArrayIndexOutOfBoundsException e) {
		    e.printStackTrace();
		}

	}
	
	/**
	 * Restarts by building a brand-new layer, so every list, flag and counter starts over. The
	 * exit preference is cleared first so the new layer's update does not open the pause menu, and
	 * the director is resumed since this is reached from paused overlays.
	 */
	public void restartLevel(Object sender){
		paused = false;
		SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
		SharedPreferences.Editor prefsE = LevelExit.edit();
		prefsE.putBoolean("exit", false);
		prefsE.commit();

		CCDirector.sharedDirector().resume();
		CCDirector.sharedDirector().replaceScene(GameLayer10.scene()); 
	}
	
	/**
	 * Clears the exit preference and slides in the next level's scene; completedMenu has already
	 * stored the unlock flag for it.
	 */
	public void nextLevel(Object sender){
		
		
		SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
		SharedPreferences.Editor prefsE = LevelExit.edit();
		prefsE.putBoolean("exit", false);
		prefsE.commit();
		
		CCScene scene = GameLayer11.scene();
		CCDirector.sharedDirector().replaceScene(
				CCSlideInRTransition.transition(0.2f, scene));
	
		
	}
	
	/**
	 * Starts the next wave before the countdown ends, doing the same work as the tenth tick of
	 * timer. The timer != 10 test avoids scheduling gameLogic a second time when the tenth tick
	 * has already started it; timer itself is reset by the wave-end code, not here.
	 */
	public void timerSkip(Object sender){
			
			survivalWave++;
			if(gameStarted){

				gaHP*=plusHP;
				vikLanHP*=plusHP;
				gaEscHP*=plusHP;
				atlHP*=plusHP;
				aztLanHP*=plusHP;
				
			}
			gameStarted=true;
			
			
			unschedule("timer");
			if(timer!=10){
				schedule("gameLogic", 1.0f);
				}
			waitTime = 10;
			timeNextWave.setString(""+waitTime);

			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);		
		}


	
	
	/**
	 * Shows the exit confirmation dialog unless the director is already paused. The check button
	 * calls exit and the other button calls doubleSpeed, which while paused removes the overlay
	 * and resumes. The speed and skip buttons stay disabled until doubleSpeed re-enables them.
	 */
	public void backMenu(){

		
		paused = CCDirector.sharedDirector().getIsPaused();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);


		
		if(!paused){
		CCColorLayer c = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		c.setOpacity(100);
		// The dimming layer, panel and menu get colorTag, pauseTag and menuTag so doubleSpeed and
		// exitSure can remove them by tag; z-orders above one billion keep them over the HUD.
		addChild(c,1000000000,colorTag);
		
		
		if(english){
		CCSprite pause = CCSprite.sprite("aus.png");
		pause.setPosition(windowSize.width/2f, windowSize.height/2f);
		pause.setScaleX(scaleX);
		pause.setScaleY(scaleY);
		addChild(pause,1000000001, pauseTag);
		}else if(spanish){
		CCSprite pause = CCSprite.sprite("seguro.png");
		pause.setPosition(windowSize.width/2f, windowSize.height/2f);
		pause.setScaleX(scaleX);
		pause.setScaleY(scaleY);
		addChild(pause,1000000001, pauseTag);	
		}
		
		
		
		
		CCSprite b1u = CCSprite.sprite("btnexitpause.png");
		
		CCSprite b2u = CCSprite.sprite("check.png");
	

		
		
		CCMenuItemSprite menuItem0 = CCMenuItemSprite.item(b1u, b1u, this, "doubleSpeed");
		CCMenuItemSprite menuItem01 = CCMenuItemSprite.item(b2u, b2u, this, "exit");
	
		
		menuItem0.setScaleX(scaleX);
		menuItem0.setScaleY(scaleY);
		menuItem01.setScaleX(scaleX);
		menuItem01.setScaleY(scaleY);
		
		

		
		
		CCMenu menu = CCMenu.menu(menuItem01, menuItem0);
		menu.alignItemsHorizontally(35*scaleX);
		menu.setPosition(windowSize.width/2f, windowSize.height/2f-(menuItem01.getContentSize().height/2.5f*scaleY));
		addChild(menu,1000000002, menuTag);
		
		
		paused=true;
		
		
		CCDirector.sharedDirector().pause();

		}
		
		
		
	}
	

	/**
	 * Flips music, pausing or resuming the sound engine, and writes the new value to preferences
	 * so the choice persists across levels.
	 */
	public void toggleSound(Object sender){
		if(!music){
			SoundEngine.sharedEngine().resumeSound();
			music = true;
			
			SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
			SharedPreferences.Editor prefsE = LevelExit.edit();
			prefsE.putBoolean("music", music);
			prefsE.commit();	
			
			
		}else{
			SoundEngine.sharedEngine().pauseSound();
			music = false;
			
			SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
			SharedPreferences.Editor prefsE = LevelExit.edit();
			prefsE.putBoolean("music", music);
			prefsE.commit();	
			
		}
	}
	
	/**
	 * Opens the pause overlay, then disables the speed and skip buttons so taps on them cannot
	 * change state behind it.
	 */
	public void pause(Object sender){
		pauseMenu();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
	}
	
	/**
	 * Pause overlay with resume (doubleSpeed), restart, a sound toggle and exit confirmation
	 * (exitSure). It is skipped when the director is already paused, which also keeps update's
	 * per-frame exit check from stacking overlays.
	 */
	public void pauseMenu(){

		paused = CCDirector.sharedDirector().getIsPaused();
		
		if(!paused){
		CCColorLayer c = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		c.setOpacity(100);
		addChild(c,1000000000,colorTag);
		
		
		if(english){
		CCSprite pause = CCSprite.sprite("menupause.png");
		pause.setPosition(windowSize.width/2f, windowSize.height/2f);
		pause.setScaleX(scaleX);
		pause.setScaleY(scaleY);
		addChild(pause,1000000001, pauseTag);
		}else if(spanish){
		CCSprite pause = CCSprite.sprite("pausa.png");
		pause.setPosition(windowSize.width/2f, windowSize.height/2f);
		pause.setScaleX(scaleX);
		pause.setScaleY(scaleY);
		addChild(pause,1000000001, pauseTag);	
		}
		
		
		
		
		CCSprite b1u = CCSprite.sprite("btnexitpause.png");
		CCSprite b2u = CCSprite.sprite("btnplaypause.png");
		CCSprite b3u = CCSprite.sprite("btnrestart.png");
		CCSprite bS = CCSprite.sprite("btnsound.png");
		CCSprite bSS = CCSprite.sprite("btnsoundoff.png");
		
		
		CCMenuItemSprite menuItem0 = CCMenuItemSprite.item(b1u, b1u, this, "exitSure");
		CCMenuItemSprite menuItem01 = CCMenuItemSprite.item(b2u, b2u, this, "doubleSpeed");
		CCMenuItemSprite menuItem03 = CCMenuItemSprite.item(b3u, b3u, this, "restartLevel");
		CCMenuItemSprite menuItem05 = CCMenuItemSprite.item(bS, bS, this, "toggleSound");
		CCMenuItemSprite menuItem06 = CCMenuItemSprite.item(bSS, bSS, this, "toggleSound");
		
		CCMenuItem[] menuItems;
		// A toggle starts on its first item, so the order is chosen to make the first image match
		// the current music state; each tap then calls toggleSound and shows the other image.
		if(music){
			CCMenuItemSprite[] menuItem = {menuItem05, menuItem06};
			menuItems = menuItem.clone();
		}else{
			CCMenuItemSprite[] menuItem = {menuItem06, menuItem05};
			menuItems = menuItem.clone();
		}
		
		menuItem0.setScaleX(scaleX);
		menuItem0.setScaleY(scaleY);
		menuItem01.setScaleX(scaleX);
		menuItem01.setScaleY(scaleY);
		menuItem03.setScaleX(scaleX);
		menuItem03.setScaleY(scaleY);

		CCMenuItemToggle menuItem02 = CCMenuItemToggle.item(this, "toggleSound", menuItems);
		menuItem02.setScaleX(scaleX);
		menuItem02.setScaleY(scaleY);
		
		
		CCMenu menu = CCMenu.menu(menuItem01,menuItem03,menuItem02, menuItem0);
		menu.alignItemsHorizontally(5*scaleX);
		menu.setPosition(windowSize.width/2f, windowSize.height/2f);
		addChild(menu,1000000002, menuTag);
		
		
		paused=true;
		
		
		CCDirector.sharedDirector().pause();

		}

	}
	
	/**
	 * Shared handler for the speed toggle and for the overlays' resume buttons. When paused it
	 * removes the overlay, resumes and reapplies the remembered speed; otherwise it advances the
	 * cycle. From 1x (both flags false) a tap gives speedDbl and 2x, the next gives speedTrp and
	 * 3x, and the next clears speedTrp and returns to 1x.
	 */
	public void doubleSpeed(Object sender){
		
		// Re-enables the buttons that pause, pauseMenu callers and backMenu disabled.
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		
		// Clears the exit preference when update opened the pause menu because of it, so update
		// will not reopen the menu on the next frame.
		if(back){
			SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
			SharedPreferences.Editor prefsE = LevelExit.edit();
			prefsE.putBoolean("exit", false);
			prefsE.commit();
			back=false;
		}
		
		if(paused){
			removeChildByTag(menuTag, false);
			removeChildByTag(colorTag, false);
			removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused=false;
		
			// The speed flags survive the pause, so resuming restores whichever of 1x, 2x or 3x
			// was active before it.
			if(speedDbl){
			CCScheduler.sharedScheduler().setTimeScale(2.0f);
			}else if(speedTrp){
				CCScheduler.sharedScheduler().setTimeScale(3.0f);
			}else if(!speedDbl&&!speedTrp){
			CCScheduler.sharedScheduler().setTimeScale(1.0f);
			}
		}else if(speedDbl){
			speedDbl=false;
			speedTrp = true;
			CCScheduler.sharedScheduler().setTimeScale(3.0f);
		}else if(!speedDbl&&!speedTrp&&!paused){
			speedDbl=true;
			CCScheduler.sharedScheduler().setTimeScale(2.0f);
			}
		else if(speedTrp){
			speedTrp=false;
			CCScheduler.sharedScheduler().setTimeScale(1.0f);
		}

	}

	/**
	 * Builds a looping sprite from a horizontal strip of cant equal frames. The sheet is added to
	 * the layer here, but the returned sprite is not added anywhere: the caller adds it to the
	 * sheet. With cant 8 the frame order is 0..7 then 6..1, 14 frames at 0.15 s each, so the loop
	 * swings back and forth without showing an end frame twice.
	 */
	public CCSprite sheetMaker(float spriteWidth, float spriteHeight, CCSpriteSheet sheet, int tag, int cant){

		addChild(sheet);
		
		// Load up animation frames
		ArrayList<CCSpriteFrame> characterFrames = new ArrayList<CCSpriteFrame>();	
		for (int y=0;y<cant;y++){
		// Frame y starts at spriteWidth*y along a single row at height 0; a width of 21 gives left
		// edges 0, 21, 42 and so on.
		characterFrames.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(spriteWidth*y,0, spriteWidth,spriteHeight), CGPoint.ccp(0, 0)));
        }		
		// then back down to the second frame, so the loop plays forth and back
		  for (int x = cant-2;x>0;x--){

		  characterFrames.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(spriteWidth*x,0, spriteWidth,spriteHeight), CGPoint.ccp(0, 0)));

	        }

		CCAnimation characterAnimation = CCAnimation.animation("charging", 0.15f, characterFrames);

		CCSprite sprite = CCSprite.sprite(characterFrames.get(0));
		
		CCRepeatForever action = CCRepeatForever.action(
				CCAnimate.action(characterAnimation, false)
			);
		sprite.runAction(action);
	
		sprite.setTag(tag);
		
		return sprite;
	}

	/**
	 * Places a tower of the selected type on the free tile nearest the drop point, deducts its
	 * price and returns the sprite; ccTouchesEnded then adds it to the scene and the tower lists.
	 * If no tile qualifies, ocupado is set and player still refers to the previously built tower
	 * or null, so callers check ocupado before using the result.
	 */
	public CCSprite createTower(CGPoint touchLocation){
		
		
		// Picks the nearest free tile whose origin is within 50*scaleX of the touch. mDist and tc
		// carry the best match so far and are only reset to 999 after a tower is placed.
		for(int i = 0; i < tiles.size(); i++){
			
			float dist = CGPoint.ccpDistance(tiles.get(i).origin, touchLocation);
			// Example with scaleX 1: a drop 20 units from tile 3's centre and 45 from tile 10's
			// picks tile 3; a drop more than 50 units from every free tile centre leaves tc at
			// 999.
			if(dist < mDist && tileOccupied.get(i)!=true && dist<= 50*scaleX){
				mDist = dist;
				tc = i;
			}
			
		}
		
		// tc of 999 lies past the 91 tiles, so this test fails when no tile was found.
		if(tc < tileOccupied.size()){
		if (tileOccupied.get(tc) != true){
		// Prices: piramide 75, hut 60, estela 90, templo 135, tower 100. ccTouchesBegan clears all
		// five flags before setting one, so one branch runs. The tag set here (1000, 2000, 3000,
		// 5000, 4000) is the level-one tag that the fire, damage, upgrade and sell code switch on.
		if (piramide == true){
			score -= 75;
			scoreLabel.setString("" + score);

			CGSize s = CCDirector.sharedDirector().displaySize();
			player = CCSprite.sprite("piramide1.png");
			player.setTag(1000);


	
		}else if(hut == true){
			score -= 60;
			scoreLabel.setString("" + score);

			CGSize s = CCDirector.sharedDirector().displaySize();
			player = CCSprite.sprite("hut1.png");
			player.setTag(2000);


		}
		if (estela == true){
			score -= 90;
			scoreLabel.setString("" + score);
			
			estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");

			// The estela is animated: sheetMaker adds estela1Sheet to the layer and returns an
			// 8-frame 21x42 sprite tagged 3000, which ccTouchesEnded adds to estela1Sheet rather
			// than to the layer.
			player = sheetMaker(21, 42, estela1Sheet, 3000, 8);
			
			
		}
		if (templo == true){
			score -= 135;
			scoreLabel.setString("" + score);

			player = CCSprite.sprite("templo1.png");
			player.setTag(5000);


		}
		if (tower == true){
			score -= 100;
			scoreLabel.setString("" + score);

			player = CCSprite.sprite("tower1.png");
			player.setTag(4000);


		}
		

		// Marks the tile built on and centres the tower on it, then resets the search state so the
		// next drop is measured from scratch.
		tileOccupied.set(tc,true);
		CGPoint p = tiles.get(tc).origin;			
		player.setPosition(tiles.get(tc).origin);
		mDist = 999;
		tc = 999;
	
		}
		} else {
			ocupado = true;
		}
		
		// createDelete tells ccTouchesEnded that a build attempt has happened, so it resets the
		// preview tint on releases.
		createDelete = true;
		
		return player;
		
		
	}

	
	
	
	/**
	 * Scheduled every 0.65 s once a piramide exists. Each piramide (tags 1000 to 1003) fires at
	 * most one projectile per call, at the first enemy in _targets inside its range. The
	 * projectile and its target are appended to _projectiles and shootTarget at the same index,
	 * which shootMoveFinished uses to find the target when the projectile lands.
	 */
	public void shootPiramide(float dt) {

		for (int p = 0; p < _towers.size(); p++) {
			CCSprite tower = _towers.get(p);
			int v = tower.getTag();
			// Other tower types are skipped here; their own fire methods handle them.
			if (v > 1003 || v < 1000)
				continue;
			if (v == 1000 || v==1001) {
				projectile = CCSprite.sprite("grayball1.png");
			} else if (v == 1002||v==1003) {

					projectile = CCSprite.sprite("grayball2.png");
				}
			// _towerRanges is parallel to _towers, so index p gives this tower's range sprite,
			// which is centred on the tower.
			CCSprite towerRange = _towerRanges.get(p);
			// The projectile carries the tower's tag so lowerHealth can pick the damage for this
			// tower type and level.
			projectile.setTag(v);

			// Range radius is half the range image width in screen units: an image 200 wide with
			// scaleX 1.5 gives 150.
			distance = ((towerRange.getContentSize().width / 2)*scaleX);

			// fire at the first target inside the range
			for (int i = 0; i < _targets.size(); i++) {
				CCSprite target = _targets.get(i);
				
				float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
						target.getPosition());
				if (currDist <= distance) {

					CGPoint pp = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
					projectile.setPosition(pp);
					projectile.setVisible(false);
					// Flight time is 480/3000 = 0.16 s whatever the distance, so near and far
					// shots land equally fast; the move aims at where the enemy is now, not where
					// it will be.
					float vel = 480.0f;
					
					CGPoint realDest  = target.getPosition();

				   projectile.setScaleX(scaleX);
				   projectile.setScaleY(scaleY);
					
					_projectiles.add(projectile);
					shootTarget.add(target);
					
					addChild(projectile);
					
					projectile.setVisible(true);
					
					 projectile.runAction(
							   CCSequence.actions(
								         CCMoveTo.action(vel/3000, realDest),
								         CCCallFuncN.action(this, "shootMoveFinished")
								       ));

					
					// Stops after one shot, so each tower hits the earliest-spawned enemy still in
					// range at each tick. If nothing is in range, the projectile sprite made above
					// is left unused.
					break;
				}

			}

		}

	}

	/**
	 * Same scan as shootPiramide for huts (tags 2000 to 2003), scheduled every 0.39 s, the
	 * shortest interval of the five tower types.
	 */
	public void shootHut(float dt){
		for (int p = 0; p < _towers.size(); p++) {
			CCSprite tower = _towers.get(p);
			int v = tower.getTag();
			if (v > 2003 || v < 2000)
				continue;
			if (v == 2000 || v==2001) {
				projectile = CCSprite.sprite("yellowball1.png");
			} else if (v == 2002||v==2003) {

					 projectile = CCSprite.sprite("yellowball2.png");
				} 
			
			CCSprite towerRange = _towerRanges.get(p);
			projectile.setTag(v);

			distance = ((towerRange.getContentSize().width / 2)*scaleX);

			// fire at the first target inside the range
			for (int i = 0; i < _targets.size(); i++) {
				CCSprite target = _targets.get(i);
				
				float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
						target.getPosition());
				if (currDist <= distance) {

					CGPoint pp = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
					projectile.setPosition(pp);
					projectile.setVisible(false);
					float vel = 480.0f;
					
					CGPoint realDest  = target.getPosition();

				   projectile.setScaleX(scaleX);
				   projectile.setScaleY(scaleY);
					
					_projectiles.add(projectile);
					shootTarget.add(target);
					
					addChild(projectile);
					
					projectile.setVisible(true);
					
					 projectile.runAction(
							   CCSequence.actions(
								         CCMoveTo.action(vel/3000, realDest),
								         CCCallFuncN.action(this, "shootMoveFinished")
								       ));

					
					break;
				}
		
			}

		}
	}

	/**
	 * Fire method for estela towers (tags 3000 to 3003), every 0.55 s. Estela shots deal no
	 * damage; lowerHealth turns them into a slow, so the scan passes over enemies whose slow flag
	 * is already set and picks the first unslowed enemy in range.
	 */
	public void shootEstela(float dt) {
                    
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();  
            CCSprite towerRange = _towerRanges.get(p);

            if (towerTag == 3000 || towerTag == 3001){
            	projectile = CCSprite.sprite("blueball1.png");
            }
            else if (towerTag == 3002 || towerTag == 3003){
            	projectile = CCSprite.sprite("blueball2.png");
            }
            
            if (towerTag < 3000 || towerTag > 3003)
                continue;
            
            projectile.setTag(towerTag);
                    
            distance = (towerRange.getContentSize().width/2) * scaleX;
                    
            for (int t = 0; t < _targets.size(); t++) {
                CCSprite target = _targets.get(t);
                
                // boolDelayed is parallel to _targets, so index t is this enemy's flag;
                // spriteDelayer sets it when it switches the enemy to the slow walk animation.
                boolean freezed = boolDelayed.get(t);
                
                float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                if (currDist <= distance && freezed == false) {
                    CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                    projectile.setPosition(pos);
                    projectile.setVisible(false);

                    float velocity = 480f;
                    float duration = velocity/3000;
                    
                    CGPoint realDest = target.getPosition();
                    
                    projectile.setScaleX(scaleX); projectile.setScaleY(scaleY);
                    
                    _projectiles.add(projectile);
                    shootTarget.add(target);
                    addChild(projectile);
                    projectile.setVisible(true);
                    projectile.runAction(CCSequence.actions(CCMoveTo.action(duration, realDest),
                            CCCallFuncN.action(this, "shootMoveFinished")));
                    
                    break;
                }
            }
        }
    }
	
	/**
	 * Fire method for tower-type towers (tags 4000 to 4003), every 0.78 s; each hit deals damage
	 * and may start poison in lowerHealth.
	 */
	public void shootTorre(float dt) {
        
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();  
            CCSprite towerRange = _towerRanges.get(p);

            if (towerTag < 4000 || towerTag > 4003)
                continue;

        	if (towerTag == 4000 || towerTag == 4001){
            	projectile = CCSprite.sprite("redball1.png");
            }
            else if (towerTag == 4002 || towerTag == 4003){
            	projectile = CCSprite.sprite("redball2.png");
            }
                    
            projectile.setTag(towerTag);
                    
            distance = (towerRange.getContentSize().width/2) * scaleX;
                    
            for (int t = 0; t < _targets.size(); t++) {
                CCSprite target = _targets.get(t);
                
                float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                if (currDist <= distance) {
                    CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                    projectile.setPosition(pos);
                    projectile.setVisible(false);

                    float velocity = 480f;
                    float duration = velocity/3000;
                    
                    CGPoint realDest = target.getPosition();
                    
                    projectile.setScaleX(scaleX); projectile.setScaleY(scaleY);
                    
                    _projectiles.add(projectile);
                    shootTarget.add(target);
                    addChild(projectile);
                    projectile.setVisible(true);
                    projectile.runAction(CCSequence.actions(CCMoveTo.action(duration, realDest),
                            CCCallFuncN.action(this, "shootMoveFinished")));
                    
                    break;
                }
            }
        }
    }
	
	/**
	 * Fire method for templo towers (tags 5000 to 5003), every 1.04 s; lowerHealth damages a group
	 * of nearby enemies for each hit and shootMoveFinished plays an explosion.
	 */
	public void shootTemplo(float dt) {
        
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();  
            CCSprite towerRange = _towerRanges.get(p);

            if (towerTag < 5000 || towerTag > 5003)
                continue;        	
        	
        	if (towerTag == 5000 || towerTag == 5001){
            	projectile = CCSprite.sprite("temploball1.png");
            }
            else if (towerTag == 5002 || towerTag == 5003){
            	projectile = CCSprite.sprite("temploball2.png");
            }
                    
            projectile.setTag(towerTag);
                    
            distance = (towerRange.getContentSize().width/2) * scaleX;
                    
            for (int t = 0; t < _targets.size(); t++) {
                CCSprite target = _targets.get(t);
                
                float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                if (currDist <= distance) {
                    CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                    projectile.setPosition(pos);
                    projectile.setVisible(false);

                    float velocity = 480f;
                    float duration = velocity/3000;
                    
                    CGPoint realDest = target.getPosition();
                    
                    projectile.setScaleX(scaleX); projectile.setScaleY(scaleY);
                    
                    _projectiles.add(projectile);
                    shootTarget.add(target);
                    addChild(projectile);
                    projectile.setVisible(true);
                    projectile.runAction(CCSequence.actions(CCMoveTo.action(duration, realDest),
                            CCCallFuncN.action(this, "shootMoveFinished")));
                    
                    break;
                }
            }
        }
    }
	
	/**
	 * Scheduled every second while a wave is running; each call spawns the enemies for the current
	 * tick through addTarget.
	 */
	public void gameLogic(float dt){
		synchronized(this){			
	        addTarget();
		}
	}
	
	/**
	 * Story mode runs both wave tables on every tick, so in waves where both match, two enemies
	 * spawn per second; survival uses the random spawner instead.
	 */
	protected void addTarget() {

        //////////////////////// WAVES ///////////////////////////////////////////////////
		
		if(!survival){
			waves();
			waves2();
		}
		else if(survival){
			survival();
		}
    }
	
	/**
	 * Spawns one random enemy. random is 0 to 39, so the odds are 19/40 guerreroAguila, 9/40
	 * vikingoLancha, 6/40 aztecaLancha, 4/40 gAguilaEscudo and 2/40 atlante. The walkers use the
	 * lower path (tile 90) and the boats the upper one (tile 86).
	 */
	public void survival(){
		int random = (int)Math.floor(Math.random() * 40);
	
		if(random <= 18){
			guerreroAguila(1.0f,90);
		}
		else if(random <= 27 && random > 18){
			vikingoLancha(1.0f,86);
		}
		else if(random > 27 && random <= 33){
			aztecaLancha(1.0f,86);
		}
		else if(random > 33 && random <= 37){
			gAguilaEscudo(1.0f,90);
		}
		else{
			atlante(1.0f,90);
		}

		waveLabel.setVisible(true);
		waveText.setVisible(true);
		waveLabel.setString(""+survivalWave);
		return;
	}
	
	/**
	 * Second spawn table for story mode: boats on the upper path in waves 3 and 7, alongside
	 * waves2's walkers on the lower path. Both spawns count toward waveEnemy, so those waves fill
	 * their 20 spawns in about 10 ticks.
	 */
	public void waves(){
        // waveEnemy counts spawns while the wave flags follow defeated (set in update). The window
        // stops spawning once 20 enemies of this wave exist, and the flag keeps the next window
        // from opening until those 20 are gone.
        if(waveEnemy >= 40 && waveEnemy < 60 && wave3){
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("3/14");
            vikingoLancha(1.0f,86);
        }    
        else if(waveEnemy >= 120 && waveEnemy < 140 && wave7){
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("7/14");
            aztecaLancha(1.3f,86);
        }
	}
	
	/**
	 * Main story spawn table: fourteen waves of 20 spawns each, selected by waveEnemy, except the
	 * last, whose window 260..260 holds the single boss. Waves 4, 5, 6, 8, 9, 11 and 13 use the
	 * counter-based helpers, which mix enemy types within a wave.
	 */
	public void waves2(){
		// Wave 1 leaves waveLabel at the 1/14 set by the constructor.
		if (waveEnemy < 20 && wave1) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
            guerreroAguila(1.0f,90);
        } 
        else if (waveEnemy >= 20 && waveEnemy < 40 && wave2) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("2/14");
            guerreroAguila(1.1f,90);
        } 
        else if (waveEnemy >= 40 && waveEnemy < 60 && wave3) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("3/14");
            guerreroAguila(1.2f,90);
        }
        else if (waveEnemy >= 60 && waveEnemy < 80 && wave4) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("4/14");
            wave4(90);
        }
        else if (waveEnemy >= 80 && waveEnemy < 100 && wave5) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("5/14");
            wave5(90);
        }
        else if (waveEnemy >= 100 && waveEnemy < 120 && wave6) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("6/14");
            wave6(86);
        }        
        else if(waveEnemy >= 120 && waveEnemy < 140 && wave7){
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("7/14");
            guerreroAguila(1.4f,90);
        }
        else if (waveEnemy >= 140 && waveEnemy < 160 && wave8) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("8/14");
            wave8(90);
        }
        else if (waveEnemy >= 160 && waveEnemy < 180 && wave9) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("9/14");
            wave9(90);
        }
        else if (waveEnemy >= 180 && waveEnemy < 200 && wave10) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("10/14");
            aztecaLancha(1.4f,86);
        }
        else if (waveEnemy >= 200 && waveEnemy < 220 && wave11) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("11/14");
            wave11(90);
        }        
        else if (waveEnemy >= 220 && waveEnemy < 240 && wave12) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("12/14");
            aztecaLancha(1.5f,86);
        }
        else if (waveEnemy >= 240 && waveEnemy < 260 && wave13) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("13/14");
            wave13(90);
        }
        else if(waveEnemy >= 260 && waveEnemy < 261 && wave14){
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("14/14");
            serpiente(2.0f,86);
        }
	}
	
	/**
	 * Gives a newly spawned enemy its health bar, bar border, poison icon and freeze icon,
	 * appending each to its list so they share the enemy's index in _targets, then counts the
	 * spawn in waveEnemy. It runs after the enemy is appended to _targets and placed, because it
	 * copies the enemy's position.
	 */
	public void registerEnemy(CCSprite target, float scale){
		          
		CCSprite borderHp = CCSprite.sprite("borderhp.png");
		CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
        // tipo barra horizontal
        healthBar.setType(2);
        //barra vida completa
        healthBar.setPercentage(100.0f);
        
        CGPoint hPos = target.getPosition();
        healthBar.setPosition(hPos);
        // Only the bar width is multiplied by scale, so enemies spawned with a larger scale
        // argument, up to the boss at 2.0, get wider bars of the same height.
        healthBar.setScaleX(scaleX*scale);
        healthBar.setScaleY(scaleY);
        borderHp.setPosition(hPos);
        borderHp.setScaleX(scaleX*scale);
        borderHp.setScaleY(scaleY);
        addChild(borderHp,orderOut);
        addChild(healthBar,orderOut);
        healthBars.add(healthBar);
        borderBars.add(borderHp);
        
        // add poison image
        CCSprite poison = CCSprite.sprite("pois.png");
        poison.setScaleX(scaleX); poison.setScaleY(scaleY);        
        poison.setVisible(false);
        poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y+borderHp.getContentSize().height*scaleY);
        addChild(poison, orderOut);
        poisonStatus.add(poison);
        
        // add frozen image
        CCSprite freeze = CCSprite.sprite("cong.png");
        freeze.setScaleX(scaleX); freeze.setScaleY(scaleY);        
        freeze.setVisible(false);
        freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y+borderHp.getContentSize().height*scaleY);
        addChild(freeze, orderOut);
        freezeStatus.add(freeze);
        
        orderOut--;
        
        waveEnemy++;
		
	}
	
	/**
	 * Spawns one guerreroAguila just past the right edge on the row of tile, gives it a walk
	 * animation and HP, starts the path chosen by tile and registers its HUD items. tile is
	 * expected to be 90 or 86: only those start a walk, and the walk start appends the speeds
	 * entry that later callbacks look up by the enemy's index.
	 */
	public void guerreroAguila(float scale, int tile) {
		// A fresh sheet per enemy lets the kill code remove one enemy by removing its sheet;
		// _targetsSheets keeps it at the enemy's index.
		gA = CCSpriteSheet.spriteSheet("aztecared.png");		
		addChild(gA,orderOut);
		// Slow and poison flags start false and are appended first, so they take the index this
		// enemy gets in _targets.
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		// Frames are cut on the first spawn and reused by later ones: 5 cells of 28.5x38 forward,
		// then the same 5 back, 10 frames at 0.04 s each.
		if(f1filled == false){
			int x;
			for(x=0;x<5;x++){
	            frames1.add(CCSpriteFrame.frame(gA.getTexture(), CGRect.make(28.5f*x, 0, 28.5f, 38), CGPoint.ccp(0,0)));
			}
			for(x=4;x>=0;x--){
	            frames1.add(CCSpriteFrame.frame(gA.getTexture(), CGRect.make(28.5f*x, 0, 28.5f, 38), CGPoint.ccp(0,0)));
			}
			f1filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.04f, frames1);   
	    CCSprite target = CCSprite.sprite(frames1.get(0));
	    
	    walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));	    
	    wActions.add(walkAction1);
	    target.runAction(walkAction1);	    
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		// x is the display width plus half the sprite's scaled width, so the enemy starts just off
		// screen; y is the centre of the entry tile's row.
		CGPoint pos = CGPoint.ccp(target.getContentSize().width/2 * scaleX + width, tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX); target.setScaleY(scaleY);
		gA.addChild(target);
		// Tag 104 identifies this enemy type in the score, life-loss and animation switches
		// elsewhere.
		target.setTag(104);
                
		_targetsSheets.add(gA);
		_targets.add(target);
		// HP is copied from gaHP at spawn time, so HP growth between waves affects later spawns
		// only.
		targetHP.add(gaHP);
		
		if(tile == 90){
			initializeStepA(target);
		}
		else if(tile == 86){
			initializeStepB(target);
		}
		
		registerEnemy(target,scale);

	}
	
	/**
	 * Boat enemy, tag 110, with HP vikLanHP; built like guerreroAguila from 4 cells of 69x59
	 * played forward and back, 8 frames in all.
	 */
	public void vikingoLancha(float scale, int tile) {
		bar = CCSpriteSheet.spriteSheet("vikingolancha.png");		
		addChild(bar,orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		if(f2filled == false){
			int x;
			for(x=0;x<4;x++){
	            frames2.add(CCSpriteFrame.frame(bar.getTexture(), CGRect.make(69f*x, 0, 69f, 59), CGPoint.ccp(0,0)));
			}
			for(x=3;x>=0;x--){
	            frames2.add(CCSpriteFrame.frame(bar.getTexture(), CGRect.make(69f*x, 0, 69f, 59), CGPoint.ccp(0,0)));
			}
			f2filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.04f, frames2);   
	    CCSprite target = CCSprite.sprite(frames2.get(0));
	    
	    walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
	    wActions.add(walkAction2);
	    target.runAction(walkAction2);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		CGPoint pos = CGPoint.ccp(target.getContentSize().width/2 * scaleX + width, tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX); target.setScaleY(scaleY);
		bar.addChild(target);
		target.setTag(110);
                
		_targetsSheets.add(bar);
		_targets.add(target);
		targetHP.add(vikLanHP);
		
		if(tile == 90){
			initializeStepA(target);
		}
		else if(tile == 86){
			initializeStepB(target);
		}
		
		registerEnemy(target,scale);

	}
	
	/**
	 * Boat enemy, tag 120, HP aztLanHP, from 4 cells of 59.75x53 cached in frames5 under f5filled;
	 * a kill is worth 15 cocoa.
	 */
	public void aztecaLancha(float scale, int tile) {
		aztLan = CCSpriteSheet.spriteSheet("aztecalancha.png");
		addChild(aztLan,orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		if(f5filled == false){
			int x;
			for(x=0;x<4;x++){
	            frames5.add(CCSpriteFrame.frame(aztLan.getTexture(), CGRect.make(59.75f*x, 0, 59.75f, 53), CGPoint.ccp(0,0)));
			}
			for(x=3;x>=0;x--){
	            frames5.add(CCSpriteFrame.frame(aztLan.getTexture(), CGRect.make(59.75f*x, 0, 59.75f, 53), CGPoint.ccp(0,0)));
			}
			f5filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.04f, frames5);   
	    CCSprite target = CCSprite.sprite(frames5.get(0));
	    
	    walkAction5 = CCRepeatForever.action(CCAnimate.action(move, false));
	    wActions.add(walkAction5);
	    target.runAction(walkAction5);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		CGPoint pos = CGPoint.ccp(target.getContentSize().width/2 * scaleX + width, tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX); target.setScaleY(scaleY);
		aztLan.addChild(target);
		target.setTag(120);
                
		_targetsSheets.add(aztLan);
		_targets.add(target);
		targetHP.add(aztLanHP);
		
		if(tile == 90){
			initializeStepA(target);
		}
		else if(tile == 86){
			initializeStepB(target);
		}

		registerEnemy(target,scale);
		
	}
	
	/**
	 * Shielded eagle warrior, tag 124, HP gaEscHP, 5 cells of 29x38; it costs 3 life rather than 1
	 * if it escapes and is worth 18 when killed.
	 */
	public void gAguilaEscudo(float scale, int tile) {
		gAE = CCSpriteSheet.spriteSheet("bluesh.png");		
		addChild(gAE,orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		if(f6filled == false){
			int x;
			for(x=0;x<5;x++){
	            frames6.add(CCSpriteFrame.frame(gAE.getTexture(), CGRect.make(29f*x, 0, 29f, 38), CGPoint.ccp(0,0)));
			}
			for(x=4;x>=0;x--){
	            frames6.add(CCSpriteFrame.frame(gAE.getTexture(), CGRect.make(29f*x, 0, 29f, 38), CGPoint.ccp(0,0)));
			}
			f6filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.04f, frames6);   
	    CCSprite target = CCSprite.sprite(frames6.get(0));
	    
	    walkAction6 = CCRepeatForever.action(CCAnimate.action(move, false));
	    wActions.add(walkAction6);
	    target.runAction(walkAction6);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		CGPoint pos = CGPoint.ccp(target.getContentSize().width/2 * scaleX + width, tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX); target.setScaleY(scaleY);
		gAE.addChild(target);
		target.setTag(124);
                
		_targetsSheets.add(gAE);
		_targets.add(target);
		targetHP.add(gaEscHP);
		
		if(tile == 90){
			initializeStepA(target);
		}
		else if(tile == 86){
			initializeStepB(target);
		}

		registerEnemy(target,scale);

	}

	//Aqui dice donde nacen los enemigos
	public void atlante(float scale, int tile) {
		// Atlante, tag 126, HP atlHP, from 4 cells of 23.75x38; it costs 3 life if it escapes and
		// is worth 24 cocoa when killed.
		atlnte = CCSpriteSheet.spriteSheet("atlante.png");
		this.addChild(atlnte, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		
		
		if(!f4filled) {
			int x;
			for(x=0; x<4; x+=1) {
				frames4.add(
					CCSpriteFrame.frame(
						atlnte.getTexture(),
						CGRect.make(x*23.75f, 0, 23.75f, 38),
						CGPoint.ccp(0, 0)
					)
				);
			}
			for(x=3; x>=0; x-=1) {
				frames4.add(
					CCSpriteFrame.frame(
						atlnte.getTexture(),
						CGRect.make(x*23.75f, 0, 23.75f, 38),
						CGPoint.ccp(0, 0)
					)
				);
			}
			f4filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.04f, frames4);
		CCSprite target = CCSprite.sprite(frames4.get(0));
		walkAction4 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction4);
		target.runAction(walkAction4);
		
		
		//Aqui coloca donde voy a registrar el enemigo el la pantalla, deste donde va empezar ser desde afuera para acercarse a mi
		CGSize winSize = CCDirector.sharedDirector().displaySize();;
		float width = winSize.width;
		
		CGPoint pos = CGPoint.ccp(((width)) + (target.getContentSize().width / 2 * scaleX),
									tiles.get(tile).origin.y);
		
		
		//Tamanio de las imagenes
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		atlnte.addChild(target);
		target.setTag(126);
		_targetsSheets.add(atlnte);
		_targets.add(target);
		targetHP.add(atlHP);
		
		
		//Aqui dice donde van a caminar los enemigos
		if(tile==90) {
			initializeStepA(target);
		}
		else if(tile==86) {
			initializeStepB(target);
		}
		
		registerEnemy(target, scale);
	}
	
	//Parte del programa que maneja enemigos
	
	//Aqui dice como van apareciendo los personajes enemigos
	
	public void wave3(int tile) {
		// Counter-driven mix: the first 14 calls of a wave spawn guerreroAguila at scale 1.2 and
		// later calls gAguilaEscudo; counter is reset to 1 when a wave ends.
		if(counter<15) {
			guerreroAguila(1.2f, tile);
		} else {
			gAguilaEscudo(1.0f, tile);
		}

		++counter;
	}
	
	public void wave4(int tile) {
		// counter 1 to 10: guerreroAguila; 11 to 15: vikingoLancha forced onto the upper path; 16
		// onward: gAguilaEscudo. Each call spawns one enemy and advances counter.
		if(counter<11) {
			guerreroAguila(1.3f, tile);
		} else if(counter<16) {
			vikingoLancha(1.0f, 86);
		} else {
			gAguilaEscudo(1.1f, tile);
		}
		++counter;
	}
	
	
	public void wave5(int tile) {
		// counter 1 and 2: atlante; 3 to 7: vikingoLancha and 8 to 10: aztecaLancha, both on the
		// upper path; 11 onward: guerreroAguila.
		if(counter<3) {
			atlante(1.0f, tile);
		} else if(counter<8) {
			vikingoLancha(1.1f, 86);
		} else if(counter<11) {
			aztecaLancha(1.1f, 86);
		} else {
			guerreroAguila(1.2f, tile);
		}
		++counter;
	}
	
	
	public void wave6(int tile) {
		// waves2 passes tile 86 here, so the boats use the upper path, while guerreroAguila from
		// counter 16 on is sent along the lower path.
		if(counter<11) {
			vikingoLancha(1.2f, tile);
		} else if(counter<16) {
			aztecaLancha(1.2f, tile);
		} else {
			guerreroAguila(1.1f, 90);
		}
		++counter;
	}
	
	public void wave8(int tile) {
		// counter 1 and 2: atlante; 3 to 10: aztecaLancha on the upper path; 11 onward:
		// guerreroAguila at scale 1.5.
		if(counter<3) {
			atlante(1.3f, tile);
		} else if(counter<11) {
			aztecaLancha(1.3f, 86);
		} else {
			guerreroAguila(1.5f, tile);
		}
		++counter;
	}
	
	public void wave9(int tile) {
		// Like wave8 with four atlante (counter 1 to 4) before the boats.
		if(counter<5) {
			atlante(1.3f, tile);
		} else if(counter<11) {
			aztecaLancha(1.3f, 86);
		} else {
			guerreroAguila(1.5f, tile);
		}
		++counter;
	}
	
	public void wave11(int tile) {
		// counter 1 to 5: gAguilaEscudo on the lower path; 6 onward: aztecaLancha on the upper
		// path.
		if(counter<6) {
			gAguilaEscudo(1.2f, 90);
		} else {
			aztecaLancha(1.5f, 86);
		}
		++counter;
	}
	
	public void wave13(int tile) {
		// counter 1 to 6: atlante; 7 to 11: gAguilaEscudo; 12 onward: aztecaLancha on the upper
		// path.
		if(counter<7) {
			atlante(1.3f, tile);
		} else if(counter<12) {
			gAguilaEscudo(1.3f, tile);
		} else {
			aztecaLancha(1.5f, 86);
		}
		++counter;
	}
	
	
	/*
	 *  Level 10 Bosses
	 * 
	 */
	public void serpiente(float scale, int tile) {
		// Spawns the boss: the main sprite (tag 128, HP bossHP) from a 10-frame 60x60 strip and a
		// companion from a 6-frame strip on a second sheet, both played forward and back at 0.1 s
		// per frame. The companion is stored in behind and started by update through behindOn;
		// only the main sprite enters the enemy lists.
		ser = CCSpriteSheet.spriteSheet("boss10.png");
		CCSpriteSheet pent = CCSpriteSheet.spriteSheet("boss10b.png");
		this.addChild(ser, orderOut);
		this.addChild(pent, orderOut);
		// actualDuration 2.0 slows the boss to 2 s per tile, and because the step callbacks read
		// this field, enemies still on screen also use it for their next segments.
		actualDuration = 2.0f;
		boolDelayed.add(false);
		boolPoisoned.add(false);
		
		// framesX is local and is filled only inside the f3filled block, that is on the first boss
		// spawn of the layer.
		ArrayList<CCSpriteFrame> framesX = new ArrayList<CCSpriteFrame>();
		if(!f3filled) {
			int x;
			for(x=0; x<10; x+=1) {
				// 600/10 and 360/6 are integer divisions that both give 60, matching the 60x60
				// cell size.
				frames3.add(
					CCSpriteFrame.frame(
						ser.getTexture(), // Animation sheet
						CGRect.make(x*(600/10), 0, 60f, 60f), // Rectangle of actual sprite to flip
						CGPoint.ccp(0, 0)
					)
				);
			}
			for(x=9; x>=0; x-=1) {
				frames3.add(
					CCSpriteFrame.frame(
						ser.getTexture(), // Animation sheet
						CGRect.make(x*(600/10), 0, 60f, 60f), // Rectangle of actual sprite to flip
						CGPoint.ccp(0, 0)
					)
				);
			}
			
			for(x=0; x<6; x+=1) {
				framesX.add(
					CCSpriteFrame.frame(
						pent.getTexture(), // Animation sheet
						CGRect.make(x*(360/6), 0, 60f, 60f), // Rectangle of actual sprite to flip
						CGPoint.ccp(0, 0)
					)
				);
			}
			for(x=5; x>=0; x-=1) {
				framesX.add(
					CCSpriteFrame.frame(
						pent.getTexture(), // Animation sheet
						CGRect.make(x*(360/6), 0, 60f, 60f), // Rectangle of actual sprite to flip
						CGPoint.ccp(0, 0)
					)
				);
			}
			f3filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.1f, frames3);
		CCSprite target = CCSprite.sprite(frames3.get(0));
		walkAction3 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction3);
		target.runAction(walkAction3);
		
		CCAnimation moveB = CCAnimation.animation("running", 0.1f, framesX);
		behind = CCSprite.sprite(framesX.get(0));
		CCRepeatForever walkActionX = CCRepeatForever.action(CCAnimate.action(moveB, false));
		wActions.add(walkActionX);
		behind.runAction(walkActionX);
		
		CGSize winSize = CCDirector.sharedDirector().displaySize();;
		float width = winSize.width;
		
		CGPoint pos = CGPoint.ccp(((width)) + (target.getContentSize().width / 2 * scaleX),
									tiles.get(tile).origin.y);
		
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		
		behind.setPosition(pos);
		behind.setScaleX(scaleX);
		behind.setScaleY(scaleY);
		
		ser.addChild(target);
		pent.addChild(behind);
		
		target.setTag(128);
		_targetsSheets.add(ser);
		_targets.add(target);
		targetHP.add(bossHP);
		
		behindOn = true;
		
		if(tile==90) {
			initializeStepA(target);
		}
		else if(tile==86) {
			initializeStepB(target);
		}
		
		registerEnemy(target, scale);
	}
	
	public void wave10(int tile) {
		// counter 1 to 10: guerreroAguila at 1.4; 11 to 20: gAguilaEscudo; later calls spawn
		// nothing but still advance counter.
		if(counter<=10) {
			guerreroAguila(1.4f, tile);
		} else if(counter<=20) {
			gAguilaEscudo(1.5f, tile);
		}
		
		++counter;
	}
	
	
	
	
	//AQUI SE DICE A DONDE SE MUEVEN LOS MALOS
	public void initializeStepA(CCSprite target) {
		// Lower path, first segment: spawn point to tile 69 in 4*actualDuration, 5.2 s at 1.3. The
		// multipliers along the chain roughly count the tiles crossed, so enemies move about one
		// tile per actualDuration; this first one has an extra unit because the start lies beyond
		// the right edge.
		actionMove = CCMoveTo.action(actualDuration*4, tiles.get(69).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		// The tag is on the sequence; the CCSpeed wrapped around it is what runs on the sprite and
		// what lowerHealth and spriteDelayer slow down through speeds.
		actions.setTag(actionsTag);

		// Starts at speed 1 and is appended to speeds, taking the same index as the enemy in
		// _targets since each spawn appends once to both.
		speed = CCSpeed.action(actions, 1);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		target.runAction(speed);
	}
	
	public void initializeStepB(CCSprite target) {
		// Upper path, first segment: spawn point to tile 58, four columns plus the off-screen
		// start, in 5*actualDuration.
		actionMove = CCMoveTo.action(actualDuration*5, tiles.get(58).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		speed = CCSpeed.action(actions, 1);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		target.runAction(speed);
	}	
	

	
	/**
	 * Starts the boss companion: it moves to one sprite width right of tile 86's centre in
	 * 2*actualDuration, then initializeStep sends it along the upper path. behindOn is cleared
	 * first so update does not restart it on the next frame.
	 */
	public void initializeStepBehind(CCSprite target) {
		behindOn = false;
		float x = tiles.get(86).origin.x;
		CGPoint point = CGPoint.ccp((target.getContentSize().width + x),
													tiles.get(86).origin.y);
		
		// This CCSpeed is not added to speeds, so slows applied through the speeds list do not
		// reach the companion's first leg.
		actionMove = CCMoveTo.action(actualDuration*2, point);
		actionMoveDone = CCCallFuncN.action(this, "initializeStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		speed = CCSpeed.action(actions, 1);
		speed.setTag(actionMoveTag);
		target.runAction(speed);
	}
	
	
	/**
	 * Second leg of the companion: to tile 58, then into the firstStepB chain. It copies the speed
	 * factor of the last entry in speeds, which belongs to the most recently spawned enemy, and
	 * replaces that entry with the new action.
	 */
	public void initializeStep(Object sender) {
		CCSprite target = (CCSprite)sender;

		actionMove = CCMoveTo.action(actualDuration*5, tiles.get(58).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		CCSpeed speed = speeds.get(_targets.size()-1);
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.size()-1, speed);
		target.runAction(speed);
	}
	
	/**
	 * Each step callback receives the sprite whose move just ended, starts its next segment and
	 * swaps the new CCSpeed into speeds at the sprite's index. Copying getSpeed from the old entry
	 * keeps a slowed enemy slowed across segments: an enemy at 0.6 starts the next move at 0.6.
	 * Lower path: tile 68, one row up.
	 */
	public void firstStepA(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration, tiles.get(68).origin);
		actionMoveDone = CCCallFuncN.action(this, "secondStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}
	
	/**
	 * Upper path: tile 57, one row up from tile 58.
	 */
	public void firstStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration, tiles.get(57).origin);
		actionMoveDone = CCCallFuncN.action(this, "secondStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		// The boss companion also runs through this chain without an entry in _targets; that is
		// the case the catch block handles with the last speeds entry.
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			// Sprite not found in _targets: fall back to the last registered speed
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Lower path: tile 54, two columns left, in 2*actualDuration.
	 */
	public void secondStepA(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration*(2), tiles.get(54).origin);
		actionMoveDone = CCCallFuncN.action(this, "thirdStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}
	
	/**
	 * Upper path: tile 36, three columns left, in 3*actualDuration.
	 */
	public void secondStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration*(3), tiles.get(36).origin);
		actionMoveDone = CCCallFuncN.action(this, "thirdStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Lower path: tile 55, one row down into the bottom row.
	 */
	public void thirdStepA(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration, tiles.get(55).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}
	
	/**
	 * Upper path: tile 38, two rows down in the same column.
	 */
	public void thirdStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(38).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Upper path: tile 24, two columns left along row 3.
	 */
	public void forthStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(24).origin);
		actionMoveDone = CCCallFuncN.action(this, "fifthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Lower path: tile 13, six columns left along the bottom row, in 6*actualDuration.
	 */
	public void forthStepA(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration*6, tiles.get(13).origin);
		actionMoveDone = CCCallFuncN.action(this, "fifthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}
	
	/**
	 * Upper path: tile 22, two rows up in column 3.
	 */
	public void fifthStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(22).origin);
		actionMoveDone = CCCallFuncN.action(this, "sixthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}	
	
	/**
	 * Lower path: tile 12, one row up in column 1.
	 */
	public void fifthStepA(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration, tiles.get(12).origin);
		actionMoveDone = CCCallFuncN.action(this, "sixthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}
	
	/**
	 * Upper path: tile 8, two columns left along row 1.
	 */
	public void sixthStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(8).origin);
		actionMoveDone = CCCallFuncN.action(this, "seventhStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}	
	
	/**
	 * Upper path: tile 9, one row down in column 1; the next step leaves the screen.
	 */
	public void seventhStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration, tiles.get(9).origin);
		actionMoveDone = CCCallFuncN.action(this, "eightStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}	
	
	/**
	 * Lower path exit: moves left along tile 12's row until the sprite is past x 0, then
	 * spriteMoveFinished removes it and costs life.
	 */
	public void sixthStepA(Object sender) {
		CCSprite target = (CCSprite)sender;
		// Target x is minus half the scaled width, so the sprite's right edge just reaches the
		// screen edge when the move ends.
		actionMove = CCMoveTo.action(actualDuration*2, CGPoint.ccp(-(target.getContentSize().width/2 * scaleX),
																	tiles.get(12).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		
		
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}
	
	/**
	 * Upper path exit along tile 9's row, ending in spriteMoveFinished like the lower path.
	 */
	public void eightStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		
		actionMove = CCMoveTo.action(actualDuration*2, CGPoint.ccp(-(target.getContentSize().width/2 * scaleX),
																									   tiles.get(9).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}

	/**Called when an enemy reaches the end of its path: removes it from all the lists
	 * and takes the player's life
	 * @param sender the enemy sprite
	 */
	public void spriteMoveFinished(Object sender) {

		// sender is the enemy sprite whose final move just ended.
		CCSprite sprite = (CCSprite) sender;
		try{
			int targetNumb=_targets.indexOf(sprite);//storage of ArrayLists are synced.So this value can be used to all of them
			

			// Removing the enemy's sheet removes the sprite drawn inside it; the bars and status
			// icons are direct children of the layer and are removed one by one.
			_targetsSheets.get(targetNumb).removeFromParentAndCleanup(true);
			removeChild(sprite, false);
			removeChild(healthBars.get(targetNumb),false);
			removeChild(borderBars.get(targetNumb),false);
			removeChild(poisonStatus.get(targetNumb),true);
			removeChild(freezeStatus.get(targetNumb),false);

			// currentDelayed and delayer are parallel, so the countdown entry is removed at the
			// position the sprite held before the sprite leaves the slow list.
			if(currentDelayed.contains(sprite)){
				int in=currentDelayed.indexOf(sprite);
				currentDelayed.remove(sprite);
				delayer.remove(in);

			}
			// Entries at targetNumb are removed from every parallel list, so later enemies shift
			// down by one together and keep their shared index.
			_targets.remove(sprite);
			_targetsSheets.remove(targetNumb);
			speeds.remove(targetNumb);
			boolDelayed.remove(targetNumb);
			boolPoisoned.remove(targetNumb);
			wActions.remove(targetNumb);
			healthBars.remove(targetNumb);
			borderBars.remove(targetNumb);
			
			poisonStatus.remove(targetNumb);
			freezeStatus.remove(targetNumb);
			
			targetHP.remove(targetNumb);
			// A 50 ms vibration signals that an enemy got through.
			vibe.vibrate(50);

			int m=sprite.getTag();//switch on enemy tags
			// Life lost depends on the tag: among this level's enemies, the boss (128) costs 20,
			// 124 and 126 cost 3, and 104, 110 and 120 fall through to the last branch and cost 1;
			// tagLife drops by the same amount. Life 20 minus the boss leaves 0 and ends the game.
			if ((m==103) || (m==106) || (m==107) || (m==108) || (m==111) || (m==114) || (m==115) || (m==118) || (m==121)
				|| (m==123) || (m==124) || (m==126) || (m==127) || (m==128) || (m==132) || (m==133) || (m==135)) {
				if ((m==103) || (m==106) || (m==108) || (m==111) || (m==115) || (m==118) || (m==121)
					|| (m==123) || (m==127) || (m==128) || (m==132)|| (m==135)) {			
					tagLife-=20;//mark damage in order to remove from player health
					life-=20;//remove from player health
				} else if(m==107){
					tagLife-=2;//mark damage in order to remove from player health
					life-=2;//remove from player health
				} else if((m==114)||(m==124)|| (m==133)){
					tagLife-=3;//mark damage in order to remove from player health
					life-=3;//remove from player health
				}else if(m==126){
					tagLife-=3;//mark damage in order to remove from player health
					life-=3;//remove from player health
				}
			} else {
				tagLife--;//mark damage in order to remove from player health
				life--;//remove from player health
			}

			healthLabel.setString(life+"");//set on the health label the new player health
			
			// At zero life the level is replaced by a fresh one and the game-over scene is pushed
			// above it. In survival the number of completed waves, survivalWave - 1, is stored
			// under s10 if it beats the saved value: losing during wave 7 records 6.
			if (life<=0) {
				if(survival){
					SharedPreferences p=CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
					int n=p.getInt("s10",0);
					if (n<(survivalWave-1)){
						SharedPreferences.Editor editor=p.edit();
						editor.putInt("s10", (survivalWave-1));
						editor.commit();
					}
				}

				healthLabel.setString("0");
				SoundEngine.sharedEngine().pauseSound();
				restartLevel(sender);
				CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
			} 
		} catch(Exception e){
			// If a lookup fails, the sprite's sheet is still removed so the enemy does not stay on
			// screen.
			sprite.getParent().removeFromParentAndCleanup(true);
			e.printStackTrace();
		}
					// An escaped enemy counts toward defeated like a killed one, so waves end by
					// the total of enemies gone, not by kills.
					defeated++;
		if(!survival){		
					// Story mode: each multiple of 20 up to 260 ends a wave, resetting counter and
					// switching from spawning back to the countdown; 261 is the boss.
					if ((defeated==20) || (defeated==40) || (defeated==60) || (defeated==80) || (defeated==100) ||
						(defeated==120) || (defeated==140) || (defeated==160) || (defeated==180) || (defeated==200) || (defeated==220) || (defeated==240) || (defeated==260)) {
						timer=0;
						counter=1;
						unschedule("gameLogic");
						schedule("timer",1.0f);

					}

					// Completion also needs life above zero, since the boss escaping can bring
					// life to 0 with the same enemy.
					if ((defeated==261)&&(life>0)){
						completedMenu();
					}

				} else if(survival){
                  // Survival ends a wave every 20 enemies gone; counter is not used by the
                  // survival spawner and is left as is.
                  if(defeated % 20 ==0){
                	  timer=0;
                	  unschedule("gameLogic");
                  	  schedule("timer",1.0f);
                  }
				}
		
	}
	
	/**Called when a projectile reaches its target: lowers the target's health, shows the
	 * explosion and the score tags, and removes the killed enemies from all the lists
	 * @param sender the projectile
	 */
	public void shootMoveFinished(Object sender) {

		CCSprite attack = (CCSprite) sender;//cast to a CCSprite

		attack.setVisible(false);
		// _projectiles and shootTarget were appended together by the fire methods, so the
		// projectile's index gives its target.
		CCSprite target=shootTarget.get(_projectiles.indexOf(attack));//get from the enemies array
		int targetNumb=_targets.indexOf(target);//gets index and applies it to all ArrayLists as they have same storage
		if(targetNumb<0){
			// The enemy was already removed by an earlier hit, so only this projectile is cleared.
			removeChild(attack, false);
			shootTarget.remove(_projectiles.indexOf(attack));
			_projectiles.remove(attack);
			return;
		}

		lowerHealth(targetNumb, attack);//remove correct amount of health

		//ReMoVe EnEmY's LisT-------------------------------------------------------------

		final ArrayList<CCSpriteSheet> killList=new ArrayList<CCSpriteSheet>();//list for enemies killed to be removed simultaneously

		// Templo shots (tags 5000 to 5003) hit a group: lowerHealth collected it in multiTargets,
		// and the kill check below runs over that group; other shots check their own target only.
		if((attack.getTag()<=5004)&&(attack.getTag()>=5000)){//if attack hits several targets
			if(attack.getTag()==5000){

				// Explosion: a new sheet per shot with 5 cells of 130.2x72 played once at 0.0416 s
				// per frame, then removeExplosion deletes the sprite and its sheet. The image file
				// depends on the tower level, exp1 to exp4.
				exp=CCSpriteSheet.spriteSheet("exp1.png");
				final CCSpriteSheet ex=exp;
				addChild(ex);
				final ArrayList<CCSpriteFrame> walkFrames = new ArrayList<CCSpriteFrame>();
		        for (int x2=0; x2<5; x2++){
		            walkFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*x2, 0, 130.2f, 72)
		                                                      ,CGPoint.ccp(0,0)));
		        }
		        final CCAnimation walkAnim=CCAnimation.animation("exploding", 0.0416f, walkFrames);
	 
		        final CCAnimate animate = CCAnimate.action(walkAnim);

				explos=CCSprite.sprite(walkFrames.get(0));
				
				final CCSprite ex2=explos;
				final CCAnimate reverseMovementMethod = animate;
		        CCSequence forward = CCSequence.actions(reverseMovementMethod, CCCallFuncN.action(this, "removeExplosion"));
				ex2.runAction(forward);
				ex2.setScaleX(scaleX);
				ex2.setScaleY(scaleY);
				exp.addChild(ex2);
				// The explosion is placed half the enemy's scaled height above its position.
				ex2.setPosition(target.getPosition().x,target.getPosition().y+(target.getContentSize().height/2)*scaleY);
			}else if(attack.getTag()==5001){

				exp=CCSpriteSheet.spriteSheet("exp2.png");
				final CCSpriteSheet ex=exp;
				addChild(ex);
				final ArrayList<CCSpriteFrame> walkFrames = new ArrayList<CCSpriteFrame>();
		        for (int x2=0; x2<5; x2++){
		            walkFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*x2, 0, 130.2f, 72)
		                                                      ,CGPoint.ccp(0,0)));
		        }
		        final CCAnimation walkAnim=CCAnimation.animation("exploding", 0.0416f, walkFrames);
	 
		        final CCAnimate animate = CCAnimate.action(walkAnim);

				explos=CCSprite.sprite(walkFrames.get(0));
				
				final CCSprite ex2=explos;
				final CCAnimate reverseMovementMethod = animate;
		        CCSequence forward = CCSequence.actions(reverseMovementMethod, CCCallFuncN.action(this, "removeExplosion"));
				ex2.runAction(forward);
				ex2.setScaleX(scaleX);
				ex2.setScaleY(scaleY);
				exp.addChild(ex2);
				ex2.setPosition(target.getPosition().x,target.getPosition().y+(target.getContentSize().height/2)*scaleY);
			}else if(attack.getTag()==5002){
				
				exp=CCSpriteSheet.spriteSheet("exp3.png");
				final CCSpriteSheet ex=exp;
				addChild(ex);
				final ArrayList<CCSpriteFrame> walkFrames = new ArrayList<CCSpriteFrame>();
		        for (int x2=0; x2<5; x2++){
		            walkFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*x2, 0, 130.2f, 72)
		                                                      ,CGPoint.ccp(0,0)));
		        }
		        final CCAnimation walkAnim=CCAnimation.animation("exploding", 0.0416f, walkFrames);
	 
		        final CCAnimate animate = CCAnimate.action(walkAnim);

				explos=CCSprite.sprite(walkFrames.get(0));
				
				final CCSprite ex2=explos;
				final CCAnimate reverseMovementMethod = animate;
		        CCSequence forward = CCSequence.actions(reverseMovementMethod, CCCallFuncN.action(this, "removeExplosion"));
				ex2.runAction(forward);
				ex2.setScaleX(scaleX);
				ex2.setScaleY(scaleY);
				exp.addChild(ex2);
				ex2.setPosition(target.getPosition().x,target.getPosition().y+(target.getContentSize().height/2)*scaleY);
			}else if(attack.getTag()==5003){
				
				exp=CCSpriteSheet.spriteSheet("exp4.png");
				final CCSpriteSheet ex=exp;
				addChild(ex);
				final ArrayList<CCSpriteFrame> walkFrames = new ArrayList<CCSpriteFrame>();
		        for (int x2=0; x2<5; x2++){
		            walkFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*x2, 0, 130.2f, 72)
		                                                      ,CGPoint.ccp(0,0)));
		        }
		        final CCAnimation walkAnim=CCAnimation.animation("exploding", 0.0416f, walkFrames);
	 
		        final CCAnimate animate = CCAnimate.action(walkAnim);

				explos=CCSprite.sprite(walkFrames.get(0));
				
				final CCSprite ex2=explos;
				final CCAnimate reverseMovementMethod = animate;
		        CCSequence forward = CCSequence.actions(reverseMovementMethod, CCCallFuncN.action(this, "removeExplosion"));
				ex2.runAction(forward);
				ex2.setScaleX(scaleX);
				ex2.setScaleY(scaleY);
				exp.addChild(ex2);
				ex2.setPosition(target.getPosition().x,target.getPosition().y+(target.getContentSize().height/2)*scaleY);
			}
			for(int j=0;j<multiTargets.size();j++){
				// Group members are looked up again by sprite, because the indexes used inside
				// lowerHealth are not kept.
				int l=_targets.indexOf(multiTargets.get(j));
				float newPercentage=healthBars.get(l).getPercentage();
				final CCSprite ta=_targets.get(l);
				final int m=ta.getTag();
				// A health bar at 0 percent marks a kill; lowerHealth clamps HP at 0, which makes
				// the proportional bar value 0.
				if (newPercentage<=0) {

						// Floating score tag: the digits show the cocoa this kill is worth, and a
						// cocoa icon beside them rises 10 units over 0.5 s before removeScoreTag
						// and removeCacaosito delete them. For this level's enemies: 104 shows 9,
						// 110 shows 12, 120 shows 15, 124 shows 18, 126 shows 24; 128 has no case
						// and keeps the initial 0.
						final CCLabelAtlas plusScore=CCLabelAtlas.label("0","fps_g.png",16,24,'.');
						if((m==100)){
							plusScore.setString("3");
						}else if((m==101) || (m==102)){
							plusScore.setString("6");
						}else if((m==104) || (m==105)){
							plusScore.setString("9");
						}else if((m==109)){
							plusScore.setString("9");
						}else if((m==107)){
							plusScore.setString("18");
						}else if((m==110)||(m==112)|| (m==113)){
							plusScore.setString("12");
						}else if((m==114)||(m==116)||(m==119)||(m==120)||(m==122)||(m==125)){
							plusScore.setString("15");
						}else if((m==117)){
							plusScore.setString("12");
						}else if((m==124)){
							plusScore.setString("18");
						}else if((m==126)){
							plusScore.setString("24");
						}else if((m==129)|| (m==130)){
							plusScore.setString("24");
						}else if((m==131)){
							plusScore.setString("28");
						}else if(m==133){
							plusScore.setString("32");
						}else if(m==134){
							plusScore.setString("28");
						}

						plusScore.setPosition(CGPoint.ccp(ta.getPosition().x-5,ta.getPosition().y));
				        final CCSprite cacaosito=CCSprite.sprite("cacaoscore.png");
				        cacaosito.setPosition(ta.getPosition().x-5+(plusScore.getContentSize().width)*1.25f*scaleX, ta.getPosition().y+(cacaosito.getContentSize().height/2)*scaleY);
						actionMove=CCMoveTo.action(0.5f, CGPoint.ccp(ta.getPosition().x-5,ta.getPosition().y+10));
						actionMoveDone=CCCallFuncN.action(this, "removeScoreTag");
						final CCSequence yes=CCSequence.actions(actionMove, actionMoveDone);
						yes.setTag(-777777777);
						final CCMoveTo actionMove2=CCMoveTo.action(0.5f, CGPoint.ccp(ta.getPosition().x-5+(plusScore.getContentSize().width)*1.25f*scaleX, ta.getPosition().y+10+(cacaosito.getContentSize().height/2)*scaleY));
						final CCCallFuncN actionMoveDone2=CCCallFuncN.action(this, "removeCacaosito");
						final CCSequence yes2=CCSequence.actions(actionMove2, actionMoveDone2);
						yes2.setTag(-777777777);

						plusScore.runAction(yes);
						cacaosito.runAction(yes2);

						plusScore.setScaleX(scaleX);
						plusScore.setScaleY(scaleY);
						cacaosito.setScaleX(scaleX);
						cacaosito.setScaleY(scaleY);
						addChild(plusScore,999999999);
						addChild(cacaosito,999999999);

						// Kills are collected here and removed after the loop, so the lists do not
						// change while multiTargets is being walked.
						killList.add(_targetsSheets.get(l));

					}
			}
			// multiTargets is emptied so the next templo hit starts a new group.
			multiTargets.clear();
		}else{
		float newPercentage=healthBars.get(targetNumb).getPercentage();
		final CCSprite ta=target;
		final int m=ta.getTag();
		// Single-target shots check only their own enemy, with the same score tag as above.
		if (newPercentage<=0) {

				final CCLabelAtlas plusScore=CCLabelAtlas.label("0","fps_g.png",16,24,'.');
				if((m==100)){
					plusScore.setString("3");
				}else if((m==101) || (m==102)){
					plusScore.setString("6");
				}else if((m==104) || (m==105)){
					plusScore.setString("9");
				}else if((m==109)){
					plusScore.setString("9");
				}else if((m==107)){
					plusScore.setString("18");
				}else if((m==110)||(m==112)|| (m==113)){
					plusScore.setString("12");
				}else if((m==114)||(m==116)||(m==119)||(m==120)||(m==122)||(m==125)){
					plusScore.setString("15");
				}else if((m==117)){
					plusScore.setString("12");
				}else if((m==124)){
					plusScore.setString("18");
				}else if((m==126)){
					plusScore.setString("24");
				}else if((m==129) || (m==130)){
					plusScore.setString("24");
				}else if((m==131)){
					plusScore.setString("28");
				}else if(m==133){
					plusScore.setString("32");
				}else if(m==134){
					plusScore.setString("28");
				}

				plusScore.setPosition(CGPoint.ccp(ta.getPosition().x-5,ta.getPosition().y));
		        final CCSprite cacaosito=CCSprite.sprite("cacaoscore.png");
		        cacaosito.setPosition(ta.getPosition().x-5+(plusScore.getContentSize().width)*1.25f*scaleX, ta.getPosition().y+(cacaosito.getContentSize().height/2)*scaleY);
				actionMove=CCMoveTo.action(0.5f, CGPoint.ccp(ta.getPosition().x-5,ta.getPosition().y+10));
				actionMoveDone=CCCallFuncN.action(this, "removeScoreTag");
				final CCSequence yes=CCSequence.actions(actionMove, actionMoveDone);
				yes.setTag(-444444444);
				final CCMoveTo actionMove2=CCMoveTo.action(0.5f, CGPoint.ccp(ta.getPosition().x-5+(plusScore.getContentSize().width)*1.25f*scaleX, ta.getPosition().y+10+(cacaosito.getContentSize().height/2)*scaleY));
				final CCCallFuncN actionMoveDone2=CCCallFuncN.action(this, "removeCacaosito");
				final CCSequence yes2=CCSequence.actions(actionMove2, actionMoveDone2);
				yes2.setTag(-444444444);

				plusScore.runAction(yes);
				cacaosito.runAction(yes2);

				plusScore.setScaleX(scaleX);
				plusScore.setScaleY(scaleY);
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				addChild(plusScore,999999999);
				addChild(cacaosito,999999999);

				killList.add(_targetsSheets.get(targetNumb));

			}
		}
		
		//ReMoVe AcTiVe TaRGeTs AFTeR AtTaCK-----------------------------------------------------

	    for (CCSpriteSheet targetSheet : killList) {

			// Each kill is located by its sheet, which still identifies the enemy after earlier
			// kills in this loop shifted the indexes.
			final int id=_targetsSheets.indexOf(targetSheet);
	        final int m=_targets.get(id).getTag();

				// Cocoa earned per kill, matching the tag shown on screen: killing a 120 with
				// score 200 gives 215. The boss (128) adds nothing.
				if((m==100)){
					score+=3;
				}else if((m==101) || (m==102)){
					score+=6;
				}else if((m==104) || (m==105)){
					score+=9;
				}else if((m==107)){
					score+=18;
				}else if((m==109)){
					score+=9;
				}else if((m==110)||(m==112)|| (m==113)){
					score+=12;
				}else if((m==114)||(m==116)){
					score+=15;
				}else if((m==117)){
					score+=12;
				}else if((m==119)||(m==120)||(m==122)){
					score+=15;
				}else if((m==124)){
					score+=18;
				}else if((m==125)){
					score+=15;
				}else if((m==126)||(m==129)||(m==130)){
					score+=24;
				}else if((m==131)){
					score+=28;
				}else if(m==133){
					score+=32;
				}else if(m==134){
					score+=28;
				}
				// killed counts kills only, while defeated also counts escapes and drives the wave
				// ends.
				killed++;
				scoreLabel.setString("" + score);

				defeated++;
				if(!survival){		

					if ((defeated==20) || (defeated==40) || (defeated==60) || (defeated==80) || (defeated==100) ||
						(defeated==120) || (defeated==140) || (defeated==160) || (defeated==180) ||  (defeated==200) || (defeated==220) || (defeated==240) || (defeated==260)) {
						timer=0;
						counter=1;
						unschedule("gameLogic");
						schedule("timer",1.0f);
					}
							
					if (defeated==261){
						// The boss companion's sheet is removed before the completion screen,
						// since the companion is not in the enemy lists and would otherwise stay
						// on screen.
						behind.getParent().removeFromParentAndCleanup(true);
						completedMenu();
					}
						
				} else if(survival){
                  if(defeated % 20 ==0){
                	  timer=0;
                	  unschedule("gameLogic");
                	  schedule("timer",1.0f);
                  }
				}
				
				removeChild(targetSheet, false);
				removeChild(_targets.get(id), false);
				removeChild(healthBars.get(id),false);
				removeChild(borderBars.get(id),false);
				removeChild(poisonStatus.get(id),true);
				removeChild(freezeStatus.get(id),false);
				// Every list removal below recomputes the index from _targetsSheets, which is
				// changed last, so all lists drop the same position.
				CCSprite sprite=_targets.get((_targetsSheets.indexOf(targetSheet)));
				
				if(currentDelayed.contains(sprite)){
					int in=currentDelayed.indexOf(sprite);
					currentDelayed.remove(sprite);
					delayer.remove(in);
				}
				_targets.remove((_targetsSheets.indexOf(targetSheet)));
				speeds.remove((_targetsSheets.indexOf(targetSheet)));
				boolDelayed.remove((_targetsSheets.indexOf(targetSheet)));
				boolPoisoned.remove((_targetsSheets.indexOf(targetSheet)));
				wActions.remove((_targetsSheets.indexOf(targetSheet)));

				targetHP.remove((_targetsSheets.indexOf(targetSheet)));
				healthBars.remove((_targetsSheets.indexOf(targetSheet)));
				borderBars.remove((_targetsSheets.indexOf(targetSheet)));
				poisonStatus.remove((_targetsSheets.indexOf(targetSheet)));
				freezeStatus.remove((_targetsSheets.indexOf(targetSheet)));
				_targetsSheets.remove(targetSheet);

				}
		
		// The projectile leaves the scene and both projectile lists at the same index; shootTarget
		// goes first because its index comes from _projectiles.
		removeChild(attack, false);
		shootTarget.remove(_projectiles.indexOf(attack));
		_projectiles.remove(attack);
			

	}
	
	/**
	 * Callback at the end of an explosion: removes the explosion sprite and the sheet it was drawn
	 * in, which was added to the layer for this one shot.
	 */
	public void removeExplosion(Object sender) {
		final CCSprite explos = (CCSprite) sender;
		final CCSpriteSheet exp=(CCSpriteSheet) explos.getParent();
		removeChild(explos,false);
		removeChild(exp,false);
			}

			//Touches_______________________________________________________________________________________
		    @Override
			public boolean ccTouchesBegan(MotionEvent event) {

			    // A new touch cancels any build in progress and closes the tower popup; the
			    // pressed button below, if any, chooses the new build type.
			    if(tower){
					tower=false;
				}
				if(templo){
					templo=false;
				}
				if(estela){
					estela=false;
				}
				if(piramide){
					piramide=false;
				}
				if(hut){
					hut=false;
				}				

				removeMenu();

			    CGSize winSize = CCDirector.sharedDirector().displaySize();	    
			    float winY = winSize.getHeight();	
				// Hides every tower's range circle, so only the one for a newly tapped tower is
				// shown after the release.
				for(int d =0;d<_towerRanges.size();d++){
					_towerRanges.get(d).setVisible(false);
					}							
				
				// MotionEvent y grows downward from the top, so it is flipped to the layer's
				// upward y.
				CGPoint tPoint= CGPoint.ccp( event.getX() ,winY-event.getY());
				CGSize eSize = CGSize.make(5, 5);
				CGRect.make(tPoint,eSize);

				// A build starts only if the button is hit and the current cocoa covers the price,
				// the same amount createTower deducts.
				if(CGRect.containsPoint(btnP, tPoint)&&score>=75){

					if(!paused){
					// The grid overlay shows where towers can go while dragging; ccTouchesEnded
					// hides it again.
					grid.setVisible(true);
					}
					// The preview is removed before being added back, so pressing the button twice
					// does not add the same node twice; the failure when it is not yet a child is
					// caught.
					try{
						removeMenu();
					}catch (NullPointerException e){
						e.printStackTrace();
					}
					try{
						removeChild(dragRange.get(0),false);
						removeChild(dragSprite.get(0),false);
					}catch (Exception e) {
						e.printStackTrace();
					}	
					addChild(dragRange.get(0));
					addChild(dragSprite.get(0));						
					piramide=true;					
				}else
					if(CGRect.containsPoint(btnH, tPoint)&&score>=60){

						if(!paused){
							grid.setVisible(true);
						}
						try{
							removeMenu();
						}catch (NullPointerException e){
							e.printStackTrace();
						}
						try{
							removeChild(dragRange.get(1),false);
							removeChild(dragSprite.get(1),false);
						}catch (Exception e) {
							e.printStackTrace();
						}	
						addChild(dragRange.get(1));
						addChild(dragSprite.get(1));						
						hut=true;	
					}else
						if(CGRect.containsPoint(btnE, tPoint)&&score>=90){

							if(!paused){
								grid.setVisible(true);
							}
							try{
								removeMenu();
							}catch (NullPointerException e){
								e.printStackTrace();
							}
							try{
								removeChild(dragRange.get(2),false);
								removeChild(dragSprite.get(2),false);
							}catch (Exception e) {
								e.printStackTrace();
							}	
							addChild(dragRange.get(2));
							addChild(dragSprite.get(2));							
							estela=true;
						}else
							if(CGRect.containsPoint(btnTmp, tPoint)&&score>=135){

								if(!paused){
									grid.setVisible(true);
								}
								try{
									removeMenu();
								}catch (NullPointerException e){
									e.printStackTrace();
								}
								try{
									removeChild(dragRange.get(3),false);
									removeChild(dragSprite.get(3),false);
								}catch (Exception e) {
									e.printStackTrace();
								}														
								addChild(dragRange.get(3));
								addChild(dragSprite.get(3));
								templo=true;
							}else
								if(CGRect.containsPoint(btnT, tPoint)&&score>=100){

									if(!paused){
										grid.setVisible(true);
									}
									try{
										removeMenu();
									}catch (NullPointerException e){
										e.printStackTrace();
									}
									try{
										removeChild(dragRange.get(4),false);
										removeChild(dragSprite.get(4),false);
									}catch (Exception e) {
										e.printStackTrace();
									}																							
									addChild(dragRange.get(4));
									addChild(dragSprite.get(4));	
									tower=true;
								}
							    try{
								  // Hides the range opened by the previous tower tap, whose index
								  // is in currentR.
								  if (rangeVisible){ 
									  _towerRanges.get(currentR).setVisible(false);	  							  	  
									  rangeVisible=false;	  
								  } 
							
								}catch(IndexOutOfBoundsException e){
									e.printStackTrace();
								}
				return super.ccTouchesBegan(event);
			}			
			//_________________________________________________________________________________________________________________
		    
		    
		    @Override
		    public boolean ccTouchesMoved(MotionEvent event) {
		    	// While a build flag is set, the matching preview follows the finger at reduced
		    	// opacity and is tinted to show whether a drop here would place a tower.
		    	if(!paused){
		        	// convertToGL turns the view point into layer coordinates, the same conversion
		        	// ccTouchesEnded uses for the drop.
		        	CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		        	moving = true;
			    	if(piramide){
			    		try{
			        		dPlayer=dragSprite.get(0);
			        		dRange=dragRange.get(0);
			        		dPlayer.setVisible(true);
			        		dRange.setVisible(true);				        		
			        		dPlayer.setOpacity(120);
			        		dRange.setOpacity(100);					        		
			        		dPlayer.setPosition(pos);
			        		dRange.setPosition(pos);	  
			        			}catch (IndexOutOfBoundsException e){
			        				e.printStackTrace();
			        			}
			    		
			    	}else
				    	if(hut){
				    		try{
				        		dPlayer=dragSprite.get(1);
				        		dRange=dragRange.get(1);
				        		dPlayer.setVisible(true);
				        		dRange.setVisible(true);				        		
				        		dPlayer.setOpacity(120);
				        		dRange.setOpacity(100);					        		
				        		dPlayer.setPosition(pos);
				        		dRange.setPosition(pos);	  
				        			}catch (IndexOutOfBoundsException e){
				        				e.printStackTrace();
				        			}
				    	}else
				    		if(estela){
					    		try{
					        		dPlayer=dragSprite.get(2);
					        		dRange=dragRange.get(2);
					        		dPlayer.setVisible(true);
					        		dRange.setVisible(true);				        		
					        		dPlayer.setOpacity(120);
					        		dRange.setOpacity(100);					        		
					        		dPlayer.setPosition(pos);
					        		dRange.setPosition(pos);	  
					        			}catch (IndexOutOfBoundsException e){
					        				e.printStackTrace();
					        			}
					    	}else
					    		if(templo){
						    		try{
						        		dPlayer=dragSprite.get(3);
						        		dRange=dragRange.get(3);
						        		dPlayer.setVisible(true);
						        		dRange.setVisible(true);				        		
						        		dPlayer.setOpacity(120);
						        		dRange.setOpacity(100);					        		
						        		dPlayer.setPosition(pos);
						        		dRange.setPosition(pos);	  
						        			}catch (IndexOutOfBoundsException e){
						        				e.printStackTrace();
						        			}			    		
						    	}else
				    	    		if(tower){
				    		    		try{
				    		        		dPlayer=dragSprite.get(4);
				    		        		dRange=dragRange.get(4);
				    		        		dPlayer.setVisible(true);
				    		        		dRange.setVisible(true);				        		
				    		        		dPlayer.setOpacity(120);
				    		        		dRange.setOpacity(100);
				    		        		dPlayer.setPosition(pos);
				    		        		dRange.setPosition(pos);	  
				    		        			}catch (IndexOutOfBoundsException e){
				    		        				e.printStackTrace();
				    		        			}			    		
				    		    	}


						    	// Red if the finger is over the build bar or within 43.085*scaleX
						    	// (0.7 of the 61.55 tile width) of an occupied tile's centre,
						    	// white otherwise. The scan stops at the first red match; a white
						    	// result from one tile can still be replaced by a later occupied
						    	// tile.
						    	if(tower||templo||hut||piramide||estela){
						    		for(int tileCount = 0;tileCount<tiles.size()&&moving;tileCount++){
						    			if(CGPoint.ccpDistance(tiles.get(tileCount).origin, pos)<=43.085*scaleX&&tileOccupied.get(tileCount)){

						    				try{
						    					dPlayer.setColor(reddy);
						    					dRange.setColor(reddy);	
						    					break;
						    					
						    					}catch (NullPointerException e){
						    								e.printStackTrace();
						    								break;
						    								}
						    				}else if(CGRect.containsPoint(options, pos)){

							    				try{
							    					dPlayer.setColor(reddy);
							    					dRange.setColor(reddy);	
							    					break;
							    					
							    					}catch (NullPointerException e){
							    								e.printStackTrace();
							    								break;
							    								}
							    					}else{
						    								try{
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
		        	
		    @Override
			public boolean ccTouchesEnded(MotionEvent event) {
		    	// On release: hides the grid and previews, then either opens the popup for a
		    	// tapped tower or, if a build is in progress and the release is outside the build
		    	// bar, places the tower. While paused, only ocupado is cleared.
		    	if(!paused){
			    // dentroBarra is true when the release lands on the build bar, which cancels the
			    // build.
			    boolean dentroBarra = false;
		        CGSize winSize = CCDirector.sharedDirector().displaySize();	    
		        float winY = winSize.getHeight();	   
		        CGPoint pO= CGPoint.ccp( event.getX() ,winY-event.getY());						        
				if(CGRect.containsPoint(options, pO)){
					dentroBarra=true;
				}
				grid.setVisible(false);
				
				// Resets the red tint left by ccTouchesMoved so the next drag starts white.
				if (createDelete){
					try{
						dPlayer.setColor(white);
						dRange.setColor(white);
					}catch (NullPointerException e){
						e.printStackTrace();
					}
				}
				moving = false;
				try{
				dPlayer.setVisible(false);
				dRange.setVisible(false);
				}catch(NullPointerException e){
					e.printStackTrace();
				}
				    	    
				if(rangeVisible){
					try{
		  				_towerRanges.get(currentR).setVisible(false);	  							  	  
						}catch(IndexOutOfBoundsException e){
							e.printStackTrace();
							}					  							  	  
					rangeVisible=false;	
				}  
			
	    
	    		// rectTowers is parallel to _towers, so r gives the tapped tower's hit box; taps
	    		// count only when no build is in progress.
	    		for(int r=0;r<_towers.size();r++){
	    				CGRect tRect = rectTowers.get(r);
			    		tileOccupied.get(r).booleanValue();
			    		CGPoint tPoint = CGPoint.ccp( event.getX(),winY-event.getY());
	    			if(CGRect.containsPoint(tRect, tPoint)&&!estela&&!templo&&!tower&&!hut&&!piramide){	 
	    				rangeVisible=true;							
	    						    					 		
							  try{
								_towerRanges.get(r).setVisible(true);	
				    		    _towerRanges.get(r).setScaleX(scaleX);	
				    		    _towerRanges.get(r).setScaleY(scaleX);	
								  	// A tap on a tower while the popup is open just closes the
								  	// popup.
								  	if(upMenu){
								  		try{
								  	    removeMenu();
								  	    upMenu=false;
								  	    
								  		return true;
								  		}catch (NullPointerException e){
								  			e.printStackTrace();
								  		}	
								  	}
								  // The tapped tower and its range are remembered for upgradeTower
								  // and exitUpgrade, which act on whatever tower these fields
								  // point to.
								  temporaryRange = _towerRanges.get(r);
								  temporaryTower = _towers.get(r);
							   	 _towerRanges.get(r).setOpacity(100);	
							   	 cR=r;
							   	 currentR=cR;
							     showMenu(temporaryTower);
							   	 return true; 						
							 	} catch(IndexOutOfBoundsException e){
							 		e.printStackTrace();
							 		return true;
							 	}					  		    					
	    							}																				    													    							
							}	    
				
		            /////////////////////////////////////////////////////////////////////////////////Adding to towers 		
					if(piramide&&!dentroBarra&&score>=75){
								 // The preview is detached from the layer; ccTouchesBegan adds it
								 // again on the next button press.
								 dragRange.get(0).removeFromParentAndCleanup(false);
								 dragSprite.get(0).removeFromParentAndCleanup(false);	      		
						  	      // Drop point in layer coordinates; createTower snaps it to the
						  	      // nearest free tile within reach.
						  	      CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())); 
						  	      CCSprite tower = createTower( location );
						          try{
						          tower.setScaleX(scaleX);
						          tower.setScaleY(scaleY);
						          }catch (NullPointerException e){
						        	  e.printStackTrace();
						          }
						    	  // ocupado is false when createTower placed a tower, so the tower
						    	  // and its range are added to the three parallel lists in the
						    	  // same order.
						    	  if(!ocupado){		    		
							         Context context =CCDirector.sharedDirector().getActivity();
							         if(sound){
							        	 SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
							         }
						         rangeSprite=CCSprite.sprite("rangopiramide1.png");
							     rangeSprite.setPosition(tower.getPosition());
							     rangeSprite.setVisible(false); 
							     // Hit box for later taps: 60x60 unscaled units starting at the
							     // tower's lower-left corner, its centre minus half its scaled
							     // size.
							     CGSize sizeTower = CGSize.make(60, 60);
							     CGPoint rectPos = CGPoint.make( tower.getPosition().x-(tower.getContentSize().width/2)*scaleX, tower.getPosition().y-(tower.getContentSize().height/2)*scaleY);		
							     CGRect rectTower = CGRect.make(rectPos,sizeTower);
							     rectTowers.add(rectTower);
							     rangeSprite.setScaleX(scaleX);
							     rangeSprite.setScaleY(scaleY);
							     _towers.add(tower);
							     _towerRanges.add(rangeSprite);
							     addChild(tower);
							     addChild(rangeSprite);

							     	// The first piramide starts its fire schedule; later piramides
							     	// are picked up by the loop inside that schedule.
							     	if(!p){
										schedule("shootPiramide", .65F);
										p = true;
								     		}
							     								    
							     
							   		}
						  	    }else
						  	    	if(hut&&!dentroBarra&&score>=60){
								 dragRange.get(1).removeFromParentAndCleanup(false);
								 dragSprite.get(1).removeFromParentAndCleanup(false);	      		
						  	     CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())); 
						  	     CCSprite tower = createTower( location );
						          try{
						          tower.setScaleX(scaleX);
						          tower.setScaleY(scaleY);
						          }catch (NullPointerException e){
						        	  e.printStackTrace();
						          }
						    	  if(!ocupado){
							      Context context = CCDirector.sharedDirector().getActivity();
							      if(sound){
							      SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
							      }
							     rangeSprite = CCSprite.sprite("rangohut1.png");
							     rangeSprite.setPosition(tower.getPosition());
							     rangeSprite.setVisible(false); 
							     CGSize sizeTower = CGSize.make(60, 60);
							     CGPoint rectPos = CGPoint.make( tower.getPosition().x-(tower.getContentSize().width/2)*scaleX, tower.getPosition().y-(tower.getContentSize().height/2)*scaleY);		
							     CGRect rectTower = CGRect.make(rectPos,sizeTower);
							     rectTowers.add(rectTower);
							     rangeSprite.setScaleX(scaleX);
							     rangeSprite.setScaleY(scaleY);
							     _towers.add(tower);
							     _towerRanges.add(rangeSprite);
							     addChild(tower);
							     addChild(rangeSprite); 		    
								// The first hut starts shootHut at 0.39 s.
								if(!h){
								   schedule("shootHut", .39F);
								   h = true;
								   }			   			   							      						
							   		}
							    }else
							    	if(estela&&!dentroBarra&&score>=90){
						  	        dragRange.get(2).removeFromParentAndCleanup(false);
									dragSprite.get(2).removeFromParentAndCleanup(false);	      		
							  	    CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())); 
							  	    CCSprite tower = createTower( location );
							          try{
							          tower.setScaleX(scaleX);
							          tower.setScaleY(scaleY);
							          }catch (NullPointerException e){
							        	  e.printStackTrace();
							          }
							    	  if(!ocupado){		    				      
							    
										         Context context =CCDirector.sharedDirector().getActivity();   
										         if(sound){
										        	 SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
										        	 }
										    	 rangeSprite = CCSprite.sprite("rangoestela1.png");
												 rangeSprite.setPosition(tower.getPosition());
												 rangeSprite.setVisible(false); 
												 
											     CGSize sizeTower = CGSize.make(60, 60);
											     CGPoint rectPos = CGPoint.make( tower.getPosition().x-(tower.getContentSize().width/2)*scaleX, tower.getPosition().y-(tower.getContentSize().height/2)*scaleY);		
											     CGRect rectTower = CGRect.make(rectPos,sizeTower);
											     rectTowers.add(rectTower);
											     rangeSprite.setScaleX(scaleX);
											     rangeSprite.setScaleY(scaleY);
											     _towers.add(tower);
											     _towerRanges.add(rangeSprite);
											    
											     
											     // The estela sprite goes into estela1Sheet, which
											     // sheetMaker already added to the layer, so the
											     // animated tower draws from its sheet.
											     try{
											     estela1Sheet.addChild(tower); 
											     addChild(rangeSprite);
											     }catch (NullPointerException e){
											    	 e.printStackTrace();
											     }
											    // The first estela starts shootEstela at 0.55 s.
											    if(!this.e){
												    schedule("shootEstela", .55F);
												    this.e = true;
												    }		    
											 }
							    	  	}else
							    	  		if(templo&&!dentroBarra&&score>=135){
							    	  	        dragRange.get(3).removeFromParentAndCleanup(false);
												dragSprite.get(3).removeFromParentAndCleanup(false);	      		
										  	    CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())); 
										  	    CCSprite tower = createTower( location );
										          try{
										          tower.setScaleX(scaleX);
										          tower.setScaleY(scaleY);
										          }catch (NullPointerException e){
										        	  e.printStackTrace();
										          }
												  
										    	  if(!ocupado){			
										    	      Context context =CCDirector.sharedDirector().getActivity(); 
										    	      if(sound){
										    	      SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
										    	      }
											          rangeSprite = CCSprite.sprite("rangopiramide4.png");
											          rangeSprite.setPosition(tower.getPosition());
											          rangeSprite.setVisible(false); 
												     
												     CGSize sizeTower = CGSize.make(60, 60);
												     CGPoint rectPos = CGPoint.make( tower.getPosition().x-(tower.getContentSize().width/2)*scaleX, tower.getPosition().y-(tower.getContentSize().height/2)*scaleY);		
												     CGRect rectTower = CGRect.make(rectPos,sizeTower);
												     rectTowers.add(rectTower);
												     rangeSprite.setScaleX(scaleX);
												     rangeSprite.setScaleY(scaleY);
												     _towers.add(tower);
												     _towerRanges.add(rangeSprite);
												     addChild(tower);
												     addChild(rangeSprite);   
													// The first templo starts shootTemplo at 1.04 s.
													if(!to){
															schedule("shootTemplo", 1.04F);
															to = true;
															}		    
												 }
											  	}else
											  		if(tower&&!dentroBarra&&score>=100){
										  	            dragRange.get(4).removeFromParentAndCleanup(false);
														dragSprite.get(4).removeFromParentAndCleanup(false);	      		
												  	    CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())); 
												  	    CCSprite tower = createTower( location );
												          try{
												          tower.setScaleX(scaleX);
												          tower.setScaleY(scaleY);
												          }catch (NullPointerException e){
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
															 CGPoint rectPos = CGPoint.make( tower.getPosition().x-(tower.getContentSize().width/2)*scaleX, tower.getPosition().y-(tower.getContentSize().height/2)*scaleY);		
															 CGRect rectTower = CGRect.make(rectPos,sizeTower);
															 rectTowers.add(rectTower);  
															 rangeSprite.setScaleX(scaleX);
															 rangeSprite.setScaleY(scaleY);
															 _towers.add(tower);
															 _towerRanges.add(rangeSprite);
															 addChild(tower);
															 addChild(rangeSprite); 
														// The first tower-type tower starts shootTorre at
														// 0.78 s.
														if(!t){
																schedule("shootTorre", .78F);
																t = true;
																}
													 }				 						 						  	}   	
		    	}
		    	// ocupado describes one release only and is cleared for the next.
		    	ocupado = false;		    
				return true;
			}

	/**
	 * Opens the popup over a tapped tower: an upgrade button named after the upgrade cost and a
	 * sell button named after the refund, placed around the tower. cost and gain come from the
	 * tower tag; a level-2 hut (2001) costs 150 to upgrade and sells for 90, so upg150.png and
	 * xup90.png are loaded. Every cost and gain in the table therefore needs a matching image.
	 */
	public void showMenu(CCSprite tower)
	{
		upgradeMenu = CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu.setPosition(tower.getPosition());
		addChild(upgradeMenu, 1000);

		switch (tower.getTag())
		{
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
		default:
			break;
		}

		// fully upgraded towers get a disabled upgrade button
		if ((tower.getTag() == 1003) || (tower.getTag() == 2003) || (tower.getTag() == 3003) || (tower.getTag() == 4003) || (tower.getTag() == 5003))
		{
			// For a level-4 tower the upgrade button is built but disabled, and update keeps it
			// disabled.
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");

			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);
			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");

			// The third sprite is the disabled look, shown while setIsEnabled(false) applies.
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);
		}
		else
		{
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

			// With too little cocoa the button starts disabled; update enables it on the frame
			// score reaches cost.
			if (score < cost)
			{
				upg.setIsEnabled(false);
			}

			menu = CCMenu.menu(upg);
		}
		
		CGSize winSize = CCDirector.sharedDirector().winSize();
		
		float xUpg = upgradeMenu.getPosition().x;
		float yUpg = upgradeMenu.getPosition().y;
		
		// Default placement: upgrade button half a popup height above the tower, sell button half
		// a height below.
		CGPoint locationUp = CGPoint.ccp(xUpg,yUpg+upgradeMenu.getContentSize().height/2*scaleY);
		CGPoint locationDown = CGPoint.ccp(xUpg,yUpg-upgradeMenu.getContentSize().height/2*scaleY);
			
		// touched bottom left
		if (yUpg <= tiles.get(6).origin.y && xUpg <= tiles.get(6).origin.x)
		{
			// Tiles 6 and 90 are the left and right ends of the bottom row, so these tests detect
			// a tower in the bottom row, where there is no room below; the sell button then moves
			// beside the tower.
			locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		}
		// touched bottom right
		else if (yUpg <= tiles.get(6).origin.y && xUpg >= tiles.get(90).origin.x)
		{
			locationDown = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		}
		// touched top left
		else if (yUpg >= winSize.height-tower.getContentSize().height*1.5*scaleY && xUpg <= tower.getContentSize().width*1.5*scaleX)
		{
			// Within 1.5 tower heights of the top edge, the upgrade button moves beside the tower
			// instead of above it.
			locationUp = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		}
		// touched top right
		else if (yUpg >= winSize.height-tower.getContentSize().height*1.5*scaleY && xUpg >= winSize.width-tower.getContentSize().width*1.5*scaleX)
		{
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		}
		// touched bottom middle
		else if (yUpg <= tiles.get(6).origin.y && xUpg > tiles.get(6).origin.x && xUpg < tiles.get(90).origin.x)
		{   // upgrade button goes left
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX,yUpg);
			// sell button goes right
			locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		}
		// touched top middle
		else if (yUpg >= winSize.height-tower.getContentSize().height*1.5*scaleY && xUpg > tower.getContentSize().width*1.5*scaleX && xUpg < winSize.width-tower.getContentSize().width*1.5*scaleX)
		{   // upgrade button goes left
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX,yUpg);
			// sell button goes right
			locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		}
		else
		{
			// default placement: above and below the tower
			locationUp = CGPoint.ccp(xUpg,yUpg+upgradeMenu.getContentSize().height/2*scaleY);
			locationDown = CGPoint.ccp(xUpg,yUpg-upgradeMenu.getContentSize().height/2*scaleY);
		}

		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);

		// The tower tag is stored on the upgrade menu so update can look up the cost every frame.
		menu.setTag(tower.getTag());   // set tag in order to tell what type of tower we have	
		addChild(menu, 1001);
		addChild(menu2, 1001);
		upMenu = true;
	}

	/**
	 * Closes the popup and hides the selected range. Before any tower has been tapped these fields
	 * are null, and the catch keeps that case from ending the touch handler.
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
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the selected tower with its next level when cocoa covers cost: a new sprite and
	 * range image at the same position and the same index in _towers and _towerRanges, so
	 * rectTowers and tileOccupied stay valid. A piramide at 1000 with score 300 becomes 1001 and
	 * score drops by 115 to 185.
	 */
	public void upgradeTower(Object sender)
	{
		upgraded++;
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
		int index = _towers.indexOf(temporaryTower);   // given the temporary tower, we get its index in the tower array	
		CCSpriteSheet sheet = null;
		CCSprite currentRange = _towerRanges.get(index);
		CCSprite currentTower = _towers.get(index);
		CCSprite tower = null;
		CCSprite range = null;
		boolean stl = false;    // whether the new tower is animated from a sprite sheet

		if (score >= cost)
		{	
			// Level-4 tags have no case here; showMenu and update keep the button disabled for
			// them.
			switch (currentTower.getTag())
			{
			case 1000:         //1001 => level2, 1002 => level3, 1003 => level4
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
				// Estela levels are animated sheets: sheetMaker adds the new sheet to the layer
				// and returns a sprite already tagged with the next level, cut as 44.541x55 with 8
				// frames, 46x58 with 9 or 30x61 with 7.
				sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");  // create the sprite sheet, sheetMaker returns the animated sprite from it
				tower = sheetMaker(44.541F, 55F, sheet, 3001, 8);
				range = CCSprite.sprite("rangoestela2.png");
				stl = true;
				break;
			case 3001:
				sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png");
				tower = sheetMaker(46F, 58F, sheet, 3002, 9);	
				stl = true;
				range = CCSprite.sprite("rangoestela3.png");  
				break;
			case 3002:
				sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
				tower = sheetMaker(30F, 61F, sheet, 3003, 7);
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

			// For estela towers the old tower's parent is its sheet, so removing the parent
			// removes the old animation as well.
			removeChild(currentTower.getParent(), false);     // remove correspondent parent (spritesheet) in case we had it
			removeChild(currentTower, false);
			removeChild(currentRange, false);

			if (stl)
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
			// Same index as before, so the parallel rectTowers entry and the fire loops' index p
			// still line up.
			_towers.set(index, tower);         // set new tower as the same index
			_towerRanges.set(index, range);

			// Floating minus tag showing the cost, with a cocoa icon, rising 10 units over 0.5 s
			// like the kill tags.
			CCLabelAtlas minusScore = CCLabelAtlas.label("0","minusscore.png",16,24,'.');    // minus label that will appear and go up
			minusScore.setString(""+cost);
			minusScore.setPosition(CGPoint.ccp(tower.getPosition().x-5, tower.getPosition().y));

			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x - 5+minusScore.getContentSize().width*1.2f*scaleX,tower.getPosition().y + cacaosito.getContentSize().height/2*scaleY));

			actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5, tower.getPosition().y+10));
			actionMoveDone = CCCallFuncN.action( this, "removeScoreTag" );
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5+minusScore.getContentSize().width*1.2f*scaleX, tower.getPosition().y+10+ cacaosito.getContentSize().height/2*scaleY));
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

			score -= cost;
			scoreLabel.setString(""+score);		// set new score on label
			// cost is cleared; update and showMenu set it again from the tag before the next
			// upgrade.
			cost = 0;
		}   
	}

	/**
	 * Sells the selected tower: frees its tile, refunds the gain for its tag (the value showMenu
	 * put on the sell button), removes the sprite and drops its entries from _towers, _towerRanges
	 * and rectTowers at the same index. Selling a level-3 tower-type tower (4002) refunds 300.
	 */
	public void exitUpgrade(Object sender)
	{
		selled++;
		int index = _towers.indexOf(temporaryTower);   	 			// given the temporary tower, we get its index in the tower array	
		CCSprite towerDelete = _towers.get(index);        			// tower being sold; its tile is set free below
		boolean stl;
		
		// free the tile under this tower
		for (int t=0; t<tiles.size(); t++)
		{
			// The first tile whose rectangle contains the tower's position is marked free so a new
			// tower can be built there.
			CGRect tile = tiles.get(t);
			if (CGRect.containsPoint(tile,towerDelete.getPosition()))
			{
				tileOccupied.set(t, false);
				break;
			}
		}
			
		int tag = towerDelete.getTag();

		switch (tag)
		{
		case 1000:         //1001 => level2, 1002 => level3, 1003 => level4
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

		// Estela tags use a sheet parent, so the sheet is removed instead of the sprite.
		if (tag >= 3000 && tag <= 3004) 
		{
			stl = true;
		}
		else
		{
			stl = false;
		}

		// sprite sheet towers are removed through their parent sheet
		if (stl)
		{
			removeChild(towerDelete.getParent(), false);
		}
		else
		{
			removeChild(towerDelete, false);
		}

		_towers.remove(index);     // remove the tower from the _towers array
		_towerRanges.remove(index);
		rectTowers.remove(index);
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
	}

	/**
	 * Runs every frame: caps survival spawns, derives the current wave flag from defeated, keeps
	 * the director paused while paused is set, starts the boss companion, opens the pause menu
	 * when the exit preference is set, keeps each enemy's bars and icons above it and refreshes
	 * the upgrade button.
	 */
	public void update(float dt)
	{
		// Survival waves are 20 spawns: with survivalWave 3, spawning stops once waveEnemy reaches
		// 60.
		if(survival && waveEnemy == survivalWave*20)
		{
			unschedule("gameLogic");
		}
		
		//Oleadas
		if(defeated < 20 )
		{// 1 oleada
			// One wave flag is true at a time: wave n is true while defeated is in [20*(n-1),
			// 20*n), and wave 14 covers defeated 260 alone. waves and waves2 need the flag in
			// addition to their waveEnemy window.
			wave1 = true; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 20 && defeated < 40)
		{//1 oleada
			wave1 = false; wave2 = true; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 40 && defeated < 60)
		{
			wave1 = false; wave2 = false; wave3 = true; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 60 && defeated < 80)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = true; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 80 && defeated < 100)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = true; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 100 && defeated < 120)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = true; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 120 && defeated < 140)
		{// 1 oleada
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = true; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 140 && defeated < 160)
		{// 1 oleada
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = true; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 160 && defeated < 180)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = true; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 180 && defeated < 200)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = true; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 200 && defeated < 220)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = true; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 220 && defeated < 240)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = true; wave13 = false; wave14 = false;
		}
		else if(defeated >= 240 && defeated < 260)
		{// 1 oleada
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = true; wave14 = false;
		}
		else if(defeated >= 260 && defeated < 261)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = true;
		}
		
		// While paused is set, the director is paused again on each frame so scheduled callbacks
		// stay stopped; back and exiting lift this while leaving.
		if(paused && back == false && exiting == false)
		{ CCDirector.sharedDirector().pause();	}
		
		// serpiente sets behindOn, so the companion's movement starts on the frame after the boss
		// spawns.
		if(behindOn){initializeStepBehind(behind);}
		// The exit preference is read on every frame; when it is true after the first countdown
		// tick and the level is not complete, the pause menu opens and back is set so doubleSpeed
		// or exit clear the preference again.
		Boolean ex = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE).getBoolean("exit", false);
		if(ex && loaded == true && defeated != 261)
		{
			pauseMenu();
			back = true;			
		}		
				
		CGPoint timePos = CGPoint.ccp (timerMenu.getPosition().x - timeNextWave.getContentSize().width/2 * scaleX, 
				timerMenu.getPosition().y - timeNextWave.getContentSize().height/2 * scaleY);				
		timeNextWave.setPosition(timePos);
		
		// Bars, border and icons follow each enemy: the bar sits just above the sprite, the border
		// on the bar, the poison icon near the bar's right end and the freeze icon further left,
		// both one bar height above. All four lists are parallel to _targets, so p picks this
		// enemy's items.
		for(int p = 0; p < _targets.size(); p++)
		{
			CCProgressTimer healthBar = healthBars.get(p);
			CCSprite border = borderBars.get(p);
			CCSprite target = _targets.get(p);
			CCSprite poison = poisonStatus.get(p);
			CCSprite freeze = freezeStatus.get(p);
			
			healthBar.setPosition(target.getPosition().x, target.getPosition().y + 
					(target.getContentSize().height/2*scaleY + healthBar.getContentSize().height/2*scaleY));
			
			border.setPosition(healthBar.getPosition());
			
			poison.setPosition(border.getPosition().x + 
					(border.getContentSize().width/2 - poison.getContentSize().width)* scaleX, 
					border.getPosition().y + border.getContentSize().height * scaleY);
			
			freeze.setPosition(border.getPosition().x + 
					(border.getContentSize().width/2 - poison.getContentSize().width*2.5f)* scaleX, 
					border.getPosition().y + border.getContentSize().height * scaleY);		
		}
		
		// While the popup is open, cost is recomputed from the tower tag stored on menu, and the
		// upgrade button is enabled once score covers it, except at level 4.
		if(upMenu == true)
		{
			int tag = menu.getTag();
			switch (tag) {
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

			if (score >= cost)
			{
				upg.setIsEnabled(true);
				// Towers at their last level cannot be upgraded any further
				if(tag == 1003 || tag == 2003 || tag == 3003 || tag == 4003 || tag == 5003)
				{
					upg.setIsEnabled(false);
				}				
			}
		}	
	}
	
	/**
	 * Callback at the end of a score tag's rise; removes the label from the layer.
	 */
	public void removeScoreTag(Object sender)
	{
		// remove scoreTag
		CCLabelAtlas label = (CCLabelAtlas) sender;
		removeChild(label, false);
	}
	
	/**
	 * Same cleanup for the cocoa icon floating beside the tag.
	 */
	public void removeCacaosito(Object sender)
	{
		CCSprite cacaosin = (CCSprite) sender;
		removeChild(cacaosin, false);
	}
	
	/**
	 * Shows the completion screen: computes a final score, keeps it as the best for the current
	 * difficulty if higher, shows a rating from it and offers restart, next level and exit. It
	 * also sets the lvl11 preference.
	 */
	public void completedMenu()
	{
		int finalScore = 0;
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		
		if(easy)
		{
			// Easy formula: life counts most, towers and sales subtract, upgrades and half the
			// leftover cocoa add. Life 20, 8 towers, 2 sold, 5 upgrades and score 600 give 19980 -
			// 888 - 110 + 275 + 300 = 19557.
			finalScore = (life*999) - (_towers.size()*111) - (selled*55) + (upgraded*55) + (score/2);
			int currScore = shared.getInt("l10e", 0);
			if(finalScore > currScore){
				editor = shared.edit();
				editor.putInt("l10e", finalScore);
				editor.commit();
			}			
		}
		else if(normal)
		{
			// Normal charges 80 per tower and 40 per sale instead of 111 and 55.
			finalScore = (life*999) - (_towers.size()*80) - (selled*40) + (upgraded*55) + (score/2);
			int currScore = shared.getInt("l10n", 0);
			if(finalScore > currScore){
				editor = shared.edit();
				editor.putInt("l10n", finalScore);
				editor.commit();
			}
		}
		else if(hard)
		{
			// Hard weights life at 1111 and charges 11 per tower and 25 per sale.
			finalScore = ((life*1111) - (_towers.size()*11) - (selled*25) + (upgraded*55)) + (score/2);
			int currScore = shared.getInt("l10h", 0);
			if(finalScore > currScore){
				editor = shared.edit();
				editor.putInt("l10h", finalScore);
				editor.commit();
			}
		}
		
		CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		colorLayer.setOpacity(100);
		
		this.addChild(colorLayer, 1000000000, colorTag);
		
		if(english)
		{
			CCSprite lvlcompleto = CCSprite.sprite("lc.png");
			lvlcompleto.setScaleX(scaleX);
			lvlcompleto.setScaleY(scaleY);
			lvlcompleto.setPosition(windowSize.width/2, windowSize.height/2);
			this.addChild(lvlcompleto, 1000000001, pauseTag);

			// Rating thresholds: 19400 or more, as in the easy example, shows the top rating and
			// 3gold; 15400 or more the middle one; lower scores the last. With no difficulty flag
			// finalScore stays 0 and nothing is saved.
			if(finalScore >= 19400)//Excelente
			{
				CCSprite rateSuccess = CCSprite.sprite("excellent.png");
				rateSuccess.setScaleX(scaleX);
				rateSuccess.setScaleY(scaleY);
				rateSuccess.setPosition(windowSize.width/2, 307 * scaleY );
				this.addChild(rateSuccess, 1000000002);
				
				CCSprite caracolSuccess = CCSprite.sprite("3gold.png");
				caracolSuccess.setScaleX(scaleX);
				caracolSuccess.setScaleY(scaleY);
				caracolSuccess.setPosition(windowSize.width/2, 261 * scaleY);
				this.addChild(caracolSuccess, 1000000002);
			}
			else if(finalScore >= 15400)//Genial
			{
				CCSprite rateSuccess = CCSprite.sprite("great.png");
				rateSuccess.setScaleX(scaleX);
				rateSuccess.setScaleY(scaleY);
				rateSuccess.setPosition(windowSize.width/2, 307 * scaleY);
				this.addChild(rateSuccess, 1000000002);
				
				CCSprite caracolSuccess = CCSprite.sprite("2gold.png");
				caracolSuccess.setScaleX(scaleX);
				caracolSuccess.setScaleY(scaleY);
				caracolSuccess.setPosition(windowSize.width/2, 261 * scaleY);
				this.addChild(caracolSuccess, 1000000002);
			}
			else//Bien
			{
				CCSprite rateSuccess = CCSprite.sprite("good.png");
				rateSuccess.setScaleX(scaleX);
				rateSuccess.setScaleY(scaleY);
				rateSuccess.setPosition(windowSize.width/2, 307 * scaleY);
				this.addChild(rateSuccess, 1000000002);
				
				CCSprite caracolSuccess = CCSprite.sprite("gold.png");
				caracolSuccess.setScaleX(scaleX);
				caracolSuccess.setScaleY(scaleY);
				caracolSuccess.setPosition(windowSize.width/2, 261 * scaleY);
				this.addChild(caracolSuccess, 1000000002);
			}
			
		}
		else if(spanish)
		{
			CCSprite lvlcompleto = CCSprite.sprite("nivelcompleto.png");
			lvlcompleto.setScaleX(scaleX);
			lvlcompleto.setScaleY(scaleY);
			lvlcompleto.setPosition(windowSize.width/2, windowSize.height/2);
			this.addChild(lvlcompleto, 1000000001, pauseTag);
			
			if(finalScore >= 19400)//Excelente
			{
				CCSprite rateSuccess = CCSprite.sprite("excelente.png");
				rateSuccess.setScaleX(scaleX);
				rateSuccess.setScaleY(scaleY);
				rateSuccess.setPosition(windowSize.width/2, 307 * scaleY );
				this.addChild(rateSuccess, 1000000002);
				
				CCSprite caracolSuccess = CCSprite.sprite("3gold.png");
				caracolSuccess.setScaleX(scaleX);
				caracolSuccess.setScaleY(scaleY);
				caracolSuccess.setPosition(windowSize.width/2, 261 * scaleY);
				this.addChild(caracolSuccess, 1000000002);
			}
			else if(finalScore >= 15400)//Genial
			{
				CCSprite rateSuccess = CCSprite.sprite("genial.png");
				rateSuccess.setScaleX(scaleX);
				rateSuccess.setScaleY(scaleY);
				rateSuccess.setPosition(windowSize.width/2, 307 * scaleY);
				this.addChild(rateSuccess, 1000000002);
				
				CCSprite caracolSuccess = CCSprite.sprite("2gold.png");
				caracolSuccess.setScaleX(scaleX);
				caracolSuccess.setScaleY(scaleY);
				caracolSuccess.setPosition(windowSize.width/2, 261 * scaleY);
				this.addChild(caracolSuccess, 1000000002);
			}
			else//Bien
			{
				CCSprite rateSuccess = CCSprite.sprite("bien.png");
				rateSuccess.setScaleX(scaleX);
				rateSuccess.setScaleY(scaleY);
				rateSuccess.setPosition(windowSize.width/2, 307 * scaleY);
				this.addChild(rateSuccess, 1000000002);
				
				CCSprite caracolSuccess = CCSprite.sprite("gold.png");
				caracolSuccess.setScaleX(scaleX);
				caracolSuccess.setScaleY(scaleY);
				caracolSuccess.setPosition(windowSize.width/2, 261 * scaleY);
				this.addChild(caracolSuccess, 1000000002);
			}
		}
		
		CCLabelAtlas labelAtlas = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		labelAtlas.setString(""+finalScore);
		labelAtlas.setPosition(windowSize.width/2 - labelAtlas.getWidth()/2 * scaleX, 231 * scaleY);
		labelAtlas.setScaleX(scaleX);
		labelAtlas.setScaleY(scaleY);
		this.addChild(labelAtlas, 1000000003);
		
		CCSprite btnExit = CCSprite.sprite("btnexitpause.png");
		CCSprite btnNext = CCSprite.sprite("next.png");
		CCSprite btnRestart = CCSprite.sprite("btnrestart.png");
		
		CCMenuItemSprite exit = CCMenuItemSprite.item(btnExit, btnExit, this, "exit");
		CCMenuItemSprite next = CCMenuItemSprite.item(btnNext, btnNext, this, "nextLevel");
		CCMenuItemSprite restart = CCMenuItemSprite.item(btnRestart, btnRestart, this, "restartLevel");
		
		exit.setScaleX(scaleX);
	    exit.setScaleY(scaleY);
	    next.setScaleX(scaleX);
	    next.setScaleY(scaleY);
	    restart.setScaleX(scaleX);
	    restart.setScaleY(scaleY);
	    
	    CCMenuItem[] items = {restart, next, exit};
		CCMenu menu = CCMenu.menu(items);
		
		// Menu order is restart, next, exit.
		menu.alignItemsHorizontally(10);
		menu.setPosition(windowSize.width/2, 190 * scaleY);		
		this.addChild(menu, 1000000002, menuTag);
		
		// Unlock flag for the next level, written whatever the rating.
		editor = shared.edit();
		editor.putBoolean("lvl11", true);
		editor.commit();		
	}

	/**
	 * Applies one projectile, identified by its tag, to the enemy at index i: piramide, hut and
	 * templo deal damage, tower deals damage and may poison, estela only slows. Bars show HP as a
	 * percentage rescaled from the current value: an enemy at 35 HP and 100 percent hit for 9
	 * drops to 26 HP and 26*100/35 = 74.3 percent.
	 */
	public void lowerHealth(int i, CCSprite sprite) {

		float damageCaused;
		final CCProgressTimer health;
		damageCaused = 0;
		health = healthBars.get(i);

		switch (sprite.getTag()) {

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
			damageCaused = 24;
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
		// Estela slow; the boss (128) is not affected. The freeze icon and blue tint show the
		// slow, whose length in spriteDelayer ticks grows with level: 10, 12, 14, 16. A re-hit on
		// a slowed enemy only refreshes its ticks; a new one joins currentDelayed and its CCSpeed
		// drops to 0.5 at once.
		case 3000:
			final CCSprite target = _targets.get(i);
			int tag = target.getTag();
			if (tag != 128) {
				freezeStatus.get(i).setVisible(true);
				target.setColor(bluey);
				if (currentDelayed.contains(target)) {
					delayer.set(currentDelayed.indexOf(target), 10);
				} else {
					currentDelayed.add(target);
					delayer.add(10);
					final CCSpeed speedy = speeds.get(i);
					// Because the step callbacks copy getSpeed into each new segment, this factor
					// carries over until spriteDelayer sets it back to 1.0.
					speedy.setSpeed(0.5f);
					speeds.set(i, speedy);
				}
				// spriteDelayer is scheduled on the first slow and then runs every second for the
				// rest of the level.
				if (!delayerOn) {
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
			}
			break;
		case 3001:
			final CCSprite target1 = _targets.get(i);
			int tag1 = target1.getTag();
			if (tag1 != 128) {
				freezeStatus.get(i).setVisible(true);
				target1.setColor(bluey);
				if (currentDelayed.contains(target1)) {
					delayer.set(currentDelayed.indexOf(target1), 12);
				} else {
					currentDelayed.add(target1);
					delayer.add(12);
					final CCSpeed speedy = speeds.get(i);
					speedy.setSpeed(0.5f);
					speeds.set(i, speedy);
				}
				if (!delayerOn) {
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
			}
			break;
		case 3002:
			final CCSprite target2 = _targets.get(i);
			int tag2 = target2.getTag();
			if (tag2 != 128) {
				freezeStatus.get(i).setVisible(true);
				target2.setColor(bluey);
				if (currentDelayed.contains(target2)) {
					delayer.set(currentDelayed.indexOf(target2), 14);
				} else {
					currentDelayed.add(target2);
					delayer.add(14);
					final CCSpeed speedy = speeds.get(i);
					speedy.setSpeed(0.5f);
					speeds.set(i, speedy);
				}
				if (!delayerOn) {
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
			}
			break;
		case 3003:
			final CCSprite target3 = _targets.get(i);
			int tag3 = target3.getTag();
			if (tag3 != 128) {
				freezeStatus.get(i).setVisible(true);
				target3.setColor(bluey);
				if (currentDelayed.contains(target3)) {
					delayer.set(currentDelayed.indexOf(target3), 16);
				} else {
					currentDelayed.add(target3);
					delayer.add(16);
					final CCSpeed speedy = speeds.get(i);
					speedy.setSpeed(0.5f);
					speeds.set(i, speedy);
				}
				if (!delayerOn) {
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
			}

			break;
		// Tower level 1: 4 damage and a 10-in-40 (25 percent) chance of poison lasting 5 ticks.
		// 4001: 10 in 60 (about 16.7 percent) for 4 ticks, 8 damage; 4002: 10 in 50 (20 percent)
		// for 9 ticks, 12 damage; 4003: 10 in 40 for 12 ticks, 16 damage.
		case 4000:
			damageCaused = 4;
			int random = (int) Math.floor(Math.random() * 40);
			if (random <= 9) {
				poisonStatus.get(i).setVisible(true);
				final CCSprite target4 = _targets.get(i);
				target4.setColor(greeny);

				// As with slows, a re-poison refreshes the tick count and a new victim is appended
				// to the parallel currentPoisoned and poisoner lists.
				if (currentPoisoned.contains(target4)) {
					poisoner.set(currentPoisoned.indexOf(target4), 5);
				} else {
					currentPoisoned.add(target4);
					poisoner.add(5);
				}
				if (!poisonerOn) {
					schedule("spritePoisoner", 1f);
					poisonerOn = true;
				}
			}
			break;
		case 4001:
			int random2 = (int) Math.floor(Math.random() * 60);
			if (random2 <= 9) {
				poisonStatus.get(i).setVisible(true);
				final CCSprite target4 = _targets.get(i);
				target4.setColor(greeny);
				if (currentPoisoned.contains(target4)) {
					poisoner.set(currentPoisoned.indexOf(target4), 4);
				} else {
					currentPoisoned.add(target4);
					poisoner.add(4);
				}
				if (!poisonerOn) {
					schedule("spritePoisoner", 1f);
					poisonerOn = true;
				}
			}
			damageCaused = 8;

			break;
		case 4002:
			int random3 = (int) Math.floor(Math.random() * 50);
			if (random3 <= 9) {
				poisonStatus.get(i).setVisible(true);
				final CCSprite target4 = _targets.get(i);
				target4.setColor(greeny);
				if (currentPoisoned.contains(target4)) {
					poisoner.set(currentPoisoned.indexOf(target4), 9);
				} else {
					currentPoisoned.add(target4);
					poisoner.add(9);
				}
				if (!poisonerOn) {
					schedule("spritePoisoner", 1f);
					poisonerOn = true;
				}
			}
			damageCaused = 12;
			break;
		case 4003:
			int random4 = (int) Math.floor(Math.random() * 40);
			if (random4 <= 9) {
				poisonStatus.get(i).setVisible(true);
				final CCSprite target4 = _targets.get(i);
				target4.setColor(greeny);
				if (currentPoisoned.contains(target4)) {
					poisoner.set(currentPoisoned.indexOf(target4), 12);
				} else {
					currentPoisoned.add(target4);
					poisoner.add(12);
				}
				if (!poisonerOn) {
					schedule("spritePoisoner", 1f);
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
		// Area damage: hits every nearby target within the tower's range radius
		if (sprite.getTag() <= 5004 && sprite.getTag() >= 5000) {
			CCSprite range = null;
			if (sprite.getTag() == 5000) {
				range = CCSprite.sprite("rangohut1.png");
			} else if (sprite.getTag() == 5001) {
				range = CCSprite.sprite("rangohut2.png");
			} else if (sprite.getTag() == 5002) {
				range = CCSprite.sprite("rangohut3.png");
			} else if (sprite.getTag() == 5003) {
				range = CCSprite.sprite("rangohut3.png");
			}

			final float explosion = range.getContentSize().width / 2 * scaleX;
			CCSprite trg = _targets.get(i);
			// Only enemies within three list positions of the hit one, i - 3 to i + 3 clamped to
			// the list, are tested. The hit enemy is at distance 0, so it is part of the group.
			int tryIndex = i - 3;
			int endIndex = i + 3;
			if (tryIndex < 0)
				tryIndex = 0;
			if (endIndex >= _targets.size()) {
				endIndex = _targets.size() - 1;
			}
			for (int t = tryIndex; t <= endIndex; t++) {
				CCSprite target = _targets.get(t);
				float currDist = CGPoint.ccpDistance(trg.getPosition(),
						target.getPosition());
				if (currDist <= explosion) {
					multiTargets.add(target);
				}

			}
			// Each group member loses the full damage and HP clamps at 0, which puts the bar at 0
			// percent for shootMoveFinished to count as a kill. 40 HP at 80 percent hit for 12
			// goes to 28 HP and 28*80/40 = 56 percent.
			for (int m = 0; m < multiTargets.size(); m++) {
				int indexT = _targets.indexOf(multiTargets.get(m));
				float currhp = targetHP.get(indexT);
				CCProgressTimer multiHealth = healthBars.get(indexT);
				float currPercentage = multiHealth.getPercentage();
				int hp = (int) (currhp - damageCaused);
				if (hp <= 0)
					hp = 0;
				float percentage = (hp * currPercentage) / currhp;
				// The bar image changes at 50 percent and again at 20 percent.
				if (percentage <= 50 && percentage > 20) {
					multiHealth.setSprite(CCSprite.sprite("vida2.png"));
				} else if (percentage <= 20) {
					multiHealth.setSprite(CCSprite.sprite("vida3.png"));
				}
				multiHealth.setPercentage(percentage);
				targetHP.set(indexT, hp);

			}
			return;
		}
		// Estela shots stop here: their effect was the slow above, so HP is untouched.
		if (sprite.getTag() == 3000 || sprite.getTag() == 3001
				|| sprite.getTag() == 3002 || sprite.getTag() == 3003) {
			return;
		}

		float currhp = targetHP.get(i);
		float currPercentage = health.getPercentage();
		int hp = (int) (currhp - damageCaused);
		// Clamping at 0 makes the percentage 0, the value shootMoveFinished treats as a kill.
		if (hp < 0)
			hp = 0;
		float percentage = (hp * currPercentage) / currhp;

		if (percentage <= 50 && percentage > 20) {
			health.setSprite(CCSprite.sprite("vida2.png"));
		} else if (percentage <= 20) {
			health.setSprite(CCSprite.sprite("vida3.png"));
		}
		health.setPercentage(percentage);
		targetHP.set(i, hp);

	}

	/**
	 * Runs every second once any enemy has been slowed. It holds each slowed enemy at speed 0.6,
	 * switches it once to a slower walk animation, and when its count reaches 0 restores colour,
	 * speed 1.0 and a faster walk, then drops it from the lists. A fresh slow of 10 lasts about 11
	 * ticks: counts 10 down to 1 are checked and decremented, and the entry goes on the tick it
	 * reads 0.
	 */
	public void spriteDelayer(float dt) {

		for (int t = 0; t < currentDelayed.size(); t++) {
			CCSprite target = currentDelayed.get(t);
			int del = delayer.get(t);

			int index = 0;
			CCSpeed speed = null;
			boolean justDelayed = false;
			try {
				index = _targets.indexOf(target);
				// speeds is indexed like _targets, so the enemy's current index finds its CCSpeed;
				// 0.6 replaces the 0.5 set at the hit.
				speed = speeds.get(index);
				speed.setSpeed(0.6f);
				speeds.set(index, speed);
				justDelayed = boolDelayed.get(index);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			// boolDelayed records whether the slow animation already runs, so the animation swap
			// happens once per slow.
			if (!justDelayed) {
				try {
					target.stopAction(wActions.get(index));
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				CCAnimation move = null;
				switch (target.getTag()) {
				case 104:
					// Slow walk: about 0.076 s per frame instead of the spawn's 0.04; the boss
					// goes from 0.1 to 1/6 s.
					move = CCAnimation.animation("running", 0.07583333f,
							frames1);
					break;
				case 110:
					move = CCAnimation.animation("running", 0.07583333f,
							frames2);
					break;
				case 120:
					move = CCAnimation.animation("running", 0.07583333f,
							frames5);
					break;
				case 124:
					move = CCAnimation.animation("running", 0.07583333f,
							frames6);
					break;
				case 126:
					move = CCAnimation.animation("running", 0.07583333f,
							frames4);
					break;
				case 128:
					move = CCAnimation.animation("running", (1 / 6f), frames3);
					break;

				}

				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate
						.action(move, false));
				target.runAction(walkAction);
				justDelayed = true;
				try {
					wActions.set(index, walkAction);
					boolDelayed.set(index, justDelayed);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
			// Ticks above 0 keep the blue tint, which a poison tick may have replaced since the
			// last call.
			if (del > 0) {
				target.setColor(bluey);

			} else {

				// The tint returns to green if boolPoisoned is set for this enemy, otherwise to
				// white.
				if (boolPoisoned.get(index)) {
					target.setColor(greeny);
				} else if (!boolPoisoned.get(index)) {
					target.setColor(white);
				}
				try {
					freezeStatus.get(index).setVisible(false);
					speed.setSpeed(1.0f);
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
					switch (target.getTag()) {
					case 104:
						// The restored walk runs at 0.0455 s per frame, the boss at 0.1 s.
						move = CCAnimation.animation("running", 0.0455f,
								frames1);
						break;
					case 110:
						move = CCAnimation.animation("running", 0.0455f,
								frames2);
						break;
					case 120:
						move = CCAnimation.animation("running", 0.0455f,
								frames5);
						break;
					case 124:
						move = CCAnimation.animation("running", 0.0455f,
								frames6);
						break;
					case 126:
						move = CCAnimation.animation("running", 0.0455f,
								frames4);
						break;
					case 128:
						move = CCAnimation.animation("running", (1 / 10f),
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
				// currentDelayed and delayer are removed at the same position so they stay
				// parallel.
				currentDelayed.remove(t);
				delayer.remove(t);
			}
		}
		// Counts every remaining slow down by one tick after the checks above.
		for (int t = 0; t < currentDelayed.size(); t++) {
			try {
				int del = delayer.get(t) - 1;

				delayer.set(t, del);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

	}

    /**
     * Runs every second once any enemy has been poisoned. An enemy with ticks left is tinted green
     * and loses 2 HP with the bar rescaled as in lowerHealth; one at 3 to 5 HP takes the damage
     * and is cured, and one at 2 HP or less is killed here with the same scoring and wave
     * bookkeeping as shootMoveFinished. Entries with no ticks left are cured and removed.
     */
    public void spritePoisoner(float dt){
    	for(int i=0;i<currentPoisoned.size();i++){
    		int index=0;
    		int del=0;
        	CCSprite target=null;
    		try{	
				target=currentPoisoned.get(i);
        		del=(int)poisoner.get(i);
        		index=_targets.indexOf(target);
        	}catch(IndexOutOfBoundsException ex){ex.printStackTrace();}
    		if(del>0){
    			try{
    				target.setColor(greeny);}
    			catch(ArrayIndexOutOfBoundsException ex){ex.printStackTrace();}
    			try{	
    				CCProgressTimer health=healthBars.get(index);
    				float currhp=(float)targetHP.get(index);
    				float currPercentage=health.getPercentage();
    				// Example: 20 HP at 100 percent drops to 18 HP and 90 percent; a 5-tick poison
    				// can take up to 10 HP.
    				int hp=(int)(currhp - 2);
					// Poison stops once HP is 3 to 5, so it leaves the enemy at 1 to 3 HP rather
					// than killing it from there.
					if(currhp>=3 && currhp<=5){
						if(boolDelayed.get(index)){
							target.setColor(bluey);
						}
						else if(!boolDelayed.get(index)){
							target.setColor(white);
						}
						currentPoisoned.remove(i);
	    				poisoner.remove(i);
	    				poisonStatus.get(index).setVisible(false);
	    			}
	    			// hp at or below 0 means currhp was 2 or less, so this poison tick is the
	    			// killing blow.
	    			if(hp<=0){
	    				if(boolDelayed.get(index)){
							target.setColor(bluey);
						}
						else if(!boolDelayed.get(index)){
							target.setColor(white);
						}
	    				currentPoisoned.remove(i);
	    				poisoner.remove(i);
	    				poisonStatus.get(index).setVisible(false);
	    				ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();// This is needed to delete a sprite safely
	    				int tag=target.getTag();
	    				CCLabelAtlas plusScore=CCLabelAtlas.label("0","fps_g.png",16,24,'.');
	    				// Score tag text by enemy type, as in shootMoveFinished; the boss has no
	    				// entry.
	    				if(tag==100){
	    					plusScore.setString("3");
	    				}
	    				else if(tag==101){
	    					plusScore.setString("6");
	    				}
	    				else if(tag==102){
	    					plusScore.setString("6");
	    				}
	    				else if(tag==104){
	    					plusScore.setString("9");
	    				}
	    				else if(tag==105){
	    					plusScore.setString("9");
	    				}
	    				else if(tag==107){
	    					plusScore.setString("18");
	    				}
	    				else if(tag==109){
	    					plusScore.setString("9");
	    				}
	    				else if(tag==110){
	    					plusScore.setString("12");
	    				}
	    				else if(tag==112){
	    					plusScore.setString("12");
	    				}
	    				else if(tag==113){
	    					plusScore.setString("12");
	    				}
	    				else if(tag==114){
	    					plusScore.setString("15");
	    				}
	    				else if(tag==116){
	    					plusScore.setString("15");
	    				}
	    				else if(tag==117){
	    					plusScore.setString("12");
	    				}
	    				else if(tag==119){
	    					plusScore.setString("15");
	    				}
	    				else if(tag==120){
	    					plusScore.setString("15");
	    				}
	    				else if(tag==122){
	    					plusScore.setString("15");
	    				}
	    				else if(tag==124){
	    					plusScore.setString("18");
	    				}
	    				else if(tag==125){
	    					plusScore.setString("15");
	    				}
	    				else if(tag==126){
	    					plusScore.setString("24");
	    				}
	    				else if(tag==129){
	    					plusScore.setString("24");
	    				}
	    				else if(tag==130){
	    					plusScore.setString("24");
	    				}
	    				else if(tag==131){
	    					plusScore.setString("28");
	    				}
	    				else if(tag==133){
	    					plusScore.setString("32");
	    				}
	    				else if(tag==134){
	    					plusScore.setString("28");
	    				}
	    				
	    				plusScore.setPosition(CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y));
	    				CCSprite cacaosito=CCSprite.sprite("cacaoscore.png");
	    				cacaosito.setPosition(target.getPosition().x - 5 + plusScore.getContentSize().width*1.25f*scaleX,target.getPosition().y + (cacaosito.getContentSize().height/2)*scaleY);
	    				actionMove=CCMoveTo.action(0.5f,CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y + 10));
	    				actionMoveDone=CCCallFuncN.action(this,"removeScoreTag");
	    				CCSequence actions=CCSequence.actions(actionMove, actionMoveDone);
	    				actions.setTag(-777777777);
	    				
	    				CCMoveTo actionMove2 = CCMoveTo.action(0.5f,CGPoint.ccp(target.getPosition().x - 5 + plusScore.getContentSize().width*1.25f*scaleX,target.getPosition().y + 10 + (cacaosito.getContentSize().height/2)*scaleY));
	    				CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
	    				CCSequence actions2=CCSequence.actions(actionMove2, actionMoveDone2);
	    				actions2.setTag(-777777777);
	    				plusScore.runAction(actions);
	    				cacaosito.runAction(actions2);
	    				plusScore.setScaleX(scaleX);
	    				plusScore.setScaleY(scaleY);
	    				cacaosito.setScaleX(scaleX);
	    				cacaosito.setScaleY(scaleY);
	    				addChild(plusScore,999999999);
	    				addChild(cacaosito,999999999);
	    				
	    				targetsToDelete.add(_targetsSheets.get(index));
	    				
	    				// The list holds one sheet; looping over it keeps the removal code the
	    				// same as in shootMoveFinished.
	    				for (CCSpriteSheet  targetSheet : targetsToDelete) {
	    					int id=_targetsSheets.indexOf(targetSheet);
	    					int tags=_targets.get(id).getTag();
	    					if(tags==100){
	        					score+=3;
	        				}
	        				else if(tags==101){
	        					score+=6;
	        				}
	        				else if(tags==102){
	        					score+=6;
	        				}
	        				else if(tags==104){
	        					score+=9;
	        				}
	        				else if(tags==105){
	        					score+=9;
	        				}
	        				else if(tags==107){
        						score+=18;
        					}
	        				else if(tags==109){
        						score+=9;
        					}
	        				else if(tags==110){
        						score+=12;
        					}
	        				else if(tags==112){
        						score+=12;
        					}
	        				else if(tags==113){
        						score+=12;
        					}
	        				else if(tags==114){
        						score+=15;
        					}
	        				else if(tags==116){
        						score+=15;
        					}
	        				else if(tags==117){
        						score+=12;
        					}
	        				else if(tags==119){
        						score+=15;
        					}
	        				else if(tags==120){
        						score+=15;
        					}
	        				else if(tags==122){
        						score+=15;
        					}
	        				else if(tags==124){
        						score+=18;
        					}
	        				else if(tags==125){
        						score+=15;
        					}
	        				else if(tags==126){
        						score+=24;
        					}
	        				else if(tags==129){
        						score+=24;
        					}
	        				else if(tags==130){
        						score+=24;
        					}
	        				else if(tags==131){
        						score+=28;
        					}
	        				else if(tags==133){
        						score+=32;
        					}
	        				else if(tags==134){
        						score+=28;
        					}
	    					killed=killed+1;
	    					scoreLabel.setString(""+score);
	    					defeated=defeated+1;
	    					if(survival==false){
	        					// Wave ends are checked at the same multiples of 20 as elsewhere,
	        					// plus 280 and 306, which this level's 261 enemies do not reach.
	        					if(defeated==20 || defeated==40 || defeated==60 || defeated==80 || defeated==100 || defeated==120 || defeated==140 || defeated==160 || defeated==180 || defeated==200 || defeated==220 || defeated==240 || defeated==260 || defeated==280 || defeated==306){
		            					timer=0;
		            					counter=1;
		            					unschedule("gameLogic");
		            					schedule("timer",1.0f);
		            			}
	        					if(defeated==261){
	        						behind.getParent().removeFromParentAndCleanup(true);
	        						completedMenu();
	        					}
		            			
				            }
	            			else if(survival==true){
		            			if(defeated%20==0){
		            					timer=0;
		            					unschedule("gameLogic");
		            					schedule("timer",1.0f);
		            			}
				            }
		            		removeChild(targetSheet, false);//desactivar el targetsheet 
		            		removeChild(_targets.get(id), false);
		            		removeChild(healthBars.get(id), false);
		    				removeChild(borderBars.get(id), false);
		    				removeChild(poisonStatus.get(id), true);
		    				removeChild(freezeStatus.get(id), false);
		    				CCSprite sprite=_targets.get(_targetsSheets.indexOf(targetSheet));
		    				if(currentDelayed.contains(sprite)){
		    					int in=currentDelayed.indexOf(sprite);
		    					currentDelayed.remove(sprite);
		    					delayer.remove(in);
		    				}
		    				_targets.remove(_targetsSheets.indexOf(targetSheet));//TODO IMPORTANTE si no hago esto, no se puede eliminar el target seleccionado ya que la pos en _targetsSheets cambia y es menor que la que está en _targets.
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
	    				// Non-lethal tick: the same proportional bar update as lowerHealth.
	    				float percentage=((hp * currPercentage)/currhp);
	    				if(percentage<=50 && percentage>20){
	    					health.setSprite(CCSprite.sprite("vida2.png"));
	    				}
	    				else if(percentage<=20){
	    					health.setSprite(CCSprite.sprite("vida3.png"));
	    				}
	    				health.setPercentage(percentage);
		    			targetHP.set(index,hp);
	    			}}
    			catch(IndexOutOfBoundsException ex){ex.printStackTrace();}
			}
    		else{
    			// No ticks left: tint back to blue if the enemy is slowed, white otherwise, hide
    			// the icon and drop the entry.
    			try{	
    	    		if(boolDelayed.get(index)){
    					target.setColor(bluey);
    				}
    				else if(!boolDelayed.get(index)){
    					target.setColor(white);
    				}
            		poisonStatus.get(index).setVisible(false);
    			}
    			catch(IndexOutOfBoundsException ex){ex.printStackTrace();}
				currentPoisoned.remove(i);
				poisoner.remove(i);
				// Stepping i back revisits the entry that shifted into this position after the
				// removal.
				i=i-1;
    		}}
    	// Counts every remaining poison down by one tick after the checks above.
    	for(int i=0;i<currentPoisoned.size();i++){
    		try{
    			int del=(int)poisoner.get(i);
    			del=del-1;
    			poisoner.set(i, del);
    		}catch(ArrayIndexOutOfBoundsException ex){ex.printStackTrace();}
    	}}
}
