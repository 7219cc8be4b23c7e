/*
 * Holds app-wide settings as static fields (page ids, start-page state, bundle and file names)
 * plus a lazily created singleton that carries shared references to the current activity, frame,
 * splash and layer. Other code such as CopySDcard_UnZip reads shareActivity through getinstance,
 * so it must be set before they run. BmaPageOptionNull drops the singleton, and the next
 * getinstance builds a fresh one whose references are all null.
 */
package LORLEVIO.Util;

import LORLEVIO.GraphicUtil.Splash;

import android.widget.FrameLayout;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;

import org.cocos2d.layers.CCLayer;

public class BmaPageOption {
    //Page
    public static final int MAIN_PAGE = 0;
    public static final int OPENING_PAGE = 10;
    public static final int VIDEO_PAGE = 999;
    public static final int WEBVIEW_PAGE = 1000;

    //Start page option
    public static int MAX_PAGE = 5;
    public static int PageNumber = 0;
    public static int selectIndex = 0;
    public static long CUTLINETIME = 1500;
    public static boolean isDebug = false;
    public static boolean isOpening = false;
    public static boolean MenubarSate = false;

    //Bundle Option
    public static String BUNDLENAME = "bundlename";
    public static final String AESKEY = "";

    public static String SPLASHPATH = "loading.png";
    public static String BMA_PATH = "";

    //Singleton
    private static BmaPageOption singleton = null;

    public ContainerActivity shareActivity = null;
    public FrameLayout shareFrame = null ;
    public Splash shareSplash = null;
    public CCLayer shareLayer = null;
    
    /**
     * Creates the instance on first call and returns the same one until BmaPageOptionNull is
     * called.
     */
    public static BmaPageOption getinstance(){
        if(singleton == null){
            singleton = new BmaPageOption();
        }
        return singleton;
    }

    public static void BmaPageOptionNull(){
        singleton = null;
    }
}
