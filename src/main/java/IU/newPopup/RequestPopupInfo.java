/*
 * Keeps the Korean and English popup details (timestamp, page URL and hit URL) and decides whether
 * a newer popup is available. The constructor seeds both entries from saved preferences, and
 * RequsetJsonData then overwrites them from a JSON document fetched on a background thread.
 * is_newPopup compares the saved timestamp with the in-memory one, getPoupURL and getPostURL
 * return the chosen language's URLs, and saveTimeStamp writes the in-memory values back. Calls
 * made before the fetch thread finishes still see the saved values.
 */
package IU.newPopup;

import IU.Util.Save_Preferences;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class RequestPopupInfo 
{
	public Activity activity = null;
	public Jsoninfo KorJson = null;
	public Jsoninfo EngJson = null;
	/**
	 * Static, so the setter on any instance changes the switch for every instance.
	 */
	public static boolean popupSwitch = true;
	
	public boolean isPopupSwitch() {
		return popupSwitch;
	}

	public void setPopupSwitch(boolean popupSwitch) {
		RequestPopupInfo.popupSwitch = popupSwitch;
	}



	public static final String SHARE_URL_KOR_KEY = "URL_KOR";
	public static final String SHARE_TIME_STAMP_KOR_KEY = "TIME_STAMP_KOR";
	public static final String SHARE_URL_ENG_KEY = "URL_ENG";
	public static final String SHARE_TIME_STAMP_ENG_KEY = "TIME_STAMP_ENG";
	private static final String JSON_OBJECT_KEY = "GOOGLE";
	
	/** 팝업을 받아올 웹주소 */
	private static final String HOST_URL = "http://cdn.popup-service.example/brand/kidsnews/version";
	
	/**
	 * Only timestamp and URL are restored here; Hit stays null until a fetch succeeds. With the
	 * fields seeded, is_newPopup returns false before any fetch, unless nothing was saved.
	 */
	public RequestPopupInfo(Activity ac)
	{
		this.activity = ac;
		this.KorJson = new Jsoninfo();
		this.KorJson.Timestamp = Save_Preferences.LoadValue(SHARE_TIME_STAMP_KOR_KEY, ac);
		this.KorJson.Url = Save_Preferences.LoadValue(SHARE_URL_KOR_KEY, ac);
		
		this.EngJson = new Jsoninfo();
		this.EngJson.Timestamp= Save_Preferences.LoadValue(SHARE_TIME_STAMP_ENG_KEY, ac);
		this.EngJson.Url = Save_Preferences.LoadValue(SHARE_URL_ENG_KEY, ac);
	}
	
	/**
	 * Returns at once and does the request on a new thread; the Kor and Eng fields are written
	 * from that thread without synchronization.
	 */
	public void RequsetJsonData()
	{
		Runnable getData = new Runnable() 
		{
			@SuppressWarnings("resource")
			@Override
			public void run() 
			{
				try
				{
					URL url = new URL(HOST_URL); 
					URLConnection cn = url.openConnection(); 
					// Only the connect timeout is set (3 seconds); reads have no timeout here.
					cn.setConnectTimeout(3000);
					cn.connect();
					InputStream input = cn.getInputStream(); 
					InputStreamReader inputreader = new InputStreamReader(input); 
					BufferedReader bufferedReader = new BufferedReader(inputreader); 
					StringBuilder sb = new StringBuilder(); 
					String data = null; 
					// readLine drops line breaks, so lines are joined with no separator; this does
					// not change the JSON.
					while ((data = bufferedReader.readLine())!= null)
					{ 
						sb.append(data); 
					} 
					data = sb.toString();

					// GOOGLE의 데이터
					JSONObject Job = new JSONObject(data).getJSONObject(JSON_OBJECT_KEY);
					// KR, EN의 각각있는 데이터
					JSONObject KJob = Job.getJSONObject("KO");
					// Expects {"GOOGLE":{"KO":{...},"EN":{...}}}, each holding TIMESTAMP, URL and
					// HIT strings; a missing key throws and ends in the catch below.
					JSONObject EJob = Job.getJSONObject("EN");

					// 한국 테이터파트
					KorJson.Timestamp = KJob.getString("TIMESTAMP");
					KorJson.Url = KJob.getString("URL");
					KorJson.Hit = KJob.getString("HIT");

					// 영어 데이터 파트
					EngJson.Timestamp = EJob.getString("TIMESTAMP");
					EngJson.Url = EJob.getString("URL");
					EngJson.Hit = EJob.getString("HIT");
				}
				catch (Exception e) 
				{
					// Any failure clears both languages, even one already filled, so the
					// timestamps become null.
					KorJson.Clear();
					EngJson.Clear();
				} 
			}
		};
		new Thread(getData).start();
	}

	
	/**
	 * Returns false only when a timestamp is saved for the language and equals the in-memory one.
	 * Example: saved "A", fetched "B" gives true; fetched "A" gives false; nothing saved gives
	 * true.
	 */
	public boolean is_newPopup(boolean LangauKor)
	{
		boolean is_next = true;
		String currentTs_K = Save_Preferences.LoadValue(SHARE_TIME_STAMP_KOR_KEY,
				activity);
		String currentTs_E = Save_Preferences.LoadValue(SHARE_TIME_STAMP_ENG_KEY,
				activity);
		if (LangauKor == true) 
		{
			if (currentTs_K != null && currentTs_K.equals(KorJson.Timestamp))
			{
				is_next = false;
			}
		}
		else 
		{
			if (currentTs_E != null && currentTs_E.equals(EngJson.Timestamp)) 
			{
				is_next = false;
			}
		}
		return is_next;
	}
	
	public String getPoupURL(boolean LangauKor)
	{
		String currentUrl_K = KorJson.Url;
		String currentUrl_E = EngJson.Url;

		String currentUrl = currentUrl_E;
		if (LangauKor == true) 
		{
			currentUrl = currentUrl_K;
		}
		return currentUrl;
	}
	
	/**
	 * Returns the HIT value of the chosen language, not its URL.
	 */
	public String getPostURL(boolean LangauKor)
	{
		String currentUrl = EngJson.Hit;
		
		if (LangauKor == true) 
		{
			currentUrl = KorJson.Hit;
		}
		return currentUrl;
	}
	
	/**
	 * Each language is written only when its timestamp is non-null, so a failed fetch leaves the
	 * saved values as they were. The URL is saved with the timestamp so the constructor can
	 * restore both.
	 */
	public void saveTimeStamp()
	{
		if (KorJson.Timestamp != null) 
		{
			Save_Preferences.StringCommit(SHARE_TIME_STAMP_KOR_KEY, KorJson.Timestamp, activity);
			Save_Preferences.StringCommit(SHARE_URL_KOR_KEY, KorJson.Url, activity);
		}
		if (EngJson.Timestamp != null) 
		{
			Save_Preferences.StringCommit(SHARE_TIME_STAMP_ENG_KEY, EngJson.Timestamp, activity);
			Save_Preferences.StringCommit(SHARE_URL_ENG_KEY, EngJson.Url, activity);
		}
		
	}
	
	/**
	 * Non-static inner class; each instance belongs to its RequestPopupInfo, and Clear resets all
	 * three strings to null.
	 */
	class Jsoninfo
	{
		public String Url = null;
		public String Timestamp = null;
		public String Hit = null;
		public void Clear()
		{
			Url = null;
			Timestamp = null;
			Hit = null;
		}
	}
}
