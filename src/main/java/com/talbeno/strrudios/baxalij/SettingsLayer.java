/*
 * Builds the settings screen and keeps the music, sound and language choices in the "BALAM"
 * preferences in step with its toggle buttons. scene() reads the music flag and resumes playback.
 * The constructor then reads all four flags, records that options were opened, and builds each
 * toggle so that its first item shows the stored state. Each toggle callback flips its in-memory
 * flag and commits it at once, so scenes that read the preferences later see the change. The
 * English and Spanish toggles act as a radio pair: choosing one enables and activates the other so
 * its flag is cleared, then disables itself so it cannot be switched off directly.
 */
package com.talbeno.strrudios.baxalij;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SettingsLayer extends CCColorLayer {
	protected static boolean music;
	/**
	 * other is true only between one language handler activating the opposite button and that
	 * button's handler running; it tells that handler to clear its own flag as part of a switch.
	 */
	protected boolean sound, english, spanish, other;
	protected CCMenuItemToggle btnSpanish = null;
	protected CCMenuItemToggle btnEnglish = null;
	/**
	 * Field initialisers run after super() and before the constructor body, so the scale factors
	 * are ready for the layout below; on an 800x480 display both are 1.
	 */
	protected CGSize winSize = CCDirector.sharedDirector().displaySize();
	protected float scaleX = winSize.width / 800;
	protected float scaleY = winSize.height / 480;
	protected CCSprite settings;

    protected SettingsLayer(ccColor4B color) {
        super(color);
        
    	CCSprite background = CCSprite.sprite("bk1.png");
    	background.setScaleX(winSize.width / background.getTexture().getWidth());
        background.setScaleY(winSize.height / background.getTexture().getHeight());
    	background.setPosition(CGPoint.make(winSize.width / 2, winSize.height / 2));
    	addChild(background);
    	
    	SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
        english = pref.getBoolean("english", false);
        spanish = pref.getBoolean("spanish", false);
        music = pref.getBoolean("music", true);
        sound = pref.getBoolean("sound", true);
        
        // Records that the settings screen has been opened; commit() writes synchronously before
        // layout continues.
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("options", true);
        edit.commit();
        
        // The title sprite is created only when a language flag is set; the language handlers
        // later swap its texture.
        if(english){
        	settings = CCSprite.sprite("settings.png");
        	settings.setScaleX(scaleX);
        	settings.setScaleY(scaleY);
        	settings.setPosition(CGPoint.make(winSize.width / 2, winSize.height / 2));
        	addChild(settings);
        }else if(spanish){
        	settings = CCSprite.sprite("config.png");
        	settings.setScaleX(scaleX);
        	settings.setScaleY(scaleY);
        	settings.setPosition(CGPoint.make(winSize.width / 2, winSize.height / 2));
        	addChild(settings);
        }
        
        // Images for the toggle states: an empty box for off, a check for music and sound, and a
        // radio dot for the languages.
        CCMenuItemSprite emptyBtn = CCMenuItemImage.item("emptybtn.png", "emptybtn.png");
    	CCMenuItemSprite checkBtn = CCMenuItemImage.item("check.png", "check.png");
    	CCMenuItemSprite radioBtn = CCMenuItemImage.item("radiobtn.png", "radiobtn.png");
    	CCMenuItemToggle tBtnMusic;
    	CCMenuItem[] toggle;
    	CCMenu menu;
    	
    	// the first item of a toggle is the state shown at start
    	if(music){
    		CCMenuItemSprite[] toggleOn = {checkBtn, emptyBtn};
    		toggle = toggleOn.clone();
    	}else{
    		CCMenuItemSprite[] toggleOff = {emptyBtn, checkBtn};
    		toggle = toggleOff.clone();
    	}
    	// When tapped, the toggle switches to its other item and calls musicToggle by its name
    	// string.
    	tBtnMusic = CCMenuItemToggle.item(this, "musicToggle", toggle);
    	tBtnMusic.setScaleX(scaleX);
    	tBtnMusic.setScaleY(scaleY);
		menu = CCMenu.menu(tBtnMusic);
		menu.setPosition(469 * scaleX, 277 * scaleY);
		// The large z-order keeps the toggle above the background and the title sprite.
		addChild(menu, 99999999);
		
    	CCMenuItemToggle tBtnSound;
    	CCMenuItem[] toggle2;
    	CCMenu menu2;
    	
    	if(sound){
    		CCMenuItemSprite[] toggleOn2 = {checkBtn, emptyBtn};
    		toggle2 = toggleOn2.clone();
    	}else{
    		CCMenuItemSprite[] toggleOff2 = {emptyBtn, checkBtn};
    		toggle2 = toggleOff2.clone();
    	}
    	tBtnSound = CCMenuItemToggle.item(this, "soundToggle", toggle2);
    	tBtnSound.setScaleX(scaleX);
    	tBtnSound.setScaleY(scaleY);
		menu2 = CCMenu.menu(tBtnSound);
		menu2.setPosition(86 * scaleX, 277 * scaleY);
		addChild(menu2, 99999999);
		
			CCMenuItem[] toggle3;
			if(english){
	    		CCMenuItemSprite[] toggleOn3 = {radioBtn, emptyBtn};
	    		toggle3 = toggleOn3.clone();
	    	}else{
	    		CCMenuItemSprite[] toggleOff3 = {emptyBtn, radioBtn};
	    		toggle3 = toggleOff3.clone();
	    	}
	    	btnEnglish = CCMenuItemToggle.item(this, "englishSelect", toggle3);
	    	btnEnglish.setScaleX(scaleX);
	    	btnEnglish.setScaleY(scaleY);
			CCMenu menu3 = CCMenu.menu(btnEnglish);
			menu3.setPosition(258 * scaleX, 68 * scaleY);
			addChild(menu3, 99999999);
			
			// The selected language button is disabled, so the only way to leave that language is
			// by choosing the other one.
			if(english){
				btnEnglish.setIsEnabled(false);
			}else{
				btnEnglish.setIsEnabled(true);
			}
			
			CCMenuItem[] toggle4;
			if(spanish){
	    		CCMenuItemSprite[] toggleOn3 = {radioBtn, emptyBtn};
	    		toggle4 = toggleOn3.clone();
	    	}else{
	    		CCMenuItemSprite[] toggleOff3 = {emptyBtn, radioBtn};
	    		toggle4 = toggleOff3.clone();
	    	}
			btnSpanish = CCMenuItemToggle.item(this, "spanishSelect", toggle4);
			btnSpanish.setScaleX(scaleX);
	    	btnSpanish.setScaleY(scaleY);
			CCMenu menu4 = CCMenu.menu(btnSpanish);
			menu4.setPosition(258 * scaleX, 166 * scaleY);
			addChild(menu4, 99999999);
			
			if(spanish){
				btnSpanish.setIsEnabled(false);
			}else{
				btnSpanish.setIsEnabled(true);
			}
		
		
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
        this.setIsTouchEnabled(true);
        
        Context context = CCDirector.sharedDirector().getActivity();
		if(music){
			// Starts the looping track here too when music is on.
			SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
		}
    }
    
    public static CCScene scene() {

    	try {
	  	    SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
	        // Any exception while reading the preference or resuming is printed and the scene is
	        // still built; the constructor reads music from the preferences again.
	        music = pref.getBoolean("music", false);
	        
	        if(music){
				SoundEngine.sharedEngine().resumeSound();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        CCScene scene = CCScene.node();
        scene.setTag(16);
        SettingsLayer layer = new SettingsLayer(ccColor4B.ccc4(255, 255, 255, 255));
        scene.addChild(layer);
        return scene;
    }
    
    /**
     * Three cases: if English is not set, it is selected; if English is set and other is true,
     * spanishSelect reached here through activate() and English is cleared; otherwise nothing
     * happens.
     */
    public void englishSelect(Object sender){
    	if(!english){
    		english = true;
	    	SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
		   	SharedPreferences.Editor edit = pref.edit();
		   	edit.putBoolean("english", english);
		   	edit.commit();
		   	
		   	CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage("settings.png");
		   	settings.setTexture(tex);
		   	other = true;
		   	// Spanish is enabled before activate() so the call takes effect. It flips the Spanish
		   	// toggle's image and runs spanishSelect, which sees spanish and other both true,
		   	// clears and stores the Spanish flag, and resets other. Trace from Spanish to English:
		   	// english ends true, spanish ends false, English is disabled and Spanish is enabled.
		   	btnSpanish.setIsEnabled(true);
		   	btnSpanish.activate();
		   	btnEnglish.setIsEnabled(false);
    	}else if(english && other){
    		english = false;
	    	SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
		   	SharedPreferences.Editor edit = pref.edit();
		   	edit.putBoolean("english", english);
		   	edit.commit();
		   	other = false;
		   	// Re-enables English so it can be chosen again later.
		   	btnEnglish.setIsEnabled(true);
    	}else if(english){
    		
    	}
    }
    
    /**
     * Mirrors englishSelect with the roles swapped; config.png is the title art used for Spanish.
     */
    public void spanishSelect(Object sender){
    	if(!spanish){
    		spanish = true;
	    	SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
		   	SharedPreferences.Editor edit = pref.edit();
		   	edit.putBoolean("spanish", spanish);
		   	edit.commit();
		   	
		   	CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage("config.png");
		   	settings.setTexture(tex);
		   	other = true;
		   	btnEnglish.setIsEnabled(true);
		   	btnEnglish.activate();
		   	btnSpanish.setIsEnabled(false);
    	}else if(spanish && other){
    		spanish = false;
	    	SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
		   	SharedPreferences.Editor edit = pref.edit();
		   	edit.putBoolean("spanish", spanish);
		   	edit.commit();
		   	other = false;
		   	btnSpanish.setIsEnabled(true);
    	}
    }
    
    public void musicToggle(Object sender){
    	if(!music){
    		Context context = CCDirector.sharedDirector().getActivity();
    		// Turning music on starts the looping track and resumes the engine in case it was
    		// paused, then stores the flag.
    		SoundEngine.sharedEngine().playSound(context, R.raw.back, true);
    		
    		SoundEngine.sharedEngine().resumeSound();
    		music = true;
	    	SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
		   	SharedPreferences.Editor edit = pref.edit();
		   	edit.putBoolean("music", music);
		   	edit.commit();
    	}else if(music){
    		// Turning music off only pauses playback; the track is started again when music is
    		// switched back on.
    		SoundEngine.sharedEngine().pauseSound();
    		music = false;
	    	SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
		   	SharedPreferences.Editor edit = pref.edit();
		   	edit.putBoolean("music", music);
		   	edit.commit();
    	}
    }
    
    public void soundToggle(Object sender){
    	// Only stores the sound flag; nothing on this screen plays sounds based on it.
    	if(!sound){
    		sound = true;
	    	SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
		   	SharedPreferences.Editor edit = pref.edit();
		   	edit.putBoolean("sound", sound);
		   	edit.commit();
    	}else if(sound){
    		sound = false;
	    	SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);
		   	SharedPreferences.Editor edit = pref.edit();
		   	edit.putBoolean("sound", sound);
		   	edit.commit();
    	}
    }
}
