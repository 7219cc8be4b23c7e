package taltemex.cont.storybox_movie;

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

/*
 **---
 ** 모든 액티비티가 실행되는 메인 엑티비티 클래스 
 **---
 ** 1.on Backpress , on finish , on Resume , on Pause 작동
 **/

public class BMA_II extends BMA5 implements NDKActivity.permissioncheckListener {
	/* Backpress 등 이벤트 관련 멤버 변수 */
	boolean is_finish = false;
	int EXTIT_COUNT = 0;

	int CreateCount = 0;

	private SCardBrocast androidBroadCast = null;
	public IntentFilter SDcardInterfilter = null;
	public String ContentePath = null;

	public ContainerActivity containerActivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			ContentePath = getIntent().getStringExtra("bundlename");
			androidBroadCast = new SCardBrocast();
			SDcardInterfilter = new IntentFilter();
			SDcardInterfilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			SDcardInterfilter.addAction(Intent.ACTION_MEDIA_SHARED);
			SDcardInterfilter.addAction(Intent.ACTION_MEDIA_REMOVED);
			SDcardInterfilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			SDcardInterfilter.addDataScheme("file");
			registerReceiver(androidBroadCast, SDcardInterfilter);

			try {
				if (BmaManager.getInstance().notipopAdapter != null) {
					BmaManager.getInstance().notipopAdapter.setIs_popup_on(true);
					BmaManager.getInstance().notipopAdapter.setIs_visit_interaction(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			PermissionListener = this;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean checkPermission() {
		return (Build.VERSION.SDK_INT < 23) || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		overridePendingTransition(0, 0);
		this.is_finish = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			unregisterReceiver(androidBroadCast);
		} catch (Exception e) {

		}
		androidBroadCast = null;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		try {
			if (!this.is_finish) {
				ImageView img = new ImageView(this);
				img.setBackgroundResource(R.drawable.loading);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				this.addContentView(img, lp);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						is_finish = true;
						onBackPressed();

					}
				}, 1000l);
			} else {
				BmaManager.CONTAINER_LOAD_TYPE = "MAIN";
				Setting.getInstance().is_push_SceneButton = false;
				super.onBackPressed();
			}
		} catch (Exception e) {
			BmaManager.CONTAINER_LOAD_TYPE = "MAIN";
			Setting.getInstance().is_push_SceneButton = false;
			super.onBackPressed();
		}

	}

	@Override
	public void finish() {
		overridePendingTransition(0, 0);
		Setting.IS_STARTVIEW = false;
		super.finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		boolean res = false;

		if (Splash.getinstance() == null) {
			switch (e.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				break;

			case KeyEvent.KEYCODE_BACK:

				if (EXTIT_COUNT == 0) {
					EXTIT_COUNT++;
					exit_handle.sendEmptyMessageDelayed(0, 2000);
					ContainerMessage.getinstance().Toast(
							R.string.EXIT_VIDEO_BAKBUTTON);

				} else {
					super.dispatchKeyEvent(e);

				}

				break;

			case KeyEvent.KEYCODE_POWER:
				break;
			}
		}
		return res;
	}

	/* 뒤로가기 두 번 누르기 대기 시간이 지나면 카운트를 초기화한다 */
	public Handler exit_handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			EXTIT_COUNT = 0;
		}
	};

	@Override
	public void callsetting() {
		Intent intent = new Intent(
				Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri
				.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	@Override
	public void exitbma() {
		finish();
	}

	class SCardBrocast extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent i) {
			if ("android.intent.action.MEDIA_UNMOUNTED".equals(i.getAction())) {

				Save_Preferences.Save("SDCARD_SAVE", false, BmaPageOption.getinstance().shareActivity);
				Setting.getInstance().is_sdcard = false;
				setAlert();
				onBackPressed();
			}
			if ("android.intent.action.MEDIA_MOUNTED".equals(i.getAction())) {

			}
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
