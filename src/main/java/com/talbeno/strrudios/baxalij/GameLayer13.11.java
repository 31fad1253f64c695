package com.talbeno.strrudios.baxalij;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class GameLayer13 extends CCColorLayer {

	static float scaleX;
	static float scaleY;
	
	protected ArrayList<CCProgressTimer> healthBars;

	protected ArrayList<CCSprite> multiTargets;
	protected boolean delayerOn = false;
	protected int upgraded = 0;
	protected int selled = 0;
	protected int life = 20;
	protected boolean t = false;
	
	protected CCAnimation explosion;
	
	protected int score = 800;
	
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	
	protected boolean easy = false;
	protected boolean normal = false;
	protected boolean hard = false;
	
	protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	
	protected ArrayList<CCSpeed> speeds;
	
	protected boolean english;
	protected boolean spanish;
	
	protected boolean poisonerOn = false;
	
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	protected int menuTag = 88888888;
	protected int colorTag = 1000000000;
	protected int pauseTag = 1000000001;
	
	/**
	 * Scores the finished level, keeps the best score per difficulty, then shows the result
	 * overlay and the next-level button. If no difficulty flag is set, finalScore stays 0 and
	 * nothing is saved under the level keys.
	 */
	public void completedMenu(){
		int finalScore = 0;
		SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		if(easy){
			// Example on easy: life 20, 5 towers, 0 sold, 2 upgrades, score 800 gives 19980 - 330
			// + 110 + 400 = 20160.
			finalScore = (life * 999) - (_towers.size() * 66) - (selled * 55) + (upgraded * 55) + (score/2);
			int actualScore = pref.getInt("l13e", 0);
			// The stored value is overwritten only by a strictly higher score, so ties keep the
			// old entry.
			if(finalScore > actualScore){
				SharedPreferences.Editor editro = pref.edit();
				editro.putInt("l13e", finalScore);
				editro.commit();
			}
		}else if(normal){
			finalScore = (life * 1050) - (_towers.size() * 33) - (selled * 40) + (upgraded * 55) + (score/2);
			int actualScore = pref.getInt("l13n", 0);
			if(finalScore > actualScore){
				SharedPreferences.Editor editro = pref.edit();
				editro.putInt("l13n", finalScore);
				editro.commit();
			}
		}else if(hard){
			finalScore = (life * 1111) - (_towers.size() * 11) - (selled * 25) + (upgraded * 55) + (score/2);
			int actualScore = pref.getInt("l13h", 0);
			if(finalScore > actualScore){
				SharedPreferences.Editor editro = pref.edit();
				editro.putInt("l13h", finalScore);
				editro.commit();
			}
		}
		
		CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		colorLayer.setOpacity(100);
		// This z-order sits above the game layer. The overlay sprites use higher z values so they
		// draw on top of the dim layer.
		this.addChild(colorLayer, 1000000000, colorTag);
		
		if(english){
			CCSprite completed = CCSprite.sprite("lc.png");
			completed.setScaleX(scaleX);
			completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2, windowSize.height/2);
			this.addChild(completed, 1000000001, pauseTag);
			// The rating thresholds are the same for all difficulties. 19400 or more earns three
			// gold, 15400 or more earns two, and anything lower earns one.
			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excellent.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
				this.addChild(rate, 1000000002);
				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				this.addChild(caracol, 1000000002);
			}else if(finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("great.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
				this.addChild(rate, 1000000002);
				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				this.addChild(caracol, 1000000002);
			}else{
				CCSprite rate = CCSprite.sprite("good.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
				this.addChild(rate, 1000000002);
				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				this.addChild(caracol, 1000000002);
			}

		}else if(spanish){
			CCSprite completed = CCSprite.sprite("nivelcompleto.png");
			completed.setScaleX(scaleX);
			completed.setScaleY(scaleY);
			completed.setPosition(windowSize.width/2, windowSize.height/2);
			this.addChild(completed, 1000000001, pauseTag);
			if(finalScore >= 19400){
				CCSprite rate = CCSprite.sprite("excelente.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
				this.addChild(rate, 1000000002);
				CCSprite caracol = CCSprite.sprite("3gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				this.addChild(caracol, 1000000002);
			}else if(finalScore >= 15400){
				CCSprite rate = CCSprite.sprite("genial.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
				this.addChild(rate, 1000000002);
				CCSprite caracol = CCSprite.sprite("2gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				this.addChild(caracol, 1000000002);
			}else{
				CCSprite rate = CCSprite.sprite("bien.png");
				rate.setScaleX(scaleX);
				rate.setScaleY(scaleY);
				rate.setPosition(windowSize.width/2, 307*scaleY);
				this.addChild(rate, 1000000002);
				CCSprite caracol = CCSprite.sprite("gold.png");
				caracol.setScaleX(scaleX);
				caracol.setScaleY(scaleY);
				caracol.setPosition(windowSize.width/2, 261*scaleY);
				this.addChild(caracol, 1000000002);
			}
		}
		
		CCLabelAtlas fScore = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		fScore.setString(finalScore + "");
		// The text width is multiplied by scaleX before centring because scaling is applied on the
		// next lines and does not change getWidth here.
		fScore.setPosition(windowSize.width/2 - fScore.getWidth()/2*scaleX, 231*scaleY);
		fScore.setScaleX(scaleX);
		fScore.setScaleY(scaleY);
		this.addChild(fScore, 1000000003);
		
		CCSprite next = CCSprite.sprite("next.png");
		CCMenuItemSprite btnNext = CCMenuItemSprite.item(next, next, this, "nextLevel");
		btnNext.setScaleX(scaleX);
		btnNext.setScaleY(scaleY);
		CCMenu menu = CCMenu.menu(btnNext);
		menu.setPosition(windowSize.width/2, 190*scaleY);
		this.addChild(menu, 1000000002, menuTag);
		
		// The completed flag is written on every completion, whatever the score.
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("completed", true);
		edit.commit();
	}
	
	/**
	 * Applies one projectile hit to the target at index inTarget. The tag picks the effect: 1000s,
	 * 2000s and 5000s deal damage only, 3000s freeze and deal none, and 4000s deal damage with a
	 * chance to poison. The lists healthBars, _targets, targetHP, freezeStatus, poisonStatus and
	 * speeds are indexed together, so one index must mean the same enemy in all of them.
	 */
	public void lowerHealth(int inTarget, CCSprite projectile){
		float damageCaused = 0;
		CCProgressTimer health = healthBars.get(inTarget);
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
				freezeStatus.get(inTarget).setVisible(true);
				CCSprite target = _targets.get(inTarget);
				target.setColor(bluey);
				// currentDelayed and delayer are parallel lists. A repeat freeze only resets the
				// remaining ticks, so the slowdown never stacks past half speed.
				if(currentDelayed.contains(target)){
					delayer.set(currentDelayed.indexOf(target), 10);
				}else{
					currentDelayed.add(target);
					delayer.add(10);
					// Speed is halved only when the target is first added. A refreshed freeze
					// leaves the CCSpeed as it is.
					CCSpeed speedy = speeds.get(inTarget);
					speedy.setSpeed(0.5F);
					speeds.set(inTarget, speedy);
				}
				
				// The flag keeps spriteDelayer from being scheduled twice while freezes are
				// pending.
				if(!delayerOn){
					Log.d("TAG", "delayer");
					this.schedule("spriteDelayer", 1);
					delayerOn = true;
				}
				break;
			case 3001:
				freezeStatus.get(inTarget).setVisible(true);
				CCSprite target1 = _targets.get(inTarget);
				target1.setColor(bluey);
				if(currentDelayed.contains(target1)){
					delayer.set(currentDelayed.indexOf(target1), 12);
				}else{
					currentDelayed.add(target1);
					delayer.add(12);
					CCSpeed speedy = speeds.get(inTarget);
					speedy.setSpeed(0.5F);
					speeds.set(inTarget, speedy);
				}
				if(!delayerOn){
					Log.d("TAG", "delayer");
					this.schedule("spriteDelayer", 1);
					delayerOn = true;
				}
				break;
			case 3002:
				freezeStatus.get(inTarget).setVisible(true);
				CCSprite target2 = _targets.get(inTarget);
				target2.setColor(bluey);
				if(currentDelayed.contains(target2)){
					delayer.set(currentDelayed.indexOf(target2), 14);
				}else{
					currentDelayed.add(target2);
					delayer.add(14);
					CCSpeed speedy = speeds.get(inTarget);
					speedy.setSpeed(0.5F);
					speeds.set(inTarget, speedy);
				}
				if(!delayerOn){
					Log.d("TAG", "delayer");
					this.schedule("spriteDelayer", 1);
					delayerOn = true;
				}
				break;
			case 3003:
				freezeStatus.get(inTarget).setVisible(true);
				CCSprite target3 = _targets.get(inTarget);
				target3.setColor(bluey);
				if(currentDelayed.contains(target3)){
					delayer.set(currentDelayed.indexOf(target3), 16);
				}else{
					currentDelayed.add(target3);
					delayer.add(16);
					CCSpeed speedy = speeds.get(inTarget);
					speedy.setSpeed(0.5F);
					speeds.set(inTarget, speedy);
				}
				if(!delayerOn){
					Log.d("TAG", "delayer");
					this.schedule("spriteDelayer", 1);
					delayerOn = true;
				}
				break;
			case 4000:
				damageCaused = 4;
				// The roll is 0 to 69, so the poison chance is 10 in 70, about 14%. Later tiers
				// shrink the range: 10/60, 10/50 (20%) and 10/40 (25%).
				int random = (int) Math.floor(Math.random() * 70);
				if(random <= 9){
					poisonStatus.get(inTarget).setVisible(true);
					CCSprite target4 = _targets.get(inTarget);
					target4.setColor(greeny);
					// Same rule as freeze: re-poisoning resets the tick count in poisoner rather
					// than adding a second entry.
					if(currentPoisoned.contains(target4)){
						poisoner.set(currentPoisoned.indexOf(target4), 5);
					}else{
						currentPoisoned.add(target4);
						poisoner.add(5);
					}
					if(!poisonerOn){
						Log.d("TAG", "poisoned");
						this.schedule("spritePoisoner", 1);
						poisonerOn = true;
					}
				}
				break;
			case 4001:
				int random1 = (int) Math.floor(Math.random() * 60);
				if(random1 <= 9){
					poisonStatus.get(inTarget).setVisible(true);
					CCSprite target5 = _targets.get(inTarget);
					target5.setColor(greeny);
					if(currentPoisoned.contains(target5)){
						poisoner.set(currentPoisoned.indexOf(target5), 7);
					}else{
						currentPoisoned.add(target5);
						poisoner.add(7);
					}
					if(!poisonerOn){
						Log.d("TAG", "poisoned");
						this.schedule("spritePoisoner", 1);
						poisonerOn = true;
					}
				}
				damageCaused = 8;
				break;
			case 4002:
				int random2 = (int) Math.floor(Math.random() * 50);
				if(random2 <= 9){
					poisonStatus.get(inTarget).setVisible(true);
					CCSprite target6 = _targets.get(inTarget);
					target6.setColor(greeny);
					if(currentPoisoned.contains(target6)){
						poisoner.set(currentPoisoned.indexOf(target6), 9);
					}else{
						currentPoisoned.add(target6);
						poisoner.add(9);
					}
					if(!poisonerOn){
						Log.d("TAG", "poisoned");
						this.schedule("spritePoisoner", 1);
						poisonerOn = true;
					}
				}
				damageCaused = 12;
				break;
			case 4003:
				int random3 = (int) Math.floor(Math.random() * 40);
				if(random3 <= 9){
					poisonStatus.get(inTarget).setVisible(true);
					CCSprite target7 = _targets.get(inTarget);
					target7.setColor(greeny);
					if(currentPoisoned.contains(target7)){
						poisoner.set(currentPoisoned.indexOf(target7), 12);
					}else{
						currentPoisoned.add(target7);
						poisoner.add(12);
					}
					if(!poisonerOn){
						Log.d("TAG", "poisoned");
						this.schedule("spritePoisoner", 1);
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
		// Splash tags damage every target within the range sprite's radius of the hit target,
		// including the hit target itself.
		if(projectile.getTag() <= 5004 && projectile.getTag()>= 5000){

						//Calculate range radius
						CCSprite range = null;
						if(projectile.getTag() == 5000){
							range = CCSprite.sprite("rangohut1.png");
						} else if(projectile.getTag() == 5001) {
							range = CCSprite.sprite("rangohut2.png");
						} else if(projectile.getTag() == 5002) {
							range = CCSprite.sprite("rangohut3.png");
						} else if(projectile.getTag() == 5003) {
							// Tier 5003 reuses the tier-3 range sprite, so its radius equals tier
							// 5002's.
							range = CCSprite.sprite("rangohut3.png");
						}
						// The radius is half the sprite width in screen units. For example, a 120
						// px wide sprite at scaleX 1.5 gives 90.
						float radio  = range.getContentSize().width / 2 * scaleX;
						
						//Calculate target and search window
						CCSprite trg = _targets.get(inTarget);
						
						// Only neighbours up to three list positions either side are tested, so a
						// target that is close on screen but far away in the list is not splashed.
						int tryIndex = inTarget - 3;
						int endIndex = inTarget + 3;
						if(tryIndex < 0){
							tryIndex = 0;
						} 
						if(endIndex >= _targets.size()){
							endIndex = _targets.size() - 1;
						}
						//Collect nearby targets within the splash radius
						for (int t = tryIndex; t <= endIndex; t++) {
							CCSprite target = _targets.get(t);
							float currDist = CGPoint.ccpDistance(trg.getPosition(), target.getPosition());
							
							if(currDist <= radio){
								multiTargets.add(target);
							}
						}
						
						//Calculate damage of each target	
						for(int m = 0; m < multiTargets.size(); m++){
							// The index is looked up again because multiTargets holds sprites, not
							// positions.
							int indexT = _targets.indexOf(multiTargets.get(m));
						
							float currhp = targetHP.get(indexT);
							CCProgressTimer multiHealth = healthBars.get(indexT);
							float currPercentage = multiHealth.getPercentage();
	
							int hp = (int) (currhp - damageCaused);
							if(hp <= 0) hp = 0;
							float percentage  = 0;
							// The bar shrinks in proportion to the HP lost. Example: currhp 90 at
							// 100% and damage 18 give hp 72, so the bar drops to 80%.
							percentage = (hp * currPercentage) / currhp;
							// Bar sprite swaps: 50% or below shows vida2, 20% or below shows
							// vida3.
							if(percentage  <= 50 && percentage  > 20){
								multiHealth.setSprite(CCSprite.sprite("vida2.png"));
							}else if(percentage  <= 20){
								multiHealth.setSprite(CCSprite.sprite("vida3.png"));
							}
							multiHealth.setPercentage(percentage );
								
							targetHP.set(indexT, hp);
						}
		}else if(projectile.getTag() == 3000 || projectile.getTag() == 3001 || projectile.getTag() == 3002 || projectile.getTag() == 3003){
		}else{
			float currhp = targetHP.get(inTarget);
			float currPercentage = health.getPercentage();
			// The cast truncates toward zero, and HP is clamped so it never goes negative.
			int hp = (int) (currhp - damageCaused);
			if(hp < 0) hp = 0;
			float percentage  = 0;
			percentage = (hp * currPercentage) / currhp;
			if(percentage  <= 50 && percentage  > 20){
				health.setSprite(CCSprite.sprite("vida2.png"));
			}else if(percentage  <= 20){
				health.setSprite(CCSprite.sprite("vida3.png"));
			}
			health.setPercentage(percentage );	
			targetHP.set(inTarget, hp);
			}
	}
	
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> delayer;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> currentPoisoned;
}
