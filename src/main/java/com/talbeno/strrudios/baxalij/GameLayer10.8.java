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
 * Touch layer for building, upgrading and selling towers. _towers, _towerRanges and rectTowers are
 * kept parallel by index, so every add or remove must touch all three at the same position.
 */
public class GameLayer10 extends CCColorLayer
{
	static float scaleX;
	static float scaleY;

	protected CCMoveTo actionMove;				// to move the scroll label "-X"
	protected CCCallFuncN actionMoveDone;

	protected CCMenu menu;
	protected CCMenu menu2;

	protected CCSprite temporaryRange;
	protected CCSprite temporaryTower;
	protected CCSprite upgradeMenu;

	protected int upgraded = 0;
	protected int selled = 0;
	protected boolean t = false;
	protected boolean e = false;
	protected int score = 330;
	protected boolean upMenu = false;

	protected CCMenuItemSprite upg = null;
	protected int cost = 0;
	int gain;

	protected ArrayList<Boolean> tileOccupied;   // array of booleans to check whether tile is occupied
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CGRect> rectTowers;		 // array of rectangles for the construction of each tower
	protected ArrayList<CCSprite> _towers;  	 // array of created towers
	protected ArrayList<CCSprite> _towerRanges;  // array of created ranges
	
	protected CCLabelAtlas scoreLabel;

