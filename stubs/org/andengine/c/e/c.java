package org.andengine.c.e;

/**
 * Stand-in for AndEngine's button sprite: a sprite on the button row, at the x given; subclasses
 * override the touch callback a_1.
 */
public class c extends f {
	/** The y of the button row. */
	public static final float ROW_Y = 60;

	public c(float x, org.andengine.opengl.c.b region, org.andengine.opengl.d.e vbom) {
		// Y is always the row; AndEngine's ButtonSprite takes its own y.
		super(x, ROW_Y, region, vbom);
	}
}
