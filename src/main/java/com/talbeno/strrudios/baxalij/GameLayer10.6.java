package com.talbeno.strrudios.baxalij;
import android.content.SharedPreferences;
import android.os.Vibrator;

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

/**The main layer of the game, keeping track of the enemies, the projectiles, the player's
 * life and score, and controlling the schedulers of the waves.
 * */
public class GameLayer10 extends CCColorLayer {
	
	static float scaleX;//Value used for the scaling on the X axis
	static float scaleY;//Value used for the scaling on the Y axis

	
	protected boolean survival=false;//flag that is set when playing the survival mode
	protected int defeated=0;//counter of the enemies that are gone, used to end the waves
	protected int survivalWave=0;//counter counting the survival mode waves
	protected int counter=1;
	
	protected int life=20;//life points
	protected boolean e=false;
	protected int x=0;//a variable for various uses
	protected int tagLife=10;
	protected int score=330;//game's score
	protected int killed=0;//enemies killed
	protected int timer=0;//a variable for various uses
	protected ArrayList<CCSprite> shootTarget;//an array of targets when attack is heading there
	protected ArrayList<CCSprite> multiTargets;//an array for the targets hit
	protected ArrayList<CCSprite> freezeStatus;//an array for the freeze status
	protected ArrayList<CCSprite> poisonStatus;//an array for the poison status
	protected ArrayList<CCSprite> borderBars;//an array for the HUD border bars
	protected ArrayList<CCProgressTimer> healthBars;//an array for the HUD health bars
	protected ArrayList<Integer> delayer;//an array for the delayer
	protected ArrayList<CCSprite> currentDelayed;//an array for the current delayed sprites

			
	protected ArrayList<Integer> targetHP;//an array for the hit points of the targets
	protected ArrayList<CCSprite> _targets;//an array for the targets

	protected ArrayList<CCSpriteSheet> _targetsSheets;//an array for spritesheets of the targets
	protected ArrayList<CCSprite> _projectiles;//an array for the projectiles
	protected ArrayList<CCSpeed> speeds;//an array for the speed actions
	protected ArrayList<CCRepeatForever> wActions;//an array for potential repeats of actions
	protected ArrayList<Boolean> boolDelayed;//an array for the boolean of delayed sprites
	protected ArrayList<Boolean> boolPoisoned;//an array for the boolean of poisoned sprites

					
    protected CCLabelAtlas scoreLabel;//atlas label to show the score
    protected CCLabelAtlas healthLabel;//atlas label to show the health of player
    protected CCMoveTo actionMove;//CCMoveTo action to produce the moving score tags
    protected CCCallFuncN actionMoveDone;//CCCallFuncN action to remove the moving score tags
    protected CCSprite behind;
    protected CCSpriteSheet exp;
    protected CCSprite explos;
	Vibrator vibe;



