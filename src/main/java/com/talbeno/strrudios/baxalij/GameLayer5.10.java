package com.talbeno.strrudios.baxalij;

import android.util.Log;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class GameLayer5 extends CCColorLayer {
	static float scaleX;
	protected CCAnimation explosion;
	CCSpeed speed;
	protected boolean delayerOn = false;
	protected boolean t = false;
	protected boolean e = false;
	protected ccColor3B bluey = ccColor3B.ccc3(165,255,255);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	protected boolean poisonerOn = false;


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
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCSpriteFrame> frames5;
	protected ArrayList<CCSpriteFrame> frames6;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	
	//checks what tower attacked and lowers the hp of the specified monster accordingly
	public void lowerHealth(int index, CCSprite projectile) {
		float x = 0;
		CCProgressTimer health = healthBars.get(index);
		
		switch (projectile.getTag()) {
		case 1000:x = 9;break;
		case 1001:x = 15;break;
		case 1002:x = 21;break;
		case 1003:x = 27;break;
		case 2000:x = 5;break;
		case 2001:x = 10;break;
		case 2002:x = 15;break;
		case 2003:x = 20;break;
		case 3000: 
			freezeStatus.get(index).setVisible(true);			
			CCSprite target = _targets.get(index);
			target.setColor(bluey);
			// currentDelayed and delayer are parallel lists: the counter at position i belongs to
			// the sprite at position i. A second freeze hit only refreshes the counter, so slows
			// never stack.
			if (currentDelayed.contains(target)) {
				delayer.set(currentDelayed.indexOf(target),10);
			}
			else {
				currentDelayed.add(target);
				delayer.add(10);
				CCSpeed speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			if (!delayerOn) {
				Log.d("TAG", "delayer");
				// The tick is scheduled once and shared by all frozen targets. delayerOn stops it
				// being scheduled again on later hits.
				schedule("spriteDelayer",1f);
			delayerOn = true;}break;
		case 3001: 
			freezeStatus.get(index).setVisible(true);			
			CCSprite target2 = _targets.get(index);
			target2.setColor(bluey);
			if (currentDelayed.contains(target2)) {
				delayer.set(currentDelayed.indexOf(target2),12);
			}
			else {
				currentDelayed.add(target2);
				delayer.add(12);
				CCSpeed speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			if (!delayerOn) {
				Log.d("TAG", "delayer");
				schedule("spriteDelayer",1f);
			delayerOn = true;}break;
		case 3002: 
			freezeStatus.get(index).setVisible(true);			
			CCSprite target3 = _targets.get(index);
			target3.setColor(bluey);
			if (currentDelayed.contains(target3)) {
				delayer.set(currentDelayed.indexOf(target3),14);
			}
			else {
				currentDelayed.add(target3);
				delayer.add(14);
				CCSpeed speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			if (!delayerOn) {
			Log.d("TAG", "delayer");
			schedule("spriteDelayer",1f);
			delayerOn = true;}break;
		case 3003: 
			freezeStatus.get(index).setVisible(true);			
			CCSprite target4 = _targets.get(index);
			target4.setColor(bluey);
			if (currentDelayed.contains(target4)) {
				delayer.set(currentDelayed.indexOf(target4),16);
			}
			else {
				currentDelayed.add(target4);
				delayer.add(16);
				CCSpeed speedy = speeds.get(index);
				speedy.setSpeed(0.5f);
				speeds.set(index, speedy);
			}
			if (!delayerOn) {
			Log.d("TAG", "delayer");
			schedule("spriteDelayer",1f);
			delayerOn = true;}break;
		case 4000:
			x = 4;
			// A roll of 0 to 9 out of 0 to 69 poisons, about a 1 in 7 chance. Higher tiers shrink
			// the range (60, 50, 40), which raises the chance to 1/6, 1/5 and 1/4.
			int poison = (int)Math.floor(Math.random()*70);
			if (poison <= 9){
				poisonStatus.get(index).setVisible(true);			
				CCSprite target5 = _targets.get(index);
				target5.setColor(greeny);
				// currentPoisoned and poisoner are parallel lists, like the freeze lists. Repeat
				// poisoning resets the remaining ticks instead of adding to them.
				if (currentPoisoned.contains(target5)) {
					poisoner.set(currentPoisoned.indexOf(target5),5);
				}
				else {
					currentPoisoned.add(target5);
					poisoner.add(5);
				}
				if (!poisonerOn) {
				Log.d("TAG", "poisoned");
				schedule("spritePoisoner",1f);
				poisonerOn = true;}
			} break;
		case 4001:
			int poison2 = (int)Math.floor(Math.random()*60);
			if (poison2 <= 9){
				poisonStatus.get(index).setVisible(true);			
				CCSprite target5 = _targets.get(index);
				target5.setColor(greeny);
				if (currentPoisoned.contains(target5)) {
					poisoner.set(currentPoisoned.indexOf(target5),7);
				}
				else {
					currentPoisoned.add(target5);
					poisoner.add(7);
				}
				if (!poisonerOn) {
				Log.d("TAG", "poisoned");
				schedule("spritePoisoner",1f);
				poisonerOn = true;}
			} x = 8;break;
		case 4002:
			int poison3 = (int)Math.floor(Math.random()*50);
			if (poison3 <= 9){
				poisonStatus.get(index).setVisible(true);			
				CCSprite target5 = _targets.get(index);
				target5.setColor(greeny);
				if (currentPoisoned.contains(target5)) {
					poisoner.set(currentPoisoned.indexOf(target5),9);
				}
				else {
					currentPoisoned.add(target5);
					poisoner.add(9);
				}
				if (!poisonerOn) {
				Log.d("TAG", "poisoned");
				schedule("spritePoisoner",1f);
				poisonerOn = true;}
			} x = 12;break;
		case 4003:
			int poison4 = (int)Math.floor(Math.random()*40);
			if (poison4 <= 9){
				poisonStatus.get(index).setVisible(true);			
				CCSprite target5 = _targets.get(index);
				target5.setColor(greeny);
				if (currentPoisoned.contains(target5)) {
					poisoner.set(currentPoisoned.indexOf(target5),12);
				}
				else {
					currentPoisoned.add(target5);
					poisoner.add(12);
				}
				if (!poisonerOn) {
				Log.d("TAG", "poisoned");
				schedule("spritePoisoner",1f);
				poisonerOn = true;}
			} x = 16;break;
		case 5000: x = 6;break;
		case 5001: x = 12;break;
		case 5002: x = 18;break;
		case 5003: x = 24;break;
		}
		
		// Stays null for every tag outside 5000 to 5003.
		CCSprite range = null;	
		
		//area damage: every nearby target inside the tower's range is hit
		if (projectile.getTag()<=5004 && projectile.getTag()>=5000){
			if (projectile.getTag() == 5000) {
				range = CCSprite.sprite("rangohut1.png");
			} else if (projectile.getTag() == 5001) {
				range = CCSprite.sprite("rangohut2.png");
			} else if (projectile.getTag() == 5002) {
				range = CCSprite.sprite("rangohut3.png");
			} else if (projectile.getTag() == 5003) {
				range = CCSprite.sprite("rangohut3.png");
			}
			// Half the range sprite's width, scaled by scaleX. For example, a width of 200 with
			// scaleX 1.5 gives a radius of 150.
			float radius = (range.getContentSize().width/2)*scaleX;
			
			//collects the second degree targets near the hit one (up to 3 on each side in the list)
			CCSprite trg = _targets.get(index);
			int tryIndex = index - 3;
			int endIndex = index + 3;
			if (tryIndex < 0){
				tryIndex = 0;
			}
			if (endIndex >= _targets.size()){
				endIndex = _targets.size() - 1;
			}
			// The window runs from index - 3 to index + 3, clamped to the list ends. For example,
			// index 1 with 5 targets scans 0 to 4. The hit target itself is at distance 0, so it
			// is always collected too.
			for (int t = tryIndex; t <= endIndex; t++) {
				CCSprite target = _targets.get(t);
				float currDist = CGPoint.ccpDistance(trg.getPosition(),
						target.getPosition());
				if (currDist <= radius) {
					multiTargets.add(target);
				}
			}
			
			//lowers the health bars of the second degree targets
			for (int m = 0;m<multiTargets.size(); m++){
				int indexT = _targets.indexOf(multiTargets.get(m));
				// Damage is taken from targetHP, and the bar is then scaled to match.
				float currhp = (float) targetHP.get(indexT);
				CCProgressTimer multiHealth = healthBars.get(indexT);
				float currPercentage = multiHealth.getPercentage();
				int hp = (int) (currhp - x);
				// hp is floored at 0, so the bar can reach 0% but never go negative.
				if (hp <= 0) {
					hp = 0;
				}
				// The bar is scaled by the fraction of hp kept rather than set from a maximum. For
				// example, 80% at 40 hp hit for 9 leaves 31 hp, and 80 * 31 / 40 = 62%.
				float percentage = currPercentage * hp / currhp;
				
				//changes color when low
				if (percentage <= 50 && percentage > 20)  {
					multiHealth.setSprite(CCSprite.sprite("vida2.png"));
				}
				
				else if (percentage <= 20)  {
					multiHealth.setSprite(CCSprite.sprite("vida3.png"));
				}
				
				multiHealth.setPercentage(percentage);
				targetHP.set(indexT, hp);
			}
		} 
		
		else {
		//health lowering for first-degree targets (freeze towers do no damage)
			if (projectile.getTag()!=3000 && projectile.getTag()!=3001 && projectile.getTag()!=3002 && projectile.getTag()!=3003){
			float currhp = (float) targetHP.get(index);
			float currPercentage = health.getPercentage();
			int hp = (int) (currhp - x);
			if (hp < 0) {
				hp = 0;
			}
			float percentage = currPercentage * hp / currhp;
			
			if (percentage <= 50 && percentage > 20)  {
				health.setSprite(CCSprite.sprite("vida2.png"));
			}
			
			else if (percentage <= 20)  {
				health.setSprite(CCSprite.sprite("vida3.png"));
			}
			
			health.setPercentage(percentage);
			targetHP.set(index, hp);}
		}
	}
	
	
	//slows and colors the delayed targets, and restores them once their delay runs out
	public void spriteDelayer(float dt) {
		for(int t = 0; t < currentDelayed.size(); t++) {
			CCSprite target = currentDelayed.get(t);
			int del = delayer.get(t);
			int index = 0;
			CCSpeed speed = null;
			boolean justDelayed = false;
			try{
				// If the sprite is no longer in _targets, indexOf gives -1 and the lookups throw.
				// The catch lets the tick carry on with the other delayed sprites.
				index = _targets.indexOf(target);
				speed = speeds.get(index);
				speed.setSpeed(0.6f);
				speeds.set(index,speed);
				justDelayed = boolDelayed.get(index);
			}
			catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			// boolDelayed marks that the slower walk animation is already running, so the swap
			// happens only on the first tick of a freeze.
			if (!justDelayed) {				
				try {
					target.stopAction(wActions.get(index));
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				CCAnimation move = null;
				// Tags 112 to 115, 102 and 104 pick each monster's frame list. The slow frame
				// delays are about 1.67 times the normal ones (0.0758 vs 0.0455, 0.1667 vs 0.1).
				switch (target.getTag()){
				case 112:move = CCAnimation.animation("running",
						0.07583333f, frames5);break;
				case 113:move = CCAnimation.animation("running",
						0.07583333f, frames1);break;
				case 114:move = CCAnimation.animation("running",
						0.07583333f, frames2);break;
				case 115:move = CCAnimation.animation("running",
						0.16666666f, frames3);break;
				case 102:move = CCAnimation.animation("running",
						0.07583333f, frames4);break;
				case 104:move = CCAnimation.animation("running",
						0.07583333f, frames6);break;
				}
									
				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
				target.runAction(walkAction);
				justDelayed = true;
				try {
					wActions.set(index, walkAction);
					boolDelayed.set(index, justDelayed);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
			// While the counter is positive the sprite keeps the frozen tint, which overrides a
			// poison tint.
			if (del > 0){
				target.setColor(bluey);
			} else {
				// On thaw the poison tint is restored if the sprite is still poisoned, otherwise
				// it goes back to white.
				if (boolPoisoned.get(index)){
					target.setColor(greeny);
				} else if (!boolPoisoned.get(index)){
					target.setColor(white);
				}
				try {
					freezeStatus.get(index).setVisible(false);
					// Speed returns to 1, undoing the 0.5 set on hit and the 0.6 set each tick.
					speed.setSpeed(1f);
					speeds.set(index, speed);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				
				// The normal walk animation replaces the slow one, and the flag is cleared so a
				// later freeze swaps again.
				if (justDelayed) {
					try {
						target.stopAction(wActions.get(index));
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					CCAnimation move = null;
					switch (target.getTag()){
					case 112:move = CCAnimation.animation("running",
							0.0455f, frames5);break;
					case 113:move = CCAnimation.animation("running",
							0.0455f, frames1);break;
					case 114:move = CCAnimation.animation("running",
							0.0455f, frames2);break;
					case 115:move = CCAnimation.animation("running",
							0.1f, frames3);break;
					case 102:move = CCAnimation.animation("running",
							0.0455f, frames4);break;
					case 104:move = CCAnimation.animation("running",
							0.0455f, frames6);break;
					}
					CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
					try {
						target.runAction(walkAction);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					justDelayed = false;
					
					try {
						wActions.set(index, walkAction);
						boolDelayed.set(index, justDelayed);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				} //end if
				// Both parallel lists drop the same position, so they stay aligned.
				currentDelayed.remove(t);
				delayer.remove(t);				
			}			
			}//end for
		
		// Counters are lowered by one each tick, only for sprites still delayed after the removals
		// above.
		for (int t = 0; t<currentDelayed.size();t++){
			int del = 0;
			try{
				del = delayer.get(t) - 1;
				delayer.set(t, del);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			Log.d("TAG",""+del);
		}
	}//end spriteDelayer
}
