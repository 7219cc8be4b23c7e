// Stands in for ExoPlayer r2's DefaultExtractorsFactory (ExoPlayer is not served here).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
