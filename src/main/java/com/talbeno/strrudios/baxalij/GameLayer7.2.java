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
 * Game layer for this level. The constructor builds the HUD, a 13-column by 7-row tile grid with
 * its occupancy flags, and the drag previews for tower placement. It also loads user settings,
 * picks enemy HP by difficulty and starts the timers.
 */
public class GameLayer7 extends CCColorLayer {

	protected CCSprite background;
	protected CCMenu menu;
	protected boolean survival = false;
	
	protected int life = 20;
	
	/**
	 * These are static, so every layer instance shares them and the most recently built layer
	 * overwrites them. They hold the ratio of the display size to the 800x480 layout the
	 * coordinates are written for. For example, a 1280x720 display gives scaleX 1.6 and scaleY
	 * 1.5.
	 */
	static float scaleX;
	static float scaleY;
	
	
	protected int x = 0;
	/**
	 * This is the starting currency shown next to the cacao icon. The difficulty branch in the
	 * constructor replaces it. Survival mode and the case where no difficulty flag is set keep
	 * this 260.
	 */
	protected int score = 260;
	
	
	
	/**
	 * This field uses the director's winSize, while the constructor shadows it with a local taken
	 * from displaySize. Only the wave labels read this field, so the two sizes must agree or those
	 * labels will sit apart from the rest of the HUD.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> multiTargets;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	/**
	 * These lists are parallel to the per-target lists such as _targets, targetHP and healthBars.
	 * Entries at the same index describe the same enemy, so adding or removing entries in one list
	 * requires the same change in the others.
	 */
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Integer> targetHP;
	
	/**
	 * This holds one flag per entry in tiles, at the same index. A true value means no tower may
	 * be placed on that tile.
	 */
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
	int waitTime = 10;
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
	
	protected int ranHP;
	protected int aztAmHP;
	protected int aztLanHP;
	protected int ranRedHP;
	protected int coyHP;
	protected int bossHP;
	protected float plusHP;
	
	Vibrator vibe;
	
	protected GameLayer7(ccColor4B color) {
		super(color);
		
		// This local hides the windowSize field for the rest of the constructor. Everything below
		// it lays out against the physical display size.
		CGSize windowSize = CCDirector.sharedDirector().displaySize();
		scaleX = windowSize.width / 800f;
		scaleY = windowSize.height / 480f;
		
		background = CCSprite.sprite("bg7.png");
        // The background and grid are stretched to fill the display exactly, so their aspect ratio
        // is not kept.
        CGSize sizePObg = background.getBoundingBox().size;
        background.setScaleX((windowSize.width )/sizePObg.width);
        background.setScaleY((windowSize.height )/sizePObg.height);
        background.setPosition(windowSize.getWidth()/2,windowSize.getHeight()/2);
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
		

		
		grid = CCSprite.sprite("tilemap.png");
		grid.setScaleX((windowSize.width )/sizePObg.width);
        grid.setScaleY((windowSize.height )/sizePObg.height);
        grid.setPosition(windowSize.getWidth()/2,windowSize.getHeight()/2);
		// The grid is faint and starts hidden. It is presumably shown only while a tower is being
		// dragged.
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);	
		
