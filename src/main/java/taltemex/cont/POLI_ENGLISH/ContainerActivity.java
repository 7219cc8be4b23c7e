/*
 * Hosts a cocos2d-driven content container inside one full-screen FrameLayout kept in the static
 * BmaManager.frame. Startup runs onCreate, then init, which builds the frame with the manager view
 * and a splash and posts SELECT_DATASETUP after 2000 ms. DataSetup loads the database on a worker
 * thread and then posts SELET_START_VIEW, which resumes the director, runs CreateStartBMA, sets
 * is_AppStart and drops the splash. Other code changes the UI by posting message codes to
 * mainHandler: movies, the info menu, web views, the loading dialog and splashes. Back presses
 * pass through the is_EXIT chain and a two-press counter, and lifecycle callbacks pause and resume
 * the director, BGM, movie, SD-card receiver and audio focus.
 */
package taltemex.cont.POLI_ENGLISH;

import LORLEVIO.GraphicUtil.BWKVideoView;
import LORLEVIO.GraphicUtil.Splash;
import LORLEVIO.Layer.InfoFramlayout;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.PowerControl;
import LORLEVIO.Util.ProgerssDialog;
import LORLEVIO.Util.SoundManager;

import Bluepin.lib.FileWriteRead;
import Bluepin.lib.GetSizeResolution;
import Bluepin.lib.ViewUnbindHelper;
import Bluepin.lib.WakeLockManager;

import IU.Layer.Main;
import IU.Layer.Scene;
import IU.Purchase.PurchaseAdapter;
import IU.Util.ContainerMessage;
import IU.Util.IU_Tools;
import IU.Util.Save_Preferences;
import IU.Util.Setting;
import IU.Util.dialogMessageInterface;
import IU.Utill_interface.PurchaseListener;
import IU.agreement.CustomWebView;
import IU.newPopup.KidsEventWebView;
import IU.newPopup.RequestPopupInfo;
import IU.notipopup.NotiPopupdata;

import Welretec.PriceDataCallBack;
import Welretec.inapp_sale_info;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import billing.db.DbAdapter;

import java.util.Locale;
import java.util.TimeZone;

import org.cocos2d.nodes.CCDirector;

/**
 * Besides its lifecycle work, the activity is the callback for purchases, price data and dialog
 * text; Message(String) forwards that text to the loading dialog through mainHandler.
 */
