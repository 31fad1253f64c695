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

import android.content.SharedPreferences;

/**
 * Game layer for one level. Towers are identified by sprite tag: the thousands digit is the tower
 * family (1000 pyramid, 2000 hut, 3000 estela, 4000 tower, 5000 temple) and the last digit is the
 * level, 0 through 3. The lists _towers, _towerRanges and rectTowers are parallel and indexed
 * alike, as are _targets, healthBars, borderBars, poisonStatus and freezeStatus.
 */
public class GameLayer7 extends CCColorLayer {
	protected boolean wave1 = false;// switches para ver que wave esta
	// corriendo
	protected boolean wave2 = false;// switches para ver que wave esta
	// corriendo
	protected boolean wave3 = false;// switches para ver que wave esta
	// corriendo
	protected boolean wave4 = false;
	protected boolean wave5 = false;
	protected boolean wave6 = false;
	protected boolean wave7 = false;// switches para ver que wave esta corriendo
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
	static float scaleX;
	static float scaleY;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	protected CCMenu menu;
	protected CCMenu menu2;
	protected CCSprite temporaryRange;
	protected CCSprite temporaryTower;
	protected CCSprite upgradeMenu;
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected int score = 260;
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
	 * Closes the tower menu. The catch covers the case where temporaryRange was never set, so
	 * calling this before any tower was selected only logs the exception.
	 */
	public void removeMenu() {
		try {
			this.removeChild(this.upgradeMenu, false);
			this.removeChild(this.menu, false);
			this.removeChild(this.menu2, false);
			this.temporaryRange.setVisible(false);
			upMenu = false;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the selected tower with the next level of its family, keeping its list index. The
	 * counter and the menu removal happen even when the upgrade is not affordable.
	 */
	public void upgradeTower(Object sender) {
		upgraded++;
		this.removeChild(upgradeMenu, false);
		this.removeChild(menu, false);
		this.removeChild(menu2, false);
		temporaryRange.setVisible(false);
		// temporaryTower must be in _towers, or indexOf returns -1 and get() throws.
		int index = this._towers.indexOf(temporaryTower);
		CCSpriteSheet spritesheet = null;
		CCSprite disposableTower = _towers.get(index);
		CCSprite disposableRange = this._towerRanges.get(index);
		CCSprite tower2 = null;
		CCSprite tower2Range = null;
		boolean stl = false;

		// cost is set each frame by update() from menu's tag while the menu is open, and is reset
		// to 0 after a purchase.
		if (score >= cost) {
			// Each case maps tag X00n to X00(n+1), for example 1001 becomes 1002. Level-3 tags
			// (X003) have no case, so tower2 stays null; update() disables the upgrade button for
			// them.
			switch (disposableTower.getTag()) {
			case 1000:
				tower2 = CCSprite.sprite("piramide2.png");
				tower2.setTag(1001);
				tower2Range = CCSprite.sprite("rangopiramide2.png");
				break;
			case 1001:
				tower2 = CCSprite.sprite("piramide3.png");
				tower2Range = CCSprite.sprite("rangopiramide3.png");
				tower2.setTag(1002);
				break;
			case 1002:
				tower2 = CCSprite.sprite("piramide4.png");
				tower2Range = CCSprite.sprite("rangopiramide4.png");
				tower2.setTag(1003);
				break;
			case 2000:
				tower2 = CCSprite.sprite("hut2.png");
				tower2Range = CCSprite.sprite("rangohut2.png");
				tower2.setTag(2001);
				break;
			case 2001:
				tower2 = CCSprite.sprite("hut3.png");
				tower2Range = CCSprite.sprite("rangohut3.png");
				tower2.setTag(2002);
				break;
			case 2002:
				tower2 = CCSprite.sprite("hut4.png");
				tower2Range = CCSprite.sprite("rangohut4.png");
				tower2.setTag(2003);
				break;
			case 3000:
				spritesheet = CCSpriteSheet.spriteSheet("estela2Sheet.png");
				// Estela towers are animated sprites that live inside their own sprite sheet, so
				// stl marks that tower2 must be added to the sheet instead of to this layer.
				tower2 = sheetMaker(44.541f, 55.0f, spritesheet, 3001, 8);
				tower2Range = CCSprite.sprite("rangoestela2.png");
				stl = true;
				break;
			case 3001:
				spritesheet = CCSpriteSheet.spriteSheet("estela3Sheet.png");
				tower2 = sheetMaker(46.0f, 58.0f, spritesheet, 3002, 9);
				stl = true;
				tower2Range = CCSprite.sprite("rangoestela3.png");
				break;
			case 3002:
				spritesheet = CCSpriteSheet.spriteSheet("estela4Sheet.png");
				tower2 = sheetMaker(30.0f, 61.0f, spritesheet, 3003, 7);
				tower2Range = CCSprite.sprite("rangoestela4.png");
				stl = true;
				break;
			case 4000:
				tower2 = CCSprite.sprite("tower2.png");
				tower2.setTag(4001);
				tower2Range = CCSprite.sprite("rangotorre2.png");
				break;
			case 4001:
				tower2 = CCSprite.sprite("tower3.png");
				tower2Range = CCSprite.sprite("rangotorre3.png");
				tower2.setTag(4002);
				break;
			case 4002:
				tower2 = CCSprite.sprite("tower4.png");
				tower2Range = CCSprite.sprite("rangotorre4.png");
				tower2.setTag(4003);
				break;
			case 5000:
				tower2 = CCSprite.sprite("templo2.png");
				tower2.setTag(5001);
				tower2Range = CCSprite.sprite("rangotemplo2.png");
				break;
			case 5001:
				tower2 = CCSprite.sprite("templo3.png");
				tower2Range = CCSprite.sprite("rangotemplo3.png");
				tower2.setTag(5002);
				break;
			case 5002:
				tower2 = CCSprite.sprite("templo4.png");
				tower2Range = CCSprite.sprite("rangotemplo4.png");
				tower2.setTag(5003);
				break;
			default:
				break;
			}
			// The new sprites take over the old tower's position. The range stays hidden, at
			// opacity 100, until the tower is selected again.
			tower2.setPosition(disposableTower.getPosition());
			tower2Range.setPosition(disposableRange.getPosition());
			tower2Range.setOpacity(100);
			tower2Range.setVisible(false);

			// For an estela tower the parent is its sprite sheet, so this removes the old sheet
			// together with the old tower.
			this.removeChild(disposableTower.getParent(), false);
			this.removeChild(disposableTower, false);
			this.removeChild(disposableRange, false);

			if (stl) {
				tower2.setScaleX(scaleX);
				tower2.setScaleY(scaleY);
				spritesheet.addChild(tower2);
			} else {
				tower2.setScaleX(scaleX);
				tower2.setScaleY(scaleY);
				this.addChild(tower2);
			}
			this.addChild(tower2Range);
			// Writing to the same index keeps _towers and _towerRanges aligned with rectTowers.
			this._towers.set(index, tower2);
			this._towerRanges.set(index, tower2Range);

			// Floating "-cost" label with a cacao icon placed to its right. The icon's x offset is
			// the label width times 1.2, scaled. For example, a label 48 wide at scaleX 1 puts the
			// icon 57.6 past the label's x.
			CCLabelAtlas minusScore = CCLabelAtlas.label("0", "minusscore.png",
					16, 24, '.');
			minusScore.setString("" + cost);
			minusScore.setPosition(CGPoint.ccp(
					tower2.getPosition().x - 5.0f,
							tower2.getPosition().y));
			CCSprite cacaosito = CCSprite.sprite("cacaoscore.png");
			cacaosito
					.setPosition(CGPoint
							.ccp(tower2.getPosition().x
									- 5.0f
									+ minusScore.getContentSize().width
									* 1.2f * scaleX,
									tower2.getPosition().y
											+ cacaosito.getContentSize().height
											/ 2.0f*scaleY));
			// Both popups rise 10 units over 0.5 s. The callbacks are looked up by method name, so
			// removeScoreTag and removeCacaosito must keep those exact names.
			this.actionMove = CCMoveTo
					.action(0.5f, CGPoint.ccp(
							tower2.getPosition().x - 5.0f,
									tower2.getPosition().y + 10.0f));
			this.actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
			CCSequence actions = CCSequence.actions(actionMove,
					actionMoveDone);
			CCMoveTo actionMove2 = CCMoveTo
					.action(0.5f, CGPoint
							.ccp(tower2.getPosition().x
									- 5.0f
									+ minusScore.getContentSize().width
									* 1.2f * scaleX,
									tower2.getPosition().y
											+ 10.0f
											+ cacaosito.getContentSize().height
											/ 2.0f*scaleY));
			CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this,
					"removeCacaosito");
			CCSequence actions2 = CCSequence.actions(actionMove2,
					actionMoveDone2);
			actions2.setTag(-777777777);
			minusScore.runAction(actions);
			cacaosito.runAction(actions2);
			minusScore.setScaleX(scaleX);
			minusScore.setScaleY(scaleY);
			cacaosito.setScaleX(scaleX);
			cacaosito.setScaleY(scaleY);
			// The very high z-order keeps the icon drawn above every tower and enemy.
			this.addChild(cacaosito, 999999999);
			this.addChild(minusScore);

			// The score can only drop here after the score >= cost check, so it never goes
			// negative through an upgrade.
			this.score -= cost;
			scoreLabel.setString("" + this.score);
			cost = 0;
		}
	}

	/**
	 * Sells the selected tower. It frees the first tile containing the tower's position, refunds
	 * by tag, and removes the tower from all three parallel lists at the same index.
	 */
	public void exitUpgrade(Object sender) {
		selled++;
		int i = this._towers.indexOf(temporaryTower);
		CCSprite att = _towers.get(i);
		for (int it = 0; it < tiles.size(); it++) {
			CGRect tile = tiles.get(it);
			if (CGRect.containsPoint(tile, att.getPosition())) {
				tileOccupied.set(it, false);
				break;
			}
		}
		// Refund amounts per family and level. Tags not listed refund nothing.
		switch (att.getTag()) {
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
		// estela towers live inside their own sprite sheet
		if (att.getTag() >= 3000 && att.getTag() <= 3004) {
			this.removeChild(att.getParent(), false);
		} else {
			this.removeChild(att, false);
		}
		this._towers.remove(i);
		this._towerRanges.remove(i);
		this.rectTowers.remove(i);
		this.removeChild(upgradeMenu, false);
		this.removeChild(menu, false);
		this.removeChild(menu2, false);
		temporaryRange.setVisible(false);
	}

	/**
	 * Runs every frame. It sets the wave flags from the defeat count, pauses if required,
	 * repositions the HUD and enemy bars, and prices the open upgrade menu.
	 */
	@Override
	public void update(float delta) {
		// In survival mode, enemy spawning stops once waveEnemy reaches 20 per survival wave. For
		// example, survivalWave 3 stops at 60.
		if (survival && waveEnemy == (survivalWave * 20)) {
			this.unschedule("gameLogic");
		}
		// Each wave spans 20 defeats. For example, defeated = 57 sets wave3. Wave 13 is set only
		// when exactly 240 have been defeated. Above 240 no branch runs, and the flags keep their
		// previous values.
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
			wave13 = false;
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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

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
			wave13 = false;

		} else if (defeated >= 220 && defeated < 240) {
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

		} else if (defeated >= 240 && defeated < 241) {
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
		// The director is paused only while no back or exit action is in progress.
		if (paused && !back && !exiting) {
			CCDirector.sharedDirector().pause();
		}
		// An "exit" flag in the "BALAM" preferences opens the pause menu once the level has
		// loaded, except when defeated is 241. back is set so the pause check above does not run
		// while that menu is shown.
		SharedPreferences settings = CCDirector.sharedDirector().getActivity()
				.getSharedPreferences("BALAM", 0);
		Boolean ex = settings.getBoolean("exit", false);
		if (ex && loaded && defeated != 241) {
			pauseMenu();
			back = true;
		}

		// Keeps the countdown label centred on the timer menu item, offset by half its scaled
		// size.
		CGPoint timePos = CGPoint.ccp(timerMenu.getPosition().x -timeNextWave.getContentSize().width/2.0f * scaleX,
				timerMenu.getPosition().y -timeNextWave.getContentSize().height/2.0f * scaleY);
		timeNextWave.setPosition(timePos);

		// Assumes every enemy in _targets has a matching entry at the same index in each bar and
		// status list. A shorter list throws here.
		for (int i = 0; i < _targets.size(); i++) {
			CCProgressTimer enemyHealth = healthBars.get(i);
			CCSprite enemyBorder = borderBars.get(i);
			CCSprite enemy = _targets.get(i);
			CCSprite poisonWarning = poisonStatus.get(i);
			CCSprite freezeWarning = freezeStatus.get(i);

			// The health bar sits above the enemy, at half the enemy's height plus half the bar's
			// height, both scaled.
			enemyHealth.setPosition(enemy.getPosition().x, enemy.getPosition().y
					+ (enemy.getContentSize().height/2.0f * scaleY + enemyHealth
							.getContentSize().height/2.0f * scaleY));

			enemyBorder.setPosition(enemyHealth.getPosition());
			// The poison icon is placed to the right over the border bar. The freeze icon sits
			// further left, at 2.5 times the poison icon's width, so the two do not overlap.
			poisonWarning.setPosition(
					enemyBorder.getPosition().x
							+ (enemyBorder.getContentSize().width / 2.0f - poisonWarning
									.getContentSize().width) * scaleX,
							enemyBorder.getPosition().y
									+ enemyBorder.getContentSize().height * scaleY);

			freezeWarning.setPosition(
					enemyBorder.getPosition().x
							+ (enemyBorder.getContentSize().width / 2.0f - poisonWarning
									.getContentSize().width * 2.5f) * scaleX,
							enemyBorder.getPosition().y
									+ enemyBorder.getContentSize().height * scaleY);
		}

		if (upMenu) {
			// The upgrade price is read from menu's tag, which is expected to hold the selected
			// tower's tag. Level-3 tags repeat the level-2 price, but their upgrade button is
			// disabled below.
			switch (menu.getTag()) {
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
			// The button is only ever enabled here. Nothing in this method disables it when the
			// score falls below cost.
			if (score >= cost) {
				upg.setIsEnabled(true);
				if (menu.getTag() == 1003 || menu.getTag() == 2003  || menu.getTag() == 3003 || menu.getTag() == 4003 ||  menu.getTag() == 5003 ){
					upg.setIsEnabled(false);
				}
			}
		}
	}

	/**
	 * Callback at the end of the score label's rise. sender is the label the action ran on.
	 */
	public void removeScoreTag(Object sender) {
		CCLabelAtlas label = (CCLabelAtlas) sender;
		this.removeChild(label, false);
	}

	/**
	 * Callback at the end of the cacao icon's rise. sender is the icon sprite.
	 */
	public void removeCacaosito(Object sender) {
		CCSprite cacaosin = (CCSprite) sender;
		this.removeChild(cacaosin, false);
	}
}
