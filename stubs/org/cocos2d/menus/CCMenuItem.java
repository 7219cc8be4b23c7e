// Stand-in for cocos2d-android's CCMenuItem (not served by any registry): a tappable node; activate() invokes the selector on the target with the item as argument.
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	protected Object targetCallback;
	protected String selector;
	protected boolean isEnabled_ = true, isSelected_;

	protected CCMenuItem(Object target, String selector) {
		targetCallback = target;
		this.selector = selector;
		anchorPoint_.set(0.5f, 0.5f);
	}

	public void activate() { if (isEnabled_) CCCallFunc.perform(targetCallback, selector, this); }
	public void selected() { isSelected_ = true; }
	public void unselected() { isSelected_ = false; }
	public boolean isSelected() { return isSelected_; }
	public void setIsEnabled(boolean enabled) { isEnabled_ = enabled; }
	public boolean isEnabled() { return isEnabled_; }
}
