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

public class GameLayer8 extends CCColorLayer {
	// survival mode flag
	protected boolean survival = false;
			
			
	protected int defeated = 0;
	protected int counter = 1;
	protected boolean e = false;
	
	protected int score = 540;
	protected int killed = 0;
	
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected ccColor3B white = ccColor3B.ccc3( 255,  255,  255);
	
	protected int timer = 0;
	
	
	// scale factors applied to the score labels
	static float scaleX, scaleY;
	
	CCSpeed speed;
	
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	
	
	//Arrays for various purposes
	protected ArrayList<CCSprite> freezeStatus;			//array for freeze status of targets
	protected ArrayList<CCSprite> poisonStatus;			//array for poison status of targets
	protected ArrayList<CCSprite> borderBars;			//array for border of health bar
	protected ArrayList<CCProgressTimer> healthBars;	//array for health bars for targets


	protected ArrayList<Integer> delayer; 				//arrays for delaying targets
	protected ArrayList<CCSprite> currentDelayed;

	protected ArrayList<Integer> poisoner;				//array for poisoning targets and depreciating HP
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Integer> targetHP;				//targets HP saved in array

	protected ArrayList<CCSprite> _targets;				//array of targets
	protected ArrayList<CCSpriteSheet> _targetsSheets;	//array of targets sprite sheets
	protected ArrayList<CCSpeed> speeds;					//array of CCSpeed of the targets

	protected ArrayList<CCSpriteFrame> frames1; 			//arrays frame for animation of walking
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	protected ArrayList<CCSpriteFrame> frames6;

	protected ArrayList<CCRepeatForever> wActions; // array for our walking actions

	protected ArrayList<Boolean> boolDelayed; // check to see if it is a good idea to reset wActions
	protected ArrayList<Boolean> boolPoisoned; // whether each target is currently poisoned


	//label for hud
	protected CCLabelAtlas scoreLabel;
	
