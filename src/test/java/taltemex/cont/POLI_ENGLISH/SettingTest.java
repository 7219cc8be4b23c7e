/*
 * Checks Setting after start(): with no card both content paths stay on the device folder, and
 * images are placed by numbers in their file names and found by name prefix.
 */
package taltemex.cont.POLI_ENGLISH;

import static org.junit.Assert.*;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import IU.Util.Save_Preferences;
import IU.Util.Setting;
import LORLEVIO.GraphicUtil.BMAImgClass;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppRun {

	@Test
	public void theStorageChoiceFallsBackToTheDeviceFolderWithoutACard() {
		start();
		String device = app.getExternalCacheDir().getParent() + "/.filedata";
		assertFalse(Setting.is_sdcard);
		assertEquals(device, Setting.dirPah);
		assertEquals(device, Setting.SD_dirPah);

		// Saving the card preference and recomputing the paths still leaves both on the device
		// folder, since no card is present.
		Save_Preferences.Save(Setting.SDCARD_SAVE, true, app);
		Setting.setContentsPath(app);
		assertFalse("no card: the device folder", Setting.is_sdcard);
		assertEquals(device, Setting.SD_dirPah);
	}

	@Test
	public void anImageTakesItsPlaceFromItsNameAndIsFoundByPrefix() {
		start();
		CCSprite tab = BMAImgClass.ImgLoad("Tap/tap_2_normal_!540@20#.png");
		assertEquals(540, tab.getPosition().x, 0);
		// Worked example: !540@20# in the name gives x 540 and y 768 - 20 = 748; a name without
		// these marks lands at x 0, y 768.
		assertEquals(768 - 20, tab.getPosition().y, 0);
		assertEquals(200, tab.getContentSize().width, 0);
		CCSprite plain = BMAImgClass.ImgLoad("loading.png");
		assertEquals(0, plain.getPosition().x, 0);
		assertEquals(768, plain.getPosition().y, 0);

		// The prefix DOWN_normal matches down_normal_ regardless of case, and a prefix nothing
		// matches gives null.
		assertEquals("Optionbutton/down_normal_!240@668#.png", Setting.getInstance().getBtnImagePath("DOWN_normal", "Optionbutton"));
		assertEquals("Tap/tap_3_push_!740@20#.png", Setting.getInstance().getTapBtnList("Tap/", 2, false));
		assertNull(Setting.getInstance().getBtnImagePath("nothing", "Optionbutton/"));
	}
}
