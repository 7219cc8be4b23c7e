/*
 * Works the main screen's option panel and the popups around it on Robolectric: the panel's info,
 * music and storage buttons, the kids news and more-apps web pages with their script bridge, the
 * notice fetched at start, the terms screen, and card removal during a download. A shadow of
 * NDKPathinfo reports the card's mount point from a static field that each test sets. servePopups
 * builds the popup service's files in a temporary folder, serves them through the HTTP proxy
 * properties and records hit posts on a second loopback server. Teardown stops both servers and
 * clears the proxy properties.
 */
package taltemex.cont.POLI_ENGLISH;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGRect;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import Bluepin.lib.NDKPathinfo;
import IU.Interface.BundleButtonInfo;
import IU.Interface.MainOptionBtns;
import IU.Util.Save_Preferences;
import IU.Util.Setting;
import IU.agreement.Agreementlayer;
import IU.newPopup.KidsEventWebView;
import IU.notipopup.BrandNotipopupLayer;
import LORLEVIO.Layer.IconTextItem;
import LORLEVIO.Layer.InfoFramlayout;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.SoundManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import billing.db.DbAdapter;
import poli.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OptionPanelTest.CardSlot.class)
public class OptionPanelTest extends AppRun {
	/** The device's mount table: the SD card's mount point, or none. */
	@Implements(NDKPathinfo.class)
	public static class CardSlot {
		/**
		 * Static so the test sets what the shadow returns; null means no card. It is reset before
		 * each test.
		 */
		static String card;

		@Implementation
		protected static String getExternalMounts(Context c) {
			return card;
		}
	}

	private final StandInServer server = new StandInServer();
	/**
	 * The loopback server that records posts or, in the timeout test, holds requests. It is null
	 * when a test starts none, which teardown checks.
	 */
	private HttpServer hits;
	/**
	 * Synchronized, as the server's handler threads add to it while the test reads it.
	 */
	private final List<String> posted = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void noCard() {
		CardSlot.card = null;
	}

	/** A saved choice (Save_Preferences keeps each in a file of its name) before the app starts. */
	private static void pref(String name, boolean value) {
		// commit writes synchronously, so the value is there when start() reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).edit().putBoolean(name, value).commit();
	}

