// Stand-in for the cocos2d-android engine: a texture is only the asset's name and pixel size.
package org.cocos2d.opengl;

public class CCTexture2D {
	private final String name;
	private final int width, height;

	public CCTexture2D(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** The asset file name (stand-in accessor for the launcher and tests). */
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
