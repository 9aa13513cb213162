// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

/** A scene fixed to the camera, shown over the game scene and touched before it. */
public class HUD extends Scene {
}
