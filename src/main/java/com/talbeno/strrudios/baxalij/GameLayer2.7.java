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
 * Tower-placement layer: dragging a tower preview, placing it on touch end, and showing the
 * upgrade menu when a placed tower is tapped.
 */
public class GameLayer2 extends CCColorLayer {

	protected int currentR=0;
	protected boolean paused=false;
	// set once the matching shoot schedule is running
	protected boolean t=false;
	protected boolean e=false;
	protected boolean p=false;
	protected boolean h=false;
	protected boolean to=false;
	int gain;
	protected int score=200;

	static float scaleX;
	static float scaleY;
	protected boolean ocupado=false;
	protected boolean tower=false;
	protected boolean templo=false;
	protected boolean estela=false;
	protected boolean piramide=false;
	protected boolean hut=false;
	protected CCSprite dPlayer;
	protected CCSprite dRange;
	protected CCSprite rangeSprite;
	protected CCSpriteSheet estela1Sheet;

	protected ArrayList<CCSprite> dragRange;
	protected ArrayList<CCSprite> dragSprite;
	protected ArrayList<CCSprite> _towers;
	protected ArrayList<CCSprite> _towerRanges;
	protected ArrayList<CGRect> rectTowers;
	/**
	 * rectTowers, _towers and _towerRanges are parallel lists: entry r in each belongs to the same
	 * tower. Every placement branch appends to all three in the same order, and a tapped tower is
	 * found by its index into rectTowers.
	 */
	protected ArrayList<Boolean> tileOccupied;

	/**
	 * showMenu reads tiles.get(6) and tiles.get(90), so this list must hold at least 91 entries
	 * before a tower is tapped.
	 */
	protected ArrayList<CGRect> tiles;
	protected CGRect options;

	protected boolean rangeVisible=false;

	protected CCSprite temporaryTower;
	protected CCSprite temporaryRange;
	/**
	 * cR and currentR both hold the index of the last tapped tower; currentR is used to hide its
	 * range on the next touch end.
	 */
	protected int cR=0;

	protected CCMenu menu;
	protected CCMenu menu2;
	protected boolean upMenu=false;
	protected CCSprite upgradeMenu;

	protected ccColor3B reddy=ccColor3B.ccc3(255, 50,50);

	protected CCMenuItemSprite upg=null;

	protected ccColor3B white=ccColor3B.ccc3(255, 255,255);

	protected CCSprite grid;

