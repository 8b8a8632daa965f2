package org.andengine.opengl.c;

/** Stand-in for AndEngine's texture region: nothing is drawn, so it holds nothing. */
public class b {
}
