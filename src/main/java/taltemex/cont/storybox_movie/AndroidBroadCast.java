package taltemex.cont.storybox_movie;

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

/*
 ** 
 **Android에서 설정한 Brocast Receiver (BMA 인터페이스)
 **1. SDCARD-삽입,분리 알림
 */

public class AndroidBroadCast extends BroadcastReceiver {
	public AndroidBroadCastBMA_listner listner = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if ("android.intent.action.MEDIA_UNMOUNTED".equals(intent.getAction()))
			{
				if (BmaManager.getInstance().nDownloadlistener != null) {
					if (Setting.getInstance().is_sdcard)
						BmaManager.getInstance().nDownloadlistener

						.noDialogAllDownloadCancel(null);
				}
				if (Setting.getInstance().is_sdcard)
					ContainerMessage.getinstance().Toast(
							R.string.SDCARD_REMOVE_ERROR_Message);
				else
					ContainerMessage.getinstance().Toast(
							R.string.SDCARD_REMOVE_Message);

				Setting.getInstance().is_sdcard = false;
				Setting.getInstance().setContentsPath();
				Save_Preferences.Save("SDCARD_SAVE", false,
						BmaPageOption.getinstance().shareActivity);
				if (BmaManager.getInstance().currentPage instanceof Main) {
					Main m = ((Main) BmaManager.getInstance().currentPage);
					m.UpdataCountansButton(BmaManager.currentMainIndex);
				} else {
					Scene scene = ((Scene) BmaManager.getInstance().currentPage);
					scene.UpdataBundlerButton();
				}

				if (BmaPageOption.getinstance().shareActivity != null) {
					if (BmaPageOption.getinstance().shareActivity.is_MoviewMode()) {
						BWKVideoView v = BmaPageOption.getinstance().shareActivity.mBwkvideo_;
						v.EXIT();
						setAlert();

					}
				}
			}
			if ("android.intent.action.MEDIA_MOUNTED".equals(intent.getAction())) {
				Setting.getInstance().setContentsPath();

				if (!(BmaManager.getInstance().currentPage instanceof Main)) {
					Scene scene = ((Scene) BmaManager.getInstance().currentPage);
					scene.UpdataBundlerButton();
				}
			}

		} catch (Exception e) {

		}
	}

	public void setAlert() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				CCDirector.sharedDirector().getActivity());
		dialog.setCancelable(false);
		dialog.setMessage(R.string.SDCARD_REMOVE_CONTENS_ERROR_Message)
				.setPositiveButton(R.string.Confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
								return;
							}
						});
		dialog.show();
	}
}
