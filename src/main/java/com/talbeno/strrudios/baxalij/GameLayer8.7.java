package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Layer for placing and upgrading towers. rectTowers, _towers and _towerRanges are parallel lists:
 * entry r of each belongs to the same placed tower, so all three must be appended together.
 */
public class GameLayer8 extends CCColorLayer {

	protected CCSprite temporaryTower;
	protected CCSprite temporaryRange;
	protected int currentR = 0;
	// Flags: shooting schedule already started for torre, estela, piramide, hut, templo
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected boolean h = false;
	protected boolean to = false;
	protected int score = 540;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected boolean rangeVisible = false;
	protected int cR = 0;
	protected boolean upMenu = false;
	protected boolean paused = false;
	protected boolean createDelete = false;
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	protected CCMenuItemSprite upg = null;
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	protected boolean moving = false;
	protected boolean ocupado = false;
	int gain;
	protected int cost = 0;
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles;
	protected ArrayList<CGRect> rectTowers;
	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> _towerRanges;
	protected CCSpriteSheet estela1Sheet;
	protected CCSprite rangeSprite;
	protected CCSprite dPlayer;
	protected CCSprite dRange;
	protected CCSprite grid;
	protected CCSprite upgradeMenu;
	protected CCMenu menu;
	protected CCMenu menu2;
	protected CGRect options;
	protected boolean sound; 
	static float scaleX;
	static float scaleY;

