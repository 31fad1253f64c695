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

/*
 * Layer for level five. The constructor builds the background, the tile grid,
 * the heads-up labels, the tower buttons, the drag previews and the
 * difficulty-dependent settings.
 */
public class GameLayer5 extends CCColorLayer {
   
	protected CCMenu menu;
	
	//DIFICULTAD
	protected boolean survival = false;
	
	//VIDA que se le quita
	protected int life = 20;
	protected int x = 0; 
	/**
	 * The starting score is replaced further down by a value that depends on difficulty, when
	 * survival is off. This value is kept only when survival is on or when no difficulty flag is
	 * set.
	 */
	protected int score = 260; 
	
	static float scaleX;
	static float scaleY;
	
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	
	/**
	 * This is the countdown value first shown beside the timer button.
	 */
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

    //indice representa que barco 
    protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSpriteSheet> _targetsSheets;
    protected ArrayList<CCSprite> _projectiles;
    protected ArrayList<CCSprite> _towers;
    
    protected ArrayList<CCSpeed> speeds;
    protected ArrayList<CCSpeed> animationSpeeds;
    protected ArrayList<CCSprite> _towerRanges;
    
    //Frames animacion balas
    protected ArrayList<CCSpriteFrame> frames1;
    protected ArrayList<CCSpriteFrame> frames2;
    protected ArrayList<CCSpriteFrame> frames3;
    protected ArrayList<CCSpriteFrame> frames4;
    protected ArrayList<CCSpriteFrame> frames5;
    protected ArrayList<CCSpriteFrame> frames6;
    
    //Actions para torres
    protected ArrayList<CCRepeatForever> wActions;
    
    //booleana para saber si hay un barco lento
    protected ArrayList <Boolean> boolDelayed;
    protected ArrayList <Boolean> boolPoisoned;
    
   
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
    
    protected int carHP;
    protected int gaRedHP;
    protected int aztHP;
    protected int coyHP;
    protected int gaHP;
       
    
    protected int bossHP;
    protected float plusHP;
    
    Vibrator vibe;
    
