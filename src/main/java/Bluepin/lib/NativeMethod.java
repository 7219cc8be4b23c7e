/*
 * Declares the Java side of a JNI bridge. Every member is a static native method with no Java
 * body, so calling one before its native library is loaded throws UnsatisfiedLinkError. Because
 * all of them are static, each native function receives the class rather than an object. Without
 * RegisterNatives, JNI resolves each one by a symbol built from package, class and method name,
 * e.g. Java_Bluepin_lib_NativeMethod_loadcurrentLayer, so renaming any of them breaks linking.
 * NDKPathinfo.ChangeCachePath calls loadcurrentLayer when no external card is found.
 */
package Bluepin.lib;

public class NativeMethod {

	// Cross
	public static native void unmountexcard();

	/**
	 * No method is overloaded, so the short JNI symbol form without an argument suffix is enough
	 * for each.
	 */
	public static native void returnMessage(int MsgTag, int Yes);

	public static native void loadcurrentLayer();

	public static native int getDownloadState();

	public static native void contentsAutoAdd(String ContentsPath);

	public static native void contentsAutoAddFinish();

	public static native void contentsAutoRemove(int index);

	public static native void AdvertistingPrevPage();

	public static native void AdvertistingMovePage();

	public static native void interfaceframeSelectIndex(int index);

	public static native void setCurWnd(int wnd);

	public static native void invokeindexSTRING(int index, String value);

	public static native void invokeindex(int index);

	/**
	 * Parameter names carry no meaning across JNI; only types and their order must match, here
	 * (String, String, int, String).
	 */
	public static native void writeToUserHistory(String sn, String sid, int sp,
			String ss);

	public static native String getUserHistory();

	public static native void hssoundmanagerRelease();

	public static native void onerrorPrepare();

	public static native void removeManagedContentsList(String path);

	public static native void removeAllResource();

	public static native void audioPlayerDidFinishPlaying(int state);

	public static native void audioPlayerDidFinishPlayingWithTag(int state, int tag);

	public static native void viewerEnd();

	public static native void finishViewer();

	public static native String getAdverHods();

	public static native void setDpadVisible(boolean visible);

	public static native String getStarPassOrderID();

	public static native boolean getStarPassState();

	public static native void starpassExpired();

	public static native boolean backpressedprevpage();

	public static native int getCurrentPageNumber();

	public static native boolean getPushable();

	public static native boolean getpaintviewSaveMode();

	public static native String getCurrentPagePath();

	public static native void prevpage();

	public static native int getCurrentPageType();

	public static native void SetSpenButtonState(int state, int value);
	
	public static native void onPrepare();

	public static native void videoOnPrepare();

	public static native void closeCustomView();

	public static native String getBSCLANGUAGE();

	public static native void setprevpencolor();

	public static native int getUseCustomSpen();

	/**
	 * This is the only method taking an array; its JNI descriptor is (FFFF[B)V, which the native
	 * side must match exactly.
	 */
	public static native void puzzlePiece(float x, float y, float width,
			float height, byte[] data);

	// Activity Spen
	public static native void setphotobg();

	public static native void verifyAdWitch(int result, String value);

	public static native boolean getseekbarPosition(float x, float y);

	public static native void sendDpadEventToContainer(int keyCode,
			int action);

	public static native void sendDpadEvent(int keyCode, int action);

	public static native void setcachepath(String path);

	public static native void invokeKeypad(int keyCode,
			int action);

	public static native String getKidsTVHost();

	public static native void javapause();

	public static native void javaresume();

	public static native void purgeWndManager();

	/**
	 * priceval is a double, while reducecoin takes a float and setItemPrice an int, so each native
	 * definition must use the matching jdouble, jfloat or jint.
	 */
	public static native void returnPurchase(String ItemId, int result,
			String OrderId, String PackageName, String Token, double priceval);

	public static native void returnPurchasestarpass(String ItemId,
			int result, String OrderId, String PackageName);

	public static native void addButton(String path, String slid, float x,
			float y, String text, int nmbudid);

	public static native void changeButtonIamge(String btnPath,
			String btnImage, int flip);

	// Internet
	public static native void returnntptime(String ntptime);

	// h/w
	public static native int setbluepinpoint(int fromto);

	public static native void setalreadybuy(String itemid, int price);

	public static native void setItemPrice(String itemid, int price);

	// Security
	public static native String getAESKey();

	public static native String getaesiv();

	public static native String getMovieKey();

	// Other
	public static native String getInstallDate();

	public static native int getCoin();

	public static native void setAppinfo(String copyright, String devname,
			String pass);

	/**
	 * A boolean result crosses JNI as jboolean, where any nonzero value becomes true in Java.
	 */
	public static native boolean addReviewCoin(int limit);

	public static native void addOtherCoin(int Addcoin, String UrlCtl_key);

	public static native void removeDBData(String Service, String key);

	public static native String DBGetDecryptValueByKeychain(String ServiceName,
			String AccountTag);

	public static native void DBSetEncryptValueByKeychain(String ServiceName,
			String AccountTag, String data_);

	public static native void checkcoin(String SiddId);

	public static native void addCouponCoin(int CouponFi);

	public static native void requestCoupon(String SiddId);

	public static native void reducecoin(String itemid, float price);

	public static native String getUuid();

	public static native void playCoinMP3();

	public static native void postNotification(String name);

	public static native void postNotification2(String name,
			String value);
	/**
	 * The two methods below take the app name first and the key name second; swapping them still
	 * compiles because both are Strings.
	 */
	public static native String getsfhkeychain(String appname,String keyname);
	public static native void setsfhkeychain(String appname,String keyname,String value);
}
