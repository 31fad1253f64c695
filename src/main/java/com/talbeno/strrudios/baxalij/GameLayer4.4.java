package com.talbeno.strrudios.baxalij;

import static org.cocos2d.types.CGPoint.ccp;
import static org.cocos2d.types.CGPoint.ccpDistance;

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

/**
 * Tower-defense layer that spawns enemies per wave and fires tower projectiles. The lists
 * _targets, _targetsSheets, targetHP, boolDelayed, boolPoisoned, wActions, healthBars, borderBars,
 * poisonStatus and freezeStatus are filled in step for each enemy, so index i in one refers to the
 * same enemy in all of them; adding or removing in one list without the others breaks that
 * pairing.
 */
public class GameLayer4 extends CCColorLayer{
	
	//Vars
	
	protected boolean wave1=false;
	protected boolean wave2=false;
	protected boolean wave3=false;
	protected boolean wave4=false;
	protected boolean wave5=false;
	protected boolean wave6=false;
	protected boolean wave7=false;
	protected boolean wave8=false;
	protected boolean wave9=false;
	protected boolean wave10=false;
	protected boolean wave11=false;
	
	protected boolean survival=false;
	protected int survivalWave = 0;
	
	static float scaleX;
	static float scaleY;
	/**
	 * Per-wave spawn counter used by wave3..wave9 to switch enemy type partway through a wave; it
	 * is never reset in the code shown here, so those thresholds only line up if something else
	 * resets it between waves.
	 */
	protected int counter=1;
	
	protected boolean t=false;
	protected boolean p=false;
	protected boolean f1filled=false; // FrameWalk1
	protected boolean f2filled=false; // FrameWalk2
	protected boolean f5filled =false;

	protected int x=0;
	//variables de animaciones
	protected CCSpriteSheet aztAm;
	protected CCSpriteSheet gA;
	protected CCSpriteSheet bar;

	protected CCSprite projectile; //Objeto de disparo
	protected float distance; //Distancia entre el target y la torre
	
	protected boolean tower=false;

	protected float actualDuration = 1.3f;

	/**
	 * Count of enemies spawned so far, incremented once per enemy in registerEnemy; waves() and
	 * waves2() pick the current wave from its range in blocks of 20.
	 */
	protected int waveEnemy = 0;
	/**
	 * Z-order for the next enemy and its bars; registerEnemy decrements it, so each later enemy
	 * draws beneath earlier ones (999, 998, 997...). After 1000 spawns it goes negative.
	 */
	protected int orderOut = 999;

	//ArrayList que guarda el objetivo a tirarle
	protected ArrayList<CCSprite> shootTarget;

	//vector de status freeze
	protected ArrayList<CCSprite> freezeStatus;

	//vector de status de veneno
	protected ArrayList<CCSprite> poisonStatus;

	//bordes de barras
	protected ArrayList<CCSprite> borderBars;

	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> targetHP; //Hp de cada enemigo
	protected ArrayList<CGRect> tiles;

	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;

	protected ArrayList<CCSprite> _projectiles;

	//arreglo de torres
	protected ArrayList<CCSprite> _towers;

	//arreglo de radios de torres
	protected ArrayList<CCSprite> _towerRanges;


	//vectores de frames
	protected ArrayList<CCSpriteFrame> frames1; // frames desde un imagen para el PNG-1
	protected ArrayList<CCSpriteFrame> frames2; // frames desde un imagen para el PNG-2
	protected ArrayList<CCSpriteFrame> frames5; // frames desde un imagen para el PNG-5

	//Arreglo de walk actions
	protected CCRepeatForever walkAction1;
	protected CCRepeatForever walkAction2;
	protected CCRepeatForever walkAction5;
	protected ArrayList<CCRepeatForever> wActions;

	//arreglos generales
	protected ArrayList<Boolean> boolDelayed; 
	protected ArrayList<Boolean> boolPoisoned;
	
	//HUD
	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;

	//Varibles de cantidad de hp de cada enemigo
	protected int gaHP;
	protected int vikLanHP;
	protected int aztAmHP;

