/*
 * Runs one background download of a file from a URL into a folder, then either unpacks it as a zip
 * or, for a ".roh" name, reports it installed as is. Results go to a DownloadListener. The worker
 * thread and UnZip fill ProcessingDATA objects and post them to this Handler (instance), and
 * handleMessage dispatches them to the listener on the handler's thread. The one exception is
 * in-progress updates, which the worker calls directly when BmaManager.CONTAINER_LOAD_TYPE is
 * "MAIN". The volatile ThreadStart flag is the stop signal shared by Cancel, remove and the
 * worker. The Download field marks the current worker, so a superseded one stops writing.
 */
package LORLEVIO.Util;

import IU.Util.IU_Tools;
import LORLEVIO.Manager.BmaManager;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadClass extends Handler {

	/**
	 * handleMessage ignores this code; every message posted by this class uses code 0.
	 */
	protected final static int NULLPOINT = -32563654;
	protected DownloadClass instance = null; 
	protected ProcessingDATA downloadData = null;
	protected volatile Thread Download = null;
	protected Thread t_ConLen = null;
 
	protected DownloadListener listner = null;
	/**
	 * This flag is written by Cancel and remove on the caller's thread and read by the worker on
	 * every loop pass, hence volatile.
	 */
	protected volatile boolean ThreadStart = true;
	public DownloadClass()
	{
		instance = this;
	}
	 
	public void setListner(DownloadListener _listner)
	{
		listner = _listner;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{ 
		// msg.obj must be a ProcessingDATA, and its result code picks the listener callback.
		// Without a listener, messages are dropped.
		if(msg.what != NULLPOINT && listner != null)
		{
			ProcessingDATA data = (ProcessingDATA)msg.obj;
			switch(data.getResult())
			{
			// For a stop, the target folder is emptied and ERROR is reported. remove() then clears
			// the flag, the current thread and the data.
			case ProcessingDATA.INSTALL_STOP:
			case ProcessingDATA.DOWNLOAD_STOP:
				IU_Tools.getinstance().DeleteDir(data.getPath());
				listner.ERROR(data);
				remove();
				break;
			case ProcessingDATA.DOWNLOAD_COMPLETE:
				listner.Complete(data);
				break;
			case ProcessingDATA.DOWNLOADING:
				listner.Downloading(data);
				break; 
			case ProcessingDATA.INSTALL_COMPLETE :
				listner.Complete(data);
				// Cancel sets ThreadStart to false; the next worker's Start(true) sets it back.
				Cancel();
				break;
			case ProcessingDATA.INSTALL_ERROR :
			case ProcessingDATA.ERROR :				
				IU_Tools.getinstance().DeleteDir(data.getPath());
				listner.ERROR(data);				
				Cancel();
				break;
			}
		}
	}
	/**
	 * The running worker sees ThreadStart false at its next check and Download != this after its
	 * loop. The old downloadData is marked DOWNLOAD_COMPLETE with size 0 before being dropped.
	 */
	protected void remove()
	{
		ThreadStart = false;
		if(Download != null)
			Download = null;

		if(downloadData != null)
		{		 
			downloadData.setDownloadData(ProcessingDATA.DOWNLOAD_COMPLETE,0, false);			
			downloadData = null;
		}
	}
	
	/**
	 * - 목    적 : 해당 디렉토리 삭제
	 * @param _Path : 해당 디렉토리 명
	 */ 
	public void DeleteDir(String _Path){

		File file = new File(_Path);

		if(file.exists()){
			// Files are deleted at every level, but directories remain, emptied. The path itself
			// is deleted only when listFiles returns null, as it does for a plain file.
			File[] childFileList = file.listFiles();
			
			//탐색한 파일 이름을 이용하여 다시 밑으로 파일 구성
			try{
				if(childFileList != null){
					for(File childFile : childFileList)
					{
					 	if(childFile.isDirectory())
					 		DeleteDir(childFile.getAbsolutePath());
						else
							childFile.delete();
					}
				}
				else {
					file.delete();
				}
			}
			catch(NullPointerException e){
				e.printStackTrace();
				return;
			}
		}
	}

	protected void Start(boolean result)
	{
		ThreadStart = result;
	}
	/**
	 * Always returns false; the worker notices at its next read or between zip entries.
	 */
	public boolean Cancel()
	{ 
		ThreadStart = false;
		return ThreadStart;
	}
	public void Download(final String dirPath, final String bundle_Name, final String DownURL)
	{
		// remove() runs before the new thread is assigned, so any previous worker becomes stale.
		remove();
		Download = new Thread() 
		{
			@Override
			public void run()
			{
				int process_size = -1;
				InputStream input = null;
				FileOutputStream output = null;				
				try {
					Start(true);
	
					URL Url = new URL(DownURL); 
					URLConnection cn = Url.openConnection();
					cn.connect();
					
					File f = new File(dirPath);
					// An existing folder is emptied rather than removed, so mkdir and mkdirs
					// return false and the folder is reused.
					if ( f.exists() == true ) {
						// 설치폴더 내부의 파일을 삭제
						DeleteDir ( dirPath  );
						if ( false == f.mkdir() )
							f.mkdirs();
					}else {
						if ( false == f.mkdir() )
							f.mkdirs();
					}
					input = cn.getInputStream(); 
					// The file name is everything after the last '/'; a URL ending in
					// "/files/app.zip" gives "app.zip".
					String filename = DownURL.substring(DownURL.lastIndexOf("/") +1);
	 
					downloadData = new ProcessingDATA(); 
					downloadData.setSize(cn.getContentLength());
					downloadData.setPath(dirPath);
					downloadData.setFilename(filename);

					File outfile = new File(dirPath, filename);
		 
				
					if ( outfile.exists()  ) 
						outfile.delete();
					
					outfile.createNewFile();
					output = new FileOutputStream(outfile); 
					
					byte []buffer = new byte[1024];
					int readNum = 0;
					SystemClock.elapsedRealtime();
					while(readNum != -1 && ThreadStart != false)
					{
						if(!ThreadStart)
							break;
						 
						readNum = input.read(buffer);
						// Bytes are written only while this thread is still the current Download;
						// a stale thread, a 0-byte read or end of stream (-1) leaves the loop.
						if(readNum >0 && Download == this){
							try{
								output.write(buffer, 0, readNum);	
							}
							catch( IOException e){
								ThreadStart = false;
								break;
							}
							
							// Progress is the on-disk length of the output file, not a running
							// byte count.
							process_size = (int)outfile.length();
							if(downloadData != null)
							{
								downloadData.setDownloadData(ProcessingDATA.DOWNLOADING,process_size, false);
								if(BmaManager.CONTAINER_LOAD_TYPE.equals("MAIN"))
									listner.Downloading(downloadData);
							}
						}
						else
							break;
					}
					
					input.close();
					output.flush();
					output.close();
					if(Download != this)
						return;
					
					if(ThreadStart == true)
					{
						if(downloadData == null)
						{
							downloadData = new ProcessingDATA();
						}
						// Bytes written are turned into whole units of 1048576 by integer division
						// before comparison with getSize(); 3,500,000 bytes gives 3. If nothing
						// was written, process_size is still -1, which gives 0.
						if( (process_size / 1048576) >= downloadData.getSize() )
						{
							downloadData.setDownloadComplete(ProcessingDATA.DOWNLOAD_COMPLETE, dirPath, filename, true);
							// The listener receives a separate ProcessingDATA, so UnZip can keep
							// changing downloadData while this message waits in the queue.
							ProcessingDATA done = new ProcessingDATA();
							done.setDownloadComplete(ProcessingDATA.DOWNLOAD_COMPLETE, dirPath, filename, true);
							Message msg = Message.obtain(instance, 0, done);
							instance.sendMessage(msg);
							// UnZip runs on this same worker thread once completion has been
							// posted.
							UnZip(downloadData.getFilePath(), downloadData.getPath());
						}
						else
							CallError();
					}
					else
					{
						if(downloadData == null)
						{
							downloadData = new ProcessingDATA();
						}

						// DOWNLOAD_STOP makes handleMessage empty the folder and call ERROR.
						downloadData.setDownloadComplete(ProcessingDATA.DOWNLOAD_STOP, dirPath, filename, true);
						Message msg = Message.obtain(instance, 0, downloadData);
						instance.sendMessage(msg);
					} 
				} catch (MalformedURLException e) {
					e.printStackTrace();
					CallError();
				} catch (NullPointerException e) {
					CallError();
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
					// A superseded worker reports nothing for these exceptions; malformed URL and
					// null pointer failures above call CallError either way.
					if(Download != this)
						return;
					CallError();
				} 
			}
		};
		
		Download.start();
	}
	/**
	 * Reuses or creates downloadData, marks it ERROR and posts it; handleMessage then empties
	 * getPath() and calls Cancel. CallInstallError does the same with INSTALL_ERROR.
	 */
	public void CallError()
	{
		if(downloadData == null)
		{
			downloadData = new ProcessingDATA();
		}
		downloadData.setDownloadData(ProcessingDATA.ERROR, 0, false);
		Message msg = Message.obtain(instance, 0, downloadData);
		instance.sendMessage(msg);
	}
	public void CallInstallError()
	{
		if(downloadData == null)
		{
			downloadData = new ProcessingDATA();
		}
		downloadData.setDownloadData(ProcessingDATA.INSTALL_ERROR, 0, false);
		Message msg = Message.obtain(instance, 0, downloadData);
		instance.sendMessage(msg);
	}
	
	/**
	 * Function		: UnZip
	 * Type			: protected void
	 * Param		: String tempSource, String tempOutPut
	 * Return		: none
	 */
	protected void UnZip(String tempSource, String tempOutPut)
	{
		// Any source path containing ".roh" is not unpacked or deleted; INSTALL_COMPLETE is posted
		// immediately.
		if(tempSource.contains(".roh")){
			downloadData.setDownloadData(ProcessingDATA.INSTALL_COMPLETE, 0, false);
			Message msg = Message.obtain(instance, 0, downloadData);
			instance.sendMessage(msg);
		}
		else{
			FileInputStream fileInputStream = null;
			ZipInputStream zipInputStream = null;
			ZipEntry zipEntry = null;
			FileOutputStream fileOutputStream = null;
			File file = null;
			
			try{
				// If the file is missing, the stream stays null, and the first read below fails
				// into a handler that calls CallInstallError.
				fileInputStream = new FileInputStream(tempSource);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
			try {
				File mkdirfile = null;
				if(downloadData == null)
				{
					downloadData = new ProcessingDATA();
				}
				downloadData.setDownloadData(ProcessingDATA.INSTALL, 0, true);
				String zipEntryName ="";
				if(ThreadStart ==true)
				{
					// Extraction stops between entries once ThreadStart or is_install() turns
					// false.
					while ((zipEntry = zipInputStream.getNextEntry()) != null) {
						if(ThreadStart !=true)					
							break;					
						if(downloadData != null && !downloadData.is_install())
							break;
						zipEntryName = zipEntry.getName();
						file = new File(tempOutPut + File.separator + zipEntryName);
						// An entry resolving outside tempOutPut throws, which leads to
						// CallInstallError and emptying of the folder.
						if(!file.getCanonicalPath().startsWith(new File(tempOutPut).getCanonicalPath() + File.separator))
							throw new IOException("entry outside the folder: " + zipEntryName);
						// 파일이 있는 엔트리의 경우 건너 뜁니다.					
						if(!file.exists())	// 해당 파일이 없을 경우
						{		
							if(zipEntryName.contains("/")){ // 폴더 경로가 포함되어 있을 경우
								// The parent folder is the name up to its last '/'; for example,
								// "res/img/a.png" gives "res/img".
								mkdirfile = new File(tempOutPut + File.separator + zipEntryName.substring(0, zipEntryName.lastIndexOf("/")));
								if(!mkdirfile.exists())	mkdirfile.mkdirs();
							}
							if(true == zipEntry.isDirectory())
							{				
								if(!file.exists())		file .mkdirs();													
							}
							else
							{							
								int readNum = 0;
								byte[] buffer = new byte[1024 ];
								fileOutputStream = new FileOutputStream(file);
								BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(fileOutputStream,1024);						
								// ZipInputStream returns -1 at the end of the current entry, so
								// each pass copies exactly one entry.
								while ((readNum = zipInputStream.read(buffer, 0, 1024)) != -1) {
									bufferedoutputstream.write(buffer, 0, readNum);	
								}							
								bufferedoutputstream.flush();
								bufferedoutputstream.close();
							}
						}
					}

				}
				zipInputStream.close(); 

				// 압축해제 후 해당 압축 파일 삭제
				file = new File(tempSource);	
				// The archive is deleted whether extraction finished or was stopped.
				if(true == file.exists())	file.delete();	

				// ThreadStart decides between INSTALL_COMPLETE and INSTALL_STOP.
				if(true == ThreadStart)
				{
					downloadData.setDownloadData(ProcessingDATA.INSTALL_COMPLETE, 0, false);
					Message msg = Message.obtain(instance, 0, downloadData);
					instance.sendMessage(msg);
				}
				else
				{
					downloadData.setDownloadData(ProcessingDATA.INSTALL_STOP, 0, false);
					Message msg = Message.obtain(instance, 0, downloadData);
					instance.sendMessage(msg);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				CallInstallError();
			} catch (IOException e) {
				e.printStackTrace();
				CallInstallError();
			}catch (NullPointerException e) {
				e.printStackTrace();
				CallInstallError();
			}
		}
	}
}
