package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service's full-screen ad: no ad server is reached; it counts what it has shown. */
public class InterstitialAd {
	public int shown;

	public InterstitialAd(Context context) {
	}

	/**
	 * Counts every call; the real ad shows only once one has loaded.
	 */
	public void show() {
		shown++;
	}
}
