package org.andengine.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for AndEngine's Engine: steps its scene on the main thread every frame, with the
 * seconds passed, so that update handlers and timers run as time passes. Nothing is drawn.
 */
public class c implements Runnable {
	private static final long FRAME_MILLIS = 16;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private org.andengine.c.c.e scene;
	private long lastFrame;

	/** Sets the scene and starts stepping it. */
	public void a(org.andengine.c.c.e scene) {
		this.scene = scene;
		lastFrame = SystemClock.uptimeMillis();
		handler.removeCallbacks(this);
		handler.post(this);
	}

	@Override
	public void run() {
		long now = SystemClock.uptimeMillis();
		scene.a((now - lastFrame) / 1000f);
		lastFrame = now;
		handler.postDelayed(this, FRAME_MILLIS);
	}
}
