// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.opengl.texture;

/** How a texture would be filtered; a plain holder, as nothing is drawn. */
public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
