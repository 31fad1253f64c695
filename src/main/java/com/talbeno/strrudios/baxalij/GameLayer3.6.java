package com.talbeno.strrudios.baxalij;
import android.util.Log;
import android.view.MotionEvent;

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
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GameLayer3 extends CCColorLayer{

	//Variables Básicas
	protected CCSpriteSheet exp;
	protected CCSprite explos;
	static float scaleX, scaleY;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	
	//Matrices con todos los Targets en el juego
	protected ArrayList <CCSprite> shootTarget;
	protected ArrayList <CCSprite> multiTargets;
	protected ArrayList <CCSprite> freezeStatus;
	protected ArrayList <CCSprite> poisonStatus;
	protected ArrayList <CCSprite> borderBars;
	protected ArrayList <CCProgressTimer> healthBars;
	protected ArrayList <Integer> delayer;
	protected ArrayList <CCSprite> currentDelayed;
	protected ArrayList <Integer> targetHP;
	protected ArrayList <CCSprite> dragRange;
	protected ArrayList <CCSprite> dragSprite;
	protected ArrayList <CCSprite> _targets;
	protected ArrayList <CCSpriteSheet> _targetsSheets;
	protected ArrayList <CCSprite> _projectiles;
	protected ArrayList <CCSpeed> speeds;
	protected ArrayList <CCSprite> _towerRanges;
	protected ArrayList <CCRepeatForever> wActions;
	protected ArrayList <Boolean> boolDelayed;
	protected ArrayList <Boolean> boolPoisoned;
	
	//Estado de Algunas Variables importantes
	protected boolean survival = false;
	protected int currentR = 0;
	protected int defeated = 0;
	protected int counter = 1;
	protected boolean e = false;
	protected int x=0;
	protected int score = 200;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected boolean rangeVisible = false;
	protected int killed = 0;
	
	//Layers y Labels de Juego
	protected CCSprite grid;
	protected CCLabelAtlas scoreLabel;

	//RECTS
	protected CGRect btnTmp;
	protected CGRect btnT;
	protected CGRect btnP;
	protected CGRect btnE;
	protected CGRect btnH;	
	
	//Pausa
	protected boolean paused = false;
	protected int timer = 0;


	public void shootMoveFinished(Object sender){
		
		Log.d("DETECTED","shoot finished");

		CCSprite projectile = (CCSprite)sender;
		projectile.setVisible(false);

		// shootTarget is kept index-parallel to _projectiles, so the projectile's own position
		// picks its target. Both entries must stay in place until the end of this method.
		CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
		int index = _targets.indexOf(target);


		lowerHealth(index, projectile);
		Log.d("DETECTED","projectiles    =  "+_projectiles.size());
		Log.d("DETECTED","shoot    =  "+shootTarget.size());

		//AOE por the win.
		
		ArrayList <CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
		// Tags 5000 to 5004 mark area-damage projectiles. Only 5000 to 5003 build an explosion
		// animation below, but all five run the multiTargets sweep.
		if(projectile.getTag()<=5004 && projectile.getTag()>=5000){
			//DETECTO UNA BOMBA!
			
			/// CREO LA ANIMACIÓN DE EXPLOTAR
			//Bomba 1
			
			if(projectile.getTag()==5000){
				Log.d("TAG","entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp1.png");
				this.addChild(exp);
				// La animación 
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				// The sheet is cut into 5 frames, each 130.2 wide and 72 high, placed side by
				// side. Their x offsets are 0, 130.2, 260.4, 390.6 and 520.8.
				for(int x=0;x<5;x++)
					frames.add(CCSpriteFrame.frame(exp.getTexture(),CGRect.make((x*130.2f+0.0f),0.0f, 130.2f, 72.0f), 
							CGPoint.ccp(0.f, 0.f)));
				// At 0.0416 s per frame, the 5 frames play in about 0.21 s. removeExplosion then
				// drops the sprite and its sheet.
				CCAnimation move  = CCAnimation.animation("exploding",0.0416f,frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				// The explosion is lifted by half the target's scaled height. For example, a
				// height of 60 with scaleY 1.5 places it 45 above the target's anchor.
				explos.setPosition(target.getPosition().x, (float) (target.getPosition().y+(target.getContentSize().height/2.0f*scaleY)));
			}else if(projectile.getTag()==5001){
				Log.d("TAG","entro al 5001");
				exp = CCSpriteSheet.spriteSheet("exp2.png");
				this.addChild(exp);
				// La animación 
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for(int x=0;x<5;x++)
					frames.add(CCSpriteFrame.frame(exp.getTexture(),CGRect.make((x*130.2f+0.0f),0.0f, 130.2f, 72.0f), 
							CGPoint.ccp(0.f, 0.f)));
				CCAnimation move  = CCAnimation.animation("exploding",0.0416f,frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, (float) (target.getPosition().y+(target.getContentSize().height/2.0f*scaleY)));
			}else if(projectile.getTag()==5002){
				Log.d("TAG","entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp3.png");
				this.addChild(exp);
				// La animación 
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for(int x=0;x<5;x++)
					frames.add(CCSpriteFrame.frame(exp.getTexture(),CGRect.make((x*130.2f+0.0f),0.0f, 130.2f, 72.0f), 
							CGPoint.ccp(0.f, 0.f)));
				CCAnimation move  = CCAnimation.animation("exploding",0.0416f,frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, (float) (target.getPosition().y+(target.getContentSize().height/2.0f*scaleY)));
			}else if(projectile.getTag()==5003){
				Log.d("TAG","entro al 5000");
				exp = CCSpriteSheet.spriteSheet("exp4.png");
				this.addChild(exp);
				// La animación 
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				for(int x=0;x<5;x++)
					frames.add(CCSpriteFrame.frame(exp.getTexture(),CGRect.make((x*130.2f+0.0f),0.0f, 130.2f, 72.0f), 
							CGPoint.ccp(0.f, 0.f)));
				CCAnimation move  = CCAnimation.animation("exploding",0.0416f,frames);
				CCAnimate animate = CCAnimate.action(move);
				explos = CCSprite.sprite(frames.get(0));
				CCSequence sequence = CCSequence.actions(animate, CCCallFuncN.action(this, "removeExplosion"));
				explos.runAction(sequence);
				explos.setScaleX(scaleX);
				explos.setScaleY(scaleY);
				exp.addChild(explos);
				explos.setPosition(target.getPosition().x, (float) (target.getPosition().y+(target.getContentSize().height/2.0f*scaleY)));
			}
			
			//Calculamos el área de efecto.
			

			for(int m=0;m<multiTargets.size();m++){
				Log.d("TAG","mTS   =   "+multiTargets.size());
				int indexT = _targets.indexOf(multiTargets.get(m));
				float hp = healthBars.get(indexT).getPercentage();
				Log.d("TAG","hp   =   "+hp);
				CCSprite targets = _targets.get(indexT);
				int tags = targets.getTag();
				
				// Dead targets are only queued here. Removing them inside this loop would shift
				// the indices the loop still relies on.
				if(hp <= 0){ 

					CCLabelAtlas plusScore = CCLabelAtlas.label ("0","fps_g.png",16,24,'.');

					
					// The floating number only mirrors the score table applied later. An edit to
					// one table must be matched in the other. Tags missing from the table keep the
					// label "0".
					if(tags == 100){
					plusScore.setString("3");
					}else if(tags == 101){
						plusScore.setString("6");
					}else if(tags == 102){
						plusScore.setString("6");
					}else if(tags == 104){
						plusScore.setString("9");
					}else if(tags == 105){
						plusScore.setString("9");
					}else if(tags == 107){
						plusScore.setString("18");
					}else if(tags == 109){
						plusScore.setString("9");
					}else if(tags == 110){
						plusScore.setString("12");
					}else if(tags == 112){
						plusScore.setString("12");
					}else if(tags == 113){
						plusScore.setString("12");
					}else if(tags == 114){
						plusScore.setString("15");
					}else if(tags == 116){
						plusScore.setString("15");
					}else if(tags == 117){
						plusScore.setString("12");
					}else if(tags == 119){
						plusScore.setString("15");
					}else if(tags == 120){
						plusScore.setString("15");
					}else if(tags == 122){
						plusScore.setString("15");
					}else if(tags == 124){
						plusScore.setString("18");
					}else if(tags == 125){
						plusScore.setString("15");
					}else if(tags == 126){
						plusScore.setString("24");
					}else if(tags == 129){
						plusScore.setString("24");
					}else if(tags == 130){
						plusScore.setString("24");
					}else if(tags == 131){
						plusScore.setString("28");
					}else if(tags == 133){
						plusScore.setString("32");
					}else if(tags == 134){
						plusScore.setString("28");
					}
					

					plusScore.setPosition(CGPoint.ccp(targets.getPosition().x-5, targets.getPosition().y));

					
					//Le ponemos la imagen de cacao al lado para que tenga sentido el score.
					CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
					cacaosito.setPosition(targets.getPosition().x-5+plusScore.getContentSize().width*1.25f*scaleX,
							targets.getPosition().y+(float)((cacaosito.getContentSize().height/2.0f)*scaleY));

					actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(targets.getPosition().x-5, targets.getPosition().y+10.0f));
					actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
					CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
					// Both popup sequences share this tag, which marks them as score-popup
					// actions.
					actions.setTag(-777777777);
					CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(targets.getPosition().x-5+plusScore.getContentSize().width*1.25f*scaleX,
							targets.getPosition().y+10.0f+(float)((cacaosito.getContentSize().height/2.0f)*scaleY)));
					CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
					CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
					actions2.setTag(-777777777);
					

					plusScore.runAction(actions);
					cacaosito.runAction(actions2);
					
					plusScore.setScaleX(scaleX);
					plusScore.setScaleY(scaleY);
					cacaosito.setScaleX(scaleX);
					cacaosito.setScaleY(scaleY);


					// A z-order of 999999999 keeps the popups drawn above targets and towers.
					this.addChild(plusScore,999999999);
					this.addChild(cacaosito, 999999999);
					
					// The sprite sheet is the handle used to remove the whole target. Its index is
					// looked up again at deletion time, because earlier deletions shift positions.
					targetsToDelete.add(_targetsSheets.get(indexT));
				}
			}

			//Limpio la data
			multiTargets.clear();
		}else{
		
		// Single-target path. Only the target assigned to this projectile is checked for death.
		float hp = healthBars.get(index).getPercentage();
		
		int tags = target.getTag();
		
		//Si la vida los puso debajo de 0
		if(hp <= 0){
			CCLabelAtlas plusScore = CCLabelAtlas.label ("0","fps_g.png",16,24,'.');
			
			//Algoritmo para saber cual cacao le coloco...
			
			if(tags == 100){
				plusScore.setString("3");
			}else if(tags == 101){
				plusScore.setString("6");
			}else if(tags == 102){
				plusScore.setString("6");
			}else if(tags == 104){
				plusScore.setString("9");
			}else if(tags == 105){
				plusScore.setString("9");
			}else if(tags == 107){
				plusScore.setString("18");
			}else if(tags == 109){
				plusScore.setString("9");
			}else if(tags == 110){
				plusScore.setString("12");
			}else if(tags == 112){
				plusScore.setString("12");
			}else if(tags == 113){
				plusScore.setString("12");
			}else if(tags == 114){
				plusScore.setString("15");
			}else if(tags == 116){
				plusScore.setString("15");
			}else if(tags == 117){
				plusScore.setString("12");
			}else if(tags == 119){
				plusScore.setString("15");
			}else if(tags == 120){
				plusScore.setString("15");
			}else if(tags == 122){
				plusScore.setString("15");
			}else if(tags == 124){
				plusScore.setString("18");
			}else if(tags == 125){
				plusScore.setString("15");
			}else if(tags == 126){
				plusScore.setString("24");
			}else if(tags == 129){
				plusScore.setString("24");
			}else if(tags == 130){
				plusScore.setString("24");
			}else if(tags == 131){
				plusScore.setString("28");
			}else if(tags == 133){
				plusScore.setString("32");
			}else if(tags == 134){
				plusScore.setString("28");
			}

			plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
			
			//Le ponemos la imagen de cacao al lado para que tenga sentido el score.
			
			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			cacaosito.setPosition(target.getPosition().x-5+plusScore.getContentSize().width*1.25f*scaleX,
					target.getPosition().y+(float)((cacaosito.getContentSize().height/2.0f)*scaleY));
			
			actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5, target.getPosition().y+10.0f));
			actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
			actions.setTag(-777777777);
			CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5+plusScore.getContentSize().width*1.25f*scaleX,
					target.getPosition().y+10.0f+(float)((cacaosito.getContentSize().height/2.0f)*scaleY)));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
			CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
			actions2.setTag(-777777777);
			
			plusScore.runAction(actions);
			cacaosito.runAction(actions2);
			plusScore.setScaleX(scaleX);
			plusScore.setScaleY(scaleY);
			cacaosito.setScaleX(scaleX);
			cacaosito.setScaleY(scaleY);
			this.addChild(plusScore,999999999);
			this.addChild(cacaosito, 999999999);
			
			targetsToDelete.add(_targetsSheets.get(index));
		}
		}

		//Aqui entro si murio (y solamente los que murieron a travez de los ifs)
		int id = 0;
		// Deletion runs after both damage paths, so the same loop handles one death or many.
		for(CCSpriteSheet targetSheet: targetsToDelete){

			//Score
			id = _targetsSheets.indexOf(targetSheet);
			
			//Dependiendo del tag
			int tags = _targets.get(id).getTag();
			
			// Score gained per target tag. It must match the popup numbers above. For example, tag
			// 107 adds 18.
			if(tags == 100){
				score = score+3;
			}else if(tags == 101){
				score = score+6;
			}else if(tags == 102){
				score = score+6;
			}else if(tags == 104){
				score = score+9;
			}else if(tags == 105){
				score = score+9;
			}else if(tags == 107){
				score = score+18;
			}else if(tags == 109){
				score = score+9;
			}else if(tags == 110){
				score = score+12;
			}else if(tags == 112){
				score = score+12;
			}else if(tags == 113){
				score = score+12;
			}else if(tags == 114){
				score = score+15;
			}else if(tags == 116){
				score = score+15;
			}else if(tags == 117){
				score = score+12;
			}else if(tags == 119){
				score = score+15;
			}else if(tags == 120){
				score = score+15;
			}else if(tags == 122){
				score = score+15;
			}else if(tags == 124){
				score = score+18;
			}else if(tags == 125){
				score = score+15;
			}else if(tags == 126){
				score = score+24;
			}else if(tags == 129){
				score = score+24;
			}else if(tags == 130){
				score = score+24;
			}else if(tags == 131){
				score = score+28;
			}else if(tags == 133){
				score = score+32;
			}else if(tags == 134){
				score = score+28;
			}
			killed++;
			scoreLabel.setString(score+"");

			// defeated counts kills across waves and is never reset here. The wave checks below
			// depend on that.
			defeated++;
			
			//WAVE DETECTION
			if(!survival){
			// In normal mode, every 20th kill up to 200 ends a wave. It stops gameLogic and starts
			// the one-second "timer" schedule in its place.
			if(defeated==20 || defeated==40 || defeated==60 ||
					defeated ==80 || defeated==100 || defeated==120 ||
					defeated==140 || defeated==160 || defeated==180 ||
					defeated==200){

				timer=0;
				counter=1;

				this.unschedule("gameLogic");
				this.schedule("timer", 1.0f);

			}
			
			// Kill 201 completes the level. It comes one past the last wave boundary, 200.
			if(defeated == 201){
				completedMenu();
			}
			}else if(survival){
				Log.d("GOLPE","entro al survival antes de defeated%20");
				// In survival mode, every multiple of 20 triggers the pause between waves, with no
				// upper limit.
				if(defeated%20==0){
					Log.d("GOLPE","entro al defeated%20");
					timer=0;
					
					this.unschedule("gameLogic");
					this.schedule("timer", 1.0f);
				}
			}
			
			//Lo borro del grid
			
			 //Objeto y el int de en donde estaba
			removeChild(targetSheet, false);
			// The nodes are taken from the lists while the id still points at this target, before
			// any list shrinks.
			removeChild(_targets.get(id), false);
			removeChild(healthBars.get(id), false);
			removeChild(borderBars.get(id), false);
			removeChild(poisonStatus.get(id), true);
			removeChild(freezeStatus.get(id), false);
			
			
			// The sprite is fetched again before removal from _targets, so its entry in the delay
			// lists can still be found.
			CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));

			//Checamos si aun está delayed
			if(currentDelayed.contains(sprite)){
				int in = currentDelayed.indexOf(sprite);
				currentDelayed.remove(sprite);
				// delayer holds Integers. Passing the int in removes by position, not by value,
				// which keeps it in step with currentDelayed.
				delayer.remove(in);
			}
			
			//Lo borro de todas las matrices
			_targets.remove(_targetsSheets.indexOf(targetSheet));
			speeds.remove(_targetsSheets.indexOf(targetSheet));
			boolDelayed.remove(_targetsSheets.indexOf(targetSheet));
			boolPoisoned.remove(_targetsSheets.indexOf(targetSheet));
			wActions.remove(_targetsSheets.indexOf(targetSheet));
			targetHP.remove(_targetsSheets.indexOf(targetSheet));
			healthBars.remove(_targetsSheets.indexOf(targetSheet));
			borderBars.remove(_targetsSheets.indexOf(targetSheet));
			poisonStatus.remove(_targetsSheets.indexOf(targetSheet));
			freezeStatus.remove(_targetsSheets.indexOf(targetSheet));
			_targetsSheets.remove(targetSheet);
		}

		//Lo borro del grid
		removeChild(projectile, false);
		
		//Lo borro de la matriz
		shootTarget.remove(_projectiles.indexOf(projectile));
		_projectiles.remove(projectile);
		Log.d("DETECTED","projectiles    =  "+_projectiles.size());
		Log.d("DETECTED","shoot    =  "+shootTarget.size());
		
	}
	
	public void removeExplosion(Object sender){
		CCSprite explos = (CCSprite) sender;
		// The parent sheet is read before the sprite is detached, so both nodes can still be
		// removed.
		CCSpriteSheet sheet = (CCSpriteSheet) explos.getParent();
		removeChild(explos,false);
		removeChild(sheet, false);
	}
	
	
	//EVENT HANDLERS

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// Every touch clears all placement modes. Only the button hit below, if any, switches one
		// back on.
		piramide=false;
		hut=false;
		estela=false;
		templo=false;
		tower=false;
		
		removeMenu();
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float winY = winSize.getHeight();

		//Oculto los rangos de las torres

		for(int d=0;d<_towerRanges.size();d++){
			_towerRanges.get(d).setVisible(false);
		}

		// Android reports y from the top of the screen, while cocos2d measures from the bottom.
		// For example, a display 480 high with a touch at y 100 gives 380.
		CGPoint tPoint = CGPoint.ccp(event.getX(),winY-event.getY());
		CGSize eSize = CGSize.make(5, 5);

		CGRect.make(tPoint, eSize);

		// Each tower button only works if the score covers its cost: pyramid 75, hut 60, estela
		// 90, templo 135, tower 100. When rects overlap, the first match in this chain wins.
		if(CGRect.containsPoint(btnP, tPoint)&& score >= 75){
			if(!paused){
				grid.setVisible(true);
			}
			//Borro todo.
			
			try{
			removeMenu();
			}catch(NullPointerException e){
				e.printStackTrace();
			}
			
			// The preview nodes are detached before being re-added, so a second tap on a button
			// does not add the same node twice. A failure during detach is only logged.
			try{
				removeChild(dragRange.get(0), false);
			removeChild(dragSprite.get(0), false);
			}catch(Exception e){
				e.printStackTrace();
				
			}
			

			// dragRange and dragSprite are indexed by tower type: 0 pyramid, 1 hut, 2 estela, 3
			// templo, 4 tower.
			this.addChild(dragRange.get(0));
			this.addChild(dragSprite.get(0));
			piramide=true;


		}else if(CGRect.containsPoint(btnH, tPoint)&& score >= 60){

			if(!paused){
				grid.setVisible(true);
			}
			//Borro todo.
			try{
				removeMenu();
				}catch(NullPointerException e){
					e.printStackTrace();
				}
			
			try{
			removeChild(dragRange.get(1), false);
			removeChild(dragSprite.get(1), false);
			}catch(Exception e){
				e.printStackTrace();
			}
			


			this.addChild(dragRange.get(1));
			this.addChild(dragSprite.get(1));
			hut=true;

		}else if(CGRect.containsPoint(btnE, tPoint)&& score >= 90){
			if(!paused){
				grid.setVisible(true);
			}
			//Borro todo.
			try{
				removeMenu();
				}catch(NullPointerException e){
					e.printStackTrace();
				}
			
			try{
			removeChild(dragRange.get(2), false);
			removeChild(dragSprite.get(2), false);
			}catch(Exception e){
				e.printStackTrace();
				
			}
			

			this.addChild(dragRange.get(2));
			this.addChild(dragSprite.get(2));
			estela=true;

		}else if(CGRect.containsPoint(btnTmp, tPoint)&& score >= 135){
			if(!paused){
				grid.setVisible(true);
			}
			//Borro todo.
			
			try{
				removeMenu();
				}catch(NullPointerException e){
					e.printStackTrace();
				}
			
			try{
			removeChild(dragRange.get(3), false);
			removeChild(dragSprite.get(3), false);
			}catch(Exception e){
				e.printStackTrace();
			}
			

			this.addChild(dragRange.get(3));
			this.addChild(dragSprite.get(3));
			templo=true;

		}else if(CGRect.containsPoint(btnT, tPoint)&& score >= 100){
			if(!paused){
				grid.setVisible(true);
			}
			//Borro todo.
			try{
				removeMenu();
				}catch(NullPointerException e){
					e.printStackTrace();
				}
			
			try{
			removeChild(dragRange.get(4), false);
			removeChild(dragSprite.get(4), false);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			this.addChild(dragRange.get(4));
			this.addChild(dragSprite.get(4));
			tower=true;

		}

		
		try{
			// Hides the range of the tower last selected. A stale currentR past the end of
			// _towerRanges is caught and only logged.
			if(rangeVisible){
				_towerRanges.get(currentR).setVisible(false);
				rangeVisible = false;
			}
		}catch(IndexOutOfBoundsException e){
			e.printStackTrace();
		}
		return super.ccTouchesBegan(event);
	}

}
