// Stand-in for the cocos2d-android engine: a sprite sheet is a plain node at (0,0) holding the
// sprites cut from one cached texture; their positions are their parent's coordinates.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
	private final CCTexture2D texture;

	private CCSpriteSheet(CCTexture2D texture) {
		this.texture = texture;
	}

	public static CCSpriteSheet spriteSheet(String file) {
		return new CCSpriteSheet(CCTextureCache.sharedTextureCache().addImage(file));
	}

	public CCTexture2D getTexture() {
		return texture;
	}
}
