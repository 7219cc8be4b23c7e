// Stands in for Google's in-app billing helper (billing service, not rebuilt): a catalogue item (catalogue.json).
package com.google.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	private final String mJson;
	private final JSONObject mItem;

	public SkuDetails(String json) throws JSONException {
		mJson = json;
		mItem = new JSONObject(json);
	}

	public String getSku() { return mItem.optString("productId"); }
	public String getPrice() { return mItem.optString("price"); }
	public String getJson() { return mJson; }
}
