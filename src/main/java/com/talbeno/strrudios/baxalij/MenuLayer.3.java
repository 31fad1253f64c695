package com.talbeno.strrudios.baxalij;

import android.content.Context;
import android.view.MotionEvent;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

/**
 * Menu of three concentric rings (mode outermost, then level, then difficulty) turned by
 * horizontal drags; each ring snaps to a fixed angle on release, and the mode ring's snap angle
 * selects campaign, survival, help or settings.
 */
public class MenuLayer extends CCColorLayer
{
	protected boolean mode = false;
	protected boolean difficulty = false;
	protected boolean level = false;
	
	protected boolean campaign = true;
	protected boolean settings = false;
	protected boolean survival = false;
	protected boolean help = false;
	
	
	protected float currModeRotation = 0;
	protected float currLevelRotation = 0;
	protected float currDifficultyRotation = 0;
	
	protected float totalModeRotation = 0;
	protected float totalLevelRotation = 0;
	protected float totalDifficultyRotation = 0;
	protected float winY = winSize.height;
	protected CGPoint firstLocation;
	protected float modeRotation;
	protected CCSprite modeRing;
	protected CCSprite levelRing;
	protected CCSprite difficultyRing;
	
	protected CGPoint center;
	protected float modeDist;
	protected float levelDist;
	protected float difDist;
	
	Context context;
	
