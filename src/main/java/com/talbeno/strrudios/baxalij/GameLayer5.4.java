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

public class GameLayer5 extends CCColorLayer {

	/**
	 * These lists are filled together per shot or per enemy, so the same index refers to the same
	 * projectile/target pair or the same enemy in each of them.
	 */
	protected ArrayList<CCSprite> _targets, _towers, _towerRanges,
			shootTarget, _projectiles, borderBars, freezeStatus,
			poisonStatus;
	protected ArrayList<CCSpriteSheet> _targetsSheets;

	static float scaleX, scaleY;
	protected int orderOut = 999;

	protected ArrayList<CCSpriteFrame> frames1, frames2, frames4, frames5;
	protected boolean wave1 = false, wave2 = false, wave3 = false,
	wave4 = false, wave5 = false, wave6 = false, wave7 = false,
	wave8 = false, wave9 = false, wave10 = false, wave11 = false,
			wave12 = false, survival = false;

	protected int waveEnemy = 0, survivalWave = 0;
	public void shootEstela(float dt) {

		for (int p = 0; p < _towers.size(); p++) {
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			
			// The projectile image depends on the tower tag: 3000/3001 use the first image and
			// 3002/3003 the second.
			if (towerTag == 3000 || towerTag == 3001)
				projectile = CCSprite.sprite("blueball1.png");
			else if (towerTag == 3002 || towerTag == 3003)
				projectile = CCSprite.sprite("blueball2.png");
			
			if(towerTag >= 3000 && towerTag <= 3003){
				projectile.setTag(towerTag);
				// The reach is half the range sprite's width, scaled. For example, a width of 200
				// and scaleX 1.5 give 150.
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);
					// boolDelayed shares indexes with _targets. Frozen targets are skipped by this
					// tower type only.
					boolean freezed = boolDelayed.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					// Targets are checked in list order, and the first one in reach is shot. The
					// break means each tower fires at most once per tick.
					if (currDist <= distance && freezed == false) {
						//Initialize shoot status
						CGPoint pos = CGPoint.ccp(tower.getPosition().x,
								tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 0;
						if (towerTag >= 3000 && towerTag <= 3003) {
							velocity = 480;
						}

						// The shot flies to where the target is now and does not follow it.
						CGPoint realDest = target.getPosition();

						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						addChild(projectile);
						projectile.setVisible(true);

						// The duration is 480 / 3000 = 0.16 s, whatever the distance, so farther
						// shots travel faster.
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action_2(this, "shootMoveFinished")));
						break;
					}
				}
			}
		}
	}

	protected CCSprite projectile;
	protected float distance;

	public void shootTorre(float dt) {

		for (int p = 0; p < _towers.size(); p++) {
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			// Only tags 4000 to 4003 fire here, using the same per-tick, first-in-reach rule as
			// shootEstela, but frozen targets are not skipped.
			if (towerTag >= 4000 && towerTag <= 4003) {
				if (towerTag == 4000 || towerTag == 4001)
					projectile = CCSprite.sprite("redball1.png");
				else if (towerTag == 4002 || towerTag == 4003)
					projectile = CCSprite.sprite("redball2.png");
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					if (currDist <= distance) {
						//Initialize shoot status
						CGPoint pos = CGPoint.ccp(tower.getPosition().x,
								tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 0;
						if (towerTag >= 4000 && towerTag <= 4003) {
							velocity = 480;
						}

						CGPoint realDest = target.getPosition();

						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						addChild(projectile);
						projectile.setVisible(true);

						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action_2(this, "shootMoveFinished")));
						break;
					}
				}
			}
		}
	}

	public void shootTemplo(float dt) {

		for (int p = 0; p < _towers.size(); p++) {
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			// Only tags 5000 to 5003 fire here. This follows the same rule as shootTorre.
			if (towerTag >= 5000 && towerTag <= 5003) {
				if (towerTag == 5000 || towerTag == 5001)
					projectile = CCSprite.sprite("temploball1.png");
				else if (towerTag == 5002 || towerTag == 5003)
					projectile = CCSprite.sprite("temploball2.png");
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					if (currDist <= distance) {
						//Initialize shoot status
						CGPoint pos = CGPoint.ccp(tower.getPosition().x,
								tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 0;
						if (towerTag >= 5000 && towerTag <= 5003) {
							velocity = 480;
						}

						CGPoint realDest = target.getPosition();

						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						addChild(projectile);
						projectile.setVisible(true);

						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action_2(this, "shootMoveFinished")));
						break;
					}
				}
			}
		}
	}

	protected boolean t = false, p = false, tower = false;
	protected int x = 0;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CCRepeatForever> wActions;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;

	public void gameLogic(float dt) {
		// Spawning is done while holding the layer's lock, so it cannot run at the same time as
		// other code that synchronizes on this layer.
		synchronized (this) {
			addTarget();
		}
	}

	protected void addTarget() {
			if (!this.survival) {
				waves();
			}
			else if(this.survival){
				survival();
			}
	}

	public void survival() {
		// random is 0 to 39. The spawn odds are azteca 19/40, guerreroAguila 9/40, coyote 6/40,
		// gAguilaRojo 4/40 and carrito 2/40.
		int random = (int) Math.floor(Math.random() * 40.0);
		if(random <= 18){
			azteca(1f);
		}
		else if(random <= 27 && random > 18){
			guerreroAguila(1f);
		}
		else if(random > 27 && random <= 33){
			coyote(1f);
		}
		else if(random > 33 && random <= 37){
			gAguilaRojo(1f);
		}
		else{
			carrito(1f);
		}
		
		waveLabel.setVisible(true);
		waveText.setVisible(true);
		waveLabel.setString(""+survivalWave);
	}
	
	/**
	 * Each wave covers 20 spawns by waveEnemy count, and the flag for that wave must also be set.
	 * Wave 12 only matches waveEnemy == 220, so it spawns a single carrote. Past 220 nothing
	 * spawns here.
	 */
	public void waves() {
		// Unlike the other waves, this branch leaves the label text unchanged.
		if (waveEnemy < 20 && wave1) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			guerreroAguila(1f);
		}
		else if (waveEnemy >= 20 && waveEnemy < 40 && wave2) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/12");
			wave2();
		}
		else if (waveEnemy >= 40 && waveEnemy < 60 && wave3) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("3/12");
			wave3();
		}
		else if (waveEnemy >= 60 && waveEnemy < 80 && wave4) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("4/12");
			wave4();
		}
		else if (waveEnemy >= 80 && waveEnemy < 100 && wave5) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("5/12");
			guerreroAguila(1.4f);
		}
		else if (waveEnemy >= 100 && waveEnemy < 120 && wave6) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/12");
			wave6();
		}
		else if (waveEnemy >= 120 && waveEnemy < 140 && wave7) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("7/12");
			wave7();
		}
		else if (waveEnemy >= 140 && waveEnemy < 160 && wave8) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("8/12");
			wave8();
		}
		else if (waveEnemy >= 160 && waveEnemy < 180 && wave9) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("9/12");
			wave9();
		}
		else if (waveEnemy >= 180 && waveEnemy < 200 && wave10) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("10/12");
			wave10();
		}
		else if (waveEnemy >= 200 && waveEnemy < 220 && wave11) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("11/12");
			wave11();
		}
		else if(waveEnemy >= 220 && waveEnemy < 221 && wave12){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("12/12");
			carrote(2f);
		}
	}

	protected int carHP,  gaRedHP,  aztHP,  coyHP;

	
	protected ArrayList<CCProgressTimer> healthBars;
	/**
	 * targetHP, boolDelayed, boolPoisoned, healthBars, borderBars, poisonStatus, freezeStatus,
	 * _targets, _targetsSheets and wActions all gain one entry per spawned enemy in a fixed order,
	 * so an enemy's index is the same in every one of them. Adding or removing from one list
	 * without the others breaks that pairing.
	 */
	protected ArrayList<Integer> targetHP;
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;
	/**
	 * Adds the health bar, its border and the hidden poison and freeze icons for a newly spawned
	 * enemy. It must run after the enemy's own lists are filled, because it advances waveEnemy,
	 * and waves() uses that count to pick the wave.
	 */
	public void registerEnemy(CCSprite target, float scale) {
		//Health bar border
		CCSprite borderHp = CCSprite.sprite("borderhp.png");
		//Health bar fill
		CCProgressTimer hp = CCProgressTimer.progress("vida1.png");
		hp.setType(CCProgressTimer.kCCProgressTimerTypeHorizontalBarLR);
		// Horizontal bar filled from the left, starting full
		hp.setPercentage(100.0f);
		CGPoint hPos = target.getPosition();
		hp.setPosition(hPos);
		// Only the width is multiplied by the enemy's scale, so a 1.5 scale gives a bar 1.5 times
		// as long but of normal height.
		hp.setScaleX(scaleX * scale);
		hp.setScaleY(scaleY);
		borderHp.setPosition(hPos);
		borderHp.setScaleX(scaleX * scale);
		borderHp.setScaleY(scaleY);

		addChild(borderHp, orderOut);
		addChild(hp, orderOut);
		healthBars.add(hp);
		borderBars.add(borderHp);
		
		CCSprite poison = CCSprite.sprite("pois.png");
		poison.setScaleX(scaleX);
		poison.setScaleY(scaleY);
		poison.setVisible(false);
		// The icon sits one scaled bar height above the bar. For example, a height of 6 with
		// scaleY 2 puts it 12 units higher.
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
		
		// Each enemy's bars get a z-order one lower than the one before, so bars of earlier spawns
		// draw above those of later ones.
		orderOut--;
		// Every spawn counts toward the wave totals, including survival spawns.
		waveEnemy++;
	}
	
	
	protected CCSpriteSheet azt;
	protected boolean f4filled = false;
	protected CCRepeatForever walkAction1, walkAction2, walkAction4, walkAction5;

	public void azteca(float scale) {
		azt = CCSpriteSheet.spriteSheet("yellow.png");
		addChild(azt, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		//Build the walk animation frames only once
		if (f4filled == false) {
			for (int x = 0; x < 5; x++) {
				frames4.add(CCSpriteFrame.frame(azt.getTexture(),
						CGRect.make(x * 28.5f, 60.0f, 28.5f, 60.0f),
						CGPoint.ccp(0.0f, 0.0f)));
			}

			for (int x = 3; x > 0; x--) {
				frames4.add(CCSpriteFrame.frame(azt.getTexture(),
						CGRect.make(x * 28.5f, 60.0f, 28.5f, 60.0f),
						CGPoint.ccp(0.0f, 0.0f)));
			}
			f4filled = true;
		}
		// At 0.0455 s per frame, the 8 frames take about 0.36 s per loop.
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames4);
		CCSprite target = CCSprite.sprite(frames4.get(0));

		walkAction4 = CCRepeatForever.action((CCAnimate.action(move,
				false)));
		wActions.add(walkAction4);
		target.runAction(walkAction4);

		// Spawn just beyond the right edge of the screen
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		// The enemy is placed half its scaled width past the right edge. For example, width 28.5,
		// scaleX 2 and screen width 800 give x = 828.5. The y comes from tiles index 3, so at
		// least four tiles must exist.
		CGPoint pos = CGPoint.ccp(target.getContentSize().width / 2 * scaleX
				+ width, tiles.get(3).origin.y);

		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		azt.addChild(target);
		// The tag marks the enemy kind: 102 azteca, 113 coyote, 114 carrito, 112 gAguilaRojo.
		target.setTag(102);
		_targetsSheets.add(azt);
		_targets.add(target);
		targetHP.add(aztHP);
		
		initializeStep(target);
		registerEnemy(target, scale);
		
	}
