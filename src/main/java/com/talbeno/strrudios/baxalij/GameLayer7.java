package com.talbeno.strrudios.baxalij;
import android.os.Vibrator;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameLayer7 extends CCColorLayer{
	protected CCSpriteSheet estela1Sheet, exp, ranR;

	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;

	protected CCSprite background;
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> multiTargets;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<Integer> poisonStatusIndex;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	/**
	 * Integer lists hold boxed values. Calling remove on them with an int argument removes by
	 * index, not by value.
	 */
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
	protected CCSprite grid, player, pauseBtn, upgradeMenu, projectile, explos;
	protected CCSprite dPlayer, dRange, rangeSprite, temporaryRange, temporaryTower;
	protected CCAnimation explosion, tAnimation;

	protected CCMenu menu, menu2;
	protected float distance;
	protected CCLabelAtlas scoreLabel;
	/**
	 * Static fields, so every instance of this layer and of any subclass shares one pair of
	 * values. Setting them in one instance changes them for all.
	 */
	static float scaleX;
	static float scaleY;
	CCSpeed speed;
	int gain;

	/**
	 * All wave flags start false, so a new layer begins with none of them set.
	 */
	protected boolean
	wave1 = false,
	wave2 = false,
	wave3 = false, 
	wave4 = false,
	wave5 = false,
	wave6 = false,
	wave7 = false,
	wave8 = false,
	wave9 = false,
	wave10 = false,
	wave11 = false,
	wave12 = false,
	wave13 = false,
	delayerOn = false,
	loaded = false,
	gameStarted = false,
	survival = false;
	
	protected int currentR= 0;
	protected int defeated = 0;
	protected int survivalWave = 0;
	protected int upgraded = 0, selled = 0;
	protected int counter = 1;
	protected int full = 10;
	protected int life = 20;
	protected boolean t = false, e = false, p = false, h = false,
							  to = false;
	protected CCSprite btnTemplo, btnTower, btnPiramide, btnEstela, btnHut;
	protected boolean  f1filled= false, f2filled= false, f3filled= false, f4filled= false, f5filled= false, f6filled= false;
	protected int x = 0, tagLife = 10, score = 260;
	protected boolean c=false, cc=false, tower=false, templo=false, estela=false, piramide=false,
								hut=false, rangeVisible=false;
	protected int cR = 0;

	protected float damage = 25.0f;
	protected int bg = 1;
	protected boolean getGame = false, upMenu = false;
	protected float actualDuration = 1.3f;
	protected int killed=0;
	protected boolean speedDbl = false, speedTrp = false, paused = false,
			createDelete = false, back = false;
	/**
	 * Each colour channel runs from 0 to 255. For example, reddy keeps red at 255 and lowers green
	 * and blue to 50.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255,50, 50),
										bluey = ccColor3B.ccc3(165,255,255),
										greeny = ccColor3B.ccc3(29,209,0);
	protected CCMenuItemSprite upg = null;
	protected ccColor3B white = ccColor3B.ccc3(255,255,255);
	protected boolean moving = false, alternate = false, ocupado = false;
	/**
	 * Starts at 999 rather than at zero or the float maximum. Any check against it relies on 999
	 * being larger than the real values it is compared with.
	 */
	protected float mDist = 999;
	/**
	 * Also starts at 999. Read it only after confirming that 999 cannot be a real value here.
	 */
	protected int tc = 999;
	protected boolean poisonerOn = false;
	/**
	 * Evaluated during construction, so the shared director must already exist and have a window
	 * size when this layer is created.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	/**
	 * These tag values are far apart from one another and must stay distinct. The largest,
	 * 1000000001, still fits in an int, which tops out at 2147483647.
	 */
	protected int menuTag = 88888888,
	actionMoveTag= 88888889, actionsTag= 999999999, colorTag=1000000000, pauseTag = 1000000001;

	protected int waveEnemy = 0, timer = 0, cost = 0;
	protected boolean soundEnabled = true;
	protected boolean exiting=false;
	protected int orderOut=999;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
	protected CCLabelAtlas healthLabel;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	protected CGRect btnTmp,btnT, btnP, btnE, btnH, options;
	protected CCSprite btn;
	int waitTime = 10;
	protected CCRepeatForever walkAction1, walkAction2, walkAction3,
	walkAction4, walkAction5, walkAction6;

	protected boolean english;
	protected boolean spanish;
	protected boolean music;
	protected boolean sound;
	protected boolean easy;
	protected boolean normal;
	protected boolean hard;
	protected CCSpriteSheet aztLan;
	protected CCSpriteSheet aztAm;
	CCMenuItemToggle btnSpeed;
	/**
	 * Fixed 800 by 480 values, kept apart from windowSize, which is read from the device at run
	 * time.
	 */
	private static final int screenX = 800;
	private static final int screenY = 480;

	protected int ranHP;
	protected int aztAmHP;
	protected int aztLanHP;
	protected int ranRedHP;
	protected int coyHP;
	protected int bossHP;
	
	protected float plusHP;

	protected CCSpriteSheet ran;
	protected CCSpriteSheet pezsote;

	protected CCSpriteSheet coy;

	Vibrator vibe;
}
