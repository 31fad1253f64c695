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
 * Game layer for a tower-defence stage: keeps towers, enemies and their bars in parallel lists,
 * handles tower upgrade and sale, and refreshes wave flags and upgrade cost every frame.
 */
public class GameLayer1 extends CCColorLayer {

	static float scaleY;
	static float scaleX;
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
	
	protected int defeated=0;
	protected int survivalWave = 0;
	protected int upgraded = 0;
	protected int selled = 0;
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected int score = 180;

	protected boolean survival = false;
	protected boolean upMenu = false;
	protected boolean paused = false;
	protected boolean back = false;
	protected CCMenuItemSprite upg = null;
	protected int waveEnemy = 0;

	protected int cost = 0;
	
	protected boolean exiting=false;
	protected boolean loaded = false;

	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;

	protected ArrayList<CCSprite> freezeStatus;
	protected ArrayList<CCSprite> poisonStatus;

	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCProgressTimer> healthBars;
	
	/**
	 * tileOccupied is indexed in step with tiles; selling a tower clears the flag of the first
	 * tile whose rect contains the tower's position.
	 */
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CGRect> rectTowers;

	/**
	 * _towers, _towerRanges and rectTowers are parallel lists: entry i of each belongs to the same
	 * tower, and a sale removes index i from all three.
	 */
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> _towerRanges;

	protected CCLabelAtlas scoreLabel;

	protected CCMenu timerMenu;
	protected CCLabelAtlas timeNextWave;

	protected CCSprite temporaryRange;
	protected CCSprite temporaryTower;
	protected CCSprite upgradeMenu;

	protected CCMenu menu,menu2;

