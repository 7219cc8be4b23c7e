/*
 * Fetches a movie over HTTP on its own thread, encrypts each chunk with the stream-mode key and
 * the native IV, and writes it after a header into DownloadFile, so a player can read the file
 * while it grows. run first checks for a finished file, one whose size equals the header plus the
 * length the header records. If there is one, it opens it read-only and releases playback without
 * the network. Otherwise download loops over connections, resuming with a Range request at the
 * bytes already written and restarting from zero when the server answers 200. Clearing
 * isCanRunning from another thread ends the loop and deletes the unfinished file.
 */
package com.google.android.exoplayer2.upstream;

import Bluepin.lib.NativeMethod;
import Bluepin.lib.encrypt;

import LORLEVIO.GraphicUtil.BWKVideoView;

import android.app.Activity;

import taltemex.cont.POLI_ENGLISH.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.crypto.Cipher;

/**
 * 동영상을 URL 에서 받아 encrypt 형식 (MODE_STREAM, 동영상 키) 으로 암호화하며 DownloadFile 에 쓴다. 플레이어는 받는 동안 그 파일을 읽는다.
 * 다 받아진 파일이 이미 있으면 받지 않는다. 앞부분 (START_SIZE 또는 전체) 이 받아지면 CanStart.
 */
public class DownloadAndEncryptFileTask implements Runnable {

	/**
	 * Called from the download thread. Error receives an HTTP status, ERROR_CLEAR once a retry
	 * reconnects, or a BWKVideoView code. iscanretry is asked before each retry of an IOException.
	 */
	public interface OnDownloadCallback {
		void CanStart(DownloadAndEncryptFileTask download);
		void SetDownloadPer(float per, long totalsize, long currentsize);
		boolean iscanretry();
		void showmessage(String msg);
		void Error(int errorcode, boolean printmsg);
	}

	/**
	 * CanStart fires after 3 * 1024 * 1024 = 3,145,728 plain bytes, or after the whole body if it
	 * is shorter.
	 */
	public static final int START_SIZE = 3 * 1024 * 1024;
	/**
	 * Sent with printmsg false once a retry reconnects.
	 */
	public static final int ERROR_CLEAR = -999; // 재시도로 다시 받아짐
	/**
	 * Up to three IOExceptions in a row are retried; the counter resets on the next 200 or 206
	 * answer.
	 */
	static final int MAX_RETRY = 3;

	/**
	 * Another thread clears it to stop; the read loop checks it before each chunk.
	 */
	public volatile boolean isCanRunning = true;
	/**
	 * Lets another thread reach the current connection; each attempt resets it to null in its
	 * finally block.
	 */
	public volatile HttpURLConnection DownloadConnect;
	public File DownloadFile;
	public RandomAccessFile DownloadAccessFile;
	/**
	 * Header plus content length, or 0 while the length is still unknown.
	 */
	public long moviefilesize;

	private final String url;
	private final Activity activity;
	private OnDownloadCallback callback;
	/**
	 * started keeps CanStart to one call; writing marks that this task rewrote the file, so
	 * deletetempfile never deletes a file it only opened for reading.
	 */
	private boolean started, writing;

	public DownloadAndEncryptFileTask(String url, File file, Activity activity, int width, int height) {
		this.url = url;
		this.DownloadFile = file;
		this.activity = activity;
	}

	public void SetDownloadCallBack(OnDownloadCallback callback) {
		this.callback = callback;
	}

	public void execute() {
		new Thread(this, "DownloadAndEncryptFileTask").start();
	}

	@Override
	public void run() {
		try {
			// A complete file is reported as 100% and released at once; an IOException while
			// checking it falls through to a fresh download.
			if (isComplete()) {
				DownloadAccessFile = new RandomAccessFile(DownloadFile, "r");
				moviefilesize = DownloadFile.length();
				callback.SetDownloadPer(1f, moviefilesize, moviefilesize);
				start();
				return;
			}
		} catch (IOException e) {
		}
		// A null URL or one without "://" is reported as a file error without connecting.
		if (url == null || !url.contains("://")) {
			callback.Error(BWKVideoView.MOVIE_FILE_ERROR, true);
			return;
		}
		download();
	}

