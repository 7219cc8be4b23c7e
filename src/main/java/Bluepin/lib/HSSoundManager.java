/*
 * Plays and tracks the sound and video of a cocos2d-x page viewer on Android. Each kind of sound
 * lives in its own slot: one looping background track, path-based background tracks in bglist,
 * free players in bgmList, tagged players in mentList, one singlesound, and a SoundPool subclass
 * for short effects. Video is shown only through videohandler messages. playVideo first stores the
 * geometry and path in fields, and the VIDEO_PLAY handler reads them later. nextPage and endViewer
 * tear a page down through removeCurrentRes and stopAllSound, and pause and resume suspend and
 * rebuild the players, the effect pool and the video.
 */
package Bluepin.lib;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxRenderer;

public class HSSoundManager {
	/**
	 * Key given to singlesound; when it finishes, its completion listener passes this value to
	 * NativeMethod.audioPlayerDidFinishPlaying in place of a caller key.
	 */
	public final int RETURN_CALLBACK_IN_NDK = -999;
	/**
	 * Used as maxStreams for every SoundPoolManager this class builds.
	 */
	public final int MAX_PLAY_COUNT = 5;
	
	//video view
	public VideoView_ videoview_ = null;
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that runs the constructor, and all video view changes run on that thread.
	 */
	public Handler videohandler = null;
	/**
	 * Pending video request written by playVideo and read when VIDEO_PLAY is handled; each call
	 * overwrites them, so only the latest request before the message runs is used.
	 */
	float x, y, width, height;
	String path;
	int isLoop;
	boolean seekMode;
	int key;

	
	public SoundPoolManager soundpoolmanager = null;
	/**
	 * At most one player, replaced by each playSingleSound(String) call and cleared by
	 * stopSingleSound.
	 */
	public MediaPlayer_ singlesound = null;
	private Context context = null;
	/**
	 * Players from playBGM; a finished player leaves this list through releaseMediaPlayer.
	 */
	private ArrayList<MediaPlayer_> bgmList = null;
	/**
	 * Players from playSound and playSingleSound(path, key, volume_off); the narration and stop
	 * logic relies on each entry having SoundType set, which both of those methods do.
	 */
	private ArrayList<MediaPlayer_> mentList = null;
	/**
	 * MediaPlayer with the request's path, a sound type and a caller key; key is 0 and SoundType
	 * is null unless a caller sets them.
	 */
	class MediaPlayer_ extends MediaPlayer{
		public String path;
		public String SoundType;
		public int key;
	}
	
