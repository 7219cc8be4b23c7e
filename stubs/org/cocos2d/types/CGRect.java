// Stand-in for cocos2d-android's CGRect (not served by any registry): origin + size with the usual tests.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public CGRect() { this(0, 0, 0, 0); }
	public CGRect(float x, float y, float w, float h) { origin = new CGPoint(x, y); size = new CGSize(w, h); }

	public static CGRect make(float x, float y, float w, float h) { return new CGRect(x, y, w, h); }
	public static CGRect make(CGPoint o, CGSize s) { return new CGRect(o.x, o.y, s.width, s.height); }
	public static CGRect zero() { return new CGRect(); }

	public static float minX(CGRect r) { return Math.min(r.origin.x, r.origin.x + r.size.width); }
	public static float maxX(CGRect r) { return Math.max(r.origin.x, r.origin.x + r.size.width); }
	public static float minY(CGRect r) { return Math.min(r.origin.y, r.origin.y + r.size.height); }
	public static float maxY(CGRect r) { return Math.max(r.origin.y, r.origin.y + r.size.height); }

	public static boolean containsPoint(CGRect r, CGPoint p) {
		return p.x >= minX(r) && p.x <= maxX(r) && p.y >= minY(r) && p.y <= maxY(r);
	}

	public boolean contains(float x, float y) { return containsPoint(this, CGPoint.ccp(x, y)); }

	public static boolean intersects(CGRect a, CGRect b) {
		return !(maxX(a) < minX(b) || maxX(b) < minX(a) || maxY(a) < minY(b) || maxY(b) < minY(a));
	}

	@Override public String toString() { return "{" + origin + ", " + size + "}"; }
}
