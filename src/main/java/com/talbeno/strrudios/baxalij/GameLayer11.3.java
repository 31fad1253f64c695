package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.content.SharedPreferences;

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

// Level 11 game layer.
public class GameLayer11 extends CCColorLayer { 

	
static float scaleX;
static float scaleY;
protected float distance;
protected CCSpriteSheet estela1Sheet;

protected CCSprite player;
protected CCSprite projectile;
protected CCMenu menu;

protected boolean loaded=false;
protected boolean gameStarted=false;
protected boolean survival=false;
protected int survivalWave=0;
protected boolean t=false;
protected boolean e=false;
protected boolean p=false;
protected int score=360;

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
protected boolean ocupado=false;

protected float mDist=999;
protected int tc=999;

protected CGSize windowSize=CCDirector.sharedDirector().winSize();
protected int menuTag= 88888888;
protected int colorTag= 1000000000;
protected int pauseTag= 1000000001;

protected int timer=0;
protected boolean exiting=false;
int waitTime=10;

protected ArrayList<CCSprite> shootTarget;
protected ArrayList<Integer> delayer;
protected ArrayList<CCSprite> currentDelayed;
protected ArrayList<Integer> poisoner;
protected ArrayList<CCSprite> currentPoisoned;

protected ArrayList<Boolean> tileOccupied;
protected ArrayList<CGRect> tiles;

protected ArrayList<CCSprite> _targets;
protected ArrayList<CCSprite> _projectiles;
protected ArrayList<CCSprite> _towers;
protected ArrayList<CCSprite> _towerRanges;

protected CCLabelAtlas scoreLabel;
CCMenuItemToggle btnSpeed;
CCMenuItemSprite timerBtn;
protected CCMenu timerMenu;
protected CCLabelAtlas timeNextWave;
protected boolean english;
protected boolean spanish;
protected boolean music;
protected boolean sound;
protected CCLabelAtlas waveLabel;
protected CCLabel waveText;
protected int ranRedHP;
protected int zomHP;
protected int xanZomHP;
protected int coyZomHP;
protected float plusHP;

public static CCScene scene()
{
        CCScene scene = CCScene.node();
                scene.setTag(11);
	GameLayer11 layer = new GameLayer11(ccColor4B.ccc4(255, 255, 255, 255));
	scene.addChild(layer);
	CGSize size = CCDirector.sharedDirector().displaySize();
	// The layout is designed for 800x480 and these factors scale sprites to the real display; they
	// are set after the layer is built, so the constructor sees the values left from earlier.
	scaleX = size.width/800;
	scaleY = size.height/480;

	
	// return the scene
     return scene;
}


public void timer(float dt)
{
	 // Clears the per-wave tracking lists at each tick so shots and effects left over from the
	 // previous wave are dropped before the next starts.
	 currentDelayed.clear();
	 delayer.clear();
	 currentPoisoned.clear();
	 poisoner.clear();
	 shootTarget.clear();
	 _projectiles.clear();
	 waveLabel.setVisible(false);
	 waveText.setVisible(false);
	 
	 timer++;
	 loaded=true;
	 timeNextWave.setVisible(true);
	 timerMenu.setVisible(true);
	 timeNextWave.setString("" + (waitTime-timer));
	 // Fires on the tenth tick of the countdown: it advances the wave, starts gameLogic once a
	 // second and stops this countdown, so the label shows waitTime-timer down to 0.
	 if (timer==10){
		 survivalWave++;
	 	 if (gameStarted)  { 
	 	 // Each HP value is multiplied by plusHP and truncated to int on every wave after the
	 	 // first; the first wave keeps its starting HP because gameStarted is still false here.
	 	 ranRedHP=(int) ((ranRedHP*=plusHP));
	 	 zomHP=(int) ((zomHP*=plusHP)); 
	 	 coyZomHP=(int) ((coyZomHP*=plusHP));
	 	 xanZomHP=(int) ((xanZomHP*=plusHP)); 
	 	 }
	gameStarted = true;
	schedule("gameLogic", 1.0f);
	waitTime=10;
	timeNextWave.setString("" + waitTime);
	timeNextWave.setVisible(false);
	timerMenu.setVisible(false);
	unschedule("timer");
	}
 
	 
	}

/**
 * Closes the pause overlay and opens the exit confirmation in its place.
 */
public void exitSure(Object sender){
	removeChildByTag(menuTag, false);
	removeChildByTag(colorTag, false);
	removeChildByTag(pauseTag, false);
	// The director has to be resumed so backMenu sees it as not paused and builds its confirm
	// overlay; it is paused again afterwards so the game stays frozen behind that overlay.
	CCDirector.sharedDirector().resume();
	
	backMenu();

	CCDirector.sharedDirector().pause();
}

/**
 * Clears the saved "exit" flag, resumes the director so the pop can run, swaps the level track for
 * the menu track when music is on, and clears "survival" in survival mode.
 */
public void exit(Object sender){

	
	if (back){
		SharedPreferences settings =  CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("exit",false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		exiting=true;
	   
		back=false;
	}
	exiting=true;

	SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("exit",false);
	editor.commit();
	CCDirector.sharedDirector().resume();
	try{ 
	Context context = CCDirector.sharedDirector().getActivity();
	if (music){
		SoundEngine.sharedEngine().realesSound(R.raw.lvl11);
		SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
			     }
	if (survival){
		editor.putBoolean("survival",false);
		editor.commit();
	}

	CCDirector.sharedDirector().popSceneWithTransition(0.150f);
	}catch (ArrayIndexOutOfBoundsException e) {
      e.printStackTrace();
       }
	
}

/**
 * The saved "exit" flag is cleared and the director resumed before the replace, since the pause
 * overlay froze the director.
 */
public void restartLevel(Object sender){
	paused=false;
	SharedPreferences settings =  CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("exit",false);
	editor.commit();
	CCDirector.sharedDirector().resume();
	CCDirector.sharedDirector().replaceScene(scene());
}

/**
 * Moves on to level 12 with a slide transition after clearing the saved "exit" flag.
 */
public void nextLevel(Object sender){
	SharedPreferences settings =  CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("exit",false);
	editor.commit();
	
	CCScene scene = GameLayer12.scene();
     CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f,scene));
}

