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

public class GameLayer2 extends CCColorLayer {

	static float scaleX;
	static float scaleY;
	/*	move actions used for the score plus indicators
	 */
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	
	CCSpeed speed;
	/* Checks if game is in SURVIVAL MODE
	 * If true: every 20 kills the wave timer is restarted instead of the fixed level milestones.
	 */
	protected boolean survival = false;
	/*	Counts enemies defeated
	 */
	protected int defeated = 0;
	protected int counter = 1;
	protected boolean e = false;
	/*	counts score of all kills
	 */
	protected int score = 200;
	/*	counts number of enemies killed
	 */
	protected int killed = 0;
	/*	tint colors for frozen, poisoned and normal enemies
	 */
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	
	protected int timer = 0;
	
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
	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	protected ArrayList<CCSpriteFrame> frames6;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	protected CCLabelAtlas scoreLabel;
	
	
	/* Called on schedule to count down the freeze delay of each enemy and
	 * restore normal speed and animation once it runs out.
	 */

public void spriteDelayer(float dt){
	
	
	// Each entry of currentDelayed is paired by position with delayer, which holds its remaining
	// freeze ticks. The per-enemy lists (_targets, speeds, boolDelayed, wActions, freezeStatus)
	// are looked up through the sprite's index in _targets, so all of them must stay aligned with
	// _targets.
	for(int pos = 0; pos<this.currentDelayed.size(); pos++){
		
		CCSprite target= this.currentDelayed.get(pos);
		int del = this.delayer.get(pos);
		int index = 0;
		CCSpeed speed = null;
		boolean justDelayed = false;
		
		try{			
			index = this._targets.indexOf(target);
			speed = this.speeds.get(index);
			// The speed is set to 0.6 on every tick while an enemy is listed here, not only the
			// first time. The release branch below restores it to 1.
			speed.setSpeed(0.6f);
			this.speeds.set(index, speed);
			justDelayed = this.boolDelayed.get(index);
		}catch (IndexOutOfBoundsException e){
			e.printStackTrace();
		}
		
		// boolDelayed marks that the slow animation is already running. The animation is swapped
		// once per freeze, not on every tick, so the walk cycle isn't restarted each time.
		if(justDelayed == false){
			//	Cancel running animation
			try{
				target.stopAction(wActions.get(index));}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
			// Set the animation depending on the enemy's tag
			CCAnimation move = null;
			switch (target.getTag()){
			case 100:
				// The slowed frame delay is 0.0758 s against the normal 0.0455 s. That is about
				// 0.0455 / 0.6, which matches the 0.6 movement speed. Tag 106 uses 0.1667 s, which
				// is 0.1 / 0.6.
				move = CCAnimation.animation("running", 0.07583333f, frames1);
				break;
			case 101:
				move = CCAnimation.animation("running", 0.07583333f, frames2);
				break;
			case 102:
				move = CCAnimation.animation("running", 0.07583333f, frames4);
				break;
			case 104:
				move = CCAnimation.animation("running", 0.07583333f, frames5);
				break;
			case 105:
				move = CCAnimation.animation("running", 0.07583333f, frames6);
				break;
			case 106:
				move = CCAnimation.animation("running", 0.16666666f, frames3);
				break;
			// For a tag without a case, move stays null and is still passed to CCAnimate below.
			default:
				break;
			}
			//	Run animation
			CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
			target.runAction(walkAction);	
			justDelayed = true;
			try{
				this.wActions.set(index, walkAction);
				this.boolDelayed.set(index, justDelayed);}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
		}
		
		// If the counter hasn't reached 0 yet
		if(del>0){
			// Set the freeze color over the enemy
			target.setColor(this.bluey);
		} else{
			// If still poisoned, set poison color
			if(this.boolPoisoned.get(index)){
				// When the freeze ends, a poisoned enemy goes back to the poison tint instead of
				// white, so the two effects don't hide each other.
				target.setColor(this.greeny);
			} else if(!this.boolPoisoned.get(index)){	// else, original colour
				target.setColor(this.white);
			}
			// Release enemy from delay and remove it from the list
			try{
				this.freezeStatus.get(index).setVisible(false);
				speed.setSpeed(1f);
				this.speeds.set(index, speed);
			} catch(NullPointerException e){
				e.printStackTrace();
			}
			// This puts back the normal-speed animation started when the freeze began and clears
			// the flag, so a later freeze swaps the animation again.
			if(justDelayed){
				//	Cancel running animation
				try{
					target.stopAction(wActions.get(index));}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
				// Set the animation depending on the enemy's tag
				CCAnimation move = null;
				switch (target.getTag()){
				case 100:
					move = CCAnimation.animation("running", 0.0455f, frames1);
					break;
				case 101:
					move = CCAnimation.animation("running", 0.0455f, frames2);
					break;
				case 102:
					move = CCAnimation.animation("running", 0.0455f, frames4);
					break;
				case 104:
					move = CCAnimation.animation("running", 0.0455f, frames5);
					break;
				case 105:
					move = CCAnimation.animation("running", 0.0455f, frames6);
					break;
				case 106:
					move = CCAnimation.animation("running", 0.1f, frames3);
					break;
				default:
					break;
				}
				//	Run animation
				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
				try{
					target.runAction(walkAction);
				}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
				justDelayed = false;
				try{
					this.wActions.set(index, walkAction);
					this.boolDelayed.set(index, justDelayed);}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
			}
			// Both paired lists are removed at the same position so they stay aligned. pos is not
			// decremented afterwards, so the entry that shifts into pos is not visited until the
			// next tick.
			this.currentDelayed.remove(pos);
			this.delayer.remove(pos);
		}
	}
	// Countdown pass: it runs after the release pass, so an entry released at zero is never
	// decremented below it. A counter set to n tints for n ticks and is released on tick n+1.
	for(int pos = 0; pos<this.currentDelayed.size(); pos++){
		int del = 0;
		try{
			del = this.delayer.get(pos)-1;
			this.delayer.set(pos, del);
		}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
		Log.d("TAG", ""+del);
	}
}

/**
 * Called on schedule. Every tick an enemy is in currentPoisoned and its counter is above zero, it
 * loses 2 HP. When the counter runs out it is released. When its HP drops to zero it is killed,
 * its score is added, and it is removed from every parallel list.
 */
public void spritePoisoner(float dt){
	
	for(int pos = 0; pos<this.currentPoisoned.size(); pos++){
		
		int index = 0;
		int del = 0;
		CCSprite target = null;
		
		try{
			target = this.currentPoisoned.get(pos);
			del = this.poisoner.get(pos);
			index = this._targets.indexOf(target);
		}catch (IndexOutOfBoundsException e){
			e.printStackTrace();
		}
		
		// If the counter hasn't reached 0 yet
		if(del>0){
			// Set the poison color over the enemy
			try{
				target.setColor(this.greeny);}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
			try{
				CCProgressTimer aux = this.healthBars.get(index);
				float currhp = this.targetHP.get(index);
				float currPercentage = aux.getPercentage();
				// Fixed damage of 2 per tick. For example, with currhp 7 the new hp is 5.
				int hp = (int) (currhp - (float)2);
				
				// This test uses the HP before damage is applied. An enemy at 3 to 5 HP leaves the
				// poison list here, but this tick's damage still goes through in the else branch
				// below. That means poison alone leaves it at 1 to 3 HP.
				if(currhp>=3 && currhp<=5){
					if(this.boolDelayed.get(index)){
						target.setColor(this.bluey);
					}else if(!this.boolDelayed.get(index)){
						target.setColor(this.white);
					}
					this.currentPoisoned.remove(pos);
					this.poisoner.remove(pos);
					this.poisonStatus.get(index).setVisible(false);
				}
				// If currhp was 3 to 5, the entry was already removed above, and this block only
				// runs when currhp is at most 2. So the two removals never run on the same tick.
				if(hp<=0){
					if(this.boolDelayed.get(index)){
						target.setColor(this.bluey);
					}else if(!this.boolDelayed.get(index)){
						target.setColor(this.white);
					}
					this.currentPoisoned.remove(pos);
					this.poisoner.remove(pos);
					this.poisonStatus.get(index).setVisible(false);
					ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
					int tag = target.getTag();
					// The label only shows the points, and the switch below adds the same value to
					// score. Any change to a tag's value has to be made in both places.
					CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png" ,16, 24, '.');
					if(tag == 100){
						plusScore.setString("3");
					}
					else if(tag == 101){
						plusScore.setString("6");
					}
					else if(tag == 102){
						plusScore.setString("6");
					}
					else if(tag == 104){
						plusScore.setString("9");
					}
					else if(tag == 105){
						plusScore.setString("9");
					}
					else if(tag == 107){
						plusScore.setString("18");
					}
					else if(tag == 109){
						plusScore.setString("9");
					}
					else if(tag == 110){
						plusScore.setString("12");
					}
					else if(tag == 112){
						plusScore.setString("12");
					}
					else if(tag == 113){
						plusScore.setString("12");
					}
					else if(tag == 114){
						plusScore.setString("15");
					}
					else if(tag == 116){
						plusScore.setString("15");
					}
					else if(tag == 117){
						plusScore.setString("12");
					}
					else if(tag == 119){
						plusScore.setString("15");
					}
					else if(tag == 120){
						plusScore.setString("15");
					}
					else if(tag == 122){
						plusScore.setString("15");
					}
					else if(tag == 124){
						plusScore.setString("18");
					}
					else if(tag == 125){
						plusScore.setString("15");
					}
					else if(tag == 126){
						plusScore.setString("24");
					}
					else if(tag == 129){
						plusScore.setString("24");
					}
					else if(tag == 130){
						plusScore.setString("24");
					}
					else if(tag == 131){
						plusScore.setString("28");
					}
					else if(tag == 133){
						plusScore.setString("32");
					}
					else if(tag == 134){
						plusScore.setString("28");
					}
					plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
					// cacao score indicator
					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					cacaosito.setPosition(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, target.getPosition().y + cacaosito.getContentSize().height/2*scaleY);
					actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5, target.getPosition().y+10));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					// Both indicator moves share this tag. removeScoreTag and removeCacaosito run
					// at the end of the 0.5 s rise.
					actions.setTag(-777777777);
					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5 + plusScore.getContentSize().width*1.25f*scaleX, target.getPosition().y+10 + cacaosito.getContentSize().height/2*scaleY));
					CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
					CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
					actions2.setTag(-777777777);
					plusScore.runAction(actions);
					cacaosito.runAction(actions2);
					plusScore.setScaleX(scaleX);
					plusScore.setScaleY(scaleY);
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);
					this.addChild(plusScore, 999999999);
					this.addChild(cacaosito, 999999999);
					targetsToDelete.add(this._targetsSheets.get(index));
					// targetsToDelete always holds exactly one sheet here. The loop body handles
					// one kill.
					for (CCSpriteSheet targetSheet : targetsToDelete){
						int id = this._targetsSheets.indexOf(targetSheet);
						int tags = this._targets.get(id).getTag();
						if(tags == 100){
							this.score+=3;
							}
						else if(tags == 101){
							this.score+=6;
							}
						else if(tags == 102){
							this.score+=6;
						}
						else if(tags == 104){
							this.score+=9;
						}
						else if(tags == 105){
							this.score+=9;
						}
						else if(tags == 107){
							this.score+=18;
						}
						else if(tags == 109){
							this.score+=9;
						}
						else if(tags == 110){
							this.score+=12;
						}
						else if(tags == 112){
							this.score+=12;
						}
						else if(tags == 113){
							this.score+=12;
						}
						else if(tags == 114){
							this.score+=15;
						}
						else if(tags == 116){
							this.score+=15;
						}
						else if(tags == 117){
							this.score+=12;
						}
						else if(tags == 119){
							this.score+=15;
						}
						else if(tags == 120){
							this.score+=15;
						}
						else if(tags == 122){
							this.score+=15;
						}
						else if(tags == 124){
							this.score+=18;
						}
						else if(tags == 125){
							this.score+=15;
						}
						else if(tags == 126){
							this.score+=24;
						}
						else if(tags == 129){
							this.score+=24;
						}
						else if(tags == 130){
							this.score+=24;
						}
						else if(tags == 131){
							this.score+=28;
						}
						else if(tags == 133){
							this.score+=32;
						}
						else if(tags == 134){
							this.score+=28;
						}
						this.killed ++;
						scoreLabel.setString(this.score+"");
						this.defeated++;
						if(this.survival == false){
							// Outside survival mode, every 20 kills, and also 306, stops gameLogic
							// and restarts the wave timer from zero. Reaching 181 kills opens the
							// completed menu instead.
							if(this.defeated == 20 || this.defeated == 40 || this.defeated == 60 || this.defeated == 80 || this.defeated == 100 || this.defeated == 120
									 || this.defeated == 140 || this.defeated == 160 || this.defeated == 180 || this.defeated == 200 || this.defeated == 220 || this.defeated == 240
									 || this.defeated == 260 || this.defeated == 280 || this.defeated == 306){
								this.timer = 0;
								this.counter = 1;
								this.unschedule("gameLogic");
								this.schedule("timer", 1);
							}
							if(this.defeated == 181){
								this.completedMenu();
							}
						}else if(this.survival == true){
							Log.d("GOLPE", "entro al survival antes de defeated%20");
							// Survival mode pauses every 20 kills with no upper limit. counter is
							// not reset here, unlike the branch above.
							if(this.defeated%20 == 0){
								Log.d("GOLPE", "entro al defeated%20");
								this.timer = 0;
								this.unschedule("gameLogic");
								this.schedule("timer", 1);
							}
						}
						this.removeChild(targetSheet, false);
						this.removeChild(this._targets.get(id), false);
						this.removeChild(this.healthBars.get(id), false);
						this.removeChild(this.borderBars.get(id), false);
						// Only the poison badge is cleaned up by removeChild; the other nodes are
						// detached with false.
						this.removeChild(this.poisonStatus.get(id), true);
						this.removeChild(this.freezeStatus.get(id), false);
						CCSprite sprite = this._targets.get(this._targetsSheets.indexOf(targetSheet));
						// The freeze lists are paired only by position, so the delayer entry is
						// removed at the sprite's index before the sprite itself is removed.
						if(this.currentDelayed.contains(sprite)){
							int in = this.currentDelayed.indexOf(sprite);
							this.currentDelayed.remove(sprite);
							this.delayer.remove(in);
						}
						// Each removal looks up the index again in _targetsSheets. That list is
						// removed last, so every lookup returns the same id. Moving the
						// _targetsSheets removal earlier would shift every later index.
						this._targets.remove(this._targetsSheets.indexOf(targetSheet));
						this.speeds.remove(this._targetsSheets.indexOf(targetSheet));
						this.boolDelayed.remove(this._targetsSheets.indexOf(targetSheet));
						this.boolPoisoned.remove(this._targetsSheets.indexOf(targetSheet));
						this.wActions.remove(this._targetsSheets.indexOf(targetSheet));
						this.targetHP.remove(this._targetsSheets.indexOf(targetSheet));
						this.healthBars.remove(this._targetsSheets.indexOf(targetSheet));
						this.borderBars.remove(this._targetsSheets.indexOf(targetSheet));
						this.poisonStatus.remove(this._targetsSheets.indexOf(targetSheet));
						this.freezeStatus.remove(this._targetsSheets.indexOf(targetSheet));
						this._targetsSheets.remove(targetSheet);
					}
				} else{
					// The bar scales to the remaining fraction. For example, 100% at 7 HP becomes
					// 5 * 100 / 7 ≈ 71.4%. Over 50 the bar sprite is left unchanged, 20 to 50 uses
					// vida2, and at or under 20 it uses vida3.
					float percentage = (hp*currPercentage)/currhp; 
					if(percentage<=50 && percentage>20){
						aux.setSprite(CCSprite.sprite("vida2.png"));
					} else if(percentage<=20){
						aux.setSprite(CCSprite.sprite("vida3.png"));
					}
					aux.setPercentage(percentage);
					this.targetHP.set(index, hp);
				}
				
			}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
		} else{
			try{
				if(this.boolDelayed.get(index)){
					target.setColor(this.bluey);
				}else if(!this.boolDelayed.get(index)){
					target.setColor(this.white);
				}
				this.poisonStatus.get(index).setVisible(false);
			}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
			this.currentPoisoned.remove(pos);
			this.poisoner.remove(pos);
			// Stepping pos back is needed because the entries after it shifted down after the
			// removal.
			pos--;
		}
	}
	// Countdown pass, as in spriteDelayer: counters drop after the damage pass, so an enemy
	// poisoned for n takes damage on n ticks and is released on tick n+1.
	for(int pos = 0; pos<this.currentPoisoned.size(); pos++){
		int del = 0;
		try{
			del = this.poisoner.get(pos)-1;
			this.poisoner.set(pos, del);
		}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
		Log.d("TAG", ""+del);
	}
}

}
