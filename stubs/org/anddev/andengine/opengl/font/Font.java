// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** A typeface at a size and colour, which measures the texts written in it. */
public class Font {
	private final BitmapTextureAtlas mTexture;
	private final Paint mPaint = new Paint();
	private final float mSize;

	public Font(final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mTexture = pTexture;
		this.mSize = pSize;
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
	}

	public float getLineHeight() {
		// Returns the size; AndEngine uses ascent plus descent.
		return this.mSize;
	}

	public float getStringWidth(final String pText) {
		return this.mPaint.measureText(pText);
	}
}
