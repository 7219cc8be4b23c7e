/*
 * Shows a full-screen web page over the game with a home button. It turns link messages sent by
 * the page's JavaScript into app launches, store or browser links, or in-page navigation. The
 * constructor appends the app package name to both base URLs, builds the WebView and starts
 * loading at once. A non-cancelable progress dialog stays up until a page finishes loading. Page
 * script calls JsInterface.JsCallback, which hands the JSON to PassOverMessage, and each handled
 * click also posts its hash to the tracking URL on a background thread. Back and home presses step
 * through the WebView history before the view is left.
 */
package IU.newPopup;

import LORLEVIO.Util.BmaPageOption;
import Bluepin.lib.GetSizeResolution;
import LORLEVIO.Util.ProgerssDialog;

import IU.Util.IU_Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;
import taltemex.cont.POLI_ENGLISH.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONObject;

public class KidsEventWebView extends FrameLayout implements JsListner,View.OnTouchListener {

	private WebView m_Web = null;
	private Context m_Context;
	private String m_WebUrl =null;
	/**
	 * Tracking endpoint given to PostBrandTraffic; the constructor builds it once from its second
	 * argument plus "/" and the package name.
	 */
	private String m_postURl = null;
	/**
	 * Set to null when onBackPressed accepts an exit, so later dismiss calls are skipped.
	 */
	private ProgerssDialog progreDialog= null;
	private JsInterface jsInterface;
	private static final String JOB_URL_KEY = "url";
	private static final String JOB_HASHS_KEY = "hashs";
	private static final String APPID_KEY = "id";
	private static final String JOB_TARGET_KEY = "target";
	private static final String TARGET_BLINK = "_blank";
	private static final String TARGET_SELF = "_self";
	/**
	 * Read by onBackPressed: while this is true, a back press with no history left is not treated
	 * as an exit.
	 */
	public  boolean m_isPopupshow = false;
	/**
	 * Set to true when onBackPressed accepts the exit; nothing in this class resets it.
	 */
	public boolean m_isAdvertising_Exit = false;
	KidsEventWebView kidsEventWebView=null;
	private static final String GOOGLE_MARKET_HOST = "market://details?";
	private static final String GOOGLE_HOST = "play.google.com";
	public KidsEventWebView(Context context, String url, String _postURl) {
		super(context.getApplicationContext());
		kidsEventWebView = this;
		String AppPack = CCDirector.sharedDirector().getActivity().getPackageName();

		StringBuilder webUrl = new StringBuilder();
		StringBuilder hashUrl = new StringBuilder();
		webUrl.append(url).append("/").append(AppPack);
		hashUrl.append(_postURl).append("/").append(AppPack);
		m_WebUrl = webUrl.toString();
		m_postURl = hashUrl.toString();
		// Semi-transparent black backdrop behind the page, alpha 150 of 255.
		setBackgroundColor(Color.argb(150, 0, 0, 0));


		jsInterface = new JsInterface(this);
		m_Context = context;

		// Shown before loading so that onTouch can swallow touches until onPageFinished dismisses
		// it; the user cannot cancel it.
		progreDialog=ProgerssDialog.dialogShow(m_Context, "", null);
		progreDialog.setCancelable(false);

		Display display =((WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int mainToplayoutheight = dm.heightPixels;
		int mainTolayoutWidth = dm.widthPixels;

		double height = mainToplayoutheight / 550.0;
		double width = 700 * height;

		FrameLayout.LayoutParams webView_layout = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView_layout.gravity = Gravity.CENTER;

		m_Web = new WebView(context.getApplicationContext());

		addView(m_Web, webView_layout);
		addView(addHomeButton());
		// This runs before any layout pass, while the WebView's bounds are still zero, so getScale
		// falls back to its screen-width-based value.
		m_Web.setInitialScale(getScale());
		m_Web.setOnTouchListener(this);
		// Together with clearCache below, this makes every load fetch the page from the network.
		m_Web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		m_Web.getSettings().setJavaScriptEnabled(true);
		m_Web.clearCache(true);

		// Page script reaches JsInterface.JsCallback under the global name JsInterface.
		m_Web.addJavascriptInterface(jsInterface, "JsInterface");
		m_Web.getSettings().setUseWideViewPort(true);
		// setTextZoom is only called above API 14; fixing it at 100 keeps the system font size
		// from rescaling the page.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			m_Web.getSettings().setTextZoom(100);
		}

		m_Web.setWebViewClient(new WebViewClient() {
			
			
			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
				// Runs after every finished load, including later navigations; the null check
				// covers a dialog already cleared by onBackPressed.
				if (progreDialog != null)
					progreDialog.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				// Defers to the default WebViewClient behaviour, which cancels the load on a
				// certificate error.
				super.onReceivedSslError(view, handler, error);
			}

		});
		// Loading starts inside the constructor, so a later setURL call does not change the page
		// already requested.
		m_Web.loadUrl(m_WebUrl);
	}

