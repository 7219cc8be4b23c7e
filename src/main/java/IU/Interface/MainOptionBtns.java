/*
 * Builds the bottom row of option buttons on a Page and registers itself as BmaManager's main
 * option button. The buttons are info, more apps, restore, background music and storage location.
 * The one-argument constructor puts the buttons in a menu placed directly on the page. The
 * two-argument constructor puts them inside a background sprite that starts pushed off by its own
 * width and slides in and out when buttonOpen is pressed. Callbacks that open popups first pass
 * beginPopup, which refuses while the page's tab layer shows a delete or download message.
 * LoadmainButton flips is_mainOptionOpen, runs the slide, and 0.3 s later schedules
 * "Main_option_Touch", after which is_Touch restores touch for the new state.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import IU.Layer.Page;
import IU.Layer.Scene;
import IU.Util.ContainerMessage;
import IU.Util.IU_Tools;
import IU.Util.Save_Preferences;
import IU.Util.Setting;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;
import taltemex.cont.POLI_ENGLISH.R;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/** 
 * 하단에 보여지는 인포메이션 / 음악 / 다른애플리케이션 / 복원 버튼을 표시한다
 */
public class MainOptionBtns extends Interface {
	public static final int LOAD_STYLE_BLINK = 10000;
	public static final int LOAD_STYLE_MOVE = 20000;
	/**
	 * Relative folder for the buttonOpen images and the sliding background in the two-argument
	 * constructor; the subclass also uses it for its own images.
	 */
	String dirPath ="MainOptionBtns";
	CCSprite ani_1,ani_2,button_curver;
	//버튼 애니메이션
	CCSprite buttonBg,buttonBg2,BgSoundClose;
	//버튼 버튼 백그라운드
	CCMenuItemImage info,moreApp,restore,soundBtn,SDcardBtn,buttonOpen;
	//인포 더보기 복원 사운드 버튼이다.
	Page pagelayer;
	//버튼이 붙어 있는 레이어이다.
	CGPoint movePosition;
	/**
	 * Storage button image paths are kept as fields so setSDcard and SDCardButtonRest can swap the
	 * button's textures after construction.
	 */
	public String SDCardbutton_On_imgpath=null;
	public String SDCardbutton_On_imgpath_push=null;
	public String SDCardbutton_Off_imgpath=null;
	public String SDCardbutton_Off_imgpath_push=null;
	/**
	 * 메인옵션버튼이 나타나 있는지 유무를 나타낸다
	 */
	public boolean is_mainOptionOpen=false;
	
	/**
	 * Flat layout: the buttons are created and added to menu without positions being set here, and
	 * the menu goes straight onto the page.
	 */
	public  MainOptionBtns(Page aLayer) {
		BmaManager.getInstance().mainOptionButton = this;
		pagelayer = aLayer;	
		// menu is declared by the parent Interface; it is anchored and placed at the origin so
		// child positions are page coordinates.
		menu = new MiniMenu();
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);


		
		String normalImgPAth = null;
		String pushImgPath = null;
		

		normalImgPAth = Setting.getInstance().getBtnImagePath("info_normal", Setting.getInstance().MainOptionBtnsDirPath);
		pushImgPath = Setting.getInstance().getBtnImagePath("info_push", Setting.getInstance().MainOptionBtnsDirPath);
		info = BMAImgClass.itemLoad(normalImgPAth, pushImgPath, callFunction, "mainOptionBtns_infoCallback");
		
		
		normalImgPAth = Setting.getInstance().getBtnImagePath("moreapp_normal", Setting.getInstance().MainOptionBtnsDirPath);
		pushImgPath = Setting.getInstance().getBtnImagePath("moreapp_push", Setting.getInstance().MainOptionBtnsDirPath);
		moreApp = BMAImgClass.itemLoad(normalImgPAth, pushImgPath, callFunction, "mainOptionBtns_moreCallback");
		
		normalImgPAth = Setting.getInstance().getBtnImagePath("restore_normal", Setting.getInstance().MainOptionBtnsDirPath);
		pushImgPath = Setting.getInstance().getBtnImagePath("restore_push", Setting.getInstance().MainOptionBtnsDirPath);
		restore = BMAImgClass.itemLoad(normalImgPAth, pushImgPath, callFunction, "mainOptionBtns_restoreCallback");

