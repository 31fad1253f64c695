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

public class GameLayer11  extends CCColorLayer {

	
	static float scaleX;
	static float scaleY;
	
	int gain;
	
	protected ArrayList<Boolean> tileOccupied;

	protected ArrayList<CGRect> tiles;

	protected CCSpriteSheet estela1Sheet;

	protected ArrayList<CCSprite> _towers;

	protected ArrayList<CCSprite> _towerRanges;

	protected CCSprite grid; // Pintar grid

	protected CGRect options; 

	protected boolean sound;

	protected int cost;

	protected boolean moving;
	
	
		
	protected int score = 360;
	
	protected boolean tower = false;
	
	protected boolean templo = false;
	
	protected boolean estela = false;
	
	protected boolean piramide = false;
	
	protected boolean hut = false;

 	protected boolean rangeVisible = false;
	
	protected int cR = 0;
	
	protected CCSprite temporaryRange;
	
	protected CCSprite temporaryTower;
	
	protected int currentR = 0;
	
	protected CCSprite rangeSprite;
	
	protected boolean t = false; //Torre
	
	protected boolean e = false; //Estela
	
	protected boolean p = false; //Pirámide
	
	protected boolean h = false; //Bohio
	
	protected boolean to = false; //Templo
	
	protected CCSprite upgradeMenu, dPlayer, dRange;
	
	protected CCMenu menu, menu2;
	
	protected boolean upMenu = false;
	
	protected boolean paused = false;
	
	protected boolean createDelete = false;

	protected ccColor3B reddy = ccColor3B.ccc3(255, 50, 50);
	
	protected CCMenuItemSprite upg = null;
	
	protected ArrayList<CCSprite> dragRange, dragSprite;
	
	protected ccColor3B white = ccColor3B.ccc3(255, 255, 255);
	
	protected boolean ocupado = false;


	protected ArrayList<CGRect> rectTowers;


	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
	
	
		if(!paused){
			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

			moving = true;

			
			////////////////// Arrastre de Towers /////////////////

			if(piramide){
				// Drag preview slots are fixed per type: 0 pyramid, 1 hut, 2 estela, 3 temple, 4
				// tower. The placement branches in ccTouchesEnded use the same indices.
				try{
					dPlayer = dragSprite.get(0);
					dRange = dragRange.get(0);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(location);
					dRange.setPosition(location);
				}
				catch(IndexOutOfBoundsException e){

					e.printStackTrace();
				}

			}

			else if(hut){

				try{
					dPlayer = dragSprite.get(1);
					dRange = dragRange.get(1);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(location);
					dRange.setPosition(location);
				}
				catch(IndexOutOfBoundsException e){

					e.printStackTrace();
				}

			}

			else if(estela){

				try{
					dPlayer = dragSprite.get(2);
					dRange = dragRange.get(2);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(location);
					dRange.setPosition(location);
				}
				catch(IndexOutOfBoundsException e){

					e.printStackTrace();
				}

			}

			else if(templo){

				try{
					dPlayer = dragSprite.get(3);
					dRange = dragRange.get(3);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(location);
					dRange.setPosition(location);
				}
				catch(IndexOutOfBoundsException e){

					e.printStackTrace();
				}

			}

			else if(tower){

				try{
					dPlayer = dragSprite.get(4);
					dRange = dragRange.get(4);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(location);
					dRange.setPosition(location);
				}
				catch(IndexOutOfBoundsException e){

					e.printStackTrace();
				}

			}



			// Tints the drag preview for the type being dragged. White means a drop is allowed;
			// red means the drop would land on an occupied tile or on the options bar.
			if(tower || templo || hut || piramide || estela){
				for(int i = 0; i < tiles.size() && moving; i++){

					// Red marks a drop within 43.085 scaled units of an occupied tile's origin.
					// The break keeps a later free tile in the loop from turning it back to white.
					if(CGPoint.ccpDistance(tiles.get(i).origin, location) <= (43.085*scaleX) && tileOccupied.get(i)){
						try{
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
							break;
						} catch (NullPointerException e){
							e.printStackTrace();
							break;
						}
					}

					else if (CGRect.containsPoint(options, location)){
						try{
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
							break;
						}catch(NullPointerException e){

							e.printStackTrace();
							break;
						}
					}



					else{
						try{
							dPlayer.setColor(white);
							dRange.setColor(white);
						}
						catch(NullPointerException e){

							e.printStackTrace();
						}
					}

				}
			}
		}
		

