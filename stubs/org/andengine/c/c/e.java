package org.andengine.c.c;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AndEngine's Scene: an entity that also keeps its registered touch areas. */
public class e extends org.andengine.c.a {
	public final List<d> touchAreas = new ArrayList<d>();

	public e() {
		super(0, 0);
	}

	/** Registers a touch area. */
	public void a(d touchArea) {
		touchAreas.add(touchArea);
	}
}
