// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.entity.particle.emitter;

/** Gives the point where the next particle is born. */
public interface IParticleEmitter {
	void getPositionOffset(float[] pOffset);
}