	/**
	 * Builds the upgrade/sell popup for one tower. The tower's tag picks the upgrade cost and the
	 * sell gain, and both values are also part of the button image names, so every cost and gain
	 * in the table needs matching "upg", "upgNb" and "xup" images.
	 */
	public void showMenu(CCSprite tower)
	{
		upgradeMenu = CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu.setPosition(tower.getPosition());
		addChild(upgradeMenu, 1000);

		// An unlisted tag leaves cost and gain as they were from the last call. After a successful
		// upgrade cost is 0, so the image name becomes "upg0.png".
		switch (tower.getTag())
		{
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
		default:
			break;
		}

		// fully upgraded towers get a disabled upgrade button
		if ((tower.getTag() == 1003) || (tower.getTag() == 2003) || (tower.getTag() == 3003) || (tower.getTag() == 4003) || (tower.getTag() == 5003))
		{
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");

			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);
			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");

			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);
		}
		else
		{
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");

			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);
			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");

			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			// Only the look is gated here. upgradeTower checks score >= cost again before it
			// charges anything.
			if (score < cost)
			{
				upg.setIsEnabled(false);
			}

			menu = CCMenu.menu(upg);
		}
		
		CGSize winSize = CCDirector.sharedDirector().winSize();
		
		float xUpg = upgradeMenu.getPosition().x;
		float yUpg = upgradeMenu.getPosition().y;
		
		// Default layout puts the upgrade button above the tower and the sell button below it. The
		// cases below move one or both buttons sideways when the popup would go past a screen
		// edge.
		CGPoint locationUp = CGPoint.ccp(xUpg,yUpg+upgradeMenu.getContentSize().height/2*scaleY);
		CGPoint locationDown = CGPoint.ccp(xUpg,yUpg-upgradeMenu.getContentSize().height/2*scaleY);
			
		// touched bottom left
		if (yUpg <= tiles.get(6).origin.y && xUpg <= tiles.get(6).origin.x)
		{
			locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		}
		// touched bottom right
		else if (yUpg <= tiles.get(6).origin.y && xUpg >= tiles.get(90).origin.x)
		{
			locationDown = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		}
		// touched top left
		else if (yUpg >= winSize.height-tower.getContentSize().height*1.5*scaleY && xUpg <= tower.getContentSize().width*1.5*scaleX)
		{
			locationUp = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		}
		// touched top right
		else if (yUpg >= winSize.height-tower.getContentSize().height*1.5*scaleY && xUpg >= winSize.width-tower.getContentSize().width*1.5*scaleX)
		{
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		}
		// touched bottom middle
		else if (yUpg <= tiles.get(6).origin.y && xUpg > tiles.get(6).origin.x && xUpg < tiles.get(90).origin.x)
		{   // upgrade button goes left
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX,yUpg);
			// sell button goes right
			locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		}
		// touched top middle
		else if (yUpg >= winSize.height-tower.getContentSize().height*1.5*scaleY && xUpg > tower.getContentSize().width*1.5*scaleX && xUpg < winSize.width-tower.getContentSize().width*1.5*scaleX)
		{   // upgrade button goes left
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX,yUpg);
			// sell button goes right
			locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		}
		else
		{
			// default placement: above and below the tower
			locationUp = CGPoint.ccp(xUpg,yUpg+upgradeMenu.getContentSize().height/2*scaleY);
			locationDown = CGPoint.ccp(xUpg,yUpg-upgradeMenu.getContentSize().height/2*scaleY);
		}

		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);

		// The menu carries the tower's tag, so a handler can tell the tower type from the menu
		// alone.
		menu.setTag(tower.getTag());   // set tag in order to tell what type of tower we have	
		addChild(menu, 1001);
		addChild(menu2, 1001);
		upMenu = true;
	}

	/**
	 * May run before any menu was shown. If a field is still null, the NullPointerException is
	 * caught and the flags stay unchanged.
	 */
	public void removeMenu()
	{
		try
		{
			removeChild(upgradeMenu, false);
			removeChild(menu, false);
			removeChild(menu2, false);
			temporaryRange.setVisible(false);
			upMenu = false;		
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Upgrades temporaryTower to its next level. The old tower and range are replaced in their
	 * list slots at the same index, so the parallel lists stay aligned. For example, a tag-1000
	 * tower at score 330 costs 115 and leaves 215.
	 */
	public void upgradeTower(Object sender)
	{
		// Counted even when the score is too low and nothing is bought.
		upgraded++;
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
		// temporaryTower must be in _towers. With indexOf returning -1, the get calls below throw.
		int index = _towers.indexOf(temporaryTower);   // given the temporary tower, we get its index in the tower array	
		CCSpriteSheet sheet = null;
		CCSprite currentRange = _towerRanges.get(index);
		CCSprite currentTower = _towers.get(index);
		CCSprite tower = null;
		CCSprite range = null;
		boolean stl = false;    // whether the new tower is animated from a sprite sheet

		if (score >= cost)
		{	
			switch (currentTower.getTag())
			{
			case 1000:         //1001 => level2, 1002 => level3, 1003 => level4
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
			case 3000:
				// Stela levels are animated. The new sprite is tagged by sheetMaker instead of
				// setTag, and it is parented to the sheet, not to this layer.
				sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");  // create the sprite sheet, sheetMaker returns the animated sprite from it
				tower = sheetMaker(44.541F, 55F, sheet, 3001, 8);
				range = CCSprite.sprite("rangoestela2.png");
				stl = true;
				break;
			case 3001:
				sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png");
				tower = sheetMaker(46F, 58F, sheet, 3002, 9);	
				stl = true;
				range = CCSprite.sprite("rangoestela3.png");  
				break;
			case 3002:
				sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
				tower = sheetMaker(30F, 61F, sheet, 3003, 7);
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
			default:
				break;			
			}	

			tower.setPosition(currentTower.getPosition());
			range.setPosition(currentRange.getPosition());
			// The new range starts hidden and semi-transparent, like the one it replaces.
			range.setOpacity(100);
			range.setVisible(false);

			// Sheet-based towers sit inside a sprite sheet node, so the sheet is what has to leave
			// the layer.
			removeChild(currentTower.getParent(), false);     // remove correspondent parent (spritesheet) in case we had it
			removeChild(currentTower, false);
			removeChild(currentRange, false);

			if (stl)
			{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				sheet.addChild(tower);

			}
			else
			{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				addChild(tower);
			}

			addChild(range);
			_towers.set(index, tower);         // set new tower as the same index
			_towerRanges.set(index, range);

			// The cost label starts 5 units left of the tower and rises 10 units over 0.5 s, then
			// removeScoreTag drops it. The cacao icon makes the same move, offset by 1.2 label
			// widths to sit beside the number.
			CCLabelAtlas minusScore = CCLabelAtlas.label("0","minusscore.png",16,24,'.');    // minus label that will appear and go up
			minusScore.setString(""+cost);
			minusScore.setPosition(CGPoint.ccp(tower.getPosition().x-5, tower.getPosition().y));

			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x - 5+minusScore.getContentSize().width*1.2f*scaleX,tower.getPosition().y + cacaosito.getContentSize().height/2*scaleY));

			actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5, tower.getPosition().y+10));
			actionMoveDone = CCCallFuncN.action( this, "removeScoreTag" );
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5+minusScore.getContentSize().width*1.2f*scaleX, tower.getPosition().y+10+ cacaosito.getContentSize().height/2*scaleY));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
			CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
			// The tag lets this icon animation be found or stopped by tag elsewhere.
			actions2.setTag(-777777777);
			minusScore.runAction(actions);
			cacaosito.runAction(actions2);

			minusScore.setScaleX(scaleX);
			minusScore.setScaleY(scaleY);
			cacaosito.setScaleX(scaleX);
			cacaosito.setScaleY(scaleY);
			// A very high z keeps the icon above towers and menus.
			addChild(cacaosito, 999999999);
			addChild(minusScore);

			score -= cost;
			scoreLabel.setString(""+score);		// set new score on label
			// Clearing cost means a second call without a new showMenu charges 0.
			cost = 0;
		}   
	}

	/**
	 * Sells temporaryTower. The refund table repeats the gain values in showMenu, so both tables
	 * must change together or the shown price will not match the credit.
	 */
	public void exitUpgrade(Object sender)
	{
		// Counted before any removal, even when the tag has no refund entry.
		selled++;
		int index = _towers.indexOf(temporaryTower);   	 			// given the temporary tower, we get its index in the tower array	
		CCSprite towerDelete = _towers.get(index);        			// tower being sold; its tile is set free below
		boolean stl;
		
		// free the tile under this tower
		for (int t=0; t<tiles.size(); t++)
		{
			CGRect tile = tiles.get(t);
			if (CGRect.containsPoint(tile,towerDelete.getPosition()))
			{
				tileOccupied.set(t, false);
				break;
			}
		}
			
		int tag = towerDelete.getTag();

		switch (tag)
		{
		case 1000:         //1001 => level2, 1002 => level3, 1003 => level4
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
		default:
			break;			
		}	

		// Tags 3000 to 3004 are the sheet-animated stela towers. The sheet parent must be removed
		// instead of the sprite.
		if (tag >= 3000 && tag <= 3004) 
		{
			stl = true;
		}
		else
		{
			stl = false;
		}

		// sprite sheet towers are removed through their parent sheet
		if (stl)
		{
			removeChild(towerDelete.getParent(), false);
		}
		else
		{
			removeChild(towerDelete, false);
		}

		// All three lists drop the same index, so later towers shift down by one and stay aligned.
		_towers.remove(index);     // remove the tower from the _towers array
		_towerRanges.remove(index);
		rectTowers.remove(index);
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
	}


}
