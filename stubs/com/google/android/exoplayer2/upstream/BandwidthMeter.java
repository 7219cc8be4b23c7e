// Stands in for ExoPlayer r2's BandwidthMeter (ExoPlayer is not served here): a type only; the stand-in picks no bitrate.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
