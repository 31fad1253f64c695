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

/**
 * Game layer that keeps one entry per live enemy across many parallel lists. The position of a
 * sprite in _targets is its index into speeds, boolDelayed, boolPoisoned, wActions, targetHP,
 * healthBars, borderBars, poisonStatus, freezeStatus and _targetsSheets, so every add or remove
 * must touch all of them together.
 */
public class GameLayer6 extends CCColorLayer {

    /**
     * Screen scale factors, applied to the floating score label and icon so their size and offsets
     * follow the display.
     */
    static float scaleX;
    static float scaleY;

    protected boolean survival = false;
    protected int defeated = 0;
    protected int counter = 1;
    protected boolean e = false;
    /**
     * Starting score. Each poison kill adds to it through the tag table in spritePoisoner.
     */
    protected int score = 230;
    protected int killed = 0;
    protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
    protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
    protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
    protected int timer = 0;

    protected ArrayList<CCSprite> freezeStatus, poisonStatus;
    protected ArrayList<CCSprite> borderBars;
    protected ArrayList<CCProgressTimer> healthBars;
    /**
     * Remaining freeze ticks, kept in step with currentDelayed: delayer.get(i) belongs to
     * currentDelayed.get(i).
     */
    protected ArrayList<Integer> delayer;
    protected ArrayList<CCSprite> currentDelayed;
    /**
     * Remaining poison ticks, kept in step with currentPoisoned the same way.
     */
    protected ArrayList<Integer> poisoner;
    protected ArrayList<CCSprite> currentPoisoned;
    protected ArrayList<Integer> targetHP;
    protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSpriteSheet> _targetsSheets;

    protected ArrayList<CCSpeed> speeds;

    protected ArrayList<CCSpriteFrame> frames2, frames3, frames4, frames5, frames6;

    protected ArrayList<CCRepeatForever> wActions;
    /**
     * Per-target flags. boolDelayed is true while the slow walk animation is running, and
     * boolPoisoned decides the tint to restore once a freeze ends.
     */
    protected ArrayList<Boolean> boolDelayed, boolPoisoned;

    protected CCCallFuncN actionMoveDone;
    protected CCMoveTo actionMove;
    protected CCLabelAtlas scoreLabel;

    CCSpeed speed;

