// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.entity.particle.emitter;

/** Particles are born on the outline of a rectangle around its centre. */
public class RectangleOutlineParticleEmitter extends BaseParticleEmitter {
	private final float mWidth;
	private final float mHeight;

	public RectangleOutlineParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		float along = RANDOM.nextFloat() * 2 * (this.mWidth + this.mHeight);
		final float left = this.mCenterX - this.mWidth / 2;
		final float top = this.mCenterY - this.mHeight / 2;
		if (along < this.mWidth) {
			pOffset[0] = left + along;
			pOffset[1] = top;
		} else if ((along -= this.mWidth) < this.mHeight) {
			pOffset[0] = left + this.mWidth;
			pOffset[1] = top + along;
		} else if ((along -= this.mHeight) < this.mWidth) {
			pOffset[0] = left + this.mWidth - along;
			pOffset[1] = top + this.mHeight;
		} else {
			pOffset[0] = left;
			pOffset[1] = top + this.mHeight - (along - this.mWidth);
		}
	}
}
