package com.talbeno.strrudios.baxalij;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * Main menu layer. Three half-visible rings (mode, level, difficulty) are centred on the bottom
 * edge of the screen, and a play button at the bottom starts whichever screen the current flags
 * select. The layout is authored for an 800x480 screen and scaled to the real display.
 */
public class MenuLayer extends CCColorLayer {

    static boolean music;
    protected CGPoint corner2;
    protected CGPoint firstLocation;
    protected CGPoint firstLocation2;
    boolean firstTime;
    CCMenu menu2;
    protected float modeRotation;
    protected CCSprite levelSprite = null;
    protected CCSprite cacaosito1 = null;
    protected boolean mode = false;
    protected boolean difficulty = false;
    protected boolean level = false;
    protected boolean resume = false;
    protected boolean campaign = true;
    protected boolean settings = false;
    protected boolean survival = false;
    protected boolean help = false;
    protected float currModeRotation = 0;
    protected float currLevelRotation = 0;
    protected float currDifficultyRotation = 0;
    protected float totalModeRotation = 0;
    protected float totalLevelRotation = 0;
    protected float totalDifficultyRotation = 0;
    protected int gameLevel = 1;
    protected CGSize winSize = CCDirector.sharedDirector().displaySize();
    /**
     * Both factors come from the reference size of 800x480. For example, a 1280x720 display gives
     * scaleX 1.6 and scaleY 1.5, and 685 * scaleX puts a sprite at x 1096.
     */
    protected float scaleX = winSize.width / 800;
    protected float scaleY = winSize.height / 480;
    protected float winY = winSize.height;
    protected CGPoint corner;
    protected CCSprite modeRing;
    protected CGRect modeRingRect;
    boolean lvl1;
    boolean lvl2;
    boolean lvl3;
    boolean lvl4;
    boolean lvl5;
    boolean lvl6;
    boolean lvl7;
    boolean lvl8;
    boolean lvl9;
    boolean lvl10;
    boolean lvl11;
    boolean lvl12;
    boolean lvl13;
    boolean sound;
    boolean easy;
    boolean normal;
    boolean hard;
    boolean english;
    boolean spanish;
    protected CGPoint center;
    protected CCSprite level0;
    protected CCSprite levelRing;
    protected CGRect levelRingRect;
    protected CCSprite difficultyRing;
    protected CGRect difficultyRingRect;
    CCSprite playOn;
    CCSprite playOnClick;
    CCMenuItemSprite btnPlayOn;
    CCMenu menu;
    protected CCSprite survivalSprite;
    protected CCSprite sSprite;
    protected CCLabelAtlas gLevel;
    protected CCLabelAtlas sWaves;
    protected CCLabelAtlas scoreLevel;
    protected CCSprite cacaositos2;
    protected CCSprite cacaositos3;
    Context context;
    protected float modeDist;
    protected float levelDist;
    protected float difDist;

