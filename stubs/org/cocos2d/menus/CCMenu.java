// Stand-in for cocos2d-android's CCMenu (not served by any registry): a touch-enabled layer of menu items; a touch selects the enabled, visible item under it and the release activates it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
	protected enum MenuState { kMenuStateWaiting, kMenuStateTrackingTouch }

	protected MenuState state = MenuState.kMenuStateWaiting;
	protected CCMenuItem selectedItem;

	public static CCMenu menu(CCMenuItem... items) { return new CCMenu(items); }

	protected CCMenu(CCMenuItem... items) {
		isTouchEnabled_ = true;
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(s.width / 2, s.height / 2);
		for (int i = 0; i < items.length; i++) addChild(items[i], i);
	}

	protected CCMenuItem itemForTouch(MotionEvent event) {
		CGPoint p = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
		List<CCNode> c = getChildren();
		for (int i = c.size() - 1; i >= 0; i--) {
			CCNode n = c.get(i);
			if (n instanceof CCMenuItem && n.getVisible() && ((CCMenuItem) n).isEnabled() && CGRect.containsPoint(n.getBoundingBox(), p))
				return (CCMenuItem) n;
		}
		return null;
	}

	@Override public boolean ccTouchesBegan(MotionEvent event) {
		if (state != MenuState.kMenuStateWaiting || !visible_) return false;
		selectedItem = itemForTouch(event);
		if (selectedItem == null) return false;
		selectedItem.selected();
		state = MenuState.kMenuStateTrackingTouch;
		return true;
	}

	@Override public boolean ccTouchesMoved(MotionEvent event) {
		if (state != MenuState.kMenuStateTrackingTouch) return false;
		CCMenuItem item = itemForTouch(event);
		if (item != selectedItem) {
			if (selectedItem != null) selectedItem.unselected();
			selectedItem = item;
			if (selectedItem != null) selectedItem.selected();
		}
		return true;
	}

	@Override public boolean ccTouchesEnded(MotionEvent event) {
		if (state != MenuState.kMenuStateTrackingTouch) return false;
		state = MenuState.kMenuStateWaiting;
		if (selectedItem != null) {
			selectedItem.unselected();
			selectedItem.activate();
		}
		return true;
	}

	@Override public boolean ccTouchesCancelled(MotionEvent event) {
		if (state != MenuState.kMenuStateTrackingTouch) return false;
		state = MenuState.kMenuStateWaiting;
		if (selectedItem != null) selectedItem.unselected();
		return true;
	}
}
