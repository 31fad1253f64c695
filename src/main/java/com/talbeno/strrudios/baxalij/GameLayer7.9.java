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

public class GameLayer7 extends CCColorLayer {
	
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> freezeStatus, poisonStatus;
	protected ArrayList<Integer> targetHP; 
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCProgressTimer> healthBars;

	protected ArrayList<CCSprite> multiTargets;
	
	//freeze
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	
	//poison
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	
	//poison and freeze managers
	protected boolean poisonerOn, delayerOn = false;
	
	//tamaño pantalla
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	
	//colores de estado
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);

	//tags
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	protected int menuTag = 88888888;
	
	//datos juego
	static float scaleX;
	static float scaleY;
	protected int selled = 0;
	protected int upgraded = 0;
	protected boolean t = false;
	protected int life = 20;
	protected int score = 260;
	protected CCAnimation explosion;
	
	//booleanos dificultad e idioma
	protected boolean easy,normal,hard,english,spanish;
	
	/**
	 * Shows the level-complete overlay. It saves a per-difficulty best score, picks the rating art
	 * by score and language, and adds the exit, next and restart buttons.
	 */
	public void completedMenu() {
		//leer preferences
		int x = 0;
		SharedPreferences car = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		// Only one difficulty flag is expected to be true. If none is set, x stays 0 and the
		// lowest rating is shown.
		if(easy) {
			//formula score
			x = life * 999 - _towers.size()*111 - selled*55 + upgraded*55 + score/2;
			int y = car.getInt("l7e", 0);
			// The score is stored only when it beats the saved best. A missing key reads as 0, so
			// the first positive score is always kept.
			if(x>y) {
				SharedPreferences.Editor mEdit = car.edit();
				mEdit.putInt("l7e", x);
				mEdit.commit();
			}
		} else if(normal) {
			//formula score
			x = life * 1050 - _towers.size()*33 - selled*40 + upgraded*55 + score/2;
			int y = car.getInt("l7n", 0);
			if(x>y) {
				SharedPreferences.Editor mEdit = car.edit();
				mEdit.putInt("l7n", x);
				mEdit.commit();
			}
		} else if(hard) {
				//formula score
				x = life * 1111 - _towers.size()*11 - selled*25 + upgraded*55 + score/2;
				int y = car.getInt("l7h", 0);
				if(x>y) {
					SharedPreferences.Editor mEdit = car.edit();
					mEdit.putInt("l7h", x);
					mEdit.commit();
				}
			}

		CCSprite free, forest;
		
		//color oscuro
		CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		colorLayer.setOpacity(100);
		// The dim layer and overlay use very high z-orders and fixed tags, so they draw above all
		// gameplay nodes. Other code can find them by tag.
		addChild(colorLayer, 1000000000, colorTag);
		
		if (english) {
			//ingles
			free = CCSprite.sprite("lc.png");
			free.setScaleX(scaleX);
			free.setScaleY(scaleY);
			free.setPosition(windowSize.width/2, windowSize.height/2);
			addChild(free, 1000000001, pauseTag);
			
			// The same thresholds apply to every difficulty: 19400 or more shows three gold, 15400
			// or more shows two, and anything else shows one.
			if(x >= 19400){
				forest = CCSprite.sprite("excellent.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,307 * scaleY);
				addChild(forest,1000000002);
				forest = CCSprite.sprite("3gold.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,261 * scaleY);
				addChild(forest,1000000002);
			}
			else if(x >= 15400){
				forest = CCSprite.sprite("great.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,307 * scaleY);
				addChild(forest,1000000002);
				forest = CCSprite.sprite("2gold.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,261 * scaleY);
				addChild(forest,1000000002);
			}
			else {
				forest = CCSprite.sprite("good.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,307 * scaleY);
				addChild(forest,1000000002);
				forest = CCSprite.sprite("gold.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,261 * scaleY);
				addChild(forest,1000000002);
			}
			
		} else if (spanish){
			//espanol
			free = CCSprite.sprite("nivelcompleto.png");
			free.setScaleX(scaleX);
			free.setScaleY(scaleY);
			free.setPosition(windowSize.width/2, windowSize.height/2);
			addChild(free, 1000000001, pauseTag);
			
			if(x >= 19400){
				forest = CCSprite.sprite("excelente.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,307 * scaleY);
				addChild(forest,1000000002);
				forest = CCSprite.sprite("3gold.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,261 * scaleY);
				addChild(forest,1000000002);
			}
			else if(x >= 15400){
				forest = CCSprite.sprite("genial.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,307 * scaleY);
				addChild(forest,1000000002);
				forest = CCSprite.sprite("2gold.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,261 * scaleY);
				addChild(forest,1000000002);
			}
			else {
				forest = CCSprite.sprite("bien.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,307 * scaleY);
				addChild(forest,1000000002);
				forest = CCSprite.sprite("gold.png");
				forest.setScaleX(scaleX);
				forest.setScaleY(scaleY);
				forest.setPosition(windowSize.width/2,261 * scaleY);
				addChild(forest,1000000002);
			}
		}
		
		//puntaje final
		CCLabelAtlas scorer = CCLabelAtlas.label("0", "nmbs.png",17,26,'.');
		scorer.setString(""+ x);
		// The label is centred using half its unscaled width times scaleX, so its text must be set
		// before this line reads the width.
		scorer.setPosition(windowSize.width/2 - scorer.getWidth()/2 * scaleX,231 * scaleY);
		scorer.setScaleX(scaleX);
		scorer.setScaleY(scaleY);
		addChild(scorer,1000000003);
		
		//botones
		CCSprite b1 = CCSprite.sprite("btnexitpause.png");
		CCSprite b3 = CCSprite.sprite("next.png");
		CCSprite b4 = CCSprite.sprite("btnrestart.png");

		CCMenuItemSprite mainMenu = CCMenuItemSprite.item(b1, b1, this, "exit");
		CCMenuItemSprite nextLevel = CCMenuItemSprite.item(b3, b3, this, "nextLevel");
		CCMenuItemSprite restartLevel = CCMenuItemSprite.item(b4, b4, this, "restartLevel");
	
		mainMenu.setScaleX(scaleX);
		mainMenu.setScaleY(scaleY);
		nextLevel.setScaleX(scaleX);
		nextLevel.setScaleY(scaleY);
		restartLevel.setScaleX(scaleX);
		restartLevel.setScaleY(scaleY);
		
		CCMenuItem[] items = { restartLevel , nextLevel , mainMenu };
		
		CCMenu menu = CCMenu.menu(items);
		menu.alignItemsHorizontally(10f);
		menu.setPosition(windowSize.width/2, 190 *scaleY);
		addChild(menu, 1000000002, menuTag);
		
		//desbloquear nivel 8
		SharedPreferences.Editor mEdit = car.edit();
		mEdit.putBoolean("lvl8",true);
		mEdit.commit();
	}
	
	/**
	 * Applies one ray hit to target i. The ray's tag selects the damage, the freeze or the poison,
	 * and the splash. The index i must be valid in _targets, targetHP, healthBars, speeds,
	 * freezeStatus and poisonStatus, which are all parallel.
	 */
	public void lowerHealth(int i, CCSprite ray) {
		float damageCaused = 0;
		CCProgressTimer health = healthBars.get(i);
		
		// Tags 1000 to 1003 deal 9 to 27 damage, and 2000 to 2003 deal 5 to 20, hitting a single
		// target. Tags 5000 to 5003 deal 6 to 24 as splash. Tags 3000 to 3003 freeze only, and
		// 4000 to 4003 deal 4 to 16 with a chance of poison.
		switch (ray.getTag()) { //diferente tipo rayo, diferente hp caused xD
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
			freezeStatus.get(i).setVisible(true);
			CCSprite targetFreeze = _targets.get(i);
			targetFreeze.setColor(bluey);
			// currDelayed and delayer are parallel lists. Refreshing an already-frozen target only
			// resets its countdown, so freezes never stack and the speed is set to 0.5 only once.
			if(currentDelayed.contains(targetFreeze)) {
				delayer.set(currentDelayed.indexOf(targetFreeze), 10);
			}
			else {
				currentDelayed.add(targetFreeze);
				delayer.add(10);
				CCSpeed speedy = speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			// The flag keeps spriteDelayer scheduled once at a 1-second interval however many
			// freezes land. Whatever code clears it must also unschedule the selector.
			if(!delayerOn) {
			Log.d("TAG","delayer");
				schedule("spriteDelayer", 1);
				delayerOn = true;
			}
			break;
		case 3001:
			freezeStatus.get(i).setVisible(true);
			CCSprite targetFreeze2 = _targets.get(i);
			targetFreeze2.setColor(bluey);
			if(currentDelayed.contains(targetFreeze2)) {
				delayer.set(currentDelayed.indexOf(targetFreeze2), 12);
			}
			else {
				currentDelayed.add(targetFreeze2);
				delayer.add(12);
				CCSpeed speedy = speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			if(!delayerOn) {
				Log.d("TAG","delayer");
				schedule("spriteDelayer", 1);
				delayerOn = true;
			}
			break;
		case 3002:
			freezeStatus.get(i).setVisible(true);
			CCSprite targetFreeze3 = _targets.get(i);
			targetFreeze3.setColor(bluey);
			if(currentDelayed.contains(targetFreeze3)) {
				delayer.set(currentDelayed.indexOf(targetFreeze3), 14);
			}
			else {
				currentDelayed.add(targetFreeze3);
				delayer.add(14);
				CCSpeed speedy = speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			if(!delayerOn) {
				Log.d("TAG","delayer");
				schedule("spriteDelayer", 1);
				delayerOn = true;
			}
			break;
		case 3003:
			freezeStatus.get(i).setVisible(true);
			CCSprite targetFreeze4 = _targets.get(i);
			targetFreeze4.setColor(bluey);
			if(currentDelayed.contains(targetFreeze4)) {
				delayer.set(currentDelayed.indexOf(targetFreeze4), 16);
			}
			else {
				currentDelayed.add(targetFreeze4);
				delayer.add(16);
				CCSpeed speedy = speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			if(!delayerOn) {
				Log.d("TAG","delayer");
				schedule("spriteDelayer", 1);
				delayerOn = true;
			}
			break;
		case 4000:
			damageCaused = 4f;
			// With a floor of random*70, values 0 to 9 mean a 10 in 70 chance of poison, about
			// 14%. Tags 4001, 4002 and 4003 use 60, 50 and 40, giving about 17%, 20% and 25%.
			int f = (int) Math.floor(Math.random()*70);
			if(f<=9) { //0-9
				poisonStatus.get(i).setVisible(true);
				CCSprite targetPoison = _targets.get(i);
				targetPoison.setColor(greeny);
				if(currentPoisoned.contains(targetPoison)) {
					//x segundos de poison
					poisoner.set(currentPoisoned.indexOf(targetPoison), 5);
				}
				else {
					currentPoisoned.add(targetPoison);
					poisoner.add(5);
				}	
				// Starts the one-per-second spritePoisoner tick only once. Its countdowns live in
				// poisoner, which is parallel to currentPoisoned.
				if(!poisonerOn) {
					Log.d("TAG","poisoned");
					schedule("spritePoisoner", 1);
					poisonerOn = true;
				}
			}
			break;
		case 4001:
			int g = (int) Math.floor(Math.random()*60);
			if(g<=9) { //0-9
				poisonStatus.get(i).setVisible(true);
				CCSprite targetPoison2 = _targets.get(i);
				targetPoison2.setColor(greeny);
				if(currentPoisoned.contains(targetPoison2)) {
					//x segundos de poison
					poisoner.set(currentPoisoned.indexOf(targetPoison2), 7);
				}
				else {
					currentPoisoned.add(targetPoison2);
					poisoner.add(7);
				}	
				if(!poisonerOn) {
					Log.d("TAG","poisoned");
					schedule("spritePoisoner", 1);
					poisonerOn = true;
				}
			}
			damageCaused = 8;
			break;
		case 4002:
			int h = (int) Math.floor(Math.random()*50);
			if(h<=9) { //0-9
				poisonStatus.get(i).setVisible(true);
				CCSprite targetPoison3 = _targets.get(i);
				targetPoison3.setColor(greeny);
				if(currentPoisoned.contains(targetPoison3)) {
					//x segundos de poison
					poisoner.set(currentPoisoned.indexOf(targetPoison3), 9);
				}
				else {
					currentPoisoned.add(targetPoison3);
					poisoner.add(9);
				}	
				if(!poisonerOn) {
					Log.d("TAG","poisoned");
					schedule("spritePoisoner", 1);
					poisonerOn = true;
				}
			}
			damageCaused = 12;
			break;
		case 4003:
			int j = (int) Math.floor(Math.random()*40);
			if(j<=9) { //0-9
				poisonStatus.get(i).setVisible(true);
				CCSprite targetPoison4 = _targets.get(i);
				targetPoison4.setColor(greeny);
				if(currentPoisoned.contains(targetPoison4)) {
					//x segundos de poison
					poisoner.set(currentPoisoned.indexOf(targetPoison4), 12);
				}
				else {
					currentPoisoned.add(targetPoison4);
					poisoner.add(12);
				}	
				if(!poisonerOn) {
					Log.d("TAG","poisoned");
					schedule("spritePoisoner", 1);
					poisonerOn = true;
				}
			}
			damageCaused = 16;
			break;

		}
		
		// Tags 5000 to 5004 take the splash path. Tag 5004 has no range sprite here, so range
		// stays null and getContentSize would fail. It also has no damage case, so damageCaused
		// would be 0.
		if(ray.getTag() <= 5004 && ray.getTag() >= 5000) { //tipo rayo multiple hit
			CCSprite range = null;
			if(ray.getTag() == 5000)
				range = CCSprite.sprite("rangohut1.png");
			else if(ray.getTag() == 5001) 
				range = CCSprite.sprite("rangohut2.png");
			else if (ray.getTag() == 5002)
				range = CCSprite.sprite("rangohut3.png");
			else if (ray.getTag() == 5003)
				range = CCSprite.sprite("rangohut3.png");
			
			
			//obtener area splash
			float rango = range.getContentSize().width/2 * scaleX;
			
			//datos target 1
			CCSprite trg = _targets.get(i);
			
			//stats target 1
			float currhp,currPercentage;
			int hp;
			
			// Splash only checks targets up to three list positions either side of the hit one, so
			// a target close in space but far in the list is not damaged. The hit target itself,
			// at t == i, is at distance 0 and is always included.
			int tryIndex = i - 3;
			int endIndex = i + 3;
			
			if(tryIndex < 0) {
				tryIndex = 0;
			}
			
			if(endIndex >= _targets.size()) {
				endIndex=_targets.size()-1;
			}
			
			//revisar los vecinos
			for(int t=tryIndex; t<= endIndex; t++) {
				//obtener target vecino
				CCSprite target = _targets.get(t);
				// rango is half the range sprite's width scaled by scaleX. The distance check is a
				// circle of that radius around the hit target's position.
				float currDist = CGPoint.ccpDistance(trg.getPosition(), target.getPosition());
				if (currDist <= rango) {
					//agregar a los afectados
					multiTargets.add(target);
				}			
			}
			
			//hacer lo de hacer HP los splasheados
			for(int m = 0; m<multiTargets.size();m++) {
				// Resolves each splashed sprite back to its index, because targetHP and healthBars
				// are parallel to _targets by position.
				int indexT = _targets.indexOf(multiTargets.get(m));
				currhp = targetHP.get(indexT);
				CCProgressTimer multiHealth = healthBars.get(indexT);
				currPercentage = multiHealth.getPercentage();
				hp = (int) (currhp - damageCaused);
				if (hp <= 0)
					hp = 0;
				// Scales the bar's current percentage by the HP ratio, so the bar keeps its own
				// scale. Example: 60% shown at 30 HP, 9 damage leaves 21 HP, and 21*60/30 gives
				// 42%. If currhp is already 0 this divides by zero.
				float percentage = (hp * currPercentage) / currhp;
				if (percentage <= 50 && percentage > 20)
					multiHealth.setSprite(CCSprite.sprite("vida2.png"));
				else if (percentage <= 20)
					multiHealth.setSprite(CCSprite.sprite("vida3.png"));
				multiHealth.setPercentage(percentage);
				//editar hp
				targetHP.set(indexT, hp);
			}
			
		}
		else if (ray.getTag() == 3000||ray.getTag() == 3001||ray.getTag() == 3002||ray.getTag() == 3003) { //congelar
			//congelar no causa daño
		} else { //tipo rayo target unico
			//stats target y hp
			float currhp = targetHP.get(i);
			float currPercentage = health.getPercentage();
			int hp = (int) (currhp - damageCaused); 
			if (hp < 0) //si hp negativo
				hp = 0;
			// Same proportional rescale as the splash path. Example: 100% at 45 HP, 15 damage
			// leaves 30 HP, and 30*100/45 gives about 66.7%, which still keeps the full-health
			// sprite.
			float percentage = (hp * currPercentage) / currhp;
			if (percentage <= 50 && percentage > 20)
				health.setSprite(CCSprite.sprite("vida2.png"));
			else if (percentage <= 20)
				health.setSprite(CCSprite.sprite("vida3.png"));
			health.setPercentage(percentage);
			//editar hp
			targetHP.set(i, hp);
		}
		
	}
	
	
}
