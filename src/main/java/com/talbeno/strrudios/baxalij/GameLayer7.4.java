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

public class GameLayer7 extends CCColorLayer {
	static float scaleX,
                 scaleY;

	protected CCSpriteSheet aztAm,
							aztLan,
							coy;

	protected float         distance;

	protected CCSprite      projectile;

	protected CCSpriteSheet ran;

	protected CCRepeatForever   walkAction1,
								walkAction2,
								walkAction3,
								walkAction4;

	protected boolean       wave1 = false,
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
							survival = false;

	protected int survivalWave = 0,
				  counter = 1;

    protected boolean t = false,
                      p = false;

    protected boolean   f1filled = false,
                        f2filled = false,
                        f3filled = false,
                        f4filled = false;

	protected int           x = 0;

	protected boolean       tower = false;

	protected float         actualDuration = 1.3f;

	protected int           waveEnemy = 0,
                            orderOut = 999;

	protected ArrayList<CCSprite>		shootTarget,
                                        freezeStatus,
                                        poisonStatus,
                                        borderBars;

    protected ArrayList<CCProgressTimer>  healthBars;

	protected ArrayList<Integer>        targetHP;

	protected ArrayList<CGRect>     tiles;

	protected ArrayList<CCSprite>       _targets;

	protected ArrayList<CCSpriteSheet>  _targetsSheets;

	protected ArrayList<CCSprite>       _projectiles,
                                        _towers,
                                        _towerRanges;

	protected ArrayList<CCSpriteFrame>      frames1,
											frames2,
											frames3,
											frames4;

	protected ArrayList<CCRepeatForever>    wActions;

	protected ArrayList<Boolean>        boolDelayed,
                                        boolPoisoned;

    protected CCLabelAtlas  waveLabel;

    protected CCLabel       waveText;

	protected int ranHP,
			      aztAmHP,
                  aztLanHP,
				  coyHP;