	 public void removeMenu() {
		try
		{
			 this.removeChild(this.upgradeMenu,false);
			 this.removeChild(this.menu,false);
			 this.removeChild(this.menu2,false);
			 temporaryRange.setVisible(false);
			 upMenu = false;
		}
		catch (NullPointerException e)
	    {
	        e.printStackTrace();
	    }
	 }
	public void upgradeTower(Object sender) {
		upgraded++;
		this.removeChild(this.upgradeMenu,false);
		this.removeChild(this.menu,false);
		this.removeChild(this.menu2,false);
		temporaryRange.setVisible(false);
		// The tower for the open menu is looked up by identity in _towers; if temporaryTower is
		// not in the list, index is -1 and the get calls throw.
		int index = _towers.indexOf(temporaryTower);
		CCSpriteSheet sheet = null;
		CCSprite currentRange = _towerRanges.get(index);
		CCSprite currentTower = _towers.get(index);
		CCSprite tower = null;
		CCSprite range = null;
		boolean stl = false;
		// Upgrades spend the cost computed by update() while the menu was open; with too little
		// score the menus are still closed but nothing else changes.
		if (score >= cost) {
			// Tags encode type and level: thousands pick the tower type, the last digit the level
			// (0 to 3). Level-3 tags have no case here, so tower would stay null.
			switch(currentTower.getTag())
			{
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
		    	tower.setTag(2001);
		    	range = CCSprite.sprite("rangohut2.png");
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
				// Stela towers are animated sprites that must be children of their own sprite
				// sheet, so the sheet is the node added to the layer.
				sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");
				tower =sheetMaker(44.541F, 55.000F, sheet, 3001, 8);
				range = CCSprite.sprite("rangoestela2.png");
				stl = true;
			break;
			case 3001:
				sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png");
				tower =sheetMaker(46.000F, 58.000F,sheet, 3002, 9);
				stl = true;
				range = CCSprite.sprite("rangoestela3.png");
			break;
			case 3002:
				sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
				tower =sheetMaker(30.000F, 61.000F, sheet, 3003, 7);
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
			// Removing the parent covers stela towers, whose parent is their sheet; for other
			// towers the parent is not a child of this layer.
			this.removeChild(currentTower.getParent(),false);
			this.removeChild(currentTower,false);
			this.removeChild(currentRange, false);
			if (stl){
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				sheet.addChild(tower);
			}
			else{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				this.addChild(tower);
			}
			this.addChild(range);
			
			// The new sprites replace the old ones at the same index so the parallel lists stay
			// aligned.
			_towers.set(index, tower);
			_towerRanges.set(index, range);
			CCLabelAtlas minusScore = CCLabelAtlas.label("0",
					"minusscore.png", 16, 24, '.');
			
			minusScore.setString(cost+"");
			
			minusScore.setPosition(CGPoint.ccp(
					tower.getPosition().x - 5, tower.getPosition().y));
			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			
				// The cacao icon sits just right of the cost label: its x adds the label's width
				// times 1.2 and the horizontal scale.
				cacaosito.setPosition(CGPoint.ccp(
						tower.getPosition().x - 5 + minusScore.getContentSize().width * 1.2f*scaleX,
						tower.getPosition().y + cacaosito.getContentSize().height / 2 *scaleY));
			
			// Both popups rise 10 points over 0.5 s and then remove themselves through the named
			// callbacks.
			actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(
					tower.getPosition().x - 5, tower.getPosition().y + 10));
			actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(
					tower.getPosition().x + -5 + minusScore.getContentSize().width * 1.2f*scaleX,
					tower.getPosition().y + 10 + cacaosito.getContentSize().height / 2 *scaleY));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");

			CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
			actions2.setTag(-777777777);

			minusScore.runAction(actions);
			cacaosito.runAction(actions2);
			minusScore.setScaleX(scaleX);
			minusScore.setScaleY(scaleY);
			cacaosito.setScaleX(scaleX);
			cacaosito.setScaleY(scaleY);
			// The very large z order keeps the cacao icon drawn above every other child.
			this.addChild(cacaosito, 999999999);
			this.addChild(minusScore);
			
			score -= cost;
			scoreLabel.setString(score + "");
			// Cost is reset so a stale value cannot be charged again before update() recomputes
			// it.
			cost = 0;
		}
	}
	/**
	 * Sells the tower behind the open menu: frees its tile, refunds by tag, removes its sprites
	 * and list entries, then closes the menu.
	 */
	public void exitUpgrade(Object sender) {
		selled++;
		int index = _towers.indexOf(temporaryTower);
		CCSprite towerDelete = _towers.get(index);
		for (int t=0;t<tiles.size();t++){
			CGRect tile = tiles.get(t);
			if (CGRect.containsPoint(tile,towerDelete.getPosition())){
				tileOccupied.set(t, false);
				break;
			}
		}
		int tag= towerDelete.getTag();
		switch (tag){
			// Refunds grow with level; for example a level-0 pyramid (1000) returns 45 and a
			// level-3 one (1003) returns 345.
			case 1000:
				score += 45;
				scoreLabel.setString(score + "");
			break;
			case 1001:
				score += 105;
				scoreLabel.setString(score + "");
			break;
			case 1002:
				score += 205;
				scoreLabel.setString(score + "");
			break;
			case 1003:
				score += 345;
				scoreLabel.setString(score + "");
			break;
			case 2000:
				score += 30;
				scoreLabel.setString(score + "");
			break;
			case 2001:
				score += 90;
				scoreLabel.setString(score + "");
			break;
			case 2002:
				score += 190;
				scoreLabel.setString(score + "");
			break;
			case 2003:
				score += 330;
				scoreLabel.setString(score + "");
			break;
			case 3000:
				score += 50;
				scoreLabel.setString(score + "");
			break;
			case 3001:
				score += 140;
				scoreLabel.setString(score + "");
			break;
			case 3002:
				score += 290;
				scoreLabel.setString(score + "");
			break;
			case 3003:
				score += 390;
				scoreLabel.setString(score + "");
			break;
			case 4000:
				score += 60;
				scoreLabel.setString(score + "");
			break;
			case 4001:
				score += 150;
				scoreLabel.setString(score + "");
			break;
			case 4002:
				score += 300;
				scoreLabel.setString(score + "");
			break;
			case 4003:
				score += 400;
				scoreLabel.setString(score + "");
			break;
			case 5000:
				score += 65;
				scoreLabel.setString(score + "");
			break;
			case 5001:
				score += 200;
				scoreLabel.setString(score + "");
			break;
			case 5002:
				score += 390;
				scoreLabel.setString(score + "");
			break;
			case 5003:
				score += 630;
				scoreLabel.setString(score + "");
			break;
		}
		
	// stela towers live inside their own sprite sheet, so the sheet is removed
	if ((tag>=3000)&&(tag<=3004)){
		this.removeChild(towerDelete.getParent(),false);
	}
	else this.removeChild(towerDelete,false);
		_towers.remove(index);
		_towerRanges.remove(index);
		rectTowers.remove(index);
		
		this.removeChild(this.upgradeMenu,false);
		this.removeChild(this.menu,false);
		this.removeChild(this.menu2,false);
		temporaryRange.setVisible(false);
	}
	/**
	 * Runs each frame: stops spawning when a survival run reaches its enemy count, sets the wave
	 * flags, handles pause and exit, moves overlays and recomputes upgrade cost.
	 */
	public void update(float delta) {
		
		// Survival ends spawning after survivalWave*20 enemies; for survivalWave 3 that is 60.
		if(survival)if (waveEnemy==survivalWave*20){
			
			this.unschedule("gameLogic");
		}
	
		// Each wave spans 20 defeats: 0 to 19 is wave 1, 20 to 39 wave 2, up to 180 for wave 10.
		// Above 180 no branch matches and the flags keep their last values.
		if(defeated<20){
			wave1=true;wave2=false;wave3=false;wave4=false;wave5=false;wave6=false;wave7=false;wave8=false;wave9=false;wave10=false;
		}
		else if (defeated>=20&&defeated<40){
			wave1=false;wave2=true;wave3=false;wave4=false;wave5=false;wave6=false;wave7=false;wave8=false;wave9=false;wave10=false;
		}
		else if (defeated>=40&&defeated<60){
			wave1=false;wave2=false;wave3=true;wave4=false;wave5=false;wave6=false;wave7=false;wave8=false;wave9=false;wave10=false;
		}
		else if (defeated>=60&&defeated<80){
			wave1=false;wave2=false;wave3=false;wave4=true;wave5=false;wave6=false;wave7=false;wave8=false;wave9=false;wave10=false;
		}
		else if (defeated>=80&&defeated<100){
			wave1=false;wave2=false;wave3=false;wave4=false;wave5=true;wave6=false;wave7=false;wave8=false;wave9=false;wave10=false;
		}
		else if (defeated>=100&&defeated<120){
			wave1=false;wave2=false;wave3=false;wave4=false;wave5=false;wave6=true;wave7=false;wave8=false;wave9=false;wave10=false;
		}
		else if (defeated>=120&&defeated<140){
			wave1=false;wave2=false;wave3=false;wave4=false;wave5=false;wave6=false;wave7=true;wave8=false;wave9=false;wave10=false;
		}
		else if (defeated>=140&&defeated<160){
			wave1=false;wave2=false;wave3=false;wave4=false;wave5=false;wave6=false;wave7=false;wave8=true;wave9=false;wave10=false;
		}
		else if (defeated>=160&&defeated<180){
			wave1=false;wave2=false;wave3=false;wave4=false;wave5=false;wave6=false;wave7=false;wave8=false;wave9=true;wave10=false;
		}
		else if (defeated>=180&&defeated<181){
			wave1=false;wave2=false;wave3=false;wave4=false;wave5=false;wave6=false;wave7=false;wave8=false;wave9=false;wave10=true;
		}
		
		// The director is paused only while no back or exit action is underway.
		if(paused && !back && !exiting)CCDirector.sharedDirector().pause();
		
		// The exit request is shared through the "BALAM" preferences; it opens the pause menu once
		// the level is loaded and the defeat count is not 181.
		Boolean ex =CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0).getBoolean("exit", false);
		if(ex && loaded && defeated!=181){
			
			pauseMenu();
			back =true;
		}
		// The countdown label is centred on the timer menu by shifting it half its scaled size
		// left and down.
		CGPoint timePos =CGPoint.ccp(timerMenu.getPosition().x - timeNextWave.getContentSize().width / 2	* scaleX,
     			timerMenu.getPosition().y - timeNextWave.getContentSize().height / 2	* scaleY);
		timeNextWave.setPosition(timePos);
		// healthBars, borderBars, poisonStatus and freezeStatus are read with the enemy's index,
		// so each must hold exactly one entry per element of _targets, in the same order.
		for (int p=0;p<_targets.size();p++){
			CCProgressTimer healthBar =healthBars.get(p);
			CCSprite border = borderBars.get(p);
			CCSprite target = _targets.get(p);
			CCSprite poison = poisonStatus.get(p);
			CCSprite freeze = freezeStatus.get(p);
			// The health bar sits just above the enemy: half the enemy's scaled height plus half
			// the bar's.
			healthBar.setPosition(target.getPosition().x, target.getPosition().y + (target.getContentSize().height/2
					*scaleY+healthBar.getContentSize().height/2*scaleY));
			border.setPosition(healthBar.getPosition());
			poison.setPosition(
					border.getPosition().x + (border.getContentSize().width / 2 - poison.getContentSize().width)*scaleX, 
					border.getPosition().y + border.getContentSize().height*scaleY);
			// The freeze icon is placed left of the poison icon, offset by 2.5 poison-icon widths
			// from the border's centre.
			freeze.setPosition(border.getPosition().x + (border.getContentSize().width / 2 
					-
					poison.getContentSize().width*2.5f)*scaleX,
					border.getPosition().y + border.getContentSize().height*scaleY);
		}
		if (upMenu){
			
			// The upgrade menu carries the tag of the selected tower, so the cost shown is the
			// price of its next level.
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
			// The button is only enabled here, not disabled when score drops below cost, and stays
			// disabled for level-3 towers.
			if (score>=cost){ 
				upg.setIsEnabled(true);
				// fully upgraded towers cannot be upgraded further
				if ((tag==1003)||(tag==2003)||(tag==3003)||(tag==4003)||(tag==5003)){
					upg.setIsEnabled(false);
				}
			}
		}
	}
	/**
	 * Action callback: the sender is the cost label that finished moving.
	 */
	public void removeScoreTag(Object sender) {
		CCLabelAtlas label = (CCLabelAtlas) sender;
		this.removeChild(label, false);

	}
	/**
	 * Action callback: the sender is the cacao icon that finished moving.
	 */
	public void removeCacaosito(Object sender){
		CCSprite cacaosin =(CCSprite) sender;
		this.removeChild(cacaosin, false);
		
	}
}
