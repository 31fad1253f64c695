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

public class GameLayer8 extends CCColorLayer
{
	static float scaleX;
	static float scaleY;
	protected CCSpriteSheet barri;
	protected float distance;
	protected CCSprite projectile;
	protected CCSpriteSheet ranR;
	protected CCSpriteSheet tortgota;
	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction3;
	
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
	protected boolean survival = false;
	protected int survivalWave = 0;
	
	protected int counter = 1;
	protected boolean t = false;
	protected boolean p = false;
	protected boolean f1filled = false;
	protected boolean f2filled = false;
	protected boolean f3filled = false;
	protected int x = 0;
	protected boolean tower = false;
	
	
	protected float actualDuration = 1.3f;

	
//Arraylist
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CCSpriteFrame> frames1;
	protected ArrayList<CCSpriteFrame> frames2;
	protected ArrayList<CCSpriteFrame> frames3;
	
	
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed;
	
	
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;
	

	//Enemy hit points
	protected int barrHP;
	protected int ranRedHP;
	protected int bossHP;
		

	
	/**
	 * Fires one projectile per blue tower (tags 3000 to 3003) at the first target in range that is
	 * not frozen. The projectile field is reassigned for each tower, so only the sprite made in
	 * this pass is used.
	 */
	public void shootEstela(float dt)
	{
		for(int p=0; p<_towers.size();p++)
		{
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag==3000||towerTag==3001)
			{
				projectile = CCSprite.sprite("blueball1.png");
			}
			else if (towerTag==3002||towerTag==3003)
			{
				projectile = CCSprite.sprite("blueball2.png");	
			}
			if(towerTag>=3000&&towerTag<=3003)
			{
				projectile.setTag(towerTag);
				// Range radius is half the range sprite's unscaled width times scaleX. For
				// example, a width of 200 with scaleX 1.5 gives 150.
				distance = (towerRange.getContentSize().width/2)*scaleX;
		
			//fire at the first non-frozen target in range, 1 ataque by loop
				for(int t=0; t<_targets.size();t++)
				{
					CCSprite target = _targets.get(t);
					// boolDelayed is indexed like _targets, so every spawn method must add to both
					// lists in step.
					boolean freezed = boolDelayed.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
					if (currDist <= distance&&freezed==false)
					{
							//Coordenates for the shoot

						CGPoint pos = CGPoint.ccp(tower.getPosition().x  ,  tower.getPosition().y );
						projectile.setPosition(pos);
						projectile.setVisible(false);

							//Move projectile to the target

						float velocity = 480/1;

						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
							// Projectile and target are kept in parallel lists
							
						_projectiles.add(projectile);
						shootTarget.add(target);
						this.addChild(projectile);
						projectile.setVisible(true);
						// Runs the animation on the projectile
						projectile.runAction( CCSequence.actions(
								CCMoveTo.action(velocity/3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						// Stops after one shot, so each tower fires at most once per call.
						break;
					}
				}
			}
		}	
	}
	
	/**
	 * Same as shootEstela for red towers (tags 4000 to 4003), but frozen targets are not skipped.
	 */
	public void shootTorre(float dt)
	{
		for(int p=0; p<_towers.size();p++)
		{

			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag>=4000&&towerTag<=4003)
			{
				if (towerTag==4000||towerTag==4001)
				{
					projectile = CCSprite.sprite("redball1.png");
				
				}
				else if (towerTag==4002||towerTag==4003)
				{
					projectile = CCSprite.sprite("redball2.png");	
					
				}
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width/2)*scaleX;
				
				//fire at the first target in range, 1 ataque by loop
					for(int t=0; t<_targets.size();t++)
					{
						CCSprite target = _targets.get(t);
						float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
						if (currDist <= distance)
						{
								//Coordenates for the shoot

							CGPoint pos = CGPoint.ccp(tower.getPosition().x  ,  tower.getPosition().y );
							projectile.setPosition(pos);
							projectile.setVisible(false);

								//Move projectile to the target

							float velocity = 480/1;

							CGPoint realDest = target.getPosition();
							projectile.setScaleX(scaleX);
							projectile.setScaleY(scaleY);
								// Projectile and target are kept in parallel lists
								
							_projectiles.add(projectile);
							shootTarget.add(target);
							this.addChild(projectile);
							projectile.setVisible(true);

							// Runs the animation on the projectile
							projectile.runAction( CCSequence.actions(
									CCMoveTo.action(velocity/3000, realDest),
									CCCallFuncN.action(this, "shootMoveFinished")));
							break;
						}
					}
				}
		}	
	}
	
