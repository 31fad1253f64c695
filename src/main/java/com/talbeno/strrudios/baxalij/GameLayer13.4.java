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

public class GameLayer13 extends CCColorLayer {
	
	static float scaleX;
	static float scaleY;

	protected CCSpriteSheet xan, azt, xanRojo;
	protected float distance;
	protected CCRepeatForever walkAction1, walkAction2, walkAction3;
	protected CCSprite projectile;
	protected boolean wave1 = false, wave2 = false, wave3 = false, wave4 = false, wave5 = false, wave6 = false,
			wave7 = false, wave8 = false, wave9 = false, wave10 = false, wave11 = false, wave12 = false,
			wave13 = false, wave14 = false, wave15 = false, wave16 = false, survival = false;
	protected int survivalWave = 0;

	protected ArrayList<Integer> targetHP;
	protected ArrayList<CCSprite> shootTarget, freezeStatus, poisonStatus, borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3;
	protected ArrayList<CCRepeatForever> wActions;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	protected boolean t = false, p = false, f1filled = false, f2filled = false, f3filled = false;
	protected int x = 0, xanHP, xanRedHP, aztHP;
	protected boolean tower = false;
	protected float actualDuration = 1.3f;
	protected int waveEnemy = 0;
	protected int orderOut = 999;

