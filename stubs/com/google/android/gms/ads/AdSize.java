// Stand-in for Google's mobile ads: no ad service is reached; see README.
package com.google.android.gms.ads;

/** The size of a banner. */
public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
