package org.andengine.g.a.a;

/** Stand-in for AndEngine's HorizontalAlign. */
public enum a_2 {
	/**
	 * AndEngine's HorizontalAlign also has RIGHT.
	 */
	LEFT, CENTER
}
