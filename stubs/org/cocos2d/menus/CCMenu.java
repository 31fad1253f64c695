// Stand-in for the cocos2d-android engine: a node holding menu items; its position is the origin
// of their positions (the centre of aligned items). Taps reach it through CCTouchDispatcher.
package org.cocos2d.menus;

import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCNode {
	private static final float COLUMN_PADDING = 5;

	private CCMenu(CCMenuItem[] items) {
		for (CCMenuItem item : items)
			addChild(item);
	}

	public static CCMenu menu(CCMenuItem... items) {
		return new CCMenu(items);
	}

	/** A row in item order, centred on the menu's position, padding between the scaled items. */
	public void alignItemsHorizontally(float padding) {
		List<CCNode> items = getChildren();
		float total = -padding;
		for (CCNode item : items)
			total += item.getContentSize().width * item.getScaleX() + padding;
		float x = -total / 2;
		for (CCNode item : items) {
			float w = item.getContentSize().width * item.getScaleX();
			item.setPosition(x + w / 2, 0);
			x += w + padding;
		}
	}

	/** A column, first item on top, centred on the menu's position. */
	public void alignItemsVertically() {
		List<CCNode> items = getChildren();
		float total = -COLUMN_PADDING;
		for (CCNode item : items)
			total += item.getContentSize().height * item.getScaleY() + COLUMN_PADDING;
		float y = total / 2;
		for (CCNode item : items) {
			float h = item.getContentSize().height * item.getScaleY();
			item.setPosition(0, y - h / 2);
			y -= h + COLUMN_PADDING;
		}
	}

	/** The topmost visible, enabled item under the point (screen coordinates, y up), or null. */
	public CCMenuItem itemAt(CGPoint p) {
		List<CCNode> items = getChildren();
		for (int i = items.size() - 1; i >= 0; i--) {
			if (!(items.get(i) instanceof CCMenuItem))
				continue;
			CCMenuItem item = (CCMenuItem) items.get(i);
			if (item.getVisible() && item.isEnabled() && CGRect.containsPoint(item.getWorldBoundingBox(), p))
				return item;
		}
		return null;
	}
}
