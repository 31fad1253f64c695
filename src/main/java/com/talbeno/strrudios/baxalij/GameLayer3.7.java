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

/*
 * The game layer that handles touch input, tower placement, range display and the upgrade menu.
 */
public class GameLayer3 extends CCColorLayer{

	protected int currentR =0;
	// whether the shoot function of each tower type has been scheduled
	protected boolean t=false;
	protected boolean e=false;
	protected boolean p= false;
	protected boolean h= false;
	protected boolean to= false;
	protected int score=200;
	
	static float scaleX;
	static float scaleY;

	
	protected CCSpriteSheet estela1Sheet;

	protected CCSprite dPlayer;
	protected CCSprite dRange;
	protected CCSprite upgradeMenu;
	protected CCSprite temporaryTower;
	protected CCSprite temporaryRange;
	protected CCSprite rangeSprite;
	protected CCMenu menu;
	protected CCMenu menu2;
	protected boolean tower = false;
	protected boolean templo = false;
	protected boolean estela = false;
	protected boolean piramide = false;
	protected boolean hut = false;
	protected boolean rangeVisible= false;
	protected int cR = 0;
	protected boolean upMenu=false;
	protected boolean paused=false;
	protected boolean createDelete= false;
	protected ccColor3B reddy= ccColor3B.ccc3(255, 50, 50);
	protected CCMenuItemSprite upg=null;
	protected ccColor3B white= ccColor3B.ccc3(255, 255, 255);
	protected boolean moving= false;
	protected boolean ocupado=false;
	protected int cost=0;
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

