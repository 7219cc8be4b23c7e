// Stand-in for cocos2d-android's CCFadeIn (not served by any registry): raises the target's opacity from 0 to 255 over its duration.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCIntervalAction {
	public static CCFadeIn action(float d) { return new CCFadeIn(d); }

	protected CCFadeIn(float d) { super(d); }

	@Override public void update(float t) { target.setOpacity((int) (255 * t)); }
}
