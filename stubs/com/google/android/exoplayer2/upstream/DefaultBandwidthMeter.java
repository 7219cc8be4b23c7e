// Stands in for ExoPlayer r2's DefaultBandwidthMeter (ExoPlayer is not served here): hears transfers, estimates nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {
	@Override
	public void onTransferStart(Object source, DataSpec dataSpec) {
	}

	@Override
	public void onBytesTransferred(Object source, int bytesTransferred) {
	}

	@Override
	public void onTransferEnd(Object source) {
	}
}
