/*
 * Downloads a named zip archive over a URL connection inside the constructor and writes it to a
 * zip file beside the path in BmaPageOption.BMA_PATH. It then extracts that zip into a folder and
 * deletes the archive. Control runs from the constructor to ZipWrite to Unziper, all on the
 * calling thread. The outcome is reported only through the Handler: empty message 0 after
 * extraction finishes, or 1 when connecting, opening the zip or extracting throws. Both copy loops
 * share one buffer size derived from AES.getRambyRate().
 */
package LORLEVIO.Util;

import Bluepin.lib.AES;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Download {

	 Handler handler = null;
	
	/**
	 * Buffer size in bytes; for example, a rate of 4 gives 4 * 1024 = 4096-byte buffers for both
	 * the download and each extracted entry.
	 */
	private final int bufferSize = AES.getRambyRate() * 1024;

	public Download(Handler handler, String _ComName){

		this.handler = handler;
		try {

			String file_url = "";
			if("".length() >= 1){
				file_url  = "ftp://203.0.113.10:9862/disk4/test4/4.ANDROID/androidZip/Encrypt/"+ _ComName +".zip";
			}
			else{
				file_url  = "ftp://203.0.113.10:9862/disk4/test4/4.ANDROID/androidZip/"+ _ComName +".zip";
			}

			URL Url = new URL(new URL(file_url),file_url);
			String URLDecoderd = Url.toString();
 
			Url = new URL(URLDecoderd);
			URLConnection cn = Url.openConnection();
			Log.d("Download","URL : "+URLDecoderd);

			cn.connect();
			
			
			InputStream stream = cn.getInputStream();
			
			ZipWrite(BmaPageOption.BMA_PATH, stream);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Download","Exception : "+e.getMessage());
			// This is reached only for failures up to the point where ZipWrite is called. ZipWrite
			// catches its own exceptions, so a failure there sends no message from here.
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Function		: ZipWrite
	 * Type			: private void
	 * Param		: String _path, InputStream _stream
	 * Return		: none
	 */
	private void ZipWrite(String _path, InputStream _stream){

		try{

			Log.d("Download","ZipWrite write zip file.");
			// The last character of _path is dropped and ".zip" is appended, so "/data/bma/"
			// becomes "/data/bma.zip". The same trimmed path, "/data/bma", is the extraction
			// folder passed to Unziper.
			File outputFile =  new File(_path.substring(0,_path.length()-1)+".zip");
	        outputFile.createNewFile();
	 
			FileOutputStream fos = new FileOutputStream(outputFile);

			byte[] buff = new byte[bufferSize];
				
			int numread = 0;

			try {
				
				// read returns -1 at end of stream; a 0-byte read also ends the copy.
				while ((numread = _stream.read(buff)) > 0) {
					fos.write(buff, 0, numread);
				}
	
				_stream.close();
				fos.close(); 
			}
			finally{

				// This sits in finally, so extraction is attempted even if copying threw.
				Unziper(_path.substring(0,_path.length()-1));

			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	} 
	
	private void Unziper(String _ZipPath){

		Log.d("Download","Unziper : unzip and delete zip file.");
		ZipFile zipFile = null;

	    try {
	    	zipFile = new ZipFile(_ZipPath+".zip");
	    	for(Enumeration e = zipFile.entries(); e.hasMoreElements();) {
		    	ZipEntry zipEntry = null;
	    		
	    		boolean isDirectoryChk = false;
	    		
	    		zipEntry = (ZipEntry)e.nextElement();
	    		String strEntry = zipEntry.getName();
	    		// Any entry whose canonical target is not inside the extraction folder throws. The
	    		// outer catch then sends code 1 and abandons the remaining entries.
	    		if (!new File(_ZipPath, strEntry).getCanonicalPath().startsWith(new File(_ZipPath).getCanonicalPath() + File.separator))
	    			throw new IOException("entry outside the folder: " + strEntry);
	    		int nPos = 0;
	    		 
	    		// create every parent directory of the entry
	    		while(true)
	    		{
	    			// Each '/' in the entry name yields a prefix folder; for example, "a/b/c.txt"
	    			// creates "a" and then "a/b".
	    			int nIndex = strEntry.indexOf("/", nPos);
	    			if (nIndex == -1)
	    				break;
	    			String strDirectory = strEntry.substring(0, nIndex);		    			
	    				 
	    			File fileDirectory = new File(_ZipPath +"/"+ strDirectory);
	    			 
	    			if (!fileDirectory.exists()) {
	    				fileDirectory.mkdirs();
	    			}
	    			 
	    			nPos = nIndex+1;
    			 
	    			// A name ending in '/', such as "a/b/", has its last slash as the final
	    			// character, so it is treated as a directory and nothing is written for it.
	    			if( (nIndex+1) == strEntry.length() )	isDirectoryChk = true;
	    		}

	    		if(isDirectoryChk == false)
	    		{
	    			//# 파일일 경우 압축 해제
	    			try {
		    	        InputStream is = zipFile.getInputStream(zipFile.getEntry(strEntry));		
		    	        byte[] byteBuffer = new byte[bufferSize];
		    	        int nLength = 0;
		    	             
		    	        File outputFile =  new File(_ZipPath);

		    		    outputFile.mkdirs();
		    		 
		    		    FileOutputStream fos = new FileOutputStream(
		    		            outputFile.getAbsoluteFile() + "/" + strEntry);

		    	        try {
		    	            while( (nLength = is.read(byteBuffer)) > 0 ) {
		    	                fos.write(byteBuffer, 0, nLength);
		    	            }
		    	            fos.flush();
		    	        }finally{
		    	        	if(is != null)	is.close();
		    				if(fos != null)	fos.close();
		    	        }
	    			}
	    			catch (OutOfMemoryError oom) {
	    				Log.d("Download","Unziper OutOfMemoryError : /"+strEntry);
	    			}
	    		}
		     }
	    	// Code 0 is sent only after every entry has been handled without an exception.
	    	handler.sendEmptyMessage(0);
	    } catch (Exception e) {
			handler.sendEmptyMessage(1);
		}
		finally {
		    // The temporary zip is deleted only if it was opened, and only after close(); any
		    // error here is ignored.
		    if(null != zipFile){
				try {
					zipFile.close();
					File tmpFile = new File(_ZipPath +".zip");

			    	tmpFile.delete();
				} catch (Exception e) {

				}
		    }
		}
	}
}
