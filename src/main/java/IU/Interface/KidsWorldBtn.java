/*
 * Puts one sprite button in the top-left corner of the page layer on Ice Cream Sandwich or newer.
 * Its callback name, kidsWorldBtn_goMarket, is registered with the inherited CallFunction. The tap
 * handlers do nothing while the page's tab layer is deleting or downloading. When popupInfo has a
 * URL for the current language, they ask the shared activity's handler to create a web view,
 * marking a new popup as seen first. popupInfo and popupActionLayer must be set before a tap.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Util.BmaPageOption;

import IU.Layer.Scene;
import IU.Util.ContainerMessage;
import IU.Util.IU_Tools;
import IU.newPopup.PopupAction;
import IU.newPopup.RequestPopupInfo;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;
import taltemex.cont.POLI_ENGLISH.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class KidsWorldBtn extends Interface {

	public static final float KIDS_VISIBLE_VERSION=4f;
	public static final String KIDS_BUTTON_CLICK = "KIDS_BUTTON_CLICK";
	CCMenuItemSprite mitem;
	public CGPoint menuPoint;
	public RequestPopupInfo popupInfo;
	public KidsWorldLinkLayer popupKidsworld =null; 
	public PopupAction popupActionLayer;
	CCLayer pagelayer;
	public KidsWorldBtn(CCLayer pagelayer) {
		// The menu is always created but attached only on newer devices, so on older ones the
		// visibility and touch calls act on a detached menu and menuPoint stays null.
		menu = new MiniMenu();
		this.pagelayer=pagelayer;
		if(VerSion_ICE()) {
			menu.addChild(kidsButton());
			menu.setAnchorPoint(0, 0);
			menu.setPosition(0,0);
			pagelayer.addChild(menu,3);
			menuPoint=menu.getPosition();
		}
	}
	public void setMenuVisible(boolean is) {
		menu.setVisible(is);
	}
	public void setRequestPopupInfo(RequestPopupInfo requestPopupInfo_){
		popupInfo = requestPopupInfo_;
	}
	public void setActionLayer(PopupAction popupAction){
		popupActionLayer=popupAction;
	}
	
	public void ClosePopup() {
		// Requires a popup from goKidsWorld's no-URL branch; otherwise popupKidsworld is null.
		popupKidsworld.cleanup();
		popupKidsworld=null;
	}

	public boolean VerSion_ICE()
	{
		boolean is_ice = false;

		try {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				is_ice = true;	
			}
			
		} catch(Exception e) {
			
		}
		
		return is_ice;
	}
	
	public CCMenuItemSprite kidsButton() {
		
		CCSprite kidsDefualt = BMAImgClass.ImgLoad("Kids_button_img/back_!15@15#.png", 0, 0);
		String callFuncName = "kidsWorldBtn_goMarket";
		mitem = BMAImgClass.makeCCMenuItem(kidsDefualt, kidsDefualt,
				this.getCallFunction(), callFuncName);
		// Anchor (0,1) at the window height pins the sprite's top-left corner to the top-left of
		// the screen.
		mitem.setAnchorPoint(0, 1);
		mitem.setPosition(0,CCDirector.sharedDirector().winSize().height);
		
		return	mitem;
	}
	
	public void goKidsWorld(Object obj) {
		if(!isBundleOperating()){
				// With no URL, a local KidsWorldLinkLayer opens instead of the web view.
				if( popupInfo.getPoupURL(ContainerActivity.language)==null){
					popupKidsworld = new KidsWorldLinkLayer(pagelayer);			
				}else{
					if(popupInfo.is_newPopup(ContainerActivity.language)){
						popupInfo.saveTimeStamp();
						popupActionLayer.NoneEventAction();
					}
					android.os.Message msg = BmaPageOption.getinstance().shareActivity.mainHandler.obtainMessage();
					// The Bundle comes from a second obtained message and carries no URL, unlike
					// goMarket's.
					Bundle bundle = BmaPageOption.getinstance().shareActivity.mainHandler.obtainMessage().getData();
					msg.what = ContainerActivity.SELET_CREATE_WEBVIEW;
					msg.setData(bundle);
					BmaPageOption.getinstance().shareActivity.mainHandler.sendMessage(msg);
				}
		}
	}
	
	public void goMarket(Object obj) {
		if (!isBundleOperating()) {
			// Without a network connection the tap does nothing at all; with no URL it shows a
			// failure toast.
			if (IU_Tools.getinstance().networkConnect()) {
				if (popupInfo.getPoupURL(ContainerActivity.language) == null) {
					ContainerMessage.getinstance().Toast(R.string.KIDS_NEWS_FAILD);
				} else {
					if (popupInfo.is_newPopup(ContainerActivity.language)) {
						popupInfo.saveTimeStamp();
						popupActionLayer.NoneEventAction();
					}
					android.os.Message msg = BmaPageOption.getinstance().shareActivity.mainHandler.obtainMessage();
					Bundle bundle = BmaPageOption.getinstance().shareActivity.mainHandler.obtainMessage().getData();
					bundle.putString("URL", popupInfo.getPoupURL(ContainerActivity.language));
					bundle.putString("POST_URL", popupInfo.getPostURL(ContainerActivity.language));
					msg.what = ContainerActivity.SELET_CREATE_WEBVIEW;
					msg.setData(bundle);
					BmaPageOption.getinstance().shareActivity.mainHandler.sendMessage(msg);
				}
			}
		}
	}
	
	private boolean isBundleOperating() {
		// Only a Scene layer can block the taps; any other layer never does.
		if (pagelayer instanceof  Scene) {
			Scene scene = (Scene) pagelayer;
			if (scene.m_Taplayer.IsDeleteMessage() || scene.m_Taplayer.IsDownloadingMessage()) {
				return true;
			}
		}
		return false;
	}

	public void setTouchEnable() {
		// Unlike the base class, these overrides skip the null check and ignore menu2.
		menu.setIsTouchEnabled(true);
	}
	public void setTouchDisable() {
		menu.setIsTouchEnabled(false);
	}
	
	public void clean() {
		if(pagelayer!=null){
			// Cleanup runs only while pagelayer is set.
			pagelayer.removeChild(menu, true);
			menu.cleanup();
		}
		
	}
}
