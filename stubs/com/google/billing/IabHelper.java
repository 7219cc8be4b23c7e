// Stands in for Google's in-app billing helper (billing service, not rebuilt). It answers unpaid: nothing is owned
// and a purchase flow ends user-cancelled, unless a test calls setPaid(sku, true). Results come on the main looper.
package com.google.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }

	private static final Set<String> sPaid = new HashSet<String>();
	private static Map<String, String> sCatalogue;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mSetupDone;
	private int mRequestCode = -1;
	private String mPurchasingSku;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	/**
	 * The real helper also takes a public key to verify purchase signatures; this one checks
	 * nothing.
	 */
	public IabHelper(Context ctx) {
	}

	/** The only way to make the store report a SKU paid (and owned). */
	public static synchronized void setPaid(String sku, boolean paid) {
		if (paid) sPaid.add(sku); else sPaid.remove(sku);
	}

	public static synchronized boolean isPaid(String sku) {
		return sPaid.contains(sku);
	}

	static synchronized Map<String, String> catalogue() {
		if (sCatalogue == null) {
			try (InputStream in = IabHelper.class.getResourceAsStream("catalogue.json")) {
				if (in == null) throw new IllegalStateException("com/google/billing/catalogue.json is not on the classpath");
				JSONArray items = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				Map<String, String> map = new LinkedHashMap<String, String>();
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					map.put(item.getString("productId"), item.toString());
				}
				sCatalogue = map;
			} catch (IllegalStateException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException("bad billing catalogue", e);
			}
		}
		return sCatalogue;
	}

	/**
	 * Always succeeds here; the real helper binds the Play billing service and can fail.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				mSetupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	/**
	 * Opens no store screen and ignores act and extraData, unlike the real helper.
	 */
	public void launchPurchaseFlow(Activity act, String sku, final int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone();
		mRequestCode = requestCode;
		mPurchasingSku = sku;
		mPurchaseListener = listener;
		final int resultCode = isPaid(sku) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		mHandler.post(new Runnable() {
			public void run() {
				handleActivityResult(requestCode, resultCode, null);
			}
		});
	}

	/** Ends the pending purchase flow; paid only when the SKU is set paid. Returns false for other requests. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		String sku = mPurchasingSku;
		mPurchaseListener = null;
		mRequestCode = -1;
		// A cancel gives response 1 here; the real helper reports its own user-cancelled code
		// instead.
		if (!catalogue().containsKey(sku))
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Item unavailable: " + sku), null);
		else if (resultCode == Activity.RESULT_OK && isPaid(sku))
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
		else
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
		return true;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		checkSetupDone();
		// Runs on the main looper; the real helper queries on a background thread.
		mHandler.post(new Runnable() {
			public void run() {
				Inventory inv = new Inventory();
				try {
					for (Map.Entry<String, String> e : catalogue().entrySet()) {
						if (isPaid(e.getKey())) inv.addPurchase(new Purchase(e.getKey()));
						if (querySkuDetails && moreSkus != null && moreSkus.contains(e.getKey()))
							inv.addSkuDetails(new SkuDetails(e.getValue()));
					}
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
			}
		});
	}

	private void checkSetupDone() {
		if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up.");
	}
}
