package org.andengine.a.b;

/** Stand-in for AndEngine's Sound: no device plays it, so it counts how often it was played. */
public class a {
	public int played;

	/** Plays the sound. */
	public void e() {
		played++;
	}
}
