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

public class GameLayer9 extends CCColorLayer {

	static float scaleX;
	static float scaleY;

	protected boolean survival = false;
	protected int defeated = 0;
	protected int survivalWave = 0;

	protected CCSpriteSheet atlntote;
	protected CCSpriteSheet coy;
	protected CCSpriteSheet coyN;

	protected int counter = 1;

	protected ArrayList<Integer> targetHP;
	protected int coyHP, coyBlackHP, bossHP;

	// Declare the label object
	protected CCLabelAtlas healthLabel;
	protected int life = 20;
	protected int tagLife = 10;

	protected boolean f3filled = false;
	protected boolean f4filled = false;
	protected boolean f6filled = false;

	protected int x = 0;
	protected int timer = 0;

	protected float actualDuration = 1.3f;
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;

	CCSpeed speed;

	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;

	protected CCRepeatForever walkAction3;

	protected CCRepeatForever walkAction4;

	protected CCRepeatForever walkAction6;

	protected int orderOut = 999;
	Vibrator vibe;

	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames6;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;

	public void atlantote(float delta) {
		atlntote = CCSpriteSheet.spriteSheet("boss9.png");
		addChild(atlntote, orderOut);

		// This changes the shared leg duration for every enemy whose next leg starts after this
		// point, not just for the boss.
		actualDuration = 2.0f;
		// These flags are appended first so each spawn adds one entry to every parallel list,
		// keeping them the same length as _targets.
		boolDelayed.add(false);
		boolPoisoned.add(false);

		// The frame list is built once and shared by every boss spawned after that. The frames
		// play 0..3 and then 3..0, so the walk cycle ping-pongs over 8 frames. For example, frame
		// 2 starts at x = 2 * 37.75 = 75.5.
		if (f3filled == false) {
			for (int x = 0; x < 4; x++) {
				frames3.add(CCSpriteFrame.frame(atlntote.getTexture(), CGRect
						.make(x * 37.75f, 0, 37.75f, 62), CGPoint.ccp(0, 0)));
			}

			for (int x = 3; x >= 0; x--) {
				frames3.add(CCSpriteFrame.frame(atlntote.getTexture(), CGRect
						.make(x * 37.75f, 0, 37.75f, 62), CGPoint.ccp(0, 0)));
			}
			f3filled = true;
		}

		CCAnimation move = CCAnimation.animation("running", 0.1f, frames3);
		CCSprite target = CCSprite.sprite(frames3.get(0));
		walkAction3 = CCRepeatForever.action(CCAnimate.action(move, false));

		wActions.add(walkAction3);
		target.runAction(walkAction3);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float actualX = winSize.width;

		// Spawns just past the right edge by half the scaled width, so the sprite enters from
		// fully off screen, at the height of tile 3.
		final CGPoint spawnPoint = CGPoint.ccp(actualX
				+ target.getContentSize().width / 2 * scaleX, tiles.get(3).origin.y);

		target.setPosition(spawnPoint);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		atlntote.addChild(target);
		target.setTag(127);
		_targetsSheets.add(atlntote);
		_targets.add(target);

		// The starting hit points are added in the same slot as the sprite.
		targetHP.add(bossHP);

		this.initializeStep(target);
		this.registerEnemy(target, delta);
	}

