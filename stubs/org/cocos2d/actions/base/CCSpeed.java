// Stand-in for the cocos2d-android engine: runs its inner action at a changeable speed factor.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCSpeed extends CCAction {
	private final CCIntervalAction inner;
	private float speed;

	private CCSpeed(CCIntervalAction inner, float speed) {
		this.inner = inner;
		this.speed = speed;
	}

	public static CCSpeed action(CCIntervalAction inner, float speed) {
		return new CCSpeed(inner, speed);
	}

	public float getSpeed() {
		return speed;
	}

	/** Takes effect from the next frame, also while running. */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		inner.startWithTarget(node);
	}

	@Override
	public void step(float dt) {
		inner.step(dt * speed);
	}

	@Override
	public boolean isDone() {
		return inner.isDone();
	}

	@Override
	public void stop() {
		inner.stop();
		super.stop();
	}
}
