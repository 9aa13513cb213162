// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;

/** Runs once on each new particle, then on every update of it. */
public interface IParticleModifier extends IParticleInitializer {
	void onUpdateParticle(Particle pParticle);
}
