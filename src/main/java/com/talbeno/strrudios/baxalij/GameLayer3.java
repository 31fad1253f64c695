/*
 * Runs one level of a tower-defence game on a cocos2d colour layer, from the countdown before the
 * first wave to the completion screen. The constructor marks the enemy path tiles as taken, builds
 * the HUD and reads the stored settings, then schedules timer and update. When the countdown ends,
 * gameLogic spawns one enemy per second through waves() or survival(). Each enemy walks a chain of
 * CCMoveTo legs whose callbacks hand it to the next leg until spriteMoveFinished removes it and
 * takes lives. Touches drag a building from the bottom bar onto a free tile, and the building's
 * shoot method is scheduled once for its kind; each landing projectile reaches lowerHealth through
 * shootMoveFinished, and freeze and poison are ticked by spriteDelayer and spritePoisoner. The
 * counter defeated ties waves, pauses and completion together.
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
 * Game layer with a colour background. Most state is held in parallel ArrayLists and boolean flags
 * initialised here; lists left unassigned start as null.
 *
 * Base game layer for this stage. It scales everything from a design size of 800x480, builds a 13
 * by 7 grid of tile rects, and sets up the HUD, the tower-builder buttons and the drag previews.
 * It also reads the user settings and picks enemy health from the chosen difficulty.
 *
 * Game layer with tiles to build on, towers, targets and a countdown between waves. Layout is
 * scaled from an 800x480 design size through scaleX and scaleY.
 *
 * Each enemy owns one slot at the same index in _targets, _targetsSheets, speeds, targetHP,
 * boolDelayed, boolPoisoned, wActions and the bar and status lists. Every add and remove must
 * touch all of them together, or the indexes stop matching.
 *
 * The game layer that handles touch input, tower placement, range display and the upgrade menu.
 *
 * Game layer that runs frozen and poisoned status effects on targets. The lists _targets,
 * _targetsSheets, speeds, wActions, boolDelayed, boolPoisoned, targetHP, healthBars, borderBars,
 * poisonStatus and freezeStatus are parallel: one index means one target in all of them, so an add
 * or remove must touch every list at the same position.
 */
public class GameLayer3 extends CCColorLayer
{
	protected CCSprite pauseBtn;
	protected CCMenu menu;
	protected CCMenu menu2;
	/**
	 * Design resolution that every layout number in this class is written for; scaleX and scaleY
	 * turn design units into display pixels. On a 1280x720 display scaleX is 1280 / 800 = 1.6 and
	 * scaleY is 720 / 480 = 1.5.
	 */
	private static final int screenX = 800;
	private static final int screenY = 480;
	/**
	 * Static, so every GameLayer3 shares one pair of factors; the constructor sets them before any
	 * layout, and scene() sets them again to the same display-based values.
	 */
	static float scaleX;
	static float scaleY;
	protected CCSprite background;
	//Layers y Labels de Juego
	protected CCSprite grid;
	protected CCSprite player;
	Vibrator vibe;
	// Game logic vars
	protected CCAnimation explosion;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected CCAnimation tAnimation;
	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction3;
	protected CCRepeatForever walkAction4;
	protected CCRepeatForever walkAction5;
	protected CCRepeatForever walkAction6;
	protected CCSprite temporaryRange;
	protected CCSprite temporaryTower;
	/**
	 * Sheet fields are overwritten by every spawn or build of their kind, so each one only points
	 * at the newest sheet; the sheet of every living enemy is kept in _targetsSheets instead.
	 */
	protected CCSpriteSheet xan;
	protected CCSpriteSheet barri;
	protected CCSpriteSheet barrote;
	//Variables Básicas
	protected CCSpriteSheet exp;
	protected CCSpriteSheet xanRojo;
	protected CCSpriteSheet gA;
	protected CCSpriteSheet aztAm;
	protected CCSpriteSheet estela1Sheet;
	/**
	 * ArrayList que contiene los tiles.
	 */
	protected ArrayList<CGRect> tiles;
	/**
	 * frames 1 espera
	 */
	protected ArrayList<CCSpriteFrame> frames1;
	/**
	 * frames 2 caminar / atacar
	 */
	protected ArrayList<CCSpriteFrame> frames2;
	/**
	 * frames 3 inicio lanzar
	 */
	protected ArrayList<CCSpriteFrame> frames3;
	/**
	 * frames 4 muerte
	 */
	protected ArrayList<CCSpriteFrame> frames4;
	/**
	 * frames 5 special ability
	 */
	protected ArrayList<CCSpriteFrame> frames5;
	/**
	 * frames 6 ataque especial
	 */
	protected ArrayList<CCSpriteFrame> frames6;
	/**
	 * Preview sprite and range picked by the last ccTouchesMoved; ccTouchesEnded hides and
	 * recolours them, so both stay null until the first drag.
	 */
	protected CCSprite dPlayer;
	protected CCSprite dRange;
	/**
	 * True from the first move of a drag until the finger lifts; the occupied-tile scan in
	 * ccTouchesMoved only runs while it is set.
	 */
	protected boolean moving = false;
	protected boolean alternate = false;
	/**
	 * Set by createTower when no free tile lay close enough to the drop point; ccTouchesEnded then
	 * adds no building and clears the flag at the end of the touch.
	 */
	protected boolean ocupado = false;
	protected float mDist = 999.0F;
	/**
	 * Index of the best tile found by createTower. 999 lies past the last of the 91 tiles, so the
	 * size check in createTower fails when nothing matched.
	 */
	protected int tc = 999;
	//poisoned status
	protected boolean poisonerOn = false;
	/**
	 * Captured once at construction and used to centre the pause, confirm and completion overlays.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	protected CCSprite projectile;
	protected CCSprite upgradeMenu;
	protected CCSprite explos;
	/**
	 * update() sets one of these true and the rest false, chosen from defeated in blocks of 20;
	 * waves() only spawns for a wave whose flag is set and whose block also contains waveEnemy.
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
	//Matrices con todos los Targets en el juego
	/**
	 * ArrayList que identifica el objetivo a donde se debe de dirigir un
	 * proyectil.
	 */
	protected ArrayList<CCSprite> shootTarget;
	// Diferents Arrays
	/**
	 * ArrayList que guarda varios target en las torres pequeñas.
	 */
	protected ArrayList<CCSprite> multiTargets;
	/**
	 * ArrayList que guarda estatus de congelamiento.
	 */
	protected ArrayList<CCSprite> freezeStatus;
	/**
	 * ArrayList que guarda estatus de envenenamiento.
	 */
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<Integer> poisonStatusIndex;
	/**
	 * ArrayList que identifica la barra que esta debajo de la barra de
	 * cuerpo-salud.
	 */
	protected ArrayList<CCSprite> borderBars;
	/**
	 * ArrayList que identifica la barra de salud.
	 */
	protected ArrayList<CCProgressTimer> healthBars;
	/**
	 * ArrayList que contiene los tiempos de ejecución de la congelación.
	 * delayer and currentDelayed are parallel too: delayer.get(i) is the ticks of freeze left for
	 * currentDelayed.get(i), counted down once per spriteDelayer call.
	 */
	protected ArrayList<Integer> delayer;
	/**
	 * El target que esta congelado, segun su ArrayList de tiempo de
	 * ejecucion en delayer.
	 */
	protected ArrayList<CCSprite> currentDelayed;
	/**
	 * ArrayList que contiene los tiempos de ejecución del envenenamiento.
	 * poisoner and currentPoisoned pair up the same way, with ticks of poison left for each
	 * poisoned sprite.
	 */
	protected ArrayList<Integer> poisoner;
	/**
	 * El target que esta envenenado, segun su ArrayList de tiempo de ejecucion
	 * en poisoner.
	 */
	protected ArrayList<CCSprite> currentPoisoned;
	//delayer status
	protected boolean delayerOn = false;
	/**
	 * ArrayList que guarda la salud del corazón del target.
	 */
	protected ArrayList<Integer> targetHP;
	/**
	 * ArrayList booleanos que revisan si el tile ya esta ocupado o no, true si
	 * esta ocupado y false si no lo esta.
	 */
	protected ArrayList<Boolean> tileOccupied;
	/**
	 * ArrayList que contiene los rects de zonas especiales alrededor de los
	 * altares.
	 */
	protected ArrayList<CGRect> rectTowers;
	/**
	 * Turns true on the first timer tick; update() ignores a stored exit request until then.
	 */
	protected boolean loaded = false;
	/**
	 * False until the first wave starts, so the first wave uses the difficulty's base health and
	 * only later waves multiply it by plusHP.
	 */
	protected boolean gameStarted = false;
	//Estado de Algunas Variables importantes
	protected boolean survival = false;
	/**
	 * Index in _towerRanges of the range currently shown; the next touch hides it again.
	 */
	protected int currentR = 0;
	//20 enemigos por round
	protected int defeated = 0;
	/**
	 * Raised each time a wave starts. In survival it is the displayed wave number and also caps
	 * spawning in update() at survivalWave * 20 enemies.
	 */
	protected int survivalWave = 0;
	/**
	 * upgraded and selled only feed the final-score formula in completedMenu.
	 */
	protected int upgraded = 0;
	protected int selled = 0;
	/**
	 * 1-based position of the next spawn within the current wave; the wave methods pick the enemy
	 * kind from it, and it goes back to 1 when a wave ends.
	 */
	protected int counter = 1;
	/**
	 * Sprites que se utilizan para indicar donde se colocan las torres.
	 */
	protected ArrayList<CCSprite> dragRange;
	/**
	 * Indicador de draggeo, cuando se esta arrastrando una torre.
	 */
	protected ArrayList<CCSprite> dragSprite;
	protected int full = 10;
	/**
	 * Lives left: an escaping enemy costs 1 and the boss (tag 108) costs 20; at 0 or below the
	 * level restarts under a game-over scene.
	 */
	protected int life = 20;
	// whether the shoot function of each tower type has been scheduled
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected boolean h = false;
	protected boolean to = false;
	protected CCSprite rangeSprite;
	/**
	 * Sprites que identifican los targets.
	 */
	protected ArrayList<CCSprite> _targets;
	/**
	 * Sheets respectivo a los sprites targets.
	 */
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	/**
	 * Sprites que se utilizan como los proyectiles.
	 */
	protected ArrayList<CCSprite> _projectiles;
	/**
	 * Sprites que se utilizan para las torres.
	 */
	protected ArrayList<CCSprite> _towers;
	/**
	 * Rangos de cada torre.
	 */
	protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CCRepeatForever> wActions;
	/* Whether the animation frames of each enemy type are already filled */
	protected boolean f1filled = false;
	protected boolean f2filled = false;
	protected boolean f3filled = false;
	protected boolean f4filled = false;
	protected boolean f5filled = false;
	protected boolean f6filled = false;
	protected int x = 0;
	protected int tagLife = 10;
	/**
	 * Currency shown next to the cacao icon: building and upgrading spend it, kills and selling
	 * add to it. The constructor replaces this default with the difficulty's starting amount.
	 */
	protected int score = 200;
	protected boolean c = false;
	protected boolean cc = false;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	/**
	 * True while the range at currentR is visible.
	 */
	protected boolean rangeVisible = false;
	protected int cR = 0;
	protected float damage = 25.0F;
	protected int bg = 1;
	protected boolean getGame = false;
	/**
	 * True while the upgrade popup is on screen; update() re-checks the upgrade price each frame
	 * while it is set, and a tower tap with the popup open only closes it.
	 */
	protected boolean upMenu = false;
	/**
	 * Checa el boolean de cada torre.
	 */
	protected ArrayList<Boolean> boolDelayed;
	/**
	 * Checa el boolean de cada torre.
	 */
	protected ArrayList<Boolean> boolPoisoned;
	protected float distance;
	protected CCMenuItemSprite upg = null;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	/**
	 * Seconds for one path unit; each walk leg multiplies it. xaneke and xanekeRojo set 1.3 and
	 * barrote 2.0, while the other spawners leave it as it is. It is read when each leg starts, so
	 * a change also stretches the remaining legs of enemies already walking.
	 */
	protected float actualDuration = 1.3F;
	protected int killed = 0;
	protected CCLabelAtlas scoreLabel;
	protected CCLabelAtlas timeNextWave;
	protected CCLabelAtlas healthLabel;
	protected CCSprite btn;
	protected CCSprite btnTemplo;
	//RECTS
	protected CGRect btnTmp;
	protected CCSprite btnTower;
	protected CGRect btnT;
	protected CCSprite btnPiramide;
	protected CGRect btnP;
	protected CCSprite btnEstela;
	protected CGRect btnE;
	protected CCSprite btnHut;
	protected CGRect btnH;
	CCMenuItemToggle btnSpeed;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	/**
	 * Counts spawned enemies and is raised in registerEnemy; waves() maps it to the wave being
	 * spawned, 20 per wave.
	 */
	protected int waveEnemy = 0;
	/**
	 * Sell refund of the tower whose popup is open, set by showMenu and used to name the sell
	 * image.
	 */
	int gain;
	/**
	 * Last CCSpeed built by initializeStepA or initializeStepB; the per-enemy ones are kept in
	 * speeds.
	 */
	CCSpeed speed;
	/**
	 * Velocidad de las caminatas que llevan los targets.
	 */
	protected ArrayList<CCSpeed> speeds;
	/**
	 * Velocidades de las animaciones de los targets.
	 */
	protected ArrayList<CCSpeed> animationSpeeds;
	/**
	 * Game-speed state: speedDbl means 2x, speedTrp means 3x, neither means 1x. doubleSpeed cycles
	 * them and reapplies them on resume.
	 */
	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	//Pausa
	protected boolean paused = false;
	/**
	 * Set by createTower; ccTouchesEnded then resets the drag preview colour to white.
	 */
	protected boolean createDelete = false;
	/**
	 * Set when the pause menu was opened by a stored exit request in update(); resuming or exiting
	 * clears both the stored request and this field.
	 */
	protected boolean back = false;
	/**
	 * Bottom strip, full width and as tall as the builder buttons; a drag over it tints the
	 * preview red, and a drop inside it builds nothing.
	 */
	protected CGRect options;
	/**
	 * Tints: reddy marks a refused drop spot, bluey a frozen enemy, greeny a poisoned one, and
	 * white restores the normal look.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	// Flags and diferent modes options!
	protected boolean english;
	protected boolean spanish;
	protected boolean music;
	protected boolean sound;
	protected boolean easy;
	protected boolean normal;
	protected boolean hard;
	/**
	 * Starting health per enemy kind, set from the difficulty in the constructor and multiplied by
	 * plusHP at each wave start after the first; targetHP takes a copy of the value at each spawn.
	 */
	protected int xanHP;
	protected int xanRedHP;
	protected int barrHP;
	protected int aztAmHP;
	protected int gaHP;
	protected int bossHP;
	/**
	 * Per-wave health growth. On easy, xanHP 23 becomes (int)(23 * 1.12) = 25 for the second wave;
	 * the cast drops the fraction at every step.
	 */
	protected float plusHP;
	/**
	 * Ticks of the between-wave countdown, reset to 0 when a wave ends.
	 */
	protected int timer = 0;
	/**
	 * Upgrade price of the tower whose popup is open; upgradeTower charges it and sets it back to
	 * 0.
	 */
	protected int cost = 0;
	protected boolean soundEnabled = true;
	/**
	 * Set by exit so that update() stops forcing the director into pause while the scene is being
	 * left.
	 */
	protected boolean exiting = false;
	/**
	 * z-order for the next enemy and its bars; lowered by one per spawn, so later enemies draw
	 * beneath earlier ones.
	 */
	protected int orderOut = 999;
	/**
	 * Countdown length in ticks; the label shows waitTime - timer.
	 */
	int waitTime = 10;
	//Tags
	// Tags used to identify nodes and actions on this layer
	protected int menuTag = 88888888;
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;

	/**
	 * Builds the level in one pass: background, parallel lists, tile grid and path marking, HUD
	 * labels and buttons, builder buttons with their touch rects, drag previews, user settings and
	 * enemy health. The countdown and the per-frame update are scheduled along the way, and level
	 * music starts at the end.
	 */
	protected GameLayer3(ccColor4B color) {
		super(color);
		CGSize size = CCDirector.sharedDirector().displaySize();
		
		// Example: a 1280x720 display gives scaleX 1.6 and scaleY 1.5.
		scaleX = size.width / screenX;
		scaleY = size.height / screenY;
		
		background = CCSprite.sprite("bg3.png");
		CGSize bgSize = background.getBoundingBox().size;
		// Stretched separately on each axis, so the background always fills the display whatever
		// its aspect ratio.
		background.setScaleX(size.width / bgSize.width);
		background.setScaleY(size.height / bgSize.height);
		
		background.setPosition(size.getWidth() / 2f, size.getHeight() / 2f);
		addChild(background);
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
		
		// Assign the Grid
		grid = CCSprite.sprite("tilemap.png");
		// Scaled with the background's ratios rather than its own, so both images line up; kept
		// hidden until a building button is pressed.
		grid.setScaleX(size.width / bgSize.width);
		grid.setScaleY(size.height / bgSize.height);
		grid.setPosition(size.getWidth() / 2f, size.getHeight() / 2f);
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);
		
		// FIRST COLUMN
		CGRect tempRectO;
		CGPoint tempO;
		CGSize tempS;
		
		// Every tile is 61.55 by 60 design units; 13 columns of 61.55 give about 800 across.
		tempS = CGSize.make(61.55f * scaleX, 60.0f * scaleY);
		
		// Tiles are indexed column by column: index = column * 7 + row, with row 0 at the top.
		// Each origin is used as a tile centre; at scale 1 the first column sits at x 30.775.
		float first = 61.55f * scaleX / 2.0f;
		
