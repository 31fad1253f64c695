package com.talbeno.strrudios.baxalij;

import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GameLayer13 extends CCColorLayer 
{	
		// if the game was in survival mode
		protected boolean survival = false;
		// how much defeated targets
		protected int defeated = 0;
		// wave where game over 
		protected int survivalWave = 0;
		protected int counter = 1;
		// remaining health
		protected int life = 20;
		protected int tagLife = 10;
		Vibrator vibe;
		// duration of the move action
		protected float actualDuration = 1.3f;
		// add size of the window to a variable
		protected CGSize windowSize = CCDirector.sharedDirector().winSize();
		//CCMoveTo action 
		protected CCMoveTo actionMove;
		//CCCallFuncN action run once the move is finished
		protected CCCallFuncN actionMoveDone;
		//actions original tag
		protected int actionMoveTag = 88888889;
		//CCSequence tag 
		protected int actionsTag = 999999999;
		//Time counter
		protected int timer = 0;
		protected ArrayList<CCSprite> freezeStatus;
		protected ArrayList<CCSprite> poisonStatus;
		protected ArrayList<CCSprite> borderBars;
		protected ArrayList<CCProgressTimer> healthBars;
		//Container with every delayedTag number
		protected ArrayList<Integer> delayer;
		//Container with every currentDelayed Target
		protected ArrayList<CCSprite> currentDelayed;
		//Container with current target's health
		protected ArrayList<Integer> targetHP;
		//Container for every possible way used for a CCMoveTo target action
		protected ArrayList<CGRect> tiles;
		//Container of all current on screen CCSprite objects.
		protected ArrayList<CCSprite> _targets;
		//Container of all current on screen CCSpriteSheet objects.
		protected ArrayList<CCSpriteSheet> _targetsSheets;
		//Container of all current on screen CCSpeed objects.
		protected ArrayList<CCSpeed> speeds;
		//Container of all current on screen CCRepeatForever objects.
		protected ArrayList<CCRepeatForever> wActions;
		//Container of all current on screen boolean delayed objects.
		protected ArrayList<Boolean> boolDelayed;
		//Container of all current on screen boolean poisoned objects.
		protected ArrayList<Boolean> boolPoisoned;
		//label used for showing how much health quedan
		protected CCLabelAtlas healthLabel;
		//scaleY of everything on the game; in case the device resolution is different
		static float scaleY;
		//last CCSpeed action created for a new target
		CCSpeed speed;
		
		public void secondStepABC(Object sender) {
			CCSprite target = (CCSprite) sender;

			int _spawnRobotIdx = 33;
			float duration = 2;
			// Move time is the step's base duration times actualDuration, here 2 * 1.3 = 2.6 s,
			// before the CCSpeed factor is applied.
			actionMove = CCMoveTo.action(duration * actualDuration,
					tiles.get(_spawnRobotIdx).origin);
			actionMoveDone = CCCallFuncN.action_2(this, "finalizeStepC");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			// The new sequence keeps the target's current speed factor, so a slowdown applied
			// earlier survives the change of path. The target must still be in _targets, or
			// indexOf returns -1 and the list calls throw.
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			// The entry in speeds is replaced so later lookups for this target find the action
			// that is actually running.
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		public void outStepAC(Object sender) {
			CCSprite target = (CCSprite) sender;

			// moves below the bottom edge of the screen
			int _spawnRobotIdx = 34;
			// 0.01 * 1.3 gives 0.013 s, so the target jumps almost at once from below the screen
			// onto the next path.
			float duration = 0.01f;
			actionMove = CCMoveTo.action(duration * actualDuration, CGPoint.ccp(
					(tiles.get(_spawnRobotIdx).origin.x), -(target
							.getContentSize().height / 1.5f)
							* scaleY));
			// After re-entering, the target takes one of three paths at random, the same choice as
			// in the other branch points.
			int wayChoice = (int) Math.floor(Math.random() * 3.0);
			if(wayChoice == 0){
				actionMoveDone = CCCallFuncN.action_2(this, "secondStepACA");}
			else if(wayChoice == 1){
				actionMoveDone = CCCallFuncN.action_2(this, "secondStepACB");}
			else if(wayChoice == 2){
				actionMoveDone = CCCallFuncN.action_2(this, "secondStepACC");}

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		public void secondStepACA(Object sender) {
			CCSprite target = (CCSprite) sender;

			int _spawnRobotIdx = 29;
			float duration = 6;
			// 6 * 1.3 = 7.8 s at speed factor 1, the longest of the three ends after re-entry.
			actionMove = CCMoveTo.action(duration * actualDuration,
					tiles.get(_spawnRobotIdx).origin);
			actionMoveDone = CCCallFuncN.action_2(this, "finalizeStepA");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		public void secondStepACB(Object sender) {
			CCSprite target = (CCSprite) sender;

			int _spawnRobotIdx = 31;
			float duration = 4;
			actionMove = CCMoveTo.action(duration * actualDuration,
					tiles.get(_spawnRobotIdx).origin);
			actionMoveDone = CCCallFuncN.action_2(this, "finalizeStepB");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		/**
		 * Same tile, duration and final step as secondStepABC.
		 */
		public void secondStepACC(Object sender) {
			CCSprite target = (CCSprite) sender;

			int _spawnRobotIdx = 33;
			float duration = 2;
			actionMove = CCMoveTo.action(duration * actualDuration,
					tiles.get(_spawnRobotIdx).origin);
			actionMoveDone = CCCallFuncN.action_2(this, "finalizeStepC");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		/*
		 * METHODS FOR KNOWING WHAT TO DO NEXT, STARTING FROM THE SPAWN POINT
		 * MAPPED AS StepB; THE NEXT STEP IS PICKED AT RANDOM.
		 */
		public void initializeStepB(CCSprite target) {
			
			int _spawnRobotIdx = 59;
			float duration = 5;
			actionMove = CCMoveTo.action(duration * actualDuration,
					tiles.get(_spawnRobotIdx).origin);
			// floor(random * 3) is always 0, 1 or 2, so exactly one branch sets actionMoveDone.
			int wayChoice = (int) Math.floor(Math.random() * 3.0);
			if (wayChoice == 0)
				actionMoveDone = CCCallFuncN.action_2(this, "firstStepBA");
			else if (wayChoice == 1)
				actionMoveDone = CCCallFuncN.action_2(this, "firstStepBB");
			else if (wayChoice == 2)
				actionMoveDone = CCCallFuncN.action_2(this, "firstStepBC");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			// A fresh target starts at speed factor 1. Its CCSpeed is appended, so the target must
			// sit at the matching position at the end of _targets.
			speed = CCSpeed.action(actions, 1);
			// The action is tagged with actionMoveTag so it can be found on the sprite later by
			// that tag.
			speed.setTag(actionMoveTag);
			speeds.add(speed);
			target.runAction(speed);
		}

		public void firstStepBA(Object sender) {
			CCSprite target = (CCSprite) sender;

			// moves above the top edge of the screen
			int _spawnRobotIdx = 56;
			float duration = 4;
			// The target stops above the top edge by two thirds of its height, scaled. For
			// example, a height of 60 with scaleY 1 ends 40 above the window.
			actionMove = CCMoveTo.action(duration * actualDuration, CGPoint.ccp(
					(tiles.get(_spawnRobotIdx).origin.x),
					windowSize.height + (target.getContentSize().height / 1.5f)
							* scaleY));
			actionMoveDone = CCCallFuncN.action_2(this, "outStepAA");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		public void firstStepBB(Object sender) {
			CCSprite target = (CCSprite) sender;

			int _spawnRobotIdx = 31;
			float duration = 4;
			actionMove = CCMoveTo.action(duration * actualDuration,
					tiles.get(_spawnRobotIdx).origin);
			// From tile 31, one of the three outcomes ends the path directly through
			// finalizeStepB.
			int wayChoice = (int) Math.floor(Math.random() * 3.0);
			if (wayChoice == 0)
				actionMoveDone = CCCallFuncN.action_2(this, "secondStepABA");
			else if (wayChoice == 1)
				actionMoveDone = CCCallFuncN.action_2(this, "finalizeStepB");
			else if (wayChoice == 2)
				actionMoveDone = CCCallFuncN.action_2(this, "secondStepABC");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		public void firstStepBC(Object sender) {
			CCSprite target = (CCSprite) sender;

			// moves below the bottom edge of the screen
			int _spawnRobotIdx = 62;
			float duration = 4;
			// The mirror of the upper exit: the target ends two thirds of its scaled height below
			// the bottom edge, out of sight before outStepAC moves it on.
			actionMove = CCMoveTo.action(duration * actualDuration, CGPoint.ccp(
					(tiles.get(_spawnRobotIdx).origin.x), -((target
							.getContentSize().height / 1.5f) * scaleY)));
			actionMoveDone = CCCallFuncN.action_2(this, "outStepAC");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		/* SAME AS ABOVE */

		public void initializeStepC(CCSprite target) {
			int _spawnRobotIdx = 61;
			float duration = 5;
			actionMove = CCMoveTo.action(duration * actualDuration,
					tiles.get(_spawnRobotIdx).origin);
			int wayChoice = (int) Math.floor(Math.random() * 3.0);
			if (wayChoice == 0)
				actionMoveDone = CCCallFuncN.action_2(this, "firstStepCA");
			else if (wayChoice == 1)
				actionMoveDone = CCCallFuncN.action_2(this, "firstStepAB");
			else if (wayChoice == 2)
				actionMoveDone = CCCallFuncN.action_2(this, "firstStepCC");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			speed = CCSpeed.action(actions, 1);
			speed.setTag(actionMoveTag);
			speeds.add(speed);
			target.runAction(speed);
		}

		public void firstStepCA(Object sender) {
			CCSprite target = (CCSprite) sender;

			// moves above the top edge of the screen
			int _spawnRobotIdx = 56;
			float duration = 6;
			actionMove = CCMoveTo.action(duration * actualDuration, CGPoint.ccp(
					(tiles.get(_spawnRobotIdx).origin.x),
					windowSize.height + (target.getContentSize().height / 1.5f)
							* scaleY));
			actionMoveDone = CCCallFuncN.action_2(this, "outStepAA");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		public void firstStepCC(Object sender) {
			CCSprite target = (CCSprite) sender;

			// moves below the bottom edge of the screen
			int _spawnRobotIdx = 62;
			float duration = 2;
			actionMove = CCMoveTo.action(duration * actualDuration, CGPoint.ccp(
					(tiles.get(_spawnRobotIdx).origin.x), -((target
							.getContentSize().height / 1.5f) * scaleY)));
			actionMoveDone = CCCallFuncN.action_2(this, "outStepAC");

			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			actions.setTag(actionsTag);
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}

		public void spriteMoveFinished(Object sender) {
			// When a target reaches the end of his way the CCSprite will be
			// removed.
			CCSprite sprite = (CCSprite) sender;
			//Sprite index used to perform changes
			int index = _targets.indexOf(sprite);
			// The index is taken once, before any list changes, because every parallel list
			// (sheets, speeds, flags, bars, status sprites, HP) shares its position with _targets;
			// removing from _targets first would shift the index of everything after this sprite.
			_targetsSheets.get(index).removeFromParentAndCleanup(true);
			removeChild(sprite, false);
			removeChild(healthBars.get(index), false);
			removeChild(borderBars.get(index), false);
			removeChild(poisonStatus.get(index), true);
			removeChild(freezeStatus.get(index), false);
			// currentDelayed and delayer are kept in step by position, so the position is read
			// before the sprite is removed and the matching delayer entry is dropped by index.
			if (currentDelayed.contains(sprite)){
				int in = currentDelayed.indexOf(sprite);
				currentDelayed.remove(sprite);
				delayer.remove(in);
			}
			// All parallel lists must lose the same position here so they stay aligned with
			// _targets for the other targets still moving.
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
			int tag = sprite.getTag();
			
			// the life lost depends on the tag of the target that got through
			if (tag != 103 && tag != 106 && tag != 107 && tag != 108 &&
				tag != 111 && tag != 114 && tag != 115 && tag != 118 &&
				tag != 121 && tag != 123 && tag != 124 && tag != 126 &&
				tag != 127 && tag != 128 && tag != 132 && tag != 133 &&
				tag != 135 && tag != 136) {
				// tagLife is lowered by the same amount as life in every branch.
				tagLife--;
				life--;
			}else{
				if (tag == 103 || tag == 106 ||	tag == 108 || tag == 111 ||
					tag == 115 || tag == 118 ||	tag == 121 || tag == 123 ||
					tag == 127 || tag == 128 ||	tag == 132 || tag == 135 ||
					tag == 136) {
					tagLife -= 20;
					life -= 20;
				}else{
					if (tag == 107) {
						tagLife -= 2;
						life -= 2;
					}else{
						if (tag == 114 || tag == 124 || tag == 133) {
							tagLife -= 3;
							life -= 3;
						}else{
							if (tag == 126) {
								tagLife -= 5;
								life -= 5;
							}
						}
					}
				}
			}

			healthLabel.setString("" + life);
			// Life can drop below zero, for example 3 left minus 20 gives -17, so the label is
			// forced to show 0 below.
			if (life <= 0) {
				if(survival == true){
					SharedPreferences prefs = CCDirector.sharedDirector()
							.getActivity().getSharedPreferences("BALAM", 0);
					int currWave = prefs.getInt("s13", 0);
					// The stored survival record is the last completed wave, survivalWave - 1. It
					// is only written when it beats the saved value, so a worse run never lowers
					// it.
					if (currWave < (survivalWave-1)) {
						SharedPreferences.Editor meh0 = prefs.edit();
						meh0.putInt("s13", (survivalWave-1));
						meh0.commit();
					}
				}
				healthLabel.setString("" + 0);
				SoundEngine.sharedEngine().pauseSound();
				restartLevel(sender);
				
				CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
			}
			defeated++;

			if(survival == false){
			// at the end of each wave, stop the game logic and start the wave timer
			if (defeated == 20||defeated == 40||defeated == 60||defeated == 80||
				defeated == 100||defeated == 120||defeated == 140||defeated == 160||
				defeated == 180||defeated == 200||defeated == 220||defeated == 240||
				defeated == 260||defeated == 280||defeated == 306) {
				timer = 0;
				counter = 1;
				unschedule("gameLogic");
				schedule("timer", 1f);
			}
			if(defeated == 307){
				// completedMenu is only reached with life left, because a game-over on this same
				// target has already pushed the game over scene.
				if(life > 0){
					completedMenu();
				}
			}
			}else{
				if(survival == true){
					Log.d("GOLPE", "entro al survival antes de defeated%20");
				// In survival mode there is no final wave, so every multiple of 20 defeats starts
				// the wave timer.
				if(defeated%20 == 0){
					Log.d("GOLPE", "entro al defeated%20");
					timer = 0;
					unschedule("gameLogic");
					schedule("timer", 1f);
				}
				}
			}
		}
}
