// Stands in for ExoPlayer r2's ExtractorOutput (ExoPlayer is not served here): a data source implementing it is
// handed the seek map once the stand-in has read the media's header.
package com.google.android.exoplayer2.extractor;

public interface ExtractorOutput {
	void seekMap(SeekMap seekMap);
}
