package com.talbeno.strrudios.baxalij;
import android.util.Log;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class GameLayer5 extends CCColorLayer {

	protected boolean survival = false;
	protected int defeated = 0;
	protected int counter = 1;
	protected boolean e = false;

	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;

	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;

	protected ArrayList<Integer> targetHP;

	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCRepeatForever> wActions;

	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;

	protected CCLabelAtlas scoreLabel;
	static float scaleX;
	static float scaleY;

	protected int score = 260;
	protected int killed = 0;

	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;

	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);

	protected int timer = 0;

	/**
	 * Called on a schedule with elapsed time dt, which is unused. Each call deals 2 HP to every
	 * poisoned target and then counts down one tick of poison on each.
	 */
	public void spritePoisoner(float dt) {

		int t = 0;
		// currentPoisoned and poisoner are parallel lists indexed by t: poisoner holds the
		// remaining ticks for the sprite at the same position.
		for (t = 0; t < currentPoisoned.size(); t++) {
			int index = 0;
			int del = 0;
			CCSprite target = null;
			try {
				target = currentPoisoned.get(t);
				del = poisoner.get(t);
				// index is the target's slot in _targets, which is the shared index into every
				// per-target list: sheets, HP, bars, status icons, speeds and flags.
				index = _targets.indexOf(target);
			} catch (IndexOutOfBoundsException e1) {
				e1.printStackTrace();
			}
			if (del > 0) {
				try {
					target.setColor(greeny);
				} catch (ArrayIndexOutOfBoundsException e1) {
					e1.printStackTrace();
				}

				try {
					CCProgressTimer health = healthBars.get(index);
					float currhp = targetHP.get(index);
					float currPercentage = health.getPercentage();

					// Each tick deals a flat 2 damage. For example, currhp 10 gives hp 8.
					int hp = (int) (currhp - 2);
					// A target with 3 to 5 HP loses its poison and status icon here. Because hp is
					// still above 0, it also falls through to the else branch below and takes this
					// tick's damage.
					if (currhp >= 3 && currhp <= 5) {
						// The tint goes back to blue if the target is still frozen, otherwise to
						// white.
						if (boolDelayed.get(index)) {
							target.setColor(bluey);

						} else if (!boolDelayed.get(index)) {
							target.setColor(white);
						}
						currentPoisoned.remove(t);
						poisoner.remove(t);
						poisonStatus.get(index).setVisible(false);
					}
					if (hp <= 0) {

						if (boolDelayed.get(index)) {
							target.setColor(bluey);

						} else if (!boolDelayed.get(index)) {
							target.setColor(white);
						}
						currentPoisoned.remove(t);
						poisoner.remove(t);
						poisonStatus.get(index).setVisible(false);
						ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();

						int tag = target.getTag();
						// This floating label shows the points for the kill. Its values per tag
						// must match the score increments further down.
						CCLabelAtlas plusScore = CCLabelAtlas.label("0",
								"fps_g.png", 16, 24, '.');
						if (tag == 100) {
							plusScore.setString("3");
						} else if (tag == 101) {
							plusScore.setString("6");
						} else if (tag == 102) {
							plusScore.setString("6");
						} else if (tag == 104) {
							plusScore.setString("9");
						} else if (tag == 105) {
							plusScore.setString("9");
						} else if (tag == 107) {
							plusScore.setString("18");
						} else if (tag == 109) {
							plusScore.setString("9");
						} else if (tag == 110) {
							plusScore.setString("12");
						}

						else if (tag == 112) {
							plusScore.setString("12");
						} else if (tag == 113) {
							plusScore.setString("12");
						}

						else if (tag == 114) {
							plusScore.setString("15");
						}

						else if (tag == 116) {
							plusScore.setString("15");
						} else if (tag == 117) {
							plusScore.setString("12");
						}

						else if (tag == 119) {
							plusScore.setString("15");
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
						plusScore.setPosition(CGPoint.ccp(target.getPosition().x
								- 5, target.getPosition().y));
						CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");

						// The cacao icon sits to the right of the label, offset by 1.25 times the
						// label width and scaled, and is raised by half its own height.
						cacaosito.setPosition(target.getPosition().x - 5
								+ plusScore.getContentSize().width * 1.25f
								* scaleX, target.getPosition().y
								+ (cacaosito.getContentSize().height / 2)
								* scaleY);
						// The label and the icon both drift up 10 units over 0.5 s. Each then has
						// its own callback remove it.
						actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target
								.getPosition().x - 5, target.getPosition().y + 10));
						actionMoveDone = CCCallFuncN.action_2(this,
								"removeScoreTag");
						CCSequence actions = CCSequence.actions(actionMove,
								actionMoveDone);
						actions.setTag(-777777777);

						CCMoveTo actionMove2 = CCMoveTo.action(
								0.5f,
								CGPoint.ccp(
										target.getPosition().x - 5
												+ plusScore
														.getContentSize().width
												* 1.25f * scaleX,
										target.getPosition().y
												+ 10
												+ (cacaosito
														.getContentSize().height / 2)
												* scaleY));
						CCCallFuncN actionMoveDone2 = CCCallFuncN.action_2(
								this, "removeCacaosito");
						CCSequence actions2 = CCSequence.actions(actionMove2,
								actionMoveDone2);
						actions2.setTag(-777777777);

						plusScore.runAction(actions);
						cacaosito.runAction(actions2);
						plusScore.setScaleX(scaleX);
						plusScore.setScaleY(scaleY);
						cacaosito.setScaleX(scaleX);
						cacaosito.setScaleY(scaleY);
						addChild(plusScore, 999999999);
						addChild(cacaosito, 999999999);

						// Only one sheet is ever queued here, so the loop below runs once, for
						// this target.
						targetsToDelete.add(_targetsSheets.get(index));

						for (CCSpriteSheet targetSheet : targetsToDelete) {

							int id = _targetsSheets.indexOf(targetSheet);

							int tags = _targets.get(id).getTag();

							if (tags == 100) {
								score = score + 3;
							} else if (tags == 101) {
								score = score + 6;
							} else if (tags == 102) {
								score = score + 6;
							} else if (tags == 104) {
								score = score + 9;
							} else if (tags == 105) {
								score = score + 9;
							} else if (tags == 107) {
								score = score + 18;
							} else if (tags == 109) {
								score = score + 9;
							} else if (tags == 110) {
								score = score + 12;
							}

							else if (tags == 112) {
								score = score + 12;
							} else if (tags == 113) {
								score = score + 12;
							}

							else if (tags == 114) {
								score = score + 15;
							}

							else if (tags == 116) {
								score = score + 15;
							} else if (tags == 117) {
								score = score + 12;
							}

							else if (tags == 119) {
								score = score + 15;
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

							if (!survival) {

								// In normal mode, every 20th defeat and 306 stop gameLogic and
								// restart the timer callback as a break between waves. Reaching
								// 221 shows the completion menu.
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
								if (defeated == 221) {
									completedMenu();
								}
							} else if (survival) {
								Log.d("GOLPE", "entro al survival antes de defeated%20");
								// In survival mode, the pause comes after every 20 defeats with no
								// end.
								if (defeated % 20 == 0) {
									Log.d("GOLPE", "entro al defeated%20");
									timer = 0;
									unschedule("gameLogic");
									schedule("timer", 1.0f);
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

							// currentDelayed and delayer are parallel. The position is read before
							// the sprite is removed so that the matching delay count is dropped
							// too.
							if (currentDelayed.contains(sprite)) {
								int in = currentDelayed.indexOf(sprite);
								currentDelayed.remove(sprite);
								delayer.remove(in);
							}

							// Every per-target list is trimmed at the position found through
							// _targetsSheets. That list is removed last because the positions
							// above depend on looking the sheet up in it.
							_targets.remove(_targetsSheets.indexOf(targetSheet));
							speeds.remove(_targetsSheets.indexOf(targetSheet));

							boolDelayed.remove(_targetsSheets
									.indexOf(targetSheet));
							boolPoisoned.remove(_targetsSheets
									.indexOf(targetSheet));
							wActions.remove(_targetsSheets.indexOf(targetSheet));

							targetHP.remove(_targetsSheets.indexOf(targetSheet));
							healthBars.remove(_targetsSheets
									.indexOf(targetSheet));
							borderBars.remove(_targetsSheets
									.indexOf(targetSheet));
							poisonStatus.remove(_targetsSheets
									.indexOf(targetSheet));
							freezeStatus.remove(_targetsSheets
									.indexOf(targetSheet));
							_targetsSheets.remove(targetSheet);

						}

					} else {
						// 50 amarillito
						// 20 rojillo
						float percentage = (hp * currPercentage) / currhp;
						if (percentage <= 50 && percentage > 20) {
							health.setSprite(CCSprite.sprite("vida2.png"));
						} else if (percentage <= 20) {
							health.setSprite(CCSprite.sprite("vida3.png"));
						}

						health.setPercentage(percentage);

						// The stored HP drops only when the target survives the hit. Killed
						// targets have already left every list.
						targetHP.set(index, hp);
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else {

				// When poison has run out, the tint and icon are reset and the entry is dropped.
				// t-- keeps the loop from skipping the element that shifts into slot t.
				try {
					if (boolDelayed.get(index)) {
						target.setColor(bluey);

					}

					else if (!boolDelayed.get(index)) {
						target.setColor(white);
					}
					poisonStatus.get(index).setVisible(false);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				currentPoisoned.remove(t);
				poisoner.remove(t);
				t--;
			}
		}
		// Countdown runs after the damage pass. An entry that reaches 0 here is cleared on the
		// next call by the del <= 0 branch, so a count of n gives n damage ticks.
		for (t = 0; t < currentPoisoned.size(); t++) {
			int del = 0;
			try {
				del = poisoner.get(t) - 1;
				poisoner.set(t, del);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			Log.d("TAG", del + "");
		}

	}
}
