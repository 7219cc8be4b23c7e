/*
 * Starts the container and checks the main screen it reaches: one SingleScene and one frame child,
 * four bundle buttons all in state 1, the lock shown on every button but the one with market id
 * poli_event, the scene's members set, and music playing.
 */
package taltemex.cont.POLI_ENGLISH;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import IU.Interface.*;
import IU.Layer.SingleScene;
import LORLEVIO.Manager.BmaManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {

	@Test
	public void startReachesTheMainScreenWithTheShippedBundles() {
		start();
		// Only prints the screen to the test output; nothing asserts on it.
		System.out.println(screen());
		assertEquals(1, running(SingleScene.class).size());
		assertEquals(1, BmaManager.frame.getChildCount());
		List<BundleButtonInfo> buttons = running(BundleButtonInfo.class);
		assertEquals(4, buttons.size());
		for (BundleButtonInfo b : buttons) {
			assertEquals(1, b.getCurrent_State());
			assertEquals(!"poli_event".equals(b.getMarket_id()), b.lockSp.getVisible());
		}
		SingleScene scene = running(SingleScene.class).get(0);
		assertNotNull(scene.m_Taplayer);
		assertNotNull(scene.optionButton);
		assertNotNull(scene.mainOptionBtns);
		assertNotNull(scene.kids);
		assertTrue(LORLEVIO.Util.SoundManager.getinstance().isPlay());
	}
}
