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

public class GameLayer12 extends CCColorLayer
{
	
	protected boolean loaded = false;
	protected boolean gameStarted = false;
	protected boolean survival = false;
	protected int survivalWave = 0;
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected float distance;
	
	protected int score = 380;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected boolean speedDbl = false;
	protected boolean speedTrp = false;
	protected boolean paused = false;
	protected boolean createDelete = false;
	
	protected boolean back = false; //boolean para comprobar si se va a exitSure
	protected boolean ocupado = false; //booleano para comprobar si el tile seleccionado de la torre esta ocupado
	
	static float scaleX; //multiplicador para escala en posiciones x
	static float scaleY; //multiplicador para escala en posiciones y
	
	protected float mDist = 999f; //distancia entre torre y tile
	protected int tc = 999; //tag de el tile mas cercano
	
	protected CCSpriteSheet estela1Sheet;
	protected CGSize windowSize = CCDirector.sharedDirector().winSize(); //tamaño de ventana
	protected int menuTag = 88888888;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	protected int timer = 0;
	protected boolean exiting = false; //Checa si esta saliendo para no reanudar el juego si la pausa ya se activo
	
	int waitTime = 10;
	
	protected CCSprite player;
	protected CCSprite projectile;
	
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
	protected CCMenu menu;
	
	protected CCLabelAtlas timeNextWave;
	
	protected boolean english;
	protected boolean spanish;
	protected boolean music;
	protected boolean sound;
	
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	
	protected int gaBlueHP;
	protected int gaEscHP;
	protected int ufoHP;
	protected int alienHP;
	protected float plusHP;
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		scene.setTag(12);
		GameLayer12 layer = new GameLayer12(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		CGSize dispSize = CCDirector.sharedDirector().displaySize();
		// Positions and sizes are laid out for an 800x480 screen and scaled by these factors, e.g.
		// a 1280x720 display gives scaleX 1.6 and scaleY 1.5. They are static and are set on every
		// call to scene().
		scaleX = dispSize.width / 800;   
        scaleY = dispSize.height / 480; 
		return scene;
	}
		
	/**
	 * Runs once per second between waves. It clears per-wave tracking lists and counts up so the
	 * label shows waitTime - timer, going 9, 8, ... 0.
	 */
	public void timer(float dt)
	{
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
		// At the tenth tick the wave starts: gameLogic is scheduled, the countdown UI is hidden,
		// and this timer unschedules itself.
		if(timer == 10)
		{
			survivalWave++;
			// Enemy HP is raised only from the second wave on, so the first wave uses the base
			// values. The ints are multiplied by a float and truncated, e.g. 100 * 1.15 gives 115.
			if(gameStarted)
			{
				gaBlueHP *= plusHP;
				gaEscHP *= plusHP;
				ufoHP *= plusHP;
				alienHP *= plusHP;
			}
			gameStarted = true;
			schedule("gameLogic", 1.0f);
			waitTime = 10;
			timeNextWave.setString("" + waitTime);
			timeNextWave.setVisible(false);
			timerMenu.setVisible(false);
			unschedule("timer");
		}
	}//Timer

	/**
	 * The director must be resumed before calling backMenu, because backMenu does nothing while
	 * getIsPaused() is true. The director is paused again once the confirm dialog is up.
	 */
	public void exitSure(Object sender) {
		// Removes the pause overlay by its tags so the confirm dialog does not stack on top of it.
		removeChildByTag(menuTag, false);
		removeChildByTag(colorTag, false);
		removeChildByTag(pauseTag, false);
		CCDirector.sharedDirector().resume();
		backMenu();
		CCDirector.sharedDirector().pause();
	}