	/**Called when an enemy reaches the end of its path: removes it from all the lists
	 * and takes the player's life
	 * @param sender the enemy sprite
	 */
	public void spriteMoveFinished(Object sender) {

		CCSprite sprite = (CCSprite) sender;
		try{
			// Every per-enemy list is indexed in step with _targets, so an entry must be removed
			// from all of them at the same index or later lookups hit the wrong enemy.
			int targetNumb=_targets.indexOf(sprite);//storage of ArrayLists are synced.So this value can be used to all of them
			

			_targetsSheets.get(targetNumb).removeFromParentAndCleanup(true);
			removeChild(sprite, false);
			removeChild(healthBars.get(targetNumb),false);
			removeChild(borderBars.get(targetNumb),false);
			removeChild(poisonStatus.get(targetNumb),true);
			removeChild(freezeStatus.get(targetNumb),false);

			if(currentDelayed.contains(sprite)){
				int in=currentDelayed.indexOf(sprite);
				currentDelayed.remove(sprite);
				// delayer is parallel to currentDelayed, not to _targets, so its index must be
				// read from currentDelayed before the sprite is removed from it.
				delayer.remove(in);

			}
			// _targets is removed by object while the rest are removed by the index taken before
			// any removal, which keeps the lists aligned only because that index is read once at
			// the top.
			_targets.remove(sprite);
			_targetsSheets.remove(targetNumb);
			speeds.remove(targetNumb);
			boolDelayed.remove(targetNumb);
			boolPoisoned.remove(targetNumb);
			wActions.remove(targetNumb);
			healthBars.remove(targetNumb);
			borderBars.remove(targetNumb);
			
			poisonStatus.remove(targetNumb);
			freezeStatus.remove(targetNumb);
			
			targetHP.remove(targetNumb);
			vibe.vibrate(50);

			int m=sprite.getTag();//switch on enemy tags
			if ((m==103) || (m==106) || (m==107) || (m==108) || (m==111) || (m==114) || (m==115) || (m==118) || (m==121)
				|| (m==123) || (m==124) || (m==126) || (m==127) || (m==128) || (m==132) || (m==133) || (m==135)) {
				if ((m==103) || (m==106) || (m==108) || (m==111) || (m==115) || (m==118) || (m==121)
					|| (m==123) || (m==127) || (m==128) || (m==132)|| (m==135)) {			
					// tagLife always moves in step with life, taking the same amount of damage.
					tagLife-=20;//mark damage in order to remove from player health
					life-=20;//remove from player health
				} else if(m==107){
					tagLife-=2;//mark damage in order to remove from player health
					life-=2;//remove from player health
				} else if((m==114)||(m==124)|| (m==133)){
					tagLife-=3;//mark damage in order to remove from player health
					life-=3;//remove from player health
				}else if(m==126){
					tagLife-=3;//mark damage in order to remove from player health
					life-=3;//remove from player health
				}
			} else {
				// Any tag outside the listed set costs one life point.
				tagLife--;//mark damage in order to remove from player health
				life--;//remove from player health
			}

			healthLabel.setString(life+"");//set on the health label the new player health
			
			if (life<=0) {
				if(survival){
					SharedPreferences p=CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
					int n=p.getInt("s10",0);
					// The stored best is survivalWave-1, the last wave fully cleared, and it is
					// written only when it beats the saved value.
					if (n<(survivalWave-1)){
						SharedPreferences.Editor editor=p.edit();
						editor.putInt("s10", (survivalWave-1));
						editor.commit();
					}
				}

				healthLabel.setString("0");
				SoundEngine.sharedEngine().pauseSound();
				// restartLevel runs before the game-over scene is pushed, so the layer is reset
				// while it is still underneath.
				restartLevel(sender);
				CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
			} 
		} catch(Exception e){
			// If any lookup above fails, for example when the sprite is no longer in _targets and
			// indexOf gives -1, the sprite's parent is torn down instead and the count below still
			// advances.
			sprite.getParent().removeFromParentAndCleanup(true);
			e.printStackTrace();
		}
					// This runs after the try block, so an enemy that reached the end counts
					// toward the wave total even when its cleanup failed.
					defeated++;
		if(!survival){		
					// Story mode pauses after every 20 enemies gone, up to 260, and switches to
					// the between-wave timer.
					if ((defeated==20) || (defeated==40) || (defeated==60) || (defeated==80) || (defeated==100) ||
						(defeated==120) || (defeated==140) || (defeated==160) || (defeated==180) || (defeated==200) || (defeated==220) || (defeated==240) || (defeated==260)) {
						timer=0;
						counter=1;
						unschedule("gameLogic");
						schedule("timer",1.0f);

					}

					// 261 is one past the last wave boundary, so reaching it only finishes the
					// level while the player still has life.
					if ((defeated==261)&&(life>0)){
						completedMenu();
					}

				} else if(survival){
                  // Survival mode has no end count: every multiple of 20 starts the between-wave
                  // timer without resetting counter.
                  if(defeated % 20 ==0){
                	  timer=0;
                	  unschedule("gameLogic");
                  	  schedule("timer",1.0f);
                  }
				}
		
	}
	
