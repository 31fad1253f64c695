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

public class GameLayer5 extends CCColorLayer {
	
	// Sprite sheet batch nodes the enemies are rendered through
	protected CCSpriteSheet carrot, gA;
	/**
	 * These flags record whether frames6 and frames3 have been filled, so the shared frame lists
	 * are built only once.
	 */
	protected boolean f6filled = false;
	protected boolean f3filled = false;
	protected int x = 0;
	protected float actualDuration = 1.3f;
	protected CGSize windowSize = CCDirector.sharedDirector().winSize();
	// These sprites will track the targets
	// Use an array to store a list of targets (CCSprites)
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed> speeds;
	// Frames
	protected ArrayList<CCSpriteFrame> frames3;
	protected ArrayList<CCSpriteFrame> frames6;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed;
	protected ArrayList<Boolean> boolPoisoned;
	
	// Walk animations of the enemies
	protected CCRepeatForever walkAction6;
	protected CCRepeatForever walkAction3;
	// Targets movement
	protected CCMoveTo actionMove;
	// Fn to call after sprite is done moving
	protected CCCallFuncN actionMoveDone;
	CCSpeed speed;
	static float scaleX, scaleY;
	/**
	 * The tag on each CCSpeed wrapper, set in initializeStep.
	 */
	protected int actionMoveTag = 88888889;
	/**
	 * The tag on each path CCSequence, set in every step.
	 */
	protected int actionsTag = 999999999;
	protected int orderOut = 999;
	protected int gaHP;
	protected int bossHP;
	
	protected ArrayList<CGRect> tiles;

	public void carrote(float scale) {
		// Create a sprite sheet with the running images
		carrot = CCSpriteSheet.spriteSheet("boss5.png");
					
		// add object to the layer.
		addChild(carrot, orderOut);
		// actualDuration is a field shared by every path step, so this also stretches legs started
		// later by other enemies. For example, the first leg becomes 3 * 2 = 6 s instead of 3 *
		// 1.3 = 3.9 s.
		actualDuration = 2;
		boolDelayed.add(false);
		boolPoisoned.add(false);
			// Fill the shared frame list once
		if (f3filled == false) {
					// Frames 0..3 and then 2..0 give a 7-frame back-and-forth cycle,
					// 0,1,2,3,2,1,0. At 0.1 s per frame that is 0.7 s per loop.
					for(int i = 0; i < 4; i++) {
						frames3.add(CCSpriteFrame.frame(carrot.getTexture(), 
								CGRect.make(i * 97.2f, 0, 97.2f, 62)
								, CGPoint.ccp(0, 0)));
					}
					for(int i = 2; i >= 0; i--) {
						frames3.add(CCSpriteFrame.frame(carrot.getTexture(), 
								CGRect.make(i * 97.2f, 0, 97.2f, 62)
								, CGPoint.ccp(0, 0)));
						}				

					f3filled = true;
		}
					
		CCAnimation animRunning = CCAnimation.animation("running", 0.1f, frames3);
		// Create a sprite for the attacker and give it a tag
		CCSprite mySprite = CCSprite.sprite(frames3.get(0));
					
		// walkAction3 is a shared field that every new carrot sprite overwrites, so each sprite's
		// own action is reached through wActions, not through this field.
		walkAction3 = CCRepeatForever.action(CCAnimate.action(animRunning, false));
		// Add this animation to the arraylist for easy access
		wActions.add(walkAction3);

		mySprite.runAction(walkAction3);
		// Start just beyond the right edge of the screen
		CGSize size = CCDirector.sharedDirector().displaySize();
		float minX = size.width;
		float startX = minX;
		float startY;
		// Adding half the scaled width puts the sprite's centre far enough right that the whole
		// sprite starts off screen.
		startX += mySprite.getContentSize().width / 2 * scaleX;
		// tiles must hold at least 90 entries, since the path steps use indices up to 89.
		startY = tiles.get(87).origin.y;
					// Set it
		mySprite.setPosition(CGPoint.ccp(startX, startY));
		mySprite.setScaleX(scaleX);
		mySprite.setScaleY(scaleY);
		// The sprite is added to its own sheet, which is drawn at z-order orderOut on this layer.
		carrot.addChild(mySprite);
		mySprite.setTag(115);

		// Keep track of the sprite to query it later
		_targetsSheets.add(carrot);
		_targets.add(mySprite);
		// targetHP is appended in the same order as _targets, so one index addresses the same
		// enemy in every parallel list.
		targetHP.add(bossHP);
					
		// Run the method that makes him move in a circuit.
		initializeStep(mySprite);
		registerEnemy(mySprite, scale);
	}
	
