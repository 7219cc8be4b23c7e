/*
 * Shows a camera preview in a SurfaceView placed behind the engine's GL view. OPEN and CLOSE
 * arrive as messages on a main-looper handler and do nothing until set_cameraView has created the
 * preview. Opening first asks for the camera permission, and after a grant the activity sends OPEN
 * again. The view goes in at index 0 of MainFrame with a copy of the GL view's layout params, so
 * it lies under the GL view at the same size, and preview starts once its surface exists.
 */
package Bluepin.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Camera of the viewer's photo paint pages (page type 14): a preview behind the engine's GL view. */
@SuppressWarnings("deprecation")
public class NDKCamera {
	public static final int CLOSE = 1;
	public static final int OPEN = 4;

	private final Activity activity;
	private CameraPreview preview = null;
	private final Handler cameraHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (preview == null) return;
			if (msg.what == OPEN) preview.open();
			else if (msg.what == CLOSE) preview.close();
		}
	};

	NDKCamera(Activity a) { activity = a; }

	public void set_cameraView() { preview = new CameraPreview(activity); }

	public CameraPreview getPreView() { return preview; }

	public Handler getCameraHandler() { return cameraHandler; }

	public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
		public Camera mCamera = null;

		CameraPreview(Context c) {
			super(c);
			getHolder().addCallback(this);
		}

		void open() {
			// A repeated OPEN while the camera is held does nothing.
			if (mCamera != null) return;
			if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				activity.requestPermissions(new String[] { Manifest.permission.CAMERA }, NDKVarDefine.ACCESS_CAMERA_ID);
				return;
			}
			try {
				mCamera = Camera.open();
			} catch (Exception e) {
				// If the camera cannot be opened, no view is added and nothing is reported.
				return;
			}
			// The view is added only when it is not yet attached and both the frame and the GL
			// view exist.
			if (getParent() == null && NDKActivity.MainFrame != null && NDKActivity.getNDKGlview().getGLview() != null)
				NDKActivity.MainFrame.addView(this, 0, new FrameLayout.LayoutParams(
						(FrameLayout.LayoutParams) NDKActivity.getNDKGlview().getGLview().getLayoutParams()));
		}

		void close() {
			if (mCamera != null) {
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			}
			// The view is detached even when no camera was open.
			if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
		}

		public void surfaceCreated(SurfaceHolder holder) {
			if (mCamera == null) return;
			try {
				mCamera.setPreviewDisplay(holder);
				// open sets mCamera before it attaches the view, so the new surface finds the
				// camera here; a failure releases the camera and detaches the view.
				mCamera.startPreview();
			} catch (Exception e) {
				close();
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			// Preview stops with the surface, but the camera stays held until close.
			if (mCamera != null) mCamera.stopPreview();
		}
	}
}
