package org.andengine.c.f;

/** Stand-in for AndEngine's TextOptions: nothing is drawn, so the alignment is not kept. */
public class c {
	public c(org.andengine.g.a.a.a_2 align) {
	}
}
