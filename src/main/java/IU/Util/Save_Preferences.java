/*
 * Reads and writes single values in Android SharedPreferences. Every method opens a private
 * preferences file named by its key and stores the value under that same key, so each value lives
 * in its own file. Writes use commit, which saves synchronously before returning. Reads return a
 * fixed default when the key was never saved.
 */
package IU.Util;

import android.app.Activity;
import android.content.SharedPreferences;

public class Save_Preferences {

	public final static String REVIEW_SHOW_COUNT = "review_show_count";
	public final static String EVENT_REVIEW = "review_event";
	public final static String PRICE_CURRENCY_KEY = "PRICE_CURRENCY_CODE";
	public final static String PRICE_CURRENCY_CODE = "price_currency_code";

	/**
	 * Stores true, which marks the named flag as set; is_LoadSave reads it back.
	 */
	public static void Save(String name, Activity ac) {
		SharedPreferences save;
		save = ac.getSharedPreferences(name, Activity.MODE_PRIVATE);
		SharedPreferences.Editor save_value = save.edit();
		save_value.putBoolean(name, true); // key, 넣을값
		save_value.commit(); // 마무리.. 저장하는 부분..
	}

	/**
	 * Writes an int that get_Int_LoadSave, get_Int_notiy_LoadSave or get_IntLoadCount read back,
	 * each with its own default.
	 */
	public static void Save_Int(String name, int index, Activity ac) {
		SharedPreferences save;
		save = ac.getSharedPreferences(name, Activity.MODE_PRIVATE);
		SharedPreferences.Editor save_value = save.edit();
		save_value.putInt(name, index); // key, 넣을값
		save_value.commit(); // 마무리.. 저장하는 부분..
	}

	public static void Save(String name, boolean is_data, Activity ac) {
		SharedPreferences save;
		save = ac.getSharedPreferences(name, Activity.MODE_PRIVATE);
		SharedPreferences.Editor save_value = save.edit();
		save_value.putBoolean(name, is_data); // key, 넣을값
		save_value.commit(); // 마무리.. 저장하는 부분..
	}

	/**
	 * Returns false when the flag was never saved.
	 */
	public static boolean is_LoadSave(String name, Activity ac) {
		SharedPreferences Load = ac.getSharedPreferences(name,
				Activity.MODE_PRIVATE);
		return Load.getBoolean(name, false);
	}

	public static int get_Int_LoadSave(String name, Activity ac) {
		SharedPreferences Load = ac.getSharedPreferences(name,
				Activity.MODE_PRIVATE);
		// Defaults to 4 when nothing was saved, unlike the other int readers, which default to 0.
		return Load.getInt(name, 4);
	}

	public static int get_Int_notiy_LoadSave(String name, Activity ac) {
		SharedPreferences Load = ac.getSharedPreferences(name,
				Activity.MODE_PRIVATE);
		return Load.getInt(name, 0);
	}

	public static int get_IntLoadCount(String name, Activity ac) {
		SharedPreferences Load = ac.getSharedPreferences(name,
				Activity.MODE_PRIVATE);
		return Load.getInt(name, 0);
	}

	public static String getSaveData(String key, Activity ac) {
		SharedPreferences Load = ac.getSharedPreferences(key,
				Activity.MODE_PRIVATE);
		// Returns an empty string for an unsaved key, whereas LoadValue returns null, so callers
		// must handle the case that matches the reader they use.
		return Load.getString(key, "");
	}

	public static void Save(String key, String data, Activity ac) {
		SharedPreferences save;
		save = ac.getSharedPreferences(key, Activity.MODE_PRIVATE);
		SharedPreferences.Editor save_value = save.edit();
		save_value.putString(key, data); // key, 넣을값
		save_value.commit(); // 마무리.. 저장하는 부분..
	}

	/**
	 * Writes the same way as Save(String, String, Activity).
	 */
	public static void StringCommit(String key, String value, Activity ac) {
		SharedPreferences save = ac.getSharedPreferences(key,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor save_value = save.edit();
		save_value.putString(key, value);
		save_value.commit(); // 마무리.. 저장하는 부분..
	}

	public static String LoadValue(String key, Activity ac) {
		SharedPreferences Load = ac.getSharedPreferences(key,
				Activity.MODE_PRIVATE);
		return Load.getString(key, null);
	}
}
