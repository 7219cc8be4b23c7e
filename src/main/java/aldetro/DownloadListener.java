/*
 * Callbacks through which DownloadClass reports progress, completion and failure.
 */
package aldetro;

public interface DownloadListener {
	public void Downloading(ProcessingDATA data);

	public void Complete(ProcessingDATA data);
	
	public void ERROR(ProcessingDATA data);


}
