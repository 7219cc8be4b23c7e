// Stand-in for cocos2d-android's CCLayer (not served by any registry): a screen-sized node that, when touch-enabled, receives the touches CCGLSurfaceView dispatches.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	protected boolean isTouchEnabled_;

	public static CCLayer node() { return new CCLayer(); }

	public CCLayer() {
		isRelativeAnchorPoint_ = false;
		anchorPoint_.set(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public boolean isTouchEnabled() { return isTouchEnabled_; }
	public void setIsTouchEnabled(boolean enabled) { isTouchEnabled_ = enabled; }

	/**
	 * Does nothing here; the real layer stops accelerometer callbacks.
	 */
	public void unregisterWithAccelerometer() {}

	public boolean ccTouchesBegan(MotionEvent event) { return false; }
	public boolean ccTouchesMoved(MotionEvent event) { return false; }
	public boolean ccTouchesEnded(MotionEvent event) { return false; }
	public boolean ccTouchesCancelled(MotionEvent event) { return false; }
}