	public void guerreroAguila(float scale) {
		// Create a sprite sheet with the running images
		gA = CCSpriteSheet.spriteSheet("aztecared.png");

		// add object to the layer.
		addChild(gA, orderOut);
		boolDelayed.add(false);
		boolPoisoned.add(false);
		// Fill the shared frame list once
		if (f6filled == false) {
			// Frames 0..4 and then 4..0 give 10 frames, with the end frames shown twice. At 0.0455
			// s each that is about 0.455 s per loop.
			for(int i = 0; i < 5; i++) {
				frames6.add(CCSpriteFrame.frame(gA.getTexture(), 
						CGRect.make(i * 28.5f, 0, 28.5f, 38)
						, CGPoint.ccp(0, 0)));
			}
				for(int i = 4; i >= 0; i--) {
					frames6.add(CCSpriteFrame.frame(gA.getTexture(), 
							CGRect.make(i * 28.5f, 0, 28.5f, 38)
							, CGPoint.ccp(0, 0)));
				}				

			f6filled = true;
		}
			
			// A shorter delay than the carrot's 0.1 s makes this walk cycle play faster.
			CCAnimation animRunning = CCAnimation.animation("running", 0.0455f, frames6);
			// Create a sprite for the attacker and give it a tag
			CCSprite mySprite = CCSprite.sprite(frames6.get(0));

		walkAction6 = CCRepeatForever.action(CCAnimate.action(animRunning, false));
		// Add this animation to the arraylist for easy access
		wActions.add(walkAction6);

		mySprite.runAction(walkAction6);
		// Start just beyond the right edge of the screen
		CGSize size = CCDirector.sharedDirector().displaySize();
		float minX = size.width;
		float startX = minX;
		float startY;
		startX += mySprite.getContentSize().width / 2 * scaleX;
		startY = tiles.get(87).origin.y;
			// Set it
		mySprite.setPosition(CGPoint.ccp(startX, startY));
		mySprite.setScaleX(scaleX);
		mySprite.setScaleY(scaleY);
		gA.addChild(mySprite);
		mySprite.setTag(104);
					

					// Keep track of the sprite to query it later
		_targetsSheets.add(gA);
		_targets.add(mySprite);
		targetHP.add(gaHP);
					
					// Run the method that makes him move in a circuit.
		initializeStep(mySprite);
		registerEnemy(mySprite, scale);
	}
	
	public void initializeStep(CCSprite target) {
		// Every enemy walks first to tile 73, then branches.
		actionMove = CCMoveTo.action(3 * actualDuration, tiles.get(73).origin);
		// Pick one of three paths at random
		int posicion = (int) Math.floor(Math.random() * 3);
		if (posicion == 0) {
			// Callbacks are looked up by method name, so renaming any step method without updating
			// these strings breaks the chain silently at run time.
			actionMoveDone = CCCallFuncN.action_2(this, "firstStepA");
		} else if (posicion == 1) {
			actionMoveDone = CCCallFuncN.action_2(this, "firstStepB");
		} else if (posicion == 2) {
			actionMoveDone = CCCallFuncN.action_2(this, "firstStepC");
		}

		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);
		

		// Tag the action
		actions.setTag(actionsTag);

		// Wrap the sequence so its pace can be changed later
		
		speed = CCSpeed.action(actions, 1);
		// The tag lets the moving action be found on the sprite by tag, apart from the animation,
		// which carries no tag.
		speed.setTag(actionMoveTag);

		// Add the speed to the collection of speeds
		speeds.add(speed);

