// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.engine.handler;

/** Anything the engine updates once a frame with the seconds since the last frame. */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
