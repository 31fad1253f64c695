package com.talbeno.strrudios.baxalij;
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

public class GameLayer11 extends CCColorLayer {

	protected boolean wave11 = false;
	protected boolean wave12 = false;
	protected boolean wave13 = false;
	
	protected boolean survival = false;
	
	protected int defeated = 0;

	protected int survivalWave = 0;
	
	protected int counter = 1;
	
	protected int life = 20;
	protected int xanZomHP;
	
	protected boolean f5filled = false;
	
	static float scaleX;
    static float scaleY;
	
	protected int x = 0;
	
	protected int tagLife = 10;
	
	protected float actualDuration =1.3f;
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	protected int timer = 0;

	// z-order for the enemy sprite sheets
	protected int orderOut = 999; 
	
	CCSpeed speed;
	protected CCMoveTo actionMove;

	protected CCSpriteSheet xanZom;
	
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	
	protected CCRepeatForever walkAction5;

	protected ArrayList<Integer> delayer; 
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed> speeds;

	protected ArrayList<CCSpriteFrame> frames5;
	
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;

	protected CCLabelAtlas healthLabel;

	protected CCCallFuncN actionMoveDone;

	Vibrator vibe;

	
    // ***************************************
    // ZOMBIE
    // ***************************************

    public void xanekeZombie(float scale) {
		// Create an enemy and add it to the action layer

		xanZom = CCSpriteSheet.spriteSheet("chazom.png");
		addChild(xanZom, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		// Leg durations below are multiples of actualDuration, so it is reset here to 1.3 s before
		// initializeStep builds the first leg.
		actualDuration = 1.3f;

		// The twelve walk frames are built once, on the first spawn, from the first sheet's
		// texture; later spawns reuse frames5, so every xaneke sprite shares those frames.
		if (!f5filled) {
			// Six frames 46.5 wide and 40 high, read left to right from the strip: frame i starts
			// at x = i * 46.5, so frame 5 starts at 232.5.
			for (int i = 0; i < 6; i++) { // 6 frames forward
				frames5.add(CCSpriteFrame.frame(xanZom.getTexture(),
						CGRect.make(i * 46.5f, 0, 46.5f, 40), CGPoint.ccp(0, 0)));
			}

			// Playing the same six frames in reverse makes the loop run forward then back, 12
			// frames at 0.0455 s each, about 0.55 s per cycle.
			for (int i = 5; i >= 0; i--) { // 6 frames backward
				frames5.add(CCSpriteFrame.frame(xanZom.getTexture(),
						CGRect.make(i * 46.5f, 0, 46.5f, 40), CGPoint.ccp(0, 0)));
			}

			f5filled = true;
		}

		// ------------------------------------------

		CCAnimation walkAnim = CCAnimation.animation("running", 0.0455f,
				frames5);

		CCSprite _target = CCSprite.sprite(frames5.get(0));

		walkAction5 = CCRepeatForever.action(CCAnimate.action(walkAnim, false));
		wActions.add(walkAction5);
		_target.runAction(walkAction5);

		// -------------------------------------------

		CCDirector.sharedDirector().displaySize();

		// Starts centred half a scaled sprite height below the bottom edge, under tile 20's x, so
		// the enemy walks up into view.
		CGPoint pos = CGPoint.ccp(tiles.get(20).origin.x, -_target
				.getContentSize().height
				/ 2 * scaleY);
		_target.setPosition(pos);

		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		xanZom.addChild(_target);
		// Tag 130 is not in the list of tags with a special life cost, so a xaneke that gets
		// through costs one life.
		_target.setTag(130);

		_targetsSheets.add(xanZom);
		_targets.add(_target);
		// The HP list grows alongside _targets and _targetsSheets, so it must be appended in the
		// same call to keep the indices equal.
		targetHP.add(xanZomHP);

		// actually move the target
		initializeStep(_target);

		// register hit box
		registerEnemy(_target, scale);

	}
	
	// ***************************************
	// FIRST WAVE
	// ***************************************

	public void wave11() {

        // counter starts at 1, so values 1 to 5 give five normal zombies and 6 to 10 give five
        // xaneke; every spawn after that is a coyote.
        if (counter < 6) {
			// spawn 5 normal zombies
            zombie(1.6f);
        }
		else if (counter < 11) {
			// spawn 5 xaneke zombies
			xanekeZombie(1.5f);
		}
		else {
			// then coyote zombies
            coyoteZombie(1.4f);
		}

		counter++;
	}

	// ***************************************
	// SECOND WAVE
	// ***************************************

	public void wave12() {

		// counter values 1 to 10 give ten xaneke zombies.
		if (counter < 11) {
			// spawn 10 xaneke zombies
			xanekeZombie(1.6f);

		} else {
			// then coyote zombies
            coyoteZombie(1.4f);
		}

		counter++;

	}

	// ***************************************
	// THIRD WAVE
	// ***************************************

	public void wave13() {

        // counter values 1 to 5 give five xaneke zombies.
        if (counter < 6) {
			// spawn 5 xaneke zombies
            xanekeZombie(1.3f);
        }
        else {
			// then coyote zombies
            coyoteZombie(1.5f);
        }
        
        counter++;
	}

	public void initializeStep(CCSprite target) {
		target.setFlipX(true);
		// Each step moves to one waypoint and then calls the next step by name through
		// CCCallFuncN, so renaming a step method breaks the path at that leg.
		actionMove = CCMoveTo.action(2 * actualDuration, tiles.get(19).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "firstStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		speed = CCSpeed.action(actions, 1.0f);
		// The outer CCSpeed carries actionMoveTag and the inner sequence carries actionsTag, so
		// each can be found on the sprite by its own tag.
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		target.runAction(speed);
	}

	public void firstStep(Object sender) {
		CCSprite target = (CCSprite) sender;
		target.setFlipX(true);
		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(40).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "secondStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		// The new CCSpeed takes over the current speed factor of the old one, so a slow or speed
		// change applied earlier in the path carries over to every later leg.
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		// The stored CCSpeed is replaced so code that changes an enemy's speed later finds the
		// action that is actually running now.
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void secondStep(Object sender) {
		CCSprite target = (CCSprite) sender;
		target.setFlipX(true);
		actionMove = CCMoveTo.action(2 * actualDuration, CGPoint.ccp(
				tiles.get(41).origin.x, -target.getContentSize().height / 1
						* scaleY));
		actionMoveDone = CCCallFuncN.action_2(this, "thirdStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void thirdStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		// Moves past the right edge by one scaled sprite width, so this leg runs off screen before
		// the enemy comes back in at tile 88's height.
		actionMove = CCMoveTo.action(0.5f * actualDuration, CGPoint.ccp(
				windowSize.width + (target.getContentSize().width / 1 * scaleX),
				-target.getContentSize().height / 1 * scaleY));
		actionMoveDone = CCCallFuncN.action_2(this, "forthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void forthStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(0.5f * actualDuration, CGPoint.ccp(
				windowSize.width
						+ (target.getContentSize().width / 1 * scaleX), tiles
						.get(88).origin.y));
		actionMoveDone = CCCallFuncN.action_2(this, "fifthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void fifthStep(Object sender) {
		CCSprite target = (CCSprite) sender;
		target.setFlipX(false);

		actionMove = CCMoveTo.action(2 * actualDuration, tiles.get(81).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "sixthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void sixthStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(78).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "seventhStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void seventhStep(Object sender) {
		CCSprite target = (CCSprite) sender;
		target.setFlipX(true);

		actionMove = CCMoveTo.action(2 * actualDuration, CGPoint.ccp(
				windowSize.width + (target.getContentSize().width / 1 * scaleX),
				tiles.get(85).origin.y));
		actionMoveDone = CCCallFuncN.action_2(this, "eightStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void eightStep(Object sender) {
		CCSprite target = (CCSprite) sender;
		target.setFlipX(false);

		// Goes to the top-right corner outside the screen; the next leg moves along the top edge
		// out of view.
		actionMove = CCMoveTo.action(0.5f * actualDuration, CGPoint.ccp(
				windowSize.width + (target.getContentSize().width / 1 * scaleX),
				windowSize.height + target.getContentSize().height / 1 * scaleY));
																	
		actionMoveDone = CCCallFuncN.action_2(this, "ninthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void ninthStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(0.5f * actualDuration, CGPoint.ccp(
				tiles.get(56).origin.x, windowSize.height
						+ (target.getContentSize().height / 1 * scaleY)));
		actionMoveDone = CCCallFuncN.action_2(this, "tenthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void tenthStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(58).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "eleventhStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void eleventhStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(37).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "twelveStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void twelveStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration, CGPoint.ccp(
				tiles.get(35).origin.x, windowSize.height
						+ (target.getContentSize().height / 1 * scaleY)));
		actionMoveDone = CCCallFuncN.action_2(this, "thirteenStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void thirteenStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(0.5f * actualDuration, CGPoint.ccp(
				tiles.get(14).origin.x, windowSize.height
						+ (target.getContentSize().height / 1 * scaleY)));
		actionMoveDone = CCCallFuncN.action_2(this, "fourteenStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void fourteenStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(4 * actualDuration, tiles.get(17).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "fifteenStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void fifteenStep(Object sender) {
		CCSprite target = (CCSprite) sender;

		// The last leg ends one scaled width left of the screen; reaching it counts as getting
		// through and calls spriteMoveFinished.
		actionMove = CCMoveTo.action(3 * actualDuration, CGPoint.ccp(
				-(target.getContentSize().width / 1 * scaleX),
				tiles.get(3).origin.y));
		actionMoveDone = CCCallFuncN.action_2(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speedGet = speeds.get(_targets.indexOf(target));
		speedGet = CCSpeed.action(actions, speedGet.getSpeed());
		speeds.set(_targets.indexOf(target), speedGet);
		target.runAction(speedGet);
	}

	public void spriteMoveFinished(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		
		int index = _targets.indexOf(sprite);

		// Looks up the index before any list is changed: every parallel list (sheets, speeds,
		// status flags, walk actions, bars, HP) is kept in spawn order, so the same index must be
		// removed from each of them.
		_targetsSheets.get(index).removeFromParentAndCleanup(true);

		removeChild(sprite, false);

		removeChild(healthBars.get(index), false);
		removeChild(borderBars.get(index), false);
		removeChild(poisonStatus.get(index), true);
		removeChild(freezeStatus.get(index), false);

		// Only delayed enemies have an entry in currentDelayed; its position is read before
		// removal because delayer is a parallel list indexed the same way.
		if (currentDelayed.contains(sprite)) {
			int in = currentDelayed.indexOf(sprite);

			currentDelayed.remove(sprite);
			delayer.remove(in);
		}

		// Removal by object here and by index below must all hit the same slot; removing any list
		// out of step shifts every later enemy onto another enemy's speed, HP and bars.
		_targets.remove(sprite);

		_targetsSheets.remove(index);

		speeds.remove(index);

		boolDelayed.remove(index);
		boolPoisoned.remove(index);

		wActions.remove(index);

		// remove from arraylist proper health bar
		healthBars.remove(index);
		// remove border
		borderBars.remove(index);
		// remove poison status
		poisonStatus.remove(index);
		// remove freeze status
		freezeStatus.remove(index);

		targetHP.remove(index);

		vibe.vibrate(50);

		int tag = sprite.getTag();

		// Tags with a special cost: most take 20 lives, 107 takes 2, 114, 124 and 133 take 3 and
		// 126 takes 5; every other tag takes one.
		if (tag == 103 || tag == 106 || tag == 107 || tag == 108 || tag == 111
				|| tag == 114 || tag == 115 || tag == 118 || tag == 121
				|| tag == 123 || tag == 124 || tag == 126 || tag == 127
				|| tag == 128 || tag == 132 || tag == 133 || tag == 135) {
			if (tag == 103 || tag == 106 || tag == 108 || tag == 111
					|| tag == 115 || tag == 118 || tag == 121 || tag == 123
					|| tag == 127 || tag == 128 || tag == 132 || tag == 135) {
				tagLife = tagLife - 20;

				// life decrease
				life -= 20;

			} else if (tag == 107) {

				tagLife = tagLife - 2;

				// life decrease
				life -= 2;

			} else if (tag == 114 || tag == 124 || tag == 133) {

				tagLife = tagLife - 3;

				// life decrease
				life -= 3;

			} else if (tag == 126) {

				tagLife = tagLife - 5;

				// life decrease
				life -= 5;
			}
		} else {
			// life decrease
			tagLife--;

			life--;
		}


		// update health label
		healthLabel.setString("" + life);

		// The rest of this method still runs after game over, so defeated is increased even when
		// this enemy ended the game.
		if (life <= 0) {
			
			if (survival) {
			
			// saving best result of survival
			SharedPreferences prefs = CCDirector.sharedDirector()
					.getActivity().getSharedPreferences("BALAM", 0);
			
			int highScoreToCompare = prefs.getInt("s11", 0);

			// The stored best is the last wave fully cleared, survivalWave - 1; it is written only
			// when it beats the saved value.
			if (highScoreToCompare < survivalWave - 1 ) {
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("s11", survivalWave - 1);
				editor.commit();	
			} 
			
			}
			healthLabel.setString("0");

			SoundEngine.sharedEngine().pauseSound();

			// restart level and set default for shooting
			restartLevel(sender);

			CCDirector.sharedDirector().pushScene(GameOverLayer.scene());

		}

		defeated++;

		if (!survival) {
			// In the normal mode every 20th enemy gone ends a wave: the spawn logic stops and the
			// one-second timer starts for the wait before the next wave, with counter reset to 1
			// so spawning starts again at the first enemy type.
			if (defeated == 20 || defeated == 40 || defeated == 60
					|| defeated == 80 || defeated == 100 || defeated == 120
					|| defeated == 140 || defeated == 160 || defeated == 180
					|| defeated == 200 || defeated == 220 || defeated == 240
					|| defeated == 260 || defeated == 280) {

				timer = 0;
				counter = 1;
			
				unschedule("gameLogic");
				schedule("timer", 1f);
				
			}

			// 281 is one past the last wave boundary, so the level is complete only when that
			// enemy is counted and the player still has life left.
			if (defeated == 281) {
				if (life > 0) {

					completedMenu();
					
				}
			}
		} else if (survival) {
			
			// Survival mode has no end; it takes the same pause after every 20 enemies but leaves
			// counter as it is.
			if (defeated % 20 == 0) {
				
				timer = 0;
				
				unschedule("gameLogic");
				schedule("timer", 1f);

			}
		}
	}
}
