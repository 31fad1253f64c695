// Stand-in for the cocos2d-android engine: base of the transitions. Nothing is animated: the
// director shows the inner scene at once, in the transition's place.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCTransitionScene extends CCScene {
	private final CCScene inScene;

	protected CCTransitionScene(CCScene inScene) {
		this.inScene = inScene;
	}

	/** The scene this transition hands over to. */
	public CCScene getInScene() {
		return inScene;
	}
}
