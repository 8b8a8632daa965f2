package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play Games sign-in client: there is no Play Games server here, so connect()
 * signs in at once. It keeps what Games sends through it: the best score per leaderboard id and
 * the steps per achievement id.
 */
public class GoogleApiClient {
	public final Map<String, Long> leaderboards = new HashMap<String, Long>();
	public final Map<String, Integer> achievements = new HashMap<String, Integer>();
	private boolean connected;

	public void connect() {
		// Connects at once; the real client connects asynchronously.
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder addApi(Object api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
