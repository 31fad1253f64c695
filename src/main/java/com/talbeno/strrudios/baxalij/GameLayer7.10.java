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
 * Layer that runs freeze (delay) and poison timers for on-screen enemies. Each per-enemy list
 * (_targets, _targetsSheets, speeds, boolDelayed, boolPoisoned, wActions, targetHP, healthBars,
 * borderBars, poisonStatus, freezeStatus) is indexed the same way, so an enemy must be added to
 * and removed from all of them together or every later index points at the wrong enemy.
 */
public class GameLayer7 extends CCColorLayer {

	protected CCCallFuncN actionMoveDone;
	protected CCMoveTo actionMove;
	CCSpeed speed;
	static float scaleX;
	static float scaleY;
	protected boolean survival = false;
	protected int defeated = 0;
	protected int counter = 1;
	protected boolean e = false;
	protected int score = 260;
	protected int killed = 0;
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255),
			greeny = ccColor3B.ccc3(29, 209, 0), white = ccColor3B.ccc3(255,
					255, 255);
	protected int timer = 0;
	//NOTE: probably use a CCSpriteSheet array list and use the same ID or index to all ArrayLists used
	protected ArrayList<CCSprite> freezeStatus, poisonStatus, borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	/**
	 * delayer and poisoner hold remaining seconds and are index-aligned with currentDelayed and
	 * currentPoisoned respectively, not with _targets.
	 */
	protected ArrayList<Integer> delayer, poisoner;
	protected ArrayList<CCSprite> currentDelayed, currentPoisoned;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4,
			frames5, frames6;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;
	protected CCLabelAtlas scoreLabel;

	/**
	 * called every second to reduce the counter for delayed enemies, and also
	 * to color the affected enemies on screen, or restoring their initial color
	 * 
	 */
	public void spriteDelayer(float dt) {

		// removes delayed enemies that have been unfrozen from the arrays (and updates the indices)
		for (int i = 0; i < currentDelayed.size(); i++) {

			// Position i in currentDelayed is matched to position i in delayer; the enemy's slot
			// in the per-enemy lists is found separately via indexOf.
			CCSprite target = currentDelayed.get(i);
			int del = delayer.get(i);
			CCSpeed speed = null;

			int index = 0;
			boolean justDelayed = false;

			try {

				// If the sprite is no longer in _targets, indexOf gives -1 and speeds.get throws,
				// leaving speed null and index -1 for the rest of this pass.
				index = _targets.indexOf(target);
				speed = speeds.get(index);
				// Frozen enemies move at 0.6 of normal speed until their delay count reaches zero.
				speed.setSpeed(.6f);
				speeds.set(index, speed);

				// boolDelayed is true once the slow walk animation has been swapped in, so the
				// animation is rebuilt only on the first tick of a freeze and once more when it
				// ends.
				justDelayed = boolDelayed.get(index);//this avoids repeated calls to the switch statement

			} catch (IndexOutOfBoundsException e) {

				e.printStackTrace();

			}

			if (justDelayed == false) {	//first run

				try {

					// The current walk loop must be stopped before the new one starts, or both
					// animations would run on the sprite at once.
					target.stopAction(wActions.get(index));

				} catch (ArrayIndexOutOfBoundsException e) {

					e.printStackTrace();

				}

				CCAnimation move = null;

				// Only tags 105, 113, 117, 119, 120 and 121 have walk frames here; any other tag
				// leaves move null.
				switch (target.getTag()) {
					case 105:
						// 0.07583333 seconds per frame is the slowed walk; the normal rate
						// restored below is 0.0455.
						move = CCAnimation.animation("running", 0.07583333f, frames1);break;
					case 113:
						move = CCAnimation.animation("running", 0.07583333f, frames3);break;
					case 117:
						move = CCAnimation.animation("running", 0.07583333f, frames4);break;
					case 119:
						move = CCAnimation.animation("running", 0.07583333f, frames6);break;
					case 120:
						move = CCAnimation.animation("running", 0.07583333f, frames2);break;
					case 121:
						move = CCAnimation.animation("running", 0.07583333f, frames5);break;
				}

				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate
						.action(move, false));
				target.runAction(walkAction);
				justDelayed = true;// we run it only once

				try {
					wActions.set(index, walkAction);
					boolDelayed.set(index, justDelayed);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}

			// A positive count keeps the frozen tint; zero or less ends the freeze this tick.
			if (del > 0)
				target.setColor(bluey);
			else {

				// When the freeze ends, a poisoned enemy goes back to the poison tint instead of
				// white.
				if (boolPoisoned.get(index) == true) 			
					target.setColor(greeny);	//retain the poisoned status if it has been poisoned
				else if (boolPoisoned.get(index) == false) 		
					target.setColor(white);
				try {				
					freezeStatus.get(index).setVisible(false);
					// speed is null here if the indexOf lookup above failed, which is why this
					// block catches NullPointerException.
					speed.setSpeed(1f);
					speeds.set(index, speed);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (justDelayed == true) {
					try {
						target.stopAction(wActions.get(index));
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}

					CCAnimation move = null;

					switch(target.getTag()){
						case 105:
							move = CCAnimation.animation("running", 0.0455f, frames1);break;
						case 113:
							move = CCAnimation.animation("running", 0.0455f, frames3);break;
						case 117:
							move = CCAnimation.animation("running", 0.0455f, frames4);break;
						case 119:
							move = CCAnimation.animation("running", 0.0455f, frames6);break;
						case 120:
							move = CCAnimation.animation("running", 0.0455f, frames2);break;
						case 121:
							move = CCAnimation.animation("running", 0.0455f, frames5);break;
					}

					CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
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

				// Removing at i shifts later entries down without decrementing i, so the entry
				// that moves into slot i is not checked until the next call.
				currentDelayed.remove(i);
				delayer.remove(i);		//the entry of the delayer is removed here
			}
		}

		// Runs after removals, so an enemy that just thawed is not counted down again.
		for (int i = 0; i < currentDelayed.size(); i++) {
			int del = 0;
			try {
				del = delayer.get(i) - 1;
				delayer.set(i, del);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}

			Log.d("TAG", del+"");
		}
	}

	/**
	 * called every second to damage poisoned enemies and reduce their poison
	 * counter, coloring them on screen or restoring their initial color
	 * 
	 */	
	public void spritePoisoner(float dt) {

		// removes poisoned enemies whose poison has worn off (or that died from it) from the arrays
		for (int i = 0; i < currentPoisoned.size(); i++) {

			// As in spriteDelayer, i indexes currentPoisoned and poisoner, while index addresses
			// the per-enemy lists.
			int index = 0;
			int del = 0;
			CCSprite target = null;

			try {
				target = currentPoisoned.get(i);
				del = poisoner.get(i);
				index = _targets.indexOf(target);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}

			if (del > 0) {

				try {
					target.setColor(greeny);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}

				try {

					CCProgressTimer health = healthBars.get(index);

					float currhp = targetHP.get(index);
					float currPercentage = health.getPercentage();
					// Poison does 2 HP per tick; for example, 7 HP becomes 5.
					int hp = (int) (currhp - 2f);

					// Poison stops when HP is between 3 and 5, so it normally cannot finish an
					// enemy off. It only kills when HP is already 2 or less.
					if (currhp >= 3f && currhp <= 5f) {
						if (boolDelayed.get(index) == true) 			//if the hp of the enemy is low, stop the poison, and reset the color
							target.setColor(bluey);
						else if (boolDelayed.get(index) == false) {
							target.setColor(white);
						}
						// The entry is removed without stepping i back, and execution continues to
						// the hp check below using the same i.
						currentPoisoned.remove(i);
						poisoner.remove(i);
						poisonStatus.get(index).setVisible(false);
					}

					// hp of zero or less means the poison killed the enemy, and it is scored as a
					// kill.
					if (hp <= 0) {
						if (boolDelayed.get(index) == true) 			
							target.setColor(bluey);
						else if (boolDelayed.get(index) == false) {
							target.setColor(white);
						}
						currentPoisoned.remove(i);
						poisoner.remove(i);
						poisonStatus.get(index).setVisible(false);

						ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();	
						int tag = target.getTag();

						// The floating bonus shows the same amount that is added to score below;
						// both tables must be kept in step.
						CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');

						if (tag == 100) {
							plusScore.setString("3");
						} else if (tag == 101) {
							plusScore.setString("6");
						}  else if (tag == 102) {
							plusScore.setString("6");
						}  else if (tag == 104) {
							plusScore.setString("9");
						}  else if (tag == 105) {
							plusScore.setString("9");
						}  else if (tag == 107) {
							plusScore.setString("18");
						} else if (tag == 109) {
							plusScore.setString("9");
						} else if (tag == 110) {
							plusScore.setString("12");
						} else if (tag == 112) {
							plusScore.setString("12");
						} else if (tag == 113) {
							plusScore.setString("12");
						} else if (tag == 114) {
							plusScore.setString("15");
						} else if (tag == 116) {
							plusScore.setString("15");
						} else if (tag == 117) {
							plusScore.setString("8");
						} else if (tag == 119) {
							plusScore.setString("10");
						} else if (tag == 120) {
							plusScore.setString("15");
						} else if (tag == 122) {
							plusScore.setString("15");
						} else if (tag == 124) {
							plusScore.setString("18");
						} else if (tag == 125) {
							plusScore.setString("15");
						} else if (tag == 126) {
							plusScore.setString("24");
						} else if (tag == 129) {
							plusScore.setString("24");
						} else if (tag == 130) {
							plusScore.setString("24");
						} else if (tag == 131) {
							plusScore.setString("28");
						} else if (tag == 133) {
							plusScore.setString("32");
						} else if (tag == 134) {
							plusScore.setString("28");
						}

						plusScore.setPosition(CGPoint.ccp(target.getPosition().x - 5f,
								target.getPosition().y));
						CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
						cacaosito.setPosition(target.getPosition().x - 5f
								+ plusScore.getContentSize().width * 1.25f * scaleX, target
								.getPosition().y + cacaosito.getContentSize().height / 2f
								* scaleY);

						actionMove = CCMoveTo.action(
								.5f,//tiempo en q se mueve
								CGPoint.ccp(target.getPosition().x - 5f,
										target.getPosition().y + 10.0f));//pos final

						actionMoveDone = CCCallFuncN.action_2(this, "removeScoreTag");

						CCSequence actions = CCSequence.actions(actionMove,
								actionMoveDone);
						// Both score popups carry this tag so they can be identified as the same
						// kind of action.
						actions.setTag(-777777777);

						CCMoveTo actionMove2 = CCMoveTo.action(
								.5f,//tiempo en q se mueve
								CGPoint.ccp(target.getPosition().x - 5f + plusScore.getContentSize().width * 1.25f * scaleX,
										target.getPosition().y + 10.0f
												+ cacaosito.getContentSize().height / 2f * scaleY));//pos final															

						CCCallFuncN actionMoveDone2 = CCCallFuncN.action_2(this,
								"removeCacaosito");

						CCSequence actions2 = CCSequence.actions(actionMove2,
								actionMoveDone2);
						actions2.setTag(-777777777);

						plusScore.runAction(actions);
						cacaosito.runAction(actions2);
						plusScore.setScaleX(scaleX);
						plusScore.setScaleY(scaleY);
						cacaosito.setScaleX(scaleX);
						cacaosito.setScaleY(scaleY);

						// The very high z-order draws the popups above every enemy and bar.
						addChild(plusScore, 999999999);
						addChild(cacaosito, 999999999);

						targetsToDelete.add(_targetsSheets.get(index));

						for (CCSpriteSheet targetSheet : targetsToDelete) {

							// targetsToDelete only ever holds one sheet, so id equals index here.
							int id = _targetsSheets.indexOf(targetSheet);
							int tags = _targets.get(id).getTag();
							if (tags == 100) {
								score = score + 3;
							} else if (tags == 101) {
								score = score + 6;
							}  else if (tags == 102) {
								score = score + 6;
							}  else if (tags == 104) {
								score = score + 9;
							}  else if (tags == 105) {
								score = score + 9;
							}  else if (tags == 107) {
								score = score + 18;
							} else if (tags == 109) {
								score = score + 9;
							} else if (tags == 110) {
								score = score + 12;
							} else if (tags == 112) {
								score = score + 12;
							} else if (tags == 113) {
								score = score + 12;
							} else if (tags == 114) {
								score = score + 15;
							} else if (tags == 116) {
								score = score + 15;
							} else if (tags == 117) {
								score = score + 8;
							} else if (tags == 119) {
								score = score + 10;
							} else if (tags == 120) {
								score = score + 15;
							} else if (tags == 122) {
								score = score + 15;
							} else if (tags == 124) {
								score = score + 18;
							} else if (tags == 125) {
								score = score + 15;
							} else if (tags == 126) {
								score = score + 24;
							} else if (tags == 129) {
								score = score + 24;
							} else if (tags == 130) {
								score = score + 24;
							} else if (tags == 131) {
								score = score + 28;
							} else if (tags == 133) {
								score = score + 32;
							} else if (tags == 134) {
								score = score + 28;
							}
							killed++;
							scoreLabel.setString("" + score);
							defeated++;

							// Outside survival mode, reaching one of these kill counts ends the
							// wave: gameLogic stops and the timer restarts from zero.
							if (survival == false) {
								if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 ||
										defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 ||
										defeated == 200 || defeated == 220 || defeated == 240 || defeated == 260 || defeated == 280 ||
										defeated == 306) {
									timer = 0;
									counter = 1;
									unschedule("gameLogic");
									schedule("timer", 1);
								}
								// 241 kills in this mode brings up the completed screen.
								if (defeated == 241) {

									completedMenu();

								}
								
							} else if (survival == true) {
								Log.d("GOLPE", "entro al survival antes de defeated%20");
								// In survival mode a wave break happens every 20 kills, with no
								// end.
								if (defeated % 20 == 0) {			//will check every 20 enemies defeated
									Log.d("GOLPE", "entro al defeated%20");
									timer = 0;
									unschedule("gameLogic");
									schedule("timer", 1);
								}
							}

							removeChild(targetSheet, false);					
							removeChild(_targets.get(id), false);
							removeChild(healthBars.get(id), false);
							removeChild(borderBars.get(id), false);
							removeChild(poisonStatus.get(id), true);
							removeChild(freezeStatus.get(id), false);

							CCSprite sprite = _targets.get(_targetsSheets
									.indexOf(targetSheet));
							// A frozen enemy that dies from poison must also leave the delayed
							// lists, or spriteDelayer would keep working on a sprite that has been
							// removed.
							if (currentDelayed.contains(sprite)) {
								int in = currentDelayed.indexOf(sprite);	//a frozen enemy dying from poison must also
								currentDelayed.remove(sprite);	//be removed from the delayed lists
								delayer.remove(in);
							}

							// Each remove looks up the index again via indexOf on _targetsSheets,
							// which stays valid because that list is trimmed last.
							_targets.remove(_targetsSheets
									.indexOf(targetSheet));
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

						// Skips the health bar update, since this enemy's slot no longer exists.
						continue;
					}
					// The bar is scaled by the HP ratio; for example, 10 HP at 100% dropping to 8
					// gives 80%.
					float percentage = (hp * currPercentage) / currhp;

					// The bar turns to the mid sprite at 50% or below and to the low sprite at 20%
					// or below.
					if (percentage <= 50 && percentage > 20)
						health.setSprite(CCSprite.sprite("vida2.png"));
					else if (percentage <= 20)
						health.setSprite(CCSprite.sprite("vida3.png"));

					health.setPercentage(percentage);
					targetHP.set(index, hp);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}


			} else {
				try {
					if (boolDelayed.get(index) == true) 			//poison has worn off, restore the color
						target.setColor(bluey);
					else if (boolDelayed.get(index) == false) {
						target.setColor(white);
					}
					poisonStatus.get(index).setVisible(false);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				currentPoisoned.remove(i);
				poisoner.remove(i);
				// Stepping i back keeps the next entry, which has shifted into slot i, from being
				// skipped.
				i--;
			}
		}

		// Counts down the remaining poisoned entries by one second each.
		for (int i = 0; i < currentPoisoned.size(); i++) {
			int del = 0;
			try {
				del = poisoner.get(i) - 1;
				poisoner.set(i, del);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}

			Log.d("TAG", del+"");
		}
	}
}
