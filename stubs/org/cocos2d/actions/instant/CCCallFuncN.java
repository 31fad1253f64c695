// Stand-in for the cocos2d-android engine: an instant action that calls
// receiver.selector(Object node) with the node running it.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCFiniteTimeAction {
	private final Object receiver;
	private final String selector;
	private boolean done;

	private CCCallFuncN(Object receiver, String selector) {
		this.receiver = receiver;
		this.selector = selector;
	}

	public static CCCallFuncN action(Object receiver, String selector) {
		return new CCCallFuncN(receiver, selector);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		done = false;
	}

	@Override
	public void step(float dt) {
		if (done || target == null)
			return;
		done = true;
		CCScheduler.call(receiver, selector, Object.class, target);
	}

	@Override
	public boolean isDone() {
		// Stays false until the first step, whereas the engine's instant actions always report
		// done.
		return done;
	}
}
