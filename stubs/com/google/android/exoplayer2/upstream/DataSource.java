// Stands in for ExoPlayer r2's DataSource (ExoPlayer is not served here).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
	interface Factory {
		DataSource createDataSource();
	}

	/** Returns the bytes left from dataSpec.position, or C.LENGTH_UNSET. */
	long open(DataSpec dataSpec) throws IOException;

	/** Returns the count read, or C.RESULT_END_OF_INPUT. */
	int read(byte[] buffer, int offset, int readLength) throws IOException;

	Uri getUri();

	void close() throws IOException;
}
