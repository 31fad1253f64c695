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

/**
* Principal escena con la lógica del juego
*/
public class GameLayer2 extends CCColorLayer {

	protected CCSprite projectile;
	
	/**
	 * Factores de escala utilizados para mapear distintas resoluciones
	 */
	static float scaleX, scaleY;
	
	protected boolean wave1 = false, wave2 = false, wave3 = false, wave4 = false, wave5 = false,
			wave6 = false, wave7 = false, wave8 = false, wave9 = false, wave10 = false;
	protected boolean survival = false;
	protected int survivalWave = 0;
	protected int counter = 1;
	protected boolean t = false;
	protected boolean p = false;
	protected boolean f1filled = false,f2filled = false, f5filled = false,f6filled = false;
	protected int x = 0;
	protected boolean tower = false;
	protected float actualDuration = 1.3f;
	protected int waveEnemy = 0;
	protected int orderOut = 999;
	/**
	 * Spritesheets utilizadas para los chanekes y azteca
	 */
	protected CCSpriteSheet xan,xanRojo,gA,aztAm,gordo;
	/***
	 * Variables utilizadas para administrar el juego
	 */
	protected ArrayList<CCSprite> shootTarget;
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	
	protected ArrayList<CCProgressTimer> healthBars;
	
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CGRect> tiles;
	
	protected float distance;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CCSpriteFrame> frames1, frames2, frames5, frames6;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed,boolPoisoned;

	protected CCLabelAtlas waveLabel;
	protected CCLabel waveText;

	protected CCRepeatForever walkAction1, walkAction2, walkAction5, walkAction6;

