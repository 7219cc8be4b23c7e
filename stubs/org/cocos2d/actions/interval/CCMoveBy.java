// Stand-in for cocos2d-android's CCMoveBy (not served by any registry): moves the target by an offset over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
	private final CGPoint by;

	public static CCMoveBy action(float d, CGPoint offset) { return new CCMoveBy(d, offset); }

	protected CCMoveBy(float d, CGPoint offset) {
		super(d, offset);
		by = CGPoint.ccp(offset.x, offset.y);
	}

	@Override public void startWithTarget(CCNode t) {
		CGPoint p = t.getPosition();
		endPosition = CGPoint.ccp(p.x + by.x, p.y + by.y);
		super.startWithTarget(t);
	}

	@Override public CCFiniteTimeAction reverse() { return new CCMoveBy(duration, CGPoint.ccp(-by.x, -by.y)); }
}
