package org.andengine.b.b.b;

/** Stand-in for AndEngine's ITimerCallback. */
public interface a_2 {
	void a(b timerHandler);
}
