package com.talbeno.strrudios.baxalij;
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
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class GameLayer4 extends CCColorLayer {

    protected boolean survival = false;
    protected int defeated= 0;
    protected int counter = 1;
    protected boolean e = false;
    static float scaleX;
    static float scaleY;
    protected int score=200;
    protected int killed=0;
    protected ccColor3B bluey = ccColor3B.ccc3(165,255,255);
    protected ccColor3B greeny = ccColor3B.ccc3(29,209,0);
    protected ccColor3B white = ccColor3B.ccc3(255,255,255);
    protected int timer = 0;
    
    protected ArrayList<CCSprite> freezeStatus;
    protected ArrayList<CCSprite> poisonStatus;
    protected ArrayList<CCSprite> borderBars;
    protected ArrayList<CCProgressTimer> healthBars;
    protected ArrayList<Integer> delayer;
    protected ArrayList<CCSprite> currentDelayed;
    protected ArrayList<Integer> poisoner;
    protected ArrayList<CCSprite> currentPoisoned;
    protected ArrayList<Integer> targetHP;
    protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSpriteSheet> _targetsSheets;
    protected ArrayList<CCSpeed> speeds;
    protected ArrayList<CCSpriteFrame> frames1;
    protected ArrayList<CCSpriteFrame> frames2;
    protected ArrayList<CCSpriteFrame> frames3;
    protected ArrayList<CCSpriteFrame> frames4;
    protected ArrayList<CCSpriteFrame> frames5;
    protected ArrayList<CCRepeatForever> wActions;
    CCSpeed speed;
    
    protected ArrayList<Boolean> boolDelayed;
    protected ArrayList<Boolean> boolPoisoned;
    
    protected CCLabelAtlas scoreLabel;
    protected CCMoveTo actionMove;
    protected CCCallFuncN actionMoveDone;
    
    /**
     * Called on a schedule with dt unused. Each entry of currentDelayed pairs with the tick count
     * at the same position in delayer. The other per-target lists are indexed by the target's
     * position in _targets.
     */
    public void spriteDelayer(float dt) {
        for (int i =0; i <currentDelayed.size(); ++i) {
            CCSprite target = currentDelayed.get(i);
            int del = delayer.get(i);
            int index=0;
            CCSpeed speed=null;
            boolean justDelayed = false;
            try {
                index = _targets.indexOf(target);
                speed = speeds.get(index);
                // The slow is applied again on every tick while the target stays in the list. It
                // is reset to 1 only once the count runs out.
                speed.setSpeed(0.6f);
                speeds.set(index,speed);
                justDelayed = boolDelayed.get(index);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // boolDelayed records whether the slowed walk animation is already running. It lets
            // the animation be swapped once when the slow starts, not on every tick.
            if (!justDelayed) {
                try {
                    target.stopAction(wActions.get(index));
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                CCAnimation move = null;
                CCRepeatForever walkAction = null;
                switch (target.getTag())
                {
                    case 104:
                        // The frame delay is the normal delay divided by the 0.6 speed factor. For
                        // example, 0.0455 / 0.6 = 0.0758 and 0.1 / 0.6 = 0.1667. Changing one
                        // without the other makes the legs move out of step with the movement. A
                        // tag not listed leaves move null.
                        move = CCAnimation.animation("running", 0.07583333f, frames1);
                        break;
                    case 105:
                        move = CCAnimation.animation("running", 0.07583333f, frames2);
                        break;
                    case 111:
                        move = CCAnimation.animation("running", 0.16666666f, frames3);
                        break;
                    case 109:
                        move = CCAnimation.animation("running", 0.07583333f, frames4);
                        break;
                    case 110:
                        move = CCAnimation.animation("running", 0.07583333f, frames5);
                        break;
                }
                walkAction =  CCRepeatForever.action( CCAnimate.action(move,false));
                target.runAction(walkAction);
                justDelayed=true;
                try {
                    wActions.set(index,walkAction);
                    boolDelayed.set(index,justDelayed);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // A positive count keeps the frozen tint. At zero the tint returns to the poison green
            // or to white, depending on whether the target is also poisoned.
            if (del>0){
                target.setColor(bluey);
            } else {

                if (boolPoisoned.get(index)){

                    target.setColor(greeny);

                }else if(!boolPoisoned.get(index)){

                    target.setColor(white);

                }
                try {
                    CCSprite freeze = freezeStatus.get(index);
                    freeze.setVisible(false);
                    speed.setSpeed(1f);
                    speeds.set(index,speed);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // This restores the normal-speed walk. It is done only if the slowed animation was
                // installed, and boolDelayed is cleared so a later slow can install it again.
                if (justDelayed) {
                    try {
                        target.stopAction(wActions.get(index));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    CCAnimation move = null;
                    CCRepeatForever walkAction = null;
                    switch (target.getTag()) {
                        case 104:
                            move = CCAnimation.animation("running", 0.0455f, frames1);
                            break;
                        case 105:
                            move = CCAnimation.animation("running", 0.0455f, frames2);
                            break;
                        case 111:
                            move = CCAnimation.animation("running", 0.1f, frames3);
                            break;
                        case 109:
                            move = CCAnimation.animation("running", 0.0455f, frames4);
                            break;
                        case 110:
                            move = CCAnimation.animation("running", 0.0455f, frames5);
                            break;
                    }
                    walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
                    try {
                        target.runAction(walkAction);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    justDelayed=false;
                    try {
                        wActions.set(index,walkAction);
                        boolDelayed.set(index,justDelayed);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                }

                // The entry is removed from both parallel lists at i so they stay aligned. Because
                // i is not stepped back here, the next entry shifts into i and is only reached on
                // a later tick.
                currentDelayed.remove(i);
                delayer.remove(i);
            }

        }
        // Counts drop by one per tick after the expiry checks. An entry reaching 0 is therefore
        // handled on the following tick.
        for (int i=0; i<currentDelayed.size(); ++i) {
            int del=0;
            try {
                del = delayer.get(i)-1;
                delayer.set(i, del);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            Log.d("TAG",""+del);
        }
    }

    /**
     * Same layout as spriteDelayer. Each currentPoisoned entry pairs with the remaining tick count
     * at the same position in poisoner.
     */
    public void spritePoisoner(float dt) {
        for (int i =0; i <currentPoisoned.size(); ++i) {
            CCSprite target=null;
            int del=0;
            int index = 0;
            try {
                target = currentPoisoned.get(i);
                del=poisoner.get(i);
                index = _targets.indexOf(target);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // While ticks remain, the target is tinted green and loses HP.
            if (del > 0){

                try {
                    target.setColor(greeny);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                try {
                    CCProgressTimer health = healthBars.get(index);
                    float currhp = targetHP.get(index);
                    float currPercentage = health.getPercentage();
                    int hp = (int) (currhp - 2);
                    // With currhp between 3 and 5, this tick brings HP to between 1 and 3. The
                    // poison ends early here, so a poisoned target is not drained to death unless
                    // it already had 2 or less. Its list entries are removed, but the health
                    // update below still runs for this tick.
                    if (currhp >= 3 && currhp <=5 ) {
                        if (boolDelayed.get(index)) {
                            target.setColor(bluey);
                        } else if (!boolDelayed.get(index)) {
                            target.setColor(white);
                        }
                        currentPoisoned.remove(i);
                        poisoner.remove(i);
                        poisonStatus.get(index).setVisible(false);
                    }

                    // Each poison tick removes 2 HP. A target at 2 or less dies here, and its kill
                    // is scored exactly like a regular kill.
                    if (hp <= 0) {
                        // Muerte por veneno

                        if (boolDelayed.get(index)) {
                            target.setColor(bluey);
                        } else if (!boolDelayed.get(index)) {
                            target.setColor(white);
                        }
                        currentPoisoned.remove(i);
                        poisoner.remove(i);
                        poisonStatus.get(index).setVisible(false);

                        ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
                        int tag = target.getTag();
                        CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
                        // These score strings must match the score += table below tag for tag.
                        // Otherwise the floating "+N" label shows a different number from what is
                        // added to score. Tags not listed show "0" and add nothing.
                        if (tag == 100) {
                            plusScore.setString("3");
                        } else if (tag == 101) {
                            plusScore.setString("6");
                        } else if (tag == 102) {
                            plusScore.setString("6");
                        }else if (tag == 104) {
                            plusScore.setString("9");
                        } else if (tag == 105) {
                            plusScore.setString("9");
                        } else if (tag == 107) {
                            plusScore.setString("18");
                        } else if (tag == 109) {
                            plusScore.setString("9");
                        } else if (tag == 110) {
                            plusScore.setString("12");
                        } else if (tag == 112) {
                            plusScore.setString("12");
                        } else if (tag == 113) {
                            plusScore.setString("12");
                        } else if (tag == 114) {
                            plusScore.setString("15");
                        } else if (tag == 116) {
                            plusScore.setString("15");
                        } else if (tag == 117) {
                            plusScore.setString("12");
                        } else if (tag == 119) {
                            plusScore.setString("15");
                        } else if (tag == 120) {
                            plusScore.setString("15");
                        } else if (tag == 122) {
                            plusScore.setString("15");
                        } else if (tag == 124) {
                            plusScore.setString("18");
                        } else if (tag == 125) {
                            plusScore.setString("15");
                        } else if (tag == 126) {
                            plusScore.setString("24");
                        }  else if (tag == 129) {
                            plusScore.setString("24");
                        } else if (tag == 130) {
                            plusScore.setString("24");
                        } else if (tag == 131) {
                            plusScore.setString("28");
                        } else if (tag == 133) {
                            plusScore.setString("32");
                        } else if (tag == 134) {
                            plusScore.setString("28");
                        }
                        plusScore.setPosition(CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y));
                        final CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
                        // The cacao icon sits just right of the score label. Its offset is 1.25
                        // times the label width, scaled by scaleX, and it is raised by half its
                        // own height.
                        cacaosito.setPosition(target.getPosition().x - 5 + (plusScore.getContentSize().width * 1.25f * scaleX), target.getPosition().y + (cacaosito.getContentSize().height / 2 * scaleY));

                        actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y + 10));
                        actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
                        // Both floating sequences share this tag so they can be found by tag as a
                        // group. The callbacks "removeScoreTag" and "removeCacaosito" are looked
                        // up by name and must exist on this layer.
                        actions.setTag(-777777777);

                        final CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x - 5 + (plusScore.getContentSize().width * 1.25f * scaleX), target.getPosition().y + 10 + (cacaosito.getContentSize().height / 2 * scaleY)));
                        final CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
                        CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
                        actions2.setTag(-777777777);
                        plusScore.runAction(actions);
                        cacaosito.runAction(actions2);
                        plusScore.setScaleX(scaleX);
                        plusScore.setScaleY(scaleY);
                        cacaosito.setScaleX(scaleX);
                        cacaosito.setScaleY(scaleY);
                        // A very high z-order keeps the floating score above every target sprite.
                        addChild(plusScore, 999999999);
                        addChild(cacaosito, 999999999);

                        // Only one sheet is ever queued here. The loop still looks its index up
                        // again rather than reusing index, so the removals below depend on
                        // _targetsSheets.indexOf finding it.
                        targetsToDelete.add(_targetsSheets.get(index));
                        for(CCSpriteSheet targetSheet : targetsToDelete) {
                            int id = _targetsSheets.indexOf(targetSheet);
                            int tags = _targets.get(id).getTag();
                            if (tags == 100) {
                                score += 3;
                            } else if (tags == 101) {
                                score += 6;
                            } else if (tags == 102) {
                                score += 6;
                            } else if (tags == 104) {
                                score += 9;
                            } else if (tags == 105) {
                                score += 9;
                            } else if (tags == 107) {
                                score += 18;
                            } else if (tags == 109) {
                                score += 9;
                            } else if (tags == 110) {
                                score += 12;
                            } else if (tags == 112) {
                                score += 12;
                            } else if (tags == 113) {
                                score += 12;
                            } else if (tags == 114) {
                                score += 15;
                            } else if (tags == 116) {
                                score += 15;
                            } else if (tags == 117) {
                                score += 12;
                            } else if (tags == 119) {
                                score += 15;
                            } else if (tags == 120) {
                                score += 15;
                            } else if (tags == 122) {
                                score += 15;
                            } else if (tags == 124) {
                                score += 18;
                            } else if (tags == 125) {
                                score += 15;
                            } else if (tags == 126) {
                                score += 24;
                            }  else if (tags == 129) {
                                score += 24;
                            } else if (tags == 130) {
                                score += 24;
                            } else if (tags == 131) {
                                score += 28;
                            } else if (tags == 133) {
                                score += 32;
                            } else if (tags == 134) {
                                score += 28;
                            }

                            killed++;
                            scoreLabel.setString("" + score);
                            defeated++;

                            if (!survival) {

                                // Outside survival, reaching one of these kill counts ends the
                                // current wave. The game loop is unscheduled and "timer" runs once
                                // per second, with timer and counter reset first. The list is
                                // every multiple of 20 up to 280, plus 306.
                                if (defeated == 20 || defeated == 40 || defeated == 60 || defeated == 80 || defeated == 100 || defeated == 120 || defeated == 140 || defeated == 160 || defeated == 180 || defeated == 200 || defeated == 220 || defeated == 240 || defeated == 260 || defeated == 280 || defeated == 306) {
                                    timer = 0;
                                    counter = 1;
                                    unschedule("gameLogic");
                                    schedule("timer", 1.0f);
                                }

                                // Completion fires only when the kill count is exactly 201, so it
                                // must be hit on the increment itself. A count that jumps past 201
                                // never triggers it.
                                if (defeated == 201) {
                                    completedMenu();
                                }

                            } else if (survival) {
                               Log.d("GOLPE","entro al survival antes de defeated%20");
                                // In survival the wave break fires on every 20th kill, with no
                                // upper limit and no completion check.
                                if (defeated % 20 == 0) {
                                    Log.d("GOLPE","entro al defeated%20");
                                    timer = 0;
                                    counter = 1;
                                    unschedule("gameLogic");
                                    schedule("timer", 1.0f);
                                }

                            }

                            removeChild(targetSheet, false);
                            removeChild(_targets.get(id), false);
                            removeChild(healthBars.get(id), false);
                            removeChild(borderBars.get(id), false);
                            removeChild(poisonStatus.get(id), true);
                            removeChild(freezeStatus.get(id), false);

                            // A killed target may still be slowed. Its entries in currentDelayed
                            // and delayer are a separate pair of parallel lists, so both are
                            // removed at the same position to keep them aligned.
                            CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
                            if (currentDelayed.contains(sprite)){
                                int in = currentDelayed.indexOf(sprite);
                                currentDelayed.remove(sprite);
                                delayer.remove(in);
                            }
                            // Every parallel list is indexed by the position of this sheet in
                            // _targetsSheets. That position is looked up again before each
                            // removal, so it stays the same throughout. _targetsSheets must
                            // therefore be removed last; removing it earlier would shift the index
                            // used for the remaining lists.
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

                    } else {

                        // The health bar is scaled in proportion to the HP lost. For example, 8 HP
                        // at 80% dropping to 6 HP gives 6 * 80 / 8 = 60%. This relies on currhp
                        // being nonzero, which holds because a target reaching 0 takes the death
                        // branch instead.
                        float percentage = hp * currPercentage / currhp;

                        // The bar sprite changes at 50% and again at 20%. Above 50% the current
                        // sprite is kept.
                        if (percentage <= 50 && percentage > 20){
                            health.setSprite(CCSprite.sprite("vida2.png"));
                        }else if(percentage<=20){
                            health.setSprite(CCSprite.sprite("vida3.png"));
                        }

                        health.setPercentage(percentage);
                        targetHP.set(index,hp);

                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }else{
                // The poison has run out. The tint returns to blue if the target is still slowed,
                // otherwise to white, and the status icon is hidden.
                try {
                    if (boolDelayed.get(index)) {
                        target.setColor(bluey);
                    } else if (!boolDelayed.get(index)) {
                        target.setColor(white);

                    }
                    poisonStatus.get(index).setVisible(false);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                currentPoisoned.remove(i);
                poisoner.remove(i);
                // Stepping back after removal makes the loop visit the entry that shifted into
                // position i.
                --i;
            }
        }

        // Counts decrease once per tick after processing, so an entry at 0 is cleared on the next
        // tick.
        for (int i=0; i<currentPoisoned.size(); ++i) {
            int del=0;
            try {
                del = poisoner.get(i) - 1;
                poisoner.set(i, del);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            Log.d("TAG", "" + del);
        }

    }
}
