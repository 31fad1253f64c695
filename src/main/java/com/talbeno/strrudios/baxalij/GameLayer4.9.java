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

public class GameLayer4 extends CCColorLayer{

	
	static float scaleX;
	static float scaleY;
	protected CCAnimation explosion;

	protected boolean delayerOn=false,poisonerOn=false;
	protected int upgraded=0,selled=0,life=20,score=200;
	protected boolean t=false;
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	protected ArrayList<CCSprite> _targets,_towers,freezeStatus,poisonStatus,multiTargets,currentDelayed,currentPoisoned;
    protected ArrayList<CCProgressTimer> healthBars;
    protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
    protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
    protected ArrayList<Integer> delayer,poisoner,targetHP;
	protected ArrayList<CCSpeed> speeds;
	protected int menuTag=88888888,colorTag=1000000000,pauseTag=1000000001;
	
	protected boolean easy,normal,hard,english,spanish;


	/**
	 * Computes the level score from the difficulty flags. If none of them is set, nvlscore stays
	 * 0. The high score is saved under a separate key per difficulty and only when the new score
	 * beats it. For example, on easy with life 20, 5 towers, 0 sold, 2 upgrades and score 200, the
	 * result is 19980-555-0+110+100 = 19635, which is 3 gold.
	 */
	public void completedMenu(){
		int nvlscore=0;
		SharedPreferences farmacia=CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
		if (easy) {
			nvlscore=life*999-_towers.size()*111-selled*55+upgraded*55+score/2;
			 int highscore = farmacia.getInt("l4e", 0);
			 if(nvlscore>highscore){
	        	 SharedPreferences.Editor editor = farmacia.edit();
	        	 editor.putInt("l4e", nvlscore);
		         editor.commit();
		     }
		}else if(normal){
			nvlscore=life*1050-_towers.size()*33-selled*40+upgraded*55+score/2;
			 int highscore = farmacia.getInt("l4n", 0);
			 if(nvlscore>highscore){
	        	 SharedPreferences.Editor editor = farmacia.edit();
	        	 editor.putInt("l4n", nvlscore);
		         editor.commit();
		     }
		}else if(hard){
			nvlscore=life*1111-_towers.size()*11-selled*25+upgraded*55+score/2;
			 int highscore = farmacia.getInt("l4h", 0);
			 if(nvlscore>highscore){
	        	 SharedPreferences.Editor editor = farmacia.edit();
	        	 editor.putInt("l4h", nvlscore);
		         editor.commit();
		     }
		}
		CCColorLayer nl=CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
		nl.setOpacity(100);
		addChild(nl,1000000000,colorTag);
		if(english){
			CCSprite nvlCompleto=CCSprite.sprite("lc.png");
			nvlCompleto.setScaleX(scaleX);
			nvlCompleto.setScaleY(scaleY);
			nvlCompleto.setPosition(windowSize.width/2,windowSize.height/2);
			addChild(nvlCompleto,1000000001,pauseTag);
			// The rating thresholds are the same for every difficulty: at least 19400 earns three
			// golds, at least 15400 earns two, and any lower score earns one.
			if(nvlscore>=19400){
				CCSprite rateCompleto=CCSprite.sprite("excellent.png");
				rateCompleto.setScaleX(scaleX);
				rateCompleto.setScaleY(scaleY);
				rateCompleto.setPosition(windowSize.width/2,307*scaleY);
				addChild(rateCompleto,1000000002);
				CCSprite opn=CCSprite.sprite("3gold.png");
				opn.setScaleX(scaleX);
				opn.setScaleY(scaleY);
				opn.setPosition(windowSize.width/2,261*scaleY);
				addChild(opn,1000000002);
			}else if(nvlscore>=15400){
				CCSprite rateCompleto=CCSprite.sprite("great.png");
				rateCompleto.setScaleX(scaleX);
				rateCompleto.setScaleY(scaleY);
				rateCompleto.setPosition(windowSize.width/2,307*scaleY);
				addChild(rateCompleto,1000000002);
				CCSprite opn=CCSprite.sprite("2gold.png");
				opn.setScaleX(scaleX);
				opn.setScaleY(scaleY);
				opn.setPosition(windowSize.width/2,261*scaleY);
				addChild(opn,1000000002);
			}else{
				CCSprite rateCompleto=CCSprite.sprite("good.png");
				rateCompleto.setScaleX(scaleX);
				rateCompleto.setScaleY(scaleY);
				rateCompleto.setPosition(windowSize.width/2,307*scaleY);
				addChild(rateCompleto,1000000002);
				CCSprite opn=CCSprite.sprite("gold.png");
				opn.setScaleX(scaleX);
				opn.setScaleY(scaleY);
				opn.setPosition(windowSize.width/2,261*scaleY);
				addChild(opn,1000000002);
			}
		}else if(spanish){
			CCSprite nvlCompleto=CCSprite.sprite("nivelcompleto.png");
			nvlCompleto.setScaleX(scaleX);
			nvlCompleto.setScaleY(scaleY);
			nvlCompleto.setPosition(windowSize.width/2,windowSize.height/2);
			addChild(nvlCompleto,1000000001,pauseTag);
			if(nvlscore>=19400){
				CCSprite rateCompleto=CCSprite.sprite("excelente.png");
				rateCompleto.setScaleX(scaleX);
				rateCompleto.setScaleY(scaleY);
				rateCompleto.setPosition(windowSize.width/2,307*scaleY);
				addChild(rateCompleto,1000000002);
				CCSprite opn=CCSprite.sprite("3gold.png");
				opn.setScaleX(scaleX);
				opn.setScaleY(scaleY);
				opn.setPosition(windowSize.width/2,261*scaleY);
				addChild(opn,1000000002);
			}else if(nvlscore>=15400){
				CCSprite rateCompleto=CCSprite.sprite("genial.png");
				rateCompleto.setScaleX(scaleX);
				rateCompleto.setScaleY(scaleY);
				rateCompleto.setPosition(windowSize.width/2,307*scaleY);
				addChild(rateCompleto,1000000002);
				CCSprite opn=CCSprite.sprite("2gold.png");
				opn.setScaleX(scaleX);
				opn.setScaleY(scaleY);
				opn.setPosition(windowSize.width/2,261*scaleY);
				addChild(opn,1000000002);
			}else{
				CCSprite rateCompleto=CCSprite.sprite("bien.png");
				rateCompleto.setScaleX(scaleX);
				rateCompleto.setScaleY(scaleY);
				rateCompleto.setPosition(windowSize.width/2,307*scaleY);
				addChild(rateCompleto,1000000002);
				CCSprite opn=CCSprite.sprite("gold.png");
				opn.setScaleX(scaleX);
				opn.setScaleY(scaleY);
				opn.setPosition(windowSize.width/2,261*scaleY);
				addChild(opn,1000000002);
			}
		}
		CCLabelAtlas fScore=CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
		fScore.setString(nvlscore+"");
		// The label is positioned before it is scaled, so its half-width is multiplied by scaleX
		// by hand to keep it centred.
		fScore.setPosition(windowSize.width/2-fScore.getWidth()/2*scaleX,231*scaleY);
		fScore.setScaleX(scaleX);
		fScore.setScaleY(scaleY);
		addChild(fScore,1000000003);
		
		CCSprite ps1=CCSprite.sprite("btnexitpause.png");
		CCSprite ps2=CCSprite.sprite("next.png");
		CCSprite ps3=CCSprite.sprite("btnrestart.png");

		CCMenuItemSprite pauseB1=CCMenuItemSprite.item(ps1, ps1, this, "exit");
		CCMenuItemSprite pauseB2=CCMenuItemSprite.item(ps2, ps2, this, "nextLevel");
		CCMenuItemSprite pauseB3=CCMenuItemSprite.item(ps3, ps3, this, "restartLevel");
		pauseB1.setScaleX(scaleX);
		pauseB1.setScaleY(scaleY);
		pauseB2.setScaleX(scaleX);
		pauseB2.setScaleY(scaleY);
		pauseB3.setScaleX(scaleX);
		pauseB3.setScaleY(scaleY);
		// The array order sets the buttons left to right: restart, next, exit.
		CCMenuItem btnv[]={pauseB3,pauseB2,pauseB1};
		CCMenu pause=CCMenu.menu(btnv);
		pause.alignItemsHorizontally(10f);
		pause.setPosition(windowSize.width/2,190*scaleY);
		addChild(pause,1000000002,menuTag);
		// The next level is unlocked on every completion, whatever the score. The boolean is
		// written on its own commit after the high-score commit.
		SharedPreferences.Editor editor = farmacia.edit();
   	 	editor.putBoolean("lvl5", true);
	    editor.commit();
	}
	
