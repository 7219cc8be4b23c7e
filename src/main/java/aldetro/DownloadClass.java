/*
 * Downloads a URL into a file on a worker thread, resuming a partial file when one exists, then
 * extracts the file as a ZIP archive into the app's external cache and deletes it. The worker and
 * the unzip step write progress into one shared ProcessingDATA object and post it as a Message to
 * this Handler. The Handler runs on the Looper of the thread that created it and routes each
 * result code to a DownloadListener. A volatile thread reference and a volatile run flag let
 * Cancel or a new Download call stop the running worker. A worker that finds itself replaced stops
 * writing without reporting completion.
 */
package aldetro;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadClass extends Handler {
	/**
	 * Self-reference used as the Message target from inside the anonymous worker Thread, where
	 * this means the thread rather than the handler.
	 */
	private DownloadClass instance = null;
	private ProcessingDATA downloadData = null;

	private String SaveDirName = "pororothecookie_1_kor";

	/**
	 * The current worker. Each worker compares this field with itself, so setting it to null or to
	 * a newer thread makes an older worker stop writing and drop its completion report.
	 */
	private volatile Thread Download = null;
	private Thread t_ConLen = null;

	private DownloadListener listner = null;

	/**
	 * Checked before every read. remove and Cancel clear it, and Download sets it back to true
	 * through Start.
	 */
	private volatile boolean ThreadStart = true;

	private Activity context = null;

	private int datatotalSize = 0;

	/**
	 * Message code the handler ignores. It is posted with no ProcessingDATA attached, so the cast
	 * in handleMessage must never see it.
	 */
	private final static int NULLPOINT = -32563654;

	public DownloadClass() {
		instance = this;
	}

	public DownloadClass(Activity act) {
		instance = this;
		this.context = act;
	}

	public void setListner(DownloadListener listner) {
		this.listner = listner;
	}

	/**
	 * Runs on this handler's Looper thread, and every message other than NULLPOINT carries a
	 * ProcessingDATA. Progress codes go to Downloading, completions go to Complete, and failures
	 * and stops go to ERROR. ERROR, INSTALL_ERROR and INSTALL_STOP also call Cancel after
	 * notifying; DOWNLOAD_STOP does not. The worker posts the same object again and again, so the
	 * values read here are whatever it holds when the message is handled.
	 */
	public void handleMessage(Message msg) {
		if (msg.what != NULLPOINT && listner != null) {

			ProcessingDATA data = (ProcessingDATA) msg.obj;

			switch (data.getResult()) {
			case ProcessingDATA.DOWNLOADING:
				listner.Downloading(data);
				break;
			case ProcessingDATA.DOWNLOAD_COMPLETE:
				listner.Complete(data);
				break;
			case ProcessingDATA.INSTALL:
				listner.Downloading(data);
				break;

			case ProcessingDATA.INSTALL_COMPLETE:
				listner.Complete(data);
				break;

			case ProcessingDATA.INSTALL_ERROR:
				listner.ERROR(data);
				Cancel();
				break;

			case ProcessingDATA.DOWNLOAD_STOP:
				listner.ERROR(data);
				break;

			case ProcessingDATA.INSTALL_STOP:
				listner.ERROR(data);
				Cancel();
				break;

			case ProcessingDATA.ERROR:
				listner.ERROR(data);
				Cancel();
				break;
			}
		}
	}

	/**
	 * Stops the running worker and detaches its data without deleting any file or notifying the
	 * listener; Download calls it before starting a new worker.
	 */
	private void remove() {
		ThreadStart = false;

		if (Download != null) {
			if (true == Download.isAlive()) {
				try {
					Download.interrupt();
				} catch (NoSuchMethodError e) {
					e.printStackTrace();
				}
			}
			Download = null;
		}

		if (downloadData != null) {
			downloadData.setDownloadData(ProcessingDATA.DOWNLOAD_COMPLETE, 0,
					false);
			downloadData = null;
		}
	}

	/**
	 * Deletes a directory tree depth first, removing children before the directory itself. A null
	 * listing (path missing or not a directory) makes the loop throw NullPointerException, which
	 * is caught and printed, and that path is left in place. A failure in a nested call is caught
	 * inside that call, so the parent loop continues.
	 */
	public void DeleteDir(String aPath) {
		File path = new File(aPath);

		File[] childFileList = path.listFiles();
		try {
			for (File childFile : childFileList) {
				if (childFile.isDirectory()) {
					DeleteDir(childFile.getAbsolutePath());
				} else {
					childFile.delete();
				}
			}
			path.delete();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void Start(boolean start) {
		ThreadStart = start;
	}

	/**
	 * Stops the worker the same way remove does. If data is held and getSize reports at least one
	 * whole megabyte, it deletes the path from getFilePath and marks the data DOWNLOAD_STOP;
	 * getSize truncates, so 900000 bytes counts as 0. Returns false only when no data was held.
	 * Exceptions during cleanup are swallowed and true is still returned.
	 */
	public boolean Cancel() {
		ThreadStart = false;
		boolean check = true;

		Log.d("!", " Download = " + Download);

		if (Download != null) {
			if (true == Download.isAlive()) {
				try {

					Download.interrupt();
				} catch (NoSuchMethodError e) {
					e.printStackTrace();
				}
			}
			Download = null;
		}

		if (downloadData != null) {
			try {
				if (downloadData.getSize() > 0.0f) {
					DeleteDir(downloadData.getFilePath());

					downloadData.setDownloadData(ProcessingDATA.DOWNLOAD_STOP,
							0, false);
				}
				downloadData = null;

			} catch (Exception e) {

			}
		} else
			check = false;

		return check;
	}

	/**
	 * Starts a worker that saves DownURL to dirPath/fileName and unzips it on success. remove must
	 * run before Start(true): remove clears the run flag, and without resetting it the new
	 * worker's loop would exit before its first read.
	 */
	public void Download(final String dirPath, final String fileName,
			final String DownURL) {
		
		remove();
		Start(true);

		

		// Fresh data for this worker; remove has already detached any earlier object.
		downloadData = new ProcessingDATA();

		Download = new Thread() {

			@Override
			public void run() {
				// Bytes on disk after the last write, reported on errors; it stays -1 if the
				// failure comes before any write.
				int process_size = -1;
				try {

					URL url = new URL(DownURL);
					URLConnection cn = url.openConnection();

					File f = new File(dirPath + "/" + fileName);

					// resume a partial download from where the existing file ends
					if (f.exists()) {
						cn.setRequestProperty("Range", "bytes="
								+ String.valueOf(f.length()) + "-");
					}

					// getHeaderField opens the connection, so the Range header has to be set
					// before this line. A Content-Range reply means the server honoured the range
					// and the body holds only the remaining bytes.
					boolean resumed = f.exists() && cn.getHeaderField("Content-Range") != null;
					// Example: 400 bytes on disk plus a ranged reply of length 600 gives a total
					// of 1000. If the server ignores the range, resumed is false, the total is the
					// full length, and the file is rewritten from the start.
					int totalsize = (int) (cn.getContentLength() + (resumed ? f.length() : 0));
					downloadData.setSize(totalsize);

					// Has no effect here, because getHeaderField has already connected.
					cn.connect();

					InputStream input = cn.getInputStream();

					String filename = fileName;

					downloadData.setPath(dirPath);
					downloadData.setFilename(filename);

					File outFolder = new File(dirPath);
					outFolder.mkdirs();
					File outfile = new File(outFolder, filename);
					if (!outfile.exists())
						outfile.createNewFile();

					// Appends only when resuming; otherwise the existing content is truncated.
					FileOutputStream output = new FileOutputStream(outfile,
							resumed);

					byte[] buffer = new byte[1024];

					int readNum = 0;

					long startTime = SystemClock.elapsedRealtime();

					// Stops at end of stream, when the run flag is cleared, or when this worker is
					// no longer the current one.
					while (readNum != -1 && ThreadStart) {
						readNum = input.read(buffer);
						if (readNum <= 0 || Download != this)
							break;

						output.write(buffer, 0, readNum);

						long tempTime = SystemClock.elapsedRealtime();

						// Progress is the file length on disk, which includes bytes from an
						// earlier resumed run.
						process_size = (int) outfile.length();

						// Throttles progress messages to at most one per 50 ms of elapsed time.
						if (tempTime - startTime > 50) {
							startTime = SystemClock.elapsedRealtime();


							downloadData.setDownloadData(
									ProcessingDATA.DOWNLOADING, process_size,
									false);

							Message msg = Message.obtain(instance, 0,
									downloadData);
							instance.sendMessage(msg);
						}

					}

					input.close();
					output.close();
					// A replaced worker returns without reporting, so only the current download
					// reaches completion or unzip.
					if (Download != this)
						return;

					if (true == ThreadStart) {
						process_size = (int) outfile.length();


						downloadData.setDownloadComplete(
								ProcessingDATA.DOWNLOAD_COMPLETE, dirPath,
								filename, true);

						
						// Unzips on this worker thread, and UnZip posts the INSTALL messages.
						// Needs the Activity constructor: with context null this line throws
						// NullPointerException, handled by the last catch, and the listener is not
						// told.
						UnZip(downloadData.getFilePath(), context.getApplication()
								.getExternalCacheDir()
								+ "/");
					} else {
						process_size = (int) outfile.length();


						downloadData.setDownloadComplete(
								ProcessingDATA.DOWNLOAD_STOP, dirPath,
								filename, true);

						
						Message msg = Message.obtain(instance, 0, downloadData);
						instance.sendMessage(msg);
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
					
					if(downloadData == null)
						downloadData = new ProcessingDATA();
					
					downloadData.setDownloadData(ProcessingDATA.ERROR,
							process_size, false);
					
					Message msg = Message.obtain(instance, 0, downloadData);
					instance.sendMessage(msg);

				} catch (IOException e) {
					e.printStackTrace();
					// An I/O error in a worker that is no longer current is not reported.
					if (Download != this)
						return;
					
					if(downloadData == null)
						downloadData = new ProcessingDATA();
					
					downloadData.setDownloadData(ProcessingDATA.ERROR,
							process_size, false);
					
					Message msg = Message.obtain(instance, 0, downloadData);
					instance.sendMessage(msg);
				} catch (NullPointerException e) {
					e.printStackTrace();
					
					if(downloadData == null)
						downloadData = new ProcessingDATA();
			
					// Posts the ignored NULLPOINT code, so a NullPointerException ends the
					// download with no listener callback.
					Message msg = Message.obtain(instance, NULLPOINT);
					instance.sendMessage(msg);
				}
			}
		};

		Download.start();
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. Appending a separator stops
	 * a sibling with a shared prefix from passing: with base /cache, /cache2/x is rejected, while
	 * /cache/x and /cache itself pass.
	 */
	private static boolean isInsideDir(File base, File target)
			throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath)
				|| targetPath.startsWith(basePath.endsWith(File.separator)
						? basePath : basePath + File.separator);
	}

	/**
	 * Extracts the archive's entries under newPath and posts INSTALL progress after each chunk of
	 * up to 4096 bytes, then INSTALL_COMPLETE with the total bytes written. Any exception posts
	 * INSTALL_ERROR, and the handler then calls Cancel.
	 */
	public void UnZip(String file, String newPath) {

		ZipFile zipFile = null;

		try {

			int process = 0;

			zipFile = new ZipFile(file);
			Enumeration<?> e = zipFile.entries();

			FileInputStream zipStream = new FileInputStream(new File(file));
			zipStream.available();
			if (downloadData == null)
				downloadData = new ProcessingDATA();

			// Size is the archive's file size as reported by available(), while progress counts
			// the uncompressed bytes written.
			downloadData.setSize(zipStream.available());

			zipStream.close();

			while (e.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				String strEntry = entry.getName();
				int startIndex = 0;
				boolean all = false;

				// Entries whose path resolves outside newPath, such as "../x", are skipped.
				if (!isInsideDir(new File(newPath), new File(newPath, strEntry)))
					continue;

				// create every parent directory of the entry; a trailing "/" marks a directory entry
				while (true) {

					int index = strEntry.indexOf("/", startIndex);

					if (index != -1) {
						String strDirectory = strEntry.substring(0, index);
						File fileDirectory = new File(newPath, strDirectory);

						if (!fileDirectory.exists()
								&& isInsideDir(new File(newPath), fileDirectory))
							fileDirectory.mkdirs();

						startIndex = index + 1;
						int endIndex = index + 1;
						// For "a/b/" the second slash is the last character, so all is set and no
						// file is written. For "a/b/c.txt", directories a and a/b are created and
						// the file is extracted.
						if (endIndex == strEntry.length())
							all = true;
					} else {
						break;
					}
				}

				if (!all) {
					try {
						InputStream in = zipFile.getInputStream(zipFile
								.getEntry(strEntry));
						byte[] buffer = new byte[4096];
						int len;

						File outputFile = new File(newPath);

						outputFile.mkdirs();

						FileOutputStream fileoutputstream = new FileOutputStream(
								outputFile.getAbsoluteFile() + "/"
										+ strEntry);
						try {
							while ((len = in.read(buffer)) > 0) {
								fileoutputstream.write(buffer, 0, len);

								downloadData.setDownloadData(
										ProcessingDATA.INSTALL, process,
										false);

								Message msg = Message.obtain(instance, 0,
										downloadData);
								instance.sendMessage(msg);

								// Added after posting, so each message carries the total from
								// before the current chunk.
								process = process + len;
							}
							fileoutputstream.flush();
						} finally {
							if (in != null)
								in.close();
							if (fileoutputstream != null)
								fileoutputstream.close();
						}
					} catch (OutOfMemoryError E) {
						// An entry that runs out of memory is logged and skipped, and extraction
						// moves on to the next entry.
						Log.d("Download",
								"Unziper OutOfMemoryError : /" + strEntry);
					}
				}
			}

			
			downloadData.setDownloadData(ProcessingDATA.INSTALL_COMPLETE,
					process, true);
			Message msg = Message.obtain(instance, 0, downloadData);
			instance.sendMessage(msg);



		} catch (Exception e) {


			e.printStackTrace();
			if (downloadData == null)
				downloadData = new ProcessingDATA();
			downloadData.setDownloadData(ProcessingDATA.INSTALL_ERROR, 0, false);
			Message msg = Message.obtain(instance, 0, downloadData);
			instance.sendMessage(msg);
			
		} finally {
			// The archive is deleted whether extraction succeeded or failed, but only if it could
			// be opened as a ZipFile.
			if (zipFile != null) {
				try {
					zipFile.close();
					File zip = new File(file);
					zip.delete();
				} catch (Exception e) {

				}
			}
		}
	}

}
