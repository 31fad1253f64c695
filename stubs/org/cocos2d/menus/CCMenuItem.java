// Stand-in for the cocos2d-android engine: base of menu items. An item calls
// target.selector(Object item) when tapped (see CCMenu and CCTouchDispatcher); positioned by its
// centre.
package org.cocos2d.menus;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItem extends CCNode {
	protected final Object target;
	protected final String selector;
	protected boolean enabled = true, selected;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		anchorX = anchorY = 0.5f;
	}

	/** A disabled item ignores taps and shows its disabled image, if it has one. */
	public void setIsEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** If enabled, acts as a tap: calls the selector once. */
	public void activate() {
		if (enabled && target != null && selector != null)
			CCScheduler.call(target, selector, Object.class, this);
	}

	/** Pressed state while a touch is on the item (used by CCTouchDispatcher). */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** The selector name, or null (stand-in accessor for the launcher and tests). */
	public String getSelector() {
		return selector;
	}

	/** The image shown now, or null (stand-in accessor for the launcher and tests). */
	public CCSprite getShownImage() {
		return null;
	}
}
