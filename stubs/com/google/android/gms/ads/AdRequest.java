// Stand-in for Google's mobile ads: no ad service is reached; see README.
package com.google.android.gms.ads;

/** A request for an ad; it asks for nothing here. */
public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			// Unlike the SDK's, this request carries no settings.
			return new AdRequest();
		}
	}
}
