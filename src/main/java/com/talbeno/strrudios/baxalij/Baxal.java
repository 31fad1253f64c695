/*
 * Hosts the game as an Android activity: it makes the window fullscreen and keeps the screen on,
 * stores game flags as booleans in the private preferences file "BALAM", and starts cocos2d on a
 * GL surface view with LogoLayer as the first scene. Language flags are set from the system locale
 * each launch unless the "options" flag is already saved true. The layers read the same
 * preferences file directly. Back presses are routed by the running scene's tag. Pause and resume
 * are passed on to the director and the sound engine.
 */
package com.talbeno.strrudios.baxalij;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.loader.run.SnailLoader;

import java.util.Locale;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class Baxal extends Activity {
	protected CCGLSurfaceView _glSurfaceView;
	CGRect rectPlay, rectExit;
	CGSize winSize;
	float scaleX,scaleY,tScale;
	boolean paused = false;
	boolean soundEnabled = true;
	int colorTag = 1000000000;
	int menuTag = 88888888;
	int pauseTag = 1000000001;
	CCTexture2D exitText,playText,restartText; 
	CCSprite exit,play,restart;
	public SharedPreferences sharedPreferences;
	//levels
	public boolean lvl1,lvl2,lvl3,lvl4,lvl5,lvl6,lvl7,lvl8,lvl9,lvl10,lvl11,lvl12,lvl13;
	//options
	public boolean sound,music,firstTime,easy,normal,hard,english,spanish,options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SnailLoader.init(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//Creating a shared preferences
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The layers open this same file name, so the names used here are shared with them.
		sharedPreferences = getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		// "lvl1" is forced true on every launch, and "exit" is reset so that onBackPressed can set
		// it again.
		SavePreferences("lvl1",true);
		SavePreferences("exit",false);
		// This load comes first so that `options` is current before the language check.
		LoadPreferences();
	    String language = Locale.getDefault().getDisplayLanguage();
	    language = language.toLowerCase();
		// The display language is lowercased in its own locale, so a Spanish device gives
		// "español". Any language other than Spanish falls through to English. Nothing here writes
		// "options", so only other code can stop this override.
		if(language.equals("español") && !options){
			SavePreferences("english",false);
			SavePreferences("spanish",true);
		}else if (language.equals("english") && !options){
			SavePreferences("english",true);
			SavePreferences("spanish",false);
		}else if (!language.equals("english") && !language.equals("español") && !options){
			SavePreferences("english",true);
			SavePreferences("spanish",false);
		}
		// Reloads so that the `english` and `spanish` fields match what was just written.
		LoadPreferences();
		_glSurfaceView = new CCGLSurfaceView(this);
		setContentView(_glSurfaceView);
		CCDirector.sharedDirector().attachInView(_glSurfaceView);
		CCDirector.sharedDirector().setAnimationInterval(1f/60f);
		CCScene scene = LogoLayer.scene();
		CCDirector.sharedDirector().runWithScene(scene);
		winSize = CCDirector.sharedDirector().winSize();	
		// Scales from the 800x480 design size; for example, a 1600x960 window gives 2.0 on both
		// axes.
		scaleX =(winSize.width/800);
		scaleY = (winSize.height/480);
		exitText = CCTextureCache.sharedTextureCache().addImage("btnexitpause.png");
		playText = CCTextureCache.sharedTextureCache().addImage("btnplaypause.png");
		restartText = CCTextureCache.sharedTextureCache().addImage("btnrestart.png");
	}

	public void SavePreferences(String key, Boolean value) {
		// commit() writes at once, so each call does one full write to storage.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * By default only lvl1, sound and music are true when their keys are absent.
	 */
	public void LoadPreferences(){
		lvl1 = sharedPreferences.getBoolean("lvl1", true);
		lvl2 = sharedPreferences.getBoolean("lvl2", false);
		lvl3 = sharedPreferences.getBoolean("lvl3", false);
		lvl4 = sharedPreferences.getBoolean("lvl4", false);
		lvl5 = sharedPreferences.getBoolean("lvl5", false);
		lvl6 = sharedPreferences.getBoolean("lvl6", false);
		lvl7 = sharedPreferences.getBoolean("lvl7", false);
		lvl8 = sharedPreferences.getBoolean("lvl8", false);
		lvl9 = sharedPreferences.getBoolean("lvl9", false);
		lvl10 = sharedPreferences.getBoolean("lvl10", false);
		lvl11 = sharedPreferences.getBoolean("lvl11", false);
		lvl12 = sharedPreferences.getBoolean("lvl12", false);
		lvl13 = sharedPreferences.getBoolean("lvl13", false);
		
		sound = sharedPreferences.getBoolean("sound", true);
		music = sharedPreferences.getBoolean("music", true);
		easy = sharedPreferences.getBoolean("easy", false);
		normal = sharedPreferences.getBoolean("normal", false);
		hard = sharedPreferences.getBoolean("hard", false);
		english = sharedPreferences.getBoolean("english", false);
		spanish = sharedPreferences.getBoolean("spanish", false);
		options = sharedPreferences.getBoolean("options", false);
	}
	
	@Override
	public void onBackPressed() {
		// Tags come from the scenes' own factories, for example 16 for the credits button scene.
		// Tags with no branch here, such as 17 and 77, ignore the back key.
		CCScene scene;
		scene = CCDirector.sharedDirector().getRunningScene();
		int tag = 0;
		try {
			// If no scene is running, the exception is logged and `tag` stays 0, so the first
			// branch runs.
			tag = scene.getTag();
		} catch (NullPointerException e) {
			e.printStackTrace();
        }
        if(tag <= 13){
        		// Tags up to 13 never leave the activity. They only raise the "exit" flag, and
        		// only if it is unset and the director is not paused.
        		if(!sharedPreferences.getBoolean("exit", false) && !CCDirector.sharedDirector().getIsPaused()){
    				SavePreferences("exit",true); 
    			}
        }
        else if(tag == 15){
	    	super.onBackPressed();
        }
        else if(tag == 16){
			try {
				// The scene is popped, and if this throws ArrayIndexOutOfBoundsException the
				// activity takes the default back action instead.
				CCDirector.sharedDirector().popSceneWithTransition(.15f);
			} catch (ArrayIndexOutOfBoundsException e) {
				super.onBackPressed();
				e.printStackTrace();
			}
        }
        else if(tag == 14){
        	super.onBackPressed();
        }	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		SoundEngine.sharedEngine().pauseSound();
		CCDirector.sharedDirector().onPause();
		// Sounds are released and the director ended only when the activity is closing. An
		// ordinary pause just suspends both.
		if(isFinishing()){
			releaseSound();
			CCDirector.sharedDirector().end();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Preferences are reloaded, so a music setting changed while paused decides whether sound
		// resumes.
		LoadPreferences();
		if(music){
			SoundEngine.sharedEngine().resumeSound();
		}
		CCDirector.sharedDirector().onResume();
	}

	public void releaseSound() {
		SoundEngine.sharedEngine().realesAllSounds();
		SoundEngine.sharedEngine().realesAllEffects();
		SoundEngine.purgeSharedEngine();
	}
}