/**
 * Skips the rest of the countdown; it applies the same wave advance and HP scaling as timer()
 * reaching 10.
 */
public void timerSkip(Object sender){
	survivalWave++;
	 if (gameStarted)  { 
	 	 ranRedHP=(int) ((ranRedHP*=plusHP));
	 	 zomHP=(int) ((zomHP*=plusHP)); 
	 	 coyZomHP=(int) ((coyZomHP*=plusHP));
	 	 xanZomHP=(int) ((xanZomHP*=plusHP)); 
	 	 }
	gameStarted = true;
	unschedule("timer");
	// gameLogic is only scheduled when the countdown had not already reached 10, since timer()
	// schedules it itself at that point and it should not be scheduled twice.
	if (timer != 10){
	schedule("gameLogic", 1.0f);
	}
	
	waitTime=10;
	timeNextWave.setString("" + waitTime);
	timeNextWave.setVisible(false);
	timerMenu.setVisible(false);
	
}

/**
 * Shows the exit confirmation overlay. It does nothing if the director is already paused, which
 * keeps a second overlay from being stacked under the same tags.
 */
public void backMenu(){
	paused=CCDirector.sharedDirector().getIsPaused();
	btnSpeed.setIsEnabled(false);
    timerBtn.setIsEnabled(false);

	if(!paused ) {
	
	
	
	CCColorLayer pauseBacking = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
	pauseBacking.setOpacity(100);
	addChild(pauseBacking,1000000000,colorTag);
	

	
	if (english ){
	CCSprite pauseTitle = CCSprite.sprite("aus.png");
	pauseTitle.setPosition(windowSize.width/2, windowSize.height/2);
	pauseTitle.setScaleX(scaleX); pauseTitle.setScaleY(scaleY);
	addChild(pauseTitle, 1000000001,pauseTag);
	
	}
	else if (spanish  ){
	CCSprite pauseTitle = CCSprite.sprite("seguro.png");
	pauseTitle.setPosition(windowSize.width/2, windowSize.height/2);
	pauseTitle.setScaleX(scaleX); pauseTitle.setScaleY(scaleY);
	addChild(pauseTitle, 1000000001,pauseTag);
	}
	

			CCSprite Exit = CCSprite.sprite("btnexitpause.png");
			CCSprite Continue = CCSprite.sprite("check.png");
			
			
			// The exit-looking sprite calls doubleSpeed, which while paused acts as "continue",
			// and the check sprite calls exit, so the images do not match their variable names.
			CCMenuItemSprite Cntine = CCMenuItemSprite.item(Exit, Exit, this, "doubleSpeed");
			CCMenuItemSprite Exitgame = CCMenuItemSprite.item(Continue, Continue, this, "exit");
			
			


			Cntine.setScaleX(scaleX); Cntine.setScaleY(scaleY);
			Exitgame.setScaleX(scaleX); Exitgame.setScaleY(scaleY);
			
			CCMenuItem[] menuItems = { Exitgame , Cntine};
			CCMenu menu = CCMenu.menu(menuItems);
			menu.alignItemsHorizontally(35*scaleX);
			menu.setPosition(windowSize.width/2, 
								(windowSize.height/2) - Exitgame.getContentSize().height/2.5f*scaleY);
			addChild(menu,1000000002,menuTag);
			paused=true;
			
			CCDirector.sharedDirector().pause();
		}
	}
