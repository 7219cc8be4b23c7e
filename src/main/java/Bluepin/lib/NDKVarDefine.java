/*
 * Holds shared constants: sound type and tag names with their separators, saved image file names,
 * dialog button types, display and screen IDs, permission request codes, preference and extra
 * keys, and pen states. CUR_DISPLAY_STATUS and STATEOFIAP are mutable statics rather than
 * constants.
 */
package Bluepin.lib;

public class NDKVarDefine {

	

	/**
	 * Equal to NORETURNMSGTAG (-1), so the two compare equal wherever both are tested.
	 */
	public static final int DONT_CALLBACK_TO_NDK = -1;

	/**
	 * SoundType_Default and SoundTag_Default share the string "DEFAULT", so a value matching one
	 * matches the other.
	 */
	public static final String SoundType_Default = "DEFAULT";
	public static final String SoundType_Narration = "narration";
	/**
	 * "**" and "++" are regex metacharacters, so String.split needs them quoted, e.g. with
	 * Pattern.quote.
	 */
	public static final String SoundType_Split = "**";
	public static final String SoundTag_NarrationStop = "narration stop";

	public static final String SoundTag_Default = "DEFAULT";
	public static final String SoundTag_AllStop = "all stop";
	public static final String SoundTag_Split = "++";
	
	public static final String Save_Paint_Image_Name = "render_img.bma";
	public static final String Save_Spen_Img_Name = "spen_img.bma";
	
	/**
	 * Button types cover 0 through 7 with no gaps, listed out of numeric order, plus 999 for exit.
	 */
	public static final int BUTTON_TYPE_APPUPDATE = 6;
	public static final int BUTTON_TYPE_CONTENTSUPDATE = 7;	
	public static final int BUTTON_TYPE_SPLITCUSTOM = 5;
	public static final int BUTTON_TYPE_TOAST = 4;
	public static final int BUTTON_TYPE_CUSTOM = 3;
	public static final int BUTTON_TYPE_YES_DONTREMOVE = 2;
	public static final int BUTTON_TYPE_YESNO = 1;
	public static final int BUTTON_TYPE_YES = 0;
	public static final int BUTTON_TYPE_EXIT = 999;

	/**
	 * Display IDs span 1000 to 1010 with 1007 unused; BSC_EXIT_TOAST (9999) lies outside that
	 * range.
	 */
	public static final int BMA_VIEWER_BACKKEY_PRESSED = 1010;
	public static final int BMA_VIEWER_CLOSING = 1009;
	public static final int BMA_VIEWER_STARTED = 1008;
	public static final int BSC_CUSTOMWEBVIEW = 1006;
	public static final int BSC_ADVERTISING = 1005;
	public static final int BSC_PURCHASE = 1004;
	public static final int BSC_SPLASH = 1003;
	public static final int BSC_DISPLAY = 1000;
	public static final int INTERACTION_DISPLAY = 1001;
	public static final int MOVIE_DISPLAY = 1002;

	public static final int NORETURNMSGTAG = -1;

	public static final String CAMERA_OBJPAtH = "CAMERA_OBJPATH";

	public static final String CAMERA_OBJX = "CAMERA_OBJX";

	public static final String CAMERA_OBJY = "CAMERA_OBJY";

	public static final String CAMERA_HANDLERMODE = "CAMERA_HANDLERMODE";

	public static final String Encode_Photo_Img_Name = "photode.png";

	public static final String Save_Photo_Img_Name = "photo.png";

	/**
	 * Request codes 0 to 3 are all distinct, so a permission result can be matched to its request
	 * by code alone.
	 */
	public static final int ACCESS_WRITE_STROGE_ID = 0;

	public static final int ACCESS_CAMERA_ID = 1;

	public static final int ACCESS_MIC_ID = 2;
	
	public static final int ACCESS_WRITE_STROGE_ID_FOR_LIB = 3;

	public static final String DLGCALLBACK_CANCEL = "dlgcallback_cancel";

	public static final int BSC_EXIT_TOAST = 9999;

	public static final int GETALREADYITEM = 1;

	public static final int GETITEMVALUE = 0;
	
	public static final int DIALOGMESSAGESIZE = 20;

	public static final int DIALOGBUTTONSIZE = 19;
	
	public static final int TOASTMESSAGESIZE = 19;
	
	public static final int KW_EXIT_WHEN_PAUSE = 16;

	public static final int KW_EXIT_WHEN_TOUCH = 1;

	/**
	 * The values 9 and 6 equal the platform's Build.VERSION_CODES.GINGERBREAD and
	 * ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
	 */
	public static final int ANDROID_BUILD_GINGERBREAD = 9;

	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	
	public static final String PREVCONTENTSMOVE = "prevcontentsmove";
	
	public static final int SoundStopMode_None = 0;
	
	public static final int SoundStopMode_Tag = 1;
	
	public static final int SoundStopMode_NextPage = 2;
	
	public static final int SoundStopMode_EndViewer = 3;
		
	public static final String STARTAPPBYPUSH = "STARTAPPBYPUSH";
	
	public static final int SPEN_STATE_ERASER_SETTING = 1;
	
	public static final int SPEN_STATE_PEN_SETTING = 0;	
	
	public static final int SPEN_STATE_REDO = 3;
	
	public static final int SPEN_STATE_UNDO = 2;
	
	/**
	 * 1024 * 1024 * 1024 = 1,073,741,824 = 2^30, which still fits in an int; doubling it would
	 * overflow.
	 */
	public static final int ONE_GIGABYTE = 1024 * 1024 * 1024;
	
	/**
	 * Not final, so any class can change it; it starts at BSC_DISPLAY (1000).
	 */
	public static int CUR_DISPLAY_STATUS = NDKVarDefine.BSC_DISPLAY;
	
	public static int STATEOFIAP = 0;
}
