package IU.Util;

import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

// System.nanoTime()으로 시간 측정 클래스
public class NanoTimeChecker {
	
	/**
	 * Lazily created and not synchronized, so getInstance is meant to be called from one thread;
	 * purge drops it and the next call builds a fresh one with empty keys.
	 */
	private static NanoTimeChecker singleton = null;

	public static NanoTimeChecker getInstance() {
		if (singleton == null) {
			singleton = new NanoTimeChecker();
		}
		return singleton;
	}

	public static void purge() {
		singleton = null;
	}

	private NanoTimeChecker() 
	{
		// start() only sets startTime, so it can run before hStartTime exists.
		start();
		hStartTime = new HashMap<String, Long>();
	}

	private long startTime;
	private HashMap<String, Long> hStartTime;

	/**
     * 기본 시작 시간 갱신
     */
	public void start() {
		startTime = System.nanoTime();
        Log.d("IU", "start NanoTimeChecker!!");
	}
	
    /**
     * 문자열과 함께 시작시간 저장
     * 
     * @param comment 현재 시작 타이머와 함께 저장할 문자열
     */
	public void start(String comment) {
		// Also moves the shared baseline used by check(); reusing a comment overwrites its earlier
		// time.
		startTime = System.nanoTime();
		hStartTime.put(comment, startTime);
	}

    /**
     * 저장한 시작시간부터 현재시간 사이의 경과 시간중 기초 시작 시간부터 현재까지 경과 시간 출력 출력형태 :
     * ---------------------경과 시간---------------------
     */
	public void check() {
		long endTime = System.nanoTime();
		// Raw nanoseconds, unlike check(String), which logs milliseconds.
		long duration = endTime - startTime;
		startTime = endTime;
		Log.d("IU", "NanoTimeChecker Duration : " + duration);
	}
	
    /**
     * 저장한 시작시간부터 현재시간 사이의 경과 시간 출력 (매개변수 문자열과 매칭되는 시작시간만)
     * 출력형태 :
     * ---------------------경과 시간(millisec)---------------------
     */
	public void check(String comment) {
		if (hStartTime.containsKey(comment) == false) 
		{
			Log.d("IU", "NanoTimeChecker Duration : " + comment
					+ "key not found");
		}
		else 
		{
			long endTime = System.nanoTime();
			// Truncates: 2,500,000 ns logs as 2 ms. The stored start for this comment is never
			// moved, so repeated calls measure from the same start(comment).
			long duration = TimeUnit.MILLISECONDS.convert(
					(endTime - hStartTime.get(comment)), TimeUnit.NANOSECONDS);
			startTime = endTime;
			Log.d("IU", "NanoTimeChecker Duration : " + duration
					+ ", func Name : " + comment);
		}
	}
}
