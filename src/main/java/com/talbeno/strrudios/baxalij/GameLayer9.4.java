package com.talbeno.strrudios.baxalij;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GameLayer9 extends CCColorLayer {
    static float scaleX,scaleY;
    protected boolean wave1 = false, wave2 = false, wave3 = false, wave4 = false, wave5 = false, wave6 = false, wave7 = false;
    protected boolean wave8 = false, wave9 = false, wave10 = false, wave11 = false, wave12 = false, wave13 = false, wave14 = false;
    protected boolean survival = false;
    protected int survivalWave = 0;
    protected int counter = 1;
    protected float distance;
    protected boolean t = false;
    protected boolean p = false;
    protected boolean f1filled = false, f2filled = false, f5filled = false, f7filled = false;
    protected int x = 0;
    protected boolean tower = false;
    protected float actualDuration = 1.3f;
    protected int waveEnemy = 0;
    protected int orderOut = 999;
    protected CCSprite projectile;
    protected ArrayList<CCSprite> shootTarget, freezeStatus, poisonStatus, borderBars;
    protected ArrayList<CCProgressTimer> healthBars;
    protected ArrayList<Integer> targetHP;
    protected CCSpriteSheet atlnte, azt, gAA, gAE;
    protected ArrayList<CGRect> tiles;
    protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
    protected ArrayList<CCSprite> _towers;
    protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CCSpriteFrame> frames1; // Azteca frames
	protected ArrayList<CCSpriteFrame> frames2; // Blue eagle frames
    protected ArrayList<CCSpriteFrame> frames5; // Atlante frames
    protected ArrayList<CCSpriteFrame> frames7; // Shield eagle frames
    protected CCRepeatForever walkAction1, walkAction2, walkAction5, walkAction7;
    protected ArrayList<CCRepeatForever> wActions;
    protected ArrayList<Boolean> boolDelayed, boolPoisoned;
    protected CCLabelAtlas waveLabel;
    protected CCLabel waveText;
    protected int aztHP, gaEscHP, atlHP, gaBlueHP;

//---------------------Magical tower calls-------------------------------------------------

    public void shootEstela(float dt) {
        // Each scheduled call creates a fresh sprite per matching tower. The sprite is only added
        // to the layer when a target is in range.
        for (int p = 0; p < _towers.size(); p++) {

            CCSprite tower = _towers.get(p);
            int towerTag = (int) tower.getTag();
            CCSprite towerRange = _towerRanges.get(p);

            if(towerTag == 3000 || towerTag == 3001){
                // The projectile is only replaced for tags 3000 to 3003. For any other tag the
                // field keeps the previous sprite, and the tag check below makes sure it is not
                // fired.
                projectile = CCSprite.sprite("blueball1.png");
            }
            else if(towerTag == 3002 || towerTag == 3003){
                projectile = CCSprite.sprite("blueball2.png");
            }

            if(towerTag >= 3000 && towerTag <= 3003){

                projectile.setTag(towerTag);

                // Range radius is half the range sprite's scaled width. For example, a width of
                // 200 with scaleX 1.5 gives 150.
                distance = (float) ((towerRange.getContentSize().width*scaleX)/2.0f);

                for (int t = 0; t < _targets.size(); t++) {

                    CCSprite target = _targets.get(t);

                    // boolDelayed is indexed with the same t as _targets. Every spawn method
                    // appends to both lists, so index t means the same enemy in each. Frozen
                    // enemies are skipped, so this tower never picks a target that is already
                    // frozen.
                    boolean freezed = boolDelayed.get(t);
                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

                    if (currDist <= distance && !freezed){
                        CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                        projectile.setPosition(pos);

                        projectile.setVisible(false);
                        float velocity = 480;

                        CGPoint realDest = target.getPosition();

                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);

                        // _projectiles and shootTarget are appended together, so the same index
                        // pairs a projectile with the enemy it was fired at.
                        _projectiles.add(projectile);
                        shootTarget.add(target);

                        addChild(projectile);
                        projectile.setVisible(true);

                        // Flight time is fixed at 480 / 3000 = 0.16 s whatever the distance.
                        // shootMoveFinished is called with this projectile once it arrives.
                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
                        // Each tower fires at most once per tick, at the first enemy in range in
                        // spawn order.
                        break;
                    }
                }
            }
        }
    }
