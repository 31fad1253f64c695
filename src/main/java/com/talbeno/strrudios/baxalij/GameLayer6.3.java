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

public class GameLayer6 extends CCColorLayer {
	
	protected CCSpriteSheet estela1Sheet;
	protected CCSprite player;
	static float scaleX, scaleY;

	protected boolean loaded = false, gameStarted = false, survival = false;	
	protected int survivalWave = 0;
	protected boolean t = false, e = false, p = false;
	
	protected int score = 230;
	
	protected boolean tower = false, templo = false, estela = false, piramide = false, hut = false;  //torre, templo, estela, piramide y motul dzib, respectivamente
	protected boolean speedDbl = false, speedTrp = false, paused = false, createDelete = false;
	protected boolean back = false, ocupado = false;
	
	protected CCMenu menu;
	protected float distance;
	
	protected float mDist = 999f;
	protected int tc = 999;
	
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	
	protected int menuTag = 88888888, colorTag = 1000000000, pauseTag = 1000000001;
	
	protected int timer = 0;
	protected boolean exiting = false;
	
	int waitTime = 10;

	protected CCSprite projectile;

	protected ArrayList<CCSprite> shootTarget, currentDelayed;
	protected ArrayList<Integer> delayer;
	
	protected ArrayList<CCSprite> currentPoisoned;
	protected ArrayList<Integer> poisoner;
	
	protected ArrayList<Boolean> tileOccupied;	
	protected ArrayList<CGRect> tiles;			

	protected ArrayList<CCSprite> _targets, _projectiles, _towers, _towerRanges;
	
	protected CCLabelAtlas scoreLabel;
	
	CCMenuItemToggle btnSpeed;

	CCMenuItemSprite timerBtn;
	protected CCMenu timerMenu;
	
	protected CCLabelAtlas timeNextWave;
	
	protected boolean english, spanish, music, sound;
	
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;

	protected int ranHP, xanHP, xanRedHP, nubHP, gaRedHP;
	protected float plusHP;
	
	/** Returns a CCScene that contains this layer as the only child. */
	public static CCScene scene() {

		CCScene scene = CCScene.node();
		scene.setTag(6);

		GameLayer6 layer = new GameLayer6(ccColor4B.ccc4(255,255,255,255));
		
		scene.addChild(layer);
		
		// The 800x480 reference gives the scale factors; a 1280x720 display yields scaleX 1.6 and
		// scaleY 1.5. The values are static, so every GameLayer6 shares them.
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		scaleX = winSize.width/800;
		scaleY = winSize.height/480;

		return scene;
	}

