/*
 * Runs one tower-defense level on a cocos2d color layer. The constructor lays out a 91-tile grid,
 * the HUD and the tower buttons, then timer counts ten seconds down before gameLogic spawns an
 * enemy once a second. Enemies walk fixed routes of CCMoveTo segments chained through CCCallFuncN
 * callbacks, and towers dragged onto free tiles fire through per-family shoot methods scheduled
 * once each. A landed shot goes through shootMoveFinished and lowerHealth, which apply damage,
 * freeze or poison and remove dead enemies from every parallel per-enemy list; spriteDelayer and
 * spritePoisoner tick those effects each second. The defeated count drives both the wave flags set
 * in update and the return to the countdown between waves.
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
 * Game layer for this level. The constructor builds the HUD, a 13-column by 7-row tile grid with
 * its occupancy flags, and the drag previews for tower placement. It also loads user settings,
 * picks enemy HP by difficulty and starts the timers.
 *
 * Game layer for one level. Towers are identified by sprite tag: the thousands digit is the tower
 * family (1000 pyramid, 2000 hut, 3000 estela, 4000 tower, 5000 temple) and the last digit is the
 * level, 0 through 3. The lists _towers, _towerRanges and rectTowers are parallel and indexed
 * alike, as are _targets, healthBars, borderBars, poisonStatus and freezeStatus.
 *
 * Layer that runs freeze (delay) and poison timers for on-screen enemies. Each per-enemy list
 * (_targets, _targetsSheets, speeds, boolDelayed, boolPoisoned, wActions, targetHP, healthBars,
 * borderBars, poisonStatus, freezeStatus) is indexed the same way, so an enemy must be added to
 * and removed from all of them together or every later index points at the wrong enemy.
 */
public class GameLayer7 extends CCColorLayer{
	//Towers
	protected CCSpriteSheet estela1Sheet, exp, ranR;

	/**
	 * actionMove and actionMoveDone are scratch slots. Every route step and every score popup
	 * overwrites them just before building its sequence, so they only hold the most recently built
	 * action, and no code can rely on their contents between calls.
	 */
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;

	protected CCSprite background;
	/**
	 * Runs parallel to _projectiles: entry k is the enemy that projectile k was fired at.
	 * shootMoveFinished finds it through _projectiles.indexOf, so the shoot methods append both
	 * lists together and a landed shot trims both together. timer clears both on every countdown
	 * tick.
	 */
	protected ArrayList<CCSprite> shootTarget;
	/**
	 * Filled by lowerHealth with every enemy caught in a temple splash, including the enemy
	 * actually hit, since its distance to itself is 0. shootMoveFinished then reads it to check
	 * each one for death and clears it.
	 */
	protected ArrayList<CCSprite> multiTargets;
	//NOTE: probably use a CCSpriteSheet array list and use the same ID or index to all ArrayLists used
	protected ArrayList<CCSprite> freezeStatus;
	/**
	 * One icon per enemy, created hidden by registerEnemy and moved above the health bar by update
	 * every frame. lowerHealth shows it on a successful poison roll and spritePoisoner hides it
	 * when the poison ends.
	 */
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<Integer> poisonStatusIndex;
	/**
	 * Frame drawn behind each health bar; update keeps it on the bar's position.
	 */
	protected ArrayList<CCSprite> borderBars;
	/**
	 * Progress timers whose percentage is what shootMoveFinished checks for death: an enemy counts
	 * as killed once its bar reads 0 or less, whatever targetHP holds.
	 */
	protected ArrayList<CCProgressTimer> healthBars;
	//freeze
	/**
	 * Integer lists hold boxed values. Calling remove on them with an int argument removes by
	 * index, not by value.
	 * These lists are parallel to the per-target lists such as _targets, targetHP and healthBars.
	 * Entries at the same index describe the same enemy, so adding or removing entries in one list
	 * requires the same change in the others.
	 * delayer and poisoner hold remaining seconds and are index-aligned with currentDelayed and
	 * currentPoisoned respectively, not with _targets.
	 */
	protected ArrayList<Integer> delayer;
	/**
	 * Holds the enemy sprites themselves rather than indices, so spriteDelayer must look each one
	 * up in _targets with indexOf on every tick. An enemy removed from _targets is also removed
	 * here, as spriteMoveFinished and the kill paths do.
	 */
	protected ArrayList<CCSprite> currentDelayed;
	//poison
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	/**
	 * Current hit points per enemy, seeded from the type's HP field at spawn. The bar is rescaled
	 * by new HP over old HP on every hit, so it tracks HP over the starting value: 49 HP taking 9
	 * damage leaves 40 and a bar of 40 × 100 / 49 ≈ 81.6 percent.
	 */
	protected ArrayList<Integer> targetHP;
	/**
	 * This holds one flag per entry in tiles, at the same index. A true value means no tower may
	 * be placed on that tile.
	 * Read at the same index as tiles, so both lists must stay the same length.
	 */
	protected ArrayList<Boolean> tileOccupied;
	//OTHER ARRAYS
	//Tiles del mapa
	protected ArrayList<CGRect> tiles;
	//Rectangulos que son las Torres
	protected ArrayList<CGRect> rectTowers;
	//Drag Range de la Torre
	protected ArrayList<CCSprite> dragRange;
	/**
	 * Five semi-transparent previews built once in the constructor and reused for every drag. Both
	 * preview lists are indexed by family in a fixed order, 0 pyramid, 1 hut, 2 estela, 3 temple,
	 * 4 tower, and the touch handlers hard-code those indices.
	 */
	protected ArrayList<CCSprite> dragSprite;
	/**
	 * Live enemies in spawn order; removals keep the rest in order. It is the master list every
	 * per-enemy list is aligned with, and the shoot methods walk it front to back, so they fire at
	 * the oldest enemy in range (shootEstela passing over slowed ones).
	 */
	protected ArrayList<CCSprite> _targets;
	/**
	 * Each enemy gets a sprite sheet of its own, so a sheet identifies exactly one enemy. Kill
	 * handling queues sheets rather than indices because a sheet stays a valid key while indices
	 * shift, and removing the sheet from the layer takes the enemy sprite with it.
	 */
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	/**
	 * Shots in flight, index-aligned with shootTarget.
	 */
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	/**
	 * One CCSpeed per enemy wrapping its current movement segment. Freeze changes the rate on this
	 * object, and each route step builds a new wrapper at the old rate and stores it back at the
	 * enemy's index, so a slowdown carries over from one segment to the next.
	 */
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpeed> animationSpeeds;
	protected ArrayList<CCSprite> _towerRanges;
	/**
	 * Walk frames shared by every enemy of one type and filled on that type's first spawn: frames1
	 * aztecaAmarillo (tag 105), frames2 aztecaLancha (120), frames3 coyote (113), frames4 rana
	 * (117), frames5 pezesote (121), frames6 ranaRoja (119). spriteDelayer rebuilds slow and
	 * normal animations from these lists by tag.
	 */
	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	protected ArrayList<CCSpriteFrame> frames6;
	/**
	 * The looping walk animation running on each enemy. It is kept so spriteDelayer can stop it by
	 * reference before starting the slower or the normal replacement.
	 */
	protected ArrayList<CCRepeatForever> wActions;
	/**
	 * True while an enemy runs the slow walk animation that spriteDelayer installs; shootEstela
	 * skips such enemies, so freeze shots seek ones not yet slowed. Both flag lists get their
	 * entry at the top of each spawn method and stay index-aligned with _targets.
	 */
	protected ArrayList<Boolean> boolDelayed;
	/**
	 * Read when a freeze or a poison ends to choose which colour to restore; each spawn adds
	 * false.
	 */
	protected ArrayList<Boolean> boolPoisoned;
	//projectiles
	protected CCSprite grid, player, pauseBtn, upgradeMenu, projectile, explos;
	//SINGLE TOWER VARS
	protected CCSprite dPlayer, dRange, rangeSprite, temporaryRange, temporaryTower;
	protected CCAnimation explosion, tAnimation;

	/**
	 * menu holds the upgrade button and menu2 the sell button while a tower's menu is open. menu's
	 * tag is set to the tower tag so update can re-price the upgrade each frame.
	 */
	protected CCMenu menu, menu2;
	/**
	 * Range radius used by the shoot methods, recomputed for each tower as half the range sprite's
	 * unscaled width times scaleX; a 200-pixel-wide range image on a 1280-wide display (scaleX
	 * 1.6) gives 160.
	 */
	protected float distance;
	/**
	 * Shows score. The label is not bound to the field, so every change to score is followed by a
	 * setString here.
	 */
	protected CCLabelAtlas scoreLabel;
	//Scale  generic mult setter
	//Escala X (Pantalla)
	//datos juego
	/**
	 * Static fields, so every instance of this layer and of any subclass shares one pair of
	 * values. Setting them in one instance changes them for all.
	 * These are static, so every layer instance shares them and the most recently built layer
	 * overwrites them. They hold the ratio of the display size to the 800x480 layout the
	 * coordinates are written for. For example, a 1280x720 display gives scaleX 1.6 and scaleY
	 * 1.5.
	 */
	static float scaleX;
	//Escala Y (Pantalla)
	static float scaleY;
	/**
	 * Last CCSpeed built by initializeStepA or initializeStepB; the rest of the code reads the
	 * wrappers through speeds.
	 */
	CCSpeed speed;
	/**
	 * Sell refund of the tower whose menu is open, set by showMenu. It only picks the sell
	 * button's image; exitUpgrade pays the same amounts from its own switch on the tag.
	 */
	int gain;

	///variables
	// switches para ver que wave esta
	// corriendo
	// switches para ver que wave esta
	// switches para ver que wave esta corriendo
	protected boolean
	wave1 = false,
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
	delayerOn = false,
	loaded = false,
	gameStarted = false,
	survival = false;
	
	/**
	 * Index into _towerRanges of the range circle a tap made visible, hidden again on the next
	 * touch.
	 */
	protected int currentR= 0;
	/**
	 * Enemies taken out of play, counting kills and enemies that reached the left edge alike. Each
	 * multiple of 20 ends a wave and restarts the countdown, update derives the wave flags from
	 * it, and 241 completes the level.
	 */
	protected int defeated = 0;
	/**
	 * Wave number, raised when each countdown ends or is skipped. In survival update stops
	 * spawning once waveEnemy reaches survivalWave × 20, and on game over survivalWave − 1 is
	 * saved as the waves completed.
	 */
	protected int survivalWave = 0;
	/**
	 * Upgrade and sale counts, read only by completedMenu's rating formula.
	 */
	protected int upgraded = 0, selled = 0;
	/**
	 * Position within the current wave, starting at 1; the waveN methods pick the enemy type from
	 * it, and those that spawn a pair advance it by 2. The scripted wave end resets it to 1.
	 */
	protected int counter = 1;
	protected int full = 10;
	/**
	 * Lives left. Each ordinary enemy of this level that escapes costs 1 and the boss 20, and
	 * reaching 0 ends the game.
	 */
	protected int life = 20;
	//Si las torres están programadas
	//son para programar todas las torres en schedule
	protected boolean t = false, e = false, p = false, h = false,
							  to = false;
	/**
	 * The bottom-bar buttons are plain sprites, not menu items; touches are matched against the
	 * btn* rectangles instead.
	 */
	protected CCSprite btnTemplo, btnTower, btnPiramide, btnEstela, btnHut;
	/**
	 * Each is set once its frames list is filled, so later spawns of that type reuse the frames
	 * instead of appending a second copy.
	 */
	protected boolean  f1filled= false, f2filled= false, f3filled= false, f4filled= false, f5filled= false, f6filled= false;
	//Puntos que se tienen
	/**
	 * This is the starting currency shown next to the cacao icon. The difficulty branch in the
	 * constructor replaces it. Survival mode and the case where no difficulty flag is set keep
	 * this 260.
	 * The starting score of 260 is enough to place any single tower type, since the highest price
	 * is 135.
	 */
	protected int x = 0, tagLife = 10, score = 260;
	//Torre
	//Templo
	//Estela
	//Si el rango está visible
	protected boolean c=false, cc=false, tower=false, templo=false, estela=false, piramide=false,
								hut=false, rangeVisible=false;
	//Que Torre se ha seleccionado
	protected int cR = 0;

	protected float damage = 25.0f;
	protected int bg = 1;
	/**
	 * upMenu is true while a tower's upgrade and sell buttons are shown; update re-evaluates the
	 * upgrade button while it is set, and a tower tap with it set closes the menu instead.
	 */
	protected boolean getGame = false, upMenu = false;
	/**
	 * Base seconds per route segment; each step multiplies it by its own factor. It is one shared
	 * field read when each segment starts, so the value left by the latest spawn (1.3 for most
	 * types, 2.0 for the boss, unchanged by aztecaAmarillo and coyote) applies to every enemy's
	 * next segment.
	 */
	protected float actualDuration = 1.3f;
	protected int killed=0;
	/**
	 * speedDbl and speedTrp record 2x and 3x so the time scale can be restored after a pause;
	 * paused mirrors an overlay being up; back marks a pause opened by the stored exit flag;
	 * createDelete, set by createTower, makes touch-end reset the preview colours.
	 */
	protected boolean speedDbl = false, speedTrp = false, paused = false,
			createDelete = false, back = false;
	//colores de estado
	protected ccColor3B reddy = ccColor3B.ccc3(255,50, 50),
										bluey = ccColor3B.ccc3(165,255,255),
										greeny = ccColor3B.ccc3(29,209,0);
	/**
	 * Upgrade button of the open menu, kept so update can enable it once score reaches cost.
	 */
	protected CCMenuItemSprite upg = null;
	protected ccColor3B white = ccColor3B.ccc3(255,255,255);
	/**
	 * moving is true during a drag and gates the tile check in ccTouchesMoved. ocupado is set by
	 * createTower when no free tile was close enough, telling ccTouchesEnded not to register a
	 * tower, and is cleared at the end of every touch.
	 */
	protected boolean moving = false, alternate = false, ocupado = false;
	/**
	 * Best distance found so far by createTower's tile search; it starts at 999 and is reset to
	 * 999 after each successful placement.
	 */
	protected float mDist = 999;
	/**
	 * Index of the best tile found; 999 lies past the last tile index 90, which createTower reads
	 * as no tile found.
	 */
	protected int tc = 999;
	//poison and freeze managers
	protected boolean poisonerOn = false;
	//tamaño pantalla
	/**
	 * Evaluated during construction, so the shared director must already exist and have a window
	 * size when this layer is created.
	 * This field uses the director's winSize, while the constructor shadows it with a local taken
	 * from displaySize. Only the wave labels read this field, so the two sizes must agree or those
	 * labels will sit apart from the rest of the HUD.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	//tags
	protected int menuTag = 88888888,
	actionMoveTag= 88888889, actionsTag= 999999999, colorTag=1000000000, pauseTag = 1000000001;

	/**
	 * waveEnemy counts every enemy ever spawned and selects the wave window in waves(); timer
	 * counts seconds of the countdown; cost is the upgrade price of the tower whose menu is open.
	 */
	protected int waveEnemy = 0, timer = 0, cost = 0;
	protected boolean soundEnabled = true;
	protected boolean exiting=false;
	/**
	 * Z order for the next enemy, starting at 999 and dropping by one per spawn, so each enemy's
	 * sheet and bars draw beneath those of enemies spawned before it.
	 */
	protected int orderOut=999;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
	protected CCLabelAtlas healthLabel;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	protected CGRect btnTmp,btnT, btnP, btnE, btnH, options;
	protected CCSprite btn;
	/**
	 * Countdown length in seconds; the label shows waitTime − timer.
	 */
	int waitTime = 10;
	protected CCRepeatForever walkAction1, walkAction2, walkAction3,
	walkAction4, walkAction5, walkAction6;

	/**
	 * Language flags from stored settings; pause, confirmation and completion images and the wave
	 * caption are chosen by them.
	 */
	protected boolean english;
	protected boolean spanish;
	protected boolean music;
	protected boolean sound;
	//booleanos dificultad e idioma
	protected boolean easy;
	/**
	 * Difficulty flags from stored settings. They pick enemy HP, growth and starting score in the
	 * constructor, and the rating formula and save key in completedMenu.
	 */
	protected boolean normal;
	protected boolean hard;
	protected CCSpriteSheet aztLan;
	protected CCSpriteSheet aztAm;
	CCMenuItemToggle btnSpeed;
	/**
	 * Layout size the coordinates are written for; the scales are the display size divided by
	 * these.
	 */
	private static final int screenX = 800;
	private static final int screenY = 480;

	//multiplied by plusHP on each new wave
	protected int ranHP;
	/**
	 * Each spawn copies the type's current value into targetHP, so raising these between waves
	 * never changes enemies already on screen.
	 */
	protected int aztAmHP;
	protected int aztLanHP;
	protected int ranRedHP;
	protected int coyHP;
	/**
	 * Set only in the non-survival branches and not raised between waves; pezesote, which reads
	 * it, appears only in wave 13 of the scripted game.
	 */
	protected int bossHP;
	
	/**
	 * Growth factor applied with integer truncation; on normal, ranHP 49 becomes 55 (49 × 1.125 =
	 * 55.125) and then 61 (55 × 1.125 = 61.875).
	 */
	protected float plusHP;

	protected CCSpriteSheet ran;
	protected CCSpriteSheet pezsote;

	protected CCSpriteSheet coy;

	/**
	 * Vibrator used for a 50 ms pulse each time an enemy escapes.
	 */
	Vibrator vibe;

	/**
	 * Builds everything before the first frame. The grid must exist before the timer button is
	 * placed, since that button is positioned from tile 85.
	 */
	protected GameLayer7(ccColor4B color) {
		super(color);
		
		// Scales are written before any sprite is sized, because every setScale and every offset
		// below reads them.
		CGSize windowSize = CCDirector.sharedDirector().displaySize();
		scaleX = windowSize.width / screenX;
		scaleY = windowSize.height / screenY;
		
		// The background is stretched to fill the display on each axis independently, so its
		// aspect ratio follows the display's.
		background = CCSprite.sprite("bg7.png");
        CGSize sizePObg = background.getBoundingBox().size;
        background.setScaleX((windowSize.width )/sizePObg.width);
        background.setScaleY((windowSize.height )/sizePObg.height);
        background.setPosition(windowSize.getWidth()/2,windowSize.getHeight()/2);
        addChild(background);
		
		// Every list is created before the schedules at the end of the constructor start, because
		// timer clears several of them on its first tick.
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
		

		
		// The grid overlay copies the background's scaling so its lines sit on the tiles; it is
		// faint and hidden until a tower is being dragged.
		grid = CCSprite.sprite("tilemap.png");
		grid.setScaleX((windowSize.width )/sizePObg.width);
        grid.setScaleY((windowSize.height )/sizePObg.height);
        grid.setPosition(windowSize.getWidth()/2,windowSize.getHeight()/2);
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);	
		
