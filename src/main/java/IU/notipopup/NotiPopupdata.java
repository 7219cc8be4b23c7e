/*
 * Holds one popup entry (the server's set index, zip name, link, image name, download URL, local
 * folder and show position). It also holds static state shared with NotiAdapter and
 * BrandNotipopupLayer: is_KOR picks the Korean or English base URL and JSON file name, and
 * MaxPopupCount is set by NotiAdapter for indexSave to wrap on.
 */
package IU.notipopup;

public class NotiPopupdata 
{
	public static boolean is_KOR=true;
	private static int MaxPopupCount=0;
	public static final String CURRENCY_CODE_KOR="KRW";
	public static final String DEFULT_KOR_URL="http://cdn.popup-service.example/brandapp_popup/google_201603/POLI_ENGLISH/";
	public static final String DEFULT_ENG_URL="http://cdn.popup-service.example/brandapp_popup/google_201603/eng/";
	public static final String JsonNameKor="popup_google_kor.json";
	public static final String JsonNameEng="popup_google_eng.json";
	/**
	 * Slashes on both sides let a folder path, this name and an image name be joined directly.
	 */
	public static final String FORDER_NAME ="/notipopup/";
	
	public static int getMaxPopupCount()
	{
		return MaxPopupCount;
	}
	public static void setMaxPopupCount(int maxPopupCount) 
	{
		MaxPopupCount = maxPopupCount;
	}

	public static String getDefultURL()
	{
		return is_KOR?DEFULT_KOR_URL:DEFULT_ENG_URL;
	}

	public static String getJsonfile()
	{
		return is_KOR?JsonNameKor:JsonNameEng; 
	}

	private int ShowIndex=0;
	private int index=0;
	private String link="";
	private String imgfilename;
	private String zipfilename;
	private String imgURL;
	private String dirPath;
	
	public String getZipfilename() 
	{
		return zipfilename;
	}
	public void setZipfilename(String zipfilename) 
	{
		this.zipfilename = zipfilename;
	}
	public int getIndex()
	{
		return index;
	}
	public void setIndex(int index) 
	{
		this.index = index;
	}
	public String getLink() 
	{
		return link;
	}
	public void setLink(String link) 
	{
		this.link = link;
	}
	public String getImgfilename()
	{
		return imgfilename;
	}
	public void setImgfilename(String imgfilename)
	{
		this.imgfilename = imgfilename;
	}
	/**
	 * This constructor leaves zipfilename, imgURL and dirPath null.
	 */
	public NotiPopupdata(int index, String link, String imgfilename)
	{
		this.index=index;
		this.link=link;
		this.imgfilename=imgfilename;
	}
	public NotiPopupdata(int index,String zipfilename, String link
						 , String imgfilename)
	{
		this.index=index;
		this.zipfilename=zipfilename;
		this.link=link;
		this.imgfilename=imgfilename;
	}

	public String getImgURL() 
	{
		return imgURL;
	}
	public void setImgURL(String imgURL) 
	{
		this.imgURL = imgURL;
	}
	public String getDirPath() 
	{
		return dirPath;
	}
	public void setDirPath(String dirPath) 
	{
		this.dirPath = dirPath;
	}

	public int getShowIndex() 
	{
		return ShowIndex;
	}

	/**
	 * NotiAdapter sets this from the JSON selection, and indexSave advances it.
	 */
	public void setShowIndex(int showIndex) 
	{
		ShowIndex = showIndex;
	}
}