	public HSSoundManager(Context context_, final FrameLayout MainLayout)
	{
		context = context_;
		isVideoViewResetMode = false;
		bgmList = new ArrayList<MediaPlayer_>();
		mentList = new ArrayList<MediaPlayer_>();
		
		soundpoolmanager = new SoundPoolManager(context, MAX_PLAY_COUNT, AudioManager.STREAM_MUSIC, 0);
		customButtonList = new HashMap<String, Object>();
		
		// Each case runs on the handler's thread, so view creation, hiding and removal are
		// serialized with one another.
		videohandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case VIDEO_PLAY:
					FileWriteRead.Log("d", "cocos2d", "VIDEO_PLAY");
					try {
						// The first VIDEO_PLAY builds the view and inserts it at child index 0,
						// which places it behind the layout's other children; later requests reuse
						// the same view through setVideo.
						if (videoview_ == null) {
							if(WakeLockManager.getinsnace() != null) NDKActivity.locksleep();
							videoview_ = new VideoView_(context, Math.round(x), Math.round(y),
									Math.round(width), Math.round(height), path, isLoop,
									seekMode, key);
							if (videoview_ != null) {
								MainLayout.addView(videoview_, 0);
								videoViewList.add(videoview_);
							}
						}
						else {
							videoview_.setVideo(Math.round(x), Math.round(y),
									Math.round(width), Math.round(height), path,
									isLoop, seekMode, key);
						}
					} catch (Exception e) {
						FileWriteRead.Log("d", "test", "Exception : " + e.getMessage());
					}
					break;

				case VIDEO_INVISIBLE:
					// Nothing to hide without a view and its player.
					if (videoview_ == null || videoview_.mPlayer == null) {
						return;
					}
					FileWriteRead.Log("d", "cocos2d", "VIDEO_INVISIBLE");
					try {
						if(WakeLockManager.getinsnace() != null) NDKActivity.unlocksleep();
						if (videoview_ != null) {
							// Only a visible view is stopped and reported, so a repeated
							// VIDEO_INVISIBLE does not send a second finish callback for the same
							// video key.
							if (videoview_.getVisibility() == View.VISIBLE) {
								videoview_.mPlayer.setLooping(false);
								try {
									HSSoundManager.release(videoview_.mPlayer);
								} catch (Exception e) {}
								NativeMethod.audioPlayerDidFinishPlaying(videoview_.videokey);
								videoview_.setVisibility(View.GONE); 
							}
						}
					} catch (Exception e) {}
					
					break;
					
				case VIDEO_DESTROY:
					if (videoview_ == null) {
						return;
					}
					FileWriteRead.Log("d", "soundManager", "!!!!!!!!!!!!!!!!! VIDEO DESTORY");
					try {
						if(WakeLockManager.getinsnace() != null) NDKActivity.unlocksleep();
						// Removal is deferred by 600 ms and always takes the oldest entry (index
						// 0). videoview_ is cleared at once, so a following VIDEO_PLAY builds a
						// fresh view while the old one stays attached until its removal runs.
						if (videoViewList.size() > 0 ) {
							Handler handler = new Handler(){
								public void handleMessage(Message msg) {
									ViewUnbindHelper.unbindReferences(videoViewList.get(0));
									MainLayout.removeView(videoViewList.get(0));
									videoViewList.remove(0);
								    FileWriteRead.Log("d", "", "!!!!!!!!!!! BACKGROUND REMAIN MOVIE : " + videoViewList.size());
								}
							};
							handler.sendEmptyMessageDelayed(0, 600);
						}
						videoview_ = null;
					} catch (Exception e) {}
					
					break;
				}
			}
		};
	}
	/**
	 * Called from removeCurrentRes before the page's players are stopped. It calls unlocksleep
	 * once for each non-looping bgm player still playing and once for each narration player in
	 * mentList.
	 */
	public void ViewerPageTransition()
	{
		try {
			for (MediaPlayer_ mp : bgmList) {
				try {
					if(mp.isLooping() == false && mp.isPlaying()){
						NDKActivity.unlocksleep();
					}
				} catch (Exception e) {}
			}
		} catch (Exception e) {}
		for (MediaPlayer_ mp : mentList){
			if(mp.SoundType.equals("narration")){
					NDKActivity.unlocksleep();
			}
		}
	}
	
	/**
	 * context is cleared first. stopAllSound must run before mentList is set to null because it
	 * iterates that list without a null check; stopAllBGM checks for null itself.
	 */
	public void purgeHSSoundManager(final FrameLayout MainLayout) {
		context = null;
		try {
			if (videoview_ != null) {
				videoview_.setVisibility(View.INVISIBLE);
				ViewUnbindHelper.unbindReferences(videoview_);
				MainLayout.removeView(videoview_);
				videoview_ = null ;
			}
		} catch (Exception e) {}
		
		try {
			customButtonList.clear();
			customButtonList = null;
		} catch (Exception e) {}
		
		stopAllSound(NDKVarDefine.SoundStopMode_None);
		stopAllBGM();
		stopBackgroundMusic();
		stopBackgroundMusicForPath();
		bgmList=null;
		mentList=null;
		
		try {
			if (soundpoolmanager != null) {
				unloadAllEffect();
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Suspends playback when the activity pauses. The camera is closed only when a preview camera
	 * exists and the current page type equals 14.
	 */
	public void pause() {
		//sleep mode disable
		try{				
			if(NDKActivity.getNDKCamera().getPreView() != null && NDKActivity.getNDKCamera().getPreView().mCamera != null)
			{
				if(NativeMethod.getCurrentPageType() == 14)
				{
					NDKActivity.getNDKCamera().getCameraHandler().sendEmptyMessage(NDKCamera.CLOSE);					
				}
			}				
		}catch(Exception e){}
		
		try {
			if (backgroundmusic != null) {
				backgroundmusic.pause();
			}
		} catch (Exception e) {}
		
		try {
			// Pauses the path-based background tracks; resume restarts only
			// backgroundmusicforpath.
			for (int i=0; i<bglist.size(); i++) {
				MediaPlayer_ mp;
				mp = bglist.get(i);
				if (mp != null) {
					mp.pause();
				}
			}
		} catch (Exception e) {}
		
		//effect sound release
		try {
			// The effect pool is released here and set to null; resume builds a new one.
			if (soundpoolmanager != null) {
				soundpoolmanager.removeAll();
				soundpoolmanager.release();
				soundpoolmanager = null;
			}
		} catch (Exception e) {}
		
		try {
			for (MediaPlayer_ mp : bgmList) {
				try {
					mp.pause();
					if(mp.isLooping() == false){
						NDKActivity.unlocksleep();
					}
				} catch (Exception e) {}
			}
		} catch (Exception e) {}
		
		//singlesound stop
		try {
			stopSingleSound();
		} catch (Exception e) {}
		
		try {
			stopSingleSound();
		} catch (Exception e) {}
		
		//all sound stop
		try {
			stopAllSound(NDKVarDefine.SoundStopMode_None);
		} catch (Exception e) {}
		
		//video all stop
		try {
			// The video position is saved 500 ms early so playback resumes slightly before the
			// pause point: 12,340 becomes 11,840, while 300 stays 300. The view is then destroyed
			// and reset mode is set so that resume plays it again.
			FileWriteRead.m_isPause = true;
			if (videoview_ != null && videoview_.mPlayer != null){
				FileWriteRead.videoseek = videoview_.mPlayer.getCurrentPosition();
				if(FileWriteRead.videoseek>500){
					FileWriteRead.videoseek -=500;	
				}
				Cocos2dxRenderer.isGLSurfaceCreated = false;
				videoview_.mPlayer.setLooping(false);
				videohandler.sendEmptyMessage(VIDEO_DESTROY);
				isVideoViewResetMode = true;
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Compares the package of the top activity in the most recent task with this app's package by
	 * substring, so a match anywhere in the name counts as foreground.
	 */
	public boolean isForeground() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		ComponentName cn = list.get(0).topActivity;
		String name = cn.getPackageName();
		
		return name.indexOf(context.getPackageName())>-1;
	}
	
	/**
	 * Restarts the players that pause suspended and rebuilds the effect pool if it is missing.
	 * Non-looping bgm players take the sleep lock again.
	 */
	public void resume() {
		//sleep mode enable
		try {
			if (backgroundmusic != null) {
				backgroundmusic.start();
			}
		} catch (Exception e) {}
		
		try {
			if (backgroundmusicforpath != null) {
				backgroundmusicforpath.start();
			}
		} catch (Exception e) {}
		
		try {
			if (soundpoolmanager == null) {
				soundpoolmanager = new SoundPoolManager(context, MAX_PLAY_COUNT, AudioManager.STREAM_MUSIC, 0);
			}
		} catch (Exception e) {}
		
		try {
			for (MediaPlayer_ mp : bgmList) {
				try {
					mp.start();
					if(mp.isLooping() == false){
						NDKActivity.locksleep();
					}
				} catch (Exception e) {}
			}
		} catch (Exception e) {}
		
		// Polls every 50 ms, starting after 50 ms, until the GL surface is recreated. It then
		// posts VIDEO_PLAY with a one-second delay, reusing the fields stored by the last
		// playVideo, and cancels the timer.
		if (isVideoViewResetMode) {
			final Timer t = new Timer();
			TimerTask tt = new TimerTask() {
				
				@Override
				public void run() {
					if ( Cocos2dxRenderer.isGLSurfaceCreated ) {
						videohandler.sendEmptyMessageDelayed(VIDEO_PLAY, 1000);
						isVideoViewResetMode = false;
						this.cancel();
						t.cancel();
					}
				}
			};
			t.schedule(tt, 50, 50);
		}
	}
	
	/**
	 * vol is the given volume when it is positive and 1.0 otherwise: 0.4 gives 0.4, while 0 or -1
	 * gives full volume. The path track is rebuilt rather than adjusted. An empty path restarts
	 * the current track at its saved position; a non-empty path starts that file from the
	 * beginning. An empty path with no current track throws inside the try and is only logged.
	 */
	public void setVolume(float volume, String path) {
		float vol = 1f;
		if (volume > 0) {
			vol *= volume;
		}
		try {
			if (backgroundmusic != null) {
				backgroundmusic.setVolume(vol, vol);
			}
		} catch (Exception e) {}
		
		try {
			String savePath = "";
			int currentPosition = 0;
			if (path.length() <= 0) {
				savePath = backgroundmusicforpath.path;
				currentPosition = backgroundmusicforpath.getCurrentPosition();
			}
			else {
				savePath = path;
				currentPosition = 0;
			}
			stopBackgroundMusicForPath();
			backgroundmusicforpath = new MediaPlayer_();
			backgroundmusicforpath.path = savePath;
			setInitSound(backgroundmusicforpath, savePath);
			backgroundmusicforpath.setVolume(vol, vol);
			backgroundmusicforpath.setLooping(true);
			bglist.add(backgroundmusicforpath);
			if (currentPosition > 0) {
				backgroundmusicforpath.seekTo(currentPosition);
			}
			backgroundmusicforpath.start();
		} catch (Exception e) {
			FileWriteRead.Log("d", "cocos2d", "");
		}
	}
	
	
	
	/**
	 * Prepares mp synchronously and installs a completion listener. The listener reports the
	 * player's key to native code and then removes it from bgmList or mentList and releases it.
	 */
	private void setInitSound(MediaPlayer_ mp, String path) {
		System.gc();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				NativeMethod.audioPlayerDidFinishPlaying(((MediaPlayer_)mp).key);
				releaseMediaPlayer(mp);
			}
		});
		FileWriteRead.Log("d", "HSSoundManager", "setInitSound : " + path);
		AssetFileDescriptor afd = null;
		FileInputStream inputstream = null;
		// Paths under external storage, under /data/data/, or containing the external SD path
		// (when that path is non-empty) are read as files. Any other path is treated as an asset
		// path, with a leading slash removed.
		try {
			/*
			- 제작 :player는 assets 뿐만 아니라 W5, external_sd에 컨텐츠가 저장될 수 있도록 구성해야함
			*/
			if(path.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) // "/mnt/sdcard" 
					|| path.startsWith("/data/data/")									 // "/data/data/...."
					|| (path.contains(NDKActivity.getNDKPathinfo().getExsdcard())		 // 가변성을 고려한 미래 외장SD && 값이 있을때
					&& !NDKActivity.getNDKPathinfo().getExsdcard().equals(""))){
				inputstream = new FileInputStream(path);
				// MediaPlayer allows the caller to close the descriptor once setDataSource
				// returns, so the stream is closed before prepare.
				mp.setDataSource(inputstream.getFD());
				inputstream.close();
				inputstream = null;
			}else{
				if (path.startsWith("/")) {
					path = path.substring(1);
				}
				afd = context.getAssets().openFd(path);
				mp.setDataSource(afd.getFileDescriptor(), 
								afd.getStartOffset(), 
								afd.getLength());
				afd.close();
				afd = null;
			}
			mp.prepare();
		} catch(Exception e) {
			try {
				if (afd != null) {
					afd.close();
				}
				if (inputstream != null) {
					inputstream.close();
				}
				// On failure the player is left unprepared and its path is marked "Exception
				// error".
				mp.path = "Exception error";
			} catch(Exception e2) { e2.printStackTrace(); mp.path = "Exception error"; }
		}
	}
	
	/**
	 * Each step has its own try, so a failing stop (for example on a player that was never
	 * prepared) still lets reset and release run. The listener is cleared so no completion
	 * callback follows.
	 */
	private static void release(MediaPlayer mp) {
		if (mp != null) {
			try { mp.stop();  }				catch (Exception e) {} 
			try { mp.setOnCompletionListener(null); }	catch (Exception e) {} 
			try { mp.reset();   }			catch (Exception e) {} 
			try { mp.release(); }			catch (Exception e) {} 
		}
	}
	
	MediaPlayer_ backgroundmusic = null;
	/**
	 * The new track starts only when the app is in the foreground; otherwise it stays prepared and
	 * resume starts it.
	 */
	public void playBackgroundMusic(String path) {
		stopBackgroundMusic();
		backgroundmusic = new MediaPlayer_();
		setInitSound(backgroundmusic, path);
		backgroundmusic.setLooping(true);
		if (isForeground() == true) {
			backgroundmusic.start();
		}
	}
	
	public void stopBackgroundMusic() {
		if (backgroundmusic != null) {
			release(backgroundmusic);
			backgroundmusic = null;
		}
	}
	
	MediaPlayer_ backgroundmusicforpath = null;
	/**
	 * Holds the path-based tracks; each play or setVolume call first empties it, so it normally
	 * holds one player.
	 */
	ArrayList<MediaPlayer_> bglist = new ArrayList<MediaPlayer_> ();
	public void playBackgroundMusicForPath(String path) {
		if (backgroundmusicforpath != null) {
			stopBackgroundMusicForPath();
		}
		backgroundmusicforpath = new MediaPlayer_();
		setInitSound(backgroundmusicforpath, path);
		backgroundmusicforpath.path = path;
		backgroundmusicforpath.setLooping(true);
		bglist.add(backgroundmusicforpath);
		if (isForeground() == true) {
			backgroundmusicforpath.start();
		}
	}
	
	/**
	 * Pauses and releases every tracked player, then forgets them all, including the current one.
	 */
	public void stopBackgroundMusicForPath() {
		for (int i=0; i<bglist.size(); i++) {
			MediaPlayer_ mp;
			mp = bglist.get(i);
			if (mp != null) {
				mp.pause();
				release(mp);
			}
		}
		bglist.clear();
		backgroundmusicforpath = null;
	}
	
	public void resumeBackgroundMusicForPath() {
		if (backgroundmusicforpath != null) {
			backgroundmusicforpath.start();
		}
	}
	
	public void pauseBackgroundMusicForPath() {
		try {
			for (int i=0; i<bglist.size(); i++) {
				MediaPlayer_ mp;
				mp = bglist.get(i);
				if (mp != null) {
					mp.pause();
				}
			}
		}
		catch (IllegalStateException e) {
		}catch (Exception e) {
		}
	}
	

	/**
	 * Several bgm players can play at once. The new one starts immediately, whether or not the app
	 * is in the foreground.
	 */
	public void playBGM(String path, boolean isLoop, int key) {
		MediaPlayer_ mp = new MediaPlayer_();
		setInitSound(mp, path);
		mp.setLooping(isLoop);
		mp.key = key;
		mp.path = path;
		bgmList.add(mp);
		mp.start();
	}
	
	public void stopAllBGM() {
		try {
			if (bgmList != null) {
				for (MediaPlayer_ mp : bgmList) {
					release(mp);
				}
				bgmList.clear();
			}
		} catch ( Exception e ) {
			
		}
	}
	
	public void playSingleSound(String path, int key, boolean volume_off) {
		MediaPlayer_ mp = new MediaPlayer_();
		setInitSound(mp, path);
		if(volume_off){
			mp.setVolume(0, 0);
		}
		mp.key = key;
		mp.path = path;
		mp.SoundType = "DEFAULT";
		mentList.add(mp);
		mp.start();
	}
	
	/**
	 * A path may carry markers in the form file**type++tag. For example,
	 * "a.mp3**narration++narration stop" gives type "narration", tag "narration stop" and path
	 * "a.mp3". The ** marker must come before ++, or substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public void playSound(String path, int key, boolean volume_off) {
		String SoundType = "DEFAULT";
		String SoundTag  = "DEFAULT";
		//태그 체킹
		if(path.contains("++") && path.contains("**")){
			int type = path.indexOf("**");
			int tag = path.indexOf("++");
			SoundType = path.substring(type+"**".length(),tag);
			SoundTag =  path.substring(tag+"++".length(),path.length());
			
			//file path
			path = path.substring(0, type);
		}
		MediaPlayer_ mp = new MediaPlayer_();
		if(volume_off){
			mp.setVolume(0, 0);
		}
		mp.key = key;
		mp.path = path;
		mp.SoundType = SoundType;

		// The tag's stop runs before the new player is added to mentList, so the new sound is not
		// stopped with the rest.
		if(SoundTag.equals("narration stop")){
			StopNarration();
		}else if(SoundTag.equals("all stop")){
			stopAllSound(NDKVarDefine.SoundStopMode_Tag);
		}
		setInitSound(mp, path);
		mentList.add(mp);
		mp.start();
	}
	/**
	 * Returns 1 when the path is not a regular file. Otherwise it returns the duration in
	 * milliseconds, rounded up to the next whole second only when the remainder is 500 or more:
	 * 2,600 becomes 3,000, while 2,400 stays 2,400.
	 */
	public int getPlayTimeForSound(String path){
		int mil;
		int ONESEC = 1000; 
		if(new File(path).isFile() == false){
			mil = 1;
		}else{
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(path);
			String dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			mil = Integer.parseInt(dur);
			int remain = mil % ONESEC;
			int revision = ONESEC - remain ;
			
			//반올림
			if(remain > 499){
				mil += revision;
			}
		}
		
		return mil;
	}
	/**
	 * Releases every narration player in mentList and remembers its key. The finish callbacks are
	 * sent with tag 1 only after the list is updated. singlesound is always stopped as well,
	 * whatever its type.
	 */
	public void StopNarration(){
		ArrayList<Integer> keyList = new ArrayList<Integer>(); 
		ArrayList<Integer> IndexList = new ArrayList<Integer>(); 
		if(mentList != null){
			for(int i = 0 ; i < mentList.size() ; i++){
				if(mentList.get(i).SoundType.equals("narration")){
					keyList.add(mentList.get(i).key);
					release(mentList.get(i));
					IndexList.add(i);
				}
			}
			// remove from the end so the collected indices stay valid
			for(int i = IndexList.size() - 1 ; i >= 0 ; i--){
				mentList.remove((int)IndexList.get(i));
			}
		}
		//1이면 Obserble function 호출 
		for(int i = 0 ; i <keyList.size() ; i++){
			NativeMethod.audioPlayerDidFinishPlayingWithTag(keyList.get(i), 1);
		}
		stopSingleSound();
	}
	
	/**
	 * "_jdoe" is removed from both paths before they are compared, so a file named with the suffix
	 * and one named without it match. Only the first match is released and reported.
	 */
	public void stopSound_for_path(String path) {
		if(mentList != null){
			for (int i=0; i<mentList.size(); i++) {
				String oriPath = mentList.get(i).path;
				if (oriPath.contains("_jdoe")) {
					oriPath = oriPath.replace("_jdoe", "");
				}
				if (path.contains("_jdoe")) {
					path = path.replace("_jdoe", "");
				}
				if (oriPath.equals(path)) {
					try {
						if (mentList.size() > i) {
							release(mentList.get(i));
							NativeMethod.audioPlayerDidFinishPlaying(mentList.get(i).key);
							mentList.remove(i);
						}
					} catch (IndexOutOfBoundsException e) {
						mentList.clear();
						return;
					} catch (Exception e) {
						mentList.clear();
						return;
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Every mode releases all mentList players and rebuilds the effect pool. SoundStopMode_None
	 * reports only narration keys, SoundStopMode_Tag reports every key and stops singlesound, and
	 * SoundStopMode_EndViewer calls the native release instead. Any other mode, such as NextPage,
	 * only releases. mentList must not be null here.
	 */
	public void stopAllSound(int stopmode) {
		ArrayList<Integer> Keylist = new ArrayList<Integer>();
		for (int i=0; i<mentList.size(); i++) {
			Keylist.add(mentList.get(i).key);
			if(stopmode == NDKVarDefine.SoundStopMode_None){
				if(mentList.get(i).SoundType.equals("narration")){
					NativeMethod.audioPlayerDidFinishPlayingWithTag(mentList.get(i).key, 1);
				}
			}
			release(mentList.get(i));
		}
		mentList.clear();
		
		if(stopmode == NDKVarDefine.SoundStopMode_Tag){
			for(int i = 0 ; i < Keylist.size() ; i++){
				NativeMethod.audioPlayerDidFinishPlayingWithTag(Keylist.get(i), 1);
			}
			stopSingleSound();
		}else if(stopmode == NDKVarDefine.SoundStopMode_EndViewer){
			NativeMethod.hssoundmanagerRelease();
		}
		if (soundpoolmanager != null) {
			unloadAllEffect();
		}
	}
	
	/**
	 * Stops only the first player with the given key and sends no finish callback.
	 */
	public void stopSoundWithKey(int key) {
		MediaPlayer_ remover = null;
		if (mentList != null) {
			for(MediaPlayer_ mp : mentList) {
				if(mp.key == key) {
					remover = mp;
					break;
				}
			}
		}
		if (remover != null) {
			mentList.remove(remover);
			release(remover);
		}
	}
	
	/**
	 * Replaces singlesound using the same **type++tag parsing as playSound. Its key is
	 * RETURN_CALLBACK_IN_NDK, so completion is reported with that value.
	 */
	public void playSingleSound(String path) {
		String SoundType = "DEFAULT";
		String SoundTag  = "DEFAULT";
		
		//태그 체킹
		if(path.contains("++") && path.contains("**")){
			int type = path.indexOf("**");
			int tag = path.indexOf("++");
			SoundType = path.substring(type+"**".length(),tag);
			SoundTag =  path.substring(tag+"++".length(),path.length());
			
			//file path
			path = path.substring(0, type);
		}
		
		if(SoundTag.equals("narration stop")){
			StopNarration();
		}else if(SoundTag.equals("all stop")){
			stopAllSound(NDKVarDefine.SoundStopMode_Tag);
		}
		
		if (singlesound != null) {
			try {
				release(singlesound);
				singlesound = null;
			} catch (Exception e) {}
		}
		singlesound = new MediaPlayer_();
		singlesound.key = RETURN_CALLBACK_IN_NDK;
		singlesound.SoundType = SoundType;
		setInitSound(singlesound, path);
		singlesound.start();
	}
	
	public void stopSingleSound() {
		if (singlesound != null) {
			try {
				release(singlesound);
				singlesound = null;
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Records each loaded sample id so that removeAll can unload them. When a sample requested
	 * with playnow finishes loading, the load listener plays it once.
	 */
	private class SoundPoolManager extends SoundPool {
		private List<Integer> soundId = new ArrayList<Integer>();
		private Context mContext;
		public int playnowId;
		
		public SoundPoolManager(Context theContext, int maxStreams, int streamType, int srcQuality) {
			super(maxStreams, streamType, srcQuality);
			mContext = theContext;
			playnowId = -1;
			
			setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					if (playnowId == sampleId) {
						int streamVolume = ((AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE)).
								getStreamVolume(AudioManager.STREAM_MUSIC);
						play(sampleId, streamVolume, 
								streamVolume, 1, 0, 1.0f);
					}
				}
			});
		}
		
		/**
		 * playnowId is reset before loading so that an earlier request cannot trigger playback; it
		 * is set to the returned id only when playnow is true. Asset paths gain "_jdoe" before
		 * ".mp3" when absent, so "bgm/a.mp3" becomes "bgm/a_jdoe.mp3". File paths are loaded as
		 * they are.
		 */
		public int addSound(String path, boolean playnow) {
			int key = 0;
			playnowId = -1;
			try {
				/*
				- 제작 :player는 assets 뿐만 아니라 W5, external_sd에 컨텐츠가 저장될 수 있도록 구성해야함
				*/
				if(path.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) // "/mnt/sdcard" 
						|| path.startsWith("/data/data/")									 // "/data/data/...."
						|| (path.contains(NDKActivity.getNDKPathinfo().getExsdcard())		 // 가변성을 고려한 미래 외장SD && 값이 있을때
						&& !NDKActivity.getNDKPathinfo().getExsdcard().equals(""))){

					key = load(path, 1);
				}else{
					String assetPath = path;
					if (assetPath.contains("_jdoe") == false) {
						assetPath = assetPath.replace(".mp3", "_jdoe.mp3");
					}
					if (assetPath.startsWith("/")) {
						assetPath = assetPath.substring(1);
					}
					AssetFileDescriptor afd = context.getAssets().openFd(assetPath);
					key = load(afd, 1);
				}
				if (key >= 0) {
					soundId.add(key);
				}
			} catch (Exception e) { 
				FileWriteRead.Log("d", "addSound.Sound : ", "" + path);
			}
			if (playnow == true) {
				playnowId = key;
			}
			return key;
		}
		
		public void stopAllSound() {
			removeAll();
		}
		
		public void removeAll() {
			if (soundId != null) {
				if (soundId.size() > 0) {
					for (int i=0; i<soundId.size(); i++) {
						int id = soundId.get(i);
						unload(id);
					}
					soundId.clear();
				}
			}
		}
		
	}
	
	//not bgm
	public void playEffect(String path) {
		// Only the tag is used from the markers; the type part is parsed but not kept.
		FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!! BMA PLAY EFFECT PATH : " + path);
		String SoundTag  = "DEFAULT";
		
		//태그 체킹
		if(path.contains("++") && path.contains("**")){
			int type = path.indexOf("**");
			int tag = path.indexOf("++");
			path.substring(type+"**".length(),tag);
			SoundTag =  path.substring(tag+"++".length(),path.length());
			
			//file path
			path = path.substring(0, type);
		}
		// asset paths are relative; an absolute path must be a file
		if (path.startsWith("/") && new File(path).exists() == false) {
			return;
		}
		// Unloads earlier effects so only the new one stays loaded. An "all stop" tag then
		// replaces the whole pool through unloadAllEffect before loadEffect runs.
		soundpoolmanager.removeAll();
		if(SoundTag.equals("narration stop")){
			StopNarration();
		}else if(SoundTag.equals("all stop")){
			stopAllSound(NDKVarDefine.SoundStopMode_Tag);
		}
		loadEffect(path, true);
	}
	//load effect
	public int loadEffect(String path, boolean playnow) {
		//여기서 리무브
		if (isNewPageLoad) {
			isNewPageLoad = false;
			unloadAllEffect();
		}
		return soundpoolmanager.addSound(path, playnow);
	}
	/**
	 * Always ends with a fresh pool built on the current context, whether or not one existed
	 * before.
	 */
	public void unloadAllEffect() {
		if (soundpoolmanager != null) {
			soundpoolmanager.removeAll();
			soundpoolmanager.release();
			soundpoolmanager = null;
		}
		soundpoolmanager = new SoundPoolManager(context, MAX_PLAY_COUNT, AudioManager.STREAM_MUSIC, 0);
	}
	
	/**
	 * Set by nextPage and endViewer and cleared by the next loadEffect.
	 */
	boolean isNewPageLoad = false;
	public void onEnter() {
	}
	public void onEnterTransitionDidFinish() {
	}
	public void startPage(int pageNum, int totalPage) {
	}
	
	/**
	 * Used by the completion listener. Removes the player from whichever list holds it, then
	 * releases it.
	 */
	public void releaseMediaPlayer(MediaPlayer mp) {
		if (mp != null) {
			if (bgmList != null) {			
				if (bgmList.contains(mp)) {
					bgmList.remove(mp);
				}
			}
			if (mentList != null) {
				if (mentList.contains(mp)) {
					mentList.remove(mp);
				}
			}
			release(mp);
		}
	}
	
	/**
	 * Maps each callback name to its object; cleared on every page change and set to null by
	 * purgeHSSoundManager.
	 */
	public HashMap<String, Object> customButtonList = null;
	/**
	 * Registers the native button first and then stores the object under cbName; a repeated cbName
	 * replaces the earlier object.
	 */
	public void addButton(String normalPath, String pressPath, float positionX, float positionY, String cbName, Object object, int tag) {
		NativeMethod.addButton(normalPath, pressPath, positionX, positionY, cbName, tag);
		customButtonList.put(cbName, object);
	}
	
	
   public AudioRecord audiorecordManager = null;
   
	/**
	 * Converts viewer coordinates to screen pixels. The non-wide viewer offsets x by the menu bar
	 * width. The method only stores the values and posts VIDEO_PLAY, so the view changes later on
	 * the handler's thread.
	 */
	public void playVideo(String path_, float x_, float y_, float width_, float height_,
			int isLoop_, boolean seekMode_, int key_) {
		path = path_;
		if(!NDKActivity.isWideViewer){
			x = Math.round(InterfaceFrame.getinstance().getMenubarWidth()+GetSizeResolution.getinstance().GetOperaterWidth(x_));
			y = Math.round(GetSizeResolution.getinstance().GetOperaterHeight(y_));
		}else{
			x = GetSizeResolution.getinstance().GetOperaterWidth(x_);
			y = (float)Math.round(GetSizeResolution.getinstance().get_BSC_height(y_));
		}
		if(!NDKActivity.isWideViewer){
			width = (float)Math.ceil(GetSizeResolution.getinstance().GetOperaterWidth_byViewer(width_));
		}else{
			width = (float)Math.ceil(GetSizeResolution.getinstance().get_BSC_width(width_));
		}
		if(!NDKActivity.isWideViewer){
			height = Math.round(GetSizeResolution.getinstance().GetOperaterHeight(height_));
		}else{
			height = Math.round(GetSizeResolution.getinstance().get_BSC_height(height_));
		}
		isLoop = isLoop_;
		seekMode = seekMode_;
		key = key_;
		videohandler.sendEmptyMessage(VIDEO_PLAY);
	}
	public void seekVideo(float position_time){
		try{
			if(videoview_ != null){
				videoview_.Seek_Position(position_time);
			}
		}catch(Exception e){}
	}
	/**
	 * true starts the player and its update timer at a 50 interval; false pauses both.
	 */
	public void playNpauseOfVideo(boolean status){
		try{
			if(videoview_ != null){
				if(status == true){
					videoview_.mPlayer.start();
					videoview_.startUpdateTimer(50);
				}else{
					videoview_.mPlayer.pause();
					videoview_.StopUpdateTimer();
				}
			}
		}catch(Exception e){}
	}
	
	/**
	 * Views waiting for deferred removal: VIDEO_PLAY appends each new view, and each VIDEO_DESTROY
	 * removes the oldest one after 600 ms.
	 */
	public List<VideoView_> videoViewList = new ArrayList<VideoView_>();
	public final int VIDEO_PLAY = 1000;
	public final int VIDEO_INVISIBLE = 1001;
	public final int VIDEO_DESTROY	= 1003 ; 
	
	/**
	 * Set by pause when a video was playing; resume uses it to replay the video once the GL
	 * surface exists.
	 */
	public boolean isVideoViewResetMode;
	
	/**
	 * The version string is cut to one character after the first dot ("4.1.2" becomes "4.1") and
	 * is only logged. A pending VIDEO_PLAY is removed so a queued request does not recreate the
	 * view. API 10 and below only hide the video; newer versions pause it and destroy the view.
	 */
	public void removeCurrentRes() {
		System.gc();
		ViewerPageTransition();
		String version = Build.VERSION.RELEASE.substring(0, Build.VERSION.RELEASE.indexOf(".")+2); // 2.3, 4.1
		FileWriteRead.Log("d", "cocos2d", ""+version);
		videohandler.removeMessages(VIDEO_PLAY);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			videohandler.sendEmptyMessage(VIDEO_INVISIBLE);
		} else {
			if (videoview_ != null) {
				if (videoview_.mPlayer != null) {
					videoview_.mPlayer.setLooping(false);
					videoview_.mPlayer.pause();
				}
			}
			videohandler.sendEmptyMessage(VIDEO_DESTROY);
		}
		
		try {
			customButtonList.clear();
		} catch (Exception e) {}

		stopAllBGM();
		stopSingleSound();
		try {
			unloadAllEffect();
		} catch (Exception e) {}
	}
	
	/**
	 * Clears the page and then stops mentList in EndViewer mode, which also triggers the native
	 * release.
	 */
	public void endViewer() {
		removeCurrentRes();
		stopAllSound(NDKVarDefine.SoundStopMode_EndViewer);
		isNewPageLoad = true;
	}
	
	/**
	 * Same teardown as endViewer, but the NextPage mode only releases mentList players without
	 * callbacks.
	 */
	public void nextPage() {
		removeCurrentRes();
		stopAllSound(NDKVarDefine.SoundStopMode_NextPage);
		isNewPageLoad = true;
	}
}
