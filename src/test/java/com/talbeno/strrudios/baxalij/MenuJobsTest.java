/*
 * Plays the menus end to end, building a fresh Baxal activity for each test. Taps and drags go in
 * through Screen in 800x480 layout pixels. Checks read the running scene's tag, the text
 * Screen.print makes of the screen, the "BALAM" preferences and the started intents. Time passes
 * only when a helper idles the looper, so each step waits for its screen change: 3.5 s from the
 * logo to the main menu, and 1.5 s of loading before the ring menu. The tags seen are 14 on the
 * logo, 15 on the main menu and 77 while loading; both the ring menu and the credits carry 16.
 */
package com.talbeno.strrudios.baxalij;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start and the menus, played from Baxal with touches and Back. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	private Baxal activity;

	/**
	 * Drops the shared sound engine before building the activity, so music state from an earlier
	 * launch cannot carry into the new one. It is also called in the middle of a test to start
	 * over from the logo.
	 */
	@Before
	public void launch() {
		SoundEngine.purgeSharedEngine();
		activity = Robolectric.buildActivity(Baxal.class).setup().get();
	}

	private String screen() {
		return Screen.print(activity);
	}

	private int tag() {
		return CCDirector.sharedDirector().getRunningScene().getTag();
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences("BALAM", 0);
	}

	private void toMainMenu() {
		// This only waits: the game leaves the logo for the main menu by itself, and the first
		// test asserts tag 15 after 3.5 s.
		Screen.waitSeconds(3.5);
	}

	private void toRingMenu() {
		toMainMenu();
		// (400,420) is the Start button; the loading scene that follows needs 1.5 s before the
		// ring menu is up.
		Screen.tap(activity, 400, 420);
		Screen.waitSeconds(1.5);
	}

	/** Turns the mode ring a quarter turn clockwise per step (campaign, survival, help, settings). */
	private void turnMode(int steps) {
		for (int i = 0; i < steps; i++) {
			// A 360-pixel drag along y=130 lies on the mode ring and turns it 90 degrees, one
			// mode; the wait lets it snap before the next step.
			Screen.drag(activity, 400, 130, 760, 130);
			Screen.waitSeconds(1);
		}
	}

	@Test
	public void launchShowsLogoThenMainMenuAndStoresStartFlags() {
		assertEquals(14, tag());
		Screen.waitSeconds(0.5);
		assertTrue(screen().contains("sprite logo2.png"));
		toMainMenu();
		assertEquals(15, tag());
		assertTrue(screen().contains("item btn_start.png -> start"));
		// Launching alone stores these flags: level 1 open, exit cleared, and English rather than
		// Spanish under the default locale.
		assertTrue(prefs().getBoolean("lvl1", false));
		assertFalse(prefs().getBoolean("exit", true));
		assertTrue(prefs().getBoolean("english", false));
		assertFalse(prefs().getBoolean("spanish", true));
	}

	@Test
	public void startShowsLoadingThenRingMenu() {
		toMainMenu();
		Screen.tap(activity, 400, 420);
		// Tag 77 is already running right after the tap, before any idle time.
		assertEquals(77, tag());
		Screen.waitSeconds(1.5);
		assertEquals(16, tag());
		String s = screen();
		assertTrue(s, s.contains("sprite modering.png") && s.contains("sprite l1.png")
				&& s.contains("sprite difficultyring.png") && s.contains("item playMenu.png -> playLevel"));
	}

	@Test
	public void creditsShowPictureUntilBack() {
		toMainMenu();
		// (736,409) is the credits button; credits also carry tag 16, so only the picture tells
		// them from the ring menu.
		Screen.tap(activity, 736, 409);
		assertEquals(16, tag());
		assertTrue(screen().contains("sprite credits.jpg"));
		Screen.back(activity);
		assertEquals(15, tag());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void socialButtonsOpenTheBrowser() {
		toMainMenu();
		// Each tap must start one view intent at the matching page. getNextStartedActivity takes
		// that intent off the queue, so each pass sees only its own button's intent.
		String[] pages = { "http://www.facebook.com/", "https://twitter.com/", "https://plus.google.com/" };
		int[] ys = { 103, 172, 241 };
		for (int i = 0; i < 3; i++) {
			Screen.tap(activity, 736, ys[i]);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertTrue(intent.getDataString().startsWith(pages[i]));
		}
	}

	@Test
	public void backOnRingMenuReturnsAndBackOnMainMenuLeaves() {
		toRingMenu();
		Screen.back(activity);
		assertEquals(15, tag());
		assertFalse(activity.isFinishing());
		// Back on the main menu finishes the activity instead of changing scene.
		Screen.back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ringsChooseModeLevelAndDifficultyAndCornerShowsBest() {
		// Seeds level 2 as open, with a best of 16000 under the key the hard difficulty's corner
		// reads.
		prefs().edit().putBoolean("lvl2", true).putInt("l2h", 16000).commit();
		toRingMenu();
		Screen.drag(activity, 400, 230, 290, 230); // level ring one step anticlockwise: level 2
		Screen.waitSeconds(1);
		String s = screen();
		assertTrue(s, s.contains("text \"2\"") && !s.contains("16000")); // no record on easy
		Screen.drag(activity, 400, 330, 640, 330); // difficulty ring to hard
		Screen.waitSeconds(1);
		s = screen();
		// 16000 lies between 15400 and 19400, so two marks show.
		assertTrue(s, s.contains("text \"16000\"") && s.contains("sprite 2gold.png"));
		turnMode(1); // survival: the best wave, only once there is one
		s = screen();
		assertTrue(s, s.contains("text \"2\"") && !s.contains("16000") && !s.contains("gold.png")
				&& !s.contains("wave.png"));
		// A wave record written while the menu is up shows after a single frame, without reopening
		// the menu.
		prefs().edit().putInt("s2", 7).commit();
		Screen.frame();
		s = screen();
		assertTrue(s, s.contains("sprite wave.png") && s.contains("text \"7\""));
	}

	@Test
	public void playStartsTheChosenLevelOrOpensHelpAndSettings() {
		prefs().edit().putBoolean("lvl2", true).commit();
		toRingMenu();
		Screen.drag(activity, 400, 230, 290, 230);
		// 480 px turns the difficulty ring 240 degrees, where it rests on normal; the level drag
		// before it moves one step, to level 2.
		Screen.drag(activity, 400, 330, 880, 330); // difficulty ring to normal
		Screen.waitSeconds(1);
		Screen.tap(activity, 400, 430);
		// After Play the scene tag is the chosen level's number: 2 here, 1 for survival below.
		assertEquals(2, tag());
		assertFalse(prefs().getBoolean("survival", true));
		assertTrue(prefs().getBoolean("normal", false));
		assertFalse(prefs().getBoolean("easy", true) || prefs().getBoolean("hard", true));

		launch();
		toRingMenu();
		turnMode(1);
		Screen.tap(activity, 400, 430);
		assertEquals(1, tag());
		assertTrue(prefs().getBoolean("survival", false));

		launch();
		toRingMenu();
		// Two quarters reach help. Back leaves help without resetting the ring, so one more
		// quarter reaches settings.
		turnMode(2);
		Screen.tap(activity, 400, 430);
		assertTrue(screen().contains("HelpLayer"));
		Screen.back(activity);
		turnMode(1);
		Screen.tap(activity, 400, 430);
		assertTrue(screen().contains("SettingsLayer"));
	}

	@Test
	public void helpPagesThroughSlidesAndShowsTowerInfo() {
		toRingMenu();
		turnMode(2);
		Screen.tap(activity, 400, 430);
		assertTrue(screen().contains("sprite en0.png"));
		assertFalse(screen().contains("backSlide"));
		for (int page = 1; page <= 3; page++) {
			Screen.tap(activity, 743, 432);
			assertTrue(screen().contains("sprite en" + page + ".png"));
		}
		// A tap past the third slide opens the tower page, which has no next button. (249,150)
		// picks a tower, and (56,432) goes back one slide at a time.
		Screen.tap(activity, 743, 432);
		String s = screen();
		assertTrue(s, s.contains("sprite towers.png") && s.contains("sprite enhut.png") && !s.contains("nextSlide"));
		Screen.tap(activity, 249, 150);
		assertTrue(screen().contains("sprite ent2.png"));
		assertTrue(screen().contains("item t2b.png -> showPiramide"));
		Screen.tap(activity, 56, 432);
		s = screen();
		assertTrue(s, s.contains("sprite en3.png") && s.contains("nextSlide") && !s.contains("towers.png"));
		Screen.tap(activity, 56, 432);
		assertTrue(screen().contains("sprite en2.png"));
		assertTrue(screen().contains("nextSlide"));
		Screen.back(activity);
		assertTrue(screen().contains("MenuLayer"));
	}

	@Test
	public void settingsStoreTogglesAndLanguageThatMenusFollow() {
		toRingMenu();
		turnMode(3);
		Screen.tap(activity, 400, 430);
		assertTrue(prefs().getBoolean("options", false));
		// (469,203) toggles music and applies it at once to the shared engine; (86,203) toggles
		// sound; (258,314) picks Spanish.
		Screen.tap(activity, 469, 203);
		assertFalse(prefs().getBoolean("music", true));
		assertFalse(SoundEngine.sharedEngine().isMusicPlaying());
		Screen.tap(activity, 469, 203);
		assertTrue(prefs().getBoolean("music", false));
		assertTrue(SoundEngine.sharedEngine().isMusicPlaying());
		Screen.tap(activity, 86, 203);
		assertFalse(prefs().getBoolean("sound", true));
		Screen.tap(activity, 258, 314);
		assertTrue(prefs().getBoolean("spanish", false));
		assertFalse(prefs().getBoolean("english", true));
		String s = screen();
		// The settings screen redraws in Spanish. The chosen language's button is disabled. The
		// other is followed directly by its rectangle, so it is enabled, opaque and unrotated.
		assertTrue(s, s.contains("sprite config.png") && s.contains("item radiobtn.png -> spanishSelect (disabled)")
				&& s.contains("item emptybtn.png -> englishSelect  ["));
		Screen.back(activity);
		// Both menus behind settings, and the credits, now use their Spanish images.
		assertTrue(screen().contains("sprite anilloModo.png"));
		Screen.back(activity);
		assertTrue(screen().contains("item comenzar.png -> start"));
		Screen.tap(activity, 736, 409);
		assertTrue(screen().contains("sprite creditos.jpg"));
	}
}
