/*
 * Sets up the game's only activity. onCreate fills the shared ResourcesManager with this activity,
 * the camera size, the font, texture regions, sound and Play Games client, then builds the
 * GameScene and hands it to the engine, which from then on steps it on the main thread. onStart
 * and onStop connect and disconnect the shared client, so it is connected only while the activity
 * is started. showAd lets any thread ask for the interstitial ad.
 */
package com.dalnera;

import android.app.Activity;
import android.os.Bundle;

import com.dalnera.manager.ResourcesManager;
import com.dalnera.scene.GameScene;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameActivity extends Activity {
	/**
	 * Camera size in scene units, also copied into ResourcesManager so scenes can lay out against
	 * it without holding the camera.
	 */
	private static final float CAMERA_WIDTH = 800;
	private static final float CAMERA_HEIGHT = 480;

	private final org.andengine.b.c engine = new org.andengine.b.c();
	GameScene gameScene;
	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourcesManager resources = ResourcesManager.getInstance();
		// Every field is set before the scene is built below, since the scene reads vbom from the
		// singleton when a level ends.
		resources.activity = this;
		resources.vbom = new org.andengine.opengl.d.e();
		resources.cameraWidth = CAMERA_WIDTH;
		resources.cameraHeight = CAMERA_HEIGHT;
		resources.font = new org.andengine.opengl.a.a();
		resources.starRegion = new org.andengine.opengl.c.b();
		resources.prevButtonRegion = new org.andengine.opengl.c.b();
		resources.nextButtonRegion = new org.andengine.opengl.c.b();
		resources.restartButtonRegion = new org.andengine.opengl.c.b();
		resources.rateButtonRegion = new org.andengine.opengl.c.b();
		resources.facebookButtonRegion = new org.andengine.opengl.c.b();
		resources.highScoreSound = new org.andengine.a.b.a();
		// Built here but connected only in onStart, so isConnected() stays false until then.
		resources.googleApiClient = new GoogleApiClient.Builder(this).addApi(Games.API).build();
		interstitialAd = new InterstitialAd(this);

		gameScene = new GameScene(new org.andengine.b.a.b(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT));
		// Posts the first frame to the main looper and from then steps the scene about every 16 ms
		// with the seconds passed, so the scene's timers advance only while that looper runs.
		engine.a(gameScene);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ResourcesManager.getInstance().googleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ResourcesManager.getInstance().googleApiClient.disconnect();
	}

	public void showAd() {
		// Posted to the UI thread, so the ad is shown when that thread runs the task, not during
		// this call.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitialAd.show();
			}
		});
	}
}
