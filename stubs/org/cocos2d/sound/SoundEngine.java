// Stand-in for the cocos2d-android engine: the sound engine plays nothing; it keeps which music
// track is current, whether it plays, loops or is paused, which tracks and effects are loaded.
package org.cocos2d.sound;

import java.util.HashSet;
import java.util.Set;

import android.content.Context;

public class SoundEngine {
	private static SoundEngine shared;
	private final Set<Integer> tracks = new HashSet<>(), effects = new HashSet<>();
	private int music; // current track's resource id, 0 = none
	private boolean paused, looping;
	private float volume = 1;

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

	/** Makes the track current and playing (loading it if needed; never a second copy). */
	public void playSound(Context context, int resId, boolean loop) {
		tracks.add(resId);
		music = resId;
		looping = loop;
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
		tracks.remove(resId);
		if (music == resId) {
			music = 0;
			paused = false;
		}
	}

	public void realesAllSounds() {
		tracks.clear();
		music = 0;
		paused = false;
	}

	public void realesAllEffects() {
		effects.clear();
	}

	/** 0..1; larger values mean full volume. */
	public void setSoundVolume(float v) {
		volume = Math.max(0, Math.min(1, v));
	}

	public void preloadEffect(Context context, int resId) {
		effects.add(resId);
	}

	public void playEffect(Context context, int resId) {
		effects.add(resId);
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
