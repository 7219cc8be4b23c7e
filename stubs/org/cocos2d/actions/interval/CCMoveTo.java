// Stand-in for cocos2d-android's CCMoveTo (not served by any registry): moves the target to a position over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
	protected CGPoint startPosition, endPosition, delta;

	public static CCMoveTo action(float d, CGPoint pos) { return new CCMoveTo(d, pos); }

	protected CCMoveTo(float d, CGPoint pos) {
		super(d);
		endPosition = CGPoint.ccp(pos.x, pos.y);
	}

	@Override public void startWithTarget(CCNode t) {
		super.startWithTarget(t);
		startPosition = t.getPosition();
		delta = CGPoint.ccp(endPosition.x - startPosition.x, endPosition.y - startPosition.y);
	}

	@Override public void update(float t) { target.setPosition(startPosition.x + delta.x * t, startPosition.y + delta.y * t); }
}
