// Stands in for ExoPlayer r2's SimpleExoPlayer (ExoPlayer is not served here): shows no picture; on the main looper it
// reads the media through the source's DataSource, reports buffering, ready and ended as ExoPlayer does, and advances
// the position with SystemClock.uptimeMillis while it plays.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {
	private static final int TICK_MS = 50;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<EventListener>();
	private ExtractorMediaSource source;
	private int state = STATE_IDLE;
	private boolean playWhenReady;
	private long durationMs = C.TIME_UNSET, positionMs, lastTick;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			update();
		}
	};

	SimpleExoPlayer() {
	}

	/**
	 * An empty body: the stream type is ignored here, whereas the library passes it on to its
	 * audio renderers.
	 */
	public void setAudioStreamType(int streamType) {
	}

	@Override
	public void addListener(EventListener listener) {
		listeners.add(listener);
	}

	@Override
	public synchronized void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
		// Any MediaSource other than this stub's ExtractorMediaSource fails this cast, unlike the
		// library, which accepts every MediaSource.
		source = (ExtractorMediaSource) mediaSource;
		durationMs = C.TIME_UNSET;
		if (resetPosition)
			positionMs = 0;
		setState(STATE_BUFFERING);
		schedule();
	}

	@Override
	public synchronized void setPlayWhenReady(boolean play) {
		if (play == playWhenReady)
			return;
		playWhenReady = play;
		notifyState();
		schedule();
	}

	@Override
	public synchronized boolean getPlayWhenReady() {
		return playWhenReady;
	}

	@Override
	public synchronized void seekTo(int windowIndex, long position) {
		positionMs = Math.max(0, durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs));
		try {
			if (source != null && durationMs != C.TIME_UNSET)
				source.seek(positionMs);
		} catch (IOException e) {
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener l : listeners)
					l.onPositionDiscontinuity();
			}
		});
		if (state == STATE_ENDED)
			setState(STATE_BUFFERING);
		schedule();
	}

	@Override
	public synchronized long getDuration() {
		return durationMs;
	}

	@Override
	public synchronized long getCurrentPosition() {
		return positionMs;
	}

	@Override
	public synchronized void release() {
		handler.removeCallbacks(tick);
		listeners.clear();
		if (source != null)
			source.releaseSource();
		source = null;
		state = STATE_IDLE;
	}

	private void schedule() {
		lastTick = SystemClock.uptimeMillis();
		handler.removeCallbacks(tick);
		handler.post(tick);
	}

	private synchronized void update() {
		long now = SystemClock.uptimeMillis(), elapsed = now - lastTick;
		lastTick = now;
		if (source == null || state == STATE_IDLE)
			return;
		try {
			if (durationMs == C.TIME_UNSET) {
				durationMs = source.prepare();
				elapsed = 0;
			}
			if (durationMs != C.TIME_UNSET) {
				long next = state == STATE_READY && playWhenReady ? Math.min(durationMs, positionMs + elapsed) : positionMs;
				if (source.load(next)) {
					positionMs = next;
					setState(positionMs >= durationMs ? STATE_ENDED : STATE_READY);
				} else {
					setState(STATE_BUFFERING);
				}
			}
			if (state == STATE_BUFFERING || (state == STATE_READY && playWhenReady))
				handler.postDelayed(tick, TICK_MS);
		} catch (final IOException e) {
			setState(STATE_IDLE);
			source.reportError(e);
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (EventListener l : listeners)
						l.onPlayerError(ExoPlaybackException.createForSource(e));
				}
			});
		}
	}

	private void setState(int newState) {
		if (state != newState) {
			state = newState;
			notifyState();
		}
	}

	private void notifyState() {
		final boolean play = playWhenReady;
		final int st = state;
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener l : listeners)
					l.onPlayerStateChanged(play, st);
			}
		});
	}
}
