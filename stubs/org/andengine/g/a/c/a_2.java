package org.andengine.g.a.c;

/** Stand-in for AndEngine's Color: red, green, blue and alpha from 0 to 1. */
public class a_2 {
	/** Transparent. */
	public static final a_2 i = new a_2(0, 0, 0, 0);
	/** White. */
	public static final a_2 b_3 = new a_2(1, 1, 1, 1);

	public final float red;
	public final float green;
	public final float blue;
	public final float alpha;

	public a_2(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
