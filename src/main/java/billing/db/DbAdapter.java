/*
 * A singleton over one SQLite table of content bundles and their state. SettingDB must run first:
 * it opens the DB, notes whether the file already existed, and reads bundles.json from assets into
 * m_BundleList, adding its top-level string values to m_LoadData. setDB, UPDATA and the URL
 * methods write that list into the table, and the query methods read it back. Rows at state 1
 * count as not yet bought. Billing grants by market key through update_State_Note(key, 2), which
 * matches the bundle, season or pack key, so one season or pack key raises several rows at once.
 */
package billing.db;

import IU.Util.Save_Preferences;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 번들 리스트와 각 번들의 state(1 구매, 2 다운로드, 3 플레이)를 관리하는 DB */
public class DbAdapter {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_BUNDLE_TYPE = "bundle_type";
	public static final String KEY_STATE = "state";
	public static final String KEY_PAGE = "page";
	public static final String KEY_DOWNLOAD_URL = "download_url";
	public static final String KEY_MARKETKEY = "marketkey";
	public static final String KEY_SEASON_MARKETKEY = "season_marketkey";
	public static final String KEY_SEASON_PACK_MARKETKEY = "season_pack_marketkey";

	public static final String DATABASE_NAME = "poli_bundle.db";
	public static final String DATABASE_TABLE = "bundle";
	private static final int DATABASE_VERSION = 1;
	/** 앱과 함께 배포되는 번들 리스트 (assets) */
	private static final String BUNDLE_LIST = "bundles.json";
	private static final String CONTENT_URL_PROPERTY = "poli.content.url";
	private static final String DEFAULT_CONTENT_URL = "http://127.0.0.1:8080/content/";
	private static final String[] COLUMNS = { KEY_ROWID, KEY_BUNDLE_TYPE, KEY_STATE, KEY_PAGE, KEY_DOWNLOAD_URL,
			KEY_MARKETKEY, KEY_SEASON_MARKETKEY, KEY_SEASON_PACK_MARKETKEY };

	private static DbAdapter dbAdapter = null;

	/**
	 * Top-level string values of bundles.json, such as MK_CHECK_2 (the event bundle key);
	 * SettingDB adds to this map without clearing it.
	 */
	public Map<String, String> m_LoadData = new HashMap<String, String>();
	private ArrayList<DbUpdataInfo> m_BundleList = new ArrayList<DbUpdataInfo>();
	private DatabaseHelper mDbHelper = null;
	private SQLiteDatabase mDb = null;
	private Activity mActivity = null;
	/**
	 * Read before getWritableDatabase creates the file, so it tells an existing DB from a new one.
	 */
	private boolean is_DbFile = false;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id is the primary key and comes from bundles.json, so inserting an id already
			// present conflicts; setDB ignores such rows and UPDATA updates them instead.
			db.execSQL("create table " + DATABASE_TABLE + " (" + KEY_ROWID + " integer primary key, " + KEY_BUNDLE_TYPE
					+ " text not null, " + KEY_STATE + " integer not null, " + KEY_PAGE + " integer not null, "
					+ KEY_DOWNLOAD_URL + " text, " + KEY_MARKETKEY + " text, " + KEY_SEASON_MARKETKEY + " text, "
					+ KEY_SEASON_PACK_MARKETKEY + " text);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public static synchronized DbAdapter getInstance() {
		if (dbAdapter == null)
			dbAdapter = new DbAdapter();
		return dbAdapter;
	}