public void toggleSound(Object sender)
{
	if (!music){
		SoundEngine.sharedEngine().resumeSound();
		music=true;
	SharedPreferences settings =  CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("music", music);
	editor.commit();
			     }
	else{
		SoundEngine.sharedEngine().pauseSound();
		music=false;
	SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("music", music);
	editor.commit();
	
	}	

}

public void pause(Object sender)
{
	pauseMenu();
	btnSpeed.setIsEnabled(false);
    timerBtn.setIsEnabled(false);
}
/**
 * Builds the pause overlay only when the director is not already paused; the tags colorTag,
 * pauseTag and menuTag let doubleSpeed and exitSure remove the same nodes later.
 */
public void pauseMenu()
{
	paused=CCDirector.sharedDirector().getIsPaused();
	if(!paused ) {
		
		
		
		CCColorLayer pauseBacking = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		pauseBacking.setOpacity(100);
		addChild(pauseBacking,1000000000,colorTag);
		
		if (english ){
		CCSprite pauseTitle = CCSprite.sprite("menupause.png");
		pauseTitle.setPosition(windowSize.width/2, windowSize.height/2);
		pauseTitle.setScaleX(scaleX); pauseTitle.setScaleY(scaleY);
		addChild(pauseTitle, 1000000001,pauseTag);
		
		}
		else if (spanish  ){
		CCSprite pauseTitle = CCSprite.sprite("pausa.png");
		pauseTitle.setPosition(windowSize.width/2, windowSize.height/2);
		pauseTitle.setScaleX(scaleX); pauseTitle.setScaleY(scaleY);
		addChild(pauseTitle, 1000000001,pauseTag);
		}
		

				CCSprite Exit = CCSprite.sprite("btnexitpause.png");
				CCSprite Continue = CCSprite.sprite("btnplaypause.png");
				CCSprite restartLvl = CCSprite.sprite("btnrestart.png");
				CCSprite sndOn= CCSprite.sprite("btnsound.png");
				CCSprite sndOff= CCSprite.sprite("btnsoundoff.png");
				
				CCMenuItemSprite Cntine = CCMenuItemSprite.item(Exit, Exit, this, "exitSure");
				CCMenuItemSprite Exitgame = CCMenuItemSprite.item(Continue, Continue, this, "doubleSpeed");
				CCMenuItemSprite rstart = CCMenuItemSprite.item(restartLvl, restartLvl, this, "restartLevel");
				CCMenuItemSprite soundON = CCMenuItemSprite.item(sndOn, sndOn, this, "toggleSound");
				CCMenuItemSprite soundOFF = CCMenuItemSprite.item(sndOff, sndOff, this, "toggleSound");
				

				// The first item of the toggle is the one shown, so the order follows the current
				// music state.
				CCMenuItem[] toggleItems;
				if (music){
					CCMenuItemSprite togLevel[] = { soundON,soundOFF };
					toggleItems= togLevel.clone();
				}
				else {
					CCMenuItemSprite togLevel[] = { soundOFF,soundON };
					toggleItems= togLevel.clone();
				}
				
				Cntine.setScaleX(scaleX); Cntine.setScaleY(scaleY);
				Exitgame.setScaleX(scaleX); Exitgame.setScaleY(scaleY);
				rstart.setScaleX(scaleX); rstart.setScaleY(scaleY);
				
				CCMenuItemToggle  soundONOFFC = CCMenuItemToggle.item( this, "toggleSound", toggleItems);
				soundONOFFC.setScaleX(scaleX); soundONOFFC.setScaleY(scaleY);
				
				CCMenuItem[] menuItems = { Exitgame , rstart, soundONOFFC, Cntine};
				CCMenu menu = CCMenu.menu(menuItems);
				menu.alignItemsHorizontally(5*scaleX);
				menu.setPosition(windowSize.width/2, 
									(windowSize.height/2) );
				addChild(menu,1000000002,menuTag);
				paused=true;
				
				CCDirector.sharedDirector().pause();
				}
}
/**
 * Acts as "resume" while paused, restoring the time scale chosen before pausing; when not paused
 * it cycles the speed 1x, 2x, 3x and back to 1x.
 */
