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
 * Base game layer for this stage. It scales everything from a design size of 800x480, builds a 13
 * by 7 grid of tile rects, and sets up the HUD, the tower-builder buttons and the drag previews.
 * It also reads the user settings and picks enemy health from the chosen difficulty.
 */
public class GameLayer3 extends CCColorLayer {
	protected boolean		survival			= false;
	protected int			life				= 20;
	protected int			x					= 0;
	protected int			score				= 200;
	protected CGSize		windowSize			= CCDirector.sharedDirector()
														.winSize();
	
	int						waitTime			= 10;
	
	protected CCSprite		background;
	
	/**
	 * ArrayList que identifica el objetivo a donde se debe de dirigir un
	 * proyectil.
	 */
	protected ArrayList<CCSprite>			shootTarget;
	
	/**
	 * ArrayList que guarda varios target en las torres pequeñas.
	 */
	protected ArrayList<CCSprite>			multiTargets;
	
	/**
	 * ArrayList que guarda estatus de congelamiento.
	 */
	protected ArrayList<CCSprite>			freezeStatus;
	
	/**
	 * ArrayList que guarda estatus de envenenamiento.
	 */
	protected ArrayList<CCSprite>			poisonStatus;
	
	/**
	 * ArrayList que identifica la barra que esta debajo de la barra de
	 * cuerpo-salud.
	 */
	protected ArrayList<CCSprite>			borderBars;
	
	/**
	 * ArrayList que identifica la barra de salud.
	 */
	protected ArrayList<CCProgressTimer>	healthBars;
	
	/**
	 * ArrayList que contiene los tiempos de ejecución de la congelación.
	 */
	protected ArrayList<Integer>			delayer;
	
	/**
	 * El target que esta congelado, segun su ArrayList de tiempo de
	 * ejecucion en delayer.
	 */
	protected ArrayList<CCSprite>			currentDelayed;
	
	/**
	 * ArrayList que contiene los tiempos de ejecución del envenenamiento.
	 */
	protected ArrayList<Integer>			poisoner;
	
	/**
	 * El target que esta envenenado, segun su ArrayList de tiempo de ejecucion
	 * en poisoner.
	 */
	protected ArrayList<CCSprite>			currentPoisoned;
	
	/**
	 * ArrayList que guarda la salud del corazón del target.
	 */
	protected ArrayList<Integer>			targetHP;
	
	/**
	 * ArrayList booleanos que revisan si el tile ya esta ocupado o no, true si
	 * esta ocupado y false si no lo esta.
	 */
	protected ArrayList<Boolean>			tileOccupied;
	
	/**
	 * ArrayList que contiene los tiles.
	 */
	protected ArrayList<CGRect>				tiles;
	
	/**
	 * ArrayList que contiene los rects de zonas especiales alrededor de los
	 * altares.
	 */
	protected ArrayList<CGRect>				rectTowers;
	
	/**
	 * Sprites que se utilizan para indicar donde se colocan las torres.
	 */
	protected ArrayList<CCSprite>			dragRange;
	
	/**
	 * Indicador de draggeo, cuando se esta arrastrando una torre.
	 */
	protected ArrayList<CCSprite>			dragSprite;
	
	/**
	 * Sprites que identifican los targets.
	 */
	protected ArrayList<CCSprite>			_targets;
	
	/**
	 * Sheets respectivo a los sprites targets.
	 */
	protected ArrayList<CCSpriteSheet>		_targetsSheets;
	
	/**
	 * Sprites que se utilizan como los proyectiles.
	 */
	protected ArrayList<CCSprite>			_projectiles;
	
	/**
	 * Sprites que se utilizan para las torres.
	 */
	protected ArrayList<CCSprite>			_towers;
	
	/**
	 * Velocidad de las caminatas que llevan los targets.
	 */
	protected ArrayList<CCSpeed>			speeds;
	
	/**
	 * Velocidades de las animaciones de los targets.
	 */
	protected ArrayList<CCSpeed>			animationSpeeds;
	
	/**
	 * Rangos de cada torre.
	 */
	protected ArrayList<CCSprite>			_towerRanges;
	
	/**
	 * frames 1 espera
	 */
	protected ArrayList<CCSpriteFrame>		frames1;
	