	boolean lvl2;
	boolean lvl3;
	boolean lvl4;
	boolean lvl5;
	boolean lvl6;
	boolean lvl7;
	boolean lvl8;
	boolean lvl9;
	boolean lvl10;
	boolean lvl11;
	boolean lvl12;
	boolean lvl13;
	boolean sound;
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		
		// Touch y is flipped with winY so that the touch point and center share the same
		// bottom-left origin before distances are compared.
		firstLocation = CGPoint.ccp(event.getX(), winY - event.getY());
		// Ring hit-testing relies on difDist < levelDist < modeDist; a touch farther out than
		// modeDist selects no ring, so all three flags keep their earlier values.
		if(CGPoint.ccpDistance(center, firstLocation) > levelDist && CGPoint.ccpDistance(center, firstLocation) <= modeDist ) 
		{
			mode = true;
			level = false;
			difficulty = false;
			// Stopping the running snap action keeps a pending moveMode callback from overwriting
			// the rotation picked up here.
			modeRing.stopAllActions();
			currModeRotation = modeRing.getRotation();
			totalModeRotation = modeRing.getRotation();
		}
		if(CGPoint.ccpDistance(center, firstLocation) > difDist && CGPoint.ccpDistance(center, firstLocation) <= levelDist ) 
		{
			mode = false;
			level = true;
			difficulty = false;
			levelRing.stopAllActions();
			currLevelRotation = levelRing.getRotation();
			totalLevelRotation = levelRing.getRotation();
		}
		if(CGPoint.ccpDistance(center, firstLocation) <= difDist) 
		{
			mode = false;
			level = false;
			difficulty = true;
			difficultyRing.stopAllActions();
			currDifficultyRotation = difficultyRing.getRotation();
			totalDifficultyRotation = difficultyRing.getRotation();
		}
		return super.ccTouchesBegan(event);
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) 
	{
		// The stone sound is stopped as soon as a drag moves, so it only plays on release.
		if(sound) SoundEngine.sharedEngine().stopEffect(context, R.raw.stone);
		CGPoint secondLocation = CGPoint.ccp(event.getX(), winY - event.getY());
		float distance = 0;
		try
		{
			// firstLocation is null after ccTouchesEnded; a move without a fresh began throws here
			// and distance stays 0, so the ring does not turn.
			distance = (secondLocation.x - firstLocation.x);
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}
		// Drag distance maps to degrees at 4 pixels per degree, e.g. a 200 px drag gives 50
		// degrees.
		modeRotation = distance / 4.0f;
		if(mode)
		{
			totalModeRotation = currModeRotation +modeRotation;
			if(totalModeRotation >= 360)
			{
				totalModeRotation = totalModeRotation;
				// Folds the total back into the open range (-360, 360) while keeping its sign,
				// e.g. 725 becomes 5.
				while(totalModeRotation >= 360)
					totalModeRotation -= 360;
			}
			else if(totalModeRotation <= -360)
			{
				totalModeRotation = totalModeRotation;
				while(totalModeRotation <= -360)
					totalModeRotation += 360;
			}
		}
		// The level ring turns only in survival or campaign, and the difficulty ring only in
		// campaign.
		if((survival || campaign) && level)
		{
			totalLevelRotation = currLevelRotation +modeRotation;
			if(totalLevelRotation >= 360)
			{
				totalLevelRotation = totalLevelRotation;
				while(totalLevelRotation >= 360)
					totalLevelRotation -= 360;
			}
			else if(totalLevelRotation <= -360)
			{
				totalLevelRotation = totalLevelRotation;
				while(totalLevelRotation <= -360)
					totalLevelRotation += 360;
			}
		}
		if(campaign && difficulty)
		{
			// The difficulty ring turns twice as fast as the others, so 200 px gives 100 degrees.
			// The doubling is stored back into modeRotation.
			modeRotation *= 2;
			totalDifficultyRotation = currDifficultyRotation +modeRotation;
			if(totalDifficultyRotation >= 360)
			{
				totalDifficultyRotation = totalDifficultyRotation;
				while(totalDifficultyRotation >= 360)
					totalDifficultyRotation -= 360;
			}
			else if(totalDifficultyRotation <= -360)
			{
				totalDifficultyRotation = totalDifficultyRotation;
				while(totalDifficultyRotation <= -360)
					totalDifficultyRotation += 360;
			}
		}
		return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) 
	{
		// Clearing firstLocation marks that no drag is active.
		firstLocation = null;
		if(mode)
		{
			currModeRotation = modeRing.getRotation();
			autoFixMode(currModeRotation);
			if(sound) SoundEngine.sharedEngine().playEffect(context, R.raw.stone);
		}
		if(level)
		{
			currLevelRotation = levelRing.getRotation();
			// Snapping uses the table for the highest unlocked level: the first false lvlN flag
			// chooses autoFixLevel(N-1), and autoFixLevel13 is used when every flag is set.
			if(!lvl2)
				autoFixLevel1(currLevelRotation);
			else if(!lvl3)
				autoFixLevel2(currLevelRotation);
			else if(!lvl4)
				autoFixLevel3(currLevelRotation);
			else if(!lvl5)
				autoFixLevel4(currLevelRotation);
			else if(!lvl6)
				autoFixLevel5(currLevelRotation);
			else if(!lvl7)
				autoFixLevel6(currLevelRotation);
			else if(!lvl8)
				autoFixLevel7(currLevelRotation);
			else if(!lvl9)
				autoFixLevel8(currLevelRotation);
			else if(!lvl10)
				autoFixLevel9(currLevelRotation);
			else if(!lvl11)
				autoFixLevel10(currLevelRotation);
			else if(!lvl12)
				autoFixLevel11(currLevelRotation);
			else if(!lvl13)
				autoFixLevel12(currLevelRotation);
			else
				autoFixLevel13(currLevelRotation);
		}
		if(difficulty)
		{
			currDifficultyRotation = difficultyRing.getRotation();
			autoFixDifficulty(currDifficultyRotation);
		}
		modeRotation = 0;
		mode = false;
		level = false;
		difficulty = false;
		// Reapplies the stored rotations. A snap action started above still animates from here
		// toward its target.
		modeRing.setRotation(currModeRotation);
		levelRing.setRotation(currLevelRotation);
		difficultyRing.setRotation(currDifficultyRotation);
		return super.ccTouchesEnded(event);
	}
	/**
	 * Called by CCCallFuncN when a snap rotation finishes; it syncs both stored angles to the
	 * ring's final rotation.
	 */
	public void moveMode(Object sender)
	{
		CCSprite pSprite = (CCSprite)sender;
		currModeRotation = pSprite.getRotation();
		totalModeRotation = pSprite.getRotation();
	}
	public void moveDifficulty(Object sender)
	{
		CCSprite pSprite = (CCSprite)sender;
		currDifficultyRotation = pSprite.getRotation();
		totalDifficultyRotation = pSprite.getRotation();
	}
	public void moveLevel(Object sender)
	{
		CCSprite pSprite = (CCSprite)sender;
		currLevelRotation = pSprite.getRotation();
		totalLevelRotation = pSprite.getRotation();
	}
	
	/**
	 * Snaps the mode ring to the nearest quarter-turn: 0 campaign, 90 survival, 180 help, 270
	 * settings, with negative angles folded in (e.g. -270 is survival). Exactly one of the four
	 * mode flags ends up true.
	 */
	public void autoFixMode(float currModeRotation)
	{
		float duration = 0;
		float diff = 0;

		if(currModeRotation > -45 && currModeRotation <= 45 || currModeRotation > 315 || currModeRotation <= -315)//campaign
		{

			if(currModeRotation >= 0)
				diff = currModeRotation;
			else
				diff = Math.abs(currModeRotation);
			// Near a full turn, the raw angle is divided by six so the return to 0 is quick, e.g.
			// 330 gives 55 and a duration of 0.55 s.
			if(diff >= 315)
			{
				diff = diff / 6;
			}
			// Duration scales at 100 degrees per second, e.g. a 30 degree offset gives 0.3 s.
			duration = diff/100;
			CCRotateTo rotate = CCRotateTo.action(duration, 0);
			// moveMode is found by name, so renaming that method breaks the callback.
			CCCallFuncN actionMoveDone = CCCallFuncN.action_2(this, "moveMode" );
			CCSequence actions = null;
			actions = CCSequence.actions(rotate, actionMoveDone);
			modeRing.runAction(actions);
			modeRing.getRotation();
			campaign = true;
			settings = false;
			help = false;
			survival = false;
		}
		else if(currModeRotation > 45 && currModeRotation <= 135 || currModeRotation <= -225 && currModeRotation > -315)//surv
		{
			diff = currModeRotation;
			// For angles on the positive side, the offset is measured from 90; for angles on the
			// negative side, it is measured from -270, which points the same way.
			if(currModeRotation > 45 && currModeRotation <= 90 || currModeRotation >= 90 && currModeRotation < 135)
				diff = Math.abs(currModeRotation - 90);
			else if(currModeRotation >= -270 && currModeRotation < -225 || currModeRotation <= -270 && currModeRotation > -315)
				diff = Math.abs(currModeRotation + 270);
			duration = diff/100;
			CCRotateTo rotate = CCRotateTo.action(duration, 90);
			CCCallFuncN actionMoveDone = CCCallFuncN.action_2(this, "moveMode" );
			CCSequence actions = null;
			actions = CCSequence.actions(rotate, actionMoveDone);
			modeRing.runAction(actions);
			modeRing.getRotation();
			campaign = false;
			settings = false;
			help = false;
			survival = true;
		}
		else if(currModeRotation > 135 && currModeRotation <= 225 || currModeRotation <= -135 && currModeRotation > -225)//help
		{
			
			diff = currModeRotation;
			if(currModeRotation > 135 && currModeRotation <= 180 || currModeRotation >= 180 && currModeRotation < 225)
				diff = Math.abs(currModeRotation - 180);
			else if(currModeRotation >= -180 && currModeRotation < -135 || currModeRotation <= -180 && currModeRotation > -225)
				diff = Math.abs(currModeRotation + 180);
			
			duration = diff/100;
			CCRotateTo rotate = CCRotateTo.action(duration, 180);
			CCCallFuncN actionMoveDone = CCCallFuncN.action_2(this, "moveMode" );
			CCSequence actions = null;
			actions = CCSequence.actions(rotate, actionMoveDone);
			modeRing.runAction(actions);
			modeRing.getRotation();
			campaign = false;
			settings = false;
			help = true;
			survival = false;
		}
		else if(currModeRotation > 225 && currModeRotation <= 315 || currModeRotation <= -45 && currModeRotation > -135)//settings
		{
			diff = currModeRotation;
			if(currModeRotation > 225 && currModeRotation <= 270 || currModeRotation >= 270 && currModeRotation < 315)
				diff = Math.abs(currModeRotation - 270);
			else if(currModeRotation >= -90 && currModeRotation < -45 || currModeRotation <= -90 && currModeRotation > -135)
				diff = Math.abs(currModeRotation + 90);
			duration = diff/100;
			CCRotateTo rotate = CCRotateTo.action(duration, 270);
			CCCallFuncN actionMoveDone = CCCallFuncN.action_2(this, "moveMode" );
			CCSequence actions = null;
			actions = CCSequence.actions(rotate, actionMoveDone);
			modeRing.runAction(actions);
			modeRing.getRotation();
			campaign = false;
			settings = true;
			help = false;
			survival = false;
		}
	}
}
