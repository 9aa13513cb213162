/*
 * Stores four tunable float settings, sound, difficulty, frequency and damping, with plain getters
 * and setters and no range checks.
 */
package com.belnoro.bubbles.data;

public class Config {
	/**
	 * These full-scale values are what the slider code treats as 100 percent; they are public and
	 * not final, so changing one rescales every bar.
	 */
	public static float MAXSOUND = 100.0f;
	
	public static float MAXDIFF = 100.0f;
	
	public static float MAXFREQ = 50.0f;
	
	public static float MAXDAMP = 1.0f;
	
	private float Sound;
	
	private float Diff;
	
	private float Freq;
	
	private float Damp;
	
	public Config(float sound, float diff, float freq, float damp) {
		this.Sound = sound;
		this.Diff = diff;
		this.Freq = freq;
		this.Damp = damp;
	}
	
	public float getSound() {
		return Sound;
	}
	
	public float getDiff() {
		return Diff;
	}
	
	public float getFreq() {
		return Freq;
	}
	
	public float getDamp() {
		return Damp;
	}
	
	public void setSound(float v) {
		Sound = v;
	}
	
	public void setDiff(float v) {
		Diff = v;
	}
	
	public void setFreq(float v) {
		Freq = v;
	}
	
	public void setDamp(float v) {
		Damp = v;
	}

}
