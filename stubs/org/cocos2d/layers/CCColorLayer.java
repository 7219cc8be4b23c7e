// Stand-in for cocos2d-android's CCColorLayer (not served by any registry): a layer filled with one RGBA colour.
package org.cocos2d.layers;

import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
	public static CCColorLayer node(ccColor4B color) { return new CCColorLayer(color); }
	public static CCColorLayer node(ccColor4B color, float w, float h) {
		CCColorLayer l = new CCColorLayer(color);
		l.setContentSize(w, h);
		return l;
	}

	protected CCColorLayer(ccColor4B color) {
		color_ = ccColor3B.ccc3(color.r, color.g, color.b);
		opacity_ = color.a;
	}
}
