/*
 * Extends the cocos2d menu so that holding a finger on an item fires a long-touch callback instead
 * of the item's normal action. ccTouchesBegan selects the hit item and posts a delayed message. If
 * the finger stays down for LONGTOUCHTIME, the handler sets is_delete and notifies the listener,
 * and ccTouchesEnded then unselects without activating. Ending or cancelling the touch removes the
 * pending message, so a short tap activates as usual.
 */
package IU.Interface;

import LORLEVIO.Util.BmaPageOption;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;

public class MiniMenu extends CCMenu{	
	/**
	 * Set only by the long-touch handler and cleared at each new touch; while true, ccTouchesEnded
	 * skips activate().
	 */
	boolean is_delete = false;
	onCCLongTouch lontouch = null;
	MotionEvent mEvent = null;
	private final static int LONGTOUCHMESSAGE_NUM = 0;
	Handler longTouchHandler = null;
	
	final static  long LONGTOUCHTIME = 2000;
	
	public MiniMenu()
	{
		super();
		// the handler has to be created on the UI thread
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			public void run() {
				
				// Created with the no-argument constructor inside runOnUiThread, so it binds to
				// the UI thread's looper and handleMessage runs there.
				longTouchHandler = new Handler() {
					public void handleMessage(Message msg) {
						
						if (lontouch != null)
						{
							is_delete = true;							
							// Passes the event saved at touch start and whatever item is selected
							// when the message fires, which may differ if the finger moved.
							lontouch.CClongTouch(mEvent,selectedItem);
						}
						
						removeMessages(msg.what);
					};
				};
			}
		});
		
	}
	public boolean ccTouchesBegan(MotionEvent event) {
		
		boolean result = false;
		
		// Refuses the touch unless the menu is idle and visible; result stays false so the touch
		// is not claimed.
		if (state != MenuState.kMenuStateWaiting || !visible_) {
			
		} else if (BmaPageOption.getinstance().shareActivity.LoadingDialog != null && BmaPageOption.getinstance().shareActivity.LoadingDialog.isShowing()) {
			// touches are ignored while the loading dialog is shown
		}else{  
			selectedItem = itemForTouch(event);

			if (selectedItem != null) 
			{
				selectedItem.selected();
				state = MenuState.kMenuStateTrackingTouch;				
				is_delete = false;
				mEvent = event;
				longTouchHandler.sendEmptyMessageDelayed(LONGTOUCHMESSAGE_NUM, LONGTOUCHTIME);
				result = true;
				
				
			}
			
		}
		
		return result;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		boolean result = false;
		if (state == MenuState.kMenuStateTrackingTouch) {
			if (selectedItem != null) {
				selectedItem.unselected();
				if (!is_delete)					
					selectedItem.activate();
			}
			longTouchHandler.removeMessages(LONGTOUCHMESSAGE_NUM);
			result = true;
			state = MenuState.kMenuStateWaiting;
		}

		return result;

	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		boolean result = false;
		if (state == MenuState.kMenuStateTrackingTouch) {
			if (selectedItem != null) {
				selectedItem.unselected();
			}
			longTouchHandler.removeMessages(LONGTOUCHMESSAGE_NUM);
			state = MenuState.kMenuStateWaiting;
			result = true;

		}

		return result;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		boolean result = false;
		// Moving only changes the highlighted item; the pending long-touch message is left in
		// place.
		if (state == MenuState.kMenuStateTrackingTouch) {
			CCMenuItem currentItem = itemForTouch(event);
			if (currentItem != selectedItem) {
				if (selectedItem != null) {
					selectedItem.unselected();
				}
				selectedItem = currentItem;
				if (selectedItem != null) {
					selectedItem.selected();
				}
			}
			result = true;

		}

		return result;
	}
	
	public void setLongTouchListener(onCCLongTouch longtouchListener)
	{
		lontouch = longtouchListener;
	}
	

}
