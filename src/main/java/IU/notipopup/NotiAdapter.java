/*
 * Fetches the popup list for the current language, picks which entry to show, and makes sure its
 * image is on local storage. noti_Call sets the language from the saved currency code, starts a
 * four second watchdog timer and downloads the JSON. The listener then picks the entry from the
 * saved show index, skips an entry that links to this app, and either reuses the cached image or
 * clears the folder and downloads the archive through create_noti. Progress is reported through
 * loading-dialog messages to the activity's mainHandler. The static m_AdpopupPath records a found
 * image; ShowAdPopup uses it later, once is_popup_on is set and a Page has been given.
 */
package IU.notipopup;

import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.DownloadClass;
import LORLEVIO.Util.DownloadListener;
import LORLEVIO.Util.ProcessingDATA;
import LORLEVIO.Util.ProgerssDialog;

import IU.Layer.Page;
import IU.Util.IU_Tools;
import IU.Util.Save_Preferences;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Message;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;
import taltemex.cont.POLI_ENGLISH.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotiAdapter 
{
   private static final int MaxCount = 3;
   private Activity activity = null;
   public  CountDownTimer coutDownTimer=null;
   private NotiPopupdata popupData = null;
   private Page PageLayer = null;
   /**
    * Starts at 1 and is raised on each tick; once it passes MaxCount (3), the watchdog stops the
    * downloads. onFinish sets it to 0.
    */
   private int CountDown=1; 
   private ProgerssDialog LoadingDialog;
   private brandDownloadClass download; 
   private boolean is_popup_on=false;
   /**
    * Static, so every adapter shares the last found image path; it stays empty until a file is
    * confirmed to exist.
    */
   private static String m_AdpopupPath="";
   private boolean is_visit_interaction=false;
   private notiadapterListener notilistener= null;
   private DownloadClass imgZipDown=null;
   
   /**
    * 팝업창 Context를 담당하는 Layer를 설정해준다.
    * @param ac
    * @param mainlayer
    */
   public NotiAdapter(Activity ac, Page mainlayer)
   {
	   activity=ac;
	   PageLayer =mainlayer;
   }

   public NotiAdapter(Activity ac, notiadapterListener listner)
   {
	   activity=ac;
	   notilistener=listner;
   }
   
   public boolean isIs_popup_on() 
   {
	return is_popup_on;
   }

   public void setIs_popup_on(boolean is_popup_on) 
   {
	this.is_popup_on = is_popup_on;
   }

   public void setIs_visit_interaction(boolean is_popup_on)
   {
	   this.is_visit_interaction= is_popup_on;
   }
   
   public boolean isIs_visit_interaction()
   {
	   return this.is_visit_interaction;
   }
   
   /**
    * Popupdata를 서버로붙터 받아오는 함수
    */
   public void noti_Call()
   {
       // "KRW" selects Korean and any other code English; an empty code leaves
       // NotiPopupdata.is_KOR unchanged.
       String NotiCountry = Save_Preferences.getSaveData  ("PRICE_CURRENCY_CODE", activity);

       if(NotiCountry.length() != 0)
       {
           if(NotiCountry.equals("KRW"))
           {
        	   NotiPopupdata.is_KOR = true;
        	   
           }
           else
           {
        	   NotiPopupdata.is_KOR = false; 
           }
       }
    	   coutDownTimer = new CountDownTimer(4000, 1000) 
    	   {
           	 @Override
           	public void onTick(long millisUntilFinished) 
           	 {
           		CountDown++;
           		 if(MaxCount< CountDown) 
           		 {
           			coutDownTimer.cancel();
           			if(download!=null)
           			{
           				// Marks the JSON download as timed out, and the empty path sent to
           				// sendImgPath is shorter than 5 characters, which dismisses the loading
           				// dialog.
           				download.setTimeOut(true);
           				download.messageListener.sendImgPath("");
           			}
           			if(imgZipDown!=null)
           			{
           				imgZipDown.Cancel();
           				imgZipDown=null;
           			}
           		 }
           	 }
           	@Override
           	public void onFinish() 
           	{
           		CountDown=0;
           	}
           };
           coutDownTimer.start();
		download=new brandDownloadClass(false);
        // Fetches the language's JSON file name from the language's base URL.
        download.networkFiledata(NotiPopupdata.getDefultURL()+NotiPopupdata.getJsonfile(), new MessageListener()
        {
			@Override
			public void sendMessage(final String data) 
			{
				if(data.length()==0){}
				try 
				{
					// Expects an array whose first object holds "index", "zipfilename", and
					// "popupdata", a string holding an array of objects with "link" and
					// "imgfilename".
					JSONArray jsar= new JSONArray(data);
					JSONObject job= jsar.getJSONObject(0);
					// pop_index is the saved show position for this language; json_index is the
					// popup-set index last stored under the JSON file name.
					int pop_index=Save_Preferences.get_Int_notiy_LoadSave(BrandNotipopupLayer.getSaveKey(),BmaPageOption.getinstance().shareActivity);
					int json_index=Save_Preferences.get_Int_notiy_LoadSave(NotiPopupdata.getJsonfile(),BmaPageOption.getinstance().shareActivity);
					JSONArray jsonArray=new JSONArray(job.getString("popupdata"));
					// A saved position beyond the list restarts at 0, e.g. 4 with three entries.
					if(pop_index>jsonArray.length()-1)
						pop_index=0;

					JSONObject Popjob= jsonArray.getJSONObject(pop_index);
					String packge= BmaPageOption.getinstance().shareActivity.getPackageName();
					String zipfilename=job.getString("zipfilename");

					// Returns without sending any handler message.
					if(zipfilename ==null || zipfilename.length()==0)
						return ;
					// An entry that links to this app is skipped by moving one step and wrapping.
					// With two or fewer entries and position 0, nothing is shown; with three
					// entries and position 2, it wraps to 0.
					if(Popjob.getString("link").equals(packge))
					{
						if(pop_index==0 && jsonArray.length()-1<=1)
						{
							return ;
						}
						pop_index++;
						if(pop_index>jsonArray.length()-1)
							pop_index=0;
						
						Popjob= jsonArray.getJSONObject(pop_index);
					}
					
					NotiPopupdata notidata=new NotiPopupdata(job.getInt("index"),job.getString("zipfilename")
							,Popjob.getString("link"),Popjob.getString("imgfilename"));
					
					notidata.setShowIndex(pop_index);
					// The count is shared statically so BrandNotipopupLayer.indexSave can wrap the
					// position.
					NotiPopupdata.setMaxPopupCount(jsonArray.length());
					// The folder sits beside the external cache dir: a cache dir of /a/b/cache
					// gives /a/b/.filedata.
					String dir=(BmaPageOption.getinstance().shareActivity.getExternalCacheDir().
							getAbsolutePath().substring(0, BmaPageOption.getinstance().shareActivity.
									getExternalCacheDir().getAbsolutePath().lastIndexOf("/")))+"/.filedata";
					// 해당 storage에 이미지 파일이 있는지 없는지 확인하는 작업.
					json_index=get_JsonIndex(dir, notidata, json_index);
					// A refresh happens when the server index changed or the image is missing.
					// Example: stored 5, server 6 refreshes; stored 5, server 5 with no image
					// gives 0 against 5 and refreshes.
					if(json_index != job.getInt("index")) 
					{
						// Stored before the download starts; Complete stores it again when the
						// download ends.
						Save_Preferences.Save_Int(NotiPopupdata.getJsonfile(), job.getInt("index")
								, BmaPageOption.getinstance().shareActivity);
						download.DeleteDir(dir+NotiPopupdata.FORDER_NAME);
						notidata.setShowIndex(pop_index);
						JSONObject resetPopjob= jsonArray.getJSONObject(notidata.getShowIndex());
						notidata.setLink(resetPopjob.getString("link"));
						notidata.setImgfilename(resetPopjob.getString("imgfilename"));
						// The archive is fetched from the language's base URL plus the zip file
						// name.
						notidata.setImgURL(NotiPopupdata.getDefultURL()+notidata.getZipfilename());
						notidata.setDirPath(dir+NotiPopupdata.FORDER_NAME);
						popupData=notidata;

						Message msg = new Message();
						// Shows the update-check dialog only when is_noti accepts the entry;
						// otherwise the dialog is dismissed.
						if(is_noti(notidata))
						{
							msg.what=ContainerActivity.SELET_LOADINGDIALOG;
							msg.arg1=R.string.UPDATACHECK;
							BmaPageOption.getinstance().shareActivity.mainHandler.sendMessage(msg);
							create_noti(notidata);
						}
						else
						{
							BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG_DISMISS);
						}
					}
					else
					{
						// Cached case: the image path is recorded only if the file exists.
						notidata.setDirPath(dir+NotiPopupdata.FORDER_NAME);
						popupData=notidata;
						String popPath=String.format("%s%s", popupData.getDirPath(),popupData.getImgfilename());
						if(new File(popPath).exists())
						{
							m_AdpopupPath=popPath;
						}
						BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG_DISMISS);
					}
				} catch (Exception e) 
				{
					// Any JSON or file error ends with the dialog dismissed.
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG_DISMISS);
				}
				
			}

			@Override
			public void sendImgPath(String path)
			{
				// Only paths under 5 characters, such as the watchdog's empty string, dismiss the
				// dialog.
				if(path!=null && path.length()<5)
				{
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG_DISMISS);
				}
			}
        });
    }
   
   
   /**
    * 이미지 파일이 없으면 0, 있으면 현재 인덱스를 반환한다
    * @param path
    * @param notiPopupdata
    * @return 인덱스
    */
   public int get_JsonIndex(String path, NotiPopupdata notiPopupdata, int currentJsonIndex)
   {
		   // A 0 result makes noti_Call see an index mismatch and download the image again.
		   String str_path=String.format("%s%s%s", path, NotiPopupdata.FORDER_NAME, notiPopupdata.getImgfilename());
		   File file=new File(str_path);
		   if (!file.exists())
		   {
			   return 0;
		   }
	   return currentJsonIndex;
   }

   /**
    * noti 가 있느냐 체크하는 부분
    * @param notidata
    * @return boolean
    */
   public boolean is_noti(NotiPopupdata notidata)
   {
	   // Needs a non-empty link and image name, and no brand popup shown yet.
	   return (notidata!=null && notidata.getLink().length()!=0
			   && notidata.getImgfilename().length()!=0 && BrandNotipopupLayer.isShow_popup()==false)?true:false;
   }
   
   /**
    * Layer를 설정하는 함수
    * @param layer
    */
   public void setLayer(Page layer)
   {
	   this.PageLayer=layer;
   }
   
   /**
    * 조건이 맞으면 광고 팝업을 띄운다
    */
  public void ShowAdPopup()
  {
		// Needs setIs_popup_on(true), a network connection and an accepted entry; PageLayer must
		// have been set by the constructor or setLayer.
		if(is_popup_on == true && IU_Tools.getinstance().networkConnect(false) == true
				&& is_noti(popupData))
		{
			// The empty initial path never exists, so nothing shows until an image has been found.
			if ( new File(m_AdpopupPath).exists() == true)
			{
				BrandNotipopupLayer brandlayer = new BrandNotipopupLayer(PageLayer, popupData);
				brandlayer.ShowPopup(m_AdpopupPath);
			}
			
		}
   }
   
  /**
   * 팝업 이미지를 해당 폴더에 내려받는 함수
   * @param noti_data
   */
	public void create_noti(final NotiPopupdata noti_data)
	{
		// Stored in a field so the watchdog timer can cancel this download.
		imgZipDown=new DownloadClass();
		imgZipDown.Download( noti_data.getDirPath(),
				"",  noti_data.getImgURL());
		imgZipDown.setListner(new DownloadListener() 
		{
			@Override
			public void ERROR(ProcessingDATA data) {
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG_DISMISS);
			}
			
			@Override
			public void Downloading(ProcessingDATA data) {					}
			
			@Override
			public void Complete(ProcessingDATA data) 
			{
				// Storing the index makes the next noti_Call take the cached branch; the path is
				// recorded only if the image now exists in dirPath.
				Save_Preferences.Save_Int(NotiPopupdata.getJsonfile(), noti_data.getIndex(), BmaPageOption.getinstance().shareActivity);
				String popPath=String.format("%s%s", noti_data.getDirPath(), noti_data.getImgfilename());
				if(new File(popPath).exists())
				{
					m_AdpopupPath=popPath;
				}
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG_DISMISS);
			}
		}); 
   }
}
