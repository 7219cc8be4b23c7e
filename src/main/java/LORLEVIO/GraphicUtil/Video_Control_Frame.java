/*
 * A full-screen overlay of playback controls drawn over a video view that it drives through the
 * view's player, audio manager and playlist fields. The constructor builds every child in a fixed
 * order, with each position and size scaled from design-space numbers by fix_x/fix_y. It then
 * gives the video view its timeHandle so that progress updates flow back into the time labels and
 * the seek bar. A shared auto-hide timer hides the controls after about two ticks of 2990 ms.
 * Almost every touch first stops that timer and then restarts it, so the controls stay up while
 * the user interacts. A lock mode narrows every show/hide pass to the lock button alone.
 */
package LORLEVIO.GraphicUtil;

import Bluepin.lib.GetSizeResolution;

import Bluepin.lib.FileWriteRead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import taltemex.cont.POLI_ENGLISH.R;

import java.util.Timer;
import java.util.TimerTask;

public class Video_Control_Frame extends FrameLayout{

	public boolean is_pause= false;
	BWKVideoView vdo;
	
	/**
	 * Repeating timer used while prev/next is held down; it exists only between
	 * set_Seek_Timer(true) and set_Seek_Timer(false).
	 */
	private TimerTask 						seekTimerTask = null;
	private Timer 							Seektimer = null;
	/**
	 * Auto-hide timer; guarded by synchronized set_layout_Timer because its task runs on the Timer
	 * thread while restarts come from UI listeners.
	 */
	private TimerTask layoutTimerTask = null;
	private Timer layoutTimer = null;

	Button play,prev,next,sizeChange,home,Mute,lock;
	CustomSeekbar mMovie_Progress_SeekBar,mSoundseekbar;

	TextView txt_curTime,txt_totalTime;

