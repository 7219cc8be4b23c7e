/*
 * Stores and reads one Wi-Fi image state as an int, under the key WIFI_STATE in a preference file
 * of the same name.
 */
package LORLEVIO.Util;

import android.app.Activity;
import android.content.SharedPreferences;

public class Wifi_Control {
	
	public final static int WIFI_IMG_OFF = 1;
	public final static int WIFI_IMG_ON = 0;
	
private static String name = "WIFI_STATE";

public static void Save(int state  , Activity ac) {
	SharedPreferences save = ac.getSharedPreferences(name, 0);
	SharedPreferences.Editor save_value = save.edit();
	save_value.putInt(name, state);
	save_value.commit();
}

public static boolean WIFI_IMG_ON(Activity ac){
	boolean Edit = false;
	
	SharedPreferences Load = ac.getSharedPreferences(name, 0);
	Load.edit();
	// A missing value reads as 0, which is WIFI_IMG_ON, so the method returns true until Save
	// stores 1; any other value gives false.
	int key = Load.getInt(name, 0);
	switch (key) {
	case WIFI_IMG_ON:{
		Edit = true;
	}
		break;
	case WIFI_IMG_OFF:{
		Edit = false;
	}
		break;
	default:
		break;
	}
	return Edit;
}

}
