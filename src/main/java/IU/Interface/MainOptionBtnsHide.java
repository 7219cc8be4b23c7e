package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;

import IU.Layer.Page;
import IU.Util.Setting;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

/**
 * Variant whose buttons are shown and hidden by an extra setting button.
 */
public class MainOptionBtnsHide extends MainOptionBtns {
	boolean settingBtnState = false;
	CCSprite btnBg;
	CCMenuItemImage settingBtn;
	
	public MainOptionBtnsHide(Page aLayer) {
		super(aLayer);
		String normalImgPAth = Setting.getInstance().getBtnImagePath("set_normal", dirPath);
		String pushImgPath = Setting.getInstance().getBtnImagePath("set_push", dirPath);
		settingBtn = BMAImgClass.itemLoad(normalImgPAth, pushImgPath, callFunction, "mainOptionBtns_settingCallback");
		btnBg = BMAImgClass.ImgLoad(dirPath+"/action/"+Setting.getInstance().mainoptionBtn_Sp[0]);
		
		// settingBtnState is false here, so this call hides the buttons, clears btnBg and sets the
		// state to true.
		settingCallback(null);//처음에는 버튼들을 숨긴 상태로 시작한다.
		menu.addChild(settingBtn);
		
		aLayer.addChild(btnBg,7);
	}

	// 인포 더보기 복원 사운드 버튼을 보이고 숨김
	public void settingCallback(Object sender) {

		String normalImgPAth = null;
		String pushImgPath = null;
		
		// true means the buttons are currently hidden and this press shows them.
		if (settingBtnState == true) {
			info.setVisible(true);
			moreApp.setVisible(true);
			restore.setVisible(true);
			soundBtn.setVisible(true);
			
			// The background is hidden by opacity rather than removed, so it keeps its place at z
			// order 7 below the menu.
			btnBg.setOpacity(255);
			// While open, the set button shows its push image in both states as a pressed
			// indicator.
			normalImgPAth = Setting.getInstance().getBtnImagePath("set_push", dirPath);
			pushImgPath = Setting.getInstance().getBtnImagePath("set_push", dirPath);
			
			settingBtnState = false;
		}
		else {
			info.setVisible(false);
			moreApp.setVisible(false);
			restore.setVisible(false);
			soundBtn.setVisible(false);	
			
			btnBg.setOpacity(0);
			normalImgPAth = Setting.getInstance().getBtnImagePath("set_normal", dirPath);
			pushImgPath = Setting.getInstance().getBtnImagePath("set_normal", dirPath);
			
			settingBtnState = true;
		}
		
		settingBtn.setNormalImage(BMAImgClass.spriteLoad(normalImgPAth));
		settingBtn.setSelectedImage(BMAImgClass.spriteLoad(pushImgPath));
	}	
	
	
	@Override
	public void clean() {
		//이 메서드는 모든 인터페이스 객체가 가지고 있어야 하는 메서드이다. 각 객체가 생성된 후 삭제되기 전 사용되는 모든 엑티비티를 삭제해 주어야 한다.
		//자기가 가지고 있는 것이라도 잡고 깔끔화를 시키는 것이다.
		
		pagelayer.removeChild(menu, true);
		// btnBg was added directly to the page, so it must be removed separately from menu.
		pagelayer.removeChild(btnBg, true);
	}
}
