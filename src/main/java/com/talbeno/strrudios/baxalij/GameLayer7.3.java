package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import java.util.ArrayList;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCSlideInRTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class GameLayer7 extends CCColorLayer 
{	
	///variables
	protected boolean loaded=false;
	protected boolean gameStarted=false;
	protected boolean survival=false;
	protected int survivalWave=0;
	protected boolean t=false;
	protected boolean e=false;
	protected boolean p=false;
	protected int score = 260;
	protected boolean tower=false;
	protected boolean templo=false;
	protected boolean estela=false;
	protected boolean piramide=false;
	protected boolean hut=false;
	protected boolean speedDbl=false;
	protected boolean speedTrp=false;
	protected boolean paused=false;
	protected boolean createDelete=false;
	protected boolean back=false;
	protected boolean ocupado = false;
	protected float mDist = 999;
	protected int tc = 999;
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	protected CCSprite player;
	protected int menuTag = 88888888;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	protected int timer=0;
	protected  boolean exiting=false;
	int	waitTime = 10;	
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<Integer> delayer, poisoner;
	protected ArrayList<CCSprite> currentDelayed, currentPoisoned;
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CCSprite> _targets, _towers, _towerRanges, _projectiles;
	protected CCLabelAtlas scoreLabel;
	CCMenuItemToggle  btnSpeed;
	CCMenuItemSprite timerBtn;
	protected CCMenu menu, timerMenu;
	protected CCLabelAtlas timeNextWave; 
	protected boolean english, spanish, music, sound;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	//multiplied by plusHP on each new wave
	protected int ranHP, aztAmHP, aztLanHP, ranRedHP, coyHP;
	protected float plusHP;

	//Towers
	protected CCSpriteSheet estela1Sheet;
	protected float distance;
	//projectiles
	protected CCSprite projectile;

	//Scale  generic mult setter
	static float scaleX;
	static float scaleY;
	public static CCScene scene(){
		CCScene scene = CCScene.node();
		scene.setTag(7);
		GameLayer7 layer = new GameLayer7(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild( layer );
		//scalePics
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		//variables for sprite sheet scale to device res
		scaleX = winSize.width/800;
		scaleY = winSize.height/480;

		return scene;
	}

	///LOGIC
	/** Timed start for each wave */
	public void timer(float dt){
		//clear all vectors before next wave
		currentDelayed.clear(); delayer.clear(); currentPoisoned.clear(); poisoner.clear(); shootTarget.clear(); _projectiles.clear();
		//timer before game start
		waveLabel.setVisible(false); waveText.setVisible(false);
		timer++;
		loaded=true;//allow interaction
		timeNextWave.setVisible(true);
		timerMenu.setVisible(true);
		// Shows the seconds left, for example 7 after the third tick.
		timeNextWave.setString(""+(waitTime-timer));
		// Fires once the countdown has run 10 ticks. It then switches from the wave timer to
		// gameLogic and unschedules itself.
		if(timer==10){
			survivalWave++;
			// The first wave keeps the base HP; every later wave multiplies each enemy HP by
			// plusHP and truncates, so 100 at 1.2 becomes 120, then 144.
			if(gameStarted==true){
				aztAmHP=(int)(aztAmHP*plusHP);
				coyHP=(int)(coyHP*plusHP);
				ranHP=(int)(ranHP*plusHP);
				ranRedHP=(int)(ranRedHP*plusHP);
				aztLanHP=(int)(aztLanHP*plusHP);
			}
			gameStarted=true;	
			schedule("gameLogic", 1);
			waitTime=10; timeNextWave.setString(""+waitTime); timeNextWave.setVisible(false); timerMenu.setVisible(false);
			unschedule( "timer" );
		}
	}
	//actions

	public void exitSure(Object sender){
		removeChildByTag(menuTag, false);
		removeChildByTag(colorTag, false);
		removeChildByTag(pauseTag, false);
		// The director must be running for the node removals and the new overlay to go through;
		// backMenu pauses it again after adding the exit confirmation.
		CCDirector.sharedDirector().resume();
		backMenu();
		CCDirector.sharedDirector().pause();
	}
	/** Exit */
	public void exit(Object sender)	{   
		if(back==true){
			SharedPreferences exit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
			Editor exitEditor = exit.edit();
			// The "exit" flag and, in survival mode, the "survival" flag are stored in the shared
			// "BALAM" preferences and are cleared before leaving the scene.
			exitEditor.putBoolean("exit", false);exitEditor.commit();
			CCDirector.sharedDirector().resume();
			exiting=true;
			back=false;
		}		
		//reset the exit flag (SharedPreferences)
        exiting=true;
        SharedPreferences exit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
        Editor exitEditor = exit.edit();
        exitEditor.putBoolean("exit", false);exitEditor.commit();
        CCDirector.sharedDirector().resume();
        try{	    	
        	Context context = (Context) CCDirector.sharedDirector().getActivity();
        	if(music){
        		SoundEngine.sharedEngine().realesSound(R.raw.levels);
        		SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
        	}
        	if(survival){
        		SharedPreferences survivalSP = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
        		Editor survivalE = survivalSP.edit();
        		survivalE.putBoolean("survival", false);survivalE.commit();//survival is false when exiting.. pause its not.
        	}
        	// popScene throws ArrayIndexOutOfBoundsException when there is no scene underneath;
        	// the catch keeps that from crashing the game.
        	CCDirector.sharedDirector().popSceneWithTransition(0.15f);
        }catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
	}
	
	/** Restarts the level */
	public void restartLevel(Object sender){
		paused=false;
		SharedPreferences exit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		Editor exiting = exit.edit();
		exiting.putBoolean("exit", false);exiting.commit();
		CCDirector.sharedDirector().resume(); 	//just in case is still pause
		// Builds a new scene, so every field goes back to its initial value, including score 260.
		CCDirector.sharedDirector().replaceScene(scene());
	}

	/** Loads next level */
	public void nextLevel(Object sender){
		SharedPreferences exit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		Editor exiting = exit.edit();
		exiting.putBoolean("exit", false);exiting.commit();
		 CCScene gameScene = GameLayer8.scene();
	     CCDirector.sharedDirector().replaceScene
	     (CCSlideInRTransition.transition(0.2f, gameScene));
	}

	public void timerSkip(Object sender){
		Log.d("TAG","timerSkip");
		survivalWave++;
		// Applies the same HP growth as the timer, so skipping a countdown still advances the
		// wave.
		if(gameStarted==true){
			aztAmHP=(int)(aztAmHP*plusHP);
			coyHP=(int)(coyHP*plusHP);
			ranHP=(int)(ranHP*plusHP);
			ranRedHP=(int)(ranRedHP*plusHP);
			aztLanHP=(int)(aztLanHP*plusHP);
		}
		gameStarted=true;	
		unschedule( "timer" );
		// When timer is already 10, the timer callback has already scheduled gameLogic, so it is
		// not scheduled a second time.
		if(timer!=10){
			schedule("gameLogic",1);
		}
		waitTime=10; timeNextWave.setString(""+waitTime); timeNextWave.setVisible(false); timerMenu.setVisible(false);
	}

	public void backMenu(){    	
		// The director's own paused state is read so that a second press while paused does not
		// stack another overlay.
		paused=CCDirector.sharedDirector().getIsPaused(); //save paused state before call
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		if(paused==false){   
			///Pause
			//Create a color layer with a nice transparent overlay      
			CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			colorLayer.setOpacity(100);
			addChild(colorLayer,1000000000,colorTag);
			//Next add the Main Pause
			if(english){
				CCSprite pauseImage = CCSprite.sprite("aus.png"); 
				pauseImage.setPosition(windowSize.width/2f,(float)(windowSize.height/2f));
				pauseImage.setScaleX(scaleX); 
				pauseImage.setScaleY(scaleY);
				addChild(pauseImage,1000000001,pauseTag);
			}else if(spanish){
				CCSprite pauseImage = CCSprite.sprite("seguro.png"); 
				pauseImage.setPosition(windowSize.width/2f,(float)(windowSize.height/2f));
				pauseImage.setScaleX(scaleX); 
				pauseImage.setScaleY(scaleY);
				addChild(pauseImage,1000000001,pauseTag);
			}
			//Setup menu     
			CCSprite restartPause = CCSprite.sprite("btnexitpause.png"); 
			CCSprite playPause = CCSprite.sprite("check.png"); 	 

			// The two overlay buttons: the check runs exit, and the other one runs doubleSpeed,
			// which closes the overlay and resumes play.
			CCMenuItemSprite restartPauseMenuItem = CCMenuItemSprite.item(restartPause,restartPause, this, "doubleSpeed");
			CCMenuItemSprite playPauseMenuItem = CCMenuItemSprite.item(playPause,playPause, this, "exit");
			restartPauseMenuItem.setScaleX(scaleX); restartPauseMenuItem.setScaleY(scaleY);
			playPauseMenuItem.setScaleX(scaleX); playPauseMenuItem.setScaleY(scaleY);
			CCMenuItem[]  myMenuItems;   
			myMenuItems  =  new  CCMenuItem[]{      	 
					playPauseMenuItem,
					restartPauseMenuItem
			};       	
			CCMenu menu  =  CCMenu.menu(myMenuItems);      
			menu.alignItemsHorizontally(35f*scaleX);
			menu.setPosition(windowSize.width/2f,(float)((windowSize.height/2f)-(playPauseMenuItem.getContentSize().height/2.5f)*scaleY));
			addChild(menu,1000000002, menuTag);     
			paused=true;
			CCDirector.sharedDirector().pause();
		}	
	}
	
	//sound pressed
  	public void toggleSound(Object sender)    {
  		if(music==false){
  			SoundEngine.sharedEngine().resumeSound(); music=true;
  			SharedPreferences musicState = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
  			Editor soundMC = musicState.edit();
  			soundMC.putBoolean("music", music);
  			soundMC.commit();
  		}else{
  			SoundEngine.sharedEngine().pauseSound(); music=false;
  			//save music state
  			SharedPreferences musicState = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
  			Editor soundMC = musicState.edit();
  			soundMC.putBoolean("music", music);
  			soundMC.commit();
  		}
  	}
  	
	public void pause(Object sender){
		pauseMenu();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
	}
	
	public void pauseMenu(){
		paused=CCDirector.sharedDirector().getIsPaused(); //save paused state before call
		if(paused==false){   
			///Pause
			//Create a color layer with a nice transparent overlay      
			CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			colorLayer.setOpacity(100);
			addChild(colorLayer,1000000000,colorTag);
			//Next add the Main Pause
			if(english){
				CCSprite pauseImage = CCSprite.sprite("menupause.png"); 
				pauseImage.setPosition(windowSize.width/2f,(float)(windowSize.height/2f));
				pauseImage.setScaleX(scaleX); 
				pauseImage.setScaleY(scaleY);
				addChild(pauseImage,1000000001,pauseTag);
			}else if(spanish){
				CCSprite pauseImage = CCSprite.sprite("pausa.png"); 
				pauseImage.setPosition(windowSize.width/2f,(float)(windowSize.height/2f));
				pauseImage.setScaleX(scaleX); 
				pauseImage.setScaleY(scaleY);
				addChild(pauseImage,1000000001,pauseTag);
			}
			//Setup menu     
			CCSprite restartPause = CCSprite.sprite("btnexitpause.png"); 
			CCSprite playPause = CCSprite.sprite("btnplaypause.png"); 
			CCSprite restart = CCSprite.sprite("btnrestart.png");
			CCSprite soundOn = CCSprite.sprite("btnsound.png");
			CCSprite soundOff = CCSprite.sprite("btnsoundoff.png");
			
			CCMenuItemSprite restartPauseMenuItem = CCMenuItemSprite.item(restartPause,restartPause, this, "exitSure");
			CCMenuItemSprite playPauseMenuItem = CCMenuItemSprite.item(playPause,playPause, this, "doubleSpeed");
			CCMenuItemSprite restartMenuItem = CCMenuItemSprite.item(restart,restart, this, "restartLevel");
			CCMenuItemSprite soundOnMenuItem = CCMenuItemSprite.item(soundOn,soundOn, this, "toggleSound");
			CCMenuItemSprite soundOffMenuItem = CCMenuItemSprite.item(soundOff,soundOff, this, "toggleSound");
			
			CCMenuItem[] myMenuItems = null;
			// The toggle starts on the item that matches the current music state, so its first tap
			// flips to the other one.
			if(music){
				CCMenuItemSprite[] m = new CCMenuItemSprite[]{soundOnMenuItem, soundOffMenuItem};
				myMenuItems = m.clone();
			}else{
				CCMenuItemSprite[] m = new CCMenuItemSprite[]{soundOffMenuItem, soundOnMenuItem};
				myMenuItems = m.clone();
			}
			restartPauseMenuItem.setScaleX(scaleX); restartPauseMenuItem.setScaleY(scaleY);
			playPauseMenuItem.setScaleX(scaleX); playPauseMenuItem.setScaleY(scaleY);
			restartMenuItem.setScaleX(scaleX); restartMenuItem.setScaleY(scaleY);
			CCMenuItemToggle sound = CCMenuItemToggle.item(this, "toggleSound", myMenuItems);
			sound.setScaleX(scaleX); sound.setScaleY(scaleY);
			CCMenuItem[]  myMenuItemsOne;   
			myMenuItemsOne  =  new  CCMenuItem[]{      	 
					playPauseMenuItem,
					restartMenuItem, 
					sound,
					restartPauseMenuItem
			};       	
			CCMenu menu  =  CCMenu.menu(myMenuItemsOne);      
			menu.alignItemsHorizontally(5f*scaleX);
			menu.setPosition(windowSize.width/2f,(float)(windowSize.height/2f));
			addChild(menu,1000000002, menuTag);
			paused=true;
			CCDirector.sharedDirector().pause();
		}
	}
	
	public void doubleSpeed(Object sender){
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		if(back==true){
			SharedPreferences exit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
			Editor exiting = exit.edit();
			exiting.putBoolean("exit", false);exiting.commit();
			back=false;
		}
		// When paused, this button resumes play and keeps the chosen speed instead of advancing
		// it.
		if(paused==true){
			removeChildByTag(menuTag, false);
			removeChildByTag(colorTag, false);
			removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused=false;
			//speed back up
			if(speedDbl==true){
				CCScheduler.sharedScheduler().setTimeScale(2);
			}else if(speedTrp==true){
				CCScheduler.sharedScheduler().setTimeScale(3);
			}else if(speedDbl==false && speedTrp==false){
				CCScheduler.sharedScheduler().setTimeScale(1);
			}
		}else{
			// When not paused, each press steps the speed from 1x to 2x to 3x and back to 1x.
			if(speedDbl==true){
				speedDbl=false;
				speedTrp=true;
				CCScheduler.sharedScheduler().setTimeScale(3);
			}else if(speedDbl==false && speedTrp==false && paused==false){
				speedDbl=true;
				CCScheduler.sharedScheduler().setTimeScale(2);
			}else if(speedTrp==true){
				speedTrp=false;
				CCScheduler.sharedScheduler().setTimeScale(1);
			}
		}
	}
	
	public CCSprite sheetMaker(float width, float height, CCSpriteSheet sheet, int tag, int cant){
		addChild(sheet);
		ArrayList <CCSpriteFrame> frames = new ArrayList <CCSpriteFrame>();
		int x;
		for( x=0; x<cant; x++){
			// Frame x is cut from a horizontal strip at x*width, so the sheet must hold cant
			// frames of equal width laid side by side from the left edge.
			frames.add(CCSpriteFrame.frame(sheet.getTexture(), //texture
					CGRect.make((float)width*x, 0,(float)width,(float)height),
					CGPoint.ccp(0, 0))); // offset
		}
		// Appends the middle frames in reverse, so the loop plays forward then back without
		// repeating the end frames; with cant=8 the order is 0..7 then 6..1, 14 frames in all.
		// With cant below 3 this loop adds nothing.
		for(x=cant-2;x>0;x--){
			frames.add(CCSpriteFrame.frame(sheet.getTexture(), //texture
					CGRect.make((float)width*x, 0,(float)width,(float)height),
					CGPoint.ccp(0, 0))); // offset
		}
		//it will iterate through each frame before repeating
		CCAnimation anim = CCAnimation.animation("charging", 0.15f, frames);
		CCSprite tower = CCSprite.sprite(frames.get(0));
		CCAnimate animate = CCAnimate.action(anim, false);
		CCRepeatForever walkAction = CCRepeatForever.action(animate);
		tower.runAction(walkAction);
		tower.setTag(tag);
		return tower;
	}
	
	/** Places the selected tower on the nearest free tile */
	public CCSprite createTower(CGPoint location) {   
				for(int k=0; k<tiles.size(); k++){
					float dist = CGPoint.ccpDistance(tiles.get(k).origin, location);
					// Only a free tile whose origin lies within 50 of the touch and nearer than
					// the best so far is taken; mDist and tc carry the best match across the loop
					// and start at 999.
					if(dist<mDist && tileOccupied.get(k)==false && dist<=50){
						mDist=dist; tc=k;
					}
				}
				// tc stays at 999 when no tile qualified, which is past the end of tileOccupied,
				// so this check is what stops the get below from throwing.
				if(tc<tileOccupied.size()){//for when the touch doesn't return any tile
					if(tileOccupied.get(tc)==false){
						// Costs per type: piramide 75, hut 60, estela 90, templo 135, tower 100.
						// The score is lowered with no check for enough funds.
						if(piramide==true){ score=(score-75); scoreLabel.setString(""+score);
							CGSize winSize = CCDirector.sharedDirector().displaySize();
							player = CCSprite.sprite("piramide1.png"); 
							player.setTag(1000);
						}else if(hut==true){ score=(score-60); scoreLabel.setString(""+score);
							CGSize winSize = CCDirector.sharedDirector().displaySize();
							player = CCSprite.sprite("hut1.png"); 
							player.setTag(2000);
							
						}if(estela==true){ score=(score-90); scoreLabel.setString(""+score);
							estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
							player = sheetMaker(21, 42, estela1Sheet, 3000, 8);
						}if(templo==true){ score=(score-135); scoreLabel.setString(""+score);
							player = CCSprite.sprite("templo1.png"); 
							player.setTag(5000);
						}if(tower==true){ score=(score-100); scoreLabel.setString(""+score);
							player = CCSprite.sprite("tower1.png"); 
							player.setTag(4000);
						}
						tileOccupied.set(tc, true);
						CGPoint sc7 = tiles.get(tc).origin;
						player.setPosition(tiles.get(tc).origin);
						// Resets the nearest-tile search so the next placement starts fresh; on
						// the no-tile branch tc is already 999 and mDist was never lowered.
						mDist=999; tc=999;
					}
				}else{
					ocupado=true;
				}
				createDelete=true;
		// Returns the previous player when no free tile was found, so callers must check ocupado
		// instead of relying on a fresh sprite.
		return player;
	}
	
	public void shootPiramide(float dt){
		for(int p=0; p<_towers.size(); p++){
			CCSprite tower = _towers.get(p); int towerTag = tower.getTag();
			// Tags 1000 to 1003 are pyramid towers; 1000 and 1001 fire the first ball sprite, 1002
			// and 1003 the second. Placement gives tag 1000.
			if(towerTag<=1003 && towerTag>=1000){
				if(towerTag==1000 || towerTag==1001){
					projectile = CCSprite.sprite("grayball1.png"); 
				}else if(towerTag==1002 || towerTag==1003){
					projectile = CCSprite.sprite("grayball2.png"); 
				}
				// _towerRanges must be index-aligned with _towers, since the range for tower p is
				// read at the same index.
				CCSprite towerRange = _towerRanges.get(p);
				projectile.setTag(towerTag);
				// The range radius is half the range sprite's width scaled to the screen; a
				// 200-wide range on a 1600-wide display (scaleX 2) reaches 200.
				distance = ((towerRange.getContentSize().width/2))*scaleX;
				for(int t=0; t<_targets.size(); t++){
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
					if(currDist<=distance){ //RANGE
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y); 
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480.0f;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX); projectile.setScaleY(scaleY);
						// _projectiles and shootTarget are added to together, so index i in one
						// matches index i in the other for the shootMoveFinished callback.
						_projectiles.add(projectile); shootTarget.add(target);
						addChild(projectile);
						// The flight time is fixed at 480/3000 = 0.16 s whatever the distance, so
						// farther targets see faster shots.
						projectile.setVisible(true); projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity/3000.0f, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						// Each tower fires at most once per call, at the first target in _targets
						// order that is in range.
						break;
						//HandleProjectiles with a callback
					}
				}
			}
		}
	}
	
	public void shootHut(float dt){
		for(int p=0; p<_towers.size(); p++){
			CCSprite tower = _towers.get(p); int towerTag = tower.getTag();
			// Tags 2000 to 2003 are hut towers; 2000 and 2001 fire the first yellow ball, 2002 and
			// 2003 the second. Placement gives tag 2000.
			if(towerTag>=2000 && towerTag<=2003){
				if(towerTag==2000 || towerTag==2001){
					projectile = CCSprite.sprite("yellowball1.png"); 
				}else if(towerTag==2002 || towerTag==2003){
					projectile = CCSprite.sprite("yellowball2.png"); 
				}
				CCSprite towerRange = _towerRanges.get(p);
				projectile.setTag(towerTag);
				distance = ((towerRange.getContentSize().width/2))*scaleX;
				for(int t=0; t<_targets.size(); t++){
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
					if(currDist<=distance){ //RANGE
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y); 
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480.0f;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX); projectile.setScaleY(scaleY);
						_projectiles.add(projectile); shootTarget.add(target);
						addChild(projectile);
						projectile.setVisible(true); projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity/3000.0f, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						break;
						//HandleProjectiles with a callback
					}
				}
			}
		}
	}
}
