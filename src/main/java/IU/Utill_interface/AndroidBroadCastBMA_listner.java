package IU.Utill_interface;

/** SDCard on/off listner */
public abstract interface AndroidBroadCastBMA_listner {
	/**
	 * is_on is true when the SD card is reported on, false when off.
	 */
	public abstract void SDCardON(boolean is_on);
}
