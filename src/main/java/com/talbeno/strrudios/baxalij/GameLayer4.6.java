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

public class GameLayer4 extends CCColorLayer{

	static float scaleX; //Used to promote to all screen sizes.
	static float scaleY;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected CCSpriteSheet exp;
	protected CCSprite explos;
	protected boolean survival = false;
	protected int currentR = 0; //Guarda el índice del tower range que se muestra en pantalla.
	protected int defeated = 0; //Amount of defeated monsters.
	protected int counter = 1;
	protected boolean e = false;
	protected int x = 0;
	protected int score = 200; //Player score.
	
	protected boolean tower = false; //To know when the "tower" tower is being built.
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected boolean rangeVisible = false; //To know when any towerRange is visible.
	protected int killed = 0; //Killed monsters.
	protected boolean paused = false; //To know when the game is paused.
	protected int timer = 0; //Seconds counter, reset when a round ends.
	
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> multiTargets; //Targets hit by the same explosive projectile.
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

	
	public void shootMoveFinished(Object sender){
		Log.d("DETECTED", "shoot finished");
		CCSprite receivedProjectile;		
		receivedProjectile = (CCSprite) sender;
		receivedProjectile.setVisible(false);
		CCSprite receivedTarget;
		// _projectiles and shootTarget are parallel lists, so the projectile's index gives the
		// target it was fired at. That target may already be gone from _targets, and then t is -1.
		int tmp = this._projectiles.indexOf(receivedProjectile);
		receivedTarget = shootTarget.get(tmp);
		int t = this._targets.indexOf(receivedTarget);
		
		// lowerHealth runs first because the kill checks below read the health bar percentage it
		// updates.
		lowerHealth(t,receivedProjectile);
		
		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
		
		CCLabelAtlas plusScore;
		CCSprite cacaosito;
		// Dead targets are collected here and removed only after scoring. Removing them inside the
		// multiTargets loop would shift the indices of the parallel lists that the loop still
		// uses.
		ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
		
		//Explosive projectiles (tags 5000-5004) can kill several targets at once.
		if (receivedProjectile.getTag()<=5004 && receivedProjectile.getTag()>=5000){
			if (receivedProjectile.getTag()==5000){
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp1.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> explosin = new  ArrayList<CCSpriteFrame>();
				// The strip has five frames, each 130.2 by 72 pixels, laid side by side. Frame x
				// starts at x*130.2, so frame 4 starts at 520.8.
				for (int x=0; x<5;x++){
					explosin.add(CCSpriteFrame.frame(exp.getTexture(),(CGRect.make(x*130.2f,0,130.2f,72)),CGPoint.ccp(0,0)));}
				// 0.0416 s per frame is about 24 frames per second, so the five frames play in
				// roughly 0.21 s.
				CCAnimation explosion = CCAnimation.animation("exploding", 0.0416f, explosin);
				CCAnimate explotar = CCAnimate.action(explosion);
				explos = CCSprite.sprite(explosin.get(0));
				// removeExplosion runs when the animation ends and removes both the sprite and its
				// sheet.
				CCSequence desexplotar = CCSequence.actions(explotar, CCCallFuncN.action(this,"removeExplosion"));
				explos.runAction(desexplotar);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				// The explosion is raised by half the target's height, scaled by scaleY, so it is
				// centred on the target's body rather than its anchor point.
				explos.setPosition(receivedTarget.getPosition().x,receivedTarget.getPosition().y+((receivedTarget.getContentSize().height/2))*scaleY);
				
			}
			else if (receivedProjectile.getTag()==5001){
				Log.d("TAG", "entro al 5001");
				exp = CCSpriteSheet.spriteSheet("exp2.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> explosin = new  ArrayList<CCSpriteFrame>();
				for (int x=0; x<5;x++){
					explosin.add(CCSpriteFrame.frame(exp.getTexture(),(CGRect.make(x*130.2f,0,130.2f,72)),CGPoint.ccp(0,0)));}
				CCAnimation explosion = CCAnimation.animation("exploding", 0.0416f, explosin);
				CCAnimate explotar = CCAnimate.action(explosion);
				explos = CCSprite.sprite(explosin.get(0));
				CCSequence desexplotar = CCSequence.actions(explotar, CCCallFuncN.action(this,"removeExplosion"));
				explos.runAction(desexplotar);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(receivedTarget.getPosition().x,receivedTarget.getPosition().y+((receivedTarget.getContentSize().height/2))*scaleY);
				
			}
			else if (receivedProjectile.getTag()==5002){
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp3.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> explosin = new  ArrayList<CCSpriteFrame>();
				for (int x=0; x<5;x++){
					explosin.add(CCSpriteFrame.frame(exp.getTexture(),(CGRect.make(x*130.2f,0,130.2f,72)),CGPoint.ccp(0,0)));}
				CCAnimation explosion = CCAnimation.animation("exploding", 0.0416f, explosin);
				CCAnimate explotar = CCAnimate.action(explosion);
				explos = CCSprite.sprite(explosin.get(0));
				CCSequence desexplotar = CCSequence.actions(explotar, CCCallFuncN.action(this,"removeExplosion"));
				explos.runAction(desexplotar);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(receivedTarget.getPosition().x,receivedTarget.getPosition().y+((receivedTarget.getContentSize().height/2))*scaleY);
				
			}
			else if (receivedProjectile.getTag()==5003){
				Log.d("TAG", "entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp4.png");
				addChild(exp);
				ArrayList<CCSpriteFrame> explosin = new  ArrayList<CCSpriteFrame>();
				for (int x=0; x<5;x++){
					explosin.add(CCSpriteFrame.frame(exp.getTexture(),(CGRect.make(x*130.2f,0,130.2f,72)),CGPoint.ccp(0,0)));}
				CCAnimation explosion = CCAnimation.animation("exploding", 0.0416f, explosin);
				CCAnimate explotar = CCAnimate.action(explosion);
				explos = CCSprite.sprite(explosin.get(0));
				CCSequence desexplotar = CCSequence.actions(explotar, CCCallFuncN.action(this,"removeExplosion"));
				explos.runAction(desexplotar);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(receivedTarget.getPosition().x,receivedTarget.getPosition().y+((receivedTarget.getContentSize().height/2))*scaleY);
				
			}
			
			
			// multiTargets holds every target hit by this explosive projectile. The list is
			// cleared after the loop so the next blast starts empty.
			for (int m = 0; m < multiTargets.size(); m++){
				Log.d("TAG", "mTS   =   " + multiTargets.size());
				int pos = this._targets.indexOf(multiTargets.get(m));
				float hp = healthBars.get(pos).getPercentage();;
				Log.d("TAG", "hp   =   " + hp);
				CCSprite target = _targets.get(pos);
				int ttag = target.getTag();
				
				// A target counts as killed once its health bar reaches 0 percent or less.
				if(hp <= 0){
					// The floating label shows the same reward that is added to score below. An
					// unlisted tag leaves it at "0" and adds nothing.
					plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
					if (ttag == 100){
						plusScore.setString("3");
					}
					else if (ttag == 101){
						plusScore.setString("6");
					}
					else if (ttag == 102){
						plusScore.setString("6");
					}
					else if (ttag == 104){
						plusScore.setString("9");
					}
					else if (ttag == 105){
						plusScore.setString("9");
					}
					else if (ttag == 107){
						plusScore.setString("18");
					}
					else if (ttag == 109){
						plusScore.setString("9");
					}
					else if (ttag == 110){
						plusScore.setString("12");
					}
					else if (ttag == 112){
						plusScore.setString("12");
					}
					else if (ttag == 113){
						plusScore.setString("12");
					}
					else if (ttag == 114){
						plusScore.setString("15");
					}
					else if (ttag == 116){
						plusScore.setString("15");
					}
					else if (ttag == 117){
						plusScore.setString("12");
					}
					else if (ttag == 119){
						plusScore.setString("15");
					}
					else if (ttag == 120){
						plusScore.setString("15");
					}
					else if (ttag == 122){
						plusScore.setString("15");
					}
					else if (ttag == 124){
						plusScore.setString("18");
					}
					else if (ttag == 125){
						plusScore.setString("15");
					}
					else if (ttag == 126){
						plusScore.setString("24");
					}
					else if (ttag == 129){
						plusScore.setString("24");
					}
					else if (ttag == 130){
						plusScore.setString("24");
					}
					else if (ttag == 131){
						plusScore.setString("28");
					}
					else if (ttag == 133){
						plusScore.setString("32");
					}
					else if (ttag == 134){
						plusScore.setString("28");
					}
					
					plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
						
					cacaosito = CCSprite.sprite("cacaoscore.png");
					// The cacao icon sits to the right of the score digits, at 1.25 label widths,
					// and is raised by half its own height.
					cacaosito.setPosition(((target.getPosition().x-5)+(plusScore.getContentSize().width*1.25f)*scaleX), (target.getPosition().y)+((cacaosito.getContentSize().height/2)*scaleY));
					actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5, (target.getPosition().y+10)));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence modSequence = CCSequence.actions(actionMove, actionMoveDone);
					// Both score animations share this tag. Each moves 10 units up over 0.5 s and
					// then removes itself.
					modSequence.setTag(-777777777);
					
					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(((target.getPosition().x-5)+(plusScore.getContentSize().width*1.25f)*scaleX), (target.getPosition().y+10)+((cacaosito.getContentSize().height/2)*scaleY)));
					CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
					CCSequence modSequence2 = CCSequence.actions(actionMove2, actionMoveDone2);
					modSequence2.setTag(-777777777);
					plusScore.runAction(modSequence);
					cacaosito.runAction(modSequence2);
					plusScore.setScaleX(scaleX);
					plusScore.setScaleY(scaleY);
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);
					// The very high z-order keeps the score popup above every other node.
					addChild(plusScore, 999999999);
					addChild(cacaosito, 999999999);
					targetsToDelete.add(_targetsSheets.get(pos));
					
				}			
			}
			multiTargets.clear();
		}
		
		else{
			
			// A single-target projectile only checks the target it was fired at.
			int pos = t;
			float hp = healthBars.get(pos).getPercentage();
			int ttag = receivedTarget.getTag();
			if(hp <= 0){
				plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
				if (ttag == 100){
					plusScore.setString("3");
				}
				else if (ttag == 101){
					plusScore.setString("6");
				}
				else if (ttag == 102){
					plusScore.setString("6");
				}
				else if (ttag == 104){
					plusScore.setString("9");
				}
				else if (ttag == 105){
					plusScore.setString("9");
				}
				else if (ttag == 107){
					plusScore.setString("18");
				}
				else if (ttag == 109){
					plusScore.setString("9");
				}
				else if (ttag == 110){
					plusScore.setString("12");
				}
				else if (ttag == 112){
					plusScore.setString("12");
				}
				else if (ttag == 113){
					plusScore.setString("12");
				}
				else if (ttag == 114){
					plusScore.setString("15");
				}
				else if (ttag == 116){
					plusScore.setString("15");
				}
				else if (ttag == 117){
					plusScore.setString("12");
				}
				else if (ttag == 119){
					plusScore.setString("15");
				}
				else if (ttag == 120){
					plusScore.setString("15");
				}
				else if (ttag == 122){
					plusScore.setString("15");
				}
				else if (ttag == 124){
					plusScore.setString("18");
				}
				else if (ttag == 125){
					plusScore.setString("15");
				}
				else if (ttag == 126){
					plusScore.setString("24");
				}
				else if (ttag == 129){
					plusScore.setString("24");
				}
				else if (ttag == 130){
					plusScore.setString("24");
				}
				else if (ttag == 131){
					plusScore.setString("28");
				}
				else if (ttag == 133){
					plusScore.setString("32");
				}
				else if (ttag == 134){
					plusScore.setString("28");
				}
				
				plusScore.setPosition(CGPoint.ccp(receivedTarget.getPosition().x-5, receivedTarget.getPosition().y));
					
				cacaosito = CCSprite.sprite("cacaoscore.png");
				cacaosito.setPosition(((receivedTarget.getPosition().x-5)+(plusScore.getContentSize().width*1.25f)*scaleX), (receivedTarget.getPosition().y)+((cacaosito.getContentSize().height/2)*scaleY));
				actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(receivedTarget.getPosition().x-5, (receivedTarget.getPosition().y+10)));
				actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
				CCSequence modSequence = CCSequence.actions(actionMove, actionMoveDone);
				modSequence.setTag(-777777777);
				
				CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(((receivedTarget.getPosition().x-5)+(plusScore.getContentSize().width*1.25f)*scaleX), (receivedTarget.getPosition().y+10)+((cacaosito.getContentSize().height/2)*scaleY)));
				CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
				CCSequence modSequence2 = CCSequence.actions(actionMove2, actionMoveDone2);
				modSequence2.setTag(-777777777);
				plusScore.runAction(modSequence);
				cacaosito.runAction(modSequence2);
				plusScore.setScaleX(scaleX);
				plusScore.setScaleY(scaleY);
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				addChild(plusScore, 999999999);
				addChild(cacaosito, 999999999);
				
				targetsToDelete.add(_targetsSheets.get(pos));
			}			
		}
		// Each killed target adds its reward, counts toward killed and defeated, and then has all
		// of its nodes and parallel-list entries removed.
		for (CCSpriteSheet target: targetsToDelete){
			int i = this._targetsSheets.indexOf(target);
			int ttag = _targets.get(i).getTag();
			if (ttag == 100){
				this.score = score+3;
			}
			else if (ttag == 101){
				this.score = score+6;
			}
			else if (ttag == 102){
				this.score = score+6;
			}
			else if (ttag == 104){
				this.score = score+9;
			}
			else if (ttag == 105){
				this.score = score+9;
			}
			else if (ttag == 107){
				this.score = score+18;
			}
			else if (ttag == 109){
				this.score = score+9;
			}
			else if (ttag == 110){
				this.score = score+12;
			}
			else if (ttag == 112){
				this.score = score+12;
			}
			else if (ttag == 113){
				this.score = score+12;
			}
			else if (ttag == 114){
				this.score = score+15;
			}
			else if (ttag == 116){
				this.score = score+15;
			}
			else if (ttag == 117){
				this.score = score+12;
			}
			else if (ttag == 119){
				this.score = score+15;
			}
			else if (ttag == 120){
				this.score = score+15;
			}
			else if (ttag == 122){
				this.score = score+15;
			}
			else if (ttag == 124){
				this.score = score+18;
			}
			else if (ttag == 125){
				this.score = score+15;
			}
			else if (ttag == 126){
				this.score = score+24;
			}
			else if (ttag == 129){
				this.score = score+24;
			}
			else if (ttag == 130){
				this.score = score+24;
			}
			else if (ttag == 131){
				this.score = score+28;
			}
			else if (ttag == 133){
				this.score = score+32;
			}
			else if (ttag == 134){
				this.score = score+28;
			}
				
			
			this.killed=killed+1;
			scoreLabel.setString(""+score);
			defeated++;
			if (!survival){
				// In normal mode every 20th defeat up to 200 ends a round. gameLogic stops and the
				// one-second timer starts the pause between rounds.
				if((defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80  || defeated == 100|| defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200)){
					timer = 0;
					counter = 1;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}
				// The level is complete after the 201st defeat.
				if (defeated == 201){
					completedMenu();
				}
			}
			else if (survival){
				Log.d("GOLPE", "entro al survival antes de defeated%20");
				// Survival mode has no end, so a round ends at every multiple of 20 defeats.
				if (defeated%20 == 0){
					Log.d("GOLPE", "entro al defeated%20");
					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1.0f);
				}	
			}
			removeChild(target, false);
			removeChild(_targets.get(i), false);
			removeChild(healthBars.get(i), false);
			removeChild(borderBars.get(i), false);
			removeChild(poisonStatus.get(i), true);
			removeChild(freezeStatus.get(i), false);
			
			// Looked up again before any removal, so it is still the target paired with this
			// sheet; the index stays valid until _targetsSheets.remove below.
			CCSprite dT = _targets.get(_targetsSheets.indexOf(target));
			
			// delayer is parallel to currentDelayed rather than to _targets, so its index is read
			// before the sprite is removed from currentDelayed.
			if (currentDelayed.contains(dT)){
				int in = currentDelayed.indexOf(dT);
				currentDelayed.remove(dT);
				delayer.remove(in);
			}
			// All parallel lists must shrink at the same index. _targetsSheets is removed last,
			// because every indexOf(target) before it depends on the sheet still being in place.
			_targets.remove(_targetsSheets.indexOf(target));
			speeds.remove(_targetsSheets.indexOf(target));
			boolDelayed.remove(_targetsSheets.indexOf(target));
			boolPoisoned.remove(_targetsSheets.indexOf(target));
			wActions.remove(_targetsSheets.indexOf(target));
			targetHP.remove(_targetsSheets.indexOf(target));
			healthBars.remove(_targetsSheets.indexOf(target));
			borderBars.remove(_targetsSheets.indexOf(target));
			poisonStatus.remove(_targetsSheets.indexOf(target));
			freezeStatus.remove(_targetsSheets.indexOf(target));
			_targetsSheets.remove(target);
		}
		
		removeChild(receivedProjectile, false);
		// The shootTarget entry is dropped at the projectile's index before the projectile itself
		// is removed, keeping the two lists aligned.
		shootTarget.remove(_projectiles.indexOf(receivedProjectile));
		_projectiles.remove(receivedProjectile);
		
		Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
		Log.d("DETECTED", "shoot    =  " + shootTarget.size());
	}
	
	/**
	 * The parent sheet is read before the sprite is detached, then both are removed so no empty
	 * sheet stays behind.
	 */
	public void removeExplosion(Object sender){
		CCSprite exploded = (CCSprite) sender;
		CCSpriteSheet exp = (CCSpriteSheet) exploded.getParent();
		removeChild(exploded, false);
		removeChild(exp, false);
	}

	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Every touch resets the build flags. A build mode only stays active if this touch lands
		// on an affordable tower button.
		piramide = false;
		hut = false;
		estela = false;
		templo = false;
		tower = false;
		removeMenu();
		CGSize winsize;
		winsize = CCDirector.sharedDirector().displaySize();
		CGPoint touched;
		float winy = winsize.getHeight();
		float margex = 5;
		float margey = 5;
		CGSize escale;
		
		//Hide all tower ranges.
		
		for (int d = 0; d < _towerRanges.size(); d++){
			_towerRanges.get(d).setVisible(false);
		}
		// MotionEvent has its Y origin at the top and cocos2d has it at the bottom, so Y is
		// flipped. With a height of 480, a touch at y=100 becomes 380.
		touched = CGPoint.ccp(event.getX(), winy - event.getY());
		
		escale = CGSize.make(margex, margey);		
		CGRect.make(touched, escale);
		//A tower button only starts dragging when the player can afford it.
		if (CGRect.containsPoint(btnP, touched) && score>=75) {
			if(!paused){
				grid.setVisible(true);
			}
			try{
				removeMenu();
			}
			catch(NullPointerException e){
				e.printStackTrace();
			}
			// The drag nodes are removed before being added again so the same node is never
			// attached twice. The exception is ignored when they are not attached.
			try{
				removeChild(dragRange.get(0), false);
				removeChild(dragSprite.get(0), false);
			}
			catch(Exception e){
				e.printStackTrace();
			}

			addChild(dragRange.get(0));
			addChild(dragSprite.get(0));
			piramide = true;
		}
		
		else if (CGRect.containsPoint(btnH, touched) && score>=60){
			if(!paused){
				grid.setVisible(true);
			}
			try{
				removeMenu();
			}
			catch(NullPointerException e){
				e.printStackTrace();
			}
			try{
				removeChild(dragRange.get(1), false);
				removeChild(dragSprite.get(1), false);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			addChild(dragRange.get(1));
			addChild(dragSprite.get(1));
			hut = true;
			
	}
		else if (CGRect.containsPoint(btnE, touched) && score>=90){
			if(!paused){
				grid.setVisible(true);
			}
			try{
				removeMenu();
			}
			catch(NullPointerException e){
				e.printStackTrace();
			}
			try{
				removeChild(dragRange.get(2), false);
				removeChild(dragSprite.get(2), false);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			addChild(dragRange.get(2));
			addChild(dragSprite.get(2));
			estela = true;
			
	}
		else if (CGRect.containsPoint(btnTmp, touched) && score>=135){
			if(!paused){
				grid.setVisible(true);
			}
			try{
				removeMenu();
			}
			catch(NullPointerException e){
				e.printStackTrace();
			}
			try{
				removeChild(dragRange.get(3), false);
				removeChild(dragSprite.get(3), false);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			addChild(dragRange.get(3));
			addChild(dragSprite.get(3));
			templo = true;
			
	}
		else if (CGRect.containsPoint(btnT, touched) && score>=100){
			if(!paused){
				grid.setVisible(true);
			}
			try{
				removeMenu();
			}
			catch(NullPointerException e){
				e.printStackTrace();
			}
			try{
				removeChild(dragRange.get(4), false);
				removeChild(dragSprite.get(4), false);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			addChild(dragRange.get(4));
			addChild(dragSprite.get(4));
			tower = true;
			
	}
		try{
			// currentR may point past the end of _towerRanges, in which case the exception is
			// logged and rangeVisible stays true.
			if(rangeVisible){
				_towerRanges.get(currentR).setVisible(false);
				rangeVisible  = false;
			}
		}
		catch(IndexOutOfBoundsException e){
			e.printStackTrace();
		}

		return super.ccTouchesBegan(event);	
	}
	
	
}