	@After
	public void stopServing() {
		server.stop();
		if (hits != null)
			hits.stop(0);
		// Proxy properties are global to the JVM, so they must not carry into later tests.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The popup service: kids news' links (hits posted to a loopback server) and a notice whose link is a package. */
	private void servePopups() throws Exception {
		// Port 0 picks a free port, and the hit URL below carries the one chosen.
		hits = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		hits.createContext("/", ex -> {
			// Each hit is recorded as path, a space and the posted body, e.g. /hit/<package>
			// hashs=h1.
			posted.add(ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// -1 means no response body.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		hits.start();
		File root = Files.createTempDirectory("popup").toFile();
		String news = "{\"TIMESTAMP\":\"7\",\"URL\":\"http://kids.example/news\",\"HIT\":\"http://127.0.0.1:" + hits.getAddress().getPort() + "/hit\"}";
		// Both language keys get the same news entry.
		write(new File(root, "brand/kidsnews/version"), ("{\"GOOGLE\":{\"KO\":" + news + ",\"EN\":" + news + "}}").getBytes());
		// One notice list for each of the two language paths. Each names noti.zip and one image,
		// noti.png, whose link is a package name.
		for (String json : new String[] { "POLI_ENGLISH/popup_google_kor.json", "eng/popup_google_eng.json" }) {
			File file = new File(root, "brandapp_popup/google_201603/" + json);
			write(file, "[{\"index\":2,\"zipfilename\":\"noti.zip\",\"popupdata\":[{\"link\":\"com.poli.friends\",\"imgfilename\":\"noti.png\"}]}]".getBytes());
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(file.getParent(), "noti.zip")))) {
				zip.putNextEntry(new ZipEntry("noti.png"));
				// The image bytes are the app's loading.png asset, read from the source tree.
				zip.write(Files.readAllBytes(new File("src/main/assets/loading.png").toPath()));
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Plain-http requests now go to the port of the server serving root.
		System.setProperty("http.proxyPort", "" + server.start(root, 0));
	}

	private static void write(File file, byte[] data) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	/** The index-th running menu item whose selector is that. */
	private CCMenuItem item(String selector, int index) throws Exception {
		// index counts down on each match, so 0 picks the first match and 2 the third. No match
		// throws an AssertionError naming the selector.
		for (CCMenuItem item : running(CCMenuItem.class))
			if (selector.equals(field(CCMenuItem.class, item, "selector")) && index-- == 0)
				return item;
		throw new AssertionError(selector);
	}

	/** The engine invokes the selector of the tapped item (used where the stand-in's touch order differs). */
	private void press(String selector) throws Exception {
		// idle(400) lets the posted work finish before the test checks.
		item(selector, 0).activate();
		idle(400);
	}

	private Intent nextStarted() {
		// Takes the next started activity off the recorded list, so each call sees a new one, or
		// null when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void thePanelOpensShowsTheInfoAndTurnsTheMusicOffAndOn() throws Exception {
		start();
		MainOptionBtns panel = BmaManager.getInstance().mainOptionButton;
		// The panel's menu starts hidden.
		assertFalse(panel.menu.getVisible());
		tap(item("LoadmainButton", 0));
		idle(400);
		assertTrue(panel.is_mainOptionOpen && panel.menu.getVisible() && panel.menu.isTouchEnabled());
		// The more and restore buttons must not overlap.
		assertFalse("apart", CGRect.intersects(item("mainOptionBtns_moreCallback", 0).getBoundingBox(), item("mainOptionBtns_restoreCallback", 0).getBoundingBox()));

		press("mainOptionBtns_infoCallback");
		InfoFramlayout info = app.InfoFramlayout;
		assertSame(BmaManager.frame, info.getParent());
		ListView list = (ListView) info.getChildAt(1);
		// Clicking row 0 adds its answer as row 1.
		list.performItemClick(null, 0, 0);
		assertEquals(app.getString(R.string.info_answer_item1), ((IconTextItem) list.getAdapter().getItem(1)).getData(0));
		app.onBackPressed();
		idle(100);
		assertNull(app.InfoFramlayout);
		assertNull(info.getParent());
		// Closing the info view gives touches back to the panel.
		assertTrue(panel.menu.isTouchEnabled());

		assertTrue(SoundManager.getinstance().isPlay());
		press("mainOptionBtns_bgmCallback");
		// The music choice is saved as BGPLAY in the sound preferences. The default passed makes
		// the check fail if the key is absent.
		assertFalse(app.getSharedPreferences("sound", 0).getBoolean("BGPLAY", true));
		assertFalse(SoundManager.getinstance().isPlay());
		press("mainOptionBtns_bgmCallback");
		assertTrue(app.getSharedPreferences("sound", 0).getBoolean("BGPLAY", false));
		assertTrue(SoundManager.getinstance().isPlay());

		tap(item("LoadmainButton", 0));
		idle(400);
		// A second tap closes the panel: hidden and no longer taking touches.
		assertFalse(panel.is_mainOptionOpen || panel.menu.getVisible() || panel.menu.isTouchEnabled());
	}

	@Test
	public void theStorageButtonSwitchesToTheCardAndBackOrSaysThereIsNone() throws Exception {
		start();
		press("setSDCard_Call");
		// With no mount the switch stays off and says so.
		assertEquals(app.getString(R.string.NO_SDCARD_Message), ShadowToast.getTextOfLatestToast());
		assertFalse(Setting.is_sdcard);

		CardSlot.card = "/storage/card";
		press("setSDCard_Call");
		assertEquals(app.getString(R.string.SDCARD_On_Message), ShadowToast.getTextOfLatestToast());
		assertTrue(Setting.is_sdcard && Save_Preferences.is_LoadSave(Setting.SDCARD_SAVE, app));
		// The card path is the mount point plus Android/data/<package>/.filedata.
		assertEquals("/storage/card/Android/data/" + app.getPackageName() + "/.filedata", Setting.SD_dirPah);
		press("setSDCard_Call");
		assertEquals(app.getString(R.string.SDCARD_Off_Message), ShadowToast.getTextOfLatestToast());
		// A second press turns the card off and clears the saved choice.
		assertFalse(Setting.is_sdcard || Save_Preferences.is_LoadSave(Setting.SDCARD_SAVE, app));
	}

	@Test
	public void moreAppsAndKidsNewsOpenThePopupServicePageWhoseLinksOpenAndPostTheirHit() throws Exception {
		servePopups();
		start();
		// The popup URL arrives in the background after start.
		waitFor(() -> BmaManager.getInstance().newPopupInfo.getPoupURL(ContainerActivity.language) != null, 10);
		// The package name, appended to the news URL and to the hit path.
		String pkg = "/" + app.getPackageName();
		tap(item("LoadmainButton", 0));
		press("mainOptionBtns_moreCallback");
		assertEquals("http://kids.example/news" + pkg, shadowOf((WebView) app.m_webView.getChildAt(0)).getLastLoadedUrl());
		app.onBackPressed();
		idle(100);
		assertNull(app.m_webView);

		tap(item("kidsWorldBtn_goMarket", 0));
		KidsEventWebView view = app.m_webView;
		WebView web = (WebView) view.getChildAt(0);
		assertEquals("http://kids.example/news" + pkg, shadowOf(web).getLastLoadedUrl());
		// The bridge object the page calls; the test calls it as the page would.
		KidsEventWebView.JsInterface js = (KidsEventWebView.JsInterface) shadowOf(web).getJavascriptInterface("JsInterface");
		String store = "https://play.google.com/store/apps/details?id=com.poli.friends";
		// A _blank store link to an app that is not installed opens the market URI for its id.
		js.JsCallback("{\"hashs\":\"h1\",\"url\":\"" + store + "\",\"target\":\"_blank\"}");
		assertEquals(Uri.parse("market://details?id=com.poli.friends"), nextStarted().getData());
		ComponentName friends = new ComponentName("com.poli.friends", "com.poli.friends.Main");
		// Registering a launcher activity for the package makes the same link start that app
		// instead.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(friends);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(friends, launcher);
		js.JsCallback("{\"hashs\":\"h2\",\"url\":\"" + store + "\",\"target\":\"_blank\"}");
		assertEquals(friends, nextStarted().getComponent());
		// A _self link loads in the same web view and starts nothing.
		js.JsCallback("{\"hashs\":\"h3\",\"url\":\"http://kids.example/story\",\"target\":\"_self\"}");
		idle(100);
		assertEquals("http://kids.example/story", shadowOf(web).getLastLoadedUrl());
		assertNull(nextStarted());
		waitFor(() -> posted.size() == 3, 10);
		// Posts arrive from other threads in any order, so they are sorted before comparing.
		Collections.sort(posted);
		assertEquals(List.of("/hit" + pkg + " hashs=h1", "/hit" + pkg + " hashs=h2", "/hit" + pkg + " hashs=h3"), posted);

		app.onBackPressed();
		idle(100);
		assertNull(app.m_webView);
		// Back also removes the web view from its parent.
		assertNull(view.getParent());
	}

	@Test
	public void theNoticeIsFetchedAtStartAndShownBackOnTheMainScreenItsButtonOpensItsLink() throws Exception {
		servePopups();
		start();
		// The notice image is unpacked into the .filedata folder beside the external cache.
		File image = new File(app.getExternalCacheDir().getParent() + "/.filedata/notipopup/noti.png");
		// Done once the image exists, its zip is deleted and the loading dialog is gone.
		waitFor(() -> image.exists() && !new File(image.getParent(), "noti.zip").exists() && app.LoadingDialog == null, 10);
		idle(100);
		// The notice is not shown over the start screen.
		assertTrue(running(BrandNotipopupLayer.class).isEmpty());
		tap(item("BackPress", 0));
		waitFor(() -> running(BrandNotipopupLayer.class).size() == 1, 10);
		idle(600);
		tap(item("notipopuplinke", 0));
		// The link is a package name, opened as its market URI, and the tap closes the notice.
		assertEquals(Uri.parse("market://details?id=com.poli.friends"), nextStarted().getData());
		assertTrue(running(BrandNotipopupLayer.class).isEmpty());
	}

	@Test
	public void theTermsShowOnTheMainScreenUntilBothAreCheckedAndAgreed() throws Exception {
		// Terms not yet agreed, so start shows them.
		pref("agreementcomplete", false);
		start();
		assertEquals(1, running(Agreementlayer.class).size());
		MainOptionBtns panel = BmaManager.getInstance().mainOptionButton;
		assertFalse("the screen waits", panel.menu2.isTouchEnabled());
		// Button 0 opens the terms' details in a web view.
		tap(item("ButtonTouch", 0));
		IU.agreement.CustomWebView details = app.m_CustomwebView;
		assertEquals("https://api.vendor.example/kids/policy/agreement/kor/google", shadowOf((WebView) details.getChildAt(0)).getLastLoadedUrl());
		app.onBackPressed();
		idle(100);
		assertNull(app.m_CustomwebView);
		assertNull(details.getParent());

		// Button 2 checks a single box, so agreeing with button 4 asks for the other.
		tap(item("ButtonTouch", 2));
		tap(item("ButtonTouch", 4));
		assertEquals(app.getString(R.string.needagree), ShadowToast.getTextOfLatestToast());
		// With button 3 checked as well, agreeing saves the choice, removes the terms and unlocks
		// the screen.
		tap(item("ButtonTouch", 3));
		tap(item("ButtonTouch", 4));
		assertTrue(Save_Preferences.is_LoadSave("agreementcomplete", app));
		assertTrue(running(Agreementlayer.class).isEmpty());
		assertTrue(panel.menu2.isTouchEnabled());
	}

	@Test
	public void removingTheCardStopsTheDownloadWarnsAndSwitchesToTheDevice() throws Exception {
		CardSlot.card = "/storage/card";
		// The card reports 1 << 20 = 1048576 blocks in all, free and available, so it has room for
		// the download.
		ShadowStatFs.registerStats(CardSlot.card, 1 << 20, 1 << 20, 1 << 20);
		// The saved choice of the card, so the app starts on it.
		pref(Setting.SDCARD_SAVE, true);
		// This socket listens but never accepts, and connections wait in its backlog of 5, so the
		// download to it stays in progress.
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			System.setProperty("poli.content.url", "http://127.0.0.1:" + silent.getLocalPort() + "/content/");
			start();
			assertTrue(Setting.is_sdcard);
			// State 2, as for content whose file is gone, so the tap starts a download.
			DbAdapter.getInstance().update_State_Note(1, 2);
			running(IU.Layer.SingleScene.class).get(0).UpdataCountansButton(0);
			tap(item("Bundle_Action_callback", 0));
			BundleButtonInfo bundle = running(BundleButtonInfo.class).get(0);
			assertTrue(bundle.Is_Downloading());

			CardSlot.card = null;
			// The broadcast the app gets when a card is unmounted. The mount table already reports
			// none.
			app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(new File("/storage/card"))));
			idle(100);
			assertEquals(app.getString(R.string.SDCARD_REMOVE_ERROR_Message), ShadowToast.getTextOfLatestToast());
			assertFalse(bundle.Is_Downloading() || BmaManager.getInstance().nDownloadlistener.Is_Downloading());
			assertFalse(Setting.is_sdcard || Save_Preferences.is_LoadSave(Setting.SDCARD_SAVE, app));
			// Storage falls back to the device folder.
			assertEquals(Setting.dirPah, Setting.SD_dirPah);
		} finally {
			// Cleared even on failure, as the property is global to the JVM.
			System.clearProperty("poli.content.url");
		}
	}

