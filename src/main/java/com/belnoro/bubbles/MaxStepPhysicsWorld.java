/*
 * Runs a Box2D physics world that never advances more than one fixed step per frame. The
 * constructors turn a steps-per-second rate into a step length. onUpdate runs queued runnables,
 * steps the world by at most that length, and then lets the physics connectors move their shapes
 * to the new body positions.
 */
package com.belnoro.bubbles;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class MaxStepPhysicsWorld extends PhysicsWorld {
	// ===========================================================
	// Constants
	// ===========================================================

	public static final int STEPSPERSECOND_DEFAULT = 60;

	// ===========================================================
	// Fields
	// ===========================================================

	private final float mStepLength;

	// ===========================================================
	// Constructors
	// ===========================================================

	public MaxStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		this.mStepLength = 1.0f / pStepsPerSecond;
	}

	public MaxStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		super(pGravity, pAllowSleep, pVelocityIterations, pPositionIterations);
		this.mStepLength = 1.0f / pStepsPerSecond;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mRunnableHandler.onUpdate(pSecondsElapsed);

		// Long frames are cut to one step rather than split into several; at 60 steps per second
		// the step is about 0.0167 s, so a 0.05 s frame advances the world only 0.0167 s and
		// simulated time falls behind real time. A rate of 0 gives an infinite step length, so the
		// elapsed time is used as is.
		final float stepLength = (pSecondsElapsed >= mStepLength) ? mStepLength : pSecondsElapsed;
		this.mWorld.step(stepLength, this.mVelocityIterations, this.mPositionIterations);

		this.mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
	}
}