	/**
	 * Same pattern for temple towers (tags 5000 to 5003), with no frozen check.
	 */
	public void shootTemplo(float dt)
	{
		for(int p=0; p<_towers.size();p++)
		{
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag>=5000&&towerTag<=5003)
			{
				if (towerTag==5000||towerTag==5001)
				{
					projectile = CCSprite.sprite("temploball1.png");
				
				}
				else if (towerTag==5002||towerTag==5003)
				{
					projectile = CCSprite.sprite("temploball2.png");	
					
				}
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width/2)*scaleX;
				
				
				//fire at the first target in range, 1 ataque by loop
					for(int t=0; t<_targets.size();t++)
					{
						CCSprite target = _targets.get(t);
						float currDist = CGPoint.ccpDistance(towerRange.getPosition(), target.getPosition());
						if (currDist <= distance)
						{
									//Coordenates for the shoot

								CGPoint pos = CGPoint.ccp(tower.getPosition().x  ,  tower.getPosition().y );
								projectile.setPosition(pos);
								projectile.setVisible(false);

									//Move projectile to the target

								float velocity = 480/1;

								CGPoint realDest = target.getPosition();
								projectile.setScaleX(scaleX);
								projectile.setScaleY(scaleY);
									// Projectile and target are kept in parallel lists
									
								_projectiles.add(projectile);
								shootTarget.add(target);
								this.addChild(projectile);
								projectile.setVisible(true);

								// Runs the animation on the projectile
								projectile.runAction(CCSequence.actions(
										CCMoveTo.action(velocity/3000, realDest),
										CCCallFuncN.action(this, "shootMoveFinished")));
								break;
						}	
					}
				}
		}	
	}

	public void gameLogic(float dt)
	{
		
			// Spawning runs while holding this object's lock, so other code that locks this object
			// cannot see the lists half-updated.
			synchronized (this) {
			
			addTarget();
			}
		
	}
	
	protected void addTarget()
	{
		// Story mode calls both lane schedulers every tick. waves fills mostly route 65 and waves2
		// adds route 67 in the waves that use two lanes.
		if(survival==false)
		{
			waves();
			waves2();
			
		}
			
		else if(survival==true)
		{
			
			survival();
		}
	}
	/**
	 * Spawns one random enemy per tick. A roll of 0 to 39 gives 19/40 guerreroAguila, 9/40
	 * gAguilaRojo, 6/40 ranaRoja, 4/40 barrito and 2/40 gAguilaAzul. Each then picks lane 65 or 67
	 * with equal chance.
	 */
	public void survival()
	{
		int random= (int) Math.floor(Math.random()*40);		
		if(random<=18)
		{
			int lane= (int) Math.floor(Math.random()*2);
			if(lane==0)
			{
				guerreroAguila(1, 65);
			}
			else
			{
				guerreroAguila(1, 67);
			}
		}
		else if(random<=27&&random>18)
		{
			int lane= (int) Math.floor(Math.random()*2);
			if(lane==0)
			{
				gAguilaRojo(1, 65);
			}
			else
			{
				gAguilaRojo(1, 67);
			}
		}
		else if(random>27&&random<=33)
		{
			int lane = (int) Math.floor(Math.random()*2);
			if(lane==0)
			{
				ranaRoja(1, 65);
			}
			else
			{
				ranaRoja(1, 67);
			}
		}
		else if(random>33&&random<=37)
		{
			int lane = (int) Math.floor(Math.random()*2);
			if(lane==0)
			{
				barrito(1, 65);
			}
			else
			{
				barrito(1, 67);
			}
		}
		else
		{
			int lane= (int) Math.floor(Math.random()*2);
			if(lane==0)
			{
				gAguilaAzul(1, 65);
			}
			else
			{
				gAguilaAzul(1, 67);
			}
		}
		waveLabel.setVisible(true);
		waveText.setVisible(true);
		waveLabel.setString(survivalWave+"");
	}
	// ---------------------------/	 WAVES	/--------------------------
	public void waves()
	{
		// waveEnemy rises by one for every registered enemy, so each wave covers 20 spawns. Spawns
		// made by waves2 in the same tick also count toward the window.
		if(waveEnemy<20&&wave1==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			guerreroAguila(1,65);
		}
		else if(waveEnemy>=20&&waveEnemy<40&&wave2==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/13");
			guerreroAguila(1.1f,65);
		}
		else if(waveEnemy>=40&&waveEnemy<60&&wave3==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("3/13");
			wave3(65);
		}
		else if(waveEnemy>=60&&waveEnemy<80&&wave4==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("4/13");
			gAguilaRojo(1,65);
		}
		else if(waveEnemy>=80&&waveEnemy<100&&wave5==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("5/13");
			wave5(65);
		}
		else if(waveEnemy>=100&&waveEnemy<120&&wave6==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/13");
			wave6(65);
		}
		else if(waveEnemy>=120&&waveEnemy<140&&wave7==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("7/13");
			wave7(65);
		}
		else if(waveEnemy>=140&&waveEnemy<160&&wave8==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("8/13");
			wave8(65);
		}
		else if(waveEnemy>=160&&waveEnemy<180&&wave9==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("9/13");
			wave9(65);
		}
		else if(waveEnemy>=180&&waveEnemy<200&&wave10==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("10/13");
			wave10(65);
		}
		else if(waveEnemy>=200&&waveEnemy<220&&wave11==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("11/13");
			wave11(65);
		}
		else if(waveEnemy>=220&&waveEnemy<240&&wave12==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("12/13");
			wave12(65);
		}
		else if(waveEnemy>=240&&waveEnemy<241&&wave13==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("13/13");
			tortugota(2,67);
		}
	}
	public void waves2()
	{
		if(waveEnemy<20&&wave1==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			guerreroAguila(1,67);
		}
		else if(waveEnemy>=20&&waveEnemy<40&&wave2==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/13");
			guerreroAguila(1.1f,67);
		}
		else if(waveEnemy>100&&waveEnemy<120&&wave6==true)
		{
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/13");
			wave6(67);
		}
		
 
	}

	// Enemy list
	
	protected int waveEnemy = 0;
	/**
	 * Must run after the target has been added to _targets. Health bar, border, poison and freeze
	 * icons are appended at the same index, and later code pairs them by position.
	 */
	public void registerEnemy(CCSprite target,float gear)
	{
		CCSprite borderHp = CCSprite.sprite("borderhp.png");
		CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
		healthBar.setType(2);
		healthBar.setPercentage(100);

		CGPoint hPos = target.getPosition();
		healthBar.setPosition(hPos);
		// gear widens only the health bar and its border. Height follows the screen scale alone.
		healthBar.setScaleX(scaleX*gear);
		healthBar.setScaleY(scaleY);
		
		borderHp.setPosition(hPos);
		borderHp.setScaleX(scaleX*gear);
		borderHp.setScaleY(scaleY);
		this.addChild(borderHp,orderOut);
		this.addChild(healthBar,orderOut);
		healthBars.add(healthBar);
		borderBars.add(borderHp);
		CCSprite poison = CCSprite.sprite("pois.png");
		poison.setScaleX(scaleX);
		poison.setScaleY(scaleY);
		poison.setVisible(false);
		// Status icons sit one border height above the bar. Poison and freeze share the spot and
		// start hidden.
		poison.setPosition(borderHp.getPosition().x,borderHp.getPosition().y+(borderHp.getContentSize().height*scaleY));
		this.addChild(poison,orderOut);
		poisonStatus.add(poison);
		
		CCSprite freeze = CCSprite.sprite("cong.png");
		freeze.setScaleX(scaleX);
		freeze.setScaleY(scaleY);
		freeze.setVisible(false);
		freeze.setPosition(borderHp.getPosition().x,borderHp.getPosition().y+(borderHp.getContentSize().height*scaleY));
		this.addChild(freeze,orderOut);
		freezeStatus.add(freeze);
		
		// Each new enemy gets a z order one lower than the one before, so newer enemies draw
		// behind older ones.
		orderOut--;
		waveEnemy++;
	}
	/*
	 *  ----------------------------- ENEMIES --------------------------------
	 * 
	 */
	public void ranaRoja(float gear,int route)
	{
		// Every spawn creates its own sheet but shares the cached frames1. frames1 is built only
		// once, on the first call, from that first sheet's texture.
		ranR = CCSpriteSheet.spriteSheet("ranar.png");
		this.addChild(ranR,orderOut);
		this.boolDelayed.add(false);
		this.boolPoisoned.add(false);
		actualDuration=1.3f;
		if (f1filled==false)
		{
			int x;
			// Six 48x39 cells played forward and then back give 12 frames. At 0.0455 s each, one
			// cycle lasts about 0.55 s.
			for (x = 0; x < 6; x++) {
				frames1.add(CCSpriteFrame.frame(ranR.getTexture(),
						CGRect.make(x*48, 0, 48, 39), CGPoint.ccp(0, 0)));
			}

			for (x = 5; x >= 0; x--) {
				frames1.add(CCSpriteFrame.frame(ranR.getTexture(),
						CGRect.make(x*48, 0, 48, 39), CGPoint.ccp(0, 0)));
			}
			f1filled=true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f*1, frames1);

		CCSprite target  = CCSprite.sprite(frames1.get(0));
		walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction1);
		target.runAction(walkAction1);
		//----- PLACE JUST OFF THE RIGHT EDGE, ON THE LANE'S ROW ---

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float minX = target.getContentSize().width/2;
		
		// Half the scaled width past the right edge puts the sprite fully off screen when it
		// spawns.
		float ActualX = winSize.width + (minX*scaleX);
		
		// route is used as an index into tiles, and its row's origin.y sets the lane height. Only
		// 65 and 67 get a path set up below.
		CGPoint pos = CGPoint.ccp( ActualX , tiles.get(route).origin.y );
		target.setPosition(pos);
		//-----------APPLY SCREEN SCALE-------				

		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		ranR.addChild(target);

		int eID = 119;
		target.setTag(eID);
		_targetsSheets.add(ranR);
		this._targets.add(target);
		// targetHP is also indexed like _targets, so its add must stay next to the _targets add.
		targetHP.add(ranRedHP);
		if(route==65)
		{
		initializeStepA(target);
		}
		else if(route==67)
		{
		initializeStepB(target);
		}
		this.registerEnemy(target,gear);
		
	}
	
	public void barrito(float gear,int route)
	{
		barri = CCSpriteSheet.spriteSheet("mbarro.png");
		this.addChild(barri,orderOut);
		this.boolDelayed.add(false);
		this.boolPoisoned.add(false);
		
		if (f2filled==false)
		{
			int x;
			// Four cells 49.5 wide, played forward and back, give 8 frames, about 0.36 s per
			// cycle.
			for (x = 0; x < 4; x++) {
				frames2.add(CCSpriteFrame.frame(barri.getTexture(),
						CGRect.make(x*49.5f, 0, 49.5f, 39), CGPoint.ccp(0, 0)));
			}

			for (x = 3; x >= 0; x--) {
				frames2.add(CCSpriteFrame.frame(barri.getTexture(),
						CGRect.make(x*49.5f, 0, 49.5f, 39), CGPoint.ccp(0, 0)));
			}
			f2filled=true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);

		CCSprite target = CCSprite.sprite(frames2.get(0));
		walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction2);
		target.runAction(walkAction2);
		//-----PLACE JUST OFF THE RIGHT EDGE, ON THE LANE'S ROW----
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float minX = target.getContentSize().width/2;

		float ActualX = winSize.width + (minX*scaleX);

		CGPoint pos = CGPoint.ccp( ActualX , tiles.get(route).origin.y );
		int lane= (int) Math.floor(Math.random()*2);
		
		if(route==65)
		{
			initializeStepA(target);
		}
		else if(route==67)
		{
			initializeStepB(target);
		}
		// Position is set after the path setup here, while ranaRoja and tortugota set it before.
		// Whatever the initializeStep methods read from the sprite differs between the two orders.
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		barri.addChild(target);

		int eID = 107;
		target.setTag(eID);
		
		_targetsSheets.add(barri);
		this._targets.add(target);
		targetHP.add(barrHP);
		this.registerEnemy(target,gear);
	}

	
	/**
	 * The starting z order is 999 and it goes down by one per enemy.
	 */
	protected int orderOut=999;
	
	public void wave3(int route)
	{
		
		ranaRoja(1, 67);
		counter+=1;

		// counter also rises inside this block, so the extra spawn comes on every third value
		// until counter passes 18.
		if (counter ==3||counter ==6||counter ==9||counter ==12||counter ==15||counter ==18)
		{

			guerreroAguila(1.2f, 65);
			counter+=1;
		}
	}
	
	
	public void wave5(int route)
	{
		
		guerreroAguila(1.3f, 67);
		counter+=1;

		if (counter ==3||counter ==6||counter ==9||counter ==12||counter ==15||counter ==18)
		{

			gAguilaRojo(1, 65);
			counter+=1;
		}



	}
	protected int barros = 0;
	
	public void wave6(int route)
	{
		// Within a shared counter, the first 10 values spawn frogs, the next 8 blue eagles and the
		// rest barritos. counter is not reset in this class between waves.
		if(counter<11)
		{
			ranaRoja(1.1f, route);
		}
		else if(counter<19)
		{
			gAguilaAzul(1, route);
		}
		else
		{
			barrito(1, route);
		}
		counter+=1;
	}
	
	public void wave7(int route)
	{
		
		gAguilaAzul(1.1f, 65);
		gAguilaRojo(1.2f, 67);
		// Two enemies per call, so counter goes up by 2 to match.
		counter+=2;

	}
	
	public void wave8(int route)
	{
		if(counter<11)
		{
			gAguilaRojo(1.3f, 65);
		}
		else
		{
			gAguilaRojo(1.3f, 67);
		}
		counter+=1;

	}
	
	
	public void wave9(int route)
	{
		
		gAguilaAzul(1.2f, 65);
		counter+=1;

		if (counter ==3||counter ==6||counter ==9||counter ==12||counter ==15||counter ==18)
		{
			// barros is shared with wave11, so barritos spawned here count against wave11's limit
			// of 5.
			if(barros<2)
			{
			barrito(1.2f, 67);
			barros++;
			}
			else
			{
			ranaRoja(1.2f, 67);
			}
			counter+=1;
		}
	}
	public void wave10(int route)
	{
		
		gAguilaAzul(1.3f, 65);
		barrito(1.3f, 67);
		counter+=2;

	}
	
	public void wave11(int route)
	{
		barrito(1.4f, 65);
		// While barros is under 5, the second lane gets red eagles. After that it gets blue
		// eagles.
		if(barros<5)
		{
			gAguilaRojo(1.4f, 67);
			barros++;
		}
		else
		{
		gAguilaAzul(1.4f, 67);
		}
		counter+=2;
	}
	
	
	public void wave12(int route)
	{
		if(counter<11)
		{
			ranaRoja(1.4f, 65);
			ranaRoja(1.4f, 67);
		}
		else
		{
			barrito(1.5f, 65);
			barrito(1.5f, 67);
		}
		counter+=2;

	}
	
	
	protected ArrayList<Boolean> boolPoisoned;
	
	public void tortugota(float gear,int route)
	{
		tortgota = CCSpriteSheet.spriteSheet("boss8.png");
		this.addChild(tortgota,orderOut);
		// actualDuration is a shared field, so this boss value of 2 stays in place until a
		// ranaRoja spawn sets it back to 1.3.
		actualDuration=2;
		this.boolDelayed.add(false);
		this.boolPoisoned.add(false);
		if (f3filled==false)
		{
			int x;
			// Seven cells 97.2x59, played forward and back, give 14 frames. At 0.1 s each, one
			// cycle lasts 1.4 s.
			for (x = 0; x < 7; x++) {
				frames3.add(CCSpriteFrame.frame(tortgota.getTexture(),
						CGRect.make(x*97.2f, 0, 97.2f, 59), CGPoint.ccp(0, 0)));
			}

			for (x = 6; x >= 0; x--) {
				frames3.add(CCSpriteFrame.frame(tortgota.getTexture(),
						CGRect.make(x*97.2f, 0, 97.2f, 59), CGPoint.ccp(0, 0)));
			}
			f3filled=true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.1f*1, frames3);
		// Repeat the walk animation continuously.

		CCSprite target  = CCSprite.sprite(frames3.get(0));
		walkAction3 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction3);
		target.runAction(walkAction3);
		//----- PLACE JUST OFF THE RIGHT EDGE, ON THE LANE'S ROW ---

		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float minX = target.getContentSize().width/2;

		float ActualX = winSize.width + (minX*scaleX);
		
		
		CGPoint pos = CGPoint.ccp( ActualX ,tiles.get(route).origin.y);

	
		
		target.setPosition(pos);
		//-----------APPLY SCREEN SCALE-------				
		
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		tortgota.addChild(target);

		int eID = 123;
		target.setTag(eID);

		_targetsSheets.add(tortgota);
		this._targets.add(target);
		targetHP.add(bossHP);
		if(route==65)
		{
			initializeStepA(target);
		}
		else if(route==67)
		{
			initializeStepB(target);
		}
		this.registerEnemy(target,gear);
		
	}
	
}
