// Stand-in for cocos2d-android's CCFiniteTimeAction (not served by any registry): an action with a duration.
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
	protected float duration;
	protected float elapsed;

	protected CCFiniteTimeAction(float d) { duration = d; }

	public float getDuration() { return duration; }
	public void setDuration(float d) { duration = d; }
	public float getElapsed() { return elapsed; }

	public CCFiniteTimeAction reverse() { throw new UnsupportedOperationException(getClass().getSimpleName() + " has no reverse"); }
}
