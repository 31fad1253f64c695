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

/*
 * Game layer. The code here handles the periodic updates for delayed (frozen) and poisoned
 * sprites: their animation, tint colour, health bar, score popups and removal of defeated targets.
 */
public class GameLayer11 extends CCColorLayer {

	static float scaleX, scaleY;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	CCSpeed speed;
	protected boolean survival = false; // determine the game mode: survival (true) or waves
											// (false)
	protected int defeated = 0; // count of targets defeated
	protected int counter = 1;
	protected boolean e = false;
	protected int score = 360; // score
	protected int killed = 0; // number of targets killed
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	protected int timer = 0;
	/**
	 * Entries in delayer and currentDelayed belong together by position: the tick count at
	 * position t is for the sprite at position t. Both must be added to and removed from together.
	 */
	protected ArrayList<Integer> delayer; // array with the num of ticks which
											// every delayed sprite will
											// be delayed
	protected ArrayList<CCSprite> currentDelayed; // an array with the sprites
													// which are delayed now
	protected ArrayList<Integer> poisoner; // array with the num of ticks which
											// every poisoned sprite will
											// remain poisoned
	protected ArrayList<CCSprite> currentPoisoned; // array with the sprites
													// which are poisoned now
	protected ArrayList<Boolean> boolPoisoned;
	/**
	 * targetHP, boolDelayed, boolPoisoned, freezeStatus, poisonStatus, borderBars, healthBars,
	 * wActions, speeds and _targetsSheets run parallel to _targets. Position i in each of them
	 * describes the same target.
	 */
	protected ArrayList<Integer> targetHP;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets; // target sprite sheets
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4, frames5;
	protected CCLabelAtlas scoreLabel;

