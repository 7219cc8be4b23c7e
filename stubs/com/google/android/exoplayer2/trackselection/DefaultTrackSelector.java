// Stands in for ExoPlayer r2's DefaultTrackSelector (ExoPlayer is not served here).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
	/**
	 * The factory is ignored; ExoPlayer's selector uses it for adaptive video.
	 */
	public DefaultTrackSelector(TrackSelection.Factory adaptiveVideoTrackSelectionFactory) {
	}
}
