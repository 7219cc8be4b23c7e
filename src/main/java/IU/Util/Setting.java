package IU.Util;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import Bluepin.lib.NDKPathinfo;

import IU.Layer.Main;
import IU.Layer.Scene;
import IU.Purchase.PurchaseOption;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/**
 * 제품(POLI English) 구성과 공유 상태.<br>
 * 이미지 이름은 1280x768 화면의 왼쪽 위 좌표를 담는다 (name_!x@y#.png).
 */
public class Setting {
	private static Setting instance = null;

	public static Setting getInstance() {
		// Created on first use; after Clean() the next call builds a new instance with every
		// instance field back at its default.
		if (instance == null)
			instance = new Setting();
		return instance;
	}

	/** @return 인스턴스가 없으면 true */
	public static boolean NullCheck() {
		return instance == null;
	}

	/** 씬을 새로 만들기 전에 화면 상태를 버린다. 다음 getInstance()가 새로 만든다. */
	public void Clean() {
		// The asset index is dropped too, so it is rebuilt from assets on next use.
		assetIndex = null;
		instance = null;
	}

	// ---------------- 상태 ----------------
	public static boolean IS_STARTVIEW = false;
	public boolean is_installing = false;
	public boolean is_push_SceneButton = false;
	/**
	 * Static fields such as this are not reset by Clean(); only instance fields are rebuilt.
	 */
	public static boolean is_WideVersion = false;

	// ---------------- 저장소 ----------------
	public static final String SDCARD_SAVE = "SDCARD_SAVE";
	/** SD카드에 받기 (SDCARD_SAVE 설정) */
	public static boolean is_sdcard = false;
	/** 기기 컨텐츠 폴더 (IU_Tools.setContansDir 가 만드는 .filedata) */
	public static String dirPah = "";
	/** SD카드 컨텐츠 폴더, SD카드가 없으면 기기 폴더 */
	public static String SD_dirPah = "";

	/** 시작 시: 저장된 선택을 읽고 폴더를 정한다 */
	public static void setContentsPath(Activity act) {
		is_sdcard = Save_Preferences.is_LoadSave(SDCARD_SAVE, act);
		setPath(act);
	}

	/** 저장소 선택이나 SD카드 상태가 바뀐 뒤 폴더를 다시 정한다 */
	public void setContentsPath() {
		setPath(BmaPageOption.getinstance().shareActivity);
	}

	private static void setPath(Activity act) {
		String cache = act.getExternalCacheDir().getAbsolutePath();
		// The folder is a sibling of the external cache dir, e.g. ".../Android/data/pkg/cache"
		// gives ".../Android/data/pkg/.filedata".
		dirPah = cache.substring(0, cache.lastIndexOf("/")) + "/.filedata";
		String mount = getExternalMounts(act);
		if (mount == null) {
			SD_dirPah = dirPah;
			// With no SD card both paths point to the device folder and is_sdcard is forced off;
			// the saved preference is not changed.
			is_sdcard = false;
		} else {
			SD_dirPah = mount + "/Android/data/" + act.getPackageName() + "/.filedata";
		}
	}

	/** @return SD카드 경로, 없으면 null */
	public static String getExternalMounts(Context c) {
		return NDKPathinfo.getExternalMounts(c);
	}

	// ---------------- 마켓 ----------------
	public static int MARTKET_SETTING = PurchaseOption.GOOGLE;

	// ---------------- 메인 / 소개 ----------------
	public String MainDirPath = "Main/";
	public String[] mainBG_left = { "main_bg_left.png" };
	public String[] mainBG_right = { "main_bg_right.png" };
	public String sceneBtnDirPath = "Main/";
	/** 씬 버튼마다 normal, push */
	public String[] sceneBtn = { "scene_1_normal_!490@300#.png", "scene_1_push_!490@300#.png" };
	public int[] sceneBtnStartindex = { 0 };
	public int[] sceneBtnCountEachPage = { 1 };
	public String sceneNextPreButtonDirPath = "Main/";
	public String[] sceneNextButton = { "mainNextBtn_normal_!1160@330#.png", "mainNextBtn_push_!1160@330#.png" };
	public String[] scenePreButton = { "mainBackBtn_normal_!20@330#.png", "mainBackBtn_push_!20@330#.png" };
	public String[] introductionPage = {};
	/**
	 * Computed when the field is initialised, so it stays 0 even if introductionPage is replaced
	 * later.
	 */
	public int interoductionTotalsize = introductionPage.length;

	public int getMainCount() {
		return mainBG_left.length;
	}

