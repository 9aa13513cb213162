// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.entity.particle.initializer;

import org.anddev.andengine.entity.particle.Particle;

/** Runs once on each new particle. */
public interface IParticleInitializer {
	void onInitializeParticle(Particle pParticle);
}
