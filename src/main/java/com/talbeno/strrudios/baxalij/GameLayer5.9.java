package com.talbeno.strrudios.baxalij;

import android.content.SharedPreferences;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * Level-five game layer: tracks waves by the defeated count, keeps health bars on enemies, prices
 * the upgrade menu and writes the end-of-level score and unlock flag to the "BALAM" preferences.
 */
public class GameLayer5 extends CCColorLayer {
	static float scaleX;
	static float scaleY;
	protected CCMenu menu;
	protected boolean wave1 = false;
	protected boolean wave2 = false;
	protected boolean wave3 = false;
	protected boolean wave4 = false;
	protected boolean wave5 = false;
	protected boolean wave6 = false;
	protected boolean wave7 = false;
	protected boolean wave8 = false;
	protected boolean wave9 = false;
	protected boolean wave10 = false;
	protected boolean wave11 = false;
	protected boolean wave12 = false;
	protected boolean loaded = false;
	
	protected boolean survival = false;
	protected int defeated = 0;
	protected int survivalWave = 0;
	protected int upgraded = 0;
	protected int selled = 0;
		
	protected int life = 20;
	protected boolean p = false;
	protected int score = 260;
	protected boolean upMenu = false;
	protected boolean paused = false;
	protected boolean back = false;
	protected CCMenuItemSprite upg = null;
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	
	protected int menuTag = 88888888;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	
	protected int waveEnemy = 0;
	protected int cost = 0;
	
	protected boolean exiting = false;
	
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSprite> _towers;
	
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
	protected boolean english,spanish;
	
	protected boolean easy,normal,hard;

	public void update(float dt) {	
		
		// In survival mode the spawn schedule stops once waveEnemy reaches twenty per survival
		// wave, e.g. 3 waves stop spawning at 60 enemies.
		if (survival == true && waveEnemy == (survivalWave * 20)){
			unschedule("gameLogic");
		}
		
		// Each wave spans 20 defeats: 0–19 is wave one, 20–39 wave two, up to 200–219 for wave
		// eleven. Wave twelve holds only at exactly 220, and from 221 on no branch runs, so the
		// flags keep their last values.
		if (defeated < 20){
			wave1 = true;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
		}
		
		else if (defeated >= 20 && defeated < 40){
			wave1 = false;
			wave2 = true;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
		}
		
		else if (defeated >= 40 && defeated < 60){
			wave1 = false;
			wave2 = false;
			wave3 = true;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
		}
		
		else if (defeated >= 60 && defeated < 80){
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = true;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
		}
		
		else if (defeated >= 80 && defeated < 100){
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = true;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
		}
		
		else if (defeated >= 100 && defeated < 120){
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = true;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
		}
		
		else if (defeated >= 120 && defeated < 140){
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = true;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
		}
		
		else if (defeated >= 140 && defeated < 160){
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = true;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = false;
		}
		
		else if (defeated >= 160 && defeated < 180){
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = true;
			wave10 = false;
			wave11 = false;
			wave12 = false;
		}
		
		else if (defeated >= 180 && defeated < 200){
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = true;
			wave11 = false;
			wave12 = false;
		}
		
		else if (defeated >= 200 && defeated < 220){
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = true;
			wave12 = false;
		}
		
		else if (defeated >= 220 && defeated < 221){
			wave1 = false;
			wave2 = false;
			wave3 = false;
			wave4 = false;
			wave5 = false;
			wave6 = false;
			wave7 = false;
			wave8 = false;
			wave9 = false;
			wave10 = false;
			wave11 = false;
			wave12 = true;
		}
			
		// The director is paused only while no back or exit step is in progress, so leaving the
		// pause screen is not undone on the next frame.
		if (paused == true && back == false && exiting == false){
			CCDirector.sharedDirector().pause();
		}
		// Preferences are read on every update call, so a change to "exit" written elsewhere takes
		// effect on the next frame.
		Boolean ex = (CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0)).getBoolean("exit", false);
		// The stored "exit" flag opens the pause menu only once the level has loaded and before
		// the 221st defeat, so the finished level never shows a pause menu over the completion
		// screen.
		if (ex == true && loaded == true && defeated != 221){	
			pauseMenu();
			back = true;
		}
		
		// The label is centred on the timer menu by moving its origin half its scaled size left
		// and down.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - ((timeNextWave.getContentSize().width/2)*scaleX), timerMenu.getPosition().y - ((timeNextWave.getContentSize().height/2)* scaleY));
		timeNextWave.setPosition(timePos);
		
