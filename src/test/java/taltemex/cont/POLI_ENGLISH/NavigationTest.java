/*
 * Checks the main screen's navigation on Robolectric: tab taps between pages, and the delete,
 * download-all and downloading states that block them. It also checks the order in which back
 * closes things (first the info view, then the option panel, then an exit warning, with exit only
 * on a press within 2 s of it), and pause and resume of the activity. Pages are read back as the
 * database ids of the running bundle buttons.
 */
package taltemex.cont.POLI_ENGLISH;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import IU.Interface.BundleButtonInfo;
import IU.Layer.SingleScene;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppRun {

	/**
	 * Database ids of the running bundle buttons, in running order.
	 */
	private List<Integer> ids() {
		List<Integer> ids = new ArrayList<>();
		for (BundleButtonInfo b : running(BundleButtonInfo.class))
			ids.add(b.getCurrent_DB_ID());
		return ids;
	}

	private void assertToast(int id) {
		assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabSwitchesThePageButNotInDeleteOrDownloadMode() {
		start();
		SingleScene scene = running(SingleScene.class).get(0);
		CCNode tab1 = scene.m_Taplayer.menu.getChildByTag(1), tab2 = scene.m_Taplayer.menu.getChildByTag(2);
		tap(tab1);
		assertEquals(1, BmaManager.currentPageIndex);
		// Page 1 shows ids 4 to 6.
		assertEquals(Arrays.asList(4, 5, 6), ids());

		scene.optionButton.setDeleteState(true);
		tap(tab2);
		assertToast(R.string.open_delete_button);
		scene.optionButton.setDeleteState(false);
		scene.optionButton.setAll_DowanloadState(true);
		tap(tab2);
		assertToast(R.string.downloading_allfile);
		scene.optionButton.setAll_DowanloadState(false);
		// A single button marked downloading and queued is enough to block the tab.
		BundleButtonInfo loading = running(BundleButtonInfo.class).get(0);
		loading.setIs_Downloading(true);
		scene.m_bundleIcon.AddDownloadSequens(loading);
		tap(tab2);
		assertToast(R.string.downloading);
		// None of the three blocked taps moved off page 1.
		assertEquals(1, BmaManager.currentPageIndex);
		assertEquals(Arrays.asList(4, 5, 6), ids());
	}

	@Test
	public void backClosesWhatIsOpenThenExitsOnASecondPressWithin2s() {
		start();
		SingleScene scene = running(SingleScene.class).get(0);
		scene.mainOptionBtns.getCallFunction().LoadmainButton(null);
		idle(500);
		scene.mainOptionBtns.getCallFunction().mainOptionBtns_infoCallback(null);
		idle(100);
		assertNotNull(app.InfoFramlayout);

		app.onBackPressed();
		idle(100);
		assertNull(app.InfoFramlayout);
		// Back closes the info view first and leaves the panel open.
		assertTrue(scene.mainOptionBtns.is_mainOptionOpen);
		app.onBackPressed();
		idle(500);
		assertFalse(scene.mainOptionBtns.is_mainOptionOpen);
		// Closing the panel shows no exit warning.
		assertEquals(0, ShadowToast.shownToastCount());

		app.onBackPressed();
		assertToast(R.string.EXIT_BAKBUTTON);
		idle(2100);
		// More than 2 s after the warning, this press only warns again.
		app.onBackPressed();
		assertFalse(app.isFinishing());
		app.onBackPressed();
		// A press within 2 s of a warning finishes the activity.
		assertTrue(app.isFinishing());
	}

	@Test
	public void pauseStopsTheMusicUnderASplashAndResumeRefreshesTheButtons() {
		start();
		waitFor(() -> SoundManager.getinstance().isPlay(), 5);
		controller.pause();
		idle(100);
		assertFalse(SoundManager.getinstance().isPlay());
		// Pause puts a splash over the scene.
		assertNotNull(BmaPageOption.getinstance().shareSplash);

		BundleButtonInfo first = running(BundleButtonInfo.class).get(0);
		first.setCurrent_State(3); // played content gone while away
		controller.resume();
		idle(100);
		assertTrue(SoundManager.getinstance().isPlay());
		assertNull(BmaPageOption.getinstance().shareSplash);
		// Resume refreshes the buttons, and this one's state 3 goes back to 2, as no movie file
		// was written in this test.
		assertEquals(2, first.getCurrent_State());
	}
}
