// Stands in for ExoPlayer r2's DefaultLoadControl (ExoPlayer is not served here).
package com.google.android.exoplayer2;

public final class DefaultLoadControl implements LoadControl {
}
