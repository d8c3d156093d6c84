/*
 * Connects a game to the SponsorPay SDK on Android and keeps earned currency and unlocked item ids
 * in SharedPreferences. The constructor sets up a per-install user id and builds the currency
 * listener. showOffers opens the offer wall, onActivityResult can call requestNewMoney, and that
 * listener adds the received delta to the stored total that getTotalMoneyEarned reads. onResume
 * asks the server for unlock status and stores each unlocked item id as a key, and getUnlocks
 * returns those keys. Currency and unlocks live in two separate preference files.
 */
package com.sytera.sponsorpay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.sponsorpay.sdk.android.advertiser.SponsorPayAdvertiser;
import com.sponsorpay.sdk.android.publisher.AbstractResponse;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.sdk.android.publisher.unlock.SPUnlockResponseListener;
import com.sponsorpay.sdk.android.publisher.unlock.UnlockedItemsResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class AndroidSponsorPay implements SponsorPayInterface {

	/**
	 * Empty until the constructor loads or creates it; the SDK calls in this class pass it to
	 * identify this install.
	 */
	String userId = "";
	String securityToken = "YOUR_SECURITY_TOKEN";
	String applicationId = "YOUR_APP_ID";
	private final Activity activity;

	SPCurrencyServerListener requestListener;

	public AndroidSponsorPay(final Activity activity) {

		SharedPreferences settings = activity.getSharedPreferences(
				"SPONSOR_PAY_CURRENCY", 0);
		// An empty string means no id has been stored yet.
		userId = settings.getString("USER", "");
		// generate a user id once and keep it in the preferences
		if (userId.equals("")) {

			String androidId = Settings.Secure.getString(
					activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (androidId == null) {
				androidId = "id";
			}
			// Appends a random int from 0 to Integer.MAX_VALUE-1. For example, androidId "abc"
			// with Math.random() 0.5 gives "abc1073741823". A null ANDROID_ID falls back to the
			// prefix "id".
			userId = androidId + (int) (Math.random() * Integer.MAX_VALUE);

		}

		// Writes the id back on every construction, so a newly generated id survives restarts and
		// later runs reuse it.
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("USER", userId);

		editor.commit();
		this.activity = activity;
		SponsorPayAdvertiser.register(activity.getApplicationContext());

		requestListener = new SPCurrencyServerListener() {

			@Override
			public void onSPCurrencyServerError(
					CurrencyServerAbstractResponse response) {
				Gdx.app.log("SPCurrencyServerListener",
						"Request or Response Error: "
								+ response.getErrorType());
			}

			@Override
			public void onSPCurrencyDeltaReceived(
					CurrencyServerDeltaOfCoinsResponse response) {
				double deltaOfCoins = response.getDeltaOfCoins();
				String latestTransactionId = response
						.getLatestTransactionId();

				Gdx.app.log("SPCurrencyServerListener",
						"Response From Currency Server. Delta of Coins: "
								+ String.valueOf(deltaOfCoins)
								+ ", Latest Transaction Id: "
								+ latestTransactionId);

				// The cast truncates toward zero, so a delta of 2.7 adds 2 and -1.5 adds -1.
				int money = (int) deltaOfCoins;

				SharedPreferences settings = AndroidSponsorPay.this.activity
						.getSharedPreferences("SPONSOR_PAY_CURRENCY", 0);
				SharedPreferences.Editor editor = settings.edit();
				// Running total that starts from 0 and accumulates each delta; for example, stored
				// 10 plus delta 5 saves 15.
				int saveMoney = settings.getInt("MONEY", 0);
				saveMoney += money;
				editor.putInt("MONEY", saveMoney);

				editor.commit();

			}
		};

	}

	@Override
	public void showOffers() {
		Intent i = SponsorPayPublisher.getIntentForOfferWallActivity(
				activity.getApplicationContext(), userId);

		// Starts the offer wall with 255 as the request code; onActivityResult below tests
		// resultCode against 255 before asking for new coins.
		activity.startActivityForResult(i, 255);
	}

	@Override
	public int getTotalMoneyEarned() {

		SharedPreferences settings = activity.getSharedPreferences(
				"SPONSOR_PAY_CURRENCY", 0);

		int saveMoney = settings.getInt("MONEY", 0);

		return saveMoney;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 255) {

			requestNewMoney();
		}
	}

	@Override
	public void requestNewMoney() {

		// The result arrives asynchronously through requestListener, which updates the MONEY
		// total.
		SponsorPayPublisher.requestNewCoins(activity.getApplicationContext(), userId, requestListener, "",
				securityToken, applicationId);

	}

	@Override
	public void tryToGetItem(String name) {
		Gdx.app.log("SPONSOR", "getting item " + name);
		Intent i = SponsorPayPublisher.getIntentForUnlockOfferWallActivity(activity.getApplicationContext(),
				userId, name, null);
		activity.startActivity(i);
	}

	public void onResume() {

		SponsorPayPublisher.requestUnlockItemsStatus(activity.getApplicationContext(), userId, new SPUnlockResponseListener() {
			@Override
			public void onSPUnlockRequestError(AbstractResponse response) {

			}

			@Override
			public void onSPUnlockItemsStatusResponseReceived(UnlockedItemsResponse response) {
				Map<String, UnlockedItemsResponse.Item> items = response.getItems();
				Iterator<UnlockedItemsResponse.Item> it = items.values().iterator();
				while (it.hasNext()) {

					// Unlocks are kept in the "AndroidSponsorPay" file, apart from the currency
					// file. Only unlocked items are written, and nothing here resets an id to
					// false.
					SharedPreferences settings = activity.getSharedPreferences("AndroidSponsorPay", 0);
					SharedPreferences.Editor editor = settings.edit();
					UnlockedItemsResponse.Item i = it.next();
					if (i.isUnlocked()) {
						editor.putBoolean(i.getId(), true);
						Log.v("AndroidSponsorPay", "unlocked 1");
					}

					editor.commit();

				}
			}
		}, securityToken);

	}

	@Override
	public ArrayList<String> getUnlocks() {
		SharedPreferences settings = activity.getSharedPreferences("AndroidSponsorPay", 0);
		Map<String, ?> keys = settings.getAll();

		ArrayList<String> things = new ArrayList<String>();

		// Collects every key in that file whatever its value, so the list holds the ids written as
		// unlocked.
		for (Map.Entry<String, ?> entry : keys.entrySet()) {
			things.add(entry.getKey());
			Log.d("getting values", entry.getKey() + ": " + entry.getValue().toString());
		}

		return things;
	}

}