    //CONSTRUCTOR
	protected GameLayer5(ccColor4B color) {
		super(color);
		
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		
		// The layout is authored for an 800 by 480 screen, and these two factors map that design
		// onto the real display. On a 1280 by 720 display, scaleX is 1.6 and scaleY is 1.5. Every
		// position, size and scale set below is multiplied by one of them. The fields are static,
		// so the most recently built layer sets them for all code that reads them.
		scaleX = winSize.width/800;
	    scaleY = winSize.height/480;
		
		background = CCSprite.sprite("bg5.png");
		CGSize bSize = background.getBoundingBox().size;		
		
		// The background is stretched to the full display size on each axis separately, without
		// keeping its aspect ratio.
		background.setScaleX((winSize.width/bSize.width));
		background.setScaleY((winSize.height/bSize.height));
		
		background.setPosition(winSize.getWidth()/2,winSize.getHeight()/2);
		
		addChild(background);
        
        shootTarget = new ArrayList<>();
        multiTargets = new ArrayList<>();
        freezeStatus = new ArrayList<>();
        poisonStatus = new ArrayList<>();
        
        borderBars = new ArrayList<>();
        healthBars = new ArrayList<>();
        
        delayer = new ArrayList<>();
        currentDelayed = new ArrayList<>();
        
        poisoner = new ArrayList<>();
        currentPoisoned = new ArrayList<>();
        
        targetHP = new ArrayList<>();
        
        tileOccupied = new ArrayList<>();
        tiles = new ArrayList<>();
        rectTowers = new ArrayList<>();

        dragRange = new ArrayList<>();
        dragSprite = new ArrayList<>();

		_targets = new ArrayList<>();
		_targetsSheets = new ArrayList<>();
		_projectiles = new ArrayList<>();
		_towers = new ArrayList<>();
		
		speeds = new ArrayList<>();
		animationSpeeds = new ArrayList<>();
		_towerRanges = new ArrayList<>();
		
		frames1 = new ArrayList<>();
		frames2 = new ArrayList<>();
		frames3 = new ArrayList<>();
		frames4 = new ArrayList<>();
		frames5 = new ArrayList<>();
		frames6 = new ArrayList<>();
		
		wActions = new ArrayList<>();
	
		boolDelayed = new ArrayList<>();
		boolPoisoned = new ArrayList<>();
		
		grid = CCSprite.sprite("tilemap.png");
		grid.setScaleX(winSize.width/bSize.width);
		grid.setScaleY(winSize.height/bSize.height);
		grid.setPosition(winSize.getWidth()/2,winSize.getHeight()/2);
		// The grid overlay starts hidden and nearly transparent. It uses the same scale and centre
		// as the background, so the drawn tiles line up with the image.
		grid.setOpacity(40);
		grid.setVisible(false);

		addChild(grid);
		
		// One tile is 61.55 by 60 design units. Thirteen columns cover 800.15 units, which is
		// about the full design width. Seven rows cover 420 of the 480 units of height.
		CGSize tileSize = CGSize.make(61.55f * scaleX, 60f * scaleY);

		// Half a tile is used as the origin offset, so the first column starts at x = 30.775 and
		// the top row at y = 450 when both scales are 1.
		float offsetWidth = ((61.55f * scaleX)/2);
		float offsetHeight =((60f* scaleY))/2;

		// 13 columns of 7 tiles, each column filled from top to bottom
		//1
		tiles.add ( CGRect.make(  CGPoint.ccp( offsetWidth , ( ( winSize.height ) - offsetHeight ) ), tileSize ));
		//2
		tiles.add ( CGRect.make(  CGPoint.ccp( offsetWidth ,  ( tiles.get(0).origin.y  - 60f * scaleY )  ), tileSize ));
		//3
		tiles.add ( CGRect.make(  CGPoint.ccp( offsetWidth , ( tiles.get(1).origin.y  - 60f * scaleY )  ), tileSize ));
		//4
		tiles.add ( CGRect.make(  CGPoint.ccp( offsetWidth , ( tiles.get(2).origin.y  - 60f * scaleY )  ), tileSize ));
		//5
		tiles.add ( CGRect.make(  CGPoint.ccp( offsetWidth , ( tiles.get(3).origin.y  - 60f * scaleY )  ), tileSize ));
		//6
		tiles.add ( CGRect.make(  CGPoint.ccp( offsetWidth , ( tiles.get(4).origin.y  - 60f * scaleY )  ), tileSize ));
		//7
		tiles.add ( CGRect.make(  CGPoint.ccp( offsetWidth , ( tiles.get(5).origin.y  - 60f * scaleY )  ), tileSize ));
		
		//8
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(0).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		// Every tile after the first in a column sits one tile height below the tile above it.
		// Each tile's x comes from the top tile of the previous column plus one tile width. This
		// makes the index rule: index = column * 7 + row, with row 0 at the top. For example, tile
		// 87 is column 12, row 3. Reordering these adds would break every hard-coded index used
		// below.
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(0).origin.x + 61.55f * scaleX ), ( tiles.get(7).origin.y  - 60f * scaleY )  ), tileSize ));
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(0).origin.x + 61.55f * scaleX ), ( tiles.get(8).origin.y  - 60f * scaleY )  ), tileSize ));
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(0).origin.x + 61.55f * scaleX ), ( tiles.get(9).origin.y  - 60f * scaleY )  ), tileSize ));
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(0).origin.x + 61.55f * scaleX ), ( tiles.get(10).origin.y  - 60f * scaleY )  ), tileSize ));
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(0).origin.x + 61.55f * scaleX ), ( tiles.get(11).origin.y  - 60f * scaleY )  ), tileSize ));
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(0).origin.x + 61.55f * scaleX ), ( tiles.get(12).origin.y  - 60f * scaleY )  ), tileSize ));
		//15
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(7).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//16
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(7).origin.x + 61.55f * scaleX ), ( tiles.get(14).origin.y  - 60f * scaleY )  ), tileSize ));
		//17
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(7).origin.x + 61.55f * scaleX ), ( tiles.get(15).origin.y  - 60f * scaleY )  ), tileSize ));
		//18
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(7).origin.x + 61.55f * scaleX ), ( tiles.get(16).origin.y  - 60f * scaleY )  ), tileSize ));
		//19
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(7).origin.x + 61.55f * scaleX ), ( tiles.get(17).origin.y  - 60f * scaleY )  ), tileSize ));
		//20
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(7).origin.x + 61.55f * scaleX ), ( tiles.get(18).origin.y  - 60f * scaleY )  ), tileSize ));
		//21
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(7).origin.x + 61.55f * scaleX ), ( tiles.get(19).origin.y  - 60f * scaleY )  ), tileSize ));
		//22
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(14).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//23
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(14).origin.x + 61.55f * scaleX ), ( tiles.get(21).origin.y  - 60f * scaleY )  ), tileSize ));
		//24
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(14).origin.x + 61.55f * scaleX ), ( tiles.get(22).origin.y  - 60f * scaleY )  ), tileSize ));
		//25
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(14).origin.x + 61.55f * scaleX ), ( tiles.get(23).origin.y  - 60f * scaleY )  ), tileSize ));
		//26
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(14).origin.x + 61.55f * scaleX ), ( tiles.get(24).origin.y  - 60f * scaleY )  ), tileSize ));
		//27
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(14).origin.x + 61.55f * scaleX ), ( tiles.get(25).origin.y  - 60f * scaleY )  ), tileSize ));
		//28
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(14).origin.x + 61.55f * scaleX ), ( tiles.get(26).origin.y  - 60f * scaleY )  ), tileSize ));
		//29
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(21).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//30
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(21).origin.x + 61.55f * scaleX ), ( tiles.get(28).origin.y  - 60f * scaleY )  ), tileSize ));
		//31
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(21).origin.x + 61.55f * scaleX ), ( tiles.get(29).origin.y  - 60f * scaleY )  ), tileSize ));
		//32
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(21).origin.x + 61.55f * scaleX ), ( tiles.get(30).origin.y  - 60f * scaleY )  ), tileSize ));
		//33
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(21).origin.x + 61.55f * scaleX ), ( tiles.get(31).origin.y  - 60f * scaleY )  ), tileSize ));
		//34
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(21).origin.x + 61.55f * scaleX ), ( tiles.get(32).origin.y  - 60f * scaleY )  ), tileSize ));
		//35
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(21).origin.x + 61.55f * scaleX ), ( tiles.get(33).origin.y  - 60f * scaleY )  ), tileSize ));
		//36
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(28).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//37
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(28).origin.x + 61.55f * scaleX ), ( tiles.get(35).origin.y  - 60f * scaleY )  ), tileSize ));
		//38
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(28).origin.x + 61.55f * scaleX ), ( tiles.get(36).origin.y  - 60f * scaleY )  ), tileSize ));
		//39
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(28).origin.x + 61.55f * scaleX ), ( tiles.get(37).origin.y  - 60f * scaleY )  ), tileSize ));
		//40
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(28).origin.x + 61.55f * scaleX ), ( tiles.get(38).origin.y  - 60f * scaleY )  ), tileSize ));
		//41
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(28).origin.x + 61.55f * scaleX ), ( tiles.get(39).origin.y  - 60f * scaleY )  ), tileSize ));
		//42
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(28).origin.x + 61.55f * scaleX ), ( tiles.get(40).origin.y  - 60f * scaleY )  ), tileSize ));
		//43
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(35).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//44
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(35).origin.x + 61.55f * scaleX ), ( tiles.get(42).origin.y  - 60f * scaleY )  ), tileSize ));
		//45
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(35).origin.x + 61.55f * scaleX ), ( tiles.get(43).origin.y  - 60f * scaleY )  ), tileSize ));
		//46
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(35).origin.x + 61.55f * scaleX ), ( tiles.get(44).origin.y  - 60f * scaleY )  ), tileSize ));
		//47
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(35).origin.x + 61.55f * scaleX ), ( tiles.get(45).origin.y  - 60f * scaleY )  ), tileSize ));
		//48
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(35).origin.x + 61.55f * scaleX ), ( tiles.get(46).origin.y  - 60f * scaleY )  ), tileSize ));
		//49
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(35).origin.x + 61.55f * scaleX ), ( tiles.get(47).origin.y  - 60f * scaleY )  ), tileSize ));
		//50
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(42).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//51
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(42).origin.x + 61.55f * scaleX ), ( tiles.get(49).origin.y  - 60f * scaleY )  ), tileSize ));
		//52
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(42).origin.x + 61.55f * scaleX ), ( tiles.get(50).origin.y  - 60f * scaleY )  ), tileSize ));
		//53
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(42).origin.x + 61.55f * scaleX ), ( tiles.get(51).origin.y  - 60f * scaleY )  ), tileSize ));
		//54
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(42).origin.x + 61.55f * scaleX ), ( tiles.get(52).origin.y  - 60f * scaleY )  ), tileSize ));
		//55
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(42).origin.x + 61.55f * scaleX ), ( tiles.get(53).origin.y  - 60f * scaleY )  ), tileSize ));
		//56
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(42).origin.x + 61.55f * scaleX ), ( tiles.get(54).origin.y  - 60f * scaleY )  ), tileSize ));
		//57
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(49).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//58
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(49).origin.x + 61.55f * scaleX ), ( tiles.get(56).origin.y  - 60f * scaleY )  ), tileSize ));
		//59
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(49).origin.x + 61.55f * scaleX ), ( tiles.get(57).origin.y  - 60f * scaleY )  ), tileSize ));
		//60
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(49).origin.x + 61.55f * scaleX ), ( tiles.get(58).origin.y  - 60f * scaleY )  ), tileSize ));
		//61
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(49).origin.x + 61.55f * scaleX ), ( tiles.get(59).origin.y  - 60f * scaleY )  ), tileSize ));
		//62
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(49).origin.x + 61.55f * scaleX ), ( tiles.get(60).origin.y  - 60f * scaleY )  ), tileSize ));
		//63
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(49).origin.x + 61.55f * scaleX ), ( tiles.get(61).origin.y  - 60f * scaleY )  ), tileSize ));
		//64
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(56).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//65
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(56).origin.x + 61.55f * scaleX ), ( tiles.get(63).origin.y  - 60f * scaleY )  ), tileSize ));
		//66
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(56).origin.x + 61.55f * scaleX ), ( tiles.get(64).origin.y  - 60f * scaleY )  ), tileSize ));
		//67
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(56).origin.x + 61.55f * scaleX ), ( tiles.get(65).origin.y  - 60f * scaleY )  ), tileSize ));
		//68
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(56).origin.x + 61.55f * scaleX ), ( tiles.get(66).origin.y  - 60f * scaleY )  ), tileSize ));
		//69
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(56).origin.x + 61.55f * scaleX ), ( tiles.get(67).origin.y  - 60f * scaleY )  ), tileSize ));
		//70
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(56).origin.x + 61.55f * scaleX ), ( tiles.get(68).origin.y  - 60f * scaleY )  ), tileSize ));
		//71
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(63).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//72
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(63).origin.x + 61.55f * scaleX ), ( tiles.get(70).origin.y  - 60f * scaleY )  ), tileSize ));
		//73
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(63).origin.x + 61.55f * scaleX ), ( tiles.get(71).origin.y  - 60f * scaleY )  ), tileSize ));
		//74
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(63).origin.x + 61.55f * scaleX ), ( tiles.get(72).origin.y  - 60f * scaleY )  ), tileSize ));
		//75
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(63).origin.x + 61.55f * scaleX ), ( tiles.get(73).origin.y  - 60f * scaleY )  ), tileSize ));
		//76
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(63).origin.x + 61.55f * scaleX ), ( tiles.get(74).origin.y  - 60f * scaleY )  ), tileSize ));
		//77
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(63).origin.x + 61.55f * scaleX ), ( tiles.get(75).origin.y  - 60f * scaleY )  ), tileSize ));
		//78
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(70).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//79
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(70).origin.x + 61.55f * scaleX ), ( tiles.get(77).origin.y  - 60f * scaleY )  ), tileSize ));
		//80
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(70).origin.x + 61.55f * scaleX ), ( tiles.get(78).origin.y  - 60f * scaleY )  ), tileSize ));
		//81
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(70).origin.x + 61.55f * scaleX ), ( tiles.get(79).origin.y  - 60f * scaleY )  ), tileSize ));
		//82
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(70).origin.x + 61.55f * scaleX ), ( tiles.get(80).origin.y  - 60f * scaleY )  ), tileSize ));
		//83
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(70).origin.x + 61.55f * scaleX ), ( tiles.get(81).origin.y  - 60f * scaleY )  ), tileSize ));
		//84
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(70).origin.x + 61.55f * scaleX ), ( tiles.get(82).origin.y  - 60f * scaleY )  ), tileSize ));
		//85
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(77).origin.x + 61.55f * scaleX ), ( ( winSize.height )  - offsetHeight ) ), tileSize ));
		//86
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(77).origin.x + 61.55f * scaleX ), ( tiles.get(84).origin.y  - 60f * scaleY )  ), tileSize ));
		//87
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(77).origin.x + 61.55f * scaleX ), ( tiles.get(85).origin.y  - 60f * scaleY )  ), tileSize ));
		//88
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(77).origin.x + 61.55f * scaleX ), ( tiles.get(86).origin.y  - 60f * scaleY )  ), tileSize ));
		//89
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(77).origin.x + 61.55f * scaleX ), ( tiles.get(87).origin.y  - 60f * scaleY )  ), tileSize ));
		//90
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(77).origin.x + 61.55f * scaleX ), ( tiles.get(88).origin.y  - 60f * scaleY )  ), tileSize ));
		//91
		tiles.add ( CGRect.make(  CGPoint.ccp( (  tiles.get(77).origin.x + 61.55f * scaleX ), ( tiles.get(89).origin.y  - 60f * scaleY )  ), tileSize ));
		
		//PONE TODAS LAS TILES DESOCUPADAS
		for(int o = 0; o < tiles.size(); o++)
		{
			// Each flag is parallel to the entry in tiles with the same index. Both lists must
			// keep the same length and order for the index lookups below to work.
			tileOccupied.add(false);
			
		}
		
		// tiles where no tower can be placed
		tileOccupied.set(87, true);
		// These indices are blocked in advance so no tower can be placed on them. Each index
		// follows column * 7 + row. If the tiles list is built in a different order, this set must
		// be worked out again.
		tileOccupied.set(80, true);
		tileOccupied.set(73, true);
		
		tileOccupied.set(89, true);
		tileOccupied.set(82, true);
		tileOccupied.set(75, true);
		
		tileOccupied.set(74, true);
		tileOccupied.set(72, true);
		tileOccupied.set(71, true);
	
		tileOccupied.set(64, true);
		tileOccupied.set(63, true);
	    tileOccupied.set(66, true);
	    
	    tileOccupied.set(59, true);
	    tileOccupied.set(52, true);
	    
	    tileOccupied.set(51, true);
	    tileOccupied.set(50, true);
	    
	    tileOccupied.set(53, true);
	    tileOccupied.set(54, true);
	    tileOccupied.set(47, true);
	    
	    tileOccupied.set(43, true);
	    tileOccupied.set(36, true);
	    
	    tileOccupied.set(37, true);
	    tileOccupied.set(38, true);
	    tileOccupied.set(39, true);
	    tileOccupied.set(40, true);
	    tileOccupied.set(31, true);
	    
	    tileOccupied.set(24, true);
	    tileOccupied.set(17, true);
	    
	    tileOccupied.set(16, true);
	    tileOccupied.set(15, true);
	    
	    tileOccupied.set(22, true);
	    tileOccupied.set(21, true);
	    tileOccupied.set(18, true);
	    tileOccupied.set(19, true);
	    tileOccupied.set(20, true);
	    tileOccupied.set(27, true);
	    tileOccupied.set(10, true);
	    
	    tileOccupied.set(3, true);
	    
	    
	    
		
		// The timer method runs once per second, and update runs every frame. Both are looked up
		// by name, so renaming either method stops it being called.
		schedule("timer",1.0f);
		schedule("update");

		// The shared scheduler's time scale is global. Setting it to 1 here puts the level back to
		// normal speed, whatever speed an earlier layer had set.
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		
		
		// fps_images.png is read as glyphs of 16 by 24 pixels, starting at the '.' character. Only
		// characters covered by that atlas can be shown in these labels.
		scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		scoreLabel.setString(score + "");
		
		CCSprite cacao = CCSprite.sprite("cacao.png");
		cacao.setPosition(winSize.width - (( 85f + cacao.getContentSize().width) * scaleX), winSize.height - (( cacao.getContentSize().height / 2 )*scaleY));
		
		scoreLabel.setPosition(winSize.width - 100f*scaleX, winSize.height - 28f*scaleY);
		
		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		
		// The very high z-order keeps the heads-up elements above the background, the grid, the
		// cuevas overlay at 1000 and anything else added at a lower order.
		addChild(scoreLabel,99999999);
		addChild(cacao,99999999);
		
		
		CCSprite pause = CCSprite.sprite("pause.png");
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this, "pause");
		pauseBtn.setTag(1);
		
		CCMenuItem btnPlay = CCMenuItemImage.item(
		      "play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item(
		      "x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item(
			      "x3.png", "x3.png");

		pauseBtn.setScaleX(scaleX);
	    pauseBtn.setScaleY(scaleY);
		 
		 btnSpeed = CCMenuItemToggle.item(
		      this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
		 
		 btnSpeed.setScaleX(scaleX);
		 btnSpeed.setScaleY(scaleY);

		 CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		 menu.alignItemsHorizontally(10 * scaleX);
		 // The menu is placed from the pause sprite's content size, so its position follows the
		 // image dimensions scaled by the screen factors.
		 menu.setPosition((pauseBtn.getContentSize().width + 10) * scaleX ,  ((pauseBtn.getContentSize().height / 2) * scaleY));
		
		
		addChild(menu,99999999);
		
		
		btn = CCSprite.sprite("btnc.png");
		
		timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
		
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		
		timerMenu = CCMenu.menu(timerBtn);
		// The skip-timer button is anchored to tile 87 and moved left by half the button width.
		// The button therefore follows the tile grid rather than fixed screen coordinates.
		CGPoint menuPos = CGPoint.ccp(tiles.get(87).origin.x - (btn.getContentSize().width/2) * scaleX, tiles.get(87).origin.y);
		
		timerMenu.setPosition(menuPos);
		
		addChild(timerMenu,99999999);
		
		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		// The label is placed from the timer menu's position, so the menu has to be placed first.
		timeNextWave.setString(waitTime + "");
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - (timeNextWave.getContentSize().width/2) * scaleX, timerMenu.getPosition().y -  (timeNextWave.getContentSize().height/2) * scaleY);
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		
		addChild(timeNextWave,99999999);
		
		
		
		healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		healthLabel.setString(life + "");
		
		CCSprite health = CCSprite.sprite("heart.png");
		health.setPosition(winSize.width - ((175f + cacao.getContentSize().width) * scaleX), winSize.height - (cacao.getContentSize().height / 2)*scaleY);
		
		healthLabel.setPosition(winSize.width - ((150f + cacao.getContentSize().width)*scaleX), winSize.height - (28f*scaleY));
		
		health.setScaleX(scaleX);
		health.setScaleY(scaleY);
		
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		
		addChild(healthLabel,99999999);
		addChild(health,99999999);
		
		CCSprite cuevas = CCSprite.sprite("cuevas.png");
		cuevas.setPosition(winSize.width/2, winSize.height/2);
		addChild(cuevas, 1000);
		
		btnTemplo = CCSprite.sprite("btntemplo.png");		
		btnTemplo.setPosition(winSize.width - (btnTemplo.getContentSize().width*scaleX), btnTemplo.getContentSize().height/2*scaleY);
		
		// Each btn rectangle is the touch area for a tower button. The rectangles are worked out
		// separately from the sprites, and each one uses the temple button's size. If the button
		// images differ in size, the touch areas will not match the images.
		CGPoint btnTmpPos = CGPoint.ccp(winSize.width - btnTemplo.getContentSize().width*1.5f * scaleX, 0f);
		CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		
		addChild(btnTemplo,99999999);
		
		btnTower = CCSprite.sprite("btntorre.png");		
		btnTower.setPosition(btnTemplo.getPosition().x - (btnTower.getContentSize().width*1.5f*scaleX), btnTower.getContentSize().height/2*scaleY);
		
		// Each button is placed relative to the one to its right. Temple is rightmost, followed to
		// the left by tower, pyramid, stela and hut. This order of creation is needed because each
		// step reads the previous sprite's position.
		CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x - btnTower.getContentSize().width*2f * scaleX, 0f);
		CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnT = CGRect.make(btnToPos, btnTSize);
		
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		
		addChild(btnTower,99999999);
		
		btnPiramide = CCSprite.sprite("btnpiramide.png");		
		btnPiramide.setPosition(btnTower.getPosition().x - (btnPiramide.getContentSize().width*1.5f*scaleX), btnPiramide.getContentSize().height/2*scaleY);
		
		CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x - btnPiramide.getContentSize().width*2f * scaleX, 0f);
		CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnP = CGRect.make(btnPiPos, btnPiSize);
		
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		
		addChild(btnPiramide,99999999);
		
		btnEstela = CCSprite.sprite("btnestela.png");		
		btnEstela.setPosition(btnPiramide.getPosition().x - (btnEstela.getContentSize().width*1.5f*scaleX), btnEstela.getContentSize().height/2*scaleY);
		
		CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x - btnEstela.getContentSize().width*2f * scaleX, 0f);
		CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnE = CGRect.make(btnEPos, btnEstSize);
		
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);

		addChild(btnEstela,99999999);
		
		btnHut = CCSprite.sprite("btnhut.png");		
		btnHut.setPosition(btnEstela.getPosition().x - (btnHut.getContentSize().width*1.5f*scaleX), btnHut.getContentSize().height/2*scaleY);
		
		CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x - btnHut.getContentSize().width*2f * scaleX, 0f);
		CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height * scaleY);
		btnH = CGRect.make(btnHPos, btnHutSize);
		
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);

		addChild(btnHut,99999999);
		
		
		// This strip runs along the bottom of the screen. It is as high as one hut button and as
		// wide as the whole screen, so it covers the whole button row.
		CGPoint oP = CGPoint.make(0f, 0f);
		CGSize oS = CGSize.make(winSize.width, btnHut.getContentSize().height * scaleY);
		
		options = CGRect.make(oP, oS);
		
		
        //register for touch events
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
        // The layer is registered as a targeted touch delegate with priority 0, and it swallows
        // the touches it claims.
        setIsTouchEnabled(true);
        
        CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
		tempPlayer.setVisible(false);
		
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		
		// The dragSprite and dragRange lists are parallel, with one hidden preview and range per
		// tower type. The order is pyramid, hut, stela, temple, then tower. Code that picks a
		// preview by index depends on this order.
		dragSprite.add(tempPlayer);
		
		CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
		
		tempRange.setVisible(false);
		
		tempRange.setScaleX(scaleX);
		tempRange.setScaleY(scaleX);
		
		// The range images are scaled by scaleX on both axes. This keeps their proportions on
		// displays whose aspect ratio is not 5:3.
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
		
		// The settings are read from the "BALAM" preferences in private mode. Missing language and
		// difficulty keys default to false, and missing music and sound keys default to true.
		final SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		
		english = settings.getBoolean("english", false);
		spanish = settings.getBoolean("spanish", false);
		
		music = settings.getBoolean("music", true);
		sound = settings.getBoolean("sound", true);
		
		easy = settings.getBoolean("easy", false);
		normal = settings.getBoolean("normal", false);
		hard = settings.getBoolean("hard", false);
		
		survival = settings.getBoolean("survival", false);
		
		waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		
		if (english == true)
		{
			waveText = CCLabel.makeLabel("wave", "arial", 25);
		}
		else if (spanish == true)
		{
			waveText = CCLabel.makeLabel("horda", "arial", 25);
		}	 
		
		waveLabel.setVisible(false);
		// The wave counter starts at wave 1 of 12.
		waveLabel.setString(1 + "/" + 12);
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);
				
		waveText.setVisible(false);
		// waveText is positioned using the wave label's width. The label's own position is then
		// worked out from waveText, so these two lines must stay in this order.
		waveText.setPosition(0f + (waveLabel.getContentSize().width * scaleX), windowSize.height - 14f*scaleY);
		waveLabel.setPosition(waveText.getPosition().x + (waveLabel.getContentSize().width/1.5f) *scaleX, windowSize.height - 28f*scaleY);
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);
		
		addChild(waveText, 99999999);
		addChild(waveLabel, 99999999);

	    Log.d("USERDATA", "gamelayer easy = "+ easy);
	    Log.d("USERDATA", "gamelayer normal = "+ normal);
	    Log.d("USERDATA", "gamelayer hard = "+ hard);
		
		
		// Each difficulty sets base hit points per enemy type, a boss value and plusHP, which is a
		// growth factor. For example, a factor of 1.125 applied to 64 gives 72. Survival mode uses
		// its own values and leaves score and bossHP unchanged.
		if(survival == false)
		{
				if( easy == true )
				{
					carHP = 64;
					gaRedHP = 58;
					 aztHP = 41;
					 coyHP = 45;
					 gaHP = 41;
					 bossHP=700;
					 plusHP=1.125f;
					 score = 260;
					 
				}
				else if( normal == true)
				{
					carHP = 67;
					gaRedHP = 61;
					 aztHP = 44;
					 coyHP = 48;
					 gaHP = 44;
					 bossHP=800;
					 plusHP=1.125f;
					 score = 310;
					 
				}
				else if( hard == true)
				{	
					carHP = 70;
					gaRedHP = 64;
					 aztHP = 47;
					 coyHP = 51;
					 gaHP = 47;
					 bossHP=900;
					 plusHP=1.14f;
					 score = 360;
					 
				}
			}	
			else if(survival == true )
			{		
				
				carHP = 68;
				gaRedHP = 59;
				 aztHP = 56;
				 coyHP = 42;
				 gaHP = 36;
				 plusHP=1.15f;
			}	
		
		// The score label is set again here because the difficulty branch above may have changed
		// the score after the label was first filled in.
		scoreLabel.setString(score + "");
	    
		// vibrator global para todo el juego.
		final Context CONTEXT = CCDirector.sharedDirector().getActivity();
		// The vibrator is fetched once from the director's activity and kept for the rest of the
		// game.
		vibe = (Vibrator) CONTEXT.getSystemService(Context.VIBRATOR_SERVICE);
		// The shot effect is preloaded so it does not load at the moment of the first shot.
		SoundEngine.sharedEngine().preloadEffect(CONTEXT, R.raw.pew_pew_lei);
		
		if (music == true)
		{
			// The level music loops. It plays only when the music setting is on, and that setting
			// defaults to on.
			SoundEngine.sharedEngine().playSound(CONTEXT, R.raw.levels, true);
		}
	}

	
}
