/*
 * Shows a non-cancelable dialog with a spinner and one line of white text, whose size is scaled
 * against a 1280 by 752 reference screen. The constructor reads the display size and sets the
 * window flags, and show(String) builds the layout. The back key, while the shared activity has a
 * web view, runs the caller's OnCancelInterface, dismisses the dialog and asks the activity's
 * handler to remove the web view. is_cancel gates that back-key path, and every dismiss sets it to
 * true again.
 */
package LORLEVIO.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;
import taltemex.cont.POLI_ENGLISH.R;

public class ProgerssDialog extends AlertDialog {

	/**
	 * Callback that runs on the back key, before the dialog closes.
	 */
	public static interface OnCancelInterface{
		public abstract void onCancel();
	}
	
	TextView tv = null;
	private boolean is_cancel = true;
	private Context context;
	public OnCancelInterface cancel;

	private int screenWidth = 0;
	private int screenHeight = 0;
	private float mRateX ;
	private float mRateY ;


	public boolean Is_cancel() {
		return is_cancel;
	}

	public void setIs_cancel(boolean is_cancel) {
		this.is_cancel = is_cancel;
	}

	public ProgerssDialog(Context context, OnCancelInterface Function) {
		super(context ,R.style.newDialog);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		// The window cannot take input focus, and FLAG_KEEP_SCREEN_ON keeps the screen from
		// turning off while the dialog is shown.
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Both fields start at 0, so the display size is always read here.
		if(screenWidth <= 0 || screenHeight <= 0){
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		mRateX = screenWidth / 1280.0f;
		mRateY = screenHeight / 752.0f;
		this.context = context;
		this.cancel = Function;
	}
	
	/**
	 * Scales a size by the smaller of the two ratios and rounds it: on a 1920 by 1080 display the
	 * ratios are 1.5 and about 1.436, so 26 becomes 37.
	 */
	private float GetMinRate(float data){
		return Math.round(GetMinRate()*data);
	}
	
	private float GetMinRate(){
		return mRateX > mRateY ? mRateY : mRateX;
	}
	
	public static ProgerssDialog dialogShow(Context context, String str,  OnCancelInterface Function){
		ProgerssDialog newdialogs = new ProgerssDialog(context, Function); 
		newdialogs.setCancelable(false);
		newdialogs.show(str);
		return newdialogs;
	}
	
	public static ProgerssDialog dialog( Context context, String str,  OnCancelInterface Function){

		ProgerssDialog newdialogs = new ProgerssDialog(context, Function); 
		newdialogs.setCancelable(false);
		newdialogs.dismiss();
		return newdialogs;
	}
	
	public void show(String str){
			// The layout is set after super.show(), once the dialog has been created, so it
			// replaces the AlertDialog's own content.
			super.show();
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation( LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			

			ProgressBar pbar = new ProgressBar(context);
			layout.addView(pbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT));

	
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
					);
			
			params.setMargins(0, 10,  0, 0);
			params.gravity = Gravity.CENTER;
			
			tv = new TextView(context);
			// The text size is given in raw pixels, so the scaled value from GetMinRate is used
			// without further density scaling.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GetMinRate(26));
			tv.setTextColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setText(str);
			tv.setLayoutParams(params);
			layout.addView(tv);		

			this.setContentView(layout);	

	}

	@Override
	public void dismiss() {
		is_cancel = true;
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:{
			if(BmaPageOption.getinstance().shareActivity.m_webView !=null){
			// When is_cancel is false the back key is still consumed, but nothing closes.
			if(is_cancel){
				if(cancel != null)cancel.onCancel();
				this.dismiss();
				try{
					// The dialog is already dismissed by this point, so any failure in reaching
					// the shared activity's handler is ignored.
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_REMOVE_WEBVIEW);
				}catch(Exception e){}	
			}
				handled = true;
				break;
			}
		}
			// 웹뷰가 없으면 기본 처리로 넘긴다.
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	public TextView getTv() {
		return tv;
	}

	public void setTv(TextView tv) {
		this.tv = tv;
	}

}
