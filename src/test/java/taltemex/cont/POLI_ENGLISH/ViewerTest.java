/*
 * Drives the container into the viewer activity BMA_II and checks what follows: the viewer opening
 * from a tapped, downloaded interaction bundle, back and an engine-side close returning to the
 * container, and the sound manager playing narration, effects, music, video and recordings through
 * Android's media classes under Robolectric's shadows. openViewer writes bundle 3 to disk, sets
 * its state through DbAdapter, taps its button and builds BMA_II from the intent that tap started,
 * stopping the container first. noViewer runs around every test to reset the statics tests would
 * otherwise share. foreground makes the viewer the top task and writes the media files a call
 * needs.
 */
package taltemex.cont.POLI_ENGLISH;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.cocos2dx.lib.Cocos2dxRenderer;

import Bluepin.lib.AudioRecord;
import Bluepin.lib.BMA5;
import Bluepin.lib.HSSoundManager;
import Bluepin.lib.InterfaceFrame;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.NDKPathinfo;
import Bluepin.lib.NDKVarDefine;
import Bluepin.lib.Splash;
import Bluepin.lib.VideoView_;
import IU.Interface.BundleButtonInfo;
import IU.Layer.Scene;
import IU.Layer.SingleScene;
import IU.Util.Setting;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;
import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToastPresenter;
import billing.db.DbAdapter;
import poli.engine.ShadowNativeMethod;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest extends AppRun {
	/**
	 * Directory openViewer creates; foreground writes media files into it and one test deletes it.
	 */
	private File bundle;
	/**
	 * Controller for the viewer, kept apart from the container's controller so each can be paused,
	 * stopped or destroyed on its own.
	 */
	private ActivityController<BMA_II> viewer;

	@Before
	@After
	public void noViewer() throws Exception {
		NDKActivity.BSC_Activity = null;
		NDKActivity.setSoundManager(null);
		InterfaceFrame.removeView();
		// Splash keeps its instance in the private static field singlton, so it is cleared through
		// reflection.
		Field splash = Splash.class.getDeclaredField("singlton");
		splash.setAccessible(true);
		splash.set(null, null);
		// Viewer tests move the display mode to INTERACTION_DISPLAY or BMA_VIEWER_CLOSING, so it
		// is set back to BSC_DISPLAY here.
		NDKVarDefine.CUR_DISPLAY_STATUS = NDKVarDefine.BSC_DISPLAY;
	}

	/** Start; bundle 3 (page 0's interaction) downloaded; tap it; the viewer made from the intent the tap starts. */
	private BMA_II openViewer() throws Exception {
		start();
		bundle = new File(Setting.dirPah + "/3/3.bundle");
		bundle.mkdirs();
		Files.write(new File(bundle, "page1.xml").toPath(), "<page/>".getBytes());
		// Sets bundle 3's state to 3 and refreshes page 0's buttons, so the tap below opens the
		// viewer.
		DbAdapter.getInstance().update_State_Note(3, 3);
		running(SingleScene.class).get(0).UpdataCountansButton(0);
		tap(button(3).bundleimg_btn);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(BMA_II.class.getName(), intent.getComponent().getClassName());
		// The container is paused and stopped as when the viewer covers it; later tests restart it
		// through this same controller.
		controller.pause().stop();
		viewer = Robolectric.buildActivity(BMA_II.class, intent).setup();
		idle(500);
		return viewer.get();
	}

	private static void back(android.app.Activity a) {
		// Sends only a key-down of BACK, with no matching key-up.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The viewer is the task's top activity, so the engine's music starts; those empty media files are in the bundle. */
	private void foreground(BMA_II v, String... names) throws Exception {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = v.getComponentName();
		// The shadowed ActivityManager then reports a single running task whose top activity is
		// the viewer.
		shadowOf(v.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
		for (String name : names)
			Files.write(new File(bundle, name).toPath(), new byte[16]);
	}

	@Test
	public void tappingADownloadedInteractionOpensItInTheViewer() throws Exception {
		BMA_II v = openViewer();
		// The bundle path handed to the native side, as ShadowNativeMethod recorded it, is the
		// directory openViewer made.
		assertEquals(bundle.getPath(), ShadowNativeMethod.bundle());
		assertEquals(NDKVarDefine.INTERACTION_DISPLAY, NDKActivity.getdisplayMode());
		assertNull(Splash.getinstance());
		// The GL view and the interface frame both end up in the viewer's mainFrame, the frame
		// left INVISIBLE.
		assertSame(v.mainFrame, NDKActivity.getNDKGlview().getGLview().getParent());
		assertSame(v.mainFrame, InterfaceFrame.getinstance().getParent());
		assertEquals(View.INVISIBLE, InterfaceFrame.getinstance().getVisibility());
	}

	@Test
	public void backLeavesTheViewerAndTheContainerComesBackWithMusicAndFreshButtons() throws Exception {
		BMA_II v = openViewer();
		assertFalse(SoundManager.getinstance().isPlay());
		// With the bundle deleted before leaving, the container's refreshed button for bundle 3
		// reports state 2 instead of 3.
		for (File f : bundle.listFiles())
			f.delete();
		bundle.delete();
		back(v);
		back(v);
		idle(2000);
		assertTrue(v.isFinishing());
		assertFalse(Setting.IS_STARTVIEW);
		viewer.pause().stop().destroy();
		// Only after the viewer is destroyed is the container restarted and resumed; that resume
		// brings the music back and refreshes the buttons.
		controller.restart().resume();
		idle(500);
		assertTrue(SoundManager.getinstance().isPlay());
		assertEquals(2, button(3).getCurrent_State());
	}

	@Test
	public void bmasBackReopensTheSceneItCameFrom() throws Exception {
		start();
		Intent in = new Intent(app, bma.class).putExtra("bundlename", Setting.dirPah + "/9/9.bundle").putExtra("SENE_INDEX", 0)
				.putExtra("CURRENTPAGE", 2).putExtra("PART_INDEX", 0).putExtra("MAIN_INDEX", 0);
		bma b = Robolectric.buildActivity(bma.class, in).setup().get();
		idle(500);
		back(b);
		idle(100);
		// Back from bma starts ContainerActivity and kills the process, so statics and viewer
		// state are cleared by hand before a new container is built from that intent.
		Intent back = shadowOf(b).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		clearStatics();
		noViewer();
		controller = Robolectric.buildActivity(ContainerActivity.class, back).setup();
		app = controller.get();
		waitFor(() -> running(Scene.class).size() > 0 && BmaPageOption.getinstance().shareSplash == null, 30);
		List<BundleButtonInfo> buttons = running(BundleButtonInfo.class);
		// Worked example: the reopened container shows three buttons with ids 7 to 9, the group
		// holding bundle 9 named in the intent.
		assertEquals(3, buttons.size());
		for (BundleButtonInfo bb : buttons)
			assertTrue(bb.getCurrent_DB_ID() >= 7 && bb.getCurrent_DB_ID() <= 9);
	}

	@Test
	public void theEnginesPageSoundsMusicAndVideosPlayThroughMediaPlayer() throws Exception {
		BMA_II v = openViewer();
		foreground(v, "p1.mp3", "bgm.mp3", "v1.mp4");
		HSSoundManager sm = NDKActivity.getSoundManager();
		// The '**narration++DEFAULT' suffix is part of the string passed, yet mentList's first
		// player must be started.
		sm.playSound(bundle + "/p1.mp3**narration++DEFAULT", 5, false);
		sm.playBackgroundMusicForPath(bundle + "/bgm.mp3");
		assertPlaying((MediaPlayer) ((List<?>) field(HSSoundManager.class, sm, "mentList")).get(0));
		assertPlaying((MediaPlayer) field(HSSoundManager.class, sm, "backgroundmusicforpath"));
		sm.playVideo(bundle + "/v1.mp4", 0, 0, 640, 480, 1, false, 9);
		idle(100);
		VideoView_ video = sm.videoview_;
		assertSame(v.mainFrame, video.getParent());
		// surfaceCreated is invoked directly with the view's own holder before mPlayer is checked.
		video.surfaceCreated(video.getHolder());
		idle(100);
		assertPlaying(video.mPlayer);
		video.StopUpdateTimer();
	}

	@Test
	public void theEnginesSoundCallsStopReplaceAndSetTheVolumeAsAsked() throws Exception {
		BMA_II v = openViewer();
		foreground(v, "p1.mp3", "p2.mp3", "e1.mp3", "bgm.mp3");
		HSSoundManager sm = NDKActivity.getSoundManager();
		sm.playSingleSound(bundle + "/p1.mp3", 5, false);
		// Even with 'narration stop' in its suffix, the second narration is added, leaving two
		// players in mentList.
		sm.playSound(bundle + "/p2.mp3**narration++narration stop", 6, false);
		assertEquals(2, ((List<?>) field(HSSoundManager.class, sm, "mentList")).size());
		sm.playEffect(bundle + "/e1.mp3**effect++DEFAULT");
		SoundPool effects = field(HSSoundManager.class, sm, "soundpoolmanager");
		// notifyPathLoaded fires the pool's load-complete listener, after which the effect must
		// have been played.
		shadowOf(effects).notifyPathLoaded(bundle + "/e1.mp3", true);
		assertTrue(shadowOf(effects).wasPathPlayed(bundle + "/e1.mp3"));
		sm.playBackgroundMusic(bundle + "/bgm.mp3");
		MediaPlayer first = field(HSSoundManager.class, sm, "backgroundmusic");
		sm.playBackgroundMusic(bundle + "/bgm.mp3");
		// A second playBackgroundMusic on the same path releases the first player, whose shadow
		// state becomes END, rather than reusing it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// One setVolume with the music path must leave both the backgroundmusic and
		// backgroundmusicforpath players at 0.5.
		sm.setVolume(0.5f, bundle + "/bgm.mp3");
		for (String music : new String[] { "backgroundmusic", "backgroundmusicforpath" })
			assertEquals(0.5f, shadowOf((MediaPlayer) field(HSSoundManager.class, sm, music)).getLeftVolume(), 0);
	}

	@Test
	public void aPageChangeTakesItsVideoAwayAndAnotherVideoHasItsOwnLength() throws Exception {
		BMA_II v = openViewer();
		foreground(v, "v1.mp4", "v2.mp4");
		HSSoundManager sm = NDKActivity.getSoundManager();
		sm.playVideo(bundle + "/v1.mp4", 0, 0, 640, 480, 1, false, 9);
		idle(100);
		VideoView_ video = sm.videoview_;
		video.surfaceCreated(video.getHolder());
		idle(100);
		// The timer is cancelled and its task run by hand, so each tick happens exactly when the
		// test calls it.
		video.timer.cancel();
		TimerTask tick = video.updateTimerTask;
		tick.run();
		// From here every data source reports 3000 ms, so the tick after the second playVideo
		// stores v2's length, 3000, in play_time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		sm.playVideo(bundle + "/v2.mp4", 0, 0, 640, 480, 1, false, 9);
		idle(100);
		tick.run();
		assertEquals(3000, (int) field(VideoView_.class, video, "play_time"));
		video.StopUpdateTimer();
		// nextPage detaches the video view within the 700 ms idle; the view a later playVideo
		// attaches is detached by the next nextPage too.
		sm.nextPage();
		idle(700);
		assertNull(video.getParent());
		sm.playVideo(bundle + "/v1.mp4", 0, 0, 640, 480, 1, false, 9);
		idle(100);
		VideoView_ again = sm.videoview_;
		assertSame(v.mainFrame, again.getParent());
		sm.nextPage();
		idle(700);
		assertNull(again.getParent());
	}

	@Test
	public void theViewerStillHearsTheCardGoAfterAPauseAndResume() throws Exception {
		BMA_II v = openViewer();
		// The pause and resume come first so the unmount broadcast is checked against a viewer
		// that went through that cycle.
		viewer.pause().resume();
		v.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(new File("/storage/card"))));
		idle(100);
		assertEquals(v.getString(R.string.SDCARD_REMOVE_CONTENS_ERROR_Message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theCardsMountPathFollowsItsReadWriteRemount() {
		// Worked example: the empty first line is passed over, and the second remounts
		// /mnt/media_rw/ext read-write at /storage/ext, the path returned for the vfat mount
		// given.
		String[] mounts = { "", "/mnt/media_rw/ext /storage/ext sdcardfs rw,nosuid,nodev 0 0" };
		assertEquals("/storage/ext", NDKPathinfo.Checkremount(mounts, "/dev/block/vold/public:179,65 /mnt/media_rw/ext vfat rw 0 0",
				"/mnt/media_rw/ext", RuntimeEnvironment.getApplication()));
	}

	@Test
	public void aViewerTheEngineEndedOpensAgainFromItsBundle() throws Exception {
		BMA_II v = openViewer();
		BMA5.destoryViewer();
		waitFor(() -> NDKActivity.getdisplayMode() == NDKVarDefine.BMA_VIEWER_CLOSING, 10);
		// After destoryViewer, one nativeRender call and a short idle leave the viewer finishing.
		Cocos2dxRenderer.nativeRender();
		idle(100);
		assertTrue(v.isFinishing());
		viewer.pause().stop().destroy();
		controller.restart().resume();
		idle(500);
		tap(button(3).bundleimg_btn);
		BMA_II again = Robolectric.buildActivity(BMA_II.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Unlike bma's back, this path keeps the process alive, and the reopened viewer becomes
		// NDKActivity.BSC_Activity.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertSame(again, NDKActivity.BSC_Activity);
	}

	/** Robolectric's text toast has no view; Android before API 30 (R) gives it its layout, the text in it. */
	@Implements(Toast.class)
	public static class TextToastView extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context c, CharSequence text, int duration) {
			Toast toast = ShadowToast.makeText(c, text, duration);
			// The check reads the app's targetSdkVersion, not the running SDK level.
			if (c.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R)
				toast.setView(ToastPresenter.getTextToastView(c, text));
			return toast;
		}
	}

	@Test
	@Config(shadows = TextToastView.class)
	public void theEnginesToastShowsItsText() throws Exception {
		openViewer();
		NDKActivity.ShowDialog("Well done!", NDKVarDefine.BUTTON_TYPE_TOAST, -1);
		idle(100);
		// The toast view's first child is expected to be the TextView holding the message.
		LinearLayout shown = (LinearLayout) ShadowToast.getLatestToast().getView();
		assertEquals("Well done!", ((TextView) shown.getChildAt(0)).getText().toString());
	}

	@Test
	public void recordingAsksForTheMicrophoneAndRecordsOnceItIsGranted() throws Exception {
		BMA_II v = openViewer();
		AudioRecord record = NDKActivity.getSoundManager().audiorecordManager;
		String voice = new File(bundle, "voice.3gp").getPath();
		record.start_record(voice);
		// start_record only asks for RECORD_AUDIO under ACCESS_MIC_ID and creates no recorder
		// until the answer comes.
		PermissionsRequest asked = shadowOf(v).getLastRequestedPermission();
		assertEquals(NDKVarDefine.ACCESS_MIC_ID, asked.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO }, asked.requestedPermissions);
		assertNull(field(AudioRecord.class, record, "recorder"));
		// The permission is granted in the shadow app before the result is delivered, so a
		// permission check in the handler also sees it granted.
		shadowOf(v.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		v.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		MediaRecorder recorder = field(AudioRecord.class, record, "recorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		assertEquals(voice, shadowOf(recorder).getOutputPath());
		record.stop_record();
	}

	private static void assertPlaying(MediaPlayer mp) {
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
	}
}
