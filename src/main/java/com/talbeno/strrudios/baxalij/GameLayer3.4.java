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

public class GameLayer3 extends CCColorLayer {

	protected ArrayList<CCSprite> _projectiles, _targets, _towers,
			_towerRanges, shootTarget, freezeStatus, poisonStatus, borderBars;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames5, frames6;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CGRect> tiles;
	static float scaleX, scaleY;
	protected float distance;
	protected int xanHP, xanRedHP, aztAmHP, gaHP;
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;

	protected CCSprite projectile;

	protected boolean wave1 = false, wave2 = false, wave3 = false,
			wave4 = false, wave5 = false;
	protected boolean wave6 = false, wave7 = false, wave8 = false,
			wave9 = false, wave10 = false;
	protected boolean wave11 = false, survival = false;
	protected int survivalWave = 0, counter = 1;
	protected boolean t = false;
	protected boolean p = false;

	/* Whether the animation frames of each enemy type are already filled */
	protected boolean f1filled = false, f2filled = false, f5filled = false,
			f6filled = false;
	protected CCRepeatForever walkAction1, walkAction2, walkAction5,
			walkAction6;

	protected CCLabel waveText;

	protected CCSpriteSheet xan, xanRojo, aztAm, gA, barrote;
	protected int x = 0;
	protected boolean tower = false;
	protected float actualDuration = 1.3f;
	protected int waveEnemy = 0;
	protected int orderOut = 999;
	protected CCLabelAtlas waveLabel;

