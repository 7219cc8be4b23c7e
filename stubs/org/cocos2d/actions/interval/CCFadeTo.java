// Stand-in for cocos2d-android's CCFadeTo (not served by any registry): changes the target's opacity to a value over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCFadeTo extends CCIntervalAction {
	private final int to;
	private int from;

	public static CCFadeTo action(float d, int opacity) { return new CCFadeTo(d, opacity); }

	protected CCFadeTo(float d, int opacity) {
		super(d);
		to = opacity;
	}

	@Override public void startWithTarget(CCNode t) {
		super.startWithTarget(t);
		from = t.getOpacity();
	}

	@Override public void update(float t) { target.setOpacity((int) (from + (to - from) * t)); }
}