	/**
	 * 웹 주소를 셋팅한다.
	 * 
	 * @param Url
	 */
	public void setURL(String Url) {
		// Only stores the address; nothing here reloads the WebView with it.
		m_WebUrl = Url;
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		super.setOnTouchListener(l);
	}

	/**
	 * url 주솔 post 방식으로 정보를 보낸다
	 * 
	 * @param _url
	 * @param key
	 * @param value
	 */
	private synchronized void PostBrandTraffic(final String _url, final String key, final String value) {

		// Each call starts a new thread and returns at once, so the synchronized modifier only
		// serializes the thread starts, not the requests themselves.
		new Thread(new Runnable() {

			public void run() {

				String postURl = _url;
				StringBuilder completeBuilder = new StringBuilder();
				StringBuilder sendBuilder = new StringBuilder();
				// The body is the single form field key=value, for example "hashs=abc123", written
				// exactly as given.
				sendBuilder.append(key).append("=").append(value);
				OutputStream opstrm;
				try {

					URL url = new URL(postURl);

					HttpURLConnection connection = null;
					// Only the https branch sets a 20-second connect timeout, turns off caches and
					// sets the form content type; the http branch sets just the method and output.
					if (url.getProtocol().toLowerCase().equals("https")) {
						HttpsURLConnection https = (HttpsURLConnection) url
								.openConnection();
						https.setDoInput(true);
						https.setRequestMethod("POST");
						https.setConnectTimeout(20000);
						https.setUseCaches(false);
						https.setDefaultUseCaches(false);
						https.setDoOutput(true);
						https.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded");
						connection = https;
					} else {
						connection = (HttpURLConnection) url.openConnection();
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
					}

					if (connection != null) {

						String message = sendBuilder.toString();
						opstrm = connection.getOutputStream();
						PrintWriter pw = new PrintWriter(new OutputStreamWriter(
								opstrm, "UTF-8"));
						pw.write(message);
						pw.flush();

						String line = "";
						// Reading the response to its end waits for the server's full reply before
						// the connection is closed.
						BufferedReader bf = new BufferedReader(
								new InputStreamReader(
										connection.getInputStream(), "UTF-8"));
						while ((line = bf.readLine()) != null) {
							completeBuilder.append(line);
						}
						connection.disconnect();
					}

				} catch (Exception e) {
				}

			}
		}).start();
	}

	/**
	 * Returns true only when there is no WebView history, the WebView is visible and no popup is
	 * showing; a history step or a hidden WebView returns false.
	 */
	public boolean onBackPressed() {
		boolean m_isback = false;

		if (m_Web.canGoBack()) {
			m_Web.goBack();
		}

		else if (m_Web.getVisibility() == VISIBLE && m_isPopupshow == false) {

			// Before reporting the exit, input and JavaScript are turned off so the page no longer
			// reacts to touches or runs script callbacks.
			m_isAdvertising_Exit = true;
			m_Web.setClickable(false);
			m_Web.setFocusable(false);
			m_Web.setLongClickable(false);
			m_Web.setFocusableInTouchMode(false);
			m_Web.getSettings().setJavaScriptEnabled(false);
			
			
			if (progreDialog != null) {
				progreDialog.dismiss();
				progreDialog = null;
			}
			m_isback = true;

		}

		return m_isback;

	}


