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

public class GameLayer10 extends CCColorLayer {

	static float scaleX;
	static float scaleY;	
	
	protected boolean loaded=false;
	protected boolean gameStarted=false;
	protected boolean survival=false;	
	protected int survivalWave=0;
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;

	protected int score = 330;

	
	
	protected CCMenu menu;
	protected CCSprite player, projectile;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;

	
	protected float distance;
	protected CCSpriteSheet estela1Sheet;	

	protected boolean speedDbl = false, speedTrp = false;

	protected boolean paused=false;
	
	protected boolean createDelete = false;
	protected boolean back=false;
	protected boolean ocupado = false; 
	
	protected float mDist = 999;
	protected int tc = 999; 
	
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	
	protected int menuTag = 88888888;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	protected int timer=0;
	protected boolean exiting = false;
	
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

	protected boolean english, spanish, music, sound;
		protected CCLabelAtlas waveLabel;
		protected CCLabel waveText;
		protected int gaHP;
		protected int vikLanHP;
		protected int aztLanHP;
		protected int gaEscHP;
		protected int atlHP;
		protected float plusHP;

	
	
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		scene.setTag(10);
		GameLayer10 layer = new GameLayer10(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);

		// scale relative to the 800x480 design resolution
		CGSize sizeScreens = CCDirector.sharedDirector().displaySize();
		float nativeWidth = 800;
		float nativeHeight = 480;
		scaleX = sizeScreens.width / nativeWidth;
		scaleY = sizeScreens.height / nativeHeight;
		
