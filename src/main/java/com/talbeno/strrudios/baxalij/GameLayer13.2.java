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
 * Level layer for stage 13. The constructor builds the whole scene: background, tile grid, HUD
 * labels, pause and speed menu, tower buttons, drag previews, and the enemy HP table for the
 * chosen difficulty.
 */
public class GameLayer13 extends CCColorLayer {
	static float			scaleX;
	static float			scaleY;
	protected boolean		survival = false;
	
	protected CCSprite 		background;
	protected int 			life = 20;
	
	protected int 			x = 0;
	protected int			score = 800;
	protected boolean		easy = false;
	protected boolean		normal = false;
	protected boolean		hard = false;
	protected CGSize		windowSize = CCDirector.sharedDirector().winSize();
	int						waitTime = 10;

	
	protected CCMenu menu;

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
	protected ArrayList<CCSpriteFrame> frames7;
	protected ArrayList<CCSpriteFrame> frames8;
	protected ArrayList<CCSpriteFrame> frames9;
	protected ArrayList<CCSpriteFrame> frames10;
	protected ArrayList<CCSpriteFrame> frames11;
	protected ArrayList<CCSpriteFrame> frames12;
	protected ArrayList<CCSpriteFrame> frames13;
	protected ArrayList<CCSpriteFrame> frames14;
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
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	protected int xanHP;
	protected int xanRedHP;
	protected int aztHP;
	protected int gaHP;
	protected int aztAmHP;
	protected int gaRedHP;
	protected int carHP;
	protected int gaBlueHP;
	protected int gaEscHP;
	protected int coyBlackHP;
	protected int xanZomHP;
	protected int ufoHP;
	protected int alienHP;
	protected int bossHP;
	protected float plusHP;
	Vibrator vibe;

	protected GameLayer13(ccColor4B color) {
		
		super(color);
		CGSize size 			= CCDirector.sharedDirector().displaySize();
		// Layout is authored for an 800x480 base screen. Every position and size below is
		// multiplied by these factors. For example, a 1280x720 display gives scaleX 1.6 and scaleY
		// 1.5. They are static, so the last constructed layer sets them for every user of this
		// class.
		scaleX = size.width / 800	;
		scaleY = size.height / 480;
	
		// Priority 0 with swallowing on means a touch this layer claims is not passed on to
		// lower-priority delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	    this.setIsTouchEnabled(true);

	    background = CCSprite.sprite("bg13.jpg");
	    CGSize bSize = background.getBoundingBox().size;
	    // Stretches the background to the full display on each axis independently, so the aspect
	    // ratio is not kept.
	    background.setScaleX(size.width / bSize.width);
		background.setScaleY(size.height / bSize.height);
	    background.setPosition(size.getWidth() / 2,
	    		size.getHeight() / 2);
	    addChild(background);
	    
//----------------
//INIT ARRAYLIST's
//----------------
		shootTarget  	= new ArrayList<CCSprite>();
		multiTargets 	= new ArrayList<CCSprite>();
		freezeStatus 	= new ArrayList<CCSprite>();
		poisonStatus 	= new ArrayList<CCSprite>();
		borderBars 		= new ArrayList<CCSprite>();		
		healthBars 		= new ArrayList<CCProgressTimer>();
		delayer 		= new ArrayList<Integer>(); 	
		currentDelayed 	= new ArrayList<CCSprite>();
		poisoner		= new ArrayList<Integer>();  
		currentPoisoned	= new ArrayList<CCSprite>();  
		targetHP		= new ArrayList<Integer>();  	
		tileOccupied 	= new ArrayList<Boolean>();
		tiles 			= new ArrayList<CGRect>();
		rectTowers 		= new ArrayList<CGRect>();
		dragRange		= new ArrayList<CCSprite>();
		dragSprite		= new ArrayList<CCSprite>();
		_targets 		= new ArrayList<CCSprite>();
		_targetsSheets	= new ArrayList<CCSpriteSheet>();
		_projectiles 	= new ArrayList<CCSprite>();
		_towers 		= new ArrayList<CCSprite>();
		speeds 			= new ArrayList<CCSpeed>();
		animationSpeeds	= new ArrayList<CCSpeed>();
		_towerRanges 	= new ArrayList<CCSprite>();
		frames1			= new ArrayList<CCSpriteFrame>();
		frames2			= new ArrayList<CCSpriteFrame>();
		frames3			= new ArrayList<CCSpriteFrame>();
		frames4			= new ArrayList<CCSpriteFrame>();
		frames5			= new ArrayList<CCSpriteFrame>();
		frames6			= new ArrayList<CCSpriteFrame>();
		frames7			= new ArrayList<CCSpriteFrame>();
		frames8			= new ArrayList<CCSpriteFrame>();
		frames9			= new ArrayList<CCSpriteFrame>();
		frames10		= new ArrayList<CCSpriteFrame>();
		frames11		= new ArrayList<CCSpriteFrame>();
		frames12		= new ArrayList<CCSpriteFrame>();
		frames13		= new ArrayList<CCSpriteFrame>();
		frames14		= new ArrayList<CCSpriteFrame>();
		wActions	   	= new ArrayList<CCRepeatForever>(); 
		boolDelayed		= new ArrayList<Boolean>();
		boolPoisoned	= new ArrayList<Boolean>();
		
//------------------
//END INIT ARRAYLIST's
//------------------
		
//---
//GRID
//---
		
		grid = CCSprite.sprite("tilemap.png");
		// Uses the background's unscaled size, so the grid overlay stretches exactly like the
		// background and its lines stay over the same spots.
		grid.setScaleX(size.width / bSize.width);
		grid.setScaleY(size.height / bSize.height);
		grid.setPosition(size.getWidth() / 2, size.getHeight() / 2);
		// The grid starts hidden and faint. Its visibility is changed elsewhere, not in this
		// constructor.
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);
		
