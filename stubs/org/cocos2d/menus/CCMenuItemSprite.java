// Stand-in for the cocos2d-android engine: a button of sprites (normal, pressed, disabled). The
// sprites are only referenced, not added as children, so one sprite may fill several slots.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

public class CCMenuItemSprite extends CCMenuItem {
	private final CCSprite normal, pressed, disabled;

	protected CCMenuItemSprite(CCSprite normal, CCSprite pressed, CCSprite disabled, Object target, String selector) {
		super(target, selector);
		this.normal = normal;
		this.pressed = pressed;
		this.disabled = disabled;
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite pressed, Object target, String selector) {
		return new CCMenuItemSprite(normal, pressed, null, target, selector);
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite pressed, CCSprite disabled, Object target, String selector) {
		return new CCMenuItemSprite(normal, pressed, disabled, target, selector);
	}

	/** The normal image's size. */
	@Override
	public CGSize getContentSize() {
		return normal.getContentSize();
	}

	@Override
	public CCSprite getShownImage() {
		if (!enabled && disabled != null)
			return disabled;
		if (selected && pressed != null)
			return pressed;
		return normal;
	}
}
