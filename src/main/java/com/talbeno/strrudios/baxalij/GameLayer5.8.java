package com.talbeno.strrudios.baxalij;

import java.util.ArrayList;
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
import org.cocos2d.types.CGSize;

/**
 * Main level logic code
 */
public class GameLayer5 extends CCColorLayer{
	//multiplying factor for all sprites in the game,
	//if the view and the image assets in drawable folders isn't the same,
	//is needed to scale the sprites.
	
	//multiplying factor on x and y axis
	static float scaleX,scaleY;
	
	
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	int gain;
	protected CCMenu menu,menu2;
	protected CCSprite upgradeMenu,temporaryRange,temporaryTower;

	protected int upgraded = 0;
	protected int selled = 0;
	protected boolean t = false,e=false;


	protected int score = 260;
	
	//determines a menu is being showed or not
	protected boolean upMenu = false;
	
	protected CCMenuItemSprite upg = null;
	protected int cost = 0;


	//occupied state of each tile of the level
	protected ArrayList<Boolean> tileOccupied;
	
	protected ArrayList<CGRect> tiles;
	
	protected ArrayList<CGRect> rectTowers;
	
	protected ArrayList<CCSprite> _towers,_towerRanges;
	
	//labels
	protected CCLabelAtlas scoreLabel;




	/**
	 * Opens the upgrade/sell card over the given tower. It sets cost (upgrade price) and gain
	 * (sell refund) from the tower tag, builds the two buttons and sets upMenu. A tag outside the
	 * listed cases keeps the previous cost and gain.
	 */
	public void showMenu(CCSprite tower){
		upgradeMenu = CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);

		upgradeMenu.setPosition(tower.getPosition());
		addChild(upgradeMenu,1000);



		//define costs values
		switch (tower.getTag()) {
		case 1000:
			cost = 115;
			gain = 45;
			break;
		case 1001:
			cost = 165;
			gain = 105;
			break;
		case 1002:
			cost = 245;
			gain = 205;
			break;
		case 1003:
			cost = 245;
			gain = 345;
			break;
		case 2000:
			cost = 100;
			gain = 30;
			break;
		case 2001:
			cost = 150;
			gain = 90;
			break;
		case 2002:
			cost = 230;
			gain = 190;
			break;
		case 2003:
			cost = 230;
			gain = 330;
			break;
		case 3000:
			cost = 150;
			gain = 50;
			break;
		case 3001:
			cost = 230;
			gain = 140;
			break;
		case 3002:
			cost = 310;
			gain = 290;
			break;
		case 3003:
			cost = 310;
			gain = 390;
			break;
		case 4000:
			cost = 160;
			gain = 60;
			break;
		case 4001:
			cost = 240;
			gain = 150;
			break;
		case 4002:
			cost = 320;
			gain = 300;
			break;
		case 4003:
			cost = 320;
			gain = 400;
			break;
		case 5000:
			cost = 230;
			gain = 65;
			break;
		case 5001:
			cost = 330;
			gain = 200;
			break;
		case 5002:
			cost = 420;
			gain = 390;
			break;
		case 5003:
			cost = 420;
			gain = 630;
			break;

		default:;
		}
		//dont show option to upgrade if ultimate

