// Stand-in for cocos2d-android's CCTexture2D (not served by any registry): an image's name and pixel size; no GL upload.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
	private final String path_;
	private final int width_, height_;

	public CCTexture2D(String path, int width, int height) { path_ = path; width_ = width; height_ = height; }

	public int getWidth() { return width_; }
	public int getHeight() { return height_; }
	public CGSize getContentSize() { return CGSize.make(width_, height_); }

	@Override public String toString() { return "CCTexture2D(" + path_ + " " + width_ + "x" + height_ + ")"; }
}
