/*
 * Wraps an in-app billing helper so the game can buy, restore and count the items in the IAP
 * array. The constructor starts setup asynchronously, and once setup succeeds the owned items are
 * queried. That query result fills in store prices and records owned items. A managed purchase is
 * recorded at once, while other items are consumed first and recorded only after consumption
 * succeeds. Counts live in the "PURCHASES" shared preferences, keyed by Google ID, and each
 * recorded purchase notifies the registered callback. The host activity forwards onActivityResult
 * so the purchase flow can finish, and calls onDestroy to release the helper.
 */
package com.sytera.billing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sytera.core.BillingControl;
import com.sytera.core.InAppCallback;
import com.sytera.utils.AVDebug;

import java.util.ArrayList;

public class AVInAppManager implements BillingControl {

	/**
	 * Google IDs of every inventory item, built on first need and reused by every later inventory
	 * query.
	 */
	private ArrayList<String> m_SkuList;
	private Activity m_Activity = null;

	/**
	 * The array passed to the constructor, whose entries get their defaultPrice overwritten by a
	 * successful inventory query.
	 */
	private IAP[] m_Inventory;
	static final String TAG = "AVInAppManager";

	// request code for the purchase flow
	static final int RC_REQUEST = 10001;

	private InAppCallback callback;

	// The helper object
	private IabHelper mHelper;
	private String m_Base64Key;

	public AVInAppManager(final Activity activity, final String base64Key, final IAP[] inventory) {
		m_Activity = activity;
		m_Inventory = inventory;
		m_Base64Key = base64Key;
		onCreate();
	}

	@Override
	public void requestPurchase(final IAP iap) {
		// The purchase result comes back through onActivityResult, which hands it to the helper,
		// which then calls mPurchaseFinishedListener.
		mHelper.launchPurchaseFlow(m_Activity, iap.googleID, RC_REQUEST, mPurchaseFinishedListener);
	}

	// Creates the billing helper and queries the owned items once setup completes
	private void onCreate() {

		// the application's public key from the Google Play developer console
		final String base64EncodedPublicKey = m_Base64Key;
		mHelper = new IabHelper(m_Activity, base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(final IabResult result) {

				// If setup fails nothing is queried, so prices keep their defaults and owned items
				// are not recorded.
				if (!result.isSuccess()) {
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				if (m_SkuList == null) {

					m_SkuList = new ArrayList<String>();
					for (int i = 0; i < m_Inventory.length; i++) {
						m_SkuList.add(m_Inventory[i].googleID);
					}

				}
				mHelper.queryInventoryAsync(true, m_SkuList, mGotInventoryListener);

			}
		});
	}

	@Override
	public void restorePurchases() {

		if (m_SkuList == null) {

			m_SkuList = new ArrayList<String>();
			for (int i = 0; i < m_Inventory.length; i++) {
				m_SkuList.add(m_Inventory[i].googleID);
			}

		}
		// Starts the same query as the one after setup, on the UI thread; any exception from
		// starting it is ignored.
		m_Activity.runOnUiThread(new RestorePurchaseThread());
	}

	private final class RestorePurchaseThread implements Runnable {

		@Override
		public void run() {
			try {
				mHelper.queryInventoryAsync(true, m_SkuList, mGotInventoryListener);
			} catch (Exception e) {

			}
		}

	}

	public void onDestroy() {

		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;

	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
			// A failed or cancelled purchase records nothing.
			if (result.isFailure()) {
				return;
			}

			for (int i = 0; i < m_Inventory.length; i++) {
				if (m_Inventory[i].googleID.equals(purchase.getSku())) {
					// Managed items are counted now; the others are counted by
					// mConsumeFinishedListener once consumption succeeds.
					if (m_Inventory[i].isManaged) {
						saveInApp(purchase.getSku());
					} else {
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					}

				}
			}

		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(final Purchase purchase, final IabResult result) {
			if (result.isSuccess()) {
				saveInApp(purchase.getSku());
			}
		}
	};

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(final IabResult result, final Inventory inventory) {

			// On failure the result is only logged, and prices and counts are left unchanged.
			if (result.isFailure()) {
				System.out.println("AV " + result.getMessage());
				System.out.println("AV failure in gotInventory");
				System.out.println("AV  " + inventory);

				if (inventory != null)
					System.out.println("AV  " + inventory.getAllOwnedSkus());

				return;
			}

			// A SKU with no details throws here and stops price filling for the entries after it,
			// but the ownership loop below still runs.
			try {
				for (int i = 0; i < m_Inventory.length; i++) {
					System.out.println("AV got price " + m_Inventory[i].googleID);
					m_Inventory[i].defaultPrice = inventory.getSkuDetails(m_Inventory[i].googleID).getPrice();

				}
			} catch (Exception e) {

			}
			for (int i = 0; i < m_Inventory.length; i++) {
				System.out.println("AV got inventory " + m_Inventory[i].googleID);
				if (inventory.hasPurchase(m_Inventory[i].googleID)) {

					// Owned managed items are counted again on every successful query, adding one
					// each time.
					if (!m_Inventory[i].isManaged) {
						mHelper.consumeAsync(inventory.getPurchase(m_Inventory[i].googleID), mConsumeFinishedListener);
					} else {

						saveInApp(m_Inventory[i].googleID);
					}
				}
			}

		}
	};

	@Override
	public String getLocalisedCost(final IAP iap, String price) {
		// Returns the price argument unchanged when no entry matches; otherwise the entry's
		// defaultPrice, which holds the store price once a query has filled it.
		for (int i = 0; i < m_Inventory.length; i++) {
			if (m_Inventory[i].googleID.equals(iap.googleID)) {
				price = m_Inventory[i].defaultPrice;
				break;
			}
		}

		return price;
	}

	/**
	 * Adds one to the stored count for this ID, so 2 becomes 3, and commit writes it before the
	 * callback runs.
	 */
	private void saveInApp(final String internalId) {
		AVDebug.Log(TAG, "in app purchased");
		SharedPreferences share = m_Activity.getSharedPreferences("PURCHASES", 0);
		int current = share.getInt(internalId, 0);
		SharedPreferences.Editor edit = share.edit();
		edit.putInt(internalId, current + 1);
		edit.commit();
		if (callback != null)
			callback.handleNewPurchases();
	}

	@Override
	public int getAmountPurchased(final IAP iap) {
		// Zero for an ID that has never been recorded.
		SharedPreferences share = m_Activity.getSharedPreferences("PURCHASES", 0);
		int current = share.getInt(iap.googleID, 0);
		return current;
	}

	/**
	 * Returns whether the helper handled this result.
	 */
	public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Pass on the activity result to the helper for handling
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setInAppHandler(final InAppCallback cb) {
		callback = cb;
	}

}
