package org.andengine.c.f;

/** Stand-in for AndEngine's Text: an entity that keeps the text it shows. */
public class b_2 extends org.andengine.c.a {
	public CharSequence text;

	public b_2(float x, float y, org.andengine.opengl.a.a font, CharSequence text, c options,
			org.andengine.opengl.d.e vbom) {
		super(x, y);
		this.text = text;
	}

	/** Sets the text. */
	public void a(CharSequence text) {
		// There is no length limit; AndEngine's Text throws past its maximum length.
		this.text = text;
	}
}
