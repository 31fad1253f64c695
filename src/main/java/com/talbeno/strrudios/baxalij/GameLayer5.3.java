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

public class GameLayer5 extends CCColorLayer{


	protected boolean loaded = false;
	protected boolean gameStarted = false;
	
	protected boolean survival = false;
	protected int survivalWave = 0;
	
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	

	protected int score = 260;
	protected CCSprite projectile;// Projectile that will be shot at the targets
	protected float distance; // The range of the current tower
	
	protected boolean tower = false, templo = false, estela = false, piramide = false, hut = false, speedDbl = false, speedTrp = false,
			paused = false, createDelete = false, back = false, ocupado = false;
	protected float mDist = 999;
	protected int tc = 999;
	
	
	protected CCSprite player; 
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();

	
	protected CCSpriteSheet estela1Sheet;



	protected CCMenu menu;
	protected int menuTag = 88888888; // Menu that has the elements of the pause menu
	protected int colorTag = 1000000000; // The dimming color layer
	protected int pauseTag = 1000000001; // The PAUSE text image
	protected int timer = 0; 
	protected boolean exiting = false;
	
	int waitTime = 10;
	
	
	
	

	/* Lists of targets, towers, projectiles and tiles */
	protected ArrayList<CCSprite> shootTarget; 																// Array containing the target hit by each projectile
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Boolean> tileOccupied; 																
	protected ArrayList<CGRect> tiles; 	
	
	// Targets, projectiles, towers and the range sprites of the towers
	protected ArrayList<CCSprite> _targets, _projectiles, _towers, _towerRanges;
	protected CCLabelAtlas scoreLabel;


	CCMenuItemToggle btnSpeed;
	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;

	protected boolean english, spanish, music, sound;
	static float scaleX, scaleY;

	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	protected int carHP, gaRedHP, aztHP, coyHP, gaHP;

	protected float plusHP;
	

	// Builds the scene holding this layer and sets the screen scale
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		// The scene is tagged 5, matching this level's number.
		scene.setTag(5);
		GameLayer5 layer = new GameLayer5(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		// The scale is taken against an 800 by 480 layout. On a 1280 by 720 display scaleX is 1.6
		// and scaleY is 1.5.
		scaleX = winSize.width / 800f;
		scaleY = winSize.height / 480f;
		return scene;
	}
	

