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
 * Tower defense level layer. Tower tags encode type and level: the thousands digit is the tower
 * type (1 to 5), the units digit the level (0 to 3), so 3002 is type 3 at level 2. _towers,
 * _towerRanges and rectTowers are parallel lists indexed together.
 */
public class GameLayer8 extends CCColorLayer 
{	
	/**
	 * Screen scale factors applied to every sprite and label created here and to their offsets.
	 */
	static float scaleX;
	static float scaleY;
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
	protected boolean loaded = false;
	protected boolean survival = false;
	protected int defeated = 0;
	protected int survivalWave = 0;
	protected int upgraded = 0;
	protected int selled = 0;
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	/**
	 * Starting currency for this level; upgrades subtract from it and selling adds to it.
	 */
	protected int score = 540;
	protected boolean upMenu = false;
	protected boolean paused = false;
	protected boolean back = false;
	protected CCMenu menu;
	protected CCMenu menu2;
	protected CCSprite upgradeMenu;
	protected CCSprite temporaryRange;
	protected CCSprite temporaryTower;
	protected CCMoveTo actionMove;
    protected CCCallFuncN actionMoveDone;
    protected CCMenuItemSprite upg = null;
    protected int waveEnemy = 0;
    /**
     * Upgrade price for the tower whose menu is open. update sets it each frame while the menu is
     * shown, and upgradeTower resets it to 0.
     */
    protected int cost = 0;
    protected boolean exiting = false;
    protected ArrayList<CCSprite> freezeStatus;
    protected ArrayList<CCSprite> poisonStatus;
    protected ArrayList<CCSprite> borderBars;
    protected ArrayList<CCProgressTimer> healthBars;
    protected ArrayList<Boolean> tileOccupied;
    protected ArrayList<CGRect> tiles;
    protected ArrayList<CGRect> rectTowers;
    protected ArrayList<CCSprite> _targets;
    protected ArrayList<CCSprite> _towers;
    protected ArrayList<CCSprite> _towerRanges;
	protected CCLabelAtlas scoreLabel;
	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;
	
