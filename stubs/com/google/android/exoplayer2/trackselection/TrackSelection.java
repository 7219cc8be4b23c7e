// Stands in for ExoPlayer r2's TrackSelection (ExoPlayer is not served here): the stand-in plays the one stream it reads.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
	interface Factory {
	}
}
