// Stands in for ExoPlayer r2's ExtractorMediaSource (ExoPlayer is not served here): reads an MP4 through the DataSource
// it is given: the duration from 'mvhd', a seek map linear over 'mdat', then the media bytes up to the playing position.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {
	public interface EventListener {
		void onLoadError(IOException error);
	}

	private final Uri uri;
	private final DataSource.Factory factory;
	private final Handler eventHandler;
	private final EventListener eventListener;
	private final byte[] buffer = new byte[64 * 1024];
	private DataSource source;
	private SeekMap seekMap;
	private long mediaLength = C.LENGTH_UNSET, readPosition, durationMs = C.TIME_UNSET;

	/**
	 * The extractorsFactory argument is ignored here, while the library builds the extractors it
	 * reads the media with from it.
	 */
	public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
			Handler eventHandler, EventListener eventListener) {
		this.uri = uri;
		this.factory = dataSourceFactory;
		this.eventHandler = eventHandler;
		this.eventListener = eventListener;
	}

	@Override
	public DataSource.Factory getDataSource() {
		return factory;
	}

	/** Walks the top-level boxes; returns the duration in ms, or C.TIME_UNSET while the header isn't readable yet. */
	public long prepare() throws IOException {
		if (durationMs != C.TIME_UNSET)
			return durationMs;
		long pos = 0, dataStart = -1, dataEnd = -1, duration = C.TIME_UNSET;
		while (duration == C.TIME_UNSET || (dataStart < 0 && (mediaLength == C.LENGTH_UNSET || pos < mediaLength))) {
			if (mediaLength != C.LENGTH_UNSET && pos >= mediaLength)
				throw new IOException("no mvhd box in " + uri);
			byte[] h = readAt(pos, 8);
			if (h == null)
				return C.TIME_UNSET;
			long size = be(h, 0, 4);
			int headerSize = 8;
			String type = new String(h, 4, 4, "ISO-8859-1");
			if (size == 1) {
				if ((h = readAt(pos + 8, 8)) == null)
					return C.TIME_UNSET;
				size = be(h, 0, 8);
				headerSize = 16;
			} else if (size == 0 && mediaLength != C.LENGTH_UNSET) {
				size = mediaLength - pos;
			}
			if (size < headerSize)
				throw new IOException("not an MP4: " + uri);
			if (type.equals("moov")) {
				pos += headerSize;
				continue;
			}
			if (type.equals("mvhd")) {
				byte[] b = readAt(pos + headerSize, 32);
				if (b == null)
					return C.TIME_UNSET;
				long timescale = b[0] == 1 ? be(b, 20, 4) : be(b, 12, 4);
				long units = b[0] == 1 ? be(b, 24, 8) : be(b, 16, 4);
				duration = timescale == 0 ? 0 : units * 1000 / timescale;
			} else if (type.equals("mdat")) {
				dataStart = pos + headerSize;
				dataEnd = pos + size;
			}
			pos += size;
		}
		final long start = dataStart < 0 ? 0 : dataStart, end = dataStart < 0 ? mediaLength : dataEnd;
		final long durationUs = duration * 1000;
		seekMap = new SeekMap() {
			@Override
			public long getPosition(long timeUs) {
				return durationUs <= 0 ? start : start + (long) ((end - start) * (double) Math.min(timeUs, durationUs) / durationUs);
			}
		};
		return durationMs = duration;
	}

	/** Reads the media up to the given position; false while those bytes are not there yet (buffering). */
	public boolean load(long positionMs) throws IOException {
		long target = seekMap.getPosition(positionMs * 1000);
		while (readPosition < target) {
			if (source == null) {
				source = factory.createDataSource();
				if (source instanceof ExtractorOutput)
					((ExtractorOutput) source).seekMap(seekMap);
				source.open(new DataSpec(uri, readPosition, C.LENGTH_UNSET, null));
			}
			int n = source.read(buffer, 0, (int) Math.min(buffer.length, target - readPosition));
			if (n == C.RESULT_END_OF_INPUT) {
				closeSource();
				return mediaLength == C.LENGTH_UNSET || readPosition >= mediaLength;
			}
			readPosition += n;
		}
		return true;
	}

	public void seek(long positionMs) throws IOException {
		closeSource();
		if (seekMap != null)
			readPosition = seekMap.getPosition(positionMs * 1000);
	}

	public void reportError(final IOException e) {
		if (eventHandler != null && eventListener != null)
			eventHandler.post(new Runnable() {
				@Override
				public void run() {
					eventListener.onLoadError(e);
				}
			});
	}

	@Override
	public void releaseSource() {
		try {
			closeSource();
		} catch (IOException e) {
		}
	}

	private void closeSource() throws IOException {
		if (source != null) {
			DataSource s = source;
			source = null;
			s.close();
		}
	}

	private byte[] readAt(long pos, int length) throws IOException {
		DataSource ds = factory.createDataSource();
		try {
			long available = ds.open(new DataSpec(uri, pos, C.LENGTH_UNSET, null));
			if (available != C.LENGTH_UNSET)
				mediaLength = pos + available;
			byte[] b = new byte[length];
			for (int off = 0, n; off < length; off += n)
				if ((n = ds.read(b, off, length - off)) == C.RESULT_END_OF_INPUT)
					return null;
			return b;
		} finally {
			ds.close();
		}
	}

	private static long be(byte[] b, int off, int count) {
		long v = 0;
		for (int i = 0; i < count; i++)
			v = (v << 8) | (b[off + i] & 0xff);
		return v;
	}
}
