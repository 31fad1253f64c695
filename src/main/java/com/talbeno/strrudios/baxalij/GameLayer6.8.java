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
 * Game layer for one level. Towers, their ranges and their hit rects are held in parallel lists
 * that share one index per tower. Enemy health bars, borders and status icons likewise share one
 * index per entry in _targets.
 */
public class GameLayer6 extends CCColorLayer {
			
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected CCSprite upgradeMenu;
	protected CCMenu menu;
	protected CCMenu menu2;
	protected CCSprite temporaryRange;
	protected CCSprite temporaryTower;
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
	protected boolean loaded = false;
	protected boolean survival = false;
	protected int defeated = 0;
	protected int survivalWave = 0;
	protected int upgraded = 0;
	protected int selled = 0;
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected int score = 230;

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
	static float scaleX;
	static float scaleY;

	/**
	 * Closes the upgrade/sell popup. A NullPointerException is printed rather than thrown, so this
	 * can be called before the popup or range sprite has been created.
	 */
	public void removeMenu() {
		try{
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
		upMenu = false;
		}catch(NullPointerException e){
			e.printStackTrace();
		}

	}

	/**
	 * Replaces the selected tower with its next level. The tag encodes family * 1000 + level, for
	 * example 2001 is family 2 at level 1. The tower is only swapped and charged when score >=
	 * cost. cost is the value update() last set while the menu was open.
	 */
	public void upgradeTower(Object sender) {
		upgraded++;
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
		// temporaryTower must still be in _towers. The same index is used in _towerRanges, so both
		// lists have to stay aligned.
		int index = _towers.indexOf(temporaryTower);
		CCSpriteSheet sheet = null;
		CCSprite currentRange = _towerRanges.get(index);
		CCSprite currentTower = _towers.get(index);
		CCSprite tower = null;
		CCSprite range = null;
		// Set for family 3 towers, which are animated frames inside a CCSpriteSheet and must be
		// attached to the sheet rather than to the layer.
		boolean stl = false;
		if(score>=cost){
		switch (currentTower.getTag()) {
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
		case 3000:
			sheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");
			tower = sheetMaker(44.541f, 55, sheet, 3001, 8);
			range = CCSprite.sprite("rangoestela2.png");
			stl = true;
			break;
		case 3001:
			sheet = CCSpriteSheet.spriteSheet("estela3Sheet.png");
			tower = sheetMaker(46, 58, sheet, 3002, 9);
			stl = true;
			range = CCSprite.sprite("rangoestela3.png");
			break;
		case 3002:
			sheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
			tower = sheetMaker(30, 61, sheet, 3003, 7);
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

		// Tags ending in 3 match no case, so tower stays null here. The menu disables upgrading at
		// that level.
		tower.setPosition(currentTower.getPosition());
		range.setPosition(currentRange.getPosition());
		range.setOpacity(100);
		range.setVisible(false);
		// For sheet-based towers the parent is the sprite sheet, so this removes the whole sheet
		// node. For other towers the parent is this layer, so removeChild finds no child and does
		// nothing.
		removeChild(currentTower.getParent(), false);
		removeChild(currentTower, false);
		removeChild(currentRange, false);
		
		if(stl){
			tower.setScaleX(GameLayer6.scaleX);
			tower.setScaleY(GameLayer6.scaleY);
			sheet.addChild(tower);
			
		}else{
			tower.setScaleX(GameLayer6.scaleX);
			tower.setScaleY(GameLayer6.scaleY);
			addChild(tower);
		}
		addChild(range);
		
		// Overwrite in place so the tower keeps its index in the parallel lists and in rectTowers.
		_towers.set(index, tower);
		_towerRanges.set(index, range);
		
	// Floating "-cost" label plus cocoa icon. Both rise 10 units over 0.5 s and then remove
	// themselves through the named callbacks below.
	CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png", 16, 24, '.');
	minusScore.setString(""+cost);
	minusScore.setPosition(CGPoint.ccp(tower.getPosition().x-5, tower.getPosition().y));
	CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
	// The icon sits just right of the label. For example, a label 32 wide at scaleX 1 puts the
	// icon at x - 5 + 38.4.
	cacaosito.setPosition(CGPoint.ccp((tower.getPosition().x-5)+(minusScore.getContentSize().width*1.2f*GameLayer6.scaleX), tower.getPosition().y+((cacaosito.getContentSize().height/2)*GameLayer6.scaleY)));
	actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(tower.getPosition().x-5, tower.getPosition().y+10));
	// The callback is resolved by method name, so renaming removeScoreTag or removeCacaosito
	// breaks this.
	actionMoveDone =  CCCallFuncN.action(this, "removeScoreTag");
	CCSequence actions =  CCSequence.actions(actionMove, actionMoveDone);
	CCMoveTo actionMove2 = CCMoveTo.action(0.5f,CGPoint.ccp((tower.getPosition().x-5)+(minusScore.getContentSize().width*1.2f*GameLayer6.scaleX), tower.getPosition().y+10+((cacaosito.getContentSize().height/2)*GameLayer6.scaleY)));
	CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
	CCSequence actions2 = CCSequence.actions(actionMove2,actionMoveDone2);
	actions2.setTag(-777777777);
	minusScore.runAction(actions);
	cacaosito.runAction(actions2);
	minusScore.setScaleX(GameLayer6.scaleX);
	minusScore.setScaleY(GameLayer6.scaleY);
	cacaosito.setScaleX(GameLayer6.scaleX);
	cacaosito.setScaleY(GameLayer6.scaleY);
	// A very high z-order keeps the icon drawn above towers and enemies.
	addChild(cacaosito, 999999999);
	addChild(minusScore);
	score = score-cost;
	scoreLabel.setString("" + score);
	// Reset so a stale price is never charged twice. update() sets it again while the menu is
	// open.
	cost = 0;
	}
	}

