// Stand-in for cocos2d-android's CCDirector (not served by any registry): scenes, design size, coordinate conversion, and a main loop on the Android main looper that steps actions and schedules.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Only the flag and the view are kept for sizing and touch scaling here; this stub's director
 * never draws, while the library's director renders the running scene on its OpenGL view every
 * frame.
 */
public class CCDirector {
	public static Activity theApp;
	private static CCDirector shared;

	private View view_;
	private CGSize screenSize_;
	private CCScene runningScene_;
	private boolean paused_, landscape_, looping_;
	private double interval_ = 1.0 / 60;
	private long last_;
	private final LinkedHashSet<CCNode> targets_ = new LinkedHashSet<CCNode>();
	private Handler handler_;

	/**
	 * This loop runs on the Android main looper and only advances actions and scheduled selectors;
	 * the library's director drives its frames from the OpenGL view's renderer and draws the scene
	 * on each one.
	 */
	private final Runnable loop_ = new Runnable() {
		public void run() {
			if (!looping_) return;
			long now = SystemClock.uptimeMillis();
			float dt = (now - last_) / 1000f;
			last_ = now;
			if (!paused_) step(dt);
			handler_.postDelayed(this, Math.max(1, Math.round(interval_ * 1000)));
		}
	};

	public static CCDirector sharedDirector() {
		if (shared == null) shared = new CCDirector();
		return shared;
	}

	public Activity getActivity() { return theApp; }
	public void attachInView(View view) { view_ = view; }
	public void setScreenSize(float w, float h) { screenSize_ = CGSize.make(w, h); }
	public void setLandscape(boolean on) { landscape_ = on; }
	public void setAnimationInterval(double interval) { interval_ = interval; }

	public CGSize winSize() {
		if (screenSize_ != null) return CGSize.make(screenSize_.width, screenSize_.height);
		return displaySize();
	}

	public CGSize displaySize() {
		if (view_ != null && view_.getWidth() > 0 && view_.getHeight() > 0) return CGSize.make(view_.getWidth(), view_.getHeight());
		return screenSize_ != null ? CGSize.make(screenSize_.width, screenSize_.height) : CGSize.zero();
	}

	public CGPoint convertToGL(CGPoint uiPoint) {
		CGSize w = winSize();
		float vw = view_ != null ? view_.getWidth() : 0, vh = view_ != null ? view_.getHeight() : 0;
		float sx = vw > 0 ? w.width / vw : 1, sy = vh > 0 ? w.height / vh : 1;
		return CGPoint.ccp(uiPoint.x * sx, w.height - uiPoint.y * sy);
	}

	public CCScene getRunningScene() { return runningScene_; }

	public void runWithScene(CCScene scene) {
		if (runningScene_ != null) { replaceScene(scene); return; }
		enter(scene);
	}

	/**
	 * The switch happens at once, inside this call, with the old scene exited and cleaned up
	 * before the new one enters; the library's director only records the next scene and switches
	 * at the start of its next frame.
	 */
	public void replaceScene(CCScene scene) {
		if (runningScene_ == null) { runWithScene(scene); return; }
		if (scene == runningScene_) return;
		CCScene old = runningScene_;
		old.onExit();
		old.cleanup();
		enter(scene);
	}

	private void enter(CCScene scene) {
		runningScene_ = scene;
		scene.onEnter();
		scene.onEnterTransitionDidFinish();
		startAnimation();
	}

	public void pause() { paused_ = true; }
	public void resume() {
		paused_ = false;
		if (runningScene_ != null) startAnimation();
	}

	public void end() {
		CCScene s = runningScene_;
		runningScene_ = null;
		if (s != null) { s.onExit(); s.cleanup(); }
		stopAnimation();
		synchronized (targets_) { targets_.clear(); }
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
	}

	public void startAnimation() {
		if (handler_ == null || handler_.getLooper() != Looper.getMainLooper()) handler_ = new Handler(Looper.getMainLooper());
		handler_.removeCallbacks(loop_);
		looping_ = true;
		last_ = SystemClock.uptimeMillis();
		handler_.postDelayed(loop_, Math.max(1, Math.round(interval_ * 1000)));
	}

	public void stopAnimation() {
		looping_ = false;
		if (handler_ != null) handler_.removeCallbacks(loop_);
	}

	void addTarget(CCNode n) { synchronized (targets_) { targets_.add(n); } }

	private void step(float dt) {
		CCNode[] nodes;
		synchronized (targets_) { nodes = targets_.toArray(new CCNode[0]); }
		for (CCNode n : nodes) {
			if (n.idle()) { synchronized (targets_) { targets_.remove(n); } }
			else if (n.isRunning_) n.tick(dt);
		}
	}
}
