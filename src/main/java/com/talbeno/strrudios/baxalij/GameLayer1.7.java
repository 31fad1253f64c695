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
 * Layer that handles dragging new towers onto the grid, placing them when the touch ends, and the
 * upgrade/exit menu shown when an existing tower is tapped.
 */
public class GameLayer1 extends CCColorLayer {

	protected CCSprite temporaryTower;
	protected CCSprite temporaryRange;
	protected CCSprite rangeSprite;
	protected CCSpriteSheet estela1Sheet;
	protected CCSprite upgradeMenu;
	protected CCSprite dRange;
	protected CCSprite dPlayer;
	protected CCMenu menu;
	protected CCMenu menu2;
	protected int currentR=0;
	// Whether the shooting of each tower type has already been scheduled
	protected boolean t = false;
	protected boolean e = false;
	protected boolean p = false;
	protected boolean h = false;
	protected boolean to = false;
	protected int score = 180;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected boolean rangeVisible = false;
	protected int cR = 0;
	static float scaleX;
	static float scaleY;
	protected boolean upMenu = false;
	
	protected boolean paused = false;
	
	protected boolean createDelete = false;

	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	protected CCMenuItemSprite upg = null;

	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	protected boolean moving = false;

	protected boolean ocupado = false;
	protected int cost = 0;
	int gain;
	
	

	protected ArrayList<Boolean> tileOccupied;
	protected ArrayList<CGRect> tiles;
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

