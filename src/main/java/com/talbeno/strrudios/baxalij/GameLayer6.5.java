package com.talbeno.strrudios.baxalij;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;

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
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GameLayer6 extends CCColorLayer {

    static float scaleX;
    static float scaleY;
	protected CCMoveTo actionMove;
    protected CCCallFuncN actionMoveDone;
	protected CCSpriteSheet gAR;
	CCSpeed speed;
	protected CCRepeatForever walkAction4;
	protected boolean survival = false;
	protected int defeated = 0, survivalWave = 0, counter = 1, life = 20;
	protected boolean f4filled = false;
	protected int x = 0;
	protected int tagLife = 10;
	protected float actualDuration = 1.3f;
	protected int actionMoveTag = 88888889;
	protected int actionsTag = 999999999;
	protected int timer = 0;
	protected int orderOut = 999;
	protected ArrayList<CCSprite> freezeStatus, poisonStatus, borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Integer> delayer;
	protected ArrayList<CCSprite> currentDelayed;
	protected ArrayList<Integer> targetHP;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSpriteSheet> _targetsSheets;
	protected ArrayList<CCSpeed> speeds;
	protected ArrayList<CCSpriteFrame> frames4;
	protected ArrayList<CCRepeatForever> wActions;
	protected ArrayList<Boolean> boolDelayed, boolPoisoned;
	protected CCLabelAtlas healthLabel ;
	protected int gaRedHP;
	Vibrator vibe;

	public void gAguilaRojo(float scale) {

		//CREACION ROJO SPRITE
        gAR = CCSpriteSheet.spriteSheet("redw.png");
		addChild(gAR,orderOut);
		// Each spawn appends one entry to every parallel list (flags here, then the sheet, sprite,
		// speed, walk action and HP). That keeps all lists the same length and aligned by index.
		boolDelayed.add(false);
        boolPoisoned.add(false);
		//ANIMACION ROJO
		if (!f4filled) {
			for (int i = 0; i < 5; i++) {
				frames4.add(CCSpriteFrame.frame(gAR.getTexture(), CGRect.make(i * 28.5f, 0, 28.5f, 39), CGPoint.ccp(0, 0)));
			}
			for (int j = 4; j >= 0; j--) {
				frames4.add(CCSpriteFrame.frame(gAR.getTexture(), CGRect.make(j * 28.5f, 0, 28.5f, 39), CGPoint.ccp(0, 0)));
			}
			f4filled = true;
		}
		CCAnimation movingwalkRed = CCAnimation.animation("running", 0.0455f, frames4);
		final CCSprite _targetRed = CCSprite.sprite(frames4.get(0));

		walkAction4 = CCRepeatForever.action(CCAnimate.action(movingwalkRed, false));
        wActions.add(walkAction4);
		_targetRed.runAction(walkAction4);
		CGSize winSizeRV = CCDirector.sharedDirector().displaySize();
		float _targetRedWidth = winSizeRV.width;
		// Spawns just past the right edge. The x value is the screen width plus half the scaled
		// sprite width, so the sprite starts fully hidden, at the height of tile 88.
		CGPoint _targetRedPosition = CGPoint.ccp(_targetRedWidth + (_targetRed.getContentSize().width / 2)*scaleX, tiles.get(88).origin.y);  ///// START
		_targetRed.setPosition(_targetRedPosition); _targetRed.setScaleX(scaleX); _targetRed.setScaleY(scaleY);
		gAR.addChild(_targetRed);
		// Tag 112 is not in the life-cost list in spriteMoveFinished, so this enemy costs one life
		// when it gets through.
		_targetRed.setTag(112);
        _targetsSheets.add(gAR);
		_targets.add(_targetRed);
		targetHP.add(gaRedHP);
		initializeStep(_targetRed);
		registerEnemy(_targetRed, scale);
	}
	public void initializeStep(CCSprite _targetRed) {
		// First leg takes 3 × 1.3 = 3.9 s at speed 1.0. Each later leg takes 2 × 1.3 = 2.6 s,
		// before any speed change.
		actionMove = CCMoveTo.action(3f*actualDuration, tiles.get(74).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "firstStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		// The sequence and its CCSpeed wrapper get fixed tags so they can be looked up on the
		// sprite by tag.
		actions_.setTag(actionsTag);
		speed = CCSpeed.action(actions_, 1.0f);
		speed.setTag(actionMoveTag);
		speeds.add(speed);
		_targetRed.runAction(speed);
	}
	/**
	 * The steps form a chain. Each one moves to the next tile origin (74, 72, 58, 56, 42, 44, 30,
	 * 32, 18, 20), then names the next step by string, so renaming a method breaks the chain with
	 * no compile error.
	 */
	public void firstStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(72).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "secondStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		// The new leg gets a fresh CCSpeed built with the old one's current rate, so a slowdown
		// applied mid-path carries into later legs. The list slot is replaced so outside code that
		// changes speed keeps reaching the action that is running.
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	public void secondStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(58).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "thirdStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	public void thirdStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(56).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "forthStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	public void forthStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(42).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "fifthStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	public void fifthStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(44).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "sixthStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	public void sixthStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(30).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "seventhStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	public void seventhStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(32).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "eightStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	public void eightStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(18).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "ninthStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	public void ninthStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		actionMove = CCMoveTo.action(2f*actualDuration, tiles.get(20).origin);
		actionMoveDone = CCCallFuncN.action_2(this, "tenthStep");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	public void tenthStep(Object sender) {
		CCSprite _targetRed = (CCSprite) sender;
		// The last leg ends half a scaled sprite width past the left edge, at the height of tile
		// 6, so the sprite is off screen before it is removed.
		actionMove = CCMoveTo.action(3f*actualDuration, CGPoint.ccp(-(_targetRed.getContentSize().width / 2)*scaleX, tiles.get(6).origin.y));
		actionMoveDone = CCCallFuncN.action_2(this, "spriteMoveFinished");
		CCSequence actions_ = CCSequence.actions(actionMove, actionMoveDone);
		actions_.setTag(actionsTag);
		CCSpeed cdr = speeds.get(_targets.indexOf(_targetRed));
		cdr = CCSpeed.action(actions_, cdr.getSpeed());
		speeds.set(_targets.indexOf(_targetRed), cdr);
		_targetRed.runAction(cdr);
	}
	public void spriteMoveFinished(Object sender) {
		//LOGICA DE ELIMINACION DE OPONENTES
		final CCSprite sprite = (CCSprite) sender;
		// Every per-enemy list is parallel to _targets, so this index picks the matching sheet,
		// speed, bars and HP. It has to be read before the sprite leaves _targets, and each list
		// below must drop this same index, or every later enemy's entries shift onto the wrong
		// sprite.
		final int kindSpriteFinished = _targets.indexOf(sprite);
        CCSpriteSheet speis = _targetsSheets.get(kindSpriteFinished);
		speis.removeFromParentAndCleanup(true);
		removeChild(sprite, false);
		removeChild(healthBars.get(kindSpriteFinished), false);
        removeChild(borderBars.get(kindSpriteFinished), false);
        removeChild(poisonStatus.get(kindSpriteFinished), false);
        removeChild(freezeStatus.get(kindSpriteFinished), false);
		if(currentDelayed.contains(sprite)){
			// The delayer index is taken before the sprite is removed from currentDelayed, because
			// the two lists pair up by position.
			int in = currentDelayed.indexOf(sprite);
			currentDelayed.remove(sprite);
			delayer.remove(in);
		}
		_targets.remove(sprite);
        _targetsSheets.remove(kindSpriteFinished);
		speeds.remove(kindSpriteFinished);
        boolDelayed.remove(kindSpriteFinished);
        boolPoisoned.remove(kindSpriteFinished);
        wActions.remove(kindSpriteFinished);
		healthBars.remove(kindSpriteFinished);
        borderBars.remove(kindSpriteFinished);
        poisonStatus.remove(kindSpriteFinished);
        freezeStatus.remove(kindSpriteFinished);        
		targetHP.remove(kindSpriteFinished);
        vibe.vibrate(50);
        // life lost depends on the kind of enemy that got through
        int tag = sprite.getTag();
        // Listed tags cost 20 lives, except 107 (2), 114, 124 and 133 (3) and 126 (5). Every other
        // tag costs 1. tagLife and life always drop by the same amount.
        if(tag == 103 || tag == 106 || tag == 107 || tag == 108 || tag == 111 || tag == 114
            || tag == 115 || tag == 118 || tag == 121 || tag == 123 || tag == 124 || tag == 126
            || tag == 127 || tag == 128|| tag == 132 || tag ==133 || tag == 135){
            if(tag == 103 || tag == 106 || tag == 108 || tag == 111 || tag == 115 || tag == 118
            || tag == 121 || tag == 123|| tag == 127 || tag == 128
            || tag == 132 || tag ==135){
        tagLife -= 20;
        life -= 20;
            }else if(tag==107){
        	tagLife -= 2;
			life -= 2;
			}else if(tag == 114 || tag == 124 || tag == 133){
                				tagLife -= 3;
								life -= 3;

						}else  if(tag == 126) {
                tagLife -= 5;
								life -= 5;

			}
                    }else{
        tagLife--;
        life--;
			}

		healthLabel.setString(""+life);
        if (life <= 0) {
            if(survival) {
                SharedPreferences sharee = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
                int actualSurvKing = sharee.getInt("s6", 0);
                // Survival stores survivalWave - 1, the last wave fully reached, and only when it
                // beats the saved record under key "s6".
                if (actualSurvKing < (survivalWave - 1)) {
                    SharedPreferences.Editor caballero = sharee.edit();
                    caballero.putInt("s6", (survivalWave - 1));
                    caballero.commit();
                }
                }
			// The label is forced to "0" so a large hit never shows a negative count.
			healthLabel.setString("0");
			SoundEngine.sharedEngine().pauseSound();
			restartLevel(sender);
            CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
        }
		// Enemies that get through also count toward defeated, so wave progress moves forward
		// whether an enemy is killed or leaks.
		defeated++;
		// OLAS CONTABLES
		if (!survival){
		// In normal mode a break comes after every 20 enemies up to 220. gameLogic stops and the
		// one-second timer runs until the next wave starts.
		if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200 || defeated == 220) {
		timer = 0;
		counter = 1;
		unschedule("gameLogic");
		schedule("timer", 1);
		}
		// Enemy 221 is the last one. The level completes only if life is still above zero, since
		// the game-over path above does not return early.
		if (defeated==221 && life > 0) {
		//if entro al ultimo creep player wins
            completedMenu();
        }
		} else if (survival==true){
            Log.d("GOLPE", "entro al survival antes de defeated%20");
            // Survival has no upper limit. A break comes after every multiple of 20, and unlike
            // normal mode, counter is not reset here.
            if (defeated%20 == 0) {
            Log.d("GOLPE", "entro al defeated%20");
                timer = 0;
                unschedule("gameLogic");
                schedule("timer", 1);
            }

        }
	}

}