    /**
     * Fires at most one projectile per tower per call, only from towers tagged 3000-3003, and only
     * at the first target in list order that is in range and not delayed. The projectile keeps the
     * tower tag so the shared finish callback can tell which tower fired it.
     */
    @SuppressWarnings("unchecked")
    public void shootEstela(float dt) {

        for(int p = 0; p < _towers.size(); p++) {

            CCSprite    tower = _towers.get(p);

            int     towerTag = tower.getTag();

            CCSprite		towerRange = _towerRanges.get(p);

            if(towerTag == 3000 || towerTag == 3001)
                projectile = CCSprite.sprite("blueball1.png");

            else if(towerTag == 3002 || towerTag == 3003)
                projectile = CCSprite.sprite("blueball2.png");

            // The projectile field is reassigned only for tags 3000-3003, so this guard keeps the
            // tag and position calls off a sprite left over from an earlier tower.
            if(towerTag >= 3000 && towerTag <= 3003){

                projectile.setTag(towerTag);

                // The range is half the range sprite's unscaled width times scaleX. For example, a
                // 200 px wide range image at scaleX 1.5 covers 150 px from the range sprite's
                // centre.
                distance = (towerRange.getContentSize().width/2)*scaleX;
                for (int t = 0; t < _targets.size(); t++) {

                    CCSprite target = _targets.get(t);

                    // boolDelayed is read by the same index as _targets, so both lists must be
                    // appended and removed together. A target with the flag set is skipped by this
                    // tower type only.
                    boolean freezed = boolDelayed.get(t);

                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

                    if (currDist <= distance && !freezed) {

                        CGPoint pos = CGPoint.ccp(tower.getPosition().x,tower.getPosition().y);
                        projectile.setPosition(pos);
                        projectile.setVisible(false);

                        // CCMoveTo takes a duration, not a speed, so every shot lasts 480 / 3000 =
                        // 0.16 s whatever the distance.
                        float velocity = 480;
                        // The destination is the target's position when the shot is fired. A
                        // target that keeps walking can be away from this point when the move
                        // ends.
                        CGPoint realDest = target.getPosition();

                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);

                        // _projectiles and shootTarget are appended in step, so entry i of one
                        // belongs to entry i of the other, and anything that removes an entry must
                        // remove both.
                        _projectiles.add(projectile);
                        shootTarget.add(target);
                        addChild(projectile);

                        projectile.setVisible(true);

                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000, realDest),
                                CCCallFuncN.action_2(this, "shootMoveFinished")));
                        // Stop after the first hit so that each tower fires a single shot per
                        // call.
                        break;
                    }
                }
            }
        }
    }

    /**
     * This has the same firing rules as shootEstela for towers tagged 4000-4003, except that
     * delayed targets are still fired on.
     */
    @SuppressWarnings("unchecked")
    public void shootTorre(float dt) {
        for(int p = 0; p < _towers.size(); p++) {

            CCSprite    tower = _towers.get(p);

            int     towerTag = tower.getTag();

            CCSprite		towerRange = _towerRanges.get(p);

            if(towerTag >= 4000 && towerTag <= 4003) {

                if (towerTag == 4000 || towerTag == 4001)
                    projectile = CCSprite.sprite("redball1.png");

                else if (towerTag == 4002 || towerTag == 4003)
                    projectile = CCSprite.sprite("redball2.png");

                projectile.setTag(towerTag);

                distance = (towerRange.getContentSize().width/2)*scaleX;
                for (int t = 0; t < _targets.size(); t++) {

                    CCSprite target = _targets.get(t);

                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

                    if (currDist <= distance) {

                        CGPoint pos = CGPoint.ccp(tower.getPosition().x,tower.getPosition().y);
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

                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000, realDest),
                                CCCallFuncN.action_2(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }

    /**
     * This has the same firing rules as shootTorre for towers tagged 5000-5003. The sprite choice
     * is inside the range check, so the projectile is always set before use.
     */
    @SuppressWarnings("unchecked")
    public void shootTemplo(float dt) {
        for(int p = 0; p < _towers.size(); p++) {

            CCSprite    tower = _towers.get(p);

            int     towerTag = tower.getTag();

            CCSprite		towerRange = _towerRanges.get(p);

            if(towerTag >= 5000 && towerTag <= 5003){

                if (towerTag == 5000 || towerTag == 5001)
                    projectile = CCSprite.sprite("temploball1.png");

                else if (towerTag == 5002 || towerTag == 5003)
                    projectile = CCSprite.sprite("temploball2.png");

                projectile.setTag(towerTag);

                distance = (towerRange.getContentSize().width/2)*scaleX;
                for (int t = 0; t < _targets.size(); t++) {

                    CCSprite target = _targets.get(t);

                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

                    if (currDist <= distance) {

                        CGPoint pos = CGPoint.ccp(tower.getPosition().x,tower.getPosition().y);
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

                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000, realDest),
                                CCCallFuncN.action_2(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
        }
    }

	//GAME LOOP --------------------------------------------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	public void gameLogic(float dt) {
		// Locking on the layer keeps spawning from overlapping other methods that lock on it while
		// they change the shared enemy lists.
		synchronized (this) {
            addTarget();
			return;
		}
	}

	//ADD ENEMIES ------------------------------------------------------------------------------------------------------
	protected void addTarget() {

		// Survival mode spawns random enemies with no end, while the normal mode follows the fixed
		// wave table.
		if (!survival) {
			waves();
		}

		else if (survival) {
			survival();
		}
	}

    /**
     * Spawns one enemy per call on tile 85, or tile 90 for the boat type. random is 0-39: 0-18
     * gives 19/40, 19-27 gives 9/40, 28-33 gives 6/40, 34-37 gives 4/40 and 38-39 gives 2/40.
     */
    public void survival() {

        int random = (int)Math.floor(Math.random() * 40);
        if(random <= 18) {
            aztecaAmarillo(1.0f, 85);
        }

        else if(random <= 27 && random > 18) {
	        coyote(1.0f, 85);
        }

        else if(random > 27 && random <= 33) {
	        aztecaLancha(1.0f, 90);
        }

        else if(random > 33 && random <= 37) {
	        rana(1.0f, 85);
        }

        else {
	        ranaRoja(1.0f, 85);
        }

        waveLabel.setVisible(true);
        waveText.setVisible(true);

        // The label only shows survivalWave; nothing here changes it.
        waveLabel.setString("" + survivalWave);
    }

	/**
	 * waveEnemy counts every registered enemy, and each band of 20 selects a wave. A wave runs
	 * only if its flag is set, so with the flag clear no enemy is added and waveEnemy stays in
	 * that band. Wave 13 covers only waveEnemy 240, so it spawns a single enemy.
	 */
	public void waves() {

        // Wave 1 never sets the label text, so it keeps whatever text it had before.
        if(waveEnemy < 20 && wave1) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);

            wave1(85);
        }

        else if(waveEnemy >= 20 && waveEnemy < 40 && wave2) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("2/13");
            wave2(85);
        }

        else if(waveEnemy >= 40 && waveEnemy < 60 && wave3) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("3/13");
            wave3(85);
        }

        else if(waveEnemy >= 60 && waveEnemy < 80 && wave4) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("4/13");
            wave4(85);
        }

        else if(waveEnemy >= 80 && waveEnemy < 100 && wave5) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("5/13");
            wave5(85);
        }

        else if(waveEnemy >= 100 && waveEnemy < 120 && wave6) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("6/13");
            wave6(85);
        }

        else if(waveEnemy >= 120 && waveEnemy < 140 && wave7) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("7/13");
            wave7(85);
        }

        else if(waveEnemy >= 140 && waveEnemy < 160 && wave8) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("8/13");
            // Wave 8 spawns ranaRoja directly instead of going through a waveN helper.
            ranaRoja(1.4f, 85);
        }

        else if(waveEnemy >= 160 && waveEnemy < 180 && wave9) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("9/13");
            wave9(85);
        }

        else if(waveEnemy >= 180 && waveEnemy < 200 && wave10) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("10/13");
            wave10(85);
        }

        else if(waveEnemy >= 200 && waveEnemy < 220 && wave11) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("11/13");
            wave11(85);
        }

        else if(waveEnemy >= 220&& waveEnemy < 240 && wave12) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("12/13");
            aztecaLancha(1.6f, 90);
        }

        else if(waveEnemy >= 240 && waveEnemy < 241 && wave13) {

            waveLabel.setVisible(true);
            waveText.setVisible(true);
            waveLabel.setString("13/13");
            pezesote(2.0f, 90);
        }
    }

    /**
     * Must be called once per enemy, after the target is in _targets, because healthBars,
     * borderBars, poisonStatus and freezeStatus are read by the same index. Each call lowers
     * orderOut, so later enemies are drawn below earlier ones. Starting from 999, the order goes
     * negative after 1000 enemies.
     */
    public void registerEnemy(CCSprite target, float scale) {

	    //HEALTH BAR
        CCSprite borderHp = CCSprite.sprite("borderhp.png");
        CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");

        healthBar.setType(2);
        healthBar.setPercentage(100);

        CGPoint hPos = target.getPosition();

        healthBar.setPosition(hPos);

        // Only the bar width uses the enemy scale, so larger enemies get wider bars without taller
        // ones.
        healthBar.setScaleX(scaleX*scale);
        healthBar.setScaleY(scaleY);

        borderHp.setPosition(hPos);

        borderHp.setScaleX(scaleX*scale);
        borderHp.setScaleY(scaleY);

        addChild(borderHp, orderOut);
        addChild(healthBar, orderOut);

        healthBars.add(healthBar);
        borderBars.add(borderHp);

	    //POISON STATUS OF THE ENEMY
        CCSprite poison = CCSprite.sprite("pois.png");
        poison.setScaleX(scaleX);
        poison.setScaleY(scaleY);
        poison.setVisible(false);
        // The poison and freeze icons share one spot, one border height above the bar, so both
        // show on top of each other if both are visible.
        poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y+borderHp.getContentSize().height*scaleY);
        addChild(poison, orderOut);
        poisonStatus.add(poison);


	    //FREEZE STATUS OF THE ENEMY
        CCSprite freeze = CCSprite.sprite("cong.png");
        freeze.setScaleX(scaleX);
        freeze.setScaleY(scaleY);
        freeze.setVisible(false);
        freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height * scaleY);
        addChild(freeze, orderOut);
        freezeStatus.add(freeze);

        orderOut--;

        // This counter is what moves waves() from one wave band to the next.
        waveEnemy++;
    }

	/**
	 * Each spawn creates its own sprite sheet, so each enemy can be removed along with its own
	 * sheet. The frames come from the first sheet's texture and are then reused.
	 */
	public void aztecaAmarillo(float scale, int tile) {

        //Creating the enemy sprite
		aztAm = CCSpriteSheet.spriteSheet("yellow.png");
		addChild(aztAm, orderOut);

        //Adding the effect's control boolean
        boolDelayed.add(false);
        boolPoisoned.add(false);

        //Fill the frame list only once.
        if(!f1filled) {
            int x;

            //Animation DOWN
            for(x=0; x<5; x++) {
                // There are five 28.5 x 36 frames in one row. For example, frame 2 starts at x =
                // 57.
                frames1.add(CCSpriteFrame.frame(aztAm.getTexture(), CGRect.make(x*28.5f,0,28.5f,36), CGPoint.ccp(0,0)));
            }

            //Animation UP
            for (x = 4; x >= 0; x--) {
                // Playing the same frames in reverse order makes the loop go back and forth, ten
                // frames at 0.0455 s each, about 0.46 s per cycle.
                frames1.add(CCSpriteFrame.frame(aztAm.getTexture(), CGRect.make(x * 28.5f, 0, 28.5f, 36), CGPoint.ccp(0, 0)));
            }

            f1filled = true;
        }

		//Creating the running animation.
		CCAnimation mov = CCAnimation.animation("running", 0.0455f, frames1);
		CCSprite target = CCSprite.sprite(frames1.get(0));

		//Running action.
		walkAction1 = CCRepeatForever.action(CCAnimate.action(mov, false));

		wActions.add(walkAction1);

		target.runAction(walkAction1);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		//Assigning the position, attributes and other characteristics of the enemy.
		CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2 * scaleX), tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		aztAm.addChild(target);
		target.setTag(105);
		_targetsSheets.add(aztAm);
		_targets.add(target);
		// The HP list is appended in the same order as _targets and _targetsSheets. All three
		// lists, plus boolDelayed and boolPoisoned added above, must keep the same length.
		targetHP.add(aztAmHP);

        // Only tiles 85 and 90 get a starting path step. Any other tile leaves the enemy without
        // one.
        if(tile == 85)
            initializeStepA(target);

        else if(tile == 90)
            initializeStepB(target);

        registerEnemy(target, scale);
	}

	public void aztecaLancha(float scale, int tile) {

        //Creating the enemy sprite
		aztLan = CCSpriteSheet.spriteSheet("aztecalancha.png");
		addChild(aztLan, orderOut);

        //Adding the effect's control boolean
        boolDelayed.add(false);
        boolPoisoned.add(false);

        //Establish the duration
		actualDuration = 1.3f;

        //Fill the frame list only once.
        if(!f2filled) {
            int x;

            //Animation DOWN
            for (x = 0; x < 4; x++) {
                // There are four 59.75 x 53 frames. For example, frame 3 starts at x = 179.25.
                frames2.add(CCSpriteFrame.frame(aztLan.getTexture(), CGRect.make(x * 59.75f, 0, 59.75f, 53), CGPoint.ccp(0, 0)));
            }

            //Animation UP
            for (x = 3; x >= 0; x--) {
                frames2.add(CCSpriteFrame.frame(aztLan.getTexture(), CGRect.make(x * 59.75f, 0, 59.75f, 53), CGPoint.ccp(0, 0)));
            }

            f2filled = true;
        }

		//Creating the running animation.
		CCAnimation mov = CCAnimation.animation("running", 0.0455f, frames2);
		CCSprite target = CCSprite.sprite(frames2.get(0));

		//Running action.
		walkAction2 = CCRepeatForever.action(CCAnimate.action(mov, false));

		wActions.add(walkAction2);

		target.runAction(walkAction2);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		//Assigning the position, attributes and other characteristics of the enemy.
		CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2 * scaleX), tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		aztLan.addChild(target);
		target.setTag(120);
		_targetsSheets.add(aztLan);
		_targets.add(target);
		targetHP.add(aztLanHP);

        if(tile == 85)
            initializeStepA(target);

        else if(tile == 90)
            initializeStepB(target);

        registerEnemy(target, scale);
	}

	public void coyote(float scale, int tile) {

        //Creating the enemy sprite
		coy = CCSpriteSheet.spriteSheet("coyote.png");
		addChild(coy, orderOut);

        //Adding the effect's control boolean
        boolDelayed.add(false);
        boolPoisoned.add(false);

        //Fill the frame list only once.
        if(!f3filled) {
            int x;

            //Animation DOWN
            for (x = 0; x < 4; x++) {
                // There are four 53 x 35 frames per row.
                frames3.add(CCSpriteFrame.frame(coy.getTexture(), CGRect.make(x * 53, 0, 53, 35), CGPoint.ccp(0, 0)));
            }

            //Animation UP
            for (x = 3; x >= 0; x--) {
                frames3.add(CCSpriteFrame.frame(coy.getTexture(), CGRect.make(x * 53, 0, 53, 35), CGPoint.ccp(0, 0)));
            }

            f3filled = true;
        }

		//Creating the running animation.
		CCAnimation mov = CCAnimation.animation("running", 0.0455f, frames3);
		CCSprite target = CCSprite.sprite(frames3.get(0));

		//Running action.
		walkAction3 = CCRepeatForever.action(CCAnimate.action(mov, false));

		wActions.add(walkAction3);

		target.runAction(walkAction3);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		//Assigning the position, attributes and other characteristics of the enemy.
		CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2 * scaleX), tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		coy.addChild(target);
		target.setTag(113);
		_targetsSheets.add(coy);
		_targets.add(target);
		targetHP.add(coyHP);

        if(tile == 85)
            initializeStepA(target);

        else if(tile == 90)
            initializeStepB(target);

        registerEnemy(target, scale);
	}

	public void rana(float scale, int tile) {

        //Creating the enemy sprite
		ran = CCSpriteSheet.spriteSheet("ranav.png");
		addChild(ran, orderOut);

        //Adding the effect's control boolean
        boolDelayed.add(false);
        boolPoisoned.add(false);

        //Establish the duration
		actualDuration = 1.3f;

        //Fill the frame list only once.
        if(!f4filled) {
            int x;

            //Animation DOWN
            for (x = 0; x < 6; x++) {
                // There are six 48 x 30 frames per row.
                frames4.add(CCSpriteFrame.frame(ran.getTexture(), CGRect.make(x * 48, 0, 48, 30), CGPoint.ccp(0, 0)));
            }

            //Animation UP
            for (x = 5; x >= 0; x--) {
                frames4.add(CCSpriteFrame.frame(ran.getTexture(), CGRect.make(x * 48, 0, 48, 30), CGPoint.ccp(0, 0)));
            }

            f4filled = true;
        }

		//Creating the running animation.
		CCAnimation mov = CCAnimation.animation("running", 0.0455f, frames4);
		CCSprite target = CCSprite.sprite(frames4.get(0));

		//Running action.
		walkAction4 = CCRepeatForever.action(CCAnimate.action(mov, false));

        wActions.add(walkAction4);

		target.runAction(walkAction4);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		//Assigning the position, attributes and other characteristics of the enemy.
		CGPoint pos = CGPoint.ccp(width + (target.getContentSize().width / 2 * scaleX), tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		ran.addChild(target);
		target.setTag(117);
		_targetsSheets.add(ran);
		_targets.add(target);
		targetHP.add(ranHP);

        if(tile == 85)
            initializeStepA(target);

        else if(tile == 90)
            initializeStepB(target);

        registerEnemy(target, scale);
	}

	/**
	 * counter is never reset in any of the wave methods shown, so it keeps counting from the
	 * previous wave. Each wave's thresholds therefore depend on the value the last wave left
	 * behind.
	 */
	public void wave1(int tile) {

        if(counter < 6) {
	        rana(1.0f, tile);
        }

        else {
	        coyote(1.0f, tile);
        }

        counter++;
	}

	public void wave2(int tile){

        if(counter < 11) {
	        rana(1.1f, tile);
        }

        else if(counter < 16) {
	        coyote(1.1f, tile);
        }

        else {
	        aztecaAmarillo(1.0f, tile);
        }

        counter++;
	}


    public void wave3(int tile) {

        // On counters that are multiples of 3, a boat enemy on tile 90 is added as well. Two
        // enemies are registered, so counter moves forward by 2.
        if(counter == 3 || counter == 6 || counter == 9 ||
           counter == 12 || counter == 15 || counter == 18 ) {

	        rana(1.2f, tile);
	        aztecaLancha(1.0f, 90);
	        counter += 2;
        }

        else {
            rana(1.2f, tile);
            counter++;
        }
    }

    public void wave4(int tile) {

        if(counter < 6) {
	        coyote(1.3f, tile);
        }

        else if(counter < 6) {
	        rana(1.3f, tile);
        }

        else {
	        aztecaAmarillo(1.1f, tile);
        }

        // Increasing counter first means the check below uses the value for the next spawn. A boat
        // added here increases counter once more.
        counter++;

        if(counter == 3 || counter == 6 || counter == 9 || counter == 12 ||
	       counter == 15 || counter == 18 ) {

	        aztecaLancha(1.1f, 90);
            counter++;
        }
    }

    public void wave5(int tile) {

        if(counter < 6) {
	        rana(1.4f, tile);
        }

        else if(counter < 11) {
	        ranaRoja(1.1f, tile);
        }

        else {
	        aztecaAmarillo(1.2f, tile);
        }

        counter++;
    }

    /**
     * Each call registers two enemies, so waveEnemy goes up by 2 and this wave ends after about 10
     * calls.
     */
    public void wave6(int tile) {

        ranaRoja(1.2f, tile);
	    aztecaLancha(1.2f, 90);

        counter += 2;
    }

    public void wave7(int tile) {

        if(counter < 16) {
	        ranaRoja(1.3f, tile);
        }

        else {
	        aztecaAmarillo(1.4f, tile);
        }

        counter++;
    }
}