	/**Called when a projectile reaches its target: lowers the target's health, shows the
	 * explosion and the score tags, and removes the killed enemies from all the lists
	 * @param sender the projectile
	 */
	public void shootMoveFinished(Object sender) {

		CCSprite attack = (CCSprite) sender;//cast to a CCSprite

		attack.setVisible(false);
		// shootTarget is parallel to _projectiles, so the projectile's index gives the enemy it
		// was fired at.
		CCSprite target=shootTarget.get(_projectiles.indexOf(attack));//get from the enemies array
		int targetNumb=_targets.indexOf(target);//gets index and applies it to all ArrayLists as they have same storage

		// Health is lowered first because the kill checks below read the health bar percentage
		// that lowerHealth leaves.
		lowerHealth(targetNumb, attack);//remove correct amount of health

		//ReMoVe EnEmY's LisT-------------------------------------------------------------

		final ArrayList<CCSpriteSheet> killList=new ArrayList<CCSpriteSheet>();//list for enemies killed to be removed simultaneously

		// Tags 5000 to 5004 are area attacks that use multiTargets, but only 5000 to 5003 get an
		// explosion sprite, so 5004 hits several enemies without one.
		if((attack.getTag()<=5004)&&(attack.getTag()>=5000)){//if attack hits several targets
			if(attack.getTag()==5000){

				exp=CCSpriteSheet.spriteSheet("exp1.png");
				final CCSpriteSheet ex=exp;
				addChild(ex);
				final ArrayList<CCSpriteFrame> walkFrames = new ArrayList<CCSpriteFrame>();
		        for (int x2=0; x2<5; x2++){
		            // Each sheet holds 5 frames 130.2 wide and 72 high in a row, so frame 2 starts
		            // at x = 260.4.
		            walkFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*x2, 0, 130.2f, 72)
		                                                      ,CGPoint.ccp(0,0)));
		        }
		        // 5 frames at 0.0416 s each play the explosion in about 0.21 s, after which
		        // removeExplosion drops both the sprite and its sheet.
		        final CCAnimation walkAnim=CCAnimation.animation("exploding", 0.0416f, walkFrames);
	 
		        final CCAnimate animate = CCAnimate.action(walkAnim);

				explos=CCSprite.sprite(walkFrames.get(0));
				
