package org.andengine.c.c;

/** Stand-in for AndEngine's ITouchArea: something a scene can pass touches to. */
public interface d {
	/** The touch callback. */
	boolean a_1(org.andengine.f.a.b touchEvent, float localX, float localY);
}
