/*
 * Drives the movie player end to end on Robolectric. Each test starts the app, marks movies 1 and
 * 2 as downloaded by writing generated MP4 files and their database state, taps a bundle button,
 * then works the player's controls, keys and back button. A local HTTP server serves a temporary
 * folder whose content path is published through the poli.content.url property, so a movie missing
 * from its folder is fetched from there. playing() and closed() poll the app's mBwkvideo_ until a
 * new player runs, or until the player and its splash are gone. Every player seen is kept so
 * teardown can stop its timers.
 */
package taltemex.cont.POLI_ENGLISH;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import IU.Interface.BundleButtonInfo;
import IU.Layer.Scene;
import IU.Util.BundleData;
import LORLEVIO.GraphicUtil.BWKVideoView;
import LORLEVIO.GraphicUtil.CustomSeekbar;
import LORLEVIO.GraphicUtil.Video_Control_Frame;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import billing.db.DbAdapter;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.EncryptedFileDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import poli.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MovieTest extends AppRun {
	private StandInServer server;
	private File served;
	/**
	 * Every player returned by playing(), so teardown reaches players that a later movie replaced.
	 */
	private final Set<BWKVideoView> opened = new HashSet<>();
	/**
	 * The last ExoPlayer seen. playing() waits for one different from it, so after next or an
	 * automatic advance it does not return the previous movie's player.
	 */
	private SimpleExoPlayer last;

	@Before
	public void clearAndServe() throws Exception {
		// A fresh folder for each test. Its content subfolder is the served content path, where
		// onlyOnTheServer puts content/2.zip.
		served = Files.createTempDirectory("served").toFile();
		new File(served, "content").mkdir();
		server = new StandInServer();
		// The server listens on a free port (0), and the port it returns goes into the content URL
		// the app reads.
		System.setProperty("poli.content.url", "http://127.0.0.1:" + server.start(served, 0) + "/content/");
	}

	/** The player's timers run on their own threads: stop them so that they don't post into the next test. */
	@After
	public void stopTimersAndServer() {
		for (BWKVideoView v : opened) {
			v.StopUpdateTimer();
			v.getVideoControlFram().set_layout_Timer(false);
		}
		System.clearProperty("poli.content.url");
		server.stop();
	}

	/** The player's control of that name (Video_Control_Frame's buttons and bars). */
	private static <T> T control(BWKVideoView video, String name) throws Exception {
		return field(Video_Control_Frame.class, video.getVideoControlFram(), name);
	}

	/** A tiny MP4: ftyp, moov/mvhd (timescale 1000, the duration), mdat of 256 KB. */
	static byte[] mp4(int seconds) {
		// Sizes: ftyp is 20 bytes and moov 116, with its mvhd 108 (an 8-byte header, 20 bytes of
		// fields and 80 skipped bytes). Then come an 8-byte mdat header and 256 KB of zeros, so
		// 144 + 262144 = 262288 bytes in all.
		ByteBuffer b = ByteBuffer.allocate(20 + 116 + 8 + 256 * 1024);
		b.putInt(20).put("ftypisom".getBytes()).putInt(0).put("isom".getBytes());
		// mvhd's version/flags, creation and modification times are 0, then timescale 1000 and the
		// duration in ticks. mp4(3) stores 3000, which the player reports as a 3000 ms duration.
		b.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000);
		// Skipping 80 bytes leaves the rest of mvhd zeroed, since allocate fills with zeros, and
		// ends moov exactly at 20 + 116.
		b.position(b.position() + 80).putInt(8 + 256 * 1024).put("mdat".getBytes());
		return b.array();
	}

	private static File movie(int id) {
		// Cache folder, then <id>/<id>.mp4, e.g. 2/2.mp4 for movie 2.
		return new File(BundleData.getCachForder() + id + "/" + id + ".mp4");
	}

	/** Movies 1 and 2 bought and downloaded (their MP4 where the bundle button looks, state 3); page 0's buttons. */
	private List<BundleButtonInfo> downloaded(int seconds) throws Exception {
		for (int id = 1; id <= 2; id++) {
			movie(id).getParentFile().mkdirs();
			Files.write(movie(id).toPath(), mp4(seconds));
			DbAdapter.getInstance().update_State_Note(id, 3);
		}
		// Rebuilds page 0's buttons from the database so they pick up state 3. Button 0 is movie 1
		// and button 1 is movie 2, as the tests use them.
		running(Scene.class).get(0).UpdataCountansButton(0);
		return running(BundleButtonInfo.class);
	}

	/** Movie 2's file gone from its folder (a leftover stays), so the player fetches it from the server. */
	private void onlyOnTheServer(byte[] content) throws Exception {
		// The leftover keeps the folder non-empty, and with it the missing movie is fetched from
		// the server. With the folder empty, the app instead reports deleted content (see
		// aMissingFileOrAServerErrorShowsItsMessage).
		Files.write(new File(movie(2).getParentFile(), "leftover").toPath(), new byte[1]);
		Files.delete(movie(2).toPath());
		// With null nothing is served, so the fetch fails.
		if (content != null)
			Files.write(new File(served, "content/2.zip").toPath(), content);
	}

	private BWKVideoView play(BundleButtonInfo bundle) {
		// The wait is for movie 1, so only movie 1's button may be passed here.
		tap(bundle.bundleimg_btn);
		return playing(1);
	}

	/** Waits for a new player playing that movie. */
	private BWKVideoView playing(int id) {
		// Requiring a position above 0 ends the wait only once playback has moved, not when the
		// view is merely created.
		waitFor(() -> app.mBwkvideo_ != null && app.mBwkvideo_.video_Path.equals(movie(id).getPath()) && app.mBwkvideo_.mExoPlayer != null && app.mBwkvideo_.mExoPlayer != last
				&& app.mBwkvideo_.mExoPlayer.getCurrentPosition() > 0, 20);
		// Kept so teardown stops its timers.
		opened.add(app.mBwkvideo_);
		last = app.mBwkvideo_.mExoPlayer;
		return app.mBwkvideo_;
	}

	private void closed() {
		// The splash must be gone as well, so the main screen is back in front.
		waitFor(() -> app.mBwkvideo_ == null && BmaPageOption.getinstance().shareSplash == null, 20);
		// A single child left in the frame means the player view and its control frame were
		// removed.
		assertEquals(1, BmaManager.frame.getChildCount());
		// Background music, silenced during playback, plays again.
		assertTrue(SoundManager.getinstance().isPlay());
	}

	private void touch(View v, float x, float y) {
		// Down and up 50 ms apart at one point make a tap. idle(100) then lets the work it posts
		// run.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(100);
	}

	@Test
	public void aDownloadedMoviePlaysToItsEndThenTheNextThenTheMainScreenComesBack() throws Exception {
		start();
		// 3-second movies, so playback runs to its end within the waits.
		List<BundleButtonInfo> buttons = downloaded(3);
		// Movie 2 exists only as content/2.zip on the server, so the automatic advance fetches it.
		onlyOnTheServer(mp4(3));
		BWKVideoView video = play(buttons.get(0));
		// The player is the topmost child of the frame and holds its own control frame.
		assertSame(video, BmaManager.frame.getChildAt(BmaManager.frame.getChildCount() - 1));
		assertSame(video, video.getVideoControlFram().getParent());
		assertEquals(3000, video.mExoPlayer.getDuration());
		assertFalse(SoundManager.getinstance().isPlay());
		try (RandomAccessFile f = new RandomAccessFile(movie(1), "r")) {
			// Movie 1 was written as a plain MP4. After it opens, its first line must begin with
			// this prefix.
			assertTrue(f.readLine().startsWith("kyc "));
		}
		// No tap: movie 1 ends after 3 s and the player moves on to movie 2 by itself.
		playing(2);
		try (RandomAccessFile f = new RandomAccessFile(movie(2), "r")) {
			// Movie 2, fetched from the server, is now in its folder and begins with the other
			// prefix.
			assertTrue(f.readLine().startsWith("bwk "));
		}
		assertEquals(3000, video.mExoPlayer.getDuration());
		// After movie 2 ends, the player closes without any tap.
		closed();
	}

	@Test
	public void thePlayButtonPausesAndResumes() throws Exception {
		start();
		BWKVideoView video = play(downloaded(60).get(0));
		// Coordinates 1,1 fall inside the button. The first tap pauses.
		touch(control(video, "play"), 1, 1);
		long at = video.mExoPlayer.getCurrentPosition();
		idle(1000);
		assertFalse(video.mExoPlayer.getPlayWhenReady());
		// A paused player's position does not move over 1000 ms of idle.
		assertEquals(at, video.mExoPlayer.getCurrentPosition());
		touch(control(video, "play"), 1, 1);
		idle(1000);
		// After resuming, about 1000 ms have played, allowing 100 ms of slack.
		assertTrue(video.mExoPlayer.getCurrentPosition() >= at + 900);
	}

	@Test
	public void nextAndPreviousChangeTheMovie() throws Exception {
		start();
		BWKVideoView video = play(downloaded(60).get(0));
		// Next goes from movie 1 to 2, then prev goes back to 1. playing() needs a new player each
		// time.
		touch(control(video, "next"), 1, 1);
		playing(2);
		touch(control(video, "prev"), 1, 1);
		playing(1);
	}

	@Test
	public void theTimeBarSeeks() throws Exception {
		start();
		BWKVideoView video = play(downloaded(60).get(0));
		CustomSeekbar bar = control(video, "mMovie_Progress_SeekBar");
		// Waits until playback has begun moving the bar.
		waitFor(() -> bar.getProgress() > 0, 10);
		// mStepDistance is pixels per millisecond of movie, so 40000 * step is the pixel for 40 s.
		float step = field(CustomSeekbar.class, bar, "mStepDistance");
		// Touches are offset by half the thumb's width, so x = half puts the thumb's centre at 0
		// s.
		int half = bar.mThumb.getWidth() / 2;
		// back to 0 s, then a touch at 40 s before the movie has moved on from 0 s
		long t = SystemClock.uptimeMillis();
		// Down and up at the same instant, with no idle(100) that would let the clock carry the
		// movie past 0.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, half, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, half, 1, 0));
		// Runs what is posted now without advancing the clock, so the position is still exactly 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, video.mExoPlayer.getCurrentPosition());
		assertTrue(video.mExoPlayer.getPlayWhenReady());
		int x = Math.round(40000 * step);	// the thumb's pixel nearest to 40 s
		touch(bar, x + half, 1);
		idle(200);
		assertTrue(video.mExoPlayer.getPlayWhenReady());
		// Example: with a step of 0.01, x = 400 and the expected position is 40000 ms. The
		// rounding of x and the 200 ms idle stay within the 500 ms allowed.
		assertEquals(x / step, video.mExoPlayer.getCurrentPosition(), 500);
	}

	@Test
	public void closingThePlayerStopsItsTimers() throws Exception {
		start();
		BWKVideoView video = play(downloaded(60).get(0));
		// A running player has its update timer.
		assertNotNull(video.timer);
		MovieTest.<View> control(video, "home").performClick();
		closed();
		// Closing nulls both timers: the player's update timer and the control frame's
		// layoutTimer.
		assertNull(video.timer);
		assertNull(field(Video_Control_Frame.class, video.getVideoControlFram(), "layoutTimer"));
	}

	@Test
	public void theSoundBarSetsTheVolumeAndFollowsTheVolumeKeys() throws Exception {
		start();
		BWKVideoView video = play(downloaded(60).get(0));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		CustomSeekbar bar = control(video, "mSoundseekbar");
		// Tapping Mute shows the volume bar.
		touch(control(video, "Mute"), 1, 1);
		assertEquals(View.VISIBLE, bar.getVisibility());
		float step = field(CustomSeekbar.class, bar, "mStepDistance");
		// The bar is vertical and counts from the top. A touch (max - 4) steps down, offset by
		// half the thumb's height, sets volume 4; if max were 15, that is 11 steps.
		touch(bar, 1, Math.round((max - 4) * step) + bar.mThumb.getHeight() / 2);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		// The key makes the bar follow a stream volume of 0. Its progress then reads max, so
		// progress runs opposite to the volume.
		app.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(max, bar.getProgress());
	}

	@Test
	public void backTwiceWithinTwoSecondsOrTheCloseButtonClosesThePlayer() throws Exception {
		start();
		List<BundleButtonInfo> buttons = downloaded(60);
		play(buttons.get(0));
		app.onBackPressed();
		idle(100);
		// The first back press only warns.
		assertEquals(app.getString(R.string.EXIT_VIDEO_BAKBUTTON), ShadowToast.getTextOfLatestToast());
		// After more than 2 s the warning has lapsed, so this press warns again instead of
		// closing.
		idle(2100);
		app.onBackPressed();
		idle(100);
		assertNotNull(app.mBwkvideo_);
		// Within 2 s of the last warning, this press closes the player.
		app.onBackPressed();
		closed();
		// The home button closes a freshly opened player at once.
		MovieTest.<View> control(play(buttons.get(0)), "home").performClick();
		closed();
	}

	@Test
	public void aMissingFileOrAServerErrorShowsItsMessage() throws Exception {
		start();
		List<BundleButtonInfo> buttons = downloaded(60);
		// Movie 2 is missing locally and nothing is served, so fetching it fails.
		onlyOnTheServer(null);
		BWKVideoView video = play(buttons.get(0));
		touch(control(video, "next"), 1, 1);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The failed fetch shows the streaming-error dialog, and its positive button closes the
		// player.
		assertEquals(app.getString(R.string.streamingservererror), shadowOf(alert).getMessage());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		closed();

		// Without the leftover, movie 2's folder is empty. The button then reports deleted
		// content, opens no player and falls back from state 3 to 2.
		Files.delete(new File(movie(2).getParentFile(), "leftover").toPath());
		tap(buttons.get(1).bundleimg_btn);
		assertEquals(app.getString(R.string.deleted_content), ShadowToast.getTextOfLatestToast());
		assertNull(app.mBwkvideo_);
		assertEquals(2, buttons.get(1).getCurrent_State());
	}

	/** A movie left unencrypted (no header) fails to open; the player's close then ends no transfer that never started. */
	@Test
	public void aMovieThatFailsToOpenEndsNoTransfer() throws Exception {
		File plain = File.createTempFile("plain", ".mp4");
		Files.write(plain.toPath(), mp4(1));
		// An array so the anonymous listener can change the count.
		int[] open = new int[1];
		EncryptedFileDataSource source = new EncryptedFileDataSource(new TransferListener<Object>() {
			public void onTransferStart(Object s, DataSpec d) { open[0]++; }
			public void onBytesTransferred(Object s, int n) {}
			public void onTransferEnd(Object s) { open[0]--; }
		}, "0123456789abcdef", new byte[16]);
		try {
			// The file has no header, so open must throw IOException. Reaching fail() means it
			// opened.
			source.open(new DataSpec(Uri.fromFile(plain), 0, C.LENGTH_UNSET, null));
			fail();
		} catch (IOException expected) {
		}
		// Closing after the failed open must not call onTransferEnd.
		source.close();
		assertEquals(0, open[0]);
	}
}
