// Stand-in for the cocos2d-android engine: an item that shows one of its sub-items and steps to the
// next on each tap. Sub-items are only referenced (they may be shared between toggles) and their
// own selectors never fire.
package org.cocos2d.menus;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int index;

	private CCMenuItemToggle(Object target, String selector, CCMenuItem[] items) {
		super(target, selector);
		this.items = items.clone();
	}

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	/** If enabled: shows the next sub-item (wrapping), then calls the toggle's selector. */
	@Override
	public void activate() {
		if (!enabled)
			return;
		index = (index + 1) % items.length;
		CCScheduler.call(target, selector, Object.class, this);
	}

	@Override
	public CGSize getContentSize() {
		return items[index].getContentSize();
	}

	@Override
	public CCSprite getShownImage() {
		return items[index].getShownImage();
	}
}
