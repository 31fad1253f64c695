package com.talbeno.strrudios.baxalij;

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

/**
 * Tower-defence layer: every per-enemy list (_targets, _targetsSheets, healthBars, borderBars,
 * poisonStatus, freezeStatus, speeds, wActions, targetHP, boolDelayed, boolPoisoned) is kept
 * index-aligned, so element i of each belongs to the same enemy.
 */
public class GameLayer11 extends CCColorLayer {
	static float scaleX;
	static float scaleY;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected CCSpriteSheet exp;
	protected CCSprite explos;
	protected boolean survival = false;
	protected int currentR = 0;
	protected int defeated = 0;
	protected int counter = 1;
	protected boolean e = false;
	protected int x = 0;
	protected int score = 360;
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
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	protected CCSprite grid;
	protected CCLabelAtlas scoreLabel;
	protected CGRect btnTmp;
	protected CGRect btnT;
	protected CGRect btnP;
	protected CGRect btnE;
	protected CGRect btnH;

	// -----------------------------------------------------------------------
	// shootMoveFinished()
	// This method is called when the projectile has reached its target.
	// It removes the target sprite and checks life points.
	// -----------------------------------------------------------------------
	public void shootMoveFinished(Object sender) {

		// Define projectile as the projectile that has reached target
		CCSprite projectile = (CCSprite) sender;
		projectile.setVisible(false);
		// corresponding target sprite of the reached projectile.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		// index of that target
		int index = _targets.indexOf(target);

		// lower health, and lowers individual health bar.
		lowerHealth(index, projectile);

		// check if a target has health below zero (0).
		// If so, it is then removed from game
		ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
		// Tags 5000 to 5004 mark splash projectiles; they damage every enemy in multiTargets, so
		// every one of them is checked for death, not only the one that was hit.
		if (projectile.getTag() <= 5004 && projectile.getTag() >= 5000) {
			// Draw bOOM!
			if (projectile.getTag() == 5000) {

				exp = CCSpriteSheet.spriteSheet("exp1.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				// Fill frames array with 5 sprite positions.
				for (int x = 0; x < 5; x++) {
					// The sheet is a strip of 5 frames, each 130.2 wide and 72 high; frame x
					// starts at x * 130.2, so frame 4 starts at 520.8.
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72),
							CGPoint.ccp(0, 0)));
				}
				// Create animation
				CCAnimation move = CCAnimation.animation("exploding", .0416f,
						frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate,
						CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				// The explosion is raised by half the target's scaled height, so it sits at the
				// target's centre, not at its feet.
				explos.setPosition(target.getPosition().x, target
						.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);

			} else if (projectile.getTag() == 5001) {
				exp = CCSpriteSheet.spriteSheet("exp2.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				// Fill frames array with 5 sprite positions.
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72),
							CGPoint.ccp(0, 0)));
				}
				// Create animation
				CCAnimation move = CCAnimation.animation("exploding", .0416f,
						frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate,
						CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target
						.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);
			} else if (projectile.getTag() == 5002) {

				exp = CCSpriteSheet.spriteSheet("exp3.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				// Fill frames array with 5 sprite positions.
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72),
							CGPoint.ccp(0, 0)));
				}
				// Create animation
				CCAnimation move = CCAnimation.animation("exploding", .0416f,
						frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate,
						CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target
						.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);
			} else if (projectile.getTag() == 5003) {
				exp = CCSpriteSheet.spriteSheet("exp4.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				// Fill frames array with 5 sprite positions.
				for (int x = 0; x < 5; x++) {
					frames.add(CCSpriteFrame.frame(exp.getTexture(),
							CGRect.make(x * 130.2f, 0, 130.2f, 72),
							CGPoint.ccp(0, 0)));
				}
				// Create animation
				CCAnimation move = CCAnimation.animation("exploding", .0416f,
						frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate,
						CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);

				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target
						.getPosition().y
						+ (target.getContentSize().height / 2) * scaleY);
			}

			/*** Explosion tile **/
			for (int m = 0; m < multiTargets.size(); m++) {
				// Each splash target is looked up again in _targets, because the index lists may
				// have shifted since it was added.
				int indexT = _targets.indexOf(multiTargets.get(m));
				float hp = healthBars.get(indexT).getPercentage();
				CCSprite targets = _targets.get(indexT);
				int tags = targets.getTag();

				// A health bar at 0 percent or below marks the enemy as dead.
				if (hp <= 0) {
					/** SCORE **/
					// Score label text for the enemy type
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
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
					} else if (tags == 109)  {
						plusScore.setString("9");
					} else if (tags == 110) {
						plusScore.setString("12");
					} else if (tags == 112) {
						plusScore.setString("12");
					} else if (tags == 113) {
						plusScore.setString("12");
					} else if (tags == 114) {
						plusScore.setString("15");
					} else if (tags == 116)  {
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
						plusScore.setString("8");
					} else if (tags == 130) {
						plusScore.setString("18");
					} else if (tags == 131) {
						plusScore.setString("12");
					} else if (tags == 133) {
						plusScore.setString("32");
					} else if (tags == 134) {
						plusScore.setString("28");
					}
					plusScore.setPosition(CGPoint.ccp(targets.getPosition().x - 5,
							targets.getPosition().y));

					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					// The cacao icon sits just right of the label: label width times 1.25 times
					// the horizontal scale.
					cacaosito.setPosition(targets.getPosition().x - 5
							+ plusScore.getContentSize().width * 1.25f * scaleX,
							targets.getPosition().y
									+ (cacaosito.getContentSize().height / 2) * scaleY);

					actionMove = CCMoveTo.action(0.5f,
							CGPoint.ccp(targets.getPosition().x - 5, targets.getPosition().y + 10));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence actions = CCSequence.actions(actionMove,
							actionMoveDone);
					// Both floating actions carry the same tag, so they can be found or stopped as
					// a group.
					actions.setTag(-777777777);
					// Cacao summon actions
					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(
							targets.getPosition().x
							- 5
							+ plusScore.getContentSize().width * 1.25f
							* scaleX,
							(targets.getPosition().y + 10)
							+ (cacaosito.getContentSize().height / 2)
							* scaleY));
					CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this,
							"removeCacaosito");
					CCSequence actions2 = CCSequence.actions(actionMove2,
							actionMoveDone2);
					actions2.setTag(-777777777);

					plusScore.runAction(actions);
					cacaosito.runAction(actions2);
					plusScore.setScaleX((scaleX));
					plusScore.setScaleY((scaleY));
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);
					// A very high z-order keeps the floating score above every enemy and tower.
					addChild(plusScore, 999999999);
					addChild(cacaosito, 999999999);
					targetsToDelete.add(_targetsSheets.get(indexT));
				}
			}
			// The splash list is emptied so the next splash hit starts fresh.
			multiTargets.clear();
		} else {
			float hp = healthBars.get(index).getPercentage();
			int tags = target.getTag();
			if (hp <= 0) {

				// /** SCORE **/
				// Score label text for the enemy type
						CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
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
					plusScore.setString("8");
				} else if (tags == 130) {
					plusScore.setString("18");
				} else if (tags == 131) {
					plusScore.setString("12");
				} else if (tags == 133) {
					plusScore.setString("32");
				} else if (tags == 134) {
					plusScore.setString("28");
				}
				plusScore
				.setPosition(CGPoint.ccp(target.getPosition().x - 5,
						target.getPosition().y));

				CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
				cacaosito.setPosition(target.getPosition().x - 5
						+ plusScore.getContentSize().width * 1.25f * scaleX,
						target.getPosition().y
						+ (cacaosito.getContentSize().height / 2) * scaleY);

				actionMove = CCMoveTo.action(0.5f,
						CGPoint.ccp(target.getPosition().x - 5,
								target.getPosition().y + 10));
				actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
				CCSequence actions = CCSequence.actions(actionMove,
						actionMoveDone);
				actions.setTag(-777777777);
				// Cacao summon actions
				CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(
						target.getPosition().x
						- 5
						+ plusScore.getContentSize().width * 1.25f
						* scaleX,
						(target.getPosition().y + 10)
						+ (cacaosito.getContentSize().height / 2)
						* scaleY));
				CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this,
						"removeCacaosito");
				CCSequence actions2 = CCSequence.actions(actionMove2,
						actionMoveDone2);
				actions2.setTag(-777777777);

				plusScore.runAction(actions);
				cacaosito.runAction(actions2);
				plusScore.setScaleX((scaleX));
				plusScore.setScaleY((scaleY));
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				addChild(plusScore, 999999999);
				addChild(cacaosito, 999999999);


				targetsToDelete.add(_targetsSheets.get(index));
			}

		}
		// Each dead enemy is counted once here, after the hit loops; the score, kill and wave
		// checks come before its list entries are removed so its tag is still readable.
		for (CCSpriteSheet targetSheet : targetsToDelete) {
			// Get index of that sheet
			int id = _targetsSheets.indexOf(targetSheet);
			// and the tag of its target
			int tags = _targets.get(id).getTag();

			/** Score check **/
			if (tags == 100) {
				score += 3;
			} else if (tags == 101) {
				score += 6;
			} else if (tags == 102){
				score += 6;
			} else if (tags == 104) {
				score += 9;
			} else if (tags == 105){
				score += 9;
			} else if (tags == 107){
				score += 18;
			} else if (tags == 109) {
				score += 9;
			} else if (tags == 110){
				score += 12;
			} else if (tags == 112){
				score += 12;
			} else if (tags == 113){
				score += 12;
			} else if (tags == 114){
				score += 15;
			} else if (tags == 116){
				score += 15;
			} else if (tags == 117){
				score += 8;
			} else if (tags == 119){
				score += 10;
			} else if (tags == 120){
				score += 15;
			} else if (tags == 122){
				score += 15;
			} else if (tags == 124){
				score += 18;
			} else if (tags == 125){
				score += 15;
			} else if (tags == 126){
				score += 24;
			} else if (tags == 129){
				score += 8;
			} else if (tags == 130){
				score += 18;
			} else if (tags == 131){
				score += 12;
			} else if (tags == 133){
				score += 32;
			} else if (tags == 134){
				score += 28;
			}
			killed++;
			scoreLabel.setString(""+score);

			/** TIMING LOGIC FOR 20 KILLS **/
			defeated++;
			if (survival == false) {
				// In normal mode every 20th kill up to 280 ends a wave: spawning stops and the
				// "timer" callback runs once a second until the next wave.
				if (defeated == 20 || defeated == 40 || defeated == 60
						|| defeated == 80 || defeated == 100 || defeated == 120
						|| defeated == 140 || defeated == 160 || defeated == 180
						|| defeated == 200 || defeated == 220 || defeated == 240 || defeated == 260 || defeated ==280) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");

					schedule("timer", 1f);
				}
				// The level is complete at 281 kills, one kill past the last wave break at 280.
				if (defeated == 281){
					completedMenu();
				}
			} else if (survival == true) {

				// Survival mode has no end, so a wave break falls on every multiple of 20 kills.
				if (defeated % 20 == 0) {
					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1f);
				}
			}




			/** target removal **/
			removeChild(targetSheet, false);
			// The enemy's index id is read before any list is changed, so all removeChild calls
			// here hit nodes of the same enemy.
			removeChild(_targets.get(id), false);
			removeChild(healthBars.get(id), false);
			removeChild(borderBars.get(id), false);
			removeChild(poisonStatus.get(id), true);
			removeChild(freezeStatus.get(id), false);

			// The sprite is fetched before the lists shrink, so the delayed-list lookup below
			// still finds this enemy.
			CCSprite sprite = _targets.get(_targetsSheets
					.indexOf(targetSheet));

			// currentDelayed and delayer are index-aligned as a pair; the index is read before the
			// sprite is removed so the matching delayer entry goes too.
			if (currentDelayed.contains(sprite)) {
				int in = currentDelayed.indexOf(sprite);
				currentDelayed.remove(sprite);
				delayer.remove(in);
			}

			// Each parallel list is trimmed at the sheet's index while the sheet is still in
			// _targetsSheets; removing _targetsSheets first would make indexOf return -1 for the
			// rest.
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
			// The sheet list goes last, because every removal above looks up its index through it.
			_targetsSheets.remove(targetSheet);

		}
		removeChild(projectile, false);
		// shootTarget is trimmed at the projectile's index before the projectile leaves
		// _projectiles; swapping the two lines would break the lookup.
		shootTarget.remove(_projectiles.indexOf(projectile));
		_projectiles.remove(projectile);

	}

	/**
	 * Removes the finished explosion and the sheet it was added with; the sheet is taken from the
	 * sprite's parent, because the exp field may already point to a newer explosion.
	 */
	public void removeExplosion(Object sender) {
		CCSprite explos = (CCSprite) sender;
		CCSpriteSheet sheet = (CCSpriteSheet) explos.getParent();

		removeChild(explos, false);
		removeChild(sheet, false);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Every touch first clears the tower being dragged, so only the button touched now can
		// start a drag.
		piramide = false;
		hut = false;
		estela = false;
		templo = false;
		tower = false;

		removeMenu();
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float winY = winSize.getHeight();

		// All tower range circles are hidden on any touch.
		for(int d = 0; d < _towerRanges.size(); d++){
			_towerRanges.get(d).setVisible(false);
		}

		// Touch y is measured from the top, while the scene is measured from the bottom, so it is
		// flipped with the display height.
		CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());
		final CGSize eSize = CGSize.make(5,5);// Square collision
		CGRect.make(tPoint, eSize);

		// Each tower button works only when the score covers its cost: 75, 60, 90, 135 and 100 in
		// the order checked here.
		if(CGRect.containsPoint(btnP, tPoint)&&score>=75){
			if(paused==false)
				grid.setVisible(true);
			try {
				removeMenu();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// The drag preview is removed before it is added again, so a second touch on a button
			// does not add the same node twice; a failed removal is only logged.
			try {
				removeChild(dragRange.get(0),false);
				removeChild(dragSprite.get(0),false);
			} catch (Exception e){
				e.printStackTrace();
			} 
			// Slots 0 to 4 of dragRange and dragSprite belong to the pyramid, hut, stela, temple
			// and tower buttons, in that order.
			addChild(dragRange.get(0));
			addChild(dragSprite.get(0));
			piramide = true;
		}else if(CGRect.containsPoint(btnH, tPoint)&&score>=60){
			if(paused==false)
				grid.setVisible(true);
			try {
				removeMenu();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			try {
				removeChild(dragRange.get(1),false);
				removeChild(dragSprite.get(1),false);
			} catch (Exception e){
				e.printStackTrace();
			} 
			addChild(dragRange.get(1));
			addChild(dragSprite.get(1));
			hut = true;
		}else if(CGRect.containsPoint(btnE, tPoint)&&score>=90){
			if(paused==false)
				grid.setVisible(true);
			try {
				removeMenu();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			try {
				removeChild(dragRange.get(2),false);
				removeChild(dragSprite.get(2),false);
			} catch (Exception e){
				e.printStackTrace();
			} 
			addChild(dragRange.get(2));
			addChild(dragSprite.get(2));
			estela = true;
		}else if(CGRect.containsPoint(btnTmp, tPoint)&&score>=135){
			if(paused==false)
				grid.setVisible(true);
			try {
				removeMenu();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			try {
				removeChild(dragRange.get(3),false);
				removeChild(dragSprite.get(3),false);
			} catch (Exception e){
				e.printStackTrace();
			} 
			addChild(dragRange.get(3));
			addChild(dragSprite.get(3));
			templo = true;
		}else if(CGRect.containsPoint(btnT, tPoint)&&score>=100){
			if(paused==false)
				grid.setVisible(true);
			try {
				removeMenu();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			try {
				removeChild(dragRange.get(4),false);
				removeChild(dragSprite.get(4),false);
			} catch (Exception e){
				e.printStackTrace();
			} 
			addChild(dragRange.get(4));
			addChild(dragSprite.get(4));
			tower = true;
		}



		// currentR may point past the end of _towerRanges, so that case is caught and only logged.
		try{
			if(rangeVisible == true){
				_towerRanges.get(currentR).setVisible(false);
				rangeVisible = false;
			}
		} catch (IndexOutOfBoundsException e){
			e.printStackTrace();
		}
		return super.ccTouchesBegan(event);
	}
}
