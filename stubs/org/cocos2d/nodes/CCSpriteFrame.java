// Stand-in for cocos2d-android's CCSpriteFrame (not served by any registry): a texture, the rect in it, an offset and the untrimmed size.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSpriteFrame {
	private final CCTexture2D texture_;
	private final CGRect rect_;
	private final CGPoint offset_;
	private final CGSize originalSize_;

	public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset) {
		return new CCSpriteFrame(texture, rect, offset, rect.size);
	}

	public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset, CGSize originalSize) {
		return new CCSpriteFrame(texture, rect, offset, originalSize);
	}

	protected CCSpriteFrame(CCTexture2D texture, CGRect rect, CGPoint offset, CGSize originalSize) {
		texture_ = texture;
		rect_ = CGRect.make(rect.origin, rect.size);
		offset_ = CGPoint.ccp(offset.x, offset.y);
		originalSize_ = CGSize.make(originalSize.width, originalSize.height);
	}

	public CCTexture2D getTexture() { return texture_; }
	public CGRect getRect() { return CGRect.make(rect_.origin, rect_.size); }
	public CGPoint getOffset() { return CGPoint.ccp(offset_.x, offset_.y); }
	public CGSize getOriginalSize() { return CGSize.make(originalSize_.width, originalSize_.height); }
}
