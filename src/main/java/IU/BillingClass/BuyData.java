/*
 * Pairs an int division code with a Purchase and a cancel key. The cancel key stays null when the
 * two-argument constructor is used. All three fields have getters and setters.
 */
package IU.BillingClass;

import com.google.billing.Purchase;

public class BuyData {
	private int mDivision;
	private Purchase purchase;
	private String mCancel_key;
	public int getmDivision() {
		return mDivision;
	}

	public void setmDivision(int mDivision) {
		this.mDivision = mDivision;
	}

	public Purchase getPurchase() {
		return purchase;
	}
	public void setPurchase(Purchase purchase) {
		this.purchase = purchase;
	}
	
	public BuyData(int division, Purchase pur) {
		mDivision = division;
		purchase = pur;
	}
	
	public BuyData(int division, Purchase pur, String cancelkey) {
		mDivision = division;
		purchase = pur;
		mCancel_key = cancelkey;
	}

	public String getCancel_key() {
		return mCancel_key;
	}

	public void setCancel_key(String mCancel_key) {
		this.mCancel_key = mCancel_key;
	}
}