		// 61.55 x 13 columns is about 800 and 60 x 7 rows is 420. The grid therefore covers the
		// full base width and all but a 60-unit strip at the bottom, which holds the tower
		// buttons.
		CGSize tileSize = CGSize.make(61.55f*scaleX, 60*scaleY);
		
		// Tiles are added column by column, top to bottom, 7 per column and 13 columns, giving
		// indices 0..90. Index = column * 7 + row, with row 0 at the top. For example, 87 is
		// column 12, row 3. The origin stored here is the tile's centre point (half a tile in from
		// the edge), not its corner. Each entry reads an earlier one, so the insertion order must
		// not change.
		tiles.add(CGRect.make(CGPoint.ccp(61.55f*scaleX/2, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(61.55f*scaleX/2, tiles.get(0).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(61.55f*scaleX/2, tiles.get(1).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(61.55f*scaleX/2, tiles.get(2).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(61.55f*scaleX/2, tiles.get(3).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(61.55f*scaleX/2, tiles.get(4).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(61.55f*scaleX/2, tiles.get(5).origin.y - 60*scaleY), tileSize));
		// Each new column steps one tile width right from the top tile of the previous column
		// (index column*7 - 7). On a 1600x960 display that gives x = 61.55, 184.65, 307.75 and so
		// on.
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f*scaleX, tiles.get(7).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f*scaleX, tiles.get(8).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f*scaleX, tiles.get(9).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f*scaleX, tiles.get(10).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f*scaleX, tiles.get(11).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x + 61.55f*scaleX, tiles.get(12).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f*scaleX, tiles.get(14).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f*scaleX, tiles.get(15).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f*scaleX, tiles.get(16).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f*scaleX, tiles.get(17).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f*scaleX, tiles.get(18).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x + 61.55f*scaleX, tiles.get(19).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f*scaleX, tiles.get(21).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f*scaleX, tiles.get(22).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f*scaleX, tiles.get(23).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f*scaleX, tiles.get(24).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f*scaleX, tiles.get(25).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x + 61.55f*scaleX, tiles.get(26).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f*scaleX, tiles.get(28).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f*scaleX, tiles.get(29).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f*scaleX, tiles.get(30).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f*scaleX, tiles.get(31).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f*scaleX, tiles.get(32).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x + 61.55f*scaleX, tiles.get(33).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f*scaleX, tiles.get(35).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f*scaleX, tiles.get(36).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f*scaleX, tiles.get(37).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f*scaleX, tiles.get(38).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f*scaleX, tiles.get(39).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x + 61.55f*scaleX, tiles.get(40).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f*scaleX, tiles.get(42).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f*scaleX, tiles.get(43).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f*scaleX, tiles.get(44).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f*scaleX, tiles.get(45).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f*scaleX, tiles.get(46).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x + 61.55f*scaleX, tiles.get(47).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f*scaleX, tiles.get(49).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f*scaleX, tiles.get(50).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f*scaleX, tiles.get(51).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f*scaleX, tiles.get(52).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f*scaleX, tiles.get(53).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x + 61.55f*scaleX, tiles.get(54).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f*scaleX, tiles.get(56).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f*scaleX, tiles.get(57).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f*scaleX, tiles.get(58).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f*scaleX, tiles.get(59).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f*scaleX, tiles.get(60).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x + 61.55f*scaleX, tiles.get(61).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f*scaleX, tiles.get(63).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f*scaleX, tiles.get(64).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f*scaleX, tiles.get(65).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f*scaleX, tiles.get(66).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f*scaleX, tiles.get(67).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x + 61.55f*scaleX, tiles.get(68).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f*scaleX, tiles.get(70).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f*scaleX, tiles.get(71).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f*scaleX, tiles.get(72).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f*scaleX, tiles.get(73).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f*scaleX, tiles.get(74).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x + 61.55f*scaleX, tiles.get(75).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f*scaleX, tiles.get(77).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f*scaleX, tiles.get(78).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f*scaleX, tiles.get(79).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f*scaleX, tiles.get(80).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f*scaleX, tiles.get(81).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x + 61.55f*scaleX, tiles.get(82).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f*scaleX, size.height - (60*scaleY/2)), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f*scaleX, tiles.get(84).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f*scaleX, tiles.get(85).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f*scaleX, tiles.get(86).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f*scaleX, tiles.get(87).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f*scaleX, tiles.get(88).origin.y - 60*scaleY), tileSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x + 61.55f*scaleX, tiles.get(89).origin.y - 60*scaleY), tileSize));
		// One flag per tile, kept index-aligned with tiles. It must be filled before any set()
		// below, or those calls would throw IndexOutOfBoundsException.
		for(int o = 0; o < tiles.size(); o++){
			tileOccupied.add(false);
		}
		// These tiles start as occupied, so they are already taken before any tower is placed.
		// Each index follows column * 7 + row. For example, 56..62 is the whole of column 8.
		tileOccupied.set(85, true);
		tileOccupied.set(78, true);
		tileOccupied.set(71, true);
		tileOccupied.set(64, true);
		tileOccupied.set(57, true);
		tileOccupied.set(56, true);
		tileOccupied.set(58, true);
		tileOccupied.set(59, true);
		tileOccupied.set(60, true);
		tileOccupied.set(61, true);
		tileOccupied.set(62, true);
		tileOccupied.set(66, true);
		tileOccupied.set(73, true);
		tileOccupied.set(80, true);
		tileOccupied.set(87, true);
		tileOccupied.set(68, true);
		tileOccupied.set(75, true);
		tileOccupied.set(82, true);
		tileOccupied.set(89, true);
		tileOccupied.set(52, true);
		tileOccupied.set(45, true);
		tileOccupied.set(43, true);
		tileOccupied.set(47, true);
		tileOccupied.set(38, true);
		tileOccupied.set(31, true);
		tileOccupied.set(28, true);
		tileOccupied.set(29, true);
		tileOccupied.set(30, true);
		tileOccupied.set(32, true);
		tileOccupied.set(33, true);
		tileOccupied.set(34, true);
		tileOccupied.set(22, true);
		tileOccupied.set(24, true);
		tileOccupied.set(26, true);
		tileOccupied.set(15, true);
		tileOccupied.set(17, true);
		tileOccupied.set(19, true);
		tileOccupied.set(8, true);
		tileOccupied.set(10, true);
		tileOccupied.set(12, true);
		tileOccupied.set(1, true);
		tileOccupied.set(3, true);
		tileOccupied.set(5, true);

//---------
//TILES END
//---------
		
//------------
//PRE CREAR ANIMACIONES
//------------
		
		CCSpriteSheet fireSheet = CCSpriteSheet.spriteSheet("sp13.png");
		// Two looping animations are placed on tiles 43 and 47, both of which are marked occupied
		// above. Both share one sprite sheet, so their frames come from sp13.png.
		CCSprite fire = sheetMaker(59.25f, 61f, fireSheet, 7, 4);
		fire.setPosition(tiles.get(43).origin);
		CCSprite fire2 = sheetMaker(59.25f, 61f, fireSheet, 7, 4);
		fire2.setPosition(tiles.get(47).origin);
		// The sprite frames are in base 800x480 units, so they are scaled like the rest of the
		// layout.
		fire.setScaleX(scaleX);
		fire.setScaleY(scaleY);
		fire2.setScaleX(scaleX);
		fire2.setScaleY(scaleY);
		fireSheet.addChild(fire);
		fireSheet.addChild(fire2);
		
//----------------
//LLAMADA FUNCIONES
//----------------

		schedule("timer", 1.0f);
		schedule("update");
		// The scheduler is shared, so this resets any speed-up left by the speed toggle or by a
		// previous layer. The level then starts at normal speed.
		CCScheduler.sharedScheduler().setTimeScale(1f);
//-------------------
//END LLAMADA FUNCIONES
//-------------------

//------
//SCORE
//------

	    scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');	    
	    scoreLabel.setString(""+score);
	    CCSprite cacao = CCSprite.sprite("cacao.png");
	    // Anchored from the top-right corner so the icon keeps its distance from the screen edge
	    // on any aspect ratio.
	    cacao.setPosition(size.width - (85f + cacao.getContentSize().width)*scaleX, size.height - ((cacao.getContentSize().height/2)*scaleY));
	    scoreLabel.setPosition(size.width - 100*scaleX, size.height - 28f*scaleY); 
	    cacao.setScaleX(scaleX);
	    cacao.setScaleY(scaleY);
	    scoreLabel.setScaleX(scaleX);
	    scoreLabel.setScaleY(scaleY);
	    // The very high z-order keeps HUD elements above towers, enemies and the tower buttons (z
	    // 1000).
	    addChild(scoreLabel,99999999);
	    addChild(cacao,99999999);
	    
//---------
//END SCORE
//---------
		
//-----------
//PAUSA BOTON
//-----------
		
		CCSprite pause = CCSprite.sprite("pause.png");
        // Tag 1 identifies the pause item. The same sprite is used for the normal and selected
        // states, so it shows no pressed look.
        CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause,  this, "pause");
        pauseBtn.setTag(1);
        CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
        CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
        CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
        pauseBtn.setScaleX(scaleX);
        pauseBtn.setScaleY(scaleY);
        // Each tap moves the toggle through play, x2 and x3 in order and calls "doubleSpeed".
        btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
        btnSpeed.setScaleX(scaleX);
        btnSpeed.setScaleY(scaleY);
        
