/*
 * Callback for a menu item held past the long-touch delay.
 */
package IU.Interface;

import android.view.MotionEvent;

import org.cocos2d.menus.CCMenuItem;

public interface onCCLongTouch {
	public void CClongTouch(MotionEvent event,CCMenuItem item);
}
