// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;
import java.util.Arrays;

/** Holds the fonts the game loaded. */
public class FontManager {
	private final ArrayList<Font> mFonts = new ArrayList<Font>();

	public void loadFonts(final Font... pFonts) {
		this.mFonts.addAll(Arrays.asList(pFonts));
	}
}
