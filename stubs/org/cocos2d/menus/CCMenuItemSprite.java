// Stand-in for cocos2d-android's CCMenuItemSprite (not served by any registry): a menu item showing a normal, selected or disabled node (kept as its children).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemSprite extends CCMenuItem {
	protected CCNode normalImage_, selectedImage_, disabledImage_;

	public static CCMenuItemSprite item(CCNode normal, CCNode selected, Object target, String selector) {
		return new CCMenuItemSprite(normal, selected, null, target, selector);
	}

	public static CCMenuItemSprite item(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
		return new CCMenuItemSprite(normal, selected, disabled, target, selector);
	}

	protected CCMenuItemSprite(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
		super(target, selector);
		setNormalImage(normal);
		setSelectedImage(selected);
		setDisabledImage(disabled);
	}

	private CCNode swap(CCNode old, CCNode img) {
		if (old != null && old != img) removeChild(old, true);
		if (img != null && img.getParent() != this) {
			img.setAnchorPoint(0, 0);
			img.setPosition(0, 0);
			addChild(img);
		}
		return img;
	}

	public void setNormalImage(CCNode img) {
		normalImage_ = swap(normalImage_, img);
		if (img != null) setContentSize(img.getContentSize());
		show();
	}
	public void setSelectedImage(CCNode img) { selectedImage_ = swap(selectedImage_, img); show(); }
	public void setDisabledImage(CCNode img) { disabledImage_ = swap(disabledImage_, img); show(); }
	public CCNode getNormalImage() { return normalImage_; }
	public CCNode getSelectedImage() { return selectedImage_; }
	public CCNode getDisabledImage() { return disabledImage_; }

	private void show() {
		CCNode shown = normalImage_;
		if (!isEnabled_ && disabledImage_ != null) shown = disabledImage_;
		else if (isEnabled_ && isSelected_ && selectedImage_ != null) shown = selectedImage_;
		for (CCNode n : new CCNode[] { normalImage_, selectedImage_, disabledImage_ })
			if (n != null) n.setVisible(n == shown);
	}

	@Override public void selected() { super.selected(); show(); }
	@Override public void unselected() { super.unselected(); show(); }
	@Override public void setIsEnabled(boolean enabled) { super.setIsEnabled(enabled); show(); }

	@Override public void setOpacity(int o) {
		super.setOpacity(o);
		for (CCNode n : new CCNode[] { normalImage_, selectedImage_, disabledImage_ }) if (n != null) n.setOpacity(o);
	}

	@Override public void setColor(ccColor3B c) {
		super.setColor(c);
		for (CCNode n : new CCNode[] { normalImage_, selectedImage_, disabledImage_ }) if (n != null) n.setColor(c);
	}
}
