// Stands in for Google's in-app billing helper (billing service, not rebuilt): a paid item of the store.
package com.google.billing;

public class Purchase {
	private final String mSku;

	/**
	 * Only the SKU; the real class parses purchase JSON and a signature.
	 */
	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() { return mSku; }
}
