// Stand-in for cocos2d-android's CCSprite (not served by any registry): a node showing (a rect of) a texture; its content size is the image's size.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSprite extends CCNode {
	protected CCTexture2D texture_;
	protected CGRect rect_ = CGRect.zero();

	public static CCSprite sprite(String path) { return new CCSprite(path); }
	public static CCSprite sprite(CCTexture2D texture) { return new CCSprite(texture); }
	public static CCSprite sprite(CCTexture2D texture, CGRect rect) { return new CCSprite(texture, rect); }
	public static CCSprite sprite(CCSpriteFrame frame) { return new CCSprite(frame); }

	public CCSprite() { anchorPoint_.set(0.5f, 0.5f); }
	public CCSprite(String path) { this(CCTextureCache.sharedTextureCache().addImage(path)); }
	public CCSprite(CCTexture2D texture) { this(); init(texture); }
	public CCSprite(CCTexture2D texture, CGRect rect) { this(); init(texture, rect); }
	public CCSprite(CCSpriteFrame frame) { this(); init(frame); }

	protected void init(CCTexture2D texture) { init(texture, CGRect.make(CGPoint.zero(), texture.getContentSize())); }
	protected void init(CCTexture2D texture, CGRect rect) { texture_ = texture; setTextureRect(rect); }
	protected void init(CCSpriteFrame frame) { setDisplayFrame(frame); }

	public CCTexture2D getTexture() { return texture_; }
	public void setTexture(CCTexture2D texture) { texture_ = texture; }
	public CGRect getTextureRect() { return CGRect.make(rect_.origin, rect_.size); }
	public void setTextureRect(CGRect rect) {
		rect_ = CGRect.make(rect.origin, rect.size);
		setContentSize(rect.size);
	}

	/**
	 * The frame's offset is not applied here, so a trimmed frame is not shifted as it would be in
	 * the library's sprite; only the texture, the rect and the untrimmed size are taken.
	 */
	public void setDisplayFrame(CCSpriteFrame frame) {
		texture_ = frame.getTexture();
		rect_ = frame.getRect();
		setContentSize(frame.getOriginalSize());
	}

	public CCSpriteFrame displayedFrame() { return CCSpriteFrame.frame(texture_, rect_, CGPoint.zero(), contentSize_); }
}
