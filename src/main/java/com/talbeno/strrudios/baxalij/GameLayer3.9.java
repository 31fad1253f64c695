package com.talbeno.strrudios.baxalij;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class GameLayer3 extends CCColorLayer{

	// Game logic vars
	protected CCAnimation explosion;

	protected boolean delayerOn = false;//delayer status
	protected int upgraded = 0;
	protected int selled = 0;
	protected int life = 20;
	protected boolean t = false;
	protected int score = 200;
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected boolean poisonerOn = false;//poisoned status

	static float scaleX;
	static float scaleY;
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();

	//Tags
	protected int menuTag = 88888888;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;

	// Diferents Arrays
	protected ArrayList<CCSprite> multiTargets;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList <Integer> delayer;
	protected ArrayList <CCSprite> currentDelayed;
	protected ArrayList <Integer> poisoner;
	protected ArrayList <CCSprite> currentPoisoned;
	protected ArrayList <Integer> targetHP;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSpeed> speeds;

	// Flags and diferent modes options!
	protected boolean english;
	protected boolean spanish;
	protected boolean easy;
	protected boolean normal;
	protected boolean hard;

	/**
	 * Scores the finished level, keeps the best per difficulty, shows the result overlay with
	 * rating and buttons, and unlocks level 4.
	 */
	public void completedMenu(){
		int finalScore = 0;
		SharedPreferences conf = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", CCDirector.sharedDirector().getActivity().MODE_PRIVATE);
		if(easy)
		{
			// Example on easy: 20 lives, 5 towers, 1 sale, 2 upgrades, score 200 gives
			// 19980-555-55+110+100 = 19580, rated excellent.
			finalScore = (life*999)-(_towers.size()*111)-(selled*55) +(upgraded*55)+(score/2);
			int currScore = conf.getInt("l3e", 0);
			// Only a higher score than the saved best for this difficulty is stored; the default
			// is 0, so a negative score is never saved.
			if (finalScore > currScore){
				SharedPreferences.Editor myeditor = conf.edit();
				myeditor.putInt("l3e", finalScore);
				myeditor.commit();
			}
		}
		else if (normal) {
			finalScore = (life*999)-(_towers.size()*80)-(selled*40) +(upgraded*55)+(score/2);
			int currScore = conf.getInt("l3n", 0);
			if (finalScore > currScore){
				SharedPreferences.Editor myeditor = conf.edit();
				myeditor.putInt("l3n", finalScore);
				myeditor.commit();
			}
		}
		else if (hard) {
			finalScore = (life*999)-(_towers.size()*40)-(selled*25) +(upgraded*55)+(score/2);
			int currScore = conf.getInt("l3h", 0);
			if (finalScore > currScore){
				SharedPreferences.Editor myeditor = conf.edit();
				myeditor.putInt("l3h", finalScore);
				myeditor.commit();
			}
		}
		// Semi-transparent black layer dims the game behind the overlay; its z-order and the ones
		// below keep the overlay items stacked above it.
		CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		colorLayer.setOpacity(100);
		addChild(colorLayer,1000000000,colorTag);

		if(english){
			CCSprite completed = CCSprite.sprite("lc.png");
			completed.setScaleX(scaleX);
			completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2,windowSize.height/2);
			addChild(completed,1000000001,pauseTag);

			// Rating thresholds are the same for every difficulty: 19400 or more is three, 15400
			// or more is two, otherwise one.
			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excellent.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 ,307*scaleY);
				addChild(rate,1000000002);
				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol,1000000002);
			}
			else if (finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("great.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 ,307*scaleY);
				addChild(rate,1000000002);
				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol,1000000002);
			}
			else{
				CCSprite rate = CCSprite.sprite("good.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 ,307*scaleY);
				addChild(rate,1000000002);
				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol,1000000002);
			}
		}
		else if (spanish){
			CCSprite completed = CCSprite.sprite("nivelcompleto.png");
			completed.setScaleX(scaleX);
			completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2,windowSize.height/2);
			addChild(completed,1000000001,pauseTag);

			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excelente.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 ,307*scaleY);
				addChild(rate,1000000002);
				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol,1000000002);
			}
			else if (finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("genial.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 ,307*scaleY);
				addChild(rate,1000000002);
				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol,1000000002);
			}
			else{
				CCSprite rate = CCSprite.sprite("bien.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 ,307*scaleY);
				addChild(rate,1000000002);
				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				addChild(caracol,1000000002);
			}
		}

		CCLabelAtlas fScore = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		fScore.setString(finalScore+"");
		// Centres the number horizontally using its unscaled width times scaleX.
		fScore.setPosition(windowSize.width/2-(fScore.getWidth()/2*scaleX),231*scaleY);
		fScore.setScaleX(scaleX);
		fScore.setScaleY(scaleY);
		addChild(fScore,1000000003);

		// Exit, Next and Restart buttons
		CCSprite bp1 = CCSprite.sprite("btnexitpause.png");
		CCSprite bp3 = CCSprite.sprite("next.png");
		CCSprite bp2 = CCSprite.sprite("btnrestart.png");
		CCMenuItemSprite ItemSpriteexit = CCMenuItemSprite.item(bp1, bp1, this, "exit");
		CCMenuItemSprite ItemSpritenext = CCMenuItemSprite.item(bp3, bp3, this, "nextLevel");
		CCMenuItemSprite ItemSpriterestart = CCMenuItemSprite.item(bp2, bp2, this, "restartLevel");
		ItemSpriteexit.setScaleX(scaleX);
		ItemSpriteexit.setScaleY(scaleY);
		ItemSpritenext.setScaleX(scaleX);
		ItemSpritenext.setScaleY(scaleY);
		ItemSpriterestart.setScaleX(scaleX);
		ItemSpriterestart.setScaleY(scaleY);
		CCMenuItem menuitems[] = {ItemSpriterestart, ItemSpritenext, ItemSpriteexit};
		CCMenu menu = CCMenu.menu(menuitems);
		menu.alignItemsHorizontally(10f);
		menu.setPosition(windowSize.width/2, 190*scaleY);

		addChild(menu,1000000002,menuTag);

		// Level 4 is unlocked every time this runs, whatever the score.
		SharedPreferences.Editor myeditor = conf.edit();
		myeditor.putBoolean("lvl4", true);
		myeditor.commit();
	}

	public void lowerHealth(int index, CCSprite projectile){
		CCSpeed speedy;
		CCSprite trgProbe;
		int random;
		float damageCaused = 0;
		CCProgressTimer health = healthBars.get(index);

		// Tag encodes tower type and level: thousands digit picks the type, last digit the level
		// 0-3. Unknown tags leave damageCaused at 0.
		switch (projectile.getTag())
		{
		case 1000:
			damageCaused = 9;
			break;
		case 1001:
			damageCaused = 15;
			break;
		case 1002:
			damageCaused = 21;
			break;
		case 1003:
			damageCaused = 27;
			break;
		case 2000:
			damageCaused = 5;
			break;
		case 2001:
			damageCaused = 10;
			break;
		case 2002:
			damageCaused = 15;
			break;
		case 2003:
			damageCaused = 20;
			break;
		case 3000:
			freezeStatus.get(index).setVisible(true);
			CCSprite ltarget = _targets.get(index);
			ltarget.setColor(bluey);
			//Freezer status check
			if (currentDelayed.contains(ltarget)){
				delayer.set(currentDelayed.indexOf(ltarget),10);
			}
			else{
				currentDelayed.add(ltarget);
				delayer.add(10);
				//Originating speed variation
				speedy = speeds.get(index);
				// Halves the target's movement speed; restoring it is left to whatever
				// spriteDelayer does when the counter runs out.
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			//Delayer starts
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1);
				delayerOn = true;
			}

			break;
		case 3001:
			freezeStatus.get(index).setVisible(true);
			CCSprite mtarget = _targets.get(index);
			mtarget.setColor(bluey);
			if (currentDelayed.contains(mtarget)){
				delayer.set(currentDelayed.indexOf(mtarget),12);
			}
			else{
				currentDelayed.add(mtarget);
				delayer.add(12);
				speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			//Delayer starts
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1);
				delayerOn = true;
			}

			break;
		case 3002:
			freezeStatus.get(index).setVisible(true);
			CCSprite atarget = _targets.get(index);
			atarget.setColor(bluey);
			if (currentDelayed.contains(atarget)){
				delayer.set(currentDelayed.indexOf(atarget),14);
			}
			else{
				currentDelayed.add(atarget);
				delayer.add(14);
				speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			//Delayer starts
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1);
				delayerOn = true;
			}

			break;
		case 3003:
			freezeStatus.get(index).setVisible(true);
			CCSprite starget = _targets.get(index);
			starget.setColor(bluey);
			//Freezer status check
			if (currentDelayed.contains(starget)){
				delayer.set(currentDelayed.indexOf(starget),16);
			}
			else{
				currentDelayed.add(starget);
				delayer.add(16);
				speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			//Delayer starts
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1);
				delayerOn = true;
			}

			break;
		case 4000:
			damageCaused = 4;
			//Poisoned status
			random = (int) Math.floor(Math.random()*70);
			if(random <= 9){
				poisonStatus.get(index).setVisible(true);
				CCSprite pltarget = _targets.get(index);
				pltarget.setColor(greeny);
				// currentPoisoned and poisoner are parallel lists; a second poisoning resets the
				// remaining count to 5 instead of adding a duplicate entry.
				if (currentPoisoned.contains(pltarget)){
					poisoner.set(currentPoisoned.indexOf(pltarget),5);
				}
				else{
					currentPoisoned.add(pltarget);
					poisoner.add(5);
				}
				//Poisoned starts
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1);
					poisonerOn = true;
				}
			}
			break;
		case 4001:
			//Poisoned status
			random = (int) Math.floor(Math.random()*60);
			if(random <= 9){
				poisonStatus.get(index).setVisible(true);
				CCSprite pmtarget = _targets.get(index);
				pmtarget.setColor(greeny);
				if (currentPoisoned.contains(pmtarget)){
					poisoner.set(currentPoisoned.indexOf(pmtarget),7);
				}
				else{
					currentPoisoned.add(pmtarget);
					poisoner.add(7);	
				}
				//Poisoned starts
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1);
					poisonerOn = true;
				}

			}
			damageCaused = 8;
			break;
		case 4002:
			//Poisoned status
			random = (int) Math.floor(Math.random()*50);
			if(random <= 9){
				poisonStatus.get(index).setVisible(true);
				CCSprite patarget = _targets.get(index);
				patarget.setColor(greeny);
				if (currentPoisoned.contains(patarget)){
					poisoner.set(currentPoisoned.indexOf(patarget),9);
				}
				else{
					currentPoisoned.add(patarget);
					poisoner.add(9);
				}
				//Poisoned starts
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1);
					poisonerOn = true;
				}

			}	
			damageCaused = 12;
			break;
		case 4003:
			//Poisoned status
			random = (int) Math.floor(Math.random()*40);
			if(random <= 9){
				poisonStatus.get(index).setVisible(true);
				CCSprite psstarget = _targets.get(index);
				psstarget.setColor(greeny);
				if (currentPoisoned.contains(psstarget)){
					poisoner.set(currentPoisoned.indexOf(psstarget),12);
				}
				else{
					currentPoisoned.add(psstarget);
					poisoner.add(12);
				}
				//Poisoned starts
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1);
					poisonerOn = true;
				}

			}	
			damageCaused = 16;
			break;
		case 5000:
			damageCaused = 6;
			break;
		case 5001:
			damageCaused = 12;
			break;
		case 5002:
			damageCaused = 18;
			break;
		case 5003:
			damageCaused = 24;
			break;
		}
		//Explosive tower check
		if(projectile.getTag() <= 5004 && projectile.getTag() >= 5000){
			CCSprite range = null;
			if(projectile.getTag() == 5000){
				range = CCSprite.sprite("rangohut1.png");
			}
			else if(projectile.getTag() == 5001){
				range = CCSprite.sprite("rangohut2.png");
			}
			else if(projectile.getTag() == 5002){
				range = CCSprite.sprite("rangohut3.png");
			}
			else if(projectile.getTag() == 5003){
				range = CCSprite.sprite("rangohut3.png");
			}
			// Splash radius is half the scaled width of the range sprite; tags 5002 and 5003 share
			// the same sprite, so their radius is equal.
			float explosion = (range.getContentSize().width/2*scaleX);
			CCSprite trg = _targets.get(index);
			// Only targets within three list positions of the hit one are tested, clamped to the
			// list bounds; e.g. index 1 in a list of 10 checks positions 0 to 4.
			int tryIndex = index-3;
			int endIndex = index+3;
			if(tryIndex<0){tryIndex=0;}
			if(endIndex>=_targets.size()){endIndex = _targets.size()-1;}
			float currDist;
			for(int t = tryIndex; t <= endIndex;t++){
				trgProbe = _targets.get(t);
				currDist = CGPoint.ccpDistance(trg.getPosition(),trgProbe.getPosition());
				if(currDist<=explosion){
					// multiTargets is only appended to here and never cleared, so targets caught
					// by earlier explosions are damaged again on later hits.
					multiTargets.add(trgProbe);
				}
			}
			for (int m = 0; m < multiTargets.size();m++){
				// Looks up each target's index again by identity, because healthBars and targetHP
				// are parallel to _targets, not to multiTargets.
				int indexT = _targets.indexOf(multiTargets.get(m)); 
				float currhp = targetHP.get(indexT);
				CCProgressTimer multiHealth = healthBars.get(indexT);
				float currPercentage = multiHealth.getPercentage();
				int hp = (int) ((currhp-damageCaused));
				if(hp<= 0){hp=0;}
				// The new bar percentage scales the current one by the fraction of HP left; e.g.
				// 40 HP at 80% taking 10 damage gives 30*80/40 = 60%. A stored HP of 0 divides by
				// zero and yields NaN or infinity.
				float percentage = (hp*currPercentage)/currhp;
				// Bar sprite switches at thresholds: above 50% it keeps its sprite, 20-50% uses
				// vida2, 20% or less uses vida3.
				if(percentage<=50 && percentage>20)
				{
					multiHealth.setSprite(CCSprite.sprite("vida2.png"));
				}
				else if(percentage<=20)
				{
					multiHealth.setSprite(CCSprite.sprite("vida3.png"));	
				}
				multiHealth.setPercentage(percentage);
				targetHP.set(indexT,hp);
			}
		}
		else
		{
			// Freeze tags (3000-3003) only slow the target and deal no HP damage, so they skip the
			// health update.
			if(!(projectile.getTag() == 3000 || projectile.getTag() == 3001 || projectile.getTag() == 3002 || projectile.getTag() == 3003)){
				float currhp = targetHP.get(index);
				float currPercentage = (float) health.getPercentage();	
				// HP is clamped at zero, so the bar reaches 0% instead of going negative.
				int hp = (int) (float) (currhp-damageCaused);
				if(hp<0){hp=0;}
				float percentage = (hp*currPercentage)/currhp;

				if(percentage<=50 && percentage>20)
				{
					health.setSprite(CCSprite.sprite("vida2.png"));
				}
				else if(percentage<=20)
				{
					health.setSprite(CCSprite.sprite("vida3.png"));	
				}
				health.setPercentage(percentage);
				targetHP.set(index, hp);
			}
		}
	}
}