	//Funcion que se llama cuando la torre dispara
	public void shootEstela(float dt){
		for(int p=0;p<_towers.size();p++){
			CCSprite tower = _towers.get(p); //torre actual
			int towerTag = tower.getTag(); //tag de la torre
			CCSprite towerRange = _towerRanges.get(p);
			//Elige que proyectil sera como frame
			if(towerTag == 3000 || towerTag == 3001){
				projectile = CCSprite.sprite("blueball1.png");
			}
			else if(towerTag == 3002 || towerTag == 3003){
				projectile = CCSprite.sprite("blueball2.png");
			}
			if(towerTag >=3000 && towerTag<=3003){
				projectile.setTag(towerTag);
				// Range radius is half the range sprite's unscaled width times scaleX, e.g. width
				// 200 with scaleX 1.5 gives 150.
				distance= towerRange.getContentSize().width/2*scaleX; // el radio es igual al tamaño del contenido sobre dos y multiplicado por el scale
				for(int t=0;t<_targets.size();t++){
					CCSprite target = _targets.get(t); //enemigo actual
					// Relies on boolDelayed having the same length and order as _targets.
					boolean freezed = boolDelayed.get(t);
					float currDist = ccpDistance(towerRange.getPosition(), target.getPosition()); //Distancia actual
					if(currDist<=distance && !freezed){
						// 1. crear el projectile!
						CGPoint pos = ccp (tower.getPosition().x,tower.getPosition().y); //Posicion del centro de la torre
						projectile.setPosition(pos);// Posicion del proyectil
						projectile.setVisible(false);// oculto

						// 2. determinar lenght del vuelo - MOVE ACTIONS
						float velocity = 32*15;

						//3. Lanzamiento del proyectil
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						// _projectiles and shootTarget are appended together so the projectile at
						// index i is aimed at shootTarget index i.
						_projectiles.add(projectile);
						shootTarget.add(target);
						this.addChild(projectile); // agregale un child a la layer
						
						projectile.setVisible(true);

						projectile.runAction(CCSequence.actions(
								CCMoveTo.action( velocity/3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						// Stops after the first target so this tower never creates a second
						// projectile this tick; the projectile field was already added and cannot
						// be reused.
						break;
					}
				}
			}
		}
	}

	//funcion de disparo de torre horda
	public void shootTorre(float dt){
		for(int p=0;p<_towers.size();p++){
			CCSprite tower = _towers.get(p); //torre actual
			int towerTag = tower.getTag(); //tag de la torre
			CCSprite towerRange = _towerRanges.get(p);
			//elige que proyectil sera segun el tag de la torre
			if(towerTag>=4000 && towerTag<=4003){
				if(towerTag == 4000 || towerTag == 4001 ){
					projectile = CCSprite.sprite("redball1.png");
				}
				else if(towerTag == 4002 || towerTag == 4003){
					projectile = CCSprite.sprite("redball2.png");
				}
				projectile.setTag(towerTag);
				distance= towerRange.getContentSize().width/2*scaleX; // el radio es igual al tamaño del contenido sobre dos y multiplicado por el scale
				for(int t=0;t<_targets.size();t++){
					CCSprite target = _targets.get(t); //enemigo actual
					float currDist = ccpDistance(towerRange.getPosition(), target.getPosition()); //Distancia actual
					if(currDist<=distance ){
						// 1. crear el projectile!
						CGPoint pos = ccp (tower.getPosition().x,tower.getPosition().y); //Posicion del centro de la torre
						projectile.setPosition(pos);// Posicion del proyectil
						projectile.setVisible(false);// oculto

						// 2. determinar lenght del vuelo - MOVE ACTIONS
						float velocity = 32*15;

						//3. Añade el proyectil a la annothelayer & si el target se encuentra en el rango de la torre
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						this.addChild(projectile); // agregale un child a la layer
						
						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action( velocity/3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));
						break;
					}
				}
			}
		}
	}
	
	//funcion de disparo de torre templo
		public void shootTemplo(float dt){
			for(int p=0;p<_towers.size();p++){
				CCSprite tower = _towers.get(p); //torre actual
				int towerTag = tower.getTag(); //tag de la torre
				CCSprite towerRange = _towerRanges.get(p);
				//elige que proyectil sera segun el tag de la torre
				if(towerTag>=5000 && towerTag<=5003){
					if(towerTag == 5000 || towerTag == 5001 ){
						projectile = CCSprite.sprite("temploball1.png");
					}
					else if(towerTag == 5002 || towerTag == 5003){
						projectile = CCSprite.sprite("temploball2.png");
					}
					projectile.setTag(towerTag);
					distance= towerRange.getContentSize().width/2*scaleX; // el radio es igual al tamaño del contenido sobre dos y multiplicado por el scale
					for(int t=0;t<_targets.size();t++){
						CCSprite target = _targets.get(t); //enemigo actual
						float currDist = ccpDistance(towerRange.getPosition(), target.getPosition()); //Distancia actual
						if(currDist<=distance ){
							// 1. crear el projectile!
							CGPoint pos = ccp (tower.getPosition().x,tower.getPosition().y); //Posicion del centro de la torre
							projectile.setPosition(pos);// Posicion del proyectil
							projectile.setVisible(false);// oculto

							// 2. determinar lenght del vuelo - MOVE ACTIONS
							float velocity = 32*15;

							//3. Añade el proyectil a la annothelayer & si el target se encuentra en el rango de la torre
							CGPoint realDest = target.getPosition();
							projectile.setScaleX(scaleX);
							projectile.setScaleY(scaleY);
							_projectiles.add(projectile);
							shootTarget.add(target);
							this.addChild(projectile); // agregale un child a la layer
							
							projectile.setVisible(true);
							projectile.runAction(CCSequence.actions(
									CCMoveTo.action( velocity/3000, realDest),
									CCCallFuncN.action(this, "shootMoveFinished")));
							break;
						}
					}
				}
			}
		}

	public void gameLogic(float dt){
		// Spawning mutates the shared lists; the lock on this keeps it from running alongside
		// other code that holds the same lock.
		synchronized(this){
			addTarget();
		}
	}

	/* add target function*/

	protected void addTarget() {
		if(!survival){
			waves();
			waves2();
		}	
		else if(survival){
			survival();
		}
	}
	/**
	 * Picks an enemy at random from 0..29: 0-12 guerrero aguila (13 of 30), 13-20 azteca amarillo
	 * (8), 21-26 vikingo lancha (6), 27-29 vikingo (3). Foot enemies take path tile 65 or 67 with
	 * equal odds.
	 */
	public void survival(){
		int random = (int)(Math.floor(Math.random()*30)+0);	
		if(random<=12){ // *Guerrero-Aguilas
			int path = (int)(Math.floor(Math.random()*2)+0);
			if(path==0){
				guerreroAguila(1f,65);
			}
			else{
				guerreroAguila(1f,67);
			}
		}
		else if(random<=20 && random >12){  // *Aztecas Amarillos	
			int path2 = (int)(Math.floor(Math.random()*2)+0);
			if(path2==0){
				aztecaAmarillo(1f,65);
			}
			else {
				aztecaAmarillo(1f,67);
			}
		}
		else if (random>20 && random <=26){ // *Vikingo Lancha
			vikingoLancha(1f);
		}
		else{  //*Viking Axe	
			int path3 = (int)(Math.floor(Math.random()*2)+0);
			if(path3==0){
				vikingo(1f, 65);
			}
			else{
				vikingo(1f, 67);
			}
		}
		waveLabel.setVisible(true);
		waveText.setVisible(true);
		waveLabel.setString(""+survivalWave);
	}

	//Seleccion de Enemigos por wave
	public void waves(){
		//wave 1 guerrero aguila
		if((waveEnemy<20 && wave1)){ // guerrero aguila path 1
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			guerreroAguila(1f,65);
		}
		//wave 2 guerrero aguila
		else if(waveEnemy >=20  && waveEnemy< 40 && wave2){// guerrero aguila path 1
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/11");
			guerreroAguila(1.1f,65);
		}
		
		else if(waveEnemy >= 40 && waveEnemy < 60 && wave3){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("3/11");
			wave3(65);
		}
		else if(waveEnemy >= 60 && waveEnemy < 80 && wave4){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("4/11");
			wave4(65);
		}
		else if(waveEnemy>=80 && waveEnemy<100 && wave5){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("5/11");
			wave5(65);
		}
		else if(waveEnemy>=100 && waveEnemy<120 && wave6){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/11");
			wave6(65);
		}
		else if(waveEnemy>=120 && waveEnemy<140 && wave7){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("7/11");
			wave7(65);
		}
		else if(waveEnemy>=140 && waveEnemy<160 && wave8){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("8/11");
			wave8(65);
		}
		else if(waveEnemy>=160 && waveEnemy<180 && wave9){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("9/11");
			wave9(67);
		}
		else if(waveEnemy>=180 && waveEnemy<200 && wave10){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("10/11");
			vikingoLancha(1.6f);
		}
		else if(waveEnemy>=200 && waveEnemy< 201 && wave11){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("11/11");
			barcote(2.0f,66);
		}
	}

	/**
	 * Path-67 spawner called right after waves() on the same tick. The strict lower bounds skip
	 * the first value of each block (20, 40, ...), which waves() has just counted past. Only waves
	 * 2-7 use path 67 here.
	 */
	public void waves2(){

		if(waveEnemy>=20){
			if(waveEnemy>20 && waveEnemy< 40 && wave2){
				waveLabel.setVisible(true);
				waveText.setVisible(true);
				waveLabel.setString("2/11");
				guerreroAguila(1.1f,67);
			}
			else if(waveEnemy>40 && waveEnemy<60 && wave3){
				waveLabel.setVisible(true);
				waveText.setVisible(true);
				waveLabel.setString("3/11");
				wave3(67);
			}
			else if(waveEnemy> 60 && waveEnemy <80 && wave4){
				waveLabel.setVisible(true);
				waveText.setVisible(true);
				waveLabel.setString("4/11");
				wave4(67);
			}
			else if(waveEnemy> 80 && waveEnemy <100 && wave5){
				waveLabel.setVisible(true);
				waveText.setVisible(true);
				waveLabel.setString("5/11");
				wave5(67);
			}
			else if(waveEnemy> 100 && waveEnemy <120 && wave6){
				waveLabel.setVisible(true);
				waveText.setVisible(true);
				waveLabel.setString("6/11");
				wave6(67);
			}
			else if(waveEnemy> 120 && waveEnemy <140 && wave7){
				waveLabel.setVisible(true);
				waveText.setVisible(true);
				waveLabel.setString("7/11");
				wave7(67);
			}
		}
	}

	//Guarda los sprites de healthbars, freeze y poison en los arraylist.
	public void registerEnemy(CCSprite target, float scale){
		//creo item de borde

		CCSprite borderHp;
		borderHp = CCSprite.sprite("borderhp.png");

		//cargo barras
		CCProgressTimer healthBar = CCProgressTimer.progress("vida1.png");
		// Type 2 is passed to the progress timer; percentage starts full at 100.
		healthBar.setType(2);
		healthBar.setPercentage(100f);
		CGPoint hPos = target.getPosition();
		healthBar.setPosition(hPos);
		healthBar.setScaleX(scaleX * scale);
		healthBar.setScaleY(scaleY);
		borderHp.setPosition(hPos);
		borderHp.setScaleX(scaleX * scale);
		borderHp.setScaleY(scaleY);
		this.addChild(borderHp, orderOut);
		this.addChild(healthBar, orderOut);
		healthBars.add(healthBar);
		borderBars.add(borderHp);

		//AGREGO SPRITE POISON A LAYER
		CCSprite poison = CCSprite.sprite("pois.png");
		poison.setScaleX(scaleX);
		poison.setScaleY(scaleY);
		poison.setVisible(false);
		// Status icons sit one border height above the health bar, scaled by scaleY; poison and
		// freeze share the same spot and start hidden.
		poison.setPosition(borderHp.getPosition().x,borderHp.getPosition().y + borderHp.getContentSize().height*scaleY);
		this.addChild(poison, orderOut);
		poisonStatus.add(poison);

		//AGREGO SPRITE FREEZE A LAYER
		CCSprite freeze = CCSprite.sprite("cong.png");
		freeze.setScaleX(scaleX);
		freeze.setScaleY(scaleY);
		freeze.setVisible(false);
		freeze.setPosition(borderHp.getPosition().x,borderHp.getPosition().y + borderHp.getContentSize().height*scaleY);
		this.addChild(freeze, orderOut);
		freezeStatus.add(freeze);

		//Bajo el orden de salida y cuento el enemigo.
		orderOut--;
		waveEnemy++;
	}

	//Guerrero aguila en tiempo de juego
	public  void guerreroAguila(float scale, int tile){
		//vars
		int x=0;

		// Each enemy gets a new sprite sheet, added at the current orderOut.
		gA = CCSpriteSheet.spriteSheet("aztecared.png");

		//agrego a annotative layer.
		this.addChild(gA, orderOut);

		//agrego ambos boolean al array general.
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;

		//if para rellenar el arrayframes.
		if(f1filled==false){
			for(x=0;x<5;x++){
				frames1.add(CCSpriteFrame.frame(gA.getTexture(), CGRect.make(x*57/2f,0,57/2f,76/2f),ccp(0,0)));
			}
			for(x=4;x>=0;x--){
				frames1.add(CCSpriteFrame.frame(gA.getTexture(), CGRect.make(x*57/2f,0,57/2f,76/2f),ccp(0,0)));
			}
			f1filled = true;
		}
		//final del if

		//1. CREAR UN CCANIMATION!!!
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames1);
		CCSprite target = CCSprite.sprite(frames1.get(0));
		//2. Crear un CCAnimate con el CCanimation y HACERLO REPETIR
		walkAction1 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction1);
		target.runAction(walkAction1);	

		//Lunch del Enemigo.
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		// x = screen width plus half the sprite width times scaleX, which puts the enemy fully off
		// screen on the right.
		CGPoint pos = ccp(width + (target.getContentSize().width/2)*scaleX ,tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		gA.addChild(target);
		// Tag 104 marks this enemy type; other code can tell enemies apart by tag.
		target.setTag(104);// tag 104 is the guerrero Aguila
		//Inicializar el strategy pattern acorde al PATH!
		_targetsSheets.add(gA);
		_targets.add(target);
		targetHP.add(gaHP); //agrega el HP del target
		//scale from the param is the x scale

		//add each target under this function!
		if(tile==65){
			//gives the path 1
			initializeStepA(target);	
		}
		else if(tile==67){
			//gives the path 2
			initializeStepB(target);
		}else if (tile == 66){
			initializeStepC(target);
		}

		// agregar al arreglo de literales desde menos en adelante
		// e.g.orderhp=999 ,998,997....
		registerEnemy(target, scale);
	} //fin de la funcion guerreroAguila

	//Azteca Amarillo
	public void aztecaAmarillo(float scale,int tile){
		//vars
		int x=0;

		aztAm = CCSpriteSheet.spriteSheet("yellow.png");

		//agrego a annotative layer.
		this.addChild(aztAm, orderOut);

		//agrego ambos boolean al array general.
		boolDelayed.add(false);
		boolPoisoned.add(false);

		actualDuration = 1.3f;

		//if para rellenar el arrayframes.
		if(f2filled==false){
			for(x=0;x<5;x++){
				frames2.add(CCSpriteFrame.frame(aztAm.getTexture(), CGRect.make(x*57/2f,0,57/2f,72/2f),ccp(0,0)));
			}
			for(x=4;x>=0;x--){
				frames2.add(CCSpriteFrame.frame(aztAm.getTexture(), CGRect.make(x*57/2f,0,57/2f,72/2f),ccp(0,0)));
			}
			f2filled = true;
		}
		//final del if

		//1. CREAR UN CCANIMATION!!!

		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames2);
		CCSprite target = CCSprite.sprite(frames2.get(0));
		//2. Crear un CCAnimate con el CCanimation y HACERLO REPETIR
		walkAction2 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction2);
		