	/**
	 * Called on a schedule with the frame delta, which it ignores. currentDelayed and delayer are
	 * parallel lists matched by position, while every other per-target list is matched by the
	 * target's position in _targets. Both pairings must stay aligned on every add and remove.
	 */
	public void spriteDelayer(float dt){
		/*slows down the delayed targets while their delay counter lasts,
		then restores their speed, color and walking animation*/

		for (int i=0; i < currentDelayed.size();i++){

			CCSprite target = currentDelayed.get(i);
			int del = delayer.get(i);

			CCSpeed speed = null;
			int index = 0;
			boolean justDelayed = false;
			try{
				// The _targets position is looked up again on each call, because removing a target
				// elsewhere shifts all later positions.
				index = _targets.indexOf(target);
				speed = speeds.get(index);
				// The speed is set to 0.6 on every call while the target is listed, so a reset
				// elsewhere is overwritten on the next call.
				speed.setSpeed(0.6f);
				speeds.set(index, speed);
				justDelayed = boolDelayed.get(index);
			}
			catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}

			// boolDelayed keeps the slow walk from being rebuilt on every call. It is rebuilt only
			// on the first call after a target becomes delayed.
			if (!justDelayed){
				try{
					target.stopAction(wActions.get(index));

				}
				catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}



				CCAnimation move = null;

				// The slow frame delays are the normal ones divided by the 0.6 speed. For example,
				// 0.0455 / 0.6 ≈ 0.0758 and 0.1 / 0.6 ≈ 0.1667. A tag not listed here leaves move
				// null.
				switch (target.getTag()){
				case 104:
					move =CCAnimation.animation("running", 0.07583333f, frames4);
					break;

				case 107:
					move =CCAnimation.animation("running", 0.07583333f, frames2);
					break;

				case 112:
					move =CCAnimation.animation("running", 0.07583333f, frames5);
					break;

				case 119:
					move =CCAnimation.animation("running", 0.07583333f, frames1);
					break;

				case 122:
					move =CCAnimation.animation("running", 0.07583333f, frames6);
					break;

				case 123:
					move =CCAnimation.animation("running", 0.16666666f, frames3);
					break;
				}

				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
				target.runAction(walkAction);
				justDelayed = true;
				try{
					// The new action is stored so that a later stopAction can find and stop it.
					wActions.set(index, walkAction);
					boolDelayed.set(index,justDelayed);
				}

				catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}

			}






			if (del > 0){
				// a delayed target is tinted blue
				target.setColor(bluey);

			}
			else {
				// When the delay has run out, the tint falls back to poison green if the target is
				// still poisoned, otherwise to white.
				if (boolPoisoned.get(index))
					target.setColor(greeny);
				else if (!boolPoisoned.get(index))
					target.setColor(white);



				try{
					freezeStatus.get(index).setVisible(false);
					// speed is still null if the lookup above failed, and that is caught here.
					speed.setSpeed(1.0f);
					speeds.set(index, speed);
				}
				catch (NullPointerException e){
					e.printStackTrace();
				}




				// This restores the normal frame delays, but only when the slow walk had been
				// installed.
				if (justDelayed){
					try{
						target.stopAction(wActions.get(index));
					}
					catch(ArrayIndexOutOfBoundsException e){
						e.printStackTrace();
					}



					CCAnimation move = null;

					switch (target.getTag()){
					case 104:
						move =CCAnimation.animation("running", 0.0455f, frames4);
						break;

					case 107:
						move =CCAnimation.animation("running", 0.0455f, frames2);
						break;

					case 112:
						move =CCAnimation.animation("running", 0.0455f, frames5);
						break;

					case 119:
						move =CCAnimation.animation("running", 0.0455f, frames1);
						break;

					case 122:
						move =CCAnimation.animation("running", 0.0455f, frames6);
						break;

					case 123:
						move =CCAnimation.animation("running", 0.1f, frames3);
						break;
					}

					CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
					try{
						target.runAction(walkAction);
					}
					catch(ArrayIndexOutOfBoundsException e){
						e.printStackTrace();
					}
					justDelayed = false;
					try{
						wActions.set(index, walkAction);
						boolDelayed.set(index,justDelayed);
					}

					catch(ArrayIndexOutOfBoundsException e){
						e.printStackTrace();
					}

				}
				

				// This drops the finished entry from both parallel lists at the same position,
				// keeping them paired.
				currentDelayed.remove(i);
				delayer.remove(i);
			}

		}


		// Counters are decremented after the pass above. A counter therefore has to reach 0 before
		// the next call ends the delay.
		for (int i=0; i<this.currentDelayed.size(); i++){
			//this counts down the delay of every target



			int del = 0;
			try{
				del = delayer.get(i);
				del-=1;
				delayer.set(i, del);
			}
			catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}

			Log.d("TAG", "" + del);
		}
	}	


	/**
	 * Like spriteDelayer, but each call while the poison counter is above 0 takes 2 HP and shrinks
	 * the health bar in proportion.
	 */
	public void spritePoisoner(float dt){
		/*an adaptation of the delayer method for poisoned targets*/

		for (int i=0; i < currentPoisoned.size();i++){

			/*this is pretty much the same as the delayer method except it has extra functionality,
			while the enemy is poisoned, we de-value their HP on every call
			until their HP runs out*/

			int index = 0;
			int del = 0;
			CCSprite target = null;
			try{

				target = currentPoisoned.get(i);
				del = poisoner.get(i);
				index = _targets.indexOf(target);
			}

			catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}

			// A counter of 0 or less goes to the else branch, which ends the poison without
			// damage.
			if (del > 0){
				try{
					target.setColor(greeny);
				}

				catch(ArrayIndexOutOfBoundsException e){

					e.printStackTrace();
				}

				try{
					CCProgressTimer health = healthBars.get(index);
					float currhp = targetHP.get(index);
					float currPercentage= health.getPercentage();
					float percentage;
					int hp;
					hp = (int) (currhp-2);
					// The bar is scaled by the HP ratio. For example, 10 HP at 50% becomes 8 HP at
					// 8 * 50 / 10 = 40%.
					percentage = (hp*currPercentage)/currhp;
					// Poison ends once HP, before this tick's damage, is between 3 and 5. The tint
					// returns to blue or white depending on the delay state.
					if (currhp>=3 && currhp <=5){//RESET STATUSES
						if (boolDelayed.get(index))
							target.setColor(bluey);
						else if (!boolDelayed.get(index))
							target.setColor(white);
						currentPoisoned.remove(i);
						poisoner.remove(i);

						poisonStatus.get(index).setVisible(false);
					}

					// The target dies only if this tick brings HP to 0 or below. It then gets a
					// floating score label and a score for its tag.
					if (hp<= 0){//RESET STATUSES
						if (boolDelayed.get(index))
							target.setColor(bluey);
						else if (!boolDelayed.get(index))
							target.setColor(white);
						currentPoisoned.remove(i);
						poisoner.remove(i);
						poisonStatus.get(index).setVisible(false);
						ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
						int tag = target.getTag();
						// A tag missing from this chain shows "0".
						CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');

						if  (tag == 100){
							plusScore.setString("3");
						}
						else if (tag == 101){
							plusScore.setString("6");
						}

						else if (tag == 102){
							plusScore.setString("6");
						}

						else if (tag == 104){
							plusScore.setString("9");
						}

						else if (tag == 105){
							plusScore.setString("9");
						}

						else if (tag == 107){
							plusScore.setString("18");
						}

						else if (tag == 109){
							plusScore.setString("9");
						}

						else if (tag == 110){
							plusScore.setString("12");
						}

						else if (tag == 112){
							plusScore.setString("12");
						}

						else if (tag == 113){
							plusScore.setString("12");
						}

						else if (tag == 114){
							plusScore.setString("15");
						}

						else if (tag == 116){
							plusScore.setString("15");
						}

						else if (tag == 117){
							plusScore.setString("12");
						}

						else if (tag == 119){
							plusScore.setString("10");
						}

						else if (tag == 120){
							plusScore.setString("15");
						}

						else if (tag == 122){
							plusScore.setString("15");
						}

						else if (tag == 124){
							plusScore.setString("18");
						}

						else if (tag == 125){
							plusScore.setString("15");
						}

						else if (tag == 126){
							plusScore.setString("24");
						}

						else if (tag == 129){
							plusScore.setString("24");
						}

						else if (tag == 130){
							plusScore.setString("24");
						}

						else if (tag == 131){
							plusScore.setString("28");
						}

						else if (tag == 133){
							plusScore.setString("32");
						}

						else if (tag == 134){
							plusScore.setString("28");
						}


						plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y ));
						CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
						cacaosito.setPosition(target.getPosition().x-5+plusScore.getContentSize().width*1.25f*this.scaleX,target.getPosition().y+cacaosito.getContentSize().height/2*this.scaleY);
						actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5, target.getPosition().y+10));
						// CCCallFuncN calls the named method on this layer when the move finishes.
						// The method names must match exactly.
						actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
						CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
						// Both float-up sequences share this tag.
						actions.setTag(-777777777);

						// The icon starts just right of the score label and rises by the same 10
						// units over the same 0.5 s, so the two move together.
						CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5+plusScore.getContentSize().width*1.25f*this.scaleX,target.getPosition().y+10+cacaosito.getContentSize().height/2*this.scaleY));
						CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
						CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
						actions2.setTag(-777777777);

						plusScore.runAction(actions);
						cacaosito.runAction(actions2);

						plusScore.setScaleX(this.scaleX);
						plusScore.setScaleY(this.scaleY);
						cacaosito.setScaleX(this.scaleX);
						cacaosito.setScaleY(this.scaleY);
						// The very large z-order draws the popups above the targets.
						addChild(plusScore,999999999);
						addChild(cacaosito,999999999);



						targetsToDelete.add(_targetsSheets.get(index));

						for (CCSpriteSheet targetToDelete : targetsToDelete){
							//When a target runs out of health, the following code executes



							int id = _targetsSheets.indexOf(targetToDelete);

							// The bonus values here mirror the popup strings above. A change to
							// one table must be made in the other.
							int tags = _targets.get(id).getTag();

							if  (tags == 100){
								score+=3;
							}
							else if (tags == 101){
								score+=6;
							}

							else if (tags == 102){
								score+=6;
							}

							else if (tags == 104){
								score+=9;
							}

							else if (tags == 105){
								score+=9;
							}

							else if (tags == 107){
								score+=18;
							}

							else if (tags == 109){
								score+=9;
							}

							else if (tags == 110){
								score+=12;
							}

							else if (tags == 112){
								score+=12;
							}

							else if (tags == 113){
								score+=12;
							}

							else if (tags == 114){
								score+=15;
							}

							else if (tags == 116){
								score+=15;
							}

							else if (tags == 117){
								score+=12;
							}

							else if (tags == 119){
								score+=10;
							}

							else if (tags == 120){
								score+=15;
							}

							else if (tags == 122){
								score+=15;
							}

							else if (tags == 124){
								score+=18;
							}

							else if (tags == 125){
								score+=15;
							}

							else if (tags == 126){
								score+=24;
							}

							else if (tags == 129){
								score+=24;
							}

							else if (tags == 130){
								score+=24;
							}

							else if (tags == 131){
								score+=28;
							}

							else if (tags == 133){
								score+=32;
							}

							else if (tags == 134){
								score+=28;
							}

							killed++;
							scoreLabel.setString(score+"");
							defeated+=1;

							if (!survival){
								// Outside survival, a batch ends after every 20 defeats and at
								// 306. gameLogic is stopped and the "timer" callback runs every
								// second instead.
								switch(defeated){
								case 20: case 40: case 60: case 80: case 100: case 120: case 140: case 160: case 180: case 200: case 220: case 240: case 260: case 280: case 306:
									timer = 0;
									counter = 1;
									unschedule("gameLogic");
									schedule("timer", 1.0f);
									break;
								}

								// Reaching exactly 241 defeats opens the completed menu.
								if (defeated == 241)
									this.completedMenu();
							}
							

							else if (survival){
								Log.d("GOLPE", "entro al survival antes de defeated%20");
								// In survival, every multiple of 20 defeats starts the same pause.
								if (this.defeated%20==0){
									Log.d("GOLPE", "entro al defeated%20");
									timer = 0;
									unschedule("gameLogic");
									schedule("timer", 1.0f);
								}
							}
							// the removal process of the destroyed target is as follows


							removeChild(targetToDelete, false);
							removeChild(_targets.get(id), false);									
							removeChild(healthBars.get(id), false);
							removeChild(borderBars.get(id), false);
							// Only the poison icon is removed with cleanup; the other nodes are
							// removed without it.
							removeChild(poisonStatus.get(id), true);

							removeChild(freezeStatus.get(id), false);

							CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetToDelete));
							// A dying target that is still delayed is removed from both delay
							// lists at the same position.
							if(currentDelayed.contains(sprite)){
								int in = currentDelayed.indexOf(sprite);
								currentDelayed.remove(sprite);
								delayer.remove(in);

							}


							// the arrays removal is as follows
							_targets.remove(_targetsSheets.indexOf(targetToDelete));
							speeds.remove(_targetsSheets.indexOf(targetToDelete));
							boolDelayed.remove(_targetsSheets.indexOf(targetToDelete));
							boolPoisoned.remove(_targetsSheets.indexOf(targetToDelete));
							wActions.remove(_targetsSheets.indexOf(targetToDelete));
							targetHP.remove(_targetsSheets.indexOf(targetToDelete));
							healthBars.remove(_targetsSheets.indexOf(targetToDelete));
							borderBars.remove(_targetsSheets.indexOf(targetToDelete));
							poisonStatus.remove(_targetsSheets.indexOf(targetToDelete));
							freezeStatus.remove(_targetsSheets.indexOf(targetToDelete));

							_targetsSheets.remove(targetToDelete);


						}

						// This skips the health-bar update below, since the target's entries are
						// already gone.
						continue;
					}
					/*when the HP passes 50% or 20%, the sprite of the health bar
					is changed to match the percentage accordingly */
					if (percentage<=50 && percentage>20){
						health.setSprite(CCSprite.sprite("vida2.png"));
					}
					else if (percentage<=20){
						health.setSprite(CCSprite.sprite("vida3.png"));
					}
					health.setPercentage(percentage);

					// The reduced HP is stored back so that the next call continues from it.
					targetHP.set(index, hp);
				}

				catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}

			}
			else{
				// The else branch ends the poison: it restores the tint, hides the poison icon and
				// drops the list entries.
				try{
					if (boolDelayed.get(index))
						target.setColor(bluey);
					else if (!boolDelayed.get(index))
						target.setColor(white);
					poisonStatus.get(index).setVisible(false);
				}
				catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}


				currentPoisoned.remove(i);
				poisoner.remove(i);			
				// Removing entry i shifts the next one into slot i, so i is stepped back to visit
				// it.
				i--;
			}


		}
		// Poison counters are decremented after damage is applied, in the same way as the delay
		// counters.
		for (int i=0; i<this.currentPoisoned.size(); i++){
			// counts down the poison counter of every poisoned target
			int del = 0;
			try{
				del = poisoner.get(i);
				del-=1;
				poisoner.set(i, del);
			}
			catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
			Log.d("TAG", del+"");
		}


	}	
	
}
