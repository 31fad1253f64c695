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

public class GameLayer8 extends CCColorLayer{
    static float scaleX;
    static float scaleY;

    protected CCMoveTo actionMove;
    protected CCCallFuncN actionMoveDone;
    protected CCSpriteSheet exp;
    protected CCSprite explos;

    protected boolean survival = false;
    protected int currentR = 0;
    protected int defeated = 0;
    protected int counter = 1;
    protected boolean e = false;
    protected int x = 0;

	protected int score = 540;
	
    protected boolean tower = false;
    protected boolean templo = false;
    protected boolean estela = false;
    protected boolean piramide = false;
    protected boolean hut = false;
    protected boolean rangeVisible = false;
    protected int killed = 0;

    protected boolean paused = false;
    protected int timer = 0;

    protected ArrayList<CCSprite> shootTarget;
    protected ArrayList<CCSprite> multiTargets;
    protected ArrayList<CCSprite> freezeStatus;
    protected ArrayList<CCSprite> poisonStatus;
    protected ArrayList<CCSprite> borderBars;
    protected ArrayList<CCProgressTimer> healthBars;
    protected ArrayList<Integer> delayer;
    protected ArrayList<CCSprite> currentDelayed;
    protected ArrayList<Integer> targetHP;
    protected ArrayList<CCSprite> dragRange;
    protected ArrayList<CCSprite> dragSprite;
    protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSpriteSheet> _targetsSheets;
    protected ArrayList<CCSprite> _projectiles;
    protected ArrayList<CCSpeed> speeds;
    protected ArrayList<CCSprite> _towerRanges;
    protected ArrayList<CCRepeatForever> wActions;
    protected ArrayList<Boolean> boolDelayed;
    protected ArrayList<Boolean> boolPoisoned;

    protected CCSprite grid;

    protected CCLabelAtlas scoreLabel;
    protected CGRect btnTmp;
    protected CGRect btnT;
    protected CGRect btnP;
    protected CGRect btnE;
    protected CGRect btnH;

    /**
     * Called when a projectile's move action ends. shootTarget and _projectiles are parallel
     * lists, so the projectile's index in _projectiles gives its target. Damage is applied before
     * any death check, so the health bars read below already include this hit.
     */
    public void shootMoveFinished(Object sender){
        Log.d("DETECTED", "shoot finished");
        CCSprite projectile = (CCSprite) sender;
        projectile.setVisible(false);
        // This lookup must happen before the projectile entry is removed at the end of the method,
        // because it relies on the projectile's current index.
        CCSprite target = shootTarget.get(_projectiles.indexOf(projectile));
        int index = _targets.indexOf(target);
        lowerHealth(index, projectile);
        Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
        Log.d("DETECTED", "shoot    =  " + shootTarget.size());

        ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();

        // Tags 5000 to 5004 mark area projectiles, which settle every sprite collected in
        // multiTargets. Only 5000 to 5003 spawn an explosion; 5004 deals area damage with no
        // animation.
        if(projectile.getTag() <=5004 && projectile.getTag()>=5000) {
            if(projectile.getTag()==5000) {
                Log.d("TAG", "entro al 5000");
                // Each explosion gets its own sheet added to this layer. removeExplosion later
                // removes the sprite together with its parent sheet.
                exp = CCSpriteSheet.spriteSheet("exp1.png");
                addChild(exp);

                ArrayList<CCSpriteFrame> explosionAnimFrames = new ArrayList<CCSpriteFrame>();

                // The sheet is cut into five frames of 130.2 by 72 laid side by side. For example,
                // frame 4 starts at x = 4 * 130.2 = 520.8.
                for(int x = 0; x < 5; x++){
                    explosionAnimFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.make(0, 0)));
                }

                // At 0.0416 s per frame, the five frames play in about 0.21 s. removeExplosion
                // then runs at the end of the sequence.
                CCAnimation animation = CCAnimation.animation("exploding", 0.0416f, explosionAnimFrames);
                CCAnimate actionAnim = CCAnimate.action(animation);
                explos = CCSprite.sprite(explosionAnimFrames.get(0));
                CCSequence actionAnimDone = CCSequence.actions(actionAnim, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(actionAnimDone);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                // The explosion is raised by half of the target's scaled height, so it is centred
                // on the body rather than at the anchor.
                explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }else if(projectile.getTag()==5001) {
                Log.d("TAG", "entro al 5001");
                exp = CCSpriteSheet.spriteSheet("exp2.png");
                addChild(exp);

                ArrayList<CCSpriteFrame> explosionAnimFrames = new ArrayList<CCSpriteFrame>();

                for(int x = 0; x < 5; x++){
                    explosionAnimFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.make(0, 0)));
                }