		// The six lists are indexed in step: entry i of each overlay list belongs to enemy i, so
		// they must always be added to and removed from together.
		for(int p=0;p<_targets.size();p++){
			CCProgressTimer healthBar = healthBars.get(p);
			CCSprite border = borderBars.get(p);
			CCSprite target = _targets.get(p);
			CCSprite poison = poisonStatus.get(p);
			CCSprite freeze = freezeStatus.get(p);
			
			// The health bar sits just above the enemy sprite, half its own height plus half the
			// enemy's height above the enemy centre, both scaled.
			healthBar.setPosition(target.getPosition().x,target.getPosition().y + ((target.getContentSize().height/2)*scaleY + (healthBar.getContentSize().height/2)*scaleY));
			border.setPosition(healthBar.getPosition());
			poison.setPosition(border.getPosition().x + ((border.getContentSize().width/2) - (poison.getContentSize().width))*scaleX,border.getPosition().y + border.getContentSize().height*scaleY);
			// The freeze icon is placed 2.5 poison-icon widths in from the border's right half,
			// left of the poison icon, which sits one width in.
			freeze.setPosition(border.getPosition().x + ((border.getContentSize().width/2) - (2.5f*poison.getContentSize().width))*scaleX,border.getPosition().y + border.getContentSize().height*scaleY);
		}
		