	protected int xanHP,xanRedHP,gaHP,aztAmHP;
	
	
	//Schedule Torres
	/**
	 * Método que crea la bala de la torre estela y la dispara hacia el primer enemigo no congelado que se encuentre
	 * dentro del área de la torre.
	 * 
	 * Implementado mediante un schedule.
	 * 
	 * Al terminar el movimiento de la bala se llama a shootMoveFinished().
	 * 
	 * @param dt
	 */
	public void shootEstela(float dt) {
		// Each tower fires at most one projectile per tick, at the first target in list order
		// whose range check passes; the inner break ends the search.
		for(int p = 0; _towers.size() > p; p ++){
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			if (towerTag == 3000 || towerTag == 3001){
				projectile = CCSprite.sprite("blueball1.png");
			}
			else if (towerTag == 3002 || towerTag == 3003){
				projectile = CCSprite.sprite("blueball2.png");
			}
			if (towerTag >= 3000 && towerTag <= 3003){
				projectile.setTag(towerTag);
				// The range radius is half the range sprite's width, scaled to the screen. For
				// example, a width of 200 with scaleX 1.5 gives 150.
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int t = 0;t < _targets.size(); t++){
					boolean freezed;
					CCSprite target = _targets.get(t);
					// The boolDelayed flag is read by the same index as _targets, so both lists
					// must stay aligned. This tower skips frozen targets, while shootTorre and
					// shootTemplo do not.
					freezed = boolDelayed.get(t);
					// Distance is measured from the range sprite's centre, not the tower's, and
					// the projectile starts from the tower's position.
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),target.getPosition());
					if (currDist <= distance && !freezed){
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480.0f;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						// Projectile and target are appended in pairs, so _projectiles and
						// shootTarget share indices.
						_projectiles.add(projectile);
						shootTarget.add(target);
						this.addChild(projectile);
						projectile.setVisible(true);
						// The move always takes 480/3000 = 0.16 s whatever the distance, so
						// farther shots fly faster. shootMoveFinished is called on arrival.
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));	
						break;
					}
				}
			}
		}
	}
	
	public void shootTorre(float dt) {
		for(int p = 0; _towers.size() > p; p ++){
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			// Only tags 4000 to 4003 enter this branch. The first pair uses redball1 and the
			// second pair uses redball2.
			if (towerTag >= 4000 && towerTag <= 4003){

				if (towerTag == 4000 || towerTag == 4001){
					projectile = CCSprite.sprite("redball1.png");
				}
				else if (towerTag == 4002 || towerTag == 4003){
					projectile = CCSprite.sprite("redball2.png");
				}
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int t = 0;t < _targets.size(); t++){
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),target.getPosition());
					if (currDist <= distance ){
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480.0f;
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						this.addChild(projectile);
						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));	
						break;
					}
				}
			}
		}
	}
	
	public void shootTemplo(float dt) {
		for(int p = 0; _towers.size() > p; p ++){
			CCSprite tower = _towers.get(p);
			int towerTag = tower.getTag();
			CCSprite towerRange = _towerRanges.get(p);
			// Only tags 5000 to 5003 enter this branch, and the sprite choice follows the same
			// pairing as the other towers.
			if (towerTag >= 5000 && towerTag <= 5003){

				if (towerTag == 5000 || towerTag == 5001){
					projectile = CCSprite.sprite("temploball1.png");
				}
				else if (towerTag == 5002 || towerTag == 5003){
					projectile = CCSprite.sprite("temploball2.png");
				}
				projectile.setTag(towerTag);
				distance = (towerRange.getContentSize().width / 2) * scaleX;
				for (int t = 0;t < _targets.size(); t++){
					CCSprite target = _targets.get(t);
					float currDist = CGPoint.ccpDistance(towerRange.getPosition(),target.getPosition());
					if (currDist <= distance ){
						CGPoint pos = CGPoint.ccp(tower.getPosition().x, tower.getPosition().y);
						projectile.setPosition(pos);
						projectile.setVisible(false);
						float velocity = 480.0f;
						
						CGPoint realDest = target.getPosition();
						projectile.setScaleX(scaleX);
						projectile.setScaleY(scaleY);
						_projectiles.add(projectile);
						shootTarget.add(target);
						this.addChild(projectile);
						projectile.setVisible(true);
						projectile.runAction(CCSequence.actions(
								CCMoveTo.action(velocity / 3000, realDest),
								CCCallFuncN.action(this, "shootMoveFinished")));	
						break;
					}
				}
			}
		}
	}
	
	
	/**
	 * Método de GameLayer2/juego que se llama constantemente para verificar el estado/logica del juego.
	 * 
	 * Se ejecuta por un schedule.
	 * 
	 * @param dt
	 */
	public void gameLogic(float dt) {
		// Spawning runs under the layer's lock, so it cannot interleave with other code that
		// synchronizes on this layer.
		synchronized (this) {
			addTarget();
		}
	}
	/**
	 * Método que se encarga de agregar/mandar a llamar oleadas de acuerdo a si se está en survival o en modo historia.
	 */
	protected void addTarget() {
		if (!survival){
			waves();
		}
		else if (survival){
			survival();
		}
	}
	/**
	 * Método que se encarga de dibujar oleadas de enemigos de forma aleatoria, sin límite de enemigos.
	 */
	public void survival(){
		// random falls in 0 to 39. The odds are 19/40 xaneke, 9/40 xanekeRojo, 6/40 azteca, 4/40
		// guerreroAguila and 2/40 aztecaAmarillo.
		int random = (int)(Math.floor(Math.random()*40));
		if(random <= 18){
			xaneke(1.0f);
		}
		else if (random <= 27 && random > 18){
			xanekeRojo(1.0f);				
		}
		else if (random > 27 && random <= 33){
			azteca(1.0f);
		}
		else if (random > 33 && random <= 37){
			guerreroAguila(1.0f);
		}
		else {
			aztecaAmarillo(1.0f);				
		}
		waveLabel.setVisible(true);
		waveText.setVisible(true);
		// Survival mode shows survivalWave without the "/10" suffix used in story mode.
		waveLabel.setString(""+survivalWave);
	}
	/**
	 * Método que se encarga de dibujar las oleadas del modo historia de acuerdo al número de enemigos ya agregados.
	 */
	public void waves(){
		// Waves are chosen by how many enemies have been registered so far, in bands of 20, and
		// each wave must also have its own flag set. If the flag for the current band is false,
		// nothing spawns this tick.
		if (waveEnemy < 20 && wave1){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			wave1();
		}
		else if(waveEnemy >= 20 && waveEnemy < 40 && wave2){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("2/10");

			wave2();
		}
		else if(waveEnemy >= 40 && waveEnemy < 60 && wave3){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("3/10");

			wave3();
		}
		else if(waveEnemy >= 60 && waveEnemy < 80 && wave4){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("4/10");
			wave4();
		}
		else if(waveEnemy >= 80 && waveEnemy < 100 && wave5){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("5/10");
			wave5();
		}
		else if (waveEnemy >= 100 && waveEnemy < 120 && wave6){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("6/10");
			// Wave 6 spawns only azteca and has no counter-based mix.
			azteca(1.2f);
		}
		else if(waveEnemy >= 120 && waveEnemy < 140 && wave7){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("7/10");
			wave7();
		}
		else if(waveEnemy >= 140 && waveEnemy < 160 && wave8){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("8/10");
			wave8();
		}
		else if(waveEnemy >= 160 && waveEnemy < 180 && wave9){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("9/10");
			aztecaAmarillo(1.3f);
		}
		else if(waveEnemy >= 180 && waveEnemy < 181 && wave10){
			waveLabel.setVisible(true);
			waveText.setVisible(true);
			waveLabel.setString("10/10");
			gordo(2.0f);
		}
	}
	
	/**
	 * Every enemy appends one entry each to healthBars, borderBars, poisonStatus and freezeStatus.
	 * The spawn methods have already appended to boolDelayed, boolPoisoned, wActions,
	 * _targetsSheets, _targets and targetHP, so all of these lists share an index per enemy.
	 */
	public void registerEnemy(CCSprite target,float scale){
		CCSprite borderHp = CCSprite.sprite("borderhp.png");
		CCProgressTimer healthBar =CCProgressTimer.progress("vida1.png");
		healthBar.setType(2);
		healthBar.setPercentage(100);
		CGPoint hPos = target.getPosition();
		healthBar.setPosition(hPos);
		// The scale argument only widens the health bar and its border; the enemy sprite keeps
		// scaleX.
		healthBar.setScaleX(scaleX*scale);
		healthBar.setScaleY(scaleY);
		borderHp.setPosition(hPos);
		borderHp.setScaleX(scaleX*scale);
		borderHp.setScaleY(scaleY);
		this.addChild(borderHp,this.orderOut);
		this.addChild(healthBar,this.orderOut);
		healthBars.add(healthBar);
		borderBars.add(borderHp);
		
		
		CCSprite poison= CCSprite.sprite("pois.png");
		poison.setScaleX(scaleX);
		poison.setScaleY(scaleY);
		poison.setVisible(false);
		// The poison icon sits one scaled border height above the bar. The freeze icon below uses
		// the same spot.
		poison.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height  * scaleY);
		this.addChild(poison,this.orderOut);
		poisonStatus.add(poison);
		CCSprite freeze= CCSprite.sprite("cong.png");
		freeze.setScaleX(scaleX);
		freeze.setScaleY(scaleY);
		freeze.setVisible(false);
		freeze.setPosition(borderHp.getPosition().x, borderHp.getPosition().y + borderHp.getContentSize().height  * scaleY);
		this.addChild(freeze,this.orderOut);
		freezeStatus.add(freeze);
		
		// orderOut starts at 999 and drops by one per enemy, so later enemies and their bars draw
		// beneath earlier ones.
		this.orderOut--;
		
		// This counter drives the wave bands in waves(), so it must be incremented exactly once
		// per spawned enemy.
		waveEnemy++;
	}
	
	/**
	 * Método que se encarga de dibujar un xaneke y registrarlo como enemigo.
	 * @param scale 
	 * 
	 * Recibe un parámetro escala, con el cual se dibuja la barra de vida
	 */
	public void xaneke(float scale){
		//Se crea un sprite sheet el cual contiene todas las imagenes necesarias para la animación.
		xan = CCSpriteSheet.spriteSheet("chaneque25.png");
		this.addChild(xan,this.orderOut);
		// A new enemy starts neither frozen nor poisoned, and these entries keep the status lists
		// aligned with _targets.
		this.boolDelayed.add(false);
		this.boolPoisoned.add(false);
		this.actualDuration = 1.3f;
		//Se le da un tag diferente al sprite que se dibuja de acuerdo a quien lo crea
		if (!f1filled){
			//Filling frames
			for(int x = 0; x < 6; x++){
				frames1.add(CCSpriteFrame.frame(xan.getTexture(),CGRect.make(x*28, 0, 28, 27),CGPoint.ccp(0, 0)));
			}
			// Adding the cells again in reverse makes a 12-frame back-and-forth loop. At 0.0455 s
			// per frame one cycle takes about 0.55 s.
			for(int x = 5; x >= 0; x--){
				frames1.add(CCSpriteFrame.frame(xan.getTexture(),CGRect.make(x*28, 0, 28, 27),CGPoint.ccp(0, 0)));
			}
			f1filled = true;
		}

		CCAnimation move3 = CCAnimation.animation("running", 0.0455f, frames1);
		//El sprite se crea con un frame de los frames agregados
		CCSprite target = CCSprite.sprite(frames1.get(0));
		walkAction1 = CCRepeatForever.action(CCAnimate.action(move3,false));
		wActions.add(walkAction1);
		target.runAction(walkAction1);
		// The spawn point is half a scaled sprite width past the right edge, so the enemy enters
		// from off screen. It walks on the row of tiles index 1.
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;
				CGPoint pos = CGPoint.ccp(
						target.getContentSize().width  / 2.0f * (scaleX) + width,
						this.tiles.get(1).origin.y);
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		xan.addChild(target);
		target.setTag(100);
		this._targetsSheets.add(xan);
		this._targets.add(target);
		// Starting HP is copied from xanHP when the enemy spawns, so later changes to xanHP do not
		// affect enemies already spawned.
		this.targetHP.add(this.xanHP);
		this.initializeStep(target);
		
		registerEnemy(target, scale);
		
	}
	/**
	 * Método que se encarga de dibujar un xaneke Rojo y registrarlo como enemigo.
	 * @param scale 
	 * 
	 * Recibe un parámetro escala, con el cual se dibuja la barra de vida
	 */
	public void xanekeRojo(float scale){
		
		//Se crea un sprite sheet el cual contiene todas las imagenes necesarias para la animación.
				xanRojo = CCSpriteSheet.spriteSheet("chanered.png");
				this.addChild(xanRojo,this.orderOut);
				this.boolDelayed.add(false);
				this.boolPoisoned.add(false);
				this.actualDuration = 1.3f;
				//Se le da un tag diferente al sprite que se dibuja de acuerdo a quien lo crea
				
						if (!f2filled){
							//Filling frames
							for(int x = 0; x < 6; x++){
								// Cells are 37.66 wide, so cell x starts at x*37.66; cell 5 starts
								// at 188.3.
								frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),CGRect.make(x*37.66f, 0, 37.66f, 37),CGPoint.ccp(0, 0)));
							}
							for(int x = 5; x >= 0; x--){
								frames2.add(CCSpriteFrame.frame(xanRojo.getTexture(),CGRect.make(x*37.66f, 0, 37.66f, 37),CGPoint.ccp(0, 0)));
							}
							f2filled = true;
						}
						CCAnimation move3 = CCAnimation.animation("running", 0.0455f, frames2);
						CCSprite target = CCSprite.sprite(frames2.get(0));
						walkAction2 = CCRepeatForever.action(CCAnimate.action(move3,false));
						wActions.add(walkAction2);
						target.runAction(walkAction2);
						CGSize winSize = CCDirector.sharedDirector().displaySize();
						float width = winSize.width;

						CGPoint pos = CGPoint.ccp(
								target.getContentSize().width  / 2.0f * (scaleX) + width,
								this.tiles.get(1).origin.y);
						
						target.setPosition(pos);
						target.setScaleX(scaleX);
						target.setScaleY(scaleY);
						xanRojo.addChild(target);
						target.setTag(101);
						this._targetsSheets.add(xanRojo);
						this._targets.add(target);
						this.targetHP.add(this.xanRedHP);
						this.initializeStep(target);
						registerEnemy(target, scale);

			}
	/**
	 * Método que se encarga de dibujar un aztecaRojo y registrarlo como enemigo.
	 * @param scale 
	 * 
	 * Recibe un parámetro escala, con el cual se dibuja la barra de vida
	 */
	public void guerreroAguila(float scale){
		
		//Se crea un sprite sheet el cual contiene todas las imagenes necesarias para la animación.
		gA = CCSpriteSheet.spriteSheet("aztecared.png");
		this.addChild(gA,this.orderOut);
		this.boolDelayed.add(false);
		this.boolPoisoned.add(false);
		//Se le da un tag diferente al sprite que se dibuja de acuerdo a quien lo crea
		if (!f5filled){
			//Filling frames
			for(int x = 0; x < 5; x++){
				frames5.add(CCSpriteFrame.frame(gA.getTexture(),CGRect.make(x*28.5f, 60, 28.5f, 60),CGPoint.ccp(0, 0)));
			}
			for(int x = 4; x >= 0; x--){
				frames5.add(CCSpriteFrame.frame(gA.getTexture(),CGRect.make(x*28.5f, 60, 28.5f, 60),CGPoint.ccp(0, 0)));
			}
			f5filled = true;
		}
		
		CCAnimation move3 = CCAnimation.animation("running", 0.0455f, frames5);
		//El sprite se crea con un frame de los frames agregados
		CCSprite target = CCSprite.sprite(frames5.get(0));
		this.walkAction5 = CCRepeatForever.action(CCAnimate.action(move3,false));
		wActions.add(walkAction5);
		target.runAction(walkAction5);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		CGPoint pos = CGPoint.ccp(
				target.getContentSize().width  / 2.0f * (scaleX) + width,
				this.tiles.get(1).origin.y);
	
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		gA.addChild(target);
		// Each enemy kind gets its own tag: 100 for xaneke, 101 for xanekeRojo, 104 for
		// guerreroAguila and 105 for aztecaAmarillo.
		target.setTag(104);
		this._targetsSheets.add(gA);
		this._targets.add(target);
		this.targetHP.add(this.gaHP);
		this.initializeStep(target);
		
		registerEnemy(target, scale);

	}
	
	/**
	 * Método que se encarga de dibujar un aztecaAmarillo y registrarlo como enemigo.
	 * @param scale 
	 * 
	 * Recibe un parámetro escala, con el cual se dibuja la barra de vida
	 */
	public void aztecaAmarillo(float scale){
		
		//Se crea un sprite sheet el cual contiene todas las imagenes necesarias para la animación.
		aztAm = CCSpriteSheet.spriteSheet("yellow.png");
		this.addChild(aztAm,this.orderOut);
		this.boolDelayed.add(false);
		this.boolPoisoned.add(false);
		//Se le da un tag diferente al sprite que se dibuja de acuerdo a quien lo crea
		if (!f6filled){
			//Filling frames
			for(int x = 0; x < 5; x++){
				frames6.add(CCSpriteFrame.frame(aztAm.getTexture(),CGRect.make(x*28.5f, 60, 28.5f, 60),CGPoint.ccp(0, 0)));
			}
			for(int x = 4; x >= 0; x--){
				frames6.add(CCSpriteFrame.frame(aztAm.getTexture(),CGRect.make(x*28.5f, 60, 28.5f, 60),CGPoint.ccp(0, 0)));
			}
			f6filled = true;
		}
		
		CCAnimation move3 = CCAnimation.animation("running", 0.0455f, frames6);
		//El sprite se crea con un frame de los frames agregados
		CCSprite target = CCSprite.sprite(frames6.get(0));
		this.walkAction6 = CCRepeatForever.action(CCAnimate.action(move3,false));
		wActions.add(walkAction6);
		target.runAction(walkAction6);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float width = winSize.width;

		CGPoint pos = CGPoint.ccp(
				target.getContentSize().width  / 2.0f * (scaleX) + width,
				this.tiles.get(1).origin.y);
					
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		aztAm.addChild(target);
		target.setTag(105);
		this._targetsSheets.add(aztAm);
		this._targets.add(target);
		this.targetHP.add(this.aztAmHP);
		this.initializeStep(target);
		registerEnemy(target, scale);
	}
	
	
	/**
	 * Método que contiene todos los enemigos necesarios para la primera oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un xaneke o xaneke rojo predefinido por la oleada. 
	 */
	public void wave1(){
		// Inside a wave, counter values up to 16 spawn the first enemy type and higher values
		// spawn the second.
		if (counter < 17){
			xaneke(1.0f);
		}
		else{
			xanekeRojo(1.0f);
		}
		counter++;
	}
	/**
	 * Método que contiene todos los enemigos necesarios para la segunda oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un xaneke o xaneke rojo predefinido por la oleada. 
	 */
	public void wave2(){
		//Condiciones que se checan para ver que enemigo se dibujará y que escala tendrá
		if (counter < 17){
			xaneke(1.1f);
		}
		else{
			xanekeRojo(1.1f);
		}
		counter++;
	}
	
	/**
	 * Método que contiene todos los enemigos necesarios para la tercera oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un xaneke rojo o xaneke predefinido por la oleada. 
	 */
	public void wave3(){
		//Condiciones que se checan para ver que enemigo se dibujará y que escala tendrá
		if (counter < 17){
			xanekeRojo(1.2f);
		}
		else{
			xaneke(1.2f);
		}
		counter++;
	}
	/**
	 * Método que contiene todos los enemigos necesarios para la cuarta oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un azteca o xaneke predefinido por la oleada. 
	 */
	public void wave4(){
		//Condiciones que se checan para ver que enemigo se dibujará y que escala tendrá
		if (counter < 17){
			azteca(1.0f);
		}
		else{
			xaneke(1.4f);;
		}
		counter++;
	}
	/**
	 * Método que contiene todos los enemigos necesarios para la quinta oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un azteca o xaneke rojo predefinido por la oleada. 
	 */
	public void wave5(){
		//Condiciones que se checan para ver que enemigo se dibujará y que escala tendrá
		if (counter < 17){
			azteca(1.1f);
		}
		else{
			xanekeRojo(1.2f);
		}
		counter++;
	}
	//Oleada 6 se llama directamente en waves()
	/**
	 * Método que contiene todos los enemigos necesarios para la séptima oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un azteca o guerreroAguila predefinido por la oleada. 
	 */
	public void wave7(){
		//Condiciones que se checan para ver que enemigo se dibujará y que escala tendrá
		if (counter < 17){
			azteca(1.3f);
		}
		else{
			guerreroAguila(1.0f);
		}
		counter++;
	}
	/**
	 * Método que contiene todos los enemigos necesarios para la octava oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un guerreroAguila o aztecaAmarillo predefinido por la oleada. 
	 */
	public void wave8(){
		//Condiciones que se checan para ver que enemigo se dibujará y que escala tendrá
		if (counter < 17){
			guerreroAguila(1.1f);
		}
		else{
			aztecaAmarillo(1.0f);
		}
		counter++;
	}
	/**
	 * Método que contiene todos los enemigos necesarios para la novena oleada y se manda a llamar dependiendo del counter.
	 * 
	 * Dependiendo del counter, dibujará un aztecaAmarillo o guerreroAguila predefinido por la oleada. 
	 */
	public void wave9(){
		//Condiciones que se checan para ver que enemigo se dibujará y que escala tendrá
		if (counter < 16){
			// Wave 9 switches enemy type one spawn earlier than the other waves, at counter 16.
			aztecaAmarillo(1.1f);
		}
		else{
			guerreroAguila(1.2f);
		}
		counter++;
	}
	//Oleada 10 es gordo, se llama directamente en waves()
	
	}
