package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCSlideInRTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * Tower-defence game layer on a white colour layer. It keeps parallel lists, where _towers and
 * _towerRanges share indices and _projectiles and shootTarget are appended in pairs. A tower's tag
 * picks its kind and level (1000-1003 pyramid, 2000-2003 hut, 3000 estela, 4000 tower, 5000
 * templo).
 */
public class GameLayer4 extends CCColorLayer
{
    protected float distance;

    public static CCScene scene()
    {
        CCScene _scene = CCScene.node();

        // The layer is built before scaleX and scaleY are set, so any code run during construction
        // sees the values from the previous call (0 on the first).
        GameLayer4 _layer = new GameLayer4(ccColor4B.ccc4(255, 255, 255, 255));

        // add layer as a child to scene
        _scene.addChild(_layer);
        _scene.setTag(4);

        CGSize windowSize = CCDirector.sharedDirector().displaySize();

        // scaleX and scaleY are static, so every later call to scene() resets them for all
        // instances. The layout was made for 800x480, so a 1280x720 display gives scaleX 1.6 and
        // scaleY 1.5.
        scaleX=windowSize.width/800;
        scaleY=windowSize.height/480;

        // return the scene
        return _scene;
    }
    //Scaling for different screen resolutions
    static float scaleX=0;
    static float scaleY=0;

    //State initializers
    protected boolean loaded=false;
    protected boolean survival=false;
    protected int survivalWave=0;
    protected boolean t=false;
    protected boolean e=false;
    protected boolean p=false;
    protected int score=200;
    protected boolean tower=false;
    protected boolean templo=false;
    protected boolean estela=false;
    protected boolean piramide=false;
    protected boolean hut=false;
    protected boolean speedDbl=false;
    protected boolean speedTrp=false;
    protected boolean paused=false;
    protected boolean createDelete=false;
    protected boolean back=false;
    protected boolean ocupado=false;

    protected float mDist=999;
    protected int tc = 999;

    protected CGSize windowSize = CCDirector.sharedDirector().winSize();

    //MenuTag initializers
    protected int menuTag=88888888;
    protected int colorTag=1000000000;
    protected int pauseTag=1000000001;


    //Score label
    protected CCLabelAtlas scoreLabel;

    //Variables related to game timers
    protected int timer=0;
    protected boolean exiting=false;
    protected boolean gameStarted=false;
    int waitTime=10;

    //Arrays hold the different towers,targets,projectiles,tower ranges in the scene
    protected ArrayList<CCSprite> _towers;
    protected ArrayList<CCSprite> _towerRanges;
    protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSprite> _projectiles;
    protected ArrayList<CCSprite> shootTarget;
    protected ArrayList<Boolean> tileOccupied;
    protected ArrayList<CGRect> tiles;
    protected ArrayList<Integer> delayer;
    protected ArrayList<CCSprite> currentDelayed;
    protected ArrayList<CCSprite> currentPoisoned;
    protected ArrayList<Integer> poisoner;

    protected CCSprite player;
    protected CCSpriteSheet estela1Sheet;
    protected CCSprite projectile;

    //Menu and related buttons
    protected CCMenu menu;
    CCMenuItemSprite timerBtn;
    protected CCMenu timerMenu;
    protected CCLabelAtlas timeNextWave;
    CCMenuItemToggle btnSpeed;

    //language flags
    protected boolean english;
    protected boolean spanish;

    //for the wave label
    protected CCLabelAtlas waveLabel;
    protected CCLabel waveText;

    //music and sound initializers
    protected boolean music;
    protected boolean sound;

    //Hit points of the enemies
    protected int vikHP;
    protected int vikLanHP;
    protected int aztAmHP;
    protected int gaHP;

    //Hit point multiplier applied on each new wave
    protected float plusHP;

