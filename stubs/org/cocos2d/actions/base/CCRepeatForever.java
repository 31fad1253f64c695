// Stand-in for the cocos2d-android engine: repeats its inner action until stopped.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCIntervalAction inner;

	private CCRepeatForever(CCIntervalAction inner) {
		this.inner = inner;
	}

	public static CCRepeatForever action(CCIntervalAction inner) {
		return new CCRepeatForever(inner);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		inner.startWithTarget(node);
	}

	@Override
	public void step(float dt) {
		inner.step(dt);
		// The time by which a step overshoots the inner action's end is dropped on restart,
		// whereas cocos2d carries it into the next pass.
		if (target != null && inner.isDone())
			inner.startWithTarget(target);
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public void stop() {
		inner.stop();
		super.stop();
	}
}