protected CCSpriteSheet coy, car, gAR;	
	protected boolean f1filled = false;
public void coyote(float scale) {
	coy = CCSpriteSheet.spriteSheet("coyote.png");
	addChild(coy, orderOut);
	boolDelayed.add(false);
	boolPoisoned.add(false);
	//Build the walk animation frames only once
			if (f1filled == false) {
				for (int x = 0; x < 4; x++) {
					frames1.add(CCSpriteFrame.frame(coy.getTexture(),
							CGRect.make(53f * x, 0f, 53f, 35f),
							CGPoint.ccp(0.0f, 0.0f)));
				}

				for (int x = 3; x >=0; x--) {
					frames1.add(CCSpriteFrame.frame(coy.getTexture(),
							CGRect.make(53f * x, 0f, 53f, 35f),
							CGPoint.ccp(0.0f, 0.0f)));
				}
				f1filled = true;
			}
			CCAnimation move = CCAnimation.animation("running", 0.0455f, frames1);
			CCSprite target = CCSprite.sprite(frames1.get(0));

			walkAction1 = CCRepeatForever.action((CCAnimate.action(move,
					false)));
			wActions.add(walkAction1);
			target.runAction(walkAction1);

			// Spawn just beyond the right edge of the screen
			CGSize winSize = CCDirector.sharedDirector().displaySize();
			float width = winSize.width;

			CGPoint pos = CGPoint.ccp(target.getContentSize().width / 2 * scaleX
					+ width, tiles.get(3).origin.y);

			target.setPosition(pos);
			target.setScaleX(scaleX);
			target.setScaleY(scaleY);
			coy.addChild(target);
			target.setTag(113);
			_targetsSheets.add(coy);
			_targets.add(target);
			targetHP.add(coyHP);
			
			initializeStep(target);
			registerEnemy(target, scale);
}

