// Stand-in for the GetJar SDK (no GetJar service here): it answers unpaid; only a test's own call to GetJarManager.deliverPurchaseForTest delivers a purchase.
package com.getjar.sdk;

import android.os.ResultReceiver;

/**
 * The app's link to GetJar: the receiver that purchase results go to.
 */
public class GetJarContext {

	final ResultReceiver m_Receiver;

	GetJarContext(final ResultReceiver receiver) {
		m_Receiver = receiver;
	}
}
