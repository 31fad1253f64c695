// Stand-in for the cocos2d-android engine: a layer filled with a colour (kept, not drawn).
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
	private final ccColor4B color;

	protected CCColorLayer(ccColor4B color) {
		this.color = ccColor4B.ccc4(color.r, color.g, color.b, color.a);
		super.setOpacity(color.a);
	}

	public static CCColorLayer node(ccColor4B color) {
		return new CCColorLayer(color);
	}

	/** The fill colour with the current opacity (stand-in accessor for the launcher and tests). */
	public ccColor4B getColor() {
		return ccColor4B.ccc4(color.r, color.g, color.b, getOpacity());
	}
}
