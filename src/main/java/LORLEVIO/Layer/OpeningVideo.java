/*
 * Shows a two-image loading screen, then plays an intro video over the Cocos2d view. The
 * constructor registers the layer with BmaManager, adds the two images and schedules Call after 2
 * seconds. Call removes the images and moves to the UI thread, where createOpening copies the
 * video from assets to the external cache folder if it is missing. It then plays the video in a
 * VideoView added to BmaManager.frame. A touch, the end of playback, button_Callback and
 * onPageFinalize each send message 0 to BmaManager's OpeningHandler.
 */
package LORLEVIO.Layer;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;

public class OpeningVideo extends CCLayer_ implements CCLayer_.onPageFinalizeListener {

	public static final int COCOS2D_TAG_BACKGROUND = -1;

	public static final int WEBVIEW_QNA = 1000;
	public static final int WEBVIEW_MOREAPP = 1001;
	public static final int WEBVIEW_COUPON = 1002;

	float rateHeight = 0.0f;
	float rateWidth = 0.0f;
	int titleHeight = 0;
	int webviewHeight = 0;

	String Cache_folder = null;
	String Intro_Path = null;

	public OpeningVideo(int pageNum) {
		Cache_folder = BmaPageOption.getinstance().shareActivity
				.getExternalCacheDir().getAbsolutePath()
				+ "/";
		Intro_Path = "1.mp4";

		// Scale factors against an 800 by 1280 layout. For example, a 1600-high screen gives
		// rateHeight 2.0, titleHeight round(202) = 202 and webviewHeight 1600 - 202 + round(20) =
		// 1418.
		rateHeight = BmaPageOption.getinstance().shareActivity
				.getWindowManager().getDefaultDisplay().getHeight() / 800.0f;

		rateWidth = BmaPageOption.getinstance().shareActivity
				.getWindowManager().getDefaultDisplay().getWidth() / 1280.0f;

		titleHeight = Math.round(101f * rateHeight);
		webviewHeight = BmaPageOption.getinstance().shareActivity
				.getWindowManager().getDefaultDisplay().getHeight()
				- titleHeight;

		webviewHeight += Math.round(10 * rateHeight);

		if (BmaManager.getInstance() != null) {
			BmaManager.getInstance().pagelayer_ = this;
		}

		// Tags 100 and 101 must match the removeChildByTag calls in Call.
		addChild(BMAImgClass.ImgLoad("loading1.png", 0, 800), 100, 100); // 로고
		addChild(BMAImgClass.ImgLoad("loading2.png", 640, 800), 101, 101); // 글짜

		runAction(CCSequence.actions(CCDelayTime.action(2),
				CCCallFunc.action(this, "Call")));

	}

	public void Call() {
		removeChildByTag(101, true);
		removeChildByTag(100, true);

		// Creating and adding the VideoView are Android view operations, so they are posted to the
		// UI thread.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				createOpening();
			}
		});
	}

	public void createOpening() {
		// 파일이 있는지 확인
		File intro_file = new File(Cache_folder + Intro_Path);
		// The copy happens only when no file is at the path; an existing file is reused as it is.
		if (!intro_file.isFile()) {
			FileMove();
		}

		// 비디오 재생
		BmaManager.getInstance().video = new VideoView(BmaPageOption.getinstance().shareActivity);
		FrameLayout.LayoutParams Backparam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

		Backparam.gravity = Gravity.CENTER;
		BmaManager.getInstance().video.setLayoutParams(Backparam);

		BmaManager.getInstance().video.setVideoPath(Cache_folder + Intro_Path);

		// 화면이 터치되면 오프닝을 끝내고 메뉴를 호출
		BmaManager.getInstance().video.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed. The message and SetCurWnd(0, true)
				// match the completion path, while button_Callback passes false instead.
				BmaManager.getInstance().OpeningHandler.sendEmptyMessage(0);
				BmaManager.getInstance().SetCurWnd(0, true);

				return false;
			}
		});

		// 비디오가 재생 종료가 되었을때 다시 메뉴로 돌림
		BmaManager.getInstance().video
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						BmaManager.getInstance().OpeningHandler
								.sendEmptyMessage(0);
						BmaManager.getInstance().SetCurWnd(0, true);

					}
				});

		// Cocos2d 엔진에 레이아웃 추가
		BmaManager.frame.addView(BmaManager.getInstance().video);

		BmaManager.getInstance().video.start();

	}

	public void button_Callback(Object obj) {
		BmaManager.getInstance().OpeningHandler.sendEmptyMessage(0);
		BmaManager.getInstance().SetCurWnd(0, false);
	}

	public void FileMove() {

		// assets의 인트로 영상을 캐시 폴더로 복사
		File outDir = new File(Cache_folder);
		outDir.mkdirs();

		try {
			InputStream is = BmaPageOption.getinstance().shareActivity
					.getAssets().open(Intro_Path);
			// The buffer is sized by available(), and the loop writes until read returns -1. On
			// IOException the trace is printed and the caller gets no signal.
			int size = is.available();
			byte[] buffer = new byte[size];

			File outfile = new File(outDir + "/" + Intro_Path);
			FileOutputStream fos = new FileOutputStream(outfile);

			int c;
			while ((c = is.read(buffer)) != -1) {
				fos.write(buffer, 0, c);
			}

			is.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageFinalize() {
		BmaManager.getInstance().OpeningHandler.sendEmptyMessage(0);
	}

	@Override
	public boolean onCloasePopup() {
		return false;
	}

}
