package com.talbeno.strrudios.baxalij;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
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

public class GameLayer1 extends CCColorLayer{

	
	static float scaleX;
	static float scaleY;
	
	protected boolean wave1= false;
	protected boolean wave2= false;
	protected boolean wave3= false;
	protected boolean wave4= false;
	protected boolean wave5= false;
	protected boolean wave6= false;
	protected boolean wave7= false;
	protected boolean wave8= false;
	protected boolean wave9= false;
	protected boolean wave10= false;
	protected int survivalWave = 0;
	protected int counter=1;
	
	protected boolean t = false;
	protected boolean p = false;
	
	protected boolean f1filled = false;
	protected boolean f2filled = false;
	protected boolean f3filled = false;
	protected boolean f4filled = false;
	
	protected int x=0;
	protected boolean tower = false;
	protected boolean survival = false;

	//WALK ACTIONS
	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction3;
	protected CCRepeatForever walkAction4;

	//PROJECTILE
	protected CCSprite projectile;
	protected float distance;
	
	//ACTION MOVE FOR WALKING ON TILES AND OTHERS
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected float actualDuration = 1.3f;

	
	protected int actionMoveTag=88888889;
	protected int actionsTag = 999999999;
	
	//ENEMIGOS ENVIADOS
	protected int waveEnemy = 0;
	
	//PARA DEFINIR LA FORMA EN LA QUE SE VAN A MONSTRAR LAS BARRAS DE VIDA Y BORDE
	protected int orderOut = 999;
	
	protected CCSpriteSheet xan;
	protected CCSpriteSheet xanRojo;
	protected CCSpriteSheet xankote;
	protected CCSpriteSheet azt;
	CCSpeed speed;
	/**
	 * PARAMETROS DE LOS ARRAYLIST
	 * 	_towers: contiene todas las torres utilizadas
	 * 	_targets: todos los enemigos generados
	 * 	_targetsSheets: todos los spritesheets con animaciones dibujados
	 */
	
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer>  healthBars;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2; 
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames4; 
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText; 
	
	protected int xanHP;
	protected int xanRedHP;
	protected int aztHP;
	protected int bossHP; 
	
	/**
	 * -------PROJECTILES-------------------------------------------------------------
	 */
	
