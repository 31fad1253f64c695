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

/**
 * Game layer that places towers from the build menu, resolves projectile hits and awards score for
 * kills. Targets are kept in parallel lists (_targets, _targetsSheets, healthBars, borderBars,
 * speeds, targetHP and the rest) that share one index per enemy, so every add or remove has to
 * touch all of them together.
 */
public class GameLayer2 extends CCColorLayer {

	protected boolean	tower		= false;
	protected boolean	templo		= false;
	protected boolean	estela		= false;
	protected boolean	piramide	= false;
	protected boolean	hut			= false;
	
	static float	scaleX;
	static float	scaleY;
	protected int		killed		= 0;
	protected boolean	paused		= false;
	protected int		timer		= 0;
	protected CCLabelAtlas	scoreLabel;
	protected ArrayList<CCSprite>	shootTarget;

	protected ArrayList<CCSprite>	dragRange;
	protected ArrayList<CCSprite>	dragSprite;

	protected CGRect	btnT, btnP, btnE, btnTmp, btnH;

	protected CCMoveTo				actionMove;
	protected CCCallFuncN			actionMoveDone;

	protected boolean	survival		= false;
	protected int		currentR		= 0;
	protected int		defeated		= 0;
	protected int		counter			= 1;
	protected boolean	e				= false;
	protected int		x				= 0;
	protected int		score			= 200;
	protected boolean	rangeVisible	= false;

	
	/*
	 * SHOOT DONE
	 */

	public void shootMoveFinished(Object sender) {
		Log.d("DETECTED", "shoot finished");
		CCSprite projectile = (CCSprite) sender;
		projectile.setVisible(false);
		// The target is found through shootTarget, whose entries line up one for one with
		// _projectiles. Its index in _targets then drives every per-enemy list below.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		int index = _targets.indexOf(target);
		// Damage is applied first, so the health percentages read further down already include
		// this hit.
		lowerHealth(index, projectile);
		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
		
		ArrayList<CCSpriteSheet> removeTargets = new ArrayList<CCSpriteSheet>();
		// Tags 5000 to 5004 mark splash projectiles. They play an explosion and then check every
		// enemy in multiTargets for a kill. Any other tag checks only the direct target.
		if (projectile.getTag() <= 5004 && projectile.getTag() >= 5000) {
			if (projectile.getTag() == 5000) {
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp1.png");
				addChild(exp);
				CCSpriteFrame f;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					// Each explosion sheet is cut into five 130.2 x 72 frames laid side by side.
					// Frame x starts at x * 130.2, so frame 4 starts at 520.8.
					f = CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0f, 130.2f, 72.0f), CGPoint.ccp(0f, 0f));
					frames.add(f);
				}

