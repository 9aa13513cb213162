// Stand-in for Google's mobile ads: no ad service is reached; see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner view that never gets an ad, so it stays empty. */
public class AdView extends View {
	private AdSize mAdSize;
	private String mAdUnitId;

	public AdView(final Context pContext) {
		super(pContext);
	}

	public void setAdSize(final AdSize pAdSize) {
		this.mAdSize = pAdSize;
	}

	public void setAdUnitId(final String pAdUnitId) {
		this.mAdUnitId = pAdUnitId;
	}

	public void loadAd(final AdRequest pAdRequest) {
	}

	public void destroy() {
	}
}
