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

// Game layer for level 9: builds the play field (backdrop and grid, the tile
// rectangles and their occupancy flags), the tower and control buttons, the
// drag sprites, reads the stored preferences and sets the enemy health values.
public class GameLayer9 extends CCColorLayer {
	
	static float scaleX, scaleY;
	protected boolean survival = false;
	/**
	 * The starting score of 280 matches the easy value and is used whenever no difficulty branch
	 * changes it.
	 */
	protected int life = 20, x=0, score = 280;
	protected boolean english, spanish, music, sound, easy, normal, hard;
	Vibrator vibe;
	protected int aztHP, coyHP, gaEscHP, coyBlackHP, atlHP, gaBlueHP, bossHP;
	protected float plusHP;
	protected CCSprite background, grid, btnTemplo, btnTower, btnPiramide, btnEstela, btnHut; 
	protected CGRect btnTmp, btnT, btnP, btnE, btnH;
	protected CGRect options;
	protected CCSprite btn;
	protected ArrayList<CCSprite> shootTarget, multiTargets, freezeStatus, poisonStatus, borderBars, currentDelayed,
	currentPoisoned, dragRange, dragSprite, _targets, _projectiles, _towers, _towerRanges;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<Integer> delayer, poisoner, targetHP;
	protected ArrayList<Boolean> tileOccupied, boolDelayed, boolPoisoned;
	protected ArrayList<CGRect> tiles, rectTowers;
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4, frames5, frames6, frames7;
	protected ArrayList<CCSpeed> speeds, animationSpeeds;
	protected CCLabelAtlas healthLabel, waveLabel;
	protected CCLabel waveText;
	protected CCMenu menu;
	CCMenuItemSprite timerBtn;
	CCMenuItemToggle btnSpeed;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave, scoreLabel;
	int waitTime = 10;
	/**
	 * windowSize comes from winSize() and is set when the field is initialised, before the
	 * constructor body runs. The constructor itself lays out with displaySize(), so the two sizes
	 * should not be mixed freely.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();

	protected GameLayer9(ccColor4B color) {
		super(color);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		// Every layout value is designed for an 800x480 screen and multiplied by these factors.
		// For example, a 1280x720 display gives scaleX 1.6 and scaleY 1.5. They are static, so the
		// last constructed layer sets them for all code that reads them.
		scaleX = winSize.width/800;
		scaleY = winSize.height/480;

		background = CCSprite.sprite("bg9.png");
		CGSize bSize = background.getBoundingBox().size;
		background.setScaleX(winSize.width/bSize.width);
		background.setScaleY(winSize.height/bSize.height);
		background.setPosition(winSize.getWidth()/2, winSize.getHeight()/2);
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
		frames7 = new ArrayList<CCSpriteFrame>();
		wActions = new ArrayList<CCRepeatForever>();
		boolDelayed = new ArrayList<Boolean>();
		boolPoisoned = new ArrayList<Boolean>();


		// The grid overlay uses the background's scale so it lines up with the tile rectangles. It
		// is faint (opacity 40 of 255) and starts hidden.
		grid = CCSprite.sprite("tilemap.png");
		grid.setScaleX(winSize.width/bSize.width);
		grid.setScaleY(winSize.height/bSize.height);
		grid.setPosition(winSize.getWidth()/2, winSize.getHeight()/2);
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);

		// 13 columns of 7 tiles each, every column filled from top to bottom:
		//0-6 column 1
		//7-13 column 2
		//14-20 column 3
		//21-27 column 4
		//28-34 column 5
		//35-41 column 6
		//42-48 column 7
		//49-55 column 8
		//56-62 column 9
		//63-69 column 10
		//70-76 column 11
		//77-83 column 12
		//84-90 column 13

		CGSize tileSize = (CGSize.make(61.55f*scaleX, 60*scaleY));

		// The tile width of 61.55 times 13 columns is about 800, which covers the design width.
		// The tile height of 60 times 7 rows is 420, which leaves 60 units of the 480 for the
		// bottom button bar. sp starts at half a tile width, so at scale 1 the first column's
		// origin x is 30.775.
		float sp = (float) (tileSize.width/2);


		// Tile 0 sits at the top: origin y is the height minus half a tile (480-30=450 at scale
		// 1). Each following row is one tile height lower, so tile 6 ends at 450-6*60=90.
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//0
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(0).origin.y-tileSize.height)), tileSize));//1
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(1).origin.y-tileSize.height)), tileSize));//2
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(2).origin.y-tileSize.height)), tileSize));//3
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(3).origin.y-tileSize.height)), tileSize));//4
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(4).origin.y-tileSize.height)), tileSize));//5
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(5).origin.y-tileSize.height)), tileSize));//6

		// Each column's x is the previous column's first tile x plus one tile width, for example
		// 30.775+61.55=92.325. The fixed get() indices only work if the tiles are added in exactly
		// this column-by-column order.
		sp = (float) (tileSize.width+tiles.get(0).origin.x);
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//7
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(7).origin.y-tileSize.height)), tileSize));//8
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(8).origin.y-tileSize.height)), tileSize));//9
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(9).origin.y-tileSize.height)), tileSize));//10
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(10).origin.y-tileSize.height)), tileSize));//11
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(11).origin.y-tileSize.height)), tileSize));//12
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(12).origin.y-tileSize.height)), tileSize));//13

		sp = (float) (tileSize.width+tiles.get(7).origin.x);
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//14
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(14).origin.y-tileSize.height)), tileSize));//15
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(15).origin.y-tileSize.height)), tileSize));//16
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(16).origin.y-tileSize.height)), tileSize));//17
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(17).origin.y-tileSize.height)), tileSize));//18
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(18).origin.y-tileSize.height)), tileSize));//19
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(19).origin.y-tileSize.height)), tileSize));//20

		sp = (float) (tileSize.width+tiles.get(14).origin.x);
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//21
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(21).origin.y-tileSize.height)), tileSize));//22
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(22).origin.y-tileSize.height)), tileSize));//23
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(23).origin.y-tileSize.height)), tileSize));//24
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(24).origin.y-tileSize.height)), tileSize));//25
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(25).origin.y-tileSize.height)), tileSize));//26
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(26).origin.y-tileSize.height)), tileSize));//27

		sp = (float) (tileSize.width+tiles.get(21).origin.x);
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//28
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(28).origin.y-tileSize.height)), tileSize));//29
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(29).origin.y-tileSize.height)), tileSize));//30
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(30).origin.y-tileSize.height)), tileSize));//31
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(31).origin.y-tileSize.height)), tileSize));//32
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(32).origin.y-tileSize.height)), tileSize));//33
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(33).origin.y-tileSize.height)), tileSize));//34

		sp = (float) (tileSize.width+tiles.get(28).origin.x);
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//35
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(35).origin.y-tileSize.height)), tileSize));//36
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(36).origin.y-tileSize.height)), tileSize));//37
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(37).origin.y-tileSize.height)), tileSize));//38
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(38).origin.y-tileSize.height)), tileSize));//39
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(39).origin.y-tileSize.height)), tileSize));//40
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(40).origin.y-tileSize.height)), tileSize));//41

		sp = (float) (tileSize.width+tiles.get(35).origin.x);
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//42
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(42).origin.y-tileSize.height)), tileSize));//43
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(43).origin.y-tileSize.height)), tileSize));//44
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(44).origin.y-tileSize.height)), tileSize));//45
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(45).origin.y-tileSize.height)), tileSize));//46
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(46).origin.y-tileSize.height)), tileSize));//47
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(47).origin.y-tileSize.height)), tileSize));//48

		sp = (float) (tileSize.width+tiles.get(42).origin.x);
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//49
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(49).origin.y-tileSize.height)), tileSize));//50
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(50).origin.y-tileSize.height)), tileSize));//51
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(51).origin.y-tileSize.height)), tileSize));//52
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(52).origin.y-tileSize.height)), tileSize));//53
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(53).origin.y-tileSize.height)), tileSize));//54
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(54).origin.y-tileSize.height)), tileSize));//55

		sp = (float) (tileSize.width+tiles.get(49).origin.x);
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//56
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(56).origin.y-tileSize.height)), tileSize));//57
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(57).origin.y-tileSize.height)), tileSize));//58
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(58).origin.y-tileSize.height)), tileSize));//59
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(59).origin.y-tileSize.height)), tileSize));//60
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(60).origin.y-tileSize.height)), tileSize));//61
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(61).origin.y-tileSize.height)), tileSize));//62

		sp = (float) (tileSize.width+tiles.get(56).origin.x);
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//63
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(63).origin.y-tileSize.height)), tileSize));//64
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(64).origin.y-tileSize.height)), tileSize));//65
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(65).origin.y-tileSize.height)), tileSize));//66
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(66).origin.y-tileSize.height)), tileSize));//67
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(67).origin.y-tileSize.height)), tileSize));//68
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(68).origin.y-tileSize.height)), tileSize));//69

		sp = (float) (tileSize.width+tiles.get(63).origin.x);
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//70
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(70).origin.y-tileSize.height)), tileSize));//71
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(71).origin.y-tileSize.height)), tileSize));//72
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(72).origin.y-tileSize.height)), tileSize));//73
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(73).origin.y-tileSize.height)), tileSize));//74
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(74).origin.y-tileSize.height)), tileSize));//75
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(75).origin.y-tileSize.height)), tileSize));//76

		sp = (float) (tileSize.width+tiles.get(70).origin.x);
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//77
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(77).origin.y-tileSize.height)), tileSize));//78
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(78).origin.y-tileSize.height)), tileSize));//79
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(79).origin.y-tileSize.height)), tileSize));//80
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(80).origin.y-tileSize.height)), tileSize));//81
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(81).origin.y-tileSize.height)), tileSize));//82
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(82).origin.y-tileSize.height)), tileSize));//83

		sp = (float) (tileSize.width+tiles.get(77).origin.x);
		tiles.add(CGRect.make((CGPoint.ccp(sp,winSize.height-tileSize.height/2)), tileSize));//84
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(84).origin.y-tileSize.height)), tileSize));//85
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(85).origin.y-tileSize.height)), tileSize));//86
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(86).origin.y-tileSize.height)), tileSize));//87
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(87).origin.y-tileSize.height)), tileSize));//88
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(88).origin.y-tileSize.height)), tileSize));//89
		tiles.add(CGRect.make((CGPoint.ccp(sp,tiles.get(89).origin.y-tileSize.height)), tileSize));//90

		// tileOccupied runs parallel to tiles, so index i in one list is the same tile in the
		// other. It must be filled to all 91 entries before the set() calls below, which fail on
		// an index that does not yet exist.
		for(int o=0; o<tiles.size(); o++){tileOccupied.add(false);}

		//remove tiles where towers cant be placed

		tileOccupied.set(87, true);
		tileOccupied.set(80, true);
		tileOccupied.set(79, true);
		tileOccupied.set(72, true);
		tileOccupied.set(65, true);
		tileOccupied.set(58, true);
		tileOccupied.set(50, true);
		tileOccupied.set(53, true);
		tileOccupied.set(52, true);
		tileOccupied.set(51, true);
		tileOccupied.set(46, true);
		tileOccupied.set(39, true);
		tileOccupied.set(32, true);
		tileOccupied.set(10, true);
		tileOccupied.set(25, true);
		tileOccupied.set(18, true);
		tileOccupied.set(11, true);
		tileOccupied.set(3, true);
		tileOccupied.set(9, true);
		tileOccupied.set(8, true);
		tileOccupied.set(15, true);
		tileOccupied.set(22, true);
		tileOccupied.set(29, true);
		tileOccupied.set(36, true);
		tileOccupied.set(43, true);

		// timer runs once per second; the update method runs every frame.
		schedule("timer", 1);
		this.schedule("update");

		// The scheduler time scale is shared by the whole game, so a speed chosen earlier would
		// otherwise carry into this level. Resetting it here starts the level at normal speed,
		// matching the first toggle state.
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		// The atlas label reads 16x24 glyph cells starting at the '.' character. Any string shown
		// with it, such as "1/14", can only use characters the image provides from '.' onward.
		scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		scoreLabel.setString(score+"");
		CCSprite cacao = CCSprite.sprite("cacao.png");
		cacao.setPosition(winSize.width-(87 +cacao.getContentSize().width) *scaleX, 
				winSize.height-cacao.getContentSize().height/2 *scaleY);
		scoreLabel.setPosition(winSize.width-100 *scaleX, winSize.height-28 *scaleY);

		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		// The very large z-order keeps the HUD drawn above everything added later, such as towers,
		// enemies and projectiles.
		this.addChild(scoreLabel,99999999);
		this.addChild(cacao,99999999);

		//pause btn
		CCSprite pause = CCSprite.sprite("pause.png");
		// Tag 1 identifies the pause item.
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this, "pause");
		pauseBtn.setTag(1);
		CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);

		// toggles between normal, double and triple speed
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);

		//Create a menu with the "pause" button	
		CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		// The 10-unit gap and the menu offset are scaled like the other HUD items, so the pause
		// and speed buttons stay at the bottom-left on every screen size.
		menu.alignItemsHorizontally(10*scaleX);
		menu.setPosition((pauseBtn.getContentSize().width+10)*scaleX,
				pauseBtn.getContentSize().height/2 *scaleY);
		this.addChild(menu,99999999);

		//btnTimer
		btn = CCSprite.sprite("btnc.png");
		timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		timerMenu = CCMenu.menu(timerBtn);
		// The wave timer button is anchored to tile 87, one of the tiles marked occupied above. A
		// tower can therefore never be dropped underneath it.
		CGPoint menuPos =CGPoint.ccp(tiles.get(87).origin.x - 
				btn.getContentSize().width/2*scaleX, tiles.get(87).origin.y);

		timerMenu.setPosition(menuPos);
		this.addChild(timerMenu,99999999);

		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		// The countdown shows waitTime, which starts at 10 seconds.
		timeNextWave.setString(waitTime+"");
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x-timeNextWave.getContentSize().width/2*scaleX, 
				timerMenu.getPosition().y - timeNextWave.getContentSize().height/2 *scaleY);
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		this.addChild(timeNextWave,99999999);

		healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		healthLabel.setString(life+"");
		CCSprite health = CCSprite.sprite("heart.png");
		health.setPosition(winSize.width-(175+cacao.getContentSize().width)*scaleX, 
				winSize.height-cacao.getContentSize().height/2*scaleY);
		healthLabel.setPosition(winSize.width-(150+cacao.getContentSize().width)*scaleX, 
				winSize.height-28 * scaleY);
		health.setScaleX(scaleX);
		health.setScaleY(scaleY);
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		this.addChild(healthLabel,99999999);
		this.addChild(health,99999999);

		//bottom right TEMPLO
		btnTemplo = CCSprite.sprite("btntemplo.png");
		// The sprite's centre is one button width from the right edge. The touch rect starts 1.5
		// widths from the edge and is one width wide, so it spans the centre plus or minus half a
		// width, measured in scaled screen units from the bottom edge.
		btnTemplo.setPosition(winSize.width-btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height/2*scaleY);
		CGPoint btnTmpPos = CGPoint.ccp(winSize.width-(btnTemplo.getContentSize().width*1.5f)*scaleX, 0);
		CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnTmp= CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		this.addChild(btnTemplo);
		//bottom right TOWER
		btnTower = CCSprite.sprite("btntorre.png");
		// Each button sits 1.5 widths left of the previous button's centre. Its rect starts 2
		// widths left of that centre, which is its own centre minus half a width. Every rect uses
		// the temple button's size, so the button images are expected to share that size.
		btnTower.setPosition(btnTemplo.getPosition().x-(btnTower.getContentSize().width*1.5f)*scaleX, btnTower.getContentSize().height/2*scaleY);
		CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x-(btnTower.getContentSize().width*2)*scaleX, 0);
		CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnT= CGRect.make(btnToPos, btnTSize);
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		this.addChild(btnTower);
		//bottom right PIRAMIDE
		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x-(btnPiramide.getContentSize().width*1.5f)*scaleX, btnPiramide.getContentSize().height/2*scaleY);
		CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x-(btnPiramide.getContentSize().width*2)*scaleX, 0);
		CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnP= CGRect.make(btnPiPos, btnPiSize);
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		this.addChild(btnPiramide);
		//bottom right Estela
		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x-(btnEstela.getContentSize().width*1.5f)*scaleX, btnEstela.getContentSize().height/2*scaleY);
		CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x-(btnEstela.getContentSize().width*2)*scaleX, 0);
		CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnE= CGRect.make(btnEPos, btnEstSize);
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		this.addChild(btnEstela);
		//bottom right Hut
		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x-(btnHut.getContentSize().width*1.5f)*scaleX, btnHut.getContentSize().height/2*scaleY);
		CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x-(btnHut.getContentSize().width*2)*scaleX, 0);
		CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnH= CGRect.make(btnHPos, btnHutSize);
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		this.addChild(btnHut);



		//options region
		CGPoint oP = CGPoint.make(0, 0);
		// This strip covers the full width along the bottom, as tall as the hut button. It marks
		// the area taken by the tower buttons.
		CGSize oS = CGSize.make(winSize.width, btnHut.getContentSize().height*scaleY);
		options = CGRect.make(oP, oS);

		//touch enable for dropping towers
		CCTouchDispatcher.sharedDispatcher().
		addTargetedDelegate(this, 0, true);//true->swallows touches
		this.setIsTouchEnabled(true);
		//add droppable sprites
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

		// Settings come from the "BALAM" preferences. Language and difficulty default to false,
		// while music and sound default to true when no value has been stored.
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);

		english = (shared.getBoolean("english", false));
		spanish = (shared.getBoolean("spanish", false));
		music = (shared.getBoolean("music", true));
		sound = (shared.getBoolean("sound", true));
		easy = (shared.getBoolean("easy", false));
		normal = (shared.getBoolean("normal", false));
		hard = (shared.getBoolean("hard", false));
		survival = (shared.getBoolean("survival", false));

		waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		if(english){
			waveText = CCLabel.makeLabel("wave","arial", 25);
		}else if(spanish){
			waveText = CCLabel.makeLabel("horda","arial", 25);
		}	
		waveLabel.setVisible(false);
		// The label is hidden for now. "1/14" shows the wave-number format, current wave over
		// total.
		waveLabel.setString("1/14");
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);
		waveText.setVisible(false);
		waveText.setPosition(0+(waveLabel.getContentSize().width*scaleX), windowSize.height-14*scaleY);
		waveLabel.setPosition(waveText.getPosition().x+(waveLabel.getContentSize().width/1.3f * scaleX), windowSize.height-28*scaleY);
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);
		this.addChild(waveText,99999999);
		this.addChild(waveLabel,99999999);

		Log.d("USERDATA", "gamelayer easy = " + easy);
		Log.d("USERDATA", "gamelayer normal = " + normal);
		Log.d("USERDATA", "gamelayer hard = " + hard);

		// Only the first difficulty flag that is true applies. If none is set, every HP value
		// stays 0 and score keeps its field default of 280. Survival mode leaves score at 280 and
		// bossHP at 0. plusHP is stored here only.
		if(!survival){
			if(easy){
				aztHP = 40;
				coyHP = 46;
				gaEscHP = 67;
				coyBlackHP = 65;
				atlHP = 71;
				gaBlueHP = 54;
				bossHP = 1300;
				plusHP = 1.1f;
				score = 280;
			}else if(normal){
				aztHP = 43;
				coyHP = 49;
				gaEscHP = 70;
				coyBlackHP = 68;
				atlHP = 74;
				gaBlueHP = 57;
				bossHP = 1500;
				plusHP = 1.125f;
				score = 330;
			}else if(hard){
				aztHP = 46;
				coyHP = 52;
				gaEscHP = 73;
				coyBlackHP = 71;
				atlHP = 77;
				gaBlueHP = 60;
				bossHP = 1700;
				plusHP = 1.14f;
				score = 380;
			}
		}else if(survival){
			aztHP = 44;
			coyHP = 47;
			gaEscHP = 77;
			coyBlackHP = 63;
			atlHP = 86;
			gaBlueHP = 59;
			plusHP = 1.15f;
		}
		// The label is refreshed because score may have changed with the difficulty above.
		scoreLabel.setString(score+"");

		Context context = CCDirector.sharedDirector().getActivity();
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE) ;
		// The effect is loaded in advance so the first shot does not wait for the sound to load.
		// The level music loops and starts only when music is enabled.
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);
		if(music){
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
		}
	}//constructor

	
}
