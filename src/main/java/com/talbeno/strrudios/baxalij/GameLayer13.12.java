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

/*
 * Game layer: handles delayed (frozen) and poisoned targets each tick,
 * their damage and score updates, and the removal of defeated targets.
 */
public class GameLayer13 extends CCColorLayer{

	//Screen scale factors
	static float scaleX;
	static float scaleY;

	//Actions for the score tag
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	CCSpeed speed;
	
	//Game Variables
	protected boolean survival = false;
	protected int defeated = 0;
	protected int counter = 1;
	protected boolean e = false;

	//To save score and killed
	protected int score = 800;
	protected int killed = 0;

	
	//Colors for the targets (freeze or poison status)
		protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
		protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
		protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);

	//for the timer
	protected int timer = 0;

	//arraylist for the freezeStatus of targets
	protected ArrayList<CCSprite> freezeStatus;
	
	//arraylist for the poisonStatus of targets
	protected ArrayList<CCSprite> poisonStatus;
	
	//arraylist for the borderBars of health bars
	protected ArrayList<CCSprite> borderBars;

	//the health bar of the targets
	protected ArrayList<CCProgressTimer> healthBars;
	
	//arraylist for the targets currently delayed
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	
	//arraylist for the targets currently poisoned
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;

	//hit points of the targets
	protected ArrayList<Integer> targetHP;

	//arraylist that has the targets (the CCSprites)
	protected ArrayList<CCSprite> _targets;

	//CCSpritesheeet of all targets
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	
	//CCSpeed of all targets
	protected ArrayList<CCSpeed> speeds;
	
	//arraylist for the frames of every target
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames3, frames4, frames5, frames6, frames7, frames8, frames9, frames10, frames11, frames12, frames13, frames14;
	protected ArrayList<CCRepeatForever> wActions;

	//first bolean to know if its the first time you delay a target (so you recheck)
	protected ArrayList<Boolean> boolDelayed;
	
	//bolean to know if the target was poisoned (not completly, in case you kill him)
	protected ArrayList<Boolean> boolPoisoned;	

	//CCLabelAtlas of the score to display
	protected CCLabelAtlas scoreLabel;
    
	//Method for delaying the CCSprite that should be delayed
	public void spriteDelayer(float dt){
		
		
		// currentDelayed and delayer are parallel lists: entry i of delayer is the ticks left for
		// the sprite at entry i of currentDelayed.
		for(int i = 0; i< currentDelayed.size();i++){
			
			CCSprite target = currentDelayed.get(i);
			int del = delayer.get(i);
			int index = 0;
			CCSpeed speed = null;
			boolean justDelayed = false;
			//see if the target is delayed for the first time to make it stop and move again with the new animation
			try{
				// The index into _targets is shared by every per-target list: healthBars, speeds,
				// boolDelayed, wActions and the rest. If the sprite is missing, indexOf returns -1
				// and get throws, which is caught here; speed then stays null.
				index = _targets.indexOf(target);
				healthBars.get(index).setVisible(true);
				speed = speeds.get(index);
				// The freeze slows the target to 0.6 of its normal speed. The walk animation below
				// is also rebuilt at a slower frame rate, so the frames match the slower movement.
				speed.setSpeed(0.6f);
				speeds.set(index, speed);
				justDelayed = boolDelayed.get(index);
			} catch (IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			
			// boolDelayed records whether the slow animation is already running, so it is swapped
			// only once per freeze rather than on every tick.
			if(justDelayed == false){
				
				try{
					target.stopAction(wActions.get(index));
				}catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}
				CCAnimation move = null;

				switch(target.getTag()){
				case 100:
					// Frame delay 0.07583333 s is 0.0455 s divided by 0.6, so the frames keep pace
					// with the 0.6 speed factor. Tag 136 likewise uses 0.1 / 0.6.
					move = CCAnimation.animation("running", 0.07583333f, frames1);
					break;
				case 101:
					move = CCAnimation.animation("running", 0.07583333f, frames2);
					break;
				case 102:
					move = CCAnimation.animation("running", 0.07583333f, frames3);
					break;
					
				case 104:
					move = CCAnimation.animation("running", 0.07583333f, frames4);
					break;
				case 105:
					move = CCAnimation.animation("running", 0.07583333f, frames5);
					break;
				case 112:
					move = CCAnimation.animation("running", 0.07583333f, frames6);
					break;
					
				case 114:
					move = CCAnimation.animation("running", 0.07583333f, frames7);
					break;
				case 122:
					move = CCAnimation.animation("running", 0.07583333f, frames8);
					break;
				case 124:
					move = CCAnimation.animation("running", 0.07583333f, frames9);
					break;
				case 125:
					move = CCAnimation.animation("running", 0.07583333f, frames10);
					break;
				case 130:
					move = CCAnimation.animation("running", 0.07583333f, frames11);
					break;
				case 133:
					move = CCAnimation.animation("running", 0.07583333f, frames12);
					break;
				case 134:
					move = CCAnimation.animation("running", 0.07583333f, frames13);
					break;
				case 136:
					move = CCAnimation.animation("running", 0.16666666f, frames14);
					break;
				}
				
				// If the tag has no case here, move stays null and is passed to CCAnimate as is.
				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
				target.runAction(walkAction);
				justDelayed = true;
				
				try{
					wActions.set(index, walkAction);
					boolDelayed.set(index, justDelayed);
				}catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}
				
			}
			if(del>0){
				target.setColor(bluey);
			}
			
			else{
				// When the freeze ends, the target shows green if it is still poisoned and white
				// otherwise.
				if(boolPoisoned.get(index)){
					target.setColor(greeny);
				}
				else if(boolPoisoned.get(index)==false){
					target.setColor(white);
				}
				
				//the delay is over: hide the freeze status and restore the normal speed
				try{
					freezeStatus.get(index).setVisible(false);
					// speed is null when the earlier lookup failed. The NullPointerException this
					// causes is caught here, and speed is then not restored.
					speed.setSpeed(1.0f);
					speeds.set(index, speed);
				}catch(NullPointerException e){
					e.printStackTrace();
				}

				// This restores the normal-speed animation that was swapped out when the freeze
				// began, and clears the flag so a later freeze swaps it again.
				if(justDelayed == true){
					try{
						target.stopAction(wActions.get(index));
					}catch(ArrayIndexOutOfBoundsException e){
						e.printStackTrace();
					}
					CCAnimation move = null;

					switch(target.getTag()){
					case 100:
						move = CCAnimation.animation("running", 0.0455f, frames1);
						break;
					case 101:
						move = CCAnimation.animation("running", 0.0455f, frames2);
						break;
					case 102:
						move = CCAnimation.animation("running", 0.0455f, frames3);
						break;
						
					case 104:
						move = CCAnimation.animation("running", 0.0455f, frames4);
						break;
					case 105:
						move = CCAnimation.animation("running", 0.0455f, frames5);
						break;
					case 112:
						move = CCAnimation.animation("running", 0.0455f, frames6);
						break;
						
					case 114:
						move = CCAnimation.animation("running", 0.0455f, frames7);
						break;
					case 122:
						move = CCAnimation.animation("running", 0.0455f, frames8);
						break;
					case 124:
						move = CCAnimation.animation("running", 0.0455f, frames9);
						break;
					case 125:
						move = CCAnimation.animation("running", 0.0455f, frames10);
						break;
					case 130:
						move = CCAnimation.animation("running", 0.0455f, frames11);
						break;
					case 133:
						move = CCAnimation.animation("running", 0.0455f, frames12);
						break;
					case 134:
						move = CCAnimation.animation("running", 0.0455f, frames13);
						break;
					case 136:
						move = CCAnimation.animation("running", 0.1f, frames14);
						break;
					}
					
					CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
					try{
						target.runAction(walkAction);
					}catch(ArrayIndexOutOfBoundsException e){
						e.printStackTrace();
					}
					
					justDelayed = false;
					try{
						wActions.set(index, walkAction);
						boolDelayed.set(index, justDelayed);
					}catch(ArrayIndexOutOfBoundsException e){
						e.printStackTrace();
					}
				}
				// Removing entry i shifts the next delayed target into slot i, and the loop then
				// advances i, so that target is not examined until the next tick.
				currentDelayed.remove(i);
				delayer.remove(i);
			}
		}
		// Countdowns drop by one only after the pass above, so a value of N keeps the target
		// frozen for about N ticks. Entries removed this tick are not decremented.
		for(int i = 0; i< currentDelayed.size();i++){
			int del = 0;
			try{
				del = delayer.get(i)-1;
				delayer.set(i, del);
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
			Log.d("TAG", del+"");
		}

	}
	
	//Method for making the CCSprites to lose HP
	public void spritePoisoner(float dt){
	
		for(int i = 0; i< currentPoisoned.size();i++){
			
			CCSprite target=null;
			int del = 0;
			int index = 0;
			
			try{
				target = currentPoisoned.get(i);
				del = poisoner.get(i);
				index = _targets.indexOf(target);
			}catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			
			// currentPoisoned and poisoner are parallel lists: poisoner holds the ticks of poison
			// left for each target.
			if(del>0){
				try{
					target.setColor(greeny);
				}catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}
				
				try{
					CCProgressTimer health = healthBars.get(index);
					float currhp =  targetHP.get(index);
					float currPercentage = health.getPercentage();
					// Poison takes 2 HP per tick. The target counts as dead at 2 HP or less, since
					// hp then falls to 0 or below.
					int hp = (int) (currhp-2);
					
					// When a poisoned target is at 3 to 5 HP, the poison ends, so poison alone
					// leaves it with 1 to 3 HP. On this same tick it still takes its 2 damage
					// below, so a target at 3 HP drops to 1.
					if(currhp<=5 && currhp>=3){
						if(boolDelayed.get(index)==true){
							target.setColor(bluey);
						}
						else if(boolDelayed.get(index)==false){
							target.setColor(white);
						}
						
						// The list entry is removed here but i is not stepped back, so the next
						// poisoned target is skipped until the next tick.
						currentPoisoned.remove(i);
						poisoner.remove(i);
						poisonStatus.get(index).setVisible(false);
					}
					
					//when the target is dead
					if(hp<=0){
						
						//return to non-status
						if(boolDelayed.get(index)==true){
							target.setColor(bluey);
						}
						else if(boolDelayed.get(index)==false){
							target.setColor(white);
						}
						currentPoisoned.remove(i);
						poisoner.remove(i);
						poisonStatus.get(index).setVisible(false);

						//Removes the targetsSheets that dies (Remember, the targetSheet stores the targets)
						ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
						CCSprite aux = null;
						aux = target;
						
						int tag = aux.getTag();
						CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
						
						if(tag == 100){
							plusScore.setString("3");
						} else if (tag == 101){
							plusScore.setString("6");
						} else if (tag == 102){
							plusScore.setString("6");
						} else if (tag == 104){
							plusScore.setString("9");
						} else if (tag == 105){
							plusScore.setString("9");
						} else if (tag == 107){
							plusScore.setString("18");
						} else if (tag == 109){
							plusScore.setString("9");
						} else if (tag == 110){
							plusScore.setString("12");
						} else if (tag == 112){
							plusScore.setString("12");
						} else if (tag == 113){
							plusScore.setString("12");
						} else if (tag == 114){
							plusScore.setString("15");
						} else if (tag == 116){
							plusScore.setString("15");
						} else if (tag == 117){
							plusScore.setString("12");
						} else if (tag == 119){
							plusScore.setString("15");
						} else if (tag == 120){
							plusScore.setString("15");
						} else if (tag == 122){
							plusScore.setString("15");
						} else if (tag == 124){
							plusScore.setString("18");
						} else if (tag == 125){
							plusScore.setString("15");
						} else if (tag == 126){
							plusScore.setString("24");
						} else if (tag == 129){
							plusScore.setString("8");
						} else if (tag == 130){
							plusScore.setString("18");
						} else if (tag == 131){
							plusScore.setString("12");
						} else if (tag == 133){
							plusScore.setString("24");
						} else if (tag == 134){
							plusScore.setString("18");
						}
						
						//to tell the score that the enemy dropped (after killed)
						
						plusScore.setPosition(CGPoint.ccp(aux.getPosition().x-5, aux.getPosition().y));
						CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
						// The icon is offset to the right of the score label by 1.25 times the
						// label width, scaled for the screen.
						cacaosito.setPosition(aux.getPosition().x - 5 + ((plusScore.getContentSize().width * 1.25f)*scaleX),
								aux.getPosition().y + ((cacaosito.getContentSize().height/2)*scaleY));
						actionMove = CCMoveTo.action(.5f, CGPoint.ccp(aux.getPosition().x - 5, aux.getPosition().y + 10));
				        //Put the actions in a sequence (to set the callback easily)
				        actionMoveDone = CCCallFuncN.action(this,"removeScoreTag");
				        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
				        // The shared tag marks these as floating score actions. The callbacks
				        // removeScoreTag and removeCacaosito remove the nodes once the half-second
				        // rise ends.
				        actions.setTag(-777777777);
						CCMoveTo actionMove2 = CCMoveTo.action(.5f, CGPoint.ccp(aux.getPosition().x - 5 + ((plusScore.getContentSize().width * 1.25f)*scaleX),
								aux.getPosition().y + 10 + ((cacaosito.getContentSize().height/2)*scaleY)));
				        //Put the actions in a sequence (to set the callback easily)
				        CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this,"removeCacaosito");
				        CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
				        actions2.setTag(-777777777);
				        plusScore.runAction(actions);
				        cacaosito.runAction(actions2);
						plusScore.setScaleX(scaleX);
						plusScore.setScaleY(scaleY);
						cacaosito.setScaleX(scaleX);
						cacaosito.setScaleY(scaleY);
						addChild(plusScore, 999999999);
						addChild(cacaosito, 999999999);
						
						//only deletes the one target that died
						targetsToDelete.add(_targetsSheets.get(index));	
						
						//delete all poisoned targets that died
						for (CCSpriteSheet targetSheet : targetsToDelete) {
							//Increases the player score only for the poisoned ones
							int id = _targetsSheets.indexOf(targetSheet);
							int tags = _targets.get(id).getTag();
							if(tags == 100){
								score+=3;
							} else if (tags == 101){
								score+=6;
							} else if (tags == 102){
								score+=6;
							} else if (tags == 104){
								score+=9;
							} else if (tags == 105){
								score+=9;
							} else if (tags == 107){
								score+=18;
							} else if (tags == 109){
								score+=9;
							} else if (tags == 110){
								score+=12;
							} else if (tags == 112){
								score+=12;
							} else if (tags == 113){
								score+=12;
							} else if (tags == 114){
								score+=15;
							} else if (tags == 116){
								score+=15;
							} else if (tags == 117){
								score+=12;
							} else if (tags == 119){
								score+=15;
							} else if (tags == 120){
								score+=15;
							} else if (tags == 122){
								score+=15;
							} else if (tags == 124){
								score+=18;
							} else if (tags == 125){
								score+=15;
							} else if (tags == 126){
								score+=24;
							} else if (tags == 129){
								// Tag 129 adds 24 here, while the floating label above shows 8.
								score+=24;
							} else if (tags == 130){
								score+=18;
							} else if (tags == 131){
								score+=12;
							} else if (tags == 133){
								score+=24;
							} else if (tags == 134){
								score+=18;
							}
							killed++;
							scoreLabel.setString(score + "");
							
							defeated++;
							
							//MODIFY THIS FOR THE MODES
							if(survival == false){
								// In normal mode, scheduled game logic pauses for the timer every
								// 20 kills up to 280, and again at 306. At 307 kills the level is
								// complete.
								if(defeated==20 || defeated == 40 || defeated ==60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated ==  180 || defeated == 200 || defeated == 220 || defeated == 240|| defeated == 260 || defeated == 280  || defeated == 306 ){
									timer = 0;
									counter = 1;
									this.unschedule("gameLogic");
									this.schedule("timer", 1f);
								}
								if(defeated==307){
									completedMenu();
								}
							}
							else if(survival == true){
								Log.d("GOLPE", "entro al survival antes de defeated%20");
								// In survival mode, the pause happens after every 20 kills, with
								// no end.
								if(defeated%20 == 0){//SURVIVAL were it should only be 20
									Log.d("GOLPE", "entro al defeated%20");
									timer = 0;
									this.unschedule("gameLogic");
									this.schedule("timer", 1f);
								}
							}
							
							//remove the targetSheet first
							removeChild(targetSheet,false);
							
							//Remove the other corresponding childs (those who are NOT in the same ArrayList as targetSheet but equally should be removed)
							removeChild(_targets.get(id),false);
							removeChild(healthBars.get(id),false);
							removeChild(borderBars.get(id),false);
							removeChild(poisonStatus.get(id),true);
							removeChild(freezeStatus.get(id),false);
							
							//Lastly, remove the targetsSheets and their CCSprites, along with their life bars and freezebars
							CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
							
							// A dead target can also be frozen; its entries in currentDelayed and
							// delayer are dropped together, by the same position, so the two lists
							// stay paired.
							if(currentDelayed.contains(sprite)){
								int in = currentDelayed.indexOf(sprite);
								currentDelayed.remove(sprite);
								delayer.remove(in);
							}
							
							// Every parallel list is trimmed at the index the sheet holds right
							// now, and _targetsSheets itself is trimmed last; removing the sheet
							// first would make indexOf return -1 for the remaining lists.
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

					}
					
					else{
						// The bar is scaled by the ratio of new to old HP. For example, 50% shown
						// at 10 HP drops to 40% at 8 HP. This keeps the bar in proportion whatever
						// the target's maximum HP is.
						float percentage = (hp*currPercentage)/currhp;
						
						// The bar sprite is swapped at 50% and again at 20%, and it is never
						// swapped back.
						if(percentage<=50 && percentage > 20){
							health.setSprite(CCSprite.sprite("vida2.png"));
						}
						else if(percentage<=20){
							health.setSprite(CCSprite.sprite("vida3.png"));
						}
						health.setPercentage(percentage);
						targetHP.set(index, hp);
					}
				}catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			
			else{
				
				try{
					if(boolDelayed.get(index)==true){
						target.setColor(bluey);
					}
					else if(boolDelayed.get(index)==false){
						target.setColor(white);
					}
					poisonStatus.get(index).setVisible(false);
				}catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}
				currentPoisoned.remove(i);
				poisoner.remove(i);
				// Stepping i back compensates for the removal, so the entry that moved into slot i
				// is checked on this pass.
				i--;
			}
		}
		// Poison durations count down only after the damage pass. A target whose counter reaches 0
		// is cleaned up on the next tick, in the else branch.
		for(int i = 0; i<currentPoisoned.size();i++ ){
			int del = 0;
			try{
				del = poisoner.get(i)-1;
				poisoner.set(i, del);
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
			Log.d("TAG", del+"");
		}
	}
   
}