	/**
	 * Sells the selected tower. It frees the first tile whose rect contains the tower position,
	 * then refunds by tag. Refunds grow with level, for example 1000 gives 45 and 1003 gives 345.
	 * An unknown tag refunds nothing.
	 */
	public void exitUpgrade(Object sender) {
		selled++;
		int index = _towers.indexOf(temporaryTower);
		CCSprite towerDelete = _towers.get(index);
		for (int t = 0; t < tiles.size(); t++) {
			CGRect tile = (CGRect) tiles.get(t);
			if (CGRect.containsPoint(tile, towerDelete.getPosition())) {
				tileOccupied.set(t, false);
				break;
			}
		}
		int tag = towerDelete.getTag();
		switch (tag) {
		case 1000:
			score = score + 45;
			scoreLabel.setString("" + score);
			break;
		case 1001:
			score = score + 105;
			scoreLabel.setString("" + score);
			break;
		case 1002:
			score = score + 205;
			scoreLabel.setString("" + score);
			break;
		case 1003:
			score = score + 345;
			scoreLabel.setString("" + score);
			break;
		case 2000:
			score = score + 30;
			scoreLabel.setString("" + score);
			break;
		case 2001:
			score = score + 90;
			scoreLabel.setString("" + score);
			break;
		case 2002:
			score = score + 190;
			scoreLabel.setString("" + score);
			break;
		case 2003:
			score = score + 330;
			scoreLabel.setString("" + score);
			break;
		case 3000:
			score = score + 50;
			scoreLabel.setString("" + score);
			break;
		case 3001:
			score = score + 140;
			scoreLabel.setString("" + score);
			break;
		case 3002:
			score = score + 290;
			scoreLabel.setString("" + score);
			break;
		case 3003:
			score = score + 390;
			scoreLabel.setString("" + score);
			break;
		case 4000:
			score = score + 60;
			scoreLabel.setString("" + score);
			break;
		case 4001:
			score = score + 150;
			scoreLabel.setString("" + score);
			break;
		case 4002:
			score = score + 300;
			scoreLabel.setString("" + score);
			break;
		case 4003:
			score = score + 400;
			scoreLabel.setString("" + score);
			break;
		case 5000:
			score = score + 65;
			scoreLabel.setString("" + score);
			break;
		case 5001:
			score = score + 200;
			scoreLabel.setString("" + score);
			break;
		case 5002:
			score = score + 390;
			scoreLabel.setString("" + score);
			break;
		case 5003:
			score = score + 630;
			scoreLabel.setString("" + score);
			break;

		default:
			break;
		}
		// Family 3 towers live inside a sprite sheet, so the sheet itself is removed from the
		// layer.
		if (tag >= 3000 && tag <= 3004) {
			removeChild(towerDelete.getParent(), false);
		} else {
			removeChild(towerDelete, false);
		}
		// All three lists are removed at the same index to keep them aligned.
		_towers.remove(index);
		_towerRanges.remove(index);
		rectTowers.remove(index);	
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
	}