		target.runAction(speed);
	}
	
	public void firstStepA(Object sender) {
		// Move the enemy to the next point of its path

		CCSprite target = (CCSprite) sender;

		// actionMove and actionMoveDone are shared fields that are overwritten on every step. They
		// are only valid until the next step of any enemy runs, so they are used only locally
		// here.
		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(75).origin);
		
		actionMoveDone = CCCallFuncN.action_2(this, "secondStepA");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));

		float retrievedSpeed = speed.getSpeed();
		// The new sequence is wrapped at the old rate. For example, a rate of 0.5 makes a 2 *
		// actualDuration = 4 s leg take 8 s.
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void secondStepA(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;
		// Flipping makes the sprite face right while it walks back toward the right edge.
		// thirdStepA clears the flip again.
		target.setFlipX(true);
		
		actionMove = CCMoveTo.action(3 * actualDuration,
				CGPoint.ccp(windowSize.width + target.getContentSize().width / 1.5f * scaleX, tiles.get(89).origin.y));
		
		actionMoveDone = CCCallFuncN.action_2(this, "thirdStepA");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));

		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void thirdStepA(Object sender) {
		// Move the enemy to the next point of its path

		CCSprite target = (CCSprite) sender;
		target.setFlipX(false);
		
		actionMove = CCMoveTo.action(actualDuration * 0.5f,
				CGPoint.ccp(windowSize.width + target.getContentSize().width / 1.5f * scaleX, -(target.getContentSize().height / 1.5f * scaleY)));
		
		actionMoveDone = CCCallFuncN.action_2(this, "forthStepA");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));


		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void forthStepA(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(0.5f * actualDuration,
				CGPoint.ccp(tiles.get(27).origin.x, - (target.getContentSize().height / 1.5f) * scaleY));
		
		actionMoveDone = CCCallFuncN.action_2(this, "fifthStepA");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
		
	public void fifthStepA(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(27).origin);
		
		actionMoveDone = CCCallFuncN.action_2(this, "sixthStepA");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void sixthStepA(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration,
				tiles.get(20).origin);
		
		actionMoveDone = CCCallFuncN.action_2(this, "seventhStepA");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void seventhStepA(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration,
				tiles.get(17).origin);
		
		// Paths A, B and C all end at tile 17 before eightStep, which gives them a common exit.
		actionMoveDone = CCCallFuncN.action_2(this, "eightStep");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	
	public void firstStepB(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(71).origin);
		
		actionMoveDone = CCCallFuncN.action_2(this, "secondStepB");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void secondStepB(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration,
				tiles.get(64).origin);
		
		actionMoveDone = CCCallFuncN.action_2(this, "thirdStepB");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void thirdStepB(Object sender) {
		// Move the enemy to the next point of its path

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				CGPoint.ccp(tiles.get(63).origin.x, windowSize.height + target.getContentSize().height / 1.5f * scaleY));
		
		actionMoveDone = CCCallFuncN.action_2(this, "forthStepB");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void forthStepB(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(1 * actualDuration,
				CGPoint.ccp(tiles.get(21).origin.x, windowSize.height + target.getContentSize().height / 1.5f * scaleY));
		
		actionMoveDone = CCCallFuncN.action_2(this, "fifthStepB");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void fifthStepB(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(22).origin);
		
		actionMoveDone = CCCallFuncN.action_2(this, "sixthStepB");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void sixthStepB(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(actualDuration,
				tiles.get(15).origin);

		actionMoveDone = CCCallFuncN.action_2(this, "seventhStepB");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void seventhStepB(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(17).origin);
		
		actionMoveDone = CCCallFuncN.action_2(this, "eightStep");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void eightStep(Object sender) {
		// Move the enemy off the left edge of the screen
		CCSprite target = (CCSprite) sender;

		// The final leg ends half a scaled width past the left edge, so the sprite is fully off
		// screen when spriteMoveFinished is called.
		actionMove = CCMoveTo.action(3 * actualDuration,
				CGPoint.ccp(-(target.getContentSize().width / 2 * scaleX), tiles.get(3).origin.y));
		
		actionMoveDone = CCCallFuncN.action_2(this, "spriteMoveFinished");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));

		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
public void firstStepC(Object sender) {
		
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration,
				tiles.get(52).origin);

		// Pick one of two branches at random
		int posicion = (int) Math.floor(Math.random() * 2);
		if (posicion == 0) {
			actionMoveDone = CCCallFuncN.action_2(this, "secondStepC");
		} else if (posicion == 1) {
			actionMoveDone = CCCallFuncN.action_2(this, "secondStepD");
		}

		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);
		
		
		actions.setTag(actionsTag);

		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));

		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void secondStepC(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(50).origin);
		
		actionMoveDone = CCCallFuncN.action_2(this, "thirdStepC");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));

		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void thirdStepC(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(36).origin);
		
		actionMoveDone = CCCallFuncN.action_2(this, "forthStepC");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		// Set the NEW speed here
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void forthStepC(Object sender) {
		// Move the enemy to the next point of its path

		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(38).origin);
		
		actionMoveDone = CCCallFuncN.action_2(this, "fifthStepC");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		
		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void fifthStepC(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(3 * actualDuration,
				tiles.get(17).origin);
		
		actionMoveDone = CCCallFuncN.action_2(this, "eightStep");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));

		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void secondStepD(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(54).origin);
		
		actionMoveDone = CCCallFuncN.action_2(this, "thirdStepD");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
	

		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
	public void thirdStepD(Object sender) {
		// Move the enemy to the next point of its path
		CCSprite target = (CCSprite) sender;

		actionMove = CCMoveTo.action(2 * actualDuration,
				tiles.get(40).origin);
		
		// Branch D joins path C at forthStepC, so both branches share their last two legs.
		actionMoveDone = CCCallFuncN.action_2(this, "forthStepC");
		
		CCSequence actions = CCSequence.actions(actionMove,
				actionMoveDone);

		actions.setTag(actionsTag);
		
		// Retrieve the OLD speed of this target
		CCSpeed speed = speeds.get(_targets.indexOf(target));
		

		float retrievedSpeed = speed.getSpeed();
		speed = CCSpeed.action(actions, retrievedSpeed);

		
		speeds.set(_targets.indexOf(target), speed);

		target.runAction(speed);
	}
	
}
