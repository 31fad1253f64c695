package com.talbeno.strrudios.baxalij;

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

public class GameLayer1 extends CCColorLayer{
	
	// Util
	static float scaleX;	
	static float scaleY;
	
	// Actions
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	
	// generic game data
	protected int defeated = 0;
	protected int counter = 1;
	protected boolean e = false;
	protected int score = 180;
	protected boolean survival = false;
	protected int killed = 0;
	
	// color effects
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	
	// timers
	protected int timer = 0;
	
	
	// Array of Targets at diferent speeds
	protected ArrayList<CCSprite>freezeStatus;
	protected ArrayList<CCSprite>poisonStatus;
	protected ArrayList<CCSprite>borderBars;
	protected ArrayList<CCProgressTimer>healthBars;
	protected ArrayList<Integer>delayer;
	protected ArrayList<CCSprite>currentDelayed;
	protected ArrayList<Integer>poisoner;
	protected ArrayList<CCSprite>currentPoisoned;
	protected ArrayList<Integer>targetHP;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed>speeds;
	protected ArrayList<CCRepeatForever>wActions;
	protected ArrayList<Boolean>boolDelayed;
	protected ArrayList<Boolean>boolPoisoned;
	
	// game information
	protected CCLabelAtlas scoreLabel;
	
	/**
	 * Scheduled tick that applies poison damage. currentPoisoned and poisoner are parallel lists
	 * keyed by slot; every other per-target list is parallel to _targets and keyed by the index
	 * found from the sprite.
	 */
	public void spritePoisoner(float dt){
		for(int slot=0;slot<currentPoisoned.size();slot++){
			CCSprite target=null;
			int index = 0;
			int del = 0;
			try{
				target=(CCSprite)currentPoisoned.get(slot);
				del=(int)poisoner.get(slot);
				index=_targets.indexOf(target);
			}catch(IndexOutOfBoundsException ex){
				ex.printStackTrace();
			}
			
			// poisoner holds the remaining poison ticks for each slot; when it reaches zero the
			// else branch clears the tint and drops the entry.
			if(del>0){
				
				try{
					target.setColor(greeny);
				}catch(ArrayIndexOutOfBoundsException ex){
					ex.printStackTrace();
				}
				try{
					CCProgressTimer health = healthBars.get(index);
					float currhp = targetHP.get(index);
					float currPercentage=healthBars.get(index).getPercentage();
					// Each tick takes 2 HP. For example, a target at 7 HP drops to 5.
					int hp = (int)(currhp-2);
					
					// low health: the poison effect ends
					if(currhp>=3 && currhp<=5 ){
						// Restore the tint: blue if the target is still slowed, otherwise plain
						// white.
						if(boolDelayed.get(index)){
							target.setColor(bluey);
						}else if(!boolDelayed.get(index)){
							target.setColor(white);
						}
						// Removing by slot shifts the later entries down. The loop does not
						// decrement slot here, so the next entry is skipped this tick.
						currentPoisoned.remove(slot);
						poisoner.remove(slot);
						poisonStatus.get(index).setVisible(false);
					}
					// Poison killed the target. It is removed from every parallel list below, and
					// the tick loop moves on with continue.
					if(hp<=0){
						if(boolDelayed.get(index)){
							target.setColor(bluey);
						}else if(!boolDelayed.get(index)){
							target.setColor(white);
						}
						currentPoisoned.remove(slot);
						poisoner.remove(slot);		
						poisonStatus.get(index).setVisible(false);
						ArrayList<CCSpriteSheet> targetsToDelete = new  ArrayList<CCSpriteSheet>();
						
						int tag = target.getTag();
						// The floating "+N" label shows the same amount that is added to score
						// below. Each tag maps to one reward, and both tables must be changed
						// together.
						CCLabelAtlas plusScore = CCLabelAtlas.label("0","fps_g.png",16,24,'.');	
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
							plusScore.setString("32");
						}else if(tag == 134){
							plusScore.setString("28");
						}
								
						plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5,target.getPosition().y));
						CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
						// The cacao icon sits just right of the label. It is offset by 1.25 label
						// widths and by half its own height, both multiplied by the screen scale
						// factors.
						cacaosito.setPosition((target.getPosition().x-5)+(plusScore.getContentSize().width*1.25f*scaleX),target.getPosition().y+(cacaosito.getContentSize().height/2*scaleY));
										
						actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5, target.getPosition().y+10));
						actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
						CCSequence actions = CCSequence.actions(actionMove,actionMoveDone);
						// Both float-up sequences share this tag. They rise 10 units over 0.5 s,
						// and the callback then removes the node.
						actions.setTag(-777777777);
						
						CCMoveTo actionMove2 =  CCMoveTo.action(0.5f, CGPoint.ccp((target.getPosition().x-5)+(plusScore.getContentSize().width*1.25f*scaleX), target.getPosition().y+10+(cacaosito.getContentSize().height/2*scaleY)));
						CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
						CCSequence actions2 = CCSequence.actions(actionMove2,actionMoveDone2);
						actions2.setTag(-777777777);
						
