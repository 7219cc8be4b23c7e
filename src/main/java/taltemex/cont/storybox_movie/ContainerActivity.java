package taltemex.cont.storybox_movie;

import LORLEVIO.GraphicUtil.BWKVideoView;
import LORLEVIO.GraphicUtil.Splash;
import LORLEVIO.Layer.InfoFramlayout;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.GetSizeResolution_mini;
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import billing.db.DbAdapter;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.TimeZone;

import org.cocos2d.nodes.CCDirector;

public class ContainerActivity extends AppCompatActivity implements PurchaseListener, PriceDataCallBack, dialogMessageInterface {

    static {
        System.loadLibrary("mini");
    }

    public static final int HANDLE_EXTIT_MAINVIEW_MESSAGE = 0;
    public static final int HANDLE_EXTIT_VIDEO_MESSAGE = 1;
    public static final int SELECT_DATASETUP = 828282;
    public static final int SELET_CREATESPLASH = 11;
    public static final int SELET_PAUSE_SPLASH = 12;
    public static final int SELET_MOVIEW = 0;
    public static final int SELET_REMOVE_MOVIEW = 1;
    public static final int SELET_CREATE_MOVIEW = 3;
    public static final int SELET_CREATE_INFOMENU = 4;
    public static final int SELET_REMOVE_INFOMENU = 5;
    public static final int SELET_REMOVE_SPLASH = 6;
    public static final int SELET_CREATE_WEBVIEW = 7;
    public static final int SELET_REMOVE_WEBVIEW = 8;
    public static final int SELET_LOADINGDIALOG = 9;
    public static final int SELET_LOADINGDIALOG_DISMISS = 10;
    public static final int SELET_NOTIY = 111111;
    public static final int SELET_LOADING_DIALOG_MESSAGE =121111;
    public static final int SELET_START_VIEW = 9999;
    public static final String CURRENCY_CODE_KOR = "KRW";
    public static boolean check_first_start = true;
    public static boolean language = true;
    private ContainerActivity conteActivity;
    private int EXTIT_COUNT = 0;
    private int	VIDEO_EXTIT_COUNT = 0;

    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = null;



    public BWKVideoView mBwkvideo_ = null;
    public InfoFramlayout InfoFramlayout;
    public KidsEventWebView m_webView = null;
    public AndroidBroadCast SDcardbroadcast = null;
    public IntentFilter SDcardInterfilter = null;
    public boolean is_AppStart = false;

    ImageView splash = null;
    public boolean CheckInit = false;


    public String MoviePath;

    public String StartMoviePath;
    public String StartUrl;
    public String moveUrl;
    public ProgerssDialog LoadingDialog;
    public static boolean is_force_KOR = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conteActivity = this;

        BmaPageOption.getinstance().shareActivity = this;

        IU_Tools.getinstance().setSDCard_ContansDir(this);


        AppStart();
        setSoundplay();


    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    public void AppStart() {
        init();
    }

    /**
     * Registers the SD card receiver, sets up display metrics and, on first start, the root frame.
     */
    public void init() {


        SDcardbroadcast = new AndroidBroadCast();
        SDcardInterfilter = new IntentFilter();
        SDcardInterfilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        SDcardInterfilter.addAction(Intent.ACTION_MEDIA_SHARED);
        SDcardInterfilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        SDcardInterfilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        registerReceiver(SDcardbroadcast, SDcardInterfilter);


        Display display = getWindowManager().getDefaultDisplay();
        GetSizeResolution.getinstance().setDisplay(display);
        GetSizeResolution_mini.getInstance().setDisplay(display);

        IU_Tools.getinstance().setContansDir(BmaPageOption.getinstance().shareActivity);
        WakeLockManager.createinsnace(BmaPageOption.getinstance().shareActivity);
        Setting.setContentsPath(this);


        if(is_force_KOR){
            NotiPopupdata.is_KOR = true;
        }else{
            NotiPopupdata.is_KOR = is_NOTI_LanguageKor();
        }

        language =  is_LanguageKor();


        if (BmaManager.frame == null) {
            FrameLayout.LayoutParams frameparam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            frameparam.gravity = Gravity.CENTER;
            BmaManager.frame = new FrameLayout(getApplicationContext());
            BmaManager.frame.setLayoutParams(frameparam);
            setContentView(BmaManager.frame);
            FileWriteRead.aesstatus = true;
            FileWriteRead.setBMA_PATH(this);
            FileWriteRead.SPLASHPATH = "loading.png";
            BmaPageOption.isDebug = false;
            BmaPageOption.isOpening = false;


            BmaManager.frame.setBackgroundColor(0);
            BmaManager.frame.addView(BmaManager.getInstance(conteActivity), 0);
            BmaManager.frame.addView(BmaPageOption.getinstance().shareSplash = new WeakReference<Splash>(new Splash(conteActivity)).get());


            BmaManager.getInstance().newPopupInfo = new RequestPopupInfo(this);


            if (IU_Tools.getinstance().networkConnect()) {
                BmaManager.getInstance().newPopupInfo.RequsetJsonData();
            }
            mainHandler.sendEmptyMessageDelayed(SELECT_DATASETUP, 2000);

        }

        CheckInit = true;

        registerAudioFocusListener();
    }

