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

public class GameLayer10 extends CCColorLayer {
	protected CCSpriteSheet gA;
	protected CCSpriteSheet gAE;
	protected CCSpriteSheet bar;
	protected CCSpriteSheet aztLan;
	protected CCSprite projectile;
	protected float distance;
	protected CCRepeatForever walkAction1, walkAction2, walkAction5, walkAction6;
	static float scaleX, scaleY;
	//Wave Booleans
	protected boolean wave1 = false;
	protected boolean wave2 = false;
	protected boolean wave3 = false;
	protected boolean wave4 = false;
	protected boolean wave5 = false;
	protected boolean wave6 = false;
	protected boolean wave7 = false;
	protected boolean wave8 = false;
	protected boolean wave9 = false;
	protected boolean wave10 = false;
	protected boolean wave11 = false;
	protected boolean wave12 = false;
	protected boolean wave13 = false;
	protected boolean wave14 = false;
	protected boolean survival = false;
	protected int survivalWave = 0;
	protected boolean t = false;
	protected boolean p = false;
	//Booleans: frame lists already filled
	protected boolean f1filled = false;
	protected boolean f2filled = false;
	protected boolean f5filled = false;
	protected boolean f6filled = false;
	protected int x = 0;
	protected boolean tower = false;
	protected float actualDuration = 1.3f;
	protected int waveEnemy = 0;
	protected int orderOut = 999;
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> targetHP;
	// Lista de mosaicos
	protected ArrayList<CGRect> tiles;
	// Lista de enemigos
	protected ArrayList<CCSprite> _targets;
	// Lista de sprite sheets de enemigos
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	// Lista de proyectiles
	protected ArrayList<CCSprite> _projectiles;
	// Listas de torres activas y su rango correspondiente
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> _towerRanges;
	// Lista de frames
	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames5;
	protected ArrayList<CCSpriteFrame> frames6;
	protected ArrayList<CCRepeatForever> wActions;
	//Boolean status para slow, poison
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	//Labels para mostrar las waves
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	//HP inicial por tipo de enemigo
	protected int gaHP;
	protected int vikLanHP;
	protected int aztLanHP;
	protected int gaEscHP;
	
