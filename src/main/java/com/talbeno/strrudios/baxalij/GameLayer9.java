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

public class GameLayer9  extends CCColorLayer {


	protected CCSprite background,player, projectile, explos, rangeSprite,
					   temporaryRange, temporaryTower, upgradeMenu, dRange, dPlayer;
	
	protected ArrayList<CCSprite> shootTarget, multiTargets, freezeStatus, poisonStatus, borderBars;
	
	protected ArrayList<CCProgressTimer> healthBars;
	
	protected ArrayList<Integer> delayer, poisoner;
	
	protected ArrayList<CCSprite> currentDelayed, currentPoisoned;

	protected ArrayList<Integer> targetHP, poisonStatusIndex; 

	protected ArrayList<Boolean> tileOccupied;

	protected ArrayList<Boolean> boolDelayed, boolPoisoned;

	protected ArrayList<CGRect> tiles, rectTowers;
	
	protected ArrayList<CCSprite> dragRange, dragSprite, _targets, _projectiles,
								  _towers, _towerRanges;
	
	protected ArrayList<CCSpriteSheet> _targetsSheets;				
	
	/**
	 * These are static, so every instance of this layer, and every other layer in the package
	 * reading them, sees the same scale. Setting them in one place changes all of them.
	 */
	static float scaleX,scaleY;
	/**
	 * This is the 800 by 480 landscape reference size. Positions written in these units can be
	 * scaled by scaleX and scaleY to fit the real window.
	 */
	private static final int screenX = 800;// Coordinates for landscape mode
	private static final int screenY = 480;
	
	protected CCSpriteSheet azt, coy, coyN, estela1Sheet, gAA,
		gAE, atlnte, exp, atlntote;
	
	/**
	 * There are seven frame lists, matching walkAction1 to walkAction7 and f1filled to f7filled.
	 */
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4, frames5, frames6, frames7;
	
	protected ArrayList<CCSpeed> speeds, animationSpeeds;
	
	protected ArrayList<CCRepeatForever> wActions;
	
	protected CCRepeatForever walkAction1, walkAction2, walkAction3, walkAction4, walkAction5, walkAction6,
	                          walkAction7;
	
	protected CCMenu menu, menu2, timerMenu;
	
	protected CCMoveTo actionMove;
	
	CCSpeed speed;
	
	protected CCCallFuncN actionMoveDone;

	protected CCAnimation explosion, tAnimation;

	protected CCSprite grid, btn, btnTemplo, btnPiramide, btnEstela, btnHut, btnTower, pauseBtn;
	
	protected CCLabelAtlas scoreLabel, healthLabel,timeNextWave;//labels for scores and health

	protected CCLabelAtlas waveLabel;

	protected CCLabel waveText;
	
	CCMenuItemToggle btnSpeed;

	CCMenuItemSprite timerBtn;
	
	protected CGRect btnT, btnP, btnE, btnH, btnTmp, options;
	
	/**
	 * The wave flags all start false. wave1 to wave14 give one flag per numbered wave, so adding a
	 * wave means adding a flag here.
	 */
	protected boolean wave1 = false,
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
					wave14 = false,
					delayerOn = false,
					loaded = false,
					gameStarted = false,
					survival = false;
	
	/**
	 * life starts at 20, while full and tagLife start at 10.
	 */
	protected int currentR = 0, defeated = 0, survivalWave = 0,
				  upgraded = 0, selled = 0, counter = 1, full = 10, life = 20;//start with lots of health

	protected float distance;
	
	protected boolean t = false, e = false, p = false, h = false,
					  to = false, f1filled = false, f2filled = false,
					  f3filled = false, f4filled = false, f5filled = false, f6filled = false,
					  f7filled = false;
	
	/**
	 * The player begins a game with 280 score.
	 */
	protected int x = 0, tagLife = 10, score =280;
	
	protected boolean c = false, cc = false, tower = false, templo = false,
			  estela = false, piramide = false, hut = false, rangeVisible = false;//Check what you have
	
	protected int cR = 0;
	
	protected float damage = 27f;
	
	protected int bg = 1;
	
	
	protected boolean getGame = false,
					  upMenu = false;// Game Layer and check if upgrade menu is displayed
	
	/**
	 * This duration is in seconds, as a cocos2d interval time.
	 */
	protected float actualDuration = 1.3f;//move duration

	protected int killed = 0;
	
	protected boolean speedDbl = false, speedTrp = false, paused = false, createDelete = false, back = false;
	
	protected ccColor3B reddy = ccColor3B.ccc3(277, 70, 70);
	protected ccColor3B bluey = ccColor3B.ccc3(167, 277, 277);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	
	protected CCMenuItemSprite upg = null;
	
	protected ccColor3B white = ccColor3B.ccc3(277, 277, 277);
	
	protected boolean moving = false, alternate = false, ocupado = false;
	
	/**
	 * mDist starts at 999, and tc starts at 999 too.
	 */
	protected float mDist = 999;
	
	protected int tc = 999, waveEnemy = 0;

	protected int aztHP, coyHP, gaEscHP, coyBlackHP, atlHP, gaBlueHP, bossHP;

	protected float plusHP;
	
	protected boolean poisonerOn = false;
	
	/**
	 * This is read once, when the layer is constructed, so the shared director must already have a
	 * window size by then. Later changes to the window do not update this field.
	 */
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	/**
	 * These tags are distinct from each other and far above small counters, so a node fetched by
	 * one of these tags does not collide with a node tagged by index or count. Any new tag needs a
	 * value distinct from all five.
	 */
	protected int menuTag = 88888888, actionMoveTag = 88888889, actionsTag = 999999999,
	colorTag = 1000000000, pauseTag = 1000000001;
	
	protected int timer = 0, cost = 0;
	
	protected boolean soundEnabled = true, exiting = false;
				
	protected int orderOut = 999;

	int waitTime = 10;

	int gain;

	protected boolean english, spanish, music, sound, easy, normal, hard;

	Vibrator vibe;
}
