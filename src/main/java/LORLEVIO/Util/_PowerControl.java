/*
 * Keeps the screen on at full brightness with a single wake lock made lazily from the shared
 * activity's application context; disableSleep acquires it if not held and enableSleep releases it
 * if held.
 */
package LORLEVIO.Util;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

class _PowerControl {
	private PowerManager pm  = null;
	private PowerManager.WakeLock wl  = null;
	public static int Count = 0;
	
	public void disableSleep(boolean isScreenOn) {
		Log.e("IU", "disableSleep");
		if(pm==null) {
			pm = (PowerManager) BmaPageOption.getinstance().shareActivity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
		}
		if(wl == null) {
			// ON_AFTER_RELEASE restarts the user-activity timer on release, so the screen stays on
			// a little longer afterwards.
			wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, "Power");
		}
		Count++;
		// The isHeld check keeps the lock acquired at most once, so one enableSleep call releases
		// it.
		if(!wl.isHeld()) { 
		    wl.acquire();
		    Log.e("IU", "acquire");
		}
	} 
	
	public void enableSleep() {
		Log.e("IU", "enableSleep");
		if(wl != null) {
		    if(wl.isHeld()) {
		    	Log.e("IU", "isHeld release");
		        wl.release();
		        Count--;
		    }
		}
	}
	
}
