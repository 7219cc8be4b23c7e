/*
 * Value holder for one downloadable package: its bundle type, download URL, state and three store
 * product ids.
 */
package billing.db;

public class DbUpdataInfo 
{
	/**
	 * Row id and page are never set by the constructor, so their getters return null.
	 */
	String KEY_ROWID = null;
	
	String KEY_BUNDLE_TYPE = null;

	int KEY_STATE = 0;				

	String KEY_PAGE = null;
	
	String KEY_DOWNLOAD_URL = null;
	
	String KEY_MARKETKEY = null;	

	String KEY_SEASON_MARKETKEY = null;

	String KEY_SEASON_PACK_MARKETKEY = null; 

	// type 반환
	public	String				getKEY_ROWID()				{	return KEY_ROWID; 				} 	
	public	String				getKEY_BUNDLE_TYPE()		{	return KEY_BUNDLE_TYPE; 		}
	public	int				getKEY_STATE()				{	return KEY_STATE; 				}	
	public	String				getKEY_PAGE()				{	return KEY_PAGE; 				}
	public	String				getKEY_DOWNLOAD_URL()		{	return KEY_DOWNLOAD_URL; 		}
	public	String				getKEY_MARKETKEY()			{	return KEY_MARKETKEY; 			} 
	public	String				getKEY_SEASON_MARKETKEY()	{	return KEY_SEASON_MARKETKEY; 	}
	public	String				getKEY_SEASON_PACK_MARKETKEY()	{ return KEY_SEASON_PACK_MARKETKEY; 	}
    

	/**
	 * Argument order: bundle type, URL, then the part, season and season-pack market ids, then
	 * state.
	 */
	public DbUpdataInfo(  String buntype, String url, String market_id, String market_s_id, String market_f_id, int state )
	{ 
		KEY_BUNDLE_TYPE = buntype;
		KEY_DOWNLOAD_URL = url;

		KEY_MARKETKEY = market_id;
		KEY_SEASON_MARKETKEY = market_s_id;	
		KEY_SEASON_PACK_MARKETKEY = market_f_id;
		KEY_STATE = state; 	 
	}
}
