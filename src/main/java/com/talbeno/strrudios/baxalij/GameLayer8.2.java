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
 * Layer for one level map: it builds a 13 by 7 tile grid, marks the path tiles as blocked, lays
 * out the HUD and tower buttons, and sets enemy stats from the difficulty saved in preferences.
 */
public class GameLayer8 extends CCColorLayer{

	/**
	 * Ratio of the real display to an 800x480 design size. They are static, so every instance
	 * shares them and the last one built sets them.
	 */
	static float scaleX, scaleY;
	protected CCSprite background;	
	protected CCMenu menu;

	protected boolean survival = false;

	protected int life = 20;
	protected int x = 0;
	protected int score = 540;

	//struct
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	/**
	 * Seconds shown on the next-wave counter at start.
	 */
	int waitTime = 10;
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
	/**
	 * Lists with matching names (targets, sheets, speeds, HP, status) are read side by side, so an
	 * add or remove on one should be matched on the others to keep indices lined up.
	 */
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpeed> animationSpeeds;
	protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4, frames5, frames6;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;

	protected CCSprite grid;
	protected CCLabelAtlas scoreLabel;

	CCMenuItemToggle btnSpeed;

	//timer control
	protected CCSprite btn;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
	//Life Label
	protected CCLabelAtlas healthLabel;

	//player selection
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

	protected boolean english, spanish, music, sound, easy, normal, hard;

	//wave label
	protected CCLabelAtlas waveLabel; 
	protected CCLabel waveText;


	/**
	 * Base hit points per enemy kind. They stay 0 unless a difficulty flag or survival is set in
	 * the constructor.
	 */
	protected int gaHP, gaRedHP, barrHP, ranRedHP, gaBlueHP, bossHP;
	/**
	 * Growth factor for enemy HP, between 1.1 and 1.15 depending on mode.
	 */
	protected float plusHP;

	Vibrator vibe;

	/**
	 * Builds the whole level. The steps run in order because later ones read earlier results: the
	 * HUD and timer button need tiles, each tower button is placed from the one before it, and the
	 * difficulty block overwrites the starting score.
	 */
	protected GameLayer8(ccColor4B color) {
		super(color);

		CGSize s = CCDirector.sharedDirector().displaySize();
		// For example, a 1280x720 display gives scaleX 1.6 and scaleY 1.5. Every hard-coded offset
		// below is in design pixels and is multiplied by these.
		scaleX = s.width/800.0f;
		scaleY = s.height/480.0f;
		background = CCSprite.sprite("bg8.png");
		CGSize bgSize = background.getBoundingBox().size;
		// The background is stretched to fill the display on each axis separately, so its aspect
		// ratio is not kept.
		background.setScaleX(s.width/bgSize.width);
		background.setScaleY(s.height/bgSize.height);
		background.setPosition(s.getWidth()/2, s.getHeight()/2);
		addChild(background);

		//struct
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
		// The grid overlay is scaled by the background's size so it lines up with the drawn map.
		grid.setScaleX(s.width/bgSize.width);
		grid.setScaleY(s.height/bgSize.height);
		grid.setPosition(s.getWidth()/2, s.getHeight()/2);
		// The grid is faint and hidden at start.
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);

		// 13 columns of 61.55 add up to about 800 design pixels, the full width. 7 rows of 60 make
		// 420, so the grid leaves room at the bottom for the button bar.
		CGSize tilesSize = CGSize.make(61.55f*scaleX, 60*scaleY);
		//1st column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tilesSize.width/2, s.height-tilesSize.height/2), tilesSize));
		// Each tile in a column is one tile height below the previous one, so the list order
		// matters.
		tiles.add(CGRect.make(CGPoint.ccp(tilesSize.width/2, tiles.get(0).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tilesSize.width/2, tiles.get(1).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tilesSize.width/2, tiles.get(2).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tilesSize.width/2, tiles.get(3).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tilesSize.width/2, tiles.get(4).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tilesSize.width/2, tiles.get(5).origin.y-tilesSize.height), tilesSize));

		//2nd column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+tilesSize.width, tiles.get(7).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+tilesSize.width, tiles.get(8).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+tilesSize.width, tiles.get(9).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+tilesSize.width, tiles.get(10).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+tilesSize.width, tiles.get(11).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(0).origin.x+tilesSize.width, tiles.get(12).origin.y-tilesSize.height), tilesSize));

