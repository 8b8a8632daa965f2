/*
 * Keeps the camera and, when a level ends, picks the level-end screen by level number, passing
 * itself, the camera and the level's figures along.
 */
package com.dalnera.scene;

import com.dalnera.levelend.GameFinishedScene;
import com.dalnera.levelend.LevelCompleteScene;
import com.dalnera.manager.ResourcesManager;

public class GameScene extends org.andengine.c.c.e {
	// four groups of twenty levels
	public static final int LAST_LEVEL = 80;
	private final org.andengine.b.a.b camera;

	public GameScene(org.andengine.b.a.b camera) {
		this.camera = camera;
	}

	/** Called by the game when the player finishes a level: opens the level-end screen. */
	public void finishLevel(int currentLevel, int score, int maxScore, int coins,
			int enemiesKilled, int blocksDestroyed, int hiddenBlocksFound) {
		org.andengine.opengl.d.e vbom = ResourcesManager.getInstance().vbom;
		// Example: level 79 gives LevelCompleteScene, while 80 gives GameFinishedScene.
		if (currentLevel < LAST_LEVEL) {
			new LevelCompleteScene(vbom).finishLevel(this, camera, currentLevel, score, maxScore,
					coins, enemiesKilled, blocksDestroyed, hiddenBlocksFound);
		} else {
			new GameFinishedScene(vbom).finishLevel(this, camera, currentLevel, score, maxScore,
					coins, enemiesKilled, blocksDestroyed, hiddenBlocksFound);
		}
	}
}
