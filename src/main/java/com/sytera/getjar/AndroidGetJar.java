/*
 * Records GetJar consumable purchases as per-product counts in private shared preferences, and
 * starts new purchases through ConsumableProductHelper. The constructor builds the GetJar context
 * with a RewardsReceiver attached. If creating the context throws, crashed is set and purchaseItem
 * then does nothing. Purchase results arrive in RewardsReceiver, which increments the stored
 * count, and getAmountPurchased reads that same preferences file and key.
 */
package com.sytera.getjar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.sytera.agrr.GetJarConstants;
import com.getjar.sdk.ConsumableProduct;
import com.getjar.sdk.GetJarContext;
import com.getjar.sdk.GetJarManager;
import com.getjar.sdk.response.PurchaseSucceededResponse;

public class AndroidGetJar implements GetJarInterface {

	private GetJarContext mGjContext;
	private ConsumableProductHelper consumableHelper;
	private final Activity activity;
	private boolean crashed = false;
	private GetJarCallback callback;

	public AndroidGetJar(Activity activityContext) {
		this.activity = activityContext;
		try {
			mGjContext = GetJarManager.createContext(GetJarConstants.APP_TOKEN,
					GetJarConstants.ENCRYPTION_KEY, activityContext,
					new RewardsReceiver());
		} catch (Exception e) {
			crashed = true;
			Log.e("Consumables Sample", "Error creating Getjar Context");
		}

		consumableHelper = new ConsumableProductHelper(mGjContext,
				activityContext);
	}

	@Override
	public void purchaseItem(int pos) {
		if (!crashed) {
			// pos indexes four parallel constant arrays, so it must be below their common length;
			// for example, pos 0 builds the product from entry 0 of the ids, names, descriptions
			// and prices.
			ConsumableProduct consumableProduct = new ConsumableProduct(
					GetJarConstants.CONSUMABLE_PRODUCT_IDS[pos],
					GetJarConstants.CONSUMABLE_PRODUCT_NAMES[pos],
					GetJarConstants.CONSUMABLE_PRODUCT_DESCRIPTIONS[pos],
					GetJarConstants.CONSUMABLE_PRODUCT_PRICES[pos]);
			consumableHelper.buy(consumableProduct);
		}
	}

	private void saveInApp(String id) {
		SharedPreferences share = activity.getSharedPreferences(
				"PURCHASESGETJAR", Activity.MODE_PRIVATE);
		// A key that was never stored reads as 0, so the first purchase of a product stores 1.
		int i = share.getInt(id, 0);

		SharedPreferences.Editor edit = share.edit();
		edit.putInt(id, i + 1);

		edit.commit();
	}

	@Override
	public int getAmountPurchased(String id) {
		SharedPreferences share = activity.getSharedPreferences(
				"PURCHASESGETJAR", Activity.MODE_PRIVATE);
		int i = share.getInt(id, 0);
		return i;
	}

	/**
	 * Callback which handles the results of the getjar purchase attempt.
	 */
	public class RewardsReceiver extends ResultReceiver {
		public RewardsReceiver() {

			super(null);
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {

			// A PurchaseSucceededResponse marks a successful purchase
			for (String key : resultData.keySet()) {
				Object obj = resultData.get(key);
				if (obj instanceof PurchaseSucceededResponse) {
					PurchaseSucceededResponse response = (PurchaseSucceededResponse) obj;
					String name = response.getProductName();
					for (int i = 0; i < GetJarConstants.CONSUMABLE_PRODUCT_NAMES.length; i++) {
						if (name
								.equals(GetJarConstants.CONSUMABLE_PRODUCT_NAMES[i])) {
							// The count is keyed by product name rather than product id, so
							// callers of getAmountPurchased must pass the name.
							saveInApp(name);
						}
					}
				}

				// The callback runs once for each bundle entry, whether or not that entry was a
				// purchase.
				if (callback != null) {
					callback.handleCallback();
				}
			}
		}
	}

	@Override
	public void setCallback(GetJarCallback callback) {
		this.callback = callback;
	}

}
