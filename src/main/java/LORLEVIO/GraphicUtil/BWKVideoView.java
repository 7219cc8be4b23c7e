/*
 * Plays a list of encrypted videos with ExoPlayer while each file is still being downloaded. The
 * constructor splits comma-separated file paths and URLs into two parallel lists, picks the
 * starting pair and calls mediaplayerCreate, which starts a DownloadAndEncryptFileTask. That task
 * reports progress through SetDownloadPer, calls CanStart once playback can begin, and reports
 * failures through Error. CanStart builds the player in setPlayer, and a 90 ms timer sends the
 * position to timeHandle. Seeks are allowed only over bytes already on disk (iscanseek), the end
 * of a clip moves to the neighbouring pair in videocomplete, and EXIT tears everything down and
 * hands control back to the container activity.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.PowerControl;

import Bluepin.lib.FileWriteRead;
import Bluepin.lib.GetSizeResolution;
import Bluepin.lib.NativeMethod;
import Bluepin.lib.encrypt;

import IU.Util.IU_Tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;
import taltemex.cont.POLI_ENGLISH.R;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DownloadAndEncryptFileTask;
import com.google.android.exoplayer2.upstream.EncryptedFileDataSourceFactory;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.nodes.CCDirector;

/**
 * Listens to the player, the download task and the loading dialog, so all three report back into
 * the same fields (video_Path, url_path, isErrorInput, isFinish).
 */
public class BWKVideoView extends FrameLayout implements ExoPlayer.EventListener,DownloadAndEncryptFileTask.OnDownloadCallback,BWKVideoDialog.EventListener {
	//BWKVideoView ---- 비디오 뿌림.
	
	boolean isexception = false;
	private Context context = null;	
		
	public DownloadAndEncryptFileTask DownloadModule;
	//--------------------------------------------------------[DRM]	
	public static String  MoviePath;
	public static String StartMoviePath;
	public static String moveUrl;
	
	/**
	 * ErrorAlert treats these codes as ranges: 0 to 99 is a movie file error, 100 and above is a
	 * streaming server error, and anything negative, such as -2, is a network error.
	 */
	public static final int MOVIE_FILE_ERROR = 0;         //int:(0) 
											  //재생할 화일이 없음
	public static final int NETWORK_CONNECT_ERROR = -2;   //int:(-2)
										  //네트워크연결이 안되는 상태
	public static final int STREAMINGSERVER_ERROR = 100;  //int:(100~)
										  //스트리밍 서버 오류 (100번대~)
	
	public Handler timeHandle;
	public TimerTask updateTimerTask = null;
	public Timer timer = null;
	AudioManager Audio_Manager = null;
   
    public SimpleExoPlayerView mExoPlayerView;
    public SimpleExoPlayer mExoPlayer;
    public MediaSource ExoVideoSource;
    	
    Video_Control_Frame mVideoControlFram;

    //Resume 될 시간. (이어보기)  
    long resumePosition;
    //Resum윈도우 값 . (상동)
    int resumeWindow;
	 
  final long preplaytimelimit = 16 * 1000;		  
  /**
   * Delay in ms (60 s) before message 0 fires on buffendHandler; it is re-armed each time
   * buffering starts and removed on end, idle or release.
   */
  final long buffendtimer = 60 * 1000;
  /**
   * The callback takes no action and returns false, so message 0 matters only as a pending timer
   * that other methods add and remove.
   */
  public Handler buffendHandler = new Handler(new Handler.Callback() {
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
  });  
   boolean isWaitingPlay = false;
  
   /**
    * While true, onPlayerStateChanged ignores the buffering, end and idle states.
    */
   public boolean isBackKeyPress = false;
  
