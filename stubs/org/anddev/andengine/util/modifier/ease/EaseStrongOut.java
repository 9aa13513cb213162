// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.util.modifier.ease;

/** A strong ease-out: fast at first, slowing to a stop (1 - (1 - t)^5). */
public class EaseStrongOut implements IEaseFunction {
	private static EaseStrongOut INSTANCE;

	private EaseStrongOut() {
	}

	public static EaseStrongOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseStrongOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Clamps at 1; AndEngine's version does not clamp.
		final float t = Math.min(1, pSecondsElapsed / pDuration);
		return 1 - (float) Math.pow(1 - t, 5);
	}
}
