// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
// Nothing is drawn: the view only hands its touches to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

/** The game's view: each MotionEvent on it goes to the engine. */
public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setRenderer(final Engine pEngine) {
		this.mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		return this.mEngine != null && this.getWidth() > 0 && this.getHeight() > 0 && this.mEngine.onTouch(pEvent, this.getWidth(), this.getHeight());
	}
}