        // This local shadows the menu field, so the field stays null here.
        CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
        menu.alignItemsHorizontally(10f*scaleX);
        menu.setPosition((pauseBtn.getContentSize().width+10f)*scaleX, pauseBtn.getContentSize().height/2*scaleY);
        addChild(menu, 99999999);
        
//-----------
//END PAUSA BOTON
//-----------
        
//--------
//BOTON c
//--------
        btn = CCSprite.sprite("btnc.png");
		timerBtn = CCMenuItemSprite.item(btn, btn,  this, "timerSkip");

		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
        
        timerMenu = CCMenu.menu(timerBtn);
        // The skip-wave button sits on tile 87, shifted left by half its scaled width.
        CGPoint menuPos = CGPoint.ccp(tiles.get(87).origin.x - ((btn.getContentSize().width/2)*scaleX), tiles.get(87).origin.y);
        timerMenu.setPosition(menuPos);
        addChild(timerMenu, 99999999);

//------
//TIMER
//------
        
        
	    timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');	    
	    // Starts at waitTime (10), the countdown shown before the next wave.
	    timeNextWave.setString("" + waitTime);
	    // The timer label is centred on the skip button's position.
	    CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - timeNextWave.getContentSize().width/2*scaleX, timerMenu.getPosition().y - (timeNextWave.getContentSize().height/2)*scaleY);
	    timeNextWave.setPosition(timePos); 
	    timeNextWave.setScaleX(scaleX);
	    timeNextWave.setScaleY(scaleY);
	    addChild(timeNextWave,99999999);
	    
