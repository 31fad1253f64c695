package com.talbeno.strrudios.baxalij;

import java.util.ArrayList;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Each spawn method adds one enemy and appends to boolDelayed, boolPoisoned, wActions,
 * _targetsSheets, _targets and targetHP in that order, so the same index refers to the same enemy
 * in every list. Adding a new enemy type must append to all six or the indices drift apart.
 */
public class GameLayer13 extends CCColorLayer {
    
    /*
     * Declaración de las hojas de sprites de los enemigos
     */
    protected CCSpriteSheet gA, aztAm, gAR, coyN, xanZom, car, 
    gAA, gAE;
    
    /**
     * Frame lists are filled once per enemy type and reused by every later spawn of that type; the
     * matching fNfilled flag guards the fill so the list never grows past one cycle.
     */
    protected ArrayList<CCSpriteFrame> frames4, frames5, frames6, frames7, frames8, frames9, frames10, frames11;
    protected boolean f4filled = false, f5filled = false, f6filled = false, f7filled = false, f8filled = false, 
    		f9filled = false, f10filled = false, f11filled = false;
    
    /**
     * Several spawn methods reset actualDuration to 1.3, while gAguilaRojo, carrito and
     * coyoteNegro leave whatever value the previous spawn set.
     */
    protected int x = 0;
    protected float actualDuration = 1.3f;
    /**
     * Every enemy sprite sheet is added at this z order, so all enemies draw above children added
     * with lower orders.
     */
    protected int orderOut = 999;
    
    /**
     * Shared by all instances because it is static; setting it in one layer changes the scale used
     * by every spawn method.
     */
    static float scaleX, scaleY;
    
    protected ArrayList<CCSpriteSheet> _targetsSheets;
    protected ArrayList<CCSprite> _targets;
    protected ArrayList<Integer> targetHP;
    
    protected ArrayList<Boolean> boolDelayed, boolPoisoned;
    
    //Las HP para cada uno de los personajes del juego
    protected int gaHP, aztAmHP, gaRedHP, carHP,
    			gaBlueHP, gaEscHP, coyBlackHP, xanZomHP;
    
    protected ArrayList<CCRepeatForever> wActions;
    protected CCRepeatForever walkAction4, walkAction5, walkAction6, 
    		walkAction7, walkAction8, walkAction9, walkAction10, walkAction11;
    
    /**
     * Spawn methods read indices 85, 87 and 89, so this list must hold at least 90 rectangles
     * before any enemy is created.
     */
    protected ArrayList<CGRect> tiles;
    
	/**
	 * Spawns one enemy from aztecared.png off the right edge of the screen in a random lane, with
	 * HP taken from gaHP at spawn time.
	 */
	public void guerreroAguila(float callerScaleY) {
		gA = CCSpriteSheet.spriteSheet("aztecared.png");
		addChild(gA, orderOut);

		// Starts as not delayed and not poisoned; these entries must stay aligned with _targets.
		boolDelayed.add(false);
		boolPoisoned.add(false);
		
		actualDuration = (float) 1.3;

		// The forward pass then the reverse pass give a ping-pong walk cycle of 10 frames, with
		// frames 0 and 4 each shown twice in a row. Cells are 28.5 wide, so cell 4 starts at x =
		// 114.
		if (!f4filled) {
			for (int i = 0; i < 5; i++) {
				frames4.add(CCSpriteFrame.frame(gA.getTexture(), CGRect
						.make(i * 28.5f, 0, 28.5f, 38), CGPoint.ccp(0, 0)));
			}
			for (int i = 4; i >= 0; i--) {
				frames4.add(CCSpriteFrame.frame(gA.getTexture(), CGRect
						.make(i * 28.5f, 0, 28.5f, 38), CGPoint.ccp(0, 0)));
			}
			f4filled = true;
		}
		
		// At 0.0455 s per frame, the 10-frame cycle lasts about 0.455 s before repeating.
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames4);
		// The sprite starts on the first frame of the cycle so it does not flash the whole texture
		// before the animation runs.
		CCSprite _target = CCSprite.sprite(frames4.get(0));

