/*
 * Records a finished level and shows the level-complete screen. finishLevel stores the level's
 * score and stars in the "levels" preferences and adds the run's counts to totals in "play_games".
 * When the Google Play Games client is connected, it submits leaderboard scores and achievement
 * increments. It then builds a title, a score that counts up while the second and third stars
 * light, five buttons and, while the game is unrated, a rate prompt. highScore ties these steps
 * together: it is read from the stored entry before this run's score can replace it, and the
 * counting handler later compares score with it to pick the new-high message or the old best. A
 * separate handler may show an ad and then sets adClosed.
 */
package com.dalnera.levelend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.ladybug.adventure.R;

import org.andengine.c.f.b_2;

public final class LevelCompleteScene extends org.andengine.c.b.b {
	/**
	 * The three stars are made once in the constructor, at x 350, 450 and 550 and y 250, from one
	 * shared region; finishLevel resets their aM on each call.
	 */
	private org.andengine.c.e.f firstStar;
	private org.andengine.c.e.f secondStar;
	private org.andengine.c.e.f thirdStar;
	private float centerX;
	/**
	 * Old best for the level, as text. The counting handler parses it when the count ends, so it
	 * must hold a number by then; it is "0" for a first clear.
	 */
	private String highScore = "0";
	/**
	 * False from the start of finishLevel until the ad handler runs; it becomes true whether or
	 * not an ad was shown.
	 */
	boolean adClosed = false;
	GoogleApiClient apiClient;
	private Activity activity;

	/**
	 * Sizes the scene from the camera size in ResourcesManager, so that singleton must be set up
	 * before this constructor runs.
	 */
	public LevelCompleteScene(org.andengine.opengl.d.e vertexBufferObjectManager) {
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
		firstStar = new org.andengine.c.e.f(350, 250, com.dalnera.manager.ResourcesManager.getInstance().starRegion, vertexBufferObjectManager);
		secondStar = new org.andengine.c.e.f(450, 250, com.dalnera.manager.ResourcesManager.getInstance().starRegion, vertexBufferObjectManager);
		thirdStar = new org.andengine.c.e.f(550, 250, com.dalnera.manager.ResourcesManager.getInstance().starRegion, vertexBufferObjectManager);
		c(firstStar);
		c(secondStar);
		c(thirdStar);
	}

