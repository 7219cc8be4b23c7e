package LORLEVIO.Manager;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Layer.CCKidsLock;
import LORLEVIO.Layer.Media_Video;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.FileWriteRead;
import LORLEVIO.Util.SoundManager;
import LORLEVIO.Util.ViewUnbindHelper;
import LORLEVIO.Util._Debug;

import IU.Interface.KidsWorldBtn;
import IU.Interface.MainOptionBtns;
import IU.Interface.OptionButton;
import IU.Interface.Popup;
import IU.Interface.senserPosition;
import IU.Layer.Page;
import IU.Layer.Scene;
import IU.Layer.SingleScene;
import IU.Purchase.PurchaseAdapter;
import IU.Util.IU_Tools;
import IU.Util.Save_Preferences;
import IU.Util.Setting;
import IU.Utill_interface.NewDownloadlListener;
import IU.agreement.Agreementlayer;
import IU.newPopup.ActionCallback;
import IU.newPopup.PopupAction;
import IU.newPopup.RequestPopupInfo;
import IU.notipopup.NotiAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;
import taltemex.cont.POLI_ENGLISH.R;

import java.util.ArrayList;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * 
 * 전체 뷰를 관리하는 곳 ; 드로잉인 CcGLSurfaceView를 상속받고 있음...
 * <BR> Singleton으로 Thread상 뷰를 가지고 있음.
 * Thread상 Child 뷰는 CocosNode 를 상속 받고 있으며 
 * AddChild로 부모 Thread를 잡아야 함.
 * <BR><BR> ★Container 시작 시 맨 처음 보게 되는 MainView
 *
 * 
 */
public class BmaManager extends CCGLSurfaceView implements ActionCallback{
    
	/** 메인화면 인덱스 */
	public static final String SEDN_MAIN = "MAIN_INDEX";
	/** 메인화면 파트 인덱스 */
	public static final String SEDN_PART = "PART_INDEX";
	/** 메인화면 씬 인덱스 */
	public static final String SEDN_SENE = "SENE_INDEX";
	/** 메인화면에서 현재 페이지 인덱스 */
	public static final String SEDN_PAGE = "CURRENTPAGE";
	/** 메인화면에서 현재 페이지 무비 여부 */
	public static final String SEND_ISALLMOVIEW = "ISALLMOVIEW";
	/** 메인화면 로드 */
	public static final String LOADTY_KEY_MAIN = "MAIN";
	/** 인터액션 로드 */
	public static final String LOADTY_KEY_INTERANTION = "INTERATION";
	/** 무비뷰 로드 */
	public static final String LOADTY_KEY_MOVIEW = "MOVIEW";
	/** 여기서가 끝 아닌 다시 컨테이너 화면으로  */
	public static final String LOADTY_KEY_RESTART = "RESTART";
	
	public static int currentMainIndex = 0;
	public static int currentSceneIndex = 0;
	public static int currentPageIndex = 0;
	public static int currentPartIndex = 0;
	public static boolean currentIsmoview = true;
	public static int CONTANTS_SHOW_COUNT = 0;
	
	public static boolean ExitAcitivity = false;

	public static String CONTAINER_LOAD_TYPE = LOADTY_KEY_MAIN;	
	/**
	 * 무비뷰 영상 재생 시 Frame 뷰가 가지고 잇으며<BR>
	 * 무비뷰 영상이 사라질 시 Null로 처리되게 됨.
	 */
	public static FrameLayout frame=null;
	
	public static BmaManager singleton=null;
	
	/** Surface 생성 여부 */
	boolean issurfaceCreated = false; 
	
	public static BmaManager getInstance(Context context) {
		// Only the first call uses the context; later calls return the same instance and ignore
		// their argument.
		if (singleton == null ) {
			singleton = new BmaManager(context);
		}
		return singleton;
	}
	/**
	 * Returns null before the first getInstance(Context) and after purgeBmaManager.
	 */
	public static BmaManager getInstance(){
		return singleton;
	}
		
    // 초기 타이머 관련 핸들러 
	public Handler startHandler= null;	
	// 스위치 뷰 핸들러
	private Handler switchHandler=null;
	public Handler webviewHandler=null;
	public Handler OpeningHandler=null;
	public Handler LoaderHandler=null;
	
