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
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class GameLayer13 extends CCColorLayer {

	protected float distance;
	protected CCSpriteSheet estela1Sheet;
	protected CCMenu menu;

	protected boolean gameStarted = false;
	protected boolean survival = false;
	protected int survivalWave = 0;
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected int score = 800;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	protected boolean paused = false;
	protected boolean createDelete = false;
	protected boolean back = false;
	protected boolean ocupado = false;

	protected CCSprite player;
	protected CCSprite projectile;
	
	static float scaleX, scaleY;
	
	protected float mDist = 999.0f;
	protected int tc = 999;
	
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	protected int menuTag = 88888888, colorTag = 1000000000, pauseTag = (colorTag + 1),timer = 0;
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

	protected int xanHP;
	protected int xanRedHP;
	protected int aztHP;
	protected int gaHP;
	protected int aztAmHP;
	protected int gaRedHP;
	protected int carHP;
	protected int gaBlueHP;
	protected int gaEscHP;
	protected int coyBlackHP;
	protected int xanZomHP;
	protected int ufoHP;
	protected int alienHP;
	protected float plusHP;
	
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.setTag(13);
		GameLayer13 layer = new GameLayer13(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		// Scale factors are relative to an 800x480 design size; a 1280x720 display gives scaleX
		// 1.6 and scaleY 1.5. They are static, so every layer built afterwards shares the last
		// values set.
		scaleX = winSize.width / 800;
		scaleY = winSize.height / 480;
		return scene;
	}
	
	/**
	 * Scheduled countdown between waves. Each call adds one to timer and shows waitTime - timer,
	 * so with waitTime 10 the label reads 9, 8 ... down to 0.
	 */
	public void timer(float delta) {
		
		// Clear All the arrays
		currentDelayed.clear();
		delayer.clear();
		currentPoisoned.clear();
		poisoner.clear();
		shootTarget.clear();
		_projectiles.clear();
		
		// Hide the wave labels while counting down
		waveLabel.setVisible(false);
		waveText.setVisible(false);		
		
		timer++;
		// loaded is set on the first countdown tick and is never cleared here.
		loaded = true;
		timeNextWave.setVisible(true);
		timerMenu.setVisible(true);
		timeNextWave.setString("" + (waitTime - timer));
		
		// Countdown finished: start the next wave
		if (timer == 10) {
			survivalWave++;
			// Increase the HP Percent
			if (gameStarted) {
				xanHP = (int)(xanHP * plusHP);										
				xanRedHP = (int)(xanRedHP * plusHP);									
				aztHP = (int)(aztHP * plusHP);									
				gaHP = (int)(gaHP * plusHP);						
				aztAmHP = (int)(aztAmHP * plusHP);							
				gaRedHP = (int)(gaRedHP * plusHP);								
				coyBlackHP = (int)(coyBlackHP * plusHP);							
				carHP = (int)(carHP * plusHP);				
				gaBlueHP = (int)(gaBlueHP * plusHP);							
				gaEscHP = (int)(gaEscHP * plusHP);							
				xanZomHP = (int)(xanZomHP * plusHP);								
				ufoHP = (int)(ufoHP * plusHP);															
				alienHP = (int)(alienHP * plusHP);								
			}
				
			gameStarted = true;
			// gameLogic runs once per second of scheduler time, so it speeds up with the 2x and 3x
			// time scale.
			schedule("gameLogic", 1f);
			waitTime = 10;
			timeNextWave.setString("" + waitTime);
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);			
			unschedule("timer");
		}
	}
	
	/**
	 * Confirmed exit from the pause menu. The director is resumed first because backMenu only
	 * builds its dialog when the director is not paused. It is paused again afterwards so the game
	 * stays frozen behind the dialog.
	 */
	public void exitSure(Object sender) {
		removeChildByTag(menuTag, false);
		removeChildByTag(colorTag, false);
		removeChildByTag(pauseTag, false);
		CCDirector.sharedDirector().resume();
		backMenu();
		CCDirector.sharedDirector().pause();
	}
	
	/**
	 * Leaves the level. The "exit" flag is written as false on every path, and "survival" is
	 * cleared only when this level was played in survival mode.
	 */
	public void exit(Object sender) {
		if (back) {
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("exit", false);
	        editor.commit();
	        CCDirector.sharedDirector().resume();
			exiting = true;
			back = false;
		}
		exiting = true;
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
        editor.commit();
        CCDirector.sharedDirector().resume();
		try {
			Context c = CCDirector.sharedDirector().getActivity();
			if (music) {
				SoundEngine.sharedEngine().realesSound(R.raw.levels);
				SoundEngine.sharedEngine().playSound(c, R.raw.back, true);
			}			
			if (survival) {
				editor.putBoolean("survival", false);
				editor.commit();
			}
			// Only ArrayIndexOutOfBoundsException from the music switch or the pop is caught; any
			// other exception propagates.
			CCDirector.sharedDirector().popSceneWithTransition(0.15f);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Restart builds a fresh scene, so all layer state is rebuilt instead of being reset field by
	 * field.
	 */
	public void restartLevel(Object sender) {
		paused = false;

		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
        editor.commit();

		CCDirector.sharedDirector().resume();		
		CCScene scene = GameLayer13.scene();
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void nextLevel(Object sender) {

        SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
        editor.commit();
		
		// The time scale is global to the scheduler, so it is reset to 1 here or the credits would
		// keep running at 2x or 3x.
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		CCScene scene = CreditsLayer.scene();
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(4, scene));
	}

/**
 * Skips the rest of the countdown. It gives the same HP growth and wave increase as a countdown
 * that reaches 10.
 */
public void timerSkip(Object sender) {
		
	Log.d("TAG", "timerSkip");
	
	survivalWave++;
	
	if (gameStarted) {
		xanHP = (int)(xanHP * plusHP);										
		xanRedHP = (int)(xanRedHP * plusHP);									
		aztHP = (int)(aztHP * plusHP);									
		gaHP = (int)(gaHP * plusHP);						
		aztAmHP = (int)(aztAmHP * plusHP);							
		gaRedHP = (int)(gaRedHP * plusHP);								
		coyBlackHP = (int)(coyBlackHP * plusHP);							
		carHP = (int)(carHP * plusHP);				
		gaBlueHP = (int)(gaBlueHP * plusHP);							
		gaEscHP = (int)(gaEscHP * plusHP);							
		xanZomHP = (int)(xanZomHP * plusHP);								
		ufoHP = (int)(ufoHP * plusHP);															
		alienHP = (int)(alienHP * plusHP);								
	}
	
	gameStarted = true;
	unschedule("timer");
	// When timer is already 10, the countdown has scheduled gameLogic itself, so it is not
	// scheduled twice.
	if (timer != 10) {
	schedule("gameLogic", 1f);
	}
	waitTime = 10;
	timeNextWave.setString("" + waitTime);
	timeNextWave.setVisible(false);
	timerMenu.setVisible(false);
	
}
	
	/**
	 * Builds the exit confirmation. The check item calls exit, and the other item calls
	 * doubleSpeed, which only resumes the game while paused. The z orders 1000000000 to 1000000002
	 * keep the shadow, the dialog art and the menu above every game node.
	 */
	public void backMenu() {
		// When the director is already paused, no second overlay is stacked on the existing one.
		// The speed and timer buttons are still disabled.
		paused = CCDirector.sharedDirector().getIsPaused();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		if (paused == false) {
			CCColorLayer shadow = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			shadow.setOpacity(100);
			// The children are added under fixed tags so that doubleSpeed and exitSure can remove
			// exactly these three nodes.
			addChild(shadow, 1000000000, colorTag);
			// If neither english nor spanish is set, no dialog art is added, but the buttons still
			// appear.
			if (english) {
			CCSprite pause = CCSprite.sprite("aus.png");
			pause.setPosition(CGPoint.ccp(windowSize.width / 2, windowSize.height / 2));
			pause.setScaleX(scaleX);
			pause.setScaleY(scaleY);
			addChild(pause, 1000000001, pauseTag);
			} else if (spanish) {
			CCSprite pause = CCSprite.sprite("seguro.png");
			pause.setPosition(CGPoint.ccp(windowSize.width / 2, windowSize.height / 2));
			pause.setScaleX(scaleX);
			pause.setScaleY(scaleY);
			addChild(pause, 1000000001, pauseTag);
			}
			CCSprite btnexitpause = CCSprite.sprite("btnexitpause.png");
			CCSprite check = CCSprite.sprite("check.png");
			
			CCMenuItemSprite exit = CCMenuItemSprite.item(btnexitpause , btnexitpause, this, "doubleSpeed");
			CCMenuItemSprite play = CCMenuItemSprite.item(check, check, this, "exit");
	
			exit.setScaleX(scaleX);
			exit.setScaleY(scaleY);
			play.setScaleX(scaleX);
			play.setScaleY(scaleY);
			
			CCMenuItem[] optionsItems = { play,exit };
			
			CCMenu menu = CCMenu.menu(optionsItems);
			menu.alignItemsHorizontally(35 * scaleX);
			menu.setPosition(CGPoint.ccp(windowSize.width / 2, windowSize.height / 2 - (play.getContentSize().height / 2.5f) * scaleY));
			addChild(menu, 1000000002, menuTag);
			paused = true;
			CCDirector.sharedDirector().pause();
		}
	}
	
	public void toggleSound(Object sender) {	
		
		if (music == false) {
			SoundEngine.sharedEngine().resumeSound();
			music = true;
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("music", music);
	        editor.commit();
		} else {
		SoundEngine.sharedEngine().pauseSound();
		music = false;
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("music", music);
        editor.commit();
		}
	}
	
	public void pause(Object sender) {
		pauseMenu();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
	}
	
	/**
	 * The pause overlay uses the same tags and z orders as backMenu, so only one of the two can be
	 * open at a time.
	 */
	public void pauseMenu() {
		paused = CCDirector.sharedDirector().getIsPaused();
		if (paused == false) {
			CCColorLayer shadow = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			shadow.setOpacity(100);
			addChild(shadow, 1000000000, colorTag);
			if (english) {
				CCSprite pause = CCSprite.sprite("menupause.png");
				pause.setPosition(CGPoint.ccp(windowSize.width / 2,
						windowSize.height / 2));
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			} else if (spanish) {
				CCSprite pause = CCSprite.sprite("pausa.png");
				pause.setPosition(CGPoint.ccp(windowSize.width / 2,
						windowSize.height / 2));
				pause.setScaleX(scaleX);
				pause.setScaleY(scaleY);
				addChild(pause, 1000000001, pauseTag);
			}

			CCSprite btnexitpause = CCSprite.sprite("btnexitpause.png");
			CCSprite btnplaypause = CCSprite.sprite("btnplaypause.png");
			CCSprite btnrestart = CCSprite.sprite("btnrestart.png");
			CCSprite sound = CCSprite.sprite("btnsound.png");
			CCSprite soundoff = CCSprite.sprite("btnsoundoff.png");

			CCMenuItemSprite exit = CCMenuItemSprite.item(
					btnexitpause, btnexitpause, this, "exitSure");
			CCMenuItemSprite play = CCMenuItemSprite.item(
					btnplaypause, btnplaypause, this, "doubleSpeed");
			CCMenuItemSprite restart = CCMenuItemSprite.item(
					btnrestart, btnrestart, this, "restartLevel");
			CCMenuItemSprite soundon = CCMenuItemSprite.item(sound,
					sound, this, "toggleSound");
			CCMenuItemSprite soundof = CCMenuItemSprite.item(
					soundoff, soundoff, this, "toggleSound");
			CCMenuItem[] optionsItems;
			// The first item in a toggle is the one shown, so the order makes the icon match the
			// current music state.
			if (music) {
				CCMenuItemSprite[] options = {soundon,soundof};
				optionsItems = options.clone();
			}
			else {
				CCMenuItemSprite[] options = {soundof,soundon};
				optionsItems = options.clone(); 
			}
			
			exit.setScaleX(scaleX);
			exit.setScaleY(scaleY);
			play.setScaleX(scaleX);
			play.setScaleY(scaleY);
			restart.setScaleX(scaleX);
			restart.setScaleY(scaleY);
			// The toggle and its sub-items all target toggleSound; the preference is persisted
			// there.
			CCMenuItemToggle soundtoggle = CCMenuItemToggle.item(this, "toggleSound", optionsItems);
			soundtoggle.setScaleX(scaleX);
			soundtoggle.setScaleY(scaleY);
			CCMenuItem[] pauseItems = {play, restart, soundtoggle, exit};
			CCMenu pauseMenu = CCMenu.menu(pauseItems);
			pauseMenu.alignItemsHorizontally(5 * scaleX);
			pauseMenu.setPosition(CGPoint.ccp(windowSize.width / 2, windowSize.height / 2));
			addChild(pauseMenu, 1000000002, menuTag);
			paused = true;
			CCDirector.sharedDirector().pause();
		}
	}
	
	/**
	 * One handler does two jobs. While paused, it closes the overlay and restores the previous
	 * speed. Otherwise it steps the speed from 1x to 2x to 3x and back to 1x. speedDbl and
	 * speedTrp are never both true, because of this cycle.
	 */
	public void doubleSpeed(Object sender) {
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		// Clears the pending "exit" flag when the player backs out of the exit dialog.
		if (back) {
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("exit", false);
	        editor.commit();
			back = false;
		}
		if (paused) {
			removeChildByTag(menuTag, false);
			removeChildByTag(colorTag, false);
			removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused = false;
			if (speedDbl) {
				CCScheduler.sharedScheduler().setTimeScale(2.0f);
			} else if (speedTrp) {
				CCScheduler.sharedScheduler().setTimeScale(3.0f);
			} else if (!speedDbl && !speedTrp) {
				CCScheduler.sharedScheduler().setTimeScale(1.0f);
			}
		} else if (speedDbl) {
			speedDbl = false;
			speedTrp = true;
			CCScheduler.sharedScheduler().setTimeScale(3.0f);
		} else if (!speedDbl && !speedTrp && !paused) {
			speedDbl = true;
			CCScheduler.sharedScheduler().setTimeScale(2.0f);
		} else if (speedTrp) {
			speedTrp = false;
			CCScheduler.sharedScheduler().setTimeScale(1.0f);
		}
	}
	
	/**
	 * Builds a looping ping-pong animation from a horizontal strip of frames, each width x height.
	 * For cant 8 the frames are 0 through 7, then 6 down to 1, which makes 14 frames per loop at
	 * 0.15 s each. cant must be at least 1, or animFrames.get(0) throws.
	 */
	public CCSprite sheetMaker (float width, float height, CCSpriteSheet sheet, int tag, int cant) {

		// Add sheet
		addChild(sheet);
		
		// Declare array
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();

		// Add amount of frames
		for (int x = 0; x < cant ; x++) {
			
			// Add frame 
			animFrames.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(width * x, 0f, width, height), CGPoint.ccp(0f, 0f)));
		}
		
		// Add backwards
		for (int x = cant - 2; x > 0; x--) {
			animFrames.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(width * x, 0f, width, height), CGPoint.ccp(0f, 0f)));
		}
		
		// Create animation & Sprite
		CCAnimation move = CCAnimation.animation("charging", 0.15f, animFrames);
		CCSprite sprite = CCSprite.sprite(animFrames.get(0));
		CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
		sprite.runAction(walkAction);
		sprite.setTag(tag);
		
		return sprite;
	
	}
	
	/**
	 * Snaps a new tower to the nearest free tile whose origin is within 50 points of the touch.
	 * mDist and tc are fields that are reset only after a successful placement. tc 999 means no
	 * tile was chosen.
	 */
	public CCSprite createTower(CGPoint startPt) {

		// Decide which tile to use. Set the closest, unoccupied tile within range to tc
		for (int i = 0; i < tiles.size(); i++) {
			float distance = CGPoint.ccpDistance(tiles.get(i).origin, startPt);
			if (distance < mDist && !tileOccupied.get(i).booleanValue() && distance <= 50) {
				mDist = distance;
				tc = i;
			}		
		}

		// Only create a tower if a free tile was found
		if (tc < tileOccupied.size()) {
			if (!tileOccupied.get(tc).booleanValue()) {
				
				// piramide and hut exclude each other, but estela, templo and tower are separate
				// ifs. Each flag that is set deducts its own cost, and the last one assigned
				// decides the sprite. Costs are 75, 60, 90, 135 and 100.
				if (piramide) {
					score -= 75;
					scoreLabel.setString("" + score);
					CGSize s = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("piramide1.png");
					// The tag encodes the tower type by thousand (1000 pyramid, 2000 hut, 3000
					// estela, 4000 tower, 5000 templo). The shoot methods rely on it, and the low
					// digits hold the upgrade level.
					player.setTag(1000);
				} else if (hut) {
					score -= 60;
					scoreLabel.setString("" + score);
					CGSize s = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("hut1.png");
					player.setTag(2000);
				} 
				
				if (estela) {
					score -= 90;
					scoreLabel.setString("" + score);
					estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
					player = sheetMaker (21, 42, estela1Sheet, 3000, 8);
				} 
				
				if (templo) {
					score -= 135;
					scoreLabel.setString("" + score);
					player = CCSprite.sprite("templo1.png");
					player.setTag(5000);
				} if (tower) {
					score -= 100;
					scoreLabel.setString("" + score);
					player = CCSprite.sprite("tower1.png");
					player.setTag(4000);
				}
				// Update the tileOccupied list
				tileOccupied.set(tc, true);
				startPt = tiles.get(tc).origin;
				// Set the position of this tower creation to the nearest tile's "origin"
				player.setPosition(tiles.get(tc).origin);
				
				// Reset distance and nearest tiles
				mDist = 999;
				tc = 999;
			}
		} else {
			ocupado = true;
		}
		// When no tile is free, the player from the previous placement is returned unchanged.
		createDelete = true;
		return player;
	}
	
	/**
	 * Fires at most one projectile per pyramid per call, at the first enemy in _targets order that
	 * is in range. _towerRanges must stay index-aligned with _towers.
	 */
	public void shootPiramide(float dt) {
		// Search through towers
		for (int t = 0; t < _towers.size(); t++) {
			// Initialize tower as current
			CCSprite tower = (CCSprite)_towers.get(t);
			// Initialize currTag as the current tag
			int currTag = tower.getTag();
			// Make sure the current tower is a pyramid
			if (currTag <= 1003 && currTag >= 1000) {	
		
				// Set the sprite of the projectile based of which level
				if (currTag == 1000 || currTag == 1001) {
					projectile = CCSprite.sprite("grayball1.png");					
				} else if (currTag == 1002 || currTag == 1003) {
					projectile = CCSprite.sprite("grayball2.png");
				}
				// Initialize towerRange to current range
				CCSprite towerRange = (CCSprite)_towerRanges.get(t);	
				// The projectile carries the tower tag so that shootMoveFinished can tell which
				// tower and level fired it.
				projectile.setTag(currTag);					
												
				// Calc the borders of the projectile range
				distance = towerRange.getContentSize().width / 2 * scaleX;				
											
				// Search enemies
				for (int e = 0; e < _targets.size(); e++) {
					
					// Initialize enemy as current
					CCSprite enemy = (CCSprite)_targets.get(e);									
					
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), enemy.getPosition());				
											
					if (currDist <= distance) {
						// Move the sprite to the projectile.
						CGPoint startPt = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(startPt);
						// Set the projectile invisible so it does not appear until its own turn
						projectile.setVisible(false);
																
						// Set a new velocity
						float moveDuration = 480;
						
						// Shoot the projectile at the target
						CGPoint realDest = enemy.getPosition();
						
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
	
						// Add projectile to the list tracking "_projectiles" 
						_projectiles.add(projectile);
	
						// Add target to the list to keep track of the enemies individually
						shootTarget.add(enemy);
	
						// Add the projectile to the scene
						addChild(projectile);	
						
						// Set the projectile to visible
						projectile.setVisible(true);
							
						// Shoot the projectile
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(moveDuration / 3000,
										realDest), CCCallFuncN.action(this,
										"shootMoveFinished")));
						// Break the loop
						break;
					}
				}				
			}
		}				
	}
	
	/**
	 * Same targeting as shootPiramide, for hut tags 2000 to 2003 and the yellow projectile
	 * sprites.
	 */
	public void shootHut(float dt) {
		// Search through towers
		for (int t = 0; t < _towers.size(); t++) {
			// Initialize tower as current
			CCSprite tower = (CCSprite)_towers.get(t);
			// Initialize currTag as the current tag
			int currTag = tower.getTag();
			// Make sure the current tower is a hut
			if (currTag <= 2003 && currTag >= 2000) {	
		
				// Set the sprite of the projectile based of which level
				if (currTag == 2000 || currTag == 2001) {
					projectile = CCSprite.sprite("yellowball1.png");					
				} else if (currTag == 2002 || currTag == 2003) {
					projectile = CCSprite.sprite("yellowball2.png");
				}
				// Initialize towerRange to current range
				CCSprite towerRange = (CCSprite)_towerRanges.get(t);	
				projectile.setTag(currTag);					
												
				// Calc the borders of the projectile range
				distance = towerRange.getContentSize().width / 2 * scaleX;				
											
				// Search enemies
				for (int e = 0; e < _targets.size(); e++) {
					
					// Initialize enemy as current
					CCSprite enemy = (CCSprite)_targets.get(e);									
					
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), enemy.getPosition());				
											
					if (currDist <= distance) {
						// Move the sprite to the projectile.
						CGPoint startPt = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(startPt);
						// Set the projectile invisible so it does not appear until its own turn
						projectile.setVisible(false);
																
						// Set a new velocity
						float moveDuration = 480;
						
						// Shoot the projectile at the target
						CGPoint realDest = enemy.getPosition();
						
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
	
						// Add projectile to the list tracking "_projectiles" 
						_projectiles.add(projectile);
	
						// Add target to the list to keep track of the enemies individually
						shootTarget.add(enemy);
	
						// Add the projectile to the scene
						addChild(projectile);	
						
						// Set the projectile to visible
						projectile.setVisible(true);
							
						// Shoot the projectile
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(moveDuration / 3000,
										realDest), CCCallFuncN.action(this,
										"shootMoveFinished")));
						// Break the loop
						break;
					}
				}				
			}
		}					
	}
}
