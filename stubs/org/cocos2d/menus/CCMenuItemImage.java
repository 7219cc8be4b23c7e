// Stand-in for cocos2d-android's CCMenuItemImage (not served by any registry): a CCMenuItemSprite made from image paths (assets or files).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {
	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return item(normal, selected, null, target, selector);
	}

	public static CCMenuItemImage item(String normal, String selected, String disabled, Object target, String selector) {
		return new CCMenuItemImage(CCSprite.sprite(normal), selected == null ? null : CCSprite.sprite(selected),
				disabled == null ? null : CCSprite.sprite(disabled), target, selector);
	}

	protected CCMenuItemImage(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
		super(normal, selected, disabled, target, selector);
	}
}