	/** 인 앱 결제 클래스 */
	public PurchaseAdapter m_billiing=null;
	
	public CCLayer_.onPageFinalizeListener pagelayer_=null;

	/** 화면 전환 History */
	private ArrayList<Integer> history= new ArrayList<Integer>();

	/** Option 레이어에서와 메인화면에서의 W버튼 KEY 를위한 LIST */
	public ArrayList<CCMenuItemImage> ImageArray = new ArrayList<CCMenuItemImage>();
	
	/** 사운드 매니저 */
	public SoundManager soundManager=null;
	
	/** web, video는 기본적으로 Null로 처리되어져 있어야 함.. */
	public WebView web = null;
	public VideoView video=null;
	
	/** 무비 뷰 pause 시 처리를 위해(멀티미디어 컨트롤러) */ 
	public boolean is_pause = false;
	public boolean is_buy= false;
		
	/** 리뷰 다이얼로그 */
	public AlertDialog.Builder dialog = null;
	/** 백키로 다이얼로그를 닫기 위한 참조 */
	public DialogInterface dialoginterface=null;
	
	/** 디버깅용 Bool */
	public boolean DEBUG = true;
	
	/** 현재 페이지를 기리키줍니다. */
	public Page currentPage = null;
	/** 씬레이어 */
	public Scene scurrentPage = null;
	/** 버튼 관련용 키즈팝업 kids world layer */
	public Popup popup =null;
	 /** IU 이벤트 버튼 */
	public KidsWorldBtn kidsbutton = null;
	/** 서신 및 권리 모두 담당 */
	public NotiAdapter notipopAdapter= null;
	/** 키즈락 처리  */
	public CCKidsLock kidslock =null;
	/** 이벤트 팝업 open */ 
	public Boolean isEventPopupOpen = false;
	/** 와이피이에 대한 경고 메시지 레이어 */
	public Boolean isWifiWarning = true;
	public MainOptionBtns mainOptionButton=null;
	/** 각 화면 다운로드 관련 리스너 */
	public NewDownloadlListener nDownloadlistener=null;
	/** 영상 및 MOD 버튼 */
	public OptionButton.Controlistener optionlistener =null;
	/** movie 관련 pos */
	public senserPosition SenPositionlistener=null;
	
	// 로드 인텐트
	public Intent mLoadIntent = null;
	
	public RequestPopupInfo newPopupInfo=null;
	public PopupAction popupAction=null;
	
	public boolean openedPopup = false;
	public void setPopupOpen(){
		openedPopup = true;
	}
	public void popupClose(){
		openedPopup = false;
	}
	public boolean isOpenedPopup(){
		return openedPopup;
	}
	
