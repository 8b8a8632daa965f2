package org.andengine.c.e;

/** Stand-in for AndEngine's tiled Sprite: an entity showing one tile of a texture region. */
public class f extends org.andengine.c.a {
	/** The tile shown. */
	public int aM;
	public final org.andengine.opengl.c.b region;

	public f(float x, float y, org.andengine.opengl.c.b region, org.andengine.opengl.d.e vbom) {
		super(x, y);
		this.region = region;
	}
}
