// Stands in for ExoPlayer r2's SimpleExoPlayerView (ExoPlayer is not served here): a black surface; no picture.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public final class SimpleExoPlayerView extends FrameLayout {
	private SimpleExoPlayer player;
	private boolean useController = true;

	public SimpleExoPlayerView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	/**
	 * Only stored: unlike ExoPlayer's view, this one has no controls to show or hide.
	 */
	public void setUseController(boolean useController) {
		this.useController = useController;
	}

	public void setPlayer(SimpleExoPlayer player) {
		this.player = player;
	}
}