    /**
     * Countdown callback run between waves. Each tick clears all projectile, delay and poison
     * bookkeeping, so nothing from the last wave carries into the wait. The label shows
     * waitTime-timer, counting 9, 8 and so on down to 0.
     */
    public void timer(float dt)
    {
        currentDelayed.clear();
        delayer.clear();
        currentPoisoned.clear();
        poisoner.clear();
        shootTarget.clear();
        _projectiles.clear();
        waveLabel.setVisible(false);
        waveText.setVisible(false);
        timer++;
        loaded=true;
        timeNextWave.setVisible(true);
        timerMenu.setVisible(true);
        //the timer is ticking
        timeNextWave.setString(""+(waitTime-timer));
        //the next wave is oncoming
        if(timer == 10){
            survivalWave+=1;
            // HP is scaled only from the second wave on, so the first wave keeps base HP. The
            // multiply is on ints and truncates each time, so with plusHP 1.1, 100 becomes 110,
            // then 121, then 133.
            if(gameStarted){
                gaHP*=plusHP;
                aztAmHP*=plusHP;
                vikHP*=plusHP;
                vikLanHP*=plusHP;
            }
            gameStarted=true;
            schedule("gameLogic", 1.0f);
            // time setter
            waitTime=10;
            timeNextWave.setString(""+waitTime);
            timeNextWave.setVisible(false);
            timerMenu.setVisible(false);
            // Unscheduling itself stops the countdown, and gameLogic takes over once a second.
            unschedule("timer");
        }

    }
    /**
     * Confirm handler of the back dialog. The director is resumed first because backMenu() returns
     * early without building a dialog when it sees the director already paused.
     */
    public void exitSure(Object sender){
        removeChildByTag(menuTag, false);
        removeChildByTag(colorTag, false);
        removeChildByTag(pauseTag, false);

        CCDirector.sharedDirector().resume();
        backMenu();

        // The director is left paused behind the new dialog that backMenu() just paused on, and
        // the extra call keeps it so if no dialog was built.
        CCDirector.sharedDirector().pause();
    }
    /**
     * Clears the "exit" flag in the "BALAM" prefs and resumes the director before popping the
     * scene, so the previous scene does not start frozen. The back branch and the unconditional
     * part write the same values, so the flag ends up false either way.
     */
    public void exit(Object sender)
    {
        if(back){
            SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("exit", false);
            editor.commit();

            CCDirector.sharedDirector().resume();

            exiting=true;
            back=false;
        }
        exiting=true;
        SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("exit", false);
        editor.commit();

        CCDirector.sharedDirector().resume();

        try
        {

            Context _context = CCDirector.sharedDirector().getActivity();
            if(music){
                SoundEngine.sharedEngine().realesSound(R.raw.levels);
                SoundEngine.sharedEngine().playSound(_context,R.raw.back, true);
            }
            // Survival mode is cleared only when leaving through this path.
            if(survival){
                editor.putBoolean("survival", false);
                editor.commit();
            }
            // return to the previous scene
            CCDirector.sharedDirector().popSceneWithTransition(0.15f);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
    public void restartLevel(Object sender) {
        paused = false;
        SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("exit", false);
        editor.commit();

        CCDirector.sharedDirector().resume();
        // scene() builds a fresh layer and also rescales scaleX and scaleY. This layer's state
        // (score, HP, lists) is simply dropped.
        CCScene _scene=scene();
        CCDirector.sharedDirector().replaceScene(_scene);

    }
    public void nextLevel(Object sender) {
        SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("exit", false);
        editor.commit();
        // The scene moves on to GameLayer5 with a 0.2 s slide from the right.
        CCScene _scene=GameLayer5.scene();
        CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f, _scene));
    }
    /**
     * Skips the countdown and starts the wave now, with the same HP scaling as timer(). gameLogic
     * is scheduled here only when timer is not 10, because at 10 timer() has already scheduled it.
     */
    public void timerSkip(Object sender){
        Log.d("TAG","timerSkip");
        survivalWave+=1;
        if(gameStarted){
            gaHP*=plusHP;
            aztAmHP*=plusHP;
            vikHP*=plusHP;
            vikLanHP*=plusHP;
        }
        gameStarted=true;
        unschedule("timer");
        if(timer!=10)
        {
            schedule("gameLogic", 1.0f);
        }
        // time setter
        waitTime=10;
        timeNextWave.setString(""+waitTime);
        timeNextWave.setVisible(false);
        timerMenu.setVisible(false);
    }
    /**
     * Shows the "are you sure" dialog over a semi-transparent black layer. It does nothing if the
     * director is already paused, so stacked dialogs never add duplicate nodes under the same
     * tags. The speed and skip buttons are disabled either way.
     */
    public void backMenu()
    {
        paused=CCDirector.sharedDirector().getIsPaused();
        btnSpeed.setIsEnabled(false);
        timerBtn.setIsEnabled(false);
        if(!paused){
            CCColorLayer back = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
            back.setOpacity(100);
            // The z-orders 1e9, 1e9+1 and 1e9+2 keep the dimmer, the image and the menu above all
            // game nodes and in that order. The tags let exitSure and doubleSpeed remove exactly
            // these three.
            addChild(back, 1000000000,colorTag);
            if(english){
                CCSprite aus = CCSprite.sprite( "aus.png");
                aus.setPosition(windowSize.width / 2, windowSize.height / 2);
                aus.setScaleX(scaleX);
                aus.setScaleY(scaleY);
                addChild(aus, 1000000001,pauseTag);

            }
            else if(spanish){
                CCSprite seguro = CCSprite.sprite( "seguro.png");
                seguro.setPosition(windowSize.width / 2, windowSize.height / 2);
                seguro.setScaleX(scaleX);
                seguro.setScaleY(scaleY);
                addChild(seguro, 1000000001,pauseTag);
            }
            CCSprite exit = CCSprite.sprite( "btnexitpause.png");
            CCSprite btnplay = CCSprite.sprite( "check.png");

            // The exit-looking button calls doubleSpeed, which, while paused, just closes the
            // dialog and resumes. The check button calls exit.
            CCMenuItemSprite exitBtn = CCMenuItemSprite.item(exit, exit, this, "doubleSpeed");
            CCMenuItemSprite playBtn = CCMenuItemSprite.item(btnplay, btnplay, this, "exit");

            exitBtn.setScaleX(scaleX);
            exitBtn.setScaleY(scaleY);
            playBtn.setScaleX(scaleX);
            playBtn.setScaleY(scaleY);
            CCMenuItem[] vMenu = {
                    playBtn, exitBtn
            };
            CCMenu menu = CCMenu.menu(vMenu);
            menu.alignItemsHorizontally(35 * scaleX);
            menu.setPosition(windowSize.width / 2, windowSize.height / 2 - (playBtn.getContentSize().height / 2.5f) * scaleY);
            addChild(menu, 1000000002,menuTag);
            paused=true;
            // Pausing comes last so the nodes above are added while the director still runs.
            CCDirector.sharedDirector().pause();
        }

    }