//--------------------Fire tower calls--------------------------------------------------------
    public void shootTorre(float dt) {
        for (int p = 0; p < _towers.size(); p++) {

            CCSprite tower = _towers.get(p);
            int towerTag = (int) tower.getTag();
            CCSprite towerRange = _towerRanges.get(p);

            if(towerTag >= 4000 && towerTag <= 4003){

                if(towerTag == 4000 || towerTag == 4001){
                    projectile = CCSprite.sprite("redball1.png");
                }
                else if(towerTag == 4002 || towerTag == 4003){
                    projectile = CCSprite.sprite("redball2.png");
                }

                projectile.setTag(towerTag);

                distance = (float) ((towerRange.getContentSize().width*scaleX)/2.0f);

                for (int t = 0; t < _targets.size(); t++) {

                    CCSprite target = _targets.get(t);

                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

                    // The fire tower has no freeze check, so frozen enemies can still be targeted.
                    if (currDist <= distance){
                        CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                        projectile.setPosition(pos);

                        projectile.setVisible(false);
                        float velocity = 480;

                        CGPoint realDest = target.getPosition();

                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);

                        _projectiles.add(projectile);
                        shootTarget.add(target);

                        addChild(projectile);
                        projectile.setVisible(true);

                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }
    //--------------------Old Temple tower calls--------------------------------------------------------
    public void shootTemplo(float dt) {
        for (int p = 0; p < _towers.size(); p++) {

            CCSprite tower = _towers.get(p);
            int towerTag = (int) tower.getTag();
            CCSprite towerRange = _towerRanges.get(p);

            if(towerTag >= 5000 && towerTag <= 5003){

                if(towerTag == 5000 || towerTag == 5001){
                    projectile = CCSprite.sprite("temploball1.png");
                }
                else if(towerTag == 5002 || towerTag == 5003){
                    projectile = CCSprite.sprite("temploball2.png");
                }

                projectile.setTag(towerTag);

                distance = (float) ((towerRange.getContentSize().width*scaleX)/2.0f);

                for (int t = 0; t < _targets.size(); t++) {

                    CCSprite target = _targets.get(t);

                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

                    // The temple tower also ignores freeze state and fires at the first enemy in
                    // range.
                    if (currDist <= distance){
                        CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                        projectile.setPosition(pos);

                        projectile.setVisible(false);
                        float velocity = 480;

                        CGPoint realDest = target.getPosition();

                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);

                        _projectiles.add(projectile);
                        shootTarget.add(target);

                        addChild(projectile);
                        projectile.setVisible(true);

                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }


	//----------------------Game logic--------------------------------------------------------
    public void gameLogic(float dt) {

        // Spawning runs under the layer's lock, so anything else that locks on this layer cannot
        // see the target lists half updated.
        synchronized (this) {
            addTarget();
            return;
        }
    }

    /**
     * survival selects random spawning. Otherwise the scripted wave table is used.
     */
    protected void addTarget() {
        if (survival == false)
            waves();

        else if (survival == true)
            survival();
    }

    public void survival(){

        // random is in the range 0 to 55, giving 56 equal outcomes. The shares are azteca 23,
        // coyote 10, blue eagle 8, shield eagle 7, black coyote 5 and atlante 3.
        int random = (int) Math.floor(Math.random() * 56);

        if(random <= 22){
            azteca(1.0f);
        }
        else if(random <= 32 && random > 22){
            coyote(1.0f);
        }
        else if(random > 32 && random <= 40){
            gAguilaAzul(1.0f);
        }
        else if(random > 40 && random <= 47){
            gAguilaEscudo(1.0f);
        }
        else if(random > 47 && random <= 52){
            coyoteNegro(1.0f);
        }
        else{
            atlante(1.0f);
        }

        waveLabel.setVisible(true);
        waveText.setVisible(true);
        // In survival mode the label shows survivalWave instead of an "n/14" string.
        waveLabel.setString(""+survivalWave);
    }

    /**
     * Each wave covers 20 spawns of waveEnemy, which registerEnemy increments: wave 2 is 20 to 39,
     * wave 3 is 40 to 59, and so on. A wave only spawns while its flag is set. If the flag is
     * false and the count is in that range, nothing spawns this tick.
     */
    public void waves(){
        // Wave 1 makes the label visible but does not set its string.
        if (waveEnemy < 20 && wave1 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            coyote(1.0f);
        }
        else if (waveEnemy >= 20 && waveEnemy < 40 && wave2 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("2/14");
            coyote(1.1f);
        }
        else if (waveEnemy >= 40 && waveEnemy < 60 && wave3 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("3/14");
            wave3();
        }
        else if (waveEnemy >= 60 && waveEnemy < 80 && wave4 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("4/14");
            wave4();
        }
        else if (waveEnemy >= 80 && waveEnemy < 100 && wave5 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("5/14");
            wave5();
        }
        else if (waveEnemy >= 100 && waveEnemy < 120 && wave6 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("6/14");
            wave6();
        }
        else if (waveEnemy >= 120 && waveEnemy < 140 && wave7 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("7/14");
            wave7();
        }
        else if (waveEnemy >= 140 && waveEnemy < 160 && wave8 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("8/14");
            wave8();
        }
        else if (waveEnemy >= 160 && waveEnemy < 180 && wave9 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("9/14");
            wave9();
        }
        else if (waveEnemy >= 180 && waveEnemy < 200 && wave10 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("10/14");
            wave10();
        }
        else if (waveEnemy >= 200 && waveEnemy < 220 && wave11 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("11/14");
            wave11();
        }
        else if (waveEnemy >= 220 && waveEnemy < 240 && wave12 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("12/14");
            gAguilaEscudo(1.3f);
        }
        else if (waveEnemy >= 240 && waveEnemy < 260 && wave13 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("13/14");
            atlante(1.2f);
        }
        else if (waveEnemy >= 260 && waveEnemy < 261 && wave14 == true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("14/14");
            atlantote(2.0f);

        }
    }

    /**
     * Must be called after the target has its final spawn position, because the bar, border and
     * status icons copy that position once. It appends one entry each to healthBars, borderBars,
     * poisonStatus and freezeStatus, keeping them index-aligned with _targets.
     */
    public void registerEnemy(CCSprite target, float scale){
        //Custom progress bar

        CCSprite borderHp = CCSprite.sprite("borderhp.png");
        CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
        healthBar.setType(2);
        healthBar.setPercentage(100);

        CGPoint hPos = target.getPosition();
        healthBar.setPosition(hPos);
        // scale only widens the health bar and its border. The enemy sprite itself is scaled by
        // scaleX and scaleY alone.
        healthBar.setScaleX(scaleX*scale);
        healthBar.setScaleY(scaleY);

        borderHp.setPosition(hPos);
        borderHp.setScaleX(scaleX*scale);
        borderHp.setScaleY(scaleY);

        // The enemy's overlays share its orderOut z value.
        addChild(borderHp,orderOut);
        addChild(healthBar,orderOut);
        healthBars.add(healthBar);
        borderBars.add(borderHp);

        //Custom status addons

        CCSprite poison = CCSprite.sprite("pois.png");
        poison.setScaleX(scaleX);
        poison.setScaleY(scaleY);
        poison.setVisible(false);
        // Status icons sit one scaled border height above the bar. Poison and freeze use the same
        // spot and start hidden.
        poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height*scaleY);
        addChild(poison,orderOut);
        poisonStatus.add(poison);

        CCSprite freeze = CCSprite.sprite("cong.png");
        freeze.setScaleX(scaleX);
        freeze.setScaleY(scaleY);
        freeze.setVisible(false);
        freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height*scaleY);
        addChild(freeze,orderOut);
        freezeStatus.add(freeze);

        // orderOut starts at 999 and drops by one per enemy, so later spawns are drawn beneath
        // earlier ones. The counter steps down only here, in registerEnemy.
        orderOut--;
        waveEnemy++;
    }
//-----------------------Azteca enemy with animation step------------------------------------------------
    public void azteca(float scale){
        // A new sheet is created per enemy and added at the current orderOut, so each enemy gets
        // its own z order.
        azt = CCSpriteSheet.spriteSheet("azteca.png");
        addChild(azt,orderOut);
        // Freeze and poison flags are appended first so their indices line up with the _targets
        // entry added below.
        boolDelayed.add(false);
        boolPoisoned.add(false);
        actualDuration = 1.3f;

        // Frames are built only once and then shared by every later azteca. The order is 0 to 4
        // and then 4 to 0, a 10-frame ping-pong where the end frames show twice.
        if(f1filled == false){
            int x;
            for (x = 0; x < 5; x++) {
                frames1.add(CCSpriteFrame.frame(azt.getTexture(), CGRect.make(x*28.4f, 0, 28.4f, 36), CGPoint.ccp(0,0)));
            }
            for (x = 4; x >= 0; x--) {
                frames1.add(CCSpriteFrame.frame(azt.getTexture(), CGRect.make(x*28.4f, 0, 28.4f, 36), CGPoint.ccp(0,0)));
            }
            f1filled = true;
        }

        // At 0.0455 s per frame, 10 frames give a cycle of about 0.455 s.
        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames1);

        CCSprite target = CCSprite.sprite(frames1.get(0));

         walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction1);

        target.runAction(walkAction1);

        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float width = winSize.width;
        // Spawns just past the right screen edge, offset by half the scaled width so the enemy
        // starts fully off-screen. Row height is taken from tiles index 3, so tiles must hold at
        // least 4 entries.
        CGPoint pos = CGPoint.ccp((target.getContentSize().width/2)*scaleX + width, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);


        azt.addChild(target);
        target.setTag(102);
        _targetsSheets.add(azt);
        _targets.add(target);
        // Starting HP is the current value of aztHP, copied into targetHP at this index.
        targetHP.add(aztHP);

        // initializeStep runs before registerEnemy, and registerEnemy reads the target position at
        // that moment.
        initializeStep(target);
        registerEnemy(target,scale);
    }
//-----------------------Blue eagle enemy with animation step------------------------------------------------
    public void gAguilaAzul(float scale){
        gAA = CCSpriteSheet.spriteSheet("blue.png");
        addChild(gAA,orderOut);
        boolDelayed.add(false);
        boolPoisoned.add(false);
        actualDuration = 1.3f;

        // Same ping-pong build as azteca, using 29 by 38 cells.
        if(f2filled == false){
            int x;
            for (x = 0; x < 5; x++) {
                frames2.add(CCSpriteFrame.frame(gAA.getTexture(), CGRect.make(x*29, 0, 29, 38), CGPoint.ccp(0,0)));
            }
            for (x = 4; x >= 0; x--) {
                frames2.add(CCSpriteFrame.frame(gAA.getTexture(), CGRect.make(x*29, 0, 29, 38), CGPoint.ccp(0,0)));
            }
            f2filled = true;
        }

        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);

        CCSprite target = CCSprite.sprite(frames2.get(0));

        walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction2);

        target.runAction(walkAction2);

        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float width = winSize.width;
        CGPoint pos = CGPoint.ccp((target.getContentSize().width/2)*scaleX + width, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);


        gAA.addChild(target);
        target.setTag(122);
        _targetsSheets.add(gAA);
        _targets.add(target);
        targetHP.add(gaBlueHP);

        initializeStep(target);
        registerEnemy(target,scale);
    }
