// Stand-in for the maker's closed native viewer engine (libbluepin), which can't be had: a Robolectric shadow of
// Bluepin.lib.NativeMethod, listed under shadows= in robolectric.properties. Natives it does not name answer their
// type's default. The keys come from engine.properties beside this file; the app's code holds none.
package poli.engine;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import Bluepin.lib.NativeMethod;

@Implements(NativeMethod.class)
public class ShadowNativeMethod {
	private static Properties keys;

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
}
