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

/**
 * Field store for one game level layer built on the cocos2d color layer; this part holds state
 * only, and every field is read and written by code that lives elsewhere in the class.
 */
public class GameLayer13 extends CCColorLayer {
	protected CCSprite player, projectile, background, dPlayer, dRange, rangeSprite, temporaryRange, temporaryTower, explos, pauseBtn, upgradeMenu;
	protected CCSpriteSheet xan, xanRojo, xanZom, azt, aztAm, gA, gAA, estela1Sheet, hib, gAR, ali, uf, car, gAE, exp, coy, coyN;
	protected CCAnimation tAnimation, explosion;
	static float scaleX, scaleY;
	/**
	 * Fixed design resolution of 800 by 480; scaleX and scaleY are static, so every instance of
	 * the class shares one pair of factors.
	 */
	private static final int screenX = 800, screenY = 480;
	protected CCMoveTo actionMove;
	protected CCRepeatForever walkAction1, walkAction2, walkAction3, walkAction4, walkAction5,
							  walkAction6, walkAction7, walkAction8, walkAction9, walkAction10,
							  walkAction11, walkAction12, walkAction13, walkAction14;
	protected CCCallFuncN actionMoveDone;
	/**
	 * The parallel lists, such as delayer with boolDelayed or poisoner with boolPoisoned, are
	 * declared side by side; code that uses them together must keep their lengths and order
	 * matched.
	 */
	protected ArrayList<CCSprite> shootTarget, multiTargets, freezeStatus, poisonStatus, borderBars, currentDelayed, currentPoisoned, dragRange, dragSprite, _towerRanges;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer, poisoner, targetHP, poisonStatusIndex;
	protected ArrayList<Boolean> tileOccupied, boolDelayed, boolPoisoned;
	protected ArrayList<CGRect> tiles, rectTowers;
	protected float distance;
	protected ArrayList<CCSprite> _targets, _projectiles, _towers;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed> speeds, animationSpeeds;
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4, frames5, frames6,
									   frames7, frames8, frames9, frames10, frames11,
									   frames12, frames13, frames14;
	protected ArrayList<CCRepeatForever> wActions;
	protected boolean wave1 = false, wave2 = false, wave3 = false, wave4 = false, wave5 = false, wave6 = false, wave7 = false, wave8 = false,
					  wave9 = false, wave10 = false, wave11 = false, wave12 = false, wave13 = false, wave14 = false, wave15 = false, wave16 = false,
					  delayerOn = false, gameStarted = false, survival = false;
	/**
	 * Starting values: life 20, score 800, counter 1 and full 10, with every count of upgrades,
	 * sales and defeats at zero.
	 */
	protected int currentR = 0, defeated = 0, survivalWave = 0,  upgraded = 0, selled = 0, counter = 1, full = 10, life = 20;
	protected boolean t = false, e = false, p = false, h = false, to = false, 
				  f1filled = false, f2filled = false, f3filled = false, f4filled = false, f5filled = false, f6filled = false, f7filled = false,
				  f8filled = false, f9filled = false, f10filled = false, f11filled = false, f12filled = false, f13filled = false, f14filled = false;
	protected int x = 0, tagLife = 10, score = 800;
    protected boolean c = false, cc = false, tower = false, templo = false, estela = false, piramide = false, hut = false, rangeVisible = false, 
    		  easy = false, normal = false, hard = false;
    protected int cR = 0;
    protected float damage = 25f;
    protected int bg = 1;
    protected boolean getGame = false, upMenu = false;
    protected float actualDuration = 1.3f;
    protected int killed = 0;
    protected boolean speedDbl = false, speedTrp = false, paused = false, createDelete = false, back = false;
    /**
     * Plain RGB tints, with each channel in the range 0 to 255.
     */
    protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50), bluey = ccColor3B.ccc3(165,255,255),
    					greeny = ccColor3B.ccc3(29, 209, 0), white = ccColor3B.ccc3(255,255,255);
    protected CCMenuItemSprite upg = null;
	protected boolean moving = false, alternate = false, ocupado = false;
	/**
	 * Starting values of 999 act as "nothing found yet" markers, so any real distance or index
	 * should fall below them.
	 */
	protected float mDist = 999.0f;
	protected int tc = 999;
	protected boolean poisonerOn = false;
	protected CCSprite grid;
	/**
	 * Evaluated once, when the object is created, so the director must already exist and have a
	 * window size before the layer is built.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	/**
	 * Node tags sit far above any ordinary index so they do not collide with tags given to spawned
	 * nodes; each of the five values is distinct, and they must stay that way for lookups by tag
	 * to find the right node.
	 */
	protected int menuTag = 88888888, actionMoveTag = 88888889,
			  actionsTag = 999999999, colorTag = 1000000000, 
			  pauseTag = 1000000001, waveEnemy = 0, timer = 0, cost = 0;
	protected CCLabelAtlas scoreLabel, healthLabel, timeNextWave, waveLabel;
	CCMenuItemToggle btnSpeed;
	CCMenuItemSprite timerBtn;
	protected CCSprite btn, btnTemplo, btnTower, btnPiramide, btnEstela, btnHut;
	protected CCMenu menu, menu2, timerMenu;
	protected CGRect btnTmp, btnT, btnP, btnE, btnH, options;
	protected boolean soundEnabled = true, english, spanish, music, sound, exiting = false, loaded = false;
	protected CCLabel waveText;
	protected int orderOut = 999, xanHP, xanRedHP, aztHP, gaHP, aztAmHP, gaRedHP, carHP,
				  gaBlueHP, gaEscHP, coyBlackHP, xanZomHP, ufoHP, alienHP, bossHP;
	protected float plusHP;
	Vibrator vibe;
	int gain, waitTime = 10;
	CCSpeed speed;
	
	
}