//--------------
//END BOTON TIMER
//--------------
	    
//------
//LIFE
//------

	    healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');	    
	    healthLabel.setString(""+life);
	    
	    CCSprite health = CCSprite.sprite("heart.png");
	    // The heart and the life label are laid out from the cacao icon's width, so the two HUD
	    // groups keep a fixed gap.
	    health.setPosition(size.width - (175f + cacao.getContentSize().width)*scaleX, size.height - ((cacao.getContentSize().height/2)*scaleY));
	    healthLabel.setPosition(size.width - (150f + cacao.getContentSize().width)*scaleX, size.height - 28f*scaleY); 
	    health.setScaleX(scaleX);
	    health.setScaleY(scaleY);
	    healthLabel.setScaleX(scaleX);
	    healthLabel.setScaleY(scaleY);
	    addChild(healthLabel,99999999);
	    addChild(health,99999999);
	    
//---------
//END LIFE
//---------
		
//-------------
//TOWER OPTIONS
//---------
       
        btnTemplo = CCSprite.sprite("btntemplo.png");	
        // The tower buttons run right to left along the bottom edge. Each sprite is centred 1.5 of
        // its own scaled widths left of the previous one.
        btnTemplo.setPosition(size.width - (btnTemplo.getContentSize().width)*scaleX, (btnTemplo.getContentSize().height/2)*scaleY);
        // The hit rect starts at y 0 and half a width left of the sprite centre. It therefore
        // covers the drawn sprite, whose centre is one scaled width in from the right edge.
        CGPoint btnTmpPos = CGPoint.ccp(size.width - (btnTemplo.getContentSize().width*1.5f*scaleX), 0);
        CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnTmp =CGRect.make(btnTmpPos, btnTmpSize);
        btnTemplo.setScaleX(scaleX);
        btnTemplo.setScaleY(scaleY);
        addChild(btnTemplo, 1000);
       
        
        btnTower = CCSprite.sprite("btntorre.png");
        btnTower.setPosition(btnTemplo.getPosition().x - (btnTower.getContentSize().width*1.5f)*scaleX, (btnTower.getContentSize().height/2)*scaleY);
        CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x - (btnTower.getContentSize().width*2f)*scaleX,0);
        // Every button rect takes its size from btnTemplo, not from its own sprite. Hit areas only
        // match the drawn buttons while all button images share that size.
        CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnT =CGRect.make(btnToPos, btnTSize);
        btnTower.setScaleX(scaleX);
        btnTower.setScaleY(scaleY);
        addChild(btnTower, 1000);
        
        btnPiramide = CCSprite.sprite("btnpiramide.png");
        btnPiramide.setPosition(btnTower.getPosition().x - (btnPiramide.getContentSize().width*1.5f)*scaleX, (btnPiramide.getContentSize().height/2)*scaleY);
        CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x - (btnPiramide.getContentSize().width*2f)*scaleX, 0);
        CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnP =CGRect.make(btnPiPos, btnPiSize);
        btnPiramide.setScaleX(scaleX);
        btnPiramide.setScaleY(scaleY);
        addChild(btnPiramide, 1000);
        
        btnEstela = CCSprite.sprite("btnestela.png");
        btnEstela.setPosition(btnPiramide.getPosition().x - (btnEstela.getContentSize().width*1.5f)*scaleX, (btnEstela.getContentSize().height/2)*scaleY);
        CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x - (btnEstela.getContentSize().width*2f)*scaleX, 0);
        CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnE =CGRect.make(btnEPos, btnEstSize);
        btnEstela.setScaleX(scaleX);
        btnEstela.setScaleY(scaleY);
        addChild(btnEstela, 1000);
        
        btnHut = CCSprite.sprite("btnhut.png");
        btnHut.setPosition(btnEstela.getPosition().x - (btnHut.getContentSize().width*1.5f)*scaleX, (btnHut.getContentSize().height/2)*scaleY);
        CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x - (btnHut.getContentSize().width*2f)*scaleX, 0);
        CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnH =CGRect.make(btnHPos, btnHutSize);
        btnHut.setScaleX(scaleX);
        btnHut.setScaleY(scaleY);
        addChild(btnHut, 1000);
        
        // The full-width bottom strip, as tall as one scaled button, holding the tower buttons.
        CGPoint oP = CGPoint.make(0, 0);
        CGSize oS = CGSize.make(size.width, btnHut.getContentSize().height*scaleY);
        options = CGRect.make(oP, oS);
        
        Log.d("TAG", ""+ this.isKeyEnabled());
        
