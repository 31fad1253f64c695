package com.talbeno.strrudios.baxalij;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;

/*
 * Level-ring auto-alignment logic: snaps the ring's rotation to the nearest
 * level and records the chosen level number.
 */
public class MenuLayer extends CCColorLayer {

	/**
	 * Level the ring was last snapped to; each branch of autoFixLevel11 and autoFixLevel10
	 * overwrites it as soon as it queues the snap rotation.
	 */
	protected int gameLevel = 1;
	/**
	 * Ring sprite whose rotation is snapped; it must be set before either autoFix method runs,
	 * since every branch calls runAction on it.
	 */
	protected CCSprite levelRing;

	// Snap the level ring to the nearest level and record the chosen level.
	public void autoFixLevel11(float currLevelRotation) {
		// Level 1
		if (currLevelRotation > -13.845f && currLevelRotation <= 41.565f
				|| (currLevelRotation > 346.155f)
				|| (currLevelRotation <= -318.465f)) {
			// Level 1 rests at 0 degrees, so the distance to travel is the size of the angle
			// itself. Example: a rotation of -10 gives 10, and a duration of 0.1 seconds.
			float time = Math.abs(currLevelRotation);
			// Angles this large come from the wrap-around ranges beyond 346.155 or at or below
			// -318.465, which sit near a full turn. Dividing by 24 keeps the snap quick instead of
			// animating almost a full circle. Example: 350 becomes about 14.6, for roughly 0.15
			// seconds.
			if (time >= 304.0f) {
				time /= 24.0f;
			}
			// The duration is the angular distance divided by 100, so a snap covers 100 degrees
			// per second. Example: 27.7 degrees takes 0.277 seconds.
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 0);
			// The callback is looked up by the name moveLevel on this layer and only fires after
			// the rotation has finished, because the sequence runs its actions in order.
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			// The level is recorded as soon as the snap is queued, without waiting for the
			// animation or the callback to finish.
			gameLevel = 1;
		} else
		// Level 11
		if ((currLevelRotation > 41.565f && currLevelRotation <= 96.915f)
				|| (currLevelRotation > -318.465f && currLevelRotation <= -263.085f)) {
			// Each level owns a band of about 55.38 degrees centred on its resting angle. There is
			// one band for positive rotations and a mirrored band 360 degrees lower for negative
			// ones.
			float time = currLevelRotation;
			// The two halves of this test meet at the resting angle, so together they cover the
			// whole positive band, and the distance is measured from that rest.
			if ((time > 41.565f && time <= 83.07f 
				|| (time >= 83.07f && time <= 96.915f))) {
				// Example: a rotation of 90 gives |90 - 83.07| = 6.93 degrees, which takes about
				// 0.07 seconds.
				time = Math.abs(time - 83.07f);
			} else if ((time >= -276.93f && time < -263.085f)
					|| (time <= -276.93f && time > -318.465f)) {
				// On the negative side the resting angle is 360 degrees lower, at -276.93, so the
				// distance is measured from there. Example: -270 gives 6.93.
				time = Math.abs(276.93f + currLevelRotation);
			}
			// The target is always the positive resting angle, even when the ring starts from a
			// negative rotation. How far it actually turns is decided by CCRotateTo.
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 83.07f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			// Levels 11 down to 2 run clockwise from 0 in steps of 27.69 degrees. Each level has a
			// half-width of 13.845 on either side of its resting angle.
			gameLevel = 11;
		} else
		// Level 10
		if ((currLevelRotation > 96.915f && currLevelRotation <= 124.605f)
				|| (currLevelRotation > -263.085f && currLevelRotation <= -235.395f)) {
			// Level 10 band: 96.915 to 124.605, centred on 110.76. The negative mirror is centred
			// on -249.24.
			float time = currLevelRotation;
			if ((time > 96.915f && time <= 110.76f
				|| (time >= 110.76f && time <= 124.605f))) {
				time = Math.abs(time - 110.76f);
			} else if ((time >= -249.24f && time < -235.395f)
					|| (time <= -249.24f && time > -263.085f)) {
				time = Math.abs(249.24f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 110.76f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 10;
		} else
		// Level 9
		if ((currLevelRotation > 124.605f && currLevelRotation <= 152.295f)
				|| (currLevelRotation > -235.395f && currLevelRotation <= -207.705f)) {
			// Level 9 band: 124.605 to 152.295, centred on 138.45. The negative mirror is centred
			// on -221.55.
			float time = currLevelRotation;
			if ((time > 124.605f && time <= 138.450f
				|| (time >= 138.450f && time <= 152.295f))) {
				time = Math.abs(time - 138.450f);
			} else if ((time >= -221.55f && time < -207.705f)
					|| (time <= -221.55f && time > -235.395f)) {
				time = Math.abs(221.55f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 138.450f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 9;
		} else
		// Level 8
		if ((currLevelRotation > 152.295f && currLevelRotation <= 179.985f)
				|| (currLevelRotation > -207.705f && currLevelRotation <= -180.015f)) {
			// Level 8 band: 152.295 to 179.985, centred on 166.14. The negative mirror is centred
			// on -193.86.
			float time = currLevelRotation;
			if ((time > 152.295f && time <= 166.140f
				|| (time >= 166.140f && time <= 179.985f))) {
				time = Math.abs(time - 166.140f);
			} else if ((time >= -193.860f && time < -180.015f)
					|| (time <= -193.860f && time > -207.705f)) {
				time = Math.abs(193.860f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 166.140f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 8;
		} else
		// Level 7
		if ((currLevelRotation > 179.985f && currLevelRotation <= 207.675f)
				|| (currLevelRotation > -180.015f && currLevelRotation <= -152.325f)) {
			// Level 7 band: 179.985 to 207.675, centred on 193.83. The negative mirror is centred
			// on -166.17.
			float time = currLevelRotation;
			if ((time > 179.985f && time <= 193.830f
				|| (time >= 193.830f && time <= 207.675f))) {
				time = Math.abs(time - 193.830f);
			} else if ((time >= -166.170f && time < -152.325f)
					|| (time <= -166.170f && time > -180.015f)) {
				time = Math.abs(166.170f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 193.830f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 7;
		} else
		// Level 6
		if ((currLevelRotation > 207.675f && currLevelRotation <= 235.365f)
				|| (currLevelRotation > -152.325f && currLevelRotation <= -124.635f)) {
			float time = currLevelRotation;
			if ((time > 207.675f && time <= 221.520f
				|| (time >= 221.520f && time <= 235.365f))) {
				time = Math.abs(time - 221.520f);
			} else if ((time >= -138.480f && time < -124.635f)
					|| (time <= -138.480f && time > -152.325f)) {
				time = Math.abs(138.480f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 221.520f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 6;
		} else
		// Level 5
		if ((currLevelRotation > 235.365f && currLevelRotation <= 263.055f)
				|| (currLevelRotation > -124.635f && currLevelRotation <= -96.945f)) {
			float time = currLevelRotation;
			if ((time > 235.365f && time <= 249.210f
				|| (time >= 249.210f && time <= 263.055f))) {
				time = Math.abs(time - 249.210f);
			} else if ((time >= -110.790f && time < -96.945f)
					|| (time <= -110.790f && time > -124.635f)) {
				time = Math.abs(110.790f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 249.210f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 5;
		} else
		// Level 4
		if ((currLevelRotation > 263.055f && currLevelRotation <= 290.745f)
				|| (currLevelRotation > -96.945f && currLevelRotation <= -69.255f)) {
			float time = currLevelRotation;
			if ((time > 263.055f && time <= 276.900f
				|| (time >= 276.900f && time <= 290.745f))) {
				time = Math.abs(time - 276.900f);
			} else if ((time >= -83.100f && time < -69.255f)
					|| (time <= -83.100f && time > -96.945f)) {
				time = Math.abs(83.100f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 276.900f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 4;
		} else
		// Level 3
		if ((currLevelRotation > 290.745f && currLevelRotation <= 318.435f)
				|| (currLevelRotation > -69.255f && currLevelRotation <= -41.565f)) {
			float time = currLevelRotation;
			if ((time > 290.745f && time <= 304.590f
				|| (time >= 304.590f && time <= 318.435f))) {
				time = Math.abs(time - 304.590f);
			} else if ((time >= -55.410f && time < -41.565f)
					|| (time <= -55.410f && time > -69.255f)) {
				time = Math.abs(55.410f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 304.590f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 3;
		} else
		// Level 2
		if ((currLevelRotation > 318.435f && currLevelRotation <= 346.125f)
				|| (currLevelRotation > -41.565f && currLevelRotation <= -13.875f)) {
			float time = currLevelRotation;
			if ((time > 318.435f && time <= 332.280f
				|| (time >= 332.280f && time <= 346.125f))) {
				time = Math.abs(time - 332.280f);
			} else if ((time >= -27.720f && time < -13.875f)
					|| (time <= -27.720f && time > -41.565f)) {
				time = Math.abs(27.720f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 332.280f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 2;
		}
	} // End auto fix level 11

	// Snap the level ring to the nearest level and record the chosen level.
	public void autoFixLevel10(float currLevelRotation) {
		// Level 1
		if (currLevelRotation > -13.845f && currLevelRotation <= 55.38f
				|| (currLevelRotation > 346.155f)
				|| (currLevelRotation <= -304.62f)) {
			// For this ring the wrap-around branch starts at or below -304.62, and the 276
			// threshold below catches those large angles.
			float time = Math.abs(currLevelRotation);
			// Example: -300 has an absolute value of 300, which drops to 12.5, giving a snap of
			// about 0.125 seconds.
			if (time >= 276.0f) {
				time /= 24.0f;
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 0);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 1;
		} else
		// Level 10
		if ((currLevelRotation > 55.38f && currLevelRotation <= 124.605f)
				|| (currLevelRotation > -304.62f && currLevelRotation <= -235.395f)) {
			// Level 10's band is widened to 55.38 through 124.605, and its negative mirror to
			// -304.62 through -235.395. Each therefore absorbs the other half of the missing level
			// 11 slot.
			float time = currLevelRotation;
			// The distance is still measured from 110.76, so a start near 55.38 travels about 55
			// degrees, which takes about 0.55 seconds.
			if ((time > 55.38f && time <= 110.76f
				|| (time >= 110.76f && time <= 124.605f))) {
				time = Math.abs(time - 110.76f);
			} else if ((time >= -249.24f && time < -235.395f)
					|| (time <= -249.24f && time > -304.62f)) {
				// Example: -300 gives |249.24 - 300| = 50.76, for about 0.51 seconds.
				time = Math.abs(249.24f + currLevelRotation);
			}	
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 110.76f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			// From level 9 down to level 2, the bands and resting angles are the same as in
			// autoFixLevel11.
			gameLevel = 10;
		} else
		// Level 9
		if ((currLevelRotation > 124.605f && currLevelRotation <= 152.295f)
				|| (currLevelRotation > -235.395f && currLevelRotation <= -207.705f)) {
			float time = currLevelRotation;
			if ((time > 124.605f && time <= 138.450f
				|| (time >= 138.450f && time <= 152.295f))) {
				time = Math.abs(time - 138.450f);
			} else if ((time >= -221.55f && time < -207.705f)
					|| (time <= -221.55f && time > -235.395f)) {
				time = Math.abs(221.55f + currLevelRotation);
			}				
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 138.450f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 9;
		} else
		// Level 8
		if ((currLevelRotation > 152.295f && currLevelRotation <= 179.985f)
				|| (currLevelRotation > -207.705f && currLevelRotation <= -180.015f)) {
			float time = currLevelRotation;
			if ((time > 152.295f && time <= 166.140f
				|| (time >= 166.140f && time <= 179.985f))) {
				time = Math.abs(time - 166.140f);
			} else if ((time >= -193.860f && time < -180.015f)
					|| (time <= -193.860f && time > -207.705f)) {
				time = Math.abs(193.860f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 166.140f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 8;
		} else
		// Level 7
		if ((currLevelRotation > 179.985f && currLevelRotation <= 207.675f)
				|| (currLevelRotation > -180.015f && currLevelRotation <= -152.325f)) {
			float time = currLevelRotation;
			if ((time > 179.985f && time <= 193.830f
				|| (time >= 193.830f) && time <= 207.675f)) {
				time = Math.abs(time - 193.830f);
			} else if ((time >= -166.170f && time < -152.325f)
					|| (time <= -166.170f && time > -180.015f)) {
				time = Math.abs(166.170f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 193.830f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 7;
		} else
		// Level 6
		if ((currLevelRotation > 207.675f && currLevelRotation <= 235.365f)
				|| (currLevelRotation > -152.325f && currLevelRotation <= -124.635f)) {
			float time = currLevelRotation;
			if ((time > 207.675f && time <= 221.520f
				|| (time >= 221.520f && time <= 235.365f))) {
				time = Math.abs(time - 221.520f);
			} else if ((time >= -138.480f && time < -124.635f)
					|| (time <= -138.480f && time > -152.325f)) {
				time = Math.abs(138.480f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 221.520f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 6;
		} else
		// Level 5
		if ((currLevelRotation > 235.365f && currLevelRotation <= 263.055f)
				|| (currLevelRotation > -124.635f && currLevelRotation <= -96.945f)) {
			float time = currLevelRotation;
			if ((time > 235.365f && time <= 249.210f
				|| (time >= 249.210f && time <= 263.055f))) {
				time = Math.abs(time - 249.210f);
			} else if ((time >= -110.790f && time < -96.945f)
					|| (time <= -110.790f && time > -124.635f)) {
				time = Math.abs(110.790f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 249.210f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 5;
		} else
		// Level 4
		if ((currLevelRotation > 263.055f && currLevelRotation <= 290.745f)
				|| (currLevelRotation > -96.945f && currLevelRotation <= -69.255f)) {
			float time = currLevelRotation;
			if ((time > 263.055f && time <= 276.900f
				|| (time >= 276.900f && time <= 290.745f))) {
				time = Math.abs(time - 276.900f);
			} else if ((time >= -83.100f && time < -69.255f)
					|| (time <= -83.100f && time > -96.945f)) {
				time = Math.abs(83.100f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 276.900f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 4;
		} else
		// Level 3
		if ((currLevelRotation > 290.745f && currLevelRotation <= 318.435f)
				|| (currLevelRotation > -69.255f && currLevelRotation <= -41.565f)) {
			float time = currLevelRotation;
			if ((time > 290.745f && time <= 304.590f
				|| (time >= 304.590f && time <= 318.435f))) {
				time = Math.abs(time - 304.590f);
			} else if ((time >= -55.410f && time < -41.565f)
					|| (time <= -55.410f && time > -69.255f)) {
				time = Math.abs(55.410f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 304.590f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 3;
		} else
		// Level 2
		if ((currLevelRotation > 318.435f && currLevelRotation <= 346.125f)
				|| (currLevelRotation > -41.565f && currLevelRotation <= -13.875f)) {
			float time = currLevelRotation;
			if ((time > 318.435f && time <= 332.280f
			    || (time >= 332.280f && time <= 346.125f))) {
				time = Math.abs(time - 332.280f);
			} else if ((time >= -27.720f && time < -13.875f)
					|| (time <= -27.720f && time > -41.565f)) {
				time = Math.abs(27.720f + currLevelRotation);
			}
			CCRotateTo rotateTo = CCRotateTo.action(time / 100.0f, 332.280f);
			CCCallFuncN moveDone = CCCallFuncN.action_2(this, "moveLevel");
			CCSequence rotateSequence = CCSequence.actions(rotateTo, moveDone);
			levelRing.runAction(rotateSequence);
			@SuppressWarnings("unused")
			float curRotation = levelRing.getRotation();
			gameLevel = 2;
		}
	} // End auto fix level 10

}
