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

/**
 * Game layer that tracks towers, enemies, waves and score. Tower tags encode kind and level: the
 * thousands digit is the kind (1000 to 5000) and the last digit is the level from 0 to 3, so 2002
 * is the third level of the 2000 kind.
 */
public class GameLayer2 extends CCColorLayer
{
	static float scaleX, scaleY;
	
	protected CCMenu menu;
	protected CCMenu menu2, timerMenu;
    protected CCLabelAtlas scoreLabel, timeNextWave;
	protected CCSprite upgradeMenu, temporaryTower, temporaryRange;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected ArrayList<CGRect> tiles, rectTowers;
	/**
	 * _towers, _towerRanges and rectTowers are parallel lists that share one index per tower.
	 * _targets, healthBars, borderBars, poisonStatus and freezeStatus share one index per enemy.
	 * Adding to or removing from one list means doing the same to the others at that index.
	 */
	protected ArrayList<CCSprite> _targets, _towers, _towerRanges;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<CCSprite> borderBars, freezeStatus, poisonStatus;
	
	protected boolean upMenu=false;
	protected boolean paused=false, back=false, exiting=false;
	
	protected int upgraded=0, selled=0, cost=0, defeated=0;
	protected boolean t=false, e=false, p=false;
	protected boolean wave1=false, wave2=false, wave3=false, wave4=false, wave5=false, wave6=false, wave7=false, wave8=false, wave9=false, wave10=false;
	protected CCMenuItemSprite upg=null;
	protected boolean survival=false;
	protected int survivalWave=0;
	/**
	 * Holds one flag per entry in tiles, at the same index; true means a tower stands on that
	 * tile.
	 */
	protected ArrayList<Boolean> tileOccupied;
	protected int score=200;
	protected int waveEnemy=0;
	
	protected boolean loaded=false;
	
	public void removeMenu()
	{
		try
		{
			removeChild(upgradeMenu, false);
			removeChild(menu, false);
			removeChild(menu2, false);
			temporaryRange.setVisible(false);
			upMenu=false;
		} catch (NullPointerException ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Replaces the selected tower with its next level, paying the cost that update() last set. The
	 * menus are closed before the score check, so when the score is too low the menus still close
	 * and nothing else changes.
	 */
	public void upgradeTower(Object sender)
	{
		upgraded++;
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
		// The index of the selected tower in _towers is also used for its range sprite in
		// _towerRanges.
		int index=_towers.indexOf(temporaryTower);
		CCSpriteSheet sheet=null;
		CCSprite currentRange=_towerRanges.get(index);
		CCSprite currentTower=_towers.get(index);
		CCSprite tower=null;
		CCSprite range = null;
		boolean stl=false;
		if (score>=cost)
		{
			switch (currentTower.getTag())
			{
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
			case 2000:
				tower=CCSprite.sprite("hut2.png");
				tower.setTag(2001);
				range=CCSprite.sprite("rangohut2.png");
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
			case 3000:
				// Stela towers are built from an animated sprite sheet, so they are added to that
				// sheet rather than straight to the layer.
				sheet=CCSpriteSheet.spriteSheet("estela2Sheet.png");
				tower=sheetMaker(44.541f, 55, sheet, 3001, 8);
				range=CCSprite.sprite("rangoestela2.png");
				stl=true;
				break;
			case 3001:
				sheet=CCSpriteSheet.spriteSheet("estela3Sheet.png");
				tower=sheetMaker(46, 58, sheet, 3002, 9);
				stl=true;
				range=CCSprite.sprite("rangoestela3.png");
				break;
			case 3002:
				sheet=CCSpriteSheet.spriteSheet("estela4Sheet.png");
				tower=sheetMaker(30, 61, sheet, 3003, 7);
				range=CCSprite.sprite("rangoestela4.png");
				stl=true;
				break;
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
			default:
				break;
			}
			tower.setPosition(currentTower.getPosition());
			range.setPosition(currentRange.getPosition());
			range.setOpacity(100);
			range.setVisible(false);
			// A stela tower's parent is its sprite sheet, so removing the parent takes the old
			// animation off the layer.
			removeChild(currentTower.getParent(), false);
			removeChild(currentTower, false);
			removeChild(currentRange, false);
			if (stl)
			{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				sheet.addChild(tower);
			} else
			{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				addChild(tower);
			}
			addChild(range);
			// The new tower and range replace the old ones at the same index, so the parallel
			// lists stay aligned.
			_towers.set(index, tower);
			_towerRanges.set(index, range);
			// A floating "-cost" label with a cacao icon rises 10 points over 0.5 s and is then
			// removed by the named callback. The callback names must match removeScoreTag and
			// removeCacaosito.
			CCLabelAtlas minusScore=CCLabelAtlas.label("0", "minusscore.png", 16, 24, '.');
			minusScore.setString(""+cost);
			minusScore.setPosition(CGPoint.ccp(tower.getPosition().x-5, tower.getPosition().y));
			CCSprite cacaosito=CCSprite.sprite("cacaoscore.png");
			// The icon sits to the right of the label, at label width × 1.2 × scaleX. For a label
			// 32 wide at scaleX 1, that is 38.4 points right of the label's x.
			cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x-5+minusScore.getContentSize().width*1.2f*scaleX, tower.getPosition().y+cacaosito.getContentSize().height/2*scaleY));
			actionMove= CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5, tower.getPosition().y+10));
		    actionMoveDone= CCCallFuncN.action(this, "removeScoreTag");
		    CCSequence actions=CCSequence.actions(actionMove, actionMoveDone);
		    
