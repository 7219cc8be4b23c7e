/*
 * Records microphone audio to a caller-given path as AMR-NB in a 3GP container, and plays
 * recordings back, keeping at most one recorder and one player per instance. start_record first
 * stops any recording and playback and pauses background music through the sound manager, and
 * stop_record resumes that music. Without the microphone permission, the path is kept in
 * Current_Path and a request is sent, so the activity's permission callback can call start_record
 * again with it. play_sound with an empty path replays Current_Path, and it reports
 * RECORDER_STOPPLAY to the engine when playback ends.
 */
package Bluepin.lib;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

/** Voice recording of the viewer's record pages and its playback. */
public class AudioRecord {
	public static final int RECORDER_STOPRECORD = -100;
	public static final int RECORDER_STOPPLAY = -101;

	public String Current_Path = "";
	private final HSSoundManager soundManager;
	private MediaRecorder recorder = null;
	private MediaPlayer player = null;

	public AudioRecord(HSSoundManager manager) {
		soundManager = manager;
	}

	public void start_record(String path) {
		if (NDKActivity.BSC_Activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			// recorded once granted: NDKActivity.onRequestPermissionsResult
			Current_Path = path;
			NDKActivity.BSC_Activity.requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, NDKVarDefine.ACCESS_MIC_ID);
			// Nothing is recorded on this call; after a grant, this method runs again with the
			// saved path.
			return;
		}
		stop_record();
		stop_sound();
		soundManager.pauseBackgroundMusicForPath();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			Current_Path = path;
		} catch (Exception e) {
			// A failure after the recorder exists releases it and resumes the music paused above,
			// and Current_Path keeps its old value.
			stop_record();
		}
	}

	public void stop_record() {
		if (recorder == null) return;
		try {
			recorder.stop();
		} catch (Exception e) {
		}
		recorder.release();
		recorder = null;
		soundManager.resumeBackgroundMusicForPath();
	}

	public void play_sound(String path) {
		stop_sound();
		try {
			player = new MediaPlayer();
			player.setDataSource(path.length() > 0 ? path : Current_Path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					stop_sound();
					NativeMethod.audioPlayerDidFinishPlaying(RECORDER_STOPPLAY);
				}
			});
			player.prepare();
			player.start();
		} catch (Exception e) {
			stop_sound();
		}
	}

	public void stop_sound() {
		if (player == null) return;
		try {
			player.stop();
		} catch (Exception e) {
		}
		player.release();
		player = null;
	}
}
