package com.talbeno.strrudios.baxalij;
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

public class GameLayer5 extends CCColorLayer {

    protected boolean survival = false;

    protected int defeated = 0,
            survivalWave = 0,
            counter = 1,life = 20;

    protected int x = 0;
    protected int tagLife = 10;
    protected int score = 260;
	protected int killed = 0;
    protected int timer = 0;

    protected CCSprite explos;
    protected CCSpriteSheet exp;

    protected CCLabelAtlas scoreLabel;
    protected CCLabelAtlas healthLabel;

    protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSpriteSheet> _targetsSheets;
    protected ArrayList<CCSprite> _projectiles;
    protected ArrayList<CCSprite> shootTarget;
    protected ArrayList<CCSprite> multiTargets;
    protected ArrayList<CCSprite> borderBars;
    protected ArrayList<CCSprite> poisonStatus;
    protected ArrayList<CCSprite> freezeStatus;
    protected ArrayList<Integer> delayer;
    protected ArrayList<CCSprite> currentDelayed;
    protected ArrayList<Integer> targetHP;

    protected ArrayList<CCProgressTimer> healthBars;
    protected ArrayList<Boolean> boolDelayed;
    protected ArrayList<CCSpeed> speeds;
    protected ArrayList<CCRepeatForever> wActions;

    protected ArrayList<Boolean> boolPoisoned;

    Vibrator vibe;

