package com.talbeno.strrudios.baxalij;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;

/*
 * The autoFixLevel methods snap the level ring's rotation to the nearest level position,
 * setting the current game level to match the position reached.
 */
public class MenuLayer extends CCColorLayer {

	protected int gameLevel = 1;
	protected CCSprite levelRing;

	public void autoFixLevel13(float currLevelRotation) {
	
		// Positions are 27.69 degrees apart, so each level owns a window of half a step (13.845)
		// either side of its snap angle; a rotation lands in the same level whether it arrives as
		// a positive angle or as the matching negative one (angle minus 360).
		if ((currLevelRotation > -13.845f && currLevelRotation <= 13.845f) || (currLevelRotation > 346.155f || currLevelRotation <=  -346.155f)){
			float rotLen = Math.abs(currLevelRotation);
			// Near a full turn the absolute angle is large even though the ring is visually close
			// to zero, so the duration is shrunk by dividing by 24; for example 350 becomes about
			// 14.6, giving an animation of about 0.146 seconds instead of 3.5.
			if (rotLen >= 346.155f) rotLen = rotLen / 24;
			// Duration is the angular distance divided by 100, so the snap runs at about 100
			// degrees per second; a ring already at 0 gets a zero-length action.
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 0f);
			// The "moveLevel" callback is looked up by name on this layer, so renaming that method
			// breaks the snap's completion step without any compile error.
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			// The callback is sequenced after the rotation so it only runs once the ring has
			// reached its snapped angle.
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			// The returned rotation is not used; the level is already decided from the incoming
			// angle before the action finishes.
			levelRing.getRotation();

			// gameLevel is assigned as soon as the action is scheduled, not when it completes, so
			// code reading it during the animation already sees the target level.
			gameLevel = 1;
		} else if ((currLevelRotation > 13.845f && currLevelRotation <= 41.535f) || (currLevelRotation > -346.155f && currLevelRotation <=  -318.465f) ){
			float rotLen = currLevelRotation;
			// The two sub-ranges together cover the whole positive window, so for positive input
			// rotLen is always the distance to the snap angle.
			if ( ((rotLen > 13.845f) && (rotLen <= 27.690f)) ||
					((rotLen >= 27.690f) && (rotLen <= 41.535f)) ) {
				// Worked example: a rotation of 30 gives a distance of 2.31 degrees and an
				// animation of about 0.023 seconds.
				rotLen = Math.abs(currLevelRotation - (float) 27.690f);
			} else if ( ((rotLen >= -332.310f) && (rotLen < -318.456f)) ||
					((rotLen <= -332.310f) && (rotLen > -346.155f)) ) {
				// For a negative angle the distance is measured to the snap angle minus 360; for
				// example -330 gives |332.31 - 330| = 2.31.
				rotLen = Math.abs((float) 332.310f + currLevelRotation);
			}
			// The target is always the positive snap angle, even when the input was negative, so
			// the ring's stored rotation is normalised into 0..360 after a snap.
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 27.690f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 13;
		} else if ((currLevelRotation > 41.535f && currLevelRotation <= 69.225f) || (currLevelRotation > -318.465f && currLevelRotation <=  -290.775f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 41.535f) && (rotLen <= 55.380f)) ||
					((rotLen >= 55.380f) && (rotLen <= 69.225f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 55.380f);
			} else if ( ((rotLen >= -304.62f) && (rotLen < -290.775f)) ||
					((rotLen <= -304.62f) && (rotLen > -318.465f)) ) {
				// The negative reference 304.62 is 360 minus 55.38, the same pattern every later
				// branch follows with its own snap angle.
				rotLen = Math.abs((float) 304.62f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 55.380f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 12;
		} else if ((currLevelRotation > 69.225f && currLevelRotation <= 96.915f) || (currLevelRotation > -290.775f && currLevelRotation <=  -263.085f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 69.225f) && (rotLen <= 83.070f)) ||
					((rotLen >= 83.070f) && (rotLen <= 96.915f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 83.070f);
			} else if ( ((rotLen >= -276.93f) && (rotLen < -263.085f)) ||
					((rotLen <= -276.93f) && (rotLen > -290.775f)) ) {
				rotLen = Math.abs((float) 276.930f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 83.070f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 11;
		} else if ((currLevelRotation > 96.915f && currLevelRotation <= 124.605f) || (currLevelRotation > -263.085f && currLevelRotation <=  -235.395f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 96.915f) && (rotLen <= 110.760f)) ||
					((rotLen >= 110.760f) && (rotLen <= 124.605f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 110.760f);
			} else if ( ((rotLen >= -249.24f) && (rotLen < -235.395f)) ||
					((rotLen <= -249.24f) && (rotLen > -263.085f)) ) {
				rotLen = Math.abs((float) 249.240f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 110.760f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 10;
		} else if ((currLevelRotation > 124.605f && currLevelRotation <= 152.295f) || (currLevelRotation > -235.395f && currLevelRotation <=  -207.705f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 124.605f) && (rotLen <= 138.450f)) ||
					((rotLen >= 138.450f) && (rotLen <= 152.295f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 138.450f);
			} else if ( ((rotLen >= -221.55f) && (rotLen < -207.705f)) ||
					((rotLen <= -221.55f) && (rotLen > -235.395f)) ) {
				rotLen = Math.abs((float) 221.550f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 138.450f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 9;
		} else if ((currLevelRotation > 152.295f && currLevelRotation <= 179.985f) || (currLevelRotation > -207.705f && currLevelRotation <=  -180.015f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 152.295f) && (rotLen <= 166.140f)) ||
					((rotLen >= 166.140f) && (rotLen <= 179.985f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 166.140f);
			} else if ( ((rotLen >= -193.86f) && (rotLen < -180.015f)) ||
					((rotLen <= -193.86f) && (rotLen > -207.705f)) ) {
				rotLen = Math.abs((float) 193.860f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 166.140f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 8;
		} else if ((currLevelRotation > 179.985f && currLevelRotation <= 207.675f) || (currLevelRotation > -180.015f && currLevelRotation <=  -152.325f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 179.985f) && (rotLen <= 193.830f)) ||
					((rotLen >= 193.830f) && (rotLen <= 207.675f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 193.830f);
			} else if ( ((rotLen >= -166.17f) && (rotLen < -152.325f)) ||
					((rotLen <= -166.17f) && (rotLen > -180.015f)) ) {
				rotLen = Math.abs((float) 166.170f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 193.830f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 7;
		} else if ((currLevelRotation > 207.675f && currLevelRotation <= 235.365f) || (currLevelRotation > -152.325f && currLevelRotation <=  -124.635f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 207.675f) && (rotLen <= 221.520f)) ||
					((rotLen >= 221.520f) && (rotLen <= 235.365f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 221.520f);
			} else if ( ((rotLen >= -138.48f) && (rotLen < -124.635f)) ||
					((rotLen <= -138.48f) && (rotLen > -152.325f)) ) {
				rotLen = Math.abs((float) 138.480f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 221.520f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 6;
		} else if ((currLevelRotation > 235.365f && currLevelRotation <= 263.055f) || (currLevelRotation > -124.635f && currLevelRotation <=  -96.945f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 235.365f) && (rotLen <= 249.210f)) ||
					((rotLen >= 249.210f) && (rotLen <= 263.055f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 249.210f);
			} else if ( ((rotLen >= -110.79f) && (rotLen < -96.945f)) ||
					((rotLen <= -110.79f) && (rotLen > -124.635f)) ) {
				rotLen = Math.abs((float) 110.790f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 249.210f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 5;
			
		} else if ((currLevelRotation > 263.055f && currLevelRotation <= 290.745f) || (currLevelRotation > -96.945f && currLevelRotation <=  -69.255f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 263.055f) && (rotLen <= 276.900f)) ||
					((rotLen >= 276.900f) && (rotLen <= 290.745f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 276.900f);
			} else if ( ((rotLen >= -83.1f) && (rotLen < -69.255f)) ||
					((rotLen <= -83.1f) && (rotLen > -96.945f)) ) {
				rotLen = Math.abs((float) 83.100f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 276.900f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 4;
		} else if ((currLevelRotation > 290.745f && currLevelRotation <= 318.435f) || (currLevelRotation > -69.255f && currLevelRotation <=  -41.565f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 290.745f) && (rotLen <= 304.590f)) ||
					((rotLen >= 304.590f) && (rotLen <= 318.435f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 304.590f);
			} else if ( ((rotLen >= -55.41f) && (rotLen < -41.565f)) ||
					((rotLen <= -55.41f) && (rotLen > -69.255f)) ) {
				rotLen = Math.abs((float) 55.410f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 304.590f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 3;
		} else if ((currLevelRotation > 318.435f && currLevelRotation <= 346.125f) || (currLevelRotation > -41.565f && currLevelRotation <=  -13.875f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 318.435f) && (rotLen <= 332.280f)) ||
					((rotLen >= 332.280f) && (rotLen <= 346.125f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 332.280f);
			} else if ( ((rotLen >= -27.72f) && (rotLen < -13.875f)) ||
					((rotLen <= -27.72f) && (rotLen > -41.565f)) ) {
				rotLen = Math.abs((float) 27.720f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 332.280f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 2;
		}
	}

	/**
	 * Same snapping as autoFixLevel13 but with 12 positions: level 13's snap angle is left out,
	 * and its window is merged into level 1's and level 12's halves.
	 */
	public void autoFixLevel12(float currLevelRotation) {
	
		// Level 1 now owns everything from -13.845 up to 27.69, plus the whole band beyond 346.155
		// or at or below -332.31; the ring snaps back to 0 from all of it.
		if ((currLevelRotation > -13.845f && currLevelRotation <= 27.690f) || (currLevelRotation > 346.155f || currLevelRotation <=  -332.310f)){
			float rotLen = Math.abs(currLevelRotation);
			// With the merged window, angles down to -332.31 take this shortcut, so -332.31
			// becomes about 13.8 and the animation takes about 0.138 seconds; angles between
			// 13.845 and 27.69 keep their raw distance and are not shortened.
			if (rotLen >= 332.310f) rotLen = (rotLen / 24);
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 0f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();

			// gameLevel jumps from 1 straight to 12 in this variant; 13 is never assigned here.
			gameLevel = 1;
		} else if ( (currLevelRotation > 27.690f && currLevelRotation <= 69.225f) || 
				(currLevelRotation > -332.310f && currLevelRotation <=  -290.775f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 27.690f) && (rotLen <= 55.380f)) ||
					((rotLen >= 55.380f) && (rotLen <= 69.225f)) ) {
				// A rotation between 27.69 and 41.535 is measured against 55.38, so the farthest
				// case (just above 27.69) animates for about 0.277 seconds.
				rotLen = Math.abs(currLevelRotation - (float) 55.380f);
			} else if ( ((rotLen >= -304.620f) && (rotLen < -290.775f)) ||
					((rotLen <= -304.620f) && (rotLen > -332.310f)) ) {
				// On the negative side the same widening reaches down to -332.31, and the distance
				// is taken to -304.62.
				rotLen = Math.abs((float) 304.620f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 55.380f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 12;
		} else if ((currLevelRotation > 69.225f && currLevelRotation <= 96.915f) || (currLevelRotation > -290.775f && currLevelRotation <=  -263.085f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 69.225f) && (rotLen <= 83.070f)) ||
					((rotLen >= 83.070f) && (rotLen <= 96.915f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 83.070f);
			} else if ( ((rotLen >= -276.930f) && (rotLen < -263.085f)) ||
					((rotLen <= -276.930f) && (rotLen > -290.775f)) ) {
				rotLen = Math.abs((float) 276.930f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 83.070f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 11;
		} else if ((currLevelRotation > 96.915f && currLevelRotation <= 124.605f) || (currLevelRotation > -263.085f && currLevelRotation <=  -235.395f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 96.915f) && (rotLen <= 110.760f)) ||
					((rotLen >= 110.760f) && (rotLen <= 124.605f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 110.760f);
			} else if ( ((rotLen >= -249.240f) && (rotLen < -235.395f)) ||
					((rotLen <= -249.240f) && (rotLen > -263.085f)) ) {
				rotLen = Math.abs((float) 249.240f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 110.760f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 10;
		} else if ((currLevelRotation > 124.605f && currLevelRotation <= 152.295f) || (currLevelRotation > -235.395f && currLevelRotation <=  -207.705f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 124.605f) && (rotLen <= 138.450f)) ||
					((rotLen >= 138.450f) && (rotLen <= 152.295f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 138.450f);
			} else if ( ((rotLen >= -221.550f) && (rotLen < -207.705f)) ||
					((rotLen <= -221.550f) && (rotLen > -235.395f)) ) {
				rotLen = Math.abs((float) 221.550f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 138.450f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 9;
		} else if ((currLevelRotation > 152.295f && currLevelRotation <= 179.985f) || (currLevelRotation > -207.705f && currLevelRotation <=  -180.015f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 152.295f) && (rotLen <= 166.140f)) ||
					((rotLen >= 166.140f) && (rotLen <= 179.985f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 166.140f);
			} else if ( ((rotLen >= -193.860f) && (rotLen < -180.015f)) ||
					((rotLen <= -193.860f) && (rotLen > -207.705f)) ) {
				rotLen = Math.abs((float) 193.860f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 166.140f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 8;
		} else if ((currLevelRotation > 179.985f && currLevelRotation <= 207.675f) || (currLevelRotation > -180.015f && currLevelRotation <=  -152.325f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 179.985f) && (rotLen <= 193.830f)) ||
					((rotLen >= 193.830f) && (rotLen <= 207.675f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 193.830f);
			} else if ( ((rotLen >= -166.170f) && (rotLen < -152.325f)) ||
					((rotLen <= -166.170f) && (rotLen > -180.015f)) ) {
				rotLen = Math.abs((float) 166.170f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 193.830f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 7;
		} else if ((currLevelRotation > 207.675f && currLevelRotation <= 235.365f) || (currLevelRotation > -152.325f && currLevelRotation <=  -124.635f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 207.675f) && (rotLen <= 221.520f)) ||
					((rotLen >= 221.520f) && (rotLen <= 235.365f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 221.520f);
			} else if ( ((rotLen >= -138.480f) && (rotLen < -124.635f)) ||
					((rotLen <= -138.480f) && (rotLen > -152.325f)) ) {
				rotLen = Math.abs((float) 138.480f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 221.520f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 6;
		} else if ((currLevelRotation > 235.365f && currLevelRotation <= 263.055f) || (currLevelRotation > -124.635f && currLevelRotation <=  -96.945f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 235.365f) && (rotLen <= 249.210f)) ||
					((rotLen >= 249.210f) && (rotLen <= 263.055f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 249.210f);
			} else if ( ((rotLen >= -110.790f) && (rotLen < -96.945f)) ||
					((rotLen <= -110.790f) && (rotLen > -124.635f)) ) {
				rotLen = Math.abs((float) 110.790f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 249.210f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 5;
		} else if ((currLevelRotation > 263.055f && currLevelRotation <= 290.745f) || (currLevelRotation > -96.945f && currLevelRotation <=  -69.255f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 263.055f) && (rotLen <= 276.900f)) ||
					((rotLen >= 276.900f) && (rotLen <= 290.745f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 276.900f);
			} else if ( ((rotLen >= -83.100f) && (rotLen < -69.255f)) ||
					((rotLen <= -83.100f) && (rotLen > -96.945f)) ) {
				rotLen = Math.abs((float) 83.100f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 276.900f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 4;
		} else if ((currLevelRotation > 290.745f && currLevelRotation <= 318.435f) || (currLevelRotation > -69.255f && currLevelRotation <=  -41.565f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 290.745f) && (rotLen <= 304.590f)) ||
					((rotLen >= 304.590f) && (rotLen <= 318.435f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 304.590f);
			} else if ( ((rotLen >= -55.410f) && (rotLen < -41.565f)) ||
					((rotLen <= -55.410f) && (rotLen > -69.255f)) ) {
				rotLen = Math.abs((float) 55.410f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 304.590f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 3;
		} else if ((currLevelRotation > 318.435f && currLevelRotation <= 346.125f) || (currLevelRotation > -41.565f && currLevelRotation <=  -13.875f) ){
			float rotLen = currLevelRotation;
			if ( ((rotLen > 318.435f) && (rotLen <= 332.280f)) ||
					((rotLen >= 332.280f) && (rotLen <= 346.125f)) ) {
				rotLen = Math.abs(currLevelRotation - (float) 332.280f);
			} else if ( ((rotLen >= -27.720f) && (rotLen < -13.875f)) ||
					((rotLen <= -27.720f) && (rotLen > -41.565f)) ) {
				rotLen = Math.abs((float) 27.72f + currLevelRotation);
			}
			CCRotateTo r = CCRotateTo.action((float) rotLen / (float) 100, 332.280f);
			CCCallFuncN moveDone = CCCallFuncN.action(this, "moveLevel");
			CCSequence sequence = CCSequence.actions(r, moveDone);
			levelRing.runAction(sequence);	
			levelRing.getRotation();
			gameLevel = 2;
		}
	}
}
