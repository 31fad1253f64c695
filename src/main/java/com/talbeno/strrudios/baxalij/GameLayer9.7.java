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

public class GameLayer9 extends CCColorLayer {
	
	static float scaleX;
	static float scaleY;
	protected CCSprite dPlayer;
	protected CCSprite dRange;
	protected CCSpriteSheet estela1Sheet;
	int gain;
	protected CCMenu menu;
	protected CCMenu menu2;
	protected CCSprite rangeSprite;
	protected CCSprite temporaryRange;
	protected CCSprite temporaryTower;
	protected CCSprite upgradeMenu;
	protected int currentR = 0;
	// indican si ya se ha programado el disparo de cada tipo de torre
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected boolean h = false;
	protected boolean to = false;
	protected int score = 280;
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
	protected ccColor3B reddy = ccColor3B.ccc3(277, 70, 70); // color rojo

	protected CCMenuItemSprite upg = null;
	protected ccColor3B white = ccColor3B.ccc3(277, 277, 277);

	protected boolean moving = false;
	protected boolean ocupado = false;

	protected int cost = 0;
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles;
	// arraylist que contiene los rectangulos que usaremos para saber
	// donde haremos click y se coloca la torre
	protected ArrayList<CGRect> rectTowers;

	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> _towerRanges;