		// The sound button's images are picked from the music state at construction, and both
		// branches bind the same callback name, so the toggle itself reads the state again at
		// press time.
		if(SoundManager.getinstance().check_bgm_on()==true){		
			
			normalImgPAth = Setting.getInstance().getBtnImagePath("soundon_normal", Setting.getInstance().MainOptionBtnsDirPath);
			pushImgPath = Setting.getInstance().getBtnImagePath("soundon_push", Setting.getInstance().MainOptionBtnsDirPath);
			soundBtn = BMAImgClass.itemLoad(normalImgPAth, pushImgPath, callFunction, "mainOptionBtns_bgmCallback");
												
		}else{
			normalImgPAth = Setting.getInstance().getBtnImagePath("soundoff_normal", Setting.getInstance().MainOptionBtnsDirPath);
			pushImgPath = Setting.getInstance().getBtnImagePath("soundoff_push", Setting.getInstance().MainOptionBtnsDirPath);
			soundBtn = BMAImgClass.itemLoad(normalImgPAth, pushImgPath, callFunction, "mainOptionBtns_bgmCallback");
		}
		
		//TODO SDCARD 버튼 라인 ( SDCARD 사용하는 경우 )
		
		SDCardbutton_Off_imgpath=Setting.getInstance().getBtnImagePath("SDOFF_normal", Setting.getInstance().MainOptionBtnsDirPath);
		SDCardbutton_On_imgpath=Setting.getInstance().getBtnImagePath("SDON_normal", Setting.getInstance().MainOptionBtnsDirPath);

		
		// Setting.is_sdcard picks the on or off image, and the same path is given for both the
		// normal and the pressed state.
		if(Setting.getInstance().is_sdcard==true){
			SDcardBtn = BMAImgClass.itemLoad(SDCardbutton_On_imgpath, SDCardbutton_On_imgpath, callFunction, "setSDCard_Call");
		}else{
			SDcardBtn = BMAImgClass.itemLoad(SDCardbutton_Off_imgpath, SDCardbutton_Off_imgpath, callFunction, "setSDCard_Call");
		}
				
