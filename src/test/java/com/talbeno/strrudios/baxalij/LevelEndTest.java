/*
 * Robolectric tests that drive the Baxal activity with taps, drags and Back through the Screen
 * helpers, and check level ends by reading the printed screen text and the "BALAM" shared
 * preferences. toRing seeds the unlocked levels, launches the game and reaches the ring menu, so
 * it must run before any other helper. ringTo turns the ring, and the field ringLevel must track
 * the level the ring shows. playToGameOver loses a level; defend and win play it to completion,
 * retrying after a loss.
 */
package com.talbeno.strrudios.baxalij;

import static com.talbeno.strrudios.baxalij.Screen.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Game over, level completed, survival, in each of the thirteen levels. */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {
	/**
	 * Set by toRing; every helper taps or prints this activity, so it is null until toRing runs.
	 */
	private Baxal a;
	/**
	 * The level the ring is taken to show: 1 right after launch, then moved by ringTo by the steps
	 * it drags.
	 */
	private int ringLevel = 1;

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("BALAM", 0);
	}

	/** Stores lvl2..lvl<n> and starts the game up to the ring menu. */
	private void toRing(int unlocked) {
		SharedPreferences.Editor e = prefs().edit();
		// With unlocked 1 the loop is skipped, so only level 1 is open; with 13 it stores
		// lvl2..lvl13.
		for (int i = 2; i <= unlocked; i++)
			e.putBoolean("lvl" + i, true);
		// commit writes synchronously, so the game sees the unlocks when the activity is built on
		// the next line.
		e.commit();
		a = Robolectric.buildActivity(Baxal.class).setup().get();
		waitSeconds(3);
		// From the main menu, this tap opens the ring menu, as the first test also does after the
		// credits.
		tap(a, 400, 420);
		waitSeconds(3);
	}

	/** Turns the level ring (110.76 px of drag a level, at most four levels a drag). */
	private void ringTo(int level) {
		while (ringLevel != level) {
			// Clamped to four levels per drag: going from 1 to 13 takes steps 4, 4, 4; a negative
			// step drags rightwards.
			int step = Math.max(-4, Math.min(4, level - ringLevel));
			drag(a, 600, 400, 600 - 110.76f * step, 400);
			waitSeconds(0.5);
			ringLevel += step;
		}
		// The level number at [735,12 confirms that ringLevel and the ring agree.
		assertTrue(screen().contains("text \"" + level + "\"  [735,12"));
	}

	private String screen() {
		return print(a);
	}

	private static int count(String text, String part) {
		// Limit -1 keeps trailing empty pieces, so a match at the end still counts: "xpyp" split
		// on "p" gives three pieces, so two matches. quote keeps "." in file names literal.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	/**
	 * Plays the chosen level at triple speed, calling the first wave at once, until scene 17;
	 * meanwhile builds a pyramid on each of the given tiles in turn as the score allows.
	 */
	private String playToGameOver(int level, int... tiles) {
		String last = null;
		assertTrue(screen().startsWith("scene " + level + " GameLayer" + level + "\n"));
		// Two speed taps give triple speed; the tap at (739, 210) calls the first wave.
		tap(a, 99, 452);
		tap(a, 99, 452);
		tap(a, 739, 210);
		// At most 600 one-second steps; if scene 17 never comes, the assertion after the loop
		// fails.
		for (int s = 0, built = 0; s < 600 && !screen().startsWith("scene 17 "); s++) {
			// Keeps the last in-level screen, from which the survival test reads the wave reached.
			last = screen();
			while (built < tiles.length) {
				int before = count(screen(), "sprite piramide1.png");
				pyramid(tiles[built]);
				// No new pyramid (too little cacao or a refused tile) ends building for this
				// second; built is unchanged, so the same tile is tried again next time.
				if (count(screen(), "sprite piramide1.png") == before)
					break;
				built++;
			}
			waitSeconds(1);
		}
		assertTrue(screen().startsWith("scene 17 GameOverLayer\n"));
		return last;
	}

	/** Drags the pyramid tower (cost 75) onto tile k. */
	private void pyramid(int k) {
		drag(a, 512, 452, tile(k)[0], tile(k)[1]);
	}

	/** Taps the centre of the shown, enabled menu item calling the selector; false if none. */
	private boolean tapItem(String selector) {
		// A disabled item prints " (disabled)" after its selector, so it does not match. For
		// [326,224 64x64] the tap lands at (358, 256).
		Matcher m = Pattern.compile("-> " + selector + "  \\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\]").matcher(screen());
		if (!m.find())
			return false;
		tap(a, Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2f,
				Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2f);
		return true;
	}

	/** The number shown beside the given icon (score beside cacao.png). */
	private int shown(String icon) {
		// Reads the number printed on the line right before the icon's sprite; 0 if none is shown.
		Matcher m = Pattern.compile("text \"(\\d+)\"  \\[[^\\]]*\\]\n  sprite " + icon).matcher(screen());
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	/**
	 * Per level, the free tiles to build pyramids on, in order (beside the most path first), how
	 * many to build in a campaign and how many of the first ones to upgrade with the score earned.
	 */
	private static final int[][] PLANS = {
			{ 58, 38, 16, 23, 72, 44, 2, 53, 59, 33, 25, 14, 21, 24, 37, 40, 56, 74, 79, 81, 7, 11, 28, 47 },
			{ 18, 74, 32, 60, 17, 73, 86, 2, 3, 4, 16, 20, 30, 37, 39, 44, 46, 51, 53, 58, 72, 76, 87, 88 },
			{ 25, 10, 38, 27, 40, 6, 12, 49, 37, 52, 42, 36, 31, 58, 47, 24, 11, 34, 64, 63, 8, 54, 59, 15 },
			{ 30, 32, 58, 60, 37, 39, 44, 46, 51, 53, 15, 19, 71, 75, 8, 12, 28, 34, 35, 41, 42, 48, 49, 55 },
			{ 44, 46, 81, 79, 65, 88, 86, 58, 67, 60, 9, 45, 23, 11, 30, 25, 57, 70, 14, 29, 28, 56, 2, 4 },
			{ 50, 12, 24, 26, 36, 38, 64, 66, 51, 80, 17, 29, 33, 45, 59, 11, 23, 27, 35, 39, 63, 71, 87, 89 },
			{ 66, 73, 68, 75, 19, 26, 24, 12, 38, 52, 33, 61, 82, 86, 17, 45, 47, 54, 40, 36, 43, 50, 72, 87 },
			{ 10, 17, 73, 80, 15, 19, 30, 32, 58, 60, 71, 75, 24, 66, 3, 8, 12, 28, 34, 35, 37, 39, 41, 42 },
			{ 73, 16, 45, 59, 86, 14, 17, 19, 21, 23, 28, 30, 35, 37, 38, 40, 64, 66, 71, 44, 7, 78, 81, 1 },
			{ 62, 47, 75, 30, 16, 44, 19, 51, 64, 29, 1, 6, 14, 26, 32, 33, 40, 42, 49, 60, 66, 71, 73, 78 },
			{ 9, 43, 50, 34, 86, 27, 87, 18, 8, 11, 22, 23, 25, 29, 32, 45, 52, 64, 72, 73, 38, 39, 59, 77 },
			{ 46, 44, 86, 43, 88, 2, 4, 16, 17, 18, 30, 32, 58, 59, 60, 72, 47, 35, 31, 73, 1, 74, 5, 28 },
			{ 23, 25, 65, 67, 39, 9, 53, 51, 37, 40, 11, 18, 54, 6, 55, 50, 16, 48, 69, 72, 21, 74, 79, 81, 49, 63, 36, 4 },
	};
	/**
	 * Per level, how many pyramids defend builds before it starts upgrading.
	 */
	private static final int[] TOWERS = { 20, 20, 20, 14, 24, 20, 20, 20, 20, 20, 20, 20, 28 };
	/**
	 * Per level, how many of the first plan tiles the upgrades cycle over.
	 */
	private static final int[] UPGRADED = { 20, 20, 10, 4, 24, 20, 6, 20, 20, 6, 20, 20, 28 };

	/** Defends the running level at triple speed until the completed menu or the game over. */
	private boolean defend(int level) {
		tap(a, 99, 452);
		tap(a, 99, 452);
		int[] plan = PLANS[level - 1];
		int next = 0, built = 0, up = 0;
		for (int s = 0; s < 400; s++) {
			String now = screen();
			if (now.startsWith("scene 17 "))
				return false;
			if (now.contains("-> nextLevel"))
				return true;
			int score = shown("cacao.png");
			// next advances even when a build fails, so a refused tile is skipped; built counts
			// only successful builds.
			if (built < TOWERS[level - 1] && next < plan.length) {
				if (score >= 75) {
					int before = count(now, "sprite piramide1.png");
					pyramid(plan[next++]);
					if (count(screen(), "sprite piramide1.png") > before)
						built++;
				}
			} else if (score >= 115 && built > 0) {
				// Upgrades rotate over the first tiles: on level 4, with built 14 and UPGRADED 4,
				// up % 4 picks plan[0..3] in turn.
				float[] t = tile(plan[up++ % Math.min(built, UPGRADED[level - 1])]);
				tap(a, t[0], t[1]);
				// When no enabled upgrade item is shown, the second tap on the tile closes its
				// menu.
				if (!tapItem("upgradeTower"))
					tap(a, t[0], t[1]);
			}
			waitSeconds(1);
		}
		// fail throws, so the return after it is never reached.
		fail(level + ": neither end\n" + screen());
		return false;
	}

	/** Defends the running level until it is completed, retrying a lost game (enemies and paths vary at random). */
	private void win(int level) {
		for (int run = 0; !defend(level); run++) {
			// run counts losses; the eighth loss fails the test.
			assertTrue(level + ": lost eight times", run < 7);
			assertTrue(tapItem("retry"));
			waitSeconds(1.5);
		}
	}

	private static int marks(int score) {
		// For example, 16000 gives 2 marks (2gold.png) and 15000 gives 1 (plain gold.png).
		return score >= 19400 ? 3 : score >= 15400 ? 2 : 1;
	}

	@Test
	public void completingEachLevelStoresItsScoreUnlocksTheNextAndNextStartsIt() {
		toRing(1);
		// Plays the level selected on the ring.
		tap(a, 400, 430);
		waitSeconds(1.5);
		for (int level = 1; level <= 13; level++) {
			assertTrue(screen().startsWith("scene " + level + " GameLayer" + level + "\n"));
			win(level);
			String done = screen();
			// Searches only after the lc.png sprite, taking the first number printed there as the
			// run's score.
			Matcher shownScore = Pattern.compile("text \"(-?\\d+)\"").matcher(done.substring(done.indexOf("sprite lc.png")));
			assertTrue(done, shownScore.find());
			int score = Integer.parseInt(shownScore.group(1));
			// A negative score is stored as 0.
			assertEquals(level + ": stored best", Math.max(score, 0), prefs().getInt("l" + level + "e", 0));
			assertTrue(level + ": " + done, done.contains("sprite " + (marks(score) == 1 ? "" : marks(score)) + "gold.png"));
			assertEquals(1, count(done, "gold.png"));
			if (level < 13)
				assertTrue(prefs().getBoolean("lvl" + (level + 1), false));
			// Only the next level unlocks, never the one after it.
			assertFalse(prefs().getBoolean("lvl" + (level + 2), false));
			back(a);
			waitSeconds(0.5);
			// Back on the completed menu must not open the pause menu.
			assertFalse(level + ": Back opened the pause menu", screen().contains("(paused)"));
			assertTrue(tapItem("nextLevel"));
			waitSeconds(1.5);
		}
		// nextLevel after level 13 leads to the credits.
		assertTrue(screen(), screen().startsWith("scene 77 CreditsLayer\n"));
		waitSeconds(45);
		tap(a, 400, 240);
		waitSeconds(1.5);
		assertTrue(screen(), screen().startsWith("scene 15 MainMenuLayer\n"));
		// The ring menu shows each level's best score with its gold marks.
		tap(a, 400, 420);
		waitSeconds(3);
		// The reopened ring starts again at level 1.
		ringLevel = 1;
		for (int level = 1; level <= 13; level++) {
			ringTo(level);
			int best = prefs().getInt("l" + level + "e", 0);
			String ring = screen();
			// A level with no stored best (0) is not checked.
			assertTrue(level + ": " + ring, best == 0 || ring.contains("text \"" + best + "\"")
					&& ring.contains("sprite " + (marks(best) == 1 ? "" : marks(best)) + "gold.png"));
		}
	}

	@Test
	public void bestScoreAndBestWaveAreKeptOnlyWhenHigher() {
		// Seeds a best score and a best wave that a real run is not expected to beat.
		prefs().edit().putInt("l1e", 99999).putInt("s1", 50).commit();
		toRing(1);
		assertTrue(screen().contains("text \"99999\"") && screen().contains("sprite 3gold.png"));
		tap(a, 400, 430);
		waitSeconds(1.5);
		win(1);
		// The completed menu shows this run's score, not the stored best.
		assertTrue(screen().contains("sprite lc.png") && !screen().contains("text \"99999\""));
		assertEquals(99999, prefs().getInt("l1e", 0));
		assertTrue(prefs().getBoolean("lvl2", false));
		assertFalse(prefs().getBoolean("lvl3", false));
		assertTrue(tapItem("exit"));
		waitSeconds(1.5);
		assertTrue(screen(), screen().startsWith("scene 16 MenuLayer\n") && screen().contains("text \"99999\""));
		// This drag, which the survival test follows by checking the stored "survival" flag, turns
		// to survival mode.
		drag(a, 220, 200, 580, 200);
		waitSeconds(1);
		tap(a, 400, 430);
		waitSeconds(1.5);
		// With no towers built, the run ends early, below wave 50, so s1 must stay 50.
		playToGameOver(1);
		assertEquals(50, prefs().getInt("s1", 0));
		// The centre of giveup's [410,224 64x64].
		tap(a, 442, 256);
		waitSeconds(1.5);
		assertTrue(screen(), screen().contains("sprite wave.png") && screen().contains("text \"50\""));
	}

	@Test
	public void survivalStoresAndShowsTheBestWaveInEveryLevel() {
		toRing(13);
		drag(a, 220, 200, 580, 200);
		waitSeconds(1);
		for (int level = 1; level <= 13; level++) {
			ringTo(level);
			tap(a, 400, 430);
			waitSeconds(1.5);
			assertTrue(prefs().getBoolean("survival", false));
			// A run that dies in the first wave has no wave to keep: retry (enemies are random).
			int best = 0;
			// Up to three runs, stopping at the first one that keeps a wave.
			for (int run = 0; run < 3 && best == 0; run++) {
				if (run > 0) {
					// The centre of retry's [326,224 64x64].
					tap(a, 358, 256);
					waitSeconds(1.5);
				}
				String last = playToGameOver(level, PLANS[level - 1]);
				Matcher wave = Pattern.compile("label \"wave\".*\n  text \"(\\d+)\"").matcher(last);
				assertTrue(last, wave.find());
				best = prefs().getInt("s" + level, 0);
				// The stored best is one less than the wave shown when the run ended.
				assertEquals(level + ": best wave", Integer.parseInt(wave.group(1)) - 1, best);
			}
			assertTrue(level + ": " + best, best >= 1);
			tap(a, 442, 256);
			waitSeconds(1.5);
			String ring = screen();
			assertTrue(level + ": " + ring, ring.contains("sprite wave.png") && ring.contains("text \"" + best + "\""));
		}
	}

	@Test
	public void gameOverOffersRetryAndGiveUpInEveryLevel() {
		toRing(13);
		for (int level = 1; level <= 13; level++) {
			ringTo(level);
			tap(a, 400, 430);
			waitSeconds(1.5);
			playToGameOver(level);
			String over = screen();
			assertTrue(over.contains("-> retry  [326,224 64x64]") && over.contains("-> giveup  [410,224 64x64]"));
			back(a);
			// Back on the game-over screen changes nothing.
			assertEquals(over, screen());
			tap(a, 358, 256);
			waitSeconds(1.5);
			String fresh = screen();
			assertTrue(level + ": " + fresh, fresh.startsWith("scene " + level + " GameLayer" + level + "\n"));
			assertTrue(level + ": " + fresh, fresh.contains("item play.png -> doubleSpeed") && fresh.contains("-> timerSkip"));
			// A retried level starts again with 20 life.
			assertEquals(20, shown("heart.png"));
			playToGameOver(level);
			tap(a, 442, 256);
			waitSeconds(1.5);
			assertTrue(level + ": " + screen(), screen().startsWith("scene 16 MenuLayer\n"));
		}
	}
}
