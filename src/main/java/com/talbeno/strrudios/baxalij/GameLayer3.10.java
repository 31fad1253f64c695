package com.talbeno.strrudios.baxalij;

import android.util.Log;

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
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * Game layer that runs frozen and poisoned status effects on targets. The lists _targets,
 * _targetsSheets, speeds, wActions, boolDelayed, boolPoisoned, targetHP, healthBars, borderBars,
 * poisonStatus and freezeStatus are parallel: one index means one target in all of them, so an add
 * or remove must touch every list at the same position.
 */
public class GameLayer3 extends CCColorLayer{

	protected boolean survival = false;
	protected int defeated = 0;
	protected int counter = 1;
	protected boolean e = false;
	protected int score = 200;
	protected int killed = 0;

	
	protected ccColor3B bluey=ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny=ccColor3B.ccc3(29, 209, 0);
	protected ccColor3B white=ccColor3B.ccc3(255, 255, 255);

	protected int timer = 0;
	
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	
	/**
	 * delayer and currentDelayed are parallel too: delayer.get(i) is the ticks of freeze left for
	 * currentDelayed.get(i), counted down once per spriteDelayer call.
	 */
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	
	/**
	 * poisoner and currentPoisoned pair up the same way, with ticks of poison left for each
	 * poisoned sprite.
	 */
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	protected ArrayList<CCSpriteFrame> frames6;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	
	protected CCLabelAtlas scoreLabel;
	
	CCSpeed speed;
	protected CCMoveTo actionMove;
	protected CCCallFuncN  actionMoveDone;
	static float scaleX, scaleY;

	/**
	 * Per tick freeze handler. It sets the target's speed to 0.6 and swaps in a slower walk loop
	 * once, tracked by boolDelayed. When the ticks reach zero it restores speed 1.0, the normal
	 * loop and the colour, then drops the entry. Remaining counters are decremented only after
	 * that pass, so a freeze of n ticks runs its slowed state for n+1 calls.
	 */
	public void spriteDelayer(float dt){
		
		for (int i = 0; i < currentDelayed.size(); i++) {
    		CCSprite target = currentDelayed.get(i);
    		int del = delayer.get(i);
    		int index = 0;
    		CCSpeed speed = null;
    		boolean justDelayed = false;
    		
    		try {
    			// indexOf gives -1 if the sprite is no longer in _targets, and the get below then
    			// throws; the catch leaves index at -1 and speed null, and the later steps fall
    			// through their own catches.
    			index = _targets.indexOf(target);
    			speed = speeds.get(index);
    			speed.setSpeed(.6f);
    			// The speed is reapplied on every tick, not just the first, so a freeze that is
    			// refreshed keeps the 0.6 rate.
    			speeds.set(index, speed);
    			
    			justDelayed = boolDelayed.get(index);
    		} catch (IndexOutOfBoundsException ex) {
    			ex.printStackTrace();
    		}
        		
    		// slow down the walk animation while the target is frozen
    		if(!justDelayed){
    			try {
    				target.stopAction(wActions.get(index));
    				
    			} catch (ArrayIndexOutOfBoundsException ex) {
    				ex.printStackTrace();
    			}

    			CCAnimation move = null;
    			
    			// Tags choose the frame list, and 108 uses a longer frame delay. Other tags leave
    			// move null.
    			switch (target.getTag()) {
				case 100:
					// The slowed frame delay 0.07583333 is about 0.0455 / 0.6, so the frame rate
					// drops by the same factor as the speed.
					move = CCAnimation.animation("running", 0.07583333f, frames1);
					break;
				case 101:
					move = CCAnimation.animation("running", 0.07583333f, frames2);
					break;
				case 104:
					move = CCAnimation.animation("running", 0.07583333f, frames5);
					break;
				case 105:
					move = CCAnimation.animation("running", 0.07583333f, frames6);
					break;
				case 107:
					move = CCAnimation.animation("running", 0.07583333f, frames4);
					break;
				case 108:
					move = CCAnimation.animation("running", 0.16666666f, frames3);
					break;
				default:
					break;
				}
    			
    			CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
    			target.runAction(walkAction);
    			justDelayed = true;
    			
    			try {
    				wActions.set(index, walkAction);
    				boolDelayed.set(index, justDelayed);		
    			} catch (ArrayIndexOutOfBoundsException ex) {
    				ex.printStackTrace();
    			}

    		}
    		
    		
    		if(del>0){
    			target.setColor(bluey);
    		}else{
				
    			// Once the freeze ends, the colour falls back to poisoned green if poison is still
    			// active, otherwise to white.
    			if(boolPoisoned.get(index)){
    				target.setColor(greeny);
    			}else if(!boolPoisoned.get(index)){
    				target.setColor(white);
    			}

    			try {
    				freezeStatus.get(index).setVisible(false);
    				speed.setSpeed(1.0f);
    				speeds.set(index, speed);
    			} catch (NullPointerException ex) {
    				ex.printStackTrace();
    			}
    			
    			// restore the normal walk animation
    			if (justDelayed) {
    				
    				try {
    					target.stopAction(wActions.get(index));
    				} catch (ArrayIndexOutOfBoundsException ex) {
    					ex.printStackTrace();
    				}

    				
    				CCAnimation move = null;
    				
    				switch (target.getTag()) {
					case 100:
						move = CCAnimation.animation("running", 0.0455f, frames1);
						break;
					case 101:
						move = CCAnimation.animation("running", 0.0455f, frames2);
						break;
					case 104:
						move = CCAnimation.animation("running", 0.0455f, frames5);
						break;
					case 105:
						move = CCAnimation.animation("running", 0.0455f, frames6);
						break;
					case 107:
						move = CCAnimation.animation("running", 0.0455f, frames4);
						break;
					case 108:
						// The restored delays 0.0455 and 0.1 are the slowed values times 0.6.
						move = CCAnimation.animation("running", 0.1f, frames3);
						break;
					default:
						break;
					}
    				
    				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
    				try {
    					target.runAction(walkAction);
    				} catch (ArrayIndexOutOfBoundsException ex) {
    					ex.printStackTrace();
    				}

    				justDelayed = false;
    				try {
    					wActions.set(index, walkAction);
    					boolDelayed.set(index, justDelayed);	        					
    				} catch (ArrayIndexOutOfBoundsException ex) {
    					ex.printStackTrace();
    				}

    			}
    			
    			// Removing at i moves the next entry down into slot i, and i is not decremented
    			// here, so that entry is not handled until the next call.
    			currentDelayed.remove(i);
    			delayer.remove(i);
    		}

		}
		
		// Countdown pass for frozen targets, run after expired entries have been removed.
		for (int i = 0; i < currentDelayed.size(); i++) {
			
			int del = 0;
			try {
				del  = delayer.get(i);
	    		del--;
	    		delayer.set(i, del);
			} catch (ArrayIndexOutOfBoundsException ex) {
				ex.printStackTrace();
			}
    		
    		
    		Log.d("TAG", ""+del);
		}
	}
	
