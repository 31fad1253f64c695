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
 * Level layer: builds a 13 by 7 tile grid, the HUD, the tower buttons and the drag previews, and
 * reads settings from the "BALAM" preferences. Layout is designed for an 800x480 screen and
 * stretched by scaleX and scaleY.
 */
public class GameLayer12 extends CCColorLayer {
	/**
	 * Static, so every instance and any other code reading it sees the factor of the most recently
	 * built layer. For example, a 1280x720 display gives scaleX 1.6 and scaleY 1.5.
	 */
	static float scaleX;
	static float scaleY;

	protected CCMenu menu;

	protected boolean survival = false;

	protected int life = 20;
	protected int x = 0;

	protected int score = 380;

	protected CGSize windowSize = CCDirector.sharedDirector().winSize();

	int waitTime = 10;

    Vibrator vibe;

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

	protected ArrayList<CCRepeatForever> wActions;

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

	protected boolean english;
	protected boolean spanish;

	protected boolean music;
	protected boolean sound;

	protected boolean easy;
	protected boolean normal;
	protected boolean hard;

	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;

	protected int gaBlueHP;
	protected int gaEscHP;
	protected int ufoHP;
	protected int alienHP;
	protected int bossHP;

	protected float plusHP;

	protected GameLayer12(ccColor4B color) {

        super(color);
		
		// Scale factors come from the physical display size, not from winSize, which feeds
		// windowSize.
		CGSize win = CCDirector.sharedDirector().displaySize();
		
		scaleX = win.width/800;
		scaleY = win.height/480;
		
		background = CCSprite.sprite("bg12.png");
		CGSize size  = background.getBoundingBox().size;
		background.setScaleX(win.width/size.width);
		background.setScaleY(win.height/size.height);
		background.setPosition(win.getWidth()/2, win.getHeight()/2);
				
		this.addChild(background);
		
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

		wActions = new ArrayList<CCRepeatForever>();

		boolDelayed = new ArrayList<Boolean>();

		boolPoisoned = new ArrayList<Boolean>();
		
		grid = CCSprite.sprite("tilemap.png");
		// Uses the background's size rather than the tilemap's own size, so both sprites get the
		// same stretch factors.
		grid.setScaleX(win.width/size.width);
		grid.setScaleY(win.height/size.height);
		grid.setPosition(win.getWidth()/2, win.getHeight()/2);
		grid.setOpacity(40);
		grid.setVisible(false);
		this.addChild(grid);
		
		// 13 columns of 61.55 give 800.15 units, which fills the 800 design width. 7 rows of 60
		// give 420 of the 480 design height.
		CGSize tileSize = CGSize.make(61.55f*scaleX, 60f*scaleY);
		
		// Each CGRect origin is placed at the tile's centre, not its corner: half a tile in from
		// the left edge, and half a tile down from the top.
		float point = (61.55f*scaleX)/2;
		
		// Tiles are stored column by column, top row first, so the index is column*7 + row. Each
		// later tile in a column is 60*scaleY lower than the one before, so it depends on the
		// earlier entry already being in the list. For example, index 87 is column 12, row 3.
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(0).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(1).origin.y- (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(2).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(3).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(4).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(5).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(7).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(8).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(9).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(10).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(11).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(12).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(14).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(15).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(16).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(17).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(18).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(19).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(21).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(22).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(23).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(24).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(25).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(26).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(28).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(29).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(30).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(31).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(32).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(33).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(35).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(36).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(37).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(38).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(39).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(40).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(42).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(43).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(44).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(45).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(46).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(47).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(49).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(50).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(51).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(52).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(53).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(54).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(56).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(57).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(58).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(59).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(60).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(61).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(63).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(64).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(65).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(66).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(67).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(68).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(70).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(71).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(72).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(73).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(74).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(75).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(77).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(78).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(79).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(80).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(81).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(82).origin.y - (60f*scaleY)), tileSize));
		
		point += 61.55f*scaleX;
		
		tiles.add(CGRect.make(CGPoint.ccp(point, win.height-(60f*scaleY)/2), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(84).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(85).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(86).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(87).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(88).origin.y - (60f*scaleY)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(point, tiles.get(89).origin.y - (60f*scaleY)), tileSize));
        
		// Every tile must have a flag before the set calls below. Setting a flag on an index that
		// was never added throws IndexOutOfBoundsException.
		for(int o = 0; o < tiles.size(); o++)
		{
			tileOccupied.add(false);
		}

		// These tiles are marked taken from the start, using the column*7 + row indexing. For
		// example, 78 to 82 are rows 1 to 5 of column 11.
		tileOccupied.set(87, true);
		tileOccupied.set(80, true);
		tileOccupied.set(79, true);
		tileOccupied.set(78, true);
		tileOccupied.set(81, true);
		tileOccupied.set(82, true);
		
		
		tileOccupied.set(71, true);
		tileOccupied.set(75, true);
		
		tileOccupied.set(64, true);
		tileOccupied.set(68, true);
		
		tileOccupied.set(57, true);
		tileOccupied.set(61, true);
		
		tileOccupied.set(50, true);
		tileOccupied.set(51, true);
		tileOccupied.set(52, true);
		tileOccupied.set(53, true);
		tileOccupied.set(54, true);
		
		tileOccupied.set(45, true);
		
		tileOccupied.set(38, true);
		tileOccupied.set(39, true);
		tileOccupied.set(40, true);
		tileOccupied.set(37, true);
		tileOccupied.set(36, true);
		
		tileOccupied.set(29, true);
		tileOccupied.set(33, true);
		
		tileOccupied.set(22, true);
		tileOccupied.set(26, true);
		
		tileOccupied.set(15, true);
		tileOccupied.set(19, true);
		
		tileOccupied.set(8, true);
		tileOccupied.set(9, true);
		tileOccupied.set(10, true);
		tileOccupied.set(11, true);
		tileOccupied.set(12, true);
		
		tileOccupied.set(3, true);
		
		// The scheduler finds these methods by name, so "timer" and "update" must match method
		// names on this class. "timer" runs once a second; "update" runs every frame.
		schedule( "timer", 1.0f);
		schedule( "update" );
		
		// The time scale belongs to the shared scheduler and so affects every scene. Setting it
		// here makes the level start at normal speed whatever speed was left from before.
		CCScheduler.sharedScheduler().setTimeScale(1);
		
		// Atlas of 16x24 cells whose first glyph is the '.' character. Every digit label here uses
		// the same atlas.
		scoreLabel =  CCLabelAtlas.label("0","fps_images.png",16,24,'.');
		// Shows the default score, which is set again after the difficulty block.
		scoreLabel.setString("" + score);
		
		CCSprite cacao = CCSprite.sprite("cacao.png");
		
		cacao.setPosition(win.width - (85 + cacao.getContentSize().width)*scaleX, win.height - (cacao.getContentSize().height/2)*scaleY);
		scoreLabel.setPosition(win.width - 100*scaleX, win.height - 28*scaleY);
		
		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		
		// The very high z-order keeps HUD items drawn above towers, targets and the background.
		addChild(scoreLabel,99999999);
		addChild(cacao,99999999);
		
		CCSprite pause = CCSprite.sprite("pause.png");
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this, "pause");
		pauseBtn.setTag(1);
		
		CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
		
		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);
		
		// The toggle cycles through play, x2 and x3 in this order, calling "doubleSpeed" on each
		// tap.
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);
		
		CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		menu.alignItemsHorizontally(10*scaleX);
		
		menu.setPosition((pauseBtn.getContentSize().width + 10)*scaleX, (pauseBtn.getContentSize().height / 2)*scaleY);
		
		addChild(menu, 99999999);

		btn = CCSprite.sprite("btnc.png");
		
		timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		timerMenu = CCMenu.menu(timerBtn);
		
		// Anchors the wave-skip button to tile 87, column 12 and row 3, using that tile's centre.
		CGPoint menuColocation = CGPoint.ccp(tiles.get(87).origin.x - (btn.getContentSize().width/2)*scaleX, tiles.get(87).origin.y);
		timerMenu.setPosition(menuColocation);
		
		addChild(timerMenu, 99999999);
		
		timeNextWave = CCLabelAtlas.label("0","fps_images.png",16,24,'.');
		timeNextWave.setString("" + waitTime);
		// Centres the countdown label on the skip button, so it depends on timerMenu already being
		// positioned.
		CGPoint position = CGPoint.ccp(timerMenu.getPosition().x-(timeNextWave.getContentSize().width/2)*scaleX,timerMenu.getPosition().y-(timeNextWave.getContentSize().height/2)*scaleY);
		timeNextWave.setPosition(position);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		addChild(timeNextWave, 99999999);
		
		healthLabel = CCLabelAtlas.label("0","fps_images.png",16,24,'.');
		healthLabel.setString("" + life);
		CCSprite health = CCSprite.sprite("heart.png");
		
		health.setPosition(win.width - (175 + cacao.getContentSize().width)*scaleX, win.height - (cacao.getContentSize().height/2)*scaleY);
		healthLabel.setPosition(win.width - (150 + cacao.getContentSize().width)*scaleX, win.height - 28*scaleY);
		
		health.setScaleX(scaleX);
		health.setScaleY(scaleY);
		
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		
		addChild(healthLabel, 99999999);
		addChild(health, 99999999);
		
		btnTemplo = CCSprite.sprite("btntemplo.png");
		// The touch rectangle for each button starts at y 0. Every button's rectangle uses
		// btnTemplo's size, so the hit areas stay equal only while all button images share its
		// size.
		btnTemplo.setPosition(win.width - btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height/2*scaleY);
		CGPoint pointBTmp = CGPoint.ccp(win.width - btnTemplo.getContentSize().width*1.5f*scaleX, 0);
		CGSize sizeBTmp = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnTmp = CGRect.make(pointBTmp, sizeBTmp);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		addChild(btnTemplo);

		btnTower = CCSprite.sprite("btntorre.png");
		// Each button is placed to the left of the one before it, so the order btnTemplo,
		// btnTower, btnPiramide, btnEstela, btnHut must be kept.
		btnTower.setPosition(btnTemplo.getPosition().x - btnTower.getContentSize().width*1.5f*scaleX, btnTower.getContentSize().height/2*scaleY);
		CGPoint pointBT = CGPoint.ccp(btnTemplo.getPosition().x - btnTower.getContentSize().width*2f*scaleX, 0);
		CGSize sizeBT = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnT = CGRect.make(pointBT, sizeBT);
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		addChild(btnTower);

		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x - btnPiramide.getContentSize().width*1.5f*scaleX, btnPiramide.getContentSize().height/2*scaleY);
		CGPoint pointBPi = CGPoint.ccp(btnTower.getPosition().x - btnPiramide.getContentSize().width*2f*scaleX, 0);
		CGSize sizeBPi = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnP = CGRect.make(pointBPi, sizeBPi);
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		addChild(btnPiramide);

		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x - btnEstela.getContentSize().width*1.5f*scaleX, btnEstela.getContentSize().height/2*scaleY);
		CGPoint pointBE = CGPoint.ccp(btnPiramide.getPosition().x - btnEstela.getContentSize().width*2f*scaleX, 0);
		CGSize sizeBEst = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnE = CGRect.make(pointBE, sizeBEst);
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		addChild(btnEstela);
		
		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x - btnHut.getContentSize().width*1.5f*scaleX, btnHut.getContentSize().height/2*scaleY);
		CGPoint pointBH = CGPoint.ccp(btnEstela.getPosition().x - btnHut.getContentSize().width*2f*scaleX, 0);
		CGSize sizeBHut = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnH = CGRect.make(pointBH, sizeBHut);
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		addChild(btnHut);
		
		CGPoint oP = CGPoint.make(0, 0);
		// Strip across the full width at the bottom, as tall as btnHut, covering the button row.
		CGSize oS = CGSize.make(win.width, btnHut.getContentSize().height*scaleY);
		
		options = CGRect.make(oP, oS);
		
		// Priority 0, with swallowing enabled, means a touch this layer claims is not passed on to
		// lower-priority delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		this.setIsTouchEnabled(true);
		
		CCSprite t1 = CCSprite.sprite("piramide1.png");
		t1.setVisible(false);
		
		t1.setScaleX(scaleX);
		t1.setScaleY(scaleY);
		
		// dragSprite and dragRange are parallel lists: entry i of each forms a pair. The order is
		// piramide, hut, estela, templo, tower.
		dragSprite.add(t1);
		
		CCSprite r1 = CCSprite.sprite("rangopiramide1.png");
		r1.setVisible(false);
		
		r1.setScaleX(scaleX);
		// Range sprites use scaleX on both axes, so the range image keeps its own aspect ratio on
		// non-800x480 screens.
		r1.setScaleY(scaleX);
		
		dragRange.add(r1);
		
		CCSprite t2 = CCSprite.sprite("hut1.png");
		t2.setVisible(false);
		
		t2.setScaleX(scaleX);
		t2.setScaleY(scaleY);
		
		dragSprite.add(t2);
		
		CCSprite r2 = CCSprite.sprite("rangohut1.png");
		r2.setVisible(false);
		
		r2.setScaleX(scaleX);
		r2.setScaleY(scaleX);
		
		dragRange.add(r2);
		
		CCSprite t3 = CCSprite.sprite("estela1.png");
		t3.setVisible(false);
		
		t3.setScaleX(scaleX);
		t3.setScaleY(scaleY);
		
		dragSprite.add(t3);
		
		CCSprite r3 = CCSprite.sprite("rangoestela1.png");
		r3.setVisible(false);
		
		r3.setScaleX(scaleX);
		r3.setScaleY(scaleX);
		
		dragRange.add(r3);
		
		CCSprite t4 = CCSprite.sprite("templo1.png");
		t4.setVisible(false);
		
		t4.setScaleX(scaleX);
		t4.setScaleY(scaleY);
		
		dragSprite.add(t4);
		
		CCSprite r4 = CCSprite.sprite("rangopiramide1.png");
		r4.setVisible(false);
		
		r4.setScaleX(scaleX);
		r4.setScaleY(scaleX);
		
		dragRange.add(r4);
		
		CCSprite t5 = CCSprite.sprite("tower1.png");
		t5.setVisible(false);
		
		t5.setScaleX(scaleX);
		t5.setScaleY(scaleY);
		
		dragSprite.add(t5);
		
		CCSprite r5 = CCSprite.sprite("rangotemplo4.png");
		r5.setVisible(false);
		
		r5.setScaleX(scaleX);
		r5.setScaleY(scaleX);
		
		dragRange.add(r5);
		
		//Preferences
		SharedPreferences shared =  CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		
		// Language flags both default to false. waveText is assigned only when english or spanish
		// is true, and later lines call methods on it.
		english = shared.getBoolean("english", false);
		spanish = shared.getBoolean("spanish", false);
		
		music = shared.getBoolean("music", true);
		sound = shared.getBoolean("sound", true);
		
		easy = shared.getBoolean("easy", false);
		normal = shared.getBoolean("normal", false);
		hard = shared.getBoolean("hard", false);
		
		survival = shared.getBoolean("survival", false);
		
		//Waves state
		waveLabel = CCLabelAtlas.label("0","fps_images.png",16,24,'.');
		
		if(english)
		{
			waveText = CCLabel.makeLabel("wave", "arial", 25f);
		}
		else if(spanish)
		{
			waveText = CCLabel.makeLabel("horda", "arial", 25f);
		}
		
		waveLabel.setVisible(false);
		
		// The label starts at "1/15" and stays hidden until made visible.
		waveLabel.setString("1/15");
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);
		
		waveText.setVisible(false);
		// waveText is positioned from waveLabel's width, and waveLabel from waveText's position,
		// so these two lines must stay in this order.
		waveText.setPosition(0 + waveLabel.getContentSize().width*scaleX, windowSize.height - (14*scaleY));
		waveLabel.setPosition(waveText.getPosition().x + (waveLabel.getContentSize().width/1.5f)*scaleX, windowSize.height - (28*scaleY));
		
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);
		
		addChild(waveText, 99999999);
		addChild(waveLabel,99999999);
		
		// If no difficulty flag is set outside survival, all HP fields stay 0, plusHP stays 0, and
		// score stays at 380.
		if(survival == false)
		{
			if(easy)
			{
				gaBlueHP = 52;
				
				gaEscHP = 61;

				ufoHP = 85;

				alienHP = 76;

				bossHP = 1300;

				plusHP = 1.12f;

                score = 380;
			}
			else if(normal)
			{
				gaBlueHP = 55;
				
				gaEscHP = 64;

				ufoHP = 88;

				alienHP = 79;

				bossHP = 1500;

				plusHP = 1.125f;

                score = 430;
			}
			else if(hard)
			{
				gaBlueHP = 55;
				
				gaEscHP = 64;

				ufoHP = 88;

				alienHP = 79;

				bossHP = 1650;

				plusHP = 1.14f;

                score = 480;
			}
		}
		else if(survival == true)
		{
			// Survival sets no bossHP, so it stays 0, and leaves score at its default of 380.
			gaBlueHP = 57;
			
			gaEscHP = 67;
			
			ufoHP = 92;
			
			alienHP = 85;

			plusHP = 1.15f;
		}

        // Refreshes the label with the score chosen by difficulty, replacing the default shown
        // earlier.
        scoreLabel.setString("" + score);

        Context context = CCDirector.sharedDirector().getActivity();

        vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Loads the effect before play, so its first use does not have to load it then.
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);

        if(music) {
            // Background track, played in a loop.
            SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
        }

	}
	
}