protected boolean f2filled = false;
protected boolean f5filled = false;
	
	
public void carrito(float scale) {
	car = CCSpriteSheet.spriteSheet("carritojaguar.png");
	addChild(car, orderOut);
	boolDelayed.add(false);
	boolPoisoned.add(false);
	//Build the walk animation frames only once
		if (f2filled == false) {
			for (int x = 0; x < 4; x++) {
				frames2.add(CCSpriteFrame.frame(car.getTexture(),
						CGRect.make(49.5f * x, 0.0f, 49.5f, 36.0f),
						CGPoint.ccp(0.0f, 0.0f)));
			}

			for (int x = 3; x >=0; x--) {
				frames2.add(CCSpriteFrame.frame(car.getTexture(),
						CGRect.make(49.5f * x, 0.0f, 49.5f, 36.0f),
						CGPoint.ccp(0.0f, 0.0f)));
			}
			f2filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);
		CCSprite target = CCSprite.sprite(frames2.get(0));

		walkAction2 = CCRepeatForever.action((CCAnimate.action(move,
				false)));
		wActions.add(walkAction2);
		target.runAction(walkAction2);

		// Spawn just beyond the right edge of the screen
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		CGPoint pos = CGPoint.ccp(target.getContentSize().width / 2 * scaleX
				+ width, tiles.get(3).origin.y);

		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		car.addChild(target);
		target.setTag(114);
		_targetsSheets.add(car);
		_targets.add(target);
		targetHP.add(carHP);
		
		initializeStep(target);
		registerEnemy(target, scale);
}

