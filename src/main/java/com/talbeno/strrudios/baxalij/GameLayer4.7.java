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
 * Touch layer for placing towers by drag and for opening a placed tower's upgrade menu. The five
 * flags tower, templo, estela, piramide and hut select which tower type is being dragged; at most
 * one is expected to be set.
 */
public class GameLayer4 extends CCColorLayer{

	// Sprites

	protected CCSprite rangeSprite;
	protected CCSprite dPlayer;
	protected CCSprite dRange;
	protected CCSprite temporaryRange;
	protected CCSprite temporaryTower;
	protected CCSprite upgradeMenu;


	// Otros valores
	static float scaleX;
	static float scaleY;

	int gain;
	protected int currentR = 0;
	// Set once the shooting schedule of each tower type has been started
	// (t: torre, e: estela, p: piramide, h: hut, to: templo).
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected boolean h = false;
	protected boolean to = false;
	protected boolean sound;
	protected int score = 200;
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
	protected CCSpriteSheet estela1Sheet;
	protected CCMenuItemSprite upg = null;
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	protected boolean moving = false;
	protected boolean ocupado = false;
	protected int cost = 0;
	
	// Grid
	protected CCSprite grid;

	// Tile control
	protected ArrayList <Boolean> tileOccupied;
	protected ArrayList <CGRect> rectTowers;
	protected ArrayList <CGRect> tiles;

	// Arrays de sprites.
	protected ArrayList <CCSprite>_towers;
	protected ArrayList <CCSprite> _towerRanges;
	protected ArrayList <CCSprite> dragSprite;
	protected ArrayList <CCSprite> dragRange;


	// Menús y elementos.

