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

public class GameLayer9 extends CCColorLayer
{
	static float scaleX,scaleY;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected CCMenu menu;
	protected CCMenu menu2;
	protected CCSprite temporaryRange;
	protected CCSprite temporaryTower;
	protected CCSprite upgradeMenu;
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
	protected boolean loaded = false;
	protected boolean survival = false;
	protected int defeated = 0;
	protected int survivalWave = 0;
	protected int upgraded = 0;
	protected int selled = 0;
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected int score = 280;
	protected boolean upMenu = false;
	protected boolean paused = false;
	protected boolean back = false;
	protected CCMenuItemSprite upg = null;
	protected int waveEnemy = 0;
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
	 * Closes the upgrade menu. A NullPointerException is caught so that calling this before the
	 * menu or range exists does not crash the layer.
	 */
	public void removeMenu()
	{
		try
		{
			removeChild(upgradeMenu,false);
			removeChild(menu,false);
			removeChild(menu2,false);
			temporaryRange.setVisible(false);
			upMenu = false;
		}catch(NullPointerException e)
		{
			e.printStackTrace();
		}		
	}//removeMenu()

	/**
	 * Upgrades the tower whose menu is open, replacing its sprite and range with the next level.
	 * The menus are closed before the score check, so they close even when the upgrade cannot be
	 * afforded. The cost comes from update() while the menu is open.
	 */
	public void upgradeTower(Object sender)
	{
		upgraded++;
		removeChild(upgradeMenu,false);
		removeChild(menu,false);
		removeChild(menu2,false);
		temporaryRange.setVisible(false);
		// _towers and _towerRanges are parallel lists, so the same index addresses both the tower
		// and its range.
		int index = _towers.indexOf(temporaryTower);
		CCSprite tower, range;
		CCSpriteSheet sheet = null;
		CCSprite currentRange = _towerRanges.get(index);
		CCSprite currentTower = _towers.get(index);
		boolean stl = false;
		if(score >= cost)
		{
			// Each tag steps to the next level of its family, for example 1000 to 1001 to 1002 to
			// 1003. The x003 tags are not listed here. update() disables the upgrade button for
			// them.
			switch (currentTower.getTag()) 
			{
				case 1000: tower = CCSprite.sprite("piramide2.png"); tower.setTag(1001); 
					   range = CCSprite.sprite("rangopiramide2.png"); break;
				case 1001: tower = CCSprite.sprite("piramide3.png"); range = CCSprite.sprite("rangopiramide3.png"); tower.setTag(1002); 
					   break; 
				case 1002: tower = CCSprite.sprite("piramide4.png"); range = CCSprite.sprite("rangopiramide4.png"); tower.setTag(1003); 
					   break;
				case 2000: tower = CCSprite.sprite("hut2.png"); range = CCSprite.sprite("rangohut2.png"); tower.setTag(2001); break;
				case 2001: tower = CCSprite.sprite("hut3.png"); range = CCSprite.sprite("rangohut3.png"); tower.setTag(2002); break;
				case 2002: tower = CCSprite.sprite("hut4.png"); range = CCSprite.sprite("rangohut4.png"); tower.setTag(2003); break;
				// Tags 3000 to 3002 build animated towers from a sprite sheet. stl records this so
				// the new tower is attached to its sheet instead of to the layer.
				case 3000: sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png"); tower = sheetMaker(44.541f, 55f, sheet, 3001,8); 
					   range = CCSprite.sprite("rangoestela2.png"); stl = true; break;
				case 3001: sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png"); tower = sheetMaker(46f, 58f, sheet, 3002,9); 
					   stl = true; range = CCSprite.sprite("rangoestela3.png"); break;
				case 3002: sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png"); tower = sheetMaker(30f, 61f, sheet, 3003,7); 
					   range = CCSprite.sprite("rangoestela4.png"); stl = true; break;
				case 4000: tower = CCSprite.sprite("tower2.png"); tower.setTag(4001); range = CCSprite.sprite("rangotorre2.png"); break;
				case 4001: tower = CCSprite.sprite("tower3.png"); range = CCSprite.sprite("rangotorre3.png"); tower.setTag(4002); break;
				case 4002: tower = CCSprite.sprite("tower4.png"); range = CCSprite.sprite("rangotorre4.png"); tower.setTag(4003); break;
				case 5000: tower = CCSprite.sprite("templo2.png"); tower.setTag(5001); range = CCSprite.sprite("rangotemplo2.png"); break;
				case 5001: tower = CCSprite.sprite("templo3.png"); range = CCSprite.sprite("rangotemplo3.png"); tower.setTag(5002); break;
				case 5002: tower = CCSprite.sprite("templo4.png"); range = CCSprite.sprite("rangotemplo4.png"); tower.setTag(5003); break;
				default: tower = null; range = null; break;
			}
			tower.setPosition(currentTower.getPosition());
			range.setPosition(currentRange.getPosition());
			range.setOpacity(100);
			range.setVisible(false);
				
			// A sheet-based tower's parent is its sprite sheet, so removing the parent takes the
			// old sheet off the layer along with the sprite.
			removeChild(currentTower.getParent(),false);
			removeChild(currentTower,false);
			removeChild(currentRange,false);	
			if(stl)
			{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				// The new sheet tower goes into its own sheet rather than into this layer.
				sheet.addChild(tower);
			}else
			{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				addChild(tower);
			}
			addChild(range);
			_towers.set(index, tower);
			_towerRanges.set(index, range);
			// A floating cost label rises 10 units over 0.5 s and then removes itself through
			// removeScoreTag.
			CCLabelAtlas minusScore = CCLabelAtlas.label("0","minusscore.png",16,24,'.');
			minusScore.setString("" + cost);
			minusScore.setPosition(CGPoint.ccp(tower.getPosition().x - 5.0f, 
							   tower.getPosition().y));
			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			// The coin icon sits just right of the label. The atlas cells are 16 wide, so a cost
			// of 115 gives 3 × 16 = 48, and 48 × 1.2 = 57.6 units times scaleX to the right of the
			// label.
			cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x - 5.0f + minusScore.getContentSize().width * 1.2f * scaleX, 
								  tower.getPosition().y + cacaosito.getContentSize().height/2 * scaleY));
			actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x - 5.0f, 
								 tower.getPosition().y + 10));
			actionMoveDone = CCCallFuncN.action(this,"removeScoreTag");
			CCSequence actions = CCSequence.actions(actionMove,actionMoveDone);
			CCMoveTo actionMove2 = CCMoveTo.action(0.5f, 
							       CGPoint.ccp(tower.getPosition().x - 5.0f + minusScore.getContentSize().width * 1.2f * scaleX, 
									   tower.getPosition().y + 10 + cacaosito.getContentSize().height/2 * scaleY));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this,"removeCacaosito");
			CCSequence actions2 = CCSequence.actions(actionMove2,actionMoveDone2);
			// This tag marks the coin's action sequence so it can be told apart from other running
			// actions.
			actions2.setTag(-777777777);
			minusScore.runAction(actions);
			cacaosito.runAction(actions2);
			minusScore.setScaleX(scaleX);
			minusScore.setScaleY(scaleY);
			cacaosito.setScaleX(scaleX);
			cacaosito.setScaleY(scaleY);
			// The high z-order keeps the coin icon drawn above the towers and enemies.
			addChild(cacaosito,999999999);
			addChild(minusScore);
			score -= cost;
			scoreLabel.setString("" + score);
			// cost is cleared after payment. It stays 0 until update() reads the menu tag again.
			cost = 0;
		}
	}//upgradeTower(Object sender)

	/**
	 * Sells the selected tower. It frees its tile, refunds an amount set by the tower's tag and
	 * level, and removes it from every parallel list.
	 */
	public void exitUpgrade(Object sender)
	{
		selled ++;
		int index = _towers.indexOf(temporaryTower);
		CCSprite towerDelete = _towers.get(index);
		// Only the first tile whose rectangle contains the tower's position is freed.
		for(int i=0;i<tiles.size();i++)
		{
			CGRect tile = tiles.get(i);
			if(CGRect.containsPoint(tile, towerDelete.getPosition()))
			{
				tileOccupied.set(i,false);
				break;
			}
		}
		// Higher levels refund more, for example 45 for tag 1000 and 345 for tag 1003. Unknown
		// tags refund nothing.
		int tag = towerDelete.getTag();
		switch (tag) 
		{
			case 1000: score += 45; scoreLabel.setString("" + score); break;
			case 1001: score += 105; scoreLabel.setString("" + score); break;
			case 1002: score += 205; scoreLabel.setString("" + score); break;
			case 1003: score += 345; scoreLabel.setString("" + score); break;
			case 2000: score += 30; scoreLabel.setString("" + score); break;
			case 2001: score += 90; scoreLabel.setString("" + score); break;
			case 2002: score += 190; scoreLabel.setString("" + score); break;
			case 2003: score += 330; scoreLabel.setString("" + score); break;
			case 3000: score += 50; scoreLabel.setString("" + score); break;
			case 3001: score += 140; scoreLabel.setString("" + score); break;
			case 3002: score += 290; scoreLabel.setString("" + score); break;
			case 3003: score += 390; scoreLabel.setString("" + score); break;
			case 4000: score += 60; scoreLabel.setString("" + score); break;
			case 4001: score += 150; scoreLabel.setString("" + score); break;
			case 4002: score += 300; scoreLabel.setString("" + score); break;
			case 4003: score += 400; scoreLabel.setString("" + score); break;
			case 5000: score += 65; scoreLabel.setString("" + score); break;
			case 5001: score += 200; scoreLabel.setString("" + score); break;
			case 5002: score += 390; scoreLabel.setString("" + score); break;
			case 5003: score += 630; scoreLabel.setString("" + score); break;
			default: break;
		}

		// sheet-based towers are removed through their sprite sheet parent
		if(tag >= 3000 && tag <= 3004)
			removeChild(towerDelete.getParent(),false);
		else
			removeChild(towerDelete,false);
		// _towers, _towerRanges and rectTowers must stay index-aligned, so all three lose the same
		// entry.
		_towers.remove(index);
		_towerRanges.remove(index);
		rectTowers.remove(index);
		removeChild(upgradeMenu,false);
		removeChild(menu,false);
		removeChild(menu2,false);
		temporaryRange.setVisible(false); 
	}//exitUpgrade(Object sender)

	/**
	 * Called every frame. It updates the wave flags, the pause and exit state, the overlay
	 * positions and the upgrade button.
	 */
	public void update(float dt)
	{
		// In survival mode, spawning stops once waveEnemy reaches 20 per survival wave. For
		// example, survivalWave 3 stops at 60.
		if(survival && waveEnemy == survivalWave * 20)
		{
			unschedule("gameLogic");
		}
		// Every 20 defeated enemies advance one wave, and exactly one flag is true at a time.
		// wave14 covers only defeated == 260. At 261 or more no branch runs, so the flags keep
		// their last values.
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
			wave14 = false;
		}else if(defeated >= 20 && defeated < 40)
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
			wave14 = false;
		}else if(defeated >= 40 && defeated < 60)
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
			wave14 = false;
		}else if(defeated >= 60 && defeated < 80)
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
			wave14 = false;
		}else if(defeated >= 80 && defeated < 100)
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
			wave14 = false;
		}else if(defeated >= 100 && defeated < 120)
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
			wave14 = false;
		}else if(defeated >= 120 && defeated < 140)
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
			wave14 = false;
		}else if(defeated >= 140 && defeated < 160)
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
			wave14 = false;
		}else if(defeated >= 160 && defeated < 180)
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
			wave14 = false;
		}else if(defeated >= 180 && defeated < 200)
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
			wave14 = false;
		}else if(defeated >= 200 && defeated < 220)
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
			wave14 = false;
		}else if(defeated >= 220 && defeated < 240)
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
			wave14 = false;
		}else if(defeated >= 240 && defeated < 260)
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
			wave14 = false;
		}else if(defeated >= 260 && defeated < 261)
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
			wave13 = false;
			wave14 = true;
		}
		if(paused && !back && !exiting)
		{
			CCDirector.sharedDirector().pause();
		}
		// The shared "exit" preference is read every frame. When it is set after loading, the
		// pause menu opens unless the level is finished (defeated == 261).
		Boolean ex = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE).getBoolean("exit",false);
		if(ex)
		{
			if(loaded)
			{
				if(defeated != 261)
				{
					pauseMenu();
					back = true;
				}
			}
		}
		// The countdown is centred on the timer menu by moving it back half its scaled size.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - timeNextWave.getContentSize().width/2 * scaleX, 
									  timerMenu.getPosition().y - timeNextWave.getContentSize().height/2 * scaleY);
		timeNextWave.setPosition(timePos);
		// healthBars, borderBars, poisonStatus and freezeStatus are indexed in parallel with
		// _targets, so each needs at least as many entries.
		for(int i=0;i<_targets.size();i++)
		{
			CCProgressTimer healthBar = healthBars.get(i);
			CCSprite border = borderBars.get(i);
			CCSprite target = _targets.get(i);
			CCSprite poison = poisonStatus.get(i);
			CCSprite freeze = freezeStatus.get(i);
			// The bar sits above the enemy by half the enemy's height plus half the bar's height.
			// For example, heights 40 and 6 at scale 1 place it 23 above the centre.
			healthBar.setPosition(target.getPosition().x, 
					      target.getPosition().y + (target.getContentSize().height/2 * scaleY + healthBar.getContentSize().height/2 * scaleY));
			border.setPosition(healthBar.getPosition());
			poison.setPosition(border.getPosition().x + (border.getContentSize().width/2 - poison.getContentSize().width) * scaleX,
					   border.getPosition().y + border.getContentSize().height * scaleY);
			// The freeze icon is measured with the poison icon's width, 2.5 widths in from the
			// border's right half, so it sits left of the poison icon.
			freeze.setPosition(border.getPosition().x + (border.getContentSize().width/2 - poison.getContentSize().width*2.5f) * scaleX,
					   border.getPosition().y + border.getContentSize().height * scaleY);
		}
		// While the upgrade menu is open, the menu's tag holds the selected tower's tag, and cost
		// is set to its next-level price. Fully upgraded tags reuse the previous level's price.
		if(upMenu)
		{
			int tag = menu.getTag();
			switch (tag) 
			{
				case 1000: cost = 115; break;
				case 1001: cost = 165; break;
				case 1002: cost = 245; break;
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
				default: break;
			}
			// The button is only switched on here. When the score is short, its enabled state is
			// left as it was.
			if(score >= cost)
			{
				upg.setIsEnabled(true);
				// fully upgraded towers cannot be upgraded further
				if(tag == 1003 || tag == 2003 || tag == 3003 || tag == 4003 || tag == 5003)
				{
					upg.setIsEnabled(false);
				}
			}
		}
	}//update(float dt)

	/**
	 * Called at the end of the cost label's move to detach it.
	 */
	public void removeScoreTag(Object sender)
	{
		CCLabelAtlas label = (CCLabelAtlas)sender;
		removeChild(label,false);
	}//removeScoreTag(Object sender)

	/**
	 * Called at the end of the coin icon's move to detach it.
	 */
	public void removeCacaosito(Object sender)
	{
		CCSprite cacaosin = (CCSprite)sender;
		removeChild(cacaosin,false);
	}//removeCacaosito(Object sender)
}//GameLayer9
