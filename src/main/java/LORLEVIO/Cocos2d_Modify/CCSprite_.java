/*
 * A sprite that keeps an Android Bitmap copy of its image in mBitmap next to its GPU texture, plus
 * an animation (ani), a companion sprite and an action list. The constructors build it from a
 * sprite frame or from a file. The file constructor loads the texture at once but fills mBitmap on
 * a background thread, so mBitmap is null until that thread finishes. setBitmap(frame) relies on
 * ani being an Animation.Animate that knows its plist, and cleanup removes the companion sprite
 * and recycles the bitmap.
 */
package LORLEVIO.Cocos2d_Modify;

import LORLEVIO.GraphicUtil.Animation;
import LORLEVIO.GraphicUtil.BMAImgClass;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSprite_ extends CCSprite {
	public CCSprite sprite = null;
	public CCAnimate ani = null;
	public CCAction action = null;
	public Bitmap mBitmap = null;
	/**
	 * Offset of the last frame passed to setBitmap(frame), written on the background thread.
	 */
	public CGPoint offest = null;
	
	public String sound;
	public String path;
	public ArrayList<CCAction> action_array = null;

	public static CCSprite_ sprite(CCSpriteFrame frame) {
		return new CCSprite_(frame);
	}

	public static CCSprite_ sprite(String path) {
		return new CCSprite_(path);
	}
	
	public CCSprite_(CCSpriteFrame frame) {
		super.init(frame);
	}
	
	public CCSprite_(String filename) {
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(filename);
		if (texture != null) {
			// The rect starts at the origin and takes the texture's full content size, so the
			// whole image is shown.
			CGRect rect = CGRect.make(0, 0, 0, 0);
			rect.size = texture.getContentSize();
			init(texture, rect);
		} else {
			ccMacros.CCLOGERROR("CCSprite", "Unable to load texture from file: " + filename);
		}
		// Copied into a final local so the anonymous Runnable can capture it.
		final String texturePath = filename;
		new Thread(new Runnable() {
			@Override
			public void run() {
				mBitmap = BMAImgClass.BitmapLoad(texturePath);
			}
		}).start();
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		// Detaches the companion sprite from its parent.
		if(sprite != null)
			sprite.removeSelf();
		if(ani != null)
			ani = null;
		if(mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
		if(action_array != null) {
			action_array.clear();
			action_array = null;
		}
	}
	
	public void runAction() {
		// Wraps ani in a one-step sequence and runs it on this sprite.
		runAction(CCSequence.actions(ani));
	}
	
	public void FirstCutSet() {
		// The cast means ani must be an Animation.Animate.
		setDisplayFrame(((Animation.Animate)ani).getFirstCut());		
	}
	
	/**
	 * The plist of the current animation, read by the thread in setBitmap to locate the sheet
	 * image.
	 */
	String plist = null;
	public void setBitmap(final CCSpriteFrame spriteframe) {
		// Without an animation there is no plist to find the sheet, so nothing is done.
		if(ani == null)
			return;
		
		plist = ((Animation.Animate)ani).getPlist();
		final CCSprite_ sprite = this;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// the sprite sheet image sits next to the plist with a .png extension
				String filepath = null;
				int idx = plist.lastIndexOf('.');
				// For example "a/b.plist" gives idx 3 and "a/b.png". If there is no dot, or the
				// dot is first or last, filepath stays null.
				if (idx > 0 && idx <= plist.length() - 2) {
					filepath = plist.substring(0, idx);
					filepath += ".png";
				}
				
				CGRect rect = spriteframe.getRect();
				offest = spriteframe.getOffset();
				
				// Centres the frame in the bounding box and shifts it by the frame offset. y
				// subtracts the offset because cocos2d y points up and bitmap y points down. For
				// example, box width 100, frame width 60 and offset.x 5 give origin_x 25.
				int origin_x = (int)((sprite.getBoundingBox().size.width - rect.size.width)/2 + offest.x);
				int origin_y = (int)((sprite.getBoundingBox().size.height - rect.size.height)/2 - offest.y);
				try {
				Bitmap mSrcBitmap = BMAImgClass.BitmapLoad_NoReSizing(filepath, null);
				
				// cut the frame out of the sheet and draw it into a bitmap the size of the sprite
				Bitmap bitmap = (Bitmap)new java.lang.ref.WeakReference(
						android.graphics.Bitmap.createBitmap(mSrcBitmap,
							(int) rect.origin.x,
							(int) rect.origin.y,
							(int) rect.size.width,
							(int) rect.size.height)
						).get();
				
				// A transparent ARGB_8888 bitmap the size of the sprite's bounding box, which the
				// cut-out frame is drawn into.
				mBitmap = (Bitmap)new java.lang.ref.WeakReference(
						android.graphics.Bitmap.createBitmap(
							(int) sprite.getBoundingBox().size.width,
							(int) sprite.getBoundingBox().size.height,
							android.graphics.Bitmap.Config.ARGB_8888)
						).get();
				
				Canvas canvas = (Canvas)new java.lang.ref.WeakReference(
						new Canvas(mBitmap)).get();
				canvas.drawBitmap(bitmap, origin_x, origin_y, null);
				// Both intermediate bitmaps are recycled once drawn, and only mBitmap is kept.
				mSrcBitmap.recycle();
				bitmap.recycle();
				}catch(Exception e) {}
			}
		}).start();
	}
	
	/**
	 * Loads the image at path without resizing on a background thread, replacing mBitmap when
	 * done.
	 */
	public void setBitmap(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mBitmap = BMAImgClass.BitmapLoad_NoReSizing(path, null);
			}
		}).start();
	}
}
