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
 * Game layer that tracks towers, enemies and score. Tower tags encode type and level: thousands
 * digit is the type (1 to 5), last digit the level (0 to 3), so 1000 is a level-one pyramid and
 * 1003 its top level.
 */
public class GameLayer11 extends CCColorLayer 
{
	static float scaleX, scaleY;
	protected CCMenu menu, menu2;
	protected CCSprite upgradeMenu;
	protected boolean wave1=false;
	protected boolean wave2=false;
	protected boolean wave3=false;
	protected boolean wave4=false;
	protected boolean wave5=false;
	protected boolean wave6=false;
	protected boolean wave7=false;
	protected boolean wave8=false;
	protected boolean wave9=false;
	protected boolean wave10=false;
	protected boolean wave11=false;
	protected boolean wave12=false;
	protected boolean wave13=false;
	protected boolean wave14=false;
	protected boolean wave15=false;
	protected boolean loaded=false;
	protected boolean survival=false;
	protected int defeated=0;
	protected int survivalWave=0;
	protected int upgraded=0;
	protected int selled=0;
	protected boolean t=false;
    protected CCSprite temporaryRange, temporaryTower;
    protected boolean e=false;
	protected boolean p=false;
    protected CCMoveTo actionMove;
    protected CCCallFuncN actionMoveDone;
	protected int score=360;
	protected boolean upMenu=false;
	protected boolean paused=false;
	protected boolean back=false;
	protected CCMenuItemSprite upg=null;
	protected int waveEnemy=0;
	protected int cost=0;
	protected boolean exiting=false;
	
	/**
	 * Parallel lists: index i in healthBars, borderBars, poisonStatus and freezeStatus belongs to
	 * _targets at i; index i in _towers, _towerRanges and rectTowers belongs to the same tower.
	 * Add and remove them together or the lookups by index in update, upgradeTower and exitUpgrade
	 * fall out of step.
	 */
	protected ArrayList<CCSprite> freezeStatus, poisonStatus, borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles, rectTowers;
	protected ArrayList<CCSprite> _targets, _towers, _towerRanges;
	protected CCLabelAtlas scoreLabel;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
    
	public void removeMenu()
    {
    	try
    	{
    	removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
		upMenu=false;
    	}
    	catch(NullPointerException e)
    	{
    		e.printStackTrace();
    	}
    }

