// Stands in for ExoPlayer r2's MediaSource (ExoPlayer is not served here), with the app's getDataSource().
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;

public interface MediaSource {
	DataSource.Factory getDataSource();

	void releaseSource();
}