    /**
     * Flips music and saves it at once under "music". A pause or resume is used instead of stop,
     * so the current track keeps its position.
     */
    public void toggleSound(Object sender)
    {
        if(!music){
            SoundEngine.sharedEngine().resumeSound();
            music=true;
            SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("music", music);
            editor.commit();
        }
        else {
            SoundEngine.sharedEngine().pauseSound();
            music=false;
            SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("music", music);
            editor.commit();
        }
    }

    public void pause(Object sender) {
        pauseMenu();

        btnSpeed.setIsEnabled(false);
        timerBtn.setIsEnabled(false);
    }
    /**
     * Same guard and layering as backMenu(), with play, restart, sound and exit buttons.
     */
    public void pauseMenu()
    {
        paused=CCDirector.sharedDirector().getIsPaused();
        if(!paused){
            CCColorLayer back = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
            back.setOpacity(100);
            addChild(back, 1000000000,colorTag);
            if(english){
                CCSprite pause = CCSprite.sprite( "menupause.png");
                pause.setPosition(windowSize.width / 2, windowSize.height / 2);
                pause.setScaleX(scaleX);
                pause.setScaleY(scaleY);
                addChild(pause, 1000000001,pauseTag);

            }
            else if(spanish){
                CCSprite pause = CCSprite.sprite( "pausa.png");
                pause.setPosition(windowSize.width / 2, windowSize.height / 2);
                pause.setScaleX(scaleX);
                pause.setScaleY(scaleY);
                addChild(pause, 1000000001,pauseTag);
            }
            CCSprite exit = CCSprite.sprite( "btnexitpause.png");
            CCSprite btnplay = CCSprite.sprite( "btnplaypause.png");
            CCSprite btnrestart = CCSprite.sprite( "btnrestart.png");
            CCSprite sound = CCSprite.sprite( "btnsound.png");
            CCSprite nosound = CCSprite.sprite( "btnsoundoff.png");

            CCMenuItem[] vMenuSound;

            CCMenuItemSprite exitBtn = CCMenuItemSprite.item(exit, exit, this, "exitSure");
            CCMenuItemSprite playBtn = CCMenuItemSprite.item(btnplay, btnplay, this, "doubleSpeed");
            CCMenuItemSprite queueBtn = CCMenuItemSprite.item(btnrestart, btnrestart, this, "restartLevel");
            CCMenuItemSprite soundBtn = CCMenuItemSprite.item(sound, sound, this, "toggleSound");
            CCMenuItemSprite nosoundBtn = CCMenuItemSprite.item(nosound, nosound, this, "toggleSound");

            // The toggle shows its first item, so the order is chosen to match the current music
            // state.
            if(music){
                vMenuSound= new CCMenuItemSprite[]{soundBtn,nosoundBtn};
            }
            else{
                vMenuSound = new CCMenuItemSprite[]{nosoundBtn,soundBtn};
            }

            exitBtn.setScaleX(scaleX);
            exitBtn.setScaleY(scaleY);
            playBtn.setScaleX(scaleX);
            playBtn.setScaleY(scaleY);
            queueBtn.setScaleX(scaleX);
            queueBtn.setScaleY(scaleY);
            // Each item also has its own "toggleSound" selector, and it is not shown here which
            // handler fires on a tap.
            CCMenuItemToggle toggle = CCMenuItemToggle.item(this, "toggleSound", vMenuSound);
            toggle.setScaleX(scaleX);
            toggle.setScaleY(scaleY);
            CCMenuItem[] vMenu = {
                    playBtn,queueBtn,toggle,exitBtn
            };
            CCMenu menu = CCMenu.menu(vMenu);
            menu.alignItemsHorizontally(5 * scaleX);
            menu.setPosition(windowSize.width / 2, windowSize.height / 2);
            addChild(menu, 1000000002,menuTag);
            paused=true;
            CCDirector.sharedDirector().pause();
        }
    }
    /**
     * This one handler both closes any pause or back dialog and cycles the game speed 1x, 2x, 3x,
     * 1x. Closing a dialog restores the time scale saved in the speed flags and does not advance
     * it. speedDbl and speedTrp are never both true.
     */
    public void doubleSpeed(Object sender)
    {
        btnSpeed.setIsEnabled(true);
        timerBtn.setIsEnabled(true);
        if(back){
            SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("exit", false);
            editor.commit();
            back=false;
        }
        if(paused){
            removeChildByTag(menuTag, false);
            removeChildByTag(colorTag, false);
            removeChildByTag(pauseTag, false);

            // The director is resumed before the time scale is reapplied, and the pause dialog's
            // play button depends on paused being cleared here.
            CCDirector.sharedDirector().resume();
            paused=false;

            if(speedDbl){
                CCScheduler.sharedScheduler().setTimeScale(2);
            }
            else if(speedTrp){
                CCScheduler.sharedScheduler().setTimeScale(3);
            }
            else if(!speedDbl && !speedTrp){
                CCScheduler.sharedScheduler().setTimeScale(1);
            }
        }
        else{
            if(speedDbl){
                //triple speed
                speedDbl=false;
                speedTrp=true;
                CCScheduler.sharedScheduler().setTimeScale(3);
            }
            else if(!speedDbl && !speedTrp && !paused){
                //double speed
                speedDbl=true;
                CCScheduler.sharedScheduler().setTimeScale(2);
            }
            else if(speedTrp){
                speedTrp=false;
                CCScheduler.sharedScheduler().setTimeScale(1);
            }
        }

    }

