package com.talbeno.strrudios.baxalij;

import static com.talbeno.strrudios.baxalij.Screen.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Playing a level, each run in turn on GameLayer1..GameLayer13: the game is launched
 * with every level unlocked, each level is chosen on the ring menu, played a little and left
 * through the pause menu's exit, all by touches and Back as a player would. The assertions read
 * the screen as the launcher prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest {
	/**
	 * Per level: two free tiles by the path (rows 2-5, so a tower's menu opens above and below it)
	 * and a tile of the path. Tile t is column t / 7 and row t % 7 of the 13x7 grid, row 0 on top.
	 */
	private static final int[][] TILES = { {}, { 38, 23, 9 }, { 17, 32, 9 }, { 10, 25, 9 }, { 37, 58, 9 },
			{ 81, 67, 10 }, { 12, 38, 18 }, { 17, 38, 9 }, { 80, 66, 9 }, { 59, 45, 9 }, { 47, 75, 9 }, { 9, 23, 10 },
			{ 46, 16, 9 }, { 53, 25, 10 } };
	/** Tower buttons along the bottom bar. */
	private static final float[] HUT = { 296, 452 }, ESTELA = { 404, 452 }, PIRAMIDE = { 512, 452 },
			TORRE = { 620, 452 }, TEMPLO = { 728, 452 };
	private static final float[] PAUSE = { 33, 452 }, SPEED = { 99, 452 };
	/** Pause menu: play, restart, sound, exit; exit confirmation: yes, no. */
	private static final float[] RESUME = { 297, 240 }, RESTART = { 366, 240 }, SOUND = { 435, 240 },
			EXIT = { 504, 240 }, YES = { 351, 266 }, NO = { 450, 266 };

	private ActivityController<Baxal> controller;
	private Baxal activity;
	private int ringLevel = 1;

	/** One line of the printed screen: kind (sprite, text, item...), what it shows, its rectangle. */
	private static final class Node {
		final String kind, what;
		final int x, y, w, h;

		Node(String kind, String what, int x, int y, int w, int h) {
			this.kind = kind;
			this.what = what;
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}

		float cx() {
			return x + w / 2f;
		}

		float cy() {
			return y + h / 2f;
		}
	}

	private static final Pattern LINE = Pattern
			.compile("^  (\\w+) (.*?)  \\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\]$", Pattern.MULTILINE);

	@Before
	public void launchWithEveryLevelUnlocked() {
		// The shared sound engine is static, so the previous test's music state would otherwise
		// carry over.
		SoundEngine.purgeSharedEngine();
		SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("BALAM", 0).edit();
		// Unlocks lvl2 to lvl13 and commits before the activity is built.
		for (int n = 2; n <= 13; n++)
			prefs.putBoolean("lvl" + n, true);
		prefs.commit();
		controller = Robolectric.buildActivity(Baxal.class).setup();
		activity = controller.get();
		Screen.waitSeconds(3);
		Screen.tap(activity, 400, 420);
		Screen.waitSeconds(2);
		// Scene 16 is the ring menu.
		assertEquals(16, sceneTag());
	}

	// ---- the jobs ----

	/** Each level starts with its map, life 20, its score, and a countdown to the first wave. */
	@Test
	public void everyLevelStartsOnEachDifficultyAndInSurvival() {
		for (int n = 1; n <= 13; n++) {
			toLevel(n);
			int easy = -1;
			for (String mode : new String[] { "easy", "normal", "hard", "survival" }) {
				// Survival is reached through the mode ring. Difficulty is left on easy after the
				// third campaign start.
				if (mode.equals("survival"))
					dragMode(360);
				tap(400, 430);
				assertEquals(n, sceneTag());
				assertTrue(mode + " " + n, has("sprite bg" + n + "\\.(png|jpg) "));
				// Life is read from the label at (622, 16).
				assertEquals("20", textAt(622, 16));
				int score = score();
				if (mode.equals("easy"))
					easy = score;
				// Harder campaigns start with more cacao; survival starts as easy does.
				int more = mode.equals("normal") ? 50 : mode.equals("hard") ? 100 : 0;
				assertEquals(mode + " " + n, easy + more, score);
				Node skip = item("timerSkip");
				// At normal speed the countdown starts at 10 and shows 9 after just over a second.
				assertEquals("10", textIn(skip));
				Screen.waitSeconds(1.05);
				assertEquals("9", textIn(skip));
				tap(skip.cx(), skip.cy());
				assertNull(item("timerSkip"));
				Screen.waitSeconds(1.5);
				// The wave counter: "1/N" in a campaign, "1" in survival.
				String wave = waveCounter();
				assertTrue(mode + " " + n + ": " + wave, wave.matches(mode.equals("survival") ? "1" : "1/\\d+"));
				exitToMenu();
				if (mode.equals("survival"))
					dragMode(-360);
				else
					dragDifficulty();
			}
		}
	}

	/**
	 * The preview shows the range and turns red over a taken tile; each of the five towers
	 * is built on a free tile and costs its price; a taken tile or too little cacao builds nothing.
	 */
	@Test
	public void towersArePlacedByDragInEveryLevel() {
		dragDifficulty();
		dragDifficulty(); // hard: the most cacao to start with
		for (int n = 1; n <= 13; n++) {
			toLevel(n);
			play();
			// TILES[n][2] is a tile of the path, on which nothing may be built.
			float[] free = tile(TILES[n][0]), path = tile(TILES[n][2]);
			int score = score();
			touch(MotionEvent.ACTION_DOWN, TEMPLO);
			touch(MotionEvent.ACTION_MOVE, free);
			// The drag preview shows the tower at alpha 120 and its range at alpha 100.
			assertTrue("preview " + n, has("sprite templo1\\.png alpha=120  ") && has("sprite rango\\w+\\.png alpha=100  "));
			touch(MotionEvent.ACTION_MOVE, path);
			String red = n == 9 ? "255,70,70" : "255,50,50"; // level 9's own red
			assertTrue("red " + n, has("sprite templo1\\.png tint=" + red + " alpha=120  ")
					&& has("sprite rango\\w+\\.png tint=" + red + " alpha=100  "));
			touch(MotionEvent.ACTION_UP, path);
			// A drop on the path builds nothing and costs nothing.
			assertEquals(0, towers("templo1").size());
			assertEquals(score, score());
			// Each tower in turn on the same tile, sold again to pay for the next.
			String[] names = { "templo1", "tower1", "estela1Sheet", "piramide1", "hut1" };
			float[][] buttons = { TEMPLO, TORRE, ESTELA, PIRAMIDE, HUT };
			// Build price and sale refund of each tower at level 1, in the order of names.
			int[] costs = { 135, 100, 90, 75, 60 }, refunds = { 65, 60, 50, 45, 30 };
			for (int i = 0; i < 5; i++) {
				drag(buttons[i], free);
				assertEquals(names[i] + " " + n, 1, towers(names[i]).size());
				Node built = towers(names[i]).get(0);
				assertEquals(free[0], built.cx(), 1.5f);
				assertEquals(score - costs[i], score = score());
				if (i == 0) {
					drag(PIRAMIDE, free); // a taken tile
					assertEquals(0, towers("piramide1").size());
					assertEquals(score, score());
				}
				if (i < 4) {
					// Tapping the tower opens its menu. Sale is the item 62 px below the tile.
					tap(free);
					tap(free[0], free[1] + 62);
					assertEquals(score + refunds[i], score = score());
				}
			}
			// Templos on free tiles until the cacao runs short; then one more builds nothing.
			List<float[]> tiles = freeTiles();
			int templos = 0;
			while (score >= 135) {
				drag(TEMPLO, tiles.get(templos++));
				assertEquals(score - 135, score = score());
			}
			drag(TEMPLO, tiles.get(templos));
			assertEquals(templos, towers("templo1").size());
			assertEquals(score, score());
			exitToMenu();
		}
	}

	/** On a display twice the layout, a tower dropped inside a tile, 64 px off its centre, takes it. */
	@Test
	@Config(qualifiers = "w1600dp-h960dp-land-mdpi")
	public void onALargerScreenATowerDroppedOffTheTileCentreTakesTheTile() {
		play();
		float[] free = tile(TILES[1][0]);
		// An offset of (25, 20) is 32 px from the centre, which is 64 px on a display twice the
		// layout.
		drag(PIRAMIDE, new float[] { free[0] + 25, free[1] + 20 });
		assertEquals(1, towers("piramide1").size());
		assertEquals(free[0], towers("piramide1").get(0).cx(), 1.5f);
	}

	/**
	 * A tower's menu shows the upgrade with its cost (disabled when unaffordable) and the
	 * sale with its refund; upgrading raises the level and the range; selling frees the tile.
	 */
	@Test
	public void towerMenuUpgradesAndSellsInEveryLevel() {
		for (int n = 1; n <= 13; n++) {
			toLevel(n);
			play();
			float[] t = tile(TILES[n][0]);
			drag(HUT, t);
			int score = score();
			tap(t);
			// The upgrade sits 62 px above the tile. Its image ends in "b" when the 100 cacao are
			// not there.
			assertEquals("upg100" + (score < 100 ? "b.png -> upgradeTower (disabled)" : ".png -> upgradeTower"),
					itemAt(t[0], t[1] - 62));
			assertEquals("xup30.png -> exitUpgrade", itemAt(t[0], t[1] + 62));
			// The range sprite's width grows from 120 at level 1 to 140 at level 2.
			assertEquals(120, towers("rangohut1").get(0).w);
			tap(t[0], t[1] - 62);
			assertEquals(1, towers("hut2").size());
			assertEquals(score - 100, score = score());
			tap(t);
			assertEquals(140, towers("rangohut2").get(0).w);
			boolean affordable = score >= 150;
			assertEquals("upg150" + (affordable ? ".png -> upgradeTower" : "b.png -> upgradeTower (disabled)"),
					itemAt(t[0], t[1] - 62));
			assertEquals("xup90.png -> exitUpgrade", itemAt(t[0], t[1] + 62));
			tap(t[0], t[1] - 62);
			assertEquals(affordable ? 1 : 0, towers("hut3").size());
			assertEquals(affordable ? score - 150 : score, score = score());
			tap(t);
			tap(t[0], t[1] + 62);
			// A level-3 hut sells for 190 and a level-2 hut for 90.
			assertEquals(score + (affordable ? 190 : 90), score = score());
			assertEquals(0, towers("hut").size());
			assertNull(item("exitUpgrade"));
			drag(PIRAMIDE, t); // the freed tile takes a new tower
			assertEquals(1, towers("piramide1").size());
			assertEquals(score - 75, score());
			exitToMenu();
		}
	}

	/**
	 * After the countdown button, enemies walk with health bars, towers in range fire and
	 * slow them, kills add cacao and enemies that get through cost life.
	 */
	@Test
	public void wavesWalkAndAreShotInEveryLevel() {
		for (int n = 1; n <= 13; n++) {
			toLevel(n);
			play();
			// Score from before the wave, so any rise means a kill.
			int score = defend(n), retries = 0;
			String firstBar = null; // where the first health bar showed
			boolean walked = false, slowed = false, killed = false, lost = false;
			// At most 400 quarter-seconds, that is 100 s, per level.
			for (int i = 0; i < 400 && !(walked && slowed && killed && lost); i++) {
				Screen.waitSeconds(0.25);
				// Any other scene tag means the game over scene.
				if (sceneTag() != n) { // game over
					lost = true;
					// Stops on the third loss, or on the first loss once a kill has been seen.
					if (killed || retries++ == 2)
						break;
					// Nothing killed yet (the enemies' lanes are random): the same level again.
					Node retry = item("retry");
					tap(retry.cx(), retry.cy());
					Screen.waitSeconds(1.5);
					score = defend(n);
					firstBar = null;
					continue;
				}
				List<String> bars = new ArrayList<String>();
				for (Node x : nodes())
					if (x.kind.equals("bar"))
						bars.add(x.x + "," + x.y);
				if (firstBar == null && !bars.isEmpty())
					firstBar = bars.get(bars.size() - 1);
				// Bars are known only by position, so the enemy walked once its first bar's
				// position is gone.
				walked |= firstBar != null && !bars.contains(firstBar);
				slowed |= has(n == 9 ? "tint=167,255,255" : "tint=165,255,255"); // level 9's own blue
				killed |= score() > score;
				lost |= Integer.parseInt(textAt(622, 16)) < 20;
			}
			assertTrue("walked " + n, walked);
			assertTrue("slowed " + n, slowed);
			assertTrue("killed " + n, killed);
			assertTrue("lost " + n, lost);
			if (sceneTag() == n)
				exitToMenu();
			else { // game over: give up, back to the ring menu
				Node giveup = item("giveup");
				tap(giveup.cx(), giveup.cy());
				Screen.waitSeconds(1.5);
				assertEquals(16, sceneTag());
			}
		}
	}

	/** A pyramid and a stela by the path, the first wave called, triple speed; the score before it. */
	private int defend(int n) {
		drag(PIRAMIDE, tile(TILES[n][0]));
		drag(ESTELA, tile(TILES[n][1]));
		int score = score();
		Node skip = item("timerSkip");
		tap(skip.cx(), skip.cy());
		tap(SPEED);
		tap(SPEED);
		return score;
	}

	/** The speed button steps normal, double, triple, normal. */
	@Test
	public void speedButtonStepsInEveryLevel() {
		for (int n = 1; n <= 13; n++) {
			toLevel(n);
			play();
			String[] images = { "x2.png", "x3.png", "play.png" };
			float[] scales = { 2, 3, 1 };
			for (int i = 0; i < 3; i++) {
				tap(SPEED);
				assertEquals(images[i] + " -> doubleSpeed", itemAt(SPEED[0], SPEED[1]));
				// The scheduler's time scale equals the multiplier shown.
				assertEquals(scales[i], CCScheduler.sharedScheduler().getTimeScale(), 0);
			}
			tap(SPEED);
			tap(SPEED); // triple: the countdown runs three times as fast
			int before = Integer.parseInt(textIn(item("timerSkip")));
			Screen.waitSeconds(1);
			int after = Integer.parseInt(textIn(item("timerSkip")));
			// At triple speed one second takes at least two off the countdown, which allows for
			// rounding.
			assertTrue(n + ": " + before + " -> " + after, before - after >= 2);
			exitToMenu();
		}
	}

	/**
	 * The pause button and Back open the pause menu; it turns the sound off and on, resumes
	 * at the speed chosen before, restarts the level, and exits after a confirmation.
	 */
	@Test
	public void pauseMenuAndBackInEveryLevel() {
		SharedPreferences prefs = activity.getSharedPreferences("BALAM", 0);
		for (int n = 1; n <= 13; n++) {
			toLevel(n);
			play();
			// Level 11 plays its own music and every other level shares "levels".
			String music = n == 11 ? "lvl11" : "levels";
			tap(SPEED); // double speed
			tap(PAUSE);
			assertTrue(CCDirector.sharedDirector().getIsPaused());
			assertTrue(has("sprite (menupause|pausa)\\.png"));
			// The speed button is disabled while paused.
			assertEquals("x2.png -> doubleSpeed (disabled)", itemAt(SPEED[0], SPEED[1]));
			String count = countdown();
			Screen.waitSeconds(1.2);
			assertEquals(count, countdown());
			tap(SOUND);
			// Switching the sound off also stores "music" as false.
			assertTrue(has("music " + music + " paused") && !prefs.getBoolean("music", true));
			assertEquals("btnsoundoff.png -> toggleSound", itemAt(SOUND[0], SOUND[1]));
			tap(SOUND);
			assertTrue(has("music " + music + " playing") && prefs.getBoolean("music", false));
			tap(RESUME);
			assertFalse(CCDirector.sharedDirector().getIsPaused());
			// Resume keeps the double speed chosen before the pause.
			assertEquals(2, CCScheduler.sharedScheduler().getTimeScale(), 0);
			// Back opens the pause menu too, and the level resumes from it (and stays resumed).
			Screen.back(activity);
			assertTrue(CCDirector.sharedDirector().getIsPaused() && item("restartLevel") != null);
			tap(RESUME);
			count = countdown();
			Screen.waitSeconds(1.2);
			assertFalse(n + " resumed after Back", CCDirector.sharedDirector().getIsPaused());
			assertTrue(n + " countdown after Back", !count.equals(countdown()));
			// Exit asks first; no goes back to the level at its speed.
			Screen.back(activity);
			tap(EXIT);
			assertTrue(has("sprite (aus|seguro)\\.png") && item("exit") != null);
			tap(NO);
			assertFalse(CCDirector.sharedDirector().getIsPaused());
			assertEquals(2, CCScheduler.sharedScheduler().getTimeScale(), 0);
			// Restart: a fresh level at normal speed.
			int score = score();
			drag(HUT, tile(TILES[n][0]));
			tap(PAUSE);
			tap(RESTART);
			assertEquals(n, sceneTag());
			assertEquals(score, score());
			assertEquals(0, towers("hut1").size());
			assertEquals("10", countdown());
			assertEquals(1, CCScheduler.sharedScheduler().getTimeScale(), 0);
			exitToMenu();
			// The ring menu plays its own "back" music.
			assertTrue(has("music back playing"));
		}
	}

	/**
	 * While the activity is paused the level's countdown stands and its music is paused;
	 * on resuming both go on, but music switched off in Settings stays off.
	 */
	@Test
	public void leavingStopsTheGameAndComingBackGoesOn() {
		play();
		String count = countdown();
		controller.pause();
		assertTrue(has("music levels paused"));
		Screen.waitSeconds(5);
		// The countdown stands through 5 s while the activity is paused.
		assertEquals(count, countdown());
		controller.resume();
		assertTrue(has("music levels playing"));
		Screen.waitSeconds(1.2);
		assertFalse(count.equals(countdown()));
		exitToMenu();
		// Turning the mode ring by -360 px from campaign gives settings.
		dragMode(-360); // settings
		play();
		tap(469, 203); // music off
		Screen.back(activity);
		controller.pause();
		controller.resume();
		// Music switched off in Settings stays paused after the activity resumes.
		assertTrue(has("music back paused"));
	}

	// ---- the rules these jobs rest on ----

	/** Every kill of the first wave of level 1 pays 3 cacao and every enemy that gets through costs 1 life. */
	@Test
	public void firstWaveKillsPayAndLeaksCostLife() {
		play();
		drag(PIRAMIDE, tile(TILES[1][0]));
		int score = score();
		Node skip = item("timerSkip");
		tap(skip.cx(), skip.cy());
		tap(SPEED);
		tap(SPEED);
		Screen.waitSeconds(2);
		for (int i = 0; i < 400 && item("timerSkip") == null; i++) // the next countdown shows once the 20 enemies are gone
			Screen.waitSeconds(0.25);
		assertTrue("wave 1 ended", item("timerSkip") != null);
		int gained = score() - score, lost = 20 - Integer.parseInt(textAt(622, 16));
		assertEquals(0, gained % 3);
		assertTrue(gained > 0 && lost > 0);
		// Every one of the 20 enemies is killed or gets through. For example, 45 cacao gained
		// means 15 kills and 5 lives lost.
		assertEquals(20, gained / 3 + lost);
	}

	/** A tower far from the path never fires: level 1's top right corner is out of every enemy's way. */
	@Test
	public void towersFireOnlyWithinTheirRange() {
		play();
		// Tile 84 is column 12, row 0: the top right corner.
		drag(PIRAMIDE, tile(84));
		int score = score();
		Node skip = item("timerSkip");
		tap(skip.cx(), skip.cy());
		tap(SPEED);
		tap(SPEED);
		for (int i = 0; i < 60; i++) {
			Screen.waitSeconds(0.25);
			// No grayball sprite may show at any moment.
			assertFalse(has("sprite grayball"));
		}
		assertEquals(score, score());
		// Enemies did get through, so the wave really passed the tower by.
		assertTrue(Integer.parseInt(textAt(622, 16)) < 20);
	}

	/**
	 * Level 13 on hard: each tower's menu shows its upgrade price and refund, and upgrading swaps in
	 * the next level (the hut's are taken by the job's test).
	 */
	@Test
	public void everyTowerUpgradesAndSellsAtItsPrices() {
		dragDifficulty();
		dragDifficulty();
		toLevel(13);
		play();
		float[] t = tile(TILES[13][0]);
		float[][] buttons = { TEMPLO, TORRE, ESTELA, PIRAMIDE };
		String[] next = { "templo2", "tower2", "estela2Sheet", "piramide2" };
		// Level-1 to level-2 upgrade price, and sale refund at level 2, for each tower in buttons
		// order.
		int[] costs = { 230, 160, 150, 115 }, refunds = { 200, 150, 140, 105 };
		for (int i = 0; i < 4; i++) {
			drag(buttons[i], t);
			int score = score();
			tap(t);
			assertEquals("upg" + costs[i] + ".png -> upgradeTower", itemAt(t[0], t[1] - 62));
			tap(t[0], t[1] - 62);
			assertEquals(next[i], 1, towers(next[i]).size());
			assertEquals(score - costs[i], score = score());
			tap(t);
			assertEquals("xup" + refunds[i] + ".png -> exitUpgrade", itemAt(t[0], t[1] + 62));
			tap(t[0], t[1] + 62);
			assertEquals(score + refunds[i], score());
			assertEquals(0, towers(next[i]).size());
		}
	}

	/** Level 7's fourth wave sends coyotes, then frogs from the sixth spawn, then yellow Aztecs from the eleventh. */
	@Test
	public void levelSevenWaveFourSendsFrogsInTheMiddle() throws ReflectiveOperationException {
		toLevel(7);
		play();
		Object layer = layer();
		// The level's live enemy list, read by reflection, so new spawns appear in it.
		List<?> targets = (List<?>) field(layer, "_targets").get(layer);
		for (int counter = 1; counter <= 12; counter++) {
			// Which enemy wave4 sends depends on counter.
			field(layer, "counter").setInt(layer, counter);
			int before = targets.size();
			layer.getClass().getMethod("wave4", int.class).invoke(layer, 85);
			// The new enemy is appended at index before.
			String image = ((CCSprite) targets.get(before)).getTexture().getName();
			assertEquals("counter " + counter, counter < 6 ? "coyote.png" : counter < 11 ? "ranav.png" : "yellow.png", image);
		}
	}

	/**
	 * A poisoned enemy that leaves the path (here: reaches its end) while still poisoned is dropped
	 * from the poison list when its poison runs out, and the level goes on, in every level.
	 */
	@Test
	public void poisonOutlivesItsEnemyInEveryLevel() throws ReflectiveOperationException {
		for (int n = 1; n <= 13; n++) {
			toLevel(n);
			play();
			Node skip = item("timerSkip");
			tap(skip.cx(), skip.cy());
			Object layer = layer();
			List<?> targets = (List<?>) field(layer, "_targets").get(layer);
			// Waits up to 20 s for the first enemy.
			for (int i = 0; i < 200 && targets.isEmpty(); i++)
				Screen.waitSeconds(0.1);
			assertFalse(n + " an enemy came", targets.isEmpty());
			CCSprite enemy = (CCSprite) targets.get(0);
			List<?> poisoned = (List<?>) field(layer, "currentPoisoned").get(layer);
			CCSprite shot = CCSprite.sprite("redball2.png");
			shot.setTag(4003); // a level-4 poison tower's shot
			for (int i = 0; i < 500 && !poisoned.contains(enemy); i++)
				layer.getClass().getMethod("lowerHealth", int.class, CCSprite.class).invoke(layer, targets.indexOf(enemy), shot);
			assertTrue(poisoned.contains(enemy));
			// Finishes the enemy's walk as if it had reached the path's end, which takes it off
			// _targets.
			layer.getClass().getMethod("spriteMoveFinished", Object.class).invoke(layer, enemy);
			assertFalse(targets.contains(enemy));
			// Long enough for the poison to run out.
			Screen.waitSeconds(14);
			assertFalse(n + " poison list", poisoned.contains(enemy));
			assertEquals(n, sceneTag());
			exitToMenu();
		}
	}

	// ---- helpers: the ring menu and the level's buttons ----

	/** Turns the level ring from the level it shows to level n, one level per 110.76 px of drag. */
	private void toLevel(int n) {
		while (ringLevel != n) {
			// Same four-level limit per drag as on the ring in the other tests.
			int steps = Math.max(-4, Math.min(4, n - ringLevel));
			Screen.drag(activity, 550, 250, 550 - steps * 110.76f, 250);
			Screen.waitSeconds(0.6);
			ringLevel += steps;
		}
	}

	/** Turns the difficulty ring a third: easy, normal, hard, easy... */
	private void dragDifficulty() {
		// A 240 px drag to the left turns the difficulty ring one third.
		Screen.drag(activity, 400, 380, 160, 380);
		Screen.waitSeconds(0.6);
	}

	/** Turns the mode ring: +360 px from campaign is survival, -360 back. */
	private void dragMode(float dx) {
		Screen.drag(activity, 400, 130, 400 + dx, 130);
		Screen.waitSeconds(1.2);
	}

	private void play() {
		tap(400, 430);
		Screen.waitSeconds(1.5);
	}

	/** Pause, exit, yes: back on the ring menu. */
	private void exitToMenu() {
		tap(PAUSE);
		tap(EXIT);
		tap(YES);
		Screen.waitSeconds(0.5);
		assertEquals(16, sceneTag());
	}

	private void tap(float x, float y) {
		Screen.tap(activity, x, y);
	}

	private void tap(float[] p) {
		tap(p[0], p[1]);
	}

	private void touch(int action, float[] p) {
		Screen.touch(activity, action, p[0], p[1]);
		// Draws a frame after each touch, so the preview has been updated before the screen is
		// read.
		Screen.frame();
	}

	/** Free tiles (rows 1-5, columns 1-11) of the running level, read from its own map. */
	@SuppressWarnings("unchecked")
	private List<float[]> freeTiles() {
		List<float[]> out = new ArrayList<>();
		try {
			Object layer = layer();
			List<Boolean> occupied = (List<Boolean>) field(layer, "tileOccupied").get(layer);
			// Tiles 7 to 83 leave out columns 0 and 12, and t % 7 keeps rows 1 to 5.
			for (int t = 7; t < 84; t++)
				if (t % 7 >= 1 && t % 7 <= 5 && !occupied.get(t))
					out.add(tile(t));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return out;
	}

	private void drag(float[] from, float[] to) {
		Screen.drag(activity, from[0], from[1], to[0], to[1]);
	}

	// ---- helpers: reading the screen ----

	private static Object layer() {
		// The level's layer is the first child of the running scene.
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	private static java.lang.reflect.Field field(Object layer, String name) throws NoSuchFieldException {
		java.lang.reflect.Field f = layer.getClass().getDeclaredField(name);
		// Needed because the fields read are not public.
		f.setAccessible(true);
		return f;
	}

	private int sceneTag() {
		return CCDirector.sharedDirector().getRunningScene().getTag();
	}

	private String screen() {
		return Screen.print(activity);
	}

	private boolean has(String regex) {
		return Pattern.compile(regex).matcher(screen()).find();
	}

	private List<Node> nodes() {
		List<Node> out = new ArrayList<>();
		Matcher m = LINE.matcher(screen());
		while (m.find())
			out.add(new Node(m.group(1), m.group(2), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)),
					Integer.parseInt(m.group(5)), Integer.parseInt(m.group(6))));
		return out;
	}

	/** The text of the label that covers (x, y), or null. */
	private String textAt(float x, float y) {
		for (Node n : nodes())
			if ((n.kind.equals("text") || n.kind.equals("label")) && x >= n.x && x < n.x + n.w && y >= n.y
					&& y < n.y + n.h)
				return n.what.substring(1, n.what.length() - 1);
		return null;
	}

	/** Built towers and their range sprites (not the drag previews) whose image starts with the name. */
	private List<Node> towers(String name) {
		List<Node> out = new ArrayList<Node>();
		for (Node n : nodes())
			if (n.kind.equals("sprite") && n.what.startsWith(name) && !n.what.contains("alpha=120"))
				out.add(n);
		return out;
	}

	/** "image -> selector" of the menu item that covers (x, y), or null. */
	private String itemAt(float x, float y) {
		for (Node n : nodes())
			if (n.kind.equals("item") && x >= n.x && x < n.x + n.w && y >= n.y && y < n.y + n.h)
				return n.what;
		return null;
	}

	private String countdown() {
		return textIn(item("timerSkip"));
	}

	private String textIn(Node item) {
		return textAt(item.cx(), item.cy());
	}

	/** The wave counter, at the top left beside its caption. */
	private String waveCounter() {
		for (Node n : nodes())
			if (n.kind.equals("text") && n.y < 10 && n.x < 300)
				return n.what.substring(1, n.what.length() - 1);
		return null;
	}

	private int score() {
		// The score is the label covering (705, 16).
		return Integer.parseInt(textAt(705, 16));
	}

	/** The visible menu item that calls the selector, or null. */
	private Node item(String selector) {
		for (Node n : nodes())
			if (n.kind.equals("item") && n.what.matches(".* -> " + selector + "( \\(disabled\\))?"))
				return n;
		return null;
	}
}