    /**
     * Scheduled tick for frozen targets. The first loop applies or ends the freeze from the
     * current count, and the second loop counts every remaining entry down by one. An entry added
     * with N is tinted blue for N ticks and is restored on the tick it reaches 0.
     */
    public void spriteDelayer(float dt) {

        for (int i = 0; i < currentDelayed.size(); i++) {
            CCSprite target = currentDelayed.get(i);
            int index = 0;
            // Read before the countdown loop runs, so 0 here means the freeze has fully elapsed.
            int del = delayer.get(i);
            CCSpeed speed = null;

            boolean justDelayed = false;
            try {
                index = _targets.indexOf(target);
                speed = speeds.get(index);
                // Runs every tick, not just the first, so the target stays at 60% speed for the
                // whole freeze.
                speed.setSpeed(.6f);
                speeds.set(index, speed);
                justDelayed = boolDelayed.get(index);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }


            // Switch to the slow walk animation the first time the target is frozen
            if (justDelayed == false) {
                try {
                    target.stopAction(wActions.get(index));
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                CCAnimation move = null;
                switch (target.getTag()) {
                    case 101:
                        // Frame delays are the normal ones divided by 0.6, matching the 0.6 speed:
                        // 0.0455 / 0.6 = 0.07583333 and 0.1 / 0.6 = 0.16666666. Tags not listed
                        // here leave move null.
                        move = CCAnimation.animation("running", 0.07583333f, frames2);
                        break;
                    case 118:
                        move = CCAnimation.animation("running", 0.16666666f, frames3);
                        break;
                    case 112:
                        move = CCAnimation.animation("running", 0.07583333f, frames4);
                        break;
                    case 116:
                        move = CCAnimation.animation("running", 0.07583333f, frames5);
                        break;
                    case 117:
                        move = CCAnimation.animation("running", 0.07583333f, frames6);
                        break;
                }

                CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));

                target.runAction(walkAction);

                justDelayed = true;
                try {
                    wActions.set(index, walkAction);
                    boolDelayed.set(index, justDelayed);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // Blue is reapplied every tick, so it wins over the green poison tint while the freeze
            // lasts.
            if (del > 0) {
                target.setColor(bluey);
            } else {
                // Freeze has run out: restore color, speed and the normal walk animation

                if (boolPoisoned.get(index) == true) {
                    target.setColor(greeny);

                } else if (boolPoisoned.get(index) == false) {
                    target.setColor(white);
                }
                try {
                    freezeStatus.get(index).setVisible(false);
                    // Back to full speed. speed is still null if the lookup above threw, and that
                    // case is caught here.
                    speed.setSpeed(1f);
                    speeds.set(index, speed);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Restores the normal frame delays to match speed 1. This must stay the inverse of
                // the slow switch above.
                if (justDelayed == true) {


                    try {
                        target.stopAction(wActions.get(index));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    CCAnimation move = null;
                    switch (target.getTag()) {
                        case 101:
                            move = CCAnimation.animation("running", 0.0455f, frames2);
                            break;
                        case 118:
                            move = CCAnimation.animation("running", 0.1f, frames3);
                            break;
                        case 112:
                            move = CCAnimation.animation("running", 0.0455f, frames4);
                            break;
                        case 116:
                            move = CCAnimation.animation("running", 0.0455f, frames5);
                            break;
                        case 117:
                            move = CCAnimation.animation("running", 0.0455f, frames6);
                            break;
                    }
                    CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate.action(move, false));
                    try {
                        target.runAction(walkAction);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    justDelayed = false;
                    try {
                        wActions.set(index, walkAction);
                        boolDelayed.set(index, justDelayed);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                // Removes the pair together so currentDelayed and delayer stay aligned.
                currentDelayed.remove(i);
                delayer.remove(i);
            }
        }
        // Countdown pass over whatever is left after expired entries were removed.
        for (int i = 0; i < currentDelayed.size(); i++) {
            int del = 0;
            try {
                del = delayer.get(i) - 1;
                delayer.set(i, del);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            Log.d("TAG", del + "");
        }

    }


    /**
     * Scheduled tick for poisoned targets. Each tick with ticks remaining costs 2 HP. When HP
     * reaches 0, the kill is scored and the target's entries are removed from every parallel list.
     * The second loop then counts each remaining entry down by one.
     */
    public void spritePoisoner(float dt) {
        for (int i = 0; i < currentPoisoned.size(); i++) {

            int index = 0;

            int del = 0;

            CCSprite target = null;
            try {
                target = currentPoisoned.get(i);
                del = poisoner.get(i);
                index = _targets.indexOf(target);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            if (del > 0) {

                try {
                    target.setColor(greeny);

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                try {
                    CCProgressTimer health = healthBars.get(index);

                    float currhp = targetHP.get(index);
                    float currPercentage = health.getPercentage();
                    // Poison damage per tick. Example: 10 HP becomes 8.
                    int hp = (int) (currhp - 2);
                    // At 3 to 5 HP the poison entry is dropped and the tint is restored. The hp
                    // for this tick stays between 1 and 3, so the else branch below still applies
                    // the 2 damage.
                    if (currhp >= 3 && currhp <= 5) {

                        if (boolDelayed.get(index) == true) {
                            target.setColor(bluey);
                        } else if (boolDelayed.get(index) == false) {
                            target.setColor(white);
                        }

                        currentPoisoned.remove(i);
                        poisoner.remove(i);
                        poisonStatus.get(index).setVisible(false);
                    }
                    // Reached only when currhp is 2 or less, since higher values leave hp at 1 or
                    // more.
                    if (hp <= 0) {

                        if (boolDelayed.get(index) == true) {
                            target.setColor(bluey);

                        } else if (boolDelayed.get(index) == false) {
                            target.setColor(white);

                        }

                        currentPoisoned.remove(i);
                        poisoner.remove(i);
                        poisonStatus.get(index).setVisible(false);
                        ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
                        int tag = target.getTag();
                        // Floating "+points" label. Its values must match the score increments in
                        // the loop below, tag for tag.
                        CCLabelAtlas plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');


                        if (tag == 100) {
                            plusScore.setString(3 + "");
                        } else if (tag == 101) {
                            plusScore.setString(6 + "");
                        } else if (tag == 102) {
                            plusScore.setString(6 + "");
                        } else if (tag == 104) {
                            plusScore.setString(9 + "");
                        } else if (tag == 105) {
                            plusScore.setString(9 + "");
                        } else if (tag == 107) {
                            plusScore.setString(18 + "");
                        } else if (tag == 109) {
                            plusScore.setString(9 + "");
                        } else if (tag == 110) {
                            plusScore.setString(12 + "");
                        } else if (tag == 112) {
                            plusScore.setString(12 + "");
                        } else if (tag == 113) {
                            plusScore.setString(12 + "");
                        } else if (tag == 114) {
                            plusScore.setString(15 + "");
                        } else if (tag == 116) {
                            plusScore.setString(12 + "");
                        } else if (tag == 117) {
                            plusScore.setString(8 + "");
                        } else if (tag == 119) {
                            plusScore.setString(15 + "");
                        } else if (tag == 120) {
                            plusScore.setString(15 + "");
                        } else if (tag == 122) {
                            plusScore.setString(15 + "");
                        } else if (tag == 124) {
                            plusScore.setString(18 + "");
                        } else if (tag == 125) {
                            plusScore.setString(15 + "");
                        } else if (tag == 126) {
                            plusScore.setString(24 + "");
                        } else if (tag == 129) {
                            plusScore.setString(24 + "");
                        } else if (tag == 130) {
                            plusScore.setString(24 + "");
                        } else if (tag == 131) {
                            plusScore.setString(28 + "");
                        } else if (tag == 133) {
                            plusScore.setString(32 + "");
                        } else if (tag == 134) {
                            plusScore.setString(28 + "");
                        }

                        plusScore.setPosition(CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y));

                        CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");

                        cacaosito.setPosition(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX,
                                target.getPosition().y + (cacaosito.getContentSize().height / 2) * scaleY);

                        // The label and the icon both rise 10 units over 0.5 s, and then their
                        // callbacks remove them.
                        actionMove = CCMoveTo.action(.5f, CGPoint.ccp(target.getPosition().x - 5, target.getPosition().y + 10));
                        actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
                        // Both float sequences share this tag.
                        actions.setTag(-777777777);
                        CCMoveTo actionMove2 = CCMoveTo.action(.5f, CGPoint.ccp(target.getPosition().x - 5 + plusScore.getContentSize().width * 1.25f * scaleX,
                                target.getPosition().y + 10 + (cacaosito.getContentSize().height / 2) * scaleY));
                        CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
                        CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
                        actions2.setTag(-777777777);

                        plusScore.runAction(actions);
                        cacaosito.runAction(actions2);


                        plusScore.setScaleX(scaleX);
                        plusScore.setScaleY(scaleY);
                        cacaosito.setScaleX(scaleX);
                        cacaosito.setScaleY(scaleY);

                        // The very high z-order draws the popups above every enemy and bar.
                        addChild(plusScore, 999999999);
                        addChild(cacaosito, 999999999);
                        // The kill goes through a one-element list, and each index is looked up
                        // again from the sheet.
                        targetsToDelete.add(_targetsSheets.get(index));
                        for (CCSpriteSheet targetSheet : targetsToDelete) {
                            // The sheet's position is the target's index in every parallel list.
                            int id = _targetsSheets.indexOf(targetSheet);

                            int tags = _targets.get(id).getTag();

                            // Points per enemy tag. Keep this in sync with the label table above.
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
                                score += 12;
                            } else if (tags == 117) {
                                score += 8;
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
                            } else if (tags == 129) {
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
                            scoreLabel.setString(score + "");
                            defeated++;
                            // Story mode pauses at every multiple of 20 from 20 to 280 and at 306,
                            // and shows the completed menu at 221. Survival pauses at every
                            // multiple of 20 with no end.
                            if (survival == false) {

                                // Pause between waves
                                if (defeated == 20 || defeated == 40 || defeated == 60 ||
                                        defeated == 80 || defeated == 100 || defeated == 120 ||
                                        defeated == 140 || defeated == 160 || defeated == 180 ||
                                        defeated == 200 || defeated == 220 || defeated == 240 ||
                                        defeated == 260 || defeated == 280 || defeated == 306) {

                                    timer = 0;


                                    // Only story mode resets counter when a pause begins.
                                    counter = 1;
                                    // Stops spawning, and the 1-second "timer" schedule counts the
                                    // pause from timer = 0.
                                    unschedule("gameLogic");
                                    schedule("timer", 1f);
                                }
                                if (defeated == 221) {
                                    completedMenu();
                                }
                            } else if (survival == true) {
                                Log.d("GOLPE", "entro al survival antes de defeated%20");

                                if (defeated % 20 == 0) {
                                    Log.d("GOLPE", "entro al defeated%20");

                                    timer = 0;
                                    unschedule("gameLogic");
                                    schedule("timer", 1f);
                                }
                            }

                            removeChild(targetSheet, false);
                            removeChild(_targets.get(id), false);
                            removeChild(healthBars.get(id), false);
                            removeChild(borderBars.get(id), false);
                            // Only the poison icon is removed with cleanup. The other nodes are
                            // detached without stopping their actions.
                            removeChild(poisonStatus.get(id), true);
                            removeChild(freezeStatus.get(id), false);

                            CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
                            // A frozen target that dies must also leave the freeze lists, or
                            // spriteDelayer would keep ticking a removed sprite.
                            if (currentDelayed.contains(sprite)) {
                                int in = currentDelayed.indexOf(sprite);
                                currentDelayed.remove(sprite);
                                delayer.remove(in);
                            }
                            // Every removal looks up the index through _targetsSheets, so the
                            // sheet itself has to be removed last. Removing it earlier would shift
                            // the lookup for the remaining lists.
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

                        // Scales the bar in proportion to HP. Example: 10 HP at 100% becomes 8 HP
                        // at 80%.
                        float percentage = (float) hp * currPercentage / currhp;
                        // The bar graphic changes at 50% and 20%. Above 50% the current sprite is
                        // kept.
                        if (percentage <= 50 && percentage > 20) {

                            health.setSprite(CCSprite.sprite("vida2.png"));
                        } else if (percentage <= 20) {

                            health.setSprite(CCSprite.sprite("vida3.png"));
                        }
                        health.setPercentage(percentage);

                        targetHP.set(index, hp);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (boolDelayed.get(index) == true) {
                        target.setColor(bluey);
                    } else if (boolDelayed.get(index) == false) {
                        target.setColor(white);
                    }
                    poisonStatus.get(index).setVisible(false);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                currentPoisoned.remove(i);
                poisoner.remove(i);
                // Steps back so the entry shifted into slot i is still handled this tick.
                i -= 1;
            }
        }
        // Countdown pass. Entries that were removed earlier in this tick are not decremented.
        for (int i = 0; i < currentPoisoned.size(); i++) {
            int del = 0;
            try {
                del = poisoner.get(i) -
                        1;
                poisoner.set(i, del);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            Log.d("TAG", del + "");
        }

    }


}
