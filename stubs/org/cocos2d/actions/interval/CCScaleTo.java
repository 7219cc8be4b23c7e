// Stand-in for cocos2d-android's CCScaleTo (not served by any registry): scales the target to a factor over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
	private final float endX, endY;
	private float startX, startY;

	public static CCScaleTo action(float d, float s) { return new CCScaleTo(d, s, s); }
	public static CCScaleTo action(float d, float sx, float sy) { return new CCScaleTo(d, sx, sy); }

	protected CCScaleTo(float d, float sx, float sy) {
		super(d);
		endX = sx;
		endY = sy;
	}

	@Override public void startWithTarget(CCNode t) {
		super.startWithTarget(t);
		startX = t.getScaleX();
		startY = t.getScaleY();
	}

	@Override public void update(float t) {
		target.setScaleX(startX + (endX - startX) * t);
		target.setScaleY(startY + (endY - startY) * t);
	}
}
