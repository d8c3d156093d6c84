// Stand-in for the Google Mobile Ads SDK (no ad service here): only the members the game's managers call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * A banner view. It serves no adverts: it is a plain view of the banner's size that the managers
 * can place, show and hide.
 */
public class AdView extends View {

	static final String TAG = "StandIn-Ads";

	private AdSize m_AdSize;
	private String m_AdUnitId;

	public AdView(final Context context) {
		super(context);
	}

	public void setAdUnitId(final String adUnitId) {
		m_AdUnitId = adUnitId;
	}

	public void setAdSize(final AdSize adSize) {
		// A second size is accepted here, while the SDK's AdView throws once its size is set
		// twice.
		m_AdSize = adSize;
		requestLayout();
	}

	/**
	 * There is no advert to fetch; the request is only logged.
	 */
	public void loadAd(final AdRequest request) {
		Log.i(TAG, "banner " + m_AdUnitId + ": load requested, no advert served");
	}

	/**
	 * There is no advert loading to stop; the call is only logged.
	 */
	public void destroy() {
		Log.i(TAG, "banner " + m_AdUnitId + ": destroyed");
	}

	/**
	 * Takes the banner's size in pixels once a size is set.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		if (m_AdSize == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		final float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (m_AdSize.m_Width * density), (int) (m_AdSize.m_Height * density));
	}
}