	/** DB를 열고 배포된 번들 리스트와 m_LoadData를 읽는다 */
	public void SettingDB(Activity activity) {
		mActivity = activity;
		// Reopens only when never opened or closed, but the bundle list is reloaded on every call.
		if (mDb == null || !mDb.isOpen()) {
			is_DbFile = activity.getDatabasePath(DATABASE_NAME).exists();
			mDbHelper = new DatabaseHelper(activity.getApplicationContext());
			mDb = mDbHelper.getWritableDatabase();
		}
		m_BundleList.clear();
		try {
			InputStream in = activity.getAssets().open(BUNDLE_LIST);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the whole asset into memory; the loop stops when read returns -1 at the end.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			JSONObject list = new JSONObject(out.toString("UTF-8"));
			for (Iterator<String> it = list.keys(); it.hasNext();) {
				String key = it.next();
				// Only string values are kept; the bundles array and any numbers are skipped.
				if (list.get(key) instanceof String)
					m_LoadData.put(key, list.getString(key));
			}
			JSONArray bundles = list.getJSONArray("bundles");
			for (int i = 0; i < bundles.length(); i++) {
				JSONObject b = bundles.getJSONObject(i);
				DbUpdataInfo info = new DbUpdataInfo(b.getString(KEY_BUNDLE_TYPE), b.getString(KEY_DOWNLOAD_URL),
						b.getString(KEY_MARKETKEY), b.getString(KEY_SEASON_MARKETKEY),
						b.getString(KEY_SEASON_PACK_MARKETKEY), b.getInt(KEY_STATE));
				// _id and page are kept as strings here; values() parses them with
				// Integer.parseInt.
				info.KEY_ROWID = b.getString(KEY_ROWID);
				info.KEY_PAGE = b.getString(KEY_PAGE);
				m_BundleList.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean is_Null() {
		// True when the table has no rows, as after the first creation and before setDB.
		return DatabaseUtils.queryNumEntries(mDb, DATABASE_TABLE) == 0;
	}

	/** SettingDB 이전에 DB 파일이 디바이스에 있었는지 */
	public boolean CHECKDBFILE() {
		return is_DbFile;
	}

	/**
	 * Fills every column except state, so UPDATA refreshes bundle data without touching purchase
	 * state; inserts add state themselves.
	 */
	private ContentValues values(DbUpdataInfo info) {
		ContentValues v = new ContentValues();
		v.put(KEY_ROWID, Integer.parseInt(info.getKEY_ROWID()));
		v.put(KEY_BUNDLE_TYPE, info.getKEY_BUNDLE_TYPE());
		v.put(KEY_PAGE, Integer.parseInt(info.getKEY_PAGE()));
		v.put(KEY_DOWNLOAD_URL, info.getKEY_DOWNLOAD_URL());
		v.put(KEY_MARKETKEY, info.getKEY_MARKETKEY());
		v.put(KEY_SEASON_MARKETKEY, info.getKEY_SEASON_MARKETKEY());
		v.put(KEY_SEASON_PACK_MARKETKEY, info.getKEY_SEASON_PACK_MARKETKEY());
		return v;
	}

	/** 배포된 번들 리스트로 DB를 채운다 */
	public void setDB() {
		// Rows are committed only if the whole loop finishes; otherwise endTransaction rolls them
		// back.
		mDb.beginTransaction();
		try {
			for (DbUpdataInfo info : m_BundleList) {
				ContentValues v = values(info);
				v.put(KEY_STATE, info.getKEY_STATE());
				// CONFLICT_IGNORE leaves a row with the same _id as it is, state included.
				mDb.insertWithOnConflict(DATABASE_TABLE, null, v, SQLiteDatabase.CONFLICT_IGNORE);
			}
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
	}

	/** 디바이스의 행을 배포된 리스트에 맞춘다 (state는 유지, 없는 번들은 추가) */
	public void UPDATA() {
		mDb.beginTransaction();
		try {
			for (DbUpdataInfo info : m_BundleList) {
				ContentValues v = values(info);
				// update returns the count of changed rows, and 0 means the id is not on the
				// device. Example: with list ids 1..10 and device ids 1..9, rows 1..9 are
				// refreshed with their state kept, and 10 is inserted with the list's state.
				if (mDb.update(DATABASE_TABLE, v, KEY_ROWID + "=?", new String[] { info.getKEY_ROWID() }) == 0) {
					v.put(KEY_STATE, info.getKEY_STATE());
					mDb.insert(DATABASE_TABLE, null, v);
				}
			}
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
	}

	/** 배포된 리스트에 디바이스에 없는 번들이 있는지 */
	public boolean DB_insertCount_Check() {
		HashSet<String> ids = new HashSet<String>();
		// Device ids are read as strings to compare with the list's _id strings.
		Cursor c = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID }, null, null, null, null, null);
		while (c.moveToNext())
			ids.add(c.getString(0));
		c.close();
		for (DbUpdataInfo info : m_BundleList) {
			if (!ids.contains(info.getKEY_ROWID()))
				return true;
		}
		return false;
	}

	/** 각 번들의 다운로드 파일을 배포된 리스트의 파일로 맞춘다 */
	public void BundleURL_UPDATATE() {
		for (DbUpdataInfo info : m_BundleList) {
			ContentValues v = new ContentValues();
			v.put(KEY_DOWNLOAD_URL, info.getKEY_DOWNLOAD_URL());
			mDb.update(DATABASE_TABLE, v, KEY_ROWID + "=?", new String[] { info.getKEY_ROWID() });
		}
	}

	/** 모든 다운로드 URL = 컨텐츠 기본 URL + 번들 파일 */
	public void ChangeAllBundleURL() {
		// The base comes from the system property, or from the built-in default when it is unset,
		// and gets one trailing slash.
		String base = System.getProperty(CONTENT_URL_PROPERTY, DEFAULT_CONTENT_URL);
		if (!base.endsWith("/"))
			base += "/";
		Cursor c = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_DOWNLOAD_URL }, null, null, null, null, null);
		while (c.moveToNext()) {
			String url = c.getString(1);
			ContentValues v = new ContentValues();
			// Keeps only the file name after the last '/'; with no '/', lastIndexOf gives -1 and
			// the whole string is kept. Example: base "B/" and stored ".../x/bundle_3.zip" give
			// "B/bundle_3.zip".
			v.put(KEY_DOWNLOAD_URL, base + url.substring(url.lastIndexOf('/') + 1));
			mDb.update(DATABASE_TABLE, v, KEY_ROWID + "=?", new String[] { c.getString(0) });
		}
		c.close();
	}

	/** 리뷰 이벤트에 참여한 유저는 이벤트 번들을 받는다 */
	public void EVENT_UPDATA() {
		// Needs mActivity from SettingDB; after close() it is null and nothing is granted.
		if (mActivity != null && Save_Preferences.is_LoadSave(Save_Preferences.EVENT_REVIEW, mActivity))
			update_State_Note("event", 2);
	}

	/** 판매 번들을 모두 구매한 유저는 이벤트 번들도 받는다 */
	public void BuyUserPackageEvent() {
		String event = m_LoadData.get("MK_CHECK_2");
		// Without an event key in bundles.json, there is no event bundle to grant.
		if (event == null)
			return;
		String[] args = new String[] { event };
		// Needs at least one row whose market key differs from the event key, and none of those
		// rows at state 1. In SQL, a null market key never satisfies <>, so such rows count in
		// neither check. Example: nine sale bundles all at state 2 or 3 make the second count 0,
		// and the event is granted.
		if (count(KEY_MARKETKEY + "<>?", args) > 0 && count(KEY_MARKETKEY + "<>? and " + KEY_STATE + "=1", args) == 0)
			update_State_Note(event, 2);
	}

	public void close() {
		if (mDbHelper != null)
			mDbHelper.close();
		mDbHelper = null;
		// Cleared so the next SettingDB reopens the database.
		mDb = null;
		mActivity = null;
	}

	private int count(String selection, String[] args) {
		return (int) DatabaseUtils.queryNumEntries(mDb, DATABASE_TABLE, selection, args);
	}

	private JSONArray toJSONArray(Cursor c) {
		JSONArray rows = new JSONArray();
		try {
			while (c.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < c.getColumnCount(); i++) {
					// Integer columns stay numbers; all others go through getString. A null column
					// gives null, and JSONObject.put with null removes the key, so the row simply
					// lacks that field.
					if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER)
						row.put(c.getColumnName(i), c.getInt(i));
					else
						row.put(c.getColumnName(i), c.getString(i));
				}
				rows.put(row);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// The cursor is always closed here, so each call needs a fresh query.
			c.close();
		}
		return rows;
	}

