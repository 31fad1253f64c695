/*
 * Shows a full-screen credits image in the saved language, scaled from the 800x480 design, and
 * loops the "back" track when music is on. Its scene carries tag 16, so Baxal's back handling pops
 * it.
 */
package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class CreditsButtonLayer extends CCColorLayer {

	protected CCSprite target;
	protected float timer = 0f;
	protected CGSize winSize;
	protected float scaleX,scaleY;
	protected boolean music,spanish,english; 
	CCFadeIn fadeIn;

	
	protected CreditsButtonLayer(ccColor4B color) {
		super(color);
		// Reads the flags straight from the activity's "BALAM" preferences rather than from
		// Baxal's fields.
		SharedPreferences sharedPreferences = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		music = sharedPreferences.getBoolean("music", true);
		spanish = sharedPreferences.getBoolean("spanish", false);
		english = sharedPreferences.getBoolean("english", false);
		winSize = CCDirector.sharedDirector().displaySize();
		scaleX =(winSize.width/800);
		scaleY = (winSize.height/480);
		fadeIn = CCFadeIn.action(2.5f);
		if(music){
				try {
					SoundEngine.sharedEngine().resumeSound();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		// English is checked before Spanish, so if both flags are true the English image is used.
		if(english){
			target = CCSprite.sprite("credits.jpg");
		}else if(spanish){
			target = CCSprite.sprite("creditos.jpg");
		}
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		target.setPosition(CGPoint.make(winSize.width/2,winSize.height/2));
		addChild(target);
		// Registers as a targeted touch delegate at priority 0 with swallowing on, so this layer
		// takes the touches it claims.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
		Context mContext;
		mContext = CCDirector.sharedDirector().getActivity();
		if(music){
			SoundEngine.sharedEngine().playSound(mContext, R.raw.back, true);
		}
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		// Tag 16 makes Baxal.onBackPressed pop this scene with a transition.
		scene.setTag(16);
		CreditsButtonLayer layer = new CreditsButtonLayer(ccColor4B.ccc4(  0,  0,  0,  0));
		scene.addChild(layer);
		return scene;
	}
}
