/*
 * Shows a web page in a dimmed full-screen overlay, in a frame scaled from 700 by 550 to the
 * display height, with a close button at the frame's top-right corner. The constructor builds the
 * WebView, sets its client and loads one of four fixed pages chosen by the active store option. A
 * progress dialog shown at construction is dismissed when a page finishes loading. Link taps are
 * routed by the store setting either to outside apps or back into the WebView. Closing is done by
 * a message to the shared activity's handler, and onBackPressed tells its caller whether it took
 * the back press.
 */
package LORLEVIO.Layer;

import LORLEVIO.Util.BmaPageOption;
import Bluepin.lib.GetSizeResolution;
import LORLEVIO.Util.ProgerssDialog;

import IU.Purchase.PurchaseAdapter;
import IU.Purchase.PurchaseOption;
import IU.Util.Setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;
import taltemex.cont.POLI_ENGLISH.R;

public class CustomWebView extends FrameLayout {
	private Context m_Context;

	private WebView m_Web = null;
	/**
	 * When true, onBackPressed returns false and leaves the page as it is.
	 */
	public boolean m_isPopupshow = false;
	public boolean m_isPause = false;
	/**
	 * Set to true in the shown code only by onBackPressed, when it takes a back press.
	 */
	public boolean m_isAdvertising_Exit = false;

	/**
	 * Pages loaded by the constructor: the first two serve the GOOGLE option, picked by
	 * ContainerActivity.language, and the last two serve the SAMSUNG and AMAZONE options.
	 */
	private String m_WebUrl = "http://www.appmaker.example/kidsworld_apps/andkor_frame01.html";
	private String m_WebUrl_eng = "http://www.appmaker.example/kidsworld_apps/andeng_frame01.html";
	private String m_WebUrlSamung_eng = "http://www.appmaker.example/kidsworld_apps/samkor_frame01.html";
	private String m_WebUrlAmazon_eng = "http://www.appmaker.example/kidsworld_apps/amaeng_frame01.html";
	
	private ProgerssDialog progreDialog = null;

