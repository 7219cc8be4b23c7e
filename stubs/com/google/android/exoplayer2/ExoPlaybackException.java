// Stands in for ExoPlayer r2's ExoPlaybackException (ExoPlayer is not served here).
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
	private ExoPlaybackException(Throwable cause) {
		super(cause);
	}

	public static ExoPlaybackException createForSource(IOException cause) {
		return new ExoPlaybackException(cause);
	}
}
