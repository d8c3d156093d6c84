// Stand-in for the GetJar SDK (no GetJar service here): it answers unpaid; only a test's own call to GetJarManager.deliverPurchaseForTest delivers a purchase.
package com.getjar.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.getjar.sdk.response.PurchaseSucceededResponse;

/**
 * Creates the app's GetJar context. The last one created is where a test's purchase goes.
 */
public class GetJarManager {

	static final String TAG = "StandIn-GetJar";

	private static GetJarContext s_LastContext;

	public static GetJarContext createContext(final String appToken, final String encryptionKey,
			final Context context, final ResultReceiver receiver) {
		Log.i(TAG, "context created");
		s_LastContext = new GetJarContext(receiver);
		return s_LastContext;
	}

	/**
	 * For tests only: delivers a successful purchase of the named product to the receiver of the
	 * last context created.
	 */
	public static void deliverPurchaseForTest(final String productName) {
		if (s_LastContext == null) {
			throw new IllegalStateException("no GetJar context has been created");
		}
		Log.i(TAG, "purchase of " + productName + ": delivered by a test");
		final Bundle result = new Bundle();
		result.putSerializable("purchase", new PurchaseSucceededResponse(productName));
		s_LastContext.m_Receiver.send(0, result);
	}
}
