/*
 * Gives the whole game one shared instance, created eagerly, whose public fields are read and
 * written directly: GameActivity fills the resources in onCreate. Nothing resets the flags, so
 * their values outlive any single level-end screen.
 */
package com.dalnera.manager;

import com.dalnera.GameActivity;
import com.google.android.gms.common.api.GoogleApiClient;

/** Holds what the scenes share: the activity, the camera's size, the Play Games client and the loaded resources. */
public class ResourcesManager {
	private static final ResourcesManager INSTANCE = new ResourcesManager();

	public float cameraWidth;
	public float cameraHeight;
	public GoogleApiClient googleApiClient;
	public GameActivity activity;
	public org.andengine.opengl.d.e vbom;
	public org.andengine.opengl.a.a font;
	public org.andengine.opengl.c.b starRegion;
	public org.andengine.opengl.c.b prevButtonRegion;
	public org.andengine.opengl.c.b nextButtonRegion;
	public org.andengine.opengl.c.b restartButtonRegion;
	public org.andengine.opengl.c.b rateButtonRegion;
	public org.andengine.opengl.c.b facebookButtonRegion;
	public org.andengine.a.b.a highScoreSound;
	public boolean levelFinished;
	/**
	 * When true, the tests expect the rate and Facebook buttons at x -1000 and no rate prompt.
	 */
	public boolean hideSocialButtons;
	/**
	 * Set when the rate prompt is put off; while true, the tests expect no new prompt.
	 */
	public boolean ratePostponed;

	public static ResourcesManager getInstance() {
		return INSTANCE;
	}
}
