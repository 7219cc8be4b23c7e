// Stand-in for cocos2d-android's CCSpriteFrameCache (not served by any registry): reads a sprite-sheet plist (from assets or a file) into named frames of the sheet image.
package org.cocos2d.nodes;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class CCSpriteFrameCache {
	private static CCSpriteFrameCache shared;
	private final HashMap<String, CCSpriteFrame> frames_ = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (shared == null) shared = new CCSpriteFrameCache();
		return shared;
	}

	@SuppressWarnings("unchecked")
	public synchronized Set<String> addSpriteFrames(String plist) {
		Map<String, Object> root;
		try {
			InputStream in = CCTextureCache.open(plist);
			try {
				DocumentBuilder b = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				b.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String p, String s) { return new InputSource(new StringReader("")); }
				});
				Element e = b.parse(in).getDocumentElement();
				root = (Map<String, Object>) value(first(e));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("cocos2d: could not read sprite sheet " + plist, e);
		}
		String dir = plist.contains("/") ? plist.substring(0, plist.lastIndexOf('/') + 1) : "";
		Object meta = root.get("metadata");
		String texPath = plist.substring(0, plist.lastIndexOf('.')) + ".png";
		if (meta instanceof Map && ((Map<String, Object>) meta).get("textureFileName") != null) {
			String p = dir + ((Map<String, Object>) meta).get("textureFileName");
			try { CCTextureCache.open(p).close(); texPath = p; } catch (Exception ignored) {}
		}
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(texPath);
		Set<String> names = new LinkedHashSet<String>();
		for (Map.Entry<String, Object> f : ((Map<String, Object>) root.get("frames")).entrySet()) {
			Map<String, Object> d = (Map<String, Object>) f.getValue();
			CCSpriteFrame frame;
			if (d.containsKey("x")) {
				CGRect r = CGRect.make(num(d, "x"), num(d, "y"), num(d, "width"), num(d, "height"));
				CGSize os = CGSize.make(Math.abs(num(d, "originalWidth")), Math.abs(num(d, "originalHeight")));
				frame = CCSpriteFrame.frame(tex, r, CGPoint.ccp(num(d, "offsetX"), num(d, "offsetY")), os.width > 0 ? os : r.size);
			} else {
				float[] r = floats(str(d, "frame", "textureRect"));
				float[] o = floats(str(d, "offset", "spriteOffset"));
				float[] s = floats(str(d, "sourceSize", "spriteSourceSize"));
				boolean rot = Boolean.TRUE.equals(d.get("rotated")) || Boolean.TRUE.equals(d.get("textureRotated"));
				// Rotated frames only get width and height swapped here; cocos2d keeps a rotated
				// flag so the sprite is drawn turned back.
				CGRect rect = rot ? CGRect.make(r[0], r[1], r[3], r[2]) : CGRect.make(r[0], r[1], r[2], r[3]);
				frame = CCSpriteFrame.frame(tex, rect, CGPoint.ccp(o.length > 1 ? o[0] : 0, o.length > 1 ? o[1] : 0),
						s.length > 1 ? CGSize.make(s[0], s[1]) : rect.size);
			}
			frames_.put(f.getKey(), frame);
			names.add(f.getKey());
		}
		return names;
	}

	public synchronized CCSpriteFrame getSpriteFrame(String name) { return frames_.get(name); }
	public synchronized void removeAllSpriteFrames() { frames_.clear(); }

	private static float num(Map<String, Object> d, String k) {
		Object v = d.get(k);
		return v == null ? 0 : Float.parseFloat(v.toString());
	}

	private static String str(Map<String, Object> d, String k1, String k2) {
		Object v = d.containsKey(k1) ? d.get(k1) : d.get(k2);
		return v == null ? "" : v.toString();
	}

	private static float[] floats(String s) {
		String[] p = s.replaceAll("[{}\\s]", " ").trim().split("[ ,]+");
		if (p.length == 1 && p[0].isEmpty()) return new float[0];
		float[] r = new float[p.length];
		for (int i = 0; i < p.length; i++) r[i] = Float.parseFloat(p[i]);
		return r;
	}

	private static Element first(Node n) {
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element) return (Element) c;
		return null;
	}

	private static Object value(Element e) {
		String t = e.getTagName();
		if (t.equals("dict")) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			String key = null;
			for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
				if (!(c instanceof Element)) continue;
				if (((Element) c).getTagName().equals("key")) key = c.getTextContent();
				else m.put(key, value((Element) c));
			}
			return m;
		}
		if (t.equals("array")) {
			List<Object> l = new ArrayList<Object>();
			for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
				if (c instanceof Element) l.add(value((Element) c));
			return l;
		}
		if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
		return e.getTextContent().trim();
	}
}