    protected MenuLayer (ccColor4B color){
        super(color);

        CCScheduler.sharedScheduler().setTimeScale(1);
        CCSprite bg = CCSprite.sprite("screenmenu.jpg");


        bg.setScaleX(winSize.width / bg.getTexture().getWidth());
        bg.setScaleY(winSize.height / bg.getTexture().getHeight());
        bg.setPosition(CGPoint.make(winSize.width / 2, winSize.height / 2));
        addChild(bg);

        corner = CGPoint.ccp(winSize.width, 0);

        modeRing = CCSprite.sprite("modering.png");
        // The rings take scaleX on both axes so they stay circular on displays whose aspect ratio
        // differs from 800x480. The hit rectangles below use scaleY for their height, so on such
        // displays the touch area is a slightly different shape from the drawn ring.
        modeRing.setScaleX(scaleX);
        modeRing.setScaleY(scaleX);
        modeRing.setPosition(winSize.width / 2, 0);
        addChild(modeRing);

        /** Mode Control */
        CGPoint origin = CGPoint.ccp(modeRing.getPosition().x - modeRing.getContentSize().width / 2 * scaleX, modeRing.getPosition().y);
        CGSize size = CGSize.make(modeRing.getContentSize().width * scaleX, modeRing.getContentSize().height / 2 * scaleY);
        modeRingRect = CGRect.make(origin, size);

        // Keys read here have the defaults used on first launch: level 1 unlocked, sound and music
        // on, and no difficulty or language chosen.
        SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
        lvl1 = settings.getBoolean("lvl1", true);
        lvl2 = settings.getBoolean("lvl2", false);
        lvl3 = settings.getBoolean("lvl3", false);
        lvl4 = settings.getBoolean("lvl4", false);
        lvl5 = settings.getBoolean("lvl5", false);
        lvl6 = settings.getBoolean("lvl6", false);
        lvl7 = settings.getBoolean("lvl7", false);
        lvl8 = settings.getBoolean("lvl8", false);
        lvl9 = settings.getBoolean("lvl9", false);
        lvl10 = settings.getBoolean("lvl10", false);
        lvl11 = settings.getBoolean("lvl11", false);
        lvl12 = settings.getBoolean("lvl12", false);
        lvl13 = settings.getBoolean("lvl13", false);
        sound = settings.getBoolean("sound", true);
        easy = settings.getBoolean("easy", false);
        normal = settings.getBoolean("normal", false);
        hard = settings.getBoolean("hard", false);
        music = settings.getBoolean("music", true);
        english = settings.getBoolean("english", false);
        spanish = settings.getBoolean("spanish", false);

        center = CGPoint.ccp(winSize.width / 2, 0);

        level0 = CCSprite.sprite("l0.png");

        // The ring image shows the highest level unlocked. Unlocks are read as a contiguous
        // prefix, so the first locked level ends the chain and any later unlocked flags are
        // ignored. For example, lvl2 and lvl3 set but lvl4 unset gives l3.png.
        if (!lvl2)
            levelRing = CCSprite.sprite("l1.png");
        else if (!lvl3)
            levelRing = CCSprite.sprite("l2.png");
        else if (!lvl4)
            levelRing = CCSprite.sprite("l3.png");
        else if (!lvl5)
            levelRing = CCSprite.sprite("l4.png");
        else if (!lvl6)
            levelRing = CCSprite.sprite("l5.png");
        else if (!lvl7)
            levelRing = CCSprite.sprite("l6.png");
        else if (!lvl8)
            levelRing = CCSprite.sprite("l7.png");
        else if (!lvl9)
            levelRing = CCSprite.sprite("l8.png");
        else if (!lvl10)
            levelRing = CCSprite.sprite("l9.png");
        else if (!lvl11)
            levelRing = CCSprite.sprite("l10.png");
        else if (!lvl12)
            levelRing = CCSprite.sprite("l11.png");
        else if (!lvl13)
            levelRing = CCSprite.sprite("l12.png");
        else
            levelRing = CCSprite.sprite("l13.png");


        /** Level Control */
        levelRing.setScaleX(scaleX);
        levelRing.setScaleY(scaleX);
        levelRing.setPosition(winSize.width / 2, 0);
        addChild(levelRing);

        level0.setScaleX(scaleX);
        level0.setScaleY(scaleX);
        level0.setPosition(winSize.width / 2, 0);
        addChild(level0);

        // Both flags are fixed here (campaign true, survival false), so !survival holds and only
        // the first branch runs. level0 starts visible and levelRing starts hidden.
        if (!campaign || !survival){
            level0.setVisible(true);
            levelRing.setVisible(false);
        }else if(campaign || survival){
            level0.setVisible(false);
            levelRing.setVisible(true);
        }

        origin = CGPoint.ccp(levelRing.getPosition().x - levelRing.getContentSize().width / 2 * scaleX, levelRing.getPosition().y);
        size = CGSize.make(levelRing.getContentSize().width * scaleX, levelRing.getContentSize().height / 2 * scaleY);
        levelRingRect = CGRect.make(origin, size);

        /** Difficulty Control */
        difficultyRing = CCSprite.sprite("difficultyring.png");
        difficultyRing.setScaleX(scaleX);
        difficultyRing.setScaleY(scaleX);
        difficultyRing.setPosition(winSize.width / 2, 0);
        addChild(difficultyRing);

        // Exactly one difficulty flag ends up true. A stored normal maps to 240 degrees and hard
        // maps to 120. Stored easy, or no stored difficulty at all, falls to easy at 0 degrees. If
        // easy is false and both normal and hard are true, normal wins.
        if (!easy && (easy || normal || hard)){
            if (normal){
                currDifficultyRotation = 240;
                totalDifficultyRotation = 240;
                difficultyRing.setRotation(currDifficultyRotation);
                easy = false;
                normal = true;
                hard = false;
            }else if (hard){
                currDifficultyRotation = 120;
                totalDifficultyRotation = 120;
                difficultyRing.setRotation(currDifficultyRotation);
                easy = false;
                normal = false;
                hard = true;
            }
        }else{
                currDifficultyRotation = 0;
                totalDifficultyRotation = 0;
                difficultyRing.setRotation(currDifficultyRotation);
                easy = true;
                normal = false;
                hard = false;
            }

        origin = CGPoint.ccp(difficultyRing.getPosition().x - difficultyRing.getContentSize().width / 2 * scaleX, difficultyRing.getPosition().y);
        size = CGSize.make(difficultyRing.getContentSize().width * scaleX, difficultyRing.getContentSize().height / 2 * scaleY);
        difficultyRingRect = CGRect.make(origin, size);

        playOn = CCSprite.sprite("playMenu.png");
        playOnClick = CCSprite.sprite("playMenu2.png");

        // These two calls build sprites that are never kept. Their only effect is to load the
        // Spanish button images before the language branch below swaps textures.
        CCSprite.sprite ("jugar.png");
        CCSprite.sprite ("jugarb.png");

        btnPlayOn = CCMenuItemSprite.item(playOn, playOnClick, this, "playLevel");
        btnPlayOn.setScaleX(scaleX);
        btnPlayOn.setScaleY(scaleX);
        menu = CCMenu.menu(btnPlayOn);
        menu.alignItemsVertically();
        // The menu is lifted by half the button's scaled height so the button sits flush on the
        // bottom edge instead of being cut in half.
        menu.setPosition(winSize.width / 2,0 + btnPlayOn.getContentSize().height / 2 * scaleY);
        addChild(menu);

        // The button is first built with the English images. When neither language flag is set,
        // those English images stay in place.
        if (english){
            CCTexture2D newPlayOn = (CCTextureCache.sharedTextureCache().addImage("playMenu.png"));
            playOn.setTexture(newPlayOn);

            CCTexture2D newPlayOnClick = (CCTextureCache.sharedTextureCache().addImage("playMenu2.png"));
            playOnClick.setTexture(newPlayOnClick);
        }else if (spanish){
            CCTexture2D newJugar = (CCTextureCache.sharedTextureCache().addImage("jugar.png"));
            playOn.setTexture(newJugar);

            CCTexture2D newJugarb = (CCTextureCache.sharedTextureCache().addImage("jugarb.png"));
            playOnClick.setTexture(newJugarb);
        }

        // levelSprite and survivalSprite are assigned only in these branches, but they are added
        // and measured right after. With neither language flag set, both are still null when that
        // happens. sSprite is created only for English and is never added to the layer.
        if (english){

            levelSprite = CCSprite.sprite("level.png");
            levelSprite.setScaleX(scaleX);
            levelSprite.setScaleY(scaleY);
            levelSprite.setPosition(685 * scaleX, 455 * scaleY);

            survivalSprite = CCSprite.sprite("wave.png");
            survivalSprite.setScaleX(scaleX);
            survivalSprite.setScaleY(scaleY);
            survivalSprite.setPosition(696 * scaleX, 421 * scaleY);

            sSprite = CCSprite.sprite("wave.png");
            sSprite.setScaleX(scaleX);
            sSprite.setScaleY(scaleY);
            sSprite.setPosition(696 * scaleX, 421 * scaleY);

        }else if (spanish){

            levelSprite = CCSprite.sprite("nivel.png");
            levelSprite.setScaleX(scaleX);
            levelSprite.setScaleY(scaleY);
            levelSprite.setPosition(685 * scaleX, 455 * scaleY);

            survivalSprite = CCSprite.sprite("horda.png");
            survivalSprite.setScaleX(scaleX);
            survivalSprite.setScaleY(scaleY);
            survivalSprite.setPosition(696 * scaleX, 421 * scaleY);

        }

        addChild(levelSprite);
        addChild(survivalSprite);


        // The label takes its digits from the nmbs.png atlas, in 17x24 cells whose sequence starts
        // at '.'.
        gLevel = CCLabelAtlas.label("0", "nmbs.png", 17, 24, '.');
        // Each counter is placed 10 scaled units right of its caption's right edge: the caption's
        // x plus half its scaled width plus 10.
        gLevel.setPosition((685 * scaleX) + (levelSprite.getContentSize().width / 2 * scaleX) + (10* scaleX), 444 * scaleY);
        gLevel.setScaleX(scaleX);
        gLevel.setScaleY(scaleY);
        addChild(gLevel);

        sWaves = CCLabelAtlas.label("0", "nmbs.png", 17, 24, '.');
        sWaves.setPosition((696 * scaleX) + (survivalSprite.getContentSize().width / 2 * scaleX) + (10* scaleX), 410 * scaleY);
        sWaves.setScaleX(scaleX);
        sWaves.setScaleY(scaleY);
        addChild(sWaves);


        scoreLevel = CCLabelAtlas.label("0", "nmbs.png", 17, 24, '.');
        scoreLevel.setPosition(654 * scaleX, 364 * scaleY);
        scoreLevel.setScaleX(scaleX);
        scoreLevel.setScaleY(scaleY);
        addChild(scoreLevel);

        cacaosito1 = CCSprite.sprite("gold.png");
        cacaosito1.setScaleX(scaleX);
        cacaosito1.setScaleY(scaleY);
        cacaosito1.setPosition(673 * scaleX, 416 * scaleY);
        addChild(cacaosito1);


        cacaositos2 = CCSprite.sprite("2gold.png");
        cacaositos2.setScaleX(scaleX);
        cacaositos2.setScaleY(scaleY);
        cacaositos2.setPosition(696 * scaleX, 416 * scaleY);
        addChild(cacaositos2);

        cacaositos3 = CCSprite.sprite("3gold.png");
        cacaositos3.setScaleX(scaleX);
        cacaositos3.setScaleY(scaleY);
        cacaositos3.setPosition(725 * scaleX, 416 * scaleY);
        addChild(cacaositos3);



        // Every status item starts hidden and is shown later, depending on the selected mode and
        // level.
        levelSprite.setVisible(false);
        survivalSprite.setVisible(false);
        gLevel.setVisible(false);
        sWaves.setVisible(false);
        scoreLevel.setVisible(false);
        cacaosito1.setVisible(false);
        cacaositos2.setVisible(false);
        cacaositos3.setVisible(false);

        // This registers the layer for targeted touches at priority 0, with touches swallowed so
        // they don't reach lower-priority handlers.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
        setIsTouchEnabled(true);
        context = CCDirector.sharedDirector().getActivity();


        // The stone effect is preloaded so that its first use does not stall while the file
        // decodes. Background music loops only when the music preference is on.
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.stone);
        if (music)
            SoundEngine.sharedEngine().playSound(context, R.raw.back, true);