	/**
	 * Fires one projectile from each 3000-series tower at the first non-frozen enemy in range.
	 */
	public void shootEstela(float dt) {

		for (int p = 0; p < _towers.size(); p++) {
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);

			if (towerTag == 3000 || towerTag == 3001) {

				projectile = CCSprite.sprite("blueball1.png");
			} else if (towerTag == 3002 || towerTag == 3003) {

				projectile = CCSprite.sprite("blueball2.png");
			}
			// Only tags 3000-3003 fire here. For any other tag, projectile may be left over from
			// an earlier tower, so it must not be used outside this check.
			if (towerTag >= 3000 && towerTag <= 3003) {

				projectile.setTag(towerTag);

				// The range sprite is treated as a circle, so half its width, scaled to the
				// screen, is the firing radius. For example, a width of 200 with scaleX 1.5 gives
				// a radius of 150.
				distance = ((towerRange.getContentSize()).width / 2) * scaleX;
				// Shoot at the first non-frozen target within range of the
				// tower

				int t;

				for (t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);
					// boolDelayed is indexed in step with _targets, so an enemy at index t is
					// skipped while it is frozen and the next enemy in range is chosen instead.
					boolean freezed = boolDelayed.get(t);

					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					if (currDist <= distance && !freezed) {
						CGPoint pos = CGPoint.ccp((tower.getPosition()).x,
								(tower.getPosition()).y);

						projectile.setPosition(pos);
						projectile.setVisible(false);
						// The move time is 480/3000 = 0.16 s whatever the distance, so farther
						// targets receive faster shots.
						float velocity = (2 * 240);

						CGPoint realDest = target.getPosition();

						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);

						// _projectiles and shootTarget are appended together, so each projectile
						// is paired with its target by index for shootMoveFinished.
						_projectiles.add(projectile);

						shootTarget.add(target);

						this.addChild(projectile);

						projectile.setVisible(true);

						// shoot the projectile

						projectile
								.runAction(CCSequence.actions(CCMoveTo.action(
										velocity / 3000, realDest),
										CCCallFuncN.action_2(this,
												"shootMoveFinished")));
						// Each tower fires at most one projectile per tick, at the first
						// qualifying target in spawn order.
						break;
					}
				}

			}
		}
	}

	/**
	 * Fires one projectile from each 4000-series tower at the first enemy in range, frozen or not.
	 */
	public void shootTorre(float dt) {

		for (int p = 0; p < _towers.size(); p++) {
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);

			if (towerTag >= 4000 && towerTag <= 4003) {

				if (towerTag == 4000 || towerTag == 4001) {

					projectile = CCSprite.sprite("redball1.png");
				} else if (towerTag == 4002 || towerTag == 4003) {

					projectile = CCSprite.sprite("redball2.png");
				}

				projectile.setTag(towerTag);

				distance = ((towerRange.getContentSize()).width / 2) * scaleX;
				// Shoot at the first target within range of the tower

				int t;

				for (t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);

					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					if (currDist <= distance) {
						CGPoint pos = CGPoint.ccp((tower.getPosition()).x,
								(tower.getPosition()).y);

						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = (2 * 240);

						CGPoint realDest = target.getPosition();

						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);

						_projectiles.add(projectile);

						shootTarget.add(target);

						this.addChild(projectile);

						projectile.setVisible(true);

						// shoot the projectile

						projectile
								.runAction(CCSequence.actions(CCMoveTo.action(
										velocity / 3000, realDest),
										CCCallFuncN.action_2(this,
												"shootMoveFinished")));
						break;
					}
				}

			}
		}
	}

	/**
	 * Fires one projectile from each 5000-series tower at the first enemy in range, frozen or not.
	 */
	public void shootTemplo(float dt) {

		for (int p = 0; p < _towers.size(); p++) {
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);

			if (towerTag >= 5000 && towerTag <= 5003) {

				if (towerTag == 5000 || towerTag == 5001) {

					projectile = CCSprite.sprite("temploball1.png");
				} else if (towerTag == 5002 || towerTag == 5003) {

					projectile = CCSprite.sprite("temploball2.png");
				}

				projectile.setTag(towerTag);

				distance = ((towerRange.getContentSize()).width / 2) * scaleX;
				// Shoot at the first target within range of the tower

				int t;

				for (t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);

					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
							target.getPosition());
					if (currDist <= distance) {
						CGPoint pos = CGPoint.ccp((tower.getPosition()).x,
								(tower.getPosition()).y);

						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = (2 * 240);

						CGPoint realDest = target.getPosition();

						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);

						_projectiles.add(projectile);

						shootTarget.add(target);

						this.addChild(projectile);

						projectile.setVisible(true);

						// shoot the projectile

						projectile
								.runAction(CCSequence.actions(CCMoveTo.action(
										velocity / 3000, realDest),
										CCCallFuncN.action_2(this,
												"shootMoveFinished")));
						break;
					}
				}

			}
		}
	}

	/*
	 * Spawns the next enemy
	 */
	public void gameLogic(float dt) {

		// Spawning changes many parallel lists, so it holds the layer's lock to keep a spawn from
		// interleaving with other code that locks on this layer.
		synchronized (this) {
			this.addTarget();

		}

	}

	protected void addTarget() {
		if (survival == false)
			waves();
		else if (survival == true)
			survival();
	}

	public void survival() {

		// A random integer from 0 to 39 picks the enemy type. Values 0-18 (19 of 40, about 47%)
		// give xaneke, 19-27 (9) give xanekeRojo, 28-33 (6) give guerreroAguila, 34-37 (4) give
		// aztecaAmarillo, and 38-39 (2) give barrito.
		double ene = Math.random() * 40;

		int random = (int) Math.floor(ene);

		if (random <= 18) {

			xaneke(1.0f);
		} else if (random <= 27 && random > 18) {

			xanekeRojo(1.0f);
		} else if (random > 27 && random <= 33) {

			guerreroAguila(1.0f);
		} else if (random > 33 && random <= 37) {

			aztecaAmarillo(1.0f);
		} else {
			barrito(1.0f);
		}
		waveLabel.setVisible(true);
		waveText.setVisible(true);
		waveLabel.setString(survivalWave + "");
	}

	/**
	 * Waves are chosen by spawn count in blocks of 20: 0-19 is wave 1, 20-39 is wave 2, and so on
	 * up to 180-199 for wave 10. Wave 11 spawns exactly one enemy at count 200. A wave only spawns
	 * while its own flag is true, so with the flag off the call does nothing.
	 */
	public void waves() {
		if (waveEnemy < 20 && wave1 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			wave1();
		} else if (waveEnemy >= 20 && waveEnemy < 40 && wave2 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/11");
			wave2();
		} else if (waveEnemy >= 40 && waveEnemy < 60 && wave3 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("3/11");
			wave3();
		} else if (waveEnemy >= 60 && waveEnemy < 80 && wave4 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("4/11");
			wave4();
		} else if (waveEnemy >= 80 && waveEnemy < 100 && wave5 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("5/11");
			wave5();
		} else if (waveEnemy >= 100 && waveEnemy < 120 && wave6 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/11");
			wave6();
		} else if (waveEnemy >= 120 && waveEnemy < 140 && wave7 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("7/11");
			wave7();
		} else if (waveEnemy >= 140 && waveEnemy < 160 && wave8 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("8/11");
			wave8();
		} else if (waveEnemy >= 160 && waveEnemy < 180 && wave9 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("9/11");
			wave9();
		} else if (waveEnemy >= 180 && waveEnemy < 200 && wave10 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("10/11");
			wave10();
		} else if (waveEnemy >= 200 && waveEnemy < 201 && wave11 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("11/11");
			barrote(2.0f);
		}
	}

	/**
	 * Every spawn must go through here after its target, sheet, HP and freeze/poison flags have
	 * been appended, so that index i in _targets, targetHP, boolDelayed, boolPoisoned, healthBars,
	 * borderBars, poisonStatus and freezeStatus all describe the same enemy. Adding to one list
	 * without the others breaks that pairing.
	 */
	public void registerEnemy(CCSprite target, float scale) {

		CCSprite borderHp = CCSprite.sprite("borderhp.png");
		CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
		((CCProgressTimer) healthBar).setType(2);
		((CCProgressTimer) healthBar).setPercentage(100);
		CGPoint hPos = target.getPosition();
		((CCProgressTimer) healthBar).setPosition(hPos);
		((CCProgressTimer) healthBar).setScaleX(scaleX * scale);
		((CCProgressTimer) healthBar).setScaleY(scaleY);
		borderHp.setPosition(hPos);
		borderHp.setScaleX(scaleX * scale);
		borderHp.setScaleY(scaleY);
		addChild(borderHp, orderOut);
		addChild(((CCProgressTimer) healthBar), orderOut);
		healthBars.add(((CCProgressTimer) healthBar));
		borderBars.add(borderHp);

		CCSprite poison = CCSprite.sprite("pois.png");
		poison.setScaleX(scaleX);
		poison.setScaleY(scaleY);
		poison.setVisible(false);
		poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y
				+ borderHp.getContentSize().height * scaleY);
		this.addChild(poison, orderOut);

		poisonStatus.add(poison);

		CCSprite freeze = CCSprite.sprite("cong.png");
		freeze.setScaleX(scaleX);
		freeze.setScaleY(scaleY);
		freeze.setVisible(false);
		freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y
				+ borderHp.getContentSize().height * scaleY);
		this.addChild(freeze, orderOut);

		freezeStatus.add(freeze);
		// Each enemy is added one z-order below the previous one, starting at 999, so earlier
		// enemies and their bars are drawn above later ones.
		orderOut--;
		// waveEnemy is the running spawn count that waves() uses to choose the current wave, so
		// every spawn moves the game toward the next 20-enemy block.
		waveEnemy++;
	}

	public void xaneke(float scale) {
		int x;

		xan = CCSpriteSheet.spriteSheet("chaneque25.png");

		this.addChild(xan, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		actualDuration = 1.3f;

		// The frames are built only once per enemy type and then reused. They play forward and
		// then backward (0-5, 5-0), giving a 12-frame back-and-forth walk cycle.
		if (f1filled == false) {
			for (x = 0; x < 6; x++)
				frames1.add(CCSpriteFrame.frame(xan.getTexture(),
						CGRect.make(x * 28.0f, 0, 28, 27),
						CGPoint.ccp(0.0f, 0.0f)));
			for (x = 5; x >= 0; x--)
				frames1.add(CCSpriteFrame.frame(xan.getTexture(),
						CGRect.make(x * 28.0f, 0, 28, 27),
						CGPoint.ccp(0.0f, 0.0f)));
			f1filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f,
				frames1);

		CCSprite target = CCSprite.sprite(frames1.get(0));

		walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction1);
		target.runAction(walkAction1);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint pos = null;

		// Picks one of two entry points with equal odds. Random 0 starts just past the right edge
		// at the height of tile 88 and uses path A. Random 1 starts just above the top edge at the
		// x of tile 56 and uses path B.
		double ene = Math.random() * 2;
		int random = (int) Math.floor(ene);

		if (random == 0) {

			float width = winSize.width;
			// The half-width offset places the sprite fully off-screen before it walks in.
			pos = CGPoint.ccp((target.getContentSize().width / 2 * scaleX) + width,
					tiles.get(88).origin.y);
			initializeStepA(target);

		} else if (random == 1) {
			pos = CGPoint.ccp(tiles.get(56).origin.x,
					(winSize.height + target.getContentSize().height / 2
							* scaleY));
			initializeStepB(target);

		}
		target.setPosition(pos);

		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		xan.addChild(target);
		// The tag identifies the enemy type, here 100. xanekeRojo uses 101, guerreroAguila 104 and
		// aztecaAmarillo 105.
		target.setTag(100);

		_targetsSheets.add(xan);
		_targets.add(target);
		targetHP.add(xanHP);

		// Increments the number of enemies

		registerEnemy(target, scale);

	}

	public void xanekeRojo(float scale) {
		int x;

		xanRojo = CCSpriteSheet.spriteSheet("chanered.png");
		this.addChild(xanRojo, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		actualDuration = 1.3f;

		if (f2filled == false) {
			// Frame cells are 37.66 wide, so their x origins are fractional, for example frame 3
			// starts at 112.98.
			for (x = 0; x < 6; x++)
				frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),
						CGRect.make(x * 37.66f, 0, 37.66f, 37),
						CGPoint.ccp(0.0f, 0.0f)));
			for (x = 5; x >= 0; x--)
				frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),
						CGRect.make(x * 37.66f, 0, 37.66f, 37),
						CGPoint.ccp(0.0f, 0.0f)));
			f2filled = true;
		}

		CCAnimation move = CCAnimation.animation("running", 0.0455f,
				frames2);

		CCSprite target = CCSprite.sprite(frames2.get(0));

		walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction2);
		target.runAction(walkAction2);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint pos = null;

		double ene = Math.random() * 2;
		int random = (int) Math.floor(ene);

		if (random == 0) {

			float width = winSize.width;
			pos = CGPoint.ccp((target.getContentSize().width / 2 * scaleX) + width,
					tiles.get(88).origin.y);
			initializeStepA(target);

		} else if (random == 1) {
			pos = CGPoint.ccp(tiles.get(56).origin.x,
					(winSize.height + target.getContentSize().height / 2
							* scaleY));
			initializeStepB(target);

		}
		target.setPosition(pos);

		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		xanRojo.addChild(target);
		target.setTag(101);
		_targetsSheets.add(xanRojo);
		_targets.add(target);
		targetHP.add(xanRedHP);

		// Increments the number of enemies

		registerEnemy(target, scale);

	}

	public void guerreroAguila(float scale) {
		int x;

		gA = CCSpriteSheet.spriteSheet("aztecared.png");

		this.addChild(gA, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (f5filled == false) {
			// This sprite has five frames, so the ping-pong cycle has 10 entries, counting 0 and 4
			// twice.
			for (x = 0; x < 5; x++)
				frames5.add(CCSpriteFrame.frame(
						gA.getTexture(),
						CGRect.make(x * 28.5f, 0, 28.5f, 38),
						CGPoint.ccp(0.0f, 0.0f)));
			for (x = 4; x >= 0; x--)
				frames5.add(CCSpriteFrame.frame(
						gA.getTexture(),
						CGRect.make(x * 28.5f, 0, 28.5f, 38),
						CGPoint.ccp(0.0f, 0.0f)));
			f5filled = true;
		}

		CCAnimation move = CCAnimation.animation("running", 0.0455f,
				frames5);

		CCSprite target = CCSprite.sprite(frames5.get(0));

		walkAction5 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction5);
		target.runAction(walkAction5);
		CGSize winSize = CCDirector.sharedDirector().displaySize();

		// Unlike the xaneke spawns, the target is registered and added to the sheet before its
		// position is set. registerEnemy still runs last, so the health bar is placed at the final
		// position.
		gA.addChild(target);
		target.setTag(104);

		_targetsSheets.add(gA);
		_targets.add(target);
		targetHP.add(gaHP);

		CGPoint pos = null;

		double ene = Math.random() * 2;
		int random = (int) Math.floor(ene);

		if (random == 0) {

			float width = winSize.width;
			pos = CGPoint.ccp((target.getContentSize().width / 2 * scaleX) + width,
					tiles.get(88).origin.y);
			initializeStepA(target);

		} else if (random == 1) {
			pos = CGPoint.ccp(tiles.get(56).origin.x,
					(winSize.height + target.getContentSize().height / 2
							* scaleY));
			initializeStepB(target);

		}
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		registerEnemy(target, scale);

	}

	public void aztecaAmarillo(float scale) {
		int x;

		aztAm = CCSpriteSheet.spriteSheet("yellow.png");

		this.addChild(aztAm, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (f6filled == false) {
			for (x = 0; x < 5; x++)
				frames6.add(CCSpriteFrame.frame(aztAm.getTexture(),
						CGRect.make(x * 28.5f, 0, 28.5f, 36),
						CGPoint.ccp(0.0f, 0.0f)));
			for (x = 4; x >= 0; x--)
				frames6.add(CCSpriteFrame.frame(aztAm.getTexture(),
						CGRect.make(x * 28.5f, 0, 28.5f, 36),
						CGPoint.ccp(0.0f, 0.0f)));
			f6filled = true;
		}

		CCAnimation move = CCAnimation.animation("running", 0.0455f,
				frames6);

		CCSprite target = CCSprite.sprite(frames6.get(0));

		walkAction6 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction6);
		target.runAction(walkAction6);
		CGSize winSize = CCDirector.sharedDirector().displaySize();

		aztAm.addChild(target);
		target.setTag(105);

		_targetsSheets.add(aztAm);
		_targets.add(target);
		targetHP.add(aztAmHP);

		CGPoint pos = null;

		double ene = Math.random() * 2;
		int random = (int) Math.floor(ene);

		if (random == 0) {

			float width = winSize.width;
			pos = CGPoint.ccp((target.getContentSize().width / 2 * scaleX) + width,
					tiles.get(88).origin.y);
			initializeStepA(target);

		} else if (random == 1) {
			pos = CGPoint.ccp(tiles.get(56).origin.x,
					(winSize.height + target.getContentSize().height / 2
							* scaleY));
			initializeStepB(target);

		}
		target.setPosition(pos);

		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		registerEnemy(target, scale);

	}
	
	/**
	 * counter is shared across all waves and is never reset in these methods, so the thresholds
	 * below compare against whatever value earlier waves left behind.
	 */
	public void wave1() {
		if (counter < 11) {
			xaneke(1.0f);
		} else {
			xanekeRojo(1.0f);
		}

		counter++;
	}

	public void wave2() {
		if (counter < 6) {

			xaneke(1.1f);
		} else {
			if (counter < 11)
				xanekeRojo(1.1f);
			else {

				guerreroAguila(1.0f);
			}
		}

		counter++;
	}

	public void wave3() {

		if (counter < 6) {

			xanekeRojo(1.2f);
		} else {
			if (counter < 16)
				xaneke(1.2f);
			else {

				aztecaAmarillo(1.0f);
			}
		}

		counter++;
	}

	public void wave4() {

		if (counter < 11) {

			xanekeRojo(1.3f);
		} else {
			if (counter < 16)
				guerreroAguila(1.0f);
			else {

				barrito(1.0f);
			}
		}

		counter++;
	}

	public void wave5() {

		if (counter < 11) {

			xanekeRojo(1.4f);
		} else {
			guerreroAguila(1.1f);
		}

		counter++;
	}

	public void wave6() {

		if (counter < 11) {

			guerreroAguila(1.3f);
		} else {
			if (counter < 19)
				aztecaAmarillo(1.1f);
			else {

				barrito(1.1f);
			}
		}

		counter++;
	}

	public void wave7() {

		if (counter < 11) {

			xanekeRojo(1.5f);
		} else {
			if (counter < 17)
				aztecaAmarillo(1.2f);
			else {

				barrito(1.2f);
			}
		}

		counter++;
	}

	public void wave8() {

		if (counter < 11) {

			guerreroAguila(1.4f);
		} else {
			aztecaAmarillo(1.3f);
		}

		counter++;
	}
}
