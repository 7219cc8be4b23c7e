/*
 * Broadcast receiver reacting to external storage being unmounted or mounted. On unmount it
 * cancels running downloads if content lives on the SD card and warns the user. It then switches
 * the content path, persists SDCARD_SAVE as false, refreshes the current page's buttons, and stops
 * any playing video with an alert. On mount it recomputes the content path and refreshes a Scene
 * page. Every exception is swallowed.
 */
package taltemex.cont.POLI_ENGLISH;

import LORLEVIO.GraphicUtil.BWKVideoView;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import IU.Layer.Main;
import IU.Layer.Scene;
import IU.Util.ContainerMessage;
import IU.Util.Save_Preferences;
import IU.Util.Setting;
import IU.Utill_interface.AndroidBroadCastBMA_listner;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.cocos2d.nodes.CCDirector;

public class AndroidBroadCast extends BroadcastReceiver {

	public AndroidBroadCastBMA_listner listner = null;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		//sdcard 제거됨 경고창 .  
		try
		{    
			if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())){


				if(BmaManager.getInstance().nDownloadlistener!=null)
				{
					if(Setting.is_sdcard){
					BmaManager.getInstance().nDownloadlistener.noDialogAllDownloadCancel(null);
				}
				}

				// Read before is_sdcard is cleared below; the toast differs depending on whether
				// content was on the card.
				if(Setting.is_sdcard)
				{
					ContainerMessage.getinstance().Toast(R.string.SDCARD_REMOVE_ERROR_Message);
				}else{
					ContainerMessage.getinstance().Toast(R.string.SDCARD_REMOVE_Message);
				}

				Setting.is_sdcard=false;
				Setting.getInstance().setContentsPath();

				Save_Preferences.Save("SDCARD_SAVE", false, BmaPageOption.getinstance().shareActivity);
				if(BmaManager.getInstance().currentPage instanceof Main)
				{
					Main m = (Main)BmaManager.getInstance().currentPage;
					m.UpdataCountansButton(BmaManager.currentMainIndex);
				}else{
					// Any page that is not Main is cast to Scene; a page of another type throws,
					// and the catch ends handling silently.
					Scene scene = (Scene)BmaManager.getInstance().currentPage;
					scene.UpdataBundlerButton();
				}

				if(BmaPageOption.getinstance().shareActivity!=null&&BmaPageOption.getinstance().shareActivity.is_MoviewMode())
				{ 
					BWKVideoView v = BmaPageOption.getinstance().shareActivity.mBwkvideo_;
					v.EXIT();
					setAlert();					
				}
			}

			if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())){
				Setting.getInstance().setContentsPath();
				if(!(BmaManager.getInstance().currentPage instanceof Main))
				{
					Scene scene = (Scene)BmaManager.getInstance().currentPage;
					scene.UpdataBundlerButton();
				}
			}

		}catch(Exception e){
			
		}
	}  

	// allert box 작동
	public void setAlert() {
		// Non-cancelable, so the user must tap Confirm; the click handler does nothing beyond the
		// dialog's own dismissal.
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
