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

import android.content.Context;
import android.content.SharedPreferences;

public class GameLayer12 extends CCColorLayer {
	//Variables
	
	protected CCSprite upgradeMenu,temporaryRange;
	protected CCMenu menu, menu2;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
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
    protected boolean loaded = false;
    protected boolean survival = false;
    protected int defeated = 0;
    protected int survivalWave = 0;
    protected int upgraded = 0;
    protected int selled = 0;
    protected boolean t = false;
    protected boolean e = false;
    protected boolean p = false;
    protected int score = 380;
    protected boolean upMenu = false;
    protected boolean paused = false;
    protected boolean back = false;
    protected CCMenuItemSprite upg = null;
    protected int waveEnemy = 0;
    protected int cost = 0;
    protected boolean exiting = false;
    static float scaleX;
	static float scaleY;
	//ArrayList
	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected  ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CGRect> rectTowers;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> _towerRanges;
	protected CCSprite temporaryTower;
	//Labels
	protected CCLabelAtlas scoreLabel;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
	//Menu Functions
	 public void removeMenu(){
	        
	        try{
	            removeChild(upgradeMenu, false);
	            removeChild(menu, false);
	            removeChild(menu2, false);
	            temporaryRange.setVisible(false);
	            upMenu = false;
	           
	        }
	        catch(NullPointerException e) {
	            e.printStackTrace();
	        }
	    }
	    //Upgrade Tower
	public void upgradeTower (Object sender) {
	        upgraded++;
	    	removeChild(upgradeMenu, false);
	        removeChild(menu, false);
	        removeChild(menu2, false);
	        temporaryRange.setVisible(false);
            // _towers, _towerRanges and rectTowers are parallel lists, so the index of the
            // selected tower also picks out its range sprite.
            int index = _towers.indexOf(temporaryTower);
            CCSpriteSheet sheet = null;
            CCSprite currentRange = (CCSprite)_towerRanges.get(index);
            CCSprite currentTower = (CCSprite)_towers.get(index);
            CCSprite tower = null;
            CCSprite range = null;
            boolean stl = false;
            // The menu is closed before this check, so when score is below cost the menu still
            // closes but nothing is built or charged.
            if (score>=cost) {
            // Tags encode family and level as family*1000 + level, e.g. 2001 is the second hut
            // level. Each case builds the next level, so x003 tags are the top level and have no
            // case.
            switch (currentTower.getTag()) {
            case 1000:
            	tower = (CCSprite)CCSprite.sprite("piramide2.png");
            	tower.setTag(1001);
            	range = CCSprite.sprite("rangopiramide2.png");
            	break;
            case 1001:
            	tower = (CCSprite)CCSprite.sprite("piramide3.png");
            	range = CCSprite.sprite("rangopiramide3.png");
            	tower.setTag(1002);
            	break;
            case 1002:
            	tower = (CCSprite)CCSprite.sprite("piramide4.png");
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
            case 3000:
            	// Estela towers are animated frames from a sprite sheet. sheetMaker gets the frame
            	// size, the sheet, the new tag and what looks like a frame count, so its tag is
            	// set inside it, not here.
            	sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");
            	tower = sheetMaker(44.541f, 55f, sheet,3001,8);
            	range = CCSprite.sprite("rangoestela2.png");
            	// stl tells the attach step below to add this tower to its sheet, not to the
            	// layer.
            	stl = true;
            	break;
            case 3001:
            	sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png");
            	tower = sheetMaker(46f, 58f, sheet,3002,9);
            	stl = true;
            	range = CCSprite.sprite("rangoestela3.png");
            	break;
            case 3002:    
            	sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
            	tower = sheetMaker(30f, 61f, sheet,3003,7);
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
            // The new range starts hidden and half transparent, like the one it replaces; it is
            // shown only while the tower is selected.
            range.setOpacity(100);
            range.setVisible(false);
            // For a sheet tower the parent is the whole sprite sheet, so this removes the old
            // animation with its sheet.
            removeChild(currentTower.getParent(),false);
            removeChild(currentTower, false);
            removeChild(currentRange, false); 
            if (stl) {
            	tower.setScaleX(scaleX);
            	tower.setScaleY(scaleY);
            	sheet.addChild(tower);
            }
            else {
            	tower.setScaleX(scaleX);
            	tower.setScaleY(scaleY);
            	addChild(tower);}
            addChild(range);
        	// Swap in place at the same index so the parallel lists stay aligned.
        	_towers.set(index, tower);
            _towerRanges.set(index,range);
            
            
         // Score Tag
            CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png",16,24,'.');
    		minusScore.setString(""+cost);

    		minusScore.setPosition(CGPoint.ccp(tower.getPosition().x -5f,tower.getPosition().y));
    		
    		CCSprite cacaosito = (CCSprite)CCSprite.sprite("cacaoscore.png");
    		// The icon sits to the right of the label: label width * 1.2, scaled. For example, a
    		// 40-wide label at scaleX 1 puts it 48 units right of the label.
    		cacaosito.setPosition(CGPoint.ccp((tower.getPosition().x-5f)+((minusScore.getContentSize().width*1.2f)*scaleX),
    				tower.getPosition().y+(cacaosito.getContentSize().height/2)*scaleY));

    		// Both pieces rise 10 units over 0.5 s, then remove themselves.
    		actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x -5f,tower.getPosition().y+10));
    		// Callbacks are looked up by method name, so renaming removeScoreTag or
    		// removeCacaosito breaks this cleanup.
    		actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
    		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
    		
    		CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(
    				(tower.getPosition().x -5f)+(minusScore.getContentSize().width*1.2f)*scaleX,
    				tower.getPosition().y+10f+(cacaosito.getContentSize().height/2f)*scaleY));
    		CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");

    		
    		CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
    		actions2.setTag(-777777777);
    		minusScore.runAction(actions);
    		