				// create an animation from the set of frames
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);

				// create an action with the animation that can then be assigned
				// to a sprite
				CCAnimate animate = CCAnimate.action(move);

				// Create the explosion sprite
				explos = CCSprite.sprite(frames.get(0));
				// The sequence ends in removeExplosion, which drops both the sprite and its sheet
				// once the animation has played.
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				// The explosion is raised by half the target's scaled height, so it sits roughly
				// at the target's middle rather than at its base.
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height) / 2 * scaleY);

			}
			else if (projectile.getTag() == 5001) {
				Log.d("TAG", "entro al 5001");
				exp = CCSpriteSheet.spriteSheet("exp2.png");
				addChild(exp);
				CCSpriteFrame f;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					f = CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0f, 130.2f, 72.0f), CGPoint.ccp(0f, 0f));
					frames.add(f);
				}

				// create an animation from the set of frames
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);

				// create an action with the animation that can then be assigned
				// to a sprite
				CCAnimate animate = CCAnimate.action(move);

				// Create the explosion sprite
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height) / 2 * scaleY);

			}
			else if (projectile.getTag() == 5002) {
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp3.png");
				addChild(exp);
				CCSpriteFrame f;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					f = CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0f, 130.2f, 72.0f), CGPoint.ccp(0f, 0f));
					frames.add(f);
				}

				// create an animation from the set of frames
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);

				// create an action with the animation that can then be assigned
				// to a sprite
				CCAnimate animate = CCAnimate.action(move);

				// Create the explosion sprite
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height) / 2 * scaleY);

			}
			else if (projectile.getTag() == 5003) {
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp4.png");
				addChild(exp);
				CCSpriteFrame f;
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for (int x = 0; x < 5; x++) {
					f = CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0f, 130.2f, 72.0f), CGPoint.ccp(0f, 0f));
					frames.add(f);
				}

				// create an animation from the set of frames
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);

				// create an action with the animation that can then be assigned
				// to a sprite
				CCAnimate animate = CCAnimate.action(move);

				// Create the explosion sprite
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height) / 2 * scaleY);

			}
			// multiTargets is cleared after this loop, so each splash hit checks its victims only
			// once.
			for (int m = 0; m < multiTargets.size(); m++) {

				Log.d("TAG", "mTS   =   " + multiTargets.size());
				int indexT = _targets.indexOf(multiTargets.get(m));
				float hp = healthBars.get(indexT).getPercentage();
				Log.d("TAG", "hp   =   " + hp);
				CCSprite targets = _targets.get(indexT);
				int tags = targets.getTag();
				// Health at zero or below counts as a kill. The floating label shows the same
				// points that the score loop adds later for that tag, so both tables have to
				// change together.
				if (hp <= 0) {
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
					if (tags == 100)plusScore.setString("3");
					else if (tags == 101)plusScore.setString("6");
					else if (tags == 102)plusScore.setString("6");
					else if (tags == 104)plusScore.setString("9");
					else if (tags == 105)plusScore.setString("9");
					else if (tags == 107)plusScore.setString("18");
					else if (tags == 109)plusScore.setString("9");
					else if (tags == 110)plusScore.setString("12");
					else if (tags == 112)plusScore.setString("12");
					else if (tags == 113)plusScore.setString("12");
					else if (tags == 114)plusScore.setString("15");
					else if (tags == 116)plusScore.setString("15");
					else if (tags == 117)plusScore.setString("12");
					else if (tags == 119)plusScore.setString("15");
					else if (tags == 120)plusScore.setString("15");
					else if (tags == 122)plusScore.setString("15");
					else if (tags == 124)plusScore.setString("18");
					else if (tags == 125)plusScore.setString("15");
					else if (tags == 126)plusScore.setString("24");
					else if (tags == 129)plusScore.setString("24");
					else if (tags == 130)plusScore.setString("24");
					else if (tags == 131)plusScore.setString("28");
					else if (tags == 133)plusScore.setString("32");
					else if (tags == 134)plusScore.setString("28");
					plusScore.setPosition(CGPoint.ccp((targets.getPosition().x - 5), targets.getPosition().y));
					/*
					 * SCORE TAGS
					 */
					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					// The score icon is placed to the right of the label text: its x is the
					// label's left x plus 1.25 times the label's scaled width.
					cacaosito.setPosition((targets.getPosition().x - 5) + plusScore.getContentSize().width * 1.25f * scaleX, targets.getPosition().y
							+ cacaosito.getContentSize().height / 2 * scaleY);

					actionMove = CCMoveTo.action(0.5f, CGPoint.ccp((targets.getPosition().x - 5), targets.getPosition().y + 10));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					// The label and the icon use the same tag, -777777777, on their move
					// sequences.
					actions.setTag(-777777777);
					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp((targets.getPosition().x - 5) + plusScore.getContentSize().width * 1.25f * scaleX,
							targets.getPosition().y + 10 + cacaosito.getContentSize().height / 2 * scaleY));

					CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
					CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
					actions2.setTag(-777777777);

					/*
					 * FIN DE TAGS
					 */
					plusScore.runAction(actions);
					cacaosito.runAction(actions2);
					plusScore.setScaleX(scaleX);
					plusScore.setScaleY(scaleY);
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);

					// The z order 999999999 keeps the score popups drawn above all other children.
					addChild(plusScore, 999999999);
					addChild(cacaosito, 999999999);

					// Removal is deferred to the loop below, so the lists are not changed while
					// they are being scanned by index.
					removeTargets.add(_targetsSheets.get(indexT));
				}
			}
			multiTargets.clear();
		}

		else {
			float hp = healthBars.get(index).getPercentage();
			int tags = target.getTag();
			if (hp <= 0) {
				CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
				if (tags == 100)plusScore.setString("3");
				else if (tags == 101)plusScore.setString("6");
				else if (tags == 102)plusScore.setString("6");
				else if (tags == 104)plusScore.setString("9");
				else if (tags == 105)plusScore.setString("9");
				else if (tags == 107)plusScore.setString("18");
				else if (tags == 109)plusScore.setString("9");
				else if (tags == 110)plusScore.setString("12");
				else if (tags == 112)plusScore.setString("12");
				else if (tags == 113)plusScore.setString("12");
				else if (tags == 114)plusScore.setString("15");
				else if (tags == 116)plusScore.setString("15");
				else if (tags == 117)plusScore.setString("12");
				else if (tags == 119)plusScore.setString("15");
				else if (tags == 120)plusScore.setString("15");
				else if (tags == 122)plusScore.setString("15");
				else if (tags == 124)plusScore.setString("18");
				else if (tags == 125)plusScore.setString("15");
				else if (tags == 126)plusScore.setString("24");
				else if (tags == 129)plusScore.setString("24");
				else if (tags == 130)plusScore.setString("24");
				else if (tags == 131)plusScore.setString("28");
				else if (tags == 133)plusScore.setString("32");
				else if (tags == 134)plusScore.setString("28");
				plusScore.setPosition(CGPoint.ccp((target.getPosition().x - 5), target.getPosition().y));
				/*
				 * SCORE TAGS
				 */
				CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
				cacaosito.setPosition((target.getPosition().x - 5) + plusScore.getContentSize().width * 1.25f * scaleX, target.getPosition().y
						+ cacaosito.getContentSize().height / 2 * scaleY);

				actionMove = CCMoveTo.action(0.5f, CGPoint.ccp((target.getPosition().x - 5), target.getPosition().y + 10));
				actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
				CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
				actions.setTag(-777777777);
				CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp((target.getPosition().x - 5) + plusScore.getContentSize().width * 1.25f * scaleX,
						target.getPosition().y + 10 + cacaosito.getContentSize().height / 2 * scaleY));

				CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
				CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
				actions2.setTag(-777777777);

				/*
				 * FIN DE TAGS
				 */
				plusScore.runAction(actions);
				cacaosito.runAction(actions2);
				plusScore.setScaleX(scaleX);
				plusScore.setScaleY(scaleY);
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				
				addChild(plusScore, 999999999);
				addChild(cacaosito, 999999999);

				removeTargets.add(_targetsSheets.get(index));
			}
		}

		// Score for each kill depends on the enemy's tag. Tags that are not in the table still
		// count toward killed and defeated but add no points.
		for (CCSpriteSheet target2 : removeTargets) {
			int id = _targetsSheets.indexOf(target2);
			int tags = _targets.get(id).getTag();
			if (tags == 100)score+=3;
			else if (tags == 101)score+=6;
			else if (tags == 102)score+=6;
			else if (tags == 104)score+=9;
			else if (tags == 105)score+=9;
			else if (tags == 107)score+=18;
			else if (tags == 109)score+=9;
			else if (tags == 110)score+=12;
			else if (tags == 112)score+=12;
			else if (tags == 113)score+=12;
			else if (tags == 114)score+=15;
			else if (tags == 116)score+=15;
			else if (tags == 117)score+=12;
			else if (tags == 119)score+=15;
			else if (tags == 120)score+=15;
			else if (tags == 122)score+=15;
			else if (tags == 124)score+=18;
			else if (tags == 125)score+=15;
			else if (tags == 126)score+=24;
			else if (tags == 129)score+=24;
			else if (tags == 130)score+=24;
			else if (tags == 131)score+=28;
			else if (tags == 133)score+=32;
			else if (tags == 134)score+=28;
			killed++;
			scoreLabel.setString(score + "");
			defeated++;
			if (!survival) {
				// In the normal mode, every 20th defeat up to 200 stops enemy spawning and starts
				// the one-second "timer" schedule, which gives a pause between waves. Reaching 181
				// defeats opens the completion menu.
				if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1f);
				}
				if (defeated == 181) {
					completedMenu();
				}
			}
			else if (survival) {
				Log.d("GOLPE", "entro al survival antes de defeated%20");
				// In survival mode the wave break comes every 20 defeats with no upper limit, and
				// counter is left unchanged.
				if (defeated % 20 == 0) {
					Log.d("GOLPE", "entro al defeated%20");
				timer = 0;
				unschedule("gameLogic");
				schedule("timer", 1f);}

			}
			removeChild(target2, false);
			removeChild(_targets.get(id), false);
			removeChild(healthBars.get(id), false);
			removeChild(borderBars.get(id), false);
			// Only the poison status sprite is removed with cleanup set to true. The other sprites
			// are removed without it.
			removeChild(poisonStatus.get(id), true);
			removeChild(freezeStatus.get(id), false);
			// This lookup must run before any list removal, while _targets and _targetsSheets are
			// still aligned.
			CCSprite sprite = _targets.get(_targetsSheets.indexOf(target2));
			if (currentDelayed.contains(sprite)) {
				// delayer runs parallel to currentDelayed, so its index is read before the sprite
				// is removed and the same slot is then dropped from both.
				int in = currentDelayed.indexOf(sprite);
				currentDelayed.remove(sprite);
				delayer.remove(in);
			}
			// Each parallel list is removed by the index target2 still holds in _targetsSheets.
			// That is why the sheet itself is removed last: removing it earlier would shift the
			// index and the later lists would lose the wrong element.
			_targets.remove(_targetsSheets.indexOf(target2));
			speeds.remove(_targetsSheets.indexOf(target2));
			boolDelayed.remove(_targetsSheets.indexOf(target2));
			boolPoisoned.remove(_targetsSheets.indexOf(target2));
			wActions.remove(_targetsSheets.indexOf(target2));
			targetHP.remove(_targetsSheets.indexOf(target2));
			healthBars.remove(_targetsSheets.indexOf(target2));
			borderBars.remove(_targetsSheets.indexOf(target2));
			poisonStatus.remove(_targetsSheets.indexOf(target2));
			freezeStatus.remove(_targetsSheets.indexOf(target2));
			_targetsSheets.remove(target2);

		}
		removeChild(projectile, false);
		// shootTarget is indexed like _projectiles, so this index must be read before the
		// projectile leaves _projectiles.
		shootTarget.remove(_projectiles.indexOf(projectile));
		_projectiles.remove(projectile);
		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
	}
	


	
	/**
	 * Callback at the end of the explosion sequence. The sender's parent is the sprite sheet
	 * created for it in shootMoveFinished.
	 */
	public void removeExplosion(Object sender) {
		CCSprite explos = (CCSprite) sender;
		CCSpriteSheet sheet = (CCSpriteSheet) explos.getParent();
		removeChild(explos, false);
		removeChild(sheet, false);
	}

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

		for (int d = 0; d < _towerRanges.size(); d++)_towerRanges.get(d).setVisible(false);

		// Touch y is flipped because MotionEvent measures from the top of the screen and cocos2d
		// measures from the bottom.
		CGPoint tPoint = CGPoint.ccp(event.getX(), (winY - event.getY()));
		CGSize eSize = CGSize.make(5, 5);
		CGRect.make(tPoint, eSize);

		// Each button works only when score covers its cost: 75, 60, 90, 135 or 100. The matching
		// dragRange and dragSprite share the same index, 0 to 4.
		if (CGRect.containsPoint(btnP, tPoint) && score >= 75) {
			if (!paused)grid.setVisible(true);
			try {
	        removeMenu();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// The drag sprites are removed before they are added again, so they never have two
			// parents. If they are not yet attached, the exception is only printed.
			try {
				removeChild(dragRange.get(0), false);
				removeChild(dragSprite.get(0), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			addChild(dragRange.get(0));
			addChild(dragSprite.get(0));
			piramide = true;

		}

		else if (CGRect.containsPoint(btnH, tPoint) && score >= 60) {

			if (!paused)grid.setVisible(true);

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
		}
		else if (CGRect.containsPoint(btnE, tPoint) && score >= 90) {
			if (!paused)grid.setVisible(true);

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

		}
		else if (CGRect.containsPoint(btnTmp, tPoint) && score >= 135) {
			if (!paused)grid.setVisible(true);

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

		}
		else if (CGRect.containsPoint(btnT, tPoint) && score >= 100) {
			if (!paused)grid.setVisible(true);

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

		// currentR may point past the end of _towerRanges, for example after a tower has been
		// removed, so an out-of-range index is tolerated here.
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

	protected CCSpriteSheet	exp;

	protected ArrayList<CCSprite>			_targets;

	protected ArrayList<CCSpriteSheet>		_targetsSheets;

	protected ArrayList<Integer>			targetHP;

	protected ArrayList<Boolean>			boolDelayed;

	protected ArrayList<Boolean>			boolPoisoned;

	protected ArrayList<CCRepeatForever>	wActions;

	protected ArrayList<CCProgressTimer>	healthBars;

	protected ArrayList<CCSprite>			borderBars, freezeStatus, poisonStatus;

	protected ArrayList<CCSpeed>			speeds;

	protected ArrayList<Integer>			delayer;

	protected ArrayList<CCSprite>			currentDelayed;

	protected CCSprite						grid;

	protected CCSprite						explos;

	protected ArrayList<CCSprite>			_projectiles;

	protected ArrayList<CCSprite>			_towerRanges;

	protected ArrayList<CCSprite>			multiTargets;
}
