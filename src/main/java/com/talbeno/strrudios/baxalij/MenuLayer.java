/*
 * Builds the main menu scene. Three concentric half rings sit on the bottom edge: mode outermost,
 * then level, then difficulty. The player turns them with horizontal drags, and the scene also
 * shows a play button and best-result labels. ccTouchesBegan picks a ring from the touch's
 * distance to the bottom centre, and ccTouchesMoved turns the horizontal drag into a target angle.
 * ccTouchesEnded passes the released angle to an autoFix method, which animates the ring to its
 * nearest stop and sets the mode flags, gameLevel or the difficulty flags at once. The per-frame
 * update rereads the saved preferences, swaps language textures and score widgets, and applies the
 * drag angle to the ring being turned. playLevel, bound to the play button, reads those fields to
 * push the settings, help or chosen game scene. Callbacks are bound by method-name strings
 * ("playLevel", "update", "moveMode", "moveLevel", "moveDifficulty"), so renaming one breaks it
 * without a compile error.
 */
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
import android.view.MotionEvent;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;

/**
 * Main menu layer. Three half-visible rings (mode, level, difficulty) are centred on the bottom
 * edge of the screen, and a play button at the bottom starts whichever screen the current flags
 * select. The layout is authored for an 800x480 screen and scaled to the real display.
 *
 * Main-menu layer: three rotating rings (mode, level, difficulty), a play button, and per-level
 * best-score displays, all redrawn from saved preferences on each update.
 *
 * Menu of three concentric rings (mode outermost, then level, then difficulty) turned by
 * horizontal drags; each ring snaps to a fixed angle on release, and the mode ring's snap angle
 * selects campaign, survival, help or settings.
 *
 * The autoFixLevel methods snap the level ring's rotation to the nearest level position,
 * setting the current game level to match the position reached.
 *
 * Level-ring auto-alignment logic: snaps the ring's rotation to the nearest
 * level and records the chosen level number.
 *
 * Menu layer; the autoFixLevel methods turn the level ring to the nearest level position and set the current level.
 *
 * Menu with two spinnable rings; after a spin, the autoFix methods snap a ring to its nearest stop
 * and record the choice.
 */
public class MenuLayer extends CCColorLayer {

    /**
     * Static, so every instance shares it. scene() refreshes it from the preferences before a
     * layer is built, and the constructor reads it again to decide whether to start the looping
     * background track.
     */
    static boolean music;
    protected CGPoint corner2;
    /**
     * Touch-down point in layer coordinates, with y measured up from the bottom edge.
     * ccTouchesMoved measures the drag from it, and ccTouchesEnded sets it back to null so a move
     * with no touch-down gives a zero drag.
     */
    protected CGPoint firstLocation;
    protected CGPoint firstLocation2;
    boolean firstTime;
    CCMenu menu2;
    /**
     * Degrees produced by the current drag, recomputed from scratch on every move event as
     * horizontal pixels divided by 4. Whichever ring is being turned shares it, and ccTouchesEnded
     * resets it to 0.
     */
    protected float modeRotation;
    protected CCSprite levelSprite = null;
    protected CCSprite cacaosito1 = null;
    /**
     * Drag flags: ccTouchesBegan sets at most one of mode, difficulty and level, choosing by touch
     * distance. ccTouchesEnded clears all three, and update applies a drag angle only to the ring
     * whose flag is set.
     */
    protected boolean mode = false;
    protected boolean difficulty = false;
    protected boolean level = false;
    protected boolean resume = false;
    /**
     * Mode flags. Each branch of autoFixMode sets exactly one of campaign, settings, survival and
     * help. The menu starts in campaign, which matches the mode ring's unrotated angle of 0.
     * update and playLevel both branch on these flags.
     */
    protected boolean campaign = true;
    protected boolean settings = false;
    protected boolean survival = false;
    protected boolean help = false;
    /**
     * Base angle of each ring: where it stood at touch-down, or where its last snap ended, since
     * the move callbacks copy the final angle back here. ccTouchesMoved adds the drag angle to
     * this base.
     */
    protected float currModeRotation = 0;
    protected float currLevelRotation = 0;
    protected float currDifficultyRotation = 0;
    /**
     * Angle a ring should show during a drag, equal to base plus drag and wrapped into the open
     * range (-360, 360). update writes it to the sprite each frame while that ring's drag flag is
     * set.
     */
    protected float totalModeRotation = 0;
    protected float totalLevelRotation = 0;
    protected float totalDifficultyRotation = 0;
    /**
     * Level the ring was last snapped to; each branch of autoFixLevel11 and autoFixLevel10
     * overwrites it as soon as it queues the snap rotation.
     * Kept between 1 and the highest level of the autoFix variant in use; the autoFix methods only
     * ever assign values in that range.
     */
    protected int gameLevel = 1;
    /**
     * Display size, read once when the layer is built. Every position, scale and radius below
     * derives from it.
     */
    protected CGSize winSize = CCDirector.sharedDirector().displaySize();
    /**
     * Scale factors against an 800x480 design layout. On a 1280x720 display scaleX is 1.6 and
     * scaleY is 1.5, and fixed design coordinates such as 685, 455 are multiplied by them.
     */
    protected float scaleX = winSize.width / 800;
    protected float scaleY = winSize.height / 480;
    /**
     * Screen height, used to flip Android touch y (counted down from the top) into the layer's
     * upward y axis.
     */
    protected float winY = winSize.height;
    protected CGPoint corner;
    protected CCSprite modeRing;
    /**
     * Upper, visible half of the mode ring's bounding box in screen coordinates, built in the
     * constructor. Touch routing itself compares distances against modeDist, levelDist and
     * difDist.
     */
    protected CGRect modeRingRect;
    /**
     * Unlock flags from preference keys lvl1 to lvl13. The first false flag, lvlN, means N-1
     * levels are open. It chooses the level ring image (constructor and update) and the
     * autoFixLevel variant (ccTouchesEnded), so those three chains must stay in step.
     */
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
    /**
     * Whether the stone click plays on mode-ring release and is stopped on drag. update refreshes
     * it every frame.
     */
    boolean sound;
    /**
     * Difficulty choice. The constructor and every branch of autoFixDifficulty leave exactly one
     * of the three true. playLevel writes them back to the preferences before a campaign game.
     */
    boolean easy;
    boolean normal;
    boolean hard;
    /**
     * Language flags, reread every frame by update. With both false, the preference defaults,
     * neither texture set is applied and the images loaded at construction remain.
     */
    boolean english;
    boolean spanish;
    /**
     * Bottom-centre point that all three rings are centred on; ccTouchesBegan measures each
     * touch's distance from it.
     */
    protected CGPoint center;
    /**
     * Image drawn in the level ring's place whenever the mode is help or settings.
     */
    protected CCSprite level0;
    /**
     * Level ring. Its image shows how many levels are open, and its angle is turned into gameLevel
     * by the autoFixLevel methods.
     */
    protected CCSprite levelRing;
    protected CGRect levelRingRect;
    /**
     * Innermost ring. After a snap its angle is 0, 120 or 240, which autoFixDifficulty maps to
     * easy, hard and normal.
     */
    protected CCSprite difficultyRing;
    protected CGRect difficultyRingRect;
    /**
     * Normal and pressed images of the play button. update sets their textures by language, and to
     * the enter images while help or settings is selected.
     */
    CCSprite playOn;
    CCSprite playOnClick;
    CCMenuItemSprite btnPlayOn;
    CCMenu menu;
    protected CCSprite survivalSprite;
    protected CCSprite sSprite;
    /**
     * Digit labels: gLevel shows the selected level number, sWaves the best survival wave count,
     * and scoreLevel the best campaign score.
     */
    protected CCLabelAtlas gLevel;
    protected CCLabelAtlas sWaves;
    protected CCLabelAtlas scoreLevel;
    /**
     * update shows one of cacaosito1, cacaositos2 and cacaositos3 beside a positive best score,
     * picked by score tier, and hides all three otherwise.
     */
    protected CCSprite cacaositos2;
    protected CCSprite cacaositos3;
    /**
     * Activity used as the Context argument of every SoundEngine call in this layer.
     */
    Context context;
    /**
     * Outer radius of each ring in screen pixels: half the sprite width times scaleX.
     * ccTouchesBegan uses the bands between these radii to decide which ring a touch grabs.
     */
    protected float modeDist;
    protected float levelDist;
    protected float difDist;

    /**
     * Builds every node, loads the saved choices, sets the touch and sound state and starts the
     * per-frame update. Order matters here. The rings must exist before their radii are measured
     * at the end. levelSprite and survivalSprite must exist before gLevel and sWaves, which are
     * placed from their widths.
     */
    protected MenuLayer (ccColor4B color){
        super(color);

        // The scheduler is shared across scenes, so this resets its time scale to normal speed for
        // this menu's actions and snaps, whatever value was set before.
        CCScheduler.sharedScheduler().setTimeScale(1);
        CCSprite bg = CCSprite.sprite("screenmenu.jpg");


        // Each axis is scaled separately so the background covers the whole display exactly,
        // stretching it when the display's aspect ratio differs from the image's.
        bg.setScaleX(winSize.width / bg.getTexture().getWidth());
        bg.setScaleY(winSize.height / bg.getTexture().getHeight());
        bg.setPosition(CGPoint.make(winSize.width / 2, winSize.height / 2));
        addChild(bg);

        // Bottom-right corner of the screen.
        corner = CGPoint.ccp(winSize.width, 0);

        modeRing = CCSprite.sprite("modering.png");
        // Both axes use scaleX so the ring stays circular on any aspect ratio. The touch radii at
        // the end of the constructor are also computed with scaleX, so they match the drawn
        // circle.
        modeRing.setScaleX(scaleX);
        modeRing.setScaleY(scaleX);
        // Centring the ring on the bottom edge leaves only its upper half on screen, which is why
        // touches are tested against half circles around center.
        modeRing.setPosition(winSize.width / 2, 0);
        addChild(modeRing);

        /** Mode Control */
        CGPoint origin = CGPoint.ccp(modeRing.getPosition().x - modeRing.getContentSize().width / 2 * scaleX, modeRing.getPosition().y);
        // The rectangle starts at the ring's left edge on the bottom of the screen. It spans the
        // full scaled width and half the height, which is the visible half.
        CGSize size = CGSize.make(modeRing.getContentSize().width * scaleX, modeRing.getContentSize().height / 2 * scaleY);
        modeRingRect = CGRect.make(origin, size);

        // This local settings, a SharedPreferences, hides the boolean field settings for the rest
        // of the constructor. Mode 0 is the value of Context.MODE_PRIVATE, which the other reads
        // in this class pass by name.
        SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
        // Defaults for a fresh install: only lvl1 is unlocked, sound and music are on, and no
        // difficulty or language is stored. The difficulty block below then falls back to easy.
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

        // Same point the three rings are positioned at; ccTouchesBegan measures touch distances
        // from here.
        center = CGPoint.ccp(winSize.width / 2, 0);

        // level0 is created for every mode but shown only while help or settings is selected.
        level0 = CCSprite.sprite("l0.png");

        // Picks the ring image from the first locked level: with lvl2 to lvl4 true and lvl5 false,
        // four levels are open and l4.png is used. With all thirteen open the chain falls through
        // to l13.png. update repeats this mapping every frame from the preferences.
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
        // Scaled like the mode ring, with scaleX on both axes, so levelDist computed from it
        // matches the drawn circle.
        levelRing.setScaleY(scaleX);
        levelRing.setPosition(winSize.width / 2, 0);
        addChild(levelRing);

        // level0 gets the same scale and position as the level ring, so the two images replace
        // each other in place when their visibility flips.
        level0.setScaleX(scaleX);
        level0.setScaleY(scaleX);
        level0.setPosition(winSize.width / 2, 0);
        addChild(level0);

        // With the starting flags (campaign true, survival false) the first test holds, so the
        // constructor shows level0 and hides the ring. update sets the visibility again on the
        // first frame, showing the level ring while campaign or survival is selected.
        if (!campaign || !survival){
            level0.setVisible(true);
            levelRing.setVisible(false);
        }else if(campaign || survival){
            level0.setVisible(false);
            levelRing.setVisible(true);
        }

        // Visible upper half of the level ring, built the same way as modeRingRect.
        origin = CGPoint.ccp(levelRing.getPosition().x - levelRing.getContentSize().width / 2 * scaleX, levelRing.getPosition().y);
        size = CGSize.make(levelRing.getContentSize().width * scaleX, levelRing.getContentSize().height / 2 * scaleY);
        levelRingRect = CGRect.make(origin, size);

        /** Difficulty Control */
        difficultyRing = CCSprite.sprite("difficultyring.png");
        // Same circular scaling and bottom-centre position as the other rings.
        difficultyRing.setScaleX(scaleX);
        difficultyRing.setScaleY(scaleX);
        difficultyRing.setPosition(winSize.width / 2, 0);
        addChild(difficultyRing);

        // The test reduces to "normal or hard is saved and easy is not". Saved normal turns the
        // ring to 240 and saved hard to 120, the same stops autoFixDifficulty uses, and each
        // branch leaves exactly one flag true.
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
                // Reached when easy is saved or nothing is saved. The ring starts at 0, which
                // autoFixDifficulty also maps to easy.
                currDifficultyRotation = 0;
                totalDifficultyRotation = 0;
                difficultyRing.setRotation(currDifficultyRotation);
                easy = true;
                normal = false;
                hard = false;
            }

        // Visible upper half of the difficulty ring.
        origin = CGPoint.ccp(difficultyRing.getPosition().x - difficultyRing.getContentSize().width / 2 * scaleX, difficultyRing.getPosition().y);
        size = CGSize.make(difficultyRing.getContentSize().width * scaleX, difficultyRing.getContentSize().height / 2 * scaleY);
        difficultyRingRect = CGRect.make(origin, size);

        // Default play-button images. The language block below and update may replace their
        // textures, but the sprites themselves stay the ones held by the menu item.
        playOn = CCSprite.sprite("playMenu.png");
        playOnClick = CCSprite.sprite("playMenu2.png");

        // The sprites built here are not kept; their only effect is whatever loading
        // CCSprite.sprite performs for these two files, which setTexture uses later for Spanish.
        CCSprite.sprite ("jugar.png");
        CCSprite.sprite ("jugarb.png");

        // The string "playLevel" names the method the menu item calls by reflection when tapped;
        // it must match the method name exactly.
        btnPlayOn = CCMenuItemSprite.item(playOn, playOnClick, this, "playLevel");
        btnPlayOn.setScaleX(scaleX);
        btnPlayOn.setScaleY(scaleX);
        menu = CCMenu.menu(btnPlayOn);
        // With a single item, vertical alignment just centres it on the menu's position.
        menu.alignItemsVertically();
        // Raises the menu's centre by half the button's height so the button sits on the bottom
        // edge, over the rings' centre.
        menu.setPosition(winSize.width / 2,0 + btnPlayOn.getContentSize().height / 2 * scaleY);
        addChild(menu);

        // Applies the language chosen in the preferences to the play button. With neither flag
        // set, the images loaded above stay.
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