    /**
     * Builds a looping ping-pong animation from a horizontal strip of cant frames, each
     * wMultiplier wide and hMultiplier high. With cant=8 the order is 0..7 then 6..1, which gives
     * 14 frames with no repeated end frames at 0.15 s each. The sheet is added to this layer as a
     * side effect, and cant must be at least 1.
     */
    public CCSprite sheetMaker(float wMultiplier, float hMultiplier ,CCSpriteSheet sheet, int tag,int cant){

        addChild(sheet);
        ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();

        // frames forward, then back again without the end frames
        for (int x = 0; x < cant; x++) {
            float width = wMultiplier;
            float height = hMultiplier;
            CCSpriteFrame ef = CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(x * wMultiplier, 0, width, height), CGPoint.ccp(0, 0));

            animFrames.add(ef);
        }
        for (int x = cant-2; x > 0; x--) {
            float width = wMultiplier;
            float height = hMultiplier;
            CCSpriteFrame ef = CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(x* wMultiplier, 0, width, height), CGPoint.ccp(0, 0));

            animFrames.add(  ef );
        }

        CCAnimation c = CCAnimation.animation("charging", 0.15f, animFrames);

        CCSprite trailEffect;
        trailEffect = CCSprite.sprite(animFrames.get(0));

        CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(c, false));
        trailEffect.runAction(walkAction);
        trailEffect.setTag(tag);

        return trailEffect;
    }

    /**
     * Places a tower on the nearest free tile whose origin lies within 50 points of posToCheck.
     * mDist and tc are fields that hold the best candidate, and they are reset to 999 only after a
     * placement.
     */
    public CCSprite createTower(CGPoint posToCheck){
        // find the nearest free tile within 50 points
        for(int t=0;t<tiles.size();t++) {
            float dist=CGPoint.ccpDistance(tiles.get(t).origin,posToCheck);
            if(dist<mDist){
                if(!tileOccupied.get(t)){
                    if(dist<=50) {
                        mDist = dist;
                        tc = t;
                    }
                }
            }
        }
        // tc stays 999 when no tile qualified, which lands here as ocupado.
        if(tc<tileOccupied.size())
        {
            if(!tileOccupied.get(tc)) {
                // Only one of piramide and hut applies, but estela, templo and tower each also
                // charge and replace player if set. Several flags at once would charge several
                // costs. Costs are pyramid 75, hut 60, estela 90, templo 135 and tower 100.
                if (piramide) {
                    score -= 75;
                    scoreLabel.setString("" + score);
                    CCDirector.sharedDirector().displaySize();
                    player = CCSprite.sprite("piramide1.png");
                    player.setTag(1000);
                }
                else if (hut) {
                    score -= 60;
                    scoreLabel.setString("" + score);
                    CCDirector.sharedDirector().displaySize();
                    player = CCSprite.sprite("hut1.png");
                    player.setTag(2000);
                }
                if (estela) {
                    score -= 90;
                    scoreLabel.setString("" + score);
                    estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
                    player = sheetMaker(21, 42, estela1Sheet, 3000, 8);
                }
                if (templo) {
                    score -= 135;
                    scoreLabel.setString("" + score);
                    player = CCSprite.sprite("templo1.png");
                    player.setTag(5000);
                }
                if (tower) {
                    score -= 100;
                    scoreLabel.setString("" + score);
                    player = CCSprite.sprite("tower1.png");
                    player.setTag(4000);
                }
                // If no kind flag is set, player keeps the previous sprite and is moved onto this
                // tile.
                tileOccupied.set(tc, true);
                CGPoint location = tiles.get(tc).origin;
                player.setPosition(tiles.get(tc).origin);
                mDist = 999;
                tc = 999;
            }
        }else{
            // player is returned unchanged on failure, and callers must check ocupado.
            // createDelete is set on both paths.
            ocupado=true;
        }

        createDelete = true;
        return player;
    }

    /**
     * Each pyramid-tagged tower (1000-1003) fires at the first target in _targets that lies inside
     * its range sprite's radius. Level 0-1 uses the first ball image and level 2-3 the second. The
     * projectile keeps the tower's tag so shootMoveFinished can tell its kind and level.
     */
    public void shootPiramide(float dt){
        for(int i=0;i<_towers.size();i++)
        {
            CCSprite tower = _towers.get(i);
            //So if we are in range of the target, fire!
            int toTag=tower.getTag();
            if(toTag<=1003 && toTag>=1000) {

                switch (toTag) {
                    case 1000:
                    // A new sprite is created for every matching tower even when nothing is in
                    // range, and then it is never added.
                    case 1001: {
                        projectile = CCSprite.sprite("grayball1.png");
                        break;
                    }
                    case 1002:
                    case 1003:{
                        projectile = CCSprite.sprite("grayball2.png");
                        break;
                    }

                }
                CCSprite range = _towerRanges.get(i);

                projectile.setTag(toTag);

                // The range is half the range sprite's unscaled width times scaleX. A 200-wide
                // sprite at scaleX 1.6 reaches 160.
                distance = range.getContentSize().width / 2 * scaleX;
                for (int j = 0; j < _targets.size(); j++) {
                    CCSprite target = _targets.get(j);
                    //See if the enemy is within range of the tower
                    float currentDistance = CGPoint.ccpDistance(range.getPosition(), target.getPosition());
                    if (currentDistance <= distance) {
                        CGPoint pointA = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);

                        // Set the projectile to come from the pyramid
                        projectile.setPosition(pointA);

                        projectile.setVisible(false);
                        float velocity = 480;

                        /* Move projectile to the target's position */
                        CGPoint _targetInitialPos = target.getPosition();

                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);
                        // _projectiles and shootTarget are appended together, so index k of each
                        // refers to the same shot.
                        _projectiles.add(projectile);
                        shootTarget.add(target);
                        addChild(projectile);
                        projectile.setVisible(true);

                        // The flight always takes 480/3000 = 0.16 s to the target's position at
                        // firing time, whatever the distance, so it will not follow a moving
                        // target.
                        CCMoveTo move = CCMoveTo.action(velocity / 3000, _targetInitialPos);
                        CCCallFuncN projectileMoveDone = CCCallFuncN.action(this, "shootMoveFinished");
                        projectile.runAction(CCSequence.actions(move, projectileMoveDone));

                        // only one shot per tower
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same firing rule as shootPiramide for hut towers tagged 2000-2003, with yellow ball images.
     */
    public void shootHut(float dt){
        for(int i=0;i<_towers.size();i++)
        {
            CCSprite tower = _towers.get(i);
            //So if we are in range of the target, fire!
            int toTag=tower.getTag();
            if(toTag>=2000 && toTag<=2003) {

                switch (toTag) {
                    case 2000:
                    case 2001: {
                        projectile = CCSprite.sprite("yellowball1.png");
                        break;
                    }
                    case 2002:
                    case 2003:{
                        projectile = CCSprite.sprite("yellowball2.png");
                        break;
                    }

                }
                CCSprite range = _towerRanges.get(i);

                projectile.setTag(toTag);

                distance = range.getContentSize().width / 2 * scaleX;
                for (int j = 0; j < _targets.size(); j++) {
                    CCSprite target = _targets.get(j);
                    //See if the enemy is within range of the tower
                    float currentDistance = CGPoint.ccpDistance(range.getPosition(), target.getPosition());
                    if (currentDistance <= distance) {
                        CGPoint pointA = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);

                        // Set the projectile to come from the hut
                        projectile.setPosition(pointA);

                        projectile.setVisible(false);
                        float velocity = 480;

                        /* Move projectile to the target's position */
                        CGPoint _targetInitialPos = target.getPosition();

                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);
                        _projectiles.add(projectile);
                        shootTarget.add(target);
                        addChild(projectile);
                        projectile.setVisible(true);

                        CCMoveTo move = CCMoveTo.action(velocity / 3000, _targetInitialPos);
                        CCCallFuncN projectileMoveDone = CCCallFuncN.action(this, "shootMoveFinished");
                        projectile.runAction(CCSequence.actions(move, projectileMoveDone));

                        // only one shot per tower
                        break;
                    }
                }
            }
        }
    }
}
