/*
 * Reads and writes app files and provides small app helpers built on the shared activity from
 * BmaPageOption. Writes go to one of two places: the app's private files area (writeF to writeFile
 * through openFileOutput), or any path through Copy2Phone, which streams bytes with
 * Convert_InputStreamToFileOutputStream. Reads go through read. It first swaps in an "_encrypt"
 * sibling through Check_Encrypt_Path, then opens an http URL, a bundled asset or a plain file, and
 * may wrap the stream with AES. The storage root is computed once and kept in the static
 * externalcacheDir until purgeExternalCacheDir empties it.
 */
package LORLEVIO.Util;

import LORLEVIO.Manager.BmaManager;

import Bluepin.lib.AES;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipFile;

public class FileWriteRead extends Activity {

	ProgressDialog dialog;

	// BILLING

	public boolean writeF(String mFileName ,String mResString){
		
		// Mode 0 is Context.MODE_PRIVATE, so the file goes to the app's internal files directory
		// and replaces any earlier content.
		return writeFile(mFileName, mResString, 0);
	}
	
	public boolean writeF(String mFileName ,InputStream ins){
		
		// Each chunk is decoded to a String with the platform charset and re-encoded by writeFile;
		// a read error is swallowed and whatever was collected so far is still written.
		StringBuffer sb = new StringBuffer();
		byte[] buffer = new byte[4096];
		int read = 0;
		try
		{
			while((read = ins.read(buffer)) != -1)
			{
				sb.append(new String(buffer, 0, read));
			}
		}
		catch(Exception e)
		{
		}
		
		return writeFile(mFileName, sb.toString(), 0);
		
	}

	private boolean writeFile(String fileName, String writeStr,
			int mode) {
		boolean isSuccess = true;
		FileOutputStream fileWrite = null;

		try {
			// openFileOutput is inherited from Activity, so this instance needs an attached
			// context.
			fileWrite = openFileOutput(fileName, mode);
			fileWrite.write(writeStr.getBytes());
			fileWrite.close();
		} catch (FileNotFoundException e) {
			// A missing-file error is only logged and the method still returns true; only an
			// IOException during the write makes the result false.
			e.printStackTrace();
		} catch (IOException e) {
			isSuccess = false;
			e.printStackTrace();
		} finally {
			// The stream was already closed after the write; closing again here covers the
			// exception path, and an error from this second close is ignored.
			if (fileWrite != null)
				try {
					fileWrite.close();
				} catch (IOException e) {

				}
		}
		return isSuccess;
	}
	// END OF BILLING
	public void writeFile(String _path_, InputStream input) {



		// Parent directories come from the text before the last '/'; a path with no '/' makes
		// substring throw here, outside the try, so the exception reaches the caller.
		File f = new File(_path_.substring(0, _path_.lastIndexOf("/")));
		
		f.mkdirs();

		try {
			
			
			
			// Any copy error is only logged, so callers get no sign that the file is incomplete or
			// missing.
			Copy2Phone(input, _path_);

		} catch (Exception ex) {

			Log.d("!", "ex: " + ex);
		}
	}

	public void WriteToCashFile(String _path_, InputStream input) {



		File f = new File(Environment.getExternalStorageDirectory() +"/.BMA", _path_);
		// mkdirs creates the target path itself as a directory along with its parents; the delete
		// then removes that last entry, whether an old file or the empty directory just made, so
		// the copy can create a file under that name.
		f.mkdirs();
		
		if (f.exists())
			f.delete();

		try {
			
			

			Copy2Phone(input, f.getAbsolutePath());

		} catch (Exception ex) {

			Log.d("!", "ex: " + ex);
		}

	}
	
	public static File FileToCash(String _path_)
	{
		// Only builds the File object under the cache dir of BmaManager's context; nothing is
		// created or checked on disk.
		return new File(BmaManager.getInstance().getContext().getCacheDir(), _path_);
	}
	
	

	

