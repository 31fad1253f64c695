package com.talbeno.strrudios.baxalij;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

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
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GameLayer12 extends CCColorLayer 
{
	/**
	 * Only one of these wave flags is expected to choose the spawn pattern; survival switches the
	 * end-of-wave rules in spriteMoveFinished.
	 */
	protected boolean wave10=false, wave12=false, wave13=false, wave14=false, survival=false;
	protected int defeated = 0;
	protected int survivalWave = 0;
	static float scaleX, scaleY;

	boolean way=false, way2=false; 

	protected int counter = 1, life=20;
	protected boolean f4filled=false;
	
	protected int x = 0;
	
	protected int tagLife = 10;
	
	protected float actualDuration = 1.3f;
	
	/**
	 * These tags mark the CCSpeed wrapper and the inner sequence so other code can find a target's
	 * move actions.
	 */
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	protected int timer = 0;
	

	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> targetHP;

	// MOVES DECLARATIONS

	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed> speeds;
	
	protected ArrayList<CGRect> tiles;
	

	CCSpeed speed;
	
    protected CCMoveTo actionMove;
    protected CCCallFuncN actionMoveDone;

    protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCRepeatForever> wActions;

    protected CCSpriteSheet uf;
	protected CCRepeatForever walkAction4;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;

	protected CCLabelAtlas healthLabel;

	Vibrator vibe ;
		
	protected int ufoHP;
	protected int orderOut = 999;
	
	public void ufo(float scaloon){

		uf = CCSpriteSheet.spriteSheet("ufo.png");
		this.addChild(uf, orderOut);

		boolDelayed.add(Boolean.valueOf(false));
		boolPoisoned.add(Boolean.valueOf(false));

			// frames4 is shared by every UFO, so it is filled only once; refilling it would double
			// the loop length for later UFOs.
			if (!f4filled){
			for (int i=0;i<8;i++) {
				// The strip is cut into 59x58 cells at x = i*59; adding cells 0..7 and then 7..0
				// gives a 16-frame ping-pong loop, about 16 * 0.0455 = 0.73 s per cycle.
				frames4.add(CCSpriteFrame.frame(uf.getTexture(), CGRect.make(i*59, 0, 59, 58), CGPoint.ccp(0,0)));
			}
			for (int i=7;i>=0;i--) {
				frames4.add(CCSpriteFrame.frame(uf.getTexture(), CGRect.make(i*59, 0, 59, 58), CGPoint.ccp(0,0)));
			}
			 f4filled=true;
		  }
		
		CCAnimation walkAnim4 = CCAnimation.animation("running", 0.0455f, frames4);
		CCSprite target = CCSprite.sprite(frames4.get(0));
		walkAction4 = CCRepeatForever.action(CCAnimate.action(walkAnim4, false));
		wActions.add(walkAction4);

		target.runAction(walkAction4);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float x = winSize.width;
		
		// start just outside the right edge of the screen
		CGPoint position = CGPoint.ccp(x+(target.getContentSize().width/2*scaleX), tiles.get(3).origin.y);
        target.setPosition(position);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        uf.addChild(target);
		target.setTag(133);

		// These adds must stay in step with the other per-enemy lists, because every list is read
		// and removed by the same index as _targets.
		_targetsSheets.add(uf);
		_targets.add(target);
		targetHP.add(ufoHP);

		// Movement starts before registerEnemy, so the first CCSpeed is in speeds at the same
		// index as the sprite just added to _targets.
		this.initializeStep(target);
		this.registerEnemy(target, scaloon);
	} 
	
	public void wave10()
	{
		// counter 1 to 3 spawns gAguilaEscudo, 4 to 18 spawns alien (15 of them), and every later
		// spawn is a UFO until the wave break resets counter.
		if (counter < 4){
			this.gAguilaEscudo(1.6f);
		}
		else if (counter < 19){
			this.alien(1.5f);
		}
		else {
			this.ufo(1.4f);
		}
		counter++;
	}
	public void wave12()
	{
		// counter 1 to 5 spawns gAguilaEscudo, 6 to 10 spawns alien, and the rest are UFOs.
		if (counter < 6){
			this.gAguilaEscudo(1.3f);
		}
		else if (counter < 11){
			this.alien(1.6f);
		}
		else {
			this.ufo(1.5f);
		}
		counter++;
	}
	
	public void wave13()
	{
		if (counter < 6){
			this.gAguilaEscudo(1.8f);
		}
		else if (counter < 11){
			this.alien(1.3f);
		}
		else {
			this.ufo(1.6f);
		}
		counter++;
	}
	public void wave14()
	{
		// The first 10 spawns are aliens, and every later one is a UFO.
		if (counter < 11){
			this.alien(1.8f);
		}
		else {
			this.ufo(1.3f);
		}
		counter++;
	}

	
	public void initializeStep(CCSprite sprite){
		// Each step takes 2 * actualDuration, which is 2.6 s at 1.3; the longer legs use 4 *
		// actualDuration, which is 5.2 s. CCSpeed scales these durations.
		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(80).origin);
		
		// alternate between the two branches of the path
		if (this.way == false) {
			this.actionMoveDone = CCCallFuncN.action_2(this, "firstStepB");
			this.way = true;
		}
		else {
			this.actionMoveDone = CCCallFuncN.action_2(this, "firstStepA");
			this.way = false;
		}
		

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	this.speed = CCSpeed.action(actions, 1f);
    	this.speed.setTag(this.actionMoveTag);
		speeds.add(this.speed);
    	sprite.runAction(this.speed);
	}
	
	public void firstStepA(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(82).origin);
		this.actionMoveDone = CCCallFuncN.action_2(this, "secondStepA");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	// The new CCSpeed copies the current rate of the old one, so a slow or freeze effect
    	// carries over into the next leg; it then replaces the old one at the same index so later
    	// lookups find the running action.
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	public void firstStepB(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(78).origin);
		this.actionMoveDone = CCCallFuncN.action_2(this, "secondStepB");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	public void secondStepA(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(4*actualDuration, tiles.get(54).origin);
		this.actionMoveDone = CCCallFuncN.action_2(this, "thirdStep");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	public void secondStepB(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(4*actualDuration, tiles.get(50).origin);
		this.actionMoveDone = CCCallFuncN.action_2(this, "thirdStep");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	public void thirdStep(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(52).origin);
		this.actionMoveDone = CCCallFuncN.action_2(this, "forthStep");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	public void forthStep(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(38).origin);
		
		// way2 alternates the same way as way, but it is toggled at this later point of the path,
		// so it runs separately from the first split.
		if (this.way2 == false) {
			this.actionMoveDone = CCCallFuncN.action_2(this, "fifthStepB");
			this.way2 = true;
		}
		else {
			this.actionMoveDone = CCCallFuncN.action_2(this, "fifthStepA");
			this.way2 = false;
		}
		
    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	public void fifthStepA(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(36).origin);
		this.actionMoveDone = CCCallFuncN.action_2(this, "sixthStepA");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	public void fifthStepB(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(40).origin);
		this.actionMoveDone = CCCallFuncN.action_2(this, "sixthStepB");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	public void sixthStepA(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(4*actualDuration, tiles.get(8).origin);
		this.actionMoveDone = CCCallFuncN.action_2(this, "seventhStep");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	public void sixthStepB(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(4*actualDuration, tiles.get(12).origin);
		this.actionMoveDone = CCCallFuncN.action_2(this, "seventhStep");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	public void seventhStep(Object sender){
		CCSprite sprite = (CCSprite) sender;

		this.actionMove = CCMoveTo.action(2*actualDuration, tiles.get(10).origin);
		this.actionMoveDone = CCCallFuncN.action_2(this, "eightStep");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}
	public void eightStep(Object sender){
		CCSprite sprite = (CCSprite) sender;
		// The end point sits just past the left edge at the entry row, mirroring the spawn point
		// beyond the right edge.
		this.actionMove = CCMoveTo.action(actualDuration*2,  (CGPoint.ccp(-(sprite.getContentSize().width/2*scaleX), tiles.get(3).origin.y)));
		this.actionMoveDone = CCCallFuncN.action_2(this, "spriteMoveFinished");

    	CCSequence actions = CCSequence.actions(this.actionMove, this.actionMoveDone);
    	actions.setTag(this.actionsTag);
    	CCSpeed speed = speeds.get(_targets.indexOf(sprite));
    	speed = CCSpeed.action(actions, speed.getSpeed());
    	speeds.set(_targets.indexOf(sprite), speed);
    	sprite.runAction(speed);
	}

	public void spriteMoveFinished(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		
		// index has to be taken before _targets.remove(sprite), because every other list is
		// cleaned up at this same position.
		int index = _targets.indexOf(sprite);
		
		_targetsSheets.get(index).removeFromParentAndCleanup(true);
		this.removeChild(sprite, false);
		this.removeChild(healthBars.get(index), false);
		this.removeChild(borderBars.get(index), false);
		this.removeChild(poisonStatus.get(index), true);
		this.removeChild(freezeStatus.get(index), false);

		// The delayer entry is found by the sprite's place in currentDelayed, which can differ
		// from its place in _targets.
		if (currentDelayed.contains(sprite)){
			int in = currentDelayed.indexOf(sprite);
			currentDelayed.remove(sprite);
			delayer.remove(in);
		}
		_targets.remove(sprite);
		_targetsSheets.remove(index);
		speeds.remove(index);
		boolDelayed.remove(index);
		boolPoisoned.remove(index);
		wActions.remove(index);
		
		healthBars.remove(index);
		borderBars.remove(index);
		poisonStatus.remove(index);
		freezeStatus.remove(index);
		targetHP.remove(index);

		vibe.vibrate(50);

		// an enemy that got through costs life depending on its kind (tag)
		int tag = sprite.getTag();
		
		if (tag == 103 || tag == 106 || tag == 107 || tag == 108 || tag == 111 || tag == 114 || tag == 115
				|| tag == 118 || tag == 121 || tag == 123|| tag == 124 || tag == 126 || tag == 127 || tag == 128
				|| tag == 132 || tag == 133 || tag == 135){
		    		if (tag == 103 || tag == 106 || tag == 108 || tag == 111 || tag == 115|| tag == 118 || tag == 121 || tag == 123 || 
		    				tag == 127 || tag == 128 || tag == 132 || tag == 135){
		    			tagLife = tagLife - 20;
		    			life = life - 20;
		    		}
		    		else {
		    			if (tag == 107){
		    				tagLife = tagLife - 2;
		    	    		life = life - 2;
		    			}
		    			else if (tag == 114 || tag == 124 || tag == 133) {
		    				tagLife = tagLife - 3;
		    	    		life = life - 3;
		    			}
		    			else if (tag == 126) {
		    				tagLife = tagLife - 5;
		    	    		life = life - 5;
		    			}
		    		}
		    	}
		    	else { 
		    		tagLife--;
		    		life--;
		    	} 

		healthLabel.setString(life+"");
		if (life <= 0) {
			if (this.survival == true) {
				// The survival record is saved as survivalWave - 1, the last wave finished, and it
				// is written only when it beats the stored value.
				SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences(("BALAM"), Context.MODE_PRIVATE);
				int previous =  prefs.getInt("s12", 0);
				if(previous < (survivalWave-1)) {
					  SharedPreferences.Editor editor = prefs.edit();
					  editor.putInt("s12",(survivalWave-1));
					  editor.commit();
				}
			}

			healthLabel.setString("0");
			SoundEngine.sharedEngine().pauseSound();
			// The level is restarted before the game-over scene is pushed on top of it.
			this.restartLevel(sender);
			CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
		}

		// An enemy that escapes still counts toward defeated, so wave pacing moves on whether it
		// was killed or got through.
		defeated++;
		
		if (this.survival == false){
			
			// Every 20th enemy, up to 280, ends a wave: spawning stops, counter returns to 1 for
			// the next wave's mix, and the timer between waves starts.
			if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100
				 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180|| defeated == 200
				 || defeated == 220 || defeated == 240 || defeated == 260|| defeated == 280) {
				timer = 0;
				counter = 1;
				this.unschedule("gameLogic");
				
				
				this.schedule("timer", 1.0f);
			}
			// 281 is the first count past the last wave break, and the level is only completed if
			// life is still above zero.
			if (defeated == 281 && life>0) {
				completedMenu();
			}
			}
			else if (this.survival == true && defeated%20 == 0) {

				timer = 0;
				this.unschedule("gameLogic");
				
				
				this.schedule("timer", 1.0f);
			}
		} 
	}
