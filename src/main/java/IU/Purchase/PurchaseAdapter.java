/*
 * Keeps one lazily created adapter that sends purchase, restore, price and billing-check requests
 * to the market billing object picked by the static Option, and passes purchase callbacks on to a
 * listener given by the caller. setBillingAdapter must run first: it stores the listener, the
 * activity and the option, then builds the Google object. Purchase, restore and price requests run
 * on the UI thread of the cocos2d director's activity. Only the GOOGLE option has a case here; any
 * other value makes each request do nothing.
 */
package IU.Purchase;

import IU.BillingClass.BillingManager;
import IU.BillingClass.Google_InApp;
import IU.Util.IU_Tools;
import IU.Utill_interface.PurchaseListener;

import Welretec.PriceDataCallBack;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;

import org.cocos2d.nodes.CCDirector;

public class PurchaseAdapter extends BillingManager implements PurchaseListener {

	/**
	 * Shared by all callers and compared against PurchaseOption codes; the default 0 matches no
	 * case.
	 */
	public static int Option = 0;
	private static PurchaseAdapter purchaseAdapter = null;
	private PurchaseListener m_purchase_updata = null;
	private ContainerActivity m_Activity = null;
	private Google_InApp m_GIAP = null;

	public static PurchaseAdapter getinstance() {
		if (purchaseAdapter == null)
			purchaseAdapter = new PurchaseAdapter();
		return purchaseAdapter;
	}

	public void setBillingAdapter(PurchaseListener listener,
			ContainerActivity activity, boolean billinCheck, int Option) {

		m_purchase_updata = listener;
		m_Activity = activity;
		// The parameter shadows this static field, so the class name is needed to write the field.
		PurchaseAdapter.Option = Option;

		// The check flag is set before setInApp_market because that method reads isBillingCheck()
		// and passes it to the Google object.
		setBillingCheck(billinCheck); // 결제 진행 여부
		setInApp_market();
	}

	public void setM_purchase_updata(PurchaseListener m_purchase_updata) {
		this.m_purchase_updata = m_purchase_updata;
	}

	public Google_InApp get_Google_InApp() {
		return m_GIAP;
	}

	public void setInApp_market() {
		switch (Option) {
		case PurchaseOption.GOOGLE:
			m_GIAP = new Google_InApp();
			// Hands this adapter, the stored activity and the check flag to the new Google object.
			m_GIAP.set_Google_InApp(this, m_Activity, isBillingCheck());
			break;
		default:
			break;
		}
	}

	public void ReStore() {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With no network connection, restore is skipped and nothing is reported back.
				if (IU_Tools.getinstance().networkConnect()) {
					switch (Option) {
					case PurchaseOption.GOOGLE:
						m_GIAP.InitBillingData();
						break;
					default:
						break;
					}
				}
			}
		});

	}

	/**
	 * billing 셋팅 체크
	 */
	public void CheckBilling() {

		// Unlike purchase, restore and price, this runs on the caller's thread.
		switch (Option) {
		case PurchaseOption.GOOGLE:
			m_GIAP.CheckBilling();
			break;
		default:
			break;
		}

	}

	/**
	 * 구매
	 * 
	 * @param id
	 */
	public void sendBilling_id(String id) {
		// The id is copied into a final local so the anonymous Runnable can capture it.
		final String item_id = id;
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				switch (Option) {
				case PurchaseOption.GOOGLE:
					m_GIAP.purchase(item_id);
					break;
				default:
					break;
				}
			}
		});
	}

	public void setPrice(final PriceDataCallBack pdc) {

		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (Option) {
				case PurchaseOption.GOOGLE:
					m_GIAP.SetPrice(pdc);
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	public void UpdataPurchase(String id) {
		// Relays to the listener stored by setBillingAdapter or setM_purchase_updata, so one of
		// them must have run before this call.
		m_purchase_updata.UpdataPurchase(id);
	}

	@Override
	public void StartCall() {
		m_purchase_updata.StartCall();
	}

}