		return super.ccTouchesMoved(event);
	}

	////////////////////////// Evento ccTouchesEnded /////////////////////////


	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		
		boolean dentroBarra = false;
		
		
		if(!paused){
			CGSize winSize = CCDirector.sharedDirector().displaySize();

			float winY = winSize.getHeight();


			// Flips the touch Y into GL coordinates so it can be compared with options and
			// rectTowers, which use a bottom-left origin. For example, on an 800-high display a
			// touch at Y 100 becomes 700.
			CGPoint pO = CGPoint.ccp(event.getX(), winY - event.getY());

			if(CGRect.containsPoint(options, pO)){
				dentroBarra = true;
			}
			
			grid.setVisible(false);
			
			
			if(createDelete){
				try{
					dPlayer.setColor(white);
					dRange.setColor(white);
					
				}catch(NullPointerException e){
					e.printStackTrace();
				}
			}
			

			moving = false;

			
			try{
				dPlayer.setVisible(false);
				dRange.setVisible(false);
				
			}catch(NullPointerException e){
				e.printStackTrace();
			}


			if(rangeVisible){
				try{
					_towerRanges.get(currentR).setVisible(false);
				}
				catch(IndexOutOfBoundsException e){
					e.printStackTrace();
					
				}
				rangeVisible = false;

			}


			// rectTowers, _towers and _towerRanges are parallel lists appended together on each
			// placement, so index i refers to the same tower in all three.
			for(int i = 0; i < _towers.size(); i++){

				CGRect tRect = rectTowers.get(i);

				boolean touch = tileOccupied.get(i);
				CGPoint tPoint = CGPoint.ccp(event.getX(), winY - event.getY());

				// Tapping an existing tower only selects it when no placement type is armed, so a
				// drop onto a tower is never taken as a selection.
				if (CGRect.containsPoint(tRect, tPoint) && !estela && !templo && !tower && !hut && !piramide){

					rangeVisible = true;

					try{
						_towerRanges.get(i).setVisible(true);
						_towerRanges.get(i).setScaleX(scaleX);
						_towerRanges.get(i).setScaleY(scaleX);
						// If an upgrade menu is already open, this tap only closes it and returns
						// without opening a new one. The next tap opens the menu.
						if(upMenu){
							try{
								removeMenu();
								upMenu = false;
								return true;
							} catch(NullPointerException e){
								
								e.printStackTrace();
							}
						}
						temporaryRange = _towerRanges.get(i);
						temporaryTower = _towers.get(i);
						_towerRanges.get(i).setOpacity(100);
						// cR and currentR remember the selected range so the next touch end can
						// hide it again.
						cR = i;
						currentR = i;
						showMenu(temporaryTower);
						return true;

					}
					catch(IndexOutOfBoundsException e){

						e.printStackTrace();	
						return true;


					}


				}


			}

			

			////////////////////////////////// PIRÁMIDE ///////////////////////
			if(piramide && !dentroBarra && score >= 75){

				// Takes the drag preview off the scene. Passing false skips cleanup, so the sprite
				// is kept for reuse in later drags.
				dragRange.get(0).removeFromParentAndCleanup(false);
				dragSprite.get(0).removeFromParentAndCleanup(false);

				CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

				CCSprite tower = createTower(location);
				
				try{
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}
				catch(NullPointerException e){
					e.printStackTrace();
				}
				
				// The tower is recorded and shown only while ocupado is false. ocupado is cleared
				// at the end of every touch end, so it applies to one drop only.
				if (!ocupado){

					Context context = CCDirector.sharedDirector().getActivity();

					if(this.sound){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangopiramide1.png");

					rangeSprite.setPosition(tower.getPosition());

					rangeSprite.setVisible(false);

					CGSize sizeTower = CGSize.make(60,60);

					// The hit rectangle starts at the lower-left corner of the scaled sprite and
					// is always 60x60. For example, a 60x60 sprite at (200,150) with scale 1 gives
					// a rectangle from (170,120) to (230,180).
					CGPoint rectPos = CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2*scaleX, tower.getPosition().y-tower.getContentSize().height/2*scaleY);

					CGRect rectTower = CGRect.make(rectPos, sizeTower);

					rectTowers.add(rectTower);

					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					
					_towers.add(tower);
					_towerRanges.add(rangeSprite);

					addChild(tower);
					addChild(rangeSprite);	
					
					// The flag makes the shooting schedule start only once per tower type, however
					// many towers of that type are built.
					if(!p){
						 // Pyramids fire every 0.65 s. The intervals for the other types are hut
						 // 0.39, estela 0.55, temple 1.04 and tower 0.78.
						 schedule("shootPiramide", 0.65f);
						 p = true;
					}

				}

			}
			
			/////////////////// HUT /////////////////////
				else if(hut && !dentroBarra && score >= 60){

					dragRange.get(1).removeFromParentAndCleanup(false);
					dragSprite.get(1).removeFromParentAndCleanup(false);

					CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

					CCSprite tower = createTower(location);
					
					try{
						tower.setScaleX(scaleX);
						tower.setScaleY(scaleY);
					}
					catch(NullPointerException e){
						e.printStackTrace();
					}
					
					if (!ocupado){

						Context context = CCDirector.sharedDirector().getActivity();

						if(this.sound){
							SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
						}

						rangeSprite = CCSprite.sprite("rangohut1.png");

						rangeSprite.setPosition(tower.getPosition());

						rangeSprite.setVisible(false);

						CGSize sizeTower = CGSize.make(60,60);

						CGPoint rectPos = CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2*scaleX, tower.getPosition().y-tower.getContentSize().height/2*scaleY);

						CGRect rectTower = CGRect.make(rectPos, sizeTower);

						rectTowers.add(rectTower);

						rangeSprite.setScaleX(scaleX);
						rangeSprite.setScaleY(scaleY);
						

						_towers.add(tower);
						_towerRanges.add(rangeSprite);

						addChild(tower);
						addChild(rangeSprite);	
						
						if(!h){
							 schedule("shootHut", 0.39f);
							 h = true;
						}

					}
				}
				
				/////////////////////// ESTELA ///////////////////////////////////
				else if(estela && !dentroBarra && score >= 90){
					
					
					dragRange.get(2).removeFromParentAndCleanup(false);
					dragSprite.get(2).removeFromParentAndCleanup(false);

					CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

					CCSprite tower = createTower(location);
					
					try{
						tower.setScaleX(scaleX);
						tower.setScaleY(scaleY);
					}
					catch(NullPointerException e){
						e.printStackTrace();
					}
					
					if (!ocupado){

						Context context = CCDirector.sharedDirector().getActivity();

						if(this.sound){
							SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
						}

						rangeSprite = CCSprite.sprite("rangoestela1.png");

						rangeSprite.setPosition(tower.getPosition());

						rangeSprite.setVisible(false);

						CGSize sizeTower = CGSize.make(60,60);

						CGPoint rectPos = CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2*scaleX, tower.getPosition().y-tower.getContentSize().height/2*scaleY);

						CGRect rectTower = CGRect.make(rectPos, sizeTower);

						rectTowers.add(rectTower);

						rangeSprite.setScaleX(scaleX);
						rangeSprite.setScaleY(scaleY);
						

						_towers.add(tower);
						_towerRanges.add(rangeSprite);
						
						
						try{
							// Estela towers are added to estela1Sheet rather than to the layer,
							// while their range sprite still goes on the layer.
							estela1Sheet.addChild(tower);
							addChild(rangeSprite);	
						}
						catch(NullPointerException e){
							e.printStackTrace();
						}
						
						if(!this.e){
							 schedule("shootEstela", 0.55f);
							 this.e = true;
						}


					}
					
				}
				
				//////////////// Templo /////////////////////////
				else if(templo && !dentroBarra && score >= 135){
					
					

					dragRange.get(3).removeFromParentAndCleanup(false);
					dragSprite.get(3).removeFromParentAndCleanup(false);

					CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

					CCSprite tower = createTower(location);
					
					try{
						tower.setScaleX(scaleX);
						tower.setScaleY(scaleY);
					}
					catch(NullPointerException e){
						e.printStackTrace();
					}
					
					if (!ocupado){

						Context context = CCDirector.sharedDirector().getActivity();

						if(this.sound){
							SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
						}

						rangeSprite = CCSprite.sprite("rangopiramide4.png");

						rangeSprite.setPosition(tower.getPosition());

						rangeSprite.setVisible(false);

						CGSize sizeTower = CGSize.make(60,60);

						CGPoint rectPos = CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2*scaleX, tower.getPosition().y-tower.getContentSize().height/2*scaleY);

						CGRect rectTower = CGRect.make(rectPos, sizeTower);

						rectTowers.add(rectTower);

						rangeSprite.setScaleX(scaleX);
						rangeSprite.setScaleY(scaleY);

						_towers.add(tower);
						_towerRanges.add(rangeSprite);

						addChild(tower);
						addChild(rangeSprite);	
						
						if(!to){
							 schedule("shootTemplo", 1.04f);
							 to = true;
						}


					}
				}
				
				/////////////// Torre /////////////////////////////////
				
				else if(tower && !dentroBarra && score >= 100){

					dragRange.get(4).removeFromParentAndCleanup(false);
					dragSprite.get(4).removeFromParentAndCleanup(false);

					CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

					CCSprite tower = createTower(location);
					
					try{
						tower.setScaleX(scaleX);
						tower.setScaleY(scaleY);
					}
					catch(NullPointerException e){
						e.printStackTrace();
					}
					
					if (!ocupado){

						Context context = CCDirector.sharedDirector().getActivity();

						if(this.sound){
							SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
						}

						rangeSprite = CCSprite.sprite("rangotemplo4.png");

						rangeSprite.setPosition(tower.getPosition());

						rangeSprite.setVisible(false);

						CGSize sizeTower = CGSize.make(60,60);

						CGPoint rectPos = CGPoint.make(tower.getPosition().x-tower.getContentSize().width/2*scaleX, tower.getPosition().y-tower.getContentSize().height/2*scaleY);

						CGRect rectTower = CGRect.make(rectPos, sizeTower);

						rectTowers.add(rectTower);

						rangeSprite.setScaleX(scaleX);
						rangeSprite.setScaleY(scaleY);
						

						_towers.add(tower);
						_towerRanges.add(rangeSprite);

						addChild(tower);
						addChild(rangeSprite);

						if(!t){
							 schedule("shootTorre", 0.78f);
							 t = true;
						}


					}
				}



		}
		// Cleared on every touch end, including when paused, so the occupied state never carries
		// over to the next drop.
		ocupado = false;
		return true;
	}

	/**
	 * Opens the upgrade popup over the tower. The two menus sit at z 1001, above the popup
	 * background at z 1000.
	 */
	public void showMenu(CCSprite tower){

		upgradeMenu = CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu.setPosition(tower.getPosition());
		
		addChild(upgradeMenu, 1000);
		
		// The tag encodes the tower family in the thousands digit (1000 to 5000) and the level in
		// the last digit (0 to 3). A tag with no matching case keeps the cost and gain from the
		// previous call.
		switch(tower.getTag()){
		
		case 1000 : 
			cost = 115;
			gain = 45;
			break;
		case 1001 : 
			cost = 165;
			gain = 105;
			break;
		case 1002 : 
			cost = 245;
			gain = 205;
			break;
		case 1003 : 
			cost = 245;
			gain = 345;
			break;
		
		case 2000 : 
			cost = 100;
			gain = 30;
			break;
		case 2001 : 
			cost = 150;
			gain = 90;
			break;
		case 2002 : 
			cost = 230;
			gain = 190;
			break;
		case 2003 : 
			cost = 230;
			gain = 330;
			break;
			
		case 3000 : 
			cost = 150;
			gain = 50;
			break;
		case 3001 : 
			cost = 230;
			gain = 140;
			break;
		case 3002 : 
			cost = 310;
			gain = 290;
			break;
		case 3003 : 
			cost = 310;
			gain = 390;
			break;
			
		case 4000 : 
			cost = 160;
			gain = 60;
			break;
		case 4001 : 
			cost = 240;
			gain = 150;
			break;
		case 4002 : 
			cost = 320;
			gain = 300;
			break;
		case 4003 : 
			cost = 320;
			gain = 400;
			break;
			
		case 5000 : 
			cost = 230;
			gain = 65;
			break;
		case 5001 : 
			cost = 330;
			gain = 200;
			break;
		case 5002 : 
			cost = 420;
			gain = 390;
			break;
		case 5003 : 
			cost = 420;
			gain = 630;
			break;
		}
		
		// Towers at their last level cannot be upgraded any further
		if(tower.getTag() == 1003 || tower.getTag() == 2003 || tower.getTag() == 3003 || tower.getTag() == 4003 || tower.getTag() == 5003){
		
			// The button images are named from the numbers. For example, tag 1000 loads
			// "xup45.png", "upg115.png" and "upg115b.png", the last being the disabled image.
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
		else{
			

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
			
			// The upgrade is disabled when score is below its cost. For example, a score of 100
			// against tag 1000 (cost 115) disables it.
			if(score < cost){
				upg.setIsEnabled(false);
			}
			
			menu = CCMenu.menu(upg);
			
		}
		
		CGSize winSize = CCDirector.sharedDirector().winSize();

		float winX = winSize.width;

		float winY = winSize.height;
		
		CGPoint locationUp;
		CGPoint locationDown;
		
		
		float xUpg = upgradeMenu.getPosition().x;
		float yUpg = upgradeMenu.getPosition().y;
		
		locationUp = CGPoint.ccp(xUpg, yUpg+upgradeMenu.getContentSize().height/2*scaleY);
		locationDown = CGPoint.ccp(xUpg, yUpg-upgradeMenu.getContentSize().height/2*scaleY);
		
		
		// Tiles 6 and 90 serve as the edge markers for placing the buttons. Near the bottom-left
		// or bottom-right, the lower button moves sideways so it stays on screen.
		if((yUpg <= tiles.get(6).origin.y) && (xUpg  <= tiles.get(6).origin.x) ){
			
			locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			
		}
		
		else if((yUpg <= tiles.get(6).origin.y) && (xUpg >= tiles.get(90).origin.x) ){
			
			locationDown = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			
		}
		
		
		else if(((yUpg >= (winY - tower.getContentSize().height*1.5 * scaleY))) && xUpg <= (tower.getContentSize().width*1.5)*scaleX ){
			
			locationUp = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			
		}
		
		else if(((yUpg >= (winY - tower.getContentSize().height*1.5 * scaleY))) && xUpg >= (winX - (tower.getContentSize().width*1.5)*scaleX) ){
			
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			
		}
		
		else if((yUpg <= tiles.get(6).origin.y) && (xUpg  > tiles.get(6).origin.x) && xUpg <  tiles.get(90).origin.x ){
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			
		}
		
		else if(((yUpg >= (winY - tower.getContentSize().height*1.5 * scaleY))) && xUpg >  (tower.getContentSize().width*1.5)*scaleX && xUpg <  (winX-(tower.getContentSize().width*1.5)*scaleX )){
			
			locationUp = CGPoint.ccp(xUpg-upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			locationDown = CGPoint.ccp(xUpg+upgradeMenu.getContentSize().width/2*scaleX, yUpg);
			
		}
		
		
		else{
			
			locationUp = CGPoint.ccp(xUpg, yUpg+upgradeMenu.getContentSize().height/2*scaleY);
			locationDown = CGPoint.ccp(xUpg, yUpg-upgradeMenu.getContentSize().height/2*scaleY);
			
		}
		
		
		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);
		
		// The menu carries the tower's tag so that upgradeTower can tell which tower and level it
		// acts on.
		menu.setTag(tower.getTag());


		
		addChild(menu, 1001);
		addChild(menu2, 1001);

		
		// Set only after both menus are added. It signals the next tower tap to close the menu.
		upMenu = true;
		
		
		
	}
	

}
