/*
 * Builds the vertical side menu bar as a singleton LinearLayout, sized for a FrameLayout parent.
 * Its width is the 140-unit menu scaled by GetSizeResolution, so setDisplay must run before
 * createinstance. Three transparent buttons share the height: the first sends a back press to the
 * activity, and the others pass index 1 or 2 to the engine. removeView detaches the bar, strips
 * its listeners and drawables, and clears the instance.
 */
package Bluepin.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/** The viewer's side menu bar, left of the GL view: close, previous and next page. */
public class InterfaceFrame extends LinearLayout {
	private static InterfaceFrame instance = null;
	private static final int[] ICONS = { android.R.drawable.ic_menu_close_clear_cancel,
			android.R.drawable.ic_media_previous, android.R.drawable.ic_media_next };

	private InterfaceFrame(Context c) {
		super(c);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(Color.DKGRAY);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Math.round(getMenubarWidth()), FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		setLayoutParams(lp);
		for (int i = 0; i < ICONS.length; i++) {
			final int index = i;
			ImageButton b = new ImageButton(c);
			b.setImageResource(ICONS[i]);
			b.setBackgroundColor(Color.TRANSPARENT);
			b.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (index == 0) NDKActivity.BSC_Activity.onBackPressed();
					else NativeMethod.interfaceframeSelectIndex(index);
				}
			});
			// A height of 0 with weight 1 makes the three buttons split the bar's height evenly.
			addView(b, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	public static InterfaceFrame createinstance(Context c) {
		instance = new InterfaceFrame(c);
		return instance;
	}

	public static InterfaceFrame getinstance() {
		return instance;
	}

	public static void removeView() {
		if (instance == null) return;
		if (instance.getParent() != null) ((ViewGroup) instance.getParent()).removeView(instance);
		ViewUnbindHelper.unbindReferences(instance);
		// From here on, getinstance returns null until createinstance runs again.
		instance = null;
	}

	public float getMenubarWidth() {
		return GetSizeResolution.getinstance().GetOperaterWidth_Menu(140f);
	}
}
