// Stands in for ExoPlayer r2's DataSpec (ExoPlayer is not served here).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {
	public final Uri uri;
	public final long absoluteStreamPosition;
	public final long position;
	public final long length;
	public final String key;

	public DataSpec(Uri uri, long absoluteStreamPosition, long length, String key) {
		this.uri = uri;
		this.absoluteStreamPosition = absoluteStreamPosition;
		this.position = absoluteStreamPosition;
		this.length = length;
		this.key = key;
	}
}