		target.runAction(walkAction2);	

		//Lunch del Enemigo.
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		CGPoint pos = ccp(width + (target.getContentSize().width/2)*scaleX ,tiles.get(tile).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		aztAm.addChild(target);
		target.setTag(105);// tag 105 is the azteca amarillo
		//Inicializar el strategy pattern acorde al PATH!
		_targetsSheets.add(aztAm);
		_targets.add(target);
		targetHP.add(aztAmHP);
		//scale from the param is the x scale

		//add each target under this function!
		if(tile==65){
			initializeStepA(target);	
		}
		else if(tile==67){
			initializeStepB(target);
		}else if (tile == 66){
			initializeStepC(target);
		}
		// agregar al arreglo de literales desde menos en adelante
		// e.g.orderhp=999 ,998,997....
		registerEnemy(target, scale);
	} //fin de la funcion aztecaAmarillo

	//Vikingo Lancha
	public void vikingoLancha(float scale){
		//vars
		int x=0;

		bar = CCSpriteSheet.spriteSheet("vikingolancha.png");

		//agrego a annotative layer.
		this.addChild(bar, orderOut);

		//agrego ambos boolean al array general.
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;

		//if para rellenar el arrayframes.
		if(f5filled==false){
			for(x=0;x<4;x++){
				frames5.add(CCSpriteFrame.frame(bar.getTexture(), CGRect.make(x*69,0,69,59),ccp(0,0)));
			}
			for(x=3;x>=0;x--){
				frames5.add(CCSpriteFrame.frame(bar.getTexture(), CGRect.make(x*69,0,69,59),ccp(0,0)));
			}
			f5filled = true;
		}
		//final del if

		//1. CREAR UN CCANIMATION!!!
		CCAnimation move = CCAnimation.animation("running", 0.0455f, frames5);
		CCSprite target = CCSprite.sprite(frames5.get(0));
		//2. Crear un CCAnimate con el CCanimation y HACERLO REPETIR
		walkAction5 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction5);
		target.runAction(walkAction5);