	public void Copy2Phone(InputStream ins, String target_file) throws IOException {
	    
	    // FileOutputStream creates or truncates the target; its parent directory must already
	    // exist.
	    FileOutputStream fos = new FileOutputStream(target_file);
	    Convert_InputStreamToFileOutputStream(ins, fos);
	}

	
	
	
	public static void Convert_InputStreamToFileOutputStream(InputStream ins, FileOutputStream fos) throws IOException
	{
	    byte[] buf = new byte[8192];
	    int len;
	    BufferedInputStream bis = new BufferedInputStream(ins);
	    // The loop ends at -1, end of stream; both streams are closed afterwards, so callers must
	    // not reuse ins or fos.
	    while ((len = bis.read(buf)) >= 0)
	           fos.write(buf, 0, len);
	    ins.close();
	    fos.flush();
	    fos.close();
	}
	
	
	
	
	static ZipFile zip = null;
	


	public static void close(InputStream stream) {
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public static InputStream read(String _path_) {
			return readFile(_path_);
	}

	private static InputStream readFile(String _path_) {
		
		InputStream ins = null;

		// A sibling with "_encrypt" before the extension is used when it exists on disk, so the
		// decryption check below sees that name.
		_path_ = Check_Encrypt_Path(_path_);

		try {
			
			if (_path_.startsWith("http://")) {
				URL url = new URL(_path_);

				url = new URL(url, _path_);
				_path_ = url.toString();
				URL urls = new URL(_path_);
				URLConnection conn = urls.openConnection();
				conn.connect();

				return conn.getInputStream();

			}
			
			// Anything outside external storage and /data/data/ is opened as a packaged asset,
			// trying the AssetManager first and then the activity's class loader resources.
			if (IsAssets(_path_)) {

				try {

					ins = BmaPageOption.getinstance().shareActivity
							.getApplicationContext().getAssets().open(_path_);

				} catch (FileNotFoundException e) {

					ins = BmaPageOption.getinstance().shareActivity.getClass()
							.getClassLoader().getResourceAsStream(_path_);
				}

			} else {

				FileInputStream fis = new FileInputStream(_path_);

				ins = new BufferedInputStream(fis);

			}

		} catch (Exception e) {
			// Any open failure, such as a bad URL, missing file or network error, yields null, so
			// callers must check for it.
			return null;
		}

		// media and plist files are never decrypted
		if (!IsAssets(_path_) && BmaPageOption.AESKEY.length() > 0)
			if (!_path_.contains(".plist") && !_path_.contains(".wav") && !_path_.contains(".mp3") && !_path_.contains(".mp4") && !_path_.contains(".caf")) {
				ins = AES.inputsreamcrypt(ins);
			}

		return ins;
	}

	public static boolean IsAssets(String path) {
		if (!path.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) && !path.startsWith("/data/data/"))
			return true;
		else
			return false;
	}

	public static boolean IsAssets() {
		// Asset mode is signalled by an empty BmaPageOption.BMA_PATH.
		return BmaPageOption.BMA_PATH.length() == 0 ? true : false;
	}

	public static boolean Is_Exist_Check(String file) {
		boolean isExist = true;

		File zip_file;
		// Zip archives are looked up by name under <external storage>/.BMA; in asset mode any
		// other name counts as present without a check.
		if (file.endsWith(".zip")) {
			zip_file = new File(Environment.getExternalStorageDirectory(), ".BMA/" + file);
		} else if (IsAssets()) {
			return isExist;
		} else {
			zip_file  = new File(file);
		}

		if (!zip_file.exists())
			isExist = false;

		return isExist;
	}

	public static boolean Is_Encrypt_Check(String targetFile) {
		boolean setEncrypt = true;
		// Returns false only when the text from the last '_' is exactly "_encrypt": "a_encrypt"
		// gives false, while "a_encrypt.png" gives true because its suffix is "_encrypt.png".
		if (targetFile.contains("_encrypt")) {
			int markAt = targetFile.lastIndexOf("_");
			if (targetFile.substring(markAt, targetFile.length()).equals("_encrypt"))
				setEncrypt = false;
		}
		return setEncrypt;
	}

