// Stand-in for the cocos2d-android engine: hands the view's touch events to the running scene.
// Menus come first: a touch that starts on an enabled item of a visible menu belongs to that menu
// (releasing over the item activates it) and no layer sees it. Otherwise every touch-enabled
// layer of the running scene gets each began/moved/ended once.
package org.cocos2d.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCTouchDispatcher {
	private static final CCTouchDispatcher shared = new CCTouchDispatcher();
	private final Set<CCLayer> delegates = Collections.newSetFromMap(new WeakHashMap<CCLayer, Boolean>());
	/** The menu and item that own the touch in progress, if a menu took it. */
	private CCMenu menu;
	private CCMenuItem item;

	private CCTouchDispatcher() {
	}

	public static CCTouchDispatcher sharedDispatcher() {
		return shared;
	}

	/** The layer gets touches while its scene runs (the same as setIsTouchEnabled(true); never twice). */
	public void addTargetedDelegate(CCLayer layer, int priority, boolean swallowsTouches) {
		// priority and swallowsTouches are ignored in this stub, unlike cocos2d, which orders
		// targeted delegates by priority and stops passing on a touch that a swallowing delegate
		// claims.
		delegates.add(layer);
	}

	/** Called by CCGLSurfaceView for each MotionEvent (view pixels, y down). */
	public void touchEvent(final MotionEvent event) {
		CCDirector.sharedDirector().perform(new Runnable() {
			@Override
			public void run() {
				dispatch(event);
			}
		});
	}

	private void dispatch(MotionEvent event) {
		CCNode scene = CCDirector.sharedDirector().getRunningScene();
		int action = event.getActionMasked();
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		if (action == MotionEvent.ACTION_DOWN) {
			menu = null;
			item = null;
			if (scene != null && takenByMenu(scene, p))
				return;
		} else if (item != null) {
			boolean over = menu.isRunning() && menu.itemAt(p) == item;
			item.setSelected(over);
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				CCMenuItem tapped = item;
				item.setSelected(false);
				menu = null;
				item = null;
				if (over && action == MotionEvent.ACTION_UP)
					tapped.activate();
			}
			return;
		}
		if (scene == null)
			return;
		List<CCNode> nodes = new ArrayList<>();
		collect(scene, nodes, false);
		for (int i = nodes.size() - 1; i >= 0; i--) {
			if (!(nodes.get(i) instanceof CCLayer))
				continue;
			CCLayer layer = (CCLayer) nodes.get(i);
			if (!layer.isRunning() || !(layer.isTouchEnabled() || delegates.contains(layer)))
				continue;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				layer.ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				layer.ccTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				layer.ccTouchesEnded(event);
				break;
			default:
				break;
			}
		}
	}

	/** Gives the touch to the topmost visible menu with an enabled item under the point. */
	private boolean takenByMenu(CCNode scene, CGPoint p) {
		List<CCNode> nodes = new ArrayList<>();
		collect(scene, nodes, true);
		for (int i = nodes.size() - 1; i >= 0; i--)
			if (nodes.get(i) instanceof CCMenu) {
				CCMenu m = (CCMenu) nodes.get(i);
				CCMenuItem hit = m.itemAt(p);
				if (hit != null) {
					menu = m;
					item = hit;
					hit.setSelected(true);
					return true;
				}
			}
		return false;
	}

	/** The subtree in drawing order; with visibleOnly, hidden subtrees are left out. */
	private static void collect(CCNode node, List<CCNode> out, boolean visibleOnly) {
		if (visibleOnly && !node.getVisible())
			return;
		out.add(node);
		for (CCNode child : node.getChildren())
			collect(child, out, visibleOnly);
	}
}
