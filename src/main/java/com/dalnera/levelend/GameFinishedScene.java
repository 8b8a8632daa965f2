/*
 * Records a finished run on the end-of-game screen and builds that screen. finishLevel stores the
 * level's score and star count in the "levels" preferences and adds the run's counts to totals in
 * the "play_games" preferences. When the Google Play Games client is connected, it then submits
 * leaderboard scores and achievement increments. After that it builds the title, message and
 * buttons and passes them and the scene to the given GameScene. The constructor only reads the
 * client and activity from ResourcesManager and builds the backdrop, so finishLevel needs a
 * constructed scene. Both preference files are committed before any Games call, so totals gathered
 * offline are kept and sent by a later connected finish.
 */
package com.dalnera.levelend;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.ladybug.adventure.R;

import org.andengine.c.f.b_2;

public final class GameFinishedScene extends org.andengine.c.b.b {
	private org.andengine.c.e.f homeButton;
	private float centerX;
	/**
	 * Best stored score for the level, as text: reset to "0" on each finishLevel and, on a replay,
	 * set from the entry read before this run's score can replace it.
	 */
	private String highScore = "0";
	boolean finished = false;
	/**
	 * Taken from ResourcesManager when the scene is built; every Games call below first checks it
	 * for null and connection.
	 */
	GoogleApiClient apiClient;
	private Activity activity;

	/**
	 * Sizes the scene from the camera size in ResourcesManager, so that singleton must be set up
	 * before this constructor runs.
	 */
	public GameFinishedScene(org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(0, 0, com.dalnera.manager.ResourcesManager.getInstance().cameraWidth, com.dalnera.manager.ResourcesManager.getInstance().cameraHeight,
				vertexBufferObjectManager);
		a(org.andengine.g.a.c.a_2.i);
		apiClient = com.dalnera.manager.ResourcesManager.getInstance().googleApiClient;
		activity = com.dalnera.manager.ResourcesManager.getInstance().activity;
		float width = com.dalnera.manager.ResourcesManager.getInstance().cameraWidth;
		float height = com.dalnera.manager.ResourcesManager.getInstance().cameraHeight;
		centerX = width / 2;

		org.andengine.c.b.b whiteBackground = new org.andengine.c.b.b(
				B() / 2, D() / 2, width, height,
				vertexBufferObjectManager);
		whiteBackground.a(org.andengine.g.a.c.a_2.b_3);
		whiteBackground.h(0.5f);
		c(whiteBackground);
		h(0);
		
	}