	/**
	 * currentLevel is 1-based and maps to group (currentLevel-1)/20 and index (currentLevel-1)%20,
	 * e.g. level 23 to group 1, index 2. maxScore sets the star thresholds both for storage and
	 * for the animation.
	 */
	public void finishLevel(final com.dalnera.scene.GameScene gameScene,
			final org.andengine.b.a.b camera, final int currentLevel, final int score, final int maxScore,
			int coins, int enemiesKilled, int blocksDestroyed,
			int hiddenBlocksFound) {
		// add new level to scores
		adClosed = false;
		a(new org.andengine.b.b.b.b(2.5f, new org.andengine.b.b.b.a_2() {
			@Override
			public void a(org.andengine.b.b.b.b pTimerHandler) {
				// The ad shows only when the string resource reads exactly "true"; any other value
				// skips the ad but still sets adClosed.
				if (com.dalnera.manager.ResourcesManager.getInstance().activity.getString(R.string.show_ad_in_level_complete_scene)
						.equals("true")) {
					com.dalnera.manager.ResourcesManager.getInstance().activity.showAd();
				}
				adClosed = true;
			}
		}));
		com.dalnera.manager.ResourcesManager.getInstance().levelFinished = true;
		// Reset on every call because the counting handler reads highScore later; without the
		// reset, a first clear could be compared against an earlier level's best.
		highScore = "0";
		// scores are stored per group of 20 levels as "score,stars;" entries
		final SharedPreferences prefs = com.dalnera.manager.ResourcesManager.getInstance().activity.getSharedPreferences(
				"levels", Context.MODE_PRIVATE);
		String pointsString = prefs.getString("points" + (currentLevel - 1) / 20, "");
		// split drops trailing empty strings: "500,2;800,3;" gives two entries, and an empty
		// preference gives one empty entry.
		String[] pointsArray = pointsString.split(";");
		
		SharedPreferences playGamesPrefs = com.dalnera.manager.ResourcesManager.getInstance().activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
		SharedPreferences.Editor pgEditor = playGamesPrefs.edit();
		
		// Score, enemy, block and hidden-block totals accumulate in "play_games"; coins are stored
		// as this run's count only.
		int totalScore = playGamesPrefs.getInt("totalScoreGP", 0);
		totalScore += score;
		int totalCoinsCollected = coins;
		int totalEnemiesKilled = playGamesPrefs.getInt("enemiesKilledGP", 0);
		totalEnemiesKilled += enemiesKilled;
		int totalBlocksDestroyed = playGamesPrefs.getInt("blocksDestroyedGP", 0);
		totalBlocksDestroyed+= blocksDestroyed;
		int totalHiddenBlocksFound = playGamesPrefs.getInt("hiddenBlocksGP", 0);
		totalHiddenBlocksFound += hiddenBlocksFound;
		int levelsFinished = 0;
		// Counts the entries stored for levels 1 to 80, before this run's entry is written below.
		for(int i=0; i<4; i++){
			String stats = prefs.getString("points" + i, "");
			if(!stats.equals("")){
				levelsFinished+=stats.split(";").length;
			}
		}
		// E.g. level 23 with two stored entries in group 1: 2 < 3, so the level is new; an empty
		// group is new through the pointsArray[0] check.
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
		// Committed synchronously before any Games call, so the totals are kept when offline and
		// submitted on a later connected finish.
		pgEditor.commit();
		
		// Leaderboards receive the running totals; achievements receive this run's amounts, and
		// every tier in a group gets the same increment.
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
			// Two stars from 60% of maxScore, three from 80%, as on a replay and in the counting
			// animation below.
			if (score >= maxScore * 6.0f / 10.0f) {
				stars = "2";
				if (score >= maxScore * 8.0f / 10.0f) {
					stars = "3";
				}
			}
			// Appended, so the entry's index equals the number of entries stored before it.
			pointsString += (score + "," + stars + ";");
		} else {
			// The old best is captured here, before the overwrite below, for the counting handler
			// to compare against; a non-numeric entry makes Integer.valueOf throw
			// NumberFormatException.
			highScore = pointsArray[(currentLevel - 1) % 20].split(",")[0];
			// Only a strictly higher score rewrites the entry; otherwise pointsString is written
			// back unchanged.
			if (score > Integer.valueOf(highScore)) {
				String stars = "1";
				if (score >= maxScore * 6.0f / 10.0f) {
					stars = "2";
					if (score >= maxScore * 8.0f / 10.0f) {
						stars = "3";
					}
				}
				pointsArray[(currentLevel - 1) % 20] = score + "," + stars;
				pointsString = "";
				// Rebuilds the group with ';' after each entry, matching the appended form.
				for (int i = 0; i < pointsArray.length; i++) {
					pointsString += pointsArray[i] + ";";
				}
			}
		}
		// This write happens before the screen is built, so the counting handler never affects
		// what is stored.
		prefs.edit()
				.putString("points" + ((currentLevel - 1) / 20), pointsString)
				.commit();
		// The first star starts lit; the other two start dark and are lit by the counting timer.
		firstStar.aM = 0;
		secondStar.aM = 1;
		thirdStar.aM = 1;

		b_2 levelCompleteText = new b_2(
				centerX, 400, com.dalnera.manager.ResourcesManager.getInstance().font, com.dalnera.manager.ResourcesManager.getInstance().activity
						.getString(R.string.levelcomplete),
				new org.andengine.c.f.c(
						org.andengine.g.a.a.a_2.CENTER),
						com.dalnera.manager.ResourcesManager.getInstance().vbom);
		levelCompleteText.g(0.85f);
		c(levelCompleteText);

