package com.talbeno.strrudios.baxalij;
import android.content.Context;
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

/**
 * Creates the boss and viking enemy sprites, builds their walking animations,
 * steers them along their paths, and handles an enemy's arrival at the end of
 * a path, including life and defeat bookkeeping.
 */
public class GameLayer4 extends CCColorLayer {
	// vikingo
	protected CCSpriteSheet vik;
	protected CCRepeatForever walkAction3, walkAction4;
	protected boolean wave10 = false, survival = false;
	protected int defeated = 0, survivalWave = 0, counter = 1, life = 20;
	protected boolean f3filled = false;
	protected boolean f4filled = false;
	protected int x = 0, tagLife = 10;
	protected float actualDuration = 1.3f;
	protected int actionMoveTag = 88888889, actionsTag = 999999999;

	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	CCSpeed speed;

	protected int timer = 0, orderOut = 999;
	protected ArrayList<CCSprite> freezeStatus, poisonStatus, borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CGRect> tiles;

	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed> speeds;
	static float scaleX;
	static float scaleY;
	protected ArrayList<CCSpriteFrame> frames3, frames4;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;
	protected CCLabelAtlas healthLabel;
	Vibrator vibe;
	protected int vikHP, bossHP;

	protected CCSpriteSheet barcot;

