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

public class GameLayer1 extends CCColorLayer {

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.setTag(1);
		GameLayer1 layer = new GameLayer1(ccColor4B.ccc4(255, 255, 255, 255));

		// add layer as a child to scene
		scene.addChild(layer);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		// The static scale factors are set only here, so every sprite in this layer scales against
		// the current display size.
		scaleX = winSize.width / 800;
		scaleY = winSize.height / 480;

		return scene;
	}
	
	/**
	 * Runs on a schedule between waves. Each tick clears the per-wave tracking lists, counts up,
	 * and shows the seconds left as waitTime - timer.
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
	// For example, after 3 ticks with waitTime 10 the label shows 7.
	timer++;
	loaded = true;
	timeNextWave.setVisible(true);
	timerMenu.setVisible(true);	
	timeNextWave.setString("" + (waitTime-timer));
		
		// On the tenth tick the countdown ends, the next wave starts and this timer unschedules
		// itself.
		if(timer==10){
			
			survivalWave++;
			wave++;
			
			// HP grows only from the second wave on, so the first wave keeps its base values. The
			// cast truncates, e.g. 100 * 1.15 gives 114.
			if(gameStarted){
			xanHP = (int) (xanHP * plusHP);
			xanRedHP = (int) (xanRedHP * plusHP);
			aztHP = (int) (aztHP * plusHP);
			}
			
			gameStarted = true;
	   		// gameLogic is scheduled here, so timerSkip must not schedule it again once timer has
	   		// reached 10.
	   		schedule("gameLogic", 1.0f);
			
			waitTime = 10;
			timeNextWave.setString("" + waitTime);
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);
			unschedule("timer");
		}
	}
	
	/**
	 * The director must be running again before backMenu, because backMenu only builds its overlay
	 * when getIsPaused() is false; it then pauses the game again.
	 */
	public void exitSure(Object sender){

		// Removes the pause overlay so the exit confirmation can take its place under the same
		// tags.
		removeChildByTag(menuTag, false);
	    removeChildByTag(colorTag, false);
	    removeChildByTag(pauseTag, false);
	    	    
        CCDirector.sharedDirector().resume();
        
        backMenu();
        
        CCDirector.sharedDirector().pause();
	    	
	}
	
	// exit game
	public void exit(Object sender) {
		
		// The "exit" flag is cleared in preferences before leaving, and the director is resumed so
		// the scene pop can run.
		if(back){
			SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			
			CCDirector.sharedDirector().resume();
			
			exiting = true;
			back = false;
			}
		
		exiting = true;
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		
		CCDirector.sharedDirector().resume();
		
	try{
		Context context = CCDirector.sharedDirector().getActivity();
		if(music){
		SoundEngine.sharedEngine().realesSound(R.raw.levels);
		SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
		}
		// Leaving a survival run also clears the stored "survival" flag.
		if(survival){
		editor.putBoolean("survival", false);
		editor.commit();			
		}
		CCDirector.sharedDirector().popSceneWithTransition(0.15f);
	}
        catch (ArrayIndexOutOfBoundsException e){
        e.printStackTrace();
		}
    }
	
	/**
	 * Clears the pause state and rebuilds this level from scratch. The director must be resumed
	 * first, or the new scene would start paused.
	 */
	public void restartLevel(Object sender){
		paused = false;
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		
		CCDirector.sharedDirector().resume();		
        CCDirector.sharedDirector().replaceScene(GameLayer1.scene());
	}

	public void nextLevel(Object sender){
		
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		
		
		// Moves on to GameLayer2 after clearing the stored "exit" flag.
		CCScene home = GameLayer2.scene();
		
        // Slide in the next level
        CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f, home));
    }
	
	/**
	 * Starts the next wave at once instead of waiting out the countdown. It applies the same wave
	 * counting and HP growth as timer().
	 */
	public void timerSkip(Object sender){
		survivalWave++;
		wave++;
		
		if(gameStarted){
			xanHP = (int) (xanHP * plusHP);
			xanRedHP = (int) (xanRedHP * plusHP);
			aztHP = (int) (aztHP * plusHP);
			}
		
		
		
		gameStarted = true;
   		unschedule("timer");
   		// If timer() has already reached 10 it has scheduled gameLogic itself, so it is not
   		// scheduled a second time here.
   		if(timer!=10){
   		schedule("gameLogic", 1.0f);
   		}
		
		waitTime = 10;
		timeNextWave.setString("" + waitTime);
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);
	}	
		
    /**
     * Shows the exit confirmation over a dimmed layer and pauses the director. It does nothing if
     * the game is already paused.
     */
    public void backMenu(){
        paused = CCDirector.sharedDirector().getIsPaused();
        btnSpeed.setIsEnabled(false);
        timerBtn.setIsEnabled(false);
        if(!paused){
            // Z-orders 1000000000 to 1000000002 keep the dim layer, the panel and the menu above
            // every game node. The tags let doubleSpeed and exitSure remove them.
            CCColorLayer bg = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
            bg.setOpacity(100);
            addChild(bg, 1000000000, colorTag);
            if(english){
            CCSprite menuPauseRestart = CCSprite.sprite("aus.png");
            menuPauseRestart.setPosition(windowSize.width / 2, windowSize.height / 2);
            menuPauseRestart.setScaleX(scaleX);
            menuPauseRestart.setScaleY(scaleY);
            addChild(menuPauseRestart, 1000000001, pauseTag);            	
            }
            else if(spanish){
            CCSprite menuPauseRestart = CCSprite.sprite("seguro.png");
            menuPauseRestart.setPosition(windowSize.width / 2, windowSize.height / 2);
            menuPauseRestart.setScaleX(scaleX);
            menuPauseRestart.setScaleY(scaleY);
            addChild(menuPauseRestart, 1000000001, pauseTag);            	
            }
            CCSprite btnExitPauseNO = CCSprite.sprite("btnexitpause.png");
            CCSprite btnExitPauseYES = CCSprite.sprite("check.png");

            // "No" goes through doubleSpeed, which sees paused as true and only removes the
            // overlay and restores the current speed.
            CCMenuItemSprite backNO = CCMenuItemSprite.item(btnExitPauseNO, btnExitPauseNO, this, "doubleSpeed");
            CCMenuItemSprite backYES = CCMenuItemSprite.item(btnExitPauseYES, btnExitPauseYES, this, "exit");
            backNO.setScaleX(scaleX);
            backNO.setScaleY(scaleY);
            backYES.setScaleX(scaleX);
            backYES.setScaleY(scaleY);
            CCMenuItem[] items = {backYES, backNO};
            CCMenu menu = CCMenu.menu(items);
            menu.alignItemsHorizontally(35 * scaleX);
            // The menu sits below the panel centre by the button height / 2.5, scaled to the
            // screen.
            menu.setPosition(windowSize.width / 2, windowSize.height / 2 - backYES.getContentSize().height / 2.5f*scaleY);

            addChild(menu, 1000000002, menuTag);

            paused = true;
            
            CCDirector.sharedDirector().pause();
        }
    }	
	
	/**
	 * Flips music, pauses or resumes the sound engine, and stores the new value under "music".
	 */
	public void toggleSound(Object sender){
		if(!music){		
			SoundEngine.sharedEngine().resumeSound();
			music = true;
			
			SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("music", music);
			editor.commit();
		}
		else{
			SoundEngine.sharedEngine().pauseSound();
			music = false;
			
			SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("music", music);
			editor.commit();
		}
	}

    public void pause(Object sender){
    	pauseMenu();
        btnSpeed.setIsEnabled(false);
        timerBtn.setIsEnabled(false);
    }
	
    /**
     * Builds the pause menu the same way as backMenu, with play, restart, sound and exit buttons.
     * It does nothing if the director is already paused.
     */
    public void pauseMenu(){
        paused = CCDirector.sharedDirector().getIsPaused();
        if(!paused){
            CCColorLayer bg = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
            bg.setOpacity(100);
            addChild(bg, 1000000000, colorTag);
            if(english){
            CCSprite menuPauseRestart = CCSprite.sprite("menupause.png");
            menuPauseRestart.setPosition(windowSize.width / 2, windowSize.height / 2);
            menuPauseRestart.setScaleX(scaleX);
            menuPauseRestart.setScaleY(scaleY);
            addChild(menuPauseRestart, 1000000001, pauseTag);            	
            }
            else if(spanish){
            CCSprite menuPauseRestart = CCSprite.sprite("pausa.png");
            menuPauseRestart.setPosition(windowSize.width / 2, windowSize.height / 2);
            menuPauseRestart.setScaleX(scaleX);
            menuPauseRestart.setScaleY(scaleY);
            addChild(menuPauseRestart, 1000000001, pauseTag);            	
            }
            CCSprite btnExitPause = CCSprite.sprite("btnexitpause.png");
            CCSprite btnPlayPause = CCSprite.sprite("btnplaypause.png");
            CCSprite btnRestartPause = CCSprite.sprite("btnrestart.png");
            CCSprite btnSoundPauseOn = CCSprite.sprite("btnsound.png");
            CCSprite btnSoundPauseOff = CCSprite.sprite("btnsoundoff.png");

            CCMenuItemSprite back = CCMenuItemSprite.item(btnExitPause, btnExitPause, this, "exitSure");
            CCMenuItemSprite play = CCMenuItemSprite.item(btnPlayPause, btnPlayPause, this, "doubleSpeed");
            CCMenuItemSprite restart = CCMenuItemSprite.item(btnRestartPause, btnRestartPause, this, "restartLevel");
            CCMenuItemSprite soundOn = CCMenuItemSprite.item(btnSoundPauseOn, btnSoundPauseOn, this, "toggleSound");
            CCMenuItemSprite soundOff = CCMenuItemSprite.item(btnSoundPauseOff, btnSoundPauseOff, this, "toggleSound");
            CCMenuItem[] toggleItems;
            // A toggle shows its first item first, so the order must match the current music
            // state.
            if(music){
            	 toggleItems = new CCMenuItemSprite[]{
            			soundOn, soundOff
                 };            	
            }
            else {
           	 toggleItems = new CCMenuItemSprite[]{
        			soundOff, soundOn
                 };            		
            }
            
            back.setScaleX(scaleX);
            back.setScaleY(scaleY);
            play.setScaleX(scaleX);
            play.setScaleY(scaleY);
            restart.setScaleX(scaleX);
            restart.setScaleY(scaleY);
            CCMenuItemToggle sound = CCMenuItemToggle.item(this, "toggleSound", toggleItems);
            sound.setScaleX(scaleX);
            sound.setScaleY(scaleY);
            CCMenuItem[] items = {play, restart, sound, back};
            CCMenu menu = CCMenu.menu(items);
            menu.alignItemsHorizontally(5*scaleX);
            menu.setPosition(windowSize.width / 2, windowSize.height / 2);
            addChild(menu, 1000000002, menuTag);

            paused = true;
            
            CCDirector.sharedDirector().pause();
        }
    }	
	
    /**
     * Bound to the speed button and to the overlay "play" and "no" buttons. While paused it only
     * closes the overlay and reapplies the current speed. Otherwise it steps through 1x, 2x, 3x
     * and back to 1x.
     */
    public void doubleSpeed(Object sender){
    	
    	// The speed and timer buttons are switched off while an overlay is shown, so they are
    	// switched back on here.
    	btnSpeed.setIsEnabled(true);
    	timerBtn.setIsEnabled(true);
    	
    	if(back){
    		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
    		SharedPreferences.Editor editor = shared.edit();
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
                if(speedDbl){
		         	CCScheduler.sharedScheduler().setTimeScale(2.0f);
    			}
    			else if(speedTrp){
		         	CCScheduler.sharedScheduler().setTimeScale(3.0f);
    			}
    			else if(!speedDbl && !speedTrp){
		         	CCScheduler.sharedScheduler().setTimeScale(1.0f);
    			}
            }
    		else if(speedDbl){
    			speedDbl = false;
    			speedTrp = true;
    	         CCScheduler.sharedScheduler().setTimeScale(3.0f);
    				    		
    		}
    		else if(!speedDbl && !speedTrp && !paused){
    			speedDbl = true;    			
    	         CCScheduler.sharedScheduler().setTimeScale(2.0f);
    		}
    		 else if(speedTrp){
    			speedTrp = false;
    	         CCScheduler.sharedScheduler().setTimeScale(1.0f);
    		}
    	}
    
    /**
     * Builds a ping-pong animation from the first row of the sheet. With cant 8 it plays frames
     * 0..7 and then 6..1, 14 frames in all, which at 0.15 s each loops every 2.1 s. The sheet is
     * added to this layer as a side effect.
     */
    public CCSprite sheetMaker(float frameW, float frameH, CCSpriteSheet sheet, int tag, int cant){
		addChild(sheet);
		
		
		ArrayList<CCSpriteFrame> animFrames;
		animFrames = new ArrayList<CCSpriteFrame>();

		CCSprite sprite;
		
		for (int j = 0; j < cant; j++) {
		    // Frames from the first row, left to right
		    animFrames.add(CCSpriteFrame.frame(sheet.getTexture(),CGRect.make(frameW * j,
		            0, frameW, frameH), CGPoint.ccp(0,0)));
		}
		
		// The end frames are left out of the way back so they do not show twice at the turn. With
		// cant below 3 this loop adds nothing.
		for (int j = cant-2; j > 0; j--) {
		    // Then back again, so the animation loops back and forth
		    animFrames.add(CCSpriteFrame.frame(sheet.getTexture(),CGRect.make(frameW * j,
		            0, frameW, frameH), CGPoint.ccp(0,0)));
		}
		
		CCAnimation animation = CCAnimation.animation("charging", 0.15f, animFrames);
		
		sprite = CCSprite.sprite(animFrames.get(0));
		CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate
		        .action(animation, false));
		sprite.runAction(walkAction);
		sprite.setTag(tag);		
		

		return sprite;
	}
    
    /**
     * Places the chosen tower type on the nearest free tile within 50 points of the touch and
     * charges its cost. mDist and tc carry the search state between calls.
     */
    public CCSprite createTower(CGPoint worldCoords){
    	
        
        for (int tileCount = 0; tileCount < tiles.size(); tileCount++) {
            // Distance from this tile to the touched point
            float dist = CGPoint.ccpDistance(tiles.get(tileCount).origin, worldCoords);
            
            // If the distance of this tile is smaller than the current mDist
            if (dist < mDist && tileOccupied.get(tileCount) == false) {
                // tc keeps the 999 sentinel when no free tile is within 50 points. It then fails
                // the size check below as long as there are fewer than 999 tiles.
                if(dist <= 50){
                // Set the mDist to this distance
                mDist = dist;
                // Remember the nearest free tile
                tc = tileCount;
            	}
            }
        }
        
        if (tc < tileOccupied.size()) {
            
            if (tileOccupied.get(tc) == false) {
            	
            if(piramide){
            	score -= 75;
            	scoreLabel.setString("" + score);

	            CGSize winSize = CCDirector.sharedDirector().displaySize();

	            player = CCSprite.sprite("piramide1.png");
	            player.setTag(1000);
            }
            else if(hut){
            	score -= 60;
            	scoreLabel.setString("" + score);

	            CGSize winSize = CCDirector.sharedDirector().displaySize();

	            player = CCSprite.sprite("hut1.png");
	            player.setTag(2000);            	
            }
            // The later ifs are independent of each other. Each tag base (1000 to 5000) marks the
            // tower type that the shoot methods match on.
            if(estela){
            	score -= 90;
            	scoreLabel.setString("" + score);


            	estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
         
            	player = sheetMaker(21, 42, estela1Sheet, 3000, 8);
            }
            
            if(templo){
            	score -= 135;
            	scoreLabel.setString("" + score);

	            player = CCSprite.sprite("templo1.png");
	            player.setTag(5000);
            	
            }
            
            if(tower){           	
            score -= 100;
            scoreLabel.setString("" + score);

            player = CCSprite.sprite("tower1.png");
            player.setTag(4000);            	
            }
                   
            tileOccupied.set(tc, true);

            CGPoint towerPos = tiles.get(tc).origin;
            player.setPosition(tiles.get(tc).origin);
            
            // Resets the search state so the next placement starts fresh.
            mDist = 999;
            tc = 999;
            }
            
        }
        else{
        	// Flags that no free tile was found near the touch.
        	ocupado = true;
        }
        createDelete = true;
        return player;
        
    }
    
    /**
     * Each pyramid tower fires at the first target in list order that is inside its range. Tags
     * 1000 to 1003 are its levels: 1000 and 1001 use grayball1, and 1002 and 1003 use grayball2.
     */
    public void shootPiramide(float dt){
    	for (int p = 0; p < _towers.size(); p++) {
    		CCSprite tower = _towers.get(p);
    		int towerTag = tower.getTag();
    		if(towerTag <= 1003 && towerTag >= 1000){
    			if(towerTag != 1000 && towerTag != 1001){
    				if(towerTag == 1002 || towerTag == 1003){
    					projectile = CCSprite.sprite("grayball2.png");
    				}
    			}
    			else{
    				projectile = CCSprite.sprite("grayball1.png");
    			}
    			// _towerRanges is indexed in parallel with _towers, so both lists must be added to
    			// and removed from together.
    			CCSprite towerRange = _towerRanges.get(p);
    			projectile.setTag(towerTag);
    			// The range radius is half the range sprite's width, scaled to the screen.
    			distance = towerRange.getContentSize().width / 2 * scaleX;
    			// Shoot the first target inside the range
    			for (int t = 0; t < _targets.size(); t++) {
    				CCSprite target = _targets.get(t);
    				float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
    				if(currDist <= distance){
    					CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
    					projectile.setPosition(pos);
    					projectile.setVisible(false);
    					float velocity = 480;
    					CGPoint realDest = target.getPosition();
    					projectile.setScaleX(scaleX);
    					projectile.setScaleY(scaleY);
    					_projectiles.add(projectile);
    					shootTarget.add(target);
    					addChild(projectile);
    					projectile.setVisible(true);
    					// Flight time is always 480 / 3000 = 0.16 s, whatever the distance. The
    					// projectile lands where the target was when it fired.
    					projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000, realDest),
    							CCCallFuncN.action(this, "shootMoveFinished")));
    					break;
    				}
    			}
    		}
    	}
    }
    
    /**
     * Same as shootPiramide for huts, with tags 2000 to 2003 and the yellow projectiles.
     */
    public void shootHut(float dt){
    	for (int p = 0; p < _towers.size(); p++) {
    		CCSprite tower = _towers.get(p);
    		int towerTag = tower.getTag();
    		if(towerTag >= 2000 && towerTag <= 2003){
    			if(towerTag != 2000 && towerTag != 2001){
    				if(towerTag == 2002 || towerTag == 2003){
    					projectile = CCSprite.sprite("yellowball2.png");
    				}
    			}
    			else{
    				projectile = CCSprite.sprite("yellowball1.png");
    			}
    			CCSprite towerRange = _towerRanges.get(p);
    			projectile.setTag(towerTag);
    			distance = towerRange.getContentSize().width / 2 * scaleX;
    			// Shoot the first target inside the range
    			for (int t = 0; t < _targets.size(); t++) {
    				CCSprite target = _targets.get(t);
    				float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
    				if(currDist <= distance){
    					CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
    					projectile.setPosition(pos);
    					projectile.setVisible(false);
    					float velocity = 480;
    					CGPoint realDest = target.getPosition();
    					projectile.setScaleX(scaleX);
    					projectile.setScaleY(scaleY);
    					_projectiles.add(projectile);
    					shootTarget.add(target);
    					addChild(projectile);
    					projectile.setVisible(true);
    					projectile.runAction(CCSequence.actions(CCMoveTo.action(velocity / 3000, realDest),
    							CCCallFuncN.action(this, "shootMoveFinished")));
    					break;
    				}
    			}
    		}
    	}
    }
    
    /**
     * 999 acts as "no tile found" for both mDist and tc.
     */
    protected float mDist = 999;
	protected int tc = 999;
    protected CGSize windowSize = CCDirector.sharedDirector().winSize();
    protected CCSprite player, projectile;
    protected CCMenu menu;
    /**
     * These tags must stay distinct, since overlay nodes are removed by tag.
     */
    protected int menuTag = 88888888;
    protected int colorTag = 1000000000;
    protected int pauseTag = 1000000001;
    protected int timer = 0;
    protected boolean exiting = false;
    protected boolean loaded = false;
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
	protected boolean gameStarted = false;
	protected int survivalWave = 0;
	protected int wave = 0;
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	
	protected int score = 180;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected int xanHP;
	protected int xanRedHP;
	protected int aztHP;
	protected float plusHP;
	protected boolean survival = false;
    protected boolean speedDbl = false;
    protected boolean speedTrp = false;
    protected boolean paused = false;
    protected float distance;
    protected CCSpriteSheet estela1Sheet;
    protected boolean createDelete = false;
    protected boolean back = false;
    protected boolean ocupado = false;
    
    static float scaleX;
    static float scaleY;
    
}
