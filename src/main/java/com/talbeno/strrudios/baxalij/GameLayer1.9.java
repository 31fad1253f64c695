package com.talbeno.strrudios.baxalij;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class GameLayer1 extends CCColorLayer {

    static float scaleX;
    static float scaleY;

    protected CCAnimation explosion;
    CCSpeed speed;

    protected boolean delayerOn = false;
    protected int upgraded = 0;
    protected int selled = 0;
    
    protected int life = 20;
    protected boolean t = false;
    protected boolean e = false;

    protected int score = 180;
    protected boolean easy = false;
    protected boolean normal = false;
    protected boolean hard = false;

    protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
    protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
    protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
    protected boolean poisonerOn = false;

	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
    protected int menuTag = 88888888;
    protected int colorTag = 1000000000;
    protected int pauseTag = 1000000001;

    protected ArrayList<CCSprite> multiTargets;
    protected ArrayList<CCSprite> freezeStatus;
    protected ArrayList<CCSprite> poisonStatus;
    protected ArrayList<CCProgressTimer> healthBars;
    protected ArrayList<Integer> delayer;
    protected ArrayList<CCSprite> currentDelayed;
    protected ArrayList<Integer> poisoner;
    protected ArrayList<CCSprite> currentPoisoned;
    protected ArrayList<Integer> targetHP;
    protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSprite> _towers;
    protected ArrayList<CCSpeed> speeds;
    protected ArrayList<CCSpriteFrame> frames1;
    protected ArrayList<CCSpriteFrame> frames2;
    protected ArrayList<CCSpriteFrame> frames3;
    protected ArrayList<CCSpriteFrame> frames4;
    protected ArrayList<CCRepeatForever> wActions;
    protected ArrayList<Boolean> boolDelayed;
    protected ArrayList<Boolean> boolPoisoned;

    protected boolean english;
    protected boolean spanish;
    
    /**
     * Shows the level-complete overlay. It also stores the best score for the current difficulty
     * and unlocks level 2.
     */
    public void completedMenu(){    			//Menu
        
    	SharedPreferences settings = (((CCDirector.sharedDirector())).getActivity()).getSharedPreferences("BALAM", 0);
        int fScore = 0;
        
        if(easy){
        	// The final score adds 999 per remaining life and half the leftover score, plus 55 per
        	// upgrade. It takes off a cost per tower and per sale, and both costs shrink on harder
        	// difficulties. Easy with 20 lives, 10 towers, 0 sales, 0 upgrades and a score of 180
        	// gives 19980 - 1110 + 90 = 18960.
        	fScore = life*999 - _towers.size()*111 - selled*55 + upgraded*55 + score/2;
        	
        	int lastScore = settings.getInt("l1e", 0);
    		
    		// The stored value is replaced only by a strictly higher score. When no difficulty
    		// flag is set, fScore stays 0 and nothing is saved.
    		if(fScore > lastScore){
    			SharedPreferences.Editor editor = settings.edit();
    		    editor.putInt("l1e", fScore);
    		    editor.commit();
    		}
    		
        }else if(normal){
        	fScore = life*999 - _towers.size()*80 - selled*40 + upgraded*55 + score/2;
        	
        	int lastScore = settings.getInt("l1n", 0);
    		
    		if(fScore > lastScore){
    			SharedPreferences.Editor editor = settings.edit();
    		    editor.putInt("l1n", fScore);
    		    editor.commit();
    		}
    		
        }else if(hard){
        	fScore = life*999 - _towers.size()*40 - selled*25 + upgraded*55 + score/2;
        	
        	int lastScore = settings.getInt("l1h", 0);
    		
    		if(fScore > lastScore){
    			SharedPreferences.Editor editor = settings.edit();
    		    editor.putInt("l1h", fScore);
    		    editor.commit();
    		}
        }
        
        CCColorLayer bgBlack = CCColorLayer.node(ccColor4B.ccc4((int)0, (int)0, (int)0, 255));
        bgBlack.setOpacity(100);
        this.addChild(bgBlack, 1000000000, colorTag);
       
        if(english){
        	CCSprite back = CCSprite.sprite("lc.png");
        	back.setScaleX(scaleX);
        	back.setScaleY(scaleY);
       	 	back.setPosition(windowSize.width / 2, windowSize.height / 2);
        	this.addChild(back, 1000000001, pauseTag);
        	
        	// The medal is chosen by fixed score bands: 19400 and up, 15400 and up, then
        	// everything below. These bands are the same for every difficulty.
        	if( fScore >= 19400 ){
         	   CCSprite excelent = CCSprite.sprite("excellent.png");
         	   excelent.setScaleX(scaleX);
         	   excelent.setScaleY(scaleY);
         	   excelent.setPosition(windowSize.width / 2, 307*scaleY);
         	   this.addChild(excelent, 1000000002);
         	   
         	   CCSprite caracol = CCSprite.sprite("3gold.png");
         	   caracol.setScaleX(scaleX);
         	   caracol.setScaleY(scaleY);
         	   caracol.setPosition(windowSize.width / 2, 261*scaleY);
         	   this.addChild(caracol, 1000000002);
         	   
         	}else if( fScore >= 15400){
         		CCSprite excelent = CCSprite.sprite("great.png");
         	   excelent.setScaleX(scaleX);
         	   excelent.setScaleY(scaleY);
         	   excelent.setPosition(windowSize.width / 2, 307*scaleY);
         	   this.addChild(excelent, 1000000002);
         	   
         	   CCSprite caracol = CCSprite.sprite("2gold.png");
         	   caracol.setScaleX(scaleX);
         	   caracol.setScaleY(scaleY);
         	   caracol.setPosition(windowSize.width / 2, 261*scaleY);
         	   this.addChild(caracol, 1000000002);
         	   
         	}else{
         		CCSprite excelent = CCSprite.sprite("good.png");
         	   excelent.setScaleX(scaleX);
         	   excelent.setScaleY(scaleY);
         	   excelent.setPosition(windowSize.width / 2, 307*scaleY);
         	   this.addChild(excelent, 1000000002);
         	   
         	   CCSprite caracol = CCSprite.sprite("gold.png");
         	   caracol.setScaleX(scaleX);
         	   caracol.setScaleY(scaleY);
         	   caracol.setPosition(windowSize.width / 2, 261*scaleY);
         	   this.addChild(caracol, 1000000002);
         	   
         	}
        	 
         }else if(spanish){
        	 
        	 CCSprite back = CCSprite.sprite("nivelcompleto.png");
        	 back.setScaleX(scaleX);
        	 back.setScaleY(scaleY);
        	 back.setPosition(windowSize.width / 2, windowSize.height / 2);
        	 this.addChild(back, 1000000001, pauseTag);
        	 
        	 if( fScore >= 19400 ){
        		CCSprite excelent = CCSprite.sprite("excelente.png");
        	   excelent.setScaleX(scaleX);
        	   excelent.setScaleY(scaleY);
        	   excelent.setPosition(windowSize.width / 2, 307*scaleY);
        	   this.addChild(excelent, 1000000002);
        	   
        	   CCSprite caracol = CCSprite.sprite("3gold.png");
        	   caracol.setScaleX(scaleX);
        	   caracol.setScaleY(scaleY);
        	   caracol.setPosition(windowSize.width / 2, 261*scaleY);
        	   this.addChild(caracol, 1000000002);
        	   
        	}else if( fScore >= 15400){
        		CCSprite excelent = CCSprite.sprite("genial.png");
        	   excelent.setScaleX(scaleX);
        	   excelent.setScaleY(scaleY);
        	   excelent.setPosition(windowSize.width / 2, 307*scaleY);
        	   this.addChild(excelent, 1000000002);
           
        	   CCSprite caracol = CCSprite.sprite("2gold.png");
        	   caracol.setScaleX(scaleX);
        	   caracol.setScaleY(scaleY);
        	   caracol.setPosition(windowSize.width / 2, 261*scaleY);
        	   this.addChild(caracol, 1000000002);
           
        	}else{
        		CCSprite excelent = CCSprite.sprite("bien.png");
        	   excelent.setScaleX(scaleX);
        	   excelent.setScaleY(scaleY);
        	   excelent.setPosition(windowSize.width / 2, 307*scaleY);
        	   this.addChild(excelent, 1000000002);
           
        	   CCSprite caracol = CCSprite.sprite("gold.png");
        	   caracol.setScaleX(scaleX);
        	   caracol.setScaleY(scaleY);
        	   caracol.setPosition(windowSize.width / 2, 261*scaleY);
        	   this.addChild(caracol, 1000000002);
        	 }
         }
        
        String score = "0";
    	CCLabelAtlas endScore = CCLabelAtlas.label(score, "nmbs.png", 17, 26, '.');
        endScore.setString(fScore+"");
        // The label is centred using its scaled width. This works only because setString runs
        // first, since the width depends on the text.
        endScore.setPosition(windowSize.width / 2 - endScore.getWidth()/2*scaleX, 231*scaleY);
        endScore.setScaleX(scaleX);
        endScore.setScaleY(scaleY);
	 	  
        this.addChild(endScore, 1000000003);
        
        CCSprite menuButton = CCSprite.sprite("btnexitpause.png");
        CCSprite nextButton = CCSprite.sprite("next.png");
        CCSprite retryButton = CCSprite.sprite("btnrestart.png");
	        
	    CCMenuItemSprite menu = CCMenuItemSprite.item(menuButton, menuButton, this, "exit");
   	 	CCMenuItemSprite next = CCMenuItemSprite.item(nextButton, nextButton, this, "nextLevel");
   	 	CCMenuItemSprite retry = CCMenuItemSprite.item(retryButton, retryButton, this, "restartLevel");

        
   	 	menu.setScaleX(scaleX);
        menu.setScaleY(scaleY);
        next.setScaleX(scaleX);
        next.setScaleY(scaleY);
        retry.setScaleX(scaleX);
        retry.setScaleY(scaleY);
	 	  
        CCMenuItem[] menuItems = {retry, next, menu};
        CCMenu menuskey = CCMenu.menu(menuItems);
        menuskey.alignItemsHorizontally(10*scaleX);
        menuskey.setPosition(windowSize.width / 2, 190*scaleY);
        
        this.addChild(menuskey, 1000000002, menuTag);

        // Level 2 is unlocked whenever this menu is shown, whatever the score.
        SharedPreferences.Editor editor = settings.edit();
	 	editor.putBoolean("lvl2", true);
	 	editor.commit();
	 	  
	}
    
    public void lowerHealth(int targetIndex, CCSprite generator){ //Lower target's HP
    	
    	float tPercentage;
    	int currhp;
    	float damageCaused = 0;
    	
    	CCProgressTimer tHealth = healthBars.get(targetIndex);
    	
    	switch (generator.getTag()) {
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
    		CCSprite delayedSprite = _targets.get(targetIndex);
    	 	// A target that is already slowed is not slowed again, and its remaining ticks are not
    	 	// refreshed. currentDelayed and delayer are appended together and must stay matched
    	 	// index for index.
    	 	if(!currentDelayed.contains(delayedSprite)){
    	 		CCSprite frozen = freezeStatus.get(targetIndex);
    	 		frozen.setVisible(true);
    	 		delayedSprite.setColor(bluey);
    	 		currentDelayed.add(delayedSprite);
    	 		delayer.add(10);
    	 		CCSpeed tempSpd = speeds.get(targetIndex);
    	 		tempSpd.setSpeed(0.5f);
    	 		speeds.set(targetIndex, tempSpd);
    	    }
    	 	
    	 	// The delayer callback is scheduled only once. The delayerOn flag stops a second
    	 	// one-second schedule from being stacked while the first is still running.
    	 	if(!delayerOn){
 			    schedule("spriteDelayer",1);
 			    delayerOn = true;
 	    	}
    		break;
    	case 3001:
    		CCSprite delayedSprite1 = _targets.get(targetIndex);
    	 	if(!currentDelayed.contains(delayedSprite1)){
    	 		CCSprite frozen = freezeStatus.get(targetIndex);
    	 		frozen.setVisible(true);
    	 		delayedSprite1.setColor(bluey);
    	 		currentDelayed.add(delayedSprite1);
    	 		delayer.add(12);
    	 		CCSpeed tempSpd = speeds.get(targetIndex);
    	 		tempSpd.setSpeed(0.5f);
    	 		speeds.set(targetIndex, tempSpd);
    	    }
    	 	
    	 	if(!delayerOn){
 			    schedule("spriteDelayer",1);
 			    delayerOn = true;
 	    	}
    		break;
    	case 3002:
    		CCSprite delayedSprite2 = _targets.get(targetIndex);
    	 	if(!currentDelayed.contains(delayedSprite2)){
    	 		CCSprite frozen = freezeStatus.get(targetIndex);
    	 		frozen.setVisible(true);
    	 		delayedSprite2.setColor(bluey);
    	 		currentDelayed.add(delayedSprite2);
    	 		delayer.add(14);
    	 		CCSpeed tempSpd = speeds.get(targetIndex);
    	 		tempSpd.setSpeed(0.5f);
    	 		speeds.set(targetIndex, tempSpd);
    	    }
    	 	
    	 	if(!delayerOn){
 			    schedule("spriteDelayer",1);
 			    delayerOn = true;
 	    	}
    		break;
    	case 3003:
    		CCSprite delayedSprite3 = _targets.get(targetIndex);
    	 	if(!currentDelayed.contains(delayedSprite3)){
    	 		CCSprite frozen = freezeStatus.get(targetIndex);
    	 		frozen.setVisible(true);
    	 		delayedSprite3.setColor(bluey);
    	 		currentDelayed.add(delayedSprite3);
    	 		delayer.add(16);
    	 		CCSpeed tempSpd = speeds.get(targetIndex);
    	 		tempSpd.setSpeed(0.5f);
    	 		speeds.set(targetIndex, tempSpd);
    	    }
    	 	
    	 	if(!delayerOn){
 			    schedule("spriteDelayer",1);
 			    delayerOn = true;
 	    	}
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
    		// Poison starts when a roll in 0..69 is 9 or less, a 10 in 70 chance. Higher tower
    		// levels narrow the range to 60, 50 and 40, which raises the chance to 10 in 40 at
    		// level 4003.
    		int P1 = (int) Math.floor(Math.random()*70);
    		if(P1 <= 9){
    			CCSprite toxic = poisonStatus.get(targetIndex);
    			toxic.setVisible(true);
    			CCSprite poisonedSprite = _targets.get(targetIndex);
    			poisonedSprite.setColor(greeny);
        	 	// A target that is already poisoned has its remaining ticks reset to this level's
        	 	// count rather than added to. A new target is appended, so currentPoisoned and
        	 	// poisoner must stay the same length and in the same order.
        	 	if(currentPoisoned.contains(poisonedSprite)){
        	 		int indexPoisoned = currentPoisoned.indexOf(poisonedSprite);
        	 		
        	 		poisoner.set(indexPoisoned, 5);
        	 	}else{
        	 		currentPoisoned.add(poisonedSprite);
            	 	poisoner.add(5);
        	 	}
    		 	
        	 	if(!poisonerOn){
        	 		schedule("spritePoisoner",1);
        	 		poisonerOn = true;
        	 	}
       	    }
        	break;
    	case 4001:
    		int P2 = (int) Math.floor(Math.random()*60);
    		if(P2 <= 9){
    			CCSprite toxic = poisonStatus.get(targetIndex);
    			toxic.setVisible(true);
    			CCSprite poisonedSprite = _targets.get(targetIndex);
    			poisonedSprite.setColor(greeny);
        	 	if(currentPoisoned.contains(poisonedSprite)){
        	 		int indexPoisoned = currentPoisoned.indexOf(poisonedSprite);
        	 		
        	 		poisoner.set(indexPoisoned, 7);
        	 	}else{
        	 		currentPoisoned.add(poisonedSprite);
            	 	poisoner.add(7);
        	 	}
    		 	
        	 	if(!poisonerOn){
        	 		schedule("spritePoisoner",1);
        	 		poisonerOn = true;
        	 	}
       	    }
        	damageCaused = 8;
        	break;
    	case 4002:
    		int P3 = (int) Math.floor(Math.random()*50);
    		if(P3 <= 9){
    			CCSprite toxic = poisonStatus.get(targetIndex);
    			toxic.setVisible(true);
    			CCSprite poisonedSprite = _targets.get(targetIndex);
    			poisonedSprite.setColor(greeny);
        	 	if(currentPoisoned.contains(poisonedSprite)){
        	 		int indexPoisoned = currentPoisoned.indexOf(poisonedSprite);
        	 		
        	 		poisoner.set(indexPoisoned, 9);
        	 	}else{
        	 		currentPoisoned.add(poisonedSprite);
            	 	poisoner.add(9);
        	 	}
    		 	
        	 	if(!poisonerOn){
        	 		schedule("spritePoisoner",1);
        	 		poisonerOn = true;
        	 	}
       	    }
    		damageCaused = 12;
    	    break;
    	case 4003:
    		int P4 = (int) Math.floor(Math.random()*40);
    		if(P4 <= 9){
    			CCSprite toxic = poisonStatus.get(targetIndex);
    			toxic.setVisible(true);
    			CCSprite poisonedSprite = _targets.get(targetIndex);
    			poisonedSprite.setColor(greeny);
        	 	if(currentPoisoned.contains(poisonedSprite)){
        	 		int indexPoisoned = currentPoisoned.indexOf(poisonedSprite);
        	 		
        	 		poisoner.set(indexPoisoned, 12);
        	 	}else{
        	 		currentPoisoned.add(poisonedSprite);
            	 	poisoner.add(12);
        	 	}
    		
        	 	if(!poisonerOn){
        	 		schedule("spritePoisoner",1);
        	 		poisonerOn = true;
        	 	}
       	    }
    		
    		damageCaused = 16;
    		break;
		}
    	
    	// Splash damage: hits every target near the struck one, within the tower's range radius
    	if(generator.getTag()<= 5004 && generator.getTag()>= 5000){
    		CCSprite collision;
    		
    		if(generator.getTag() == 5000){
    			collision = CCSprite.sprite("rangohut1.png");
    		}else if(generator.getTag() == 5001){
    			collision = CCSprite.sprite("rangohut2.png");
    		}else if(generator.getTag() == 5002){
    			collision = CCSprite.sprite("rangohut3.png");
    		}else if(generator.getTag() == 5003){
    			collision = CCSprite.sprite("rangohut3.png");
    		}else{
    			collision = null;
    		}
    		// The splash radius is half the width of the range image, scaled by scaleX. Tags 5002
    		// and 5003 share the same image, so they hit the same area and differ only in damage.
    		float explosion = collision.getContentSize().width / 2 * scaleX;
    		float dist;
    		CCSprite trg;
    		int tryIndex;
    		int endIndex;
    		
    		trg = _targets.get(targetIndex);
    		tryIndex = targetIndex - 3;
    		endIndex = targetIndex + 3;
    		
    		if(tryIndex < 0){tryIndex=0;}
    		if(endIndex >= _targets.size() ){endIndex= _targets.size()-1;}
    		
    		// Only the struck target and up to three neighbours on either side in _targets are
    		// tested for range, so a target within the radius but further away in the list is not
    		// hit. For index 1 in a list of 10 the window is 0 to 4.
    		for(int t = tryIndex; t<= endIndex; t++){
    			CCSprite _target= _targets.get(t);
    			CGPoint trgPosition = trg.getPosition();
    			CGPoint _trgPosition = _target.getPosition();
    			dist =	CGPoint.ccpDistance(trgPosition, _trgPosition);
    			
        		if(dist <= explosion){
        		 	multiTargets.add(_target);
        		}
    		}
    		
    		// Every sprite collected into multiTargets is damaged here, and nothing in this method
    		// clears the list, so sprites added on earlier splash hits are damaged again on each
    		// later splash hit.
    		for(int m = 0; m < multiTargets.size(); m++ ){
    			int indexT = _targets.indexOf(multiTargets.get(m));
    			currhp = targetHP.get(indexT);
    			CCProgressTimer multiHealth = healthBars.get(indexT);
    			float currPercentage = multiHealth.getPercentage();
    			int hp = (int)(currhp - damageCaused);
    			if (hp <= 0) {
    				hp = 0;
    			}
    			// The new bar percentage scales the current percentage by the fraction of hp that
    			// is left. For example 100 hp at 80% taking 18 damage gives 82*80/100 = 65.6. A
    			// currhp of 0 makes this a division by zero on floats.
    			tPercentage = (hp*currPercentage)/currhp;
    			
    			// The bar sprite is swapped to orange at 50% or less and to red at 20% or less. It
    			// is never swapped back when the percentage is above 50.
    			if(tPercentage<= 50 && tPercentage> 20){
    		    	CCSprite orangeHP = CCSprite.sprite("vida2.png");
    		    	multiHealth.setSprite(orangeHP);
    		    }else if(tPercentage<=20){
    		    	CCSprite redHP = CCSprite.sprite("vida3.png");
    		    	multiHealth.setSprite(redHP);
    		    }
   			 
    			multiHealth.setPercentage(tPercentage);
    			targetHP.set(indexT, hp);
    		}
    	
    		// Splash towers return here, so the single-target damage below is never applied to
    		// them on top of the splash.
    		return;
    	}
    	
    	// Tags 3000 to 3003 only slow the target and cause no damage. Every other tag, including
    	// ones not listed in the switch, reaches this block. An unknown tag reaches it with 0
    	// damage.
    	if(generator.getTag()!= 3000 && generator.getTag()!= 3001 &&generator.getTag()!= 3002 && generator.getTag()!= 3003){
    	
	    	currhp = targetHP.get(targetIndex);
			float currPercentage = tHealth.getPercentage();
			int hp = (int)(currhp - damageCaused);
	    	// Here hp is clamped only when it is below zero, while the splash path clamps at zero
	    	// or below. Both paths store a minimum of 0.
	    	if (hp < 0) {
	    		hp = 0;
	    	}
	    	tPercentage = (hp*currPercentage)/currhp;
			 
	        if(tPercentage<= 50 && tPercentage> 20){
		    	CCSprite orangeHP = CCSprite.sprite("vida2.png");
		    	tHealth.setSprite(orangeHP);
		    }else if(tPercentage<=20){
		    	CCSprite redHP = CCSprite.sprite("vida3.png");
		    	tHealth.setSprite(redHP);
		    }
			 
			tHealth.setPercentage(tPercentage);
			targetHP.set(targetIndex, hp);
    	}
		
    }
    
    /**
     * Runs once a second while targets are slowed. Each call restores slowed speed to 0.6 and, the
     * first time for a target, switches it to a slower walk animation. When a target's counter has
     * run out, it restores normal colour, speed and walk, then drops the target.
     */
    public void spriteDelayer(float dt){
    	CCRepeatForever walkAction;

    	
    	for(int i=0; i < currentDelayed.size(); i++){
    		CCSprite target = currentDelayed.get(i);
    		// Entries in delayer match entries in currentDelayed by position, not by the target's
    		// index in _targets. That index is looked up again on every call because the lists
    		// shift.
    		int del = delayer.get(i);
    		int index = 0;
    		CCSpeed speed = null;
    		boolean justDelayed = false;
    		
    		try{
    		 index = _targets.indexOf(target);
    		 healthBars.get(index).setVisible(true);
    		 speed = speeds.get(index);
    		 speed.setSpeed(0.6f);
    		 speeds.set(index, speed);
    		 justDelayed = boolDelayed.get(index);
    		} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
    		
    		if(!justDelayed){
    			try{
        			target.stopAction(wActions.get(index));
    			} catch (ArrayIndexOutOfBoundsException e) {
    				e.printStackTrace();
        		}
    			
    			CCAnimation move = null;
       	 		
       	 		switch (target.getTag()) {
       	 			case 100:
       	 				move = CCAnimation.animation("running", 0.091f, frames1);
       	 				break;
       	 			case 101:
       	 				move = CCAnimation.animation("running", 0.07583333f, frames2);
       	 				break;
       	 			case 102:
       	 				move = CCAnimation.animation("running", 0.07583333f, frames4);
       	 				break;
       	 			case 103:
       	 				move = CCAnimation.animation("running", 0.16666666f, frames3);
       	 				break;

       			}
       	 		walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
    			target.runAction(walkAction);
    			justDelayed = true;
    			try{
        			wActions.set(index, walkAction); 
        			boolDelayed.set(index, justDelayed);
    			} catch (ArrayIndexOutOfBoundsException e) {
    				e.printStackTrace();
        		}
    		}
    		
    		if(del > 0){
    			target.setColor(bluey);
    		}else{
				 // Once the slow has ended, a target that is still poisoned goes back to green
				 // rather than white.
				 if(boolPoisoned.get(index)){
					 target.setColor(greeny);
				 }else if(!boolPoisoned.get(index)){
					 target.setColor(white);
				 }
				 
				 try{
			    	 CCSprite frozen = freezeStatus.get(index);
				     frozen.setVisible(false);
			         speed.setSpeed(1);
			         speeds.set(index, speed);
				 } catch (NullPointerException e) {
		    			e.printStackTrace();
		    	}

				 
				 if(justDelayed){
					 try{
						 target.stopAction(wActions.get(index));
	        		} catch (ArrayIndexOutOfBoundsException e) {
	        			e.printStackTrace();
	        		}
					 
					 CCAnimation move = null;
					 
					 switch (target.getTag()) {
		   	 			case 100:
		   	 				move = CCAnimation.animation("running", 0.0455f, frames1);
		   	 				break;
		   	 			case 101:
		   	 				move = CCAnimation.animation("running", 0.0455f, frames2);
		   	 				break;
		   	 			case 102:
		   	 				move = CCAnimation.animation("running", 0.0455f, frames4);
		   	 				break;
		   	 			case 103:
		   	 				move = CCAnimation.animation("running", 0.1f, frames3);
		   	 				break;

		 			}
					 
					walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
					try{
						target.runAction(walkAction);
	        		} catch (ArrayIndexOutOfBoundsException e) {
	        			e.printStackTrace();
	        		}
					justDelayed = false;
					try{
		    		wActions.set(index, walkAction); 
		    		boolDelayed.set(index, justDelayed);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				 }
				 
				 // Removing an entry while i keeps increasing skips the entry that slides into
				 // slot i, so that one is handled on the next call.
				 currentDelayed.remove(i);
		    	 delayer.remove(i);
    		}
    	}
    	
    	// The countdown runs after the removal pass. A counter that reaches 0 here is therefore
    	// handled on the next call, so a slow of 10 lasts about 11 seconds.
    	for(int i=0; i < currentDelayed.size(); i++){
    		try{
    			int del = delayer.get(i);
    			del--;
    			delayer.set(i, del);
    		} catch (ArrayIndexOutOfBoundsException e) {
    			e.printStackTrace();
    		}
    	}
    }
}
