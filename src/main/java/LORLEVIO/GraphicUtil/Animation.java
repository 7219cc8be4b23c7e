/*
 * Builds frame animations from a sprite-sheet plist and places the resulting sprite at a position
 * encoded in the file path. GetSpriteAnimation calls GetAnimation, which loads the frames into the
 * shared frame cache, can sort them by number and wraps them in an Animate that records the plist
 * and first frame. It then makes a CCSprite_ showing that first frame, positions it with
 * parsePoint, starts its background bitmap and runs the animation forward and back forever. The
 * static is_sort flag is shared state: GetSpriteAnimation sets it just before GetAnimation reads
 * it.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Cocos2d_Modify.CCSprite_;

import android.util.Log;

import java.util.Collections;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class Animation extends CCLayer_ {
	
	public static CCSprite GetSpriteAnimation(String filename,float Animation_speed,boolean Sort) {

		CCAnimate Animate_ani;
		
		// This static flag stays set for later calls too.
		is_sort = Sort;
		
		Animate_ani = Animation.GetAnimation(filename, true);
		// Replaces the 1-second duration set in GetAnimation, so Animation_speed is the time of
		// one pass through all frames.
		Animate_ani.setDuration(Animation_speed);

		CCSprite_ sprite = CCSprite_.sprite(((Animate)Animate_ani).getFirstCut());
		sprite.ani = Animate_ani;
		// A separate sprite of the first frame; CCSprite_.cleanup removes it.
		sprite.sprite = GetFirstSprite(sprite.ani);
		
		CGPoint.zero();
		CGPoint fpoint = parsePoint(filename);
		sprite.setPosition(fpoint.x, fpoint.y);
		// Top-left anchor, matching parsePoint's y measured from the top of the screen.
		sprite.setAnchorPoint(0, 1);
		
		sprite.setBitmap(((Animate)Animate_ani).getFirstCut());
		
		// Forward then reversed playback, repeated forever, gives a ping-pong loop.
		sprite.runAction(CCRepeatForever.action(CCSequence.actions(sprite.ani,sprite.ani.reverse())));
		return sprite;

	}
	
	private static CCAnimate GetAnimation(String plist, boolean Restore) {

		
		int nIndex0 =  plist.lastIndexOf("/");
		int nIndex1 =  plist.lastIndexOf(".");
		// The animation name is the file name without folder or extension, so "a/walk.plist" gives
		// "walk". A path with no dot makes substring throw.
		String name = plist.substring(nIndex0+1,nIndex1);
		CCAnimation animation = CCAnimation.animation(name);

		// Registers every frame of the plist in the shared cache and returns their names.
		java.util.Set<String> name_list = CCSpriteFrameCache
				.sharedSpriteFrameCache().addSpriteFrames(plist);

		java.util.List<String> list = new java.util.LinkedList<String>(name_list);
				
		java.util.List<StringSort> list_ = new java.util.LinkedList<StringSort>();
		for (String str : list) {
			list_.add(new StringSort(str));
		}
		// Without sorting, the frames follow the set's iteration order.
		if (is_sort)
			Collections.sort(list_);
		for (StringSort str : list_) {
			animation.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
					.getSpriteFrame(str.fileName));
		}
		Log.d("IU", "Size : " + animation.frames().size());
		// The first cut is the first name after any sorting, and an empty plist makes list_.get(0)
		// throw.
		CCAnimate action = Animate.action(1.0f, animation, Restore);
		((Animate) action).setFirstCut(CCSpriteFrameCache
				.sharedSpriteFrameCache().getSpriteFrame(list_.get(0).fileName));
		((Animate) action).setPlist(plist);
		list.clear();
		list_.clear();
		
		return action;
	}

	public static boolean is_sort = true;

	private static class StringSort implements Comparable<StringSort> {
		String fileName;

		public StringSort(String fileName) {
			this.fileName = fileName;
		}

		/**
		 * Names must be integers with an optional ".png", so "2.png" sorts before "10.png". Any
		 * other name makes parseInt throw during the sort.
		 */
		public int compareTo(StringSort another) {
			int p1 = Integer.parseInt(fileName.replace(".png", ""));
			int p2 = Integer.parseInt(another.fileName.replace(".png", ""));
			return (p1 > p2) ? 1 : (p1 < p2) ? -1 : 0;
		}
	}
	
	public static class Animate extends CCAnimate {

		String plist = null;
		CCSpriteFrame spriteframe = null;
		boolean restore = false;

		public static Animate action(float duration, CCAnimation anim,
				boolean restore) {
			return new Animate(duration, anim, restore);
		}

		protected Animate(float duration, CCAnimation anim, boolean restore) {
			super(duration, anim, restore);
			this.restore = restore;
		}

		public void setFirstCut(CCSpriteFrame spriteframe) {
			this.spriteframe = spriteframe;
		}

		public CCSpriteFrame getFirstCut() {
			return spriteframe;
		}
		

		public void setPlist(String plist) {
			this.plist = plist;
		}

		public String getPlist() {
			return plist;
		}
		
		/**
		 * With restore set, puts the target back on the first frame after stopping. The cast
		 * requires the target to be a CCSprite_.
		 */
		@Override
		public void stop() {
			super.stop();
			if (restore) {
				if (getFirstCut() != null)
					((CCSprite_) target).setDisplayFrame(getFirstCut());
			}
		}

	}
	
	// the position is encoded in the path as "!x@y#"; y is measured from the top of the screen
	public static CGPoint parsePoint(String text) {
		float x = 0.0f;
		float y = 0.0f;
		String p1 = "0";
		String p2 = "0";
		// "img/!40@120#a.plist" gives p1 "40" and p2 "120", using the first "!", "@" and "#". An
		// "@" with no later "#" makes substring throw.
		if (text.contains("@")) {
			p1 = text.substring(text.indexOf("!") + 1,
					text.indexOf("@"));
			p2 = text.substring(text.indexOf("@") + 1,
					text.indexOf("#"));
		} else {
			// With no "@", the position falls back to (100, 100).
			p1 = "100";
			p2 = "100";
			Log.d("IU", "fail parsePoint" + text);
		}

		float p_x = 0;
		float p_y = 0;
		// Text that cannot be parsed leaves that coordinate at 0.
		try {
			if (p1 != null && p1.length() >= 1)
				p_x = Float.parseFloat(p1);
		} catch (Exception ex) {

		}
		try {
			if (p2 != null && p2.length() >= 1)
				p_y = Float.parseFloat(p2);
		} catch (Exception e) {

		}

		x = p_x;
		y = p_y;

		CGSize winSize = CCDirector.sharedDirector().winSize();
		// Flips y to cocos2d's bottom-up axis, so on a 480-high window y 120 becomes 360.
		y = winSize.height - y;
		return CGPoint.ccp(x, y);
	}
	
	public static CCSprite GetFirstSprite(CCAnimate ani) {
		// Returns a plain CCSprite, not a CCSprite_, showing the animation's first frame; ani must
		// be an Animate.
		return CCSprite.sprite(((Animate)ani).getFirstCut());
	}

}
