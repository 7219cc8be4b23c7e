/*
 * Plays app sounds from the asset folder through a lazily created singleton that holds up to four
 * MediaPlayers: looping background music, a button click, a main-screen action sound, and a
 * scene-load sound with a completion callback. bgm() creates the background player once and
 * prepares it asynchronously, and it starts only if the stored BGPLAY preference is on. playBGM,
 * StopBGM and ReleaseBGM then act on that player, and _Exception guards them when it is null. Each
 * play call releases and rebuilds the other three players, prepares them synchronously and starts
 * them at once.
 */
package LORLEVIO.Util;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * <h2 style='color:orange'> SoundMangaer </h2>
 * 사운드를 관리한다. <br>
 * <br>
 * void StopBGM() <br>
 * void playBGM() <br>
 */
public class SoundManager {
	
	private static SoundManager soundManager = null;
	private MediaPlayer bgm;
	private MediaPlayer button_mp;
	private MediaPlayer mainAction_mp;
	private MediaPlayer SeneLoad_mp;
	private boolean is_play = false;

	public boolean Is_play() {
		return is_play;
	}

	public void setIs_play(boolean is_play) {
		this.is_play = is_play;
		// The value is written under the key BGPLAY in the "sound" preferences and committed
		// synchronously.
		SharedPreferences pf = BmaPageOption.getinstance().shareActivity.getSharedPreferences("sound", 0);
		SharedPreferences.Editor s_editer = pf.edit();
		s_editer.putBoolean("BGPLAY", SoundManager.getinstance().Is_play());
		s_editer.commit();
		s_editer.clear();
	}

	public boolean check_bgm_on() {
		SharedPreferences pf = BmaPageOption.getinstance().shareActivity.getSharedPreferences("sound", 0);
		// A missing key reads as true, so after remove_check_bgm_value the music counts as on.
		return pf.getBoolean("BGPLAY", true);
	}
	
	public void remove_check_bgm_value() {
		SharedPreferences pf = BmaPageOption.getinstance().shareActivity.getSharedPreferences("sound", 0);
		SharedPreferences.Editor s_editer = pf.edit();
		s_editer.remove("BGPLAY");
		s_editer.commit();
		s_editer.clear();
	}

	public void bgm(String filename) {

		// When a player already exists, the call leaves it and its file unchanged; a new file
		// takes effect only after ReleaseBGM.
		if (bgm != null) {
			bgm.isPlaying();
		} else {
			bgm = new MediaPlayer();
			try {
				AssetFileDescriptor afd;

				afd = BmaPageOption.getinstance()
						.shareActivity.getApplicationContext().getAssets()
						.openFd(filename);
				// The asset is read through a start offset and a length inside the package's asset
				// data, not through a file path.
				bgm.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				
				afd.close();
				
				bgm.setLooping(true);
				
				bgm.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// Returning false leaves the error unhandled, so MediaPlayer goes on to
						// call its completion listener, and none is set here.
						return false;
					}
				});
				
