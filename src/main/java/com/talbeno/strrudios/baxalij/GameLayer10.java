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

public class GameLayer10 extends CCColorLayer {
	/**
	 * Fixed design resolution of 800 by 480; scaleX and scaleY are static, so every instance of
	 * this layer shares one pair of scale values.
	 */
	private static final int screenX = 800;
	private static final int screenY = 480;

	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	
	protected CCSpriteSheet exp,ser,atlnte,atlntote,aztLan,bar,estela1Sheet,azt,gA,gAE;
	
	protected CCSprite rangeSprite, temporaryTower, temporaryRange,
			dRange, dPlayer;

	protected CCAnimation tAnimation, explosion;
	/**
	 * One flag per wave from 1 to 14; adding a wave means adding another flag here.
	 */
	protected boolean wave1 = false, wave2 = false, wave3 = false, wave4 = false, wave5 = false,
			wave6 = false, wave7 = false, wave8 = false, wave9 = false, wave10 = false,wave11 = false,
			wave12 = false, wave13 = false,wave14 = false, delayerOn = false, loaded = false,
			
			gameStarted = false, survival = false;
	/**
	 * A game begins with life 20 and counter 1, with full set to 10.
	 */
	protected int currentR = 0, defeated = 0, survivalWave = 0, upgraded = 0,
			selled = 0, counter = 1, full = 10, life = 20;
	protected boolean
			t = false, e = false,
			p = false,
		
			h = false, to = false;

	protected boolean f1filled = false, f2filled = false, f3filled = false,
			f4filled = false, f5filled = false, f6filled = false;

	/**
	 * The starting score of 330 is the amount on hand at the start.
	 */
	protected int x = 0, tagLife = 10, score = 330;
	protected boolean c = false, cc = false, tower = false, templo = false, estela = false,

	piramide = false, hut = false, rangeVisible = false;
	protected int cR = 0;

	protected float damage = 25f;
	protected int bg = 1;
	protected boolean getGame = false, upMenu = false;
	protected float actualDuration = 1.3f;
	protected int killed = 0;

	protected boolean speedDbl = false, speedTrp = false,

			paused = false, createDelete = false, back = false;
	/**
	 * Tint colours given as RGB components in the range 0 to 255; reddy is 255, 50, 50.
	 */
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50),
			bluey = ccColor3B.ccc3(165, 255, 255), greeny = ccColor3B.ccc3(29,
					209, 0);

	static float scaleX;
	static float scaleY;
	protected CCMenuItemSprite upg = null;
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	protected boolean moving = false, alternate = false, ocupado = false;
	/**
	 * 999 is a starting value larger than the values it is compared against, so the first real
	 * candidate replaces it.
	 */
	protected float mDist = 999f;
	protected int tc = 999;

	protected boolean poisonerOn = false;
	/**
	 * The window size is read once, when the layer is constructed, so it reflects the director's
	 * size at that moment and is not refreshed afterwards.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	/**
	 * These tags are set far above ordinary small tags so they stay apart from them; the five
	 * values are consecutive except actionsTag, and all fit in a Java int, whose maximum is
	 * 2147483647.
	 */
	protected int menuTag = 88888888, actionMoveTag = 88888889,
			actionsTag = 999999999, colorTag = 1000000000,
			pauseTag = 1000000001;
	protected int waveEnemy = 0, timer = 0, cost = 0;
	protected boolean soundEnabled = true, exiting = false;

	protected boolean behindOn = false;
	protected int orderOut = 999;
	protected CCSprite background;
	Vibrator vibe;
	CCMenuItemToggle btnSpeed;
	int gain, waitTime = 10;
	protected CCSprite btn;
	protected float distance;
	/**
	 * These lists are only declared here and remain null until assigned, so using them before that
	 * throws a NullPointerException.
	 */
	protected ArrayList<CCSprite> shootTarget, multiTargets, freezeStatus,
			poisonStatus, borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Integer> targetHP, poisonStatusIndex;
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles, rectTowers;

	protected ArrayList<CCSprite> dragRange, dragSprite, _targets,_projectiles, _towers;
	protected ArrayList<CCSpriteSheet> _targetsSheets;

	CCSpeed speed;
	protected ArrayList<CCSpeed> speeds, animationSpeeds;

	protected ArrayList<CCSprite> _towerRanges;

	protected CCMenu menu, menu2;
	protected CCRepeatForever walkAction1, walkAction2, walkAction3,
			walkAction4, walkAction5, walkAction6;
	protected CCSprite behind;

	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4,
			frames5, frames6;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;
	protected CCSprite explos, grid, player, upgradeMenu, pauseBtn,
			projectile;

	protected CCLabel waveText;

	protected CCLabelAtlas scoreLabel, timeNextWave;
	protected CCLabelAtlas healthLabel, waveLabel;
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
	protected CCMenu timerMenu;
	CCMenuItemSprite timerBtn;

	protected CGRect options;

	protected boolean easy, normal, hard, english, spanish, music, sound;

	protected int gaHP, aztLanHP, vikLanHP, gaEscHP, atlHP,
			bossHP;

	protected float plusHP;

}
