/*
 * Callbacks receiving ProcessingDATA for completion, progress and errors.
 */
package LORLEVIO.Util;

public interface DownloadListener {
	 public void Complete(ProcessingDATA _download);
	 public void Downloading(ProcessingDATA _download);
	 public void ERROR(ProcessingDATA _download);
}
