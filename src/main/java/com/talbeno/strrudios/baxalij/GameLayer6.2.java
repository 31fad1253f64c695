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

public class GameLayer6 extends CCColorLayer {
	static float scaleX;
	static float scaleY;
	protected CCMenu menu;
	protected boolean survival = false;
	protected int life = 20;
	protected int x = 0;
    protected int score = 230;
	protected CGSize windowSize;
	int waitTime = 10;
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
	/**
	 * Read from SharedPreferences "BALAM"; a missing key leaves music on by default.
	 */
	protected boolean music;
	protected boolean sound;
	/**
	 * At most one difficulty flag is expected to be set. The easy, normal and hard branches are
	 * checked in that order, so easy wins if several are true.
	 */
	protected boolean easy;
	protected boolean normal;
	protected boolean hard;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	protected int ranHP;
	protected int xanHP;
	protected int xanRedHP;
	protected int nubHP;
	protected int gaRedHP;
	protected int bossHP;
	protected float plusHP;
	Vibrator vibe;
    
	protected GameLayer6(ccColor4B color) {
		super(color);
		windowSize = CCDirector.sharedDirector().winSize();
		CGSize displaySize = CCDirector.sharedDirector().displaySize();
		
		// Layout is designed for an 800x480 reference screen, and every position and scale below
		// is multiplied by these factors. For example, a 1600x960 display gives scaleX = scaleY =
		// 2.
		scaleX = displaySize.width/800;
		scaleY = displaySize.height/480;
		
		background = CCSprite.sprite("bg6.png");
		
		
		CGSize sizeOfBackground = background.getBoundingBox().size;
		background.setScaleX(displaySize.width/sizeOfBackground.width);
		background.setScaleY(displaySize.height/sizeOfBackground.height);
		background.setPosition(displaySize.getWidth()/2, displaySize.getHeight()/2);
		this.addChild(background);
		
		/////////////////////////////////////////////////////////////
		// ARRAYS
        /////////////////////////////////////////////////////////////		
		shootTarget = new ArrayList<CCSprite>();
		multiTargets = new ArrayList<CCSprite>();
		
		delayer = new ArrayList<Integer>();
		currentDelayed = new ArrayList<CCSprite>();
		poisoner = new ArrayList<Integer>();
		currentPoisoned = new ArrayList<CCSprite>();
		freezeStatus = new ArrayList<CCSprite>();
		poisonStatus = new ArrayList<CCSprite>();
		borderBars = new ArrayList<CCSprite>();
		healthBars = new ArrayList<CCProgressTimer>();
		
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
        grid.setScaleX(displaySize.width/sizeOfBackground.width);
		grid.setScaleY(displaySize.height/sizeOfBackground.height);
        grid.setPosition(displaySize.getWidth()/2, displaySize.getHeight()/2);
        grid.setOpacity(40);
        grid.setVisible(false);
        this.addChild(grid);

        // One tile is 61.55 by 60 reference units. That is 13 columns across 800 (13*61.55 =
        // 800.15) and 8 rows of 60 in 480, of which only 7 rows are stored.
        CGSize size = CGSize.make(61.55f*scaleX, 60*scaleY);
        
        float ptx = 61.55f*scaleX/2;
        float pty = 60*scaleY/2;
        
        // 13 columns of 7 tiles each, every column filled from top to bottom
        tiles.add(CGRect.make(CGPoint.ccp(ptx, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(ptx,
        		tiles.get(0).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(ptx,
        		tiles.get(1).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(ptx,
        		tiles.get(2).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(ptx,
        		tiles.get(3).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(ptx,
        		tiles.get(4).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(ptx,
        		tiles.get(5).origin.y - 60*scaleY), size));
        
        // Each new column starts one tile width to the right of the previous column's first tile.
        // The names pty2..pty13 hold x coordinates despite the "y".
        float pty2 = 61.55f*scaleX + tiles.get(0).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty2, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty2,
        		tiles.get(7).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty2,
        		tiles.get(8).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty2,
        		tiles.get(9).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty2,
        		tiles.get(10).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty2,
        		tiles.get(11).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty2,
        		tiles.get(12).origin.y - 60*scaleY), size));
        
        float pty3 = 61.55f*scaleX + tiles.get(7).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty3, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty3,
        		tiles.get(14).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty3,
        		tiles.get(15).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty3,
        		tiles.get(16).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty3,
        		tiles.get(17).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty3,
        		tiles.get(18).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty3,
        		tiles.get(19).origin.y - 60*scaleY), size));
        
        float pty4 = 61.55f*scaleX + tiles.get(14).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty4, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty4,
        		tiles.get(21).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty4,
        		tiles.get(22).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty4,
        		tiles.get(23).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty4,
        		tiles.get(24).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty4,
        		tiles.get(25).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty4,
        		tiles.get(26).origin.y - 60*scaleY), size));
        
        float pty5 = 61.55f*scaleX + tiles.get(21).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty5, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty5,
        		tiles.get(28).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty5,
        		tiles.get(29).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty5,
        		tiles.get(30).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty5,
        		tiles.get(31).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty5,
        		tiles.get(32).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty5,
        		tiles.get(33).origin.y - 60*scaleY), size));
        
        float pty6 = 61.55f*scaleX + tiles.get(28).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty6, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty6,
        		tiles.get(35).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty6,
        		tiles.get(36).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty6,
        		tiles.get(37).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty6,
        		tiles.get(38).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty6,
        		tiles.get(39).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty6,
        		tiles.get(40).origin.y - 60*scaleY), size));
        
        float pty7 = 61.55f*scaleX + tiles.get(35).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty7, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty7,
        		tiles.get(42).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty7,
        		tiles.get(43).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty7,
        		tiles.get(44).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty7,
        		tiles.get(45).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty7,
        		tiles.get(46).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty7,
        		tiles.get(47).origin.y - 60*scaleY), size));
        
        float pty8 = 61.55f*scaleX + tiles.get(42).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty8, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty8,
        		tiles.get(49).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty8,
        		tiles.get(50).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty8,
        		tiles.get(51).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty8,
        		tiles.get(52).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty8,
        		tiles.get(53).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty8,
        		tiles.get(54).origin.y - 60*scaleY), size));
        
        float pty9 = 61.55f*scaleX + tiles.get(49).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty9, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty9,
        		tiles.get(56).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty9,
        		tiles.get(57).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty9,
        		tiles.get(58).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty9,
        		tiles.get(59).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty9,
        		tiles.get(60).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty9,
        		tiles.get(61).origin.y - 60*scaleY), size));
        
        float pty10 = 61.55f*scaleX + tiles.get(56).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty10, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty10,
        		tiles.get(63).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty10,
        		tiles.get(64).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty10,
        		tiles.get(65).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty10,
        		tiles.get(66).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty10,
        		tiles.get(67).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty10,
        		tiles.get(68).origin.y - 60*scaleY), size));
        
        float pty11 = 61.55f*scaleX + tiles.get(63).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty11, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty11,
        		tiles.get(70).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty11,
        		tiles.get(71).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty11,
        		tiles.get(72).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty11,
        		tiles.get(73).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty11,
        		tiles.get(74).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty11,
        		tiles.get(75).origin.y - 60*scaleY), size));
        
        float pty12 = 61.55f*scaleX + tiles.get(70).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty12, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty12,
        		tiles.get(77).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty12,
        		tiles.get(78).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty12,
        		tiles.get(79).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty12,
        		tiles.get(80).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty12,
        		tiles.get(81).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty12,
        		tiles.get(82).origin.y - 60*scaleY), size));
        
        float pty13 = 61.55f*scaleX + tiles.get(77).origin.x;
        
        tiles.add(CGRect.make(CGPoint.ccp(pty13, displaySize.height - pty), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty13,
        		tiles.get(84).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty13,
        		tiles.get(85).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty13,
        		tiles.get(86).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty13,
        		tiles.get(87).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty13,
        		tiles.get(88).origin.y - 60*scaleY), size));
        tiles.add(CGRect.make(CGPoint.ccp(pty13,
        		tiles.get(89).origin.y - 60*scaleY), size));
        
        // All tiles start free, then the tiles of this level's path are marked as occupied
        for (int o = 0; o < tiles.size(); o++){
        	tileOccupied.add(false);
        }
        // These 23 indices are the tiles the enemy path covers, so towers cannot be placed on
        // them. With 7 tiles per column, index = column*7 + row, counting rows from the top. For
        // example, 88 is column 12, row 4, and 6 is column 0, row 6 (the bottom tile).
        tileOccupied.set(88, true);
        tileOccupied.set(81, true);
        tileOccupied.set(73, true);
        tileOccupied.set(74, true);
        tileOccupied.set(72, true);
        tileOccupied.set(65, true);
        tileOccupied.set(58, true);
        tileOccupied.set(57, true);
        tileOccupied.set(56, true);
        tileOccupied.set(49, true);
        tileOccupied.set(42, true);
        tileOccupied.set(43, true);
        tileOccupied.set(44, true);
        tileOccupied.set(37, true);
        tileOccupied.set(30, true);
        tileOccupied.set(31, true);
        tileOccupied.set(32, true);
        tileOccupied.set(25, true);
        tileOccupied.set(18, true);
        tileOccupied.set(19, true);
        tileOccupied.set(20, true);
        tileOccupied.set(13, true);
        tileOccupied.set(6, true);
        
        // "timer" is called once per second and "update" every frame, both by name through
        // reflection, so renaming those methods silently stops them.
        schedule("timer", 1.0f);
		this.schedule("update");
		// The time scale is global to the shared scheduler, so a speed-up left over from an
		// earlier level is reset to normal here.
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		
        // The last four arguments are the glyph cell width and height in the atlas image and the
        // first character it maps, '.'. Only characters covered by that atlas can be shown.
        scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        scoreLabel.setString(score + "");
        CCSprite cacao = CCSprite.sprite("cacao.png");
        cacao.setPosition(displaySize.width - (cacao.getContentSize().width+85) * scaleX, 
        		displaySize.height - cacao.getContentSize().height/2 * scaleY);
        scoreLabel.setPosition(displaySize.width-100 * scaleX,
        		displaySize.height - 28 * scaleY);
        cacao.setScaleX(scaleX);
        cacao.setScaleY(scaleY);
        scoreLabel.setScaleX(scaleX);
        scoreLabel.setScaleY(scaleY);
        			
        // A very large z-order keeps the HUD drawn above towers, enemies and projectiles added
        // later.
        this.addChild(scoreLabel, 99999999);
        this.addChild(cacao, 99999999);
      
        CCSprite pause = CCSprite.sprite("pause.png");
        CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this, "pause");
        pauseBtn.setTag(1);
        CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
        CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
        CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
        pauseBtn.setScaleX(scaleX);
        pauseBtn.setScaleY(scaleY);
        // The toggle cycles play, x2, x3 and calls "doubleSpeed" by name on each tap.
        btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
        btnSpeed.setScaleX(scaleX);
        btnSpeed.setScaleY(scaleY);
        
        CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
        menu.alignItemsHorizontally(10*scaleX);
        menu.setPosition((pauseBtn.getContentSize().width+10)*scaleX,
        		pauseBtn.getContentSize().height/2*scaleY);
        this.addChild(menu, 99999999);
        
        btn = CCSprite.sprite("btnc.png");
        timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
        timerBtn.setScaleX(scaleX);
        // Both axes use scaleX here, so the button keeps its aspect ratio instead of following the
        // display's height ratio.
        timerBtn.setScaleY(scaleX);
        timerMenu = CCMenu.menu(timerBtn);
       
		// The skip-wave button is placed half its width left of tile 88, a path tile in the last
		// column, so it sits where the path leaves the grid.
		CGPoint menuPos = CGPoint.ccp(tiles.get(88).origin.x - btn.getContentSize().width/2*scaleX,
				tiles.get(88).origin.y);
		timerMenu.setPosition(menuPos);
		
        this.addChild(timerMenu, 99999999);
        
        timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        timeNextWave.setString(waitTime + "");
      
        CGPoint timePos = CGPoint.ccp(
		timerMenu.getPosition().x - timeNextWave.getContentSize().width/2*scaleX,
		timerMenu.getPosition().y - timeNextWave.getContentSize().height/2 * scaleY);
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
        timeNextWave.setScaleY(scaleY);
        
        this.addChild(timeNextWave, 99999999);
       
        healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        healthLabel.setString(life + "");
        CCSprite health = CCSprite.sprite("heart.png");
        health.setPosition(displaySize.width - (cacao.getContentSize().width+175) *scaleX, 
        		displaySize.height - cacao.getContentSize().height/2 *scaleY);
        healthLabel.setPosition(displaySize.width - (cacao.getContentSize().width+150) *scaleX,
        		displaySize.height - 28 *scaleY);
        health.setScaleX(scaleX);
        health.setScaleY(scaleY);
        healthLabel.setScaleX(scaleX);
        healthLabel.setScaleY(scaleY);
        
        this.addChild(healthLabel, 99999999);
        this.addChild(health, 99999999);
        
        // The btnTmp, btnT, btnP, btnE and btnH rectangles are the touch areas for the build
        // buttons. Each rectangle starts at y = 0 and is sized from the temple sprite, so they all
        // share one size even though they are laid out separately from the sprites.
        btnTemplo = CCSprite.sprite("btntemplo.png");
		btnTemplo.setPosition(displaySize.width-btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height/2 * scaleY);
		CGPoint btnTmpPos = CGPoint.ccp(
				displaySize.width-btnTemplo.getContentSize().width*1.5f * scaleX, 0);
		CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
												btnTemplo.getContentSize().height * scaleY);
		btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
        btnTemplo.setScaleY(scaleY);
		this.addChild(btnTemplo);
        
		btnTower = CCSprite.sprite("btntorre.png");
		// Buttons are chained right to left: each one is positioned relative to the one before it,
		// so their creation order matters.
		btnTower.setPosition(btnTemplo.getPosition().x- btnTower.getContentSize().width*1.5f * scaleX,
				btnTower.getContentSize().height/2 * scaleY);
		CGPoint btnToPos = CGPoint.ccp(
				btnTemplo.getPosition().x-btnTower.getContentSize().width*2 * scaleX, 0);
		CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height * scaleY);
		btnT = CGRect.make(btnToPos, btnTSize);
		btnTower.setScaleX(scaleX);
        btnTower.setScaleY(scaleY);
		this.addChild(btnTower);
		
		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x- btnPiramide.getContentSize().width*1.5f * scaleX,
				btnPiramide.getContentSize().height/2 * scaleY);
		CGPoint btnPiPos = CGPoint.ccp(
				btnTower.getPosition().x-btnPiramide.getContentSize().width*2 * scaleX, 0);
		CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height * scaleY);
		btnP = CGRect.make(btnPiPos, btnPiSize);
		btnPiramide.setScaleX(scaleX);
        btnPiramide.setScaleY(scaleY);
		this.addChild(btnPiramide);
		
		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x- btnEstela.getContentSize().width*1.5f * scaleX,
				btnEstela.getContentSize().height/2 * scaleY);
		CGPoint btnEPos = CGPoint.ccp(
				btnPiramide.getPosition().x-btnEstela.getContentSize().width*2 * scaleX, 0);
		CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height * scaleY);
		btnE = CGRect.make(btnEPos, btnEstSize);
		btnEstela.setScaleX(scaleX);
        btnEstela.setScaleY(scaleY);
		this.addChild(btnEstela);
		
		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x- btnHut.getContentSize().width*1.5f * scaleX,
				btnHut.getContentSize().height/2 * scaleY);
		CGPoint btnHPos = CGPoint.ccp(
				btnEstela.getPosition().x-btnHut.getContentSize().width*2 * scaleX, 0);
		CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,
				btnTemplo.getContentSize().height * scaleY);
		btnH = CGRect.make(btnHPos, btnHutSize);
		btnHut.setScaleX(scaleX);
        btnHut.setScaleY(scaleY);
		this.addChild(btnHut);
		
		// This strip across the whole bottom of the screen, one button-height tall, is the
		// build-menu area.
		CGPoint oP = CGPoint.make(0, 0);
		CGSize oS = CGSize.make(displaySize.width,
				(btnHut.getContentSize().height*scaleY));
		options = CGRect.make(oP, oS);
        
		// Priority 0 with swallowing on, so touches this layer claims are not passed to
		// lower-priority delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,0,true);
		this.setIsTouchEnabled(true);
		
		// dragSprite and dragRange are parallel lists, and the index chosen while dragging selects
		// both. The order is pyramid, hut, stela, temple, tower. The temple preview reuses the
		// pyramid range image and the tower preview uses a temple range image.
		CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
        tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
        // Range circles are scaled by scaleX on both axes so they stay round on displays with a
        // different aspect ratio.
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
        
		// waveText is left null when neither language flag is set, and the setVisible call below
		// then throws.
		if(english)
			waveText = CCLabel.makeLabel("wave", "arial", 25);
		else if (spanish)
			waveText = CCLabel.makeLabel("horda", "arial", 25);
		
		waveLabel.setVisible(false);
		// The label shows wave progress as "current/total", starting at wave 1 of 12.
		waveLabel.setString("1/12");
		waveLabel.setScaleX(scaleX);
        waveLabel.setScaleY(scaleY);
	        
		waveText.setVisible(false);
		waveText.setPosition(0 + waveLabel.getContentSize().width *scaleX,
	        		windowSize.height - 14 *scaleY);
		waveLabel.setPosition(waveText.getPosition().x + 
				waveLabel.getContentSize().width/1.5f*scaleX,
        		windowSize.height - 28*scaleY);
		waveText.setScaleX(scaleX);
        waveText.setScaleY(scaleY);
 
		
        addChild(waveText, 99999999);
        addChild(waveLabel, 99999999);
        
        Log.d("USERDATA", "gamelayer easy = " + easy);
        Log.d("USERDATA", "gamelayer normal = " + normal);
        Log.d("USERDATA", "gamelayer hard = " + hard);
        
        // Outside survival mode, if no difficulty flag is set the HP fields stay 0, plusHP stays 0
        // and score keeps its initial 230. plusHP appears to be the per-wave HP multiplier; for
        // easy a 46 HP enemy would become 46*1.12 ≈ 51.5 after one step.
        if(!survival) {
		    if (easy) {
		        ranHP = 46;
		        xanHP = 30;
		        xanRedHP = 40;
		        nubHP = 75;
		        gaRedHP = 62;
		        bossHP = 1200;
		        plusHP = 1.120f;
				score = 230;
		    } else if (normal) {
		        ranHP = 49;
		        xanHP = 33;
		        xanRedHP = 43;
		        nubHP = 78;
		        gaRedHP = 65;
		        bossHP = 1400;
		        plusHP = 1.125f;
				score = 280;
		    } else if (hard) {
		        ranHP = 52;
		        xanHP = 30;
		        xanRedHP = 46;
		        nubHP = 81;
		        gaRedHP = 68;
		        bossHP = 1600;
		        plusHP = 1.140f;
				score = 330;
		    }
        } else if (survival) {
        	// Survival mode leaves bossHP at 0 and keeps the initial score of 230.
        	ranHP = 38;
	        xanRedHP = 33;
	        xanHP = 36;
	        nubHP = 62;
	        gaRedHP = 48;
	        plusHP = 1.150f;
        }
        
        // Refreshed because the difficulty branch may have changed the starting score after the
        // label was first set.
        scoreLabel.setString(score + "");
        
        Context act = CCDirector.sharedDirector().getActivity();
        
        vibe = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
        // The shot effect is preloaded so the first shot does not stall while the sound loads.
        SoundEngine.sharedEngine().preloadEffect(act, R.raw.pew_pew_lei);
        if(music)
        	SoundEngine.sharedEngine().playSound(act, R.raw.levels, true);
        
        
	}
}
