// Stand-in for cocos2d-android's CCInstantAction (not served by any registry): an action done in its first step.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public abstract class CCInstantAction extends CCFiniteTimeAction {
	protected CCInstantAction() { super(0); }

	@Override public void step(float dt) { elapsed = dt; update(1); }
	@Override public boolean isDone() { return true; }
	public void update(float t) {}
}
