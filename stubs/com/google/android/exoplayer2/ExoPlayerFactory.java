// Stands in for ExoPlayer r2's ExoPlayerFactory (ExoPlayer is not served here).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
	private ExoPlayerFactory() {}

	/**
	 * All three arguments are ignored; ExoPlayer builds its player from them.
	 */
	public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
		return new SimpleExoPlayer();
	}
}
