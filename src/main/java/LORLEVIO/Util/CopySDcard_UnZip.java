/*
 * Copies a zip from the app assets to the external cache folder and extracts its entries on
 * background threads, reporting to a CopyListener. Because the class extends Handler, the
 * completion message runs on the looper of the thread that built it, while progress calls go
 * straight from the worker thread. The Data instance holds the total size and the bytes written so
 * far. UnZip opens src from the assets again, not the copy in the cache, and both need
 * BmaPageOption.getinstance().shareActivity set.
 */
package LORLEVIO.Util;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CopySDcard_UnZip extends Handler {

    private static final int Complete = 0;
    private static final int Process = 1;

    private Data data;
    private CopyListener listener = null;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so build this on a
     * thread that has one.
     */
    public CopySDcard_UnZip(CopyListener _listener){

        listener = _listener;
        data = new Data();
    }

    /**
     * Complete forwards to listener.Complete; Process reports the values stored in Data.
     */
    public void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what) {
            case Complete :
                listener.Complete();
                break;
            case Process :
                listener.progress(data.getSize(), data.getProgress());
                break;
        }

    }

    /**
     * Copies asset ZipName to the external cache under the same name, then starts UnZip into
     * cache/DirName; if anything throws before UnZip starts, the exception is discarded and the
     * listener gets no Complete.
     */
    public void AssetFileCopy(final String ZipName,final String DirName){
        new Thread() {
            public void run() {
                try
                {
                    AssetManager asset = BmaPageOption.getinstance().shareActivity.getResources().getAssets();
                    InputStream intput = asset.open(ZipName);
                    File outputDir = new File(BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsoluteFile() + "/");
                    outputDir.mkdirs();
                    File outputFile = new File(outputDir, ZipName );
                    outputFile.createNewFile();
                    FileOutputStream out = new FileOutputStream(outputFile);
                    byte[] buf = new byte[1024];
                    int numread;
                    while (true){
                        numread = intput.read(buf);
                        if (numread <= 0){
                            break;
                        }
                        out.write(buf, 0, numread);
                    }

                    intput.close();
                    out.close();

                    UnZip(ZipName, BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath() + "/" + DirName);

                }
                catch (Exception e) { }
            }
        }.start();
    }

    /**
     * Extracts every entry under dest, creating parent folders and skipping folder entries, and
     * reports a running byte total across all entries as progress.
     */
    public void UnZip(final String src , final String dest){
        new Thread() {
            public void run() {


                try
                {
                    AssetManager asset = BmaPageOption.getinstance().shareActivity.getResources().getAssets();

                    InputStream intput = asset.open(src);
                    ZipInputStream zip = new ZipInputStream( intput );
                    // available() on the asset stream is an estimate of compressed bytes, while
                    // progress counts decompressed bytes written, so progress can pass Size.
                    data.setSize(intput.available());//zip 파일 사이즈 확인

                    int process = 0;
                    while (true)
                    {
                        ZipEntry zipEntry = zip.getNextEntry();

                        if (zipEntry == null)
                            break;

                        String strEntry = zipEntry.getName();

                        // create each parent directory; an entry ending in "/" is a directory
                        int index = 0;
                        // Trace: "a/b/c.png" creates dest/a and dest/a/b and leaves isEnd false;
                        // "a/b/" creates the same folders, the index reaches the name length 4,
                        // isEnd becomes true and the entry is skipped.
                        boolean isEnd = false;
                        while (true ){
                            int s = strEntry.indexOf("/", index);
                            if(s == -1) break;

                            String strDirectory = strEntry.substring(0, s);
                            File fileDirectory = new File(dest + "/" + strDirectory);
                            if (!fileDirectory.exists()) fileDirectory.mkdirs();

                            index = s+1;
                            if(index == strEntry.length()) isEnd = true;
                        }

                        if(isEnd){
                            continue;
                        }
                        try{
                        	byte[] byteBuffer = new byte[4096];

                        	File outputDir  = new File(dest);
                        	outputDir.mkdirs();
                        	FileOutputStream fos = new FileOutputStream(outputDir.getAbsoluteFile() + "/" + strEntry);
                        	try{
                        		while(true){
                        			int nLength = zip.read(byteBuffer);
                            		
                        			if(nLength <= 0){
                        				break;
                        			}
                            		fos.write( byteBuffer,0,nLength );
                            		process = process + nLength;
                            		data.setProgress(process);
                            		// Called on this worker thread directly, not through the
                            		// handler, so the listener must handle being called off the
                            		// main thread.
                            		listener.progress(data.getSize(), data.getProgress());
                        		}
                        		fos.flush();
                        	}finally{          
                        		if(fos != null)
                        			fos.close();
                        	}
                        	
                        }catch (OutOfMemoryError e) {
                        	// Only OutOfMemoryError skips a single entry; any other exception
                        	// reaches the outer catch and stops the extraction.
                        	Log.d("Download", "Unziper OutOfMemoryError : /" + strEntry);
                        }
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally{
                    // The finally block sends Complete after both success and failure.
                    SendControl();
                }
            }
        }.start();
    }

    private void SendControl() {
        sendEmptyMessage(Complete);
    }

    /**
     * Written by the worker thread and read in handleMessage.
     */
    private class Data
    {

        int Size = 0;
        int progress = 0;

        public Data(){

        }

        public int getSize() {
            return Size;
        }

        public void setSize(int size) {
            this.Size = size;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

    }
    
}
