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

public class GameLayer9 extends CCColorLayer {
	protected CCAnimation explosion;

	// Array para saber cuáles están congelados
	protected ArrayList<CCSprite> freezeStatus;
	// Array para saber cuáles están envenenados
	protected ArrayList<CCSprite> poisonStatus;
	
	protected ArrayList<CCProgressTimer> healthBars;
	// Array para saber los congelados que están actualmente afectados
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	// Array para saber los envenenados que están actualmente afectados
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;

	protected boolean delayerOn = false;
	
	protected int upgraded = 0;
	protected int selled = 0;
	protected int life = 20;

	protected boolean t = false;
	
	// Array para saber la vida actual de cada target
	protected ArrayList<Integer> targetHP;
	
	protected ArrayList<CCSprite> _targets;
	
	protected ArrayList<CCSprite> multiTargets;
	protected ArrayList<CCSprite> _towers;

	protected ArrayList<CCSpeed> speeds;

	protected boolean easy;
	protected boolean normal;
	protected boolean hard;
	
	protected int score = 280;
	protected ccColor3B bluey = ccColor3B.ccc3(167, 277, 277);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
		                                                            
	protected boolean english;
	protected boolean spanish;

	static float scaleX;
	static float scaleY;

	protected boolean poisonerOn = false;

	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
		
	protected int menuTag = 88888888;
	
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;

	public void completedMenu() {

		int finalScore = 0;
		
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		
		if (easy) {

			// Score example on easy: 20 lives, 8 towers, 2 sold, 3 upgrades and 280 points gives
			// 19980 - 888 - 110 + 165 + 140 = 19287. The saved best is replaced only when this is
			// higher.
			finalScore = (life * 999) - (_towers.size()*111) - (selled*55) + (upgraded *55) + (score/2);
			
			// Each difficulty keeps its own best score under a separate key; if none of easy,
			// normal or hard is set, finalScore stays 0 and nothing is saved.
			int currScore = prefs.getInt("l9e", 0);
			if (finalScore > currScore) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("l9e", finalScore);
				editor.commit();
			}
		}
		
