package org.andengine.b.a;

/** Stand-in for AndEngine's Camera: the part of the scene that is shown. */
public class b {
	private final float x;
	private final float y;
	private final float width;
	private final float height;
	public org.andengine.b.a.a.a_2 hud;
	/** The entity the camera chases. */
	public org.andengine.c.a p;

	public b(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** Sets the HUD. */
	public void a(org.andengine.b.a.a.a_2 hud) {
		this.hud = hud;
	}

	/** The centre's x. */
	public float m() {
		return x + width / 2;
	}

	/** The centre's y. */
	public float n() {
		return y + height / 2;
	}
}