	public void introductioinPage(int index, CCLayer layer) {
		// An index past the list adds nothing.
		if (index < introductionPage.length)
			layer.addChild(BMAImgClass.ImgLoad(MainDirPath + introductionPage[index]));
	}

	// ---------------- 씬 / 탭 ----------------
	public String SceneDirPath = "Scene/";
	public String[] sceneBG_left = { "scene_bg_left.png" };
	public String[] sceneBG_right = { "scene_bg_right.png" };
	/** 씬마다 인사하는 캐릭터 */
	public String[] seasonActionImg = { "poli_!150@560#.png" };
	/** 씬마다 첫 페이지, 탭(페이지) 수, 탭 버튼 폴더 */
	public ArrayList<TapLoadData> tapLoadlist = new ArrayList<TapLoadData>();

	/** @param first true: 화면 왼쪽(x=0) 반쪽, false: 오른쪽 반쪽 */
	public String get_SceneBG(int index, boolean first) {
		// index must be valid in both arrays, or an ArrayIndexOutOfBoundsException is thrown.
		return SceneDirPath + (first ? sceneBG_left[index] : sceneBG_right[index]);
	}

	/** 현재 탭 버튼은 push 이미지로 바꿔 보인다 */
	public static boolean isTapbuttonimgchange() {
		return true;
	}

	/** 탭마다 배경을 깔지 않는다 */
	public static boolean isTapbg() {
		return false;
	}

	/** @return 폴더의 index번째 탭 버튼 (이름 순) normal 또는 push 이미지, 없으면 null */
	public String getTapBtnList(String folder, int index, boolean normal) {
		return nth(folder, normal ? "_normal" : "_push", false, index);
	}

	/** @return 폴더의 index번째 탭 배경 (tapbg...), 없으면 null */
	public String getTapBGList(String folder, int index) {
		return nth(folder, "tapbg", true, index);
	}

	public void tapbuttonActionSet(int index, CCLayer layer) {
		// 이 제품의 탭에는 따로 연출이 없다
	}

	public void seasonAction(Scene scene) {
		int i = BmaManager.currentSceneIndex;
		// Scenes without an entry get no greeting character.
		if (i >= seasonActionImg.length)
			return;
		CCSprite poli = BMAImgClass.ImgLoad(SceneDirPath + seasonActionImg[i]);
		// Centering the anchor keeps the sprite in place and makes the bounce scale from its
		// middle.
		BMAImgClass.changeAnchorPoint(poli, 0.5f, 0.5f);
		scene.addChild(poli, 1);
		CallFunction call = new CallFunction(scene);
		// After 2 s the bounce starts, then the sound plays; cocos2d finds the selector strings by
		// method name at run time, so renaming those methods breaks the calls.
		poli.runAction(CCSequence.actions(CCDelayTime.action(2.0f), CCCallFuncN.action(call, "ParticleAciton_I"),
				CCCallFuncN.action(call, "CallEffectSound_1")));
	}

	public void mainAction(Main main) {
		main.runAction(CCSequence.actions(CCDelayTime.action(1.0f), CCCallFuncN.action(new CallFunction(main), "loadSoungAciton")));
	}

	/** 캐릭터가 한 번 튀어 오른다 */
	public void ParticleAciton_I(Object node) {
		((CCNode) node).runAction(CCSequence.actions(CCScaleTo.action(0.15f, 1.2f), CCScaleTo.action(0.15f, 1.0f)));
	}

	public void CallEffectSound_1(Object node) {
		SoundManager.getinstance().button_play(EffectSound_1);
	}

	public void MainActionSound() {
		SoundManager.getinstance().MainAction_play(EffectSound_MainAction);
	}

	// ---------------- 번들 버튼 ----------------
	public String bundleBtnDirPath = "bundlebutton/part/";
	/** _id 순 (1..10, 10은 이벤트 번들) */
	public String[] bundleBtn = { "bundle_01_!90@170#.png", "bundle_02_!380@170#.png", "bundle_03_!670@170#.png",
			"bundle_04_!90@170#.png", "bundle_05_!380@170#.png", "bundle_06_!670@170#.png", "bundle_07_!90@170#.png",
			"bundle_08_!380@170#.png", "bundle_09_!670@170#.png", "bundle_10_!960@170#.png" };
	/**
	 * Sized from bundleBtn during field initialisation, so bundleBtn must be declared above this
	 * line; the constructor fills it.
	 */
	public String[] eventBundleimg = new String[bundleBtn.length];
	/** 다운로드 중 표시: 1 커졌다 작아짐, 2 깜빡임 */
	public static int ActionType = 1;

