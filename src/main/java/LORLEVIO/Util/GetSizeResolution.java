/*
 * Computes screen size and scale ratios as a lazily built singleton, reading the shared activity's
 * default display. The constructor stores the longer side as width and subtracts 48 pixels from
 * the height on Android 3.0 and 3.1. It then derives width and height ratios against 1280x800 and
 * a side-menu width. The getters scale design values by these ratios, and GetSizeResolutionNull
 * drops the instance so the next getInstance measures again.
 */
package LORLEVIO.Util;

import android.os.Build;
import android.util.Log;
import android.view.Display;

import org.cocos2d.types.CGSize;

public class GetSizeResolution {
	
	Display display;

	public float screenWidth;		 // SCREEN_SIZE_WIDTH
	public float screenHeight;		// SCREEN_SIZE_HEIGHT
	
	private static GetSizeResolution singleton = null;
	
	private float widthrate;
	private float heightrate;

	private final int val_height = 768;
	private final int val_Indicator = 48;
	private final float val_menu = 140;
	private float menuWidth;
	private GetSizeResolution(){
		
		display = BmaPageOption.getinstance().shareActivity.getWindowManager().getDefaultDisplay();
		
		// The longer side becomes screenWidth, so the values are landscape whatever the current
		// orientation.
		if (display.getHeight() < display.getWidth())
		{
			this.screenWidth = display.getWidth();		 // SCREEN_SIZE_WIDTH
			this.screenHeight = display.getHeight();		// SCREEN_SIZE_HEIGHT
		} else {
			this.screenWidth = display.getHeight();		 // SCREEN_SIZE_WIDTH
			this.screenHeight = display.getWidth();		// SCREEN_SIZE_HEIGHT
		}
		
		Log.d("System Info", "HARDWARE :" + Build.HARDWARE);
		Log.d("System Info", "MANUFACTURER :" + Build.MANUFACTURER);
		Log.d("System Info", "DEVICE :" + Build.DEVICE);
		Log.d("System Info", "BOARD :" + Build.BOARD);
		
		Log.d("System Info", "HARDWARE :");
		Log.d("System Info", "HARDWARE :"+  Build.HARDWARE );
		
		// Keeps the text up to one character past the first dot: "4.0.3" gives "4.0" and "3.1"
		// stays "3.1"; a release with no dot yields its first character.
		String AndroidVersion = Build.VERSION.RELEASE.substring(0,Build.VERSION.RELEASE.indexOf(".")+2);
		
		if(AndroidVersion.equals("3.0") || AndroidVersion.equals("3.1"))
		{
			this.screenHeight -= val_Indicator;
		}
		
        Log.d("GetSizeResolution", "width :"+ this.screenWidth +  "height :"+this.screenHeight );
        
        widthrate  = SetWidthRate();
        heightrate = SetHeightRate();
        // Called for its side effect of setting menuWidth; the doubled return value is discarded.
        GetMenuWidth();
	}
	

	
	/**
	 * The first call must come after BmaPageOption's shared activity is set, since the constructor
	 * reads its display.
	 */
	public static GetSizeResolution getInstance()
	{
		if(singleton == null)
		{
				singleton = new GetSizeResolution();
		}

		return singleton;
	}
	
	public static void GetSizeResolutionNull() {

		singleton = null;
	}
	
	private float GetMenuWidth()
	{
		// Scales the 140-unit menu from a 1280-wide design: a 1920-pixel screen gives 210.
		menuWidth = (screenWidth / 1280) * val_menu;
		return menuWidth * 2;
	}
	
	private float SetWidthRate()
	{
		float widthRate = this.screenWidth / 1280;
		
		Log.d("GetSizeResolution.GetWidth()", "" +widthRate );
		
		return widthRate;
	}
	
	private float SetHeightRate()
	{
		float heightRate = this.screenHeight / 800;
		
		Log.d("GetSizeResolution.GetHeight()", "" +heightRate );
		
		return heightRate;
	}
	
	public float GetMenuWidthOfOne()
	{
		return menuWidth;
	}
	
	
	/**
	 * Return Width ratio.
	 */
	public float GetWidthRate()
	{
		return widthrate;
	}
	
	/**
	 * Return Height ratio.
	 */
	public float GetHeightRate()
	{
		return heightrate;
	}
	
	/**
	 * return width ratio x place.
	 */
	public float GetOperaterWidth(final float number)
	{
		// Converts a design x value to pixels: with widthrate 1.5, 100 gives 150.
		return GetWidthRate() * number;
	}
	
	/**
	 * return height ratio x place.
	 */
	public float GetOperaterHeight(final float number)
	{
		return GetHeightRate() * number;
	}
	
	public CGSize GetWinsize()
	{
		// Removes two rounded menu widths from the screen width: 1920 wide gives 1920 - 420 =
		// 1500.
		float deviation = Math.round(menuWidth) * 2;
		float width =  screenWidth - deviation;
		width = Math.round(width);
		float height = Math.round(screenHeight);
		
		return CGSize.make(width,height);
	}
	
}
