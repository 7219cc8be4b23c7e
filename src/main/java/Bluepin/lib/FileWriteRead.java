/*
 * Holds the viewer's shared static state, such as the open bundle folder, the pause and exit flags
 * and the viewed pages, along with file helpers. The helpers are a log switch keyed by a level
 * letter, the bundle folder derived from the external cache path, reads that open either assets or
 * plain files, a recursive copy from assets into the bundle folder, and trimming of the user
 * history file. Plain-file reads and the IsAssets test come from the parent class.
 */
package Bluepin.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** The viewer library's file helper and shared state; reading and copying are LORLEVIO.Util.FileWriteRead's. */
public class FileWriteRead extends LORLEVIO.Util.FileWriteRead {

	public static String BMA_PATH = "";		// 열려 있는 번들 폴더
	public static String SPLASHPATH = "loading.png";
	public static boolean aesstatus = false;
	public static boolean isexit = false;
	public static boolean m_isPause = false;
	public static int videoseek = 0;
	public static boolean Use_Spen_On_SamsungDisplay = false;
	public static String photosavefolderpath = "Kids WORLD";
	public static ArrayList<Integer> ViewPageList = null;	// 본 페이지 목록

	public static void Log(String level, String tag, String msg) {
		// Only the first character picks the log method, so "error" and "e" both log as errors; an
		// unknown letter logs at debug level, and an empty level throws.
		switch (level.charAt(0)) {
		case 'e': android.util.Log.e(tag, msg); break;
		case 'w': android.util.Log.w(tag, msg); break;
		case 'i': android.util.Log.i(tag, msg); break;
		case 'v': android.util.Log.v(tag, msg); break;
		default: android.util.Log.d(tag, msg);
		}
	}

	/** The library's own bundle folder (external cache's sibling ".file"). */
	private static File bundleDir(Context c) {
		// Replaces every "/cache" in the external cache path with "/.file"; for example,
		// .../Android/data/pkg/cache becomes .../Android/data/pkg/.file.
		return new File(c.getExternalCacheDir().getAbsolutePath().replace("/cache", "/.file"));
	}

	public static void setBMA_PATH(Activity act) {
		BMA_PATH = bundleDir(act).getAbsolutePath();
	}

	public static void setBMA_PATH() {
		setBMA_PATH(NDKActivity.BSC_Activity);
	}

	public static InputStream read(String path, Context c) {
		if (!IsAssets(path))
			return read(path);
		try {
			return c.getAssets().open(path);
		} catch (IOException e) {
			// A missing asset gives null instead of an exception, so callers must check for it.
			return null;
		}
	}

	/** Copies an asset (file or folder) into the bundle folder. */
	public static void assetsTosdcard(Context c, String name) {
		copyAsset(c.getAssets(), name, new File(bundleDir(c), name));
	}

	private static void copyAsset(AssetManager am, String name, File to) {
		try {
			String[] list = am.list(name);
			// AssetManager.list gives an empty array for a plain file, so a non-empty list marks a
			// folder, which is recreated and copied child by child.
			if (list != null && list.length > 0) {
				to.mkdirs();
				for (String s : list)
					copyAsset(am, name + "/" + s, new File(to, s));
			} else {
				to.getParentFile().mkdirs();
				Convert_InputStreamToFileOutputStream(am.open(name), new FileOutputStream(to));
			}
		} catch (IOException e) {
			Log("e", "FileWriteRead", "assetsTosdcard " + name + " : " + e);
		}
	}

	/** Keeps only the last maxLine lines of the user history file. */
	public static void ReWrite_userhistory(String path, int maxLine) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader br = new BufferedReader(new FileReader(path));
		try {
			for (String l; (l = br.readLine()) != null;)
				lines.add(l);
		} finally {
			br.close();
		}
		if (lines.size() <= maxLine)
			return;
		FileWriter w = new FileWriter(path);
		try {
			for (String l : lines.subList(lines.size() - maxLine, lines.size()))
				w.write(l + "\n");
		} finally {
			w.close();
		}
	}
}