		if (!paused){
			
			// Touch coordinates have their origin at the top left, so convert them to GL space
			// (origin at the bottom left) before comparing them with node positions.
			CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			
			moving = true;
			
			if (piramide) {
	
				// Index 0 to 4 of dragSprite and dragRange are the previews for piramide, hut,
				// estela, templo and tower, in that order; the placement branches in
				// ccTouchesEnded use the same indices.
				try{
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
			
			} else if (hut) {
				
				try{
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

			} else if (estela) {
				
				try{
					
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

			} else if (templo) {

				try{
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

			} else if (tower) {

				try{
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

			// Tint the dragged tower red over an occupied tile or the options bar
			if(tower || templo || hut || piramide || estela){
				// The loop stops at the first red hit. Otherwise each tile resets the colour to
				// white, so the preview ends up white unless some tile or the options bar matched.
				for(int e =0; e<tiles.size() && moving; e++){
	
				// A tile counts as under the finger within 43.085 scaled units of its origin; with
				// scaleX 1.5 that is about 64.6.
				if(CGPoint.ccpDistance(tiles.get(e).origin, pos)<=43.085*scaleX && tileOccupied.get(e)){
					try{
						dPlayer.setColor(reddy);
						dRange.setColor(reddy);
						
					} catch (NullPointerException g){
						g.printStackTrace();
					}
					
						break;
	
					} else if (CGRect.containsPoint(options,pos)) {
	
					try{
						dPlayer.setColor(reddy);
						dRange.setColor(reddy);}
					
					catch (NullPointerException g){
						g.printStackTrace();
					}
						
						break;
	
				} else {
					try{
						dPlayer.setColor(white);
						dRange.setColor(white);
						}
					
					
					catch (NullPointerException i){
						i.printStackTrace();
					}
					
				}
			}
			}
		}
		
		
		return super.ccTouchesMoved(event);
	
}

@Override
public boolean ccTouchesEnded(MotionEvent event) {
	
	
	if (!paused){
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		float winY = winSize.getHeight();
		
		// True when the touch was released over the options bar
		boolean dentroBarra = false;
		
		// This flips the y axis by hand instead of calling convertToGL. With winY 480, a touch at
		// y 100 becomes 380.
		CGPoint pO = CGPoint.ccp(event.getX(), winY - event.getY());
		
		if (CGRect.containsPoint(options, pO)){dentroBarra = true;}
			
			// The grid and the drag preview are hidden on every release, whether or not a tower
			// gets placed.
			grid.setVisible(false);
			
			if(createDelete){
				try{
				dPlayer.setColor(white);
				dRange.setColor(white);

				} catch(NullPointerException g){
					g.printStackTrace();
				}
			
		}
			moving = false;
			
			try{
				dPlayer.setVisible(false);
				dRange.setVisible(false);
			} catch(NullPointerException e){
				e.printStackTrace();
			}

		// Only one tower range is shown at a time; currentR records which one so the next release
		// can hide it.
		if(rangeVisible){
			try{
				_towerRanges.get(currentR).setVisible(false);
			} catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			rangeVisible = false;

		}
		
		
		// _towers, _towerRanges and rectTowers are parallel lists. Index r means the same tower in
		// each, so every placement branch appends to all three together.
		for(int r =0; r<_towers.size(); r++){
			
			CGRect tRect = rectTowers.get(r);
		
			tileOccupied.get(r).booleanValue();

				CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());
				
				// Tapping a placed tower opens its menu only when no tower type is selected for
				// placement.
				if(CGRect.containsPoint(tRect, tPoint) && !estela && !templo && !tower && !hut && !piramide){

					rangeVisible = true;
					try{

						_towerRanges.get(r).setVisible(true);
						_towerRanges.get(r).setScaleX(scaleX);
						// The range is scaled by scaleX on both axes, so it keeps its proportions
						// on screens where scaleX and scaleY differ.
						_towerRanges.get(r).setScaleY(scaleX);
					
						// If a menu is already open, this tap only closes it and returns without
						// opening another.
						if(upMenu){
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
						
						// Because of the return below, no placement branch runs on the same
						// release.
						showMenu(temporaryTower);
						
						return true;
					} catch(IndexOutOfBoundsException e){
						e.printStackTrace();
						return true;
					}
				}
		}
		// Each type needs a minimum score: piramide 75, hut 60, estela 90, templo 135, tower 100.
		// The score is only checked here, not changed.
		if (piramide && !dentroBarra && score >= 75) {
			
			// The drag preview is detached without cleanup before the real tower is created at the
			// release point.
			dragRange.get(0).removeFromParentAndCleanup(false);
			dragSprite.get(0).removeFromParentAndCleanup(false);
			

			
			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			CCSprite piramide = createTower(location);
			try{
			piramide.setScaleX(scaleX);
			piramide.setScaleY(scaleY);
			} catch (NullPointerException e){
				e.printStackTrace();
			}

			// ocupado is reset to false at the end of every release, so its value here is whatever
			// createTower left for this release.
			if(!ocupado){

				Context context = CCDirector.sharedDirector().getActivity();
				
				if(sound){
										
					SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}
				
				rangeSprite = CCSprite.sprite("rangopiramide1.png");
				
				rangeSprite.setPosition(piramide.getPosition());
				rangeSprite.setVisible(false);

				
				// The hit rect is always 60 by 60 unscaled, but its origin is offset by the scaled
				// half size. For content width 60 at scaleX 1.5, the origin sits 45 units left of
				// the tower centre.
				CGSize sizeTower = CGSize.make(60, 60);
				CGPoint rectPos = CGPoint.make(piramide.getPosition().x-(piramide.getContentSize().width/2)*scaleX, piramide.getPosition().y-(piramide.getContentSize().height/2)*scaleY);
				CGRect rectTower = CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);
				
				_towers.add(piramide);
				_towerRanges.add(rangeSprite);

				addChild(piramide);
				addChild(rangeSprite);
				
				// Each tower type schedules its shooting callback once. The flag stops later
				// towers of the same type from adding a duplicate schedule.
				if (!p){
					schedule("shootPiramide", 0.650000f);
					p = true;
				}
			}
		} else if (hut && !dentroBarra && score >= 60) {
			
			dragRange.get(1).removeFromParentAndCleanup(false);
			dragSprite.get(1).removeFromParentAndCleanup(false);
			

			
			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			CCSprite hut = createTower(location);
			try{
				hut.setScaleX(scaleX);
				hut.setScaleY(scaleY);	} catch (NullPointerException e){
					e.printStackTrace();
			
				
			}

			if(!ocupado){
				
				Context context = CCDirector.sharedDirector().getActivity();
				
				if(sound){
					
					SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}

				rangeSprite = CCSprite.sprite("rangohut1.png");
				
				rangeSprite.setPosition(hut.getPosition());
				rangeSprite.setVisible(false);

				CGSize sizeTower = CGSize.make(60, 60);
				CGPoint rectPos = CGPoint.make(hut.getPosition().x-(hut.getContentSize().width/2)*scaleX, hut.getPosition().y-(hut.getContentSize().height/2)*scaleY);
				CGRect rectTower = CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				
				
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);

				_towers.add(hut);
				_towerRanges.add(rangeSprite);

				addChild(hut);

				addChild(rangeSprite);
				
				if (!h){
					// Shooting intervals per type, in seconds: piramide 0.65, hut 0.39, estela
					// 0.55, templo 1.04, tower 0.78.
					schedule("shootHut", 0.390000f);
					h = true;
				}
			}
		} else if (estela && !dentroBarra && score >= 90) {
			
			dragRange.get(2).removeFromParentAndCleanup(false);
			dragSprite.get(2).removeFromParentAndCleanup(false);
			

			
			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			CCSprite estela = createTower(location);
			try{
				estela.setScaleX(scaleX);
				estela.setScaleY(scaleY);	} catch (NullPointerException e){
					e.printStackTrace();
			
				
			}
			
			if(!ocupado){
				
				Context context = CCDirector.sharedDirector().getActivity();
				
				if(sound){
										
					SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}

				rangeSprite = CCSprite.sprite("rangoestela1.png");

				rangeSprite.setPosition(estela.getPosition());
				rangeSprite.setVisible(false);

				CGSize sizeTower = CGSize.make(60, 60);
				CGPoint rectPos = CGPoint.make(estela.getPosition().x-(estela.getContentSize().width/2)*scaleX, estela.getPosition().y-(estela.getContentSize().height/2)*scaleY);
				CGRect rectTower = CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);
				
				_towers.add(estela);
				_towerRanges.add(rangeSprite);
				
				// An estela tower goes into estela1Sheet rather than into the layer. It has
				// already been added to the lists above even if this add throws.
				try{
					
				estela1Sheet.addChild(estela);
				addChild(rangeSprite);
				} catch(NullPointerException e){
					e.printStackTrace();
				}

				
				// The field is named explicitly because the local sprite and the catch parameters
				// reuse the name e.
				if (!this.e){
					schedule("shootEstela", 0.550000f);

					this.e = true;
				}
			}

		} else if (templo && !dentroBarra && score >= 135) {
			
			dragRange.get(3).removeFromParentAndCleanup(false);
			dragSprite.get(3).removeFromParentAndCleanup(false);
			

			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			CCSprite templo = createTower(location);
			try{
				templo.setScaleX(scaleX);
				templo.setScaleY(scaleY);	} catch (NullPointerException e){
					e.printStackTrace();
			
				
			}
			
			if(!ocupado){
				
				
				Context context = CCDirector.sharedDirector().getActivity();
				
				if(sound){
										
					SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}

				rangeSprite = CCSprite.sprite("rangopiramide4.png");
				
				rangeSprite.setPosition(templo.getPosition());
				rangeSprite.setVisible(false);

				CGSize sizeTower = CGSize.make(60, 60);
				CGPoint rectPos = CGPoint.make(templo.getPosition().x-(templo.getContentSize().width/2)*scaleX, templo.getPosition().y-(templo.getContentSize().height/2)*scaleY);
				CGRect rectTower = CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);
				
				_towers.add(templo);
				_towerRanges.add(rangeSprite);

				addChild(templo);

				addChild(rangeSprite);
				
				if (!to){
					schedule("shootTemplo", 1.040000f);
					to = true;

				}
			}
		
		} else if (tower && !dentroBarra && score >= 100) {
			
			dragRange.get(4).removeFromParentAndCleanup(false);
			dragSprite.get(4).removeFromParentAndCleanup(false);
			

			
			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			CCSprite tower = createTower(location);
			try{
				tower.setScaleX(scaleX);
				tower.setScaleY(scaleY);	} catch (NullPointerException e){
					e.printStackTrace();
			
				
			}

			if(!ocupado){
				
				Context context = CCDirector.sharedDirector().getActivity();
				
				if(sound){
										
					SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}
				
				
				rangeSprite = CCSprite.sprite("rangotemplo4.png");

				rangeSprite.setPosition(tower.getPosition());
				rangeSprite.setVisible(false);

				
				CGSize sizeTower = CGSize.make(60, 60);
				CGPoint rectPos = CGPoint.make(tower.getPosition().x-(tower.getContentSize().width/2)*scaleX, tower.getPosition().y-(tower.getContentSize().height/2)*scaleY);
				CGRect rectTower = CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				
				
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);
				
				_towers.add(tower);
				_towerRanges.add(rangeSprite);

				addChild(tower);
				addChild(rangeSprite);
				
				if(!t){
				schedule("shootTorre", 0.780000f);
				
				t = true;
				}
			}
		}

		}
		// ocupado is cleared on every release, including while paused, so it never carries over to
		// the next placement.
		ocupado = false;
		return true;
	
}

/**
 * Opens the upgrade and exit buttons for a placed tower, sets cost and gain from its tag, and sets
 * upMenu.
 */
public void showMenu(CCSprite mytower){

	upgradeMenu = CCSprite.sprite("upgrade.png");
	upgradeMenu.setScaleX(scaleX);
	upgradeMenu.setScaleY(scaleY);
	upgradeMenu.setPosition(mytower.getPosition());


	// The backdrop is drawn at z 1000 and the buttons at 1001, so the buttons sit above it and
	// above every tower.
	addChild(upgradeMenu, 1000);
	
	// Tags are type times 1000 plus level 0 to 3. A tag not listed here leaves cost and gain from
	// the previous call.
	switch (mytower.getTag()){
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
	
	// Disables the upgrade button if this particular tower can't be upgraded again
		if(mytower.getTag() == 1003 || mytower.getTag() == 2003 || mytower.getTag() == 3003 || mytower.getTag() == 4003 || mytower.getTag() == 5003){
			// The image names are built from the numbers, so each cost and gain value above needs
			// matching "upg<cost>.png", "upg<cost>b.png" and "xup<gain>.png" assets.
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);

			
			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);
		} else {
			
			CCSprite xup = CCSprite.sprite("xup" + gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2 = CCMenu.menu(exupg);

			CCSprite upgr = CCSprite.sprite("upg" + cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg" + cost + "b.png");
			
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);

			
			// Disables the upgrade button if it's not affordable
			if(score < cost){
				upg.setIsEnabled(false);
			}
			
			menu = CCMenu.menu(upg);

		}
		
		CGSize winSize = CCDirector.sharedDirector().winSize();
		float xUpg = upgradeMenu.getPosition().x;
		float yUpg = upgradeMenu.getPosition().y;
		
		
		
		CGPoint locationUp = CGPoint.ccp(xUpg, yUpg+(upgradeMenu.getContentSize().height/2)*scaleY);
		CGPoint locationDown = CGPoint.ccp(xUpg, yUpg-(upgradeMenu.getContentSize().height/2)*scaleY);
		
		// Place the two buttons beside the tower instead of above/below it near the screen edges
		if(yUpg <=  tiles.get(6).origin.y && xUpg <=  tiles.get(6).origin.x){
		
			locationDown = CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
			
		} else if(yUpg <= tiles.get(6).origin.y && xUpg >= tiles.get(90).origin.x){
			
			
			locationDown = CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
		} else if(yUpg >= winSize.height - mytower.getContentSize().height*1.5*scaleY && xUpg <= mytower.getContentSize().width*1.5*scaleX){
			locationUp = CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);			
		} else if(yUpg >= winSize.height - mytower.getContentSize().height*1.5*scaleY && xUpg >= winSize.width - mytower.getContentSize().width*1.5*scaleX){

			locationUp = CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);

		} else if(yUpg <= tiles.get(6).origin.y && xUpg > tiles.get(6).origin.x && xUpg < tiles.get(90).origin.x){

			locationUp = CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
		
		} else if(yUpg >= winSize.height - mytower.getContentSize().height*1.5*scaleY &&  xUpg > mytower.getContentSize().width*1.5*scaleX  && xUpg < winSize.width - mytower.getContentSize().width*1.5*scaleX){

			locationUp = CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
		
		} else {
			locationUp = CGPoint.ccp(xUpg, yUpg+(upgradeMenu.getContentSize().height/2)*scaleY);
			locationDown = CGPoint.ccp(xUpg, yUpg-(upgradeMenu.getContentSize().height/2)*scaleY);
		}
		
		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);
		// The menu carries the tower's tag so the upgrade callback can tell which type and level
		// it is acting on.
		menu.setTag(mytower.getTag());
	
	addChild(menu, 1001);
	addChild(menu2, 1001);

	
	upMenu = true;
	
	}
}
