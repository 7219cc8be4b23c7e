/*
 * Walks a view tree depth-first. For each view it removes click, touch, long-click, key, focus and
 * item-click listeners and detaches background and image drawables, while keeping the view's
 * clickable flags. Each group of calls has its own catch, so one refused call does not stop the
 * others, and any error in the walk itself is swallowed.
 */
package Bluepin.lib;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/** Releases a view tree's listeners and drawables so that the views can be collected. */
public class ViewUnbindHelper {

	public static void unbindReferences(View view) {
		try {
			if (view == null)
				return;
			unbindView(view);
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				for (int i = 0; i < vg.getChildCount(); i++)
					unbindReferences(vg.getChildAt(i));
			}
		} catch (Throwable e) {
		}
	}

	private static void unbindView(View view) {
		// The flags are read before the listeners are cleared, because clearing them turns the
		// flags on.
		boolean clickable = view.isClickable(), longClickable = view.isLongClickable();
		try { view.setOnClickListener(null); } catch (Throwable e) {}	// AdapterView refuses it
		try {
			view.setOnTouchListener(null);
			view.setOnLongClickListener(null);
			view.setClickable(clickable);	// setting a listener, even null, makes the view clickable
			view.setLongClickable(longClickable);
			view.setOnKeyListener(null);
			view.setOnFocusChangeListener(null);
			if (view instanceof AdapterView)
				((AdapterView<?>) view).setOnItemClickListener(null);
		} catch (Throwable e) {}
		try {
			Drawable bg = view.getBackground();
			if (bg != null) {
				// Dropping the callback keeps the drawable from holding a reference to the view
				// after it is unset.
				bg.setCallback(null);
				view.setBackgroundDrawable(null);
			}
		} catch (Throwable e) {}
		try {
			if (view instanceof ImageView) {
				Drawable d = ((ImageView) view).getDrawable();
				if (d != null)
					d.setCallback(null);
				((ImageView) view).setImageDrawable(null);
			}
		} catch (Throwable e) {}
	}
}
