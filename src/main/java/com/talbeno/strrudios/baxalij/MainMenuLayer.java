/*
 * Builds the title screen layer: a full-screen background, a start button, three social link
 * buttons and a credits button. They are laid out for an 800x480 design and scaled to the real
 * display. scene() must run first: it loads the music and language flags from the "BALAM"
 * preferences into static fields, and the constructor reads them to pick button art and start the
 * looping background track. A per-frame update re-reads the language flags and swaps the start and
 * credits textures, so a language change made elsewhere shows when this layer is visible again.
 * Button callbacks push the loading or credits scene, or open a web page through an Android
 * intent.
 */
package com.talbeno.strrudios.baxalij;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class MainMenuLayer extends CCColorLayer {
    protected boolean filled = false;
    protected boolean added = false;
    /**
     * Static so scene() can set them before the constructor runs; update() keeps english and
     * spanish in step with the stored preferences.
     */
    protected static boolean english, spanish, music;
    CCMenuItem start = null;
    CCSprite creditsButton = null;
    CCSprite creditsButtonD = null;
    CCMenu menu;
	CCSprite btnStart, btnStartOn;
	/**
	 * Ratios of the display to the 800x480 design layout; for a 1280x720 display scaleX is 1.6 and
	 * scaleY is 1.5.
	 */
	protected float scaleX, scaleY;

    protected MainMenuLayer(ccColor4B color) {
        super(color);
        
    	CGSize winSize = CCDirector.sharedDirector().displaySize();
    	
    	scaleX = winSize.width / 800;
    	scaleY = winSize.height / 480;

        // Resets the global time scale to normal speed, so a scale set earlier does not carry into
        // this menu.
        CCScheduler.sharedScheduler().setTimeScale(1.0f);

        CCSprite background = CCSprite.sprite("main.png");
        // Scales each axis separately so the texture fills the whole display whatever its aspect
        // ratio.
        background.setScaleX(winSize.width / background.getTexture().getWidth());
        background.setScaleY(winSize.height / background.getTexture().getHeight());
        background.setPosition(CGPoint.make(winSize.width / 2, winSize.height / 2));
        addChild(background);
        
        btnStart = CCSprite.sprite("btn_start.png");
        btnStartOn = CCSprite.sprite("btn_start2.png");
        // When tapped, the item calls start(Object) by its name string, so renaming that method
        // breaks the button.
        start = CCMenuItemImage.item(btnStart, btnStartOn, this, "start");
        start.setScaleX(scaleX);
        start.setScaleY(scaleY);
        menu = CCMenu.menu(start);
        menu.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 8));
        addChild(menu);
        
        // The sprites were created with the English art, so only the Spanish branch changes
        // anything here; with neither flag set the English art stays.
        if(english){
        	CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage("btn_start.png");
        	btnStart.setTexture(tex);
        	
        	CCTexture2D tex2 = CCTextureCache.sharedTextureCache().addImage("btn_start2.png");
        	btnStartOn.setTexture(tex2);
        }else if(spanish){
        	CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage("comenzar.png");
        	btnStart.setTexture(tex);
        	
        	CCTexture2D tex2 = CCTextureCache.sharedTextureCache().addImage("comenzarb.png");
        	btnStartOn.setTexture(tex2);
        }
        
        // Registers for targeted touches at priority 0 with swallowing on, so touches this layer
        // claims are not passed on to lower-priority delegates.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
        this.setIsTouchEnabled(true);

        CCSprite faceButton = CCSprite.sprite("face.png");
        CCSprite twitterButton = CCSprite.sprite("tw.png");
        CCSprite googleButton = CCSprite.sprite("gp.png");
        CCSprite faceButtonD = CCSprite.sprite("faced.png");
        CCSprite twitterButtonD = CCSprite.sprite("twd.png");
        CCSprite googleButtonD = CCSprite.sprite("gpd.png");
        
        // update() later retextures these same two sprites every frame.
        if(english){
        	creditsButton = CCSprite.sprite("creditsbtn.png");
        	creditsButtonD = CCSprite.sprite("creditsbtn2.png");
        }else if(spanish){
        	creditsButton = CCSprite.sprite("creditosbtn.png");
        	creditsButtonD = CCSprite.sprite("creditosbtn2.png");
        }

        // Argument order is normal, selected, disabled: the plain sprite serves as both normal and
        // disabled image, and the D sprite shows while pressed.
        CCMenuItemSprite face = CCMenuItemSprite.item(faceButton, faceButtonD, faceButton, this, "openFacebook");
        CCMenuItemSprite twitter = CCMenuItemSprite.item(twitterButton, twitterButtonD, twitterButton, this, "openTwitter");
        CCMenuItemSprite google = CCMenuItemSprite.item(googleButton, googleButtonD, googleButton, this, "openGoogle");
        face.setScaleX(scaleX);
        face.setScaleY(scaleY);
        
        twitter.setScaleX(scaleX);
        twitter.setScaleY(scaleY);
        
        google.setScaleX(scaleX);
        google.setScaleY(scaleY);
        
        CCMenuItemSprite itemsSocial[] = {face, twitter, google};
        
        CCMenu menuSocial = CCMenu.menu(itemsSocial);
        // Stacks the three items in a column centred on the menu's position.
        menuSocial.alignItemsVertically();
        // One scaled button width in from the right edge and 308 design units up; on a
        // 720-pixel-high display that is 308 * 1.5 = 462 pixels.
        menuSocial.setPosition(winSize.getWidth() - face.getContentSize().width * scaleX, (308 * scaleY));
        addChild(menuSocial);
        
        CCMenuItemSprite credits = CCMenuItemSprite.item(creditsButton, creditsButtonD, creditsButton, this, "openCredits");
        credits.setScaleX(scaleX);
        credits.setScaleY(scaleY);
        CCMenu menu2 = CCMenu.menu(credits);
        // Uses the same x as the social column so the credits button lines up under it.
        menu2.setPosition(winSize.getWidth() - face.getContentSize().width * scaleX, 71 * scaleY);
        addChild(menu2);
        
        // With no interval given, update(float) runs on every frame while this layer is running.
        schedule("update");
        
        Context context = CCDirector.sharedDirector().getActivity();
		if(music){
			SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
		}
    }
    
    public static CCScene scene() {

        // The flags must be loaded before the layer is constructed, because the constructor reads
        // them; music defaults to on and both languages to off.
        SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
        music = pref.getBoolean("music", true);
        english = pref.getBoolean("english", false);
        spanish = pref.getBoolean("spanish", false);
		if(music){
			try {
				// An exception from resuming is printed and ignored, so the scene is still built.
				SoundEngine.sharedEngine().resumeSound();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        CCScene scene = CCScene.node();
        scene.setTag(15);
        MainMenuLayer layer = new MainMenuLayer(ccColor4B.ccc4(255, 255, 255, 255));
        scene.addChild(layer);
        
        return scene;
    }
    
    /**
     * Re-reads the language flags each frame and reapplies the matching textures. The texture
     * cache hands back the already loaded texture after the first addImage of a file, so repeating
     * this does not reload images. With neither flag set nothing changes.
     */
    public void update(float dt){
    	SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
        english = pref.getBoolean("english", false);
        spanish = pref.getBoolean("spanish", false);
        if(english){
        	CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage("btn_start.png");
        	btnStart.setTexture(tex);
        	
        	CCTexture2D tex2 = CCTextureCache.sharedTextureCache().addImage("btn_start2.png");
        	btnStartOn.setTexture(tex2);
        	
        	CCTexture2D tex3 = CCTextureCache.sharedTextureCache().addImage("creditsbtn.png");
        	creditsButton.setTexture(tex3);
        	
        	CCTexture2D tex4 = CCTextureCache.sharedTextureCache().addImage("creditsbtn2.png");
        	creditsButtonD.setTexture(tex4);
        }else if(spanish){
        	CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage("comenzar.png");
        	btnStart.setTexture(tex);
        	
        	CCTexture2D tex2 = CCTextureCache.sharedTextureCache().addImage("comenzarb.png");
        	btnStartOn.setTexture(tex2);
        	
        	CCTexture2D tex3 = CCTextureCache.sharedTextureCache().addImage("creditosbtn.png");
        	creditsButton.setTexture(tex3);
        	
        	CCTexture2D tex4 = CCTextureCache.sharedTextureCache().addImage("creditosbtn2.png");
        	creditsButtonD.setTexture(tex4);
        }
    }
    
    public void start(Object sender){
    	// Pauses the menu music before handing over to the loading scene.
    	SoundEngine.sharedEngine().pauseSound();
    	SoundEngine.sharedEngine().setSoundVolume(300);
    	CCScene scene = LoadingLayer.scene();
    	
    	// pushScene keeps this scene on the director's stack beneath the new one, which fades in
    	// over 0.3 seconds.
    	CCDirector.sharedDirector().pushScene(CCFadeTransition.transition(0.3f, scene));
    }
    
    public void openFacebook(Object sender){
    	// Menu callbacks run on the rendering thread, so the browser intent is started on the
    	// activity's UI thread instead.
    	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/pages/Example-Studio/000000000000000"));
            	CCDirector.sharedDirector().getActivity().startActivity(browserIntent);
            };
        });
    }
    
    public void openCredits(Object hender){
    	// Pushes the credits scene with a two-second fade, keeping this menu on the stack beneath
    	// it.
    	CCScene scene = CreditsButtonLayer.scene();
        CCDirector.sharedDirector().pushScene(CCFadeTransition.transition(2, scene));
    }
    
    public void openTwitter(Object sender){
    	// Same pattern as the first social button: an ACTION_VIEW intent for a web address,
    	// launched from the UI thread.
    	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplestudio"));
            	CCDirector.sharedDirector().getActivity().startActivity(browserIntent);
            };
        });
    }
    
    public void openGoogle(Object sender){
    	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/000000000000000000000/posts"));
            	CCDirector.sharedDirector().getActivity().startActivity(browserIntent);
            };
        });
    }
}