                CCAnimation animation = CCAnimation.animation("exploding", 0.0416f, explosionAnimFrames);
                CCAnimate actionAnim = CCAnimate.action(animation);
                explos = CCSprite.sprite(explosionAnimFrames.get(0));
                CCSequence actionAnimDone = CCSequence.actions(actionAnim, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(actionAnimDone);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }else if(projectile.getTag()==5002) {
                Log.d("TAG", "entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp3.png");
                addChild(exp);

                ArrayList<CCSpriteFrame> explosionAnimFrames = new ArrayList<CCSpriteFrame>();

                for(int x = 0; x < 5; x++){
                    explosionAnimFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.make(0, 0)));
                }

                CCAnimation animation = CCAnimation.animation("exploding", 0.0416f, explosionAnimFrames);
                CCAnimate actionAnim = CCAnimate.action(animation);
                explos = CCSprite.sprite(explosionAnimFrames.get(0));
                CCSequence actionAnimDone = CCSequence.actions(actionAnim, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(actionAnimDone);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }else if(projectile.getTag()==5003) {
                Log.d("TAG", "entro al 5000");
                exp = CCSpriteSheet.spriteSheet("exp4.png");
                addChild(exp);

                ArrayList<CCSpriteFrame> explosionAnimFrames = new ArrayList<CCSpriteFrame>();

                for(int x = 0; x < 5; x++){
                    explosionAnimFrames.add(CCSpriteFrame.frame(exp.getTexture(), CGRect.make(x * 130.2f, 0, 130.2f, 72), CGPoint.make(0, 0)));
                }

                CCAnimation animation = CCAnimation.animation("exploding", 0.0416f, explosionAnimFrames);
                CCAnimate actionAnim = CCAnimate.action(animation);
                explos = CCSprite.sprite(explosionAnimFrames.get(0));
                CCSequence actionAnimDone = CCSequence.actions(actionAnim, CCCallFuncN.action(this, "removeExplosion"));
                explos.runAction(actionAnimDone);
                explos.setScaleX(scaleX);
                explos.setScaleY(scaleY);
                exp.addChild(explos);
                explos.setPosition(target.getPosition().x, target.getPosition().y + target.getContentSize().height / 2 * scaleY);
            }

            // Ataque de area: revisa todos los objetivos alcanzados
            for (int m = 0; m < multiTargets.size(); m++) {
                Log.d("TAG", "mTS   =   " + multiTargets.size());
                int indexT = _targets.indexOf(multiTargets.get(m));
                float hp = healthBars.get(indexT).getPercentage();
                Log.d("TAG", "hp   =   " + hp);
                CCSprite targets = _targets.get(indexT);
                int tags = targets.getTag();
                if (hp <= 0) {
                    // The reward label starts as "0" and is set from the target's tag. Tags
                    // missing from this chain keep showing 0. The values here must match the score
                    // increments in the removal loop below.
                    CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
                    if (tags == 100){
					    	plusScore.setString("3");
					    } else if (tags == 101) {
                            plusScore.setString("6");
                        } else if (tags == 102) {
                            plusScore.setString("6");
                        } else if (tags == 104) {
                            plusScore.setString("9");
                        }else if (tags == 105) {
                            plusScore.setString("9");
                        }else if (tags == 107) {
                            plusScore.setString("18");
                        }else if (tags == 109) {
                            plusScore.setString("9");
                        } else if (tags == 110) {
                            plusScore.setString("12");
                        } else if (tags == 112) {
                            plusScore.setString("12");
                        } else if (tags == 113) {
                            plusScore.setString("12");
                        } else if (tags == 114) {
                            plusScore.setString("15");
                        } else if (tags == 116) {
                            plusScore.setString("15");
                        } else if (tags == 117) {
                            plusScore.setString("12");
                        } else if (tags == 119) {
                            plusScore.setString("10");
                        } else if (tags == 120) {
                            plusScore.setString("15");
                        } else if (tags == 122) {
                            plusScore.setString("15");
                        } else if (tags == 124) {
                            plusScore.setString("18");
                        } else if (tags == 125) {
                            plusScore.setString("15");
                        } else if (tags == 126) {
                            plusScore.setString("24");
                        } else if (tags == 129) {
                            plusScore.setString("24");
                        } else if (tags == 130) {
                            plusScore.setString("24");
                        } else if (tags == 131) {
                            plusScore.setString("28");
                        } else if (tags == 133) {
                            plusScore.setString("32");
                        }else if (tags == 134) {
                            plusScore.setString("28");
                        }

                    plusScore.setPosition(CGPoint.make(targets.getPosition().x - 5, targets.getPosition().y));
                    CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
                    // The cacao icon sits to the right of the number: its offset is the label
                    // width times 1.25, scaled. It is raised by half its own scaled height.
                    cacaosito.setPosition(targets.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, targets.getPosition().y + cacaosito.getContentSize().height / 2.0f * (scaleY));
                    actionMove = CCMoveTo.action(0.5f, CGPoint.make(targets.getPosition().x - 5, targets.getPosition().y + 10));
                    actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
                    // Both float-up sequences share tag -777777777 so they can be picked out by
                    // that tag.
                    actions.setTag(-777777777);
                    CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.make(targets.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, targets.getPosition().y + 10 + cacaosito.getContentSize().height / 2.0f * (scaleY)));
                    CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
                    CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
                    actions2.setTag(-777777777);
                    plusScore.runAction(actions);
                    cacaosito.runAction(actions2);
                    plusScore.setScaleX(scaleX);
                    plusScore.setScaleY(scaleY);
                    cacaosito.setScaleX(scaleX);
                    cacaosito.setScaleY(scaleY);
                    // A z-order of 999999999 draws the reward above every other child of the
                    // layer.
                    addChild(plusScore, 999999999);
                    addChild(cacaosito, 999999999);
                    // Dead sprites are only collected here. They are removed after the loop so
                    // that the lists being searched stay unchanged while the loop runs.
                    targetsToDelete.add(_targetsSheets.get(indexT));
                }
            }


            // The area target list is emptied after each area hit, so the next area shot starts
            // from a fresh set.
            multiTargets.clear();
        } else {
            // Single-target path: only the sprite linked to this projectile is checked. The reward
            // display is the same as in the area branch.
            int index1=index;
            float hp = healthBars.get(index1).getPercentage();
              int tags = target.getTag();

            if (hp <= 0) {
                CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
                if (tags == 100){
                    plusScore.setString("3");
                } else if (tags == 101) {
                    plusScore.setString("6");
                } else if (tags == 102) {
                    plusScore.setString("6");
                } else if (tags == 104) {
                    plusScore.setString("9");
                }else if (tags == 105) {
                    plusScore.setString("9");
                }else if (tags == 107) {
                    plusScore.setString("18");
                }else if (tags == 109) {
                    plusScore.setString("9");
                } else if (tags == 110) {
                    plusScore.setString("12");
                } else if (tags == 112) {
                    plusScore.setString("12");
                } else if (tags == 113) {
                    plusScore.setString("12");
                } else if (tags == 114) {
                    plusScore.setString("15");
                } else if (tags == 116) {
                    plusScore.setString("15");
                } else if (tags == 117) {
                    plusScore.setString("12");
                } else if (tags == 119) {
                    plusScore.setString("10");
                } else if (tags == 120) {
                    plusScore.setString("15");
                } else if (tags == 122) {
                    plusScore.setString("15");
                } else if (tags == 124) {
                    plusScore.setString("18");
                } else if (tags == 125) {
                    plusScore.setString("15");
                } else if (tags == 126) {
                    plusScore.setString("24");
                } else if (tags == 129) {
                    plusScore.setString("24");
                } else if (tags == 130) {
                    plusScore.setString("24");
                } else if (tags == 131) {
                    plusScore.setString("28");
                } else if (tags == 133) {
                    plusScore.setString("32");
                }else if (tags == 134) {
                    plusScore.setString("28");
                }

                plusScore.setPosition(CGPoint.make(target.getPosition().x - 5, target.getPosition().y));
                CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
                cacaosito.setPosition(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, target.getPosition().y + cacaosito.getContentSize().height / 2.0f * (scaleY));
                actionMove = CCMoveTo.action(0.5f, CGPoint.make(target.getPosition().x - 5, target.getPosition().y + 10));
                actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
                actions.setTag(-777777777);
                CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.make(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX, target.getPosition().y + 10 + cacaosito.getContentSize().height / 2.0f * (scaleY)));
                CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
                CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
                actions2.setTag(-777777777);
                plusScore.runAction(actions);
                cacaosito.runAction(actions2);
                plusScore.setScaleX(scaleX);
                plusScore.setScaleY(scaleY);
                cacaosito.setScaleX(scaleX);
                cacaosito.setScaleY(scaleY);
                addChild(plusScore, 999999999);
                addChild(cacaosito, 999999999);
                targetsToDelete.add(_targetsSheets.get(index));
            }
        }
        // Removes each dead enemy from every parallel list. All of these lists share one index per
        // enemy, so each list must lose the same position.
        for(CCSpriteSheet targetSheet : targetsToDelete) {


            //Sumar puntos dependiendo de enemigo eliminado
            int id = _targetsSheets.indexOf(targetSheet);
            int tags = _targets.get(id).getTag();
            // The score increment per tag. It must match the reward label values above, or the
            // shown reward and the real gain will differ.
            if (tags == 100){
                score = score+3;
            } else if (tags == 101) {
                score = score+6;
            } else if (tags == 102) {
                score = score+6;
            } else if (tags == 104) {
                score = score+9;
            }else if (tags == 105) {
                score = score+9;
            }else if (tags == 107) {
                score = score+18;
            }else if (tags == 109) {
                score = score+9;
            } else if (tags == 110) {
                score = score+12;
            } else if (tags == 112) {
                score = score+12;
            } else if (tags == 113) {
                score = score+12;
            } else if (tags == 114) {
                score = score+15;
            } else if (tags == 116) {
                score = score+15;
            } else if (tags == 117) {
                score = score+12;
            } else if (tags == 119) {
                score = score+10;
            } else if (tags == 120) {
                score = score+15;
            } else if (tags == 122) {
                score = score+15;
            } else if (tags == 124) {
                score = score+18;
            } else if (tags == 125) {
                score = score+15;
            } else if (tags == 126) {
                score = score+24;
            } else if (tags == 129) {
                score = score+24;
            } else if (tags == 130) {
                score = score+24;
            } else if (tags == 131) {
                score = score+28;
            } else if (tags == 133) {
                score = score+32;
            }else if (tags == 134) {
                score = score+28;
            }
            killed++;
            scoreLabel.setString(""+score);

            defeated++;

            // In normal mode, every 20 defeats up to 240 stops gameLogic and starts the one-second
            // timer between waves. Defeat 241 ends the level.
            if (!survival){
                if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200 || defeated == 220 || defeated == 240) {
                    timer=0;
                    this.counter = 1;
                    unschedule("gameLogic");
                    schedule("timer",1.0f);
                }

                if (defeated == 241) {
                    completedMenu();
                }
            }else if (survival){
                Log.d("GOLPE", "entro al survival antes de defeated%20");
                // In survival mode there is no final wave. Every multiple of 20 defeats starts a
                // break between waves.
                if (defeated%20 == 0) {
                    Log.d("GOLPE", "entro al defeated%20");
                    timer=0;
                    unschedule("gameLogic");
                    schedule("timer",1.0f);
                }
            }
            removeChild(targetSheet,false);
            removeChild(_targets.get(id), false);
            removeChild(healthBars.get(id), false);
            removeChild(borderBars.get(id), false);
            // Only the poison status sprite is removed with cleanup set to true, which also stops
            // its running actions.
            removeChild(poisonStatus.get(id), true);
            removeChild(freezeStatus.get(id),false);


            //------------ Si detiene el enemigo
            CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
            // currentDelayed and delayer are parallel lists. The index has to be read before the
            // sprite is removed so the matching delayer entry can be dropped.
            if (currentDelayed.contains(sprite)) {
                int in = currentDelayed.indexOf(sprite);
                currentDelayed.remove(sprite);
                delayer.remove(in);
            }


            // Each removal finds the index through _targetsSheets, which still holds the sheet at
            // this point. The sheet itself must be removed last, or these lookups would return -1.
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

        // The shootTarget entry is removed before the projectile. Its index comes from
        // _projectiles, so doing it the other way round would break the lookup.
        removeChild(projectile, false);
        shootTarget.remove(_projectiles.indexOf(projectile));
        _projectiles.remove(projectile);
        Log.d("DETECTED", "projectiles    =  " + _projectiles.size());
        Log.d("DETECTED", "shoot    =  " + shootTarget.size());
         }

    //Elimina la explosion
    public void removeExplosion(Object sender) {
        CCSprite explosion1 = (CCSprite) sender;
        CCSpriteSheet sheet1 = (CCSpriteSheet) explosion1.getParent();
        removeChild(explosion1,false);
        removeChild(sheet1,false);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        piramide = false;
        hut = false;
        estela = false;
        templo = false;
        tower = false;
        removeMenu();
        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float winY = winSize.height;
        for(int d = 0; d < _towerRanges.size(); d++){
            _towerRanges.get(d).setVisible(false);
        }
        // Android measures y from the top of the view, while cocos2d measures it from the bottom.
        // For example, a touch at y = 100 on a 480-high display becomes y = 380.
        CGPoint tPoint = CGPoint.make(event.getX(), winY - event.getY());
        CGSize eSize = CGSize.make(5,5);
        CGRect.make(tPoint, eSize);
        // Build costs checked against score: piramide 75, hut 60, estela 90, templo 135, tower
        // 100. Each button uses its own index into dragRange and dragSprite: 0 through 4 in that
        // order.
        if (CGRect.containsPoint(btnP, tPoint)  && score>=75) {
            // The placement grid is only shown when the game is not paused.
            if (!paused)
            grid.setVisible(true);

            try{ removeMenu(); }catch (NullPointerException npe)
            {npe.printStackTrace();}
            // The drag sprites are removed first so the following addChild never attaches the same
            // node twice. If they were not attached, the exception is printed and ignored.
            try {
                removeChild(dragRange.get(0),false);
                removeChild(dragSprite.get(0),false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(0));
            addChild(dragSprite.get(0));
            piramide = true;
        } else if (CGRect.containsPoint(btnH, tPoint)  && score>=60) {
            if (!paused)
                grid.setVisible(true);

            try{ removeMenu(); }catch (NullPointerException npe)
            {npe.printStackTrace();}
            try {
                removeChild(dragRange.get(1),false);
                removeChild(dragSprite.get(1),false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(1));
            addChild(dragSprite.get(1));
            hut = true;
        } else if (CGRect.containsPoint(btnE, tPoint) && score>=90) {
            if (!paused)
                grid.setVisible(true);

            try{ removeMenu(); }catch (NullPointerException npe)
            {npe.printStackTrace();}
            try {
                removeChild(dragRange.get(2),false);
                removeChild(dragSprite.get(2),false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(2));
            addChild(dragSprite.get(2));
            estela = true;
        } else if (CGRect.containsPoint(btnTmp, tPoint) && score>=135) {
            if (!paused)
                grid.setVisible(true);

            try{ removeMenu(); } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
            try {
                removeChild(dragRange.get(3),false);
                removeChild(dragSprite.get(3),false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(3));
            addChild(dragSprite.get(3));
            templo = true;
        } else if (CGRect.containsPoint(btnT, tPoint) && score>=100) {
            if (!paused)
                grid.setVisible(true);

            try{ removeMenu(); }catch (NullPointerException npe)
            {npe.printStackTrace(); }
            try {
                removeChild(dragRange.get(4),false);
                removeChild(dragSprite.get(4),false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addChild(dragRange.get(4));
            addChild(dragSprite.get(4));
            tower = true;
        }
        // Hides the range of the tower selected last, if one is showing. The catch covers a
        // currentR index that no longer exists in _towerRanges.
        try{
	        if(rangeVisible){
	            _towerRanges.get(currentR).setVisible(false);
	            rangeVisible=false;
	        }
        }catch (IndexOutOfBoundsException iooby) {
            iooby.printStackTrace();
        }
    	return super.ccTouchesBegan(event);
    }

}
