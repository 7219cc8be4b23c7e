/*
 * Shows a full-screen splash image read from the path in BmaPageOption and takes it off screen
 * through a Handler. removeSplash queues removal after one second and PauseremoveSplash queues it
 * at once. Both paths end in static code that detaches the splash held in
 * BmaPageOption.shareSplash from both frames, unbinds its references, and hands touch to whichever
 * layer is on top: web view, agreement layer, kids popup, popup, or the current page.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.FileWriteRead;
import LORLEVIO.Util.ViewUnbindHelper;

import IU.agreement.Agreementlayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;

public class Splash extends ImageView implements View.OnClickListener {

	/**
	 * Created in the constructor with no Looper argument, so it posts to the Looper of the thread
	 * that built the view; what=0 selects the delayed removal path and what=1 the immediate one.
	 */
	private Handler handler=null;

	public Splash(Context context) {
		super(context);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		InputStream in = FileWriteRead.read(BmaPageOption.SPLASHPATH);
		setBackgroundDrawable(Drawable.createFromStream(in, null));
		// The stream is closed once the drawable has been decoded from it.
		FileWriteRead.close(in);
		
		this.handler=new Handler(){
			@Override
			public void handleMessage(Message msg) { 
				super.handleMessage(msg);
				// Exceptions from either removal path are caught and printed, so a failure during
				// removal does not escape handleMessage.
				try { 
					switch (msg.what) {
					case 0: removeSelf();
							break;
					case 1: removeSelfPause();
						 	break;
					}				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {

	}

	public void removeSplash() {

		Message msg = new Message();
		msg.what = 0;
		handler.sendMessageDelayed(msg, 1000);

	}   
	public void PauseremoveSplash(){
	
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessageDelayed(msg, 0);
	
	}

	/**
	 * Acts on whatever splash is shared in BmaPageOption, not on this instance. Touch is
	 * reassigned even when no splash is held. The checks run in order, so an open web view wins
	 * over a visible kids popup and leaves the page untouchable.
	 */
	private static void removeSelf() {

		if (BmaPageOption.getinstance().shareSplash != null) {

			if (BmaPageOption.getinstance().shareFrame != null) {		
				BmaPageOption.getinstance().shareFrame.removeView(BmaPageOption
						.getinstance().shareSplash);
			}
			
			BmaManager.frame.removeView(BmaPageOption.getinstance().shareSplash);		
			
			ViewUnbindHelper.unbindReferences(BmaPageOption.getinstance().shareSplash);
			BmaPageOption.getinstance().shareSplash=null;
			
		}

		if (BmaPageOption.getinstance().shareActivity.m_webView!= null) {

			BmaManager.getInstance().currentPage.setTouchDisable();


		} else if (BmaManager.getInstance().currentPage.getChildren().contains(Agreementlayer.getInstance())) {

			BmaManager.getInstance().currentPage.setTouchDisable();
			// The page is disabled but the agreement layer on it is made touchable, so only that
			// layer reacts.
			Agreementlayer.getInstance().setIsTouchEnabled(true);


		} else if (BmaManager.getInstance().kidsbutton.popupKidsworld != null) {

			if (BmaManager.getInstance().kidsbutton.popupKidsworld
					.getVisible()) {
				
				BmaManager.getInstance().currentPage.setTouchDisable();
				
			} else {

				BmaManager.getInstance().currentPage.setTouchEnable();
				
			}
			

		} else if (BmaManager.getInstance().popup != null) {

			BmaManager.getInstance().popup.setTouchEnable();
			
		} else {

			BmaManager.getInstance().currentPage.setTouchEnable();
			
		}
		BmaPageOption.getinstance().shareSplash= null;		
		
	}
	/**
	 * Does the same detach and touch routing as removeSelf, but all of it, the touch routing
	 * included, runs only while a splash is held, so a repeated call does nothing.
	 */
	private static void removeSelfPause(){
			
			if (BmaPageOption.getinstance().shareSplash != null) {

				if (BmaPageOption.getinstance().shareFrame != null) {					
					BmaPageOption.getinstance().shareFrame.removeView(BmaPageOption
							.getinstance().shareSplash);
				}						
				BmaManager.frame.removeView(BmaPageOption.getinstance().shareSplash);
				ViewUnbindHelper.unbindReferences(BmaPageOption.getinstance().shareSplash);
				
				if (BmaPageOption.getinstance().shareActivity.m_webView!= null) {

					BmaManager.getInstance().currentPage.setTouchDisable();


				} else if (BmaManager.getInstance().currentPage.getChildren().contains(Agreementlayer.getInstance())) {

					BmaManager.getInstance().currentPage.setTouchDisable();
					Agreementlayer.getInstance().setIsTouchEnabled(true);


				} else if (BmaManager.getInstance().kidsbutton.popupKidsworld != null) {

					if (BmaManager.getInstance().kidsbutton.popupKidsworld
							.getVisible()) {
						
						BmaManager.getInstance().currentPage.setTouchDisable();
						
					} else {

						BmaManager.getInstance().currentPage.setTouchEnable();
						
					}
					

				} else if (BmaManager.getInstance().popup != null) {

					BmaManager.getInstance().popup.setTouchEnable();
					
				} else {

					BmaManager.getInstance().currentPage.setTouchEnable();
					
				}
				BmaPageOption.getinstance().shareSplash= null;
		}
	
	
	}

}
