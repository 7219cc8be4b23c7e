/*
 * Base activity of the viewer: it builds a frame holding the engine's GL view, and creates the
 * path info, camera and renderer and requests audio focus. It passes lifecycle, touch, key and
 * permission events to the engine and the viewer's parts. Static fields and getters share the
 * current activity, GL view, path info, camera and sound manager with the other classes. Calls
 * from the engine for dialogs, mail and splash changes are posted as messages to
 * NDKActivityHandler's handlers. The GL view queues every touch and menu key to the renderer so
 * they run on the GL thread.
 */
package Bluepin.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxRenderer;

/** Viewer base: holds the frame, the GL view of the engine and the viewer's parts. */
public class NDKActivity extends Activity {

	/**
	 * Lets the embedding code react to a refused permission: callsetting when the system gave no
	 * rationale for the first permission, exitbma otherwise.
	 */
	public interface permissioncheckListener {
		void callsetting();
		void exitbma();
	}

	/** holds the GL view the engine draws in */
	public static class NDKGlview {
		private GLSurfaceView glview;
		public void setGLview(GLSurfaceView v) { glview = v; }
		public GLSurfaceView getGLview() { return glview; }
	}

	public static NDKActivity BSC_Activity = null;
	public static boolean isWideViewer = false;
	public static FrameLayout MainFrame = null;
	public static Thread PauseWatchThread = null;
	public static boolean isAudioFocus = true;
	public static boolean isRequestPlayBgm = false;
	public static String requestSoundPath = "";
	public static boolean isAskGrantedWritePermission = false;

	/**
	 * Created once for the class and shared across activities; only its GL view reference changes.
	 */
	private static NDKGlview ndkGlview = new NDKGlview();
	private static NDKPathinfo ndkPathinfo = null;
	private static NDKCamera ndkCamera = null;
	private static HSSoundManager soundManager = null;

	public FrameLayout mainFrame = null;
	public GLSurfaceView mGLSurfaceView = null;
	public permissioncheckListener PermissionListener = null;
	public boolean is_first_access = false;
	public int Prev_Page_Type = 0;
	public boolean isSpenSaveMode = false;

