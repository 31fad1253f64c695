package com.talbeno.strrudios.baxalij;
import android.content.SharedPreferences;
import android.os.Vibrator;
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
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

// Spawning of the two boss sprite sheets and moving each enemy along its path
// step by step, then handling an enemy's removal, life loss and the wave or
// survival progress that follows.
// Members used here but declared elsewhere in the class:
//   public void restartLevel(Object sender)
//   public void registerEnemy(CCSprite target, float scale)
//   public void completedMenu()
public class GameLayer2 extends CCColorLayer {

	
	protected boolean survival = false;

	protected int defeated = 0;
	protected int survivalWave = 0;
	protected int counter = 1;
	protected int life = 20;
	
	protected boolean f3filled = false;
	protected boolean f4filled = false;

	protected int x = 0;
	protected int tagLife = 10;
	
	protected float actualDuration = 1.3f;
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	protected int timer = 0;
	protected int orderOut = 999;

	
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	
	CCSpeed speed;
	protected CCSpriteSheet gordo, azt;
	protected ArrayList<CCSpriteSheet> _targetsSheets;

	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCRepeatForever> wActions;

	protected CCRepeatForever walkAction3;
	protected CCRepeatForever walkAction4;
	
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> delayer;

	protected int aztHP;
	protected int bossHP;
	
	Vibrator vibe;
	
	static float scaleX;
	static float scaleY;
	
	protected CCLabelAtlas healthLabel;
    
	protected ArrayList<CGRect> tiles;

	protected ArrayList<CCSprite> _targets;
	
	/**
	 * Spawns one boss from boss2.png just past the right edge and starts it on the path. Every
	 * per-enemy list gets one entry here, so all of them share the enemy's index in _targets.
	 */
	public void gordo(float scale){
		// 5 frames

		gordo = CCSpriteSheet.spriteSheet("boss2.png");
		addChild(gordo, orderOut);
		
		// Sets the path pace for every enemy started after this call, because each step multiplies
		// actualDuration.
		actualDuration = 2.0f;
		
		boolDelayed.add(false);
		boolPoisoned.add(false);


		// Frames are built once and reused by later spawns; the texture is 58 px per frame, so
		// frame 4 starts at x = 232.
		if (!f3filled){
			for (int x=0;x<5;x++){
				frames3.add(CCSpriteFrame.frame(gordo.getTexture(), CGRect.make(58*x,0,58,59), CGPoint.ccp(0,0)));
			}
			// The frames are appended again in reverse, so one loop plays 0..4 then 4..0, ten
			// frames in all.
			for (int x=4;x>=0;x--){
				frames3.add(CCSpriteFrame.frame(gordo.getTexture(), CGRect.make(58*x,0,58,59), CGPoint.ccp(0,0)));
			}
			f3filled = true;
		}
		CCAnimation __anim = CCAnimation.animation("running", 0.1f, frames3);
		CCSprite target = CCSprite.sprite(frames3.get(0));
	
		walkAction3 = CCRepeatForever.action(CCAnimate.action(__anim,false));
		wActions.add(walkAction3);
		target.runAction(walkAction3);
		CGSize spawnSize = CCDirector.sharedDirector().displaySize();
		float spawnDirection = spawnSize.width;
	
		// Starts half a scaled sprite width beyond the screen width, e.g. 480 + 29*1.5 = 523.5, on
		// the row of tiles.get(1).
		CGPoint startingPoint =  CGPoint.ccp(spawnDirection+((target.getContentSize().width/2)*scaleX), tiles.get(1).origin.y);
		target.setPosition(startingPoint);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		gordo.addChild(target);
		// Tag 106 marks this boss; spriteMoveFinished takes 20 lives for it instead of 1.
		target.setTag(106);
	
		_targetsSheets.add(gordo);
		_targets.add(target);
		targetHP.add(bossHP);

		this.initializeStep(target);

		this.registerEnemy(target, scale);
		

	}
	
