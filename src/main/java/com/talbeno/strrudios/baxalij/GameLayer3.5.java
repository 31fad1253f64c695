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

/**
 * Each enemy owns one slot at the same index in _targets, _targetsSheets, speeds, targetHP,
 * boolDelayed, boolPoisoned, wActions and the bar and status lists. Every add and remove must
 * touch all of them together, or the indexes stop matching.
 */
public class GameLayer3 extends CCColorLayer {
	protected CCSpriteSheet barrote;
	protected CCRepeatForever walkAction3;
	protected boolean f3filled = false;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCRepeatForever> wActions;
	protected CCRepeatForever walkAction4;
	protected boolean f4filled = false;
	protected ArrayList<CCSpriteFrame> frames4 ;
	protected CCSpriteSheet barri;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected boolean wave9 = false;
	protected boolean wave10 = false;
	protected boolean survival = false;
	protected int defeated = 0; //20 enemigos por round
	protected int survivalWave = 0;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<Integer> targetHP;
	protected int barrHP;
	protected int bossHP;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected int counter = 1;
	protected int life = 20;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CCSprite> _targets;
	protected CCLabelAtlas healthLabel;
	protected int x = 0;
	protected int tagLife = 10;
	protected float actualDuration = 1.3f;
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	CCSpeed speed;
	Vibrator vibe;
	static float scaleX;
	static float scaleY;
	protected int timer = 0;

	protected int orderOut = 999;

	/**
	 * counter runs from 1: spawns 1-2 use xanekeRojo, 3-5 use guerreroAguila, and the rest use
	 * aztecaAmarillo.
	 */
	public void wave9() {
		if (counter < 3) {
			xanekeRojo(1.6f);
		} else if (counter < 6) {
			guerreroAguila(1.4f);
		} else {
			aztecaAmarillo(1.4f);
		}
		counter++;
	}

	/**
	 * Spawns 1-4 use guerreroAguila, 5-15 use aztecaAmarillo, and from 16 on use barrito.
	 */
	public void wave10() {
		if (counter < 5) {
			guerreroAguila(1.3f);
		} else if (counter <= 15) {
			aztecaAmarillo(1.6f);
		} else {
			barrito(1.3f);
		}
		counter++;
	}

	public void barrote(float scale) {
		barrote = CCSpriteSheet.spriteSheet("boss3.png");
		addChild(barrote, orderOut);
		// actualDuration is a shared field, so after the boss spawns, every later leg for every
		// enemy is timed at 2.0 s units.
		actualDuration = 2.0f;
		boolDelayed.add(false);
		boolPoisoned.add(false);
		// The frames are built only once per layer. Later spawns reuse them, so frames3 must start
		// empty.
		if (!f3filled) {
			// 4 frames forward, then the same 4 backwards
			for (int i = 0; i < 4; i++) {
				frames3.add(CCSpriteFrame.frame(barrote.getTexture(),
						CGRect.make((i) * 95.6f, 0, 95.6f, 66f),
						CGPoint.ccp(0, 0)));
			}
			for (int i = 3; i >= 0; i--) {
				frames3.add(CCSpriteFrame.frame(barrote.getTexture(),
						CGRect.make((i) * 95.6f, 0, 95.6f, 66f),
						CGPoint.ccp(0, 0)));
			}
			f3filled = true;
		}

		// Eight ping-pong frames at 0.1 s give a 0.8 s walk cycle.
		CCAnimation animFadeIn = CCAnimation.animation("running", 0.1f,
				frames3);

		CCSprite enemy = CCSprite.sprite(frames3.get(0));

		// walkAction3 is overwritten on each spawn. The per-enemy copy lives in wActions.
		walkAction3 = CCRepeatForever.action(CCAnimate.action(animFadeIn, false));
		wActions.add(walkAction3);
		enemy.runAction(walkAction3);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		CGPoint startingPos = null;
		// Path A enters from the right, path B from the top
		int origen = (int) Math.floor(Math.random() * 2);
		if (origen == 0) {
			float randomY = tiles.get(88).origin.y;
			float randomX = winSize.width;
			// Adding half the scaled width starts the sprite just past the right edge, so it walks
			// in instead of appearing.
			startingPos = CGPoint.ccp(randomX + (enemy.getContentSize().width / 2) * scaleX, randomY);
			initializeStepA(enemy);
		} else if (origen == 1) {
			float randomX = tiles.get(56).origin.x;
			float randomY = winSize.height;
			// Adding half the scaled height starts the sprite just above the top edge.
			startingPos = CGPoint.ccp(randomX, randomY + ((enemy.getContentSize().height / 2) * scaleY));
			initializeStepB(enemy);
		}
		enemy.setPosition(startingPos);
		enemy.setScaleX(scaleX);
		enemy.setScaleY(scaleY);
		barrote.addChild(enemy);
		enemy.setTag(108);

		// Store
		_targetsSheets.add(barrote);
		_targets.add(enemy);
		targetHP.add(bossHP);
		registerEnemy(enemy, scale);
	}

