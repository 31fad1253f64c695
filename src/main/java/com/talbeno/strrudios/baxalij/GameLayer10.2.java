package com.talbeno.strrudios.baxalij;

import android.app.Activity;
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

// Game screen layer. The constructor sets up the background, grid, tiles, buttons, labels,
// sounds and difficulty values.
public class GameLayer10 extends CCColorLayer {
    /**
     * Set once per construction from the display size against an 800x480 design layout and shared
     * by every instance. On a 1280x720 display scaleX is 1.6 and scaleY is 1.5.
     */
    static float scaleX;
    static float scaleY;

    protected CCMenu menu;
    protected boolean survival = false;
    /**
     * score starts at 330, but the difficulty block in the constructor overwrites it. It keeps 330
     * only when no difficulty flag is set and survival is off.
     */
    protected int life = 20, x = 0,  score = 330;
    protected CGSize windowSize = CCDirector.sharedDirector().winSize();
    int waitTime = 10;
    protected CCSprite background;

    /**
     * Many of these lists are filled in step with each other, so one index refers to the same
     * entity across them. Any add or remove has to be done on every related list together.
     */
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


    protected ArrayList<CCRepeatForever> wActions;

    protected ArrayList<Boolean> boolDelayed;
    protected ArrayList<Boolean> boolPoisoned;



    protected CCSprite grid;
    protected CCLabelAtlas scoreLabel;

    CCMenuItemToggle btnSpeed;
    protected CCSprite btn;
    CCMenuItemSprite timerBtn;
    protected CCMenu timerMenu;
    protected CCLabelAtlas timeNextWave, healthLabel;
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

    protected boolean english, spanish, music, sound,  //Options
            easy,normal, hard;

    protected CCLabelAtlas waveLabel;
    protected CCLabel waveText;

    protected int gaHP, vikLanHP, aztLanHP, gaEscHP, atlHP, bossHP;
    protected float plusHP;

    Vibrator vibe;

