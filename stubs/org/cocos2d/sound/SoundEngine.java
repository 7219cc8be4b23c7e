// Stand-in for cocos2d-android's SoundEngine (not served by any registry): plays raw resources with android.media.MediaPlayer.
package org.cocos2d.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.HashMap;

public class SoundEngine {
	private static SoundEngine shared;
	private final HashMap<Integer, MediaPlayer> sounds_ = new HashMap<Integer, MediaPlayer>();

	public static SoundEngine sharedEngine() {
		if (shared == null) shared = new SoundEngine();
		return shared;
	}

	public synchronized void playSound(Context ctx, int resId, boolean loop) {
		MediaPlayer mp = sounds_.get(resId);
		try {
			if (mp == null) {
				mp = MediaPlayer.create(ctx, resId);
				if (mp == null) { Log.w("SoundEngine", "cannot play sound " + resId); return; }
				sounds_.put(resId, mp);
			} else if (mp.isPlaying()) {
				mp.seekTo(0);
			}
			mp.setLooping(loop);
			mp.start();
		} catch (RuntimeException e) {
			Log.w("SoundEngine", "cannot play sound " + resId, e);
		}
	}

	public synchronized void realesAllSounds() {
		for (MediaPlayer mp : sounds_.values()) mp.release();
		sounds_.clear();
	}
}