	/**
	 * Method to slow the delayed target sprites and restore them once the
	 * delay has expired
	 * 
	 * @param dt: time since the last update
	 */
	public void spriteDelayer(float dt) {
		// Slows every sprite in currentDelayed, tints it blue and swaps in a slower walk
		// animation. Once its tick count reaches 0, it restores normal speed, colour and
		// animation. Counts drop by one only after the pass, so an entry added with 3 stays slowed
		// for the passes that see 3, 2 and 1, and is restored on the pass that sees 0.
		int del;
		// for each sprite which is delayed
		for (int t = 0; t < currentDelayed.size(); t++) {
			CCSprite target = currentDelayed.get(t);
			del = delayer.get(t);
			int index = 0;
			CCSpeed speed = null;
			boolean justDelayed = false;
			// if the sprite is first delayed, change the appearance of the
			// sprite, its animation and the speed
			try {
				// If the sprite is no longer in _targets, indexOf gives -1 and speeds.get throws.
				// The catch below leaves speed null and justDelayed false for that entry.
				index = _targets.indexOf(target);
				// *** speed changer
				speed = speeds.get(index);
				// The factor is set again on every pass, even if the sprite was already slowed.
				speed.setSpeed((float) 0.6);
				speeds.set(index, speed);
				// boolDelayed marks a sprite whose walk animation has already been swapped for the
				// slow one. This keeps the swap from running again on every tick.
				justDelayed = boolDelayed.get(index);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			if (justDelayed == false) {
				// *** changing movement animation
				try {
					target.stopAction(wActions.get(index));
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				CCAnimation move=null;

				// Tags not listed here leave move null.
				switch (target.getTag()) {
				case 119:
					// Each slowed frame delay is the normal delay divided by the 0.6 speed factor:
					// 0.0455 / 0.6 = 0.07583333 and 0.1 / 0.6 = 0.16666666. The animation
					// therefore slows in step with the movement.
					move = CCAnimation.animation("running", (float) 0.07583333,
							frames1);
					break;
				case 129:
					move = CCAnimation.animation("running", (float) 0.07583333,
							frames4);
					break;
				case 130:
					move = CCAnimation.animation("running", (float) 0.07583333,
							frames5);
					break;
				case 131:
					move = CCAnimation.animation("running", (float) 0.07583333,
							frames2);
					break;

				case 132:
					move = CCAnimation.animation("running", (float) 0.16666666,
							frames3);
					break;

				}
				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate
						.action(move, false));
				target.runAction(walkAction);
				// truth value changer
				justDelayed = true;

				try {
					wActions.set(index, walkAction);
					boolDelayed.set(index, justDelayed);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
			// if the sprite must be remain delayed (time has not expired)
			if (del > 0) {
				// *** tinting
				target.setColor(bluey);
			} else { // sprite has to recover its normal speed and appearance
				// *** tinter
				if (boolPoisoned.get(index) == true) {
					target.setColor(greeny);
				} else {
					if (boolPoisoned.get(index) == false) {
						target.setColor(white);
					}
				}

				// *** speed recover
				try {
					freezeStatus.get(index).setVisible(false);
					// The factor 1.0 undoes the 0.6 set above. If speed is null here, the catch
					// skips the reset.
					speed.setSpeed((float) 1.0);
					speeds.set(index, speed);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				// *** return to normal animation
				if (justDelayed == true) {
					// *** animation moving

					try {
						target.stopAction(wActions.get(index));
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					CCAnimation move=null;
					switch (target.getTag()) {
					case 119:
						move = CCAnimation.animation("running",
								(float) 0.0455, frames1);
						break;
					case 129:
						move = CCAnimation.animation("running",
								(float) 0.0455, frames4);
						break;
					case 130:
						move = CCAnimation.animation("running",
								(float) 0.0455, frames5);
						break;
					case 131:
						move = CCAnimation.animation("running",
								(float) 0.0455, frames2);
						break;

					case 132:
						move = CCAnimation.animation("running", (float) 0.1,
								frames3);
						break;
					}
					CCRepeatForever walkAction = CCRepeatForever
							.action(CCAnimate.action(move, false));

					try {
						target.runAction(walkAction);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					justDelayed = false;
					try {
						wActions.set(index, walkAction);
						boolDelayed.set(index, justDelayed);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}
				// The entry leaves both parallel lists at the same position t, so the two lists
				// stay aligned.
				currentDelayed.remove(t);
				// we have to remove the array reference as well!
				delayer.remove(t);
			}
		}

		// Second pass: the tick count drops only for sprites still in the list after the pass
		// above.
		for (int t = 0; t < currentDelayed.size(); t++) {
			// reduce the timer for each sprite which remains delayed
			try {
				del = delayer.get(t) - 1;
				delayer.set(t, del);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method to damage the poisoned sprites, remove the ones which die and
	 * clear the poison once it has expired
	 * 
	 * @param dt: time since the last update
	 */
	public void spritePoisoner(float dt) {
		// Applies 2 HP of poison damage per pass to each poisoned sprite. Poison is cleared early
		// when HP falls within 3 to 5. A target that reaches 0 HP or less is removed, scored and
		// counted. Expired poison is cleared.
		CCProgressTimer health;
		// cycle to analyze/ control every poisoned sprite
		for (int t = 0; t < currentPoisoned.size(); t++) {

			int index = 0, del = 0, hp = 0;
			float currhp, currPercentage = 0;
			CCSprite target = null;
			try {
				target = currentPoisoned.get(t);
				del = poisoner.get(t);
				index = _targets.indexOf(target);
			} catch (IndexOutOfBoundsException e2) {
				e2.printStackTrace();
			}
			// A positive tick count means the poison is still active on this pass.
			if (del > 0) {
				try {
					target.setColor(greeny);
				} catch (ArrayIndexOutOfBoundsException e2) {
					e2.printStackTrace();
				}
				try {
				// collect the current targets details in this temporal variables
				health = healthBars.get(index);
				currhp = targetHP.get(index);
				currPercentage = health.getPercentage();
				// Each pass takes 2 HP. A target with 2 HP or less reaches hp <= 0 and is defeated
				// by the poison.
				hp = (int) (currhp - 2);

				// In this HP range the poison is lifted early, so it lowers HP without finishing
				// the target. For example, 5 HP becomes 3 and the target survives.
				if (currhp >= 3 && currhp <= 5) {
					// tinter and string updater: tint blue in case is
					// delayed or clear if is not
							if (boolDelayed.get(index) == true) {
								target.setColor(bluey);
							} else if (boolDelayed.get(index) == false) {
								target.setColor(white);
							}
					currentPoisoned.remove(t);
					poisoner.remove(t);
					poisonStatus.get(index).setVisible(false);
				}
				// if the hp are not above 0, then this target should be
				// removed from the levelData and cleaned
				if (hp <= 0) {
					// determine which targets should be removed
						// tinter
							if (boolDelayed.get(index) == true) {
								target.setColor(bluey);
							} else if (boolDelayed.get(index) == false) {
								target.setColor(white);
							}
					currentPoisoned.remove(t);
					poisoner.remove(t);
					poisonStatus.get(index).setVisible(false);

					// The floating points label and the score increment below use the same per-tag
					// values, so the two must be changed together.
					ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
					int tag = target.getTag();
					// score count >> this tellTale shows the score received by
					// removing each target
							// Plus-Points label
							CCLabelAtlas plusScore = CCLabelAtlas.label("0",
									"fps_g.png", 16, 24, '.');
							if (tag == 100) {
								plusScore.setString("3");
							}
							else if (tag == 101) {
								plusScore.setString("6");
							}
							else if (tag == 102) {
								plusScore.setString("6");
							}
							else if (tag == 104) {
								plusScore.setString("9");
							}
							else if (tag == 105) {
								plusScore.setString("9");
							}
							else if (tag == 107) {
								plusScore.setString("18");
							}
							else if (tag == 109) {
								plusScore.setString("9");
							}
							else if (tag == 110) {
								plusScore.setString("12");
							}
							else if (tag == 112) {
								plusScore.setString("12");
							}
							else if (tag == 113) {
								plusScore.setString("12");
							}
							else if (tag == 114) {
								plusScore.setString("15");
							}
							else if (tag == 116) {
								plusScore.setString("15");
							}
							else if (tag == 117) {
								plusScore.setString("8");
							}
							else if (tag == 119) {
								plusScore.setString("10");
							}
							else if (tag == 120) {
								plusScore.setString("15");
							}
							else if (tag == 122) {
								plusScore.setString("15");
							}
							else if (tag == 124) {
								plusScore.setString("18");
							}
							else if (tag == 125) {
								plusScore.setString("15");
							}
							else if (tag == 126) {
								plusScore.setString("24");
							}
							else if (tag == 129) {
								plusScore.setString("8");
							}
							else if (tag == 130) {
								plusScore.setString("18");
							}
							else if (tag == 131) {
								plusScore.setString("12");
							}
							else if (tag == 133) {
								plusScore.setString("32");
							}
							else if (tag == 134) {
								plusScore.setString("28");
							}

							// The label and the cacao icon float 10 units upward over 0.5 s. At
							// the end, removeScoreTag and removeCacaosito are called on this
							// layer.
							plusScore.setPosition(CGPoint.ccp(
									target.getPosition().x - 5,
									target.getPosition().y));
							// cacao to be shown that it is riding out the
							// coin label
							CCSprite cacaosito = CCSprite
									.sprite("cacaoscore.png");
							cacaosito
									.setPosition(target.getPosition().x - 5
											+ (plusScore.getContentSize().width*(float)1.25 * scaleX),
											target.getPosition().y
													+ (cacaosito
															.getContentSize().height / 2 * scaleY));

							// actions
							actionMove = CCMoveTo.action(0.5f,
									CGPoint.ccp(target.getPosition().x - 5,
											target.getPosition().y + 10));
							actionMoveDone = CCCallFuncN.action(this,
									"removeScoreTag");
							CCSequence actions = CCSequence.actions(
									actionMove, actionMoveDone);
							actions.setTag(-777777777);
							// cacao
							CCMoveTo actionMove2 = CCMoveTo.action(
									0.5f,
									CGPoint.ccp(
											target.getPosition().x
													- 5
													+ (plusScore.getContentSize().width*(float)1.25 * scaleX),
											target.getPosition().y + 10
													+ (cacaosito
															.getContentSize().height / 2 * scaleY)));
							CCCallFuncN actionMoveDone2 = CCCallFuncN.action(
									this, "removeCacaosito");
							CCSequence actions2 = CCSequence.actions(
									actionMove2, actionMoveDone2);
							actions2.setTag(-777777777);
							// run action (score and cacao)
							plusScore.runAction(actions);
							cacaosito.runAction(actions2);
							plusScore.setScaleX(scaleX);
							plusScore.setScaleY(scaleY);
							cacaosito.setScaleX(scaleX);
							cacaosito.setScaleY(scaleY);
							// The high z order draws the popups above the targets and bars.
							addChild(plusScore, 999999999);
							addChild(cacaosito, 999999999);

					targetsToDelete.add(_targetsSheets.get(index)); // track
																	// the
																	// target
																	// sheet
					// for-each loop to delete the targets stored in the
					// targetsToDelete ArrayList
					for (CCSpriteSheet targetSheet : targetsToDelete) {
						// grab the id of the spriteSheet
						int id = _targetsSheets.indexOf(targetSheet);
						// grab the sprite by the id of the sprite sheet
						int tags = _targets.get(id).getTag();
							// Score system
							if (tags == 100) {
								score = score + 3;
							}
							else if (tags == 101) {
								score = score + 6;
							}
							else if (tags == 102) {
								score = score + 6;
							}
							else if (tags == 104) {
								score = score + 9;
							}
							else if (tags == 105) {
								score = score + 9;
							}
							else if (tags == 107) {
								score = score + 18;
							}
							else if (tags == 109) {
								score = score + 9;
							}
							else if (tags == 110) {
								score = score + 12;
							}
							else if (tags == 112) {
								score = score + 12;
							}
							else if (tags == 113) {
								score = score + 12;
							}
							else if (tags == 114) {
								score = score + 15;
							}
							else if (tags == 116) {
								score = score + 15;
							}
							else if (tags == 117) {
								score = score + 8;
							}
							else if (tags == 119) {
								score = score + 10;
							}
							else if (tags == 120) {
								score = score + 15;
							}
							else if (tags == 122) {
								score = score + 15;
							}
							else if (tags == 124) {
								score = score + 18;
							}
							else if (tags == 125) {
								score = score + 15;
							}
							else if (tags == 126) {
								score = score + 24;
							}
							else if (tags == 129) {
								score = score + 8;
							}
							else if (tags == 130) {
								score = score + 18;
							}
							else if (tags == 131) {
								score = score + 12;
							}
							else if (tags == 133) {
								score = score + 32;
							}
							else if (tags == 134) {
								score = score + 28;
							}
						killed++;

						// *** SCORE
						scoreLabel.setString("" + score);

						// *** defeating the correct number of targets
						defeated = defeated + 1;
						// Survival mode check
						if (survival == false) {
							// In wave mode, each listed count ends a wave. The game logic stops
							// and the between-wave timer restarts every 1 s. The last step goes
							// from 280 to 306.
							if (defeated == 20 || defeated == 40
									|| defeated == 60 || defeated == 80
									|| defeated == 100 || defeated == 120
									|| defeated == 140 || defeated == 160
									|| defeated == 180 || defeated == 200
									|| defeated == 220 || defeated == 240
									|| defeated == 260 || defeated == 280
									|| defeated == 306) {
								timer = 0;
								counter = 1;
								unschedule("gameLogic");
								schedule("timer", 1.0f);
							}
							
							// Reaching exactly 281 defeats opens the completed menu.
							if(defeated==281){
								completedMenu();
							}
						} else if (survival == true && defeated % 20 == 0) {
							timer = 0;
							unschedule("gameLogic");
							schedule("timer", 1.0f);
						}
						// removing the data from all locations
						removeChild(targetSheet, false);
						removeChild(_targets.get(id), false);
						removeChild(healthBars.get(id), false);
						removeChild(borderBars.get(id), false);
						removeChild(poisonStatus.get(id), true);
						removeChild(freezeStatus.get(id), false);

						// *** also drop the sprite from the delayed lists
						CCSprite sprite = _targets.get(_targetsSheets
								.indexOf(targetSheet));
						if (currentDelayed.contains(sprite)) {
							int in = currentDelayed.indexOf(sprite);
							currentDelayed.remove(sprite);
							delayer.remove(in);
						}

						// from _targets array list
						_targets.remove(_targetsSheets.indexOf(targetSheet));
						// from speed-keeper array list
						speeds.remove(_targetsSheets.indexOf(targetSheet));
						// from boolean animation arrays
						boolDelayed.remove(_targetsSheets.indexOf(targetSheet));
						boolPoisoned.remove(_targetsSheets
								.indexOf(targetSheet));
						// from the wActions arraylist
						wActions.remove(_targetsSheets.indexOf(targetSheet));
						targetHP.remove(_targetsSheets.indexOf(targetSheet));
						healthBars.remove(_targetsSheets.indexOf(targetSheet));
						borderBars.remove(_targetsSheets.indexOf(targetSheet));
						poisonStatus
								.remove(_targetsSheets.indexOf(targetSheet));
						freezeStatus.remove(_targetsSheets.indexOf(targetSheet));
						_targetsSheets.remove(targetSheet);
					}// END of removing !! >> for-each cycle

				} // END OF THE REMOVING
				else if (hp > 0) {
					// if hp are still upper than 0 and the target is still
					// poisoned
					// == then modify the health bar colour depending on the
					// hp they have left
					float percentage = (hp * currPercentage) / currhp;
					// Above 50% the bar sprite is left unchanged. From 50% down to above 20% it
					// uses vida2, and at 20% or below it uses vida3.
					if (percentage <= 50 && percentage > 20) {
						health.setSprite(CCSprite.sprite("vida2.png"));
					} else if (percentage <= 20) {
						health.setSprite(CCSprite.sprite("vida3.png"));
					}
					health.setPercentage(percentage);
					// Modify the hp of the target
					targetHP.set(index, hp);
				}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} // END OF Check whether the poison must remain
			else { // the poison has expired
				// *** tinter (clear)
					try {
						if (boolDelayed.get(index) == true) {
							target.setColor(bluey);
						} else if (boolDelayed.get(index) == false) {
							target.setColor(white);
						}
						// *** hide the poison status icon
						poisonStatus.get(index).setVisible(false);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				currentPoisoned.remove(t);
				poisoner.remove(t);
				// Stepping t back re-checks the entry that moved into position t after the
				// removal.
				t = t - 1;
			}
		} // END of FOR cycle that checks and removes presumably poisoned sprites
		// *** reduce the number of ticks for the rest of the
		// *** poisoned sprites
		for (int t = 0; t < currentPoisoned.size(); t++) {
			// reduce the timer for each sprite which remains poisoned
			try {
				int del = poisoner.get(t) - 1;
				poisoner.set(t, del);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}// END OF the method of spritePoisoner
}
