/*
 * Looks up store prices for a computed list of product ids and caches them for later lookups. A
 * Sale_data overload clears the caches and builds the id list with Inapp_key_list from the
 * DbAdapter package rows and the Setting popup flags. It then starts an asynchronous inventory
 * query with this object as the listener. onQueryInventoryFinished fills m_Sale_price with
 * digits-only prices and m_fulldatainfo with the store's formatted price, then posts COMPLETE or
 * FAILS to mainHandler. The handler dismisses the shared loading dialog and reports the outcome to
 * the interfacePriceData listener and, if set, the PriceDataCallBack; getPrice and getTp read the
 * caches afterward.
 */
package Welretec;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.ProgerssDialog;

import IU.Util.ContainerMessage;
import IU.Util.Save_Preferences;
import IU.Util.Setting;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import billing.db.DbAdapter;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;
import taltemex.cont.POLI_ENGLISH.R;

import com.google.billing.IabHelper;
import com.google.billing.IabResult;
import com.google.billing.Inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * [설명] 구글 결재 시스템 클래스
 * 
 */
public class  inapp_sale_info implements IabHelper.QueryInventoryFinishedListener {  
	
	/**
	 * Message codes for mainHandler only; the listener is told interfacePriceData.COMPLETE or
	 * FAILS instead, whose values differ from these.
	 */
	public	static final	int				COMPLETE	= 1000;
	public	static final	int				FAILS		= -1001;
	
	/**
	 * Keyed by product id; holds prices reduced by number() to digits and dots, e.g. 4.99 from
	 * $4.99.
	 */
	private	HashMap<String, String> 		m_Sale_price = null;
	/**
	 * Keyed by product id; holds the store price string as returned, currency symbol included.
	 */
	private	HashMap<String, String> 		m_fulldatainfo = null;
	/**
	 * Ids sent in the last query; onQueryInventoryFinished walks this list, so it must still hold
	 * the ids the query was started with.
	 */
	private	ArrayList<String>       		keylist = null;

	private		Activity 	main_Activity = null;   

	private boolean				m_Dialog_on			= false;
 
	private interfacePriceData			m_PriceData			= null;
	private PriceDataCallBack		pricecallback		= null;
	/**
	 * Self reference so the anonymous handler can pass this object to the callback.
	 */
	private inapp_sale_info		isf					= null;
	
	private ProgerssDialog LoadingDialog = null;
	
	public inapp_sale_info(interfacePriceData ifp,Activity activity)  
	{
		m_Sale_price = new HashMap<String, String>();
		m_fulldatainfo = new HashMap<String, String>();
		isf=this;
		m_PriceData=ifp;
		main_Activity=activity;
	} 
	
	public void setPrcelistener(PriceDataCallBack pdc) {
		pricecallback=pdc;
	}