		return scene;
	}
	

	
	public void timer(float dt){

		// Every tick of the countdown empties all per-wave tracking lists, so no delay, poison or
		// projectile bookkeeping survives into the break between waves.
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
			// Shows the seconds left. With waitTime 10, the display reads 9 after the first tick
			// and 0 on the tenth.
			timeNextWave.setString(""+(waitTime-timer));
			
			
			// After ten ticks the next wave starts. The very first wave keeps base HP, because
			// gameStarted is still false at that point.
			if(timer==10){

				survivalWave++;
					if(gameStarted){

						// These are int fields, so each compound multiply casts back to int and
						// truncates. For example, 100 * 1.15 becomes 114.
						gaHP*=plusHP;
						vikLanHP*=plusHP;
						gaEscHP*=plusHP;
						atlHP*=plusHP;
						aztLanHP*=plusHP;
						
					}
					gameStarted=true;
					// When the countdown ends on its own, wave logic resumes at one call per
					// second. timerSkip repeats this unless timer already reached 10.
					schedule("gameLogic", 1.0f);
					waitTime = 10;
					timeNextWave.setString(""+waitTime);

					timeNextWave.setVisible(false);
					timerMenu.setVisible(false);

					
					unschedule("timer");
					}
		
	}

	
	public void exitSure(Object sender){

		// The overlays are removed and the director is resumed first, because backMenu returns
		// early if the director still reports paused.
		removeChildByTag(menuTag, false);
		removeChildByTag(colorTag, false);
		removeChildByTag(pauseTag, false);
		CCDirector.sharedDirector().resume();
		backMenu();
		// backMenu pauses the director itself, so this extra pause keeps it paused after the
		// confirm dialog opens.
		CCDirector.sharedDirector().pause();
		
	}
	
	public void exit(Object sender){
		
		
		if(back){
			SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
			SharedPreferences.Editor prefsE = LevelExit.edit();
			prefsE.putBoolean("exit", false);
			prefsE.commit();
			CCDirector.sharedDirector().resume();
			exiting = true;
			back=false;
		}
		
		// The prefs write and resume also run when back was true, so in that case the work is done
		// twice.
		exiting = true;
		SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
		SharedPreferences.Editor prefsE = LevelExit.edit();
		prefsE.putBoolean("exit", false);
		prefsE.commit();
		
		
		CCDirector.sharedDirector().resume();
		
		try {
		    
		    Context context = CCDirector.sharedDirector().getActivity();
		    if(music){
				SoundEngine.sharedEngine().realesSound(R.raw.levels);
				SoundEngine.sharedEngine().playSound(context, R.raw.back, true);    
		    }
		    
			if(survival){
				// prefsE is the editor created above. Clearing "survival" is only written when
				// leaving survival mode.
				prefsE.putBoolean("survival", false);
				prefsE.commit();
			}
			
			CCDirector.sharedDirector().popSceneWithTransition(0.15f);
		    
		} catch (ArrayIndexOutOfBoundsException e) {
		    e.printStackTrace();
		}

	}
	
	public void restartLevel(Object sender){
		paused = false;
		SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
		SharedPreferences.Editor prefsE = LevelExit.edit();
		prefsE.putBoolean("exit", false);
		prefsE.commit();

		CCDirector.sharedDirector().resume();
		// Builds a fresh scene, which also recomputes the static scaleX and scaleY.
		CCDirector.sharedDirector().replaceScene(GameLayer10.scene()); 
	}
	
	public void nextLevel(Object sender){
		
		
		SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
		SharedPreferences.Editor prefsE = LevelExit.edit();
		prefsE.putBoolean("exit", false);
		prefsE.commit();
		
		CCScene scene = GameLayer11.scene();
		CCDirector.sharedDirector().replaceScene(
				CCSlideInRTransition.transition(0.2f, scene));
	
		
	}
	
	public void timerSkip(Object sender){
			
			survivalWave++;
			// Skipping the countdown advances the wave just as the natural end does, including the
			// HP growth after the first wave.
			if(gameStarted){

				gaHP*=plusHP;
				vikLanHP*=plusHP;
				gaEscHP*=plusHP;
				atlHP*=plusHP;
				aztLanHP*=plusHP;
				
			}
			gameStarted=true;
			
			
			unschedule("timer");
			if(timer!=10){
				schedule("gameLogic", 1.0f);
				}
			waitTime = 10;
			timeNextWave.setString(""+waitTime);

			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);		
		}


	
	
	public void backMenu(){

		
		paused = CCDirector.sharedDirector().getIsPaused();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);


		
		// Opening the dialog again while already paused does nothing, so overlays are never added
		// twice under the same tags.
		if(!paused){
		CCColorLayer c = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		c.setOpacity(100);
		addChild(c,1000000000,colorTag);
		
		
		if(english){
		CCSprite pause = CCSprite.sprite("aus.png");
		pause.setPosition(windowSize.width/2f, windowSize.height/2f);
		pause.setScaleX(scaleX);
		pause.setScaleY(scaleY);
		addChild(pause,1000000001, pauseTag);
		}else if(spanish){
		CCSprite pause = CCSprite.sprite("seguro.png");
		pause.setPosition(windowSize.width/2f, windowSize.height/2f);
		pause.setScaleX(scaleX);
		pause.setScaleY(scaleY);
		addChild(pause,1000000001, pauseTag);	
		}
		
		
		
		
		CCSprite b1u = CCSprite.sprite("btnexitpause.png");
		
		CCSprite b2u = CCSprite.sprite("check.png");
	

		
		
		// The dismiss button reuses doubleSpeed, which resumes play while paused instead of
		// changing speed.
		CCMenuItemSprite menuItem0 = CCMenuItemSprite.item(b1u, b1u, this, "doubleSpeed");
		CCMenuItemSprite menuItem01 = CCMenuItemSprite.item(b2u, b2u, this, "exit");
	
		
		menuItem0.setScaleX(scaleX);
		menuItem0.setScaleY(scaleY);
		menuItem01.setScaleX(scaleX);
		menuItem01.setScaleY(scaleY);
		
		

		
		
		CCMenu menu = CCMenu.menu(menuItem01, menuItem0);
		menu.alignItemsHorizontally(35*scaleX);
		menu.setPosition(windowSize.width/2f, windowSize.height/2f-(menuItem01.getContentSize().height/2.5f*scaleY));
		addChild(menu,1000000002, menuTag);
		
		
		paused=true;
		
		
		CCDirector.sharedDirector().pause();

		}
		
		
		
	}
	

	public void toggleSound(Object sender){
		if(!music){
			SoundEngine.sharedEngine().resumeSound();
			music = true;
			
			SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
			SharedPreferences.Editor prefsE = LevelExit.edit();
			prefsE.putBoolean("music", music);
			prefsE.commit();	
			
			
		}else{
			SoundEngine.sharedEngine().pauseSound();
			music = false;
			
			SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
			SharedPreferences.Editor prefsE = LevelExit.edit();
			prefsE.putBoolean("music", music);
			prefsE.commit();	
			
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
		CCColorLayer c = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		c.setOpacity(100);
		addChild(c,1000000000,colorTag);
		
		
		if(english){
		CCSprite pause = CCSprite.sprite("menupause.png");
		pause.setPosition(windowSize.width/2f, windowSize.height/2f);
		pause.setScaleX(scaleX);
		pause.setScaleY(scaleY);
		addChild(pause,1000000001, pauseTag);
		}else if(spanish){
		CCSprite pause = CCSprite.sprite("pausa.png");
		pause.setPosition(windowSize.width/2f, windowSize.height/2f);
		pause.setScaleX(scaleX);
		pause.setScaleY(scaleY);
		addChild(pause,1000000001, pauseTag);	
		}
		
		
		
		
		CCSprite b1u = CCSprite.sprite("btnexitpause.png");
		CCSprite b2u = CCSprite.sprite("btnplaypause.png");
		CCSprite b3u = CCSprite.sprite("btnrestart.png");
		CCSprite bS = CCSprite.sprite("btnsound.png");
		CCSprite bSS = CCSprite.sprite("btnsoundoff.png");
		
		
		CCMenuItemSprite menuItem0 = CCMenuItemSprite.item(b1u, b1u, this, "exitSure");
		CCMenuItemSprite menuItem01 = CCMenuItemSprite.item(b2u, b2u, this, "doubleSpeed");
		CCMenuItemSprite menuItem03 = CCMenuItemSprite.item(b3u, b3u, this, "restartLevel");
		CCMenuItemSprite menuItem05 = CCMenuItemSprite.item(bS, bS, this, "toggleSound");
		CCMenuItemSprite menuItem06 = CCMenuItemSprite.item(bSS, bSS, this, "toggleSound");
		
		CCMenuItem[] menuItems;
		// The first item in the toggle is the one shown, so the icon matching the current music
		// state appears first.
		if(music){
			CCMenuItemSprite[] menuItem = {menuItem05, menuItem06};
			menuItems = menuItem.clone();
		}else{
			CCMenuItemSprite[] menuItem = {menuItem06, menuItem05};
			menuItems = menuItem.clone();
		}
		
		menuItem0.setScaleX(scaleX);
		menuItem0.setScaleY(scaleY);
		menuItem01.setScaleX(scaleX);
		menuItem01.setScaleY(scaleY);
		menuItem03.setScaleX(scaleX);
		menuItem03.setScaleY(scaleY);

		CCMenuItemToggle menuItem02 = CCMenuItemToggle.item(this, "toggleSound", menuItems);
		menuItem02.setScaleX(scaleX);
		menuItem02.setScaleY(scaleY);
		
		
		CCMenu menu = CCMenu.menu(menuItem01,menuItem03,menuItem02, menuItem0);
		menu.alignItemsHorizontally(5*scaleX);
		menu.setPosition(windowSize.width/2f, windowSize.height/2f);
		addChild(menu,1000000002, menuTag);
		
		
		paused=true;
		
		
		CCDirector.sharedDirector().pause();

		}

	}
	
	public void doubleSpeed(Object sender){
		
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		
		if(back){
			SharedPreferences LevelExit = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
			SharedPreferences.Editor prefsE = LevelExit.edit();
			prefsE.putBoolean("exit", false);
			prefsE.commit();
			back=false;
		}
		
		// While paused, this button only closes the menu and restores the time scale that was last
		// chosen. The speed cycle advances only when the game is not paused.
		if(paused){
			removeChildByTag(menuTag, false);
			removeChildByTag(colorTag, false);
			removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused=false;
		
			if(speedDbl){
			CCScheduler.sharedScheduler().setTimeScale(2.0f);
			}else if(speedTrp){
				CCScheduler.sharedScheduler().setTimeScale(3.0f);
			}else if(!speedDbl&&!speedTrp){
			CCScheduler.sharedScheduler().setTimeScale(1.0f);
			}
		}else if(speedDbl){
			speedDbl=false;
			speedTrp = true;
			CCScheduler.sharedScheduler().setTimeScale(3.0f);
		}else if(!speedDbl&&!speedTrp&&!paused){
			speedDbl=true;
			CCScheduler.sharedScheduler().setTimeScale(2.0f);
			}
		else if(speedTrp){
			speedTrp=false;
			CCScheduler.sharedScheduler().setTimeScale(1.0f);
		}

	}

	public CCSprite sheetMaker(float spriteWidth, float spriteHeight, CCSpriteSheet sheet, int tag, int cant){

		addChild(sheet);
		
		// Load up animation frames
		ArrayList<CCSpriteFrame> characterFrames = new ArrayList<CCSpriteFrame>();	
		for (int y=0;y<cant;y++){
		// Each frame is cut left to right along one row: frame y spans x from spriteWidth*y to
		// spriteWidth*(y+1), height spriteHeight. For the estela sheet (21 wide, 8 frames), frame
		// 3 starts at x=63.
		characterFrames.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(spriteWidth*y,0, spriteWidth,spriteHeight), CGPoint.ccp(0, 0)));
        }		
		// then back down to the second frame, so the loop plays forth and back
		  for (int x = cant-2;x>0;x--){

		  characterFrames.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(spriteWidth*x,0, spriteWidth,spriteHeight), CGPoint.ccp(0, 0)));

	        }

		CCAnimation characterAnimation = CCAnimation.animation("charging", 0.15f, characterFrames);

		// The first frame seeds the sprite. With cant of 0 the list is empty and get(0) throws.
		CCSprite sprite = CCSprite.sprite(characterFrames.get(0));
		
		CCRepeatForever action = CCRepeatForever.action(
				CCAnimate.action(characterAnimation, false)
			);
		sprite.runAction(action);
	
		sprite.setTag(tag);
		
		return sprite;
	}

	public CCSprite createTower(CGPoint touchLocation){
		
		
		// Picks the nearest free tile whose origin is within 50 units of the touch. mDist and tc
		// carry the best match so far and are only reset to 999 after a tower is placed.
		for(int i = 0; i < tiles.size(); i++){
			
			float dist = CGPoint.ccpDistance(tiles.get(i).origin, touchLocation);
			if(dist < mDist && tileOccupied.get(i)!=true && dist<= 50){
				mDist = dist;
				tc = i;
			}
			
		}
		
		// tc stays at 999 when no tile qualified, and 999 is past the end of any shorter tile
		// list. In that case the touch counts as occupied and nothing is placed.
		if(tc < tileOccupied.size()){
		if (tileOccupied.get(tc) != true){
		if (piramide == true){
			score -= 75;
			scoreLabel.setString("" + score);

			CGSize s = CCDirector.sharedDirector().displaySize();
			player = CCSprite.sprite("piramide1.png");
			player.setTag(1000);


	
		}else if(hut == true){
			score -= 60;
			scoreLabel.setString("" + score);

			CGSize s = CCDirector.sharedDirector().displaySize();
			player = CCSprite.sprite("hut1.png");
			player.setTag(2000);


		}
		// These checks are separate ifs rather than else-ifs. If several type flags are set, every
		// matching cost is subtracted and the last match decides the sprite.
		if (estela == true){
			score -= 90;
			scoreLabel.setString("" + score);
			
			estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");

			player = sheetMaker(21, 42, estela1Sheet, 3000, 8);
			
			
		}
		if (templo == true){
			score -= 135;
			scoreLabel.setString("" + score);

			player = CCSprite.sprite("templo1.png");
			player.setTag(5000);


		}
		if (tower == true){
			score -= 100;
			scoreLabel.setString("" + score);

			player = CCSprite.sprite("tower1.png");
			player.setTag(4000);


		}
		

		// Marks the tile occupied before the search state is reset, so the next call cannot pick
		// the same tile.
		tileOccupied.set(tc,true);
		CGPoint p = tiles.get(tc).origin;			
		player.setPosition(tiles.get(tc).origin);
		mDist = 999;
		tc = 999;
	
		}
		} else {
			ocupado = true;
		}
		
		createDelete = true;
		
		// When no tile was free, this returns whatever player held from an earlier call, which may
		// be null.
		return player;
		
		
	}

	
	
	
	public void shootPiramide(float dt) {

		for (int p = 0; p < _towers.size(); p++) {
			CCSprite tower = (CCSprite) _towers.get(p);
			int v = tower.getTag();
			// Only tags 1000 to 1003 are handled here. Tags 1000 and 1001 fire grayball1 and tags
			// 1002 and 1003 fire grayball2.
			if (v > 1003 || v < 1000)
				continue;
			if (v == 1000 || v==1001) {
				projectile = CCSprite.sprite("grayball1.png");
			} else if (v == 1002||v==1003) {

					projectile = CCSprite.sprite("grayball2.png");
				}
			// Ranges are looked up by the same index as towers, so _towerRanges must stay in step
			// with _towers.
			CCSprite towerRange = (CCSprite) _towerRanges.get(p);
			// The projectile carries the tower tag, so code that handles the hit can tell which
			// tower type and level fired it.
			projectile.setTag(v);

			// The range radius is half the range sprite's unscaled width, scaled by scaleX. A
			// width of 200 on a 1200-wide screen (scaleX 1.5) gives 150.
			distance = ((towerRange.getContentSize().width / 2)*scaleX);

			// fire at the first target inside the range
			for (int i = 0; i < _targets.size(); i++) {
				CCSprite target = (CCSprite) _targets.get(i);
				
				float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
						target.getPosition());
				if (currDist <= distance) {

					CGPoint pp = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
					projectile.setPosition(pp);
					projectile.setVisible(false);
					float vel = 480.0f;
					
					CGPoint realDest  = target.getPosition();

				   projectile.setScaleX(scaleX);
				   projectile.setScaleY(scaleY);
					
					// _projectiles and shootTarget are appended together. Index i in one matches
					// index i in the other.
					_projectiles.add(projectile);
					shootTarget.add(target);
					
					addChild(projectile);
					
					projectile.setVisible(true);
					
					 projectile.runAction(
							   CCSequence.actions(
								         CCMoveTo.action(vel/3000, realDest),
								         CCCallFuncN.action(this, "shootMoveFinished")
								       ));

					
					// Each tower fires at most one projectile per call, at the first target in
					// list order that is in range.
					break;
				}

			}

		}

	}

	public void shootHut(float dt){
		for (int p = 0; p < _towers.size(); p++) {
			CCSprite tower = (CCSprite) _towers.get(p);
			int v = tower.getTag();
			// Only tags 2000 to 2003 are handled here. Tags 2000 and 2001 fire yellowball1 and
			// tags 2002 and 2003 fire yellowball2.
			if (v > 2003 || v < 2000)
				continue;
			if (v == 2000 || v==2001) {
				projectile = CCSprite.sprite("yellowball1.png");
			} else if (v == 2002||v==2003) {

					 projectile = CCSprite.sprite("yellowball2.png");
				} 
			
			CCSprite towerRange = (CCSprite) _towerRanges.get(p);
			projectile.setTag(v);

			distance = ((towerRange.getContentSize().width / 2)*scaleX);

			// fire at the first target inside the range
			for (int i = 0; i < _targets.size(); i++) {
				CCSprite target = (CCSprite) _targets.get(i);
				
				float currDist = CGPoint.ccpDistance(towerRange.getPosition(),
						target.getPosition());
				if (currDist <= distance) {

					CGPoint pp = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
					projectile.setPosition(pp);
					projectile.setVisible(false);
					float vel = 480.0f;
					
					CGPoint realDest  = target.getPosition();

				   projectile.setScaleX(scaleX);
				   projectile.setScaleY(scaleY);
					
					_projectiles.add(projectile);
					shootTarget.add(target);
					
					addChild(projectile);
					
					projectile.setVisible(true);
					
					 projectile.runAction(
							   CCSequence.actions(
								         CCMoveTo.action(vel/3000, realDest),
								         CCCallFuncN.action(this, "shootMoveFinished")
								       ));

					
					break;
				}
		
			}

		}
	}
	

}
