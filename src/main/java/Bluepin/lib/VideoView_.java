/*
 * Shows a video through an Android MediaPlayer inside a GLSurfaceView placed by top-left margins
 * in a FrameLayout, and reports preparation, progress, errors and the end of playback to
 * NativeMethod. The first surfaceCreated builds the player. After that, setVideo rebuilds it for a
 * new path. Once the player is prepared, onPrepared calls start, which seeks, plays and starts a
 * timer that sends position and duration to timeHandle. FileWriteRead.m_isPause and
 * FileWriteRead.videoseek are shared with other code: surfaceDestroyed saves the position while
 * paused, and start resumes from it.
 */
package Bluepin.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class VideoView_ extends GLSurfaceView implements
		SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {

	/** 예외 확인용 */
	boolean isexception = false;
	// 0 미플레이   1 플레이중   2 재시작
	int isplaying = 0;

	public MediaPlayer mPlayer;
	public int videokey;
	/**
	 * Compared only with REPEAT_MODE (0), so any other value plays once and reports the finish.
	 */
	public int videolooping = 0;
	public final int REPEAT_MODE = 0;
	public final int NON_REPEAT_MODE = 1;
	public String video_Path;
	boolean m_seekMode;
	int cur_time;
	/**
	 * Cached duration in milliseconds; 0 means the timer task reads it again, which is why
	 * setVideo resets it.
	 */
	int play_time = 0;
	public Handler timeHandle = null;
	public TimerTask updateTimerTask = null;
	public Timer timer = null;
	private Context context = null;
	FrameLayout.LayoutParams param = null;

	final String exception = "SHW-M250, ";

	Handler delayedStartHandler=null;
	Runnable delayedStartRunnable = null;
	/**
	 * Set when a seek paused a playing video, so onSeekComplete resumes it afterwards.
	 */
	private boolean isPausedBySeek=false;

	/** VideoView Constructor
	 * @param x: x Position of frame
	 * @param y: y Position of frame 
	 * @param width: Width size of frame 
	 * @param height: Height size of frame 
	 * @param path: Path of video
	 * @param looping: looping mode
	 * @param key: Action key of Video */
	public VideoView_(Context context_, int x, int y, int width, int height,	String path, int looping, boolean seekMode, int key) {
		super(context_);
		setZOrderMediaOverlay(false);
		FileWriteRead.Log("d", "cocos2d", "VideoView_ create");
		this.context = context_;
		video_Path = path;
		videokey = key;
		videolooping = looping;
		param = new FrameLayout.LayoutParams(width, height);
		param.gravity = Gravity.TOP | Gravity.LEFT;
		param.setMargins(x, y, 0, 0);
		this.setLayoutParams(param);

		// For example "/sdcard/a.mp4" becomes "/mnt/sdcard/a.mp4", while a path already containing
		// "/mnt" is kept.
		if(!video_Path.contains("/mnt") && video_Path.contains("/sdcard/")){
			video_Path = "/mnt"+path;
		}
		// No player exists until the surface is created; surfaceCreated starts playback.
		setHolder();
	}

	/** Video Setting Method
	 * @param x: x Position of frame
	 * @param y: y Position of frame 
	 * @param width: Width size of frame 
	 * @param height: Height size of frame 
	 * @param path: Path of video
	 * @param looping: looping mode 
	 * @param key: Action key of Video*/
	public void setVideo(int x, int y, int width, int height, String path, int looping, boolean seekMode, int key) {
		video_Path = path;
		videokey = key;
		videolooping = looping;
		play_time = 0;
		param = new FrameLayout.LayoutParams(width, height);
		param.gravity = Gravity.TOP | Gravity.LEFT;
		param.setMargins(x, y, 0, 0);
		this.setLayoutParams(param);

		if (!video_Path.contains("/mnt") && video_Path.contains("/sdcard/")) {
			video_Path = "/mnt" + path;
		}
		setVisibility(View.VISIBLE);
		// Does nothing until the first surface has been created.
		mediaplayerCreate();

	}

	
	private void setHolder() {
		try {

			// 8 bits per RGBA channel, a 16-bit depth buffer and no stencil.
			setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			getHolder().addCallback(this);
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
			// Replaces the format set on the line above, so the holder ends as RGB_888.
			getHolder().setFormat(PixelFormat.RGB_888);

		} catch (final Exception e) {

		}
	}

	/**
	 * Each step has its own try, so a throwing stop on an unprepared player still lets the
	 * listeners detach and release run; null is ignored.
	 */
	public static void release(MediaPlayer mp) {
		if (mp != null) {
			try {
				mp.stop();
			} catch (Exception e) {

			}
			try {
				mp.setOnPreparedListener(null);
			} catch (Exception e) {

			}
			try {
				mp.setOnCompletionListener(null);
			} catch (Exception e) {

			}
			try {
				mp.setOnBufferingUpdateListener(null);
			} catch (Exception e) {

			}
			try {
				mp.setOnErrorListener(null);
			} catch (Exception e) {

			}
			try {
				mp.setDisplay(null);
			} catch (Exception e) {

			}
			try {
				mp.release();
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// Stops the timer before release so its task stops polling this player.
		StopUpdateTimer();
		
		try {
			if (FileWriteRead.m_isPause) {
				if (mPlayer != null) {
					FileWriteRead.videoseek = mPlayer.getCurrentPosition();
					// For example 12340 ms is saved as 11840; positions of 500 or less are kept
					// unchanged.
					if (FileWriteRead.videoseek >500)	//반복재생시.. 끝에서 나왔다 들어오는 경우 fix 처리
						FileWriteRead.videoseek -= 500;
				}
			} else {
				// Outside a pause, losing the surface is reported to native code as the video
				// finishing.
				NativeMethod.audioPlayerDidFinishPlaying(videokey);
			}

		} catch (final Exception e) {

		}
		// pause 에서 다시 접근하는 부분에서 에러가 발생할수 있다. do, pause 에서 care 해줘야함.
		/**
		 * note: 여기서 mPlayer 타입을 null로 해주는 경우 나중에 문제를 일으킬 수 있다.
		 * */
		try {
			holder.removeCallback(this);
			if (mPlayer != null) {
				release(mPlayer);
				mPlayer = null;
			}
		} catch (final Exception e) {
		}
		System.gc();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Cleared by the first surfaceCreated, so later surfaces do not rebuild the player.
	 */
	boolean isfirstsurfaceCreated = true;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (isfirstsurfaceCreated) {
			isfirstsurfaceCreated = false;
			mediaplayerCreate();
		}
	}

	public void mediaplayerCreate() {
		FileWriteRead.Log("d", "cocos2d", "mediaplayerCreate");

		if (!isfirstsurfaceCreated) {
			// Any previous player is fully released before a new one is built.
			if (mPlayer != null) {
				release(mPlayer);
				mPlayer = null;
			}

			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			}

			try {
				// 모드 체크, looping set
				if (videolooping == REPEAT_MODE) {	
					// When isexception is true, looping is done by start and onCompletion through
					// runpost.
					if (!isexception) {
						mPlayer.setLooping(true);
					}
				}
				// listener interface 설정
				mPlayer.setOnPreparedListener(this);
				mPlayer.setOnCompletionListener(this);
				mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mp) {
						// Restarts the timer that Seek_Position stopped.
						startUpdateTimer(20);
						if(isPausedBySeek) {
							delayedStartHandler.postDelayed(delayedStartRunnable, 200);
						}
					}
				});
				mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// Only -38 is logged; every case returns false.
						switch (what) {
						case MediaPlayer.MEDIA_ERROR_UNKNOWN:
							break;
						case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
							break;
						case -38:
							FileWriteRead.Log("d", "VideoView_", "MediaPlayer.onError : "+ video_Path);
							break;
						default:
							break;
						}
						/* 리스너를 false를 리턴하여 처리되지 않았기 때문에 시스템의
						 * MediaPlayer.onCompletion(MediaPlayer) 가 호출된다 */
						return false;
					}
				});
				
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.setDisplay(getHolder());
				
				// 외부 저장소, 앱 데이터, 외장 sdcard 경로면 파일에서, 그 외는 에셋에서 읽는다
				if(video_Path.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) || video_Path.startsWith("/data/data/")
						|| (video_Path.contains(NDKActivity.getNDKPathinfo().getExsdcard()) && !NDKActivity.getNDKPathinfo().getExsdcard().equals("")))
				{
					FileInputStream inputstream = new FileInputStream(video_Path);
					mPlayer.setDataSource(inputstream.getFD());
					inputstream.close();
					mPlayer.prepare();
				} else {
					AssetFileDescriptor afd = context.getAssets().openFd(video_Path);
					mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					mPlayer.prepare();
					
				}
				
			} 
			catch (final Exception e) {
				// A failure anywhere in setup or prepare frees the sleep lock and reports the
				// error to native code; the handlers below are still created.
				NDKActivity.unlocksleep();
				NativeMethod.onerrorPrepare();
			}

			timeHandle = new Handler() {
				public void handleMessage(Message msg) {
					// Milliseconds become seconds: arg1 65500 and arg2 180000 are passed as total
					// 180.0 and current 65.5.
					float curTime = msg.arg1 / 1000f, totalTime = msg.arg2 / 1000f;
					NativeMethod.getseekbarPosition(totalTime, curTime);
				}
			};
			
			delayedStartHandler = new Handler();
			// Resumes after a seek; if start throws, the video is reloaded at once through
			// runpost(0).
			delayedStartRunnable = new Runnable() {
				@Override
				public void run() {
					try {
						if(mPlayer != null) {
							isPausedBySeek=false;
							mPlayer.start();
						}
					} catch (final Exception e) {
						runpost(0);
					}
				}
			};
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		/** 일시정지가 아니고 오디오 포커스 상태일때만 처리한다. */
		if (!FileWriteRead.m_isPause && NDKActivity.isAudioFocus) {
			StopUpdateTimer();
			try {
				FileWriteRead.Log("d", "test", "onCompletion");

				// Repeat mode with isexception reloads the video; otherwise the sleep lock is
				// freed and native code is told the video finished.
				if (videolooping == REPEAT_MODE && isexception) {
					isplaying = 0;
					runpost(0);
				} else {
					NDKActivity.unlocksleep();
					NativeMethod.audioPlayerDidFinishPlaying(videokey);
				}
			} catch (final Exception e) {
			}
		}
	}

	boolean prepared = false;
	boolean entertransitiondidfinish = false;

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		start();
	}

	public void onEnterTransitionDidFinish(){
		entertransitiondidfinish = true;
	}

	/** 플레이어에 Play 하나를 실행할 것을 명령한다 */
	public void start() {
		FileWriteRead.Log("d", "test", "MediaPlayer Start ! seek : "+ FileWriteRead.videoseek);
		NativeMethod.videoOnPrepare();
		NativeMethod.onPrepare();
		// Resumes from the saved position only when returning from a pause; otherwise playback
		// starts at 0.
		if(FileWriteRead.videoseek >0 && FileWriteRead.m_isPause){
			mPlayer.seekTo(FileWriteRead.videoseek);
		}else{
			mPlayer.seekTo(0);
		}
		mPlayer.start();
		// Cleared so that the next completion or surface loss is handled as normal playback.
		FileWriteRead.m_isPause = false;
		isplaying = 1;
		if (videolooping == REPEAT_MODE && isexception) {
			// With a duration of 30000 ms, the reload runs after 30010 ms, and only if isplaying
			// is still 1.
			runpost(mPlayer.getDuration() + 10);
		}
		startUpdateTimer(100);
	}

	/**
	 * position is a percentage of the duration: 37.5 of 200000 ms gives 75000, and 100 gives
	 * 200000, which is clamped to 199999.
	 */
	public void Seek_Position(float position) {
		StopUpdateTimer();
		if (delayedStartHandler != null) {
			// Cancels a resume still pending from an earlier seek so it cannot start playback
			// during this one.
			delayedStartHandler.removeCallbacks(delayedStartRunnable);
		}

		boolean isPlaying = false;
		if(mPlayer != null) isPlaying = mPlayer.isPlaying();
		
		if(isPlaying) {
			mPlayer.pause();
			isPausedBySeek = true;
		}
		int seek = Math.round(mPlayer.getDuration() * position / 100);

		if (seek >= mPlayer.getDuration()) {
			seek = mPlayer.getDuration() - 1;
		}
		
		mPlayer.seekTo(seek);
	}

	/**
	 * Creates a timer only when none is running, so repeated calls do not stack; it ticks every
	 * 200 ms after delay.
	 */
	public void startUpdateTimer(int delay) {
		if (updateTimerTask == null) {
			updateTimerTask = new TimerTask() {

				@Override
				public void run() {

					if (mPlayer != null) {
						try {
							try {
								// If the player is in the wrong state, the last cur_time is sent
								// again.
								cur_time = mPlayer.getCurrentPosition();
							}catch (IllegalStateException e) {}
							Message msg = new Message();
							msg.arg1 = cur_time;
							
							if (play_time <= 0) {
								
								play_time = mPlayer.getDuration();
							}
							msg.arg2 = play_time;
							timeHandle.sendMessage(msg);
						} catch (final Exception ex) {
						}
					}

				}
			};
			timer = new Timer();
			timer.schedule(updateTimerTask, delay, 200);
			
		}
	}

	/**
	 * Clears both references because a cancelled Timer cannot be scheduled again and
	 * startUpdateTimer checks for null.
	 */
	public void StopUpdateTimer() {
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (updateTimerTask != null) {
				updateTimerTask.cancel();
				updateTimerTask = null;
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * Resets the player and reloads video_Path asynchronously, which leads to onPrepared and start
	 * again. A delay of 0 always reloads; otherwise the reload happens only while isplaying is 1.
	 * Setting isplaying to 2 makes other pending delayed calls skip. A failure retries at once
	 * with 0.
	 */
	public void runpost(long time) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (mPlayer != null) {
						if (time == 0 || isplaying == 1) {
							isplaying = 2;
							mPlayer.stop();
							mPlayer.reset();
							mPlayer.setDataSource(video_Path);
							mPlayer.prepareAsync();
							
						}
					}
				} catch (final Exception e) {
					runpost(0);
				}
			}
		}, time);
	}
}
