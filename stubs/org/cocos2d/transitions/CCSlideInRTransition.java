// Stand-in for the cocos2d-android engine: a slide-in-from-the-right transition, handed over
// without animating.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCSlideInRTransition extends CCTransitionScene {
	private CCSlideInRTransition(CCScene scene) {
		super(scene);
	}

	/**
	 * duration is ignored; the engine slides over that many seconds.
	 */
	public static CCSlideInRTransition transition(float duration, CCScene scene) {
		return new CCSlideInRTransition(scene);
	}
}
