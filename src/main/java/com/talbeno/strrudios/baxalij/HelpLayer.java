/*
 * Shows a paged help screen: one full-screen slide whose texture changes across pages 0 to 3 as
 * the next and back buttons are pressed, then a page 4 that hides the slide and shows five tower
 * buttons beside an info panel. scene() reads the music and language flags from preferences into
 * static fields before it builds the layer. The constructor and every handler then pick en- or
 * es-prefixed images from those flags, and english wins when both are set. currentSlide is the
 * page counter that nextSlide and backSlide share, and it decides which arrow is shown. On page 4
 * the s-prefixed flags record the highlighted tower, so each show handler dims only the one before
 * it.
 */
package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class HelpLayer extends CCColorLayer{
	
	CCSprite btnBack,btnNext;
	CCMenuItemSprite backBtn, nextBtn;
	CCMenu backMenu, nextMenu;
	/**
	 * The plain sprites are kept as fields so the show handlers can change their textures
	 * directly; the On sprites are only the pressed images.
	 */
	CCSprite hut,hutOn,piramide,piramideOn,templo,temploOn,torre,torreOn;
	CCSprite estela,estelaOn, towers;
	
	CCMenuItemSprite hutBtn,piramideBtn,temploBtn,torreBtn,estelaBtn;
	CCMenu hutMenu,piramideMenu,temploMenu,torreMenu,estelaMenu;
	
	protected boolean filled = false;
	/**
	 * These are static so scene() can set them before the constructor reads them; they keep the
	 * last values read from preferences.
	 */
	protected static boolean music,spanish,english;
	/**
	 * This is the ratio of the display to an 800x480 layout; every position below is written in
	 * that layout and multiplied by these, e.g. a 1280x720 display gives scaleX 1.6 and scaleY
	 * 1.5.
	 */
	protected float scaleX;
	protected float scaleY;
	protected boolean added = false;
	CCSprite slide,info;
	/**
	 * After the page-4 build or any show handler exactly one of these is true, naming the tower
	 * whose button shows its highlighted b image.
	 */
	protected boolean sHut=true, sPiramide=false,sTorre=false, sTemplo=false, sEstela=false;
	CCMenuItem start = null;
	
	public static CCScene scene(){
		
		// Preferences are read before the layer is built because the constructor reads the static
		// flags; a missing key reads as false.
		SharedPreferences pref = CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM",Context.MODE_PRIVATE);
		music = pref.getBoolean("music",false);
		english = pref.getBoolean("english",false);
		spanish = pref.getBoolean("spanish",false);
		if(music)
		{
			try
			{
				// If resuming sound fails, the error is printed and ignored so the help scene
				// still opens.
				SoundEngine.sharedEngine().resumeSound();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		CCScene scene = CCScene.node();
		scene.setTag(16);
		HelpLayer layer = new HelpLayer(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		return scene;
	}
	
	protected HelpLayer(ccColor4B color)
	{
	
		super(color);
		
		// The time scale belongs to the shared scheduler for every scene, so it is set back to
		// normal speed here.
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		
		scaleX = winSize.width/800.0f;
		scaleY = winSize.height/480.0f;
		
		CCSprite background;
		background = CCSprite.sprite("help.jpg");
		// The background is stretched to fill the display exactly, whatever its aspect, unlike the
		// other sprites, which use the 800x480 ratios.
		background.setScaleX(winSize.width / background.getTexture().getWidth());
		background.setScaleY(winSize.height / background.getTexture().getHeight());
		background.setPosition(CGPoint.make(winSize.width/2, winSize.height/2));
		this.addChild(background);
		
		// The slide starts on page 0; english is checked first, so it wins when both flags are
		// set.
		if(english)
		{	
			slide = CCSprite.sprite("en0.png");
			slide.setScaleX(scaleX);
			slide.setScaleY(scaleY);
			slide.setPosition(winSize.width/2,winSize.height/2);
			addChild(slide);
		}
		else if(spanish)
		{ 
			slide = CCSprite.sprite("es0.png");
			slide.setScaleX(scaleX);
			slide.setScaleY(scaleY);
			slide.setPosition(winSize.width/2,winSize.height/2);
			addChild(slide);
		}
		
		// Registers the layer as a targeted touch delegate at priority 0 that swallows the touches
		// it claims.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
		
		btnBack = CCSprite.sprite("back.png");
		CCSprite onBack = CCSprite.sprite("backb.png");
		backBtn = CCMenuItemSprite.item(btnBack, onBack, this, "backSlide");
		// Both axes use scaleX so the button keeps its proportions on displays whose aspect
		// differs from 800x480.
		backBtn.setScaleX(scaleX);
		backBtn.setScaleY(scaleX);
		backMenu = CCMenu.menu(backBtn);
		backMenu.setPosition(56*scaleX, 48*scaleY);
		// The very large z-order keeps the arrows above the slide and above the page-4 sprites
		// added later.
		this.addChild(backMenu, 99999999);
		
		btnNext = CCSprite.sprite("nexthelp.png");
		CCSprite onNext = CCSprite.sprite("nexthelpb.png");
		nextBtn = CCMenuItemSprite.item(btnNext, onNext, this, "nextSlide");
		nextBtn.setScaleX(scaleX);
		nextBtn.setScaleY(scaleX);
		nextMenu = CCMenu.menu(nextBtn);
		nextMenu.setPosition(743*scaleX, 48*scaleY);
		this.addChild(nextMenu, 99999999);
		
		// Field initializers run before this body, so currentSlide is already 0 here and the first
		// branch sets the starting arrows: back hidden, next shown.
		if(currentSlide==0)
		{	backMenu.setVisible(false);
			nextMenu.setVisible(true);
		}
		else 
			if(currentSlide==3)
			{
				backMenu.setVisible(true);
				nextMenu.setVisible(false);			
			}
		Context cntx = CCDirector.sharedDirector().getActivity();
		if(music)
			SoundEngine.sharedEngine().playSound(cntx, R.raw.back, true);

	}
	/**
	 * Page index: 0 to 3 are slide images and 4 is the tower page.
	 */
	int currentSlide = 0;
	public void nextSlide(Object sender){
		// Next is hidden while page 4 is shown, so in normal use the counter arrives here at a
		// value from 1 to 4.
		currentSlide++;
		if(currentSlide>0)
			backMenu.setVisible(true);
		if(currentSlide<=3){
			if(english){			
				// Page n loads en<n>.png through the texture cache, e.g. page 2 loads en2.png; the
				// same slide sprite is reused and only its texture changes.
				CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("en"+currentSlide+".png");
				slide.setTexture(texture);
			}
			else if(spanish)
			{ 
				CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("es"+currentSlide+".png");
				slide.setTexture(texture);
			}	
		}
		else if(currentSlide==4)
		{
			// The slide stays a child and is only hidden, so backSlide can show it again.
			slide.setVisible(false);
		
			if(spanish)	{	
				towers = CCSprite.sprite("torres.png");
				info = CCSprite.sprite("eshut.png");	
			}
			else
			if(english)	{	
				towers = CCSprite.sprite("towers.png");
				info = CCSprite.sprite("enhut.png");	
			}
			
			towers.setPosition(191*scaleX,442*scaleY);
			towers.setScaleX(scaleX);
			towers.setScaleY(scaleY);
			this.addChild(towers);
			info.setPosition(538*scaleX,242*scaleY);
			info.setScaleX(scaleX);
			info.setScaleY(scaleY);
			this.addChild(info);
			
			// the tower buttons are rebuilt with the hut selected
			sHut = true;
			sPiramide = false;
			sEstela = false;
			sTorre = false;
			sTemplo = false;
			
			// The hut starts highlighted, so both of its images are t1b.png; the show handlers
			// later swap its texture between t1.png and t1b.png.
			hut = CCSprite.sprite("t1b.png");
			hutOn = CCSprite.sprite("t1b.png");			
			hutBtn = CCMenuItemSprite.item(hut, hutOn, this, "showHut");
			hutBtn.setScaleX(scaleX);
			hutBtn.setScaleY(scaleX);
			hutMenu = CCMenu.menu(hutBtn);
			// The buttons form a grid in the 800x480 layout with columns at x 132 and 249 and rows
			// at y 330, 220 and 110.
			hutMenu.setPosition(132*scaleX, 330*scaleY);
			this.addChild(hutMenu, 99999999);

			
			piramide = CCSprite.sprite("t2.png");
			piramideOn = CCSprite.sprite("t2b.png");
			piramideBtn = CCMenuItemSprite.item(piramide, piramideOn, this, "showPiramide");
			piramideBtn.setScaleX(scaleX);
			piramideBtn.setScaleY(scaleX);
			piramideMenu = CCMenu.menu(piramideBtn);
			piramideMenu.setPosition(249*scaleX, 330*scaleY);
			this.addChild(piramideMenu, 99999999);
				
			estela = CCSprite.sprite("t3.png");
			estelaOn = CCSprite.sprite("t3b.png");
			estelaBtn = CCMenuItemSprite.item(estela, estelaOn, this, "showEstela");
			estelaBtn.setScaleX(scaleX);
			estelaBtn.setScaleY(scaleX);
			estelaMenu = CCMenu.menu(estelaBtn);
			estelaMenu.setPosition(132*scaleX, 220*scaleY);
			this.addChild(estelaMenu, 99999999);

			torre = CCSprite.sprite("t4.png");
			torreOn = CCSprite.sprite("t4b.png");
			torreBtn = CCMenuItemSprite.item(torre, torreOn, this, "showTorre");
			torreBtn.setScaleX(scaleX);
			torreBtn.setScaleY(scaleX);
			torreMenu = CCMenu.menu(torreBtn);
			torreMenu.setPosition(249*scaleX, 220*scaleY);
			this.addChild(torreMenu, 99999999);

			templo = CCSprite.sprite("t5.png");
			temploOn = CCSprite.sprite("t5b.png");
			temploBtn = CCMenuItemSprite.item(templo, temploOn, this, "showTemplo");
			temploBtn.setScaleX(scaleX);
			temploBtn.setScaleY(scaleX);
			temploMenu = CCMenu.menu(temploBtn);
			temploMenu.setPosition(249*scaleX, 110*scaleY);
			this.addChild(temploMenu, 99999999);

			// Page 4 is the last page, so next hides and back stays shown.
			nextMenu.setVisible(false);
			backMenu.setVisible(true);
		}	
	}
	public void backSlide(Object sender){
		// Page 4 is undone before the counter moves: the tower sprites and menus are removed
		// without cleanup, and the slide is shown again. nextSlide creates new ones if page 4 is
		// entered again.
		if(currentSlide==4)
		{
			slide.setVisible(true);
			this.removeChild(hutMenu, false);
			this.removeChild(info, false);
			this.removeChild(towers, false);
			this.removeChild(piramideMenu, false);
			this.removeChild(temploMenu, false);
			this.removeChild(estelaMenu, false);
			this.removeChild(torreMenu, false);
			nextMenu.setVisible(true);
		}
		// Going back from page 4 lands on page 3 and loads its image, e.g. es3.png in Spanish.
		currentSlide--;
		if(currentSlide>=0)
		{
			if(english){			
				CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("en"+currentSlide+".png");
				slide.setTexture(texture);
			}
			else if(spanish)
			{ 
				CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("es"+currentSlide+".png");
				slide.setTexture(texture);
			}			
		}
		// Only page 0 hides back; leaving page 4 above shows next again for pages 3 to 0.
		if(currentSlide==0)
		{	backMenu.setVisible(false);
			nextMenu.setVisible(true);
		}
	}
	
	/**
	 * Every show handler takes the same steps in order: it sets the info panel to that tower's
	 * text in the current language, sets its own button to its highlighted b image, resets the
	 * previously highlighted tower to its plain image, then updates the flags; for the hut the
	 * text images are enhut.png and eshut.png.
	 */
	public void showHut(Object sender){
		if(english){			
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("enhut.png");
			info.setTexture(texture);
		}
		else if(spanish)
		{ 
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("eshut.png");
			info.setTexture(texture);
		}
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("t1b.png");
		hut.setTexture(texture);
		
		// Only the previously highlighted tower is reset; if the hut was already selected, none of
		// these branches runs.
		if(sPiramide){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t2.png");
			piramide.setTexture(textureoff);
		}
		else if(sEstela){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t3.png");
			estela.setTexture(textureoff);
		}
		else if(sTorre){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t4.png");
			torre.setTexture(textureoff);
		}
		else if(sTemplo){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t5.png");
			templo.setTexture(textureoff);
		}


		// The flags are updated last because the branches above read the previous selection.
		sHut = true;
		sPiramide = false;
		sEstela = false;
		sTorre = false;
		sTemplo = false;

	}
	
	/**
	 * Tower 2 shows ent2.png or est2.png and highlights t2b.png.
	 */
	public void showPiramide(Object sender){
		
		if(english){			
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("ent2.png");
			info.setTexture(texture);
		}
		else if(spanish)
		{ 
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("est2.png");
			info.setTexture(texture);
		}
		
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("t2b.png");
		piramide.setTexture(texture);
		
		// For example, after showHut and then showPiramide, sHut is still true here, so the hut
		// goes back to t1.png.
		if(sHut){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t1.png");
			hut.setTexture(textureoff);
		}
		else if(sEstela){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t3.png");
			estela.setTexture(textureoff);
		}
		else if(sTorre){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t4.png");
			torre.setTexture(textureoff);
		}
		else if(sTemplo){	
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t5.png");
			templo.setTexture(textureoff);
		}
		
		sHut = false;
		sPiramide = true;
		sEstela = false;
		sTorre = false;
		sTemplo = false;
		
	}
	
	/**
	 * Tower 3 shows ent3.png or est3.png and highlights t3b.png.
	 */
	public void showEstela(Object sender){
		if(english){			
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("ent3.png");
			info.setTexture(texture);
		}
		else if(spanish)
		{ 
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("est3.png");
			info.setTexture(texture);
		}
		
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("t3b.png");
		estela.setTexture(texture);
		
		if(sHut){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t1.png");
			hut.setTexture(textureoff);
		}
		else if(sPiramide){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t2.png");
			piramide.setTexture(textureoff);
		}
		else if(sTorre){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t4.png");
			torre.setTexture(textureoff);
		}
		else if(sTemplo){	
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t5.png");
			templo.setTexture(textureoff);
		}
		
		sHut = false;
		sPiramide = false;
		sEstela = true;
		sTorre = false;
		sTemplo = false;
		
	}	
	
	/**
	 * Tower 4 shows ent4.png or est4.png and highlights t4b.png.
	 */
	public void showTorre(Object sender){
		if(english){			
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("ent4.png");
			info.setTexture(texture);
		}
		else if(spanish)
		{ 
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("est4.png");
			info.setTexture(texture);
		}
		
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("t4b.png");
		torre.setTexture(texture);
		
		if(sHut){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t1.png");
			hut.setTexture(textureoff);
		}
		else if(sEstela){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t3.png");
			estela.setTexture(textureoff);
		}
		else if(sPiramide){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t2.png");
			piramide.setTexture(textureoff);
		}
		else if(sTemplo){	
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t5.png");
			templo.setTexture(textureoff);
		}
		
		sHut = false;
		sPiramide = false;
		sEstela = false;
		sTorre = true;
		sTemplo = false;		
	}
	
	/**
	 * Tower 5 shows ent5.png or est5.png and highlights t5b.png.
	 */
	public void showTemplo(Object sender){
		if(english){			
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("ent5.png");
			info.setTexture(texture);
		}
		else if(spanish)
		{ 
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("est5.png");
			info.setTexture(texture);
		}
		
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("t5b.png");
		templo.setTexture(texture);
		
		if(sHut){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t1.png");
			hut.setTexture(textureoff);
		}
		else if(sEstela){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t3.png");
			estela.setTexture(textureoff);
		}
		else if(sPiramide){			
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t2.png");
			piramide.setTexture(textureoff);
		}
		else if(sTorre){	
			CCTexture2D textureoff = CCTextureCache.sharedTextureCache().addImage("t4.png");
			torre.setTexture(textureoff);
		}
		
		sHut = false;
		sPiramide = false;
		sEstela = false;
		sTorre = false;
		sTemplo = true;
	}
}
