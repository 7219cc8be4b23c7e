// Stand-in for cocos2d-android's CCGLSurfaceView (not served by any registry): the view CCDirector attaches to; starts no GL thread and hands its touches to the running scene's touch-enabled layers, top-most first.
package org.cocos2d.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/**
 * Empty surface and lifecycle overrides bypass GLSurfaceView's render-thread handling, so nothing
 * is drawn; touches go straight to the running scene's layers.
 */
public class CCGLSurfaceView extends GLSurfaceView {
	public CCGLSurfaceView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override public void surfaceCreated(SurfaceHolder holder) {}
	@Override public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {}
	@Override public void surfaceDestroyed(SurfaceHolder holder) {}
	@Override public void surfaceRedrawNeeded(SurfaceHolder holder) {}
	/**
	 * GLSurfaceView runs done only after a frame is drawn; this stub runs it at once.
	 */
	@Override public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable done) { done.run(); }
	@Override public void onPause() {}
	@Override public void onResume() {}

	@Override public boolean onTouchEvent(MotionEvent event) {
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		if (scene == null) return true;
		List<CCLayer> layers = new ArrayList<CCLayer>();
		collect(scene, layers);
		for (int i = layers.size() - 1; i >= 0; i--) {
			CCLayer l = layers.get(i);
			if (!l.isRunning() || !l.isTouchEnabled()) continue;
			boolean handled;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: handled = l.ccTouchesBegan(event); break;
			case MotionEvent.ACTION_MOVE: handled = l.ccTouchesMoved(event); break;
			case MotionEvent.ACTION_UP: handled = l.ccTouchesEnded(event); break;
			case MotionEvent.ACTION_CANCEL: handled = l.ccTouchesCancelled(event); break;
			default: return true;
			}
			if (handled) break;
		}
		return true;
	}

	private static void collect(CCNode n, List<CCLayer> out) {
		List<CCNode> c = n.getChildren();
		int i = 0;
		for (; i < c.size() && c.get(i).getZOrder() < 0; i++) collect(c.get(i), out);
		if (n instanceof CCLayer) out.add((CCLayer) n);
		for (; i < c.size(); i++) collect(c.get(i), out);
	}
}