//-----------------------Shield Eagle enemy with animation step------------------------------------------------
    public void gAguilaEscudo(float scale){
        gAE = CCSpriteSheet.spriteSheet("bluesh.png");
        addChild(gAE,orderOut);
        boolDelayed.add(false);
        boolPoisoned.add(false);
        actualDuration = 1.3f;

        // The shield eagle cuts the same 29 by 38 cells as the blue eagle from its own sheet.
        if(f7filled == false){
            int x;
            for (x = 0; x < 5; x++) {
                frames7.add(CCSpriteFrame.frame(gAE.getTexture(), CGRect.make(x*29, 0, 29, 38), CGPoint.ccp(0,0)));
            }
            for (x = 4; x >= 0; x--) {
                frames7.add(CCSpriteFrame.frame(gAE.getTexture(), CGRect.make(x*29, 0, 29, 38), CGPoint.ccp(0,0)));
            }
            f7filled = true;
        }

        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames7);

        CCSprite target = CCSprite.sprite(frames7.get(0));

        walkAction7 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction7);

        target.runAction(walkAction7);

        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float width = winSize.width;
        CGPoint pos = CGPoint.ccp((target.getContentSize().width/2)*scaleX + width, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);


        gAE.addChild(target);
        target.setTag(124);
        _targetsSheets.add(gAE);
        _targets.add(target);
        targetHP.add(gaEscHP);

        initializeStep(target);
        registerEnemy(target,scale);
    }
