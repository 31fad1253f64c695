// Stand-in for the cocos2d-android engine: rotates the node to an absolute angle the shorter way.
// It ends at that angle or that angle minus 360 (kept inside (-360, 360)).
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCIntervalAction {
	private final float angle;
	private float start, diff;

	private CCRotateTo(float duration, float angle) {
		super(duration);
		this.angle = angle;
	}

	public static CCRotateTo action(float duration, float angle) {
		return new CCRotateTo(duration, angle);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		start = node.getRotation();
		diff = angle % 360 - start % 360;
		if (diff > 180)
			diff -= 360;
		else if (diff < -180)
			diff += 360;
	}

	@Override
	protected void update(float t) {
		float r = start + diff * t;
		if (t >= 1) {
			while (r >= 360)
				r -= 360;
			while (r <= -360)
				r += 360;
		}
		target.setRotation(r);
	}
}