    /**
     * Replaces the tower selected in temporaryTower with its next level. The upgrade menu is
     * closed even when score is below cost, in which case nothing else changes. Relies on cost
     * having been set by update while the menu was open.
     */
    public void upgradeTower(Object sender)
    {
    	upgraded+=1;
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
		//getting the tower index and tower to work with
		int index=_towers.indexOf(temporaryTower);
        CCSpriteSheet sheet=null;
        CCSprite currentRange= _towerRanges.get(index);
        CCSprite currentTower = _towers.get(index);
        CCSprite tower=null, range=null;
        boolean stl = false;
        
        if (score<cost) 
        {
			//if the player don't have enough score nothing
        	//happens
		}
		else
		{
			//upgrading towers switch by tag.
	        switch (currentTower.getTag()) 
			{
			//	towerPiramide
				case 1000:
					tower=CCSprite.sprite("piramide2.png");
	                tower.setTag(1001);
	                range=CCSprite.sprite("rangopiramide2.png");
				break;
				case 1001:
					tower=CCSprite.sprite("piramide3.png");
					range=CCSprite.sprite("rangopiramide3.png");
	                tower.setTag(1002);
				break;
				case 1002:
					tower=CCSprite.sprite("piramide4.png");
					range=CCSprite.sprite("rangopiramide4.png");
	                tower.setTag(1003);
				break;
				
			//	towerHUT
				case 2000:
					tower=CCSprite.sprite("hut2.png");
					range=CCSprite.sprite("rangohut2.png");
	                tower.setTag(2001);
				break;
				case 2001:
					tower=CCSprite.sprite("hut3.png");
					range=CCSprite.sprite("rangohut3.png");
					tower.setTag(2002);
				break;
				case 2002:
					tower=CCSprite.sprite("hut4.png");
					range=CCSprite.sprite("rangohut4.png");
					tower.setTag(2003);
				break;
				
			//	towerCOLUMN
				case 3000:
					sheet=CCSpriteSheet.spriteSheet("estela2Sheet.png");
					// Column towers are animated from a sprite sheet; sheetMaker sets the tag
					// itself, so no setTag follows in these cases.
					tower=sheetMaker(44.541f, 55.0f, sheet, 3001, 8);
					range=CCSprite.sprite("rangoestela2.png");
					stl=true;

				break;
				case 3001:
					sheet=CCSpriteSheet.spriteSheet("estela3Sheet.png");
					tower=sheetMaker(46.0f, 58.0f, sheet, 3002, 9);
					stl=true;
			        range=CCSprite.sprite("rangoestela3.png");
				break;
				case 3002:
					sheet=CCSpriteSheet.spriteSheet("estela4Sheet.png");
					tower=sheetMaker(30.0f, 61.0f, sheet, 3003, 7);
					range=CCSprite.sprite("rangoestela4.png");
					stl=true;
				break;
				
			// towerTOWER
				case 4000:
					tower=CCSprite.sprite("tower2.png");
					tower.setTag(4001);
					range=CCSprite.sprite("rangotorre2.png");
				break;
				case 4001:
					tower=CCSprite.sprite("tower3.png");
					range=CCSprite.sprite("rangotorre3.png");
					tower.setTag(4002);
				break;
				case 4002:
					tower=CCSprite.sprite("tower4.png");
					range=CCSprite.sprite("rangotorre4.png");
	                tower.setTag(4003);
				break;
				
			//	towerTEMPLE
				case 5000:
					tower=CCSprite.sprite("templo2.png");
					tower.setTag(5001);
			        range=CCSprite.sprite("rangotemplo2.png");
				break;
				case 5001:
					tower=CCSprite.sprite("templo3.png");
					range=CCSprite.sprite("rangotemplo3.png");
	                tower.setTag(5002);
				break;
				case 5002:
					tower=CCSprite.sprite("templo4.png");
					range=CCSprite.sprite("rangotemplo4.png");
	                tower.setTag(5003);
				break;
			
			}
			//placing the tower, range and label
	        tower.setPosition(currentTower.getPosition());
		    range.setPosition(currentRange.getPosition());
		    range.setOpacity(100);
		    range.setVisible(false);
	        
	        // removing the actual tower and range sprites
		    removeChild(currentTower.getParent(), false);
	        removeChild(currentTower, false);
            removeChild(currentRange, false);
	        
            //towers built from a sprite sheet are added to their sheet,
            //the others directly to the layer
            if (stl) 
	        {
            	tower.setScaleX(scaleX);
    	        tower.setScaleY(scaleY);
    	        // The new sheet is not added to the layer here, so this relies on sheetMaker
    	        // having attached it.
    	        sheet.addChild(tower, 1000);
			}
			else
			{
				tower.setScaleX(scaleX);
    	        tower.setScaleY(scaleY);
	        	addChild(tower, 1000);
			}
	        addChild(range);
	        
		    //setting the tower and the range in the ArrayList
            _towers.set(index, tower);
            _towerRanges.set(index, range);
			
		    // Creating the label showing how much score you spent in upgrading
		    CCLabelAtlas minusScore= CCLabelAtlas.label("0", "minusscore.png", 16, 24, '.');
		    minusScore.setString(""+cost);
		    minusScore.setPosition(CGPoint.ccp(tower.getPosition().x-5,tower.getPosition().y));
		    CCSprite cacaosito=CCSprite.sprite("cacaoscore.png");
		    // The icon sits just right of the number: its x is the label's x plus 1.2 times the
		    // label width, scaled by scaleX.
		    cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x-5+(minusScore.getContentSize().width*1.2f)*scaleX, 
		    		tower.getPosition().y+(cacaosito.getContentSize().height/2)*scaleY));
		    actionMove=CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5, tower.getPosition().y+10));
		    actionMoveDone=CCCallFuncN.action(this, "removeScoreTag");

		    CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

		    CCMoveTo actionMove2=CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5+(minusScore.getContentSize().width*1.2f)*scaleX,
		    		tower.getPosition().y+10+(cacaosito.getContentSize().height/2)*scaleY));
		    CCCallFuncN actionMoveDone2=CCCallFuncN.action(this, "removeCacaosito");

		    CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
		    actions2.setTag(-777777777);
		    minusScore.runAction(actions);
		    cacaosito.runAction(actions2);
		    minusScore.setScaleX(scaleX);
		    minusScore.setScaleY(scaleY);
		    cacaosito.setScaleX(scaleX);
		    cacaosito.setScaleY(scaleY);
		    addChild(cacaosito, 999999999);
		    addChild(minusScore);
		
			//Subtracting the score and showing it to the label
		    score-=cost;
		    scoreLabel.setString(""+score); 
		    // Cost is reset so a later upgrade needs update to recompute it from the menu tag.
		    cost=0;
		}
    }
	/**
	 * Sells the selected tower: frees its tile, refunds by tag, removes its sprites and its
	 * entries in the parallel lists, then closes the menu.
	 */
	public void exitUpgrade(Object sender)
    {	
		selled+=1;
	    int index=_towers.indexOf(temporaryTower);
	    CCSprite towerDelete= _towers.get(index);
	    // Returning the availability of the tile where the sold tower stood
    	for (int t=0;t<tiles.size();t++) 
    	{
			CGRect tile=tiles.get(t);
			if (CGRect.containsPoint(tile, towerDelete.getPosition())) 
			{
				tileOccupied.set(t, false);
				break;
			}
		}

    	//getting the tower tag
    	int tag=towerDelete.getTag();
    	// Each refund is fixed per tag; a tag with no case refunds nothing.
    	switch (tag) 
    	{
    	//add score depending on your tower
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
    	
    	// removing all the sprites within the object and the object itself
	    if (tag>=3000 && tag<=3004) 
	    {
	    	removeChild(towerDelete.getParent(), false);
		}
		else
		{
			removeChild(towerDelete, false);
		}
	    
	    // removing tower and tower range from arraylist and removing rectangle for collision
        _towers.remove(index);
        _towerRanges.remove(index);
        rectTowers.remove(index);
		
	    //removing the menu
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
	}
	/**
	 * Per-frame update: stops spawning in survival mode, derives the current wave from defeated,
	 * handles pause and exit, lays out the health bars and enables the upgrade button.
	 */
	public void update(float dt)
	{
		// Survival spawning stops once waveEnemy reaches 20 enemies per survival wave, for example
		// 60 for survivalWave 3.
		if (survival && waveEnemy==survivalWave*20) 
		{
			unschedule("gameLogic");
		}
		// Each wave covers 20 defeats, so wave n is on for defeated in [20*(n-1), 20*n). Wave 15
		// is on only when defeated is exactly 280; from 281 on no branch matches and the previous
		// flags stay as they were.
		if (defeated < 20) 
		{
			wave1=true;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 20 && defeated < 40) 
		{
			wave1=false;
			wave2=true;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 40 && defeated < 60) 
		{
			wave1=false;
			wave2=false;
			wave3=true;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 60 && defeated < 80) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=true;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 80 && defeated < 100) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=true;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 100 && defeated < 120) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=true;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 120 && defeated < 140) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=true;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 140 && defeated < 160) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=true;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 160 && defeated < 180) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=true;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 180 && defeated < 200) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=true;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 200 && defeated < 220) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=true;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 220 && defeated < 240) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=true;
			wave13=false;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 240 && defeated < 260) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=true;
			wave14=false;
			wave15=false;
		}
		else if (defeated >= 260 && defeated < 280) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=true;
			wave15=false;
		}
		else if (defeated >= 280 && defeated < 281) 
		{
			wave1=false;
			wave2=false;
			wave3=false;
			wave4=false;
			wave5=false;
			wave6=false;
			wave7=false;
			wave8=false;
			wave9=false;
			wave10=false;
			wave11=false;
			wave12=false;
			wave13=false;
			wave14=false;
			wave15=true;
		}
			
			
		// The director is paused only when no back or exit flow is running.
		if (paused && !back && !exiting) 
		{
			CCDirector.sharedDirector().pause();
		}
		
		// The exit flag is read from shared preferences every frame. Once loaded, it opens the
		// pause menu unless defeated is 281.
		Boolean ex=CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0).getBoolean("exit", false);
		
		if (ex && loaded && defeated!=281) 
		{
			pauseMenu();
			back=true;
		}
		// Centers the countdown label on the timer menu, with the offset scaled to the screen.
		CGPoint timePos=CGPoint.ccp(timerMenu.getPosition().x-timeNextWave.getContentSize().width/2*scaleX, timerMenu.getPosition().y-timeNextWave.getContentSize().height/2*scaleY);
		timeNextWave.setPosition(timePos);
		// putting the correct position of the health bar
		// above the target concerned
		for (int p=0;p<_targets.size();p++) 
		{
			CCProgressTimer healthBar= healthBars.get(p);
			CCSprite border=borderBars.get(p);
			CCSprite target = _targets.get(p);
			CCSprite poison =poisonStatus.get(p);
			CCSprite freeze =freezeStatus.get(p);
			// The bar sits above the target: half the target height plus half the bar height, both
			// scaled by scaleY.
			healthBar.setPosition(target.getPosition().x, 
					target.getPosition().y+((target.getContentSize().height/2)*scaleY+((healthBar.getContentSize().height/2))*scaleY));
			border.setPosition(healthBar.getPosition());
			poison.setPosition(border.getPosition().x+((border.getContentSize().width/2-poison.getContentSize().width))*scaleX, 
					border.getPosition().y+border.getContentSize().height*scaleY);
			// Freeze sits left of poison, offset by 2.5 poison widths instead of one.
			freeze.setPosition(border.getPosition().x+((border.getContentSize().width/2-poison.getContentSize().width*2.5f))*scaleX, 
					border.getPosition().y+border.getContentSize().height*scaleY);
		}
	    if (upMenu) 
	    {
			// The menu tag is the selected tower's tag, which decides the next upgrade cost. Top
			// levels repeat the previous cost but are never upgraded.
			int tag=menu.getTag();
			switch (tag) {
			//	towerPiramide
				case 1000:
			        cost=115;
				break;
				case 1001:
					cost=165;
				break;
				case 1002:
					cost=245;
				break;
				case 1003:
					cost=245;
				break;
				
			//	towerHUT
				case 2000:
					cost=100;
				break;
				case 2001:
					cost=150;
				break;
				case 2002:
					cost=230;
				break;
				case 2003:
					cost=230;
				break;
				
			//	towerCOLUMN
				case 3000:
					cost=150;
				break;
				case 3001:
					cost=230;
				break;
				case 3002:
					cost=310;
				break;
				case 3003:
					cost=310;
				break;
				
			// towerTOWER
				case 4000:
					cost=160;
				break;
				case 4001:
					cost=240;
				break;
				case 4002:
					cost=320;
				break;
				case 4003:
					cost=320;
				break;
				
			//	towerTEMPLE
				case 5000:
			        cost=230;
				break;
				case 5001:
					cost=330;
				break;
				case 5002:
					cost=420;
				break;
				case 5003:
					cost=420;
				break;
				
			}
			// The button is enabled only when affordable and not at top level. Nothing here
			// disables it when the score falls below cost.
			if (score>=cost) 
			{
				upg.setIsEnabled(true);
			    if (tag==1003 || tag==2003 || tag==3003 || tag==4003 || tag==5003) 
			    {
			    	upg.setIsEnabled(false);
				}
			}
		}
	}
    public void removeScoreTag(Object sender)
	{
		CCLabelAtlas label= (CCLabelAtlas) sender;
		removeChild(label, false);
	}
	public void removeCacaosito(Object sender)
	{
		CCSprite cacaosin= (CCSprite) sender;
		removeChild(cacaosin, false);
	}
}