        /** Cálculo de distancias a partir del centro de cada círculo.*/
        modeDist = (modeRing.getContentSize().width / 2) * scaleX;
        levelDist = (levelRing.getContentSize().width / 2) * scaleX;
        difDist = (difficultyRing.getContentSize().width / 2) * scaleX;


        // This starts per-frame calls to update(), which must exist on this class under that name.
        schedule("update");

    }

    /**
     * Builds the menu scene, tagged 16. The music flag is re-read first, because the settings
     * screen may have changed it while this class was not on screen. A failure while reading
     * preferences or resuming sound is printed and ignored, so the scene is still created.
     */
    public static CCScene scene(){

        try{
            SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
            music = settings.getBoolean("music", true);
            if (music) SoundEngine.sharedEngine().resumeSound();
        }catch (Exception e){
            e.printStackTrace();
        }

        CCScene scene = CCScene.node();
        scene.setTag(16);
        MenuLayer layer = new MenuLayer(ccColor4B.ccc4(255, 255, 255, 255));
        scene.addChild(layer);

        return scene;
    }

    /**
     * Called by the play button. The settings and help screens take priority over the game modes,
     * and each pushed scene keeps this menu on the stack underneath it.
     */
    public void playLevel(Object sender) {



        // The boolean field settings decides this branch. Inside the branches, a local
        // SharedPreferences variable with the same name hides that field.
        if (settings) {

            CCDirector.sharedDirector().pushScene(CCFadeTransition.transition(1f, SettingsLayer.scene()));

        }else if(help) {

            CCDirector.sharedDirector().pushScene(CCFadeTransition.transition(1f, HelpLayer.scene()));

        } else {


            if (campaign) {

                // Menu music is paused and released before the level starts, so the level can play
                // its own sound.
                SoundEngine.sharedEngine().pauseSound();
                SoundEngine.sharedEngine().realesSound(R.raw.back);
                SoundEngine.sharedEngine().setSoundVolume(300);

                CCScene scene = null;

                SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                // The survival key is cleared before the level's scene() runs, so the level reads
                // campaign mode when it starts.
                editor.putBoolean("survival", false);
                editor.commit();



                    // The chosen difficulty is persisted before the level is built, so the level
                    // can read it and the next menu opens on the same ring position.
                    if (easy) {
                        editor.putBoolean("easy", true);
                        editor.putBoolean("normal", false);
                        editor.putBoolean("hard", false);
                        editor.commit();
                    } else if (normal) {
                        editor.putBoolean("easy", false);
                        editor.putBoolean("normal", true);
                        editor.putBoolean("hard", false);
                        editor.commit();
                    } else if (hard) {
                        editor.putBoolean("easy", false);
                        editor.putBoolean("normal", false);
                        editor.putBoolean("hard", true);
                        editor.commit();
                    }


                // gameLevel must be between 1 and 13. Any other value leaves scene null, and that
                // null is passed to the transition.
                if (gameLevel == 1) {
                    scene = GameLayer1.scene();
                } else if (gameLevel == 2) {
                    scene = GameLayer2.scene();
                } else if (gameLevel == 3) {
                    scene = GameLayer3.scene();
                } else if (gameLevel == 4) {
                    scene = GameLayer4.scene();
                } else if (gameLevel == 5) {
                    scene = GameLayer5.scene();
                } else if (gameLevel == 6) {
                    scene = GameLayer6.scene();
                } else if (gameLevel == 7) {
                    scene = GameLayer7.scene();
                } else if (gameLevel == 8) {
                    scene = GameLayer8.scene();
                } else if (gameLevel == 9) {
                    scene = GameLayer9.scene();
                } else if (gameLevel == 10) {
                    scene = GameLayer10.scene();
                } else if (gameLevel == 11) {
                    scene = GameLayer11.scene();
                } else if (gameLevel == 12) {
                    scene = GameLayer12.scene();
                } else if (gameLevel == 13) {
                    scene = GameLayer13.scene();
                }

                CCDirector.sharedDirector().pushScene(CCFadeTransition.transition(1f, scene));
            } else if (survival) {

                SoundEngine.sharedEngine().pauseSound();
                SoundEngine.sharedEngine().realesSound(R.raw.back);
                SoundEngine.sharedEngine().setSoundVolume(300);

                CCScene scene = null;

                SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                // Survival mode reuses the same level scenes. Only this stored flag tells a level
                // which mode it is in, and unlike campaign mode, the difficulty is not saved
                // first.
                editor.putBoolean("survival", true);
                editor.commit();

                if (gameLevel == 1) {
                    scene = GameLayer1.scene();
                } else if (gameLevel == 2) {
                    scene = GameLayer2.scene();
                } else if (gameLevel == 3) {
                    scene = GameLayer3.scene();
                } else if (gameLevel == 4) {
                    scene = GameLayer4.scene();
                } else if (gameLevel == 5) {
                    scene = GameLayer5.scene();
                } else if (gameLevel == 6) {
                    scene = GameLayer6.scene();
                } else if (gameLevel == 7) {
                    scene = GameLayer7.scene();
                } else if (gameLevel == 8) {
                    scene = GameLayer8.scene();
                } else if (gameLevel == 9) {
                    scene = GameLayer9.scene();
                } else if (gameLevel == 10) {
                    scene = GameLayer10.scene();
                } else if (gameLevel == 11) {
                    scene = GameLayer11.scene();
                } else if (gameLevel == 12) {
                    scene = GameLayer12.scene();
                } else if (gameLevel == 13) {
                    scene = GameLayer13.scene();
                }

                CCDirector.sharedDirector().pushScene(CCFadeTransition.transition(1f, scene));
            }

        }
    }
}
