/*
 * Serves a player's reads from a file stored as a header followed by encrypted movie bytes,
 * decrypting in place so any position can be opened directly. open reads the recorded length from
 * the header, builds a decrypt cipher for the requested plain offset, and seeks the file to the
 * header plus that offset. read then decrypts each chunk it gets and counts down the bytes left.
 * The source also keeps the seek map an extractor reports, so it can be passed on to later
 * sources.
 */
package com.google.android.exoplayer2.upstream;

import Bluepin.lib.encrypt;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;

import java.io.IOException;
import java.io.RandomAccessFile;

import javax.crypto.Cipher;

/** encrypt 형식 (머리말 + AES/CTR) 으로 저장된 동영상을 임의 위치부터 복호화해서 읽는다. 받는 중인 파일은 받은 곳까지 읽는다. */
public class EncryptedFileDataSource implements DataSource, ExtractorOutput {
	/**
	 * Filled by the extractor through seekMap; the factory copies it into each new source.
	 */
	public SeekMap seekMap;
	private final TransferListener<? super DataSource> listener;
	private final String key;
	private final byte[] iv;
	private RandomAccessFile file;
	private Cipher cipher;
	private Uri uri;
	private long bytesRemaining;
	private boolean opened;

	public EncryptedFileDataSource(TransferListener<? super DataSource> listener, String key, byte[] iv) {
		this.listener = listener;
		this.key = key;
		this.iv = iv;
	}

	@Override
	public void seekMap(SeekMap seekMap) {
		this.seekMap = seekMap;
	}

	@Override
	public long open(DataSpec dataSpec) throws IOException {
		uri = dataSpec.uri;
		file = new RandomAccessFile(uri.getPath(), "r");
		long length = encrypt.length(file);
		// A negative header length rejects files not in this format.
		if (length < 0)
			throw new IOException("not an encrypted movie: " + uri);
		try {
			cipher = encrypt.cipher(Cipher.DECRYPT_MODE, key, iv, dataSpec.position);
		} catch (Exception e) {
			throw new IOException(e);
		}
		file.seek(encrypt.HEADER + dataSpec.position);
		// With no requested length, the rest of the recorded length is served; length 10,000
		// opened at 4,000 gives 6,000.
		bytesRemaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : length - dataSpec.position;
		opened = true;
		if (listener != null)
			listener.onTransferStart(this, dataSpec);
		return bytesRemaining;
	}

	@Override
	public int read(byte[] buffer, int offset, int readLength) throws IOException {
		if (bytesRemaining <= 0)
			return C.RESULT_END_OF_INPUT;
		// A short read is passed on as is, as at the current end of a file still being written; n
		// of 0 or -1 ends input.
		int n = file.read(buffer, offset, (int) Math.min(readLength, bytesRemaining));
		if (n <= 0)
			return C.RESULT_END_OF_INPUT;
		try {
			// The cipher advances with every byte, so reads must follow file order from the
			// position given to open.
			cipher.update(buffer, offset, n, buffer, offset);
		} catch (Exception e) {
			throw new IOException(e);
		}
		bytesRemaining -= n;
		if (listener != null)
			listener.onBytesTransferred(this, n);
		return n;
	}

	@Override
	public Uri getUri() {
		return uri;
	}

	@Override
	public void close() throws IOException {
		uri = null;
		cipher = null;
		if (file != null) {
			try {
				file.close();
			} finally {
				file = null;
				// Transfer end is reported only if open reached transfer start.
				if (opened && listener != null)
					listener.onTransferEnd(this);
				opened = false;
			}
		}
	}
}
