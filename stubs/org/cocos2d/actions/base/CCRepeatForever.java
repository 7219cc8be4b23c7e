// Stand-in for cocos2d-android's CCRepeatForever (not served by any registry): restarts its inner action each time it ends.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	protected final CCFiniteTimeAction other;

	public static CCRepeatForever action(CCFiniteTimeAction action) { return new CCRepeatForever(action); }

	protected CCRepeatForever(CCFiniteTimeAction action) { other = action; }

	@Override public void startWithTarget(CCNode t) { super.startWithTarget(t); other.startWithTarget(t); }

	@Override public void step(float dt) {
		other.step(dt);
		if (other.isDone()) {
			float left = Math.max(0, other.getElapsed() - other.getDuration());
			other.stop();
			other.startWithTarget(target);
			if (left > 0 && other.getDuration() > 0) other.step(left);
		}
	}

	@Override public boolean isDone() { return false; }
	@Override public void stop() { other.stop(); }
}