	/**
	 * Countdown before the next wave. The label shows waitTime minus timer, so with waitTime 10 it
	 * reads 9 after the first tick and starts the wave when timer reaches 10.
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

		if(timer == 10){
			survivalWave++; //Hace que la wave cuente

		// Enemy health grows only from the second wave on. Each value is multiplied and then
		// truncated to int, so 100 with plusHP 1.25 becomes 125, and 10 with plusHP 1.15 becomes
		// 11.
		if(gameStarted){ //Si el juego comenzo, aumenta la salud, si no no la aumenta (no ha comenzado aun el juego)
		xanHP = (int)(xanHP * plusHP);
		xanRedHP = (int)(xanRedHP * plusHP);
		gaRedHP = (int)(gaRedHP * plusHP);
		nubHP = (int)(nubHP * plusHP);
		ranHP = (int)(ranHP * plusHP);
		}
		
		gameStarted = true;
		
		schedule("gameLogic",1f);
		waitTime = 10;
		
		timeNextWave.setString("" + waitTime);
		
		timeNextWave.setVisible(false);
		timerMenu.setVisible(false);
		// The countdown stops itself once the wave is launched, so timer stays at 10 until
		// something else resets it.
		unschedule("timer");
		
		}
	}
		
	public void exitSure(Object sender){
		
		// The overlay is removed and the director resumed first, because backMenu shows its dialog
		// only when the director is not paused. The director is then paused again so the dialog
		// stays frozen.
		removeChildByTag(menuTag, false);
		removeChildByTag(colorTag, false);
		removeChildByTag(pauseTag, false);
		
		CCDirector.sharedDirector().resume();	
		
		backMenu();

		CCDirector.sharedDirector().pause();

	}
	
	public void exit(Object sender){
		
		// Both branches store exit as false, so the stored flag is back at its default whenever
		// this screen is left.
		if(back){ //Si retrocede la pantalla de salir, seteamos su valor a su estado por defecto
		
			SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("exit", false);
			editor.commit();
			
			CCDirector.sharedDirector().resume();
			exiting = true;
			back = false;
		}
		
		exiting = true;	
		
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", false);
		editor.commit();
		
		CCDirector.sharedDirector().resume();
		
		try{
    	Context context = CCDirector.sharedDirector().getActivity();
		
        if(music){
        	SoundEngine.sharedEngine().realesSound(R.raw.levels);
			SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
        	}
        
        //Para cuando el jugador retrocede del mapa de sobrevivencia y no acaba la partida, setea el valor booleano al original
        if(survival){
		editor.putBoolean("survival", false);
		editor.commit();
		} 
        
		CCDirector.sharedDirector().popSceneWithTransition(0.15f);

        } catch(ArrayIndexOutOfBoundsException e){
        	
        	e.printStackTrace();
        }
}

public void restartLevel(Object sender){
	paused = false;
	
	SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putBoolean("exit", false);
	editor.commit();
	
	CCDirector.sharedDirector().resume();
	// A fresh scene rebuilds all level state rather than resetting fields one by one.
	CCDirector.sharedDirector().replaceScene(GameLayer6.scene());
	}

public void nextLevel(Object sender){

	SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putBoolean("exit", false);
	editor.commit();
	
	CCScene scene3 = GameLayer7.scene();
	CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f, scene3));
}

public void timerSkip(Object sender){

	Log.d("TAG","timerSkip");
	
	survivalWave++; //Hace que la wave cuente
	
	if(gameStarted){ //Si el juego comenzo, aumenta la salud, si no no la aumenta (no ha comenzado aun el juego)
	xanHP = (int)(xanHP * plusHP);
	xanRedHP = (int)(xanRedHP * plusHP);
	gaRedHP = (int)(gaRedHP * plusHP);
	nubHP = (int)(nubHP * plusHP);
	ranHP = (int)(ranHP * plusHP);
	}
	
	gameStarted = true;
	
	//Si ya paso el tiempo y se ocupa la siguiente oleada antes de que el timer llegue a 10, si no, se queda en 10 y luego se desprograma
	unschedule("timer");
	
	// When timer has already reached 10, timer() has scheduled gameLogic itself, so it is
	// scheduled again only when the countdown is skipped early.
	if(timer != 10){
	schedule("gameLogic",1f);

	}
	
	waitTime = 10;
	timeNextWave.setString("" + waitTime);
	timeNextWave.setVisible(false);
	timerMenu.setVisible(false);
}

	public void backMenu(){

		// Reading the real pause state keeps a second overlay from stacking on one that is already
		// open.
		paused = CCDirector.sharedDirector().getIsPaused();
		btnSpeed.setIsEnabled(false);
		
    	timerBtn.setIsEnabled(false);
    	
		if(!paused){
    		CCColorLayer screen = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
    		screen.setOpacity(100);
    		// The overlay, the dialog image and the menu use z orders 1000000000, 1000000001 and
    		// 1000000002, so they draw above the game in that order. Their tags let the other
    		// handlers remove them.
    		addChild(screen, 1000000000, colorTag);
    		
    		if(english){
    			CCSprite pause = CCSprite.sprite("aus.png");
    			pause.setPosition(windowSize.width/2, windowSize.height/2);
        	    pause.setScaleX(scaleX);
        	    pause.setScaleY(scaleY);	
        	    addChild(pause, 1000000001, pauseTag);
    		} else if(spanish){
    			CCSprite pause = CCSprite.sprite("seguro.png");
    			pause.setPosition(windowSize.width/2, windowSize.height/2);
        	    pause.setScaleX(scaleX);
        	    pause.setScaleY(scaleY);
        	    addChild(pause, 1000000001, pauseTag);
    		}
    		
        CCSprite playNormalTexture = CCSprite.sprite("btnexitpause.png");
        CCSprite playSelectedTexture = CCSprite.sprite("check.png");
        
        CCMenuItemSprite btn3 = CCMenuItemSprite.item(playNormalTexture, playNormalTexture, this, "doubleSpeed");
        CCMenuItemSprite btn4 = CCMenuItemSprite.item(playSelectedTexture, playSelectedTexture, this, "exit");
        
        btn3.setScaleX(scaleX);
    	btn3.setScaleY(scaleY);
    	btn4.setScaleX(scaleX);
    	btn4.setScaleY(scaleY);
        
        CCMenu menu = CCMenu.menu(btn4, btn3);
        menu.alignItemsHorizontally(35f*scaleX);
        menu.setPosition(windowSize.width/2, ((windowSize.height/2) - ((btn4.getContentSize().height/2.5f) * scaleY)));
        addChild(menu, 1000000002, menuTag);
		paused = true;
        CCDirector.sharedDirector().pause();
    	
		}
	}

	public void toggleSound(Object sender){

		if(!music){
    		SoundEngine.sharedEngine().resumeSound();
    		music = true;
    		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putBoolean("music", music);
    		editor.commit();
    		
    		
		} else{
			SoundEngine.sharedEngine().pauseSound();
    		music = false;
    		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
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
    	
		CCColorLayer screen = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		screen.setOpacity(100);
		addChild(screen, 1000000000, colorTag);
		
		if(english){
			CCSprite pause = CCSprite.sprite("menupause.png");
			pause.setPosition(windowSize.width/2, windowSize.height/2);
    	    pause.setScaleX(scaleX);
    	    pause.setScaleY(scaleY);	
    	    addChild(pause, 1000000001, pauseTag);
		} else if(spanish){
			CCSprite pause = CCSprite.sprite("pausa.png");
			pause.setPosition(windowSize.width/2, windowSize.height/2);
    	    pause.setScaleX(scaleX);
    	    pause.setScaleY(scaleY);
    	    addChild(pause, 1000000001, pauseTag);
		}
		
        CCSprite playNormalTexture = CCSprite.sprite("btnexitpause.png");
        CCSprite playSelectedTexture = CCSprite.sprite("btnplaypause.png");
        CCSprite restartNormalTexture = CCSprite.sprite("btnrestart.png");
        CCSprite soundNormalTexture = CCSprite.sprite("btnsound.png");
        CCSprite soundSelectedTexture = CCSprite.sprite("btnsoundoff.png");
        
        CCMenuItemSprite btn3 = CCMenuItemSprite.item(playNormalTexture, playNormalTexture, this, "exitSure");
        CCMenuItemSprite btn4 = CCMenuItemSprite.item(playSelectedTexture, playSelectedTexture, this, "doubleSpeed");
        CCMenuItemSprite btn5 = CCMenuItemSprite.item(restartNormalTexture, restartNormalTexture, this, "restartLevel");
        CCMenuItemSprite btn6 = CCMenuItemSprite.item(soundNormalTexture, soundNormalTexture, this, "toggleSound");
        CCMenuItemSprite btn7 = CCMenuItemSprite.item(soundSelectedTexture, soundSelectedTexture, this, "toggleSound");

        
        CCMenuItem[] btn8;
        
        // The first toggle item is the one shown, so the order follows the current music state.
        if(music){
        	btn8 = new CCMenuItem[]{btn6, btn7};
        	btn8 = btn8.clone();
        } else{
        	btn8 = new CCMenuItem[]{btn7, btn6};
        	btn8 = btn8.clone();
        }
        
        CCMenuItemToggle toggle = CCMenuItemToggle.item(this, "toggleSound", btn8);
        
        btn3.setScaleX(scaleX);
    	btn3.setScaleY(scaleY);
    	btn4.setScaleX(scaleX);
    	btn4.setScaleY(scaleY);
    	btn5.setScaleX(scaleX);
    	btn5.setScaleY(scaleY);
    	toggle.setScaleX(scaleX);
    	toggle.setScaleY(scaleY);
    	
        CCMenu menu = CCMenu.menu(btn4, btn5, toggle, btn3);
        menu.alignItemsHorizontally(5f*scaleX);
        menu.setPosition(windowSize.width/2, (windowSize.height/2));
        
        addChild(menu, 1000000002, menuTag);
		paused = true;
        CCDirector.sharedDirector().pause();
    	
		}
	}
	
	/**
	 * This also acts as resume for both menus. When paused it removes the overlay and restores the
	 * chosen speed. Otherwise it steps through the speeds 1x, 2x, 3x and back to 1x.
	 */
	public void doubleSpeed(Object sender){
		
		btnSpeed.setIsEnabled(true);
		timerBtn.setIsEnabled(true);
 		
    	 if(back){
    	SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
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
    		
    		if(speedDbl){
    			CCScheduler.sharedScheduler().setTimeScale(2f);
    		}else if(speedTrp){
    			CCScheduler.sharedScheduler().setTimeScale(3f);
    		} else if(!speedDbl&&!speedTrp){
    			CCScheduler.sharedScheduler().setTimeScale(1f);
    		}
    		    		 
    	 } else if(speedDbl){
    		 speedDbl = false;
    		 speedTrp = true;
    		 
    		 CCScheduler.sharedScheduler().setTimeScale(3f);
    		 }
    	 else if(!speedDbl&&!speedTrp&&!paused){
    		 speedDbl = true;
    		 CCScheduler.sharedScheduler().setTimeScale(2f);
    		 } 
    	 else if(speedTrp){
    			speedTrp = false;

    			CCScheduler.sharedScheduler().setTimeScale(1f);
    		 }
	}
	
public CCSprite sheetMaker(float width, float height, CCSpriteSheet sheet, int tag, int cant){
		
		// The sheet is added to this layer as a child each time a sprite is made from it.
		addChild(sheet);
		
		ArrayList<CCSpriteFrame> frameS3 = new ArrayList<CCSpriteFrame>();
 
        for (int i = 0; i < cant; i++) {
        	frameS3.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(width * i, 0, width, height), CGPoint.ccp(0, 0)));
        }
        
        // The frames play forward and then back down, leaving out both ends. With cant 8 that is
        // frames 0 to 7 and then 6 to 1, 14 in all, so the loop returns to frame 0 without
        // repeating a frame.
        for (int i = (cant-2); i > 0; i--) {
        	frameS3.add(CCSpriteFrame.frame(sheet.getTexture(), CGRect.make(width * i, 0, width, height), CGPoint.ccp(0, 0)));
        }
 
        CCAnimation animation2 = CCAnimation.animation("charging", 0.15f, frameS3);
 
        CCSprite hart = CCSprite.sprite(frameS3.get(0));
        
        CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(animation2, false));
        hart.runAction(walkAction);
        
        hart.setTag(tag);
        
		return hart;
	}
	