		menu.addChild(info);
		menu.addChild(moreApp);
		menu.addChild(restore);
		menu.addChild(soundBtn);
		menu.addChild(SDcardBtn);
		
		
		// Added at z order 8, the same level the two-argument constructor uses for its nodes.
		pagelayer.addChild(menu, 8);
		
	}
	/**
	 * 메인옵션이 닫혔다 열리게 되는 버전이다.
	 * @param layer
	 * @param is_main
	 */
	public  MainOptionBtns(Page layer, boolean is_main) {
		// 매니저에 메인옵션 버튼을 등록한다.
		BmaManager.getInstance().mainOptionButton = this;		
		String normalImgPAth = null;
		String pushImgPath = null;
		
		pagelayer = layer;
		menu = new MiniMenu();
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
			
		// menu2 holds only buttonOpen and sits directly on the page, so it stays in place and
		// touchable while menu slides with the background.
		menu2 = new MiniMenu();
		menu2.setAnchorPoint(0, 0);
		menu2.setPosition(0, 0);
		
			
		normalImgPAth = Setting.getInstance().getBtnImagePath("info_normal", Setting.getInstance().MainOptionBtnsDirPath);
		pushImgPath = Setting.getInstance().getBtnImagePath("info_push", Setting.getInstance().MainOptionBtnsDirPath);
		info = BMAImgClass.itemLoad(normalImgPAth, pushImgPath, callFunction,"mainOptionBtns_infoCallback");
		
		normalImgPAth = Setting.getInstance().getBtnImagePath("moreapp_normal", Setting.getInstance().MainOptionBtnsDirPath);
		pushImgPath = Setting.getInstance().getBtnImagePath("moreapp_push", Setting.getInstance().MainOptionBtnsDirPath);
		moreApp = BMAImgClass.itemLoad(normalImgPAth, pushImgPath, callFunction, "mainOptionBtns_moreCallback");
				
		normalImgPAth = Setting.getInstance().getBtnImagePath("restore_normal", Setting.getInstance().MainOptionBtnsDirPath);
		pushImgPath = Setting.getInstance().getBtnImagePath("restore_push", Setting.getInstance().MainOptionBtnsDirPath);
		restore = BMAImgClass.itemLoad(normalImgPAth, pushImgPath, callFunction, "mainOptionBtns_restoreCallback");

		normalImgPAth = dirPath+"/"+Setting.getInstance().mainoptionBtn_SpChage[0];
		pushImgPath = dirPath+"/"+Setting.getInstance().mainoptionBtn_SpChage[1];
		// Indices 0 and 1 of mainoptionBtn_SpChage are the closed-state images and 2 and 3 the
		// open-state ones, swapped in by LoadmainButton; here index 0 is used for both normal and
		// pressed.
		buttonOpen = BMAImgClass.itemLoad(normalImgPAth, normalImgPAth, callFunction,"LoadmainButton");
		
		normalImgPAth = Setting.getInstance().getBtnImagePath("soundon_normal", Setting.getInstance().MainOptionBtnsDirPath);
		pushImgPath = Setting.getInstance().getBtnImagePath("soundon_push", Setting.getInstance().MainOptionBtnsDirPath);
		// In this layout the sound button always shows the sound-on images, and a muted state is
		// shown by the BgSoundClose overlay, made visible below or in bgmCallback.
		soundBtn = BMAImgClass.itemLoad(normalImgPAth, pushImgPath, callFunction, "mainOptionBtns_bgmCallback");

		BgSoundClose =BMAImgClass.ImgLoad(Setting.getInstance().MainOptionBtnsDirPath+Setting.getInstance().BGSoundStopImg);
		BMAImgClass.changeAnchorPoint(BgSoundClose, 0.5f, 0.5f);
		if(SoundManager.getinstance().check_bgm_on()==true){		
			BgSoundClose.setVisible(false);														
		}else{
			
			BgSoundClose.setVisible(true);
		}
		
		// With anchor (0, 1) the position is the sprite's top-left corner.
		buttonBg= BMAImgClass.ImgLoad(dirPath+"/action/"+Setting.getInstance().mainoptionBtn_Sp[0]);		
		BMAImgClass.changeAnchorPoint(buttonBg, 0, 1);
		// The position is read before the offset below is applied, and LoadmainButton moves the
		// background back to it when opening.
		movePosition = buttonBg.getPosition();
		
		// The background starts shifted right by its own width and up by MenuOption_y_point; for
		// example, a width of 400 places it 400 to the right of movePosition, mostly off screen.
		buttonBg.setPosition(buttonBg.getPosition().x+buttonBg.getContentSize().width, buttonBg.getPosition().y+Setting.MenuOption_y_point);
		
		
		//TODO SDCARD 버튼 라인 ( SDCARD 사용하는 경우 )
		SDCardbutton_Off_imgpath=Setting.getInstance().getBtnImagePath("sdoff_normal", Setting.getInstance().MainOptionBtnsDirPath);
		SDCardbutton_Off_imgpath_push=Setting.getInstance().getBtnImagePath("sdoff_push", Setting.getInstance().MainOptionBtnsDirPath);
		SDCardbutton_On_imgpath=Setting.getInstance().getBtnImagePath("sdon_normal", Setting.getInstance().MainOptionBtnsDirPath);
		SDCardbutton_On_imgpath_push=Setting.getInstance().getBtnImagePath("sdon_push", Setting.getInstance().MainOptionBtnsDirPath);
		if(Setting.getInstance().is_sdcard==true){
			SDcardBtn = BMAImgClass.itemLoad(SDCardbutton_On_imgpath, SDCardbutton_On_imgpath_push, callFunction, "setSDCard_Call");
		}else{
			SDcardBtn = BMAImgClass.itemLoad(SDCardbutton_Off_imgpath, SDCardbutton_Off_imgpath_push, callFunction, "setSDCard_Call");
		}
		
		//TODO 버튼들의 x y축 위치 지정 
		float y_postion= buttonBg.getContentSize().height/2+soundBtn.getContentSize().height/2;
		if(soundBtn!=null){
			
			// Each later button's x is the previous button's x plus a width plus
			// MenuOption_button_x_Interval; with x point 10, width 60 and interval 5, the first
			// positions are 10, 75 and 140.
			soundBtn.setPosition(Setting.MenuOption_x_point,y_postion);			
		}
		if(SDcardBtn!=null){
			 
			SDcardBtn.setPosition(soundBtn.getPosition().x+soundBtn.getContentSize().width+Setting.getInstance().MenuOption_button_x_Interval,y_postion);			
		}
		if(info!=null){
			
			// Info is offset from the storage button by the sound button's width, and moreApp
			// below by the storage button's width.
			info.setPosition( SDcardBtn.getPosition().x+soundBtn.getContentSize().width+Setting.getInstance().MenuOption_button_x_Interval, y_postion);	
			
		}
		
		if(moreApp!=null){

			moreApp.setPosition(info.getPosition().x+SDcardBtn.getContentSize().width+ Setting.getInstance().MenuOption_button_x_Interval,y_postion);	
			
		}
		if(restore!=null){
			restore.setPosition(moreApp.getPosition().x+moreApp.getContentSize().width+ Setting.getInstance().MenuOption_button_x_Interval,y_postion);
		}
		
		// With its centred anchor, the overlay sits at the sound button's horizontal middle and
		// half the button's height below its y.
		BgSoundClose.setPosition(soundBtn.getPosition().x+(soundBtn.getContentSize().width)/2, soundBtn.getPosition().y-(soundBtn.getContentSize().height)/2);
		menu.addChild(info);
		menu.addChild(moreApp);
		menu.addChild(restore);
		menu.addChild(soundBtn);
		menu.addChild(SDcardBtn);
		// Until the first open, only buttonOpen in menu2 responds; menu is hidden and ignores
		// touches.
		menu.setVisible(false);
		menu.setIsTouchEnabled(false);
		menu2.addChild(buttonOpen);		
		
		// menu and the overlay are children of buttonBg, so every move of the background carries
		// them along.
		buttonBg.addChild(menu);
		buttonBg.addChild(BgSoundClose);		
		pagelayer.addChild(buttonBg,8);		
		if(button_curver!=null)pagelayer.addChild(button_curver,8);
		pagelayer.addChild(menu2,8);

		
	}

	/**
	 * Toggles content storage between the SD card and the default location, saves the choice under
	 * "SDCARD_SAVE", recomputes the content path, shows a toast and swaps the button textures.
	 */
	public void setSDcard(){

		// Any exception in the body is caught and ignored, so steps already done before a failure,
		// such as the flag change and the saved preference, stay in place.
		try{
			if(pagelayer!=null&&pagelayer instanceof Scene){
				Scene target_scene=(Scene)pagelayer;
				if(target_scene.m_Taplayer!=null){				
					// Same guard as beginPopup: no change while a delete or download message is
					// showing.
					if(target_scene.m_Taplayer.IsDeleteMessage()||target_scene.m_Taplayer.IsDownloadingMessage()){
						return;
					}
						
				}
			}

			//SDCARD가 있는 경우
			if(Setting.getInstance().getExternalMounts(BmaPageOption.getinstance().shareActivity)!=null){


				if(Setting.getInstance().is_sdcard==true){
					//SDCARD 사용 중


					Setting.getInstance().is_sdcard=false;					Save_Preferences.Save("SDCARD_SAVE", Setting.getInstance().is_sdcard,BmaPageOption.getinstance().shareActivity);			
					Setting.getInstance().setContentsPath();
					ContainerMessage.getinstance().Toast(R.string.SDCARD_Off_Message);	//SDCARD 사용 해제				
					// Only the textures of the freshly loaded sprites are used; the menu item
					// keeps its own sprite objects and only their textures change.
					CCSprite on_normal=BMAImgClass.ImgLoad(SDCardbutton_Off_imgpath);
					CCSprite on_push=BMAImgClass.ImgLoad(SDCardbutton_Off_imgpath_push);

					((CCSprite)SDcardBtn.getNormalImage()).setTexture(on_normal.getTexture());
					((CCSprite)SDcardBtn.getSelectedImage()).setTexture(on_push.getTexture());					
					return;
				}else{
					//SDCARD 사용 하지 않음
					Setting.getInstance().is_sdcard=true;					Save_Preferences.Save("SDCARD_SAVE", Setting.getInstance().is_sdcard,BmaPageOption.getinstance().shareActivity);
					Setting.getInstance().setContentsPath();
					ContainerMessage.getinstance().Toast(R.string.SDCARD_On_Message);	//SDCARD 사용	
					
					
					CCSprite on_normal=BMAImgClass.ImgLoad(SDCardbutton_On_imgpath);
					CCSprite on_push=BMAImgClass.ImgLoad(SDCardbutton_On_imgpath_push);
					((CCSprite)SDcardBtn.getNormalImage()).setTexture(on_normal.getTexture());
					((CCSprite)SDcardBtn.getSelectedImage()).setTexture(on_push.getTexture());
					
					
					return;
				}	
			}else{
				// When no external mount is found, is_sdcard and the button stay as they are.
				ContainerMessage.getinstance().Toast(R.string.NO_SDCARD_Message);	//NO SDCARD Message
				return;
			}
		}catch (Exception e) {
		}
		
		
		return;
	}
	/**
	 * Forces storage off and resets the button images without saving the preference or showing a
	 * toast.
	 */
	public void SDCardButtonRest(){
		Setting.getInstance().is_sdcard=false;
		Setting.getInstance().setContentsPath();
		if(SDcardBtn!=null){
			CCSprite on_normal=BMAImgClass.ImgLoad(SDCardbutton_Off_imgpath);
			CCSprite on_push=BMAImgClass.ImgLoad(SDCardbutton_Off_imgpath_push);
			((CCSprite)SDcardBtn.getNormalImage()).setTexture(on_normal.getTexture());
			((CCSprite)SDcardBtn.getSelectedImage()).setTexture(on_push.getTexture());
		}
	}
	/**
	 *  인포 팝업창을 호출한다.
	 */
	public void infoCallback(Object sender) {
		// The click sound plays even when beginPopup then refuses to open the info screen.
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_infobtn);			
	
				
		if(beginPopup()){						
			// The message is sent from the activity's UI thread through runOnUiThread, and the
			// activity's mainHandler receives it.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// 인포 화면 표시 메시지
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_CREATE_INFOMENU);
					
				}
			});
		}
	}
	
	/**
	 * Opens or closes the sliding panel, depending on is_mainOptionOpen, and swaps the buttonOpen
	 * images to match.
	 */
	public void LoadmainButton(Object sender){
		// Both menus stop taking touches for the length of the animation; menu is made visible so
		// the buttons show while the panel slides shut.
		menu.setIsTouchEnabled(false);	
		menu2.setIsTouchEnabled(false);
		menu.setVisible(true);
		float move_length=0;
		CCSprite NormalImg,PushImg;		
		CCSequence seq=null;
		if(is_mainOptionOpen==false){
			is_mainOptionOpen=true;					
			move_length=15;
			
			NormalImg =BMAImgClass.ImgLoad(dirPath+"/"+Setting.getInstance().mainoptionBtn_SpChage[2]);
			PushImg =BMAImgClass.ImgLoad(dirPath+"/"+Setting.getInstance().mainoptionBtn_SpChage[3]);
			((CCSprite)buttonOpen.getNormalImage()).setTexture(NormalImg.getTexture());
			((CCSprite)buttonOpen.getSelectedImage()).setTexture(PushImg.getTexture());
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_MenuLoadbtn);
			
			// Opening moves back to movePosition in 0.2 s, then overshoots 15 to the right in 0.1
			// s, so the panel rests at movePosition.x + 15.
			seq = CCSequence.actions(
					CCMoveTo.action(0.2f, movePosition),
					CCMoveBy.action(0.1f,CGPoint.ccp(move_length, 0)));
			buttonBg.runAction(seq);
			

			
		}else{
			is_mainOptionOpen=false;	
			move_length=-20;			
			NormalImg =BMAImgClass.ImgLoad(dirPath+"/"+Setting.getInstance().mainoptionBtn_SpChage[0]);
			PushImg =BMAImgClass.ImgLoad(dirPath+"/"+Setting.getInstance().mainoptionBtn_SpChage[1]);
			((CCSprite)buttonOpen.getNormalImage()).setTexture(NormalImg.getTexture());
			((CCSprite)buttonOpen.getSelectedImage()).setTexture(PushImg.getTexture());
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_MenuLoadbtn);
			
			// Closing first moves 20 left, then right by width + 20, so the net shift is one
			// width; with a width of 400 the moves are -20 then +420.
			seq = CCSequence.actions(
					CCMoveBy.action(0.1f,CGPoint.ccp(move_length, 0)),
					CCMoveBy.action(0.2f, CGPoint.ccp(-(move_length-buttonBg.getContentSize().width), 0)));
			buttonBg.runAction(seq);
		}	

		// The 0.3 s delay equals the 0.2 s + 0.1 s of either slide, so touch handling resumes only
		// after the motion ends.
		pagelayer.runAction(CCSequence.actions(CCDelayTime.action(0.3f),CCCallFuncN.action(callFunction, "Main_option_Touch")));
		//메뉴버튼을 일정 초간에 있다가 일으킨다.
	}
	/**
	 * When a popup is open, nothing is re-enabled here and both menus stay untouchable; closed
	 * state hides menu again and leaves only buttonOpen live.
	 */
	public void is_Touch(){
		if(BmaManager.getInstance().popup==null){
			if(is_mainOptionOpen==true){		
				menu.setIsTouchEnabled(true);
				menu2.setIsTouchEnabled(true);
				
			}else{			
				menu.setVisible(false);	
				menu.setIsTouchEnabled(false);
				menu2.setIsTouchEnabled(true);
			}
		}
	}
	/**
	 * 다른어플리케이션 목록을 보여주기 위해서 페이지를 이동한다.
	 */
	public void moreCallback(Object sender) {
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_MoreAppbtn);
		// Without a network connection only the click sound plays, and no popup state is set.
		if(IU_Tools.getinstance().networkConnect()){		
			if(beginPopup()){			
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {				
					public void run() {		
						// 다른 애플리케이션 목록 표시 메시지
						BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_CREATE_WEBVIEW);
						
					}
				});
			}
		}
	}
	public void restoreCallback(Object sender) {
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Restorebtn);
		if(beginPopup()){			
			// The restore popup is built on the page directly rather than through the activity's
			// handler like the info and more-apps screens.
			Popup restorePopup = new Popup(pagelayer);		
			restorePopup.createRestorePopup();			
		}
		
	}
	public void bgmCallback(Object sender) {
		//사운드 끄기 켜기
		
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_SoundON_Offbtn);
		// The play flag changes first, and BGM is stopped only if it is playing or started only if
		// it is not, so a repeated toggle does not start it twice.
		if(SoundManager.getinstance().check_bgm_on()==true){
			
			SoundManager.getinstance().setIs_play(false);
			if(SoundManager.getinstance().isPlay()){
				SoundManager.getinstance().StopBGM();
			}
			
			// The null check covers the one-argument layout, where no overlay is created; in that
			// layout this method does not change the sound button's images.
			if(BgSoundClose!=null)BgSoundClose.setVisible(true);
		}else{
			SoundManager.getinstance().setIs_play(true);
			
			if(!SoundManager.getinstance().isPlay()){
				SoundManager.getinstance().playBGM();
			}
			
			if(BgSoundClose!=null)BgSoundClose.setVisible(false);
		}
		
		
	}
	
	
	/**
	 *  여기서 모든 팝업이 일어나기 전에 체크를 한다.
	 */
	private boolean beginPopup(){
		
		//Page 페이지의 경우 현재 유저들의 행동을 파악하고 있고, 그것에 따라서 유저들의 행동을 제어한다.
		if(pagelayer instanceof Scene){
			// Returning false here leaves the popup flag and page touch unchanged, so callers
			// simply do nothing.
			Scene curScene = (Scene )pagelayer;
			if(curScene.m_Taplayer != null ){
					if(curScene.m_Taplayer.IsDeleteMessage()==true || curScene.m_Taplayer.IsDownloadingMessage() == true ){
							return false;
					}
				}
			
		}
		
		
		
		
		//팝업창이 새로 생기므로 팝업 열기에 관련된 셋팅들을 해준다.
		BmaManager.getInstance().setPopupOpen();			
		// Marks a popup as open and disables page touch before the caller builds the popup;
		// is_Touch also checks BmaManager's popup before re-enabling the menus.
		pagelayer.setTouchDisable();
		
		
		return true;
		
	}
	
	
	/**
	 * Removes menu from the page with cleanup set to true, which in cocos2d also stops the node's
	 * running actions.
	 */
	public void clean() {
		//이 메서드는 모든 인터페이스 객체가 가지고 있어야 하는 메서드이다. 각 객체가 생성된 후 삭제되기 전 사용되는 모든 엑티비티를 삭제해 주어야 한다.
		//자기가 가지고 있는 것이라도 잡고 깔끔화를 시키는 것이다.
		
		pagelayer.removeChild(menu, true);
	}
}
