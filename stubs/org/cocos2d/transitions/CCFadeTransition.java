// Stand-in for the cocos2d-android engine: a fade transition, handed over without animating.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCTransitionScene {
	private CCFadeTransition(CCScene scene) {
		super(scene);
	}

	/**
	 * duration is ignored; the engine fades over that many seconds.
	 */
	public static CCFadeTransition transition(float duration, CCScene scene) {
		return new CCFadeTransition(scene);
	}
}
