/*
 * Routes UI callbacks to one target object. The constructor stores pObj, and each public method
 * casts it to a specific interface or layer type and forwards the call. Almost every method first
 * asks BmaManager.is_Null about BmaPageOption's shared splash and does nothing unless that returns
 * true; the last three methods test that field against null directly instead. Several methods play
 * or release sounds through SoundManager or SoundEngine before forwarding. The casts are
 * unchecked, so only the methods that match the target's type may be invoked on an instance.
 */
package IU.Util;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import IU.Interface.BundleButtonInfo;
import IU.Interface.KidsWorldBtn;
import IU.Interface.KidsWorldLinkLayer;
import IU.Interface.MainNextPrevBtns;
import IU.Interface.MainOptionBtns;
import IU.Interface.MainOptionBtnsHide;
import IU.Interface.OptionButton;
import IU.Interface.Popup;
import IU.Interface.SceneBtns;
import IU.Interface.TapOptionBtns;
import IU.notipopup.BrandNotipopupLayer;

import taltemex.cont.POLI_ENGLISH.R;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;

public class CallFunction extends CCNode{
	/**
	 * The forwarding target. A method whose cast does not match its runtime type throws
	 * ClassCastException, so a Popup target can serve the popup_ methods but not the
	 * mainOptionBtns_ ones.
	 */
	private Object pObj;
	
	/**
	 * Stores the target as given with no validation, so a null target fails with
	 * NullPointerException only once a gate passes.
	 */
	public CallFunction(Object _obj) {
		pObj = _obj;
	}
	