	/**
	 * Hides the upgrade menu and range preview. A NullPointerException is caught and printed, so
	 * calling this before a tower was selected does not crash.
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
		}catch(NullPointerException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the selected tower with its next level if score covers cost. The menus are removed
	 * even when the upgrade is refused. A tag with no case here (a level-3 tower) leaves tower
	 * null and would throw at setPosition, so the button must stay disabled for those tags.
	 */
	public void upgradeTower(Object sender)
	{
		upgraded++;
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
		// Finds the slot in the parallel lists so the new sprites can be stored back at the same
		// index.
		int index = _towers.indexOf(temporaryTower);
		CCSpriteSheet sheet = null;
		CCSprite currentRange = _towerRanges.get(index);
		CCSprite currentTower = _towers.get(index);
		CCSprite tower = null;
		CCSprite range = null;
		// Set for stela towers (3xxx), which are drawn through a sprite sheet and so must be added
		// to the sheet, not to the layer.
		boolean stl = false;
		if(score >= cost)
		{
			switch(currentTower.getTag())
			{
			case 1000: tower = CCSprite.sprite("piramide2.png"); tower.setTag(1001); range = CCSprite.sprite("rangopiramide2.png");
				break;
			case 1001: tower = CCSprite.sprite("piramide3.png"); range = CCSprite.sprite("rangopiramide3.png"); tower.setTag(1002);
				break;
			case 1002: tower = CCSprite.sprite("piramide4.png"); range = CCSprite.sprite("rangopiramide4.png"); tower.setTag(1003);
				break;
			case 2000: tower = CCSprite.sprite("hut2.png"); range = CCSprite.sprite("rangohut2.png"); tower.setTag(2001);
				break;
			case 2001: tower = CCSprite.sprite("hut3.png"); range = CCSprite.sprite("rangohut3.png"); tower.setTag(2002);
				break;
			case 2002: tower = CCSprite.sprite("hut4.png"); range = CCSprite.sprite("rangohut4.png"); tower.setTag(2003);
				break;
			// sheetMaker takes the frame width and height, the sheet, the new tag and the frame
			// count.
			case 3000: sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");
						tower = sheetMaker(44.541f, 55f, sheet, 3001, 8); range = CCSprite.sprite("rangoestela2.png");
						stl = true;
				break;
			case 3001: sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png"); 
						tower = sheetMaker(46f, 58f, sheet, 3002, 9); 
						stl = true;
						range = CCSprite.sprite("rangoestela3.png");
				break;
			case 3002: sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
						tower = sheetMaker(30f, 61f, sheet, 3003, 7); range = CCSprite.sprite("rangoestela4.png");
						stl = true;
				break;
			case 4000: tower = CCSprite.sprite("tower2.png"); tower.setTag(4001); range = CCSprite.sprite("rangotorre2.png");
				break;
			case 4001: tower = CCSprite.sprite("tower3.png"); range = CCSprite.sprite("rangotorre3.png"); tower.setTag(4002);
				break;
			case 4002: tower = CCSprite.sprite("tower4.png"); range = CCSprite.sprite("rangotorre4.png"); tower.setTag(4003);
				break;
			case 5000: tower = CCSprite.sprite("templo2.png"); tower.setTag(5001); range = CCSprite.sprite("rangotemplo2.png");
				break;
			case 5001: tower = CCSprite.sprite("templo3.png"); range = CCSprite.sprite("rangotemplo3.png"); tower.setTag(5002);
				break;
			case 5002: tower = CCSprite.sprite("templo4.png"); range = CCSprite.sprite("rangotemplo4.png"); tower.setTag(5003);
				break;
			}
			tower.setPosition(currentTower.getPosition());
			range.setPosition(currentRange.getPosition());
			range.setOpacity(100);
			range.setVisible(false);
			// Removes the tower's parent, which is the sprite sheet for stela towers. Both calls
			// use cleanup false, so running actions are not stopped.
			removeChild(currentTower.getParent(), false);
			removeChild(currentTower, false);
			removeChild(currentRange, false);
		
			if(stl)
			{
				tower.setScaleX(GameLayer8.scaleX);
				tower.setScaleY(GameLayer8.scaleY);
				sheet.addChild(tower);
			}
			else
			{
				tower.setScaleX(GameLayer8.scaleX);
				tower.setScaleY(GameLayer8.scaleY);
				addChild(tower);
			}
			addChild(range);
			
			// Overwrites in place so the indexes of the other towers stay valid.
			_towers.set(index, tower);
			_towerRanges.set(index, range);
			
			// Floating "-cost" label with a currency icon, both drifting up 10 units in 0.5 s and
			// then removing themselves through the callbacks below.
			CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png", 16, 24, '.');
			minusScore.setString("" + cost);
			minusScore.setPosition(CGPoint.ccp(tower.getPosition().x - 5, tower.getPosition().y));
			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			// The icon sits just right of the label. Its x offset is the label width times 1.2
			// times scaleX; for example, a 48-unit-wide label at scale 1 puts it 57.6 units right.
			cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x - 5 + minusScore.getContentSize().width*1.2f*GameLayer8.scaleX, tower.getPosition().y + cacaosito.getContentSize().height/2*GameLayer8.scaleY));
			actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x - 5, tower.getPosition().y+10));
			actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
			CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x - 5 + minusScore.getContentSize().width*1.2f*GameLayer8.scaleX, tower.getPosition().y+10 + cacaosito.getContentSize().height/2*GameLayer8.scaleY));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
			CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
			actions2.setTag(-777777777);
			minusScore.runAction(actions);
			cacaosito.runAction(actions2);
			minusScore.setScaleX(GameLayer8.scaleX);
			minusScore.setScaleY(GameLayer8.scaleY);
			cacaosito.setScaleX(GameLayer8.scaleX);
			cacaosito.setScaleY(GameLayer8.scaleY);
			// Very high z-order keeps the icon drawn above every other child.
			addChild(cacaosito, 999999999); 
			addChild(minusScore);
			// Score is charged only after the new sprites are in place, and cost is cleared so a
			// repeated tap cannot charge it again.
			score-=cost;
			scoreLabel.setString("" + score);
			cost = 0;
		}
	}
	
	/**
	 * Sells the selected tower. It frees the tile under it, refunds a fixed amount by tag, and
	 * removes it from all three parallel lists at the same index.
	 */
	public void exitUpgrade(Object sender)
	{
		selled++;
		int index = _towers.indexOf(temporaryTower);
		CCSprite towerDelete = _towers.get(index);
		CGRect tile;
		// Only the first tile containing the tower position is freed.
		for(int i = 0; i < tiles.size(); i++)
		{		
			tile = tiles.get(i);
			if(CGRect.containsPoint(tile, towerDelete.getPosition()))
			{
				tileOccupied.set(i, false);
				break;
			}
		}
		int tag = towerDelete.getTag();
		// The refund grows with level. For example, type 1 refunds 45, 105, 205 and 345 for levels
		// 0 to 3.
		switch(tag)
		{
		case 1000: score = score + 45; scoreLabel.setString("" + score);
					break;
		case 1001: score = score + 105;scoreLabel.setString("" + score);
					break;
		case 1002: score = score + 205;scoreLabel.setString("" + score);
					break;
		case 1003: score = score + 345;scoreLabel.setString("" + score);
					break;
		case 2000: score = score + 30;scoreLabel.setString("" + score);
					break;
		case 2001: score = score + 90;scoreLabel.setString("" + score);
					break;
		case 2002: score = score + 190;scoreLabel.setString("" + score);
					break;
		case 2003: score = score + 330;scoreLabel.setString("" + score);
					break;
		case 3000: score = score + 50;scoreLabel.setString("" + score);
					break;
		case 3001: score = score + 140;scoreLabel.setString("" + score);
					break;
		case 3002: score = score + 290;scoreLabel.setString("" + score);
					break;
		case 3003: score = score + 390;scoreLabel.setString("" + score);
					break;
		case 4000: score = score + 60;scoreLabel.setString("" + score);
					break;
		case 4001: score = score + 150;scoreLabel.setString("" + score);
					break;
		case 4002: score = score + 300;scoreLabel.setString("" + score);
					break;
		case 4003: score = score + 400;scoreLabel.setString("" + score);
					break;
		case 5000: score = score + 65;scoreLabel.setString("" + score);
					break;
		case 5001: score = score + 200;scoreLabel.setString("" + score);
					break;
		case 5002: score = score + 390;scoreLabel.setString("" + score);
					break;
		case 5003: score = score + 630;scoreLabel.setString("" + score);
					break;
		}
		// Stela towers live inside their own sprite sheet, so the sheet is removed
		if(tag >= 3000 && tag <= 3004)
			removeChild(towerDelete.getParent(), false);
		else
			removeChild(towerDelete, false);
		// All three lists must shrink together, or later indexOf lookups would pair a tower with
		// the wrong range or rect.
		_towers.remove(index);
		_towerRanges.remove(index);
		rectTowers.remove(index);
		
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
	}
	
	/**
	 * Per-frame update. It derives the current wave from kills, handles pausing and the exit
	 * request, repositions enemy overlays and refreshes the upgrade price and button state.
	 */
	public void update(float dt)
	{
		// In survival mode, spawning stops once survivalWave*20 enemies have been produced.
		if(survival && waveEnemy == survivalWave*20)
		{
			unschedule("gameLogic");
		}
		// Waves are 20 kills each. For example, 45 defeated gives wave 3. Wave 13 holds only at
		// exactly 240; above 240 no branch matches and the flags keep their last values.
		if(defeated < 20)
		{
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
		}
		else if(defeated >= 20 && defeated < 40)
		{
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
		}
		else if(defeated >= 40 && defeated < 60)
		{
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
		}
		else if(defeated >= 60 && defeated < 80)
		{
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
		}
		else if(defeated >= 80 && defeated < 100)
		{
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
		}
		else if(defeated >= 100 && defeated < 120)
		{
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
		}
		else if(defeated >= 120 && defeated < 140)
		{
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
		}
		else if(defeated >= 140 && defeated < 160)
		{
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
		}
		else if(defeated >= 160 && defeated < 180)
		{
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
		}
		else if(defeated >= 180 && defeated < 200)
		{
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
		}
		else if(defeated >= 200 && defeated < 220)
		{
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
		}
		else if(defeated >= 220 && defeated < 240)
		{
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
		}
		else if(defeated >= 240 && defeated < 241)
		{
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
		}
		if(paused && !back && !exiting)
		{
			CCDirector.sharedDirector().pause();
		}
		// An "exit" flag in shared preferences opens the pause menu once the level is loaded,
		// unless the level is finished at 241 defeated.
		Boolean ex = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", 0).getBoolean("exit", false);
		if(ex && loaded && defeated != 241)
		{
			pauseMenu();
			back = true;
		}			
		// Centers the countdown label on the timer menu by subtracting half its scaled size.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x-timeNextWave.getContentSize().width/2*GameLayer8.scaleX, timerMenu.getPosition().y-timeNextWave.getContentSize().height/2*GameLayer8.scaleY);
		timeNextWave.setPosition(timePos);
		
		// Keep each enemy's health bar and status icons above it
		for(int i = 0; i < _targets.size(); i++)
		{
			CCProgressTimer healthBar = healthBars.get(i);
			CCSprite border = borderBars.get(i);
			CCSprite target = _targets.get(i);
			CCSprite poison = poisonStatus.get(i);
			CCSprite freeze = freezeStatus.get(i);
			healthBar.setPosition(target.getPosition().x, target.getPosition().y+(target.getContentSize().height/2*GameLayer8.scaleY+healthBar.getContentSize().height/2*GameLayer8.scaleY));
			border.setPosition(healthBar.getPosition());
			poison.setPosition(border.getPosition().x + (border.getContentSize().width/2-poison.getContentSize().width)*GameLayer8.scaleX, border.getPosition().y+ border.getContentSize().height*GameLayer8.scaleY);
			// The freeze icon is offset by 2.5 poison-icon widths so it sits left of the poison
			// icon.
			freeze.setPosition(border.getPosition().x + (border.getContentSize().width/2-poison.getContentSize().width*2.5f)*GameLayer8.scaleX, border.getPosition().y+ border.getContentSize().height*GameLayer8.scaleY);
		}
		// The menu tag mirrors the selected tower's tag. Level-3 tags repeat the level-2 price,
		// but the button is disabled for them below.
		if(upMenu)
		{
			int tag = menu.getTag();
			switch(tag)
			{
			case 1000: cost = 115;
						break;
			case 1001: cost = 165;
						break;
			case 1002: cost = 245;
						break;
			case 1003: cost = 245;
						break;
			case 2000: cost = 100;
						break;
			case 2001: cost = 150;
						break;
			case 2002: cost = 230;
						break;
			case 2003: cost = 230;
						break;
			case 3000: cost = 150;
						break;
			case 3001: cost = 230;
						break;
			case 3002: cost = 310;
						break;
			case 3003: cost = 310;
						break;
			case 4000: cost = 160;
						break;
			case 4001: cost = 240;
						break;
			case 4002: cost = 320;
						break;
			case 4003: cost = 320;
						break;
			case 5000: cost = 230;
						break;
			case 5001: cost = 330;
						break;
			case 5002: cost = 420;
						break;
			case 5003: cost = 420;
						break;
			}
			// Below cost, the button is left in its previous state; it is only ever enabled here.
			if(score >= cost)
			{
				upg.setIsEnabled(true);
				// Towers at their last level cannot be upgraded
				if(tag == 1003 || tag == 2003 || tag == 3003 || tag == 4003 || tag == 5003)
				{
					upg.setIsEnabled(false);
				}
			}
		}
	}
	
	/**
	 * Callback at the end of the floating label's move; removes it from the layer.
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
