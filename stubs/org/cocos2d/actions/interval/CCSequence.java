// Stand-in for cocos2d-android's CCSequence (not served by any registry): runs its actions one after the other.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	protected final CCFiniteTimeAction[] actions;
	private int current;
	private boolean started;

	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
		CCFiniteTimeAction[] a = new CCFiniteTimeAction[rest.length + 1];
		a[0] = first;
		System.arraycopy(rest, 0, a, 1, rest.length);
		return new CCSequence(a);
	}

	protected CCSequence(CCFiniteTimeAction[] a) {
		super(0);
		for (CCFiniteTimeAction x : a) duration += x.getDuration();
		actions = a;
	}

	@Override public void startWithTarget(CCNode t) { super.startWithTarget(t); current = 0; started = false; }

	@Override public void step(float dt) {
		elapsed += dt;
		while (current < actions.length) {
			CCFiniteTimeAction a = actions[current];
			if (!started) { a.startWithTarget(target); started = true; }
			a.step(dt);
			if (!a.isDone()) return;
			a.stop();
			dt = Math.max(0, a.getElapsed() - a.getDuration());
			current++;
			started = false;
			if (!target.isRunning()) return;
		}
	}

	@Override public boolean isDone() { return current >= actions.length; }
	@Override public void stop() { if (started && current < actions.length) actions[current].stop(); }

	@Override public CCFiniteTimeAction reverse() {
		CCFiniteTimeAction[] r = new CCFiniteTimeAction[actions.length];
		for (int i = 0; i < r.length; i++) r[i] = actions[r.length - 1 - i].reverse();
		return new CCSequence(r);
	}
}