	/**
	 * Builds an 84 by 84 home button at the top-left corner with 15-unit margins, with every size
	 * passed through GetSizeResolution.
	 */
	private Button addHomeButton() {

		Button btn_home = new Button(getContext().getApplicationContext());
		FrameLayout.LayoutParams homeRtn_layout = new FrameLayout.LayoutParams(
				(int) GetSizeResolution.getinstance().get_BSC_width(84),
				(int) GetSizeResolution.getinstance().get_BSC_height(84));
		homeRtn_layout.gravity = Gravity.LEFT | Gravity.TOP;
		homeRtn_layout.setMargins(
				(int) GetSizeResolution.getinstance().get_BSC_width(15),
				(int) GetSizeResolution.getinstance().get_BSC_height(15),
				0, 0);
		btn_home.setBackgroundResource(R.drawable.kidsnews_btn);
		btn_home.setLayoutParams(homeRtn_layout);
		btn_home.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (m_Web.canGoBack()) {
					m_Web.goBack();
				} else {
					// With no history left, removal is requested by sending SELET_REMOVE_WEBVIEW
					// to the shared activity's handler, not done here.
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_REMOVE_WEBVIEW);
				}

			}
		});

		return btn_home;
	}

	/**
	 * Returns the WebView width as a percentage of the screen width for setInitialScale. When the
	 * WebView has no width yet, the ratio is 0 and the result becomes screenWidth / 1024 * 100;
	 * for example, a 1280-pixel-wide screen gives 125.
	 */
	private int getScale() {
		Display display =((WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int width = dm.widthPixels;
		// WebView current Width
		int PIC_WIDTH = m_Web.getRight() - m_Web.getLeft();

		Double val = new Double(PIC_WIDTH) / new Double(width);
		val = val * 100d;
		if (val == 0) {
			val = width / 1024.0 * 100;
		}
		return val.intValue();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// While the loading dialog is showing, every touch on the WebView is consumed, so the page
		// cannot be used until it has loaded.
		if (progreDialog != null) {
			if (progreDialog.isShowing()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Created on the constructing thread, where the views are built, so loadUrl runs there even
	 * when the request comes from the JavaScript bridge thread.
	 */
	Handler UiHandler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// Expects the target address under the "URL" key of the message bundle.
			String url = msg.getData().getString("URL");
			m_Web.loadUrl(url);

		}

	};

	/**
	 * Expects JSON with "hashs" and "url" keys and an optional "target". Invalid JSON, a missing
	 * required key or a URL without a host throws inside the try, and the message is dropped
	 * without tracking.
	 */
	@Override
	public void PassOverMessage(String msg) {

		
		try {
			JSONObject job = new JSONObject(msg);
			String hash = job.getString(JOB_HASHS_KEY);
			String url = job.getString(JOB_URL_KEY);
			String target = job.optString(JOB_TARGET_KEY);
			Uri uri = Uri.parse(url);

			// Play Store links open the app when it is installed, or show the nowApp notice when
			// it is this app itself; otherwise a market link is opened.
			if (uri.getHost().equals(GOOGLE_HOST)) {
				String AppPackageName = uri.getQueryParameter(APPID_KEY);
				if (IU_Tools.getinstance().AppleInstallCheck(AppPackageName)) {
					String CurrentPackge = CCDirector.sharedDirector()
							.getActivity().getPackageName();
					if (!CurrentPackge.equalsIgnoreCase(AppPackageName)) {
						IU_Tools.getinstance().StartApp(AppPackageName);
					} else {
						IU_Tools.getinstance()
								.showNoti(
										CCDirector
												.sharedDirector()
												.getActivity()
												.getString(R.string.nowApp));
					}
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append(GOOGLE_MARKET_HOST).append(uri.getQuery());
					IU_Tools.getinstance().Link(sb.toString());
				}

				// Each handled click is reported with its hash to the tracking URL, in both
				// branches.
				PostBrandTraffic(m_postURl, JOB_HASHS_KEY, hash);

			} else {
				
				// optString returns an empty string for a missing target, so only an explicit
				// "_self" loads in this WebView; anything else, including "_blank", goes to
				// IU_Tools.Link.
				if(target.equals(TARGET_SELF)){
					
					// This runs on the JavaScript bridge thread, so the load is handed to
					// UiHandler instead of calling the WebView directly.
					Message handlemessage = UiHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString("URL", url);
					handlemessage.setData(bundle);
					UiHandler.sendMessage(handlemessage);
				}else{
					IU_Tools.getinstance().Link(url);
				}
				
				PostBrandTraffic(m_postURl, JOB_HASHS_KEY, hash);
			}
			

		} catch (Exception e) {
		}

	}

	/**
	 * Bridge object registered on the WebView; JsCallback is the only method exposed to page
	 * script, since it alone carries the JavascriptInterface annotation.
	 */
	public class JsInterface {

		private JsListner javaScriptListner;

		public JsInterface(JsListner jl) {

			javaScriptListner = jl;
		}

		@JavascriptInterface
		public void JsCallback(String message) {

			
			javaScriptListner.PassOverMessage(message);

		}
	}
}
