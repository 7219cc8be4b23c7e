// Stand-in for cocos2d-android's CCProgressTimer (not served by any registry): a node showing a texture cut to a percentage.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;

public class CCProgressTimer extends CCNode {
	private final CCTexture2D texture_;
	private float percentage_;
	private int type_;

	public static CCProgressTimer progress(CCTexture2D texture) { return new CCProgressTimer(texture); }

	protected CCProgressTimer(CCTexture2D texture) {
		texture_ = texture;
		anchorPoint_.set(0.5f, 0.5f);
		setContentSize(texture.getContentSize());
	}

	public float getPercentage() { return percentage_; }
	public void setPercentage(float p) { percentage_ = Math.max(0, Math.min(100, p)); }
	public void setType(int t) { type_ = t; }
}
