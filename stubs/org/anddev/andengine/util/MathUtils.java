// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.util;

public final class MathUtils {
	private MathUtils() {
	}

	public static float degToRad(final float pDegree) {
		return (float) Math.toRadians(pDegree);
	}
}
