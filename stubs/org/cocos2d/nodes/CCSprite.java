// Stand-in for the cocos2d-android engine: a sprite keeps its texture, the texture rect it shows
// and its tint; positioned by its centre. Nothing is drawn.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
	private CCTexture2D texture;
	private CGRect rect;
	private ccColor3B color = ccColor3B.ccc3(255, 255, 255);

	private CCSprite(CCTexture2D texture, CGRect rect) {
		anchorX = anchorY = 0.5f;
		show(texture, rect);
	}

	/** A sprite of the whole asset image. */
	public static CCSprite sprite(String file) {
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(file);
		return new CCSprite(tex, CGRect.make(0, 0, tex.getWidth(), tex.getHeight()));
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		return new CCSprite(frame.texture, frame.rect);
	}

	/** Shows the whole new image. */
	public void setTexture(CCTexture2D tex) {
		show(tex, CGRect.make(0, 0, tex.getWidth(), tex.getHeight()));
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	/** Multiply tint (white = none). */
	public void setColor(ccColor3B c) {
		color = ccColor3B.ccc3(c.r, c.g, c.b);
	}

	/** The tint (stand-in accessor for the launcher and tests). */
	public ccColor3B getColor() {
		return ccColor3B.ccc3(color.r, color.g, color.b);
	}

	/** Mirroring shows only in drawing, and nothing is drawn: nothing to keep. */
	public void setFlipX(boolean flip) {
	}

	/** Shows the frame (used by CCAnimate). */
	public void setDisplayFrame(CCSpriteFrame frame) {
		show(frame.texture, frame.rect);
	}

	/** The texture and rect shown now (used by CCAnimate to restore). */
	public CCSpriteFrame displayedFrame() {
		return CCSpriteFrame.frame(texture, rect, CGPoint.ccp(0, 0));
	}

	private void show(CCTexture2D tex, CGRect r) {
		texture = tex;
		rect = CGRect.make(r.origin, r.size);
		width = r.size.width;
		height = r.size.height;
	}
}
