// Stand-in for cocos2d-android's CGPoint (not served by any registry): a mutable 2D point.
package org.cocos2d.types;

public class CGPoint {
	public float x, y;

	public CGPoint() {}
	public CGPoint(float x, float y) { this.x = x; this.y = y; }

	public static CGPoint ccp(float x, float y) { return new CGPoint(x, y); }
	public static CGPoint make(float x, float y) { return new CGPoint(x, y); }
	public static CGPoint zero() { return new CGPoint(0, 0); }

	public void set(float x, float y) { this.x = x; this.y = y; }

	@Override public String toString() { return "(" + x + ", " + y + ")"; }
}
