/*
 * Shows a modal popup over a given layer that sends the user to another app. On open it blocks
 * touches on the current page, then draws a translucent full-screen backdrop, a language-specific
 * image and two buttons, and attaches itself to the layer. The main button works out a package
 * name from the language and the store, then launches that app if it is installed, or opens its
 * store page when online. Closing, the store redirect and the shop link all end in cleanup(),
 * which releases the nodes, detaches the popup and restores page touches.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import IU.Purchase.PurchaseAdapter;
import IU.Purchase.PurchaseOption;
import IU.Util.IU_Tools;

import android.content.Intent;
import android.net.Uri;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor4B;

/**
 * KidsWorld 연결을 할 수 있는 레이어
 */
public class KidsWorldLinkLayer extends Interface {

	/**
	 * Samsung store package, used for both languages by SetKidsWorldPack.
	 */
	public static final String KIDS_SAMSUNG_PACKNAME = "com.bluepin.KidsSamsung";

	public CCLayer mainLayer = null;
	public CCLayer KidsView = null;
	public int KidsTag = 1010101010; // 키즈월드연결레이어를 담을 태그

	/**
	 * Folder prefix for every popup image loaded in the constructor.
	 */
	public String Path = "kidsworld_link_pop/";

	public CCMenuItemImage go_kidsworldButton;
	public CCMenuItemImage xbutton;
	public CCColorLayer bg_ = null;
	public CCSprite popimg;

	/**
	 * Empty until SetKidsWorldPack runs; goKidsworld and getMarket both call it first, so launch
	 * and store lookups use the current language and store.
	 */
	public String KIDS_APPLE_PACKNAME = "";
	public String KIDS_SHOP_URL = "http://kidsshop.example/main/index";