	// ---------------- 옵션 버튼 ----------------
	/** 이 페이지에서는 전체재생 버튼을 숨긴다 (-1: 숨기지 않음) */
	public static int option_Allplay_inVisible = -1;
	/** 이 씬에서는 팩 버튼을 숨긴다 (-1: 숨기지 않음) */
	public static int option_Pack_inVisible = -1;
	public String LinkBtnDirPath = "Optionbutton/";
	public String[] link_button = {};

	// ---------------- 메인 옵션 (밀려 나오는 패널) ----------------
	public String MainOptionBtnsDirPath = "MainOptionBtns/";
	/** 여는 버튼 normal, push / 닫는 버튼 normal, push */
	public String[] mainoptionBtn_SpChage = { "open_normal_!1180@628#.png", "open_push_!1180@628#.png",
			"close_normal_!1180@628#.png", "close_push_!1180@628#.png" };
	/** action/ 폴더의 패널 배경 */
	public String[] mainoptionBtn_Sp = { "option_bg_!700@618#.png" };
	public String BGSoundStopImg = "sound_stop_!720@653#.png";
	public static float MenuOption_x_point = 20;
	public static float MenuOption_y_point = 0;
	public float MenuOption_button_x_Interval = 12;

	// ---------------- 구매 팝업 ----------------
	public String buyPopupDirPath = "Popup/";
	public String eventPopupDirPath = "Popup/";
	public String[] PopBG_left = { "popup_bg_left.png" };
	public String[] PopBG_right = { "popup_bg_right.png" };
	public String PopupBuyTitle = "buy_title_!390@80#.png";
	public String PopupEventTitle = "";
	public String popupArrow = "";
	public String[] PopupScope = {};
	public String[] PopupBundlerCount = {};
	public String[] partTitle = {};
	public String[] PopupSeasonPrice = {};
	public String[] PopupSeasonScope = {};
	public String[] seasonPupupTitle = {};
	public String[] PopupfullScope = {};
	public String[] PopupAction = {};
	public String[] seasonArrow = {};
	public String[] seasonfullArrow = {};
	public String[] fullBuyBtn_SP = { "fullbuy_normal_!810@330#.png", "fullbuy_push_!810@330#.png" };
	public boolean is_Part_PopupVisible = true;
	public boolean is_Season_PopupVisible = true;
	public boolean is_Full_PopupVisible = true;
	/** 남은(구매 전) 번들이 이 수 이하이면 시즌 / 전체 구매 버튼을 숨긴다 */
	public int[] beLeftCountToHideSeasonBtn = { 1 };
	public int[] beLeftCountToHideFullBtn = { 3 };
	/** 시즌(페이지)마다 시즌권 */
	public String[] Season_Market_id = { "poli_season_1", "poli_season_2", "poli_season_3" };
	/** 팝업의 줄 그은 정가: 시즌 파트 3개를 하나씩 산 값 */
	public String[] Season_TotalPrice_Market_id = { "poli_season_total" };
	/** 팝업의 줄 그은 정가: 전체 파트 9개를 하나씩 산 값 */
	public String[] TotalPrice_Market_id = { "poli_full_pack_total" };

	public String getPopupBtnImagePath(String prefix) {
		return getBtnImagePath(prefix, buyPopupDirPath);
	}

	public String getPartBuyBtnNormal(int index) {
		// index is 0-based and image numbers are 1-based: index 0 looks for "partbuy1_normal...".
		return buyBtn("partbuy", index + 1, "_normal");
	}

	public String getPartBuyBtnPush(int index) {
		return buyBtn("partbuy", index + 1, "_push");
	}

	/** @return 시즌 구매 버튼, 모르는 시즌이면 "null.png" (팝업이 버튼을 뺀다) */
	public String getSeasonBuyBtnNormal(String seasonID) {
		return seasonBtn(seasonID, "_normal");
	}

	public String getSeasonBuyBtnPush(String seasonID) {
		return seasonBtn(seasonID, "_push");
	}

	public String getFullBuyBtnNormal(String fullID) {
		return getPopupBtnImagePath("fullbuy_normal");
	}

	public String getFullBuyBtnPush(String fullID) {
		return getPopupBtnImagePath("fullbuy_push");
	}

	/** @param index 0 normal, 1 push */
	public String getEventBtnInPopup(int index) {
		return getBtnImagePath(index == 0 ? "eventbtn_normal" : "eventbtn_push", eventPopupDirPath + "event/");
	}

