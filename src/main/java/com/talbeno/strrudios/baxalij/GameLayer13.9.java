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
 * Touch layer for placing towers by dragging them from the options bar and for opening the upgrade
 * menu of a placed tower.
 */
public class GameLayer13 extends CCColorLayer {

	static float scaleX, scaleY;

	protected CCSprite temporaryTower, temporaryRange, dPlayer, dRange, rangeSprite;
	protected CCSpriteSheet estela1Sheet;
	protected CCMenu menu, menu2;
	protected CCSprite upgradeMenu;

	int gain;
	protected int currentR = 0;
	// indican si ya se ha programado el disparo de cada tipo de torre
	protected boolean t = false, e = false, p = false;
	protected boolean h = false, to = false;
	protected int score = 800;
	protected boolean tower = false, templo = false, estela = false, piramide = false, hut = false, rangeVisible = false;
	protected int cR = 0;
	protected boolean upMenu = false;
	protected boolean paused = false;
	protected boolean createDelete = false;
	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	protected CCMenuItemSprite upg = null;
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);

	protected boolean moving = false, ocupado = false;
	protected int cost = 0;
	/**
	 * The entry at index i of tileOccupied, rectTowers, _towers and _towerRanges all describe the
	 * same placed tower, so these lists must grow together.
	 */
	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles, rectTowers;
	protected ArrayList<CCSprite> dragRange;
	/**
	 * dragSprite and dragRange use fixed slots: 0 piramide, 1 hut, 2 estela, 3 templo, 4 tower.
	 * The same slots are used when dragging and when placing.
	 */
	protected ArrayList<CCSprite> dragSprite;
	protected ArrayList<CCSprite> _towers, _towerRanges;
	protected CCSprite grid;
	protected CGRect options;
	protected boolean sound;

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// si el juego no está pausado:
		if (!paused) {
			// convertToGL turns the Android touch, whose y grows downward, into scene coordinates,
			// whose y grows upward.
			CGPoint _location = CCDirector.sharedDirector().convertToGL(
					CGPoint.ccp(event.getX(), event.getY()));
			// booleano que indica si estoy moviendo la torre (hay que moverla)
			moving = true;
			// ver qué torre estoy moviendo y moverla
			if (piramide) { // torre piramide
				try {
					// Index lookups throw if the drag slot was never filled. The exception is
					// logged and this move is skipped.
					dPlayer = dragSprite.get(0);
					dRange = dragRange.get(0);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					// The lowered opacity marks the sprites as a preview, not a placed tower.
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);

					dPlayer.setPosition(_location);
					dRange.setPosition(_location);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else if (hut) { // torre hut
				try {
					dPlayer = dragSprite.get(1);
					dRange = dragRange.get(1);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);

					dPlayer.setPosition(_location);
					dRange.setPosition(_location);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else if (estela) { // torre estela
				try {
					dPlayer = dragSprite.get(2);
					dRange = dragRange.get(2);

					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);

					dPlayer.setPosition(_location);
					dRange.setPosition(_location);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else if (templo) { // torre templo
				try {
					dPlayer = dragSprite.get(3);
					dRange = dragRange.get(3);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);

					dPlayer.setPosition(_location);
					dRange.setPosition(_location);

				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else if (tower) { // torre
				try {
					dPlayer = dragSprite.get(4);
					dRange = dragRange.get(4);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);

					dPlayer.setPosition(_location);
					dRange.setPosition(_location);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
			// cambiar color según toque un sitio ya ocupado
			if (tower || templo || hut || piramide || estela) {
				// The loop stops at the first red case. Each non-matching tile resets the tint to
				// white, so the colour reflects the last tile checked.
				for (int i = 0; i < tiles.size() && moving; i++) {
					// en caso de que estuviera en una de esas casillas
					if (CGPoint.ccpDistance(tiles.get(i).origin, _location) <= 43.085 * scaleX
							&& tileOccupied.get(i)) {
						try {
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						break;
					}
					// o en el panel de las opciones
					else if (CGRect.containsPoint(options, _location)) {
						try {
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						break;
					} else {
						// volver el color a blanco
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
		// Returns the base class result so the default touch handling still applies.
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean dentroBarra = false;
		if (!paused) {
			CGSize winSize = CCDirector.sharedDirector().displaySize();
			float winY = winSize.getHeight();
			// The y axis is flipped by hand against displaySize to match the options and tower
			// rectangles. This plays the same role as convertToGL used below.
			CGPoint pO = CGPoint.ccp(event.getX(), winY - event.getY());
			// cálculo de si estamos dentro de la barra de opciones
			if (CGRect.containsPoint(options, pO)) {
				dentroBarra = true;
			}
			// grid fuera de la vista
			grid.setVisible(false);
			// cambiar color de la torre arrastrada a blanco
			if (createDelete) {
				try {
					dPlayer.setColor(white);
					dRange.setColor(white);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			// descolocamos las torres arrastradas
			moving = false;

			// ocultamos los rangos de las torres cuando arrastremos
			try {
				// dPlayer and dRange keep the last previewed sprites. If nothing was dragged yet,
				// they are null and the exception is logged.
				dPlayer.setVisible(false);
				dRange.setVisible(false);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// Hides the range left on screen by the previous tap on a tower. currentR holds that
			// tower's index.
			if (rangeVisible) {
				try {
					_towerRanges.get(currentR).setVisible(false);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				rangeVisible = false;
			}
			// bucle que comprueba si vuelvo a pulsar una torre que ya esté
			// puesta para añadir su rango y guardarme en botones dinámicos si
			// debo o no pintar el menu de la torre (para upgrade)
			for (int i = 0; i < _towers.size(); i++) {
				// rectangulo que contiene la torre en cuestión
				CGRect tRect = rectTowers.get(i);
				// The returned value is discarded. The only effect of this call is that it throws
				// if tileOccupied is shorter than _towers.
				tileOccupied.get(i).booleanValue();

				// punto de toque del usuario en pantalla
				CGPoint tPoint = CGPoint.ccp(event.getX(), winY
						- event.getY());

				// comprobamos si el punto se encuentra dentro del rectangulo de
				// la torre i
				if (CGRect.containsPoint(tRect, tPoint) && !estela && !templo
						&& !tower && !hut && !piramide) {
					// hay que indicar que se ha encontrado una torre en
					// RectTower para indicar que puede pintar su rango si es
					// necesario
					rangeVisible = true;

					try {
						// asignamos la nueva visibilidad al rango de la torre i
						_towerRanges.get(i).setVisible(true);
						_towerRanges.get(i).setScaleX(scaleX);
						// The Y scale uses scaleX as well, so the range stays round.
						_towerRanges.get(i).setScaleY(scaleX);

						// para borrar el menu creado
						// anteriormente de una torre
						if (upMenu) {
							try {
								removeMenu();
								// marcamos que no hay que responder a
								// pulsaciones de botones
								upMenu = false;
								return true;
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}
						// temporal que guardaré para después eliminar la
						// torre
						temporaryRange = _towerRanges.get(i);
						temporaryTower = _towers.get(i);

						_towerRanges.get(i).setOpacity(100);
						// cR and currentR both store the selected index. currentR is the one used
						// to hide the range on the next release.
						cR = i;
						currentR = i;
						showMenu(temporaryTower);

						// Returns at once, so a tower tap never also places a tower.
						return true;
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
						return true;
					}
				}
			}

			// creación de torre pirámide
			if (piramide && !dentroBarra && score >= 75) { // comporbamos el
															// peso y si está
															// tocado el
															// indicador de
															// torre piramide
				// borramos los sprites de drag
				dragRange.get(0).removeFromParentAndCleanup(false);
				dragSprite.get(0).removeFromParentAndCleanup(false);
				// creamos torre y rango
				CGPoint _location = CCDirector.sharedDirector()
						.convertToGL(
								CGPoint.ccp(event.getX(),
										event.getY()));
				// createTower may set ocupado. ocupado decides below whether the tower is
				// registered, while the returned sprite is scaled in any case.
				CCSprite tower = createTower(_location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// en caso de que quiera poner una torre sobre otra
				if (!ocupado) {

					// sonido de que ha puesto una torre
					Context context = CCDirector.sharedDirector()
							.getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(
								context, R.raw.pew_pew_lei);

					// creamos el rango correspondiente
					rangeSprite = CCSprite.sprite("rangopiramide1.png");

					rangeSprite.setPosition(tower.getPosition());

					rangeSprite.setVisible(false);

					// creamos el rect de nuestra torre
					CGSize sizeTower = CGSize.make(60, 60);
					// The rectangle origin is the bottom-left corner of the scaled sprite. For
					// example, a position of (200,100) with 40x40 content at scale 1.5 gives an
					// origin of (170,70).
					CGPoint rectPos = CGPoint
							.make(tower.getPosition().x
									- tower.getContentSize().width
									/ 2 * scaleX,
									tower.getPosition().y
											- tower.getContentSize().height
											/ 2 * scaleY);
					CGRect rectTower = CGRect.make(rectPos,
							sizeTower);
					// This append keeps rectTowers aligned with _towers and _towerRanges, which
					// are appended next.
					rectTowers.add(rectTower);

					// modificamos los scales posibles
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);

					// añadimos la torre al array de torres
					_towers.add(tower);
					_towerRanges.add(rangeSprite);

					addChild(tower);
					addChild(rangeSprite);

					// Each type's shooting routine is scheduled once, at its first placement.
					// Later towers of that type rely on the same schedule, and p guards against
					// scheduling it twice.
					if (!p) {
						// The shooting intervals in seconds are piramide 0.65, hut 0.39, estela
						// 0.55, templo 1.04 and tower 0.78.
						schedule("shootPiramide", 0.65f);
						p = true;
					}
				}

			}

			// creación de torre hut
			else if (hut && !dentroBarra && score >= 60) { // comporbamos el
															// peso y si está
															// tocado el
															// indicador de
															// torre hut
				// borramos los sprites de drag
				dragRange.get(1).removeFromParentAndCleanup(false);
				dragSprite.get(1).removeFromParentAndCleanup(false);

				// creamos torre y rango
				CGPoint _location = CCDirector.sharedDirector()
						.convertToGL(
								CGPoint.ccp(event.getX(),
										event.getY()));
				CCSprite tower = createTower(_location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// en caso de que quiera poner una torre sobre otra
				if (!ocupado) {

					// sonido de que ha puesto una torre
					Context context = CCDirector.sharedDirector()
							.getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(
								context, R.raw.pew_pew_lei);

					// creamos el rango correspondiente
					rangeSprite = CCSprite.sprite("rangohut1.png");

					rangeSprite.setPosition(tower.getPosition());

					rangeSprite.setVisible(false);

					// creamos el rect de nuestra torre
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint
							.make(tower.getPosition().x
									- tower.getContentSize().width
									/ 2 * scaleX,
									tower.getPosition().y
											- tower.getContentSize().height
											/ 2 * scaleY);
					CGRect rectTower = CGRect.make(rectPos,
							sizeTower);
					rectTowers.add(rectTower);

					// modificamos los scales posibles
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);

					// añadimos la torre al array de torres
					_towers.add(tower);
					_towerRanges.add(rangeSprite);

					addChild(tower);
					addChild(rangeSprite);

					if (!h) {
						schedule("shootHut", 0.39f);
						h = true;
					}

				}

			}
			// creación de torre estela
			else if (estela && !dentroBarra && score >= 90) { // comporbamos el
																// peso y si
																// está tocado
																// el indicador
																// de torre
																// estela
				// borramos los sprites de drag
				dragRange.get(2).removeFromParentAndCleanup(false);
				dragSprite.get(2).removeFromParentAndCleanup(false);

				// creamos torre y rango
				CGPoint _location = CCDirector.sharedDirector()
						.convertToGL(
								CGPoint.ccp(event.getX(),
										event.getY()));
				CCSprite tower = createTower(_location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// en caso de que quiera poner una torre sobre otra
				if (!ocupado) {

					// sonido de que ha puesto una torre
					Context context = CCDirector.sharedDirector()
							.getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(
								context, R.raw.pew_pew_lei);

					// creamos el rango correspondiente
					rangeSprite = CCSprite.sprite("rangoestela1.png");

					rangeSprite.setPosition(tower.getPosition());

					rangeSprite.setVisible(false);

					// creamos el rect de nuestra torre
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint
							.make(tower.getPosition().x
									- tower.getContentSize().width
									/ 2 * scaleX,
									tower.getPosition().y
											- tower.getContentSize().height
											/ 2 * scaleY);
					CGRect rectTower = CGRect.make(rectPos,
							sizeTower);
					rectTowers.add(rectTower);

					// modificamos los scales posibles
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);

					// añadimos la torre al array de torres
					_towers.add(tower);
					_towerRanges.add(rangeSprite);

					try {
						// Estela towers are added to estela1Sheet rather than to the layer, so
						// they must use that sheet's texture. If the sheet is null, the range is
						// not added either.
						estela1Sheet.addChild(tower);
						addChild(rangeSprite);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					// this.e is needed because the local exception variable named e hides the
					// field elsewhere in this method.
					if (!this.e) {
						schedule("shootEstela", 0.55f);
						this.e = true;
					}

				}

			}

			// creación de torre TEMPLO
			else if (templo && !dentroBarra && score >= 135) { // comporbamos el
																// peso y si
																// está tocado
																// el indicador
																// de torre
																// templo
				// borramos los sprites de drag
				dragRange.get(3).removeFromParentAndCleanup(false);
				dragSprite.get(3).removeFromParentAndCleanup(false);

				// creamos torre y rango
				CGPoint _location = CCDirector.sharedDirector()
						.convertToGL(
								CGPoint.ccp(event.getX(),
										event.getY()));
				CCSprite tower = createTower(_location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// en caso de que quiera poner una torre sobre otra
				if (!ocupado) {

					// sonido de que ha puesto una torre
					Context context = CCDirector.sharedDirector()
							.getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(
								context, R.raw.pew_pew_lei);

					// creamos el rango correspondiente
					rangeSprite = CCSprite.sprite("rangopiramide4.png");

					rangeSprite.setPosition(tower.getPosition());

					rangeSprite.setVisible(false);

					// creamos el rect de nuestra torre
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint
							.make(tower.getPosition().x
									- tower.getContentSize().width
									/ 2 * scaleX,
									tower.getPosition().y
											- tower.getContentSize().height
											/ 2 * scaleY);
					CGRect rectTower = CGRect.make(rectPos,
							sizeTower);
					rectTowers.add(rectTower);

					// modificamos los scales posibles
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);

					// añadimos la torre al array de torres
					_towers.add(tower);
					_towerRanges.add(rangeSprite);

					addChild(tower);
					addChild(rangeSprite);

					if (!to) {
						schedule("shootTemplo",
								(float) 1.04);
						to = true;
					}
				}

			}

			// creación de torre TORRE
			else if (tower && !dentroBarra && score >= 100) { // comporbamos el
																// peso y si
																// está tocado
																// el indicador
																// de torre
				// borramos los sprites de drag
				dragRange.get(4).removeFromParentAndCleanup(false);
				dragSprite.get(4).removeFromParentAndCleanup(false);

				// creamos torre y rango
				CGPoint _location = CCDirector.sharedDirector()
						.convertToGL(
								CGPoint.ccp(event.getX(),
										event.getY()));
				CCSprite tower = createTower(_location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// en caso de que quiera poner una torre sobre otra
				if (!ocupado) {

					// sonido de que ha puesto una torre
					Context context = CCDirector.sharedDirector()
							.getActivity();
					if (sound)
						SoundEngine.sharedEngine().playEffect(
								context, R.raw.pew_pew_lei);

					// creamos el rango correspondiente
					rangeSprite = CCSprite.sprite("rangotemplo4.png");

					rangeSprite.setPosition(tower.getPosition());

					rangeSprite.setVisible(false);

					// creamos el rect de nuestra torre
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint
							.make(tower.getPosition().x
									- tower.getContentSize().width
									/ 2 * scaleX,
									tower.getPosition().y
											- tower.getContentSize().height
											/ 2 * scaleY);
					CGRect rectTower = CGRect.make(rectPos,
							sizeTower);
					rectTowers.add(rectTower);

					// modificamos los scales posibles
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);

					// añadimos la torre al array de torres
					_towers.add(tower);
					_towerRanges.add(rangeSprite);

					addChild(tower);
					addChild(rangeSprite);

					if (!t) {
						schedule("shootTorre", 0.78f);
						t = true;
					}

				}
			}

		}
		// ocupado is cleared after every release, so a blocked spot only affects the drop that
		// caused it.
		ocupado = false;
		return true;
	}

	/**
	 * Shows the upgrade menu with the necessary info for upgrading the
	 * selected tower
	 * 
	 * @param tower
	 *        the selected tower to be shown info about
	 */
	public void showMenu(CCSprite tower) {
		// primero colocamos una imagen de fondo
		upgradeMenu = CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu
				.setPosition(tower.getPosition());
		// The z orders 1000 for the background and 1001 for the buttons keep the menu above the
		// towers and ranges.
		addChild(upgradeMenu, 1000);

		// comprobamos coste y lo imprimimos sobre los botones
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

		// comprobamos que no haya llegado al máximo nivel
		if (tower.getTag() == 1003 || tower.getTag() == 2003
				|| tower.getTag() == 3003 || tower.getTag() == 4003
				|| tower.getTag() == 5003) {
			// Image names are built from the numbers. For example, cost 115 gives "upg115.png" and
			// the disabled "upg115b.png", and gain 45 gives "xup45.png". Every value in the table
			// needs matching images.
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this,
					"exitUpgrade");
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
		} else {
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this,
					"exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);

			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this,
					"upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			// Below max level, the upgrade button is enabled only if the score covers the cost.
			if (score < cost)
				upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);
		}

		// modificar la posición de esos botones
		// tamaño de la ventana donde estamos
		CGSize winSize = CCDirector.sharedDirector().winSize();
		float xUpg = upgradeMenu.getPosition().x, yUpg = upgradeMenu
				.getPosition().y;
		// By default the upgrade button sits above the tower and the exit button below it, half
		// the scaled background height away.
		CGPoint locationUp = CGPoint.ccp(xUpg, yUpg
				+ upgradeMenu.getContentSize().height / 2 * scaleY), locationDown = CGPoint
				.ccp(xUpg, yUpg - upgradeMenu.getContentSize().height / 2
						* scaleY);

		// Tiles 6 and 90 serve as the bottom-row and right-column boundaries, so tiles must have
		// at least 91 entries. Near an edge the buttons are moved sideways so they stay on screen.
		if (yUpg <= tiles.get(6).origin.y
				&& xUpg <= tiles.get(6).origin.x) {
			locationDown = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width
					/ 2 * scaleX, yUpg);
		} else if (yUpg <= tiles.get(6).origin.y
				&& xUpg >= tiles.get(90).origin.x) {
			locationDown = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width
					/ 2 * scaleX, yUpg);
		} else if (yUpg >= (winSize.height - tower.getContentSize().height
				* 1.5 * scaleY)
				&& xUpg <= (tower.getContentSize().width * 1.5 * scaleX)) {
			locationUp = CGPoint.ccp(xUpg + upgradeMenu.getContentSize().width
					/ 2 * scaleX, yUpg);
		} else if (yUpg >= winSize.height - tower.getContentSize().height * 1.5
				* scaleY
				&& xUpg >= winSize.width
						- tower.getContentSize().width * 1.5 * scaleX) {
			locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width
					/ 2 * scaleX, yUpg);
		} else if (yUpg <= tiles.get(6).origin.y
				&& xUpg > tiles.get(6).origin.x
				&& xUpg < tiles.get(90).origin.x) {
			locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width
					/ 2 * scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg
					+ upgradeMenu.getContentSize().width / 2 * scaleX, yUpg);
		} else if (yUpg >= winSize.height - tower.getContentSize().height * 1.5
				* scaleY
				&& xUpg > tower.getContentSize().width * 1.5 * scaleX
				&& xUpg < winSize.width - tower.getContentSize().width
						* 1.5
						* scaleX) {
			locationUp = CGPoint.ccp(xUpg - upgradeMenu.getContentSize().width
					/ 2 * scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg
					+ upgradeMenu.getContentSize().width / 2 * scaleX, yUpg);
		} else {
			locationUp = CGPoint.ccp(xUpg, yUpg + upgradeMenu
					.getContentSize().height / 2 * scaleY);
			locationDown = CGPoint.ccp(xUpg, yUpg - upgradeMenu
					.getContentSize().height / 2 * scaleY);
		}

		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);

		// The menu carries the tower's tag, which tells the upgrade action what level and type it
		// is acting on.
		menu.setTag(tower.getTag());

		addChild(menu, 1001);
		addChild(menu2, 1001);

		// indicamos que el menu está en pantalla
		upMenu = true;
	}

}