	public CustomWebView(Context context) {
		// The view itself gets the application context, while m_Context keeps the given context
		// for the dialog, the string lookup, getScale's window service and starting activities.
		super(context.getApplicationContext());
		// Alpha 150 of 255 black darkens whatever lies behind the overlay around the frame.
		setBackgroundColor(Color.argb(150, 0, 0, 0));
		m_Context = context;
		
		progreDialog = ProgerssDialog.dialogShow(m_Context,m_Context.getString(R.string.IDS_SAPPS_BODY_WAITING_ING), null);
		progreDialog.setCanceledOnTouchOutside(false);

		// The display size is read through the shared activity here, but getScale reads it through
		// m_Context.
		WindowManager wm = (WindowManager) BmaPageOption.getinstance().shareActivity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		/**
		 * 700 * 550 사이즈를 기준으로 잡고 스케일 값을 구함
		 */
		double height = display.getHeight();
		double width = display.getWidth();
		
		// Worked example: a height of 1080 gives 1080 / 550 ≈ 1.964, so the frame is about 1374 px
		// wide and the full 1080 px tall, keeping the 700:550 ratio.
		double fixHeight = height / 550;
		double fixWidth = fixHeight * 700;
		FrameLayout.LayoutParams webView_layout = new FrameLayout.LayoutParams(
				(int) fixWidth, (int) height);
		webView_layout.gravity = Gravity.CENTER;

		m_Web = new WebView(context.getApplicationContext());
		// The WebView must be added with its layout params before addHomeButton runs, because that
		// method reads m_Web.getLayoutParams() to place the button; adding the button second also
		// draws it over the page.
		addView(m_Web, webView_layout);
		addView(addHomeButton());

		// The initial scale is a percentage, for example 196 for a 1080 px tall display, so a 550
		// px tall page fills the height.
		m_Web.setInitialScale(getScale());
		m_Web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		m_Web.getSettings().setJavaScriptEnabled(true);
		// Fixing text zoom at 100 keeps the system font size setting from resizing the page text.
		if (Build.VERSION.SDK_INT > 14) {
			m_Web.getSettings().setTextZoom(100);
		}

		m_Web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The null check is needed because onBackPressed clears the dialog, and a page can
				// still finish loading after that.
				if (progreDialog != null) {
					progreDialog.dismiss();
				}
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true means the link was handled here and the WebView does not load it;
				// returning false lets the WebView load it.
				boolean is_Ok = true;
				// This switch reads Setting.MARTKET_SETTING, while the page choice below reads
				// PurchaseAdapter.Option.
				switch (Setting.MARTKET_SETTING) {
				case PurchaseOption.GOOGLE: {

					Uri uri = Uri.parse(url);
					if (uri.getHost().equals("play.google.com")) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?" + uri.getQuery()));
						// NEW_TASK is required because the activity is started from the
						// application context, not from an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						m_Context.getApplicationContext().startActivity(intent);
					} else {
						// Hosts containing this marker stay inside the WebView; any other host is
						// opened by an outside app.
						if (uri.getHost().contains("www.appmaker")) {
							is_Ok = false;
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							m_Context.getApplicationContext().startActivity(intent);
						}
					}
				}

				break;

				case PurchaseOption.SAMSUNG: {
					// Under this store option every link is sent to an outside app.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					m_Context.getApplicationContext().startActivity(intent);
				}
					break;

				case PurchaseOption.AMAZONE: {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					m_Context.getApplicationContext().startActivity(intent);
				}
					break;
				// For any other setting, every link loads inside the WebView.
				default:
					is_Ok = false;
					break;
				}
				return is_Ok;
			}
		});

		switch (PurchaseAdapter.Option) {
		case PurchaseOption.GOOGLE: {
			if (ContainerActivity.language) {
				m_Web.loadUrl(m_WebUrl);
			} else {
				m_Web.loadUrl(m_WebUrl_eng);
			}
		}
			break;

		case PurchaseOption.SAMSUNG: {
			m_Web.loadUrl(m_WebUrlSamung_eng);
		}
			break;

		case PurchaseOption.AMAZONE: {
			m_Web.loadUrl(m_WebUrlAmazon_eng);
		}

			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only when the page is visible and no popup is flagged. In that case it also
	 * marks the exit, stops the page from taking touch and focus, turns off JavaScript, and
	 * dismisses and drops the progress dialog. Otherwise it changes nothing and returns false.
	 */
	public boolean onBackPressed() {
		boolean isShowPop = false;
		if (m_Web.getVisibility() == View.VISIBLE) {
			if (m_isPopupshow) {
				isShowPop = false;

			} else {
				m_isAdvertising_Exit = true;
				m_Web.setClickable(false);
				m_Web.setFocusable(false);
				m_Web.setLongClickable(false);
				m_Web.setFocusableInTouchMode(false);
				m_Web.getSettings().setJavaScriptEnabled(false);
				
				// After this the field is null, which the null check in onPageFinished relies on.
				progreDialog.dismiss();
				progreDialog = null;

				isShowPop = true;
			}
		}

		return isShowPop;
	}

	/**
	 * 닫기 버튼 구성
	 */
	private Button addHomeButton() {
		// Builds the 44 by 44 close button, sized through GetSizeResolution and pinned to the
		// frame's top-right corner by its margins.
		Button btn_home = new Button(getContext().getApplicationContext());
		FrameLayout.LayoutParams homeRtn_layout = new FrameLayout.LayoutParams(
				(int) GetSizeResolution.getinstance().get_BSC_width(44),
				(int) GetSizeResolution.getinstance().get_BSC_height(44));

		homeRtn_layout.gravity = Gravity.TOP | Gravity.RIGHT;

		WindowManager wm = (WindowManager) BmaPageOption.getinstance().shareActivity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		double width = display.getWidth();
		// Top margin is the gap above the frame. Because the frame is as tall as the display, it
		// is 0 when screenHeight equals the display height.
		double y = (GetSizeResolution.getinstance().screenHeight - m_Web
				.getLayoutParams().height) / 2.0f;
		// Right margin is the side gap beside the centred frame. For example, a 1920 px wide
		// display and a 1374 px frame give 273, and the 4 added below makes 277, so the button
		// sits just inside the frame's right edge.
		double xBtnRightMargin = (width - m_Web.getLayoutParams().width) / 2.0f;

		homeRtn_layout.setMargins(0, (int) y, (int) (xBtnRightMargin) + 4, 0);
		btn_home.setBackgroundResource(R.drawable.customwebview_btn_x);
		btn_home.setLayoutParams(homeRtn_layout);

		btn_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button does not remove the overlay itself; the activity's handler acts on
				// SELET_REMOVE_WEBVIEW.
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_REMOVE_WEBVIEW);
			}
		});

		return btn_home;
	}

	/**
	 * Computes display height / 550 × 100, truncated, as the WebView's initial scale percentage;
	 * for example, 1080 gives 196.
	 */
	private int getScale() {
		WindowManager wm = (WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		double height = display.getHeight();
		double fixHeight = height / 550 * 100;

		return (int) (fixHeight);
	}
}
