// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.entity.particle.emitter;

import java.util.Random;

/** An emitter around a centre that can be moved. */
public abstract class BaseParticleEmitter implements IParticleEmitter {
	protected static final Random RANDOM = new Random();

	protected float mCenterX;
	protected float mCenterY;

	public BaseParticleEmitter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}
}
