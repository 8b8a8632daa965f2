package org.andengine.c.b;

/** Stand-in for AndEngine's Rectangle: an entity with a width and a height. */
public class b extends org.andengine.c.a {
	private final float width;
	private final float height;

	public b(float x, float y, float width, float height, org.andengine.opengl.d.e vbom) {
		super(x, y);
		this.width = width;
		this.height = height;
	}

	/** The width. */
	public float B() {
		return width;
	}

	/** The height. */
	public float D() {
		return height;
	}
}