//--------
//END TOWER OPTIONS
//--------        

        
        CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
        tempPlayer.setVisible(false);
        tempPlayer.setScaleX(scaleX);
        tempPlayer.setScaleY(scaleY);
        // Drag previews are index-aligned with dragRange: 0 pyramid, 1 hut, 2 estela, 3 templo, 4
        // tower. A sprite and its range must be added at the same index.
        dragSprite.add(tempPlayer);
        CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
        tempRange.setVisible(false);
        tempRange.setScaleX(scaleX);
        // Both axes use scaleX so the range image keeps its aspect ratio instead of being squashed
        // by a different vertical factor.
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
	    
        // Mode 0 is Context.MODE_PRIVATE. The defaults apply when a key was never written: music
        // and sound on, everything else off.
        SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
	    english = shared.getBoolean("english", false);
	    spanish = shared.getBoolean("spanish", false);
	    music = shared.getBoolean("music", true);
	    sound = shared.getBoolean("sound", true);
	    easy = shared.getBoolean("easy", false);
    	normal = shared.getBoolean("normal", false);
    	hard = shared.getBoolean("hard", false);
    	survival = shared.getBoolean("survival", false);
    	
    	Log.d("USERDATA", "gamelayer easy = "+ easy);
    	Log.d("USERDATA", "gamelayer normal = "+ normal);
    	Log.d("USERDATA", "gamelayer hard = "+ hard);
	    //WAVES
    	
	    waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');	    
	    // waveText is only created when one of the two language flags is set.
	    if(english){
	    	waveText  = CCLabel.makeLabel("wave", "arial", 25);	    	
	    }else if(spanish){
	    	waveText  = CCLabel.makeLabel("horda", "arial", 25);
	    }
	    waveLabel.setVisible(false);
	    // The initial text is "1/16", in the same atlas format used for the wave counter.
	    waveLabel.setString("1/16");
	    waveLabel.setScaleX(scaleX);
	    waveLabel.setScaleY(scaleY);
	    waveText.setVisible(false);	    
	    waveText.setPosition(0 + (waveLabel.getContentSize().width*scaleX), windowSize.height - (14*scaleY));
	    // Placed to the right of the "wave" text and lower by half a glyph row, so the two read as
	    // one line.
	    waveLabel.setPosition((waveText.getPosition().x + (waveLabel.getContentSize().width/1.5f)*scaleX), windowSize.height - (28*scaleY)); 
	    waveText.setScaleX(scaleX);
	    waveText.setScaleY(scaleY);
	    
	    addChild(waveText,99999999);
	    addChild(waveLabel,99999999);
        