	/**
	 * Clears the saved "exit" flag and resumes the director before popping the scene, so the
	 * previous scene does not come back paused.
	 */
	public void exit(Object sender)
	{
		if (back)
		{
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().
					getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			CCDirector.sharedDirector().resume();
			exiting = true;
			back = false;
		}//if back
		exiting = true;
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().
				getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		try
		{
			Context context = CCDirector.sharedDirector().getActivity();
			// Swaps the level music for the menu music only when music is enabled.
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
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Replacing with a fresh scene() rebuilds every field, so no per-level state carries over.
	 */
	public void restartLevel(Object sender)
	{
		paused = false;
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().
				getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCDirector.sharedDirector().resume();
		CCDirector.sharedDirector().replaceScene(scene());
	}//restartLevel

	public void nextLevel(Object sender)
	{
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().
				getSharedPreferences("BALAM", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		CCScene gameLayer = GameLayer13.scene();
		CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f, gameLayer));
	}//nextLevel

	public void timerSkip(Object sender)
	{
		// Starts the wave early. It does the same wave increment and HP scaling as timer(), so the
		// two paths must stay in step.
		survivalWave++;
		if(gameStarted)
		{
			gaBlueHP *= plusHP;
			gaEscHP *= plusHP;
			ufoHP *= plusHP;
			alienHP *= plusHP;
		}
		gameStarted = true;
		unschedule("timer");
		// When timer already reached 10, timer() has scheduled gameLogic itself, so it is not
		// scheduled a second time.
		if(timer != 10)
		{
			schedule("gameLogic", 1.0f);
		}
		waitTime = 10;
		timeNextWave.setString("" + waitTime);
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);
	}
	
