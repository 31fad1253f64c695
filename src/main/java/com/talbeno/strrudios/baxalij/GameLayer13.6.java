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

public class GameLayer13 extends CCColorLayer{
	
//RUTINAS PARA CREAR LOS ENEMIGOS DEL NIVEL
	
	static float scaleX;
	static float scaleY;
	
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
	protected boolean wave12=false;	
	protected boolean wave15=false;//Oleada final, 15
	protected int counter=1;
	
	protected boolean f12filled=false;
	protected boolean f13filled=false;
	protected boolean f14filled=false;
	
	protected int x = 0;	
	
	protected float actualDuration = 1.3f;
	

//TAGS
	protected int actionMoveTag=88888889;	
	protected int actionsTag=999999999;
	protected int orderOut=999;

//CLASSES
	CCSpeed speed;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;	
	
//MODELS
	protected CCSpriteSheet uf;
	protected CCSpriteSheet ali;
	protected CCSpriteSheet hib;
	

//ARRAYS
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpriteFrame> frames12;//UFO	
	protected ArrayList<CCSpriteFrame> frames13;//ALIEN	
	protected ArrayList<CCSpriteFrame> frames14;//BOSS	
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	
	//SPRITES ACTIONS
	protected CCRepeatForever walkAction12;
	protected CCRepeatForever walkAction13;
	protected CCRepeatForever walkAction14;
	
	//VARIABLES
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	
	protected int ufoHP;
	protected int alienHP;
	protected int bossHP;



