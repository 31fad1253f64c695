// Stand-in for the cocos2d-android engine: opacity 255 -> 0 over the duration.
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCIntervalAction {
	private CCFadeOut(float duration) {
		super(duration);
	}

	public static CCFadeOut action(float duration) {
		return new CCFadeOut(duration);
	}

	@Override
	protected void update(float t) {
		target.setOpacity(Math.round(255 * (1 - t)));
	}
}
