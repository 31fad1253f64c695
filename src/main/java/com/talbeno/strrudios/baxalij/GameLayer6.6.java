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

public class GameLayer6 extends CCColorLayer {
	protected boolean survival = false;
	protected int currentR = 0; 
	protected int defeated = 0;
	protected int counter = 1;
	protected boolean e = false;
	protected int x = 0;
	static float scaleX;
	static float scaleY;
	protected int score = 230;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;	
	protected CCSpriteSheet exp;
	protected CCSprite explos;
	protected CCSprite grid;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected boolean rangeVisible = false;
	protected int killed = 0;
	protected boolean paused = false;
	protected int timer = 0; 
	protected ArrayList<CCSprite> shootTarget ;
	protected ArrayList<CCSprite> multiTargets ;
	protected ArrayList<CCSprite> freezeStatus ;
	protected ArrayList<CCSprite> poisonStatus ;
	protected ArrayList<CCSprite> borderBars ;
	protected ArrayList<CCProgressTimer> healthBars ;
	protected ArrayList<Integer> delayer ;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> targetHP ;
	protected ArrayList<CCSprite> dragRange ;
	protected ArrayList<CCSprite> dragSprite ;
	protected ArrayList<CCSprite> _targets ;
	protected ArrayList<CCSpriteSheet> _targetsSheets ;
	protected ArrayList<CCSprite> _projectiles ;
	protected CCLabelAtlas scoreLabel;
	protected ArrayList<CCSpeed> speeds ;
	protected ArrayList<CCSprite> _towerRanges ;
	protected ArrayList<CCRepeatForever> wActions ;
	protected CGRect btnTmp;
	protected CGRect btnT;
	protected CGRect btnP;
	protected CGRect btnE;
	protected CGRect btnH;
	protected ArrayList<Boolean> boolDelayed ;
	protected ArrayList<Boolean> boolPoisoned ;
	
