package com.talbeno.strrudios.baxalij;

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
 * Main gameplay layer: moves, freezes and poisons the targets and keeps the score.
 */
public class GameLayer12 extends CCColorLayer {

	// Layer size for adjusting objects to different resolutions
	static float scaleX;
	static float scaleY;

	// Tags spritesheet
	protected ArrayList<CCSpriteSheet> _targetsSheets;

	// Score label
	protected CCLabelAtlas scoreLabel;

	CCSpeed speed;

	// Move action (for tags that go up over the monsters after a monster is killed)
	protected CCMoveTo actionMove;
	
	// Callback that removes the score tag once it has moved up
	protected CCCallFuncN actionMoveDone;

	// Frames for the spritesheets / target animations
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4, frames5;

	// Repeats the animation sequence of a given target
	protected ArrayList<CCRepeatForever> wActions;

	// Survival mode: a new wave starts every 20 defeated targets
	protected boolean survival = false;
	
	// Targets defeated so far and wave counter
	protected int defeated = 0;
	protected int counter = 1;
	
	protected boolean e = false;

	// Player score and killed score
	protected int score = 380, killed = 0;

	// Modification colors
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);

	// Timers
	protected int timer = 0;

	// Status sprites, health bars and effect counters
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;

	// Target HP
	protected ArrayList<Integer> targetHP;

	// Targets
	protected ArrayList<CCSprite> _targets;

	// Speeds
	protected ArrayList<CCSpeed> speeds;

	// Per-target status flags
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	
	// SPRITE DELAYER (freezer). Slows frozen targets down while their counter runs and restores their speed and animation when it ends
	public void spriteDelayer(float dt){
		// Parallel lists: delayer.get(k) is the remaining freeze ticks for currentDelayed.get(k),
		// so both must be removed together at the same index.
		for(int k=0; k<currentDelayed.size(); k++){
			CCSprite frozen = currentDelayed.get(k);
			int freezed = delayer.get(k);
			int _indx = 0;
			CCSpeed selectedSpeed = null;
			boolean boolDel = false;
			try {
				// Every per-target list (speeds, boolDelayed, wActions, healthBars, status
				// sprites) is indexed like _targets, so one indexOf result addresses all of them.
				_indx = _targets.indexOf(frozen);
				selectedSpeed = speeds.get(_indx);
				// Frozen targets move at 0.6 of normal speed; this is reapplied on every tick
				// while the freeze lasts.
				selectedSpeed.setSpeed(0.6f);
				speeds.set(_indx, selectedSpeed);
				boolDel = boolDelayed.get(_indx);
			} catch (IndexOutOfBoundsException e3){e3.printStackTrace();}
			// boolDelayed guards the animation swap so the slower walk cycle is started only once
			// per freeze, not on every tick.
			if(!boolDel){
				try{
					frozen.stopAction(wActions.get(_indx));
				}catch(ArrayIndexOutOfBoundsException ex3){ex3.printStackTrace();}
				CCAnimation animation = null;
				// The tag picks the frame set; a tag without a case leaves animation null.
				switch(frozen.getTag()){
				case 133:
					// Frame delay 0.07583333 is 0.0455 / 0.6, so the walk cycle slows by the same
					// factor as the movement.
					animation = CCAnimation.animation("running", 0.07583333f, frames4);
					break;
				case 134:
					animation = CCAnimation.animation("running", 0.07583333f, frames5);
					break;
				case 122:
					animation = CCAnimation.animation("running", 0.07583333f, frames2);
					break;
				case 124:
					animation = CCAnimation.animation("running", 0.07583333f, frames1);
					break;
				case 135:
					// 0.16666666 is 0.1 / 0.6, the same slowdown for the frames3 target.
					animation = CCAnimation.animation("running", 0.16666666f, frames3);
					break;
				}
				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(animation, false));
				frozen.runAction(walkAction);
				boolDel = true;
				try{
					wActions.set(_indx, walkAction);
					boolDelayed.set(_indx, boolDel);
				}catch (ArrayIndexOutOfBoundsException ex3e){ex3e.printStackTrace();}
			}
			// The freeze ends when the counter is no longer positive; the tint then falls back to
			// green if the target is still poisoned, otherwise white.
			if(freezed > 0){
				frozen.setColor(bluey);
			}else{
				if(boolPoisoned.get(_indx)){
					frozen.setColor(greeny);
				}else if(!boolPoisoned.get(_indx)){
					frozen.setColor(white);
				}
				try {
					freezeStatus.get(_indx).setVisible(false);
					selectedSpeed.setSpeed(1f);
					speeds.set(_indx, selectedSpeed);
				} catch (NullPointerException ex3) {ex3.printStackTrace();}
				if(boolDel){
					try{
						frozen.stopAction(wActions.get(_indx));
					}catch (ArrayIndexOutOfBoundsException ex3){ex3.printStackTrace();}
					CCAnimation animation = null;
					switch(frozen.getTag()){
					case 133:
						// Back to the normal frame delay once the freeze ends.
						animation = CCAnimation.animation("running", 0.0455f, frames4);
						break;
					case 134:
						animation = CCAnimation.animation("running", 0.0455f, frames5);
						break;
					case 122:
						animation = CCAnimation.animation("running", 0.0455f, frames2);
						break;
					case 124:
						animation = CCAnimation.animation("running", 0.0455f, frames1);
						break;
					case 135:
						animation = CCAnimation.animation("running", 1/10f, frames3);
						break;
					}
					CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(animation, false));
					try {
						frozen.runAction(walkAction);
					} catch (ArrayIndexOutOfBoundsException ex3) {ex3.printStackTrace();}
					boolDel = false;
					try{
						wActions.set(_indx, walkAction);
						boolDelayed.set(_indx, boolDel);
					}catch(ArrayIndexOutOfBoundsException ex3e){ex3e.printStackTrace();}
				}
				// Removing at k shifts the following entry into k, and the loop's k++ then skips
				// it until the next tick.
				currentDelayed.remove(k);
				delayer.remove(k);
			}
		}
		// The counters are decremented in a separate pass, after expired entries have been
		// removed, so only surviving freezes count down.
		for(int k=0; k<currentDelayed.size(); k++){
			try {
				int freezed = delayer.get(k);
				freezed -- ;
				delayer.set(k, freezed);
			} catch (ArrayIndexOutOfBoundsException e3) {e3.printStackTrace();}
		}
	}
	
	// SPRITE POISONER. Applies poison damage to each poisoned target while its counter runs
	public void spritePoisoner(float dt){
		// Same parallel-list layout as the freezer: poisoner.get(k) is the remaining poison ticks
		// for currentPoisoned.get(k).
		for(int k=0; k<currentPoisoned.size(); k++){
			int _indx = 0;
			int poisoned = 0;
			CCSprite insta = null;
			try {
				insta = currentPoisoned.get(k);
				poisoned = poisoner.get(k);
				_indx = _targets.indexOf(insta);
			} catch (IndexOutOfBoundsException ex2) {ex2.printStackTrace();}
			if(poisoned > 0){
				try {
					insta.setColor(greeny);
				} catch (ArrayIndexOutOfBoundsException ex2) {ex2.printStackTrace();}
				try {
					CCProgressTimer currentHealthBar1 = healthBars.get(_indx);
					float currHP1 = targetHP.get(_indx);
					float cprt = currentHealthBar1.getPercentage();
					// Each poison tick takes 2 HP, e.g. a target at 7 HP drops to 5.
					int currHP = (int)(currHP1 - 2);
					// This test uses the HP from before the tick, so poison ends at 3 to 5 HP with
					// the tint restored, yet this tick's damage is still applied below.
					if (currHP1 >= 3 && currHP1 <= 5) {
						if(boolDelayed.get(_indx)){
							insta.setColor(bluey);
						}else if(!boolDelayed.get(_indx)){
							insta.setColor(white);
						}
						currentPoisoned.remove(k);
						poisoner.remove(k);
						poisonStatus.get(_indx).setVisible(false);
					}
					// Poison damage can kill: the target is scored, given a floating score tag and
					// removed from every per-target list.
					if(currHP <= 0){
						if(boolDelayed.get(_indx)){
							insta.setColor(bluey);
						}else if(!boolDelayed.get(_indx)){
							insta.setColor(white);
						}
						currentPoisoned.remove(k);
						poisoner.remove(k);
						poisonStatus.get(_indx).setVisible(false);
						ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
						int tag = insta.getTag();
						// The shown value must match the amount added to the score for the same
						// tag further down; the two tag tables are kept separately.
						CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
						if(tag == 100){
							plusScore.setString("3");
						}else if(tag == 101){
							plusScore.setString("6");
						}else if(tag == 102){
							plusScore.setString("6");
						}else if(tag == 104){
							plusScore.setString("9");
						}else if(tag == 105){
							plusScore.setString("9");
						}else if(tag == 107){
							plusScore.setString("18");
						}else if(tag == 109){
							plusScore.setString("9");
						}else if(tag == 110){
							plusScore.setString("12");
						}else if(tag == 112){
							plusScore.setString("12");
						}else if(tag == 113){
							plusScore.setString("12");
						}else if(tag == 114){
							plusScore.setString("15");
						}else if(tag == 116){
							plusScore.setString("15");
						}else if(tag == 117){
							plusScore.setString("12");
						}else if(tag == 119){
							plusScore.setString("15");
						}else if(tag == 120){
							plusScore.setString("15");
						}else if(tag == 122){
							plusScore.setString("15");
						}else if(tag == 124){
							plusScore.setString("18");
						}else if(tag == 125){
							plusScore.setString("15");
						}else if(tag == 126){
							plusScore.setString("24");
						}else if(tag == 129){
							plusScore.setString("24");
						}else if(tag == 130){
							plusScore.setString("24");
						}else if(tag == 131){
							plusScore.setString("28");
						}else if(tag == 133){
							plusScore.setString("24");
						}else if(tag == 134){
							plusScore.setString("18");
						}
						plusScore.setPosition(CGPoint.ccp(insta.getPosition().x - 5, insta.getPosition().y));
						CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
						// The cacao icon sits right of the score digits, at 1.25 times the label
						// width scaled to the layer, raised by half its own height.
						cacaosito.setPosition(insta.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * GameLayer12.scaleX, insta.getPosition().y + (cacaosito.getContentSize().height / 2 * GameLayer12.scaleY));
						actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(insta.getPosition().x - 5, insta.getPosition().y + 10));
						actionMoveDone = CCCallFuncN.action(GameLayer12.this, "removeScoreTag");
						CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
						// Both floating tags share this action tag.
						actions.setTag(-777777777);
						CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(insta.getPosition().x - 5 + (plusScore.getContentSize().width * 1.25f * GameLayer12.scaleX), insta.getPosition().y + 10 + (cacaosito.getContentSize().height / 2 * GameLayer12.scaleY)));
						CCCallFuncN actionMoveDone2 = CCCallFuncN.action(GameLayer12.this, "removeCacaosito");
						CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
						actions2.setTag(-777777777);
						plusScore.runAction(actions);
						cacaosito.runAction(actions2);
						plusScore.setScaleX(GameLayer12.scaleX);
						plusScore.setScaleY(GameLayer12.scaleY);
						cacaosito.setScaleX(GameLayer12.scaleX);
						cacaosito.setScaleY(GameLayer12.scaleY);
						// A z-order of 999999999 keeps the floating tags above every target.
						GameLayer12.this.addChild(plusScore, 999999999);
						GameLayer12.this.addChild(cacaosito, 999999999);
						targetsToDelete.add(_targetsSheets.get(_indx));
						for (CCSpriteSheet targetSheet : targetsToDelete) {
							int id = _targetsSheets.indexOf(targetSheet);
							int tags = _targets.get(id).getTag();
							if(tags == 100){
								score = score + 3;
							}else if(tags == 101){
								score = score + 6;
							}else if(tags == 102){
								score = score + 6;
							}else if(tags == 104){
								score = score + 9;
							}else if(tags == 105){
								score = score + 9;
							}else if(tags == 107){
								score = score + 18;
							}else if(tags == 109){
								score = score + 9;
							}else if(tags == 110){
								score = score + 12;
							}else if(tags == 112){
								score = score + 12;
							}else if(tags == 113){
								score = score + 12;
							}else if(tags == 114){
								score = score + 15;
							}else if(tags == 116){
								score = score + 15;
							}else if(tags == 117){
								score = score + 12;
							}else if(tags == 119){
								score = score + 15;
							}else if(tags == 120){
								score = score + 15;
							}else if(tags == 122){
								score = score + 15;
							}else if(tags == 124){
								score = score + 18;
							}else if(tags == 125){
								score = score + 15;
							}else if(tags == 126){
								score = score + 24;
							}else if(tags == 129){
								score = score + 24;
							}else if(tags == 130){
								score = score + 24;
							}else if(tags == 131){
								score = score + 28;
							}else if(tags == 133){
								score = score + 24;
							}else if(tags == 134){
								score = score + 18;
							}
							killed ++;
							scoreLabel.setString(score + "");
							defeated++;
							if(!survival){
								// Outside survival mode a wave break comes at these defeat counts;
								// at each one gameLogic stops and the per-second timer runs until
								// the next wave.
								if(defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200 || defeated == 220 || defeated == 240 || defeated == 260 || defeated == 280 || defeated == 306){
									timer = 0;
									counter = 1;
									unschedule("gameLogic");
									schedule("timer", 1f);
								}
								// Reaching 281 defeats in normal mode opens the completed menu.
								if(defeated == 281){
									completedMenu();
								}
							}else if(survival){
								// In survival mode a wave break comes at every multiple of 20
								// defeats.
								if(defeated % 20 == 0){
									timer = 0;
									unschedule("gameLogic");
									schedule("timer", 1f);
								}
							}
							removeChild(targetSheet, false);
							removeChild(_targets.get(id), false);
							removeChild(healthBars.get(id), false);
							removeChild(borderBars.get(id), false);
							removeChild(poisonStatus.get(id), true);
							removeChild(freezeStatus.get(id), false);
							// A dead target may still be frozen, so its freezer entry and counter
							// are dropped as well.
							CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
							if(currentDelayed.contains(sprite)){
								int in = currentDelayed.indexOf(sprite);
								currentDelayed.remove(sprite);
								delayer.remove(in);
							}
							// _targetsSheets is removed last, because indexOf(targetSheet) is what
							// finds the shared index for all the other lists.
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
						// The health bar scales with the HP ratio; for example at 60% with HP 10
						// going to 8, the bar shows 60 * 8 / 10 = 48%.
						float percentage = currHP * cprt / currHP1;
						// Below 50% the bar switches to the second sprite, and at 20% or less to
						// the third.
						if (percentage <= 50 && percentage > 20) {
							CCSprite health2 = CCSprite.sprite("vida2.png");
							currentHealthBar1.setSprite(health2);
						} else if (percentage <= 20) {
							CCSprite health3 = CCSprite.sprite("vida3.png");
							currentHealthBar1.setSprite(health3);
						}
						currentHealthBar1.setPercentage(percentage);
						targetHP.set(_indx, currHP);
					}
				} catch (ArrayIndexOutOfBoundsException ex2) {ex2.printStackTrace();}
			}else{
				// The counter has run out: the freeze tint is restored, or white if the target is
				// not frozen.
				try {
					if(boolDelayed.get(_indx)){
						insta.setColor(bluey);
					}else if(!boolDelayed.get(_indx)){
						insta.setColor(white);
					}
					poisonStatus.get(_indx).setVisible(false);
				} catch (ArrayIndexOutOfBoundsException ex2) {ex2.printStackTrace();}
				currentPoisoned.remove(k);
				poisoner.remove(k);
				// Stepping k back re-examines the entry that shifted into this slot after the
				// removal.
				k--;
			}
		}
		// Decrement after the removal pass, as in spriteDelayer.
		for(int k=0; k<currentPoisoned.size(); k++){
			try {
				int poisoned = poisoner.get(k);
				poisoned -- ;
				poisoner.set(k, poisoned);
			} catch (ArrayIndexOutOfBoundsException ex2){ex2.printStackTrace();}
		}
	}
	
}
