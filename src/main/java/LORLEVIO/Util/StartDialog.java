/*
 * Shows a non-cancelable dialog with a full-size spinner and no text, in the same newDialog style
 * as the progress dialog. The constructor reads the display size and works out ratios against a
 * 1280 by 752 reference screen. show(String) builds the layout after the dialog is shown.
 * dialogShow(Context) returns a dialog that is not yet shown and has no cancel callback, so the
 * caller must call show(String) itself.
 */
package LORLEVIO.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import taltemex.cont.POLI_ENGLISH.R;

public class StartDialog extends AlertDialog{


	public static interface OnCancelInterface{
		public abstract void onCancel();
	}
	
	private Context context;
	public OnCancelInterface cancel;

	private int screenWidth = 0;
	private int screenHeight = 0;
	private float mRateX ;
	private float mRateY ;
	
	/**
	 * Being protected, code outside this package and its subclasses gets dialogs through the
	 * dialogShow factories.
	 */
	protected StartDialog(Context context, OnCancelInterface Function) {
		super(context ,R.style.newDialog);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Both fields start at 0, so the display size is always read.
		if(screenWidth <= 0 || screenHeight <= 0){
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		mRateX = screenWidth / 1280.0f;
		mRateY = screenHeight / 752.0f;
		this.context = context;
		this.cancel = Function;
	}

	private float GetMinRate(float data){
		return Math.round(GetMinRate()*data);
	}
	
	/**
	 * Returns the smaller ratio, so scaled sizes fit both dimensions: on a 1024 by 600 display the
	 * ratios are 0.8 and about 0.798, giving 0.798.
	 */
	private float GetMinRate(){
		return mRateX > mRateY ? mRateY : mRateX;
	}
	
	public static StartDialog dialogShow(Context context, String str,  OnCancelInterface Function){
		StartDialog newdialogs = new StartDialog(context, Function); 
		// Being non-cancelable, the back key does not close the dialog through the default
		// handling.
		newdialogs.setCancelable(false);
		newdialogs.show(str);
		return newdialogs;
	}
	
	public static StartDialog dialogShow( Context context){
		StartDialog newdialogs = new StartDialog(context, null); 
		newdialogs.setCancelable(false);
		return newdialogs;
	}


	public void show(String str){

			super.show();
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation( LinearLayout.VERTICAL);
			
			layout.setGravity(Gravity.CENTER);
			
			ProgressBar pbar = new ProgressBar(context);
			layout.addView(pbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT , LinearLayout.LayoutParams.FILL_PARENT));
	
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
					);
			
			params.setMargins(0, 10,  0, 0);
			params.gravity = Gravity.CENTER;
			
			// The layout fills the dialog window in both directions, and the progress bar fills
			// the layout.
			this.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT , LinearLayout.LayoutParams.FILL_PARENT));
			
	}

	@Override
	public void dismiss() {
 		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	
}