		// Score is shown at centerX - 150 and the high-score line at centerX, y 130; both are
		// left-aligned.
		final b_2 scoreText = new b_2(
				centerX - 150, 260, com.dalnera.manager.ResourcesManager.getInstance().font, "00000000000000000000",
				new org.andengine.c
				.f.c(org.andengine.g.a.a.a_2.LEFT), com.dalnera.manager.ResourcesManager.getInstance().vbom);
		scoreText.g(0.85f);
		scoreText.a("0");
		final b_2 highScoreText = new b_2(centerX, 130,
				com.dalnera.manager.ResourcesManager.getInstance().font, "00000000000000000000",
				new org.andengine.c.f.c(
						org.andengine.g.a.a.a_2.LEFT),
						com.dalnera.manager.ResourcesManager.getInstance().vbom);
		highScoreText.g(0.7f);
		// Stays empty until the count finishes and a message is picked.
		highScoreText.a("");
		c(scoreText);
		c(highScoreText);
		// counts the displayed score up and lights the stars as thresholds are passed
		scoreText.a(new org.andengine.b.b.b.b(0.05f, true,
				new org.andengine.b.b.b.a_2() {
					// The count rises by score/40 every 0.05 s, about two seconds in total, and by
					// at least 1, so that a score under 40 is reached too.
					int step = Math.max(1, score / 40);
					// Running count shown in scoreText; each finishLevel call creates a new
					// handler, so the count restarts at 0.
					int elapsed = 0;

					@Override
					public void a(
							org.andengine.b.b.b.b pTimerHandler) {
						// E.g. score 1000 gives a step of 25: elapsed reaches 1000 on tick 40,
						// which is not above score, so tick 41 overshoots to 1025 and is clamped
						// back to 1000.
						elapsed += step;
						// Stars are lit from the running count, at the 60% and 80% used for the
						// stored star count.
						if (elapsed >= maxScore * 6.0f / 10.0f) {
							secondStar.aM = 0;
							if (elapsed >= maxScore * 8.0f / 10.0f) {
								thirdStar.aM = 0;
							}
						}
						// A score of 0 ends on the first tick, since the step of 1 gives elapsed
						// 1, which is above 0.
						if (elapsed > score) {
							elapsed = score;
							// For a first clear, highScore is "0", so any positive score shows the
							// new-high text; a score of 0 shows the old-best line instead.
							if (score > Integer.parseInt(highScore)) {
								LevelCompleteScene.this.a(new org.andengine.b.b.b.b(0.5f,
										new org.andengine.b.b.b.a_2() {
											@Override
											public void a(
													org.andengine.b.b.b.b pTimerHandler) {
												// The sound is played only when it is non-null.
												if (com.dalnera.manager.ResourcesManager.getInstance().highScoreSound != null) {
													com.dalnera.manager.ResourcesManager.getInstance().highScoreSound.e();
												}
											}
										}));
								highScoreText
								.a(com.dalnera.manager.ResourcesManager.getInstance().activity
										.getString(R.string.newhigh));
							} else {
								highScoreText
								.a(com.dalnera.manager.ResourcesManager.getInstance().activity
										.getString(R.string.highscore)
										+ " "
										+ Integer.parseInt(highScore));
							}
							scoreText.Q();
						}
						// Runs on every tick, the last one included, so the final text shows the
						// clamped score and not the overshoot.
						scoreText.a(com.dalnera.manager.ResourcesManager.getInstance().activity
								.getString(R.string.score) + "\t\t\t\n" + elapsed);
					}
				}));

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

		// All five buttons are added to this scene and then passed to gameScene.
		c(prevButton);
		c(nextButton);
		c(restartButton);
		rateButton.g(0.6f);
		facebookButton.g(0.6f);
		c(rateButton);
		c(facebookButton);

		gameScene.a(prevButton);
		gameScene.a(nextButton);
		gameScene.a(restartButton);
		gameScene.a(rateButton);
		gameScene.a(facebookButton);

		camera.a((org.andengine.b.a.a.a_2) null);
		camera.p = null;
		b(camera.m(), camera.n() + 80);
		gameScene.a(firstStar);
		gameScene.c(this);
		// The prompt is offered only when "gameRated" is not set, the social buttons are shown and
		// Later has not been pressed. ratePostponed lives on ResourcesManager and is not written
		// to preferences here.
		if(!prefs.getBoolean("gameRated", false) && !com.dalnera.manager.ResourcesManager.getInstance().hideSocialButtons && !com.dalnera.manager.ResourcesManager.getInstance().ratePostponed){
			// Dialogs must be built on the Android UI thread, so the builder runs inside
			// runOnUiThread.
			com.dalnera.manager.ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Uses the activity captured in the constructor as the dialog's context.
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(com.dalnera.manager.ResourcesManager.getInstance().activity.getString(R.string.rate));
					builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							dialog.cancel();
							com.dalnera.manager.ResourcesManager.getInstance().ratePostponed = true;
						}
					});
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							// The flag is stored in the same "levels" preferences as the scores,
							// and it is written before the store page is opened.
							prefs.edit().putBoolean("gameRated", true).commit();
							// Without an app store to open the page, the prompt just closes.
							try {
								com.dalnera.manager.ResourcesManager.getInstance().activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + com.dalnera.manager.ResourcesManager.getInstance().activity.getPackageName())));
							} catch (ActivityNotFoundException e) {
							}
						}
					});
					builder.setNeutralButton("Never", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							// Never sets the same flag as OK, so the prompt stops without opening
							// anything, and afterwards the two choices cannot be told apart.
							prefs.edit().putBoolean("gameRated", true).commit();
						}
					});
					builder.show();
				}
			});

		}
	}

}
