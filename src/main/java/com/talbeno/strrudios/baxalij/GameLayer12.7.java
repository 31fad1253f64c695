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
 * Tower-defence play layer: drags a new tower from the bar onto the map, places it if the score
 * allows, and opens an upgrade menu when a placed tower is tapped.
 */
public class GameLayer12 extends CCColorLayer{
	static float scaleX,scaleY; 
	
	protected ArrayList<CGRect> tiles;
	protected ArrayList<Boolean> tileOccupied;
	protected ccColor3B reddy=ccColor3B.ccc3(255, 50, 50);
	protected int score=380;
	// flags: a shooting schedule has been started for torre, estela, piramide, hut, templo
	protected boolean t=false, e=false, p=false, h=false, to=false;
	protected boolean tower=false, templo=false, estela=false, piramide=false, hut=false;
	protected boolean rangeVisible=false;
	protected int currentR=0, cR=0;
	protected boolean upMenu=false, paused=false, createDelete=false;
	protected CCSprite temporaryRange; protected CCSprite temporaryTower;
	protected CCSprite upgradeMenu;
	protected CCSprite dPlayer;
	protected CCSprite dRange;
	protected ArrayList<CCSprite> dragSprite;
	protected ArrayList<CCSprite> dragRange;
	protected boolean sound;
	protected ccColor3B white=ccColor3B.ccc3(255, 255, 255);
	protected boolean moving=false;
	protected CCMenu menu; protected CCMenu menu2;
	protected boolean ocupado=false;
	protected CGRect options;
	protected int cost=0; int gain;
	protected CCMenuItemSprite upg =null;
	protected ArrayList<CGRect> rectTowers;
	protected CCSprite rangeSprite;
	protected CCSpriteSheet estela1Sheet;
	protected CCSprite grid;
	protected ArrayList<CCSprite> _towers; protected ArrayList<CCSprite> _towerRanges;

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!paused){
			// The touch point is flipped into GL coordinates so the dragged preview follows the
			// finger in layer space.
			CGPoint pos=CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			moving=true;
			if (piramide){
				try{
				// Index 0..4 of dragSprite and dragRange must match piramide, hut, estela, templo
				// and tower in that order; the same indices are removed on drop.
				dPlayer=dragSprite.get(0);
				dRange=dragRange.get(0);	    
				dPlayer.setVisible(true);
				dRange.setVisible(true);
				dPlayer.setOpacity(120); dRange.setOpacity(100);
				dPlayer.setPosition(pos);
				dRange.setPosition(pos);		
			} catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			}
			else if (hut){
				try{
				dPlayer=dragSprite.get(1);
				dRange=dragRange.get(1);			
				dPlayer.setVisible(true);
				dRange.setVisible(true);
				dPlayer.setOpacity(120); dRange.setOpacity(100);
				dPlayer.setPosition(pos);
				dRange.setPosition(pos);
			} catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			}
			else if (estela){
				try{
				dPlayer=dragSprite.get(2);
				dRange=dragRange.get(2);			
				dPlayer.setVisible(true);
				dRange.setVisible(true);
				dPlayer.setOpacity(120); dRange.setOpacity(100);
				dPlayer.setPosition(pos);
				dRange.setPosition(pos);
			} catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			}
			else if (templo){
				try{
				dPlayer=dragSprite.get(3);
				dRange=dragRange.get(3);			
				dPlayer.setVisible(true);
				dRange.setVisible(true);
				dPlayer.setOpacity(120); dRange.setOpacity(100);
				dPlayer.setPosition(pos);
				dRange.setPosition(pos);
			} catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			}
			else if (tower){
				try{
				dPlayer=dragSprite.get(4);
				dRange=dragRange.get(4);			
				dPlayer.setVisible(true);
				dRange.setVisible(true);
				dPlayer.setOpacity(120); dRange.setOpacity(100);
				dPlayer.setPosition(pos);
				dRange.setPosition(pos);
			} catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			}
			// The tint is decided per move: red over an occupied tile or the bar, white otherwise.
			// Only the first match counts, so the loop breaks on red.
			if (tower||templo||hut||piramide||estela)
				for (int tileCount=0; tileCount<tiles.size() && moving; tileCount++) {
					// A tile counts as hit when its origin lies within 43.085 scaled units of the
					// finger; with scaleX 1.5 that is about 64.6 units.
					if (CGPoint.ccpDistance(tiles.get(tileCount).origin, pos)<=43.085*scaleX && tileOccupied.get(tileCount)){
						try{
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
							break;
							} catch(NullPointerException e){
					    	e.printStackTrace();
					    	break;
							}
					}
					else if (CGRect.containsPoint(options, pos))
						try{
	    				dPlayer.setColor(reddy);
	    				dRange.setColor(reddy);
	    				break;
						} catch(NullPointerException e){
	    					e.printStackTrace();
	    					break;
						}
					else{
						try{
						dPlayer.setColor(white);
						dRange.setColor(white);
						}catch(NullPointerException e){
						e.printStackTrace();
						}
					}
				}
		}
		
	   return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!paused){
			boolean dentroBarra=false;
			CGSize winSize = CCDirector.sharedDirector().displaySize();
			float winY=winSize.getHeight();
			// Y is flipped by hand against the display height here, instead of convertToGL, so the
			// bar test uses the same space as rectTowers.
			CGPoint pO=CGPoint.ccp(event.getX(), winSize.getHeight()-event.getY());
			if (CGRect.containsPoint(options, pO))
				dentroBarra=true;
			
	    	// The placement grid is hidden on every release, whether or not a tower is placed.
	    	grid.setVisible(false);
	    	
	    	if (createDelete){
				try{
					dPlayer.setColor(white);
					dRange.setColor(white);
				} catch(NullPointerException e){
	    		e.printStackTrace();
				}
	    	}
	    	
	    	moving=false;
			///////////escondo las torres de la barra
			try{
		    	// The preview is always hidden on release. If nothing was dragged yet, dPlayer is
		    	// null and the catch absorbs it.
		    	dPlayer.setVisible(false); dRange.setVisible(false);
			}catch(NullPointerException e){
			e.printStackTrace();
			}	
	    	// Only one range is shown at a time; the last shown one, at currentR, is hidden before
	    	// any new tap is checked.
	    	if (rangeVisible){
	    		try{
	    			_towerRanges.get(currentR).setVisible(false);
	    		}catch(IndexOutOfBoundsException e){
	    			e.printStackTrace();
	    		}
	    		rangeVisible=false;
	    		
	    	}
	    	///// amplio el rango a la torre que he pulsado
	    	for (int r=0; r<_towers.size(); r++){

	    	    CGRect tRect=rectTowers.get(r);
        		tileOccupied.get(r).booleanValue();
	    	    CGPoint tPoint=CGPoint.ccp(event.getX(), winY-event.getY());
			    if (CGRect.containsPoint(tRect, tPoint)){
			    	// Tapping a tower only selects it when no tower type is being dragged, so a
			    	// drop onto an existing tower does not open its menu.
			    	if (!estela&&!templo&&!tower&&!hut&&!piramide){
			    		rangeVisible=true;
			    	try{
				    	_towerRanges.get(r).setVisible(true);
					    _towerRanges.get(r).setScaleX(scaleX);
					    // The Y scale uses scaleX as well, which keeps the range circle round.
					    _towerRanges.get(r).setScaleY(scaleX);
					    // A second tap while a menu is open only closes that menu and ends the
					    // touch, without opening a new one.
					    if (upMenu){
					    	try{
						    	removeMenu();
						        upMenu=false;
						        return true;
					    		} catch(NullPointerException e){
								e.printStackTrace();
					    		}
					    }
				    	temporaryRange=_towerRanges.get(r);
				    	temporaryTower=_towers.get(r);
				    	_towerRanges.get(r).setOpacity(100);
				    	cR=r;
				    	currentR=r;
				    	
				    	showMenu(temporaryTower);	
				    
				    	return true;
		    		}catch(IndexOutOfBoundsException e){
		    			e.printStackTrace();
				    	return true;
		    			}
		    		}
			    }
	    	}
			////////// CREO LA TORRE SELECCIONADA:
			if (piramide&&!dentroBarra&&score>=75){
	    		dragRange.get(0).removeFromParentAndCleanup(false);
	    		dragSprite.get(0).removeFromParentAndCleanup(false);
	    		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	    		// createTower may set ocupado; when it does, only the scaling below runs and
	    		// nothing is registered or added.
	    		CCSprite tower=createTower(location);
	    		try{
	    			tower.setScaleX(scaleX); tower.setScaleY(scaleY);
	    		} catch(NullPointerException e){
	    			e.printStackTrace();
	    		}
		    	if (!ocupado){
	    		Context context = CCDirector.sharedDirector().getActivity();
			    if (sound)
		    		SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				rangeSprite = CCSprite.sprite("rangopiramide1.png");
				rangeSprite.setPosition(tower.getPosition());
			    rangeSprite.setVisible(false);
			    // The tap box is a fixed 60x60, anchored at the sprite's scaled lower-left corner;
			    // it is not scaled itself.
			    CGSize sizeTower=CGSize.make(60f,60f);
			    CGPoint rectPos=CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2f*scaleX, 
			    		tower.getPosition().y-tower.getContentSize().height/2f*scaleY);
			    CGRect rectTower=CGRect.make(rectPos,sizeTower);
			    rectTowers.add(rectTower);
			    rangeSprite.setScaleX(scaleX);
			    rangeSprite.setScaleY(scaleY);
				_towers.add(tower);
				_towerRanges.add(rangeSprite);
				addChild(tower);
				addChild(rangeSprite);    
				// Each shooting schedule starts only once, on the first tower of its type; later
				// towers of that type reuse it.
				if (!p){
					schedule("shootPiramide", 0.65f);
					p=true;
				}
		    	}
	    	}
			else if (hut&&!dentroBarra&&score>=60){
	    		dragRange.get(1).removeFromParentAndCleanup(false);
	    		dragSprite.get(1).removeFromParentAndCleanup(false);
	    		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	    		CCSprite tower=createTower(location);
	    		try{
	    			tower.setScaleX(scaleX); tower.setScaleY(scaleY);
	    		} catch(NullPointerException e){
	    			e.printStackTrace();
	    		}
		    	if (!ocupado){
	    		Context context = CCDirector.sharedDirector().getActivity();
			    if (sound)
		    		SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				rangeSprite = CCSprite.sprite("rangohut1.png");
				rangeSprite.setPosition(tower.getPosition());
			    rangeSprite.setVisible(false);
			    CGSize sizeTower=CGSize.make(60f,60f);
			    CGPoint rectPos=CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2f*scaleX, 
			    		tower.getPosition().y-tower.getContentSize().height/2f*scaleY);
			    CGRect rectTower=CGRect.make(rectPos,sizeTower);
			    rectTowers.add(rectTower);
			    rangeSprite.setScaleX(scaleX);
			    rangeSprite.setScaleY(scaleY);
				_towers.add(tower);
				_towerRanges.add(rangeSprite);
				addChild(tower);
				addChild(rangeSprite);     
				if (!h){
					schedule("shootHut", 0.39f);
					h=true;
				}
		    	}
			}
			else if (estela&&!dentroBarra&&score>=90){
	    		dragRange.get(2).removeFromParentAndCleanup(false);
	    		dragSprite.get(2).removeFromParentAndCleanup(false);
	    		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	    		CCSprite tower=createTower(location);
	    		try{
	    			tower.setScaleX(scaleX); tower.setScaleY(scaleY);
	    		} catch(NullPointerException e){
	    			e.printStackTrace();
	    		}
		    	if (!ocupado){
	    		Context context = CCDirector.sharedDirector().getActivity();
			    if (sound)
		    		SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				rangeSprite = CCSprite.sprite("rangoestela1.png");
				rangeSprite.setPosition(tower.getPosition());
			    rangeSprite.setVisible(false);
			    CGSize sizeTower=CGSize.make(60f,60f);
			    CGPoint rectPos=CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2f*scaleX, 
			    		tower.getPosition().y-tower.getContentSize().height/2f*scaleY);
			    CGRect rectTower=CGRect.make(rectPos,sizeTower);
			    rectTowers.add(rectTower);
			    rangeSprite.setScaleX(scaleX);
			    rangeSprite.setScaleY(scaleY);
				_towers.add(tower);
				_towerRanges.add(rangeSprite);
				try{
					// Estela towers are drawn through estela1Sheet rather than the layer, so that
					// sheet must exist before one is placed.
					estela1Sheet.addChild(tower);
					addChild(rangeSprite);
				}catch(NullPointerException nullp){
					nullp.printStackTrace();
				}
				if (!this.e){
					schedule("shootEstela", 0.55f);
					this.e=true;    			
				}
		    	}
			}
			else if (templo&&!dentroBarra&&score>=135){
	    		dragRange.get(3).removeFromParentAndCleanup(false);
	    		dragSprite.get(3).removeFromParentAndCleanup(false);
	    		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	    		CCSprite tower=createTower(location);
	    		try{
	    			tower.setScaleX(scaleX); tower.setScaleY(scaleY);
	    		} catch(NullPointerException e){
	    			e.printStackTrace();
	    		}
		    	if (!ocupado){
	    		Context context = CCDirector.sharedDirector().getActivity();
			    if (sound)
		    		SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				rangeSprite = CCSprite.sprite("rangopiramide4.png");
				rangeSprite.setPosition(tower.getPosition());
			    rangeSprite.setVisible(false);
			    CGSize sizeTower=CGSize.make(60f,60f);
			    CGPoint rectPos=CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2f*scaleX, 
			    		tower.getPosition().y-tower.getContentSize().height/2f*scaleY);
			    CGRect rectTower=CGRect.make(rectPos,sizeTower);
			    rectTowers.add(rectTower);
			    rangeSprite.setScaleX(scaleX);
			    rangeSprite.setScaleY(scaleY);
				_towers.add(tower);
				_towerRanges.add(rangeSprite);
				addChild(tower);
				addChild(rangeSprite);    
				if (!to){
					schedule("shootTemplo", 1.04f);
					to=true;    			
				}
		    	}
			}
			else if (tower&&!dentroBarra&&score>=100){
	    		dragRange.get(4).removeFromParentAndCleanup(false);
	    		dragSprite.get(4).removeFromParentAndCleanup(false);
	    		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	    		CCSprite tower=createTower(location);
	    		try{
	    			tower.setScaleX(scaleX); tower.setScaleY(scaleY);
	    		} catch(NullPointerException e){
	    			e.printStackTrace();
	    		}
		    	if (!ocupado){
	    		Context context = CCDirector.sharedDirector().getActivity();
			    if (sound)
		    		SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				rangeSprite = CCSprite.sprite("rangotemplo4.png");
				rangeSprite.setPosition(tower.getPosition());
			    rangeSprite.setVisible(false);
			    CGSize sizeTower=CGSize.make(60f,60f);
			    CGPoint rectPos=CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2f*scaleX, 
			    		tower.getPosition().y-tower.getContentSize().height/2f*scaleY);
			    CGRect rectTower=CGRect.make(rectPos,sizeTower);
			    rectTowers.add(rectTower);
			    rangeSprite.setScaleX(scaleX);
			    rangeSprite.setScaleY(scaleY);	    
				_towers.add(tower);
				_towerRanges.add(rangeSprite);
				addChild(tower);
				addChild(rangeSprite);     
				if (!t){
					schedule("shootTorre", 0.78f);  
					t=true;
				}
		    	}
			}
		}		
		// ocupado is reset on every release so that one blocked drop does not block the next one.
		ocupado=false;
		return true;
	}

