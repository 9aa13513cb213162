// Stand-in for AndEngine (GLES1): written from this game's calls only; see README.
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