	/**
	 * frames 2 caminar / atacar
	 */
	protected ArrayList<CCSpriteFrame>		frames2;
	
	/**
	 * frames 3 inicio lanzar
	 */
	protected ArrayList<CCSpriteFrame>		frames3;
	
	/**
	 * frames 4 muerte
	 */
	protected ArrayList<CCSpriteFrame>		frames4;
	
	/**
	 * frames 5 special ability
	 */
	protected ArrayList<CCSpriteFrame>		frames5;
	
	/**
	 * frames 6 ataque especial
	 */
	
	protected ArrayList<CCSpriteFrame>		frames6;
	
	protected ArrayList<CCRepeatForever>	wActions;
	
	/**
	 * Checa el boolean de cada torre.
	 */
	protected ArrayList<Boolean>			boolDelayed;
	
	/**
	 * Checa el boolean de cada torre.
	 */
	protected ArrayList<Boolean>			boolPoisoned;
	
	protected CCSprite						grid;
	protected CCLabelAtlas					scoreLabel;
	CCMenuItemToggle						btnSpeed;
	
	protected CCSprite						btn;
	CCMenuItemSprite						timerBtn;
	protected CCMenu						timerMenu;
	protected CCLabelAtlas					timeNextWave;
	
	protected CCLabelAtlas					healthLabel;
	protected CCSprite						btnTemplo;
	protected CGRect						btnTmp;
	protected CCSprite						btnTower;
	protected CGRect						btnT;
	protected CCSprite						btnPiramide;
	protected CGRect						btnP;
	protected CCSprite						btnEstela;
	protected CGRect						btnE;
	protected CCSprite						btnHut;
	protected CGRect						btnH;
	protected CGRect						options;
	protected boolean						english, spanish;
	protected boolean						music, sound;
	protected boolean						easy, normal, hard;
	
	protected CCLabelAtlas					waveLabel;
	protected CCLabel						waveText;
	
	protected int							xanHP, xanRedHP, barrHP, aztAmHP, gaHP, bossHP;
	protected float							plusHP;
	static float							scaleX;
	static float							scaleY;
	Vibrator								vibe;
	protected CCMenu						menu;
	
