// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/** Takes a particle's rotation from one value to another between two times of its life. */
public class RotationModifier extends BaseSpanModifier {
	private final float mFromRotation;
	private final float mToRotation;

	public RotationModifier(final float pFromRotation, final float pToRotation, final float pFromTime, final float pToTime) {
		super(pFromTime, pToTime);
		this.mFromRotation = pFromRotation;
		this.mToRotation = pToRotation;
	}

	@Override
	protected void onSetValues(final Particle pParticle, final float pPercentage) {
		pParticle.setRotation(between(this.mFromRotation, this.mToRotation, pPercentage));
	}
}