	public static String Check_Encrypt_Path(String Path) {
		if (Path.lastIndexOf(".") < 0)
			return Path;
		// Example: "img/a.png" becomes "img/a_encrypt.png", kept only if that file exists;
		// otherwise the original path is returned.
		String encodePath = Path.substring(0, Path.lastIndexOf(".")) + "_encrypt" + Path.substring(Path.lastIndexOf("."));

		File fileEncrypt  = new File(encodePath);

		if (!fileEncrypt.exists()) {
			encodePath = Path;
		}

		return encodePath;
	}

	public static boolean App_Is_Installed(String packetName) {
		boolean isInstalled = false;
		try {
			// getApplicationIcon throws NameNotFoundException for an unknown package, and that is
			// what makes the result false.
			if (BmaPageOption.getinstance().shareActivity.getPackageManager().getApplicationIcon(packetName) != null) {
				isInstalled = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

			isInstalled = false;
		}
		return isInstalled;
	}

	public static void App_Delete(String packetName) {
		Uri packageURI = Uri.parse("package:" + packetName);
		// ACTION_DELETE with a package: URI opens the system uninstaller; nothing here waits for
		// the outcome.
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		BmaPageOption.getinstance().shareActivity.startActivity(uninstallIntent);
	}

	public static void App_Call(String mMarketURI) {
		Intent mMarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mMarketURI));
		BmaPageOption.getinstance().shareActivity.startActivity(mMarketIntent);
	}

	public static final String SERVER_URI = "http://cdn.example/2011/epublic/PM_Interaction/Alpha/Android/";
	public static final String PREF_FILENAME_NOTIC = "NOTIC";
	public static final String PREF_FILENAME_BILLING = "BILLING";
	public static final String PREF_KEYNAME_NOTIC_VERSION = "NOTIC_VERSION";
	public static final String PREF_KEYNAME_NOTIC_AD = "NOTIC_AD";
	public static final String PREF_KEYNAME_NOTIC_NON_SHOW = "NOTIC_NON_SHOW";

	public static boolean GetSharedPref(String PrefFileName, String KeyName) {

		// MODE_PRIVATE comes from Context through Activity; a missing key reads as false.
		SharedPreferences pref = BmaPageOption.getinstance().shareActivity.getSharedPreferences(PrefFileName, MODE_PRIVATE);

		return pref.getBoolean(KeyName, false);

	}
	
	public static void SetSharedPref(String PrefFileName, String KeyName, boolean flag) {

		SharedPreferences pref = BmaPageOption.getinstance().shareActivity.getSharedPreferences(PrefFileName, MODE_PRIVATE);

		SharedPreferences.Editor edit = pref.edit();

		edit.putBoolean(KeyName, flag);

		// commit writes synchronously, blocking until the preferences are saved.
		edit.commit();

	}
	
	
	/**
	 * The boolean parameter only separates this String overload from the boolean one; its value is
	 * ignored, and a missing key reads as "".
	 */
	public static String GetSharedPref(String PrefFileName, String KeyName,boolean text) {

		SharedPreferences pref = BmaPageOption.getinstance().shareActivity.getSharedPreferences(PrefFileName, MODE_PRIVATE);

		return pref.getString(KeyName, "");

	}
	
	public static void SetSharedPref(String PrefFileName, String KeyName, String ver){

		SharedPreferences pref = BmaPageOption.getinstance().shareActivity.getSharedPreferences(PrefFileName, MODE_PRIVATE);

		SharedPreferences.Editor edit = pref.edit();
		
		edit.putString(KeyName, ver);

		
		edit.commit();
	}


	public static void removeTempFile() {
		try {

				// Uses this class's cached storage root, not Environment's, so the folder removed
				// is <root>/BMA.
				File filePath = new File(getExternalStorageDirectory() + "/BMA");
				
				deleteFile(filePath);
				

		} catch (Exception e) {
		}
	}




	 private static void deleteFile(File file) {
	
		// listFiles returns null for a missing path or a plain file; the loop then throws, the
		// catch swallows it and nothing is deleted.
		File[] subfile = file.listFiles();
	
		try {
	
			// Children go first, depth first, because File.delete fails on a non-empty directory.
			for (File sub : subfile) {
	
				if (sub.isDirectory())
					deleteFile(sub);
	
				else if (sub.isFile()) {
					sub.delete();
				}
	
			}
	
			file.delete();
	
		} catch (Exception e) {
	
		}
	
	 }
	
	

	public static String primaryPath(String name) {
		String hdName = null;

		int lastDotLoc = name.lastIndexOf('.');

		// Strips the extension: "a.png" gives "a", while ".png" (dot at 0), "a." (dot last) and
		// "abc" (no dot) give null.
		if ((lastDotLoc > 0) && (lastDotLoc <= (name.length() - 2)))
			hdName = name.substring(0, lastDotLoc);

		return hdName;
	}

	public static String getExternalStorageDirectoryByVideo() {
		String path = null;
		try {

			// This result is not cached; a null external cache dir throws here and selects the
			// StudioData fallback.
			path = BmaPageOption.getinstance().shareActivity.getApplicationContext().getExternalCacheDir()
					.getAbsolutePath();
		} catch (Exception ex) {




			path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/StudioData";
		}

		return path;
	}

	public static String getExternalStorageDirectory() {
		String path = null;

		// The first computed root is stored in externalcacheDir and reused until
		// purgeExternalCacheDir empties it.
		if (externalcacheDir.length() >= 1)
			path = externalcacheDir;
		else {
			try {

				// A BMA_PATH under /data/data/ selects the package's data directory; otherwise the
				// external cache dir is used.
				if  (BmaPageOption.BMA_PATH.startsWith("/data/data/")) {

					path = "/data/data/" + BmaPageOption.getinstance().shareActivity.getApplicationContext().getPackageName();
					externalcacheDir = path;

				} else {

					path = BmaPageOption.getinstance().shareActivity.getApplicationContext().getExternalCacheDir()
							.getAbsolutePath();

					externalcacheDir = path;
				}

			} catch (Exception ex) {

				// Any failure falls back to <external storage>/StudioData, which is cached like
				// the other results.
				path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/StudioData";
				externalcacheDir = path;
			}
		}

		return path;
	}

	private static String externalcacheDir = "";
	
	public static String getExternalStorageDirectory(Activity activity) {
		String path = null;
		try {

			// Same choice as the no-argument version, but the activity comes from the caller and
			// the cache check sits inside the try.
			if (externalcacheDir.length() >= 1)
				path = externalcacheDir;
			else {

				if  (BmaPageOption.BMA_PATH.startsWith("/data/data/")) {

					path = "/data/data/" + activity.getApplicationContext().getPackageName();
					externalcacheDir = path;

				} else {

					path = activity.getApplicationContext().getExternalCacheDir()
							.getAbsolutePath();

					externalcacheDir = path;
				}

			}

		} catch (Exception ex) {

			path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/StudioData";
			externalcacheDir = path;
		}

		return path;
	}

	

	public static void purgeExternalCacheDir() {
		// The next call of either getExternalStorageDirectory version computes the root again.
		externalcacheDir = "";
	}
	
	private static long pauseTime = 0;
	public static void pauseTime_start() {
		pauseTime = SystemClock.elapsedRealtime();
	}

	public static void pauseTime_stop() {
		// Logs milliseconds since the last pauseTime_start; without a start, pauseTime is 0 and
		// the value is the time since boot.
		Log.d("FileWriteRead", "pauseTime : " + (SystemClock.elapsedRealtime() - pauseTime));
		
	}

}
