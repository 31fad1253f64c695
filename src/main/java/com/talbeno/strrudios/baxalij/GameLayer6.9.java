package com.talbeno.strrudios.baxalij;
import android.app.Activity;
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

public class GameLayer6 extends CCColorLayer {

	protected CCAnimation explosion;

	protected ArrayList<CCSprite> multiTargets;

	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;

	protected boolean delayerOn = false;

	protected ArrayList<CCProgressTimer> healthBars;

	protected int upgraded = 0;
	protected int selled = 0;

	protected int life = 20;
	protected boolean t = false;

	protected int score = 230;

	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29,209,0);

	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;

	protected boolean poisonerOn = false;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;

	protected CGSize windowSize = CCDirector.sharedDirector().winSize();

	static float scaleX;
	static float scaleY;

	protected int menuTag = 88888888;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;

	protected ArrayList<Integer> targetHP;	

	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSprite> _towers;

	protected ArrayList<CCSpeed> speeds;

	protected boolean english;
	protected boolean spanish;
	protected boolean easy;
	protected boolean normal;
	protected boolean hard;

	public void completedMenu()
	{
		int finalScore = 0;

		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Activity.MODE_PRIVATE);

		// Each difficulty keeps its own best score key and only overwrites it when the new score
		// is higher. For example, on easy with 20 lives, 10 towers, 2 sold, 3 upgrades and a score
		// of 230: 19980 - 1110 - 110 + 165 + 115 = 19040.
		if(easy){
			//write easy score
			finalScore = (life*999) - (_towers.size()*111) - (selled*55) + (upgraded*55) + (score/2);

			int currScore = shared.getInt("l6e", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor editor = shared.edit();
				editor.putInt("l6e", finalScore);
				editor.commit();
			}
		}else if(normal){
			//write normal score
			finalScore = (life*1050) - (_towers.size()*33) - (selled*40) + (upgraded*55) + (score/2);

			int currScore = shared.getInt("l6n", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor editor = shared.edit();
				editor.putInt("l6n", finalScore);
				editor.commit();
			}
		}else if(hard){
			//write hard score
			finalScore = (life*1111) - (_towers.size()*11) - (selled*25) + (upgraded*55) + (score/2);

			int currScore = shared.getInt("l6h", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor editor = shared.edit();
				editor.putInt("l6h", finalScore);
				editor.commit();
			}
		}

		// The dimming layer sits below the panel, ratings, score label and menu, which use higher
		// z-orders.
		CCColorLayer caca = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		caca.setOpacity(100);
		addChild(caca,1000000000,colorTag);

		if(english){
			CCSprite pauseMenu = CCSprite.sprite("lc.png");
			pauseMenu.setScaleX(scaleX);
			pauseMenu.setScaleY(scaleY);
			pauseMenu.setPosition(windowSize.width/2,windowSize.height/2);			
			this.addChild(pauseMenu,1000000001,pauseTag);

			// The rating tiers use the same thresholds whatever the difficulty.
			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excellent.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2,307*scaleY);
				addChild(rate,1000000002);

				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2,261*scaleY);
				addChild(caracol,1000000002);
			}else if(finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("great.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2,307*scaleY);
				addChild(rate,1000000002);

				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2,261*scaleY);
				addChild(caracol,1000000002);
			}else{
				CCSprite rate = CCSprite.sprite("good.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2,307*scaleY);
				addChild(rate,1000000002);

				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2,261*scaleY);
				addChild(caracol,1000000002);
			}
		}else if(spanish){
			CCSprite pauseMenu = CCSprite.sprite("nivelcompleto.png");
			pauseMenu.setScaleX(scaleX);
			pauseMenu.setScaleY(scaleY);
			pauseMenu.setPosition(windowSize.width/2,windowSize.height/2);			
			this.addChild(pauseMenu,1000000001,pauseTag);

			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excelente.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2,307*scaleY);
				addChild(rate,1000000002);

				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2,261*scaleY);
				addChild(caracol,1000000002);
			}else if(finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("genial.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2,307*scaleY);
				addChild(rate,1000000002);

				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2,261*scaleY);
				addChild(caracol,1000000002);
			}else{
				CCSprite rate = CCSprite.sprite("bien.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2,307*scaleY);
				addChild(rate,1000000002);

				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2,261*scaleY);
				addChild(caracol,1000000002);
			}
		}

		CCLabelAtlas fScore = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		fScore.setString(finalScore+"");
		// Centres the label by offsetting half its unscaled width times scaleX, because scaling is
		// applied after the width is read.
		fScore.setPosition(windowSize.width/2 - ((fScore.getWidth()/2)*scaleX),231*scaleY);
		fScore.setScaleX(scaleX);
		fScore.setScaleY(scaleY);
		addChild(fScore,1000000003);

		//buttons
		CCSprite exitStill = CCSprite.sprite("btnexitpause.png");		
		CCSprite nextStill = CCSprite.sprite("next.png");
		CCSprite restartStill = CCSprite.sprite("btnrestart.png");

		CCMenuItemSprite btnExit = CCMenuItemSprite.item(exitStill, exitStill, this, "exit");		
		CCMenuItemSprite btnNext = CCMenuItemSprite.item(nextStill, nextStill, this, "nextLevel");
		CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restartStill, restartStill, this, "restartLevel");

		btnExit.setScaleX(scaleX);
		btnExit.setScaleY(scaleY);

		btnNext.setScaleX(scaleX);
		btnNext.setScaleY(scaleY);

		btnRestart.setScaleX(scaleX);
		btnRestart.setScaleY(scaleY);

		CCMenuItem[] menuItems = {btnRestart,btnNext,btnExit};

		CCMenu gameMenu = CCMenu.menu(menuItems);
		gameMenu.alignItemsHorizontally(10f);
		gameMenu.setPosition(windowSize.width/2,190*scaleY);

		addChild(gameMenu,1000000002,menuTag);

		// Unlocking the next level is written even if no score was stored, so completion alone
		// opens it.
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("lvl7", true);						
		editor.commit();

	}

	public void lowerHealth(int tID,CCSprite projectile) {

		float damageCaused = 0;

		CCProgressTimer health = healthBars.get(tID);

		switch(projectile.getTag()){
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
		case 4000:			
			damageCaused = 4;
			// Poison chance falls as the level rises: roughly 10 in 70, 10 in 60, 10 in 50 and 10
			// in 40 for tags 4000 to 4003, since the check accepts random values 0 to 9.
			int random = (int) Math.floor(Math.random()*70);
			if(random<=9){
				poisonStatus.get(tID).setVisible(true);

				CCSprite trg = _targets.get(tID);

				trg.setColor(greeny);

				// A target already poisoned has its remaining ticks reset rather than stacked;
				// poisoner holds tick counts at the same index as currentPoisoned.
				if(currentPoisoned.contains(trg)){
					poisoner.set(currentPoisoned.indexOf(trg), 5);
				}
				else{
					currentPoisoned.add(trg);
					poisoner.add(5);
				}

				// spritePoisoner is scheduled once per second and only while poisonerOn is false,
				// so repeated hits don't register duplicate schedules.
				if(!poisonerOn){
					Log.d("TAG", "poisoned");

					schedule("spritePoisoner",1f);
					poisonerOn = true;
				}
			}
			break;
		case 4001:
			random = (int) Math.floor(Math.random()*60);
			if(random<=9){
				poisonStatus.get(tID).setVisible(true);

				CCSprite trg = _targets.get(tID);

				trg.setColor(greeny);

				if(currentPoisoned.contains(trg)){
					poisoner.set(currentPoisoned.indexOf(trg), 7);
				}
				else{
					currentPoisoned.add(trg);
					poisoner.add(7);
				}

				if(!poisonerOn){
					Log.d("TAG", "poisoned");

					schedule("spritePoisoner",1f);
					poisonerOn = true;
				}
			}
			damageCaused = 8;
			break;
		case 4002:
			random = (int) Math.floor(Math.random()*50);
			if(random<=9){
				poisonStatus.get(tID).setVisible(true);

				CCSprite trg = _targets.get(tID);

				trg.setColor(greeny);

				if(currentPoisoned.contains(trg)){
					poisoner.set(currentPoisoned.indexOf(trg), 9);
				}
				else{
					currentPoisoned.add(trg);
					poisoner.add(9);
				}

				if(!poisonerOn){
					Log.d("TAG", "poisoned");

					schedule("spritePoisoner",1f);
					poisonerOn = true;
				}
			}
			damageCaused = 12;
			break;
		case 4003:
			random = (int) Math.floor(Math.random()*40);
			if(random<=9){
				poisonStatus.get(tID).setVisible(true);

				CCSprite trg = _targets.get(tID);

				trg.setColor(greeny);

				if(currentPoisoned.contains(trg)){
					poisoner.set(currentPoisoned.indexOf(trg), 12);
				}
				else{
					currentPoisoned.add(trg);
					poisoner.add(12);
				}

				if(!poisonerOn){
					Log.d("TAG", "poisoned");

					schedule("spritePoisoner",1f);
					poisonerOn = true;
				}
			}
			damageCaused = 16;
			break;
		case 3000:
			freezeStatus.get(tID).setVisible(true);

			CCSprite trg = _targets.get(tID);

			trg.setColor(bluey);

			// Reapplying freeze refreshes its tick count but leaves the speed alone, so slowdown
			// is applied only once per target.
			if(currentDelayed.contains(trg)){
				delayer.set(currentDelayed.indexOf(trg), 10);
			}
			else{
				currentDelayed.add(trg);
				delayer.add(10);

				// Halving the target's movement action speed slows it; speeds is indexed like
				// _targets.
				CCSpeed speedy = speeds.get(tID);
				speedy.setSpeed(0.5f);
				speeds.set(tID, speedy);

			}

			// One shared one-second delayer handles all frozen targets; delayerOn guards against
			// double scheduling.
			if(!delayerOn){
				Log.d("TAG", "delayer");

				schedule("spriteDelayer",1f);
				delayerOn = true;
			}

			break;
		case 3001:
			freezeStatus.get(tID).setVisible(true);

			trg = _targets.get(tID);

			trg.setColor(bluey);

			if(currentDelayed.contains(trg)){
				delayer.set(currentDelayed.indexOf(trg), 12);
			}
			else{
				currentDelayed.add(trg);
				delayer.add(12);

				CCSpeed speedy = speeds.get(tID);
				speedy.setSpeed(0.5f);
				speeds.set(tID, speedy);
			}

			if(!delayerOn){
				Log.d("TAG", "delayer");

				schedule("spriteDelayer",1f);
				delayerOn = true;
			}

			break;
		case 3002:
			freezeStatus.get(tID).setVisible(true);

			trg = _targets.get(tID);

			trg.setColor(bluey);

			if(currentDelayed.contains(trg)){
				delayer.set(currentDelayed.indexOf(trg), 14);
			}
			else{
				currentDelayed.add(trg);
				delayer.add(14);

				CCSpeed speedy = speeds.get(tID);
				speedy.setSpeed(0.5f);
				speeds.set(tID, speedy);
			}

			if(!delayerOn){
				Log.d("TAG", "delayer");

				schedule("spriteDelayer",1f);
				delayerOn = true;
			}

			break;
		case 3003:
			freezeStatus.get(tID).setVisible(true);

			trg = _targets.get(tID);

			trg.setColor(bluey);

			if(currentDelayed.contains(trg)){
				delayer.set(currentDelayed.indexOf(trg), 16);
			}
			else{
				currentDelayed.add(trg);
				delayer.add(16);

				CCSpeed speedy = speeds.get(tID);
				speedy.setSpeed(0.5f);
				speeds.set(tID, speedy);
			}

			if(!delayerOn){
				Log.d("TAG", "delayer");

				schedule("spriteDelayer",1f);
				delayerOn = true;
			}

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
		}

		// hut projectiles damage every nearby target inside the hut's range
		if(projectile.getTag()<=5004 && projectile.getTag()>=5000){
			CCSprite currentRange = null;

			if(projectile.getTag()==5000){
				currentRange = CCSprite.sprite("rangohut1.png");
			}
			else if(projectile.getTag()==5001){
				currentRange = CCSprite.sprite("rangohut2.png");
			}
			else if(projectile.getTag()==5002){
				currentRange = CCSprite.sprite("rangohut3.png");
			}
			else if(projectile.getTag()==5003){
				currentRange = CCSprite.sprite("rangohut3.png");
			}

			// Splash radius is half the range sprite's width, scaled to the screen; a tag of 5004
			// passes the range check above but matches no sprite, leaving currentRange null.
			float explosion = (currentRange.getContentSize().width/2)*scaleX;		

			CCSprite trg = _targets.get(tID);

			// Only targets within three list positions of the hit one are tested for splash, so a
			// target further along the list is skipped even if it stands inside the radius.
			int tryIndex = tID - 3;
			int endIndex = tID + 3;

			if(tryIndex<0)
				tryIndex = 0;

			// Clamp to the last valid index; the loop bound is inclusive, so size() itself would
			// throw.
			if(endIndex>=_targets.size())
				endIndex = _targets.size()-1;


			for(int a = tryIndex; a<=endIndex;a++){				

				CCSprite explodedTarget = _targets.get(a);
				float currDist = CGPoint.ccpDistance(trg.getPosition(), explodedTarget.getPosition());

				if(currDist<=explosion)		
					multiTargets.add(explodedTarget);
			}

			// multiTargets is only ever added to in this method, so targets collected by earlier
			// hits stay in it and take this hit's damage again.
			for(int a = 0; a<multiTargets.size();a++){

				CCSprite targetSprite = multiTargets.get(a);

				// indexOf finds a target by identity in _targets; targetHP and healthBars must
				// stay aligned with _targets index for index.
				int indexT = _targets.indexOf(targetSprite);

				float currhp = targetHP.get(indexT);

				CCProgressTimer multiHealth = healthBars.get(indexT);
				float currPercentage = multiHealth.getPercentage();

				int hp = (int) (currhp - damageCaused);

				if(hp<=0)
					hp = 0;

				// Same proportional rescale as the single-target path: 60% showing, 30 HP, 18
				// damage gives 12*60/30 = 24%.
				float percentage = (hp*currPercentage)/currhp;

				// Bar art switches to the mid sprite at or below 50% and the low sprite at or
				// below 20%; it never switches back up.
				if(percentage<=50 && percentage>20){

					multiHealth.setSprite(CCSprite.sprite("vida2.png"));

				}
				else if(percentage<=20){

					multiHealth.setSprite(CCSprite.sprite("vida3.png"));
				}

				multiHealth.setPercentage(percentage);						

				targetHP.set(indexT, hp);				
			}
		}
		else if(projectile.getTag()!=3000 && projectile.getTag()!=3001 && projectile.getTag()!=3002 && projectile.getTag()!=3003){

			float currhp = targetHP.get(tID);

			float currPercentage = health.getPercentage();

			int hp = (int) (currhp - damageCaused);

			if(hp<0)
				hp = 0;

			// The new bar value scales the current percentage by the remaining HP ratio, e.g. 40%
			// showing with 20 HP and 5 damage gives 15*40/20 = 30%. If currhp is already 0 this
			// divides by zero and yields NaN.
			float percentage = (hp*currPercentage)/currhp;

			if(percentage<=50 && percentage>20){

				health.setSprite(CCSprite.sprite("vida2.png"));

			}
			else if(percentage<=20){

				health.setSprite(CCSprite.sprite("vida3.png"));				
			}

			health.setPercentage(percentage);

			targetHP.set(tID, hp);
		}		
	}
}
