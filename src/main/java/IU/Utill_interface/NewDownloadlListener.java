/*
 * Callback contract for driving downloads: querying state, starting all or single downloads,
 * queueing, advancing to the next download and cancelling with or without a dialog.
 */
package IU.Utill_interface;

public interface NewDownloadlListener {
	
    public boolean AllDownloadState();
    
    public void AllDownloadStart();
    
    public boolean AddDownloadSequens(Object is_downloading);
    
    public boolean Is_Downloading();
    
    public boolean DownloadSeqensCheck();
    
    public void removeDownBundler(Object StartButton);
    
    public boolean NextDownload();
    
    public void StartSingleDownload();

	public void AllDownloadCancel(Object StartButton);
	
	public void noDialogAllDownloadCancel(Object StartButton);

}
