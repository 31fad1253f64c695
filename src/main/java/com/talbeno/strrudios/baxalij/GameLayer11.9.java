package com.talbeno.strrudios.baxalij;
import android.content.SharedPreferences;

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

public class GameLayer11 extends CCColorLayer{

	protected ArrayList<CCSprite> multiTargets, freezeStatus, poisonStatus;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer, poisoner;
	protected ArrayList<CCSprite> currentDelayed, currentPoisoned;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CCSprite> _targets,_towers;
	protected ArrayList<CCSpeed> speeds;
	protected boolean delayerOn = false;
	protected int upgraded = 0, selled = 0;
	protected int life = 20;
	protected boolean t = false, english, spanish, easy, normal, hard;
	
	protected int score = 360;
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected boolean poisonerOn = false;
	
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	protected int menuTag = 88888888, colorTag = 1000000000, pauseTag = 1000000001;
	static float scaleX, scaleY;
	
	protected CCAnimation explosion;
	
	public void completedMenu(){
		int finalScore = 0;
		SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		if(easy){
			// Score formula for easy. Example: life 20, 10 towers, 2 sold, 3 upgrades and score
			// 360 gives 19980-1110-110+165+180 = 19105. Each difficulty has its own best-score
			// key, and a key is overwritten only by a higher value.
			finalScore = (999*life)-(_towers.size()*111)-(selled*55)+(upgraded*55)+score/2;
			int currScore = shared.getInt("l11e", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor editor = shared.edit();
		    	editor.putInt("l11e", finalScore);
		    	editor.commit();
			}
		}else if(normal){
			finalScore = (999*life)-(_towers.size()*80)-(selled*40)+(upgraded*55)+score/2;
			int currScore = shared.getInt("l11n", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor editor = shared.edit();
		    	editor.putInt("l11n", finalScore);
		    	editor.commit();
			}
		}else if(hard){
			finalScore = (1111*life)-(_towers.size()*11)-(selled*25)+(upgraded*55)+score/2;
			int currScore = shared.getInt("l11h", 0);
			if(finalScore > currScore){
				SharedPreferences.Editor editor = shared.edit();
		    	editor.putInt("l11h", finalScore);
		    	editor.commit();
			}
		}
		
		CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		colorLayer.setOpacity(100);
		// A semi-transparent black layer placed above the game covers the play field behind the
		// result panel.
		addChild(colorLayer, 1000000000, colorTag);
		if(english){
			CCSprite completed = CCSprite.sprite("lc.png");
			completed.setScaleX(scaleX);completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2, windowSize.height/2);
			this.addChild(completed,1000000001,pauseTag);
			// 19400 and above earns three gold, 15400 and above earns two, and anything lower
			// earns one. Both language branches use the same thresholds.
			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excellent.png"); 
				rate.setScaleX(scaleX);rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
		    	this.addChild(rate,1000000002);
		    	
		    	CCSprite caracol = CCSprite.sprite("3gold.png"); 
		    	caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
		    	caracol.setPosition(windowSize.width/2, 261*scaleY);
		    	this.addChild(caracol,1000000002);
			}else if(finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("great.png"); 
				rate.setScaleX(scaleX);rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
		    	this.addChild(rate,1000000002);
		    	
		    	CCSprite caracol = CCSprite.sprite("2gold.png"); 
		    	caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
		    	caracol.setPosition(windowSize.width/2, 261*scaleY);
		    	this.addChild(caracol,1000000002);
			}else{
				CCSprite rate = CCSprite.sprite("good.png"); 
				rate.setScaleX(scaleX);rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
		    	this.addChild(rate,1000000002);
		    	
		    	CCSprite caracol = CCSprite.sprite("gold.png"); 
		    	caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
		    	caracol.setPosition(windowSize.width/2, 261*scaleY);
		    	this.addChild(caracol,1000000002);
			}
		}else if(spanish){
			CCSprite completed = CCSprite.sprite("nivelcompleto.png");
			completed.setScaleX(scaleX);completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2, windowSize.height/2);
			this.addChild(completed,1000000001,pauseTag);
			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excelente.png"); 
				rate.setScaleX(scaleX);rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
		    	this.addChild(rate,1000000002);
		    	
		    	CCSprite caracol = CCSprite.sprite("3gold.png"); 
		    	caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
		    	caracol.setPosition(windowSize.width/2, 261*scaleY);
		    	this.addChild(caracol,1000000002);
			}else if(finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("genial.png"); 
				rate.setScaleX(scaleX);rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
		    	this.addChild(rate,1000000002);
		    	
		    	CCSprite caracol = CCSprite.sprite("2gold.png"); 
		    	caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
		    	caracol.setPosition(windowSize.width/2, 261*scaleY);
		    	this.addChild(caracol,1000000002);
			}else{
				CCSprite rate = CCSprite.sprite("bien.png"); 
				rate.setScaleX(scaleX);rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
		    	this.addChild(rate,1000000002);
		    	
		    	CCSprite caracol = CCSprite.sprite("gold.png"); 
		    	caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
		    	caracol.setPosition(windowSize.width/2, 261*scaleY);
		    	this.addChild(caracol,1000000002);
			}
		}
		// The atlas font starts at '.', with cells 17x26 pixels, so the digits map to glyphs
		// relative to that character. A negative score would also need the '-' glyph.
		CCLabelAtlas fScore = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		fScore.setString(finalScore+"");
		// Centres the label by subtracting half its scaled width. This needs setString to run
		// first, so that getWidth reflects the final text.
		fScore.setPosition(windowSize.width/2-fScore.getWidth()/2*scaleX, 231*scaleY);
		fScore.setScaleX(scaleX);
		fScore.setScaleY(scaleY);
		addChild(fScore,1000000003);
		
		CCSprite exit = CCSprite.sprite("btnexitpause.png");
		CCSprite next = CCSprite.sprite("next.png");
		CCSprite restart = CCSprite.sprite("btnrestart.png");
		
		CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this, "exit");
		CCMenuItemSprite btnNext = CCMenuItemSprite.item(next, next, this, "nextLevel");
		CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restart, restart, this, "restartLevel");
		btnExit.setScaleX(scaleX);btnExit.setScaleY(scaleY);
		btnNext.setScaleX(scaleX);btnNext.setScaleY(scaleY);
		btnRestart.setScaleX(scaleX);btnRestart.setScaleY(scaleY);
		
		// Menu items run left to right in this order: restart, next, exit. Each one calls a method
		// of this layer by name.
		CCMenuItem[] items = {btnRestart, btnNext, btnExit};
		CCMenu menu = CCMenu.menu(items);
		menu.alignItemsHorizontally(10);
		menu.setPosition(windowSize.width/2, 190*scaleY);
		addChild(menu,1000000002,menuTag);
		// unlock the next level
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("lvl12", true);
		editor.commit();
	}
	
	public void lowerHealth(int index, CCSprite projectile){
		float damageCaused = 0;
		CCProgressTimer health = healthBars.get(index);
		switch (projectile.getTag()) {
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
				CCSprite target = _targets.get(index);
				target.setColor(bluey);
				// currentDelayed and delayer are parallel lists, and a target's countdown sits at
				// the same position as the target. Re-freezing an already slowed target only
				// resets its countdown, so the speed is never halved twice.
				if(currentDelayed.contains(target)){
					delayer.set(currentDelayed.indexOf(target), 10);
				}else{
					currentDelayed.add(target);
					delayer.add(10);
					CCSpeed speedy = speeds.get(index);
					// Halves the movement speed of the target's action. spriteDelayer is
					// presumably expected to restore it when the countdown ends.
					speedy.setSpeed(0.5f);
					speeds.set(index, speedy);
				}
				// One shared 1-second tick serves all frozen targets. The flag prevents the
				// selector from being scheduled a second time.
				if(!delayerOn){
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
				break;
			case 3001: 
				freezeStatus.get(index).setVisible(true);
				
				CCSprite target2 = _targets.get(index);
				target2.setColor(bluey);
				if(currentDelayed.contains(target2)){
					delayer.set(currentDelayed.indexOf(target2), 12);
				}else{
					currentDelayed.add(target2);
					delayer.add(12);
					CCSpeed speedy = speeds.get(index);
					speedy.setSpeed(0.5f);
					speeds.set(index, speedy);
				}
				if(!delayerOn){
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
				break;
			case 3002: 
				freezeStatus.get(index).setVisible(true);
				
				CCSprite target3 = _targets.get(index);
				target3.setColor(bluey);
				if(currentDelayed.contains(target3)){
					delayer.set(currentDelayed.indexOf(target3), 14);
				}else{
					currentDelayed.add(target3);
					delayer.add(14);
					CCSpeed speedy = speeds.get(index);
					speedy.setSpeed(0.5f);
					speeds.set(index, speedy);
				}
				if(!delayerOn){
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
				break;
			case 3003: 
				freezeStatus.get(index).setVisible(true);
				CCSprite target4 = _targets.get(index);
				target4.setColor(bluey);
				if(currentDelayed.contains(target4)){
					delayer.set(currentDelayed.indexOf(target4), 16);
				}else{
					currentDelayed.add(target4);
					delayer.add(16);
					CCSpeed speedy = speeds.get(index);
					speedy.setSpeed(0.5f);
					speeds.set(index, speedy);
				}
				if(!delayerOn){
					schedule("spriteDelayer", 1f);
					delayerOn = true;
				}
				break;
			case 4000: 
				damageCaused = 4;
				// Gives a 10-in-70 poison chance (values 0–9). The higher tiers narrow the range,
				// giving 10/60, 10/50 and 10/40.
				int random = (int)Math.floor(Math.random()*70);
				if(random <= 9){
					poisonStatus.get(index).setVisible(true);
					CCSprite target5 = _targets.get(index);
					target5.setColor(greeny);
					// Same parallel-list rule as the freeze lists: a repeat hit resets the poison
					// countdown instead of adding a duplicate entry.
					if(currentPoisoned.contains(target5)){
						poisoner.set(currentPoisoned.indexOf(target5), 5);
					}else{
						currentPoisoned.add(target5);
						poisoner.add(5);
					}
					if(!poisonerOn){
						schedule("spritePoisoner", 1f);
						poisonerOn = true;
					}
				}
				break;
			case 4001:
				int random2 = (int)Math.floor(Math.random()*60);
				if(random2 <= 9){
					poisonStatus.get(index).setVisible(true);
					CCSprite target6 = _targets.get(index);
					target6.setColor(greeny);
					if(currentPoisoned.contains(target6)){
						poisoner.set(currentPoisoned.indexOf(target6), 7);
					}else{
						currentPoisoned.add(target6);
						poisoner.add(7);
					}
					if(!poisonerOn){
						schedule("spritePoisoner", 1f);
						poisonerOn = true;
					}
				}
				damageCaused = 8;
				break;
			case 4002:
				int random3 = (int)Math.floor(Math.random()*50);
				if(random3 <= 9){
					poisonStatus.get(index).setVisible(true);
						CCSprite target7 = _targets.get(index);
						target7.setColor(greeny);
					if(currentPoisoned.contains(target7)){
						poisoner.set(currentPoisoned.indexOf(target7), 9);
					}else{
						currentPoisoned.add(target7);
						poisoner.add(9);
					}
					if(!poisonerOn){
						schedule("spritePoisoner", 1f);
						poisonerOn = true;
					}
				}
				damageCaused = 12;
				break;
			case 4003:
				int random4 = (int)Math.floor(Math.random()*40);
				if(random4 <= 9){
					poisonStatus.get(index).setVisible(true);
					CCSprite target8 = _targets.get(index);
					target8.setColor(greeny);
					if(currentPoisoned.contains(target8)){
						poisoner.set(currentPoisoned.indexOf(target8), 12);
					}else{
						currentPoisoned.add(target8);
						poisoner.add(12);
					}
					if(!poisonerOn){
						schedule("spritePoisoner", 1f);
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
			default:
				break;
		}
		if(projectile.getTag() <= 5004 && projectile.getTag() >= 5000){
			CCSprite range = null;
			if(projectile.getTag() == 5000){
				range = CCSprite.sprite("rangohut1.png");
			}else if(projectile.getTag() == 5001){
				range = CCSprite.sprite("rangohut2.png");
			}else if(projectile.getTag() == 5002){
				range = CCSprite.sprite("rangohut3.png");
			}else if(projectile.getTag() == 5003){
				range = CCSprite.sprite("rangohut3.png");
			}
		
			// Splash radius is half the scaled width of the range sprite for the hut level. Tags
			// 5002 and 5003 share the same sprite, so both get the same radius. Tag 5004 passes
			// the range check but matches no sprite, leaving range null.
			float explosion = range.getContentSize().width/2*scaleX;
		
			// splash damage: only the three targets on each side are checked
			CCSprite trg = _targets.get(index);
			// The window is clamped to the list bounds. Example: index 1 in a list of 5 checks
			// indices 0 through 4. Targets outside this window are never checked, however close
			// they stand.
			int tryIndex = index-3;
			int endIndex = index+3;
			if(tryIndex <0){tryIndex = 0;}
			if(endIndex >= _targets.size()){endIndex = _targets.size()-1;}
			for(int t = tryIndex; t<=endIndex;t++){
				CCSprite target = _targets.get(t);
				
				float currDist = CGPoint.ccpDistance(trg.getPosition(), target.getPosition());
				// The hit target itself is at distance 0, so it is always added and takes splash
				// damage through the loop below. The single-target path further down is skipped by
				// the early return.
				if(currDist <= explosion){
					multiTargets.add(target);
				}
			}
			// multiTargets is never cleared in this method, so targets gathered by earlier splash
			// hits are damaged again on every later splash. Each entry is looked up by identity in
			// _targets, so it must still be present there.
			for(int m=0; m<multiTargets.size(); m++){
				int indexT = _targets.indexOf(multiTargets.get(m));
				float currhp = targetHP.get(indexT);
				CCProgressTimer multiHealth = healthBars.get(indexT);
				float currPercentage = multiHealth.getPercentage();
				int hp =(int)( currhp - damageCaused );
				if(hp <= 0){hp = 0;}
				// Scales the bar by the ratio of new HP to old HP rather than to a maximum, so the
				// bar keeps its relative fill. Example: 40 HP at 80% hit for 6 gives 34*80/40 =
				// 68%. A target already at 0 HP divides 0 by 0 here, which gives NaN in float
				// math.
				float percentage = hp * currPercentage / currhp ;
				if( percentage <= 50 && percentage > 20){
					multiHealth.setSprite( CCSprite.sprite("vida2.png") );
				}else if( percentage <= 20 ){
					multiHealth.setSprite( CCSprite.sprite("vida3.png") );
				}
				multiHealth.setPercentage(percentage);
				targetHP.set(indexT, hp);
			}
			return;
		}
		// Freeze tags 3000–3003 only slow the target and deal no direct damage, so the HP update
		// is skipped for them.
		if(projectile.getTag() == 3000 || projectile.getTag() == 3001 || projectile.getTag() == 3002 || 
				projectile.getTag() == 3003){}else{
			float currhp = targetHP.get(index);
			float currPercentage = health.getPercentage();
			int hp =(int)( currhp - damageCaused );
			if(hp < 0){hp = 0;}
			// Same proportional update as the splash path: 30 HP at 60% hit for 9 gives 21*60/30 =
			// 42%, which swaps the bar to the vida2 sprite.
			float percentage = hp * currPercentage / currhp ;
			if( percentage <= 50 && percentage > 20){
				health.setSprite( CCSprite.sprite("vida2.png") );
			}else if( percentage <= 20 ){
				health.setSprite( CCSprite.sprite("vida3.png") );
			}
			health.setPercentage(percentage);
			targetHP.set(index, hp);
		}
	}
}