	@Test
	public void aKidsNewsLinkToAnInstalledAppWithNoLauncherOpensNothing() throws Exception {
		servePopups();
		start();
		waitFor(() -> BmaManager.getInstance().newPopupInfo.getPoupURL(ContainerActivity.language) != null, 10);
		PackageInfo quiet = new PackageInfo();
		quiet.packageName = "com.poli.quiet";
		// Installed, but with no activities and so no launcher entry.
		shadowOf(app.getPackageManager()).installPackage(quiet);
		tap(item("kidsWorldBtn_goMarket", 0));
		WebView web = (WebView) app.m_webView.getChildAt(0);
		KidsEventWebView.JsInterface js = (KidsEventWebView.JsInterface) shadowOf(web).getJavascriptInterface("JsInterface");
		// the page calls in on the web view's own thread
		Thread bridge = new Thread(() -> js.JsCallback("{\"hashs\":\"h1\",\"url\":\"https://play.google.com/store/apps/details?id=com.poli.quiet\",\"target\":\"_blank\"}"));
		bridge.start();
		bridge.join();
		idle(100);
		// Neither a market page nor a launch is started.
		assertNull(nextStarted());
	}

	@Test
	public void aNoticeImageThatNeverArrivesLetsGoOfTheLoadingDialogAfterTheTimeout() throws Exception {
		// shown holds the list request until the main screen shows. listed reports that the list
		// was sent. end holds the zip request so the image never arrives.
		CountDownLatch shown = new CountDownLatch(1), listed = new CountDownLatch(1), end = new CountDownLatch(1);
		hits = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A thread pool lets the held requests be handled at the same time. Without an executor,
		// HttpServer runs its handlers one after another on its own thread.
		hits.setExecutor(Executors.newCachedThreadPool());
		hits.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] list = "[{\"index\":2,\"zipfilename\":\"noti.zip\",\"popupdata\":[{\"link\":\"com.poli.friends\",\"imgfilename\":\"noti.png\"}]}]".getBytes();
			try {
				// A list is answered only after shown, a zip request hangs until end, and anything
				// else gets 404.
				if (path.endsWith(".json")) {
					shown.await(30, TimeUnit.SECONDS);
					ex.sendResponseHeaders(200, list.length);
					ex.getResponseBody().write(list);
					listed.countDown();
				} else if (path.endsWith("noti.zip"))
					end.await(30, TimeUnit.SECONDS);
				else
					ex.sendResponseHeaders(404, -1);
			} catch (InterruptedException e) {
			}
			ex.close();
		});
		hits.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + hits.getAddress().getPort());
		try {
			start();
			// the list comes once the main screen shows (removing the splash closes the dialog)
			shown.countDown();
			assertTrue(listed.await(10, TimeUnit.SECONDS));
			// Lets the app take in the list and ask for the zip before the clock moves.
			Thread.sleep(300);
			// 4000 ms of looper time passes the loading dialog's timeout, which must close the
			// dialog even though the zip never came.
			idle(4000);
			assertNull(app.LoadingDialog);
		} finally {
			// Releases the held zip request so its handler finishes before the server stops.
			end.countDown();
		}
	}
}
