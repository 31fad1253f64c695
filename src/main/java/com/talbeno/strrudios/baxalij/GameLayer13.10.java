package com.talbeno.strrudios.baxalij;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Layer for one game level. Towers, ranges and their hit rects are parallel lists kept at the same
 * index. Enemies and their health bar, border, freeze and poison sprites are parallel lists too.
 * Adding or removing from one list without the others breaks the index match.
 */
public class GameLayer13 extends CCColorLayer{

    /**
     * Scale factors applied to every sprite this layer adds, so placement offsets are multiplied
     * by them as well.
     */
    static float scaleX;
    static float scaleY;

    /**
     * Board tiles. tileOccupied holds one flag per tile, at the same index.
     */
    protected ArrayList<CGRect> tiles;
    protected ArrayList<CCProgressTimer> healthBars;
    protected ArrayList<CCSprite> borderBars;
    protected ArrayList<CCSprite> freezeStatus;
    protected ArrayList<CCSprite> poisonStatus;
    
    protected ArrayList<CGRect> rectTowers;
          
    protected ArrayList<CCSprite> _towers;
    protected ArrayList<CCSprite> _towerRanges;
    protected ArrayList<CCSprite> _targets;
    
    /**
     * Exactly one of these flags is true after each update, chosen from the defeated count in
     * bands of 20.
     */
    protected boolean wave1 = false;
    protected boolean wave2 = false;
    protected boolean wave3 = false;
    protected boolean wave4 = false;
    protected boolean wave5 = false;
    protected boolean wave6 = false;
    protected boolean wave7 = false;
    protected boolean wave8 = false;
    protected boolean wave9 = false;
    protected boolean wave10 = false;
    protected boolean wave11 = false;
    protected boolean wave12 = false;
    protected boolean wave13 = false;
    protected boolean wave14 = false;
    protected boolean wave15 = false;
    protected boolean wave16 = false;

    protected boolean survival = false;  
    
    protected int defeated = 0;   
    protected int survivalWave = 0;
    protected int upgraded = 0;
    protected int selled = 0;
    
    protected CCSprite temporaryRange;
    protected CCSprite temporaryTower;
    protected boolean t = false;
    protected boolean e = false;
    protected boolean p = false;
    /**
     * Starting currency. Upgrades subtract from it and selling adds to it.
     */
    protected int score = 800;
    protected ArrayList<Boolean> tileOccupied;
    protected boolean upMenu = false;
    protected boolean paused = false;
    protected boolean back = false;


    protected CCLabelAtlas scoreLabel;
    
    protected CCMenuItemSprite upg = null;
    protected CCSprite upgradeMenu;
    protected CCMenu menu, menu2;
    
    /**
     * Enemies spawned so far. In survival mode spawning stops at survivalWave * 20.
     */
    protected int waveEnemy = 0;

    /**
     * Price of the next upgrade for the tower whose menu is open. update refreshes it while the
     * menu is shown, and a completed upgrade resets it to 0.
     */
    protected int cost = 0;

    protected CCMenu timerMenu;
    protected CCLabelAtlas timeNextWave;
    
    protected boolean exiting = false;
    protected boolean loaded = false;
    
    protected CCMoveTo actionMove;
    protected CCCallFuncN actionMoveDone;

    /**
     * Closes the upgrade menu. A NullPointerException is caught and printed, so calling this
     * before the menu sprites exist does not crash.
     */
    public void removeMenu(){
        try{
            removeChild(upgradeMenu, false);
            removeChild(menu, false);
            removeChild(menu2, false);
            temporaryRange.setVisible(false);
            upMenu = false;
        }
        catch(NullPointerException e){
            e.printStackTrace();
        }
        
    }
    
