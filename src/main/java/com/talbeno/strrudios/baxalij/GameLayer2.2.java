package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * The game layer: it scales everything from an 800x480 design to the device display, builds the
 * 91-tile placement grid, the HUD, the tower buttons and the drag previews, and sets the enemy
 * stats from the saved difficulty. The many parallel lists are filled and read by index, so their
 * entries for one object must stay at the same position in each.
 */
public class GameLayer2 extends CCColorLayer {
	protected boolean survival = false;

	protected int life = 20;
	protected int x = 0;
	protected int score = 200;

	/**
	 * These are static, so every instance shares them, and the last constructed layer sets them
	 * for all.
	 */
	static float scaleX;
	static float scaleY;

	protected CCMenu menu;

	protected CGSize windowSize = CCDirector.sharedDirector().winSize();

	protected CCSprite background;

	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> multiTargets;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CGRect> rectTowers;
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpeed> animationSpeeds;
	protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	protected ArrayList<CCSpriteFrame> frames6;
	protected ArrayList<CCRepeatForever> wActions;

	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;

	protected CCSprite grid;

	protected CCLabelAtlas scoreLabel;

	// Speed buttons
	CCMenuItemToggle btnSpeed;

	// Side Menu

	protected CCSprite btn;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;

	protected CCLabelAtlas healthLabel;

	// Towers buttons
	protected CCSprite btnTemplo;
	protected CGRect btnTmp;

	protected CCSprite btnTower;
	protected CGRect btnT;

	protected CCSprite btnPiramide;
	protected CGRect btnP;

	protected CCSprite btnEstela;
	protected CGRect btnE;

	protected CCSprite btnHut;
	protected CGRect btnH;

	// Options overlay
	protected CGRect options;

	// Preferences
	protected boolean english;
	protected boolean spanish;
	protected boolean music;
	protected boolean sound;
	protected boolean easy;
	protected boolean normal;
	protected boolean hard;
	int waitTime = 10;
	// Wave Label
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;

	// HP Targets
	protected int xanHP;
	protected int xanRedHP;
	protected int aztHP;
	protected int gaHP;
	protected int aztAmHP;
	protected int bossHP;
	protected float plusHP;

	// Vibrator
	Vibrator vibe;

	protected GameLayer2(ccColor4B color) {
		super(color);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		// Escala nativa (la imagen): 800x480

		scaleX = winSize.width / 800;
		scaleY = winSize.height / 480;

		background = CCSprite.sprite("bg2.png");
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

		// The grid is scaled using the background's size s, not its own. It lines up with the
		// background only when both images have the same dimensions.
		grid.setScaleX((winSize.width) / s.width);
		grid.setScaleY((winSize.height) / s.height);
		grid.setPosition(winSize.getWidth() / 2, winSize.getHeight() / 2);
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);

		// Grid tiles are 61.55 x 60 design units. Thirteen columns cover 13 * 61.55 = 800.15, the
		// full design width. Seven rows cover 420, which leaves the bottom 60 units for the tower
		// button bar.
		CGSize size = CGSize.make(61.55f * scaleX, 60 * scaleY);
		// The first tile's origin sits half a tile in from the left and half a tile below the top.
		// At 800x480 that is (30.775, 450). Each lower row is 60 * scaleY further down, so tile 6
		// sits at y = 90.
		CGPoint point = CGPoint.ccp(61.55f * scaleX / 2, winSize.height - 60
				* scaleY / 2);

		// Tiles are added column by column, top to bottom, seven per column, so index = column * 7
		// + row, with row 0 at the top. The code below reads tiles.get(n) by these numbers, and
		// tileOccupied uses the same numbering.
		tiles.add(CGRect.make(point, size));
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
		// Each new column starts from the top tile of the previous column (indices 0, 7, 14 ...
		// 77) plus one tile width. At 800x480, column c has origin x = 30.775 + 61.55 * c.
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

		// tileOccupied gets one false entry per tile. It must be filled before the set() calls
		// below, because ArrayList.set throws on an index that has not been added yet.
		for (int o = 0; o < tiles.size(); o++) {
			tileOccupied.add(false);
		}
		// Fin cuadricula

		// Imposibilita poner torres donde pasa el camino
		tileOccupied.set(85, true);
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
		// This shows the default 200 until the difficulty block below overwrites score. The label
		// is set again after that block.
		scoreLabel.setString("" + score);