//--------------
//ENEMY
//--------------
	    if(survival == false){
	    	if(easy){
	    		xanHP = 45;
	    		xanRedHP = 48;
	    		aztHP = 50;
	    		gaHP = 57;
	    		aztAmHP = 60;
	    		gaRedHP = 64;
	    		carHP = 72;
	    		gaBlueHP = 75;
	    		gaEscHP = 79;
	    		coyBlackHP = 67;
	    		xanZomHP = 82;
	    		ufoHP = 85;
	    		alienHP = 88;
	    		// The boss HP and plusHP grow with difficulty, as do all the other HP values.
	    		bossHP = 1350;
	    		plusHP = 1.1f;
	    		score = 800;
	    	}else if(normal){
	    		xanHP = 48;
				xanRedHP = 50;
				aztHP = 53;
				gaHP = 60;	
				aztAmHP = 64;
				gaRedHP = 67;
				coyBlackHP = 72;
				carHP = 75;
				gaBlueHP = 79;
				gaEscHP = 82;
				xanZomHP = 85;
				ufoHP = 88;
				alienHP = 92;
				bossHP = 1550;
				plusHP = 1.12f;
				score = 850;
	    	}else if(hard){
	    		xanHP = 50;
				xanRedHP = 53;
				aztHP = 60;
				gaHP = 64;		
				aztAmHP = 67;
				gaRedHP = 72;
				coyBlackHP = 75;
				carHP = 79;
				gaBlueHP = 82;
				gaEscHP = 85;
				xanZomHP = 88;
				ufoHP = 92;
				alienHP = 95;
				bossHP = 1700;
				plusHP = 1.13f;
				score = 900;
	    	}
	    }else if(survival){
	    	xanHP = 53;
	    	xanRedHP = 56;
			aztHP = 63;
			gaHP = 67;		
			aztAmHP = 70;
			gaRedHP = 75;
			coyBlackHP = 78;
			carHP = 82;
			gaBlueHP = 85;
			gaEscHP = 88;
			xanZomHP = 91;
			ufoHP = 95;
			alienHP = 98;
			plusHP = 1.15f;
	    }
	    
	    
	    // Refreshes the label because the difficulty branch may have changed the starting score
	    // after the label was first set.
	    scoreLabel.setString(""+score);
		Context context = CCDirector.sharedDirector().getActivity();
		vibe = (Vibrator) context
	        .getSystemService(Context.VIBRATOR_SERVICE);

		// Preloaded so the first shot does not stall while the effect is decoded.
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);
		if(music){
			// true makes the level music loop.
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
		}
	}	

}