    /**
     * Called when an enemy finishes its walk path without being killed. Every parallel list below
     * is indexed alike, so slot i in each list belongs to the same enemy.
     */
    public void spriteMoveFinished(Object sender) {
        int i;
        CCSprite sprite = (CCSprite) sender;
        // Look up the index before anything is removed, because every list is trimmed at this same
        // position.
        i = _targets.indexOf(sprite);
        _targetsSheets.get(i).removeFromParentAndCleanup(true);

        removeChild(sprite, false);

        removeChild(healthBars.get(i), false);

        removeChild(borderBars.get(i),false);

        removeChild(poisonStatus.get(i), false);

        removeChild(freezeStatus.get(i), false);

        // The delay lists are indexed separately from the target lists, so their own index must be
        // found before the sprite is dropped.
        if(currentDelayed.contains(sprite)){
            int in = currentDelayed.indexOf(sprite);

            currentDelayed.remove(sprite);
            // Here in is a primitive int, so this removes by position, not by value.
            delayer.remove(in);
        }
        // Removes by object. The lists after it remove by index i, which still points to the same
        // enemy in each of them.
        _targets.remove(sprite);
        _targetsSheets.remove(i);
        speeds.remove(i);
        boolDelayed.remove(i);
        boolPoisoned.remove(i);
        wActions.remove(i);
        healthBars.remove(i);
        borderBars.remove(i);
        poisonStatus.remove(i);
        freezeStatus.remove(i);
        // With an int argument this removes by position, keeping targetHP aligned with the other
        // lists.
        targetHP.remove(i);

        vibe.vibrate(50L);

        // From here on i holds the enemy tag, no longer a list index.
        i = sprite.getTag();
        //************************REMOVE LIVE***********************************
        if (i == 103 || i == 106 || i == 107 || i == 108 ||
                i == 111 || i == 114 || i == 115 || i == 118 ||
                i == 121 || i == 123 || i == 124 || i == 126 ||
                i == 127 || i == 128 || i == 132 || i == 133 || i == 135) {
            // These tags cost 20 lives. With life starting at 20, one of them reaching the end
            // ends a fresh game at once.
            if (i == 103 || i == 106 || i == 108 ||
                    i == 111 || i == 115 || i == 118 ||
                    i == 121 || i == 123 || i == 127 ||
                    i == 128 || i == 132 || i == 135) {
                tagLife = tagLife - 20;
                life = life - 20;
            }else if (i == 107) {
                tagLife = tagLife - 2;
                life = life - 2;
            }else if (i == 114 || i == 124 || i == 133){
                tagLife = tagLife - 3;
                life = life - 3;
            }else if (i == 126){
                tagLife = tagLife - 5;
                life = life - 5;
            }
        } else {
            // Any tag not listed above costs one life.
            tagLife--;
            life--;
        }
        healthLabel.setString(life + "");

        // In survival mode the best wave is saved before the game-over scene is shown. Only a
        // higher value replaces the stored one.
        if (life <= 0) {
            if (survival) {
                SharedPreferences pp = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",0);
                int there = pp.getInt("s5",0);
                // The wave in progress is not counted as survived. For example, dying while
                // survivalWave is 7 stores 6.
                int wave = survivalWave - 1;
                if(there < wave){
                    SharedPreferences.Editor editor = pp.edit();
                    editor.putInt("s5", wave);
                    editor.commit();
                }
            }
            healthLabel.setString("0");
            SoundEngine.sharedEngine().pauseSound();
            restartLevel(sender);
            CCDirector.sharedDirector().pushScene(GameOverLayer.scene());
        }

        // An escaped enemy counts toward wave progress the same as a kill.
        defeated++;
        if (!survival) {
            // Every 20th enemy, up to 220, pauses spawning and starts the between-wave timer.
            // Counter is reset so the next wave starts its spawn count again.
            if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200 || defeated == 220) {
                timer = 0;
                counter = 1;
                unschedule("gameLogic");
                schedule("timer", 1f);
            }

            // Reaching 221 finishes the level, but only if the player still has lives.
            if (defeated == 221) {
                if (life > 0) {
                    completedMenu();
                }
            }
        } else if (survival) {
            Log.d("GOLPE", "entro al survival antes de defeated%20");

			// Survival mode has no final wave. Every multiple of 20 starts the timer.
			if (defeated % (20) == 0) {
                Log.d("GOLPE", "entro al defeated%20");
                timer = 0;
                unschedule("gameLogic");
                schedule("timer", 1f);
            }
        }

    }

    /**
     * Called when a projectile reaches its target. It applies damage, plays an explosion for area
     * shots, and then removes every enemy whose health bar has reached zero.
     */
    public void shootMoveFinished(Object sender) {
        Log.d("DETECTED", "shoot finished");

        //REMOVE PROJECTILE AND ATTACK TO ENEMIE
        CCSprite projectile = (CCSprite) sender;

        projectile.setVisible(false);

        // shootTarget runs in parallel with _projectiles, so the projectile's index gives the
        // enemy it was aimed at.
        CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
        int i = _targets.indexOf(target);

        // Damage is applied before any health check, so the percentages read below already include
        // this hit.
        lowerHealth(i, projectile);

        Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
        Log.d("DETECTED", "shoot    =  " + shootTarget.size());

        ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<>();

        // Tags 5000 to 5004 mark area-damage projectiles. Their kills come from multiTargets
        // rather than from the single target.
        if (projectile.getTag() <= 5004 && projectile.getTag() >= 5000) {
            if (projectile.getTag() == 5000) {
                Log.d("TAG", "entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp1.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<>();
                for (int texture = 0; texture < 5; texture++) {
                    // The sheet has 5 frames in a row, each 130.2 by 72. For example, frame 3
                    // starts at x = 3 × 130.2 = 390.6.
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(texture * 130.2f, 0.0f, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }

                // 5 frames at 0.0416 s each make an explosion of about 0.21 s.
                final CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);

                final CCAnimate explode = CCAnimate.action(move);

                explos = CCSprite.sprite(frames.get(0));

                //END EXPLOSION
                final CCSequence sequence = CCSequence.actions(explode, CCCallFuncN.action_2(this, "removeExplosion"));
                explos.runAction(sequence);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                // The explosion is lifted by half the scaled target height, so it sits on the
                // enemy's centre instead of its feet.
                explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height / 2.0f) * scaleY);

            }else if(projectile.getTag() == 5001){
                Log.d("TAG", "entro al 5001");
                exp = CCSpriteSheet.spriteSheet("exp2.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<>();
                for (int texture2 = 0; texture2 < 5; texture2++) {
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(texture2 * 130.2f, 0.0f, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }

                final CCAnimation move2 = CCAnimation.animation("exploding", 0.0416f, frames);
                final CCAnimate explode2 = CCAnimate.action(move2);

                explos = CCSprite.sprite(frames.get(0));

                //END EXPLOSION
                final CCSequence sequence2 = CCSequence.actions(explode2, CCCallFuncN.action_2(this, "removeExplosion"));
                explos.runAction(sequence2);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height / 2.0f) * scaleY);
            }else if(projectile.getTag() == 5002){
                Log.d("TAG", "entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp3.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<>();
                for (int texture = 0; texture < 5; texture++) {
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(texture * 130.2f, 0.0f, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }

                final CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);

                final CCAnimate explode = CCAnimate.action(move);

                explos = CCSprite.sprite(frames.get(0));

                //END EXPLOSION
                final CCSequence sequence = CCSequence.actions(explode, CCCallFuncN.action_2(this, "removeExplosion"));
                explos.runAction(sequence);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height / 2.0f) * scaleY);

            }else if(projectile.getTag() == 5003){
                Log.d("TAG", "entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp4.png");
                addChild(exp);
                ArrayList<CCSpriteFrame> frames = new ArrayList<>();
                for (int texture = 0; texture < 5; texture++) {
                    frames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(texture * 130.2f, 0.0f, 130.2f, 72.0f), CGPoint.ccp(0, 0)));
                }

                final CCAnimation move = CCAnimation.animation("exploding", 0.0416f, frames);

                final CCAnimate explode = CCAnimate.action(move);

                explos = CCSprite.sprite(frames.get(0));

                //END EXPLOSION
                final CCSequence sequence = CCSequence.actions(explode, CCCallFuncN.action_2(this, "removeExplosion"));
                explos.runAction(sequence);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height / 2.0f) * scaleY);
            }

            // multiTargets holds the enemies caught in the blast. Dead ones are only collected
            // here, because removing them inside this loop would shift the indexes it uses.
            for (int m = 0; m < multiTargets.size(); m++) {
                Log.d("TAG","mTS   =   " + multiTargets.size());
                int indexT = _targets.indexOf(multiTargets.get(m));

                // A health bar at 0 percent or lower marks the enemy as killed.
                float hp = healthBars.get(indexT).getPercentage();

                Log.d("TAG", "hp   =   " + hp);

                CCSprite targets = _targets.get(indexT);
                int tags = targets.getTag();
                if (hp <= 0) {
                    CCSprite cacaosito;
                    // This label only shows the points as a floating number. The score itself is
                    // added later, from the same tag table.
                    CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
                    if (tags == 100) {
                        plusScore.setString("3");
                    } else if (tags == 101 || tags == 102) {
                        plusScore.setString("6");
                    } else if (tags == 104 || tags == 105 || tags == 109) {
                        plusScore.setString("9");
                    } else if (tags == 107) {
                        plusScore.setString("18");
                    } else if (tags == 110 || tags == 112 || tags == 113 || tags == 117) {
                        plusScore.setString("12");
                    } else if (tags == 114 || tags == 116 || tags == 119 || tags == 120 || tags == 122 || tags == 125) {
                        plusScore.setString("15");
                    } else if (tags == 124) {
                        plusScore.setString("18");
                    } else if (tags == 126) {
                        plusScore.setString("24");
                    } else if (tags == 129 || tags == 130) {
                        plusScore.setString("24");
                    } else if (tags == 131 || tags == 134) {
                        plusScore.setString("28");
                    } else if (tags == 133) {
                        plusScore.setString("32");
                    }
                    plusScore.setPosition(CGPoint.ccp(targets.getPosition().x - 5, targets.getPosition().y));

                    cacaosito = CCSprite.sprite("cacaoscore.png");
                    // The icon is placed just right of the number label, using the label width
                    // times 1.25 and the scale.
                    cacaosito.setPosition(targets.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, targets.getPosition().y + ((cacaosito.getContentSize().height / 2.0f) * scaleY));

                    actionMove = CCMoveTo.action(.5f, CGPoint.ccp(targets.getPosition().x - 5, targets.getPosition().y + 10));
                    actionMoveDone = CCCallFuncN.action_2(this, "removeScoreTag");
                    CCSequence sequenceScore = CCSequence.actions(actionMove, actionMoveDone);
                    // Both float-up sequences share this tag. Each one moves 10 units up over 0.5
                    // s and then removes its node.
                    sequenceScore.setTag(-777777777);

                    CCMoveTo actionMove2 = CCMoveTo.action(.5f, CGPoint.ccp(targets.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, targets.getPosition().y + 10 + ((cacaosito.getContentSize().height / 2.0f) * scaleY)));
                    CCCallFuncN actionMoveDone2 = CCCallFuncN.action_2(this, "removeCacaosito");
                    CCSequence sequenceCacao = CCSequence.actions(actionMove2, actionMoveDone2);
                    sequenceCacao.setTag(-777777777);

                    plusScore.runAction(sequenceScore);
                    cacaosito.runAction(sequenceCacao);
                    plusScore.setScaleX(scaleX);
                    plusScore.setScaleY(scaleY);
                    cacaosito.setScaleX(scaleX);
                    cacaosito.setScaleY(scaleY);
                    // The z-order is set this high so the score popup draws above enemies and
                    // bars.
                    addChild(plusScore, 999999999);
                    addChild(cacaosito, 999999999);
                    targetsToDelete.add(_targetsSheets.get(indexT));
                }
            }
            // The blast list is emptied so the next area shot starts with no leftover targets.
            multiTargets.clear();
        } else {
            // For a single-target shot, only the enemy hit is checked.
            float hp = healthBars.get(i).getPercentage();
            int tags = target.getTag();
            if (hp <= 0) {
                CCSprite cacaosito;
                CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
                if (tags == 100) {
                    plusScore.setString("3");
                } else if (tags == 101 || tags == 102) {
                    plusScore.setString("6");
                } else if (tags == 104 || tags == 105 || tags == 109) {
                    plusScore.setString("9");
                } else if (tags == 107) {
                    plusScore.setString("18");
                } else if (tags == 110 || tags == 112 || tags == 113 || tags == 117) {
                    plusScore.setString("12");
                } else if (tags == 114 || tags == 116 || tags == 119 || tags == 120 || tags == 122 || tags == 125) {
                    plusScore.setString("15");
                } else if (tags == 124) {
                    plusScore.setString("18");
                } else if (tags == 126) {
                    plusScore.setString("24");
                } else if (tags == 129 || tags == 130) {
                    plusScore.setString("24");
                } else if (tags == 131 || tags == 134) {
                    plusScore.setString("28");
                } else if (tags == 133) {
                    plusScore.setString("32");
                }
                plusScore.setPosition(CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y));

                cacaosito = CCSprite.sprite("cacaoscore.png");
                cacaosito.setPosition(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, target.getPosition().y + ((cacaosito.getContentSize().height / 2.0f) * scaleY));

                actionMove = CCMoveTo.action(.5f, CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y + 10));
                actionMoveDone = CCCallFuncN.action_2(this, "removeScoreTag");
                CCSequence sequenceScore = CCSequence.actions(actionMove, actionMoveDone);
                sequenceScore.setTag(-777777777);

                CCMoveTo actionMove2 = CCMoveTo.action(.5f, CGPoint.ccp(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, target.getPosition().y + 10 + ((cacaosito.getContentSize().height / 2.0f) * scaleY)));
                CCCallFuncN actionMoveDone2 = CCCallFuncN.action_2(this, "removeCacaosito");
                CCSequence sequenceCacao = CCSequence.actions(actionMove2, actionMoveDone2);
                sequenceCacao.setTag(-777777777);

                plusScore.runAction(sequenceScore);
                cacaosito.runAction(sequenceCacao);
                plusScore.setScaleX(scaleX);
                plusScore.setScaleY(scaleY);
                cacaosito.setScaleX(scaleX);
                cacaosito.setScaleY(scaleY);
                addChild(plusScore, 999999999);
                addChild(cacaosito, 999999999);
                targetsToDelete.add(_targetsSheets.get(i));
            }
        }

        // Each dead enemy is found again by its sheet. Earlier removals in this loop shift the
        // indexes, so they cannot be cached.
        for (CCSpriteSheet targetSheet : targetsToDelete) {

            int id = _targetsSheets.indexOf(targetSheet);
            int tags = _targets.get(id).getTag();
            // Points per tag must match the popup values shown above. Tags 126, 129 and 130 give
            // 24 points, and tag 133 gives 32.
            if (tags == 100) {
                score += 3;
            } else if (tags == 101 || tags == 102) {
                score += 6;
            } else if (tags == 104 || tags == 105 || tags == 109) {
                score += 9;
            } else if (tags == 107) {
                score += 18;
            } else if (tags == 110 || tags == 112 || tags == 113 || tags == 117) {
                score += 12;
            } else if (tags == 114 || tags == 116 || tags == 119 || tags == 120 || tags == 122 || tags == 125) {
                score += 15;
            } else if (tags == 124) {
                score += 18;
            } else if (tags == 126) {
                score += 24;
            } else if (tags == 129 || tags == 130) {
                score += 24;
            } else if (tags == 131 || tags == 134) {
                score += 28;
            } else if (tags == 133) {
                score += 32;
            }

            killed++;

            scoreLabel.setString(score + "");

            // A kill advances the wave counter the same way an escape does, with the same every-20
            // pause and the finish at 221.
            defeated++;
            if (!survival) {
                if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200 || defeated == 220) {
                    timer = 0;
                    counter = 1;
                    unschedule("gameLogic");
                    schedule("timer", 1f);
                }
                // Unlike the escape path, this does not check life, because a kill leaves lives
                // unchanged.
                if (defeated == 221) {
                    completedMenu();
                }
            } else if (survival) {
                Log.d("GOLPE", "entro al survival antes de defeated%20");
                if (defeated % 20 == 0) {
                    Log.d("GOLPE", "entro al defeated%20");
                    timer = 0;
                    unschedule("gameLogic");
                    schedule("timer", 1f);
                }
            }

            //Remove Target
            removeChild(targetSheet, false);

            removeChild(_targets.get(id), false);
            removeChild(healthBars.get(id), false);
            removeChild(borderBars.get(id), false);
            removeChild(poisonStatus.get(id), true);
            removeChild(freezeStatus.get(id), false);

            // The sheet is still in _targetsSheets here, so its index still matches the sprite
            // lists.
            CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
            if(currentDelayed.contains(sprite)){
                int in = currentDelayed.indexOf(sprite);

                currentDelayed.remove(sprite);
                delayer.remove(in);
            }

            // The sheet is removed last, so each indexOf call above returns the same position
            // while the other lists are trimmed.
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

        removeChild(projectile, false);
        // The shootTarget entry must be removed by index before the projectile leaves
        // _projectiles, or the index lookup would fail.
        shootTarget.remove(_projectiles.indexOf(projectile));
        _projectiles.remove(projectile);

        Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
        Log.d("DETECTED", "shoot    =  " + shootTarget.size());
    }

    /**
     * These are static, so every instance of the layer uses the same scale values for popups and
     * explosions.
     */
    static float scaleX;
    static float scaleY;
    protected CCMoveTo actionMove;
    protected CCCallFuncN actionMoveDone;
}
