// Stand-in for the maker's closed native viewer engine (libbluepin), which can't be had: a Robolectric shadow of
// Bluepin.lib.NativeMethod, listed under shadows= in robolectric.properties. Natives it does not name answer their
// type's default. The keys come from engine.properties beside this file; the app's code holds none. An opened bundle
// is reported shown; once the viewer is finished, the next frame (ShadowCocos2dxRenderer) ends the viewer's Activity.
package poli.engine;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import Bluepin.lib.NDKActivity;
import Bluepin.lib.NDKVarDefine;
import Bluepin.lib.NativeMethod;
import android.os.Handler;
import android.os.Looper;

@Implements(NativeMethod.class)
public class ShadowNativeMethod {
	private static Properties keys;
	static boolean finishing;
	private static String bundle;

	/** the bundle the engine has open */
	public static String bundle() {
		return bundle;
	}

	static String key(String name) {
		if (keys == null) {
			keys = new Properties();
			try (InputStream in = ShadowNativeMethod.class.getResourceAsStream("engine.properties")) {
				keys.load(in);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return keys.getProperty(name);
	}

	@Implementation
	public static String getAESKey() {
		return key("aes.key");
	}

	@Implementation
	public static String getaesiv() {
		return key("aes.iv");
	}

	@Implementation
	public static String getMovieKey() {
		return key("movie.key");
	}

	/** the bundle's first page is shown once the viewer's window is made (the engine's first frame) */
	@Implementation
	public static void setAppinfo(String copyright, String path, String cachePath) {
		finishing = false;
		bundle = path;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { NDKActivity.setdisplayMode(NDKVarDefine.INTERACTION_DISPLAY); }
		});
	}

	@Implementation
	public static void finishViewer() {
		finishing = true;
	}

	@Implementation
	public static void purgeWndManager() {
		finishing = true;
	}

	@Resetter
	public static void reset() {
		finishing = false;
		bundle = null;
	}
}