	/**
	 * Each call lets every tower tagged 3000 to 3003 fire at most one projectile, at the first
	 * target in range that is not slowed.
	 */
	public void shootEstela(float dt) {
                    
        // _towers and _towerRanges are parallel lists, so index p must pick the same tower in
        // both.
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();  
            CCSprite towerRange = _towerRanges.get(p);

            if (towerTag == 3000 || towerTag == 3001){
            	projectile = CCSprite.sprite("blueball1.png");
            }
            else if (towerTag == 3002 || towerTag == 3003){
            	projectile = CCSprite.sprite("blueball2.png");
            }
            
            // Tags outside 3000 to 3003 are skipped before projectile is touched, so projectile is
            // never set from a non-matching tower here.
            if (towerTag < 3000 || towerTag > 3003)
                continue;
            
            projectile.setTag(towerTag);
                    
            // Attack radius is half the range sprite's width scaled to the screen; a width of 200
            // with scaleX 1.5 gives 150.
            distance = (towerRange.getContentSize().width/2) * scaleX;
                    
            for (int t = 0; t < _targets.size(); t++) {
                CCSprite target = _targets.get(t);
                
                // boolDelayed is read with the target index, so it must stay aligned with
                // _targets; slowed targets are skipped by this tower type only.
                boolean freezed = boolDelayed.get(t);
                
                float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                if (currDist <= distance && freezed == false) {
                    CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                    projectile.setPosition(pos);
                    projectile.setVisible(false);

                    float velocity = 480f;
                    // Flight time is fixed at 480/3000 = 0.16 s whatever the distance, so farther
                    // shots travel faster.
                    float duration = velocity/3000;
                    
                    CGPoint realDest = target.getPosition();
                    
                    projectile.setScaleX(scaleX); projectile.setScaleY(scaleY);
                    
                    // _projectiles and shootTarget are appended together and stay paired by index
                    // for shootMoveFinished.
                    _projectiles.add(projectile);
                    shootTarget.add(target);
                    addChild(projectile);
                    projectile.setVisible(true);
                    projectile.runAction(CCSequence.actions(CCMoveTo.action(duration, realDest),
                            CCCallFuncN.action(this, "shootMoveFinished")));
                    
                    // Only the first target in list order is shot; later targets wait for the next
                    // call.
                    break;
                }
            }
        }
    }
	
	/**
	 * Same firing rule as shootEstela for tags 4000 to 4003, but slowed targets are still shot.
	 */
	public void shootTorre(float dt) {
        
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();  
            CCSprite towerRange = _towerRanges.get(p);

            if (towerTag < 4000 || towerTag > 4003)
                continue;

        	if (towerTag == 4000 || towerTag == 4001){
            	projectile = CCSprite.sprite("redball1.png");
            }
            else if (towerTag == 4002 || towerTag == 4003){
            	projectile = CCSprite.sprite("redball2.png");
            }
                    
            projectile.setTag(towerTag);
                    
            distance = (towerRange.getContentSize().width/2) * scaleX;
                    
            for (int t = 0; t < _targets.size(); t++) {
                CCSprite target = _targets.get(t);
                
                float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                if (currDist <= distance) {
                    CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                    projectile.setPosition(pos);
                    projectile.setVisible(false);

                    float velocity = 480f;
                    float duration = velocity/3000;
                    
                    CGPoint realDest = target.getPosition();
                    
                    projectile.setScaleX(scaleX); projectile.setScaleY(scaleY);
                    
                    _projectiles.add(projectile);
                    shootTarget.add(target);
                    addChild(projectile);
                    projectile.setVisible(true);
                    projectile.runAction(CCSequence.actions(CCMoveTo.action(duration, realDest),
                            CCCallFuncN.action(this, "shootMoveFinished")));
                    
                    break;
                }
            }
        }
    }
	
	/**
	 * Same firing rule for tags 5000 to 5003; slowed targets are still shot.
	 */
	public void shootTemplo(float dt) {
        
        for (int p = 0; p < _towers.size(); p++) {
            CCSprite tower = _towers.get(p);
            int towerTag = tower.getTag();  
            CCSprite towerRange = _towerRanges.get(p);

            if (towerTag < 5000 || towerTag > 5003)
                continue;        	
        	
        	if (towerTag == 5000 || towerTag == 5001){
            	projectile = CCSprite.sprite("temploball1.png");
            }
            else if (towerTag == 5002 || towerTag == 5003){
            	projectile = CCSprite.sprite("temploball2.png");
            }
                    
            projectile.setTag(towerTag);
                    
            distance = (towerRange.getContentSize().width/2) * scaleX;
                    
            for (int t = 0; t < _targets.size(); t++) {
                CCSprite target = _targets.get(t);
                
                float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
                if (currDist <= distance) {
                    CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
                    projectile.setPosition(pos);
                    projectile.setVisible(false);

                    float velocity = 480f;
                    float duration = velocity/3000;
                    
                    CGPoint realDest = target.getPosition();
                    
                    projectile.setScaleX(scaleX); projectile.setScaleY(scaleY);
                    
                    _projectiles.add(projectile);
                    shootTarget.add(target);
                    addChild(projectile);
                    projectile.setVisible(true);
                    projectile.runAction(CCSequence.actions(CCMoveTo.action(duration, realDest),
                            CCCallFuncN.action(this, "shootMoveFinished")));
                    
                    break;
                }
            }
        }
    }
	
	/**
	 * Spawning runs under the layer's lock so the enemy lists are not changed while another
	 * synchronized block reads them.
	 */
	public void gameLogic(float dt){
		synchronized(this){			
	        addTarget();
		}
	}
	
	/**
	 * Normal play runs both wave tables every call; survival mode uses only the random spawner.
	 */
	protected void addTarget() {

        //////////////////////// WAVES ///////////////////////////////////////////////////
		
		if(!survival){
			waves();
			waves2();
		}
		else if(survival){
			survival();
		}
    }
	
	/**
	 * Spawns one random enemy per call.
	 */
	public void survival(){
		// random is 0 to 39: 0-18 gives 19 in 40, 19-27 gives 9, 28-33 gives 6, 34-37 gives 4 and
		// 38-39 gives 2.
		int random = (int)Math.floor(Math.random() * 40);
	
		if(random <= 18){
			guerreroAguila(1.0f,90);
		}
		else if(random <= 27 && random > 18){
			vikingoLancha(1.0f,86);
		}
		else if(random > 27 && random <= 33){
			aztecaLancha(1.0f,86);
		}
		else if(random > 33 && random <= 37){
			gAguilaEscudo(1.0f,90);
		}
		else{
			atlante(1.0f,90);
		}

		waveLabel.setVisible(true);
		waveText.setVisible(true);
		waveLabel.setString(""+survivalWave);
		return;
	}
	
	/**
	 * Extra spawns for waves 3 and 7 that add to what waves2 spawns in the same call; since each
	 * spawn bumps waveEnemy, these waves end after about 10 calls instead of 20.
	 */
	public void waves(){
        if(waveEnemy >= 40 && waveEnemy < 60 && wave3){
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("3/14");
            vikingoLancha(1.0f,86);
        }    
        else if(waveEnemy >= 120 && waveEnemy < 140 && wave7){
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("7/14");
            aztecaLancha(1.3f,86);
        }
	}
	
	/**
	 * Each wave covers 20 values of waveEnemy, which registerEnemy increments once per spawned
	 * enemy, so a wave ends after 20 spawns even while its flag stays true.
	 */
	public void waves2(){
		if (waveEnemy < 20 && wave1) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
            guerreroAguila(1.0f,90);
        } 
        else if (waveEnemy >= 20 && waveEnemy < 40 && wave2) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("2/14");
            guerreroAguila(1.1f,90);
        } 
        else if (waveEnemy >= 40 && waveEnemy < 60 && wave3) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("3/14");
            guerreroAguila(1.2f,90);
        }
        else if (waveEnemy >= 60 && waveEnemy < 80 && wave4) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("4/14");
            wave4(90);
        }
        else if (waveEnemy >= 80 && waveEnemy < 100 && wave5) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("5/14");
            wave5(90);
        }
        else if (waveEnemy >= 100 && waveEnemy < 120 && wave6) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("6/14");
            wave6(86);
        }        
        else if(waveEnemy >= 120 && waveEnemy < 140 && wave7){
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("7/14");
            guerreroAguila(1.4f,90);
        }
        else if (waveEnemy >= 140 && waveEnemy < 160 && wave8) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("8/14");
            wave8(90);
        }
        else if (waveEnemy >= 160 && waveEnemy < 180 && wave9) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("9/14");
            wave9(90);
        }
        else if (waveEnemy >= 180 && waveEnemy < 200 && wave10) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("10/14");
            aztecaLancha(1.4f,86);
        }
        else if (waveEnemy >= 200 && waveEnemy < 220 && wave11) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("11/14");
            wave11(90);
        }        
        else if (waveEnemy >= 220 && waveEnemy < 240 && wave12) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("12/14");
            aztecaLancha(1.5f,86);
        }
        else if (waveEnemy >= 240 && waveEnemy < 260 && wave13) {
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("13/14");
            wave13(90);
        }
        else if(waveEnemy >= 260 && waveEnemy < 261 && wave14){
        	waveLabel.setVisible(true);
        	waveText.setVisible(true);
        	waveLabel.setString("14/14");
            serpiente(2.0f,86);
        }
	}
	
	/**
	 * Gives every new enemy its health bar, border, poison and freeze icons, appended to lists
	 * that must stay index-aligned with _targets.
	 */
	public void registerEnemy(CCSprite target, float scale){
		          
		CCSprite borderHp = CCSprite.sprite("borderhp.png");
		CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
        // tipo barra horizontal
        healthBar.setType(2);
        //barra vida completa
        healthBar.setPercentage(100.0f);
        
        CGPoint hPos = target.getPosition();
        healthBar.setPosition(hPos);
        // Only the bar width follows the enemy's scale; the height uses the screen scale alone.
        healthBar.setScaleX(scaleX*scale);
        healthBar.setScaleY(scaleY);
        borderHp.setPosition(hPos);
        borderHp.setScaleX(scaleX*scale);
        borderHp.setScaleY(scaleY);
        // The bars share the z order that the enemy's sheet just got, so they draw with that
        // enemy.
        addChild(borderHp,orderOut);
        addChild(healthBar,orderOut);
        healthBars.add(healthBar);
        borderBars.add(borderHp);
        
        // add poison image
        CCSprite poison = CCSprite.sprite("pois.png");
        poison.setScaleX(scaleX); poison.setScaleY(scaleY);        
        poison.setVisible(false);
        // The status icons sit one scaled bar height above the health bar.
        poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y+borderHp.getContentSize().height*scaleY);
        addChild(poison, orderOut);
        poisonStatus.add(poison);
        
        // add frozen image
        CCSprite freeze = CCSprite.sprite("cong.png");
        freeze.setScaleX(scaleX); freeze.setScaleY(scaleY);        
        freeze.setVisible(false);
        freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y+borderHp.getContentSize().height*scaleY);
        addChild(freeze, orderOut);
        freezeStatus.add(freeze);
        
        // Each later enemy gets a lower z order than the one before, starting from 999, so earlier
        // enemies and their bars are drawn on top.
        orderOut--;
        
        // This counter drives the wave ranges in waves and waves2.
        waveEnemy++;
		
	}
	
	/**
	 * Spawns one enemy of this type on the given tile row. The add order here keeps boolDelayed,
	 * boolPoisoned, _targetsSheets, _targets, targetHP, wActions and the registerEnemy lists at
	 * the same index.
	 */
	public void guerreroAguila(float scale, int tile) {
		gA = CCSpriteSheet.spriteSheet("aztecared.png");		
		// A new sheet is created per enemy and added at the current orderOut before registerEnemy
		// lowers it.
		addChild(gA,orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		// Frames are cut once from the first sheet's texture and reused for every later enemy of
		// this type.
		if(f1filled == false){
			int x;
			// Five frames of 28.5 by 38 are read left to right, then the loop below reads them
			// back right to left, giving a 10 frame ping-pong cycle of 10 × 0.04 = 0.4 s.
			for(x=0;x<5;x++){
	            frames1.add(CCSpriteFrame.frame(gA.getTexture(), CGRect.make(28.5f*x, 0, 28.5f, 38), CGPoint.ccp(0,0)));
			}
			for(x=4;x>=0;x--){
	            frames1.add(CCSpriteFrame.frame(gA.getTexture(), CGRect.make(28.5f*x, 0, 28.5f, 38), CGPoint.ccp(0,0)));
			}
			f1filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.04f, frames1);   
	    CCSprite target = CCSprite.sprite(frames1.get(0));
	    
	    walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));	    
	    wActions.add(walkAction1);
	    target.runAction(walkAction1);	    
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		// The x places the sprite half a scaled width beyond the right screen edge, so it enters
		// from offscreen; y comes from the tile's origin.
		CGPoint pos = CGPoint.ccp(target.getContentSize().width/2 * scaleX + width, tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX); target.setScaleY(scaleY);
		gA.addChild(target);
		target.setTag(104);
                
		_targetsSheets.add(gA);
		_targets.add(target);
		targetHP.add(gaHP);
		
		// Only tiles 90 and 86 start a path; any other tile leaves the enemy standing at its spawn
		// point.
		if(tile == 90){
			initializeStepA(target);
		}
		else if(tile == 86){
			initializeStepB(target);
		}
		
		// Must come after the target is positioned, because the bars and icons copy its position.
		registerEnemy(target,scale);

	}
	
	/**
	 * Same spawn order as guerreroAguila, with its own sheet, tag 110 and vikLanHP.
	 */
	public void vikingoLancha(float scale, int tile) {
		bar = CCSpriteSheet.spriteSheet("vikingolancha.png");		
		addChild(bar,orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		if(f2filled == false){
			int x;
			for(x=0;x<4;x++){
	            // Four 69 by 59 frames, played forward then back for 8 frames, 0.32 s per cycle.
	            frames2.add(CCSpriteFrame.frame(bar.getTexture(), CGRect.make(69f*x, 0, 69f, 59), CGPoint.ccp(0,0)));
			}
			for(x=3;x>=0;x--){
	            frames2.add(CCSpriteFrame.frame(bar.getTexture(), CGRect.make(69f*x, 0, 69f, 59), CGPoint.ccp(0,0)));
			}
			f2filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.04f, frames2);   
	    CCSprite target = CCSprite.sprite(frames2.get(0));
	    
	    walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
	    wActions.add(walkAction2);
	    target.runAction(walkAction2);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		CGPoint pos = CGPoint.ccp(target.getContentSize().width/2 * scaleX + width, tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX); target.setScaleY(scaleY);
		bar.addChild(target);
		target.setTag(110);
                
		_targetsSheets.add(bar);
		_targets.add(target);
		targetHP.add(vikLanHP);
		
		if(tile == 90){
			initializeStepA(target);
		}
		else if(tile == 86){
			initializeStepB(target);
		}
		
		registerEnemy(target,scale);

	}
	
	/**
	 * Same spawn order as guerreroAguila, with tag 120 and aztLanHP.
	 */
	public void aztecaLancha(float scale, int tile) {
		aztLan = CCSpriteSheet.spriteSheet("aztecalancha.png");
		addChild(aztLan,orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		if(f5filled == false){
			int x;
			for(x=0;x<4;x++){
	            // Four 59.75 by 53 frames, played forward then back for 8 frames.
	            frames5.add(CCSpriteFrame.frame(aztLan.getTexture(), CGRect.make(59.75f*x, 0, 59.75f, 53), CGPoint.ccp(0,0)));
			}
			for(x=3;x>=0;x--){
	            frames5.add(CCSpriteFrame.frame(aztLan.getTexture(), CGRect.make(59.75f*x, 0, 59.75f, 53), CGPoint.ccp(0,0)));
			}
			f5filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.04f, frames5);   
	    CCSprite target = CCSprite.sprite(frames5.get(0));
	    
	    walkAction5 = CCRepeatForever.action(CCAnimate.action(move, false));
	    wActions.add(walkAction5);
	    target.runAction(walkAction5);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		CGPoint pos = CGPoint.ccp(target.getContentSize().width/2 * scaleX + width, tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX); target.setScaleY(scaleY);
		aztLan.addChild(target);
		target.setTag(120);
                
		_targetsSheets.add(aztLan);
		_targets.add(target);
		targetHP.add(aztLanHP);
		
		if(tile == 90){
			initializeStepA(target);
		}
		else if(tile == 86){
			initializeStepB(target);
		}

		registerEnemy(target,scale);
		
	}
	
	/**
	 * Same spawn order as guerreroAguila, with tag 124 and gaEscHP.
	 */
	public void gAguilaEscudo(float scale, int tile) {
		gAE = CCSpriteSheet.spriteSheet("bluesh.png");		
		addChild(gAE,orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		if(f6filled == false){
			int x;
			for(x=0;x<5;x++){
	            // Five 29 by 38 frames, played forward then back for 10 frames.
	            frames6.add(CCSpriteFrame.frame(gAE.getTexture(), CGRect.make(29f*x, 0, 29f, 38), CGPoint.ccp(0,0)));
			}
			for(x=4;x>=0;x--){
	            frames6.add(CCSpriteFrame.frame(gAE.getTexture(), CGRect.make(29f*x, 0, 29f, 38), CGPoint.ccp(0,0)));
			}
			f6filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.04f, frames6);   
	    CCSprite target = CCSprite.sprite(frames6.get(0));
	    
	    walkAction6 = CCRepeatForever.action(CCAnimate.action(move, false));
	    wActions.add(walkAction6);
	    target.runAction(walkAction6);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
		CGPoint pos = CGPoint.ccp(target.getContentSize().width/2 * scaleX + width, tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX); target.setScaleY(scaleY);
		gAE.addChild(target);
		target.setTag(124);
                
		_targetsSheets.add(gAE);
		_targets.add(target);
		targetHP.add(gaEscHP);
		
		if(tile == 90){
			initializeStepA(target);
		}
		else if(tile == 86){
			initializeStepB(target);
		}

		registerEnemy(target,scale);

	}
	
}
