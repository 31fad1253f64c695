package com.talbeno.strrudios.baxalij;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GameLayer7 extends CCColorLayer {

	protected boolean survival = false;

	protected int currentR = 0;

	protected int defeated = 0;
	protected int counter = 1;
	protected boolean e = false;
	protected int x = 0;

	protected int score = 260;

	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;

	protected boolean rangeVisible = false;

	protected int killed = 0;

	protected boolean paused = false;

	protected int timer = 0;

	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> multiTargets;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;

	protected ArrayList<CCProgressTimer> healthBars;

	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> targetHP;

	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;

	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CCRepeatForever> wActions;

	protected CCSprite grid;

	protected CCLabelAtlas scoreLabel;

	protected CGRect btnTmp, btnT, btnP, btnE, btnH;

	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;

	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected CCSprite explos;
	protected CCSpriteSheet exp;

	static float scaleX, scaleY;

	/**
	 * Runs when a projectile's move ends. Every list here is parallel: shootTarget matches
	 * _projectiles by index, and healthBars, borderBars, poisonStatus, freezeStatus, speeds,
	 * wActions, targetHP, boolDelayed, boolPoisoned and _targets all match _targetsSheets by
	 * index. Any add or remove must touch all of them at the same index.
	 */
	public void shootMoveFinished(Object sender) {

		Log.d("DETECTED", "shoot finished");
		CCSprite projectile = (CCSprite) sender;
		projectile.setVisible(false);
		// The projectile's position in _projectiles gives its target, so this lookup must run
		// before the projectile is removed at the end of the method.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));

		int index = _targets.indexOf(target);

		// Damage is applied before the health check below, so the percentage read afterwards
		// already includes this hit.
		lowerHealth(index, projectile);

		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());

		// Dead targets are collected first and removed after both branches. Removing them while
		// the loops still index into _targets would shift the indexes they use.
		ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();

		// Tags 5000 to 5004 mark area projectiles that hit every sprite in multiTargets. Any other
		// tag hits only its single target.
		if ((projectile.getTag() > 5004) || (projectile.getTag() < 5000)) {
			float hp = healthBars.get(index).getPercentage();

			int tags = target.getTag();

			// A health bar at zero or below means the target is dead. The bonus shown here must
			// match the score added for the same tag further down, or the floating number and the
			// real score disagree.
			if (hp <= 0) {
				CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24,
						'.');

				if (tags == 100) {
					plusScore.setString("3");
				} else if (tags == 101) {
					plusScore.setString("6");
				} else if (tags == 102) {
					plusScore.setString("6");
				} else if (tags == 104) {
					plusScore.setString("9");
				} else if (tags == 105) {
					plusScore.setString("9");
				} else if (tags == 107) {
					plusScore.setString("18");
				} else if (tags == 109) {
					plusScore.setString("9");
				} else if (tags == 110) {
					plusScore.setString("12");
				} else if (tags == 112) {
					plusScore.setString("12");
				} else if (tags == 113) {
					plusScore.setString("12");
				} else if (tags == 114) {
					plusScore.setString("15");
				} else if (tags == 116) {
					plusScore.setString("15");
				} else if (tags == 117) {
					plusScore.setString("8");
				} else if (tags == 119) {
					plusScore.setString("10");
				} else if (tags == 120) {
					plusScore.setString("15");
				} else if (tags == 122) {
					plusScore.setString("15");
				} else if (tags == 124) {
					plusScore.setString("18");
				} else if (tags == 125) {
					plusScore.setString("15");
				} else if (tags == 126) {
					plusScore.setString("24");
				} else if (tags == 129) {
					plusScore.setString("24");
				} else if (tags == 130) {
					plusScore.setString("24");
				} else if (tags == 131) {
					plusScore.setString("28");
				} else if (tags == 133) {
					plusScore.setString("32");
				} else if (tags == 134) {
					plusScore.setString("28");
				}

				// The floating bonus label starts 5 units left of the target and rises 10 units
				// over 0.5 s before its callback removes it.
				plusScore.setPosition(CGPoint.ccp(target.getPosition().x - 5,
						target.getPosition().y));

				CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
				// The cacao icon sits just to the right of the label: label width times 1.25,
				// scaled by scaleX. It is raised by half its own scaled height so it lines up with
				// the label.
				cacaosito.setPosition(target.getPosition().x
						- 5
						+ plusScore.getContentSize().width
						* 1.25f
						* scaleX,
						target.getPosition().y + cacaosito.getContentSize().height / 2 * scaleY);

				actionMove = CCMoveTo.action(0.5f,
						CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y + 10));
				actionMoveDone = CCCallFuncN.action_2(this, "removeScoreTag");

				CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
				actions.setTag(-777777777);

				CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x
						- 5 + plusScore.getContentSize().width * 1.25f * scaleX, target.getPosition().y + 10 + cacaosito.getContentSize().height / 2 * scaleY));
				CCCallFuncN actionMoveDone2 = CCCallFuncN.action_2(this, "removeCacaosito");

				CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
				actions2.setTag(-777777777);

				plusScore.runAction(actions);
				cacaosito.runAction(actions2);

				plusScore.setScaleX(scaleX);
				plusScore.setScaleY(scaleY);

				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);

				// A z-order of 999999999 keeps the score popups drawn above every other child.
				addChild(plusScore, 999999999);
				addChild(cacaosito, 999999999);

				targetsToDelete.add(_targetsSheets.get(index));
			}
		} else if (projectile.getTag() <= 5004 && projectile.getTag() >= 5000) {

			if (projectile.getTag() == 5000) {
				Log.d("TAG", "entro al 5000");

				// Each area tag picks its own explosion sheet, and each sheet gets a fresh
				// CCSpriteSheet added to the layer. removeExplosion later removes both the sprite
				// and that sheet.
				exp = CCSpriteSheet.spriteSheet("exp1.png");
				addChild(exp);

				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				// Five frames of 130.2 by 72 are laid side by side, so the strip is about 651
				// wide. At 0.0416 s per frame, about 24 fps, the whole blast lasts about 0.21 s.
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);

				explos = CCSprite.sprite(frames.get(0));

				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action_2(this, "removeExplosion"));

				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);

				exp.addChild(explos);

				// The explosion is centred on the target horizontally and raised by half the
				// target's scaled height.
				explos.setPosition(target.getPosition().x, target.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);
			} else if (projectile.getTag() == 5001) {
				Log.d("TAG", "entro al 5001");

				exp = CCSpriteSheet.spriteSheet("exp2.png");
				addChild(exp);

				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);

				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action_2(this, "removeExplosion"));
				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);

				exp.addChild(explos);

				explos.setPosition(target.getPosition().x, target.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);
			} else if (projectile.getTag() == 5002) {
				Log.d("TAG", "entro al 5000");

				exp = CCSpriteSheet.spriteSheet("exp3.png");
				addChild(exp);

				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);

				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action_2(this, "removeExplosion"));
				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);

				exp.addChild(explos);

				explos.setPosition(target.getPosition().x, target.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);
			} else if (projectile.getTag() == 5003) {
				Log.d("TAG", "entro al 5000");

				exp = CCSpriteSheet.spriteSheet("exp4.png");
				addChild(exp);

				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);

				explos = CCSprite.sprite(frames.get(0));

				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action_2(this, "removeExplosion"));
				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);

				exp.addChild(explos);

				explos.setPosition(target.getPosition().x, target.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);
			}

			// Every sprite in multiTargets is checked, whether or not the main target died. A
			// sprite not in _targets would give index -1 here.
			for (int m = 0; m < multiTargets.size(); m++) {
				Log.d("TAG", "mTS   =   " + multiTargets.size());
				int indexT = _targets.indexOf(multiTargets.get(m));
				float hp = healthBars.get(indexT).getPercentage();
				Log.d("TAG", "hp   =   " + hp);

				CCSprite targets = _targets.get(indexT);
				int tags = targets.getTag();

				if (hp <= 0) {
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24,
							'.');

					if (tags == 100) {
						plusScore.setString("3");
					} else if (tags == 101) {
						plusScore.setString("6");
					} else if (tags == 102) {
						plusScore.setString("6");
					} else if (tags == 104) {
						plusScore.setString("9");
					} else if (tags == 105) {
						plusScore.setString("9");
					} else if (tags == 107) {
						plusScore.setString("18");
					} else if (tags == 109) {
						plusScore.setString("9");
					} else if (tags == 110) {
						plusScore.setString("12");
					} else if (tags == 112) {
						plusScore.setString("12");
					} else if (tags == 113) {
						plusScore.setString("12");
					} else if (tags == 114) {
						plusScore.setString("15");
					} else if (tags == 116) {
						plusScore.setString("15");
					} else if (tags == 117) {
						plusScore.setString("8");
					} else if (tags == 119) {
						plusScore.setString("10");
					} else if (tags == 120) {
						plusScore.setString("15");
					} else if (tags == 122) {
						plusScore.setString("15");
					} else if (tags == 124) {
						plusScore.setString("18");
					} else if (tags == 125) {
						plusScore.setString("15");
					} else if (tags == 126) {
						plusScore.setString("24");
					} else if (tags == 129) {
						plusScore.setString("24");
					} else if (tags == 130) {
						plusScore.setString("24");
					} else if (tags == 131) {
						plusScore.setString("28");
					} else if (tags == 133) {
						plusScore.setString("32");
					} else if (tags == 134) {
						plusScore.setString("28");
					}

					plusScore.setPosition(CGPoint.ccp(targets.getPosition().x - 5,
							targets.getPosition().y));

					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					cacaosito.setPosition(targets.getPosition().x - 5
							+ plusScore.getContentSize().width * 1.25f * scaleX,
							targets.getPosition().y + cacaosito.getContentSize().height / 2 * scaleY);

					actionMove = CCMoveTo.action(0.5f,
							CGPoint.ccp(targets.getPosition().x - 5, targets.getPosition().y + 10));
					actionMoveDone = CCCallFuncN.action_2(this, "removeScoreTag");

					CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					actions.setTag(-777777777);

					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(targets.getPosition().x
							- 5 + plusScore.getContentSize().width * 1.25f * scaleX, targets.getPosition().y + 10 + cacaosito.getContentSize().height / 2 * scaleY));
					CCCallFuncN actionMoveDone2 = CCCallFuncN.action_2(this, "removeCacaosito");

					CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
					actions2.setTag(-777777777);

					plusScore.runAction(actions);
					cacaosito.runAction(actions2);

					plusScore.setScaleX(scaleX);
					plusScore.setScaleY(scaleY);
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);

					addChild(plusScore, 999999999);
					addChild(cacaosito, 999999999);

					targetsToDelete.add(_targetsSheets.get(indexT));
				}

			}

			// The list is cleared so the next area shot starts empty.
			multiTargets.clear();
		}

		// Each dead target is scored, counted and then removed from every parallel list.
		for (CCSpriteSheet targetSheet : targetsToDelete) {
			int id = _targetsSheets.indexOf(targetSheet);

			int tags = _targets.get(id).getTag();

			// The points per tag must stay in step with the popup tables above. Tags not listed
			// add nothing but are still counted as killed.
			if (tags == 100) {
				score = score + 3;
			} else if (tags == 101) {
				score = score + 6;
			} else if (tags == 102) {
				score = score + 6;
			} else if (tags == 104) {
				score = score + 9;
			} else if (tags == 105) {
				score = score + 9;
			} else if (tags == 107) {
				score = score + 18;
			} else if (tags == 109) {
				score = score + 9;
			} else if (tags == 110) {
				score = score + 12;
			} else if (tags == 112) {
				score = score + 12;
			} else if (tags == 113) {
				score = score + 12;
			} else if (tags == 114) {
				score = score + 15;
			} else if (tags == 116) {
				score = score + 15;
			} else if (tags == 117) {
				score = score + 8;
			} else if (tags == 119) {
				score = score + 10;
			} else if (tags == 120) {
				score = score + 15;
			} else if (tags == 122) {
				score = score + 15;
			} else if (tags == 124) {
				score = score + 18;
			} else if (tags == 125) {
				score = score + 15;
			} else if (tags == 126) {
				score = score + 24;
			} else if (tags == 129) {
				score = score + 24;
			} else if (tags == 130) {
				score = score + 24;
			} else if (tags == 131) {
				score = score + 28;
			} else if (tags == 133) {
				score = score + 32;
			} else if (tags == 134) {
				score = score + 28;
			}

			killed = killed + 1;
			scoreLabel.setString(score + "");

			defeated = defeated + 1;

			// In normal mode every 20th kill, up to 240, stops gameLogic and starts the one-second
			// timer with timer and counter reset. The 241st kill opens the completed menu.
			if (!survival) {
				if ((defeated == 20) || (defeated == 40) || (defeated == 60) || (defeated == 80)
						|| (defeated == 100) || (defeated == 120) || (defeated == 140) || (defeated == 160) || (defeated == 180) || (defeated == 200)
						|| (defeated == 220) || (defeated == 240)) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1f);
				}

				if (defeated == 241) {

					completedMenu();

				}
			} else if (survival) {
				Log.d("GOLPE", "entro al survival antes de defeated%20");
				if ((defeated % 20) == 0) {

					Log.d("GOLPE", "entro al defeated%20");

					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1f);

				}
			}

			removeChild(targetSheet, false);
			removeChild(_targets.get(id), false);
			removeChild(healthBars.get(id), false);
			removeChild(borderBars.get(id), false);
			removeChild(poisonStatus.get(id), true);
			removeChild(freezeStatus.get(id), false);

			// currentDelayed and delayer are parallel too, so the index is taken before the sprite
			// is removed from currentDelayed.
			CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
			if (currentDelayed.contains(sprite)) {
				int in = currentDelayed.indexOf(sprite);
				currentDelayed.remove(sprite);
				delayer.remove(in);
			}

			// Each removal looks up the index again through _targetsSheets. That list is removed
			// from last, so the index stays the same for every list above it.
			_targets.remove(_targetsSheets.indexOf(targetSheet));
			speeds.remove(_targetsSheets.indexOf(targetSheet));

			boolDelayed.remove(_targetsSheets.indexOf(targetSheet));
			boolPoisoned.remove(_targetsSheets.indexOf(targetSheet));

			wActions.remove(_targetsSheets.indexOf(targetSheet));

			targetHP.remove(_targetsSheets.indexOf(targetSheet));

			healthBars.remove(_targetsSheets.indexOf(targetSheet));
			borderBars.remove(_targetsSheets.indexOf(targetSheet));

			poisonStatus.remove(_targetsSheets.indexOf(targetSheet));

			freezeStatus.remove(_targetsSheets.indexOf(targetSheet));

			_targetsSheets.remove(targetSheet);
		}

		// The index is read from _projectiles before the projectile is removed from it, so
		// shootTarget loses the matching entry.
		removeChild(projectile, false);
		shootTarget.remove(_projectiles.indexOf(projectile));
		_projectiles.remove(projectile);
		
		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
	}

	/**
	 * Callback at the end of an explosion. The sprite's parent is the sheet created for that
	 * blast, so removing both leaves no empty sheet behind.
	 */
	public void removeExplosion(Object sender) {

		CCSprite explos = (CCSprite) sender;

		CCSpriteSheet sheet = (CCSpriteSheet) explos.getParent();

		removeChild(explos, false);
		removeChild(sheet, false);
	}

	/**
	 * Every touch first clears all five build flags and the menu, so at most one build type is
	 * armed after this method.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		piramide = false;
		hut = false;
		estela = false;
		templo = false;
		tower = false;
		
		removeMenu();

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float winY = winSize.getHeight();

		// All tower ranges are hidden on any touch.
		for (int d = 0; d < _towerRanges.size(); d++) {
			_towerRanges.get(d).setVisible(false);
		}

		// Android measures y from the top and cocos2d from the bottom, so y is flipped against the
		// display height.
		CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());
		CGSize eSize = CGSize.make(5, 5);
		CGRect.make(tPoint, eSize);

		// Each build button works only when the score covers its cost: pyramid 75, hut 60, estela
		// 90, templo 135, tower 100. Index 0 to 4 in dragRange and dragSprite matches this order.
		if (CGRect.containsPoint(btnP, tPoint) && (score >= 75)) {
			if (!paused) {
				grid.setVisible(true);
			}

			try {
				removeMenu();
			} catch (NullPointerException e) {

				e.printStackTrace();
			}

			// The drag range and sprite are removed before being added, so a second tap does not
			// add the same node twice. Failures are only logged.
			try {
				removeChild(dragRange.get(0), false);
				removeChild(dragSprite.get(0), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			addChild(dragRange.get(0));
			addChild(dragSprite.get(0));

			piramide = true;
		} else if (CGRect.containsPoint(btnH, tPoint) && (score >= 60)) {
			if (!paused) {
				grid.setVisible(true);
			}

			try {
				removeMenu();
			} catch (NullPointerException e) {

				e.printStackTrace();
			}

			try {
				removeChild(dragRange.get(1), false);
				removeChild(dragSprite.get(1), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			addChild(dragRange.get(1));
			addChild(dragSprite.get(1));

			hut = true;
		} else if (CGRect.containsPoint(btnE, tPoint) && (score >= 90)) {
			if (!paused) {
				grid.setVisible(true);
			}

			try {
				removeMenu();
			} catch (NullPointerException e) {

				e.printStackTrace();
			}

			try {
				removeChild(dragRange.get(2), false);
				removeChild(dragSprite.get(2), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			addChild(dragRange.get(2));
			addChild(dragSprite.get(2));

			estela = true;
		} else if (CGRect.containsPoint(btnTmp, tPoint) && (score >= 135)) {
			if (!paused) {
				grid.setVisible(true);
			}

			try {
				removeMenu();
			} catch (NullPointerException e) {

				e.printStackTrace();
			}

			try {
				removeChild(dragRange.get(3), false);
				removeChild(dragSprite.get(3), false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			addChild(dragRange.get(3));
			addChild(dragSprite.get(3));

			templo = true;
		} else if (CGRect.containsPoint(btnT, tPoint) && (score >= 100)) {
			if (!paused) {
				grid.setVisible(true);
			}

			try {
				removeMenu();
			} catch (NullPointerException e) {

				e.printStackTrace();
			}

			try {
				removeChild(dragRange.get(4), false);
				removeChild(dragSprite.get(4), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			addChild(dragRange.get(4));
			addChild(dragSprite.get(4));

			tower = true;
		}

		// Hides the range last shown by index currentR. If that index is no longer valid, the
		// exception is only logged and rangeVisible stays true.
		try {
			if (rangeVisible) {

				_towerRanges.get(currentR).setVisible(false);
				rangeVisible = false;
			}
		} catch (IndexOutOfBoundsException e) {

			e.printStackTrace();
		}

		return super.ccTouchesBegan(event);
	}
}
