/*
 * Computes scale factors from the display so that sizes designed for fixed reference layouts fit
 * the device. setDisplay must run first: it stores the screen size with the longer side as width,
 * then derives the viewer width, the side menu width and their rates, plus separate rates against
 * a 1280 by 752 reference. The getters only multiply by these stored values. The instance is a
 * lazily created singleton, while the static dip and font helpers read the display themselves
 * without it.
 */
package Bluepin.lib;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class GetSizeResolution {
	/*package*/ static GetSizeResolution singleton = null;
	/*
	 * 해상도 처리함수
	 * 해상도 처리 함수의 메소드들은 getInstance().setDisplay(getWindowManager().getDefaultDisplay()); 을 
	 * 호출후에 실행할수있다.
	*/

	private final float val_requler = 1.7f;
	private final int val_height = 768;
	public final int val_width = 1024;
	private final int val_Indicator = 48; // 인디케이터 높이 48픽셀 빼주기
	private final float val_menu = 140;
	
	public float screenWidth;
	public float screenHeight;
	
	public float bsc_widthrate;
	public float bsc_heightrate;
	public boolean isNonWideDevice; // 화면비가 val_requler(1.7) 보다 좁은 기기
	
	private float widthrate;
	private float heightrate;
	private int viewerWidth;
	private int menuWidth;
	
	public static GetSizeResolution getinstance(){
		if(singleton == null){
			singleton = new GetSizeResolution();
		}
		return singleton;
	}

	
	public void setDisplay(Display dp){

		// Width is always the longer side, so portrait and landscape give the same values.
		if(dp.getHeight() < dp.getWidth()){
			screenWidth = dp.getWidth();
			screenHeight = dp.getHeight();
		}
		else {
			screenWidth = dp.getHeight();
			screenHeight = dp.getWidth();
		}
		
		try{
			Bluepin.lib.FileWriteRead.Log("d","System Info", "HARDWARE :" + android.os.Build.HARDWARE);
			Bluepin.lib.FileWriteRead.Log("d","System Info", "MANUFACTURER :" +android.os.Build.MANUFACTURER);
			Bluepin.lib.FileWriteRead.Log("d","System Info", "DEVICE :"+ android.os.Build.DEVICE);
			Bluepin.lib.FileWriteRead.Log("d","System Info", "BOARD :" +android.os.Build.BOARD);
			Bluepin.lib.FileWriteRead.Log("d","System Info", "HARDWARE :" + android.os.Build.HARDWARE);
		}
		catch(Exception e){
		}
		
		// Keeps the release string up to one character past the first dot, so "3.2.1" gives "3.2".
		// A release with no dot, such as "10", makes indexOf return -1 and keeps only "1".
		String val = Build.VERSION.RELEASE.substring(0 , Build.VERSION.RELEASE.indexOf(".")+2); // 2 자릿수 까지 가져오기 
		if(val.equals("3.0") || val.equals("3.1") ){
	 		screenHeight -= val_Indicator;
		}
		// For example, 1280 by 800 gives 1.6, below 1.7, so the device is non-wide, while 1920 by
		// 1080 gives about 1.78.
		isNonWideDevice = screenWidth / screenHeight < val_requler;
		
		Bluepin.lib.FileWriteRead.Log("d","GetSizeResolution" , "width :" + screenWidth + "height :" + screenHeight);
		
		widthrate = SetWidthRate();
		// These rates use a 1280 by 752 reference; for example, 1280 by 800 gives 1.0 and about
		// 1.064.
		bsc_widthrate = screenWidth/1280;
		bsc_heightrate = screenHeight/752;
		heightrate = SetHeightRate();

	}
	
	private float SetWidthRate(){
		float ResultRate = 0f;
		float rate = 0;
		float rate2 = 0f;
		int workwidth = 0;
		
		
		// Fits a 1024 page plus two 140 menus, 1304 in all, into the width; for example, 1280
		// gives about 0.9816.
		rate = screenWidth / (1024f + (val_menu*2));
		
		 // 뷰워 폭은 화면 높이의 1.3배
		 viewerWidth = (int)(screenHeight * 1.3f);
		 
		 menuWidth = Math.round(val_menu * rate);
		 
		 // Width left over after the viewer and both menus; it can be negative. For 1280 by 800,
		 // the viewer is 1040 and each menu is round(137.4) = 137, so the leftover is 1280 - 1314
		 // = -34.
		 workwidth = (int)screenWidth - (viewerWidth + (menuWidth*2));

		 if(workwidth == 0){
			 ResultRate = rate;
			 Bluepin.lib.FileWriteRead.Log("d","GetSizeResolution.GetWidth()" , ResultRate + "");
		 }
		 else{
			 
			 // A fifth of the leftover is added to each menu and the viewer takes the rest.
			 // Continuing the example, -6.8 gives menus of (int)130.2 = 130, a viewer of 1280 -
			 // 260 = 1020, and a rate of 1020/1024, about 0.996.
			 rate2 = ((workwidth*0.2f));
			 
			 menuWidth = (int)(menuWidth + rate2); 
			 viewerWidth = (int)(screenWidth - (menuWidth * 2));
			 
			 ResultRate = (viewerWidth /1024f);
			 Bluepin.lib.FileWriteRead.Log("d","GetSizeResolution.GetWidth()" , "" + ResultRate);
		 }
		 
		return ResultRate;
	}
	
	private float SetHeightRate(){
		float ResultRate = 0f;
		
		// Measured against a 768 reference height; for example, 800 gives about 1.042.
		ResultRate = (screenHeight / val_height);

		Bluepin.lib.FileWriteRead.Log("d","GetSizeResolution.GetHeight()" , "" + ResultRate);
		
		return ResultRate; 
	}
	
	public int GetViewerWidth(){
		return viewerWidth;
	}
	
	public int GetViewerHeight(){
		return Math.round(screenHeight);
	}

	public float get_BSC_width(float w){
		return w *bsc_widthrate;
	}
	
	public float get_BSC_height(float h){
		return h * bsc_heightrate;
	}
	
	
	public float GetOperaterWidth(float Source_size){
		return Source_size * widthrate;
	}
	
	
	// 메뉴에 따른 폭 최적화 
	public float GetOperaterWidth_Menu(float Source_size){
		// Scales by the fitted menu width over 140; for example, a menu width of 130 gives about
		// 0.929.
		return (Source_size * (menuWidth/val_menu));
	}
	
	public float GetOperaterHeight(float Source_size){
		return Source_size * heightrate;
	}
	
	
	
	// 뷰워에 따른 폭 최적화
	public float GetOperaterWidth_byViewer(float Source_size){
		return (Source_size * (viewerWidth /1024f ));
	}
	
	
	/**
	 *  DIP (Density Independent Pixel)값을 PX (변환될 Pixel)(으)로 바꿔서 반환한다.<p>
	 *  Converts a number of density independent pixels into the equivalent number of pixels.
	 *  @param context (<B>Context</B>) Context
	 *  @param pDIPs (float) Density independent pixels
	 *  @return int : Pixel
	 */
	public static int convertDipsToPixels(Context context, float pDIPs) {
		// For example, 10 dips at density 2.0 give 20 pixels.
		final float scale = context.getResources().getDisplayMetrics().density;

		return Math.round(pDIPs * scale);
	}
	/**
	 *  현재 GetSizeResolution 의 눈금을 반환한다.<p>
	 *  Returns the current GetSizeResolution graduations.
	 *  @param context (<B>Context</B>) Context
	 *  @return float : rate
	 */
	private static float getRate(Context context) {
		float ret = 0;

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		float rateWidth = display.getWidth() / 1280.0F;
		float rateHeight = display.getHeight() / 752.0F;
		// Averages the two rates against 1280 by 752 using the raw default display, without the
		// orientation swap that setDisplay applies.
		ret = (rateWidth + rateHeight) / 2;

		return ret;
	}
	public static int getFontsize(Context context, float fontsize)	{
		return Math.round(getRate(context) * fontsize);
	}
}
