/*
 * Shared constants: a version threshold, a package name, a market details URL prefix ending in
 * "id=", and a seller URL.
 */
package LORLEVIO.Layer;

public class KEIDS_BUTTON_OPTION {

	public static final float KIDS_VISIBLE_VERSION = 4.0f;

	public static final String KIDS_APPLE_PACKNAME = "com.bluepin.kidsworldforgoogleplay";
	public static final String MARKET_PRODUCTDETAIL_URL = "market://details?id=";

	public static final String APPLE_SELLER_DETAIL_URL = "samsungapps://SellerDetail/SELLER_ID_PLACEHOLDER";

}