	/**
	 * Seek step in milliseconds passed to Seek_Position; its sign picks the direction (-1000 for
	 * prev, +1000 for next) and it doubles on each tick.
	 */
	int SEEK_TIMER;
	boolean islongPush;
	/**
	 * toggle_task marks the first auto-hide tick, so hiding happens on the second. mPlayertask
	 * lets only one pending drag message reach mPlayerHandler at a time. isopensoundbar tracks
	 * whether the volume bar is open.
	 */
	boolean toggle_task,mPlayertask,isopensoundbar;
	float FONT_SCALE;
	Context context;
	Activity Ac;
	int REVISION;
	Handler mPlayerHandler,mSoundHandler; 	
	/**
	 * isstoptracking tells mPlayerHandler whether the drag has ended, so it must seek and resume
	 * rather than only update the time label.
	 */
	public boolean m_isScreenLock,isFirstInit,isstoptracking;
	public Video_Control_Frame(Context c,BWKVideoView v) {

		super(c);
		context = c;
		vdo = v;
		FONT_SCALE = getResources().getDisplayMetrics().scaledDensity;
		islongPush = false ;
		toggle_task = false;
		mPlayertask = false;
		
		Video_Control_Frame.this.bringToFront();
		Ac = ((Activity)context);
		DisplayMetrics dis = new DisplayMetrics (); 
		Ac.getWindowManager().getDefaultDisplay().getMetrics(dis);
		// Both branches give 800 minus the display height in pixels; for example a 720-pixel-high
		// display gives 80, and 800 gives 0.
		if(800-dis.heightPixels != 0){
			REVISION = 800-dis.heightPixels;
		}else{
			REVISION = 0;
		}
		
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams((int)GetSizeResolution.getinstance().screenWidth, (int)GetSizeResolution.getinstance().screenHeight);
		layout.gravity = Gravity.CENTER;

		ImageView Back_View = new ImageView(context);
		FrameLayout.LayoutParams Back_layout = new FrameLayout.LayoutParams((int)GetSizeResolution.getinstance().screenWidth, (int)GetSizeResolution.getinstance().screenHeight);
		Back_layout.gravity = Gravity.CENTER;
		Back_View.setLayoutParams(Back_layout);
		
		Back_View.setBackgroundResource(R.drawable.mov_control_back);
		addView(Back_View);
		
		setLayoutParams(layout);
		set_btn_play();
		set_btn_next();
		set_btn_prev();
		set_btn_sizeChange();
		set_Movie_SeekBar();
		set_Sound_SeekBar();
		set_Txt_time();
		set_btn_Mute();
		set_btn_home();
		set_btn_lock();
		// The video view posts its position and duration in milliseconds to this handler; see
		// timeHandle.
		v.timeHandle = timeHandle;

		Video_Control_Frame.this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The background image is a child too, so if any child is visible the tap hides
				// everything and stops the timer; otherwise it shows everything and restarts the
				// countdown.
				if(!vdo.dialog.isShowing()){
					int Visible = View.VISIBLE;
					for(int i=0;i<getChildCount();i++){
						if(getChildAt(i).getVisibility() == View.VISIBLE){
							Visible = View.GONE;
						}
					}
					if(Visible == View.GONE){
						set_layout_Timer(false);
					}else{
						set_layout_Timer(false);
						set_layout_Timer(true);
					}
					Set_all_Visible(Visible);
				}
			}
		});

		// Armed at construction so that the controls start visible and hide on their own after
		// about three seconds.
		set_layout_Timer(true);

	}
	public void  set_prev_next_ui(){
		// With a list of three paths and the current one at index 2, next is hidden. With an empty
		// list, indexOf gives -1, which equals size-1, so next is hidden too.
		if(vdo.getPathList().indexOf(vdo.video_Path)==0){
			PrevBttuonVisible(false);
		}else{
			PrevBttuonVisible(true);
		}
		if(vdo.getPathList().indexOf(vdo.video_Path)==vdo.getPathList().size()-1){
			NextBttuonVisible(false);
		}else{
			NextBttuonVisible(true);
		}
	}
	void set_btn_home(){
		home = new Button(context);
		FrameLayout.LayoutParams home_layout = new FrameLayout.LayoutParams(fix_x(50),fix_y(80));
		home_layout.gravity = Gravity.LEFT;
		home_layout.leftMargin = fix_x(17);
		home_layout.topMargin = fix_y(11);
		home.setLayoutParams(home_layout);
		home.setBackgroundResource(R.drawable.btn_control_close);

		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears both playlists before EXIT, but only when PathList is non-null; UrlList
				// is cleared in the same step.
				if(vdo.PathList != null){
				vdo.PathList.clear();
				vdo.UrlList.clear();
				}
				vdo.EXIT();

			}
		});
		addView(home);
	}
	
	void set_btn_lock(){
		lock = new Button(context);
		FrameLayout.LayoutParams home_layout = new FrameLayout.LayoutParams(fix_x(67),fix_y(81));
		home_layout.gravity = Gravity.LEFT;
		home_layout.leftMargin = fix_x(1196);
		home_layout.topMargin = fix_y(13);
		lock.setLayoutParams(home_layout);
		lock.setBackgroundResource(R.drawable.lock_off);

		lock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlocking shows all controls again. Locking hides every child except the lock
				// button and restarts the timer, so later hiding passes toggle only the lock.
				if(m_isScreenLock){
					m_isScreenLock = m_isScreenLock ? false : true;
					lock.setBackgroundResource(R.drawable.lock_off);
					Set_all_Visible(View.VISIBLE);
				}else{
					lock.setBackgroundResource(R.drawable.lock_on);
					for(int i=0;i<getChildCount();i++){
						if(!getChildAt(i).equals(lock)){
							getChildAt(i).setVisibility(View.GONE);
						}
					}
					m_isScreenLock = m_isScreenLock ? false : true;
					set_layout_Timer(false);
					set_layout_Timer(true);
				}
			}
		});
		m_isScreenLock = false;
		addView(lock);
	}
	void set_btn_Mute(){
		Mute = new Button(context);
		FrameLayout.LayoutParams Mute_layout = new FrameLayout.LayoutParams(fix_x(62),fix_y(54));
		Mute_layout.gravity = Gravity.LEFT;
		Mute_layout.leftMargin = fix_x(1177);
		Mute_layout.topMargin = fix_y(680);
		Mute.setLayoutParams(Mute_layout);
		Mute.setBackgroundResource(R.drawable.btn_soundbar_open);
		set_btnsound_img();

		isopensoundbar = false;
		Mute.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the volume bar open or closed; it starts GONE, and Set_all_Visible never
				// shows it, so this button is the only way to open it.
				if(isopensoundbar){
					isopensoundbar = isopensoundbar ? false : true;
					mSoundseekbar.setVisibility(View.GONE);
				}else{
					mSoundseekbar.setVisibility(View.VISIBLE);
					isopensoundbar = isopensoundbar ? false : true;
				}
				set_layout_Timer(false);
				set_layout_Timer(true);
			}
		});
		addView(Mute);
	}
	public void set_Sound_For_Device(){
		// Restarts the hide countdown only when the controls are showing, using play as the
		// visibility probe, then syncs the icon and the inverted bar with the current volume.
		if(play != null){
			if(play.getVisibility() == View.VISIBLE){
				FileWriteRead.Log("i", "!!!!!!!!", "!!!!!! SET LAYOUT FALSE true 13");
				set_layout_Timer(false);
				set_layout_Timer(true);
			}
		}
		set_btnsound_img();
		mSoundseekbar.setProgress(vdo.Audio_Manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)-vdo.Audio_Manager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * Unlike the other paths, this writes index to both the bar and the stream volume without the
	 * max-minus inversion.
	 */
	public void set_soundseekbar(int index){
		mSoundseekbar.setProgress(index);
		vdo.Audio_Manager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
	}
	void set_btnsound_img(){
		if(Mute != null){
			if(vdo.Audio_Manager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0){
				Mute.setBackgroundResource(R.drawable.btn_soundbar_open);
			}else{
				Mute.setBackgroundResource(R.drawable.btn_soundbar_close);
			}
		}
	}
	void set_Sound_SeekBar(){
		// Scaled without filtering, unlike the movie bar's bitmaps, which pass true.
		Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.sound_seekbar_timeline);
		Bitmap progress = BitmapFactory.decodeResource(context.getResources(), R.drawable.sound_seekbar_timeline_check);
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_sound_head);	
		mSoundseekbar = new CustomSeekbar(context,
				Bitmap.createScaledBitmap(background,fix_x(background.getWidth()),fix_y(background.getHeight()), false),
				Bitmap.createScaledBitmap(progress,fix_x(progress.getWidth()),fix_y(progress.getHeight()), false),
				Bitmap.createScaledBitmap(thumb,fix_x(thumb.getWidth()),fix_y(thumb.getHeight()), false),
				null,	
				CustomSeekbar.SEEKBARMODE_VER);
		FrameLayout.LayoutParams SeekBar_layout = (FrameLayout.LayoutParams) mSoundseekbar.getLayoutParams();
		SeekBar_layout.gravity = Gravity.LEFT | Gravity.TOP;
		SeekBar_layout.leftMargin = fix_x(1183);
		SeekBar_layout.topMargin = fix_y(333);
		addView(mSoundseekbar);
		mSoundseekbar.setMaxValue(vdo.Audio_Manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

		// The vertical bar is inverted: with a max volume of 15 and a current volume of 5,
		// progress is 10. The handler below turns progress back into max minus progress.
		mSoundseekbar.setProgress(vdo.Audio_Manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)-vdo.Audio_Manager.getStreamVolume(AudioManager.STREAM_MUSIC));
		mSoundseekbar.setVisibility(View.GONE);


		mSoundseekbar.setOnSeekBarChangeListener(new CustomSeekbar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(CustomSeekbar seekBar) {
				// This message carries no seekto, so the handler reads -1 and changes no volume;
				// only the hide timer restart that follows takes effect.
				if(mSoundHandler != null){
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putBoolean("layouttimer", true);
				msg.setData(bundle);
				mSoundHandler.sendMessage(msg);
				}
				FileWriteRead.Log("i", "!!!!!!!!", "!!!!!! SET LAYOUT FALSE true 14");
				set_layout_Timer(false);
				set_layout_Timer(true);
			}

			@Override
			public void onStartTrackingTouch(CustomSeekbar seekBar) {
				// At volume 0 the stream is unmuted before dragging, and the handler is created
				// lazily on the first drag. The current progress is applied at once and the hide
				// timer stays off until the drag ends.
				int nowVolume = vdo.Audio_Manager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if(nowVolume == 0){
					vdo.Audio_Manager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				}
				if(mSoundHandler == null){
					mSoundHandler = new Handler(){
						public void handleMessage(Message msg) {

							int  pro = msg.getData().getInt("seekto", -1);
							if(pro != -1){
								// Volume is set to max minus progress: with a max of 15 and
								// progress 4, the stream goes to 11, and the mute icon is
								// refreshed from the new volume.
								vdo.Audio_Manager.setStreamVolume(AudioManager.STREAM_MUSIC, vdo.Audio_Manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - msg.getData().getInt("seekto"), 0);
								set_btnsound_img();
							}
						}
					};	
				}
				if(mSoundHandler != null){
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putBoolean("layouttimer", false);
					bundle.putInt("seekto", seekBar.getProgress());
					msg.setData(bundle);
					mSoundHandler.sendMessage(msg);
					set_layout_Timer(false);
				}
			}

			@Override
			public void onProgressChanged(CustomSeekbar seekBar, int progress,boolean fromUser) {
				if(mSoundHandler != null){
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("seekto", seekBar.getProgress());
					msg.setData(bundle);
					mSoundHandler.sendMessage(msg);
				}
			}
		});

	}
	void set_Movie_SeekBar(){



		Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_movplayer_timeline);
		Bitmap progress = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_movplayer_timeline_check);
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_movplayer_head);
		Bitmap downloadprogress = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_movplayer_timeline_loading);
		mMovie_Progress_SeekBar= new CustomSeekbar(context,
				Bitmap.createScaledBitmap(background,fix_x(background.getWidth()),fix_y(background.getHeight()), true),
				Bitmap.createScaledBitmap(progress,fix_x(progress.getWidth()),fix_y(progress.getHeight()), true),
				Bitmap.createScaledBitmap(thumb,fix_x(thumb.getWidth()),fix_y(thumb.getHeight()), true),
				Bitmap.createScaledBitmap(downloadprogress,fix_x(downloadprogress.getWidth()),fix_y(downloadprogress.getHeight()), true),
				CustomSeekbar.SEEKBARMODE_HOR);

		FrameLayout.LayoutParams SeekBar_layout = (FrameLayout.LayoutParams) mMovie_Progress_SeekBar.getLayoutParams();
		SeekBar_layout.gravity = Gravity.LEFT | Gravity.TOP;
		SeekBar_layout.leftMargin = fix_x(235);
		SeekBar_layout.topMargin = fix_y(683);
		addView(mMovie_Progress_SeekBar);
		// 100 is only an initial range; each timeHandle message replaces it with the duration in
		// milliseconds.
		mMovie_Progress_SeekBar.setMaxValue(100);

		mMovie_Progress_SeekBar.setOnSeekBarChangeListener(new CustomSeekbar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(CustomSeekbar seekBar) {
				// The final seek is sent only if mPlayerHandler exists, and that handler is
				// created only by a drag that began after the player position passed 0.
				if(!vdo.nowLoading){
					if(vdo.mExoPlayer != null && mPlayerHandler != null){
						{
							mPlayertask = true;
							Message msg = new Message();
							Bundle bundle = new Bundle();
							int  pro = seekBar.getProgress();
							bundle.putInt("seekto", pro);
							bundle.putInt("progress", pro);
							isstoptracking = true;
							msg.setData(bundle);
							mPlayerHandler.sendMessage(msg);
						}
					}

					set_layout_Timer(true);
				}
			}

			@Override
			public void onStartTrackingTouch(CustomSeekbar seekBar) {
				// Pausing playback and the update timer stops timeHandle from moving the thumb
				// while the user drags it.
				isFirstInit = false;
				if(!vdo.nowLoading){
					if(vdo.mExoPlayer != null){ 
						if(vdo.mExoPlayer.getCurrentPosition() > 0){
							isstoptracking = false;
							vdo.StopUpdateTimer();
							vdo.mExoPlayer.setPlayWhenReady(false);
							if(mPlayerHandler == null){
								mPlayerHandler = new Handler(){
									public void handleMessage(Message msg) {
										if(vdo.mExoPlayer != null){
											// The handler acts only on messages with a progress
											// key while mPlayertask is set, and clears mPlayertask
											// afterward so that onProgressChanged may queue the
											// next message.
											if(mPlayertask && msg.getData().getInt("progress", -1) != -1){
												if(vdo.mExoPlayer.getPlayWhenReady()){
													vdo.StopUpdateTimer();
													vdo.mExoPlayer.setPlayWhenReady(false);
												}
												FileWriteRead.Log("d","Progress"," 1");
												// Progress is in milliseconds: 125000 gives 125 s,
												// shown as 02:05. A seek and resume happen only
												// after onStopTrackingTouch set isstoptracking.
												int curTime = msg.getData().getInt("progress")/1000;
												if(isstoptracking){
													vdo.doseek(msg.getData().getInt("progress"));
													vdo.mExoPlayer.setPlayWhenReady(true);
													btnStart();
												}
												vdo.cur_time = msg.getData().getInt("progress");
												txt_curTime.setText(String.format("%02d:%02d",
														(curTime / 60),
														(curTime % 60)
														));
											}
											mPlayertask = false;
										}
									}
								};	
							}
						}
					}
					FileWriteRead.Log("i", "!!!!!!!!", "!!!!!! SET LAYOUT FALSE 17");
					set_layout_Timer(false);
				}
			}

			@Override
			public void onProgressChanged(CustomSeekbar seekBar, int progress,boolean fromUser) {
				if(!vdo.nowLoading){
					// While the player is paused, each change queues at most one message, so the
					// time label follows the thumb without seeking.
					if(vdo.mExoPlayer != null && !vdo.mExoPlayer.getPlayWhenReady()&& !mPlayertask){
						if(mPlayerHandler != null){
							mPlayertask = true;
							Message msg = new Message();
							Bundle bundle = new Bundle();
							int  pro = seekBar.getProgress();
							bundle.putInt("seekto", pro);
							bundle.putInt("progress", progress);
							bundle.putBoolean("isstoptracking", false);
							msg.setData(bundle);
							isstoptracking = false;
							mPlayerHandler.sendMessage(msg);
						}
					}
				}
			}
		});
	}
	

	
	void Set_all_Visible(int Visible){
		set_btnsound_img();
		mSoundseekbar.setProgress(vdo.Audio_Manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)-vdo.Audio_Manager.getStreamVolume(AudioManager.STREAM_MUSIC));
		set_prev_next_ui();
		for(int i=0;i<getChildCount();i++){
			// Under lock only the lock button changes. Disabled children, such as prev/next at
			// either end of the list, are skipped and stay GONE.
			if(m_isScreenLock && getChildAt(i).equals(lock)){
				getChildAt(i).setVisibility(Visible);
			}else if(!m_isScreenLock){
				// The volume bar is never shown here; hiding closes it and resets isopensoundbar
				// so that the Mute button reopens it next time.
				if(getChildAt(i).equals(mSoundseekbar)){
					if(Visible == View.VISIBLE){
						continue;
					}else{
						if(getChildAt(i).isEnabled())
							getChildAt(i).setVisibility(Visible);
						isopensoundbar = false;
					}
					continue;
				}
				if(getChildAt(i).isEnabled())
					getChildAt(i).setVisibility(Visible);
			}
		}
		// When paused and unlocked the timer is stopped, so shown controls stay up. Otherwise the
		// countdown restarts.
		if(is_pause && !m_isScreenLock){
			set_layout_Timer(false);
		}else{
			set_layout_Timer(false);
			set_layout_Timer(true);
		}
	}
	
	void set_Txt_time(){
		float _FONT_SCALE = 0;
		// Text size in pixels is the smaller of the two scaled 30s; if fix_x(30)=36 and
		// fix_y(30)=27, the size is 27.
		if(fix_x(30) > fix_y(30)){
		 _FONT_SCALE = fix_y(30);
		}else{
		 _FONT_SCALE = fix_x(30);
		}
	
		
		 txt_curTime = new TextView(context);
		txt_curTime.setGravity(Gravity.LEFT);
		FrameLayout.LayoutParams cur_layout = new FrameLayout.LayoutParams(fix_x(200), fix_y(40));
		cur_layout.gravity = Gravity.LEFT;
		cur_layout.leftMargin = fix_x(155);
		cur_layout.topMargin = fix_y(695);
		
		txt_curTime.setTextColor(Color.WHITE);
		txt_curTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, _FONT_SCALE);
		txt_curTime.setLayoutParams(cur_layout);
		txt_curTime.setGravity(Gravity.LEFT);
		txt_curTime.setIncludeFontPadding(false);
		txt_curTime.setPadding(0, 0, 0, 0);
		
		addView(txt_curTime);

		
		txt_totalTime = new TextView(context);
		txt_totalTime.setGravity(Gravity.LEFT);
		FrameLayout.LayoutParams total_layout = new FrameLayout.LayoutParams(fix_x(200), fix_y(40));
		total_layout.gravity = Gravity.LEFT;
		total_layout.leftMargin = fix_x(1045);
		total_layout.topMargin = fix_y(695);
		
		
		txt_totalTime.setTextColor(Color.WHITE);
		txt_totalTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, _FONT_SCALE);
		txt_totalTime.setLayoutParams(total_layout);
		txt_totalTime.setGravity(Gravity.LEFT);
		txt_totalTime.setIncludeFontPadding(false);
		txt_totalTime.setPadding(0, 0, 0, 0);
		addView(txt_totalTime);
	}
	

	public Handler layouthandler =  new Handler(){
		// The Timer thread cannot touch views, so the hide is posted here. This handler is built
		// with no Looper argument, so it is bound to the thread that constructs the view.
		public void handleMessage(Message msg) {
			synchronized (Video_Control_Frame.this) {
			// The timer is cleared again under the same lock as set_layout_Timer in case it was
			// restarted before this message ran.
			if(layoutTimer !=  null && layoutTimerTask != null){
				toggle_task = false;
				FileWriteRead.Log("i", "!!!!!!!!", "!!!!!! SET LAYOUT HANDLER2");
				layoutTimer.cancel();
				layoutTimer = null;
				layoutTimerTask.cancel();
				layoutTimerTask = null;
			}
			}
			Set_all_Visible(View.GONE);
		}
	};

	public static void setIncludePaddinginfo(TextView tv, float Size)
	{

		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Size);
		tv.setIncludeFontPadding(false);

		int x= tv.getPaddingLeft();	//왼쪽
		int y = tv.getPaddingTop();		//상단
		int w = tv.getPaddingRight();	//우측
		int h = tv.getPaddingBottom();	//바닥

		// Left/top padding is scaled by the width factor and right/bottom by the height factor,
		// only when the scaled left padding is nonzero.
		if((int)GetSizeResolution.getinstance().get_BSC_width(x) != 0){
			x=(int)GetSizeResolution.getinstance().get_BSC_width(x);
			y=(int)GetSizeResolution.getinstance().get_BSC_width(y);
			w=(int)GetSizeResolution.getinstance().get_BSC_height(w);
			h=(int)GetSizeResolution.getinstance().get_BSC_height(h);
		}
		tv.setPadding(x, y, w, h);
	}
	void set_btn_sizeChange(){
		sizeChange = new Button(context);
		FrameLayout.LayoutParams sizeChange_layout = new FrameLayout.LayoutParams(fix_x(79),fix_y(80));
		sizeChange_layout.gravity = Gravity.LEFT;
		sizeChange_layout.leftMargin = fix_x(1056);
		sizeChange_layout.topMargin = fix_y(13);
		sizeChange.setLayoutParams(sizeChange_layout);
		sizeChange.setBackgroundResource(R.drawable.screen_large);
		

		// Only pauses the hide timer while pressed and restarts it on release; returning false
		// lets the button's own click handling run.
		sizeChange.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					set_layout_Timer(false);
					break;
				case MotionEvent.ACTION_UP:
					set_layout_Timer(true);
					break;

				}
				return false;
			}
		});

	}

	void set_btn_prev(){
		prev = new Button(context);
		FrameLayout.LayoutParams prev_layout = new FrameLayout.LayoutParams(fix_x(91),fix_y(77));

		prev_layout.gravity = Gravity.LEFT;
		prev_layout.leftMargin = fix_x(187);
		prev_layout.topMargin = fix_y(338);
		prev.setLayoutParams(prev_layout);
		prev.setBackgroundResource(R.drawable.btn_control_backward);
		prev.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isFirstInit = false;
				if(!vdo.nowLoading){
					if(vdo.mExoPlayer != null){
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							FileWriteRead.Log("i", "!!!!!!!!", "!!!!!! SET LAYOUT FALSE 1");
							set_layout_Timer(false);
							// Holding starts the doubling backward seek; it moves playback only
							// after onLongClick sets islongPush.
							SEEK_TIMER = -1000;
							set_Seek_Timer(true);

							break;
						case MotionEvent.ACTION_UP:
							// A release after a long press just ends the seek. A short tap starts
							// playback and moves to the previous item.
							if(islongPush ){
								islongPush  = false;
							}else{
								btnStart();
								vdo.PreMoive();

							}
							vdo.mExoPlayer.setPlayWhenReady(true);
							set_Seek_Timer(false);
							FileWriteRead.Log("i", "!!!!!!!!", "!!!!!! SET LAYOUT true 2");
							set_layout_Timer(true);
							v.playSoundEffect(SoundEffectConstants.CLICK);
							break;
						}
					}
				}
				return false;
			}
		});

		// Returning false keeps the touch flowing, so ACTION_UP still reaches the onTouch handler
		// above.
		prev.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				btnStart();
				islongPush = true;
				return false;
			}
		});
		addView(prev);
	}
	

	public void PrevBttuonVisible(boolean isEnable){
		if(isEnable){
			if(m_isScreenLock){
				prev.setVisibility(GONE);
			}else{
				prev.setVisibility(VISIBLE);
			}
		}else{
			prev.setVisibility(GONE);
		}
		prev.setEnabled(isEnable);
	}
	
	public void NextBttuonVisible(boolean isEnable){
		if(isEnable){
			if(m_isScreenLock){
				next.setVisibility(GONE);
			}else{
				next.setVisibility(VISIBLE);
			}
		}else{
			next.setVisibility(GONE);
		}
		next.setEnabled(isEnable);
	}
	void set_btn_next(){
		next = new Button(context);
		FrameLayout.LayoutParams next_layout = new FrameLayout.LayoutParams(fix_x(91), fix_y(77));
		next_layout.gravity = Gravity.LEFT;
		next_layout.leftMargin = fix_x(1000);
		next_layout.topMargin = fix_y(338);
		next.setLayoutParams(next_layout);
		next.setBackgroundResource(R.drawable.btn_control_forward);
		next.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isFirstInit = false;
				if(!vdo.nowLoading){
					if(vdo.mExoPlayer !=  null){
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					SEEK_TIMER = 1000;
					set_Seek_Timer(true);
					FileWriteRead.Log("i", "!!!!!!!!", "!!!!!! SET LAYOUT FALSE 3");
					set_layout_Timer(false);
					break;
				case MotionEvent.ACTION_UP:
					// After a long press playback resumes where the seek stopped; a short tap
					// resumes and calls videocomplete(true).
					if(islongPush){
						islongPush = false;
						vdo.mExoPlayer.setPlayWhenReady(true);
					}else{
						btnResume();
						vdo.videocomplete(true);
					}
					set_Seek_Timer(false);
					FileWriteRead.Log("i", "!!!!!!!!", "!!!!!! SET LAYOUT true 4");
					set_layout_Timer(true);
					v.playSoundEffect(SoundEffectConstants.CLICK);
					break;
				}}}
				return false;
			}
		});
		next.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				btnResume();
				islongPush = true;
				return false;
			}
		});
		addView(next);
	}

	public void set_Seek_Timer(boolean set){

		// Any exception while starting or stopping is caught and ignored.
		try{
		if (set && Seektimer == null){

			seekTimerTask = new TimerTask() { 
				@Override
				public void run()  {
					if(islongPush){
						vdo.Seek_Position(SEEK_TIMER);
						// From 1000 the step grows to 2000, 4000 and so on up to 32000, then to
						// 64000, and stays there because 64000 exceeds the limit.
						if(Math.abs(SEEK_TIMER) <= 32000){
							SEEK_TIMER = SEEK_TIMER * 2;
						}
					}
				}
			};

			Seektimer = new Timer();  

			// First run at delay 0, then every 990 ms; runs before the long-press flag is set do
			// nothing.
			Seektimer.schedule( seekTimerTask , 0, 990); 

		} else { 
			Seektimer.cancel(); 
			Seektimer = null; 
			seekTimerTask.cancel();
			seekTimerTask = null;
		}
		
		}catch(Exception e){};
	}

	public synchronized void set_layout_Timer(boolean set){
		if (set && layoutTimer == null){

			layoutTimerTask = new TimerTask() { 
				@Override
				public void run()  {
					// The first run, at delay 0, only sets toggle_task; the run about 2990 ms
					// later sees it set, stops the timer and posts the hide.
					if(toggle_task){
						toggle_task = false;
						set_layout_Timer(false);
						layouthandler.sendEmptyMessage(0);
					}else{
						toggle_task = true;
					}
				}
			};

			layoutTimer = new Timer();  

			layoutTimer.schedule(layoutTimerTask , 0, 2990); 

		} else { 
			if (layoutTimer != null && layoutTimerTask != null){
				layoutTimer.cancel(); 
				layoutTimer = null; 
				layoutTimerTask.cancel();
				layoutTimerTask = null;
			}
			toggle_task = false;
		}
	}
	

	public boolean onBackPressed() {
		// While locked, Back only reveals the lock button and returns false; otherwise it returns
		// true and leaves the decision to the caller.
		if(m_isScreenLock){
			if(lock.getVisibility() == GONE){
				lock.setVisibility(VISIBLE);
			}
			set_layout_Timer(false);
			set_layout_Timer(true);
			return false;
		}

		return true;
	}
	/**
	 * is_pause is set even without a player; Set_all_Visible reads it to decide whether to keep
	 * the controls up.
	 */
	public void btnPause(){
		if(vdo.mExoPlayer != null)
		{
			vdo.mExoPlayer.setPlayWhenReady(false);
			vdo.StopUpdateTimer();
			play.setBackgroundResource(R.drawable.btn_control_play);
		}
		is_pause = true;

	}
	public void btnResume(){
		btnStart();
	}

	public void btnStart(){
		if(vdo.mExoPlayer != null){
			vdo.mExoPlayer.setPlayWhenReady(true);
			vdo.startUpdateTimer();
			play.setBackgroundResource(R.drawable.btn_control_pause);
		}
		is_pause = false;
	}


	public Handler timeHandle = new Handler(){
		public void handleMessage(Message msg) {		    	
			// arg1 and arg2 are positions in milliseconds; minutes are not wrapped into hours, so
			// 3725000 ms shows as 62:05.
			int curTime = msg.arg1/1000;
			int totalTime = msg.arg2/1000;
			txt_curTime.setText(String.format("%02d:%02d",
					(curTime / 60),
					(curTime % 60)
					));

			txt_totalTime.setText(String.format("%02d:%02d",
					(totalTime / 60),
					(totalTime % 60)
					));
			
			// Max is set before progress so that a progress beyond the old 100 range is placed
			// against the real duration.
			mMovie_Progress_SeekBar.setMaxValue(msg.arg2);
			mMovie_Progress_SeekBar.setProgress(msg.arg1);
			// The volume icon and bar are refreshed only while the controls show, using Mute as
			// the probe.
			if(Mute.getVisibility() == View.VISIBLE){
				set_btnsound_img();
				mSoundseekbar.setProgress(vdo.Audio_Manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)-vdo.Audio_Manager.getStreamVolume(AudioManager.STREAM_MUSIC));
			}

		}
	};
	void set_btn_play(){
		play = new Button(context);
		FrameLayout.LayoutParams play_layout = new FrameLayout.LayoutParams(fix_x(123),fix_y(133));
		play_layout.gravity = Gravity.LEFT;
		play_layout.leftMargin = fix_x(578);
		play_layout.topMargin = fix_y(310);
		play.setLayoutParams(play_layout);
		play.setBackgroundResource(R.drawable.btn_control_pause);
		play.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isFirstInit = false;
				if(!vdo.nowLoading){
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					FileWriteRead.Log("i", "!!!!!!!!", "!!!!!! SET LAYOUT FALSE 5");
					set_layout_Timer(false);
					
					

					break;
				case MotionEvent.ACTION_UP:
					if(vdo.mExoPlayer != null){
						// Pausing leaves the hide timer stopped so the controls stay up; resuming
						// restarts the countdown.
						if(vdo.mExoPlayer.getPlayWhenReady()){
							btnPause();
							set_layout_Timer(false);
						}else{
							btnStart();
							set_layout_Timer(true);
	
						}
						v.playSoundEffect(SoundEffectConstants.CLICK);
					}
					
					FileWriteRead.Log("i", "!!!!!!!!", "!!!!!! SET LAYOUT true 6");
					break;
					
				}
			}
				return false;
			}

			
		});
		addView(play);

	}

	
	/**
	 * Converts a design-space x value or width to screen pixels through the shared resolution
	 * helper; fix_y does the same vertically.
	 */
	public int fix_x(int x){
		return (int) GetSizeResolution.getinstance().get_BSC_width(x);
	}
	public int fix_y(int y){
		return (int) GetSizeResolution.getinstance().get_BSC_height(y);
	}
}
