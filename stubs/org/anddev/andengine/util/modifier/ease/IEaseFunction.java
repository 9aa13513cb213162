// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.util.modifier.ease;

/** Maps the time passed of a duration to the share, 0 to 1, of the way done. */
public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
