/*
 * Robolectric tests of buying through the popup, restoring from the store and the price query.
 * IabHelper's paid flags decide what the store answers; tests set them and the @After hook clears
 * every listed SKU. Results are read through states(), one state digit per bundle row, and
 * assertButtonsShowStates. That check ties each button's download mark to state 2 and its lock to
 * state 1, except for the event bundle.
 */
package taltemex.cont.POLI_ENGLISH;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.billing.IabHelper;

import IU.Interface.BundleButtonInfo;
import IU.Interface.Popup;
import IU.Layer.SingleScene;
import IU.Util.Save_Preferences;
import LORLEVIO.Manager.BmaManager;
import android.app.AlertDialog;
import billing.db.DbAdapter;

@RunWith(RobolectricTestRunner.class)
public class BuyTest extends AppRun {
	/**
	 * Every SKU a test may mark paid; unpaid resets exactly these.
	 */
	private static final String[] SKUS = { "poli_part_01", "poli_part_02", "poli_season_1", "poli_season_2", "poli_season_3", "poli_full_pack" };

	@After
	public void unpaid() {
		for (String sku : SKUS)
			IabHelper.setPaid(sku, false);
	}

	@Test
	public void aContentButtonToBuyOpensThePopupWithTheCataloguePrices() {
		start();
		openPopup(1);
		List<String> labels = new ArrayList<>();
		for (CCLabel l : running(CCLabel.class))
			labels.add(l.getString());
		// struck out above the season's and the pack's price: their parts bought one by one, and what is saved
		assertTrue(labels.toString(), labels.containsAll(List.of("₩1,100", "₩2,900", "₩3,300", "12%", "₩6,900", "₩9,900", "30%")));
		assertNotNull(popupButton("partbuy"));
		assertNotNull(popupButton("seasonbuy"));
		assertNotNull(popupButton("fullbuy"));
	}

	@Test
	public void aBuyEndsUnpaidUnlessTheStoreSaysPaidThenTheBoughtBundlesAreToDownload() {
		start();
		openPopup(1);
		// Each expected string puts 2 in the digits the SKU covers: part 1 the first, season 1 the
		// second and third, season 2 the fourth to sixth, the full pack the last four.
		buy("partbuy", "poli_part_01", "2111111111");
		openPopup(2);
		buy("seasonbuy", "poli_season_1", "2221111111");
		tapTab(1);
		// Opens the popup from page 1's pack option instead of a content button; its partbuy
		// button buys the season 2 SKU here.
		running(SingleScene.class).get(0).optionButton.getCallFunction().PackButton(null);
		buy("partbuy", "poli_season_2", "2222221111");
		tapTab(2);
		openPopup(7);
		buy("fullbuy", "poli_full_pack", "2222222222");
	}

	@Test
	public void restoreGrantsWhatTheStoreReportsOwned() {
		start();
		IabHelper.setPaid("poli_part_02", true);
		IabHelper.setPaid("poli_season_3", true);
		running(SingleScene.class).get(0).mainOptionBtns.getCallFunction().mainOptionBtns_restoreCallback(null);
		// Confirming the restore grants only what is paid: digit 2 for part 2 and digits 7 to 9
		// for season 3.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(1000);
		assertEquals("1211112221", states());
		assertButtonsShowStates();
	}

	@Test
	public void thePriceQuerySavesTheCurrencyAndSetsTheLanguage() {
		start();
		assertFalse(app.is_LanguageKor());
		// The currency is saved asynchronously, so the test waits for a non-empty value.
		waitFor(() -> Save_Preferences.getSaveData("PRICE_CURRENCY_CODE", app).length() > 0, 10);
		assertEquals("KRW", Save_Preferences.getSaveData("PRICE_CURRENCY_CODE", app));
		assertTrue(ContainerActivity.language);
	}

	private void openPopup(int id) {
		tap(button(id).bundleimg_btn);
		waitFor(() -> BmaManager.getInstance().popup != null, 10);
	}

	/** Taps the buy button unpaid (nothing changes), then paid: the bundles take the expected states. */
	private void buy(String button, String sku, String expected) {
		String before = states();
		// An unpaid tap must change no state and leave the popup open.
		tap(popupButton(button));
		idle(500);
		assertEquals(before, states());
		assertNotNull("unpaid: the popup stays", BmaManager.getInstance().popup);
		IabHelper.setPaid(sku, true);
		tap(popupButton(button));
		waitFor(() -> BmaManager.getInstance().popup == null, 10);
		assertEquals(expected, states());
		assertButtonsShowStates();
	}

	private CCMenuItemSprite popupButton(String name) {
		Popup popup = BmaManager.getInstance().popup;
		for (CCNode n : popup.menu.getChildren())
			if (((CCSprite) ((CCMenuItemSprite) n).getNormalImage()).getTexture().toString().contains("Popup/" + name))
				return (CCMenuItemSprite) n;
		return null;
	}

	private String states() {
		JSONArray rows = DbAdapter.getInstance().Get_All_Package_Cursor();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.length(); i++)
			s.append(rows.optJSONObject(i).optInt("state"));
		return s.toString();
	}

	private void assertButtonsShowStates() {
		for (BundleButtonInfo b : running(BundleButtonInfo.class)) {
			// The download mark shows exactly at state 2; the lock shows exactly at state 1,
			// except on the event bundle.
			assertEquals(b.getCurrent_State() == 2, b._Downloadable.getVisible());
			assertEquals(b.getCurrent_State() == 1 && !"poli_event".equals(b.getMarket_id()), b.lockSp.getVisible());
		}
	}
}
