// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/** Takes a particle's values from their start to their end between two times of its life. */
public abstract class BaseSpanModifier implements IParticleModifier {
	private final float mFromTime;
	private final float mToTime;

	public BaseSpanModifier(final float pFromTime, final float pToTime) {
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}

	/** Sets the values the given share (0 to 1) of the way from start to end. */
	protected abstract void onSetValues(Particle pParticle, float pPercentage);

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		this.onSetValues(pParticle, 0);
	}

	@Override
	public void onUpdateParticle(final Particle pParticle) {
		final float lifeTime = pParticle.getLifeTime();
		if (lifeTime >= this.mFromTime && lifeTime < this.mToTime) {
			this.onSetValues(pParticle, (lifeTime - this.mFromTime) / (this.mToTime - this.mFromTime));
		}
	}

	protected static float between(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}