	private String seasonBtn(String seasonID, String state) {
		// Season numbers are 1-based: "poli_season_2" gives seasonbuy2; an unknown ID gives
		// indexOf -1, so no is 0.
		int no = Arrays.asList(Season_Market_id).indexOf(seasonID) + 1;
		String path = no > 0 ? buyBtn("seasonbuy", no, state) : null;
		// "null.png" is also returned when neither a numbered nor a common image exists.
		return path != null ? path : "null.png";
	}

	/** 항목 번호가 붙은 이미지(partbuy3_normal...)가 있으면 그것, 없으면 공통 이미지(partbuy_normal...) */
	private String buyBtn(String kind, int no, String state) {
		// For "partbuy", 3, "_normal" this tries "partbuy3_normal" and then "partbuy_normal"; the
		// state in the prefix keeps "partbuy1" from matching "partbuy10".
		String path = getPopupBtnImagePath(kind + no + state);
		return path != null ? path : getPopupBtnImagePath(kind + state);
	}

	// ---------------- 효과음 (assets) ----------------
	public String EffectSound_BackBtn = "sound/button.mp3";
	public String EffectSound_Buybtn = "sound/button.mp3";
	public String EffectSound_MenuLoadbtn = "sound/option_on.mp3";
	public String EffectSound_MoreAppbtn = "sound/button.mp3";
	public String EffectSound_NextBackSound = "sound/tab.mp3";
	public String EffectSound_Optionbtn_on = "sound/option_on.mp3";
	public String EffectSound_Optionbtn_off = "sound/option_off.mp3";
	public String EffectSound_PopupOn = "sound/popup_on.mp3";
	public String EffectSound_PopupClose = "sound/popup_close.mp3";
	public String EffectSound_Restorebtn = "sound/button.mp3";
	public String EffectSound_SDCardbtn = "sound/button.mp3";
	public String EffectSound_SeneLoadbtn = "sound/button.mp3";
	public String EffectSound_SoundON_Offbtn = "sound/button.mp3";
	public String EffectSound_Tapbtn = "sound/tab.mp3";
	public String EffectSound_infobtn = "sound/button.mp3";
	/** 캐릭터 인사 */
	public String EffectSound_1 = "sound/poli.mp3";
	public String EffectSound_MainAction = "sound/poli.mp3";

	// ---------------- assets/asset.index 로 이름 찾기 ----------------
	private AssetIndex assetIndex = null;

	private Setting() {
		// The only scene: first page 0, 3 tabs, buttons in Tap/.
		tapLoadlist.add(new TapLoadData(0, 3, "Tap/"));
		// Every bundle slot uses the same event icon.
		Arrays.fill(eventBundleimg, "event_icon_!0@0#.png");
	}

	/** @return dir 안에서 이름이 prefix(대소문자 무시)로 시작하는 첫 이미지 경로, 없으면 null */
	public String getBtnImagePath(String prefix, String dir) {
		// The first name in index order wins, so names sharing a prefix are ambiguous; the prefix
		// match ignores case.
		for (String name : files(dir))
			if (name.regionMatches(true, 0, prefix, 0, prefix.length()))
				return slash(dir) + name;
		return null;
	}

	/** @param sub dir 아래 폴더 */
	public String getBgImagePath(String prefix, String dir, String sub) {
		return getBtnImagePath(prefix, slash(dir) + sub);
	}

	private ArrayList<String> files(String dir) {
		// Built lazily, so shareActivity must be set before the first lookup.
		if (assetIndex == null)
			assetIndex = new AssetIndex(BmaPageOption.getinstance().shareActivity.getAssets());
		ArrayList<String> list = assetIndex.getFilesByDirPath(slash(dir));
		// An unknown folder yields an empty list, so callers get null rather than an exception.
		return list != null ? list : new ArrayList<String>();
	}

	/** 이름에 part 가 들어간 (start: part 로 시작하는) 파일을 이름 순으로 세어 index번째 */
	private String nth(String dir, String part, boolean start, int index) {
		ArrayList<String> list = new ArrayList<String>();
		for (String name : files(dir))
			if (start ? name.startsWith(part) : name.contains(part))
				list.add(name);
		// The sort is by string, so "tab10" comes before "tab2"; number names with the same width
		// of digits.
		Collections.sort(list);
		return index >= 0 && index < list.size() ? slash(dir) + list.get(index) : null;
	}

	private static String slash(String dir) {
		// An empty dir stays empty so that no leading "/" is added.
		return dir.length() == 0 || dir.endsWith("/") ? dir : dir + "/";
	}
}
