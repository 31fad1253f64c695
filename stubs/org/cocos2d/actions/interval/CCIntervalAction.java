// Stand-in for the cocos2d-android engine: an action spread over its duration; subclasses set the
// node's state for the fraction t (0..1) of it that has passed.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
	private float elapsed;
	private boolean stepped;

	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		elapsed = 0;
		stepped = false;
	}

	@Override
	public void step(float dt) {
		if (target == null)
			return;
		elapsed += dt;
		stepped = true;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	/** Done once stepped through its whole duration (a zero duration finishes on its first step). */
	@Override
	public boolean isDone() {
		return stepped && elapsed >= duration;
	}

	protected abstract void update(float t);
}
