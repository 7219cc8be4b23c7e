// Stand-in for the Android support library's ContextCompat (served only by Google's repository): delegates to the framework.
package android.support.v4.content;

import android.content.Context;

import java.io.File;

public class ContextCompat {

	/**
	 * Calls the framework even below API 19, where the support library instead returns only
	 * getExternalFilesDir(type).
	 */
	public static File[] getExternalFilesDirs(Context context, String type) {
		return context.getExternalFilesDirs(type);
	}
}
