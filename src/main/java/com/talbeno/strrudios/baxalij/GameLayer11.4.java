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

/**
 * Cocos2d layer that spawns the level's enemies wave by wave and fires projectiles from the placed
 * towers. Every per-enemy list is appended in the same order, so one index refers to the same
 * enemy in all of them.
 */
public class GameLayer11 extends CCColorLayer { //ESCENARIO

    //GUARDADO DE TODO LO "VIVO" EN UN ARRAY

	static float scaleX;
	static float scaleY;
	
	/**
	 * Parallel to _targetsSheets, targetHP, boolDelayed, boolPoisoned, healthBars, borderBars,
	 * poisonStatus, freezeStatus and wActions. Adding to or removing from one without the others
	 * breaks the index link between them.
	 */
	protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSpriteSheet> _targetsSheets;
	/**
	 * Parallel to shootTarget: the projectile at index i flies toward the sprite at index i of
	 * shootTarget.
	 */
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
    /**
     * Holds the range sprite at the same index as its tower in _towers. The shoot methods read
     * both lists with one index.
     */
    protected ArrayList<CCSprite> _towerRanges;
    protected ArrayList<CCSprite> borderBars;
    protected ArrayList<CCProgressTimer> healthBars;
    protected ArrayList<Integer> targetHP;
    protected ArrayList<CCSpriteFrame> frames1;
    protected ArrayList<CCSpriteFrame> frames2;
    protected ArrayList<CCSpriteFrame> frames3;
    protected ArrayList<CCSpriteFrame> frames4;
    protected ArrayList<CCRepeatForever> wActions;
    protected CCSpriteSheet zom;
    protected CCSpriteSheet jin;
    protected CCSpriteSheet ranR;
    protected CCSpriteSheet coyZom;
    /**
     * Per-enemy frozen flag. shootEstela skips enemies whose flag is true.
     */
    protected ArrayList<Boolean> boolDelayed;
    protected ArrayList<Boolean> boolPoisoned;
    protected ArrayList<CCSprite> poisonStatus;
    protected ArrayList<CCSprite> freezeStatus;
    protected CCLabelAtlas waveLabel;
    protected CCLabel waveText;
    protected float distance;
    protected CCRepeatForever walkAction1;
    protected CCRepeatForever walkAction2;
    protected CCRepeatForever walkAction3;
    protected CCRepeatForever walkAction4;
    protected CCSprite projectile;
    protected ArrayList<CGRect> tiles;

    protected boolean wave1=false;
    protected boolean wave2=false;
    protected boolean wave3=false;
    protected boolean wave4=false;
    protected boolean wave5=false;
    protected boolean wave6=false;
    protected boolean wave7=false;
    protected boolean wave8=false;
    protected boolean wave9=false;
    protected boolean wave10=false;
    protected boolean wave11=false;
    protected boolean wave12=false;
    protected boolean wave13=false;
    protected boolean wave14=false;
    protected boolean wave15=false;

    protected boolean survival=false;
    protected int survivalWave=0;

    protected ArrayList<CCSprite> shootTarget;
    /**
     * Counts spawns inside a mixed wave, starting at 1. The wave4, wave5, wave6, wave9 and wave10
     * methods read it as a threshold.
     */
    protected int counter=1;
    protected boolean t=false;
    protected boolean p=false;
    protected boolean f1filled=false;
    protected boolean f2filled=false;
    protected boolean f3filled=false;
    protected boolean f4filled=false;
    protected int x=0;

    protected int ranRedHP;
    protected int zomHP;
	protected int coyZomHP;
    protected int bossHP;
    protected boolean tower=false;
    protected float actualDuration=1.3f;
    protected int waveEnemy=0;
    /**
     * Z-order given to each new enemy and its overlays. It goes down by one per registered enemy,
     * so newer enemies draw beneath older ones.
     */
    protected int orderOut=999;


