package com.talbeno.strrudios.baxalij;

import android.content.SharedPreferences;
import android.os.Vibrator;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class GameLayer1 extends CCColorLayer {
    static float scaleX;
    protected int defeated = 0;
    protected int survivalWave = 0;
    protected int wave = 0;
    protected int counter = 1;
    protected int life = 20;
    protected int tagLife = 10;
    protected boolean survival = false;
    protected float actualDuration = 1.3f;
    protected CCMoveTo actionMove;
    protected CCCallFuncN actionMoveDone;
    protected int actionsTag = 999999999;
    protected int timer = 0;
    protected ArrayList<CCSprite> freezeStatus;
    protected ArrayList<CCSprite> poisonStatus;
    protected ArrayList<CCSprite> borderBars;
    protected ArrayList<CCProgressTimer> healthBars;
    protected ArrayList<Integer> delayer;
    protected ArrayList<CCSprite> currentDelayed;
    protected ArrayList<Integer> targetHP;
    protected ArrayList<CGRect> tiles;
    protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSpriteSheet> _targetsSheets;
    protected ArrayList<CCSpeed> speeds;
    protected ArrayList<CCRepeatForever> wActions;
    protected ArrayList<Boolean> boolDelayed;
    protected ArrayList<Boolean> boolPoisoned;
    protected CCLabelAtlas healthLabel;
    Vibrator vibe;

    public void thirdStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        // Each step moves the sprite to the next waypoint tile and names the next step as its
        // completion callback. The steps chain 52, 45, 46, 32, 29, 8, 10 and then off screen. The
        // multiplier on actualDuration scales the leg's time, e.g. 1.3 * 2 = 2.6 seconds at speed
        // 1.
        actionMove = CCMoveTo.action(actualDuration * 2, tiles.get(52).origin);
        actionMoveDone = CCCallFuncN.action_2(this, "forthStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        // All path actions share actionsTag, so they can be found or stopped by one tag whatever
        // leg is running.
        actions.setTag(actionsTag);
        // The new move is wrapped in a fresh CCSpeed carrying the previous factor, so a slow or
        // speed change survives from one leg to the next. The wrapper is stored back so later
        // speed changes reach the running action. indexOf returns -1 for a sprite no longer in
        // _targets, and get then throws.
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    public void forthStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        actionMove = CCMoveTo.action(actualDuration, tiles.get(45).origin);
        actionMoveDone = CCCallFuncN.action_2(this, "fifthStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    public void fifthStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        actionMove = CCMoveTo.action(actualDuration, tiles.get(46).origin);
        actionMoveDone = CCCallFuncN.action_2(this, "sixthStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    public void sixthStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        actionMove = CCMoveTo.action(actualDuration * 2, tiles.get(32).origin);
        actionMoveDone = CCCallFuncN.action_2(this, "seventhStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    public void seventhStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        actionMove = CCMoveTo.action(actualDuration * 3, tiles.get(29).origin);
        actionMoveDone = CCCallFuncN.action_2(this, "eightStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    public void eightStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        actionMove = CCMoveTo.action(actualDuration * 3, tiles.get(8).origin);
        actionMoveDone = CCCallFuncN.action_2(this, "ninthStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    public void ninthStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        actionMove = CCMoveTo.action(actualDuration * 2, tiles.get(10).origin);
        actionMoveDone = CCCallFuncN.action_2(this, "tenthStep");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    public void tenthStep(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        // Exit point is half the scaled sprite width left of x = 0, so the sprite leaves the
        // screen fully before it is removed. It keeps the y of tile 3.
        actionMove = CCMoveTo.action(actualDuration * 2, CGPoint.ccp(-((sprite.getContentSize().width) / 2.f * scaleX), tiles.get(3).origin.y));
        actionMoveDone = CCCallFuncN.action_2(this, "spriteMoveFinished");
        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
        actions.setTag(actionsTag);
        CCSpeed currentSpeed = speeds.get(_targets.indexOf(sprite));
        currentSpeed = CCSpeed.action(actions, currentSpeed.getSpeed());
        speeds.set(_targets.indexOf(sprite), currentSpeed);
        sprite.runAction(currentSpeed);
    }

    /**
     * Ends an enemy's path. It removes the enemy from the scene, drops its entry at the same index
     * from every parallel list, charges lives, and advances the wave counter. Every per-target
     * list must stay aligned with _targets, so all of them shrink at targetIndex together.
     */
    public void spriteMoveFinished(final Object sender) {
        final CCSprite sprite = (CCSprite) sender;
        final int currAction = sprite.getTag();
        // Read the index before _targets.remove, because each later index-based removal depends on
        // it.
        final int targetIndex = _targets.indexOf(sprite);
        _targetsSheets.get(targetIndex).removeFromParentAndCleanup(true);
        removeChild(sprite, false);
        removeChild(healthBars.get(targetIndex), false);
        removeChild(borderBars.get(targetIndex), false);
        removeChild(poisonStatus.get(targetIndex), true);
        removeChild(freezeStatus.get(targetIndex), false);
        // delayer is parallel to currentDelayed rather than to _targets, so it is removed by the
        // sprite's position in currentDelayed, which is read before the sprite is removed.
        if (currentDelayed.contains(sprite)) {
            final int temp = currentDelayed.indexOf(sprite);
            currentDelayed.remove(sprite);
            delayer.remove(temp);
        }
        _targets.remove(sprite);
        _targetsSheets.remove(targetIndex);
        speeds.remove(targetIndex);
        boolDelayed.remove(targetIndex);
        boolPoisoned.remove(targetIndex);
        wActions.remove(targetIndex);
        healthBars.remove(targetIndex);
        borderBars.remove(targetIndex);
        poisonStatus.remove(targetIndex);
        freezeStatus.remove(targetIndex);
        targetHP.remove(targetIndex);
        vibe.vibrate(50L);

        // An enemy tagged 103 that gets through costs 20 lives, any other one costs 1
        if (currAction != 103) {
            tagLife--;
            life--;
        } else {
            tagLife -= 20;
            life -= 20;
        }

        healthLabel.setString("" + life);
        // Game over still falls through to the defeated counting below, so defeated is incremented
        // even after restartLevel.
        if (life <= 0) {
            // Keep the best survival wave reached
            if (survival) {
                SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0);
                int bestWave = prefs.getInt("s1", 0);
                // survivalWave is reduced by one so the stored best is the last wave fully
                // reached, not the one in progress. The value is only written when it beats the
                // saved "s1".
                int reachedWave = survivalWave - 1;
                if (bestWave < reachedWave) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("s1", reachedWave);
                    editor.commit();
                }
            }
            healthLabel.setString("0");
            SoundEngine.sharedEngine().pauseSound();
            SoundEngine.sharedEngine().realesSound(R.raw.levels);
            //Clean resource
            restartLevel(sender);
            //Go to GameOver scene
            CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
        }
        defeated++;
        if (!survival) {
            // Outside survival, a break in spawning starts after every 20 enemies up to 200.
            // gameLogic is stopped and "timer" ticks each second, with timer and counter reset.
            if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120
                    || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200) {
                timer = 0;
                counter = 1;
                unschedule("gameLogic");
                schedule("timer", 1f);
            }
            // The level is complete at the 181st enemy only while lives remain, so a game over on
            // that enemy does not also show the completed menu.
            if (defeated == 181 && life > 0) {
                completedMenu();
            }
        } else {
            // Survival mode has no final wave. Every multiple of 20 starts a break, and counter is
            // not reset here.
            if (survival && defeated % 20 == 0) {
                timer = 0;
                unschedule("gameLogic");
                schedule("timer", 1f);
            }
        }
    }


}
