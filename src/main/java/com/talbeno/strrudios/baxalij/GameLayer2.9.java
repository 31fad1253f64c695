package com.talbeno.strrudios.baxalij;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class GameLayer2 extends CCColorLayer {

    protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSprite> _towers;

    protected ArrayList<CCProgressTimer> healthBars;
    protected ArrayList<Integer> targetHP;

    protected ArrayList<CCSprite> multiTargets;
    protected ArrayList<CCSprite> freezeStatus;

    protected CCAnimation explosion;

    protected ArrayList<CCSpeed> speeds;
    protected ArrayList<CCSprite> currentDelayed;
    protected ArrayList<Integer> delayer;
    protected boolean delayerOn = false;

    protected ArrayList<CCSprite> poisonStatus;
    protected ArrayList<CCSprite> currentPoisoned;
    protected ArrayList<Integer> poisoner;
    protected boolean poisonerOn = false;

    protected boolean easy, normal, hard;
    protected int upgraded = 0;
    protected int selled = 0;

    protected boolean english, spanish;

    static float scaleX, scaleY;

    protected int life = 20;
    protected boolean t = false;
    protected int score = 200;
    protected ccColor3B bluey =ccColor3B.ccc3(165, 255, 255);
    protected ccColor3B greeny =ccColor3B.ccc3(29, 209, 0);
    protected CGSize windowSize = CCDirector.sharedDirector().winSize();

    protected int menuTag = 88888888;
    protected int colorTag = 1000000000;
    protected int pauseTag = 1000000001;

    /**
     * Shows the end-of-level overlay, stores a per-difficulty best score and unlocks the next
     * level. Only one of easy, normal or hard is expected to be set; if none is set, finalScore
     * stays 0 and nothing is saved.
     */
    public void completedMenu() {

        SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
        int finalScore = 0;
        if(easy) {
            // Example on easy: 20 lives, 5 towers, 0 sold, 2 upgrades and 200 score give 19980 -
            // 555 - 0 + 110 + 100 = 19635. Harder modes subtract less per tower and per sale.
            finalScore = (life*999) - (_towers.size()*111) - (selled*55) + (upgraded*55) + (score/2);
            int currScore = shared.getInt("l2e", 0);
            // The stored value is replaced only by a strictly higher score, so replaying with a
            // lower result keeps the best one.
            if(finalScore > currScore) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("l2e", finalScore);
                editor.commit();
            }
        } else if(normal) {
            finalScore = (life*999) - (_towers.size()*80) - (selled*40) + (upgraded*55) + (score/2);
            int currScore = shared.getInt("l2n", 0);
            if(finalScore > currScore) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("l2n", finalScore);
                editor.commit();
            }
        } else if(hard) {
            finalScore = (life*999) - (_towers.size()*40) - (selled*25) + (upgraded*55) + (score/2);
            int currScore = shared.getInt("l2h", 0);
            if(finalScore > currScore) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("l2h", finalScore);
                editor.commit();
            }
        }

        // The dim layer and the overlay sprites use very high z-orders so they draw above
        // everything the game layer already holds. colorTag and pauseTag let them be looked up and
        // removed later.
        CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
        colorLayer.setOpacity(100);
        addChild(colorLayer, 1000000000, colorTag);
        if(english) {
            CCSprite completed = CCSprite.sprite("lc.png");
            completed.setScaleX(scaleX);
            completed.setScaleY(scaleY);
            completed.setPosition(windowSize.width / 2f, windowSize.height / 2f);
            addChild(completed, 1000000001, pauseTag);
            // The rating bands are 19400 and up for three icons, 15400 and up for two, and
            // anything lower for one. With life*999 dominating, losing even one life drops the
            // score by 999.
            if(finalScore >= 19400) {
                CCSprite rate = CCSprite.sprite("excellent.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2f, 307f * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("3gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2f, 261f * scaleY);
                addChild(caracol, 1000000002);
            } else if(finalScore >= 15400) {
                CCSprite rate = CCSprite.sprite("great.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2f, 307f * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("2gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2f, 261f * scaleY);
                addChild(caracol, 1000000002);
            } else {
                CCSprite rate = CCSprite.sprite("good.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2f, 307f * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2f, 261f * scaleY);
                addChild(caracol, 1000000002);
            }
        } else if(spanish) {
            CCSprite completed = CCSprite.sprite("nivelcompleto.png");
            completed.setScaleX(scaleX);
            completed.setScaleY(scaleY);
            completed.setPosition(windowSize.width / 2f, windowSize.height / 2f);
            addChild(completed, 1000000001, pauseTag);
            if(finalScore >= 19400) {
                CCSprite rate = CCSprite.sprite("excelente.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2f, 307f * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("3gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2f, 261f * scaleY);
                addChild(caracol, 1000000002);
            } else if(finalScore >= 15400) {
                CCSprite rate = CCSprite.sprite("genial.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2f, 307f*scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("2gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width/2f, 261f*scaleY);
                addChild(caracol, 1000000002);
            } else {
                CCSprite rate = CCSprite.sprite("bien.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2f, 307f*scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width/2f, 261f*scaleY);
                addChild(caracol, 1000000002);
            }
        }
        CCLabelAtlas fScore = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
        fScore.setString(finalScore + "");
        // The label is centred by hand, using half its unscaled width times scaleX, because its
        // position is set from the left edge.
        fScore.setPosition(windowSize.width / 2f - ((fScore.getWidth() / 2f) * scaleX), 231f * scaleY);
        fScore.setScaleX(scaleX);
        fScore.setScaleY(scaleY);
        addChild(fScore, 1000000003);
        CCSprite exit = CCSprite.sprite("btnexitpause.png");
        CCSprite next = CCSprite.sprite("next.png");
        CCSprite restart = CCSprite.sprite("btnrestart.png");
        CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit, exit, this, "exit");
        CCMenuItemSprite btnNext = CCMenuItemSprite.item(next, next, this, "nextLevel");
        CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restart, restart, this, "restartLevel");
        btnExit.setScaleX(scaleX);
        btnExit.setScaleY(scaleY);
        btnNext.setScaleX(scaleX);
        btnNext.setScaleY(scaleY);
        btnRestart.setScaleX(scaleX);
        btnRestart.setScaleY(scaleY);
        // The order of the array sets the left-to-right order of the buttons: restart, next, exit.
        CCMenuItem[] items = {btnRestart, btnNext, btnExit};
        CCMenu menu = CCMenu.menu(items);
        menu.alignItemsHorizontally(10);
        menu.setPosition(windowSize.width / 2f, 190f * scaleY);
        addChild(menu, 1000000002, menuTag);
        // The next level is unlocked on every completion, whatever the score or difficulty.
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("lvl3", true);
        editor.commit();
    }

    public void lowerHealth(int index, CCSprite projectile) {
        float currhp, currPercentage, percentage;
        float damageCaused = 0;
        int hp;
        // index must be valid in _targets, healthBars, targetHP, speeds, freezeStatus and
        // poisonStatus, because these lists are read at the same position.
        CCProgressTimer health = healthBars.get(index);
        // The tag encodes the tower family in the thousands digit and the upgrade tier in the last
        // digit. 1xxx, 2xxx and 5xxx deal plain damage, 3xxx only freezes, and 4xxx deals damage
        // and may also poison.
        switch (projectile.getTag()) {
            case 1000:
                damageCaused = 9;
                break;
            case 1001:
                damageCaused = 15;
                break;
            case 1002:
                damageCaused = 21;
                break;
            case 1003:
                damageCaused = 27;
                break;
            case 2000:
                damageCaused = 5;
                break;
            case 2001:
                damageCaused = 10;
                break;
            case 2002:
                damageCaused = 15;
                break;
            case 2003:
                damageCaused = 20;
                break;
            case 5000:
                damageCaused = 6;
                break;
            case 5001:
                damageCaused = 12;
                break;
            case 5002:
                damageCaused = 18;
                break;
            case 5003:
                damageCaused = 24;
                break;
            case 3000: {
                freezeStatus.get(index).setVisible(true);
                CCSprite target = _targets.get(index);
                target.setColor(bluey);
                // A repeat freeze only refreshes the counter. Speed is halved only when the target
                // is first added, so repeated hits never stack below 0.5. currentDelayed and
                // delayer are parallel lists.
                if (currentDelayed.contains(target)) {
                    int pos = currentDelayed.indexOf(target);
                    delayer.set(pos, 10);
                } else {
                    currentDelayed.add(target);
                    delayer.add(10);
                    // speeds is indexed like _targets, so index picks the speed action driving
                    // this target.
                    CCSpeed speedy = speeds.get(index);
                    speedy.setSpeed(0.5f);
                    speeds.set(index, speedy);
                }
                // The flag keeps the one-second callback from being scheduled again while it is
                // already running. Every freeze hit passes through here, but only the first one
                // schedules it.
                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }
                break;
            }
            case 3001: {
                freezeStatus.get(index).setVisible(true);
                CCSprite target = _targets.get(index);
                target.setColor(bluey);
                if (currentDelayed.contains(target)) {
                    int pos = currentDelayed.indexOf(target);
                    delayer.set(pos, 12);
                } else {
                    currentDelayed.add(target);
                    delayer.add(12);
                    CCSpeed speedy = speeds.get(index);
                    speedy.setSpeed(0.5f);
                    speeds.set(index, speedy);
                }
                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }
                break;
            }
            case 3002: {
                freezeStatus.get(index).setVisible(true);
                CCSprite target = _targets.get(index);
                target.setColor(bluey);
                if (currentDelayed.contains(target)) {
                    int pos = currentDelayed.indexOf(target);
                    delayer.set(pos, 14);
                } else {
                    currentDelayed.add(target);
                    delayer.add(14);
                    CCSpeed speedy = speeds.get(index);
                    speedy.setSpeed(0.5f);
                    speeds.set(index, speedy);
                }
                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }
                break;
            }
            case 3003: {
                freezeStatus.get(index).setVisible(true);
                CCSprite target = _targets.get(index);
                target.setColor(bluey);
                if (currentDelayed.contains(target)) {
                    int pos = currentDelayed.indexOf(target);
                    delayer.set(pos, 16);
                } else {
                    currentDelayed.add(target);
                    delayer.add(16);
                    CCSpeed speedy = speeds.get(index);
                    speedy.setSpeed(0.5f);
                    speeds.set(index, speedy);
                }
                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }
                break;
            }
            case 4000: {
                damageCaused = 4;
                // The poison chance is 10 values out of the range drawn, 0 to 9 inclusive. Here
                // that is 10 in 70, about 14%; higher tiers use 60, 50 and 40, so tier 4003
                // reaches 25%.
                int random = (int) Math.floor(Math.random() * 70);
                if (random <= 9) {
                    poisonStatus.get(index).setVisible(true);
                    CCSprite target = _targets.get(index);
                    target.setColor(greeny);
                    // A target that is already poisoned gets its counter reset to this tier's
                    // value instead of a second entry, so currentPoisoned and poisoner stay
                    // parallel, with one entry per target.
                    if (currentPoisoned.contains(target)) {
                        int pos = currentPoisoned.indexOf(target);
                        poisoner.set(pos, 5);
                    } else {
                        currentPoisoned.add(target);
                        poisoner.add(5);
                    }
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }
                }
                break;
            }
            case 4001: {
                int random = (int) Math.floor(Math.random() * 60);
                if (random <= 9) {
                    poisonStatus.get(index).setVisible(true);
                    CCSprite target = _targets.get(index);
                    target.setColor(greeny);
                    if (currentPoisoned.contains(target)) {
                        int pos = currentPoisoned.indexOf(target);
                        poisoner.set(pos, 7);
                    } else {
                        currentPoisoned.add(target);
                        poisoner.add(7);
                    }
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }
                }
                damageCaused = 8;
                break;
            }
            case 4002: {
                int random = (int) Math.floor(Math.random() * 50);
                if (random <= 9) {
                    poisonStatus.get(index).setVisible(true);
                    CCSprite target = _targets.get(index);
                    target.setColor(greeny);
                    if (currentPoisoned.contains(target)) {
                        int pos = currentPoisoned.indexOf(target);
                        poisoner.set(pos, 9);
                    } else {
                        currentPoisoned.add(target);
                        poisoner.add(9);
                    }
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }
                }
                damageCaused = 12;
                break;
            }
            case 4003: {
                int random = (int) Math.floor(Math.random() * 40);
                if (random <= 9) {
                    poisonStatus.get(index).setVisible(true);
                    CCSprite target = _targets.get(index);
                    target.setColor(greeny);
                    if (currentPoisoned.contains(target)) {
                        int pos = currentPoisoned.indexOf(target);
                        poisoner.set(pos, 12);
                    } else {
                        currentPoisoned.add(target);
                        poisoner.add(12);
                    }
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }
                }
                damageCaused = 16;
                break;
            }
        }
        // Splash tags replace single-target damage: every target near the hit one takes the full
        // damageCaused, and the method returns before the single-target block below, so the hit
        // target is damaged once, through this list, because its own distance is 0.
        if (projectile.getTag() <= 5004 && projectile.getTag() >= 5000) {
            CCSprite range = null;
            if (projectile.getTag() == 5000)
                range = CCSprite.sprite("rangohut1.png");
            else if (projectile.getTag() == 5001)
                range = CCSprite.sprite("rangohut2.png");
            else if (projectile.getTag() == 5002)
                range = CCSprite.sprite("rangohut3.png");
            else if (projectile.getTag() == 5003)
                range = CCSprite.sprite("rangohut3.png");
            // The splash radius is half the width of the range sprite, scaled to the screen the
            // same way as the other sprites.
            float explosion = (range.getContentSize().width / 2f) * scaleX;
            CCSprite trg = _targets.get(index);
            // Only neighbours within three places of index in _targets are tested for distance,
            // not the whole list. This keeps the loop short but relies on nearby targets sitting
            // near each other in the list; for index 1 in a list of 10 the window is 0..4.
            int tryIndex = index - 3;
            int endIndex = index + 3;
            if (tryIndex < 0)
                tryIndex = 0;
            if (endIndex >= _targets.size())
                endIndex = _targets.size() - 1;
            for (int t = tryIndex; t <= endIndex; t++) {
                CCSprite target = _targets.get(t);
                float currDist = CGPoint.ccpDistance(trg.getPosition(), target.getPosition());
                if (currDist <= explosion)
                    multiTargets.add(target);
            }
            for (int m = 0; m < multiTargets.size(); m++) {
                // Positions in multiTargets are mapped back through _targets so that targetHP and
                // healthBars, which are parallel to _targets, are read and written at the same
                // index.
                int indexT = _targets.indexOf(multiTargets.get(m));
                currhp = targetHP.get(indexT);
                CCProgressTimer multiHealth = healthBars.get(indexT);
                currPercentage = multiHealth.getPercentage();
                hp = (int) (currhp - damageCaused);
                hp = (hp <= 0) ? 0 : hp;
                // The bar shrinks in proportion to the HP lost, not to a fixed maximum: at 80%
                // with 40 HP, a 10-damage hit gives 30 HP and 80 * 30 / 40 = 60%. A currhp of 0
                // gives a 0/0 division, which yields NaN in float rather than throwing.
                percentage = (hp * currPercentage) / currhp;
                // The bar sprite changes at the 50% and 20% thresholds and is never switched back,
                // since HP here only goes down.
                if (percentage <= 50f && percentage > 20f)
                    multiHealth.setSprite(CCSprite.sprite("vida2.png"));
                else if (percentage <= 20f)
                    multiHealth.setSprite(CCSprite.sprite("vida3.png"));
                multiHealth.setPercentage(percentage);
                targetHP.set(indexT, hp);
            }
            return;
        }
        else if (projectile.getTag() == 3000 || projectile.getTag() == 3001 || projectile.getTag() == 3002 || projectile.getTag() == 3003)
            return;
        currhp = targetHP.get(index);
        currPercentage = health.getPercentage();
        hp = (int) (currhp - damageCaused);
        // HP is clamped at 0 so the bar percentage never becomes negative.
        hp = (hp < 0) ? 0 : hp;
        percentage = (hp * currPercentage) / currhp;
        if (percentage <= 50f && percentage > 20f)
            health.setSprite(CCSprite.sprite("vida2.png"));
        else if (percentage <= 20f)
            health.setSprite(CCSprite.sprite("vida3.png"));
        health.setPercentage(percentage);
        targetHP.set(index, hp);
    }

}