//-----------------------Atlante enemy with animation step------------------------------------------------
    public void atlante(float scale){
        atlnte = CCSpriteSheet.spriteSheet("atlante.png");
        addChild(atlnte,orderOut);
        boolDelayed.add(false);
        boolPoisoned.add(false);
        actualDuration = 1.3f;

        // The atlante sheet has 4 cells, so the cycle is 8 frames, about 0.364 s.
        if(f5filled == false){
            int x;
            for (x = 0; x < 4; x++) {
                frames5.add(CCSpriteFrame.frame(atlnte.getTexture(), CGRect.make(x*23.75f, 0, 23.75f, 38), CGPoint.ccp(0,0)));
            }
            for (x = 3; x >= 0; x--) {
                frames5.add(CCSpriteFrame.frame(atlnte.getTexture(), CGRect.make(x*23.75f, 0, 23.75f, 38), CGPoint.ccp(0,0)));
            }
            f5filled = true;
        }

        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames5);

        CCSprite target = CCSprite.sprite(frames5.get(0));

        walkAction5 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction5);

        target.runAction(walkAction5);

        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float width = winSize.width;
        CGPoint pos = CGPoint.ccp((target.getContentSize().width/2)*scaleX + width, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);


        atlnte.addChild(target);
        target.setTag(126);
        _targetsSheets.add(atlnte);
        _targets.add(target);
        targetHP.add(atlHP);

        initializeStep(target);
        registerEnemy(target, scale);
    }

