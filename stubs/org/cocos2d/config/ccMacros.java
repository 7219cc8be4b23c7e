// Stand-in for cocos2d-android's ccMacros (not served by any registry): the logging macro the project calls.
package org.cocos2d.config;

import android.util.Log;

public class ccMacros {
	public static void CCLOGERROR(String tag, String msg) { Log.e(tag, msg); }
}