	public void ufo(float scale){
	
	uf = CCSpriteSheet.spriteSheet("ufo.png");
	addChild(uf, orderOut);
	boolDelayed.add(false);
	boolPoisoned.add(false);
			
	// The frame list is built once per layer and shared by every later ufo spawn; the flag stops
	// frames being appended again on each call.
	if (f12filled == false){
		// Frames run forward then backward, 8 + 8 = 16 frames of 59 by 58 pixels, so the loop
		// plays back and forth without a jump.
		for (int i = 0; i < 8; i++){
			frames12.add( CCSpriteFrame.frame(uf.getTexture(),
	    		    CGRect.make(i*59,0,59,58), CGPoint.ccp(0,0)) );
		}		
		for (int i = 7; i >= 0; i--){
			frames12.add( CCSpriteFrame.frame(uf.getTexture(),
	    		    CGRect.make(i*59,0,59,58),
	    		    CGPoint.ccp(0,0)) );
		}
		f12filled=true;
	}
		
	// 16 frames at 0.0455 s give one cycle of about 0.73 s.
	CCAnimation anim12 = CCAnimation.animation("running", 0.0455f, frames12);	
	CCSprite sprite = CCSprite.sprite(frames12.get(0));
	walkAction12 = CCRepeatForever.action(CCAnimate.action(anim12, false));
    wActions.add(walkAction12);
    sprite.runAction(walkAction12);

    CGPoint actualPosition = null;
    CGSize winSize = CCDirector.sharedDirector().displaySize();
    
    // randA picks one of three start rows, each paired with its own path; the x places the sprite
    // half its scaled width past the right edge so it enters from offscreen.
    int randA = (int) Math.floor(Math.random() * 3); //Step A, B or C
    
//Initialized the position on the array of positions 
    if (randA == 0){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(85).origin.y);
        initializeStepA(sprite);
    }else if (randA == 1){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(87).origin.y);
        initializeStepB(sprite);
    }else if (randA == 2){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(89).origin.y);
        initializeStepC(sprite);
    }     

	sprite.setPosition(actualPosition);
	sprite.setScaleX(scaleX);
    sprite.setScaleY(scaleY);
    uf.addChild(sprite);
    sprite.setTag(133);
		
	_targetsSheets.add(uf);
	_targets.add(sprite);
	targetHP.add(ufoHP);	
	registerEnemy(sprite,scale);	
	
}


	public void alien(float scale){
	
	ali = CCSpriteSheet.spriteSheet("alien.png");
	addChild(ali, orderOut);
	boolDelayed.add(false);
	boolPoisoned.add(false);
	
	// Sets the duration factor for this alien's first leg and for any path legs started later by
	// other enemies.
	actualDuration = 1.3f;
			
	if (f13filled == false){
		// Three frames 27.7 wide, played forward then back, give 6 frames of about 0.27 s per
		// cycle.
		for (int i = 0; i < 3; i++){
			frames13.add( CCSpriteFrame.frame(ali.getTexture(),
	    		    CGRect.make(i*27.7f,0,27.7f,38),
	    		    CGPoint.ccp(0,0)) );
		}		
		for (int i = 2; i >= 0; i--){
			frames13.add( CCSpriteFrame.frame(ali.getTexture(),
	    		    CGRect.make(i*27.7f,0,27.7f,38),
	    		    CGPoint.ccp(0,0)) );
		}
		f13filled=true;
	}
		
	CCAnimation anim13 = CCAnimation.animation("running", 0.0455f, frames13);	
	CCSprite sprite = CCSprite.sprite(frames13.get(0));
	walkAction13 = CCRepeatForever.action(CCAnimate.action(anim13, false));
    wActions.add(walkAction13);
    sprite.runAction(walkAction13);

    CGPoint actualPosition = null;
    CGSize winSize = CCDirector.sharedDirector().displaySize();
    
    int randA = (int) Math.floor(Math.random() * 3); //Step A, B or C
    
//Initialized the position on the array of positions 
    if (randA == 0){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(85).origin.y);
        initializeStepA(sprite);
    }else if (randA == 1){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(87).origin.y);
        initializeStepB(sprite);
    }else if (randA == 2){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(89).origin.y);
        initializeStepC(sprite);
    }     

	sprite.setPosition(actualPosition);
	sprite.setScaleX(scaleX);
    sprite.setScaleY(scaleY);
    ali.addChild(sprite);
    sprite.setTag(134);
		
	_targetsSheets.add(ali);
	_targets.add(sprite);
	targetHP.add(alienHP);	
	registerEnemy(sprite,scale);	
	
}	
	
	
	
	
	
	public void hibrido(float scale){
	
	hib = CCSpriteSheet.spriteSheet("boss13.png");
	addChild(hib, orderOut);
	
	// The boss moves slower: its legs use factor 2.0 instead of 1.3, until another spawn resets
	// it.
	actualDuration = 2.0f;
	boolDelayed.add(false);
	boolPoisoned.add(false);
			
	if (f14filled == false){
		// Six frames 96.667 wide, forward then back, give 12 frames; at 0.1 s each a cycle lasts
		// 1.2 s.
		for (int i = 0; i < 6; i++){
			frames14.add( CCSpriteFrame.frame(hib.getTexture(),
	    		    CGRect.make(i*96.667f,0,96.667f,64),
	    		    CGPoint.ccp(0,0)) );
		}		
		for (int i = 5; i >= 0; i--){
			frames14.add( CCSpriteFrame.frame(hib.getTexture(),
	    		    CGRect.make(i*96.667f,0,96.667f,64),
	    		    CGPoint.ccp(0,0)) );
		}
		f14filled=true;
	}
		
	CCAnimation anim14 = CCAnimation.animation("running", 0.1f, frames14);	
	CCSprite sprite = CCSprite.sprite(frames14.get(0));
	walkAction14 = CCRepeatForever.action(CCAnimate.action(anim14, false));
    wActions.add(walkAction14);
    sprite.runAction(walkAction14);

    CGPoint actualPosition = null;
    CGSize winSize = CCDirector.sharedDirector().displaySize();
    
    int randA = (int) Math.floor(Math.random() * 3); //Step A, B or C
    
//Initialized the position on the array of positions 
    if (randA == 0){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(85).origin.y);
        initializeStepA(sprite);
    }else if (randA == 1){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(87).origin.y);
        initializeStepB(sprite);
    }else if (randA == 2){
        actualPosition = CGPoint.ccp(winSize.width + ((sprite.getContentSize().width/2)*scaleX), tiles.get(89).origin.y);
        initializeStepC(sprite);
    }     

	sprite.setPosition(actualPosition);
	sprite.setScaleX(scaleX);
    sprite.setScaleY(scaleY);
    hib.addChild(sprite);
    sprite.setTag(136);
		
	_targetsSheets.add(hib);
	_targets.add(sprite);
	targetHP.add(bossHP);	
	registerEnemy(sprite,scale);	
	
}
	
	
	
	
	
