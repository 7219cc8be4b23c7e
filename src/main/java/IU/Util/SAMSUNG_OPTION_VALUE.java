/*
 * Holds fixed constants: a version threshold, two Android package names and two deep-link
 * prefixes, one of which takes a product identifier appended to its end.
 */
package IU.Util;

public class SAMSUNG_OPTION_VALUE 
{
	public static final float KIDS_VISIBLE_VERSION = 4.0f;
	public static final String KIDS_SAMSUNG_PACKNAME = "com.bluepin.KidsSamsung";
	public static final String SAMSUNGAPPS_PACKNAME = "com.sec.android.app.samsungapps";
	public static final String SAMSUNGAPPS_SELLER_DETAIL_URL = "samsungapps://SellerDetail/SELLER_ID_PLACEHOLDER";
	public static final String SAMSUNG_PRODUCTDETAIL_URL = "samsungapps://ProductDetail/";
}