	/**
	 * Forwards the sender _obj unchanged. When the splash check fails, the tap is silently
	 * ignored, with no sound or other feedback.
	 */
	public void kidsWorldBtn_goKidsWorld(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((KidsWorldBtn) pObj).goKidsWorld(_obj);
	}
	public void kidsWorldBtn_goMarket(final Object _obj){
		// Posts the work to the Android UI thread. The splash check therefore runs when the
		// Runnable executes, not when the callback fires, and goMarket runs on that thread.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
					((KidsWorldBtn) pObj).goMarket(_obj);
			}
		});
	}
	
	public void mainOptionBtns_infoCallback(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((MainOptionBtns) pObj).infoCallback(_obj);
	}
	
	public void mainOptionBtns_moreCallback(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((MainOptionBtns) pObj).moreCallback(_obj);
	}
	public void mainOptionBtns_restoreCallback(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((MainOptionBtns) pObj).restoreCallback(_obj);
	}
	/**
	 * Plays the popup-close effect sound before xCallback; the sender is not passed on.
	 */
	public void popup_xCallback(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_PopupClose);
			((Popup) pObj).xCallback();
		}
	}
	
	/**
	 * Unlike the other mainOptionBtns_ methods, this one casts to MainOptionBtnsHide, so it needs
	 * a target of that type.
	 */
	public void mainOptionBtns_settingCallback(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((MainOptionBtnsHide) pObj).settingCallback(_obj);
	}
	
	public void mainNextPrevBtns_nextBtnCallback(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((MainNextPrevBtns) pObj).nextBtnCallback();
	}
	public void mainNextPrevBtns_prevBtnCallback(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((MainNextPrevBtns) pObj).prevBtnCallback();
	}
	
	public void popup_restoreCallback(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((Popup) pObj).restoreCallback();
	}
	
	/**
	 * Does not use pObj at all: the sender goes to the Setting singleton, so this works whatever
	 * the target's type.
	 */
	public void ParticleAciton_I(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			Setting.getInstance().ParticleAciton_I(_obj);
	}
	
	/**
	 * The sender itself is cast to CCMenuItemSprite, so this must be wired to a menu item of that
	 * class.
	 */
	public void sceneBtns_sceneBtnCallback(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((SceneBtns) pObj).sceneBtnCallback((CCMenuItemSprite)_obj);
	}
	
	public void mainOptionBtns_bgmCallback(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((MainOptionBtns) pObj).bgmCallback(_obj);
	}
	
	public void popup_fullBuyCallback(final Object _obj) {
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((Popup) pObj).fullBuyCallback();
	}
	
	public void popup_seasonBuyCallback(final Object _obj) {
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((Popup) pObj).seasonBuyCallback();
	}
	
	public void popup_partBuyCallback(final Object _obj) {
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((Popup) pObj).partBuyCallback();
	}
	
	public void TapOptionBtns_Updata(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Tapbtn);
			((TapOptionBtns) pObj).UpDataTap(_obj);
		}
	}
	
	public void Bundle_Action_callback(final Object _obj) {
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			// Releases every sound loaded in SoundEngine before ButtonAction, and plays no click
			// sound of its own.
			SoundEngine.sharedEngine().realesAllSounds();
			((BundleButtonInfo) pObj).ButtonAction();
		}
	}
	
	public void Bundle_DownlCancel_callback(final Object _obj) {
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			SoundEngine.sharedEngine().realesAllSounds();
			// After the release, plays the button sound once (loop false) through the shared
			// activity, then cancels the download.
			SoundEngine.sharedEngine().playSound(BmaPageOption.getinstance().shareActivity, R.raw.sound_button, false);
			((BundleButtonInfo) pObj).Download_Cancel();
		}
	}
	
	public void AllDownload(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Optionbtn_on);
			((OptionButton) pObj).AllDownloadStart();
		}
	}
	
	/**
	 * Unlike AllDownload and DeleteBundle, no option-button sound is played here.
	 */
	public void AllPlay(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			((OptionButton) pObj).AllplayOption();
		}
	}
	
	public void DeleteBundle(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Optionbtn_on);
			((OptionButton) pObj).DeleteOption();
		}
	}
	
	public void BackPress(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			((OptionButton) pObj).LoadMain();
		}
	}
	
	public void PackButton(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			((OptionButton) pObj).PackOption();
		}
	}
	
	public void NextUpdata(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			// Releases all loaded sounds, then plays the page-move sound without looping before
			// the page advances. PreUpdata repeats the same sequence.
			SoundEngine.sharedEngine().realesAllSounds();
			SoundEngine.sharedEngine().playSound(BmaPageOption.getinstance().shareActivity, R.raw.itro_page_move, false);
			((NextPreButton) pObj).NextUpdata();
		}
	}
	
	public void PreUpdata(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			SoundEngine.sharedEngine().realesAllSounds();
			SoundEngine.sharedEngine().playSound(BmaPageOption.getinstance().shareActivity, R.raw.itro_page_move, false);
			((NextPreButton) pObj).PreUpdata();
		}
	}
	public void LoadmainButton(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((MainOptionBtns) pObj).LoadmainButton(_obj);
	}
	
	public void Main_option_Touch(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((MainOptionBtns) pObj).is_Touch();
	}
	/**
	 * Like ParticleAciton_I, this method and loadSoungAciton go to Setting rather than pObj.
	 * loadSoungAciton also ignores the sender.
	 */
	public void CallEffectSound_1(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			Setting.getInstance().CallEffectSound_1(_obj);
	}
	
	public void loadSoungAciton(final Object _obj) {
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			Setting.getInstance().MainActionSound();
	}
	public void popup_eventCallback(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			// Plays the scene-load effect sound before eventCallback, not the popup-close sound
			// used by popup_xCallback.
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_SeneLoadbtn);	
			((Popup) pObj).eventCallback();
		}
	}
	
	/**
	 * Plays the SD-card effect first, then runs setSDcard on a MainOptionBtns target without the
	 * sender.
	 */
	public void setSDCard_Call(final Object _obj) {
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_SDCardbtn);
			((MainOptionBtns) pObj).setSDcard();
		}
	}
	
	public void CreatePopup(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((Popup) pObj).CreatePopup();
	}
	 
	/**
	 * goKidsworld, goKidsworldShop and XbuttonCall share a KidsWorldLinkLayer target. Only
	 * XbuttonCall plays a sound, the back-button effect.
	 */
	public void goKidsworld(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((KidsWorldLinkLayer) pObj).goKidsworld(_obj);
	}
	
	public void goKidsworldShop(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((KidsWorldLinkLayer) pObj).goKidsworldShop(_obj);
	}
	
	public void XbuttonCall(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_BackBtn);
			((KidsWorldLinkLayer) pObj).XbuttonCall(_obj);
		}
	}
	
	/**
	 * notipopuplinke, notipopupclose and noti_Xbutton need a BrandNotipopupLayer target. Of the
	 * three, only notipopupclose plays the back-button sound.
	 */
	public void notipopuplinke(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((BrandNotipopupLayer) pObj).notipopuplinke();
	}
	public void notipopupclose(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_BackBtn);
			((BrandNotipopupLayer) pObj).notipopupclose();
		}
	}
	public void noti_Xbutton(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((BrandNotipopupLayer) pObj).noti_Xbutton();
	}
	
	public void Link(final Object _obj){
		if (BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash))
			((OptionButton) pObj).Link();
	}
	
	/**
	 * This method and the next two compare shareSplash with null directly instead of going through
	 * is_Null, so their gate depends on that field alone.
	 */
	public void PopupNext_button(final Object _obj){
		if (BmaPageOption.getinstance().shareSplash == null)
			((Popup) pObj).PopupNextbutton();
	}
	
	public void PopupPrev_button(final Object _obj){
		if (BmaPageOption.getinstance().shareSplash == null)
			((Popup) pObj).PopupPrebutton();
	}
	
	public void RemoveProfile(final Object _obj) {
		if (BmaPageOption.getinstance().shareSplash == null)
			((Popup) pObj).RemoveProfile(_obj);
	}
}
