/*
 * Holds the progress of one download or install: a result code from the constants below, byte
 * counts for the total size and the bytes done, an install flag, and a directory and file name.
 * setDownloadData updates the result and progress while work runs. setDownloadComplete records
 * where the finished file lies. reset returns every field to its starting value so the same object
 * can be reused.
 */
package LORLEVIO.Util;

/**
 * <h2 style='color:orange'> 프로세싱 DATA </h2>
 * 다운로드/설치 진행 상태 데이터
 *	
 */
public class ProcessingDATA {

	public static final int DOWNLOADING = 1111;
	public static final int DOWNLOAD_COMPLETE = 1000;
	public static final int DOWNLOAD_STOP = 1122;
	public static final int INSTALL = 2111;
	public static final int ERROR = -1001;
	public static final int INSTALL_COMPLETE = 2000;
	public static final int INSTALL_ERROR = -2000;
	public static final int INSTALL_STOP = -2022;
	
	private int _Size = -1;
	private int _Process = 0;
	private int Result = 0;
	
	
	public boolean is_install() {
		return _install;
	}

	private boolean _install = false;

	public int getResult() {
		return Result;
	}

	private String  Path = "";
	private String filename = "";

	public float getSize() {
		int val = 0;
		// Dividing twice with integers truncates to whole mebibytes: 5,500,000 bytes gives 5,371
		// and then 5, returned as 5.0, and the unset value -1 gives 0.
		val = _Size / 1024;
		val = val / 1024;
		return val;
	}
	
	public void setSize(int size) {
		_Size = size;
	}

	public float getProcess() {
		int val = 0;
		val = _Process / 1024;
		val = val / 1024;
		return val;
	}

	public void setProcess(int process) {
		_Process = process;
	}
	
	
	/**
	 * @param int result <br>
	 * @param int process <br>
	 * @param boolean install
	 */
	public void setDownloadData(int result, int process, boolean install) {
		_install  = install;
		// Only the progress, result and install flag change here; the total size, directory and
		// file name keep their earlier values.
		_Process = process;
		Result = result;
	}
	
	public void setDownloadComplete(int result, String Path , String filename, boolean install) {
		_install = install;
		this.filename = filename;
		this.Path = Path;
		Result = result;
	}
	

	public String getFilePath(){
		// No separator is added, so Path must end with one, as in "dir/" + "a.zip".
		return Path + filename;
	}
	
	public String getFilename(){
		return filename;
	}

	public void setFilename(String filename){
		this.filename = filename;
	}
	
	public void setPath(String Path){
		this.Path = Path;
	}
	
	public String getPath(){
		 return Path;
	}

	

	
	// 관리
		
	public void reset(){
		_Size = -1;
		_Process = 0;
		Result = 0;
		_install = false;
		Path = "";
		filename = "";
	}
	
}
