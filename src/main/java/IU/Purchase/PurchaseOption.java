/*
 * Market codes compared against PurchaseAdapter.Option; only GOOGLE has a case there.
 */
package IU.Purchase;

public class PurchaseOption {

	public static final int GOOGLE = 1000;
	public static final int SAMSUNG = 2000;
	public static final int AMAZONE = 3000;

}
