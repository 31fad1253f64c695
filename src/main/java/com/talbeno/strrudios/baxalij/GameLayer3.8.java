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

public class GameLayer3 extends CCColorLayer {
	protected CCMenu menu;
	protected CCMenu menu2;
	protected CCLabelAtlas timeNextWave;
	protected CCMenu timerMenu;
	protected CCSprite temporaryTower;
	protected CCSprite upgradeMenu;
	protected CCSprite temporaryRange;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CGRect> rectTowers;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCProgressTimer> healthBars;
	protected ArrayList<CCSprite> borderBars;
	protected ArrayList<CCSprite> poisonStatus;
	protected ArrayList<CCSprite> freezeStatus;
	static float scaleX;
	static float scaleY;
	protected CCLabelAtlas scoreLabel;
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
	protected boolean loaded = false;
	protected boolean survival = false;
	protected int defeated = 0;
	protected int survivalWave = 0;
	protected int upgraded = 0;
	protected int selled = 0;
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected int score = 200;
	protected boolean upMenu = false;
	protected boolean paused = false;
	protected boolean back = false;
	protected CCMenuItemSprite upg = null;
	protected ArrayList<Boolean> tileOccupied;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected int waveEnemy = 0;
	protected int cost = 0;
	protected boolean exiting = false;

	public void removeMenu() {
		try {
			removeChild(upgradeMenu, false);
			removeChild(menu, false);
			removeChild(menu2, false);
			temporaryRange.setVisible(false);
			upMenu = false;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public void upgradeTower(Object sender) {
		upgraded++;
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);

		// The parallel lists _towers, _towerRanges and rectTowers share one index per tower. The
		// new tower replaces the old one in the same slot, so the lists stay aligned.
		int index = _towers.indexOf(temporaryTower);
		CCSpriteSheet sheet = null;
		CCSprite currentRange = _towerRanges.get(index);
		CCSprite currentTower = _towers.get(index);
		CCSprite tower = null;
		CCSprite range = null;
		boolean stl = false;

		if (score >= cost) {

			// Each tower family uses tags in blocks of 1000 and the last digit is its level, from
			// 0 to 3. An upgrade moves a tower one level up, for example 1000 to 1001. A level-3
			// tag such as 1003 matches no case, which leaves tower and range null. The update loop
			// disables the upgrade item for those tags.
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
				// Towers in the 3000 family are animated. Each one sits inside its own sprite
				// sheet, and the sheet is the child of this layer, not the sprite.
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
			}

			tower.setPosition(currentTower.getPosition());
			range.setPosition(currentRange.getPosition());
			range.setOpacity(100);
			range.setVisible(false);

			// For a 3000 tower this removes its sprite sheet from the layer. For the other
			// families the parent is this layer, which is not one of its own children.
			removeChild(currentTower.getParent(), false);
			removeChild(currentTower, false);
			removeChild(currentRange, false);
			// A sheet-based tower is only added to its new sheet. This code never adds the sheet
			// itself to the layer.
			if (stl) {
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				sheet.addChild(tower);
			}

			else {
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);
				addChild(tower);
			}
			addChild(range);
			_towers.set(index, tower);
			_towerRanges.set(index, range);
			// This shows a floating "-cost" label with a cacao icon beside it. Both drift 10 units
			// up over 0.5 s, and then their callbacks remove them.
			CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png",
					16, 24, '.');
			minusScore.setString("" + cost);
			minusScore.setPosition(CGPoint.ccp(
					tower.getPosition().x - 5, tower.getPosition().y));

			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			// The icon's x is offset by the label width times 1.2, so it sits just to the right of
			// the number.
			cacaosito.setPosition(CGPoint.ccp(tower.getPosition().x - 5
					+ minusScore.getContentSize().width * 1.2f * scaleX, tower
					.getPosition().y
					+ cacaosito.getContentSize().height / 2 * scaleY));