				final CCSprite ex2=explos;
				final CCAnimate reverseMovementMethod = animate;
		        CCSequence forward = CCSequence.actions(reverseMovementMethod, CCCallFuncN.action(this, "removeExplosion"));
				ex2.runAction(forward);
				ex2.setScaleX(scaleX);
				ex2.setScaleY(scaleY);
				exp.addChild(ex2);
				// The explosion is centred half the enemy's scaled height above its position.
				ex2.setPosition(target.getPosition().x,target.getPosition().y+(target.getContentSize().height/2)*scaleY);
			}else if(attack.getTag()==5001){

				exp=CCSpriteSheet.spriteSheet("exp2.png");
				final CCSpriteSheet ex=exp;
				addChild(ex);
				final ArrayList<CCSpriteFrame> walkFrames = new ArrayList<CCSpriteFrame>();
		        for (int x2=0; x2<5; x2++){
		            walkFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*x2, 0, 130.2f, 72)
		                                                      ,CGPoint.ccp(0,0)));
		        }
		        final CCAnimation walkAnim=CCAnimation.animation("exploding", 0.0416f, walkFrames);
	 
		        final CCAnimate animate = CCAnimate.action(walkAnim);

				explos=CCSprite.sprite(walkFrames.get(0));
				
				final CCSprite ex2=explos;
				final CCAnimate reverseMovementMethod = animate;
		        CCSequence forward = CCSequence.actions(reverseMovementMethod, CCCallFuncN.action(this, "removeExplosion"));
				ex2.runAction(forward);
				ex2.setScaleX(scaleX);
				ex2.setScaleY(scaleY);
				exp.addChild(ex2);
				ex2.setPosition(target.getPosition().x,target.getPosition().y+(target.getContentSize().height/2)*scaleY);
			}else if(attack.getTag()==5002){
				
				exp=CCSpriteSheet.spriteSheet("exp3.png");
				final CCSpriteSheet ex=exp;
				addChild(ex);
				final ArrayList<CCSpriteFrame> walkFrames = new ArrayList<CCSpriteFrame>();
		        for (int x2=0; x2<5; x2++){
		            walkFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*x2, 0, 130.2f, 72)
		                                                      ,CGPoint.ccp(0,0)));
		        }
		        final CCAnimation walkAnim=CCAnimation.animation("exploding", 0.0416f, walkFrames);
	 
		        final CCAnimate animate = CCAnimate.action(walkAnim);

				explos=CCSprite.sprite(walkFrames.get(0));
				
				final CCSprite ex2=explos;
				final CCAnimate reverseMovementMethod = animate;
		        CCSequence forward = CCSequence.actions(reverseMovementMethod, CCCallFuncN.action(this, "removeExplosion"));
				ex2.runAction(forward);
				ex2.setScaleX(scaleX);
				ex2.setScaleY(scaleY);
				exp.addChild(ex2);
				ex2.setPosition(target.getPosition().x,target.getPosition().y+(target.getContentSize().height/2)*scaleY);
			}else if(attack.getTag()==5003){
				
				exp=CCSpriteSheet.spriteSheet("exp4.png");
				final CCSpriteSheet ex=exp;
				addChild(ex);
				final ArrayList<CCSpriteFrame> walkFrames = new ArrayList<CCSpriteFrame>();
		        for (int x2=0; x2<5; x2++){
		            walkFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(130.2f*x2, 0, 130.2f, 72)
		                                                      ,CGPoint.ccp(0,0)));
		        }
		        final CCAnimation walkAnim=CCAnimation.animation("exploding", 0.0416f, walkFrames);
	 
		        final CCAnimate animate = CCAnimate.action(walkAnim);

				explos=CCSprite.sprite(walkFrames.get(0));
				
				final CCSprite ex2=explos;
				final CCAnimate reverseMovementMethod = animate;
		        CCSequence forward = CCSequence.actions(reverseMovementMethod, CCCallFuncN.action(this, "removeExplosion"));
				ex2.runAction(forward);
				ex2.setScaleX(scaleX);
				ex2.setScaleY(scaleY);
				exp.addChild(ex2);
				ex2.setPosition(target.getPosition().x,target.getPosition().y+(target.getContentSize().height/2)*scaleY);
			}
			// Every enemy hit by the area attack is checked, and only those whose bar is at or
			// below zero are queued for removal.
			for(int j=0;j<multiTargets.size();j++){
				// This assumes every multiTargets entry is still in _targets, since a removed one
				// gives index -1.
				int l=_targets.indexOf(multiTargets.get(j));
				float newPercentage=healthBars.get(l).getPercentage();
				final CCSprite ta=_targets.get(l);
				final int m=ta.getTag();
				if (newPercentage<=0) {

						final CCLabelAtlas plusScore=CCLabelAtlas.label("0","fps_g.png",16,24,'.');
						// The floating label shows the points that the score loop below adds, so
						// both tables must be changed together.
						if((m==100)){
							plusScore.setString("3");
						}else if((m==101) || (m==102)){
							plusScore.setString("6");
						}else if((m==104) || (m==105)){
							plusScore.setString("9");
						}else if((m==109)){
							plusScore.setString("9");
						}else if((m==107)){
							plusScore.setString("18");
						}else if((m==110)||(m==112)|| (m==113)){
							plusScore.setString("12");
						}else if((m==114)||(m==116)||(m==119)||(m==120)||(m==122)||(m==125)){
							plusScore.setString("15");
						}else if((m==117)){
							plusScore.setString("12");
						}else if((m==124)){
							plusScore.setString("18");
						}else if((m==126)){
							plusScore.setString("24");
						}else if((m==129)|| (m==130)){
							plusScore.setString("24");
						}else if((m==131)){
							plusScore.setString("28");
						}else if(m==133){
							plusScore.setString("32");
						}else if(m==134){
							plusScore.setString("28");
						}

						plusScore.setPosition(CGPoint.ccp(ta.getPosition().x-5,ta.getPosition().y));
				        final CCSprite cacaosito=CCSprite.sprite("cacaoscore.png");
				        // The bonus icon sits just right of the label, 1.25 label widths along and
				        // scaled by scaleX.
				        cacaosito.setPosition(ta.getPosition().x-5+(plusScore.getContentSize().width)*1.25f*scaleX, ta.getPosition().y+(cacaosito.getContentSize().height/2)*scaleY);
						actionMove=CCMoveTo.action(0.5f, CGPoint.ccp(ta.getPosition().x-5,ta.getPosition().y+10));
						actionMoveDone=CCCallFuncN.action(this, "removeScoreTag");
						final CCSequence yes=CCSequence.actions(actionMove, actionMoveDone);
						// Area kills and single kills mark their float-up sequences with different
						// tags.
						yes.setTag(-777777777);
						final CCMoveTo actionMove2=CCMoveTo.action(0.5f, CGPoint.ccp(ta.getPosition().x-5+(plusScore.getContentSize().width)*1.25f*scaleX, ta.getPosition().y+10+(cacaosito.getContentSize().height/2)*scaleY));
						final CCCallFuncN actionMoveDone2=CCCallFuncN.action(this, "removeCacaosito");
						final CCSequence yes2=CCSequence.actions(actionMove2, actionMoveDone2);
						yes2.setTag(-777777777);

						plusScore.runAction(yes);
						cacaosito.runAction(yes2);

						plusScore.setScaleX(scaleX);
						plusScore.setScaleY(scaleY);
						cacaosito.setScaleX(scaleX);
						cacaosito.setScaleY(scaleY);
						// The very high z order keeps score tags drawn above the enemies and HUD
						// bars.
						addChild(plusScore,999999999);
						addChild(cacaosito,999999999);

						killList.add(_targetsSheets.get(l));

					}
			}
			// multiTargets is cleared here so the next area hit starts from an empty set.
			multiTargets.clear();
		}else{
		float newPercentage=healthBars.get(targetNumb).getPercentage();
		final CCSprite ta=target;
		final int m=ta.getTag();
		if (newPercentage<=0) {

				final CCLabelAtlas plusScore=CCLabelAtlas.label("0","fps_g.png",16,24,'.');
				if((m==100)){
					plusScore.setString("3");
				}else if((m==101) || (m==102)){
					plusScore.setString("6");
				}else if((m==104) || (m==105)){
					plusScore.setString("9");
				}else if((m==109)){
					plusScore.setString("9");
				}else if((m==107)){
					plusScore.setString("18");
				}else if((m==110)||(m==112)|| (m==113)){
					plusScore.setString("12");
				}else if((m==114)||(m==116)||(m==119)||(m==120)||(m==122)||(m==125)){
					plusScore.setString("15");
				}else if((m==117)){
					plusScore.setString("12");
				}else if((m==124)){
					plusScore.setString("18");
				}else if((m==126)){
					plusScore.setString("24");
				}else if((m==129) || (m==130)){
					plusScore.setString("24");
				}else if((m==131)){
					plusScore.setString("28");
				}else if(m==133){
					plusScore.setString("32");
				}else if(m==134){
					plusScore.setString("28");
				}

				plusScore.setPosition(CGPoint.ccp(ta.getPosition().x-5,ta.getPosition().y));
		        final CCSprite cacaosito=CCSprite.sprite("cacaoscore.png");
		        cacaosito.setPosition(ta.getPosition().x-5+(plusScore.getContentSize().width)*1.25f*scaleX, ta.getPosition().y+(cacaosito.getContentSize().height/2)*scaleY);
				actionMove=CCMoveTo.action(0.5f, CGPoint.ccp(ta.getPosition().x-5,ta.getPosition().y+10));
				actionMoveDone=CCCallFuncN.action(this, "removeScoreTag");
				final CCSequence yes=CCSequence.actions(actionMove, actionMoveDone);
				yes.setTag(-444444444);
				final CCMoveTo actionMove2=CCMoveTo.action(0.5f, CGPoint.ccp(ta.getPosition().x-5+(plusScore.getContentSize().width)*1.25f*scaleX, ta.getPosition().y+10+(cacaosito.getContentSize().height/2)*scaleY));
				final CCCallFuncN actionMoveDone2=CCCallFuncN.action(this, "removeCacaosito");
				final CCSequence yes2=CCSequence.actions(actionMove2, actionMoveDone2);
				yes2.setTag(-444444444);

				plusScore.runAction(yes);
				cacaosito.runAction(yes2);

				plusScore.setScaleX(scaleX);
				plusScore.setScaleY(scaleY);
				cacaosito.setScaleX(scaleX);
				cacaosito.setScaleY(scaleY);
				addChild(plusScore,999999999);
				addChild(cacaosito,999999999);

				// Kills are gathered first and removed afterwards so that indexes stay valid while
				// the hit enemies are still being checked.
				killList.add(_targetsSheets.get(targetNumb));

			}
		}
		
		//ReMoVe AcTiVe TaRGeTs AFTeR AtTaCK-----------------------------------------------------

	    for (CCSpriteSheet targetSheet : killList) {

			// The index is looked up again for each kill, because removing an earlier kill shifts
			// every later entry.
			final int id=_targetsSheets.indexOf(targetSheet);
	        final int m=_targets.get(id).getTag();

				if((m==100)){
					score+=3;
				}else if((m==101) || (m==102)){
					score+=6;
				}else if((m==104) || (m==105)){
					score+=9;
				}else if((m==107)){
					score+=18;
				}else if((m==109)){
					score+=9;
				}else if((m==110)||(m==112)|| (m==113)){
					score+=12;
				}else if((m==114)||(m==116)){
					score+=15;
				}else if((m==117)){
					score+=12;
				}else if((m==119)||(m==120)||(m==122)){
					score+=15;
				}else if((m==124)){
					score+=18;
				}else if((m==125)){
					score+=15;
				}else if((m==126)||(m==129)||(m==130)){
					score+=24;
				}else if((m==131)){
					score+=28;
				}else if(m==133){
					score+=32;
				}else if(m==134){
					score+=28;
				}
				killed++;
				scoreLabel.setString("" + score);

				defeated++;
				if(!survival){		

					if ((defeated==20) || (defeated==40) || (defeated==60) || (defeated==80) || (defeated==100) ||
						(defeated==120) || (defeated==140) || (defeated==160) || (defeated==180) ||  (defeated==200) || (defeated==220) || (defeated==240) || (defeated==260)) {
						timer=0;
						counter=1;
						unschedule("gameLogic");
						schedule("timer",1.0f);
					}
							
					// In this path 261 ends the level without checking life, and the scene behind
					// is torn down first.
					if (defeated==261){
						behind.getParent().removeFromParentAndCleanup(true);
						completedMenu();
					}
						
				} else if(survival){
                  if(defeated % 20 ==0){
                	  timer=0;
                	  unschedule("gameLogic");
                	  schedule("timer",1.0f);
                  }
				}
				
				// Children are removed before any list entry, while id still points at this enemy
				// in every list.
				removeChild(targetSheet, false);
				removeChild(_targets.get(id), false);
				removeChild(healthBars.get(id),false);
				removeChild(borderBars.get(id),false);
				removeChild(poisonStatus.get(id),true);
				removeChild(freezeStatus.get(id),false);
				// Each removal reads the index again from _targetsSheets, which stays unchanged
				// until the sheet itself is removed last, so all lists lose the same slot.
				CCSprite sprite=_targets.get((_targetsSheets.indexOf(targetSheet)));
				
				if(currentDelayed.contains(sprite)){
					int in=currentDelayed.indexOf(sprite);
					currentDelayed.remove(sprite);
					delayer.remove(in);
				}
				_targets.remove((_targetsSheets.indexOf(targetSheet)));
				speeds.remove((_targetsSheets.indexOf(targetSheet)));
				boolDelayed.remove((_targetsSheets.indexOf(targetSheet)));
				boolPoisoned.remove((_targetsSheets.indexOf(targetSheet)));
				wActions.remove((_targetsSheets.indexOf(targetSheet)));

				targetHP.remove((_targetsSheets.indexOf(targetSheet)));
				healthBars.remove((_targetsSheets.indexOf(targetSheet)));
				borderBars.remove((_targetsSheets.indexOf(targetSheet)));
				poisonStatus.remove((_targetsSheets.indexOf(targetSheet)));
				freezeStatus.remove((_targetsSheets.indexOf(targetSheet)));
				// The sheet must be removed last because every removal above finds its index
				// through it.
				_targetsSheets.remove(targetSheet);

				}
		
		removeChild(attack, false);
		// shootTarget is trimmed by the projectile's index before the projectile is removed,
		// keeping the two lists aligned.
		shootTarget.remove(_projectiles.indexOf(attack));
		_projectiles.remove(attack);
			

	}
	
	public void removeExplosion(Object sender) {
		final CCSprite explos = (CCSprite) sender;
		// Each explosion sprite sits on its own sheet, so the sheet is removed along with it.
		final CCSpriteSheet exp=(CCSpriteSheet) explos.getParent();
		removeChild(explos,false);
		removeChild(exp,false);
			}

}
