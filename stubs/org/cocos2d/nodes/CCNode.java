// Stand-in for cocos2d-android's CCNode (not served by any registry): scene-graph node with children, transform, actions, schedules and enter/exit life cycle; draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Nodes in this stub hold only tree, geometry and timing state and are never drawn, unlike the
 * library's node, which draws itself and its children on each frame.
 */
public class CCNode {
	public static final int kCCNodeTagInvalid = -1;

	protected CCNode parent_;
	protected final ArrayList<CCNode> children_ = new ArrayList<CCNode>();
	protected CGPoint position_ = CGPoint.zero();
	protected CGPoint anchorPoint_ = CGPoint.zero();
	protected CGSize contentSize_ = CGSize.zero();
	protected float scaleX_ = 1, scaleY_ = 1;
	protected int zOrder_, tag_ = kCCNodeTagInvalid;
	protected boolean visible_ = true, isRunning_, isRelativeAnchorPoint_ = true;
	protected int opacity_ = 255;
	protected ccColor3B color_ = ccColor3B.ccc3(255, 255, 255);
	final ArrayList<CCAction> actions_ = new ArrayList<CCAction>();
	final ArrayList<Object[]> timers_ = new ArrayList<Object[]>();

	public static CCNode node() { return new CCNode(); }

	public CCNode() {}

	// ---- children
	public CCNode addChild(CCNode child) { return addChild(child, child.zOrder_, child.tag_); }
	public CCNode addChild(CCNode child, int z) { return addChild(child, z, child.tag_); }
	public CCNode addChild(CCNode child, int z, int tag) {
		if (child == null) throw new IllegalArgumentException("Argument must be non-null");
		child.zOrder_ = z;
		child.tag_ = tag;
		insert(child);
		child.parent_ = this;
		if (isRunning_) child.onEnter();
		return this;
	}

	private void insert(CCNode child) {
		int i = children_.size();
		while (i > 0 && children_.get(i - 1).zOrder_ > child.zOrder_) i--;
		children_.add(i, child);
	}