	public void timer(float dt)
	{
		// Each countdown tick drops the per-wave tracking lists, so entries left from the finished
		// wave cannot be matched against new targets.
		currentDelayed.clear();
		delayer.clear();
		currentPoisoned.clear();
		poisoner.clear();
		shootTarget.clear();
		_projectiles.clear();
		
		
		waveLabel.setVisible(false);
		waveText.setVisible(false);

		timer += 1;
		loaded = true;
		timeNextWave.setVisible(true);
		timerMenu.setVisible(true);

		// Shows the remaining seconds: with waitTime 10 and timer 3 the label reads 7. The
		// concatenation order matters: the subtraction runs first, then the empty string turns the
		// number into text.
		timeNextWave.setString(waitTime - timer + "");

		// After the tenth tick the countdown ends: the next wave starts, gameLogic is scheduled
		// once per second and this timer unschedules itself.
		if (timer == 10) 
		{
			survivalWave ++;

			// Enemy HP grows by plusHP only from the second wave on; the first wave keeps the
			// starting values. The int cast truncates, so with aztHP 55 and plusHP 1.1 the result
			// is 60, not 60.5.
			if(gameStarted == true)
			{
				aztHP = (int) (aztHP * plusHP);
				gaHP = (int) (gaHP * plusHP);
				coyHP = (int) (coyHP * plusHP);
				gaRedHP = (int) (gaRedHP * plusHP);
				carHP = (int) (carHP * plusHP);
			}

			gameStarted = true; 
			schedule("gameLogic", 1.0f);
			
			waitTime = 10;
			timeNextWave.setString(waitTime + "");
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);
			unschedule("timer");
		}
	}

	

	public void exitSure(Object sender) 
	{ 

		// The dialog overlay has to be removed, and the director resumed, before backMenu runs.
		// backMenu builds its overlay only when the director is not paused, then pauses it again
		// afterwards.
		removeChildByTag(menuTag, false);
		removeChildByTag(colorTag, false);
		removeChildByTag(pauseTag, false);
		CCDirector.sharedDirector().resume();
		backMenu(); 
		CCDirector.sharedDirector().pause();
	} 
	
	public void exit(Object sender) 
	{
		if(back == true)
		{
			SharedPreferences exitPause = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = exitPause.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			
			CCDirector.sharedDirector().resume();
			exiting = true;
			back = false;
		}
		
		// Whatever the value of back, the exit flag is cleared and the director resumed before the
		// scene is popped, so the previous scene does not start out paused.
		exiting = true;
		SharedPreferences exitPause = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = exitPause.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();


		try{ 

			Context context = CCDirector.sharedDirector().getActivity();
			if(music == true)
			{
				SoundEngine.sharedEngine().realesSound(R.raw.levels);
				SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
			}

			if(survival == true)
			{
				editor.putBoolean("survival", false);
				editor.commit();
			}

			CCDirector.sharedDirector().popSceneWithTransition(0.15f);
			

		}catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}

	}

	public void restartLevel(Object sender) 
	{  
		paused = false;
		SharedPreferences exitPause = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = exitPause.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();

		CCDirector.sharedDirector().replaceScene(scene());
	}


	public void nextLevel(Object sender)
	{

		SharedPreferences exitPause = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = exitPause.edit();
		editor.putBoolean("exit", false);
		editor.commit();

		CCScene scene = GameLayer6.scene();
		CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f, scene));

	}

	public void timerSkip(Object sender)
	{ 
		Log.d("TAG", "timerSkip");
		survivalWave++; 
		// Uses the same HP growth rule as the countdown, so skipping the wait still makes the next
		// wave stronger.
		if(gameStarted == true)
		{
			aztHP = (int) (aztHP * plusHP);
			gaHP = (int) (gaHP * plusHP);
			coyHP = (int) (coyHP * plusHP);
			gaRedHP = (int) (gaRedHP * plusHP);
			carHP = (int) (carHP * plusHP);
		}

		gameStarted = true;
		unschedule("timer");

		// When timer already reached 10, the tick at that point has scheduled gameLogic, so
		// scheduling it again here is skipped. Below 10 the skip starts the wave early and has to
		// schedule it.
		if(timer != 10)
		{ 
			schedule("gameLogic", 1.0f);
		} 

		waitTime = 10;
		timeNextWave.setString(waitTime + "");
		
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);
	
	}


	public void backMenu() 
	{

		// The real pause state comes from the director, so a second press while the game is paused
		// does not stack another overlay.
		paused = CCDirector.sharedDirector().getIsPaused();
		
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);

		if (paused == false) 
		{
			CCColorLayer c = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			c.setOpacity(100);
			addChild(c,1000000000, colorTag);

			if(english == true)
			{
				CCSprite pauseTxt = CCSprite.sprite("aus.png");
				pauseTxt.setPosition(windowSize.width / 2, windowSize.height / 2);
				pauseTxt.setScaleX(scaleX);
				pauseTxt.setScaleY(scaleY);
				addChild(pauseTxt,1000000001, pauseTag);
			}else if(spanish == true)
			{
				CCSprite pauseTxt = CCSprite.sprite("seguro.png");
				pauseTxt.setPosition(windowSize.width / 2, windowSize.height / 2);
				pauseTxt.setScaleX(scaleX);
				pauseTxt.setScaleY(scaleY);
				addChild(pauseTxt,1000000001, pauseTag);
			}


			CCSprite btnExit = CCSprite.sprite("btnexitpause.png");
			CCSprite btnPlay = CCSprite.sprite("check.png");


			// In this confirm dialog the exit-icon item calls doubleSpeed, which closes the dialog
			// and resumes play. The check-icon item is the one that calls exit.
			CCMenuItemSprite menuIconExit = CCMenuItemSprite.item(btnExit, btnExit, this, "doubleSpeed");
			CCMenuItemSprite menuIconPlay = CCMenuItemSprite.item(btnPlay, btnPlay, this, "exit");

			menuIconExit.setScaleX(scaleX);
			menuIconExit.setScaleY(scaleY);

			menuIconPlay.setScaleX(scaleX);
			menuIconPlay.setScaleY(scaleY);

			CCMenuItem[] icons = { menuIconPlay, menuIconExit };
			CCMenu menuIcons = CCMenu.menu(icons);
			menuIcons.alignItemsHorizontally(35f * scaleX);
			menuIcons.setPosition(windowSize.width / 2, windowSize.height / 2 - menuIconPlay.getContentSize().height / 2.5f * scaleY);
			addChild(menuIcons,1000000002,menuTag);

			paused = true;
			CCDirector.sharedDirector().pause();
		
		}
	}


	public void toggleSound(Object sender)
	{

		if(music == false)
		{
			SoundEngine.sharedEngine().resumeSound();
			music = true;

			SharedPreferences music = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = music.edit();
			editor.putBoolean("music", this.music);
			editor.commit();

		}else
		{
			SoundEngine.sharedEngine().pauseSound();
			music = false;

			SharedPreferences music = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = music.edit();
			editor.putBoolean("music", this.music);
			editor.commit();

		}
	}

	public void pause(Object sender)
	{
		pauseMenu();

		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);

	}


	public void pauseMenu() {

		paused = CCDirector.sharedDirector().getIsPaused();

		if (paused == false) {
			CCColorLayer c = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			c.setOpacity(100);
			addChild(c,1000000000, colorTag);

			if(english == true)
			{
				CCSprite pauseTxt = CCSprite.sprite("menupause.png");
				pauseTxt.setPosition(windowSize.width / 2, windowSize.height / 2);
				pauseTxt.setScaleX(scaleX);
				pauseTxt.setScaleY(scaleY);
				addChild(pauseTxt,1000000001,pauseTag);
			}else if(spanish == true)
			{
				CCSprite pauseTxt = CCSprite.sprite("pausa.png");
				pauseTxt.setPosition(windowSize.width / 2, windowSize.height / 2);
				pauseTxt.setScaleX(scaleX);
				pauseTxt.setScaleY(scaleY);
				addChild(pauseTxt,1000000001,pauseTag);
			}
			CCSprite btnExit = CCSprite.sprite("btnexitpause.png");
			CCSprite btnPlay = CCSprite.sprite("btnplaypause.png");
			CCSprite btnRestart = CCSprite.sprite("btnrestart.png");
			CCSprite btnSndOn = CCSprite.sprite("btnsound.png");
			CCSprite btnSndOff = CCSprite.sprite("btnsoundoff.png");
			
			
			

			CCMenuItemSprite menuIconExit = CCMenuItemSprite.item(btnExit, btnExit, this, "exitSure");
			CCMenuItemSprite menuIconPlay = CCMenuItemSprite.item(btnPlay, btnPlay, this, "doubleSpeed");
			CCMenuItemSprite menuIconRestart = CCMenuItemSprite.item(btnRestart, btnRestart, this, "restartLevel");
			CCMenuItemSprite menuIconSoundOn = CCMenuItemSprite.item(btnSndOn, btnSndOn, this, "toggleSound");
			CCMenuItemSprite menuIconSoundOff = CCMenuItemSprite.item(btnSndOff, btnSndOff, this, "toggleSound");
			
			// The toggle starts on the item that matches the current music state: the sound-on
			// image when music is playing.
			CCMenuItem[] iSound;
			
			if(music == true)
			{
				CCMenuItemSprite[] temp = {menuIconSoundOn, menuIconSoundOff};
				iSound = temp.clone();
			}else
			{
				CCMenuItemSprite[] temp = {menuIconSoundOff, menuIconSoundOn};
				iSound = temp.clone();
			}

			menuIconExit.setScaleX(scaleX);
			menuIconExit.setScaleY(scaleY);

			menuIconPlay.setScaleX(scaleX);
			menuIconPlay.setScaleY(scaleY);

			menuIconRestart.setScaleX(scaleX);
			menuIconRestart.setScaleY(scaleY);

			CCMenuItemToggle sound = CCMenuItemToggle.item(this, "toggleSound", iSound);
			sound.setScaleX(scaleX);
			sound.setScaleY(scaleY);
			
			CCMenuItem[] icons = { menuIconPlay, menuIconRestart, sound, menuIconExit };
			CCMenu menuIcons = CCMenu.menu(icons);
			menuIcons.alignItemsHorizontally(5f * scaleX);
			menuIcons.setPosition(windowSize.width / 2, windowSize.height / 2);
			addChild(menuIcons,1000000002,menuTag);

			paused = true;
			CCDirector.sharedDirector().pause();

		} 
	}

	public void doubleSpeed(Object sender) 
	{

		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		
		if(back == true)
		{
			SharedPreferences exitPause = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = exitPause.edit();
			editor.putBoolean("exit", false);
			editor.commit();

			
			back = false;
		}
		// While paused, this only closes the overlay and restores the speed that was chosen before
		// the pause. Otherwise each press steps the speed through 1x, 2x, 3x and back to 1x.
		if(paused == true)
		{
			removeChildByTag(menuTag, false);
			removeChildByTag(colorTag, false);
			removeChildByTag(pauseTag, false);

			CCDirector.sharedDirector().resume();
			paused = false;
		
			if(speedDbl == true)
			{
				CCScheduler.sharedScheduler().setTimeScale(2f);
			}else if(speedTrp == true)
			{
				CCScheduler.sharedScheduler().setTimeScale(3f);
			}else if(speedDbl == false && speedTrp == false)
			{
				CCScheduler.sharedScheduler().setTimeScale(1f);
			}

		}else if(speedDbl == true)
		{
			speedDbl = false;
			speedTrp = true;
			CCScheduler.sharedScheduler().setTimeScale(3f);
		}else if(speedDbl == false && speedTrp == false && paused == false)
		{
			speedDbl = true;
			CCScheduler.sharedScheduler().setTimeScale(2f);
		}else if(speedTrp == true)
		{
			speedTrp = false;
			CCScheduler.sharedScheduler().setTimeScale(1f);
		}
	}

	public CCSprite sheetMaker(float x, float y, CCSpriteSheet sheet, int tag, int cant)
	{								// Builds an animated sprite from a sprite sheet: frame width (x), frame height (y), the sheet, the tag and the frame count
		int i;
		addChild(sheet);

		ArrayList<CCSpriteFrame> spriteFrames = new ArrayList<CCSpriteFrame>(); 

		//  LOOP to add img into an array in order to put it into an animation
		for(i = 0 ; i < cant; i++)
		{
			// Frame i is the slice of the sheet that starts at x * i, so the sheet must hold cant
			// frames side by side in one row.
			spriteFrames.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(x * i, 0.0f, x, y), CGPoint.ccp(0.0f, 0.0f)));
		}

		// LOOP back down towards the first img, so the animation plays forth and back
		for(i = cant - 2; i > 0; i--)
		{
			spriteFrames.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(x * i, 0.0f, x, y), CGPoint.ccp(0.0f, 0.0f)));
		}


		CCAnimation animation = CCAnimation.animation("charging", 0.15f, spriteFrames);
		CCSprite sheetSprite = CCSprite.sprite(spriteFrames.get(0));

		CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(animation,false));
		sheetSprite.runAction(walkAction);

		sheetSprite.setTag(tag);
		return sheetSprite;
	}
	
	
	
	public CCSprite createTower(CGPoint tapLocation)
	{

		// mDist and tc carry the best match between taps; both must hold 999 before the search
		// starts. They are reset only after a tower is placed, so a failed tap leaves the old
		// values in place.
		for(int j = 0; j < tiles.size(); j ++) // Finds the nearest free tile within 50 of the tap input; tc keeps its index
		{
			float dist = CGPoint.ccpDistance(tiles.get(j).origin, tapLocation);
			// A tile qualifies only when it is free and its origin lies within 50 of the tap.
			// Among those, the nearest one wins.
			if(dist < mDist && tileOccupied.get(j) == false && dist <= 50)
			{
				mDist = dist; 				// mDist (currently) saves the nearest distance to the tapLocation
				tc = j;						// tc (currently) saves the NODE of the tile from the Tiles (tiles) array. So, if tc == 10, the tile that is taken is the tiles.get(10) tile
			}

		}

		// tc stays at 999 when no tile qualified, and 999 fails this bound check, so the tile
		// lists are never read with that index.
		if(tc < tileOccupied.size())
		{
			if(tileOccupied.get(tc) == false)
			{ 


			// The tower-type flags are tested one after another. If more than one is set, each
			// matching branch subtracts its cost, and the last one to run decides which sprite is
			// placed.
			if(piramide == true)
			{
				score -= 75;
				scoreLabel.setString(score + "");
				CGSize windowSize = CCDirector.sharedDirector().displaySize();
				player = CCSprite.sprite("piramide1.png");
				player.setTag(1000);			
			}else if(hut == true)
			{
				score -= 60;
				scoreLabel.setString(score + "");
				CGSize windowSize = CCDirector.sharedDirector().displaySize();
				player = CCSprite.sprite("hut1.png");
				player.setTag(2000);
			}

			if(estela == true)					// The estela tower is animated from a sprite sheet
			{
				score -= 90;
				scoreLabel.setString(score + "");
				estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
				// Frames are 21 by 42 and there are 8 of them. sheetMaker adds the sheet to this
				// layer as a child before it builds the sprite.
				player = sheetMaker(21f,42f,estela1Sheet, 3000, 8);						

			}

			if(templo == true)
			{
				score -= 135;
				scoreLabel.setString(score + "");

				player = CCSprite.sprite("templo1.png");
				player.setTag(5000);
			}

			if(tower == true)
			{
				score -= 100;
				scoreLabel.setString(score + "");
				player = CCSprite.sprite("tower1.png");
				player.setTag(4000);
			}

			// The tile is marked occupied before the search state is reset, so later taps skip it.
			tileOccupied.set(tc, true);
			CGPoint dest = tiles.get(tc).origin;
			player.setPosition(tiles.get(tc).origin);
			mDist = 999; 	 						// Resets the minimun distance to the tap to 999: A big distance which is impossible to get.
			tc = 999;
		 
		}}else
		{
			// When no tile is found, player still refers to the previously built sprite and is
			// returned as it is. Callers must check ocupado before adding it.
			ocupado = true;
		}
		

		createDelete = true;
		return player;

	}





	
	public void shootPiramide(float dt)				// Schedule method that shoot the projectiles to the enemy
	{
		int p, t; 											// p walks the towers, t walks the targets in the _targets array

		
		for (p = 0; p < _towers.size(); p ++)
		{														// LOOP for the towers
			CCSprite towerTest = _towers.get(p);
			int tower = towerTest.getTag();
			// Tags 1000 to 1003 mark the levels of this tower type. Levels 1000 and 1001 use the
			// first ball image and 1002 and 1003 the second.
			if(tower <= 1003 && tower >= 1000)
			{
				if(tower == 1000 || tower == 1001)
				{
					projectile = CCSprite.sprite("grayball1.png");
				}else if(tower == 1002 || tower == 1003)
				{
					projectile = CCSprite.sprite("grayball2.png");
				}
				// _towerRanges must run parallel to _towers: index p in both lists must refer to
				// the same tower, because the range sprite supplies both the reach and the centre
				// used for distance.
				CCSprite towerSprite = _towerRanges.get(p);
				projectile.setTag(tower);									// Sets the projectile tag to the same tower tag
				distance = towerSprite.getContentSize().width / 2 * scaleX; // The range is half the width of the range sprite, scaled
				for(t = 0; t < _targets.size(); t ++)
				{														// LOOP for the targets
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerSprite.getPosition(), target.getPosition());

					if (currDist <= distance) 
					{ 								// Shoots at the first target within range

						CGPoint pos = CGPoint.ccp(towerTest.getPosition().x, towerTest.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						// velocity / 3000 is the travel time, 0.16 seconds, so the flight lasts
						// the same time whatever the distance.
						float velocity = 480.0f;
						CGPoint realDest = target.getPosition();

						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						// The projectile and its target are added to two lists at the same index.
						// Whatever code later reads them depends on that pairing.
						_projectiles.add(projectile);
						shootTarget.add(target);
						addChild(projectile);

						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));

						break;
					}
				}
			}
		} }
	
	
	
		public void shootHut(float dt)				// Schedule method that shoot the projectiles to the enemy
		{
			int p, t; 											// p walks the towers, t walks the targets in the _targets array

			
			for (p = 0; p < _towers.size(); p ++)
			{														// LOOP for the towers
				CCSprite towerTest = _towers.get(p);
				int tower = towerTest.getTag();
				// Tags 2000 to 2003 mark this tower type's levels, using the same split into two
				// ball images as the pyramid.
				if(tower >= 2000 && tower <= 2003)
				{
					if(tower == 2000 || tower == 2001)
					{
						projectile = CCSprite.sprite("yellowball1.png");
					}else if(tower == 2002 || tower == 2003)
					{
						projectile = CCSprite.sprite("yellowball2.png");
					}
					CCSprite towerSprite = _towerRanges.get(p);
					projectile.setTag(tower);									// Sets the projectile tag to the same tower tag
					distance = towerSprite.getContentSize().width / 2 * scaleX; // The range is half the width of the range sprite, scaled
					for(t = 0; t < _targets.size(); t ++)
					{														// LOOP for the targets
						CCSprite target = _targets.get(t);
						float currDist = CGPoint.ccpDistance(towerSprite.getPosition(), target.getPosition());

						if (currDist <= distance) 
						{ 								// Shoots at the first target within range

							CGPoint pos = CGPoint.ccp(towerTest.getPosition().x, towerTest.getPosition().y);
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
							projectile.runAction(CCSequence.actions(
									CCMoveTo.action(velocity / 3000, realDest),
									CCCallFuncN.action(this, "shootMoveFinished")));

							break;
						}
					}
				}
			} }
		
}
