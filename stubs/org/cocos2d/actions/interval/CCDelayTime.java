// Stand-in for cocos2d-android's CCDelayTime (not served by any registry): waits for its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCDelayTime extends CCIntervalAction {
	public static CCDelayTime action(float d) { return new CCDelayTime(d); }

	protected CCDelayTime(float d) { super(d); }

	@Override public CCFiniteTimeAction reverse() { return new CCDelayTime(duration); }
}