	public void barrito(float scale) {
		barri = CCSpriteSheet.spriteSheet("mbarro.png");
		addChild(barri, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		if (!f4filled) {
			// 4 frames forward, then the same 4 backwards
			for (int i = 0; i < 4; i++) {
				frames4.add(CCSpriteFrame.frame(barri.getTexture(),
						CGRect.make((i) * 49.5f, 0, 49.5f, 39f),
						CGPoint.ccp(0, 0)));
			}
			for (int i = 3; i >= 0; i--) {
				frames4.add(CCSpriteFrame.frame(barri.getTexture(),
						CGRect.make((i) * 49.5f, 0, 49.5f, 39f),
						CGPoint.ccp(0, 0)));
			}
			f4filled = true;
		}

		// Eight frames at 0.0455 s give about a 0.36 s cycle.
		CCAnimation animFadeIn = CCAnimation.animation("running", 0.0455f,
				frames4);

		CCSprite enemy = CCSprite.sprite(frames4.get(0));

		walkAction4 = CCRepeatForever.action(CCAnimate.action(animFadeIn, false));
		wActions.add(walkAction4);
		enemy.runAction(walkAction4);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		CGPoint startingPos = null;
		// Path A enters from the right, path B from the top
		int origen = (int) Math.floor(Math.random() * 2);
		if (origen == 0) {
			float randomY = tiles.get(88).origin.y;
			float randomX = winSize.width;
			startingPos = CGPoint.ccp(randomX + (enemy.getContentSize().width / 2) * scaleX, randomY);
			initializeStepA(enemy);
		} else if (origen == 1) {
			float randomX = tiles.get(56).origin.x;
			float randomY = winSize.height;
			startingPos = CGPoint.ccp(randomX, randomY + ((enemy.getContentSize().height / 2) * scaleY));
			initializeStepB(enemy);
		}
		enemy.setPosition(startingPos);
		enemy.setScaleX(scaleX);
		enemy.setScaleY(scaleY);
		barri.addChild(enemy);
		enemy.setTag(107);

		// Store
		_targetsSheets.add(barri);
		_targets.add(enemy);
		targetHP.add(barrHP);
		registerEnemy(enemy, scale);
	}

	/**
	 * Path A is tile 32, 33, 19, 16, then off the left side. The first leg is the long one: with a
	 * duration of 1.3 it takes 9 × 1.3 = 11.7 s.
	 */
	public void initializeStepA(CCSprite sprite) {
		actionMove = CCMoveTo.action(9 * actualDuration, tiles.get(32).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "firstStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		// The tags let other code find and change the move of a given sprite. The CCSpeed wrapper
		// is what gets re-rated.
		actions.setTag(actionsTag);
		speed = CCSpeed.action(actions, 1.0f);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		sprite.runAction(speed);
	}

	/**
	 * Path B is tile 57, 43, 46, 32, then it joins path A's tiles 33, 19, 16 through fifthStep and
	 * sixthStep.
	 */
	public void initializeStepB(CCSprite sprite) {
		actionMove = CCMoveTo.action(2 * actualDuration, tiles.get(57).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "firstStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		speed = CCSpeed.action(actions, 1.0f);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		sprite.runAction(speed);
	}

	public void firstStepA(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration, tiles.get(33).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "secondStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		// The new CCSpeed takes the previous action's current rate. A slow applied through speeds
		// therefore carries into the next leg. The sprite must still be in _targets, or indexOf
		// gives -1.
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed()); 
		// This replaces the entry so later speed changes reach the running action.
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	public void firstStepB(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(2 * actualDuration, tiles.get(43).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "secondStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	public void secondStepA(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(2 * actualDuration, tiles.get(19).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "thirdStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	public void secondStepB(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(46).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "thirdStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	public void thirdStepA(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(16).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "forthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	public void thirdStepB(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(2 * actualDuration, tiles.get(32).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "forthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	public void forthStepA(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		// The target x is minus half the scaled width, so the sprite fully leaves the screen
		// before spriteMoveFinished runs.
		actionMove = CCMoveTo.action(3 * actualDuration, CGPoint.ccp(-(sprite.getContentSize().width / 2) * scaleX, tiles.get(2).origin.y));
		actionMoveDone = CCCallFuncN.action_2(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	public void forthStepB(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(actualDuration, tiles.get(33).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "fifthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	public void fifthStep(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(2 * actualDuration, tiles.get(19).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "sixthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	public void sixthStep(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(16).origin);
		// This chains into forthStepA so both paths share the same exit leg.
		actionMoveDone = CCCallFuncN.action_2(this, "forthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		CCSpeed tempSpeed = speeds.get(_targets.indexOf(sprite));
		tempSpeed = CCSpeed.action(actions, tempSpeed.getSpeed());
		speeds.set(_targets.indexOf(sprite), tempSpeed);
		sprite.runAction(tempSpeed);
	}

	/**
	 * Called when a sprite walks off the left edge. It drops the sprite from every parallel list
	 * and charges the player lives.
	 */
	public void spriteMoveFinished(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		// The index must be read before _targets.remove, because the other lists are then cleared
		// at this same position.
		int index = _targets.indexOf(sprite);
		// Each enemy has its own sprite sheet, so removing the sheet also removes the sprite drawn
		// in it.
		_targetsSheets.get(index).removeFromParentAndCleanup(true);
		int tag = sprite.getTag();
		this.removeChild(sprite, false);
		this.removeChild(healthBars.get(index), false);
		this.removeChild(borderBars.get(index), false);
		this.removeChild(poisonStatus.get(index), true);
		this.removeChild(freezeStatus.get(index), false);
		// currentDelayed and delayer are a second pair of parallel lists, so the delayer entry is
		// removed at the sprite's position in currentDelayed.
		if (currentDelayed.contains(sprite)) {
			int in = currentDelayed.indexOf(sprite);
			currentDelayed.remove(sprite);
			delayer.remove(in);
		}

		this._targets.remove(sprite);
		_targetsSheets.remove(index);
		this.speeds.remove(index);
		this.boolDelayed.remove(index);
		this.boolPoisoned.remove(index);
		this.wActions.remove(index);
		healthBars.remove(index);
		borderBars.remove(index);
		poisonStatus.remove(index);
		freezeStatus.remove(index);
		targetHP.remove(index);
		
		// This gives a 50 ms buzz for every enemy that gets through.
		vibe.vibrate(50);
		// Tag 108 is set only in barrote, so reaching the end with the boss costs 20 lives instead
		// of 1.
		if (tag != 108) {// not the boss
			tagLife--;
			life--;
		} else {
			tagLife -= 20;
			life -= 20;
		}

		String lifeStr = life + "";
		healthLabel.setString(lifeStr);
		// life can drop below zero when the boss gets through, so this checks <= 0. The label is
		// then forced to show 0.
		if (life <= 0) {
			if (survival)
			{
				SharedPreferences user = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
				int tempWave = user.getInt("s3", 0);
				// The stored best is survivalWave - 1, so it records the last wave finished, not
				// the wave being played. It is written only when it beats the saved value.
				if (tempWave < (survivalWave - 1)) {
					SharedPreferences.Editor editor = user.edit();
					editor.putInt("s3", (survivalWave - 1));
					editor.commit();
				}
			}

			healthLabel.setString(0 + "");
			SoundEngine.sharedEngine().pauseSound();
			restartLevel(sender);
			CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
		}

		defeated++;

		if (!survival) {

			// Each round is 20 enemies. Each multiple of 20 up to 200 stops the spawn schedule and
			// restarts the between-round timer, with counter reset to 1 for the next wave.
			if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100
					|| defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180
					|| defeated == 200) {
				timer = 0;
				counter = 1;
				unschedule("gameLogic");
				schedule("timer", 1);
			}

			// Completion needs the 201st defeat with lives left.
			if (defeated == 201 && life > 0) {
				completedMenu();
			}

		} else if (survival) {

			Log.d("GOLPE", "entro al survival antes de defeated%20");
			// Survival has no cap, so every 20th defeat starts the pause.
			if (defeated % 20 == 0) {
				Log.d("GOLPE", "entro al defeated%20");
				timer = 0;
				unschedule("gameLogic");
				schedule("timer", 1);
			}

		}

	}// end spritemovefinished
} // GameLayer3 Class
