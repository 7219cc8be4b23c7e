/*
 * Robolectric tests of bundle downloads against local HTTP servers: a file server over a temporary
 * folder, and halfServer, which stalls one response halfway until a latch opens. Each test points
 * the content URL at a server, registers storage stats, starts the app and marks chosen page-0
 * bundles bought (state 2). The tests cover download progress and unzipping into Setting.dirPah,
 * failures, cut-off zips, download-all, cancelling, deletion behind the kids lock, and a touch
 * that slides off a button. The @After hook stops both servers and clears the URL property.
 */
package taltemex.cont.POLI_ENGLISH;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import IU.Interface.BundleButtonInfo;
import IU.Layer.SingleScene;
import IU.Util.Setting;
import LORLEVIO.Layer.CCKidsLock;
import LORLEVIO.Manager.BmaManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import billing.db.DbAdapter;
import poli.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppRun {
	/**
	 * start(content, 0) returns the port that startWith puts into the content URL.
	 */
	private final StandInServer server = new StandInServer();
	private File content;
	/**
	 * The current halfServer socket, closed after each test so its accept loop ends.
	 */
	private ServerSocket half;

	@Before
	public void content() throws IOException {
		content = Files.createTempDirectory("content").toFile();
		// Files go under content/ to match the /content/ path of the URL.
		new File(content, "content").mkdir();
	}

	@After
	public void stopServing() throws IOException {
		server.stop();
		if (half != null)
			half.close();
		System.clearProperty("poli.content.url");
	}

	/** Starts against the server on that port, with room on the device and these bundles of page 0 bought. */
	private SingleScene startWith(int port, int... bought) {
		System.setProperty("poli.content.url", "http://127.0.0.1:" + port + "/content/");
		// Registers 1 << 20 blocks each of total, free and available space so the app's room check
		// passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		start();
		for (int id : bought)
			DbAdapter.getInstance().update_State_Note(id, 2);
		SingleScene scene = running(SingleScene.class).get(0);
		// Redraws page 0's buttons so they show the changed states.
		scene.UpdataCountansButton(0);
		return scene;
	}

	private static int dbState(int id) throws Exception {
		// Assumes rows come in id order, so bundle id is at index id - 1.
		return DbAdapter.getInstance().Get_All_Package_Cursor().getJSONObject(id - 1).getInt("state");
	}

	private static byte[] zip(String entry, int size) throws IOException {
		byte[] data = new byte[size];
		// Seeded with the size, so each size gives the same bytes; random data keeps the zip about
		// as large as its entry.
		new Random(size).nextBytes(data);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(entry));
			zip.write(data);
		}
		return bytes.toByteArray();
	}

	private void serve(int id, byte[] zip) throws IOException {
		Files.write(new File(content, "content/" + id + ".zip").toPath(), zip);
	}

	/** Loopback server for <name>: announces the whole zip, sends half, waits for go, then the rest or (cut) breaks off; 404 for other files. */
	private int halfServer(String name, byte[] zip, CountDownLatch go, boolean cut) throws IOException {
		// Port 0 picks a free port; only loopback connections are accepted.
		half = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (!half.isClosed())
				try (Socket s = half.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					// Matches a request line whose path ends in the name followed by a space, such
					// as /1.zip.
					boolean found = in.readLine().contains("/" + name + " ");
					// Skips headers to the blank line; any Range header is ignored, so every match
					// gets the full 200 body.
					while (!in.readLine().isEmpty())
						;
					OutputStream out = s.getOutputStream();
					// Content-Length always announces the whole zip, so a cut makes the client see
					// a short body.
					out.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nConnection: close\r\nContent-Length: "
							+ (found ? zip.length : 0) + "\r\n\r\n").getBytes());
					if (!found)
						continue;
					// Half the body is flushed, which the app shows as exactly 50%, then the
					// thread waits up to 30 s on go.
					out.write(zip, 0, zip.length / 2);
					out.flush();
					go.await(30, TimeUnit.SECONDS);
					// When cut, the try block ends here and closes the socket halfway.
					if (!cut)
						out.write(zip, zip.length / 2, zip.length - zip.length / 2);
				} catch (Exception e) {
				}
		}).start();
		return half.getLocalPort();
	}

	/** Answers the dialog that shows, which must ask that message. */
	private void answer(int message, int which) {
		// Takes the newest dialog, which must be showing and carry exactly that message.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(which).performClick();
		idle(100);
	}

	/** The kids lock's blue or red button: the lock's top two children (it adds each child below the last). */
	private CCNode lockButton(boolean blue) {
		List<CCNode> c = running(CCKidsLock.class).get(0).getChildren();
		return c.get(c.size() - (blue ? 1 : 2));
	}

	@Test
	public void tappingABoughtBundleDownloadsItWithProgressAndItPlaysFromWhereItWasUnzipped() throws Exception {
		CountDownLatch go = new CountDownLatch(1);
		// A 4 MiB entry in 1.zip; the server holds at half so 50% can be observed before the rest.
		startWith(halfServer("1.zip", zip("1.mp4", 4 << 20), go, false), 1);
		BundleButtonInfo b = button(1);
		assertTrue(b._Downloadable.getVisible());
		tap(b.bundleimg_btn);
		assertTrue(b.Is_Downloading());
		waitFor(() -> b.progressbar.getPercentage() == 50, 20);
		assertTrue(b.progressbar.getVisible() && b.btn_cancel_download.getVisible() && !b._Downloadable.getVisible());
		go.countDown();
		// State 3 marks a bundle unzipped; the zip is then gone.
		waitFor(() -> b.getCurrent_State() == 3, 20);
		File movie = new File(Setting.dirPah + "/1/1.mp4");
		assertEquals(4 << 20, movie.length());
		assertFalse(new File(Setting.dirPah + "/1/1.zip").exists());
		assertEquals(3, dbState(1));
		assertFalse(b.Is_Downloading() || b.progressbar.getVisible() || b._Downloadable.getVisible() || b.btn_cancel_download.getVisible());
		tap(b.bundleimg_btn);
		// Tapping a downloaded bundle hands the unzipped movie's path to playback.
		assertEquals(movie.getPath(), app.StartMoviePath);
	}

	@Test
	public void aDownloadThatFailsKeepsTheBundleToDownloadAndTellsTheUser() throws Exception {
		CountDownLatch go = new CountDownLatch(1);
		// halfServer answers only 2.zip, so bundle 1 gets a 404 and fails at once, while bundle 2
		// fails when the server cuts it halfway.
		startWith(halfServer("2.zip", zip("2.mp4", 4 << 20), go, true), 1, 2);
		String failed = app.getString(R.string.network_check);
		tap(button(1).bundleimg_btn);
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 20);
		assertFalse(button(1).Is_Downloading());
		assertTrue(button(1)._Downloadable.getVisible());
		ShadowToast.reset();
		tap(button(2).bundleimg_btn);
		waitFor(() -> button(2).progressbar.getPercentage() == 50, 20);
		go.countDown();
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 20);
		for (int id = 1; id <= 2; id++) {
			assertEquals(2, button(id).getCurrent_State());
			assertEquals(2, dbState(id));
			assertTrue(button(id)._Downloadable.getVisible());
			String[] left = new File(Setting.dirPah + "/" + id).list();
			// No file may remain in a failed bundle's folder, though the folder itself may.
			assertTrue(left == null || left.length == 0);
		}
	}

	@Test
	public void aTruncatedInteractionZipLeavesNoFolderAndTheBundleStaysToDownload() throws Exception {
		// The zip is cut to half its bytes, so the transfer completes but unzipping fails.
		byte[] whole = zip("3.bundle/res/page1.png", 64 << 10);
		serve(3, Arrays.copyOf(whole, whole.length / 2));
		startWith(server.start(content, 0), 3);
		tap(button(3).bundleimg_btn);
		waitFor(() -> !button(3).Is_Downloading(), 20);
		assertFalse(new File(Setting.dirPah + "/3").exists());
		// Leaving page 0 and coming back shows the state the app keeps, not only the button's.
		tapTab(1);
		tapTab(0);
		assertEquals(2, button(3).getCurrent_State());
		assertTrue(button(3)._Downloadable.getVisible());
	}

	@Test
	public void downloadAllFetchesEveryBoughtBundleOfThePageInTurn() throws Exception {
		serve(1, zip("1.mp4", 100));
		serve(2, zip("2.mp4", 200));
		serve(3, zip("3.bundle/page1.xml", 300));
		SingleScene scene = startWith(server.start(content, 0), 1, 2, 3);
		// Download-all starts bundle 1 while 2 and 3 show paused bars waiting their turn.
		scene.optionButton.getCallFunction().AllDownload(null);
		assertTrue(scene.optionButton.isAll_DowanloadState());
		assertTrue(button(1).Is_Downloading());
		assertTrue(button(2)._ProgressBar_pause.getVisible() && button(3)._ProgressBar_pause.getVisible());
		// the main thread is busy while bundle 1 arrives and unpacks: the download's messages wait for it
		while (new File(Setting.dirPah + "/1/1.mp4").length() < 100 || new File(Setting.dirPah + "/1/1.zip").exists())
			Thread.sleep(10);
		// Gives the worker time after the files appear before looper time runs.
		Thread.sleep(200);
		waitFor(() -> !scene.optionButton.isAll_DowanloadState(), 20);
		assertEquals(app.getString(R.string.all_download_complete), ShadowToast.getTextOfLatestToast());
		assertEquals("bundle 2 started once (each start adds a downloading animation)", 1, button(2).downloading.numberOfRunningActions());
		for (int id = 1; id <= 3; id++) {
			assertEquals(3, button(id).getCurrent_State());
			assertEquals(3, dbState(id));
		}
		assertEquals(200, new File(Setting.dirPah + "/2/2.mp4").length());
		assertEquals(300, new File(Setting.dirPah + "/3/3.bundle/page1.xml").length());
	}

	/** Bundle 1's download, held by the server at half its size, cancelled and confirmed. */
	private BundleButtonInfo cancelHalfway(CountDownLatch go) throws Exception {
		startWith(halfServer("1.zip", zip("1.mp4", 4 << 20), go, false), 1);
		BundleButtonInfo b = button(1);
		tap(b.bundleimg_btn);
		waitFor(() -> b.progressbar.getPercentage() == 50, 20);
		tap(b.btn_cancel_download);
		// Confirms the cancel question.
		answer(R.string.download_cancle, DialogInterface.BUTTON_POSITIVE);
		return b;
	}

	@Test
	public void cancellingADownloadStopsItAndLeavesNoFiles() throws Exception {
		CountDownLatch go = new CountDownLatch(1);
		BundleButtonInfo b = cancelHalfway(go);
		// Releasing the server lets the cancelled connection finish; bundle 1's folder must still
		// disappear.
		go.countDown();
		File dir = new File(Setting.dirPah + "/1");
		waitFor(() -> !dir.exists(), 20);
		assertEquals(2, b.getCurrent_State());
		assertEquals(2, dbState(1));
		assertFalse(b.Is_Downloading() || b.btn_cancel_download.getVisible() || b.progressbar.getVisible());
		assertTrue(b._Downloadable.getVisible());
	}

	@Test
	public void downloadingAgainRightAfterACancelCompletesWhileTheCancelledTransferIsStillArriving() throws Exception {
		CountDownLatch go = new CountDownLatch(1);
		BundleButtonInfo b = cancelHalfway(go);
		tap(b.bundleimg_btn);
		assertTrue(b.Is_Downloading());
		Thread.sleep(300); // the new download waits for the server while the cancelled one still waits for its rest
		go.countDown();
		waitFor(() -> b.getCurrent_State() == 3, 20);
		// The whole movie arrives although the cancelled transfer was still open when the new one
		// began.
		assertEquals(4 << 20, new File(Setting.dirPah + "/1/1.mp4").length());
		assertEquals(3, dbState(1));
	}

	@Test
	public void deletingADownloadedBundleTakesTheConfirmAndTheKidsLock() throws Exception {
		// Port 0 and no bought bundles: this test never downloads.
		SingleScene scene = startWith(0);
		File movie = new File(Setting.dirPah + "/1/1.mp4");
		movie.getParentFile().mkdirs();
		// Writes 16 bytes where the movie is unzipped; state 3 then marks bundle 1 downloaded.
		Files.write(movie.toPath(), new byte[16]);
		DbAdapter.getInstance().update_State_Note(1, 3);
		scene.UpdataCountansButton(0);
		BundleButtonInfo b = button(1);
		// Enters delete mode; tapping the bundle then marks it for deletion.
		scene.optionButton.getCallFunction().DeleteBundle(null);
		assertTrue(scene.optionButton.isDeleteState());
		tap(b.bundleimg_btn);
		assertTrue(b.btn_delete_on.getVisible());

		// Pressing the delete option again asks for confirmation, then shows the kids lock.
		scene.optionButton.getCallFunction().DeleteBundle(null);
		answer(R.string.deletefiles, DialogInterface.BUTTON_POSITIVE);
		// The red button closes the lock and deletes nothing.
		tap(lockButton(false));
		assertTrue(running(CCKidsLock.class).isEmpty());
		assertTrue(movie.exists());
		assertEquals(3, dbState(1));

		scene.optionButton.getCallFunction().DeleteBundle(null);
		answer(R.string.deletefiles, DialogInterface.BUTTON_POSITIVE);
		// Holding blue for 2.1 s passes the lock; the files are removed and the state returns to
		// 2.
		press(lockButton(true), 2100);
		waitFor(() -> b.getCurrent_State() == 2, 20);
		assertFalse(movie.exists());
		assertEquals(2, dbState(1));
		assertFalse(scene.optionButton.isDeleteState() || b.btn_delete_on.getVisible());
		assertTrue(b._Downloadable.getVisible());
		assertTrue(running(CCKidsLock.class).isEmpty());
	}

	@Test
	public void aFingerThatSlidesOffADownloadedBundleBeforeLiftingAsksNothingLater() throws Exception {
		startWith(0);
		// Changes only the button's state, not the database.
		button(1).setCurrent_State(3); // downloaded
		CCNode b = button(1).bundleimg_btn;
		CGPoint p = b.convertToWorldSpace(b.getContentSize().width / 2, b.getContentSize().height / 2);
		BmaManager view = BmaManager.getInstance();
		CGSize win = CCDirector.sharedDirector().winSize();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x * view.getWidth() / win.width, (win.height - p.y) * view.getHeight() / win.height, 0));
		// Moves the finger to the bottom-left corner, off the button, before lifting.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 1, view.getHeight() - 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 1, view.getHeight() - 1, 0));
		// 2.5 s leaves time for any long-press handling to show a question.
		idle(2500);
		assertNull("no delete question", ShadowAlertDialog.getLatestAlertDialog());
	}
}
