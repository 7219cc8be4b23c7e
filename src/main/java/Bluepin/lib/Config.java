/*
 * App-wide static settings: market name, dialog theme and library-mode flag.
 */
package Bluepin.lib;

public class Config {
	
	public static final String MarketName = "GOOGLE";
	public static int dialogTheme = android.R.style.Theme_DeviceDefault_Light;
	public static boolean ISLIBRARY = false;

}
