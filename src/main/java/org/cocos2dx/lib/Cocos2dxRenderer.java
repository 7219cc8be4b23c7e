/*
 * Bridges GLSurfaceView callbacks and input events to the native engine. The size must be set
 * through setScreenWidthAndHeight before the surface is created, because onSurfaceCreated passes
 * it to nativeInit along with a wide-mode flag; otherwise nativeInit receives 0 by 0. onDrawFrame
 * calls nativeRender on each frame unless a pause or exit flag is set. Each handle method forwards
 * touch, key, text or lifecycle events straight to its native counterpart.
 */
package org.cocos2dx.lib;

import Bluepin.lib.FileWriteRead;
import Bluepin.lib.NDKActivity;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer
{
	// ===========================================================
	// Constants
	// ===========================================================

	private final static long	NANOSECONDSPERSECOND	= 1000000000L;
	private final static long	NANOSECONDSPERMICROSECOND = 1000000;

	/**
	 * The default is 1/60 s: 1.0 / 60 * 1e9 = 16,666,666.67, truncated to 16,666,666 ns.
	 */
	private static long			sAnimationInterval		= (long) (1.0 / 60 * Cocos2dxRenderer.NANOSECONDSPERSECOND);

	// ===========================================================
	// Fields
	// ===========================================================

	private long				mLastTickInNanoSeconds;
	private int					mScreenWidth;
	private int					mScreenHeight;
	/**
	 * Set once native init has run. It is public and static so that other classes can check it.
	 */
	public static boolean          isGLSurfaceCreated              = false;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static void setAnimationInterval(final double pAnimationInterval) {
		// Converts seconds to nanoseconds with truncation: 1.0 / 30 gives 33,333,333.
		Cocos2dxRenderer.sAnimationInterval = (long) (pAnimationInterval * Cocos2dxRenderer.NANOSECONDSPERSECOND);
	}

	public void setScreenWidthAndHeight(final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mScreenWidth = pSurfaceWidth;
		this.mScreenHeight = pSurfaceHeight;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void onSurfaceCreated(final GL10 pGL10, final EGLConfig pEGLConfig) {
		int isWidemode = 0;
		// Turned into 1 or 0 because nativeInit takes an int flag.
		if(NDKActivity.isWideViewer == true)
			isWidemode = 1;
		else
			isWidemode = 0;

		FileWriteRead.Log("i","!!!!!!!!!!","!!!!!!!!! ISWIDEMODE IN COCOS2DRENDER : " + isWidemode);
		// Runs on the GL thread, where the GL context is current; the size comes from the last
		// setScreenWidthAndHeight call.
		nativeInit(this.mScreenWidth, this.mScreenHeight, isWidemode);
		this.mLastTickInNanoSeconds = System.nanoTime();
		isGLSurfaceCreated = true;
	}

	/**
	 * Resizes are not forwarded here, so native code keeps the size given at init. resizeInit
	 * exists for callers that need to resize.
	 */
	@Override
	public void onSurfaceChanged(final GL10 pGL10, final int pWidth, final int pHeight) {
	}

	/**
	 * Only the native call is skipped; GLSurfaceView still calls this method every frame. The
	 * check reads two static flags that belong to other classes.
	 */
	@Override
	public void onDrawFrame(final GL10 gl) {
		// Skip rendering while paused or exiting
		if (NDKActivity.PauseWatchThread == null && !FileWriteRead.isexit)
			nativeRender();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void handleActionDown(final int pID, final float pX, final float pY) {
		nativeTouchesBegin(pID, pX, pY);
	}

	public void handleActionUp(final int pID, final float pX, final float pY) {
		nativeTouchesEnd(pID, pX, pY);
	}

	/**
	 * The three arrays run in parallel: index i of each describes one pointer.
	 */
	public void handleActionCancel(final int[] pIDs, final float[] pXs, final float[] pYs) {
		nativeTouchesCancel(pIDs, pXs, pYs);
	}

	public void handleActionMove(final int[] pIDs, final float[] pXs, final float[] pYs) {
		nativeTouchesMove(pIDs, pXs, pYs);
	}

	/**
	 * The boolean that nativeKeyDown returns is discarded.
	 */
	public void handleKeyDown(final int pKeyCode) {
		nativeKeyDown(pKeyCode);
	}

	public void handleOnPause() {
		nativeOnPause();
	}

	public void handleOnResume() {
		nativeOnResume();
	}

	public void handleOnResumeForDownload() {
		nativeOnResumeForDownload();
	}

	public void handleInsertText(final String pText) {
		nativeInsertText(pText);
	}

	public void handleDeleteBackward() {
		nativeDeleteBackward();
	}

	public String getContentText() {
		return nativeGetContentText();
	}

	// ===========================================================
	// Native Methods
	// ===========================================================

	private static native void nativeTouchesBegin(final int pID, final float pX, final float pY);
	private static native void nativeTouchesEnd(final int pID, final float pX, final float pY);
	private static native void nativeTouchesMove(final int[] pIDs, final float[] pXs, final float[] pYs);
	private static native void nativeTouchesCancel(final int[] pIDs, final float[] pXs, final float[] pYs);
	private static native boolean nativeKeyDown(final int pKeyCode);
	/**
	 * Public and static, so other classes can call it without a renderer instance.
	 */
	public static native void nativeRender();
	public static native void nativeInit(final int pWidth, final int pHeight, final int wideMode );
	public static native void resizeInit(final int x, final int y, final int width, final int height);
	private static native void nativeOnPause();
	private static native void nativeOnResume();
	private static native void nativeOnResumeForDownload();
	private static native void nativeInsertText(final String pText);
	private static native void nativeDeleteBackward();
	private static native String nativeGetContentText();
}