						plusScore.runAction(actions);
						cacaosito.runAction(actions2);
						plusScore.setScaleX(scaleX); plusScore.setScaleY(scaleY);
						cacaosito.setScaleX(scaleX); cacaosito.setScaleY(scaleY);
						this.addChild(plusScore,999999999);
						this.addChild(cacaosito,999999999);
						// Only the dead target's sheet is queued here, so the loop below runs
						// once. It works through the sheet index so the removals stay aligned.
						targetsToDelete.add(_targetsSheets.get(index));
						for (CCSpriteSheet targetSheet: targetsToDelete){
							int id = _targetsSheets.indexOf(targetSheet);
							int tags = _targets.get(id).getTag();
							if(tags == 100){
								score += 3;
							}else if(tags == 101){
								score += 6;
							}else if(tags == 102){
								score += 6;
							}else if(tags == 104){
								score += 9;
							}else if(tags == 105){
								score += 9;
							}else if(tags == 107){
								score += 18;
							}else if(tags == 109){
								score += 9;
							}else if(tags == 110){
								score += 12;
							}else if(tags == 112){
								score += 12;
							}else if(tags == 113){
								score += 12;
							}else if(tags == 114){
								score += 15;
							}else if(tags == 116){
								score += 15;
							}else if(tags == 117){
								score += 12;
							}else if(tags == 119){
								score += 15;
							}else if(tags == 120){
								score += 15;
							}else if(tags == 122){
								score += 15;
							}else if(tags == 124){
								score += 18;
							}else if(tags == 125){
								score += 15;
							}else if(tags == 126){
								score += 24;
							}else if(tags == 129){
								score += 24;
							}else if(tags == 130){
								score += 24;
							}else if(tags == 131){
								score += 28;
							}else if(tags == 133){
								score += 32;
							}else if(tags == 134){
								score += 28;
							}
								killed++;
							
							scoreLabel.setString(""+score);
									
							defeated++;
							if(!survival){
								// In campaign mode, every 20 kills up to 200 ends the wave. The
								// game logic is stopped and the between-wave timer is started once
								// per second.
								if(defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180||defeated==200){
									timer = 0;
									counter = 1;
									
									this.unschedule("gameLogic");
									this.schedule("timer",1.0f);
								}	if(defeated==181){completedMenu();
							}
							}else if(survival && defeated%20 ==0 ){
								timer = 0;
								this.unschedule("gameLogic");
								this.schedule("timer",1.0f);
							}
							
							removeChild(targetSheet,false);
							removeChild(_targets.get(id),false);
							removeChild(healthBars.get(id),false);
							removeChild(borderBars.get(id),false);
							removeChild(poisonStatus.get(id),true);
							removeChild(freezeStatus.get(id),false);
							CCSprite sprite = (CCSprite)_targets.get(_targetsSheets.indexOf(targetSheet));
							
							// A slowed target also has an entry in currentDelayed and delayer, and
							// both must be removed at the same position.
							if(currentDelayed.contains(sprite)){
								int in = currentDelayed.indexOf(sprite);
								
								currentDelayed.remove(sprite);
								delayer.remove(in);
							}	
							// Every list is trimmed at the index the sheet still has, so the sheet
							// list must be removed last. Removing it earlier would change indexOf
							// for the lists after it.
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
						continue;
						}						
					// The health bar is scaled in proportion to the HP lost. For example, at 80%
					// and 10 HP, a hit down to 8 HP gives 64%.
					float percentage=hp*currPercentage/currhp;
					// The bar sprite changes at 50% and again at 20% of remaining health.
					if(percentage <=50 && percentage>20){
						health.setSprite(CCSprite.sprite("vida2.png"));
					}else if(percentage <=20){
						health.setSprite(CCSprite.sprite("vida3.png"));
					}
					health.setPercentage(percentage);
					targetHP.set(index,hp);
					}catch(ArrayIndexOutOfBoundsException ex){
						ex.printStackTrace();
				}
			}else{	
				try{
					if(boolDelayed.get(index)){
						target.setColor(bluey);
					}else if(!boolDelayed.get(index)){
						target.setColor(white);
					}
					poisonStatus.get(index).setVisible(false);

				}catch(ArrayIndexOutOfBoundsException ex){
					ex.printStackTrace();
				}
				// The expired entry is removed, and slot is decremented so the entry that moves
				// into this position is still handled this tick.
				currentPoisoned.remove(slot);
				poisoner.remove(slot);
				slot--;}}
		
		// Second pass: every remaining poison entry loses one tick. Poison applied this frame is
		// decremented in the same frame.
		for(int slot=0;slot<currentPoisoned.size();slot++){
			try{
				int del=(int)poisoner.get(slot);
				del--;
				poisoner.set(slot,del);
			}catch(ArrayIndexOutOfBoundsException ex){
				ex.printStackTrace();
			}
		}
	}
		
	}
