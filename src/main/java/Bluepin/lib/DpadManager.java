/*
 * Forwards D-pad key events to the engine on the GL thread, showing the engine's focus mark with
 * each key. The mark is hidden once 5000 ms pass without another key, because each key removes the
 * pending hide and posts it again on the main looper.
 */
package Bluepin.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

/** D-pad keys to the engine; the focus mark hides after a while without keys. */
public class DpadManager {
	private static final long VISIBLE_TIME = 5000;
	private static DpadManager instance = null;
	private final Handler timer = new Handler(Looper.getMainLooper());
	private final Runnable hide = new Runnable() {
		public void run() { toEngine(new Runnable() { public void run() { NativeMethod.setDpadVisible(false); } }); }
	};

	public static DpadManager createinstance(Context c) {
		instance = new DpadManager();
		return instance;
	}

	public static DpadManager getinstance() {
		return instance;
	}

	public void sendDispatchKeyEvent(KeyEvent e) {
		final int keyCode = e.getKeyCode(), action = e.getAction();
		toEngine(new Runnable() {
			public void run() {
				NativeMethod.setDpadVisible(true);
				NativeMethod.sendDpadEvent(keyCode, action);
			}
		});
		stopVisibleTimer();
		timer.postDelayed(hide, VISIBLE_TIME);
	}

	public void stopVisibleTimer() {
		timer.removeCallbacks(hide);
	}

	private static void toEngine(Runnable r) {
		// Without an activity, the runnable is dropped and not run on the caller's thread.
		if (NDKActivity.BSC_Activity != null) NDKActivity.BSC_Activity.runOnGLThread(r);
	}
}
