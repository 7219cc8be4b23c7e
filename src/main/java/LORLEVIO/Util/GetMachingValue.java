/*
 * Hit-tests touch points against cocos2d nodes, rectangles and points, using either rectangle
 * containment or distance within a tolerance. The alpha variants first read the touched pixel from
 * a CCSprite_'s bitmap. They reject touches on fully transparent pixels before running the
 * matching geometric test.
 */
package LORLEVIO.Util;

import LORLEVIO.Cocos2d_Modify.CCSprite_;

import android.graphics.Bitmap;

import com.badlogic.gdx.math.Vector2;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GetMachingValue {
	private static CGRect make(CCNode targetNode) {
		// Copies the node's bounding box into a new CGRect.
		float leftmargin = (targetNode.getBoundingBox().origin.x);
		float bottommargin = (targetNode.getBoundingBox().origin.y);
		return CGRect.make(leftmargin, bottommargin, targetNode.getBoundingBox().size.getWidth(), targetNode
				.getBoundingBox().size.getHeight());
	}

	private static CGRect make(CGPoint position, CGSize size, float tolerance) {
		// Treats position as the top-left corner and grows the rectangle by tolerance on each
		// side: position (100,200), size 50x40 and tolerance 5 give origin (95,155) and size
		// 60x50.
		return CGRect.make(position.x - tolerance, (position.y - size.getHeight()) - tolerance, size.getWidth()
				+ tolerance * 2, size.getHeight() + tolerance * 2);
	}

	public static boolean mach(CCNode targetNode, CGPoint touch) {
		return make(targetNode).contains(touch.x, touch.y);
	}

	public static boolean mach(CCNode targetNode, CGPoint touch, float tolerance) {
		// Hits when the touch lies within tolerance of the bounding box's centre, a circle test
		// that ignores the box's size.
		float leftmargin = (make(targetNode).origin.x + make(targetNode).size.width / 2);
		float topmargin = (make(targetNode).origin.y + make(targetNode).size.height / 2);

		return (tolerance >= new Vector2(leftmargin, topmargin).dst(new Vector2(touch.x, touch.y)));
	}

	public static boolean mach(CGRect targetRect, CGPoint touch) {
		return targetRect.contains(touch.x, touch.y);
	}

	public static boolean mach(CGPoint position, CGSize size, CGPoint touch, float tolerance) {
		return make(position, size, tolerance).contains(touch.x, touch.y);
	}

	public static boolean mach(CGPoint targetPoint, CGPoint touch, float tolerance) {
		return (tolerance >= new Vector2(targetPoint.x, targetPoint.y).dst(new Vector2(touch.x, touch.y)));
	}

	
	public static boolean machCheckAlpha(CCNode targetNode, CGPoint touch) {
		
		// A transparent pixel rejects the touch; otherwise the plain bounding-box test decides.
		return (checkAlpha(targetNode, touch)) ? false : mach(targetNode, touch);
	}

	
	public static boolean machCheckAlpha(CCNode targetNode, CGPoint touch, float tolerance) {
		
		return (checkAlpha(targetNode, touch)) ? false : mach(targetNode, touch, tolerance);

		
	}
	
	// true when the touched pixel of the sprite's bitmap is fully transparent
	private static boolean checkAlpha(CCNode targetNode, CGPoint touch)
	{
		boolean isTransparent = false;

		
		
		try
		{
			int leftmargin;
			int topmargin;

			Bitmap sprite = ((CCSprite_)targetNode).mBitmap;

			// Converts the touch to bitmap coordinates, flipping y because bitmap rows count down
			// from the top: bitmap height 100, box origin y 50 and touch y 70 give row 80.
			leftmargin = (int) (touch.x - targetNode.getBoundingBox().origin.x);
			topmargin = sprite.getHeight() - (int) (touch.y - targetNode.getBoundingBox().origin.y);

			// Negative coordinates count as opaque, and getPixel is 0 only when alpha and colour
			// are all zero; out-of-range pixels or a node that is not a CCSprite_ throw into the
			// empty catch and also count as opaque.
			if ((leftmargin < 0) | (topmargin < 0)) {
			} else if (sprite.getPixel(leftmargin, topmargin) == 0)
				isTransparent = true;

		} catch (Exception e)
		{
		}

		return isTransparent;
	}
}
