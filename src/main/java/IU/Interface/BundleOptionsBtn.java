/*
 * Builds one bundle button per database row for a page and adds each to the cocos2d layer. It also
 * serves as the listener for those buttons and for the option button. Downloads wait in
 * m_DownloadList, and only its head is ever started. The all-download path fills that queue and
 * sets the option button's all-download flag; the cancel paths clear both. Play requests either
 * launch BMA_II for an interaction bundle or pass movie paths and URLs to the shared activity
 * through its handler. setOptionButton must run before any method that uses optionbutton without a
 * null check, such as DownloadSeqensCheck or AllDownloadState.
 */
package IU.Interface;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import IU.Purchase.PurchaseAdapter;
import IU.Purchase.PurchaseOption;
import IU.Util.BundleData;
import IU.Util.ContainerMessage;
import IU.Util.IU_Tools;
import IU.Util.Setting;
import IU.Utill_interface.NewDownloadlListener;
import IU.Utill_interface.StatViewListener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import billing.db.DbAdapter;

import taltemex.cont.POLI_ENGLISH.BMA_II;
import taltemex.cont.POLI_ENGLISH.ContainerActivity;
import taltemex.cont.POLI_ENGLISH.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleOptionsBtn implements StatViewListener,NewDownloadlListener ,OptionButton.Controlistener,onCCLongTouch{
	private CCLayer m_cclayer = null;
	// 패키지 리스트
	public ArrayList<BundleButtonInfo> Bundle_icon_list = null;
	public OptionButton optionbutton = null;
	public int CurrentSene = 0;
	public int CurrentPage = 1;
	public ArrayList<BundleButtonInfo> m_DownloadList = null;
	public BundleButtonInfo mSeletBundler = null;
	/**
	 * Picks the scene and page from CONTAINER_LOAD_TYPE. "MAIN" takes p_index. "INTERATION" reads
	 * the SENE_INDEX and CURRENTPAGE extras of the load intent, falling back to the manager's
	 * current indices. Any other type uses those indices directly. Outside the "MAIN" case p_index
	 * is ignored.
	 */
	public BundleOptionsBtn(CCLayer layer, int p_index) {
		
		m_cclayer = layer;
		if (BmaManager.CONTAINER_LOAD_TYPE.equals("MAIN")) {//메인뷰
			CurrentPage = p_index;
		} else if (BmaManager.CONTAINER_LOAD_TYPE.equals("INTERATION")) {// 인터액션뷰
			CurrentSene = BmaManager.getInstance().mLoadIntent.getIntExtra("SENE_INDEX", BmaManager.currentSceneIndex);
			CurrentPage = BmaManager.getInstance().mLoadIntent.getIntExtra("CURRENTPAGE",BmaManager.currentPageIndex);
		} else {
			CurrentSene = BmaManager.currentSceneIndex;
			CurrentPage = BmaManager.currentPageIndex;
		}
		
		// The queue is created once here and is only added to, removed from or cleared afterwards.
		m_DownloadList = new ArrayList<BundleButtonInfo>();
		SetButton(CurrentPage);
	}
	
	public void setOptionButton(OptionButton ob) {
		optionbutton = ob;
		// Registers this object with the option button as its download listener.
		optionbutton.setDownloadlListener(this);
	}

	// 번들 버튼 생성
	public void SetButton(int p_index) {
		
		// A new list is started without detaching earlier buttons, which is why CreateBundleButton
		// calls button_Clean first.
		Bundle_icon_list = new ArrayList<BundleButtonInfo>();
		JSONArray jsarray = DbAdapter.getInstance().Get_Bundle_Cursor(p_index);
		for (int i = 0; i < jsarray.length(); i++) {
			try {
				JSONObject jsobj = jsarray.getJSONObject(i);
				// The row index i becomes the button's index, so a row that fails to parse leaves
				// a gap rather than shifting later buttons down.
				BundleButtonInfo bundle = new BundleButtonInfo(jsobj, p_index,i);
				// The same object is wired as start-view, option-control and long-touch listener,
				// so all button events come back to this class.
				bundle.setStartviewlistener(this);
				bundle.setOptButtonCtl(this);
				bundle.setOptionControlistener(this);
				bundle.setLongtouch(this);
				Bundle_icon_list.add(bundle);
				// Added at z-order 0 with tag 0.
				m_cclayer.addChild(bundle, 0, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		CurrentPage = p_index;
	}
	
	//번들 아이콘 업데이트
	public void BundlerIconUpdata() {
		// Bundle_icon_list is null after button_Clean, so this only works once SetButton has run
		// again.
		for (int i = 0; i < Bundle_icon_list.size(); i++) {
			Bundle_icon_list.get(i).UpdataButton();
		}
	}

	public void CreateBundleButton(int p_index) {
		button_Clean();
		SetButton(p_index);
	}

	public void button_Clean() {
		// Each button is detached with cleanup and then cleaned itself. Nulling the list makes a
		// second call do nothing.
		if (Bundle_icon_list != null) {
			for (int i = 0; i < Bundle_icon_list.size(); i++) {
				m_cclayer.removeChild(Bundle_icon_list.get(i), true);
				Bundle_icon_list.get(i).Clean();
			}
			Bundle_icon_list.clear();
			Bundle_icon_list = null;
		}
	}

	public void Clean() {
		 button_Clean();
		if (optionbutton != null) {
			optionbutton = null;
		}
	}

	public void InteractionStartView(String path) {
		// The flag is set before startActivity, so later taps do nothing for as long as it stays
		// true.
		if (!Setting.IS_STARTVIEW) {
			Intent i = new Intent(BmaPageOption.getinstance().shareActivity.getApplicationContext(), BMA_II.class);
			if (Setting.is_WideVersion) {
				i.putExtra("iswideviwercontents", true);
			}
			i.putExtra("bundlename", path);
			switch (PurchaseAdapter.Option) {
			case PurchaseOption.SAMSUNG://삼성태블릿
				i.putExtra("usespenonsamsungdisplay", true);
				break;
			default:
				break;
			}
			Setting.IS_STARTVIEW = true;
			// Sets the load type that the constructor's "INTERATION" branch checks.
			BmaManager.CONTAINER_LOAD_TYPE = "INTERATION";
			BmaPageOption.getinstance().shareActivity.startActivity(i);

		}
	}

	/**
	 * Collects data only from non-interaction buttons. A button in PLAY state adds its resolved
	 * content path, and every such button adds its download URL. Example: playable A and B plus
	 * downloadable C give paths "a,b," and URLs "uA,uB,uC,", so the two lists can differ in
	 * length.
	 */
	public void MoveViewStartView(String path,int start_index) {
		if (!Setting.IS_STARTVIEW) {
			SoundManager.getinstance().StopBGM();
			String full_path = "";
			String Real_Path = "";
			StringBuilder Real_Path_SB ;
			StringBuilder Real_URL_SB;
			Real_Path_SB = new StringBuilder();
			Real_URL_SB = new StringBuilder();
			
			String startPath = path;	
			for (int i = 0; i < Bundle_icon_list.size(); i++) {
					if(!Bundle_icon_list.get(i).getBundle_Type().equals("interaction")) {
							if (Bundle_icon_list.get(i).getCurrent_State() == BundleData.PLAY) {
								// Each directory is the part of the path before the last "/", so a
								// content path must contain a slash, or substring(0, -1) throws.
								String SD_Dir = Bundle_icon_list.get(i).getSDCardContantsPath().substring(0,Bundle_icon_list.get(i).getSDCardContantsPath().lastIndexOf("/"));
								String Divice_Dir = Bundle_icon_list.get(i).getContantsPath().substring(0,Bundle_icon_list.get(i).getContantsPath().lastIndexOf("/"));
								boolean is_sdDir = IU_Tools.getinstance().isContent(SD_Dir);
								boolean is_Divice_Dir = IU_Tools.getinstance().isContent(Divice_Dir);
								full_path = "";
								// The SD card copy wins when both directories exist; if neither
								// exists, full_path stays empty and an empty entry is still
								// appended.
								if (is_sdDir) {// 우선순위 SDCard
									full_path = IU_Tools.getinstance().RohAndMP4(Bundle_icon_list.get(i).getSDCardContantsPath());
								} else if (is_Divice_Dir) {// 디바이스 컨텐츠 있을경우
									full_path = IU_Tools.getinstance().RohAndMP4(Bundle_icon_list.get(i).getContantsPath());
								}
								Real_Path_SB.append(full_path).append(",");
								Real_Path += full_path;
								Real_Path += ",";
								
							}
							Real_URL_SB.append(Bundle_icon_list.get(i).getDownloadURL()).append(",");
					}
					
			}
			
			BmaPageOption.getinstance().shareActivity.MoviePath=Real_Path_SB.toString();
			BmaPageOption.getinstance().shareActivity.moveUrl=Real_URL_SB.toString();
			
			BmaPageOption.getinstance().shareActivity.StartMoviePath=startPath;
			// start_index indexes the full button list, not the filtered path list.
			BmaPageOption.getinstance().shareActivity.StartUrl = Bundle_icon_list.get(start_index).getDownloadURL();
			
			Setting.IS_STARTVIEW = true;
			
			// The activity fields are filled before this message is posted, so the handler reads
			// the new values.
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_MOVIEW);
			BmaManager.CONTAINER_LOAD_TYPE = "MOVIEW";
			
		}
	}

	public void AllDownloadCancel(Object obj) {
		Setting.getInstance();
		// Cancels with no confirmation dialog, the same as noDialogAllDownloadCancel.
		setAllDownloadCancel(obj);

	}

	public boolean AddDownloadSequens(Object obj) {
		BundleButtonInfo bundle = (BundleButtonInfo) obj;
		// Duplicates are ignored and insertion order is kept, so the first bundle added is the
		// first one started. The method always returns true.
		if(!m_DownloadList.contains(bundle)){
			m_DownloadList.add(bundle);
		}
		return true;
	}

	public void removeDownBundler(Object obj) {
		if (obj != null) {
			try {
				// A non-bundle object makes the cast fail; the exception is caught and printed.
				BundleButtonInfo bundle = (BundleButtonInfo) obj;
				if (m_DownloadList.contains(bundle)) {
					m_DownloadList.remove(bundle);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean NextDownload() {

		try {
			if (m_DownloadList.size() != 0) {

				// The head is started but not removed, so it must be dropped through
				// removeDownBundler before the next call, or the same bundle starts again.
				m_DownloadList.get(0).StartDownload();
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean DownloadSeqensCheck() {

		boolean is_Sequens = false;

		try {

			// An empty queue has side effects: the completion toast may be shown and the
			// all-download flag is reset. Exceptions are swallowed and give false.
			if (m_DownloadList.size() != 0) {
				is_Sequens = true;
			} else {
				is_Sequens = false;
				isAlldownloadMessage();
				m_DownloadList.clear();
				optionbutton.setAll_DowanloadState(false);
			}
		} catch (Exception e) {
		}

		return is_Sequens;

	}

	public boolean isAlldownloadMessage() {
		boolean ret = true;
		// Returns true only when the completion toast is shown, which requires the all-download
		// flag to still be set.
		if (optionbutton.isAll_DowanloadState()) {
			ContainerMessage.getinstance().Toast(R.string.all_download_complete);
		} else {
			if (optionbutton.isAll_DowanloadState()&& DbAdapter.getInstance().GetState_BundlerCount(BmaManager.currentPageIndex,BundleData.DOWNLOAD) <= 0) {
				ContainerMessage.getinstance().Toast(R.string.allfile_exist);
			} else {
				 ret = false;
			}
		}

		return ret;
	}

	public void AllDownloadStart() {
		try {
			// When the queue head is already downloading, the user is asked first; otherwise the
			// queue is filled at once. Any exception resets the flag.
			if (Is_Downloading()) {
				Alert_AllDownloadStart();
			} else {
				setAllDownload();
			}
		} catch (Exception e) {
            optionbutton.setAll_DowanloadState(false);
        }
	}

	private void setAllDownload() {

		// Queues each idle button in DOWNLOAD state that is not already queued, showing its pause
		// image. Example: buttons PLAY, DOWNLOAD and DOWNLOAD queue the last two, and the first of
		// those starts.
		for (BundleButtonInfo bundler : Bundle_icon_list) {
			if (bundler.getCurrent_State() == BundleData.DOWNLOAD
					&& !bundler.Is_Downloading()) {
				if (!m_DownloadList.contains(bundler)) {
					bundler.setIs_Downloading(false);
					bundler.setDownloadPauseImg();
					AddDownloadSequens(bundler);
				}

			}
		}
		// With nothing queued, DownloadSeqensCheck resets the flag instead, and the start branch
		// is skipped.
		if (DownloadSeqensCheck()) {

			// All Dwonload진행중
			if (!Is_Downloading()) {
				
				m_DownloadList.get(0).setDownloadResumeImg();
				m_DownloadList.get(0).StartDownload();
			}
			optionbutton.setAll_DowanloadState(true);
		} 
	}

	private void setAllDownloadCancel(Object obj) {
		try {

			// The flag is cleared first, so the empty-queue check below never shows the completion
			// toast.
			optionbutton.setAll_DowanloadState(false);

			if (obj != null) {
				// obj is cancelled here only when it is not queued, because the loop below cancels
				// every queued bundle.
				if (!m_DownloadList.contains(obj)) {
					BundleButtonInfo delebundler = (BundleButtonInfo) obj;
					delebundler.bundlerDownload_Cancel();
				}
			}

			if (DownloadSeqensCheck()) {
				if (m_DownloadList.size() > 0) {
					for (BundleButtonInfo bundle : m_DownloadList) {
						bundle.bundlerDownload_Cancel();
					}
				}

			}
			m_DownloadList.clear();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the page's buttons are rebuilt from the database.
			CreateBundleButton(CurrentPage);
		}

	}

	public boolean AllDownloadState() {
		return optionbutton.isAll_DowanloadState();
	}

	public void Alert_AllDownloadCancel(final Object obj) {
		// Runs on the UI thread. Only one dialog can open at a time, because the builder is kept
		// in the manager's shared dialog field and that field is cleared on No, on Yes or on the
		// back key.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					public void run() {
						if (BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog)) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
							BmaManager.getInstance().dialog = dialog;
							dialog.setCancelable(false);
							dialog.setMessage(R.string.alldownload_cancle)
									.setNegativeButton(R.string.no,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													BmaManager
															.getInstance().dialog = null;
												}
											})
									.setPositiveButton(R.string.yes,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface paramDialogInterface,
														int paramInt) {
													// Cancels the whole queue along with obj.
													setAllDownloadCancel(obj);
													BmaManager
															.getInstance().dialog = null;
												}
											});

							dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

								@Override
								public boolean onKey(
										DialogInterface dialog,
										int keyCode,
										KeyEvent event) {

									switch (keyCode) {

									case KeyEvent.KEYCODE_BACK:
										BmaManager.getInstance().dialoginterface
												.dismiss();
										BmaManager.getInstance().dialoginterface = null;
										BmaManager.getInstance().dialog = null;
										break;
									default:
										break;
									}

									// Returning false lets the key event keep propagating after
									// the dialog is dismissed.
									return false;
								}
							});

							// The shown dialog is kept so that the back-key handler can dismiss
							// it.
							BmaManager.getInstance().dialoginterface = dialog
									.show();
						}
					}
				});
	}

	public void Alert_AllDownloadStart() {

		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					public void run() {

						if (BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog)) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
							BmaManager.getInstance().dialog = dialog;
							dialog.setCancelable(false);
							dialog.setMessage(R.string.download_cancle_and_alldownload)
									.setNegativeButton(R.string.no,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													BmaManager
															.getInstance().dialog = null;
												}
											})
									.setPositiveButton(R.string.yes,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface paramDialogInterface,
														int paramInt) {
													// Fills and starts the queue without cancelling the
													// download already running.
													setAllDownload();
													BmaManager
															.getInstance().dialog = null;
												}
											});

							dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

								@Override
								public boolean onKey(
										DialogInterface dialog,
										int keyCode,
										KeyEvent event) {

									switch (keyCode) {

									case KeyEvent.KEYCODE_BACK:
										BmaManager
												.getInstance().dialoginterface
												.dismiss();
										BmaManager.getInstance().dialoginterface = null;
										BmaManager.getInstance().dialog = null;
										break;
									default:
										break;
									}

									return false;
								}
							});

							BmaManager.getInstance().dialoginterface = dialog
									.show();
						}

					}
				});
	}

	public boolean Is_Downloading() {
		boolean is_Downloading = false;
		if (m_DownloadList != null && m_DownloadList.size() > 0) {
			// Only the state of the queue head is reported.
			is_Downloading = m_DownloadList.get(0).Is_Downloading();
		}
		return is_Downloading;
	}

	public void StartSingleDownload() {
		if (m_DownloadList != null && m_DownloadList.size() > 0) {
			// Behaves like NextDownload, but with no exception handling and no result.
			m_DownloadList.get(0).StartDownload();
		}
	}

	@Override
	public boolean is_DeleteState() {
		// These listener methods answer false, or do nothing, when no option button is set.
		return optionbutton != null ? optionbutton.isDeleteState():false;
	}

	@Override
	public boolean is_AllplayState() {
		return optionbutton != null ? optionbutton.isAll_PlayState():false;
	}

	@Override
	public void AddDeleteContantPath(String key, String f_path) {
		if(optionbutton != null) {
			optionbutton.AddDeletePath(key, f_path);
		}
	}

	@Override
	public void RemoveDeleteContantName(String key) {
		if(optionbutton != null) {
			optionbutton.RemoveDeletePath(key);
		}
	}

	@Override
	public void DeleteCall(HashMap<String, String> deletlist) {
		// Runs between the loading-dialog show and dismiss messages. For each button named in
		// deletlist, it deletes the cache folder (cache root plus bundle name) and the mapped
		// content path. It then resets the button to DOWNLOAD state, refreshes its image and drops
		// its pending delete entry.
		BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG);
		for (BundleButtonInfo bundler : Bundle_icon_list) {
			String name = bundler.getBundleName();
			if (deletlist.containsKey(name)) {
				StringBuilder sb= new StringBuilder();
				sb.append(BundleButtonInfo.getSDcardCachForder()).append(bundler.getBundleName());
				IU_Tools.getinstance().DeleteDir(sb.toString());
				IU_Tools.getinstance().DeleteDir(deletlist.get(name));
				bundler.bundlerStateUpdate(BundleData.DOWNLOAD);
				bundler.UpdataBundleImgState();
				RemoveDeleteContantName(name);
			}
		}
		BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG_DISMISS);
	}
	@Override
	public void noDialogAllDownloadCancel(Object obj) {
		setAllDownloadCancel(obj);
	}

	@Override
	public void CClongTouch(MotionEvent event, CCMenuItem item) {
		// A long touch opens the delete alert, but only while no start view is active.
		if(optionbutton != null && !Setting.IS_STARTVIEW) {
			optionbutton.AlertBundlerDelete();
		}
	}
}