	/**
	 * Per tick poison handler. Each active tick takes 2 HP and scales the health bar to match. The
	 * poison ends early when HP is between 3 and 5 before the hit, and the target dies when the
	 * hit brings HP to 0 or below. A dead target gets a floating score label, score and kill
	 * counts, and is removed from every parallel list.
	 */
	public void spritePoisoner(float dt){
		for (int i = 0; i < currentPoisoned.size(); i++) {
			int index = 0;
			int del = 0;
			CCSprite target = null;
			try {
				target = currentPoisoned.get(i);
				del = poisoner.get(i);
				index = _targets.indexOf(target);
			} catch (IndexOutOfBoundsException ex) {
				ex.printStackTrace();
			}

    		
    		if(del>0){
    			try {
					target.setColor(greeny);
				} catch (ArrayIndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}

    			
    			try {
	    			CCProgressTimer health = healthBars.get(index);
	        		float currhp  = targetHP.get(index);
	        		float currPercentage  = health.getPercentage();
	        		// Poison damage is 2 per tick, so currhp 7 gives hp 5.
	        		int hp = (int) (currhp-2);
	        		
	        		// This check uses HP before the hit. A target at 3 to 5 HP gets the 2 damage
	        		// only if it still falls to 0 or below; otherwise the poison ends and the bar
	        		// is not lowered.
	        		if(currhp>=3 && currhp<=5){
	    				
	    				if(boolDelayed.get(index)){
	    					target.setColor(bluey);
	    				}else if(!boolDelayed.get(index)){
	    					target.setColor(white);
	    				}
	    				// The entry is removed without i--, so the next poisoned entry is skipped
	    				// on this call.
	    				currentPoisoned.remove(i);
	        			poisoner.remove(i);	    				

	        			poisonStatus.get(index).setVisible(false);
	    			}
	    			
	    			
	    			if(hp<=0){
	    				
	    				if(boolDelayed.get(index)){
	    					target.setColor(bluey);
	    				}else if(!boolDelayed.get(index)){
	    					target.setColor(white);
	    				}
	    				currentPoisoned.remove(i);
	        			poisoner.remove(i);
	        			poisonStatus.get(index).setVisible(false);
	        			
	        			ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
	        			int tag = target.getTag();
	        			
	        			// The floating label and the score added below use the same per-tag table,
	        			// so a change to one must be matched in the other.
	        			CCLabelAtlas plusScore = CCLabelAtlas.label("0","fps_g.png",16,24,'.');
	        			if(tag==100){
	        				plusScore.setString("3");
	        			}else if(tag==101){
	        				plusScore.setString("6");
	        			}else if(tag==102){
	        				plusScore.setString("6");
	        			}else if(tag==104){
	        				plusScore.setString("9");
	        			}else if(tag==105){
	        				plusScore.setString("9");
	        			}else if(tag==107){
	        				plusScore.setString("18");
	        			}else if(tag==109){
	        				plusScore.setString("9");
	        			}else if(tag==110){
	        				plusScore.setString("12");
	        			}else if(tag==112){
	        				plusScore.setString("12");
	        			}else if(tag==113){
	        				plusScore.setString("12");
	        			}else if(tag==114){
	        				plusScore.setString("15");
	        			}else if(tag==116){
	        				plusScore.setString("15");
	        			}else if(tag==117){
	        				plusScore.setString("12");
	        			}else if(tag==119){
	        				plusScore.setString("15");
	        			}else if(tag==120){
	        				plusScore.setString("15");
	        			}else if(tag==122){
	        				plusScore.setString("15");
	        			}else if(tag==124){
	        				plusScore.setString("18");
	        			}else if(tag==125){
	        				plusScore.setString("15");
	        			}else if(tag==126){
	        				plusScore.setString("24");
	        			}else if(tag==129){
	        				plusScore.setString("24");
	        			}else if(tag==130){
	        				plusScore.setString("24");
	        			}else if(tag==131){
	        				plusScore.setString("28");
	        			}else if(tag==133){
	        				plusScore.setString("32");
	        			}else if(tag==134){
	        				plusScore.setString("28");
	        			}
	        			
	        			plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
	        			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
	        			cacaosito.setPosition(target.getPosition().x-5+(plusScore.getContentSize().width*1.25f*scaleX), target.getPosition().y+(cacaosito.getContentSize().height/2*scaleY));
	        			
	        			actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5, target.getPosition().y+10));
	        			actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
	        			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
	        			// Both floating sprites move up 10 units over 0.5 s and then remove
	        			// themselves through the named callback methods.
	        			actions.setTag(-777777777);
	        			
	        			CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5+(plusScore.getContentSize().width*1.25f*scaleX), target.getPosition().y+10+(cacaosito.getContentSize().height/2*scaleY)));
	        			CCCallFuncN  actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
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
	        			
	
	        			// Only one sheet is ever added, so this loop body runs once for the target
	        			// that died.
	        			targetsToDelete.add(_targetsSheets.get(index));
	    				
	        			
	        			for(CCSpriteSheet targetSheet : targetsToDelete){
	        				int id = _targetsSheets.indexOf(targetSheet);
				
		        			int tags = _targets.get(id).getTag();
		        			
		        			if(tags==100){
		        				score = score + 3;
		        			}else if(tags==101){
		        				score = score + 6;
		        			}else if(tags==102){
		        				score = score + 6;
		        			}else if(tags==104){
		        				score = score + 9;
		        			}else if(tags==105){
		        				score = score + 9;
		        			}else if(tags==107){
		        				score = score + 18;
		        			}else if(tags==109){
		        				score = score + 9;
		        			}else if(tags==110){
		        				score = score + 12;
		        			}else if(tags==112){
		        				score = score + 12;
		        			}else if(tags==113){
		        				score = score + 12;
		        			}else if(tags==114){
		        				score = score + 15;
		        			}else if(tags==116){
		        				score = score + 15;
		        			}else if(tags==117){
		        				score = score + 12;
		        			}else if(tags==119){
		        				score = score + 15;
		        			}else if(tags==120){
		        				score = score + 15;
		        			}else if(tags==122){
		        				score = score + 15;
		        			}else if(tags==124){
		        				score = score + 18;
		        			}else if(tags==125){
		        				score = score + 15;
		        			}else if(tags==126){
		        				score = score + 24;
		        			}else if(tags==129){
		        				score = score + 24;
		        			}else if(tags==130){
		        				score = score + 24;
		        			}else if(tags==131){
		        				score = score + 28;
		        			}else if(tags==133){
		        				score = score + 32;
		        			}else if(tags==134){
		        				score = score + 28;
		        			}

		        			killed++;
							scoreLabel.setString(score+"");		        			
		        			
		        			
		        			defeated++;

	        				if(!survival){
	    	        			
	    	        			
	    	        			// Outside survival, every 20th kill plus the 306th stops spawning
	    	        			// and starts the one-second "timer" schedule between waves. The
	    	        			// 201st kill opens the completed menu.
	    	        			if(defeated == 20
	    	        				|| defeated == 40
	    	        				|| defeated == 60
	    	        				|| defeated == 80
	    	        				|| defeated == 100
	    	        				|| defeated == 120
	    	        				|| defeated == 140
	    	        				|| defeated == 160
	    	        				|| defeated == 180
	    	        				|| defeated == 200
	    	        				|| defeated == 220
	    	        				|| defeated == 240
	    	        				|| defeated == 260
	    	        				|| defeated == 280
	    	        				|| defeated == 306){
	    	        				
	    	        				timer=0;
	    	        				counter = 1;
	    			    			unschedule("gameLogic");
	    			    			schedule("timer", 1.0f);
	    	        			}
	    	        			
	    	        			if(defeated == 201){
	    	        				completedMenu();
	    	        			}
	        					
	        				}else if(survival){
	        					Log.d("GOLPE", "entro al survival antes de defeated%20");

	        					// In survival, a pause is started on every multiple of 20 kills,
	        					// with no end kill count.
	        					if(defeated%20==0){
	        						Log.d("GOLPE", "entro al defeated%20");
		        					timer=0;
			    	    			unschedule("gameLogic");
			    	    			schedule("timer", 1.0f);
			    	    			
	        					}
	        				}
	        				
	        				
	        				removeChild(targetSheet, false);
	        				removeChild(_targets.get(id), false);
	        				removeChild(healthBars.get(id), false);
	        				removeChild(borderBars.get(id), false);
	        				removeChild(poisonStatus.get(id), true);
	    					removeChild(freezeStatus.get(id), false);
	    					
	    					// drop the target from every parallel list
	    					CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
	        				// A dead target is also taken off the freeze lists so spriteDelayer
	        				// does not handle a sprite that is gone.
	        				if(currentDelayed.contains(sprite)){
	        					int in = currentDelayed.indexOf(sprite);
		        				currentDelayed.remove(sprite);
		            			delayer.remove(in);
	        				}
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
	    			}else{
	    				
	    				// The bar is scaled by the HP ratio: 80% at 10 HP going to 8 gives 80*8/10
	    				// = 64%.
	    				float percentage = ((hp*currPercentage)/currhp);
	
	    				// The bar sprite switches to vida2 at 50% or below and to vida3 at 20% or
	    				// below. It is never switched back here.
	    				if(percentage<=50 && percentage>20){
	    					health.setSprite(CCSprite.sprite("vida2.png"));
	    				}else if(percentage<=20){
	    					health.setSprite(CCSprite.sprite("vida3.png"));
	    				}
	    				
	    				health.setPercentage(percentage);
	    				targetHP.set(index, hp);
	    			}
				} catch (ArrayIndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}

    		}else{
    			
    			try {
    				if(boolDelayed.get(index)){
    					target.setColor(bluey);
    				}else if(!boolDelayed.get(index)){
    					target.setColor(white);
    				}
    				poisonStatus.get(index).setVisible(false);
				} catch (ArrayIndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}
    			
    			
    			// i-- makes up for the removal so the entry that moves into slot i is still
    			// handled on this pass.
    			currentPoisoned.remove(i);
    			poisoner.remove(i);
    			i--;
    		}
    	}
		
		// Countdown pass for poison, run after expired and dead entries have been removed.
		for (int i = 0; i < currentPoisoned.size(); i++) {
			int del = 0;
			try {
				del = poisoner.get(i);
	    		del--;
	    		poisoner.set(i, del);
			} catch (ArrayIndexOutOfBoundsException ex) {
				ex.printStackTrace();
			}

    		
    		Log.d("TAG", del+"");
		}
	}
}
