/*
 * Builds a full-screen overlay that shows a web page, with a back button in the top-left corner.
 * The constructor sizes and configures the WebView, attaches a client whose overrides only call
 * the default behaviour, and starts loading the URL. Both the button and onBackPressed step back
 * through the page history first. Once no history is left, the button asks the activity's main
 * handler to remove the web view, while onBackPressed disables the view and returns true to its
 * caller.
 */
package IU.agreement;

import LORLEVIO.Util.BmaPageOption;
import Bluepin.lib.GetSizeResolution;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.DisplayMetrics;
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
    private WebView m_Web = null;

    public CustomWebView(Context context, String strURL)
    {
        // Uses the application context for the layout and the WebView; the passed context is only
        // used to reach the window service.
        super(context.getApplicationContext());
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        
        int iScreeHeight = metrics.heightPixels;
        int iScreeWidth = metrics.widthPixels;
       
        double mobileDPIMap = (double)iScreeHeight/550;
        mobileDPIMap*=700;// test size
        
        // The WebView fills the layout, and the button is added after it so that it draws on top.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lp.gravity = Gravity.CENTER;

        m_Web = new WebView(context.getApplicationContext());
        addView(m_Web, lp);
        addView(addHomeButton());
        // This runs before layout, while the WebView's width is still 0, so getScale falls back to
        // its screen-width formula.
        m_Web.setInitialScale(getScale(context));
        // Skipping the cache and clearing it makes each opening fetch the page fresh.
        m_Web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        m_Web.getSettings().setJavaScriptEnabled(true);
        m_Web.clearCache(true);
        m_Web.getSettings().setUseWideViewPort(true);
        // Text zoom is pinned at 100 percent only on API levels above 14.
        if(Build.VERSION.SDK_INT > 14)
        	m_Web.getSettings().setTextZoom(100);

        m_Web.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url)
            {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                super.onReceivedSslError(view, handler, error);
            }
        });
        m_Web.loadUrl(strURL);
    }

    private Button addHomeButton()
    {
        Button btn_home = new Button(getContext().getApplicationContext());
        FrameLayout.LayoutParams homeRtn_layout = new FrameLayout.LayoutParams((int)GetSizeResolution.getinstance().get_BSC_width(84), (int)GetSizeResolution.getinstance().get_BSC_height(84));
        homeRtn_layout.gravity = Gravity.LEFT | Gravity.TOP;
        homeRtn_layout.setMargins((int)GetSizeResolution.getinstance().get_BSC_width(15), (int)GetSizeResolution.getinstance().get_BSC_height(15), 0, 0);

        btn_home.setBackgroundResource(R.drawable.kidsnews_btn);
        btn_home.setLayoutParams(homeRtn_layout);
        btn_home.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Steps back through the history; with none left, the handler is asked to remove
                // the overlay.
                if(m_Web.canGoBack())
                    m_Web.goBack();
                else
                    // 더 돌아갈 페이지가 없으면 메인 핸들러에 종료 요청
                    BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_REMOVE_WEBVIEW);
            }
        });

        return btn_home;
    }

    private int getScale(Context context)
    {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int iScreeWidth = metrics.widthPixels;
        int PIC_WIDTH = m_Web.getRight() - m_Web.getLeft();
        // The scale is the WebView's width as a percentage of the screen width; 540 of 1080 pixels
        // gives 50.
        Double val = new Double(PIC_WIDTH) / new Double(iScreeWidth);
        val = val * 100d;

        if(val.doubleValue() == 0)
        {
            // A zero width falls back to the screen width measured against 1024: a 2048-pixel
            // screen gives 200, and an 800-pixel screen gives 78.125, truncated to 78.
            val = (double) iScreeWidth / 1024 * 100d;
        }

        return val.intValue();
    }

    public boolean onBackPressed()
    {
        boolean bVisible = false;

        // Returns false after navigating back or when the WebView is already hidden. True means
        // there was no history left and touch, focus and JavaScript were switched off.
        if(m_Web.canGoBack())
            m_Web.goBack();
        else
        {
            if(m_Web.getVisibility() == View.VISIBLE)
            {
                m_Web.setClickable(false);
                m_Web.setFocusable(false);
                m_Web.setLongClickable(false);
                m_Web.setFocusableInTouchMode(false);
                m_Web.getSettings().setJavaScriptEnabled(false);
                bVisible = true;
            }
        }

        return bVisible;
    }
}
