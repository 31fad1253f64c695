package com.talbeno.strrudios.baxalij;

import android.content.SharedPreferences;
import android.os.Vibrator;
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
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GameLayer7 extends CCColorLayer
{
	static float scaleX;
	static float scaleY;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	CCSpeed speed;
	protected boolean wave9=false;
	protected boolean wave10=false;
	protected boolean wave11=false;
	protected boolean survival=false;
	protected int defeated=0;
	protected int survivalWave=0;
	
	protected int counter=1;
	protected int life=20;
	
	protected CCSpriteSheet pezsote;
	protected CCSpriteSheet ranR;
	
	protected CCRepeatForever walkAction5;
	protected CCRepeatForever walkAction6;
	
	protected boolean f5filled=false;
	protected boolean f6filled=false;
		
	protected int x=0;
	
	protected int tagLife=10;
	protected float actualDuration = 1.3F;
	
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	protected int timer=0;
	protected int orderOut=999;

	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpriteFrame> frames5;
	protected ArrayList<CCSpriteFrame> frames6;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	protected CCLabelAtlas healthLabel;
	protected int ranRedHP;
	protected int bossHP;
	Vibrator vibe;
	
	public void wave9(int tile){
    	// Yellow enemies spawn until counter reaches 14; after that red frogs spawn instead.
    	if(counter < 14){
    		aztecaAmarillo(1.3f,tile);
    	}else{
    		ranaRoja(1.4f,tile);
    	}
    	counter++;
    	// When counter reaches one of these values a boat enemy is also spawned on tile 90, and
    	// counter skips one further step, so spawns alternate with boats.
    	if(counter == 3 || counter==6 || counter ==9 || counter ==12|| counter ==15|| counter ==18){
    		aztecaLancha(1.3f,90);
  	    	counter++;
  	    }
    }
    
    public void wave10(int tile){
    	if (counter < 6){
    		aztecaAmarillo(1.4F, tile);
    	}else{
    		ranaRoja(1.5f, tile);
    	}
    	counter++;
    	if (counter==2 || counter==4 || counter==6 || counter==8 || counter==9 
    			|| counter==10 || counter==12 || counter==14 || counter==16 
    			|| counter==18) {
    		aztecaLancha(1.4F,90);
    		counter++;
    	}
    }  
    
    public void wave11(int tile){
    	aztecaAmarillo(1.5F,tile);
    	aztecaLancha(1.5F,90);
    	// Each call spawns two enemies, so counter moves by two.
    	counter+=2;
    }
    
    
	public void pezesote(float scale, int tile){
		pezsote=CCSpriteSheet.spriteSheet("boss7.png");
		this.addChild(pezsote, orderOut);
		actualDuration = 2.0f;
		boolDelayed.add(false);
		boolPoisoned.add(false);
		// The frame list is filled only once and is shared by every later boss. It runs 0..7 and
		// then 7..0 so the walk loop plays forward and back without a jump; each frame is 120x60,
		// so frame 3 starts at x=360.
		if(f5filled==false){
			for(int x=0;x<8;x++){
			frames5.add(CCSpriteFrame.frame(pezsote.getTexture(), CGRect.make(x*120,0,120,60),CGPoint.ccp(0, 0)));
			}
			for(int x=7;x>=0;x--){
				frames5.add(CCSpriteFrame.frame(pezsote.getTexture(), CGRect.make(x*120,0,120,60),CGPoint.ccp(0, 0)));
			}
			f5filled=true;
		}
		CCAnimation animation = CCAnimation.animation("running", 0.0455F, frames5);
		// Create a sprite for Walking
		CCSprite _target = CCSprite.sprite(frames5.get(0));						
		// Create the action & run it forever
		
		walkAction5 = CCRepeatForever.action (CCAnimate.action(animation, false ));
		wActions.add(walkAction5);
		_target.runAction(walkAction5);
		CGSize s = CCDirector.sharedDirector().displaySize();
		float offsetx = s.width;
		// Spawns just past the right edge: half the scaled sprite width beyond the display width
		// keeps it out of view at first.
		CGPoint spawnPoint = CGPoint.ccp(offsetx + ((_target.getContentSize().width/2)*(scaleX)), tiles.get(tile).origin.y);
		
		_target.setPosition(spawnPoint);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		
		// Add the new sprite to scene
		pezsote.addChild(_target);
		// Tag 121 marks the boss; spriteMoveFinished uses it to take 20 lives.
		_target.setTag(121);
		_targetsSheets.add(pezsote);
		_targets.add(_target);		
		// targetHP has to be appended in the same order as _targets, so that the two lists share
		// indexes.
		targetHP.add(bossHP);
		//this method manages monster movement
			
		if (tile==85) {
			initializeStepA(_target);
		}else if (tile==90) {
			initializeStepB(_target);
		}
		registerEnemy(_target, scale);
	}
	
	public void ranaRoja(float scale ,int tile){
		ranR=CCSpriteSheet.spriteSheet("ranar.png");
		this.addChild(ranR, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		// Frames are 48x39 and are played forward and then back, 0..5 and 5..0, loaded once for
		// all frogs.
		if(f6filled==false){
			for(int x=0;x<6;x++){
			frames6.add(CCSpriteFrame.frame(ranR.getTexture(), CGRect.make(x*48,0,48,39),CGPoint.ccp(0, 0)));
			}
			for(int x=5;x>=0;x--){
				frames6.add(CCSpriteFrame.frame(ranR.getTexture(), CGRect.make(x*48,0,48,39),CGPoint.ccp(0, 0)));
			}
			f6filled=true;
		}
		CCAnimation animation = CCAnimation.animation("running", 0.0455F, frames6);
		// Create a sprite for Walking
		CCSprite _target = CCSprite.sprite(frames6.get(0));
				
		walkAction6 = CCRepeatForever.action (CCAnimate.action(animation, false ));
		wActions.add(walkAction6);
		_target.runAction(walkAction6);
		CGSize s = CCDirector.sharedDirector().displaySize();
		float offsetx = s.width;
		CGPoint spawnPoint = CGPoint.ccp(offsetx + ((_target.getContentSize().width/2)*(scaleX)), tiles.get(tile).origin.y);
		
		_target.setPosition( spawnPoint );
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		
		// Add the new sprite to scene
		ranR.addChild(_target);
		_target.setTag(119);
		_targetsSheets.add(ranR);
		_targets.add(_target);		
		targetHP.add(ranRedHP);
		//this method manages monster movement
			
		if (tile == 85) {
			initializeStepA(_target);
		}else if(tile==90) {
			initializeStepB(_target);
		}
		registerEnemy(_target, scale);
	}
	
public void initializeStepA(CCSprite target){
		
		//FIRST MOVEMENT TO TILE 78
		actionMove = CCMoveTo.action(actualDuration*2.0f, tiles.get(78).origin);
		
		actionMoveDone = CCCallFuncN.action_2(this, "firstStepA");
		
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
				
		actions.setTag(actionsTag);
		// The move is wrapped in a CCSpeed so slow or freeze effects can change its rate; the
		// wrapper is kept in speeds at this enemy's index.
		speed=CCSpeed.action(actions, 1.0f);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		target.runAction(speed);
	}
	
	 public void initializeStepB(CCSprite target){
		
	    	//FIRST MOVEMENT TO TILE 6
	    	actionMove = CCMoveTo.action(actualDuration*13.0f, tiles.get(6).origin);
	    	
	    	actionMoveDone = CCCallFuncN.action_2(this, "firstStepB");
	    	
	    	CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
	    		
	    	actions.setTag(actionsTag);
	    	speed=CCSpeed.action(actions, 1.0f);
	    	speed.setTag(actionMoveTag);
	    	speeds.add(speed);
	    	target.runAction(speed);
	    }
	    
	    public void firstStepA(Object sender){
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*3.0f, tiles.get(81).origin);
			
			actionMoveDone = CCCallFuncN.action_2(this, "secondStepA");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			// Each leg builds a new CCSpeed with the previous leg's current rate, so a slowdown
			// applied earlier carries over to the next tile.
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    public void secondStepA(Object sender){
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*3.0f, tiles.get(60).origin);
			
			actionMoveDone = CCCallFuncN.action_2(this, "thirdStepA");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    
	    public void firstStepB(Object sender){
	    	//SECOND MOVEMENT OFF THE LEFT EDGE, THEN THE ENEMY MUST BE REMOVED.
	    	CCSprite target = (CCSprite)sender;
	    	// Moves until the sprite is fully past the left edge, at minus half its scaled width,
	    	// before spriteMoveFinished removes it.
	    	actionMove = CCMoveTo.action(actualDuration, CGPoint.ccp(-(((target.getContentSize().width/2)*(scaleX))), tiles.get(6).origin.y));
			
			actionMoveDone = CCCallFuncN.action_2(this, "spriteMoveFinished");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    public void thirdStepA(Object sender){
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*2.0f, tiles.get(58).origin);
			
			actionMoveDone = CCCallFuncN.action_2(this, "forthStepA");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    public void forthStepA(Object sender){
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*4.0f, tiles.get(30).origin);
			
			actionMoveDone = CCCallFuncN.action_2(this, "fifthStepA");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    public void fifthStepA(Object sender){
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*2.0f, tiles.get(32).origin);
			
			actionMoveDone = CCCallFuncN.action_2(this, "sixthStepA");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    public void sixthStepA(Object sender){
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*3.0f, tiles.get(11).origin);
			
			actionMoveDone = CCCallFuncN.action_2(this, "seventhStepA");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    public void seventhStepA(Object sender){
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*3.0f, tiles.get(8).origin);
			
			actionMoveDone = CCCallFuncN.action_2(this, "eightStepA");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
	    
	    public void eightStepA(Object sender){
	    	//LAST MOVEMENT OFF THE LEFT EDGE, THEN THE ENEMY MUST BE REMOVED.
	    	CCSprite target = (CCSprite)sender;
	    	actionMove = CCMoveTo.action(actualDuration*2.0f, CGPoint.ccp(-(((target.getContentSize().width/2)*(scaleX))), tiles.get(1).origin.y));
			
			actionMoveDone = CCCallFuncN.action_2(this, "spriteMoveFinished");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					
			actions.setTag(actionsTag);
			CCSpeed speed=speeds.get(_targets.indexOf(target));
			speed=CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
	    }
		
	
	public void spriteMoveFinished(Object sender) {
		
		
			CCSprite sprite = (CCSprite) sender;
			int spritesIndex=_targets.indexOf(sprite);
			// Removes the sprite sheet, and with it the sprite, before the per-enemy lists shift;
			// spritesIndex must be read first because every list below is indexed in step with
			// _targets.
			_targetsSheets.get(spritesIndex).removeFromParentAndCleanup(true);
			removeChild(sprite,false);
			removeChild(healthBars.get(spritesIndex),false);
			removeChild(borderBars.get(spritesIndex),false);
			removeChild(poisonStatus.get(spritesIndex),false);
			removeChild(freezeStatus.get(spritesIndex),false);
			if (currentDelayed.contains(sprite)) {
				// delayer runs in step with currentDelayed, so its entry is removed by the index
				// taken before currentDelayed shrinks.
				int in = currentDelayed.indexOf(sprite);
				currentDelayed.remove(sprite);
				delayer.remove(in);
			}
			
			// All parallel lists (_targetsSheets, speeds, boolDelayed, boolPoisoned, wActions,
			// bars, status icons, targetHP) must lose the same index here, or every later enemy's
			// data lines up with the wrong sprite.
			_targets.remove(sprite);
			_targetsSheets.remove(spritesIndex);
			speeds.remove(spritesIndex);
			boolDelayed.remove(spritesIndex);
			boolPoisoned.remove(spritesIndex);
			wActions.remove(spritesIndex);
			healthBars.remove(spritesIndex);
			borderBars.remove(spritesIndex);
			poisonStatus.remove(spritesIndex);
			freezeStatus.remove(spritesIndex);
			targetHP.remove(spritesIndex);
			vibe.vibrate(50);
			int spriteTag= sprite.getTag();
			// Any tag not listed costs one life. Listed tags fall through to the next test, which
			// picks out 107, 114, 124, 126 and 133 for their own cost; every other listed tag,
			// including 121 for the boss, costs 20.
			if (spriteTag != 103 && spriteTag != 106 && spriteTag != 107 && spriteTag != 108
					&& spriteTag != 111 && spriteTag != 114 && spriteTag != 115 && spriteTag != 118
					&& spriteTag !=121 && spriteTag !=123  && spriteTag != 124 && spriteTag != 126
					&& spriteTag != 128 && spriteTag != 127 && spriteTag != 128 && spriteTag != 132
					&& spriteTag != 133 && spriteTag != 135){
				tagLife--;
				life--;
			}else if(spriteTag != 103 && spriteTag != 106 && spriteTag != 108
					&& spriteTag != 111 && spriteTag != 115 && spriteTag != 118
					&& spriteTag !=121 && spriteTag !=123  && spriteTag != 127 
					&& spriteTag != 128 && spriteTag != 132 && spriteTag != 135){
				// 107 costs two lives; 114, 124 and 133 cost three; 126 costs five.
				if (spriteTag==107) {
					tagLife-=2;
					life-=2;
				}else if(spriteTag == 114 || spriteTag == 124 ||spriteTag == 133){
					tagLife-=3;
					life-=3;
				}else if(spriteTag == 126){
					tagLife-=5;
					life-=5;
				}
			}else{
				tagLife-=20;
				life-=20;
			}
			healthLabel.setString(""+life);
			// Life can go below zero after a multi-point hit, so the label is forced to "0" rather
			// than showing the negative value.
			if (life <=0){
				if (survival==true) {
					//saves the highest round you've been in.
					SharedPreferences prefsScore = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
					int saved = prefsScore.getInt("s7",0);
					// The best survival result is saved as survivalWave-1, the last wave fully
					// cleared, and only when it beats the stored value.
					if (saved<(survivalWave-1)) {
						SharedPreferences.Editor editor = prefsScore.edit();
						editor.putInt("s7", (survivalWave-1));
						editor.commit();
					}
				}
				healthLabel.setString("0");
				SoundEngine.sharedEngine().pauseSound();
				restartLevel(sender);
				CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
			}
			// defeated counts every enemy that leaves the screen, not only kills, so the wave
			// breaks below come every 20 enemies that reach the end.
			defeated++;
			if (survival==false) {
				// After every 20th enemy, gameLogic stops and the one-second timer runs, giving a
				// pause between waves; counter goes back to 1 so the next wave's spawn pattern
				// starts over.
				if (defeated==20||defeated==40||defeated==60||defeated==80||defeated==100||defeated==120||defeated==140||defeated==160||defeated==180||defeated==200||defeated==220||defeated==240) {
					timer=0;
					counter=1;
					this.unschedule("gameLogic");
					this.schedule("timer",1f);
				}
				// The level ends after 241 enemies; it only completes if life is still above zero.
				if (defeated==241 && life>0) {
					completedMenu();
				}
			}else if(survival==true){
				Log.d("GOLPE","entro al survival antes de defeated%20");
				// In survival mode the wave break repeats every 20 enemies without limit, and
				// counter is not reset.
				if (defeated%20==0) {
					Log.d("GOLPE","entro al defeated%20");
					timer=0;
					this.unschedule("gameLogic");
					this.schedule("timer",1f);
				}
			}
	}
		
	
	
}
