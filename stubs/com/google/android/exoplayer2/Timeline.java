// Stands in for ExoPlayer r2's Timeline (ExoPlayer is not served here): a type only, for the listener's signature.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
