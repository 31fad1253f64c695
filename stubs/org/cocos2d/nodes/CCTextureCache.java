// Stand-in for the cocos2d-android engine: one CCTexture2D per asset name. Loading reads only the
// image's size from the PNG or JPEG header of the file in the activity's assets.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();
	private final HashMap<String, CCTexture2D> textures = new HashMap<>();

	private CCTextureCache() {
	}

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	/** The texture of the asset image, loaded on the first call; fails if the asset is missing. */
	public CCTexture2D addImage(String file) {
		CCTexture2D tex = textures.get(file);
		if (tex == null) {
			int[] size;
			try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
				size = imageSize(new DataInputStream(in));
			} catch (IOException e) {
				throw new IllegalArgumentException("cannot load image asset '" + file + "': " + e, e);
			}
			tex = new CCTexture2D(file, size[0], size[1]);
			textures.put(file, tex);
		}
		return tex;
	}

	/** Width and height from a PNG IHDR chunk or a JPEG start-of-frame segment. */
	private static int[] imageSize(DataInputStream in) throws IOException {
		int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
		if (b0 == 0x89 && b1 == 'P') {
			in.skipNBytes(6 + 4 + 4); // rest of the signature, IHDR length and type
			return new int[] { in.readInt(), in.readInt() };
		}
		if (b0 == 0xFF && b1 == 0xD8) {
			while (true) {
				int m = in.readUnsignedByte();
				if (m != 0xFF)
					continue;
				int marker;
				do
					marker = in.readUnsignedByte();
				while (marker == 0xFF);
				if (marker == 0xD8 || marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7))
					continue;
				int len = in.readUnsignedShort();
				boolean sof = marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC;
				if (sof) {
					in.readUnsignedByte(); // precision
					int h = in.readUnsignedShort(), w = in.readUnsignedShort();
					return new int[] { w, h };
				}
				in.skipNBytes(len - 2);
			}
		}
		throw new IOException("not a PNG or JPEG image");
	}
}