	protected boolean moving=false;
	protected boolean createDelete=false;
	protected boolean sound;


	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// While paused, drags are ignored and only the superclass handler runs.
		if(paused == false){

			// The touch is in view coordinates (y down) and is converted to GL coordinates (y up)
			// before sprites are placed.
			CGPoint pos=CCDirector.sharedDirector().convertToGL
					(CGPoint.ccp(event.getX(), event.getY()));
			moving=true;


			// Each tower kind owns a fixed slot in dragSprite/dragRange: piramide 0, hut 1, estela
			// 2, templo 3, tower 4. A missing slot is printed and skipped.
			if (piramide==true){


				try{
					dPlayer=dragSprite.get(0);
					dRange=dragRange.get(0);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			else if (hut==true){
				try{
					dPlayer=dragSprite.get(1);
					dRange=dragRange.get(1);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}

			else if (estela==true){

				try{
					dPlayer=dragSprite.get(2);
					dRange=dragRange.get(2);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			else if  (templo==true){
				try{
					dPlayer=dragSprite.get(3);
					dRange=dragRange.get(3);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
			else if(tower==true){
				try{
					dPlayer=dragSprite.get(4);
					dRange=dragRange.get(4);
					dPlayer.setVisible(true);
					dRange.setVisible(true);
					dPlayer.setOpacity(120);
					dRange.setOpacity(100);
					dPlayer.setPosition(pos);
					dRange.setPosition(pos);
				}
				catch (IndexOutOfBoundsException e){e.printStackTrace();}
			}

			if(tower==true||templo==true||hut==true||piramide==true||estela==true){
				// The loop stops at the first reason to tint the preview red: near an occupied
				// tile, or over the options bar. Over a free tile it is set back to white and the
				// scan goes on, so a later occupied tile can still turn it red.
				for (int i=0;i<tiles.size()&&moving==true;i++){
					// A tile counts as under the finger when its origin lies within 43.085 points,
					// scaled by scaleX, of the touch; at scaleX 2 that is about 86 points.
					if (CGPoint.ccpDistance(tiles.get(i).origin, pos)<=43.085*scaleX
							&&tileOccupied.get(i)==true){
						try{
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
							break;
						}
						catch(NullPointerException e){e.printStackTrace(); break;}


					}
					else if (CGRect.containsPoint(options, pos)) {
						try{
							dPlayer.setColor(reddy);
							dRange.setColor(reddy);
							break;
						}
						catch (NullPointerException e){
							e.printStackTrace();
							break;
						}
					}


					else {
						try{
							dPlayer.setColor(white);
							dRange.setColor(white);
						}
						catch (NullPointerException e){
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
		boolean dentroBarra=false;
		if(paused == false){
			CGSize winSize = CCDirector.sharedDirector().displaySize();
			float winY=winSize.getHeight();
			CGPoint pO;
			// Same y flip as convertToGL, done by hand: with a height of 800, a touch at y 100
			// becomes 700.
			pO=CGPoint.ccp(event.getX(),winY-event.getY());
			// A drop on the options bar never places a tower, because every placement branch
			// requires dentroBarra to be false.
			if(CGRect.containsPoint(options,pO)){
				dentroBarra=true;
			}
			grid.setVisible(false);


			if (createDelete==true){
				try{
					dPlayer.setColor(white);
					dRange.setColor(white);
				}
				catch (NullPointerException e){e.printStackTrace();}
			}

			moving=false;

			try{
				dPlayer.setVisible(false);
				dRange.setVisible(false);
			}
			catch(NullPointerException e){e.printStackTrace();}





			// Any range shown by an earlier tap is hidden on every touch end before the new touch
			// is handled.
			if (rangeVisible){
				try {
					_towerRanges.get(currentR).setVisible(false);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				rangeVisible=false;
			}



			for (int r=0;r<_towers.size();r++){


				CGRect tRect=rectTowers.get(r);
				tileOccupied.get(r).booleanValue();
				CGPoint tPoint= CGPoint.ccp(event.getX(), winY-event.getY());

				// A tap only selects an existing tower when no tower kind is being placed. The
				// first tower whose rectangle holds the point wins.
				if (CGRect.containsPoint(tRect, tPoint)&&estela==false&&templo==false
						&&tower==false&&hut==false&&piramide==false){
					rangeVisible=true;

					try{
						_towerRanges.get(r).setVisible(true);
						_towerRanges.get(r).setScaleX(scaleX);
						// scaleX is used for both axes here, so the range circle stays round.
						_towerRanges.get(r).setScaleY(scaleX);

						// If the upgrade menu is already open, this tap closes it and returns
						// without opening a new one.
						if (upMenu == true){
							try {
								removeMenu();
								upMenu=false;
								return true;
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}


						temporaryRange=_towerRanges.get(r);
						temporaryTower=_towers.get(r);
						_towerRanges.get(r).setOpacity(100);
						cR=r;
						currentR=r;
						// The returns below end the touch early, so ocupado is not reset on this
						// path.
						showMenu(temporaryTower);
						return true;


					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
						return true;
					}
				}


			}


			// Placement costs checked against score: piramide 75, hut 60, estela 90, templo 135,
			// tower 100. The preview sprites are taken off the layer even when ocupado then blocks
			// the placement.
			if (piramide==true && !dentroBarra && score>=75){

				dragRange.get(0).removeFromParentAndCleanup(false);
				dragSprite.get(0).removeFromParentAndCleanup(false);
				CGPoint location = CCDirector.sharedDirector().
						convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower = createTower(location);


				try{
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}
				catch (NullPointerException e){
					e.printStackTrace();
				}

				// ocupado is read right after createTower and reset at the end of every touch, so
				// it only affects this one drop.
				if (ocupado==false){

					Context context=CCDirector.sharedDirector().getActivity();

					if(sound==true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangopiramide1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					// The hit rectangle is a fixed 60x60 placed at the tower's scaled lower-left
					// corner. Its size does not follow scaleX or scaleY.
					CGSize sizeTower=CGSize.make(60, 60);
					CGPoint rectPos=CGPoint.make(tower.getPosition().x - tower.getContentSize().width/2*scaleX,
							tower.getPosition().y - tower.getContentSize().height/2*scaleY);
					CGRect rectTower=CGRect.make(rectPos,sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);

					// The shoot schedule is started only once, by the first tower of this kind;
					// later towers rely on the running schedule.
					if (p==false){
						schedule("shootPiramide",0.65f);
						p=true;
					}
				}
			}

			else if(hut==true && !dentroBarra && score>=60){

				dragRange.get(1).removeFromParentAndCleanup(false);
				dragSprite.get(1).removeFromParentAndCleanup(false);
				CGPoint location = CCDirector.sharedDirector().
						convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower = createTower(location);


				try{
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}
				catch (NullPointerException e){
					e.printStackTrace();
				}

				if (ocupado==false){

					Context context=CCDirector.sharedDirector().getActivity();

					if(sound==true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangohut1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower=CGSize.make(60, 60);
					CGPoint rectPos=CGPoint.make(tower.getPosition().x - tower.getContentSize().width/2*scaleX,
							tower.getPosition().y - tower.getContentSize().height/2*scaleY);
					CGRect rectTower=CGRect.make(rectPos,sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					if (h==false){
						schedule("shootHut",0.39f);
						h=true;
					}
				}
			}

			else if(estela==true && !dentroBarra && score>=90){

				dragRange.get(2).removeFromParentAndCleanup(false);
				dragSprite.get(2).removeFromParentAndCleanup(false);
				CGPoint location = CCDirector.sharedDirector().
						convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower = createTower(location);


				try{
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}
				catch (NullPointerException e){
					e.printStackTrace();
				}

				if (ocupado==false){

					Context context=CCDirector.sharedDirector().getActivity();

					if(sound==true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangoestela1.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower=CGSize.make(60, 60);
					CGPoint rectPos=CGPoint.make(tower.getPosition().x - tower.getContentSize().width/2*scaleX,
							tower.getPosition().y - tower.getContentSize().height/2*scaleY);
					CGRect rectTower=CGRect.make(rectPos,sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					// Estela towers are added to estela1Sheet rather than to the layer; only the
					// range sprite is added to the layer.
					try{
						estela1Sheet.addChild(tower);
						addChild(rangeSprite);
					}
					catch (NullPointerException e1){
						e1.printStackTrace();
					}
					if (this.e==false){
						schedule("shootEstela",0.55f);
						this.e=true;
					}
				}
			}

			else if(templo==true && !dentroBarra && score>=135){

				dragRange.get(3).removeFromParentAndCleanup(false);
				dragSprite.get(3).removeFromParentAndCleanup(false);
				CGPoint location = CCDirector.sharedDirector().
						convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower = createTower(location);


				try{
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}
				catch (NullPointerException e){
					e.printStackTrace();
				}

				if (ocupado==false){

					Context context=CCDirector.sharedDirector().getActivity();

					if(sound==true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangopiramide4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower=CGSize.make(60, 60);
					CGPoint rectPos=CGPoint.make(tower.getPosition().x - tower.getContentSize().width/2*scaleX,
							tower.getPosition().y - tower.getContentSize().height/2*scaleY);
					CGRect rectTower=CGRect.make(rectPos,sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);

					if (to==false){
						schedule("shootTemplo",1.04f);
						to=true;
					}
				}
			}

			else if(this.tower==true && !dentroBarra && score>=100){

				dragRange.get(4).removeFromParentAndCleanup(false);
				dragSprite.get(4).removeFromParentAndCleanup(false);
				CGPoint location = CCDirector.sharedDirector().
						convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				CCSprite tower = createTower(location);


				try{
					tower.setScaleX(scaleX);
					tower.setScaleY(scaleY);
				}
				catch (NullPointerException e){
					e.printStackTrace();
				}

				if (ocupado==false){

					Context context=CCDirector.sharedDirector().getActivity();

					if(sound==true){
						SoundEngine.sharedEngine().playEffect(context, R.raw.pew_pew_lei);
					}

					rangeSprite = CCSprite.sprite("rangotemplo4.png");
					rangeSprite.setPosition(tower.getPosition());
					rangeSprite.setVisible(false);

					CGSize sizeTower=CGSize.make(60, 60);
					CGPoint rectPos=CGPoint.make(tower.getPosition().x - tower.getContentSize().width/2*scaleX,
							tower.getPosition().y - tower.getContentSize().height/2*scaleY);
					CGRect rectTower=CGRect.make(rectPos,sizeTower);
					rectTowers.add(rectTower);
					rangeSprite.setScaleX(scaleX);
					rangeSprite.setScaleY(scaleY);
					_towers.add(tower);
					_towerRanges.add(rangeSprite);
					addChild(tower);
					addChild(rangeSprite);
					if (t==false){
						schedule("shootTorre",0.78f);
						t=true;
					}
				}
			}
		}

		// Reached after every touch that did not select a tower, including paused ones.
		ocupado=false;
		return true;

	}







	/**
	 * Set by showMenu from the tapped tower's tag.
	 */
	protected int cost=0;
	/**
	 * Builds the upgrade and exit buttons around a tapped tower. Upgrade cost and gain come from
	 * its tag, and the button images are named after those numbers.
	 */
	public void showMenu(CCSprite tower){
		upgradeMenu=CCSprite.sprite("upgrade.png");
		upgradeMenu.setScaleX(scaleX);
		upgradeMenu.setScaleY(scaleY);
		upgradeMenu.setPosition(tower.getPosition());
		addChild(upgradeMenu,1000);

		// cost and gain by tower tag
		switch (tower.getTag()){
		case 1000: cost = 115;
		gain = 45;
		break;
		case 1001: cost = 165;
		gain = 105;
		break;
		case 1002: cost = 245;
		gain = 205;
		break;
		case 1003: cost =  245;
		gain =  345;
		break;
		case 2000: cost = 100;
		gain = 30;
		break;
		case 2001: cost = 150;
		gain = 90;
		break;
		case 2002: cost = 230;
		gain = 190;
		break;
		case 2003: cost = 230;
		gain = 330;
		break;
		case 3000: cost = 150;
		gain = 50;
		break;
		case 3001: cost = 230;
		gain = 140;
		break;
		case 3002: cost = 310;
		gain = 290;
		break;
		case 3003: cost = 310;
		gain = 390;
		break;
		case 4000: cost = 160;
		gain = 60;
		break;
		case 4001: cost = 240;
		gain = 150;
		break;
		case 4002: cost = 320;
		gain = 300;
		break;
		case 4003: cost = 320;
		gain = 400;
		break;
		case 5000: cost = 230;
		gain = 65;
		break;
		case 5001: cost = 330;
		gain = 200;
		break;
		case 5002: cost = 420;
		gain = 390;
		break;
		case 5003: cost = 420;
		gain = 630;
		break;
		}


		// Level 3 tags (x003) are the top level, so their upgrade button is always disabled
		// whatever the score.
		if (tower.getTag()==1003||tower.getTag()==2003||tower.getTag()==3003||
				tower.getTag()==4003||tower.getTag()==5003){
			CCSprite xup = CCSprite.sprite("xup"+ gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2=CCMenu.menu(exupg);
			CCSprite upgr = CCSprite.sprite("upg"+ cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg"+ cost + "b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			upg.setIsEnabled(false);
			menu = CCMenu.menu(upg);
		}
		else{
			CCSprite xup = CCSprite.sprite("xup"+ gain + ".png");
			CCMenuItemSprite exupg = CCMenuItemSprite.item(xup, xup, xup, this, "exitUpgrade");
			exupg.setScaleX(scaleX);
			exupg.setScaleY(scaleY);
			menu2=CCMenu.menu(exupg);
			CCSprite upgr = CCSprite.sprite("upg"+ cost + ".png");
			CCSprite upgrD = CCSprite.sprite("upg"+ cost + "b.png");
			upg = CCMenuItemSprite.item(upgr, upgr, upgrD, this, "upgradeTower");
			upg.setScaleX(scaleX);
			upg.setScaleY(scaleY);
			// Below level 3, the upgrade button is disabled only while score is below cost.
			if(score<cost){
				upg.setIsEnabled(false);
			}
			menu = CCMenu.menu(upg);
		}

		CGPoint locationUp;
		CGPoint locationDown;

		CGSize winSize = CCDirector.sharedDirector().winSize();

		float xUpg=upgradeMenu.getPosition().x;
		float yUpg=upgradeMenu.getPosition().y;
		locationUp=CGPoint.ccp(xUpg, yUpg + (upgradeMenu.getContentSize().height/2)*scaleY);
		locationDown=CGPoint.ccp(xUpg, yUpg  - (upgradeMenu.getContentSize().height/2)*scaleY);



		// Near the board edges the two buttons are moved sideways so they stay on screen. tiles 6
		// and 90 mark the bottom row's left and right limits, and 1.5 tower sizes from the top
		// edge marks the top band. Earlier branches win, so corners are tested before middle
		// edges.
		if (yUpg<=tiles.get(6).origin.y  && xUpg<=tiles.get(6).origin.x){
			locationDown=CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);

		}
		else if(yUpg<=tiles.get(6).origin.y && xUpg>=tiles.get(90).origin.x){
			locationDown=CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);

		}
		else if(yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY && xUpg<=tower.getContentSize().width*1.5*scaleX){
			locationUp=CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);

		}
		else if(yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY && xUpg>=winSize.width-tower.getContentSize().width*1.5*scaleX){
			locationUp=CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);

		}

		else if (yUpg<=tiles.get(6).origin.y && xUpg>tiles.get(6).origin.x && xUpg<tiles.get(90).origin.x){
			locationUp=CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
			locationDown=CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);

		}
		else if(yUpg>=winSize.height-tower.getContentSize().height*1.5*scaleY && xUpg>tower.getContentSize().width*1.5*scaleX
				&& xUpg<winSize.width-tower.getContentSize().width*1.5*scaleX){
			locationUp=CGPoint.ccp(xUpg - (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);
			locationDown=CGPoint.ccp(xUpg + (upgradeMenu.getContentSize().width/2)*scaleX, yUpg);

		}


		else{
			locationUp=CGPoint.ccp(xUpg, yUpg + (upgradeMenu.getContentSize().height/2)*scaleY);
			locationDown=CGPoint.ccp(xUpg, yUpg  - (upgradeMenu.getContentSize().height/2)*scaleY);
		}

		menu.setPosition(locationUp);
		menu2.setPosition(locationDown);
		// The menu carries the tower's tag so the upgrade callback can tell which tower it belongs
		// to.
		menu.setTag(tower.getTag());
		// z 1001 puts the buttons above the upgrade background, which sits at 1000.
		addChild (menu,1001);
		addChild (menu2,1001);
		upMenu = true;

	}





}
