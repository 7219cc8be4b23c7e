// Stands in for ExoPlayer r2's TrackGroupArray (ExoPlayer is not served here): a type only, for the listener's signature.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