  ////////////////////// Constructor
	public BWKVideoView(Context _context, String folder, String filenames,  String urls, String _startPath,  String _startUrl) {
    	super(_context);
        context = _context;
        
        recount = 0;
        cur_time = 0;
        play_time = 0;
        
        // The context must be an Activity or this cast throws; Ac is then used for UI-thread
        // posting, resources and dialogs.
        Ac = (Activity) _context;
		PathList = new ArrayList<String>();
		UrlList = new ArrayList<String>();
		
		//--------------------------------------------------------------------------------
		String[] _str = folder.split(",");
		String[] _strUrl = urls.split(",");
		
        url_path = "";
        video_Path = "";
        
        // 전체 path 담기
 		String[] strPath = filenames.split(",");
 		PathList = new ArrayList<String>();
 		for (int i = 0; i < strPath.length; i++) {
 			PathList.add(strPath[i]);
 		}
 		// _startPath must be one of the listed paths, because indexOf returns -1 otherwise and
 		// get(-1) throws; the same holds for _startUrl below.
 		if (PathList.size() != 0) {
 			video_Path = PathList.get(PathList.indexOf(_startPath));
 		}
 		
 		// 전체 Url 담기
 		String[] strUrl = urls.split(",");
 		for (int i = 0; i < strUrl.length; i++) {
 			UrlList.add(strUrl[i]);
 		}
 		if (UrlList.size() != 0) {
 			url_path = UrlList.get(UrlList.indexOf(_startUrl));
 		}
 		
 		if(url_path.length()==0||video_Path.length()==0 )
 		{
 			if (UrlList.size() != 0) {
 	 			url_path = UrlList.get(UrlList.indexOf(_startUrl));
 	 		}
 	 		
 	 		if (PathList.size() != 0) {
 	 			video_Path = PathList.get(PathList.indexOf(_startPath));
 	 		}
 		}
        
 		// Unmutes the music stream, which is the stream setPlayer routes the player's audio to.
 		Audio_Manager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
 		Audio_Manager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		
        // Sizes the view to the full screen reported by GetSizeResolution and centres it.
        FrameLayout.LayoutParams param  =  new FrameLayout.LayoutParams ((int)GetSizeResolution.getinstance().screenWidth,(int)GetSizeResolution.getinstance().screenHeight);
        param.gravity =  Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        param.setMargins(0, 0, 0, 0);
        setLayoutParams(param);
        
        // setExoPlayer passes Ac to Video_Control_Frame, so it must run after Ac is assigned
        // above.
        setExoPlayer();
        
     dialog = new BWKVideoDialog(Ac,this);
     dialog.setEventListner(BWKVideoView.this);
        
        BlackView = new FrameLayout(_context);
        BlackView.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams blackviewParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        blackviewParam.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        BlackView.setLayoutParams(blackviewParam);
        // Starts as finished; startVideo clears the flag when playback really begins.
        isFinish = true;
        mediaplayerCreate(); 
        
    }
	//////////
	long preplaymsgchecktime = 0;
	/**
	 * Set by Error for any code other than -999; cleared by videocomplete and by code -999.
	 */
	boolean isErrorInput = false;
	boolean isAddBlackView = false;
	//	비디오 멤버변수들
    FrameLayout BlackView ;
    /**
     * True while the player buffers; the timer does not add to play_time during that time.
     */
    boolean isNowBuffering = false;
	//	비디오 멤버변수들
	boolean isXorContents = false; 
    
    /**
     * Creates the player view with its built-in controller hidden and layers Video_Control_Frame
     * on top of it; the SimpleExoPlayer itself is attached later in setPlayer.
     */
    public void setExoPlayer()
    {
    	mExoPlayerView = new SimpleExoPlayerView(context);
    	
    	mExoPlayerView.setUseController(false);
        FrameLayout.LayoutParams ExoPlayerLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        ExoPlayerLayout.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        mExoPlayerView.setLayoutParams(ExoPlayerLayout);
    	addView(mExoPlayerView);
        mVideoControlFram =new Video_Control_Frame(Ac,this);
        addView(mVideoControlFram);
    }
    