		// Ponerlo en funcion de tamaño de pantalla
		CCSprite cacao = CCSprite.sprite("cacao.png");
		cacao.setPosition(winSize.width - (85 + cacao.getContentSize().width)
				* scaleX, winSize.height - (cacao.getContentSize().height / 2)
				* scaleY);
		scoreLabel.setPosition(winSize.width - 100 * scaleX, winSize.height
				- 28 * scaleY);
		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		// The large z-order keeps HUD elements drawn above towers, enemies and projectiles that
		// are added later with lower z.
		addChild(scoreLabel, 99999999);
		addChild(cacao, 99999999);

		CCSprite pause = CCSprite.sprite("pause.png");
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this,
				"pause");
		pauseBtn.setTag(1);

		CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");

		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);

		// The toggle cycles through the play, x2 and x3 images in that order. doubleSpeed receives
		// the toggle and decides the time scale.
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay,
				btnDouble, btnTriple);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);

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
		// The skip-timer button is anchored to tile 85 (column 12, row 1). It is shifted left by
		// half its scaled width. Moving the tile grid moves this button too.
		CGPoint menuPos = CGPoint.ccp(tiles.get(85).origin.x
				- (btn.getContentSize().width / 2 * scaleX), tiles.get(85).origin.y);
		timerMenu.setPosition(menuPos);
		addChild(timerMenu, 99999999);

		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		timeNextWave.setString("" + waitTime);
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
		btnTemplo.setPosition(winSize.width
				- (btnTemplo.getContentSize().width * scaleX), (btnTemplo
				.getContentSize().height / 2)
				* scaleY);
		// The hit rectangle starts 1.5 widths left of the screen edge while the sprite centre is 1
		// width left. The rectangle therefore spans the sprite from centre - 0.5w to centre +
		// 0.5w.
		CGPoint btnTmpPos = CGPoint.ccp(winSize.width
				- (btnTemplo.getContentSize().width * 1.5f * scaleX), 0);
		CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height * scaleY);
		btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		addChild(btnTemplo);

		btnTower = CCSprite.sprite("btntorre.png");
		// Each button's centre is 1.5 of its own widths left of the previous button's centre. Its
		// rect origin is 2 widths left, which is again half a width left of its own centre.
		btnTower.setPosition(btnTemplo.getPosition().x
				- (btnTower.getContentSize().width * 1.5f * scaleX),
				(btnTower.getContentSize().height / 2) * scaleY);
		CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x
				- (btnTower.getContentSize().width * 2 * scaleX), 0);
		// Every button rect takes its size from btnTemplo, not from its own sprite. The rects
		// match the sprites only while all button images share that size.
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
		// This strip runs along the bottom of the screen, as high as the button bar. It is the
		// same 60-unit band that the tile grid leaves uncovered.
		CGSize oS = CGSize.make(winSize.width, btnHut.getContentSize().height
				* scaleY);
		options = CGRect.make(oP, oS);

		// Acitva el touch
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);

		// Creando Preview de Torres
		CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
		tempPlayer.setVisible(false);

		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);

		CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		// Range sprites are scaled by scaleX on both axes, so the range image keeps its
		// proportions instead of being stretched by the screen's aspect ratio.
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

		// Fin de creación de torres

		// -----------------------//
		// / Cargar Preferencias//
		// -----------------------//
		SharedPreferences shared = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0);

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
		// waveText is created only when one of the two language flags is set. The calls below use
		// it without a null check.
		if (english) {
			waveText = CCLabel.makeLabel("wave", "arial", 25);
		} else if (spanish) {
			waveText = CCLabel.makeLabel("horda", "arial", 25);
		}
		waveLabel.setVisible(false);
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

		// The HP values are base values, and plusHP is the growth factor applied to them. In easy,
		// for example, 22 * 1.120 is about 24.6.
		if (!survival) {
			if (easy) {
				xanHP = 22;
				xanRedHP = 31;
				aztHP = 40;
				gaHP = 49;
				aztAmHP = 57;
				bossHP = 950;
				plusHP = 1.120f;
				// The starting score depends on difficulty: 200, 250 or 300.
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
		// This is set again so the label shows the score chosen by difficulty, not the default
		// shown earlier.
		scoreLabel.setString("" + score);

		Context context = CCDirector.sharedDirector().getActivity();

		// The Vibrator is fetched once here and kept for the life of the layer.
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		// ---------------//
		// Sonido/música//
		// ---------------//
		// Preload sounds
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);

		// play background music
		if (music) {
			// The third argument, true, loops the background music.
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);

		}
	}
}