    public boolean is_NOTI_LanguageKor() {
        Locale systemLocale = getResources().getConfiguration().locale;
        String strLanguage = systemLocale.getLanguage();
        TimeZone timeZone = TimeZone.getDefault();
        boolean is_noti_kor = false;

        String KOR = "Asia/Seoul";




        if ((KOR).equals(timeZone.getID()) && strLanguage.equals("ko") ) {

            is_noti_kor = true;

        }else{
            is_noti_kor = false;
        }


        return is_noti_kor;
    }

    public boolean is_LanguageKor() {
        Locale systemLocale = getResources().getConfiguration().locale;
        String strLanguage = systemLocale.getLanguage();
        return strLanguage.equals("ko");
    }


    public void DataSetup() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                DbAdapter.getInstance().SettingDB(conteActivity);

                if (DbAdapter.getInstance().is_Null()) {
                    new Thread() {
                        @Override
                        public void run() {

                            if (DbAdapter.getInstance().CHECKDBFILE()) {
                                CCDirector.sharedDirector().pause();
                                DbAdapter.getInstance().UPDATA();
                            } else {
                                CCDirector.sharedDirector().pause();
                                DbAdapter.getInstance().setDB();
                            }
                            mainHandler.sendEmptyMessage(SELET_START_VIEW);

                        }
                    }.start();
                } else {
                    new Thread() {
                        @Override
                        public void run() {
                            if (DbAdapter.getInstance().DB_insertCount_Check()) {
                                CCDirector.sharedDirector().pause();
                                DbAdapter.getInstance().UPDATA();
                            }
                            mainHandler.sendEmptyMessage(SELET_START_VIEW);
                        }
                    }.start();
                }
            }
        });

    }

    // Builds the first view: either the interaction view requested by the intent or the main view.
    public void CreateStartBMA() {
        DbAdapter.getInstance().EVENT_UPDATA();
        DbAdapter.getInstance().BuyUserPackageEvent();




        new Handler().post(new Runnable() {

            @Override
            public void run() {

                if (BmaPageOption.isOpening) {
                    BmaPageOption.PageNumber = 10;
                    BmaManager.frame.addView(BmaManager.getInstance(conteActivity), 0);

                } else {
                    BmaPageOption.PageNumber = 0;
                    Intent data = ContainerActivity.this.getIntent();
                    String CONTAINER_VIEW = "";
                    if (data != null) {
                        BmaManager.getInstance().mLoadIntent = data;
                        CONTAINER_VIEW = data.getStringExtra("INTERATION");
                        if (CONTAINER_VIEW == null) {
                            CONTAINER_VIEW = "MAIN";
                        }
                    }

                    if (CONTAINER_VIEW.equals("INTERATION")) {
                        PurchaseAdapter.getinstance().setBillingAdapter(conteActivity, conteActivity, false, Setting.MARTKET_SETTING);
                        BmaManager.CONTAINER_LOAD_TYPE = "INTERATION";
                        BmaManager.currentMainIndex = data.getIntExtra("MAIN_INDEX", 0);
                        BmaManager.currentPageIndex = data.getIntExtra("CURRENTPAGE", 1);
                        BmaManager.currentPartIndex = data.getIntExtra("PART_INDEX", 0);
                        BmaManager.currentSceneIndex = data.getIntExtra("SENE_INDEX", 0);

                        BmaManager.getInstance().LoadContainerView("INTERATION");
                        BmaManager.getInstance().isWifiWarning = false;
                    } else {
                        if (IU_Tools.getinstance().networkConnect()) {
                            PurchaseAdapter.getinstance().setBillingAdapter(conteActivity, conteActivity, true, Setting.MARTKET_SETTING);
                        } else {
                            PurchaseAdapter.getinstance().setBillingAdapter(conteActivity, conteActivity, false, Setting.MARTKET_SETTING);
                        }
                        BmaManager.getInstance(conteActivity).LoadMainView();
                    }

                }
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        if (AppCheck()) {
            ViewUnbindHelper.unbindReferences(BmaManager.frame);
            SoundManager.getinstance().remove_check_bgm_value();

        }
    }

    @Override
    protected void onDestroy() {
        unregisterAudioFocusListener();
        super.onDestroy();
        DbAdapter.getInstance().close();
        BmaManager.purgeBmaManager();
        SoundManager.getinstance().ReleaseBGM();
        SoundManager.destory();
        SDcardbroadcast = null;

        android.os.Process.killProcess(android.os.Process.myPid());


    }


    public Handler mainHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case SELET_MOVIEW:
                    addMovie(msg);
                    break;

                case SELET_REMOVE_MOVIEW:
                    BmaManager.CONTANTS_SHOW_COUNT++;
                    removeMovie();
                    if (BmaManager.CONTANTS_SHOW_COUNT % 5 == 0) {
                        BmaManager.getInstance().ReVewAlert();
                    }
                    break;

                case SELET_CREATE_MOVIEW:
                    mBwkvideo_.onResume();
                    break;

                case SELET_CREATE_INFOMENU:

                    if (InfoFramlayout != null) {
                        InfoFramlayout.removeAllViews();
                        InfoFramlayout = null;
                    }

                    InfoFramlayout = new InfoFramlayout(conteActivity);
                    BmaManager.frame.addView(InfoFramlayout);

                    InfoFramlayout.setVisibility(View.VISIBLE);
                    break;

                case SELET_REMOVE_INFOMENU:
                    BmaManager.getInstance().currentPage.setTouchEnable();
                    BmaManager.frame.removeView(InfoFramlayout);
                    InfoFramlayout.setVisibility(View.INVISIBLE);
                    InfoFramlayout.removeAllViews();
                    InfoFramlayout = null;
                    break;

                case SELET_REMOVE_SPLASH:

                    if (BmaPageOption.getinstance().shareSplash != null) {
                        BmaPageOption.getinstance().shareSplash.removeSplash();
                    }


                    if (LoadingDialog != null) {
                        LoadingDialog.dismiss();
                        LoadingDialog = null;
                    }

                    break;

                case SELET_CREATE_WEBVIEW:

                    if (m_webView != null) {
                        m_webView.onBackPressed();
                        m_webView.removeAllViews();
                        BmaManager.frame.removeView(m_webView);
                        m_webView = null;

                    } else {


                        m_webView = new KidsEventWebView(conteActivity, msg.getData()
                                .getString("URL"), msg.getData().getString("POST_URL"));
                        BmaManager.frame.addView(m_webView);
                        m_webView.setVisibility(View.VISIBLE);
                    }

                    break;

                case SELECT_DATASETUP:
                    DataSetup();
                    break;

                case SELET_LOADINGDIALOG:
                    String str = null;

                    try {
                        str = getString(msg.arg1);
                        if(str.length() < 2){
                            str = getString(R.string.IDS_SAPPS_BODY_WAITING_ING);
                        }

                    }catch (Exception e){
                        str = getString(R.string.IDS_SAPPS_BODY_WAITING_ING);
                    }

                    if (LoadingDialog == null) {
                        LoadingDialog = ProgerssDialog.dialog(conteActivity, "",
                                null);

                        LoadingDialog.show(str);
                    } else {
                        LoadingDialog.getTv().setText(str);
                    }


                    break;

                case SELET_LOADINGDIALOG_DISMISS:

                    if(is_AppStart){
                        if(LoadingDialog != null){
                            LoadingDialog.dismiss();
                            LoadingDialog = null;
                        }
                    }
                    break;

                case SELET_REMOVE_WEBVIEW:

                    if (m_webView != null) {
                        BmaManager.getInstance().currentPage.setTouchEnable();
                        BmaManager.frame.removeView(m_webView);
                        m_webView.setVisibility(View.INVISIBLE);
                        m_webView.removeAllViews();
                        m_webView.onBackPressed();
                        m_webView = null;
                    }

                    break;

                case SELET_START_VIEW:
                    DbAdapter.getInstance().BundleURL_UPDATATE();
                    DbAdapter.getInstance().ChangeAllBundleURL();
                    CCDirector.sharedDirector().resume();

                    CreateStartBMA();
                    BmaManager.frame.removeView(splash);
                    if (splash != null) {
                        splash.setBackgroundResource(0);
                        splash = null;
                    }

                    break;


                case SELET_PAUSE_SPLASH:
                    if (BmaPageOption.getinstance().shareSplash != null) {
                        for (int i = 0; i < BmaManager.frame.getChildCount(); i++) {
                            View v = BmaManager.frame.getChildAt(i);
                            if (v instanceof Splash) {
                                ((Splash) v).PauseremoveSplash();
                            }
                        }
                    }

                    if (BmaManager.getInstance().getVisibility() == View.GONE) {
                        BmaManager.getInstance().setVisibility(View.VISIBLE);
                    }
                    break;

                case SELET_CREATESPLASH:

                    if (BmaPageOption.getinstance().shareSplash == null) {
                        if (!BmaManager.getInstance().is_buy) {
                            BmaManager.frame.addView(BmaPageOption.getinstance().shareSplash = new WeakReference<Splash>(new Splash(BmaPageOption.getinstance().shareActivity)).get());
                        }
                    }
                    break;

                case SELET_NOTIY:
                    priceData(null);
                    break;


                case SELET_LOADING_DIALOG_MESSAGE:
                    Bundle b = msg.getData();
                    String s = b.getString("DATA");
                    LoadingDialog.getTv().setText(s);
                    break;

            }
        }
    };


    /**
     * Exits only after the back button is pressed twice within two seconds.
     */
    public void onBackPressed() {
        if (!is_AppStart) {
            super.onBackPressed();
        } else {
            if (is_EXIT()) {
                EXTIT_COUNT++;

                if (EXTIT_COUNT == 2) {
                    BmaManager.ExitAcitivity = true;
                    super.onBackPressed();

                } else {
                    exit_handle.sendEmptyMessageDelayed(HANDLE_EXTIT_MAINVIEW_MESSAGE, 2000);
                    ContainerMessage.getinstance().Toast(R.string.EXIT_BAKBUTTON);
                }
            }
        }
    }

    /**
     * @return true when the settings and the BMA manager are still available
     */
    public boolean AppCheck() {
        if (Setting.NullCheck() || (BmaManager.getInstance() == null)) {
            return false;
        }
        return true;
    }


    @Override
    protected void onResume() {

        registerAudioFocusListener();
        super.onResume();

        if (is_AppStart) {
            BmaManager.getInstance().is_pause = false;
            overridePendingTransition(0, 0);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                // wait for the user to unlock before resuming
                IntentFilter unlockReceiverfilter = new IntentFilter();
                unlockReceiverfilter.addAction(Intent.ACTION_USER_PRESENT);
                unlockReceiver = new UnlockReceiver();
                registerReceiver(unlockReceiver, unlockReceiverfilter);
            } else {
                resuming();
            }

            if (BmaManager.getInstance().isEventPopupOpen) {
                CCDirector.sharedDirector().resume();
                if (BmaManager.getInstance().popup != null) {
                    BmaManager.getInstance().popup.UpdataPurchase(null);
                    BmaManager.getInstance().popup = null;

                    if (SoundManager.getinstance().check_bgm_on()) {
                        SoundManager.getinstance().playBGM();
                    }

                }
                BmaManager.getInstance().isEventPopupOpen = false;
            }
        }


    }

    @Override
    protected void onPause() {
        unregisterAudioFocusListener();
        super.onPause();

        if(!is_MoviewMode()) {
            SoundManager.getinstance().StopBGM();
        }

        if (is_AppStart) {
            BmaManager.getInstance().is_pause = true;
            try {
                unregisterReceiver(SDcardbroadcast);
            } catch (Exception e) {

            }

            CCDirector.sharedDirector().pause();
            mainHandler.sendEmptyMessage(SELET_CREATESPLASH);
            if (is_MoviewMode()) {
                pauseMovie();
            }

        }


    }


    public void addMovie(Message msg) {
        WakeLockManager.createinsnace(this);


        try {
            PowerControl.disableSleep(true);
            CCDirector.sharedDirector().pause();
            // move the BMA view off screen while the video plays
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.setMargins((int) (LORLEVIO.Util.GetSizeResolution.getInstance().screenWidth * 2.0F), 0, 0, 0);
            BmaManager.getInstance().setLayoutParams(params);



            mBwkvideo_ = new WeakReference<BWKVideoView>(new BWKVideoView(this,
                    "",
                    MoviePath, moveUrl, StartMoviePath, StartUrl)).get();

            BmaManager.frame.addView(mBwkvideo_);


        } catch (Exception e) {
            e.printStackTrace();

            SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.remove("Current_Page");
            editor.remove("runview");
            editor.commit();
            startActivity(new Intent(this, ContainerActivity.class));
            finish();
        }
    }


    public void removeMovie() {
        CCDirector.sharedDirector().resume();
        PowerControl.enableSleep();
        BmaManager.CONTAINER_LOAD_TYPE = "MAIN";
        if (SoundManager.getinstance().check_bgm_on()) {
            SoundManager.getinstance().playBGM();
        }

        if (mBwkvideo_ != null) {
            mBwkvideo_.removeAllViews();
            BmaManager.frame.removeView(mBwkvideo_);
            mBwkvideo_ = null;
        }

        if (BmaPageOption.getinstance().shareSplash != null) {
            BmaPageOption.getinstance().shareSplash.removeSplash();
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.setMargins(0, 0, 0, 0);
        BmaManager.getInstance().setLayoutParams(params);

        Setting.IS_STARTVIEW = false;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                if (mBwkvideo_ != null) {
                    if (is_MoviewMode()) {
                        mBwkvideo_.SoundUpDown();
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (mBwkvideo_ != null) {
                    if (is_MoviewMode()) {
                        mBwkvideo_.SoundUpDown();
                    }
                }
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (PurchaseAdapter.getinstance().get_Google_InApp().getInappHelper().handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            // nothing
        }
    }


    public void UpdataPurchase(String result) {
        Log.d("IU", "Uda cala ldfnalfj alkfja flakj f");

    }

    public void StartCall() {

        PurchaseAdapter.getinstance().setPrice(this);

    }


    public void setSoundplay() {
        SoundManager.getinstance().bgm("bgm.mp3");
    }


    public boolean is_DownloadMessage() {
        boolean isMessage = false;
        if (BmaManager.getInstance().nDownloadlistener != null && (BmaManager.getInstance().nDownloadlistener.Is_Downloading() || BmaManager.getInstance().nDownloadlistener.AllDownloadState())) {

            if (BmaManager.getInstance().nDownloadlistener.AllDownloadState()) {
                ContainerMessage.getinstance().Toast(R.string.downloading_allfile);
            } else {
                ContainerMessage.getinstance().Toast(R.string.downloading);
            }

            isMessage = true;

        }

        return isMessage;
    }


    public boolean is_MoviewMode() {
        return mBwkvideo_ != null && mBwkvideo_.getVisibility() == View.VISIBLE ? true : false;
    }


    public boolean is_EXIT() {

        // each open overlay consumes the back press before the app may exit
        boolean isEXIT = true;
        if (BmaManager.frame != null) {
            if (BmaPageOption.getinstance().shareSplash != null) {
                isEXIT = false;
            } else {

                if (BmaManager.getInstance().dialog != null) {
                    BmaManager.getInstance().dialog = null;
                    isEXIT = false;

                } else {

                    if (LoadingDialog != null && LoadingDialog.isShowing()) {
                        isEXIT = false;
                    } else if (Setting.getInstance().is_installing) {
                        isEXIT = false;
                    } else if (!BmaManager.getInstance().is_BackPress()) {
                        isEXIT = false;
                    } else if (is_MoviewMode()) {
                        if (!mBwkvideo_.isBackPress()) {
                            isEXIT = mBwkvideo_.isBackPress();
                        } else {
                            if (VIDEO_EXTIT_COUNT == 0) {
                                VIDEO_EXTIT_COUNT++;
                                exit_handle.sendEmptyMessageDelayed(HANDLE_EXTIT_VIDEO_MESSAGE, 2000);
                                ContainerMessage.getinstance().Toast(R.string.EXIT_VIDEO_BAKBUTTON);
                                isEXIT = false;

                            } else {
                                mBwkvideo_.EXIT();
                                isEXIT = false;
                            }
                        }
                    } else if (InfoFramlayout != null && InfoFramlayout.getVisibility() == View.VISIBLE) {
                        mainHandler.sendEmptyMessage(SELET_REMOVE_INFOMENU);
                        isEXIT = false;
                    } else if (m_webView != null) {
                        if (m_webView.onBackPressed()) {
                            mainHandler.sendEmptyMessage(SELET_REMOVE_WEBVIEW);
                        }
                        isEXIT = false;

                    } else if (BmaManager.getInstance().mainOptionButton != null && BmaManager.getInstance().mainOptionButton.is_mainOptionOpen) {
                        BmaManager.getInstance().mainOptionButton.LoadmainButton(null);
                        isEXIT = false;
                    } else if (is_DownloadMessage()) {
                        isEXIT = false;
                    }
                }
            }
        }

        return isEXIT;


    }

    public void pauseMovie() {
        if (mBwkvideo_ != null)
            mBwkvideo_.onPause();
    }

    public void resumePlayMovie() {
        if (mBwkvideo_ != null)
            mBwkvideo_.onResume();
    }

    // Resets the double-press exit counters after the timeout.
    public Handler exit_handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_EXTIT_MAINVIEW_MESSAGE: {
                    EXTIT_COUNT = 0;
                    break;
                }
                case HANDLE_EXTIT_VIDEO_MESSAGE: {

                    VIDEO_EXTIT_COUNT = 0;
                    break;
                }

            }
        }
    };


    class UnlockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_USER_PRESENT)) {
                resuming();
                if (unlockReceiver != null) {
                    unregisterReceiver(unlockReceiver);
                    unlockReceiver = null;
                }

            }

        }
    }

    protected UnlockReceiver unlockReceiver = null;


    void resuming() {
        if (AppCheck()) {
            registerReceiver(SDcardbroadcast, SDcardInterfilter);

            if (is_MoviewMode()) {
                resumePlayMovie();
            } else {
                if (SoundManager.getinstance().check_bgm_on()) {
                    SoundManager.getinstance().playBGM();
                }
                if (BmaManager.getInstance().currentPage != null) {
                    if (BmaManager.getInstance().currentPage instanceof Main) {
                        Main mainPage = (Main) BmaManager.getInstance().currentPage;
                        mainPage.UpdataCountansButton(BmaManager.currentMainIndex);
                    } else {
                        Scene scene = (Scene) BmaManager.getInstance().currentPage;
                        scene.UpdataBundlerButton();
                    }

                }
                if (BmaManager.getInstance().getVisibility() == View.GONE) {
                    BmaManager.getInstance().setVisibility(View.VISIBLE);
                }
            }

            CCDirector.sharedDirector().resume();
        }
    }

    @Override
    public void priceData(inapp_sale_info data) {
        String Country = Save_Preferences.getSaveData("PRICE_CURRENCY_CODE",this);
        if(Country.length() == 0){
            if(is_LanguageKor()){
                Country = CURRENCY_CODE_KOR;
            }

        }

        if (Country.contains(CURRENCY_CODE_KOR)) {
            language = true;

        } else {
            language = false;
        }

        DbAdapter.getInstance().EVENT_UPDATA();
        DbAdapter.getInstance().BuyUserPackageEvent();

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public boolean isMainWindowMode(int currentMode) {

        boolean is = true;
        switch (currentMode) {
            case 2:
            case 256:
            case 512:
            case 1024:
            case 4096:
                break;
            default:
                is = false;
                break;
        }
        return is;
    }

    @Override
    public void Message(String data) {
        Message msg =new Message();
        Bundle d = new Bundle();
        d.putString("DATA",data);
        msg.what = SELET_LOADING_DIALOG_MESSAGE;
        msg.setData(d);

        mainHandler.sendMessage(msg);
   }

    private void registerAudioFocusListener() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioFocusChangeListener == null) {
            audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        if(is_MoviewMode()) {
                            PowerControl.enableSleep();
                            mBwkvideo_.onPause();
                        }else{
                            SoundManager.getinstance().StopBGM();
                        }

                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        if(is_MoviewMode()) {
                            PowerControl.disableSleep(true);
                            mBwkvideo_.onResume();
                        }else{
                            SoundManager.getinstance().playBGM();
                        }

                    }
                }
            };
        }
        am.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void unregisterAudioFocusListener() {
        if (audioFocusChangeListener != null) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(audioFocusChangeListener);
        }
    }

}
