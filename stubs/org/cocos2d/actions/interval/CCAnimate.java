// Stand-in for the cocos2d-android engine: shows an animation's frames on a sprite, one after
// another, once.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
	private final List<CCSpriteFrame> frames;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame original;
	private int shown;

	private CCAnimate(CCAnimation animation, boolean restoreOriginalFrame) {
		super(animation.getFrames().size() * animation.getDelay());
		frames = animation.getFrames();
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation, true);
	}

	/** With restoreOriginalFrame false the last frame stays shown. */
	public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(animation, restoreOriginalFrame);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		original = ((CCSprite) node).displayedFrame();
		shown = -1;
	}

	@Override
	protected void update(float t) {
		int i = Math.min(frames.size() - 1, (int) (t * frames.size()));
		if (i >= 0 && i != shown) {
			shown = i;
			((CCSprite) target).setDisplayFrame(frames.get(i));
		}
	}

	@Override
	public void stop() {
		if (restoreOriginalFrame && target != null)
			((CCSprite) target).setDisplayFrame(original);
		super.stop();
	}
}