   //Disparo de TORRE AGUA a un enemigo
    public void shootEstela(float dt) {
        // Each tower fires at most one projectile per tick. The inner loop breaks at the first
        // enemy in range, so the earliest spawned enemy in range is the one targeted.
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower=_towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange=_towerRanges.get(p);
            // Tags 3000 and 3001 use the first projectile image, and 3002 and 3003 use the second.
            // Any other tag leaves projectile as it was, and the range check below then skips it.
            if (towerTag==3000||towerTag==3001){
                projectile = CCSprite.sprite("blueball1.png");
            }
            else if (towerTag==3002||towerTag==3003) {
                projectile = CCSprite.sprite("blueball2.png");
            }
            if (towerTag >= 3000 && towerTag <= 3003) {
                projectile.setTag(towerTag);
                // The range radius is half the unscaled range-sprite width times scaleX. For
                // example, a 200 px wide sprite with scaleX 1.5 gives 150.
                distance = (towerRange.getContentSize().width / 2) * scaleX;
                for (int t = 0; t < _targets.size(); t++) {
                    CCSprite target = _targets.get(t);
                    // boolDelayed is read with the target's index, so it must have exactly as many
                    // entries as _targets.
                    boolean freezed=boolDelayed.get(t);
                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                    // Frozen enemies are not shot by this tower type, although they stay in range.
                    if (currDist <= distance&& freezed == false) {
                        CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                        projectile.setPosition(pos);
                        projectile.setVisible(false);
                        // The flight time is 480/3000 = 0.16 s whatever the distance, so a farther
                        // target means a faster projectile.
                        float velocity = 480.0f/1;
                        CGPoint realDest = target.getPosition();
                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);
                        // These two adds must stay paired. shootMoveFinished receives only the
                        // projectile node and relies on the matching index in shootTarget.
                        _projectiles.add(projectile);
                        shootTarget.add(target);
                        // The sprite is created once per tower. Adding it to the layer is what
                        // keeps a separate node alive for each shot.
                        addChild(projectile);
                        projectile.setVisible(true);
                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest),
                                CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }

    //Disparo de TORRE FUEGO a un enemigo
    public void shootTorre(float dt) {
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower=_towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange=_towerRanges.get(p);
            // Fire tower tags are 4000 to 4003. There is no frozen check, so frozen enemies are
            // still hit.
            if (towerTag >= 4000 && towerTag <= 4003) {
            if (towerTag==4000||towerTag==4001){
                projectile = CCSprite.sprite("redball1.png");
            }
            else if (towerTag==4002||towerTag==4003) {
                projectile = CCSprite.sprite("redball2.png");
            }
                projectile.setTag(towerTag);
                distance = (towerRange.getContentSize().width / 2) * scaleX;
                for (int t = 0; t < _targets.size(); t++) {
                    CCSprite target = _targets.get(t);
                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                    if (currDist <= distance) {
                        CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                        projectile.setPosition(pos);
                        projectile.setVisible(false);
                        float velocity = 480.0f/1;
                        CGPoint realDest = target.getPosition();
                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);
                        _projectiles.add(projectile);
                        shootTarget.add(target);
                        addChild(projectile);
                        projectile.setVisible(true);
                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest),
                                CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }

    //Disparo de TORRE TEMPLO a un enemigo
    public void shootTemplo(float dt) {
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower=_towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange=_towerRanges.get(p);
            // Temple tower tags are 5000 to 5003. It uses the same targeting and flight time as
            // the other towers.
            if (towerTag >= 5000 && towerTag <= 5003) {
                if (towerTag==5000||towerTag==5001){
                    projectile = CCSprite.sprite("temploball1.png");
                }
                else if (towerTag==5002||towerTag==5003) {
                    projectile = CCSprite.sprite("temploball2.png");
                }
                projectile.setTag(towerTag);
                distance = (towerRange.getContentSize().width / 2) * scaleX;
                for (int t = 0; t < _targets.size(); t++) {
                    CCSprite target = _targets.get(t);
                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                    if (currDist <= distance) {
                        CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                        projectile.setPosition(pos);
                        projectile.setVisible(false);
                        float velocity = 480.0f/1;
                        CGPoint realDest = target.getPosition();
                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);
                        _projectiles.add(projectile);
                        shootTarget.add(target);
                        addChild(projectile);
                        projectile.setVisible(true);
                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest),
                                CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }

    //Añade los enemigos
    public void gameLogic(float dt) {
        // Enemy spawning runs while holding this layer's lock, so it cannot interleave with other
        // code that also synchronizes on the layer.
        synchronized (this) {
            addTarget();
        }
    }

    protected void addTarget() {
        if (survival==false) {
            waves();
        } else if (survival == true) {
            survival();
        }
    }

    //SURVIVAL: enemigos aleatorios cada X tiempo, cuenta de oleadas
    public void survival() {
        // The random value is in 0 to 29. 0 to 12 gives ranaRoja (13/30), 13 to 20 gives zombie
        // (8/30), 21 to 26 gives xanekeZombie (6/30), and 27 to 29 gives coyoteZombie (3/30).
        int random = (int) Math.floor(Math.random() * 30);
        if (random <= 12) {
            ranaRoja(1f);
        } else if (random <= 20 && random > 12) {
            zombie(1f);
        } else if (random > 20 && random <= 26) {
            xanekeZombie(1f);
        } else {
            coyoteZombie(1f);
        }
        waveLabel.setVisible(true);
        waveText.setVisible(true);
        // Only the label is refreshed here. survivalWave itself is not changed in this method.
        waveLabel.setString(""+survivalWave);

    }

    //Método de WAVES con todo el programa para las 15 oleadas
    public void waves() {
        // Each wave covers 20 spawns of waveEnemy, which registerEnemy increments. A wave spawns
        // only while its flag is true. When waveEnemy reaches a wave's upper bound, nothing spawns
        // until the next flag is set.
        if (waveEnemy<20&&wave1==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            ranaRoja(1f);
        }
        else if(waveEnemy>=20&&waveEnemy<40&&wave2==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            // Wave 1 never sets the label text. It shows whatever was set on the label before.
            waveLabel.setString("2/15");
            zombie(1f);
        }
        else if(waveEnemy>=40&&waveEnemy<60&&wave3==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("3/15");
            zombie(1.1f);
        }
        else if(waveEnemy>=60&&waveEnemy<80&&wave4==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("4/15");
            wave4();
        }
        else if(waveEnemy>=80&&waveEnemy<100&&wave5==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("5/15");
            wave5();
        }
        else if(waveEnemy>=100&&waveEnemy<120&&wave6==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("6/15");
            wave6();
        }
        else if(waveEnemy>=120&&waveEnemy<140&&wave7==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("7/15");
            xanekeZombie(1.3f);
        }
        else if(waveEnemy>=140&&waveEnemy<160&&wave8==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("8/15");
            xanekeZombie(1.4f);
        }
        else if(waveEnemy>=160&&waveEnemy<180&&wave9==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("9/15");
            wave9();
        }
        else if(waveEnemy>=180&&waveEnemy<200&&wave10==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("10/15");
            wave10();
        }
        else if(waveEnemy>=200&&waveEnemy<220&&wave11==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("11/15");
            wave11();
        }
        else if(waveEnemy>=220&&waveEnemy<240&&wave12==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("12/15");
            wave12();
        }
        else if(waveEnemy>=240&&waveEnemy<260&&wave13==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("13/15");
            wave13();
        }
        else if(waveEnemy>=260&&waveEnemy<280&&wave14==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("14/15");
            coyoteZombie(1.5f);
        }
        else if(waveEnemy>=280&&waveEnemy<281&&wave15==true){
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("15/15");
            jinete(2f);
        }
    }

    //REGISTRO DE ENEMIGOS con barra de vida, status de congelado o envenenado
    public void registerEnemy(CCSprite target, float scale){
        CCSprite borderHp = CCSprite.sprite("borderhp.png");
        CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
        // The bar starts full at 100 percent.
        healthBar.setType(2);
        healthBar.setPercentage(100);
        CGPoint hPos=target.getPosition();
        healthBar.setPosition(hPos);
        // Only the width is multiplied by the wave scale. The height keeps the plain scaleY.
        healthBar.setScaleX(scaleX*scale);
        healthBar.setScaleY(scaleY);
        borderHp.setPosition(hPos);
        borderHp.setScaleX(scaleX*scale);
        borderHp.setScaleY(scaleY);
        addChild(borderHp, orderOut);
        addChild(healthBar, orderOut);
        healthBars.add(healthBar);
        borderBars.add(borderHp);
        CCSprite poison = CCSprite.sprite("pois.png");
        poison.setScaleX(scaleX);
        poison.setScaleY(scaleY);
        poison.setVisible(false);
        // The status icons sit one scaled border-height above the bar. Both share the same spot
        // and start hidden.
        poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y+borderHp.getContentSize().height*scaleY);
        addChild(poison, orderOut);
        poisonStatus.add(poison);
        CCSprite freeze = CCSprite.sprite("cong.png");
        freeze.setScaleX(scaleX);
        freeze.setScaleY(scaleY);
        freeze.setVisible(false);
        freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y+borderHp.getContentSize().height*scaleY);
        addChild(freeze, orderOut);
        freezeStatus.add(freeze);
        // Lowers the z-order for the next enemy and counts this spawn toward the wave limits in
        // waves().
        orderOut--;
        waveEnemy++;
    }

    //ENEMIGO RANA ROJA de una forma
    public void ranaRoja(float scale){
        // A new sheet is made for every spawn. Each enemy sits in its own sheet, kept at the same
        // index in _targetsSheets.
        ranR = CCSpriteSheet.spriteSheet("ranar.png");
        addChild(ranR, orderOut);
        boolDelayed.add(false);
        boolPoisoned.add(false);
        actualDuration=1.3f;
        // The frame list is built only once and reused by later spawns. Frames play forward and
        // then in reverse, giving a 12-frame ping-pong loop.
        if(f1filled==false){
            for (int x = 0; x < 6; x++) {
                // The strip is 288 px wide and cut into 6 frames of 48 x 39 px.
                frames1.add(CCSpriteFrame.frame(ranR.getTexture(), CGRect.make(x * ((float) 288 / 6), 0, (float) 288 / 6, 39), CGPoint.ccp(0, 0)));
            }
            for (int x = 5; x >=0; x--) {
                frames1.add(CCSpriteFrame.frame(ranR.getTexture(), CGRect.make(x * ((float) 288 /6), 0, (float) 288 / 6, 39), CGPoint.ccp(0, 0)));
            }
            f1filled=true;
        }
        // 12 frames at 0.0455 s each make one walk cycle about 0.55 s long.
        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames1);
        final CCSprite target = CCSprite.sprite(frames1.get(0));
        walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction1);
        target.runAction(walkAction1);
        CCDirector.sharedDirector().displaySize();
        // Spawns at the x origin of tiles entry 20, half a scaled sprite height below the bottom
        // edge, so the enemy enters from off screen. tiles must hold at least 21 entries.
        CGPoint pos=CGPoint.ccp(tiles.get(20).origin.x,-(target.getContentSize().height/2*scaleY));
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        ranR.addChild(target);
        target.setTag(119);
        _targetsSheets.add(ranR);
        _targets.add(target);
        // The enemy starts with the current ranRedHP value, copied as an Integer at spawn time.
        targetHP.add(ranRedHP);
        initializeStep(target);
        registerEnemy(target, scale);
    }

    //OLEADA MIXTA: dos tipos de enemigos según el contador
    public void wave4(){
        // The first 15 spawns of the wave (counter 1 to 15) are zombies, and the rest use the
        // other type. counter is never reset in these methods, so it carries over between mixed
        // waves.
        if(counter<16){
            zombie(1.2f);
        }
        else{
            xanekeZombie(1f);
        }
        counter++;
    }

    //OLEADA MIXTA: dos tipos de enemigos según el contador
    public void wave5(){
        // Only counter values below 11 spawn zombies. Because counter carries over from wave4,
        // zombies appear here only if counter is still low.
        if(counter<11){
            zombie(1.3f);
        }
        else{
            xanekeZombie(1.1f);
        }
        counter++;
    }

    //OLEADA MIXTA: dos tipos de enemigos según el contador
    public void wave6(){
        if(counter<6){
            zombie(1.4f);
        }
        else{
            xanekeZombie(1.2f);
        }
        counter++;
    }

    //OLEADA MIXTA: dos tipos de enemigos según el contador
    public void wave9(){
        if(counter<16){
            zombie(1.4f);
        }
        else{
            coyoteZombie(1f);
        }
        counter++;
    }

    //OLEADA MIXTA: dos tipos de enemigos según el contador
    public void wave10(){
        if(counter<11){
            xanekeZombie(1.5f);
        }
        else{
            coyoteZombie(1.2f);
        }
        counter++;
    }

    //ENEMIGO JINETE de una forma
    public void jinete(float scale){
        jin = CCSpriteSheet.spriteSheet("boss11.png");
        addChild(jin, orderOut);
        // Boss-only duration. Other spawners, except ranaRoja, leave actualDuration as the last
        // spawn set it.
        actualDuration=2.0f;
        boolDelayed.add(false);
        boolPoisoned.add(false);
        if(f3filled==false){
            for (int x = 0; x < 4; x++) {
                // The 280 px strip is cut into 4 frames of 70 x 69 px, played forward then in
                // reverse, for 8 frames at 0.1 s each (0.8 s per cycle).
                frames3.add(CCSpriteFrame.frame(jin.getTexture(), CGRect.make(x * ((float) 280 / 4), 0, (float) 280 / 4, 69), CGPoint.ccp(0, 0)));
            }
            for (int x = 3; x >=0; x--) {
                frames3.add(CCSpriteFrame.frame(jin.getTexture(), CGRect.make(x * ((float) 280 /4), 0, (float) 280 / 4, 69), CGPoint.ccp(0, 0)));
            }
            f3filled=true;
        }
        CCAnimation move = CCAnimation.animation("running", 0.1f, frames3);
        final CCSprite target = CCSprite.sprite(frames3.get(0));
        walkAction3 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction3);
        target.runAction(walkAction3);
        CCDirector.sharedDirector().displaySize();
        CGPoint pos=CGPoint.ccp(tiles.get(20).origin.x,-(target.getContentSize().height/2*scaleY));
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        jin.addChild(target);
        target.setTag(132);
        _targetsSheets.add(jin);
        _targets.add(target);
        targetHP.add(bossHP);
        initializeStep(target);
        registerEnemy(target, scale);
    }

    //ENEMIGO ZOMBIE de una forma
    public void zombie(float scale){
        zom = CCSpriteSheet.spriteSheet("zombie.png");
        addChild(zom, orderOut);
        boolDelayed.add(false);
        boolPoisoned.add(false);
        if(f4filled==false){
            for (int x = 0; x < 5; x++) {
                // Frames are 28.5 x 34 px. Five forward and five reversed give 10 frames at 0.0455
                // s each, about 0.46 s per cycle.
                frames4.add(CCSpriteFrame.frame(zom.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 34), CGPoint.ccp(0, 0)));
            }
            for (int x = 4; x >=0; x--) {
                frames4.add(CCSpriteFrame.frame(zom.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 34), CGPoint.ccp(0, 0)));
            }
            f4filled=true;
        }
        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames4);
        final CCSprite target = CCSprite.sprite(frames4.get(0));
        walkAction4 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction4);
        target.runAction(walkAction4);
        CCDirector.sharedDirector().displaySize();
        CGPoint pos=CGPoint.ccp(tiles.get(20).origin.x,-(target.getContentSize().height/2*scaleY));
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        zom.addChild(target);
        target.setTag(129);
        _targetsSheets.add(zom);
        _targets.add(target);
        targetHP.add(zomHP);
        initializeStep(target);
        registerEnemy(target, scale);
    }

    //ENEMIGO COYOTE ZOMBIE de una forma
    public void coyoteZombie(float scale){
        coyZom = CCSpriteSheet.spriteSheet("coyotezom.png");
        addChild(coyZom, orderOut);
        boolDelayed.add(false);
        boolPoisoned.add(false);
        if(f2filled==false){
            for (int x = 0; x < 4; x++) {
                // The 215 px strip is split into 4 frames of 53.75 x 35 px, played forward then in
                // reverse.
                frames2.add(CCSpriteFrame.frame(coyZom.getTexture(), CGRect.make(x * ((float) 215 / 4), 0, (float) 215 / 4, 35), CGPoint.ccp(0, 0)));
            }
            for (int x = 3; x >=0; x--) {
                frames2.add(CCSpriteFrame.frame(coyZom.getTexture(), CGRect.make(x * ((float) 215 /4), 0, (float) 215 / 4, 35), CGPoint.ccp(0, 0)));
            }
            f2filled=true;
        }
       CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);
        final CCSprite target = CCSprite.sprite(frames2.get(0));
        walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction2);
        target.runAction(walkAction2);
        CCDirector.sharedDirector().displaySize();
        CGPoint pos=CGPoint.ccp(tiles.get(20).origin.x,-(target.getContentSize().height/2*scaleY));
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        coyZom.addChild(target);
        target.setTag(131);
        _targetsSheets.add(coyZom);
        _targets.add(target);
        targetHP.add(coyZomHP);
        initializeStep(target);
        registerEnemy(target, scale);
    }

}
