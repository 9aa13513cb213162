// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/** Changes an entity over time; the entity drops it once it is finished. */
public interface IEntityModifier {
	void onUpdate(float pSecondsElapsed, Entity pEntity);

	boolean isFinished();
}
