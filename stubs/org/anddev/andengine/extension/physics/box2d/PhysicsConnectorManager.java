// Stand-in for AndEngine's Box2D extension: written from this game's calls only; see README.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.shape.Shape;

/** The physics connectors of a world, updated together. */
public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> implements IUpdateHandler {
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (int i = 0; i < this.size(); i++) {
			this.get(i).onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
	}

	public Shape findShapeByBody(final Body pBody) {
		for (int i = 0; i < this.size(); i++) {
			if (this.get(i).getBody() == pBody) {
				return this.get(i).getShape();
			}
		}
		return null;
	}
}
