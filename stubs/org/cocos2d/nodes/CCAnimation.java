// Stand-in for the cocos2d-android engine: a list of sprite frames shown delay seconds each.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
	private final float delay;
	private final List<CCSpriteFrame> frames;

	private CCAnimation(float delay, List<CCSpriteFrame> frames) {
		this.delay = delay;
		this.frames = new ArrayList<>(frames);
	}

	public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		// The name is dropped here; the engine keeps it.
		return new CCAnimation(delay, frames);
	}

	/** Seconds per frame (read by CCAnimate). */
	public float getDelay() {
		return delay;
	}

	/** The frames (read by CCAnimate). */
	public List<CCSpriteFrame> getFrames() {
		return frames;
	}
}
