package com.belnoro.bubbles;

import java.util.Random;

import org.anddev.andengine.engine.camera.Camera;

/**
 * The game's camera. shake(duration, intensity) puts the centre at a random point within
 * intensity pixels of where it was, every frame for duration seconds, then puts it back.
 */
public class ShakeCamera extends Camera {

	private Random rdm = new Random();
	private boolean shaking = false;
	private float duration;
	private float intensity;
	private float elapsed;
	private float orgX, orgY;

	public ShakeCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void shake(float duration, float intensity) {
		// A shake during a shake keeps the centre the first one started from.
		if (!shaking) {
			orgX = getCenterX();
			orgY = getCenterY();
		}
		shaking = true;
		this.duration = duration;
		this.intensity = intensity;
		// A new shake restarts the timer with its own duration and intensity.
		elapsed = 0;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (shaking) {
			elapsed += pSecondsElapsed;
			if (elapsed < duration) {
				double angle = rdm.nextDouble() * 2 * Math.PI;
				float r = rdm.nextFloat() * intensity;
				// Each offset is taken from the saved centre, not from the last one, so offsets
				// never add up across frames.
				setCenter(orgX + (float) Math.cos(angle) * r, orgY + (float) Math.sin(angle) * r);
			} else {
				shaking = false;
				// Once elapsed reaches duration, the exact saved centre comes back.
				setCenter(orgX, orgY);
			}
		}
	}
}