	protected CCSprite grid;

	
	protected CGRect options;
	protected boolean sound;

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!paused) {
			final CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			moving = true;

			if (piramide) {
				try {
					dPlayer = dragSprite.get(0);
					dRange = dragRange.get(0);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else if (hut) {
				try {
					dPlayer = dragSprite.get(1);
					dRange = dragRange.get(1);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			} else if (estela) {
				try {
					dPlayer = dragSprite.get(2);
					dRange = dragRange.get(2);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			} else if (templo) {
				try {
					dPlayer = dragSprite.get(3);
					dRange = dragRange.get(3);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			} else if (tower) {
				try {
					dPlayer = dragSprite.get(4);
					dRange = dragRange.get(4);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
			if (tower || templo || hut || piramide || estela) {
				// Para definir que color tendrá el sprite que arrastramos en funcion al tile en el que está
				for (int tileCount = 0; tileCount < tiles.size() && moving; tileCount++) {

					if (CGPoint.ccpDistance(tiles.get(tileCount).origin, pos) <= 43.087 * scaleX
							&& tileOccupied.get(tileCount)) {
						try {
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						break;

					} else if (CGRect.containsPoint(options, pos)) {
						try {
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						break;
					} else {
						try {
							dPlayer.setColor(white);
							dRange.setColor(white);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}

					}


				}
			}
		}
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean dentroBarra = false;

		if (!paused) {

			CGSize winSize = CCDirector.sharedDirector().displaySize();
			float winY = winSize.getHeight();
			// Converts to GL coordinates by hand (y flipped against displaySize height), so the
			// options-bar test compares points in the same space as the drag position from
			// convertToGL; both must use matching conversions.
			final CGPoint pO = CGPoint.ccp(event.getX(), winY - event.getY());
			if (CGRect.containsPoint(options, pO)) {
				dentroBarra = true;
			} 


			grid.setVisible(false);
			if (createDelete) {
				try {
					dPlayer.setColor(white);
					dRange.setColor(white);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			}
			moving = false;
			try {
				dPlayer.setVisible(false);
				dRange.setVisible(false);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (rangeVisible) {
				try {
					_towerRanges.get(currentR).setVisible(false);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();

				}
				rangeVisible = false;
			}
			// Walks _towers by index but reads rectTowers and tileOccupied at the same index, so
			// all three lists must stay the same length and in placement order; a tower added
			// without its rect throws IndexOutOfBoundsException here.
			for (int r = 0; r < _towers.size(); r++) {
				final CGRect tRect = rectTowers.get(r);
				tileOccupied.get(r).booleanValue();
				float touchY = event.getY();
				CGPoint tPoint = CGPoint.ccp(event.getX(), winY - touchY);

				if (CGRect.containsPoint(tRect, tPoint)) {
					// While a tower type is selected for placement, touching an existing tower
					// does nothing, so the range and upgrade menu only open when no build flag is
					// set.
					if (estela || templo || tower || hut || piramide) {

					} else {
						rangeVisible = true;
						try {
							_towerRanges.get(r).setVisible(true);
							_towerRanges.get(r).setScaleX(scaleX);
							_towerRanges.get(r).setScaleY(scaleX);
							// A second tap on a tower while the upgrade menu is open only closes
							// the menu and returns, so the tap toggles the menu instead of
							// stacking a second one.
							if (upMenu) {
								try {
									removeMenu();
									upMenu = false;
									return true;
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
							}
							temporaryRange = _towerRanges.get(r);
							temporaryTower = _towers.get(r);
							_towerRanges.get(r).setOpacity(100);
							cR = r;
							// cR and currentR both hold the index of the selected tower; currentR
							// is what the next touch uses to hide that range again.
							currentR = r;

							showMenu(temporaryTower);
							return true;
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
							return true;
						}
					}
				}
			}

			// Each branch checks the tower's price against score (75 pyramid, 60 hut, 90 estela,
			// 135 templo, 100 tower) and skips placing it when the drop lands on the options bar.
			if (piramide && !dentroBarra && score >= 75) {

				// The drag preview is detached without cleanup, so the sprite is kept and can be
				// reused by the next drag.
				dragRange.get(0).removeFromParentAndCleanup(false);
				dragSprite.get(0).removeFromParentAndCleanup(false);

				CGPoint location = CCDirector
						.sharedDirector()
						.convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				// createTower can set ocupado when the tile is taken; then nothing is recorded or
				// added, and the flag is reset to false at the end of every touch.
				if (!ocupado) {

					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(context,
								R.raw.pew_pew_lei);

					rangeSprite = CCSprite.sprite("rangopiramide1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					// The tap rectangle is always 60x60 units and is not scaled, while its corner
					// is the tower's scaled bottom-left; on scaled screens the hit area and the
					// sprite can differ in size.
					final CGSize sizeTower = CGSize.make(60f, 60f); // tamaño de
					// los
					// rectangulos
					// que
					// son
					// la
					// base
					// de
					// la
					// torre
					final CGPoint rectPos = CGPoint.make(tower.getPosition().x
							- (tower.getContentSize().width / 2.0f) * scaleX,
							tower.getPosition().y
							- (tower.getContentSize().height / 2.0f) * scaleY); // localizacion
					// del
					// rectangulo


					final CGRect rectTower = CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);

					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					// The shooting selector is scheduled once per tower type; the flag stops a
					// second placement from adding a duplicate timer for the same selector.
					if (!p) {
						schedule("shootPiramide", .65f);
						p = true;
					}

				}
			} else if (hut && !dentroBarra && score >= 60) {
				dragRange.get(1).removeFromParentAndCleanup(false);
				dragSprite.get(1).removeFromParentAndCleanup(false);
				CGPoint location = CCDirector
						.sharedDirector()
						.convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				if (!ocupado) {
					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(context,
								R.raw.pew_pew_lei);
					rangeSprite = CCSprite.sprite("rangohut1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower = CGSize.make(60f, 60f); // tamaño de los
					// rectangulos que
					// son la base de
					// la torre

					final CGPoint rectPos = CGPoint.make(tower.getPosition().x
							- (tower.getContentSize().width / 2.0f) * scaleX,
							tower.getPosition().y
							- (tower.getContentSize().height / 2.0f) * scaleY); // localizacion
					// del
					// rectangulo


					final CGRect rectTower = CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);

					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					if (!h) {
						schedule("shootHut", .39f);
						h = true;
					}

				}
			} else if (estela && !dentroBarra && score >= 90) {
				dragRange.get(2).removeFromParentAndCleanup(false);
				dragSprite.get(2).removeFromParentAndCleanup(false);
				CGPoint location = CCDirector
						.sharedDirector()
						.convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (!ocupado) {

					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(context,
								R.raw.pew_pew_lei);

					rangeSprite = CCSprite.sprite("rangoestela1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower = CGSize.make(60f, 60f); // tamaño de los
					// rectangulos que
					// son la base de
					// la torre
					final CGPoint rectPos = CGPoint.make(tower.getPosition().x
							- (tower.getContentSize().width / 2.0f) * scaleX,
							tower.getPosition().y
							- (tower.getContentSize().height / 2.0f) * scaleY); 
					// localizacion
					// del
					// rectangulo


					final CGRect rectTower = CGRect.make(rectPos, sizeTower); 
					rectTowers.add(rectTower);

					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);

					try {
						// Estela towers go into estela1Sheet rather than the layer, so their
						// texture must come from that sheet; the range sprite still goes on the
						// layer.
						estela1Sheet.addChild(tower);
						addChild(rangeSprite);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}

					if (!this.e) {
						schedule("shootEstela", .55f);
						this.e = true;
					}


				}
			} else if (templo && !dentroBarra && score >= 135) {
				dragRange.get(3).removeFromParentAndCleanup(false);
				dragSprite.get(3).removeFromParentAndCleanup(false);

				CGPoint location = CCDirector
						.sharedDirector()
						.convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				if (!ocupado) {
					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(context,
								R.raw.pew_pew_lei);
					rangeSprite = CCSprite.sprite("rangopiramide4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower = CGSize.make(60f, 60f); // tamaño de los
					// rectangulos que
					// son la base de
					// la torre
					final CGPoint rectPos = CGPoint.make(tower.getPosition().x
							- (tower.getContentSize().width / 2.0f) * scaleX,
							tower.getPosition().y
							- (tower.getContentSize().height / 2.0f) * scaleY); // localizacion
					// del
					// rectangulo


					final CGRect rectTower = CGRect.make(rectPos, sizeTower); // rectangulos
					rectTowers.add(rectTower); // añadimos el rect a la lista

					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					if (!to) {
						schedule("shootTemplo", 1.04f);
						to = true;
					}
				}
			} else if (tower && !dentroBarra && score >= 100) {
				dragRange.get(4).removeFromParentAndCleanup(false);
				dragSprite.get(4).removeFromParentAndCleanup(false);

				final CGPoint location = CCDirector
						.sharedDirector()
						.convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);
				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (!ocupado) {
					Context context = CCDirector.sharedDirector().getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(context,
								R.raw.pew_pew_lei);
					rangeSprite = CCSprite.sprite("rangotemplo4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					final CGSize sizeTower = CGSize.make(60f, 60f); // tamaño de
					// los
					// rectangulos
					// que
					// son la base
					// de la torre
					final CGPoint rectPos = CGPoint.make(tower.getPosition().x
							- (tower.getContentSize().width / 2.0f) * scaleX,
							tower.getPosition().y
							- (tower.getContentSize().height / 2.0f) * scaleY); // localizacion
					// del
					// rectangulo


					final CGRect rectTower = CGRect.make(rectPos, sizeTower); // rectangulos
					rectTowers.add(rectTower); // añadimos el rect a la lista

					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);

					if (!t) {
						schedule("shootTorre", .78f); // efecto tirar solo
						// cuando ha sido
						// colocada
						t = true;
					}
				}
			}
		}
		// Reset even when paused, so a stale occupied flag never blocks the next placement.
		ocupado = false;

		return true;
	}

	/**
	 * Builds the upgrade popup above the tapped tower: the tag selects price and payout, the
	 * sprite names are built from those numbers, and the two menus are placed so they stay on
	 * screen.
	 */
	public void showMenu(CCSprite tower) {

		upgradeMenu = CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu.setPosition(tower.getPosition());
		addChild(upgradeMenu, 1000);
		// Tags are type*1000 + level, e.g. 2001 is type 2 at level 1. A tag outside this list
		// keeps the cost and gain from the previous call, and the file names become "upg0.png" or
		// stale ones if none ran before.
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

		// Level 3 (x003) is the top level: the upgrade button is still built but always disabled.
		if (tower.getTag() != 1003 && tower.getTag() != 2003
				&& tower.getTag() != 3003 && tower.getTag() != 4003
				&& tower.getTag() != 5003) {



			
			// The image name carries the number, e.g. gain 45 loads "xup45.png"; a new cost or
			// gain value needs matching image files.
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);
		
			
			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			// The "b" image is the disabled look shown when the player cannot pay, e.g. cost 115
			// uses "upg115b.png".
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this,
					"upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			// The button is only disabled when score is below cost; this is checked once when the
			// menu opens, not updated as score changes.
			if (score < cost) {
				upg.setIsEnabled(false);

			}

			menu = CCMenu.menu(upg);

		} else {
			
			
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);
			
			
			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this,
					"upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);
		}

		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGPoint locationUp;
		CGPoint locationDown;
		
		float xUpg = upgradeMenu.getPosition().x;
		float yUpg = upgradeMenu.getPosition().y;
		locationUp = CGPoint.ccp(xUpg, yUpg + upgradeMenu.getContentSize().height/2f*scaleY);
		locationDown= CGPoint.ccp(xUpg, yUpg - upgradeMenu.getContentSize().height/2f*scaleY);

		// tiles index 6 and 90 act as bottom-row and right-edge references, so the tiles list must
		// hold at least 91 entries or this throws.
		if (yUpg <= tiles.get(6).origin.y && xUpg <= tiles.get(6).origin.x) {

			// Bottom-left corner: the lower button moves to the right side so it does not leave
			// the screen.
			locationDown = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width/2f*scaleX, yUpg);

		} else if (yUpg <= tiles.get(6).origin.y
				&& xUpg >= tiles.get(90).origin.x) {

			locationDown = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width/2f*scaleX, yUpg);

		} else if (yUpg >= winSize.height - tower.getContentSize().height
				* 1.5 * scaleY && xUpg <= tower.getContentSize().width
				* 1.5 * scaleX) {

			locationUp = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width/2f*scaleX, yUpg);

		} else if (yUpg >= winSize.height - tower.getContentSize().height
				* 1.5 * scaleY && xUpg >= winSize.width - tower.getContentSize().width
				* 1.5 * scaleX) {
			locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width/2f*scaleX, yUpg);
		} else if (yUpg <= tiles.get(6).origin.y && 
				xUpg > tiles.get(6).origin.x && xUpg < tiles.get(90).origin.x) {

			locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width/2f*scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width/2f*scaleX, yUpg);

		} else if (yUpg >= winSize.height - tower.getContentSize().height
				* 1.5 * scaleY && xUpg > tower.getContentSize().width
				* 1.5 * scaleX && xUpg < winSize.width - tower.getContentSize().width
	                   * 1.5 * scaleX) {

			locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width/2f*scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width/2f*scaleX, yUpg);

		}else {
		
			locationUp = CGPoint.ccp(xUpg, yUpg + upgradeMenu.getContentSize().height/2f*scaleY);
			locationDown= CGPoint.ccp(xUpg, yUpg - upgradeMenu.getContentSize().height/2f*scaleY);
		}
		
		
		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);
		// The menu takes the tower's tag so the upgrade callback can tell which tower and level it
		// is for.
		menu.setTag(tower.getTag());

		// Z order 1001 puts the buttons over the popup background at 1000.
		addChild(menu, 1001);
		addChild(menu2, 1001);
		
		upMenu = true;

	}

	
}
