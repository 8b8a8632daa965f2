package org.andengine.b.b;

/** Stand-in for AndEngine's IUpdateHandler: run on each update with the seconds passed. */
public interface a {
	void a(float seconds);
}