	protected CCMenu menu;
	protected CCMenu menu2;
	protected CGRect options;



	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (paused){
		} else {                
			CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			moving = true;
			if (piramide){
				try {

					// Preview slots in dragSprite and dragRange are fixed by type: 0 piramide, 1
					// hut, 2 estela, 3 templo, 4 tower. The same indices are detached on release.
					dPlayer = dragSprite.get(0);
					dRange = dragRange.get(0);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);

				} catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			} else if (hut){
				try {

					dPlayer = dragSprite.get(1);
					dRange = dragRange.get(1);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);

				} catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			} else if (estela){
				try {
					dPlayer = dragSprite.get(2);
					dRange = dragRange.get(2);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);

				} catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			} else if (templo){
				try {
					dPlayer = dragSprite.get(3);
					dRange = dragRange.get(3);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);

				} catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			} else if (tower){
				try {
					dPlayer = dragSprite.get(4);
					dRange = dragRange.get(4);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);

				} catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			} 
			// The red and white tint is checked again on every move event while a tower type is
			// selected.
			if (tower||templo||hut||piramide||estela){
				// The loop stops at the first tile that turns the preview red. A later tile that
				// is free cannot switch it back to white.
				for(int tileCount = 0; tileCount<tiles.size()&&moving; tileCount++){
					// Near an occupied tile: tint the dragged tower red.

					if (CGPoint.ccpDistance(tiles.get(tileCount).origin, pos) <= 43.085*(scaleX)
							&&tileOccupied.get(tileCount)){
						// Change colors to red.
						try {
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
							break;
						}catch (NullPointerException e){
							e.printStackTrace();
							break;
						}
					} else if (CGRect.containsPoint(options, pos)){
						try {
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);

							break;
						} catch (NullPointerException e){
							e.printStackTrace();
							break;
						}
					} else {
						try {
							dPlayer.setColor(white);
							dRange.setColor(white);
						}catch (NullPointerException e){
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
		if (paused){
		} else {
			CGSize winSize = CCDirector.sharedDirector().displaySize();
			float winY = winSize.getHeight();
			// Y is flipped by hand against the display height to match GL coordinates. This is the
			// same result convertToGL gives when the display is not rotated.
			final CGPoint pO = CGPoint.ccp(event.getX(), winY-event.getY());
			if (CGRect.containsPoint(options, pO)){
				dentroBarra = true;
			}
			grid.setVisible(false);
			if (createDelete){
				try{
					dPlayer.setColor(white);
					dRange.setColor(white);
				} catch (NullPointerException e){
					e.printStackTrace();
				}
			}
			moving = false;

			try{
				dPlayer.setVisible(false);
				dRange.setVisible(false);
			} catch (NullPointerException e){
				e.printStackTrace();
			}
			if (rangeVisible){
				try {
					_towerRanges.get(currentR).setVisible(false);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				rangeVisible = false;
			}
			// _towers, rectTowers and _towerRanges are appended together at placement, so index r
			// names the same tower in all three. Any code that removes from one list must remove
			// from the others at the same index.
			for (int r = 0; r<_towers.size(); r++){

				CGRect tRect = rectTowers.get(r);
				// The result is discarded. The call still throws if tileOccupied is shorter than
				// _towers, so it ties this loop to the rule that tileOccupied has at least as many
				// entries as _towers.
				tileOccupied.get(r).booleanValue();
				CGPoint tPoint = CGPoint.ccp(event.getX(), winY-event.getY());
				// A tap on a placed tower only opens its menu when no tower type is being dragged.
				// Otherwise the release is handled as a placement below.
				if (CGRect.containsPoint(tRect, tPoint)
						&&!estela
						&&!templo
						&&!tower
						&&!hut
						&&!piramide
						){
					rangeVisible = true;
					try {
						_towerRanges.get(r).setVisible(true);
						_towerRanges.get(r).setScaleX(scaleX);
						_towerRanges.get(r).setScaleY(scaleX);
						// With a menu already open, a tap on any tower only closes that menu and
						// consumes the touch. The next tap opens the new one.
						if (upMenu){
							try{
								removeMenu();
								upMenu = false;
								return true;
							} catch (NullPointerException e){
								e.printStackTrace();
							}	
						}
						temporaryRange = _towerRanges.get(r);
						temporaryTower = _towers.get(r);
						_towerRanges.get(r).setOpacity(100);
						cR = r;
						currentR = r;
						showMenu(temporaryTower);
						return true;
					} catch (IndexOutOfBoundsException e){
						e.printStackTrace();
						return true;	
					}
				}

			}
			// Each branch needs enough score for that type: piramide 75, hut 60, estela 90, templo
			// 135, tower 100. A release inside the options bar never places anything. The drag
			// preview for the type is detached either way.
			if(piramide&&!dentroBarra&&score>=75){
				dragRange.get(0).removeFromParentAndCleanup(false);
				dragSprite.get(0).removeFromParentAndCleanup(false);

				final CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				final CCSprite tower;
				// createTower may set ocupado when the spot is taken. In that case the tower is
				// neither recorded nor shown, and ocupado is cleared at the end of this method.
				tower = createTower(location);
				try  { 
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}catch (NullPointerException e){
					e.printStackTrace();
				}
				if (!ocupado){
					Context context = CCDirector.sharedDirector().getActivity();
					if (sound){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangopiramide1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					// The hit box is a fixed 60x60 in screen units, anchored at the tower's scaled
					// lower-left corner. Its size ignores scaleX and scaleY.
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint.make(tower.getPosition().x-(tower.getContentSize().width/2.0f)*scaleX,
							tower.getPosition().y-(tower.getContentSize().height/2.0f)*scaleY);
					CGRect rectTower = CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					// The shoot schedule for a type starts only once, with its first placed tower.
					// Later towers of that type are served by the same schedule. Intervals in
					// seconds: piramide 0.65, hut 0.39, estela 0.55, templo 1.04, tower 0.78.
					if (!p){
						schedule("shootPiramide", 0.65f);
						p = true;
					}
				}
			} else if (hut&&!dentroBarra&&score>=60){
				dragRange.get(1).removeFromParentAndCleanup(false);
				dragSprite.get(1).removeFromParentAndCleanup(false);

				final CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower;
				tower = createTower(location);
				try  {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}catch (NullPointerException e){
					e.printStackTrace();
				}
				if (!ocupado){
					Context context = CCDirector.sharedDirector().getActivity();
					if (sound){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangohut1.png");

					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint.make(tower.getPosition().x-(tower.getContentSize().width/2.0f)*scaleX,
							tower.getPosition().y-(tower.getContentSize().height/2.0f)*scaleY);
					CGRect rectTower = CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					if (!h){
						schedule("shootHut", 0.39f);
						h = true;
					}
				}

			} else if (estela&&!dentroBarra&&score>=90){
				dragRange.get(2).removeFromParentAndCleanup(false);
				dragSprite.get(2).removeFromParentAndCleanup(false);
				final CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower;
				tower = createTower(location);
				try  { 
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}catch (NullPointerException e){
					e.printStackTrace();
				}
				if (!ocupado){
					Context context = CCDirector.sharedDirector().getActivity(); 		
					if (sound){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangoestela1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint.make(tower.getPosition().x-(tower.getContentSize().width/2.0f)*scaleX,
							tower.getPosition().y-(tower.getContentSize().height/2.0f)*scaleY);
					CGRect rectTower = CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					try{
						// Estela towers go into the estela1Sheet sprite sheet, not onto this
						// layer, so they draw as part of the sheet's batch.
						estela1Sheet.addChild(tower);
						addChild(rangeSprite);
					} catch (NullPointerException e){
						e.printStackTrace();
					}
					if (!this.e){
						schedule("shootEstela", 0.55f);
						this.e = true;
					}
				}

			} else if (templo&&!dentroBarra&&score>=135){
				dragRange.get(3).removeFromParentAndCleanup(false);

				dragSprite.get(3).removeFromParentAndCleanup(false);
				final CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower;
				tower = createTower(location);
				try  { 
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}catch (NullPointerException e){
					e.printStackTrace();
				}
				if (!ocupado){
					Context context = CCDirector.sharedDirector().getActivity(); 					
					if (sound){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}				
					rangeSprite = CCSprite.sprite("rangopiramide4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint.make(tower.getPosition().x-(tower.getContentSize().width/2.0f)*scaleX,
							tower.getPosition().y-(tower.getContentSize().height/2.0f)*scaleY);
					CGRect rectTower = CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					if (!to){
						schedule("shootTemplo", 1.04f);
						to = true;
					}
				}
			} else if (tower&&!dentroBarra&&score>=100){
				dragRange.get(4).removeFromParentAndCleanup(false);
				dragSprite.get(4).removeFromParentAndCleanup(false);
				final CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower;
				tower = createTower(location);
				try  { 
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}catch (NullPointerException e){
					e.printStackTrace();
				}
				if (!ocupado){
					Context context = CCDirector.sharedDirector().getActivity(); 					
					if (sound){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangotemplo4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower = CGSize.make(60, 60);
					CGPoint rectPos = CGPoint.make(tower.getPosition().x-(tower.getContentSize().width/2.0f)*scaleX,
							tower.getPosition().y-(tower.getContentSize().height/2.0f)*scaleY);
					CGRect rectTower = CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					if (!t){
						schedule("shootTorre", 0.78f);
						t = true;
					}
				}
			}
		}
		ocupado = false;
		return true;
	}


	/**
	 * Opens the upgrade popup over the given tower. The tag encodes the type in its thousands
	 * digit and the level in its units digit, from 0 to 3. For example, 2001 is type 2 at level 1.
	 */
	public void showMenu(CCSprite tower){
		upgradeMenu = CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu.setPosition(tower.getPosition());
		addChild(upgradeMenu, 1000);

		// cost is the price of the next upgrade and gain the value shown on the exit button. Both
		// pick image names, such as upg165.png and xup105.png, so every pair here needs matching
		// assets. An unknown tag keeps the previous values.
		switch(tower.getTag()){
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

		// Level 3 tags (x003) are the final level, so their upgrade button is always disabled.
		// Lower levels are disabled only while score is below cost.
		if (tower.getTag()!=1003&&tower.getTag()!=2003&&tower.getTag()!=3003&&tower.getTag()!=4003&&tower.getTag()!=5003){
			CCSprite xup = CCSprite.sprite("xup"+gain+".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);
			CCSprite upgr = CCSprite.sprite("upg"+cost+".png");
			CCSprite upgrD = CCSprite.sprite("upg"+cost+"b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			if (score < cost){
				upg.setIsEnabled(false);
			}
			menu = CCMenu.menu(upg);	
		} else {
			CCSprite xup = CCSprite.sprite("xup"+gain+".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);
			CCSprite upgr = CCSprite.sprite("upg"+cost+".png");
			CCSprite upgrD = CCSprite.sprite("upg"+cost+"b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);
		}

		CGSize winSize = CCDirector.sharedDirector().winSize();
		float xUpg = upgradeMenu.getPosition().x;
		float yUpg = upgradeMenu.getPosition().y;

		CGPoint locationUp;
		CGPoint locationDown;

		locationUp = CGPoint.ccp(xUpg, 
				yUpg+(upgradeMenu.getContentSize().height/2.0f)*scaleY);
		locationDown = CGPoint.ccp(xUpg, 
				yUpg-(upgradeMenu.getContentSize().height/2.0f)*scaleY);
		// Tiles 6 and 90 act as edge markers. Near the bottom, or near the top screen band of 1.5
		// tower heights, the buttons move sideways so they stay on screen. This needs tiles to
		// hold at least 91 entries.
		if (yUpg<=(tiles.get(6).origin.y)&&xUpg<=(tiles.get(6).origin.x)){
			// Colocar los iconos a al derecha
			locationDown = CGPoint.ccp(xUpg+(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
		} else if (yUpg<=tiles.get(6).origin.y&&xUpg>=tiles.get(90).origin.x){
			// Colocar los iconos a la izquierda
			locationDown = CGPoint.ccp(xUpg-(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
		} else if (yUpg>=winSize.height - tower.getContentSize().height*1.5*scaleY&&xUpg<=tower.getContentSize().width*1.5*scaleX){
			// Colocar los iconos a al derecha y arriba.
			locationUp = CGPoint.ccp(xUpg+(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
		} else if (yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY&&xUpg>=winSize.width-tower.getContentSize().width*1.5*scaleX){
			// Colocar los iconos a la izquierda y arriba
			locationUp = CGPoint.ccp(xUpg-(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
		} else if (yUpg<=(tiles.get(6).origin.y)&&xUpg>(tiles.get(6).origin.x)&&xUpg<(tiles.get(90).origin.x)){
			// Colocar los iconos a al izquierda y derecha
			locationUp = CGPoint.ccp(xUpg-(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
			locationDown = CGPoint.ccp(xUpg+(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
		} else if (yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY&&xUpg>(tower.getContentSize().width*1.5*scaleX)&&xUpg<winSize.width-tower.getContentSize().width*1.5*scaleX){
			// Colocar los iconos a al izquierda y derecha y arriba
			locationUp = CGPoint.ccp(xUpg-(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
			locationDown = CGPoint.ccp(xUpg+(upgradeMenu.getContentSize().width/2.0f)*scaleX, 
					yUpg);
		}
		// menu, the upgrade button, sits at locationUp, and menu2, the exit button, at
		// locationDown. Both are drawn at z 1001, above the popup at 1000.
		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);
		// The upgrade menu carries the tower's tag so upgradeTower can tell which tower type and
		// level it is acting on.
		menu.setTag(tower.getTag());
		addChild(menu, 1001);
		addChild(menu2, 1001);
		upMenu = true;
	}

}