	protected GameLayer3(ccColor4B color) {
		super(color);
		CGSize size = CCDirector.sharedDirector().displaySize();
		
		// The layout is designed for 800x480. On a 1280x720 display scaleX = 1.6 and scaleY = 1.5,
		// and every position and size below is multiplied by these. They are static, so every
		// instance shares them, and the last constructor to run sets them.
		scaleX = size.width / 800f;
		scaleY = size.height / 480f;
		
		background = CCSprite.sprite("bg3.png");
		CGSize bgSize = background.getBoundingBox().size;
		// The background is stretched on each axis to fill the display exactly, so its aspect
		// ratio can change.
		background.setScaleX(size.width / bgSize.width);
		background.setScaleY(size.height / bgSize.height);
		
		background.setPosition(size.getWidth() / 2f, size.getHeight() / 2f);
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
		
		// Assign the Grid
		grid = CCSprite.sprite("tilemap.png");
		// The grid overlay reuses the background's scale factors, not its own size. It only lines
		// up with the background if tilemap.png has the same pixel size as bg3.png.
		grid.setScaleX(size.width / bgSize.width);
		grid.setScaleY(size.height / bgSize.height);
		grid.setPosition(size.getWidth() / 2f, size.getHeight() / 2f);
		grid.setOpacity(40);
		grid.setVisible(false);
		addChild(grid);
		
		// FIRST COLUMN
		CGRect tempRectO;
		CGPoint tempO;
		CGSize tempS;
		
		// Every tile is 61.55 by 60 design units. Thirteen columns span 13 * 61.55 = 800.15 units
		// of width, and seven rows span 7 * 60 = 420 units of height.
		tempS = CGSize.make(61.55f * scaleX, 60.0f * scaleY);
		
		// The first column's x is half a tile width, about 30.78 at scale 1. Each later column
		// adds one full tile width to the previous column's x.
		float first = 61.55f * scaleX / 2.0f;
		
		// Colum 1
		tempO = CGPoint.ccp(first, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(first, tiles.get(0).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(first, tiles.get(1).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(first, tiles.get(2).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(first, tiles.get(3).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(first, tiles.get(4).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(first, tiles.get(5).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 2
		float second = tiles.get(0).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(second, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(second, tiles.get(7).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(second, tiles.get(8).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(second, tiles.get(9).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(second, tiles.get(10).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(second, tiles.get(11).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(second, tiles.get(12).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 3
		float third = tiles.get(7).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(third, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(third, tiles.get(14).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(third, tiles.get(15).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(third, tiles.get(16).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(third, tiles.get(17).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(third, tiles.get(18).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(third, tiles.get(19).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 4
		float fourth = tiles.get(14).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(fourth, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fourth, tiles.get(21).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fourth, tiles.get(22).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fourth, tiles.get(23).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fourth, tiles.get(24).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fourth, tiles.get(25).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fourth, tiles.get(26).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 5
		float fifth = tiles.get(21).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(fifth, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fifth, tiles.get(28).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fifth, tiles.get(29).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fifth, tiles.get(30).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fifth, tiles.get(31).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fifth, tiles.get(32).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(fifth, tiles.get(33).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 6
		float sixth = tiles.get(28).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(sixth, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(sixth, tiles.get(35).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(sixth, tiles.get(36).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(sixth, tiles.get(37).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(sixth, tiles.get(38).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(sixth, tiles.get(39).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(sixth, tiles.get(40).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 7
		float seventh = tiles.get(35).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(seventh, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(seventh, tiles.get(42).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(seventh, tiles.get(43).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(seventh, tiles.get(44).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(seventh, tiles.get(45).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(seventh, tiles.get(46).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(seventh, tiles.get(47).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 8
		float eighth = tiles.get(42).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(eighth, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eighth, tiles.get(49).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eighth, tiles.get(50).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eighth, tiles.get(51).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eighth, tiles.get(52).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eighth, tiles.get(53).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eighth, tiles.get(54).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 9
		float ninth = tiles.get(49).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(ninth, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(ninth, tiles.get(56).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(ninth, tiles.get(57).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(ninth, tiles.get(58).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(ninth, tiles.get(59).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(ninth, tiles.get(60).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(ninth, tiles.get(61).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 10
		float tenth = tiles.get(56).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(tenth, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(tenth, tiles.get(63).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(tenth, tiles.get(64).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(tenth, tiles.get(65).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(tenth, tiles.get(66).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(tenth, tiles.get(67).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(tenth, tiles.get(68).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 11
		float eleventh = tiles.get(63).origin.x + 61.55f * scaleX;
		
		tempO = CGPoint.ccp(eleventh, size.height - 60.0f * scaleY / 2.0f);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eleventh, tiles.get(70).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eleventh, tiles.get(71).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eleventh, tiles.get(72).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eleventh, tiles.get(73).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eleventh, tiles.get(74).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(eleventh, tiles.get(75).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 12
		float twelfth = tiles.get(70).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(twelfth, size.height - 60.0f * scaleY / 2.0f);
		
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(twelfth, tiles.get(77).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(twelfth, tiles.get(78).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(twelfth, tiles.get(79).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(twelfth, tiles.get(80).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(twelfth, tiles.get(81).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(twelfth, tiles.get(82).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// Column 13
		float thirteenth = tiles.get(77).origin.x + 61.55f * scaleX;
		tempO = CGPoint.ccp(thirteenth, size.height - 60.0f * scaleY / 2.0f);
		
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(thirteenth, tiles.get(84).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(thirteenth, tiles.get(85).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(thirteenth, tiles.get(86).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(thirteenth, tiles.get(87).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(thirteenth, tiles.get(88).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		tempO = CGPoint.ccp(thirteenth, tiles.get(89).origin.y - 60.0f * scaleY);
		tempRectO = CGRect.make(tempO, tempS);
		tiles.add(tempRectO);
		
		// One flag per tile, in the same order as tiles. The list must be filled after all 91
		// tiles exist, and before the set calls below index into it.
		for (int o = 0; o < tiles.size(); o++) {
			tileOccupied.add(false);
		}
		
		// These 23 tiles start out occupied. They use the same column * 7 + row index; 88, for
		// example, is column 12, row 4.
		tileOccupied.set(88, true);
		tileOccupied.set(81, true);
		tileOccupied.set(74, true);
		tileOccupied.set(67, true);
		tileOccupied.set(60, true);
		tileOccupied.set(53, true);
		tileOccupied.set(46, true);
		tileOccupied.set(45, true);
		tileOccupied.set(44, true);
		tileOccupied.set(43, true);
		tileOccupied.set(50, true);
		tileOccupied.set(57, true);
		tileOccupied.set(56, true);
		tileOccupied.set(39, true);
		tileOccupied.set(32, true);
		tileOccupied.set(33, true);
		tileOccupied.set(26, true);
		tileOccupied.set(19, true);
		tileOccupied.set(18, true);
		tileOccupied.set(17, true);
		tileOccupied.set(16, true);
		tileOccupied.set(9, true);
		tileOccupied.set(2, true);
		
		// "timer" runs once per second. "update" runs every frame. Both names must match public
		// methods on this class for the scheduler to find them.
		schedule("timer", 1.0f);
		schedule("update");
		// The scheduler is shared by the whole director. Resetting the time scale here stops a
		// speed-up left over from an earlier scene from carrying into this one.
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		// The atlas draws characters 16x24 from fps_images.png, starting at '.'. Only characters
		// the atlas holds, such as digits and '/', can appear in these labels.
		scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		scoreLabel.setString("" + score);
		// cacao box
		CCSprite cacao = CCSprite.sprite("cacao.png");
		cacao.setPosition(size.width - (85f + cacao.getContentSize().width) * scaleX, size.height
				- (cacao.getContentSize().height / 2f) * scaleY);
		
		scoreLabel.setPosition(size.width - 100 * scaleX, size.height - 28 * scaleY);
		
		cacao.setScaleX(scaleX);
		cacao.setScaleY(scaleY);
		scoreLabel.setScaleX(scaleX);
		scoreLabel.setScaleY(scaleY);
		
		// A very high z-order keeps HUD items drawn above towers, targets and projectiles.
		addChild(scoreLabel, 99999999);
		addChild(cacao, 99999999);
		// pause
		CCSprite pauseSprite = CCSprite.sprite("pause.png");
		// The same sprite serves as the normal and the selected image, so the button shows no
		// pressed state. Tag 1 identifies this item.
		CCMenuItemSprite pauseBtn = CCMenuItemSprite.item(pauseSprite, pauseSprite, this, "pause");
		pauseBtn.setTag(1);
		
		CCMenuItem btnPlay = CCMenuItemImage.item("play.png", "play.png");
		CCMenuItem btnDouble = CCMenuItemImage.item("x2.png", "x2.png");
		CCMenuItem btnTriple = CCMenuItemImage.item("x3.png", "x3.png");
		
		pauseBtn.setScaleX(scaleX);
		pauseBtn.setScaleY(scaleY);
		
		// The toggle cycles play, x2, x3 in that order and calls "doubleSpeed" on each tap. That
		// method has to read the selected index to know which speed to apply.
		btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
		
		btnSpeed.setScaleX(scaleX);
		btnSpeed.setScaleY(scaleY);
		
		// This local menu shadows the field of the same name. The field is never assigned here.
		CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
		menu.alignItemsHorizontally(10f * scaleX);
		menu.setPosition((pauseBtn.getContentSize().width + 10) * scaleX,
				(pauseBtn.getContentSize().height / 2f) * scaleY);
		
		addChild(menu, 99999999);
		// "New Wave" button
		
		btn = CCSprite.sprite("btnc.png");
		// Tapping the "new wave" button calls "timerSkip".
		timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
		timerBtn.setScaleX(scaleX);
		timerBtn.setScaleY(scaleX);
		timerMenu = CCMenu.menu(timerBtn);
		
		// The button sits at the origin of tile 46 (column 6, row 4), so it moves with the grid on
		// any screen size.
		CGPoint menuPos = CGPoint.ccp(tiles.get(46).origin.x, tiles.get(46).origin.y);
		timerMenu.setPosition(menuPos);
		addChild(timerMenu, 99999999);
		
		timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		// The countdown starts from waitTime, which is 10.
		timeNextWave.setString("" + waitTime);
		
		// The countdown label is shifted by half its scaled size so it sits centered on the
		// button.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - timeNextWave.getContentSize().width / 2f * scaleX,
				timerMenu.getPosition().y - timeNextWave.getContentSize().height / 2f * scaleY);
		timeNextWave.setPosition(timePos);
		timeNextWave.setScaleX(scaleX);
		timeNextWave.setScaleY(scaleY);
		
		addChild(timeNextWave, 99999999);
		
		// health lifes left
		
		healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
		healthLabel.setString("" + life);
		CCSprite health = CCSprite.sprite("heart.png");
		// The heart icon and the life count are placed relative to the cacao box's width, so the
		// right-hand HUD cluster keeps its spacing.
		health.setPosition(size.width - (175f + cacao.getContentSize().width) * scaleX, size.height
				- (cacao.getContentSize().height / 2f) * scaleY);
		healthLabel.setPosition(size.width - (150f + cacao.getContentSize().width) * scaleX, size.height - 28 * scaleY);
		
		health.setScaleX(scaleX);
		health.setScaleY(scaleY);
		healthLabel.setScaleX(scaleX);
		healthLabel.setScaleY(scaleY);
		
		addChild(healthLabel, 99999999);
		addChild(health, 99999999);
		// builder _buttons
		
		btnTemplo = CCSprite.sprite("btntemplo.png");
		btnTemplo.setPosition(size.width - (btnTemplo.getContentSize().width) * scaleX,
				(btnTemplo.getContentSize().height / 2f) * scaleY);
		// Each hit rect has its origin at y = 0 and x offset from the sprite's center. Every rect
		// is sized from btnTemplo, not from its own sprite, so the touch areas assume all button
		// images have the same size.
		CGPoint btnTmpPos = CGPoint.ccp(size.width - btnTemplo.getContentSize().width * 1.5f * scaleX, 0.0f);
		CGSize btnTmpSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height
				* scaleY);
		btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
		
		btnTemplo.setScaleX(scaleX);
		btnTemplo.setScaleY(scaleY);
		
		addChild(btnTemplo);
		
		btnTower = CCSprite.sprite("btntorre.png");
		btnTower.setPosition(btnTemplo.getPosition().x - btnTower.getContentSize().width * 1.5f * scaleX,
				(btnTower.getContentSize().height / 2f) * scaleY);
		CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x - btnTower.getContentSize().width * 2 * scaleX, 0.0f);
		CGSize btnTSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height
				* scaleY);
		btnT = CGRect.make(btnToPos, btnTSize);
		
		btnTower.setScaleX(scaleX);
		btnTower.setScaleY(scaleY);
		addChild(btnTower);
		
		btnPiramide = CCSprite.sprite("btnpiramide.png");
		btnPiramide.setPosition(btnTower.getPosition().x - btnPiramide.getContentSize().width * 1.5f * scaleX,
				(btnPiramide.getContentSize().height / 2f) * scaleY);
		CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x - btnPiramide.getContentSize().width * 2 * scaleX, 0.0f);
		CGSize btnPiSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height
				* scaleY);
		btnP = CGRect.make(btnPiPos, btnPiSize);
		
		btnPiramide.setScaleX(scaleX);
		btnPiramide.setScaleY(scaleY);
		addChild(btnPiramide);
		
		btnEstela = CCSprite.sprite("btnestela.png");
		btnEstela.setPosition(btnPiramide.getPosition().x - btnEstela.getContentSize().width * 1.5f * scaleX,
				(btnEstela.getContentSize().height / 2f) * scaleY);
		CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x - btnEstela.getContentSize().width * 2 * scaleX, 0.0f);
		CGSize btnEstSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height
				* scaleY);
		btnE = CGRect.make(btnEPos, btnEstSize);
		
		btnEstela.setScaleX(scaleX);
		btnEstela.setScaleY(scaleY);
		addChild(btnEstela);
		
		btnHut = CCSprite.sprite("btnhut.png");
		btnHut.setPosition(btnEstela.getPosition().x - btnHut.getContentSize().width * 1.5f * scaleX,
				(btnHut.getContentSize().height / 2f) * scaleY);
		CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x - btnHut.getContentSize().width * 2 * scaleX, 0.0f);
		CGSize btnHutSize = CGSize.make(btnTemplo.getContentSize().width * scaleX, btnTemplo.getContentSize().height
				* scaleY);
		btnH = CGRect.make(btnHPos, btnHutSize);
		
		btnHut.setScaleX(scaleX);
		btnHut.setScaleY(scaleY);
		addChild(btnHut);
		
		// The options strip covers the full width of the screen, from y = 0 up to the scaled
		// height of btnHut. It outlines the bottom bar where the builder buttons sit.
		CGPoint oP = CGPoint.make(0f, 0f);
		CGSize oS = CGSize.make(size.width, btnHut.getContentSize().height * scaleY);
		options = CGRect.make(oP, oS);
		// The layer registers as a targeted delegate with priority 0 and swallows its touches. A
		// touch it claims is not passed on to lower-priority delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
		
		// dragSprite and dragRange are parallel lists with the same index per tower kind: 0
		// piramide, 1 hut, 2 estela, 3 templo, 4 tower. Any code that looks them up depends on
		// this order of adds. The previews start hidden and are not added as children here.
		CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
		tempPlayer.setVisible(false);
		tempPlayer.setScaleX(scaleX);
		tempPlayer.setScaleY(scaleY);
		dragSprite.add(tempPlayer);
		CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
		tempRange.setVisible(false);
		tempRange.setScaleX(scaleX);
		// Range circles use scaleX on both axes, so they stay round on screens whose aspect ratio
		// differs from 800x480.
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
		
		// Settings come from the "BALAM" preferences file in private mode (0). Music and sound
		// default to on. Language, difficulty and survival default to off.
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
		// The wave text is created only for English or Spanish. The lines below use it
		// unconditionally, so one of the two language flags must be true.
		if (english) {
			waveText = CCLabel.makeLabel("wave", "arial", 25);
		} else if (spanish) {
			waveText = CCLabel.makeLabel("horda", "arial", 25);
		}
		waveLabel.setVisible(false);
		// "1/11" is only the starting text, and the label stays hidden until it is shown.
		waveLabel.setString("1/11");
		waveLabel.setScaleX(scaleX);
		waveLabel.setScaleY(scaleY);
		waveText.setVisible(false);
		waveText.setPosition(0f + waveLabel.getContentSize().width * scaleX, windowSize.height - 14f * scaleY);
		waveLabel.setPosition(waveText.getPosition().x + waveLabel.getContentSize().width / 1.5f * scaleX,
				windowSize.height - 28f * scaleY);
		waveText.setScaleX(scaleX);
		waveText.setScaleY(scaleY);
		
		addChild(waveText, 99999999);
		addChild(waveLabel, 99999999);
		
		Log.d("USERDATA", "gamelayer easy = " + easy);
		Log.d("USERDATA", "gamelayer normal = " + normal);
		Log.d("USERDATA", "gamelayer hard = " + hard);
		// Enemy base health, the per-step health multiplier plusHP and the starting score come
		// from the difficulty. If no difficulty flag is set in normal mode, all health values stay
		// 0 and score keeps its default of 200.
		if (!survival) {
			if (easy) {
				xanHP = 23;
				xanRedHP = 32;
				barrHP = 63;
				aztAmHP = 58;
				gaHP = 50;
				bossHP = 900;
				plusHP = 1.120f;
				score = 200;
			} else if (normal) {
				xanHP = 26;
				xanRedHP = 35;
				barrHP = 66;
				aztAmHP = 61;
				gaHP = 53;
				bossHP = 950;
				plusHP = 1.125f;
				score = 250;
			} else if (hard) {
				xanHP = 29;
				xanRedHP = 38;
				barrHP = 69;
				aztAmHP = 64;
				gaHP = 56;
				bossHP = 1050;
				plusHP = 1.140f;
				score = 300;
			}
		} else if (survival) {
			xanHP = 26;
			xanRedHP = 32;
			barrHP = 53;
			aztAmHP = 56;
			gaHP = 47;
			plusHP = 1.15f;
		}
		// The label is written again because score may have changed with the difficulty after it
		// was first set.
		scoreLabel.setString("" + score);
		
		Context context = CCDirector.sharedDirector().getActivity();
		
		// The vibrator service is fetched once and kept for later use.
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		
		// effect
		SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);
		// Music plays in a loop only when the music setting is on. The effect is preloaded either
		// way.
		if (music)
			SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
	}
}
