// Stands in for ExoPlayer r2's ExtractorsFactory (ExoPlayer is not served here): the stand-in only reads MP4.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