/**
 * Opens the upgrade overlay for a tower. Its tag picks the upgrade cost and the amount shown on
 * the sell button. Thousands give the type (1 piramide, 2 hut, 3 estela, 4 templo, 5 torre), units
 * give the level 0..3.
 */
public void showMenu(CCSprite tower){
	upgradeMenu=CCSprite.sprite("upgrade.png");
	upgradeMenu.setScaleX(scaleX);
	upgradeMenu.setScaleY(scaleY);
	upgradeMenu.setPosition(tower.getPosition());
	addChild(upgradeMenu, 1000);
	// An unknown tag leaves cost and gain from the previous call, so the image names below reuse
	// those old numbers.
	switch(tower.getTag()){
//	PIRAMIDE	
	case 1000:
		cost=115;
		gain=45;
		break;
	case 1001:
		cost=165;
		gain=105;
		break;
	case 1002:
		cost=245;
		gain=205;
		break;
	case 1003:
		cost=245;
		gain=345;
		break;

//	HUT	
	case 2000:
		cost=100;
		gain=30;
		break;
	case 2001:
		cost=150;
		gain=90;
		break;
	case 2002:
		cost=230;
		gain=190;
		break;
	case 2003:
		cost=230;
		gain=330;
		break;
		
	//	ESTELA	
	case 3000:
		cost=150;
		gain=50;
		break;
	case 3001:
		cost=230;
		gain=140;
		break;
	case 3002:
		cost=310;
		gain=290;
		break;
	case 3003:
		cost=310;
		gain=390;
		break;
		
//	TEMPLO	
	case 4000:
		cost=160;
		gain=60;
		break;
	case 4001:
		cost=240;
		gain=150;
		break;
	case 4002:
		cost=320;
		gain=300;
		break;
	case 4003:
		cost=320;
		gain=400;
		break;
//	TORRE	
	case 5000:
		cost=230;
		gain=65;
		break;
	case 5001:
		cost=330;
		gain=200;
		break;
	case 5002:
		cost=420;
		gain=390;
		break;
	case 5003:
		cost=420;
		gain=630;
		break;
	}
	
	// Level 3 is the top level: the upgrade button is shown but always disabled, whatever the
	// score.
	if (tower.getTag()==1003||tower.getTag()==2003
			||tower.getTag()==3003||tower.getTag()==4003||tower.getTag()==5003){
		// Image names are built from the numbers, for example cost 115 gives "upg115.png" and
		// "upg115b.png", and gain 45 gives "xup45.png". Each value in the table needs matching
		// assets.
		CCSprite xup=CCSprite.sprite("xup"+gain+".png");
		CCMenuItemSprite exupg=CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
		exupg.setScaleX(scaleX);
		exupg.setScaleY(scaleY);
		menu2 = CCMenu.menu(exupg);
		
		CCSprite upgr=CCSprite.sprite("upg"+cost+".png");
		CCSprite upgrD=CCSprite.sprite("upg"+cost+"b.png");
		upg =CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
		upg.setScaleX(scaleX);
		upg.setScaleY(scaleY);
		upg.setIsEnabled(false);
		menu = CCMenu.menu(upg);
	} else{
	CCSprite xup=CCSprite.sprite("xup"+gain+".png");
	CCMenuItemSprite exupg=CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
	exupg.setScaleX(scaleX);
	exupg.setScaleY(scaleY);
	menu2 = CCMenu.menu(exupg);
	
	CCSprite upgr=CCSprite.sprite("upg"+cost+".png");
	CCSprite upgrD=CCSprite.sprite("upg"+cost+"b.png");
	upg =CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
	upg.setScaleX(scaleX);
	upg.setScaleY(scaleY);
	// Below the cost the button is disabled and shows the "b" image; the check runs once, when the
	// menu opens.
	if (score<cost){
			upg.setIsEnabled(false);
		}
	menu = CCMenu.menu(upg);
	}
	
	CGSize winSize =CCDirector.sharedDirector().winSize();
	
	float xUpg=upgradeMenu.getPosition().x;
	float yUpg=upgradeMenu.getPosition().y;
	// By default the upgrade button sits above the tower and the exit button below it, each half
	// the overlay's scaled height away.
	CGPoint locationUp = CGPoint.ccp(xUpg,yUpg+upgradeMenu.getContentSize().height/2*scaleY);
	CGPoint locationDown = CGPoint.ccp(xUpg,yUpg-upgradeMenu.getContentSize().height/2*scaleY);
	
	
////////////  solapara la barra del juego
	if (yUpg<=tiles.get(6).origin.y&&xUpg<=tiles.get(6).origin.x)  
		locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
	else if (yUpg<=tiles.get(6).origin.y&&xUpg>=tiles.get(90).origin.x)
		locationDown = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX, yUpg);
	else if (yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY&&
			xUpg<=tower.getContentSize().width*1.5*scaleX)
		locationUp = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
	else if (yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY&&
			xUpg>=winSize.width-tower.getContentSize().width*1.5*scaleX)
		locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX, yUpg);
	else if (yUpg<=tiles.get(6).origin.y&&xUpg>tiles.get(6).origin.x&&xUpg<tiles.get(90).origin.x){
		locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
	}
	else if (yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY&&
			xUpg>tower.getContentSize().width*1.5*scaleX&&xUpg<winSize.width-tower.getContentSize().width*1.5*scaleX){
		locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX,yUpg);
		locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
	}else{
		locationUp = CGPoint.ccp(xUpg,yUpg+upgradeMenu.getContentSize().height/2*scaleY);
		locationDown = CGPoint.ccp(xUpg,yUpg-upgradeMenu.getContentSize().height/2*scaleY);
	}		
	menu.setPosition(locationUp);
	menu2.setPosition(locationDown);
	// The menu takes the tower's tag so the upgrade handler can tell which tower and level it acts
	// on.
	menu.setTag(tower.getTag());
	addChild(menu, 1001);
	
	addChild(menu2, 1001);	
	
	// upMenu tells the next tower tap to close this menu instead of opening another.
	upMenu=true;
}

}