	/**
	 * Per-frame bookkeeping: wave flags, pause handling, label and health bar placement, and the
	 * upgrade price.
	 */
	public void update(float dt) {
		if(survival){
			// In survival mode, spawning stops once survivalWave * 20 enemies have appeared, for
			// example 60 at survivalWave 3.
			if (waveEnemy==survivalWave*20) {
				unschedule("gameLogic");
			}
		}
		// Each wave spans 20 defeats, so exactly one flag is true: 0–19 gives wave1 and 200–219
		// gives wave11. Wave 12 is only the single value 221 - 1 = 220. From 221 on, no branch
		// runs and the flags keep their last values.
		if (defeated < 20) {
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
		} else if (defeated >= 20 && defeated < 40) {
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

		} else if (defeated >= 40 && defeated < 60) {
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

		} else if (defeated >= 60 && defeated < 80) {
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

		} else if (defeated >= 80 && defeated < 100) {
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

		} else if (defeated >= 100 && defeated < 120) {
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

		} else if (defeated >= 120 && defeated < 140) {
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

		} else if (defeated >= 140 && defeated < 160) {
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

		} else if (defeated >= 160 && defeated < 180) {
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

		} else if (defeated >= 180 && defeated < 200) {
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

		} else if (defeated >= 200 && defeated < 220) {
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

		} else if (defeated >= 220 && defeated < 221) {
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

		}

		// The director is not paused while returning from the pause menu or while exiting, so
		// those transitions can still run.
		if (paused ) {
			if(!back && !exiting){
			CCDirector.sharedDirector().pause();
			}
		}
		

		// An "exit" flag in the shared preferences file "BALAM" opens the pause menu once loading
		// is done, unless the level is finished (221 defeats).
		Boolean ex = (CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0)).getBoolean("exit", false);
		if (ex && loaded && defeated != 221) {
			pauseMenu();
			back = true;
		}
		// Centers the countdown label on the timer button, accounting for the scaled half size.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x - (((timeNextWave.getContentSize().width/2)*GameLayer6.scaleX)), timerMenu.getPosition().y-(((timeNextWave.getContentSize().height/2)*GameLayer6.scaleY)));
		timeNextWave.setPosition(timePos);

		// Assumes every bar and status list is at least as long as _targets. They are read by the
		// same index.
		for (int p = 0; p < _targets.size(); p++) {
			CCProgressTimer healthBar = (CCProgressTimer) healthBars.get(p);
			CCSprite border = (CCSprite) borderBars.get(p);
			CCSprite target = (CCSprite) _targets.get(p);
			CCSprite poison = (CCSprite) poisonStatus.get(p);
			CCSprite freeze = (CCSprite) freezeStatus.get(p);
			// The bar sits just above the target: half the target height plus half the bar height,
			// both scaled.
			healthBar
					.setPosition(target.getPosition().x, target.getPosition().y
							+((( target.getContentSize().height/2)*GameLayer6.scaleY)+((healthBar.getContentSize().height/2)*GameLayer6.scaleY)));
			border.setPosition(healthBar.getPosition());
			poison.setPosition(border.getPosition().x
					+((border.getContentSize().width/2-poison.getContentSize().width)*GameLayer6.scaleX), border.getPosition().y
					+(border.getContentSize().height)*GameLayer6.scaleY);
			// The freeze icon is placed further left than the poison icon, using a 2.5 ×
			// poison-width offset.
			freeze.setPosition(border.getPosition().x
					+((border.getContentSize().width/2-(poison.getContentSize().width * 2.5f))*GameLayer6.scaleX), border.getPosition().y
					+(border.getContentSize().height)*GameLayer6.scaleY);
		}
		// The price of the next upgrade depends on the tag the menu carries. Level-3 tags repeat
		// the level-2 price, but the button is disabled for them.
		if (upMenu) {
			int tag = menu.getTag();
			switch (tag) {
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

			// The button is only enabled here, when score covers the cost. Max-level towers (tags
			// ending in 3) are always forced off.
			if (score >= cost) {
				upg.setIsEnabled(true);
				if (tag == 1003 || tag == 2003 || tag == 3003 || tag == 4003
						|| tag == 5003) {
					upg.setIsEnabled(false);
				}
			}

		}

	}
	
	/**
	 * Callback for the floating cost label once its move finishes.
	 */
	public void removeScoreTag(Object sender){
		CCLabelAtlas label = (CCLabelAtlas)sender;
		removeChild(label, false);
	}
	
	/**
	 * Callback for the floating cocoa icon once its move finishes.
	 */
	public void removeCacaosito(Object sender){
		CCSprite cacaosin = (CCSprite)sender;
		this.removeChild(cacaosin, false);
	}
}