    /**
     * Loads whatever pair video_Path and url_path currently hold; videocomplete moves those fields
     * before it reaches this method through NextMoive.
     */
    public void mediaplayerCreate()
    {
		 // A full release stops and deletes any previous download and resets the resume point, so
		 // the new clip starts from zero.
		 releasevideo(true);
		 if (buffendHandler != null) {
				buffendHandler.removeMessages(0);
				buffendHandler.sendEmptyMessageDelayed(0, buffendtimer);
		 } 
		 // Must run before setPlayer, because isXorContents decides which key the data source
		 // gets.
		 boolean isXor =  checkxorandorig();
		this.isXorContents = isXor;
		
		// Creates the parent folder of the target file; video_Path must contain a "/", or
		// lastIndexOf gives -1 and substring throws.
		File file_ = new File(this.video_Path.substring(0, this.video_Path.lastIndexOf("/")));
		if (!file_.exists()) { 
			file_.mkdirs();
		}

    		// The dialog stays up until CanStart hides it, and while it shows, PreMoive and
    		// NextMoive do nothing.
    		dialog.ShowDialog(Ac.getResources().getText(R.string.nowloading).toString());
    		
    		 DownloadModule = new DownloadAndEncryptFileTask(this.url_path, new File(this.video_Path),Ac,(int)GetSizeResolution.getinstance().screenWidth,(int)GetSizeResolution.getinstance().screenHeight);
    		 DownloadModule.SetDownloadCallBack(this);
    		 DownloadModule.execute();
    	 }
    
    public long totaltime = 0; // 재생할 동영상의 총 시간
	BWKVideoDialog dialog;
    /**
     * Takes a position in ms and multiplies it by 1000 for the seek map, which returns the byte
     * offset where that moment starts. Playback may go there when the downloaded file is within
     * 100 bytes of the full size, or when more than 1 MiB past that offset is on disk. Example:
     * 30000 ms becomes 30,000,000 µs; if that maps to byte 5,000,000, at least 6,048,577 bytes
     * must be downloaded. It returns false when there is no source, data or seek map yet, or when
     * the download task is gone.
     */
    public boolean iscanseek(long time)
    {
  	boolean iscanplay=false;
  	long Max_seek_Position = time * 1000;
  if(ExoVideoSource!=null) {
	  EncryptedFileDataSourceFactory fac = (EncryptedFileDataSourceFactory) ExoVideoSource.getDataSource();
		     	if (fac.MainData != null) {
		     		
		     			if (fac.MainData.seekMap != null) {
		     				long bytepostion = fac.MainData.seekMap.getPosition(Max_seek_Position);
		     				long downloadbyte = 0;
		     				try {
		     					downloadbyte = DownloadModule.DownloadAccessFile.length();
		     				} catch (Exception e) {
		     				}
		     				try {
		     					if (Math.abs(DownloadModule.moviefilesize - DownloadModule.DownloadAccessFile.length()) < 100) {
		     						iscanplay = true;
		     					} else if (downloadbyte > bytepostion + 1024 * 1024) {
		     						iscanplay = true;
		     					} else {
		     						iscanplay = false;
		     					}
		     				} catch (Exception e) {
		     					iscanplay = false;
		     				}
		     			}
		     	}
  }
	 return iscanplay;
    }

    public void SoundUpDown()
    {
    	mVideoControlFram.set_Sound_For_Device();
    } 
  ///////////////////
    //////////////////파일 첫 줄로 콘텐츠 형식을 판별함.
    //////////////////////////
    public boolean checkxorandorig()
    {
    	// Reads the first text line of the local file. A line containing "ftyp", the box that
    	// starts a plain MP4 file, is passed to encrypt.movie and flagged; a line containing "kyc"
    	// is only flagged. Anything else, a missing file or an unreadable file returns false.
    	File f = new File(video_Path);
    	boolean isxorcontents = false;  

    	if(f.exists())
		 {
			    	 String firstline;
			    try {
					    RandomAccessFile file = new RandomAccessFile(video_Path, "r");
					       // readLine returns null on an empty file; the exception that follows is
					       // caught and the result stays false.
					       firstline = file.readLine();
					       
					        if(firstline.contains("ftyp"))
					        {
					        	 isxorcontents =  true;
					        	 encrypt.movie(f.getPath().replace(f.getName(), ""),f.getName(),f.getName(),0);
					        }
					        else if (firstline.contains("kyc"))
					        {
					        	isxorcontents =  true;
					        	 
					        }

			    } catch (Exception e1) {
			    }
		       
		 }	
    	return isxorcontents;
    }
    