	public JSONArray Get_Bundle_Cursor(int page) {
		return toJSONArray(mDb.query(DATABASE_TABLE, COLUMNS, KEY_PAGE + "=?", new String[] { String.valueOf(page) },
				null, null, KEY_ROWID));
	}

	public JSONArray Get_All_Package_Cursor() {
		return toJSONArray(mDb.query(DATABASE_TABLE, COLUMNS, null, null, null, null, KEY_ROWID));
	}

	public int GetState_BundlerCount(int page, int state) {
		return count(KEY_PAGE + "=? and " + KEY_STATE + "=?", new String[] { String.valueOf(page), String.valueOf(state) });
	}

	/** 해당 마켓키 번들이 구매되었는지 (state 2 이상) */
	public boolean GetBundle_buy_check(String marketKey) {
		// state above 1 means bought, whether downloaded or played.
		return count(KEY_MARKETKEY + "=? and " + KEY_STATE + ">1", new String[] { marketKey }) > 0;
	}

	/** 페이지에 아직 구매하지 않은 번들이 있는지 */
	public boolean GetPackage_state(int page) {
		return count(KEY_PAGE + "=? and " + KEY_STATE + "=1", new String[] { String.valueOf(page) }) > 0;
	}

	public int Get_Buy_season_count(String key) {
		// Counts the season's bundles still at state 1, that is, left to buy.
		return count(KEY_SEASON_MARKETKEY + "=? and " + KEY_STATE + "=1", new String[] { key });
	}

	public int Get_Buy_full_count(String key) {
		return count(KEY_SEASON_PACK_MARKETKEY + "=? and " + KEY_STATE + "=1", new String[] { key });
	}

	public boolean update_State_Note(int rowId, int state) {
		ContentValues v = new ContentValues();
		v.put(KEY_STATE, state);
		// True only when a row with that _id exists.
		return mDb.update(DATABASE_TABLE, v, KEY_ROWID + "=?", new String[] { String.valueOf(rowId) }) > 0;
	}

	/** 마켓키(개별, 시즌, 전체)로 구매된 번들의 state 변경. "event"는 이벤트 번들. 1(취소)이 아니면 구매전 번들만 바꾼다 */
	public boolean update_State_Note(String key, int state) {
		// "event" becomes the MK_CHECK_2 key; if that is missing, key is null and nothing changes.
		if ("event".equals(key))
			key = m_LoadData.get("MK_CHECK_2");
		if (key == null)
			return false;
		ContentValues v = new ContentValues();
		v.put(KEY_STATE, state);
		String where = "(" + KEY_MARKETKEY + "=? or " + KEY_SEASON_MARKETKEY + "=? or " + KEY_SEASON_PACK_MARKETKEY
				+ "=?)" + (state == 1 ? "" : " and " + KEY_STATE + "=1");
		// False when no row matched or every match was already past state 1.
		return mDb.update(DATABASE_TABLE, v, where, new String[] { key, key, key }) > 0;
	}
}