public class ContainerActivity extends AppCompatActivity implements PurchaseListener, PriceDataCallBack,
		dialogMessageInterface {
	static {
		// Runs once when the class is first loaded, before any instance exists; if the library
		// cannot be found, class initialisation fails with UnsatisfiedLinkError.
		System.loadLibrary("mini");
	}


	// 무비뷰 시작 플레그
	public static final int SELET_MOVIEW = 0;
	// 무비뷰 종료 플레그
	public static final int SELET_REMOVE_MOVIEW = 1;
	// 무비뷰 재개
	public static final int SELET_CREATE_MOVIEW = 3;
	// 인포메뉴 추가
	public static final int SELET_CREATE_INFOMENU = 4;
	
	// 인포메뉴 삭제
	public static final int SELET_REMOVE_INFOMENU = 5;
	
	// 스플래쉬 메뉴 삭제
	public static final int SELET_REMOVE_SPLASH = 6;
	
	// 웹뷰 메뉴 추가
	public static final int SELET_CREATE_WEBVIEW = 7;
	
	//웹뷰 메뉴 삭제
	public static final int SELET_REMOVE_WEBVIEW = 8;
	 // 로딩 다이얼로그
	public static final int SELET_LOADINGDIALOG = 9;
	
	// 로딩 다이얼로그 제거.
	public static final int SELET_LOADINGDIALOG_DISMISS = 10;
	
	
	// 스플래쉬 추가 플레그
	public static final int SELET_CREATESPLASH = 11;
	
	/**
	 * Posted by resuming(); pauses every Splash child of the frame and makes the manager view
	 * visible again if it was GONE.
	 */
	public static final int SELET_PAUSE_SPLASH = 12;
	
	/**
	 * Sent by Message(String); the handler reads the new dialog text from the bundle key "DATA".
	 */
	public static final int SELET_LOADING_DIALOG_MESSAGE = 121111;
	
	/**
	 * Makes the handler call priceData(null), which recomputes language from the saved currency
	 * code.
	 */
	public static final int SELET_NOTIY = 111111;

	/**
	 * Posted from the DataSetup worker thread once the database is ready; this is the point where
	 * the app counts as started.
	 */
	public static final int SELET_START_VIEW = 9999;
	/**
	 * Posted 2000 ms after init builds the frame, so the splash is on screen before database work
	 * begins.
	 */
	public static final int SELECT_DATASETUP = 828282;
	public static boolean check_first_start = true;
	/**
	 * True for Korean; init sets it from the locale language, priceData later overwrites it from
	 * the currency code, and it selects which popup and post URLs newPopupInfo returns.
	 */
	public static boolean language = true;
	/**
	 * When true, init marks NotiPopupdata as Korean without checking locale or time zone.
	 */
	public static boolean is_force_KOR = false;
	
	/**
	 * priceData compares with contains, so any saved code that includes this text counts as
	 * Korean.
	 */
	public static final String CURRENCY_CODE_KOR = "KRW";
	
	
	/**
	 * Created by SELET_CREATE_INFOMENU and set back to null by SELET_REMOVE_INFOMENU; while it is
	 * visible, a back press closes it.
	 */
	public InfoFramlayout InfoFramlayout;
	
	/**
	 * Set to this in onCreate, so anonymous handlers and runnables can pass the activity; it is
	 * null before onCreate.
	 */
	private ContainerActivity conteActivity;
	
	/**
	 * Non-null from addMovie until removeMovie; is_MoviewMode additionally requires it to be
	 * VISIBLE.
	 */
	public BWKVideoView mBwkvideo_ = null;

	/**
	 * Back presses on the main view; exit_handle resets it 2000 ms after the first press, so only
	 * two presses within that window finish the activity.
	 */
	private int EXTIT_COUNT = 0;
	/**
	 * Same two-press window for leaving a playing video, reset by HANDLE_EXTIT_VIDEO_MESSAGE.
	 */
	private int VIDEO_EXTIT_COUNT = 0;
	
	public final static int HANDLE_EXTIT_MAINVIEW_MESSAGE = 0;
	public final static int HANDLE_EXTIT_VIDEO_MESSAGE = 1;
	
	/**
	 * These four paths and URLs are passed to the BWKVideoView constructor in addMovie, so callers
	 * set them before posting SELET_MOVIEW.
	 */
	public String MoviePath;
	
	public String moveUrl;
	
	
	public String StartMoviePath;
	public String StartUrl;
	
	
	/**
	 * Created lazily once and kept; because the same instance is reused, abandonAudioFocus
	 * releases exactly the listener that was registered.
	 */
	AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = null;
	
	/**
	 * When both exist, SELET_REMOVE_WEBVIEW removes this event view first and the custom view only
	 * when this one is null.
	 */
	public KidsEventWebView m_webView = null;
	public CustomWebView m_CustomwebView = null;
	
	/**
	 * Registered in init, unregistered in onPause after start, and registered again in resuming.
	 */
	public AndroidBroadCast SDcardbroadcast = null;
	public IntentFilter SDcardInterfilter = null;
	
	/**
	 * Stays false until SELET_START_VIEW; until then back presses use the default behaviour,
	 * loading-dialog dismiss messages are ignored and pause/resume skip the engine work.
	 */
	public boolean is_AppStart = false;
	
	
	ImageView splash = null;
	
	/**
	 *프로 그레스 다이얼 로그
	 */
	public  ProgerssDialog LoadingDialog = null;
	

	/**
	 * Set true only after init finishes, including audio-focus registration.
	 */
	public boolean CheckInit = false;

	/**
	 * Only resets counters; its delayed messages are what make presses more than 2 s apart count
	 * as a fresh first press.
	 */
	public Handler exit_handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_EXTIT_MAINVIEW_MESSAGE:
				EXTIT_COUNT = 0;
				break;
			case HANDLE_EXTIT_VIDEO_MESSAGE:
				VIDEO_EXTIT_COUNT = 0;
				break;
			}
		}
	};
	/**
	 * Created while the activity is constructed on the main thread, so messages sent from worker
	 * threads, such as DataSetup's, run their view changes on the UI thread.
	 */
	public Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) 
		{
			switch (msg.what) {
			case SELET_MOVIEW:
				addMovie(msg);
				break;
			case SELET_REMOVE_MOVIEW:
				// Counted before removal; for example, when the 5th or the 10th video closes, the
				// count modulo 5 is 0 and the review alert appears.
				BmaManager.CONTANTS_SHOW_COUNT++;
				removeMovie();
				
				// 영상이 5회 실행되면 별점 팝업창 나옴
				if (BmaManager.CONTANTS_SHOW_COUNT % 5 == 0) {
					BmaManager.getInstance().ReVewAlert();
				}
				break;
			case SELET_CREATE_MOVIEW:
				mBwkvideo_.onResume();
				break;
			case SELET_CREATE_INFOMENU:
				// Any existing info layout is emptied and dropped first, so repeated create
				// messages always attach a fresh layout.
				if(InfoFramlayout!=null)
				{
					InfoFramlayout.removeAllViews();
					InfoFramlayout = null;
				}
				InfoFramlayout = new InfoFramlayout(conteActivity);
				BmaManager.frame.addView(InfoFramlayout);
				InfoFramlayout.setVisibility(View.VISIBLE);
				break;
				
			case SELET_REMOVE_INFOMENU: // 정보 메뉴 제거
				// Touch on the current page is re-enabled before the info layer goes away.
				BmaManager.getInstance().currentPage.setTouchEnable();
				
				BmaManager.frame.removeView(InfoFramlayout);
				InfoFramlayout.setVisibility(View.INVISIBLE);
				InfoFramlayout.removeAllViews();
				InfoFramlayout = null;
				
				
				break;
				
			case SELET_REMOVE_SPLASH:
				
				// Also dismisses the loading dialog, unlike SELET_LOADINGDIALOG_DISMISS without
				// the is_AppStart check.
				if(BmaPageOption.getinstance().shareSplash !=null)
				{
					BmaPageOption.getinstance().shareSplash.removeSplash();
				}
				
				if(LoadingDialog!=null)
				{
					LoadingDialog.dismiss();
					LoadingDialog = null;
				}
				break;
			case SELET_CREATE_WEBVIEW: // 이벤트 웹뷰
				
				
				// A TYPE of Agreementlayer replaces any open CustomWebView with a new one for the
				// bundle URL; any other type toggles the event web view.
				if(msg.getData().get("TYPE")=="Agreementlayer")
				{
					
					
					if(m_CustomwebView!=null)
					{
						m_CustomwebView.onBackPressed();
						m_CustomwebView.removeAllViews();
						m_CustomwebView = null;
					}
					
					m_CustomwebView = new CustomWebView(conteActivity,msg.getData().getString("URL"));
					 
					BmaManager.frame.addView(m_CustomwebView);
					m_CustomwebView.setVisibility(View.VISIBLE);
					
					
				}
				else
				{
				
					// 이미 열려 있으면 닫기만 한다.
					if(m_webView!=null)
					{
						m_webView.onBackPressed();
						m_webView.removeAllViews();
						BmaManager.frame.removeView(m_webView);
						m_webView = null;
						
					}
					else
					{
						// When the bundle lacks URL or POST_URL, newPopupInfo supplies the popup
						// and post URLs for the current language.
						m_webView = new KidsEventWebView(conteActivity,msg.getData().getString("URL",BmaManager.getInstance().newPopupInfo.getPoupURL(language)),msg.getData().getString("POST_URL",BmaManager.getInstance().newPopupInfo.getPostURL(language)));
						BmaManager.frame.addView(m_webView);
						m_webView.setVisibility(View.VISIBLE);
					}
				}
				break;
			case SELET_REMOVE_WEBVIEW: // 웹뷰 제거
				
				// Removes at most one web view per message.
				if(m_webView!=null)
				{
					BmaManager.getInstance().currentPage.setTouchEnable();
					
					BmaManager.frame.removeView(m_webView);
					m_webView.setVisibility(View.INVISIBLE);
					m_webView.removeAllViews();
					m_webView.onBackPressed();
					m_webView = null;
					
				}
				else if(m_CustomwebView!=null)
				{
					BmaManager.frame.removeView(m_CustomwebView);
					m_CustomwebView.setVisibility(View.INVISIBLE);
					m_CustomwebView.removeAllViews();
					m_CustomwebView.onBackPressed();
					m_CustomwebView = null;
					
				}
				break;
				
				
			case SELET_LOADINGDIALOG: // 로딩 다이얼 로그 시작.
					// arg1 is a string resource id; if lookup throws (for example arg1 is 0) or
					// yields fewer than 2 characters, the default waiting text is used.
					String Message = "";
				try
				{
					Message = getString(msg.arg1);
					if(Message.length()<2)
					{
						Message = getString(R.string.IDS_SAPPS_BODY_WAITING_ING);
					}
				}
				catch(Exception e)
				{
					Message = getString(R.string.IDS_SAPPS_BODY_WAITING_ING);
				}
				
				// An open dialog only gets new text, so repeated messages never stack dialogs.
				if(LoadingDialog == null)
				{
					LoadingDialog = ProgerssDialog.dialog(conteActivity, "", null); 
					LoadingDialog.show(Message);
				}
				else
				{
					LoadingDialog.getTv().setText(Message);
				}
				break;
				
			case SELET_LOADINGDIALOG_DISMISS: // 로딩 다이얼로그 제거
				// Ignored before start, so the dialog survives the startup sequence.
				if(is_AppStart)
				{
					if(LoadingDialog!=null)
					{
					LoadingDialog.dismiss(); 
					LoadingDialog = null;
					}
				}
				break;

				
			case SELET_CREATESPLASH:
				// Posted from onPause; a splash is added only when none exists and is_buy is
				// false.
				if(BmaPageOption.getinstance().shareSplash == null)
				{
					if(!BmaManager.getInstance().is_buy)
					{
						BmaPageOption.getinstance().shareSplash = new Splash(BmaPageOption.getinstance().shareActivity);
						
						BmaManager.frame.addView(BmaPageOption.getinstance().shareSplash);
						
					}
				}
			
				break;
				
			case SELET_PAUSE_SPLASH:
				if(BmaPageOption.getinstance().shareSplash !=null)
				 {
					 // Every Splash child is paused, not only the shared one.
					 int count = BmaManager.frame.getChildCount();
						for(int i=0; i<count;i++)
						{
							View view = BmaManager.frame.getChildAt(i);
							if(view instanceof Splash)
							{
								((Splash)view).PauseremoveSplash();
							}
						}
				 }
				if(BmaManager.getInstance().getVisibility()==View.GONE)
				{
					BmaManager.getInstance().setVisibility(View.VISIBLE);
				}
				break;	
				
			case SELET_START_VIEW:
				
				// Order matters: bundle URLs are updated first, then the director resumes, views
				// load, is_AppStart is set, and only then is the splash image dropped.
				DbAdapter.getInstance().BundleURL_UPDATATE();
				DbAdapter.getInstance().ChangeAllBundleURL(); // 기본 URL  현재 씬에 맞게 변경 해주기.
				
				
				CCDirector.sharedDirector().resume();
				
				CreateStartBMA();
				is_AppStart = true;
				BmaManager.frame.removeView(splash);
				if(splash!=null)
				{
					splash.setBackgroundResource(0);
					splash = null;
				}
				break;
			case SELET_NOTIY:
				// priceData does not read its argument, so null is passed.
				priceData(null);
				break;
			case SELET_LOADING_DIALOG_MESSAGE :
				
				// Text comes from the "DATA" key filled by Message(String).
				String data = msg.getData().getString("DATA");
				LoadingDialog.getTv().setText(data);
				break;
			case SELECT_DATASETUP:
				DataSetup();
				break;
			}
		}
	};
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		conteActivity = this;
		
		// Shared before AppStart because init reads shareActivity for the content directory and
		// wake lock.
		BmaPageOption.getinstance().shareActivity = this;
		IU_Tools.getinstance().setSDCard_ContansDir(this);
		AppStart();	
		setSoundplay(); // 배경 음악 설정.
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	public void AppStart()
	{
		init();
	}
	public void init(){
		
		// Media broadcasts carry file: URIs, so the filter needs the "file" data scheme to match
		// them.
		SDcardbroadcast = new AndroidBroadCast();
		SDcardInterfilter = new IntentFilter();
		
		
		/**
		 * MEDIA와 관련된 설정을 변경할수 있는 부분.
		 */
		
		SDcardInterfilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		SDcardInterfilter.addAction(Intent.ACTION_MEDIA_SHARED);
		SDcardInterfilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		SDcardInterfilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		SDcardInterfilter.addDataScheme("file");
		
		registerReceiver(SDcardbroadcast, SDcardInterfilter);
		
		
				Display display = getWindowManager().getDefaultDisplay();
				GetSizeResolution.getinstance().setDisplay(display);
				IU_Tools.getinstance().setContansDir(BmaPageOption.getinstance().shareActivity);
				
				
				WakeLockManager.createinsnace(BmaPageOption.getinstance().shareActivity); // sleep 제어
				
				Setting.setContentsPath(this);
				
				// The notice popup needs both the ko language and the Asia/Seoul time zone unless
				// forced, while language needs only ko.
				if(is_force_KOR)
				{
					NotiPopupdata.is_KOR = true;
				}
				else
				{
				NotiPopupdata.is_KOR = is_NOTI_LanguageKor();
				}
				language = is_LanguageKor();
				
				// Built only when the static frame is null; otherwise this block, including the
				// delayed data setup, is skipped.
				if(BmaManager.frame == null)
				{
					FrameLayout.LayoutParams frameparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					frameparam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
					BmaManager.frame = new FrameLayout(getApplicationContext());
					
					BmaManager.frame.setLayoutParams(frameparam);
					setContentView(BmaManager.frame);
					
					FileWriteRead.aesstatus = true;
					FileWriteRead.setBMA_PATH(this);
					FileWriteRead.SPLASHPATH = "loading.png";
					BmaPageOption.isDebug = false;
					BmaPageOption.isOpening = false;
					BmaManager.frame.setBackgroundColor(0);
					
					
					// Index 0 keeps the manager view beneath the splash and any overlay added
					// later.
					BmaManager.frame.addView(BmaManager.getInstance(conteActivity), 0);
					
					
					BmaPageOption.getinstance().shareSplash = new Splash(conteActivity);
					BmaManager.frame.addView(BmaPageOption.getinstance().shareSplash);
					
				
				
				
					BmaManager.getInstance().newPopupInfo = new RequestPopupInfo(this);
					// Popup JSON is requested only when a network connection is reported.
					if(IU_Tools.getinstance().networkConnect())
					{
					BmaManager.getInstance().newPopupInfo.RequsetJsonData();
					}
				
					mainHandler.sendEmptyMessageDelayed(SELECT_DATASETUP, 2000);
				}
				
				CheckInit = true;
				// onResume registers again; the listener is created only on the first call.
				registerAudioFocusListener(); // 오디오 포커스
	}
	
	public boolean is_NOTI_LanguageKor()
	{
		// For example, language ko with zone Asia/Seoul returns true, and ko with any other zone
		// returns false.
		Locale systemLocale = getResources().getConfiguration().locale;
		String strLanguage = systemLocale.getLanguage();
		
		
		
		TimeZone timeZone = TimeZone.getDefault();
		String name = timeZone.getID();
		String KOR = "Asia/Seoul";
		return KOR.equals(name) && strLanguage.equals("ko") ? true : false;
	}
	public boolean is_LanguageKor()
	{
		Locale systemLocale = getResources().getConfiguration().locale;
		String strLanguage = systemLocale.getLanguage();
		
		return strLanguage.equals("ko") ? true : false;
	}
	
	public void DataSetup()
	{
		// SettingDB runs on the UI thread through the posted runnable; the slower update or build
		// runs on a worker thread that pauses the director first, and every path ends by posting
		// SELET_START_VIEW, which resumes it.
		new Handler().post(new Runnable() {
			public void run() {
				DbAdapter.getInstance().SettingDB(conteActivity); // DB 셋팅 및 값들을 불러 온다.(Init)
				// Empty DB: update from the existing file when CHECKDBFILE finds one, otherwise
				// create it with setDB.
				if (DbAdapter.getInstance().is_Null()) { // 디비 값이 없을 떄
					new Thread() {
						public void run() {
							if (DbAdapter.getInstance().CHECKDBFILE()) { // 디비 파일이  디바이스에 존재하는경우
									CCDirector.sharedDirector().pause();
									DbAdapter.getInstance().UPDATA(); // 디비 업데이트
									
								} else {
									CCDirector.sharedDirector().pause(); // 디비 파일이 존재하지 않는 경우
									DbAdapter.getInstance().setDB();
									
								}
								mainHandler.sendEmptyMessage(SELET_START_VIEW);

						};
					}.start();
					} else {
						new Thread() {
							public void run() {
								// Populated DB: updates only when the insert-count check asks for
								// it; otherwise it starts at once.
								if (DbAdapter.getInstance().DB_insertCount_Check()) {
									CCDirector.sharedDirector().pause(); 
									DbAdapter.getInstance().UPDATA();// 디비 업데이트
								}

								mainHandler.sendEmptyMessage(SELET_START_VIEW);
								
							};
						}.start();
					}
			};
		});
	}
	
	
	public void CreateStartBMA()
	{
		// Event and package checks run before the view load is posted.
		DbAdapter.getInstance().EVENT_UPDATA(); // 이벤트 유저 리스트 검사
		DbAdapter.getInstance().BuyUserPackageEvent(); // AppStart 팝업창 검사
		
		new Handler().post(new Runnable() {

			public void run() {
				if(BmaPageOption.isOpening)
		 		 {
					// Opening mode starts at page 10 and re-adds the manager view at index 0.
					BmaPageOption.PageNumber = 10; // 오프닝 동영상 Page 
					BmaManager.frame.addView(BmaManager.getInstance(conteActivity), 0);
		 		 }
		 		 else
		 		 {
		 			BmaPageOption.PageNumber = 0;
		 			Intent data = getIntent();
		 			String type = "";
		 			// A missing INTERATION extra becomes "MAIN"; if getIntent returned null, type
		 			// would stay empty and the main view loads.
		 			if(data!=null)
		 			{
		 			  BmaManager.getInstance().mLoadIntent = data;
		 			  type = data.getStringExtra("INTERATION");
		 			  if(type==null)
		 			  {
		 				  type="MAIN";
		 			  }
		 			}
		 		 if(type.equals("INTERATION"))
		 		{

		 			// Deep entry: billing setup gets false, and the indexes come from extras with
		 			// defaults 0, 1, 0 and 0 before the container view loads.
		 			PurchaseAdapter.getinstance().setBillingAdapter(conteActivity, conteActivity, false,Setting.MARTKET_SETTING);
		 		BmaManager.CONTAINER_LOAD_TYPE = "INTERATION";
		 		BmaManager.currentMainIndex = data.getIntExtra("MAIN_INDEX", 0);
				BmaManager.currentPageIndex = data.getIntExtra("CURRENTPAGE", 1);
				BmaManager.currentPartIndex = data.getIntExtra("PART_INDEX", 0);
				BmaManager.currentSceneIndex = data.getIntExtra("SENE_INDEX", 0);
			
				BmaManager.getInstance().LoadContainerView("INTERATION");
				
				BmaManager.getInstance().isWifiWarning = false;
		 		
		 		
		 		}
		 		else
		 		{
		 			 // Main entry: billing gets true only when a network connection is reported.
		 			 if(IU_Tools.getinstance().networkConnect())
		 			 {
		 			    PurchaseAdapter.getinstance().setBillingAdapter(conteActivity, conteActivity, true,Setting.MARTKET_SETTING);
		 			 }
		 			 else
		 			 {
		 				PurchaseAdapter.getinstance().setBillingAdapter(conteActivity, conteActivity, false, Setting.MARTKET_SETTING);
		 				 
		 			 }
		 			
		 			BmaManager.getInstance(conteActivity).LoadMainView();
		 			
		 		}
		 		 }
			}});
	}
	@Override
	public void finish() {
		super.finish();
		// Unbinding runs only when AppCheck confirms settings and the manager exist.
		if (AppCheck()) {
			ViewUnbindHelper.unbindReferences(BmaManager.frame);
			SoundManager.getinstance().remove_check_bgm_value();
		}
	}
	@Override
	protected void onDestroy() {
		// Focus is released first; after the DB, manager and sound cleanup, killProcess ends the
		// process, so static state such as BmaManager.frame does not carry into the next launch.
		unregisterAudioFocusListener();
		
		
		super.onDestroy();
		
		/**
		 * 앱이 완전 종료 시 모든 자원을 삭제한다.
		 */
		DbAdapter.getInstance().close();
		BmaManager.purgeBmaManager();
		SoundManager.getinstance().ReleaseBGM();
		SoundManager.destory();
		SDcardbroadcast = null;
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	@Override
	public void onBackPressed() {
		// Before start, back uses the default behaviour, which finishes the activity.
		if(!is_AppStart)
		{
			super.onBackPressed();
		}
		else
		{
		// Example: the first allowed press sets the count to 1, shows a toast and schedules a
		// reset in 2000 ms; a second press inside that window reaches 2, sets ExitAcitivity and
		// finishes.
		if (is_EXIT()) {
			
		
			EXTIT_COUNT = EXTIT_COUNT + 1;
			if (EXTIT_COUNT == 2) {
				BmaManager.ExitAcitivity = true;
				super.onBackPressed();
			} else {
				exit_handle.sendEmptyMessageDelayed(
						HANDLE_EXTIT_MAINVIEW_MESSAGE, 2000);
				ContainerMessage.getinstance().Toast(R.string.EXIT_BAKBUTTON);

			}
		}
		}
	}


/**
 * True only when Setting.NullCheck() is false and the manager instance exists.
 */
public boolean AppCheck() {
	if (!(Setting.NullCheck() || BmaManager.getInstance() == null))
		return true;
	return false;
}
	
	@Override
	protected void onResume() {
		
		// Focus is requested before super.onResume.
		registerAudioFocusListener(); // 오디오 포커스 등록
		
		super.onResume();
		if(is_AppStart)
		{
		BmaManager.getInstance().is_pause = false;
        overridePendingTransition(0, 0);
        
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // While the keyguard is up, resuming waits for ACTION_USER_PRESENT through UnlockReceiver;
        // otherwise it runs immediately.
        if(km.inKeyguardRestrictedInputMode())
        {
        	IntentFilter unlockReceiverfilter = new IntentFilter();
        	unlockReceiverfilter.addAction(Intent.ACTION_USER_PRESENT);
        	unlockReceiver = new UnlockReceiver();
        	registerReceiver(unlockReceiver, unlockReceiverfilter);
        	
        }
        else
        {
        	resuming();
        }
        
        
         // Returning from an event popup resumes the director, calls UpdataPurchase(null) on the
         // popup, drops it and restarts BGM if it is enabled.
         if(BmaManager.getInstance().isEventPopupOpen)
       {
        	 CCDirector.sharedDirector().resume();
        	
     		if(BmaManager.getInstance().popup !=null)
    		{
    			BmaManager.getInstance().popup.UpdataPurchase(null);
    			BmaManager.getInstance().popup = null;
    			if(SoundManager.getinstance().check_bgm_on())
    			{
    				SoundManager.getinstance().playBGM();
    			}
    			
    		}
       	
    		BmaManager.getInstance().isEventPopupOpen = false;
       }
		}
	}
	/**
	 * Non-null only between registration in onResume and the ACTION_USER_PRESENT broadcast that
	 * removes it.
	 */
	protected UnlockReceiver unlockReceiver = null;

    
	@Override
	protected void onPause() {
		// BGM stops unless a movie is visible; after start, the SD receiver is unregistered
		// (exceptions ignored), the director pauses, a splash is requested and a playing movie is
		// paused.
		unregisterAudioFocusListener();
		super.onPause();
		if(!is_MoviewMode())
		{
		SoundManager.getinstance().StopBGM();
		}
		
		if(is_AppStart)
		{
			
		BmaManager.getInstance().is_pause =true;
		  try{
			unregisterReceiver(SDcardbroadcast);
			}catch(Exception e){}
		  
        	 CCDirector.sharedDirector().pause();
        	 mainHandler.sendEmptyMessage(SELET_CREATESPLASH);
        	 
       	 if(is_MoviewMode())
       	 {
       		 pauseMovie();
       	 }
	}
	}
	
	
	public void addMovie(Message msg)
	{
		// The manager view is not removed; it shrinks to 100x100 and moves off screen with a left
		// margin of twice the screen width, and removeMovie restores it.
		WakeLockManager.createinsnace(this);
		
		try{
		PowerControl.disableSleep(true);
		/**
		 * 무비뷰을 호출 하기 전 cocos2d 일시중지한다. 리턴시 때 cocos2d를 다시 재생 시킴
		 */
		
		CCDirector.sharedDirector().pause();
		FrameLayout.LayoutParams parambls = new FrameLayout.LayoutParams(100, 100);
		parambls.gravity = Gravity.LEFT | Gravity.TOP;
		parambls.setMargins((int)(LORLEVIO.Util.GetSizeResolution.getInstance().screenWidth * 2.0F), 0, 0, 0);
		BmaManager.getInstance().setLayoutParams(parambls);
		mBwkvideo_ = new BWKVideoView(ContainerActivity.this,"", MoviePath, moveUrl, StartMoviePath, StartUrl);
		BmaManager.frame.addView(mBwkvideo_);}
		catch(Exception e)
		{
			e.printStackTrace();
			// On failure, the "Current_Page" and "runview" preferences are cleared and a new
			// instance of this activity replaces this one.
			SharedPreferences pref = getSharedPreferences("pref", 0);
			SharedPreferences.Editor editor = pref.edit();
			editor.remove("Current_Page");
			editor.remove("runview");
			editor.commit();
			startActivity(new Intent(ContainerActivity.this, ContainerActivity.class));
			finish();
		}
		
	}
	
	public void removeMovie()
	{
		// Reverses addMovie: resumes the director, allows sleep, sets the load type to MAIN,
		// restores BGM, removes video and splash, and resets the manager view to full size with
		// zero margins.
		CCDirector.sharedDirector().resume();
		PowerControl.enableSleep();
		BmaManager.CONTAINER_LOAD_TYPE = "MAIN";
		
		if(SoundManager.getinstance().check_bgm_on())
		{
			SoundManager.getinstance().playBGM();
		}
		if (mBwkvideo_ != null) {
			mBwkvideo_.removeAllViews();
			BmaManager.frame.removeView(mBwkvideo_);
			
			mBwkvideo_ = null;
		}
		if(BmaPageOption.getinstance().shareSplash !=null)
		{
		BmaPageOption.getinstance().shareSplash.removeSplash();
		}
		
		FrameLayout.LayoutParams parambls = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		parambls.gravity = Gravity.LEFT | Gravity.TOP;
		parambls.setMargins(0, 0, 0, 0);
		BmaManager.getInstance().setLayoutParams(parambls);
		Setting.IS_STARTVIEW = false;
	}

	/**
	 * 무비뷰 영상 음량 조절 부분
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys call the same SoundUpDown while a movie is visible; super still
		// receives every key, so system volume handling also happens.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (mBwkvideo_ != null) {
				if(is_MoviewMode())
				{
       		 	 mBwkvideo_.SoundUpDown();
				}
			}
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (mBwkvideo_ != null) {
				if(is_MoviewMode())
				{
       		 	mBwkvideo_.SoundUpDown();
				}
			}
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 우선 결제 처리
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		try{
		// super is called only when the billing helper reports it handled the result; any
		// exception is swallowed.
		if (IU.Purchase.PurchaseAdapter.getinstance().get_Google_InApp()
				.getInappHelper()
				.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}}catch(Exception e){}
	}

	@Override
	public void UpdataPurchase(String id) {
		Log.d("IU", "Uda cala ldfnalfj alkfja flakj f");

	}

	@Override
	public void StartCall() {
		
		// Asks PurchaseAdapter for prices with this activity as the callback that receives
		// priceData.
		PurchaseAdapter.getinstance().setPrice(this);

	}
	
	
	public void setSoundplay()
	{
		SoundManager.getinstance().bgm("bgm.mp3");
	}
	public boolean is_DownloadMessage()
	{
		/**
		 * 다운로드 Loading Exit 
		 */
		boolean is_downLoading = false;
		if(BmaManager.getInstance().nDownloadlistener !=null)
		{
			// Returns true and shows a toast while a download is running or all files are
			// downloading; the all-files message takes precedence.
			if((BmaManager.getInstance().nDownloadlistener.Is_Downloading()||BmaManager.getInstance().nDownloadlistener.AllDownloadState()))
			{
				
				
				if(BmaManager.getInstance().nDownloadlistener.AllDownloadState())
				{
					ContainerMessage.getinstance().Toast(R.string.downloading_allfile);
				}
				else
				{
					ContainerMessage.getinstance().Toast(R.string.downloading);
				}
				
				is_downLoading = true;
				
			}
		}
		return is_downLoading;
		
	}
	/**
	 * 무비뷰 상태인지 체크
	 */	
	
	public boolean is_MoviewMode()
	{
		if(mBwkvideo_!=null)
		{
			if(mBwkvideo_.getVisibility()== View.VISIBLE)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 뒤로가기 버튼 처리 부분
	 */
	
	public boolean is_EXIT()
	{
		// Checks run in order and the first match blocks exit; several close an overlay as their
		// effect. True is returned only when the frame is null or nothing matched.
		boolean is_exit = true;
		if(BmaManager.frame!=null) // App Start
		{
			/**
			 * Splash Back Block
			 */
			if(BmaPageOption.getinstance().shareSplash!=null) //1. 스플래쉬 Block
			{
				return false;
			}
			
			else if(BmaManager.getInstance().dialog!=null) // Popup Block
			{
				// Only the reference is cleared, so this back press is consumed.
				BmaManager.getInstance().dialog = null;
				return false;
			}
			else if(LoadingDialog!=null && LoadingDialog.isShowing()) // 3. DataSetup Loading
			{
				return false;
			}
			// 설치 중에는 종료하지 않는다.
			else if (Setting.getInstance().is_installing) {
				return false;

				// Cocos2d-engine Block
			} else if (!BmaManager.getInstance().is_BackPress()) {
				return false;
			} 
			
			
			
			else if(is_MoviewMode()) // 4. Contansm Block / 영상이 실행 중일 때
			{
				// If the video refuses back, false is returned; otherwise the first press toasts
				// and schedules a reset in 2000 ms, and a second press within that time calls
				// EXIT.
				if(!mBwkvideo_.isBackPress())
				{
					return mBwkvideo_.isBackPress();
				}
				if (VIDEO_EXTIT_COUNT == 0) {

					VIDEO_EXTIT_COUNT = VIDEO_EXTIT_COUNT + 1;
					exit_handle
							.sendEmptyMessageDelayed(
									HANDLE_EXTIT_VIDEO_MESSAGE,
									2000);
					ContainerMessage.getinstance().Toast(R.string.EXIT_VIDEO_BAKBUTTON);

				} else {
					mBwkvideo_.EXIT();
				}
				return false;
		
			}
			else if(InfoFramlayout!=null && InfoFramlayout.getVisibility()==View.VISIBLE) // 5.Info Menu인경우
			{
				mainHandler.sendEmptyMessage(SELET_REMOVE_INFOMENU);
				return false;
			}
			
			else if(m_webView!=null)
			{
				// The view is removed only when its own onBackPressed returns true; either way,
				// the press is consumed.
				if(m_webView.onBackPressed())
				{
					mainHandler.sendEmptyMessage(SELET_REMOVE_WEBVIEW);
				}
				return false;
			}
			else if(m_CustomwebView!=null)
			{
				if(m_CustomwebView.onBackPressed())
				{
					mainHandler.sendEmptyMessage(SELET_REMOVE_WEBVIEW);
				}
				return false;
			}
			else if(BmaManager.getInstance().mainOptionButton!=null && BmaManager.getInstance().mainOptionButton.is_mainOptionOpen) // 6. MainMenu ( 메인 메뉴가 열린 경우 )
			{
				BmaManager.getInstance().mainOptionButton.LoadmainButton(null);
				return false;
			}
			else if(is_DownloadMessage()) // 7.다운로드 중
			{
				return false;
			}
			
		}
		return is_exit;
	}
	public void pauseMovie() {

		if (mBwkvideo_ != null) {
			mBwkvideo_.onPause();
		}
	}

	public void resumePlayMovie() {
		if (mBwkvideo_ != null) {
			mBwkvideo_.onResume();
		}

	}

	
	
	void resuming()
	{
	// Runs only when AppCheck passes; a visible movie resumes, otherwise BGM restarts, the current
	// page refreshes its buttons and the manager view is shown again.
	if(AppCheck())
		{
		 registerReceiver(SDcardbroadcast, SDcardInterfilter);
		 
		 if(is_MoviewMode())
		 {
			resumePlayMovie();
		 }
		 else
		 {
			 if (SoundManager.getinstance().check_bgm_on()) {
					SoundManager.getinstance().playBGM();
				}
			 
			 if(BmaManager.getInstance().currentPage!=null){
		 	// Any current page that is not Main is cast to Scene.
		 	if(BmaManager.getInstance().currentPage instanceof Main)
		 	{
		 		Main main =  (Main) BmaManager.getInstance().currentPage;
		 		main.UpdataCountansButton(BmaManager.currentMainIndex);
		 	}
		 	else
		 	{
		 		Scene scene = (Scene) BmaManager.getInstance().currentPage;
		 	    scene.UpdataBundlerButton();
		 	}
			 }
			 if(BmaManager.getInstance().getVisibility()==View.GONE)
			 {
				 BmaManager.getInstance().setVisibility(View.VISIBLE);
			 }
		 }
		 // The splash pause is queued before the director resumes.
		 mainHandler.sendEmptyMessage(SELET_PAUSE_SPLASH);
		 CCDirector.sharedDirector().resume();
    	 
		}
	}
	class UnlockReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// The receiver resumes the app once, then unregisters itself and clears the field.
			if(intent.getAction().equals(Intent.ACTION_USER_PRESENT))
			{
				resuming();
				 if(unlockReceiver !=null)
				 {
					 unregisterReceiver(unlockReceiver);
					 unlockReceiver = null;
				 }
			}
		}
	}

	@Override
	public void priceData(inapp_sale_info data) {
		// An empty saved code with a ko locale becomes KRW; for example, "KRW" sets language true
		// and "USD" sets it false, then the event checks run again.
		String Country = Save_Preferences.getSaveData("PRICE_CURRENCY_CODE", this);
		if(Country.length()==0&&is_LanguageKor())
		{
			Country =CURRENCY_CODE_KOR;
		}
		
		if(Country.contains(CURRENCY_CODE_KOR))
		{
			language = true;
		}
		else
		{
			language = false;
		}
		DbAdapter.getInstance().EVENT_UPDATA(); // 이벤트 유저 리스트 검사
		DbAdapter.getInstance().BuyUserPackageEvent(); // AppStart 팝업창 검사
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	/**
	 * Returns true for the mode values 2, 256, 512, 1024 and 4096, and false for any other value.
	 */
	public boolean isMainWindowMode(int currentMode)
	{
		switch(currentMode)
		{
		case 2:
		case 256:
		case 512:
		case 1024:
		case 4096:
			return true;
		}
		return false;
	}

	@Override
	public void Message(String DATA) {
		// The text travels in the bundle key "DATA" so the handler updates the dialog on the UI
		// thread.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("DATA", DATA);
		msg.what = SELET_LOADING_DIALOG_MESSAGE;
		msg.setData(bundle);
		mainHandler.sendMessage(msg);
	}
	
	/**
	 * 전화나 다른 음악App을 실행 할 때 , 현재 실행 중인 App Audio Control
	 * 
	 * 
	 */
	private void registerAudioFocusListener() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		if(audioFocusChangeListener == null)
		{
			audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
				// Called by the system
				public void onAudioFocusChange(int focusChange) {

					// Transient loss pauses a visible movie and allows sleep, or stops BGM; gain
					// reverses this. Other focus changes are ignored.
					if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
						if(is_MoviewMode())
						{
							 PowerControl.enableSleep();
							 mBwkvideo_.onPause();
						}
						else
						{
							SoundManager.getinstance().StopBGM();
						}
					}
					else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
						if(is_MoviewMode())
						{
							
							 PowerControl.disableSleep(true);
       		 	 mBwkvideo_.onResume();
						}
						else
						{
							
							SoundManager.getinstance().playBGM();
						}
					}
				}
			};
		}
		
		// Request audio focus for play back
		am.requestAudioFocus(audioFocusChangeListener,
		// Use the music stream.
				AudioManager.STREAM_MUSIC,
				// Request permanent focus.
				AudioManager.AUDIOFOCUS_GAIN);
	}
	
	private void unregisterAudioFocusListener() {
		// Nothing is abandoned if the listener was never created; the listener is kept so the next
		// registration reuses it.
		if(audioFocusChangeListener != null)
		{
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			am.abandonAudioFocus(audioFocusChangeListener);
		}
	}
	
}
