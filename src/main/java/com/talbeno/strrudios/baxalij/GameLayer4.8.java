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

public class GameLayer4 extends CCColorLayer
{
	static float					scaleX, scaleY;


	//Conditions

	protected boolean									wave1 = false, wave2 = false, wave3 = false, wave4 = false,
														wave5 = false, wave6 = false, wave7 = false, wave8 = false,
														wave9 = false, wave10 = false, wave11 = false;
	protected boolean									loaded = false, survival = false;
	protected int										defeated = 0, survivalWave = 0, upgraded = 0, selled = 0;
	protected boolean									t = false, e = false, p = false;
	protected int										score = 200;

	protected boolean									upMenu, paused, back, exiting;
	protected CCMenuItemSprite							upg;

	protected int										waveEnemy, cost;


	//Containers
	
	protected ArrayList<CCSprite>						_targets, _towers, _towerRanges, freezeStatus, poisonStatus, borderBars;
	protected ArrayList<CGRect>							tiles, rectTowers;
	protected ArrayList<CCProgressTimer>				healthBars;
	protected ArrayList<Boolean>						tileOccupied;


	//Objects
	
	protected CCMenu									menu, timerMenu,  menu2;
	protected CCSprite 									upgradeMenu, temporaryTower, temporaryRange;
	protected CCCallFuncN								actionMoveDone;
	protected CCMoveTo									actionMove;		
	protected CCLabelAtlas								scoreLabel, timeNextWave;

	
	public void removeMenu()
	{
		
		try{
			removeChild(upgradeMenu, false);
			removeChild(menu, false);
			removeChild(menu2, false);
			
			temporaryRange.setVisible(false);
			upMenu = false;
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		
	}
	
	public void upgradeTower(Object sender)
	{
		upgraded++;
		
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		
		temporaryRange.setVisible(false);
		
		// temporaryTower must be one of _towers. If it is not, index is -1 and the get() calls
		// below throw.
		int index =  _towers.indexOf(temporaryTower);

		CCSpriteSheet sheet = null;

		CCSprite currentRange = _towerRanges.get(index),
				currentTower = _towers.get(index), tower = null, range = null;
		boolean stl = false;
		// cost is filled in by update() from menu's tag while the upgrade menu is shown. After a
		// purchase it is reset to 0, so a second call before the next update() charges nothing.
		if (score >= cost)
		{
			switch (currentTower.getTag())
			{

			case 1000:

				tower	=	CCSprite.sprite("piramide2.png");
				tower.setTag(1001);
				
				range	=	CCSprite.sprite("rangopiramide2.png");			
				
				break;

			case 1001:

				tower	=	CCSprite.sprite("piramide3.png");	
				
				range	=	CCSprite.sprite("rangopiramide3.png");
				
				tower.setTag(1002);
				
				break;

			case 1002:

				tower	=	CCSprite.sprite("piramide4.png");	
				
				range	=	CCSprite.sprite("rangopiramide4.png");
				
				tower.setTag(1003);
				
				break;

			case 2000:

				tower	=	CCSprite.sprite("hut2.png");				

				range	=	CCSprite.sprite("rangohut2.png");	
				
				tower.setTag(2001);
				
				break;

			case 2001:

				tower	=	CCSprite.sprite("hut3.png");

				range	=	CCSprite.sprite("rangohut3.png");
				
				tower.setTag(2002);
				
				break;

			case 2002:

				tower	=	CCSprite.sprite("hut4.png");	

				range	=	CCSprite.sprite("rangohut4.png");
				
				tower.setTag(2003);
				
				break;

			case 3000:
				
				sheet	=	CCSpriteSheet.spriteSheet("estela2Sheet.png");
				
				tower 	= 	sheetMaker(44.541f,
										55f, sheet, 3001, 8);

					range	=	CCSprite.sprite("rangoestela2.png");
					
					stl		=	true;
				
				break;

			case 3001:
				
				sheet	=	CCSpriteSheet.spriteSheet("estela3Sheet.png");
				
				tower 	= 	sheetMaker(46f,
										58f, sheet, 3002, 9);

					stl		=	true;
					
					range	=	CCSprite.sprite("rangoestela3.png");
					
				break;

			case 3002:
				
				sheet	=	CCSpriteSheet.spriteSheet("estela4Sheet.png");
				
				tower 	= 	sheetMaker(30f,
										61f, sheet, 3003, 7);

					range	=	CCSprite.sprite("rangoestela4.png");
					
					stl		=	true;
				
				break;

			case 4000:

				tower	=	CCSprite.sprite("tower2.png");		

				tower.setTag(4001);
				
				range	=	CCSprite.sprite("rangotorre2.png");			
				
				break;

			case 4001:

				tower	=	CCSprite.sprite("tower3.png");	
				
				range	=	CCSprite.sprite("rangotorre3.png");
				
				tower.setTag(4002);
				
				break;

			case 4002:

				tower	=	CCSprite.sprite("tower4.png");	
				
				range	=	CCSprite.sprite("rangotorre4.png");
				
				tower.setTag(4003);
				
				break;

			case 5000:

				tower	=	CCSprite.sprite("templo2.png");			

				tower.setTag(5001);
				
				range	=	CCSprite.sprite("rangotemplo2.png");			
				
				break;

			case 5001:

				tower	=	CCSprite.sprite("templo3.png");	
				
				range	=	CCSprite.sprite("rangotemplo3.png");
				
				tower.setTag(5002);
				
				break;

			case 5002:

				tower	=	CCSprite.sprite("templo4.png");	
				
				range	=	CCSprite.sprite("rangotemplo4.png");
				
				tower.setTag(5003);
				
				break;

			// Tags outside the table leave tower and range null, and the code after the switch
			// then throws. Max-level tags (x003) reach this branch, which is why update() disables
			// the upgrade button for them.
			default:
				break;
			}
			
			tower.setPosition(currentTower.getPosition());
			
			range.setPosition(currentRange.getPosition());
			
			range.setOpacity(100);
			
			range.setVisible(false);
			
			// The stela tower lives inside its own sprite sheet, so the sheet that holds the old
			// tower is removed here. For other towers the parent is this layer, and removeChild
			// ignores a node that is not one of its children.
			removeChild(currentTower.getParent(),false);
			
			removeChild(currentTower, false);
			
			removeChild(currentRange, false);
			
			// A stela tower must be added to its new sheet, not to the layer, and that sheet is
			// never attached in this method. Later removal in exitUpgrade therefore goes through
			// getParent() for tags in the 3000 range.
			if(stl)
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


			// The replacement keeps the same index, so _towers, _towerRanges and rectTowers stay
			// aligned. The position is copied from the old tower, so the rectTowers entry is left
			// unchanged.
			_towers.set(index, tower);
			_towerRanges.set(index, range);


			CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png", 16, 24, '.');
			
			minusScore.setString(""+cost);

			minusScore.setPosition(CGPoint.ccp(tower.getPosition().x - 5,
					tower.getPosition().y ));

			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");

			// The coin icon sits right of the cost label. Its offset is the label width times 1.2,
			// scaled, so the two stay apart at any screen scale.
			cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x - 5 + minusScore.getContentSize().width * 1.2f * scaleX , 
					tower.getPosition().y + cacaosito.getContentSize().height/2 * scaleY));

			// Both the label and the coin float 10 units up over half a second and then remove
			// themselves through the named callbacks. The callback names must match the public
			// methods below.
			actionMove = CCMoveTo.action(0.5f , CGPoint.ccp(
					tower.getPosition().x - 5,
					tower.getPosition().y + 10));

			actionMoveDone = CCCallFuncN.action_2(this,
					"removeScoreTag");
			
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			CCMoveTo actionMove2 = CCMoveTo.action(0.5f , CGPoint.ccp(
					tower.getPosition().x - 5 + minusScore.getContentSize().width * 1.2f * scaleX,
					tower.getPosition().y + 10 + cacaosito.getContentSize().height/2 * scaleY));

			CCCallFuncN actionMoveDone2 = CCCallFuncN.action_2(this,
					"removeCacaosito");

			CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
			actions2.setTag(-777777777);

			minusScore.runAction(actions);
			
			cacaosito.runAction(actions2);

			minusScore.setScaleX(scaleX);
			
			minusScore.setScaleY(scaleY);
			
			cacaosito.setScaleX(scaleX);
			
			cacaosito.setScaleY(scaleY);

			// The large z-order keeps the coin above the towers and enemies while it moves.
			addChild(cacaosito,999999999);
			
			addChild(minusScore);

			score = score - cost;

			scoreLabel.setString("" + score);
			
			// Cost is cleared so it is charged only once per upgrade.
			cost = 0;

		}
	}
	
	
	/**
	 * Sells the selected tower. It frees its tile, refunds a fixed amount by tag and removes it
	 * from the parallel tower lists.
	 */
	public void exitUpgrade(Object sender)
	{
		
		selled++;
		int index =  _towers.indexOf(temporaryTower);
		
			CCSprite towerDelete = _towers.get(index);
			
			// Only the first tile that contains the tower's position is freed.
			for(int t=0;t<tiles.size();t++)
			{
				
				CGRect tile = tiles.get(t);
				
				if(CGRect.containsPoint(tile, towerDelete.getPosition()))
				{
					tileOccupied.set(t, false);
					break;
				}
				
			}
			
			int tag = towerDelete.getTag();
			
			// Refunds grow with level. For example, a tag-1000 tower refunds 45 and a tag-1003
			// tower refunds 345.
			switch (tag) {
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

			default:
				break;
			}
			
			
			// Stela towers live inside their own sprite sheet, so the sheet is removed
			if(tag >= 3000 && tag <= 3004)
				
				removeChild(towerDelete.getParent(), false);
			
			else
				
				removeChild(towerDelete, false);
			
			// _towers, _towerRanges and rectTowers are parallel lists, so the same index must be
			// removed from all three.
			_towers.remove(index);
			_towerRanges.remove(index);
			rectTowers.remove(index);
		
		
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
		
	}


	/**
	 * Runs every frame. It picks the active wave from the defeated count, handles pause and exit
	 * requests, lays out the health bars and prices the open upgrade menu.
	 */
	public void update(float dt) 
	{


		// In survival mode, spawning stops once waveEnemy reaches 20 enemies for each survival
		// wave.
		if(survival)

			if(waveEnemy ==  survivalWave * 20) 
				
				this.unschedule("gameLogic");

		// Each wave covers 20 defeats. For example, 45 defeats falls in 40 to 59, which is wave3.
		// Only a count of exactly 200 sets wave11, and above 200 the flags keep their last values.
		if(defeated < 20)	
		{
			wave1 = true; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 20 && defeated < 40)	
		{
			wave1 = false; 		wave2 = true; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 40 && defeated < 60)
		{
			wave1 = false; 		wave2 = false; 		wave3 = true;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 60 && defeated < 80)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = true; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 80 && defeated < 100)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = true; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 100 && defeated < 120)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = true;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 120 && defeated < 140)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = true; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 140 && defeated < 160)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = true; 		wave9 = false;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 160 && defeated < 180)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = true;
			wave10 = false; 	wave11 = false;
		}

		else if(defeated >= 180 && defeated < 200)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = true; 		wave11 = false;

		}

		else if(defeated >= 200 && defeated < 201)
		{
			wave1 = false; 		wave2 = false; 		wave3 = false;
			wave4 = false; 		wave5 = false; 		wave6 = false;
			wave7 = false; 		wave8 = false; 		wave9 = false;
			wave10 = false; 	wave11 = true;
		}

		if(paused && !back)
		{
			if(!exiting)
			{
				CCDirector.sharedDirector().pause();
			}
		}

		// An exit flag in the shared preferences opens the pause menu once the level has loaded,
		// unless the level has already reached 201 defeats.
		Boolean ex = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0).getBoolean("exit",false);

		if(ex)

			if(loaded)

				if (defeated != 201)
				{
					pauseMenu();
					back = true;
				}


		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - 
				timeNextWave.getContentSize().width / 2 * scaleX
				, 
				timerMenu.getPosition().y - 
				timeNextWave.getContentSize().height / 2 * scaleY);

		timeNextWave.setPosition(timePos);

		// _targets, healthBars, borderBars, poisonStatus and freezeStatus are parallel lists
		// indexed together, so each must be at least as long as _targets.
		for(int p=0;p<_targets.size();p++)
		{

			CCProgressTimer healthBar = healthBars.get(p);
			
			CCSprite border = borderBars.get(p);
			
			CCSprite target = _targets.get(p), poison = poisonStatus.get(p), freeze = freezeStatus.get(p);

			// The bar sits just above the sprite, lifted by half the target height plus half the
			// bar height, both scaled.
			healthBar.setPosition(target.getPosition().x, target.getPosition().y +
					(target.getContentSize().height/2 *scaleY + healthBar.getContentSize().height/2 * scaleY));
			
			border.setPosition(healthBar.getPosition());
			
			poison.setPosition(border.getPosition().x + 
					(border.getContentSize().width/2 - poison.getContentSize().width) * 
					scaleX,
					border.getPosition().y + 
					border.getContentSize().height * scaleY);
			
			// The freeze icon uses the poison icon's width to sit further left than the poison
			// icon, at 2.5 widths from the bar's center edge instead of one.
			freeze.setPosition(border.getPosition().x + 
					(border.getContentSize().width/2 - poison.getContentSize().width * 2.5f) * 
					scaleX,
					border.getPosition().y + 
					border.getContentSize().height * scaleY);

		}

		
		if(upMenu)
		{

			int tag = menu.getTag();

			switch (tag)
			{

			// Costs are looked up by the tag of the menu, which must match the tag of the selected
			// tower. Max-level tags still get a price, but the button is disabled below.
			case 1000:
				cost = 115;
				break;
				
			case 1001:
				cost = 165;
				break;

			case 1002:
				cost = 245;
				break;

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

			default:
				break;
				
			}

			// The button is only ever enabled here. When the score is below cost, it keeps
			// whatever state it had before.
			if(score >= cost)
			{
				upg.setIsEnabled(true);

				// Towers at their last level cannot be upgraded further
				if(tag == 1003 || 
					tag == 2003 || 
					tag == 3003 || 
					tag == 4003 || 
					tag == 5003)
				{
					upg.setIsEnabled(false);
				}

			}

		}
	}


	/**
	 * This is the callback at the end of the cost label's float animation. The sender is the label
	 * itself.
	 */
	public void removeScoreTag(Object sender)
	{
		CCLabelAtlas label = (CCLabelAtlas) sender;
		removeChild(label, false);
	}
	
	public void removeCacaosito(Object sender)
	{
		CCSprite cacaosin = (CCSprite) sender;
		removeChild(cacaosin, false);
	}

}
