// Stand-in for the cocos2d-android engine: the root node of a screen, full-screen at (0,0).
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class CCScene extends CCNode {
	protected CCScene() {
		CGSize s = CCDirector.sharedDirector().winSize();
		width = s.width;
		height = s.height;
	}

	public static CCScene node() {
		return new CCScene();
	}
}
