// Stand-in for the cocos2d-android engine: a bar showing a percentage of its sprite's image (kept,
// not drawn); positioned by its centre.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

public class CCProgressTimer extends CCNode {
	public static final int kCCProgressTimerTypeHorizontalBarLR = 2;
	private CCSprite sprite;
	private float percentage;

	private CCProgressTimer(CCSprite sprite) {
		this.sprite = sprite;
		anchorX = anchorY = 0.5f;
	}

	public static CCProgressTimer progress(String file) {
		return new CCProgressTimer(CCSprite.sprite(file));
	}

	/** Only the horizontal bar is used, and nothing is drawn: nothing to keep. */
	public void setType(int type) {
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public float getPercentage() {
		return percentage;
	}

	/** Swaps the bar's image, keeping percentage and transform. */
	public void setSprite(CCSprite sprite) {
		this.sprite = sprite;
	}

	/** The bar's image (stand-in accessor for the launcher and tests). */
	public CCSprite getSprite() {
		return sprite;
	}

	@Override
	public CGSize getContentSize() {
		return sprite.getContentSize();
	}
}
