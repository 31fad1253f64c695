package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.content.SharedPreferences;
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

public class GameLayer8 extends CCColorLayer{
	protected boolean loaded = false;

	protected boolean gameStarted = false;
	protected boolean survival = false;
	protected int survivalWave = 0;

	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;

	protected int score = 540;

	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;

	protected boolean speedDbl = false;
	protected boolean speedTrp = false;

	protected CCSprite player;
	protected CCSprite projectile;
	protected boolean paused = false;
	protected boolean createDelete = false;
	protected boolean back = false;
	protected boolean ocupado = false;
	protected float mDist = 999;
	protected int tc = 999;

	protected CGSize windowSize = CCDirector.sharedDirector().winSize();

	protected CCMenu menu;
	protected int menuTag = 88888888;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;

	int waitTime = 10;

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
	CCMenuItemToggle btnSpeed;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	protected CCLabel waveText;

	protected boolean english;
	protected boolean spanish;	
        protected boolean music;
	protected boolean sound;
        
        protected int gaHP, gaRedHP, barrHP, ranRedHP, gaBlueHP;
        protected float plusHP;
	static float scaleX, scaleY;
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.setTag(8);
		GameLayer8 layer = new GameLayer8(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		CGSize dSize = CCDirector.sharedDirector().displaySize();
		// The scale factors are relative to an 800x480 layout. They are static and set after the
		// layer is built, so the constructor sees the previous scene's values.
		scaleX = dSize.width/800;
		scaleY = dSize.height/480;
		return scene;
	}