//WAVES
public void wave1(){

	// counter is shared by all waves and only ever incremented here, so it must be reset before a
	// new wave starts; counts 1 to 7 spawn the first type, 8 to 14 the second, and 15 onward the
	// third.
	if (counter < 8){ 
		xaneke(1.0f);
	}else if (counter < 15){ 
		xanekeRojo(1.0f);
	}else{
		azteca(1.0f);
	}	
	
	counter++;
	
}


public void wave2(){

	if (counter < 8){ 
		xanekeRojo(1.1f);
	}else if (counter < 15){ 
		azteca(1.1f);
	}else{
		guerreroAguila(1.0f);
	}	
	
	counter++;
	
}


public void wave3(){
	
	if (counter < 8){ 
		azteca(1.2f);
	}else if (counter < 15){ 
		guerreroAguila(1.1f);
	}else{
		aztecaAmarillo(1.0f);
	}	

	counter++;
	
}

public void wave4(){
	
	if (counter < 8){ 
		guerreroAguila(1.2f);
	}else if (counter < 15){ 
		aztecaAmarillo(1.1f);
	}else{ 
		gAguilaRojo(1.0f);
	}	
	
	counter++;
	
}


public void wave5(){
	
	if (counter < 8){ 
		aztecaAmarillo(1.2f);
	}else if (counter < 15){ 
		gAguilaRojo(1.1f);
	}else{ 
		coyoteNegro(1.0f);
	}	
	
	counter++;
	
}


public void wave6(){
	
	if (counter < 8){ 
		gAguilaRojo(1.2f);
	}else if (counter < 15){ 
		coyoteNegro(1.1f);
	}else{ 
		carrito(1.0f);
	}	
	
	counter++;
	
}

public void wave7(){
	
	if (counter < 8){ 
		coyoteNegro(1.2f);
	}else if (counter < 15){ 
		carrito(1.1f);
	}else{ 
		gAguilaAzul(1.0f);
	}	
	
	counter++;
	
}


public void wave8(){
	
	if (counter < 8){ 
		carrito(1.2f);
	}else if (counter < 15){ 
		gAguilaAzul(1.1f);
	}else{ 
		gAguilaEscudo(1.0f);
	}	
	
	counter++;
	
}


public void wave9(){
	
	if (counter < 8){ 
		gAguilaAzul(1.2f);
	}else if (counter < 15){ 
		gAguilaEscudo(1.1f);
	}else{ 
		xanekeZombie(1.0f);
	}	
	
	counter++;
	
}




public void wave10(){
	
	if (counter < 8){ 
		gAguilaEscudo(1.2f);
	}else if (counter < 15){ 
		xanekeZombie(1.1f);
	}else{ 
		alien(1.0f);
	}	
	
	counter++;
	
}


public void wave11(){
	
	if (counter < 8){ 
		xanekeZombie(1.2f);
	}else if (counter < 15){ 
		alien(1.1f);
	}else{ 
		ufo(1.0f);
	}	
	
	counter++;
	
}


public void wave12(){
	
	// This wave only has two types: counts below 11 spawn aliens, the rest ufos.
	if (counter < 11){ 
		alien(1.2f);
	}else{ 
		ufo(1.1f);
	}	
	
	counter++;
	
}


public void wave15(){
	
	// Each type gets two spawns in turn; from count 27 nothing spawns but counter still grows.
	if (counter < 3){ 
		xaneke(1.3f);
	}else if (counter < 5){ 
		xanekeRojo(1.3f);
	}else if (counter < 7){ 
		azteca(1.3f);
	}else if (counter < 9){ 
		guerreroAguila(1.3f);
	}else if (counter < 11){ 
		aztecaAmarillo(1.3f);
	}else if (counter < 13){ 
		gAguilaRojo(1.3f);
	}else if (counter < 15){ 
		coyoteNegro(1.3f);
	}else if (counter < 17){ 
		carrito(1.3f);
	}else if (counter < 19){ 
		gAguilaAzul(1.3f);
	}else if (counter < 21){ 
		gAguilaEscudo(1.3f);
	}else if (counter < 23){ 
		xanekeZombie(1.3f);
	}else if (counter < 25){ 
		// Aliens here use 1.4, the only value in this wave that differs from 1.3.
		alien(1.4f);
	}else if (counter < 27){ 
		ufo(1.3f);
	}		
	
	counter++;
	
}


