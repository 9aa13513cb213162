package com.belnoro.bubbles.modifier;

import java.util.Random;

import org.anddev.andengine.entity.particle.Particle;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;

/**
 * Changes a particle's direction as it flies: every update adds a random amount between -n and n
 * to each of its velocity components.
 */
public class RandomDirectionModifier implements IParticleModifier {

	private Random rdm = new Random();
	private float range;

	public RandomDirectionModifier(float n) {
		range = n;
	}

	@Override
	public void onInitializeParticle(Particle pParticle) {
	}

	@Override
	public void onUpdateParticle(Particle pParticle) {
		// The change is per update, not per second. It accumulates, so the velocity wanders
		// further the longer the particle lives.
		float vx = pParticle.getVelocityX() + (rdm.nextFloat() * 2 - 1) * range;
		float vy = pParticle.getVelocityY() + (rdm.nextFloat() * 2 - 1) * range;
		pParticle.setVelocity(vx, vy);
	}
}
