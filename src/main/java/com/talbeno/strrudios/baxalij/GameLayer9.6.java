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
 * Game layer that handles projectile impacts, explosion effects, score tags and the start
 * of dragging a tower from the build buttons on touch.
 */
public class GameLayer9 extends CCColorLayer {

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
	static float scaleX;
	static float scaleY;

	protected boolean survival = false;
	protected int currentR = 0;
	protected int defeated = 0;
	protected int counter = 1;
	protected boolean e = false;
	protected int x = 0;

	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CCRepeatForever> wActions;

	protected int score = 280;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected boolean rangeVisible = false;
	
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	protected int killed = 0;
	protected boolean paused = false;
	protected int timer = 0;

	protected CCSprite grid;
	protected CCSpriteSheet exp;
	protected CCSprite explos;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected CCLabelAtlas scoreLabel;
	protected CGRect btnP;
	protected CGRect btnE;
	protected CGRect btnTmp;
	protected CGRect btnH;
	protected CGRect btnT;

	/**
	 * Runs when a projectile's move ends. shootTarget is kept parallel to _projectiles, so the
	 * projectile's index gives the target it was aimed at. All per-enemy lists (_targets,
	 * _targetsSheets, healthBars, borderBars, poisonStatus, freezeStatus, speeds, boolDelayed,
	 * boolPoisoned, wActions, targetHP) share one index per enemy.
	 */
	public void shootMoveFinished(Object sender) {
		Log.d("DETECTED", "shoot finished");
		CCSprite projectile = (CCSprite)sender;
		projectile.setVisible(false);
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		int index = _targets.indexOf(target);

		// Damage is applied first, so the health checks below see the post-hit percentage.
		lowerHealth(index,projectile);

		Log.d("DETECTED", "projectiles    =  "+_projectiles.size());
		Log.d("DETECTED", "shoot    =  "+shootTarget.size());
		// Dead enemies are collected here and removed after the checks. Removing them while the
		// index-based lookups are still running would shift the parallel lists under them.
		ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
		// Tags 5000 to 5004 are area shots, handled in the else branch through multiTargets. Any
		// other tag hits only the aimed target.
		if(projectile.getTag() > 5004||projectile.getTag() < 5000){
			float hp = healthBars.get(index).getPercentage();
			int tag = target.getTag();
			if(hp <= 0.0f){
				// The floating label shows the same points that the scoring loop below adds for
				// this tag. An unlisted tag leaves the label at "0".
				CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16,24, '.');

				if(tag == 100){
					plusScore.setString("3");
				}
				else if(tag == 101){
					plusScore.setString("6");
				}
				else if(tag == 102){
					plusScore.setString("6");
				}
				else if(tag == 104){
					plusScore.setString("9");
				}
				else if(tag == 105){
					plusScore.setString("9");
				}
				else if(tag == 107){
					plusScore.setString("18");
				}
				else if(tag == 109){
					plusScore.setString("9");
				}
				else if(tag == 110){
					plusScore.setString("12");
				}
				else if(tag == 112){
					plusScore.setString("12");
				}
				else if(tag == 113){
					plusScore.setString("12");
				}
				else if(tag == 114){
					plusScore.setString("15");
				}
				else if(tag == 116){
					plusScore.setString("15");
				}
				else if(tag == 117){
					plusScore.setString("12");
				}
				else if(tag == 119){
					plusScore.setString("15");
				}
				else if(tag == 120){
					plusScore.setString("15");
				}
				else if(tag == 122){
					plusScore.setString("15");
				}
				else if(tag == 124){
					plusScore.setString("18");
				}
				else if(tag == 125){
					plusScore.setString("15");
				}
				else if(tag == 126){
					plusScore.setString("24");
				}
				else if(tag == 129){
					plusScore.setString("24");
				}
				else if(tag == 130){
					plusScore.setString("24");
				}
				else if(tag == 131){
					plusScore.setString("28");
				}
				else if(tag == 133){
					plusScore.setString("32");
				}
				else if(tag == 134){
					plusScore.setString("28");
				}
				plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5.0f, target.getPosition().y));
				CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
				// The coin icon sits to the right of the label. It is offset by 1.25 times the
				// scaled label width and lifted by half its own scaled height.
				cacaosito.setPosition(CGPoint.ccp((target.getPosition().x-5.0f)+(plusScore.getContentSize().width*1.25f *(scaleX)),(target.getPosition().y+(cacaosito.getContentSize().height/2.0f)*(scaleY))));
				// The label drifts 10 units up over 0.7 seconds, then removeScoreTag takes it off
				// the layer.
				actionMove = CCMoveTo.action(0.7f,CGPoint.ccp(target.getPosition().x-5.0f,target.getPosition().y+10));
				actionMoveDone = CCCallFuncN.action_2(this, "removeScoreTag");
				CCSequence pit = CCSequence.actions( actionMove, actionMoveDone);
				pit.setTag(-777777777);