	/**
	 * currentLevel is 1-based: level 1 maps to group 0, index 0, and level 21 to group 1, index 0.
	 * maxScore only sets the star thresholds, and the last four counts are this run's alone.
	 */
	public void finishLevel(final com.dalnera.scene.GameScene gameScene,
			final org.andengine.b.a.b camera, final int currentLevel, final int score, int maxScore,
			int coins, int enemiesKilled, int blocksDestroyed,
			int hiddenBlocksFound) {
		finished = true;
		com.dalnera.manager.ResourcesManager.getInstance().levelFinished = true;
		// Reset first so that a new level compares against 0, not against a value left by an
		// earlier call.
		highScore = "0";
		// scores are stored per group of 20 levels as "score,stars;" entries
		SharedPreferences prefs = com.dalnera.manager.ResourcesManager.getInstance().activity.getSharedPreferences(
				"levels", Context.MODE_PRIVATE);
		String pointsString = prefs.getString("points" + (currentLevel - 1) / 20, "");
		// split drops trailing empty strings, so "500,2;800,3;" gives two entries, while an empty
		// preference gives one empty entry, not zero.
		String[] pointsArray = pointsString.split(";");
		
		SharedPreferences playGamesPrefs = com.dalnera.manager.ResourcesManager.getInstance().activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
		SharedPreferences.Editor pgEditor = playGamesPrefs.edit();
		
		// Score, enemy, block and hidden-block totals are read, raised by this run's count and
		// written back, so they accumulate over levels and replays.
		int totalScore = playGamesPrefs.getInt("totalScoreGP", 0);
		totalScore += score;
		// Coins are stored and submitted as this run's count alone.
		int totalCoinsCollected = coins;
		int totalEnemiesKilled = playGamesPrefs.getInt("enemiesKilledGP", 0);
		totalEnemiesKilled += enemiesKilled;
		int totalBlocksDestroyed = playGamesPrefs.getInt("blocksDestroyedGP", 0);
		totalBlocksDestroyed+= blocksDestroyed;
		int totalHiddenBlocksFound = playGamesPrefs.getInt("hiddenBlocksGP", 0);
		totalHiddenBlocksFound += hiddenBlocksFound;
		int levelsFinished = 0;
		// Counts the stored entries in groups 0 to 3, levels 1 to 80, before this run's entry is
		// written.
		for(int i=0; i<4; i++){
			String stats = prefs.getString("points" + i, "");
			if(!stats.equals("")){
				levelsFinished+=stats.split(";").length;
			}
		}
		// New when the level's index is past the stored entries or the group is empty; e.g. level
		// 23 has index 2, and with two stored entries 2 < 3 makes it new.
		boolean newLevel = pointsArray.length < (currentLevel - 1) % 20 + 1 || pointsArray[0].equals("");
		// This level's entry is written further down, so a first clear of a counted level adds it here.
		if ((currentLevel - 1) / 20 < 4 && newLevel) {
			levelsFinished++;
		}
		
		pgEditor.putInt("levelsFinishedGP", levelsFinished);
		pgEditor.putInt("totalScoreGP", totalScore);
		pgEditor.putInt("coinsCollectedGP", totalCoinsCollected);
		pgEditor.putInt("enemiesKilledGP", totalEnemiesKilled);
		pgEditor.putInt("blocksDestroyedGP", totalBlocksDestroyed);
		pgEditor.putInt("hiddenBlocksGP", totalHiddenBlocksFound);
		// commit writes synchronously, before any network call, so the totals survive when the
		// client is offline.
		pgEditor.commit();
		// Leaderboards get the running totals and achievements get this run's amounts; every tier
		// in a group is raised by the same amount.
		if(apiClient != null && apiClient.isConnected()){
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_total_score), totalScore);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_collected_coins), totalCoinsCollected);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_destroyed_blocks), totalBlocksDestroyed);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_killed_enemies), totalEnemiesKilled);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_finished_levels), levelsFinished);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_hidden_blocks_found), totalHiddenBlocksFound);
			if(totalCoinsCollected > 0){
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_coins_collected), totalCoinsCollected);	
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_1000_coins_collected), totalCoinsCollected);	
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10000_coins_collected), totalCoinsCollected);	
			}
			if(enemiesKilled > 0){
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10_enemies_killed), enemiesKilled);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_enemies_killed), enemiesKilled);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_1000_enemies_killed), enemiesKilled);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_5000_enemies_killed), enemiesKilled);
			}
			if(hiddenBlocksFound > 0){
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_5_hidden_blocks_found), hiddenBlocksFound);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10_hidden_blocks_found), hiddenBlocksFound);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_25_hidden_blocks_found), hiddenBlocksFound);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_50_hidden_blocks_found), hiddenBlocksFound);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_hidden_blocks_found), hiddenBlocksFound);
			}
			
		}
		
		if (newLevel) { // no such level passed yet
			String stars = "1";
			// Star thresholds use float arithmetic: with maxScore 1000, a score of 600 gives two
			// stars, 800 gives three and 599 gives one.
			if (score >= maxScore * 6.0f / 10.0f) {
				stars = "2";
				if (score >= maxScore * 8.0f / 10.0f) {
					stars = "3";
				}
			}
			// The entry is appended, so its index in the group equals the number of entries stored
			// before it.
			pointsString += (score + "," + stars + ";");
		} else {
			// Reads the old best before it can be overwritten; a non-numeric entry makes
			// Integer.valueOf throw NumberFormatException, and the levels group and the screen are
			// then left unwritten and unbuilt.
			highScore = pointsArray[(currentLevel - 1) % 20].split(",")[0];
			// Only a strictly higher score rewrites the entry; on a tie or a lower score,
			// pointsString is written back as it was read.
			if (score > Integer.valueOf(highScore)) {
				String stars = "1";
				if (score >= maxScore * 6.0f / 10.0f) {
					stars = "2";
					// On a replayed level the three-star threshold is 80%, as on a first clear.
					if (score >= maxScore * 8.0f / 10.0f) {
						stars = "3";
					}
				}
				pointsArray[(currentLevel - 1) % 20] = score + "," + stars;
				pointsString = "";
				// Rebuilds the string with ';' after every entry, the same form the append uses.
				for (int i = 0; i < pointsArray.length; i++) {
					pointsString += pointsArray[i] + ";";
				}
			}
		}
		prefs.edit()
				.putString("points" + ((currentLevel - 1) / 20), pointsString)
				.commit();

		b_2 titleText = new b_2(
				centerX, 400, com.dalnera.manager.ResourcesManager.getInstance().font, com.dalnera.manager.ResourcesManager.getInstance().activity
						.getString(R.string.game_finished_title),
				new org.andengine.c.f.c(
						org.andengine.g.a.a.a_2.CENTER),
						com.dalnera.manager.ResourcesManager.getInstance().vbom);
		titleText.g(0.75f);
		c(titleText);

		b_2 gameFinishedText = new b_2(centerX, 220,
				com.dalnera.manager.ResourcesManager.getInstance().font, com.dalnera.manager.ResourcesManager.getInstance().activity
						.getString(R.string.game_finished),
						new org.andengine.c.f.c(
								org.andengine.g.a.a.a_2.CENTER),
								com.dalnera.manager.ResourcesManager.getInstance().vbom);
		gameFinishedText.g(0.6f);
		c(gameFinishedText);

		final com.dalnera.manager.ResourcesManager resourcesManager = com.dalnera.manager.ResourcesManager.getInstance();
		final org.andengine.opengl.d.e vbom = resourcesManager.vbom;

		org.andengine.c.e.c prevButton = new org.andengine.c.e.c(
				centerX - 200, resourcesManager.prevButtonRegion, vbom) {
			public boolean a_1(org.andengine.f.a.b pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return true;

			}
		};

		org.andengine.c.e.c nextButton = new org.andengine.c.e.c(
				centerX, resourcesManager.nextButtonRegion, vbom) {
			public boolean a_1(org.andengine.f.a.b pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return true;

			}
		};

		org.andengine.c.e.c restartButton = new org.andengine.c.e.c(centerX + 200, resourcesManager.restartButtonRegion,
				vbom) {
			public boolean a_1(org.andengine.f.a.b pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return true;

			}
		};

		// With centerX 400, the rate button sits at x 340 and the Facebook button at x 460.
		float rateX = centerX - 60;
		float facebookX = centerX + 60;
		// move the rate and facebook buttons off screen
		if(com.dalnera.manager.ResourcesManager.getInstance().hideSocialButtons){
			rateX = -1000;
			facebookX = -1000;
		}
		org.andengine.c.e.c rateButton = new org.andengine.c.e.c(
				rateX, resourcesManager.rateButtonRegion,
				vbom) {
			public boolean a_1(org.andengine.f.a.b pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return true;

			}
		};

		org.andengine.c.e.c facebookButton = new org.andengine.c.e.c(
				facebookX, resourcesManager.facebookButtonRegion,
				vbom) {
			public boolean a_1(org.andengine.f.a.b pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return true;

			}
		};

		c(nextButton);
		rateButton.g(0.6f);
		facebookButton.g(0.6f);
		c(rateButton);
		c(facebookButton);

		gameScene.a(nextButton);
		gameScene.a(rateButton);
		gameScene.a(facebookButton);

		camera.a((org.andengine.b.a.a.a_2) null);
		camera.p = null;
		// The scene is placed 80 units above the camera's centre.
		b(camera.m(), camera.n() + 80);
		// homeButton is never set here; a null touch area would break the scene's touch handling.
		if (homeButton != null) {
			gameScene.a(homeButton);
		}
		gameScene.c(this);
	}

}
