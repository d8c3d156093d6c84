// Stand-in for the Google Play billing helper (no billing service here): it answers unpaid; only a test's own call to IabHelper.markPaidForTest marks a SKU paid.
package com.sytera.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The billing helper. Setup succeeds, and each call answers at once through its listener. No one
 * pays here: a purchase flow ends unpaid and the inventory owns nothing, unless a test has called
 * markPaidForTest for the SKU. A paid SKU is owned until it is consumed.
 */
public class IabHelper {

	static final String TAG = "StandIn-Billing";

	/**
	 * The SKUs paid for and not consumed, shared like the store's own records.
	 */
	private static final Set<String> PAID = new LinkedHashSet<String>();

	public IabHelper(final Context context, final String base64PublicKey) {
	}

	/**
	 * For tests only: records a payment for the SKU, so its purchase flow succeeds and the inventory
	 * owns it until it is consumed.
	 */
	public static void markPaidForTest(final String sku) {
		synchronized (PAID) {
			PAID.add(sku);
		}
	}

	private static boolean isPaid(final String sku) {
		synchronized (PAID) {
			return PAID.contains(sku);
		}
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		Log.i(TAG, "setup finished");
		// The listener runs before startSetup returns, as do those of the other calls here; the
		// Play billing helper answers setup, queries and consumes later, from its service
		// connection or a background thread.
		listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
	}

	public void launchPurchaseFlow(final Activity activity, final String sku, final int requestCode,
			final OnIabPurchaseFinishedListener listener) {
		if (isPaid(sku)) {
			Log.i(TAG, "purchase of " + sku + ": paid");
			listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), new Purchase(sku));
		} else {
			Log.i(TAG, "purchase of " + sku + ": unpaid");
			listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED, "Purchase not paid"), null);
		}
	}

	/**
	 * The stand-in starts no purchase activity, so no activity result is its own.
	 */
	public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		return false;
	}

	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		synchronized (PAID) {
			for (final String sku : PAID) {
				inventory.addPurchase(new Purchase(sku));
			}
		}
		Log.i(TAG, "inventory owns " + inventory.getAllOwnedSkus());
		listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), inventory);
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final boolean owned;
		synchronized (PAID) {
			owned = PAID.remove(purchase.getSku());
		}
		Log.i(TAG, "consume of " + purchase.getSku() + (owned ? ": consumed" : ": not owned"));
		listener.onConsumeFinished(purchase, owned ? new IabResult(IabResult.OK, "Successful consume of sku "
				+ purchase.getSku()) : new IabResult(IabResult.ITEM_NOT_OWNED, "Item not owned"));
	}

	/**
	 * There is no service connection to release.
	 */
	public void dispose() {
	}

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
