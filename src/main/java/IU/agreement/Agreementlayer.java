/*
 * Shows a consent screen over a page. Two detail buttons open policy pages in a web view, two
 * check boxes toggle, and an OK button completes the agreement. set_agreementlayer must run first,
 * because it builds the items and blocks touches on the page; ButtonTouch then dispatches each
 * press by its tag. A check item counts as ticked at opacity 255 and unticked at 0, and Ok_Open
 * derives the OK button's state from both boxes. Accepting saves a flag that AgreementCheck reads,
 * removes the layer, restores page touches and calls the listener.
 */
package IU.agreement;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Util.BmaPageOption;

import IU.Layer.Page;
import IU.Util.ContainerMessage;
import IU.Util.IU_Tools;
import IU.Util.Save_Preferences;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;
import taltemex.cont.POLI_ENGLISH.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class Agreementlayer extends CCLayer {

	private static Agreementlayer _agreementlayer = null;
	private static final String dir = "agreement/";
	/**
	 * The tags 1000 to 5000 must stay distinct because ButtonTouch switches on them.
	 */
	private static final int DETAILE_TAG_1 = 1000;
	private static final int DETAILE_TAG_2 = DETAILE_TAG_1 + 1000;
	private static final int CHECK_TAG_1 = DETAILE_TAG_1 + 2000;
	private static final int CHECK_TAG_2 = DETAILE_TAG_1 + 3000;
	private static final int OK_TAG_1 = DETAILE_TAG_1 + 4000;
	/**
	 * Preference key, and file name, under which acceptance is stored.
	 */
	private static final String agreementKeyCompleteKey = "agreementcomplete";

	CCMenuItemImage detail_1;
	CCMenuItemImage detail_2;
	CCMenuItemImage check_1;
	CCMenuItemImage check_2;
	CCMenuItemImage Ok_Button;

	public static final String TYPE = "Agreementlayer";

	private boolean is_show = false;
	private Page page;

	public static Agreementlayer getInstance() {
		if (_agreementlayer == null) {
			_agreementlayer = new Agreementlayer();
		}
		return _agreementlayer;
	}

	public  void setAgreenmentListner(AgreenmentListner _agreenmentListner)
	{
		agreenmentListner=_agreenmentListner;
	}

	public AgreenmentListner agreenmentListner;


	public void set_agreementlayer(Page _page) {
		page = _page;
		// Touches on the page stay off until a successful OK press turns them back on.
		page.setTouchDisable();
		CCSprite spriteBG = BMAImgClass.ImgLoad(dir + "agreement_bg_!0@0#.png");
		addChild(spriteBG);

		CCMenu menu = CCMenu.menu();
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);

		addChild(menu);

		String detail_st1 = dir + "agreement_detail_!280@441#.png";
		String detail_p_st1 = dir + "agreement_detail_p_!280@441#.png";
		String detail_st2 = dir + "agreement_detail_!673@441#.png";
		String detail_p_st2 = dir + "agreement_detail_p_!673@441#.png";
		detail_1 = BMAImgClass.itemLoad(detail_st1, detail_p_st1, this,
				"ButtonTouch");
		detail_1.setTag(DETAILE_TAG_1);
		menu.addChild(detail_1);

		detail_2 = BMAImgClass.itemLoad(detail_st2, detail_p_st2, this,
				"ButtonTouch");
		detail_2.setTag(DETAILE_TAG_2);
		menu.addChild(detail_2);

		String check_st1 = dir + "agreement_check_!543@363#.png";
		String check_st2 = dir + "agreement_check_!955@363#.png";
		check_1 = BMAImgClass.itemLoad(check_st1, check_st1, this,
				"ButtonTouch");
		check_1.setTag(CHECK_TAG_1);
		// Opacity 0 marks the box as unticked; the item stays in the menu and still receives
		// presses, which is how ButtonTouch can tick it.
		check_1.setOpacity(0);

		menu.addChild(check_1);

		check_2 = BMAImgClass.itemLoad(check_st2, check_st2, this,
				"ButtonTouch");
		check_2.setTag(CHECK_TAG_2);
		check_2.setOpacity(0);
		menu.addChild(check_2);

		String Ok_normal = dir + "agreement_ok_! 445@567#.png";
		Ok_Button = BMAImgClass.itemLoad(Ok_normal, Ok_normal, this,
				"ButtonTouch");
		// The OK button starts hidden and only Ok_Open shows it, once both boxes are ticked; it
		// can still be pressed while hidden.
		Ok_Button.setOpacity(0);
		Ok_Button.setTag(OK_TAG_1);
		menu.addChild(Ok_Button);
	}

	public boolean Ok_Open() {
		boolean is_open = false;

		// If either box is at opacity 0, OK is hidden and the method returns false; if both are at
		// 255, OK is shown and it returns true.
		if (check_1.getOpacity() == 0 || check_2.getOpacity() == 0) // 둘중에 하나라도
		// 체크가 되어
		// 있지않으면
		{
			Ok_Button.setOpacity(0);
		} else {
			Ok_Button.setOpacity(255);
			is_open = true;
		}

		return is_open;
	}

	public boolean AgreementCheck(Activity activity) {

		// Returns false until OK has been accepted once, because the reader defaults to false.
		return Save_Preferences.is_LoadSave(agreementKeyCompleteKey,activity);
	}

	public void ButtonTouch(Object object) {
		CCNode node = (CCNode) object;

		int SelectTag = node.getTag();

		switch (SelectTag) {
		case DETAILE_TAG_1: {
			// Without a network connection the press does nothing.
			if (IU_Tools.getinstance().networkConnect()) 
			{
				Message msg = BmaPageOption.getinstance().shareActivity.mainHandler.obtainMessage();
				Bundle bundle= BmaPageOption.getinstance().shareActivity.mainHandler.obtainMessage().getData();
				bundle.putString("TYPE", TYPE);
				bundle.putString("URL", "https://api.vendor.example/kids/policy/agreement/kor/google");
				// 웹뷰 표시 요청
				msg.what=ContainerActivity.SELET_CREATE_WEBVIEW;
				msg.setData(bundle);
				BmaPageOption.getinstance().shareActivity.mainHandler.sendMessage(msg);
			}

		}
			break;
		case DETAILE_TAG_2: {

			if (IU_Tools.getinstance().networkConnect()) 
			{
				Message msg = BmaPageOption.getinstance().shareActivity.mainHandler.obtainMessage();
				Bundle bundle= BmaPageOption.getinstance().shareActivity.mainHandler.obtainMessage().getData();
				bundle.putString("TYPE", TYPE);
				bundle.putString("URL", "https://api.vendor.example/kids/policy/privacy/kor/google");
				// 웹뷰 표시 요청
				msg.what=ContainerActivity.SELET_CREATE_WEBVIEW;
				msg.setData(bundle);
				BmaPageOption.getinstance().shareActivity.mainHandler.sendMessage(msg);
			}

		}
			break;
		case CHECK_TAG_1: {
			// Toggles the box between 0 and 255, then refreshes OK so its look follows both boxes.
			if (check_1.getOpacity() == 0) {
				check_1.setOpacity(255);
			} else
				check_1.setOpacity(0);

			Ok_Open();
		}
			break;
		case CHECK_TAG_2: {
			if (check_2.getOpacity() == 0) {
				check_2.setOpacity(255);
			} else
				check_2.setOpacity(0);

			Ok_Open();
		}
			break;
		case OK_TAG_1: {
			// Ok_Open both refreshes the OK image and decides whether acceptance goes ahead.
			if (Ok_Open()) {
				Save_Preferences.Save(agreementKeyCompleteKey, true,BmaPageOption.getinstance().shareActivity);
				// The layer is removed before touches are re-enabled and the listener is called,
				// so the listener runs with the layer already gone.
				parent_.removeChild(this, true);
				page.setTouchEnable();
				if(agreenmentListner!=null)
					agreenmentListner.Start();

			} else {
				// Pressing OK with a box unticked only shows a toast asking for agreement.
				ContainerMessage.getinstance().Toast(R.string.needagree);
			}

		}
			break;
		}

	}

}
