/*
 * Each test builds a fresh activity and drives GameScene.finishLevel through the finish helper. It
 * then reads the outcome from the scene graph, the "levels" and "play_games" shared preferences,
 * the Play Games client's maps and the alert dialog shadows. Time moves only when run idles the
 * main looper, which is what steps the engine's frames and so the screens' timers.
 */
package com.dalnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dalnera.levelend.GameFinishedScene;
import com.dalnera.levelend.LevelCompleteScene;
import com.dalnera.manager.ResourcesManager;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

/** Starts the game, finishes levels through GameScene and reads what the level-end screens did. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private ResourcesManager resources;
	private GameActivity activity;

	@Before
	public void startGame() {
		resources = ResourcesManager.getInstance();
		// The singleton outlives each test, so flags that an earlier test set are cleared before
		// the activity is built.
		resources.hideSocialButtons = false;
		resources.ratePostponed = false;
		// setup() runs onCreate, onStart and onResume, so the Play Games client is already
		// connected when a test begins.
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@Test
	public void startsAndOpensTheLevelCompleteScreen() {
		finish(1, 500, 1000, 2, 1, 3, 0);
		// Three seconds of frames let the screen's timed steps finish before its score text is
		// read.
		run(3);
		assertEquals(1, activity.gameScene.children.size());
		org.andengine.c.a screen = activity.gameScene.children.get(0);
		assertTrue(screen instanceof LevelCompleteScene);
		assertTrue(texts(screen).contains("Score\t\t\t\n500"));
		// Level 1 falls in group points0, while other tests put levels 21 to 24 in points1 and
		// level 80 in points3; 500 of 1000 is stored as one star, as "score,stars;".
		assertEquals("500,1;", prefs("levels").getString("points0", null));
	}

	@Test
	public void firstClearAppendsScoreAndStarsToTheLevelsGroup() {
		finish(21, 599, 1000, 0, 0, 0, 0);
		finish(22, 600, 1000, 0, 0, 0, 0);
		finish(23, 799, 1000, 0, 0, 0, 0);
		finish(24, 800, 1000, 0, 0, 0, 0);
		// Entries are appended in finish order, and the pairs show the star cut-offs: below 600 of
		// 1000 gives one star, 600 to 799 two, and 800 and up three.
		assertEquals("599,1;600,2;799,2;800,3;", prefs("levels").getString("points1", null));
		assertFalse(prefs("levels").contains("points0"));
	}

	@Test
	public void replayReplacesOnlyAStrictlyHigherScoreWithItsStars() {
		prefs("levels").edit().putString("points0", "10,1;750,2;").commit();
		finish(2, 750, 1000, 0, 0, 0, 0);
		// An equal score leaves the entry untouched, and 760 replaces only the level 2 entry,
		// keeping its two stars.
		assertEquals("10,1;750,2;", prefs("levels").getString("points0", null));
		finish(2, 760, 1000, 0, 0, 0, 0);
		assertEquals("10,1;760,2;", prefs("levels").getString("points0", null));
	}

	@Test
	public void playTotalsGrowByTheLevelsCounts() {
		prefs("levels").edit().putString("points0", "10,1;20,2;").putString("points1", "5,1;").commit();
		prefs("play_games").edit().putInt("totalScoreGP", 100).putInt("coinsCollectedGP", 50)
				.putInt("enemiesKilledGP", 1).putInt("blocksDestroyedGP", 2).putInt("hiddenBlocksGP", 3).commit();
		finish(1, 5, 100, 7, 2, 3, 4);
		// Score, enemies, blocks and hidden blocks add to the stored totals (100+5, 1+2, 2+3,
		// 3+4); levelsFinishedGP is the number of stored entries, two in points0 plus one in
		// points1, since level 1 was already there.
		assertEquals("{blocksDestroyedGP=5, coinsCollectedGP=7, enemiesKilledGP=3, hiddenBlocksGP=7, "
				+ "levelsFinishedGP=3, totalScoreGP=105}", new TreeMap<>(prefs("play_games").getAll()).toString());
	}

	@Test
	public void playGamesGetsTotalsAndCountsOnlyWhileConnected() {
		prefs("levels").edit().putString("points0", "10,1;").commit();
		GoogleApiClient client = resources.googleApiClient;
		finish(1, 300, 1000, 5, 0, 2, 1);
		// The leaderboards get the running totals, and lb_finished_levels is 1 because points0
		// holds one entry.
		String leaderboards = "{lb_collected_coins=5, lb_destroyed_blocks=2, lb_finished_levels=1, "
				+ "lb_hidden_blocks_found=1, lb_killed_enemies=0, lb_total_score=300}";
		// Each coin achievement is incremented by the level's 5 coins and each hidden-block
		// achievement by its 1 hidden block.
		String achievements = "{ach_10000_coins=5, ach_1000_coins=5, ach_100_coins=5, ach_100_hidden_blocks=1, "
				+ "ach_10_hidden_blocks=1, ach_25_hidden_blocks=1, ach_50_hidden_blocks=1, ach_5_hidden_blocks=1}";
		assertEquals(leaderboards, new TreeMap<>(client.leaderboards).toString());
		assertEquals(achievements, new TreeMap<>(client.achievements).toString());

		// After disconnect nothing new reaches the client's maps, yet totalScoreGP still grows,
		// 300+400=700, so the local totals are kept either way.
		client.disconnect();
		finish(1, 400, 1000, 5, 3, 1, 1);
		assertEquals(leaderboards, new TreeMap<>(client.leaderboards).toString());
		assertEquals(achievements, new TreeMap<>(client.achievements).toString());
		assertEquals(700, prefs("play_games").getInt("totalScoreGP", 0));
	}

	@Test
	public void screenCountsTheScoreUpLightsStarsAndShowsTheBest() {
		org.andengine.c.a screen = finish(1, 850, 1000, 0, 0, 0, 0);
		// Before any frame runs, only the first star shows tile 0; after the count-up, 850 of 1000
		// shows all three at tile 0.
		assertEquals("[0, 1, 1]", stars(screen).toString());
		run(2.3);
		assertTrue(texts(screen).contains("Level complete"));
		assertTrue(texts(screen).contains("Score\t\t\t\n850"));
		assertTrue(texts(screen).contains("New high score!"));
		assertEquals("[0, 0, 0]", stars(screen).toString());
		// The high-score sound comes later than the text: it has not played at 2.3 s but has by
		// 3.0 s.
		assertEquals(0, resources.highScoreSound.played);
		run(0.7);
		assertEquals(1, resources.highScoreSound.played);

		// 700 does not beat the stored 850, so the best is shown, two stars light and the sound
		// does not play again.
		org.andengine.c.a replay = finish(1, 700, 1000, 0, 0, 0, 0);
		run(3);
		assertTrue(texts(replay).contains("Score\t\t\t\n700"));
		assertTrue(texts(replay).contains("High score 850"));
		assertEquals("[0, 0, 1]", stars(replay).toString());
		assertEquals(1, resources.highScoreSound.played);
	}

	@Test
	public void scoreUnder40IsCountedUpToTheEnd() {
		// A score under 40 still ends on the exact value, 30 here.
		org.andengine.c.a screen = finish(1, 30, 100, 0, 0, 0, 0);
		run(3);
		assertTrue(texts(screen).contains("Score\t\t\t\n30"));
		assertTrue(texts(screen).contains("New high score!"));
	}

	@Test
	public void buttonsAreRegisteredAndSocialOnesHiddenWithTheScreenAboveTheCameraCentre() {
		resources.hideSocialButtons = true;
		org.andengine.c.a screen = finish(1, 500, 1000, 0, 0, 0, 0);
		List<org.andengine.c.e.c> buttons = buttons(screen);
		assertEquals(5, buttons.size());
		assertTrue(activity.gameScene.touchAreas.containsAll(buttons));
		for (org.andengine.c.e.c button : buttons) {
			boolean social = button.region == resources.rateButtonRegion || button.region == resources.facebookButtonRegion;
			// Only the rate and Facebook buttons are moved to x -1000; the other three keep their
			// places on the row.
			assertEquals(social, button.x == -1000);
		}
		// The screen sits at the camera centre's x (800/2 = 400) and 80 above its centre y (240+80
		// = 320).
		assertEquals(400, screen.x, 0);
		assertEquals(320, screen.y, 0);
		assertSame(screen, activity.gameScene.children.get(0));
		// Hiding the social buttons also keeps the rate prompt from showing.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void adIsShownOnce2point5SecondsAfterTheLevelEnds() {
		finish(1, 500, 1000, 0, 0, 0, 0);
		// The ad is due 2.5 s after the level ends; the further 3 s shows it just once, not again.
		run(2.4);
		assertEquals(0, activity.interstitialAd.shown);
		run(3);
		assertEquals(1, activity.interstitialAd.shown);
	}

	@Test
	public void ratePromptLaterPostponesOkOpensTheStoreAndNeverStops() {
		finish(1, 500, 1000, 0, 0, 0, 0);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(com.ladybug.adventure.R.string.rate), shadowOf(prompt).getMessage());
		// The negative button sets ratePostponed, and the next finish opens no new dialog.
		click(prompt, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(resources.ratePostponed);
		finish(1, 500, 1000, 0, 0, 0, 0);
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

		resources.ratePostponed = false;
		finish(1, 500, 1000, 0, 0, 0, 0);
		// The neutral button sets gameRated without starting any activity.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(prefs("levels").getBoolean("gameRated", false));
		assertNull(shadowOf(activity).getNextStartedActivity());

		prefs("levels").edit().remove("gameRated").commit();
		finish(1, 500, 1000, 0, 0, 0, 0);
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button sets gameRated and opens the store's market URI, after which no
		// further prompt appears.
		click(prompt, AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs("levels").getBoolean("gameRated", false));
		assertEquals("market://details?id=com.ladybug.adventure",
				shadowOf(activity).getNextStartedActivity().getDataString());
		finish(1, 500, 1000, 0, 0, 0, 0);
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void lastLevelOpensTheGameFinishedScreenWithTheSameRecord() {
		// Level 80 is recorded like any other level, in group points3 with three stars, and adds
		// to the play totals.
		org.andengine.c.a screen = finish(80, 900, 1000, 4, 1, 2, 0);
		assertTrue(screen instanceof GameFinishedScene);
		assertEquals("900,3;", prefs("levels").getString("points3", null));
		assertEquals(900, prefs("play_games").getInt("totalScoreGP", 0));
		assertEquals(4, prefs("play_games").getInt("coinsCollectedGP", 0));
		assertEquals("[Congratulations!, You have finished every level.]", texts(screen).toString());
		List<org.andengine.c.e.c> buttons = buttons(screen);
		// This screen has only the next, rate and Facebook buttons, in that order, and registers
		// no null touch area.
		assertEquals(3, buttons.size());
		assertSame(resources.nextButtonRegion, buttons.get(0).region);
		assertSame(resources.rateButtonRegion, buttons.get(1).region);
		assertSame(resources.facebookButtonRegion, buttons.get(2).region);
		assertFalse(activity.gameScene.touchAreas.contains(null));
	}

	/**
	 * Returns the scene's newest child, the screen finishLevel just attached; earlier screens stay
	 * attached, so a test that finishes twice gets the latest one.
	 */
	private org.andengine.c.a finish(int level, int score, int maxScore, int coins, int enemies, int blocks, int hidden) {
		activity.gameScene.finishLevel(level, score, maxScore, coins, enemies, blocks, hidden);
		List<org.andengine.c.a> screens = activity.gameScene.children;
		return screens.get(screens.size() - 1);
	}

	private SharedPreferences prefs(String name) {
		return activity.getSharedPreferences(name, 0);
	}

	/**
	 * Advances the clock and runs the engine's queued frames; the seconds are truncated to whole
	 * milliseconds.
	 */
	private static void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The short idle lets work posted by the click run before the test reads its result.
		run(0.1);
	}

	private static List<String> texts(org.andengine.c.a screen) {
		return children(screen, org.andengine.c.f.b_2.class).stream().map(text -> text.text.toString())
				.collect(Collectors.toList());
	}

	private static List<Integer> stars(org.andengine.c.a screen) {
		// Buttons extend the sprite class too, so they are filtered out to leave only the stars,
		// read as their current tile.
		return children(screen, org.andengine.c.e.f.class).stream()
				.filter(sprite -> !(sprite instanceof org.andengine.c.e.c)).map(star -> star.aM)
				.collect(Collectors.toList());
	}

	private static List<org.andengine.c.e.c> buttons(org.andengine.c.a screen) {
		return children(screen, org.andengine.c.e.c.class);
	}

	/**
	 * Searches only the screen's direct children, in attach order, which is what gives the buttons
	 * their order.
	 */
	private static <T> List<T> children(org.andengine.c.a screen, Class<T> type) {
		List<T> children = new ArrayList<>();
		for (org.andengine.c.a child : screen.children) {
			if (type.isInstance(child)) {
				children.add(type.cast(child));
			}
		}
		return children;
	}
}
