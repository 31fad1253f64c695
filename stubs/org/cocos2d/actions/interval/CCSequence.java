// Stand-in for the cocos2d-android engine: runs its actions one after another; an instant action
// that follows runs in the same step in which the one before it finishes.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private int index;

	private CCSequence(CCFiniteTimeAction[] actions, float duration) {
		super(duration);
		this.actions = actions;
	}

	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
		CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		float duration = 0;
		for (CCFiniteTimeAction a : all)
			duration += a.getDuration();
		return new CCSequence(all, duration);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		index = 0;
		actions[0].startWithTarget(node);
	}

	@Override
	public void step(float dt) {
		if (target == null || index >= actions.length)
			return;
		CCFiniteTimeAction current = actions[index];
		current.step(dt);
		// target turns null when a callback stops this sequence (stopAllActions, cleanup)
		while (target != null && current.isDone()) {
			current.stop();
			if (++index == actions.length)
				break;
			current = actions[index];
			current.startWithTarget(target);
			current.step(0);
		}
	}

	@Override
	public boolean isDone() {
		return index >= actions.length;
	}

	@Override
	public void stop() {
		if (index < actions.length)
			actions[index].stop();
		super.stop();
	}

	@Override
	protected void update(float t) {
	}
}
