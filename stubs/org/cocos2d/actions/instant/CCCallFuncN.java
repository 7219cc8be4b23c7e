// Stand-in for cocos2d-android's CCCallFuncN (not served by any registry): invokes a named method of a target object passing the node that runs the action.
package org.cocos2d.actions.instant;

public class CCCallFuncN extends CCCallFunc {
	public static CCCallFuncN action(Object target, String selector) { return new CCCallFuncN(target, selector); }

	protected CCCallFuncN(Object target, String selector) { super(target, selector); }

	@Override public void execute() { perform(targetCallback, selector, target); }
}