		if (upMenu){
			// The menu tag encodes tower type in the thousands and upgrade step in the units, e.g.
			// 2001 is type 2 at step 1 costing 150. Steps 2 and 3 share one price.
			int tag = menu.getTag();
			switch (tag) {
				case 1000:
					cost = 115;
					break;
				case 1001:
					cost = 165;
					break;
				case 1002:
					cost = 245;
					break;
				case 1003:
					cost = 245;
					break;
					
				case 2000:
					cost = 100;
					break;
				case 2001:
					cost = 150;
					break;
				case 2002:
					cost = 230;
					break;
				case 2003:
					cost = 230;
					break;
					
				case 3000:
					cost = 150;
					break;
				case 3001:
					cost = 230;
					break;
				case 3002:
					cost = 310;
					break;
				case 3003:
					cost = 310;
					break;
					
				case 4000:
					cost = 160;
					break;
				case 4001:
					cost = 240;
					break;
				case 4002:
					cost = 320;
					break;
				case 4003:
					cost = 320;
					break;
					
				case 5000:
					cost = 230;
					break;
				case 5001:
					cost = 330;
					break;
				case 5002:
					cost = 420;
					break;
				case 5003:
					cost = 420;
					break;
			}
				
			// If the score falls short, the button is not disabled here, so it keeps whatever
			// state it had.
			if (score >= cost){
				upg.setIsEnabled(true);
				// Tags ending in 3 are the last step, so the upgrade button stays off there even
				// when the score would cover it.
				if (tag == 1003 || tag == 2003 || tag == 3003 || tag == 4003 || tag == 5003){
					upg.setIsEnabled(false);
				}
			}
		}
	}
	
	/**
	 * Action callback: the sender must be the score label to remove, or the cast throws.
	 */
	public void removeScoreTag(Object sender){
		CCLabelAtlas label = (CCLabelAtlas) sender;
		removeChild(label, false);
	}
	
	/**
	 * Action callback: the sender must be a sprite added to this layer.
	 */
	public void removeCacaosito(Object sender)
	{
		CCSprite cacaosin = (CCSprite) sender;
		removeChild(cacaosin, false);
	}
	
	/**
	 * Builds the end-of-level screen and stores the best score for the current difficulty. If no
	 * difficulty flag is set, finalScore stays 0 and nothing is stored.
	 */
	public void completedMenu(){
		int finalScore = 0;
		SharedPreferences s = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		
		if (easy){
			// Each life is worth far more than any other term; e.g. 20 lives, 10 towers, 2 sells,
			// 3 upgrades and 400 points on easy give 19980 - 1110 - 110 + 165 + 200 = 19125.
			finalScore = life*999 - _towers.size()*111 - selled*55 + upgraded*55 + score/2;
			int currScore = s.getInt("l5e", 0);
			// Only a higher score replaces the stored best, so a worse replay keeps the earlier
			// record.
			if(finalScore > currScore){
				SharedPreferences.Editor ed = s.edit();
				ed.putInt("l5e", finalScore);
				ed.commit();
			}
		}
		
		else if (normal){
			finalScore = life*999 - _towers.size()*80 - selled*40 + upgraded*55 + score/2;
			int currScore = s.getInt("l5n", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor ed = s.edit();
				ed.putInt("l5n", finalScore);
				ed.commit();
			}
		}
		
		else if (hard){
			finalScore = life*1111 - _towers.size()*11 - selled*25 + upgraded*55 + score/2;
			int currScore = s.getInt("l5h", 0);
			if (finalScore > currScore){
				SharedPreferences.Editor ed = s.edit();
				ed.putInt("l5h", finalScore);
				ed.commit();
			}
		}
		
		// The translucent black layer and later nodes use very high z orders so they draw above
		// all game content.
		CCColorLayer layer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		layer.setOpacity(100);
		this.addChild(layer, 1000000000, colorTag);
		
		if (english){
			CCSprite congratulations = CCSprite.sprite("lc.png");
			congratulations.setScaleX(scaleX);
			congratulations.setScaleY(scaleY);
			congratulations.setPosition(windowSize.width/2, windowSize.height/2);
			addChild(congratulations, 1000000001, pauseTag);
			
			// 19400 and above earns three medals, 15400 and above two, any lower score one.
			if (finalScore >= 19400){
				CCSprite demogorgon = CCSprite.sprite("excellent.png");
				demogorgon.setScaleX(scaleX);
				demogorgon.setScaleY(scaleY);
				demogorgon.setPosition(windowSize.width/2, 307*scaleY);
				addChild(demogorgon, 1000000002);
				
				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol, 1000000002);
			}
			
			else if (finalScore >= 15400){
				CCSprite demogorgon = CCSprite.sprite("great.png");
				demogorgon.setScaleX(scaleX);
				demogorgon.setScaleY(scaleY);
				demogorgon.setPosition(windowSize.width/2, 307*scaleY);
				addChild(demogorgon, 1000000002);
				
				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol, 1000000002);
			}
			
			else{
				CCSprite demogorgon = CCSprite.sprite("good.png");
				demogorgon.setScaleX(scaleX);
				demogorgon.setScaleY(scaleY);
				demogorgon.setPosition(windowSize.width/2, 307*scaleY);
				addChild(demogorgon, 1000000002);
				
				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol, 1000000002);
			}
		}
		
		else if (spanish){
			CCSprite congratulations = CCSprite.sprite("nivelcompleto.png");
			congratulations.setScaleX(scaleX);
			congratulations.setScaleY(scaleY);
			congratulations.setPosition(windowSize.width/2, windowSize.height/2);
			addChild(congratulations, 1000000001, pauseTag);
			
			if (finalScore >= 19400){				
				CCSprite demogorgon = CCSprite.sprite("excelente.png");
				demogorgon.setScaleX(scaleX);
				demogorgon.setScaleY(scaleY);
				demogorgon.setPosition(windowSize.width/2, 307*scaleY);
				addChild(demogorgon, 1000000002);
				
				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol, 1000000002);
			}
			
			else if (finalScore >= 15400){
				CCSprite demogorgon = CCSprite.sprite("genial.png");
				demogorgon.setScaleX(scaleX);
				demogorgon.setScaleY(scaleY);
				demogorgon.setPosition(windowSize.width/2, 307*scaleY);
				addChild(demogorgon, 1000000002);
				
				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol, 1000000002);
			}
			
			else{
				CCSprite demogorgon = CCSprite.sprite("bien.png");
				demogorgon.setScaleX(scaleX);
				demogorgon.setScaleY(scaleY);
				demogorgon.setPosition(windowSize.width/2, 307*scaleY);
				addChild(demogorgon, 1000000002);
				
				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol, 1000000002);
			}
		}
		
		CCLabelAtlas trofeos = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		trofeos.setString(""+finalScore);
		// The score label is centred by shifting left half its scaled width.
		trofeos.setPosition(windowSize.width/2 - ((trofeos.getWidth()/2)*scaleX),231*scaleY);
		trofeos.setScaleX(scaleX);
		trofeos.setScaleY(scaleY);
		addChild(trofeos, 1000000003);
		
		CCSprite exitimage = CCSprite.sprite("btnexitpause.png");
		CCSprite continueimage = CCSprite.sprite("next.png");
		CCSprite recreate = CCSprite.sprite("btnrestart.png");
		
		CCMenuItemSprite itemReturn = CCMenuItemSprite.item(exitimage, exitimage, this, "exit");
		CCMenuItemSprite itemContinue = CCMenuItemSprite.item(continueimage, continueimage, this, "nextLevel");
		CCMenuItemSprite itemRecreate = CCMenuItemSprite.item(recreate, recreate, this, "restartLevel");
		
		itemReturn.setScaleX(scaleX);
		itemReturn.setScaleY(scaleY);
		itemContinue.setScaleX(scaleX);
		itemContinue.setScaleY(scaleY);
		itemRecreate.setScaleX(scaleX);
		itemRecreate.setScaleY(scaleY);
		
		// Buttons appear left to right as restart, next level, exit.
		CCMenuItem itArr[] = {itemRecreate,itemContinue,itemReturn};
		
		CCMenu menu = CCMenu.menu(itArr);
		menu.alignItemsHorizontally(10.0f);
		menu.setPosition(windowSize.width/2, 190*scaleY);
		addChild(menu, 1000000002, menuTag);
		
		// unlock the next level
		SharedPreferences.Editor ed = s.edit();
		// The next level is unlocked on every completion, whatever the score.
		ed.putBoolean("lvl6", true);
		ed.commit();
	}
}
