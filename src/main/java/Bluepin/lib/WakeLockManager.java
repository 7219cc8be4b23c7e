package Bluepin.lib;

import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.PowerControl;

import android.content.Context;

/** The viewer's sleep control; the wake lock itself is LORLEVIO.Util.PowerControl's. */
public class WakeLockManager {
	private static WakeLockManager instance = null;

	// c: the activity starting; the lock is made from the container activity (PowerControl)
	public static WakeLockManager createinsnace(Context c) {
		// Only the first call creates the instance; later calls return it, and c is not used.
		if (instance == null)
			instance = new WakeLockManager();
		return instance;
	}

	public static WakeLockManager getinsnace() {
		return instance;
	}

	public void lock() {
		// The lock is taken only when shareActivity is set; unlock always enables sleep.
		if (BmaPageOption.getinstance().shareActivity != null)
			PowerControl.disableSleep(true);
	}

	public void unlock() {
		PowerControl.enableSleep();
	}
}