public void gAguilaRojo(float scale) {
	gAR = CCSpriteSheet.spriteSheet("redw.png");
	addChild(gAR, orderOut);
	boolDelayed.add(false);
	boolPoisoned.add(false);
	//Build the walk animation frames only once
		if (f5filled == false) {
			for (int x = 0; x < 5; x++) {
				frames5.add(CCSpriteFrame.frame(gAR.getTexture(),
						CGRect.make(28.5f * x, 0.0f, 28.5f, 39.0f),
						CGPoint.ccp(0.0f, 0.0f)));
			}

			for (int x = 4; x >=0; x--) {
				frames5.add(CCSpriteFrame.frame(gAR.getTexture(),
						CGRect.make(28.5f * x, 0.0f, 28.5f, 39.0f),
						CGPoint.ccp(0.0f, 0.0f)));
			}
			f5filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames5);
		CCSprite target = CCSprite.sprite(frames5.get(0));

		walkAction5 = CCRepeatForever.action((CCAnimate.action(move,
				false)));
		wActions.add(walkAction5);
		target.runAction(walkAction5);

		// Spawn just beyond the right edge of the screen
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		CGPoint pos = CGPoint.ccp(target.getContentSize().width / 2 * scaleX
				+ width, tiles.get(3).origin.y);

		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		gAR.addChild(target);
		target.setTag(112);
		_targetsSheets.add(gAR);
		_targets.add(target);
		targetHP.add(gaRedHP);
		
		initializeStep(target);
		registerEnemy(target, scale);
}