	public void shootEstela(float dt)
	{
		for (int y=0;y<_towers.size();y++)
		{
			CCSprite tower=_towers.get(y);//DE DONDE TIENE QUE SALIR EL PROYECTIL
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(y);//TORRE DEL RANGO --> LA QUE TIENE EL TAMANO DEL RANGO
			// Only tags 3000-3003 get a projectile here; other tower types are handled by their
			// own shoot methods, and the shared projectile field is left untouched for them.
			if (towerTag==3000||towerTag==3001) //Estela 1 y 2
			{
				projectile= CCSprite.sprite("blueball1.png");
			}else if (towerTag==3002||towerTag==3003) //Estela 3 y 4
			{
				projectile= CCSprite.sprite("blueball2.png");
			}
			if (towerTag>=3000 && towerTag<=3003)
			{ 
				projectile.setTag(towerTag);
				// Range radius is half the range sprite's width scaled by scaleX, e.g. a 200 px
				// range at scaleX 1.5 gives 300.
				distance=towerRange.getContentSize().width/2*scaleX;
			
				for (int s=0;s<_targets.size();s++)
				{
					
					CCSprite target = _targets.get(s);
					// Enemies whose boolDelayed entry is true are skipped, so this tower type
					// never fires at an already delayed enemy; the list is read by the same index
					// as _targets.
					boolean freezed = boolDelayed.get(s);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());//DISTANCIA AL OBJETIVO
					if (currDist <= distance && freezed==false) 
					{
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);    	
						projectile.setPosition(pos);    
						projectile.setVisible(false);
						float velocity = 480/1;
						// Flight time is a fixed 480/3000 = 0.16 s whatever the distance, so
						// farther shots travel faster. The destination is where the enemy stood
						// when fired.
						float realMoveDuration = velocity/3000;
						CGPoint realDest = target.getPosition();
						
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
			
						// The projectile and its target are appended as a pair so
						// shootMoveFinished can match them by index; both lists must be updated
						// together.
						_projectiles.add(projectile);
						shootTarget.add(target);
			
						addChild(projectile);

						projectile.setVisible(true);
				
						projectile.runAction(CCSequence.actions(CCMoveTo.action(realMoveDuration, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						// Each tower fires at most one projectile per tick, at the first in-range
						// enemy in spawn order.
						break;
					}
				}
			}
		} 
	}
	
	public void shootTorre(float dt)
	{
		for (int y=0;y<_towers.size();y++)
		{
			CCSprite tower=_towers.get(y);//DE DONDE TIENE QUE SALIR EL PROYECTIL
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(y);//TORRE DEL RANGO --> LA QUE TIENE EL TAMANO DEL RANGO
			if (towerTag>=4000 && towerTag<=4003) //Torres
			{
				if (towerTag==4000||towerTag==4001)//Torre 1 y 2
				{
					projectile= CCSprite.sprite("redball1.png");
				}else if (towerTag==4002||towerTag==4003) //Torre 3 y 4
				{
					projectile= CCSprite.sprite("redball2.png");
				}
				projectile.setTag(towerTag);
				distance=towerRange.getContentSize().width/2*scaleX;
				for (int s=0;s<_targets.size();s++)
				{
					
					CCSprite target = _targets.get(s);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());//DISTANCIA AL OBJETIVO
					if (currDist <= distance)//Dentro de rango
					{
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);    	
						projectile.setPosition(pos);    
						projectile.setVisible(false);
						float velocity = 480/1;
						float realMoveDuration = velocity/3000;
						CGPoint realDest = target.getPosition();
						
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
			
						_projectiles.add(projectile);
						shootTarget.add(target);
			
						addChild(projectile);

						projectile.setVisible(true);
						
						projectile.runAction(CCSequence.actions(CCMoveTo.action(realMoveDuration, realDest),
							CCCallFuncN.action(this, "shootMoveFinished")));
						break;
					}
				}
			}
		} 
	}
	
	public void shootTemplo(float dt)
	{
		for (int y=0;y<_towers.size();y++)
		{
			CCSprite tower=_towers.get(y);//DE DONDE TIENE QUE SALIR EL PROYECTIL
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(y);//TORRE DEL RANGO --> LA QUE TIENE EL TAMANO DEL RANGO
			if (towerTag>=5000 && towerTag<=5003) //Templos
			{
				if (towerTag==5000||towerTag==5001)//Templo 1 y 2
				{
					projectile= CCSprite.sprite("temploball1.png");
				}else if (towerTag==5002||towerTag==5003) //Templo 3 y 4
				{
					projectile= CCSprite.sprite("temploball2.png");
				}
				projectile.setTag(towerTag);
				distance=towerRange.getContentSize().width/2*scaleX;
				for (int s=0;s<_targets.size();s++)
				{
					
					CCSprite target = _targets.get(s);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());//DISTANCIA AL OBJETIVO
					if (currDist <= distance)//Dentro de rango
					{
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);    	
						projectile.setPosition(pos);    
						projectile.setVisible(false);
						float velocity = 480/1;
						float realMoveDuration = velocity/3000;
						CGPoint realDest = target.getPosition();
						
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
			
						_projectiles.add(projectile);
						shootTarget.add(target);
			
						addChild(projectile);

						projectile.setVisible(true);
				
						projectile.runAction(CCSequence.actions(CCMoveTo.action(realMoveDuration, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						break;
					}
				}
			}
		} 
	}
	
	public void gameLogic(float dt)
	{    
		  // Spawning runs under the layer's lock so it does not interleave with other code that
		  // locks on this object while the shared lists are changed.
		  synchronized (this) {    
				addTarget();
			  return;
		  }
}
	protected void addTarget()
	{
		//PRIMERO METER ENEMIGOS EN CADA TIPO DE FLUJO
		if (!survival){
			waves();
		}else if (survival)
		{
			survival();
		}
	}
	
	public void survival()
	{
		// random is 0..19: 0-11 spawns a normal enemy (12 of 20, 60%), 12-16 a red one (25%),
		// 17-19 an azteca (15%).
		int random = (int) Math.floor(Math.random()*20);	
		if (random<=11)//xanekes
		{
			xaneke(1f);
		} else if (random<=16&&random>11)//xaneke rojos
		{
			xanekeRojo(1f);
		}else if (random>16&&random<=19)//Aztecas
		{
			azteca(1f);
		}
		waveLabel.setVisible(true);
		waveText.setVisible(true);
		waveLabel.setString(""+survivalWave);
	}
	
	/**
	 * Chooses the spawner from how many enemies have already come out: each wave covers 20 spawns
	 * (0-19 wave 1, 20-39 wave 2 and so on) and only fires when its waveN flag is true. Wave 10
	 * covers exactly one spawn (waveEnemy 180), the boss; after that nothing spawns here.
	 */
	public void waves()
	{
		if (waveEnemy<20 && wave1!=false)
    	{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			xaneke(1f);
    	}  		
    	else if (waveEnemy>=20&& waveEnemy<40 && wave2!=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("2/10");
    		xaneke(1.1f);
    	}
    	else if (waveEnemy>=40&&waveEnemy<60 && wave3 !=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("3/10");
			wave3();	
    	}
    	else if (waveEnemy>=60&&waveEnemy<80 && wave4 !=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("4/10");
			wave4();
    	}
    	else if (waveEnemy >=80&&waveEnemy<100&& wave5 !=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("5/10");
			xanekeRojo(1.2f);
    	}
    	else if (waveEnemy>=100&&waveEnemy<120&&wave6 !=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("6/10");
			wave6();
    	}
    	else if (waveEnemy>=120&&waveEnemy<140 && wave7 !=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("7/10");
			wave7();
    	}
    	else if (waveEnemy>=140&&waveEnemy<160 && wave8 !=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("8/10");
			wave8();
    	}
    	else if (waveEnemy>=160&&waveEnemy<180 && wave9!=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("9/10");
    		azteca(1.3f);
    	}
    	else if (waveEnemy>=180&&waveEnemy<181 && wave10 !=false)
    	{
    		waveLabel.setVisible(true);
    		waveText.setVisible(true);
			waveLabel.setString("10/10");
    		xanekote(2f);
    	}
	}
	
	/**
	 * Creates the per-enemy overlays (health bar, border, poison and freeze icons) and appends
	 * each to its own list, so every list gains one entry per enemy at the same index as _targets,
	 * targetHP, boolDelayed and boolPoisoned. Must run after the enemy has been added to _targets.
	 */
	public void registerEnemy(CCSprite target, float scale)
	{
		//BORDE
    	 CCSprite borderHp = CCSprite.sprite("borderhp.png");
		 
    	 //VIDA DEL ENEMIGO
    	 CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
    	 	healthBar.setType(2);//REPRESENTA EL TIPO DE PROGRESO.
    	 	healthBar.setPercentage(100.0f);//VARIACION ENTRE 0 Y 100
    	 	CGPoint hPos = target.getPosition();
    		healthBar.setPosition(hPos);
    		healthBar.setScaleX(scaleX*scale);
    		healthBar.setScaleY(scaleY);
    		
    		    		
    		borderHp.setPosition(hPos);
    		borderHp.setScaleX(scaleX*scale);
    		borderHp.setScaleY(scaleY);
    		
    		//ORDER DE LAS BARRAS
    		addChild(borderHp, orderOut);
    		addChild(healthBar, orderOut);

    		healthBars.add(healthBar);
	    	borderBars.add(borderHp);
	    	
	    	//STATUS ALTERADO
    		CCSprite poison = CCSprite.sprite("pois.png");
    		poison.setScaleX(scaleX);
    		poison.setScaleY(scaleY);
    		poison.setVisible(false);
    		// The status icons sit one scaled border height above the health bar; poison and
    		// freeze share the same spot and start hidden.
    		poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y+(borderHp.getContentSize().height*scaleY));
    		addChild(poison, orderOut);
    		poisonStatus.add(poison);
	    	
    		CCSprite freeze = CCSprite.sprite("cong.png");
    		freeze.setScaleX(scaleX);
    		freeze.setScaleY(scaleY);
    		freeze.setVisible(false);
    		freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y+(borderHp.getContentSize().height*scaleY));
    		addChild(freeze, orderOut);
    		freezeStatus.add(freeze);

	    	// Each new enemy gets a lower z-order than the previous one, so bars of
	    	// earlier-spawned enemies draw on top of later ones. Starting at 999, after 999 spawns
	    	// the order goes to zero and then negative.
	    	orderOut--;
	    	// waveEnemy counts every enemy spawned, including survival spawns; waves() uses it to
	    	// pick the current wave in blocks of 20.
	    	waveEnemy = waveEnemy+1;
	
	}
	
	public void xaneke(float scale)
	{
		xan = CCSpriteSheet.spriteSheet("chaneque25.png");
		addChild(xan, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
	
		//COMPROBA SI LOS FRAMES YA ESTAN CREADOS (FOR XANEKE)
		if (f1filled ==false)
		{

			for (int x=0;x<6;x++)
			{
				frames1.add(CCSpriteFrame.frame(xan.getTexture(),CGRect.make(28*x, 0, 28, 27), CGPoint.ccp(0,0)));
			}
	    	for(int x=5;x>=0;x--)
	    	{
	    		frames1.add(CCSpriteFrame.frame(xan.getTexture(),CGRect.make(28*x, 0, 28, 27), CGPoint.ccp(0,0)));
	    	}
	    	f1filled = true;
		} 

	    
	    //CREACION DEL ESPRITE SEGUN EL FRAME NECESARIO
	    CCAnimation running = CCAnimation.animation("running",0.0455f, frames1); 
	    CCSprite target = CCSprite.sprite(frames1.get(0)); 
		walkAction1 = CCRepeatForever.action(CCAnimate.action(running, false));
		wActions.add(walkAction1);
	    target.runAction(walkAction1);
	    
	    //COLOCACION DEL SPRITE EN LA PANTALLA
	    CGSize winSize = CCDirector.sharedDirector().displaySize();
	    float width = winSize.width;
	    // Spawns just beyond the right edge of the display: half the scaled sprite width plus the
	    // screen width, at the height of tile 3, so the enemy walks in from off-screen.
	    CGPoint pos = CGPoint.ccp(target.getContentSize().width/2*scaleX+width,tiles.get(3).origin.y);

		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		      		
		xan.addChild(target);
	    target.setTag(100);
	     	    
    	_targetsSheets.add(xan);
    	_targets.add(target);
    	// Starting HP is copied from xanHP at spawn time, so changing xanHP later affects only new
    	// enemies.
    	targetHP.add(xanHP);
    	
    	//HACER QUE SE MUEVA
    	initializeStep(target);
    	registerEnemy(target, scale);
		
	}
	
	public void xanekeRojo(float scale)
	{
		xanRojo = CCSpriteSheet.spriteSheet("chanered.png");
		addChild(xanRojo, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		//COMPROBA SI LOS FRAMES YA ESTAN CREADOS (FOR XANEKE ROJO)
		if (f2filled ==false)
		{	
			for (int x=0;x<6;x++)
			{
				// Cells are 37.66 px wide, so the x origin is fractional, e.g. cell 3 starts at
				// 112.98.
				frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),CGRect.make(37.66f*x, 0, 37.66f, 37), CGPoint.ccp(0,0)));
			}
	        	for(int x=5;x>=0;x--)
	        	{
	        		frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),CGRect.make(37.66f*x, 0, 37.66f, 37), CGPoint.ccp(0,0)));
	        	}
	        f2filled = true;
		} 
		
    	//finally create the animate frame
		CCAnimation running = CCAnimation.animation("running",0.0455f, frames2); 
		CCSprite target = CCSprite.sprite(frames2.get(0)); 
    	walkAction2= CCRepeatForever.action(CCAnimate.action(running, false));
    	wActions.add(walkAction2);
        target.runAction(walkAction2);
	    
	    //COLOCACION DEL SPRITE EN LA PANTALLA
	    CGSize winSize = CCDirector.sharedDirector().displaySize();
	    float width = winSize.width;
	    CGPoint pos = CGPoint.ccp(target.getContentSize().width/2*scaleX+width,tiles.get(3).origin.y);

		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
        		
        	xanRojo.addChild(target);
        	target.setTag(101);
        
        	_targetsSheets.add(xanRojo);
        	_targets.add(target);	
        	targetHP.add(xanRedHP);
    
        	initializeStep(target);
        	registerEnemy(target, scale);	
	}
	
	public void wave3()
	{
		// counter is shared by all mixed waves and only incremented here, so the split point
		// depends on its value when the wave begins; starting from 1, calls with counter 1-14
		// spawn one type and later calls the other.
		if (counter<15)
		{
			xaneke(1.2f);
		}else
		{
			xanekeRojo(1f); 
		}
		counter++;
	}
	
	public void wave4()
	{
		if (counter<5)
		{
			xaneke(1.3f);
		}else
		{
			xanekeRojo(1.1f);
		}
		counter++;
	}
	
	public void wave6()
	{
		if (counter<15)
		{
			xaneke(1.4f);
		}else
		{
			azteca(1f);
		}
		counter++;
	}
	
	public void wave7()
	{
		if (counter<15)
		{
			xanekeRojo(1.3f);
		}else
		{
			azteca(1.1f);
		}
		counter++;
	}
	
	public void wave8()
	{
		// Three bands by counter: below 5, 5 to 9, then 10 and up.
		if (counter<5)
		{
			xaneke(1.5f);
		}else if(counter>=5&&counter<10)
		{
			xanekeRojo(1.4f);
		}else
		{
			azteca(1.2f);
		}
		counter++;
	}
	
	public void xanekote(float scale)
	{
		xankote = CCSpriteSheet.spriteSheet("boss1.png");
		addChild(xankote, orderOut);
		// Boss segments use 2 s instead of 1.3 s, making its whole path slower; this must be set
		// before initializeStep reads it.
		actualDuration = 2f;
		boolDelayed.add(false);
		boolPoisoned.add(false);
		//COMPROBA SI LOS FRAMES YA ESTAN CREADOS (FOR XANEKOTE)
		if (f3filled ==false)
		{

			// The boss sheet has 4 cells of 47.5x62, giving an 8-frame ping-pong cycle played at
			// 0.1 s per frame, slower than the 0.0455 s of the smaller enemies.
			for (int x=0;x<4;x++)
			{
				frames3.add(CCSpriteFrame.frame(xankote.getTexture(),CGRect.make(47.5f*x, 0, 47.5f, 62), CGPoint.ccp(0,0)));
			}
	    	for(int x=3;x>=0;x--)
	    	{
	    		frames3.add(CCSpriteFrame.frame(xankote.getTexture(),CGRect.make(47.5f*x, 0, 47.5f, 62), CGPoint.ccp(0,0)));
	    	}
	    	f3filled = true;
		} 
		
    	//finally create the animate frame
    	CCAnimation running = CCAnimation.animation("running",0.1f, frames3); 
        CCSprite target = CCSprite.sprite(frames3.get(0));
    	walkAction3 = CCRepeatForever.action(CCAnimate.action(running, false));
    	wActions.add(walkAction3);
        target.runAction(walkAction3);
	    
	    //COLOCACION DEL SPRITE EN LA PANTALLA
	    CGSize winSize = CCDirector.sharedDirector().displaySize();
	    float width = winSize.width;
	    CGPoint pos = CGPoint.ccp(target.getContentSize().width/2*scaleX +width,tiles.get(3).origin.y);

		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
        		
        	xankote.addChild(target);
        	target.setTag(103);
        
        	_targetsSheets.add(xankote);
        	_targets.add(target); 
        	targetHP.add(bossHP);//HP BOSS
        	
        	initializeStep(target);
        	registerEnemy(target, scale);	
	}
	
	public void azteca(float scale)
	{
		azt = CCSpriteSheet.spriteSheet("azteca.png");
		addChild(azt, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		//COMPROBA SI LOS FRAMES YA ESTAN CREADOS (FOR AZTECA)
		if (f4filled ==false)
		{
	
			for (int x=0;x<5;x++)
			{
				frames4.add(CCSpriteFrame.frame(azt.getTexture(),CGRect.make(28.5f*x, 0, 28.5f, 36), CGPoint.ccp(0,0)));
			}
	    	for(int x=4;x>=0;x--)
	    	{
	    		frames4.add(CCSpriteFrame.frame(azt.getTexture(),CGRect.make(28.5f*x, 0, 28.5f, 36), CGPoint.ccp(0,0)));
	    	}
	    	f4filled = true;
		} 
		
    	//finally create the animate frame
    	CCAnimation running = CCAnimation.animation("running",0.0455f, frames4); 
        CCSprite target = CCSprite.sprite(frames4.get(0)); 
    	walkAction4 = CCRepeatForever.action(CCAnimate.action(running, false));
    	wActions.add(walkAction4);
        target.runAction(walkAction4);
	    
	    //COLOCACION DEL SPRITE EN LA PANTALLA
	    CGSize winSize = CCDirector.sharedDirector().displaySize();
	    float width = winSize.width;
	    CGPoint pos = CGPoint.ccp(target.getContentSize().width/2*scaleX+width,tiles.get(3).origin.y);

		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
        		
        	azt.addChild(target);
        	target.setTag(102);
        
        	_targetsSheets.add(azt);
        	_targets.add(target);	
        	targetHP.add(aztHP);
        	
        	initializeStep(target);
        	registerEnemy(target, scale);	
	}
	
	/**
	 * -----------------MOVEMENT PATHS-----------------------------------------------------------------
	 */
	public void initializeStep(CCSprite target)
	{
	    	  
		// The first segment runs from off-screen to tile 66 and takes four times actualDuration,
		// e.g. 4*1.3f = 5.2 s for normal enemies and 4*2f = 8 s for the boss. Since actualDuration
		// is a field, it must be set by the spawn method before this call.
		actionMove = CCMoveTo.action(4*actualDuration, tiles.get(66).origin);
        actionMoveDone = CCCallFuncN.action(this, "firstStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        // The path sequence is wrapped in a CCSpeed so that the walking pace can be changed later
        // through this single action; the wrapper is stored in speeds at the same index the enemy
        // got in _targets.
        speed = CCSpeed.action(actions, 1f);
        speed.setTag(actionMoveTag);
        speeds.add(speed);
        target.runAction(speed);
	}
	
	public void firstStep(Object sender)
	{
		CCSprite target = (CCSprite)sender;
		// Second segment, to tile 64, takes twice actualDuration (2.6 s at 1.3f). actualDuration
		// is read now, at callback time, so it holds the value set by the most recently spawned
		// enemy, not necessarily this one.
		actionMove = CCMoveTo.action(2*actualDuration, tiles.get(64).origin);
        actionMoveDone = CCCallFuncN.action(this, "secondStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        // Each step reads the enemy's current CCSpeed by its index in _targets and carries its
        // speed factor into the new CCSpeed, so a slowdown applied to the old action survives the
        // hand-off between path segments. speeds must stay index-aligned with _targets for this
        // lookup to hit the right enemy.
        CCSpeed speed = speeds.get(_targets.indexOf(target));
        speed = CCSpeed.action(actions, speed.getSpeed());
        speeds.set(_targets.indexOf(target), speed);
        target.runAction(speed);
	}
	
	public void secondStep(Object sender)
	{
		CCSprite target = (CCSprite)sender;
		// Third segment, to tile 50, at 2*actualDuration; on finishing it calls "thirdStep" by
		// name, so that method must exist on this layer with an Object parameter.
		actionMove = CCMoveTo.action(2*actualDuration, tiles.get(50).origin);
        actionMoveDone = CCCallFuncN.action(this, "thirdStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed speed = speeds.get(_targets.indexOf(target));
        speed = CCSpeed.action(actions, speed.getSpeed());  
        speeds.set(_targets.indexOf(target), speed);
        target.runAction(speed);
	}
}