		//Lunch del Enemigo.
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		CGPoint pos = ccp(width + (target.getContentSize().width/2)*scaleX ,tiles.get(66).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);

		bar.addChild(target);
		target.setTag(110);// tag 110 is the vikingo lancha
		//Inicializar el strategy pattern acorde al PATH!
		_targetsSheets.add(bar);
		_targets.add(target);
		targetHP.add(vikLanHP);
		//scale from the param is the x scale

		//siempre va por el path 3
		initializeStepC(target);


		// agregar al arreglo de literales desde menos en adelante
		// e.g.orderhp=999 ,998,997....
		registerEnemy(target, scale);

	} //fin de la funcion CastVikingoLancha

	/**
	 * First 10 calls (counter 1-10) spawn guerrero aguila, later ones azteca amarillo. The counter
	 * is shared between both path calls on a tick, so each call moves it forward.
	 */
	public void wave3 (int tile){
		if(counter<11){
			guerreroAguila(1.2f,tile);
		}
		else{
			aztecaAmarillo(1f,tile);
		}
		counter ++;
	}
	/**
	 * Counter 1-8 gives vikingo, 9-14 guerrero aguila, and after that a lancha only on the tile 65
	 * call; a tile 67 call then spawns nothing but still advances the counter.
	 */
	public void wave4 (int tile){
		if(counter<9){
			vikingo(1f,tile);
		}
		else if(counter < 15){
			guerreroAguila(1.2f,tile);
		}
		else {
			if(tile==65){
				vikingoLancha(1f);
			}
		}
		counter ++;
	}

	public void wave5 (int tile){
		if(counter<15){
			vikingo(1.1f,tile);
		}
		else {
			if(tile==65){
				vikingoLancha(1.1f);
			}
		}
		counter ++;
	}
	public void wave6 (int tile){
		// Before counter 15 the path decides the enemy type: 65 gives vikingo, 67 gives guerrero
		// aguila.
		if(counter<15 && tile == 65){
			vikingo(1.3f,tile);
		}
		else if (counter<15 && tile == 67){
			guerreroAguila(1.2f,tile);
		}
		else {
			if(tile==65){
				vikingoLancha(1.2f);
			}
		}
		counter ++;
	}
	public void wave7 (int tile){
		if(counter<15 && tile == 65){
			vikingo(1.4f,tile);
		}
		else if (counter< 15 && tile == 67){
			aztecaAmarillo(1.2f,tile);
		}
		else {
			if(tile==65){
				vikingoLancha(1.3f);
			}
		}
		counter ++;
	}

	/**
	 * Unlike waves 4-7, the lancha is spawned whatever the tile, from counter 11 on.
	 */
	public void wave8 (int tile){
		if(counter<11){
			vikingo(1.6f,tile);
		}
		else{
			 vikingoLancha(1.4f);
		}
		counter++;
	}

	/**
	 * Counter 1-8 gives azteca amarillo, then vikingo lancha.
	 */
	public void wave9 (int tile){
		if(counter<9){
			aztecaAmarillo(1.6f,tile);
		}
		else 
			vikingoLancha(1.4f);
		counter++;
	}
}