    /**
     * With deletedownload true, it also stops the download, deletes its temp file, closes it and
     * resets the resume point. CanStart passes false so the running download keeps feeding the new
     * player.
     */
    public void releasevideo(final boolean deletedownload)
    {
		 if(buffendHandler!=null)
			buffendHandler.removeMessages(0);
		 
		 if(mExoPlayer!=null)
			  {
				  		mExoPlayer.release();
			  }
				  if(DownloadModule!=null&&deletedownload)
				  {
				  	DownloadModule.isCanRunning = false;
				  	DownloadModule.deletetempfile();
				  	
					  	if(DownloadModule.DownloadConnect!=null)
					  	{
					  		// disconnect runs on its own thread because Android does not allow
					  		// network calls on the main thread; its exceptions are ignored.
					  		final HttpURLConnection connection = DownloadModule.DownloadConnect;
					  		Thread t = new Thread(new Runnable() {
													
									@Override
									public void run() {
										try{
										connection.disconnect();
										}catch (Exception e) { 
										}
									}
								});
							  			t.start();
					  	}
				  	DownloadModule.closeDownloadFile();
				  	DownloadModule=null;
				  }
				  
				if(ExoVideoSource!=null)
					{	
							ExoVideoSource.releaseSource();
							ExoVideoSource = null;
					}

				  FileWriteRead.Log("i","!!!!!!!!","!!!!!!!! RELEASE VIDEO COMPLETE");
				  
			///////////////////
					if(deletedownload)
					{
						resumeWindow = 0;
						resumePosition = 0;
					}
	}
	   boolean isFinish;
	/**
	 * Builds a fresh SimpleExoPlayer for a download that CanStart reports as playable. The data
	 * source reads the download's file through EncryptedFileDataSourceFactory with the chosen key
	 * and IV and is handed the download task itself. prepare resets position and state, then
	 * start() turns play-when-ready on and starts the position timer. If any step in the try block
	 * throws, playback does not start.
	 */
	public void setPlayer(DownloadAndEncryptFileTask download) {
		
	      DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
	      TrackSelection.Factory videoTrackSelectionFactory =
	              new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
	      TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
		      LoadControl loadControl = new DefaultLoadControl();
	      
	      mExoPlayer = ExoPlayerFactory.newSimpleInstance(Ac, trackSelector, loadControl);

	      
	      mExoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	      
	      mExoPlayer.addListener(BWKVideoView.this);
	
	      
	      mExoPlayerView.setPlayer(mExoPlayer);
	      String Aeskey;
	      
	      // Files flagged by checkxorandorig use getAESKey; all others use getMovieKey.
	      if(this.isXorContents)
	      {
	    	  Aeskey = NativeMethod.getAESKey();
	      }
	      else
	      {
	    	  Aeskey = NativeMethod.getMovieKey();
	      }

	      EncryptedFileDataSourceFactory dataSourceFactory;
	      dataSourceFactory =new EncryptedFileDataSourceFactory(bandwidthMeter,Aeskey,NativeMethod.getaesiv().getBytes(),download);
	       ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
	    	  try{

	    	  		Uri uri = Uri.fromFile(download.DownloadFile);

	    	  		ExoVideoSource = new ExtractorMediaSource(uri,dataSourceFactory, extractorsFactory, null, null);
	    	  		  
	    	  		    mExoPlayer.prepare(ExoVideoSource, true, true);

	    	  		    mExoPlayer.setPlayWhenReady(false); //아직 시작 안함.
	    	  		    start();
	    	  }	    										
	    	  catch(Exception e){
	    	  }
	}
	
	  @Override
	  public void onTimelineChanged(Timeline timeline, Object manifest) {}

	  @Override
	  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
	  
	  @Override
	  public void onLoadingChanged(boolean isLoading) {}

