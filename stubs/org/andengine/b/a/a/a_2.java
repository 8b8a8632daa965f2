package org.andengine.b.a.a;

/** Stand-in for AndEngine's HUD, the layer a camera shows above the scene. */
public class a_2 extends org.andengine.c.c.e {
}