		// Colum 1
		tempO = CGPoint.ccp(first, size.height - 60.0f * scaleY / 2.0f);
		// Top row centre: 30 design units below the top edge, each next row 60 lower, so at height
		// 480 the rows sit at y 450, 390, 330, 270, 210, 150 and 90.
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(first, tiles.get(0).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(first, tiles.get(1).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(first, tiles.get(2).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(first, tiles.get(3).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(first, tiles.get(4).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(first, tiles.get(5).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 2
		float second = tiles.get(0).origin.x + 61.55f * scaleX;
		// Each column's x is the previous column's top tile x plus one tile width, so at scale 1
		// column 2 sits at 92.325 and column 13 at 30.775 + 12 * 61.55 = 769.375.
		tempO = CGPoint.ccp(second, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(second, tiles.get(7).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(second, tiles.get(8).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(second, tiles.get(9).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(second, tiles.get(10).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(second, tiles.get(11).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(second, tiles.get(12).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 3
		float third = tiles.get(7).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(third, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(third, tiles.get(14).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(third, tiles.get(15).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(third, tiles.get(16).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(third, tiles.get(17).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(third, tiles.get(18).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(third, tiles.get(19).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 4
		float fourth = tiles.get(14).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(fourth, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fourth, tiles.get(21).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fourth, tiles.get(22).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fourth, tiles.get(23).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fourth, tiles.get(24).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fourth, tiles.get(25).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fourth, tiles.get(26).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 5
		float fifth = tiles.get(21).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(fifth, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fifth, tiles.get(28).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fifth, tiles.get(29).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fifth, tiles.get(30).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fifth, tiles.get(31).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fifth, tiles.get(32).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fifth, tiles.get(33).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 6
		float sixth = tiles.get(28).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(sixth, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(sixth, tiles.get(35).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(sixth, tiles.get(36).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(sixth, tiles.get(37).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(sixth, tiles.get(38).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(sixth, tiles.get(39).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(sixth, tiles.get(40).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 7
		float seventh = tiles.get(35).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(seventh, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(seventh, tiles.get(42).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(seventh, tiles.get(43).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(seventh, tiles.get(44).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(seventh, tiles.get(45).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(seventh, tiles.get(46).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(seventh, tiles.get(47).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 8
		float eighth = tiles.get(42).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(eighth, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eighth, tiles.get(49).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eighth, tiles.get(50).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eighth, tiles.get(51).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eighth, tiles.get(52).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eighth, tiles.get(53).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eighth, tiles.get(54).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 9
		float ninth = tiles.get(49).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(ninth, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(ninth, tiles.get(56).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(ninth, tiles.get(57).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(ninth, tiles.get(58).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(ninth, tiles.get(59).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(ninth, tiles.get(60).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(ninth, tiles.get(61).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 10
		float tenth = tiles.get(56).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(tenth, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(tenth, tiles.get(63).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(tenth, tiles.get(64).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(tenth, tiles.get(65).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(tenth, tiles.get(66).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(tenth, tiles.get(67).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(tenth, tiles.get(68).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 11
		float eleventh = tiles.get(63).origin.x + 61.55f * scaleX;
		
		tempO = CGPoint.ccp(eleventh, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eleventh, tiles.get(70).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eleventh, tiles.get(71).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eleventh, tiles.get(72).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eleventh, tiles.get(73).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eleventh, tiles.get(74).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eleventh, tiles.get(75).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 12
		float twelfth = tiles.get(70).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(twelfth, size.height - 60.0f * scaleY / 2.0f);
		
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(twelfth, tiles.get(77).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(twelfth, tiles.get(78).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(twelfth, tiles.get(79).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(twelfth, tiles.get(80).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(twelfth, tiles.get(81).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(twelfth, tiles.get(82).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 13
		float thirteenth = tiles.get(77).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(thirteenth, size.height - 60.0f * scaleY / 2.0f);
		
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(thirteenth, tiles.get(84).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(thirteenth, tiles.get(85).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(thirteenth, tiles.get(86).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(thirteenth, tiles.get(87).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(thirteenth, tiles.get(88).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(thirteenth, tiles.get(89).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// One flag per tile at the same index as tiles, 91 entries in all.
		for (int o = 0; o < tiles.size(); o++) {
			tileOccupied.add(false);
		}
		
		// Marks the enemy path as taken so nothing is built on it. With index = column * 7 + row,
		// tiles 88 to 46 run along row 4 from column 12 to column 6, 45 to 43 climb column 6, and
		// 50, 57 and 56 cover the top entry. Then 39, 32, 33, 26, 19, 18, 17, 16, 9 and 2 lead on
		// to the left edge, matching the tiles the leg methods walk to.
		tileOccupied.set(88, true);
		tileOccupied.set(81, true);
		tileOccupied.set(74, true);
		tileOccupied.set(67, true);
		tileOccupied.set(60, true);
		tileOccupied.set(53, true);
		tileOccupied.set(46, true);
		tileOccupied.set(45, true);
		tileOccupied.set(44, true);
		tileOccupied.set(43, true);
		tileOccupied.set(50, true);
		tileOccupied.set(57, true);
		tileOccupied.set(56, true);
		tileOccupied.set(39, true);
		tileOccupied.set(32, true);
		tileOccupied.set(33, true);
		tileOccupied.set(26, true);
		tileOccupied.set(19, true);
		tileOccupied.set(18, true);
		tileOccupied.set(17, true);
		tileOccupied.set(16, true);
		tileOccupied.set(9, true);
		tileOccupied.set(2, true);
		
		// The 1-second timer drives the countdown to the first wave; update runs every frame.
		schedule("timer", 1.0f);
		schedule("update");
		// The shared scheduler keeps its time scale between scenes, so a 2x or 3x left by an
		// earlier level would otherwise carry into this one.
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		// Digit atlas label: glyphs are 16 by 24 in fps_images.png, the first glyph being '.'.
		scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		scoreLabel.setString("" + score);
		// cacao box
		CCSprite cacao = CCSprite.sprite("cacao.png");
		cacao.setPosition(size.width - (85f + cacao.getContentSize().width) * scaleX, size.height
				- (cacao.getContentSize().height / 2f) * scaleY);
		
		scoreLabel.setPosition(size.width - 100 * scaleX, size.height - 28 * scaleY);
		
		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		
		addChild(scoreLabel, 99999999);
		addChild(cacao, 99999999);
		// pause
		CCSprite pauseSprite = CCSprite.sprite("pause.png");
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pauseSprite, pauseSprite, this, "pause");
		pauseBtn.setTag(1);
		
		CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
		
		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);
		
		// Each tap shows the next of play, x2 and x3 and calls doubleSpeed, which steps the time
		// scale through 1, 2 and 3 in the same order.
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
		
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);
		
		// Local menu for the pause and speed buttons; the menu field is kept for the upgrade
		// popup.
		CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		menu.alignItemsHorizontally(10f * scaleX);
		menu.setPosition((pauseBtn.getContentSize().width + 10) * scaleX,
				(pauseBtn.getContentSize().height / 2f) * scaleY);
		
		addChild(menu, 99999999);
		// "New Wave" button
		
		btn = CCSprite.sprite("btnc.png");
		// Lets the player start the next wave early through timerSkip.
		timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		timerMenu = CCMenu.menu(timerBtn);
		
		// Placed at tile 46, a path tile, so no building can cover the button.
		CGPoint menuPos = CGPoint.ccp(tiles.get(46).origin.x, tiles.get(46).origin.y);
		timerMenu.setPosition(menuPos);
		addChild(timerMenu, 99999999);
		
		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		timeNextWave.setString("" + waitTime);
		
		// Centres the countdown digits on the button; update() repeats this every frame.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - timeNextWave.getContentSize().width / 2f * scaleX,
				timerMenu.getPosition().y - timeNextWave.getContentSize().height / 2f * scaleY);
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		
		addChild(timeNextWave, 99999999);
		
		// health lifes left
		
		healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		healthLabel.setString("" + life);
		CCSprite health = CCSprite.sprite("heart.png");
		health.setPosition(size.width - (175f + cacao.getContentSize().width) * scaleX, size.height
				- (cacao.getContentSize().height / 2f) * scaleY);
		healthLabel.setPosition(size.width - (150f + cacao.getContentSize().width) * scaleX, size.height - 28 * scaleY);
		
		health.setScaleX(scaleX);
		health.setScaleY(scaleY);
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		
		addChild(healthLabel, 99999999);
		addChild(health, 99999999);
		// builder _buttons
		
		btnTemplo = CCSprite.sprite("btntemplo.png");
		// Builder buttons run right to left: temple at the right edge, then tower, pyramid, estela
		// and hut, each 1.5 button widths further left.
		btnTemplo.setPosition(size.width - (btnTemplo.getContentSize().width) * scaleX,
				(btnTemplo.getContentSize().height / 2f) * scaleY);
		// Each touch rect starts half a width left of its sprite's centre and is one temple-button
		// wide, so it covers its sprite as long as the button images share a width.
		CGPoint btnTmpPos = CGPoint.ccp(size.width - btnTemplo.getContentSize().width * 1.5f * scaleX, 0.0f);
		CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height
				* scaleY);
		btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		
		addChild(btnTemplo);
		
		btnTower = CCSprite.sprite("btntorre.png");
		btnTower.setPosition(btnTemplo.getPosition().x - btnTower.getContentSize().width * 1.5f * scaleX,
				(btnTower.getContentSize().height / 2f) * scaleY);
		CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x - btnTower.getContentSize().width * 2 * scaleX, 0.0f);
		CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height
				* scaleY);
		btnT = CGRect.make(btnToPos, btnTSize);
		
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		addChild(btnTower);
		
		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x - btnPiramide.getContentSize().width * 1.5f * scaleX,
				(btnPiramide.getContentSize().height / 2f) * scaleY);
		CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x - btnPiramide.getContentSize().width * 2 * scaleX, 0.0f);
		CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height
				* scaleY);
		btnP = CGRect.make(btnPiPos, btnPiSize);
		
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		addChild(btnPiramide);
		
		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x - btnEstela.getContentSize().width * 1.5f * scaleX,
				(btnEstela.getContentSize().height / 2f) * scaleY);
		CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x - btnEstela.getContentSize().width * 2 * scaleX, 0.0f);
		CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height
				* scaleY);
		btnE = CGRect.make(btnEPos, btnEstSize);
		
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		addChild(btnEstela);
		
		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x - btnHut.getContentSize().width * 1.5f * scaleX,
				(btnHut.getContentSize().height / 2f) * scaleY);
		CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x - btnHut.getContentSize().width * 2 * scaleX, 0.0f);
		CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height
				* scaleY);
		btnH = CGRect.make(btnHPos, btnHutSize);
		
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		addChild(btnHut);
		
		CGPoint oP = CGPoint.make(0f, 0f);
		CGSize oS = CGSize.make(size.width, btnHut.getContentSize().height * scaleY);
		options = CGRect.make(oP, oS);
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
		
		// Drag previews, one per building, at fixed indexes shared by all three touch handlers: 0
		// pyramid, 1 hut, 2 estela, 3 temple, 4 tower. Ranges are scaled by scaleX on both axes so
		// they keep their aspect ratio.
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
		
		// Language, sound, difficulty and mode come from the BALAM preferences; missing keys fall
		// back to the defaults given here, so music and sound default on and every other flag off.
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
		if (english) {
			waveText = CCLabel.makeLabel("wave", "arial", 25);
		} else if (spanish) {
			waveText = CCLabel.makeLabel("horda", "arial", 25);
		}
		waveLabel.setVisible(false);
		// waves() never sets this label for wave 1, so the constructor shows 1/11 in advance.
		waveLabel.setString("1/11");
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);
		waveText.setVisible(false);
		waveText.setPosition(0f + waveLabel.getContentSize().width * scaleX, windowSize.height - 14f * scaleY);
		waveLabel.setPosition(waveText.getPosition().x + waveLabel.getContentSize().width / 1.5f * scaleX,
				windowSize.height - 28f * scaleY);
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);
		
		addChild(waveText, 99999999);
		addChild(waveLabel, 99999999);
		
		Log.d("USERDATA", "gamelayer easy = " + easy);
		Log.d("USERDATA", "gamelayer normal = " + normal);
		Log.d("USERDATA", "gamelayer hard = " + hard);
		// Difficulty picks base health, growth factor and starting score. Survival uses its own
		// values and sets neither bossHP nor score, so score keeps the field default of 200. If no
		// difficulty flag is set outside survival, the health fields stay 0.
		if (!survival) {
			if (easy) {
				xanHP = 23;
				xanRedHP = 32;
				barrHP = 63;
				aztAmHP = 58;
				gaHP = 50;
				bossHP = 900;
				plusHP = 1.120f;
				score = 200;
			} else if (normal) {
				xanHP = 26;
				xanRedHP = 35;
				barrHP = 66;
				aztAmHP = 61;
				gaHP = 53;
				bossHP = 950;
				plusHP = 1.125f;
				score = 250;
			} else if (hard) {
				xanHP = 29;
				xanRedHP = 38;
				barrHP = 69;
				aztAmHP = 64;
				gaHP = 56;
				bossHP = 1050;
				plusHP = 1.140f;
				score = 300;
			}
		} else if (survival) {
			xanHP = 26;
			xanRedHP = 32;
			barrHP = 53;
			aztAmHP = 56;
			gaHP = 47;
			plusHP = 1.15f;
		}
		scoreLabel.setString("" + score);
		
		Context context = CCDirector.sharedDirector().getActivity();
		
		// Used for a 50 ms buzz each time an enemy escapes.
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		
		// effect
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);
		// Preloaded for the placement sound played in ccTouchesEnded; level music loops only when
		// music is on.
		if (music)
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
	}

	/**
	 * Wraps a new layer in a scene tagged 3 and sets the static scale factors again to the
	 * display-based values the constructor already used.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.setTag(3);
		GameLayer3 layer = new GameLayer3(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		scaleX = winSize.width / screenX;
		scaleY = winSize.height / screenY;
		return scene;
	}

	/**
	 * Runs once per second between waves. On the tenth tick it starts the wave: health grows
	 * unless this is the first wave, gameLogic begins spawning one enemy per second, and the
	 * countdown unschedules itself.
	 */
	public void timer(float dt) {

		// Each tick empties the freeze and poison timers and the projectile pairings, so none of
		// them carry over into the next wave.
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
		// Counts down on the button: the first tick shows 10 - 1 = 9, and the ninth shows 1.
		timeNextWave.setString(waitTime - timer + "");

		// Ten 1-second ticks; the scheduler's time scale also speeds this selector, so the pause
		// is shorter at 2x or 3x.
		if (timer == 10) {
			survivalWave++;
			if (gameStarted) {
				// Applied at each wave start after the first, so an enemy of wave n has the base
				// health times plusHP to the power n - 1, truncated at every step.
				xanHP = (int) (xanHP * plusHP);
				xanRedHP = (int) (xanRedHP * plusHP);
				barrHP = (int) (barrHP * plusHP);
				gaHP = (int) (gaHP * plusHP);
				aztAmHP = (int) (aztAmHP * plusHP);
			}
			gameStarted = true;
			// Spawning continues once per second until a wave-end count of defeated unschedules
			// gameLogic.
			schedule("gameLogic", 1.0f);
			waitTime = 10;
			timeNextWave.setString((waitTime) + "");
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);
			// The countdown stops itself; spriteMoveFinished and the kill paths schedule it again
			// when a wave ends.
			unschedule("timer");
		}

	}

	/**
	 * Confirm step for leaving from the pause menu: removes the pause overlay and resumes, so that
	 * backMenu, which only builds while the director runs, can show the confirm dialog and pause
	 * again.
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
	 * Leaves the level: clears the stored exit request, resumes the director, swaps level music
	 * for the menu music when music is on, clears the survival flag and pops back to the previous
	 * scene.
	 */
	public void exit(Object sender) {

		// When the pause came from a stored exit request, the same clearing happens first and back
		// is reset.
		if (back) {

			SharedPreferences shared = CCDirector.sharedDirector().getActivity()
					.getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			CCDirector.sharedDirector().resume();
			exiting = true;
			back = false;
		}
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
			// The stored survival flag is cleared on leaving, so the next constructor that reads
			// it finds it false.
			if (survival) {
				editor.putBoolean("survival", false);
				editor.commit();
			}

			CCDirector.sharedDirector().popSceneWithTransition(.15f);

		} catch (ArrayIndexOutOfBoundsException e) {

			e.printStackTrace();

		}

	}

	/**
	 * Resumes and replaces this scene with a fresh GameLayer3 scene, so the constructor builds
	 * every list, flag and schedule again from the start.
	 */
	public void restartLevel(Object sender) {

		paused = false;
		SharedPreferences shared = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		CCDirector.sharedDirector().replaceScene(GameLayer3.scene());
	}

	/**
	 * Moves on to GameLayer4 with a 0.2 s slide; the completion screen's next button calls it.
	 */
	public void nextLevel(Object sender) {

		SharedPreferences shared = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCScene scene = GameLayer4.scene();
		CCDirector.sharedDirector().replaceScene(
				CCSlideInRTransition.transition(.20f, scene));

	}

	/**
	 * Start-now button: does what timer() does on its tenth tick without waiting. gameLogic is
	 * only scheduled when timer is not 10, because on the tenth tick timer() has scheduled it
	 * already.
	 */
	public void timerSkip(Object sender) {
		Log.d("TAG", "timerSkip");
		survivalWave++;
		if (gameStarted) {
			xanHP = (int) (xanHP * plusHP);
			xanRedHP = (int) (xanRedHP * plusHP);
			gaHP = (int) (gaHP * plusHP);
			aztAmHP = (int) (aztAmHP * plusHP);
			barrHP = (int) (barrHP * plusHP);
		}
		gameStarted = true;
		unschedule("timer");
		if (timer != 10) {
			schedule("gameLogic", 1.0f);
		}
		waitTime = 10;
		timeNextWave.setString((waitTime) + "");
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);
	}

	/**
	 * Confirm dialog for leaving, built only while the director runs. The check item calls exit;
	 * the item drawn with the exit image calls doubleSpeed, which, with paused set, removes the
	 * overlay and resumes.
	 */
	public void backMenu() {

		paused = CCDirector.sharedDirector().getIsPaused();

		// Speed and skip buttons are disabled while the overlay is up; doubleSpeed enables them
		// again.
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		if (!paused) {
			CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0,
					255));

			colorLayer.setOpacity(100);
			addChild(colorLayer, 1000000000, colorTag);

			if (english) {
				CCSprite pause = CCSprite.sprite("aus.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			} else if (spanish) {
				CCSprite pause = CCSprite.sprite("seguro.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}
			CCSprite exit = CCSprite.sprite("btnexitpause.png");
			CCSprite play = CCSprite.sprite("check.png");

			CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this,
					"doubleSpeed");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(play, play, this,
					"exit");

			// Set scale
			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);
			CCMenu menu = CCMenu.menu(btnPlay, btnExit);
			menu.alignItemsHorizontally(35 * scaleX);
			menu.setPosition(windowSize.width / 2, windowSize.height / 2
					- btnPlay.getContentSize().height / 2.5f * scaleY);
			addChild(menu, 1000000002, menuTag);

			paused = true;
			CCDirector.sharedDirector().pause();
		}

	}

	/**
	 * Flips music between paused and resumed and stores the new choice under the music key.
	 */
	public void toggleSound(Object item) {

		if (!music) {
			SoundEngine.sharedEngine().resumeSound();
			music = true;
			SharedPreferences shared = CCDirector.sharedDirector()
					.getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("music", music);
			editor.commit();
		} else {
			SoundEngine.sharedEngine().pauseSound();
			music = false;
			SharedPreferences shared = CCDirector.sharedDirector()
					.getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("music", music);
			editor.commit();
		}

	}

	/**
	 * Pause button handler: builds the pause overlay and disables the speed and skip buttons until
	 * doubleSpeed resumes.
	 */
	public void pause(Object sender) {

		pauseMenu();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);

	}

	/**
	 * Pause overlay: a dark layer, an image in the chosen language and a menu of resume
	 * (doubleSpeed), restart, sound toggle and exit (exitSure). It is built only while the
	 * director is not paused, so repeated calls from update() add it once.
	 */
	public void pauseMenu() {

		paused = CCDirector.sharedDirector().getIsPaused();

		if (!paused) {
			CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0,
					255));
			colorLayer.setOpacity(100);
			addChild(colorLayer, 1000000000, colorTag);

			if (english) {
				CCSprite pause = CCSprite.sprite("menupause.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			} else if (spanish) {
				CCSprite pause = CCSprite.sprite("pausa.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}

			CCSprite exit = CCSprite.sprite("btnexitpause.png");
			CCSprite play = CCSprite.sprite("btnplaypause.png");
			CCSprite restart = CCSprite.sprite("btnrestart.png");
			CCSprite soundOn = CCSprite.sprite("btnsound.png");
			CCSprite soundOff = CCSprite.sprite("btnsoundoff.png");

			CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this,
					"exitSure");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(play, play, this,
					"doubleSpeed");
			CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restart,
					restart, this, "restartLevel");
			CCMenuItemSprite btnSoundOn = CCMenuItemSprite.item(soundOn,
					soundOn, this, "toggleSound");
			CCMenuItemSprite btnSoundOff = CCMenuItemSprite.item(soundOff,
					soundOff, this, "toggleSound");
			CCMenuItem[] toggle;

			// the item shown first matches the current music state
			if (music) {
				toggle = (new CCMenuItemSprite[] { btnSoundOn, btnSoundOff })
						.clone();
			} else {
				toggle = (new CCMenuItemSprite[] { btnSoundOff, btnSoundOn })
						.clone();
			}

			// Set scale
			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);
			btnRestart.setScaleX(scaleX);
			btnRestart.setScaleY(scaleY);
			CCMenuItemToggle sound = CCMenuItemToggle.item(this, "toggleSound",
					toggle);
			sound.setScaleX(scaleX);
			sound.setScaleY(scaleY);
			CCMenu menu = CCMenu.menu(btnPlay, btnRestart, sound, btnExit);
			menu.alignItemsHorizontally(5 * scaleX);
			menu.setPosition(windowSize.width / 2, windowSize.height / 2);
			addChild(menu, 1000000002, menuTag);

			paused = true;
			CCDirector.sharedDirector().pause();
		}

	}

	/**
	 * Serves two menus. While paused it resumes: it removes the overlay by tag and restores the
	 * time scale from speedDbl and speedTrp. Otherwise it steps the speed from 1x to 2x, from 2x
	 * to 3x and from 3x back to 1x, in step with the btnSpeed images.
	 */
	public void doubleSpeed(Object sender) {
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);

		// Resuming from a pause that a stored exit request opened also clears that request, so
		// update() does not reopen the menu.
		if (back) {

			SharedPreferences shared = CCDirector.sharedDirector()
					.getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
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
				CCScheduler.sharedScheduler().setTimeScale(2);
			} else if (speedTrp) {
				CCScheduler.sharedScheduler().setTimeScale(3);
			} else if (!speedDbl && !speedTrp) {
				CCScheduler.sharedScheduler().setTimeScale(1);
			}
		} else if (speedDbl) {
			speedDbl = false;
			speedTrp = true;
			CCScheduler.sharedScheduler().setTimeScale(3);
		} else if (!speedDbl && !speedTrp && !paused) {
			speedDbl = true;
			CCScheduler.sharedScheduler().setTimeScale(2);
		} else if (speedTrp) {
			speedTrp = false;
			CCScheduler.sharedScheduler().setTimeScale(1);
		}
	}

	/**
	 * Builds a looping ping-pong animation from a one-row sheet: frames 0 to cant-1, then cant-2
	 * back down to 1, so the end frames are not shown twice. With cant 8 that is 14 frames at 0.15
	 * s each. The sheet is added to the layer here, but the returned sprite is not added to it;
	 * the caller does that.
	 */
	public CCSprite sheetMaker(float spriteWidth, float spriteHeight,
			CCSpriteSheet spriteSheet, int tag, int cant) {

		addChild(spriteSheet);

		ArrayList<CCSpriteFrame> frameList = new ArrayList<CCSpriteFrame>();
		for (int x = 0; x < cant; x++) {
			frameList
					.add(CCSpriteFrame.frame(spriteSheet.getTexture(),
							CGRect.make(x * spriteWidth, 0, spriteWidth,
									spriteHeight), CGPoint.ccp(0, 0)));
		}

		for (int x = cant - 2; x > 0; x--) {
			frameList
					.add(CCSpriteFrame.frame(spriteSheet.getTexture(),
							CGRect.make(x * spriteWidth, 0, spriteWidth,
									spriteHeight), CGPoint.ccp(0, 0)));
		}

		CCAnimation move = CCAnimation.animation("charging", 0.15f, frameList);

		CCSprite tower = CCSprite.sprite(frameList.get(0));
		CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(
				move, false));
		tower.runAction(walkAction);

		tower.setTag(tag);

		return tower;
	}

	/**
	 * Places the chosen building on the nearest free tile whose origin is within 50*scaleX of
	 * location. mDist and tc hold 999 as "nothing found" and are put back only after a building
	 * has been placed.
	 */
	public CCSprite createTower(CGPoint location) {

		// Keeps the closest qualifying tile found so far in mDist and tc.
		for (int tileCount = 0; tileCount < tiles.size(); tileCount++) {

			float dist = CGPoint.ccpDistance(tiles.get(tileCount).origin,
					location);

			// Only a closer, free tile within 50*scaleX replaces the current best.
			if (dist < mDist && !tileOccupied.get(tileCount) && dist <= 50*scaleX) {
				mDist = dist;

				tc = tileCount;

			}

		}

		// tc still at 999 means nothing qualified. The else branch then sets ocupado and returns
		// whatever player already held, so callers must check ocupado before using the result.
		if (tc < tileOccupied.size()) {

			if (!tileOccupied.get(tc)) {

				// The flag set in ccTouchesBegan picks the building and its price: pyramid 75, hut
				// 60, estela 90, temple 135, tower 100. The tag records kind and level: 1000,
				// 2000, 3000, 4000 or 5000 for level one, and each upgrade adds 1 up to x003.
				if (piramide) {
					score -= 75;
					scoreLabel.setString(score + "");
					CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("piramide1.png");
					player.setTag(1000);
				} else if (hut) {
					score -= 60;
					scoreLabel.setString(score + "");
					CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("hut1.png");
					player.setTag(2000);

				}
				if (estela) {
					score -= 90;
					scoreLabel.setString(score + "");
					// Estela is animated: sheetMaker adds a new sheet to the layer, and
					// ccTouchesEnded later puts the returned sprite into estela1Sheet.
					estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
					player = sheetMaker(21.0f, 42.0f, estela1Sheet, 3000, 8);

				}
				if (templo) {
					score -= 135;
					scoreLabel.setString(score + "");
					player = CCSprite.sprite("templo1.png");
					player.setTag(5000);

				}
				if (tower) {
					score -= 100;
					scoreLabel.setString(score + "");
					player = CCSprite.sprite("tower1.png");
					player.setTag(4000);
				}

				// Marks the tile so later drops and the drag tint treat it as taken; exitUpgrade
				// frees it again.
				tileOccupied.set(tc, true);

				CGPoint origin = tiles.get(tc).origin;

				player.setPosition(tiles.get(tc).origin);

				// Resetting the sentinels makes the next call search from scratch.
				mDist = 999f;
				tc = 999;

			}

		} else {

			ocupado = true;
		}
		// Tells ccTouchesEnded to reset the preview colour.
		createDelete = true;
		return player;
	}

	/**
	 * Scheduled every 0.65 s once the first pyramid is built. Each tower tagged 1000 to 1003 fires
	 * at the first target in _targets, in spawn order, within its range radius. The radius is half
	 * the range image's width times scaleX, so a 200-wide image at scaleX 1.5 reaches 150 pixels
	 * from the range sprite's position.
	 */
	public void shootPiramide(float dt) {

		for (int p = 0; p < _towers.size(); p++) {

			CCSprite tower = _towers.get(p);

			int towerTag = tower.getTag();

			if (towerTag <= 1003 && towerTag >= 1000) {

				if (towerTag == 1000 || towerTag == 1001) {
					// A projectile sprite is made for every matching tower even when no target is
					// in reach; it only joins the layer on a hit.
					projectile = CCSprite.sprite("grayball1.png");
				} else if (towerTag == 1002 || towerTag == 1003) {
					projectile = CCSprite.sprite("grayball2.png");
				}
				CCSprite towerRange = _towerRanges.get(p);
				projectile.setTag(towerTag);

				distance = (towerRange.getContentSize().width / 2) * scaleX;

				for (int t = 0; t < _targets.size(); t++) {

					CCSprite target = _targets.get(t);

					float currDist = CGPoint.ccpDistance(
							towerRange.getPosition(), target.getPosition());

					if (currDist <= distance) {
						CGPoint pos = CGPoint.ccp(tower.getPosition().x,
								tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						// The flight always takes 480 / 3000 = 0.16 s, whatever the distance,
						// toward where the target stood when the shot was fired.
						float velocity = 480;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						// _projectiles and shootTarget grow together, so shootMoveFinished finds
						// the target at the projectile's index.
						_projectiles.add(projectile);
						shootTarget.add(target);
						addChild(projectile);
						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(CCMoveTo.action(
								velocity / 3000, realDest), CCCallFuncN
								.action(this, "shootMoveFinished")));

						// One shot per tower per call.
						break;
					}

				}

			}

		}

	}

	/**
	 * Same targeting as shootPiramide for huts tagged 2000 to 2003, scheduled every 0.39 s.
	 */
	public void shootHut(float dt) {

		for (int p = 0; p < _towers.size(); p++) {

			CCSprite tower = _towers.get(p);

			int towerTag = tower.getTag();

			if (towerTag >= 2000 && towerTag <= 2003) {

				if (towerTag == 2000 || towerTag == 2001) {
					projectile = CCSprite.sprite("yellowball1.png");
				} else if (towerTag == 2002 || towerTag == 2003) {
					projectile = CCSprite.sprite("yellowball2.png");
				}
				CCSprite towerRange = _towerRanges.get(p);
				projectile.setTag(towerTag);

				distance = (towerRange.getContentSize().width / 2) * scaleX;

				for (int t = 0; t < _targets.size(); t++) {

					CCSprite target = _targets.get(t);

					float currDist = CGPoint.ccpDistance(
							towerRange.getPosition(), target.getPosition());

					if (currDist <= distance) {
						CGPoint pos = CGPoint.ccp(tower.getPosition().x,
								tower.getPosition().y);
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
						projectile.runAction(CCSequence.actions(CCMoveTo.action(
								velocity / 3000, realDest), CCCallFuncN
								.action(this, "shootMoveFinished")));

						break;
					}

				}

			}

		}

	}

	/**
	 * Estela towers tagged 3000 to 3003, every 0.55 s. They skip targets whose boolDelayed entry
	 * is already true, that is enemies whose slowed walk spriteDelayer has already set in.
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
			if (towerTag >= 3000 && towerTag <= 3003) {

				projectile.setTag(towerTag);

				distance = ((towerRange.getContentSize()).width / 2) * scaleX;
				// Shoot at the first non-frozen target within range of the
				// tower

				int t;

				for (t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);
					boolean freezed = boolDelayed.get(t);

					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					if (currDist <= distance && !freezed) {
						CGPoint pos = CGPoint.ccp((tower.getPosition()).x,
								(tower.getPosition()).y);

						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = (2 * 240);

						CGPoint realDest = target.getPosition();

						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);

						_projectiles.add(projectile);

						shootTarget.add(target);

						this.addChild(projectile);

						projectile.setVisible(true);

						// shoot the projectile

						projectile
								.runAction(CCSequence.actions(CCMoveTo.action(
										velocity / 3000, realDest),
										CCCallFuncN.action(this,
												"shootMoveFinished")));
						break;
					}
				}

			}
		}
	}

	/**
	 * Towers tagged 4000 to 4003, every 0.78 s, with the same first-in-range targeting as
	 * shootPiramide.
	 */
	public void shootTorre(float dt) {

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

				distance = ((towerRange.getContentSize()).width / 2) * scaleX;
				// Shoot at the first target within range of the tower

				int t;

				for (t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);

					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					if (currDist <= distance) {
						CGPoint pos = CGPoint.ccp((tower.getPosition()).x,
								(tower.getPosition()).y);

						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = (2 * 240);

						CGPoint realDest = target.getPosition();

						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);

						_projectiles.add(projectile);

						shootTarget.add(target);

						this.addChild(projectile);

						projectile.setVisible(true);

						// shoot the projectile

						projectile
								.runAction(CCSequence.actions(CCMoveTo.action(
										velocity / 3000, realDest),
										CCCallFuncN.action(this,
												"shootMoveFinished")));
						break;
					}
				}

			}
		}
	}

	/**
	 * Temples tagged 5000 to 5003, every 1.04 s; their hits explode in shootMoveFinished and hurt
	 * nearby enemies in lowerHealth.
	 */
	public void shootTemplo(float dt) {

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

				projectile.setTag(towerTag);

				distance = ((towerRange.getContentSize()).width / 2) * scaleX;
				// Shoot at the first target within range of the tower

				int t;

				for (t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);

					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					if (currDist <= distance) {
						CGPoint pos = CGPoint.ccp((tower.getPosition()).x,
								(tower.getPosition()).y);

						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = (2 * 240);

						CGPoint realDest = target.getPosition();

						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);

						_projectiles.add(projectile);

						shootTarget.add(target);

						this.addChild(projectile);

						projectile.setVisible(true);

						// shoot the projectile

						projectile
								.runAction(CCSequence.actions(CCMoveTo.action(
										velocity / 3000, realDest),
										CCCallFuncN.action(this,
												"shootMoveFinished")));
						break;
					}
				}

			}
		}
	}

	/*
	 * Spawns the next enemy
	 */
	public void gameLogic(float dt) {

		synchronized (this) {
			this.addTarget();

		}

	}

	/**
	 * Chooses the spawn rule from the survival setting read in the constructor.
	 */
	protected void addTarget() {
		if (survival == false)
			waves();
		else if (survival == true)
			survival();
	}

	/**
	 * Random spawn: Math.random() * 40 floored gives 0 to 39. 0-18 (19 in 40) spawns xaneke, 19-27
	 * (9) xanekeRojo, 28-33 (6) guerreroAguila, 34-37 (4) aztecaAmarillo and 38-39 (2) barrito,
	 * all with bars at scale 1.
	 */
	public void survival() {

		double ene = Math.random() * 40;

		int random = (int) Math.floor(ene);

		if (random <= 18) {

			xaneke(1.0f);
		} else if (random <= 27 && random > 18) {

			xanekeRojo(1.0f);
		} else if (random > 27 && random <= 33) {

			guerreroAguila(1.0f);
		} else if (random > 33 && random <= 37) {

			aztecaAmarillo(1.0f);
		} else {
			barrito(1.0f);
		}
		waveLabel.setVisible(true);
		waveText.setVisible(true);
		waveLabel.setString(survivalWave + "");
	}

	/**
	 * Spawns the next enemy of the current campaign wave. The flag set by update() from defeated
	 * and the range of waveEnemy must agree, so once the 20 enemies of a wave are out, no more
	 * spawn until enough of them are defeated. Wave 11 is a single boss at waveEnemy 200 with a
	 * health bar twice as wide.
	 */
	public void waves() {
		if (waveEnemy < 20 && wave1 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			wave1();
		} else if (waveEnemy >= 20 && waveEnemy < 40 && wave2 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/11");
			wave2();
		} else if (waveEnemy >= 40 && waveEnemy < 60 && wave3 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("3/11");
			wave3();
		} else if (waveEnemy >= 60 && waveEnemy < 80 && wave4 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("4/11");
			wave4();
		} else if (waveEnemy >= 80 && waveEnemy < 100 && wave5 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("5/11");
			wave5();
		} else if (waveEnemy >= 100 && waveEnemy < 120 && wave6 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/11");
			wave6();
		} else if (waveEnemy >= 120 && waveEnemy < 140 && wave7 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("7/11");
			wave7();
		} else if (waveEnemy >= 140 && waveEnemy < 160 && wave8 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("8/11");
			wave8();
		} else if (waveEnemy >= 160 && waveEnemy < 180 && wave9 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("9/11");
			wave9();
		} else if (waveEnemy >= 180 && waveEnemy < 200 && wave10 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("10/11");
			wave10();
		} else if (waveEnemy >= 200 && waveEnemy < 201 && wave11 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("11/11");
			barrote(2.0f);
		}
	}

	/**
	 * Finishes a spawn: appends the health bar, its border and the hidden poison and freeze icons
	 * at the index the spawner just used in _targets, then lowers orderOut and counts the spawn in
	 * waveEnemy. The scale widens both bars horizontally and is the only use of the spawners'
	 * scale argument.
	 */
	public void registerEnemy(CCSprite target, float scale) {

		CCSprite borderHp = CCSprite.sprite("borderhp.png");
		CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
		// Progress type 2 starting at 100 percent; lowerHealth and spritePoisoner shrink it as
		// health falls.
		healthBar.setType(2);
		healthBar.setPercentage(100);
		CGPoint hPos = target.getPosition();
		healthBar.setPosition(hPos);
		healthBar.setScaleX(scaleX * scale);
		healthBar.setScaleY(scaleY);
		borderHp.setPosition(hPos);
		borderHp.setScaleX(scaleX * scale);
		borderHp.setScaleY(scaleY);
		// Bars take the same orderOut value as their enemy's sheet, so they stack the same way as
		// the enemies.
		addChild(borderHp, orderOut);
		addChild(healthBar, orderOut);
		healthBars.add(healthBar);
		borderBars.add(borderHp);

		// Status icons start hidden; lowerHealth shows them, and the effect ticks hide them again.
		CCSprite poison = CCSprite.sprite("pois.png");
		poison.setScaleX(scaleX);
		poison.setScaleY(scaleY);
		poison.setVisible(false);
		poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y
				+ borderHp.getContentSize().height * scaleY);
		this.addChild(poison, orderOut);

		poisonStatus.add(poison);

		CCSprite freeze = CCSprite.sprite("cong.png");
		freeze.setScaleX(scaleX);
		freeze.setScaleY(scaleY);
		freeze.setVisible(false);
		freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y
				+ borderHp.getContentSize().height * scaleY);
		this.addChild(freeze, orderOut);

		freezeStatus.add(freeze);
		// Lowered only after the bars have used it, so an enemy and its bars share one z value.
		orderOut--;
		waveEnemy++;
	}

	/**
	 * Spawns one enemy with tag 100 and health xanHP. It appends to boolDelayed and boolPoisoned,
	 * wActions, speeds (inside initializeStepA or B), _targetsSheets, _targets and targetHP, then
	 * the bar lists in registerEnemy, so every parallel list gains one entry per spawn.
	 */
	public void xaneke(float scale) {
		int x;

		// Each enemy gets a sheet of its own, added at the current orderOut, so removing the sheet
		// removes the enemy from the layer.
		xan = CCSpriteSheet.spriteSheet("chaneque25.png");

		this.addChild(xan, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		actualDuration = 1.3f;

		// frames1 is built once from the first sheet's texture and reused afterwards: 6 frames of
		// 28 by 27 forward, then the same 6 backward, 12 in all.
		if (f1filled == false) {
			for (x = 0; x < 6; x++)
				frames1.add(CCSpriteFrame.frame(xan.getTexture(),
						CGRect.make(x * 28.0f, 0, 28, 27),
						CGPoint.ccp(0.0f, 0.0f)));
			for (x = 5; x >= 0; x--)
				frames1.add(CCSpriteFrame.frame(xan.getTexture(),
						CGRect.make(x * 28.0f, 0, 28, 27),
						CGPoint.ccp(0.0f, 0.0f)));
			f1filled = true;
		}
		// At 0.0455 s per frame one 12-frame loop lasts about 0.55 s.
		CCAnimation move = CCAnimation.animation("running", 0.0455f,
				frames1);

		CCSprite target = CCSprite.sprite(frames1.get(0));

		walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction1);
		// The walk animation is kept in wActions so spriteDelayer can stop it and swap in a slower
		// one.
		target.runAction(walkAction1);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint pos = null;

		// A coin flip picks the entry: 0 starts just past the right edge on tile 88's row and
		// walks path A; 1 starts just above the top on tile 56's column and walks path B.
		double ene = Math.random() * 2;
		int random = (int) Math.floor(ene);

		if (random == 0) {

			float width = winSize.width;
			pos = CGPoint.ccp((target.getContentSize().width / 2 * scaleX) + width,
					tiles.get(88).origin.y);
			initializeStepA(target);

		} else if (random == 1) {
			pos = CGPoint.ccp(tiles.get(56).origin.x,
					(winSize.height + target.getContentSize().height / 2
							* scaleY));
			initializeStepB(target);

		}
		target.setPosition(pos);

		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		xan.addChild(target);
		target.setTag(100);

		_targetsSheets.add(xan);
		_targets.add(target);
		targetHP.add(xanHP);

		// Increments the number of enemies

		registerEnemy(target, scale);

	}

	/**
	 * Same as xaneke with tag 101, health xanRedHP and 6 frames of 37.66 by 37, forward then back,
	 * kept in frames2.
	 */
	public void xanekeRojo(float scale) {
		int x;

		xanRojo = CCSpriteSheet.spriteSheet("chanered.png");
		this.addChild(xanRojo, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		actualDuration = 1.3f;

		if (f2filled == false) {
			for (x = 0; x < 6; x++)
				frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),
						CGRect.make(x * 37.66f, 0, 37.66f, 37),
						CGPoint.ccp(0.0f, 0.0f)));
			for (x = 5; x >= 0; x--)
				frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),
						CGRect.make(x * 37.66f, 0, 37.66f, 37),
						CGPoint.ccp(0.0f, 0.0f)));
			f2filled = true;
		}

		CCAnimation move = CCAnimation.animation("running", 0.0455f,
				frames2);

		CCSprite target = CCSprite.sprite(frames2.get(0));

		walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction2);
		target.runAction(walkAction2);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint pos = null;

		double ene = Math.random() * 2;
		int random = (int) Math.floor(ene);

		if (random == 0) {

			float width = winSize.width;
			pos = CGPoint.ccp((target.getContentSize().width / 2 * scaleX) + width,
					tiles.get(88).origin.y);
			initializeStepA(target);

		} else if (random == 1) {
			pos = CGPoint.ccp(tiles.get(56).origin.x,
					(winSize.height + target.getContentSize().height / 2
							* scaleY));
			initializeStepB(target);

		}
		target.setPosition(pos);

		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		xanRojo.addChild(target);
		target.setTag(101);
		_targetsSheets.add(xanRojo);
		_targets.add(target);
		targetHP.add(xanRedHP);

		// Increments the number of enemies

		registerEnemy(target, scale);

	}

	/**
	 * Tag 104 with health gaHP and 5 frames of 28.5 by 38, forward then back, kept in frames5. It
	 * does not set actualDuration, so its legs use the value left by the last spawner that did.
	 */
	public void guerreroAguila(float scale) {
		int x;

		gA = CCSpriteSheet.spriteSheet("aztecared.png");

		this.addChild(gA, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (f5filled == false) {
			for (x = 0; x < 5; x++)
				frames5.add(CCSpriteFrame.frame(
						gA.getTexture(),
						CGRect.make(x * 28.5f, 0, 28.5f, 38),
						CGPoint.ccp(0.0f, 0.0f)));
			for (x = 4; x >= 0; x--)
				frames5.add(CCSpriteFrame.frame(
						gA.getTexture(),
						CGRect.make(x * 28.5f, 0, 28.5f, 38),
						CGPoint.ccp(0.0f, 0.0f)));
			f5filled = true;
		}

		CCAnimation move = CCAnimation.animation("running", 0.0455f,
				frames5);

		CCSprite target = CCSprite.sprite(frames5.get(0));

		walkAction5 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction5);
		target.runAction(walkAction5);
		CGSize winSize = CCDirector.sharedDirector().displaySize();

		// Here the target joins its sheet and the lists before the entry is chosen; speeds still
		// gains its entry in initializeStepA or B, so every list ends one entry longer.
		gA.addChild(target);
		target.setTag(104);

		_targetsSheets.add(gA);
		_targets.add(target);
		targetHP.add(gaHP);

		CGPoint pos = null;

		double ene = Math.random() * 2;
		int random = (int) Math.floor(ene);

		if (random == 0) {

			float width = winSize.width;
			pos = CGPoint.ccp((target.getContentSize().width / 2 * scaleX) + width,
					tiles.get(88).origin.y);
			initializeStepA(target);

		} else if (random == 1) {
			pos = CGPoint.ccp(tiles.get(56).origin.x,
					(winSize.height + target.getContentSize().height / 2
							* scaleY));
			initializeStepB(target);

		}
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		registerEnemy(target, scale);

	}

	/**
	 * Tag 105 with health aztAmHP and 5 frames of 28.5 by 36, forward then back, kept in frames6;
	 * like guerreroAguila it keeps the current actualDuration.
	 */
	public void aztecaAmarillo(float scale) {
		int x;

		aztAm = CCSpriteSheet.spriteSheet("yellow.png");

		this.addChild(aztAm, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (f6filled == false) {
			for (x = 0; x < 5; x++)
				frames6.add(CCSpriteFrame.frame(aztAm.getTexture(),
						CGRect.make(x * 28.5f, 0, 28.5f, 36),
						CGPoint.ccp(0.0f, 0.0f)));
			for (x = 4; x >= 0; x--)
				frames6.add(CCSpriteFrame.frame(aztAm.getTexture(),
						CGRect.make(x * 28.5f, 0, 28.5f, 36),
						CGPoint.ccp(0.0f, 0.0f)));
			f6filled = true;
		}

		CCAnimation move = CCAnimation.animation("running", 0.0455f,
				frames6);

		CCSprite target = CCSprite.sprite(frames6.get(0));

		walkAction6 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction6);
		target.runAction(walkAction6);
		CGSize winSize = CCDirector.sharedDirector().displaySize();

		aztAm.addChild(target);
		target.setTag(105);

		_targetsSheets.add(aztAm);
		_targets.add(target);
		targetHP.add(aztAmHP);

		CGPoint pos = null;

		double ene = Math.random() * 2;
		int random = (int) Math.floor(ene);

		if (random == 0) {

			float width = winSize.width;
			pos = CGPoint.ccp((target.getContentSize().width / 2 * scaleX) + width,
					tiles.get(88).origin.y);
			initializeStepA(target);

		} else if (random == 1) {
			pos = CGPoint.ccp(tiles.get(56).origin.x,
					(winSize.height + target.getContentSize().height / 2
							* scaleY));
			initializeStepB(target);

		}
		target.setPosition(pos);

		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		registerEnemy(target, scale);

	}
	
	/**
	 * Of the 20 spawns, counter 1 to 10 gives xaneke and 11 onward xanekeRojo.
	 */
	public void wave1() {
		if (counter < 11) {
			xaneke(1.0f);
		} else {
			xanekeRojo(1.0f);
		}

		counter++;
	}

	/**
	 * Counter 1-5 gives xaneke, 6-10 xanekeRojo, 11 onward guerreroAguila; the scale only widens
	 * the health bar.
	 */
	public void wave2() {
		if (counter < 6) {

			xaneke(1.1f);
		} else {
			if (counter < 11)
				xanekeRojo(1.1f);
			else {

				guerreroAguila(1.0f);
			}
		}

		counter++;
	}

	/**
	 * Counter 1-5 gives xanekeRojo, 6-15 xaneke, 16 onward aztecaAmarillo.
	 */
	public void wave3() {

		if (counter < 6) {

			xanekeRojo(1.2f);
		} else {
			if (counter < 16)
				xaneke(1.2f);
			else {

				aztecaAmarillo(1.0f);
			}
		}

		counter++;
	}

	/**
	 * Counter 1-10 gives xanekeRojo, 11-15 guerreroAguila, 16 onward barrito.
	 */
	public void wave4() {

		if (counter < 11) {

			xanekeRojo(1.3f);
		} else {
			if (counter < 16)
				guerreroAguila(1.0f);
			else {

				barrito(1.0f);
			}
		}

		counter++;
	}

	/**
	 * Counter 1-10 gives xanekeRojo, 11 onward guerreroAguila.
	 */
	public void wave5() {

		if (counter < 11) {

			xanekeRojo(1.4f);
		} else {
			guerreroAguila(1.1f);
		}

		counter++;
	}

	/**
	 * Counter 1-10 gives guerreroAguila, 11-18 aztecaAmarillo, 19 onward barrito.
	 */
	public void wave6() {

		if (counter < 11) {

			guerreroAguila(1.3f);
		} else {
			if (counter < 19)
				aztecaAmarillo(1.1f);
			else {

				barrito(1.1f);
			}
		}

		counter++;
	}

	/**
	 * Counter 1-10 gives xanekeRojo, 11-16 aztecaAmarillo, 17 onward barrito.
	 */
	public void wave7() {

		if (counter < 11) {

			xanekeRojo(1.5f);
		} else {
			if (counter < 17)
				aztecaAmarillo(1.2f);
			else {

				barrito(1.2f);
			}
		}

		counter++;
	}

	/**
	 * Counter 1-10 gives guerreroAguila, 11 onward aztecaAmarillo.
	 */
	public void wave8() {

		if (counter < 11) {

			guerreroAguila(1.4f);
		} else {
			aztecaAmarillo(1.3f);
		}

		counter++;
	}

	/**
	 * Counter 1-2 gives xanekeRojo, 3-5 guerreroAguila, 6 onward aztecaAmarillo.
	 */
	public void wave9() {
		if (counter < 3) {
			xanekeRojo(1.6f);
		} else if (counter < 6) {
			guerreroAguila(1.4f);
		} else {
			aztecaAmarillo(1.4f);
		}
		counter++;
	}

	/**
	 * Counter 1-4 gives guerreroAguila, 5-15 aztecaAmarillo, 16 onward barrito.
	 */
	public void wave10() {
		if (counter < 5) {
			guerreroAguila(1.3f);
		} else if (counter <= 15) {
			aztecaAmarillo(1.6f);
		} else {
			barrito(1.3f);
		}
		counter++;
	}

	/**
	 * Boss: tag 108, health bossHP, 4 frames of 95.6 by 66 forward then back at 0.1 s. Setting
	 * actualDuration to 2.0 stretches its own path to 18 * 2 = 36 s, and the value stays for later
	 * spawners that do not set it.
	 */
	public void barrote(float scale) {
		barrote = CCSpriteSheet.spriteSheet("boss3.png");
		addChild(barrote, orderOut);
		actualDuration = 2.0f;
		boolDelayed.add(false);
		boolPoisoned.add(false);
		if (!f3filled) {
			// 4 frames forward, then the same 4 backwards
			for (int i = 0; i < 4; i++) {
				frames3.add(CCSpriteFrame.frame(barrote.getTexture(),
						CGRect.make((i) * 95.6f, 0, 95.6f, 66f),
						CGPoint.ccp(0, 0)));
			}
			for (int i = 3; i >= 0; i--) {
				frames3.add(CCSpriteFrame.frame(barrote.getTexture(),
						CGRect.make((i) * 95.6f, 0, 95.6f, 66f),
						CGPoint.ccp(0, 0)));
			}
			f3filled = true;
		}

		CCAnimation animFadeIn = CCAnimation.animation("running", 0.1f,
				frames3);

		CCSprite enemy = CCSprite.sprite(frames3.get(0));

		walkAction3 = CCRepeatForever.action(CCAnimate.action(animFadeIn, false));
		wActions.add(walkAction3);
		enemy.runAction(walkAction3);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		CGPoint startingPos = null;
		// Path A enters from the right, path B from the top
		int origen = (int) Math.floor(Math.random() * 2);
		if (origen == 0) {
			float randomY = tiles.get(88).origin.y;
			float randomX = winSize.width;
			startingPos = CGPoint.ccp(randomX + (enemy.getContentSize().width / 2) * scaleX, randomY);
			initializeStepA(enemy);
		} else if (origen == 1) {
			float randomX = tiles.get(56).origin.x;
			float randomY = winSize.height;
			startingPos = CGPoint.ccp(randomX, randomY + ((enemy.getContentSize().height / 2) * scaleY));
			initializeStepB(enemy);
		}
		enemy.setPosition(startingPos);
		enemy.setScaleX(scaleX);
		enemy.setScaleY(scaleY);
		barrote.addChild(enemy);
		enemy.setTag(108);

		// Store
		_targetsSheets.add(barrote);
		_targets.add(enemy);
		targetHP.add(bossHP);
		registerEnemy(enemy, scale);
	}

	/**
	 * Tag 107 with health barrHP and 4 frames of 49.5 by 39, forward then back, kept in frames4;
	 * it keeps the current actualDuration.
	 */
	public void barrito(float scale) {
		barri = CCSpriteSheet.spriteSheet("mbarro.png");
		addChild(barri, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		if (!f4filled) {
			// 4 frames forward, then the same 4 backwards
			for (int i = 0; i < 4; i++) {
				frames4.add(CCSpriteFrame.frame(barri.getTexture(),
						CGRect.make((i) * 49.5f, 0, 49.5f, 39f),
						CGPoint.ccp(0, 0)));
			}
			for (int i = 3; i >= 0; i--) {
				frames4.add(CCSpriteFrame.frame(barri.getTexture(),
						CGRect.make((i) * 49.5f, 0, 49.5f, 39f),
						CGPoint.ccp(0, 0)));
			}
			f4filled = true;
		}

		CCAnimation animFadeIn = CCAnimation.animation("running", 0.0455f,
				frames4);

		CCSprite enemy = CCSprite.sprite(frames4.get(0));

		walkAction4 = CCRepeatForever.action(CCAnimate.action(animFadeIn, false));
		wActions.add(walkAction4);
		enemy.runAction(walkAction4);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		CGPoint startingPos = null;
		// Path A enters from the right, path B from the top
		int origen = (int) Math.floor(Math.random() * 2);
		if (origen == 0) {
			float randomY = tiles.get(88).origin.y;
			float randomX = winSize.width;
			startingPos = CGPoint.ccp(randomX + (enemy.getContentSize().width / 2) * scaleX, randomY);
			initializeStepA(enemy);
		} else if (origen == 1) {
			float randomX = tiles.get(56).origin.x;
			float randomY = winSize.height;
			startingPos = CGPoint.ccp(randomX, randomY + ((enemy.getContentSize().height / 2) * scaleY));
			initializeStepB(enemy);
		}
		enemy.setPosition(startingPos);
		enemy.setScaleX(scaleX);
		enemy.setScaleY(scaleY);
		barri.addChild(enemy);
		enemy.setTag(107);

		// Store
		_targetsSheets.add(barri);
		_targets.add(enemy);
		targetHP.add(barrHP);
		registerEnemy(enemy, scale);
	}

	/**
	 * First leg of path A, from the right edge to tile 32 in 9 units. Path A then runs to 33, 19,
	 * 16 and off the left edge on tile 2's row in 1, 2, 3 and 3 units, 18 in all, which is 23.4 s
	 * at actualDuration 1.3.
	 */
	public void initializeStepA(CCSprite sprite) {
		actionMove = CCMoveTo.action(9 * actualDuration, tiles.get(32).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		// The sequence is wrapped in a CCSpeed at rate 1 so a freeze can slow the walk by changing
		// its rate. Appending it to speeds here is what keeps speeds in step with _targets.
		speed = CCSpeed.action(actions, 1.0f);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		sprite.runAction(speed);
	}

	/**
	 * First leg of path B, from the top to tile 57 in 2 units. It continues to 43, 46, 32, 33, 19,
	 * 16 and off the left edge in 2, 3, 2, 1, 2, 3 and 3 units, also 18 in all, so both entries
	 * take equally long.
	 */
	public void initializeStepB(CCSprite sprite) {
		actionMove = CCMoveTo.action(2 * actualDuration, tiles.get(57).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		speed = CCSpeed.action(actions, 1.0f);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		sprite.runAction(speed);
	}

	/**
	 * Called by the previous leg's CCCallFuncN with the enemy sprite; every leg method works the
	 * same way. The next leg is wrapped in a new CCSpeed at the old one's rate, so a frozen enemy
	 * stays slow across legs, and it is stored back at the enemy's index. This one walks path A
	 * from tile 32 to 33 in 1 unit.
	 */
	public void firstStepA(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration, tiles.get(33).origin);
		actionMoveDone = CCCallFuncN.action(this, "secondStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed()); 
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	/**
	 * Path B, second leg: tile 57 to 43 in 2 units.
	 */
	public void firstStepB(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(2 * actualDuration, tiles.get(43).origin);
		actionMoveDone = CCCallFuncN.action(this, "secondStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	/**
	 * Path A, third leg: tile 33 to 19 in 2 units.
	 */
	public void secondStepA(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(2 * actualDuration, tiles.get(19).origin);
		actionMoveDone = CCCallFuncN.action(this, "thirdStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	/**
	 * Path B, third leg: tile 43 down to 46 in 3 units.
	 */
	public void secondStepB(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(46).origin);
		actionMoveDone = CCCallFuncN.action(this, "thirdStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	/**
	 * Path A, fourth leg: tile 19 to 16 in 3 units.
	 */
	public void thirdStepA(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(16).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	/**
	 * Path B, fourth leg: tile 46 to 32 in 2 units.
	 */
	public void thirdStepB(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(2 * actualDuration, tiles.get(32).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	/**
	 * Last leg for both paths: from tile 16 to just past the left edge on tile 2's row in 3 units,
	 * ending in spriteMoveFinished.
	 */
	public void forthStepA(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(3 * actualDuration, CGPoint.ccp(-(sprite.getContentSize().width / 2) * scaleX, tiles.get(2).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	/**
	 * Path B, fifth leg: tile 32 to 33 in 1 unit.
	 */
	public void forthStepB(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration, tiles.get(33).origin);
		actionMoveDone = CCCallFuncN.action(this, "fifthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	/**
	 * Path B, sixth leg: tile 33 to 19 in 2 units.
	 */
	public void fifthStep(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(2 * actualDuration, tiles.get(19).origin);
		actionMoveDone = CCCallFuncN.action(this, "sixthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	/**
	 * Path B, seventh leg: tile 19 to 16 in 3 units, then the shared last leg forthStepA.
	 */
	public void sixthStep(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(16).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	/**
	 * Runs when an enemy walks off the left edge. It removes the enemy's nodes and its entry at
	 * one index from every parallel list, buzzes, takes lives and counts the enemy in defeated
	 * like a kill, so an escape also moves the wave on.
	 */
	public void spriteMoveFinished(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		int index = _targets.indexOf(sprite);
		// The index is read before any list changes, since every removal below uses it.
		_targetsSheets.get(index).removeFromParentAndCleanup(true);
		int tag = sprite.getTag();
		this.removeChild(sprite, false);
		this.removeChild(healthBars.get(index), false);
		this.removeChild(borderBars.get(index), false);
		this.removeChild(poisonStatus.get(index), true);
		this.removeChild(freezeStatus.get(index), false);
		// The freeze timer lists are paired by their own index, so both lose the entry at the
		// sprite's position in currentDelayed.
		if (currentDelayed.contains(sprite)) {
			int in = currentDelayed.indexOf(sprite);
			currentDelayed.remove(sprite);
			delayer.remove(in);
		}

		// _targets is removed by object and the rest by index; both point at the same slot.
		this._targets.remove(sprite);
		_targetsSheets.remove(index);
		this.speeds.remove(index);
		this.boolDelayed.remove(index);
		this.boolPoisoned.remove(index);
		this.wActions.remove(index);
		healthBars.remove(index);
		borderBars.remove(index);
		poisonStatus.remove(index);
		freezeStatus.remove(index);
		targetHP.remove(index);
		
		vibe.vibrate(50);
		if (tag != 108) {// not the boss
			tagLife--;
			life--;
		} else {
			tagLife -= 20;
			life -= 20;
		}

		String lifeStr = life + "";
		healthLabel.setString(lifeStr);
		// Game over. In survival the number of completed waves, survivalWave - 1, is stored under
		// s3 when it beats the stored value. restartLevel then replaces this scene with a fresh
		// one, and GameOverLayer is pushed on top of it.
		if (life <= 0) {
			if (survival)
			{
				SharedPreferences user = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
				int tempWave = user.getInt("s3", 0);
				if (tempWave < (survivalWave - 1)) {
					SharedPreferences.Editor editor = user.edit();
					editor.putInt("s3", (survivalWave - 1));
					editor.commit();
				}
			}

			healthLabel.setString(0 + "");
			SoundEngine.sharedEngine().pauseSound();
			restartLevel(sender);
			CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
		}

		defeated++;

		if (!survival) {

			// Every 20th defeat ends a wave: counter is reset, spawning stops and the ten-tick
			// countdown starts again.
			if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100
					|| defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180
					|| defeated == 200) {
				timer = 0;
				counter = 1;
				unschedule("gameLogic");
				schedule("timer", 1);
			}

			// After the boss, defeat 201 opens the completion screen, but only with lives left.
			if (defeated == 201 && life > 0) {
				completedMenu();
			}

		} else if (survival) {

			Log.d("GOLPE", "entro al survival antes de defeated%20");
			// Survival has no last wave; every multiple of 20 starts a countdown.
			if (defeated % 20 == 0) {
				Log.d("GOLPE", "entro al defeated%20");
				timer = 0;
				unschedule("gameLogic");
				schedule("timer", 1);
			}

		}

	}// end spritemovefinished

	/**
	 * Runs when a projectile reaches its destination. It finds the target through the projectile's
	 * index, applies damage through lowerHealth, then treats every enemy whose health bar reached
	 * 0 as killed: a floating reward label and cacao icon, score, defeated and wave checks, and
	 * removal from every parallel list. Temple shots also show an explosion and may kill several
	 * enemies at once.
	 */
	public void shootMoveFinished(Object sender){
		
		Log.d("DETECTED","shoot finished");

		CCSprite projectile = (CCSprite)sender;
		projectile.setVisible(false);

		// shootTarget and _projectiles share indexes, so the projectile's position gives its
		// target.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		int index = _targets.indexOf(target);

		// The target may already be gone, killed by an earlier shot or walked off screen.
		if (index < 0) {
			removeChild(projectile, false);
			shootTarget.remove(_projectiles.indexOf(projectile));
			_projectiles.remove(projectile);
			return;
		}

		// Damage is applied before death is checked. Death is read from the bar percentage, which
		// lowerHealth keeps in proportion to targetHP.
		lowerHealth(index, projectile);
		Log.d("DETECTED","projectiles    =  "+_projectiles.size());
		Log.d("DETECTED","shoot    =  "+shootTarget.size());

		//AOE por the win.
		
		ArrayList <CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
		// Temple projectiles carry tags 5000 to 5003, and each level picks its own explosion
		// image.
		if(projectile.getTag()<=5004 && projectile.getTag()>=5000){
			//DETECTO UNA BOMBA!
			
			/// CREO LA ANIMACIÓN DE EXPLOTAR
			//Bomba 1
			
			if(projectile.getTag()==5000){
				Log.d("TAG","entro al 5000");
				// Five frames of 130.2 by 72 at 0.0416 s play in about 0.21 s; removeExplosion
				// then drops the sprite and its sheet.
				exp = CCSpriteSheet.spriteSheet("exp1.png");
				this.addChild(exp);
				// La animación 
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for(int x=0;x<5;x++)
					frames.add(CCSpriteFrame.frame(exp.getTexture(),CGRect.make((x*130.2f+0.0f),0.0f, 130.2f, 72.0f), 
							CGPoint.ccp(0.f, 0.f)));
				CCAnimation move  = CCAnimation.animation("exploding",0.0416f,frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2.0f*scaleY));
			}else if(projectile.getTag()==5001){
				Log.d("TAG","entro al 5001");
				exp = CCSpriteSheet.spriteSheet("exp2.png");
				this.addChild(exp);
				// La animación 
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for(int x=0;x<5;x++)
					frames.add(CCSpriteFrame.frame(exp.getTexture(),CGRect.make((x*130.2f+0.0f),0.0f, 130.2f, 72.0f), 
							CGPoint.ccp(0.f, 0.f)));
				CCAnimation move  = CCAnimation.animation("exploding",0.0416f,frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2.0f*scaleY));
			}else if(projectile.getTag()==5002){
				Log.d("TAG","entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp3.png");
				this.addChild(exp);
				// La animación 
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for(int x=0;x<5;x++)
					frames.add(CCSpriteFrame.frame(exp.getTexture(),CGRect.make((x*130.2f+0.0f),0.0f, 130.2f, 72.0f), 
							CGPoint.ccp(0.f, 0.f)));
				CCAnimation move  = CCAnimation.animation("exploding",0.0416f,frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2.0f*scaleY));
			}else if(projectile.getTag()==5003){
				Log.d("TAG","entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp4.png");
				this.addChild(exp);
				// La animación 
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for(int x=0;x<5;x++)
					frames.add(CCSpriteFrame.frame(exp.getTexture(),CGRect.make((x*130.2f+0.0f),0.0f, 130.2f, 72.0f), 
							CGPoint.ccp(0.f, 0.f)));
				CCAnimation move  = CCAnimation.animation("exploding",0.0416f,frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2.0f*scaleY));
			}
			
			//Calculamos el área de efecto.
			

			for(int m=0;m<multiTargets.size();m++){
				// multiTargets was filled by lowerHealth with every enemy inside the blast, the
				// struck one included; each that reached 0 percent gets a reward and is queued,
				// and the list is emptied afterwards for the next blast.
				Log.d("TAG","mTS   =   "+multiTargets.size());
				int indexT = _targets.indexOf(multiTargets.get(m));
				float hp = healthBars.get(indexT).getPercentage();
				Log.d("TAG","hp   =   "+hp);
				CCSprite targets = _targets.get(indexT);
				int tags = targets.getTag();
				
				if(hp <= 0){ 

					CCLabelAtlas plusScore = CCLabelAtlas.label ("0","fps_g.png",16,24,'.');

					
					// The label shows the same reward the removal loop adds to score: 3 for tag
					// 100, 6 for 101, 9 for 104 and 105, 18 for 107. The boss, tag 108, matches no
					// branch, so its label keeps the initial 0 and its kill adds nothing.
					if(tags == 100){
					plusScore.setString("3");
					}else if(tags == 101){
						plusScore.setString("6");
					}else if(tags == 102){
						plusScore.setString("6");
					}else if(tags == 104){
						plusScore.setString("9");
					}else if(tags == 105){
						plusScore.setString("9");
					}else if(tags == 107){
						plusScore.setString("18");
					}else if(tags == 109){
						plusScore.setString("9");
					}else if(tags == 110){
						plusScore.setString("12");
					}else if(tags == 112){
						plusScore.setString("12");
					}else if(tags == 113){
						plusScore.setString("12");
					}else if(tags == 114){
						plusScore.setString("15");
					}else if(tags == 116){
						plusScore.setString("15");
					}else if(tags == 117){
						plusScore.setString("12");
					}else if(tags == 119){
						plusScore.setString("15");
					}else if(tags == 120){
						plusScore.setString("15");
					}else if(tags == 122){
						plusScore.setString("15");
					}else if(tags == 124){
						plusScore.setString("18");
					}else if(tags == 125){
						plusScore.setString("15");
					}else if(tags == 126){
						plusScore.setString("24");
					}else if(tags == 129){
						plusScore.setString("24");
					}else if(tags == 130){
						plusScore.setString("24");
					}else if(tags == 131){
						plusScore.setString("28");
					}else if(tags == 133){
						plusScore.setString("32");
					}else if(tags == 134){
						plusScore.setString("28");
					}
					

					plusScore.setPosition(CGPoint.ccp(targets.getPosition().x-5, targets.getPosition().y));

					
					//Le ponemos la imagen de cacao al lado para que tenga sentido el score.
					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					cacaosito.setPosition(targets.getPosition().x-5+plusScore.getContentSize().width*1.25f*scaleX,
							targets.getPosition().y+(cacaosito.getContentSize().height/2.0f)*scaleY);

					// Label and icon both float 10 pixels up in 0.5 s, then removeScoreTag and
					// removeCacaosito take them off the layer.
					actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(targets.getPosition().x-5, targets.getPosition().y+10.0f));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					actions.setTag(-777777777);
					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(targets.getPosition().x-5+plusScore.getContentSize().width*1.25f*scaleX,
							targets.getPosition().y+10.0f+(cacaosito.getContentSize().height/2.0f)*scaleY));
					CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
					CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
					actions2.setTag(-777777777);
					

					plusScore.runAction(actions);
					cacaosito.runAction(actions2);
					
					plusScore.setScaleX(scaleX);
					plusScore.setScaleY(scaleY);
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);


					this.addChild(plusScore,999999999);
					this.addChild(cacaosito, 999999999);
					
					// Enemies are queued by sheet, because each sheet belongs to one enemy and
					// still identifies it after other entries have been removed.
					targetsToDelete.add(_targetsSheets.get(indexT));
				}
			}

			//Limpio la data
			multiTargets.clear();
		}else{
		
		// Single-target towers: only the struck enemy can have died.
		float hp = healthBars.get(index).getPercentage();
		
		int tags = target.getTag();
		
		//Si la vida los puso debajo de 0
		if(hp <= 0){
			CCLabelAtlas plusScore = CCLabelAtlas.label ("0","fps_g.png",16,24,'.');
			
			//Algoritmo para saber cual cacao le coloco...
			
			if(tags == 100){
				plusScore.setString("3");
			}else if(tags == 101){
				plusScore.setString("6");
			}else if(tags == 102){
				plusScore.setString("6");
			}else if(tags == 104){
				plusScore.setString("9");
			}else if(tags == 105){
				plusScore.setString("9");
			}else if(tags == 107){
				plusScore.setString("18");
			}else if(tags == 109){
				plusScore.setString("9");
			}else if(tags == 110){
				plusScore.setString("12");
			}else if(tags == 112){
				plusScore.setString("12");
			}else if(tags == 113){
				plusScore.setString("12");
			}else if(tags == 114){
				plusScore.setString("15");
			}else if(tags == 116){
				plusScore.setString("15");
			}else if(tags == 117){
				plusScore.setString("12");
			}else if(tags == 119){
				plusScore.setString("15");
			}else if(tags == 120){
				plusScore.setString("15");
			}else if(tags == 122){
				plusScore.setString("15");
			}else if(tags == 124){
				plusScore.setString("18");
			}else if(tags == 125){
				plusScore.setString("15");
			}else if(tags == 126){
				plusScore.setString("24");
			}else if(tags == 129){
				plusScore.setString("24");
			}else if(tags == 130){
				plusScore.setString("24");
			}else if(tags == 131){
				plusScore.setString("28");
			}else if(tags == 133){
				plusScore.setString("32");
			}else if(tags == 134){
				plusScore.setString("28");
			}

			plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
			
			//Le ponemos la imagen de cacao al lado para que tenga sentido el score.
			
			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			cacaosito.setPosition(target.getPosition().x-5+plusScore.getContentSize().width*1.25f*scaleX,
					target.getPosition().y+(cacaosito.getContentSize().height/2.0f)*scaleY);
			
			actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5, target.getPosition().y+10.0f));
			actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
			actions.setTag(-777777777);
			CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5+plusScore.getContentSize().width*1.25f*scaleX,
					target.getPosition().y+10.0f+(cacaosito.getContentSize().height/2.0f)*scaleY));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
			CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
			actions2.setTag(-777777777);
			
			plusScore.runAction(actions);
			cacaosito.runAction(actions2);
			plusScore.setScaleX(scaleX);
			plusScore.setScaleY(scaleY);
			cacaosito.setScaleX(scaleX);
			cacaosito.setScaleY(scaleY);
			this.addChild(plusScore,999999999);
			this.addChild(cacaosito, 999999999);
			
			targetsToDelete.add(_targetsSheets.get(index));
		}
		}

		//Aqui entro si murio (y solamente los que murieron a travez de los ifs)
		int id = 0;
		// Removal loop. The index is looked up again from the sheet for each queued enemy, because
		// removing an earlier one shifts the rest.
		for(CCSpriteSheet targetSheet: targetsToDelete){

			//Score
			id = _targetsSheets.indexOf(targetSheet);
			
			//Dependiendo del tag
			int tags = _targets.get(id).getTag();
			
			if(tags == 100){
				score = score+3;
			}else if(tags == 101){
				score = score+6;
			}else if(tags == 102){
				score = score+6;
			}else if(tags == 104){
				score = score+9;
			}else if(tags == 105){
				score = score+9;
			}else if(tags == 107){
				score = score+18;
			}else if(tags == 109){
				score = score+9;
			}else if(tags == 110){
				score = score+12;
			}else if(tags == 112){
				score = score+12;
			}else if(tags == 113){
				score = score+12;
			}else if(tags == 114){
				score = score+15;
			}else if(tags == 116){
				score = score+15;
			}else if(tags == 117){
				score = score+12;
			}else if(tags == 119){
				score = score+15;
			}else if(tags == 120){
				score = score+15;
			}else if(tags == 122){
				score = score+15;
			}else if(tags == 124){
				score = score+18;
			}else if(tags == 125){
				score = score+15;
			}else if(tags == 126){
				score = score+24;
			}else if(tags == 129){
				score = score+24;
			}else if(tags == 130){
				score = score+24;
			}else if(tags == 131){
				score = score+28;
			}else if(tags == 133){
				score = score+32;
			}else if(tags == 134){
				score = score+28;
			}
			killed++;
			scoreLabel.setString(score+"");

			// A kill counts toward the wave the same way an escape does in spriteMoveFinished.
			defeated++;
			
			//WAVE DETECTION
			if(!survival){
			if(defeated==20 || defeated==40 || defeated==60 ||
					defeated ==80 || defeated==100 || defeated==120 ||
					defeated==140 || defeated==160 || defeated==180 ||
					defeated==200){

				timer=0;
				counter=1;

				this.unschedule("gameLogic");
				this.schedule("timer", 1.0f);

			}
			
			if(defeated == 201){
				completedMenu();
			}
			}else if(survival){
				Log.d("GOLPE","entro al survival antes de defeated%20");
				if(defeated%20==0){
					Log.d("GOLPE","entro al defeated%20");
					timer=0;
					
					this.unschedule("gameLogic");
					this.schedule("timer", 1.0f);
				}
			}
			
			//Lo borro del grid
			
			 //Objeto y el int de en donde estaba
			removeChild(targetSheet, false);
			removeChild(_targets.get(id), false);
			removeChild(healthBars.get(id), false);
			removeChild(borderBars.get(id), false);
			removeChild(poisonStatus.get(id), true);
			removeChild(freezeStatus.get(id), false);
			
			
			// The sprite is fetched while _targets still holds it, so its freeze pair can be
			// dropped.
			CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));

			//Checamos si aun está delayed
			if(currentDelayed.contains(sprite)){
				int in = currentDelayed.indexOf(sprite);
				currentDelayed.remove(sprite);
				delayer.remove(in);
			}
			
			//Lo borro de todas las matrices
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
			// The sheet entry goes last because every removal above finds its index through it.
			_targetsSheets.remove(targetSheet);
		}

		//Lo borro del grid
		removeChild(projectile, false);
		
		//Lo borro de la matriz
		shootTarget.remove(_projectiles.indexOf(projectile));
		// The projectile leaves _projectiles only after its shootTarget entry, so the index lookup
		// just above still finds it.
		_projectiles.remove(projectile);
		Log.d("DETECTED","projectiles    =  "+_projectiles.size());
		Log.d("DETECTED","shoot    =  "+shootTarget.size());
		
	}
	
	/**
	 * Callback after the explosion animation; the parent is the per-blast sheet made in
	 * shootMoveFinished, removed together with its sprite.
	 */
	public void removeExplosion(Object sender){
		CCSprite explos = (CCSprite) sender;
		CCSpriteSheet sheet = (CCSpriteSheet) explos.getParent();
		removeChild(explos,false);
		removeChild(sheet, false);
	}
	
	
	//EVENT HANDLERS

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// Every touch starts with no building chosen, and a tap on a builder button sets one flag
		// below. The flag stays set through the drag and is read by ccTouchesMoved and
		// ccTouchesEnded.
		piramide=false;
		hut=false;
		estela=false;
		templo=false;
		tower=false;
		
		removeMenu();
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float winY = winSize.getHeight();

		//Oculto los rangos de las torres

		for(int d=0;d<_towerRanges.size();d++){
			_towerRanges.get(d).setVisible(false);
		}

		// Touch y runs down from the top while cocos2d runs up, so y is flipped: on a 480-high
		// screen a touch at y 470 becomes 10.
		CGPoint tPoint = CGPoint.ccp(event.getX(),winY-event.getY());
		CGSize eSize = CGSize.make(5, 5);

		CGRect.make(tPoint, eSize);

		// A builder button only responds when the score covers its price; these thresholds equal
		// what createTower charges.
		if(CGRect.containsPoint(btnP, tPoint)&& score >= 75){
			if(!paused){
				grid.setVisible(true);
			}
			//Borro todo.
			
			try{
			removeMenu();
			}catch(NullPointerException e){
				e.printStackTrace();
			}
			
			try{
				// Removing the preview before adding it keeps a second tap on the same button from
				// adding it twice; any exception from the removal is printed and ignored.
				removeChild(dragRange.get(0), false);
			removeChild(dragSprite.get(0), false);
			}catch(Exception e){
				e.printStackTrace();
				
			}
			

			this.addChild(dragRange.get(0));
			this.addChild(dragSprite.get(0));
			piramide=true;


		}else if(CGRect.containsPoint(btnH, tPoint)&& score >= 60){

			if(!paused){
				grid.setVisible(true);
			}
			//Borro todo.
			try{
				removeMenu();
				}catch(NullPointerException e){
					e.printStackTrace();
				}
			
			try{
			removeChild(dragRange.get(1), false);
			removeChild(dragSprite.get(1), false);
			}catch(Exception e){
				e.printStackTrace();
			}
			


			this.addChild(dragRange.get(1));
			this.addChild(dragSprite.get(1));
			hut=true;

		}else if(CGRect.containsPoint(btnE, tPoint)&& score >= 90){
			if(!paused){
				grid.setVisible(true);
			}
			//Borro todo.
			try{
				removeMenu();
				}catch(NullPointerException e){
					e.printStackTrace();
				}
			
			try{
			removeChild(dragRange.get(2), false);
			removeChild(dragSprite.get(2), false);
			}catch(Exception e){
				e.printStackTrace();
				
			}
			

			this.addChild(dragRange.get(2));
			this.addChild(dragSprite.get(2));
			estela=true;

		}else if(CGRect.containsPoint(btnTmp, tPoint)&& score >= 135){
			if(!paused){
				grid.setVisible(true);
			}
			//Borro todo.
			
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
			

			this.addChild(dragRange.get(3));
			this.addChild(dragSprite.get(3));
			templo=true;

		}else if(CGRect.containsPoint(btnT, tPoint)&& score >= 100){
			if(!paused){
				grid.setVisible(true);
			}
			//Borro todo.
			try{
				removeMenu();
				}catch(NullPointerException e){
					e.printStackTrace();
				}
			
			try{
			removeChild(dragRange.get(4), false);
			removeChild(dragSprite.get(4), false);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			this.addChild(dragRange.get(4));
			this.addChild(dragSprite.get(4));
			tower=true;

		}

		
		try{
			// Hides the range that an earlier tower tap opened.
			if(rangeVisible){
				_towerRanges.get(currentR).setVisible(false);
				rangeVisible = false;
			}
		}catch(IndexOutOfBoundsException e){
			e.printStackTrace();
		}
		return super.ccTouchesBegan(event);
	}

	// drags the preview of the selected tower and tints it red over occupied tiles or the options bar
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// While not paused, the chosen preview and its range follow the finger at opacity 120 and
		// 100.
		if (paused==false){
			CGPoint pos= CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));
			moving= true;
			if (piramide){
				try{
					dPlayer= dragSprite.get(0);
					dRange= dragRange.get(0);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			else if (hut){
				try{
					dPlayer= dragSprite.get(1);
					dRange= dragRange.get(1);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			else if (estela){
				try{
					dPlayer= dragSprite.get(2);
					dRange= dragRange.get(2);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			else if (templo){
				try{
					dPlayer= dragSprite.get(3);
					dRange= dragRange.get(3);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			else if (tower){
				try{
					dPlayer= dragSprite.get(4);
					dRange= dragRange.get(4);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}

			// Tints the preview red when it lies within 43.085 * scaleX of an occupied tile's
			// origin or over the bottom bar; the loop stops at the first such case and otherwise
			// leaves the preview white.
			if (tower || templo || hut|| piramide||estela){
				for (int tileCount=0; tileCount< tiles.size() && moving==true; tileCount++){
					if (CGPoint.ccpDistance(tiles.get(tileCount).origin, pos)<=43.085*scaleX && tileOccupied.get(tileCount)==true){
						try{
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
						}
						catch (NullPointerException e){
							e.printStackTrace();
						}
						break;
					}
					if (CGRect.containsPoint(options, pos)){
						try{
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
						}
						catch (NullPointerException e){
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

	// places the selected tower, or shows the upgrade menu of a touched tower
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Runs when the finger lifts. It hides the grid and previews, then either opens the popup
		// of a tapped tower, when no building was chosen, or builds the chosen one where the
		// finger lifted, unless that is on the bottom bar or the score no longer covers it.
		if (paused==false){

			boolean dentroBarra= false;
			//check if the options bar is tapped
			CGSize winSize= CCDirector.sharedDirector().displaySize();
			float winY= winSize.getHeight();
			CGPoint pO= CGPoint.ccp(event.getX(), winY-event.getY());
			// A drop on the bottom bar, where the builder buttons sit, never builds.
			if (CGRect.containsPoint(options, pO)){
				dentroBarra= true;
			}

			// The grid only shows while a building is being dragged.
			grid.setVisible(false);

			if (createDelete==true){
				try{
					dPlayer.setColor(white);
					dRange.setColor(white);
				}
				catch(NullPointerException e){
					e.printStackTrace();
				}
			}
			moving= false;
			try {
		
		// Previews are hidden on every lift, whether anything was built or not.
		dPlayer.setVisible(false);
		dRange.setVisible(false);
	} catch (NullPointerException e) {
		e.printStackTrace();
	}

	if (rangeVisible==true){
		try {
			
			_towerRanges.get(currentR).setVisible(false);
		} catch (IndexOutOfBoundsException e) {
			
			e.printStackTrace();
		}
		rangeVisible=false;
	}
	//check if any tower is touched if true then show the menu with options
	for (int r=0; r< _towers.size(); r++){
		// rectTowers holds one 60 by 60 tap rect per entry of _towers, at the same index.
		CGRect tRect= rectTowers.get(r);
		tileOccupied.get(r).booleanValue();
		CGPoint tPoint= CGPoint.ccp(event.getX(), winY-event.getY());
		if (CGRect.containsPoint(tRect, tPoint)){
			// Tower taps only count when no builder flag is set, that is, when the touch did not
			// start on a builder button.
			if (estela==false && templo==false && tower==false && hut ==false && piramide ==false){
				rangeVisible=true;
					try {
						_towerRanges.get(r).setVisible(true);
						_towerRanges.get(r).setScaleX(scaleX);
						_towerRanges.get(r).setScaleY(scaleX);
						// With the popup already open, a tap on a tower just closes it and ends
						// the touch.
						if (upMenu==true){
							try{
							removeMenu();
							upMenu=false;
							return true;
							}
							catch (NullPointerException e){
								e.printStackTrace();
							}
						}
						temporaryRange=_towerRanges.get(r);
					temporaryTower=_towers.get(r);
					
						_towerRanges.get(r).setOpacity(100);
					// cR and currentR both remember which range to hide on the next touch.
					cR= r;
					currentR= r;

				
				showMenu(temporaryTower);
				return true;
					} catch (IndexOutOfBoundsException e) {
						
						e.printStackTrace();
						return true;
					}
				
			}
		}
		
	}
	
	//Add a piramide tower
	if (piramide==true){

		// Building: the previews leave the layer, createTower picks the tile and charges the
		// price, and the range sprite, tap rect and lists are filled only when ocupado stays
		// false.
		if (dentroBarra== false){
			if (score>=75){
				dragRange.get(0).removeFromParentAndCleanup(false);
				dragSprite.get(0).removeFromParentAndCleanup(false);


				// createTower gets the lift point converted to GL coordinates, the same space as
				// the tile origins.
				CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (ocupado==false){

					Context context= CCDirector.sharedDirector().getActivity();
					if (sound == true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}

					rangeSprite = CCSprite.sprite("rangopiramide1.png");
				rangeSprite.setPosition(tower.getPosition());
				rangeSprite.setVisible(false);
				CGSize sizeTower= CGSize.make(60, 60);
				// Tap rect: 60 by 60 unscaled, starting at the tower's scaled lower-left corner.
				CGPoint rectPos= CGPoint.make((tower.getPosition().x)-((tower.getContentSize().width)/2*scaleX),(tower.getPosition().y)-((tower.getContentSize().height)/2*scaleY));
				CGRect rectTower= CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);


				// _towers, _towerRanges and rectTowers are appended together, so one index names
				// one building in all three.
				_towers.add(tower);	
				_towerRanges.add(rangeSprite);

					addChild(tower);
				addChild(rangeSprite);

					// p records that shootPiramide is already scheduled, so every later pyramid
					// shares the one 0.65 s selector, which loops over all pyramids.
					if (p==false){
				//schedule the shoot function for turret
					schedule("shootPiramide", .65f);
				p= true;
				}

					
				}
		}
	}
}
	//Add Tower hut
	else if (hut==true){

		if (dentroBarra== false ){
			if (score>=60){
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

				if (ocupado==false){

					Context context= CCDirector.sharedDirector().getActivity();
					if (sound == true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}
					rangeSprite = CCSprite.sprite("rangohut1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower= CGSize.make(60, 60);
					CGPoint rectPos= CGPoint.make((tower.getPosition().x)-((tower.getContentSize().width)/2*scaleX),(tower.getPosition().y)-((tower.getContentSize().height)/2*scaleY));
					CGRect rectTower= CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);


					_towers.add(tower);	
					_towerRanges.add(rangeSprite);

					addChild(tower);
					addChild(rangeSprite);

					// The hut selector runs every 0.39 s and is scheduled once for all huts.
					if (h==false){
						//schedule the shoot function for turret
						schedule("shootHut", .39f);
						h= true;
					}


				}
			}
		}
	}

	//Add Tower Estela
	else if (estela==true){

		if (dentroBarra== false ){
			if (score>=90){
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

				if (ocupado==false){

					Context context= CCDirector.sharedDirector().getActivity();
					if (sound == true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangoestela1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower= CGSize.make(60, 60);
					CGPoint rectPos= CGPoint.make((tower.getPosition().x)-((tower.getContentSize().width)/2*scaleX),(tower.getPosition().y)-((tower.getContentSize().height)/2*scaleY));
					CGRect rectTower= CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);


					_towers.add(tower);	
					_towerRanges.add(rangeSprite);


						try {
							// The estela sprite goes into the sheet that sheetMaker added to the
							// layer, because it was built from that sheet's texture.
							estela1Sheet.addChild(tower);
							addChild(rangeSprite);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}

					

					// shootEstela is scheduled once, at 0.55 s, for all estelas.
					if (this.e==false){
						//schedule the shoot function for turret
						schedule("shootEstela", .55f);
						this.e=true;
					}


				}
			}
		}
	}

	//Add Tower templo
	else if (templo==true){

		if (dentroBarra== false){
			if (score>=135){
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

				if (ocupado==false){

					Context context= CCDirector.sharedDirector().getActivity();
					if (sound == true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}
					

					rangeSprite = CCSprite.sprite("rangopiramide4.png");
				rangeSprite.setPosition(tower.getPosition());
				rangeSprite.setVisible(false);
				CGSize sizeTower= CGSize.make(60, 60);
				CGPoint rectPos= CGPoint.make((tower.getPosition().x)-((tower.getContentSize().width)/2*scaleX),(tower.getPosition().y)-((tower.getContentSize().height)/2*scaleY));
				CGRect rectTower= CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);


				_towers.add(tower);	
				_towerRanges.add(rangeSprite);

					addChild(tower);
				addChild(rangeSprite);

					// shootTemplo is scheduled once, at 1.04 s, for all temples.
					if (to==false){
				//schedule the shoot function for temple
					schedule("shootTemplo", 1.04f);

					to= true;
				}


					
				}
		}
	}
}
	//Add tower
	else if (tower==true){

		if (dentroBarra== false){
			if (score>=100){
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

				if (ocupado==false){

					Context context= CCDirector.sharedDirector().getActivity();
					if (sound == true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}

					rangeSprite = CCSprite.sprite("rangotemplo4.png");
				rangeSprite.setPosition(tower.getPosition());
				rangeSprite.setVisible(false);
				CGSize sizeTower= CGSize.make(60, 60);
				CGPoint rectPos= CGPoint.make((tower.getPosition().x)-((tower.getContentSize().width)/2*scaleX),(tower.getPosition().y)-((tower.getContentSize().height)/2*scaleY));
				CGRect rectTower= CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);

				_towers.add(tower);	
				_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);


				
				// shootTorre is scheduled once, at 0.78 s, for all towers.
				if (t==false){
				//schedule the shoot function for turret
					schedule("shootTorre", .78f);

					t= true;
				}



				
			}
		}

		

	}

	}
		}
	// Cleared so that the next drop starts without this attempt's result.
	ocupado=false;
			return true;
			}
	/**
	 * Opens the tower popup: the upgrade item in menu and the sell item in menu2. cost is the
	 * upgrade price and gain the sell refund, the same amounts exitUpgrade pays out. At the last
	 * level (x003) the upgrade item is shown disabled; below that it is disabled while the score
	 * is short.
	 */
	public void showMenu(CCSprite tower){
		upgradeMenu= CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu.setPosition(tower.getPosition());
		addChild(upgradeMenu,1000);

		switch (tower.getTag()){

		case 1000: cost=115; gain=45; break;
		case 1001: cost=165; gain=105; break;
		case 1002: cost=245; gain=205; break;
		case 1003: cost=245; gain=345; break;
		case 2000: cost=100; gain=30; break;
		case 2001: cost=150; gain=90; break;
		case 2002: cost=230; gain=190; break;
		case 2003: cost=230; gain=330; break;
		case 3000: cost=150; gain=50; break;
		case 3001: cost=230; gain=140; break;
		case 3002: cost=310; gain=290; break;
		case 3003: cost=310; gain=390; break;
		case 4000: cost=160; gain=60; break;
		case 4001: cost=240; gain=150; break;
		case 4002: cost=320; gain=300; break;
		case 4003: cost=320; gain=400; break;
		case 5000: cost=230; gain=65; break;
		case 5001: cost=330; gain=200; break;
		case 5002: cost=420; gain=390; break;
		case 5003: cost=420; gain=630; break;

		}

		// towers at their last level cannot be upgraded further
		if (tower.getTag()==1003||tower.getTag()==2003||tower.getTag()==3003||tower.getTag()==4003||tower.getTag()==5003){
			// Image names embed the amounts, so xup345.png is the sell button of a last-level
			// pyramid; every cost and gain in the table needs a matching image.
			CCSprite xup= CCSprite.sprite("xup"+ gain+".png");
			CCMenuItemSprite exupg= CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2= CCMenu.menu(exupg);
			
			CCSprite upgr= CCSprite.sprite("upg"+cost+".png");
			CCSprite upgrD= CCSprite.sprite("upg"+cost+"b"+".png");
			upg= CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			
		
			
			upg.setIsEnabled(false);
			
			menu= CCMenu.menu(upg);

		
		
		}
		else {
		
			CCSprite xup= CCSprite.sprite("xup"+ gain+".png");
		CCMenuItemSprite exupg= CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
		exupg.setScaleX(scaleX);
		exupg.setScaleY(scaleY);
		menu2= CCMenu.menu(exupg);
		
		CCSprite upgr= CCSprite.sprite("upg"+cost+".png");
		CCSprite upgrD= CCSprite.sprite("upg"+cost+"b"+".png");
		upg= CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
		upg.setScaleX(scaleX);
		upg.setScaleY(scaleY);
		
	
		
		if (score<cost){
			upg.setIsEnabled(false);
		}
		
		menu= CCMenu.menu(upg);
		}

		
		CGPoint locationUp;
		CGPoint locationDown;
		CGSize winSize= CCDirector.sharedDirector().winSize();
		float xUpg = upgradeMenu.getPosition().x;
		float yUpg= upgradeMenu.getPosition().y;

		// By default the upgrade item sits above the tower and the sell item below. Tile 6 is the
		// bottom-left tile and tile 90 the bottom-right one. Towers on or below the bottom row get
		// the sell item moved sideways, towers within 1.5 tower heights of the top get the upgrade
		// item moved sideways, and away from the corners both go sideways, upgrade left and sell
		// right.
		locationUp=CGPoint.ccp(xUpg, yUpg+((upgradeMenu.getContentSize().height)/2*scaleY));
		locationDown= CGPoint.ccp(xUpg,yUpg-((upgradeMenu.getContentSize().height)/2*scaleY));

		// keep the menu buttons on screen when the tower is near an edge
		if (yUpg<=tiles.get(6).origin.y&&xUpg<=tiles.get(6).origin.x){
			locationDown= CGPoint.ccp(xUpg+((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);
		}
		else if (yUpg<=tiles.get(6).origin.y&& xUpg>=tiles.get(90).origin.x){
			locationDown= CGPoint.ccp(xUpg-((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);
			
		}
		else if (yUpg>=winSize.height-(1.5*(tower.getContentSize().height)*(scaleY))&&xUpg<=1.5*(tower.getContentSize().width)*scaleX){
			locationUp=CGPoint.ccp(xUpg+((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);
		}
		
		else if (yUpg>=winSize.height-(1.5*(tower.getContentSize().height)*scaleY)&&xUpg>=winSize.width-(1.5*(tower.getContentSize().width)*scaleX)){
			locationUp=CGPoint.ccp(xUpg-((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);
		}
		else if (yUpg<=tiles.get(6).origin.y&&(xUpg>tiles.get(6).origin.x&&xUpg<tiles.get(90).origin.x)){
			locationUp=CGPoint.ccp(xUpg-((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);
			locationDown= CGPoint.ccp(xUpg+((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);

		}
		else if (yUpg>=winSize.height-(1.5*(tower.getContentSize().height)*scaleY)&&(xUpg>(1.5*(tower.getContentSize().width)*scaleX))&&(xUpg<winSize.width-(1.5*(tower.getContentSize().width)*scaleX))){
			locationUp=CGPoint.ccp(xUpg-((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);
			locationDown= CGPoint.ccp(xUpg+((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);
		}	
		else {
		locationUp=CGPoint.ccp(xUpg, yUpg+((upgradeMenu.getContentSize().height)/2*scaleY));
		locationDown= CGPoint.ccp(xUpg,yUpg-((upgradeMenu.getContentSize().height)/2*scaleY));
		}

		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);
		// The popup menu takes the tower's tag so update() can recompute the price while the popup
		// stays open.
		menu.setTag(tower.getTag());
		addChild(menu, 1001);
		addChild (menu2,1001);
		upMenu= true;
	
		}

	/**
	 * Removes the popup and hides the range shown with it; a NullPointerException thrown before
	 * any popup has been opened is printed and ignored.
	 */
	public void removeMenu() {
		try {
			removeChild(upgradeMenu, false);
			removeChild(menu, false);
			removeChild(menu2, false);
			temporaryRange.setVisible(false);
			upMenu = false;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the tower at its index in _towers with the next level: new image, new range and tag
	 * plus one. Estela levels are animated and get their own sheet from sheetMaker. The price is
	 * charged with a floating minus label.
	 */
	public void upgradeTower(Object sender) {
		upgraded++;
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);

		// temporaryTower was set by the tower tap that opened the popup.
		int index = _towers.indexOf(temporaryTower);
		CCSpriteSheet sheet = null;
		CCSprite currentRange = _towerRanges.get(index);
		CCSprite currentTower = _towers.get(index);
		CCSprite tower = null;
		CCSprite range = null;
		boolean stl = false;

		// cost was set by showMenu and refreshed by update(); nothing changes when the score is
		// short.
		if (score >= cost) {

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
			}

			// The new sprite takes the old position, so the tap rect and the tile flag stay valid.
			tower.setPosition(currentTower.getPosition());
			range.setPosition(currentRange.getPosition());
			range.setOpacity(100);
			range.setVisible(false);

			// For an estela the parent is its sheet, which is removed with it.
			removeChild(currentTower.getParent(), false);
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
				addChild(tower);
			}
			addChild(range);
			// set keeps the index, so _towers, _towerRanges and rectTowers stay aligned.
			_towers.set(index, tower);
			_towerRanges.set(index, range);
			CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png",
					16, 24, '.');
			minusScore.setString("" + cost);
			minusScore.setPosition(CGPoint.ccp(
					tower.getPosition().x - 5, tower.getPosition().y));

			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x - 5
					+ minusScore.getContentSize().width * 1.2f * scaleX, tower
					.getPosition().y
					+ cacaosito.getContentSize().height / 2 * scaleY));

			actionMove = CCMoveTo.action(
					0.5f,
					CGPoint.ccp(tower.getPosition().x - 5, tower.getPosition().y
							+ 10));
			actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			CCMoveTo actionMove2 = CCMoveTo.action(
					0.5f,
					CGPoint.ccp(
							tower.getPosition().x - 5
									+ minusScore.getContentSize().width * 1.2f
									* scaleX,
							tower.getPosition().y + 10
									+ cacaosito.getContentSize().height / 2
									* scaleY));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this,
					"removeCacaosito");
			CCSequence actions2 = CCSequence
					.actions(actionMove2, actionMoveDone2);
			actions2.setTag(-777777777);
			minusScore.runAction(actions);
			cacaosito.runAction(actions2);
			minusScore.setScaleX(scaleX);
			minusScore.setScaleY(scaleY);
			cacaosito.setScaleX(scaleX);
			cacaosito.setScaleY(scaleY);
			addChild(cacaosito, 999999999);
			addChild(minusScore);

			// cost goes back to 0 once paid.
			score -= cost;
			scoreLabel.setString(score + "");
			cost = 0;
		}
	}

	/**
	 * Sells the tower whose popup is open: frees the first tile whose rect contains the tower's
	 * position, refunds the amount shown in the popup, removes the sprite and its entries at one
	 * index, and closes the popup. Example: a level-two temple, tag 5001, refunds 200.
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
			score += 45;
			scoreLabel.setString(score + "");
			break;
		case 1001:
			score += 105;
			scoreLabel.setString(score + "");
			break;
		case 1002:
			score += 205;
			scoreLabel.setString(score + "");
			break;
		case 1003:
			score += 345;
			scoreLabel.setString(score + "");
			break;
		case 2000:
			score += 30;
			scoreLabel.setString(score + "");
			break;
		case 2001:
			score += 90;
			scoreLabel.setString(score + "");
			break;
		case 2002:
			score += 190;
			scoreLabel.setString(score + "");
			break;
		case 2003:
			score += 330;
			scoreLabel.setString(score + "");
			break;
		case 3000:
			score += 50;
			scoreLabel.setString(score + "");
			break;
		case 3001:
			score += 140;
			scoreLabel.setString(score + "");
			break;
		case 3002:
			score += 290;
			scoreLabel.setString(score + "");
			break;
		case 3003:
			score += 390;
			scoreLabel.setString(score + "");
			break;
		case 4000:
			score += 60;
			scoreLabel.setString(score + "");
			break;
		case 4001:
			score += 150;
			scoreLabel.setString(score + "");
			break;
		case 4002:
			score += 300;
			scoreLabel.setString(score + "");
			break;
		case 4003:
			score += 400;
			scoreLabel.setString(score + "");
			break;
		case 5000:
			score += 65;
			scoreLabel.setString(score + "");
			break;
		case 5001:
			score += 200;
			scoreLabel.setString(score + "");
			break;
		case 5002:
			score += 390;
			scoreLabel.setString(score + "");
			break;
		case 5003:
			score += 630;
			scoreLabel.setString(score + "");
			break;
		}
		// 3000-range towers live inside their own sprite sheet, so the sheet is removed
		if (tag >= 3000 && tag <= 3004) {
			removeChild(towerDelete.getParent(), false);
		} else {
			removeChild(towerDelete, false);
		}
		// The same index leaves all three lists, keeping them aligned for the tap test in
		// ccTouchesEnded.
		_towers.remove(index);
		_towerRanges.remove(index);
		rectTowers.remove(index);
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
	}

	

	/**
	 * Runs every frame. It caps survival spawning, sets the wave flag from defeated, keeps the
	 * director paused while the pause menu is meant to be up, and opens the pause menu on a stored
	 * exit request. It also moves every health bar and status icon over its enemy and keeps the
	 * popup's upgrade item in step with the score.
	 */
	public void update(float dt) {
		// In survival each wave is 20 spawns: when waveEnemy reaches survivalWave * 20, for
		// example 40 in wave 2, spawning stops until the countdown starts the next wave.
		if (survival && waveEnemy == survivalWave * 20) {
			unschedule("gameLogic");
		}
		// defeated in blocks of 20 picks the wave flag that waves() accepts: 0-19 wave 1, 20-39
		// wave 2, and so on, up to 200 for the boss.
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
		} else if (defeated >= 200 && defeated < 201) {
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
		}

		// While paused and not on the way out, the director is pushed back into pause every frame.
		if (paused && !back && !exiting) {
			CCDirector.sharedDirector().pause();
		}
		Boolean ex = CCDirector
				.sharedDirector()
				.getActivity()
				.getSharedPreferences("BALAM", 0).getBoolean("exit", false);
		// A stored exit request opens the pause menu once the level is loaded. The check is
		// skipped when defeated equals 201, once the level is completed.
		if (ex && loaded && defeated != 201) {
			pauseMenu();
			back = true;
		}

		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x
				- timeNextWave.getContentSize().width / 2 * scaleX,
				timerMenu.getPosition().y
						- timeNextWave.getContentSize().height / 2 * scaleY);
		timeNextWave.setPosition(timePos);
		// Bars are placed by index, so this loop relies on healthBars, borderBars, poisonStatus
		// and freezeStatus having one entry per target. The bar sits above the enemy by half the
		// enemy's height plus half its own; the poison icon goes near the border's right end, the
		// freeze icon further left.
		for (int p = 0; p < _targets.size(); p++) {
			CCProgressTimer healthBar = healthBars.get(p);
			CCSprite border = borderBars.get(p);
			CCSprite target = _targets.get(p);
			CCSprite poison = poisonStatus.get(p);
			CCSprite freeze = freezeStatus.get(p);
			healthBar.setPosition(
					target.getPosition().x,
					target.getPosition().y
							+ (target.getContentSize().height / 2 * scaleY + healthBar
									.getContentSize().height / 2 * scaleY));
			border.setPosition(healthBar.getPosition());
			poison.setPosition(
					border.getPosition().x
							+ (border.getContentSize().width / 2 - poison
									.getContentSize().width) * scaleX,
					border.getPosition().y
							+ border.getContentSize().height * scaleY);
			freeze.setPosition(
					border.getPosition().x
							+ (border.getContentSize().width / 2 - poison
									.getContentSize().width * 2.5f) * scaleX,
					border.getPosition().y
							+ border.getContentSize().height * scaleY);
		}

		// The price follows the tag stored on the popup menu, matching showMenu's table; the
		// upgrade item is enabled once the score covers it, except at the last level.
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
			}
			if (score >= cost) {
				upg.setIsEnabled(true);
				// fully upgraded towers cannot be upgraded further
				if (tag == 1003 || tag == 2003
						|| tag == 3003
						|| tag == 4003
						|| tag == 5003) {
					upg.setIsEnabled(false);
				}
			}
		}

	}

	

	/**
	 * Callback that removes a floating reward or minus label when its 0.5 s rise ends.
	 */
	public void removeScoreTag(Object sender) {
		CCLabelAtlas label = (CCLabelAtlas) sender;
		removeChild(label, false);
	}

	/**
	 * Callback that removes the cacao icon floating beside such a label.
	 */
	public void removeCacaosito(Object sender) {
		CCSprite cacaosin = (CCSprite) sender;
		removeChild(cacaosin, false);
	}

	/**
	 * Level complete: computes the final score, keeps it as the best for the difficulty, shows the
	 * rating screen with restart, next and exit, and writes lvl4.
	 */
	public void completedMenu(){
		int finalScore = 0;
		// MODE_PRIVATE is 0, so this opens the same BALAM file as the rest of the class.
		SharedPreferences conf = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
		if(easy)
		{
			// Example on easy: 20 lives, 5 towers, 1 sale, 3 upgrades and 400 score give 19980 -
			// 555 - 55 + 165 + 200 = 19735, rated excellent. Normal and hard subtract less per
			// tower and sale. With no difficulty flag set, the final score stays 0.
			finalScore = (life*999)-(_towers.size()*111)-(selled*55) +(upgraded*55)+(score/2);
			int currScore = conf.getInt("l3e", 0);
			if (finalScore > currScore){
				SharedPreferences.Editor myeditor = conf.edit();
				myeditor.putInt("l3e", finalScore);
				myeditor.commit();
			}
		}
		else if (normal) {
			finalScore = (life*999)-(_towers.size()*80)-(selled*40) +(upgraded*55)+(score/2);
			int currScore = conf.getInt("l3n", 0);
			if (finalScore > currScore){
				SharedPreferences.Editor myeditor = conf.edit();
				myeditor.putInt("l3n", finalScore);
				myeditor.commit();
			}
		}
		else if (hard) {
			finalScore = (life*999)-(_towers.size()*40)-(selled*25) +(upgraded*55)+(score/2);
			int currScore = conf.getInt("l3h", 0);
			if (finalScore > currScore){
				SharedPreferences.Editor myeditor = conf.edit();
				myeditor.putInt("l3h", finalScore);
				myeditor.commit();
			}
		}
		CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		colorLayer.setOpacity(100);
		addChild(colorLayer,1000000000,colorTag);

		if(english){
			CCSprite completed = CCSprite.sprite("lc.png");
			completed.setScaleX(scaleX);
			completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2,windowSize.height/2);
			addChild(completed,1000000001,pauseTag);

			// 19400 or more earns excellent with 3gold, 15400 or more great with 2gold, anything
			// lower good with gold.
			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excellent.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 ,307*scaleY);
				addChild(rate,1000000002);
				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol,1000000002);
			}
			else if (finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("great.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 ,307*scaleY);
				addChild(rate,1000000002);
				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol,1000000002);
			}
			else{
				CCSprite rate = CCSprite.sprite("good.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 ,307*scaleY);
				addChild(rate,1000000002);
				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol,1000000002);
			}
		}
		else if (spanish){
			CCSprite completed = CCSprite.sprite("nivelcompleto.png");
			completed.setScaleX(scaleX);
			completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2,windowSize.height/2);
			addChild(completed,1000000001,pauseTag);

			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excelente.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 ,307*scaleY);
				addChild(rate,1000000002);
				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol,1000000002);
			}
			else if (finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("genial.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 ,307*scaleY);
				addChild(rate,1000000002);
				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol,1000000002);
			}
			else{
				CCSprite rate = CCSprite.sprite("bien.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 ,307*scaleY);
				addChild(rate,1000000002);
				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol,1000000002);
			}
		}

		CCLabelAtlas fScore = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		fScore.setString(finalScore+"");
		// Centred on the screen by subtracting half its scaled width.
		fScore.setPosition(windowSize.width/2-(fScore.getWidth()/2*scaleX),231*scaleY);
		fScore.setScaleX(scaleX);
		fScore.setScaleY(scaleY);
		addChild(fScore,1000000003);

		// Exit, Next and Restart buttons
		CCSprite bp1 = CCSprite.sprite("btnexitpause.png");
		CCSprite bp3 = CCSprite.sprite("next.png");
		CCSprite bp2 = CCSprite.sprite("btnrestart.png");
		CCMenuItemSprite ItemSpriteexit = CCMenuItemSprite.item(bp1, bp1, this, "exit");
		CCMenuItemSprite ItemSpritenext = CCMenuItemSprite.item(bp3, bp3, this, "nextLevel");
		CCMenuItemSprite ItemSpriterestart = CCMenuItemSprite.item(bp2, bp2, this, "restartLevel");
		ItemSpriteexit.setScaleX(scaleX);
		ItemSpriteexit.setScaleY(scaleY);
		ItemSpritenext.setScaleX(scaleX);
		ItemSpritenext.setScaleY(scaleY);
		ItemSpriterestart.setScaleX(scaleX);
		ItemSpriterestart.setScaleY(scaleY);
		CCMenuItem menuitems[] = {ItemSpriterestart, ItemSpritenext, ItemSpriteexit};
		CCMenu menu = CCMenu.menu(menuitems);
		menu.alignItemsHorizontally(10f);
		menu.setPosition(windowSize.width/2, 190*scaleY);

		addChild(menu,1000000002,menuTag);

		SharedPreferences.Editor myeditor = conf.edit();
		// Written on every completion, whatever the rating.
		myeditor.putBoolean("lvl4", true);
		myeditor.commit();
	}

	/**
	 * Applies one projectile to the enemy at index. Damage comes from the tag: pyramid 9 to 27,
	 * hut 5 to 20, tower 4 to 16 and temple 6 to 24 by level. Estela shots do no damage and freeze
	 * instead, tower shots may also poison, and temple shots hit every enemy near the struck one.
	 * Health is kept as points in targetHP and shown as a proportional bar.
	 */
	public void lowerHealth(int index, CCSprite projectile){
		CCSpeed speedy;
		CCSprite trgProbe;
		int random;
		float damageCaused = 0;
		CCProgressTimer health = healthBars.get(index);

		switch (projectile.getTag())
		{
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
		// Freeze: shows the icon, tints blue and sets the timer to 10 ticks of spriteDelayer (12,
		// 14 and 16 for higher levels). A refrozen enemy only gets its timer reset; a new one
		// joins the paired lists and its walk rate is halved.
		case 3000:
			freezeStatus.get(index).setVisible(true);
			CCSprite ltarget = _targets.get(index);
			ltarget.setColor(bluey);
			//Freezer status check
			if (currentDelayed.contains(ltarget)){
				delayer.set(currentDelayed.indexOf(ltarget),10);
			}
			else{
				currentDelayed.add(ltarget);
				delayer.add(10);
				//Originating speed variation
				speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			//Delayer starts
			if(!delayerOn){
				// spriteDelayer is scheduled on the first freeze and keeps running every second
				// from then on.
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1);
				delayerOn = true;
			}

			break;
		case 3001:
			freezeStatus.get(index).setVisible(true);
			CCSprite mtarget = _targets.get(index);
			mtarget.setColor(bluey);
			if (currentDelayed.contains(mtarget)){
				delayer.set(currentDelayed.indexOf(mtarget),12);
			}
			else{
				currentDelayed.add(mtarget);
				delayer.add(12);
				speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			//Delayer starts
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1);
				delayerOn = true;
			}

			break;
		case 3002:
			freezeStatus.get(index).setVisible(true);
			CCSprite atarget = _targets.get(index);
			atarget.setColor(bluey);
			if (currentDelayed.contains(atarget)){
				delayer.set(currentDelayed.indexOf(atarget),14);
			}
			else{
				currentDelayed.add(atarget);
				delayer.add(14);
				speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			//Delayer starts
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1);
				delayerOn = true;
			}

			break;
		case 3003:
			freezeStatus.get(index).setVisible(true);
			CCSprite starget = _targets.get(index);
			starget.setColor(bluey);
			//Freezer status check
			if (currentDelayed.contains(starget)){
				delayer.set(currentDelayed.indexOf(starget),16);
			}
			else{
				currentDelayed.add(starget);
				delayer.add(16);
				speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			//Delayer starts
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1);
				delayerOn = true;
			}

			break;
		// Poison chance: a random 0 to 69 of 9 or less is 10 in 70, about 14 percent; higher
		// levels draw from 60, 50 and 40, giving about 17, 20 and 25 percent. Poison lasts 5, 7, 9
		// or 12 ticks, and a repeat hit resets it.
		case 4000:
			damageCaused = 4;
			//Poisoned status
			random = (int) Math.floor(Math.random()*70);
			if(random <= 9){
				poisonStatus.get(index).setVisible(true);
				CCSprite pltarget = _targets.get(index);
				pltarget.setColor(greeny);
				if (currentPoisoned.contains(pltarget)){
					poisoner.set(currentPoisoned.indexOf(pltarget),5);
				}
				else{
					currentPoisoned.add(pltarget);
					poisoner.add(5);
				}
				//Poisoned starts
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1);
					poisonerOn = true;
				}
			}
			break;
		case 4001:
			//Poisoned status
			random = (int) Math.floor(Math.random()*60);
			if(random <= 9){
				poisonStatus.get(index).setVisible(true);
				CCSprite pmtarget = _targets.get(index);
				pmtarget.setColor(greeny);
				if (currentPoisoned.contains(pmtarget)){
					poisoner.set(currentPoisoned.indexOf(pmtarget),7);
				}
				else{
					currentPoisoned.add(pmtarget);
					poisoner.add(7);	
				}
				//Poisoned starts
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1);
					poisonerOn = true;
				}

			}
			damageCaused = 8;
			break;
		case 4002:
			//Poisoned status
			random = (int) Math.floor(Math.random()*50);
			if(random <= 9){
				poisonStatus.get(index).setVisible(true);
				CCSprite patarget = _targets.get(index);
				patarget.setColor(greeny);
				if (currentPoisoned.contains(patarget)){
					poisoner.set(currentPoisoned.indexOf(patarget),9);
				}
				else{
					currentPoisoned.add(patarget);
					poisoner.add(9);
				}
				//Poisoned starts
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1);
					poisonerOn = true;
				}

			}	
			damageCaused = 12;
			break;
		case 4003:
			//Poisoned status
			random = (int) Math.floor(Math.random()*40);
			if(random <= 9){
				poisonStatus.get(index).setVisible(true);
				CCSprite psstarget = _targets.get(index);
				psstarget.setColor(greeny);
				if (currentPoisoned.contains(psstarget)){
					poisoner.set(currentPoisoned.indexOf(psstarget),12);
				}
				else{
					currentPoisoned.add(psstarget);
					poisoner.add(12);
				}
				//Poisoned starts
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1);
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
		//Explosive tower check
		if(projectile.getTag() <= 5004 && projectile.getTag() >= 5000){
			// Blast radius is half a hut range image's width times scaleX; level four reuses the
			// level-three image.
			CCSprite range = null;
			if(projectile.getTag() == 5000){
				range = CCSprite.sprite("rangohut1.png");
			}
			else if(projectile.getTag() == 5001){
				range = CCSprite.sprite("rangohut2.png");
			}
			else if(projectile.getTag() == 5002){
				range = CCSprite.sprite("rangohut3.png");
			}
			else if(projectile.getTag() == 5003){
				range = CCSprite.sprite("rangohut3.png");
			}
			float explosion = (range.getContentSize().width/2*scaleX);
			CCSprite trg = _targets.get(index);
			// Only enemies within three list places of the struck one are tested, so the blast
			// checks neighbours in spawn order rather than the whole list. The struck enemy is at
			// distance 0 and always joins multiTargets.
			int tryIndex = index-3;
			int endIndex = index+3;
			if(tryIndex<0){tryIndex=0;}
			if(endIndex>=_targets.size()){endIndex = _targets.size()-1;}
			float currDist;
			for(int t = tryIndex; t <= endIndex;t++){
				trgProbe = _targets.get(t);
				currDist = CGPoint.ccpDistance(trg.getPosition(),trgProbe.getPosition());
				if(currDist<=explosion){
					multiTargets.add(trgProbe);
				}
			}
			for (int m = 0; m < multiTargets.size();m++){
				int indexT = _targets.indexOf(multiTargets.get(m)); 
				float currhp = targetHP.get(indexT);
				CCProgressTimer multiHealth = healthBars.get(indexT);
				float currPercentage = multiHealth.getPercentage();
				// The bar scales in proportion: a 50-point enemy at 100 percent hit for 9 drops to
				// 41, and 41 * 100 / 50 = 82 percent; a second hit of 9 gives 32 * 82 / 41 = 64
				// percent. The percentage stays equal to hp over starting health, and the bar
				// image changes at 50 and 20 percent.
				int hp = (int) ((currhp-damageCaused));
				if(hp<= 0){hp=0;}
				float percentage = (hp*currPercentage)/currhp;
				if(percentage<=50 && percentage>20)
				{
					multiHealth.setSprite(CCSprite.sprite("vida2.png"));
				}
				else if(percentage<=20)
				{
					multiHealth.setSprite(CCSprite.sprite("vida3.png"));	
				}
				multiHealth.setPercentage(percentage);
				targetHP.set(indexT,hp);
			}
		}
		else
		{
			// Estela tags are left out because they only freeze.
			if(!(projectile.getTag() == 3000 || projectile.getTag() == 3001 || projectile.getTag() == 3002 || projectile.getTag() == 3003)){
				float currhp = targetHP.get(index);
				float currPercentage = health.getPercentage();	
				int hp = (int) (currhp-damageCaused);
				if(hp<0){hp=0;}
				float percentage = (hp*currPercentage)/currhp;

				if(percentage<=50 && percentage>20)
				{
					health.setSprite(CCSprite.sprite("vida2.png"));
				}
				else if(percentage<=20)
				{
					health.setSprite(CCSprite.sprite("vida3.png"));	
				}
				health.setPercentage(percentage);
				targetHP.set(index, hp);
			}
		}
	}

	/**
	 * Runs every second once any enemy has been frozen. Each entry's walk rate is pinned at 0.6
	 * and, the first time, its walk animation is swapped for a slower one. When the entry's
	 * counter has reached 0, colour, icon, rate 1 and the normal animation come back and the entry
	 * is dropped; afterwards every remaining counter goes down by one.
	 */
	public void spriteDelayer(float dt){
		
		for (int i = 0; i < currentDelayed.size(); i++) {
    		CCSprite target = currentDelayed.get(i);
    		int del = delayer.get(i);
    		int index = 0;
    		CCSpeed speed = null;
    		boolean justDelayed = false;
    		
    		try {
    			index = _targets.indexOf(target);
    			speed = speeds.get(index);
    			// Rate 0.6 replaces the 0.5 set at the hit from the first tick on.
    			speed.setSpeed(.6f);
    			speeds.set(index, speed);
    			
    			justDelayed = boolDelayed.get(index);
    		} catch (IndexOutOfBoundsException ex) {
    			ex.printStackTrace();
    		}
        		
    		// slow down the walk animation while the target is frozen
    		if(!justDelayed){
    			// boolDelayed records that the slow animation is running, so the swap happens once
    			// per freeze. The slow delays are the normal ones divided by 0.6: 0.0455 / 0.6 =
    			// 0.0758 and 0.1 / 0.6 = 0.1667, matching the walk rate.
    			try {
    				target.stopAction(wActions.get(index));
    				
    			} catch (ArrayIndexOutOfBoundsException ex) {
    				ex.printStackTrace();
    			}

    			CCAnimation move = null;
    			
    			switch (target.getTag()) {
				case 100:
					move = CCAnimation.animation("running", 0.07583333f, frames1);
					break;
				case 101:
					move = CCAnimation.animation("running", 0.07583333f, frames2);
					break;
				case 104:
					move = CCAnimation.animation("running", 0.07583333f, frames5);
					break;
				case 105:
					move = CCAnimation.animation("running", 0.07583333f, frames6);
					break;
				case 107:
					move = CCAnimation.animation("running", 0.07583333f, frames4);
					break;
				case 108:
					move = CCAnimation.animation("running", 0.16666666f, frames3);
					break;
				default:
					break;
				}
    			
    			CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
    			target.runAction(walkAction);
    			justDelayed = true;
    			
    			try {
    				wActions.set(index, walkAction);
    				boolDelayed.set(index, justDelayed);		
    			} catch (ArrayIndexOutOfBoundsException ex) {
    				ex.printStackTrace();
    			}

    		}
    		
    		
    		// The check comes before the decrement in the second loop, so a counter set to 10 is
    		// released on the eleventh call after the hit.
    		if(del>0){
    			target.setColor(bluey);
    		}else{
				
    			// On release the tint goes back to green when boolPoisoned is set, otherwise to
    			// white.
    			if(boolPoisoned.get(index)){
    				target.setColor(greeny);
    			}else if(!boolPoisoned.get(index)){
    				target.setColor(white);
    			}

    			try {
    				freezeStatus.get(index).setVisible(false);
    				speed.setSpeed(1.0f);
    				speeds.set(index, speed);
    			} catch (NullPointerException ex) {
    				ex.printStackTrace();
    			}
    			
    			// restore the normal walk animation
    			if (justDelayed) {
    				
    				try {
    					target.stopAction(wActions.get(index));
    				} catch (ArrayIndexOutOfBoundsException ex) {
    					ex.printStackTrace();
    				}

    				
    				CCAnimation move = null;
    				
    				switch (target.getTag()) {
					case 100:
						move = CCAnimation.animation("running", 0.0455f, frames1);
						break;
					case 101:
						move = CCAnimation.animation("running", 0.0455f, frames2);
						break;
					case 104:
						move = CCAnimation.animation("running", 0.0455f, frames5);
						break;
					case 105:
						move = CCAnimation.animation("running", 0.0455f, frames6);
						break;
					case 107:
						move = CCAnimation.animation("running", 0.0455f, frames4);
						break;
					case 108:
						move = CCAnimation.animation("running", 0.1f, frames3);
						break;
					default:
						break;
					}
    				
    				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
    				try {
    					target.runAction(walkAction);
    				} catch (ArrayIndexOutOfBoundsException ex) {
    					ex.printStackTrace();
    				}

    				justDelayed = false;
    				try {
    					wActions.set(index, walkAction);
    					boolDelayed.set(index, justDelayed);	        					
    				} catch (ArrayIndexOutOfBoundsException ex) {
    					ex.printStackTrace();
    				}

    			}
    			
    			currentDelayed.remove(i);
    			delayer.remove(i);
    		}

		}
		
		// Second pass: counts every remaining freeze down by one.
		for (int i = 0; i < currentDelayed.size(); i++) {
			
			int del = 0;
			try {
				del  = delayer.get(i);
	    		del--;
	    		delayer.set(i, del);
			} catch (ArrayIndexOutOfBoundsException ex) {
				ex.printStackTrace();
			}
    		
    		
    		Log.d("TAG", ""+del);
		}
	}
	
	/**
	 * Runs every second once any enemy has been poisoned, and each active entry costs its enemy 2
	 * points. An enemy with 3 to 5 points before the tick is cured in that tick, so poison alone
	 * stops with health left, while one at 2 or less dies and is removed as in shootMoveFinished.
	 * Expired entries are cured, and a final pass counts every timer down.
	 */
	public void spritePoisoner(float dt){
		for (int i = 0; i < currentPoisoned.size(); i++) {
			int index = 0;
			int del = 0;
			CCSprite target = null;
			try {
				target = currentPoisoned.get(i);
				del = poisoner.get(i);
				index = _targets.indexOf(target);
			} catch (IndexOutOfBoundsException ex) {
				ex.printStackTrace();
			}

    		
    		if(del>0){
    			try {
					target.setColor(greeny);
				} catch (ArrayIndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}

    			
    			try {
	    			CCProgressTimer health = healthBars.get(index);
	        		float currhp  = targetHP.get(index);
	        		float currPercentage  = health.getPercentage();
	        		// Example: 7 points drop to 5; on the next tick 5 lies within 3 to 5, so the
	        		// poison ends and the enemy is left at 3.
	        		int hp = (int) (currhp-2);
	        		
	        		if(currhp>=3 && currhp<=5){
	    				
	    				if(boolDelayed.get(index)){
	    					target.setColor(bluey);
	    				}else if(!boolDelayed.get(index)){
	    					target.setColor(white);
	    				}
	    				currentPoisoned.remove(i);
	        			poisoner.remove(i);	    				

	        			poisonStatus.get(index).setVisible(false);
	    			}
	    			
	    			
	    			// Reaching 0 here is a poison kill: reward, defeated count and wave checks,
	    			// then removal from every list at one index.
	    			if(hp<=0){
	    				
	    				if(boolDelayed.get(index)){
	    					target.setColor(bluey);
	    				}else if(!boolDelayed.get(index)){
	    					target.setColor(white);
	    				}
	    				currentPoisoned.remove(i);
	        			poisoner.remove(i);
	        			poisonStatus.get(index).setVisible(false);
	        			
	        			ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
	        			int tag = target.getTag();
	        			
	        			CCLabelAtlas plusScore = CCLabelAtlas.label("0","fps_g.png",16,24,'.');
	        			if(tag==100){
	        				plusScore.setString("3");
	        			}else if(tag==101){
	        				plusScore.setString("6");
	        			}else if(tag==102){
	        				plusScore.setString("6");
	        			}else if(tag==104){
	        				plusScore.setString("9");
	        			}else if(tag==105){
	        				plusScore.setString("9");
	        			}else if(tag==107){
	        				plusScore.setString("18");
	        			}else if(tag==109){
	        				plusScore.setString("9");
	        			}else if(tag==110){
	        				plusScore.setString("12");
	        			}else if(tag==112){
	        				plusScore.setString("12");
	        			}else if(tag==113){
	        				plusScore.setString("12");
	        			}else if(tag==114){
	        				plusScore.setString("15");
	        			}else if(tag==116){
	        				plusScore.setString("15");
	        			}else if(tag==117){
	        				plusScore.setString("12");
	        			}else if(tag==119){
	        				plusScore.setString("15");
	        			}else if(tag==120){
	        				plusScore.setString("15");
	        			}else if(tag==122){
	        				plusScore.setString("15");
	        			}else if(tag==124){
	        				plusScore.setString("18");
	        			}else if(tag==125){
	        				plusScore.setString("15");
	        			}else if(tag==126){
	        				plusScore.setString("24");
	        			}else if(tag==129){
	        				plusScore.setString("24");
	        			}else if(tag==130){
	        				plusScore.setString("24");
	        			}else if(tag==131){
	        				plusScore.setString("28");
	        			}else if(tag==133){
	        				plusScore.setString("32");
	        			}else if(tag==134){
	        				plusScore.setString("28");
	        			}
	        			
	        			plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
	        			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
	        			cacaosito.setPosition(target.getPosition().x-5+(plusScore.getContentSize().width*1.25f*scaleX), target.getPosition().y+(cacaosito.getContentSize().height/2*scaleY));
	        			
	        			actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5, target.getPosition().y+10));
	        			actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
	        			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
	        			actions.setTag(-777777777);
	        			
	        			CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5+(plusScore.getContentSize().width*1.25f*scaleX), target.getPosition().y+10+(cacaosito.getContentSize().height/2*scaleY)));
	        			CCCallFuncN  actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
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
	    				
	        			
	        			for(CCSpriteSheet targetSheet : targetsToDelete){
	        				int id = _targetsSheets.indexOf(targetSheet);
				
		        			int tags = _targets.get(id).getTag();
		        			
		        			if(tags==100){
		        				score = score + 3;
		        			}else if(tags==101){
		        				score = score + 6;
		        			}else if(tags==102){
		        				score = score + 6;
		        			}else if(tags==104){
		        				score = score + 9;
		        			}else if(tags==105){
		        				score = score + 9;
		        			}else if(tags==107){
		        				score = score + 18;
		        			}else if(tags==109){
		        				score = score + 9;
		        			}else if(tags==110){
		        				score = score + 12;
		        			}else if(tags==112){
		        				score = score + 12;
		        			}else if(tags==113){
		        				score = score + 12;
		        			}else if(tags==114){
		        				score = score + 15;
		        			}else if(tags==116){
		        				score = score + 15;
		        			}else if(tags==117){
		        				score = score + 12;
		        			}else if(tags==119){
		        				score = score + 15;
		        			}else if(tags==120){
		        				score = score + 15;
		        			}else if(tags==122){
		        				score = score + 15;
		        			}else if(tags==124){
		        				score = score + 18;
		        			}else if(tags==125){
		        				score = score + 15;
		        			}else if(tags==126){
		        				score = score + 24;
		        			}else if(tags==129){
		        				score = score + 24;
		        			}else if(tags==130){
		        				score = score + 24;
		        			}else if(tags==131){
		        				score = score + 28;
		        			}else if(tags==133){
		        				score = score + 32;
		        			}else if(tags==134){
		        				score = score + 28;
		        			}

		        			killed++;
							scoreLabel.setString(score+"");		        			
		        			
		        			
		        			defeated++;

	        				if(!survival){
	    	        			
	    	        			
	    	        			if(defeated == 20
	    	        				|| defeated == 40
	    	        				|| defeated == 60
	    	        				|| defeated == 80
	    	        				|| defeated == 100
	    	        				|| defeated == 120
	    	        				|| defeated == 140
	    	        				|| defeated == 160
	    	        				|| defeated == 180
	    	        				|| defeated == 200
	    	        				|| defeated == 220
	    	        				|| defeated == 240
	    	        				|| defeated == 260
	    	        				|| defeated == 280
	    	        				|| defeated == 306){
	    	        				
	    	        				timer=0;
	    	        				counter = 1;
	    			    			unschedule("gameLogic");
	    			    			schedule("timer", 1.0f);
	    	        			}
	    	        			
	    	        			if(defeated == 201){
	    	        				completedMenu();
	    	        			}
	        					
	        				}else if(survival){
	        					Log.d("GOLPE", "entro al survival antes de defeated%20");

	        					if(defeated%20==0){
	        						Log.d("GOLPE", "entro al defeated%20");
		        					timer=0;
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
	    					
	    					// drop the target from every parallel list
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
	    				
	    				float percentage = ((hp*currPercentage)/currhp);
	
	    				if(percentage<=50 && percentage>20){
	    					health.setSprite(CCSprite.sprite("vida2.png"));
	    				}else if(percentage<=20){
	    					health.setSprite(CCSprite.sprite("vida3.png"));
	    				}
	    				
	    				health.setPercentage(percentage);
	    				targetHP.set(index, hp);
	    			}
				} catch (IndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}

    		}else{
    			
    			try {
    				if(boolDelayed.get(index)){
    					target.setColor(bluey);
    				}else if(!boolDelayed.get(index)){
    					target.setColor(white);
    				}
    				poisonStatus.get(index).setVisible(false);
				} catch (IndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}
    			
    			
    			// Expired poison: the entry is removed and i steps back, so the entry that moved
    			// into this slot is handled in the same pass.
    			currentPoisoned.remove(i);
    			poisoner.remove(i);
    			i--;
    		}
    	}
		
		// Counts every remaining poison timer down by one.
		for (int i = 0; i < currentPoisoned.size(); i++) {
			int del = 0;
			try {
				del = poisoner.get(i);
	    		del--;
	    		poisoner.set(i, del);
			} catch (ArrayIndexOutOfBoundsException ex) {
				ex.printStackTrace();
			}

    		
    		Log.d("TAG", del+"");
		}
	}
}
