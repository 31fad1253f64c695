/*
 * Builds the game-over scene (tag 17): a faded, stretched background, a game-over panel, and a
 * menu with restart and exit buttons. Both buttons leave through director pops. The restart path
 * first clears the static `nextLvl` flag and then resumes sound. The scale factors are static, so
 * every instance shares the last values set.
 */
package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class GameOverLayer extends CCColorLayer {
	protected CCLabel _label;
	static float scaleX;
	static float scaleY;
	protected static boolean completed = true;
	protected static boolean nextLvl = false;
	public boolean comp = false;
	
	protected GameOverLayer(ccColor4B color) {
		super(color);
		SharedPreferences sharedPreferences = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		boolean music = sharedPreferences.getBoolean("music", true);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		scaleX =(winSize.width/800);
		scaleY = (winSize.height/480);
		CCSprite backg = CCSprite.sprite("bgmain.jpg");
		// The background is scaled by screen size over image size on each axis, so it fills the
		// screen exactly. For example, a 1024x600 image on 800x480 gets 0.78125 by 0.8.
		CGSize bSize = backg.getBoundingBox().size;
		backg.setScaleX(winSize.width / bSize.width);
		backg.setScaleY(winSize.height / bSize.height);
		backg.setPosition(winSize.getWidth()/2, winSize.getHeight()/2);
		// Opacity 80 out of 255 fades the background behind the panel.
		backg.setOpacity(80);
		addChild(backg);
		CCSprite gameOverMenu = CCSprite.sprite("gameover.png");
			gameOverMenu.setPosition(winSize.getWidth()/2, winSize.getHeight()/2);
			gameOverMenu.setScaleX(scaleX);
			gameOverMenu.setScaleY(scaleY);
		addChild(gameOverMenu,1000000001);
		CCSprite exit = CCSprite.sprite("btnexitpause.png");
		CCSprite retry = CCSprite.sprite("btnrestart.png");		
		CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit,exit,this,"giveup");
		CCMenuItemSprite btnRestart = CCMenuItemSprite.item(retry, retry,this,"retry");
		btnExit.setScaleX(scaleX);
		btnExit.setScaleY(scaleY);
		btnRestart.setScaleX(scaleX);
		btnRestart.setScaleY(scaleY);
		// Restart sits left of exit, with a gap of 20 design pixels scaled horizontally.
		CCMenuItem[] items = new CCMenuItem[] {btnRestart,btnExit};
		CCMenu menu = CCMenu.menu(items);
		menu.alignItemsHorizontally(20 * scaleX);
		// The menu sits a quarter of a button's height, scaled, below the centre.
		menu.setPosition(winSize.width/2,winSize.height/2 - (btnExit.getContentSize().height/4)*scaleY);
		addChild(menu,1000000002);
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
		Context mContext;
		mContext = CCDirector.sharedDirector().getActivity();
		if(music){
			// Releases the "levels" track before looping "back", but only when music is on.
			SoundEngine.sharedEngine().realesSound(R.raw.levels);
			SoundEngine.sharedEngine().playSound(mContext, R.raw.back, true);		
		}
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.setTag(17);
		GameOverLayer layer = new GameOverLayer(ccColor4B.ccc4(255,255,255,255));
		scene.addChild(layer);
		return scene;
	}

	public void retry(Object sender) {	
		// `nextLvl` is static, so the cleared value outlasts this layer instance.
		nextLvl = false;
		gameOverDone();
	}
	
	public void giveup(Object sender) {	
		// Unlike retry, this does not clear `nextLvl` or resume sound, and it uses the director's
		// double-transition pop.
		CCDirector.sharedDirector().popSceneWithDoubleTransition(1f);
	}
	
	public void gameOverDone() {	
		CCDirector.sharedDirector().popSceneWithTransition(1f);
		// Sound resumes after the pop whatever the music preference is.
		SoundEngine.sharedEngine().resumeSound();
	}
}