				CCMoveTo actionMove2 = CCMoveTo.action(0.7f,CGPoint.ccp((target.getPosition().x-5.0f)+(plusScore.getContentSize().width*1.25f *(scaleX)),(target.getPosition().y+10+(cacaosito.getContentSize().height/2.0f)*(scaleY))));
				CCCallFuncN actionMoveDone2 = CCCallFuncN.action_2(this, "removeCacaosito");
				CCSequence pit2 = CCSequence.actions( actionMove2,actionMoveDone2);
				pit2.setTag(-777777777);

				plusScore.runAction(pit);
				cacaosito.runAction(pit2);
				plusScore.setScaleX(scaleX);
				plusScore.setScaleY(scaleY);
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				addChild(plusScore,999999999);
				addChild(cacaosito,999999999);
				// The sheet, not the sprite, is queued, because the removal loop finds the enemy's
				// index through _targetsSheets.
				targetsToDelete.add(_targetsSheets.get(index));
			}
		}

		else{
			// Tags 5000 to 5003 differ only in which explosion sheet they load. Tag 5004 plays no
			// explosion but still damages multiTargets.
			if(projectile.getTag() == 5000){
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp1.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> expFrames = new ArrayList<CCSpriteFrame>();
				// Each sheet is a strip of five 130.2 by 72 frames, starting at x = 0, 130.2,
				// 260.4, 390.6 and 520.8. At 0.0416 seconds per frame, the animation lasts about
				// 0.21 seconds.
				for(int x = 0; x < 5 ; x++){
					expFrames.add( CCSpriteFrame.frame(exp.getTexture(),CGRect.make(130.2f*x, 0, 130.2f, 72), CGPoint.ccp(0,0)));
				}

				CCAnimation expAnima = CCAnimation.animation("exploding",(float) (0.0416), expFrames);
				CCAnimate expAnimation = CCAnimate.action(expAnima);
				explos = CCSprite.sprite(expFrames.get(0));
				// removeExplosion runs after the last frame and removes both the sprite and its
				// freshly added sheet.
				CCSequence explosion = CCSequence.actions(expAnimation, CCCallFuncN.action_2(this,"removeExplosion") );
				explos.runAction(explosion);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				// The explosion is centred horizontally on the target and raised by half the
				// target's scaled height.
				explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2)*(scaleY));
			}
			else if (projectile.getTag() == 5001){
				Log.d("TAG", "entro al 5001");
				exp = CCSpriteSheet.spriteSheet("exp2.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> expFrames = new ArrayList<CCSpriteFrame>();
				for(int x = 0; x < 5 ; x++){
					expFrames.add( CCSpriteFrame.frame(exp.getTexture(),CGRect.make(130.2f*x, 0, 130.2f, 72), CGPoint.ccp(0,0)));
				}
				CCAnimation expAnima = CCAnimation.animation("exploding",(float) (0.0416), expFrames);
				CCAnimate expAnimation = CCAnimate.action(expAnima);
				explos = CCSprite.sprite(expFrames.get(0));
				CCSequence explosion = CCSequence.actions(expAnimation, CCCallFuncN.action_2(this,"removeExplosion") );
				explos.runAction(explosion);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2)*(scaleY));
			}
			else if (projectile.getTag() == 5002){
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp3.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> expFrames = new ArrayList<CCSpriteFrame>();
				for(int x = 0; x < 5 ; x++){
					expFrames.add( CCSpriteFrame.frame(exp.getTexture(),CGRect.make(130.2f*x, 0, 130.2f, 72), CGPoint.ccp(0,0)));
				}
				CCAnimation expAnima = CCAnimation.animation("exploding",(float) (0.0416), expFrames);
				CCAnimate expAnimation = CCAnimate.action(expAnima);
				explos = CCSprite.sprite(expFrames.get(0));
				CCSequence explosion = CCSequence.actions(expAnimation, CCCallFuncN.action_2(this,"removeExplosion") );
				explos.runAction(explosion);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2)*(scaleY));
			}
			else if (projectile.getTag() == 5003){
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp4.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> expFrames = new ArrayList<CCSpriteFrame>();
				for(int x = 0; x < 5 ; x++){
					expFrames.add( CCSpriteFrame.frame(exp.getTexture(),CGRect.make(130.2f*x, 0, 130.2f, 72), CGPoint.ccp(0,0)));
				}
				CCAnimation expAnima = CCAnimation.animation("exploding",(float) (0.0416), expFrames);
				CCAnimate expAnimation = CCAnimate.action(expAnima);
				explos = CCSprite.sprite(expFrames.get(0));
				CCSequence explosion = CCSequence.actions(expAnimation, CCCallFuncN.action_2(this,"removeExplosion") );
				explos.runAction(explosion);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);		
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2)*(scaleY));
			}
			// multiTargets holds every enemy caught by the area shot. Each one is checked for
			// death the same way as a single target, and the list is cleared afterwards for the
			// next shot.
			for(int m = 0; m < multiTargets.size(); m++){
				Log.d("TAG", "mTS   =   "+ multiTargets.size());
				int indexT = _targets.indexOf(multiTargets.get(m));
				float hp = healthBars.get(indexT).getPercentage();
				Log.d("TAG", "hp   =   "+ hp);
				target = _targets.get(indexT);
				int tag = target.getTag();
				if(hp <= 0.0f){
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16,24, '.');

					if(tag == 100){
						plusScore.setString("3");
					}
					else if(tag == 101){
						plusScore.setString("6");
					}
					else if(tag == 102){
						plusScore.setString("6");
					}
					else if(tag == 104){
						plusScore.setString("9");
					}
					else if(tag == 105){
						plusScore.setString("9");
					}
					else if(tag == 107){
						plusScore.setString("18");
					}
					else if(tag == 109){
						plusScore.setString("9");
					}
					else if(tag == 110){
						plusScore.setString("12");
					}
					else if(tag == 112){
						plusScore.setString("12");
					}
					else if(tag == 113){
						plusScore.setString("12");
					}
					else if(tag == 114){
						plusScore.setString("15");
					}
					else if(tag == 116){
						plusScore.setString("15");
					}
					else if(tag == 117){
						plusScore.setString("12");
					}
					else if(tag == 119){
						plusScore.setString("15");
					}
					else if(tag == 120){
						plusScore.setString("15");
					}
					else if(tag == 122){
						plusScore.setString("15");
					}
					else if(tag == 124){
						plusScore.setString("18");
					}
					else if(tag == 125){
						plusScore.setString("15");
					}
					else if(tag == 126){
						plusScore.setString("24");
					}
					else if(tag == 129){
						plusScore.setString("24");
					}
					else if(tag == 130){
						plusScore.setString("24");
					}
					else if(tag == 131){
						plusScore.setString("28");
					}
					else if(tag == 133){
						plusScore.setString("32");
					}
					else if(tag == 134){
						plusScore.setString("28");
					}
					plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5.0f, target.getPosition().y));
					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					cacaosito.setPosition(CGPoint.ccp((target.getPosition().x-5.0f)+(plusScore.getContentSize().width*1.25f *(scaleX)),(target.getPosition().y+(cacaosito.getContentSize().height/2.0f)*(scaleY))));
					// Area kills use a shorter 0.5-second float than single kills.
					actionMove = CCMoveTo.action(0.5f,CGPoint.ccp(target.getPosition().x-5.0f,target.getPosition().y+10));
					actionMoveDone = CCCallFuncN.action_2(this, "removeScoreTag");
					CCSequence pit = CCSequence.actions( actionMove, actionMoveDone);
					pit.setTag(-777777777);

					CCMoveTo actionMove2 = CCMoveTo.action(0.5f,CGPoint.ccp((target.getPosition().x-5.0f)+(plusScore.getContentSize().width*1.25f *(scaleX)),(target.getPosition().y+10+(cacaosito.getContentSize().height/2.0f)*(scaleY))));
					CCCallFuncN actionMoveDone2 = CCCallFuncN.action_2(this, "removeCacaosito");
					CCSequence pit2 = CCSequence.actions( actionMove2,actionMoveDone2);
					pit2.setTag(-777777777);

					plusScore.runAction(pit);
					cacaosito.runAction(pit2);
					plusScore.setScaleX(scaleX);
					plusScore.setScaleY(scaleY);
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);
					addChild(plusScore,999999999);
					addChild(cacaosito,999999999);
					targetsToDelete.add(_targetsSheets.get(indexT));
				}
			}
			multiTargets.clear();
		}
		for(CCSpriteSheet targetSheet : targetsToDelete){
			// The index is looked up again per sheet, because earlier iterations have already
			// removed entries and shifted the lists.
			int id = _targetsSheets.indexOf(targetSheet);

			// These point values must stay in step with the label strings set above.
			int tag = _targets.get(id).getTag();
			// Check the tag of the enemy, and then assign them points
			if(tag == 100){
				score += 3;
			}
			else if(tag == 101){
				score += 6;
			}
			else if(tag == 102){
				score += 6;
			}
			else if(tag == 104){
				score += 9;
			}
			else if(tag == 105){
				score += 9;
			}
			else if(tag == 107){
				score += 18;
			}
			else if(tag == 109){
				score += 9;
			}
			else if(tag == 110){
				score += 12;
			}
			else if(tag == 112){
				score += 12;
			}
			else if(tag == 113){
				score += 12;
			}
			else if(tag == 114){
				score += 15;
			}
			else if(tag == 116){
				score += 15;
			}
			else if(tag == 117){
				score += 12;
			}
			else if(tag == 119){
				score += 15;
			}
			else if(tag == 120){
				score += 15;
			}
			else if(tag == 122){
				score += 15;
			}
			else if(tag == 124){
				score += 18;
			}
			else if(tag == 125){
				score += 15;
			}
			else if(tag == 126){
				score += 24;
			}
			else if(tag == 129){
				score += 24;
			}
			else if(tag == 130){
				score += 24;
			}
			else if(tag == 131){
				score += 28;
			}
			else if(tag == 133){
				score += 32;
			}
			else if(tag == 134){
				score += 28;
			}
			killed++;
			scoreLabel.setString(""+score);
			defeated++;

			if(survival == false){
				// In the normal mode, every 20th defeat up to 260 stops gameLogic and starts the
				// one-second "timer" schedule between waves. The 261st defeat ends the level.
				if(defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200 ||defeated == 220 || defeated == 240 || defeated == 260){
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}

				if(defeated == 261){
					completedMenu();
				}
			}
			else if(survival == true){
				Log.d("GOLPE", "entro al survival antes de defeated%20");
				// Survival mode has no last wave, so it breaks every 20 defeats with no upper
				// limit.
				if(defeated % 20 == 0){
					Log.d("GOLPE", "entro al defeated%20");
					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
			}

			//Remove From View
			removeChild(targetSheet, false);
			removeChild(_targets.get(id), false);
			removeChild(healthBars.get(id), false);
			removeChild(borderBars.get(id), false);
			removeChild(poisonStatus.get(id), true);
			removeChild(freezeStatus.get(id), false);

			// Remove from the delayer and other stuff
			CCSprite temp = _targets.get(_targetsSheets.indexOf(targetSheet));
			// currentDelayed and delayer are parallel, so the index is read before the sprite is
			// removed from currentDelayed.
			if(currentDelayed.contains(temp)){
				int in = currentDelayed.indexOf(temp);
				currentDelayed.remove(temp);
				delayer.remove(in);
			}
			// _targetsSheets is removed last. Each line above relies on indexOf(targetSheet) still
			// returning this enemy's index.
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

		removeChild(projectile, false);
		// shootTarget must be trimmed before _projectiles. Once the projectile is gone, indexOf no
		// longer finds its slot.
		shootTarget.remove(_projectiles.indexOf(projectile));
		_projectiles.remove(projectile);
		Log.d("DETECTED", "projectiles    =  "+_projectiles.size());
		Log.d("DETECTED", "shoot    =  "+shootTarget.size());
	}

	/**
	 * Called when an explosion animation ends. The parent sheet is read before the sprite is
	 * detached, since it is removed right after.
	 */
	public void removeExplosion (Object sender){
		CCSprite explos = (CCSprite) sender; 
		CCSpriteSheet sheet = (CCSpriteSheet)explos.getParent();
		removeChild(explos,false);
		removeChild(sheet,false);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// All drag flags are reset, so at most one tower type is armed after this touch.
		piramide = false;
		hut = false;
		estela = false;
		templo = false;
		tower = false;
		removeMenu();
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float x, y;
		x = event.getX();
		// Android measures y from the top, while cocos2d measures from the bottom, so y is flipped
		// against the display height.
		y = winSize.getHeight() - event.getY();

		for(int d = 0; d < _towerRanges.size();d++){
			_towerRanges.get(d).setVisible(false);
		}

		CGPoint tPoint = CGPoint.ccp(x, y);
		CGSize tSize = CGSize.make(5.0f, 5.0f);
		CGRect.make(tPoint, tSize);
		// Each button arms its tower only when score covers its cost: piramide 75, hut 60, estela
		// 90, temple 135, tower 100. When the score is short, the touch falls through with nothing
		// armed.
		if (CGRect.containsPoint(btnP,tPoint) && score >= 75) {
			if (paused == false) {
				grid.setVisible(true);
			}
			//piramide
			try {
				removeMenu();

			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// The drag range and sprite are detached first, so that adding them again never adds a
			// node that already has a parent. The catch lets the first touch go ahead when they
			// were not attached.
			try {
				removeChild(dragRange.get(0), false);
				removeChild(dragSprite.get(0), false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// dragRange and dragSprite use a fixed index per tower: 0 piramide, 1 hut, 2 estela, 3
			// temple, 4 tower.
			addChild(dragRange.get(0));
			addChild(dragSprite.get(0));
			piramide=true;	

		} else if (CGRect.containsPoint(btnH,tPoint) && score >= 60) {
			if (paused == false) {
				grid.setVisible(true);
			}
			//Hut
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

		} else if (CGRect.containsPoint(btnE,tPoint) && score >= 90) {
			if (paused == false) {
				grid.setVisible(true);
			}
			//Estela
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
		else if (CGRect.containsPoint(btnTmp,tPoint) && score >= 135) {
			if (paused == false) {
				grid.setVisible(true);
			}
			//Temple
			try{
				removeMenu();
			}catch(NullPointerException e){
				e.printStackTrace();
			}
			try{
				removeChild(dragRange.get(3), false);
				removeChild(dragSprite.get(3), false);
			}catch(Exception e){
				e.printStackTrace();
			}
			addChild(dragRange.get(3));
			addChild(dragSprite.get(3));
			templo = true;
		}
		else if(CGRect.containsPoint(btnT,tPoint) && score >= 100){
			if (paused == false) {
				grid.setVisible(true);
			}	
			//Tower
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

		// currentR can point past the end of _towerRanges. The catch keeps the touch from failing
		// in that case.
		try {
			if (rangeVisible == true) {
				_towerRanges.get(currentR).setVisible(false);
				rangeVisible = false;
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return super.ccTouchesBegan(event);
	}

}
