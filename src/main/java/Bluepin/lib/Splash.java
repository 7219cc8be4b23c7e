/*
 * Shows a splash image as an ImageView that swallows every touch, kept in a static singleton. The
 * one-argument constructor sizes the view to the screen, registers it as the singleton and creates
 * a Handler. removeSplash and removeSplashForLibrary post a message after 100 ms or 1000 ms.
 * Handling that message passes the view to ViewUnbindHelper.unbindReferences and clears the
 * singleton, so getinstance(Context) builds a new one next time.
 */
package Bluepin.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 입앱스플레쉬 이미지를 표시 한다.
 */
public class Splash extends ImageView implements View.OnTouchListener {
	private static Splash singlton = null;

	public Splash(Context context) {
		super(context);
		Log.e("BMA wrapper", "create Splash view");
		singlton = this;
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				(int) GetSizeResolution.getinstance().screenWidth, (int) GetSizeResolution.getinstance().screenHeight);

		param.gravity = Gravity.CENTER;
		this.setLayoutParams(param);

		InputStream ins = FileWriteRead.read(FileWriteRead.SPLASHPATH);
		this.setBackgroundDrawable(Drawable.createFromStream(ins, null));
		FileWriteRead.close(ins);
		this.setOnTouchListener(this);
		this.bringToFront();
		// new Handler() binds to the constructing thread's Looper, so this constructor must run on
		// a thread that has one, such as the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					removeSelf();
				} catch (Exception e) {
					Log.e("BMA wrapper",
							"Exeception in the Splash Handler : "
									+ e.getMessage());
				}
			}
		};
	}

	private Handler handler = null;

	/**
	 * Fills its parent and reads the image with the given Context, but neither sets the singleton
	 * nor creates the handler.
	 */
	public Splash(Context context, boolean hi) {

		super(context);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

		param.gravity = Gravity.CENTER;
		this.setLayoutParams(param);

		InputStream ins = FileWriteRead.read(FileWriteRead.SPLASHPATH, context);
		this.setBackgroundDrawable(Drawable.createFromStream(ins, null));
		this.setOnTouchListener(this);
		try {
			ins.close();
		} catch (IOException e) {
		}

	}

	public static Splash getinstance(Context context) {
		if (singlton == null) {
			singlton = new Splash(context);
		}
		return singlton;
	}

	public static Splash getinstance() {
		return singlton;
	}

	public void removeSplash() {

		handler.sendEmptyMessageDelayed(0, 100);
	}

	public void removeSplashForLibrary() {
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	private static void removeSelf() {

		if (singlton != null) {
			ViewUnbindHelper.unbindReferences(singlton);
			singlton = null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true consumes every touch, so views beneath the splash receive none.
		return true;
	}

}
