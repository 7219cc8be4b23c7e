/*
 * Mutable progress record passed from DownloadClass to its listener. It holds a result code from
 * the constants below, a total size and a processed count in bytes, an install flag, and a
 * directory and file name. The size and progress getters convert bytes to whole megabytes.
 */
package aldetro;

public class ProcessingDATA {
	public static final int ERROR	= -1001;
	
	public static final int DOWNLOADING = 1111;
	public static final int DOWNLOAD_COMPLETE = 1000;
	public static final int DOWNLOAD_STOP = 1122;
	
	public static final int INSTALL = 2111;
	public static final int INSTALL_COMPLETE = 2000;
	
	public static final int INSTALL_ERROR = -2000;
	
	public static final int INSTALL_STOP = -2022;
	
	private int _Size = -1;
	private int _Process = 0;

	private int Result = 0;
	
	private boolean _install = false;

	private String Path = "";
	private String filename = "";
	

	public boolean is_install() {
		return _install;
	}

	public int getResult() {
		return Result;
	}

	/**
	 * Integer division runs before the float conversion, so the fraction is lost. 1572864 bytes
	 * gives 1.0, and anything under 1048576, including the initial -1, gives 0.0.
	 */
	public float getSize() {
		return _Size / (1024 * 1024);
	}

	public void setSize(int _Size) {
		this._Size = _Size;
	}

	public float getProcess() {
		return _Process / (1024 * 1024);
	}

	public void setProcess(int _Process) {
		this._Process = _Process;
	}

	/**
	 * Updates only the code, progress and flag; size, path and name keep their values.
	 */
	public void setDownloadData(int result, int process, boolean install) {

		this._install = install;
		this._Process = process;
		Result = result;
	}
	
	/**
	 * Leaves size and progress unchanged.
	 */
	public void setDownloadComplete(int result, String Path,String filename,boolean install) {

		this._install = install;
		
		this.filename = filename;
		this.Path = Path;
		
		Result = result;
	}
	
	public String getFilePath(){
		return Path + "/" + filename;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setPath(String path) {
		Path = path;
	}

	public String getPath() {
		return Path;
	}
	
	/**
	 * Restores the values a new instance starts with.
	 */
	public void reset(){
		_Size = -1;
		_Process = 0;
		Result = 0;
		
		_install = false;
		
		Path = "";
		filename = "";
	}

}
