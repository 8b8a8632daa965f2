package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Play Games: leaderboards and achievements are kept in the client they go through. */
public final class Games {
	public static final Object API = new Object();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();

	public static final class Leaderboards {
		/** Keeps the best score submitted to the leaderboard. */
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long best = client.leaderboards.get(leaderboardId);
			if (best == null || score > best) {
				client.leaderboards.put(leaderboardId, score);
			}
		}
	}

	public static final class Achievements {
		/** Adds the steps to the achievement. */
		public void increment(GoogleApiClient client, String achievementId, int steps) {
			Integer done = client.achievements.get(achievementId);
			client.achievements.put(achievementId, (done == null ? 0 : done) + steps);
		}
	}
}
