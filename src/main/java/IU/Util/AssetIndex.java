/*
 * Reads the "asset.index" asset line by line and groups each listed path's file name under its
 * directory prefix, so callers can get a directory's files from memory. Grouping assumes that
 * lines for one directory are adjacent, because add starts a new list each time the directory
 * changes.
 */
package IU.Util;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

public final class AssetIndex {
	/**
	 * The current run's directory and its file list, shared between calls to add.
	 */
	private String prevDirPath = null;

	private ArrayList<String> fileList = null;
	private HashMap<String, ArrayList<String>> dirFileList = new HashMap<String, ArrayList<String>>();

    public AssetIndex(AssetManager assetManager) {
    	InputStream inStream = null;
    	Scanner scannerInstance = null;
        try {
            inStream = assetManager.open("asset.index");

            scannerInstance = new Scanner(new BufferedInputStream(inStream));
            while (scannerInstance.hasNextLine()) {
                final String strLine = scannerInstance.nextLine();
                add(strLine);
            }

            scannerInstance.close();
            inStream.close();
        } catch (IOException ioe) {
            // A failure to open or read is only logged, which leaves the map empty or partly
            // filled.
            Log.d("IU", "error " + ioe);
        } finally {
            if (scannerInstance != null) {
            	// A Scanner that is already closed ignores a second close, so closing again here
            	// is harmless.
            	scannerInstance.close();
            }
            if (inStream != null) {
            	try {
					inStream.close();
				} catch (IOException e) {
					Log.d("IU", "error " + e);
				}
            }
        }
    }

    private void add(String paramStrLine) {
    	// For "img/a/b.png" the last slash is at index 5, giving the directory "img/a/" and the
    	// file "b.png"; a line with no slash gives the directory "" and the whole line as the file
    	// name.
    	int endIndexOfDirPath = paramStrLine.lastIndexOf('/');
    	String fileName = paramStrLine.substring(endIndexOfDirPath + 1);
    	String dirPath = paramStrLine.substring(0, endIndexOfDirPath + 1);

    	// The comparison ignores case but map keys do not, and when a directory shows up again
    	// later, put replaces its earlier list.
    	if (!dirPath.equalsIgnoreCase(prevDirPath)) {
    		fileList = new ArrayList<String>();
    		prevDirPath = dirPath;
    		dirFileList.put(dirPath, fileList);
    	}
    	fileList.add(fileName);
    }

    /**
     * Keys keep their trailing slash, so "img/a" does not find "img/a/"; an unknown directory is
     * logged and returns null.
     */
    public ArrayList<String> getFilesByDirPath(String dirPath) {
    	ArrayList<String> resultList = null;
    	if (dirFileList.containsKey(dirPath)) {
    		resultList = dirFileList.get(dirPath);
    	} else {
    		Log.d("IU", "Did you remake asset.index?");
    	}
    	return resultList;
    }
}