	  @Override
	  public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
	  {
		  FileWriteRead.Log("i","!!!!!!!","!!!!!!!!!!!! PLAYBACKSTATE : " + playbackState);
		  // READY always clears the buffering flag; the other states are handled only while the
		  // back key has not been pressed.
		  if (playbackState == ExoPlayer.STATE_READY)
			  isNowBuffering = false;
		  if (!isBackKeyPress && playbackState != ExoPlayer.STATE_READY) {
			  if(playbackState == ExoPlayer.STATE_BUFFERING)
			  {
				  FileWriteRead.Log("i", "!!!!!", "!!!!!!!! BUFF START");
				  buffendHandler.removeMessages(0);
				  buffendHandler.sendEmptyMessageDelayed(0, buffendtimer);
				  isNowBuffering = true;
				  // 오류 후 버퍼링 중인데 10초 뒤 구간이 아직 받아지지 않았으면 종료
				  if (isErrorInput && mExoPlayer != null && mExoPlayer.getCurrentPosition() > 0
						  && !iscanseek(mExoPlayer.getCurrentPosition() + 10 * 1000)) {
					  isFinish = true;
					  EXIT();
				  }
			  }
			  else if(playbackState == ExoPlayer.STATE_ENDED)
			  {
				  FileWriteRead.Log("i", "!!!!!", "!!!!!!!! BUFF END2");
				  buffendHandler.removeMessages(0);
				  // The end of a clip moves forward to the next pair, or exits at the last one.
				  videocomplete(true);
			  }
			  else if(playbackState == ExoPlayer.STATE_IDLE)
			  {
				  buffendHandler.removeMessages(0);
			  }
		  }
	  }

	  @Override
	  public void onPlayerError(ExoPlaybackException error) {
	  }

	  @Override
	  public void onPositionDiscontinuity() {}
	/**
	 * cur_time is the last position in ms, play_time the seconds played while not buffering, and
	 * videocomplete does nothing while recount is -1.
	 */
	int cur_time;
	float play_time;
	int recount ;
	