	public void coyote(float delta) {
		coy = CCSpriteSheet.spriteSheet("coyote.png");
		addChild(coy, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		// Same one-time build as the boss, using 53x35 cells. The shorter 0.0455s delay makes this
		// 8-frame cycle take about 0.36s.
		if (f4filled == false) {
			for (int x = 0; x < 4; x++) {
				frames4.add(CCSpriteFrame.frame(coy.getTexture(), CGRect
						.make(x * 53.f, 0, 53.f, 35.f), CGPoint.ccp(0, 0)));
			}
			for (int x = 3; x >= 0; x--) {
				frames4.add(CCSpriteFrame.frame(coy.getTexture(), CGRect
						.make(x * 53.f, 0, 53.f, 35.f), CGPoint.ccp(0, 0)));
			}
			f4filled = true;
		}

		CCAnimation move = CCAnimation.animation("running", 0.0455f,
				frames4);
		CCSprite target = CCSprite.sprite(frames4.get(0));
		walkAction4 = CCRepeatForever.action(CCAnimate.action(move, false));

		wActions.add(walkAction4);
		target.runAction(walkAction4);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float actualX = winSize.width;

		final CGPoint spawnPoint = CGPoint.ccp(actualX
				+ target.getContentSize().width / 2 * scaleX, tiles.get(3).origin.y);

		target.setPosition(spawnPoint);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		coy.addChild(target);
		target.setTag(113);
		_targetsSheets.add(coy);
		_targets.add(target);

		targetHP.add(coyHP);

		this.initializeStep(target);
		this.registerEnemy(target, delta);
	}

	public void coyoteNegro(float delta) {
		coyN = CCSpriteSheet.spriteSheet("coyoteblack.png");
		addChild(coyN, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (f6filled == false) {
			for (int x = 0; x < 4; x++) {
				frames6.add(CCSpriteFrame.frame(coyN.getTexture(), CGRect
						.make(x * 53.f, 0, 53.f, 35.f), CGPoint.ccp(0, 0)));
			}
			for (int x = 3; x >= 0; x--) {
				frames6.add(CCSpriteFrame.frame(coyN.getTexture(), CGRect
						.make(x * 53.f, 0, 53.f, 35.f), CGPoint.ccp(0, 0)));
			}
			f6filled = true;
		}

		CCAnimation move = CCAnimation.animation("running", 0.0455f,
				frames6);
		CCSprite target = CCSprite.sprite(frames6.get(0));
		walkAction6 = CCRepeatForever.action(CCAnimate.action(move, false));

		wActions.add(walkAction6);
		target.runAction(walkAction6);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float actualX = winSize.width;

		final CGPoint spawnPoint = CGPoint.ccp(actualX
				+ target.getContentSize().width / 2 * scaleX, tiles.get(3).origin.y);

		target.setPosition(spawnPoint);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		coyN.addChild(target);
		target.setTag(125);
		_targetsSheets.add(coyN);
		_targets.add(target);

		targetHP.add(coyBlackHP);

		this.initializeStep(target);
		this.registerEnemy(target, delta);
	}

	public void initializeStep(CCSprite target) {

		// The path runs as a chain in which each leg's callback starts the next leg: spawn, tile
		// 80, 79, 51, then a random branch (A: 50, 8, 10; B: 53, 11, 10), then 3, off screen,
		// spriteMoveFinished. The tags let other code find the running sequence and its speed
		// wrapper.
		actionMove = CCMoveTo.action(actualDuration * 2, tiles.get(80).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		// The wrapper starts at normal speed. Its slot in speeds lines up with the enemy's slot in
		// _targets because both are appended during the same spawn.
		speed = CCSpeed.action(actions, 1.0f);
		speed.setTag(actionMoveTag);

		speeds.add(speed);

		target.runAction(speed);
	}

	public void firstStep(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration, tiles.get(79).origin);
		actionMoveDone = CCCallFuncN.action(this, "secondStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		// Keeps the speed factor of the previous leg, so a slowdown applied through the old
		// CCSpeed carries over to the new leg. The list slot is replaced so later lookups see the
		// action that is actually running.
		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	public void secondStep(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration * 4, tiles.get(51).origin);
		// Math.random() is in [0,1), so rand is only 0 or 1 and one of the two branches always
		// sets the callback.
		int rand = (int) Math.floor(Math.random() * 2);

		if (rand == 0) {
			actionMoveDone = CCCallFuncN.action(this, "thirdStepA");
		} else if (rand == 1) {
			actionMoveDone = CCCallFuncN.action(this, "thirdStepB");
		}
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	public void thirdStepA(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration, tiles.get(50).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	public void thirdStepB(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration * 2, tiles.get(53).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	public void forthStepA(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration * 6, tiles.get(8).origin);
		actionMoveDone = CCCallFuncN.action(this, "fifthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	public void forthStepB(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration * 6, tiles.get(11).origin);
		actionMoveDone = CCCallFuncN.action(this, "fifthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	public void fifthStepA(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration * 2, tiles.get(10).origin);
		actionMoveDone = CCCallFuncN.action(this, "sixthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	public void fifthStepB(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo
				.action(actualDuration, tiles.get(10).origin);
		actionMoveDone = CCCallFuncN.action(this, "sixthStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	public void sixthStep(Object sender) {

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo
				.action(actualDuration, tiles.get(3).origin);
		actionMoveDone = CCCallFuncN.action(this, "seventhStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	public void seventhStep(Object sender) {

		CCSprite target = (CCSprite) sender;

		// The sprite ends half its scaled width past the left edge, so it is fully hidden before
		// it is removed.
		actionMove = CCMoveTo.action(actualDuration, CGPoint.ccp(-target
				.getContentSize().width / 2 * scaleX, tiles.get(3).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		CCSpeed speed = speeds.get(_targets.indexOf(target));

		speed = CCSpeed.action(actions, speed.getSpeed());

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}

	public void spriteMoveFinished(Object sender) {
		CCSprite sprite = (CCSprite) sender;

		// Every per-enemy list is indexed in parallel with _targets, so this index must be read
		// before any list is changed, and every list must drop the same slot. Otherwise the later
		// entries shift out of step with their sprites.
		int index = _targets.indexOf(sprite);

		_targetsSheets.get(index).removeFromParentAndCleanup(true);

		removeChild(sprite, false);

		removeChild(healthBars.get(index), false);
		removeChild(borderBars.get(index), false);
		removeChild(poisonStatus.get(index), true);
		removeChild(freezeStatus.get(index), false);

		// The index is read before the removal because delayer runs in parallel with
		// currentDelayed.
		if(currentDelayed.contains(sprite)) {
			int in = currentDelayed.indexOf(sprite);
			currentDelayed.remove(sprite);
			delayer.remove(in);
		}

		// This happens only after the sheet lookup above, since the lookup depends on the old
		// index.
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

		int currentTag = sprite.getTag();
		// The tags listed here damage the player by more than 1. Tag 127 is the boss and costs 20
		// lives, while 113 and 125 fall to the default cost of 1. For example, starting at life
		// 20, one boss reaching the end sets life to 0.
		if (currentTag == 103 || currentTag == 106 || currentTag == 107 || currentTag == 108 ||
			currentTag == 111 || currentTag == 114 || currentTag == 115 || currentTag == 118 ||
			currentTag == 121 || currentTag == 123 || currentTag == 124 || currentTag == 126 ||
			currentTag == 127 || currentTag == 128 || currentTag == 132 || currentTag == 133 ||
			currentTag == 135) {


			if (currentTag == 103 || currentTag == 106 || currentTag == 108 ||
				currentTag == 111 || currentTag == 115 || currentTag == 118 ||
				currentTag == 121 || currentTag == 123 || currentTag == 127 ||
				currentTag == 128 || currentTag == 132 || currentTag == 135) {
				tagLife -= 20;
				life -= 20;
			} else if (currentTag == 107) {
				tagLife -= 2;
				life -= 2;
			} else if (currentTag == 114 || currentTag == 124 || currentTag == 133) {
				tagLife -= 3;
				life -= 3;
			} else if (currentTag == 126) {
				tagLife -= 3;
				life -= 3;
			}

		} else {
			tagLife -= 1;
			life -= 1;
		}
		healthLabel.setString("" + life);

		if (life <= 0) {
			if (survival) {
				SharedPreferences myPrefs = CCDirector.sharedDirector()
						.getActivity()
						.getSharedPreferences("BALAM", Context.MODE_PRIVATE);
				int currWave = myPrefs.getInt("s9", 0);

				// The highest completed wave is stored only when it beats the saved value, so a
				// worse run never lowers the record.
				if (currWave < survivalWave - 1) {
					SharedPreferences.Editor prefsEditor = myPrefs.edit();
					prefsEditor.putInt("s9", survivalWave - 1);
					prefsEditor.commit();
				}
			}

			healthLabel.setString("0");
			SoundEngine.sharedEngine().pauseSound();
			// Game over is pushed here, but execution continues below, so defeated still increases
			// on this escape.
			restartLevel(sender);
			CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
		}

		// Enemies that escape count toward wave progress in the same way as kills.
		defeated++;

		if (!survival) {
			// Every 20 enemies the spawning logic pauses and the between-wave timer runs. Counter
			// resets so the next wave starts from its first spawn.
			if (defeated == 20 || defeated == 40 || defeated == 60
					|| defeated == 80 || defeated == 100 || defeated == 120
					|| defeated == 140 || defeated == 160 || defeated == 180
					|| defeated == 200 || defeated == 220 || defeated == 240
					|| defeated == 260) {
				timer = 0;
				counter = 1;
				unschedule("gameLogic");
				schedule("timer", 1f);
			}

			// Wave 13 ends at 260, so the level completes on the 261st enemy, and only if the
			// player still has life.
			if (defeated == 261 && life > 0) {
				completedMenu();
			}

		} else if (survival) {
			Log.d("GOLPE", "entro al survival antes de defeated%20");
			// Survival has no final wave, so every multiple of 20 starts the break timer.
			if (defeated % 20 == 0) {
				Log.d("GOLPE", "entro al defeated%20");
				// Configura el Timer antes de que inicie la siguiente oleada.
				timer = 0;
				unschedule("gameLogic");
				schedule("timer", 1f);
			}
		}

	}

}