			actionMove = CCMoveTo.action(
					0.5f,
					CGPoint.ccp(tower.getPosition().x - 5, tower.getPosition().y
							+ 10));
			actionMoveDone = CCCallFuncN.action_2(this, "removeScoreTag");
			CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);

			CCMoveTo actionMove2 = CCMoveTo.action(
					0.5f,
					CGPoint.ccp(
							tower.getPosition().x - 5
									+ minusScore.getContentSize().width * 1.2f
									* scaleX,
							tower.getPosition().y + 10
									+ cacaosito.getContentSize().height / 2
									* scaleY));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action_2(this,
					"removeCacaosito");
			CCSequence actions2 = CCSequence
					.actions(actionMove2, actionMoveDone2);
			actions2.setTag(-777777777);
			minusScore.runAction(actions);
			cacaosito.runAction(actions2);
			minusScore.setScaleX(scaleX);
			minusScore.setScaleY(scaleY);
			cacaosito.setScaleX(scaleX);
			cacaosito.setScaleY(scaleY);
			// A z-order of 999999999 draws the icon above every other child of the layer.
			addChild(cacaosito, 999999999);
			addChild(minusScore);

			// The cost was set by update() while the upgrade menu was open. It is reset to 0 here,
			// so the next purchase needs update() to set it again.
			score -= cost;
			scoreLabel.setString(score + "");
			cost = 0;
		}
	}

	/**
	 * This method sells the selected tower. It frees its tile, refunds score by family and level,
	 * and removes the tower from all three parallel lists.
	 */
	public void exitUpgrade(Object sender) {
		selled++;
		int index = _towers.indexOf(temporaryTower);
		CCSprite towerDelete = _towers.get(index);
		// Only the first tile whose rect contains the tower position is freed.
		for (int t = 0; t < tiles.size(); t++) {
			CGRect tile = tiles.get(t);
			if (CGRect.containsPoint(tile, towerDelete.getPosition())) {
				tileOccupied.set(t, false);
				break;
			}
		}
		int tag = towerDelete.getTag();
		// The refund rises with level. Tags outside the listed cases refund nothing.
		switch (tag) {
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
		// 3000-range towers live inside their own sprite sheet, so the sheet is removed
		if (tag >= 3000 && tag <= 3004) {
			removeChild(towerDelete.getParent(), false);
		} else {
			removeChild(towerDelete, false);
		}
		// The entries are removed at the same index in all three lists so the lists stay aligned.
		_towers.remove(index);
		_towerRanges.remove(index);
		rectTowers.remove(index);
		removeChild(upgradeMenu, false);
		removeChild(menu, false);
		removeChild(menu2, false);
		temporaryRange.setVisible(false);
	}

	

	/**
	 * This runs every frame. It derives the current wave from the defeated count, keeps the enemy
	 * overlays attached, and prices the upgrade menu.
	 */
	public void update(float dt) {
		// In survival mode, enemy spawning stops once waveEnemy reaches 20 enemies per survival
		// wave. For example, survivalWave 3 stops it at 60.
		if (survival && waveEnemy == survivalWave * 20) {
			unschedule("gameLogic");
		}
		// Each wave covers 20 defeats, so 0–19 is wave1 and 180–199 is wave10. Wave11 is set only
		// at exactly 200. Above 200 the flags keep their last values.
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
		} else if (defeated >= 200 && defeated < 201) {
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
		}

		// The director is paused only for a user pause. It is not paused while the back or exit
		// flow is active, so those menus keep running.
		if (paused && !back && !exiting) {
			CCDirector.sharedDirector().pause();
		}
		// The "exit" flag is read from the activity's shared preferences named "BALAM".
		Boolean ex = CCDirector
				.sharedDirector()
				.getActivity()
				.getSharedPreferences("BALAM", 0).getBoolean("exit", false);
		// A stored exit request opens the pause menu once the level is loaded. The check is
		// skipped when defeated equals 281.
		if (ex && loaded && defeated != 281) {
			pauseMenu();
			back = true;
		}

		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x
				- timeNextWave.getContentSize().width / 2 * scaleX,
				timerMenu.getPosition().y
						- timeNextWave.getContentSize().height / 2 * scaleY);
		timeNextWave.setPosition(timePos);
		// The indices of healthBars, borderBars, poisonStatus and freezeStatus must match
		// _targets. Each list must have at least as many entries as _targets, or get(p) throws.
		for (int p = 0; p < _targets.size(); p++) {
			CCProgressTimer healthBar = healthBars.get(p);
			CCSprite border = borderBars.get(p);
			CCSprite target = _targets.get(p);
			CCSprite poison = poisonStatus.get(p);
			CCSprite freeze = freezeStatus.get(p);
			// The bar sits just above the enemy: half the enemy height plus half the bar height,
			// both scaled.
			healthBar.setPosition(
					target.getPosition().x,
					target.getPosition().y
							+ (target.getContentSize().height / 2 * scaleY + healthBar
									.getContentSize().height / 2 * scaleY));
			border.setPosition(healthBar.getPosition());
			poison.setPosition(
					border.getPosition().x
							+ (border.getContentSize().width / 2 - poison
									.getContentSize().width) * scaleX,
					border.getPosition().y
							+ border.getContentSize().height * scaleY);
			// The freeze icon is placed 2.5 poison-icon widths in from the border's right half, to
			// the left of the poison icon. It is measured with the poison width.
			freeze.setPosition(
					border.getPosition().x
							+ (border.getContentSize().width / 2 - poison
									.getContentSize().width * 2.5f) * scaleX,
					border.getPosition().y
							+ border.getContentSize().height * scaleY);
		}

		if (upMenu) {
			// The menu tag copies the selected tower's tag. Level-3 tags repeat the level-2 price,
			// and upgrades there are blocked below.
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
			}
			// The item is only ever enabled here. If the score is below the cost, it keeps
			// whatever state it had before.
			if (score >= cost) {
				upg.setIsEnabled(true);
				// fully upgraded towers cannot be upgraded further
				if (tag == 1003 || tag == 2003
						|| tag == 3003
						|| tag == 4003
						|| tag == 5003) {
					upg.setIsEnabled(false);
				}
			}
		}

	}

	

	/**
	 * This is the callback at the end of the "-cost" label's move. It removes the label from the
	 * layer.
	 */
	public void removeScoreTag(Object sender) {
		CCLabelAtlas label = (CCLabelAtlas) sender;
		removeChild(label, false);
	}

	/**
	 * This is the callback at the end of the icon's move. It removes the icon from the layer.
	 */
	public void removeCacaosito(Object sender) {
		CCSprite cacaosin = (CCSprite) sender;
		removeChild(cacaosin, false);
	}

}
