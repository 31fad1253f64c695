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

public class GameLayer12 extends CCColorLayer {

protected CCSpriteSheet exp;
    protected CCSprite explos;
static float scaleX, scaleY;
    
    //some variables used for survival mode, score handling, enabling and disabling towers, among other things.
    protected boolean survival = false;
    protected int currentR = 0, defeated = 0, counter = 1;
    protected boolean e = false;
    protected int x = 0, score = 380;
    protected boolean tower = false, templo = false, estela = false,
                                          piramide = false, hut = false,
    	                                      rangeVisible=false;
    protected int killed = 0;
    protected boolean paused = false;
    protected int timer = 0;
    
    //some variables for rendering the waves, animations, among other things.
    protected ArrayList<CCSprite>shootTarget, multiTargets, freezeStatus, poisonStatus,
    borderBars;
    protected ArrayList<CCProgressTimer>healthBars;
    protected ArrayList<Integer>delayer;
    protected ArrayList<CCSprite>currentDelayed;
    protected ArrayList<Integer>targetHP;
    protected ArrayList<CCSprite>dragRange, dragSprite, _targets;
    protected ArrayList<CCSpriteSheet>_targetsSheets;
    protected ArrayList<CCSprite>_projectiles;
    protected ArrayList<CCSpeed>speeds;
    protected ArrayList<CCSprite>_towerRanges;
    protected ArrayList<CCRepeatForever>wActions;
    protected ArrayList<Boolean>boolDelayed, boolPoisoned;
    protected CCSprite grid;
    protected CCLabelAtlas scoreLabel;
    protected CGRect btnTmp, btnT, btnP, btnE, btnH;
    protected CCMoveTo actionMove;
    protected CCCallFuncN actionMoveDone;
    
    /*When a projectile is done moving, the game hides the sprite, checks its target and
     * lowers the health of that target. If the sprite's tag matches an area of effect tower
	 * tag, it plays an explosion and checks the rest of the targets hit by it. If the health
	 * of a target reaches 0, it will add the score tag, add to score, kill the target and its
	 * health bar, increase the defeated variable. For the story mode, checks if the game has
	 * reached specific enemy amounts to stop the wave logic and start the timer, or to
	 * complete the level*/
	public void shootMoveFinished(Object sender)
	{
		CCSprite projectile = (CCSprite)sender;
		projectile.setVisible(false);
				
		// Projectiles and their targets are paired by index: shootTarget.get(i) is the target of
		// _projectiles.get(i), so both lists must be added to and removed from together.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		int index = _targets.indexOf(target);
		lowerHealth(index, projectile);
		
		// Dead targets are collected first and removed after scoring, so the lists are not shrunk
		// while multiTargets is still being walked by index.
		ArrayList<CCSpriteSheet>targetsToDelete = new ArrayList<CCSpriteSheet>();
		// Tags 5000 to 5003 play an explosion and then settle every target in multiTargets; 5004
		// is in range too and settles multiTargets with no explosion.
		if (projectile.getTag() <= 5004&&projectile.getTag() >= 5000)
		{	
			if(projectile.getTag() == 5000)
			{
				exp = CCSpriteSheet.spriteSheet("exp1.png");
		    	this.addChild(exp);		
		    	
				ArrayList<CCSpriteFrame>frames = new ArrayList<CCSpriteFrame>();
			
				for(int x = 0; x < 5; x++)
				{
					// The sheet is cut into five frames, each 130.2 wide and 72 high, stepping
					// along x: frame 2 starts at 2*130.2 = 260.4.
					frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x*130.2f, 0, 130.2f, 72/1f), CGPoint.ccp(0, 0)));

				}	
				// 0.0416 seconds per frame over five frames gives an explosion of about 0.21
				// seconds before removeExplosion runs.
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
			 	explos = CCSprite.sprite(frames.get(0));			 
			 	   
