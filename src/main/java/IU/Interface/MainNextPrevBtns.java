/*
 * Adds previous and next buttons to a main screen page, creating only those that lead to an
 * existing page. A press plays a click sound and redraws the page one index back or forward;
 * clean() removes the buttons from the page.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Util.SoundManager;

import IU.Layer.Main;
import IU.Util.Setting;

import org.cocos2d.menus.CCMenuItemImage;

/*
 * Main 화면에서 해당 nextBtn과 prev버튼을 가지는 클래스
 */
public class MainNextPrevBtns extends Interface {

	Main page;

	public MainNextPrevBtns(Main mainPage) {
		super();
		page = mainPage;

		menu = new MiniMenu();
		menu.setAnchorPoint(0.0f, 0.0f);
		menu.setPosition(0.0f, 0.0f);

		// Example: with a getMainCount() of 3, index 0 gets only next, index 1 gets both and index
		// 2 gets only prev; with a count of 1 no button is made.
		if (page.mainIndex != 0) {
			makePrevBtn();
		}
		if (page.mainIndex != Setting.getInstance().getMainCount() - 1) {
			makeNextBtn();
		}

		// Z-order 3 places the buttons above page children with a lower z.
		mainPage.addChild(menu, 3);
	}

	private void makeNextBtn() {
		String strNormal = Setting.getInstance().getBtnImagePath(
				"mainNextBtn_normal", "Main/");
		String strPush = Setting.getInstance().getBtnImagePath(
				"mainNextBtn_push", "Main/");
		CCMenuItemImage btnItem = BMAImgClass.itemLoad(strNormal, strPush,
				callFunction, "mainNextPrevBtns_nextBtnCallback");
		menu.addChild(btnItem);
	}

	private void makePrevBtn() {
		String strNormal = Setting.getInstance().getBtnImagePath(
				"mainBackBtn_normal", "Main/");
		String strPush = Setting.getInstance().getBtnImagePath(
				"mainBackBtn_push", "Main/");
		CCMenuItemImage btnItem = BMAImgClass.itemLoad(strNormal, strPush,
				callFunction, "mainNextPrevBtns_prevBtnCallback");
		menu.addChild(btnItem);
	}

	public void nextBtnCallback() {
		SoundManager.getinstance().button_play(
				Setting.getInstance().EffectSound_NextBackSound);
		// No range check here; the index stays in range only because the button exists only when a
		// next page does.
		page.drawMainByIndex(page.mainIndex + 1);
	}

	public void prevBtnCallback() {
		SoundManager.getinstance().button_play(
				Setting.getInstance().EffectSound_NextBackSound);
		page.drawMainByIndex(page.mainIndex - 1);
	}

	/**
	 * Removes the menu, and both buttons with it, from the page.
	 */
	public void clean() {
		page.removeChild(menu, true);
	}

}
