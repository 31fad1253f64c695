// Stand-in for the cocos2d-android engine: base of all actions. A node steps its running actions
// each frame with the scaled frame time (see CCNode).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	/** The node running the action; null once stopped. */
	protected CCNode target;

	/** The game never looks an action up by its tag: nothing to keep. */
	public void setTag(int tag) {
	}

	/** (Re)starts the action on the node, taking its start state from it now. */
	public void startWithTarget(CCNode node) {
		target = node;
	}

	public void stop() {
		target = null;
	}

	/** Advances by dt seconds. */
	public abstract void step(float dt);

	public abstract boolean isDone();
}
