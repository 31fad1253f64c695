// Stand-in for the cocos2d-android engine: a bitmap-font label keeps its text; each character is
// one itemWidth x itemHeight cell. Positioned by its bottom-left corner.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCLabelAtlas extends CCNode {
	private String text;
	private final int itemWidth, itemHeight;

	private CCLabelAtlas(String text, String charMap, int itemWidth, int itemHeight) {
		CCTextureCache.sharedTextureCache().addImage(charMap);
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.text = text;
	}

	/**
	 * startChar is ignored here; the engine maps each character to a cell counting from it.
	 */
	public static CCLabelAtlas label(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
		return new CCLabelAtlas(text, charMapFile, itemWidth, itemHeight);
	}

	public void setString(String s) {
		text = s;
	}

	/** Unscaled width of the current text. */
	public float getWidth() {
		return text.length() * itemWidth;
	}

	@Override
	public CGSize getContentSize() {
		return CGSize.make(getWidth(), itemHeight);
	}

	/** The text (stand-in accessor for the launcher and tests). */
	public String getString() {
		return text;
	}
}
