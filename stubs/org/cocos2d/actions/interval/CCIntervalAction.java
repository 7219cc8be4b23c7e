// Stand-in for cocos2d-android's CCIntervalAction (not served by any registry): an action spread over its duration; update(t) gets 0..1.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
	protected CCIntervalAction(float d) { super(d); }

	@Override public void startWithTarget(CCNode t) { super.startWithTarget(t); elapsed = 0; }
	@Override public void step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}
	@Override public boolean isDone() { return elapsed >= duration; }
	public void update(float t) {}
}