	public KidsWorldLinkLayer(CCLayer layer) {
		// Paired with setTouchEnable in cleanup(); if the popup is never cleaned up, the page
		// stays untouchable.
		BmaManager.getInstance().currentPage.setTouchDisable(); // 키즈 버튼 클릭
																// 시 페이지 터치
																// 막기

		menu = new MiniMenu();
		menu.setAnchorPoint(0.0f, 1.0f);
		menu.setPosition(0.0f, 0.0f);

		// The language flag picks the Korean or English button and background images; it also
		// steers the package choice in SetKidsWorldPack.
		boolean isKorean = ContainerActivity.language;
		if (isKorean) {
			go_kidsworldButton = BMAImgClass.itemLoad(Path
					+ "button_kor_normal_!476@561#.png", Path
					+ "button_kor_push_!476@561#.png", getCallFunction(),
					"goKidsworld");
			popimg = BMAImgClass.ImgLoad(Path + "bg_!259@72#.png");
		} else {
			go_kidsworldButton = BMAImgClass.itemLoad(Path
					+ "button_eng_normal_!476@561#.png", Path
					+ "button_eng_push_!476@561#.png", getCallFunction(),
					"goKidsworld");
			popimg = BMAImgClass.ImgLoad(Path + "bg_eng_!259@72#.png");
		}

		BMAImgClass.changeAnchorPoint(go_kidsworldButton, 0.5f, 0.5f);

		xbutton = BMAImgClass.itemLoad(Path + "x_normal_!967@70#.png", Path
				+ "x_push_!967@70#.png", getCallFunction(), "XbuttonCall");
		// Alpha 150 of 255 dims the page beneath; the layer is sized to the window below so it
		// covers the whole screen.
		bg_ = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 150)); // 반투명 검은 배경

		bg_.setContentSize(CCDirector.sharedDirector().winSize().width,
				CCDirector.sharedDirector().winSize().height);

		menu.addChild(go_kidsworldButton);
		menu.addChild(xbutton);
		KidsView = CCLayer.node();
		KidsView.addChild(bg_);
		KidsView.addChild(popimg);
		KidsView.addChild(menu);
		addChild(KidsView);

		mainLayer = layer;
		// Z-order and tag are both KidsTag, so the popup draws above children of mainLayer with a
		// lower z.
		mainLayer.addChild(this, KidsTag, KidsTag);
	}

	/**
	 * 버튼을 누를 경우 작동아는 메소드
	 * 
	 * @param sender
	 */
	public void goKidsworld(Object sender) {
		SetKidsWorldPack();

		// If the app is missing and there is no network, nothing happens and the popup stays open.
		if (IU_Tools.getinstance().AppleInstallCheck(KIDS_APPLE_PACKNAME)) { // 키즈월드가
																				// 설치되어있을
																				// 경우

			StartKidsWorld(); // 키즈월드 어플 실행

		} else if (IU_Tools.getinstance().networkConnect()) { // 키즈월드를 설치하지 않았을 경우

			getMarket();
		}
	}

	/**
	 * 설치되지 않았을 경우 마켓으로 연결하기 위한 메소드
	 */
	public void getMarket() {

		SetKidsWorldPack();

		String DefualtURL = "";
		switch (PurchaseAdapter.Option) {
		case PurchaseOption.GOOGLE:
			DefualtURL = "market://details?id=";
			break;

		case PurchaseOption.SAMSUNG:
			DefualtURL = "samsungapps://ProductDetail/";
			break;

		case PurchaseOption.AMAZONE:
			DefualtURL = "amzn://apps/android?p=";
			break;
		}
		BmaPageOption.getinstance().shareActivity.startActivity(new Intent(
				Intent.ACTION_VIEW, Uri.parse(DefualtURL + KIDS_APPLE_PACKNAME)));
		// Closes the popup after handing off to the store.
		XbuttonCall(null);
	}

	/**
	 * 키즈월드를 시작하는 메소드
	 */
	public void StartKidsWorld() {

		IU_Tools.getinstance().StartApp(KIDS_APPLE_PACKNAME);
	}

	/**
	 * 키즈월드 쇼핑몰로 연결하기 위한 메소드
	 * 
	 * @param sender
	 */
	public void goKidsworldShop(Object sender) {
		// Offline taps do nothing and leave the popup open.
		if (IU_Tools.getinstance().networkConnect()) {

			BmaPageOption.getinstance().shareActivity
					.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(KIDS_SHOP_URL)));

			XbuttonCall(null);
		}
	}

	/**
	 * Chooses the package from language and store: Korean with GOOGLE gets the domestic package,
	 * while English with GOOGLE and either language with AMAZONE get the global one. SAMSUNG gets
	 * KIDS_SAMSUNG_PACKNAME in both languages. An unmatched Option leaves the previous value in
	 * place.
	 */
	public void SetKidsWorldPack() {
		boolean isKorean = ContainerActivity.language;

		if (isKorean) {
			switch (PurchaseAdapter.Option) {
			case PurchaseOption.GOOGLE:
				KIDS_APPLE_PACKNAME = "com.bluepin.kidsworldforgoogleplay";
				break;

			case PurchaseOption.SAMSUNG:
				KIDS_APPLE_PACKNAME = KIDS_SAMSUNG_PACKNAME;
				break;

			case PurchaseOption.AMAZONE:
				KIDS_APPLE_PACKNAME = "com.bluepin.kidsworldforgoogleplay.global";
				break;
			}
		} else {
			switch (PurchaseAdapter.Option) {
			case PurchaseOption.GOOGLE:
				KIDS_APPLE_PACKNAME = "com.bluepin.kidsworldforgoogleplay.global";
				break;

			case PurchaseOption.SAMSUNG:
				KIDS_APPLE_PACKNAME = KIDS_SAMSUNG_PACKNAME;
				break;

			case PurchaseOption.AMAZONE:
				KIDS_APPLE_PACKNAME = "com.bluepin.kidsworldforgoogleplay.global";
				break;
			}
		}

	}

	public void Clear() {
		// Each part is null-checked before release and nulled after, so a repeated Clear skips
		// what was already released. Children are removed from their containers before the
		// containers themselves are emptied.
		if (go_kidsworldButton != null) {
			menu.removeChild(go_kidsworldButton, true);
			go_kidsworldButton.cleanup();
			go_kidsworldButton = null;
		}

		if (xbutton != null) {
			menu.removeChild(xbutton, true);
			xbutton.cleanup();
			xbutton = null;
		}

		if (bg_ != null) {
			KidsView.removeChild(bg_, true);
			bg_.cleanup();
			bg_ = null;
		}

		if (popimg != null) {
			KidsView.removeChild(popimg, true);
			popimg.cleanup();
			popimg = null;
		}

		if (KidsView != null) {
			KidsView.removeAllChildren(true);
			KidsView = null;
		}

		if (menu != null) {
			menu.removeAllChildren(true);
			menu = null;
		}

		if (mainLayer != null) {
			// Passing false keeps this removal from calling cleanup() on this layer again, which
			// would re-enter Clear while mainLayer is still set.
			mainLayer.removeChild(this, false);
			mainLayer = null;
		}
		// Drops the reference held by the kids button, so the popup is no longer reachable from
		// it.
		BmaManager.getInstance().kidsbutton.popupKidsworld = null;
	}

	/**
	 * 닫기 버튼을 눌렀을 경우 작동되는 메소드
	 * 
	 * @param sender
	 */
	public void XbuttonCall(Object sender) {
		// Sends the close button through cleanup(), so closing runs the full teardown.
		cleanup();
	}

	@Override
	public void cleanup() {
		Clear();
		// Clear runs before the base teardown, so every node is detached and released first; touch
		// is re-enabled last, and only when a current page exists.
		super.cleanup();
		if (BmaManager.getInstance().currentPage != null) {
			BmaManager.getInstance().currentPage.setTouchEnable();
		}
	}
}
