/*
 * Robolectric tests of the bundle table kept by DbAdapter, each run through a full app start. One
 * test checks that a second start over the same database keeps a changed state and restores a row
 * deleted from the file. Another checks how a bundle's and a season's state changes feed the
 * per-state counts, season and full-pack counts and buy checks. The last sets a content base URL
 * before start and expects every row's download URL to be that base plus the row id and .zip.
 */
package taltemex.cont.POLI_ENGLISH;

import static org.junit.Assert.*;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.database.sqlite.SQLiteDatabase;
import billing.db.DbAdapter;

@RunWith(RobolectricTestRunner.class)
public class BundleListTest extends AppRun {

	@Test
	public void aLaterStartKeepsTheStatesAndAddsTheShippedBundlesTheDeviceLacks() throws Exception {
		start();
		DbAdapter db = DbAdapter.getInstance();
		assertEquals(10, db.Get_All_Package_Cursor().length());
		db.update_State_Note(1, 2);
		// Opens the database file directly, outside DbAdapter, to remove bundle 5's row.
		SQLiteDatabase file = SQLiteDatabase.openDatabase(app.getDatabasePath(DbAdapter.DATABASE_NAME).getPath(), null, 0);
		file.delete(DbAdapter.DATABASE_TABLE, "_id=5", null);
		file.close();
		assertTrue(db.DB_insertCount_Check());

		// Tearing down and clearing statics makes the next start rebuild every singleton over the
		// same database file.
		controller.pause().stop().destroy();
		clearStatics();
		start();
		db = DbAdapter.getInstance();
		assertTrue(db.CHECKDBFILE());
		JSONArray rows = db.Get_All_Package_Cursor();
		assertEquals(10, rows.length());
		assertEquals(2, rows.getJSONObject(0).getInt("state"));
		// Index 4 is the restored fifth row, back at state 1.
		assertEquals(1, rows.getJSONObject(4).getInt("state"));
		assertFalse(db.DB_insertCount_Check());
	}

	@Test
	public void aPurchaseMovesOnlyTheBundlesStillToBuyAndTheCountsFollow() {
		start();
		DbAdapter db = DbAdapter.getInstance();
		db.update_State_Note(1, 3);
		db.update_State_Note("poli_season_1", 2);
		assertEquals(1, db.GetState_BundlerCount(0, 3));
		assertEquals(2, db.GetState_BundlerCount(0, 2));
		assertEquals(0, db.Get_Buy_season_count("poli_season_1"));
		assertEquals(3, db.Get_Buy_season_count("poli_season_2"));
		assertEquals(7, db.Get_Buy_full_count("poli_full_pack"));
		assertTrue("the event bundle is still to buy", db.GetPackage_state(0));
		assertTrue(db.GetBundle_buy_check("poli_part_02"));
		assertFalse(db.GetBundle_buy_check("poli_part_04"));
	}

	@Test
	public void eachDownloadUrlIsTheContentServersBaseUrlPlusTheBundlesFile() throws Exception {
		System.setProperty("poli.content.url", "http://127.0.0.1:9/content");
		try {
			start();
		} finally {
			// Cleared in finally so a failed start leaves no property for later tests.
			System.clearProperty("poli.content.url");
		}
		JSONArray rows = DbAdapter.getInstance().Get_All_Package_Cursor();
		for (int i = 0; i < rows.length(); i++)
			assertEquals("http://127.0.0.1:9/content/" + rows.getJSONObject(i).getInt("_id") + ".zip",
					rows.getJSONObject(i).getString("download_url"));
	}
}
