// Stand-in for AndEngine's Box2D extension: written from this game's calls only; see README.
package org.anddev.andengine.extension.physics.box2d.util;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/** Hands out Vector2s and takes them back for reuse. */
public class Vector2Pool {
	private static final ArrayList<Vector2> POOL = new ArrayList<Vector2>();

	public static synchronized Vector2 obtain() {
		return POOL.isEmpty() ? new Vector2() : POOL.remove(POOL.size() - 1).set(0, 0);
	}

	public static Vector2 obtain(final Vector2 pCopyFrom) {
		return obtain().set(pCopyFrom);
	}

	public static Vector2 obtain(final float pX, final float pY) {
		return obtain().set(pX, pY);
	}

	public static synchronized void recycle(final Vector2 pVector2) {
		POOL.add(pVector2);
	}
}