		    CCMoveTo actionMove2=CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5+minusScore.getContentSize().width*1.2f*scaleX, tower.getPosition().y+10+cacaosito.getContentSize().height/2*scaleY));
		    CCCallFuncN actionMoveDone2=CCCallFuncN.action(this, "removeCacaosito");
		    CCSequence actions2=CCSequence.actions(actionMove2, actionMoveDone2);
		    actions2.setTag(-777777777);
		    minusScore.runAction(actions);
		    cacaosito.runAction(actions2);
		    minusScore.setScaleX(scaleX);
		    minusScore.setScaleY(scaleY);
		    cacaosito.setScaleX(scaleX);
		    cacaosito.setScaleY(scaleY);
		    addChild(cacaosito, 999999999);
			addChild(minusScore);
			score-=cost;
			scoreLabel.setString(""+score);
			// Resetting cost means a later call cannot charge again until update() sets a new cost
			// from the menu tag.
			cost=0;
		} else
			return;
	    
	}

	/**
	 * Sells the selected tower. It frees the first tile that contains the tower's position,
	 * refunds by tag, and removes the tower from all three parallel lists at its index.
	 */
	public void exitUpgrade(Object sender)
	{
		selled++;
		int index=_towers.indexOf(temporaryTower);
		CCSprite towerDelete=_towers.get(index);
		for (int t=0; t<tiles.size(); t++)
		{
			CGRect rect=tiles.get(t);
			if (CGRect.containsPoint(rect, towerDelete.getPosition()))
			{
				tileOccupied.set(t, false);
				break;
			}
		}
		// The refund grows with level. For the 2000 kind: 30, 90, 190 and 330 for levels 0 to 3.
		int tag=towerDelete.getTag();
		switch (tag)
		{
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
		}
		// stela towers live inside their own sprite sheet, so the sheet is removed
		if (tag>=3000 && tag<=3004)
		{
			removeChild(towerDelete.getParent(), false);
		} else
			removeChild(towerDelete, false);
		// The tower must be removed from all three lists at the same index to keep them aligned.
		_towers.remove(index);
		_towerRanges.remove(index);
	    rectTowers.remove(index);
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
	}

	
	/**
	 * Runs every frame. It sets the wave flags, handles the pause and exit request, keeps the HUD
	 * and health bars attached to the enemies, and sets the upgrade cost.
	 */
	public void update(float dt)
	{
		// In survival mode, enemy spawning stops once waveEnemy reaches survivalWave × 20. With
		// survivalWave 3, it stops at 60.
		if (survival && waveEnemy==survivalWave*20)
			unschedule("gameLogic");
		
		// Each wave is 20 defeats. defeated 0–19 gives wave1, 20–39 gives wave2, and so on, and
		// only exactly 180 gives wave10. From 181 upward no branch matches, so the flags keep
		// their last values.
		if(defeated<(20*1))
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
		}
		else if(defeated>=(20*1)&&defeated<(20*2))		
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
		}
		else if(defeated>=(20*2)&&defeated<(20*3))		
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
		}
		else if(defeated>=(20*3)&&defeated<(20*4))		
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
		}
		else if(defeated>=(20*4)&&defeated<(20*5))		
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
		}
		else if(defeated>=(20*5)&&defeated<(20*6))		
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
		}
		else if(defeated>=(20*6)&&defeated<(20*7))		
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
		}
		else if(defeated>=(20*7)&&defeated<(20*8))		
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
		}
		else if(defeated>=(20*8)&&defeated<(20*9))		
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
		}
		else if(defeated>=(20*9)&&defeated<((20*9)+1))		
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
		}
			
		if (paused && !back && !exiting)
			CCDirector.sharedDirector().pause();
		// The "exit" preference is read every frame. When it is set after loading, the pause menu
		// opens, except when defeated is exactly 181.
		SharedPreferences prefs=CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);
		Boolean ex=prefs.getBoolean("exit", false);
		if (ex && loaded && defeated!=181)
		{
			pauseMenu();
			back=true;
		}
		// Centres the countdown label on the timer menu, taking the scale into account.
		CGPoint timePos=CGPoint.ccp(timerMenu.getPosition().x-(timeNextWave.getContentSize().width/2)*scaleX, timerMenu.getPosition().y-(timeNextWave.getContentSize().height/2)*scaleY);
		timeNextWave.setPosition(timePos);
		for (int p=0; p<_targets.size(); p++)
		{
		    	CCProgressTimer healthBar=healthBars.get(p);
		    	CCSprite border=borderBars.get(p);
		        CCSprite target=_targets.get(p);
		        CCSprite poison=poisonStatus.get(p);
		        CCSprite freeze=freezeStatus.get(p);
		        // The health bar sits just above the enemy sprite: half the enemy height plus half
		        // the bar height, both scaled. The border follows the bar, and the poison and
		        // freeze icons sit above its right side at different horizontal offsets.
		        healthBar.setPosition(target.getPosition().x, target.getPosition().y+((target.getContentSize().height/2)*scaleY
		        		+(healthBar.getContentSize().height/2)*scaleY));
		    	border.setPosition(healthBar.getPosition());
		    	poison.setPosition(border.getPosition().x+((border.getContentSize().width/2)-poison.getContentSize().width)*scaleX, border.getPosition().y+(border.getContentSize().height*scaleY));
		    	freeze.setPosition(border.getPosition().x+((border.getContentSize().width/2)-poison.getContentSize().width*2.5f)*scaleX, border.getPosition().y+(border.getContentSize().height*scaleY));

		}
		if (upMenu)
		{
			// The menu tag is the selected tower's tag. Its price is the cost to reach the next
			// level; level-3 tags get a price too, but the upgrade button is disabled for them
			// below.
			int tag=menu.getTag();
			switch (tag)
			{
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
			}
			// The button is only enabled here when the score covers the cost. It is left as it was
			// otherwise.
			if (score>=cost)
			{
				upg.setIsEnabled(true);
				// towers at their last level cannot be upgraded
				if (tag==4003||tag==2003||tag==1003||tag==3003||tag==5003)
					upg.setIsEnabled(false);
			}

		}
	}

	/**
	 * Callback for the end of the floating cost label's move; the sender is the label itself.
	 */
	public void removeScoreTag(Object sender)
	{
		CCLabelAtlas label=(CCLabelAtlas)sender;
		removeChild(label, false);
	}
	
	/**
	 * Callback for the end of the cacao icon's move; the sender is the icon itself.
	 */
	public void removeCacaosito(Object sender)
	{
		CCSprite cacaosin=(CCSprite)sender;
		removeChild(cacaosin, false);
	}
}
