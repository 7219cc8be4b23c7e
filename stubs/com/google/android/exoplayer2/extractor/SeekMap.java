// Stands in for ExoPlayer r2's SeekMap (ExoPlayer is not served here): media time to byte position.
package com.google.android.exoplayer2.extractor;

public interface SeekMap {
	long getPosition(long timeUs);
}
