// Stand-in for cocos2d-android's CCTextureCache (not served by any registry): loads an image's size (PNG header or bitmap bounds) from the app's assets or a file path, and caches it.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static CCTextureCache shared;
	private final HashMap<String, CCTexture2D> textures_ = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (shared == null) shared = new CCTextureCache();
		return shared;
	}

	/**
	 * Only the image's width and height are read; no pixels are decoded or uploaded, whereas the
	 * library's cache loads the bitmap into an OpenGL texture.
	 */
	public synchronized CCTexture2D addImage(String path) {
		CCTexture2D t = textures_.get(path);
		if (t == null) {
			int[] size;
			try {
				size = readSize(path);
			} catch (IOException e) {
				throw new RuntimeException("cocos2d: could not load image " + path, e);
			}
			if (size[0] <= 0 || size[1] <= 0) throw new RuntimeException("cocos2d: not an image: " + path);
			t = new CCTexture2D(path, size[0], size[1]);
			textures_.put(path, t);
		}
		return t;
	}

	public synchronized void removeTexture(CCTexture2D t) { textures_.values().remove(t); }
	public synchronized void removeAllTextures() { textures_.clear(); }

	static InputStream open(String path) throws IOException {
		if (path.startsWith("/")) return new FileInputStream(path);
		if (CCDirector.theApp == null) throw new IOException("no activity to read assets from: " + path);
		return CCDirector.theApp.getAssets().open(path);
	}

	private static int[] readSize(String path) throws IOException {
		InputStream in = open(path);
		try {
			byte[] h = new byte[24];
			new DataInputStream(in).readFully(h);
			if ((h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G')
				return new int[] { be(h, 16), be(h, 20) };
		} catch (IOException tooShort) {
		} finally {
			in.close();
		}
		in = open(path);
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, o);
			return new int[] { o.outWidth, o.outHeight };
		} finally {
			in.close();
		}
	}

	private static int be(byte[] b, int i) {
		return ((b[i] & 0xff) << 24) | ((b[i + 1] & 0xff) << 16) | ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
	}
}
