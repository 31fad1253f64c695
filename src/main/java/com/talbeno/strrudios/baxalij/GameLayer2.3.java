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

public class GameLayer2 extends CCColorLayer {	

	/* ================================================================================ */
	
	protected CGSize 			windowSize = CCDirector.sharedDirector().winSize();
	protected boolean paused, back, createDelete, ocupado;
	protected boolean tower, templo, estela, piramide,hut;
	protected boolean spanish, english;
	protected boolean music, sound;
	
	protected boolean loaded = false;
	protected boolean exiting; 
	protected boolean gameStarted = false;
	protected boolean survival = false;
	protected int survivalWave = 0;
	protected boolean t = false, e = false, p = false;
	protected int score = 200;
	protected float distance;
	protected CCMenu menu;
	
		
	/* ================================================================================ */
	
	protected CCSprite player;
	protected CCSprite projectile;
	
	/* ================================================================================ */
	
	protected CCLabelAtlas scoreLabel;	
	protected CCLabelAtlas timeNextWave;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	protected int timer;
	
	int waitTime = 10;	
	
	/**
	 * Builds the scene for this level with a white layer; the scene tag is 2.
	 */
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		scene.setTag(2);
		
		GameLayer2 layer = new GameLayer2(ccColor4B.ccc4(255,255, 255, 255));		
		scene.addChild(layer);
		
		CGSize displaySize = CCDirector.sharedDirector().displaySize();
		// Scale factors are relative to an 800x480 layout, e.g. a 1280x720 display gives 1.6 and
		// 1.5; they are static and shared by all instances.
		scaleX = (float)displaySize.width / 800f;
		scaleY = (float)displaySize.height / 480f;
			