	public void shootMoveFinished(Object sender) {
		Log.d("DETECTED", "shoot finished");
		CCSprite projectile = (CCSprite)sender;
		projectile.setVisible(false);
		// shootTarget runs parallel to _projectiles, so the aimed target is found through the
		// projectile's own index. This lookup has to happen before either list is changed at the
		// end of this method.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		int t = _targets.indexOf(target);
		// Health is lowered before any percentage is read below. A target counts as dead only once
		// this hit has taken it to zero or less.
		lowerHealth(t, projectile);
		
		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
		// Dead targets are collected first and removed in a later loop, so the parallel lists keep
		// their indices while the hits are still being resolved.
		ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList();
		// Projectiles tagged 5000-5004 hit every target collected in multiTargets
		if (projectile.getTag() <= 5004 && projectile.getTag() >= 5000) {
	  		if (projectile.getTag() == 5000) {
	  		Log.d("TAG","entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp1.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> explosion = new ArrayList();
				for (int i=0;i<5;i++) {
					// The sheet is cut into 5 frames of 130.2 by 72, laid side by side. Their x
					// offsets are 0, 130.2, 260.4, 390.6 and 520.8.
					explosion.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*i, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
				}
				// At 0.0416 s per frame, the 5 frames play in about 0.21 s before removeExplosion
				// runs.
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, explosion);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(explosion.get(0));
				CCSequence sequence = CCSequence.actions(animate,CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				// This lifts the explosion by half the target's scaled height, so it plays over
				// the target's middle rather than its anchor point.
				explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
	  		}
	  		else if (projectile.getTag() == 5001) {
	  			Log.d("TAG","entro al 5001");
	  			exp = CCSpriteSheet.spriteSheet("exp2.png");
	  			addChild(exp);
	  			ArrayList<CCSpriteFrame> explosion = new ArrayList();
	  			for (int i=0;i<5;i++) {
	  				explosion.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*i, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
	  			}
	  			CCAnimation move = CCAnimation.animation("exploding", 0.0416f, explosion);
	  			CCAnimate animate = CCAnimate.action(move);
	  			explos = CCSprite.sprite(explosion.get(0));
	  			CCSequence sequence = CCSequence.actions(animate,CCCallFuncN.action(this, "removeExplosion"));
	  			explos.runAction(sequence);
	  			explos.setScaleX(scaleX);
	  			explos.setScaleY(scaleY);
	  			exp.addChild(explos);
	  			explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
	  		}
	  		else if (projectile.getTag() == 5002) {
	  			Log.d("TAG","entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp3.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> explosion = new ArrayList();
				for (int i=0;i<5;i++) {
					explosion.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*i, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, explosion);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(explosion.get(0));
				CCSequence sequence = CCSequence.actions(animate,CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
	  		}
	  		else if (projectile.getTag() == 5003) {
	  			Log.d("TAG","entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp4.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> explosion = new ArrayList();
				for (int i=0;i<5;i++) {
					explosion.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*i, 0, 130.2f, 72), CGPoint.ccp(0, 0)));
				}
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, explosion);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(explosion.get(0));
				CCSequence sequence = CCSequence.actions(animate,CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
	  		}
						
			// Each entry in multiTargets is mapped back to its index in _targets, because
			// healthBars and _targetsSheets share that index.
			for (int i = 0; i < multiTargets.size(); i++) {
				Log.d("TAG","mTS   =   " + multiTargets.size());
				int multiT = _targets.indexOf(multiTargets.get(i));
				float hp = healthBars.get(multiT).getPercentage();
				Log.d("TAG","hp   =   " + hp);
				target = _targets.get(multiT);
				int tar = target.getTag();
				if (hp <= 0) {
					// Tags not listed below keep the label's initial "0". The same tag-to-value
					// table is used again when score is updated, so any change must be made in all
					// three places.
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png",16, 24, '.');
            	if (tar==100){plusScore.setString("3");}
            	else if (tar==101){plusScore.setString("6");} 
            	else if (tar==102){plusScore.setString("6");} 
            	else if (tar==104){plusScore.setString("9");} 
            	else if (tar==105){plusScore.setString("9");} 
            	else if (tar==107){plusScore.setString("18");} 
            	else if (tar==109){plusScore.setString("9");} 
            	else if (tar==110){plusScore.setString("12");} 
            	else if (tar==112){plusScore.setString("12");} 
            	else if (tar==113){plusScore.setString("12");} 
            	else if (tar==114){plusScore.setString("15");} 
            	else if (tar==116){plusScore.setString("12");} 
            	else if (tar==117){plusScore.setString("8");} 
            	else if (tar==119){plusScore.setString("15");} 
            	else if (tar==120){plusScore.setString("15");} 
            	else if (tar==122){plusScore.setString("15");} 
            	else if (tar==124){plusScore.setString("18");} 
            	else if (tar==125){plusScore.setString("15");} 
            	else if (tar==126){plusScore.setString("24");} 
            	else if (tar==129){plusScore.setString("24");} 
            	else if (tar==130){plusScore.setString("24");} 
            	else if (tar==131){plusScore.setString("28");} 
            	else if (tar==133){plusScore.setString("32");} 
            	else if (tar==134){plusScore.setString("28");}  
            	plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
            	
            	CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
            	// The icon sits to the right of the score text. Its offset is the label width
            	// times 1.25, scaled to the screen.
            	cacaosito.setPosition(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, target.getPosition().y + cacaosito.getContentSize().height /2 * scaleY);
            	
            	actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5,target.getPosition().y + 10));
				actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
				CCSequence cSequence = CCSequence.actions(actionMove, actionMoveDone);
				cSequence.setTag(-777777777);
				
				CCMoveTo cActionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX,target.getPosition().y + 10 + cacaosito.getContentSize().height /2 * scaleY));
				CCCallFuncN cActionMoveDone = CCCallFuncN.action(this, "removeCacaosito");
				CCSequence cactions = CCSequence.actions(cActionMove, cActionMoveDone);
				cactions.setTag(-777777777);
				
				plusScore.runAction(cSequence);
				cacaosito.runAction(cactions);
				plusScore.setScaleX(scaleX);
				plusScore.setScaleY(scaleY);
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				// The very high z order keeps the floating score and its icon drawn above the
				// targets and towers.
				addChild(plusScore, 999999999);
				addChild(cacaosito, 999999999);
					targetsToDelete.add(_targetsSheets.get(multiT));
				}
			}
			// The list is emptied after every splash hit, so the next splash shot starts from a
			// fresh set.
			multiTargets.clear();
        }
        else {
 	       float hp = healthBars.get(t).getPercentage();
 	       int tar = target.getTag();
            if (hp <= 0) {
            	CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png",16, 24, '.');
            	if (tar==100){plusScore.setString("3");}
            	else if (tar==101){plusScore.setString("6");} 
            	else if (tar==102){plusScore.setString("6");} 
            	else if (tar==104){plusScore.setString("9");} 
            	else if (tar==105){plusScore.setString("9");} 
            	else if (tar==107){plusScore.setString("18");} 
            	else if (tar==109){plusScore.setString("9");} 
            	else if (tar==110){plusScore.setString("12");} 
            	else if (tar==112){plusScore.setString("12");} 
            	else if (tar==113){plusScore.setString("12");} 
            	else if (tar==114){plusScore.setString("15");} 
            	else if (tar==116){plusScore.setString("12");} 
            	else if (tar==117){plusScore.setString("8");} 
            	else if (tar==119){plusScore.setString("15");} 
            	else if (tar==120){plusScore.setString("15");} 
            	else if (tar==122){plusScore.setString("15");} 
            	else if (tar==124){plusScore.setString("18");} 
            	else if (tar==125){plusScore.setString("15");} 
            	else if (tar==126){plusScore.setString("24");} 
            	else if (tar==129){plusScore.setString("24");} 
            	else if (tar==130){plusScore.setString("24");} 
            	else if (tar==131){plusScore.setString("28");} 
            	else if (tar==133){plusScore.setString("32");} 
            	else if (tar==134){plusScore.setString("28");}  
            	plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
            	
            	CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
            	cacaosito.setPosition(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, target.getPosition().y + cacaosito.getContentSize().height /2 * scaleY);
            	
            	actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5,target.getPosition().y + 10));
				actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
				CCSequence cSequence = CCSequence.actions(actionMove, actionMoveDone);
				cSequence.setTag(-777777777);
				
				CCMoveTo cActionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX,target.getPosition().y + 10 + cacaosito.getContentSize().height /2 * scaleY));
				CCCallFuncN cActionMoveDone = CCCallFuncN.action(this, "removeCacaosito");
				CCSequence cactions = CCSequence.actions(cActionMove, cActionMoveDone);
				cactions.setTag(-777777777);
				
				plusScore.runAction(cSequence);
				cacaosito.runAction(cactions);
				plusScore.setScaleX(scaleX);
				plusScore.setScaleY(scaleY);
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				addChild(plusScore, 999999999);
				addChild(cacaosito, 999999999);
            	
            	targetsToDelete.add(_targetsSheets.get(t));
           }
        }
		// Each removal looks up the sheet's current index again. Earlier removals in this loop
		// shift the positions of the targets that follow.
		for (CCSpriteSheet target2d : targetsToDelete) {
			int id = _targetsSheets.indexOf(target2d);
			int tar = _targets.get(id).getTag();
			// The values here must match the floating labels shown above for each tag.
			if (tar==100){score += 3;}
        	else if (tar==101){score += 6;} 
        	else if (tar==102){score += 6;} 
        	else if (tar==104){score += 9;} 
        	else if (tar==105){score += 9;} 
        	else if (tar==107){score += 18;} 
        	else if (tar==109){score += 9;} 
        	else if (tar==110){score += 12;} 
        	else if (tar==112){score += 12;} 
        	else if (tar==113){score += 12;} 
        	else if (tar==114){score += 15;} 
        	else if (tar==116){score += 12;} 
        	else if (tar==117){score += 8;} 
        	else if (tar==119){score += 15;} 
        	else if (tar==120){score += 15;} 
        	else if (tar==122){score += 15;} 
        	else if (tar==124){score += 18;} 
        	else if (tar==125){score += 15;} 
        	else if (tar==126){score += 24;} 
        	else if (tar==129){score += 24;} 
        	else if (tar==130){score += 24;} 
        	else if (tar==131){score += 28;} 
        	else if (tar==133){score += 32;} 
        	else if (tar==134){score += 28;}  
			killed++;
			scoreLabel.setString(score + "");
			defeated++;
			// In normal mode, every 20th defeat up to 220 stops gameLogic and starts the
			// one-second timer. The 221st defeat opens the completed menu.
			if (!survival) {
				if (defeated == 20) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 40) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 60) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 80) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 100) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 120) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 140) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 160) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 180) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 200) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				if (defeated == 220) {
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}

				if (defeated == 221) {
					completedMenu();
				}
			
			}
			else if (survival) {
				Log.d("GOLPE", "entro al survival antes de defeated%20");
				// In survival mode the pause repeats at every multiple of 20 without limit, and
				// counter is not reset here.
				if (defeated%20==0) {
					Log.d("GOLPE", "entro al defeated%20");
					
					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
					
				}
			}
			removeChild(target2d,false);
			removeChild((_targets.get(id)), false);
			removeChild(healthBars.get(id), false);
			removeChild(borderBars.get(id), false);
			removeChild(poisonStatus.get(id), true);
        	removeChild(freezeStatus.get(id), false);
        	// The sprite must be read before _targets loses this entry. Its delayed state is then
        	// cleared from currentDelayed and delayer, which share one index with each other.
        	CCSprite sprite = _targets.get(_targetsSheets.indexOf(target2d));
        	if (currentDelayed.contains(sprite)) {
        		int in = currentDelayed.indexOf(sprite);
        		currentDelayed.remove(sprite);
        		delayer.remove(in);
        	}
			// Every parallel list is trimmed by _targetsSheets.indexOf(target2d). That index stays
			// valid only because _targetsSheets itself is removed last.
			_targets.remove(_targetsSheets.indexOf(target2d));
			
			speeds.remove(_targetsSheets.indexOf(target2d));
			
			boolDelayed.remove(_targetsSheets.indexOf(target2d));
			
			boolPoisoned.remove(_targetsSheets.indexOf(target2d));
			
			wActions.remove(_targetsSheets.indexOf(target2d));
			
			targetHP.remove(_targetsSheets.indexOf(target2d));
			
			healthBars.remove(_targetsSheets.indexOf(target2d));
			
			borderBars.remove(_targetsSheets.indexOf(target2d));
			
			poisonStatus.remove(_targetsSheets.indexOf(target2d));
			
			freezeStatus.remove(_targetsSheets.indexOf(target2d));
				
			// This removal comes last; removing it any earlier would make the index lookups above
			// return -1.
			_targetsSheets.remove(target2d);
		}
		 
		removeChild(projectile, false);
		
		
		// The projectile's index is read while it is still in _projectiles. shootTarget and
		// _projectiles must shrink together to stay aligned.
		shootTarget.remove(_projectiles.indexOf(projectile));
		
		
		_projectiles.remove(projectile);
		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
	}
	/**
	 * Callback at the end of the explosion animation. It removes the sprite and then the sheet
	 * that was added just for it.
	 */
	public void removeExplosion(Object sender) {
	    CCSprite explos = (CCSprite)sender;
	    CCSpriteSheet parent = (CCSpriteSheet)explos.getParent();
	    removeChild(explos, false);
	    removeChild(parent, false);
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
		for (int d = 0; d < _towerRanges.size(); d++) {
			_towerRanges.get(d).setVisible(false);
		}
		
		 
		// Android gives touch y from the top edge, while cocos2d measures from the bottom, so y is
		// flipped against the display height.
		CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());
		CGSize eSize = CGSize.make(5,5);
		CGRect.make(tPoint, eSize);
		

		// Each button starts a placement only when score covers its cost. The costs are 75 for
		// piramide, 60 for hut, 90 for estela, 135 for templo and 100 for tower. Each type uses a
		// fixed index, 0 to 4, in dragRange and dragSprite.
		if (CGRect.containsPoint(btnP, tPoint) && score >= 75) {
			if (!paused) {
				// The placement grid is shown only while the game is running.
				grid.setVisible(true);
			}
			try {
				removeMenu();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// The preview pair is removed first so the addChild below never adds a node that
			// already has a parent. Any failure, such as a node not being attached, is only
			// logged.
			try {
				removeChild(dragRange.get(0), false);
				removeChild(dragSprite.get(0), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			addChild(dragRange.get(0));
			addChild(dragSprite.get(0));
			
			piramide = true;
		} else if (CGRect.containsPoint(btnH, tPoint) && score >= 60) 
		{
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
		} 
		else if (CGRect.containsPoint(btnE, tPoint) && score >= 90) {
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
		} 
		else if (CGRect.containsPoint(btnTmp, tPoint) && score >= 135) {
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
		} 
		else if (CGRect.containsPoint(btnT, tPoint) && score >= 100) {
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
		
		// The range of a tower that was selected earlier is hidden here. If currentR is out of
		// range, the error is only logged.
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