    /**
     * Replaces the selected tower and its range with the next level. Tags encode the tower: the
     * thousands give the type (1000 to 5000) and the last digit gives the level (0 to 3). The
     * upgrade happens only if score >= cost. The menu is closed either way.
     */
    public void upgradeTower(Object sender){
        upgraded++;
        removeChild(upgradeMenu,false);
        removeChild(menu,false);
        removeChild(menu2,false);
        temporaryRange.setVisible(false);
        
        // The tower and range lists share an index, so one lookup serves both.
        int index = _towers.indexOf(temporaryTower);
        CCSpriteSheet sheet = null;
        CCSprite currentRange = _towerRanges.get(index);
        CCSprite currentTower = _towers.get(index);                
        CCSprite tower = null, range = null;
        // Set when the new tower lives in a sprite sheet. That decides where it gets added below.
        boolean stl = false;
           
        if(score >= cost){
            //choose the next level for the current tower, sheet will be null in case of a basic tower
            switch(currentTower.getTag()){
               case 1000:
                  tower = CCSprite.sprite("piramide2.png");
                  tower.setTag(1001);
                  range = CCSprite.sprite("rangopiramide2.png");
               break;
               case 1001:
                  tower = CCSprite.sprite("piramide3.png");
                  range = CCSprite.sprite("rangopiramide3.png");
                  tower.setTag(1002);
               break;
               case 1002:
                  tower = CCSprite.sprite("piramide4.png");
                  range = CCSprite.sprite("rangopiramide4.png");
                  tower.setTag(1003);
               break;
               case 2000:
                  tower = CCSprite.sprite("hut2.png");
                  range = CCSprite.sprite("rangohut2.png");
                  tower.setTag(2001);
               break;
               case 2001:
                  tower = CCSprite.sprite("hut3.png");
                  range = CCSprite.sprite("rangohut3.png");
                  tower.setTag(2002);
               break;
               case 2002:
                  tower = CCSprite.sprite("hut4.png");
                  range = CCSprite.sprite("rangohut4.png");
                  tower.setTag(2003);
               break;
               // Type 3000 towers are animated sheet sprites. sheetMaker takes the frame width and
               // height, the sheet, the new tag and a frame count, and it sets the tag itself.
               case 3000:
                  sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");
                  tower = sheetMaker(44.541f, 55.0f, sheet, 3001, 8);
                  range = CCSprite.sprite("rangoestela2.png");
                  stl = true;
               break;
               case 3001:
                  sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png");
                  tower = sheetMaker(46.0f, 58.0f, sheet, 3002, 9);
                  stl = true;
                  range = CCSprite.sprite("rangoestela3.png");
               break;
               case 3002:
                  sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
                  tower = sheetMaker(30.0f, 61.0f, sheet, 3003,7);
                  range = CCSprite.sprite("rangoestela4.png");
                  stl = true;
               break;
               case 4000:
                  tower = CCSprite.sprite("tower2.png");
                  tower.setTag(4001);
                  range = CCSprite.sprite("rangotorre2.png");
               break;
               case 4001:
                  tower = CCSprite.sprite("tower3.png");
                  range = CCSprite.sprite("rangotorre3.png");
                  tower.setTag(4002);
               break;
               case 4002:
                  tower = CCSprite.sprite("tower4.png");
                  range = CCSprite.sprite("rangotorre4.png");
                  tower.setTag(4003);
               break;
               case 5000:
                  tower = CCSprite.sprite("templo2.png");
                  tower.setTag(5001);
                  range = CCSprite.sprite("rangotemplo2.png");
               break;
               case 5001:
                  tower = CCSprite.sprite("templo3.png");
                  range = CCSprite.sprite("rangotemplo3.png");
                  tower.setTag(5002);
               break;
               case 5002:
                  tower = CCSprite.sprite("templo4.png");
                  range = CCSprite.sprite("rangotemplo4.png");
                  tower.setTag(5003);
               break;
            }
            tower.setPosition(currentTower.getPosition());
            range.setPosition(currentRange.getPosition());
            range.setOpacity(100);
            range.setVisible(false);
            // A sheet-based tower is a child of its sheet, so its parent is removed from the layer
            // here.
            removeChild(currentTower.getParent(), false);
            removeChild(currentTower, false);
            removeChild(currentRange, false);
            
            //animated towers go into their sprite sheet, the others straight into the layer
            if(stl){
                tower.setScaleX(scaleX);
                tower.setScaleY(scaleY);
                sheet.addChild(tower);
            }
            else{
                tower.setScaleX(scaleX);
                tower.setScaleY(scaleY);
                addChild(tower);
            }
            
            addChild(range);
            // The new sprites take the old index, so other parallel lists such as rectTowers still
            // line up.
            _towers.set(index, tower);
            _towerRanges.set(index, range);

            //subtract the cost plus a fancy animation
            CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png", 16, 24, '.');
            minusScore.setString(""+cost);
            minusScore.setPosition(CGPoint.ccp(tower.getPosition().x - 5, tower.getPosition().y));
            CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
            // The icon sits to the right of the label by 1.2 times the label width. For example, a
            // 30 wide label at scale 1 puts the icon 36 to the right of the label's x. It is
            // lifted by half its own height.
            cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x- 5 + (minusScore.getContentSize().width * 1.2f * scaleX), tower.getPosition().y + ((cacaosito.getContentSize().height / 2) * scaleY)));

            actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x - 5, tower.getPosition().y + 10));
            actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
            CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);          
            CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x - 5 + (minusScore.getContentSize().width * 1.2f * scaleX), tower.getPosition().y + 10 + ((cacaosito.getContentSize().height / 2) * scaleY)));
            CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
            CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
            // Tags this sequence so it can be found or stopped by tag.
            actions2.setTag(-777777777);
            
            minusScore.runAction(actions);
            cacaosito.runAction(actions2);
            
            minusScore.setScaleX(scaleX);
            minusScore.setScaleY(scaleY);
            cacaosito.setScaleX(scaleX);
            cacaosito.setScaleY(scaleY);

            // The very high z-order keeps the icon drawn above every other child.
            addChild(cacaosito, 999999999);
            addChild(minusScore);



            // The currency is deducted only after the sprites are swapped. The cost is then
            // cleared so a stale price is not reused.
            score -= cost;
            scoreLabel.setString(""+score);
            cost = 0; 
        }
        
    }
    
    /**
     * Sells the selected tower. It frees its tile, refunds an amount fixed by its tag, removes its
     * sprites and drops its entries from the tower, range and rect lists.
     */
    public void exitUpgrade(Object sender){
        selled++;
        int index = _towers.indexOf(temporaryTower);
        CCSprite towerDelete = _towers.get(index);
        
        // Only the first tile containing the tower's position is freed.
        for(int t=0; t<tiles.size(); t++){
            CGRect tile = tiles.get(t);
            if(CGRect.containsPoint(tile, towerDelete.getPosition())){
                tileOccupied.set(t, false);
                break;
            }
        }
        
        int tag = towerDelete.getTag();
        // The refund grows with level. For example, a type 1000 tower returns 45, 105, 205 and 345
        // at levels 0 to 3. A tag not listed refunds nothing.
        switch(tag){
            case 1000:
                score += 45;
                scoreLabel.setString(""+score);
            break;
            case 1001:
                score += 105;
                scoreLabel.setString(""+score);
            break;
            case 1002:
                score += 205;
                scoreLabel.setString(""+score);
            break;
            case 1003:
                score += 345;
                scoreLabel.setString(""+score);
            break;
            case 2000:
                score += 30;
                scoreLabel.setString(""+score);
            break;
            case 2001:
                score += 90;
                scoreLabel.setString(""+score);
            break;
            case 2002:
                score += 190;
                scoreLabel.setString(""+score);
            break;
            case 2003:
                score += 330;
                scoreLabel.setString(""+score);
            break;
            case 3000:
                score += 50;
                scoreLabel.setString(""+score);
            break;
            case 3001:
                score += 140;
                scoreLabel.setString(""+score);
            break;
            case 3002:
                score += 290;
                scoreLabel.setString(""+score);
            break;
            case 3003:
                score += 390;
                scoreLabel.setString(""+score);
            break;
            case 4000:
                score += 60;
                scoreLabel.setString(""+score);
            break;
            case 4001:
                score += 150;
                scoreLabel.setString(""+score);
             break;
            case 4002:
                score += 300;
                scoreLabel.setString(""+score);
            break;
            case 4003:
                score += 400;
                scoreLabel.setString(""+score);
            break;
            case 5000:
                score += 65;
                scoreLabel.setString(""+score);
            break;
            case 5001:
                score += 200;
                scoreLabel.setString(""+score);
            break;
            case 5002:
                score += 390;
                scoreLabel.setString(""+score);
            break;
            case 5003:
                score += 630;
                scoreLabel.setString(""+score);
            break;
        }
        
        // Type 3000 towers live inside a sprite sheet, so the whole sheet holding them is removed
        // instead of the sprite.
        if(tag >= 3000 && tag <= 3004){
            removeChild(towerDelete.getParent(), false);
        }
        else{ 
            removeChild(towerDelete, false);
        }
        // All three parallel lists must lose the same index together to stay aligned.
        _towers.remove(index);
        _towerRanges.remove(index);
        rectTowers.remove(index);
        removeChild(upgradeMenu,false);
        removeChild(menu,false);
        removeChild(menu2,false);
        temporaryRange.setVisible(false);
    }
    
    /**
     * Per-frame step. It stops spawning in survival mode, selects the wave flag, handles pause and
     * exit requests, lays out the timer and the enemy overlays, and prices the open upgrade menu.
     */
    public void update(float dt){
        
        // For example, survivalWave 3 stops the spawn schedule once 60 enemies have been spawned.
        if(survival && waveEnemy == survivalWave*20){
            unschedule("gameLogic");
        }
     
        // Wave n covers defeated counts 20*(n-1) through 20*n - 1. Counts above 306 leave the
        // flags as they were.
        if(defeated < 20){
            wave1 = true;
            wave2 = false;
            wave3 = false;
            wave4 = false;
            wave5 = false;
            wave6 = false;  
            wave7 = false;
            wave8 = false;
            wave9 = false;
            wave10 = false;
            wave11 = false;
            wave12 = false;
            wave13 = false;
            wave14 = false;       
            wave15 = false;
            wave16 = false;          
        }
        else if(defeated >= 20 && defeated <40){
            wave1 = false;
            wave2 = true;
            wave3 = false;
            wave4 = false;
            wave5 = false;
            wave6 = false;  
            wave7 = false;
            wave8 = false;
            wave9 = false;
            wave10 = false;
            wave11 = false;
            wave12 = false;
            wave13 = false;
            wave14 = false;    
            wave15 = false;
            wave16 = false;             
        }
        else if(defeated >=40 && defeated <60){
            wave1 = false;
            wave2 = false;
            wave3 = true;
            wave4 = false;
            wave5 = false;
            wave6 = false;  
            wave7 = false;        
            wave8 = false;
            wave9 = false;
            wave10 = false;
            wave11 = false;
            wave12 = false;
            wave13 = false;
            wave14 = false;                 
            wave15 = false;
            wave16 = false;             
        }
        else if(defeated >=60 && defeated <80){
            wave1 = false;
            wave2 = false;
            wave3 = false;
            wave4 = true;
            wave5 = false;
            wave6 = false;  
            wave7 = false;    
            wave8 = false;
            wave9 = false;
            wave10 = false;
            wave11 = false;
            wave12 = false;
            wave13 = false;
            wave14 = false;                 
            wave15 = false;
            wave16 = false;              
        }
        else if(defeated >=80 && defeated <100){
            wave1 = false;
            wave2 = false;
            wave3 = false;
            wave4 = false;
            wave5 = true;
            wave6 = false;  
            wave7 = false;       
            wave8 = false;
            wave9 = false;
            wave10 = false;
            wave11 = false;
            wave12 = false;
            wave13 = false;
            wave14 = false;                 
            wave15 = false;
            wave16 = false;               
        }
        else if(defeated >= 100 && defeated < 120){
            wave1 = false;
            wave2 = false;
            wave3 = false;
            wave4 = false;
            wave5 = false;
            wave6 = true;
            wave7 = false;       
            wave8 = false;
            wave9 = false;
            wave10 = false;
            wave11 = false;
            wave12 = false;
            wave13 = false;
            wave14 = false;                 
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 120 && defeated < 140){
            wave1 = false;
            wave2 = false;
            wave3 = false;
            wave4 = false;
            wave5 = false;
            wave6 = false;  
            wave7 = true;  
            wave8 = false;
            wave9 = false;
            wave10 = false;
            wave11 = false;
            wave12 = false;
            wave13 = false;
            wave14 = false;                 
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 140 && defeated < 160){
            wave1 = false;
            wave2 = false;
            wave3 = false;
            wave4 = false;
            wave5 = false;
            wave6 = false;  
            wave7 = false;  
            wave8 = true;
            wave9 = false;
            wave10 = false;
            wave11 = false;
            wave12 = false;
            wave13 = false;
            wave14 = false;                 
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 160 && defeated < 180){
            wave1 = false;
            wave2 = false;
            wave3 = false;
            wave4 = false;
            wave5 = false;
            wave6 = false;  
            wave7 = false;     
            wave8 = false;
            wave9 = true;
            wave10 = false;
            wave11 = false;
            wave12 = false;
            wave13 = false;
            wave14 = false;                 
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 180 && defeated < 200){
            wave1 = false;
            wave2 = false;
            wave3 = false;
            wave4 = false;
            wave5 = false;
            wave6 = false;  
            wave7 = false;     
            wave8 = false;
            wave9 = false;
            wave10 = true;
            wave11 = false;
            wave12 = false;
            wave13 = false;
            wave14 = false;                 
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 200 && defeated < 220){
            wave1 = false;
            wave2 = false;
            wave3 = false;
            wave4 = false;
            wave5 = false;
            wave6 = false;  
            wave7 = false;     
            wave8 = false;
            wave9 = false;
            wave10 = false;
            wave11 = true;
            wave12 = false;
            wave13 = false;
            wave14 = false;                 
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 220 && defeated < 240){
            wave1 = false;
            wave2 = false;
            wave3 = false;
            wave4 = false;
            wave5 = false;
            wave6 = false;  
            wave7 = false;     
            wave8 = false;
            wave9 = false;
            wave10 = false;
            wave11 = false;
            wave12 = true;
            wave13 = false;
            wave14 = false;                 
            wave15 = false;
            wave16 = false;                 
        } 
        else if(defeated >= 240 && defeated < 260){
            wave1 = false;
            wave2 = false;
            wave3 = false;
            wave4 = false;
            wave5 = false;
            wave6 = false;  
            wave7 = false;     
            wave8 = false;
            wave9 = false;
            wave10 = false;
            wave11 = false;
            wave12 = false;
            wave13 = true;
            wave14 = false;                 
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 260 && defeated < 280){
            wave1 = false;
            wave2 = false;
            wave3 = false;
            wave4 = false;
            wave5 = false;
            wave6 = false;  
            wave7 = false;     
            wave8 = false;
            wave9 = false;
            wave10 = false;
            wave11 = false;
            wave12 = false;
            wave13 = false;
            wave14 = true;                 
            wave15 = false;
            wave16 = false;                 
        }
        else if(defeated >= 280 && defeated < 306){
            wave1 = false;
            wave2 = false;
            wave3 = false;
            wave4 = false;
            wave5 = false;
            wave6 = false;  
            wave7 = false;     
            wave8 = false;
            wave9 = false;
            wave10 = false;
            wave11 = false;
            wave12 = false;
            wave13 = false;
            wave14 = false;                 
            wave15 = true;
            wave16 = false;                 
        }
        else if(defeated >= 306 && defeated < 307){
            wave1 = false;
            wave2 = false;
            wave3 = false;
            wave4 = false;
            wave5 = false;
            wave6 = false;  
            wave7 = false;     
            wave8 = false;
            wave9 = false;
            wave10 = false;
            wave11 = false;
            wave12 = false;
            wave13 = false;
            wave14 = false;                 
            wave15 = false;
            wave16 = true;                 
        }
        
        // The director pauses only when no back or exit action is in progress, so those
        // transitions can still run.
        if(paused){
            if(!back && !exiting){
                CCDirector.sharedDirector().pause();
            }
        }
        
        // The exit flag is read from preferences every frame. Mode 0 is private to the app.
        Boolean ex = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0).getBoolean("exit", false);
                
        if(ex && loaded){
            // At 307 defeated the level is over, so an exit request no longer opens the pause
            // menu.
            if(defeated != 307){
                pauseMenu();
                back = true;
            }
        }

        // Centres the countdown label on the timer menu by shifting it half its scaled size left
        // and down.
        CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - ((timeNextWave.getContentSize().width / 2)* scaleX),
                timerMenu.getPosition().y - ((timeNextWave.getContentSize().height / 2)* scaleY));
        timeNextWave.setPosition(timePos);
                
        // Every overlay list is indexed like _targets and must have at least as many entries, or
        // get throws.
        for(int p = 0; p < _targets.size(); p++){
            
                    CCProgressTimer healthBar;
                    CCSprite border;
                    CCSprite target;
                    CCSprite poison;
                    CCSprite freeze;
                    
                    healthBar = healthBars.get(p);
                    border = borderBars.get(p);
                    target = _targets.get(p);
                    poison = poisonStatus.get(p);
                    freeze = freezeStatus.get(p);                      
                    
                    // The bar sits just above the enemy, raised by half the enemy height plus half
                    // the bar height, both scaled.
                    healthBar.setPosition(target.getPosition().x, target.getPosition().y + ((target.getContentSize().height / 2 * scaleY) + (healthBar.getContentSize().height / 2 * scaleY)));
                    
                    //place the border and the status icons over the health bar
                    border.setPosition(healthBar.getPosition());
                    // The poison icon is right-aligned inside the border, one icon width from its
                    // right edge, and raised by the border height.
                    poison.setPosition(border.getPosition().x + (((border.getContentSize().width / 2) - poison.getContentSize().width) * scaleX), border.getPosition().y + (border.getContentSize().height * scaleY));
                    // The freeze icon sits 2.5 poison-icon widths from the right edge. For
                    // example, with border width 40 and icon width 8 (scale 1), poison is at +12
                    // and freeze at 0 from the border centre.
                    freeze.setPosition(border.getPosition().x + (((border.getContentSize().width / 2) - (poison.getContentSize().width*2.5f)) * scaleX), border.getPosition().y + (border.getContentSize().height * scaleY));

        }
        
        // The menu's tag mirrors the selected tower's tag. The cost is the price of going to the
        // next level.
        if(upMenu){
            int tag = menu.getTag();
            
            switch(tag){
                case 1000:
                   cost = 115;
                break;
                case 1001:
                   cost = 165;
                break;
                case 1002:
                   cost = 245;
                break;
                // Max-level tags repeat the previous price, but the button is disabled below
                // anyway.
                case 1003:
                   cost = 245;
                break;
                case 2000:
                   cost = 100;
                break;
                case 2001:
                   cost = 150;
                break;
                case 2002:
                   cost = 230;
                break;
                case 2003:
                   cost = 230;
                break;
                case 3000:
                   cost = 150;
                break;
                case 3001:
                   cost = 230;
                break;
                case 3002:
                   cost = 310;
                break;
                case 3003:
                   cost = 310;
                break;
                case 4000:
                   cost = 160;
                break;
                case 4001:
                   cost = 240;
                break;
                case 4002:
                   cost = 320;
                break;
                case 4003:
                   cost = 320;
                break;
                case 5000:
                   cost = 230;
                break;
                case 5001:
                   cost = 330;
                break;
                case 5002:
                   cost = 420;
                break;
                case 5003:
                   cost = 420;
                break;
            }
                    
            // The upgrade button is enabled only when affordable, and it stays off for any tower
            // already at level 3.
            if(score >= cost){
                upg.setIsEnabled(true);
                if(tag == 1003 || tag == 2003 || tag == 3003 || tag == 4003 || tag == 5003){
                    upg.setIsEnabled(false);
                }
            }
        }    
       
    }
    
    /**
     * Action callback that removes the floating cost label when its move finishes.
     */
    public void removeScoreTag(Object sender){
        CCLabelAtlas label = (CCLabelAtlas)sender;
        removeChild(label, false);
    }    
    
    /**
     * Action callback that removes the floating cocoa icon when its move finishes.
     */
    public void removeCacaosito(Object sender){
        CCSprite cacaosin = (CCSprite)sender;
        removeChild(cacaosin, false);
    }      
       
}