	// 키값을 찾아서 중복되지 않는다면 리스트로 돌려준다.
	public ArrayList<String> Inapp_key_list(DbAdapter db) 
	{
		ArrayList<String> ik_list = new ArrayList<String>();

		//개별 
		JSONArray jsArray = DbAdapter.getInstance().Get_All_Package_Cursor();

		// Setting's full and season id arrays are added inside the row loop, so contains() keeps
		// them from repeating, and an empty package array yields an empty list.
		for (int i = 0; i < jsArray.length(); i++) { 
			try {
				JSONObject jsobj = jsArray.getJSONObject(i);

				if(Setting.getInstance().is_Full_PopupVisible){
					for(int n=0;n<Setting.getInstance().TotalPrice_Market_id.length;n++)
					{
						if(!ik_list.contains(Setting.getInstance().TotalPrice_Market_id[n]))
						{
							ik_list.add(Setting.getInstance().TotalPrice_Market_id[n]);
						}
					}
				}
				if(Setting.getInstance().is_Season_PopupVisible){
					for(int l=0;l<Setting.getInstance().Season_TotalPrice_Market_id.length;l++)
					{
						if(!ik_list.contains(Setting.getInstance().Season_TotalPrice_Market_id[l]))
						{
							ik_list.add(Setting.getInstance().Season_TotalPrice_Market_id[l]);
						}
					}
				}
				
				// Per-row keys: marketkey unless it is exactly pack, season_marketkey unless it
				// contains none, and season_pack_marketkey with no filter; contains() drops
				// duplicates across rows.
				if(Setting.getInstance().is_Part_PopupVisible){	
					if(!ik_list.contains(jsobj.getString("marketkey"))){
						if(!jsobj.getString("marketkey").equals("pack"))
						{
							ik_list.add(jsobj.getString("marketkey"));
						}
					}
				}
				if(Setting.getInstance().is_Season_PopupVisible){
					if(!ik_list.contains(jsobj.getString("season_marketkey"))){
						if(!jsobj.getString("season_marketkey").contains("none"))
						{
							ik_list.add(jsobj.getString("season_marketkey"));
						}
					}
				}
				if(Setting.getInstance().is_Full_PopupVisible){
					if(!ik_list.contains(jsobj.getString("season_pack_marketkey"))){
						ik_list.add(jsobj.getString("season_pack_marketkey"));
					}
				}
			} catch (JSONException e) {
				// A row missing a key throws from getString; ids added earlier for that row
				// remain, the loading dialog is dismissed, and the loop goes on with the next row.
				e.printStackTrace();	
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG_DISMISS);
			}	
		
		}
		return ik_list;
	}	

	/**
	 * Refreshes without showing the loading dialog; on failure reset() clears the caches and
	 * dismisses any dialog, but no FAILS message is posted.
	 */
	public void Sale_data(IabHelper ih, DbAdapter db) 
	{
			
		m_Dialog_on=false;
		try {
			if(m_Sale_price!=null)
				m_Sale_price.clear();
			if(m_fulldatainfo!=null)
				m_fulldatainfo.clear();
			if(keylist!=null)
			{
				keylist.clear();
				keylist=null;
			}
			keylist = Inapp_key_list(db);
			// Results arrive in onQueryInventoryFinished because this object is passed as the
			// listener.
			ih.queryInventoryAsync(true, keylist, this); 	//가격 정보 조회

		} catch (Exception e)  
		{
			e.printStackTrace();
		 
			reset();
		}  
	}
 
	
	/**
	 * Same refresh, but first asks the shared activity's handler to show a waiting dialog, which
	 * mainHandler or reset() later dismisses.
	 */
	public void Sale_data(IabHelper ih, DbAdapter db, boolean dialog) 
	{	
		m_Dialog_on=dialog;

		Message	m = new Message();
		m.what = ContainerActivity.SELET_LOADINGDIALOG;
		m.arg1 = R.string.IDS_SAPPS_BODY_WAITING_ING;
		BmaPageOption.getinstance().shareActivity.mainHandler.sendMessage(m);

		try {
			if(m_Sale_price!=null)
				m_Sale_price.clear();
			if(m_fulldatainfo!=null)
				m_fulldatainfo.clear();
			if(keylist!=null)
			{
				keylist.clear();
				keylist=null;
			}
			keylist = Inapp_key_list(db);
			ih.queryInventoryAsync(true, keylist, this); 	//가격 정보 조회
		} catch (Exception e) 
		{
			e.printStackTrace(); 
			reset();  
		}

	}

	/**
	 * Replaces the stored callback before querying; on failure a Google account toast is shown and
	 * FAILS is posted, so listener and callback both hear of it.
	 */
	public void Sale_data(IabHelper ih, DbAdapter db, boolean dialog, PriceDataCallBack pdc) 
	{	
		m_Dialog_on=dialog;
		pricecallback=pdc;

		try {
			if(m_Sale_price!=null)
				m_Sale_price.clear();
			if(m_fulldatainfo!=null)
				m_fulldatainfo.clear();
			if(keylist!=null)
			{
				keylist.clear();
				keylist=null;
			}
			keylist = Inapp_key_list(db);
			ih.queryInventoryAsync(true, keylist, this); 	//가격 정보 조회
		} catch (Exception e) 
		{
			e.printStackTrace(); 
			ContainerMessage.getinstance().Toast(R.string.google_account);
			mainHandler.sendEmptyMessage(FAILS);
			reset();  			
		}

	}
	
	/**
	 * Empties the caches but keeps the map objects, unlike clear(), and dismisses the loading
	 * dialog.
	 */
	public	void				reset()					{
		if(m_Sale_price!=null)
			m_Sale_price.clear();
		if(m_fulldatainfo!=null)
			m_fulldatainfo.clear();
		if(keylist!=null)
			keylist.clear();
		if(m_fulldatainfo!=null)
			m_fulldatainfo.clear();
		
		BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG_DISMISS);
	}

	/**
	 * Drops the price map and id list; afterward Check_priceData returns false and getPrice
	 * returns 0.
	 */
	public void clear()
	{
		if(m_Sale_price!=null)
			m_Sale_price.clear();
		m_Sale_price=null;

		if(keylist!=null)
			keylist.clear();
		keylist=null;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) 
	{
		// Holds the id being processed so the catch can log which one failed.
		String impID=null;
		try
		{ 	
			if (!result.isFailure()) 
			{	
				//input data
				for(String sale_data : keylist)
				{
					if(m_Sale_price.containsKey(sale_data))
					{
					}
					impID=sale_data;
					// Example: a store price of $1,200.50 is stored here as 1200.50 and in
					// m_fulldatainfo as $1,200.50.
					String price=number(inv.getSkuDetails(sale_data).getPrice());
					m_Sale_price.put(sale_data,price);
					
					//전체 데이터
					m_fulldatainfo.put(sale_data, inv.getSkuDetails(sale_data).getPrice());
					String DetailData=inv.getSkuDetails(sale_data).getJson();
					
					String Country="";
					JSONObject Countryobj=new JSONObject(DetailData);
					// Each product overwrites the saved currency code, so the last id in keylist
					// decides the stored value.
					Country=Countryobj.getString("price_currency_code");
					Save_Preferences.Save("PRICE_CURRENCY_CODE", Country, main_Activity);

					if(m_fulldatainfo.containsKey(sale_data))
					{
					}
					impID=sale_data;
					m_fulldatainfo.put(sale_data, inv.getSkuDetails(sale_data).getPrice()); // 가격과 통화코드가 포함

				}   

				// Posted rather than handled inline, so listener and callback run on the handler's
				// thread.
				mainHandler.sendEmptyMessage(COMPLETE);
			}
			else  
			{
				ContainerMessage.getinstance().InappMessage(result.getResponse());
				mainHandler.sendEmptyMessage(FAILS);
			}
		}     
		catch(Exception e)
		{ 
			// Any exception stops the loop; entries already put stay in the caches while FAILS is
			// reported.
			Log.d("IU","fail getPrice::IAP ID:"+impID);
			mainHandler.sendEmptyMessage(FAILS);
		}	 
		
	} 

	/**
	 * Removes every character that is not a digit, a dot or a caret; e.g. $1,200.50 becomes
	 * 1200.50. Null or empty input gives an empty string.
	 */
	public String number(String value)								{
		if(	value	==	null	)	return "";
		if(	value.length	()	==	0	)	return	"";

		StringBuffer 	sb 	= new	StringBuffer()	;
		Pattern 		pt 	= 	Pattern.compile("[^\\d^\\.]");
		Matcher 		m 	= 	pt.matcher(value);

		while(m.find()){
			m.appendReplacement(sb, "");
		}
		m.appendTail(sb);

		return sb.toString();
	}

	/**
	 * Bound to the looper of the thread that constructs this object. Every message first dismisses
	 * the loading dialog; COMPLETE hands this object to the callback, while FAILS passes null and
	 * resets the container.
	 */
	public Handler mainHandler = new Handler(){
		public void handleMessage(Message msg) {
			
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG_DISMISS); 
			switch(msg.what) 
			{
			case COMPLETE: 
				
				m_PriceData.purchaseCall(m_PriceData.COMPLETE);
				if(pricecallback!=null)
					pricecallback.priceData(isf);
				break;

			case FAILS :
				m_PriceData.purchaseCall(m_PriceData.FAILS);
			  
				if(pricecallback!=null)
					pricecallback.priceData(null);
				BmaManager.getInstance().ContainerReset();

				break;	
			}
		}
	};
	
	public boolean Check_priceData()
	{
		if(m_Sale_price!=null && m_Sale_price.size()!=0) return true;
		return false;
	}
	
	
	public boolean Check_allDatainfo()
	{
		if(m_fulldatainfo!=null && m_fulldatainfo.size()!=0) return true;
		return false;
	}
	/**
	 * Returns 0 only when the map is null or empty; an id missing from a non-empty map gives null.
	 */
	public String getPrice(String purkey) 
	{

		if(m_Sale_price!=null )
		{
			if(m_Sale_price.size()!=0)
				return m_Sale_price.get(purkey);
		}  

		return "0";	  
	} 

	/**
	 * Same rules as getPrice, but over the formatted price strings.
	 */
	public String getTp(String purkey)
	{
		if(m_fulldatainfo!=null )
		{
			if(m_fulldatainfo.size()!=0)
				return m_fulldatainfo.get(purkey);
		}  

		return "0";
	}

}