        // Caption sprites for the level number and the wave count, placed at 800x480 design
        // coordinates in the upper-right area and scaled to the display.
        if (english){

            levelSprite = CCSprite.sprite("level.png");
            levelSprite.setScaleX(scaleX);
            levelSprite.setScaleY(scaleY);
            // On a 1280x720 display this is (1096, 682.5).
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


        // Digit label drawn from the nmbs.png atlas in 17x24-pixel cells. Character codes count
        // from '.', which in ASCII comes before '/' and the digits 0 to 9.
        gLevel = CCLabelAtlas.label("0", "nmbs.png", 17, 24, '.');
        // Puts the number 10 scaled pixels to the right of the caption's right edge. At scale 1
        // with an 80-pixel caption, x is 685 + 40 + 10 = 735.
        gLevel.setPosition((685 * scaleX) + (levelSprite.getContentSize().width / 2 * scaleX) + (10* scaleX), 444 * scaleY);
        gLevel.setScaleX(scaleX);
        gLevel.setScaleY(scaleY);
        addChild(gLevel);

        sWaves = CCLabelAtlas.label("0", "nmbs.png", 17, 24, '.');
        // Same layout as gLevel, placed after the wave caption at 696 and slightly lower.
        sWaves.setPosition((696 * scaleX) + (survivalSprite.getContentSize().width / 2 * scaleX) + (10* scaleX), 410 * scaleY);
        sWaves.setScaleX(scaleX);
        sWaves.setScaleY(scaleY);
        addChild(sWaves);


        scoreLevel = CCLabelAtlas.label("0", "nmbs.png", 17, 24, '.');
        // Best-score label at a fixed design position, below the captions.
        scoreLevel.setPosition(654 * scaleX, 364 * scaleY);
        scoreLevel.setScaleX(scaleX);
        scoreLevel.setScaleY(scaleY);
        addChild(scoreLevel);

        // First of the three tier sprites, placed in a row at x 673, 696 and 725. update shows at
        // most one of them at a time.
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



        // Everything starts hidden; update decides on its first frame which of these to show for
        // the selected mode, level and difficulty.
        levelSprite.setVisible(false);
        survivalSprite.setVisible(false);
        gLevel.setVisible(false);
        sWaves.setVisible(false);
        scoreLevel.setVisible(false);
        cacaosito1.setVisible(false);
        cacaositos2.setVisible(false);
        cacaositos3.setVisible(false);

        // Registers the layer with the touch dispatcher at priority 0, with touch swallowing on,
        // and enables touches so the ccTouches overrides below receive drags.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
        setIsTouchEnabled(true);
        // Kept for the SoundEngine calls in the touch handlers and playLevel.
        context = CCDirector.sharedDirector().getActivity();


        // Loads the stone click ahead of time so the first mode-ring release does not wait for it
        // to load.
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.stone);
        // The third argument loops the menu track; playLevel releases it before a game starts.
        if (music)
            SoundEngine.sharedEngine().playSound(context, R.raw.back, true);

        /** Cálculo de distancias a partir del centro de cada círculo.*/
        modeDist = (modeRing.getContentSize().width / 2) * scaleX;
        levelDist = (levelRing.getContentSize().width / 2) * scaleX;
        difDist = (difficultyRing.getContentSize().width / 2) * scaleX;


