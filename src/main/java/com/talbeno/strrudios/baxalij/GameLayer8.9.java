package com.talbeno.strrudios.baxalij;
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

/**
 * Layer for level 8, holding tower, enemy and status state. The lists _targets, targetHP,
 * healthBars, freezeStatus, poisonStatus and speeds are parallel and share one index per enemy.
 * currentDelayed/delayer and currentPoisoned/poisoner are parallel pairs that share their own
 * index.
 */
public class GameLayer8 extends CCColorLayer{

    static float scaleX;
    static float scaleY;
    protected CCAnimation explosion;

    protected  boolean delayerOn = false;
    //Extra Tower Information
    protected int upgraded = 0;
    protected int selled = 0;

    protected int  life = 20;
    protected boolean t = false;
    /** Current target sprites manager */
    protected ArrayList<CCSprite> multiTargets;
    protected ArrayList<CCProgressTimer> healthBars;   

    protected int score = 540;
    protected ccColor3B bluey = ccColor3B.ccc3(165, 255, 255);
    protected ccColor3B greeny = ccColor3B.ccc3(29,209,0);

    protected boolean poisonerOn = false;
    protected ArrayList<CCSprite> poisonStatus;
    protected ArrayList<Integer> poisoner;
    protected ArrayList<CCSprite> currentPoisoned;

    /** Current Targets HP */
    protected ArrayList<Integer> targetHP;
    protected ArrayList<CCSprite> _targets;

    protected CGSize windowSize = CCDirector.sharedDirector().winSize();

    protected int menuTag = 88888888;
    protected int colorTag = 1000000000;
    protected int pauseTag = 1000000001;



