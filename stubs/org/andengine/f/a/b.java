package org.andengine.f.a;

/** Stand-in for AndEngine's TouchEvent. */
public class b {
}