	/**
	 * Runs once per scheduled tick between waves and counts up to 10; the countdown shows waitTime
	 * - timer. Each tick also clears the per-wave shot and effect lists.
	 */
	public void timer(float dt){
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
		timeNextWave.setString("" + (waitTime - timer));
		// When timer reaches 10, the next wave starts. Enemy HP is scaled by plusHP for every wave
		// after the first, because gameStarted is false only before wave one. The int fields are
		// truncated after each multiplication, so with plusHP 1.1 an HP of 105 becomes 115.
		if (timer == 10){

			survivalWave++;

			//survival
			if(gameStarted){
				gaHP *= plusHP;
				barrHP *= plusHP;
				gaRedHP *= plusHP;
				ranRedHP *= plusHP;
				gaBlueHP *= plusHP;
			}

			gameStarted = true;
			schedule("gameLogic", 1);
			waitTime = 10;
			timeNextWave.setString("" + waitTime);
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);
			unschedule("timer");
		}
	}
	public void exitSure(Object sender){
		removeChildByTag(menuTag, false);
		removeChildByTag(colorTag, false);
		removeChildByTag(pauseTag, false);
		// The director is resumed before backMenu because backMenu only builds the overlay when
		// the director is not paused.
		CCDirector.sharedDirector().resume();
		backMenu();
		CCDirector.sharedDirector().pause();
	}
	public void exit(Object sender){
		if (back){
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE ); 
			SharedPreferences.Editor editor = prefs.edit(); 
			editor.putBoolean("exit", false);
			editor.commit();
			CCDirector.sharedDirector().resume();
			exiting = true;
			back = false;
		}
		// exit writes the "exit" preference and resumes the director even when back is false.
		exiting = true;
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		try{
			Context context = CCDirector.sharedDirector().getActivity();
                        if(music){
			SoundEngine.sharedEngine().realesSound(R.raw.levels);
			SoundEngine.sharedEngine().playSound(context, R.raw.back, true);}

			if(survival){
				editor.putBoolean("survival", false);
				editor.commit();
			}

			CCDirector.sharedDirector().popSceneWithTransition(.15f);

		}catch (ArrayIndexOutOfBoundsException e){e.printStackTrace();}
	}

	public void restartLevel(Object sender){
		paused = false;
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		CCDirector.sharedDirector().replaceScene(GameLayer8.scene());
	}

	public void nextLevel(Object sender){
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putBoolean("exit", false);
		editor.commit();
		CCScene scene = GameLayer9.scene();
		CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(.2f,scene));
	}

	public void timerSkip(Object sender){
		Log.d("TAG","timerSkip");
		survivalWave++;

		//survival
		if(gameStarted){
			gaHP *= plusHP;
			barrHP *= plusHP;
			gaRedHP *= plusHP;
			ranRedHP *= plusHP;
			gaBlueHP *= plusHP;
		}

		gameStarted = true;
		unschedule("timer");
		// When the timer already reached 10, gameLogic was scheduled at that point, so this avoids
		// scheduling it twice.
		if (timer != 10){
			schedule("gameLogic", 1);
		}
		waitTime = 10;
		timeNextWave.setString("" + waitTime);
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);
	}

	public void backMenu(){
		// The director pause state decides whether the overlay is built, so a second call made
		// while paused adds nothing.
		paused = CCDirector.sharedDirector().getIsPaused();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		if(!paused){	
			CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			colorLayer.setOpacity(100);
			// The overlay, picture and menu use rising z-orders and fixed tags, so exitSure and
			// doubleSpeed can remove them by tag.
			addChild(colorLayer, 1000000000, colorTag);
			if (english){
				CCSprite pause = CCSprite.sprite("aus.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}else if (spanish){
				CCSprite pause = CCSprite.sprite("seguro.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}
			CCSprite exit = CCSprite.sprite("btnexitpause.png");
			CCSprite play = CCSprite.sprite("check.png");
			// The button showing the exit image calls doubleSpeed, which just closes the overlay,
			// and the check image calls exit.
			CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this, "doubleSpeed");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(play, play, this, "exit");

			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);

			CCMenu menu = CCMenu.menu(btnPlay, btnExit);
			menu.alignItemsHorizontally(35f*scaleX);
			menu.setPosition(windowSize.width / 2, windowSize.height / 2 - btnPlay.getContentSize().height / 2.5f *scaleY);

			addChild(menu, 1000000002, menuTag);
			paused = true;
			CCDirector.sharedDirector().pause();
		}
	}

	public void toggleSound(Object sender){ 
		if(music==false){
			SoundEngine.sharedEngine().resumeSound();
			music = true;
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE ); 
			SharedPreferences.Editor editor = prefs.edit(); 
			editor.putBoolean("music", music);
			editor.commit();
		}else{
			SoundEngine.sharedEngine().pauseSound();
			music = false;
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE ); 
			SharedPreferences.Editor editor = prefs.edit(); 
			editor.putBoolean("music", music);
			editor.commit();
		}

	}

	public void pause(Object sender){
		pauseMenu();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
	}

	public void pauseMenu(){
		paused = CCDirector.sharedDirector().getIsPaused();
		if(!paused){	
			CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			colorLayer.setOpacity(100);
			addChild(colorLayer, 1000000000, colorTag);
			if (english){
				CCSprite pause = CCSprite.sprite("menupause.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}else if (spanish){
				CCSprite pause = CCSprite.sprite("pausa.png");
				pause.setPosition(windowSize.width / 2, windowSize.height / 2);
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);}
			CCSprite exit = CCSprite.sprite("btnexitpause.png");
			CCSprite play = CCSprite.sprite("btnplaypause.png");
			CCSprite restart = CCSprite.sprite("btnrestart.png");
			CCSprite soundOn = CCSprite.sprite("btnsound.png");
			CCSprite soundOff = CCSprite.sprite("btnsoundoff.png");
			CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this, "exitSure");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(play, play, this, "doubleSpeed");
			CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restart, restart, this, "restartLevel");
			CCMenuItemSprite btnSoundOn = CCMenuItemSprite.item(soundOn, soundOn, this, "toggleSound");
			CCMenuItemSprite btnSoundOff = CCMenuItemSprite.item(soundOff, soundOff, this, "toggleSound");
			// The first item in the toggle is shown first, so its order follows the current music
			// state.
			CCMenuItem[] toggle;
			if (music){
				toggle = new CCMenuItemSprite[] {btnSoundOn, btnSoundOff};
			}else{
				toggle = new CCMenuItemSprite[] {btnSoundOff, btnSoundOn};
			}
			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);
			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);
			btnRestart.setScaleX(scaleX);
			btnRestart.setScaleY(scaleY);

			CCMenuItemToggle btnSound = CCMenuItemToggle.item(this, "toggleSound", toggle);
			btnSound.setScaleX(scaleX);
			btnSound.setScaleY(scaleY);

			CCMenu menu = CCMenu.menu(btnPlay, btnRestart, btnSound, btnExit);
			menu.alignItemsHorizontally(5f*scaleX);
			menu.setPosition(windowSize.width / 2, windowSize.height /2);

			addChild(menu, 1000000002, menuTag);
			paused = true;
			CCDirector.sharedDirector().pause();
		}
	}

	/**
	 * While paused, this resumes and restores the time scale for the current speed mode. Otherwise
	 * it cycles the speed 1 → 2 → 3 → 1.
	 */
	public void doubleSpeed(Object sender){
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		if (back){
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE ); 
			SharedPreferences.Editor editor = prefs.edit(); 
			editor.putBoolean("exit", false);
			editor.commit();
			back = false;
		}
		if(paused){
			removeChildByTag(menuTag, false);
			removeChildByTag(colorTag, false);
			removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused = false;
			if (speedDbl){CCScheduler.sharedScheduler().setTimeScale(2);}
			else if(speedTrp){CCScheduler.sharedScheduler().setTimeScale(3);}
			else if(!speedDbl && !speedTrp){CCScheduler.sharedScheduler().setTimeScale(1);}
		}else{
			if(speedDbl){	
				speedDbl = false;
				speedTrp = true;
				CCScheduler.sharedScheduler().setTimeScale(3);}
			else if(!speedDbl && !speedTrp && !paused){
				speedDbl = true;
				CCScheduler.sharedScheduler().setTimeScale(2);}
			else if(speedTrp){
				speedTrp = false;
				CCScheduler.sharedScheduler().setTimeScale(1);}
		}
	}

	public CCSprite sheetMaker(float pWidth, float pHeight, CCSpriteSheet sprite, int pTag, int pCant){
		// The sheet is added as a child before its texture is used to cut frames, and it stays
		// attached to this layer after the sprite is returned.
		addChild(sprite);
		ArrayList<CCSpriteFrame> towerAnimFrames = new ArrayList<CCSpriteFrame>();
		int x=0;
		// Frames are cut left to right from a single horizontal strip: frame x starts at pWidth*x,
		// so the sheet must be at least pWidth*pCant wide and pHeight tall.
		for(x=0;x<pCant;x++){
			towerAnimFrames.add(CCSpriteFrame.frame(sprite.getTexture(), CGRect.make(pWidth*x, 0, pWidth, pHeight), CGPoint.ccp (0.0f, 0.0f)));
		}
		// The second loop walks back from frame pCant-2 down to frame 1, so the animation plays
		// forward and then backward with no doubled end frames. Example: pCant 8 gives frames 0..7
		// then 6..1, 14 frames in all at 0.15 s each.
		for (x=pCant-2;x>0;x--){
			towerAnimFrames.add(CCSpriteFrame.frame(sprite.getTexture(), CGRect.make(pWidth*x, 0, pWidth, pHeight), CGPoint.ccp (0.0f, 0.0f)));
		}
		CCAnimation towerAnim = CCAnimation.animation("charging", 0.15f, towerAnimFrames);
		CCSprite tower = CCSprite.sprite(towerAnimFrames.get(0));
		CCRepeatForever repeat = CCRepeatForever.action(
				CCAnimate.action(towerAnim, false));
		tower.runAction(repeat);	
		tower.setTag(pTag);
		return tower;	
	}

	/**
	 * Picks the free tile whose origin is nearest the tap and within 50 units, charges the cost of
	 * the selected tower type, marks the tile occupied and returns the sprite. mDist and tc carry
	 * the best match found so far and are reset to 999 only when a tower is placed.
	 */
	public CCSprite createTower(CGPoint tap){
		for(int m = 0; m < tiles.size(); m++){
			float dist = CGPoint.ccpDistance(tiles.get(m).origin, tap);
			if( dist < mDist && tileOccupied.get(m) == false && dist <= 50){
				mDist = dist;
				tc = m;
			}
		}


		// tc stays at 999 when no free tile lay within 50 units, which is at least
		// tileOccupied.size() for any smaller list, so this branch then sets ocupado instead of
		// placing.
		if (tc < tileOccupied.size()){
			if (tileOccupied.get(tc) == false){
				if (piramide){
					score -= 75;
					scoreLabel.setString("" + score);
					@SuppressWarnings("unused")
					CGSize s = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("piramide1.png");
					player.setTag(1000);
				}else if (hut){
					score -= 60;
					scoreLabel.setString("" + score);
					@SuppressWarnings("unused")
					CGSize s = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("hut1.png");
					player.setTag(2000);
				}
				
				// The estela, templo and tower checks are separate ifs rather than part of the
				// piramide/hut chain, so if several flags are set, the last matching block sets
				// player and every matching cost is subtracted.
				if(estela){
					score -= 90;
					scoreLabel.setString("" + score);
					estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
					player = sheetMaker(21.0f,42.0f,estela1Sheet,3000,8);
				}
				if (templo){
					score -=135;
					scoreLabel.setString("" + score);
					player = CCSprite.sprite("templo1.png");
					player.setTag(5000);
				}
				if (tower){
					score -=100;
					scoreLabel.setString("" + score);
					player = CCSprite.sprite("tower1.png");
					player.setTag(4000);
				}
				// The tile is marked before mDist and tc are reset, so a later tap cannot select
				// the same tile.
				tileOccupied.set(tc, true);
				CGPoint realDest = tiles.get(tc).origin;
				player.setPosition(tiles.get(tc).origin);
				mDist = 999;
				tc = 999;
			}
		}else{
			ocupado = true;
		}
		// createDelete is set whether or not a tower was placed; when nothing was placed, player
		// still holds the previous sprite.
		createDelete = true;
		return player;
	}
        
	//Shoot methods for piramides
	public void shootPiramide(float dt) {
            
            for (int p = 0; p < _towers.size(); p++) {
                CCSprite tower = _towers.get(p);
                int towerTag = tower.getTag();
                // Only tags 1000 to 1003 belong to this tower kind. Tags 1000-1001 and 1002-1003
                // choose the two projectile images.
                if(towerTag > 1003 || towerTag < 1000){
                    continue;
                }else{
                    if (towerTag == 1000 || towerTag == 1001){ //gray cannon
                        projectile = CCSprite.sprite("grayball1.png");
                    }else if (towerTag == 1002 || towerTag == 1003){
                        projectile = CCSprite.sprite("grayball2.png");
                        
                    }
                }
                // _towerRanges is read with the same index as _towers, so the two lists must stay
                // in step.
                CCSprite towerRange = _towerRanges.get(p);
                //ancho del círculo que contiene la torre
                projectile.setTag(towerTag);
                // The range is half the range sprite's width, scaled to the display. Example: a
                // width of 200 with scaleX 1.5 gives a range of 150.
                distance = towerRange.getContentSize().width / 2 * scaleX;
                // Each tower shoots at most one target per call: the first target in list order
                // that is within range, because of the break below.
                for (int t = 0; t < _targets.size(); t++) {
                    CCSprite target = _targets.get(t);
                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                    if (currDist <= distance) {
                        CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                        projectile.setPosition(pos);
                        projectile.setVisible(false);
                        float velocity = 480.0f;
                        CGPoint realDest = target.getPosition();
                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);
                        // The projectile and its target are added at the same position in their
                        // two lists, so the two lists must stay paired by index for the
                        // move-finished callback.
                        _projectiles.add(projectile);
                        shootTarget.add(target);
                        addChild(projectile);
                        projectile.setVisible(true);
                        // 480/3000 makes every shot take 0.16 s whatever the distance, so the
                        // "velocity" is really a fixed travel time.
                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
            
	}
	public void shootHut(float dt) {   
            for (int p = 0; p < _towers.size(); p++){
                CCSprite tower = _towers.get(p);
                int towerTag = tower.getTag();
                // Only tags 2000 to 2003 belong to this tower kind; the same pairing and
                // single-shot rules apply as for the piramide shots.
                if (towerTag < 2000 || towerTag > 2003){
                    continue;
                }else{
                    if (towerTag == 2000 || towerTag == 2001){ //yellow cannon
                        projectile = CCSprite.sprite("yellowball1.png");
                    }else if (towerTag == 2002 || towerTag == 2003){
                        projectile = CCSprite.sprite("yellowball2.png");
                        
                    }
                }
                CCSprite towerRange = _towerRanges.get(p);
                //ancho del círculo que contiene la torre
                projectile.setTag(towerTag);
                distance = towerRange.getContentSize().width / 2 * scaleX;
                for (int t = 0; t < _targets.size(); t++) {
                    CCSprite target = _targets.get(t);
                    float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                    if (currDist <= distance) {
                        CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                        projectile.setPosition(pos);
                        projectile.setVisible(false);
                        float velocity = 480.0f;
                        CGPoint realDest = target.getPosition();
                        projectile.setScaleX(scaleX);
                        projectile.setScaleY(scaleY);
                        _projectiles.add(projectile);
                        shootTarget.add(target);
                        addChild(projectile);
                        projectile.setVisible(true);
                        projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000.0f, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
                        break;
                    }
                }
            }
	}
	
	protected CCLabelAtlas scoreLabel, waveLabel;
	protected CCLabelAtlas timeNextWave;
	protected CCSpriteSheet estela1Sheet;
	protected int timer = 0;
	protected float distance;
        protected boolean exiting = false;
}