		return scene;
	}
	
	public void timer(float dt){
		
		// Per-wave tracking lists are emptied at each countdown tick so the break between waves
		// starts with no leftover targets or effects.
		currentDelayed.clear();
		delayer.clear();
		currentPoisoned.clear();
		poisoner.clear();
		shootTarget.clear();
		
		_projectiles.clear();
		
		waveLabel.setVisible(false);
		waveText.setVisible(false);
		
		timer++;
		loaded = true;
		
		timeNextWave.setVisible(true);
		timerMenu.setVisible(true);
		timeNextWave.setString((waitTime-timer)+"");
		
		
		// After ten ticks of the one-second countdown the wave starts: wave HP grows, gameLogic is
		// scheduled and the countdown stops.
		if(timer==10){
			
			survivalWave++;
			
			// HP is not scaled before the first wave, only on the waves after it; with plusHP 1.2
			// an HP of 100 becomes 120, truncated to an int.
			if(gameStarted){
				xanHP = (int) (xanHP*plusHP);
				xanRedHP = (int) (xanRedHP*plusHP);
				
				aztHP = (int) (aztHP*plusHP);
				gaHP = (int) (gaHP*plusHP);
				aztAmHP = (int) (aztAmHP*plusHP);
				
			}
			
			gameStarted=true;
			schedule("gameLogic", 1f);
			
			waitTime = 10;
			timeNextWave.setString(waitTime+"");
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);
			
			unschedule("timer");
		}	
		
	}
	
	/**
	 * Removes the pause overlay and briefly resumes the director so backMenu sees it unpaused and
	 * draws the exit confirmation, then pauses again.
	 */
	public void exitSure(Object sender){
		
		this.removeChildByTag(menuTag, false);
		this.removeChildByTag(colorTag, false);
		this.removeChildByTag(pauseTag, false);
		CCDirector.sharedDirector().resume();
		backMenu();
		CCDirector.sharedDirector().pause();
		
	}
	
	/**
	 * Clears the saved exit flag, switches the music back to the menu track and pops this scene;
	 * the director has to be resumed first or the pop transition would not run.
	 */
	public void exit(Object sender)
	{
		
		
		if(back){
			SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
			Editor ed=pref.edit();
			ed.putBoolean("exit", false);
			ed.commit();
			CCDirector.sharedDirector().resume();
			exiting=true;
			back=false;
		}
		
		
		
		
		exiting= true;
		
		SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
		Editor ed=pref.edit();
		ed.putBoolean("exit", false);
		ed.commit();
		
		CCDirector.sharedDirector().resume();
		
		try{
			
			Context context = (Context)CCDirector.sharedDirector().getActivity();	
			
			if(music){
				SoundEngine.sharedEngine().realesSound(R.raw.levels);
				SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
			}
			
				// The survival flag is written on the editor that was already committed above, so
				// it needs its own commit.
				if(survival){
					ed.putBoolean("survival", false);
					ed.commit();
				}
				
				CCDirector.sharedDirector().popSceneWithTransition(0.15f);
			
			

		}catch(ArrayIndexOutOfBoundsException AIOOBE){
			AIOOBE.printStackTrace();
		}	
	}
	
	public void restartLevel(Object sender)
	{
		paused=false;
		
		SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
		Editor ed=pref.edit();
		ed.putBoolean("exit", false);
		ed.commit();
		
		CCDirector.sharedDirector().resume();
		CCDirector.sharedDirector().replaceScene(GameLayer2.scene());
	}
	
	public void nextLevel(Object sender)
	{
		
		SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);				
		Editor ed=pref.edit();
		ed.putBoolean("exit", false);
		ed.commit();
		
		CCScene s = GameLayer3.scene();
		CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f, s));	
			
	}
	
	/**
	 * Skips the rest of the countdown and starts the next wave right away, with the same HP
	 * scaling as timer.
	 */
	public void timerSkip(Object sender){
		
		Log.d("TAG","timerSkip");
		
		survivalWave++;
		
		if(gameStarted){
			
			
			xanHP = (int) (xanHP*plusHP);
			xanRedHP = (int) (xanRedHP*plusHP);		
			
			aztHP = (int) (aztHP*plusHP);
			gaHP = (int) (gaHP*plusHP);	
			aztAmHP = (int) (aztAmHP*plusHP);
			
			}
		gameStarted=true;
		
				
		unschedule("timer");
		// When timer is already 10, timer scheduled gameLogic itself, so scheduling it again is
		// skipped.
		if(timer!= 10)
			schedule("gameLogic", 1f);
		
		waitTime = 10;
		timeNextWave.setString(waitTime+"");
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);
	
	
		
	}
	
	/**
	 * Draws the exit confirmation over the game and pauses the director; nothing happens if it is
	 * already paused, so it cannot stack.
	 */
	public void backMenu(){
		
		paused = CCDirector.sharedDirector().getIsPaused();
		
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		
		if(!paused){
			
			CCColorLayer cld= CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			cld.setOpacity(100);
			// The overlay, title sprite and menu use z orders 1000000000 and up so they draw above
			// all game nodes; the tags let them be removed as a group.
			this.addChild(cld,1000000000,colorTag);
	
			if(english){
				CCSprite sprite = CCSprite.sprite("aus.png");
				sprite.setPosition(windowSize.width / 2 ,windowSize.height / 2);
				sprite.setScaleX(scaleX);
				sprite.setScaleY(scaleY);
				this.addChild(sprite,(1000000000+1),pauseTag);
			}
			else if(spanish){
				CCSprite sprite = CCSprite.sprite("seguro.png");
				sprite.setPosition(windowSize.width / 2 ,windowSize.height / 2);
				sprite.setScaleX(scaleX);
				sprite.setScaleY(scaleY);
				this.addChild(sprite,(1000000000+1),pauseTag);
			}
			
			CCSprite _btnExit = CCSprite.sprite("btnexitpause.png");
			CCSprite _btnPlay = CCSprite.sprite("check.png");
			
			// confirmation: the check button leaves, the exit button goes back to the game
			CCMenuItemSprite btnExit = CCMenuItemSprite.item(_btnExit,_btnExit,this,"doubleSpeed");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(_btnPlay,_btnPlay,this,"exit");
			
			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);
			
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);		
			
			CCMenuItem[] items = {btnPlay,btnExit};
			CCMenu menu = CCMenu.menu(items); 
			
			menu.alignItemsHorizontally(35f * scaleX);			
			menu.setPosition(windowSize.width / 2 , (windowSize.height / 2) - ((btnPlay.getContentSize().height / 2.5f)*scaleY));
			
			this.addChild(menu,(1000000000+2), menuTag);
			
			paused = true;
			CCDirector.sharedDirector().pause();
		
		}
	}
	
	public void toggleSound(Object sender)
	{
		if(!music)
		{
			SoundEngine.sharedEngine().resumeSound();
			music = true;
			SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",Context.MODE_PRIVATE);
			Editor ed = pref.edit();
			ed.putBoolean("music", music);
			ed.commit();
		}
		else
		{
			SoundEngine.sharedEngine().pauseSound();
			music = false;
			SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",Context.MODE_PRIVATE);
			Editor ed = pref.edit();
			ed.putBoolean("music", music);
			ed.commit();
		}
		
	}
	
	public void pause(Object sender){
		
		
		pauseMenu();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		

	}
	
	/**
	 * Draws the pause menu and pauses the director; the check at the start stops a second overlay
	 * when it is already paused.
	 */
	public void pauseMenu()
	{
		paused = CCDirector.sharedDirector().getIsPaused();
		
		if(!paused)
		{
			
			CCColorLayer cld= CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			cld.setOpacity(100);
			this.addChild(cld,1000000000,colorTag);
			
			if(english){
				CCSprite sprite = CCSprite.sprite("menupause.png");
				sprite.setPosition(windowSize.width / 2 ,windowSize.height / 2);
				sprite.setScaleX(scaleX);
				sprite.setScaleY(scaleY);
				this.addChild(sprite,(1000000000+1),pauseTag);
			}
			else if(spanish){
				CCSprite sprite = CCSprite.sprite("pausa.png");
				sprite.setPosition(windowSize.width / 2 ,windowSize.height / 2);
				sprite.setScaleX(scaleX);
				sprite.setScaleY(scaleY);
				this.addChild(sprite,(1000000000+1),pauseTag);
			}
			
			CCMenuItem[] items = null;
			
			CCSprite _btnMenu   = CCSprite.sprite("btnexitpause.png");
			CCSprite _btnPlay = CCSprite.sprite("btnplaypause.png");
			CCSprite _btnRestart = CCSprite.sprite("btnrestart.png");	
			CCSprite _btnSoundOn = CCSprite.sprite("btnsound.png");
			CCSprite _btnSoundOff = CCSprite.sprite("btnsoundoff.png");
		
			
			CCMenuItemSprite btnMenu = CCMenuItemSprite.item(_btnMenu,_btnMenu,this,"exitSure");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(_btnPlay,_btnPlay,this,"doubleSpeed");
			CCMenuItemSprite btnRestart = CCMenuItemSprite.item(_btnRestart,_btnRestart,this,"restartLevel");
			CCMenuItemSprite btnSoundOn = CCMenuItemSprite.item(_btnSoundOn,_btnSoundOn,this,"toggleSound");
			CCMenuItemSprite btnSoundOff = CCMenuItemSprite.item(_btnSoundOff,_btnSoundOff,this,"toggleSound");
			
			// the toggle starts on the item matching the current music state
			if(music)
				items = new CCMenuItemSprite[]{btnSoundOn,btnSoundOff}.clone();
			else
				items = new CCMenuItemSprite[]{btnSoundOff,btnSoundOn}.clone();
			
			
			btnMenu.setScaleX(scaleX);
			btnMenu.setScaleY(scaleY);
			
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);
			
			btnRestart.setScaleX(scaleX);
			btnRestart.setScaleY(scaleY);		
			
			// Each toggle item also targets toggleSound, so a single tap may call it more than
			// once.
			CCMenuItemToggle tSound = CCMenuItemToggle.item(this, "toggleSound", items);
			
			tSound.setScaleX(scaleX);
			tSound.setScaleY(scaleY);		

			items = new CCMenuItem[]{btnPlay,btnRestart,tSound,btnMenu};
			CCMenu menu = CCMenu.menu(items); 
			menu.alignItemsHorizontally(5 * scaleX);			
			menu.setPosition(windowSize.width / 2 , windowSize.height / 2);
			
			this.addChild(menu,(1000000000+2), menuTag);
			
			paused= true;
			CCDirector.sharedDirector().pause();
		}
	}
	
	/**
	 * This works as both resume and speed button: when paused it removes the overlay and restores
	 * the chosen time scale, otherwise it cycles speed 1x to 2x to 3x and back to 1x.
	 */
	public void doubleSpeed(Object sender){
		
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		
		if(back){
			SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
			Editor ed=pref.edit();
			ed.putBoolean("exit", false);
			ed.commit();
			back=false;
					
		}
		
		
		
		
		if(paused)
		{
			this.removeChildByTag(menuTag, false);		
			this.removeChildByTag(colorTag, false);
			this.removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused = false;
			
			// Time scale is set again on resume so the chosen speed lasts through the pause.
			if(speedDbl)
				CCScheduler.sharedScheduler().setTimeScale(2.0f);
			else if(speedTrp)
				CCScheduler.sharedScheduler().setTimeScale(3.0f);
			else if(!speedDbl && !speedTrp)
				CCScheduler.sharedScheduler().setTimeScale(1.0f);
		}
		else 
		{
			
			if(speedDbl){
				speedDbl = false;
				speedTrp = true;
				CCScheduler.sharedScheduler().setTimeScale(3.0f);
			}
			else
				if(!speedDbl && !speedTrp  && !paused)
				{
					speedDbl = true;
					CCScheduler.sharedScheduler().setTimeScale(2.0f);
				}
				else 
					if(speedTrp){
						
						speedTrp = false;
						CCScheduler.sharedScheduler().setTimeScale(1.0f);
					}
		}
		
	}
	
	/**
	 * Adds the sheet to this layer and returns a sprite looping a ping-pong animation at 0.15 s
	 * per frame, tagged with tag.
	 */
	public CCSprite sheetMaker(float width, float height, CCSpriteSheet sSheet, int tag, int cant){
		
		this.addChild(sSheet);
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		
		CCSprite towerObj;
		CCRepeatForever action;
		
		// frames run forward and then back again, so the loop plays back and forth
		for(int x = 0;x < cant; x++)
			frames.add(CCSpriteFrame.frame(sSheet.getTexture(),CGRect.make(width*x,0, width, height),CGPoint.ccp(0, 0)));
		
		// Second pass walks back from cant-2 down to 1, so the ends are not doubled; with cant 8
		// the order is 0..7 then 6..1, 14 frames per loop.
		for(int x = cant-2;x>0;x--)
			frames.add(CCSpriteFrame.frame(sSheet.getTexture(),CGRect.make(width*x,0, width, height),CGPoint.ccp(0, 0)));
		
		CCAnimation charAnimation = CCAnimation.animation("charging", 0.15f, frames);
		
		towerObj = CCSprite.sprite(frames.get(0));
		action = CCRepeatForever.action(CCAnimate.action(charAnimation, false));
		
		towerObj.runAction(action);
		
		towerObj.setTag(tag);
		
		return towerObj;
		
	}
	
	protected float mDist = 999f;
	protected int tc = 999;
	
	protected CCSpriteSheet estela1Sheet;
	
	/**
	 * Snaps a new tower to the closest free tile within 50 units of the touch point; tc stays 999
	 * when no tile qualifies.
	 */
	public CCSprite createTower(CGPoint totalAcc){
	
		for(int x = 0; x < tiles.size(); x++){
			
			float dist = CGPoint.ccpDistance(tiles.get(x).origin, totalAcc);
			
			if ( dist < mDist && !tileOccupied.get(x) && dist <= 50)
			{
				mDist= dist;
				tc = x;
			}
		}
		
		// With tc left at 999 no tile was found, so the tile is reported as occupied instead.
		if(tc<tileOccupied.size()){
			
			if (!tileOccupied.get(tc)){
			
				if(piramide){
					
					
					score -= 75;
					scoreLabel.setString(score+"");			
					
					CGSize s = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("piramide1.png");
					player.setTag(1000);			
					
	
				}else if(hut){
					
					score -= 60;
					scoreLabel.setString(score+"");		
					
					CGSize s = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("hut1.png");
					player.setTag(2000);			
					
	
				}
				
				
				// These checks are separate ifs, not else-ifs, so if several kind flags are set
				// the score drops for each and the last sprite made wins.
				if(estela){
					
					score -= 90;
					scoreLabel.setString(score+"");		
					
					estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");		
					
					player = sheetMaker(21f, 42f, estela1Sheet, 3000, 8);
					
					
				}
				
				if(templo){					
					score -= 135;
					scoreLabel.setString(score+"");		
					
					player = CCSprite.sprite("templo1.png");
					player.setTag(5000);
				}
				
				if(tower){					
					score -= 100;
					scoreLabel.setString(score+"");		
					
					player = CCSprite.sprite("tower1.png");
					player.setTag(4000);
				}
				
				tileOccupied.set(tc, true);
				CGPoint po = tiles.get(tc).origin;
				
				player.setPosition(tiles.get(tc).origin);
				
					
				// Resets the search state, since mDist and tc are fields and would otherwise carry
				// over to the next placement.
				mDist = 999f;
				tc=999;			
			}
			
		}else
			ocupado = true;
		
		
		
		
			// Set on every call, whether or not a tower was placed.
			createDelete = true;		
		
		return player;
	}

	/**
	 * Each pyramid tower (tags 1000 to 1003) fires at the first target in range; the break limits
	 * each tower to one shot per call.
	 */
	public void shootPiramide(float dt){
		
		for(int u = 0;u< _towers.size();u++){
						
			CCSprite temp = _towers.get(u);
			int tag = temp.getTag();
			
			// Only tags 1000 to 1003 are pyramid towers; other tag ranges belong to other tower
			// kinds.
			if(tag >= 1000 && tag<=1003){
				
				
				if(tag == 1000 || tag == 1001)
					projectile = CCSprite.sprite("grayball1.png");				
				else if(tag == 1002 || tag == 1003)
					projectile = CCSprite.sprite("grayball2.png");
				
				
				
				CCSprite atkRange = _towerRanges.get(u);
				projectile.setTag(tag);
				
				// Range is half the range sprite's width, scaled to the screen; the distance is
				// measured from the range sprite's center.
				distance = ((atkRange.getContentSize().width/2.0f)*scaleX);
				
				for(int y = 0; y < _targets.size(); y++){
					
					CCSprite tmpTar = _targets.get(y);
					float currentDist = CGPoint.ccpDistance(atkRange.getPosition(), tmpTar.getPosition());
									
					if(currentDist <= distance){
						
						CGPoint realStart = CGPoint.ccp(temp.getPosition().x, temp.getPosition().y);
						projectile.setPosition(realStart);
						projectile.setVisible(false);
						
						float velocity = 480f;					
						CGPoint realDest = tmpTar.getPosition();
						
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						
						_projectiles.add(projectile);
						shootTarget.add(tmpTar);
						
						this.addChild(projectile);
						projectile.setVisible(true);
						// Flight time is fixed at 480/3000 = 0.16 s whatever the distance, so far
						// shots travel faster.
						projectile.runAction( CCSequence.actions(
						CCMoveTo.action((velocity/3000f), realDest),
						CCCallFuncN.action(this, "shootMoveFinished")));
						
						break;
						
					}
				}					
			}
		}
		
	}

	/**
	 * Same firing rule as shootPiramide, for hut towers tagged 2000 to 2003.
	 */
	public void shootHut(float dt){
		
		for(int u = 0;u< _towers.size();u++){
						
			CCSprite temp = _towers.get(u);
			int tag = temp.getTag();
			if(tag >= 2000 && tag<=2003){
				
				if(tag == 2000 || tag == 2001)
					projectile = CCSprite.sprite("yellowball1.png");				
				else if(tag == 2002 || tag == 2003)
					projectile = CCSprite.sprite("yellowball2.png");
				
				
				CCSprite atkRange = _towerRanges.get(u);
				projectile.setTag(tag);
				
				distance = ((atkRange.getContentSize().width/2.0f)*scaleX);
				
				for(int y = 0; y < _targets.size(); y++){
					
					CCSprite tmpTar = _targets.get(y);
					float currentDist = CGPoint.ccpDistance(atkRange.getPosition(), tmpTar.getPosition());
									
					if(currentDist <= distance){
						
						CGPoint realStart = CGPoint.ccp(temp.getPosition().x, temp.getPosition().y);
						projectile.setPosition(realStart);
						projectile.setVisible(false);
						
						float velocity = 480f;					
						CGPoint realDest = tmpTar.getPosition();
						
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						
						_projectiles.add(projectile);
						shootTarget.add(tmpTar);
						
						this.addChild(projectile);
						projectile.setVisible(true);
						projectile.runAction( CCSequence.actions(
						CCMoveTo.action((velocity/3000f), realDest),
						CCCallFuncN.action(this, "shootMoveFinished")));
						
						break;
					}
				}					
			}
		}
		
	}

	protected boolean speedDbl = false,speedTrp = false;
	protected int menuTag = 88888888;
	/**
	 * colorTag and pauseTag match the z orders used for the overlay, so each one serves as both
	 * tag and depth.
	 */
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000000+1;
	static float scaleX,scaleY;
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles;
	
	protected int xanHP,xanRedHP;
	
	protected int aztHP, gaHP;
	protected int aztAmHP;
	
	protected float plusHP;
	
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> _towerRanges;

	CCMenuItemToggle btnSpeed;
	CCMenuItemSprite timerBtn;
	
	protected CCMenu timerMenu;
	
	
}