	// drags the preview of the selected tower and tints it red over occupied tiles or the options bar
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// While paused, drags are ignored but still passed on to the superclass.
		if (paused==false){
			CGPoint pos= CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));
			moving= true;
			// Drag preview indexes are fixed per type: 0 piramide, 1 hut, 2 estela, 3 templo, 4
			// tower. If several flags are set, the first one in this chain wins.
			if (piramide){
				try{
					dPlayer= dragSprite.get(0);
					dRange= dragRange.get(0);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			else if (hut){
				try{
					dPlayer= dragSprite.get(1);
					dRange= dragRange.get(1);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			else if (estela){
				try{
					dPlayer= dragSprite.get(2);
					dRange= dragRange.get(2);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			else if (templo){
				try{
					dPlayer= dragSprite.get(3);
					dRange= dragRange.get(3);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			else if (tower){
				try{
					dPlayer= dragSprite.get(4);
					dRange= dragRange.get(4);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}

			if (tower || templo || hut|| piramide||estela){
				// The preview turns red once it is within 43.085*scaleX of an occupied tile's
				// origin, or once the touch is inside the options bar. The break keeps later tiles
				// from setting it back to white. Otherwise each pass leaves it white. With no
				// tiles, its colour is never changed here.
				for (int tileCount=0; tileCount< tiles.size() && moving==true; tileCount++){
					// tiles and tileOccupied must stay the same length and in the same order,
					// because one index reads both.
					if (CGPoint.ccpDistance(tiles.get(tileCount).origin, pos)<=43.085*scaleX && tileOccupied.get(tileCount)==true){
						try{
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
						}
						catch (NullPointerException e){
							e.printStackTrace();
						}
						break;
					}
					if (CGRect.containsPoint(options, pos)){
						try{
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
						}
						catch (NullPointerException e){
							e.printStackTrace();
						}
						break;
					}
					try {
						dPlayer.setColor(white);
						dRange.setColor(white);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return super.ccTouchesMoved(event);
	}

	// places the selected tower, or shows the upgrade menu of a touched tower
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (paused==false){

			boolean dentroBarra= false;
			//check if the options bar is tapped
			CGSize winSize= CCDirector.sharedDirector().displaySize();
			float winY= winSize.getHeight();
			// The y axis is flipped by hand against the display height, so this point is in the
			// same GL space as options and rectTowers.
			CGPoint pO= CGPoint.ccp(event.getX(), winY-event.getY());
			if (CGRect.containsPoint(options, pO)){
				dentroBarra= true;
			}

			// The placement grid is hidden on every release, even when nothing is placed.
			grid.setVisible(false);

			if (createDelete==true){
				try{
					dPlayer.setColor(white);
					dRange.setColor(white);
				}
				catch(NullPointerException e){
					e.printStackTrace();
				}
			}
			moving= false;
			try {
		
		// dPlayer is null until a drag has happened, so this can throw; the exception is only
		// logged.
		dPlayer.setVisible(false);
		dRange.setVisible(false);
	} catch (NullPointerException e) {
		e.printStackTrace();
	}

	// Only one tower range is shown at a time; currentR remembers which one so the next release
	// can hide it.
	if (rangeVisible==true){
		try {
			
			_towerRanges.get(currentR).setVisible(false);
		} catch (IndexOutOfBoundsException e) {
			
			e.printStackTrace();
		}
		rangeVisible=false;
	}
	//check if any tower is touched if true then show the menu with options
	for (int r=0; r< _towers.size(); r++){
		CGRect tRect= rectTowers.get(r);
		tileOccupied.get(r).booleanValue();
		CGPoint tPoint= CGPoint.ccp(event.getX(), winY-event.getY());
		if (CGRect.containsPoint(tRect, tPoint)){
			// A touched tower opens its menu only when no tower type is selected for placement;
			// otherwise the touch falls through to placement.
			if (estela==false && templo==false && tower==false && hut ==false && piramide ==false){
				rangeVisible=true;
					try {
						_towerRanges.get(r).setVisible(true);
						_towerRanges.get(r).setScaleX(scaleX);
						_towerRanges.get(r).setScaleY(scaleX);
						// If a menu is already open, touching a tower closes it and returns. The
						// range just made visible stays on, and rangeVisible is true, so the next
						// release hides it.
						if (upMenu==true){
							try{
							removeMenu();
							upMenu=false;
							return true;
							}
							catch (NullPointerException e){
								e.printStackTrace();
							}
						}
						temporaryRange=_towerRanges.get(r);
					temporaryTower=_towers.get(r);
					
						_towerRanges.get(r).setOpacity(100);
					cR= r;
					currentR= r;

				
				showMenu(temporaryTower);
				return true;
					} catch (IndexOutOfBoundsException e) {
						
						e.printStackTrace();
						return true;
					}
				
			}
		}
		
	}
	
	//Add a piramide tower
	if (piramide==true){

		if (dentroBarra== false){
			// Piramide needs a score of at least 75. The score is compared here but not reduced in
			// this method.
			if (score>=75){
				// The preview is detached without cleanup before the real tower is built.
				dragRange.get(0).removeFromParentAndCleanup(false);
				dragSprite.get(0).removeFromParentAndCleanup(false);


				CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// The tower is only registered when ocupado is still false after createTower.
				// ocupado is reset at the end of every release.
				if (ocupado==false){

					Context context= CCDirector.sharedDirector().getActivity();
					if (sound == true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}

					rangeSprite = CCSprite.sprite("rangopiramide1.png");
				rangeSprite.setPosition(tower.getPosition());
				rangeSprite.setVisible(false);
				CGSize sizeTower= CGSize.make(60, 60);
				// The hit rect's origin is the lower-left corner of the scaled sprite. For
				// example, position x 200, content width 50 and scaleX 1.2 give 200 - 25*1.2 =
				// 170. Its size stays a fixed 60x60 whatever the scale.
				CGPoint rectPos= CGPoint.make((tower.getPosition().x)-((tower.getContentSize().width)/2*scaleX),(tower.getPosition().y)-((tower.getContentSize().height)/2*scaleY));
				CGRect rectTower= CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);


				_towers.add(tower);	
				_towerRanges.add(rangeSprite);

					addChild(tower);
				addChild(rangeSprite);

					// The shoot function is scheduled only once per tower type. Later towers of
					// the same type share that one schedule, every 0.65 s.
					if (p==false){
				//schedule the shoot function for turret
					schedule("shootPiramide", .65f);
				p= true;
				}

					
				}
		}
	}
}
	//Add Tower hut
	else if (hut==true){

		if (dentroBarra== false ){
			// Hut needs a score of at least 60. It shoots every 0.39 s once scheduled.
			if (score>=60){
				dragRange.get(1).removeFromParentAndCleanup(false);
				dragSprite.get(1).removeFromParentAndCleanup(false);


				CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (ocupado==false){

					Context context= CCDirector.sharedDirector().getActivity();
					if (sound == true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}
					rangeSprite = CCSprite.sprite("rangohut1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower= CGSize.make(60, 60);
					CGPoint rectPos= CGPoint.make((tower.getPosition().x)-((tower.getContentSize().width)/2*scaleX),(tower.getPosition().y)-((tower.getContentSize().height)/2*scaleY));
					CGRect rectTower= CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);


					_towers.add(tower);	
					_towerRanges.add(rangeSprite);

					addChild(tower);
					addChild(rangeSprite);

					if (h==false){
						//schedule the shoot function for turret
						schedule("shootHut", .39f);
						h= true;
					}


				}
			}
		}
	}

	//Add Tower Estela
	else if (estela==true){

		if (dentroBarra== false ){
			// Estela needs a score of at least 90.
			if (score>=90){
				dragRange.get(2).removeFromParentAndCleanup(false);
				dragSprite.get(2).removeFromParentAndCleanup(false);


				CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (ocupado==false){

					Context context= CCDirector.sharedDirector().getActivity();
					if (sound == true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangoestela1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);
					CGSize sizeTower= CGSize.make(60, 60);
					CGPoint rectPos= CGPoint.make((tower.getPosition().x)-((tower.getContentSize().width)/2*scaleX),(tower.getPosition().y)-((tower.getContentSize().height)/2*scaleY));
					CGRect rectTower= CGRect.make(rectPos, sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);


					_towers.add(tower);	
					_towerRanges.add(rangeSprite);


						try {
							// Estela towers go into estela1Sheet instead of this layer, so
							// estela1Sheet must be set before one is placed.
							estela1Sheet.addChild(tower);
							addChild(rangeSprite);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}

					

					// this.e is needed because the caught exception name e hides the field inside
					// the catch blocks.
					if (this.e==false){
						//schedule the shoot function for turret
						schedule("shootEstela", .55f);
						this.e=true;
					}


				}
			}
		}
	}

	//Add Tower templo
	else if (templo==true){

		if (dentroBarra== false){
			// Templo needs a score of at least 135. It shoots every 1.04 s once scheduled.
			if (score>=135){
				dragRange.get(3).removeFromParentAndCleanup(false);
				dragSprite.get(3).removeFromParentAndCleanup(false);


				CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (ocupado==false){

					Context context= CCDirector.sharedDirector().getActivity();
					if (sound == true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}
					

					rangeSprite = CCSprite.sprite("rangopiramide4.png");
				rangeSprite.setPosition(tower.getPosition());
				rangeSprite.setVisible(false);
				CGSize sizeTower= CGSize.make(60, 60);
				CGPoint rectPos= CGPoint.make((tower.getPosition().x)-((tower.getContentSize().width)/2*scaleX),(tower.getPosition().y)-((tower.getContentSize().height)/2*scaleY));
				CGRect rectTower= CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);


				_towers.add(tower);	
				_towerRanges.add(rangeSprite);

					addChild(tower);
				addChild(rangeSprite);

					if (to==false){
				//schedule the shoot function for temple
					schedule("shootTemplo", 1.04f);

					to= true;
				}


					
				}
		}
	}
}
	//Add tower
	else if (tower==true){

		if (dentroBarra== false){
			// The plain tower needs a score of at least 100. It shoots every 0.78 s once
			// scheduled.
			if (score>=100){
				dragRange.get(4).removeFromParentAndCleanup(false);
				dragSprite.get(4).removeFromParentAndCleanup(false);


				CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);

				try {
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				if (ocupado==false){

					Context context= CCDirector.sharedDirector().getActivity();
					if (sound == true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
				}

					rangeSprite = CCSprite.sprite("rangotemplo4.png");
				rangeSprite.setPosition(tower.getPosition());
				rangeSprite.setVisible(false);
				CGSize sizeTower= CGSize.make(60, 60);
				CGPoint rectPos= CGPoint.make((tower.getPosition().x)-((tower.getContentSize().width)/2*scaleX),(tower.getPosition().y)-((tower.getContentSize().height)/2*scaleY));
				CGRect rectTower= CGRect.make(rectPos, sizeTower);
				rectTowers.add(rectTower);
				rangeSprite.setScaleX(scaleX);
				rangeSprite.setScaleY(scaleY);

				_towers.add(tower);	
				_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);


				
				if (t==false){
				//schedule the shoot function for turret
					schedule("shootTorre", .78f);

					t= true;
				}



				
			}
		}

		

	}

	}
		}
	// Cleared on every release, whatever branch ran, so the next placement starts unblocked.
	ocupado=false;
			return true;
			}
	/**
	 * Builds the upgrade and exit buttons for a tower. A tag reads as type*1000 + level, with
	 * levels 0 to 3.
	 */
	public void showMenu(CCSprite tower){
		upgradeMenu= CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu.setPosition(tower.getPosition());
		addChild(upgradeMenu,1000);

		// cost and gain pick the button images. For example, tag 2001 loads upg150.png,
		// upg150b.png and xup90.png. An unlisted tag keeps the cost and gain from the previous
		// call.
		switch (tower.getTag()){

		case 1000: cost=115; gain=45; break;
		case 1001: cost=165; gain=105; break;
		case 1002: cost=245; gain=205; break;
		case 1003: cost=245; gain=345; break;
		case 2000: cost=100; gain=30; break;
		case 2001: cost=150; gain=90; break;
		case 2002: cost=230; gain=190; break;
		case 2003: cost=230; gain=330; break;
		case 3000: cost=150; gain=50; break;
		case 3001: cost=230; gain=140; break;
		case 3002: cost=310; gain=290; break;
		case 3003: cost=310; gain=390; break;
		case 4000: cost=160; gain=60; break;
		case 4001: cost=240; gain=150; break;
		case 4002: cost=320; gain=300; break;
		case 4003: cost=320; gain=400; break;
		case 5000: cost=230; gain=65; break;
		case 5001: cost=330; gain=200; break;
		case 5002: cost=420; gain=390; break;
		case 5003: cost=420; gain=630; break;

		}

		// towers at their last level cannot be upgraded further
		if (tower.getTag()==1003||tower.getTag()==2003||tower.getTag()==3003||tower.getTag()==4003||tower.getTag()==5003){
			CCSprite xup= CCSprite.sprite("xup"+ gain+".png");
			CCMenuItemSprite exupg= CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2= CCMenu.menu(exupg);
			
			CCSprite upgr= CCSprite.sprite("upg"+cost+".png");
			CCSprite upgrD= CCSprite.sprite("upg"+cost+"b"+".png");
			upg= CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			
		
			
			upg.setIsEnabled(false);
			
			menu= CCMenu.menu(upg);

		
		
		}
		else {
		
			CCSprite xup= CCSprite.sprite("xup"+ gain+".png");
		CCMenuItemSprite exupg= CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
		exupg.setScaleX(scaleX);
		exupg.setScaleY(scaleY);
		menu2= CCMenu.menu(exupg);
		
		CCSprite upgr= CCSprite.sprite("upg"+cost+".png");
		CCSprite upgrD= CCSprite.sprite("upg"+cost+"b"+".png");
		upg= CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
		upg.setScaleX(scaleX);
		upg.setScaleY(scaleY);
		
	
		
		// Below the cost the button is disabled and shows the upg<cost>b.png image.
		if (score<cost){
			upg.setIsEnabled(false);
		}
		
		menu= CCMenu.menu(upg);
		}

		
		CGPoint locationUp;
		CGPoint locationDown;
		// Tiles 6 and 90 are reference points for the lower-left and lower-right edges. The top
		// edge is 1.5 tower heights below the window height. Near an edge, the off-screen button
		// is moved sideways by half the menu width.
		CGSize winSize= CCDirector.sharedDirector().winSize();
		float xUpg = upgradeMenu.getPosition().x;
		float yUpg= upgradeMenu.getPosition().y;

		locationUp=CGPoint.ccp(xUpg, yUpg+((upgradeMenu.getContentSize().height)/2*scaleY));
		locationDown= CGPoint.ccp(xUpg,yUpg-((upgradeMenu.getContentSize().height)/2*scaleY));

		// keep the menu buttons on screen when the tower is near an edge
		if (yUpg<=tiles.get(6).origin.y&&xUpg<=tiles.get(6).origin.x){
			locationDown= CGPoint.ccp(xUpg+((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);
		}
		else if (yUpg<=tiles.get(6).origin.y&& xUpg>=tiles.get(90).origin.x){
			locationDown= CGPoint.ccp(xUpg-((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);
			
		}
		else if (yUpg>=winSize.height-(1.5*(tower.getContentSize().height)*(scaleY))&&xUpg<=1.5*(tower.getContentSize().width)*scaleX){
			locationUp=CGPoint.ccp(xUpg+((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);
		}
		
		else if (yUpg>=winSize.height-(1.5*(tower.getContentSize().height)*scaleY)&&xUpg>=winSize.width-(1.5*(tower.getContentSize().width)*scaleX)){
			locationUp=CGPoint.ccp(xUpg-((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);
		}
		else if (yUpg<=tiles.get(6).origin.y&&(xUpg>tiles.get(6).origin.x&&xUpg<tiles.get(90).origin.x)){
			locationUp=CGPoint.ccp(xUpg-((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);
			locationDown= CGPoint.ccp(xUpg+((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);

		}
		else if (yUpg>=winSize.height-(1.5*(tower.getContentSize().height)*scaleY)&&(xUpg>(1.5*(tower.getContentSize().width)*scaleX))&&(xUpg<winSize.width-(1.5*(tower.getContentSize().width)*scaleX))){
			locationUp=CGPoint.ccp(xUpg-((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);
			locationDown= CGPoint.ccp(xUpg+((upgradeMenu.getContentSize().width)/2*scaleX),yUpg);
		}	
		else {
		// With no edge hit, the buttons sit above and below the tower, half the menu height away.
		locationUp=CGPoint.ccp(xUpg, yUpg+((upgradeMenu.getContentSize().height)/2*scaleY));
		locationDown= CGPoint.ccp(xUpg,yUpg-((upgradeMenu.getContentSize().height)/2*scaleY));
		}

		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);
		// The menu carries the tower's tag so the upgrade handler can tell which tower and level
		// it acts on.
		menu.setTag(tower.getTag());
		// The buttons use z 1001 so they draw above upgradeMenu, which is at 1000.
		addChild(menu, 1001);
		addChild (menu2,1001);
		upMenu= true;
	
		}
		
	
	
}