/**
 * One counter is shared by all waveN() methods, and it only ever counts up here. The thresholds
 * below are therefore compared against its running value, not a count within the wave.
 */
protected int counter = 1;
public void wave2() {
	
		// While counter is below 16, the wave spawns a 1.1-scale guerreroAguila; from 16 on, it
		// spawns coyotes.
		if (counter < 16) {
			guerreroAguila(1.1f);
			counter++;
		}
		else{
			coyote(1f);
			counter++;
		}
	
}

public void wave3() {
		if (counter < 11) {
			guerreroAguila(1.2f);
			counter++;
		}
		else{
			coyote(1.1f);
			counter++;
		}
}

public void wave4() {
	if (counter < 11) {
		guerreroAguila(1.3f);
		counter++;
	}
	else{
		coyote(1.1f);
		counter++;
	}
}

/**
 * There are three tiers by counter: below 11, 11 to 15, and 16 and up.
 */
public void wave6() {
	if (counter < 11) {
		azteca(1f);
		counter++;
	}
	else if (counter < 16){
		guerreroAguila(1.5f);
		counter++;
	}
	else{
		gAguilaRojo(1.1f);
		counter++;
	}
}

public void wave7() {
	if (counter < 11) {
		guerreroAguila(1.6f);
		counter++;
	}
	else if (counter < 16){
		azteca(1.2f);
		counter++;
	}
	else{
		gAguilaRojo(1.2f);
		counter++;
	}
}

/**
 * The middle tier here runs up to 17, so carrito only appears from counter 18.
 */
public void wave8() {
	if (counter < 11) {
		guerreroAguila(1.3f);
		counter++;
	}
	else if (counter < 18){
		coyote(1.4f);
		counter++;
	}
	else{
		carrito(1.2f);
		counter++;
	}
}

public void wave9() {
	if (counter < 11) {
		gAguilaRojo(1.5f);
		counter++;
	}
	else if (counter < 18){
		coyote(1.5f);
		counter++;
	}
	else{
		carrito(1.3f);
		counter++;
	}
}

public void wave10() {
	if (counter < 11) {
		coyote(1.6f);
		counter++;
	}
	else if (counter < 16){
		gAguilaRojo(1.5f);
		counter++;
	}
	else{
		carrito(1.4f);
		counter++;
	}
}

/**
 * The tiers here are counter below 6, 6 to 10, and 11 and up.
 */
public void wave11() {
	if (counter < 6) {
		coyote(1.3f);
		counter++;
	}
	else if (counter < 11){
		gAguilaRojo(1.6f);
		counter++;
	}
	else{
		carrito(1.5f);
		counter++;
	}
}
}