        // The layout has 13 columns of 61.55 units (61.55 x 13 ≈ 800) and 8 rows of 60 units
        // (480). Only 7 rows are created, so the bottom row is left to the tower buttons. Each
        // rect's origin is placed at half a tile from the edge, so origins work as tile centres on
        // a grid, not as lower-left corners.
        CGSize tileSize = CGSize.make(61.55f * scaleX,60 * scaleY);
        // Tiles are added column by column, top to bottom, 7 per column. The index is therefore
        // col*7 + row, so tile 85 is column 12, row 1. Each entry reads earlier entries, so this
        // order must not change.
        tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2,windowSize.height - 60 * scaleY / 2), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2,tiles.get(0).origin.y - 60 * scaleY), tileSize)); //1
        tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2,tiles.get(1).origin.y - 60 * scaleY), tileSize)); //2
        tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2,tiles.get(2).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2,tiles.get(3).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2,tiles.get(4).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(61.55f * scaleX / 2,tiles.get(5).origin.y - 60 * scaleY), tileSize)); //6
        // Each new column's x is the previous column's first tile plus one tile width. That first
        // tile is always the one 7 indices back.
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //7
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+61.55f * scaleX,tiles.get(7).origin.y - 60 * scaleY), tileSize)); //8
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+61.55f * scaleX,tiles.get(8).origin.y - 60 * scaleY), tileSize)); //9
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+61.55f * scaleX,tiles.get(9).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+61.55f * scaleX,tiles.get(10).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+61.55f * scaleX,tiles.get(11).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+61.55f * scaleX,tiles.get(12).origin.y - 60 * scaleY), tileSize)); //13
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //14
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+61.55f * scaleX,tiles.get(14).origin.y - 60 * scaleY), tileSize)); //15
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+61.55f * scaleX,tiles.get(15).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+61.55f * scaleX,tiles.get(16).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+61.55f * scaleX,tiles.get(17).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+61.55f * scaleX,tiles.get(18).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+61.55f * scaleX,tiles.get(19).origin.y - 60 * scaleY), tileSize)); //20
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //21
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+61.55f * scaleX,tiles.get(21).origin.y - 60 * scaleY), tileSize)); //22
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+61.55f * scaleX,tiles.get(22).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+61.55f * scaleX,tiles.get(23).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+61.55f * scaleX,tiles.get(24).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+61.55f * scaleX,tiles.get(25).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+61.55f * scaleX,tiles.get(26).origin.y - 60 * scaleY), tileSize)); //27
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //28
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+61.55f * scaleX,tiles.get(28).origin.y - 60 * scaleY), tileSize)); //29
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+61.55f * scaleX,tiles.get(29).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+61.55f * scaleX,tiles.get(30).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+61.55f * scaleX,tiles.get(31).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+61.55f * scaleX,tiles.get(32).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+61.55f * scaleX,tiles.get(33).origin.y - 60 * scaleY), tileSize)); //34
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //35
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+61.55f * scaleX,tiles.get(35).origin.y - 60 * scaleY), tileSize)); //36
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+61.55f * scaleX,tiles.get(36).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+61.55f * scaleX,tiles.get(37).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+61.55f * scaleX,tiles.get(38).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+61.55f * scaleX,tiles.get(39).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+61.55f * scaleX,tiles.get(40).origin.y - 60 * scaleY), tileSize)); //41
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //42
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+61.55f * scaleX,tiles.get(42).origin.y - 60 * scaleY), tileSize)); //43
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+61.55f * scaleX,tiles.get(43).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+61.55f * scaleX,tiles.get(44).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+61.55f * scaleX,tiles.get(45).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+61.55f * scaleX,tiles.get(46).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+61.55f * scaleX,tiles.get(47).origin.y - 60 * scaleY), tileSize)); //48
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //49
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+61.55f * scaleX,tiles.get(49).origin.y - 60 * scaleY), tileSize)); //50
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+61.55f * scaleX,tiles.get(50).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+61.55f * scaleX,tiles.get(51).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+61.55f * scaleX,tiles.get(52).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+61.55f * scaleX,tiles.get(53).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+61.55f * scaleX,tiles.get(54).origin.y - 60 * scaleY), tileSize)); //55
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //56
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+61.55f * scaleX,tiles.get(56).origin.y - 60 * scaleY), tileSize)); //57
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+61.55f * scaleX,tiles.get(57).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+61.55f * scaleX,tiles.get(58).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+61.55f * scaleX,tiles.get(59).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+61.55f * scaleX,tiles.get(60).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+61.55f * scaleX,tiles.get(61).origin.y - 60 * scaleY), tileSize)); //62
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //63
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+61.55f * scaleX,tiles.get(63).origin.y - 60 * scaleY), tileSize)); //64
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+61.55f * scaleX,tiles.get(64).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+61.55f * scaleX,tiles.get(65).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+61.55f * scaleX,tiles.get(66).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+61.55f * scaleX,tiles.get(67).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+61.55f * scaleX,tiles.get(68).origin.y - 60 * scaleY), tileSize)); //69
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //70
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+61.55f * scaleX,tiles.get(70).origin.y - 60 * scaleY), tileSize)); //71
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+61.55f * scaleX,tiles.get(71).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+61.55f * scaleX,tiles.get(72).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+61.55f * scaleX,tiles.get(73).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+61.55f * scaleX,tiles.get(74).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+61.55f * scaleX,tiles.get(75).origin.y - 60 * scaleY), tileSize)); //76
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //77
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+61.55f * scaleX,tiles.get(77).origin.y - 60 * scaleY), tileSize)); //78
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+61.55f * scaleX,tiles.get(78).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+61.55f * scaleX,tiles.get(79).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+61.55f * scaleX,tiles.get(80).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+61.55f * scaleX,tiles.get(81).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+61.55f * scaleX,tiles.get(82).origin.y - 60 * scaleY), tileSize)); //83
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+61.55f * scaleX,windowSize.height - 60 * scaleY / 2), tileSize)); //84
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+61.55f * scaleX,tiles.get(84).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+61.55f * scaleX,tiles.get(85).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+61.55f * scaleX,tiles.get(86).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+61.55f * scaleX,tiles.get(87).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+61.55f * scaleX,tiles.get(88).origin.y - 60 * scaleY), tileSize));
        tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+61.55f * scaleX,tiles.get(89).origin.y - 60 * scaleY), tileSize));//90
        
        // Every tile starts free. The sets below then block specific indices, and they must run
        // after this loop or set() will throw IndexOutOfBounds.
        for (int o = 0; o < tiles.size(); o++){
        	tileOccupied.add(false);
        }
        // rios
        tileOccupied.set(85, true);
        tileOccupied.set(78, true);
        tileOccupied.set(79, true);
        tileOccupied.set(80, true);
        tileOccupied.set(81, true);
        tileOccupied.set(74, true);
        tileOccupied.set(67, true);
        tileOccupied.set(60, true);
        tileOccupied.set(59, true);
        tileOccupied.set(58, true);
        tileOccupied.set(51, true);
        tileOccupied.set(44, true);
        tileOccupied.set(37, true);
        tileOccupied.set(30, true);
        tileOccupied.set(31, true);
        tileOccupied.set(32, true);
        tileOccupied.set(25, true);
        tileOccupied.set(18, true);
        tileOccupied.set(11, true);
        tileOccupied.set(10, true);
        tileOccupied.set(8, true);
        tileOccupied.set(1, true);
        tileOccupied.set(9, true);
        //tierra
        tileOccupied.set(90, true);
        tileOccupied.set(83, true);
        tileOccupied.set(76, true);
        tileOccupied.set(69, true);
        tileOccupied.set(62, true);
        tileOccupied.set(55, true);
        tileOccupied.set(48, true);
        tileOccupied.set(41, true);
        tileOccupied.set(34, true);
        tileOccupied.set(27, true);
        tileOccupied.set(20, true);
        tileOccupied.set(13, true);
        tileOccupied.set(6, true);
        
        // The "timer" callback fires once per second and "update" runs every frame. The time scale
        // is reset to 1 because it is shared by the scheduler and a previous level's speed toggle
        // may have changed it.
        schedule("timer", 1.0f);
		this.schedule("update");
        CCScheduler.sharedScheduler().setTimeScale(1.0f);
		
		// This atlas font reads glyphs from fps_images.png starting at '.', so the labels can only
		// show characters covered by that sheet.
		scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		scoreLabel.setString(""+score);
		CCSprite cacao = CCSprite.sprite("cacao.png");
		cacao.setPosition((windowSize.width)-(cacao.getContentSize().width + 85)*scaleX, (windowSize.height - (cacao.getContentSize().height/2)*scaleY )); 
		scoreLabel.setPosition((windowSize.width)-(100)*scaleX, (windowSize.height - (28)*scaleY)); 
		
		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		// A very high z-order keeps the HUD above towers and enemies added later.
		addChild(scoreLabel, 99999999);
		addChild(cacao, 99999999);
		
		CCSprite pause = CCSprite.sprite("pause.png");
		
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pause, pause, this, "pause");
		pauseBtn.setTag(1);
		
		CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
		
		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);
		
		// The toggle cycles play, x2 and x3, and each tap calls doubleSpeed.
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);
		
		CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		
		menu.alignItemsHorizontally(10*scaleX);
		menu.setPosition((pauseBtn.getContentSize().width + 10)*scaleX, pauseBtn.getContentSize().height/2*scaleY);
		addChild(menu, 99999999);
		
		btn = CCSprite.sprite("btnc.png");
		timerBtn = CCMenuItemSprite.item(btn,btn,this,"timerSkip");
		timerBtn.setScaleX(scaleX);
		// Both axes use scaleX here, so the button keeps its aspect ratio instead of stretching
		// like the other HUD items.
		timerBtn.setScaleY(scaleX);
		timerMenu = CCMenu.menu(timerBtn);
		// The skip-wave button sits just left of tile 85, one of the path tiles near the right
		// edge.
		CGPoint menuPos = CGPoint.ccp((tiles.get(85).origin.x-(btn.getContentSize().width/2)*scaleX), tiles.get(85).origin.y);
		timerMenu.setPosition(menuPos);
		addChild(timerMenu, 99999999);
		
		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		timeNextWave.setString(""+waitTime);
		// This is positioned from the menu's position before the label's own scale is applied, so
		// the centring uses the unscaled content size.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x-(timeNextWave.getContentSize().width/2)*scaleX, timerMenu.getPosition().y-(timeNextWave.getContentSize().height/2)*scaleY);
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		addChild(timeNextWave, 99999999);
		
		//LIFE
		healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		healthLabel.setString(""+life);
		CCSprite health = CCSprite.sprite("heart.png");
		health.setPosition((windowSize.width)-(cacao.getContentSize().width + 175)*scaleX, (windowSize.height - (cacao.getContentSize().height/2)*scaleY )); 
		healthLabel.setPosition((windowSize.width)-(cacao.getContentSize().width + 150)*scaleX, (windowSize.height - (28)*scaleY)); 
		health.setScaleX(scaleX);
		health.setScaleY(scaleY);
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		addChild(healthLabel, 99999999);
		addChild(health, 99999999);
		
		//---------------------------------OPCIONES BOTONES TORRES-----------------------------------------------------------------------
		
		btnTemplo = CCSprite.sprite("btntemplo.png");
		// The tower buttons are laid out right to left, each placed relative to the one before it.
		// They must be built in this order because each reads its neighbour's position.
		btnTemplo.setPosition(windowSize.width -(btnTemplo.getContentSize().width)*scaleX , btnTemplo.getContentSize().height/2 * scaleY);
        // The touch rects use the Templo button's size for all buttons, and each rect's x is
        // offset half a button left of the sprite's centre. Changing any button image therefore
        // requires checking that its hit area still lines up.
        CGPoint btnTmpPos = CGPoint.ccp(windowSize.width -(btnTemplo.getContentSize().width*1.5f) * scaleX, 0);
        CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height * scaleY);
        btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		addChild(btnTemplo);
		
		btnTower = CCSprite.sprite("btntorre.png");
		btnTower.setPosition(btnTemplo.getPosition().x-(btnTower.getContentSize().width*1.5f)*scaleX , btnTower.getContentSize().height/2 * scaleY);
        CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x -(btnTower.getContentSize().width*2f) * scaleX, 0);
        CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height * scaleY);
        btnT = CGRect.make(btnToPos, btnTSize);
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		addChild(btnTower);
		
		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x-(btnPiramide.getContentSize().width*1.5f)*scaleX , btnPiramide.getContentSize().height/2 * scaleY);
        CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x -(btnPiramide.getContentSize().width*2f) * scaleX, 0);
        CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height * scaleY);
        btnP = CGRect.make(btnPiPos, btnPiSize);
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		addChild(btnPiramide);
		
		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x-(btnEstela.getContentSize().width*1.5f)*scaleX , btnEstela.getContentSize().height/2 * scaleY);
        CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x -(btnEstela.getContentSize().width*2f) * scaleX, 0);
        CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height * scaleY);
        btnE = CGRect.make(btnEPos, btnEstSize);
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		addChild(btnEstela);
		
		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x-(btnHut.getContentSize().width*1.5f)*scaleX , btnHut.getContentSize().height/2 * scaleY);
        CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x -(btnHut.getContentSize().width*2f) * scaleX, 0);
        CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width * scaleX,btnTemplo.getContentSize().height * scaleY);
        btnH = CGRect.make(btnHPos, btnHutSize);
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		addChild(btnHut);
		
		// This strip covers the full width of the bottom bar, as tall as one scaled button. It
		// covers the area the tile grid leaves out.
		CGPoint oP = CGPoint.make(0, 0);
        CGSize oS = CGSize.make((windowSize.width), btnHut.getContentSize().height*scaleY);
        options = CGRect.make(oP, oS);
		
		
		// Priority 0 and swallowing touches mean this layer consumes the touches it claims, so
		// layers below it do not see them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);	
		
		// These are hidden drag previews, one sprite and one range ring per tower type. dragSprite
		// and dragRange share indices: 0 pyramid, 1 hut, 2 estela, 3 templo, 4 tower. The range
		// rings use scaleX on both axes so they stay circular.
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
		
		// The templo preview reuses the pyramid range image, and the tower preview uses
		// rangotemplo4. Because preview and range are matched only by index, the list order
		// matters more than the file names.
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
		
		Context context = CCDirector.sharedDirector().getActivity();
		// Settings are read from the private "BALAM" preferences. Every flag except music and
		// sound defaults to false when the key is missing.
		SharedPreferences shared = context.getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		english = shared.getBoolean("english", false);
		spanish = shared.getBoolean("spanish", false);
		music = shared.getBoolean("music", true);
		sound = shared.getBoolean("sound", true);
		easy = shared.getBoolean("easy", false);
		normal = shared.getBoolean("normal", false);
		hard = shared.getBoolean("hard", false);
		survival = shared.getBoolean("survival", false);
		
		waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		// If neither language flag is set, waveText stays null and the setVisible call below
		// throws a NullPointerException.
		if(english){
			waveText = CCLabel.makeLabel("wave", "arial", 25);
		}else if(spanish){
			waveText = CCLabel.makeLabel("horda", "arial", 25);
		}
		waveLabel.setVisible(false);
		// The label starts at wave 1 of 13 and stays hidden until shown elsewhere.
		waveLabel.setString("1/13");
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);
		waveText.setVisible(false);
		// the wave labels are placed against the director's window size, not the display size
		waveText.setPosition(0+waveLabel.getContentSize().width*scaleX, (this.windowSize.height)- (14)*scaleY);
		waveLabel.setPosition((waveText.getPosition().x+waveLabel.getContentSize().width/1.5f *scaleX), (this.windowSize.height)- (28)*scaleY);
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);
		addChild(waveText, 99999999);
		addChild(waveLabel, 99999999);
		
		Log.d("USERDATA","gamelayer easy = " + easy);
		Log.d("USERDATA","gamelayer normal = " + normal);
		Log.d("USERDATA","gamelayer hard = " + hard);
		
		// If no difficulty flag is set outside survival, every HP value stays 0 and score keeps
		// its field default of 260. Survival sets no bossHP.
		if(!survival){
			if(easy){
				//easy HP points
				ranHP = 46;
				aztAmHP = 48;
				aztLanHP = 58;
				ranRedHP = 56;
				coyHP = 46;
				bossHP = 800;
				// plusHP is a float multiplier, presumably applied to HP as waves progress. For
				// example, with 1.12 an HP of 46 grows to about 51.5 after one step.
				plusHP = 1.12f;
				score = 260;
			}else if(normal){
				//normal HP points
				ranHP = 49;
				aztAmHP = 51;
				aztLanHP = 61;
				ranRedHP = 59;
				coyHP = 49;
				bossHP = 900;
				plusHP = 1.125f;
				score = 310;
			}else if(hard){
				//hard HP points
				ranHP = 52;
				aztAmHP = 54;
				aztLanHP = 64;
				ranRedHP = 62;
				coyHP = 52;
				bossHP = 1000;
				plusHP = 1.14f;
				score = 360;
			}
		}else if(survival){
			ranHP = 43;
			aztAmHP = 57;
			aztLanHP = 68;
			ranRedHP = 59;
			coyHP = 44;
			plusHP = 1.15f;
		}
		// The label is refreshed because score may have changed after the first setString call.
		scoreLabel.setString(""+score);
		
		Context c = CCDirector.sharedDirector().getActivity();
		vibe = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
		// The shot effect is preloaded so the first shot does not stall on loading. Background
		// music plays on a loop only when the music setting is on.
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);
		if(music){
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
		}
	}
}