    /**
     * Builds the whole level. The tiles list has to be complete before tileOccupied is sized from
     * it and before the timer button is placed on tile 86, so the order of these steps matters.
     */
    protected GameLayer10(ccColor4B color) {
        super(color);

        // Uses displaySize rather than winSize, so every layout value below is in display pixels,
        // scaled from the 800x480 design.
        CGSize winSize = CCDirector.sharedDirector().displaySize();
        scaleX = winSize.width/800;
        scaleY = winSize.height/480;
        background = CCSprite.sprite("bg10.png");
        CGSize bSize = background.getBoundingBox().size;
        // Stretches the background to fill the display on each axis independently. The aspect
        // ratio is not kept.
        background.setScaleX(winSize.width / bSize.width);
        background.setScaleY(winSize.height / bSize.height);
        background.setPosition(winSize.getWidth() / 2, winSize.getHeight() / 2);
        addChild(background);

        shootTarget = new ArrayList<CCSprite>();
        multiTargets = new ArrayList<CCSprite>();
        freezeStatus = new ArrayList<CCSprite>();
        poisonStatus = new ArrayList<CCSprite>();
        borderBars = new ArrayList<CCSprite>();
        healthBars = new ArrayList<CCProgressTimer>();
        delayer = new ArrayList<Integer>();
        currentDelayed = new ArrayList<CCSprite>();
        poisoner  = new ArrayList<Integer>();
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
        // The grid overlay reuses the background's bounding size, so it only lines up with the
        // background when both images have the same dimensions.
        grid.setScaleX(winSize.width / bSize.width);
        grid.setScaleY(winSize.height / bSize.height);
        grid.setPosition(winSize.getWidth() / 2, winSize.getHeight() / 2);
        // The overlay is faint and hidden at first. It is a guide that other code can show while
        // placing towers.
        grid.setOpacity(40);
        grid.setVisible(false);
        addChild(grid);

        //Set Tiles for paths
        CGSize tSize = CGSize.make(61.55f*scaleX, 60*scaleY);

        // The first column's x is half a tile width, so the tiles share the spacing of a grid
        // whose origin is a tile centre.
        float xPos = 61.55f*scaleX;

        // The board has 13 columns of 7 tiles, added column by column from top to bottom. The
        // index is column*7 + row, with row 0 at the top. For example, tile 86 is column 12, row
        // 2.
        tiles.add(CGRect.make(CGPoint.ccp(xPos/2, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos/2, tiles.get(0).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos/2, tiles.get(1).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos/2, tiles.get(2).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos/2, tiles.get(3).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos/2, tiles.get(4).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos/2, tiles.get(5).origin.y - (60*scaleY)), tSize));


        // Each new column starts from the x of the previous column's first tile. A column inserted
        // or removed would shift every later index, including the hard-coded occupied indices and
        // tile 86.
        xPos = tiles.get(0).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(7).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(8).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(9).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(10).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(11).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(12).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(7).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(14).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(15).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(16).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(17).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(18).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(19).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(14).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(21).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(22).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(23).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(24).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(25).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(26).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(21).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(28).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(29).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(30).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(31).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(32).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(33).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(28).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(35).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(36).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(37).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(38).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(39).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(40).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(35).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(42).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(43).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(44).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(45).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(46).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(47).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(42).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(49).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(50).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(51).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(52).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(53).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(54).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(49).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(56).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(57).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(58).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(59).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(60).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(61).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(56).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(63).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(64).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(65).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(66).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(67).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(68).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(63).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(70).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(71).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(72).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(73).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(74).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(75).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(70).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(77).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(78).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(79).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(80).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(81).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(82).origin.y - (60*scaleY)), tSize));


        xPos = tiles.get(77).origin.x + 61.55f*scaleX;

        tiles.add(CGRect.make(CGPoint.ccp(xPos, winSize.height - (60f*scaleY) / 2), tSize));

        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(84).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(85).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(86).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(87).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(88).origin.y - (60*scaleY)), tSize));
        tiles.add(CGRect.make(CGPoint.ccp(xPos, tiles.get(89).origin.y - (60*scaleY)), tSize));

        // tileOccupied runs parallel to tiles, so it must have exactly one entry per tile before
        // any set() call. Otherwise set() throws IndexOutOfBoundsException.
        for(int o = 0; o < tiles.size(); o++){
            tileOccupied.add(false);
        }

        // These indices trace the enemy path through the grid, and marking them blocks tower
        // placement on it. The indices rely on the column*7 + row layout above. For example, 86,
        // 79 and 72 are row 2 in columns 12, 11 and 10.
        tileOccupied.set(86, true);

        tileOccupied.set(79, true);

        tileOccupied.set(72, true);

        tileOccupied.set(65, true);

        tileOccupied.set(58, true);
        tileOccupied.set(57, true);


        tileOccupied.set(50, true);

        tileOccupied.set(43, true);

        tileOccupied.set(36, true);
        tileOccupied.set(37, true);
        tileOccupied.set(38, true);

        tileOccupied.set(31, true);

        tileOccupied.set(24, true);
        tileOccupied.set(23, true);
        tileOccupied.set(22, true);

        tileOccupied.set(15, true);

        tileOccupied.set(8, true);
        tileOccupied.set(9, true);

        tileOccupied.set(2, true);



        // A second run of blocked tiles, from column 12, row 6 (index 90) back toward column 0,
        // row 5 (index 5).
        tileOccupied.set(90, true);
        tileOccupied.set(83, true);
        tileOccupied.set(76, true);
        tileOccupied.set(69, true);

        tileOccupied.set(68, true);
        tileOccupied.set(61, true);
        tileOccupied.set(54, true);
        tileOccupied.set(55, true);
        tileOccupied.set(48, true);
        tileOccupied.set(41, true);
        tileOccupied.set(34, true);
        tileOccupied.set(27, true);
        tileOccupied.set(20, true);
        tileOccupied.set(13, true);
        tileOccupied.set(12, true);
        tileOccupied.set(5, true);



        // "timer" runs once per second, and "update" runs every frame. Both are called by method
        // name, so renaming those methods breaks scheduling silently.
        schedule("timer", 1);
        schedule("update");
        // The scheduler is shared across scenes. Resetting the time scale keeps a speed-up chosen
        // in an earlier game from carrying over into this level.
        CCScheduler.sharedScheduler().setTimeScale(1.0f);

        // Labels drawn from the atlas image with 16x24 glyphs, starting at the '.' character. The
        // strings shown can only use characters present in that atlas.
        scoreLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        scoreLabel.setString("" + score);
        CCSprite cacao = CCSprite.sprite("cacao.png");

        // Positions use the sprite's unscaled content size multiplied by the scale factors, so
        // calling setScale afterwards does not change these results.
        cacao.setPosition((winSize.width) - ((cacao.getContentSize().width + 85)*scaleX), (winSize.height) - ((cacao.getContentSize().height/2))*scaleY);
        scoreLabel.setPosition(winSize.width - (100*scaleX), winSize.height - (28*scaleY));
        cacao.setScaleX(scaleX);
        cacao.setScaleY(scaleY);
        scoreLabel.setScaleX(scaleX);
        scoreLabel.setScaleY(scaleY);
        // The very high z-order keeps the HUD drawn above any game sprites added later at a lower
        // z.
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

        // The toggle cycles play, x2 and x3 and calls "doubleSpeed" on each tap. That method tells
        // which state is active from the toggle's selected index, in this order.
        btnSpeed = CCMenuItemToggle.item(this, "doubleSpeed", btnPlay, btnDouble, btnTriple);
        btnSpeed.setScaleX(scaleX);
        btnSpeed.setScaleY(scaleY);
        CCMenu menu = CCMenu.menu(pauseBtn, btnSpeed);
        menu.alignItemsHorizontally(10*scaleX);
        menu.setPosition((pauseBtn.getContentSize().width + 10)*scaleX, (pauseBtn.getContentSize().height/2)*scaleY);
        addChild(menu, 99999999);


        btn = CCSprite.sprite("btnc.png");
        timerBtn = CCMenuItemSprite.item(btn, btn, this, "timerSkip");
        timerBtn.setScaleX(scaleX);
        // Both axes use scaleX here, so the button stays unstretched rather than following the
        // display's aspect ratio.
        timerBtn.setScaleY(scaleX);
        timerMenu = CCMenu.menu(timerBtn);
        // The wave timer button sits half its width left of tile 86's origin. Tile 86 is also
        // marked occupied, so no tower can be placed under it.
        CGPoint menuPos = CGPoint.ccp(tiles.get(86).origin.x - ((btn.getContentSize().width/2)*scaleX), tiles.get(86).origin.y);
        timerMenu.setPosition(menuPos);
        addChild(timerMenu, 99999999);
        timeNextWave = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        timeNextWave.setString("" + waitTime);
        // The countdown label is centred on the timer menu by subtracting half its scaled size.
        CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - (timeNextWave.getContentSize().width/2)*scaleX, timerMenu.getPosition().y - (timeNextWave.getContentSize().height/2)*scaleY);
        timeNextWave.setPosition(timePos);
        timeNextWave.setScaleX(scaleX);
        timeNextWave.setScaleY(scaleY);
        addChild(timeNextWave, 99999999);

        healthLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        healthLabel.setString(""+life);
        CCSprite health = CCSprite.sprite("heart.png");

        health.setPosition((winSize.width) - ((cacao.getContentSize().width + 175)*scaleX), (winSize.height) - ((cacao.getContentSize().height/2))*scaleY);
        healthLabel.setPosition(winSize.width - ((cacao.getContentSize().width + 150)*scaleX), winSize.height - (28*scaleY));
        health.setScaleX(scaleX);
        health.setScaleY(scaleY);
        healthLabel.setScaleX(scaleX);
        healthLabel.setScaleY(scaleY);
        addChild(healthLabel, 99999999);
        addChild(health, 99999999);
        btnTemplo = CCSprite.sprite("btntemplo.png");
        // The sprite is centred at winSize.width - w*scaleX, while its hit rect starts at
        // winSize.width - 1.5*w*scaleX and is w*scaleX wide. So the rect spans the sprite's centre
        // ±0.5 widths and runs from y = 0 up to the button height.
        btnTemplo.setPosition(winSize.width - (btnTemplo.getContentSize().width)*scaleX, (btnTemplo.getContentSize().height/2)*scaleY);
        CGPoint btnTmpPos = CGPoint.ccp(winSize.width - (btnTemplo.getContentSize().width*1.5f)*scaleX, 0);
        CGSize btnTmpSize = CGSize.make((btnTemplo.getContentSize().width)*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnTmp = CGRect.make(btnTmpPos, btnTmpSize);
        btnTemplo.setScaleX(scaleX);
        btnTemplo.setScaleY(scaleY);
        addChild(btnTemplo);

        btnTower = CCSprite.sprite("btntorre.png");
        // Each following button is centred 1.5 of its widths left of the previous centre, and its
        // rect starts 2 widths left. With equal widths the rect again covers the centre ±0.5
        // widths. The rect sizes all come from btnTemplo, so they only match buttons of the same
        // image size.
        btnTower.setPosition(btnTemplo.getPosition().x - (btnTower.getContentSize().width*1.5f)*scaleX, (btnTower.getContentSize().height/2)*scaleY);
        CGPoint btnToPos = CGPoint.ccp(btnTemplo.getPosition().x - (btnTower.getContentSize().width*2)*scaleX, 0);
        CGSize btnTSize = CGSize.make((btnTemplo.getContentSize().width)*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnT = CGRect.make(btnToPos, btnTSize);
        btnTower.setScaleX(scaleX);
        btnTower.setScaleY(scaleY);
        addChild(btnTower);

        btnPiramide = CCSprite.sprite("btnpiramide.png");
        btnPiramide.setPosition(btnTower.getPosition().x - (btnPiramide.getContentSize().width*1.5f)*scaleX, (btnPiramide.getContentSize().height/2)*scaleY);
        CGPoint btnPiPos = CGPoint.ccp(btnTower.getPosition().x - (btnPiramide.getContentSize().width*2)*scaleX, 0);
        CGSize btnPiSize = CGSize.make((btnTemplo.getContentSize().width)*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnP = CGRect.make(btnPiPos, btnPiSize);
        btnPiramide.setScaleX(scaleX);
        btnPiramide.setScaleY(scaleY);
        addChild(btnPiramide);

        btnEstela = CCSprite.sprite("btnestela.png");
        btnEstela.setPosition(btnPiramide.getPosition().x - (btnEstela.getContentSize().width*1.5f)*scaleX, (btnEstela.getContentSize().height/2)*scaleY);
        CGPoint btnEPos = CGPoint.ccp(btnPiramide.getPosition().x - (btnEstela.getContentSize().width*2)*scaleX, 0);
        CGSize btnEstSize = CGSize.make((btnTemplo.getContentSize().width)*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnE = CGRect.make(btnEPos, btnEstSize);
        btnEstela.setScaleX(scaleX);
        btnEstela.setScaleY(scaleY);
        addChild(btnEstela);

        btnHut = CCSprite.sprite("btnhut.png");
        btnHut.setPosition(btnEstela.getPosition().x - (btnHut.getContentSize().width*1.5f)*scaleX, (btnHut.getContentSize().height/2)*scaleY);
        CGPoint btnHPos = CGPoint.ccp(btnEstela.getPosition().x - (btnHut.getContentSize().width*2)*scaleX, 0);
        CGSize btnHutSize = CGSize.make((btnTemplo.getContentSize().width)*scaleX, btnTemplo.getContentSize().height*scaleY);
        btnH = CGRect.make(btnHPos, btnHutSize);
        btnHut.setScaleX(scaleX);
        btnHut.setScaleY(scaleY);
        addChild(btnHut);
        // This rectangle covers the full-width bottom strip as tall as the build buttons. Touches
        // inside it count as hitting the button bar rather than the board.
        CGPoint oP = CGPoint.make(0,0);
        CGSize oS = CGSize.make(winSize.width, btnHut.getContentSize().height*scaleY);
        options = CGRect.make(oP, oS);


        // Registered as a targeted delegate with priority 0 that swallows touches it claims.
        // Claimed touches are not passed to delegates with a lower priority.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
        setIsTouchEnabled(true);
    
        // The drag previews and their range circles are added in pairs, so dragSprite.get(i) and
        // dragRange.get(i) belong together. The order is piramide, hut, estela, templo, tower.
        CCSprite tempPlayer = CCSprite.sprite("piramide1.png");
        tempPlayer.setVisible(false);
        tempPlayer.setScaleX(scaleX);
        tempPlayer.setScaleY(scaleY);
        dragSprite.add(tempPlayer);
        CCSprite tempRange = CCSprite.sprite("rangopiramide1.png");
        tempRange.setVisible(false);
        tempRange.setScaleX(scaleX);
        // Range circles are scaled by scaleX on both axes, so a circular range stays circular on
        // displays whose aspect ratio differs from 800x480.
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

        Activity activity = CCDirector.sharedDirector().getActivity();
        // These are the stored options. English and Spanish default to false, music and sound to
        // true, and every difficulty flag and survival to false.
        SharedPreferences opciones = activity.getSharedPreferences("BALAM", Context.MODE_PRIVATE);
        english = opciones.getBoolean("english", false);
        spanish = opciones.getBoolean("spanish", false);
        music = opciones.getBoolean("music", true);
        sound = opciones.getBoolean("sound", true);
        easy = opciones.getBoolean("easy", false);
        normal = opciones.getBoolean("normal", false);
        hard = opciones.getBoolean("hard", false);
        survival = opciones.getBoolean("survival", false);

        waveLabel = CCLabelAtlas.label("0", "fps_images.png", 16, 24, '.');
        // waveText is assigned only when english or spanish is true. The calls that follow
        // dereference it.
        if(english){
            waveText = CCLabel.makeLabel("wave", "arial", 25);
        }
        else if(spanish){
            waveText = CCLabel.makeLabel("horda", "arial", 25);
        }

        waveLabel.setVisible(false);
        // Campaign mode shows waves as "n/14". Survival mode overwrites this with a bare count,
        // because that mode has no fixed end.
        waveLabel.setString("1/14");
        waveLabel.setScaleX(scaleX);
        waveLabel.setScaleY(scaleY);
        waveText.setVisible(false);

        // waveText is placed from waveLabel's width, and waveLabel is then placed from waveText's
        // position, so these two lines must stay in this order.
        waveText.setPosition(0 + waveLabel.getContentSize().width*scaleX, windowSize.height - 14*scaleY);

        waveLabel.setPosition(waveText.getPosition().x + (waveLabel.getContentSize().width/1.5f)*scaleX, windowSize.height - (28*scaleY));
        waveText.setScaleX(scaleX);
        waveText.setScaleY(scaleY);

        addChild(waveText, 99999999);
        addChild(waveLabel, 99999999);

        // Only the first matching difficulty is used, in the order easy, normal, hard. If none is
        // set, all base HP values stay 0.
        if(!survival) {
            if (easy) {
                gaHP = 32;
                vikLanHP = 39;
                aztLanHP = 42;
                gaEscHP = 42;
                atlHP = 58;
                bossHP = 1150;
                // plusHP is a multiplier, so each step grows enemy HP geometrically. For example,
                // gaHP 32 × 1.1 = 35.2 after one step on easy.
                plusHP = 1.1f;
                score = 330;
            }
            else if(normal){
                gaHP = 35;
                vikLanHP = 42;
                aztLanHP = 45;
                gaEscHP = 45;
                atlHP = 61;
                bossHP = 1300;
                plusHP = 1.12f;
                score = 380;
            }
            else if(hard){
                gaHP = 38;
                vikLanHP = 45;
                aztLanHP = 48;
                gaEscHP = 48;
                atlHP = 64;
                bossHP = 1400;
                plusHP = 1.13f;
                score = 430;
            }
        }
        else if(survival){
            // Survival sets higher base HP and a steeper multiplier of 1.15. It leaves bossHP at 0
            // and score at its field default.
            waveLabel.setString("1");

            gaHP = 50;
            vikLanHP = 59;
            aztLanHP = 68;
            gaEscHP = 68;
            atlHP = 86;
            plusHP = 1.15f;
        }

        // The score is written again because the difficulty block may have changed it after the
        // first setString.
        scoreLabel.setString("" + score);

        Context context = CCDirector.sharedDirector().getActivity();
        vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The sound effect is preloaded here so it plays without a load delay during play. It is
        // loaded whatever the sound option, while the looping music starts only when music is
        // enabled.
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.pew_pew_lei);

        if(music) {
            SoundEngine.sharedEngine().playSound(context, R.raw.levels, true);
        }

    }

}
