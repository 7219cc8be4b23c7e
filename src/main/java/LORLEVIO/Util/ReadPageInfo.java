/*
 * Records, for each page number, whether a page has been opened and how many milliseconds it has
 * stayed on screen, held in a lazily created singleton. Pages must be registered with pageSetup
 * before pageStart can mark them read and note the start time. pageStop then adds the time since
 * that start to the current page's total.
 */
package LORLEVIO.Util;

import android.os.SystemClock;

import java.util.HashMap;

public class ReadPageInfo {
	
	static /*package*/ ReadPageInfo singleton = null;

	private HashMap<Integer, Info> array = null;

	public int mediaplayerCount = 0;
	
	long startTime = 0;	
	Integer curPage = -1;
	
	boolean thread = false;
	
	public static ReadPageInfo getInstanse(){
		if(singleton == null){
			singleton = new ReadPageInfo();
		}
		
		return singleton;
	}
	
	/**
	 * The page map is cleared before the instance is dropped, so the next getInstanse() starts
	 * with no pages.
	 */
	public static void ReadPageInfoNull(){
		if(singleton != null){
			singleton.reset();
		}
		singleton = null;
	}
	
	public  HashMap<Integer , Info> getInfoArray(){
		return array;
	}

	/**
	 * Registering a page again replaces its entry, which clears its read flag and its time.
	 */
	public void pageSetup(int clickPage){
		if(array == null){
			array = new HashMap<Integer, Info>();
		}
		
		Info info = new Info();
		array.put(clickPage, info);
	}
	
	public void pageStart(int clickPage){
		
		if(array != null){
			
			// The current page is set even for an unregistered page, and in that case pageStop
			// adds nothing.
			curPage = clickPage;
			
			Info info = array.get(clickPage);
			if(info != null){
				info.isRead = true;
				startTime = SystemClock.elapsedRealtime();
			}
		}
	}
	
	public void pageStop(){
		
		runThread();
		
		if(array != null){
			Info info = array.get(curPage);
			if(info != null){
				// For example, a page started at 10,000 ms and stopped at 13,500 ms gains 3,500
				// ms.
				info.stayTime += SystemClock.elapsedRealtime() - startTime;
			}
		}
		
	}

	public boolean getIsReadAllPage(){
		boolean data = true;
		
		runThread();
		
		// With no map, or an empty one, the result is true.
		if(array == null)
			return data;
		for(Info info : array.values()){
			if(info.isRead == false){
				data = false;
				break;
			}
		}
		
		
		return data;
	}
	
	public long getPageReadTime(int clickPageNumber){
		
		long Time = 0;
		
		runThread();
		
		if(array != null){
			Info info = array.get(clickPageNumber);
			if(info != null){
				Time = info.stayTime;
			}
		}
		
		return Time;
	}

	public long getPageReadTotalTime(){
		
		long Total = 0;
		
		if(array == null)
			return Total;
		for(Info info : array.values()){
			Total += info.stayTime;
		}
		
		
		return Total;
	}
	
	
	public void reset(){
		if(array != null){
			array.clear();
		}
		array = null;
	}
	
	private void runThread(){
		
		if(!thread){
			thread = true;
			
			Runnable r =	 new Runnable() {
				
				@Override
				public void run() {
					long Time_Old = SystemClock.elapsedRealtime();
					
					do{
						long Time_Real = SystemClock.elapsedRealtime();
						if(Time_Real -Time_Old  >= 100){
							thread = false;
							System.gc();
						}
					}while(true);
				}
			};
			
			// 스레드는 생성만 하고 시작하지 않는다.
			new Thread(r);
		}
	
	}
	
	private class Info{
		public boolean isRead = false;
		public long stayTime = 0;
	}
	
	
}
