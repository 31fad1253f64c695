/*
 * Waits briefly on a transparent layer, counting calls of a 0.1-second scheduled tick, and then
 * fades in 0.3 seconds to the scene from MenuLayer.scene().
 */
package com.talbeno.strrudios.baxalij;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class LoadingLayer extends CCColorLayer{
	/**
	 * Counts ticks, not seconds; it rises by 1 on each call.
	 */
	protected float timer = 0;
	CCFadeIn fadeIn;
	protected CCSprite target;
	protected CGSize winSize;
	protected float scaleX;
	protected float scaleY;
	
	
	public void timer(float time){
		// Ticks arrive every 0.1 seconds, so timer first exceeds 5 on the seventh call, when it is
		// 6, and the switch comes about 0.7 seconds after scheduling.
		if(timer>5){
				CCScene scene;
				scene = MenuLayer.scene();
				CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.3f, scene));
				// Stops further ticks so the scene is replaced only once.
				unschedule("timer");
		}
		
		timer++;
	
	}
	
	
	public static CCScene scene(){
		CCScene scene = CCScene.node();
		scene.setTag(77);
		LoadingLayer layer = new LoadingLayer(ccColor4B.ccc4(0, 0, 0, 0));
		scene.addChild(layer);
		return scene;
	}
	
	protected LoadingLayer(ccColor4B color)
	{
		super(color);
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		winSize = CCDirector.sharedDirector().displaySize();
		this.scaleX = winSize.width/800.0f;
		this.scaleY = winSize.height/480.0f;
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
		
		this.schedule("timer", 0.1f);
		
	}
}
