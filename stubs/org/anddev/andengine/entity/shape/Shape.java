// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/** An entity with a size, which can be a touch area of a scene. */
public abstract class Shape extends Entity implements Scene.ITouchArea {
	private float mWidth;
	private float mHeight;
	private int mSourceBlendFunction;
	private int mDestinationBlendFunction;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/** The width before scaling. */
	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.getScaleX();
	}

	public float getHeightScaled() {
		return this.mHeight * this.getScaleY();
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mSourceBlendFunction = pSourceBlendFunction;
		this.mDestinationBlendFunction = pDestinationBlendFunction;
	}

	/** The centre on the scene, after scaling about the centre and turning about the rotation centre. */
	public float[] getSceneCenterCoordinates() {
		final double rad = Math.toRadians(this.getRotation());
		final float dx = this.mWidth / 2 - this.getRotationCenterX();
		final float dy = this.mHeight / 2 - this.getRotationCenterY();
		final float x = this.getRotationCenterX() + (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
		final float y = this.getRotationCenterY() + (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
		return new float[] { this.getSceneX() + x, this.getSceneY() + y };
	}

	/** Whether a scene point lies within the scaled, unturned bounds. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] center = this.getSceneCenterCoordinates();
		return Math.abs(pX - center[0]) <= this.getWidthScaled() / 2 && Math.abs(pY - center[1]) <= this.getHeightScaled() / 2;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		// Subtracts only the scene position, ignoring rotation and scale; AndEngine applies the
		// full inverse scene transformation.
		return new float[] { pX - this.getSceneX(), pY - this.getSceneY() };
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
