/*
 * Runs the content viewer activity on top of NDKActivity. onCreate builds the full-screen frame,
 * installs a sound manager whose page callbacks drive override_startPage and override_nextPage,
 * and shows the splash. It then calls checkCacheDir, which reads the launching intent, settles the
 * bundle path and cache location, registers the bundle with the native layer and calls
 * createWindows to size the GL view and add the interface overlay. Static state (BSC_Activity,
 * BMA5FinishHandler, isAppstatus) is shared with the static entry points finishedCCDirector and
 * destoryViewer, so onCreate must have run before they are called.
 */
package Bluepin.lib;

import LORLEVIO.Util.ReadPageInfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class BMA5 extends NDKActivity{

	/**
	 * Launch modes held in isAppstatus; NONE is set only after the normal-exit path has killed the
	 * process.
	 */
	protected static final int NONE				= -1;
	protected static final int SINGLE_APP 		= 0;
	protected static final int CONTAINER_APP 	= 1;
	protected static final int DOWNLOAD_APP 	= 2;
	
	static Handler createhandler = null;
	/**
	 * Created in onCreate and static so finishedCCDirector can reach it: message 0 finishes the
	 * activity, message 1 renders one native frame.
	 */
	static Handler BMA5FinishHandler = null;
	protected static int isAppstatus = SINGLE_APP;
	
	static {
		// Loaded when the class is first initialized, before any NativeMethod call can run.
		System.loadLibrary("bluepin");
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("BMA wrapper", "Create BMA5 activity");
		
		//for not allowing to activity reload 
		super.onCreate(savedInstanceState);
		// A still-registered previous instance means the viewer is being reloaded, so native
		// resources are released and the process is ended rather than reused.
		if(BSC_Activity != null){
			NativeMethod.removeAllResource();
			android.os.Process.killProcess(android.os.Process.myPid());
			
			Intent intent = new Intent(this,BMA5.class);
			intent.putExtra("bundlename", FileWriteRead.BMA_PATH);
			startActivity(intent);
		}
		// Registers this activity as the shared instance that the sound-manager callbacks and
		// static methods use.
		BSC_Activity = this; 
		// Remove the title bar
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestWindowFeature before setContentView, which happens further down.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//---------------------------------------------------------------------
		GetSizeResolution.getinstance().setDisplay(getWindowManager().getDefaultDisplay());
		WakeLockManager.createinsnace(this);
		
		FileWriteRead.Use_Spen_On_SamsungDisplay = true;
		
		//wide viewer
		NDKActivity.isWideViewer = false;
		// Missing key yields false, so the viewer defaults to non-wide mode.
		NDKActivity.isWideViewer  =  getIntent().getExtras().getBoolean("iswideviwercontents", false);
		
		FileWriteRead.Log("i", "!!!!!!!!", "!!!!!!!!!! LIB IS VIEWERMODE : " + NDKActivity.isWideViewer);

		
		FrameLayout.LayoutParams frameparam;
		// Wide devices let the frame fill the parent; otherwise it is fixed to the screen size,
		// left-aligned and vertically centered.
		if(!GetSizeResolution.getinstance().isNonWideDevice){
			//wideviewer
			frameparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);			
		}else{
			//non-wideviewer
			frameparam = new FrameLayout.LayoutParams((int)GetSizeResolution.getinstance().screenWidth,(int)GetSizeResolution.getinstance().screenHeight);	
			frameparam.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
			frameparam.leftMargin = 0;
			frameparam.topMargin = 0;
		}		
		mainFrame.setLayoutParams(frameparam);
		
		MainFrame = mainFrame;
		setContentView(mainFrame);

		if (getSoundManager() == null) {
			// Wraps the page events so the activity can update camera, recording and visited-page
			// state alongside the sound manager's own handling.
			HSSoundManager soundManager = new HSSoundManager(getApplicationContext(), MainFrame) {
				@Override
				public void nextPage() {
					super.nextPage();
					BMA5.this.override_nextPage();
				}

				@Override
				public void startPage(int pageNum, int totalPage) {
					// pages are ignored once the viewer is exiting
					if (NDKVarDefine.CUR_DISPLAY_STATUS != NDKVarDefine.BMA_VIEWER_BACKKEY_PRESSED) {
						super.startPage(pageNum, totalPage);
						BMA5.this.override_startPage(pageNum, totalPage);
					}
				}

				@Override
				public void onEnter() {
					super.onEnter();
					// runOnUiThread keeps the view change on the UI thread; the overlay is shown
					// only in non-wide mode and only while it is still INVISIBLE as createWindows
					// left it.
					NDKActivity.BSC_Activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (InterfaceFrame.getinstance() != null
									&& InterfaceFrame.getinstance().getVisibility() == View.INVISIBLE && !NDKActivity.isWideViewer) {
								InterfaceFrame.getinstance().setVisibility(View.VISIBLE);
							}
						}
					});
				}
			};
			setSoundManager(soundManager);
		}
		
		// If adding the splash fails, the frame's references are unbound and mainFrame is nulled.
		try {
			mainFrame.addView(Splash.getinstance(getApplicationContext()));
			ReadPageInfo.ReadPageInfoNull();
		} catch (Exception e) {
			e.printStackTrace();
			if (mainFrame != null) {
				ViewUnbindHelper.unbindReferences(mainFrame);
				mainFrame = null;
			}
		}
		
		// The list is static and outlives one launch, so it is cleared to keep earlier pages out
		// of this session's record.
		if (FileWriteRead.ViewPageList == null)
			FileWriteRead.ViewPageList = new ArrayList<Integer>();
		else
			FileWriteRead.ViewPageList.clear();		
		
		checkCacheDir();
		
		BMA5FinishHandler  = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Finishing first removes any pending message 1 so no render is queued after
				// finish; message 1 renders only while isexit is false.
				switch(msg.what){
					case 0:
						FileWriteRead.Log("e", "", "******* BMA5FinishHandler.finish");
						BMA5FinishHandler.removeMessages(1);
						BMA5.this.finish();
						break;
					case 1:
						FileWriteRead.Log("e", "", " ******* BMA5FinishHandler.call nativeRender ");
						if (!FileWriteRead.isexit)
							Cocos2dxRenderer.nativeRender();
						
						break;
				}
			}
		};
		
	}
	
	/**
	 * Configures bundle, cache and native app info from the intent, then builds the windows; must
	 * run after mainFrame and the sound manager exist.
	 */
	public void checkCacheDir(){
		Log.e("BMA wrapper", "checkCacheDir");
		//-------------------------------------
		// check app status.(single bundle or kidsworld)
		//-------------------------------------
			isAppstatus = CONTAINER_APP;
		
		// isAppstatus has just been set to CONTAINER_APP, so the container/download branch is the
		// one taken here.
		switch(isAppstatus){
		case SINGLE_APP:
			//----------------------------------------------
			// single app(ex : epen test) 
			//================
			FileWriteRead.assetsTosdcard(getApplicationContext(),  "Phonics_PQR.bundle");
			
			FileWriteRead.aesstatus = true;
			// find add source from internal storage.
			String singleBundlePath = getExternalCacheDir().getAbsolutePath().replace("/cache",  "/.file" ) + "Phonics_PQR.bundle";
			// The path is handed to the native layer before createWindows builds the views.
			NativeMethod.setAppinfo("USEAES",singleBundlePath,getOgCacheReasource());
			createWindows();
			break;

			//----------------------------------------------
			// Container / Download App
			//================
		case CONTAINER_APP:
		case DOWNLOAD_APP:
			
			// init some variables
			FileWriteRead.isexit = false;
			FileWriteRead.Use_Spen_On_SamsungDisplay = getIntent().getExtras().getBoolean("usespenonsamsungdisplay",false);
			// Null, empty, whitespace-only names, or ones containing any of the nine characters
			// below, fall back to the default folder name; e.g. "My/Photos" contains "/" and is
			// replaced.
			FileWriteRead.photosavefolderpath = getIntent().getExtras().getString("sendtogalleryfolderpath");
			
			
			// save photo path init.
			if(FileWriteRead.photosavefolderpath == null){			
				FileWriteRead.photosavefolderpath = "Kids WORLD";
			}else if(FileWriteRead.photosavefolderpath.equals("")){
				FileWriteRead.photosavefolderpath = "Kids WORLD";
			}else if(FileWriteRead.photosavefolderpath.trim().equals("")){
				FileWriteRead.photosavefolderpath = "Kids WORLD";
			}else{
				String[] list = {"/","*","\"",":","?","\\","|","<",">"};
				boolean isContain = false;
				for(int i=0; i<list.length; i++ ){
					if(FileWriteRead.photosavefolderpath.contains(list[i])){
						isContain = true;
					}
				}
				if(isContain){
					FileWriteRead.photosavefolderpath = "Kids WORLD";
				}
			}
			// bundle path setting
			String bundleName;
			// A non-empty "bundlename" extra wins; otherwise setBMA_PATH supplies the path.
			if(getIntent().getStringExtra("bundlename") !=null && getIntent().getStringExtra("bundlename").length() >0){
				FileWriteRead.BMA_PATH = getIntent().getExtras().getString("bundlename");
			}else{
				FileWriteRead.setBMA_PATH() ;
			}
			
			// A bundle on the external card moves the cache to
			// <exsdcard>/Android/data/<package>/cache; the empty-string check keeps contains("")
			// from matching every path.
			if(getNDKPathinfo().getExsdcard().length() > 0 && FileWriteRead.BMA_PATH.contains(getNDKPathinfo().getExsdcard())){
				Log.e("", "bundle is in the SD card");
				getNDKPathinfo().setSdcardLocation(NDKPathinfo.EXCARD);
				getNDKPathinfo().setCachePath(getNDKPathinfo().getExsdcard() + "/Android/data/" + getPackageName() + "/cache");		
			}else{
				getNDKPathinfo().setSdcardLocation(NDKPathinfo.INNERCARD);
			}
			
			FileWriteRead.Log("i", "!!!!!!", "!!!!!!! CONTENTS PATH : " + FileWriteRead.BMA_PATH);
			// external cache path setting
			if(FileWriteRead.BMA_PATH.endsWith("/")){
				FileWriteRead.BMA_PATH = FileWriteRead.BMA_PATH.substring(0, FileWriteRead.BMA_PATH.length()-1 );			
			}			
			bundleName  = FileWriteRead.BMA_PATH.substring(FileWriteRead.BMA_PATH.lastIndexOf("/")+1, FileWriteRead.BMA_PATH.length());
			String cacheRootFolderName  = FileWriteRead.BMA_PATH.substring(0, FileWriteRead.BMA_PATH.length()-bundleName.length()-1);				
			
			FileWriteRead.aesstatus = true;
			NativeMethod.setAppinfo("USEAES",FileWriteRead.BMA_PATH, getOgCacheReasource());		
			createWindows();
			break;
		}
		
		
		try{
			// getInt yields 0 when the key is absent; any exception leaves videoseek unchanged.
			FileWriteRead.videoseek = getIntent().getExtras().getInt("seek");
		}catch(Exception e){
		}
		
	}
	
	public void setPermissionListener(NDKActivity.permissioncheckListener p){
		PermissionListener = p;
	}
	
	/**
	 * Sizes and positions the GL view, adds the hidden interface overlay, wires the camera and
	 * recorder, then marks the viewer started; on any failure it falls back to splash mode and
	 * leaves.
	 */
	public void createWindows(){
		Log.e("BMA wrapper", "createWindows");
		
		
		// Create GLSurfaceView
		getNDKGlview().setGLview(mGLSurfaceView);
		//add for wideviewer
		FrameLayout.LayoutParams mGLViewframeparam;
		// Non-wide mode uses the rounded viewer size; wide mode fills the whole screen.
		if(!isWideViewer){
			// Create Frame Layout
			mGLViewframeparam  = new FrameLayout.LayoutParams(Math.round(GetSizeResolution.getinstance().GetViewerWidth()), Math.round(GetSizeResolution.getinstance().GetViewerHeight() ));
		}else{
			mGLViewframeparam  = new FrameLayout.LayoutParams((int)GetSizeResolution.getinstance().screenWidth, (int)GetSizeResolution.getinstance().screenHeight);					
		}
		
		
		Log.e("BMA wrapper", "viewer size (width :" +GetSizeResolution.getinstance().GetViewerWidth()  + ", height: "+GetSizeResolution.getinstance().GetViewerHeight()  +")" );
		Log.e("BMA wrapper", "screen width:" +GetSizeResolution.getinstance().screenWidth	+ " screen height:" +GetSizeResolution.getinstance().screenHeight );

		
		if(!isWideViewer){
			mGLViewframeparam.gravity =  Gravity.TOP|Gravity.LEFT;
			mGLViewframeparam.topMargin = 0;
			//add for sidemenu
			mGLViewframeparam.leftMargin = Math.round(GetSizeResolution.getinstance().GetOperaterWidth_Menu(140f));
		}else{
			mGLViewframeparam.gravity =  Gravity.TOP|Gravity.LEFT;
			mGLViewframeparam.topMargin = 0;
			mGLViewframeparam.leftMargin = 0;
		}
		getNDKGlview().getGLview().setLayoutParams(mGLViewframeparam);
		
			// create InterfaceFrame display.
		try{
			// Inserted at child index 1, so it draws above the child at index 0 and below any
			// later children.
			mainFrame.addView(InterfaceFrame.createinstance(getApplicationContext()),1);
			FileWriteRead.Log("e", "BMA", "InterfaceFrame.setVisibility(View.GONE)");
			InterfaceFrame.getinstance().setVisibility(View.INVISIBLE);	

			getNDKCamera().set_cameraView();

			// onPause and override_nextPage check this recorder for null before stopping it.
			getSoundManager().audiorecordManager = new AudioRecord(getSoundManager());
			setdisplayMode(NDKVarDefine.BMA_VIEWER_STARTED);
		}
		catch(Exception e)
		{		
			// on failure, notify the user and go back
			e.printStackTrace();
			
			runOnUiThread(new Runnable()  {
				public void run() {
					Toast.makeText(getApplicationContext(), "Viewer Create Error.", Toast.LENGTH_SHORT).show();
				}
			} ) ;		
		
			// Leaving BMA_VIEWER_STARTED here matters: onBackPressed returns early while the
			// viewer is started.
			setdisplayMode(NDKVarDefine.BSC_SPLASH);

            // The 500 ms delay lets the toast post before onBackPressed tears the viewer down.
            new Handler().postDelayed(new Runnable() {

                public void run() {

                	BMA5.this.onBackPressed();

                }
            }, 500);
		}		
	}
	
	public void changeAudioFocus(boolean loseFocus){
		if(loseFocus)
			AudioFocusLost();
		else
			AudioFocusGain();
	}
	
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onPause() {

		// The native layer is told recording stopped so its state matches the halted recorder.
		if(getSoundManager() != null && getSoundManager().audiorecordManager != null){
			getSoundManager().audiorecordManager.stop_record();
			NativeMethod.audioPlayerDidFinishPlaying(AudioRecord.RECORDER_STOPRECORD);
		}	
		if(getNDKGlview().getGLview() != null)
			getNDKGlview().getGLview().onPause();

		if(getSoundManager() != null)
			getSoundManager().pause();
		
		super.onPause();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeMethod.removeAllResource();
	}
	
	@Override
	protected void onResume() {
		if(getNDKGlview().getGLview() != null)
			getNDKGlview().getGLview().onResume();

		// A queued background-music request is played once on resume, then cleared whether or not
		// it played.
		if(isRequestPlayBgm && requestSoundPath.length() >0 && getSoundManager() != null){
			Log.i("!!!!!!!","!!!!!!! KAKAOKIDS PLAY REQUEST BGM");		
			getSoundManager().playBackgroundMusic(requestSoundPath);			
		}
		isRequestPlayBgm = false;
		requestSoundPath = "";
		
		if(getSoundManager() != null)
			getSoundManager().resume();
		
		if(isAskGrantedWritePermission){
			isAskGrantedWritePermission = false;
			
		}
		super.onResume();
	}
	 

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Runs after the sound manager's nextPage: stops and clears any recording, calls unlocksleep,
	 * and closes the camera.
	 */
	public void override_nextPage() {

		if (getSoundManager().audiorecordManager != null) {
			getSoundManager().audiorecordManager.stop_record();
			getSoundManager().audiorecordManager.stop_sound();
			getSoundManager().audiorecordManager.Current_Path = "";
		}
		
		unlocksleep();
		is_first_access = true;
		getNDKCamera().getCameraHandler().sendEmptyMessage(NDKCamera.CLOSE);
		
	}

	public void override_startPage(int pageNum, int totalPage) {
		// ViewPageList keeps each visited page once, in first-visit order.
		int currentPage = NativeMethod.getCurrentPageNumber();
        if(!FileWriteRead.ViewPageList.contains(currentPage))
        	FileWriteRead.ViewPageList.add(currentPage);
        
        getNDKPathinfo().setCurrentPagePath(NativeMethod.getCurrentPagePath());
        Prev_Page_Type = NativeMethod.getCurrentPageType();
        isSpenSaveMode = NativeMethod.getpaintviewSaveMode();
        
        is_first_access = false;
        // page type 14 is the paint page
        if(NativeMethod.getCurrentPageType() == 14)
        {
        	// Only page type 14 keeps the camera open; every other type closes it.
        	getNDKCamera().getCameraHandler().sendEmptyMessage(NDKCamera.OPEN);
        }
        else
        {
        	getNDKCamera().getCameraHandler().sendEmptyMessage(NDKCamera.CLOSE);
        }
		
	}
	
		// Purge for Reuse Activity
		// -----------------------------------------------------------
		public void purgeBluepinActivity()
		{
			// 1. remove InterfaceFrame View,  

			try{
				// Each teardown step has its own try so a failure in one does not skip the rest;
				// step 3 is the only one not guarded.
				if(InterfaceFrame.getinstance() != null) 				
					InterfaceFrame.removeView();			
			}catch (Exception e) {
			}
			// 2. remove AudioRecorder Instance & SoundManager 			
			try{
				if(getSoundManager() != null){
					getSoundManager().audiorecordManager = null;
					getSoundManager().purgeHSSoundManager(MainFrame);
				}
				setSoundManager(null);
				
			}catch (Exception e) {
			}			
			
			// 3. Destroy Timer
			if(DpadManager.getinstance() != null)
				DpadManager.getinstance().stopVisibleTimer();
			
			// 4. GLsurface view unbind
			try{				
				GLSurfaceView mGLView = getNDKGlview().getGLview();
				if(mGLView != null){
					ViewUnbindHelper.unbindReferences(mGLView);					
				}									
				getNDKGlview().setGLview(null);

			}catch (Exception e) { 
			}		
		}
		
		
	
	/**
	 * Setting isexit stops message 1 from rendering, and message 0 then finishes the activity;
	 * BMA5FinishHandler must already exist from onCreate.
	 */
	public static void finishedCCDirector() {

		FileWriteRead.Log("e", "", "******* finishedCCDirector");
		FileWriteRead.isexit = true;
		try {
			if (Splash.getinstance() != null)
				Splash.getinstance().removeSplashForLibrary();
		} catch (Exception e) {
		}

		BMA5FinishHandler.sendEmptyMessage(0);
				
	}
		
	@Override
	public void onBackPressed() {
		
		try {
			
			
		switch(isAppstatus){
			//--------------------------------------------------
			// Normal Exit 
			//--------------------------------------------------
			case SINGLE_APP:	
			case DOWNLOAD_APP:
				// The first back press only raises the exit flag; a second press purges, finishes
				// and ends the process.
				if(!FileWriteRead.isexit){
					FileWriteRead.isexit = true;
				}else{
					moveTaskToBack(true);
					purgeBluepinActivity();
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					isAppstatus = NONE;
					System.gc();
				}
				break;
	
			//--------------------------------------------------
			// Destroy Viewer for calling KidsWorld APP 
			//--------------------------------------------------
			case CONTAINER_APP:
				// Back is ignored while the viewer is started or a back press is already being
				// handled.
				if (getdisplayMode() == NDKVarDefine.BMA_VIEWER_STARTED || getdisplayMode() == NDKVarDefine.BMA_VIEWER_BACKKEY_PRESSED)
					return;

					
					try{
						getSoundManager().endViewer();
					}catch (Exception e) {
					}
					// A running viewer is finished natively; at splash or while closing only the
					// window manager is purged.
					if(getdisplayMode() != NDKVarDefine.BSC_SPLASH && getdisplayMode() != NDKVarDefine.BMA_VIEWER_CLOSING ){
						NativeMethod.finishViewer();
					}
					else{
						NativeMethod.purgeWndManager();
					}
					// This state makes later startPage callbacks no-ops and sends further back
					// presses to the early return above.
					NDKVarDefine.CUR_DISPLAY_STATUS = NDKVarDefine.BMA_VIEWER_BACKKEY_PRESSED;
					
					//splash open
					try {
						mainFrame.addView(Splash.getinstance(getApplicationContext()));
					} catch (Exception e) {
	
					}
					
					Cocos2dxHelper.purgeCocos2dx();
					purgeBluepinActivity();
		
					
					// Clearing the shared instance lets the next onCreate run without taking the
					// process-kill path.
					BSC_Activity= null;
					// One last native frame is rendered after 500 ms, skipped if isexit is set by
					// then.
					BMA5FinishHandler.sendEmptyMessageDelayed(1, 500);				
					break;
				
		}
				
		} catch (Exception e3) {
		}
		
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent e)
	{

		boolean handled = false;

		// Acting only on ACTION_DOWN keeps one press from triggering two back actions.
		if(e.getKeyCode() == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_DOWN)
		{
		  handled = true;
		  onBackPressed();
		}
		else if ((e.getKeyCode() >= KeyEvent.KEYCODE_DPAD_UP && e.getKeyCode() <= KeyEvent.KEYCODE_DPAD_CENTER )
				|| e.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{			
			handled = true;
			
			if (DpadManager.getinstance() == null)
				DpadManager.createinstance(this);

			DpadManager.getinstance().sendDispatchKeyEvent(e);
		}

		if (!handled)
		{
			handled = super.dispatchKeyEvent(e);
		}

		return handled;
	}
	
	
	/**
	 * Queues CallFinish on the GL thread through the shared activity, so BSC_Activity must be
	 * non-null.
	 */
	public static void destoryViewer() {
		BSC_Activity.runOnGLThread(new Runnable() { // 이미지, 오디오 등, 자원 해제를 위한 부분. 리스너에서 특정 시점에 CallFinish함수로 접근해야함
					@Override
					public void run() {
						NDKActivity.CallFinish();
					}
				});

		System.gc();
	}
	
	
	/**
	 * Ensures the directory exists and holds a .nomedia file; the ACTION_MEDIA_MOUNTED broadcast
	 * for its file URI is sent only when that file is newly created.
	 */
	public static void CreateNoMediaInSDCard(Context context,String sdCardDir) {
		if (sdCardDir != null) {
			File dir = new File(sdCardDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String Path = sdCardDir + "/.nomedia";
			File nomediaFile = new File(Path);

			if (!nomediaFile.exists()) {
				try {
					nomediaFile.createNewFile();
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + sdCardDir)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	
}
