package com.talbeno.strrudios.baxalij;

import android.content.Context;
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

public class GameLayer10 extends CCColorLayer
{	
	//---Integer y Float
	static float scaleX, scaleY;
	protected int defeated = 0, survivalWave = 0, upgraded = 0, selled = 0, life = 20, score = 330, cost = 0, waveEnemy = 0;
	protected int menuTag = 88888888, colorTag=1000000000, pauseTag=1000000001;
	//---Boolean
	protected boolean wave1 = false, wave2 = false, wave3 = false, wave4 = false, wave5 = false, wave6 = false, wave7 = false;
	protected boolean wave8 = false, wave9 = false, wave10 = false, wave11 = false, wave12 = false, wave13 = false, wave14 = false;
	protected boolean loaded = false, survival = false, p = false, upMenu = false, paused = false, back = false, exiting = false;
	protected boolean behindOn = false;
	protected boolean english, spanish, easy, normal, hard;
	//---Arreglos
	protected ArrayList<CCSprite> freezeStatus, poisonStatus, borderBars, _targets, _towers;
	protected ArrayList<CCProgressTimer> healthBars;	
	//---Sprites & Menu
	protected CCMenu menu, timerMenu;
	protected CCMenuItemSprite upg=null;
	protected CCSprite behind;
	//---Clases
	protected CCLabelAtlas timeNextWave;
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	
	/**
	 * Runs every frame: picks the current wave from the number of enemies defeated, follows pause
	 * and exit requests, keeps the wave timer and the enemy health bars on screen, and enables or
	 * disables the upgrade button.
	 */
	public void update(float dt)
	{
		// In survival mode enemy spawning stops once survivalWave*20 enemies have come out, e.g.
		// survivalWave 3 stops it at 60.
		if(survival && waveEnemy == survivalWave*20)
		{
			unschedule("gameLogic");
		}
		
		//Oleadas
		if(defeated < 20 )
		{// 1 oleada
			wave1 = true; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 20 && defeated < 40)
		{//1 oleada
			wave1 = false; wave2 = true; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 40 && defeated < 60)
		{
			wave1 = false; wave2 = false; wave3 = true; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 60 && defeated < 80)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = true; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 80 && defeated < 100)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = true; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 100 && defeated < 120)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = true; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 120 && defeated < 140)
		{// 1 oleada
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = true; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 140 && defeated < 160)
		{// 1 oleada
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = true; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 160 && defeated < 180)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = true; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 180 && defeated < 200)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = true; wave11 = false; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 200 && defeated < 220)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = true; wave12 = false; wave13 = false; wave14 = false;
		}
		else if(defeated >= 220 && defeated < 240)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = true; wave13 = false; wave14 = false;
		}
		else if(defeated >= 240 && defeated < 260)
		{// 1 oleada
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = true; wave14 = false;
		}
		else if(defeated >= 260 && defeated < 261)
		{
			wave1 = false; wave2 = false; wave3 = false; wave4 = false; wave5 = false; wave6 = false; wave7 = false; 
			wave8 = false; wave9 = false; wave10 = false; wave11 = false; wave12 = false; wave13 = false; wave14 = true;
		}
		
		// Holds the director paused every frame while the pause flag is set, unless the player is
		// leaving through the back or exit path, which must let the scene keep running.
		if(paused && back == false && exiting == false)
		{ CCDirector.sharedDirector().pause();	}
		
		if(behindOn){initializeStepBehind(behind);}
		// The "exit" preference is read on every frame, so a value written by the activity is
		// noticed on the next update.
		Boolean ex = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE).getBoolean("exit", false);
		// At 261 defeated the level counts as over, so an exit request no longer opens the pause
		// menu on top of the completed screen; back is set so the block above stops pausing the
		// director.
		if(ex && loaded == true && defeated != 261)
		{
			pauseMenu();
			back = true;			
		}		
				
		// Offsets the countdown label from the timer button by half its scaled size, so the label
		// is centred over the button.
		CGPoint timePos = CGPoint.ccp (timerMenu.getPosition().x - timeNextWave.getContentSize().width/2 * scaleX, 
				timerMenu.getPosition().y - timeNextWave.getContentSize().height/2 * scaleY);				
		timeNextWave.setPosition(timePos);
		
		// Each index is used on all five per-enemy lists, so healthBars, borderBars, poisonStatus
		// and freezeStatus must hold one entry per target, in the same order as _targets; a
		// shorter list throws IndexOutOfBoundsException here.
		for(int p = 0; p < _targets.size(); p++)
		{
			CCProgressTimer healthBar = healthBars.get(p);
			CCSprite border = borderBars.get(p);
			CCSprite target = _targets.get(p);
			CCSprite poison = poisonStatus.get(p);
			CCSprite freeze = freezeStatus.get(p);
			
			// Places the health bar just above the enemy: half the enemy's height plus half the
			// bar's height, both scaled by scaleY.
			healthBar.setPosition(target.getPosition().x, target.getPosition().y + 
					(target.getContentSize().height/2*scaleY + healthBar.getContentSize().height/2*scaleY));
			
			border.setPosition(healthBar.getPosition());
			
			// Status icons sit one border height above the bar; poison at the bar's right end less
			// one icon width, freeze further left by 2.5 icon widths, so the two do not overlap.
			poison.setPosition(border.getPosition().x + 
					(border.getContentSize().width/2 - poison.getContentSize().width)* scaleX, 
					border.getPosition().y + border.getContentSize().height * scaleY);
			
			freeze.setPosition(border.getPosition().x + 
					(border.getContentSize().width/2 - poison.getContentSize().width*2.5f)* scaleX, 
					border.getPosition().y + border.getContentSize().height * scaleY);		
		}
		
		// While the upgrade menu is open, its tag gives the tower type (thousands digit) and level
		// (last digit); cost is the price of the next upgrade.
		if(upMenu == true)
		{
			int tag = menu.getTag();
			switch (tag) {
			case 1000: cost = 115; break;
			case 1001: cost = 165; break;
			case 1002: cost = 245; break;
			case 1003: cost = 245; break;
			case 2000: cost = 100; break;
			case 2001: cost = 150; break;
			case 2002: cost = 230; break;
			case 2003: cost = 230; break;
			case 3000: cost = 150; break;
			case 3001: cost = 230; break;
			case 3002: cost = 310; break;
			case 3003: cost = 310; break;
			case 4000: cost = 160; break;
			case 4001: cost = 240; break;
			case 4002: cost = 320; break;
			case 4003: cost = 320; break;
			case 5000: cost = 230; break;
			case 5001: cost = 330; break;
			case 5002: cost = 420; break;
			case 5003: cost = 420; break;
			// An unknown tag leaves cost at its last value, so the check below uses the previous
			// menu's price.
			default: break;
			}

			// The button is only switched on here, never off, so after it is enabled it stays
			// enabled even if score later drops below cost.
			if (score >= cost)
			{
				upg.setIsEnabled(true);
				// Towers at their last level cannot be upgraded any further
				if(tag == 1003 || tag == 2003 || tag == 3003 || tag == 4003 || tag == 5003)
				{
					upg.setIsEnabled(false);
				}				
			}
		}	
	}
	
	public void removeScoreTag(Object sender)
	{
		// remove scoreTag
		CCLabelAtlas label = (CCLabelAtlas) sender;
		removeChild(label, false);
	}
	
	public void removeCacaosito(Object sender)
	{
		CCSprite cacaosin = (CCSprite) sender;
		removeChild(cacaosin, false);
	}
	
	/**
	 * Shows the level-completed screen, saves the best score for the active difficulty, and
	 * unlocks the next level.
	 */
	public void completedMenu()
	{
		// Stays 0 if no difficulty flag is set, which shows the lowest rating and a score of 0.
		int finalScore = 0;
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		
		if(easy)
		{
			// Example on easy: 20 lives, 10 towers, 2 sold, 3 upgrades, 330 score gives 19980 -
			// 1110 - 110 + 165 + 165 = 19200.
			finalScore = (life*999) - (_towers.size()*111) - (selled*55) + (upgraded*55) + (score/2);
			int currScore = shared.getInt("l10e", 0);
			// The stored value is replaced only by a strictly higher score; a tie or lower score
			// leaves it unchanged.
			if(finalScore > currScore){
				editor = shared.edit();
				editor.putInt("l10e", finalScore);
				editor.commit();
			}			
		}
		else if(normal)
		{
			finalScore = (life*999) - (_towers.size()*80) - (selled*40) + (upgraded*55) + (score/2);
			int currScore = shared.getInt("l10n", 0);
			if(finalScore > currScore){
				editor = shared.edit();
				editor.putInt("l10n", finalScore);
				editor.commit();
			}
		}
		else if(hard)
		{
			// Hard counts each life as 1111 instead of 999 and charges less per tower and per
			// sale.
			finalScore = ((life*1111) - (_towers.size()*11) - (selled*25) + (upgraded*55)) + (score/2);
			int currScore = shared.getInt("l10h", 0);
			if(finalScore > currScore){
				editor = shared.edit();
				editor.putInt("l10h", finalScore);
				editor.commit();
			}
		}
		
		CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		colorLayer.setOpacity(100);
		
		// The dimming layer goes on a very high z-order so it covers the whole game board; the
		// panels added after it use higher z-orders so they stay on top.
		this.addChild(colorLayer, 1000000000, colorTag);
		
		if(english)
		{
			CCSprite lvlcompleto = CCSprite.sprite("lc.png");
			lvlcompleto.setScaleX(scaleX);
			lvlcompleto.setScaleY(scaleY);
			lvlcompleto.setPosition(windowSize.width/2, windowSize.height/2);
			this.addChild(lvlcompleto, 1000000001, pauseTag);

			// Rating thresholds apply to all difficulties: 19400 or more gets three gold, 15400 or
			// more gets two, anything less gets one.
			if(finalScore >= 19400)//Excelente
			{
				CCSprite rateSuccess = CCSprite.sprite("excellent.png");
				rateSuccess.setScaleX(scaleX);
				rateSuccess.setScaleY(scaleY);
				rateSuccess.setPosition(windowSize.width/2, 307 * scaleY );
				this.addChild(rateSuccess, 1000000002);
				
				CCSprite caracolSuccess = CCSprite.sprite("3gold.png");
				caracolSuccess.setScaleX(scaleX);
				caracolSuccess.setScaleY(scaleY);
				caracolSuccess.setPosition(windowSize.width/2, 261 * scaleY);
				this.addChild(caracolSuccess, 1000000002);
			}
			else if(finalScore >= 15400)//Genial
			{
				CCSprite rateSuccess = CCSprite.sprite("great.png");
				rateSuccess.setScaleX(scaleX);
				rateSuccess.setScaleY(scaleY);
				rateSuccess.setPosition(windowSize.width/2, 307 * scaleY);
				this.addChild(rateSuccess, 1000000002);
				
				CCSprite caracolSuccess = CCSprite.sprite("2gold.png");
				caracolSuccess.setScaleX(scaleX);
				caracolSuccess.setScaleY(scaleY);
				caracolSuccess.setPosition(windowSize.width/2, 261 * scaleY);
				this.addChild(caracolSuccess, 1000000002);
			}
			else//Bien
			{
				CCSprite rateSuccess = CCSprite.sprite("good.png");
				rateSuccess.setScaleX(scaleX);
				rateSuccess.setScaleY(scaleY);
				rateSuccess.setPosition(windowSize.width/2, 307 * scaleY);
				this.addChild(rateSuccess, 1000000002);
				
				CCSprite caracolSuccess = CCSprite.sprite("gold.png");
				caracolSuccess.setScaleX(scaleX);
				caracolSuccess.setScaleY(scaleY);
				caracolSuccess.setPosition(windowSize.width/2, 261 * scaleY);
				this.addChild(caracolSuccess, 1000000002);
			}
			
		}
		else if(spanish)
		{
			CCSprite lvlcompleto = CCSprite.sprite("nivelcompleto.png");
			lvlcompleto.setScaleX(scaleX);
			lvlcompleto.setScaleY(scaleY);
			lvlcompleto.setPosition(windowSize.width/2, windowSize.height/2);
			this.addChild(lvlcompleto, 1000000001, pauseTag);
			
			if(finalScore >= 19400)//Excelente
			{
				CCSprite rateSuccess = CCSprite.sprite("excelente.png");
				rateSuccess.setScaleX(scaleX);
				rateSuccess.setScaleY(scaleY);
				rateSuccess.setPosition(windowSize.width/2, 307 * scaleY );
				this.addChild(rateSuccess, 1000000002);
				
				CCSprite caracolSuccess = CCSprite.sprite("3gold.png");
				caracolSuccess.setScaleX(scaleX);
				caracolSuccess.setScaleY(scaleY);
				caracolSuccess.setPosition(windowSize.width/2, 261 * scaleY);
				this.addChild(caracolSuccess, 1000000002);
			}
			else if(finalScore >= 15400)//Genial
			{
				CCSprite rateSuccess = CCSprite.sprite("genial.png");
				rateSuccess.setScaleX(scaleX);
				rateSuccess.setScaleY(scaleY);
				rateSuccess.setPosition(windowSize.width/2, 307 * scaleY);
				this.addChild(rateSuccess, 1000000002);
				
				CCSprite caracolSuccess = CCSprite.sprite("2gold.png");
				caracolSuccess.setScaleX(scaleX);
				caracolSuccess.setScaleY(scaleY);
				caracolSuccess.setPosition(windowSize.width/2, 261 * scaleY);
				this.addChild(caracolSuccess, 1000000002);
			}
			else//Bien
			{
				CCSprite rateSuccess = CCSprite.sprite("bien.png");
				rateSuccess.setScaleX(scaleX);
				rateSuccess.setScaleY(scaleY);
				rateSuccess.setPosition(windowSize.width/2, 307 * scaleY);
				this.addChild(rateSuccess, 1000000002);
				
				CCSprite caracolSuccess = CCSprite.sprite("gold.png");
				caracolSuccess.setScaleX(scaleX);
				caracolSuccess.setScaleY(scaleY);
				caracolSuccess.setPosition(windowSize.width/2, 261 * scaleY);
				this.addChild(caracolSuccess, 1000000002);
			}
		}
		
		// Digit atlas cells are 17x26 pixels with '.' as the first character; the label is created
		// first so that its width is known before it is centred.
		CCLabelAtlas labelAtlas = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		labelAtlas.setString(""+finalScore);
		// Centring uses the unscaled width times scaleX, because the scale is set on the lines
		// after this.
		labelAtlas.setPosition(windowSize.width/2 - labelAtlas.getWidth()/2 * scaleX, 231 * scaleY);
		labelAtlas.setScaleX(scaleX);
		labelAtlas.setScaleY(scaleY);
		this.addChild(labelAtlas, 1000000003);
		
		CCSprite btnExit = CCSprite.sprite("btnexitpause.png");
		CCSprite btnNext = CCSprite.sprite("next.png");
		CCSprite btnRestart = CCSprite.sprite("btnrestart.png");
		
		CCMenuItemSprite exit = CCMenuItemSprite.item(btnExit, btnExit, this, "exit");
		CCMenuItemSprite next = CCMenuItemSprite.item(btnNext, btnNext, this, "nextLevel");
		CCMenuItemSprite restart = CCMenuItemSprite.item(btnRestart, btnRestart, this, "restartLevel");
		
		exit.setScaleX(scaleX);
	    exit.setScaleY(scaleY);
	    next.setScaleX(scaleX);
	    next.setScaleY(scaleY);
	    restart.setScaleX(scaleX);
	    restart.setScaleY(scaleY);
	    
	    // Buttons are laid out left to right in the order restart, next, exit, 10 units apart.
	    CCMenuItem[] items = {restart, next, exit};
		CCMenu menu = CCMenu.menu(items);
		
		menu.alignItemsHorizontally(10);
		menu.setPosition(windowSize.width/2, 190 * scaleY);		
		this.addChild(menu, 1000000002, menuTag);
		
		// Level 11 is unlocked every time this screen is shown, even when the score is not a new
		// best.
		editor = shared.edit();
		editor.putBoolean("lvl11", true);
		editor.commit();		
	}
}
