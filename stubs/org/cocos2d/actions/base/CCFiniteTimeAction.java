// Stand-in for the cocos2d-android engine: an action with a duration (0 for instant actions).
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
	protected float duration;

	public float getDuration() {
		return duration;
	}
}
