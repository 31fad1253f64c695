package com.talbeno.strrudios.baxalij;
import android.content.Context;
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

public class GameLayer12 extends CCColorLayer{
	
	protected boolean delayerOn=false, english, spanish, easy, normal,hard;
	static float  scaleX, scaleY;
	
	protected int upgraded=0,selled=0,life=20;
	
	protected boolean t=false;

	
	protected int score=380; 
	

	protected ccColor3B bluey= ccColor3B.ccc3(165, 255, 255), greeny= ccColor3B.ccc3 (29, 209, 0);
   

    
    protected boolean poisonerOn=false;



    
    
    protected CCAnimation explosion;
    protected CGSize windowSize = CCDirector.sharedDirector().winSize();

	
	protected int menuTag=88888888,colorTag=1000000000,pauseTag=1000000001;
	

	
	
	protected ArrayList<CCSprite> multiTargets;
	
	protected ArrayList<CCSprite> freezeStatus,poisonStatus;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> poisoner;
	protected ArrayList<CCSprite> currentPoisoned;
	
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CCSprite> _targets,_towers;
	
	protected ArrayList<CCSpeed> speeds;
	
	
	
	
	
	
	
	
	
	
	public void completedMenu(){
		
		
		int finalScore=0;
		SharedPreferences prefs =  CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		if(easy){
			// The score rewards remaining life and upgrades, and costs for towers placed and sold.
			// For example, on easy with 20 life, 10 towers, 2 sold, 3 upgrades and score 380:
			// 19980-1110-110+165+190 = 19115.
			finalScore = (999*life)-(111*_towers.size())-(55*selled)+(55*upgraded)+(score/2);
			int currScore=prefs.getInt("l12e", 0);
			// The best score per difficulty is stored under its own key and only overwritten by a
			// higher score. The default of 0 means any positive first result is saved.
			if(finalScore>(currScore)){
		
				 SharedPreferences.Editor editor=prefs.edit();
				 editor.putInt("l12e", finalScore);
				 editor.commit();
				
			}
		}else if(normal){
			finalScore=(999*life)-(80*_towers.size())-(40*selled)+(55*upgraded)+(score/2);
			
			int currScore=prefs.getInt("l12n", 0);
			if(finalScore>(currScore)){
				 SharedPreferences.Editor editor=prefs.edit();
				 editor.putInt("l12n", finalScore);
				 editor.commit();
			}
		}else if(hard){
			finalScore=(1111*life)-(11*_towers.size())-(25*selled)+(55*upgraded)+(score/2);
			int currScore=prefs.getInt("l12h", 0);
			if(finalScore>(currScore)){
			
				 SharedPreferences.Editor editor=prefs.edit();
				 editor.putInt("l12h", finalScore);
				 editor.commit();
			}
		}
		
			// Z orders from 1000000000 upward keep the overlay, banner, rating and menu above all
			// gameplay nodes.
			CCColorLayer colorLayer =CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			colorLayer.setOpacity(100);
			addChild(colorLayer,1000000000,colorTag);
			if(english){
				CCSprite completed=CCSprite.sprite("lc.png");
				completed.setScaleX(scaleX);completed.setScaleY(scaleY);
				completed.setPosition(windowSize.width / 2, windowSize.height / 2);addChild(completed,1000000001,pauseTag);
				
				// The rating thresholds are the same on every difficulty, even though each
				// difficulty weights the score differently.
				if(finalScore >=19400){
					CCSprite rate=CCSprite.sprite("excellent.png");rate.setScaleX(scaleX);rate.setScaleY(scaleY);
					rate.setPosition(windowSize.width / 2, 307*scaleY);addChild(rate,1000000002);
					CCSprite caracol=CCSprite.sprite("3gold.png");caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
					caracol.setPosition(windowSize.width / 2, 261*scaleY);addChild(caracol,1000000002);
				}else if(finalScore>=15400){
					CCSprite rate=CCSprite.sprite("great.png");rate.setScaleX(scaleX);rate.setScaleY(scaleY);
					rate.setPosition(windowSize.width / 2, 307*scaleY);addChild(rate,1000000002);
					CCSprite caracol=CCSprite.sprite("2gold.png");caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
					caracol.setPosition(windowSize.width / 2, 261*scaleY);addChild(caracol,1000000002);
				}else{
					CCSprite rate=CCSprite.sprite("good.png");rate.setScaleX(scaleX);rate.setScaleY(scaleY);
					rate.setPosition(windowSize.width / 2, 307*scaleY);addChild(rate,1000000002);
					CCSprite caracol=CCSprite.sprite("gold.png");caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
					caracol.setPosition(windowSize.width / 2, 261*scaleY);addChild(caracol,1000000002);
				}
			}
			
			else if(spanish){
				CCSprite completed=CCSprite.sprite("nivelcompleto.png");completed.setScaleX(scaleX);completed.setScaleY(scaleY);
				completed.setPosition(windowSize.width / 2, windowSize.height / 2);addChild(completed,1000000001,pauseTag);
				
				if(finalScore >=19400){
					CCSprite rate=CCSprite.sprite("excelente.png");rate.setScaleX(scaleX);rate.setScaleY(scaleY);
					rate.setPosition(windowSize.width / 2, 307*scaleY);addChild(rate,1000000002);
					CCSprite caracol=CCSprite.sprite("3gold.png");caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
					caracol.setPosition(windowSize.width / 2, 261*scaleY);addChild(caracol,1000000002);
				}else if(finalScore>=15400){
					CCSprite rate=CCSprite.sprite("genial.png");rate.setScaleX(scaleX);rate.setScaleY(scaleY);
					rate.setPosition(windowSize.width / 2, 307*scaleY);addChild(rate,1000000002);
					CCSprite caracol=CCSprite.sprite("2gold.png");caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
					caracol.setPosition(windowSize.width / 2, 261*scaleY);addChild(caracol,1000000002);
				}else{
					CCSprite rate=CCSprite.sprite("bien.png");rate.setScaleX(scaleX);rate.setScaleY(scaleY);
					rate.setPosition(windowSize.width / 2, 307*scaleY);addChild(rate,1000000002);
					CCSprite caracol=CCSprite.sprite("gold.png");caracol.setScaleX(scaleX);caracol.setScaleY(scaleY);
					caracol.setPosition(windowSize.width / 2, 261*scaleY);addChild(caracol,1000000002);
				}
			}
			
			
			CCLabelAtlas fScore= CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
			fScore.setString(finalScore+"");
			// The label is centred by hand, shifting left by half its width scaled by scaleX.
			fScore.setPosition(windowSize.width / 2-(fScore.getWidth() / 2*scaleX),231*scaleY );fScore.setScaleX(scaleX);fScore.setScaleY(scaleY);
			addChild(fScore, 1000000003);
			
			
			CCSprite exit=CCSprite.sprite("btnexitpause.png"),next=CCSprite.sprite("next.png"),restart=CCSprite.sprite("btnrestart.png");
			CCMenuItemSprite btnExit =CCMenuItemSprite.item(exit,exit, this, "exit");
			CCMenuItemSprite btnNext =CCMenuItemSprite.item(next,next, this, "nextLevel");
			CCMenuItemSprite btnRestart =CCMenuItemSprite.item(restart,restart, this, "restartLevel");
			

			btnExit.setScaleX(scaleX);btnExit.setScaleY(scaleY);
			btnNext.setScaleX(scaleX);btnNext.setScaleY(scaleY);
			btnRestart.setScaleX(scaleX);btnRestart.setScaleY(scaleY);
			
			CCMenuItem[] items={btnRestart,btnNext,btnExit};
			CCMenu menu=CCMenu.menu(items);
			
			menu.alignItemsHorizontally(10);
			menu.setPosition(windowSize.width / 2, 190*scaleY);
			addChild(menu, 1000000002,menuTag);

			
			// The next level is unlocked every time this menu appears, whatever the score or
			// difficulty.
			SharedPreferences.Editor editor= prefs.edit();					
			editor.putBoolean("lvl13", true);						
			editor.commit();
			
		
		
	}
	
	
	
