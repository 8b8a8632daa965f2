package org.andengine.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndEngine's Entity, the base of every entity: it keeps position, scale, alpha,
 * colour, children and update handlers so that a run reads the screen off the scene graph.
 * Nothing is drawn.
 */
public class a implements org.andengine.c.c.d {
	public float x;
	public float y;
	public float scale = 1;
	public float alpha = 1;
	public org.andengine.g.a.c.a_2 color = org.andengine.g.a.c.a_2.b_3;
	public final List<a> children = new ArrayList<a>();
	private final List<org.andengine.b.b.a> updateHandlers = new ArrayList<org.andengine.b.b.a>();

	public a(float x, float y) {
		b(x, y);
	}

	/** Sets the position. */
	public void b(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** Sets the scale. */
	public void g(float scale) {
		this.scale = scale;
	}

	/** Sets the alpha. */
	public void h(float alpha) {
		this.alpha = alpha;
	}

	/** Sets the colour. */
	public void a(org.andengine.g.a.c.a_2 color) {
		this.color = color;
	}

	/** Attaches a child. */
	public void c(a child) {
		// There is no parent check here; AndEngine's Entity throws if the child already has a
		// parent.
		children.add(child);
	}

	/** Registers an update handler. */
	public void a(org.andengine.b.b.a handler) {
		updateHandlers.add(handler);
	}

	/** Clears the update handlers. */
	public void Q() {
		updateHandlers.clear();
	}

	/**
	 * Runs the update handlers, then the children's. Copies are walked, so a handler may clear
	 * or register handlers, or attach children, while it runs.
	 */
	public void a(float seconds) {
		for (org.andengine.b.b.a handler : new ArrayList<org.andengine.b.b.a>(updateHandlers)) {
			handler.a(seconds);
		}
		for (a child : new ArrayList<a>(children)) {
			child.a(seconds);
		}
	}

	@Override
	public boolean a_1(org.andengine.f.a.b touchEvent, float localX, float localY) {
		return false;
	}
}
