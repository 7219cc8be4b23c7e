package LORLEVIO.Util;

/**
 *  화면 전원 조작에 관한 기능을 제공한다.<p> 
 *  Provides control functions related to the screen power. 
 */
public class PowerControl {
	
	private static _PowerControl handle = null;
	public static int Count = 0; 
	
	/**
	 *  화면 전원(대기모드) 해제를 설정한다.<p>
	 * Sets to 절전 화면대기(AUto sleep) for screen power. 
	 * @param Lock (<B>boolean</B>) _PowerControl 에 전달되는 값
	 */
	public static void disableSleep(boolean Lock) { 
		// The handle is created only on the first disableSleep call, so enableSleep before that
		// does nothing.
		if (handle  == null)
			handle    = new _PowerControl();
		handle.disableSleep(Lock);
	}

	
	/**
	 *  화면 전원(대기모드) 해제를 제거한다.<p>
	 *  Releases 절전 화면대기(AUto sleep) for screen power. 
	 */
	public static void enableSleep() { 
		if (handle != null) 
			handle.enableSleep();
	}
}