		//3rd column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+tilesSize.width, tiles.get(14).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+tilesSize.width, tiles.get(15).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+tilesSize.width, tiles.get(16).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+tilesSize.width, tiles.get(17).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+tilesSize.width, tiles.get(18).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(7).origin.x+tilesSize.width, tiles.get(19).origin.y-tilesSize.height), tilesSize));

		//4th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+tilesSize.width, tiles.get(21).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+tilesSize.width, tiles.get(22).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+tilesSize.width, tiles.get(23).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+tilesSize.width, tiles.get(24).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+tilesSize.width, tiles.get(25).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(14).origin.x+tilesSize.width, tiles.get(26).origin.y-tilesSize.height), tilesSize));

		//5th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+tilesSize.width, tiles.get(28).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+tilesSize.width, tiles.get(29).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+tilesSize.width, tiles.get(30).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+tilesSize.width, tiles.get(31).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+tilesSize.width, tiles.get(32).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(21).origin.x+tilesSize.width, tiles.get(33).origin.y-tilesSize.height), tilesSize));

		//6th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+tilesSize.width, tiles.get(35).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+tilesSize.width, tiles.get(36).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+tilesSize.width, tiles.get(37).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+tilesSize.width, tiles.get(38).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+tilesSize.width, tiles.get(39).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(28).origin.x+tilesSize.width, tiles.get(40).origin.y-tilesSize.height), tilesSize));

		//7th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+tilesSize.width, tiles.get(42).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+tilesSize.width, tiles.get(43).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+tilesSize.width, tiles.get(44).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+tilesSize.width, tiles.get(45).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+tilesSize.width, tiles.get(46).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(35).origin.x+tilesSize.width, tiles.get(47).origin.y-tilesSize.height), tilesSize));

		//8th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+tilesSize.width, tiles.get(49).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+tilesSize.width, tiles.get(50).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+tilesSize.width, tiles.get(51).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+tilesSize.width, tiles.get(52).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+tilesSize.width, tiles.get(53).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(42).origin.x+tilesSize.width, tiles.get(54).origin.y-tilesSize.height), tilesSize));

		//9th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+tilesSize.width, tiles.get(56).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+tilesSize.width, tiles.get(57).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+tilesSize.width, tiles.get(58).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+tilesSize.width, tiles.get(59).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+tilesSize.width, tiles.get(60).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(49).origin.x+tilesSize.width, tiles.get(61).origin.y-tilesSize.height), tilesSize));

		//10th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+tilesSize.width, tiles.get(63).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+tilesSize.width, tiles.get(64).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+tilesSize.width, tiles.get(65).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+tilesSize.width, tiles.get(66).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+tilesSize.width, tiles.get(67).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(56).origin.x+tilesSize.width, tiles.get(68).origin.y-tilesSize.height), tilesSize));

		//11th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+tilesSize.width, tiles.get(70).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+tilesSize.width, tiles.get(71).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+tilesSize.width, tiles.get(72).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+tilesSize.width, tiles.get(73).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+tilesSize.width, tiles.get(74).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(63).origin.x+tilesSize.width, tiles.get(75).origin.y-tilesSize.height), tilesSize));

		//12th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+tilesSize.width, tiles.get(77).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+tilesSize.width, tiles.get(78).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+tilesSize.width, tiles.get(79).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+tilesSize.width, tiles.get(80).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+tilesSize.width, tiles.get(81).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(70).origin.x+tilesSize.width, tiles.get(82).origin.y-tilesSize.height), tilesSize));

