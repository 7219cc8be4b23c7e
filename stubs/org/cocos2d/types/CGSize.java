// Stand-in for cocos2d-android's CGSize (not served by any registry): a mutable width/height pair.
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	public CGSize() {}
	public CGSize(float w, float h) { width = w; height = h; }

	public static CGSize make(float w, float h) { return new CGSize(w, h); }
	public static CGSize zero() { return new CGSize(0, 0); }

	public float getWidth() { return width; }
	public float getHeight() { return height; }
	public void set(float w, float h) { width = w; height = h; }

	@Override public String toString() { return "<" + width + " x " + height + ">"; }
}
