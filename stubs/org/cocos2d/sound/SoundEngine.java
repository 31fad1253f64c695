// Stand-in for the cocos2d-android engine: the sound engine plays nothing; it keeps which music
// track is current and whether it plays or is paused.
package org.cocos2d.sound;

import android.content.Context;

public class SoundEngine {
	private static SoundEngine shared;
	private int music; // current track's resource id, 0 = none
	private boolean paused;

	private SoundEngine() {
	}

	public static SoundEngine sharedEngine() {
		if (shared == null)
			shared = new SoundEngine();
		return shared;
	}

	public static void purgeSharedEngine() {
		shared = null;
	}

	/** Makes the track current and playing. */
	public void playSound(Context context, int resId, boolean loop) {
		music = resId;
		paused = false;
	}

	public void pauseSound() {
		if (music != 0)
			paused = true;
	}

	public void resumeSound() {
		if (music != 0)
			paused = false;
	}

	public void realesSound(int resId) {
		if (music == resId) {
			music = 0;
			paused = false;
		}
	}

	public void realesAllSounds() {
		music = 0;
		paused = false;
	}

	// Effects and volume are only heard, and nothing plays: nothing to keep.

	public void realesAllEffects() {
	}

	public void setSoundVolume(float v) {
	}

	public void preloadEffect(Context context, int resId) {
	}

	public void playEffect(Context context, int resId) {
	}

	public void stopEffect(Context context, int resId) {
	}

	// ---- stand-in accessors for the launcher and tests ----

	/** The current music track's resource id, 0 when none. */
	public int getMusic() {
		return music;
	}

	public boolean isMusicPlaying() {
		return music != 0 && !paused;
	}
}
