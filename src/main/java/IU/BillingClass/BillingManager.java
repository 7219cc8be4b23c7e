/*
 * Holds a billing-check flag, false by default, with a getter and setter, and an activity
 * reference that starts null and is only read.
 */
package IU.BillingClass;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;

public class BillingManager {
	private boolean BillingCheck = false;
	private ContainerActivity m_Activity = null;

	public ContainerActivity getM_Activity() {
		return m_Activity;
	}

	public boolean isBillingCheck() {
		return BillingCheck;
	}

	public void setBillingCheck(boolean billingCheck) {
		BillingCheck = billingCheck;
	}
}