    protected boolean english;
    protected boolean spanish;
    protected boolean easy;
    protected boolean normal;
    protected boolean hard;
    /**
     * Computes the level score, stores it if it is a new best for the active difficulty, and shows
     * the completion overlay with rating, score and buttons.
     */
    public void completedMenu(){
        int finalScore = 0;
        SharedPreferences shared = CCDirector.sharedDirector().getActivity().getSharedPreferences ("BALAM", 0);

        if (easy){
            // Easy example: life 20, 10 towers, 0 sold, 2 upgrades, score 540 gives 19980 - 1110 -
            // 0 + 110 + 270 = 19250.
            finalScore = (life*999)-(_towers.size()*111)-(selled*55)+(upgraded*55)+(score/2);
            int currScore = shared.getInt("l8e", 0);
            // Only a higher score replaces the stored best. A missing key reads as 0.
            if (finalScore> currScore) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("l8e", finalScore);
                editor.commit();
            }
        }
        else if (normal){
            // Normal weighs remaining life more and each tower less than easy does.
            finalScore = (life*1050)-(_towers.size()*33)-(selled*40)+(upgraded*55)+(score/2);
            int currScore = shared.getInt("l8n", 0);
            if (finalScore> currScore) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("l8n", finalScore);
                editor.commit();
            }
        }
        else if (hard){
            // Hard weighs life most and each tower least.
            finalScore = (life*1111)-(_towers.size()*11)-(selled*25)+(upgraded*55)+(score/2);
            int currScore = shared.getInt("l8h", 0);
            if (finalScore> currScore) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("l8h", finalScore);
                editor.commit();
            }
        }

        // A black layer at opacity 100 dims the game behind the overlay. Its z-order is below the
        // panel (1000000001), which is below the rating and menu (1000000002) and the score
        // (1000000003).
        CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
        colorLayer.setOpacity(100);
        addChild(colorLayer, 1000000000, colorTag);
        if (english) {
            CCSprite completed = CCSprite.sprite("lc.png");
            completed.setScaleX(scaleX);
            completed.setScaleY(scaleY);
            completed.setPosition(windowSize.width / 2, windowSize.height / 2);
            addChild(completed, 1000000001, pauseTag);


            // The rating thresholds are the same for every difficulty: 19400 and up is three gold,
            // 15400 and up is two, and anything else is one.
            if (finalScore >= 19400) {
                CCSprite rate = CCSprite.sprite("excellent.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2, 307 * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("3gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2, 261 * scaleY);
                addChild(caracol, 1000000002);
            } else if (finalScore >= 15400) {
                CCSprite rate = CCSprite.sprite("great.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2, 307 * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("2gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2, 261 * scaleY);
                addChild(caracol, 1000000002);
            } else {
                CCSprite rate = CCSprite.sprite("good.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2, 307 * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2, 261 * scaleY);
                addChild(caracol, 1000000002);
            }
        }
        else if (spanish){
            CCSprite completed = CCSprite.sprite("nivelcompleto.png");
            completed.setScaleX(scaleX);
            completed.setScaleY(scaleY);
            completed.setPosition(windowSize.width / 2, windowSize.height / 2);
            addChild(completed, 1000000001, pauseTag);


            if (finalScore >= 19400) {
                CCSprite rate = CCSprite.sprite("excelente.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2, 307 * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("3gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2, 261 * scaleY);
                addChild(caracol, 1000000002);
            } else if (finalScore >= 15400) {
                CCSprite rate = CCSprite.sprite("genial.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2, 307 * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("2gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2, 261 * scaleY);
                addChild(caracol, 1000000002);
            } else {
                CCSprite rate = CCSprite.sprite("bien.png");
                rate.setScaleX(scaleX);
                rate.setScaleY(scaleY);
                rate.setPosition(windowSize.width / 2, 307 * scaleY);
                addChild(rate, 1000000002);
                CCSprite caracol = CCSprite.sprite("gold.png");
                caracol.setScaleX(scaleX);
                caracol.setScaleY(scaleY);
                caracol.setPosition(windowSize.width / 2, 261 * scaleY);
                addChild(caracol, 1000000002);
            }
        }
        // The atlas has 17x26 glyphs whose first character is '.'.
        CCLabelAtlas fScore = CCLabelAtlas.label("0", "nmbs.png", 17, 26, '.');
        fScore.setString(""+finalScore);
        // getWidth is unscaled, so it is multiplied by scaleX to centre the label once it is
        // scaled.
        fScore.setPosition((windowSize.width / 2) - (fScore.getWidth()/2*scaleX), 231 * scaleY);
        fScore.setScaleX(scaleX);
        fScore.setScaleY(scaleY);
        addChild(fScore, 1000000003);

        CCSprite exit = CCSprite.sprite("btnexitpause.png");
        CCSprite next = CCSprite.sprite("next.png");
        CCSprite restart = CCSprite.sprite("btnrestart.png");
        CCMenuItemSprite btnExit = CCMenuItemSprite.item(exit,exit,this, "exit" );
        CCMenuItemSprite btnNext = CCMenuItemSprite.item(next,next,this, "nextLevel" );
        CCMenuItemSprite btnRestart = CCMenuItemSprite.item(restart,restart,this, "restartLevel" );

        btnExit.setScaleX(scaleX);
        btnExit.setScaleY(scaleY);
        btnNext.setScaleX(scaleX);
        btnNext.setScaleY(scaleY);
        btnRestart.setScaleX(scaleX);
        btnRestart.setScaleY(scaleY);

        // The menu order left to right is restart, next, exit, each bound to the method named in
        // its item.
        CCMenuItem[] items = {btnRestart, btnNext,btnExit};
        CCMenu menu = CCMenu.menu(items);
        menu.alignItemsHorizontally(10);
        menu.setPosition(windowSize.width / 2, 190 * scaleY);
        addChild(menu, 1000000002, menuTag);
        // Level 9 is unlocked on every completion, whatever the score or difficulty.
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("lvl9", true);
        editor.commit();

    }

    /** Status sprites manager */
    protected  ArrayList<CCSprite> freezeStatus;


    /** Current delayed targets manager */
    protected ArrayList<Integer> delayer;
    protected ArrayList<CCSprite> currentDelayed;
    protected ArrayList<CCSprite> _towers;
    protected ArrayList<CCSpeed> speeds;

    /**
     * i is the enemy's index into the parallel lists, and prjctl's tag decides the effect.
     */
    public void lowerHealth(int i, CCSprite prjctl){

        float damageCaused = 0f;
        CCProgressTimer currHealth = healthBars.get(i);
        // The thousands group of the tag selects the tower kind and the last digit its upgrade
        // level, 0 to 3. Frost tags (3000s) set no damage.
        switch (prjctl.getTag()){
            case 1000: { damageCaused= 9f; break;}
            case 1001: { damageCaused= 15f; break;}
            case 1002: { damageCaused= 21f; break;}
            case 1003: { damageCaused= 27f; break;}
            case 2000: {damageCaused= 5f; break;}
            case 2001: { damageCaused= 10f; break;}
            case 2002: { damageCaused= 15f; break;}
            case 2003: { damageCaused= 20f; break;}
            case 3000: {
                freezeStatus.get(i).setVisible(true);
                CCSprite temp = _targets.get(i);
                temp.setColor(bluey);
                // A target already slowed just gets its countdown refreshed. Speed is halved only
                // on first entry, so repeated frost hits do not compound the slowdown.
                if (currentDelayed.contains(temp)){
                    delayer.set(currentDelayed.indexOf(temp), 10);
                }
                else {
                    // The sprite and its countdown are appended together to keep currentDelayed
                    // and delayer at matching indexes.
                    currentDelayed.add(temp);
                    delayer.add(10);
                    CCSpeed speedy = speeds.get(i);
                    speedy.setSpeed(0.5f);
                    speeds.set(i, speedy);
                }
                // The flag makes sure spriteDelayer is scheduled once, however many frost hits
                // land.
                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }


                break;
            }
            case 3001: {
                freezeStatus.get(i).setVisible(true);
                CCSprite temp = _targets.get(i);
                temp.setColor(bluey);
                if (currentDelayed.contains(temp)){
                    delayer.set(currentDelayed.indexOf(temp), 12);
                }
                else {
                    currentDelayed.add(temp);
                    delayer.add(12);
                    CCSpeed speedy = speeds.get(i);
                    speedy.setSpeed(0.5f);
                    speeds.set(i, speedy);
                }
                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }


                break;
            }
            case 3002: {
                freezeStatus.get(i).setVisible(true);
                CCSprite temp = _targets.get(i);
                temp.setColor(bluey);
                if (currentDelayed.contains(temp)){
                    delayer.set(currentDelayed.indexOf(temp), 14);
                }
                else {
                    currentDelayed.add(temp);
                    delayer.add(14);
                    CCSpeed speedy = speeds.get(i);
                    speedy.setSpeed(0.5f);
                    speeds.set(i, speedy);
                }

                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }


                break;
            }
            case 3003: {
                freezeStatus.get(i).setVisible(true);
                CCSprite temp = _targets.get(i);
                temp.setColor(bluey);
                if (currentDelayed.contains(temp)){
                    delayer.set(currentDelayed.indexOf(temp), 16);
                }
                else {
                    currentDelayed.add(temp);
                    delayer.add(16);
                    CCSpeed speedy = speeds.get(i);
                    speedy.setSpeed(0.5f);
                    speeds.set(i, speedy);
                }
                if (!delayerOn) {
                    Log.d("TAG", "delayer");
                    schedule("spriteDelayer", 1f);
                    delayerOn = true;
                }


                break;
            }
            case 4000: {
                //Damage
                damageCaused = 4f;

                // random is 0..69, and 10 of those values poison, a 1 in 7 chance. The later
                // levels use 60, 50 and 40, giving 1/6, 1/5 and 1/4.
                int random = (int) Math.floor(Math.random()*70);
                if (random <= 9) {
                    poisonStatus.get(i).setVisible(true);
                    CCSprite temp = _targets.get(i);
                    temp.setColor(greeny);
                    // A repeat hit only resets the countdown to this level's value and adds no
                    // second entry, so poisoner stays index-aligned with currentPoisoned.
                    if (currentPoisoned.contains(temp)){
                        poisoner.set(currentPoisoned.indexOf(temp), 5);
                    }
                    else {
                        currentPoisoned.add(temp);
                        poisoner.add(5);
                    }
                    // Same guard for spritePoisoner, so it is never scheduled twice.
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }

                }

                break;
            }
            case 4001: {
                int random = (int) Math.floor(Math.random()*60);
                if (random <= 9) {
                    poisonStatus.get(i).setVisible(true);
                    CCSprite temp = _targets.get(i);
                    temp.setColor(greeny);
                    if (currentPoisoned.contains(temp)){
                        poisoner.set(currentPoisoned.indexOf(temp), 7);
                    }
                    else {
                        currentPoisoned.add(temp);
                        poisoner.add(7);
                    }
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }

                }

                //Damage
                damageCaused = 8f;
                break;
            }
            case 4002: {
                int random = (int) Math.floor(Math.random()*50);
                if (random <= 9) {
                    poisonStatus.get(i).setVisible(true);
                    CCSprite temp = _targets.get(i);
                    temp.setColor(greeny);
                    if (currentPoisoned.contains(temp)){
                        poisoner.set(currentPoisoned.indexOf(temp), 9);
                    }
                    else {
                        currentPoisoned.add(temp);
                        poisoner.add(9);
                    }
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }

                }

                //Damage
                damageCaused = 12f;
                break;
            }
            case 4003: {
                int random = (int) Math.floor(Math.random()*40);
                if (random <= 9) {
                    poisonStatus.get(i).setVisible(true);
                    CCSprite temp = _targets.get(i);
                    temp.setColor(greeny);
                    if (currentPoisoned.contains(temp)){
                        poisoner.set(currentPoisoned.indexOf(temp), 12);
                    }
                    else {
                        currentPoisoned.add(temp);
                        poisoner.add(12);
                    }
                    if (!poisonerOn) {
                        Log.d("TAG", "poisoned");
                        schedule("spritePoisoner", 1f);
                        poisonerOn = true;
                    }

                }

                //Damage
                damageCaused = 16f;
                break;
            }
            case 5000: {
                damageCaused = 6f;
                break;

            }
            case 5001: {
                damageCaused = 12f;
                break;
            }
            case 5002: {
                damageCaused = 18f;
                break;
            }
            case 5003: {
                damageCaused = 24f;
                break;

            }
            default: break;
        }

        // Only splash projectiles take this branch; their tags are in the 5000 range.
        if (prjctl.getTag() <= 5004 && prjctl.getTag() >= 5000) {

            CCSprite range = null;

            if (prjctl.getTag() == 5000) {
                range = CCSprite.sprite("rangohut1.png");
            } else if (prjctl.getTag() == 5001) {
                range = CCSprite.sprite("rangohut2.png");
            } else if (prjctl.getTag() == 5002) {
                range = CCSprite.sprite("rangohut3.png");
            } else if (prjctl.getTag() == 5003) {
                range = CCSprite.sprite("rangohut3.png");
            }

            // The splash radius is half the width of the hut's range sprite, scaled like
            // everything else on screen. Levels 5002 and 5003 share the same sprite, so they have
            // the same radius.
            float explosion = range.getContentSize().width / 2 * scaleX;


            CCSprite trg = _targets.get(i);
            // Only enemies within three list positions of the hit one are distance-checked, so
            // splash reaches at most seven enemies, the hit one included. The window is clamped to
            // the list bounds below.
            int tryIndex = i - 3;
            int endIndex = i + 3;

            if (tryIndex < 0)
                tryIndex = 0;
            if (endIndex >= _targets.size())
                endIndex= _targets.size()-1;

            // Collect the nearby targets caught in the splash radius
            for (int t = tryIndex; t <= endIndex; t++) {

                CCSprite target = _targets.get(t);

                float currDist = CGPoint.ccpDistance(trg.getPosition(), target.getPosition());

                if (currDist <= explosion) {
                    multiTargets.add(target);
                }
            }
            // Every collected enemy, the directly hit one included, takes the full damage. Splash
            // hits return early and skip the single-target path below.
            for (int m = 0; m < multiTargets.size(); m++) {
                int indexT = _targets.indexOf(multiTargets.get(m));
                float currhp = targetHP.get(indexT);
                CCProgressTimer multiHealth = healthBars.get(indexT);
                float currPercentage = multiHealth.getPercentage();

                // The int cast truncates toward zero, so a fractional remainder never keeps an
                // enemy alive longer.
                int hp = (int) (currhp - damageCaused);

                if (hp <= 0) {
                    hp = 0;
                }

                // Scales the bar in proportion to the HP lost, not to a fixed maximum. For
                // example, with currhp 60, the bar at 80% and 15 damage, hp becomes 45 and the bar
                // 45*80/60 = 60%.
                float percentage = ((hp * currPercentage) / currhp);
                if (percentage <= 50f && percentage > 20f) {
                    multiHealth.setSprite(CCSprite.sprite("vida2.png"));
                }
                else if (percentage <= 20f){
                    multiHealth.setSprite(CCSprite.sprite("vida3.png"));
                }
                multiHealth.setPercentage(percentage);
                targetHP.set(indexT, hp);
            }
            return;
        }
        // Frost projectiles fall into these empty branches, so they never change HP or the health
        // bar.
        if (prjctl.getTag() == 3000 || prjctl.getTag() == 3001) {

        }
        else if (prjctl.getTag() == 3002 || prjctl.getTag() == 3003) {

        }

        else {

            float currhp = targetHP.get(i);
            float currPercentage = currHealth.getPercentage();
            int hp = (int) (currhp - damageCaused);
            // HP is floored at 0 so the bar never goes negative.
            if (hp < 0) {
                hp = 0;
            }
            float percentage = ((hp * currPercentage) / currhp);

            // The bar sprite switches at 50% and 20%. Above 50% the current sprite is left as is.
            if (percentage <= 50f && percentage > 20f) {
                currHealth.setSprite(CCSprite.sprite("vida2.png"));
            }
            else if (percentage <= 20f){
                currHealth.setSprite(CCSprite.sprite("vida3.png"));
            }
            currHealth.setPercentage(percentage);
            targetHP.set(i, hp);
        }

    }
}