	private Cocos2dxRenderer mRenderer;
	private AES bluepinKey = null;
	private AudioManager audioManager;
	/**
	 * Gain restores sound through the sound manager, and permanent or transient loss pauses it;
	 * other changes, such as ducking, are ignored.
	 */
	private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int change) {
			if (change == AudioManager.AUDIOFOCUS_GAIN) AudioFocusGain();
			else if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) AudioFocusLost();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainFrame = new FrameLayout(this);
		ndkPathinfo = new NDKPathinfo();
		// Path info is built from this package's private preferences, and its cache path starts
		// out as the og path.
		ndkPathinfo.initPathInfo(this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE));
		ndkPathinfo.setCachePath(ndkPathinfo.getOgPath());
		ndkCamera = new NDKCamera(this);
		mRenderer = new Cocos2dxRenderer();
		mGLSurfaceView = new EngineGLView(this);
		mainFrame.addView(mGLSurfaceView);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Records whether focus was granted right away; later changes arrive through
		// focusListener.
		isAudioFocus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	@Override
	protected void onPause() {
		// javapause runs on a new thread so that onPause does not wait for the engine; the
		// non-null field also marks that a pause happened.
		PauseWatchThread = new Thread(new Runnable() {
			public void run() { NativeMethod.javapause(); }
		});
		PauseWatchThread.start();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// javaresume is sent only after a pause recorded in onPause, so the first resume after
		// creation does not send it.
		if (PauseWatchThread != null) {
			PauseWatchThread = null;
			NativeMethod.javaresume();
		}
	}

	@Override
	protected void onDestroy() {
		if (audioManager != null) audioManager.abandonAudioFocus(focusListener);
		unlocksleep();
		// Cleared only when it still points to this activity, so a newer activity's reference
		// survives an older one's teardown.
		if (BSC_Activity == this) BSC_Activity = null;
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array, as from a cancelled request, counts as refused, and every entry
		// must be granted; for example, {GRANTED, DENIED} is refused.
		boolean granted = grantResults.length > 0;
		for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
		if (granted) {
			// A camera grant sends OPEN to the camera handler again, and a microphone grant
			// restarts the recording with the path AudioRecord kept before asking.
			if (requestCode == NDKVarDefine.ACCESS_CAMERA_ID) getNDKCamera().getCameraHandler().sendEmptyMessage(NDKCamera.OPEN);
			else if (requestCode == NDKVarDefine.ACCESS_MIC_ID && soundManager != null && soundManager.audiorecordManager != null)
				soundManager.audiorecordManager.start_record(soundManager.audiorecordManager.Current_Path);
		} else if (PermissionListener != null) {
			// When the system offers no rationale after a refusal, the flag is set and the user is
			// sent to settings; otherwise the viewer exits.
			if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
				isAskGrantedWritePermission = true;
				PermissionListener.callsetting();
			} else
				PermissionListener.exitbma();
		}
	}

	public static NDKGlview getNDKGlview() { return ndkGlview; }

	public static NDKPathinfo getNDKPathinfo() { return ndkPathinfo; }

	public static NDKCamera getNDKCamera() { return ndkCamera; }

	public static HSSoundManager getSoundManager() { return soundManager; }

	public static void setSoundManager(HSSoundManager m) { soundManager = m; }

	/** folder the engine caches the bundle's resources in */
	public static String getOgCacheReasource() { return ndkPathinfo.getCachePath(); }

	/** the engine reports its display state; the splash goes once a page is shown */
	public static void setdisplayMode(int mode) {
		NDKVarDefine.CUR_DISPLAY_STATUS = mode;
		// An interaction display sends message 3 and the splash sends message 2 to
		// BMA5Load_Handler; other modes are only stored.
		if (mode == NDKVarDefine.INTERACTION_DISPLAY)
			NDKActivityHandler.BMA5Load_Handler.sendEmptyMessage(3);
		else if (mode == NDKVarDefine.BSC_SPLASH)
			NDKActivityHandler.BMA5Load_Handler.sendEmptyMessage(2);
	}

	public static int getdisplayMode() { return NDKVarDefine.CUR_DISPLAY_STATUS; }

	public void AudioFocusLost() {
		isAudioFocus = false;
		if (soundManager != null) soundManager.pause();
	}

	public void AudioFocusGain() {
		isAudioFocus = true;
		if (soundManager != null) soundManager.resume();
	}

	public void runOnGLThread(Runnable r) {
		// Prefers the GL view registered in the shared NDKGlview over this activity's own; with
		// neither, the runnable runs at once on the caller's thread.
		GLSurfaceView v = ndkGlview.getGLview() != null ? ndkGlview.getGLview() : mGLSurfaceView;
		if (v != null) v.queueEvent(r);
		else r.run();
	}

	public static void locksleep() {
		if (WakeLockManager.getinsnace() != null) WakeLockManager.getinsnace().lock();
	}

	public static void unlocksleep() {
		if (WakeLockManager.getinsnace() != null) WakeLockManager.getinsnace().unlock();
	}

	/** ends the viewer; the engine's next frame calls BMA5.finishedCCDirector() */
	public static void CallFinish() {
		// The status is set before the engine is told, so anything reading the display mode
		// already sees the viewer closing.
		NDKVarDefine.CUR_DISPLAY_STATUS = NDKVarDefine.BMA_VIEWER_CLOSING;
		NativeMethod.finishViewer();
	}

	/** the engine's AES key, iv and movie key */
	public AES getBluepinKey() {
		// Built on first use from the engine's key, iv and movie key, then reused by later calls
		// on this activity.
		if (bluepinKey == null) {
			bluepinKey = new AES();
			bluepinKey.setBluepinKey(NativeMethod.getAESKey());
			bluepinKey.setiv(NativeMethod.getaesiv());
			bluepinKey.setMovieKey(NativeMethod.getMovieKey());
		}
		return bluepinKey;
	}

	public static String getLocalizedString(String key) {
		// Looks up a string resource by name in this package; an unknown name gives id 0, and
		// getString then throws.
		return BSC_Activity.getString(BSC_Activity.getResources().getIdentifier(key, "string", BSC_Activity.getPackageName()));
	}

	/** 2 GOOGLE, 4 AMAZON */
	public static int getmarketcode() {
		// Any name other than "AMAZON", null included, gives 2.
		return "AMAZON".equals(Config.MarketName) ? 4 : 2;
	}

	/** btnType: NDKVarDefine.BUTTON_TYPE_*, tag: engine message tag or -1 */
	public static void ShowDialog(String msg, int btnType, int tag) {
		// The message's bundle carries the text, button type and tag under the keys MSG, BTN_TYPE
		// and TAG for dlg_Handler.
		Message m = NDKActivityHandler.dlg_Handler.obtainMessage();
		Bundle bd = new Bundle();
		bd.putString("MSG", msg);
		bd.putInt("BTN_TYPE", btnType);
		bd.putInt("TAG", tag);
		m.setData(bd);
		NDKActivityHandler.dlg_Handler.sendMessage(m);
	}

	public static void SendMail(String email, String subject, String filePath, String uuid) {
		Message m = NDKActivityHandler.mail_handler.obtainMessage();
		Bundle bd = new Bundle();
		bd.putString("EMAIL", email);
		bd.putString("SUBJECT", subject);
		bd.putString("FILEPATH", filePath);
		bd.putString("UUID", uuid);
		m.setData(bd);
		NDKActivityHandler.mail_handler.sendMessage(m);
	}

	public void CreateNoMedia(Context c) {
		BMA5.CreateNoMediaInSDCard(c, ndkPathinfo.getCachePath());
	}

	/** GL view driven by the engine's renderer; touches and keys go to it on the GL thread */
	class EngineGLView extends GLSurfaceView {
		EngineGLView(Context c) {
			super(c);
			// Uses 8-bit RGBA with a 16-bit depth buffer and no stencil, on a translucent surface,
			// so views placed behind it, such as the camera preview, can show through.
			setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
			setRenderer(mRenderer);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			mRenderer.setScreenWidthAndHeight(w, h);
		}

		@Override
		public void onPause() {
			// The renderer's pause is queued before the GL thread pauses, and its resume after the
			// thread restarts, so both run on a live GL thread.
			queueEvent(new Runnable() { public void run() { mRenderer.handleOnPause(); } });
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
			queueEvent(new Runnable() { public void run() { mRenderer.handleOnResume(); } });
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			// Every pointer's id and position are copied now, because the queued runnables run
			// later on the GL thread and read only these arrays.
			final int n = e.getPointerCount();
			final int[] ids = new int[n];
			final float[] xs = new float[n], ys = new float[n];
			for (int i = 0; i < n; i++) {
				ids[i] = e.getPointerId(i);
				xs[i] = e.getX(i);
				ys[i] = e.getY(i);
			}
			final int idx = e.getActionIndex();
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Down and up events report only the pointer at the action index, move and cancel
				// pass every pointer, and every touch is consumed.
				queueEvent(new Runnable() { public void run() { mRenderer.handleActionDown(ids[idx], xs[idx], ys[idx]); } });
				break;
			case MotionEvent.ACTION_MOVE:
				queueEvent(new Runnable() { public void run() { mRenderer.handleActionMove(ids, xs, ys); } });
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				queueEvent(new Runnable() { public void run() { mRenderer.handleActionUp(ids[idx], xs[idx], ys[idx]); } });
				break;
			case MotionEvent.ACTION_CANCEL:
				queueEvent(new Runnable() { public void run() { mRenderer.handleActionCancel(ids, xs, ys); } });
				break;
			}
			return true;
		}

		@Override
		public boolean onKeyDown(final int keyCode, KeyEvent e) {
			// Only the menu key goes to the renderer and is consumed; other keys get the default
			// handling.
			if (keyCode != KeyEvent.KEYCODE_MENU) return super.onKeyDown(keyCode, e);
			queueEvent(new Runnable() { public void run() { mRenderer.handleKeyDown(keyCode); } });
			return true;
		}
	}
}
