/*
 * Builds a row of tab buttons on a layer, one per page of a scene, and switches page when a tab is
 * tapped. The constructor works out scene, page, part, tab count and image folder, then calls
 * TapButtonSet and setTabBG. UpDataTap may refuse a tap during delete mode or a download;
 * otherwise it updates BmaManager's page index, swaps tab images and background, and notifies the
 * content-button listener. All three listener setters must be called before taps arrive.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.SoundManager;

import IU.Util.CCMenuimgItem;
import IU.Util.ContainerMessage;
import IU.Util.Setting;
import IU.Utill_interface.ContansbuttonUpdata;
import IU.Utill_interface.NewDownloadlListener;

import taltemex.cont.POLI_ENGLISH.R;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

public class TapOptionBtns extends Interface {

	/**
	 * Page index of the selected tab, compared with button tags, which hold start_index plus
	 * position.
	 */
	private int m_Current_pIndex = 0;
	private int m_Current_sene = 0;
	private int m_Current_part = 0;

	private int m_Tap_Count = 0;

	private CCLayer m_TapLayer = null;

	private OptionButton.Controlistener optionlistner = null;

	private ArrayList<CCMenuimgItem> m_Tapimglist = null;

	private ContansbuttonUpdata contansbuttonUpdataListener = null;

	private NewDownloadlListener downloadlListener = null;

	private CCSprite titleimg = null;

	private CCSprite tapbg = null;
	private CCSprite tapbottom_bar = null;

	private String currentForder;

	public TapOptionBtns(CCLayer layer, int mTapLoad_index) {

		m_TapLayer = layer;
		m_Tapimglist = new ArrayList<CCMenuimgItem>();

		// MAIN takes the scene from the argument and leaves the part at 0; INTERATION reads scene,
		// page and part from the load intent, falling back to BmaManager's current values; any
		// other type uses those current values directly.
		if (BmaManager.CONTAINER_LOAD_TYPE.equals("MAIN")) {

			m_Current_sene = mTapLoad_index;
			m_Current_pIndex = Setting.getInstance().tapLoadlist.get(
					mTapLoad_index).getStart_index();
			m_Tap_Count = Setting.getInstance().tapLoadlist.get(mTapLoad_index)
					.getCreateConut();
			currentForder = Setting.getInstance().tapLoadlist
					.get(mTapLoad_index).getForder_Path();

		}
		else if (BmaManager.CONTAINER_LOAD_TYPE.equals("INTERATION")) {

			m_Current_sene = BmaManager.getInstance().mLoadIntent.getIntExtra(
					"SENE_INDEX", BmaManager.currentSceneIndex);

			m_Current_pIndex = BmaManager.getInstance().mLoadIntent
					.getIntExtra("CURRENTPAGE", BmaManager.currentPageIndex);

			m_Current_part = BmaManager.getInstance().mLoadIntent
					.getIntExtra("PART_INDEX", BmaManager.currentPartIndex);


			m_Tap_Count = Setting.getInstance().tapLoadlist.get(m_Current_sene)
					.getCreateConut();

			currentForder = Setting.getInstance().tapLoadlist
					.get(m_Current_sene).getForder_Path();
		} else {
		
			m_Current_sene = BmaManager.currentSceneIndex;
			m_Current_pIndex = BmaManager.currentPageIndex;
			m_Current_part = BmaManager.currentPartIndex;
		
			m_Tap_Count = Setting.getInstance().tapLoadlist.get(m_Current_sene)
					.getCreateConut();
			currentForder = Setting.getInstance().tapLoadlist
					.get(m_Current_sene).getForder_Path();
		}

		BmaManager.getInstance().currentPageIndex = m_Current_pIndex;

		menu = new MiniMenu();
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		m_TapLayer.addChild(menu);
		 

		TapButtonSet(m_Current_pIndex);
		setTabBG(m_Current_part, currentForder);


	}

	public void TapButtonSet(int p_index) {
		BmaManager.currentPageIndex = p_index;
		m_Current_pIndex = p_index;


		if (menu.getChildren() != null) {
			
			if (menu.getChildren().size() != 0) {
				
				if (menu.getChildren().size() > 0) {
					
					menu.removeAllChildren(true);
				}
			}
		}


		// Z-order falls with position so earlier tabs draw above later ones; with 3 tabs the
		// z-orders are 3, 2 and 1.
		int buttton_zOder = m_Tap_Count;
		for (int i = 0; i < m_Tap_Count; i++) {

			CCMenuItemImage setMenuButton = null;

			// In image-change mode both states start with the normal image and ChangeTapimg then
			// marks the current tab; otherwise a tab missing either image path is skipped.
			if (Setting.isTapbuttonimgchange()) {

				String nomalimg = Setting.getInstance().getTapBtnList(
						currentForder, i, true);

				setMenuButton = BMAImgClass.itemLoad(nomalimg, nomalimg,
						callFunction, "TapOptionBtns_Updata");

			} else {

				String nomalimg = Setting.getInstance().getTapBtnList(
						currentForder, i, true);
				String pushimg = Setting.getInstance().getTapBtnList(
						currentForder, i, false);

				if (nomalimg != null && pushimg != null) {

					setMenuButton = BMAImgClass.itemLoad(nomalimg, pushimg,
							callFunction, "TapOptionBtns_Updata");
				}
			}

			if (setMenuButton != null) {

				// Each entry keeps the load id, a one-based position and the button, so a tap can
				// be matched back to its list position.
				m_Tapimglist.add(new CCMenuimgItem(Setting.getInstance().tapLoadlist
						.get(m_Current_sene).getStart_index()
						+ i, i + 1, setMenuButton));


				setMenuButton.setTag(Setting.getInstance().tapLoadlist.get(
						m_Current_sene).getStart_index()
						+ i);

				menu.addChild(setMenuButton, (buttton_zOder - i));
			}
		}

		if (Setting.isTapbuttonimgchange())
			ChangeTapimg(m_Current_pIndex);
	}

	public void setTabBG(int index, String dir) {

		BmaManager.currentPartIndex = index;

		// The previous background is removed before a new one is added, so repeated calls do not
		// stack images.
		if (tapbg != null) {
			m_TapLayer.removeChild(tapbg, true);
			tapbg.cleanup();
			tapbg = null;

		}

		if (tapbottom_bar != null) {
			m_TapLayer.removeChild(tapbottom_bar, true);
			tapbottom_bar.cleanup();
			tapbottom_bar = null;
		}

		if (Setting.isTapbg()) {
			tapbg = BMAImgClass.ImgLoad_Anchor_Start(
					Setting.getInstance().getTapBGList(dir, index), 999, 999);
			m_TapLayer.addChild(tapbg, 0, 0);
		}

		Setting.getInstance().tapbuttonActionSet(index, m_TapLayer);
	}

	public void UpDataTap(Object item) {

		int index = ((CCMenuItemImage) item).getTag();

		// Tapping the already selected tab does nothing, not even the click sound.
		if (m_Current_pIndex == index)
			return;

		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Tapbtn);

		// The sound plays first, so a refused tap still gives feedback along with its toast.
		if (IsDeleteMessage())
			return;

		if (IsDownloadingMessage())
			return;

		m_Current_pIndex = index;
		BmaManager.currentPageIndex = m_Current_pIndex;

		if (Setting.isTapbuttonimgchange()) {
			ChangeTapimg(m_Current_pIndex);
		}

		if (Setting.isTapbg()) {

			// The background index is the tab's list position, not its load id: with start_index
			// 10, tapping the tab tagged 12 calls setTabBG with 2.
			for (int i = 0; i < m_Tapimglist.size(); i++) {

				if (m_Tapimglist.get(i).getM_Load_ID() == m_Current_pIndex) {

					setTabBG(i, currentForder);
				}
			}
		}
		// Called without a null check, so setContansbuttonUpdataListener must have run first.
		contansbuttonUpdataListener.UpdataCountansButton(m_Current_pIndex);

	}

	public void ChangeTapimg(int currentPage) {

		// Reloads both images of every tab on each call, so only the tab whose load id equals
		// m_Current_pIndex shows as pushed.
		for (int i = 0; i < m_Tapimglist.size(); i++) {

			String nomalimg = Setting.getInstance().getTapBtnList(currentForder,
					i, true);

			String pushimg = Setting.getInstance().getTapBtnList(currentForder,
					i, false);

			// the current tab shows its pushed image
			if (m_Tapimglist.get(i).getM_Load_ID() == m_Current_pIndex) {

				m_Tapimglist.get(i).getM_Menuimg()
						.setNormalImage(BMAImgClass.ImgLoad(pushimg));

				m_Tapimglist.get(i).getM_Menuimg()
						.setSelectedImage(BMAImgClass.ImgLoad(pushimg));

			}

			else {

				m_Tapimglist.get(i).getM_Menuimg()
						.setNormalImage(BMAImgClass.ImgLoad(nomalimg));

				m_Tapimglist.get(i).getM_Menuimg()
						.setSelectedImage(BMAImgClass.ImgLoad(nomalimg));

			}

		}
	}

	public boolean IsDeleteMessage() {

		if (optionlistner.is_DeleteState()) {
			ContainerMessage.getinstance().Toast(R.string.open_delete_button);
			return true;

		}

		return false;
	}

	public boolean IsDownloadingMessage() {

		// The all-files check comes first, so its toast is shown when both states hold; either
		// state refuses the tap.
		if (downloadlListener.AllDownloadState()) {

			ContainerMessage.getinstance().Toast(R.string.downloading_allfile);
			return true;
		} else if (downloadlListener.Is_Downloading()) {

			ContainerMessage.getinstance().Toast(R.string.downloading);
			return true;
		}

		return false;

	}

	public void setContansbuttonUpdataListener(
			ContansbuttonUpdata contansbuttonUpdataListener) {

		this.contansbuttonUpdataListener = contansbuttonUpdataListener;
	}

	public void setOptionlistner(OptionButton.Controlistener optionlistner) {
		this.optionlistner = optionlistner;
	}

	public void setDownloadlListener(NewDownloadlListener downloadlListener) {
		this.downloadlListener = downloadlListener;
	}

	/**
	 * Afterwards the layer and menu references are null, so no other method may be called.
	 */
	public void Clean() {
		m_TapLayer.removeChild(menu, true);
		m_TapLayer.removeChild(titleimg, true);

		m_TapLayer = null;
		menu.removeAllChildren(true);
		menu.cleanup();
		menu = null;
		if (titleimg != null) {
			titleimg.cleanup();
			titleimg = null;
		}

	}

}
