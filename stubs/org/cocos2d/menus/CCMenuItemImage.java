// Stand-in for the cocos2d-android engine: a menu item made from asset image names.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {
	private CCMenuItemImage(CCSprite normal, CCSprite pressed) {
		super(normal, pressed, null, null, null);
	}

	/** An item without a selector (the game uses these as toggle states). */
	public static CCMenuItemImage item(String normal, String pressed) {
		return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(pressed));
	}
}
