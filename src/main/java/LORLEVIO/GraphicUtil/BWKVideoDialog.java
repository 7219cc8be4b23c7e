/*
 * A full-screen dimmed overlay with a spinner, message text and close button, added hidden to the
 * given parent when it is built. ShowDialog sets the text, shows and raises the overlay and
 * reports 1. Gone hides it and reports 2 only if it was showing, so the listener gets matched 1
 * and 2 events. The close button reports 0. Clean drops the listener and detaches the view.
 */
package LORLEVIO.GraphicUtil;

import Bluepin.lib.GetSizeResolution;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import taltemex.cont.POLI_ENGLISH.R;

/** 동영상 화면 위의 메세지/로딩 창. 보이면 컨트롤을 숨기고 (EventCall 1), 사라지면 보인다 (2). 닫기 버튼은 종료 (0). */
public class BWKVideoDialog extends FrameLayout {

	public interface EventListener {
		void EventCall(int select);
	}

	EventListener listener;
	TextView tv;

	public BWKVideoDialog(Activity ac, ViewGroup parent) {
		super(ac);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// ARGB black at alpha 0x99 (153 of 255) dims the video beneath.
		setBackgroundColor(0x99000000);
		// Being clickable, the overlay takes touches so they do not reach the controls below it.
		setClickable(true);

		LinearLayout layout = new LinearLayout(ac);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(ac), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv = new TextView(ac);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) GetSizeResolution.getinstance().get_BSC_height(26));
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(tv);
		addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		Button close = new Button(ac);
		FrameLayout.LayoutParams close_layout = new FrameLayout.LayoutParams((int) GetSizeResolution.getinstance().get_BSC_width(50), (int) GetSizeResolution.getinstance().get_BSC_height(80));
		close_layout.gravity = Gravity.LEFT;
		close_layout.leftMargin = (int) GetSizeResolution.getinstance().get_BSC_width(17);
		close_layout.topMargin = (int) GetSizeResolution.getinstance().get_BSC_height(11);
		close.setLayoutParams(close_layout);
		close.setBackgroundResource(R.drawable.btn_control_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.EventCall(0);
			}
		});
		addView(close);

		setVisibility(View.GONE);
		// Attached while GONE; nothing is visible until ShowDialog.
		parent.addView(this);
	}

	public void setEventListner(EventListener l) {
		listener = l;
	}

	public void ShowDialog(String msg) {
		tv.setText(msg);
		setVisibility(View.VISIBLE);
		// Raises it above any views added to the parent after construction.
		bringToFront();
		if (listener != null)
			listener.EventCall(1);
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public void Gone() {
		// Read before hiding, so a second Gone, or Gone on a dialog never shown, sends no event.
		boolean wasShowing = isShowing();
		setVisibility(View.GONE);
		if (wasShowing && listener != null)
			listener.EventCall(2);
	}

	public TextView getTv() {
		return tv;
	}

	public void Clean() {
		listener = null;
		// Hides with setVisibility rather than Gone, and the listener is already null, so no event
		// 2 is sent.
		setVisibility(View.GONE);
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}
}
