// Stand-in for cocos2d-android's CCAnimate (not served by any registry): shows an animation's frames on the target sprite over its duration.
package org.cocos2d.actions.interval;

import java.util.ArrayList;
import java.util.Collections;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
	protected final CCAnimation animation;
	protected final boolean restoreOriginalFrame;
	private CCSpriteFrame original;

	public static CCAnimate action(CCAnimation anim) { return new CCAnimate(anim.frames().size() * anim.delay(), anim, true); }

	protected CCAnimate(float duration, CCAnimation anim, boolean restore) {
		super(duration);
		animation = anim;
		restoreOriginalFrame = restore;
	}

	@Override public void startWithTarget(CCNode t) {
		super.startWithTarget(t);
		original = ((CCSprite) t).displayedFrame();
	}

	@Override public void update(float t) {
		ArrayList<CCSpriteFrame> f = animation.frames();
		if (f.isEmpty()) return;
		int i = Math.min(f.size() - 1, (int) (t * f.size()));
		((CCSprite) target).setDisplayFrame(f.get(i));
	}

	@Override public void stop() {
		if (restoreOriginalFrame && original != null && target != null) ((CCSprite) target).setDisplayFrame(original);
		super.stop();
	}

	@Override public CCFiniteTimeAction reverse() {
		ArrayList<CCSpriteFrame> r = new ArrayList<CCSpriteFrame>(animation.frames());
		Collections.reverse(r);
		return new CCAnimate(duration, CCAnimation.animation(animation.name(), animation.delay(), r), restoreOriginalFrame);
	}
}