public CCSprite createTower(CGPoint location){
	
	// Picks the nearest free tile whose origin lies within 50 units of the touch. mDist and tc
	// start at 999 as "none found", so tc stays out of range when no tile qualifies.
	for(int t = 0; t < tiles.size(); t++){
		float dist = CGPoint.ccpDistance(tiles.get(t).origin, location);

		if(dist < mDist && tileOccupied.get(t) == false){
			if(dist <= 50f){		
			mDist = dist;
			tc =  t;
			}
		}
	}
    
	
	// tc of 999 fails this test, which marks the spot as occupied instead of building.
	if(tc < tileOccupied.size()){
		
		if(tileOccupied.get(tc) == false){
		
	// Each selected type subtracts its cost from score and sets the sprite tag that the shoot
	// methods read: piramide 75 with tag 1000, hut 60 with tag 2000, estela 90 with tag 3000,
	// templo 135 with tag 5000, tower 100 with tag 4000.
	if(piramide){
		score = score - 75;
		scoreLabel.setString("" + score);
		
		CCDirector.sharedDirector().displaySize();
	    player = CCSprite.sprite("piramide1.png");
	    
		player.setTag(1000);
	}
	
	else if(hut){
		score = score - 60;
		scoreLabel.setString("" + score);
		CCDirector.sharedDirector().displaySize();
	    player = CCSprite.sprite("hut1.png");
	    
		player.setTag(2000);
	}
    
	if(estela){
		score = score - 90;
		scoreLabel.setString("" + score);
		estela1Sheet = CCSpriteSheet.spriteSheet("estela1Sheet.png");	
		player = sheetMaker(21, 42, estela1Sheet, 3000, 8);
	}
		
	if(templo){
		score = score - 135;
		scoreLabel.setString("" + score);
		
	    player = CCSprite.sprite("templo1.png");
	    
		player.setTag(5000);
	}
		
	if(tower){
		score = score - 100;
		scoreLabel.setString("" + score);
	    player = CCSprite.sprite("tower1.png");
	    
		player.setTag(4000);
	}
		
	// From here on the tile is marked occupied and the new sprite sits on the tile origin.
	tileOccupied.set(tc, true);
	
	CGPoint towerPos = tiles.get(tc).origin;
	
	player.setPosition(tiles.get(tc).origin);

	 // The sentinels are reset only after a successful build, so the next search starts fresh.
	 mDist = 999f;
     tc = 999;
		}
	}
	else ocupado = true;
	
	createDelete = true;
	
    return player;
	}


	public void shootPiramide(float dt){
		
		int p = 0;
		CCSprite tower, tRange, target;
		
		while(p < _towers.size()){ //Para que disparen las torres a la vez, cuantas torres estan creadas en la pantalla
		tower = _towers.get(p);
		
		int towerTag = tower.getTag();
		
			// Tags 1000 to 1003 are the piramide levels. The lower two use the first ball image
			// and the upper two the second.
			if(towerTag <= 1003 && towerTag >= 1000){
			
		if(towerTag == 1000 || towerTag == 1001){
			projectile = CCSprite.sprite("grayball1.png");
		} else if(towerTag == 1002 || towerTag == 1003){
			projectile = CCSprite.sprite("grayball2.png");
		}
	
		// _towerRanges is read with the same index as _towers, so both lists must stay in the same
		// order and have the same length.
		tRange = _towerRanges.get(p);
		projectile.setTag(towerTag);
		
		// The range is half the width of the range sprite, scaled. A 200 wide sprite with scaleX
		// 1.6 reaches 160 units.
		distance = (tRange.getContentSize().width/2) * scaleX;
		
		int t = 0;
		
		// Only the first target in list order that lies in range is shot, and at most one shot is
		// fired per tower per call.
		while(t < _targets.size()){ //Loop sobre los objetivos; dispara al primero que este dentro del rango de la torre
			target = _targets.get(t);
			
			float currDist = CGPoint.ccpDistance(tRange.getPosition(), target.getPosition());
			
			if(currDist <= distance){
				
				CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y); 
				projectile.setPosition(pos);
				projectile.setVisible(false);
				
				float velocity = 480/1;
				// 480 / 3000 gives a fixed flight time of 0.16 seconds, whatever the distance to
				// the target.
				float realMoveDuration = (float) (velocity/3000);
				
				CGPoint realDest = target.getPosition();
				
				projectile.setScaleX(scaleX);
				projectile.setScaleY(scaleY);
				
				// The projectile and its target are added at the same position in _projectiles and
				// shootTarget, so the two lists stay paired by index.
				_projectiles.add(projectile);

				shootTarget.add(target);
				
				addChild(projectile);
				
				projectile.setVisible(true);
				
				projectile.runAction(CCSequence.actions(CCMoveTo.action(realMoveDuration, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
				
				break;
			}
			
			t++;	
		}
			}
		p++;
		}

	}
public void shootHut(float dt){

int p = 0;
		
		while(p < _towers.size()){
		CCSprite tower = _towers.get(p);
		
		int towerTag = tower.getTag();

			// Tags 2000 to 2003 are the hut levels and follow the same image split and targeting
			// rules as shootPiramide.
			if(towerTag >= 2000 && towerTag <= 2003){
	
		if(towerTag == 2000 || towerTag == 2001){
			projectile = CCSprite.sprite("yellowball1.png");
		} else if(towerTag == 2002 || towerTag == 2003){
			projectile = CCSprite.sprite("yellowball2.png");
		}
		
	
		CCSprite tRange = _towerRanges.get(p);
		projectile.setTag(towerTag);
		
		distance = (tRange.getContentSize().width/2) * scaleX;
		
		int t = 0;
		
		while(t < _targets.size()){
			CCSprite target = _targets.get(t);
			
			float currDist = CGPoint.ccpDistance(tRange.getPosition(), target.getPosition());
			
			if(currDist <= distance){
				
				CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y); 
				projectile.setPosition(pos);
				projectile.setVisible(false);
				
				float velocity = 480/1;
				float realMoveDuration = (float) (velocity/3000);
				
				CGPoint realDest = target.getPosition();
				
				projectile.setScaleX(scaleX);
				projectile.setScaleY(scaleY);
				
				_projectiles.add(projectile);
				
				shootTarget.add(target);
				
				addChild(projectile);
				
				projectile.setVisible(true);
				projectile.runAction(CCSequence.actions(CCMoveTo.action(realMoveDuration, realDest), CCCallFuncN.action(this, "shootMoveFinished")));
				
				break;
			}
			
			t++;
			
		}
		}	
		p++;
		}
	}


}
