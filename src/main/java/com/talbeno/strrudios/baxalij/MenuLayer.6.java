package com.talbeno.strrudios.baxalij;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;

// Menu layer; the autoFixLevel methods turn the level ring to the nearest level position and set the current level.
public class MenuLayer extends CCColorLayer {

	protected int 			gameLevel = 1;
	protected CCSprite 		levelRing;
	
	/**
	 * Snaps the level ring of a nine-level menu to the nearest level slot. Slots are about 27.69
	 * degrees apart: level 2 sits at 332.28, level 3 at 304.59, and so on down to level 9 at
	 * 138.45. Each slot also appears as its negative equivalent, for example -27.72 for 332.28.
	 */
	public void autoFixLevel9(float currLevelRotation) {
		// autofix if not fully on any menu item - move so on nearest menu item
			if ((currLevelRotation > -13.845f && currLevelRotation <= 69.255f) || (currLevelRotation > 346.155f || currLevelRotation <= -290.775f)) {
				// move level item 1 to mark position
				float timeDuration = Math.abs(currLevelRotation);
				// From 276 degrees upward the ring is already close to 360, which is the same
				// position as 0. The raw absolute value would therefore give a very long animation
				// for a short visual move, so it is divided by 24. For example, 350 becomes 14.58,
				// and the animation takes about 0.146 seconds.
				if (timeDuration >= 276) {
					timeDuration = timeDuration / 24;
				}
				// The duration is the distance in degrees divided by 100, so each degree adds 0.01
				// seconds. A ring resting exactly on level 1 gets a zero-length rotation.
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 0);
				// moveLevel is looked up by name, so renaming that method breaks this callback
				// without any compile error.
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				// The callback is sequenced after the rotation, so moveLevel runs only once the
				// ring has settled on its slot.
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				// gameLevel is set as soon as the rotation is queued, not when it finishes. Code
				// that reads gameLevel during the animation already sees the new level.
				gameLevel = 1;
			}
			else // autofix to level 9
			if ( ( (currLevelRotation > 69.255f && currLevelRotation <= 152.295f) || (currLevelRotation > -290.775f && currLevelRotation <= -207.705f) )) {
				float timeDuration = currLevelRotation;
				// For a positive rotation, the duration is the distance to 138.45. For example,
				// 150 gives 11.55 degrees, which is about 0.116 seconds.
				if ( (timeDuration > 69.255f && timeDuration <= 138.45f) || (timeDuration >= 138.45f && timeDuration <= 152.295f) ) {
					timeDuration = Math.abs(currLevelRotation-138.45f);
				}
				// For a negative rotation, the duration is measured to -221.55, which is the same
				// slot as 138.45 minus 360. For example, -230 gives 8.45 degrees, which is about
				// 0.085 seconds.
				if ( (timeDuration >= -221.55f && timeDuration < -207.705f) || (timeDuration <= -221.55f && timeDuration > -290.775f) ) {
					timeDuration = Math.abs(currLevelRotation+221.55f);
				}
				// The target is always given as the positive angle, even when the ring came from
				// the negative side.
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 138.45f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 9;
			} 
			else // autofix to level 8
			if ( ( (currLevelRotation > 152.295f && currLevelRotation <= 179.985f) || (currLevelRotation > -207.705f && currLevelRotation <= -180.015f) )) {
				float timeDuration = currLevelRotation;
				// For example, 170 gives a distance of 3.86, which is about 0.039 seconds.
				if ( (timeDuration > 152.295f && timeDuration <= 166.14f) || (timeDuration >= 166.14f && timeDuration <= 179.985f) ) {
					timeDuration = Math.abs(currLevelRotation-166.14f);
				}
				if ( (timeDuration >= -193.86f && timeDuration < -180.015f) || (timeDuration <= -193.86f && timeDuration > -207.705f) ) {
					timeDuration = Math.abs(currLevelRotation+193.86f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 166.14f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 8;
			}
			else // autofix to level 7
			if ( (currLevelRotation > 179.985f && currLevelRotation <= 207.675f) || (currLevelRotation > -180.015f && currLevelRotation <= -152.325f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 179.985f && timeDuration <= 193.83f) || (timeDuration >= 193.83f && timeDuration <= 207.675f) ) {
					timeDuration = Math.abs(currLevelRotation-193.83f);
				}
				if ( (timeDuration >= -166.17f && timeDuration < -152.325f) || (timeDuration <= -166.17f && timeDuration > -180.015f) ) {
					timeDuration = Math.abs(currLevelRotation+166.17f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 193.83f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 7;
			}
			else // autofix to level 6
			if ( (currLevelRotation > 207.675f && currLevelRotation <= 235.365f ) || (currLevelRotation > -152.325f && currLevelRotation <= -124.635f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 207.675f && timeDuration <= 221.52f) || (timeDuration >= 221.52f && timeDuration <= 235.365f) ) {
					timeDuration = Math.abs(currLevelRotation-221.52f);
				}
				if ( (timeDuration >= -138.48f && timeDuration < -124.635f) || (timeDuration <= -138.48f && timeDuration > -152.325f) ) {
					timeDuration = Math.abs(currLevelRotation+138.48f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 221.52f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 6;
			}
			else // autofix to level 5
			if ( (currLevelRotation > 235.365f && currLevelRotation <= 263.055f ) || (currLevelRotation > -124.635f && currLevelRotation <= -96.945f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 235.365f && timeDuration <= 249.21f) || (timeDuration >= 249.21f && timeDuration <= 263.055f) ) {
					timeDuration = Math.abs(currLevelRotation-249.21f);
				}
				if ( (timeDuration >= -110.79f && timeDuration < -96.945f) || (timeDuration <= -110.79f && timeDuration > -124.635f) ) {
					timeDuration = Math.abs(currLevelRotation+110.79f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 249.21f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 5;
			}
			else // autofix to level 4
			if ( (currLevelRotation > 263.055f && currLevelRotation <= 290.745f ) || (currLevelRotation > -96.945f && currLevelRotation <= -69.255f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 263.055f && timeDuration <= 276.9f) || (timeDuration >= 276.9f && timeDuration <= 290.745f) ) {
					timeDuration = Math.abs(currLevelRotation-276.9f);
				}
				if ( (timeDuration >= -83.1f && timeDuration < -69.255f) || (timeDuration <= -83.1f && timeDuration > -96.945f) ) {
					timeDuration = Math.abs(currLevelRotation+83.1f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 276.9f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 4;
			}
			else // autofix to level 3
			if ( (currLevelRotation > 290.745f && currLevelRotation <= 318.435f ) || (currLevelRotation > -69.255f && currLevelRotation <= -41.565f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 290.745f && timeDuration <= 304.590f) || (timeDuration >= 304.590f && timeDuration <= 318.435f) ) {
					timeDuration = Math.abs(currLevelRotation-304.590f);
				}
				if ( (timeDuration >= -55.410f && timeDuration < -41.565f) || (timeDuration <= -55.410f && timeDuration > -69.255f) ) {
					timeDuration = Math.abs(currLevelRotation+55.410f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 304.590f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 3;
			}
			else // autofix to level 2
			if ( (currLevelRotation > 318.435f && currLevelRotation <= 346.125f ) || (currLevelRotation > -41.565f && currLevelRotation <= -13.875f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 318.435f && timeDuration <= 332.280f) || (timeDuration >= 332.280f && timeDuration <= 346.125f) ) {
					timeDuration = Math.abs(currLevelRotation-332.280f);
				}
				if ( (timeDuration >= -27.720f && timeDuration < -13.875f) || (timeDuration <= -27.720f && timeDuration > -41.565f) ) {
					timeDuration = Math.abs(currLevelRotation+27.720f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 332.280f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 2;
			}
	}
		
	/**
	 * This is the eight-level version of the snap. The slot positions match autoFixLevel9, but no
	 * level 9 slot exists here. Level 1 therefore covers rotations up to 83.07, and level 8 covers
	 * the rest up to 179.985.
	 */
	public void autoFixLevel8(float currLevelRotation) {
		// autofix if not fully on any menu item - move so on nearest menu item
		if ( (currLevelRotation > -13.845f && currLevelRotation <= 83.07f) || (currLevelRotation > 346.155f || currLevelRotation <= -276.930f) ) {
			// move level item 1 to mark position
			float timeDuration = Math.abs(currLevelRotation);
			// This uses the same 276 cut-off as the nine-level version. Near-360 rotations are
			// shrunk so the return to 0 stays short, for example 300 becomes 12.5, which is 0.125
			// seconds.
			if (timeDuration >= 276) {
				timeDuration = timeDuration / 24;
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 0);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 1;
		}
		else // autofix to level 8
		if ( (currLevelRotation > 83.070f && currLevelRotation <= 179.985f) || (currLevelRotation > -276.930f && currLevelRotation <= -180.015f) ) {
			float timeDuration = currLevelRotation;
			// For example, 100 gives a distance of 66.14 to 166.14, which is about 0.66 seconds.
			// This is a longer snap than in the nine-level menu because the band is wider.
			if ( (timeDuration > 83.070f && timeDuration <= 166.140f) || (timeDuration >= 166.140f && timeDuration <= 179.985f) ) {
				timeDuration = Math.abs(currLevelRotation-166.140f);
			}
			// On the negative side, the distance is measured to -193.86. For example, -250 gives
			// 56.14, which is about 0.56 seconds.
			if ( (timeDuration >= -193.860f && timeDuration < -180.015f) || (timeDuration <= -193.860f && timeDuration > -276.930f) ) {
				timeDuration = Math.abs(currLevelRotation+193.860f);
			}
			// As in the other versions, the target is always the positive slot angle.
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 166.140f);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 8;
		}
		else // autofix to level 7
		if ( (currLevelRotation > 179.985f && currLevelRotation <= 207.675f) || (currLevelRotation > -180.015f && currLevelRotation <= -152.325f) ) {
			float timeDuration = currLevelRotation;
			if ( (timeDuration > 179.985f && timeDuration <= 193.830f) || (timeDuration >= 193.830f && timeDuration <= 207.675f) ) {
				timeDuration = Math.abs(currLevelRotation-193.830f);
			}
			if ( (timeDuration >= -166.170f && timeDuration < -152.325f) || (timeDuration <= -166.170f && timeDuration > -180.015f) ) {
				timeDuration = Math.abs(currLevelRotation+166.170f);
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 193.830f);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 7;
		}
		else // autofix to level 6
		if ( (currLevelRotation > 207.675f && currLevelRotation <= 235.365f ) || (currLevelRotation > -152.325f && currLevelRotation <= -124.635f) ) {
			float timeDuration = currLevelRotation;
			if ( (timeDuration > 207.675f && timeDuration <= 221.520f) || (timeDuration >= 221.520f && timeDuration <= 235.365f) ) {
				timeDuration = Math.abs(currLevelRotation-221.520f);
			}
			if ( (timeDuration >= -138.480f && timeDuration < -124.635f) || (timeDuration <= -138.480f && timeDuration > -152.325f) ) {
				timeDuration = Math.abs(currLevelRotation+138.480f);
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 221.520f);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 6;
		}
		else // autofix to level 5
		if ( (currLevelRotation > 235.365f && currLevelRotation <= 263.055f ) || (currLevelRotation > -124.635f && currLevelRotation <= -96.945f) ) {
			float timeDuration = currLevelRotation;
			if ( (timeDuration > 235.365f && timeDuration <= 249.210f) || (timeDuration >= 249.210f && timeDuration <= 263.055f) ) {
				timeDuration = Math.abs(currLevelRotation-249.210f);
			}
			if ( (timeDuration >= -110.790f && timeDuration < -96.945f) || (timeDuration <= -110.790f && timeDuration > -124.635f) ) {
				timeDuration = Math.abs(currLevelRotation+110.790f);
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 249.210f);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 5;
		}
		else // autofix to level 4
		if ( (currLevelRotation > 263.055f && currLevelRotation <= 290.745f ) || (currLevelRotation > -96.945f && currLevelRotation <= -69.255f) ) {
			float timeDuration = currLevelRotation;
			if ( (timeDuration > 263.055f && timeDuration <= 276.900f) || (timeDuration >= 276.900f && timeDuration <= 290.745f) ) {
				timeDuration = Math.abs(currLevelRotation-276.900f);
			}
			if ( (timeDuration >= -83.100f && timeDuration < -69.255f) || (timeDuration <= -83.100f && timeDuration > -96.945f) ) {
				timeDuration = Math.abs(currLevelRotation+83.100f);
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 276.900f);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 4;
		}
		else // autofix to level 3
		if ( (currLevelRotation > 290.745f && currLevelRotation <= 318.435f ) || (currLevelRotation > -69.255f && currLevelRotation <= -41.565f) ) {
			float timeDuration = currLevelRotation;
			if ( (timeDuration > 290.745f && timeDuration <= 304.590f) || (timeDuration >= 304.590f && timeDuration <= 318.435f) ) {
				timeDuration = Math.abs(currLevelRotation-304.590f);
			}
			if ( (timeDuration >= -55.410f && timeDuration < -41.565f) || (timeDuration <= -55.410f && timeDuration > -69.255f) ) {
				timeDuration = Math.abs(currLevelRotation+55.410f);
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 304.590f);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 3;
		}
		else // autofix to level 2
		if ( (currLevelRotation > 318.435f && currLevelRotation <= 346.125f ) || (currLevelRotation > -41.565f && currLevelRotation <= -13.875f) ) {
			float timeDuration = currLevelRotation;
			if ( (timeDuration > 318.435f && timeDuration <= 332.280f) || (timeDuration >= 332.280f && timeDuration <= 346.125f) ) {
				timeDuration = Math.abs(currLevelRotation-332.280f);
			}
			if ( (timeDuration >= -27.720f && timeDuration < -13.875f) || (timeDuration <= -27.720f && timeDuration > -41.565f) ) {
				timeDuration = Math.abs(currLevelRotation+27.720f);
			}
			CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 332.280f);
			CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
			CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
			levelRing.runAction(rotationSequence);
			levelRing.getRotation();
			gameLevel = 2;
		}
	}
		
	/**
	 * This is the seven-level version. Level 1 now covers rotations up to 96.945, and level 7
	 * covers the rest up to 207.675. The slots for levels 2 to 7 are the same as in the other
	 * versions.
	 */
	public void autoFixLevel7(float currLevelRotation) {
		// autofix if not fully on any menu item - move so on nearest menu item
			if ( (currLevelRotation > -13.845f && currLevelRotation <= 96.945f) || (currLevelRotation > 346.155f || currLevelRotation <= -263.085f) ) {
				// move level item 1 to mark position
				float timeDuration = Math.abs(currLevelRotation);
				// The cut-off here is 263, not 276, which follows the wider level 1 band of this
				// menu. For example, 270 becomes 11.25, which is about 0.11 seconds.
				if (timeDuration >= 263) {
					timeDuration = timeDuration / 24;
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 0);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 1;
			}
			else // autofix to level 7
			if ( (currLevelRotation > 96.945f && currLevelRotation <= 207.675f) || (currLevelRotation > -263.085f && currLevelRotation <= -152.325f) ) {
				float timeDuration = currLevelRotation;
				// For example, 110 gives a distance of 83.83 to 193.83, which is about 0.84
				// seconds.
				if ( (timeDuration > 96.945f && timeDuration <= 193.830f) || (timeDuration >= 193.830f && timeDuration <= 207.675f) ) {
					timeDuration = Math.abs(currLevelRotation-193.830f);
				}
				// On the negative side, the distance is measured to -166.17. For example, -200
				// gives 33.83, which is about 0.34 seconds.
				if ( (timeDuration >= -166.170f && timeDuration < -152.325f) || (timeDuration <= -166.170f && timeDuration > -263.085f) ) {
					timeDuration = Math.abs(currLevelRotation+166.170f);
				}
				// The target is the positive slot angle no matter which side the ring came from.
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 193.830f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 7;
			} 
			else // autofix to level 6
			if ( (currLevelRotation > 207.675f && currLevelRotation <= 235.365f ) || (currLevelRotation > -152.325f && currLevelRotation <= -124.635f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 207.675f && timeDuration <= 221.520f) || (timeDuration >= 221.520f && timeDuration <= 235.365f) ) {
					timeDuration = Math.abs(currLevelRotation-221.520f);
				}
				if ( (timeDuration >= -138.480f && timeDuration < -124.635f) || (timeDuration <= -138.480f && timeDuration > -152.325f) ) {
					timeDuration = Math.abs(currLevelRotation+138.480f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 221.520f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 6;
			}
			else // autofix to level 5
			if ( (currLevelRotation > 235.365f && currLevelRotation <= 263.055f ) || (currLevelRotation > -124.635f && currLevelRotation <= -96.945f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 235.365f && timeDuration <= 249.210f) || (timeDuration >= 249.210f && timeDuration <= 263.055f) ) {
					timeDuration = Math.abs(currLevelRotation-249.210f);
				}
				if ( (timeDuration >= -110.790f && timeDuration < -96.945f) || (timeDuration <= -110.790f && timeDuration > -124.635f) ) {
					timeDuration = Math.abs(currLevelRotation+110.790f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 249.210f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 5;
			}
			else // autofix to level 4
			if ( (currLevelRotation > 263.055f && currLevelRotation <= 290.745f ) || (currLevelRotation > -96.945f && currLevelRotation <= -69.255f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 263.055f && timeDuration <= 276.900f) || (timeDuration >= 276.900f && timeDuration <= 290.745f) ) {
					timeDuration = Math.abs(currLevelRotation-276.900f);
				}
				if ( (timeDuration >= -83.100f && timeDuration < -69.255f) || (timeDuration <= -83.100f && timeDuration > -96.945f) ) {
					timeDuration = Math.abs(currLevelRotation+83.100f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 276.900f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 4;
			}
			else // autofix to level 3
			if ( (currLevelRotation > 290.745f && currLevelRotation <= 318.435f ) || (currLevelRotation > -69.255f && currLevelRotation <= -41.565f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 290.745f && timeDuration <= 304.590f) || (timeDuration >= 304.590f && timeDuration <= 318.435f) ) {
					timeDuration = Math.abs(currLevelRotation-304.590f);
				}
				if ( (timeDuration >= -55.410f && timeDuration < -41.565f) || (timeDuration <= -55.410f && timeDuration > -69.255f) ) {
					timeDuration = Math.abs(currLevelRotation+55.410f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 304.590f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 3;
			}
			else // autofix to level 2
			if ( (currLevelRotation > 318.435f && currLevelRotation <= 346.125f ) || (currLevelRotation > -41.565f && currLevelRotation <= -13.875f) ) {
				float timeDuration = currLevelRotation;
				if ( (timeDuration > 318.435f && timeDuration <= 332.280f) || (timeDuration >= 332.280f && timeDuration <= 346.125f) ) {
					timeDuration = Math.abs(currLevelRotation-332.280f);
				}
				if ( (timeDuration >= -27.720f && timeDuration < -13.875f) || (timeDuration <= -27.720f && timeDuration > -41.565f) ) {
					timeDuration = Math.abs(currLevelRotation+27.720f);
				}
				CCRotateTo resetAction1 = CCRotateTo.action(timeDuration/100, 332.280f);
				CCCallFuncN moveDoneAction = CCCallFuncN.action(this, "moveLevel");//this is the selector for which method will be called when the move is done
				CCSequence rotationSequence = CCSequence.actions(resetAction1,moveDoneAction);
				levelRing.runAction(rotationSequence);
				levelRing.getRotation();
				gameLevel = 2;
			}
	}
	
	
}
