package com.talbeno.strrudios.baxalij;

import java.util.ArrayList;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GameLayer10 extends CCColorLayer {
	
	static float scaleX, scaleY;
	
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	
	protected CCSpriteSheet atlnte, ser;
								  
	protected CCSprite behind;
	
	CCSpeed speed;
	
	protected CCRepeatForever walkAction3, walkAction4;
	
	protected boolean wave3=false, wave4=false, wave5=false, 
					  wave6=false, wave8=false, wave9=false, 
					  wave10=false, wave11=false, wave13=false;
	

	protected int counter = 1; 
	
	
	protected boolean e=false;
	
	
	protected boolean f3filled=false, f4filled=false;
	
	

	protected int x = 0;
	

	protected float actualDuration = 1.3f;
	
	
	protected int actionMoveTag = 88888889, actionsTag = 999999999;
	
	protected boolean behindOn = false;
	
	
	
	protected int orderOut=999;
	
	protected ArrayList<Integer> targetHP;
	
	protected ArrayList<CGRect> tiles;
	
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpriteFrame> frames3, frames4;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;

	//Aqui dice donde nacen los enemigos
	public void atlante(float scale, int tile) {
		atlnte = CCSpriteSheet.spriteSheet("atlante.png");
		this.addChild(atlnte, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		actualDuration = 1.3f;
		
		
		if(!f4filled) {
			int x;
			for(x=0; x<4; x+=1) {
				frames4.add(
					CCSpriteFrame.frame(
						atlnte.getTexture(),
						CGRect.make(x*23.75f, 0, 23.75f, 38),
						CGPoint.ccp(0, 0)
					)
				);
			}
			for(x=3; x>=0; x-=1) {
				frames4.add(
					CCSpriteFrame.frame(
						atlnte.getTexture(),
						CGRect.make(x*23.75f, 0, 23.75f, 38),
						CGPoint.ccp(0, 0)
					)
				);
			}
			f4filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.04f, frames4);
		CCSprite target = CCSprite.sprite(frames4.get(0));
		walkAction4 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction4);
		target.runAction(walkAction4);
		
		
		//Aqui coloca donde voy a registrar el enemigo el la pantalla, deste donde va empezar ser desde afuera para acercarse a mi
		CGSize winSize = CCDirector.sharedDirector().displaySize();;
		float width = winSize.width;
		
		CGPoint pos = CGPoint.ccp(((width)) + (target.getContentSize().width / 2 * scaleX),
									tiles.get(tile).origin.y);
		
		
		//Tamanio de las imagenes
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		atlnte.addChild(target);
		target.setTag(126);
		_targetsSheets.add(atlnte);
		_targets.add(target);
		targetHP.add(atlHP);
		
		
		//Aqui dice donde van a caminar los enemigos
		if(tile==90) {
			initializeStepA(target);
		}
		else if(tile==86) {
			initializeStepB(target);
		}
		
		registerEnemy(target, scale);
	}
	
	//Parte del programa que maneja enemigos
	
	//Aqui dice como van apareciendo los personajes enemigos
	
	public void wave3(int tile) {
		if(counter<15) {
			guerreroAguila(1.2f, tile);
		} else {
			gAguilaEscudo(1.0f, tile);
		}

		++counter;
	}
	
	public void wave4(int tile) {
		if(counter<11) {
			guerreroAguila(1.3f, tile);
		} else if(counter<16) {
			vikingoLancha(1.0f, 86);
		} else {
			gAguilaEscudo(1.1f, tile);
		}
		++counter;
	}
	
	
	public void wave5(int tile) {
		if(counter<3) {
			atlante(1.0f, tile);
		} else if(counter<8) {
			vikingoLancha(1.1f, 86);
		} else if(counter<11) {
			aztecaLancha(1.1f, 86);
		} else {
			guerreroAguila(1.2f, tile);
		}
		++counter;
	}
	
	
	public void wave6(int tile) {
		if(counter<11) {
			vikingoLancha(1.2f, tile);
		} else if(counter<16) {
			aztecaLancha(1.2f, tile);
		} else {
			guerreroAguila(1.1f, 90);
		}
		++counter;
	}
	
	public void wave8(int tile) {
		if(counter<3) {
			atlante(1.3f, tile);
		} else if(counter<11) {
			aztecaLancha(1.3f, 86);
		} else {
			guerreroAguila(1.5f, tile);
		}
		++counter;
	}
	
	public void wave9(int tile) {
		if(counter<5) {
			atlante(1.3f, tile);
		} else if(counter<11) {
			aztecaLancha(1.3f, 86);
		} else {
			guerreroAguila(1.5f, tile);
		}
		++counter;
	}
	
	public void wave11(int tile) {
		if(counter<6) {
			gAguilaEscudo(1.2f, 90);
		} else {
			aztecaLancha(1.5f, 86);
		}
		++counter;
	}
	
	public void wave13(int tile) {
		if(counter<7) {
			atlante(1.3f, tile);
		} else if(counter<12) {
			gAguilaEscudo(1.3f, tile);
		} else {
			aztecaLancha(1.5f, 86);
		}
		++counter;
	}
	
	
	/*
	 *  Level 10 Bosses
	 * 
	 */
	public void serpiente(float scale, int tile) {
		ser = CCSpriteSheet.spriteSheet("boss10.png");
		CCSpriteSheet pent = CCSpriteSheet.spriteSheet("boss10b.png");
		this.addChild(ser, orderOut);
		this.addChild(pent, orderOut);
		actualDuration = 2.0f;
		boolDelayed.add(false);
		boolPoisoned.add(false);
		
		ArrayList<CCSpriteFrame> framesX = new ArrayList<CCSpriteFrame>();
		if(!f3filled) {
			int x;
			for(x=0; x<10; x+=1) {
				frames3.add(
					CCSpriteFrame.frame(
						ser.getTexture(), // Animation sheet
						CGRect.make(x*(600/10), 0, 60f, 60f), // Rectangle of actual sprite to flip
						CGPoint.ccp(0, 0)
					)
				);
			}
			for(x=9; x>=0; x-=1) {
				frames3.add(
					CCSpriteFrame.frame(
						ser.getTexture(), // Animation sheet
						CGRect.make(x*(600/10), 0, 60f, 60f), // Rectangle of actual sprite to flip
						CGPoint.ccp(0, 0)
					)
				);
			}
			
			for(x=0; x<6; x+=1) {
				framesX.add(
					CCSpriteFrame.frame(
						pent.getTexture(), // Animation sheet
						CGRect.make(x*(360/6), 0, 60f, 60f), // Rectangle of actual sprite to flip
						CGPoint.ccp(0, 0)
					)
				);
			}
			for(x=5; x>=0; x-=1) {
				framesX.add(
					CCSpriteFrame.frame(
						pent.getTexture(), // Animation sheet
						CGRect.make(x*(360/6), 0, 60f, 60f), // Rectangle of actual sprite to flip
						CGPoint.ccp(0, 0)
					)
				);
			}
			f3filled = true;
		}
		CCAnimation move = CCAnimation.animation("running", 0.1f, frames3);
		CCSprite target = CCSprite.sprite(frames3.get(0));
		walkAction3 = CCRepeatForever.action(CCAnimate.action(move, false));
		wActions.add(walkAction3);
		target.runAction(walkAction3);
		
		CCAnimation moveB = CCAnimation.animation("running", 0.1f, framesX);
		behind = CCSprite.sprite(framesX.get(0));
		CCRepeatForever walkActionX = CCRepeatForever.action(CCAnimate.action(moveB, false));
		wActions.add(walkActionX);
		behind.runAction(walkActionX);
		
		CGSize winSize = CCDirector.sharedDirector().displaySize();;
		float width = winSize.width;
		
		CGPoint pos = CGPoint.ccp(((width)) + (target.getContentSize().width / 2 * scaleX),
									tiles.get(tile).origin.y);
		
		target.setPosition(pos);
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
		
		behind.setPosition(pos);
		behind.setScaleX(scaleX);
		behind.setScaleY(scaleY);
		
		ser.addChild(target);
		pent.addChild(behind);
		
		target.setTag(128);
		_targetsSheets.add(ser);
		_targets.add(target);
		targetHP.add(bossHP);
		
		behindOn = true;
		
		if(tile==90) {
			initializeStepA(target);
		}
		else if(tile==86) {
			initializeStepB(target);
		}
		
		registerEnemy(target, scale);
	}
	
	
	protected int atlHP, bossHP;
	
	public void wave10(int tile) {
		if(counter<=10) {
			guerreroAguila(1.4f, tile);
		} else if(counter<=20) {
			gAguilaEscudo(1.5f, tile);
		}
		
		++counter;
	}
	
	
	
	
	//AQUI SE DICE A DONDE SE MUEVEN LOS MALOS
	public void initializeStepA(CCSprite target) {
		actionMove = CCMoveTo.action(actualDuration*4, tiles.get(69).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		speed = CCSpeed.action(actions, 1);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		target.runAction(speed);
	}
	
	public void initializeStepB(CCSprite target) {
		actionMove = CCMoveTo.action(actualDuration*5, tiles.get(58).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);

		speed = CCSpeed.action(actions, 1);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		target.runAction(speed);
	}	
	

	
	public void initializeStepBehind(CCSprite target) {
		behindOn = false;
		float x = tiles.get(86).origin.x;
		CGPoint point = CGPoint.ccp((target.getContentSize().width + x),
													tiles.get(86).origin.y);
		
		actionMove = CCMoveTo.action(actualDuration*2, point);
		actionMoveDone = CCCallFuncN.action(this, "initializeStep");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		speed = CCSpeed.action(actions, 1);
		speed.setTag(actionMoveTag);
		target.runAction(speed);
	}
	
	
	public void initializeStep(Object sender) {
		CCSprite target = (CCSprite)sender;

		actionMove = CCMoveTo.action(actualDuration*5, tiles.get(58).origin);
		actionMoveDone = CCCallFuncN.action(this, "firstStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		CCSpeed speed = speeds.get(_targets.size()-1);
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.size()-1, speed);
		target.runAction(speed);
	}
	
	public void firstStepA(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration, tiles.get(68).origin);
		actionMoveDone = CCCallFuncN.action(this, "secondStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}
	
	public void firstStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration, tiles.get(57).origin);
		actionMoveDone = CCCallFuncN.action(this, "secondStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			// Sprite not found in _targets: fall back to the last registered speed
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}
	
	public void secondStepA(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration*(2), tiles.get(54).origin);
		actionMoveDone = CCCallFuncN.action(this, "thirdStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}
	
	public void secondStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration*(3), tiles.get(36).origin);
		actionMoveDone = CCCallFuncN.action(this, "thirdStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}
	
	public void thirdStepA(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration, tiles.get(55).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}
	
	public void thirdStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(38).origin);
		actionMoveDone = CCCallFuncN.action(this, "forthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}
	
	public void forthStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(24).origin);
		actionMoveDone = CCCallFuncN.action(this, "fifthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}
	
	public void forthStepA(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration*6, tiles.get(13).origin);
		actionMoveDone = CCCallFuncN.action(this, "fifthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}
	
	public void fifthStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(22).origin);
		actionMoveDone = CCCallFuncN.action(this, "sixthStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}	
	
	public void fifthStepA(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration, tiles.get(12).origin);
		actionMoveDone = CCCallFuncN.action(this, "sixthStepA");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}
	
	public void sixthStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration*2, tiles.get(8).origin);
		actionMoveDone = CCCallFuncN.action(this, "seventhStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}	
	
	public void seventhStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		actionMove = CCMoveTo.action(actualDuration, tiles.get(9).origin);
		actionMoveDone = CCCallFuncN.action(this, "eightStepB");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}	
	
	public void sixthStepA(Object sender) {
		CCSprite target = (CCSprite)sender;
		actionMove = CCMoveTo.action(actualDuration*2, CGPoint.ccp(-(target.getContentSize().width/2 * scaleX),
																	tiles.get(12).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		
		
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		speed = CCSpeed.action(actions, speed.getSpeed());
		speeds.set(_targets.indexOf(target), speed);
		target.runAction(speed);
	}
	
	public void eightStepB(Object sender) {
		CCSprite target = (CCSprite)sender;
		
		
		actionMove = CCMoveTo.action(actualDuration*2, CGPoint.ccp(-(target.getContentSize().width/2 * scaleX),
																									   tiles.get(9).origin.y));
		actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		actions.setTag(actionsTag);
		
		try{
			CCSpeed speed = speeds.get(_targets.indexOf(target));
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.indexOf(target), speed);
			target.runAction(speed);
		}catch(Exception e){
			CCSpeed speed = speeds.get(_targets.size()-1);
			speed = CCSpeed.action(actions, speed.getSpeed());
			speeds.set(_targets.size()-1, speed);
			target.runAction(speed);
			e.printStackTrace();
		}
		
	}

}