	public void reorderChild(CCNode child, int z) {
		if (!children_.remove(child)) return;
		child.zOrder_ = z;
		insert(child);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children_.contains(child)) return;
		if (isRunning_) child.onExit();
		if (cleanup) child.cleanup();
		child.parent_ = null;
		children_.remove(child);
	}

	public void removeChildByTag(int tag, boolean cleanup) { removeChild(getChildByTag(tag), cleanup); }

	public void removeAllChildren(boolean cleanup) {
		for (CCNode c : new ArrayList<CCNode>(children_)) removeChild(c, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) { if (parent_ != null) parent_.removeChild(this, cleanup); }
	public void removeSelf() { removeFromParentAndCleanup(true); }

	public CCNode getChildByTag(int tag) {
		for (CCNode c : children_) if (c.tag_ == tag) return c;
		return null;
	}

	public List<CCNode> getChildren() { return children_; }
	public CCNode getParent() { return parent_; }
	public int getTag() { return tag_; }
	public void setTag(int t) { tag_ = t; }
	public int getZOrder() { return zOrder_; }

	// ---- geometry
	public CGPoint getPosition() { return CGPoint.ccp(position_.x, position_.y); }
	public void setPosition(CGPoint p) { position_.set(p.x, p.y); }
	public void setPosition(float x, float y) { position_.set(x, y); }
	public CGPoint getAnchorPoint() { return CGPoint.ccp(anchorPoint_.x, anchorPoint_.y); }
	public void setAnchorPoint(CGPoint p) { anchorPoint_.set(p.x, p.y); }
	public void setAnchorPoint(float x, float y) { anchorPoint_.set(x, y); }
	public CGSize getContentSize() { return CGSize.make(contentSize_.width, contentSize_.height); }
	public void setContentSize(CGSize s) { contentSize_.set(s.width, s.height); }
	public void setContentSize(float w, float h) { contentSize_.set(w, h); }
	public void setIsRelativeAnchorPoint(boolean b) { isRelativeAnchorPoint_ = b; }
	public float getScale() { return scaleX_; }
	public void setScale(float s) { scaleX_ = scaleY_ = s; }
	public float getScaleX() { return scaleX_; }
	public void setScaleX(float s) { scaleX_ = s; }
	public float getScaleY() { return scaleY_; }
	public void setScaleY(float s) { scaleY_ = s; }
	public boolean getVisible() { return visible_; }
	public void setVisible(boolean v) { visible_ = v; }
	public int getOpacity() { return opacity_; }
	public void setOpacity(int o) { opacity_ = o; }
	public ccColor3B getColor() { return ccColor3B.ccc3(color_.r, color_.g, color_.b); }
	public void setColor(ccColor3B c) { color_ = ccColor3B.ccc3(c.r, c.g, c.b); }

	private float offX() { return position_.x + (isRelativeAnchorPoint_ ? 0 : anchorPoint_.x * contentSize_.width); }
	private float offY() { return position_.y + (isRelativeAnchorPoint_ ? 0 : anchorPoint_.y * contentSize_.height); }

	private CGPoint toParent(float x, float y) {
		return CGPoint.ccp((x - anchorPoint_.x * contentSize_.width) * scaleX_ + offX(),
				(y - anchorPoint_.y * contentSize_.height) * scaleY_ + offY());
	}

	/**
	 * The box is built from position, anchor point and scale only, because nodes in this stub have
	 * no rotation; the library's node applies its full transform, rotation included.
	 */
	public CGRect getBoundingBox() {
		CGPoint a = toParent(0, 0), b = toParent(contentSize_.width, contentSize_.height);
		return CGRect.make(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
	}

	public CGPoint convertToWorldSpace(float x, float y) {
		CGPoint p = toParent(x, y);
		return parent_ == null ? p : parent_.convertToWorldSpace(p.x, p.y);
	}

	public CGPoint convertToNodeSpace(CGPoint world) { return convertToNodeSpace(world.x, world.y); }
	public CGPoint convertToNodeSpace(float x, float y) {
		CGPoint p = parent_ == null ? CGPoint.ccp(x, y) : parent_.convertToNodeSpace(x, y);
		return CGPoint.ccp((p.x - offX()) / scaleX_ + anchorPoint_.x * contentSize_.width,
				(p.y - offY()) / scaleY_ + anchorPoint_.y * contentSize_.height);
	}

	// ---- life cycle
	public boolean isRunning() { return isRunning_; }

	public void onEnter() {
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onEnter();
		isRunning_ = true;
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onEnterTransitionDidFinish();
	}

	public void onExit() {
		isRunning_ = false;
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onExit();
	}

	public void cleanup() {
		stopAllActions();
		timers_.clear();
		for (CCNode c : new ArrayList<CCNode>(children_)) c.cleanup();
	}

	// ---- actions and schedules (stepped by CCDirector's main loop while this node is running)
	public CCAction runAction(CCAction action) {
		actions_.add(action);
		action.startWithTarget(this);
		CCDirector.sharedDirector().addTarget(this);
		return action;
	}

	public void stopAction(CCAction action) { actions_.remove(action); }
	public void stopAllActions() { actions_.clear(); }
	public CCAction getAction(int tag) {
		for (CCAction a : actions_) if (a.getTag() == tag) return a;
		return null;
	}
	public int numberOfRunningActions() { return actions_.size(); }

	public void schedule(String selector) { schedule(selector, 0); }
	public void schedule(String selector, float interval) {
		unschedule(selector);
		timers_.add(new Object[] { selector, interval, 0f });
		CCDirector.sharedDirector().addTarget(this);
	}
	public void unschedule(String selector) {
		for (Object[] t : new ArrayList<Object[]>(timers_)) if (t[0].equals(selector)) timers_.remove(t);
	}

	boolean idle() { return actions_.isEmpty() && timers_.isEmpty(); }

	void tick(float dt) {
		for (CCAction a : new ArrayList<CCAction>(actions_)) {
			if (!actions_.contains(a)) continue;
			a.step(dt);
			if (a.isDone() && actions_.remove(a)) a.stop();
		}
		for (Object[] t : new ArrayList<Object[]>(timers_)) {
			if (!timers_.contains(t)) continue;
			float e = (Float) t[2] + dt;
			t[2] = e;
			if (e >= (Float) t[1]) {
				t[2] = 0f;
				CCCallFunc.perform(this, (String) t[0], e);
			}
		}
	}
}
