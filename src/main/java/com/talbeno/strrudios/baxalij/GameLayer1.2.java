package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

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
 * This file holds a portion of the GameLayer1 class. This portion covers the
 * constructor, which sets up the background, the tile grid, the HUD labels and
 * buttons, the drag previews, the stored preferences and the starting values
 * for each difficulty.
 */
public class GameLayer1 extends CCColorLayer
{
	/**
	 * Horizontal factor from the 800x480 layout to the display width, e.g. a 1280-pixel-wide
	 * display gives 1.6. It is static, so every instance shares the value set by the most recent
	 * constructor.
	 */
	static float scaleX;
	/**
	 * Vertical factor from the 480-pixel layout height, e.g. a 720-pixel-high display gives 1.5.
	 */
	static float scaleY;
	protected CCSprite background;
	protected int life = 20;
	protected int x = 0;
	/**
	 * Non-survival difficulties overwrite this in the constructor, so 180 stays only in survival
	 * or when no difficulty flag is stored.
	 */
	protected int score = 180;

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
	/**
	 * One entry per tile, at the same index as in tiles; true means the tile cannot take a tower.
	 */
	protected ArrayList<Boolean> tileOccupied;
	/**
	 * Grid of 13 columns by 7 rows (91 rectangles). The index is column * 7 + row, with row 0 at
	 * the top of the screen.
	 */
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CGRect> rectTowers;
	/**
	 * Range previews, paired by index with dragSprite, so both lists must keep the same order.
	 */
	protected ArrayList<CCSprite> dragRange;
	/**
	 * Tower previews shown while dragging: index 0 piramide, 1 hut, 2 estela, 3 templo, 4 tower.
	 */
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
	protected ArrayList<CCRepeatForever> wActions;

	protected boolean easy = false;
	protected boolean normal = false;
	protected boolean hard = false;
	protected boolean survival = false;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	protected CCSprite grid;
	protected CCLabelAtlas scoreLabel;
	CCMenuItemToggle btnSpeed;
	protected CCSprite btn;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
	protected CCLabelAtlas healthLabel;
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
	protected CGRect options;
	protected CCMenu menu;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	protected boolean english;
	protected boolean spanish;
	protected boolean music;
	protected boolean sound;
	protected int xanHP;
	protected int xanRedHP;
	protected int aztHP;
	protected int bossHP;
	/**
	 * Growth factor for enemy health between waves, set per difficulty below.
	 */
	protected float plusHP;

	/**
	 * Read when the field is initialised, before the constructor body runs. It is used only to
	 * place the wave labels.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	/**
	 * Seconds shown on the next-wave counter when the layer starts.
	 */
	int waitTime = 10;
	Vibrator vibe;

	/**
	 * Builds the whole level in order. Later steps read earlier results: the tile rectangles, the
	 * button positions and the stored difficulty all come before the values that depend on them.
	 */
	protected GameLayer1(ccColor4B color)
	{
		super(color);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		// Every position and scale below multiplies layout pixels by scaleX or scaleY, so these
		// two lines must run before anything is placed.
		scaleX = winSize.width / 800;
		scaleY = winSize.height / 480;
		// Priority 0 with swallowing on: touches this layer claims are not passed on to
		// lower-priority delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
		background = CCSprite.sprite("bg1.png");
		CGSize bSize = background.getBoundingBox().size;
		// The X and Y scales are set separately, so the background is stretched to fill the
		// display even when its aspect ratio differs from the image.
		background.setScaleX((winSize.width / bSize.width));
		background.setScaleY((winSize.height / bSize.height));
		background.setPosition(winSize.getWidth() / 2, winSize.getHeight() / 2);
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
		wActions = new ArrayList<CCRepeatForever>();
		boolDelayed = new ArrayList<Boolean>();
		boolPoisoned = new ArrayList<Boolean>();
		grid = CCSprite.sprite("tilemap.png");
		// The overlay reuses the background's scale so its cells line up with the background art.
		// It starts hidden and faint, at opacity 40 of 255.
		grid.setScaleX((winSize.width / bSize.width));
		grid.setScaleY((winSize.height / bSize.height));
		grid.setPosition(winSize.getWidth() / 2, winSize.getHeight() / 2);
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);
		// Thirteen columns of 61.55 layout pixels span about 800, the full layout width. Seven
		// rows of 60 cover 420 of the 480 layout pixels.
		CGSize tileSize = CGSize.make(61.55f * scaleX, 60 * scaleY);
		// Each rectangle's origin holds the tile's centre, not its corner, so the first column
		// starts half a tile in from the left edge.
		float firstX = (61.55f * scaleX) / 2;

