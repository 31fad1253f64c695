// Stand-in for the cocos2d-android engine: a system-font label keeps its text; positioned by its
// centre. Its size is an estimate (no font is measured).
package org.cocos2d.nodes;

public class CCLabel extends CCNode {
	private final String text;

	private CCLabel(String text, float fontSize) {
		this.text = text;
		anchorX = anchorY = 0.5f;
		width = 0.6f * fontSize * text.length();
		height = fontSize;
	}

	/**
	 * fontName is ignored here, unlike the engine, which renders with it.
	 */
	public static CCLabel makeLabel(String text, String fontName, float fontSize) {
		return new CCLabel(text, fontSize);
	}

	/** The text (stand-in accessor for the launcher and tests). */
	public String getString() {
		return text;
	}
}