	@Override
	public void CanStart(DownloadAndEncryptFileTask _download) {
		final DownloadAndEncryptFileTask download = _download;
		Ac.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(dialog!=null) //NULL반환 가능성 있음.
				{
					if(dialog.isShowing())
					{
						dialog.Gone();
					}
				}
				 releasevideo(false);
				 
				 setPlayer(download);
		}
	});
	}


	
	@Override
	public void SetDownloadPer(final float per,final long totalsize,final long currentsize_) {
			final float downloadper = per;
			Ac.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					try {
						if (currentsize_ <= 3*1024*1024) { //3MB 이하는 UI가 나옴.
							String downloadPer;
							if (downloadper == 1f) {
								downloadPer = "";
							} else if (3*1024*1024 < totalsize) {
								float per = (float) (currentsize_) / (3*1024*1024f);
								per *= 100f;
								downloadPer = per + "%";
							} else {
								float per = (float) (currentsize_) / totalsize;
								per *= 100f;
								downloadPer = per + "%";
							}
							// Drops the decimals, so "33.33%" becomes "33%".
							if (downloadPer.contains(".")) {
								downloadPer = downloadPer.substring(0, downloadPer.indexOf(".")) + "%";
							}
							if (dialog.getTv() != null) {
								dialog.getTv().setText(Ac.getResources().getText(R.string.nowloading) + " " + downloadPer);
							}
						}
						if (mVideoControlFram != null && mVideoControlFram.mMovie_Progress_SeekBar != null)
							mVideoControlFram.mMovie_Progress_SeekBar.setdownloadper(downloadper);
					} catch (Exception e) {
					}
				}
			});


	}

	/**
	 * Moves to the next (forward) or previous clip, or exits when there is none. Nothing happens
	 * while recount is -1 or nowLoading is true. play_time is reset only when a clip was still
	 * running, that is, when isFinish was false.
	 */
	public void videocomplete(final boolean isForwardPlay) {
		isErrorInput = false;
		try {
			if (recount != -1) {
				if(!nowLoading)
				{
        		StopUpdateTimer();
        		if(DownloadModule!=null)
        			DownloadModule.isCanRunning=false;
        		if(!isFinish)
        		{
        		play_time = 0;	
        		}
        		cur_time = 0;
        	 	isFinish=true;

				boolean isCanPlay = false; //다음 동영상이 있는지 체크하는 
				int nextValue =1; //다음 동영상 인덱스 설정
				// 앞으로 넘기기
				if (isForwardPlay&&(PathList.size()-1)>PathList.indexOf(this.video_Path)) {
					isCanPlay = true;
					nextValue = 1;
				} 
				// 뒤로  넘기기
				else if(!isForwardPlay&&PathList.indexOf(this.video_Path)!=0) {
					isCanPlay = true;
					nextValue = -1;
				}
				if(isCanPlay) {
					// Both lists move by the same offset found through indexOf, so a path or URL
					// listed twice resolves to its first occurrence.
					url_path = UrlList.get(UrlList.indexOf(url_path) + nextValue);
					video_Path = PathList.get(PathList.indexOf(video_Path) + nextValue);
					
					boolean isFileExist  = false;
					// Offline, only a file already on disk can be played; otherwise the view
					// exits.
					if(!IU_Tools.getinstance().networkConnect(false))
					{
						if(!new File(video_Path).exists())
						{
							EXIT();
							isFinish  = true;
						}
						else
						{
							this.NextMoive(video_Path);
						}
					}
					else
					{
						// Online, an existing file plays directly; for a missing file the network
						// is checked again with networkConnect(), and the view exits if that
						// fails.
						if(!new File(video_Path).exists())
						{
							isFinish  = true;
						}
						else
						{
							isFileExist = true;
							isFinish  = true;
						}
						if(!isFileExist) {
							if(!IU_Tools.getinstance().networkConnect())
							{
								EXIT();
							}
							else
							{
								this.NextMoive(video_Path);
							}
						}
						else
						{
							this.NextMoive(video_Path);
						}
					}
				} else {
					isFinish  = true;
					EXIT();
				}
  			}
  		}
      	}
      	  		catch(IllegalStateException e)
      	  		{
      	  		isFinish  = true;
  			EXIT();
  			
      	  		} 
      	catch (Exception e) {
			e.printStackTrace();
			isFinish  = true;
			EXIT();
		}
	}
	
	
	/**
	 * Steps back only when the loading dialog is not showing and the current clip is not the
	 * first.
	 */
	public void PreMoive() {
		if ((dialog == null || !dialog.isShowing()) && PathList.indexOf(this.video_Path) != 0) {

			this.videocomplete(false);
		}
	}
	/**
	 * The argument is not read: mediaplayerCreate loads whatever video_Path and url_path hold, and
	 * nothing starts while the loading dialog is showing.
	 */
	public void NextMoive(String _path) {
		if ((dialog == null || !dialog.isShowing())) {
	      		this.mediaplayerCreate();
		}
		
 	}                
	

	
	/**
	 * Stops the timer and the player, empties both lists and discards the dialog. When no shared
	 * splash exists yet, it also deletes the download, adds a new Splash to BmaManager.frame and
	 * sends SELET_REMOVE_MOVIEW to the container activity's main handler. The same hand-off runs
	 * if anything in the try block throws.
	 */
	public void EXIT() {
		StopUpdateTimer();
		mVideoControlFram.set_layout_Timer(false);

		try {

		this.releasevideo(false);
		
		PathList.clear();
		UrlList.clear();
		
		dialog.Clean();
		dialog = null;
		if(BmaPageOption.getinstance().shareSplash == null) {
			this.releasevideo(true);
			BmaManager.frame.addView(BmaPageOption.getinstance().shareSplash =new Splash(BmaPageOption.getinstance().shareActivity.getApplicationContext()));
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_REMOVE_MOVIEW);
		}
		} catch (Exception e) {
			if(BmaPageOption.getinstance().shareSplash == null) {
				this.releasevideo(true);
				BmaManager.frame.addView(BmaPageOption.getinstance().shareSplash =new Splash(BmaPageOption.getinstance().shareActivity.getApplicationContext()));
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_REMOVE_MOVIEW);
			}
		}
	}       
	/**
	 * True until the first startVideo; while it is true, videocomplete and Seek_Position do
	 * nothing.
	 */
	public boolean nowLoading = true;     
	public void start() {
		this.startVideo();
	}
		/**
		 * Called from setPlayer right after prepare. It turns playback on, clears isFinish and
		 * recount, and starts the position timer.
		 */
		public void startVideo ()
		{
	      		totaltime = mExoPlayer.getDuration();
	      		recount = 0;
	      
	      		isFinish=false;
	      		mExoPlayer.setPlayWhenReady(true);
	      		BWKVideoView.this.startUpdateTimer();
	      		nowLoading = false;
		}

	//----------------------------------------------------------------------------------------
    public void startUpdateTimer() {
		
    	// Keeps the device awake during playback; StopUpdateTimer allows sleep again.
    	PowerControl.disableSleep(true);
        // The null check keeps repeated calls from stacking timers; StopUpdateTimer clears both
        // fields so a later call can start a new timer.
        if( updateTimerTask==null &&timer == null ) {
	        /**
	         * 90ms마다 재생 시간을 갱신한다.
	         */

	       updateTimerTask =new TimerTask(){
	    	   @Override
				public void run() {
	    		   	
					if(mExoPlayer!=null)
					{
						try{
				    		 if(mExoPlayer.getPlayWhenReady()&&!isNowBuffering)
				    		 {

								 long start = SystemClock.elapsedRealtime();
								 // play_time grows by 0.09 s per tick only while playing and not
								 // buffering, so 100 such ticks add 9 s.
								 play_time += 90/1000f;
				    		 }
							 try {
								 cur_time = (int) mExoPlayer.getCurrentPosition();
							 } catch (IllegalStateException e2) {  		}
								
								// arg1 carries the position in ms and arg2 the duration, both cast
								// to int, to timeHandle.
								Message msg= new Message();										
								msg.arg1 = cur_time;
								msg.arg2 = (int) mExoPlayer.getDuration();
								timeHandle.sendMessage(msg);
							
						}catch (Exception e) {
						}
					}
	
				}
	    	   
	       };
       timer = new Timer();
       	timer.schedule( updateTimerTask, 0, 90);
              
       }       
    }
    //------------------------------------------------------------------------------------------------------
    public void StopUpdateTimer() {
    	PowerControl.enableSleep();
    	if(timer!=null)
    	{
	        timer.cancel();
	        timer = null;
    	}
    	if(updateTimerTask!=null)
    	{
	        updateTimerTask.cancel();
	        updateTimerTask = null;
    	}
    }

		 /**
		  * Change_Time is a relative jump in ms. The target is clamped: a backward jump never goes
		  * below 0, and a forward jump stops at duration - 1. Example: at 58000 of 60000 ms,
		  * +10000 gives 59999; at 5000, -10000 gives 0. Playback is paused first, and the result
		  * is whatever doseek reports.
		  */
		 public boolean Seek_Position(int Change_Time) {

		 boolean canSeek = false;
		 	if(!nowLoading)
		 	{
		 		try {
				 			mExoPlayer.setPlayWhenReady(false);
					 	
					 	if( Change_Time < 0) { //--->>다시 되감기
					 		
					 		if(mExoPlayer.getCurrentPosition() + Change_Time < 0)
					 			cur_time = 0;
					 		else
					 			cur_time = (int) mExoPlayer.getCurrentPosition() + (Change_Time);
					 		
					 	} else { //--->>늘어나는 경우
					 		
					 		if(mExoPlayer.getCurrentPosition() + Change_Time >= mExoPlayer.getDuration() ) // Max값보다 크면
					 			cur_time = (int) mExoPlayer.getDuration()-1;
					 		else 
					 			cur_time = (int) mExoPlayer.getCurrentPosition() + (Change_Time);
					 		
					 	}
			 			canSeek = doseek(cur_time);
			 		
			 	} catch (Exception e) {}	
			 	
		 	}
		 	
		    return canSeek;
		 }
		 
		 /**
		  * Seeks inside resumeWindow only when iscanseek confirms the bytes are downloaded;
		  * otherwise the position stays where it was.
		  */
		 public boolean doseek(long position)
		 {
			 
			 boolean iscanseek=iscanseek(position);
			 if(iscanseek)
			 {
		 		mExoPlayer.seekTo(resumeWindow, position);
			 }
			 return iscanseek;
		 }
		 public void onResume()
		 {
			 mVideoControlFram.btnResume();
			 PowerControl.disableSleep(true);
		 }
		 public void onPause()
		 {
			 mVideoControlFram.btnPause();
			 PowerControl.enableSleep();
		 }
		 
		 /**
		  * When the control frame's onBackPressed returns false, it is asked a second time and
		  * that answer is returned; a true answer is returned directly.
		  */
		 public boolean isBackPress()
		 {
			 if(!mVideoControlFram.onBackPressed())
			 {
				return mVideoControlFram.onBackPressed();
			 }
			 else
			 {
				 return true;
			 }
		 }
	    
		 
		 public void onExit() {
		
			 
		 }
		    				
		    //VideoControl UI
		    Activity Ac;
		    ArrayList<String> PathList;
		    ArrayList<String> UrlList;
		    
		    public String url_path;
		    public String video_Path;	    
	
		public Video_Control_Frame getVideoControlFram() {
			return mVideoControlFram;
		}
		public ArrayList<String> getPathList() {
			return PathList;
		}
		public ArrayList<String> getUrlList() {
			return UrlList;
		}
	
	
		
	/**
	 * Picks the message from the error code ranges, for example 0 or 50 gives the movie file
	 * message, 100 the server message and -2 the network message. It shows the message on the
	 * CCDirector activity as an alert that cannot be cancelled, and on confirm deletes the local
	 * file at video_Path and exits.
	 */
	public void ErrorAlert(final int ERROR_CODE) {

		String message;
		if (0<=ERROR_CODE&&STREAMINGSERVER_ERROR>ERROR_CODE) {
			message = Ac.getResources().getString(R.string.moviefileerror);
		} else if (STREAMINGSERVER_ERROR<=ERROR_CODE) {
			message = Ac.getResources().getString(R.string.streamingservererror);
		} else {
			message = Ac.getResources().getString(R.string.network_check_2);
		}
	    AlertDialog.Builder dialog = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
	    dialog.setCancelable(false);
	    dialog.setMessage( message )
	    .setPositiveButton( R.string.Confirm , new DialogInterface.OnClickListener() {
	        
	        @Override
	        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	        	//삭제해야할 파일 지우기.
	        	File vdo_file = new File(BWKVideoView.this.video_Path);
	        	if(vdo_file.exists())
	        	{
	        		vdo_file.delete();
	        	}
	        	 EXIT();
	        }
	        
	    });
	    dialog.show();
	
	}
	/**
	 * Answers whether a retry makes sense. With no player the answer is no, and at position 0 it
	 * is yes. Otherwise it is yes only when the point 10 s ahead is already downloaded.
	 */
	@Override
	public boolean iscanretry() {
		boolean goretry = true;
		if(mExoPlayer==null)
		{
			goretry = false;
		}
		else
		{
			if(mExoPlayer.getCurrentPosition()>0)
			{
				if(!iscanseek(mExoPlayer.getCurrentPosition()+10*1000))
				{
					goretry  = false;
				}
			}
			
		}
		
		return goretry;
	}
	
	@Override
	public void showmessage(String msg) {
		Ac.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			}
		});		

	}
	/**
	 * Handles a choice from the dialog: 0 exits, 1 hides the controls and 2 shows them. Every
	 * choice first turns off the control frame's layout timer.
	 */
	@Override
	public void EventCall(int select) {
		mVideoControlFram.set_layout_Timer(false);
		
		switch (select) {
		case 0:
			EXIT();
			break;
		case 1:
			mVideoControlFram.Set_all_Visible(View.GONE);
			break;
		case 2:
			mVideoControlFram.Set_all_Visible(View.VISIBLE);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void Error(int _errorcode,boolean _printmsg) {
		final int errorcode =_errorcode;
		Ac.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Ac.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(errorcode==-999)
						{
							isErrorInput =false;
						}
						else
						{
							isErrorInput =true;
							ErrorAlert(errorcode);
						}
					}
				});			
			}
		});
	}


	
}