//Actual Method Flow
public void initializeStepA(CCSprite target){	
			
	// Every leg's time scales with actualDuration, which is a single shared field: spawning a boss
	// sets it to 2.0 and an ufo spawn leaves it unchanged, so legs started after that use the
	// latest value. For example, this leg takes 5.0 * 1.3 = 6.5 seconds after an alien spawn and
	// 10 seconds after a boss spawn.
	actionMove = CCMoveTo.action(5.0f * actualDuration, tiles.get(57).origin);    
	
	// Math.random() is in [0,1), so randP1 is always 0, 1 or 2 and one callback is always chosen.
	int randP1 = (int) Math.floor(Math.random() * 3); //un , dos o tres posibilidades
	
	if (randP1 == 0){ //Primer caso posible
        actionMoveDone = CCCallFuncN.action(this, "firstStepAA");		
	}else if (randP1 == 1){ //Segundo caso posible
        actionMoveDone = CCCallFuncN.action(this, "firstStepAB");		
	}else if (randP1 == 2){ //Tercer caso posible
        actionMoveDone = CCCallFuncN.action(this, "firstStepAC");		
	}

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    // The path is wrapped in CCSpeed at rate 1 and tagged so other code can find it by
    // actionMoveTag and change the enemy's speed without rebuilding the path.
    speed = CCSpeed.action(actions, 1);
    speed.setTag(actionMoveTag);
    speeds.add(speed);
    target.runAction(speed);
	
}


public void firstStepAA(Object sender){
	
    CCSprite target = (CCSprite) sender;
    // Moves to a point just above the top edge at column 56, so the sprite leaves the screen
    // before reappearing elsewhere.
    actionMove = CCMoveTo.action(2.0f*actualDuration, CGPoint.ccp(tiles.get(56).origin.x, windowSize.height+(((target.getContentSize().height)/1.5f)*scaleY)));
    actionMoveDone = CCCallFuncN.action(this, "outStepAA");		    	

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    // The speed wrapper is looked up by the sprite's position in _targets, so speeds, _targets,
    // targetHP, wActions, boolDelayed and boolPoisoned must stay index-aligned; every spawn
    // appends one entry to each. If the sprite is no longer in _targets, indexOf returns -1 and
    // get throws.
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    // Each leg builds a new CCSpeed but carries over the current multiplier, so a slowdown applied
    // to the sprite survives from one leg of the path to the next.
    speed = CCSpeed.action(actions, speed.getSpeed());
    // The list slot is replaced so later lookups and speed changes act on the running action, not
    // the finished one.
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);
    
 	
}


public void firstStepAB(Object sender){
	
    CCSprite target = (CCSprite) sender;
    actionMove = CCMoveTo.action(2.0f*actualDuration, tiles.get(59).origin);
    actionMoveDone = CCCallFuncN.action(this, "secondStepAB");		    	

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);    	

    	
}


public void firstStepAC(Object sender){
	
    CCSprite target = (CCSprite) sender;
    // Goes down past the bottom edge, a third of its height beyond it after scaling, taking 6
    // times the duration factor.
    actionMove = CCMoveTo.action(6.0f*actualDuration, CGPoint.ccp(tiles.get(62).origin.x, -(target.getContentSize().height/1.5f)*scaleY) );
    actionMoveDone = CCCallFuncN.action(this, "outStepAC");		    	

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);    	

	
}



