// Stand-in for the cocos2d-android engine: a full-screen node at (0,0) that can receive touches
// (see CCTouchDispatcher).
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class CCLayer extends CCNode {
	private boolean touchEnabled;

	protected CCLayer() {
		CGSize s = CCDirector.sharedDirector().winSize();
		width = s.width;
		height = s.height;
	}

	/** While true and the layer's scene runs, it gets every touch event. */
	public void setIsTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public boolean isKeyEnabled() {
		// Always false in this stub; the engine's layer returns what setIsKeyEnabled set.
		return false;
	}

	/** Touch down anywhere on screen; the layer claims it. */
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
}
