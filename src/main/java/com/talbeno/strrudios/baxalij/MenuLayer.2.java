package com.talbeno.strrudios.baxalij;
import android.content.Context;
import android.content.SharedPreferences;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

/**
 * Main-menu layer: three rotating rings (mode, level, difficulty), a play button, and per-level
 * best-score displays, all redrawn from saved preferences on each update.
 */
public class MenuLayer extends CCColorLayer{
		
	protected CCSprite modeRing=null;
	protected CCSprite levelSprite=null,cacaosito1=null;
	protected CCSprite levelRing=null;
	protected CCSprite difficultyRing=null;
	protected CCSprite level0=null;
	CCSprite playOn,playOnClick;
	protected CCSprite survivalSprite=null;
	
	protected CCLabelAtlas gLevel=null,sWaves=null,scoreLevel=null;

	protected boolean mode=false,difficulty=false,level=false,campaign=true,settings=false,survival=false,help=false;
	protected float totalModeRotation=0f,totalLevelRotation=0f,totalDifficultyRotation=0f;
	protected int gameLevel=1;
	protected CCSprite cacaositos2=null,cacaositos3=null;
	
	boolean lvl1,lvl2,lvl3,lvl4,lvl5,lvl6,lvl7,lvl8,lvl9,lvl10,lvl11,lvl12,lvl13;
	boolean sound;
	boolean easy,normal,hard;
	boolean english,spanish;
	
