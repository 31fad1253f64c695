// Stand-in for the cocos2d-android engine: moves the node in a straight line to a point.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
	private final float endX, endY;
	private float startX, startY;

	private CCMoveTo(float duration, float x, float y) {
		super(duration);
		endX = x;
		endY = y;
	}

	public static CCMoveTo action(float duration, CGPoint position) {
		return new CCMoveTo(duration, position.x, position.y);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		CGPoint p = node.getPosition();
		startX = p.x;
		startY = p.y;
	}

	@Override
	protected void update(float t) {
		target.setPosition(startX + (endX - startX) * t, startY + (endY - startY) * t);
	}
}