public void doubleSpeed(Object sender)
{
	btnSpeed.setIsEnabled(true);
    timerBtn.setIsEnabled(true);
	if (paused) {
		removeChildByTag(menuTag, false);
		removeChildByTag(colorTag, false);
		removeChildByTag(pauseTag, false);
		CCDirector.sharedDirector().resume();
		paused=false;
		if (speedDbl){
			CCScheduler.sharedScheduler().setTimeScale(2.0f);
		}
		else if (speedTrp){
			CCScheduler.sharedScheduler().setTimeScale(3.0f);
		}
		else if (!speedDbl && !speedTrp){
			CCScheduler.sharedScheduler().setTimeScale(1.0f);
		}
	}
		else if (speedDbl){
			speedDbl=false;
			speedTrp=true;
			CCScheduler.sharedScheduler().setTimeScale(3.0f);
		}
		else if (!speedDbl && !speedTrp && !paused){
			speedDbl=true;
			CCScheduler.sharedScheduler().setTimeScale(2.0f);
		}
		else if(speedTrp) {
			speedTrp=false;
			CCScheduler.sharedScheduler().setTimeScale(1.0f);
		}
		
	}


/**
 * Builds a looping ping-pong animation from a horizontal strip of sheetSize frames, each
 * spriteWidth wide, and returns a sprite that runs it, tagged with spriteTag.
 */
public CCSprite sheetMaker(float spriteWidth, float spriteHeight, CCSpriteSheet spritesheet, int spriteTag, int sheetSize){
	addChild(spritesheet);

	ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();

	int i;

	// iterates through all the frames in the tower's sheet
	for(i = 0; i < sheetSize; i++) {
		animFrames.add(CCSpriteFrame.frame(spritesheet.getTexture(), CGRect.make(i*spriteWidth, 0, spriteWidth, spriteHeight), CGPoint.ccp(0,0)));
	}
	// then runs back down the sheet so the animation loops back and forth
	for(i = sheetSize-2; i >0; i--) {
		animFrames.add(CCSpriteFrame.frame(spritesheet.getTexture(), CGRect.make(i*spriteWidth, 0, spriteWidth, spriteHeight), CGPoint.ccp(0,0)));
	}

	CCAnimation charging=CCAnimation.animation("charging", 0.150f, animFrames);


	CCSprite townBll= CCSprite.sprite(animFrames.get(0));
	CCRepeatForever Charge=CCRepeatForever.action(CCAnimate.action(charging,false));
	townBll.runAction(Charge);
	townBll.setTag(spriteTag);

	return townBll;
}

/**
 * Places the selected building on the nearest free tile whose origin lies within 50 points of
 * target, takes its cost from score and marks that tile occupied.
 */
public CCSprite createTower(CGPoint target){
	for(int iR=0; iR <tiles.size(); iR++) {
		CGRect tileRect = tiles.get(iR);

		float diff= CGPoint.ccpDistance(tileRect.origin, target);
		// looks for the nearest free tile to the given target point
		if (diff < mDist && tileOccupied.get(iR)==false && diff <= 50) {
			mDist = diff;
			tc=iR;
		}
	}

	// tc keeps its 999 sentinel when no free tile is near enough, so this test fails and ocupado
	// is set instead.
	if (tc<tileOccupied.size()){
		if (tileOccupied.get(tc)==false)
		{
			// piramide and hut are an if/else pair, but estela, templo and tower are tested on
			// their own; when no flag is set, player keeps the sprite it held before.
			if (piramide){
			score-=75;
			scoreLabel.setString("" + score);
			CGSize s = CCDirector.sharedDirector().displaySize();
			player=CCSprite.sprite("piramide1.png");
			player.setTag(1000);
			}
			else if (hut){
			score-=60;
			scoreLabel.setString("" + score);
			CGSize s = CCDirector.sharedDirector().displaySize();
			player=CCSprite.sprite("hut1.png");
			player.setTag(2000);
			}
			
			
	        if (estela){
			score-=90;
			scoreLabel.setString("" + score);
			estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
			player=sheetMaker(21.0f, 42.0f, estela1Sheet, 3000, 8);

	        }
	
			if (templo){
			score-=135;
			scoreLabel.setString("" + score);
			player=CCSprite.sprite("templo1.png");
			player.setTag(5000);

			}
			if (tower){
			score-=100;
			scoreLabel.setString("" + score);
			player=CCSprite.sprite("tower1.png");
			player.setTag(4000);

			}

		
			tileOccupied.set(tc, true);
			CGPoint tilePos = tiles.get(tc).origin;
			player.setPosition(tiles.get(tc).origin);
			// Resets the search state so the next call starts from scratch.
			mDist=999;
			tc=999;
				
		}
	}
	else{
		ocupado=true;
	}


	createDelete=true;
	 return player;
}

