package com.talbeno.strrudios.baxalij;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;

/**
 * Menu with two spinnable rings; after a spin, the autoFix methods snap a ring to its nearest stop
 * and record the choice.
 */
public class MenuLayer extends CCColorLayer {
	/**
	 * Kept between 1 and the highest level of the autoFix variant in use; the autoFix methods only
	 * ever assign values in that range.
	 */
	protected int gameLevel = 1;
	/**
	 * After autoFixDifficulty, exactly one of easy, normal and hard is true.
	 */
	boolean easy;
	boolean normal;
	boolean hard;

	protected CCSprite levelRing;
	protected CCSprite difficultyRing;
	
	// Snaps the level ring to its nearest stop after a spin and sets the selected level.
	public void autoFixLevel6(float currLevelRotation) {
		// The level 1 arc runs up to 110.76, half of 221.52, so the empty arc between level 1 and
		// level 6 is split evenly between them. The negative bounds are the same positions minus
		// 360, so a ring spun either way lands on the same stop.
		if (	(currLevelRotation > -13.845f && currLevelRotation <= 110.76f)  
				|| 	(currLevelRotation > 	346.155f)
				|| 	(currLevelRotation <=	-249.24f)){
			float temp3 = 0;
			
			temp3 = Math.abs(currLevelRotation);
			// A ring near a full turn, such as 300 degrees, would otherwise take 3 seconds to
			// unwind to 0. Dividing by 24 gives 12.5, so the snap takes 0.125 seconds.
			if (temp3 >= 249) temp3 = temp3/24;

			// Duration is the remaining distance over 100, so one second per 100 degrees. A ring
			// at 20 degrees snaps back in 0.2 seconds.
			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100,0);
			// The callback is found by method name when the action runs, so renaming moveLevel
			// must also change this string. It fires only after the rotation finishes, because it
			// is sequenced after it.
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
			
			if (gameLevel != 1) gameLevel = 1;
		} else if (	(currLevelRotation > 110.76f && currLevelRotation <=	235.365f)
		 		||	(currLevelRotation > -249.24f &&currLevelRotation <=	-124.635f)){
			float temp3 = currLevelRotation;
				
			if ((currLevelRotation > 110.76f && currLevelRotation <=	221.52f)
					|| (currLevelRotation>=	221.52f && currLevelRotation <= 235.365f)){
				// Distance to the level 6 stop. The two inner ranges together cover the whole
				// positive arc of this branch.
				temp3 = Math.abs(currLevelRotation - 221.52f);
			} else
				if ((currLevelRotation >= 	-138.48f && currLevelRotation < -124.635f)
						|| (currLevelRotation <= 	-138.48f && currLevelRotation > -249.24f)){
					// Same stop seen from the negative side: 221.52 - 360 = -138.48.
					temp3 = Math.abs(currLevelRotation + 138.48f);
				}
				
			// The target is always the positive angle, even when the ring was spun negatively.
			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 221.52f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
				
			if (gameLevel != 6) gameLevel = 6;
		} else if (	(currLevelRotation > 235.365f && currLevelRotation <=	263.055f)
		 		||	(currLevelRotation > -124.635f && currLevelRotation <=	-96.945f)){
			float temp3 = currLevelRotation;
						
			if ((currLevelRotation > 235.365f && currLevelRotation <=	249.21f)
					|| (currLevelRotation >= 249.21f && currLevelRotation <= 263.055f)){
				// Distance to the level 5 stop at 249.21. Its negative twin is 249.21 - 360 =
				// -110.79.
				temp3 = Math.abs(currLevelRotation - 249.21f);
			} else
				if ((currLevelRotation >= 	-110.79f && currLevelRotation < -96.945f)
						|| (currLevelRotation <= 	-110.79f && currLevelRotation > -124.635f)){
					temp3 = Math.abs(currLevelRotation + 110.79f);
				}
		
			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 249.21f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
			
			if (gameLevel != 5) gameLevel = 5;
		} else if (	(currLevelRotation > 263.055f && currLevelRotation <=	290.745f)
				 ||	(currLevelRotation > -96.945f && currLevelRotation <=	-69.255f)){
			float temp3 = currLevelRotation;
											
			if ((currLevelRotation > 263.055f && currLevelRotation <=	276.9f)
					|| (currLevelRotation >= 276.9f && currLevelRotation <= 290.745f)){
				// Distance to the level 4 stop at 276.9. Its negative twin is -83.1.
				temp3 = Math.abs(currLevelRotation - 276.9f);
			} else
				if ((currLevelRotation >= 	-83.1f && currLevelRotation < -69.255f)
						|| (currLevelRotation <= 	-83.1f && currLevelRotation > -96.945f)){
					temp3 = Math.abs(currLevelRotation + 83.1f);
				}
					
			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 276.9f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
				
			if (gameLevel != 4) gameLevel = 4;	
		} else if (	(currLevelRotation > 290.745f && currLevelRotation <=	318.435f)
		 		||	(currLevelRotation > -69.255f && currLevelRotation <=	-41.565f)){
			float temp3 = currLevelRotation;
							
			if ((currLevelRotation > 290.745f && currLevelRotation <=	304.59f)
					|| (currLevelRotation >= 304.59f && currLevelRotation <= 318.435f)){
				// Distance to the level 3 stop at 304.59. Its negative twin is -55.41.
				temp3 = Math.abs(currLevelRotation - 304.59f);
			} else
				if ((currLevelRotation >= 	-55.41f && currLevelRotation < -41.565f)
						|| (currLevelRotation <= 	-55.41f && currLevelRotation > -69.255f)){
					temp3 = Math.abs(currLevelRotation + 55.41f);
				}

			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 304.59f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();

			if (gameLevel != 3) gameLevel = 3;
		} else if (	(currLevelRotation > 318.435f && currLevelRotation <=	346.125f)
		 		||	(currLevelRotation > -41.565f && currLevelRotation <=	-13.875f)){
			float temp3 = currLevelRotation;
									
			if ((currLevelRotation > 318.435f && currLevelRotation <=	332.28f)
					|| (currLevelRotation >= 332.28f && currLevelRotation <= 346.125f)){
				// Distance to the level 2 stop at 332.28. Its negative twin is -27.72.
				temp3 = Math.abs(currLevelRotation - 332.28f);
			} else
				if ((currLevelRotation >= 	-27.72f && currLevelRotation < -13.875f)
						|| (currLevelRotation <= 	-27.72f && currLevelRotation > -41.565f)){
					temp3 = Math.abs(currLevelRotation + 27.72f);
				}
			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 332.28f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
					
			if (gameLevel != 2) gameLevel = 2;
		}
	}
	
	/**
	 * Five-level variant with the same stop positions as autoFixLevel6 but no stop at 221.52. The
	 * highest stop is level 5 at 249.21.
	 */
	public void autoFixLevel5(float currLevelRotation) {
		// The level 1 arc ends at 124.635, half of 249.21. The other end is its negative twin,
		// 124.635 - 360 = -235.395.
		if (	(currLevelRotation > -13.845f && currLevelRotation <= 124.635f)  
				|| 	(currLevelRotation > 	346.155f)
				|| 	(currLevelRotation <=	-235.395f)){
			float temp3 = 0;
			
			temp3 = Math.abs(currLevelRotation);
			// The threshold matches this variant's far edge of the level 1 arc. Example: 240
			// degrees gives 10, a 0.1 second snap.
			if (temp3 >= 235) temp3 = temp3/24;

			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100,0);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
			
			if (gameLevel != 1) gameLevel = 1;
		} else if (	(currLevelRotation > 124.635f && currLevelRotation <=	263.055f)
		 		||	(currLevelRotation > -235.395f &&currLevelRotation <=	-96.945f)){
			float temp3 = currLevelRotation;
				
			if ((currLevelRotation > 124.635f && currLevelRotation <=	249.21f)
					|| (currLevelRotation >= 249.21f && currLevelRotation <= 263.055f)){
				temp3 = Math.abs(currLevelRotation - 249.21f);
			} else
				if ((currLevelRotation >= 	-110.79f && currLevelRotation < -96.945f)
						|| (currLevelRotation <= 	-110.79f && currLevelRotation > -235.395f)){
					temp3 = Math.abs(currLevelRotation + 110.79f);
				}
				
			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 249.21f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
				
			if (gameLevel != 5) gameLevel = 5;
		} else if (	(currLevelRotation > 263.055f && currLevelRotation <=	290.745f)
		 		||	(currLevelRotation > -96.945f && currLevelRotation <=	-69.255f)){
			float temp3 = currLevelRotation;
						
			if ((currLevelRotation > 263.055f && currLevelRotation <=	276.9f)
					|| (currLevelRotation >= 276.9f && currLevelRotation <= 290.745f)){
				temp3 = Math.abs(currLevelRotation - 276.9f);
			} else
				if ((currLevelRotation >= 	-83.1f && currLevelRotation < -69.255f)
						|| (currLevelRotation <= 	-83.1f && currLevelRotation > -96.945f)){
					temp3 = Math.abs(currLevelRotation + 83.1f);
				}
		
			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 276.9f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
			
			if (gameLevel != 4) gameLevel = 4;	
		} else if (	(currLevelRotation > 290.745f && currLevelRotation <=	318.435f)
		 		||	(currLevelRotation > -69.255f && currLevelRotation <=	-41.565f)){
			float temp3 = currLevelRotation;
							
			if ((currLevelRotation > 290.745f && currLevelRotation <=	304.59f)
					|| (currLevelRotation >= 304.59f && currLevelRotation <= 318.435f)){
				temp3 = Math.abs(currLevelRotation - 304.59f);
			} else
				if ((currLevelRotation >= 	-55.41f && currLevelRotation < -41.565f)
						|| (currLevelRotation <= 	-55.41f && currLevelRotation > -69.255f)){
					temp3 = Math.abs(currLevelRotation + 55.41f);
				}

			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 304.59f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();

			if (gameLevel != 3) gameLevel = 3;
		} else if (	(currLevelRotation > 318.435f && currLevelRotation <=	346.125f)
		 		||	(currLevelRotation > -41.565f && currLevelRotation <=	-13.875f)){
			float temp3 = currLevelRotation;
									
			if ((currLevelRotation > 318.435f && currLevelRotation <=	332.28f)
					|| (currLevelRotation >= 332.28f && currLevelRotation <= 346.125f)){
				temp3 = Math.abs(currLevelRotation - 332.28f);
			} else
				if ((currLevelRotation >= 	-27.72f && currLevelRotation < -13.875f)
						|| (currLevelRotation <= 	-27.72f && currLevelRotation > -41.565f)){
					temp3 = Math.abs(currLevelRotation + 27.72f);
				}
			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 332.28f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
					
			if (gameLevel != 2) gameLevel = 2;
		}
	}
	
	/**
	 * Four-level variant. The highest stop is level 4 at 276.9, and the level 1 arc ends at its
	 * half, 138.45.
	 */
	public void autoFixLevel4(float currLevelRotation) {
		if (	(currLevelRotation > -13.845f && currLevelRotation <= 138.45f)  
				|| 	(currLevelRotation > 	346.155f)
				|| 	(currLevelRotation <=	-221.55f)){
			float temp3 = 0;
			
			temp3 = Math.abs(currLevelRotation);
			// The threshold tracks the negative edge of the level 1 arc, 138.45 - 360 = -221.55.
			if (temp3 >= 221) temp3 = temp3/24;

			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100,0);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
			
			if (gameLevel != 1) gameLevel = 1;
		} else if (	(currLevelRotation > 138.45f && currLevelRotation <=	290.745f)
		 		||	(currLevelRotation > -221.55f && currLevelRotation <=	-69.255f)){
			float temp3 = currLevelRotation;
				
			if ((currLevelRotation > 138.45f && currLevelRotation <=	276.9f)
					|| (currLevelRotation >= 276.9f && currLevelRotation <= 290.745f)){
				temp3 = Math.abs(currLevelRotation - 276.9f);
			} else
				if ((currLevelRotation >= 	-83.1f && currLevelRotation < -69.255f)
						|| (currLevelRotation <= 	-83.1f && currLevelRotation > -221.55f)){
					temp3 = Math.abs(currLevelRotation + 83.1f);
				}
				
			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 276.9f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
				
			if (gameLevel != 4) gameLevel = 4;
		} else if (	(currLevelRotation > 290.745f && currLevelRotation <=	318.435f)
		 		||	(currLevelRotation > -69.255f && currLevelRotation <=	-41.565f)){
			float temp3 = currLevelRotation;
						
			if ((currLevelRotation > 290.745f && currLevelRotation <=	304.59f)
					|| (currLevelRotation >= 304.59f && currLevelRotation <= 318.435f)){
				temp3 = Math.abs(currLevelRotation - 304.59f);
			} else
				if ((currLevelRotation >= 	-55.41f && currLevelRotation < -41.565f)
						|| (currLevelRotation <= 	-55.41f && currLevelRotation > -69.255f)){
					temp3 = Math.abs(currLevelRotation + 55.41f);
				}
		
			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 304.59f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();

			if (gameLevel != 3) gameLevel = 3;	
		} else if (	(currLevelRotation > 318.435f && currLevelRotation <=	346.125f)
		 		||	(currLevelRotation > -41.565f && currLevelRotation <=	-13.875f)){
			float temp3 = currLevelRotation;
							
			if ((currLevelRotation > 318.435f && currLevelRotation <=	332.28f)
					|| (currLevelRotation >= 332.28f && currLevelRotation <= 346.125f)){
				temp3 = Math.abs(currLevelRotation - 332.28f);
			} else
				if ((currLevelRotation >= 	-27.72f && currLevelRotation < -13.875f)
						|| (currLevelRotation <= 	-27.72f && currLevelRotation > -41.565f)){
					temp3 = Math.abs(currLevelRotation + 27.72f);
				}

			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 332.28f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();

			if (gameLevel != 2) gameLevel = 2;
		}
	}
	
	/**
	 * Three-level variant. The highest stop is level 3 at 304.59, and the level 1 arc ends at
	 * 152.325.
	 */
	public void autoFixLevel3(float currLevelRotation) {
		if (	(currLevelRotation > -13.845f && currLevelRotation <= 152.325f)  
				|| 	(currLevelRotation > 	346.155f)
				|| 	(currLevelRotation <=	-207.705f)){
			float temp3 = 0;
			
			temp3 = Math.abs(currLevelRotation);
			// The threshold tracks the negative edge, 152.325 - 360 = -207.705.
			if (temp3 >= 207) temp3 = temp3/24;

			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100,0);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
			
			if (gameLevel != 1) gameLevel = 1;
		} else if (	(currLevelRotation > 152.325f && currLevelRotation <=	318.435f)
		 		||	(currLevelRotation > -207.705f &&currLevelRotation <=	-41.565f)){
			float temp3 = currLevelRotation;

			if ((currLevelRotation > 152.325f && currLevelRotation <=	304.59f)
					|| (currLevelRotation >= 304.59f && currLevelRotation <= 318.435f)){
				temp3 = Math.abs(currLevelRotation - 304.59f);
			} else
				if ((currLevelRotation >= 	-55.41f && currLevelRotation < -41.565f)
						|| (currLevelRotation <= 	-55.41f && currLevelRotation > -207.705f)){
					temp3 = Math.abs(currLevelRotation + 55.41f);
				}
			
			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 304.59f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();

			if (gameLevel != 3) gameLevel = 3;	
		} else if (	(currLevelRotation > 318.435f && currLevelRotation <=	346.125f)
		 		||	(currLevelRotation > -41.565f && currLevelRotation <=	-13.875f)){
			float temp3 = currLevelRotation;
							
			if ((currLevelRotation > 318.435f && currLevelRotation <=	332.28f)
					|| (currLevelRotation >= 332.28f && currLevelRotation <= 346.125f)){
				temp3 = Math.abs(currLevelRotation - 332.28f);
			} else
				if ((currLevelRotation >= 	-27.72f && currLevelRotation < -13.875f)
						|| (currLevelRotation <= 	-27.72f && currLevelRotation > -41.565f)){
					temp3 = Math.abs(currLevelRotation + 27.72f);
				}
			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 332.28f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();

			if (gameLevel != 2) gameLevel = 2;
		}
	}
	
	/**
	 * Two-level variant. The level 2 stop at 332.28 splits the circle at 166.14.
	 */
	public void autoFixLevel2(float currLevelRotation) {
		if (	(currLevelRotation > -13.845f && currLevelRotation <= 166.14f)  
				|| 	(currLevelRotation > 	346.155f)
				|| 	(currLevelRotation <=	-193.86f)){
			float temp3 = 0;
			
			temp3 = Math.abs(currLevelRotation);
			// Example: 200 degrees gives 200/24 ≈ 8.33, so the snap takes about 0.083 seconds.
			if (temp3 >= 193) temp3 = temp3/24;

			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100,0);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();
			
			if (gameLevel != 1) gameLevel = 1;
		} else if (	(currLevelRotation > 166.14f && currLevelRotation <=	346.125f)
		 		||	(currLevelRotation > -193.86f &&currLevelRotation <=	-13.875f)){
			float temp3 = currLevelRotation;
						
			if ((currLevelRotation > 166.14f && currLevelRotation <=	332.28f)
					|| (currLevelRotation >= 332.28f && currLevelRotation <= 346.125f)){
				temp3 = Math.abs(currLevelRotation - 332.28f);
			} else
				if ((currLevelRotation >= 	-27.72f && currLevelRotation < -13.875f)
						|| (currLevelRotation <= 	-27.72f && currLevelRotation > -193.86f)){
					temp3 = Math.abs(currLevelRotation + 27.72f);
				}
			CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100, 332.28f);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			levelRing.runAction(seq);
			levelRing.getRotation();

			if (gameLevel != 2) gameLevel = 2;
		}
	}
	
	/**
	 * Single-level variant. It always snaps to 0 and selects level 1, whatever the input angle.
	 */
	public void autoFixLevel1(float currLevelRotation) {
		float temp3 = 0;
		
		temp3 = Math.abs(currLevelRotation);
		// Uses the same 193 threshold as the two-level variant. Example: 300 gives 12.5, a 0.125
		// second snap.
		if (temp3 >= 193) temp3 = temp3/24;

		CCRotateTo levelRotateStart = CCRotateTo.action((float)temp3/100,0);
		CCCallFuncN myCallback = CCCallFuncN.action(this, "moveLevel");
		CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
		levelRing.runAction(seq);
		levelRing.getRotation();
		
		if (gameLevel != 1) gameLevel = 1;
	}
	
	// Snaps the difficulty ring to its nearest stop and sets the difficulty flags.
	// The snap always takes a fixed 0.35 seconds.
	public void autoFixDifficulty(float currDifficultyRotation) {
		// Three stops 120 degrees apart: easy at 0, hard at 120, normal at 240. Each owns 60
		// degrees to either side. Negative angles map by subtracting 360, so -120 belongs to
		// normal and -240 to hard.
		if (	(currDifficultyRotation > -60f && currDifficultyRotation <= 60f)  
			|| 	(currDifficultyRotation > 	300f)
			|| 	(currDifficultyRotation <=	-300f)){
			float temp3 = 0;

			temp3 = Math.abs(currDifficultyRotation);
			if (temp3 >= 300) temp3 = temp3 /4;
			
			// The callback moveDifficulty is found by name after the snap ends, so renaming it
			// must also change this string.
			CCRotateTo levelRotateStart = CCRotateTo.action(0.35f,0);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveDifficulty");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			difficultyRing.runAction(seq);
			difficultyRing.getRotation();
			
			easy = true;
			normal = false;
			hard = false;
		} else if (	(currDifficultyRotation > 60f && currDifficultyRotation <=	180f)
			 		||	(currDifficultyRotation <=	-180f && currDifficultyRotation >	-300f)){
			float temp3 = currDifficultyRotation;
				
			if ((currDifficultyRotation > 60f && currDifficultyRotation <=	120f)
					|| (currDifficultyRotation >= 120f && currDifficultyRotation < 180f)){
				temp3 = Math.abs(currDifficultyRotation - 120f);
			} else
				if ((currDifficultyRotation >= 	-240f && currDifficultyRotation < -180f)
						|| (currDifficultyRotation <= 	-240f && currDifficultyRotation > -300f)){
					temp3 = Math.abs(currDifficultyRotation + 240f);
				}
				
			// Snaps to the positive angle even when approached from the negative side.
			CCRotateTo levelRotateStart = CCRotateTo.action(0.35f,120);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveDifficulty");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			difficultyRing.runAction(seq);
			difficultyRing.getRotation();
			
			easy = false;
			normal = false;
			hard = true;
		} else if (	(currDifficultyRotation > 180f && currDifficultyRotation <=	300f)
		 		||	(currDifficultyRotation <=	-60f && currDifficultyRotation >	-180f)){
			float temp3 = currDifficultyRotation;
							
			if ((currDifficultyRotation > 180f && currDifficultyRotation <=	240f)
					|| (currDifficultyRotation >= 240f && currDifficultyRotation < 300f)){
				temp3 = Math.abs(currDifficultyRotation - 240f);
			} else
				if ((currDifficultyRotation >= 	-120f && currDifficultyRotation < -60f)
						|| (currDifficultyRotation <= 	-120f && currDifficultyRotation > -180f)){
					temp3 = Math.abs(currDifficultyRotation + 120f);
				}

			CCRotateTo levelRotateStart = CCRotateTo.action(0.35f,240);
			CCCallFuncN myCallback = CCCallFuncN.action(this, "moveDifficulty");
			CCSequence seq = CCSequence.actions(levelRotateStart, myCallback);
			difficultyRing.runAction(seq);
			difficultyRing.getRotation();

			easy = false;
			normal = true;
			hard = false;
		}

	}

}