	/**
	 * Called on a schedule. For each tower tagged 3000..3003, it fires one projectile at the first
	 * unfrozen target in range. _towers and _towerRanges are read by the same index.
	 */
	public void shootEstela(float dt) { // Busca si existen enemigos cerca de las torres

		for (int p = 0; p < _towers.size(); p++) {

			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();

			CCSprite towerRange = _towerRanges.get(p);

			// Tags 3000/3001 use the first sprite and 3002/3003 the second. A new projectile
			// sprite is created per tower each tick, but it is only added to the layer when a
			// target is found.
			if (towerTag == 3000 || towerTag == 3001) {
				projectile = CCSprite.sprite("blueball1.png");
			} else if (towerTag == 3002 || towerTag == 3003) {
				projectile = CCSprite.sprite("blueball2.png");
			}

			if (towerTag >= 3000 && towerTag <= 3003) {
				projectile.setTag(towerTag);

				// The range radius is half the range sprite's width, scaled. For example, a width
				// of 200 with scaleX 1.5 gives a radius of 150.
				distance = towerRange.getContentSize().width / 2 * scaleX;

				// Find targets in range
				for (int t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);
					// boolDelayed is indexed like _targets, so every enemy must add its flag when
					// it spawns. This tower type skips frozen targets; the red and temple towers
					// below do not.
					boolean freezed = boolDelayed.get(t);

					// Get the distance between the sprites
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

					// Check if the distance is less than the radius

					if (currDist <= distance && !freezed) {

						CGPoint pos;

						pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);

						// Setting the initial projectile location
						projectile.setPosition(pos);
						projectile.setVisible(false);

						float velocity = 480.0f;

						// Move projectile to actual endpoint
						CGPoint realDest = target.getPosition();

						// Scale the projectile based on map scaling
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						// _projectiles and shootTarget are always appended together, so index i in
						// one matches index i in the other. Keep them paired when removing
						// entries.
						_projectiles.add(projectile);
						shootTarget.add(target);
						addChild(projectile);
						projectile.setVisible(true);
						// The move always lasts velocity / 3000 = 480 / 3000 = 0.16 s, whatever
						// the distance, so a far target is reached as fast as a near one.
						// shootMoveFinished is called on arrival.
						projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						// Each tower fires at most one projectile per tick, at the first target in
						// range in _targets order.
						break;

					}

				}

			}

		}

	}

	/**
	 * Same firing rule as shootEstela for towers tagged 4000..4003, but frozen targets are not
	 * skipped.
	 */
	public void shootTorre(float dt) { // Busca si existen enemigos cerca de las
										// torres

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

				distance = towerRange.getContentSize().width / 2 * scaleX;

				// Find targets in range
				for (int t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);

					// Get the distance between the sprites
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

					// Check if the distance is less than the radius

					if (currDist <= distance) {

						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);

						// Setting the initial projectile location
						projectile.setPosition(pos);
						projectile.setVisible(false);

						float velocity = 480.0f;

						// Move projectile to actual endpoint
						CGPoint realDest = target.getPosition();

						// Scale the projectile based on map scaling
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						addChild(projectile);
						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						break;

					}

				}

			}

		}

	}

	/**
	 * Same firing rule as shootTorre for towers tagged 5000..5003.
	 */
	public void shootTemplo(float dt) { // Busca si existen enemigos cerca de las
		// torres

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

				distance = towerRange.getContentSize().width / 2 * scaleX;

				// Find targets in range
				for (int t = 0; t < _targets.size(); t++) {
					CCSprite target = _targets.get(t);

					// Get the distance between the sprites
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());

					// Check if the distance is less than the radius

					if (currDist <= distance) {

						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);

						// Setting the initial projectile location
						projectile.setPosition(pos);
						projectile.setVisible(false);

						float velocity = 480.0f;

						// Move projectile to actual endpoint
						CGPoint realDest = target.getPosition();

						// Scale the projectile based on map scaling
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						addChild(projectile);
						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						break;

					}

				}

			}

		}

	}

	/****************************** Logica empezar una sesion de juego *********************************/

	public void gameLogic(float dt) {

		// Spawning is serialized on the layer so the parallel enemy lists are not appended to
		// concurrently.
		synchronized (this) {
			addTarget();
		}

	}

	protected void addTarget() {

		if (survival == false) {
			waves();
		} else if (survival == true) {
			survival();

		}

	}

	public void survival() {

		int random;
		// This gives an integer from 0 to 93. The ranges below weight which enemy is spawned, with
		// lower values giving the more common types. A value that matches no range reaches the
		// final else.
		random = (int) Math.floor(Math.random() * 94);

		if (random <= 12) {
			gAguilaRojo(1f);
		} else if (random <= 24 && random > 12) {
			gAguilaAzul(1f);
		} else if (random > 24 && random <= 35) {
			xanekeZombie(1f);
		} else if (random > 35 && random <= 45) {
			aztecaAmarillo(1f);
		} else if (random > 54 && random <= 62) {
			alien(1f);
		} else if (random > 62 && random <= 69) {
			carrito(1f);
		} else if (random > 69 && random <= 75) {
			ufo(1f);
		} else if (random > 75 && random <= 80) {
			gAguilaEscudo(1f);
		} else if (random > 80 && random <= 84) {
			coyoteNegro(1f);
		} else if (random > 84 && random <= 87) {
			azteca(1f);
		} else if (random > 87 && random <= 89) {
			xaneke(1f);
		} else if (random > 89 && random <= 92) {
			guerreroAguila(1f);
		} else {
			xanekeRojo(1f);
		}

		waveLabel.setVisible(true);
		waveText.setVisible(true);
		// In survival mode the label shows survivalWave, not an "n/16" count.
		waveLabel.setString("" + survivalWave);

	}

	/**
	 * waveEnemy counts every enemy registered so far. Each block of 20 belongs to one wave, and a
	 * wave only runs while its flag is true. Wave 15 covers 26 enemies (280..305) and wave 16
	 * covers exactly one (306).
	 */
	public void waves() {

		if (waveEnemy < 20 && wave1 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			wave1(); // Inicialita oleada 1

		} else if (waveEnemy >= 20 && waveEnemy < 40 && wave2 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/16");
			wave2();
		} else if (waveEnemy >= 40 && waveEnemy < 60 && wave3 == true) {
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("3/16");
			wave3();
		} else if (waveEnemy >= 60 && waveEnemy < 80 && wave4 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("4/16");
			wave4();
		} else if (waveEnemy >= 80 && waveEnemy < 100 && wave5 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("5/16");
			wave5();
		} else if (waveEnemy >= 100 && waveEnemy < 120 && wave6 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/16");
			wave6();
		} else if (waveEnemy >= 120 && waveEnemy < 140 && wave7 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("7/16");
			wave7();
		} else if (waveEnemy >= 140 && waveEnemy < 160 && wave8 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("8/16");
			wave8();
		} else if (waveEnemy >= 160 && waveEnemy < 180 && wave9 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("9/16");
			wave9();
		} else if (waveEnemy >= 180 && waveEnemy < 200 && wave10 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("10/16");
			wave10();
		} else if (waveEnemy >= 200 && waveEnemy < 220 && wave11 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("11/16");
			wave11();
		} else if (waveEnemy >= 220 && waveEnemy < 240 && wave12 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("12/16");
			wave12();
		} else if (waveEnemy >= 240 && waveEnemy < 260 && wave13 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("13/16");
			alien(1.3f);
		} else if (waveEnemy >= 260 && waveEnemy < 280 && wave14 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("14/16");
			ufo(1.2f);
		} else if (waveEnemy >= 280 && waveEnemy < 306 && wave15 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("15/16");
			wave15();
		} else if (waveEnemy >= 306 && waveEnemy < 307 && wave16 == true) {

			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("16/16");
			hibrido(2f);
		}

	}

	/**
	 * Must be called exactly once per spawned enemy, after its entries in _targets and targetHP.
	 * This keeps healthBars, borderBars, poisonStatus and freezeStatus at the same index as the
	 * enemy.
	 */
	public void registerEnemy(CCSprite target, float scale) {

		CCSprite borderHp = CCSprite.sprite("borderhp.png");

		CCProgressTimer t = CCProgressTimer.progress("vida1.png");
		t.setType(2);
		t.setPercentage(100);

		CGPoint hPos = target.getPosition();

		t.setPosition(hPos);
		t.setScaleX(scaleX * scale);
		t.setScaleY(scaleY);

		borderHp.setPosition(hPos);
		borderHp.setScaleX(scaleX * scale);
		borderHp.setScaleY(scaleY);

		// Bars and status icons share the enemy's orderOut, so they draw at that enemy's depth.
		addChild(borderHp, orderOut);
		addChild(t, orderOut);

		healthBars.add(t);
		borderBars.add(borderHp);

		// Poison

		CCSprite poison = CCSprite.sprite("pois.png");
		poison.setScaleX(scaleX);
		poison.setScaleY(scaleY);
		poison.setVisible(false);
		// The poison and freeze icons sit at the same spot, one bar height above the health bar.
		// They start hidden.
		poison.setPosition(borderHp.getPosition().x,
				((borderHp.getPosition().y + borderHp.getContentSize().height * scaleY)));

		addChild(poison, orderOut);

		poisonStatus.add(poison);

		// Freeze

		CCSprite freeze = CCSprite.sprite("cong.png");
		freeze.setScaleX(scaleX);
		freeze.setScaleY(scaleY);
		freeze.setVisible(false);
		freeze.setPosition(borderHp.getPosition().x, ((borderHp.getPosition().y
				+ borderHp.getContentSize().height * scaleY)));

		addChild(freeze, orderOut);

		freezeStatus.add(freeze); // Añade el status congelado del enemigo al
									// arraylist
		
		orderOut--;

		// waveEnemy drives the wave thresholds in waves(), so skipping this call stalls the wave
		// progression.
		waveEnemy++;
	}

	/*************************
	 * Inicialitzar enemics
	 *********************************
	 * 
	 *** Enemigo Xaneke 1
	 */
	public void xaneke(float scale) {

		xan = CCSpriteSheet.spriteSheet("chaneque25.png");
		addChild(xan, orderOut);

		// Enemies append to boolDelayed, boolPoisoned, _targetsSheets, _targets and targetHP in
		// the same order. Every list must get exactly one entry per enemy or their indices drift
		// apart.
		boolDelayed.add(false);
		boolPoisoned.add(false);
		
		actualDuration = 1.3f;

		// The frame list is built only once and shared by all enemies of this type. It holds 6
		// frames forward then 6 back (12 in total), for a ping-pong cycle of about 12 × 0.0455 ≈
		// 0.55 s.
		if (!f1filled) {
			for (int x = 0; x < 6; x++) {
				// Each frame is a 28×27 cell laid side by side. For example, frame 3 starts at x =
				// 84.
				frames1.add(CCSpriteFrame.frame(xan.getTexture(),
						CGRect.make(x * 28, 0, 28, 27), CGPoint.ccp(0, 0)));
			}
			for (int x = 5; x >= 0; x--) {
				frames1.add(CCSpriteFrame.frame(xan.getTexture(),
						CGRect.make(x * 28, 0, 28, 27), CGPoint.ccp(0, 0)));
			}
			f1filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames1);
		CCSprite target = CCSprite.sprite(frames1.get(0));

		// A new repeat action is made per enemy, because one action instance cannot run on several
		// sprites at once.
		walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction1);
		target.runAction(walkAction1);

		CGPoint pos = null;
		int random;

		// Random between 0 and 2
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		// This picks 0, 1 or 2. Each value chooses a lane start tile (85, 87 or 89) and the
		// matching path set-up step.
		random = (int) Math.floor(Math.random() * 3);

		if (random == 0) {
			// The spawn point is half the scaled sprite width past the right screen edge, so the
			// enemy walks in from off-screen. For example, a width of 28 with scaleX 2 places it
			// 28 px beyond the edge.
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(85).origin.y);

			initializeStepA(target);

		} else if (random == 1) {
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(87).origin.y);

			initializeStepB(target);

		} else if (random == 2) {
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(89).origin.y);

			initializeStepC(target);
		}
		
		// Position and scale are set after the path step is chosen. The spawn point depends only
		// on the lane, not on that step.
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		xan.addChild(target);

		// The tag identifies the enemy type: 100 here, 101 for the red variant, 102 for the
		// Azteca.
		target.setTag(100);

		_targetsSheets.add(xan);
		_targets.add(target);
		targetHP.add(xanHP);

		// Icono vida
		registerEnemy(target, scale);

	}

	/*
	 * 
	 * // Enemigo Xaneke Rojo 2
	 */
	public void xanekeRojo(float scale) {

		xanRojo = CCSpriteSheet.spriteSheet("chanered.png");
		addChild(xanRojo, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);
		
		actualDuration = 1.3f;

		// This list is shared in the same way, built from six 37.66×37 cells played forward then
		// back (12 frames).
		if (!f2filled) {
			for (int x = 0; x < 6; x++) {
				frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),
						CGRect.make(x * 37.66f, 0, 37.66f, 37), CGPoint.ccp(0, 0)));
			}
			for (int x = 5; x >= 0; x--) {
				frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),
						CGRect.make(x * 37.66f, 0, 37.66f, 37), CGPoint.ccp(0, 0)));
			}
			f2filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);
		CCSprite target = CCSprite.sprite(frames2.get(0));

		walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction2);
		target.runAction(walkAction2);

		CGPoint pos = null;
		int random;

		// Random between 0 and 2
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		random = (int) Math.floor(Math.random() * 3);

		pos = null;
		if (random == 0) {
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(85).origin.y);

			initializeStepA(target);

		} else if (random == 1) {
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(87).origin.y);

			initializeStepB(target);

		} else if (random == 2) {
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(89).origin.y);

			initializeStepC(target);
		}
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		xanRojo.addChild(target);

		target.setTag(101);

		_targetsSheets.add(xanRojo);
		_targets.add(target);
		targetHP.add(xanRedHP);

		// Icono vida
		
		registerEnemy(target, scale);

	}

	/*
	 * 
	 * // Enemigo Azteca 3
	 */
	public void azteca(float scale) {

		azt = CCSpriteSheet.spriteSheet("azteca.png");
		addChild(azt, orderOut);

		// As in xaneke, actualDuration is not reset here and keeps its last value.
		boolDelayed.add(false);
		boolPoisoned.add(false);


		// This list is shared in the same way, built from five 28.5×36 cells forward then back (10
		// frames, about 0.46 s per cycle).
		if (!f3filled) {
			for (int x = 0; x < 5; x++) {
				frames3.add(CCSpriteFrame.frame(azt.getTexture(),
						CGRect.make(x * 28.5f, 0, 28.5f, 36), CGPoint.ccp(0, 0)));
			}
			for (int x = 4; x >= 0; x--) {
				frames3.add(CCSpriteFrame.frame(azt.getTexture(),
						CGRect.make(x * 28.5f, 0, 28.5f, 36), CGPoint.ccp(0, 0)));
			}
			f3filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames3);
		CCSprite target = CCSprite.sprite(frames3.get(0));

		walkAction3 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction3);
		target.runAction(walkAction3);

		CGPoint pos = null;
		int random;

		// Random between 0 and 2
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		random = (int) Math.floor(Math.random() * 3);

		pos = null;
		if (random == 0) {
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(85).origin.y);

			initializeStepA(target);

		} else if (random == 1) {
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(87).origin.y);

			initializeStepB(target);

		} else if (random == 2) {
			final float x = winSize.width;
			pos = CGPoint.ccp(
					x + target.getContentSize().width / 2 * scaleX,
					tiles.get(89).origin.y);

			initializeStepC(target);
		}
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		azt.addChild(target);

		target.setTag(102);

		_targetsSheets.add(azt);
		_targets.add(target);
		targetHP.add(aztHP);

		// Icono vida
		registerEnemy(target, scale);

	}

}