			 	// Each explosion gets its own sheet, which removeExplosion removes through the
			 	// sprite's parent once the animation ends.
			 	CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
			 	explos.runAction(sequence);
			 	explos.setScaleX(scaleX);
			 	explos.setScaleY(scaleY);
			 	exp.addChild(explos);
			 	// The explosion is raised by half the target's scaled height, so it is drawn at
			 	// the target's middle.
			 	explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2f
			 			*scaleY));
			}
			
			else if(projectile.getTag() == 5001)
			{
				exp = CCSpriteSheet.spriteSheet("exp2.png");
		    	this.addChild(exp);		
		    	
				ArrayList<CCSpriteFrame>frames = new ArrayList<CCSpriteFrame>();
			
				for(int x = 0; x < 5; x++)
				{
					frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x*130.2f, 0, 130.2f, 72/1f), CGPoint.ccp(0, 0)));

				}	
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
			 	explos = CCSprite.sprite(frames.get(0));			 
			 	   
			 	CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
			 	explos.runAction(sequence);
			 	explos.setScaleX(scaleX);
			 	explos.setScaleY(scaleY);
			 	exp.addChild(explos);
			 	explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2f
			 			*scaleY));
			}
			
			else if(projectile.getTag() == 5002)
			{
				exp = CCSpriteSheet.spriteSheet("exp3.png");
		    	this.addChild(exp);		
		    	
				ArrayList<CCSpriteFrame>frames = new ArrayList<CCSpriteFrame>();
			
				for(int x = 0; x < 5; x++)
				{
					frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x*130.2f, 0, 130.2f, 72/1f), CGPoint.ccp(0, 0)));

				}	
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
			 	explos = CCSprite.sprite(frames.get(0));			 
			 	   
			 	CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
			 	explos.runAction(sequence);
			 	explos.setScaleX(scaleX);
			 	explos.setScaleY(scaleY);
			 	exp.addChild(explos);
			 	explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2f
			 			*scaleY));
			}
			
			else if(projectile.getTag() == 5003)
			{
				exp = CCSpriteSheet.spriteSheet("exp4.png");
		    	this.addChild(exp);		
		    	
				ArrayList<CCSpriteFrame>frames = new ArrayList<CCSpriteFrame>();
			
				for(int x = 0; x < 5; x++)
				{
					frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x*130.2f, 0, 130.2f, 72/1f), CGPoint.ccp(0, 0)));

				}	
				CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);
				CCAnimate animate = CCAnimate.action(move);
			 	explos = CCSprite.sprite(frames.get(0));			 
			 	   
			 	CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
			 	explos.runAction(sequence);
			 	explos.setScaleX(scaleX);
			 	explos.setScaleY(scaleY);
			 	exp.addChild(explos);
			 	explos.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2f
			 			*scaleY));
			}
			
			// A target counts as dead when its health bar is at 0 percent or below; lowerHealth is
			// expected to have lowered the bars of all hit targets already.
			for(int m = 0; m<multiTargets.size(); m++)
			{
				int indexT = _targets.indexOf(multiTargets.get(m));
				float hp = healthBars.get(indexT).getPercentage();
				CCSprite targets = _targets.get(indexT);
				int tags = targets.getTag();
				if(hp<=0f)
				{
					// The floating label's value is chosen by target tag and has to match the
					// score added later for the same tag; a tag not listed keeps the label at "0"
					// and adds nothing to the score.
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
					if(tags == 100){plusScore.setString("3");}
					else if(tags == 101){plusScore.setString("6");}
					else if(tags == 102){plusScore.setString("6");}
					else if(tags == 104){plusScore.setString("9");}
					else if(tags == 105){plusScore.setString("9");}
					else if(tags == 107){plusScore.setString("18");}
					else if(tags == 109){plusScore.setString("9");}
					else if(tags == 110){plusScore.setString("12");}
					else if(tags == 112){plusScore.setString("12");}
					else if(tags == 113){plusScore.setString("12");}
					else if(tags == 114){plusScore.setString("15");}
					else if(tags == 116){plusScore.setString("15");}
					else if(tags == 117){plusScore.setString("12");}
					else if(tags == 119){plusScore.setString("15");}
					else if(tags == 120){plusScore.setString("15");}
					else if(tags == 122){plusScore.setString("15");}
					else if(tags == 124){plusScore.setString("18");}
					else if(tags == 125){plusScore.setString("15");}
					else if(tags == 126){plusScore.setString("24");}
					else if(tags == 129){plusScore.setString("24");}
					else if(tags == 130){plusScore.setString("24");}
					else if(tags == 131){plusScore.setString("28");}
					else if(tags == 133){plusScore.setString("24");}
					else if(tags == 134){plusScore.setString("18");}
					
					
					plusScore.setPosition(CGPoint.ccp(targets.getPosition().x-5, targets.getPosition().y));
					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					// The cacao icon sits just right of the number label, offset by 1.25 times the
					// label width after scaling.
					cacaosito.setPosition(targets.getPosition().x-5+plusScore.getContentSize().width*1.25f
							*scaleX,
					targets.getPosition().y+(cacaosito.getContentSize().height/2f)*scaleY);
					actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(targets.getPosition().x-5,
							targets.getPosition().y+10f));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					// Both floating tags share the tag -777777777, so their actions can be found
					// together by that tag.
					actions.setTag(-777777777);
					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(targets.getPosition().x-5+plusScore.getContentSize().width*1.25f
							*scaleX,
					targets.getPosition().y+10f+(cacaosito.getContentSize().height/2f)*scaleY));
					CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
					CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
					actions2.setTag(-777777777);
					plusScore.runAction(actions);
					cacaosito.runAction(actions2);
					plusScore.setScaleX(scaleX);
					plusScore.setScaleY(scaleY);
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);
					// The floating score tag is added at a very high z order so it draws over
					// towers and enemies.
					this.addChild(plusScore, 999999999);
					this.addChild(cacaosito, 999999999);
				targetsToDelete.add(_targetsSheets.get(indexT));
				}
				}
			multiTargets.clear();	
			}
		else
		{
		// A single-target hit checks only the target struck, using the index found from _targets.
		float hp = healthBars.get(index).getPercentage();
		int tags = target.getTag();
		if(hp<=0f)
		{
			CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
			if(tags == 100){plusScore.setString("3");}
			else if(tags == 101){plusScore.setString("6");}
			else if(tags == 102){plusScore.setString("6");}
			else if(tags == 104){plusScore.setString("9");}
			else if(tags == 105){plusScore.setString("9");}
			else if(tags == 107){plusScore.setString("18");}
			else if(tags == 109){plusScore.setString("9");}
			else if(tags == 110){plusScore.setString("12");}
			else if(tags == 112){plusScore.setString("12");}
			else if(tags == 113){plusScore.setString("12");}
			else if(tags == 114){plusScore.setString("15");}
			else if(tags == 116){plusScore.setString("15");}
			else if(tags == 117){plusScore.setString("12");}
			else if(tags == 119){plusScore.setString("15");}
			else if(tags == 120){plusScore.setString("15");}
			else if(tags == 122){plusScore.setString("15");}
			else if(tags == 124){plusScore.setString("18");}
			else if(tags == 125){plusScore.setString("15");}
			else if(tags == 126){plusScore.setString("24");}
			else if(tags == 129){plusScore.setString("24");}
			else if(tags == 130){plusScore.setString("24");}
			else if(tags == 131){plusScore.setString("28");}
			else if(tags == 133){plusScore.setString("24");}
			else if(tags == 134){plusScore.setString("18");}
			
			
			plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			cacaosito.setPosition(target.getPosition().x-5+plusScore.getContentSize().width*1.25f
					*scaleX,
			target.getPosition().y+(cacaosito.getContentSize().height/2f)*scaleY);
			actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5,
					target.getPosition().y+10f));
			actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
			actions.setTag(-777777777);
			CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5+plusScore.getContentSize().width*1.25f
					*scaleX,
			target.getPosition().y+10f+(cacaosito.getContentSize().height/2f)*scaleY));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
			CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
			actions2.setTag(-777777777);
			plusScore.runAction(actions);
			cacaosito.runAction(actions2);
			plusScore.setScaleX(scaleX);
			plusScore.setScaleY(scaleY);
			cacaosito.setScaleX(scaleX);
			cacaosito.setScaleY(scaleY);
			this.addChild(plusScore, 999999999);
			this.addChild(cacaosito, 999999999);
			targetsToDelete.add(_targetsSheets.get(index));
		}
		}
		for (CCSpriteSheet targetSheet : targetsToDelete)
		{
			// id is looked up fresh for each sheet because earlier removals in this loop shift the
			// positions of later targets in all the parallel lists.
			int id = _targetsSheets.indexOf(targetSheet);
		int tags = _targets.get(id).getTag();
		if(tags == 100){score+=3;}
		else if(tags == 101){score+=6;}
		else if(tags == 102){score+=6;}
		else if(tags == 104){score+=9;}
		else if(tags == 105){score+=9;}
		else if(tags == 107){score+=18;}
		else if(tags == 109){score+=9;}
		else if(tags == 110){score+=12;}
		else if(tags == 112){score+=12;}
		else if(tags == 113){score+=12;}
		else if(tags == 114){score+=15;}
		else if(tags == 116){score+=15;}
		else if(tags == 117){score+=12;}
		else if(tags == 119){score+=15;}
		else if(tags == 120){score+=15;}
		else if(tags == 122){score+=15;}
		else if(tags == 124){score+=18;}
		else if(tags == 125){score+=15;}
		else if(tags == 126){score+=24;}
		else if(tags == 129){score+=24;}
		else if(tags == 130){score+=24;}
		else if(tags == 131){score+=28;}
		else if(tags == 133){score+=24;}
		else if(tags == 134){score+=18;}
		// killed and defeated both rise by one for each target removed, so a splash that kills
		// three counts three.
		killed++;
			scoreLabel.setString(""+score);
			defeated++;
			if(!survival)
			{
			// In story mode every 20th kill, up to 280, ends the wave: gameLogic stops and the
			// timer ticks once a second until the next wave.
			if(defeated == 20||defeated == 40||defeated == 60||defeated == 80||defeated == 100
					||defeated == 120||defeated == 140||defeated == 160||defeated == 180||defeated == 200
					||defeated == 220||defeated == 240||defeated == 260||defeated == 280)
				{
				timer = 0;
				counter = 1;
				unschedule("gameLogic");
				schedule("timer", 1f);
				}
			// Reaching 281 defeated finishes the level, so the last wave has one enemy more than
			// the twenty-step pattern.
			if(defeated == 281)
			{
				completedMenu();
			}
			}
			else if(survival)
			{
				// Survival mode pauses between waves on every multiple of 20 without limit and,
				// unlike story mode, does not reset counter.
				if(defeated%20 == 0)
				{
					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1f);
				}
			}
			removeChild(targetSheet, false);
	    	removeChild(_targets.get(id), false);
	    	removeChild(healthBars.get(id), false);
			removeChild(borderBars.get(id), false);
	    	// Only the poison status sprite is removed with cleanup, which also stops its actions;
	    	// the other sprites are removed without cleanup.
	    	removeChild(poisonStatus.get(id), true);
	    	removeChild(freezeStatus.get(id), false);
	    	
	    	CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
	    	// A delayed target is also removed from currentDelayed and delayer, which are paired
	    	// by index and not by the target index.
	    	if(currentDelayed.contains(sprite))
			{
	    		int in = currentDelayed.indexOf(sprite);
	    		currentDelayed.remove(sprite);
	    		delayer.remove(in);
			}
	    	
	    	// Every per-target list is indexed like _targetsSheets, so each one drops the entry at
	    	// the sheet's current position before the sheet itself is removed last; removing the
	    	// sheet earlier would make indexOf return -1 for the remaining calls.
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
		// The projectile's index is read before the projectile leaves _projectiles, so shootTarget
		// drops the matching entry.
		shootTarget.remove(_projectiles.indexOf(projectile));

    	_projectiles.remove(projectile);
		}

	/*Removes a finished explosion sprite and the sprite sheet holding it*/
	public void removeExplosion(Object sender)
	{
		CCSprite explos = (CCSprite)sender;
		CCSpriteSheet sheet = (CCSpriteSheet)explos.getParent();
		removeChild(explos, false);
		removeChild(sheet, false);
	}

	/**
	 * Detects a touch on the screen, hides the range circles and, if a tower button
	 * was touched with enough score, starts dragging that tower
	 * */
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// Each touch clears the tower selection first, so at most one tower type is set for the
		// drag that follows.
		piramide = false;
		hut = false;
		estela = false;
		templo = false;
		tower = false;
		removeMenu();
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float winY = winSize.getHeight();
		for(int d = 0; d < _towerRanges.size() ; d++)
		{
			_towerRanges.get(d).setVisible(false);
		}
		
		// Touch y runs from the top of the screen while cocos2d y runs from the bottom, so it is
		// flipped against the display height.
		CGPoint pointTmp = CGPoint.ccp(event.getX(), (winY-event.getY()));
		CGSize sizing = CGSize.make(5f, 5f);		
			CGRect.make(pointTmp, sizing);
			
			// A tower is picked up only if its button is touched and the score covers its cost:
			// 75, 60, 90, 135 or 100 depending on the button.
			if(CGRect.containsPoint(btnP, pointTmp)&&score>=75)
			{
				if(!paused){grid.setVisible(true);}
				try{removeMenu();}
				catch(NullPointerException e){e.printStackTrace();}
				// The drag range and sprite are removed before being added again, so a second
				// touch does not add the same child twice; the exception when they are not yet
				// attached is caught.
				try{removeChild(dragRange.get(0), false);
				removeChild(dragSprite.get(0), false);}
				catch(Exception e){e.printStackTrace();}
				// The index into dragRange and dragSprite chooses the tower type and must follow
				// the button order: 0 piramide, 1 hut, 2 estela, 3 templo, 4 tower.
				addChild(dragRange.get(0));
				addChild(dragSprite.get(0));
				piramide = true;
			}
			else if(CGRect.containsPoint(btnH, pointTmp)&&score>=60)
			{
				if(!paused){grid.setVisible(true);}
				try{removeMenu();}
				catch(NullPointerException e){e.printStackTrace();}
				try{removeChild(dragRange.get(1), false);
				removeChild(dragSprite.get(1), false);}
				catch(Exception e){e.printStackTrace();}
				addChild(dragRange.get(1));
				addChild(dragSprite.get(1));
				hut = true;
			}
			else if(CGRect.containsPoint(btnE, pointTmp)&&score>=90)
			{
				if(!paused){grid.setVisible(true);}
				try{removeMenu();}
				catch(NullPointerException e){e.printStackTrace();}
				try{removeChild(dragRange.get(2), false);
				removeChild(dragSprite.get(2), false);}
				catch(Exception e){e.printStackTrace();}
				addChild(dragRange.get(2));
				addChild(dragSprite.get(2));
				estela = true;
			}
			else if(CGRect.containsPoint(btnTmp, pointTmp)&&score>=135)
			{
				if(!paused){grid.setVisible(true);}
				try{removeMenu();}
				catch(NullPointerException e){e.printStackTrace();}
				try{removeChild(dragRange.get(3), false);
				removeChild(dragSprite.get(3), false);}
				catch(Exception e){e.printStackTrace();}
				addChild(dragRange.get(3));
				addChild(dragSprite.get(3));
				templo = true;
			}
			else if(CGRect.containsPoint(btnT, pointTmp)&&score>=100)
			{
				if(!paused){grid.setVisible(true);}
				try{removeMenu();}
				catch(NullPointerException e){e.printStackTrace();}
				try{removeChild(dragRange.get(4), false);
				removeChild(dragSprite.get(4), false);}
				catch(Exception e){e.printStackTrace();}
				addChild(dragRange.get(4));
				addChild(dragSprite.get(4));
				tower = true;
    		}
    		// A range left shown from a tower tap is hidden; a currentR outside _towerRanges only
    		// prints the exception.
    		try{if(rangeVisible)
    		{
    			_towerRanges.get(currentR).setVisible(false);
    			rangeVisible = false;
    		}	
        	}catch(IndexOutOfBoundsException e){e.printStackTrace();}
		return super.ccTouchesBegan(event);
	}
	
}
