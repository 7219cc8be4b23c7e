/*
 * Holds the fields of one content bundle: type, menu index, market product ids, database id,
 * state, names, download URL and local content paths. Static folder paths shared by all bundles
 * are set once in the static block, and the cache folder getters build their result from the
 * Setting fields at the moment they are called.
 */
package IU.Util;

import IU.Interface.Interface;

public class BundleData extends Interface {
	public static final int BUY = 1;
	public static final int DOWNLOAD = 2;
	public static final int PLAY = 3;

	/** type */
	private String bundle_Type;
	/** 상징이미지 사용 메뉴 index , 순서 **/
	private int bundler_index;
	/** 시장 에서 사용되는 선물 꾸러미 번호 */
	protected String Market_id;
	/**
	 * Full and season purchase ids are kept apart from Market_id and are protected, so subclasses
	 * can write them directly.
	 */
	protected String Market_full_buy_id;
	protected String Market_Season_buy_id;
	protected int Current_DB_ID;

	/**
	 * The setter stores any int without checking it against BUY, DOWNLOAD or PLAY.
	 */
	private int Current_State;

	/** 꾸러미 명 */
	private String bundleName;
	private String movieName;

	/** Download URL */
	private String DownloadURL;

	/** 리소스 파일경로 */
	private String ContantsPath;
	/**
	 * An SD card content path, kept next to ContantsPath.
	 */
	private String SDCardContantsPath;

	public int getBundler_index() {
		return bundler_index;
	}

	public void setBundler_index(int bundler_index) {
		this.bundler_index = bundler_index;
	}

	/**
	 * Both values are assigned only in the static block below.
	 */
	private final static String Path;
	private final static String bundle_icon_forder;

	static {
		// The returned instance is discarded, so only what happens when Setting creates its
		// instance matters here.
		Setting.getInstance();
		Path = "bundlebutton/option/";
		Setting.getInstance();
		// This path has no trailing slash, unlike Path, so callers must add the separator before a
		// file name.
		bundle_icon_forder = "bundlebutton/part";
	}

	public static String getBundleIconForder() {
		return bundle_icon_forder;
	}

	public static String getPath() {
		return Path;
	}

	public static String getCachForder() {
		// Reads Setting.dirPah on every call and adds "/", so "/cache" becomes "/cache/".
		return Setting.dirPah+"/";
	}

	public static String getSDcardCachForder() {
		// Same as getCachForder, but built from the SD card directory.
		return Setting.SD_dirPah+"/";
	}

	public String getBundle_Type() {
		return bundle_Type;
	}

	public void setBundle_Type(String bundle_Type) {
		this.bundle_Type = bundle_Type;
	}

	public String getMarket_id() {
		return Market_id;
	}

	public void setMarket_id(String market_id) {
		Market_id = market_id;
	}

	public String getDownloadURL() {
		return DownloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		DownloadURL = downloadURL;
	}

	public String getBundleName() {
		return bundleName;
	}

	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}

	public int getCurrent_DB_ID() {
		return Current_DB_ID;
	}

	public void setCurrent_DB_ID(int current_DB_ID) {
		Current_DB_ID = current_DB_ID;
	}

	public int getCurrent_State() {
		return Current_State;
	}

	public void setCurrent_State(int current_State) {
		Current_State = current_State;
	}

	public String getContantsPath() {
		return ContantsPath;
	}

	public void setContantsPath(String contantsPath) {
		ContantsPath = contantsPath;
	}

	public String getMarket_Season_buy_id() {
		return Market_Season_buy_id;
	}

	public void setMarket_Season_buy_id(String market_Season_buy_id) {
		Market_Season_buy_id = market_Season_buy_id;
	}

	public String getMarket_full_buy_id() {
		return Market_full_buy_id;
	}

	public void setMarket_full_buy_id(String market_full_buy_id) {
		Market_full_buy_id = market_full_buy_id;
	}

	public String getSDCardContantsPath() {
		return SDCardContantsPath;
	}

	public void setSDCardContantsPath(String sDCardContantsPath) {
		SDCardContantsPath = sDCardContantsPath;
	}

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}

}