    		cacaosito.runAction(actions2);
    		
    		
    		minusScore.setScaleX(scaleX);
    		minusScore.setScaleY(scaleY);
    		cacaosito.setScaleX(scaleX);
    		cacaosito.setScaleY(scaleY);
    		// The very high z-order keeps the icon above towers and enemies while it floats.
    		addChild(cacaosito,999999999);
    		addChild(minusScore);

    		//Score
            score-=cost;
            scoreLabel.setString(""+score);
            // cost is reset after each purchase; update() sets it again from the menu tag while
            // the menu is open.
            cost = 0;
            }
	    }
	    /**
	     * Sells the selected tower: it frees its tile, refunds by tag and removes it from every
	     * parallel list.
	     */
	    public void exitUpgrade (Object sender) {
	    	selled++;
	        int index = _towers.indexOf(temporaryTower);
	        CCSprite towerDelete = (CCSprite)_towers.get(index);
	        
	       
	        // Only the first tile that contains the tower position is freed, so a new tower can be
	        // placed there again.
	        for (int t=0; t<tiles.size(); t++) {
	            CGRect tile = (CGRect)tiles.get(t);
	            if (CGRect.containsPoint(tile,towerDelete.getPosition()) ) {
	                tileOccupied.set(t,false);
	                break;
	            }
	        }
	        
	        int tag = towerDelete.getTag();
	        // The refund grows with level. A tag with no case refunds nothing but the tower is
	        // still removed.
	        switch(tag){
            case 1000:   
            		score+=45;
                    scoreLabel.setString(""+score);
                    break;
            case 1001:
            		score+=105;
            		scoreLabel.setString(""+score);
            		break;
            case 1002:
            		score+=205;
            		scoreLabel.setString(""+score);
            		break;
            case 1003:
            		score+=345;
            		scoreLabel.setString(""+score);
            		break;
            case 2000:
            		score+=30;
            		scoreLabel.setString(""+score);
            		break;
            case 2001:
            		score+=90;
            		scoreLabel.setString(""+score);
            		break;
            case 2002:
            		score+=190;
            		scoreLabel.setString(""+score);
            		break;
            case 2003:
            		score+=330;
            		scoreLabel.setString(""+score);
            		break;
            case 3000:
            		score+=50;
            		scoreLabel.setString(""+score);
            		break;
            case 3001:
            		score+=140;
            		scoreLabel.setString(""+score);
            		break;
            case 3002:
            		score+=290;
            		scoreLabel.setString(""+score);
            		break;
            case 3003:
            		score+=390;
            		scoreLabel.setString(""+score);
            		break;
            case 4000:
            		score+=60;
            		scoreLabel.setString(""+score);
            		break;
            case 4001:
            		score+=150;
            		scoreLabel.setString(""+score);
            		break;
            case 4002:
            		score+=300;
            		scoreLabel.setString(""+score);
            		break;
            case 4003:
            		score+=400;
            		scoreLabel.setString(""+score);
            		break;
            case 5000:
            		score+=65;
            		scoreLabel.setString(""+score);
            		break;
            case 5001:
            		score+=200;
            		scoreLabel.setString(""+score);
            		break;
            case 5002:
            		score+=390;
            		scoreLabel.setString(""+score);
            		break;
            case 5003:
            		score+=630;
            		scoreLabel.setString(""+score);
            		break;
            		 }
	        // Sheet-based towers (3000s) are removed through their sprite sheet parent; all others
	        // are removed directly.
	        if (tag>=3000 && tag<=3004) {
		        removeChild(towerDelete.getParent(),false);
	        }
	        else {
	        	
	        removeChild(towerDelete, false);}
	        // Remove from all three lists at the same index so later indices still line up.
	        _towers.remove(index);
	        _towerRanges.remove(index);
	        rectTowers.remove(index);
	        removeChild(upgradeMenu, false);
	        removeChild(menu, false);
	        removeChild(menu2, false);
	        temporaryRange.setVisible(false);
       
	    }
	/**
	 * Per-frame step: it sets the wave flags, handles pause and exit requests, moves the enemy
	 * overlays and keeps the upgrade button state.
	 */
	public void update(float dt) {
		//Wave Logic
		if (survival && waveEnemy==survivalWave*20) {
			this.unschedule("gameLogic");

		}
		
			// Each wave is 20 defeated enemies: 0-19 is wave 1, 20-39 is wave 2, and so on, up to
			// 260-279 for wave 14. Exactly one flag is true in each band.
			if (defeated < 20) {
	    		   wave1=true;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;
			}
			else if ((defeated >= 20) && (defeated < 40)) {
				   wave1=false;
	    		   wave2 = true; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;
			}
			else if ((defeated >= 40) && (defeated < 60)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = true;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;
			}
			else if ((defeated >= 60) && (defeated < 80)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = true; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 80) && (defeated < 100)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = true;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 100) && (defeated < 120)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =true;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 120) && (defeated < 140)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =true;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 140) && (defeated < 160)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =true;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 160) && (defeated < 180)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =true;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 180) && (defeated < 200)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =true;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 200) && (defeated < 220)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =true;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 220) && (defeated < 240)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =true;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 240) && (defeated < 260)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =true;
	    		   wave14 =false;
	    		   wave15 =false;	
					}
			else if ((defeated >= 260) && (defeated < 280)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =true;
	    		   wave15 =false;	
					}
			else if ((defeated >= 280) && (defeated < 281)) {
				   wave1=false;
	    		   wave2 = false; 
	    		   wave3 = false;
	    		   wave4 = false; 
	    		   wave5 = false;
	    		   wave6 =false;
	    		   wave7 =false;
	    		   wave8 =false;
	    		   wave9 =false;
	    		   wave10 =false;
	    		   wave11 =false;
	    		   wave12 =false;
	    		   wave13 =false;
	    		   wave14 =false;
	    		   wave15 =true;	
					}
			
		// The director is paused only when nothing else is already handling a back press or an
		// exit.
		if (paused && !back && !exiting) {
			
			CCDirector.sharedDirector().pause();
			
			}
		    // The "exit" flag is read from private shared preferences on every frame. The pause
		    // menu opens only after loading and before the final count of 281.
		    SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		    Boolean ex = prefs.getBoolean("exit", false);
		    
		    
		if (ex && loaded && defeated!=281) 
		{
			
			pauseMenu();
			// back stops the director pause above from running again while the pause menu is up.
			back = true;
			
		}
		//Position of the next-wave timer label
		
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x-(timeNextWave.getContentSize().width/2)*scaleX,
				 timerMenu.getPosition().y-(timeNextWave.getContentSize().height/2)*scaleY);

		timeNextWave.setPosition(timePos);
		// _targets, healthBars, borderBars, poisonStatus and freezeStatus are parallel lists. Each
		// must have an entry for every target index, or get(p) throws.
		for (int p=0; p<_targets.size(); p++) {
			//Health
			CCProgressTimer healthBar = healthBars.get(p); 
			//Health Border
			CCSprite border = borderBars.get(p);
			
			CCSprite target = _targets.get(p);
			CCSprite poison = poisonStatus.get(p);
			CCSprite freeze = freezeStatus.get(p);
			// The health bar sits just above the sprite: half the target height plus half the bar
			// height, both scaled.
			healthBar.setPosition(target.getPosition().x, 
					
					target.getPosition().y+(((target.getContentSize().height/2)*scaleY)+(healthBar.getContentSize().height/2)*scaleY));
			border.setPosition(healthBar.getPosition());
			// The poison and freeze icons sit in a row above the bar border, measured in
			// poison-icon widths from its centre (1 and 2.5 widths).
			poison.setPosition(border.getPosition().x+((border.getContentSize().width/2) - poison.getContentSize().width)*scaleX
					,border.getPosition().y+border.getContentSize().height*scaleY);
			freeze.setPosition(border.getPosition().x+((border.getContentSize().width/2) - poison.getContentSize().width*2.5f)*scaleX
					,border.getPosition().y+border.getContentSize().height*scaleY);
		}

		if (upMenu) {
		// The upgrade menu carries the selected tower's tag, which picks the price of the next
		// level.
		int tag = menu.getTag();
		switch (tag) {
			// Upgrade costs
			case 1000: cost = 115; break;
			case 1001: cost = 165; break;
			case 1002: cost = 245; break;
			// The top levels (x003) repeat the previous price; the upgrade button is turned off
			// for them below.
			case 1003: cost = 245; break;
			case 2000: cost = 100; break;
			case 2001: cost = 150; break;
			case 2002: cost = 230; break;
			case 2003: cost = 230; break;
			case 3000: cost = 150; break;
			case 3001: cost = 230; break;
			case 3002: cost = 310; break;
			case 3003: cost = 310; break;
			case 4000: cost = 160; break;
			case 4001: cost = 240; break;
			case 4002: cost = 320; break;
			case 4003: cost = 320; break;
			case 5000: cost = 230; break;
			case 5001: cost = 330; break;
			case 5002: cost = 420; break;
			case 5003: cost = 420; break;
			
		}
		if (score >= cost) {
			
			// This enables the button when score is enough. At top level it is then turned back
			// off at once.
			upg.setIsEnabled(true);
			if (tag == 1003 || tag ==2003 || tag==3003 || tag==4003 || tag==5003) {
				upg.setIsEnabled(false);
				
			}
		}
		}
		
		
	}
	/**
	 * Action callback: the sender is the floating cost label that has finished its move.
	 */
	public void removeScoreTag(Object sender) {
		CCLabelAtlas label = (CCLabelAtlas)sender;
		removeChild(label, false);
	}
	public void removeCacaosito(Object sender) {
		CCSprite cacaosin = (CCSprite)sender;
		removeChild(cacaosin, false);		
	}
}