				bgm.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					}
				});
			
				
				bgm.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// The start is deferred to this callback because prepareAsync returns
						// before the player is ready.
						if(check_bgm_on()){
							bgm.start();
						}
					}
				});
				
				bgm.prepareAsync();

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	
		}
	}

	// 버튼 에 대한 소리 시작
	public void button_mp(String filename) {

		button_mp = null;
		// Creates a player and prepares it synchronously without starting it; button_play stops
		// and releases the previous player first.
		button_mp = new MediaPlayer();
		try {
			
			AssetFileDescriptor afd;

			afd = BmaPageOption.getinstance().shareActivity
					.getApplicationContext().getAssets().openFd(filename);
			button_mp.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
			button_mp.setLooping(false);
			button_mp.prepare();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	// 메인화면에 사운드 액션등
	protected void MainAction_mp(String filename){
			mainAction_mp = new MediaPlayer();

		try {

			AssetFileDescriptor afd = BmaPageOption.getinstance().shareActivity.getApplicationContext().getAssets().openFd(filename);
			
			
			mainAction_mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			
			
			afd.close();
			
			mainAction_mp.setLooping(false);
			mainAction_mp.prepare();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	// 장면 로드시 사운드 출력
	private void SeneLoad_mp(String filename, MediaPlayer.OnCompletionListener comlistener){
			// Any leftover player is reset and released here, including one that SeneLoad_play
			// skipped because it was not playing.
			if(SeneLoad_mp != null){
				SeneLoad_mp.reset();
				SeneLoad_mp.release();
				SeneLoad_mp = null;
			}
			
			SeneLoad_mp = new MediaPlayer();
			try {
			
				AssetFileDescriptor afd = BmaPageOption.getinstance().shareActivity.getApplicationContext().getAssets().openFd(filename);
				
				SeneLoad_mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				// The caller's listener fires when the clip ends, and since looping is off it
				// fires once per play.
				SeneLoad_mp.setOnCompletionListener(comlistener);
				afd.close();
				
				SeneLoad_mp.setLooping(false);
				SeneLoad_mp.prepare();

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	public boolean is_SeneLoadCheck(){
		boolean playing = false;
		if(SeneLoad_mp  == null ){
			playing = false;
		}
		else {
			playing = SeneLoad_mp.isPlaying(); return playing;
		}
		return playing;
	}

	public boolean is_buttonPlay() {
		if (button_mp != null)
			return button_mp.isPlaying();
		else
			return false;
	}

	public void buttonStop() {
		if (button_mp != null)
			button_mp.pause();
	}

	private SoundManager() {
	}

	/**
	 * SoundManager 객체를 얻는다. <br>
	 * (SoundManager 는 싱글톤을 쓰고있고 그에 따른 객체를 get 하여 이용한다.)
	 * 
	 * @return static SoundManager() / 사운드매니저 객체반환
	 */

	public static SoundManager getinstance() {
		if (soundManager == null) {
			soundManager = new SoundManager();
		}
		return soundManager;
	}
	
	public boolean isPlay() {
		if (_Exception()) {
			return false;
		} else {
			// Reports false instead of throwing when no background player exists.
			return bgm.isPlaying();
		}
	}
	
	public void StopBGM() {
		if(!_Exception()){
			bgm.pause();
		}
	}
	
	public void playBGM() {
		if(bgm != null){
			if(!_Exception()){
				if(!bgm.isPlaying()){
					bgm.start();
				}
			}
		}
	}

	public void ReleaseBGM(){
		if(!_Exception()){
			// stop() is called only on a playing player; reset and release then free it, and
			// setting the field to null lets the next bgm() call build a new one.
			if(bgm.isPlaying()){
				bgm.stop();
			}
			bgm.reset();
			bgm.release();
			bgm = null;
		}
	}

	
	public boolean _Exception(){
		if(this.bgm == null){
			// A null background player is logged and reported as true, so the callers skip their
			// player call.
			_Debug.Log("Null Point Exception");
			return true;
		}
		return false;
	}

	public void button_play(String url) {
		
		// A null or empty URL is ignored and leaves the current button sound as it is.
		if (url != null) {
			if (url.length() != 0) {
			
					if (button_mp != null) {
						button_mp.stop();
						button_mp.reset();
						button_mp.release();
						button_mp = null;
						
					}

					button_mp(url);
					button_mp.start();
			
			}
		}
	}
	
	public void MainAction_play(String url){
			// The old action player is stopped if it is playing, then reset and released before a
			// new one is created for url.
			if (mainAction_mp != null) {
				if(mainAction_mp.isPlaying()){
					mainAction_mp.stop();
				}
				mainAction_mp.reset();
				mainAction_mp.release();
				mainAction_mp = null;
			}
		
			MainAction_mp(url);
			mainAction_mp.start();
		
	}
	
	public void SeneLoad_play(String url, MediaPlayer.OnCompletionListener comlistener){
		
			if(SeneLoad_mp != null){
				if(SeneLoad_mp.isPlaying()){
					SeneLoad_mp.stop();
					SeneLoad_mp.reset();
					SeneLoad_mp.release();
					SeneLoad_mp = null;
				}
			}
			
			SeneLoad_mp(url, comlistener);
			SeneLoad_mp.start();
	}
	
	
	public static void destory() {
		// Only the singleton reference is cleared; the next getinstance() builds a manager with no
		// players.
		soundManager = null;
	}
}
