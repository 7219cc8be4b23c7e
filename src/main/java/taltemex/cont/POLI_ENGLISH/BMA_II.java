/*
 * Activity built on BMA5 that watches storage, guards the back key and leaves through a short
 * loading screen. onCreate registers an SD card receiver, which onPause unregisters and onResume
 * registers again; an unmount event saves the storage choice, shows an alert and starts leaving.
 * dispatchKeyEvent needs one back event to arm a two-second window before passing the next one on.
 * onBackPressed shows a loading image for one second before really going back. It also serves as
 * the permission listener, opening this app's settings page or finishing on request.
 */
package taltemex.cont.POLI_ENGLISH;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import Bluepin.lib.BMA5;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.Splash;

import IU.Util.ContainerMessage;
import IU.Util.Save_Preferences;
import IU.Util.Setting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.cocos2d.nodes.CCDirector;

public class BMA_II extends BMA5 implements NDKActivity.permissioncheckListener { 
	
	/**
	 * Set once the loading screen has shown; onResume clears it so a later back press starts over.
	 */
	boolean					is_finish					= false;
	/**
	 * Back events counted inside the two-second window; exit_handle resets it to 0.
	 */
	int						EXTIT_COUNT					= 0;
	int						CreateCount					= 0; 

	/**
	 * Null while unregistered; onResume uses that to know it must register again.
	 */
	private SCardBrocast androidBroadCast = null;

	public IntentFilter SDcardInterfilter = null;
	public String ContentePath = null;

	public ContainerActivity containerActivity = null;
	 
	public Handler	exit_handle		= new Handler()								{ @Override public void handleMessage(Message msg) { EXTIT_COUNT = 0;															} }; 
	
	@Override    
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState); 
	
		try {

			///////////////////////////////////////////////////////////////////////////////////
			// SDcard 관리  
			
			ContentePath = getIntent().getStringExtra("bundlename");
			
			androidBroadCast = new SCardBrocast();
			 
			SDcardInterfilter = new IntentFilter();

			SDcardInterfilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED); // SDcard 제거 이벤트 
			SDcardInterfilter.addAction(Intent.ACTION_MEDIA_SHARED);
			SDcardInterfilter.addAction(Intent.ACTION_MEDIA_REMOVED);
			SDcardInterfilter.addAction(Intent.ACTION_MEDIA_MOUNTED); // SDcard 마운트 이벤트 
			// Media broadcasts carry a file: URI, so without this scheme the filter would not
			// match them.
			SDcardInterfilter.addDataScheme("file");

			registerReceiver(androidBroadCast, SDcardInterfilter);

			///////////////////////////////////////////////////////////////////////////////////

			
			
			try {
				if(BmaManager.getInstance().notipopAdapter!=null)
				{
					BmaManager.getInstance().notipopAdapter.setIs_popup_on(true);
					BmaManager.getInstance().notipopAdapter.setIs_visit_interaction(true);
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			// Hands this activity to the inherited listener field so callsetting and exitbma can
			// be invoked.
			PermissionListener = this;
			
		}catch(Exception e){
			e.printStackTrace(); 
		} 
	} 

	public boolean checkPermission() {
		// Runtime permissions exist only from API 23; below that the install-time grant applies.
		if(Build.VERSION.SDK_INT<23) return true;
		return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ;
	}

	protected void onStart() {
		super.onStart();
	} 
	
	protected void onResume() {
		this.overridePendingTransition(0, 0); 
		
		is_finish = false;
		super.onResume();
		// After onCreate the receiver is non-null, so the first resume skips this; only resumes
		// after onPause register again.
		if (androidBroadCast == null) {
			androidBroadCast = new SCardBrocast();
			registerReceiver(androidBroadCast, SDcardInterfilter);
		}
	}
	  
	@Override
	protected void onPause()										{	
		super.onPause();
		 
		
		
		try 
		{  
			// Guarded because unregistering a receiver that is not registered throws
			// IllegalArgumentException.
			unregisterReceiver(androidBroadCast);
		} catch (Exception e)
		{  
		 
		}  
		androidBroadCast=null;
		
	}
	 
	protected void onDestroy() {
		super.onDestroy();
		
	}
	  
	@Override
	public void onBackPressed() 
	{
		try
		{
			// First call: overlay the loading image full screen, then after 1000 ms set is_finish
			// and call this method again to take the else branch.
			if(	!is_finish)
			{
				ImageView img = new ImageView(this);
				img.setBackgroundResource(R.drawable.loading);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				addContentView(img, lp);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// loading 화면을 띄운 뒤 다시 back 처리하여 종료
						is_finish = true;
						onBackPressed();
						
					}
				}, 1000);
			}
			else {
				// Sets the container load type to MAIN and clears the scene-button flag before the
				// real back.
				BmaManager.CONTAINER_LOAD_TYPE = "MAIN";

				Setting.getInstance().is_push_SceneButton =false;
				super.onBackPressed();
				
			}
			
		}catch(Exception e){
			// On any failure, go back directly with the same state changes.
			BmaManager.CONTAINER_LOAD_TYPE = "MAIN";		
			Setting.getInstance().is_push_SceneButton =false;
			super.onBackPressed();
		}
		
	}

	public void finish(){
		// Zero resources disable the transition animation.
		this.overridePendingTransition(0, 0);

		Setting.IS_STARTVIEW=false;
		super.finish();
	}
 
	public boolean dispatchKeyEvent(KeyEvent e) 
	{
		// While a Splash instance exists, no key event reaches super.
		if(Splash.getinstance() != null)
		{
			
		} 
		else
		{
			switch(e.getKeyCode() ) 
			{   
				case KeyEvent.KEYCODE_BACK : 
					// First back event shows a toast and schedules exit_handle to reset the count
					// after 2000 ms; a back event while the count is nonzero goes to super. Other
					// keys are not passed on.
					if(EXTIT_COUNT == 0){
							EXTIT_COUNT ++;
							exit_handle.sendEmptyMessageDelayed(0, 2000);    
							ContainerMessage.getinstance().Toast(R.string.EXIT_VIDEO_BAKBUTTON);
					}   
					else{
						super.dispatchKeyEvent(e);
					} 
					 
					break;
			}  
		} 
		return false;
	}
	 
	/**
	 * On unmount, stores that content is no longer on the card, shows an alert, and starts leaving
	 * via onBackPressed; mount events are ignored.
	 */
	class SCardBrocast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			//sdcard 제거됨 경고창 .
			if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())){
				Save_Preferences.Save("SDCARD_SAVE", false, BmaPageOption.getinstance().shareActivity);
				Setting.is_sdcard = false;
				setAlert();
				onBackPressed();
			}

			if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())){ 
			}
		}
	}

	@Override
	public void callsetting() {

		 
		// Opens the system details page for this package, where the user can grant permissions.
		Intent s = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:"+getPackageName()));
		
		startActivity(s);
	}

	@Override
	public void exitbma() {

		finish();
		
	}

	// alert box 작동
	public void setAlert() {
		// Built on the cocos2d director's activity; non-cancelable, with a Confirm button that
		// only dismisses it.
		AlertDialog.Builder dialog = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		dialog.setCancelable(false);
		dialog.setMessage(R.string.SDCARD_REMOVE_CONTENS_ERROR_Message)
		.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface paramDialogInterface,
					int paramInt) {
			}
		});
		dialog.show();
	}
}