	/**
	 * Spawns one azteca.png enemy, built like gordo but without changing actualDuration.
	 */
	public void azteca(float scale){
		// 5 frames

		azt = CCSpriteSheet.spriteSheet("azteca.png");
		addChild(azt,orderOut);
		
		boolDelayed.add(false);
		boolPoisoned.add(false);

		
		if (!f4filled){
			for (int x=0;x<5;x++){
				// The frames are 28.5 px wide, so frame 4 starts at x = 114.
				frames4.add(CCSpriteFrame.frame(azt.getTexture(), CGRect.make(28.5f*x, 0.0f, 28.5f, 36f), CGPoint.ccp(0,0)));
			}
			for (int x=4;x>=0;x--){
				frames4.add(CCSpriteFrame.frame(azt.getTexture(), CGRect.make(28.5f*x, 0.0f, 28.5f, 36f), CGPoint.ccp(0,0)));
			}
			f4filled = true;
		}
			
		CCAnimation __anim = CCAnimation.animation("running", 0.0455f ,frames4);
		
		CCSprite target = CCSprite.sprite(frames4.get(0));

		
		walkAction4 = CCRepeatForever.action(CCAnimate.action(__anim,false));
		wActions.add(walkAction4);
		target.runAction(walkAction4);
		
		// position the sprite just outside the right edge of the screen
		CGSize spawnSize = CCDirector.sharedDirector().displaySize();
		float spawnDirection = spawnSize.width;
		
		CGPoint startingPoint =  CGPoint.ccp(spawnDirection+((target.getContentSize().width/2)*scaleX), tiles.get(1).origin.y);
		target.setPosition(startingPoint);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		azt.addChild(target);
		// Tag 102 counts as an ordinary enemy when it leaves the screen, costing one life.
		target.setTag(102);

		_targetsSheets.add(azt);
		_targets.add(target);
		targetHP.add(aztHP);
		
		this.initializeStep(target);
		this.registerEnemy(target, scale);

	}

	/**
	 * First leg of the path, to tiles.get(78), at speed 1. The CCSpeed is appended to speeds, so
	 * this must run after the target is added to _targets and before any other enemy spawns.
	 */
	public void initializeStep(CCSprite target){
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(78).origin); 
		actionMoveDone = CCCallFuncN.action_2(this, "firstStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		// Wrapping the sequence in CCSpeed lets other code change an enemy's pace by its tag.
		speed = CCSpeed.action(actions, 1.0f);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		//	running the speed action	
		target.runAction(speed);

	}