		// A new action is built for every spawn because one action instance cannot run on two
		// sprites; the field keeps only the latest one, while wActions keeps all of them.
		walkAction4 = CCRepeatForever.action(CCAnimate.action(tempAnimation,
				false));

		wActions.add(walkAction4);
		_target.runAction(walkAction4);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			// Half the scaled width past the screen edge puts the sprite just outside the view.
			// For example, on a screen 800 wide with a 28.5-wide frame and scaleX 1, x is 814.25.
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		// The position is set before scaling, but the x offset already uses scaleX, so the
		// sprite's left edge lands at the screen border.
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		// The sprite is added to its own sheet so it batches with the texture it was framed from;
		// using a frame from another texture here would not render through this sheet.
		gA.addChild(_target);
		// The tag identifies the enemy type for code that looks sprites up later; each spawn
		// method uses a distinct tag.
		_target.setTag(104);

		_targetsSheets.add(gA);
		_targets.add(_target);
		// The Integer is boxed at spawn, so later changes to gaHP do not affect enemies already
		// spawned.
		targetHP.add(gaHP);

		// Called last, after every list entry for this enemy exists.
		registerEnemy(_target, callerScaleY);
	}

 
	/**
	 * Same spawn sequence as guerreroAguila, using yellow.png with 36-high cells and tag 105.
	 */
	public void aztecaAmarillo(float callerScaleY) {
		aztAm = CCSpriteSheet.spriteSheet("yellow.png");
		addChild(aztAm, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		actualDuration = (float) 1.3;
		
		if (!f5filled) {
			for (int i = 0; i < 5; i++) {
				frames5.add(CCSpriteFrame.frame(aztAm.getTexture(),
						CGRect.make(i * 28.5f, 0, 28.5f, 36),
						CGPoint.ccp(0, 0)));
			}
			for (int i = 4; i >= 0; i--) {
				frames5.add(CCSpriteFrame.frame(aztAm.getTexture(),
						CGRect.make(i * 28.5f, 0, 28.5f, 36),
						CGPoint.ccp(0, 0)));
			}
			f5filled = true;
		}
		
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames5);
		CCSprite _target = CCSprite.sprite(frames5.get(0));

		walkAction5 = CCRepeatForever.action(CCAnimate.action(tempAnimation,
				false));

		wActions.add(walkAction5);
		_target.runAction(walkAction5);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		aztAm.addChild(_target);
		_target.setTag(105);
		
		_targetsSheets.add(aztAm);
		_targets.add(_target);
		targetHP.add(aztAmHP);

		registerEnemy(_target, callerScaleY);
	}

	/**
	 * Same spawn sequence with redw.png, 39-high cells and tag 112. It does not reset
	 * actualDuration.
	 */
	public void gAguilaRojo(float callerScaleY) {
		gAR = CCSpriteSheet.spriteSheet("redw.png");
		addChild(gAR, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (!f6filled) {
			for (int i = 0; i < 5; i++) {
				frames6.add(CCSpriteFrame.frame(gAR.getTexture(),
						CGRect.make(i * 28.5f, 0, 28.5f, 39),
						CGPoint.ccp(0, 0)));
			}
			for (int i = 4; i >= 0; i--) {
				frames6.add(CCSpriteFrame.frame(gAR.getTexture(),
						CGRect.make(i * 28.5f, 0, 28.5f, 39),
						CGPoint.ccp(0, 0)));
			}
			f6filled = true;
		}
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames6);
		CCSprite _target = CCSprite.sprite(frames6.get(0));

		walkAction6 = CCRepeatForever.action(CCAnimate.action(tempAnimation,
				false));

		wActions.add(walkAction6);
		_target.runAction(walkAction6);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		gAR.addChild(_target);
		_target.setTag(112);
		

		_targetsSheets.add(gAR);
		_targets.add(_target);
		targetHP.add(gaRedHP);

		registerEnemy(_target, callerScaleY);
	}

	/**
	 * The cart uses 4 cells 49.5 wide, so the ping-pong cycle has 8 frames lasting about 0.364 s.
	 * It does not reset actualDuration.
	 */
	public void carrito(float callerScaleY) {
		car = CCSpriteSheet.spriteSheet("carritojaguar.png");
		addChild(car, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (!f7filled) {
			for (int i = 0; i < 4; i++) {
				frames7.add(CCSpriteFrame.frame(car.getTexture(),
						CGRect.make(i * 49.5f, 0, 49.5f, 36),
						CGPoint.ccp(0, 0)));
			}
			for (int i = 3; i >= 0; i--) {
				frames7.add(CCSpriteFrame.frame(car.getTexture(),
						CGRect.make(i * 49.5f, 0, 49.5f, 36),
						CGPoint.ccp(0, 0)));
			}
			f7filled = true;
		}
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames7);
		CCSprite _target = CCSprite.sprite(frames7.get(0));

		walkAction7 = CCRepeatForever.action(CCAnimate.action(tempAnimation,
				false));

		wActions.add(walkAction7);
		_target.runAction(walkAction7);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		car.addChild(_target);
		_target.setTag(114);
		_targetsSheets.add(car);
		_targets.add(_target);
		targetHP.add(carHP);

		registerEnemy(_target, callerScaleY);
	}

	/**
	 * Uses integer 29-wide cells, so cell 4 starts at x = 116.
	 */
	public void gAguilaAzul(float callerScaleY) {
		gAA = CCSpriteSheet.spriteSheet("blue.png");
		addChild(gAA, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);
		
		actualDuration = (float) 1.3;

		if (!f8filled) {
			for (int i = 0; i < 5; i++) {
				frames8.add(CCSpriteFrame.frame(gAA.getTexture(),
						CGRect.make(i * 29, 0, 29, 38), CGPoint.ccp(0, 0)));
			}
			for (int i = 4; i >= 0; i--) {
				frames8.add(CCSpriteFrame.frame(gAA.getTexture(),
						CGRect.make(i * 29, 0, 29, 38), CGPoint.ccp(0, 0)));
			}
			f8filled = true;
		}
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames8);
		CCSprite _target = CCSprite.sprite(frames8.get(0));

		walkAction8 = CCRepeatForever.action(CCAnimate.action(tempAnimation,
				false));

		wActions.add(walkAction8);
		_target.runAction(walkAction8);
		 

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		gAA.addChild(_target);
		_target.setTag(122);

		_targetsSheets.add(gAA);
		_targets.add(_target);
		targetHP.add(gaBlueHP);

		registerEnemy(_target, callerScaleY);
	}

	/**
	 * Shares the 29 by 38 cell layout with gAguilaAzul but uses bluesh.png and tag 124.
	 */
	public void gAguilaEscudo(float callerScaleY) {
		gAE = CCSpriteSheet.spriteSheet("bluesh.png");
		addChild(gAE, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);
		
		actualDuration = (float) 1.3;

		if (!f9filled) {
			for (int i = 0; i < 5; i++) {
				frames9.add(CCSpriteFrame.frame(gAE.getTexture(),
						CGRect.make(i * 29, 0, 29, 38), CGPoint.ccp(0, 0)));
			}
			for (int i = 4; i >= 0; i--) {
				frames9.add(CCSpriteFrame.frame(gAE.getTexture(),
						CGRect.make(i * 29, 0, 29, 38), CGPoint.ccp(0, 0)));
			}
			f9filled = true;
		}
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames9);
		CCSprite _target = CCSprite.sprite(frames9.get(0));

		walkAction9 = CCRepeatForever.action(CCAnimate.action(tempAnimation,
				false));

		wActions.add(walkAction9);
		_target.runAction(walkAction9);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		gAE.addChild(_target);
		_target.setTag(124);
		
		_targetsSheets.add(gAE);
		_targets.add(_target);
		
		targetHP.add(gaEscHP);
		
		registerEnemy(_target, callerScaleY);

	}

	/**
	 * Uses 4 cells 53 by 35, giving an 8-frame cycle. It does not reset actualDuration.
	 */
	public void coyoteNegro(float callerScaleY) {
		coyN = CCSpriteSheet.spriteSheet("coyoteblack.png");
		addChild(coyN, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		if (!f10filled) {
			for (int i = 0; i < 4; i++) {
				frames10.add(CCSpriteFrame.frame(
						coyN.getTexture(),
						CGRect.make(i * 53, 0, 53, 35), CGPoint.ccp(0, 0)));
			}
			for (int i = 3; i >= 0; i--) {
				frames10.add(CCSpriteFrame.frame(
						coyN.getTexture(),
						CGRect.make(i * 53, 0, 53, 35), CGPoint.ccp(0, 0)));
			}
			f10filled = true;
		}
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames10);
		CCSprite _target = CCSprite.sprite(frames10.get(0));

		walkAction10 = CCRepeatForever
				.action(CCAnimate.action(tempAnimation, false));

		wActions.add(walkAction10);
		_target.runAction(walkAction10);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		coyN.addChild(_target);
		_target.setTag(125);

		_targetsSheets.add(coyN);
		_targets.add(_target);
		targetHP.add(coyBlackHP);

		registerEnemy(_target, callerScaleY);
	}

	/**
	 * Uses 6 cells 46.5 by 40, so the cycle has 12 frames lasting about 0.546 s, and cell 5 starts
	 * at x = 232.5.
	 */
	public void xanekeZombie(float callerScaleY) {
		xanZom = CCSpriteSheet.spriteSheet("chazom.png");
		addChild(xanZom, orderOut);

		boolDelayed.add(false);
		boolPoisoned.add(false);

		actualDuration = (float) 1.3;
		
		if (!f11filled) {
			for (int i = 0; i < 6; i++) {
				frames11.add(CCSpriteFrame.frame(xanZom.getTexture(),
						CGRect.make(i * 46.5f, 0, 46.5f, 40),
						CGPoint.ccp(0, 0)));
			}
			for (int i = 5; i >= 0; i--) {
				frames11.add(CCSpriteFrame.frame(xanZom.getTexture(),
						CGRect.make(i * 46.5f, 0, 46.5f, 40),
						CGPoint.ccp(0, 0)));
			}
			f11filled = true;
		}
		CCAnimation tempAnimation = CCAnimation.animation("running", 0.0455f,
				frames11);
		CCSprite _target = CCSprite.sprite(frames11.get(0));

		walkAction11 = CCRepeatForever.action(CCAnimate.action(tempAnimation,
				false));

		wActions.add(walkAction11);
		_target.runAction(walkAction11);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CGPoint position = null;

		// Aparece fuera de la pantalla, a la derecha, en uno de los tres carriles
		int xi = (int) Math.floor(Math.random() * 3);
		if (xi == 0) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(85).origin.y);
			initializeStepA(_target);
		} else if (xi == 1) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(87).origin.y);
			initializeStepB(_target);
		} else if (xi == 2) {
			position = CGPoint.ccp(winSize.width
					+ ((_target.getContentSize().width / 2) * scaleX),
					tiles.get(89).origin.y);
			initializeStepC(_target);
		}
		_target.setPosition(position);
		_target.setScaleX(scaleX);
		_target.setScaleY(scaleY);
		xanZom.addChild(_target);
		_target.setTag(130);
		_targetsSheets.add(xanZom);
		_targets.add(_target);
		targetHP.add(xanZomHP);
		
		registerEnemy(_target, callerScaleY);
	}
}
