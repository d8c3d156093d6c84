package com.sytera.getjar;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.getjar.sdk.ConsumableProduct;
import com.getjar.sdk.GetJarContext;
import com.getjar.sdk.GetJarPage;
import com.getjar.sdk.Localization;
import com.getjar.sdk.Pricing;
import com.getjar.sdk.RecommendedPrices;
import com.getjar.sdk.User;
import com.getjar.sdk.UserAuth;
import com.getjar.sdk.listener.EnsureUserAuthListener;
import com.getjar.sdk.listener.RecommendedPricesListener;

import java.util.ArrayList;

public class ConsumableProductHelper {

	/**
	 * Creates a helper which can be used to buy consumables
	 * 
	 * @param getJarContext
	 *            The Context for the GetJar SDK.
	 * @param activityContext
	 *            The Activity context
	 */
	ConsumableProductHelper(GetJarContext getJarContext,
			Activity activityContext) {
		this.getJarContext = getJarContext;
		this.activityContext = activityContext;
	}

	/**
	 * Buy a consumable product with GetJar.
	 * 
	 * @param consumableProduct
	 *            the product to purchase
	 */
	void buy(ConsumableProduct consumableProduct) {
		if (consumableProduct == null) {
			throw new IllegalArgumentException(
					"consumableProduct cannot be null");
		}

		// Only the most recent product is kept, so a second buy before the first flow finishes
		// changes which product the listeners below act on.
		this.consumableProduct = consumableProduct;

		// Ensure that a GetJar user is signed in, and then launch the page
		UserAuth userAuth = new UserAuth(getJarContext);
		// Pricing and the purchase page continue in consumableUserAuthListener once an account is
		// chosen.
		userAuth.ensureUserAsync("Pick an account for your purchase",
				consumableUserAuthListener);
	}

	/**
	 * Callback which is notified after a user has picked an account to log into
	 * GetJar with. If the flow is successful, it will fire the
	 * RecommendedPrices flow for the product's price.
	 */
	private EnsureUserAuthListener consumableUserAuthListener = new EnsureUserAuthListener() {
		@Override
		public void userAuthCompleted(User user) {
			if (user != null) {
				Localization localization = new Localization(getJarContext);

				// Ask the Localization flow if we need to present a discount
				// price for the consumable
				consumablePricingList.clear();
				// After clear() the list is always empty, so only the add branch runs and the list
				// holds exactly one Pricing.
				if (consumablePricingList.isEmpty()) {
					// The amount is cast to int, dropping any fractional part.
					consumablePricingList.add(new Pricing((int) consumableProduct.getAmount()));
				} else {
					consumablePricingList.set(0,
							new Pricing((int) consumableProduct.getAmount()));
				}
				// Ask for recommended price
				localization.getRecommendedPricesAsync(
						consumablePricingList,
						consumableRecommendedPricesListener);
			} else {
				// Listener callbacks may arrive off the main thread, and a Toast must be shown
				// from the UI thread.
				activityContext.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activityContext,
								"Please pick a user account to continue.",
								Toast.LENGTH_SHORT).show();
					}
				});

			}
		}
	};

	/**
	 * Called when the recommended prices flow is complete.
	 */
	private RecommendedPricesListener consumableRecommendedPricesListener = new RecommendedPricesListener() {
		@Override
		public void recommendedPricesEvent(RecommendedPrices prices) {
			// Now that we have the recommended price for the item, we can
			// show the GetJar UI to finish the purchase
			consumableProduct = new ConsumableProduct(consumableProduct.getProductId(), consumableProduct.getProductName(), consumableProduct.getProductDescription(), consumableProduct.getAmount());
			// GetJarPage is created and shown on the UI thread because it opens user interface.
			activityContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GetJarPage consumablePage = new GetJarPage(
							getJarContext);
					consumablePage.setProduct(consumableProduct);
					consumablePage.showPage();
				}
			});
		};
	};

	private GetJarContext getJarContext;
	private Activity activityContext;
	private ConsumableProduct consumableProduct;
	private ArrayList<Pricing> consumablePricingList = new ArrayList<Pricing>(1);
	private AlertDialog consumableBuyDialog;

}
