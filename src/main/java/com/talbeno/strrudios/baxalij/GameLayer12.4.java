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

/**
 * Game layer for a lane of walking enemies and shooting towers. Each enemy is stored as one entry
 * in each of _targets, _targetsSheets, targetHP, boolDelayed, boolPoisoned, wActions, healthBars,
 * borderBars, poisonStatus and freezeStatus, so an index into one of these lists names the same
 * enemy in all of them. Any code that adds or removes an enemy must keep every one of these lists
 * in step.
 */
public class GameLayer12 extends CCColorLayer {
    static float scaleX;
    static float scaleY;
    protected CCSprite projectile;
    protected float distance;
    protected CCSpriteSheet gAE, ufte, gAA, ali;
    protected CCRepeatForever walkAction1, walkAction2, walkAction3, walkAction5;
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
            wave15 = false,
            survival = false;
    protected int survivalWave = 0;
    /**
     * Spawn counter used inside wave3, wave4, wave5, wave6 and wave8 to switch enemy types partway
     * through a wave. It is only incremented here and is never reset within these methods.
     */
    protected int counter = 1;
    protected boolean t = false, p = false,
            f1filled = false,
            f2filled = false,
            f3filled = false,
            f5filled = false;
    protected int x = 0;
    protected boolean tower = false;
    protected float actualDuration = 1.3f;
    /**
     * Count of enemies spawned so far, raised only in registerEnemy. waves() reads it to pick the
     * current wave, twenty enemies per wave.
     */
    protected int waveEnemy = 0;
    /**
     * Z-order handed to each new enemy's sheet and overlays. registerEnemy lowers it by one per
     * spawn, so later enemies are drawn beneath earlier ones. After 1000 spawns it goes negative,
     * which stays a valid z-order.
     */
    protected int orderOut = 999;
    protected ArrayList<CCSprite> shootTarget, freezeStatus, poisonStatus, borderBars;
    protected ArrayList<CCProgressTimer> healthBars;
    protected ArrayList<Integer> targetHP;
    protected ArrayList<CGRect> tiles;
    protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSpriteSheet> _targetsSheets;
    protected ArrayList<CCSprite> _projectiles, _towers, _towerRanges;
    protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames5;
    protected ArrayList<CCRepeatForever> wActions;
    protected ArrayList<Boolean> boolDelayed, boolPoisoned;
    protected CCLabelAtlas waveLabel;
    protected CCLabel waveText;
    protected int gaBlueHP, gaEscHP, alienHP, bossHP;