	/**
	 * Each step method moves to the next waypoint, then names the next step as its callback.
	 * Duration is actualDuration times a leg factor (2, 4 or 6).
	 */
	public void firstStep(Object sender){
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration*4, tiles.get(82).origin); 
		actionMoveDone = CCCallFuncN.action_2(this, "secondStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		// Carries the current speed factor into the new leg. The old CCSpeed has already finished,
		// so it is replaced at the same index.
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);

	}

	public void secondStep(Object sender){
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(68).origin); 
		actionMoveDone = CCCallFuncN.action_2(this, "thirdStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);

	}

	public void thirdStep(Object sender){
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(66).origin); 
		actionMoveDone = CCCallFuncN.action_2(this, "forthStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);

	}

	public void forthStep(Object sender){
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration*6, tiles.get(24).origin); 
		actionMoveDone = CCCallFuncN.action_2(this, "fifthStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);

	}

	public void fifthStep(Object sender){
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(26).origin); 
		actionMoveDone = CCCallFuncN.action_2(this, "sixthStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);

	}

	public void sixthStep(Object sender){
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(12).origin); 
		actionMoveDone = CCCallFuncN.action_2(this, "seventhStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);

	}

	public void seventhStep(Object sender){
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration*4, tiles.get(8).origin); 
		actionMoveDone = CCCallFuncN.action_2(this, "eightStep");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);

	}

	/**
	 * Final leg: move to half a scaled width left of x = 0 so the sprite fully leaves the screen,
	 * then handle the escape.
	 */
	public void eightStep(Object sender){
		CCSprite target = (CCSprite) sender;
		//rutina tile exit screen
		actionMove = CCMoveTo.action(actualDuration*2, CGPoint.ccp((-(target.getContentSize().width/2)*scaleX), tiles.get(1).origin.y));
		//	define the actionMoveDone action which will be run when the actionMove is done.
		actionMoveDone = CCCallFuncN.action_2(this, "spriteMoveFinished");
		
		//	defining the sequence
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);
		//	running the speed action	
		target.runAction(speed);
		
		
		
	}
	
	
	/**
	 * Called when an enemy escapes. The removals must use the index taken before _targets.remove,
	 * because every list shares that index.
	 */
	public void spriteMoveFinished(Object sender){
		
		CCSprite sprite = (CCSprite) sender;
		int index = _targets.indexOf(sprite);
		// The enemy's own sprite sheet is removed with it, since each spawn creates a new sheet.
		_targetsSheets.get(index).removeFromParentAndCleanup(true);
		int tag = sprite.getTag();
		
		this.removeChild(sprite, false);
		this.removeChild(healthBars.get(index), false);
		this.removeChild(borderBars.get(index), false);
		this.removeChild(poisonStatus.get(index), true);
		this.removeChild(freezeStatus.get(index), false);
		// Delayed enemies are tracked in two lists of their own; the delayer entry is removed by
		// position so both lists stay aligned.
		if (currentDelayed.contains(sprite)){
			int in = currentDelayed.indexOf(sprite);
			currentDelayed.remove(sprite);
			delayer.remove(in);
		}

		// Each list loses the same index, so entries for later enemies move down one place
		// together.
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
		// An ordinary enemy costs 1 life and the tag-106 boss costs 20, so a single boss escape
		// can end a 20-life game.
		if (tag!=106){
			tagLife--;
			life--;
		} else {
			tagLife-=20;
			life-=20;
		}

		healthLabel.setString(""+ life);
		
		// Game over. survivalWave minus 1 is taken as the last wave cleared and stored as the best
		// only when it beats the saved value.
		if(life <= 0) {

        	if (survival){
            	// If we did better than the previous best wave, let's update it.
        		SharedPreferences sp = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
				// "s2" in the "BALAM" preferences holds the best survival wave; it reads 0 when
				// none is saved.
				int currentWave = sp.getInt("s2", 0);
				if (currentWave < (survivalWave)-1) { 
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("s2", (survivalWave)-1);
					editor.commit();
				} 
        	}
        	healthLabel.setString("0");
        	SoundEngine.sharedEngine().pauseSound();
        	restartLevel(sender);
			CCDirector.sharedDirector().pushScene(GameOverLayer.scene());

		}
		
        // An escape also counts toward defeated, and this still runs after game over.
        defeated++;
        if(!survival) {
        	
            // Every 20 defeats up to 200, the wave pauses: gameLogic stops and the once-a-second
            // timer takes over. counter restarts at 1.
            if (defeated == 20||defeated == 40||defeated == 60||defeated == 80||defeated == 100|| defeated == 120|| defeated == 140|| defeated == 160|| defeated == 180|| defeated == 200) {
            	timer = 0;
            	counter = 1;              	

            	this.unschedule("gameLogic");
    			// 1/1 is integer division, giving an interval of 1.
    			this.schedule("timer", 1/1);
            }
                        
            // Level completion is checked only at exactly 181 and only while lives remain.
            if (defeated == 181) {
            	if (life>0){
            		this.completedMenu();
            	}
            }
        } else if (survival) {
        	Log.d("GOLPE", "entro al survival antes de defeated%20");
            // In survival mode a pause comes every 20 defeats with no upper limit, and counter is
            // left unchanged.
            if (defeated%20 == 0) {
            	Log.d("GOLPE", "entro al defeated%20");
            	timer = 0;
            	this.unschedule("gameLogic");
    			this.schedule("timer", 1/1);
               
            }
        }
        
        
	}
}