	/**
	 * tgIndex must index _targets, healthBars, targetHP, freezeStatus, poisonStatus and speeds
	 * alike. These lists are assumed to stay parallel.
	 */
	public void lowerHealth(int tgIndex,CCSprite proyectile){
	
		float hp=0;
		
	
		
		CCProgressTimer health=healthBars.get(tgIndex);
		
		switch(proyectile.getTag())
		{
		case 1000:
			hp=9;
			break;
		case 1001:
			hp=15;
			break;
		case 1002:
			hp=21;
			break;
		case 1003:
			hp=27;
			break;
		case 2000:
			hp=5;
			break;
		case 2001:
			
			hp=10;
			break;
		case 2002:
			
			hp=15;
			break;
		case 2003:
			
			hp=20;
			break;
		case 3000://freeze
			// Freeze hits only recolor and slow the target. Hitting an already slowed target
			// resets its countdown rather than adding a second entry, which keeps currentDelayed
			// and delayer the same length and in step.
			freezeStatus.get(tgIndex).setVisible(true);CCSprite t=_targets.get(tgIndex);t.setColor(bluey);
			if(currentDelayed.contains(t))delayer.set(currentDelayed.indexOf(t), 10);
			else{currentDelayed.add(t); delayer.add(10);CCSpeed speedy=speeds.get(tgIndex);speedy.setSpeed(0.5f);speeds.set(tgIndex, speedy);}
			// delayerOn makes sure spriteDelayer is scheduled once at a 1 s interval, however many
			// targets get frozen.
			if(!delayerOn){
				schedule("spriteDelayer",1.0f);
				delayerOn=true;
			}
			break;
		case 3001://freeze
			freezeStatus.get(tgIndex).setVisible(true);CCSprite t1=_targets.get(tgIndex);t1.setColor(bluey);
			if(currentDelayed.contains(t1))delayer.set(currentDelayed.indexOf(t1), 12);
			else{currentDelayed.add(t1); delayer.add(12);CCSpeed speedy=speeds.get(tgIndex);speedy.setSpeed(0.5f);speeds.set(tgIndex, speedy);}
			if(!delayerOn){
				schedule("spriteDelayer",1.0f);
				delayerOn=true;
			}
			break;
		case 3002://freeze
			freezeStatus.get(tgIndex).setVisible(true);CCSprite t2=_targets.get(tgIndex);t2.setColor(bluey);
			if(currentDelayed.contains(t2))delayer.set(currentDelayed.indexOf(t2), 14);
			else{currentDelayed.add(t2); delayer.add(14);CCSpeed speedy=speeds.get(tgIndex);speedy.setSpeed(0.5f);speeds.set(tgIndex, speedy);}
			if(!delayerOn){
				schedule("spriteDelayer",1.0f);
				delayerOn=true;
			}
			break;
		case 3003://freeze
			freezeStatus.get(tgIndex).setVisible(true);CCSprite t3=_targets.get(tgIndex);t3.setColor(bluey);
			if(currentDelayed.contains(t3))delayer.set(currentDelayed.indexOf(t3), 16);
			else{currentDelayed.add(t3); delayer.add(16);CCSpeed speedy=speeds.get(tgIndex);speedy.setSpeed(0.5f);speeds.set(tgIndex, speedy);}
			if(!delayerOn){
				schedule("spriteDelayer",1.0f);
				delayerOn=true;
			}
			break;
		case 4000://poison
			hp=4;
			// The poison chance is 10 out of 70 here. Higher tags use 60, 50 and 40, so better
			// towers poison more often. The hit damage is applied whether or not the poison
			// triggers.
			int ii1=(int)Math.floor(Math.random()*70);
			if(ii1<=9){
				poisonStatus.get(tgIndex).setVisible(true);CCSprite t4=_targets.get(tgIndex);t4.setColor(greeny);
				// As with freeze, a repeat poison resets the target's tick count instead of adding
				// a duplicate, keeping currentPoisoned and poisoner aligned by index.
				if(currentPoisoned.contains(t4))poisoner.set(currentPoisoned.indexOf(t4),5);
				else{currentPoisoned.add(t4); poisoner.add(5);}
				if(!poisonerOn){
					schedule("spritePoisoner",1.0f);
					poisonerOn=true;
				}
			}
			break;
		case 4001://poison
			int ii2=(int)Math.floor(Math.random()*60);
			if(ii2<=9){
				poisonStatus.get(tgIndex).setVisible(true);CCSprite t5=_targets.get(tgIndex);t5.setColor(greeny);
				if(currentPoisoned.contains(t5))poisoner.set(currentPoisoned.indexOf(t5), 7);
				else{currentPoisoned.add(t5); poisoner.add(7);}
				if(!poisonerOn){
					schedule("spritePoisoner",1.0f);
					poisonerOn=true;
				}
			}
			hp=8;
			break;
		case 4002:
			int ii3=(int)Math.floor(Math.random()*50);
			if(ii3<=9){
				poisonStatus.get(tgIndex).setVisible(true);CCSprite t6=_targets.get(tgIndex);t6.setColor(greeny);
				if(currentPoisoned.contains(t6))poisoner.set(currentPoisoned.indexOf(t6),9);
				else{currentPoisoned.add(t6); poisoner.add(9);}
				if(!poisonerOn){
					schedule("spritePoisoner",1.0f);
					poisonerOn=true;
				}
			}
			hp=12;
			break;
		case 4003:
			int ii4=(int)Math.floor(Math.random()*40);
			if(ii4<=9){
				poisonStatus.get(tgIndex).setVisible(true);CCSprite t7=_targets.get(tgIndex);t7.setColor(greeny);
				if(currentPoisoned.contains(t7))poisoner.set(currentPoisoned.indexOf(t7), 12);
				else{currentPoisoned.add(t7); poisoner.add(12);}
				if(!poisonerOn){
					schedule("spritePoisoner",1.0f);
					poisonerOn=true;
				}
			}
			
			hp=16;
			break;
		case 5000://hut
			hp=6;
			break;
		case 5001://hut
			hp=12;
			break;
		case 5002://hut
			hp=18;
			break;
		case 5003://hut
			hp=24;
			break;
	
		}
		
		
		// Hut (area) projectiles are tags 5000 through 5003. Tag 5004 passes this range test but
		// matches no branch below, so range would stay null and the width lookup would throw.
		if(proyectile.getTag()<=5004 && proyectile.getTag()>=5000){
			CCSprite range=null;
			if(proyectile.getTag()==5000)range=CCSprite.sprite("rangohut1.png");
			else if(proyectile.getTag()==5001)range=CCSprite.sprite("rangohut2.png");
			else if(proyectile.getTag()==5002)range=CCSprite.sprite("rangohut3.png");
			else if(proyectile.getTag()==5003)range=CCSprite.sprite("rangohut3.png");

			// The blast radius is half the width of the range sprite, scaled horizontally. The
			// 5003 hut reuses the level-3 range image, so it has the same radius as 5002.
			float explosion=(range.getContentSize().width/2*scaleX);
		
			float currhp,currPercentage,percentage;
			// Only the three list neighbours on each side of the hit target are tested for blast
			// range. This relies on _targets being ordered so that nearby enemies sit near each
			// other in the list.
			int dmg,i,tryIndex=tgIndex-3,endIndex=tgIndex+3;
			CCSprite trg=_targets.get(tgIndex);
			float currDist;
			// Clamp the window to valid list indices so the loop below cannot step outside
			// _targets.
			if(tryIndex<0)tryIndex=0;
			if(endIndex>=_targets.size())endIndex=_targets.size()-1;
			
			for(i=tryIndex;i<=endIndex;i++){
				CCSprite target=_targets.get(i);
				currDist=CGPoint.ccpDistance(trg.getPosition(), target.getPosition());
				if(currDist<=explosion)multiTargets.add(target);			
			}
			
			// multiTargets is only appended to here and never cleared in this method, so targets
			// kept from earlier hut hits are damaged again on each later hut hit.
			for(i=0;i<multiTargets.size();i++){
				int indexT=_targets.indexOf(multiTargets.get(i));
				currhp=(float)targetHP.get(indexT);
				CCProgressTimer multiHealth=healthBars.get(indexT);
				currPercentage=(float)multiHealth.getPercentage();
				// The same hp is subtracted from every target in the blast, and health is clamped
				// at 0. For example, a 5002 hut (18) against a target with 10 HP leaves 0, not -8.
				dmg=(int) (currhp-hp);
				if(dmg<=0)dmg=0;				
				// The bar is scaled by the fraction of HP remaining, not reset from a maximum. For
				// example, 40 HP at 100% taking 18 gives 22*100/40 = 55%. If currhp is already 0,
				// this divides 0 by 0 and the percentage becomes NaN.
				percentage=(float)(dmg)*currPercentage/(float)currhp;
				// The bar image changes as health drops: the second image at 50% or below, the
				// third at 20% or below. Bars are never switched back to a healthier image.
				if(percentage<=50 && percentage>20)multiHealth.setSprite(CCSprite.sprite("vida2.png"));
				else if(percentage<=20)multiHealth.setSprite(CCSprite.sprite("vida3.png"));
				multiHealth.setPercentage(percentage);
				targetHP.set(indexT, dmg);
			}
			
			


		}else if(proyectile.getTag()==3000 || proyectile.getTag()==3001 || proyectile.getTag()==3002 || proyectile.getTag()==3003){
			// freeze projectiles only slow the target, they deal no damage
		}else{
			// This is the single-target path for arrow, cannon, poison and any unlisted tag. An
			// unlisted tag leaves hp at 0, so it only rescales the bar.
			float currhp=(float)targetHP.get(tgIndex);
			float currPercentage=(float)health.getPercentage();
			int hp1 = (int) (currhp-hp);
			if(hp1<0)hp1=0;
			// The arithmetic matches the hut path: 30 HP at 75% hit for 9 leaves 21, which gives
			// 21*75/30 = 52.5%.
			float percentage=(float)(hp1)*currPercentage/(float)currhp;
			if(percentage<=50 && percentage>20)health.setSprite(CCSprite.sprite("vida2.png"));
			else if(percentage<=20)health.setSprite(CCSprite.sprite("vida3.png"));
			health.setPercentage(percentage);
			targetHP.set(tgIndex, hp1);
			
		}
		
		
		
	}
		

	
	

	
	
}
