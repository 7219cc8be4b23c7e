/*
 * Adds next and previous image buttons to a page's menu and keeps an index that wraps within 0 to
 * Total_size - 1. Each press moves the index one step and passes the new value to the
 * Actionlistener, if one was given.
 */
package IU.Util;

import LORLEVIO.GraphicUtil.BMAImgClass;

import IU.Interface.Interface;
import IU.Interface.MiniMenu;
import IU.Layer.Page;

import org.cocos2d.menus.CCMenuItemImage;

public class NextPreButton extends Interface {
	Actionlistener acitonlistener = null;

	CCMenuItemImage NextButton;
	CCMenuItemImage PreButton;
	private int loadCount = 0;
	private final int Total_size = Setting.getInstance().interoductionTotalsize;
	 

	Page page = null;

	public NextPreButton(Page layer, Actionlistener aclistner) {
		menu = new MiniMenu();
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		page = layer;
		acitonlistener = aclistner;

		String dir = Setting.getInstance().sceneNextPreButtonDirPath;
		// The callback method is passed by name as a string, so renaming NextUpdata or PreUpdata
		// breaks the buttons.
		NextButton = BMAImgClass.itemLoad(dir+ Setting.getInstance().sceneNextButton[0],
				dir+ Setting.getInstance().sceneNextButton[1],getCallFunction(),
				"NextUpdata");
		PreButton = BMAImgClass.itemLoad(dir+ Setting.getInstance().scenePreButton[0],
				dir+ Setting.getInstance().scenePreButton[1],getCallFunction(),
				"PreUpdata");

		menu.addChild(NextButton);
		menu.addChild(PreButton);
		page.addChild(menu);

	}

	public void NextUpdata() {
		loadCount++;
		// The index wraps forward: with Total_size 5, index 4 steps to 5 and resets to 0, and
		// PreUpdata takes 0 back to 4.
		if (loadCount >= Total_size)
			loadCount = 0;

		if (acitonlistener != null)
			acitonlistener.Acitionload(loadCount);
	}

	public void PreUpdata() {
		loadCount--;
		if (loadCount < 0)
			loadCount = Total_size - 1;

		if (acitonlistener != null)
			acitonlistener.Acitionload(loadCount);
	}





}