		//13th column (vertical)
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+tilesSize.width, s.height-tilesSize.height/2), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+tilesSize.width, tiles.get(84).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+tilesSize.width, tiles.get(85).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+tilesSize.width, tiles.get(86).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+tilesSize.width, tiles.get(87).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+tilesSize.width, tiles.get(88).origin.y-tilesSize.height), tilesSize));
		tiles.add(CGRect.make(CGPoint.ccp(tiles.get(77).origin.x+tilesSize.width, tiles.get(89).origin.y-tilesSize.height), tilesSize));

		// One flag per tile, all free at first, so tileOccupied always has the same length (91) as
		// tiles.
		for (int o=0; o<tiles.size(); o++){
			tileOccupied.add(false);
		}

		//occupied tile checker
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

		// The timer callback runs once a second, and update runs every frame.
		schedule("timer", 1.0f);
		this.schedule("update");
		// The shared scheduler's time scale outlives any single scene, so it is reset to normal
		// speed here.
		CCScheduler.sharedScheduler().setTimeScale(1.0f);

		// Digit atlas with 16x24 glyphs, whose character map starts at '.'.
		scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24,  '.');
		// The first score is replaced again after the difficulty block runs.
		scoreLabel.setString(""+score);

		CCSprite i = CCSprite.sprite("cacao.png");
		i.setPosition(s.width -(85f + i.getContentSize().width)*scaleX, s.height - i.getContentSize().height/2*scaleY);
		scoreLabel.setPosition(s.width -100f*scaleX, s.height - 28f*scaleY);
		i.setScaleX(scaleX);
		i.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		// The very high z-order keeps HUD items drawn above towers and enemies.
		addChild(scoreLabel, 99999999);
		addChild(i, 99999999);

		//pause
		CCSprite btnPause = CCSprite.sprite("pause.png");
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(btnPause, btnPause, this, "pause");
		pauseBtn.setTag(1);

		//btnSpeed
		CCMenuItem x1 = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem x2 = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem x3 = CCMenuItemImage.item("x3.png", "x3.png");

		//alineamos
		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);
		// The toggle cycles through normal, x2 and x3 images and calls doubleSpeed on each tap.
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", x1, x2, x3);
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);
		CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		menu.alignItemsHorizontally(10*scaleX);
		// The pause and speed menu is placed in the bottom-left corner.
		menu.setPosition(((pauseBtn.getContentSize().width+10))*scaleX, (pauseBtn.getContentSize().height/2)*scaleY);
		addChild(menu, 99999999);

		//timer button
		btn = CCSprite.sprite("btnc.png");
		timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		timerMenu = CCMenu.menu(timerBtn);
		// The skip-wave button sits just left of tile 87 (column 12, row 3), at that tile's
		// height.
		CGPoint menuPos = CGPoint.ccp(tiles.get(87).origin.x-(btn.getContentSize().width/2)*scaleX, tiles.get(87).origin.y);
		timerMenu.setPosition(menuPos);
		addChild(timerMenu, 99999999);

		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24,  '.');
		timeNextWave.setString(""+waitTime);
		// The countdown label is centered on the timer button.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x-timeNextWave.getContentSize().width/2*scaleX, timerMenu.getPosition().y-timeNextWave.getContentSize().height/2*scaleY);
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		addChild(timeNextWave, 99999999);

		//life mode
		healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24,  '.');
		healthLabel.setString(""+life);
		CCSprite h = CCSprite.sprite("heart.png");
		// The heart icon and life label are placed from the cacao icon's width, which keeps them
		// left of the score.
		h.setPosition(s.width -(175 + i.getContentSize().width)*scaleX, s.height - i.getContentSize().height/2*scaleY);
		healthLabel.setPosition(s.width -(150 + i.getContentSize().width)*scaleX, s.height - 28f*scaleY);
		h.setScaleX(scaleX);
		h.setScaleY(scaleY);
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		addChild(healthLabel, 99999999);
		addChild(h, 99999999);
		//Player selection
		btnTemplo = CCSprite.sprite("btntemplo.png");
		// The tower buttons form a row along the bottom, from right to left, and each one is
		// placed from the previous button's position.
		btnTemplo.setPosition(s.width-btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height/2*scaleY);
		// The touch rect starts at y 0 and is 1.5 scaled widths in from the right edge. Every
		// button rect below uses the templo image's size, so all hit areas are the same size.
		CGPoint btnTmpPos = CGPoint.ccp(s.width-btnTemplo.getContentSize().width*1.5f*scaleX, 0);
		CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		addChild(btnTemplo);

		btnTower = CCSprite.sprite("btntorre.png");
		btnTower.setPosition(btnTemplo.getPosition().x-btnTower.getContentSize().width*1.5f*scaleX, btnTower.getContentSize().height/2*scaleY);
		// This rect's x is two scaled widths left of the previous button's center.
		CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x-btnTower.getContentSize().width*2f*scaleX, 0);
		CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnT = CGRect.make(btnToPos, btnTSize);
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		addChild(btnTower);

		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x-btnPiramide.getContentSize().width*1.5f*scaleX, btnPiramide.getContentSize().height/2*scaleY);
		CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x-btnPiramide.getContentSize().width*2f*scaleX, 0);
		CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnP = CGRect.make(btnPiPos, btnPiSize);
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		addChild(btnPiramide);

		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x-btnEstela.getContentSize().width*1.5f*scaleX, btnEstela.getContentSize().height/2*scaleY);
		CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x-btnEstela.getContentSize().width*2f*scaleX, 0);
		CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnE = CGRect.make(btnEPos, btnEstSize);
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		addChild(btnEstela);

		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x-btnHut.getContentSize().width*1.5f*scaleX, btnHut.getContentSize().height/2*scaleY);
		CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x-btnHut.getContentSize().width*2f*scaleX, 0);
		CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width*scaleX, btnTemplo.getContentSize().height*scaleY);
		btnH= CGRect.make(btnHPos, btnHutSize);
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		addChild(btnHut);

		// Full-width strip along the bottom, as tall as the hut button, covering the button bar
		// for touch tests.
		CGPoint oP = CGPoint.make(0, 0);
		CGSize oS = CGSize.make(s.getWidth(), btnHut.getContentSize().height*scaleY);
		options = CGRect.make(oP, oS);

		//touch enabled
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true); 
		this.setIsTouchEnabled(true);

		//spawn towers and ranges			
		CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		// Range sprites use scaleX on both axes, so a round range stays round on any aspect ratio.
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

		//USER DATA HANDLE
		SharedPreferences userStats = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",Context.MODE_PRIVATE); 

		english = userStats.getBoolean("english", false);
		spanish = userStats.getBoolean("spanish", false);
		music = userStats.getBoolean("music", true);
		sound = userStats.getBoolean("sound", true);
		easy = userStats.getBoolean("easy", false);
		normal = userStats.getBoolean("normal", false);
		hard = userStats.getBoolean("hard", false);

		survival = userStats.getBoolean("survival", false);

		waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24,  '.');
		// waveText is only created when one of the two language flags is set.
		if (english){
			waveText = CCLabel.makeLabel("wave", "arial", 25);
		}
		else if (spanish){
			waveText = CCLabel.makeLabel("horda", "arial", 25);
		}
		waveLabel.setVisible(false);
		// Starts at the first of 13 waves. It is hidden until shown elsewhere.
		waveLabel.setString("1/13");
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);
		waveText.setVisible(false);
		waveText.setPosition(0+waveLabel.getContentSize().width*scaleX, windowSize.height - 14*scaleY);
		waveLabel.setPosition(waveText.getPosition().x+waveLabel.getContentSize().width/1.5f*scaleX, windowSize.height - 28*scaleY);
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);
		addChild(waveText, 99999999);
		addChild(waveLabel, 99999999);

		Log.d("USERDATA", "gamelayer easy = "+easy);
		Log.d("USERDATA", "gamelayer normal = "+normal);
		Log.d("USERDATA", "gamelayer hard = "+hard);
		// Only the first true flag, in the order easy, normal, hard, is used. If none is set and
		// survival is off, the HP fields stay 0 and the score stays 540.
		if (!survival){
			if (easy) {
				gaHP = 27;
				gaRedHP = 42;
				barrHP = 55;
				ranRedHP = 37;
				gaBlueHP = 51;
				// Boss HP is 900 on easy, 1100 on normal and 1200 on hard.
				bossHP = 3*300;
				plusHP = 1.1f;
				// Each difficulty also sets the starting currency, so the score label is refreshed
				// after this block.
				score = 540;
			}
			else if (normal) {
				gaHP = 30;
				gaRedHP = 44;
				barrHP = 58;
				ranRedHP = 38;
				gaBlueHP = 53;
				bossHP = 1100;
				plusHP = 1.12f;
				score = 590;
			}
			else if (hard) {
				gaHP = 33;
				gaRedHP = 47;
				barrHP = 61;
				ranRedHP = 41;
				gaBlueHP = 56;
				bossHP = 3*400;
				plusHP = 1.13f;
				score = 640;
			}
		}
		else if (survival){

			// Survival uses higher base HP, does not set bossHP, and keeps the current score.
			gaHP = 44;
			gaRedHP = 59;
			barrHP = 75;
			ranRedHP = 54;
			gaBlueHP = 69;
			plusHP = 1.15f;
		}
		scoreLabel.setString(""+score);

		//vibrate
		Context context = CCDirector.sharedDirector().getActivity();
		// The vibrator is looked up once and kept for the layer's lifetime.
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		//preload sounds
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);
		if (music){
			// The level music loops until it is stopped elsewhere.
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
		}	
	}

}