	// TOUCHES ----------------------------------------------------------------

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		if (!this.paused) {

			// convertToGL flips y into the bottom-left origin that sprite positions and tile rects
			// use.
			CGPoint pos = CCDirector.sharedDirector().convertToGL(
					CGPoint.ccp(event.getX(), event.getY()));

			moving = true;
			if (piramide) {
				try{
				// Drag slots by index: 0 piramide, 1 hut, 2 estela, 3 templo, 4 tower. The same
				// indices are removed again in ccTouchesEnded.
				this.dPlayer = this.dragSprite.get(0);
				this.dRange = this.dragRange.get(0);
				this.dPlayer.setVisible(true);
				this.dRange.setVisible(true);
				this.dPlayer.setOpacity(120);
				this.dRange.setOpacity(100);
				this.dPlayer.setPosition(pos);
				this.dRange.setPosition(pos);
				}catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			} else if (hut) {
				try{
				this.dPlayer = this.dragSprite.get(1);
				this.dRange = this.dragRange.get(1);
				this.dPlayer.setVisible(true);
				this.dRange.setVisible(true);
				this.dPlayer.setOpacity(120);
				this.dRange.setOpacity(100);
				this.dPlayer.setPosition(pos);
				this.dRange.setPosition(pos);
				}catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			} else if (estela) {
				try{
				this.dPlayer = this.dragSprite.get(2);
				this.dRange = this.dragRange.get(2);
				this.dPlayer.setVisible(true);
				this.dRange.setVisible(true);
				this.dPlayer.setOpacity(120);
				this.dRange.setOpacity(100);
				this.dPlayer.setPosition(pos);
				this.dRange.setPosition(pos);
				}catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			} else if (templo) {
				try{
				this.dPlayer = this.dragSprite.get(3);
				this.dRange = this.dragRange.get(3);
				this.dPlayer.setVisible(true);
				this.dRange.setVisible(true);
				this.dPlayer.setOpacity(120);
				this.dRange.setOpacity(100);
				this.dPlayer.setPosition(pos);
				this.dRange.setPosition(pos);
				}catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			} else if (tower) {
				try{
				this.dPlayer = this.dragSprite.get(4);
				this.dRange = this.dragRange.get(4);
				this.dPlayer.setVisible(true);
				this.dRange.setVisible(true);
				this.dPlayer.setOpacity(120);
				this.dRange.setOpacity(100);
				this.dPlayer.setPosition(pos);
				this.dRange.setPosition(pos);
				}catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}

			if (this.tower || this.templo || this.hut || this.piramide
					|| this.estela) {
				// The loop stops at the first tile that turns the drag sprite red. Tiles that pass
				// only reset it to white, so a red match is never overwritten by a later tile.
				for (int tileCount = 0; tileCount < this.tiles.size()
						&& this.moving; tileCount++) {
					// A point counts as on an occupied tile within 43.085 * scaleX of its origin.
					// With scaleX = 1.5 that is about 64.6 units.
					if ((CGPoint.ccpDistance(this.tiles.get(tileCount).origin,
							pos) <= 43.085 * scaleX)
							&& this.tileOccupied.get(tileCount)) {
						try {
							this.dPlayer.setColor(reddy);
							this.dRange.setColor(reddy);
							break;
						} catch (NullPointerException e) {
							e.printStackTrace();
							break;
						}
					} else if (CGRect.containsPoint(this.options, pos)) {
						try {
							this.dPlayer.setColor(reddy);
							this.dRange.setColor(reddy);
							break;
						} catch (NullPointerException e) {
							e.printStackTrace();
							break;
						}
					} else {
						try {
							this.dPlayer.setColor(white);
							this.dRange.setColor(white);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				}
			}

		}
		// The event is still passed on to the base layer, even while paused.
		return super.ccTouchesMoved(event);

	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		boolean dentroBarra = false;

		if (!this.paused) {

			CGSize windowSize = CCDirector.sharedDirector().displaySize();
			float windowHeight = windowSize.getHeight();

			// Same flip done by hand against the display height, so this point can be compared
			// with options and the tower rects.
			CGPoint pO = CGPoint.ccp(event.getX(), windowHeight - event.getY());

			if (CGRect.containsPoint(this.options, pO)) {
				dentroBarra = true;
			}

			// HIDING GRID
			this.grid.setVisible(false);

			if (this.createDelete) {

				try {
					this.dPlayer.setColor(white);
					this.dRange.setColor(white);

				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			}

			// Ending the touch stops the hover checks in ccTouchesMoved until the next move sets
			// moving again.
			this.moving = false;

			try {
				this.dPlayer.setVisible(false);
				this.dRange.setVisible(false);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// The range opened by the previous tap is closed first. currentR still holds that
			// tower's index.
			if (this.rangeVisible) {

				try {

					this._towerRanges.get(currentR).setVisible(false);

				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

				this.rangeVisible = false;
			}

			// IF TOWER IS FOUND TOUCHING IT, SHOW RANGE!

			for (int r = 0; r < this._towers.size(); r++) {

				CGRect tRect = this.rectTowers.get(r);
				boolean occ = this.tileOccupied.get(r);
				CGPoint tPoint = CGPoint.ccp(event.getX(), windowHeight
						- event.getY());

				// Tapping a tower opens its range and menu only when no tower type is being
				// placed.
				if (CGRect.containsPoint(tRect, tPoint) && !this.estela
						&& !this.templo && !this.tower && !this.hut && !piramide) {
					this.rangeVisible = true;

					try {
						this._towerRanges.get(r).setVisible(true);
						this._towerRanges.get(r).setScaleX(scaleX);
						this._towerRanges.get(r).setScaleY(scaleX);

						// Want to remove previous menu first...
						if (this.upMenu) {
							try {
								removeMenu();
								upMenu = false;
								return true;
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}

						this.temporaryRange = this._towerRanges.get(r);
						this.temporaryTower = this._towers.get(r);
						this._towerRanges.get(r).setOpacity(100);
						// cR and currentR both record which tower's range is shown, so the next
						// touch can hide it.
						this.cR = r;
						currentR = r;

						// UPGRADE MENU GOES HERE
						this.showMenu(this.temporaryTower);
						return true;
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
						return true;
					}

				}
			}

			// Placement costs differ by type: piramide 75, hut 60, estela 90, templo 135, tower
			// 100. A drop on the options bar never places.
			if (this.piramide && !dentroBarra && score >= 75) {

				// The drag sprites are detached with cleanup false, so their actions stay and they
				// can be added again for the next drag.
				this.dragRange.get(0).removeFromParentAndCleanup(false);
				this.dragSprite.get(0).removeFromParentAndCleanup(false);

				CGPoint location = CCDirector.sharedDirector().convertToGL(
						CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = this.createTower(location);

				// Scaling Sprite
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// ocupado is cleared at the end of every ccTouchesEnded. Only a value set during
				// this touch can block the placement.
				if (!this.ocupado) {

					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.pew_pew_lei);

					this.rangeSprite = CCSprite.sprite("rangopiramide1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					// The hit rect is a fixed 60 x 60 and is not scaled, but its origin uses the
					// scaled half size. Example: content width 60, scaleX 1.5, x 300 gives origin
					// x 300 - 45 = 255.
					CGSize sizeTower = CGSize.make(60, 60);

					CGPoint tP = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2 * scaleX,
							tower.getPosition().y -tower.getContentSize().height / 2 * scaleY);

					CGRect rectTower = CGRect.make(tP, sizeTower);
					// Appended in the same order as _towers and _towerRanges to keep the index r
					// shared.
					this.rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					this._towers.add(tower);
					this._towerRanges.add(rangeSprite);
					this.addChild(tower);
					this.addChild(rangeSprite);

					// The shooting schedule for each type is started once, by the first tower of
					// that type. Later towers rely on the same schedule.
					if (!this.p) {
						this.schedule("shootPiramide", .65f);
						this.p = true;
					}

				}

			} else if (this.hut && !dentroBarra && score >= 60) {

				this.dragRange.get(1).removeFromParentAndCleanup(false);
				this.dragSprite.get(1).removeFromParentAndCleanup(false);

				CGPoint location = CCDirector.sharedDirector().convertToGL(
						CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = this.createTower(location);

				// Scaling Sprite
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (!this.ocupado) {

					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.pew_pew_lei);

					this.rangeSprite = CCSprite.sprite("rangohut1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower = CGSize.make(60, 60);

					CGPoint tP = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2 * scaleX,
							tower.getPosition().y -tower.getContentSize().height / 2 * scaleY);

					CGRect rectTower = CGRect.make(tP, sizeTower);
					this.rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					this._towers.add(tower);
					this._towerRanges.add(rangeSprite);
					this.addChild(tower);
					this.addChild(rangeSprite);

					if (!this.h) {
						this.schedule("shootHut", .39f);
						this.h = true;
					}

				}

			} else if (this.estela && !dentroBarra && score >= 90) {

				this.dragRange.get(2).removeFromParentAndCleanup(false);
				this.dragSprite.get(2).removeFromParentAndCleanup(false);

				CGPoint location = CCDirector.sharedDirector().convertToGL(
						CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = this.createTower(location);

				// Scaling Sprite
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (!this.ocupado) {

					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.pew_pew_lei);

					this.rangeSprite = CCSprite.sprite("rangoestela1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower = CGSize.make(60, 60);

					CGPoint tP = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2 * scaleX,
							tower.getPosition().y -tower.getContentSize().height / 2 * scaleY);

					CGRect rectTower = CGRect.make(tP, sizeTower);
					this.rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					this._towers.add(tower);
					this._towerRanges.add(rangeSprite);

					try {
						// Estela towers go into the estela1Sheet sprite sheet instead of this
						// layer. Only their range sprite is a direct child.
						this.estela1Sheet.addChild(tower);
						this.addChild(rangeSprite);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}

					if (!this.e) {
						this.schedule("shootEstela", .55f);
						this.e = true;
					}

				}

			} else if (this.templo && !dentroBarra && score >= 135) {

				this.dragRange.get(3).removeFromParentAndCleanup(false);
				this.dragSprite.get(3).removeFromParentAndCleanup(false);

				CGPoint location = CCDirector.sharedDirector().convertToGL(
						CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = this.createTower(location);

				// Scaling Sprite
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (!this.ocupado) {

					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.pew_pew_lei);

					this.rangeSprite = CCSprite.sprite("rangopiramide4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower = CGSize.make(60, 60);

					CGPoint tP = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2 * scaleX,
							tower.getPosition().y -tower.getContentSize().height / 2 * scaleY);

					CGRect rectTower = CGRect.make(tP, sizeTower);
					this.rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					this._towers.add(tower);
					this._towerRanges.add(rangeSprite);
					this.addChild(tower);
					this.addChild(rangeSprite);

					if (!this.to) {
						this.schedule("shootTemplo", 1.04f);
						this.to = true;
					}

				}

			} else if (this.tower && !dentroBarra && score >= 100) {

				this.dragRange.get(4).removeFromParentAndCleanup(false);
				this.dragSprite.get(4).removeFromParentAndCleanup(false);

				CGPoint location = CCDirector.sharedDirector().convertToGL(
						CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = this.createTower(location);

				// Scaling Sprite
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (!this.ocupado) {

					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.pew_pew_lei);

					this.rangeSprite = CCSprite.sprite("rangotemplo4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower = CGSize.make(60, 60);

					CGPoint tP = CGPoint.make(tower.getPosition().x - tower.getContentSize().width / 2 * scaleX,
							tower.getPosition().y -tower.getContentSize().height / 2 * scaleY);

					CGRect rectTower = CGRect.make(tP, sizeTower);
					this.rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					this._towers.add(tower);
					this._towerRanges.add(rangeSprite);
					this.addChild(tower);
					this.addChild(rangeSprite);

					if (!this.t) {
						this.schedule("shootTorre", .78f);
						this.t = true;
					}

				}

			}

		}

		// Reset on every touch end, paused or not, so the next placement starts unblocked.
		ocupado = false;
		return true;
	}

	/**
	 * Builds the upgrade overlay for a tapped tower. cost and gain come from its tag, and both
	 * pick the image file names.
	 */
	public void showMenu(CCSprite tower) {

		upgradeMenu = CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu.setPosition(tower.getPosition());
		this.addChild(upgradeMenu, 1000);

		// Tags are type * 1000 + level, levels 0 to 3. Any other tag keeps cost and gain from the
		// previous call.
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
		}

		// Level 3 tags (x003) are the last level. Their upgrade button is built the same way but
		// always disabled.
		if (!(tower.getTag() == 1003 || tower.getTag() == 2003
				|| tower.getTag() == 3003 || tower.getTag() == 4003 || tower
					.getTag() == 5003)) {

			// File name is built from gain. For example, tag 1000 loads "xup45.png".
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this,
					"exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			this.menu2 = CCMenu.menu(exupg);

			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			// The "b" image is the disabled look. For example, cost 115 loads "upg115b.png".
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			this.upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this,
					"upgradeTower");

			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			// The button is greyed out when the score cannot pay. It is not re-enabled here if the
			// score later rises.
			if (score < cost) {
				upg.setIsEnabled(false);
			}

			this.menu = CCMenu.menu(upg);

		} else {

			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this,
					"exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			this.menu2 = CCMenu.menu(exupg);

			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			this.upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this,
					"upgradeTower");

			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			upg.setIsEnabled(false);

			this.menu = CCMenu.menu(upg);

		}

		// SETTING MENU

		CGSize winSize = CCDirector.sharedDirector().winSize();
		float xUp = upgradeMenu.getPosition().x;
		float yUp = upgradeMenu.getPosition().y;

		// By default the upgrade button sits above the tower and the exit button below, each half
		// the overlay height away.
		CGPoint locationUp = CGPoint.ccp(xUp, yUp + ((upgradeMenu
				.getContentSize().height) / 2) * scaleY);
		CGPoint locationDown = CGPoint.ccp(xUp, yUp
				- ((upgradeMenu.getContentSize().height) / 2) * scaleY);

		// Corners

		// BOTTOM LEFT
		if (yUp <= tiles.get(6).origin.y && xUp <= tiles.get(6).origin.x) {

			locationDown = CGPoint.ccp(xUp
					+ ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);

			// BOTTOM RIGHT
		} else if (yUp <= tiles.get(6).origin.y
				&& xUp >= tiles.get(90).origin.x) {

			locationDown = CGPoint.ccp(xUp
					- ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);

			// TOP LEFT
		} else if (yUp >= winSize.height - tower.getContentSize().height * 1.5
				* scaleY && xUp <= tower.getContentSize().width * 1.5 * scaleX) {

			locationUp = CGPoint.ccp(xUp
					+ ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);

			// TOP RIGHT
		} else if (yUp >= winSize.height - tower.getContentSize().height * 1.5
				* scaleY
				&& xUp >= winSize.width - tower.getContentSize().width * 1.5
						* scaleX) {

			locationUp = CGPoint.ccp(xUp
					- ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);

			// BOTTOM ROWS
		} else if (yUp <= tiles.get(6).origin.y && xUp > tiles.get(6).origin.x
				&& xUp < tiles.get(90).origin.x) {

			locationUp = CGPoint.ccp(xUp
					- ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);

			locationDown = CGPoint.ccp(xUp
					+ ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);

			// TOP ROWS
		} else if (yUp >= winSize.height - tower.getContentSize().height * 1.5
				* scaleY && xUp > tower.getContentSize().width * 1.5 * scaleX
				&& xUp < winSize.width - tower.getContentSize().width * 1.5
						* scaleX) {

			locationUp = CGPoint.ccp(xUp
					- ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);

			locationDown = CGPoint.ccp(xUp
					+ ((upgradeMenu.getContentSize().width) / 2) * scaleX, yUp);
		} else {

			locationUp = CGPoint.ccp(xUp, yUp
					+ ((upgradeMenu.getContentSize().height) / 2) * scaleY);
			locationDown = CGPoint.ccp(xUp, yUp
					- ((upgradeMenu.getContentSize().height) / 2) * scaleY);

		}

		this.menu.setPosition(locationUp);
		this.menu2.setPosition(locationDown);
		// The menu carries the tower's tag so the upgrade handler can tell which level is being
		// upgraded.
		this.menu.setTag(tower.getTag());

		// Z 1001 puts both buttons above the overlay sprite added at 1000.
		this.addChild(menu, 1001);
		this.addChild(menu2, 1001);
		// Marks the menu as open, so the next tower tap closes it first.
		this.upMenu = true;

	}

}