	// Refreshes the menu textures, level and score displays,
	// and the ring rotations from the saved preferences.
	public void update(float interval){
		// Preferences are re-read on every call, so changes saved elsewhere show up on the next
		// tick without notifying this layer.
		SharedPreferences savedInfo=CCDirector.sharedDirector().getActivity().getSharedPreferences("BALAM", Context.MODE_PRIVATE);	
		
		// Both language flags default to false, so on a fresh install neither texture branch below
		// runs and the sprites keep whatever textures they were built with.
		english=savedInfo.getBoolean("english", false);
		spanish=savedInfo.getBoolean("spanish", false);
		
		sound=savedInfo.getBoolean("sound", true);
		
		// lvl1 defaults to true and every other level to false, so only the first level counts as
		// unlocked when nothing has been saved yet.
		lvl1=savedInfo.getBoolean("lvl1", true);
		lvl2=savedInfo.getBoolean("lvl2", false);
		lvl3=savedInfo.getBoolean("lvl3", false);
		lvl4=savedInfo.getBoolean("lvl4", false);
		lvl5=savedInfo.getBoolean("lvl5", false);
		lvl6=savedInfo.getBoolean("lvl6", false);
		lvl7=savedInfo.getBoolean("lvl7", false);
		lvl8=savedInfo.getBoolean("lvl8", false);
		lvl9=savedInfo.getBoolean("lvl9", false);
		lvl10=savedInfo.getBoolean("lvl10", false);
		lvl11=savedInfo.getBoolean("lvl11", false);
		lvl12=savedInfo.getBoolean("lvl12", false);
		lvl13=savedInfo.getBoolean("lvl13", false);
		
		// English is tested first, so if both language flags are saved as true, the English
		// textures win.
		if(english){
			CCTexture2D CC1=CCTextureCache.sharedTextureCache().addImage("modering.png");
			this.modeRing.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("difficultyring.png");
			this.difficultyRing.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("level.png");
			this.levelSprite.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("wave.png");
			this.survivalSprite.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("playMenu.png");
			this.playOn.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("playMenu2.png");
			this.playOnClick.setTexture(CC1);	
		}else if(spanish){
			CCTexture2D CC1=CCTextureCache.sharedTextureCache().addImage("anilloModo.png");
			this.modeRing.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("anilloDif.png");
			this.difficultyRing.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("nivel.png");
			this.levelSprite.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("horda.png");
			this.survivalSprite.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("jugar.png");
			this.playOn.setTexture(CC1);	
			CC1=CCTextureCache.sharedTextureCache().addImage("jugarb.png");
			this.playOnClick.setTexture(CC1);	
		}
		
		// Campaign is tested before survival, so if both flags are true, the campaign displays are
		// shown and the survival branch is skipped.
		if(campaign){
			this.levelSprite.setVisible(true);
			this.survivalSprite.setVisible(false);
			this.sWaves.setVisible(false);
			int bestScore;
			// The number shown is gameLevel as it stands. Only 1 to 13 have a case below, so any
			// other value shows the number but leaves the score label and markers as the last call
			// left them.
			this.gLevel.setString(""+this.gameLevel);				
			this.gLevel.setVisible(true);
			// Score keys follow "l" + level + "e", "n" or "h" (for example, "l7h" is level 7 on
			// hard). The easy, normal and hard flags are not loaded from preferences here. If none
			// of them is true, the matching case changes nothing.
			switch(this.gameLevel){
				case 1:
					if(easy){
						bestScore=savedInfo.getInt("l1e", 0);
						// A stored score of 0, which is also the default for a missing key, means
						// no record, so the label and all three markers are hidden.
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);	
							scoreLevel.setVisible(true);
							// Tiers are tested from the top down, and exactly one marker is made
							// visible: 19400 or more shows three, 15400 to 19399 shows two, and 1
							// to 15399 shows one. For example, 17000 fails the first test and
							// passes the second, so it shows two. Testing 15400 first would show
							// two for every score of 19400 or more.
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l1n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);
							this.scoreLevel.setVisible(true);	
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l1h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							this.scoreLevel.setVisible(true);	
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				case 2:
					if(easy){
						bestScore=savedInfo.getInt("l2e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							this.scoreLevel.setVisible(true);	
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l2n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l2h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							this.scoreLevel.setVisible(true);	
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				case 3:
					if(easy){
						bestScore=savedInfo.getInt("l3e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l3n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l3h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				case 4:
					if(easy){
						bestScore=savedInfo.getInt("l4e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l4n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l4h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				case 5:
					if(easy){
						bestScore=savedInfo.getInt("l5e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l5n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l5h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				case 6:
					if(easy){
						bestScore=savedInfo.getInt("l6e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l6n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l6h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				case 7:
					if(easy){
						bestScore=savedInfo.getInt("l7e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l7n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l7h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				case 8:
					if(easy){
						bestScore=savedInfo.getInt("l8e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l8n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l8h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				case 9:
					if(easy){
						bestScore=savedInfo.getInt("l9e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l9n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l9h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				case 10:
					if(easy){
						bestScore=savedInfo.getInt("l10e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l10n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l10h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				case 11:
					if(easy){
						bestScore=savedInfo.getInt("l11e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l11n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l11h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				case 12:
					if(easy){
						bestScore=savedInfo.getInt("l12e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l12n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l12h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
				case 13:
					if(easy){
						bestScore=savedInfo.getInt("l13e", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(normal){
						bestScore=savedInfo.getInt("l13n", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}else if(hard){
						bestScore=savedInfo.getInt("l13h", 0);
						if(bestScore>0){
							this.scoreLevel.setString(""+bestScore);							
							scoreLevel.setVisible(true);
							if(bestScore>=19400){
								this.cacaositos3.setVisible(true);
								this.cacaositos2.setVisible(false);								
								this.cacaosito1.setVisible(false);
							}else if(bestScore>=15400){
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(true);								
								this.cacaosito1.setVisible(false);
							}else{
								this.cacaositos3.setVisible(false);
								this.cacaositos2.setVisible(false);
								this.cacaosito1.setVisible(true);
							}
						}else{
							this.scoreLevel.setVisible(false);
							this.cacaositos3.setVisible(false);
							this.cacaositos2.setVisible(false);								
							this.cacaosito1.setVisible(false);
						}
					}
					break;
			}
		}else if(survival){
			this.levelSprite.setVisible(true);
			this.cacaositos3.setVisible(false);
			this.cacaositos2.setVisible(false);
			this.cacaosito1.setVisible(false);
			this.scoreLevel.setVisible(false);
			int bestWaves;
			this.gLevel.setString(""+this.gameLevel);				
			this.gLevel.setVisible(true);
			switch(this.gameLevel){
				case 1:					
					bestWaves=savedInfo.getInt("s1", 0);
					// The wave icon and count are shown only when a record above 0 exists, so a
					// level never played in survival shows just its number.
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);						
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 2:
					bestWaves=savedInfo.getInt("s2", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);								
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 3:
					bestWaves=savedInfo.getInt("s3", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);									
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 4:
					bestWaves=savedInfo.getInt("s4", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);													
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 5:
					bestWaves=savedInfo.getInt("s5", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 6:
					bestWaves=savedInfo.getInt("s6", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 7:
					bestWaves=savedInfo.getInt("s7", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);									
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 8:
					bestWaves=savedInfo.getInt("s8", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 9:
					bestWaves=savedInfo.getInt("s9", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 10:
					bestWaves=savedInfo.getInt("s10", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 11:
					bestWaves=savedInfo.getInt("s11", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 12:
					bestWaves=savedInfo.getInt("s12", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
				case 13:
					bestWaves=savedInfo.getInt("s13", 0);
					if(bestWaves>0){
						this.survivalSprite.setVisible(true);
						this.sWaves.setString(""+bestWaves);							
						this.sWaves.setVisible(true);							
					}else{
						this.survivalSprite.setVisible(false);
						this.sWaves.setVisible(false);
					}
					break;
			}
		}
		// The level ring texture marks progress: it picks the image for the highest unlocked level
		// by finding the first locked one, reading preferences directly rather than the fields
		// loaded above. For example, with lvl2 to lvl5 saved true and lvl6 false, "l5.png" is
		// used. When every level is unlocked, "l13.png" is used.
		if(!savedInfo.getBoolean("lvl2", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l1.png");				
			this.levelRing.setTexture(CC);
			this.lvl2=savedInfo.getBoolean("lvl2", false);
		}else if(!savedInfo.getBoolean("lvl3", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l2.png");				
			this.levelRing.setTexture(CC);	
			this.lvl3=savedInfo.getBoolean("lvl3", false);
		}else if(!savedInfo.getBoolean("lvl4", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l3.png");				
			this.levelRing.setTexture(CC);	
			this.lvl4=savedInfo.getBoolean("lvl4", false);
		}else if(!savedInfo.getBoolean("lvl5", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l4.png");				
			this.levelRing.setTexture(CC);	
			this.lvl5=savedInfo.getBoolean("lvl5", false);
		}else if(!savedInfo.getBoolean("lvl6", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l5.png");				
			this.levelRing.setTexture(CC);
			this.lvl6=savedInfo.getBoolean("lvl6", false);
		}else if(!savedInfo.getBoolean("lvl7", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l6.png");				
			this.levelRing.setTexture(CC);
			this.lvl7=savedInfo.getBoolean("lvl7", false);
		}else if(!savedInfo.getBoolean("lvl8", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l7.png");				
			this.levelRing.setTexture(CC);	
			this.lvl8=savedInfo.getBoolean("lvl8", false);
		}else if(!savedInfo.getBoolean("lvl9", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l8.png");				
			this.levelRing.setTexture(CC);	
			this.lvl9=savedInfo.getBoolean("lvl9", false);
		}else if(!savedInfo.getBoolean("lvl10", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l9.png");				
			this.levelRing.setTexture(CC);	
			this.lvl10=savedInfo.getBoolean("lvl10", false);
		}else if(!savedInfo.getBoolean("lvl11", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l10.png");				
			this.levelRing.setTexture(CC);	
			this.lvl11=savedInfo.getBoolean("lvl11", false);
		}else if(!savedInfo.getBoolean("lvl12", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l11.png");				
			this.levelRing.setTexture(CC);
			this.lvl12=savedInfo.getBoolean("lvl12", false);
		}else if(!savedInfo.getBoolean("lvl13", false)){
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l12.png");				
			this.levelRing.setTexture(CC);
			this.lvl13=savedInfo.getBoolean("lvl113", false);
		}else{
			CCTexture2D CC=CCTextureCache.sharedTextureCache().addImage("l13.png");				
			this.levelRing.setTexture(CC);
		}
		
		// With neither mode active, every level and score display is hidden, and the placeholder
		// level0 replaces the level ring.
		if(campaign!=true && survival!=true){
			this.cacaosito1.setVisible(false);
			this.cacaositos2.setVisible(false);
			this.cacaositos3.setVisible(false);
			this.sWaves.setVisible(false);
			this.survivalSprite.setVisible(false);
			this.levelSprite.setVisible(false);
			this.gLevel.setVisible(false);	
			this.scoreLevel.setVisible(false);
			this.level0.setVisible(true);
			this.levelRing.setVisible(false);				
		}else if(campaign==true || survival==true){
			this.level0.setVisible(false);
			this.levelRing.setVisible(true);
		}
		
		// This runs after the language block above, so in survival mode it overrides the
		// difficulty ring texture set there. Moving it earlier would let the language block undo
		// it.
		if(survival){
			if(spanish){
				CCTexture2D CC1=CCTextureCache.sharedTextureCache().addImage("bdif.png");
				this.difficultyRing.setTexture(CC1);
			}else if(english){
				CCTexture2D CC1=CCTextureCache.sharedTextureCache().addImage("difficultyringb.png");
				this.difficultyRing.setTexture(CC1);
			}
		}else if(settings || help){
			if(english){
				CCTexture2D CC1=CCTextureCache.sharedTextureCache().addImage("enter.png");
				this.playOn.setTexture(CC1);
				CC1=CCTextureCache.sharedTextureCache().addImage("enterb.png");
				this.playOnClick.setTexture(CC1);
				CC1=CCTextureCache.sharedTextureCache().addImage("difficultyringb.png");
				this.difficultyRing.setTexture(CC1);
			}else if(spanish){
				CCTexture2D CC1=CCTextureCache.sharedTextureCache().addImage("entrar.png");
				this.playOn.setTexture(CC1);
				CC1=CCTextureCache.sharedTextureCache().addImage("entrarb.png");
				this.playOnClick.setTexture(CC1);
				CC1=CCTextureCache.sharedTextureCache().addImage("bdif.png");
				this.difficultyRing.setTexture(CC1);
			}	
		}	
		// Only one ring gets its rotation applied per call, in priority order mode, then level,
		// then difficulty. The total rotation values are applied as absolute angles, not added to
		// the current rotation.
		if(mode){
			this.modeRing.setRotation(this.totalModeRotation);
		}else if(level){
			this.levelRing.setRotation(this.totalLevelRotation);
		}else if(difficulty){
			this.difficultyRing.setRotation(this.totalDifficultyRotation);
		}
	}
}
