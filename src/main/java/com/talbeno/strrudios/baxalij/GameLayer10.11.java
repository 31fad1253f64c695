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

public class GameLayer10 extends CCColorLayer {

   
	
	protected boolean survival=false;
	protected int defeated = 0;//num enemigos eliminados
	protected boolean e = false;
	
	
	static float scaleX;
	static float scaleY;
	protected int score = 330;
	protected int killed=0;
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	protected CCLabelAtlas scoreLabel;
	protected int timer=0;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed; 
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolPoisoned; 
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<CCSprite> _targets;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected CCSprite behind;
	protected int counter=1;

	

    /**
     * Runs once per scheduled tick and applies poison damage to every sprite in currentPoisoned.
     * currentPoisoned and poisoner are parallel lists indexed by i; the sprite's position in
     * _targets gives the index into the other per-target lists (healthBars, targetHP, boolDelayed,
     * poisonStatus and the rest), so all of those must stay aligned.
     */
    public void spritePoisoner(float dt){
    	for(int i=0;i<currentPoisoned.size();i++){
    		int index=0;
    		int del=0;
        	CCSprite target=null;
    		try{	
				target=(CCSprite)currentPoisoned.get(i);
        		// poisoner holds the remaining poison ticks for the sprite at the same position.
        		// The second loop below decrements it after this pass, so an entry added with n
        		// ticks deals damage n times.
        		del=(int)poisoner.get(i);
        		index=_targets.indexOf(target);
        	}catch(IndexOutOfBoundsException ex){ex.printStackTrace();}
    		// While ticks remain, the sprite is tinted green and loses 2 HP this tick.
    		if(del>0){
    			try{
    				target.setColor(greeny);}
    			catch(ArrayIndexOutOfBoundsException ex){ex.printStackTrace();}
    			try{	
    				CCProgressTimer health=(CCProgressTimer)healthBars.get(index);
    				float currhp=(float)targetHP.get(index);
    				float currPercentage=(float)health.getPercentage();
    				// Each poison tick deals a fixed 2 HP of damage.
    				int hp=(int)(currhp - 2);
					// When HP is between 3 and 5, poisoning ends without killing. The tint returns
					// to blue if the sprite is also delayed (frozen), otherwise to white.
					if(currhp>=3 && currhp<=5){
						if(boolDelayed.get(index)){
							target.setColor(bluey);
						}
						else if(!boolDelayed.get(index)){
							target.setColor(white);
						}
						currentPoisoned.remove(i);
	    				poisoner.remove(i);
	    				poisonStatus.get(index).setVisible(false);
	    			}
	    			// Poison damage brought HP to zero or below, so the target counts as a kill.
	    			// It gets the same score popup and removal as other kills.
	    			if(hp<=0){
	    				if(boolDelayed.get(index)){
							target.setColor(bluey);
						}
						else if(!boolDelayed.get(index)){
							target.setColor(white);
						}
	    				currentPoisoned.remove(i);
	    				poisoner.remove(i);
	    				poisonStatus.get(index).setVisible(false);
	    				ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();// This is needed to delete a sprite safely
	    				int tag=(int)target.getTag();
	    				// The tag identifies the enemy type. The string shown here must match the
	    				// amount added to score in the loop below, for example tag 107 shows "18"
	    				// and adds 18.
	    				CCLabelAtlas plusScore=CCLabelAtlas.label("0","fps_g.png",16,24,'.');
	    				if(tag==100){
	    					plusScore.setString("3");
	    				}
	    				else if(tag==101){
	    					plusScore.setString("6");
	    				}
	    				else if(tag==102){
	    					plusScore.setString("6");
	    				}
	    				else if(tag==104){
	    					plusScore.setString("9");
	    				}
	    				else if(tag==105){
	    					plusScore.setString("9");
	    				}
	    				else if(tag==107){
	    					plusScore.setString("18");
	    				}
	    				else if(tag==109){
	    					plusScore.setString("9");
	    				}
	    				else if(tag==110){
	    					plusScore.setString("12");
	    				}
	    				else if(tag==112){
	    					plusScore.setString("12");
	    				}
	    				else if(tag==113){
	    					plusScore.setString("12");
	    				}
	    				else if(tag==114){
	    					plusScore.setString("15");
	    				}
	    				else if(tag==116){
	    					plusScore.setString("15");
	    				}
	    				else if(tag==117){
	    					plusScore.setString("12");
	    				}
	    				else if(tag==119){
	    					plusScore.setString("15");
	    				}
	    				else if(tag==120){
	    					plusScore.setString("15");
	    				}
	    				else if(tag==122){
	    					plusScore.setString("15");
	    				}
	    				else if(tag==124){
	    					plusScore.setString("18");
	    				}
	    				else if(tag==125){
	    					plusScore.setString("15");
	    				}
	    				else if(tag==126){
	    					plusScore.setString("24");
	    				}
	    				else if(tag==129){
	    					plusScore.setString("24");
	    				}
	    				else if(tag==130){
	    					plusScore.setString("24");
	    				}
	    				else if(tag==131){
	    					plusScore.setString("28");
	    				}
	    				else if(tag==133){
	    					plusScore.setString("32");
	    				}
	    				else if(tag==134){
	    					plusScore.setString("28");
	    				}
	    				
	    				plusScore.setPosition(CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y));
	    				CCSprite cacaosito=CCSprite.sprite("cacaoscore.png");
	    				// The coin icon sits right of the number label, offset by 1.25 times its
	    				// scaled width, and is raised by half its own height.
	    				cacaosito.setPosition(target.getPosition().x - 5 + plusScore.getContentSize().width*1.25f*scaleX,target.getPosition().y + (cacaosito.getContentSize().height/2)*scaleY);
	    				actionMove=CCMoveTo.action(0.5f,CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y + 10));
	    				actionMoveDone=CCCallFuncN.action(this,"removeScoreTag");
	    				CCSequence actions=CCSequence.actions(actionMove, actionMoveDone);
	    				// Both popup sequences share this tag and finish by calling removeScoreTag
	    				// and removeCacaosito by name. Those methods must exist on this layer with
	    				// a node parameter.
	    				actions.setTag(-777777777);
	    				
	    				CCMoveTo actionMove2 = CCMoveTo.action(0.5f,CGPoint.ccp(target.getPosition().x - 5 + plusScore.getContentSize().width*1.25f*scaleX,target.getPosition().y + 10 + (cacaosito.getContentSize().height/2)*scaleY));
	    				CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
	    				CCSequence actions2=CCSequence.actions(actionMove2, actionMoveDone2);
	    				actions2.setTag(-777777777);
	    				plusScore.runAction(actions);
	    				cacaosito.runAction(actions2);
	    				plusScore.setScaleX(scaleX);
	    				plusScore.setScaleY(scaleY);
	    				cacaosito.setScaleX(scaleX);
	    				cacaosito.setScaleY(scaleY);
	    				// The very high z-order keeps the popup drawn above every enemy and bar.
	    				addChild(plusScore,999999999);
	    				addChild(cacaosito,999999999);
	    				
	    				// The kill is queued in a separate list, so the removals below do not
	    				// change _targetsSheets while it is being iterated.
	    				targetsToDelete.add(_targetsSheets.get(index));
	    				
	    				for (CCSpriteSheet  targetSheet : targetsToDelete) {
	    					int id=_targetsSheets.indexOf(targetSheet);
	    					int tags=(int)_targets.get(id).getTag();
	    					if(tags==100){
	        					score+=3;
	        				}
	        				else if(tags==101){
	        					score+=6;
	        				}
	        				else if(tags==102){
	        					score+=6;
	        				}
	        				else if(tags==104){
	        					score+=9;
	        				}
	        				else if(tags==105){
	        					score+=9;
	        				}
	        				else if(tags==107){
        						score+=18;
        					}
	        				else if(tags==109){
        						score+=9;
        					}
	        				else if(tags==110){
        						score+=12;
        					}
	        				else if(tags==112){
        						score+=12;
        					}
	        				else if(tags==113){
        						score+=12;
        					}
	        				else if(tags==114){
        						score+=15;
        					}
	        				else if(tags==116){
        						score+=15;
        					}
	        				else if(tags==117){
        						score+=12;
        					}
	        				else if(tags==119){
        						score+=15;
        					}
	        				else if(tags==120){
        						score+=15;
        					}
	        				else if(tags==122){
        						score+=15;
        					}
	        				else if(tags==124){
        						score+=18;
        					}
	        				else if(tags==125){
        						score+=15;
        					}
	        				else if(tags==126){
        						score+=24;
        					}
	        				else if(tags==129){
        						score+=24;
        					}
	        				else if(tags==130){
        						score+=24;
        					}
	        				else if(tags==131){
        						score+=28;
        					}
	        				else if(tags==133){
        						score+=32;
        					}
	        				else if(tags==134){
        						score+=28;
        					}
	    					killed=killed+1;
	    					scoreLabel.setString(""+score);
	    					defeated=defeated+1;
	    					if(survival==false){
	        					// Outside survival, each listed kill count ends a wave. The game
	        					// pauses gameLogic and starts the one-second timer between waves.
	        					// Reaching 261 kills instead completes the level.
	        					if(defeated==20 || defeated==40 || defeated==60 || defeated==80 || defeated==100 || defeated==120 || defeated==140 || defeated==160 || defeated==180 || defeated==200 || defeated==220 || defeated==240 || defeated==260 || defeated==280 || defeated==306){
		            					timer=0;
		            					counter=1;
		            					unschedule("gameLogic");
		            					schedule("timer",1.0f);
		            			}
	        					if(defeated==261){
	        						behind.getParent().removeFromParentAndCleanup(true);
	        						completedMenu();
	        					}
		            			
				            }
	            			else if(survival==true){
		            			// In survival, every 20th kill pauses between waves and there is
		            			// no completion.
		            			if(defeated%20==0){
		            					timer=0;
		            					unschedule("gameLogic");
		            					schedule("timer",1.0f);
		            			}
				            }
		            		removeChild(targetSheet, false);//desactivar el targetsheet 
		            		removeChild(_targets.get(id), false);
		            		removeChild(healthBars.get(id), false);
		    				removeChild(borderBars.get(id), false);
		    				removeChild(poisonStatus.get(id), true);
		    				removeChild(freezeStatus.get(id), false);
		    				// Every removal below looks up the index again with
		    				// _targetsSheets.indexOf(targetSheet). The sheet itself must therefore
		    				// be removed last, or the lookups return -1 and the lists fall out of
		    				// alignment.
		    				CCSprite sprite=_targets.get(_targetsSheets.indexOf(targetSheet));
		    				// A dead sprite is also dropped from the delay bookkeeping, so the
		    				// delay logic never touches a removed target.
		    				if(currentDelayed.contains(sprite)){
		    					int in=currentDelayed.indexOf(sprite);
		    					currentDelayed.remove(sprite);
		    					delayer.remove(in);
		    				}
		    				_targets.remove(_targetsSheets.indexOf(targetSheet));//TODO IMPORTANTE si no hago esto, no se puede eliminar el target seleccionado ya que la pos en _targetsSheets cambia y es menor que la que está en _targets.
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
	    				// Scales the bar by the share of HP that remains. For example, with 10 HP
	    				// at 50%, losing 2 gives 8 * 50 / 10 = 40%. The bar sprite changes at 50%
	    				// and at 20%.
	    				float percentage=((hp * currPercentage)/currhp);
	    				if(percentage<=50 && percentage>20){
	    					health.setSprite(CCSprite.sprite("vida2.png"));
	    				}
	    				else if(percentage<=20){
	    					health.setSprite(CCSprite.sprite("vida3.png"));
	    				}
	    				health.setPercentage(percentage);
		    			targetHP.set(index,hp);
	    			}}
    			catch(ArrayIndexOutOfBoundsException ex){ex.printStackTrace();}
			}
    		else{
    			// No poison ticks remain. The normal or frozen tint is restored, the status icon
    			// is hidden, and the entry is dropped.
    			try{	
    	    		if(boolDelayed.get(index)){
    					target.setColor(bluey);
    				}
    				else if(!boolDelayed.get(index)){
    					target.setColor(white);
    				}
            		poisonStatus.get(index).setVisible(false);
    			}
    			catch(ArrayIndexOutOfBoundsException ex){ex.printStackTrace();}
				currentPoisoned.remove(i);
				poisoner.remove(i);
				// Removing element i shifts the next entry into slot i, so i is stepped back to
				// process that entry in this same pass.
				i=i-1;
    		}}
    	// Counters are decremented only after all damage for this tick is applied. An entry that
    	// reaches 0 here is removed on the next call instead of taking damage.
    	for(int i=0;i<currentPoisoned.size();i++){
    		try{
    			int del=(int)poisoner.get(i);
    			del=del-1;
    			poisoner.set(i, del);
    		}catch(ArrayIndexOutOfBoundsException ex){ex.printStackTrace();}
    	}}
}