public void outStepAA(Object sender){
	
    CCSprite target = (CCSprite) sender;

    // A near-instant move of 0.01 times the factor repositions the offscreen sprite above column
    // 28, so it reenters from the top at a new place.
    actionMove = CCMoveTo.action(0.01f*actualDuration, CGPoint.ccp(tiles.get(28).origin.x,windowSize.height+(((target.getContentSize().height)/1.5f)*scaleY)));
    
	int randP1 = (int) Math.floor(Math.random() * 3); //un , dos o tres posibilidades
	
	if (randP1 == 0){ //Primer caso posible
        actionMoveDone = CCCallFuncN.action(this, "secondStepAAA");		
	}else if (randP1 == 1){ //Segundo caso posible
        actionMoveDone = CCCallFuncN.action(this, "secondStepAAB");		
	}else if (randP1 == 2){ //Tercer caso posible
        actionMoveDone = CCCallFuncN.action(this, "secondStepAAC");		
	}
    	
    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);        
	
}


public void secondStepAAA(Object sender){
	
    CCSprite target = (CCSprite) sender;
    actionMove = CCMoveTo.action(2.0f*actualDuration, tiles.get(29).origin);    
    actionMoveDone = CCCallFuncN.action(this, "finalizeStepA");		    	

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);    	

}


public void finalizeStepA(Object sender){
	
    CCSprite target = (CCSprite) sender;

    // Final leg exits half the scaled width past the left edge; spriteMoveFinished then handles
    // the end of the path.
    actionMove = CCMoveTo.action(5.0f*actualDuration, CGPoint.ccp(-((target.getContentSize().width/2)*scaleX), tiles.get(1).origin.y) );
    actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");		    	
    	
    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);    
    	
}


public void secondStepAAB(Object sender){
	
    CCSprite target = (CCSprite) sender;
    actionMove = CCMoveTo.action(4.0f*actualDuration, tiles.get(31).origin);    
    actionMoveDone = CCCallFuncN.action(this, "finalizeStepB");		    	

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);    	

	
}


public void finalizeStepB(Object sender){
		
    CCSprite target = (CCSprite) sender;

    actionMove = CCMoveTo.action(5.0f*actualDuration, CGPoint.ccp(-((target.getContentSize().width/2)*scaleX), tiles.get(3).origin.y ));
    actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");		    	
    	
    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);
	
}


public void secondStepAAC(Object sender){
	
    CCSprite target = (CCSprite) sender;
    actionMove = CCMoveTo.action(6.0f*actualDuration, tiles.get(33).origin);    
    actionMoveDone = CCCallFuncN.action(this, "finalizeStepC");		    	

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);    	
    	
}


public void finalizeStepC(Object sender){
	
    CCSprite target = (CCSprite) sender;

    actionMove = CCMoveTo.action(5.0f*actualDuration, CGPoint.ccp(-((target.getContentSize().width/2)*scaleX), tiles.get(5).origin.y ));
    actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");		    	
    	
    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);
    	
}


public void secondStepAB(Object sender){

    CCSprite target = (CCSprite) sender;
    actionMove = CCMoveTo.action(4.0f*actualDuration, tiles.get(31).origin);    
	// Three outcomes: a detour through tile 29, straight to the B exit, or the ABC branch.
	int randP2 = (int) Math.floor(Math.random() * 3); //un , dos o tres posibilidades
	
	if (randP2 == 0){ //Primer caso posible
        actionMoveDone = CCCallFuncN.action(this, "secondStepABA");					
	}else if (randP2 == 1){ //Segundo caso posible;
        actionMoveDone = CCCallFuncN.action(this, "finalizeStepB");					
	}else if (randP2 == 2){ //Tercer caso posible;
        actionMoveDone = CCCallFuncN.action(this, "secondStepABC");					    		
	}
	
    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);		    	

}


public void secondStepABA(Object sender){

    CCSprite target = (CCSprite) sender;
    actionMove = CCMoveTo.action(2.0f*actualDuration, tiles.get(29).origin);
    actionMoveDone = CCCallFuncN.action(this, "finalizeStepA");		    	

    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    actions.setTag(actionsTag);
    CCSpeed speed = speeds.get(_targets.indexOf(target));
    speed = CCSpeed.action(actions, speed.getSpeed());  
    speeds.set(_targets.indexOf(target), speed);
    target.runAction(speed);		    	

	
}

	
}