		else if (normal) {

			finalScore = (life * 999) - (_towers.size()*80) - (selled*40) + (upgraded *55) + (score/2);

			int currScore = prefs.getInt("l9n", 0);
			if (finalScore > currScore) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("l9n", finalScore);
				editor.commit();
			}
		}
		
		else if (hard) {
			finalScore = (life * 1111) - (_towers.size()*11) - (selled*25) + (upgraded *55) + (score/2);
			
			int currScore = prefs.getInt("l9h", 0);
			if (finalScore > currScore) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("l9h", finalScore);
				editor.commit();
			}
		}	

		CCColorLayer colorLayer = (CCColorLayer) CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		colorLayer.setOpacity(100);
		// The dimming layer and panel are added at very high z-orders so they sit above all
		// gameplay nodes; the rating, score and menu go higher still.
		this.addChild(colorLayer, 1000000000, colorTag);
		
		if (english) {

			CCSprite completed = CCSprite.sprite("lc.png");
			completed.setScaleX(scaleX); completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2 , windowSize.height/2);
			this.addChild(completed, 1000000001, pauseTag);
			
			// 19400 and above shows three shells and 15400 and above shows two; anything lower,
			// including negative scores, shows one.
			if (finalScore >= 19400) {
				CCSprite rate = CCSprite.sprite("excellent.png");
				rate.setScaleX(scaleX); rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 , 307*scaleY);
				this.addChild(rate, 1000000002);

				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX); caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2 , 261*scaleY);
				this.addChild(caracol, 1000000002);
			}

			else if(finalScore >= 15400) {
				CCSprite rate = CCSprite.sprite("great.png");
				rate.setScaleX(scaleX); rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 , 307*scaleY);
				this.addChild(rate, 1000000002);

				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX); caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2 , 261*scaleY);
				this.addChild(caracol, 1000000002);
			}
			
			else{
				CCSprite rate = CCSprite.sprite("good.png");
				rate.setScaleX(scaleX); rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 , 307*scaleY);
				this.addChild(rate, 1000000002);

				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX); caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2 , 261*scaleY);
				this.addChild(caracol, 1000000002);
			}
		}
		
		else if (spanish) {
			CCSprite completed = CCSprite.sprite("nivelcompleto.png");
			completed.setScaleX(scaleX); completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2 , windowSize.height/2);
			this.addChild(completed, 1000000001, pauseTag);
			
			if (finalScore >= 19400) {
				CCSprite rate = CCSprite.sprite("excelente.png");
				rate.setScaleX(scaleX); rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 , 307*scaleY);
				this.addChild(rate, 1000000002);

				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX); caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2 , 261*scaleY);
				this.addChild(caracol, 1000000002);
			}

			else if(finalScore >= 15400) {
				CCSprite rate = CCSprite.sprite("genial.png");
				rate.setScaleX(scaleX); rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 , 307*scaleY);
				this.addChild(rate, 1000000002);

				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX); caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2 , 261*scaleY);
				this.addChild(caracol, 1000000002);
			}
			
			else{
				CCSprite rate = CCSprite.sprite("bien.png");
				rate.setScaleX(scaleX); rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2 , 307*scaleY);
				this.addChild(rate, 1000000002);

				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX); caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2 , 261*scaleY);
				this.addChild(caracol, 1000000002);
			}
		}
		
		CCLabelAtlas fScore = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		// The label is centred by hand from its width after the string is set, because its
		// position is its left edge.
		fScore.setString(finalScore+""); fScore.setPosition((windowSize.width/2)-(fScore.getWidth()/2*scaleX), 231*scaleY);
		fScore.setScaleX(scaleX); fScore.setScaleY(scaleY);
		addChild(fScore, (1000000003));
		
		CCSprite exit = CCSprite.sprite("btnexitpause.png");
		CCSprite next = CCSprite.sprite("next.png");
		CCSprite restart = CCSprite.sprite("btnrestart.png");
		
		CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this, "exit");
		CCMenuItemSprite btnNext = CCMenuItemSprite.item(next, next, this, "nextLevel");
		CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restart, restart, this, "restartLevel");
		
		btnExit.setScaleX(scaleX); btnExit.setScaleY(scaleY);
		btnNext.setScaleX(scaleX); btnNext.setScaleY(scaleY);
		btnRestart.setScaleX(scaleX); btnRestart.setScaleY(scaleY);
		
		CCMenuItem[] items = {btnRestart, btnNext, btnExit};
		CCMenu menu = CCMenu.menu(items);
		menu.alignItemsHorizontally(10);
		menu.setPosition(windowSize.width/2 , 190*scaleY);
		this.addChild(menu, (1000000002), menuTag);
		
		SharedPreferences.Editor editor = prefs.edit();
		// The next level is unlocked on every completion, whatever the score, even when no
		// difficulty flag is set.
		editor.putBoolean("lvl10", true);
		editor.commit();		
	}

	/**
	 * index must be valid in _targets, healthBars and targetHP at once; the projectile tag picks
	 * the tower type (thousands digit) and its upgrade level (last digit).
	 */
	public void lowerHealth(int index, CCSprite projectile){

		CCProgressTimer health = healthBars.get(index);
		float damageCaused = 0;
		float currhp;
		float currPercentage;
		switch (projectile.getTag()) {

		case 1000:
			
			damageCaused = 9;

			break;

		case 1001:
			damageCaused = 17;
			break;

		case 1002: 
			damageCaused = 21;
			break;

		case 1003: 
			damageCaused = 27;
			break;

		case 2000:
			
			damageCaused = 7;

			break;

		case 2001:
			damageCaused = 10;
			break;

		case 2002: 
			damageCaused = 17;
			break;

		case 2003: 
			damageCaused = 20;
			break;

		case 3000:
			//no damage
			
			// Congelar unidad
			//Setear status que se va a afectar con sprite de hielo
			CCSprite spriteStatus0 = freezeStatus.get(index);
			spriteStatus0.setVisible(true); 
			// Colocar color azul de congelado de una
			CCSprite csprite00 = _targets.get(index);
			csprite00.setColor(bluey);
			// Si ya estaba en los congelados
			if (currentDelayed.contains(csprite00)) {
				// delayer and currentDelayed are parallel lists: an entry in delayer is the
				// remaining tick count for the sprite at the same position in currentDelayed.
				// Re-freezing only refreshes the count, so the slowdown is not stacked.
				delayer.set(currentDelayed.indexOf(csprite00), 10);
			}
			else {
				currentDelayed.add(csprite00);
				delayer.add(10);
				
				CCSpeed speedy0 = speeds.get(index);
				// The slowdown to 0.7 is applied only on the first freeze, so refreshing an
				// already frozen target does not touch its speed again.
				speedy0.setSpeed(.7f);
				speeds.set(index, speedy0);
			}
			// Si no hay ningun delayer funcionando que lo ponga
			if (!delayerOn) {
				Log.d("TAG", "delayer");
				// One shared 1-second scheduler serves every frozen target; delayerOn keeps it
				// from being scheduled twice.
				this.schedule("spriteDelayer", 1f);
				delayerOn = true;
			}
			
			break;

		case 3001:
			//Setear status que se va a afectar con sprite de hielo
			CCSprite spriteStatus1 = freezeStatus.get(index);
			spriteStatus1.setVisible(true); 
			// Colocar color azul de congelado de una
			CCSprite csprite01 = _targets.get(index);
			csprite01.setColor(bluey);
			// Si ya estaba en los congelados
			if (currentDelayed.contains(csprite01)) {
				delayer.set(currentDelayed.indexOf(csprite01), 12);
			}
			else {

				currentDelayed.add(csprite01);
				delayer.add(12);

				CCSpeed speedy = speeds.get(index);
				speedy.setSpeed(.7f);
				speeds.set(index, speedy);
			}
			// Si no hay ningun delayer funcionando que lo ponga
			if (!delayerOn) {
				Log.d("TAG", "delayer");
				this.schedule("spriteDelayer", 1f);
				delayerOn = true;
			}

			//no damage
			break;

		case 3002: 
			//no damage
			
			//Setear status que se va a afectar con sprite de hielo
			CCSprite spriteStatus2 = freezeStatus.get(index);
			spriteStatus2.setVisible(true); 
			// Colocar color azul de congelado de una
			CCSprite csprite02 = _targets.get(index);
			csprite02.setColor(bluey);
			// Si ya estaba en los congelados
			if (currentDelayed.contains(csprite02)) {
				delayer.set(currentDelayed.indexOf(csprite02), 14);
			}
			else {

				currentDelayed.add(csprite02);
				delayer.add(14);

				CCSpeed speedy = speeds.get(index);
				speedy.setSpeed(.7f);
				speeds.set(index, speedy);
			}
			// Si no hay ningun delayer funcionando que lo ponga
			if (!delayerOn) {
				Log.d("TAG", "delayer");
				this.schedule("spriteDelayer", 1f);
				delayerOn = true;
			}
			
			break;

		case 3003: 
			//no damage

			//Setear status que se va a afectar con sprite de hielo
			CCSprite spriteStatus3 = freezeStatus.get(index);
			spriteStatus3.setVisible(true); 
			// Colocar color azul de congelado de una
			CCSprite csprite03 = _targets.get(index);
			csprite03.setColor(bluey);
			// Si ya estaba en los congelados
			if (currentDelayed.contains(csprite03)) {
				delayer.set(currentDelayed.indexOf(csprite03), 16);
			}
			else {

				currentDelayed.add(csprite03);
				delayer.add(16);

				CCSpeed speedy = speeds.get(index);
				speedy.setSpeed(.7f);
				speeds.set(index, speedy);
			}
			// Si no hay ningun delayer funcionando que lo ponga
			if (!delayerOn) {
				Log.d("TAG", "delayer");
				this.schedule("spriteDelayer", 1f);
				delayerOn = true;
			}
			
			break;

		case 4000: 
			damageCaused = 4;
			
			// Random entre 0 y 70, si es menor o igual a 9 envenenar
			int random = (int)Math.floor(Math.random()*70);
			if (random<=9) {
				//Setear status que se va a afectar con sprite de veneno
				CCSprite spriteStatus4 = poisonStatus.get(index);
				spriteStatus4.setVisible(true);

				// Se pone el color verde de una
				CCSprite csprite4 = _targets.get(index);
				csprite4.setColor(greeny);
				// Si ya estaba en los envenenados
				if (currentPoisoned.contains(csprite4)) {
					// poisoner and currentPoisoned stay parallel like the freeze lists; a repeat
					// poison resets the remaining ticks instead of adding a second entry.
					poisoner.set(currentPoisoned.indexOf(csprite4), 7);
				}
				else {
					currentPoisoned.add(csprite4);
					poisoner.add(7);
				}
				// Si no hay ningun poisoner funcionando que lo ponga
				if (!poisonerOn) {
					Log.d("TAG", "poisoned");
					// poisonerOn ensures a single 1-second spritePoisoner schedule regardless of
					// how many targets are poisoned.
					this.schedule("spritePoisoner", 1f);
					poisonerOn = true;
				}
			}

			break;

		case 4001:
			//Random para envenenar
			int random1 = (int)Math.floor(Math.random()*60);
			if (random1<=9) {
				//Setear status que se va a afectar con sprite de veneno
				CCSprite spriteStatus5 = poisonStatus.get(index);
				spriteStatus5.setVisible(true);

				// Se pone el color verde de una
				CCSprite csprite5 = _targets.get(index);
				csprite5.setColor(greeny);
				// Si ya estaba en los envenenados
				if (currentPoisoned.contains(csprite5)) {
					poisoner.set(currentPoisoned.indexOf(csprite5), 7);
				}
				else {
					currentPoisoned.add(csprite5);
					poisoner.add(7);
				}
				// Si no hay ningun poisoner funcionando que lo ponga
				if (!poisonerOn) {
					Log.d("TAG", "poisoned");
					this.schedule("spritePoisoner", 1f);
					poisonerOn = true;
				}
			}
			damageCaused = 8;
			break;

		case 4002:
			//Random para envenenar
			int random2 = (int)Math.floor(Math.random()*70);
			if (random2<=9) {
				//Setear status que se va a afectar con sprite de veneno
				CCSprite spriteStatus6 = poisonStatus.get(index);
				spriteStatus6.setVisible(true);

				// Se pone el color verde de una
				CCSprite csprite6 = _targets.get(index);
				csprite6.setColor(greeny);
				// Si ya estaba en los envenenados
				if (currentPoisoned.contains(csprite6)) {
					poisoner.set(currentPoisoned.indexOf(csprite6), 9);
				}
				else {
					currentPoisoned.add(csprite6);
					poisoner.add(9);
				}
				// Si no hay ningun poisoner funcionando que lo ponga
				if (!poisonerOn) {
					Log.d("TAG", "poisoned");
					this.schedule("spritePoisoner", 1f);
					poisonerOn = true;
				}
			}
			
			damageCaused = 12;
			break;

		case 4003: 
			//Random para envenenar
			int random3 = (int)Math.floor(Math.random()*40);
			if (random3<=9) {
				//Setear status que se va a afectar con sprite de veneno
				CCSprite spriteStatus7 = poisonStatus.get(index);
				spriteStatus7.setVisible(true);

				// Se pone el color verde de una
				CCSprite csprite7 = _targets.get(index);
				csprite7.setColor(greeny);
				// Si ya estaba en los envenenados
				if (currentPoisoned.contains(csprite7)) {
					poisoner.set(currentPoisoned.indexOf(csprite7), 12);
				}
				else {
					currentPoisoned.add(csprite7);
					poisoner.add(12);
				}
				// Si no hay ningun poisoner funcionando que lo ponga
				if (!poisonerOn) {
					Log.d("TAG", "poisoned");
					this.schedule("spritePoisoner", 1f);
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

		// Tags 5000 to 5004 take the area-damage path and return early, so the single-target
		// damage below never applies to them. A tag of 5004 reaches this block with range still
		// null.
		if (projectile.getTag() <= 5004 && projectile.getTag() >= 5000) {

			CCSprite range = null;

			if (projectile.getTag() == 5000) {
				range = CCSprite.sprite("rangohut1.png");
			}
			else if (projectile.getTag() == 5001) {
				range = CCSprite.sprite("rangohut2.png");
			}
			else if (projectile.getTag() == 5002) {
				range = CCSprite.sprite("rangohut3.png");
			}
			else if (projectile.getTag() == 5003) {
				range = CCSprite.sprite("rangohut3.png");
			}

			// The splash radius is half the width of the range sprite, scaled by scaleX; levels
			// 5002 and 5003 share the same sprite and so share one radius.
			float explosion = ((range.getContentSize().width/2)*scaleX);

			CCSprite trg = _targets.get(index);

			int tryIndex = index-3;
			int endIndex = index+3;


			if (tryIndex < 0) tryIndex = 0;
			// Clamping keeps the window inside the list; with a single target both ends become 0
			// and only the hit target itself is scanned.
			if (endIndex >= _targets.size()) endIndex = (_targets.size()-1);


			// Only targets within three list positions of the hit one are checked, so the splash
			// assumes nearby enemies sit close together in _targets; an enemy further along the
			// list is never hit even when it is within the radius.
			for (int scan = tryIndex; scan <= endIndex; scan++) {
				CCSprite target = _targets.get(scan);

				float currDist = CGPoint.ccpDistance(trg.getPosition(), target.getPosition());

				if (currDist <= explosion) 
					multiTargets.add(target);
			}


			// multiTargets is never cleared here, so targets collected on earlier splash hits stay
			// in it and are damaged again on each later splash.
			for (int multi = 0; multi < multiTargets.size(); multi++) {
				// Positions come from _targets, so healthBars, targetHP, freezeStatus,
				// poisonStatus and speeds must stay index-aligned with _targets for every enemy.
				int indexT = _targets.indexOf(multiTargets.get(multi));

				currhp = targetHP.get(indexT);
				CCProgressTimer multiHealth = healthBars.get(indexT);
				currPercentage = multiHealth.getPercentage();

				int hp = (int) (currhp - damageCaused);

				if (hp <= 0) hp = 0;

				// The bar is rescaled from its current fill rather than a fixed maximum: 40 hp at
				// 80% hit for 12 leaves 28 hp, so 28*80/40 = 56%. If currhp is already 0 this
				// divides zero by zero and sets NaN.
				float percentage = ((hp*currPercentage)/currhp);

				// cambiar la barra de vida
				if (percentage <= 70 && percentage > 20) {
					multiHealth.setSprite(CCSprite.sprite("vida2.png"));
				}
				else if (percentage <= 20) {
					multiHealth.setSprite(CCSprite.sprite("vida3.png"));
				}

				multiHealth.setPercentage(percentage);
				targetHP.set(indexT, hp);				
			}	


			return;
		}
		// Si la bala no es de congelar, hacerle daño al target
		else if (!(projectile.getTag() == 3000) && !(projectile.getTag() == 3001) && !(projectile.getTag() == 3002) && !(projectile.getTag() == 3003)) {

			currhp = targetHP.get(index);
			currPercentage = health.getPercentage();

			int hp = (int) (currhp - damageCaused);

			// The hp floor is 0, so the percentage also bottoms out at 0 and the red bar sprite is
			// chosen.
			if (hp < 0) hp = 0;

			float percentage = ((hp*currPercentage)/currhp);

			// cambiar la barra de vida
			if (percentage <= 70 && percentage > 20) {
				health.setSprite(CCSprite.sprite("vida2.png"));
			}
			else if (percentage <= 20) {
				health.setSprite(CCSprite.sprite("vida3.png"));
			}

			health.setPercentage(percentage);
			targetHP.set(index, hp);
		}

	}

	
}
