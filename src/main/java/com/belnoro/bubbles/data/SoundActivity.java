/*
 * Wraps an Android SoundPool that loads the game's sound effects and plays them at a level tied to
 * the device's music stream volume. The constructor creates the pool and reads the current volume,
 * then loads each clip into the sm table, indexed by the numeric sound fields that playSound
 * takes. setVolume changes both the system volume and the cached level used for playback.
 */
package com.belnoro.bubbles.data;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.belnoro.bubbles.R;

public class SoundActivity {
	public int streamVolume = 2;
	public boolean soundon = true;
	/**
	 * No clip is loaded at index 0, so sm[0] stays 0.
	 */
	public int noSound = 0;
	public int sBubbleShoot = 1;
	public int sBomBShoot = 2;
	public int sCrashBoard = 3;
	public int sCrashBubble = 4;
	public int sBombSound = 5;
	public int sBubbleDestroy1 = 6;
	public int sBubbleDestroy2 = 7;
	public int sBubbleDestroy3 = 8;
	public int sBubbleDestroy4 = 9;
	public int sWinSound = 10;
	public int sLoseSound = 11;
	public int sBubblePrepare = 12;
	public int sStart = 13;
	public int sMove = 14;
	public SoundPool soundPool;
	public int[] sm;
	/**
	 * Sizes both the pool's stream count and sm, so it must exceed the largest sound index, 14.
	 */
	private int TotalSound = 15;
	private Context mContext;
	private AudioManager mgr;

	public SoundActivity(Context pContext) {
		mContext = pContext;
		// initSounds must run first, because loadSfx loads into the soundPool that it creates.
		initSounds();
		loadSfx();
	}

	public void initSounds() {
		soundPool = new SoundPool(TotalSound, AudioManager.STREAM_MUSIC, 100);
		mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// Read here and kept up to date by setVolume.
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void setVolume(float v) {
		int max = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales a percentage from 0 to 100 to stream steps, truncating, so v = 50 with a maximum
		// of 15 gives 7.
		int r = (int) (max * v / 100);
		mgr.setStreamVolume(AudioManager.STREAM_MUSIC, r, 0);
		streamVolume = r;
		// Plays the start clip at the new level as audible feedback.
		playSound(sStart, 0);
	}

	public void loadSfx() {
		sm = new int[TotalSound];

		sm[sBomBShoot] = soundPool.load(mContext, R.raw.bomb, 1);
		sm[sBombSound] = soundPool.load(mContext, R.raw.bombpre, 1);
		sm[sBubbleDestroy1] = soundPool.load(mContext, R.raw.move1, 1);
		sm[sBubbleDestroy2] = soundPool.load(mContext, R.raw.move2, 1);
		sm[sBubbleDestroy3] = soundPool.load(mContext, R.raw.move3, 1);
		sm[sBubbleDestroy4] = soundPool.load(mContext, R.raw.move4, 1);
		sm[sBubblePrepare] = soundPool.load(mContext, R.raw.bubbleprepare, 1);
		sm[sBubbleShoot] = soundPool.load(mContext, R.raw.bubbleshoot, 1);
		sm[sCrashBoard] = soundPool.load(mContext, R.raw.crashboard, 1);
		sm[sCrashBubble] = soundPool.load(mContext, R.raw.crashbubble, 1);
		sm[sLoseSound] = soundPool.load(mContext, R.raw.level_failed, 1);
		sm[sMove] = soundPool.load(mContext, R.raw.compressmove, 1);
		sm[sStart] = soundPool.load(mContext, R.raw.ok, 1);
		sm[sWinSound] = soundPool.load(mContext, R.raw.level_cleared, 1);
	}

	/**
	 * The id must be a sound index below TotalSound; for SoundPool, a loop of 0 plays once and -1
	 * repeats until stopped.
	 */
	public void playSound(int id, int loop) {
		if (soundon) {
			// The stream volume as a fraction of its maximum, so 7 of 15 gives 0.47.
			float volume = (float) streamVolume / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Priority 1, at normal playback rate.
			soundPool.play(sm[id], volume, volume, 1, loop,
					1.0f);
		}
	}

	public void releaseSource() {
	}
}
