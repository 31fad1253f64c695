package com.talbeno.strrudios.baxalij;
import android.util.Log;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class GameLayer9 extends CCColorLayer
{
	static float scaleX;
	static float scaleY;
	protected CCMoveTo actionMove;
	protected CCCallFuncN actionMoveDone;
	
	protected boolean survival = false;
	protected int defeated = 0;
	protected int counter = 1;
	protected boolean e = false;
	protected int score = 280;
	protected int killed = 0;
	protected ccColor3B bluey = ccColor3B.ccc3(167, 277, 277);
	protected ccColor3B greeny = ccColor3B.ccc3(29, 209, 0);
	protected ccColor3B white = ccColor3B.ccc3(277, 277, 277);
	protected int timer = 0;

	
	protected ArrayList <CCSprite> freezeStatus;
	protected ArrayList <CCSprite> poisonStatus;
	protected ArrayList <CCSprite> borderBars;
	protected ArrayList <CCProgressTimer> healthBars;
	
	protected ArrayList <Integer> delayer;
	protected ArrayList <CCSprite> currentDelayed;
	
	protected ArrayList <Integer> poisoner;
	protected ArrayList <CCSprite> currentPoisoned;
	protected ArrayList <Integer> targetHP;
	
	protected ArrayList <CCSprite> _targets;
	protected ArrayList <CCSpriteSheet> _targetsSheets;
	protected ArrayList <CCSpeed> speeds;
	protected ArrayList <CCSpriteFrame> frames1;
	protected ArrayList <CCSpriteFrame> frames2;
	protected ArrayList <CCSpriteFrame> frames3;
	protected ArrayList <CCSpriteFrame> frames4;
	protected ArrayList <CCSpriteFrame> frames5;
	protected ArrayList <CCSpriteFrame> frames6;
	protected ArrayList <CCSpriteFrame> frames7;
	protected ArrayList <CCRepeatForever> wActions;
	protected ArrayList <Boolean> boolDelayed;
	protected ArrayList <Boolean> boolPoisoned;
	protected CCLabelAtlas scoreLabel;
	
	CCSpeed speed;
	
    
    //ACA SE CONTROLARA EL CONGELAMIENTO DE LOS MONSTERSSS!!
    public void spriteDelayer(float dt)
    {
     	int t;


		
        for (t = 0; t < currentDelayed.size(); t++)
        {
        	CCSprite target = currentDelayed.get(t); 
    		int del = delayer.get(t);
    		int index = 0;
    		CCSpeed speed = null;
    		boolean justDelayed = false;
    		try
    		{
    			// If the sprite is no longer in _targets, indexOf returns -1 and the get throws.
    			// The catch then leaves speed null and justDelayed false.
    			index = _targets.indexOf (target);
    			speed = speeds.get(index);
        		// Slowing the movement to 0.6 of normal speed is reapplied on every tick while the
        		// countdown lasts.
        		speed.setSpeed(0.6f);
        		speeds.set(index,speed);
        		// boolDelayed records that the slower walk animation is already running. The swap
        		// below then happens only on the first frozen tick, not on every tick.
        		justDelayed = boolDelayed.get(index);
    		}
    		catch (IndexOutOfBoundsException e)
    		{
    			e.printStackTrace();
    		}
    		
    		// The walk animation is swapped only once, when freezing starts. The running
    		// RepeatForever is stopped first so that two walk loops never play together.
    		if (justDelayed == false)
    		{
    			try
    			{
    				target.stopAction(wActions.get(index));
    			}
            	catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
				CCAnimation move = null;
				switch (target.getTag()) {
				// The frame delays match the 0.6 speed. For example, 0.0455 / 0.6 = 0.0758333, so
				// the walk cycle slows by the same factor as the movement. Tag 127 uses its own
				// pair of delays, 0.14 frozen and 0.1 normal.
				case 102:
					move = CCAnimation.animation("running", 0.07583333f,
							frames1);
					break;
				case 113:
					move = CCAnimation.animation("running", 0.07583333f,
							frames4);
					break;
				case 122:
					move = CCAnimation.animation("running", 0.07583333f,
							frames2);
					break;
				case 124:
					move = CCAnimation.animation("running", 0.07583333f,
							frames7);
					break;
				case 125:
					move = CCAnimation.animation("running", 0.07583333f,
							frames6);
					break;
				case 126:
					move = CCAnimation.animation("running", 0.07583333f,
							frames5);
					break;
				case 127:
					move = CCAnimation.animation("running", 0.14f,
							frames3);
					break;
				}
				// The new action is stored in wActions at the same index. A later stopAction can
				// then find and stop exactly this loop.
				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate
						.action(move, false));
				target.runAction(walkAction);
				justDelayed = true;

    			try
    			{
    				wActions.set(index,walkAction);
    				boolDelayed.set(index,justDelayed);
    			}
            	catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
    		}
    		
    		// A positive countdown keeps the frozen tint. At zero or below, the freeze ends on
    		// this tick.
    		if (del > 0){
    			target.setColor(bluey);
    		}
    		else
    		{
    			// When the freeze ends, the tint falls back to poison green if the sprite is still
    			// poisoned, otherwise to white.
    			if (boolPoisoned.get(index))
    			{
    				target.setColor(greeny);
    			}
    			else if (boolPoisoned.get(index) == false)
    			{
    				target.setColor(white);
    			}
    			
    			try
    			{
    				freezeStatus.get(index).setVisible(false);
        			// This restores normal movement speed. If speed is null because the index
        			// lookup failed, the NullPointerException is caught and the step is skipped.
        			speed.setSpeed(1);
        			speeds.set(index,speed);
    			}
    			catch (NullPointerException e)
        		{
        			e.printStackTrace();
        		}
    			
    			// This restores the normal-speed walk animation, but only if the slow one was
    			// installed, and clears the flag. A later freeze will then swap the animation
    			// again.
    			if (justDelayed == true)
    			{
    				try
        			{
    					target.stopAction(wActions.get(index));
        			}
            	catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
    			CCAnimation move = null;
				switch (target.getTag()) {
				case 102:
					move = CCAnimation.animation("running", 0.0455f,
							frames1);
					break;
				case 113:
					move = CCAnimation.animation("running", 0.0455f,
							frames4);
					break;
				case 122:
					move = CCAnimation.animation("running", 0.0455f,
							frames2);
					break;
				case 124:
					move = CCAnimation.animation("running", 0.0455f,
							frames7);
					break;
				case 125:
					move = CCAnimation.animation("running", 0.0455f,
							frames6);
					break;
				case 126:
					move = CCAnimation.animation("running", 0.0455f,
							frames5);
					break;
				case 127:
					move = CCAnimation.animation("running", 0.1f,	
							frames3);
					break;
				}
				CCRepeatForever walkAction = CCRepeatForever.action(CCAnimate
						.action(move, false));
				try
    			{
					target.runAction(walkAction);
    			}
    			catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
				justDelayed = false;
				try
    			{
    				wActions.set(index,walkAction);
    				boolDelayed.set(index,justDelayed);
    			}
            	catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
    			
				
    			}
    			

    			// The finished entry is removed from both parallel lists at the same position, so
    			// currentDelayed and delayer stay aligned.
    			currentDelayed.remove(t);
    			delayer.remove(t);
    		}    		
        }
        // Countdowns are decremented in a separate pass, after the expired entries have been
        // removed. A freeze set to n ticks is therefore tinted for n ticks and ends when its value
        // reaches 0.
        for (t = 0; t < currentDelayed.size(); t++)
        {
        	int del = 0;
        	try
    		{
        		del = delayer.get(t);
                del--;
        		delayer.set(t,del);
    		}
        	catch (ArrayIndexOutOfBoundsException e)
    		{
    			e.printStackTrace();
    		}
            Log.d("TAG", ""+del);
        }
    }

    //ACA SE CONTROLARA LAS ENFERMEDADES DE LOS MONSTERSSS!!
    public void spritePoisoner(float dt)
    {
        final int vida1 = 20;
        final int vida2 = 50;
        
        
    	int t;
    	for (t=0; t<currentPoisoned.size(); t++)
    	{
    		int index=0;
    		int del = 0;
    		CCSprite target = null;
    		try
    		{
    			target = currentPoisoned.get(t);
    			del = poisoner.get(t);
            	// The index into the per-target lists comes from the sprite's position in
            	// _targets, not from t.
            	index = _targets.indexOf (target);
    		}
        	catch (IndexOutOfBoundsException e)
    		{
    			e.printStackTrace();
    		}
        	
    		if (del > 0){
    			try
    			{
    				target.setColor(greeny);
    			}
            	catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
        		
    			try
    			{
    				CCProgressTimer health = healthBars.get(index);
    				float currhp = targetHP.get(index);
    				float currPercentage = health.getPercentage();
    				// The damage per tick is fixed at 2 HP.
    				int hp = (int) (currhp - 2);
    				
    	    		// When HP is between 3 and 5, the poison is lifted instead of ticking on. The
    	    		// tint then returns to frozen blue or white, depending on boolDelayed.
    	    		if (currhp >= 3 && currhp <= 5)
    				{
    	    			if (boolDelayed.get(index))
    	    			{
    	    				target.setColor(bluey);
    	    			}
    	    			else if (boolDelayed.get(index) == false)
    	    			{
    	    				target.setColor(white);
    	    			}
    	    			currentPoisoned.remove(t);
    	    			poisoner.remove(t);
    	    			poisonStatus.get(index).setVisible(false);
    				}
    	    		
    	    		// A target killed by poison is scored and removed here, in the same way as a
    	    		// normal kill.
    	    		if (hp <= 0) //muere por veneno te
    	    		{
        	    		if (boolDelayed.get(index))
    	    			{
    	    				target.setColor(bluey);
    	    			}
    	    			else if (boolDelayed.get(index) == false)
    	    			{
    	    				target.setColor(white);
    	    			}
    	    			
    	    			currentPoisoned.remove(t);
    	    			poisoner.remove(t);
    	    			poisonStatus.get(index).setVisible(false);
        	    		
        	    		
        	    		//SPRITE PARA CACAOSITOS :)
                        ArrayList<CCSpriteSheet> targetsToDelete = new ArrayList<CCSpriteSheet>();
      
                        CCSprite cacaosito;
                		CCLabelAtlas plusScore;
                		
                		int tag = target.getTag();
                		// The floating label shows the same value per tag that the score chain
                		// below adds. Both chains must be changed together. A tag with no entry
                		// shows "0" and adds nothing.
                		plusScore = CCLabelAtlas.label("0", "fps_g.png", 16, 24, '.');
                		
                		if (tag == 100)
                    	{
                    		plusScore.setString("3");
                    	}
                    	else if (tag == 101)
                    	{
                    		plusScore.setString("6");
                    	}
                    	else if (tag == 102)
                    	{
                    		plusScore.setString("6");
                    	}
                    	else if (tag == 104)
                    	{
                    		plusScore.setString("9");
                    	}
                    	else if (tag == 105)
                    	{
                    		plusScore.setString("9");
                    	}
                    	else if (tag == 107)
                    	{
                    		plusScore.setString("18");
                    	}
                    	else if (tag == 109)
                    	{
                    		plusScore.setString("9");
                    	}
                    	else if (tag == 110)
                    	{
                    		plusScore.setString("12");
                    	}
                    	else if (tag == 112)
                    	{
                    		plusScore.setString("12");
                    	}
                    	else if (tag == 113)
                    	{
                    		plusScore.setString("12");
                    	}
                    	else if (tag == 114)
                    	{
                    		plusScore.setString("15");
                    	}
                    	else if (tag == 116)
                    	{
                    		plusScore.setString("15");
                    	}
                    	else if (tag == 117)
                    	{
                    		plusScore.setString("12");
                    	}
                    	else if (tag == 119)
                    	{
                    		plusScore.setString("15");
                    	}
                    	else if (tag == 120)
                    	{
                    		plusScore.setString("15");
                    	}
                    	else if (tag == 122)
                    	{
                    		plusScore.setString("15");
                    	}
                    	else if (tag == 124)
                    	{
                    		plusScore.setString("18");
                    	}
                    	else if (tag == 125)
                    	{
                    		plusScore.setString("15");
                    	}
                    	else if (tag == 126)
                    	{
                    		plusScore.setString("24");
                    	}
                    	else if (tag == 129)
                    	{
                    		plusScore.setString("24");
                    	}
                    	else if (tag == 130)
                    	{
                    		plusScore.setString("24");
                    	}
                    	else if (tag == 131)
                    	{
                    		plusScore.setString("28");
                    	}
                    	else if (tag == 133)
                    	{
                    		plusScore.setString("32");
                    	}
                    	else if (tag == 134)
                    	{
                    		plusScore.setString("28");
                    	}
                		
                		plusScore.setPosition(CGPoint.ccp(target.getPosition().x-5, target.getPosition().y));
                		cacaosito = CCSprite.sprite("cacaoscore.png");
                		// The coin icon sits just to the right of the label text, with the label
                		// width scaled by 1.25 and scaleX. Both drift up 10 units over 0.5 s, and
                		// then their callbacks remove them.
                		cacaosito.setPosition(target.getPosition().x-5+plusScore.getContentSize().width*1.25f*GameLayer9.scaleX,target.getPosition().y + (cacaosito.getContentSize().height/2*GameLayer9.scaleY));
                		actionMove = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5,target.getPosition().y+10));
                		actionMoveDone = CCCallFuncN.action(this, "removeScoreTag");
                		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
                		actions.setTag(-777777777);
                		CCMoveTo actionMove2 = CCMoveTo.action(0.5f, CGPoint.ccp(target.getPosition().x-5+plusScore.getContentSize().width*1.25f*GameLayer9.scaleX,target.getPosition().y+10+cacaosito.getContentSize().height/2*GameLayer9.scaleY));
                		CCCallFuncN actionMoveDone2 = CCCallFuncN.action(this, "removeCacaosito");
                		CCSequence actions2 = CCSequence.actions(actionMove2, actionMoveDone2);
                		actions2.setTag(-777777777);
                		plusScore.runAction(actions);
                		cacaosito.runAction(actions2);
                		plusScore.setScaleX(GameLayer9.scaleX);
                		plusScore.setScaleY(GameLayer9.scaleY);
                		cacaosito.setScaleX(GameLayer9.scaleX);
                		cacaosito.setScaleY(GameLayer9.scaleY);
                		// The very high z-order keeps the floating score drawn above every target.
                		this.addChild(plusScore,999999999);
                		this.addChild(cacaosito,999999999);
        	    		
                        //AHORA A MATAR AL SPRITE!
                        targetsToDelete.add(_targetsSheets.get(index));
      
                   
                        for (CCSpriteSheet targetSheet : targetsToDelete) 
                        {
                        	// The target sheet is looked up by identity, so id is the same shared
                        	// index as index above.
                        	int id = _targetsSheets.indexOf(targetSheet);
            				int tags = _targets.get(id).getTag();
            				
            				if (tags == 100)
            				{
            					score = score + 3;
            				}
            				else if (tags == 101)
            				{
            					score = score + 6;
            				}
            				else if (tags == 102)
            				{
            					score = score + 6;
            				}
            				else if (tags == 104)
            				{
            					score = score + 9;
            				}
            				else if (tags == 105)
            				{
            					score = score + 9;
            				}
            				else if (tags == 107)
            				{
            					score = score + 18;
            				}
            				else if (tags == 109)
            				{
            					score = score + 9;
            				}
            				else if (tags == 110)
            				{
            					score = score + 12;
            				}
            				else if (tags == 112)
            				{
            					score = score + 12;
            				}
            				else if (tags == 113)
            				{
            					score = score + 12;
            				}
            				else if (tags == 114)
            				{
            					score = score + 15;
            				}
            				else if (tags == 116)
            				{
            					score = score + 15;
            				}
            				else if (tags == 117)
            				{
            					score = score + 12;
            				}
            				else if (tags == 119)
            				{
            					score = score + 15;
            				}
            				else if (tags == 120)
            				{
            					score = score + 15;
            				}
            				else if (tags == 122)
            				{
            					score = score + 15;
            				}
            				else if (tags == 124)
            				{
            					score = score + 18;
            				}
            				else if (tags == 125)
            				{
            					score = score + 15;
            				}
            				else if (tags == 126)
            				{
            					score = score + 24;
            				}
            				else if (tags == 129)
            				{
            					score = score + 24;
            				}
            				else if (tags == 130)
            				{
            					score = score + 24;
            				}
            				else if (tags == 131)
            				{
            					score = score + 28;
            				}
            				else if (tags == 133)
            				{
            					score = score + 32;
            				}
            				else if (tags == 134)
            				{
            					score = score + 28;
            				}
                              
				            killed ++;
	                        scoreLabel.setString(""+score);
	                        defeated ++;
	                        // In normal mode, gameLogic pauses and the timer starts again at each
	                        // listed kill count. In survival mode, this happens on every 20th
	                        // kill.
	                        if(survival==false)
	                        {
	        		            if (defeated == 20 || defeated ==  40 || defeated ==  60 || defeated ==  80 || defeated ==  100 || defeated ==  120 
	        		            		|| defeated ==  140 || defeated ==  160 || defeated ==  180 || defeated ==  200 || defeated ==  220  
	        		            		|| defeated ==  240 || defeated ==  260|| defeated ==  280 || defeated ==  306)
	        		            {
	        		            	timer = 0;
	        		            	counter = 1;
	        		            	this.unschedule("gameLogic");
	        		            	this.schedule("timer", 1.0f);
	        		            }
	        		            // Reaching this kill count opens the completed menu.
	        		            if( defeated==261)
	        		            {
	        		            	this.completedMenu();
	        		            }
	                        }
	                        else if(survival == true )
	                        {
	                        	Log.d("GOLPE", "entro al survival antes de defeated%20");
	                        	if(defeated%20==0)
	                        	{
	                        		
	                        		Log.d("GOLPE", "entro al defeated%20");
	        		            	timer = 0;
	        		            	this.unschedule("gameLogic");
	        		            	this.schedule("timer", 1.0f);
	                        	}
	                        	
	                        }
	                        // The sheet, sprite, health bar, border and both status icons are
	                        // detached from the layer before the list entries are removed. Only
	                        // the poison icon is detached with cleanup.
	                        removeChild(targetSheet,false);
	          	    		removeChild (_targets.get(id),false);
	          	    		removeChild (healthBars.get(id),false);
	          	    		removeChild (borderBars.get(id),false);
	          	    		removeChild (poisonStatus.get(id),true);
	          	    		removeChild (freezeStatus.get(id),false);
	          	    		
	          	    		// The sprite is read before any list is shortened, while the index is
	          	    		// still valid.
	          	    		CCSprite sprite = _targets.get(_targetsSheets.indexOf(targetSheet));
	                		// If the target was also frozen, it is dropped from the freeze pair,
	                		// using its position in currentDelayed rather than the shared index.
	                		if(currentDelayed.contains(sprite))
	                		{
	                			int in = currentDelayed.indexOf(sprite);
	                			currentDelayed.remove(sprite);
	                			delayer.remove(in);
	                		}
	                		// Every per-target list loses the entry at the same index.
	                		// _targetsSheets is removed last, so indexOf keeps returning the same
	                		// position for each of these calls. Moving the sheet removal earlier
	                		// would make indexOf return -1.
	                		_targets.remove(_targetsSheets.indexOf(targetSheet));
	                		speeds.remove(_targetsSheets.indexOf(targetSheet));
	                		boolDelayed.remove(_targetsSheets.indexOf(targetSheet));
	                		boolPoisoned.remove(_targetsSheets.indexOf(targetSheet));
	                		wActions.remove(_targetsSheets.indexOf(targetSheet));
	                        targetHP.remove(_targetsSheets.indexOf(targetSheet));
	                        healthBars.remove(_targetsSheets.indexOf(targetSheet));
	                		borderBars.remove(_targetsSheets.indexOf(targetSheet));
	                		poisonStatus.remove(_targetsSheets.indexOf(targetSheet));
	                		freezeStatus.remove(_targetsSheets.indexOf(targetSheet));
	          	    		_targetsSheets.remove(targetSheet);

                        }
    	    		}
    	    		else {
    	    			// The bar is scaled in proportion to the HP lost. For example, with currhp
    	    			// 10, a bar at 50 and hp 8, the new value is 8*50/10 = 40.
    	    			float percentage = hp*currPercentage/currhp;
    	    			// At 50 or below, the bar switches to vida2.png. At 20 or below, it
    	    			// switches to vida3.png.
    	    			if (percentage <= vida2 && percentage > vida1)
    	    			{
    	    				CCSprite healthBar = CCSprite.sprite("vida2.png");
                    		health.setSprite(healthBar);
    	    			}
    	    			else if (percentage <= vida1)
    	    			{
        	    			CCSprite healthBar = CCSprite.sprite("vida3.png");
                    		health.setSprite(healthBar);
    	    			}
    	    				
    	    			health.setPercentage(percentage);
    	    			targetHP.set(index,hp);
    	    		}
    			}
            	catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
    			
    		}
    		else {
    			
    			try
    			{
    				if (boolDelayed.get(index))
	    			{
	    				target.setColor(bluey);
	    			}
	    			else if (boolDelayed.get(index) == false)
	    			{
	    				target.setColor(white);
	    			}
	    			poisonStatus.get(index).setVisible(false);
    			}
            	catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
    			
    			
    			// A countdown of zero or less ends the poison. The current entry is removed from
    			// both lists, and t is stepped back so the entry that moves into this slot is not
    			// skipped.
    			currentPoisoned.remove(t);
    			poisoner.remove(t);
    			t--;
    		}    		
    	}
    	
    	    // As with freezing, poison countdowns are decremented only after this tick's expired
    	    // entries have been removed.
    	    for (t = 0; t < currentPoisoned.size(); t++)
            {
            	int del = 0;
            	try
        		{
            		del = poisoner.get(t);
                    del--;
            		poisoner.set(t,del);
        		}
            	catch (ArrayIndexOutOfBoundsException e)
        		{
        			e.printStackTrace();
        		}
                Log.d("TAG", ""+del);
            }
    }

    
	
	
}