	/**
	 * 
	 * Cocos2d-android 초기화 하기<BR>
	 * - 싱글톤으로 만들었음으로 생성자를 private로 처리함<BR>
	 * - Context는 항상 Activity 를 받아와야 한다.
	 * 
	 */
	private BmaManager (Context context){
		super(context);

		// An already-set theApp is kept.
		if (CCDirector.theApp == null){
			CCDirector.theApp =BmaPageOption.getinstance().shareActivity;
		}

		// sets the main view
		CCDirector.sharedDirector().attachInView(this);
		// match with the device supported orientation
		CCDirector.sharedDirector().setScreenSize(
				(float)1280, (float)768);
		// landscape is false
		CCDirector.sharedDirector().setLandscape(false);
		// 1 / 60 gives about 0.0167 s per frame, that is 60 frames per second.
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);	
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		issurfaceCreated = true;
	};
	
	/**
	 * 
	 * 메인매니저에 의해 가장 뷰가 변화되는 함수<br>
	 * 다른 화면에서 SEND 로 Page_index가 들어오면<br> 
	 * 해당 화면을 불러주게 됩니다.<br>
	 * 
	 * @param index - 화면 전환에 들어가게 될 Page_index
	 * @param isRepeat - 이전 화면을 History에 저장할 것인가?
	 * 
	 */
	public void SetCurWnd(int index,boolean isRepeat) {
		
		assert history!=null : "History Is null"; 

		// History only grows here, and the index is stored before the switch is queued.
		if (isRepeat) {
			// 화면을 History에 추가한다.
			history.add(new Integer(index));
		}
		// switchHandler is created only inside GO_View, so GO_View must have run first. The
		// message carries only the index in what, with obj null, so the handler routes it to
		// LoadView.
		switchHandler.sendEmptyMessage(index);
	}
	
	/**
	 * 다른 컨테이너가 최상위에 있고
	 * 메인 컨테이너는 하단에 되어있을 시 다시 띄워주기 위한 함수
	 * @param loadType : 로드 타입 (LOADTY_KEY)
	 */
	public void GO_View(final String loadType) {
		
		// Only a main load marks the notice popup as on, and only when the adapter already exists.
		if (BmaManager.LOADTY_KEY_MAIN.equals(loadType) && notipopAdapter != null){
			
			notipopAdapter.setIs_popup_on(true);
		}

		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				
				// The handler is built once, on the UI thread, so it binds to that thread's
				// looper; later calls reuse it.
				if(switchHandler==null) {
				switchHandler = new Handler() {
					
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						
						BmaManager.getInstance().setVisibility(VISIBLE);
						// A non-null obj is a load-type string from GO_View and goes to
						// LoadContainerView; a bare index from SetCurWnd goes to LoadView.
						if (msg.obj != null)
							BmaManager.this.LoadContainerView((String) msg.obj);
						else
							BmaManager.this.LoadView(msg.what);
						
					};};};
				
				switchHandler.sendMessage(switchHandler.obtainMessage(0, loadType));
			}
		});
	}
	
	/**
	 * 씬 로드 하기
	 * @param sceneIndex
	 */
	public void LoadScene(int sceneIndex) {
		
		
		Setting.getInstance().Clean();		
		
		CCScene_ scene = CCScene_.node();
		Setting.getInstance();
		scene.addChild(new Scene(sceneIndex));

		Transition(scene, "MOVEINL", 0);
	}
	
	/**
	 * 
	 * obj가 null인지 아닌지 판단
	 * 
	 * @param obj
	 * @return obj가 null이면 true
	 */
	public boolean is_Null(Object obj){	return obj==null; }

	
	/**
	 * MainView 로 이동함
	 */
	public void LoadMainView() {
		
		CCScene_ scene = CCScene_.node();
		Setting.getInstance();
		scene.addChild(new SingleScene(0));
		// The adapter is created and noti_Call runs only once; later calls just rebind it to the
		// current page.
		if (notipopAdapter == null) {
			notipopAdapter = new NotiAdapter(BmaPageOption.getinstance().shareActivity, currentPage);
			notipopAdapter.noti_Call();
		}
		notipopAdapter.setLayer(currentPage);
		notipopAdapter.ShowAdPopup();
		// The agreement layer is attached to currentPage before the transition, and only while the
		// agreement is not yet accepted.
		if (!Agreementlayer.getInstance().AgreementCheck(BmaPageOption.getinstance().shareActivity))
			AgreenMentShow();
		Transition(scene, "MOVEINL", 0);
	}
	
	/**
	 *  
	 * @param Type
	 * LOADTY_KEY_MAIN 이면 메인화면, 그 외에는 현재 씬을 로드
	 */
	public void LoadContainerView(String Type){
		// Type must not be null. Any value other than LOADTY_KEY_MAIN, including
		// LOADTY_KEY_RESTART, reloads currentSceneIndex.
		if (Type.equals(LOADTY_KEY_MAIN))
			LoadMainView();
		else LoadScene(currentSceneIndex);
	}

	/**
	 * 
	 * index에 해당하는 화면으로 전환한다.<br>
	 * 999 는 미디어 화면, 그 외에는 메인화면<br>
	 * 
	 */
	public void LoadView(int index) {

		switch(index){
		case Media_Video.NUMBER: // media
		{
			
			CCScene_ scene = CCScene_.node();
			scene.addChild(new Media_Video(index));
			Transition(scene,"FADE",0.0F); // 전환 시간 연출이(화면 변화) 필요 없음.
			break;
		}
		default:
			// Every index except Media_Video.NUMBER falls back to the main view.
			LoadMainView();
			break;
		}
		_Debug.SHOW_MEMORYSIZE();
	}
	
    /**
     * When a scene is already running it is replaced; otherwise the director is started with it,
     * because the first scene needs runWithScene. The transition name and time are not read here.
     * Exceptions are logged and swallowed, so a failed switch leaves the previous scene showing.
     */
    private void Transition(CCScene scene, String transition, float time){
       
    	try
    	{
    		if (CCDirector.sharedDirector().getRunningScene() != null )
    			CCDirector.sharedDirector().replaceScene(scene);
    		else
    			CCDirector.sharedDirector().runWithScene(scene);    		
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		Log.d("BmaManager", "Transition is Error : " + e.getMessage());
    	}
    }
    
	
	/**
	 * Bmamanager 설정하고 클리어한다.
	 */
	public static void purgeBmaManager(){
		// Order matters: temp files and view references are released before the singleton is
		// dropped and the director ended, and afterwards getInstance() returns null until
		// getInstance(Context) runs again.
		FileWriteRead.removeTempFile();
		ViewUnbindHelper.unbindReferences(BmaPageOption.getinstance().shareFrame);
		singleton = null;
		CCDirector.sharedDirector().end();

	}
	
	public void setnDownloadlistener(NewDownloadlListener nDownloadlistener){
		this.nDownloadlistener = nDownloadlistener;
	}
	
	public void setOptionlistener(OptionButton.Controlistener optionlistener){
		
		this.optionlistener = optionlistener;
		
	}
	
	public void ShowNoti(){
	
		// Nothing happens until popup info exists. The info is handed to the kids button even when
		// offline, but the action layer is only built with a network connection.
		if (newPopupInfo == null) return;

		kidsbutton.setRequestPopupInfo(newPopupInfo);		
		
		if(!IU_Tools.getinstance().networkConnect()) return;
		
			if (popupAction == null){
				popupAction = new PopupAction();
				popupAction.setactionCallback(this);
			}
			
			// The contains check stops popupAction from being added twice when ShowNoti is called
			// again.
			if (!currentPage.getChildren().contains(popupAction)) {
				currentPage.addChild(popupAction,6);
				
				popupAction.setActionRes();
				// The start action plays only until PopupAction.is_StartAction is set; after that,
				// the language decides between the event and non-event action.
				if (PopupAction.is_StartAction == false) 
					popupAction.AppStartAction();
				else{
					if (newPopupInfo.is_newPopup(ContainerActivity.language))
						popupAction.EventAction();
					else popupAction.NoneEventAction();
				}	
				kidsbutton.setActionLayer(popupAction);
			}
	
	}
	
	/**
	 * Back press 처리
	 * @return 처리할 팝업이 없으면 true
	 */
	public boolean is_BackPress() {

		
		/** 키즈월드 팝업이 열려 있으면 닫는다 */ 
		if (kidsbutton.popupKidsworld != null && kidsbutton.popupKidsworld.getVisible()){
			kidsbutton.ClosePopup();
			return false;
		}
		
		if (BmaManager.getInstance().kidslock != null) {
			BmaManager.getInstance().kidslock.removeSelf();
			BmaManager.getInstance().kidslock = null;
			
			// optionlistener must be set whenever a kids lock exists, or this call fails.
			if (BmaManager.getInstance().optionlistener.is_DeleteState() ){
				if (BmaManager.getInstance().currentPage instanceof Scene)
					((Scene)BmaManager.getInstance().currentPage).setTouchEnable();
				return false;
			}
			
			else if (BmaManager.getInstance().popup != null){
				BmaManager.getInstance().popup.setTouchEnable();
				return false;
			}
		}
		if (BmaManager.getInstance().popup != null){
			
			BmaManager.getInstance().popup.xCallback();
			// The popup reference is cleared after its close callback so the next back press skips
			// this branch.
			BmaManager.getInstance().popup = null;
			return false;
		}
		
		return true;
	}
	
	/**
	 * 
	 * 리뷰 요청 팝업을 관리하는 담당
	 * 
	 */
	public void ReVewAlert(){

		Save_Preferences.is_LoadSave("review_event", BmaPageOption.getinstance().shareActivity);

		int ret_showcount = Save_Preferences.get_IntLoadCount("review_show_count", BmaPageOption.getinstance().shareActivity);
				
		// Once the stored show count reaches 2, the review event is marked as done.
		if (ret_showcount == 2){
			Save_Preferences.Save("review_event", true, BmaPageOption.getinstance().shareActivity);
		}
		else {
			
			ret_showcount++;					
			boolean is_showChck = true;

			if (is_showChck == false)
			{
				Save_Preferences.Save_Int("review_show_count",ret_showcount,BmaPageOption.getinstance().shareActivity);
			
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					public void run() { 
						
						AlertDialog.Builder dialog = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
						BmaManager.getInstance().dialog = dialog;			
						String Message = String.format(BmaPageOption.getinstance().shareActivity.getString(R.string.review_info), 
								BmaPageOption.getinstance().shareActivity.getString(R.string.app_name));
						dialog.setCancelable(false);
						dialog.setMessage(Message);
						dialog.setNegativeButton(R.string.close_review, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface paramDialogInterface,int paramInt) {
								BmaManager.getInstance().dialog = null;
							}
						});
						dialog.setPositiveButton(R.string.review_write, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface paramDialogInterface,int paramInt) {
								
								Save_Preferences.Save("review_event", true, BmaPageOption.getinstance().shareActivity);								
								String marketling = String.format("market://details?id=%s", BmaPageOption.getinstance().shareActivity.getPackageName());
								BmaManager.getInstance().dialog = null;
								BmaPageOption.getinstance().shareActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(marketling)));							
							}
						});
						dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
								
								switch (keyCode) {
								case KeyEvent.KEYCODE_BACK: {
									// dialoginterface is the value returned by show() below. onKey
									// returns false, so the key is not consumed.
									BmaManager.getInstance().dialoginterface.dismiss();
									BmaManager.getInstance().dialoginterface = null;
									BmaManager.getInstance().dialog = null;
								}
								default:
									break;
								}
								return false;
							}
						});
						BmaManager.getInstance().dialoginterface = dialog.show();
					}
				});
			}
		}
	}
	
	/**
	 * 
	 * 약관 동의를 보여준다<br>
	 * (ShowNoti 와는 관계없음. 기능이 다른 기능을 담아두고 있음)<br>
	 * 
	 */
	public void AgreenMentShow()
	{

		Agreementlayer.getInstance().set_agreementlayer(currentPage);
		Agreementlayer.getInstance().setAgreenmentListner(null);
		if (!currentPage.getChildren().contains(Agreementlayer.getInstance())  ) {
			// The large z-order keeps the agreement layer above other children, such as
			// popupAction at 6.
			currentPage.addChild(Agreementlayer.getInstance(),500000);
		}
	}
	
	@Override
	public void EventCallBack(CCNode node) {
		// Relies on newPopupInfo and popupAction already being set by ShowNoti. The popup switch
		// is turned off afterwards.
		kidsbutton.setMenuVisible(true);
		 
		if (newPopupInfo.is_newPopup(ContainerActivity.language))
			popupAction.EventAction();
		else popupAction.NoneEventAction();
		
		newPopupInfo.setPopupSwitch(false);
	}
	
	/**
	 * Container Reset
	 */
	public void ContainerReset(){
		
		// The result is ignored and only one layer is closed per call.
		is_BackPress();
	}
	
	/**
	 * Scene class
	 */
	public static class CCScene_ extends CCScene{
    	
    	 public static CCScene_ node() {
    	        return new CCScene_();
    	    }
    	 
    	 @Override
    	    public void onEnterTransitionDidFinish() {
    		   
    		 super.onEnterTransitionDidFinish();
    		 // A collection is requested once the new scene is fully on screen.
    		 System.gc();
    	 }
    	 
    	 @Override
    	    public void cleanup() {
    		 super.cleanup();
    		 // Children are also removed with cleanup, so nodes of a replaced scene are released
    		 // with it.
    		 removeAllChildren(true);
    	 }


	}
}
