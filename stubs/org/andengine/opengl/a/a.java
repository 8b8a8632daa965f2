package org.andengine.opengl.a;

/** Stand-in for AndEngine's Font: nothing is drawn, so it holds nothing. */
public class a {
}