	public void backMenu()
	{
		// Reads the director's real pause state so that repeated presses never add a second
		// overlay with the same tags.
		paused = CCDirector.sharedDirector().getIsPaused();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
		
		if (paused==false)
		{
			CCColorLayer blackLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			blackLayer.setOpacity(100);
			// These z orders, 1000000000 and up, keep the dim layer, the panel and the menu above
			// all game nodes.
			addChild(blackLayer, 1000000000, colorTag);

			if (english == true)
			{
				CCSprite menuP = CCSprite.sprite("aus.png");
				menuP.setPosition(windowSize.width/2, windowSize.height/2);
				menuP.setScaleX(scaleX);
				menuP.setScaleY(scaleY);
				addChild(menuP, 1000000001, pauseTag);
			}
			else if (spanish == true)
			{
				CCSprite menuA = CCSprite.sprite("seguro.png");
				menuA.setPosition(windowSize.width/2, windowSize.height/2);
				menuA.setScaleX(scaleX);
				menuA.setScaleY(scaleY);
				addChild(menuA, 1000000001, pauseTag);
			}

			CCSprite exit = CCSprite.sprite("btnexitpause.png");
			CCSprite play = CCSprite.sprite("check.png");

			// The exit-looking button closes the dialog through doubleSpeed, which resumes the
			// game when paused. The check button confirms leaving through exit.
			CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this, "doubleSpeed");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(play, play, this, "exit");

			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);

			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);

			CCMenu arrowMenu = CCMenu.menu(btnPlay, btnExit);

			arrowMenu.alignItemsHorizontally(35.0f*scaleX);

			arrowMenu.setPosition(windowSize.width/2, (windowSize.height/2)-(btnPlay.getContentSize().height/2.5f*scaleY));

			addChild(arrowMenu, 1000000002, menuTag);

			paused = true;
			CCDirector.sharedDirector().pause();
		}
	}//back Menu
	
	/**
	 * Flips music and saves the new value under "music" in the BALAM preferences.
	 */
	public void toggleSound(Object sender)
 	{
 		if (music == false)
 		{
	  		SoundEngine.sharedEngine().resumeSound();
	  		music=true;
	  		
	  		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().
					getSharedPreferences("BALAM", 0);
	  		SharedPreferences.Editor editor = prefs.edit();
	  		editor.putBoolean("music", music);
	  		editor.commit();	  		
 		}
 		else
 		{
 			SoundEngine.sharedEngine().pauseSound();
 			music=false;
 			
 			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().
					getSharedPreferences("BALAM", 0);
	  		SharedPreferences.Editor editor = prefs.edit();
	  		editor.putBoolean("music", music);
	  		editor.commit();
 		}
 	}//toggle
	
	public void pause(Object sender)
	{
		pauseMenu();
		btnSpeed.setIsEnabled(false);
		timerBtn.setIsEnabled(false);
	}
	
	/**
	 * Builds the pause panel. It shows the English or the Spanish panel image depending on the
	 * language flags.
	 */
	public void pauseMenu()
	{
		paused = CCDirector.sharedDirector().getIsPaused();
		
		    if (paused==false)
		    {
			CCColorLayer blackLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			blackLayer.setOpacity(100);
			addChild(blackLayer, 1000000000, colorTag);

			if (english == true)
			{
				CCSprite menuP = CCSprite.sprite("menupause.png");
				menuP.setPosition(windowSize.width/2, windowSize.height/2);
				menuP.setScaleX(scaleX);
				menuP.setScaleY(scaleY);
				addChild(menuP, 1000000001, pauseTag);
			}
			else if (spanish == true)
			{
				CCSprite menuA = CCSprite.sprite("pausa.png");
				menuA.setPosition(windowSize.width/2, windowSize.height/2);
				menuA.setScaleX(scaleX);
				menuA.setScaleY(scaleY);
				addChild(menuA, 1000000001, pauseTag);
			}

			CCSprite exit = CCSprite.sprite("btnexitpause.png");
			CCSprite play = CCSprite.sprite("btnplaypause.png");
			CCSprite restart = CCSprite.sprite("btnrestart.png");
			CCSprite soundON = CCSprite.sprite("btnsound.png");
			CCSprite soundOFF = CCSprite.sprite("btnsoundoff.png");

			CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this, "exitSure");
			CCMenuItemSprite btnPlay = CCMenuItemSprite.item(play, play, this, "doubleSpeed");
			CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restart, restart, this, "restartLevel");
			CCMenuItemSprite btnSoundON = CCMenuItemSprite.item(soundON, soundON, this, "toggleSound");
			CCMenuItemSprite btnSoundOFF = CCMenuItemSprite.item(soundOFF, soundOFF, this, "toggleSound");
		
			CCMenuItem[] arraySound = null;
			// The toggle shows its first item, so the order makes the button match the current
			// music state.
			if(music == true)
			{
				arraySound = new CCMenuItemSprite[]{btnSoundON, btnSoundOFF};
				arraySound = arraySound.clone();
			}
			else
			{
				arraySound = new CCMenuItemSprite[]{btnSoundOFF, btnSoundON};
				arraySound = arraySound.clone();
			}

			btnExit.setScaleX(scaleX);
			btnExit.setScaleY(scaleY);

			btnPlay.setScaleX(scaleX);
			btnPlay.setScaleY(scaleY);

			btnRestart.setScaleX(scaleX);
			btnRestart.setScaleY(scaleY);

			CCMenuItemToggle btnSound = CCMenuItemToggle.item(this, "toggleSound", arraySound );

			btnSound.setScaleX(scaleX);
			btnSound.setScaleY(scaleY);

			CCMenu arrowMenu = CCMenu.menu(btnPlay, btnRestart, btnSound, btnExit);
			arrowMenu.alignItemsHorizontally(5.0f*scaleX);
			
			arrowMenu.setPosition(windowSize.width/2, windowSize.height/2);

			addChild(arrowMenu, 1000000002, menuTag);

			paused = true;
			CCDirector.sharedDirector().pause();
		}
	}//pause
	
	/**
	 * Called from the pause menus, this resumes and restores the time scale that matches speedDbl
	 * or speedTrp. Otherwise it is the speed button and cycles the scale 1, 2, 3, then back to 1.
	 */
	public void doubleSpeed(Object sender)
	{
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
		
		if (back)
		{
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().
					getSharedPreferences("BALAM", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			back = false;
		}//if back
		// Resuming from pause must not advance the speed, so the chosen speed is reapplied as it
		// was.
		if(paused)
		{
			removeChildByTag(menuTag, false);
			removeChildByTag(colorTag, false);
			removeChildByTag(pauseTag, false);
			CCDirector.sharedDirector().resume();
			paused = false;
			if(speedDbl == true)
			{
				CCScheduler.sharedScheduler().setTimeScale(2);
			}
			else if(speedTrp == true)
			{
				CCScheduler.sharedScheduler().setTimeScale(3);
			}
			else if(speedDbl == false && speedTrp == false)
			{
				CCScheduler.sharedScheduler().setTimeScale(1);
			}
		}
		else
		{
			if(speedDbl == true)
			{
				speedDbl = false;
				speedTrp = true;
				CCScheduler.sharedScheduler().setTimeScale(3);
			}
			else if(speedDbl == false && speedTrp == false && paused == false)
			{
				speedDbl = true;
				CCScheduler.sharedScheduler().setTimeScale(2);
			}
			else if(speedTrp == true)
			{
				speedTrp = false;
				CCScheduler.sharedScheduler().setTimeScale(1);
			}
		}
	
	}//doubleSpeed
	
	/**
	 * Adds the sheet as a child and cuts it into numberOfSprites frames of width x height laid out
	 * along one row.
	 */
	public CCSprite sheetMaker(float width, float height, CCSpriteSheet spSheet, int tag, int numberOfSprites){//metdo para crear animacion de spritesheets
		CCSprite _sprite;
		addChild(spSheet);
		int i;
		ArrayList<CCSpriteFrame> walkAnimFrames = new ArrayList<CCSpriteFrame>();
		for (i = 0;i<numberOfSprites;i++) {
			walkAnimFrames.add(CCSpriteFrame.frame(spSheet.getTexture(), CGRect.make(width*i, 0, width, height), CGPoint.ccp(0, 0)));
		}
		
		// Appends the inner frames in reverse to make a ping-pong loop without repeating the end
		// frames. With 8 sprites the frames run 0..7 then 6..1, giving 14 frames, or 2.1 s per
		// cycle at 0.15 s each.
		for (i = numberOfSprites-2;i>0;i--) {
			walkAnimFrames.add(CCSpriteFrame.frame(spSheet.getTexture(), CGRect.make(width*i, 0, width, height), CGPoint.ccp(0, 0)));
		}
		
		CCAnimation walkAnim = CCAnimation.animation("charging", 0.15f, walkAnimFrames); 

		_sprite = CCSprite.sprite(walkAnimFrames.get(0));
		
		final CCRepeatForever repeataction = CCRepeatForever.action(CCAnimate.action(walkAnim, false)); 
		_sprite.runAction(repeataction);
		_sprite.setTag(tag);
		return _sprite;
	}//sheetMaker

	/**
	 * Places the selected building on the nearest free tile whose origin lies within 50 units of
	 * the touch point.
	 */
	public CCSprite createTower(CGPoint point)
	{
		// mDist and tc start at 999 as "none found". Any real tile index is below
		// tileOccupied.size(), which is how a match is detected below.
		for(int i = 0; i < tiles.size(); i++){//loop para encontrar el tile mas cercano
			float dist = CGPoint.ccpDistance(tiles.get(i).origin,point);
			if(dist < mDist && tileOccupied.get(i) == false && dist <= (50)) {
				mDist = dist;
				tc = i;
			}
		}
		if(tc < tileOccupied.size()){
			if(tileOccupied.get(tc) == false){
				// Each building type has its own cost and tag base: piramide 75 and 1000, hut 60
				// and 2000, estela 90 and 3000, tower 100 and 4000, templo 135 and 5000. The
				// shooters pick towers by these tag ranges.
				if(piramide == true){
					score = score - 75;
					scoreLabel.setString(""+score);
					CGSize dispSize = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("piramide1.png");
					player.setTag(1000);
				}

				else  if(hut == true){
					score = score - 60;
					scoreLabel.setString(""+score);
					CGSize dispSize = CCDirector.sharedDirector().displaySize();
					player = CCSprite.sprite("hut1.png");
					player.setTag(2000);
				}
				if(estela == true){
					score = score - 90;
					scoreLabel.setString(""+score);
					estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");
					player = sheetMaker(21, 42, estela1Sheet, 3000, 8);
				}
				if(templo == true){
					score = score - 135;
					scoreLabel.setString(""+score);
					player = CCSprite.sprite("templo1.png");
					player.setTag(5000);
				}
				if(tower == true){
					score = score - 100;
					scoreLabel.setString(""+score);
					player = CCSprite.sprite("tower1.png");
					player.setTag(4000);
				}
				
				tileOccupied.set(tc,true);
				CGPoint addPoint = tiles.get(tc).origin;
				player.setPosition(tiles.get(tc).origin);
				// The sentinels are reset so that the next placement searches again from scratch.
				mDist = 999;
				tc = 999;
			}
		}//Metodo para crear torres
		else ocupado = true;
		createDelete = true;
		return player;
	}
	
	/**
	 * Tags 1000 to 1003 are piramide levels. Levels 0 and 1 fire grayball1 and levels 2 and 3 fire
	 * grayball2.
	 */
	public void shootPiramide(float dt)//metodo para disparar todas las piramides construidas
	{
		for (int j = 0; j < _towers.size(); j++)
		{
			CCSprite selectedTower = (CCSprite) _towers.get(j);
			int towerTag = selectedTower.getTag();
			if(towerTag > 1003 || towerTag < 1000)
				continue;
			if(towerTag == 1000 || towerTag == 1001)
				projectile = CCSprite.sprite("grayball1.png");
			else if(towerTag == 1002 || towerTag == 1003)
				projectile = CCSprite.sprite("grayball2.png");
			// _towerRanges is indexed in parallel with _towers, so both lists must be added to and
			// removed from together.
			CCSprite towerArea = (CCSprite) _towerRanges.get(j);
			// The projectile carries the tower's tag so that the hit handler can tell which tower
			// and level fired it.
			projectile.setTag(towerTag);
			
			// The range radius is half the range sprite's width, scaled by scaleX.
			distance = (towerArea.getContentSize().width / 2) * scaleX;
			for (int k = 0; k < _targets.size(); k++)
			{
				CCSprite target = (CCSprite) _targets.get(k);
				float maxDistance = distance;
				float actualDistance = CGPoint.ccpDistance(towerArea.getPosition(), target.getPosition());
				if (actualDistance <= maxDistance)
				{
					CGPoint towerLoc = CGPoint.ccp(selectedTower.getPosition().x, selectedTower.getPosition().y);
					projectile.setPosition(towerLoc);
					projectile.setVisible(false);
					float moveDuration = 480;
					CGPoint realDest = target.getPosition();
					projectile.setScaleX(scaleX);
					projectile.setScaleY(scaleY);
					_projectiles.add(projectile);
					shootTarget.add(target);
					addChild(projectile);
					projectile.setVisible(true);
					// 480 / 3000 gives a flight of 0.16 s, however far away the target is.
					projectile.runAction(CCSequence.actions(CCMoveTo.action(moveDuration / 3000, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
					// Each tower fires at only the first target in _targets that is within range
					// on each tick.
					break;

				}
			}
		}

	}
	
	/**
	 * This is the same firing logic as shootPiramide, but for hut tags 2000 to 2003. Levels 0 and
	 * 1 fire yellowball1 and levels 2 and 3 fire yellowball2.
	 */
	public void shootHut(float dt)//Metodo para tiempo de disparo de todas las huts
	{
		for (int j = 0; j < _towers.size(); j++)
		{
			CCSprite selectedTower = (CCSprite) _towers.get(j);
			int towerTag = selectedTower.getTag();
			if(towerTag < 2000 || towerTag > 2003)
				continue;
			if(towerTag == 2000 || towerTag == 2001)
				projectile = CCSprite.sprite("yellowball1.png");
			else if(towerTag == 2002 || towerTag == 2003)
				projectile = CCSprite.sprite("yellowball2.png");
			CCSprite towerArea = (CCSprite) _towerRanges.get(j);
			projectile.setTag(towerTag);
			distance = (towerArea.getContentSize().width / 2) * scaleX;
			for (int k = 0; k < _targets.size(); k++)
			{
				CCSprite target = (CCSprite) _targets.get(k);
				float maxDistance = distance;
				float actualDistance = CGPoint.ccpDistance(towerArea.getPosition(), target.getPosition());
				if (actualDistance <= maxDistance)
				{
					CGPoint towerLoc = CGPoint.ccp(selectedTower.getPosition().x, selectedTower.getPosition().y);
					projectile.setPosition(towerLoc);
					projectile.setVisible(false);
					float moveDuration = 480;
					CGPoint realDest = target.getPosition();
					projectile.setScaleX(scaleX);
					projectile.setScaleY(scaleY);
					_projectiles.add(projectile);
					shootTarget.add(target);
					addChild(projectile);
					projectile.setVisible(true);
					projectile.runAction(CCSequence.actions(CCMoveTo.action(moveDuration / 3000, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
					break;

				}
			}
		}

	}
}
