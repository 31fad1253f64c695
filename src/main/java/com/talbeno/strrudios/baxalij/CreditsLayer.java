/*
 * Plays the end credits. A wide image pans across the screen for 20 s, and its "finalize" callback
 * then schedules `timer` every 0.1 s. The counter steps 0.1 per tick, and fixed time windows fade
 * out the thank-you image and slide each credit sprite up from below the screen, two seconds
 * apart. After about 17.5 s `finished` is set, and the next touch replaces the scene with the main
 * menu. Tag 77 has no branch in Baxal's back handling.
 */
package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class CreditsLayer extends CCColorLayer{

	protected CCSprite target,playing,bg,page1,credits,names,soundEffects,gameBy,
	darian,thanks;
	protected float timer = 0f;
	protected int touches = 0;
	protected CGSize winSize;
	protected float scaleX,scaleY;
	protected boolean music,spanish,english,finished; 
	protected CCLabel AText,DText,RText,TText;
	CCFadeIn fadeIn;
	protected CCMoveTo cMove,dMove,nMove,sMove,pMove,tMove,gMove;
	
	protected CreditsLayer(ccColor4B color) {
		super(color);
		// Sets the shared scheduler back to a time scale of 1, so the action durations below run
		// in real seconds.
		CCScheduler.sharedScheduler().setTimeScale(1f);
		SharedPreferences sharedPreferences = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		music = sharedPreferences.getBoolean("music", true);
		spanish = sharedPreferences.getBoolean("spanish", false);
		english = sharedPreferences.getBoolean("english", false);
		winSize = CCDirector.sharedDirector().displaySize();
		scaleX =(winSize.width/800);
		scaleY = (winSize.height/480);
		fadeIn = CCFadeIn.action(2.5f);
		CCFadeIn fadeThanks = CCFadeIn.action(10f);
		fadeIn.setTag(7);
			//credit moves
			cMove = CCMoveTo.action(2, CGPoint.ccp(winSize.width/2, 430*scaleY));
			dMove = CCMoveTo.action(2, CGPoint.ccp(winSize.width/2, 363*scaleY));
			nMove = CCMoveTo.action(2, CGPoint.ccp(winSize.width/2, 306*scaleY));
			sMove = CCMoveTo.action(2, CGPoint.ccp(winSize.width/2, 248*scaleY));
			pMove = CCMoveTo.action(2, CGPoint.ccp(winSize.width/2, 201*scaleY));
			tMove = CCMoveTo.action(2, CGPoint.ccp(winSize.width/2, 115*scaleY));
			gMove = CCMoveTo.action(2, CGPoint.ccp(winSize.width/2, 35*scaleY));
		target = CCSprite.sprite("final1.jpg");
		// The centre is content/2, which lines up the image's bottom-left corner with the
		// screen's. For a 2000-wide image on an 800-wide screen, x = 400 + 600 = 1000.
		target.setPosition(winSize.width/2 + (target.getContentSize().width - winSize.width) / 2,
						   winSize.height/2 + (target.getContentSize().height - winSize.height) / 2);
		addChild(target);
			// The destination mirrors the offset (400 − 600 = −200), so the image's right edge
			// ends at the screen's right edge after the 20 s pan.
			CGPoint destination = CGPoint.ccp(winSize.width/2 - (target.getContentSize().width - winSize.width)/2,
						 				   winSize.height/2);
			CCMoveTo actionMove = CCMoveTo.action(20, destination);
			// CCCallFuncN calls finalize(Object) by name, and that method starts the credits
			// timer.
			CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "finalize");
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
			target.runAction(actions);
		bg = CCSprite.sprite("bgcred.png");
		bg.setPosition(winSize.width/2,winSize.height/2);
		bg.setVisible(false);
		bg.setScaleX(scaleX);
		bg.setScaleY(scaleY);
		addChild(bg);
		if(english){
			playing = CCSprite.sprite("thanks.png");
			credits = CCSprite.sprite("c1.png");
			darian = CCSprite.sprite("c2.png");
			soundEffects = CCSprite.sprite("c4.png");
			thanks = CCSprite.sprite("c7.png");
			gameBy = CCSprite.sprite("gameBy.png");
		}else if(spanish){
			playing = CCSprite.sprite("gracias.png");
			credits = CCSprite.sprite("sc1.png");
			darian = CCSprite.sprite("sc2.png");
			soundEffects = CCSprite.sprite("sc4.png");
			thanks = CCSprite.sprite("sc6.png");
			gameBy = CCSprite.sprite("sc7.png");
		}
		playing.setPosition(winSize.width/2,winSize.height/2);
		playing.setScaleX(scaleX);
		playing.setScaleY(scaleY);
		playing.runAction(fadeThanks);
		addChild(playing);
		// A y of minus half the scaled height puts each credit sprite just below the bottom edge,
		// out of view, until its move starts.
		credits.setPosition(winSize.getWidth()/2,-(credits.getContentSize().height/2)*scaleY);
		credits.setScaleX(scaleX);
		credits.setScaleY(scaleY);
		// The high z-order keeps the credit sprites above `bg` and `target`.
		addChild(credits,99999999);
		darian.setPosition(winSize.getWidth()/2,-(darian.getContentSize().height/2)*scaleY);
		darian.setScaleX(scaleX);
		darian.setScaleY(scaleY);
		addChild(darian,99999999);
		names = CCSprite.sprite("c3.png");
		names.setPosition(winSize.getWidth()/2,-(names.getContentSize().height/2)*scaleY);
		names.setScaleX(scaleX);
		names.setScaleY(scaleY);
		addChild(names,99999999);
		soundEffects.setPosition(winSize.getWidth()/2,-(soundEffects.getContentSize().height/2)*scaleY);
		soundEffects.setScaleX(scaleX);
		soundEffects.setScaleY(scaleY);
		addChild(soundEffects,99999999);
		page1 = CCSprite.sprite("sounds.png");
		page1.setPosition(winSize.getWidth()/2,-(page1.getContentSize().height/2)*scaleY);
		page1.setScaleX(scaleX);
		page1.setScaleY(scaleY);
		addChild(page1,99999999);
		thanks.setPosition(winSize.getWidth()/2,-(thanks.getContentSize().height/2)*scaleY);
		thanks.setScaleX(scaleX);
		thanks.setScaleY(scaleY);
		addChild(thanks,99999999);
		gameBy.setPosition(winSize.getWidth()/2,-(gameBy.getContentSize().height/2)*scaleY);
		gameBy.setScaleX(scaleX);
		gameBy.setScaleY(scaleY);
		addChild(gameBy,99999999);
		setIsTouchEnabled(true);
		Context mContext;
		mContext = CCDirector.sharedDirector().getActivity();
		if(music){
			SoundEngine.sharedEngine().playSound(mContext, R.raw.happy, true);
		}
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.setTag(77);
		CreditsLayer layer = new CreditsLayer(ccColor4B.ccc4(  0,  0,  0,  0));
		scene.addChild(layer);
		return scene;
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Before the sequence finishes, touches only go to the superclass.
		if(finished){
			timer = 0f;
			CCScene scene;
			scene = MainMenuLayer.scene();
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1f,scene));
		}
		return super.ccTouchesBegan(event);
	}

	public void timer(float dt){
		// This branch matches only the first tick, where the counter is still exactly 0.
		if(timer == 0){
			target.runAction(CCFadeOut.action(2f));
			playing.runAction(CCFadeOut.action(2f));
			removeChild(playing,true);
		}
		// Each window is as wide as the 0.1 step, so a tick normally falls inside it once. Every
		// move lasts 2 s, and moves start 2 s apart from 5.5 on, so each sprite arrives as the
		// next one starts.
		if(timer>=3 && timer <= 3.1f){
			bg.runAction(fadeIn);
			credits.runAction(cMove);
		}
		if(timer>=3.1f && timer <= 3.2f){
			bg.setVisible(true);
		}
		if(timer>=5.5f && timer <= 5.6f){
			darian.runAction(dMove);
		}
		if(timer>=7.5f && timer <= 7.6f){
			names.runAction(nMove);
		}
		if(timer>=9.5f && timer <= 9.6f){
			soundEffects.runAction(sMove);
		}
		if(timer>=11.5f && timer <= 11.6f){
			page1.runAction(pMove);
		}
		if(timer>=13.5f && timer <= 13.6f){
			thanks.runAction(tMove);
		}
		if(timer>=15.5f && timer <= 15.6f){
			gameBy.runAction(gMove);
		}
		if(timer>=17.5f && timer <= 17.6f){
			// From this tick on, a touch leaves for the main menu.
			finished = true;
		}
		timer += .1f;
	}
	
	public void finalize(Object sender){
		// Ticks every 0.1 s, which is the same as the counter's step in `timer`.
		schedule("timer",.1f);
	}
	
	public void removeSprite(Object sender){
		// Meant as a CCCallFuncN callback: the sender must be a CCSprite or the cast throws.
		CCSprite sprite = (CCSprite) sender;
		removeChild(sprite, true);
	}
}
