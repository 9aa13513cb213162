package com.belnoro.bubbles;

/** Aautomatically generated file. DO NOT MODIFY */
public final class BuildConfig {
	public final static boolean DEBUG = true;
}