	private void download() {
		// total stays -1 until a fresh response gives a length. done counts plain bytes written
		// after the header and doubles as the resume offset. reported is done at the last progress
		// call.
		long total = -1, done = 0, reported = 0;
		int retry = 0;
		while (isCanRunning) {
			try {
				HttpURLConnection connect = (HttpURLConnection) new URL(url).openConnection();
				DownloadConnect = connect;
				connect.setConnectTimeout(10000);
				connect.setReadTimeout(10000);
				// For example, after 1 MiB it asks for bytes=1048576-.
				if (done > 0)
					connect.setRequestProperty("Range", "bytes=" + done + "-");
				int code = connect.getResponseCode();
				// Any other status, such as 404, ends the task with that code and no retry.
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					if (isCanRunning)
						callback.Error(code, true);
					return;
				}
				if (code == HttpURLConnection.HTTP_OK && done > 0)
					done = 0; // 이어받기를 받아주지 않는 서버: 처음부터
				// Only a fresh start reads the length and truncates the file; a 206 keeps the file
				// and the total from before.
				if (done == 0) {
					total = connect.getContentLengthLong();
					openDownloadFile(total);
				}
				if (retry > 0) {
					retry = 0;
					callback.Error(ERROR_CLEAR, false);
				}
				// The last argument is the plain-byte offset, so the keystream continues at done;
				// the reader builds its cipher the same way from its read position.
				Cipher cipher = encrypt.cipher(Cipher.ENCRYPT_MODE, encrypt.key(encrypt.MODE_STREAM), NativeMethod.getaesiv().getBytes(), done);
				InputStream in = connect.getInputStream();
				try {
					byte[] buff = new byte[16 * 1024];
					int n;
					// Plain byte p always lands at HEADER + p, the offset the reader seeks to.
					DownloadAccessFile.seek(encrypt.HEADER + done);
					while (isCanRunning && (n = in.read(buff)) != -1) {
						DownloadAccessFile.write(cipher.update(buff, 0, n));
						done += n;
						// With 16 KiB reads, progress is reported about every fourth chunk.
						if (done - reported >= 64 * 1024) {
							reported = done;
							callback.SetDownloadPer(total > 0 ? (float) done / total : 0f, total, done);
						}
						// Needs a known total: a 10 MiB body starts at 3 MiB, a 1 MiB body at 1
						// MiB.
						if (!started && total > 0 && done >= Math.min(START_SIZE, total))
							start();
					}
				} finally {
					in.close();
				}
				// A short body with a known length, or a stop, means the transfer did not finish.
				// A stop leaves the loop and deletes the file; a short body becomes an IOException
				// the catch may retry.
				if (total > 0 ? done < total : !isCanRunning) {
					if (!isCanRunning)
						break;
					throw new IOException("connection closed at " + done + "/" + total);
				}
				if (total <= 0) { // 길이를 모르고 받았으면 이제 머리말에 적는다
					DownloadAccessFile.seek(0);
					DownloadAccessFile.write(encrypt.header(encrypt.MODE_STREAM, done));
					moviefilesize = encrypt.HEADER + done;
				}
				callback.SetDownloadPer(1f, done, done);
				// Covers bodies of unknown length, where the threshold check never fires.
				if (!started)
					start();
				return;
			} catch (Exception e) {
				// After a stop the exception is not reported; the loop ends and the partial file
				// is deleted.
				if (!isCanRunning)
					break;
				// Other exceptions, such as cipher failures, are reported as a file error without
				// retry.
				if (e instanceof IOException && retry < MAX_RETRY && callback.iscanretry()) {
					retry++;
					callback.showmessage(activity.getString(R.string.network_check_2));
					try {
						Thread.sleep(2000);
					} catch (InterruptedException ie) {
					}
					continue;
				}
				callback.Error(e instanceof IOException ? BWKVideoView.NETWORK_CONNECT_ERROR : BWKVideoView.MOVIE_FILE_ERROR, true);
				return;
			} finally {
				DownloadConnect = null;
			}
		}
		deletetempfile();
	}

	/**
	 * Truncating before writing the header means a restart never leaves stale bytes past the new
	 * body; the header holds 0 when the length is unknown.
	 */
	private void openDownloadFile(long total) throws IOException {
		closeDownloadFile();
		writing = true;
		DownloadAccessFile = new RandomAccessFile(DownloadFile, "rw");
		DownloadAccessFile.setLength(0);
		DownloadAccessFile.write(encrypt.header(encrypt.MODE_STREAM, total > 0 ? total : 0));
		moviefilesize = total > 0 ? encrypt.HEADER + total : 0;
	}

	/** 다 받아진 암호화 파일 (머리말의 길이만큼 있음) 인가 */
	private boolean isComplete() throws IOException {
		// A header length of 0 (an unknown-length download still in progress) or a size mismatch
		// counts as unfinished.
		if (!DownloadFile.exists())
			return false;
		RandomAccessFile f = new RandomAccessFile(DownloadFile, "r");
		try {
			long length = encrypt.length(f);
			return length > 0 && f.length() == encrypt.HEADER + length;
		} finally {
			f.close();
		}
	}

	private void start() {
		// Set before the call so the read loop cannot fire CanStart a second time.
		started = true;
		callback.CanStart(this);
	}

	/** 끝까지 받지 못한 채 멈춘 파일을 지운다 */
	public void deletetempfile() {
		try {
			if (writing && !isComplete())
				DownloadFile.delete();
		} catch (IOException e) {
		}
	}

	public void closeDownloadFile() {
		try {
			if (DownloadAccessFile != null)
				DownloadAccessFile.close();
		} catch (IOException e) {
		}
	}
}
