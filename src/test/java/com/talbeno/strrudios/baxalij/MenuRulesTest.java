/*
 * Checks the rules beneath the menu behaviour, reading MenuLayer's fields from the running scene
 * as well as the screen text. The three rings share a centre at (400,480) in layout pixels, and a
 * touch picks a ring by its distance from it: about 150 px for difficulty, 250 for level and 350
 * for mode, with none beyond that. Tests seed the "BALAM" preferences before launching, because
 * the menu reads them when it is built. Rings are turned with horizontal drags, each followed by
 * two seconds for the snap.
 */
package com.talbeno.strrudios.baxalij;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the menu jobs rest on: rings, locked levels, the corner, language, Back, settings. */
@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {
	/**
	 * 13 × 27.69 is 359.97, so thirteen levels fill the ring; rest angles are compared within 0.1
	 * degree, which covers the rounding.
	 */
	private static final float STEP = 27.69f; // degrees between two levels on the level ring
	private Baxal activity;

	@Before
	public void fresh() {
		SoundEngine.purgeSharedEngine();
	}

	private void launch() {
		activity = Robolectric.buildActivity(Baxal.class).setup().get();
	}

	private SharedPreferences prefs() {
		// Goes through the application rather than an activity, so preferences can be written
		// before the first launch.
		return RuntimeEnvironment.getApplication().getSharedPreferences("BALAM", 0);
	}

	private void unlockLevelsUpTo(int n) {
		SharedPreferences.Editor e = prefs().edit();
		for (int i = 2; i <= n; i++)
			e.putBoolean("lvl" + i, true);
		e.commit();
	}

	private int tag() {
		return CCDirector.sharedDirector().getRunningScene().getTag();
	}

	private String screen() {
		return Screen.print(activity);
	}

	private MenuLayer toRingMenu() {
		launch();
		Screen.waitSeconds(3.5);
		Screen.tap(activity, 400, 420);
		Screen.waitSeconds(1.5);
		// The ring menu's scene holds the MenuLayer as its first child; the cast throws if the
		// ring menu is not up yet.
		return (MenuLayer) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** A horizontal drag at height y (view pixels) from x by dx, then time for the snap. */
	private void turn(float x, float y, float dx) {
		Screen.drag(activity, x, y, x + dx, y);
		Screen.waitSeconds(2);
	}

	/** The ring's angle folded into [0, 360). */
	private static float angle(CCSprite ring) {
		// Java's % keeps the sign, so a rotation of -27.69 stays -27.69 and is moved to 332.31.
		float a = ring.getRotation() % 360;
		return a < 0 ? a + 360 : a;
	}

	/** Rest angle of a level on the level ring: level 1 at 0, then one step anticlockwise each. */
	private static float restOf(int level) {
		// Level 2 rests at 332.31, and level 13 at 360 − 12 × 27.69 = 27.72, which is within 0.1
		// of STEP.
		return level == 1 ? 0 : 360 - (level - 1) * STEP;
	}

	@Test
	public void aTouchGrabsTheRingUnderItByDistanceFromTheCentre() {
		unlockLevelsUpTo(13);
		MenuLayer menu = toRingMenu();
		turn(400, 60, 360); // 420 px from the centre: outside every ring
		assertEquals(0, menu.modeRing.getRotation(), 0);
		assertEquals(0, menu.levelRing.getRotation(), 0);
		assertEquals(0, menu.difficultyRing.getRotation(), 0);
		// 240 px turns the difficulty ring 120 degrees, half a degree per pixel, which lands
		// exactly on hard.
		turn(400, 330, 240); // 150 px: difficulty ring
		assertEquals(120, angle(menu.difficultyRing), 0.1);
		assertEquals(0, menu.modeRing.getRotation(), 0);
		assertEquals(0, menu.levelRing.getRotation(), 0);
		// 110 px clockwise from level 1 goes one step back round the ring, to the last unlocked
		// level, 13.
		turn(400, 230, 110); // 250 px: level ring
		assertEquals(13, menu.gameLevel);
		assertEquals(restOf(13), angle(menu.levelRing), 0.1);
		assertEquals(0, menu.modeRing.getRotation(), 0);
		assertEquals(120, angle(menu.difficultyRing), 0.1);
		turn(400, 130, 360); // 350 px: mode ring
		assertEquals(90, angle(menu.modeRing), 0.1);
		assertEquals(restOf(13), angle(menu.levelRing), 0.1);
		assertEquals(120, angle(menu.difficultyRing), 0.1);
	}

	@Test
	public void modeRingSnapsToTheNearestQuarterAndOnlyCampaignTurnsTheOtherRings() {
		unlockLevelsUpTo(13);
		MenuLayer menu = toRingMenu();
		// The mode ring turns a quarter degree per pixel; 42.5 is under half of 90, so it snaps
		// back to campaign.
		turn(400, 130, 170); // 42.5 degrees
		assertTrue(menu.campaign && !menu.survival && !menu.help && !menu.settings);
		assertEquals(0, angle(menu.modeRing), 0.1);
		turn(400, 130, 190); // 47.5 degrees
		assertTrue(menu.survival && !menu.campaign);
		assertEquals(90, angle(menu.modeRing), 0.1);
		// Only campaign lets the difficulty ring turn; the level ring still turns in survival but
		// not in help.
		turn(400, 330, 240); // survival: the difficulty ring stays
		assertEquals(0, menu.difficultyRing.getRotation(), 0);
		turn(400, 230, -110); // the level ring still turns
		assertEquals(2, menu.gameLevel);
		turn(400, 130, 360);
		assertTrue(menu.help && !menu.survival);
		assertEquals(180, angle(menu.modeRing), 0.1);
		turn(400, 230, -110); // help: the level ring stays
		assertEquals(2, menu.gameLevel);
		// 720 px is 180 degrees, so from help at 180 the ring lands on 360, which is campaign.
		turn(400, 130, 720); // half a turn past help: a full turn, back to campaign
		assertTrue(menu.campaign && !menu.help);
		assertEquals(0, angle(menu.modeRing), 0.1);
	}

	@Test
	public void levelRingSnapsToEachUnlockedLevelInBothDirections() {
		unlockLevelsUpTo(13);
		MenuLayer menu = toRingMenu();
		// Each 111-px anticlockwise drag is about 27.75 degrees, one step, and snaps to the next
		// level.
		for (int level = 2; level <= 13; level++) {
			turn(400, 230, -111);
			assertEquals(level, menu.gameLevel);
			assertEquals(restOf(level), angle(menu.levelRing), 0.1);
		}
		turn(400, 230, 111);
		assertEquals(12, menu.gameLevel);
		// 40 px is about 10 degrees, under half a step, so the ring returns to level 12's angle.
		turn(400, 230, 40); // less than half a step: back to 12
		assertEquals(12, menu.gameLevel);
		assertEquals(restOf(12), angle(menu.levelRing), 0.1);
		// A new activity starts the level ring at level 1 again.
		menu = toRingMenu();
		turn(400, 230, 111); // clockwise from level 1 lands on the last level
		assertEquals(13, menu.gameLevel);
		assertEquals(STEP, angle(menu.levelRing), 0.1);
	}

	@Test
	public void lockedLevelsAreNeverChosenAndTheRingShowsProgress() {
		unlockLevelsUpTo(3);
		MenuLayer menu = toRingMenu();
		assertTrue(screen().contains("sprite l3.png"));
		boolean[] seen = new boolean[14];
		for (int dx = -600; dx <= 600; dx += 80) {
			// Drags run from -600 to 600 px in steps of 80, each starting at x=600 or x=200 so it
			// stays on screen, at y=265 on the level ring. With three levels open, every snap must
			// land on 1, 2 or 3, and each of them must be reached.
			turn(dx < 0 ? 600 : 200, 265, dx);
			int level = menu.gameLevel;
			assertTrue("level " + level + " after " + dx, level >= 1 && level <= 3);
			assertEquals(restOf(level), angle(menu.levelRing), 0.1);
			seen[level] = true;
		}
		assertTrue(seen[1] && seen[2] && seen[3]);
	}

	@Test
	public void difficultyRingSnapsToEasyHardAndNormal() {
		MenuLayer menu = toRingMenu();
		// 100 px is 50 degrees, nearer 0 than 120, so the ring stays on easy. The next drag adds
		// 70 degrees from 0, which is nearer 120, so hard.
		turn(400, 330, 100); // 50 degrees
		assertTrue(menu.easy && !menu.normal && !menu.hard);
		assertEquals(0, angle(menu.difficultyRing), 0.1);
		turn(400, 330, 140); // 70
		assertTrue(menu.hard && !menu.easy);
		assertEquals(120, angle(menu.difficultyRing), 0.1);
		turn(400, 330, 240); // 240
		assertTrue(menu.normal && !menu.hard);
		assertEquals(240, angle(menu.difficultyRing), 0.1);
		turn(400, 330, 240); // a full turn: easy
		assertTrue(menu.easy && !menu.normal);
		assertEquals(0, angle(menu.difficultyRing), 0.1);
		// From easy, -120 degrees wraps to 240, which is normal.
		turn(400, 330, -240); // -120
		assertTrue(menu.normal && !menu.easy);
		assertEquals(240, angle(menu.difficultyRing), 0.1);
		// the stored difficulty is where a new ring menu starts
		prefs().edit().putBoolean("easy", false).putBoolean("normal", true).commit();
		menu = toRingMenu();
		assertTrue(menu.normal);
		assertEquals(240, angle(menu.difficultyRing), 0.1);
	}

	@Test
	public void cornerShowsTheBestScoreOfTheChosenDifficultyWithItsMarks() {
		MenuLayer menu = toRingMenu();
		// These scores sit either side of the two thresholds: one mark below 15400, two from
		// 15400, three from 19400. The loop also checks that the other two marks are absent.
		int[] scores = { 15399, 15400, 19399, 19400 };
		String[] marks = { "gold.png", "2gold.png", "2gold.png", "3gold.png" };
		for (int i = 0; i < scores.length; i++) {
			prefs().edit().putInt("l1e", scores[i]).commit();
			Screen.frame();
			String s = screen();
			assertTrue(s, s.contains("text \"" + scores[i] + "\""));
			for (String m : new String[] { "gold.png", "2gold.png", "3gold.png" })
				assertEquals(m + " at " + scores[i], m.equals(marks[i]), s.contains("sprite " + m));
		}
		// A score of zero counts as no record: the score label is hidden and no mark shows.
		prefs().edit().putInt("l1e", 0).commit(); // no record: no score, no marks
		Screen.frame();
		assertFalse(screen().contains("gold.png"));
		assertFalse(menu.scoreLevel.getVisible());
	}

	@Test
	@Config(qualifiers = "+es")
	public void languageFollowsTheLocaleOnlyUntilSettingsWasOpened() {
		launch();
		assertTrue(prefs().getBoolean("spanish", false));
		assertFalse(prefs().getBoolean("english", true));
		Screen.waitSeconds(3.5);
		assertTrue(screen().contains("item comenzar.png -> start"));
		toRingMenu();
		// -360 px turns the mode ring a quarter anticlockwise, from campaign to settings.
		turn(400, 130, -360); // settings
		Screen.tap(activity, 400, 430);
		Screen.tap(activity, 258, 412); // English
		launch();
		assertTrue(prefs().getBoolean("english", false));
		assertFalse(prefs().getBoolean("spanish", true));
		Screen.waitSeconds(3.5);
		assertTrue(screen().contains("item btn_start.png -> start"));
	}

	@Test
	public void backLeavesOnTheLogo() {
		launch();
		Screen.back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backIsIgnoredWhileLoadingAndOnlyRaisesExitInALevel() {
		launch();
		Screen.waitSeconds(3.5);
		Screen.tap(activity, 400, 420);
		// Back during loading is ignored. In level 1, Back only sets the exit flag; it neither
		// changes scene nor finishes the activity.
		Screen.back(activity);
		assertEquals(77, tag());
		Screen.waitSeconds(1.5);
		Screen.tap(activity, 400, 430);
		assertEquals(1, tag());
		assertFalse(prefs().getBoolean("exit", true));
		Screen.back(activity);
		assertTrue(prefs().getBoolean("exit", false));
		assertEquals(1, tag());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void settingsKeepExactlyOneLanguageAndShowStoredToggles() {
		toRingMenu();
		turn(400, 130, -360); // settings
		Screen.tap(activity, 400, 430);
		// (258,412) is the English button; it is disabled while English is chosen, so the tap
		// changes nothing.
		Screen.tap(activity, 258, 412); // English again: already chosen, nothing changes
		assertTrue(prefs().getBoolean("english", false) && !prefs().getBoolean("spanish", true));
		assertTrue(screen().contains("item radiobtn.png -> englishSelect (disabled)"));
		// Turns only music off. Reopening settings must then draw music unchecked, sound checked
		// and English disabled, all from what is stored.
		Screen.tap(activity, 469, 203); // music off, sound left on
		Screen.back(activity);
		Screen.waitSeconds(0.5);
		Screen.tap(activity, 400, 430); // settings again show what is stored
		String s = screen();
		assertTrue(s, s.contains("item emptybtn.png -> musicToggle") && s.contains("item check.png -> soundToggle")
				&& s.contains("item radiobtn.png -> englishSelect (disabled)"));
		assertFalse(SoundEngine.sharedEngine().isMusicPlaying());
	}
}
