// Stand-in for cocos2d-android's CCAction (not served by any registry): an action run on a target node, stepped by CCDirector's main loop.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;
	protected int tag = -1;

	public void startWithTarget(CCNode aTarget) { target = aTarget; }
	public void stop() {}
	public boolean isDone() { return true; }
	public abstract void step(float dt);

	public CCNode getTarget() { return target; }
	public int getTag() { return tag; }
	public void setTag(int t) { tag = t; }
}
