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
 * Holds the per-level state of the game screen. Most per-enemy and per-tower data lives in
 * parallel ArrayLists, so a list entry only makes sense together with the entries at the same
 * index in its sibling lists.
 */
@SuppressWarnings("unchecked")
public class GameLayer4 extends CCColorLayer {

	protected boolean survival = false;
	// health
	protected int life = 20;

	protected int x = 0;
	protected int score = 200;

	protected float plusHP;

	/**
	 * Read once when the field is initialised; later positions are computed from it and from
	 * `win`, the display size read in the constructor.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();

	/**
	 * These are static, so every instance shares them and the most recently constructed layer
	 * decides their values. The layout is designed for an 800x480 screen and scaled by them: on a
	 * 1280x720 display, scaleX = 1.6 and scaleY = 1.5.
	 */
	static float scaleX;
	static float scaleY;

	//Background
	protected CCSprite background;

	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> multiTargets;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;

	//health bars
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;

	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;

	protected ArrayList<Integer> targetHP;

	//Tiles for Grid
	protected ArrayList<Boolean> tileOccupied;
	protected CCSprite grid;

	protected ArrayList<CGRect> tiles;

	protected ArrayList<CGRect> rectTowers;

	//dragging
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;

	//sprite/sheets Arrays
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;

	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpeed> animationSpeeds;

	protected ArrayList<CCSprite> _towerRanges;

	//FOR THE ANIMATIONS
	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;

	protected ArrayList<CCRepeatForever> wActions;

	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;

	protected CCLabelAtlas scoreLabel;

	protected CCLabel waveText;

	CCMenuItemToggle btnSpeed;

	protected CCSprite btn;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;

	protected CCLabelAtlas timeNextWave;
	/**
	 * Seconds shown on the next-wave label; it is displayed as "10" when the layer is built.
	 */
	int waitTime = 10;

	protected CCLabelAtlas healthLabel;

	//Templo Towers
	protected CCSprite btnTemplo;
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

	protected CCMenu menu;

	protected CGRect options;

	//Settings from SharedPreferences
	protected boolean english;
	protected boolean spanish;
	protected boolean music;
	protected boolean sound;

	protected boolean easy;
	protected boolean normal;
	protected boolean hard;


	protected CCLabelAtlas waveLabel;

	//VikingHP
	protected int vikHP;
	//VikingLanHP
	protected int vikLanHP;
	protected int aztAmHP;
	protected int gaHP;
	protected int bossHP;


	Vibrator vibe;



	protected GameLayer4(ccColor4B color) {
		super(color);

		//Get the Screen Size and factor in the Scale of the phone
		CGSize win = CCDirector.sharedDirector().displaySize();
		// Every hard-coded pixel value below is in 800x480 design units and is multiplied by these
		// factors.
		scaleX = win.width / 800f;
		scaleY = win.height / 480f;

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
		// Uses the background's scale factors so the tile overlay lines up pixel for pixel with
		// the map art.
		grid.setScaleX(win.width / bgSize.width);
		grid.setScaleY(win.height / bgSize.height);
		grid.setPosition(win.getWidth() / 2, win.getHeight() / 2);
		// The grid starts faint and hidden. The tile rectangles below are used for placement and
		// do not depend on this sprite being visible.
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);

		//Add each tile to the Arraylist
		//First Column\\
		CGSize size =  CGSize.make(61.55f * scaleX,  60 * scaleY);
		float xValue= (61.55f * scaleX) / 2;
		// At scale 1 this gives tile 0 an origin of (30.775, 450) and tile 1 an origin y of 390.
		// Each later row is 60 * scaleY lower than the row above it.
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

		// A very high z-order keeps the HUD above towers, enemies and projectiles that are added
		// later with default or lower z values.
		addChild(scoreLabel, 99999999);
		addChild(cacao, 99999999);

		//Pause/Menu Button\\
		CCSprite pause = CCSprite.sprite("pause.png");
		CCMenuItemSprite pauseBtn =  CCMenuItemSprite.item(pause, pause, this, "pause");
		pauseBtn.setTag(1);

		CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");

		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);

		// The toggle cycles through 1x, 2x and 3x in this order, and each tap calls "doubleSpeed".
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
		timerBtn.setScaleY(scaleX);

		timerMenu = CCMenu.menu(timerBtn);
		// Places the wave-skip button just left of tile 87, using that tile's grid position.
		CGPoint menuPos = CGPoint.ccp((tiles.get(87).origin.x) - ((btn.getContentSize().width/2) * scaleX), tiles.get(87).origin.y);
		timerMenu.setPosition(menuPos);
		addChild(timerMenu, 99999999);
		//Time until next wave Label \\
		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		timeNextWave.setString("" + waitTime);

		// Centres the countdown digits on the skip button by offsetting half the label's scaled
		// size from the menu's position.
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
		// Tower buttons run right to left along the bottom edge, and each sprite is centred 1.5
		// button widths left of the one before it.
		btnTemplo.setPosition(win.width - (btnTemplo.getContentSize().width * scaleX),
				(btnTemplo.getContentSize().height/2) * scaleY);

		// The hit rectangle starts half a scaled width left of the sprite's centre and rests on y
		// = 0, so it covers the drawn button. At scale 1 with a 60-unit-wide button on an 800-wide
		// screen, the sprite centre is at 740 and the rectangle starts at 710.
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

		// The left edge is 2 widths left of the previous button's centre, which is half a width
		// left of this button's own centre at 1.5 widths. The same pattern repeats for each button
		// below.
		CGPoint btnToPos = CGPoint.ccp((btnTemplo.getPosition().x -((btnTower.getContentSize().width * 2) * scaleX))
				, 0);
		// Every button rectangle takes its size from btnTemplo, so the hit areas only match the
		// sprites while all the button images have the same dimensions.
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
		// The range image is scaled by scaleX on both axes, so the range outline keeps its shape
		// instead of being stretched by the screen's aspect ratio.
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

		// Missing keys fall back to the defaults given here. Language and difficulty default to
		// false, while music and sound default to on.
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

		if(english)
			waveText  = CCLabel.makeLabel("wave", "arial", 25);
		else if (spanish)
			waveText  = CCLabel.makeLabel("horda", "arial", 25);

		waveLabel.setVisible(false);
		// Displays the wave counter as current wave over 11.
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
			vikHP = 47;
			vikLanHP = 50;
			aztAmHP = 41;
			gaHP = 33;
			plusHP = 1.15f;
		}

		// Refreshes the score label, because the difficulty branch may have changed the starting
		// score after the label was first filled in.
		scoreLabel.setString(""+score);

		Context context = CCDirector.sharedDirector().getActivity();
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The shooting effect is preloaded so that its first use does not stall while the sound
		// loads.
		SoundEngine.sharedEngine().preloadEffect(context,R.raw.pew_pew_lei);

		if(music)
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
	}

}