        // A tile is 61.55 by 60 layout units: 13 columns × 61.55 ≈ 800 fill the width and 7 rows ×
        // 60 = 420 leave a strip at the bottom. Each rectangle's origin is set to the tile's
        // centre, and the code treats origin as the centre throughout; at scale 1 tile 0's centre
        // is (30.775, 450).
        CGSize tileSize = CGSize.make(61.55f * scaleX,60 * scaleY);
        // Tiles are added column by column, seven per column, so index = column × 7 + row with row
        // 0 at the top. Within column 0 each row sits one tile height below the tile just added.
        tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2,windowSize.height - 60 * scaleY / 2), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2,tiles.get(0).origin.y - 60 * scaleY), tileSize)); //1
        tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2,tiles.get(1).origin.y - 60 * scaleY), tileSize)); //2
        tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2,tiles.get(2).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2,tiles.get(3).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2,tiles.get(4).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2,tiles.get(5).origin.y - 60 * scaleY), tileSize)); //6
        // Each new column takes its x from the first tile of the previous column plus one tile
        // width; indices 7 to 13 make up column 1.
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //7
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+61.55f * scaleX,tiles.get(7).origin.y - 60 * scaleY), tileSize)); //8
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+61.55f * scaleX,tiles.get(8).origin.y - 60 * scaleY), tileSize)); //9
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+61.55f * scaleX,tiles.get(9).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+61.55f * scaleX,tiles.get(10).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+61.55f * scaleX,tiles.get(11).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+61.55f * scaleX,tiles.get(12).origin.y - 60 * scaleY), tileSize)); //13
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //14
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+61.55f * scaleX,tiles.get(14).origin.y - 60 * scaleY), tileSize)); //15
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+61.55f * scaleX,tiles.get(15).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+61.55f * scaleX,tiles.get(16).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+61.55f * scaleX,tiles.get(17).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+61.55f * scaleX,tiles.get(18).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+61.55f * scaleX,tiles.get(19).origin.y - 60 * scaleY), tileSize)); //20
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //21
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+61.55f * scaleX,tiles.get(21).origin.y - 60 * scaleY), tileSize)); //22
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+61.55f * scaleX,tiles.get(22).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+61.55f * scaleX,tiles.get(23).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+61.55f * scaleX,tiles.get(24).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+61.55f * scaleX,tiles.get(25).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+61.55f * scaleX,tiles.get(26).origin.y - 60 * scaleY), tileSize)); //27
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //28
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+61.55f * scaleX,tiles.get(28).origin.y - 60 * scaleY), tileSize)); //29
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+61.55f * scaleX,tiles.get(29).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+61.55f * scaleX,tiles.get(30).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+61.55f * scaleX,tiles.get(31).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+61.55f * scaleX,tiles.get(32).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+61.55f * scaleX,tiles.get(33).origin.y - 60 * scaleY), tileSize)); //34
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //35
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+61.55f * scaleX,tiles.get(35).origin.y - 60 * scaleY), tileSize)); //36
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+61.55f * scaleX,tiles.get(36).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+61.55f * scaleX,tiles.get(37).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+61.55f * scaleX,tiles.get(38).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+61.55f * scaleX,tiles.get(39).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+61.55f * scaleX,tiles.get(40).origin.y - 60 * scaleY), tileSize)); //41
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //42
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+61.55f * scaleX,tiles.get(42).origin.y - 60 * scaleY), tileSize)); //43
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+61.55f * scaleX,tiles.get(43).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+61.55f * scaleX,tiles.get(44).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+61.55f * scaleX,tiles.get(45).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+61.55f * scaleX,tiles.get(46).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+61.55f * scaleX,tiles.get(47).origin.y - 60 * scaleY), tileSize)); //48
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //49
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+61.55f * scaleX,tiles.get(49).origin.y - 60 * scaleY), tileSize)); //50
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+61.55f * scaleX,tiles.get(50).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+61.55f * scaleX,tiles.get(51).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+61.55f * scaleX,tiles.get(52).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+61.55f * scaleX,tiles.get(53).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+61.55f * scaleX,tiles.get(54).origin.y - 60 * scaleY), tileSize)); //55
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //56
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+61.55f * scaleX,tiles.get(56).origin.y - 60 * scaleY), tileSize)); //57
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+61.55f * scaleX,tiles.get(57).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+61.55f * scaleX,tiles.get(58).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+61.55f * scaleX,tiles.get(59).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+61.55f * scaleX,tiles.get(60).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+61.55f * scaleX,tiles.get(61).origin.y - 60 * scaleY), tileSize)); //62
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //63
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+61.55f * scaleX,tiles.get(63).origin.y - 60 * scaleY), tileSize)); //64
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+61.55f * scaleX,tiles.get(64).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+61.55f * scaleX,tiles.get(65).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+61.55f * scaleX,tiles.get(66).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+61.55f * scaleX,tiles.get(67).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+61.55f * scaleX,tiles.get(68).origin.y - 60 * scaleY), tileSize)); //69
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //70
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+61.55f * scaleX,tiles.get(70).origin.y - 60 * scaleY), tileSize)); //71
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+61.55f * scaleX,tiles.get(71).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+61.55f * scaleX,tiles.get(72).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+61.55f * scaleX,tiles.get(73).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+61.55f * scaleX,tiles.get(74).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+61.55f * scaleX,tiles.get(75).origin.y - 60 * scaleY), tileSize)); //76
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //77
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+61.55f * scaleX,tiles.get(77).origin.y - 60 * scaleY), tileSize)); //78
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+61.55f * scaleX,tiles.get(78).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+61.55f * scaleX,tiles.get(79).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+61.55f * scaleX,tiles.get(80).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+61.55f * scaleX,tiles.get(81).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+61.55f * scaleX,tiles.get(82).origin.y - 60 * scaleY), tileSize)); //83
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //84
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+61.55f * scaleX,tiles.get(84).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+61.55f * scaleX,tiles.get(85).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+61.55f * scaleX,tiles.get(86).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+61.55f * scaleX,tiles.get(87).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+61.55f * scaleX,tiles.get(88).origin.y - 60 * scaleY), tileSize));
        // Tile 90 closes the grid at column 12, row 6, the bottom-right tile; at scale 1 its
        // centre is (769.375, 90).
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+61.55f * scaleX,tiles.get(89).origin.y - 60 * scaleY), tileSize));//90
        
        // One flag per tile, filled after the grid so both lists hold 91 entries.
        for (int o = 0; o < tiles.size(); o++){
        	tileOccupied.add(false);
        }
        // rios
        tileOccupied.set(85, true);
        tileOccupied.set(78, true);
        tileOccupied.set(79, true);
        tileOccupied.set(80, true);
        tileOccupied.set(81, true);
        tileOccupied.set(74, true);
        tileOccupied.set(67, true);
        tileOccupied.set(60, true);
        tileOccupied.set(59, true);
        tileOccupied.set(58, true);
        tileOccupied.set(51, true);
        tileOccupied.set(44, true);
        tileOccupied.set(37, true);
        tileOccupied.set(30, true);
        tileOccupied.set(31, true);
        tileOccupied.set(32, true);
        tileOccupied.set(25, true);
        tileOccupied.set(18, true);
        tileOccupied.set(11, true);
        tileOccupied.set(10, true);
        tileOccupied.set(8, true);
        tileOccupied.set(1, true);
        tileOccupied.set(9, true);
        //tierra
        tileOccupied.set(90, true);
        tileOccupied.set(83, true);
        tileOccupied.set(76, true);
        tileOccupied.set(69, true);
        tileOccupied.set(62, true);
        tileOccupied.set(55, true);
        tileOccupied.set(48, true);
        tileOccupied.set(41, true);
        tileOccupied.set(34, true);
        tileOccupied.set(27, true);
        tileOccupied.set(20, true);
        tileOccupied.set(13, true);
        tileOccupied.set(6, true);
        
        // timer ticks once a second for the countdown and update runs every frame. The scheduler
        // is shared by every scene, so its time scale is reset to 1 in case a previous level left
        // it at 2x or 3x.
        schedule("timer", 1.0f);
		this.schedule("update");
        CCScheduler.sharedScheduler().setTimeScale(1.0f);
		
		// Label atlas of 16×24 glyphs whose character map starts at '.'.
		scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		scoreLabel.setString(""+score);
		CCSprite cacao = CCSprite.sprite("cacao.png");
		// HUD items are placed from the top-right corner with layout offsets multiplied by the
		// scale, so they keep their place on any display size.
		cacao.setPosition((windowSize.width)-(cacao.getContentSize().width + 85)*scaleX, (windowSize.height - (cacao.getContentSize().height/2)*scaleY )); 
		scoreLabel.setPosition((windowSize.width)-(100)*scaleX, (windowSize.height - (28)*scaleY)); 
		
		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		addChild(scoreLabel, 99999999);
		addChild(cacao, 99999999);
		
		CCSprite pause = CCSprite.sprite("pause.png");
		
		// Menu items call back by method name, so this string and the others below must match
		// public methods of this class; renaming a method breaks its button without a compile
		// error.
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this, "pause");
		pauseBtn.setTag(1);
		
		CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
		
		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);
		
		// Each tap shows the next of the three images and calls doubleSpeed, whose flags step 1x →
		// 2x → 3x → 1x in the same order as play, x2, x3.
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);
		
		CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		
		menu.alignItemsHorizontally(10*scaleX);
		// Pause and speed buttons sit at the bottom-left, one button width plus 10 units in.
		menu.setPosition((pauseBtn.getContentSize().width + 10)*scaleX, pauseBtn.getContentSize().height/2*scaleY);
		addChild(menu, 99999999);
		
		btn = CCSprite.sprite("btnc.png");
		// Skip button for the countdown. It is scaled by scaleX on both axes, so it keeps its
		// image's aspect ratio.
		timerBtn = CCMenuItemSprite.item(btn,btn,this,"timerSkip");
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		timerMenu = CCMenu.menu(timerBtn);
		// Sits on tile 85's row, half the button width left of that tile's centre, on the lane
		// where initializeStepA enemies enter.
		CGPoint menuPos = CGPoint.ccp((tiles.get(85).origin.x-(btn.getContentSize().width/2)*scaleX), tiles.get(85).origin.y);
		timerMenu.setPosition(menuPos);
		addChild(timerMenu, 99999999);
		
		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		timeNextWave.setString(""+waitTime);
		// Centres the countdown digits on the button; update repeats this every frame with the
		// same formula.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x-(timeNextWave.getContentSize().width/2)*scaleX, timerMenu.getPosition().y-(timeNextWave.getContentSize().height/2)*scaleY);
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		addChild(timeNextWave, 99999999);
		
		//LIFE
		healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		healthLabel.setString(""+life);
		CCSprite health = CCSprite.sprite("heart.png");
		// Heart and lives label are offset further left from the same top-right corner as the
		// cacao icon.
		health.setPosition((windowSize.width)-(cacao.getContentSize().width + 175)*scaleX, (windowSize.height - (cacao.getContentSize().height/2)*scaleY )); 
		healthLabel.setPosition((windowSize.width)-(cacao.getContentSize().width + 150)*scaleX, (windowSize.height - (28)*scaleY)); 
		health.setScaleX(scaleX);
		health.setScaleY(scaleY);
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		addChild(healthLabel, 99999999);
		addChild(health, 99999999);
		
		//---------------------------------OPCIONES BOTONES TORRES-----------------------------------------------------------------------
		
		btnTemplo = CCSprite.sprite("btntemplo.png");
		// Tower buttons run right to left starting from the temple. Each btn* rectangle is the
		// touch area ccTouchesBegan tests: it starts at y 0 and half a button left of the sprite's
		// centre. With an 80-unit-wide image at scale 1 on an 800 display, the temple centre is at
		// x 720 and its rectangle spans 680 to 760.
		btnTemplo.setPosition(windowSize.width -(btnTemplo.getContentSize().width)*scaleX , btnTemplo.getContentSize().height/2 * scaleY);
        CGPoint btnTmpPos = CGPoint.ccp(windowSize.width -(btnTemplo.getContentSize().width*1.5f) * scaleX, 0);
        CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height * scaleY);
        btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		addChild(btnTemplo);
		
		btnTower = CCSprite.sprite("btntorre.png");
		// Each next button is centred 1.5 of its widths left of the previous centre, and its
		// rectangle starts 2 widths left of that centre, half a width left of its own. Every
		// rectangle takes the temple image's size.
		btnTower.setPosition(btnTemplo.getPosition().x-(btnTower.getContentSize().width*1.5f)*scaleX , btnTower.getContentSize().height/2 * scaleY);
        CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x -(btnTower.getContentSize().width*2f) * scaleX, 0);
        CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height * scaleY);
        btnT = CGRect.make(btnToPos, btnTSize);
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		addChild(btnTower);
		
		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x-(btnPiramide.getContentSize().width*1.5f)*scaleX , btnPiramide.getContentSize().height/2 * scaleY);
        CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x -(btnPiramide.getContentSize().width*2f) * scaleX, 0);
        CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height * scaleY);
        btnP = CGRect.make(btnPiPos, btnPiSize);
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		addChild(btnPiramide);
		
		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x-(btnEstela.getContentSize().width*1.5f)*scaleX , btnEstela.getContentSize().height/2 * scaleY);
        CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x -(btnEstela.getContentSize().width*2f) * scaleX, 0);
        CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height * scaleY);
        btnE = CGRect.make(btnEPos, btnEstSize);
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		addChild(btnEstela);
		
		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x-(btnHut.getContentSize().width*1.5f)*scaleX , btnHut.getContentSize().height/2 * scaleY);
        CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x -(btnHut.getContentSize().width*2f) * scaleX, 0);
        CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height * scaleY);
        btnH = CGRect.make(btnHPos, btnHutSize);
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		addChild(btnHut);
		
		// options is the whole bottom strip, as tall as the hut button. ccTouchesMoved tints the
		// preview red over it and ccTouchesEnded refuses to place a tower released inside it.
		CGPoint oP = CGPoint.make(0, 0);
        CGSize oS = CGSize.make((windowSize.width), btnHut.getContentSize().height*scaleY);
        options = CGRect.make(oP, oS);
		
		
		// Registers the layer as a targeted touch delegate with priority 0 that swallows touches,
		// so ccTouchesBegan, Moved and Ended below receive them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);	
		
		// Drag previews are appended in the family order the touch handlers index by: pyramid,
		// hut, estela, temple, tower. Range previews use scaleX on both axes so their circles stay
		// round.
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
		
		// Settings are read from the shared preferences file BALAM; language, difficulty and
		// survival default to false, music and sound to true.
		Context context = CCDirector.sharedDirector().getActivity();
		SharedPreferences shared = context.getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		english = shared.getBoolean("english", false);
		spanish = shared.getBoolean("spanish", false);
		music = shared.getBoolean("music", true);
		sound = shared.getBoolean("sound", true);
		easy = shared.getBoolean("easy", false);
		normal = shared.getBoolean("normal", false);
		hard = shared.getBoolean("hard", false);
		survival = shared.getBoolean("survival", false);
		
		waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		// The wave caption's wording follows the language flag.
		if(english){
			waveText = CCLabel.makeLabel("wave", "arial", 25);
		}else if(spanish){
			waveText = CCLabel.makeLabel("horda", "arial", 25);
		}
		waveLabel.setVisible(false);
		// Starts as 1/13; waves() rewrites it from wave 2 on and survival() replaces it with the
		// survival wave number.
		waveLabel.setString("1/13");
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);
		waveText.setVisible(false);
		// the wave labels are placed against the director's window size, not the display size
		waveText.setPosition(0+waveLabel.getContentSize().width*scaleX, (this.windowSize.height)- (14)*scaleY);
		waveLabel.setPosition((waveText.getPosition().x+waveLabel.getContentSize().width/1.5f *scaleX), (this.windowSize.height)- (28)*scaleY);
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);
		addChild(waveText, 99999999);
		addChild(waveLabel, 99999999);
		
		Log.d("USERDATA","gamelayer easy = " + easy);
		Log.d("USERDATA","gamelayer normal = " + normal);
		Log.d("USERDATA","gamelayer hard = " + hard);
		
		// Difficulty sets starting HP, growth factor and starting score; hard, for example, starts
		// ranHP at 52 and raises it by 14 percent per wave (52 → 59). Survival sets its own HP and
		// growth, keeps the initial score of 260 and leaves bossHP at 0.
		if(!survival){
			if(easy){
				//easy HP points
				ranHP = 46;
				aztAmHP = 48;
				aztLanHP = 58;
				ranRedHP = 56;
				coyHP = 46;
				bossHP = 800;
				plusHP = 1.12f;
				score = 260;
			}else if(normal){
				//normal HP points
				ranHP = 49;
				aztAmHP = 51;
				aztLanHP = 61;
				ranRedHP = 59;
				coyHP = 49;
				bossHP = 900;
				plusHP = 1.125f;
				score = 310;
			}else if(hard){
				//hard HP points
				ranHP = 52;
				aztAmHP = 54;
				aztLanHP = 64;
				ranRedHP = 62;
				coyHP = 52;
				bossHP = 1000;
				plusHP = 1.14f;
				score = 360;
			}
		}else if(survival){
			ranHP = 43;
			aztAmHP = 57;
			aztLanHP = 68;
			ranRedHP = 59;
			coyHP = 44;
			plusHP = 1.15f;
		}
		// Refreshes the label, since the difficulty branch may have replaced score after it was
		// first drawn.
		scoreLabel.setString(""+score);
		
		Context c = CCDirector.sharedDirector().getActivity();
		vibe = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
		// The placement effect is preloaded so ccTouchesEnded can play it when a tower goes down;
		// the level music loops only when music is on.
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);
		if(music){
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
		}
	}

	/**
	 * Builds the scene for this level: a scene tagged 7 holding one new layer on a white
	 * background. The scales are recomputed after construction with the constructor's own formula,
	 * so they come out the same.
	 */
	public static CCScene scene(){
		CCScene scene = CCScene.node();
		scene.setTag(7);
		GameLayer7 layer = new GameLayer7(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild( layer );
		//scalePics
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		//variables for sprite sheet scale to device res
		scaleX = winSize.width/screenX;
		scaleY = winSize.height/screenY;

		return scene;
	}

	///LOGIC
	/** Timed start for each wave */
	public void timer(float dt){
		//clear all vectors before next wave
		currentDelayed.clear(); delayer.clear(); currentPoisoned.clear(); poisoner.clear(); shootTarget.clear(); _projectiles.clear();
		//timer before game start
		waveLabel.setVisible(false); waveText.setVisible(false);
		// Each tick empties the shot and effect lists and counts one second. The label shows
		// waitTime − timer, so the first tick shows 9 and the tenth shows 0 and starts the wave.
		timer++;
		// loaded lets update react to the stored exit flag only once a countdown has begun.
		loaded=true;//allow interaction
		timeNextWave.setVisible(true);
		timerMenu.setVisible(true);
		timeNextWave.setString(""+(waitTime-timer));
		// On the tenth tick the wave begins: HP fields grow by plusHP except before the very first
		// wave, gameLogic starts spawning once a second, and this countdown unschedules itself
		// until a wave end schedules it again.
		if(timer==10){
			survivalWave++;
			if(gameStarted==true){
				aztAmHP=(int)(aztAmHP*plusHP);
				coyHP=(int)(coyHP*plusHP);
				ranHP=(int)(ranHP*plusHP);
				ranRedHP=(int)(ranRedHP*plusHP);
				aztLanHP=(int)(aztLanHP*plusHP);
			}
			gameStarted=true;	
			schedule("gameLogic", 1);
			waitTime=10; timeNextWave.setString(""+waitTime); timeNextWave.setVisible(false); timerMenu.setVisible(false);
			unschedule( "timer" );
		}
	}
	//actions

	public void exitSure(Object sender){
		// backMenu builds its overlay only while the director is running, so the pause overlay is
		// removed and the director resumed first; the director is paused again once the
		// confirmation is up.
		removeChildByTag(menuTag, false);
		removeChildByTag(colorTag, false);
		removeChildByTag(pauseTag, false);
		CCDirector.sharedDirector().resume();
		backMenu();
		CCDirector.sharedDirector().pause();
	}
	/** Exit */
	public void exit(Object sender)	{   
		// back is set by update when the stored exit flag opened the pause menu; in that case the
		// flag is cleared and the director resumed before leaving.
		if(back==true){
			SharedPreferences exit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
			Editor exitEditor = exit.edit();
			exitEditor.putBoolean("exit", false);exitEditor.commit();
			CCDirector.sharedDirector().resume();
			exiting=true;
			back=false;
		}		
		//reset the exit flag (SharedPreferences)
        exiting=true;
        // The exit flag is cleared on every path out, so the update of a later level does not open
        // its pause menu straight away.
        SharedPreferences exit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
        Editor exitEditor = exit.edit();
        exitEditor.putBoolean("exit", false);exitEditor.commit();
        CCDirector.sharedDirector().resume();
        // Swaps the level music for the menu music, clears the stored survival flag so the next
        // level starts in scripted mode, then pops this scene.
        try{	    	
        	Context context = (Context) CCDirector.sharedDirector().getActivity();
        	if(music){
        		SoundEngine.sharedEngine().realesSound(R.raw.levels);
        		SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
        	}
        	if(survival){
        		SharedPreferences survivalSP = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
        		Editor survivalE = survivalSP.edit();
        		survivalE.putBoolean("survival", false);survivalE.commit();//survival is false when exiting.. pause its not.
        	}
        	CCDirector.sharedDirector().popSceneWithTransition(0.15f);
        }catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
	}
	
	/** Restarts the level */
	public void restartLevel(Object sender){
		// Clears the stored exit flag so the new layer's update does not open its pause menu,
		// resumes in case a pause is still active, and replaces the scene with a fresh one, so all
		// level state starts over.
		paused=false;
		SharedPreferences exit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		Editor exiting = exit.edit();
		exiting.putBoolean("exit", false);exiting.commit();
		CCDirector.sharedDirector().resume(); 	//just in case is still pause
		CCDirector.sharedDirector().replaceScene(scene());
	}

	/** Loads next level */
	public void nextLevel(Object sender){
		// Clears the stored exit flag and slides GameLayer8's scene in from the right.
		SharedPreferences exit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		Editor exiting = exit.edit();
		exiting.putBoolean("exit", false);exiting.commit();
		 CCScene gameScene = GameLayer8.scene();
	     CCDirector.sharedDirector().replaceScene
	     (CCSlideInRTransition.transition(0.2f, gameScene));
	}

	public void timerSkip(Object sender){
		// Ends the countdown early with the same steps timer takes on its tenth tick: survival
		// wave count, HP growth after the first wave, and hiding the button and label.
		Log.d("TAG","timerSkip");
		survivalWave++;
		if(gameStarted==true){
			aztAmHP=(int)(aztAmHP*plusHP);
			coyHP=(int)(coyHP*plusHP);
			ranHP=(int)(ranHP*plusHP);
			ranRedHP=(int)(ranRedHP*plusHP);
			aztLanHP=(int)(aztLanHP*plusHP);
		}
		gameStarted=true;	
		unschedule( "timer" );
		// timer holds 10 only after timer itself has already scheduled gameLogic, so this check
		// keeps a second schedule from being added; in every other case the skip is what starts
		// spawning.
		if(timer!=10){
			schedule("gameLogic",1);
		}
		waitTime=10; timeNextWave.setString(""+waitTime); timeNextWave.setVisible(false); timerMenu.setVisible(false);
	}

	/**
	 * Shows the exit confirmation. The check item calls exit, and the other calls doubleSpeed,
	 * which while paused removes the overlay and resumes play. The speed and skip buttons stay
	 * disabled until doubleSpeed re-enables them.
	 */
	public void backMenu(){    	
		paused=CCDirector.sharedDirector().getIsPaused(); //save paused state before call
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		if(paused==false){   
			///Pause
			//Create a color layer with a nice transparent overlay      
			CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			colorLayer.setOpacity(100);
			addChild(colorLayer,1000000000,colorTag);
			//Next add the Main Pause
			if(english){
				CCSprite pauseImage = CCSprite.sprite("aus.png"); 
				pauseImage.setPosition(windowSize.width/2f,windowSize.height/2f);
				pauseImage.setScaleX(scaleX); 
				pauseImage.setScaleY(scaleY);
				addChild(pauseImage,1000000001,pauseTag);
			}else if(spanish){
				CCSprite pauseImage = CCSprite.sprite("seguro.png"); 
				pauseImage.setPosition(windowSize.width/2f,windowSize.height/2f);
				pauseImage.setScaleX(scaleX); 
				pauseImage.setScaleY(scaleY);
				addChild(pauseImage,1000000001,pauseTag);
			}
			//Setup menu     
			CCSprite restartPause = CCSprite.sprite("btnexitpause.png"); 
			CCSprite playPause = CCSprite.sprite("check.png"); 	 

			CCMenuItemSprite restartPauseMenuItem = CCMenuItemSprite.item(restartPause,restartPause, this, "doubleSpeed");
			CCMenuItemSprite playPauseMenuItem = CCMenuItemSprite.item(playPause,playPause, this, "exit");
			restartPauseMenuItem.setScaleX(scaleX); restartPauseMenuItem.setScaleY(scaleY);
			playPauseMenuItem.setScaleX(scaleX); playPauseMenuItem.setScaleY(scaleY);
			CCMenuItem[]  myMenuItems;   
			myMenuItems  =  new  CCMenuItem[]{      	 
					playPauseMenuItem,
					restartPauseMenuItem
			};       	
			CCMenu menu  =  CCMenu.menu(myMenuItems);      
			menu.alignItemsHorizontally(35f*scaleX);
			menu.setPosition(windowSize.width/2f,(windowSize.height/2f)-(playPauseMenuItem.getContentSize().height/2.5f)*scaleY);
			addChild(menu,1000000002, menuTag);     
			paused=true;
			CCDirector.sharedDirector().pause();
		}	
	}
	
	//sound pressed
  	public void toggleSound(Object sender)    {
  		// Flips music between paused and resumed sound and stores the new state, so later levels
  		// start with the same setting.
  		if(music==false){
  			SoundEngine.sharedEngine().resumeSound(); music=true;
  			SharedPreferences musicState = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
  			Editor soundMC = musicState.edit();
  			soundMC.putBoolean("music", music);
  			soundMC.commit();
  		}else{
  			SoundEngine.sharedEngine().pauseSound(); music=false;
  			//save music state
  			SharedPreferences musicState = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
  			Editor soundMC = musicState.edit();
  			soundMC.putBoolean("music", music);
  			soundMC.commit();
  		}
  	}
  	
	/**
	 * Opens the pause menu and disables the speed and skip buttons so they cannot be pressed
	 * behind the overlay; doubleSpeed re-enables them.
	 */
	public void pause(Object sender){
		pauseMenu();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
	}
	
	/**
	 * Builds the pause overlay only if the director is not already paused, which keeps repeated
	 * calls from stacking a second overlay. Play calls doubleSpeed to resume, restart calls
	 * restartLevel and the exit item calls exitSure.
	 */
	public void pauseMenu(){
		paused=CCDirector.sharedDirector().getIsPaused(); //save paused state before call
		if(paused==false){   
			///Pause
			//Create a color layer with a nice transparent overlay      
			CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			colorLayer.setOpacity(100);
			addChild(colorLayer,1000000000,colorTag);
			//Next add the Main Pause
			if(english){
				CCSprite pauseImage = CCSprite.sprite("menupause.png"); 
				pauseImage.setPosition(windowSize.width/2f,windowSize.height/2f);
				pauseImage.setScaleX(scaleX); 
				pauseImage.setScaleY(scaleY);
				addChild(pauseImage,1000000001,pauseTag);
			}else if(spanish){
				CCSprite pauseImage = CCSprite.sprite("pausa.png"); 
				pauseImage.setPosition(windowSize.width/2f,windowSize.height/2f);
				pauseImage.setScaleX(scaleX); 
				pauseImage.setScaleY(scaleY);
				addChild(pauseImage,1000000001,pauseTag);
			}
			//Setup menu     
			CCSprite restartPause = CCSprite.sprite("btnexitpause.png"); 
			CCSprite playPause = CCSprite.sprite("btnplaypause.png"); 
			CCSprite restart = CCSprite.sprite("btnrestart.png");
			CCSprite soundOn = CCSprite.sprite("btnsound.png");
			CCSprite soundOff = CCSprite.sprite("btnsoundoff.png");
			
			CCMenuItemSprite restartPauseMenuItem = CCMenuItemSprite.item(restartPause,restartPause, this, "exitSure");
			CCMenuItemSprite playPauseMenuItem = CCMenuItemSprite.item(playPause,playPause, this, "doubleSpeed");
			CCMenuItemSprite restartMenuItem = CCMenuItemSprite.item(restart,restart, this, "restartLevel");
			CCMenuItemSprite soundOnMenuItem = CCMenuItemSprite.item(soundOn,soundOn, this, "toggleSound");
			CCMenuItemSprite soundOffMenuItem = CCMenuItemSprite.item(soundOff,soundOff, this, "toggleSound");
			
			// A CCMenuItemToggle starts on its first item, so the order puts the image that
			// matches the current music state first.
			CCMenuItem[] myMenuItems = null;
			if(music){
				CCMenuItemSprite[] m = new CCMenuItemSprite[]{soundOnMenuItem, soundOffMenuItem};
				myMenuItems = m.clone();
			}else{
				CCMenuItemSprite[] m = new CCMenuItemSprite[]{soundOffMenuItem, soundOnMenuItem};
				myMenuItems = m.clone();
			}
			restartPauseMenuItem.setScaleX(scaleX); restartPauseMenuItem.setScaleY(scaleY);
			playPauseMenuItem.setScaleX(scaleX); playPauseMenuItem.setScaleY(scaleY);
			restartMenuItem.setScaleX(scaleX); restartMenuItem.setScaleY(scaleY);
			CCMenuItemToggle sound = CCMenuItemToggle.item(this, "toggleSound", myMenuItems);
			sound.setScaleX(scaleX); sound.setScaleY(scaleY);
			CCMenuItem[]  myMenuItemsOne;   
			myMenuItemsOne  =  new  CCMenuItem[]{      	 
					playPauseMenuItem,
					restartMenuItem, 
					sound,
					restartPauseMenuItem
			};       	
			CCMenu menu  =  CCMenu.menu(myMenuItemsOne);      
			menu.alignItemsHorizontally(5f*scaleX);
			menu.setPosition(windowSize.width/2f,windowSize.height/2f);
			addChild(menu,1000000002, menuTag);
			// The flag is set before pausing so that tapping play runs doubleSpeed's paused branch
			// rather than its speed cycle.
			paused=true;
			CCDirector.sharedDirector().pause();
		}
	}
	
	/**
	 * Has two roles chosen by paused. While paused it removes the overlay, resumes and restores
	 * 1x, 2x or 3x from the flags. Otherwise it cycles the game speed 1x → 2x → 3x → 1x through
	 * the shared scheduler's time scale, which speeds timers, actions and the countdown together.
	 */
	public void doubleSpeed(Object sender){
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		// After a pause opened by the exit flag, the stored flag is cleared so update will not
		// reopen the menu.
		if(back==true){
			SharedPreferences exit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
			Editor exiting = exit.edit();
			exiting.putBoolean("exit", false);exiting.commit();
			back=false;
		}
		if(paused==true){
			removeChildByTag(menuTag, false);
			removeChildByTag(colorTag, false);
			removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused=false;
			//speed back up
			if(speedDbl==true){
				CCScheduler.sharedScheduler().setTimeScale(2);
			}else if(speedTrp==true){
				CCScheduler.sharedScheduler().setTimeScale(3);
			}else if(speedDbl==false && speedTrp==false){
				CCScheduler.sharedScheduler().setTimeScale(1);
			}
		}else{
			if(speedDbl==true){
				speedDbl=false;
				speedTrp=true;
				CCScheduler.sharedScheduler().setTimeScale(3);
			}else if(speedDbl==false && speedTrp==false && paused==false){
				speedDbl=true;
				CCScheduler.sharedScheduler().setTimeScale(2);
			}else if(speedTrp==true){
				speedTrp=false;
				CCScheduler.sharedScheduler().setTimeScale(1);
			}
		}
	}
	
	/**
	 * Builds a looping sprite from a horizontal strip of cant cells of width × height, played
	 * forward then backward without repeating the ends: with cant 8 that is cells 0–7 then 6–1, 14
	 * frames at 0.15 s, 2.1 s per loop. The sheet is added to the layer here, but the returned
	 * sprite is not; the caller adds it to that sheet.
	 */
	public CCSprite sheetMaker(float width, float height, CCSpriteSheet sheet, int tag, int cant){
		addChild(sheet);
		ArrayList <CCSpriteFrame> frames = new ArrayList <CCSpriteFrame>();
		int x;
		for( x=0; x<cant; x++){
			frames.add(CCSpriteFrame.frame(sheet.getTexture(), //texture
					CGRect.make(width*x, 0,width,height),
					CGPoint.ccp(0, 0))); // offset
		}
		for(x=cant-2;x>0;x--){
			frames.add(CCSpriteFrame.frame(sheet.getTexture(), //texture
					CGRect.make(width*x, 0,width,height),
					CGPoint.ccp(0, 0))); // offset
		}
		//it will iterate through each frame before repeating
		CCAnimation anim = CCAnimation.animation("charging", 0.15f, frames);
		CCSprite tower = CCSprite.sprite(frames.get(0));
		CCAnimate animate = CCAnimate.action(anim, false);
		CCRepeatForever walkAction = CCRepeatForever.action(animate);
		tower.runAction(walkAction);
		tower.setTag(tag);
		return tower;
	}
	
	/** Places the selected tower on the nearest free tile */
	public CCSprite createTower(CGPoint location) {   
				// Scans all 91 tiles for the nearest free centre within reach of the touch.
				for(int k=0; k<tiles.size(); k++){
					float dist = CGPoint.ccpDistance(tiles.get(k).origin, location);
					// Only a free tile whose origin lies within 50*scaleX of the touch and nearer
					// than the best so far is taken; mDist and tc carry the best match across the
					// loop and start at 999.
					if(dist<mDist && tileOccupied.get(k)==false && dist<=50*scaleX){
						mDist=dist; tc=k;
					}
				}
				// tc is still the 999 sentinel when no tile qualified, which is past the last
				// index 90.
				if(tc<tileOccupied.size()){//for when the touch doesn't return any tile
					if(tileOccupied.get(tc)==false){
						// Prices match the score checks in ccTouchesBegan: pyramid 75, hut 60,
						// estela 90, temple 135, tower 100. ccTouchesBegan sets at most one family
						// flag per touch, so one branch runs, and the tag set is level 0 of that
						// family.
						if(piramide==true){ score=(score-75); scoreLabel.setString(""+score);
							CGSize winSize = CCDirector.sharedDirector().displaySize();
							player = CCSprite.sprite("piramide1.png"); 
							player.setTag(1000);
						}else if(hut==true){ score=(score-60); scoreLabel.setString(""+score);
							CGSize winSize = CCDirector.sharedDirector().displaySize();
							player = CCSprite.sprite("hut1.png"); 
							player.setTag(2000);
							
						}if(estela==true){ score=(score-90); scoreLabel.setString(""+score);
							estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
							// The estela is an animated sprite built from its own sheet;
							// ccTouchesEnded adds it to estela1Sheet rather than to the layer.
							player = sheetMaker(21, 42, estela1Sheet, 3000, 8);
						}if(templo==true){ score=(score-135); scoreLabel.setString(""+score);
							player = CCSprite.sprite("templo1.png"); 
							player.setTag(5000);
						}if(tower==true){ score=(score-100); scoreLabel.setString(""+score);
							player = CCSprite.sprite("tower1.png"); 
							player.setTag(4000);
						}
						// Marking the tile here is what blocks later placements on it; exitUpgrade
						// clears the flag when the tower is sold.
						tileOccupied.set(tc, true);
						CGPoint sc7 = tiles.get(tc).origin;
						player.setPosition(tiles.get(tc).origin);
						// Resets the search sentinels so the next placement starts a fresh scan.
						mDist=999; tc=999;
					}
				}else{
					// Tells ccTouchesEnded that no free tile was near, so it registers nothing.
					ocupado=true;
				}
				// Lets ccTouchesEnded reset the preview colours after any placement attempt.
				createDelete=true;
		return player;
	}
	
	/**
	 * Runs every 0.65 s once a pyramid exists. Each pyramid (tags 1000–1003) fires one shot at the
	 * first enemy in _targets within the radius of its range sprite's centre. The projectile
	 * carries the tower tag, which lowerHealth maps to damage. Flight takes 480 / 3000 = 0.16 s
	 * whatever the distance, toward the target's position at firing time.
	 */
	public void shootPiramide(float dt){
		for(int p=0; p<_towers.size(); p++){
			CCSprite tower = _towers.get(p); int towerTag = tower.getTag();
			if(towerTag<=1003 && towerTag>=1000){
				if(towerTag==1000 || towerTag==1001){
					projectile = CCSprite.sprite("grayball1.png"); 
				}else if(towerTag==1002 || towerTag==1003){
					projectile = CCSprite.sprite("grayball2.png"); 
				}
				CCSprite towerRange = _towerRanges.get(p);
				projectile.setTag(towerTag);
				// The radius is half the range image's unscaled width times scaleX.
				distance = ((towerRange.getContentSize().width/2))*scaleX;
				for(int t=0; t<_targets.size(); t++){
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
					if(currDist<=distance){ //RANGE
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y); 
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480.0f;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX); projectile.setScaleY(scaleY);
						// The shot and its target are appended together so shootMoveFinished can
						// pair them by index.
						_projectiles.add(projectile); shootTarget.add(target);
						addChild(projectile);
						projectile.setVisible(true); projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity/3000.0f, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						// Stopping here limits each tower to one shot per tick.
						break;
						//HandleProjectiles with a callback
					}
				}
			}
		}
	}
	
	/**
	 * Same targeting as shootPiramide for huts (tags 2000–2003), scheduled every 0.39 s;
	 * lowerHealth deals 5, 10, 15 or 20 damage by level.
	 */
	public void shootHut(float dt){
		for(int p=0; p<_towers.size(); p++){
			CCSprite tower = _towers.get(p); int towerTag = tower.getTag();
			if(towerTag>=2000 && towerTag<=2003){
				if(towerTag==2000 || towerTag==2001){
					projectile = CCSprite.sprite("yellowball1.png"); 
				}else if(towerTag==2002 || towerTag==2003){
					projectile = CCSprite.sprite("yellowball2.png"); 
				}
				CCSprite towerRange = _towerRanges.get(p);
				projectile.setTag(towerTag);
				distance = ((towerRange.getContentSize().width/2))*scaleX;
				for(int t=0; t<_targets.size(); t++){
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
					if(currDist<=distance){ //RANGE
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y); 
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480.0f;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX); projectile.setScaleY(scaleY);
						_projectiles.add(projectile); shootTarget.add(target);
						addChild(projectile);
						projectile.setVisible(true); projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity/3000.0f, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						break;
						//HandleProjectiles with a callback
					}
				}
			}
		}
	}

    /**
     * Same targeting for estelas (tags 3000–3003) every 0.55 s, but enemies whose boolDelayed flag
     * is set are passed over, so freeze shots go to enemies not yet on the slow animation. An
     * estela hit deals no damage; lowerHealth applies the freeze instead.
     */
    @SuppressWarnings("unchecked")
    public void shootEstela(float dt) {

        for(int p = 0; p < _towers.size(); p++) {

            CCSprite    tower = _towers.get(p);

            int     towerTag = tower.getTag();

            CCSprite		towerRange = _towerRanges.get(p);

            if(towerTag == 3000 || towerTag == 3001)
                projectile = CCSprite.sprite("blueball1.png");

            else if(towerTag == 3002 || towerTag == 3003)
                projectile = CCSprite.sprite("blueball2.png");

            if(towerTag >= 3000 && towerTag <= 3003){

                projectile.setTag(towerTag);

                distance = (towerRange.getContentSize().width/2)*scaleX;
                for (int t = 0; t < _targets.size(); t++) {

                    CCSprite target = _targets.get(t);

                    boolean freezed = boolDelayed.get(t);

                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

                    if (currDist <= distance && !freezed) {

                        CGPoint pos = CGPoint.ccp(tower.getPosition().x,tower.getPosition().y);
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

                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000, realDest),
                                CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same targeting for the tower family (tags 4000–4003) every 0.78 s; lowerHealth deals 4, 8,
     * 12 or 16 damage and may poison.
     */
    @SuppressWarnings("unchecked")
    public void shootTorre(float dt) {
        for(int p = 0; p < _towers.size(); p++) {

            CCSprite    tower = _towers.get(p);

            int     towerTag = tower.getTag();

            CCSprite		towerRange = _towerRanges.get(p);

            if(towerTag >= 4000 && towerTag <= 4003) {

                if (towerTag == 4000 || towerTag == 4001)
                    projectile = CCSprite.sprite("redball1.png");

                else if (towerTag == 4002 || towerTag == 4003)
                    projectile = CCSprite.sprite("redball2.png");

                projectile.setTag(towerTag);

                distance = (towerRange.getContentSize().width/2)*scaleX;
                for (int t = 0; t < _targets.size(); t++) {

                    CCSprite target = _targets.get(t);

                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

                    if (currDist <= distance) {

                        CGPoint pos = CGPoint.ccp(tower.getPosition().x,tower.getPosition().y);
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

                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000, realDest),
                                CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same targeting for temples (tags 5000–5003) every 1.04 s; lowerHealth splashes the hit over
     * nearby enemies and shootMoveFinished plays an explosion.
     */
    @SuppressWarnings("unchecked")
    public void shootTemplo(float dt) {
        for(int p = 0; p < _towers.size(); p++) {

            CCSprite    tower = _towers.get(p);

            int     towerTag = tower.getTag();

            CCSprite		towerRange = _towerRanges.get(p);

            if(towerTag >= 5000 && towerTag <= 5003){

                if (towerTag == 5000 || towerTag == 5001)
                    projectile = CCSprite.sprite("temploball1.png");

                else if (towerTag == 5002 || towerTag == 5003)
                    projectile = CCSprite.sprite("temploball2.png");

                projectile.setTag(towerTag);

                distance = (towerRange.getContentSize().width/2)*scaleX;
                for (int t = 0; t < _targets.size(); t++) {

                    CCSprite target = _targets.get(t);

                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

                    if (currDist <= distance) {

                        CGPoint pos = CGPoint.ccp(tower.getPosition().x,tower.getPosition().y);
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

                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000, realDest),
                                CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }

	//GAME LOOP --------------------------------------------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	public void gameLogic(float dt) {
		// Called once a second while a wave runs; each call spawns one enemy, or two in the waves
		// that add an aztecaLancha.
		synchronized (this) {
            addTarget();
			return;
		}
	}

	//ADD ENEMIES ------------------------------------------------------------------------------------------------------
	protected void addTarget() {

		// Scripted levels follow the wave table in waves(); survival draws random enemies.
		if (!survival) {
			waves();
		}

		else if (survival) {
			survival();
		}
	}

    /**
     * Draws a whole number from 0 to 39: 0–18 gives aztecaAmarillo (19 in 40), 19–27 coyote (9 in
     * 40), 28–33 aztecaLancha on tile 90 (6 in 40), 34–37 rana (4 in 40) and 38–39 ranaRoja (2 in
     * 40). All spawn at scale 1.0, and every type but aztecaLancha enters on tile 85.
     */
    public void survival() {

        int random = (int)Math.floor(Math.random() * 40);
        if(random <= 18) {
            aztecaAmarillo(1.0f, 85);
        }

        else if(random <= 27 && random > 18) {
	        coyote(1.0f, 85);
        }

        else if(random > 27 && random <= 33) {
	        aztecaLancha(1.0f, 90);
        }

        else if(random > 33 && random <= 37) {
	        rana(1.0f, 85);
        }

        else {
	        ranaRoja(1.0f, 85);
        }

        waveLabel.setVisible(true);
        waveText.setVisible(true);

        waveLabel.setString("" + survivalWave);
    }

	/**
	 * Spawns only when two gates agree: waveEnemy (enemies spawned) lies in the wave's 20-wide
	 * window, and update's flag for that wave, set from defeated, is on. Wave 2 spawns while 20 ≤
	 * waveEnemy < 40 and 20 ≤ defeated < 40, so once 40 have spawned nothing appears until the
	 * wave is cleared. Wave 13's window holds the single boss at waveEnemy 240.
	 */
	public void waves() {

        if(waveEnemy < 20 && wave1) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);

            wave1(85);
        }

        else if(waveEnemy >= 20 && waveEnemy < 40 && wave2) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("2/13");
            wave2(85);
        }

        else if(waveEnemy >= 40 && waveEnemy < 60 && wave3) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("3/13");
            wave3(85);
        }

        else if(waveEnemy >= 60 && waveEnemy < 80 && wave4) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("4/13");
            wave4(85);
        }

        else if(waveEnemy >= 80 && waveEnemy < 100 && wave5) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("5/13");
            wave5(85);
        }

        else if(waveEnemy >= 100 && waveEnemy < 120 && wave6) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("6/13");
            wave6(85);
        }

        else if(waveEnemy >= 120 && waveEnemy < 140 && wave7) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("7/13");
            wave7(85);
        }

        else if(waveEnemy >= 140 && waveEnemy < 160 && wave8) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("8/13");
            ranaRoja(1.4f, 85);
        }

        else if(waveEnemy >= 160 && waveEnemy < 180 && wave9) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("9/13");
            wave9(85);
        }

        else if(waveEnemy >= 180 && waveEnemy < 200 && wave10) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("10/13");
            wave10(85);
        }

        else if(waveEnemy >= 200 && waveEnemy < 220 && wave11) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("11/13");
            wave11(85);
        }

        else if(waveEnemy >= 220&& waveEnemy < 240 && wave12) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("12/13");
            aztecaLancha(1.6f, 90);
        }

        else if(waveEnemy >= 240 && waveEnemy < 241 && wave13) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("13/13");
            pezesote(2.0f, 90);
        }
    }

    /**
     * Adds the health bar, its border and the hidden poison and freeze icons for an enemy just
     * appended to _targets, so they land at the same index. Each spawn method calls it once, after
     * _targets.add. It also lowers orderOut for the next enemy and counts the spawn in waveEnemy,
     * which waves() and update read.
     */
    public void registerEnemy(CCSprite target, float scale) {

	    //HEALTH BAR
        CCSprite borderHp = CCSprite.sprite("borderhp.png");
        CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");

        healthBar.setType(2);
        healthBar.setPercentage(100);

        CGPoint hPos = target.getPosition();

        healthBar.setPosition(hPos);

        // scale only widens the bar and border; the enemy sprite itself gets plain scaleX and
        // scaleY. The boss at 2.0 gets a bar twice as wide.
        healthBar.setScaleX(scaleX*scale);
        healthBar.setScaleY(scaleY);

        borderHp.setPosition(hPos);

        borderHp.setScaleX(scaleX*scale);
        borderHp.setScaleY(scaleY);

        // Bars use the z order of this enemy's sheet, taken before orderOut drops for the next
        // spawn.
        addChild(borderHp, orderOut);
        addChild(healthBar, orderOut);

        healthBars.add(healthBar);
        borderBars.add(borderHp);

	    //POISON STATUS OF THE ENEMY
        CCSprite poison = CCSprite.sprite("pois.png");
        poison.setScaleX(scaleX);
        poison.setScaleY(scaleY);
        poison.setVisible(false);
        // These first icon positions are provisional; update moves both icons above the bar every
        // frame.
        poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y+borderHp.getContentSize().height*scaleY);
        addChild(poison, orderOut);
        poisonStatus.add(poison);


	    //FREEZE STATUS OF THE ENEMY
        CCSprite freeze = CCSprite.sprite("cong.png");
        freeze.setScaleX(scaleX);
        freeze.setScaleY(scaleY);
        freeze.setVisible(false);
        freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height * scaleY);
        addChild(freeze, orderOut);
        freezeStatus.add(freeze);

        orderOut--;

        waveEnemy++;
    }

	/**
	 * Spawns one aztecaAmarillo just past the right edge on the tile's row. Order matters: the
	 * flags, then the sprite, then _targets, _targetsSheets and targetHP, then the route, whose
	 * CCSpeed goes into speeds, and last registerEnemy, so every per-enemy list grows by one at
	 * the same index. Tile 85 takes the A route and tile 90 the B route.
	 */
	public void aztecaAmarillo(float scale, int tile) {

        //Creating the enemy sprite
		aztAm = CCSpriteSheet.spriteSheet("yellow.png");
		// A fresh sheet for every enemy, so removing the sheet later removes exactly this enemy.
		addChild(aztAm, orderOut);

        //Adding the effect's control boolean
        boolDelayed.add(false);
        boolPoisoned.add(false);

        //Fill the frame list only once.
        if(!f1filled) {
            // Five 28.5×36 cells are cut from one strip and played 0–4 then 4–0, ten frames at
            // 0.0455 s, so each end cell shows twice at the turn.
            int x;

            //Animation DOWN
            for(x=0; x<5; x++) {
                frames1.add(CCSpriteFrame.frame(aztAm.getTexture(), CGRect.make(x*28.5f,0,28.5f,36), CGPoint.ccp(0,0)));
            }

            //Animation UP
            for (x = 4; x >= 0; x--) {
                frames1.add(CCSpriteFrame.frame(aztAm.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 36), CGPoint.ccp(0, 0)));
            }

            f1filled = true;
        }

		//Creating the running animation.
		CCAnimation mov = CCAnimation.animation("running", 0.0455f, frames1);
		CCSprite target = CCSprite.sprite(frames1.get(0));

		//Running action.
		walkAction1 = CCRepeatForever.action(CCAnimate.action(mov, false));

		wActions.add(walkAction1);

		target.runAction(walkAction1);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		//Assigning the position, attributes and other characteristics of the enemy.
		CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2 * scaleX), tiles.get(tile).origin.y);
		// x is half a scaled sprite width past the right edge so the enemy walks in from off
		// screen; y is the centre of the given tile's row.
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		aztAm.addChild(target);
		// Tag 105 picks the kill reward (9) and frames1 in spriteDelayer; an escape costs 1 life.
		target.setTag(105);
		_targetsSheets.add(aztAm);
		_targets.add(target);
		targetHP.add(aztAmHP);

        // Picks the route from the spawn tile; the route's first call appends this enemy's CCSpeed
        // to speeds.
        if(tile == 85)
            initializeStepA(target);

        else if(tile == 90)
            initializeStepB(target);

        registerEnemy(target, scale);
	}

	/**
	 * Same spawn sequence as aztecaAmarillo for aztecaLancha: eight frames from four 59.75×53
	 * cells, tag 120 with reward 15, and actualDuration reset to 1.3. The waves and survival pass
	 * tile 90, so these enemies take the B route along the bottom row.
	 */
	public void aztecaLancha(float scale, int tile) {

        //Creating the enemy sprite
		aztLan = CCSpriteSheet.spriteSheet("aztecalancha.png");
		addChild(aztLan, orderOut);

        //Adding the effect's control boolean
        boolDelayed.add(false);
        boolPoisoned.add(false);

        //Establish the duration
		actualDuration = 1.3f;

        //Fill the frame list only once.
        if(!f2filled) {
            int x;

            //Animation DOWN
            for (x = 0; x < 4; x++) {
                frames2.add(CCSpriteFrame.frame(aztLan.getTexture(), CGRect.make(x * 59.75f, 0, 59.75f, 53), CGPoint.ccp(0, 0)));
            }

            //Animation UP
            for (x = 3; x >= 0; x--) {
                frames2.add(CCSpriteFrame.frame(aztLan.getTexture(), CGRect.make(x * 59.75f, 0, 59.75f, 53), CGPoint.ccp(0, 0)));
            }

            f2filled = true;
        }

		//Creating the running animation.
		CCAnimation mov = CCAnimation.animation("running", 0.0455f, frames2);
		CCSprite target = CCSprite.sprite(frames2.get(0));

		//Running action.
		walkAction2 = CCRepeatForever.action(CCAnimate.action(mov, false));

		wActions.add(walkAction2);

		target.runAction(walkAction2);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		//Assigning the position, attributes and other characteristics of the enemy.
		CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2 * scaleX), tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		aztLan.addChild(target);
		target.setTag(120);
		_targetsSheets.add(aztLan);
		_targets.add(target);
		targetHP.add(aztLanHP);

        if(tile == 85)
            initializeStepA(target);

        else if(tile == 90)
            initializeStepB(target);

        registerEnemy(target, scale);
	}

	/**
	 * Same spawn sequence for coyote: eight frames from four 53×35 cells, tag 113 with reward 12.
	 * Like aztecaAmarillo it leaves actualDuration as the last spawn set it.
	 */
	public void coyote(float scale, int tile) {

        //Creating the enemy sprite
		coy = CCSpriteSheet.spriteSheet("coyote.png");
		addChild(coy, orderOut);

        //Adding the effect's control boolean
        boolDelayed.add(false);
        boolPoisoned.add(false);

        //Fill the frame list only once.
        if(!f3filled) {
            int x;

            //Animation DOWN
            for (x = 0; x < 4; x++) {
                frames3.add(CCSpriteFrame.frame(coy.getTexture(), CGRect.make(x * 53, 0, 53, 35), CGPoint.ccp(0, 0)));
            }

            //Animation UP
            for (x = 3; x >= 0; x--) {
                frames3.add(CCSpriteFrame.frame(coy.getTexture(), CGRect.make(x * 53, 0, 53, 35), CGPoint.ccp(0, 0)));
            }

            f3filled = true;
        }

		//Creating the running animation.
		CCAnimation mov = CCAnimation.animation("running", 0.0455f, frames3);
		CCSprite target = CCSprite.sprite(frames3.get(0));

		//Running action.
		walkAction3 = CCRepeatForever.action(CCAnimate.action(mov, false));

		wActions.add(walkAction3);

		target.runAction(walkAction3);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		//Assigning the position, attributes and other characteristics of the enemy.
		CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2 * scaleX), tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		coy.addChild(target);
		target.setTag(113);
		_targetsSheets.add(coy);
		_targets.add(target);
		targetHP.add(coyHP);

        if(tile == 85)
            initializeStepA(target);

        else if(tile == 90)
            initializeStepB(target);

        registerEnemy(target, scale);
	}

	/**
	 * Same spawn sequence for rana: twelve frames from six 48×30 cells, tag 117 with reward 8, and
	 * actualDuration reset to 1.3.
	 */
	public void rana(float scale, int tile) {

        //Creating the enemy sprite
		ran = CCSpriteSheet.spriteSheet("ranav.png");
		addChild(ran, orderOut);

        //Adding the effect's control boolean
        boolDelayed.add(false);
        boolPoisoned.add(false);

        //Establish the duration
		actualDuration = 1.3f;

        //Fill the frame list only once.
        if(!f4filled) {
            int x;

            //Animation DOWN
            for (x = 0; x < 6; x++) {
                frames4.add(CCSpriteFrame.frame(ran.getTexture(), CGRect.make(x * 48, 0, 48, 30), CGPoint.ccp(0, 0)));
            }

            //Animation UP
            for (x = 5; x >= 0; x--) {
                frames4.add(CCSpriteFrame.frame(ran.getTexture(), CGRect.make(x * 48, 0, 48, 30), CGPoint.ccp(0, 0)));
            }

            f4filled = true;
        }

		//Creating the running animation.
		CCAnimation mov = CCAnimation.animation("running", 0.0455f, frames4);
		CCSprite target = CCSprite.sprite(frames4.get(0));

		//Running action.
		walkAction4 = CCRepeatForever.action(CCAnimate.action(mov, false));

        wActions.add(walkAction4);

		target.runAction(walkAction4);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		//Assigning the position, attributes and other characteristics of the enemy.
		CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2 * scaleX), tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		ran.addChild(target);
		target.setTag(117);
		_targetsSheets.add(ran);
		_targets.add(target);
		targetHP.add(ranHP);

        if(tile == 85)
            initializeStepA(target);

        else if(tile == 90)
            initializeStepB(target);

        registerEnemy(target, scale);
	}

	/**
	 * counter runs upward from 1 through the wave: calls with counter 1–5 spawn rana, later calls
	 * coyote, all at scale 1.0 on the given tile.
	 */
	public void wave1(int tile) {

        if(counter < 6) {
	        rana(1.0f, tile);
        }

        else {
	        coyote(1.0f, tile);
        }

        counter++;
	}

	/**
	 * Ten rana at 1.1, then five coyote at 1.1, then aztecaAmarillo until the window closes.
	 */
	public void wave2(int tile){

        if(counter < 11) {
	        rana(1.1f, tile);
        }

        else if(counter < 16) {
	        coyote(1.1f, tile);
        }

        else {
	        aztecaAmarillo(1.0f, tile);
        }

        counter++;
	}


    /**
     * Every call spawns a rana; when counter is a multiple of 3 an aztecaLancha on tile 90 joins
     * it and counter jumps by 2. Trace: counter 1, 2, 3 (pair), 5, 6 (pair), 8, 9 (pair), and so
     * on, so twenty enemies take fourteen calls.
     */
    public void wave3(int tile) {

        if(counter == 3 || counter == 6 || counter == 9 ||
           counter == 12 || counter == 15 || counter == 18 ) {

	        rana(1.2f, tile);
	        aztecaLancha(1.0f, 90);
	        counter += 2;
        }

        else {
            rana(1.2f, tile);
            counter++;
        }
    }

    /**
     * Picks the type from counter (coyote below 6, rana below 11, then aztecaAmarillo), counts it,
     * and if the new counter is a multiple of 3 also spawns an aztecaLancha and counts again.
     * Trace: counter 2 spawns a coyote and becomes 3, a pair appears and counter moves to 4.
     */
    public void wave4(int tile) {

        if(counter < 6) {
	        coyote(1.3f, tile);
        }

        else if(counter < 11) {
	        rana(1.3f, tile);
        }

        else {
	        aztecaAmarillo(1.1f, tile);
        }

        counter++;

        if(counter == 3 || counter == 6 || counter == 9 || counter == 12 ||
	       counter == 15 || counter == 18 ) {

	        aztecaLancha(1.1f, 90);
            counter++;
        }
    }

    /**
     * Five rana at 1.4, five ranaRoja at 1.1, then aztecaAmarillo at 1.2.
     */
    public void wave5(int tile) {

        if(counter < 6) {
	        rana(1.4f, tile);
        }

        else if(counter < 11) {
	        ranaRoja(1.1f, tile);
        }

        else {
	        aztecaAmarillo(1.2f, tile);
        }

        counter++;
    }

    /**
     * Every call spawns a ranaRoja on the given tile and an aztecaLancha on tile 90, so twenty
     * enemies take ten calls; counter advances but is not consulted.
     */
    public void wave6(int tile) {

        ranaRoja(1.2f, tile);
	    aztecaLancha(1.2f, 90);

        counter += 2;
    }

    /**
     * Fifteen ranaRoja at 1.3, then aztecaAmarillo at 1.4.
     */
    public void wave7(int tile) {

        if(counter < 16) {
	        ranaRoja(1.3f, tile);
        }

        else {
	        aztecaAmarillo(1.4f, tile);
        }

        counter++;
    }

	/**
	 * Same shape as wave4: aztecaAmarillo while counter is below 14, then ranaRoja, with an extra
	 * aztecaLancha whenever the incremented counter is a multiple of 3.
	 */
	public void wave9(int tile){
    	if(counter < 14){
    		aztecaAmarillo(1.3f,tile);
    	}else{
    		ranaRoja(1.4f,tile);
    	}
    	counter++;
    	if(counter == 3 || counter==6 || counter ==9 || counter ==12|| counter ==15|| counter ==18){
    		aztecaLancha(1.3f,90);
  	    	counter++;
  	    }
    }
    
    /**
     * aztecaAmarillo while counter is below 6, then ranaRoja; after counting, an aztecaLancha is
     * added when counter is in the listed set. Trace: counter 1 spawns aztecaAmarillo and becomes
     * 2, which is listed, so a pair appears and counter moves to 3.
     */
    public void wave10(int tile){
    	if (counter < 6){
    		aztecaAmarillo(1.4F, tile);
    	}else{
    		ranaRoja(1.5f, tile);
    	}
    	counter++;
    	if (counter==2 || counter==4 || counter==6 || counter==8 || counter==9 
    			|| counter==10 || counter==12 || counter==14 || counter==16 
    			|| counter==18) {
    		aztecaLancha(1.4F,90);
    		counter++;
    	}
    }  
    
    /**
     * A pair every call, aztecaAmarillo on the given tile and aztecaLancha on tile 90, both at
     * 1.5.
     */
    public void wave11(int tile){
    	aztecaAmarillo(1.5F,tile);
    	aztecaLancha(1.5F,90);
    	counter+=2;
    }
    
    
	/**
	 * Spawns the boss: sixteen frames from eight 120×60 cells, tag 121, HP from bossHP, and
	 * actualDuration set to 2.0, which lengthens every later segment. Tag 121 has no reward case,
	 * so the kill adds no score, and spriteMoveFinished charges 20 lives for its escape, the whole
	 * starting 20.
	 */
	public void pezesote(float scale, int tile){
		pezsote=CCSpriteSheet.spriteSheet("boss7.png");
		this.addChild(pezsote, orderOut);
		actualDuration = 2.0f;
		boolDelayed.add(false);
		boolPoisoned.add(false);
		if(f5filled==false){
			for(int x=0;x<8;x++){
			frames5.add(CCSpriteFrame.frame(pezsote.getTexture(), CGRect.make(x*120,0,120,60),CGPoint.ccp(0, 0)));
			}
			for(int x=7;x>=0;x--){
				frames5.add(CCSpriteFrame.frame(pezsote.getTexture(), CGRect.make(x*120,0,120,60),CGPoint.ccp(0, 0)));
			}
			f5filled=true;
		}
		CCAnimation animation = CCAnimation.animation("running", 0.0455F, frames5);
		// Create a sprite for Walking
		CCSprite _target = CCSprite.sprite(frames5.get(0));						
		// Create the action & run it forever
		
		walkAction5 = CCRepeatForever.action (CCAnimate.action(animation, false ));
		wActions.add(walkAction5);
		_target.runAction(walkAction5);
		CGSize s = CCDirector.sharedDirector().displaySize();
		float offsetx = s.width;
		CGPoint spawnPoint = CGPoint.ccp(offsetx + ((_target.getContentSize().width/2)*(scaleX)), tiles.get(tile).origin.y);
		
		_target.setPosition(spawnPoint);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		
		// Add the new sprite to scene
		pezsote.addChild(_target);
		_target.setTag(121);
		_targetsSheets.add(pezsote);
		_targets.add(_target);		
		targetHP.add(bossHP);
		//this method manages monster movement
			
		if (tile==85) {
			initializeStepA(_target);
		}else if (tile==90) {
			initializeStepB(_target);
		}
		registerEnemy(_target, scale);
	}
	
	/**
	 * Same spawn sequence for ranaRoja: twelve frames from six 48×39 cells, tag 119 with reward
	 * 10, and actualDuration reset to 1.3.
	 */
	public void ranaRoja(float scale ,int tile){
		ranR=CCSpriteSheet.spriteSheet("ranar.png");
		this.addChild(ranR, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		if(f6filled==false){
			for(int x=0;x<6;x++){
			frames6.add(CCSpriteFrame.frame(ranR.getTexture(), CGRect.make(x*48,0,48,39),CGPoint.ccp(0, 0)));
			}
			for(int x=5;x>=0;x--){
				frames6.add(CCSpriteFrame.frame(ranR.getTexture(), CGRect.make(x*48,0,48,39),CGPoint.ccp(0, 0)));
			}
			f6filled=true;
		}
		CCAnimation animation = CCAnimation.animation("running", 0.0455F, frames6);
		// Create a sprite for Walking
		CCSprite _target = CCSprite.sprite(frames6.get(0));
				
		walkAction6 = CCRepeatForever.action (CCAnimate.action(animation, false ));
		wActions.add(walkAction6);
		_target.runAction(walkAction6);
		CGSize s = CCDirector.sharedDirector().displaySize();
		float offsetx = s.width;
		CGPoint spawnPoint = CGPoint.ccp(offsetx + ((_target.getContentSize().width/2)*(scaleX)), tiles.get(tile).origin.y);
		
		_target.setPosition( spawnPoint );
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		
		// Add the new sprite to scene
		ranR.addChild(_target);
		_target.setTag(119);
		_targetsSheets.add(ranR);
		_targets.add(_target);		
		targetHP.add(ranRedHP);
		//this method manages monster movement
			
		if (tile == 85) {
			initializeStepA(_target);
		}else if(tile==90) {
			initializeStepB(_target);
		}
		registerEnemy(_target, scale);
	}
	
/**
 * Starts the A route: the first segment heads to tile 78 in 2 × actualDuration, and each segment's
 * callback starts the next. The wrapper is appended to speeds here, so this must run right after
 * the spawn appended the enemy to _targets. The factors along the route are 2, 3, 3, 2, 4, 2, 3,
 * 3, 2, so at 1.3 the walk takes 31.2 s at rate 1.
 */
public void initializeStepA(CCSprite target){
		
		//FIRST MOVEMENT TO TILE 78
		actionMove = CCMoveTo.action(actualDuration*2.0f, tiles.get(78).origin);
		
		actionMoveDone = CCCallFuncN.action(this, "firstStepA");
		
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
				
		actions.setTag(actionsTag);
		// The wrapper starts at rate 1; lowerHealth and spriteDelayer change its rate to slow the
		// enemy.
		speed=CCSpeed.action(actions, 1.0f);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		target.runAction(speed);
	}
	
	 /**
	  * B route: one long move along the bottom row to tile 6 in 13 × actualDuration (16.9 s at
	  * 1.3), then firstStepB walks off the left edge in one more actualDuration.
	  */
	 public void initializeStepB(CCSprite target){
		
	    	//FIRST MOVEMENT TO TILE 6
	    	actionMove = CCMoveTo.action(actualDuration*13.0f, tiles.get(6).origin);
	    	
	    	actionMoveDone = CCCallFuncN.action(this, "firstStepB");
	    	
	    	CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
	    		
	    	actions.setTag(actionsTag);
	    	speed=CCSpeed.action(actions, 1.0f);
	    	speed.setTag(actionMoveTag);
	    	speeds.add(speed);
	    	target.runAction(speed);
	    }
	    
	    /**
	     * Second A segment, tile 78 down column 11 to tile 81. The enemy's index is looked up
	     * again because removals may have shifted it; the new wrapper copies the old one's rate,
	     * so a frozen enemy stays slowed, and replaces it in speeds so later freezes act on the
	     * running wrapper.
	     */
	    public void firstStepA(Object sender){
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*3.0f, tiles.get(81).origin);
			
			actionMoveDone = CCCallFuncN.action(this, "secondStepA");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    /**
	     * Tile 81 left along row 4 to tile 60, three columns in 3 × actualDuration, with the rate
	     * carried over as in firstStepA.
	     */
	    public void secondStepA(Object sender){
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*3.0f, tiles.get(60).origin);
			
			actionMoveDone = CCCallFuncN.action(this, "thirdStepA");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    
	    /**
	     * Final B segment: from tile 6 to half a scaled sprite width past the left edge, so the
	     * enemy is fully off screen when spriteMoveFinished removes it.
	     */
	    public void firstStepB(Object sender){
	    	//SECOND MOVEMENT OFF THE LEFT EDGE, THEN THE ENEMY MUST BE REMOVED.
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration, CGPoint.ccp(-(((target.getContentSize().width/2)*(scaleX))), tiles.get(6).origin.y));
			
			actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    /**
	     * Tile 60 up column 8 to tile 58, carrying the rate over.
	     */
	    public void thirdStepA(Object sender){
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*2.0f, tiles.get(58).origin);
			
			actionMoveDone = CCCallFuncN.action(this, "forthStepA");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    /**
	     * Tile 58 left along row 2 to tile 30, four columns in 4 × actualDuration, the longest A
	     * segment.
	     */
	    public void forthStepA(Object sender){
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*4.0f, tiles.get(30).origin);
			
			actionMoveDone = CCCallFuncN.action(this, "fifthStepA");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    /**
	     * Tile 30 down column 4 to tile 32.
	     */
	    public void fifthStepA(Object sender){
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*2.0f, tiles.get(32).origin);
			
			actionMoveDone = CCCallFuncN.action(this, "sixthStepA");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    /**
	     * Tile 32 left along row 4 to tile 11.
	     */
	    public void sixthStepA(Object sender){
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*3.0f, tiles.get(11).origin);
			
			actionMoveDone = CCCallFuncN.action(this, "seventhStepA");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    /**
	     * Tile 11 up column 1 to tile 8.
	     */
	    public void seventhStepA(Object sender){
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*3.0f, tiles.get(8).origin);
			
			actionMoveDone = CCCallFuncN.action(this, "eightStepA");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    /**
	     * Final A segment: left along row 1 to half a sprite width past the edge, after which
	     * spriteMoveFinished removes the enemy.
	     */
	    public void eightStepA(Object sender){
	    	//LAST MOVEMENT OFF THE LEFT EDGE, THEN THE ENEMY MUST BE REMOVED.
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*2.0f, CGPoint.ccp(-(((target.getContentSize().width/2)*(scaleX))), tiles.get(1).origin.y));
			
			actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
		
	
	/**
	 * Handles an enemy that finished its route: removes it and its overlays, charges lives and
	 * advances the wave counters the way a kill does. The index is read once before anything is
	 * removed, and every parallel list drops that same index, so they stay aligned.
	 */
	public void spriteMoveFinished(Object sender) {
		
		
			CCSprite sprite = (CCSprite) sender;
			int spritesIndex=_targets.indexOf(sprite);
			// Removing the enemy's own sheet takes the sprite with it.
			_targetsSheets.get(spritesIndex).removeFromParentAndCleanup(true);
			removeChild(sprite,false);
			removeChild(healthBars.get(spritesIndex),false);
			removeChild(borderBars.get(spritesIndex),false);
			removeChild(poisonStatus.get(spritesIndex),false);
			removeChild(freezeStatus.get(spritesIndex),false);
			// A slowed enemy also has entries in currentDelayed and delayer; both are dropped at
			// one position so they stay paired.
			if (currentDelayed.contains(sprite)) {
				int in = currentDelayed.indexOf(sprite);
				currentDelayed.remove(sprite);
				delayer.remove(in);
			}
			
			_targets.remove(sprite);
			_targetsSheets.remove(spritesIndex);
			speeds.remove(spritesIndex);
			boolDelayed.remove(spritesIndex);
			boolPoisoned.remove(spritesIndex);
			wActions.remove(spritesIndex);
			healthBars.remove(spritesIndex);
			borderBars.remove(spritesIndex);
			poisonStatus.remove(spritesIndex);
			freezeStatus.remove(spritesIndex);
			targetHP.remove(spritesIndex);
			// A short vibration marks the lost life.
			vibe.vibrate(50);
			int spriteTag= sprite.getTag();
			// Life cost by tag: a tag outside the first list costs 1, which covers the ordinary
			// enemies here (105, 113, 117, 119, 120); tags in the first list but not the second
			// cost 2, 3 or 5; the rest, the boss 121 among them, cost 20.
			if (spriteTag != 103 && spriteTag != 106 && spriteTag != 107 && spriteTag != 108
					&& spriteTag != 111 && spriteTag != 114 && spriteTag != 115 && spriteTag != 118
					&& spriteTag !=121 && spriteTag !=123  && spriteTag != 124 && spriteTag != 126
					&& spriteTag != 128 && spriteTag != 127 && spriteTag != 128 && spriteTag != 132
					&& spriteTag != 133 && spriteTag != 135){
				tagLife--;
				life--;
			}else if(spriteTag != 103 && spriteTag != 106 && spriteTag != 108
					&& spriteTag != 111 && spriteTag != 115 && spriteTag != 118
					&& spriteTag !=121 && spriteTag !=123  && spriteTag != 127 
					&& spriteTag != 128 && spriteTag != 132 && spriteTag != 135){
				if (spriteTag==107) {
					tagLife-=2;
					life-=2;
				}else if(spriteTag == 114 || spriteTag == 124 ||spriteTag == 133){
					tagLife-=3;
					life-=3;
				}else if(spriteTag == 126){
					tagLife-=5;
					life-=5;
				}
			}else{
				tagLife-=20;
				life-=20;
			}
			healthLabel.setString(""+life);
			if (life <=0){
				// In survival the stored best under key s7 keeps the higher of itself and
				// survivalWave − 1, the last wave completed.
				if (survival==true) {
					//saves the highest round you've been in.
					SharedPreferences prefsScore = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
					int saved = prefsScore.getInt("s7",0);
					if (saved<(survivalWave-1)) {
						SharedPreferences.Editor editor = prefsScore.edit();
						editor.putInt("s7", (survivalWave-1));
						editor.commit();
					}
				}
				healthLabel.setString("0");
				SoundEngine.sharedEngine().pauseSound();
				// A fresh copy of the level replaces this one, with the game-over scene pushed on
				// top of it.
				restartLevel(sender);
				CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
			}
			// Escapes count toward defeated like kills, so a wave ends once its enemies are gone
			// either way.
			defeated++;
			if (survival==false) {
				// Every 20th removal ends a scripted wave: counter resets, spawning stops and the
				// ten-second countdown starts again.
				if (defeated==20||defeated==40||defeated==60||defeated==80||defeated==100||defeated==120||defeated==140||defeated==160||defeated==180||defeated==200||defeated==220||defeated==240) {
					timer=0;
					counter=1;
					this.unschedule("gameLogic");
					this.schedule("timer",1f);
				}
				// The 241st removal is the wave-13 boss; the level completes only with lives left.
				if (defeated==241 && life>0) {
					completedMenu();
				}
			}else if(survival==true){
				Log.d("GOLPE","entro al survival antes de defeated%20");
				// Survival restarts the countdown after every 20 removals; counter plays no part
				// there.
				if (defeated%20==0) {
					Log.d("GOLPE","entro al defeated%20");
					timer=0;
					this.unschedule("gameLogic");
					this.schedule("timer",1f);
				}
			}
	}

	/**
	 * Resolves a landed shot. The target comes from shootTarget at the projectile's index; if that
	 * enemy is gone the shot is just discarded. Otherwise lowerHealth applies the hit, dead
	 * enemies get a score popup and are queued by sheet, the queue is paid out and removed from
	 * every parallel list, and the projectile leaves both shot lists.
	 */
	public void shootMoveFinished(Object sender) {

		Log.d("DETECTED", "shoot finished");
		CCSprite projectile = (CCSprite) sender;
		projectile.setVisible(false);
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));

		int index = _targets.indexOf(target);
		// indexOf returns -1 when the enemy died or escaped while the shot was in flight.
		if (index < 0) {
			removeChild(projectile, false);
			shootTarget.remove(_projectiles.indexOf(projectile));
			_projectiles.remove(projectile);
			return;
		}

		lowerHealth(index, projectile);

		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());

		ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();

		// Tags outside 5000–5004 are single-target shots, so only the hit enemy can die here.
		// Death is judged by the bar percentage that lowerHealth has just updated.
		if ((projectile.getTag() > 5004) || (projectile.getTag() < 5000)) {
			float hp = healthBars.get(index).getPercentage();

			int tags = target.getTag();

			if (hp <= 0) {
				CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24,
						'.');

				// The popup text mirrors the reward the payout loop adds below; a tag without a
				// case, such as the boss 121, leaves the label's initial 0.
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
					plusScore.setString("24");
				} else if (tags == 130) {
					plusScore.setString("24");
				} else if (tags == 131) {
					plusScore.setString("28");
				} else if (tags == 133) {
					plusScore.setString("32");
				} else if (tags == 134) {
					plusScore.setString("28");
				}

				plusScore.setPosition(CGPoint.ccp(target.getPosition().x - 5,
						target.getPosition().y));

				CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
				cacaosito.setPosition(target.getPosition().x
						- 5
						+ plusScore.getContentSize().width
						* 1.25f
						* scaleX,
						target.getPosition().y + cacaosito.getContentSize().height / 2 * scaleY);

				// The number and the cacao icon each rise 10 units over 0.5 s and then remove
				// themselves through removeScoreTag and removeCacaosito.
				actionMove = CCMoveTo.action(0.5f,
						CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y + 10));
				actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");

				CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
				actions.setTag(-777777777);

				CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x
						- 5 + plusScore.getContentSize().width * 1.25f * scaleX, target.getPosition().y + 10 + cacaosito.getContentSize().height / 2 * scaleY));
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

				// Queued by sheet because the sheet stays a valid key while indices shift during
				// removal.
				targetsToDelete.add(_targetsSheets.get(index));
			}
		} else if (projectile.getTag() <= 5004 && projectile.getTag() >= 5000) {

			// Temple shots play a five-cell explosion (130.2×72 cells at 0.0416 s, about 0.2 s)
			// centred on the top of the target, each level from its own image.
			if (projectile.getTag() == 5000) {
				Log.d("TAG", "entro al 5000");

				exp = CCSpriteSheet.spriteSheet("exp1.png");
				addChild(exp);

				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);

				explos = CCSprite.sprite(frames.get(0));

				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));

				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);

				exp.addChild(explos);

				explos.setPosition(target.getPosition().x, target.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);
			} else if (projectile.getTag() == 5001) {
				Log.d("TAG", "entro al 5001");

				exp = CCSpriteSheet.spriteSheet("exp2.png");
				addChild(exp);

				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);

				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);

				exp.addChild(explos);

				explos.setPosition(target.getPosition().x, target.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);
			} else if (projectile.getTag() == 5002) {
				Log.d("TAG", "entro al 5000");

				exp = CCSpriteSheet.spriteSheet("exp3.png");
				addChild(exp);

				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);

				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);

				exp.addChild(explos);

				explos.setPosition(target.getPosition().x, target.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);
			} else if (projectile.getTag() == 5003) {
				Log.d("TAG", "entro al 5000");

				exp = CCSpriteSheet.spriteSheet("exp4.png");
				addChild(exp);

				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);

				explos = CCSprite.sprite(frames.get(0));

				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);

				exp.addChild(explos);

				explos.setPosition(target.getPosition().x, target.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);
			}

			// Every enemy the splash reached is checked for death, the hit enemy included.
			for (int m = 0; m < multiTargets.size(); m++) {
				Log.d("TAG", "mTS   =   " + multiTargets.size());
				int indexT = _targets.indexOf(multiTargets.get(m));
				float hp = healthBars.get(indexT).getPercentage();
				Log.d("TAG", "hp   =   " + hp);

				CCSprite targets = _targets.get(indexT);
				int tags = targets.getTag();

				if (hp <= 0) {
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24,
							'.');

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
						plusScore.setString("24");
					} else if (tags == 130) {
						plusScore.setString("24");
					} else if (tags == 131) {
						plusScore.setString("28");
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
							targets.getPosition().y + cacaosito.getContentSize().height / 2 * scaleY);

					actionMove = CCMoveTo.action(0.5f,
							CGPoint.ccp(targets.getPosition().x - 5, targets.getPosition().y + 10));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");

					CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					actions.setTag(-777777777);

					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(targets.getPosition().x
							- 5 + plusScore.getContentSize().width * 1.25f * scaleX, targets.getPosition().y + 10 + cacaosito.getContentSize().height / 2 * scaleY));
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

					targetsToDelete.add(_targetsSheets.get(indexT));
				}

			}

			// Cleared so the next temple shot starts with an empty splash list.
			multiTargets.clear();
		}

		// Pays out and removes each queued enemy; a tag-105 kill at score 260 makes 269.
		for (CCSpriteSheet targetSheet : targetsToDelete) {
			// _targetsSheets drops the sheet only at the end of this loop body, so every
			// indexOf(targetSheet) below returns this same id while the other lists shrink.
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
			} else if (tags == 112) {
				score = score + 12;
			} else if (tags == 113) {
				score = score + 12;
			} else if (tags == 114) {
				score = score + 15;
			} else if (tags == 116) {
				score = score + 15;
			} else if (tags == 117) {
				score = score + 8;
			} else if (tags == 119) {
				score = score + 10;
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

			killed = killed + 1;
			scoreLabel.setString(score + "");

			defeated = defeated + 1;

			// Same wave bookkeeping as spriteMoveFinished.
			if (!survival) {
				if ((defeated == 20) || (defeated == 40) || (defeated == 60) || (defeated == 80)
						|| (defeated == 100) || (defeated == 120) || (defeated == 140) || (defeated == 160) || (defeated == 180) || (defeated == 200)
						|| (defeated == 220) || (defeated == 240)) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1f);
				}

				if (defeated == 241) {

					completedMenu();

				}
			} else if (survival) {
				Log.d("GOLPE", "entro al survival antes de defeated%20");
				if ((defeated % 20) == 0) {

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
			// A slowed enemy is also dropped from the delay lists so spriteDelayer stops touching
			// it.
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

		// The shot goes last: its index in _projectiles is read before its own removal so
		// shootTarget loses the matching entry.
		removeChild(projectile, false);
		shootTarget.remove(_projectiles.indexOf(projectile));
		_projectiles.remove(projectile);
		
		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
	}

	/**
	 * Callback at the end of an explosion: removes the sprite and then the sheet that was created
	 * for it.
	 */
	public void removeExplosion(Object sender) {

		CCSprite explos = (CCSprite) sender;

		CCSpriteSheet sheet = (CCSpriteSheet) explos.getParent();

		removeChild(explos, false);
		removeChild(sheet, false);
	}

	/**
	 * Starts a touch: clears any tower selection, closes the upgrade menu and hides range circles,
	 * then checks the five bottom buttons. A button touched with enough score shows the grid and
	 * that family's drag preview and sets the family flag that ccTouchesMoved and ccTouchesEnded
	 * read.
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

		// Android reports y from the top and cocos2d from the bottom, so y is flipped: on a
		// 480-high display a touch at y 470 becomes 10, inside the bottom bar.
		CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());
		CGSize eSize = CGSize.make(5, 5);
		CGRect.make(tPoint, eSize);

		// The score checks use the prices createTower charges, so a button does nothing while its
		// tower is unaffordable.
		if (CGRect.containsPoint(btnP, tPoint) && (score >= 75)) {
			if (!paused) {
				grid.setVisible(true);
			}

			try {
				removeMenu();
			} catch (NullPointerException e) {

				e.printStackTrace();
			}

			// The preview is removed before being added so a second tap on the button never adds
			// the same node twice.
			try {
				removeChild(dragRange.get(0), false);
				removeChild(dragSprite.get(0), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			addChild(dragRange.get(0));
			addChild(dragSprite.get(0));

			piramide = true;
		} else if (CGRect.containsPoint(btnH, tPoint) && (score >= 60)) {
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
		} else if (CGRect.containsPoint(btnE, tPoint) && (score >= 90)) {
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
		} else if (CGRect.containsPoint(btnTmp, tPoint) && (score >= 135)) {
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
		} else if (CGRect.containsPoint(btnT, tPoint) && (score >= 100)) {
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

		// A range circle left open by an earlier tap is hidden.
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
     * While dragging, moves the chosen family's preview and range to the finger and tints them red
     * over an occupied tile or the bottom bar, white otherwise.
     */
    @Override
    public boolean ccTouchesMoved(MotionEvent event) { //Mientras lo drageas
        int tileCount;
        if (!paused) {
            // convertToGL flips the Android y, so pos is in layer coordinates.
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
                // A tile counts as under the finger within 43.085 × scaleX of its centre, which is
                // 0.7 of a tile width. An occupied match or a position inside the bar paints red
                // and stops the scan; each tile passed otherwise paints white, so white remains
                // only when nothing blocked.
                for (tileCount = 0; tileCount < tiles.size() && moving; tileCount++) {
                    if (CGPoint.ccpDistance(tiles.get(tileCount).origin, pos) <= 43.085 * scaleX) {
                        if (tileOccupied.get(tileCount)) {
                            try {
                                dPlayer.setColor(reddy);
                                dRange.setColor(reddy);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                    if (CGRect.containsPoint(options, pos)) {
                        try {
                            dPlayer.setColor(reddy);
                            dRange.setColor(reddy);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    try {
                        dPlayer.setColor(white);
                        dRange.setColor(white);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return super.ccTouchesMoved(event);
    }

    /**
     * Finishes a touch. It hides the grid and previews, then either opens the menu of a tapped
     * tower, only when no placement is in progress, or places the dragged tower on the nearest
     * free tile. It returns true and clears ocupado for the next touch.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        boolean dentroBarra = false;
        int r;
        if (!paused) {
            CGSize winSize = CCDirector.sharedDirector().displaySize();
            float winY = winSize.getHeight();                                                            //Se agarra el height de la pantalla
            CGPoint pO = CGPoint.ccp(event.getX(), winY - event.getY());
            // A release inside the bottom bar cancels placement.
            if (CGRect.containsPoint(options, pO))
                dentroBarra = true;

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

            // rectTowers is tested in the same order as _towers, so the matching index picks both
            // the tower and its range.
            for (r = 0; r < _towers.size(); r++) {                             //hasta que la longitud sea la de torres
                CGRect tRect = rectTowers.get(r);
                tileOccupied.get(r).booleanValue();
                CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());           //Se obtiene el punto del click dentro del for

                if (CGRect.containsPoint(tRect, tPoint)) {
                    if (!estela && !templo && !tower && !hut && !piramide) {
                        rangeVisible = true;
                        try {
                            _towerRanges.get(r).setVisible(true);
                            _towerRanges.get(r).setScaleX(scaleX);
                            _towerRanges.get(r).setScaleY(scaleX);

                            // A tap while a menu is open closes it instead of opening another.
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
                            return true;
                        }
                    }
                }
            }

            // Placement re-checks the price because score may have changed since the drag began.
            if (piramide && !dentroBarra && score >= 75) {
                dragRange.get(0).removeFromParentAndCleanup(false);
                dragSprite.get(0).removeFromParentAndCleanup(false);
                CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
                CCSprite tower = createTower(location);
                try {
                    tower.setScaleX(scaleX);
                    tower.setScaleY(scaleY);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // Registers the tower: its range sprite starts hidden, a 60×60 touch rectangle
                // starts at the sprite's scaled lower-left corner, and tower, range and rectangle
                // go into their lists at one index. At scale 1 a 40×50 sprite at (400, 200) gets
                // the rectangle (380, 175, 60, 60).
                if (!ocupado) {
                    Context context = CCDirector.sharedDirector().getActivity();
                    if (sound)
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    rangeSprite = CCSprite.sprite("rangopiramide1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(60, 60);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width / 2) * scaleX,
                            tower.getPosition().y - (tower.getContentSize().height / 2) * scaleY);
                    CGRect rectTower = CGRect.make(rectPos, sizeTower);
                    rectTowers.add(rectTower);
                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);
                    addChild(tower);
                    addChild(rangeSprite);
                    // The family's shoot method is scheduled on its first tower and then serves
                    // every tower of that family.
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
                    if (sound)
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    rangeSprite = CCSprite.sprite("rangohut1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(60, 60);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width / 2) * scaleX,
                            tower.getPosition().y - (tower.getContentSize().height / 2) * scaleY);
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
                    if (sound)
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    rangeSprite = CCSprite.sprite("rangoestela1.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(60, 60);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width / 2) * scaleX,
                            tower.getPosition().y - (tower.getContentSize().height / 2) * scaleY);
                    CGRect rectTower = CGRect.make(rectPos, sizeTower);
                    rectTowers.add(rectTower);
                    rangeSprite.setScaleX(scaleX);
                    rangeSprite.setScaleY(scaleY);
                    _towers.add(tower);
                    _towerRanges.add(rangeSprite);
                    try {
                        // The estela goes into the sheet createTower made for it; sheetMaker
                        // already added that sheet to the layer.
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
                    if (sound)
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    rangeSprite = CCSprite.sprite("rangopiramide4.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(60, 60);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width / 2) * scaleX,
                            tower.getPosition().y - (tower.getContentSize().height / 2) * scaleY);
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
            } else if (this.tower && !dentroBarra && score >= 100) {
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
                    if (sound)
                        SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
                    rangeSprite = CCSprite.sprite("rangotemplo4.png");
                    rangeSprite.setPosition(tower.getPosition());
                    rangeSprite.setVisible(false);
                    CGSize sizeTower = CGSize.make(60, 60);
                    CGPoint rectPos = CGPoint.make(tower.getPosition().x - (tower.getContentSize().width / 2) * scaleX,
                            tower.getPosition().y - (tower.getContentSize().height / 2) * scaleY);
                    CGRect rectTower = CGRect.make(rectPos, sizeTower);                 //Rectangulo de toques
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
        // Reset so a failed placement does not block the next one.
        ocupado = false;
        return true;
    }

    /**
     * Opens upgrade and sell buttons over a tower. cost is the upgrade price and gain the sell
     * refund for its tag; image names are built from those numbers, so each amount needs matching
     * upg and xup images. Level-3 towers get a disabled upgrade button, and the menu carries the
     * tower tag so update can re-price it.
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
            default:
                break;
        }

        if (tower.getTag() != 1003 && tower.getTag() != 2003 && tower.getTag() != 3003 && tower.getTag() != 4003 && tower.getTag() != 5003) {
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
            // Disabled while unaffordable; update enables it once score reaches cost.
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
            upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
            upg.setScaleX(scaleX);
            upg.setScaleY(scaleY);
            upg.setIsEnabled(false);
            menu = CCMenu.menu(upg);
        }

        CGSize winSize = CCDirector.sharedDirector().winSize();

        float xUpg = upgradeMenu.getPosition().x;
        float yUpg = upgradeMenu.getPosition().y;
        CGPoint locationUp = CGPoint.ccp(xUpg, yUpg + ((upgradeMenu.getContentSize().height / 2) * scaleY));
        CGPoint locationDown = CGPoint.ccp(xUpg, yUpg - ((upgradeMenu.getContentSize().height / 2) * scaleY));


        // Buttons normally stack above and below the tower. On the bottom row or near the top edge
        // one of them has no room, so it moves beside the tower, with separate placements for the
        // left and right ends and for the rest of each edge.
        if (yUpg <= tiles.get(6).origin.y && xUpg <= tiles.get(6).origin.x) {
            locationDown = CGPoint.ccp(xUpg + ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
        } else if (yUpg <= tiles.get(6).origin.y && xUpg >= tiles.get(90).origin.x) {
            locationDown = CGPoint.ccp(xUpg - ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
        } else if (yUpg >= winSize.height - (tower.getContentSize().height * 1.5 * scaleY) && xUpg <= tower.getContentSize().width * 1.5 * scaleX) {
            locationUp = CGPoint.ccp(xUpg + ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
        } else if (yUpg >= winSize.height - (tower.getContentSize().height * 1.5 * scaleY) && xUpg >= winSize.width - (tower.getContentSize().width * 1.5 * scaleX)) {
            locationUp = CGPoint.ccp(xUpg - ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
        } else if (yUpg <= tiles.get(6).origin.y && (xUpg > tiles.get(6).origin.x && xUpg < tiles.get(90).origin.x)) {
            locationUp = CGPoint.ccp(xUpg - ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
            locationDown = CGPoint.ccp(xUpg + ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
        } else if (yUpg >= winSize.height - (tower.getContentSize().height * 1.5 * scaleY) && (xUpg > (tower.getContentSize().width * 1.5 * scaleX) && xUpg < winSize.width - (tower.getContentSize().width * 1.5 * scaleX))) {
            locationUp = CGPoint.ccp(xUpg - ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
            locationDown = CGPoint.ccp(xUpg + ((upgradeMenu.getContentSize().width / 2) * scaleX), yUpg);
        } else {
            locationUp = CGPoint.ccp(xUpg, yUpg + ((upgradeMenu.getContentSize().height / 2) * scaleY));
            locationDown = CGPoint.ccp(xUpg, yUpg - ((upgradeMenu.getContentSize().height / 2) * scaleY));
        }

        menu.setPosition(locationUp);
        menu2.setPosition(locationDown);
        menu.setTag(tower.getTag());
        addChild(menu, 1001);
        addChild(menu2, 1001);
        upMenu = true;
    }

	/**
	 * Removes the upgrade sprite and both menus and hides the last shown range; the catch covers
	 * fields that are still null before any menu has opened.
	 */
	public void removeMenu() {
		try {
			this.removeChild(this.upgradeMenu, false);
			this.removeChild(this.menu, false);
			this.removeChild(this.menu2, false);
			this.temporaryRange.setVisible(false);
			upMenu = false;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the selected tower with its next level at the same index in _towers and
	 * _towerRanges, so the touch rectangle and the family's schedule keep working. The new sprite
	 * and range take the old positions, and estela levels are rebuilt from their own sheets with
	 * sheetMaker. cost is charged only if score still covers it, with a rising minus popup.
	 */
	public void upgradeTower(Object sender) {
		upgraded++;
		this.removeChild(upgradeMenu, false);
		this.removeChild(menu, false);
		this.removeChild(menu2, false);
		temporaryRange.setVisible(false);
		int index = this._towers.indexOf(temporaryTower);
		CCSpriteSheet spritesheet = null;
		CCSprite disposableTower = _towers.get(index);
		CCSprite disposableRange = this._towerRanges.get(index);
		CCSprite tower2 = null;
		CCSprite tower2Range = null;
		boolean stl = false;

		if (score >= cost) {
			switch (disposableTower.getTag()) {
			case 1000:
				tower2 = CCSprite.sprite("piramide2.png");
				tower2.setTag(1001);
				tower2Range = CCSprite.sprite("rangopiramide2.png");
				break;
			case 1001:
				tower2 = CCSprite.sprite("piramide3.png");
				tower2Range = CCSprite.sprite("rangopiramide3.png");
				tower2.setTag(1002);
				break;
			case 1002:
				tower2 = CCSprite.sprite("piramide4.png");
				tower2Range = CCSprite.sprite("rangopiramide4.png");
				tower2.setTag(1003);
				break;
			case 2000:
				tower2 = CCSprite.sprite("hut2.png");
				tower2Range = CCSprite.sprite("rangohut2.png");
				tower2.setTag(2001);
				break;
			case 2001:
				tower2 = CCSprite.sprite("hut3.png");
				tower2Range = CCSprite.sprite("rangohut3.png");
				tower2.setTag(2002);
				break;
			case 2002:
				tower2 = CCSprite.sprite("hut4.png");
				tower2Range = CCSprite.sprite("rangohut4.png");
				tower2.setTag(2003);
				break;
			case 3000:
				spritesheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");
				// Estela cells differ per level: 44.541×55 with 8 cells, 46×58 with 9, 30×61 with
				// 7.
				tower2 = sheetMaker(44.541f, 55.0f, spritesheet, 3001, 8);
				tower2Range = CCSprite.sprite("rangoestela2.png");
				stl = true;
				break;
			case 3001:
				spritesheet = CCSpriteSheet.spriteSheet("estela3Sheet.png");
				tower2 = sheetMaker(46.0f, 58.0f, spritesheet, 3002, 9);
				stl = true;
				tower2Range = CCSprite.sprite("rangoestela3.png");
				break;
			case 3002:
				spritesheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
				tower2 = sheetMaker(30.0f, 61.0f, spritesheet, 3003, 7);
				tower2Range = CCSprite.sprite("rangoestela4.png");
				stl = true;
				break;
			case 4000:
				tower2 = CCSprite.sprite("tower2.png");
				tower2.setTag(4001);
				tower2Range = CCSprite.sprite("rangotorre2.png");
				break;
			case 4001:
				tower2 = CCSprite.sprite("tower3.png");
				tower2Range = CCSprite.sprite("rangotorre3.png");
				tower2.setTag(4002);
				break;
			case 4002:
				tower2 = CCSprite.sprite("tower4.png");
				tower2Range = CCSprite.sprite("rangotorre4.png");
				tower2.setTag(4003);
				break;
			case 5000:
				tower2 = CCSprite.sprite("templo2.png");
				tower2.setTag(5001);
				tower2Range = CCSprite.sprite("rangotemplo2.png");
				break;
			case 5001:
				tower2 = CCSprite.sprite("templo3.png");
				tower2Range = CCSprite.sprite("rangotemplo3.png");
				tower2.setTag(5002);
				break;
			case 5002:
				tower2 = CCSprite.sprite("templo4.png");
				tower2Range = CCSprite.sprite("rangotemplo4.png");
				tower2.setTag(5003);
				break;
			default:
				break;
			}
			tower2.setPosition(disposableTower.getPosition());
			tower2Range.setPosition(disposableRange.getPosition());
			tower2Range.setOpacity(100);
			tower2Range.setVisible(false);

			this.removeChild(disposableTower.getParent(), false);
			this.removeChild(disposableTower, false);
			this.removeChild(disposableRange, false);

			// Estela sprites go into the new sheet, which sheetMaker already added to the layer.
			if (stl) {
				tower2.setScaleX(scaleX);
				tower2.setScaleY(scaleY);
				spritesheet.addChild(tower2);
			} else {
				tower2.setScaleX(scaleX);
				tower2.setScaleY(scaleY);
				this.addChild(tower2);
			}
			this.addChild(tower2Range);
			this._towers.set(index, tower2);
			this._towerRanges.set(index, tower2Range);

			CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png",
					16, 24, '.');
			minusScore.setString("" + cost);
			minusScore.setPosition(CGPoint.ccp(
					tower2.getPosition().x - 5.0f,
							tower2.getPosition().y));
			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			cacaosito
					.setPosition(CGPoint
							.ccp(tower2.getPosition().x
									- 5.0f
									+ minusScore.getContentSize().width
									* 1.2f * scaleX,
									tower2.getPosition().y
											+ cacaosito.getContentSize().height
											/ 2.0f*scaleY));
			this.actionMove = CCMoveTo
					.action(0.5f, CGPoint.ccp(
							tower2.getPosition().x - 5.0f,
									tower2.getPosition().y + 10.0f));
			this.actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
			CCSequence actions = CCSequence.actions(actionMove,
					actionMoveDone);
			CCMoveTo actionMove2 = CCMoveTo
					.action(0.5f, CGPoint
							.ccp(tower2.getPosition().x
									- 5.0f
									+ minusScore.getContentSize().width
									* 1.2f * scaleX,
									tower2.getPosition().y
											+ 10.0f
											+ cacaosito.getContentSize().height
											/ 2.0f*scaleY));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this,
					"removeCacaosito");
			CCSequence actions2 = CCSequence.actions(actionMove2,
					actionMoveDone2);
			actions2.setTag(-777777777);
			minusScore.runAction(actions);
			cacaosito.runAction(actions2);
			minusScore.setScaleX(scaleX);
			minusScore.setScaleY(scaleY);
			cacaosito.setScaleX(scaleX);
			cacaosito.setScaleY(scaleY);
			this.addChild(cacaosito, 999999999);
			this.addChild(minusScore);

			this.score -= cost;
			scoreLabel.setString("" + this.score);
			// cost is cleared; update sets it again from the menu tag while a menu is open.
			cost = 0;
		}
	}

	/**
	 * Sells the selected tower: frees the tile under it, refunds by tag the amounts showMenu shows
	 * as gain, removes the tower, drops it from _towers, _towerRanges and rectTowers at one index,
	 * and closes the menu.
	 */
	public void exitUpgrade(Object sender) {
		selled++;
		int i = this._towers.indexOf(temporaryTower);
		CCSprite att = _towers.get(i);
		// The first tile rectangle that contains the tower's position gets its flag cleared so a
		// new tower may go there.
		for (int it = 0; it < tiles.size(); it++) {
			CGRect tile = tiles.get(it);
			if (CGRect.containsPoint(tile, att.getPosition())) {
				tileOccupied.set(it, false);
				break;
			}
		}
		switch (att.getTag()) {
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
		// estela towers live inside their own sprite sheet
		if (att.getTag() >= 3000 && att.getTag() <= 3004) {
			this.removeChild(att.getParent(), false);
		} else {
			this.removeChild(att, false);
		}
		this._towers.remove(i);
		this._towerRanges.remove(i);
		this.rectTowers.remove(i);
		this.removeChild(upgradeMenu, false);
		this.removeChild(menu, false);
		this.removeChild(menu2, false);
		temporaryRange.setVisible(false);
	}

	/**
	 * Runs every frame: caps survival spawning, sets the wave flags from defeated, reacts to the
	 * stored exit flag, keeps overlays on their enemies, and keeps the upgrade button's enabled
	 * state in step with score.
	 */
	@Override
	public void update(float delta) {
		// In survival each wave spawns exactly 20: once waveEnemy reaches survivalWave × 20
		// spawning stops until the next countdown raises survivalWave.
		if (survival && waveEnemy == (survivalWave * 20)) {
			this.unschedule("gameLogic");
		}
		// Wave n is on while 20(n − 1) ≤ defeated < 20n; from 241 on no branch runs and the flags
		// keep their last values.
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
			wave13 = false;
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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

		} else if (defeated >= 220 && defeated < 240) {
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

		} else if (defeated >= 240 && defeated < 241) {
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
		// While a menu holds the game paused, the director is paused again each frame unless a
		// back or exit flow is resuming it.
		if (paused && !back && !exiting) {
			CCDirector.sharedDirector().pause();
		}
		SharedPreferences settings = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0);
		Boolean ex = settings.getBoolean("exit", false);
		// A stored exit flag opens the pause menu once a countdown has begun and the level is not
		// complete, and marks the pause as back-triggered.
		if (ex && loaded && defeated != 241) {
			pauseMenu();
			back = true;
		}

		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x -timeNextWave.getContentSize().width/2.0f * scaleX,
				timerMenu.getPosition().y -timeNextWave.getContentSize().height/2.0f * scaleY);
		timeNextWave.setPosition(timePos);

		// Overlays follow each enemy: the bar sits half the enemy height plus half the bar height
		// above its centre, the border on the bar, the poison icon one icon width in from the
		// border's right end and the freeze icon 1.5 icon widths further left, both one border
		// height up.
		for (int i = 0; i < _targets.size(); i++) {
			CCProgressTimer enemyHealth = healthBars.get(i);
			CCSprite enemyBorder = borderBars.get(i);
			CCSprite enemy = _targets.get(i);
			CCSprite poisonWarning = poisonStatus.get(i);
			CCSprite freezeWarning = freezeStatus.get(i);

			enemyHealth.setPosition(enemy.getPosition().x, enemy.getPosition().y
					+ (enemy.getContentSize().height/2.0f * scaleY + enemyHealth
							.getContentSize().height/2.0f * scaleY));

			enemyBorder.setPosition(enemyHealth.getPosition());
			poisonWarning.setPosition(
					enemyBorder.getPosition().x
							+ (enemyBorder.getContentSize().width / 2.0f - poisonWarning
									.getContentSize().width) * scaleX,
							enemyBorder.getPosition().y
									+ enemyBorder.getContentSize().height * scaleY);

			freezeWarning.setPosition(
					enemyBorder.getPosition().x
							+ (enemyBorder.getContentSize().width / 2.0f - poisonWarning
									.getContentSize().width * 2.5f) * scaleX,
							enemyBorder.getPosition().y
									+ enemyBorder.getContentSize().height * scaleY);
		}

		// The upgrade button follows score: enabled when score covers cost, except for level-3
		// towers, which stay disabled.
		if (upMenu) {
			switch (menu.getTag()) {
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
			if (score >= cost) {
				upg.setIsEnabled(true);
				if (menu.getTag() == 1003 || menu.getTag() == 2003  || menu.getTag() == 3003 || menu.getTag() == 4003 ||  menu.getTag() == 5003 ){
					upg.setIsEnabled(false);
				}
			}
		}
	}

	/**
	 * Callback that removes a score label once its rise ends.
	 */
	public void removeScoreTag(Object sender) {
		CCLabelAtlas label = (CCLabelAtlas) sender;
		this.removeChild(label, false);
	}

	/**
	 * Callback that removes a cacao icon once its rise ends.
	 */
	public void removeCacaosito(Object sender) {
		CCSprite cacaosin = (CCSprite) sender;
		this.removeChild(cacaosin, false);
	}

	/**
	 * Shows the completion overlay. The rating is life × weight − towers × a − sales × b +
	 * upgrades × 55 + score / 2, with weights per difficulty, and the best is stored under l7e,
	 * l7n or l7h. On easy with 20 lives, 6 towers, 1 sale, 2 upgrades and 300 score: 19980 − 666 −
	 * 55 + 110 + 150 = 19519, at least 19400, so three gold; from 15400 two, below that one. Level
	 * 8 is unlocked.
	 */
	public void completedMenu() {
		//leer preferences
		int x = 0;
		SharedPreferences car = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		if(easy) {
			//formula score
			x = life * 999 - _towers.size()*111 - selled*55 + upgraded*55 + score/2;
			int y = car.getInt("l7e", 0);
			if(x>y) {
				SharedPreferences.Editor mEdit = car.edit();
				mEdit.putInt("l7e", x);
				mEdit.commit();
			}
		} else if(normal) {
			//formula score
			x = life * 1050 - _towers.size()*33 - selled*40 + upgraded*55 + score/2;
			int y = car.getInt("l7n", 0);
			if(x>y) {
				SharedPreferences.Editor mEdit = car.edit();
				mEdit.putInt("l7n", x);
				mEdit.commit();
			}
		} else if(hard) {
				//formula score
				x = life * 1111 - _towers.size()*11 - selled*25 + upgraded*55 + score/2;
				int y = car.getInt("l7h", 0);
				if(x>y) {
					SharedPreferences.Editor mEdit = car.edit();
					mEdit.putInt("l7h", x);
					mEdit.commit();
				}
			}

		CCSprite free, forest;
		
		//color oscuro
		CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		colorLayer.setOpacity(100);
		addChild(colorLayer, 1000000000, colorTag);
		
		if (english) {
			//ingles
			free = CCSprite.sprite("lc.png");
			free.setScaleX(scaleX);
			free.setScaleY(scaleY);
			free.setPosition(windowSize.width/2, windowSize.height/2);
			addChild(free, 1000000001, pauseTag);
			
			if(x >= 19400){
				forest = CCSprite.sprite("excellent.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,307 * scaleY);
				addChild(forest,1000000002);
				forest = CCSprite.sprite("3gold.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,261 * scaleY);
				addChild(forest,1000000002);
			}
			else if(x >= 15400){
				forest = CCSprite.sprite("great.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,307 * scaleY);
				addChild(forest,1000000002);
				forest = CCSprite.sprite("2gold.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,261 * scaleY);
				addChild(forest,1000000002);
			}
			else {
				forest = CCSprite.sprite("good.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,307 * scaleY);
				addChild(forest,1000000002);
				forest = CCSprite.sprite("gold.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,261 * scaleY);
				addChild(forest,1000000002);
			}
			
		} else if (spanish){
			//espanol
			free = CCSprite.sprite("nivelcompleto.png");
			free.setScaleX(scaleX);
			free.setScaleY(scaleY);
			free.setPosition(windowSize.width/2, windowSize.height/2);
			addChild(free, 1000000001, pauseTag);
			
			if(x >= 19400){
				forest = CCSprite.sprite("excelente.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,307 * scaleY);
				addChild(forest,1000000002);
				forest = CCSprite.sprite("3gold.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,261 * scaleY);
				addChild(forest,1000000002);
			}
			else if(x >= 15400){
				forest = CCSprite.sprite("genial.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,307 * scaleY);
				addChild(forest,1000000002);
				forest = CCSprite.sprite("2gold.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,261 * scaleY);
				addChild(forest,1000000002);
			}
			else {
				forest = CCSprite.sprite("bien.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,307 * scaleY);
				addChild(forest,1000000002);
				forest = CCSprite.sprite("gold.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,261 * scaleY);
				addChild(forest,1000000002);
			}
		}
		
		//puntaje final
		CCLabelAtlas scorer = CCLabelAtlas.label("0", "nmbs.png",17,26,'.');
		scorer.setString(""+ x);
		// Centres the number by shifting it left by half its width.
		scorer.setPosition(windowSize.width/2 - scorer.getWidth()/2 * scaleX,231 * scaleY);
		scorer.setScaleX(scaleX);
		scorer.setScaleY(scaleY);
		addChild(scorer,1000000003);
		
		//botones
		CCSprite b1 = CCSprite.sprite("btnexitpause.png");
		CCSprite b3 = CCSprite.sprite("next.png");
		CCSprite b4 = CCSprite.sprite("btnrestart.png");

		CCMenuItemSprite mainMenu = CCMenuItemSprite.item(b1, b1, this, "exit");
		CCMenuItemSprite nextLevel = CCMenuItemSprite.item(b3, b3, this, "nextLevel");
		CCMenuItemSprite restartLevel = CCMenuItemSprite.item(b4, b4, this, "restartLevel");
	
		mainMenu.setScaleX(scaleX);
		mainMenu.setScaleY(scaleY);
		nextLevel.setScaleX(scaleX);
		nextLevel.setScaleY(scaleY);
		restartLevel.setScaleX(scaleX);
		restartLevel.setScaleY(scaleY);
		
		// Restart, next level and main menu, left to right.
		CCMenuItem[] items = { restartLevel , nextLevel , mainMenu };
		
		CCMenu menu = CCMenu.menu(items);
		menu.alignItemsHorizontally(10f);
		menu.setPosition(windowSize.width/2, 190 *scaleY);
		addChild(menu, 1000000002, menuTag);
		
		//desbloquear nivel 8
		SharedPreferences.Editor mEdit = car.edit();
		mEdit.putBoolean("lvl8",true);
		mEdit.commit();
	}
	
	/**
	 * Applies one hit from projectile ray to enemy i, by tag: pyramid, hut and temple deal fixed
	 * damage, estela deals none and slows, and the tower family deals damage with a chance to
	 * poison. Temple hits damage every enemy in splash range, the others only enemy i. The new bar
	 * is hp × old percentage / old HP, with art switching at 50 and 20 percent.
	 */
	public void lowerHealth(int i, CCSprite ray) {
		float damageCaused = 0;
		CCProgressTimer health = healthBars.get(i);
		
		switch (ray.getTag()) { //diferente tipo rayo, diferente hp caused xD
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
		// Freeze: tint and icon, then either refresh the remaining seconds (10, 12, 14, 16 by
		// level) or, on first freeze, add the enemy to the delay lists and drop its rate to 0.5.
		// spriteDelayer is scheduled on the first freeze and keeps running.
		case 3000:
			freezeStatus.get(i).setVisible(true);
			CCSprite targetFreeze = _targets.get(i);
			targetFreeze.setColor(bluey);
			if(currentDelayed.contains(targetFreeze)) {
				delayer.set(currentDelayed.indexOf(targetFreeze), 10);
			}
			else {
				currentDelayed.add(targetFreeze);
				delayer.add(10);
				CCSpeed speedy = speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			if(!delayerOn) {
			Log.d("TAG","delayer");
				schedule("spriteDelayer", 1);
				delayerOn = true;
			}
			break;
		case 3001:
			freezeStatus.get(i).setVisible(true);
			CCSprite targetFreeze2 = _targets.get(i);
			targetFreeze2.setColor(bluey);
			if(currentDelayed.contains(targetFreeze2)) {
				delayer.set(currentDelayed.indexOf(targetFreeze2), 12);
			}
			else {
				currentDelayed.add(targetFreeze2);
				delayer.add(12);
				CCSpeed speedy = speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			if(!delayerOn) {
				Log.d("TAG","delayer");
				schedule("spriteDelayer", 1);
				delayerOn = true;
			}
			break;
		case 3002:
			freezeStatus.get(i).setVisible(true);
			CCSprite targetFreeze3 = _targets.get(i);
			targetFreeze3.setColor(bluey);
			if(currentDelayed.contains(targetFreeze3)) {
				delayer.set(currentDelayed.indexOf(targetFreeze3), 14);
			}
			else {
				currentDelayed.add(targetFreeze3);
				delayer.add(14);
				CCSpeed speedy = speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			if(!delayerOn) {
				Log.d("TAG","delayer");
				schedule("spriteDelayer", 1);
				delayerOn = true;
			}
			break;
		case 3003:
			freezeStatus.get(i).setVisible(true);
			CCSprite targetFreeze4 = _targets.get(i);
			targetFreeze4.setColor(bluey);
			if(currentDelayed.contains(targetFreeze4)) {
				delayer.set(currentDelayed.indexOf(targetFreeze4), 16);
			}
			else {
				currentDelayed.add(targetFreeze4);
				delayer.add(16);
				CCSpeed speedy = speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			if(!delayerOn) {
				Log.d("TAG","delayer");
				schedule("spriteDelayer", 1);
				delayerOn = true;
			}
			break;
		// The poison chance grows with level as the draw range shrinks: 10 winning values of 70 (1
		// in 7), then 1 in 6, 1 in 5 and 1 in 4, lasting 5, 7, 9 and 12 seconds. spritePoisoner is
		// scheduled on the first poison and keeps running.
		case 4000:
			damageCaused = 4f;
			int f = (int) Math.floor(Math.random()*70);
			if(f<=9) { //0-9
				poisonStatus.get(i).setVisible(true);
				CCSprite targetPoison = _targets.get(i);
				targetPoison.setColor(greeny);
				if(currentPoisoned.contains(targetPoison)) {
					//x segundos de poison
					poisoner.set(currentPoisoned.indexOf(targetPoison), 5);
				}
				else {
					currentPoisoned.add(targetPoison);
					poisoner.add(5);
				}	
				if(!poisonerOn) {
					Log.d("TAG","poisoned");
					schedule("spritePoisoner", 1);
					poisonerOn = true;
				}
			}
			break;
		case 4001:
			int g = (int) Math.floor(Math.random()*60);
			if(g<=9) { //0-9
				poisonStatus.get(i).setVisible(true);
				CCSprite targetPoison2 = _targets.get(i);
				targetPoison2.setColor(greeny);
				if(currentPoisoned.contains(targetPoison2)) {
					//x segundos de poison
					poisoner.set(currentPoisoned.indexOf(targetPoison2), 7);
				}
				else {
					currentPoisoned.add(targetPoison2);
					poisoner.add(7);
				}	
				if(!poisonerOn) {
					Log.d("TAG","poisoned");
					schedule("spritePoisoner", 1);
					poisonerOn = true;
				}
			}
			damageCaused = 8;
			break;
		case 4002:
			int h = (int) Math.floor(Math.random()*50);
			if(h<=9) { //0-9
				poisonStatus.get(i).setVisible(true);
				CCSprite targetPoison3 = _targets.get(i);
				targetPoison3.setColor(greeny);
				if(currentPoisoned.contains(targetPoison3)) {
					//x segundos de poison
					poisoner.set(currentPoisoned.indexOf(targetPoison3), 9);
				}
				else {
					currentPoisoned.add(targetPoison3);
					poisoner.add(9);
				}	
				if(!poisonerOn) {
					Log.d("TAG","poisoned");
					schedule("spritePoisoner", 1);
					poisonerOn = true;
				}
			}
			damageCaused = 12;
			break;
		case 4003:
			int j = (int) Math.floor(Math.random()*40);
			if(j<=9) { //0-9
				poisonStatus.get(i).setVisible(true);
				CCSprite targetPoison4 = _targets.get(i);
				targetPoison4.setColor(greeny);
				if(currentPoisoned.contains(targetPoison4)) {
					//x segundos de poison
					poisoner.set(currentPoisoned.indexOf(targetPoison4), 12);
				}
				else {
					currentPoisoned.add(targetPoison4);
					poisoner.add(12);
				}	
				if(!poisonerOn) {
					Log.d("TAG","poisoned");
					schedule("spritePoisoner", 1);
					poisonerOn = true;
				}
			}
			damageCaused = 16;
			break;

		}
		
		// The splash radius is half the width of a hut range image chosen by temple level, times
		// scaleX.
		if(ray.getTag() <= 5004 && ray.getTag() >= 5000) { //tipo rayo multiple hit
			CCSprite range = null;
			if(ray.getTag() == 5000)
				range = CCSprite.sprite("rangohut1.png");
			else if(ray.getTag() == 5001) 
				range = CCSprite.sprite("rangohut2.png");
			else if (ray.getTag() == 5002)
				range = CCSprite.sprite("rangohut3.png");
			else if (ray.getTag() == 5003)
				range = CCSprite.sprite("rangohut3.png");
			
			
			//obtener area splash
			float rango = range.getContentSize().width/2 * scaleX;
			
			//datos target 1
			CCSprite trg = _targets.get(i);
			
			//stats target 1
			float currhp,currPercentage;
			int hp;
			
			// Only enemies within three list positions of the hit one are examined, those spawned
			// just before or after it; the window is clamped to the list ends.
			int tryIndex = i - 3;
			int endIndex = i + 3;
			
			if(tryIndex < 0) {
				tryIndex = 0;
			}
			
			if(endIndex >= _targets.size()) {
				endIndex=_targets.size()-1;
			}
			
			//revisar los vecinos
			for(int t=tryIndex; t<= endIndex; t++) {
				//obtener target vecino
				CCSprite target = _targets.get(t);
				float currDist = CGPoint.ccpDistance(trg.getPosition(), target.getPosition());
				if (currDist <= rango) {
					//agregar a los afectados
					multiTargets.add(target);
				}			
			}
			
			//hacer lo de hacer HP los splasheados
			for(int m = 0; m<multiTargets.size();m++) {
				int indexT = _targets.indexOf(multiTargets.get(m));
				currhp = targetHP.get(indexT);
				CCProgressTimer multiHealth = healthBars.get(indexT);
				currPercentage = multiHealth.getPercentage();
				// HP stops at 0. Example: 49 HP at 100 percent taking 9 leaves 40 and 81.6
				// percent; the next 9 leaves 31 and 81.6 × 31 / 40 ≈ 63.3 percent, still 31 over
				// 49.
				hp = (int) (currhp - damageCaused);
				if (hp <= 0)
					hp = 0;
				float percentage = (hp * currPercentage) / currhp;
				if (percentage <= 50 && percentage > 20)
					multiHealth.setSprite(CCSprite.sprite("vida2.png"));
				else if (percentage <= 20)
					multiHealth.setSprite(CCSprite.sprite("vida3.png"));
				multiHealth.setPercentage(percentage);
				//editar hp
				targetHP.set(indexT, hp);
			}
			
		}
		else if (ray.getTag() == 3000||ray.getTag() == 3001||ray.getTag() == 3002||ray.getTag() == 3003) { //congelar
			//congelar no causa daño
		} else { //tipo rayo target unico
			//stats target y hp
			float currhp = targetHP.get(i);
			float currPercentage = health.getPercentage();
			// Single-target damage uses the same ratio formula as the splash.
			int hp = (int) (currhp - damageCaused); 
			if (hp < 0) //si hp negativo
				hp = 0;
			float percentage = (hp * currPercentage) / currhp;
			if (percentage <= 50 && percentage > 20)
				health.setSprite(CCSprite.sprite("vida2.png"));
			else if (percentage <= 20)
				health.setSprite(CCSprite.sprite("vida3.png"));
			health.setPercentage(percentage);
			//editar hp
			targetHP.set(i, hp);
		}
		
	}

	/**
	 * called every second to reduce the counter for delayed enemies, and also
	 * to color the affected enemies on screen, or restoring their initial color
	 * 
	 */
	public void spriteDelayer(float dt) {

		// removes delayed enemies that have been unfrozen from the arrays (and updates the indices)
		for (int i = 0; i < currentDelayed.size(); i++) {

			// Each tick sets the enemy's current wrapper to rate 0.6, replacing the 0.5 set at
			// freeze time.
			CCSprite target = currentDelayed.get(i);
			int del = delayer.get(i);
			CCSpeed speed = null;

			int index = 0;
			boolean justDelayed = false;

			try {

				index = _targets.indexOf(target);
				speed = speeds.get(index);
				speed.setSpeed(.6f);
				speeds.set(index, speed);

				justDelayed = boolDelayed.get(index);//this avoids repeated calls to the switch statement

			} catch (IndexOutOfBoundsException e) {

				e.printStackTrace();

			}

			// On the first tick after a freeze the walk animation is swapped for one at 0.07583333
			// s per frame, which is 0.0455 / 0.6, so the legs slow by the same factor as the
			// movement.
			if (justDelayed == false) {	//first run

				try {

					target.stopAction(wActions.get(index));

				} catch (ArrayIndexOutOfBoundsException e) {

					e.printStackTrace();

				}

				CCAnimation move = null;

				switch (target.getTag()) {
					case 105:
						move = CCAnimation.animation("running", 0.07583333f, frames1);break;
					case 113:
						move = CCAnimation.animation("running", 0.07583333f, frames3);break;
					case 117:
						move = CCAnimation.animation("running", 0.07583333f, frames4);break;
					case 119:
						move = CCAnimation.animation("running", 0.07583333f, frames6);break;
					case 120:
						move = CCAnimation.animation("running", 0.07583333f, frames2);break;
					case 121:
						move = CCAnimation.animation("running", 0.07583333f, frames5);break;
				}

				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate
						.action(move, false));
				target.runAction(walkAction);
				justDelayed = true;// we run it only once

				try {
					wActions.set(index, walkAction);
					boolDelayed.set(index, justDelayed);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}

			// A positive count keeps the blue tint. At 0 the enemy thaws: colour restored, green
			// if poisoned, icon hidden, rate back to 1, the normal-speed animation back, and both
			// delay entries removed.
			if (del > 0)
				target.setColor(bluey);
			else {

				if (boolPoisoned.get(index) == true) 			
					target.setColor(greeny);	//retain the poisoned status if it has been poisoned
				else if (boolPoisoned.get(index) == false) 		
					target.setColor(white);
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

					switch(target.getTag()){
						case 105:
							move = CCAnimation.animation("running", 0.0455f, frames1);break;
						case 113:
							move = CCAnimation.animation("running", 0.0455f, frames3);break;
						case 117:
							move = CCAnimation.animation("running", 0.0455f, frames4);break;
						case 119:
							move = CCAnimation.animation("running", 0.0455f, frames6);break;
						case 120:
							move = CCAnimation.animation("running", 0.0455f, frames2);break;
						case 121:
							move = CCAnimation.animation("running", 0.0455f, frames5);break;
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
				delayer.remove(i);		//the entry of the delayer is removed here
			}
		}

		// Counts every remaining freeze down by one; a freeze of 10 reaches 0 after ten ticks and
		// is lifted on the eleventh.
		for (int i = 0; i < currentDelayed.size(); i++) {
			int del = 0;
			try {
				del = delayer.get(i) - 1;
				delayer.set(i, del);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}

			Log.d("TAG", del+"");
		}
	}

	/**
	 * called every second to damage poisoned enemies and reduce their poison
	 * counter, coloring them on screen or restoring their initial color
	 * 
	 */	
	public void spritePoisoner(float dt) {

		// removes poisoned enemies whose poison has worn off (or that died from it) from the arrays
		for (int i = 0; i < currentPoisoned.size(); i++) {

			int index = 0;
			int del = 0;
			CCSprite target = null;

			// Reads the enemy and its remaining seconds, then finds its _targets index by
			// reference.
			try {
				target = currentPoisoned.get(i);
				del = poisoner.get(i);
				index = _targets.indexOf(target);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}

			// Each poisoned second costs 2 HP.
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
					int hp = (int) (currhp - 2f);

					// An enemy at 3 to 5 HP has its poison lifted and its colour restored, blue if
					// still slowed.
					if (currhp >= 3f && currhp <= 5f) {
						if (boolDelayed.get(index) == true) 			//if the hp of the enemy is low, stop the poison, and reset the color
							target.setColor(bluey);
						else if (boolDelayed.get(index) == false) {
							target.setColor(white);
						}
						currentPoisoned.remove(i);
						poisoner.remove(i);
						poisonStatus.get(index).setVisible(false);
					}

					// An enemy at 2 HP or less dies from the poison and is paid out and removed
					// from every list the way shootMoveFinished does it.
					if (hp <= 0) {
						if (boolDelayed.get(index) == true) 			
							target.setColor(bluey);
						else if (boolDelayed.get(index) == false) {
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
						}  else if (tag == 102) {
							plusScore.setString("6");
						}  else if (tag == 104) {
							plusScore.setString("9");
						}  else if (tag == 105) {
							plusScore.setString("9");
						}  else if (tag == 107) {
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
							plusScore.setString("8");
						} else if (tag == 119) {
							plusScore.setString("10");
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

						plusScore.setPosition(CGPoint.ccp(target.getPosition().x - 5f,
								target.getPosition().y));
						CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
						cacaosito.setPosition(target.getPosition().x - 5f
								+ plusScore.getContentSize().width * 1.25f * scaleX, target
								.getPosition().y + cacaosito.getContentSize().height / 2f
								* scaleY);

						actionMove = CCMoveTo.action(
								.5f,//tiempo en q se mueve
								CGPoint.ccp(target.getPosition().x - 5f,
										target.getPosition().y + 10.0f));//pos final

						actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");

						CCSequence actions = CCSequence.actions(actionMove,
								actionMoveDone);
						actions.setTag(-777777777);

						CCMoveTo actionMove2 = CCMoveTo.action(
								.5f,//tiempo en q se mueve
								CGPoint.ccp(target.getPosition().x - 5f + plusScore.getContentSize().width * 1.25f * scaleX,
										target.getPosition().y + 10.0f
												+ cacaosito.getContentSize().height / 2f * scaleY));//pos final															

						CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this,
								"removeCacaosito");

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

						targetsToDelete.add(_targetsSheets.get(index));

						for (CCSpriteSheet targetSheet : targetsToDelete) {

							int id = _targetsSheets.indexOf(targetSheet);
							int tags = _targets.get(id).getTag();
							if (tags == 100) {
								score = score + 3;
							} else if (tags == 101) {
								score = score + 6;
							}  else if (tags == 102) {
								score = score + 6;
							}  else if (tags == 104) {
								score = score + 9;
							}  else if (tags == 105) {
								score = score + 9;
							}  else if (tags == 107) {
								score = score + 18;
							} else if (tags == 109) {
								score = score + 9;
							} else if (tags == 110) {
								score = score + 12;
							} else if (tags == 112) {
								score = score + 12;
							} else if (tags == 113) {
								score = score + 12;
							} else if (tags == 114) {
								score = score + 15;
							} else if (tags == 116) {
								score = score + 15;
							} else if (tags == 117) {
								score = score + 8;
							} else if (tags == 119) {
								score = score + 10;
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

							if (survival == false) {
								// Same wave bookkeeping as the other death paths.
								if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 ||
										defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 ||
										defeated == 200 || defeated == 220 || defeated == 240 || defeated == 260 || defeated == 280 ||
										defeated == 306) {
									timer = 0;
									counter = 1;
									unschedule("gameLogic");
									schedule("timer", 1);
								}
								if (defeated == 241) {

									completedMenu();

								}
								
							} else if (survival == true) {
								Log.d("GOLPE", "entro al survival antes de defeated%20");
								if (defeated % 20 == 0) {			//will check every 20 enemies defeated
									Log.d("GOLPE", "entro al defeated%20");
									timer = 0;
									unschedule("gameLogic");
									schedule("timer", 1);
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
								int in = currentDelayed.indexOf(sprite);	//a frozen enemy dying from poison must also
								currentDelayed.remove(sprite);	//be removed from the delayed lists
								delayer.remove(in);
							}

							_targets.remove(_targetsSheets
									.indexOf(targetSheet));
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

						// Skips the bar update for the enemy just removed.
						continue;
					}
					// A surviving enemy gets the same ratio bar update as a direct hit: 40 HP at
					// 81.6 percent becomes 38 and 77.5 percent.
					float percentage = (hp * currPercentage) / currhp;

					if (percentage <= 50 && percentage > 20)
						health.setSprite(CCSprite.sprite("vida2.png"));
					else if (percentage <= 20)
						health.setSprite(CCSprite.sprite("vida3.png"));

					health.setPercentage(percentage);
					targetHP.set(index, hp);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}


			} else {
				// The poison has worn off: colour restored, icon hidden, entries removed, and i
				// stepped back so the entry shifted into place is not skipped.
				try {
					if (boolDelayed.get(index) == true) 			//poison has worn off, restore the color
						target.setColor(bluey);
					else if (boolDelayed.get(index) == false) {
						target.setColor(white);
					}
					poisonStatus.get(index).setVisible(false);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				currentPoisoned.remove(i);
				poisoner.remove(i);
				i--;
			}
		}

		// Counts each remaining poison down by one second.
		for (int i = 0; i < currentPoisoned.size(); i++) {
			int del = 0;
			try {
				del = poisoner.get(i) - 1;
				poisoner.set(i, del);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}

			Log.d("TAG", del+"");
		}
	}
}