        // Schedules the method named "update" to run on every frame; the name is resolved by
        // reflection.
        schedule("update");

    }

    /**
     * Builds the menu scene. It refreshes the static music flag and resumes paused sound when
     * music is on, then wraps a new opaque white MenuLayer in a scene tagged 16. An exception
     * while reading the preferences or resuming sound is printed and ignored, so the scene is
     * still built.
     */
    public static CCScene scene(){

        try{
            // Read before the layer exists, so the resume below and the constructor's choice to
            // play the track use the same flag.
            SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
            music = settings.getBoolean("music", true);
            // resumeSound undoes the pauseSound that playLevel calls before starting a game.
            if (music) SoundEngine.sharedEngine().resumeSound();
        }catch (Exception e){
            e.printStackTrace();
        }

        CCScene scene = CCScene.node();
        scene.setTag(16);
        // Colour components 255, 255, 255, 255 give an opaque white base under the stretched
        // background.
        MenuLayer layer = new MenuLayer(ccColor4B.ccc4(255, 255, 255, 255));
        scene.addChild(layer);

        return scene;
    }

    /**
     * Play-button callback; the sender is the menu item and is not read. Settings is tested first,
     * then help, then the game modes. autoFixMode keeps only one mode flag set, so exactly one
     * branch runs.
     */
    public void playLevel(Object sender) {



        // Here settings is the boolean mode field; the SharedPreferences locals named settings
        // exist only inside the campaign and survival blocks below.
        if (settings) {

            // pushScene keeps the menu on the director's stack under a one-second fade, so leaving
            // the settings scene can return to this same layer with its rings as they were.
            CCDirector.sharedDirector().pushScene(CCFadeTransition.transition(1f, SettingsLayer.scene()));

        }else if(help) {

            // Same push-and-fade pattern as settings, for the help screen.
            CCDirector.sharedDirector().pushScene(CCFadeTransition.transition(1f, HelpLayer.scene()));

        } else {


            // Campaign or survival both stop the menu audio, record the game type and push the
            // game layer numbered by gameLevel. Only campaign also saves the difficulty.
            if (campaign) {

                // Pauses playback, releases the looping menu track and sets the sound volume
                // before the game scene is created; scene() resumes sound when the menu is built
                // again.
                SoundEngine.sharedEngine().pauseSound();
                SoundEngine.sharedEngine().realesSound(R.raw.back);
                SoundEngine.sharedEngine().setSoundVolume(300);

                // gameLevel was set when the level ring was last released, even if its snap
                // animation had not finished.
                CCScene scene = null;

                // Within this block the local settings hides the boolean field of the same name.
                SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                // Stores the game type before the level scene is created, so anything reading the
                // survival key during scene() already sees false.
                editor.putBoolean("survival", false);
                editor.commit();



                    // autoFixDifficulty and the constructor leave exactly one flag true, so
                    // exactly one of these writes runs. Each write commits easy, normal and hard
                    // together so the stored keys never mark two difficulties.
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


                // Maps gameLevel 1 to 13 onto GameLayer1 to GameLayer13. The survival branch
                // repeats this chain, so a new level needs a case in both.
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

                // One-second fade into the chosen game scene, pushed over the menu.
                CCDirector.sharedDirector().pushScene(CCFadeTransition.transition(1f, scene));
            } else if (survival) {

                // Same audio shutdown as campaign.
                SoundEngine.sharedEngine().pauseSound();
                SoundEngine.sharedEngine().realesSound(R.raw.back);
                SoundEngine.sharedEngine().setSoundVolume(300);

                CCScene scene = null;

                SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                // Survival does not write the difficulty, so the easy, normal and hard keys keep
                // the last values saved by a campaign start or elsewhere.
                editor.putBoolean("survival", true);
                editor.commit();

                // Same level-to-layer mapping as the campaign branch.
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

                // Same one-second fade push as campaign.
                CCDirector.sharedDirector().pushScene(CCFadeTransition.transition(1f, scene));
            }

        }
    }

	// Refreshes the menu textures, level and score displays,
	// and the ring rotations from the saved preferences.
	public void update(float interval){
		// Runs every frame. It rereads the preferences each time, so values written while another
		// scene was on top take effect on the first frame after this layer resumes.
		SharedPreferences savedInfo=CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);	
		
		// Language flags drive the texture swap just below and the play-button and ring images
		// near the end.
		english=savedInfo.getBoolean("english", false);
		spanish=savedInfo.getBoolean("spanish", false);
		
		// Refreshed here so the click on ring release follows the current sound setting.
		sound=savedInfo.getBoolean("sound", true);
		
		// Unlock flags refreshed for ccTouchesEnded, which picks the autoFixLevel variant from
		// them on the next release.
		lvl1=savedInfo.getBoolean("lvl1", true);
		lvl2=savedInfo.getBoolean("lvl2", false);
		lvl3=savedInfo.getBoolean("lvl3", false);
		lvl4=savedInfo.getBoolean("lvl4", false);
		lvl5=savedInfo.getBoolean("lvl5", false);
		lvl6=savedInfo.getBoolean("lvl6", false);
		lvl7=savedInfo.getBoolean("lvl7", false);
		lvl8=savedInfo.getBoolean("lvl8", false);
		lvl9=savedInfo.getBoolean("lvl9", false);
		lvl10=savedInfo.getBoolean("lvl10", false);
		lvl11=savedInfo.getBoolean("lvl11", false);
		lvl12=savedInfo.getBoolean("lvl12", false);
		lvl13=savedInfo.getBoolean("lvl13", false);
		
		// Sets the language textures every frame. The mode-specific overrides near the end of
		// update run after this, so their images win in survival, help and settings.
		if(english){
			CCTexture2D CC1=CCTextureCache.sharedTextureCache().addImage("modering.png");
			this.modeRing.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("difficultyring.png");
			this.difficultyRing.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("level.png");
			this.levelSprite.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("wave.png");
			this.survivalSprite.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("playMenu.png");
			this.playOn.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("playMenu2.png");
			this.playOnClick.setTexture(CC1);	
		}else if(spanish){
			// Spanish counterparts of the same six textures.
			CCTexture2D CC1=CCTextureCache.sharedTextureCache().addImage("anilloModo.png");
			this.modeRing.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("anilloDif.png");
			this.difficultyRing.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("nivel.png");
			this.levelSprite.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("horda.png");
			this.survivalSprite.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("jugar.png");
			this.playOn.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("jugarb.png");
			this.playOnClick.setTexture(CC1);	
		}
		
		// Campaign shows the level caption and number, hides the survival widgets, and looks up
		// the best score for the selected level and difficulty.
		if(campaign){
			this.levelSprite.setVisible(true);
			this.survivalSprite.setVisible(false);
			this.sWaves.setVisible(false);
			// Declared without a value; each case assigns it before reading it.
			int bestScore;
			// Concatenating with "" turns the int into the digit string the atlas label draws, for
			// example "7".
			this.gLevel.setString(""+this.gameLevel);				
			this.gLevel.setVisible(true);
			// Each case reads the key l<level><e|n|h> and applies the same tiers. A change to the
			// thresholds must be repeated in all 39 level and difficulty blocks.
			switch(this.gameLevel){
				case 1:
					// Example: level 1 on easy with a saved l1e of 20000 shows the score and
					// cacaositos3 only, since 20000 >= 19400.
					if(easy){
						bestScore=savedInfo.getInt("l1e", 0);
						// A missing key reads as 0, so a level never finished on this difficulty
						// hides the score and all three tier sprites.
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);	
							scoreLevel.setVisible(true);
							// Tiers: 19400 and above shows cacaositos3, 15400 to 19399
							// cacaositos2, and 1 to 15399 cacaosito1. Exactly one sprite is
							// visible.
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								// Second tier, for example a score of 15400 exactly.
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								// Lowest tier, for any positive score under 15400, for example
								// 900.
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							// Clears whatever tier the previous frame showed, since the selection
							// can change between frames.
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						// Normal reads l1n; for example 19399 falls one short of the top tier and
						// shows cacaositos2.
						bestScore=savedInfo.getInt("l1n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);
							this.scoreLevel.setVisible(true);	
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						// Hard reads l1h; for example 15399 shows cacaosito1.
						bestScore=savedInfo.getInt("l1h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							this.scoreLevel.setVisible(true);	
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				// Level 2 uses keys l2e, l2n and l2h. A saved l2e of 18000 shows the score with
				// cacaositos2.
				case 2:
					if(easy){
						bestScore=savedInfo.getInt("l2e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							this.scoreLevel.setVisible(true);	
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l2n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l2h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							this.scoreLevel.setVisible(true);	
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				// Level 3 uses keys l3e, l3n and l3h. A saved l3n of 19400 reaches the top tier
				// exactly and shows cacaositos3.
				case 3:
					if(easy){
						bestScore=savedInfo.getInt("l3e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l3n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l3h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				// Level 4 uses keys l4e, l4n and l4h. A saved l4h of 0 hides the score and tier
				// sprites.
				case 4:
					if(easy){
						bestScore=savedInfo.getInt("l4e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l4n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l4h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				// Level 5 uses keys l5e, l5n and l5h, with the same thresholds of 15400 and 19400.
				case 5:
					if(easy){
						bestScore=savedInfo.getInt("l5e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l5n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l5h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				// Level 6 uses keys l6e, l6n and l6h. A saved l6e of 12000 shows cacaosito1.
				case 6:
					if(easy){
						bestScore=savedInfo.getInt("l6e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l6n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l6h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				// Level 7 uses keys l7e, l7n and l7h.
				case 7:
					if(easy){
						bestScore=savedInfo.getInt("l7e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l7n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l7h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				// Level 8 uses keys l8e, l8n and l8h.
				case 8:
					if(easy){
						bestScore=savedInfo.getInt("l8e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l8n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l8h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				// Level 9 uses keys l9e, l9n and l9h.
				case 9:
					if(easy){
						bestScore=savedInfo.getInt("l9e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l9n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l9h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				// Level 10 uses keys l10e, l10n and l10h.
				case 10:
					if(easy){
						bestScore=savedInfo.getInt("l10e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l10n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l10h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				// Level 11 uses keys l11e, l11n and l11h.
				case 11:
					if(easy){
						bestScore=savedInfo.getInt("l11e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l11n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l11h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				// Level 12 uses keys l12e, l12n and l12h.
				case 12:
					if(easy){
						bestScore=savedInfo.getInt("l12e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l12n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l12h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				// Level 13 uses keys l13e, l13n and l13h, the highest gameLevel any autoFixLevel
				// method assigns.
				case 13:
					if(easy){
						bestScore=savedInfo.getInt("l13e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l13n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l13h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
			}
		}else if(survival){
			// Survival keeps the level caption and number but hides the campaign score and tier
			// sprites. The best wave count is read from key s<level>, one value shared by all
			// difficulties.
			this.levelSprite.setVisible(true);
			this.cacaositos3.setVisible(false);
			this.cacaositos2.setVisible(false);
			this.cacaosito1.setVisible(false);
			this.scoreLevel.setVisible(false);
			int bestWaves;
			this.gLevel.setString(""+this.gameLevel);				
			this.gLevel.setVisible(true);
			switch(this.gameLevel){
				case 1:					
					bestWaves=savedInfo.getInt("s1", 0);
					// A missing or zero count hides both the wave caption and its number, for
					// example when level 1 has never been played in survival.
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						// For example a saved s1 of 12 draws "12" next to the wave caption.
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);						
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 2:
					// Level 2 reads s2; the other cases follow the same pattern up to s13.
					bestWaves=savedInfo.getInt("s2", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);								
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 3:
					bestWaves=savedInfo.getInt("s3", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);									
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 4:
					bestWaves=savedInfo.getInt("s4", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);													
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 5:
					bestWaves=savedInfo.getInt("s5", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 6:
					bestWaves=savedInfo.getInt("s6", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 7:
					bestWaves=savedInfo.getInt("s7", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);									
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 8:
					bestWaves=savedInfo.getInt("s8", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 9:
					bestWaves=savedInfo.getInt("s9", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 10:
					bestWaves=savedInfo.getInt("s10", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 11:
					bestWaves=savedInfo.getInt("s11", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 12:
					bestWaves=savedInfo.getInt("s12", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 13:
					bestWaves=savedInfo.getInt("s13", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
			}
		}
		// Chooses the level ring texture straight from the preferences with the same mapping as
		// the constructor: the first locked lvlN gives l(N-1).png, and all open gives l13.png.
		// This keeps the ring image current when another scene unlocks a level.
		if(!savedInfo.getBoolean("lvl2", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l1.png");				
			this.levelRing.setTexture(CC);
			this.lvl2=savedInfo.getBoolean("lvl2", false);
		}else if(!savedInfo.getBoolean("lvl3", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l2.png");				
			this.levelRing.setTexture(CC);	
			this.lvl3=savedInfo.getBoolean("lvl3", false);
		}else if(!savedInfo.getBoolean("lvl4", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l3.png");				
			this.levelRing.setTexture(CC);	
			this.lvl4=savedInfo.getBoolean("lvl4", false);
		}else if(!savedInfo.getBoolean("lvl5", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l4.png");				
			this.levelRing.setTexture(CC);	
			this.lvl5=savedInfo.getBoolean("lvl5", false);
		}else if(!savedInfo.getBoolean("lvl6", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l5.png");				
			this.levelRing.setTexture(CC);
			this.lvl6=savedInfo.getBoolean("lvl6", false);
		}else if(!savedInfo.getBoolean("lvl7", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l6.png");				
			this.levelRing.setTexture(CC);
			this.lvl7=savedInfo.getBoolean("lvl7", false);
		}else if(!savedInfo.getBoolean("lvl8", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l7.png");				
			this.levelRing.setTexture(CC);	
			this.lvl8=savedInfo.getBoolean("lvl8", false);
		}else if(!savedInfo.getBoolean("lvl9", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l8.png");				
			this.levelRing.setTexture(CC);	
			this.lvl9=savedInfo.getBoolean("lvl9", false);
		}else if(!savedInfo.getBoolean("lvl10", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l9.png");				
			this.levelRing.setTexture(CC);	
			this.lvl10=savedInfo.getBoolean("lvl10", false);
		}else if(!savedInfo.getBoolean("lvl11", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l10.png");				
			this.levelRing.setTexture(CC);	
			this.lvl11=savedInfo.getBoolean("lvl11", false);
		}else if(!savedInfo.getBoolean("lvl12", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l11.png");				
			this.levelRing.setTexture(CC);
			this.lvl12=savedInfo.getBoolean("lvl12", false);
		}else if(!savedInfo.getBoolean("lvl13", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l12.png");				
			this.levelRing.setTexture(CC);
			this.lvl13=savedInfo.getBoolean("lvl113", false);
		}else{
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l13.png");				
			this.levelRing.setTexture(CC);
		}
		
		// Help or settings: hide every score and level widget and show level0 in place of the
		// level ring. This overrides anything the mode branches above might have shown.
		if(campaign!=true && survival!=true){
			this.cacaosito1.setVisible(false);
			this.cacaositos2.setVisible(false);
			this.cacaositos3.setVisible(false);
			this.sWaves.setVisible(false);
			this.survivalSprite.setVisible(false);
			this.levelSprite.setVisible(false);
			this.gLevel.setVisible(false);	
			this.scoreLevel.setVisible(false);
			this.level0.setVisible(true);
			this.levelRing.setVisible(false);				
		}else if(campaign==true || survival==true){
			// Campaign or survival shows the level ring; the label and score widgets were already
			// set by the branches above.
			this.level0.setVisible(false);
			this.levelRing.setVisible(true);
		}
		
		// Outside campaign the difficulty ring gets its alternate image. The language block at the
		// top of update restores the normal image every frame, so returning to campaign switches
		// it back.
		if(survival){
			if(spanish){
				CCTexture2D CC1=CCTextureCache.sharedTextureCache().addImage("bdif.png");
				this.difficultyRing.setTexture(CC1);
			}else if(english){
				CCTexture2D CC1=CCTextureCache.sharedTextureCache().addImage("difficultyringb.png");
				this.difficultyRing.setTexture(CC1);
			}
		}else if(settings || help){
			// In help and settings the play button shows enter images, because playLevel then
			// pushes those scenes instead of a game.
			if(english){
				CCTexture2D CC1=CCTextureCache.sharedTextureCache().addImage("enter.png");
				this.playOn.setTexture(CC1);
				CC1=CCTextureCache.sharedTextureCache().addImage("enterb.png");
				this.playOnClick.setTexture(CC1);
				CC1=CCTextureCache.sharedTextureCache().addImage("difficultyringb.png");
				this.difficultyRing.setTexture(CC1);
			}else if(spanish){
				CCTexture2D CC1=CCTextureCache.sharedTextureCache().addImage("entrar.png");
				this.playOn.setTexture(CC1);
				CC1=CCTextureCache.sharedTextureCache().addImage("entrarb.png");
				this.playOnClick.setTexture(CC1);
				CC1=CCTextureCache.sharedTextureCache().addImage("bdif.png");
				this.difficultyRing.setTexture(CC1);
			}	
		}	
		// Applies the drag angle to the ring being turned. With no drag in progress nothing is set
		// here, and any running snap animation moves the rings.
		if(mode){
			this.modeRing.setRotation(this.totalModeRotation);
		}else if(level){
			this.levelRing.setRotation(this.totalLevelRotation);
		}else if(difficulty){
			this.difficultyRing.setRotation(this.totalDifficultyRotation);
		}
	}

	/**
	 * Touch-down. It picks the ring whose band holds the touch, stops any snap still running on
	 * it, and takes its current angle as the base for the drag. A touch beyond modeDist leaves all
	 * three drag flags false, since ccTouchesEnded cleared them.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		
		// Android reports y downward from the top, so subtracting from winY gives the layer's
		// upward y. On a 480-pixel-high screen a touch at y 400 becomes 80.
		firstLocation = CGPoint.ccp(event.getX(), winY - event.getY());
		// Mode band: farther than levelDist, up to modeDist inclusive. If the radii were 400, 300
		// and 200, a touch 350 pixels from center grabs the mode ring, 250 the level ring, and 150
		// the difficulty ring.
		if(CGPoint.ccpDistance(center, firstLocation) > levelDist && CGPoint.ccpDistance(center, firstLocation) <= modeDist ) 
		{
			mode = true;
			level = false;
			difficulty = false;
			// Stopping the snap action keeps it from writing angles during the drag. The base is
			// then read from wherever that animation had reached.
			modeRing.stopAllActions();
			currModeRotation = modeRing.getRotation();
			totalModeRotation = modeRing.getRotation();
		}
		// Level band: farther than difDist, up to levelDist inclusive, so a touch exactly on
		// levelDist goes to the level ring.
		if(CGPoint.ccpDistance(center, firstLocation) > difDist && CGPoint.ccpDistance(center, firstLocation) <= levelDist ) 
		{
			mode = false;
			level = true;
			difficulty = false;
			levelRing.stopAllActions();
			currLevelRotation = levelRing.getRotation();
			totalLevelRotation = levelRing.getRotation();
		}
		// Everything within difDist, down to the centre point, goes to the difficulty ring.
		if(CGPoint.ccpDistance(center, firstLocation) <= difDist) 
		{
			mode = false;
			level = false;
			difficulty = true;
			difficultyRing.stopAllActions();
			currDifficultyRotation = difficultyRing.getRotation();
			totalDifficultyRotation = difficultyRing.getRotation();
		}
		// Returns the parent layer's result for the event.
		return super.ccTouchesBegan(event);
	}
	
	/**
	 * Drag: turns the horizontal distance from the touch-down point into an angle. It updates the
	 * total angle of the ring selected in ccTouchesBegan, and update then draws it on the next
	 * frame.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) 
	{
		// With sound on, every move event stops the stone click started at the last mode-ring
		// release, so a new drag silences it.
		if(sound) SoundEngine.sharedEngine().stopEffect(context, R.raw.stone);
		// Current finger position, flipped the same way as in ccTouchesBegan.
		CGPoint secondLocation = CGPoint.ccp(event.getX(), winY - event.getY());
		float distance = 0;
		// firstLocation is null when a move arrives after ccTouchesEnded cleared it, or with no
		// touch-down on this layer. The dereference then throws, the trace is printed, and
		// distance stays 0, so the ring holds its base angle.
		try
		{
			distance = (secondLocation.x - firstLocation.x);
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}
		// Four pixels of horizontal drag per degree: a 200-pixel drag to the right gives 50
		// degrees and the same drag to the left gives -50. Vertical movement is ignored.
		modeRotation = distance / 4.0f;
		if(mode)
		{
			// Measured from the touch-down point each time, so move events do not accumulate. For
			// example, base 300 plus drag 80 gives 380, which the loop below turns into 20.
			totalModeRotation = currModeRotation +modeRotation;
			if(totalModeRotation >= 360)
			{
				totalModeRotation = totalModeRotation;
				// Removes whole turns until the angle is inside (-360, 360). autoFixMode's sectors
				// and the autoFixLevel windows cover only that interval.
				while(totalModeRotation >= 360)
					totalModeRotation -= 360;
			}
			else if(totalModeRotation <= -360)
			{
				totalModeRotation = totalModeRotation;
				while(totalModeRotation <= -360)
					totalModeRotation += 360;
			}
		}
		// The level ring turns only in campaign or survival. In help and settings, where it is
		// hidden, a drag in its band leaves totalLevelRotation at its base.
		if((survival || campaign) && level)
		{
			// Same base-plus-drag rule as the mode ring. For example, base -300 with a drag of
			// -100 gives -400, wrapped to -40.
			totalLevelRotation = currLevelRotation +modeRotation;
			if(totalLevelRotation >= 360)
			{
				totalLevelRotation = totalLevelRotation;
				while(totalLevelRotation >= 360)
					totalLevelRotation -= 360;
			}
			else if(totalLevelRotation <= -360)
			{
				totalLevelRotation = totalLevelRotation;
				while(totalLevelRotation <= -360)
					totalLevelRotation += 360;
			}
		}
		// The difficulty ring turns only in campaign; in survival, help and settings it keeps its
		// angle.
		if(campaign && difficulty)
		{
			// Doubling makes this ring turn twice as far per pixel: 100 pixels gives 25 degrees,
			// then 50. modeRotation is recomputed from the drag on the next move, so the doubling
			// does not compound.
			modeRotation *= 2;
			totalDifficultyRotation = currDifficultyRotation +modeRotation;
			if(totalDifficultyRotation >= 360)
			{
				totalDifficultyRotation = totalDifficultyRotation;
				while(totalDifficultyRotation >= 360)
					totalDifficultyRotation -= 360;
			}
			else if(totalDifficultyRotation <= -360)
			{
				totalDifficultyRotation = totalDifficultyRotation;
				while(totalDifficultyRotation <= -360)
					totalDifficultyRotation += 360;
			}
		}
		// Returns the parent layer's result for the event.
		return super.ccTouchesMoved(event);
	}
	
	/**
	 * Touch-up. It snaps whichever ring was being dragged and then clears the drag state.
	 * gameLevel, the mode flags and the difficulty flags change here, at release, before the snap
	 * animation finishes.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) 
	{
		// Clearing the start point makes any move event before the next touch-down produce a zero
		// drag; see the catch in ccTouchesMoved.
		firstLocation = null;
		if(mode)
		{
			// The sprite angle is the one update last applied from totalModeRotation, so the snap
			// starts from what the player sees.
			currModeRotation = modeRing.getRotation();
			autoFixMode(currModeRotation);
			// The stone click plays only when the mode ring is released.
			if(sound) SoundEngine.sharedEngine().playEffect(context, R.raw.stone);
		}
		// Runs in every mode. In help and settings the level ring was not turned, so the snap
		// starts from its base angle.
		if(level)
		{
			currLevelRotation = levelRing.getRotation();
			// The first locked lvlN selects autoFixLevel(N-1), and all thirteen open selects
			// autoFixLevel13. With lvl2 to lvl6 true and lvl7 false, autoFixLevel6 runs. Each
			// variant stops only at open levels, so gameLevel never names a locked one.
			if(!lvl2)
				autoFixLevel1(currLevelRotation);
			else if(!lvl3)
				autoFixLevel2(currLevelRotation);
			else if(!lvl4)
				autoFixLevel3(currLevelRotation);
			else if(!lvl5)
				autoFixLevel4(currLevelRotation);
			else if(!lvl6)
				autoFixLevel5(currLevelRotation);
			else if(!lvl7)
				autoFixLevel6(currLevelRotation);
			else if(!lvl8)
				autoFixLevel7(currLevelRotation);
			else if(!lvl9)
				autoFixLevel8(currLevelRotation);
			else if(!lvl10)
				autoFixLevel9(currLevelRotation);
			else if(!lvl11)
				autoFixLevel10(currLevelRotation);
			else if(!lvl12)
				autoFixLevel11(currLevelRotation);
			else if(!lvl13)
				autoFixLevel12(currLevelRotation);
			else
				autoFixLevel13(currLevelRotation);
		}
		if(difficulty)
		{
			// Outside campaign moves do not change this ring, so its angle equals the base and the
			// snap keeps or restores its current stop.
			currDifficultyRotation = difficultyRing.getRotation();
			autoFixDifficulty(currDifficultyRotation);
		}
		// Ends the drag: clears the drag angle and all three ring flags, so update stops writing
		// drag angles and the snap animations take over.
		modeRotation = 0;
		mode = false;
		level = false;
		difficulty = false;
		// For the released ring these calls write back the angle just read, so nothing jumps. The
		// other two get their stored base angles.
		modeRing.setRotation(currModeRotation);
		levelRing.setRotation(currLevelRotation);
		difficultyRing.setRotation(currDifficultyRotation);
		// Returns the parent layer's result for the event.
		return super.ccTouchesEnded(event);
	}
	/**
	 * Runs through the CCCallFuncN queued at the end of each mode snap; sender is the sprite the
	 * sequence ran on. It copies the final angle into both the base and the total, so the next
	 * drag starts from the stop reached.
	 */
	public void moveMode(Object sender)
	{
		CCSprite pSprite = (CCSprite)sender;
		currModeRotation = pSprite.getRotation();
		totalModeRotation = pSprite.getRotation();
	}
	/**
	 * End-of-snap callback for the difficulty ring. It stores the stop the ring reached (0, 120 or
	 * 240) as both base and total angle.
	 */
	public void moveDifficulty(Object sender)
	{
		CCSprite pSprite = (CCSprite)sender;
		currDifficultyRotation = pSprite.getRotation();
		totalDifficultyRotation = pSprite.getRotation();
	}
	/**
	 * End-of-snap callback for the level ring. It stores the stop the ring reached as both base
	 * and total angle, so the next drag starts from the selected level's position.
	 */
	public void moveLevel(Object sender)
	{
		CCSprite pSprite = (CCSprite)sender;
		currLevelRotation = pSprite.getRotation();
		totalLevelRotation = pSprite.getRotation();
	}
	
	/**
	 * Snaps the mode ring to the nearest quarter turn and sets the mode flags: 0 is campaign, 90
	 * survival, 180 help and 270 settings. Negative angles map to the same stops, for example -90
	 * to settings. Each stop owns the 90-degree sector centred on it, and the animation takes one
	 * second per 100 degrees of distance. The parameter hides the field of the same name.
	 */
	public void autoFixMode(float currModeRotation)
	{
		float duration = 0;
		float diff = 0;

		// Campaign sector: (-45, 45] plus the slices beyond 315 and at or below -315. A release at
		// exactly 45 lands here; one at exactly -45 lands in settings.
		if(currModeRotation > -45 && currModeRotation <= 45 || currModeRotation > 315 || currModeRotation <= -315)//campaign
		{

			// For the inner slice the distance to 0 is just the absolute angle: 30 or -30 both
			// give 30, a 0.3-second snap.
			if(currModeRotation >= 0)
				diff = currModeRotation;
			else
				diff = Math.abs(currModeRotation);
			// The outer slices lie close to 0 on the ring but are large as numbers, so dividing by
			// 6 shortens the animation. For example 340 gives about 56.7, a 0.567-second snap.
			if(diff >= 315)
			{
				diff = diff / 6;
			}
			// One second per 100 degrees.
			duration = diff/100;
			// The target is 0 for every campaign release, including ones from negative angles.
			CCRotateTo rotate = CCRotateTo.action(duration, 0);
			// The sequence runs the rotation first and then calls moveMode, resolved by name, so
			// the stored angles are updated only after the ring arrives.
			CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "moveMode" );
			CCSequence actions = null;
			actions = CCSequence.actions(rotate, actionMoveDone);
			modeRing.runAction(actions);
			modeRing.getRotation();
			// Every branch sets all four mode flags, leaving exactly one true; update and
			// playLevel rely on this.
			campaign = true;
			settings = false;
			help = false;
			survival = false;
		}
		else if(currModeRotation > 45 && currModeRotation <= 135 || currModeRotation <= -225 && currModeRotation > -315)//surv
		{
			// rotation starts as the raw angle. The tests below replace it with the distance to
			// 90, or to -270, which is the same position one turn lower.
			diff = currModeRotation;
			// For example a release at 70 gives |70 - 90| = 20, and one at -250 gives |-250 + 270|
			// = 20. Both take 0.2 seconds.
			if(currModeRotation > 45 && currModeRotation <= 90 || currModeRotation >= 90 && currModeRotation < 135)
				diff = Math.abs(currModeRotation - 90);
			else if(currModeRotation >= -270 && currModeRotation < -225 || currModeRotation <= -270 && currModeRotation > -315)
				diff = Math.abs(currModeRotation + 270);
			duration = diff/100;
			// Negative releases also target 90, the positive form of -270.
			CCRotateTo rotate = CCRotateTo.action(duration, 90);
			CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "moveMode" );
			CCSequence actions = null;
			actions = CCSequence.actions(rotate, actionMoveDone);
			modeRing.runAction(actions);
			modeRing.getRotation();
			campaign = false;
			settings = false;
			help = false;
			// Survival makes the level ring draggable in ccTouchesMoved but keeps the difficulty
			// ring fixed.
			survival = true;
		}
		else if(currModeRotation > 135 && currModeRotation <= 225 || currModeRotation <= -135 && currModeRotation > -225)//help
		{
			
			// Distance to 180, or to -180 for negative angles. For example 200 gives 20, and -160
			// gives 20.
			diff = currModeRotation;
			if(currModeRotation > 135 && currModeRotation <= 180 || currModeRotation >= 180 && currModeRotation < 225)
				diff = Math.abs(currModeRotation - 180);
			else if(currModeRotation >= -180 && currModeRotation < -135 || currModeRotation <= -180 && currModeRotation > -225)
				diff = Math.abs(currModeRotation + 180);
			
			duration = diff/100;
			// Both signs target the positive stop 180.
			CCRotateTo rotate = CCRotateTo.action(duration, 180);
			CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "moveMode" );
			CCSequence actions = null;
			actions = CCSequence.actions(rotate, actionMoveDone);
			modeRing.runAction(actions);
			modeRing.getRotation();
			campaign = false;
			settings = false;
			// Help hides the level widgets in update and makes playLevel push the help scene.
			help = true;
			survival = false;
		}
		else if(currModeRotation > 225 && currModeRotation <= 315 || currModeRotation <= -45 && currModeRotation > -135)//settings
		{
			// Distance to 270, or to -90, which is the same position. For example 300 gives 30, a
			// 0.3-second snap, and -100 gives 10, a 0.1-second snap.
			diff = currModeRotation;
			if(currModeRotation > 225 && currModeRotation <= 270 || currModeRotation >= 270 && currModeRotation < 315)
				diff = Math.abs(currModeRotation - 270);
			else if(currModeRotation >= -90 && currModeRotation < -45 || currModeRotation <= -90 && currModeRotation > -135)
				diff = Math.abs(currModeRotation + 90);
			duration = diff/100;
			// Negative releases also target 270, the positive form of -90.
			CCRotateTo rotate = CCRotateTo.action(duration, 270);
			CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "moveMode" );
			CCSequence actions = null;
			actions = CCSequence.actions(rotate, actionMoveDone);
			modeRing.runAction(actions);
			modeRing.getRotation();
			campaign = false;
			settings = true;
			help = false;
			survival = false;
		}
	}

	/**
	 * Snap table with all thirteen levels open. The stops are 27.69 degrees apart, a thirteenth of
	 * a turn: level 1 at 0, level 13 at 27.69, level 12 at 55.38, down to level 2 at 332.28. So
	 * level k (k >= 2) sits at (14 - k) x 27.69. Each stop owns 13.845 degrees on either side, and
	 * negative angles use the same stops one turn lower. Each branch queues a rotation lasting one
	 * second per 100 degrees of travel, then moveLevel, and sets gameLevel at once.
	 */
	public void autoFixLevel13(float currLevelRotation) {
	
		// Level 1 window: within 13.845 of 0, plus the slices just inside a full turn on either
		// side.
		if ((currLevelRotation > -13.845f && currLevelRotation <= 13.845f) || (currLevelRotation > 346.155f || currLevelRotation <=  -346.155f)){
			// For the inner slice the distance to 0 is the absolute angle, so 10 gives a
			// 0.1-second snap.
			float rotLen = Math.abs(currLevelRotation);
			// Angles in the outer slices are close to 0 on the ring but large as numbers, so
			// dividing by 24 keeps the return short. For example 350 gives 14.58, a 0.146-second
			// snap.
			if (rotLen >= 346.155f) rotLen = rotLen / 24;
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 0f);
			// moveLevel is looked up by this name and runs after the rotation completes, storing
			// the final angle as the ring's new base.
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();

			// gameLevel is set when the snap is queued, so a play tap during the animation already
			// uses the new level.
			gameLevel = 1;
		} else if ((currLevelRotation > 13.845f && currLevelRotation <= 41.535f) || (currLevelRotation > -346.155f && currLevelRotation <=  -318.465f) ){
			// Level 13 window (13.845, 41.535] and its negative twin. rotLen starts as the raw
			// angle and is replaced by the distance to 27.69 or to -332.31. For example 20 gives
			// 7.69, a 0.077-second snap, and -330 gives 2.31.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 13.845f) && (rotLen <= 27.690f)) ||
					((rotLen >= 27.690f) && (rotLen <= 41.535f)) ) {
				rotLen = Math.abs(currLevelRotation - 27.690f);
			} else if ( ((rotLen >= -332.310f) && (rotLen < -318.456f)) ||
					((rotLen <= -332.310f) && (rotLen > -346.155f)) ) {
				rotLen = Math.abs(332.310f + currLevelRotation);
			}
			// Negative releases also target the positive stop 27.69.
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 27.690f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 13;
		} else if ((currLevelRotation > 41.535f && currLevelRotation <= 69.225f) || (currLevelRotation > -318.465f && currLevelRotation <=  -290.775f) ){
			// Level 12 window around 55.38, or -304.62 one turn lower. For example 60 gives 4.62
			// and -310 gives 5.38.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 41.535f) && (rotLen <= 55.380f)) ||
					((rotLen >= 55.380f) && (rotLen <= 69.225f)) ) {
				rotLen = Math.abs(currLevelRotation - 55.380f);
			} else if ( ((rotLen >= -304.62f) && (rotLen < -290.775f)) ||
					((rotLen <= -304.62f) && (rotLen > -318.465f)) ) {
				rotLen = Math.abs(304.62f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 55.380f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 12;
		} else if ((currLevelRotation > 69.225f && currLevelRotation <= 96.915f) || (currLevelRotation > -290.775f && currLevelRotation <=  -263.085f) ){
			// Level 11 window around 83.07, or -276.93. For example -280 gives 3.07, a
			// 0.031-second snap.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 69.225f) && (rotLen <= 83.070f)) ||
					((rotLen >= 83.070f) && (rotLen <= 96.915f)) ) {
				rotLen = Math.abs(currLevelRotation - 83.070f);
			} else if ( ((rotLen >= -276.93f) && (rotLen < -263.085f)) ||
					((rotLen <= -276.93f) && (rotLen > -290.775f)) ) {
				rotLen = Math.abs(276.930f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 83.070f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 11;
		} else if ((currLevelRotation > 96.915f && currLevelRotation <= 124.605f) || (currLevelRotation > -263.085f && currLevelRotation <=  -235.395f) ){
			// Level 10 window around 110.76, or -249.24. For example 100 gives 10.76.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 96.915f) && (rotLen <= 110.760f)) ||
					((rotLen >= 110.760f) && (rotLen <= 124.605f)) ) {
				rotLen = Math.abs(currLevelRotation - 110.760f);
			} else if ( ((rotLen >= -249.24f) && (rotLen < -235.395f)) ||
					((rotLen <= -249.24f) && (rotLen > -263.085f)) ) {
				rotLen = Math.abs(249.240f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 110.760f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 10;
		} else if ((currLevelRotation > 124.605f && currLevelRotation <= 152.295f) || (currLevelRotation > -235.395f && currLevelRotation <=  -207.705f) ){
			// Level 9 window around 138.45, or -221.55. For example -230 gives 8.45.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 124.605f) && (rotLen <= 138.450f)) ||
					((rotLen >= 138.450f) && (rotLen <= 152.295f)) ) {
				rotLen = Math.abs(currLevelRotation - 138.450f);
			} else if ( ((rotLen >= -221.55f) && (rotLen < -207.705f)) ||
					((rotLen <= -221.55f) && (rotLen > -235.395f)) ) {
				rotLen = Math.abs(221.550f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 138.450f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 9;
		} else if ((currLevelRotation > 152.295f && currLevelRotation <= 179.985f) || (currLevelRotation > -207.705f && currLevelRotation <=  -180.015f) ){
			// Level 8 window around 166.14, or -193.86. For example 160 gives 6.14.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 152.295f) && (rotLen <= 166.140f)) ||
					((rotLen >= 166.140f) && (rotLen <= 179.985f)) ) {
				rotLen = Math.abs(currLevelRotation - 166.140f);
			} else if ( ((rotLen >= -193.86f) && (rotLen < -180.015f)) ||
					((rotLen <= -193.86f) && (rotLen > -207.705f)) ) {
				rotLen = Math.abs(193.860f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 166.140f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 8;
		} else if ((currLevelRotation > 179.985f && currLevelRotation <= 207.675f) || (currLevelRotation > -180.015f && currLevelRotation <=  -152.325f) ){
			// Level 7 window around 193.83, or -166.17. Level 8's window ends at 179.985, so 180
			// lands here and gives 13.83.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 179.985f) && (rotLen <= 193.830f)) ||
					((rotLen >= 193.830f) && (rotLen <= 207.675f)) ) {
				rotLen = Math.abs(currLevelRotation - 193.830f);
			} else if ( ((rotLen >= -166.17f) && (rotLen < -152.325f)) ||
					((rotLen <= -166.17f) && (rotLen > -180.015f)) ) {
				rotLen = Math.abs(166.170f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 193.830f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 7;
		} else if ((currLevelRotation > 207.675f && currLevelRotation <= 235.365f) || (currLevelRotation > -152.325f && currLevelRotation <=  -124.635f) ){
			// Level 6 window around 221.52, or -138.48. For example -140 gives 1.52.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 207.675f) && (rotLen <= 221.520f)) ||
					((rotLen >= 221.520f) && (rotLen <= 235.365f)) ) {
				rotLen = Math.abs(currLevelRotation - 221.520f);
			} else if ( ((rotLen >= -138.48f) && (rotLen < -124.635f)) ||
					((rotLen <= -138.48f) && (rotLen > -152.325f)) ) {
				rotLen = Math.abs(138.480f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 221.520f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 6;
		} else if ((currLevelRotation > 235.365f && currLevelRotation <= 263.055f) || (currLevelRotation > -124.635f && currLevelRotation <=  -96.945f) ){
			// Level 5 window around 249.21, or -110.79. For example 240 gives 9.21.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 235.365f) && (rotLen <= 249.210f)) ||
					((rotLen >= 249.210f) && (rotLen <= 263.055f)) ) {
				rotLen = Math.abs(currLevelRotation - 249.210f);
			} else if ( ((rotLen >= -110.79f) && (rotLen < -96.945f)) ||
					((rotLen <= -110.79f) && (rotLen > -124.635f)) ) {
				rotLen = Math.abs(110.790f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 249.210f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 5;
			
		} else if ((currLevelRotation > 263.055f && currLevelRotation <= 290.745f) || (currLevelRotation > -96.945f && currLevelRotation <=  -69.255f) ){
			// Level 4 window around 276.9, or -83.1. For example -80 gives 3.1.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 263.055f) && (rotLen <= 276.900f)) ||
					((rotLen >= 276.900f) && (rotLen <= 290.745f)) ) {
				rotLen = Math.abs(currLevelRotation - 276.900f);
			} else if ( ((rotLen >= -83.1f) && (rotLen < -69.255f)) ||
					((rotLen <= -83.1f) && (rotLen > -96.945f)) ) {
				rotLen = Math.abs(83.100f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 276.900f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 4;
		} else if ((currLevelRotation > 290.745f && currLevelRotation <= 318.435f) || (currLevelRotation > -69.255f && currLevelRotation <=  -41.565f) ){
			// Level 3 window around 304.59, or -55.41. For example 300 gives 4.59.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 290.745f) && (rotLen <= 304.590f)) ||
					((rotLen >= 304.590f) && (rotLen <= 318.435f)) ) {
				rotLen = Math.abs(currLevelRotation - 304.590f);
			} else if ( ((rotLen >= -55.41f) && (rotLen < -41.565f)) ||
					((rotLen <= -55.41f) && (rotLen > -69.255f)) ) {
				rotLen = Math.abs(55.410f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 304.590f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 3;
		} else if ((currLevelRotation > 318.435f && currLevelRotation <= 346.125f) || (currLevelRotation > -41.565f && currLevelRotation <=  -13.875f) ){
			// Level 2 window around 332.28, or -27.72. For example -20 gives 7.72, a 0.077-second
			// snap to 332.28.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 318.435f) && (rotLen <= 332.280f)) ||
					((rotLen >= 332.280f) && (rotLen <= 346.125f)) ) {
				rotLen = Math.abs(currLevelRotation - 332.280f);
			} else if ( ((rotLen >= -27.72f) && (rotLen < -13.875f)) ||
					((rotLen <= -27.72f) && (rotLen > -41.565f)) ) {
				rotLen = Math.abs(27.720f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 332.280f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 2;
		}
	}

	/**
	 * Snap table with levels 1 to 12 open. The stops are those of autoFixLevel13, but the locked
	 * level-13 slot at 27.69 is split at its centre. Angles up to 27.69 return to level 1, and
	 * angles above it go on to level 12 at 55.38, so no release selects the locked level.
	 */
	public void autoFixLevel12(float currLevelRotation) {
	
		// Level 1 window, widened up to 27.69 and down to -332.31. For example 25 gives a
		// 0.25-second snap back to 0.
		if ((currLevelRotation > -13.845f && currLevelRotation <= 27.690f) || (currLevelRotation > 346.155f || currLevelRotation <=  -332.310f)){
			float rotLen = Math.abs(currLevelRotation);
			// Outer slices are divided by 24 once the absolute angle reaches 332.31. For example
			// -340 gives 14.17, a 0.142-second snap.
			if (rotLen >= 332.310f) rotLen = (rotLen / 24);
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 0f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();

			gameLevel = 1;
		} else if ( (currLevelRotation > 27.690f && currLevelRotation <= 69.225f) || 
				(currLevelRotation > -332.310f && currLevelRotation <=  -290.775f) ){
			// Level 12 window widened to (27.69, 69.225] and its negative twin. For example 30
			// gives |30 - 55.38| = 25.38, a 0.254-second snap, and -320 gives |304.62 - 320| =
			// 15.38.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 27.690f) && (rotLen <= 55.380f)) ||
					((rotLen >= 55.380f) && (rotLen <= 69.225f)) ) {
				rotLen = Math.abs(currLevelRotation - 55.380f);
			} else if ( ((rotLen >= -304.620f) && (rotLen < -290.775f)) ||
					((rotLen <= -304.620f) && (rotLen > -332.310f)) ) {
				rotLen = Math.abs(304.620f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 55.380f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 12;
		} else if ((currLevelRotation > 69.225f && currLevelRotation <= 96.915f) || (currLevelRotation > -290.775f && currLevelRotation <=  -263.085f) ){
			// From level 11 down, the windows and targets match autoFixLevel13. For example 90
			// gives 6.93.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 69.225f) && (rotLen <= 83.070f)) ||
					((rotLen >= 83.070f) && (rotLen <= 96.915f)) ) {
				rotLen = Math.abs(currLevelRotation - 83.070f);
			} else if ( ((rotLen >= -276.930f) && (rotLen < -263.085f)) ||
					((rotLen <= -276.930f) && (rotLen > -290.775f)) ) {
				rotLen = Math.abs(276.930f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 83.070f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 11;
		} else if ((currLevelRotation > 96.915f && currLevelRotation <= 124.605f) || (currLevelRotation > -263.085f && currLevelRotation <=  -235.395f) ){
			// Level 10 window around 110.76. For example -240 gives 9.24.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 96.915f) && (rotLen <= 110.760f)) ||
					((rotLen >= 110.760f) && (rotLen <= 124.605f)) ) {
				rotLen = Math.abs(currLevelRotation - 110.760f);
			} else if ( ((rotLen >= -249.240f) && (rotLen < -235.395f)) ||
					((rotLen <= -249.240f) && (rotLen > -263.085f)) ) {
				rotLen = Math.abs(249.240f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 110.760f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 10;
		} else if ((currLevelRotation > 124.605f && currLevelRotation <= 152.295f) || (currLevelRotation > -235.395f && currLevelRotation <=  -207.705f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 124.605f) && (rotLen <= 138.450f)) ||
					((rotLen >= 138.450f) && (rotLen <= 152.295f)) ) {
				rotLen = Math.abs(currLevelRotation - 138.450f);
			} else if ( ((rotLen >= -221.550f) && (rotLen < -207.705f)) ||
					((rotLen <= -221.550f) && (rotLen > -235.395f)) ) {
				rotLen = Math.abs(221.550f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 138.450f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 9;
		} else if ((currLevelRotation > 152.295f && currLevelRotation <= 179.985f) || (currLevelRotation > -207.705f && currLevelRotation <=  -180.015f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 152.295f) && (rotLen <= 166.140f)) ||
					((rotLen >= 166.140f) && (rotLen <= 179.985f)) ) {
				rotLen = Math.abs(currLevelRotation - 166.140f);
			} else if ( ((rotLen >= -193.860f) && (rotLen < -180.015f)) ||
					((rotLen <= -193.860f) && (rotLen > -207.705f)) ) {
				rotLen = Math.abs(193.860f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 166.140f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 8;
		} else if ((currLevelRotation > 179.985f && currLevelRotation <= 207.675f) || (currLevelRotation > -180.015f && currLevelRotation <=  -152.325f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 179.985f) && (rotLen <= 193.830f)) ||
					((rotLen >= 193.830f) && (rotLen <= 207.675f)) ) {
				rotLen = Math.abs(currLevelRotation - 193.830f);
			} else if ( ((rotLen >= -166.170f) && (rotLen < -152.325f)) ||
					((rotLen <= -166.170f) && (rotLen > -180.015f)) ) {
				rotLen = Math.abs(166.170f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 193.830f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 7;
		} else if ((currLevelRotation > 207.675f && currLevelRotation <= 235.365f) || (currLevelRotation > -152.325f && currLevelRotation <=  -124.635f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 207.675f) && (rotLen <= 221.520f)) ||
					((rotLen >= 221.520f) && (rotLen <= 235.365f)) ) {
				rotLen = Math.abs(currLevelRotation - 221.520f);
			} else if ( ((rotLen >= -138.480f) && (rotLen < -124.635f)) ||
					((rotLen <= -138.480f) && (rotLen > -152.325f)) ) {
				rotLen = Math.abs(138.480f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 221.520f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 6;
		} else if ((currLevelRotation > 235.365f && currLevelRotation <= 263.055f) || (currLevelRotation > -124.635f && currLevelRotation <=  -96.945f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 235.365f) && (rotLen <= 249.210f)) ||
					((rotLen >= 249.210f) && (rotLen <= 263.055f)) ) {
				rotLen = Math.abs(currLevelRotation - 249.210f);
			} else if ( ((rotLen >= -110.790f) && (rotLen < -96.945f)) ||
					((rotLen <= -110.790f) && (rotLen > -124.635f)) ) {
				rotLen = Math.abs(110.790f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 249.210f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 5;
		} else if ((currLevelRotation > 263.055f && currLevelRotation <= 290.745f) || (currLevelRotation > -96.945f && currLevelRotation <=  -69.255f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 263.055f) && (rotLen <= 276.900f)) ||
					((rotLen >= 276.900f) && (rotLen <= 290.745f)) ) {
				rotLen = Math.abs(currLevelRotation - 276.900f);
			} else if ( ((rotLen >= -83.100f) && (rotLen < -69.255f)) ||
					((rotLen <= -83.100f) && (rotLen > -96.945f)) ) {
				rotLen = Math.abs(83.100f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 276.900f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 4;
		} else if ((currLevelRotation > 290.745f && currLevelRotation <= 318.435f) || (currLevelRotation > -69.255f && currLevelRotation <=  -41.565f) ){
			// Level 3 window around 304.59. For example -60 gives 4.59.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 290.745f) && (rotLen <= 304.590f)) ||
					((rotLen >= 304.590f) && (rotLen <= 318.435f)) ) {
				rotLen = Math.abs(currLevelRotation - 304.590f);
			} else if ( ((rotLen >= -55.410f) && (rotLen < -41.565f)) ||
					((rotLen <= -55.410f) && (rotLen > -69.255f)) ) {
				rotLen = Math.abs(55.410f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 304.590f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 3;
		} else if ((currLevelRotation > 318.435f && currLevelRotation <= 346.125f) || (currLevelRotation > -41.565f && currLevelRotation <=  -13.875f) ){
			// Level 2 window around 332.28, or -27.72. For example 340 gives 7.72.
			float rotLen = currLevelRotation;
			if ( ((rotLen > 318.435f) && (rotLen <= 332.280f)) ||
					((rotLen >= 332.280f) && (rotLen <= 346.125f)) ) {
				rotLen = Math.abs(currLevelRotation - 332.280f);
			} else if ( ((rotLen >= -27.720f) && (rotLen < -13.875f)) ||
					((rotLen <= -27.720f) && (rotLen > -41.565f)) ) {
				rotLen = Math.abs(27.72f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action(rotLen / (float) 100, 332.280f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 2;
		}
	}

	// Snap the level ring to the nearest level and record the chosen level.
	public void autoFixLevel11(float currLevelRotation) {
		// Level 1
		if (currLevelRotation > -13.845f && currLevelRotation <= 41.565f
				|| (currLevelRotation > 346.155f)
				|| (currLevelRotation <= -318.465f)) {
			// Level 1 window, with levels 12 and 13 locked. Their slots at 27.69 and 55.38 are
			// split at 41.565: lower angles return to 0 and higher ones go on to level 11. Outer
			// slices are divided by 24 once the absolute angle reaches 304. For example -320 gives
			// 13.33, a 0.133-second snap.
			float time = Math.abs(currLevelRotation);
			if (time >= 304.0f) {
				time /= 24.0f;
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 0);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			// Same immediate assignment as the other branches; gameLevel does not wait for the
			// animation.
			gameLevel = 1;
		} else
		// Level 11
		if ((currLevelRotation > 41.565f && currLevelRotation <= 96.915f)
				|| (currLevelRotation > -318.465f && currLevelRotation <= -263.085f)) {
			// Level 11 window widened down to 41.565. For example 50 gives |50 - 83.07| = 33.07, a
			// 0.331-second snap.
			float time = currLevelRotation;
			if ((time > 41.565f && time <= 83.07f 
				|| (time >= 83.07f && time <= 96.915f))) {
				time = Math.abs(time - 83.07f);
			} else if ((time >= -276.93f && time < -263.085f)
					|| (time <= -276.93f && time > -318.465f)) {
				// Negative releases measure from -276.93, which is 83.07 one turn lower. For
				// example -300 gives 23.07.
				time = Math.abs(276.93f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 83.07f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 11;
		} else
		// Level 10
		if ((currLevelRotation > 96.915f && currLevelRotation <= 124.605f)
				|| (currLevelRotation > -263.085f && currLevelRotation <= -235.395f)) {
			// From level 10 down, the windows and targets match autoFixLevel13. For example 120
			// gives 9.24.
			float time = currLevelRotation;
			if ((time > 96.915f && time <= 110.76f
				|| (time >= 110.76f && time <= 124.605f))) {
				time = Math.abs(time - 110.76f);
			} else if ((time >= -249.24f && time < -235.395f)
					|| (time <= -249.24f && time > -263.085f)) {
				time = Math.abs(249.24f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 110.76f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 10;
		} else
		// Level 9
		if ((currLevelRotation > 124.605f && currLevelRotation <= 152.295f)
				|| (currLevelRotation > -235.395f && currLevelRotation <= -207.705f)) {
			// Level 9 window around 138.45. For example 130 gives 8.45.
			float time = currLevelRotation;
			if ((time > 124.605f && time <= 138.450f
				|| (time >= 138.450f && time <= 152.295f))) {
				time = Math.abs(time - 138.450f);
			} else if ((time >= -221.55f && time < -207.705f)
					|| (time <= -221.55f && time > -235.395f)) {
				time = Math.abs(221.55f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 138.450f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 9;
		} else
		// Level 8
		if ((currLevelRotation > 152.295f && currLevelRotation <= 179.985f)
				|| (currLevelRotation > -207.705f && currLevelRotation <= -180.015f)) {
			float time = currLevelRotation;
			if ((time > 152.295f && time <= 166.140f
				|| (time >= 166.140f && time <= 179.985f))) {
				time = Math.abs(time - 166.140f);
			} else if ((time >= -193.860f && time < -180.015f)
					|| (time <= -193.860f && time > -207.705f)) {
				time = Math.abs(193.860f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 166.140f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 8;
		} else
		// Level 7
		if ((currLevelRotation > 179.985f && currLevelRotation <= 207.675f)
				|| (currLevelRotation > -180.015f && currLevelRotation <= -152.325f)) {
			// Level 7 window around 193.83. For example -160 gives 6.17.
			float time = currLevelRotation;
			if ((time > 179.985f && time <= 193.830f
				|| (time >= 193.830f && time <= 207.675f))) {
				time = Math.abs(time - 193.830f);
			} else if ((time >= -166.170f && time < -152.325f)
					|| (time <= -166.170f && time > -180.015f)) {
				time = Math.abs(166.170f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 193.830f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 7;
		} else
		// Level 6
		if ((currLevelRotation > 207.675f && currLevelRotation <= 235.365f)
				|| (currLevelRotation > -152.325f && currLevelRotation <= -124.635f)) {
			float time = currLevelRotation;
			if ((time > 207.675f && time <= 221.520f
				|| (time >= 221.520f && time <= 235.365f))) {
				time = Math.abs(time - 221.520f);
			} else if ((time >= -138.480f && time < -124.635f)
					|| (time <= -138.480f && time > -152.325f)) {
				time = Math.abs(138.480f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 221.520f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 6;
		} else
		// Level 5
		if ((currLevelRotation > 235.365f && currLevelRotation <= 263.055f)
				|| (currLevelRotation > -124.635f && currLevelRotation <= -96.945f)) {
			float time = currLevelRotation;
			if ((time > 235.365f && time <= 249.210f
				|| (time >= 249.210f && time <= 263.055f))) {
				time = Math.abs(time - 249.210f);
			} else if ((time >= -110.790f && time < -96.945f)
					|| (time <= -110.790f && time > -124.635f)) {
				time = Math.abs(110.790f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 249.210f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 5;
		} else
		// Level 4
		if ((currLevelRotation > 263.055f && currLevelRotation <= 290.745f)
				|| (currLevelRotation > -96.945f && currLevelRotation <= -69.255f)) {
			float time = currLevelRotation;
			if ((time > 263.055f && time <= 276.900f
				|| (time >= 276.900f && time <= 290.745f))) {
				time = Math.abs(time - 276.900f);
			} else if ((time >= -83.100f && time < -69.255f)
					|| (time <= -83.100f && time > -96.945f)) {
				time = Math.abs(83.100f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 276.900f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 4;
		} else
		// Level 3
		if ((currLevelRotation > 290.745f && currLevelRotation <= 318.435f)
				|| (currLevelRotation > -69.255f && currLevelRotation <= -41.565f)) {
			float time = currLevelRotation;
			if ((time > 290.745f && time <= 304.590f
				|| (time >= 304.590f && time <= 318.435f))) {
				time = Math.abs(time - 304.590f);
			} else if ((time >= -55.410f && time < -41.565f)
					|| (time <= -55.410f && time > -69.255f)) {
				time = Math.abs(55.410f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 304.590f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 3;
		} else
		// Level 2
		if ((currLevelRotation > 318.435f && currLevelRotation <= 346.125f)
				|| (currLevelRotation > -41.565f && currLevelRotation <= -13.875f)) {
			// Level 2 window around 332.28. For example -35 gives 7.28.
			float time = currLevelRotation;
			if ((time > 318.435f && time <= 332.280f
				|| (time >= 332.280f && time <= 346.125f))) {
				time = Math.abs(time - 332.280f);
			} else if ((time >= -27.720f && time < -13.875f)
					|| (time <= -27.720f && time > -41.565f)) {
				time = Math.abs(27.720f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 332.280f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 2;
		}
	} // End auto fix level 11

	// Snap the level ring to the nearest level and record the chosen level.
	public void autoFixLevel10(float currLevelRotation) {
		// Level 1
		if (currLevelRotation > -13.845f && currLevelRotation <= 55.38f
				|| (currLevelRotation > 346.155f)
				|| (currLevelRotation <= -304.62f)) {
			// Level 1 window with levels 11 to 13 locked. Their slots from 27.69 to 83.07 are
			// split at 55.38. Outer slices are divided by 24 once the absolute angle reaches 276.
			// For example -310 lands here, since it is at or below -304.62, and gives 12.92, a
			// 0.129-second snap.
			float time = Math.abs(currLevelRotation);
			if (time >= 276.0f) {
				time /= 24.0f;
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 0);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 1;
		} else
		// Level 10
		if ((currLevelRotation > 55.38f && currLevelRotation <= 124.605f)
				|| (currLevelRotation > -304.62f && currLevelRotation <= -235.395f)) {
			// Level 10 window widened to (55.38, 124.605]. For example 60 gives |60 - 110.76| =
			// 50.76, a 0.508-second snap, and -300 gives |249.24 - 300| = 50.76.
			float time = currLevelRotation;
			if ((time > 55.38f && time <= 110.76f
				|| (time >= 110.76f && time <= 124.605f))) {
				time = Math.abs(time - 110.76f);
			} else if ((time >= -249.24f && time < -235.395f)
					|| (time <= -249.24f && time > -304.62f)) {
				time = Math.abs(249.24f + currLevelRotation);
			}	
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 110.76f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 10;
		} else
		// Level 9
		if ((currLevelRotation > 124.605f && currLevelRotation <= 152.295f)
				|| (currLevelRotation > -235.395f && currLevelRotation <= -207.705f)) {
			// From level 9 down, the windows and targets match autoFixLevel13. For example -215
			// gives 6.55.
			float time = currLevelRotation;
			if ((time > 124.605f && time <= 138.450f
				|| (time >= 138.450f && time <= 152.295f))) {
				time = Math.abs(time - 138.450f);
			} else if ((time >= -221.55f && time < -207.705f)
					|| (time <= -221.55f && time > -235.395f)) {
				time = Math.abs(221.55f + currLevelRotation);
			}				
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 138.450f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 9;
		} else
		// Level 8
		if ((currLevelRotation > 152.295f && currLevelRotation <= 179.985f)
				|| (currLevelRotation > -207.705f && currLevelRotation <= -180.015f)) {
			float time = currLevelRotation;
			if ((time > 152.295f && time <= 166.140f
				|| (time >= 166.140f && time <= 179.985f))) {
				time = Math.abs(time - 166.140f);
			} else if ((time >= -193.860f && time < -180.015f)
					|| (time <= -193.860f && time > -207.705f)) {
				time = Math.abs(193.860f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 166.140f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 8;
		} else
		// Level 7
		if ((currLevelRotation > 179.985f && currLevelRotation <= 207.675f)
				|| (currLevelRotation > -180.015f && currLevelRotation <= -152.325f)) {
			// The two inner tests together cover 179.985 to 207.675, the same range as in the
			// other tables. For example 200 gives 6.17.
			float time = currLevelRotation;
			if ((time > 179.985f && time <= 193.830f
				|| (time >= 193.830f) && time <= 207.675f)) {
				time = Math.abs(time - 193.830f);
			} else if ((time >= -166.170f && time < -152.325f)
					|| (time <= -166.170f && time > -180.015f)) {
				time = Math.abs(166.170f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 193.830f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 7;
		} else
		// Level 6
		if ((currLevelRotation > 207.675f && currLevelRotation <= 235.365f)
				|| (currLevelRotation > -152.325f && currLevelRotation <= -124.635f)) {
			float time = currLevelRotation;
			if ((time > 207.675f && time <= 221.520f
				|| (time >= 221.520f && time <= 235.365f))) {
				time = Math.abs(time - 221.520f);
			} else if ((time >= -138.480f && time < -124.635f)
					|| (time <= -138.480f && time > -152.325f)) {
				time = Math.abs(138.480f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 221.520f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 6;
		} else
		// Level 5
		if ((currLevelRotation > 235.365f && currLevelRotation <= 263.055f)
				|| (currLevelRotation > -124.635f && currLevelRotation <= -96.945f)) {
			float time = currLevelRotation;
			if ((time > 235.365f && time <= 249.210f
				|| (time >= 249.210f && time <= 263.055f))) {
				time = Math.abs(time - 249.210f);
			} else if ((time >= -110.790f && time < -96.945f)
					|| (time <= -110.790f && time > -124.635f)) {
				time = Math.abs(110.790f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 249.210f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 5;
		} else
		// Level 4
		if ((currLevelRotation > 263.055f && currLevelRotation <= 290.745f)
				|| (currLevelRotation > -96.945f && currLevelRotation <= -69.255f)) {
			float time = currLevelRotation;
			if ((time > 263.055f && time <= 276.900f
				|| (time >= 276.900f && time <= 290.745f))) {
				time = Math.abs(time - 276.900f);
			} else if ((time >= -83.100f && time < -69.255f)
					|| (time <= -83.100f && time > -96.945f)) {
				time = Math.abs(83.100f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 276.900f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 4;
		} else
		// Level 3
		if ((currLevelRotation > 290.745f && currLevelRotation <= 318.435f)
				|| (currLevelRotation > -69.255f && currLevelRotation <= -41.565f)) {
			float time = currLevelRotation;
			if ((time > 290.745f && time <= 304.590f
				|| (time >= 304.590f && time <= 318.435f))) {
				time = Math.abs(time - 304.590f);
			} else if ((time >= -55.410f && time < -41.565f)
					|| (time <= -55.410f && time > -69.255f)) {
				time = Math.abs(55.410f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 304.590f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 3;
		} else
		// Level 2
		if ((currLevelRotation > 318.435f && currLevelRotation <= 346.125f)
				|| (currLevelRotation > -41.565f && currLevelRotation <= -13.875f)) {
			// Level 2 window around 332.28. For example 330 gives 2.28.
			float time = currLevelRotation;
			if ((time > 318.435f && time <= 332.280f
			    || (time >= 332.280f && time <= 346.125f))) {
				time = Math.abs(time - 332.280f);
			} else if ((time >= -27.720f && time < -13.875f)
					|| (time <= -27.720f && time > -41.565f)) {
				time = Math.abs(27.720f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 332.280f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 2;
		}
	} // End auto fix level 10

	/**
	 * Level 1 window with levels 10 to 13 locked. Their slots from 27.69 to 110.76 are split near
	 * the centre at 69.255, and outer slices are divided by 24 from an absolute angle of 276. For
	 * example 60 gives a 0.6-second snap to 0, and -300 gives 12.5, a 0.125-second snap.
	 */
	public void autoFixLevel9(float currLevelRotation) {
		// autofix if not fully on any menu item - move so on nearest menu item
			if ((currLevelRotation > -13.845f && currLevelRotation <= 69.255f) || (currLevelRotation > 346.155f || currLevelRotation <= -290.775f)) {
				// move level item 1 to mark position
				float timeDuration = Math.abs(currLevelRotation);
				if (timeDuration >= 276) {
					timeDuration = timeDuration / 24;
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 0);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 1;
			}
			else // autofix to level 9
			if ( ( (currLevelRotation > 69.255f && currLevelRotation <= 152.295f) || (currLevelRotation > -290.775f && currLevelRotation <= -207.705f) )) {
				// Level 9 window widened to (69.255, 152.295]. For example 100 gives |100 -
				// 138.45| = 38.45, a 0.385-second snap.
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 69.255f && timeDuration <= 138.45f) || (timeDuration >= 138.45f && timeDuration <= 152.295f) ) {
					timeDuration = Math.abs(currLevelRotation-138.45f);
				}
				// This second test runs even after the first has replaced timeDuration. A replaced
				// value is a non-negative distance, so it cannot fall in these negative ranges.
				// For example -250 gives |-250 + 221.55| = 28.45.
				if ( (timeDuration >= -221.55f && timeDuration < -207.705f) || (timeDuration <= -221.55f && timeDuration > -290.775f) ) {
					timeDuration = Math.abs(currLevelRotation+221.55f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 138.45f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 9;
			} 
			else // autofix to level 8
			if ( ( (currLevelRotation > 152.295f && currLevelRotation <= 179.985f) || (currLevelRotation > -207.705f && currLevelRotation <= -180.015f) )) {
				// From level 8 down, the windows and targets match autoFixLevel13. For example 175
				// gives 8.86.
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 152.295f && timeDuration <= 166.14f) || (timeDuration >= 166.14f && timeDuration <= 179.985f) ) {
					timeDuration = Math.abs(currLevelRotation-166.14f);
				}
				if ( (timeDuration >= -193.86f && timeDuration < -180.015f) || (timeDuration <= -193.86f && timeDuration > -207.705f) ) {
					timeDuration = Math.abs(currLevelRotation+193.86f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 166.14f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 8;
			}
			else // autofix to level 7
			if ( (currLevelRotation > 179.985f && currLevelRotation <= 207.675f) || (currLevelRotation > -180.015f && currLevelRotation <= -152.325f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 179.985f && timeDuration <= 193.83f) || (timeDuration >= 193.83f && timeDuration <= 207.675f) ) {
					timeDuration = Math.abs(currLevelRotation-193.83f);
				}
				if ( (timeDuration >= -166.17f && timeDuration < -152.325f) || (timeDuration <= -166.17f && timeDuration > -180.015f) ) {
					timeDuration = Math.abs(currLevelRotation+166.17f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 193.83f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 7;
			}
			else // autofix to level 6
			if ( (currLevelRotation > 207.675f && currLevelRotation <= 235.365f ) || (currLevelRotation > -152.325f && currLevelRotation <= -124.635f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 207.675f && timeDuration <= 221.52f) || (timeDuration >= 221.52f && timeDuration <= 235.365f) ) {
					timeDuration = Math.abs(currLevelRotation-221.52f);
				}
				if ( (timeDuration >= -138.48f && timeDuration < -124.635f) || (timeDuration <= -138.48f && timeDuration > -152.325f) ) {
					timeDuration = Math.abs(currLevelRotation+138.48f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 221.52f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 6;
			}
			else // autofix to level 5
			if ( (currLevelRotation > 235.365f && currLevelRotation <= 263.055f ) || (currLevelRotation > -124.635f && currLevelRotation <= -96.945f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 235.365f && timeDuration <= 249.21f) || (timeDuration >= 249.21f && timeDuration <= 263.055f) ) {
					timeDuration = Math.abs(currLevelRotation-249.21f);
				}
				if ( (timeDuration >= -110.79f && timeDuration < -96.945f) || (timeDuration <= -110.79f && timeDuration > -124.635f) ) {
					timeDuration = Math.abs(currLevelRotation+110.79f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 249.21f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 5;
			}
			else // autofix to level 4
			if ( (currLevelRotation > 263.055f && currLevelRotation <= 290.745f ) || (currLevelRotation > -96.945f && currLevelRotation <= -69.255f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 263.055f && timeDuration <= 276.9f) || (timeDuration >= 276.9f && timeDuration <= 290.745f) ) {
					timeDuration = Math.abs(currLevelRotation-276.9f);
				}
				if ( (timeDuration >= -83.1f && timeDuration < -69.255f) || (timeDuration <= -83.1f && timeDuration > -96.945f) ) {
					timeDuration = Math.abs(currLevelRotation+83.1f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 276.9f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 4;
			}
			else // autofix to level 3
			if ( (currLevelRotation > 290.745f && currLevelRotation <= 318.435f ) || (currLevelRotation > -69.255f && currLevelRotation <= -41.565f) ) {
				// Level 3 window around 304.59. For example 310 gives 5.41.
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 290.745f && timeDuration <= 304.590f) || (timeDuration >= 304.590f && timeDuration <= 318.435f) ) {
					timeDuration = Math.abs(currLevelRotation-304.590f);
				}
				if ( (timeDuration >= -55.410f && timeDuration < -41.565f) || (timeDuration <= -55.410f && timeDuration > -69.255f) ) {
					timeDuration = Math.abs(currLevelRotation+55.410f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 304.590f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 3;
			}
			else // autofix to level 2
			if ( (currLevelRotation > 318.435f && currLevelRotation <= 346.125f ) || (currLevelRotation > -41.565f && currLevelRotation <= -13.875f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 318.435f && timeDuration <= 332.280f) || (timeDuration >= 332.280f && timeDuration <= 346.125f) ) {
					timeDuration = Math.abs(currLevelRotation-332.280f);
				}
				if ( (timeDuration >= -27.720f && timeDuration < -13.875f) || (timeDuration <= -27.720f && timeDuration > -41.565f) ) {
					timeDuration = Math.abs(currLevelRotation+27.720f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 332.280f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 2;
			}
	}
		
	/**
	 * Level 1 window with levels 9 to 13 locked. Their slots from 27.69 to 138.45 are split at
	 * 83.07, and outer slices are divided by 24 from an absolute angle of 276. For example -280
	 * gives 11.67, a 0.117-second snap.
	 */
	public void autoFixLevel8(float currLevelRotation) {
		// autofix if not fully on any menu item - move so on nearest menu item
		if ( (currLevelRotation > -13.845f && currLevelRotation <= 83.07f) || (currLevelRotation > 346.155f || currLevelRotation <= -276.930f) ) {
			// move level item 1 to mark position
			float timeDuration = Math.abs(currLevelRotation);
			if (timeDuration >= 276) {
				timeDuration = timeDuration / 24;
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 0);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 1;
		}
		else // autofix to level 8
		if ( (currLevelRotation > 83.070f && currLevelRotation <= 179.985f) || (currLevelRotation > -276.930f && currLevelRotation <= -180.015f) ) {
			// Level 8 window widened to (83.07, 179.985]. For example 90 gives |90 - 166.14| =
			// 76.14, a 0.761-second snap.
			float timeDuration = currLevelRotation;
			if ( (timeDuration > 83.070f && timeDuration <= 166.140f) || (timeDuration >= 166.140f && timeDuration <= 179.985f) ) {
				timeDuration = Math.abs(currLevelRotation-166.140f);
			}
			// Negative releases measure from -193.86, which is 166.14 one turn lower. For example
			// -270 gives 76.14.
			if ( (timeDuration >= -193.860f && timeDuration < -180.015f) || (timeDuration <= -193.860f && timeDuration > -276.930f) ) {
				timeDuration = Math.abs(currLevelRotation+193.860f);
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 166.140f);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 8;
		}
		else // autofix to level 7
		if ( (currLevelRotation > 179.985f && currLevelRotation <= 207.675f) || (currLevelRotation > -180.015f && currLevelRotation <= -152.325f) ) {
			// From level 7 down, the windows and targets match autoFixLevel13. For example 190
			// gives 3.83.
			float timeDuration = currLevelRotation;
			if ( (timeDuration > 179.985f && timeDuration <= 193.830f) || (timeDuration >= 193.830f && timeDuration <= 207.675f) ) {
				timeDuration = Math.abs(currLevelRotation-193.830f);
			}
			if ( (timeDuration >= -166.170f && timeDuration < -152.325f) || (timeDuration <= -166.170f && timeDuration > -180.015f) ) {
				timeDuration = Math.abs(currLevelRotation+166.170f);
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 193.830f);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 7;
		}
		else // autofix to level 6
		if ( (currLevelRotation > 207.675f && currLevelRotation <= 235.365f ) || (currLevelRotation > -152.325f && currLevelRotation <= -124.635f) ) {
			float timeDuration = currLevelRotation;
			if ( (timeDuration > 207.675f && timeDuration <= 221.520f) || (timeDuration >= 221.520f && timeDuration <= 235.365f) ) {
				timeDuration = Math.abs(currLevelRotation-221.520f);
			}
			if ( (timeDuration >= -138.480f && timeDuration < -124.635f) || (timeDuration <= -138.480f && timeDuration > -152.325f) ) {
				timeDuration = Math.abs(currLevelRotation+138.480f);
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 221.520f);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 6;
		}
		else // autofix to level 5
		if ( (currLevelRotation > 235.365f && currLevelRotation <= 263.055f ) || (currLevelRotation > -124.635f && currLevelRotation <= -96.945f) ) {
			float timeDuration = currLevelRotation;
			if ( (timeDuration > 235.365f && timeDuration <= 249.210f) || (timeDuration >= 249.210f && timeDuration <= 263.055f) ) {
				timeDuration = Math.abs(currLevelRotation-249.210f);
			}
			if ( (timeDuration >= -110.790f && timeDuration < -96.945f) || (timeDuration <= -110.790f && timeDuration > -124.635f) ) {
				timeDuration = Math.abs(currLevelRotation+110.790f);
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 249.210f);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 5;
		}
		else // autofix to level 4
		if ( (currLevelRotation > 263.055f && currLevelRotation <= 290.745f ) || (currLevelRotation > -96.945f && currLevelRotation <= -69.255f) ) {
			float timeDuration = currLevelRotation;
			if ( (timeDuration > 263.055f && timeDuration <= 276.900f) || (timeDuration >= 276.900f && timeDuration <= 290.745f) ) {
				timeDuration = Math.abs(currLevelRotation-276.900f);
			}
			if ( (timeDuration >= -83.100f && timeDuration < -69.255f) || (timeDuration <= -83.100f && timeDuration > -96.945f) ) {
				timeDuration = Math.abs(currLevelRotation+83.100f);
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 276.900f);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 4;
		}
		else // autofix to level 3
		if ( (currLevelRotation > 290.745f && currLevelRotation <= 318.435f ) || (currLevelRotation > -69.255f && currLevelRotation <= -41.565f) ) {
			float timeDuration = currLevelRotation;
			if ( (timeDuration > 290.745f && timeDuration <= 304.590f) || (timeDuration >= 304.590f && timeDuration <= 318.435f) ) {
				timeDuration = Math.abs(currLevelRotation-304.590f);
			}
			if ( (timeDuration >= -55.410f && timeDuration < -41.565f) || (timeDuration <= -55.410f && timeDuration > -69.255f) ) {
				timeDuration = Math.abs(currLevelRotation+55.410f);
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 304.590f);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 3;
		}
		else // autofix to level 2
		if ( (currLevelRotation > 318.435f && currLevelRotation <= 346.125f ) || (currLevelRotation > -41.565f && currLevelRotation <= -13.875f) ) {
			float timeDuration = currLevelRotation;
			if ( (timeDuration > 318.435f && timeDuration <= 332.280f) || (timeDuration >= 332.280f && timeDuration <= 346.125f) ) {
				timeDuration = Math.abs(currLevelRotation-332.280f);
			}
			if ( (timeDuration >= -27.720f && timeDuration < -13.875f) || (timeDuration <= -27.720f && timeDuration > -41.565f) ) {
				timeDuration = Math.abs(currLevelRotation+27.720f);
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 332.280f);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 2;
		}
	}
		
	/**
	 * Level 1 window with levels 8 to 13 locked. Their slots from 27.69 to 166.14 are split at
	 * 96.945, and outer slices are divided by 24 from an absolute angle of 263. For example -270
	 * gives 11.25, a 0.113-second snap.
	 */
	public void autoFixLevel7(float currLevelRotation) {
		// autofix if not fully on any menu item - move so on nearest menu item
			if ( (currLevelRotation > -13.845f && currLevelRotation <= 96.945f) || (currLevelRotation > 346.155f || currLevelRotation <= -263.085f) ) {
				// move level item 1 to mark position
				float timeDuration = Math.abs(currLevelRotation);
				if (timeDuration >= 263) {
					timeDuration = timeDuration / 24;
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 0);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 1;
			}
			else // autofix to level 7
			if ( (currLevelRotation > 96.945f && currLevelRotation <= 207.675f) || (currLevelRotation > -263.085f && currLevelRotation <= -152.325f) ) {
				// Level 7 window widened to (96.945, 207.675]. For example 100 gives |100 -
				// 193.83| = 93.83, a 0.938-second snap.
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 96.945f && timeDuration <= 193.830f) || (timeDuration >= 193.830f && timeDuration <= 207.675f) ) {
					timeDuration = Math.abs(currLevelRotation-193.830f);
				}
				// Negative releases measure from -166.17. For example -200 gives 33.83.
				if ( (timeDuration >= -166.170f && timeDuration < -152.325f) || (timeDuration <= -166.170f && timeDuration > -263.085f) ) {
					timeDuration = Math.abs(currLevelRotation+166.170f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 193.830f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 7;
			} 
			else // autofix to level 6
			if ( (currLevelRotation > 207.675f && currLevelRotation <= 235.365f ) || (currLevelRotation > -152.325f && currLevelRotation <= -124.635f) ) {
				// From level 6 down, the windows and targets match autoFixLevel13. For example 230
				// gives 8.48.
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 207.675f && timeDuration <= 221.520f) || (timeDuration >= 221.520f && timeDuration <= 235.365f) ) {
					timeDuration = Math.abs(currLevelRotation-221.520f);
				}
				if ( (timeDuration >= -138.480f && timeDuration < -124.635f) || (timeDuration <= -138.480f && timeDuration > -152.325f) ) {
					timeDuration = Math.abs(currLevelRotation+138.480f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 221.520f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 6;
			}
			else // autofix to level 5
			if ( (currLevelRotation > 235.365f && currLevelRotation <= 263.055f ) || (currLevelRotation > -124.635f && currLevelRotation <= -96.945f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 235.365f && timeDuration <= 249.210f) || (timeDuration >= 249.210f && timeDuration <= 263.055f) ) {
					timeDuration = Math.abs(currLevelRotation-249.210f);
				}
				if ( (timeDuration >= -110.790f && timeDuration < -96.945f) || (timeDuration <= -110.790f && timeDuration > -124.635f) ) {
					timeDuration = Math.abs(currLevelRotation+110.790f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 249.210f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 5;
			}
			else // autofix to level 4
			if ( (currLevelRotation > 263.055f && currLevelRotation <= 290.745f ) || (currLevelRotation > -96.945f && currLevelRotation <= -69.255f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 263.055f && timeDuration <= 276.900f) || (timeDuration >= 276.900f && timeDuration <= 290.745f) ) {
					timeDuration = Math.abs(currLevelRotation-276.900f);
				}
				if ( (timeDuration >= -83.100f && timeDuration < -69.255f) || (timeDuration <= -83.100f && timeDuration > -96.945f) ) {
					timeDuration = Math.abs(currLevelRotation+83.100f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 276.900f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 4;
			}
			else // autofix to level 3
			if ( (currLevelRotation > 290.745f && currLevelRotation <= 318.435f ) || (currLevelRotation > -69.255f && currLevelRotation <= -41.565f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 290.745f && timeDuration <= 304.590f) || (timeDuration >= 304.590f && timeDuration <= 318.435f) ) {
					timeDuration = Math.abs(currLevelRotation-304.590f);
				}
				if ( (timeDuration >= -55.410f && timeDuration < -41.565f) || (timeDuration <= -55.410f && timeDuration > -69.255f) ) {
					timeDuration = Math.abs(currLevelRotation+55.410f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 304.590f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 3;
			}
			else // autofix to level 2
			if ( (currLevelRotation > 318.435f && currLevelRotation <= 346.125f ) || (currLevelRotation > -41.565f && currLevelRotation <= -13.875f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 318.435f && timeDuration <= 332.280f) || (timeDuration >= 332.280f && timeDuration <= 346.125f) ) {
					timeDuration = Math.abs(currLevelRotation-332.280f);
				}
				if ( (timeDuration >= -27.720f && timeDuration < -13.875f) || (timeDuration <= -27.720f && timeDuration > -41.565f) ) {
					timeDuration = Math.abs(currLevelRotation+27.720f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 332.280f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 2;
			}
	}

	// Snaps the level ring to its nearest stop after a spin and sets the selected level.
	public void autoFixLevel6(float currLevelRotation) {
		// Level 1 window with levels 7 to 13 locked. Their slots from 27.69 to 193.83 are split at
		// 110.76. Each branch compares gameLevel before assigning it, which has the same result as
		// a plain assignment.
		if (	(currLevelRotation > -13.845f && currLevelRotation <= 110.76f)  
				|| 	(currLevelRotation > 	346.155f)
				|| 	(currLevelRotation <=	-249.24f)){
			float temp3 = 0;
			
			temp3 = Math.abs(currLevelRotation);
			// Divides by 24 once the absolute angle reaches 249, which only the outer slices do.
			// For example -260 gives 10.83, a 0.108-second snap.
			if (temp3 >= 249) temp3 = temp3/24;

			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100,0);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
			
			if (gameLevel != 1) gameLevel = 1;
		} else if (	(currLevelRotation > 110.76f && currLevelRotation <=	235.365f)
		 		||	(currLevelRotation > -249.24f &&currLevelRotation <=	-124.635f)){
			// Level 6 window widened to (110.76, 235.365]. For example 120 gives |120 - 221.52| =
			// 101.52, about a one-second snap.
			float temp3 = currLevelRotation;
				
			if ((currLevelRotation > 110.76f && currLevelRotation <=	221.52f)
					|| (currLevelRotation>=	221.52f && currLevelRotation <= 235.365f)){
				temp3 = Math.abs(currLevelRotation - 221.52f);
			} else
				if ((currLevelRotation >= 	-138.48f && currLevelRotation < -124.635f)
						|| (currLevelRotation <= 	-138.48f && currLevelRotation > -249.24f)){
					// Negative releases measure from -138.48. For example -245 gives 106.52.
					temp3 = Math.abs(currLevelRotation + 138.48f);
				}
				
			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 221.52f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
				
			if (gameLevel != 6) gameLevel = 6;
		} else if (	(currLevelRotation > 235.365f && currLevelRotation <=	263.055f)
		 		||	(currLevelRotation > -124.635f && currLevelRotation <=	-96.945f)){
			// From level 5 down, the windows and targets match autoFixLevel13. For example 255
			// gives 5.79.
			float temp3 = currLevelRotation;
						
			if ((currLevelRotation > 235.365f && currLevelRotation <=	249.21f)
					|| (currLevelRotation >= 249.21f && currLevelRotation <= 263.055f)){
				temp3 = Math.abs(currLevelRotation - 249.21f);
			} else
				if ((currLevelRotation >= 	-110.79f && currLevelRotation < -96.945f)
						|| (currLevelRotation <= 	-110.79f && currLevelRotation > -124.635f)){
					temp3 = Math.abs(currLevelRotation + 110.79f);
				}
		
			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 249.21f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
			
			if (gameLevel != 5) gameLevel = 5;
		} else if (	(currLevelRotation > 263.055f && currLevelRotation <=	290.745f)
				 ||	(currLevelRotation > -96.945f && currLevelRotation <=	-69.255f)){
			float temp3 = currLevelRotation;
											
			if ((currLevelRotation > 263.055f && currLevelRotation <=	276.9f)
					|| (currLevelRotation >= 276.9f && currLevelRotation <= 290.745f)){
				temp3 = Math.abs(currLevelRotation - 276.9f);
			} else
				if ((currLevelRotation >= 	-83.1f && currLevelRotation < -69.255f)
						|| (currLevelRotation <= 	-83.1f && currLevelRotation > -96.945f)){
					temp3 = Math.abs(currLevelRotation + 83.1f);
				}
					
			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 276.9f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
				
			if (gameLevel != 4) gameLevel = 4;	
		} else if (	(currLevelRotation > 290.745f && currLevelRotation <=	318.435f)
		 		||	(currLevelRotation > -69.255f && currLevelRotation <=	-41.565f)){
			float temp3 = currLevelRotation;
							
			if ((currLevelRotation > 290.745f && currLevelRotation <=	304.59f)
					|| (currLevelRotation >= 304.59f && currLevelRotation <= 318.435f)){
				temp3 = Math.abs(currLevelRotation - 304.59f);
			} else
				if ((currLevelRotation >= 	-55.41f && currLevelRotation < -41.565f)
						|| (currLevelRotation <= 	-55.41f && currLevelRotation > -69.255f)){
					temp3 = Math.abs(currLevelRotation + 55.41f);
				}

			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 304.59f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();

			if (gameLevel != 3) gameLevel = 3;
		} else if (	(currLevelRotation > 318.435f && currLevelRotation <=	346.125f)
		 		||	(currLevelRotation > -41.565f && currLevelRotation <=	-13.875f)){
			float temp3 = currLevelRotation;
									
			if ((currLevelRotation > 318.435f && currLevelRotation <=	332.28f)
					|| (currLevelRotation >= 332.28f && currLevelRotation <= 346.125f)){
				temp3 = Math.abs(currLevelRotation - 332.28f);
			} else
				if ((currLevelRotation >= 	-27.72f && currLevelRotation < -13.875f)
						|| (currLevelRotation <= 	-27.72f && currLevelRotation > -41.565f)){
					temp3 = Math.abs(currLevelRotation + 27.72f);
				}
			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 332.28f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
					
			if (gameLevel != 2) gameLevel = 2;
		}
	}
	
	/**
	 * Snap table with levels 1 to 5 open. Locked slots from 27.69 to 221.52 are split at 124.635,
	 * and level 5 at 249.21 takes the upper part, down to -235.395 on the negative side.
	 */
	public void autoFixLevel5(float currLevelRotation) {
		if (	(currLevelRotation > -13.845f && currLevelRotation <= 124.635f)  
				|| 	(currLevelRotation > 	346.155f)
				|| 	(currLevelRotation <=	-235.395f)){
			float temp3 = 0;
			
			temp3 = Math.abs(currLevelRotation);
			// Divides by 24 once the absolute angle reaches 235. For example -240 gives 10, a
			// 0.1-second snap.
			if (temp3 >= 235) temp3 = temp3/24;

			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100,0);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
			
			if (gameLevel != 1) gameLevel = 1;
		} else if (	(currLevelRotation > 124.635f && currLevelRotation <=	263.055f)
		 		||	(currLevelRotation > -235.395f &&currLevelRotation <=	-96.945f)){
			// Level 5 window widened to (124.635, 263.055]. For example 130 gives 119.21, a
			// 1.19-second snap, and -200 gives |-200 + 110.79| = 89.21.
			float temp3 = currLevelRotation;
				
			if ((currLevelRotation > 124.635f && currLevelRotation <=	249.21f)
					|| (currLevelRotation >= 249.21f && currLevelRotation <= 263.055f)){
				temp3 = Math.abs(currLevelRotation - 249.21f);
			} else
				if ((currLevelRotation >= 	-110.79f && currLevelRotation < -96.945f)
						|| (currLevelRotation <= 	-110.79f && currLevelRotation > -235.395f)){
					temp3 = Math.abs(currLevelRotation + 110.79f);
				}
				
			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 249.21f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
				
			if (gameLevel != 5) gameLevel = 5;
		} else if (	(currLevelRotation > 263.055f && currLevelRotation <=	290.745f)
		 		||	(currLevelRotation > -96.945f && currLevelRotation <=	-69.255f)){
			// From level 4 down, the windows and targets match autoFixLevel13. For example 285
			// gives 8.1.
			float temp3 = currLevelRotation;
						
			if ((currLevelRotation > 263.055f && currLevelRotation <=	276.9f)
					|| (currLevelRotation >= 276.9f && currLevelRotation <= 290.745f)){
				temp3 = Math.abs(currLevelRotation - 276.9f);
			} else
				if ((currLevelRotation >= 	-83.1f && currLevelRotation < -69.255f)
						|| (currLevelRotation <= 	-83.1f && currLevelRotation > -96.945f)){
					temp3 = Math.abs(currLevelRotation + 83.1f);
				}
		
			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 276.9f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
			
			if (gameLevel != 4) gameLevel = 4;	
		} else if (	(currLevelRotation > 290.745f && currLevelRotation <=	318.435f)
		 		||	(currLevelRotation > -69.255f && currLevelRotation <=	-41.565f)){
			float temp3 = currLevelRotation;
							
			if ((currLevelRotation > 290.745f && currLevelRotation <=	304.59f)
					|| (currLevelRotation >= 304.59f && currLevelRotation <= 318.435f)){
				temp3 = Math.abs(currLevelRotation - 304.59f);
			} else
				if ((currLevelRotation >= 	-55.41f && currLevelRotation < -41.565f)
						|| (currLevelRotation <= 	-55.41f && currLevelRotation > -69.255f)){
					temp3 = Math.abs(currLevelRotation + 55.41f);
				}

			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 304.59f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();

			if (gameLevel != 3) gameLevel = 3;
		} else if (	(currLevelRotation > 318.435f && currLevelRotation <=	346.125f)
		 		||	(currLevelRotation > -41.565f && currLevelRotation <=	-13.875f)){
			float temp3 = currLevelRotation;
									
			if ((currLevelRotation > 318.435f && currLevelRotation <=	332.28f)
					|| (currLevelRotation >= 332.28f && currLevelRotation <= 346.125f)){
				temp3 = Math.abs(currLevelRotation - 332.28f);
			} else
				if ((currLevelRotation >= 	-27.72f && currLevelRotation < -13.875f)
						|| (currLevelRotation <= 	-27.72f && currLevelRotation > -41.565f)){
					temp3 = Math.abs(currLevelRotation + 27.72f);
				}
			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 332.28f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
					
			if (gameLevel != 2) gameLevel = 2;
		}
	}
	
	/**
	 * Snap table with levels 1 to 4 open. Locked slots from 27.69 to 249.21 are split at 138.45,
	 * and level 4 at 276.9 takes the upper part, down to -221.55.
	 */
	public void autoFixLevel4(float currLevelRotation) {
		if (	(currLevelRotation > -13.845f && currLevelRotation <= 138.45f)  
				|| 	(currLevelRotation > 	346.155f)
				|| 	(currLevelRotation <=	-221.55f)){
			float temp3 = 0;
			
			temp3 = Math.abs(currLevelRotation);
			// Divides by 24 once the absolute angle reaches 221. For example -230 gives 9.58.
			if (temp3 >= 221) temp3 = temp3/24;

			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100,0);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
			
			if (gameLevel != 1) gameLevel = 1;
		} else if (	(currLevelRotation > 138.45f && currLevelRotation <=	290.745f)
		 		||	(currLevelRotation > -221.55f && currLevelRotation <=	-69.255f)){
			// Level 4 window widened to (138.45, 290.745]. For example 140 gives 136.9, a
			// 1.369-second snap, and -150 gives |-150 + 83.1| = 66.9.
			float temp3 = currLevelRotation;
				
			if ((currLevelRotation > 138.45f && currLevelRotation <=	276.9f)
					|| (currLevelRotation >= 276.9f && currLevelRotation <= 290.745f)){
				temp3 = Math.abs(currLevelRotation - 276.9f);
			} else
				if ((currLevelRotation >= 	-83.1f && currLevelRotation < -69.255f)
						|| (currLevelRotation <= 	-83.1f && currLevelRotation > -221.55f)){
					temp3 = Math.abs(currLevelRotation + 83.1f);
				}
				
			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 276.9f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
				
			if (gameLevel != 4) gameLevel = 4;
		} else if (	(currLevelRotation > 290.745f && currLevelRotation <=	318.435f)
		 		||	(currLevelRotation > -69.255f && currLevelRotation <=	-41.565f)){
			// Level 3 window as in autoFixLevel13. For example -50 gives 5.41.
			float temp3 = currLevelRotation;
						
			if ((currLevelRotation > 290.745f && currLevelRotation <=	304.59f)
					|| (currLevelRotation >= 304.59f && currLevelRotation <= 318.435f)){
				temp3 = Math.abs(currLevelRotation - 304.59f);
			} else
				if ((currLevelRotation >= 	-55.41f && currLevelRotation < -41.565f)
						|| (currLevelRotation <= 	-55.41f && currLevelRotation > -69.255f)){
					temp3 = Math.abs(currLevelRotation + 55.41f);
				}
		
			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 304.59f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();

			if (gameLevel != 3) gameLevel = 3;	
		} else if (	(currLevelRotation > 318.435f && currLevelRotation <=	346.125f)
		 		||	(currLevelRotation > -41.565f && currLevelRotation <=	-13.875f)){
			float temp3 = currLevelRotation;
							
			if ((currLevelRotation > 318.435f && currLevelRotation <=	332.28f)
					|| (currLevelRotation >= 332.28f && currLevelRotation <= 346.125f)){
				temp3 = Math.abs(currLevelRotation - 332.28f);
			} else
				if ((currLevelRotation >= 	-27.72f && currLevelRotation < -13.875f)
						|| (currLevelRotation <= 	-27.72f && currLevelRotation > -41.565f)){
					temp3 = Math.abs(currLevelRotation + 27.72f);
				}

			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 332.28f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();

			if (gameLevel != 2) gameLevel = 2;
		}
	}
	
	/**
	 * Snap table with levels 1 to 3 open. Locked slots from 27.69 to 276.9 are split at 152.325,
	 * and level 3 at 304.59 takes the upper part, down to -207.705.
	 */
	public void autoFixLevel3(float currLevelRotation) {
		if (	(currLevelRotation > -13.845f && currLevelRotation <= 152.325f)  
				|| 	(currLevelRotation > 	346.155f)
				|| 	(currLevelRotation <=	-207.705f)){
			float temp3 = 0;
			
			temp3 = Math.abs(currLevelRotation);
			// Divides by 24 once the absolute angle reaches 207. For example -210 gives 8.75.
			if (temp3 >= 207) temp3 = temp3/24;

			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100,0);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
			
			if (gameLevel != 1) gameLevel = 1;
		} else if (	(currLevelRotation > 152.325f && currLevelRotation <=	318.435f)
		 		||	(currLevelRotation > -207.705f &&currLevelRotation <=	-41.565f)){
			// Level 3 window widened to (152.325, 318.435]. For example 160 gives 144.59, a
			// 1.446-second snap, and -100 gives |-100 + 55.41| = 44.59.
			float temp3 = currLevelRotation;

			if ((currLevelRotation > 152.325f && currLevelRotation <=	304.59f)
					|| (currLevelRotation >= 304.59f && currLevelRotation <= 318.435f)){
				temp3 = Math.abs(currLevelRotation - 304.59f);
			} else
				if ((currLevelRotation >= 	-55.41f && currLevelRotation < -41.565f)
						|| (currLevelRotation <= 	-55.41f && currLevelRotation > -207.705f)){
					temp3 = Math.abs(currLevelRotation + 55.41f);
				}
			
			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 304.59f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();

			if (gameLevel != 3) gameLevel = 3;	
		} else if (	(currLevelRotation > 318.435f && currLevelRotation <=	346.125f)
		 		||	(currLevelRotation > -41.565f && currLevelRotation <=	-13.875f)){
			// Level 2 window as in autoFixLevel13. For example 320 gives 12.28.
			float temp3 = currLevelRotation;
							
			if ((currLevelRotation > 318.435f && currLevelRotation <=	332.28f)
					|| (currLevelRotation >= 332.28f && currLevelRotation <= 346.125f)){
				temp3 = Math.abs(currLevelRotation - 332.28f);
			} else
				if ((currLevelRotation >= 	-27.72f && currLevelRotation < -13.875f)
						|| (currLevelRotation <= 	-27.72f && currLevelRotation > -41.565f)){
					temp3 = Math.abs(currLevelRotation + 27.72f);
				}
			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 332.28f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();

			if (gameLevel != 2) gameLevel = 2;
		}
	}
	
	/**
	 * Snap table with levels 1 and 2 open. Locked slots from 27.69 to 304.59 are split at 166.14.
	 * Level 1 keeps the half of the ring nearer 0, and level 2 at 332.28 (-27.72) takes the rest.
	 */
	public void autoFixLevel2(float currLevelRotation) {
		if (	(currLevelRotation > -13.845f && currLevelRotation <= 166.14f)  
				|| 	(currLevelRotation > 	346.155f)
				|| 	(currLevelRotation <=	-193.86f)){
			float temp3 = 0;
			
			temp3 = Math.abs(currLevelRotation);
			// Divides by 24 once the absolute angle reaches 193. For example -200 gives 8.33, a
			// 0.083-second snap.
			if (temp3 >= 193) temp3 = temp3/24;

			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100,0);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
			
			if (gameLevel != 1) gameLevel = 1;
		} else if (	(currLevelRotation > 166.14f && currLevelRotation <=	346.125f)
		 		||	(currLevelRotation > -193.86f &&currLevelRotation <=	-13.875f)){
			// Level 2 window (166.14, 346.125] and (-193.86, -13.875]. For example 170 gives |170
			// - 332.28| = 162.28, a 1.62-second snap, and -100 gives |-100 + 27.72| = 72.28.
			float temp3 = currLevelRotation;
						
			if ((currLevelRotation > 166.14f && currLevelRotation <=	332.28f)
					|| (currLevelRotation >= 332.28f && currLevelRotation <= 346.125f)){
				temp3 = Math.abs(currLevelRotation - 332.28f);
			} else
				if ((currLevelRotation >= 	-27.72f && currLevelRotation < -13.875f)
						|| (currLevelRotation <= 	-27.72f && currLevelRotation > -193.86f)){
					temp3 = Math.abs(currLevelRotation + 27.72f);
				}
			CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100, 332.28f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();

			if (gameLevel != 2) gameLevel = 2;
		}
	}
	
	/**
	 * Only level 1 is open, so every release returns the ring to 0 and selects level 1.
	 */
	public void autoFixLevel1(float currLevelRotation) {
		float temp3 = 0;
		
		temp3 = Math.abs(currLevelRotation);
		// Divides by 24 once the absolute angle reaches 193. For example 100 gives a one-second
		// snap, while -200 gives 8.33, a 0.083-second snap.
		if (temp3 >= 193) temp3 = temp3/24;

		// moveLevel, called by name after the rotation, stores 0 as the new base.
		CCRotateTo levelRotateStart = CCRotateTo.action(temp3/100,0);
		CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
		CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
		levelRing.runAction(seq);
		levelRing.getRotation();
		
		if (gameLevel != 1) gameLevel = 1;
	}
	
	// Snaps the difficulty ring to its nearest stop and sets the difficulty flags.
	// The snap always takes a fixed 0.35 seconds.
	public void autoFixDifficulty(float currDifficultyRotation) {
		// Three 120-degree sectors: easy around 0, hard around 120 and normal around 240. Negative
		// angles use the same stops one turn lower. For example 100 selects hard, -100 normal, 200
		// normal and -200 hard. Releases at exactly 60, 180 and 300 fall to easy, hard and normal.
		if (	(currDifficultyRotation > -60f && currDifficultyRotation <= 60f)  
			|| 	(currDifficultyRotation > 	300f)
			|| 	(currDifficultyRotation <=	-300f)){
			float temp3 = 0;

			temp3 = Math.abs(currDifficultyRotation);
			if (temp3 >= 300) temp3 = temp3 /4;
			
			CCRotateTo levelRotateStart = CCRotateTo.action(0.35f,0);
			// moveDifficulty, called by name after the rotation, stores the reached stop as the
			// ring's new base.
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveDifficulty");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			difficultyRing.runAction(seq);
			difficultyRing.getRotation();
			
			// Each branch sets all three flags, leaving exactly one true. playLevel saves them to
			// the preferences before a campaign game.
			easy = true;
			normal = false;
			hard = false;
		} else if (	(currDifficultyRotation > 60f && currDifficultyRotation <=	180f)
			 		||	(currDifficultyRotation <=	-180f && currDifficultyRotation >	-300f)){
			float temp3 = currDifficultyRotation;
				
			if ((currDifficultyRotation > 60f && currDifficultyRotation <=	120f)
					|| (currDifficultyRotation >= 120f && currDifficultyRotation < 180f)){
				temp3 = Math.abs(currDifficultyRotation - 120f);
			} else
				if ((currDifficultyRotation >= 	-240f && currDifficultyRotation < -180f)
						|| (currDifficultyRotation <= 	-240f && currDifficultyRotation > -300f)){
					temp3 = Math.abs(currDifficultyRotation + 240f);
				}
				
			// Hard sits at 120 for both signs; the constructor restores a saved hard to the same
			// angle.
			CCRotateTo levelRotateStart = CCRotateTo.action(0.35f,120);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveDifficulty");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			difficultyRing.runAction(seq);
			difficultyRing.getRotation();
			
			easy = false;
			normal = false;
			// update then looks up best scores under the l<level>h keys.
			hard = true;
		} else if (	(currDifficultyRotation > 180f && currDifficultyRotation <=	300f)
		 		||	(currDifficultyRotation <=	-60f && currDifficultyRotation >	-180f)){
			float temp3 = currDifficultyRotation;
							
			if ((currDifficultyRotation > 180f && currDifficultyRotation <=	240f)
					|| (currDifficultyRotation >= 240f && currDifficultyRotation < 300f)){
				temp3 = Math.abs(currDifficultyRotation - 240f);
			} else
				if ((currDifficultyRotation >= 	-120f && currDifficultyRotation < -60f)
						|| (currDifficultyRotation <= 	-120f && currDifficultyRotation > -180f)){
					temp3 = Math.abs(currDifficultyRotation + 120f);
				}

			// Normal sits at 240 for both signs, the angle the constructor uses for a saved
			// normal.
			CCRotateTo levelRotateStart = CCRotateTo.action(0.35f,240);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveDifficulty");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			difficultyRing.runAction(seq);
			difficultyRing.getRotation();

			easy = false;
			normal = true;
			// update then looks up best scores under the l<level>n keys.
			hard = false;
		}

	}
}