		/*********************************
		 * Here came all the tiles of the map
		 * *******************************/

		tiles.add(CGRect.make(CGPoint.ccp(firstX, winSize.height - (60 * scaleY) / 2), tileSize));
		// Each tile below sits one row height beneath the previous one, so the tiles must be added
		// in this order.
		tiles.add(CGRect.make(CGPoint.ccp(firstX, tiles.get(0).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(firstX, tiles.get(1).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(firstX, tiles.get(2).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(firstX, tiles.get(3).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(firstX, tiles.get(4).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(firstX, tiles.get(5).origin.y - (60 * scaleY)), tileSize));

		// Each new column is one tile width to the right of the top tile of the previous column
		// (indices 0, 7, 14 and so on).
		float secondX = tiles.get(0).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(secondX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(secondX, tiles.get(7).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(secondX, tiles.get(8).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(secondX, tiles.get(9).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(secondX, tiles.get(10).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(secondX, tiles.get(11).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(secondX, tiles.get(12).origin.y - (60 * scaleY)), tileSize));
		float thirdX = tiles.get(7).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(thirdX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirdX, tiles.get(14).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirdX, tiles.get(15).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirdX, tiles.get(16).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirdX, tiles.get(17).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirdX, tiles.get(18).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirdX, tiles.get(19).origin.y - (60 * scaleY)), tileSize));
		float forthX = tiles.get(14).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(forthX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(forthX, tiles.get(21).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(forthX, tiles.get(22).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(forthX, tiles.get(23).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(forthX, tiles.get(24).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(forthX, tiles.get(25).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(forthX, tiles.get(26).origin.y - (60 * scaleY)), tileSize));
		float fifthX = tiles.get(21).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(fifthX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(fifthX, tiles.get(28).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(fifthX, tiles.get(29).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(fifthX, tiles.get(30).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(fifthX, tiles.get(31).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(fifthX, tiles.get(32).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(fifthX, tiles.get(33).origin.y - (60 * scaleY)), tileSize));

		float sixthX = tiles.get(28).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(sixthX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(sixthX, tiles.get(35).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(sixthX, tiles.get(36).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(sixthX, tiles.get(37).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(sixthX, tiles.get(38).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(sixthX, tiles.get(39).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(sixthX, tiles.get(40).origin.y - (60 * scaleY)), tileSize));

		float seventhX = tiles.get(35).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(seventhX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(seventhX, tiles.get(42).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(seventhX, tiles.get(43).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(seventhX, tiles.get(44).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(seventhX, tiles.get(45).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(seventhX, tiles.get(46).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(seventhX, tiles.get(47).origin.y - (60 * scaleY)), tileSize));

		float eightX = tiles.get(42).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(eightX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eightX, tiles.get(49).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eightX, tiles.get(50).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eightX, tiles.get(51).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eightX, tiles.get(52).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eightX, tiles.get(53).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eightX, tiles.get(54).origin.y - (60 * scaleY)), tileSize));

		float ninthX = tiles.get(49).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(ninthX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(ninthX, tiles.get(56).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(ninthX, tiles.get(57).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(ninthX, tiles.get(58).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(ninthX, tiles.get(59).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(ninthX, tiles.get(60).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(ninthX, tiles.get(61).origin.y - (60 * scaleY)), tileSize));

		float tenthX = tiles.get(56).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(tenthX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tenthX, tiles.get(63).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tenthX, tiles.get(64).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tenthX, tiles.get(65).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tenthX, tiles.get(66).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tenthX, tiles.get(67).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tenthX, tiles.get(68).origin.y - (60 * scaleY)), tileSize));

		float eleventhX = tiles.get(63).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(eleventhX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eleventhX, tiles.get(70).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eleventhX, tiles.get(71).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eleventhX, tiles.get(72).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eleventhX, tiles.get(73).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eleventhX, tiles.get(74).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(eleventhX, tiles.get(75).origin.y - (60 * scaleY)), tileSize));

		float twelveX = tiles.get(70).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(twelveX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(twelveX, tiles.get(77).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(twelveX, tiles.get(78).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(twelveX, tiles.get(79).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(twelveX, tiles.get(80).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(twelveX, tiles.get(81).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(twelveX, tiles.get(82).origin.y - (60 * scaleY)), tileSize));

		float thirteenX = tiles.get(77).origin.x + 61.55f * scaleX;

		tiles.add(CGRect.make(CGPoint.ccp(thirteenX, winSize.height - (60 * scaleY) / 2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirteenX, tiles.get(84).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirteenX, tiles.get(85).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirteenX, tiles.get(86).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirteenX, tiles.get(87).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirteenX, tiles.get(88).origin.y - (60 * scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(thirteenX, tiles.get(89).origin.y - (60 * scaleY)), tileSize));

		// tileOccupied must have exactly one entry per tile before the set calls below. A set
		// beyond the list size would throw.
		for (int o = 0; o < tiles.size(); o++)
		{
			tileOccupied.add(false);
		}
		// These tiles start as occupied. Index 87 is column 12, row 3, the tile the next-wave
		// button is placed on below.
		tileOccupied.set(87, true);
		tileOccupied.set(80, true);
		tileOccupied.set(73, true);
		tileOccupied.set(66, true);
		tileOccupied.set(65, true);
		tileOccupied.set(64, true);
		tileOccupied.set(57, true);
		tileOccupied.set(50, true);
		tileOccupied.set(51, true);
		tileOccupied.set(52, true);
		tileOccupied.set(45, true);
		tileOccupied.set(46, true);
		tileOccupied.set(39, true);
		tileOccupied.set(32, true);
		tileOccupied.set(32, true);
		tileOccupied.set(31, true);
		tileOccupied.set(30, true);
		tileOccupied.set(29, true);
		tileOccupied.set(22, true);
		tileOccupied.set(15, true);
		tileOccupied.set(8, true);
		tileOccupied.set(9, true);
		tileOccupied.set(10, true);
		tileOccupied.set(3, true);

		// timer fires once per second, and update runs every frame.
		schedule("timer", 1f);
		schedule("update");
		// The scheduler is a shared singleton, so a speed-up left over from an earlier game would
		// otherwise carry into this one.
		CCScheduler.sharedScheduler().setTimeScale(1f);

		// Digits come from a 16x24 glyph atlas whose first glyph is '.'.
		scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		scoreLabel.setString("" + score);
		CCSprite cacao = CCSprite.sprite("cacao.png");
		float height = winSize.height - (cacao.getContentSize().height / 2) * scaleY;
		cacao.setPosition(winSize.width - ((85 + cacao.getContentSize().width)) * scaleX, height);
		scoreLabel.setPosition((winSize.width - 100 * scaleX), (winSize.height - 28 * scaleY));
		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		// The high z-order keeps the HUD drawn above towers, enemies and projectiles.
		addChild(scoreLabel, 99999999);
		addChild(cacao, 99999999);

		// Pause, x2 and x3 buttons
		CCSprite pause = CCSprite.sprite("pause.png");
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this, "pause");
		pauseBtn.setTag(1);
		CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);
		// Each tap moves the toggle to the next item in this order: play, x2, x3, then back to
		// play.
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);
		CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		menu.alignItemsHorizontally(10f * scaleX);
		// The menu sits in the bottom-left corner, offset by one button width plus 10 layout
		// pixels.
		menu.setPosition((pauseBtn.getContentSize().width + 10) * scaleX, (pauseBtn.getContentSize().height / 2) * scaleY);
		addChild(menu, 99999999);

		// Next wave button
		btn = CCSprite.sprite("btnc.png");
		timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		timerMenu = CCMenu.menu(timerBtn);
		// The next-wave button is anchored to tile 87's centre, shifted left by half the button's
		// scaled width.
		CGPoint menuPos = CGPoint.ccp(tiles.get(87).origin.x - ((btn.getContentSize().width / 2.0f) * scaleX), tiles.get(87).origin.y);
		timerMenu.setPosition(menuPos);
		addChild(timerMenu, 99999999);
		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		timeNextWave.setString("" + waitTime);
		// The countdown is centred on the next-wave button by subtracting half the label's scaled
		// size.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - ((timeNextWave.getContentSize().width / 2.0f) * scaleX), timerMenu.getPosition().y
				- ((timeNextWave.getContentSize().height / 2.0f) * scaleY));
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		addChild(timeNextWave, 99999999);

		//Health label
		healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		healthLabel.setString("" + life);
		CCSprite health = CCSprite.sprite("heart.png");
		// The heart reuses the cacao icon's height and width, so the health readout lines up on
		// the same row as the score.
		height = winSize.height - (cacao.getContentSize().height / 2) * scaleY;
		health.setPosition(winSize.width - (175 + cacao.getContentSize().width) * scaleX, height);
		healthLabel.setPosition(winSize.width - (150 + cacao.getContentSize().width) * scaleX, (winSize.height - 28 * scaleY));
		health.setScaleX(scaleX);
		health.setScaleY(scaleY);
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		addChild(healthLabel, 99999999);
		addChild(health, 99999999);

		// MAPPING TOWER BUTTONS
		btnTemplo = CCSprite.sprite("btntemplo.png");
		height = btnTemplo.getContentSize().height / 2;
		// Buttons are laid out from the right edge leftward, and each one is placed relative to
		// the previous button's position. The order of these blocks therefore matters.
		btnTemplo.setPosition(winSize.width - btnTemplo.getContentSize().width * scaleX, height * scaleY);
		// The touch rectangle's left edge is the sprite centre minus half its scaled width: width
		// - 1.0w - 0.5w = width - 1.5w. Its bottom is y = 0.
		CGPoint btnTmpPos = CGPoint.ccp(winSize.width - btnTemplo.getContentSize().width * 1.5f * scaleX, 0);

		CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		addChild(btnTemplo);

		btnTower = CCSprite.sprite("btntorre.png");
		height = btnTower.getContentSize().height / 2;
		// Centred 1.5 button widths left of the previous button, so the hit rectangle's left edge
		// is 2 widths left of that centre.
		btnTower.setPosition(btnTemplo.getPosition().x - btnTower.getContentSize().width * 1.5f * scaleX, height * scaleY);
		CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x - btnTower.getContentSize().width * 2f * scaleX, 0);

		// Every tower hit rectangle uses the templo button's size, so the buttons are treated as
		// equal in size.
		CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnT = CGRect.make(btnToPos, btnTSize);
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		addChild(btnTower);

		btnPiramide = CCSprite.sprite("btnpiramide.png");
		height = btnPiramide.getContentSize().height / 2;
		btnPiramide.setPosition(btnTower.getPosition().x - btnPiramide.getContentSize().width * 1.5f * scaleX, height * scaleY);
		CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x - btnPiramide.getContentSize().width * 2f * scaleX, 0);

		CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnP = CGRect.make(btnPiPos, btnPiSize);
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		addChild(btnPiramide);

		btnEstela = CCSprite.sprite("btnestela.png");
		height = btnEstela.getContentSize().height / 2;
		btnEstela.setPosition(btnPiramide.getPosition().x - btnEstela.getContentSize().width * 1.5f * scaleX, height * scaleY);
		CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x - btnEstela.getContentSize().width * 2f * scaleX, 0);

		CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnE = CGRect.make(btnEPos, btnEstSize);
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		addChild(btnEstela);

		btnHut = CCSprite.sprite("btnhut.png");
		height = btnHut.getContentSize().height / 2;
		btnHut.setPosition(btnEstela.getPosition().x - btnHut.getContentSize().width * 1.5f * scaleX, height * scaleY);
		CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x - btnHut.getContentSize().width * 2f * scaleX, 0);

		CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnH = CGRect.make(btnHPos, btnHutSize);
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		addChild(btnHut);

		CGPoint oP = CGPoint.make(0, 0);
		// Full-width strip along the bottom, as tall as the scaled hut button, covering the tower
		// button bar.
		CGSize oS = CGSize.make(winSize.width, (btnHut.getContentSize().height * scaleY));
		options = CGRect.make(oP, oS);

		//Tower shadows when dragging
		CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		// Both axes use scaleX, so the range preview keeps its image proportions instead of
		// stretching with the display.
		tempRange.setScaleY(scaleX);
		dragRange.add(tempRange);

		tempPlayer = CCSprite.sprite("hut1.png");
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		tempRange = CCSprite.sprite("rangohut1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		tempRange.setScaleY(scaleX);
		dragRange.add(tempRange);

		tempPlayer = CCSprite.sprite("estela1.png");
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		tempRange = CCSprite.sprite("rangoestela1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		tempRange.setScaleY(scaleX);
		dragRange.add(tempRange);

		tempPlayer = CCSprite.sprite("templo1.png");
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		tempRange = CCSprite.sprite("rangopiramide1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		tempRange.setScaleY(scaleX);
		dragRange.add(tempRange);

		tempPlayer = CCSprite.sprite("tower1.png");
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		tempRange = CCSprite.sprite("rangotemplo4.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		tempRange.setScaleY(scaleX);
		dragRange.add(tempRange);

		// Settings come from the private preferences file "BALAM". Music and sound default on;
		// language and difficulty default off.
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		english = shared.getBoolean("english", false);
		spanish = shared.getBoolean("spanish", false);
		music = shared.getBoolean("music", true);
		sound = shared.getBoolean("sound", true);
		easy = shared.getBoolean("easy", false);
		normal = shared.getBoolean("normal", false);
		hard = shared.getBoolean("hard", false);
		survival = shared.getBoolean("survival", false);

		/////Waves
		waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');

		// The wave caption follows the stored language flag. English is checked first when both
		// flags are set.
		if (english)
			waveText = CCLabel.makeLabel("wave", "arial", 25.0f);
		else if (spanish)
			waveText = CCLabel.makeLabel("horda", "arial", 25.0f);

		waveLabel.setVisible(false);
		// Non-survival modes count waves as current/total. Survival replaces this with a plain
		// counter below.
		waveLabel.setString("1/10");
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);

		waveText.setVisible(false);
		// The caption is placed first because the wave number's position is computed from it.
		waveText.setPosition(0 + waveLabel.getContentSize().width * scaleX, (windowSize.height - 14 * scaleY));

		waveLabel.setPosition(waveText.getPosition().x + (waveLabel.getContentSize().width / 1.5f) * scaleX, (windowSize.height - 28 * scaleY));
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);

		addChild(waveText, 99999999);
		addChild(waveLabel, 99999999);

		// Difficulty is picked in the order easy, normal, hard. If none is stored and survival is
		// off, the health values keep their default of 0 and the score stays 180.
		if (!survival)
		{
			if (easy)
			{
				xanHP = 18;
				xanRedHP = 27;
				aztHP = 36;
				bossHP = 750;
				plusHP = 1.12f;
				score = 180;
			}
			else if (normal)
			{
				xanHP = 21;
				xanRedHP = 30;
				aztHP = 39;
				bossHP = 900;
				plusHP = 1.125f;
				score = 230;
			}
			else if (hard)
			{
				xanHP = 23;
				xanRedHP = 32;
				aztHP = 41;
				bossHP = 1050;
				plusHP = 1.14f;
				score = 280;
			}
		}
		else if (survival)
		{
			// Survival mode keeps the field default score of 180 and shows an open-ended wave
			// count.
			waveLabel.setString("1");
			xanHP = 25;
			xanRedHP = 32;
			aztHP = 42;
			bossHP = 360;
			plusHP = 1.15f;
		}
		// Refreshes the score label, which was first drawn before the difficulty could change the
		// score.
		scoreLabel.setString("" + score);

		Context context = CCDirector.sharedDirector().getActivity();
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Preloaded so the first shot does not wait on loading.
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);
		if (music)
		{
			// The level theme loops. It is skipped entirely when music is off.
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
		}
	}

}