    /**
     * Fires from every tower tagged 3000 to 3003 at the first enemy in range that is not frozen.
     * At most one projectile leaves each tower per call.
     */
    public void shootEstela(float dt) {
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange = _towerRanges.get(p);
            // The sprite is built before the tag range check below. For a tag outside 3000 to
            // 3003, the projectile field keeps whatever value it held before, and then the
            // continue skips that tower.
            if (towerTag == 3000 || towerTag == 3001) {
                projectile = CCSprite.sprite("blueball1.png");
            } else if (towerTag == 3002 || towerTag == 3003) {
                projectile = CCSprite.sprite("blueball2.png");
            }
            if (towerTag < 3000 || towerTag > 3003) {
                continue;
            }
            projectile.setTag(towerTag); //type of projectile
            // The range sprite's half width, scaled, is used as the firing radius. Example: with a
            // 200-pixel-wide range image and scaleX 1.5, the radius is 150.
            distance = (towerRange.getContentSize().width / 2f) * scaleX;
            for (int t = 0; t < _targets.size(); t++) {
                CCSprite target = _targets.get(t);
                // boolDelayed has the same index as _targets, so this skips enemies already marked
                // as delayed.
                boolean freezed = boolDelayed.get(t).booleanValue();
                // Distance is measured from the range sprite's position, while the projectile
                // starts at the tower's own position.
                float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                if (currDist <= distance && !freezed) {
                    CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                    projectile.setPosition(pos);
                    projectile.setVisible(false);
                    // Determine velocity
                    float velocity = 480.0f; //ini speed
                    // Determine destination
                    CGPoint realDest = target.getPosition();
                    projectile.setScaleX(scaleX);
                    projectile.setScaleY(scaleY);
                    // Projectile and target are appended as a pair, so _projectiles and
                    // shootTarget share indices. shootMoveFinished relies on this pairing.
                    _projectiles.add(projectile);
                    shootTarget.add(target);
                    addChild(projectile);
                    projectile.setVisible(true);
                    // The flight time is 480 / 3000 = 0.16 s, whatever the distance. The
                    // destination is fixed at the target's position when the shot is fired, so the
                    // projectile does not follow a target that keeps moving.
                    projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000f, realDest), CCCallFuncN.action_2(this, "shootMoveFinished")));
                    // Only the first target found in range is shot. A new projectile sprite is
                    // needed for every shot, because one sprite cannot be added as a child twice.
                    break;
                }
            }
        }
    }
    /**
     * Same firing scheme for towers tagged 4000 to 4003, except frozen enemies are not skipped.
     */
    public void shootTorre(float dt) {
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange = _towerRanges.get(p);
            if (towerTag < 4000 || towerTag > 4003) {
                continue;
            }
            if (towerTag == 4000 || towerTag == 4001) {
                projectile = CCSprite.sprite("redball1.png");
            } else if (towerTag == 4002 || towerTag == 4003) {
                projectile = CCSprite.sprite("redball2.png");
            }
            projectile.setTag(towerTag); //type of projectile
            distance = (towerRange.getContentSize().width / 2f) * scaleX;
            for (int t = 0; t < _targets.size(); t++) {
                CCSprite target = _targets.get(t);
                float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                if (currDist <= distance) {
                    CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                    projectile.setPosition(pos);
                    projectile.setVisible(false);
                    // Determine velocity
                    float velocity = 480.0f; //ini speed
                    // Determine destination
                    CGPoint realDest = target.getPosition();
                    projectile.setScaleX(scaleX);
                    projectile.setScaleY(scaleY);
                    _projectiles.add(projectile);
                    shootTarget.add(target);
                    addChild(projectile);
                    projectile.setVisible(true);
                    projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000f, realDest), CCCallFuncN.action_2(this, "shootMoveFinished")));
                    break;
                }
            }
        }
    }
    /**
     * Same firing scheme for towers tagged 5000 to 5003, also without skipping frozen enemies.
     */
    public void shootTemplo(float dt) {
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();
            CCSprite towerRange = _towerRanges.get(p);
            if (towerTag < 5000 || towerTag > 5003) {
                continue;
            }
            if (towerTag == 5000 || towerTag == 5001) {
                projectile = CCSprite.sprite("temploball1.png");
            } else if (towerTag == 5002 || towerTag == 5003) {
                projectile = CCSprite.sprite("temploball2.png");
            }
            projectile.setTag(towerTag); //type of projectile
            distance = (towerRange.getContentSize().width / 2f) * scaleX;
            for (int t = 0; t < _targets.size(); t++) {
                CCSprite target = _targets.get(t);
                float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                if (currDist <= distance) {
                    CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                    projectile.setPosition(pos);
                    projectile.setVisible(false);
                    // Determine velocity
                    float velocity = 480.0f; //ini speed
                    // Determine destination
                    CGPoint realDest = target.getPosition();
                    projectile.setScaleX(scaleX);
                    projectile.setScaleY(scaleY);
                    _projectiles.add(projectile);
                    shootTarget.add(target);
                    addChild(projectile);
                    projectile.setVisible(true);
                    projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000f, realDest), CCCallFuncN.action_2(this, "shootMoveFinished")));
                    break;
                }
            }
        }
    }

    /**
     * Spawns one enemy per tick. The lock makes spawns from this entry point happen one at a time
     * with respect to other code that also synchronizes on this layer.
     */
    public void gameLogic(float dt) {
        synchronized (this) {
            addTarget();
        }
    }

    protected void addTarget() {

        if (!survival) {
            waves();
        } else if (survival) {
            survival();
        }
    }

    public void survival() {

        // random is a number from 0 to 29. Values 0 to 12 give Azul (13/30), 13 to 20 give
        // gAguilaEscudo (8/30), 21 to 26 give alien (6/30), and 27 to 29 give ufo (3/30).
        int random = (int) Math.floor(Math.random() * 30);
        if (random <= 12){
            Azul(1.0f);
        } else if (random <= 20 && random > 12) {
            gAguilaEscudo(1.0f);
        } else if (random > 20 && random <= 26) {
            alien(1.0f);
        } else {
            ufo(1.0f);
        }
        waveLabel.setVisible(true);
        waveText.setVisible(true);
        // Shows survivalWave, which this method never changes.
        waveLabel.setString("" + survivalWave);
    }

    /**
     * Picks the wave from waveEnemy in blocks of twenty, but a block only spawns while its own
     * wave flag is set. When waveEnemy reaches the end of a block, nothing spawns until the next
     * flag is set. Wave 1 never sets the label text.
     */
    public void waves() {
        /******* WAVE1 *********/
        if (waveEnemy < 20 && wave1) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            Azul(1.0f);
        }  /******** WAVE2 ********/
        else if (waveEnemy >= 20 && waveEnemy < 40 && wave2) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("2/15");
            gAguilaEscudo(1.0f);

        }  /******* WAVE3 ************/
        else if (waveEnemy >= 40 && waveEnemy < 60 && wave3) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("3/15");
            wave3();
        }/******* WAVE4 ************/
        else if (waveEnemy >= 60 && waveEnemy < 80 && wave4) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("4/15");
            wave4();
        }/******* WAVE5 ************/
        else if (waveEnemy >= 80 && waveEnemy < 100 && wave5) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("5/15");
            wave5();
        }/******* WAVE6 ************/
        else if (waveEnemy >= 100 && waveEnemy < 120 && wave6) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);

            waveLabel.setString("6/15");
            wave6();
        }/******* WAVE7 ************/
        else if (waveEnemy >= 120 && waveEnemy < 140 && wave7) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("7/15");
            gAguilaEscudo(1.4f);
        }/******* WAVE8 ************/
        else if (waveEnemy >= 140 && waveEnemy < 160 && wave8) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);

            waveLabel.setString("8/15");
            wave8();
        }/******* WAVE9 ************/
        else if (waveEnemy >= 160 && waveEnemy < 180 && wave9) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("9/15");
            alien(1.3f);
        }/******* WAVE10 ************/
        else if (waveEnemy >= 180 && waveEnemy < 200 && wave10) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);

            waveLabel.setString("10/15");
            wave10();
        }/******* WAVE11 ************/
        else if (waveEnemy >= 200 && waveEnemy < 220 && wave11) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("11/15");
            alien(1.5f);
        }/******* WAVE12 ************/
        else if (waveEnemy >= 220 && waveEnemy < 240 && wave12) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);

            waveLabel.setString("12/15");
            wave12();
        }/******* WAVE13 ************/
        else if (waveEnemy >= 240 && waveEnemy < 260 && wave13) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);

            waveLabel.setString("13/15");
            wave13();
        }/******* WAVE14 ************/
        else if (waveEnemy >= 260 && waveEnemy < 280 && wave14) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("14/15");
            wave14();
        }/******* WAVE15 ************/
        else if (waveEnemy >= 280 && waveEnemy < 281 && wave15) {
            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("15/15");
            ufote(2f);
        }
    }

    /**
     * Adds the health bar, its border, and hidden poison and freeze icons above a newly placed
     * enemy. This must run after the enemy's position is set and after it is appended to _targets,
     * so the overlay lists keep the same indices. scale widens only the bar and its border.
     */
    public void registerEnemy(CCSprite target, float scale) {
        CCSprite borderHp = CCSprite.sprite("borderhp.png");
        //generate health bar for the moving enemy
        CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
        // Type 2 is passed to setType as it stands; the bar starts full at 100 percent.
        healthBar.setType(2);
        healthBar.setPercentage(100.0f);
        CGPoint hPos = target.getPosition();
        //pointer
        healthBar.setPosition(hPos);
        healthBar.setScaleX(scaleX * scale);
        healthBar.setScaleY(scaleY);
        //border
        borderHp.setPosition(hPos);
        borderHp.setScaleX(scaleX * scale);
        borderHp.setScaleY(scaleY);

        addChild(borderHp, orderOut);
        addChild(healthBar, orderOut);
        healthBars.add(healthBar);
        borderBars.add(borderHp);
        //poison status
        CCSprite poison = CCSprite.sprite("pois.png");
        poison.setScaleX(scaleX);
        poison.setScaleY(scaleY);
        poison.setVisible(false);
        // Places the poison icon one scaled border-height above the bar. The freeze icon below
        // uses the same position, so both icons overlap.
        poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height * scaleY);
        addChild(poison, orderOut);
        poisonStatus.add(poison);
        //freeze status
        CCSprite freeze = CCSprite.sprite("cong.png");
        freeze.setScaleX(scaleX);
        freeze.setScaleY(scaleY);
        freeze.setVisible(false);
        freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height * scaleY);
        addChild(freeze, orderOut);
        freezeStatus.add(freeze);
        // Decrements after all of this enemy's children are added, so the next enemy gets a
        // z-order one lower.
        orderOut--;
        waveEnemy++;
    }

    /**
     * Spawns a tag-122 enemy at the right edge, just off screen, on the row of tiles.get(3),
     * starting with gaBlueHP. Each call creates a new sprite sheet from the same image.
     */
    public void Azul(float scale) {

        gAA = CCSpriteSheet.spriteSheet("blue.png");
        addChild(gAA, orderOut);
        boolDelayed.add(Boolean.valueOf(false));
        boolPoisoned.add(Boolean.valueOf(false));
        actualDuration = 1.3f;
        // The frame list is built once and shared by every enemy of this type. Frames 0 to 4
        // followed by 4 to 0 give a ten-frame loop that plays forward and then backward. Example:
        // frame 3 starts at x = 3 × 29 = 87.
        if (!f2filled) {
            for (int x = 0; x < 5; x++) {
                frames2.add(CCSpriteFrame.frame(gAA.getTexture(), CGRect.make(x * 29f, 0, 29f, 38f), CGPoint.ccp(0, 0)));
            }
            for (int x = 4; x >= 0; x--) {
                frames2.add(CCSpriteFrame.frame(gAA.getTexture(), CGRect.make(x * 29f, 0, 29f, 38f), CGPoint.ccp(0, 0)));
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
        // x = screen width plus half the scaled sprite width, so the enemy starts exactly one
        // half-width past the right edge.
        CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2f) * scaleX, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);

        gAA.addChild(target);
        target.setTag(122);// we also add some atribute reference so we can check if certain projectil match, the Tag should match
        _targetsSheets.add(gAA);
        _targets.add(target);
        targetHP.add(gaBlueHP);
        // Called after the sprite is added to its sheet and the list entries are pushed, but
        // before registerEnemy raises waveEnemy.
        initializeStep(target);
        registerEnemy(target, scale);
    }

    /**
     * Spawns a tag-124 enemy with gaEscHP. It uses frames 28.5 wide and otherwise follows the same
     * layout as Azul.
     */
    public void gAguilaEscudo(float scale) {

        gAE = CCSpriteSheet.spriteSheet("bluesh.png");
        addChild(gAE, orderOut);
        boolDelayed.add(Boolean.valueOf(false));
        boolPoisoned.add(Boolean.valueOf(false));
        actualDuration = 1.3f;
        if (!f1filled) {
            for (int x = 0; x < 5; x++) {
                frames1.add(CCSpriteFrame.frame(gAE.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 38f), CGPoint.ccp(0, 0)));
            }
            for (int x = 4; x >= 0; x--) {
                frames1.add(CCSpriteFrame.frame(gAE.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 38f), CGPoint.ccp(0, 0)));
            }
            f1filled = true;
        }
        CCAnimation move = CCAnimation.animation("running", 0.0455f, frames1);
        CCSprite target = CCSprite.sprite(frames1.get(0));
        walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction1);
        target.runAction(walkAction1);

        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float width = winSize.width;
        CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2f) * scaleX, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        gAE.addChild(target);
        target.setTag(124);// we also add some atribute reference so we can check if certain projectil match, the Tag should match
        _targetsSheets.add(gAE);
        _targets.add(target);
        targetHP.add(gaEscHP);
        initializeStep(target);
        registerEnemy(target, scale);
    }

    /**
     * Spawns a tag-134 enemy with alienHP, animated by a six-frame loop from three cells 27.7
     * wide.
     */
    public void alien(float scale) {

        ali = CCSpriteSheet.spriteSheet("alien.png");
        addChild(ali, orderOut);
        boolDelayed.add(Boolean.valueOf(false));
        boolPoisoned.add(Boolean.valueOf(false));
        actualDuration = 1.3f;
        if (!f5filled) {
            for (int x = 0; x < 3; x++) {
                frames5.add(CCSpriteFrame.frame(ali.getTexture(), CGRect.make(x * 27.7f, 0, 27.7f, 38f), CGPoint.ccp(0, 0)));
            }
            for (int x = 2; x >= 0; x--) {
                frames5.add(CCSpriteFrame.frame(ali.getTexture(), CGRect.make(x * 27.7f, 0, 27.7f, 38f), CGPoint.ccp(0, 0)));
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
        CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2f) * scaleX, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        ali.addChild(target);
        target.setTag(134);// we also add some atribute reference so we can check if certain projectil match, the Tag should match
        _targetsSheets.add(ali);
        _targets.add(target);
        targetHP.add(alienHP);
        initializeStep(target);
        registerEnemy(target, scale);
    }

    /**
     * For waveEnemy 40 to 59. Azul spawns while counter is below 6, then gAguilaEscudo.
     */
    public void wave3() {
        if (counter < 6) {
            Azul(1.1f);
        } else {
            gAguilaEscudo(1.1f);
        }
        counter++;
    }

    /**
     * For wave 4. Because counter keeps running from earlier waves, which enemy spawns depends on
     * how many spawns came before, not on the position inside this wave.
     */
    public void wave4() {
        if (counter < 16) {
            gAguilaEscudo(1.2f);
        } else {
            ufo(1.0f);
        }
        counter++;
    }

    /**
     * The thresholds 11 and 20 are compared against the same shared counter, so the switch points
     * fall wherever the running count happens to reach them.
     */
    public void wave5() {
        if (counter < 11) {
            gAguilaEscudo(1.3f);
        } else if (counter < 20) {
            alien(1.0f);
        } else {
            ufo(1.1f);
        }

        counter++;
    }

    /**
     * The same shared-counter rule as above applies here.
     */
    public void wave6() {
        if (counter < 6) {
            gAguilaEscudo(1.3f);
        } else {
            alien(1.1f);
        }
        counter++;
    }

    public void wave8() {
        if (counter < 13) {
            gAguilaEscudo(1.5f);
        } else if (counter < 18) {
            alien(1.3f);
        } else {
            ufo(1.3f);
        }
        counter++;
    }

    /**
     * Spawns the tag-135 boss with bossHP. The animation is a sixteen-frame loop over eight cells
     * 110.13 wide by 65 high, at 0.1 s per frame, so one full loop takes 1.6 s.
     */
    public void ufote(float scale) {

        ufte = CCSpriteSheet.spriteSheet("boss12.png");
        addChild(ufte, orderOut);
        // Here actualDuration is set before the list appends, while the other spawners set it
        // after them. The order makes no difference, because nothing in between reads it.
        actualDuration = 2f;
        boolDelayed.add(Boolean.valueOf(false));
        boolPoisoned.add(Boolean.valueOf(false));
        if (!f3filled) {
            for (int x = 0; x < 8; x++) {
                frames3.add(CCSpriteFrame.frame(ufte.getTexture(), CGRect.make(x * 110.13f, 0, 110.13f, 65), CGPoint.ccp(0, 0)));
            }
            for (int x = 7; x >= 0; x--) {
                frames3.add(CCSpriteFrame.frame(ufte.getTexture(), CGRect.make(x * 110.13f, 0, 110.13f, 65), CGPoint.ccp(0, 0)));
            }

            f3filled = true;
        }
        CCAnimation move = CCAnimation.animation("running", 0.1f, frames3);
        CCSprite target = CCSprite.sprite(frames3.get(0));
        walkAction3 = CCRepeatForever.action(CCAnimate.action(move, false));
        wActions.add(walkAction3);
        target.runAction(walkAction3);

        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float width = winSize.width;
        CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2f) * scaleX, tiles.get(3).origin.y);
        target.setPosition(pos);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        ufte.addChild(target);
        target.setTag(135);
        _targetsSheets.add(ufte);
        _targets.add(target);
        targetHP.add(bossHP);
        initializeStep(target);
        registerEnemy(target, scale);
    }
}