public void shootPiramide(float dt){

	// _towerRanges is read with the same index as _towers, so both lists have to stay in step.
	for(int iX=0; iX <_towers.size(); iX++) {
		CCSprite currentTower = _towers.get(iX);
		int tag= currentTower.getTag();
		// Pyramid towers use tags 1000 to 1003, and the last two levels fire the larger ball.
		if (tag <= 1003 && tag >= 1000){
			if (tag== 1000){
				projectile= CCSprite.sprite("grayball1.png");
			}
			else if (tag== 1001){
				projectile= CCSprite.sprite("grayball1.png");
			}
			else if (tag== 1002){
				projectile= CCSprite.sprite("grayball2.png");
			}
			else if (tag== 1003){
				projectile= CCSprite.sprite("grayball2.png");
			}
			CCSprite towerRange = _towerRanges.get(iX);
			projectile.setTag(tag);
			
			// The range is half the width of the range sprite, scaled to the screen.
			distance = (float) (towerRange.getContentSize().width/2* scaleX);
			
			
			for(int iZ=0; iZ <_targets.size(); iZ++) {
				CCSprite target = _targets.get(iZ);
				float diff=  CGPoint.ccpDistance(towerRange.getPosition(),target.getPosition());
				
				if (diff<= distance ) {
			        CGPoint Position = currentTower.getPosition();
					CGPoint src = CGPoint.ccp(Position.x, Position.y);
					projectile.setPosition(src);
					projectile.setVisible(false);
					
					float velocity= 480;
					CGPoint realDest = target.getPosition();
					
					projectile.setScaleX(scaleX);
					projectile.setScaleY(scaleY);
				        // _projectiles and shootTarget are appended together so that an index in
				        // one matches the same shot in the other.
				        _projectiles.add(projectile);
						shootTarget.add(target);

					addChild(projectile);
					projectile.setVisible(true);
					
					// The flight always takes 480/3000 = 0.16 s whatever the distance;
					// shootMoveFinished is called when it lands.
					projectile.runAction( CCSequence.actions(
							CCMoveTo.action(velocity/3000, realDest),
							CCCallFuncN.action(this, "shootMoveFinished")) );
	// one shot per tower per tick
					break;
					}	
				}
		 
		}
	}
}

public void shootHut(float dt){

	for(int iX=0; iX <_towers.size(); iX++) {
		CCSprite currentTower = _towers.get(iX);
		int tag= currentTower.getTag();
		// Hut towers use tags 2000 to 2003 and work the same way as shootPiramide, only with
		// yellow balls.
		if (tag <= 2003 && tag >= 2000){
			if (tag== 2000){
				projectile= CCSprite.sprite("yellowball1.png");
			}
			else if (tag== 2001){
				projectile= CCSprite.sprite("yellowball1.png");
			}
			else if (tag== 2002){
				projectile= CCSprite.sprite("yellowball2.png");
			}
			else if (tag== 2003){
				projectile= CCSprite.sprite("yellowball2.png");
			}
			CCSprite towerRange = _towerRanges.get(iX);
			projectile.setTag(tag);
			
			distance = (float) (towerRange.getContentSize().width/2* scaleX);
			
			
			for(int iZ=0; iZ <_targets.size(); iZ++) {
				CCSprite target = _targets.get(iZ);
				float diff=  CGPoint.ccpDistance(towerRange.getPosition(),target.getPosition());
				
				if (diff<= distance ) {
			        CGPoint Position = currentTower.getPosition();
					CGPoint src = CGPoint.ccp(Position.x, Position.y);
					projectile.setPosition(src);
					projectile.setVisible(false);
					
					float velocity= 480;
					CGPoint realDest = target.getPosition();
					
					projectile.setScaleX(scaleX);
					projectile.setScaleY(scaleY);
				        _projectiles.add(projectile);
						shootTarget.add(target);

					addChild(projectile);
					projectile.setVisible(true);
					
					projectile.runAction( CCSequence.actions(
							CCMoveTo.action(velocity/3000, realDest),
							CCCallFuncN.action(this, "shootMoveFinished")) );
	// one shot per tower per tick
					break;
					}	
				}
		 
		}
	}
}
}
