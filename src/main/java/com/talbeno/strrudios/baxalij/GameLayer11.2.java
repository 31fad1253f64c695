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

/*
 * Game layer for level 11. The constructor sets up the background and grid,
 * the tile rectangles, towers and buttons, score, health and wave labels,
 * and the difficulty values read from preferences.
 */
public class GameLayer11 extends CCColorLayer{
	static float scaleX;
	static float scaleY;
	protected boolean survival=false;
	protected int life=20;
	protected int x=0;
	protected int score=360;
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
    int waitTime=10;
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
	protected CCMenu menu;
	protected boolean english;
	protected boolean spanish;
	protected boolean music;
	protected boolean sound;
	protected boolean easy;
	protected boolean normal;
	protected boolean hard;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	protected int ranRedHP;
	protected int zomHP;
	protected int xanZomHP;
	protected int coyZomHP;
	protected int bossHP;
	protected float plusHP;
	Vibrator vibe;
	
	
	protected GameLayer11(ccColor4B color){
		super(color);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		//ScaleX and ScaleY scale the images from the 800x480 design size to the screen size
		scaleX=winSize.width/800.0f;
		scaleY=winSize.height/480.0f;
		background = CCSprite.sprite("bg11.jpg");
		final CGSize bSize = background.getBoundingBox().size;
		// The background is stretched to the display on each axis separately, so the aspect ratio
		// of bg11.jpg is not kept.
		background.setScaleX(winSize.width/bSize.width);            
		background.setScaleY(winSize.height/bSize.height);
		background.setPosition(winSize.getWidth()/2, winSize.getHeight()/2);
		addChild(background);
        shootTarget=new ArrayList<CCSprite>();
		multiTargets=new ArrayList<CCSprite>();
		freezeStatus=new ArrayList<CCSprite>();
		poisonStatus=new ArrayList<CCSprite>();
		borderBars=new ArrayList<CCSprite>();
		healthBars=new ArrayList<CCProgressTimer>();
		delayer = new ArrayList<Integer>();
		currentDelayed = new ArrayList<CCSprite>();
		poisoner=new ArrayList<Integer>();
		currentPoisoned = new ArrayList<CCSprite>();
		targetHP=new ArrayList<Integer>();
		tileOccupied=new ArrayList<Boolean>();
		tiles=new ArrayList<CGRect>();
		rectTowers=new ArrayList<CGRect>();
		dragRange=new ArrayList<CCSprite>();
		dragSprite=new ArrayList<CCSprite>();
	    _targets = new ArrayList<CCSprite>();
	    _targetsSheets = new ArrayList<CCSpriteSheet>();
	    _projectiles = new ArrayList<CCSprite>();
	    _towers = new ArrayList<CCSprite>();
		speeds=new ArrayList<CCSpeed>();
		animationSpeeds=new ArrayList<CCSpeed>();
		_towerRanges=new ArrayList<CCSprite>();
	 	frames1=new ArrayList<CCSpriteFrame>();
	 	frames2=new ArrayList<CCSpriteFrame>();
	 	frames3=new ArrayList<CCSpriteFrame>();
	 	frames4=new ArrayList<CCSpriteFrame>();
	 	frames5=new ArrayList<CCSpriteFrame>();
		wActions=new ArrayList<CCRepeatForever>();
		boolDelayed=new ArrayList<Boolean>();
		boolPoisoned=new ArrayList<Boolean>();
    	grid=CCSprite.sprite("tilemap.png");
        // The grid takes the background's scale factors, so it lines up only while tilemap.png has
        // the same pixel size as bg11.jpg.
        grid.setScaleX(winSize.width/bSize.width);            
        grid.setScaleY(winSize.height/bSize.height);
        grid.setPosition(winSize.getWidth()/2, winSize.getHeight()/2);
        // The grid starts hidden and faint; it only shows where towers may be placed once
        // something makes it visible.
        grid.setOpacity(40);
		grid.setVisible(false);
        addChild(grid);
        //Grid System
        CGSize tilesSize = CGSize.make(61.55f * scaleX, 60 * scaleY);
		// Tiles are stored column by column, top to bottom, so index = column * 7 + row with row 0
		// at the top. At 800x480 tile 0 has origin (30.775, 450), tile 1 (30.775, 390) and tile 7
		// (92.325, 450). Each new column starts from the top tile of the column before it, so the
		// order of these adds matters.
		tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x, tiles.get(0).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(1).origin.x, tiles.get(1).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(2).origin.x, tiles.get(2).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(3).origin.x, tiles.get(3).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(4).origin.x, tiles.get(4).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(5).origin.x, tiles.get(5).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x, tiles.get(7).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(8).origin.x, tiles.get(8).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(9).origin.x, tiles.get(9).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(10).origin.x, tiles.get(10).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(11).origin.x, tiles.get(11).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(12).origin.x, tiles.get(12).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x, tiles.get(14).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(15).origin.x, tiles.get(15).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(16).origin.x, tiles.get(16).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(17).origin.x, tiles.get(17).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(18).origin.x, tiles.get(18).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(19).origin.x, tiles.get(19).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x, tiles.get(21).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(22).origin.x, tiles.get(22).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(23).origin.x, tiles.get(23).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(24).origin.x, tiles.get(24).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(25).origin.x, tiles.get(25).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(26).origin.x, tiles.get(26).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x, tiles.get(28).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(29).origin.x, tiles.get(29).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(30).origin.x, tiles.get(30).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(31).origin.x, tiles.get(31).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(32).origin.x, tiles.get(32).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(33).origin.x, tiles.get(33).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x, tiles.get(35).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(36).origin.x, tiles.get(36).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(37).origin.x, tiles.get(37).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(38).origin.x, tiles.get(38).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(39).origin.x, tiles.get(39).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(40).origin.x, tiles.get(40).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x, tiles.get(42).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(43).origin.x, tiles.get(43).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(44).origin.x, tiles.get(44).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(45).origin.x, tiles.get(45).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(46).origin.x, tiles.get(46).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(47).origin.x, tiles.get(47).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x, tiles.get(49).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(50).origin.x, tiles.get(50).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(51).origin.x, tiles.get(51).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(52).origin.x, tiles.get(52).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(53).origin.x, tiles.get(53).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(54).origin.x, tiles.get(54).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x, tiles.get(56).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(57).origin.x, tiles.get(57).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(58).origin.x, tiles.get(58).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(59).origin.x, tiles.get(59).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(60).origin.x, tiles.get(60).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(61).origin.x, tiles.get(61).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x, tiles.get(63).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(64).origin.x, tiles.get(64).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(65).origin.x, tiles.get(65).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(66).origin.x, tiles.get(66).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(67).origin.x, tiles.get(67).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(68).origin.x, tiles.get(68).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x, tiles.get(70).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(71).origin.x, tiles.get(71).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(72).origin.x, tiles.get(72).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(73).origin.x, tiles.get(73).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(74).origin.x, tiles.get(74).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(75).origin.x, tiles.get(75).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x, tiles.get(77).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(78).origin.x, tiles.get(78).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(79).origin.x, tiles.get(79).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(80).origin.x, tiles.get(80).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(81).origin.x, tiles.get(81).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(82).origin.x, tiles.get(82).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f * scaleX, winSize.height - 60 * scaleY / 2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(84).origin.x, tiles.get(84).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(85).origin.x, tiles.get(85).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(86).origin.x, tiles.get(86).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(87).origin.x, tiles.get(87).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(88).origin.x, tiles.get(88).origin.y - 60 * scaleY), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(89).origin.x, tiles.get(89).origin.y - 60 * scaleY), tilesSize));
		// tileOccupied runs parallel to tiles by index and must have the same length (91), so it
		// is filled only after every tile exists.
		for(int o=0;o<tiles.size();o++){
			tileOccupied.add(false);
		}
		// These tiles count as taken from the start, so no tower can be placed on them. With index
		// = column * 7 + row, tile 85 is column 12, row 1, and tile 3 is column 0, row 3. Changing
		// the tile order above moves all of these.
		tileOccupied.set(85,true);
		tileOccupied.set(78,true);
		tileOccupied.set(79,true);
		tileOccupied.set(80,true);
		tileOccupied.set(81,true);
		tileOccupied.set(88,true);
		tileOccupied.set(56,true);
		tileOccupied.set(57,true);
		tileOccupied.set(58,true);
		tileOccupied.set(51,true);
		tileOccupied.set(44,true);
		tileOccupied.set(37,true);
		tileOccupied.set(36,true);
		tileOccupied.set(35,true);
		tileOccupied.set(41,true);
		tileOccupied.set(40,true);
		tileOccupied.set(33,true);
		tileOccupied.set(26,true);
		tileOccupied.set(19,true);
		tileOccupied.set(20,true);
		tileOccupied.set(14,true);
		tileOccupied.set(15,true);
		tileOccupied.set(16,true);
		tileOccupied.set(17,true);
		tileOccupied.set(10,true);
		tileOccupied.set(3,true);
		
		// timer runs once per second and drives the next-wave countdown; update runs every frame.
		schedule("timer", 1);//Controls the Timer
		schedule("update");
		// The scheduler is shared by the whole game, so a speed-up left from an earlier level
		// would carry over without this reset to normal speed.
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		//Score
    	//Score Text
    	scoreLabel = CCLabelAtlas.label("0","fps_images.png", 16, 24,'.');
        // The label first shows the field's starting value; it is set again after the difficulty
        // block, which may change the score.
        scoreLabel.setString(""+score);
        //Cacao Sprite
        CCSprite cacao = CCSprite.sprite("cacao.png");
        cacao.setPosition(winSize.width-85.0f*scaleX-cacao.getContentSize().width*scaleX, winSize.height-cacao.getContentSize().height/2*scaleY);
        //Position
        scoreLabel.setPosition(winSize.width-100.0f*scaleX, winSize.height-28.0f*scaleY);
        //Scale
        cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
        // HUD items use a very high z-order so they stay above the cave overlay at z 1000 and
        // above towers and enemies.
        addChild(scoreLabel,99999999);
		addChild(cacao,99999999);
		//Pause and Speed up Buttons
		CCSprite pause = CCSprite.sprite("pause.png");
		CCMenuItemSprite pauseBtn=CCMenuItemSprite.item(pause,pause,this,"pause");
		pauseBtn.setTag(1);
		CCMenuItem btnPlay = CCMenuItemImage.item("play.png","play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png","x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png","x3.png");
		//Scaling
		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);
		// The toggle cycles play, x2 and x3 in that order and calls doubleSpeed on each tap.
		btnSpeed = CCMenuItemToggle.item(this,"doubleSpeed",btnPlay,btnDouble,btnTriple);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);
		CCMenu menu = CCMenu.menu(pauseBtn,btnSpeed);
		menu.alignItemsHorizontally(10.0f*scaleX);
		// The menu is placed in the bottom-left corner, just right of one pause button width.
		menu.setPosition((pauseBtn.getContentSize().width + 10)*scaleX,pauseBtn.getContentSize().height/2*scaleY);
		addChild(menu,99999999);
		//Time Next Wave Label and Skip Button
		btn = CCSprite.sprite("btnc.png");
		timerBtn=CCMenuItemSprite.item(btn,btn,this,"timerSkip");
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		timerMenu=CCMenu.menu(timerBtn);
		// The skip button starts in the middle of the screen, and the wave countdown label is
		// centred on it below.
		CGPoint menuPos = CGPoint.ccp(winSize.width/2,winSize.height/2);
		timerMenu.setPosition(menuPos);
		addChild(timerMenu,99999999);
		timeNextWave = CCLabelAtlas.label("0","fps_images.png", 16, 24,'.');
        // The countdown starts at waitTime, 10 seconds.
        timeNextWave.setString(""+waitTime);
        CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x-timeNextWave.getContentSize().width/2*scaleX, timerMenu.getPosition().y-timeNextWave.getContentSize().height/2*scaleY);
        timeNextWave.setPosition(timePos);
        timeNextWave.setScaleX(scaleX);
        timeNextWave.setScaleY(scaleY);
        addChild(timeNextWave,99999999);
        //HP and health Label
        healthLabel = CCLabelAtlas.label("0","fps_images.png", 16, 24,'.');
        healthLabel.setString(""+life);
        //Heart Sprite
        CCSprite health = CCSprite.sprite("heart.png");
        health.setPosition(winSize.width-175.0f*scaleX-cacao.getContentSize().width*scaleX,winSize.height-cacao.getContentSize().height/2*scaleY);
        healthLabel.setPosition(winSize.width-150.0f*scaleX-cacao.getContentSize().width*scaleX,winSize.height-28.0f*scaleY);
        health.setScaleX(scaleX);
		health.setScaleY(scaleY);
        healthLabel.setScaleX(scaleX);
        healthLabel.setScaleY(scaleY);
        addChild(healthLabel,99999999);
		addChild(health,99999999);
		//Background Top
		CCSprite cuevas = CCSprite.sprite("cuevas11.png");
		cuevas.setPosition(winSize.width/2,winSize.height/2);
        addChild(cuevas,1000);
		//Static Buttons
		//Temple Button
		btnTemplo = CCSprite.sprite("btntemplo.png");
		// The temple button is drawn at the right edge of the bottom bar. Each following button is
		// centred 1.5 widths left of the one before.
		btnTemplo.setPosition(winSize.width-btnTemplo.getContentSize().width*scaleX,btnTemplo.getContentSize().height/2*scaleY);
		// The hit rectangle starts half a button width left of the sprite's centre and at y 0, so
		// it covers the drawn sprite. Touch code tests these rectangles, not the sprites.
		CGPoint btnTmpPos=CGPoint.ccp(winSize.width-btnTemplo.getContentSize().width*1.5f*scaleX, 0);
		CGSize btnTmpSize=CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height * scaleY);
		btnTmp=CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		addChild(btnTemplo,99999999);
		//Tower Button
		btnTower = CCSprite.sprite("btntorre.png");
		btnTower.setPosition(btnTemplo.getPosition().x-btnTower.getContentSize().width*1.5f*scaleX,btnTower.getContentSize().height/2*scaleY);
		CGPoint btnToPos=CGPoint.ccp(btnTemplo.getPosition().x-btnTower.getContentSize().width*2*scaleX, 0);
		// All hit rectangles take the temple button's size, so they match the other sprites only
		// while those images share its size.
		CGSize btnTSize=CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height * scaleY);
		btnT=CGRect.make(btnToPos, btnTSize);
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		addChild(btnTower,99999999);	
		//Piramid Button
		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x-btnPiramide.getContentSize().width*1.5f*scaleX,btnPiramide.getContentSize().height/2*scaleY);
		CGPoint btnPiPos=CGPoint.ccp(btnTower.getPosition().x-btnPiramide.getContentSize().width*2*scaleX, 0);
		CGSize btnPiSize=CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height *scaleY);
		btnP=CGRect.make(btnPiPos, btnPiSize);
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		addChild(btnPiramide,99999999);
		//Estela Button
		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x-btnEstela.getContentSize().width*1.5f*scaleX,btnEstela.getContentSize().height/2*scaleY);
		CGPoint btnEPos=CGPoint.ccp(btnPiramide.getPosition().x-btnEstela.getContentSize().width*2*scaleX, 0);
		CGSize btnEstSize=CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height *scaleY);
		btnE=CGRect.make(btnEPos, btnEstSize);
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		addChild(btnEstela,99999999);
		//Hut Button
		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x-btnHut.getContentSize().width*1.5f*scaleX,btnHut.getContentSize().height/2*scaleY);
		CGPoint btnHPos=CGPoint.ccp(btnEstela.getPosition().x-btnHut.getContentSize().width*2*scaleX, 0);
		CGSize btnHutSize=CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height *scaleY);
		btnH=CGRect.make(btnHPos, btnHutSize);
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		addChild(btnHut,99999999);
		//OptionsArea. Area for interacting with objects. The Touch Area
		CGPoint oP=CGPoint.make(0,0);
		CGSize oS=CGSize.make(winSize.width, btnHut.getContentSize().height*scaleY);
		options=CGRect.make(oP, oS);
		//Listener for touching the screen. Enables the Game Layer to Detect touch
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
		//Creates Dragged Objects
		CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
		// Drag previews start hidden and are shown only while a building is being dragged.
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		//Creates Dragged Ranges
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
		//Creates Dragged Ranges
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
		//Creates Dragged Ranges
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
		//Creates Dragged Ranges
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
		//Creates Dragged Ranges
		CCSprite tempRange5 = CCSprite.sprite("rangotemplo4.png");
		tempRange5.setVisible(false);
		tempRange5.setScaleX(scaleX);
		tempRange5.setScaleY(scaleX);
		dragRange.add(tempRange5);
		//Loads the Saved Preferences to this activity
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
		english=shared.getBoolean("english",false);
		spanish=shared.getBoolean("spanish",false);
		// Music and sound default to on; the language and difficulty flags default to off.
		music=shared.getBoolean("music",true);
		sound=shared.getBoolean("sound",true);
		easy=shared.getBoolean("easy",false);
		normal=shared.getBoolean("normal",false);
		hard=shared.getBoolean("hard",false);
		survival=shared.getBoolean("survival",false);
		//Wave Label, with its text in the chosen language
		waveLabel = CCLabelAtlas.label("0","fps_images.png", 16, 24,'.');
		// The wave text is chosen by the language flag; English wins if both are set.
		if(english){
	        waveText = CCLabel.makeLabel("wave", "arial", 25);
		}else if(spanish){
	        waveText = CCLabel.makeLabel("horda", "arial", 25);
		}
		waveLabel.setVisible(false);
    	// The wave label starts at the first of 15 waves and stays hidden until made visible.
    	waveLabel.setString("1/15");
    	waveLabel.setScaleX(scaleX);
    	waveLabel.setScaleY(scaleY);
    	waveText.setVisible(false);
        waveText.setPosition(0.0f+waveLabel.getContentSize().width*scaleX, windowSize.height-14*scaleY);
        waveLabel.setPosition(waveText.getPosition().x+waveLabel.getContentSize().width/1.5f*scaleX, windowSize.height-28*scaleY);
        waveText.setScaleX(scaleX);
        waveText.setScaleY(scaleY);
        addChild(waveText,99999999);
        addChild(waveLabel,99999999);
		//Score and Enemy HP is set Based on Difficulty
		if(!survival){
			if(easy){
	        	ranRedHP=50;
	        	zomHP=56;
	        	xanZomHP=65;
	        	coyZomHP=60;
	        	bossHP=1550;
	        	// plusHP is a growth factor above 1 for enemy HP, steeper on harder settings: 1.12
	        	// easy, 1.125 normal, 1.14 hard.
	        	plusHP=1.12f;
	        	score=360;
			}else if(normal){
				ranRedHP=53;
				zomHP=59;
				xanZomHP=68;
				coyZomHP=63;
				bossHP=1650;
				plusHP=1.125f;
				score=410;
			}else if(hard){
				ranRedHP=56;
				zomHP=62;
				xanZomHP=71;
				coyZomHP=66;
				bossHP=1800;
				plusHP=1.14f;
				score=460;
			}			
		}else if(survival){
			ranRedHP = 53;
			zomHP = 59;
			xanZomHP = 68;
			coyZomHP = 83;
			plusHP=1.15f;
		}
		// The score label is set again here because the difficulty block may have changed the
		// score.
		scoreLabel.setString(""+score);
		Context context = CCDirector.sharedDirector().getActivity();
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The shot sound is preloaded so the first shot does not wait for it to load.
		SoundEngine.sharedEngine().preloadEffect(context,R.raw.pew_pew_lei);
		if(music){
			// The level music loops and only starts when the music preference is on.
			SoundEngine.sharedEngine().playSound(context,R.raw.lvl11,true);
		}
	}
	
}
