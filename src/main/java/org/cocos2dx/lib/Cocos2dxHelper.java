package org.cocos2dx.lib;

import Bluepin.lib.NDKActivity;

import android.opengl.GLSurfaceView;

public class Cocos2dxHelper {
	/** stops the GL thread's frames: the viewer's last frames are rendered by BMA5's finish handler */
	public static void purgeCocos2dx() {
		GLSurfaceView v = NDKActivity.getNDKGlview().getGLview();
		if (v != null) {
			// WHEN_DIRTY plus onPause means the GL thread stops calling onDrawFrame.
			v.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			v.onPause();
		}
		// Cleared last. Only onSurfaceCreated sets it again.
		Cocos2dxRenderer.isGLSurfaceCreated = false;
	}
}
