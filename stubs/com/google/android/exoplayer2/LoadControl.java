// Stands in for ExoPlayer r2's LoadControl (ExoPlayer is not served here): a type only; the stand-in loads as it plays.
package com.google.android.exoplayer2;

public interface LoadControl {
}
