// Stand-in for cocos2d-android's CCAnimation (not served by any registry): a named list of sprite frames with a per-frame delay.
package org.cocos2d.nodes;

import java.util.ArrayList;

public class CCAnimation {
	private final String name_;
	private float delay_;
	private final ArrayList<CCSpriteFrame> frames_ = new ArrayList<CCSpriteFrame>();

	public static CCAnimation animation(String name) { return new CCAnimation(name, 0, null); }
	public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) { return new CCAnimation(name, delay, frames); }

	protected CCAnimation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		name_ = name;
		delay_ = delay;
		if (frames != null) frames_.addAll(frames);
	}

	public String name() { return name_; }
	public float delay() { return delay_; }
	public ArrayList<CCSpriteFrame> frames() { return frames_; }
	public void addFrame(CCSpriteFrame frame) { frames_.add(frame); }
}