	public void barcote(float scale, int tile) {
		barcot = CCSpriteSheet.spriteSheet("boss4.png");
		addChild(barcot, orderOut);
		// This stays 2 for every enemy spawned afterwards, because each step duration is a
		// multiple of actualDuration.
		actualDuration = 2;
		boolDelayed.add(false);
		boolPoisoned.add(false);

		// The frame list is shared by every boss, so it is filled only once. It holds frames 0..4
		// then 4..0, ten frames in all, so the walk plays forward and back without a jump.
		if (!f3filled) {
			int x;
			for (x = 0; x < 5; x++) {
				frames3.add(CCSpriteFrame.frame(barcot.getTexture(),
						CGRect.make(86 * x, 0, 86, 63), CGPoint.ccp(0, 0)));
			}
			for (x = 4; x >= 0; x--) {
				frames3.add(CCSpriteFrame.frame(barcot.getTexture(),
						CGRect.make(86 * x, 0, 86, 63), CGPoint.ccp(0, 0)));
			}
			f3filled = true;
		}

		// At 0.1 s per frame the ten-frame cycle lasts 1 s.
		CCAnimation walkAnim3 = CCAnimation.animation("running", 0.1f, frames3);
		CCSprite target = CCSprite.sprite(frames3.get(0));

		walkAction3 = CCRepeatForever.action(CCAnimate.action(walkAnim3, false));
		wActions.add(walkAction3);
		((CCSprite) target).runAction(walkAction3);
		CGSize windowSize = CCDirector.sharedDirector().displaySize();
		float winSizeX = windowSize.width;
		// The sprite starts just off the right edge, half its scaled width past the screen, on the
		// row of the chosen tile.
		CGPoint targetPos = CGPoint.ccp(winSizeX
				+ target.getContentSize().width / 2 * scaleX,
				tiles.get(tile).origin.y);

		target.setPosition(targetPos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		barcot.addChild(target);
		// Tag 111 is one of the tags that cost 20 life in spriteMoveFinished.
		target.setTag(111);

		// These lists, together with boolDelayed, boolPoisoned, wActions and speeds, are parallel
		// and indexed by position in _targets. Each must get exactly one entry per spawned enemy,
		// in the same order.
		_targetsSheets.add(barcot);
		_targets.add(target);
		targetHP.add(bossHP);
		// Only tiles 65, 67 and 66 start a path. Any other tile leaves the sprite standing at its
		// spawn point.
		if (tile == 65)
			initializeStepA(target);
		else if (tile == 67)
			initializeStepB(target);
		else if (tile == 66)
			initializeStepC(target);

		registerEnemy(target, scale);
	}

	public void vikingo(float scale, int tile) {
		vik = CCSpriteSheet.spriteSheet("vikingo.png");
		addChild(vik, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);

		// As with frames3, this is filled once and shared by all vikings. The frames are 28.5 px
		// wide, so frame 4 starts at x = 114.
		if (!f4filled) {
			int x;
			for (x = 0; x < 5; x++) {
				frames4.add(CCSpriteFrame.frame(vik.getTexture(),
						CGRect.make(28.5f * x, 0, 28.5f, 44), CGPoint.ccp(0, 0)));
			}
			for (x = 4; x >= 0; x--) {
				frames4.add(CCSpriteFrame.frame(vik.getTexture(),
						CGRect.make(28.5f * x, 0, 28.5f, 44), CGPoint.ccp(0, 0)));
			}
			f4filled = true;
		}

		// At 0.0455 s per frame the ten-frame cycle lasts about 0.455 s.
		CCAnimation walkAnim4 = CCAnimation.animation("running", 0.0455f,
				frames4);
		CCSprite target = CCSprite.sprite(frames4.get(0));

		walkAction4 = CCRepeatForever.action(CCAnimate.action(walkAnim4, false));
		wActions.add(walkAction4);
		((CCSprite) target).runAction(walkAction4);
		CGSize windowSize = CCDirector.sharedDirector().displaySize();
		float winSizeX = windowSize.width;
		CGPoint targetPos = CGPoint.ccp(winSizeX
				+ target.getContentSize().width / 2 * scaleX,
				tiles.get(tile).origin.y);

		target.setPosition(targetPos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		vik.addChild(target);
		// Tag 109 is not in the damage list, so a viking reaching the end costs 1 life.
		target.setTag(109);

		_targetsSheets.add(vik);
		_targets.add(target);
		targetHP.add(vikHP);
		if (tile == 65)
			initializeStepA(target);
		else if (tile == 67)
			initializeStepB(target);
		else if (tile == 66)
			initializeStepC(target);

		registerEnemy(target, scale);
	}

	public void wave10(int tile) {

		// Counter values 1 to 10 spawn vikings and 11 to 20 spawn guerreroAguila. Beyond 20 this
		// call only increments counter, until spriteMoveFinished resets it to 1.
		if (counter <= 10) {
			vikingo(1.3f, tile);
		} else if (counter <= 20) {
			guerreroAguila(1.5f, tile);
		}
		counter++;
	}

	public void initializeStepA(CCSprite target) {
		actionMove = CCMoveTo.action(4 * actualDuration, tiles.get(65).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "firstStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		// The factor starts at 1. Later steps copy the current factor, so a changed speed carries
		// over into the next leg of the path.
		speed = CCSpeed.action(actions, 1);
		// actionMoveTag marks the speed wrapper and actionsTag marks the inner sequence, so either
		// can be found on the sprite later.
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		target.runAction(speed);
	}

	public void initializeStepB(CCSprite target) {
		actionMove = CCMoveTo.action(4 * actualDuration, tiles.get(67).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "firstStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		speed = CCSpeed.action(actions, 1);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		target.runAction(speed);
	}

	public void initializeStepC(CCSprite target) {
		// Path C is one long 13-unit leg to tile 3, then a 1-unit leg off the left edge.
		actionMove = CCMoveTo.action(13 * actualDuration, tiles.get(3).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "firstStepC");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		speed = CCSpeed.action(actions, 1);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		target.runAction(speed);
	}

	public void firstStepC(Object sender) {
		CCSprite target = (CCSprite) sender;

		// The end point is half the scaled width past the left edge, so the sprite is fully off
		// screen before it is removed.
		actionMove = CCMoveTo.action(1 * actualDuration,
				CGPoint.ccp((-target.getContentSize().width / 2) * scaleX,
						tiles.get(3).origin.y));
		actionMoveDone = CCCallFuncN.action_2(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		// The speed is looked up by the sprite's position in _targets. The replacement goes into
		// the same slot so the parallel lists stay aligned.
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void firstStepA(Object sender) {
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(1 * actualDuration, tiles.get(64).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "secondStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void firstStepB(Object sender) {
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(1 * actualDuration, tiles.get(68).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "secondStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void secondStepA(Object sender) {
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(6 * actualDuration, tiles.get(22).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "thirdStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void secondStepB(Object sender) {
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(6 * actualDuration, tiles.get(26).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "thirdStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void thirdStepA(Object sender) {
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(1 * actualDuration, tiles.get(23).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "forthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void thirdStepB(Object sender) {
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(1 * actualDuration, tiles.get(25).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "forthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void forthStepA(Object sender) {
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(4 * actualDuration,
				CGPoint.ccp((-target.getContentSize().width / 2) * scaleX,
						tiles.get(23).origin.y));
		actionMoveDone = CCCallFuncN.action_2(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void forthStepB(Object sender) {
		CCSprite target = (CCSprite) sender;
		actionMove = CCMoveTo.action(4 * actualDuration,
				CGPoint.ccp((-target.getContentSize().width / 2) * scaleX,
						tiles.get(25).origin.y));
		actionMoveDone = CCCallFuncN.action_2(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}

	public void spriteMoveFinished(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		// The index must be read before any list is changed, since every removal below uses it.
		int index = _targets.indexOf(sprite);
		CCSpriteSheet sheet = _targetsSheets.get(index);
		sheet.removeFromParentAndCleanup(true);
		removeChild(sprite, false);
		removeChild(healthBars.get(index), false);
		removeChild(borderBars.get(index), false);
		removeChild(poisonStatus.get(index), true);
		removeChild(freezeStatus.get(index), false);
		// currentDelayed and delayer are parallel to each other, not to _targets. The delayer
		// entry is removed by its position in currentDelayed.
		if (currentDelayed.contains(sprite)) {
			int in = currentDelayed.indexOf(sprite);
			currentDelayed.remove(sprite);
			delayer.remove(in);
		}

		// This removes by object and all the others remove by index. All must drop the same slot
		// to keep the lists aligned.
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
		// Life cost by tag: 107 costs 2; 114, 124 and 133 cost 3; 126 costs 5. The other tags
		// listed here, such as 111, cost 20, and any tag not listed costs 1.
		if (tag == 103 || tag == 106 || tag == 107 || tag == 108 || tag == 111
				|| tag == 114 || tag == 115 || tag == 118 || tag == 121
				|| tag == 123 || tag == 124 || tag == 126 || tag == 127
				|| tag == 128 || tag == 132 || tag == 133 || tag == 135) {
			if (tag != 103 && tag != 106 && tag != 108 && tag != 111
					&& tag != 115 && tag != 118 && tag != 121 && tag != 123
					&& tag != 127 && tag != 128 && tag != 132 && tag != 135) {
				if (tag == 107) {
					tagLife -= 2;
					life -= 2;
				} else if (tag != 114 && tag != 124 && tag != 133) {
					if (tag == 126) {
						tagLife -= 5;
						life -= 5;

					}

				} else {
					tagLife -= 3;
					life -= 3;
				}
			} else {
				tagLife -= 20;
				life -= 20;
			}
		} else {
			tagLife--;
			life--;
		}

		// life can go below zero here; the game-over path below overwrites the label with "0".
		healthLabel.setString("" + life);
		if (life <= 0) {
			if (survival) {
				SharedPreferences shared = CCDirector.sharedDirector()
						.getActivity()
						.getSharedPreferences("BALAM", Context.MODE_PRIVATE);
				
				int currWave = shared.getInt("s4", 0);
				// The wave in progress was not survived, so the value stored is survivalWave - 1.
				// It is written only when it beats the stored best under "s4".
				int wave = survivalWave - 1;
				if (currWave < wave) {
					// Hay que colocar el HIGHEST WAVE
					SharedPreferences.Editor editor = shared.edit();
					editor.putInt("s4", wave);
					editor.commit();

				}
			}
			healthLabel.setString("0");
			SoundEngine.sharedEngine().pauseSound();
			// The sender is passed on even though this sprite has already been taken out of every
			// list.
			restartLevel(sender);
			CCDirector.sharedDirector().pushScene(GameOverLayer.scene());

		}
		// defeated counts every enemy that reaches the end, not only those that cost life.
		defeated++;
		if (survival == false) {

			// Every 20 finished enemies up to 200, spawning stops and the one-second timer
			// restarts. counter is reset so the next wave starts from its first enemy.
			if (defeated == 20 || defeated == 40 || defeated == 60
					|| defeated == 80 || defeated == 100 || defeated == 120
					|| defeated == 140 || defeated == 160 || defeated == 180
					|| defeated == 200) {
				timer = 0;
				counter = 1;
				unschedule("gameLogic");
				schedule("timer", 1.0f);
			}
			// The level is complete when the 201st enemy finishes and life is still above zero.
			if (defeated == 201 && life > 0)
				completedMenu();

		}

		else if (survival) {
			Log.d("GOLPE", "entro al survival antes de defeated%20");
			// In survival the pause repeats every 20 enemies with no upper limit. counter is not
			// reset here.
			if (defeated % 20 == 0)
			{
				Log.d("GOLPE", "entro al defeated%20");
				timer = 0;
				unschedule("gameLogic");
				schedule("timer", 1.0f);

			}
		}

	}

}