	/**
	 * Applies a projectile hit to target i. The projectile tag picks both the damage and any
	 * effect: 1000s and 2000s deal plain damage, 3000s freeze, 4000s may poison, and 5000s deal
	 * splash damage. Index i must be valid in _targets, healthBars, targetHP, speeds, freezeStatus
	 * and poisonStatus, since these lists are indexed in parallel.
	 */
	public void lowerHealth(int i,CCSprite projectile) {
		float currhp;
		float damageCaused = 0;
		CCProgressTimer _health=healthBars.get(i);
		int type=projectile.getTag();
		switch (type) {
		case 1000:
			damageCaused = 9f;
			break;
		case 1001:
			damageCaused = 15f;
			break;
		case 1002:
			damageCaused = 21f;
			break;
		case 1003:
			damageCaused = 27f;
			break;
		//HUTT
		case 5000:
			damageCaused = 6f;
			break;
		case 5001:
			damageCaused = 12f;
			break;
		case 5002:
			damageCaused = 18f;
			break;
		case 5003:
			damageCaused = 24f;
			break;
		case 3000:
			damageCaused = 0f;
			freezeStatus.get(i).setVisible(true);
				CCSprite icy=_targets.get(i);
				icy.setColor(bluey);
			// A target that is already slowed only gets its countdown reset to 10 ticks, so its
			// speed is not halved a second time. delayer stays index-aligned with currentDelayed
			// because both are appended together.
			if(currentDelayed.contains(icy))
				delayer.set(currentDelayed.indexOf(icy),10);
			else{
				currentDelayed.add(icy);
				delayer.add(10);
				CCSpeed speedy=speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			// Only one spriteDelayer schedule runs, at one call per second. The flag stops a
			// second freeze from scheduling it again.
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1f);
				delayerOn=true;
			}
			break;
		case 2000:
			damageCaused = 5f;
			break;
		case 2001:
			damageCaused = 10f;
			break;
		case 2002:
			damageCaused = 15f;
			break;
		case 2003:
			damageCaused = 20f;
			break;
		case 3001:
			damageCaused = 0f;
			freezeStatus.get(i).setVisible(true);
				CCSprite ice=_targets.get(i);
				ice.setColor(bluey);
			if(currentDelayed.contains(ice))
				delayer.set(currentDelayed.indexOf(ice),12);
			else{
				currentDelayed.add(ice);
				delayer.add(12);
				CCSpeed speedy=speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1f);
				delayerOn=true;
			}
			break;
		case 3002:
			damageCaused = 0f;
			freezeStatus.get(i).setVisible(true);
			CCSprite frezzzy=_targets.get(i);
			frezzzy.setColor(bluey);
			if(currentDelayed.contains(frezzzy))
				delayer.set(currentDelayed.indexOf(frezzzy),14);
			else{
				currentDelayed.add(frezzzy);
				delayer.add(14);
				CCSpeed speedy=speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1f);
				delayerOn=true;
			}
			break;
		case 3003:
			damageCaused = 0f;
			freezeStatus.get(i).setVisible(true);
			CCSprite freezy=_targets.get(i);
			freezy.setColor(bluey);
			if(currentDelayed.contains(freezy))
				delayer.set(currentDelayed.indexOf(freezy),16);
			else{
				currentDelayed.add(freezy);
				delayer.add(16);
				CCSpeed speedy=speeds.get(i);
				speedy.setSpeed(0.5f);
				speeds.set(i, speedy);
			}
			if(!delayerOn){
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1f);
				delayerOn=true;
			}
			break;
			//LEVEL 4 POISON
		case 4000:
			damageCaused = 4f;
			
			// floor(random*70) gives 0..69, so the values 0..9 give 10 out of 70, about a 14%
			// chance to poison. Higher levels use 60, 50 and 40, which gives about 17%, 20% and
			// 25%.
			int prav=(int)Math.floor(Math.random()*70);
			if(prav<=9){
				poisonStatus.get(i).setVisible(true);
				CCSprite pStat=_targets.get(i);
				pStat.setColor(greeny);
				// A target that is already poisoned has its timer reset, not stacked. poisoner
				// stays aligned with currentPoisoned.
				if(currentPoisoned.contains(pStat))
					poisoner.set(currentPoisoned.indexOf(pStat),5);
				else{
					currentPoisoned.add(pStat);
					poisoner.add(5);
				}
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1f);
					poisonerOn=true;
				}
			}
			break;
		case 4001:
			int pravo=(int)Math.floor(Math.random()*60);
			if(pravo<=9){
				poisonStatus.get(i).setVisible(true);
				CCSprite pStat=_targets.get(i);
				pStat.setColor(greeny);
				if(currentPoisoned.contains(pStat))
					poisoner.set(currentPoisoned.indexOf(pStat),7);
				else{
					currentPoisoned.add(pStat);
					poisoner.add(7);
				}
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1f);
					poisonerOn=true;
				}
			}
			damageCaused = 8f;
			break;
		case 4002:
			int the=(int)Math.floor(Math.random()*50);
			if(the<=9){
				poisonStatus.get(i).setVisible(true);
				CCSprite pStat=_targets.get(i);
				pStat.setColor(greeny);
				if(currentPoisoned.contains(pStat))
					poisoner.set(currentPoisoned.indexOf(pStat),9);
				else{
					currentPoisoned.add(pStat);
					poisoner.add(9);
				}
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1f);
					poisonerOn=true;
				}
			}
			damageCaused = 12f;
			break;
		case 4003:
			int hungerP=(int)Math.floor(Math.random()*40);
			if(hungerP<=9){
				poisonStatus.get(i).setVisible(true);
				CCSprite pStat=_targets.get(i);
				pStat.setColor(greeny);
				if(currentPoisoned.contains(pStat))
					poisoner.set(currentPoisoned.indexOf(pStat),12);
				else{
					currentPoisoned.add(pStat);
					poisoner.add(12);
				}
				if(!poisonerOn){
					Log.d("TAG", "poisoned");
					schedule("spritePoisoner",1f);
					poisonerOn=true;
				}
			}
			damageCaused = 16f;
			break;
		default:
			break;
		}
		// The range check covers 5004, but no sprite is chosen for that tag, so rango stays null
		// on the next dereference.
		if(projectile.getTag()<=5004&&projectile.getTag()>=5000){
    		CCSprite rango=null;
    		if(projectile.getTag()==5000){
    			 rango=CCSprite.sprite("rangohut1.png");
    		}else if(projectile.getTag()==5001){
    			rango=CCSprite.sprite("rangohut2.png");
    		}else if(projectile.getTag()==5002){
    			rango=CCSprite.sprite("rangohut3.png");
    		}else if(projectile.getTag()==5003){
    			rango=CCSprite.sprite("rangohut3.png");
    		}
    		// splash damage: hits nearby targets within the hut's range radius
    		float explosion=rango.getContentSize().width/2*scaleX;
    		CCSprite trg=_targets.get(i);
    		int tryIndex=i-3,endIndex=i+3;
    		if(tryIndex<0){tryIndex=0;}
    		if(endIndex>=_targets.size()){endIndex=_targets.size()-1;}
    		// Only targets within three list positions of the hit target are tested for splash, so
    		// a nearby target further away in the list is never hit. The window is clamped to 0
    		// and size-1, and the hit target itself is always inside it at distance zero.
    		for (int t=tryIndex;t<=endIndex;t++) {
    			CCSprite tgt=_targets.get(t);
    			float currDist=CGPoint.ccpDistance(trg.getPosition(),tgt.getPosition());
    			if(currDist<=explosion){
    				multiTargets.add(tgt);
    			}
    		}
    		// multiTargets is never cleared here, so entries from earlier splash hits are damaged
    		// again on every later splash. Each entry is looked up by identity in _targets, and
    		// indexOf returns -1 for a target no longer in the list.
    		for (int m=0;m<multiTargets.size();m++){
				int indexT=_targets.indexOf(multiTargets.get(m));
				currhp=(float)targetHP.get(indexT);
    			CCProgressTimer multiHealth=healthBars.get(indexT);
    			float currPercentage=multiHealth.getPercentage();
    			int hp=(int)(currhp-damageCaused);
    			if (hp<=0) {
    				hp=0;
    			}
    			// The new bar value scales the current percentage by the fraction of HP left. For
    			// example, 40 HP at 80% taking 12 damage gives 28*80/40 = 56%. A currhp of 0 makes
    			// this 0/0, which is NaN.
    			float percentage=hp*currPercentage/currhp;
    			if(percentage<=50&&percentage>20){
    				multiHealth.setSprite(CCSprite.sprite("vida2.png"));
    			}else if (percentage<=20) {
    				multiHealth.setSprite(CCSprite.sprite("vida3.png"));
				}
    			multiHealth.setPercentage(percentage);
    			targetHP.set(indexT, hp);
    		}
    		return;
    	}
		// Freeze projectiles only slow the target and set a timer, so they return before any HP or
		// bar change.
		if(projectile.getTag()==3000||projectile.getTag()==3001||projectile.getTag()==3002||projectile.getTag()==3003){
			return;
		}
		currhp=(float)targetHP.get(i);
		float currPercentage=_health.getPercentage();
		
		// HP is kept as an int, so fractional damage is dropped. It is clamped at zero so the bar
		// never shows a negative value.
		int hp=(int)(currhp-damageCaused);
		if(hp<0)
			hp=0;
		float percentage=hp*currPercentage/currhp;
		if(percentage<=50&&percentage>20){
			_health.setSprite(CCSprite.sprite("vida2.png"));
		}else if (percentage<=20) {
			_health.setSprite(CCSprite.sprite("vida3.png"));
		}
		_health.setPercentage(percentage);
		targetHP.set(i, hp);
	}
	
	
}
