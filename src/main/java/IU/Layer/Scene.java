/*
 * A content scene: two background halves plus option controls. The one-argument constructor wires
 * a tap layer, bundle icons and an option button as listeners of each other and of BmaManager.
 * Updates from the tap layer come back through UpdataCountansButton and are gated by
 * isCurrentMessage. The two-argument constructor builds a reduced scene without tap layer or
 * bundle icons, and the null checks in the touch methods cover that case.
 */
package IU.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;

import IU.Interface.BundleButtonInfo;
import IU.Interface.BundleOptionsBtn;
import IU.Interface.MainOptionBtns;
import IU.Interface.OptionButton;
import IU.Interface.TapOptionBtns;
import IU.Util.ContainerMessage;
import IU.Util.Setting;
import IU.Utill_interface.ContansbuttonUpdata;

import taltemex.cont.POLI_ENGLISH.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class Scene extends Page implements ContansbuttonUpdata {

	public CCLayer bgLayer = null;
	private CCSprite BG_1 = null;
	private CCSprite BG_2 = null;

	public MainOptionBtns mainOptionBtns;
	public TapOptionBtns m_Taplayer = null;
	public BundleOptionsBtn m_bundleIcon = null;
	public OptionButton optionButton = null;

	/**
	 * Leaves m_Taplayer and m_bundleIcon null. In this variant isCurrentMessage still works
	 * because optionButton is created, but clean would fail.
	 */
	public Scene(int loadindex, int is_Type) {
		BmaManager.getInstance().currentSceneIndex = loadindex;

		BmaManager.getInstance().currentPage = this;

		setBackGround();

		optionButton = new OptionButton(this, true);

		mainOptionBtns = new MainOptionBtns(this, false);

	}

	/**
	 * Order matters here. The tap list entry for the current scene index supplies the bundle
	 * icons' start index, and the bundle icons need optionButton before they are linked to it.
	 * m_bundleIcon then becomes the listener for the option button, the tap layer and BmaManager's
	 * download and option events.
	 */
	public Scene(int loadindex) {

		// 씬 컨트롤러 매니저 설정 (해당씬)..
		BmaManager.getInstance().currentSceneIndex = loadindex;

		BmaManager.getInstance().currentPage = this;
		BmaManager.getInstance().scurrentPage = this;

		setBackGround();

		mainOptionBtns = new MainOptionBtns(this, false);

		Setting.getInstance().seasonAction(this);

		m_Taplayer = new TapOptionBtns(this,
				BmaManager.getInstance().currentSceneIndex);

		optionButton = new OptionButton(this);

		// 번들 아이콘 리스트 관리 영역
		m_bundleIcon = new BundleOptionsBtn(this, Setting.getInstance().tapLoadlist
				.get(BmaManager.getInstance().currentSceneIndex).getStart_index());

		// 옵션 버튼 연결
		m_bundleIcon.setOptionButton(optionButton);

		optionButton.setControllistener(m_bundleIcon);

		m_Taplayer.setContansbuttonUpdataListener(this);
		// 옵션 버튼 연결
		m_Taplayer.setOptionlistner(m_bundleIcon);

		m_Taplayer.setDownloadlListener(m_bundleIcon);

		BmaManager.getInstance().setnDownloadlistener(m_bundleIcon);
		BmaManager.getInstance().setOptionlistener(m_bundleIcon);

	}

	/**
	 * The image from get_SceneBG(index, true) is drawn at x 0 and the one from false at x 640.
	 * Both hang from the top of the screen.
	 */
	public void setBackGround() {
		String RightBG = Setting.getInstance().get_SceneBG(
				BmaManager.getInstance().currentSceneIndex, true);
		String letfBG = Setting.getInstance().get_SceneBG(
				BmaManager.getInstance().currentSceneIndex, false);

		BG_1 = BMAImgClass.ImgLoad_Anchor_Start(RightBG, 0,
				CCDirector.sharedDirector().winSize().height);
		BG_2 = BMAImgClass.ImgLoad_Anchor_Start(letfBG, 640,
				CCDirector.sharedDirector().winSize().height);

		addChild(BG_1);
		addChild(BG_2);

	}

	/**
	 * The SD card button is reset only when Setting reports no SD card.
	 */
	@Override
	public void UpdataBundlerButton() {
		m_bundleIcon.BundlerIconUpdata();

		if(!Setting.getInstance().is_sdcard ){
			mainOptionBtns.SDCardButtonRest();
		}

	}

	/**
	 * New bundle buttons are created only when no download or delete mode blocks the change. A
	 * blocked change leaves the icons untouched and shows a toast instead.
	 */
	@Override
	public void UpdataCountansButton(int p_index) {

		if(isCurrentMessage() && m_bundleIcon != null){

			this.m_bundleIcon.CreateBundleButton(p_index);

			optionButton.buttonVisible();
			optionButton.LinkButtonShow(p_index);

		}

	}

	/**
	 * Drops the extra layer and background references after the base cleanup, so later calls find
	 * them null.
	 */
	public void cleanup() {
		super.cleanup();

		if (bgLayer != null) {
			bgLayer.removeAllChildren(true);
			bgLayer.cleanup();
			bgLayer = null;

		}
		if (BG_1 != null) {
			BG_1.cleanup();
			BG_1 = null;
		}

		if (BG_2 != null) {
			BG_2.cleanup();
			BG_2 = null;
		}

	}

	public void setTouchEnable() {
		if (m_Taplayer != null) {
			m_Taplayer.setTouchEnable();
		}

		if(optionButton != null){
			optionButton.setTouchEnable();
		}

		if (mainOptionBtns != null) {
			mainOptionBtns.setTouchEnable();
		}

		// Any exception while walking the bundle icon list is printed and swallowed, so the other
		// controls stay enabled.
		try {
			if (m_bundleIcon != null) {
				for (BundleButtonInfo btn : m_bundleIcon.Bundle_icon_list) {
					btn.setTouchEnable();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTouchDisable() {

		// The whole disable sequence shares one catch, so a failure stops the remaining controls
		// from being disabled.
		try {
			if (m_Taplayer != null) {
				m_Taplayer.setTouchDisable();
			}

			if (mainOptionBtns != null) {
				mainOptionBtns.setTouchDisable();
			}

			if (optionButton != null) {
				optionButton.setTouchDisable();
			}
			if (m_bundleIcon != null) {
				for (BundleButtonInfo btn : m_bundleIcon.Bundle_icon_list) {
					btn.setTouchDisable();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The checks run in priority order: downloading everything, then a single download, then
	 * delete mode. The first match shows its toast and returns false, and only when none applies
	 * is true returned. optionButton must be non-null.
	 */
	public boolean isCurrentMessage(){

		boolean movePareg;
		if(optionButton.isAll_DowanloadState() ){
			// 전체 다운로딩 시에는 모두 안된다고 알림
			ContainerMessage.getinstance().Toast(R.string.downloading_allfile);
			movePareg = false;
		}else if(optionButton.Is_Downloading()){
			// 다운로딩 중임을 알림
			ContainerMessage.getinstance()
			.Toast(R.string.downloading);
			movePareg = false;
		}else if(optionButton.isDeleteState()){
			//삭제모드 일때는 다른 페이지로 넘어 가지 않는다고 알림..
			ContainerMessage.getinstance()
			.Toast(R.string.open_delete_button);
			movePareg = false;
		}else{
			movePareg = true;
		}

		return movePareg;

	}

	/**
	 * Dereferences optionButton, m_bundleIcon and m_Taplayer, so it needs the one-argument
	 * constructor.
	 */
	public void clean() {

		  optionButton.Clean();

		  m_bundleIcon.Clean();

		  m_Taplayer.Clean();

		unregisterWithAccelerometer();

	}

}
