// Stands in for ExoPlayer r2's C (ExoPlayer is not served here): the constants the stand-in uses.
package com.google.android.exoplayer2;

public final class C {
	public static final long TIME_UNSET = Long.MIN_VALUE + 1;
	public static final int LENGTH_UNSET = -1;
	public static final int RESULT_END_OF_INPUT = -1;

	private C() {}
}
