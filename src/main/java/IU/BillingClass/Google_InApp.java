/*
 * Wraps the Google in-app billing helper to set up billing, buy, restore and look up prices.
 * Requests made before setup finishes are queued through whenReady and run in order once setup
 * succeeds. A failed setup drops the helper and the queue, so the next request starts setup again.
 * A successful purchase, an already-owned purchase, and every item the store reports on restore
 * are granted by setting the matching DbAdapter rows to state 2, and then the PurchaseListener is
 * told.
 */
package IU.BillingClass;

import LORLEVIO.Manager.BmaManager;

import IU.Util.ContainerMessage;
import IU.Utill_interface.PurchaseListener;

import Welretec.PriceDataCallBack;
import Welretec.inapp_sale_info;
import Welretec.interfacePriceData;

import android.util.Log;

import billing.db.DbAdapter;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;

import com.google.billing.IabHelper;
import com.google.billing.IabResult;
import com.google.billing.Inventory;
import com.google.billing.Purchase;

import java.util.ArrayList;

/**
 * 구글 인앱 결제 : 설정, 구매, 복원, 가격 조회
 */
public class Google_InApp implements interfacePriceData {

	/**
	 * Request code passed to launchPurchaseFlow for every purchase.
	 */
	private static final int RC_REQUEST = 10001;

	private PurchaseListener m_Listener = null;
	private ContainerActivity m_Activity = null;
	private boolean m_BillingCheck = false;
	private IabHelper mHelper = null;
	private boolean m_SetupDone = false;
	/**
	 * Work waiting for setup; it is emptied after running, or dropped when setup fails.
	 */
	private ArrayList<Runnable> m_Waiting = new ArrayList<Runnable>();
	private inapp_sale_info m_PriceData = null;

	public void set_Google_InApp(PurchaseListener listener, ContainerActivity activity, boolean billingCheck) {
		m_Listener = listener;
		m_Activity = activity;
		m_BillingCheck = billingCheck;
		m_PriceData = new inapp_sale_info(this, activity);
		CheckBilling();
	}

	public IabHelper getInappHelper() {
		return mHelper;
	}

	public inapp_sale_info getInapp_price_data() {
		return m_PriceData;
	}

	/**
	 * billing 셋팅 체크 : 설정이 안되어 있으면 설정 후 StartCall
	 */
	public void CheckBilling() {
		// While a helper exists, repeated calls from whenReady do nothing, so queued work waits
		// for the setup already under way.
		if (mHelper != null)
			return;
		mHelper = new IabHelper(m_Activity);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isFailure()) {
					Log.d("IU", "billing setup fail: " + result);
					mHelper = null;
					m_Waiting.clear();
					return;
				}
				m_SetupDone = true;
				// Walks a copy, so a runnable that queues more work cannot change the list being
				// walked; m_SetupDone is already true, so such work runs at once instead.
				for (Runnable r : new ArrayList<Runnable>(m_Waiting))
					r.run();
				m_Waiting.clear();
				// StartCall fires only when billingCheck was true in set_Google_InApp.
				if (m_BillingCheck)
					m_Listener.StartCall();
			}
		});
	}

	private void whenReady(Runnable r) {
		if (m_SetupDone) {
			r.run();
		} else {
			m_Waiting.add(r);
			CheckBilling();
		}
	}

	/**
	 * 구매
	 */
	public void purchase(final String sku) {
		whenReady(new Runnable() {
			public void run() {
				mHelper.launchPurchaseFlow(m_Activity, sku, RC_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
					public void onIabPurchaseFinished(IabResult result, Purchase info) {
						// Grants on success for the same sku, or when the store says the item is
						// already owned, so the DB catches up with an earlier purchase.
						if ((result.isSuccess() && info != null && sku.equals(info.getSku()))
								|| result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
							Grant(sku);
							m_Listener.UpdataPurchase(sku);
						} else {
							// A user cancel ends silently and other failures show a message; both
							// clear is_buy.
							if (result.getResponse() != IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED)
								ContainerMessage.getinstance().InappMessage(result.getResponse());
							BmaManager.getInstance().is_buy = false;
						}
					}
				}, "");
			}
		});
	}

	/**
	 * 복원 : 스토어가 보유한 것으로 알려준 항목을 지급
	 */
	public void InitBillingData() {
		whenReady(new Runnable() {
			public void run() {
				mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
					public void onQueryInventoryFinished(IabResult result, Inventory inv) {
						// The loading dialog is dismissed before the result is checked, so it also
						// closes on failure.
						m_Activity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG_DISMISS);
						if (result.isFailure()) {
							ContainerMessage.getinstance().InappMessage(result.getResponse());
							return;
						}
						for (Purchase p : inv.getAllPurchases())
							Grant(p.getSku());
						// null tells the listener this was a restore rather than one sku.
						m_Listener.UpdataPurchase(null);
					}
				});
			}
		});
	}

	/**
	 * 마켓키로 구매 상태(2) : 파트 키는 그 번들, 시즌 키는 그 시즌, 팩 키는 전체
	 */
	private void Grant(String sku) {
		DbAdapter.getInstance().update_State_Note(sku, 2);
	}

	public void SetPrice(final PriceDataCallBack pdc) {
		whenReady(new Runnable() {
			public void run() {
				// Price lookup also waits for setup because it needs mHelper.
				m_PriceData.Sale_data(mHelper, DbAdapter.getInstance(), false, pdc);
			}
		});
	}

	@Override
	public void purchaseCall(int Status) {
		Log.d("IU", "price data: " + (Status == COMPLETE ? "complete" : "fail"));
	}
}