//---------------Waves mode-----------------------------------------------------------------------------

    public void wave3(){
        // counter counts spawns made through these wave methods. If counter is 1 when a wave
        // starts, wave 3 spawns 10 coyotes and then blue eagles.
        if(counter < 11)
            coyote(1.2f);
        else
            gAguilaAzul(1.0f);

        counter++;
    }

    public void wave4(){
        if(counter < 6)
            coyote(1.3f);
        else
            gAguilaAzul(1.1f);

        counter++;
    }

    public void wave5(){
        if(counter < 11)
            coyote(1.4f);
        else
            coyoteNegro(1.0f);

        counter++;
    }

    /**
     * If counter is 1 at the start of wave 6, counts 1 to 5 spawn coyotes, 6 to 10 black coyotes,
     * and the rest blue eagles.
     */
    public void wave6(){
        if(counter < 6)
            coyote(1.5f);
        else if(counter < 11)
            coyoteNegro(1.1f);
        else
            gAguilaAzul(1.2f);

        counter++;
    }

    public void wave7(){
        if(counter < 11)
            gAguilaAzul(1.3f);
        else
            coyoteNegro(1.2f);

        counter++;
    }

    /**
     * If counter is 1 at the start of wave 8, counts 1 to 8 spawn black coyotes, 9 to 18 blue
     * eagles, and 19 and above atlantes.
     */
    public void wave8(){
        if(counter < 9)
            coyoteNegro(1.3f);
        else if(counter < 19)
            gAguilaAzul(1.4f);
        else
            atlante(1.0f);


        counter++;
    }

    public void wave9(){
        if(counter < 11)
            coyoteNegro(1.3f);
        else
            gAguilaEscudo(1.0f);

        counter++;
    }

    public void wave10(){
        if(counter < 11)
            gAguilaAzul(1.5f);
        else
            gAguilaEscudo(1.1f);

        counter++;
    }

    /**
     * If counter is 1 at the start of wave 11, counts 1 to 5 spawn black coyotes, 6 to 15 shield
     * eagles, and 16 and above atlantes.
     */
    public void wave11(){
        if(counter < 6)
            coyoteNegro(1.5f);
        else if(counter < 16)
            gAguilaEscudo(1.2f);
        else
            atlante(1.1f);

        counter++;
    }
}
