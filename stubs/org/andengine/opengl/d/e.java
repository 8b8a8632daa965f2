package org.andengine.opengl.d;

/** Stand-in for AndEngine's VertexBufferObjectManager: nothing is drawn, so it holds nothing. */
public class e {
}
