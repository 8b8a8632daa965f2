package org.andengine.b.b.b;

/**
 * Stand-in for AndEngine's TimerHandler: calls back once its seconds have passed, and again each
 * period when it repeats.
 */
public class b implements org.andengine.b.b.a {
	private final float seconds;
	private final boolean autoReset;
	private final a_2 callback;
	private float elapsed;
	private boolean fired;

	public b(float seconds, a_2 callback) {
		this(seconds, false, callback);
	}

	public b(float seconds, boolean autoReset, a_2 callback) {
		this.seconds = seconds;
		this.autoReset = autoReset;
		this.callback = callback;
	}

	@Override
	public void a(float passed) {
		if (fired && !autoReset) {
			return;
		}
		elapsed += passed;
		// Fires at most once per step; AndEngine's repeating timer fires once per period passed.
		if (elapsed >= seconds) {
			elapsed -= seconds;
			fired = true;
			callback.a(this);
		}
	}
}
