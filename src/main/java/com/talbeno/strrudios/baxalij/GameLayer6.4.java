package com.talbeno.strrudios.baxalij;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GameLayer6 extends CCColorLayer{
	
	static float scaleX;
	static float scaleY;
	
	protected float distance;
	protected CCSpriteSheet nubsota, nuby, ran, xanRojo;
	protected CCSprite projectile;
	protected CCRepeatForever walkAction2, walkAction3, walkAction5, walkAction6;
	protected boolean wave1 = false, wave2 = false, wave3 = false, wave4 = false, wave5 = false, wave6 = false;
	protected boolean wave7 = false, wave8 = false, wave9 = false, wave10 = false, wave11 = false, wave12 = false;
	protected boolean survival = false;
	protected int survivalWave = 0;
	protected int counter = 1;
	protected boolean t = false, p = false;
	protected boolean f2filled = false, f3filled = false, f5filled = false, f6filled = false;
	protected int x = 0;
	protected boolean tower = false;
	protected float actualDuration = 1.3f;
	protected int waveEnemy = 0;
	protected int orderOut = 999;
	
	protected ArrayList<CCSprite> shootTarget, freezeStatus, poisonStatus, borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles, _towers, _towerRanges;
	protected ArrayList<CCSpriteFrame> frames2, frames3, frames5, frames6;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	protected int ranHP, xanRedHP, nubHP, bossHP;
	
	public void shootEstela(float dt){
		// The loop index p shadows the field p, and _towerRanges is read at the same index, so
		// both tower lists must have equal length and order.
		for (int p=0; p<_towers.size(); p++){
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			// Tags 3000–3001 and 3002–3003 pick different projectile images; any other tag leaves
			// the previous projectile in place, which is why firing is guarded by the 3000–3003
			// range check below.
			if(towerTag == 3000 || towerTag == 3001){
				projectile = CCSprite.sprite("blueball1.png");
			} else if (towerTag == 3002 || towerTag == 3003) {
				projectile = CCSprite.sprite("blueball2.png");
			}
			if (towerTag >= 3000 && towerTag <= 3003){
				projectile.setTag(towerTag);
				// Range is half the range sprite's unscaled width times scaleX; for a
				// 200-pixel-wide range image at scaleX 1.5 the reach is 150.
				distance = towerRange.getContentSize().width/2 * scaleX;
				for (int t=0; t<_targets.size(); t++){
					CCSprite target = _targets.get(t);
					// frozen targets are skipped by this tower
					boolean freezed = boolDelayed.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
					if(currDist <= distance && freezed == false){
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(pos);
						
						projectile.setVisible(false);
						float velocity = 480/1;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						// _projectiles and shootTarget are appended together, so entry i of one
						// always pairs with entry i of the other; removals must keep both lists in
						// step.
						_projectiles.add(projectile);
						shootTarget.add(target);						
						addChild(projectile);
						projectile.setVisible(true);
						
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action((float)velocity/3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						// Each tower fires at most one projectile per call, at the first in-range
						// target in _targets order, which is the oldest spawned enemy.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Same firing rule as shootEstela for tags 4000–4003, except frozen targets are not skipped.
	 */
	public void shootTorre(float dt){
		for (int p=0; p<_towers.size(); p++){
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag >= 4000 && towerTag <= 4003){
				if(towerTag == 4000 || towerTag == 4001){
					projectile = CCSprite.sprite("redball1.png");
				} else if (towerTag == 4002 || towerTag == 4003) {
					projectile = CCSprite.sprite("redball2.png");
				}
				projectile.setTag(towerTag);
				distance = towerRange.getContentSize().width/2 * scaleX;
				for (int t=0; t<_targets.size(); t++){
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
					if(currDist <= distance){
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(pos);
						
						projectile.setVisible(false);
						float velocity = 480/1;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);						
						addChild(projectile);
						projectile.setVisible(true);
						
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action((float)velocity/3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Same firing rule as shootTorre for tags 5000–5003.
	 */
	public void shootTemplo(float dt){
		for (int p=0; p<_towers.size(); p++){
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag >= 5000 && towerTag <= 5003){
				if(towerTag == 5000 || towerTag == 5001){
					projectile = CCSprite.sprite("temploball1.png");
				} else if (towerTag == 5002 || towerTag == 5003) {
					projectile = CCSprite.sprite("temploball2.png");
				}
				projectile.setTag(towerTag);
				distance = towerRange.getContentSize().width/2 * scaleX;
				for (int t=0; t<_targets.size(); t++){
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
					if(currDist <= distance){
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(pos);
						
						projectile.setVisible(false);
						float velocity = 480/1;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);						
						addChild(projectile);
						projectile.setVisible(true);
						
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action((float)velocity/3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						break;
					}					
				}
			}
		}
	}
	
	public void gameLogic(float dt){
		// Spawning mutates many shared lists, so it runs under the layer's lock; other code
		// touching these lists needs the same lock to stay consistent.
		synchronized (this) {
			addTarget();
		}
	}
	
	protected void addTarget(){	
		if (!survival){
			waves();
		} else if(survival){
			survival();
		}
	}
	
	public void survival(){
		// random is 0–29: 0–12 (13 values) spawn xanekeRojo, 13–20 (8) rana, 21–26 (6)
		// gAguilaRojo, 27–29 (3) nubesita.
		int random = (int)Math.floor(Math.random()*30);
		if (random  <= 12){
			xanekeRojo(1);
		} else if (random <= 20 && random > 12) {
			rana(1);
		} else if (random > 20 && random <= 26) {
			gAguilaRojo(1);
		} else {
			nubesita(1);
		}
		waveLabel.setVisible(true);
		waveText.setVisible(true);
		waveLabel.setString(survivalWave+"");		
	}
	
	/**
	 * waveEnemy counts every enemy ever registered, so each wave spans 20 spawns: wave n covers
	 * waveEnemy 20(n-1) up to 20n-1. The matching waveN flag must also be set, otherwise nothing
	 * spawns this tick.
	 */
	public void waves(){
		if (waveEnemy < 20 && wave1){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			wave1();
		} else if (waveEnemy >= 20 && waveEnemy < 40 && wave2){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/12");
			wave2();
		} else if (waveEnemy >= 40 && waveEnemy < 60 && wave3){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("3/12");
			wave3();
		} else if (waveEnemy >= 60 && waveEnemy < 80 && wave4){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("4/12");
			// Waves 4 and 6 spawn only gAguilaRojo, with scales 1.1 and 1.3.
			gAguilaRojo(1.1f);
		} else if (waveEnemy >= 80 && waveEnemy < 100 && wave5){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("5/12");
			wave5();
		} else if (waveEnemy >= 100 && waveEnemy < 120 && wave6){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/12");
			gAguilaRojo(1.3f);
		} else if (waveEnemy >= 120 && waveEnemy < 140 && wave7){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("7/12");
			wave7();
		} else if (waveEnemy >= 140 && waveEnemy < 160 && wave8){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("8/12");
			wave8();
		} else if (waveEnemy >= 160 && waveEnemy < 180 && wave9){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("9/12");
			wave9();
		} else if (waveEnemy >= 180 && waveEnemy < 200 && wave10){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("10/12");
			wave10();
		} else if (waveEnemy >= 200 && waveEnemy < 220 && wave11){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("11/12");
			wave11();
		} else if (waveEnemy >= 220 && waveEnemy < 221 && wave12){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("12/12");
			nubesota(2);
		}
	}
	
	// adds the health bar and the hidden poison/freeze markers for a new enemy
	public void registerEnemy(CCSprite target, float scale){
		CCSprite borderHp = CCSprite.sprite("borderhp.png");
		CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
		healthBar.setType(2);
		healthBar.setPercentage(100f);
		CGPoint hPos = target.getPosition();
		healthBar.setPosition(hPos);
		healthBar.setScaleX(scaleX*scale);
		healthBar.setScaleY(scaleY);
		borderHp.setPosition(hPos);
		borderHp.setScaleX(scaleX*scale);
		borderHp.setScaleY(scaleY);
		// orderOut starts at 999 and drops by one per enemy, so each later enemy's bars are drawn
		// beneath earlier ones.
		addChild(borderHp, orderOut);
		addChild(healthBar, orderOut);
		healthBars.add(healthBar);
		borderBars.add(borderHp);
		
		CCSprite poison = CCSprite.sprite("pois.png");
		poison.setScaleX(scaleX);
		poison.setScaleY(scaleY);
		poison.setVisible(false);
		// Both markers sit one scaled bar height above the bar, at the same spot, so at most one
		// is expected to be visible at once.
		poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height * scaleY);
		addChild(poison, orderOut);
		poisonStatus.add(poison);
		
		CCSprite freeze = CCSprite.sprite("cong.png");
		freeze.setScaleX(scaleX);
		freeze.setScaleY(scaleY);
		freeze.setVisible(false);
		freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height * scaleY);
		addChild(freeze, orderOut);
		freezeStatus.add(freeze);
		orderOut--;
		// This increment is what moves waves() from one 20-enemy band to the next.
		waveEnemy++;
	}
	
	public void xanekeRojo(float scale){
		xanRojo = CCSpriteSheet.spriteSheet("chanered.png");
		addChild(xanRojo, orderOut);
		// Flag lists are appended before the target itself, keeping boolDelayed and boolPoisoned
		// the same length as _targets.
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;

		// Frames are built once and shared by every later spawn of this type; the second loop
		// replays them backwards, giving 12 frames that run forward then back, 0.0455 s each,
		// about 0.55 s per cycle.
		if (!f2filled){
			for (int x = 0; x < 6; x++){
				// Frame x starts at x * 37.66 on the sheet, so frame 5 begins at 188.3.
				frames2.add(CCSpriteFrame.frame(
						xanRojo.getTexture(),
						CGRect.make(
								x * 37.66f,
								0f,
								37.66f,
								37f),
								CGPoint.ccp(0f,0f)));
			}
			for (int x = 5; x >= 0; x--){
				frames2.add(CCSpriteFrame.frame(
						xanRojo.getTexture(),
						CGRect.make(
								x * 37.66f,
								0f,
								37.66f,
								37f),
								CGPoint.ccp(0f,0f)));
			}
			f2filled = true;
		}	

		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);
		// The sprite starts on the first frame of the list before the animation takes over.
		CCSprite target = CCSprite.sprite(frames2.get(0));		
		walkAction2 = CCRepeatForever.action(
				CCAnimate.action
				(move,
						false
						)
						);		
		wActions.add(walkAction2);
		target.runAction(walkAction2);

		// spawn just past the right edge of the screen, on the row of tile 88
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		// Half the scaled width past the right edge places the sprite fully off-screen at spawn.
		CGPoint pos = CGPoint.ccp(
				width + target.getContentSize().width / 2 * scaleX, 
				tiles.get(88).origin.y
				);			
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		xanRojo.addChild(target);
		target.setTag(101);
		_targetsSheets.add(xanRojo);
		_targets.add(target);
		targetHP.add(xanRedHP);
		// Must run after the position is set and before registerEnemy, which reads that position.
		initializeStep(target);
		registerEnemy(target, scale);
	}

	public void nubesita(float scale){
		nuby = CCSpriteSheet.spriteSheet("nube.png");
		addChild(nuby, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;

		if (!f5filled){
			for (int x = 0; x < 4; x++){
				frames5.add(CCSpriteFrame.frame(
						nuby.getTexture(),
						CGRect.make(
								x * 47f,
								0f,
								47f,
								36f),
								CGPoint.ccp(0f,0f)));
			}
			for (int x = 3; x >= 0; x--){
				frames5.add(CCSpriteFrame.frame(
						nuby.getTexture(),
						CGRect.make(
								x * 47f,
								0f,
								47f,
								36f),
								CGPoint.ccp(0f,0f)));
			}
			f5filled = true;
		}	

		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames5);
		CCSprite target = CCSprite.sprite(frames5.get(0));		
		walkAction5 = CCRepeatForever.action(
				CCAnimate.action
				(move,
						false
						)
						);		
		wActions.add(walkAction5);
		target.runAction(walkAction5);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		CGPoint pos = CGPoint.ccp(
				width + target.getContentSize().width / 2 * scaleX, 
				tiles.get(88).origin.y
				);			
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		nuby.addChild(target);
		target.setTag(116);
		_targetsSheets.add(nuby);
		_targets.add(target);
		targetHP.add(nubHP);
		initializeStep(target);
		registerEnemy(target, scale);
	}

	public void rana(float scale){
		ran = CCSpriteSheet.spriteSheet("ranav.png");
		addChild(ran, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;

		if (!f6filled){
			for (int x = 0; x < 6; x++){
				frames6.add(CCSpriteFrame.frame(
						ran.getTexture(),
						CGRect.make(
								x * 48f,
								0f,
								48f,
								30f),
								CGPoint.ccp(0f,0f)));
			}
			for (int x = 5; x >= 0; x--){
				frames6.add(CCSpriteFrame.frame(
						ran.getTexture(),
						CGRect.make(
								x * 48f,
								0f,
								48f,
								30f),
								CGPoint.ccp(0f,0f)));
			}
			f6filled = true;
		}	

		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames6);
		CCSprite target = CCSprite.sprite(frames6.get(0));		
		walkAction6 = CCRepeatForever.action(
				CCAnimate.action
				(move,
						false
						)
						);		
		wActions.add(walkAction6);
		target.runAction(walkAction6);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		CGPoint pos = CGPoint.ccp(
				width + target.getContentSize().width / 2 * scaleX, 
				tiles.get(88).origin.y
				);			
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		ran.addChild(target);
		target.setTag(117);
		_targetsSheets.add(ran);
		_targets.add(target);
		targetHP.add(ranHP);
		initializeStep(target);
		registerEnemy(target, scale);
	}

	public void wave1(){
		// counter is not reset in these wave methods, so their thresholds compare against a count
		// that keeps rising across calls.
		if (counter < 9){
			xanekeRojo((float) 1);
		} else {
			rana(1);
		}
		counter++;
	}

	public void wave2(){
		if (counter < 16){
			xanekeRojo((float) 1.1);
		} else {
			rana((float) 1.1);
		}
		counter++;
	}

	public void wave3(){
		if (counter < 11){
			xanekeRojo((float) 1.2);
		} else {
			gAguilaRojo(1);
		}
		counter++;
	}
	
	public void wave5(){
		if (counter < 6){
			rana(1.2f);
		} else {
			gAguilaRojo(1.2f);
		}
		counter++;
	}
	
	public void wave7(){
		if (counter < 9){
			gAguilaRojo(1.3f);
		} else {
			nubesita(1);
		}
		counter++;
	}
	
	public void wave8(){
		if (counter < 16){
			gAguilaRojo(1.4f);
		} else {
			nubesita(1.1f);
		}
		counter++;
	}
	
	public void wave9(){
		if (counter < 11){
			rana(1.3f);
		} else {
			nubesita(1.2f);
		}
		counter++;
	}
	
	/**
	 * Three-way split: counter below 4 spawns rana, 4 to 8 gAguilaRojo, 9 and above nubesita.
	 */
	public void wave10(){
		if (counter < 4){
			rana(1.4f);
		} else if (counter < 9){
			gAguilaRojo(1.4f);
		} else {
			nubesita(1.3f);
		}
		counter++;
	}
	
	public void wave11(){
		if (counter < 6){
			gAguilaRojo(1.5f);
		} else {
			nubesita(1.4f);
		}
		counter++;
	}
	
	public void nubesota(float scale){
		nubsota = CCSpriteSheet.spriteSheet("boss6.png");
		addChild(nubsota, orderOut);
		// The boss uses duration 2 instead of 1.3, and its animation steps every 0.1 s over 8
		// frames, 0.8 s per cycle.
		actualDuration = 2f;
		boolDelayed.add(false);
		boolPoisoned.add(false);
		if (!f3filled){
			// Boss frames are 62.3 wide, so frame 3 begins at 186.9.
			for (int x = 0; x < 4; x++){
				frames3.add(CCSpriteFrame.frame(
						nubsota.getTexture(),
						CGRect.make(
								x * 62.3f,
								0f,
								62.3f,
								61f),
								CGPoint.ccp(0f,0f)));
			}
			for (int x = 3; x >= 0; x--){
				frames3.add(CCSpriteFrame.frame(
						nubsota.getTexture(),
						CGRect.make(
								x * 62.3f,
								0f,
								62.3f,
								61f),
								CGPoint.ccp(0f,0f)));
			}
			f3filled = true;
		}

		CCAnimation move = CCAnimation.animation("running", 0.1f, frames3);
		CCSprite target = CCSprite.sprite(frames3.get(0));
		walkAction3 = CCRepeatForever.action(
				CCAnimate.action
				(move,
						false
						)
						);
		wActions.add(walkAction3);
		target.runAction(walkAction3);

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		CGPoint pos = CGPoint.ccp(
				width + target.getContentSize().width / 2 * scaleX, 
				tiles.get(88).origin.y
				);			
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		nubsota.addChild(target);
		target.setTag(118);
		_targetsSheets.add(nubsota);
		_targets.add(target);
		targetHP.add(bossHP);
		initializeStep(target);
		registerEnemy(target, scale);
	}

}