		if (tower.getTag() ==1003 ||
				tower.getTag() ==2003||
				tower.getTag() ==3003||
				tower.getTag() ==4003||
				tower.getTag() ==5003){

			// Button images are looked up by number, so every cost and gain value here needs
			// matching "upgN.png", "upgNb.png" and "xupN.png" assets.
			CCSprite xup =CCSprite.sprite("xup"+gain+".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup,xup,xup,this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);


			CCSprite upgr =CCSprite.sprite("upg"+cost+".png");
			CCSprite upgrD =CCSprite.sprite("upg"+cost+"b.png");
			upg = CCMenuItemSprite.item(upgr,upgr,upgrD,this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			// Level-4 tags (x003) still show the upgrade button, but always disabled, so
			// upgradeTower is never reached from a final-level tower.
			upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);



		}else {

			CCSprite xup =CCSprite.sprite("xup"+gain+".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup,xup,xup,this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);


			CCSprite upgr =CCSprite.sprite("upg"+cost+".png");
			CCSprite upgrD =CCSprite.sprite("upg"+cost+"b.png");
			upg = CCMenuItemSprite.item(upgr,upgr,upgrD,this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			// The third sprite passed to item() is the disabled look. It is used when the player
			// cannot pay, for example score 100 against cost 115.
			if(score<cost)
				upg.setIsEnabled(false);

			menu = CCMenu.menu(upg);

		}

		//create menu positions
		CGSize winSize = CCDirector.sharedDirector().winSize();
    	float xUpg=upgradeMenu.getPosition().x;
    	float yUpg=upgradeMenu.getPosition().y;
    	
    	CGPoint locationUp = CGPoint.ccp(xUpg, 
    			yUpg+ (upgradeMenu.getContentSize().height/2)*scaleY);
    	CGPoint locationDown = CGPoint.ccp(xUpg, 
    			yUpg-(upgradeMenu.getContentSize().height/2)*scaleY);
    	
        // tiles index 6 and 90 serve as the bottom-left and bottom-right edge markers of the grid,
        // so tiles must hold at least 91 entries. Near an edge one button is moved sideways so it
        // stays on screen.
        if(yUpg<=tiles.get(6).origin.y && xUpg <=tiles.get(6).origin.x) {
        	//X--
        	//--
        	locationDown = CGPoint.ccp(upgradeMenu.getContentSize().width/2 *scaleX+xUpg , yUpg);

        }else if(yUpg<=tiles.get(6).origin.y && xUpg >=tiles.get(90).origin.x){
        	//--X
    		//--
        	locationDown = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width/2 *scaleX, yUpg);
        }else if(yUpg>= winSize.height-tower.getContentSize().height*1.5*scaleY
        		&& xUpg<=tower.getContentSize().width*1.5*scaleX){
        	//--
        	//X-
        	locationUp = CGPoint.ccp(upgradeMenu.getContentSize().width/2 *scaleX+xUpg , yUpg);
        	
        }else if(yUpg>= winSize.height-tower.getContentSize().height*1.5*scaleY
        		&& xUpg>= winSize.width-tower.getContentSize().width*1.5*scaleX){
            //--
        	//-X
        	locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2 *scaleX, yUpg);
        }
        else if(yUpg<=tiles.get(6).origin.y && xUpg >tiles.get(6).origin.x && xUpg <tiles.get(90).origin.x){
        	//-X-
        	//---
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2 *scaleX,yUpg);
			//--X
			//---
			locationDown = CGPoint.ccp(upgradeMenu.getContentSize().width/2 *scaleX+xUpg,yUpg);
		}
		else if(yUpg>= winSize.height-tower.getContentSize().height*1.5*scaleY
			&& xUpg >tower.getContentSize().width*1.5*scaleX && xUpg <winSize.width-tower.getContentSize().width*1.5*scaleX){
			//---
			//-X-
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2 *scaleX,yUpg);
			//---
			//--X
			locationDown = CGPoint.ccp(upgradeMenu.getContentSize().width/2 *scaleX+xUpg,yUpg);
		}

        else {
        	// Same as the defaults set above; used when the tower is away from every edge.
        	locationUp = CGPoint.ccp(xUpg, 
        			yUpg+ (upgradeMenu.getContentSize().height/2)*scaleY);
        	locationDown = CGPoint.ccp(xUpg, 
        			yUpg-(upgradeMenu.getContentSize().height/2)*scaleY);
        }

		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);
		// The upgrade menu carries the tower's tag.
		menu.setTag(tower.getTag());

	    addChild(menu,1001);
	    addChild(menu2,1001);
	    
	    upMenu=true;	
	}
	
	//remove the upgrade menu card and the butons
	public void removeMenu(){
		// Catches the NullPointerException thrown when no menu or range has been created yet, for
		// example on a call before any showMenu.
		try {
		removeChild(upgradeMenu,false);
		removeChild(menu,false);
		removeChild(menu2,false);
		temporaryRange.setVisible(false);
		upMenu = false;
		}catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Swaps temporaryTower and its range for the next level and charges cost. It relies on
	 * showMenu having set cost for this same tower.
	 */
	public void upgradeTower(Object sender){
		upgraded++;
		//remove menu, range and tower
		removeChild(upgradeMenu,false);
		removeChild(menu,false);
		removeChild(menu2,false);

		temporaryRange.setVisible(false);
		//remove the tower and subsstitute for upgraded
		//add the new tower and range
        int index =_towers.indexOf(temporaryTower);
        
        CCSpriteSheet sheet= null;
        CCSprite tower = null;
        CCSprite range=null;
        CCSprite currentRange = _towerRanges.get(index);
        CCSprite currentTower = _towers.get(index);
        boolean stl=false;
    	
        // cost is checked again here because score can change while the menu is open.
        if(score>=cost){
        
        
        // Only tags x000 to x002 have cases. Any other tag leaves tower null, and the next
        // setPosition throws.
        switch (currentTower.getTag()) {
		//pirames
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
			
		//temple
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
			
			
		//estelas
		case 3000:
			sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");
			//tower=sheetMaker(width,height,sheet,tag,lenght);
			tower = sheetMaker(44.541F, 55.0F, sheet, 3001, 8);
			range = CCSprite.sprite("rangoestela2.png");
			stl=true;
			break;
		
		case 3001:
			sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png");
			tower = sheetMaker(46.0F, 58.0F, sheet, 3002, 9);
			stl=true;
			range = CCSprite.sprite("rangoestela3.png");
			break;
			
		case 3002:
			sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
			tower = sheetMaker(30.0F, 61.0F, sheet, 3003, 7);
			range = CCSprite.sprite("rangoestela4.png");
			stl=true;
			break;
			
			
		//hut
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
			
		//towers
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
			
			
		}
        
        tower.setPosition(currentTower.getPosition());
        
        range.setPosition(currentRange.getPosition());
        range.setOpacity(100);
        range.setVisible(false);
        
        // The old tower is removed both through its parent and directly. For an estela this drops
        // its sheet; for other towers the parent is this layer, so the layer is asked to remove
        // itself from its own children.
        removeChild(currentTower.getParent(),false);
        removeChild(currentTower,false);
        removeChild(currentRange,false);
        if(stl){
            tower.setScaleX(scaleX);
            tower.setScaleY(scaleY);
            // The new estela sprite goes into its new sheet. The sheet itself is not added to this
            // layer here.
            sheet.addChild(tower,1000);
        }else{
            tower.setScaleX(scaleX);
            tower.setScaleY(scaleY);
        	addChild(tower,1000);
        }

        addChild(range);
        
        // _towers and _towerRanges share indexes, so both are replaced in place at the same slot.
        _towers.set(index,tower);
        _towerRanges.set(index,range);
        
        //indicate cost
        
        CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png", 16, 24, '.');

        // Floating "-cost" label and a coin icon rise 10 points over 0.5s, then the callbacks
        // remove them.
        minusScore.setString(""+cost);
        minusScore.setPosition(CGPoint.ccp(tower.getPosition().x-5,tower.getPosition().y));
        
        CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
        cacaosito.setPosition(
        		CGPoint.ccp(tower.getPosition().x-5+minusScore.getContentSize().width*1.2F*scaleX,
        				tower.getPosition().y+(cacaosito.getContentSize().height/2)*scaleY)
        		);

    	actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5,tower.getPosition().y+10));
		actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");

        CCSequence actions = CCSequence.actions(actionMove,  actionMoveDone);
        
        CCMoveTo actionMove2 = CCMoveTo.action(0.5f, 
        		CGPoint.ccp(tower.getPosition().x-5+minusScore.getContentSize().width*1.2F*scaleX,
        				tower.getPosition().y+10+(cacaosito.getContentSize().height/2)*scaleY));
		CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");

        CCSequence actions2 = CCSequence.actions(actionMove2,  actionMoveDone2);
        // Tags the coin sequence with a distinct value so it can be found apart from the other
        // actions.
        actions2.setTag(-777777777);
        minusScore.runAction(actions);
        cacaosito.runAction(actions2);
        
        
        minusScore.setScaleX(scaleX);
        minusScore.setScaleY(scaleY);
        
        cacaosito.setScaleX(scaleX);
        cacaosito.setScaleY(scaleY);
        
        addChild(cacaosito,999999999);
        addChild(minusScore);
        
        //reduce acording to cost
        score-=cost;
        scoreLabel.setString(""+score);
        
        // Cost is cleared after paying, so a second upgrade without reopening the menu charges
        // nothing.
        cost=0;
        
        
        }
	};

	
	/**
	 * Sells temporaryTower. It frees the tile under it, refunds the tag's sell price and removes
	 * the tower from all parallel lists.
	 */
	public void exitUpgrade(Object sender){
		//in case of selling (delete the tower), tile have to be change for buildable too
		selled++;
    	int index =_towers.indexOf(temporaryTower);
        CCSprite towerDelete = _towers.get(index);
        
        // Only the first tile that contains the tower position is freed.
        for(int i=0;i<tiles.size();i++){
    		CGRect tile= tiles.get(i);
    		//find the tile under the tower
    		if(CGRect.containsPoint(tile, towerDelete.getPosition())) {
    			tileOccupied.set(i, false);
    			break;
    		}
    	}


        
        
        //set coins to score

        
        	int tag = towerDelete.getTag();
        	// The refund equals the gain shown on the sell button in showMenu, for example 345 for
        	// tag 1003. Keep the two tables in step.
        	switch (tag) {
        	//pirames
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
				
			//hut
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
				
			//estelas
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
				
			//towers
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
				
			//temple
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
        	//estelas live inside a sprite sheet, so the sheet is removed
        	if(tag>=3000 && tag<=3004)
        		removeChild(towerDelete.getParent(),false);
        	else
        		removeChild(towerDelete,false);
        // _towers, _towerRanges and rectTowers must stay index-aligned, so the same index is
        // removed from all three.
        _towers.remove(index);
        _towerRanges.remove(index);
        rectTowers.remove(index);
        
        removeChild(upgradeMenu,false);
		removeChild(menu,false);

		removeChild(menu2,false);

		// The old range sprite is hidden but not removed from the layer.
		temporaryRange.setVisible(false);
	};
	
	
	
}
