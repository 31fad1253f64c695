/*
 * Shows logo2.png centred and scaled to an 800x480 layout, fades it in and then out on a
 * 0.1-second tick, and fades to the scene from MainMenuLayer.scene().
 */
package com.talbeno.strrudios.baxalij;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class LogoLayer extends CCColorLayer{
	
	protected CCSprite target;
	/**
	 * Elapsed time in seconds, advanced by 0.1 on each tick.
	 */
	protected float timer = 0;
	protected CGSize winSize;
	protected float scaleX, scaleY;
	
	CCFadeIn fadeIn  = CCFadeIn.action(1);
	
	
	public void timer(float time){
		if(timer==0)
		{
			// The one-second fade-in starts while the sprite is still hidden; it becomes visible
			// at 0.2, partway through the fade.
			target.runAction(fadeIn);
		}
		// The exact comparison matches because 0.1f added to itself gives exactly 0.2f.
		if(timer==0.2f)
		{
			target.setVisible(true);
		}
		else
			if(timer>=1 && timer<=1.1f)
			{
				CCFadeOut fade = CCFadeOut.action(1.5f);
				target.runAction(fade);
			}
			else
					if(timer>=2.5f){
							// Resets the clock before the scene is replaced.
							timer = 0;
							CCScene scene;
							scene = MainMenuLayer.scene();
							CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.2f, scene));
					}
		
		timer+=0.1f;
	
	}
	
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		
		scene.setTag(14);
		LogoLayer layer = new LogoLayer(ccColor4B.ccc4(0, 0, 0, 0));
		scene.addChild(layer);
		
		return scene;
	}
	
	protected LogoLayer(ccColor4B color)
	{
		super(color);
		winSize = CCDirector.sharedDirector().displaySize();
		this.scaleX = winSize.width/800.0f;
		this.scaleY = winSize.height/480.0f;
		
		target = CCSprite.sprite("logo2.png");
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		target.setPosition(CGPoint.make(winSize.width/2, winSize.height/2));
		target.setVisible(false);
		this.addChild(target);
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);	
		this.schedule("timer", 0.1f);
		
	}
	
	public void removeSprite(Object sprite)
	{
		// The sprite arrives as an Object and is cast, then removed with cleanup, so its running
		// actions stop.
		CCSprite sp = (CCSprite)sprite;
		removeChild(sp, true);
	}

}
