/*
 * Builds an overlay menu of option buttons on a scene layer: all-download, auto-play, delete,
 * back, pack and link. It swaps each button's images and flags as the buttons are pressed. It also
 * implements NewDownloadlListener by forwarding each call to a separate downloadlListener when one
 * is set. Checks gate the actions: a running download blocks delete, back, pack and link, and
 * delete mode blocks all-download. Deleting runs in order: DeleteOption turns delete mode on,
 * paths collect through AddDeletePath, a second press opens a confirm dialog, OK adds a kids-lock
 * layer, and a successful kidsLockMessge hands the list to the Controlistener on a new thread.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Layer.CCKidsLock;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import IU.Layer.Scene;
import IU.Util.BundleData;
import IU.Util.ContainerMessage;
import IU.Util.IU_Tools;
import IU.Util.Setting;
import IU.Utill_interface.NewDownloadlListener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import billing.db.DbAdapter;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;
import taltemex.cont.POLI_ENGLISH.R;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;

/** 
 * IU option button
 */
public class OptionButton extends Interface implements NewDownloadlListener,CCKidsLock.KidsLockListener{

	/**
	 * Each button stays null when its normal image path is null, and every later add or cleanup
	 * checks for null first; only the first constructor can create m_linkbtn.
	 */
	private CCMenuItemImage m_Alldownloadbtn=null;
	private CCMenuItemImage m_Allplaybtn=null;
	private CCMenuItemImage m_Deletebtn=null;
	
	private CCMenuItemImage m_backbtn=null;
	private CCMenuItemImage m_Packbtn=null;
	private CCMenuItemImage m_linkbtn=null;
	
	/**
	 * m_Layer and m_Scene point at the same object; m_Scene is the cast view used to turn touch on
	 * and off, and Clean sets both to null.
	 */
	private CCLayer m_Layer=null;
	private Scene m_Scene = null;
	
	/**
	 * Holds the current kids-lock layer; addKidsLook replaces it each time and also stores it in
	 * BmaManager.kidslock.
	 */
	public CCKidsLock lock = null;
	
	/**
	 * Keyed by bundle tag; emptied when the delete dialog is cancelled or closed with the back
	 * key, and passed whole to DeleteCall on success; the back-only constructor leaves it null.
	 */
	private HashMap<String, String> m_DeleteList = null; //delete  completed downloads in list are saved. 
	
	
	//button property
	private boolean  All_DowanloadState = false;        // all download start state 
	/**
	 * Seeded from BmaManager.currentIsmoview by both constructors; AllplayOption writes the new
	 * value to both this flag and that global.
	 */
	private boolean  All_PlayState = true;             //autoplay  on/off state
	/**
	 * While true, isDeleteMessage refuses to start an all-download and shows a toast instead.
	 */
	private boolean  DeleteState = false;            // delete button on/off state
	
	
	//image name
	private String Nomal_Alldown = "";
	/**
	 * Pressed image for the all-download on state, used only by ChangeAlldownloadImg; the
	 * constructors load that button with the normal image for both states.
	 */
	private String Push_Alldown = "";
	
	private String Nomal_Allplay="";
	private String Push_Allplay="";
	
	private String Nomal_delete="";
	private String Push_delete="";
	
	/**
	 * Paths stay empty strings unless a constructor resolves them through Setting.getBtnImagePath;
	 * the back-only constructor resolves only the back pair.
	 */
	private String Nomal_back="";
	private String Push_back="";
	
	private String Nomal_Pack="";
	private String Push_Pack="";
	
	//callback
	public interface Controlistener{
		/**
		 * Called from the worker thread started in kidsLockMessge, with the whole map of tag to
		 * file path chosen for deletion.
		 */
		public void DeleteCall(HashMap<String, String> list);
		public void AddDeleteContantPath(String Tag, String f_path);
		public void RemoveDeleteContantName(String Tag);
		
		public boolean is_AllplayState();
		public boolean is_DeleteState();
	}
	/**
	 * When null, a confirmed delete still resets the delete button image but removes nothing.
	 */
	private Controlistener controllistener = null;
	private boolean VIEW_ON = true;
	/**
	 * Every NewDownloadlListener override in this class forwards to this field; while it is null
	 * the boolean queries return false and the actions do nothing.
	 */
	public NewDownloadlListener downloadlListener = null;
	
	/**
	 * OptionButton constructor with all buttons
	 * @param layer :scene object
	 */
	public OptionButton(CCLayer layer){
		
		// The auto-play flag mirrors the global setting so the button image chosen below matches
		// it.
		All_PlayState = BmaManager.currentIsmoview;
		
		menu = new MiniMenu();
		menu.setAnchorPoint(0f, 0f);
		menu.setPosition(0f, 0f);
		
		//scene 인스턴스를 전달 받는다.
		m_Scene = (Scene)layer;
		// The layer must be a Scene, or the cast above throws ClassCastException.
		m_Layer = layer;
		
		
        //image path load
			Nomal_Alldown = Setting.getInstance().getBtnImagePath("down_normal", "Optionbutton/");
			Push_Alldown = Setting.getInstance().getBtnImagePath("down_push", "Optionbutton/");
			
			Nomal_Allplay = Setting.getInstance().getBtnImagePath("play_normal", "Optionbutton/");
			Push_Allplay = Setting.getInstance().getBtnImagePath("play_push", "Optionbutton/");
			
			Nomal_delete = Setting.getInstance().getBtnImagePath("waste_normal", "Optionbutton/");
			Push_delete = Setting.getInstance().getBtnImagePath("waste_push", "Optionbutton/");
			
			Nomal_back = Setting.getInstance().getBtnImagePath("sceneback_normal", "Optionbutton/");
			Push_back = Setting.getInstance().getBtnImagePath("sceneback_push", "Optionbutton/");
			
			Nomal_Pack = Setting.getInstance().getBtnImagePath("point_normal", "Optionbutton/");
			// The pack button uses the same normal image for both states, so pressing it shows no
			// image change.
			Push_Pack = Setting.getInstance().getBtnImagePath("point_normal", "Optionbutton/");
			
	    
	    //image 파일 세팅
				m_Packbtn = BMAImgClass.itemLoad(Nomal_Pack, Push_Pack, getCallFunction(), "PackButton");
			
            // All-download starts with the normal image in both states; ChangeAlldownloadImg
            // switches it when setAll_DowanloadState runs.
            if(Nomal_Alldown !=null){
	            m_Alldownloadbtn = BMAImgClass.itemLoad(Nomal_Alldown, Nomal_Alldown, getCallFunction(), "AllDownload");
            }
		    
		    // When auto-play is already on, the button starts with the pressed image so it matches
		    // All_PlayState.
		    if(BmaManager.currentIsmoview==true){
		    	if(Push_Allplay !=null){
				    m_Allplaybtn = BMAImgClass.itemLoad(Push_Allplay, Push_Allplay, getCallFunction(), "AllPlay");
		    	}
		    }else{
		    	if(Nomal_Allplay !=null){
		    		m_Allplaybtn = BMAImgClass.itemLoad(Nomal_Allplay, Nomal_Allplay, getCallFunction(), "AllPlay");
		    	}
		    }
	        
	        if(Nomal_delete !=null){ 
	        	m_Deletebtn = BMAImgClass.itemLoad(Nomal_delete, Nomal_delete, getCallFunction(), "DeleteBundle");
	        }
	       
	        if(Nomal_back != null){
	        	m_backbtn = BMAImgClass.itemLoad(Nomal_back, Push_back, getCallFunction(), "BackPress");
	        }
	        
	         // Reads entries 0 and 1 as the normal and pressed link images, so the setting needs
	         // at least two entries whenever it is non-empty.
	         if(Setting.getInstance().link_button.length != 0){
	        	 String nomal_link = Setting.getInstance().LinkBtnDirPath + Setting.getInstance().link_button[0];
	        	 String push_link = Setting.getInstance().LinkBtnDirPath + Setting.getInstance().link_button[1];
	        	 m_linkbtn = BMAImgClass.itemLoad(nomal_link, push_link, getCallFunction(), "Link");
	         }
	        
	        
	        //Delete contant file path save  
	        m_DeleteList = new HashMap<String, String>();
	        
		    //setting menu add
	        if(m_Alldownloadbtn != null){
	        	// Items go into the menu in a fixed order (download, play, delete, back, pack,
	        	// link); null items are skipped.
	        	menu.addChild(m_Alldownloadbtn);
	        }
	        if(m_Allplaybtn != null){
	        	menu.addChild(m_Allplaybtn);
	        }
	        if(m_Deletebtn != null){
	        	menu.addChild(m_Deletebtn);
	        }
	        if(m_backbtn != null){
	        	menu.addChild(m_backbtn);
	        }
	        if(m_Packbtn != null){
	        	menu.addChild(m_Packbtn);
	        }
	        if(m_linkbtn != null){
	        	menu.addChild(m_linkbtn);
	        }
	        
	        // Visibility is applied before the menu goes onto the layer, so hidden buttons never
	        // show for a frame.
	        buttonVisible();
	        // The menu is added at z-order 8 with tag 8, which places it below the kids-lock layer
	        // at 210000.
	        m_Layer.addChild(menu, 8, 8);
	}

	/**
	 * OptionButton constructor
	 * @param layer :scene object
	 * @param onlyBack : true - only back button type    false - option button type
	 */
	public OptionButton(final CCLayer layer, boolean onlyBack){
		
		All_PlayState = BmaManager.currentIsmoview;
		
		menu = new MiniMenu();
		menu.setAnchorPoint(0f, 0f);
		menu.setPosition(0f, 0f);
		
		//scene 인스턴스를 전달 받는다.
		m_Scene = (Scene)layer;
		m_Layer = layer;
		
		
		// With onlyBack true, only the back button is built, so m_DeleteList stays null and no
		// link button exists.
		if(!onlyBack){
	        //image path load
				Nomal_Alldown = Setting.getInstance().getBtnImagePath("down_normal", "Optionbutton/");
				Push_Alldown = Setting.getInstance().getBtnImagePath("down_push", "Optionbutton/");
				
				Nomal_Allplay = Setting.getInstance().getBtnImagePath("play_normal", "Optionbutton/");
				Push_Allplay = Setting.getInstance().getBtnImagePath("play_push", "Optionbutton/");
				
				Nomal_delete = Setting.getInstance().getBtnImagePath("waste_normal", "Optionbutton/");
				Push_delete = Setting.getInstance().getBtnImagePath("waste_push", "Optionbutton/");
				
				Nomal_back = Setting.getInstance().getBtnImagePath("sceneback_normal", "Optionbutton/");
				Push_back = Setting.getInstance().getBtnImagePath("sceneback_push", "Optionbutton/");
				
				Nomal_Pack = Setting.getInstance().getBtnImagePath("point_normal", "Optionbutton/");
				Push_Pack = Setting.getInstance().getBtnImagePath("point_normal", "Optionbutton/");
				
		    
		    //image 파일 세팅
					m_Packbtn = BMAImgClass.itemLoad(Nomal_Pack, Push_Pack, getCallFunction(), "PackButton");
				
	            if(Nomal_Alldown !=null){
		            m_Alldownloadbtn = BMAImgClass.itemLoad(Nomal_Alldown, Nomal_Alldown, getCallFunction(), "AllDownload");
	            }
			    
			    if(BmaManager.currentIsmoview==true){
			    	if(Push_Allplay !=null){
					    m_Allplaybtn = BMAImgClass.itemLoad(Push_Allplay, Push_Allplay, getCallFunction(), "AllPlay");
			    	}
			    }else{
			    	if(Nomal_Allplay !=null){
			    		m_Allplaybtn = BMAImgClass.itemLoad(Nomal_Allplay, Nomal_Allplay, getCallFunction(), "AllPlay");
			    	}
			    }
		        
		        if(Nomal_delete !=null){ 
		        	m_Deletebtn = BMAImgClass.itemLoad(Nomal_delete, Nomal_delete, getCallFunction(), "DeleteBundle");
		        }
		        
		        if(Nomal_back != null){
		        	m_backbtn = BMAImgClass.itemLoad(Nomal_back, Push_back, getCallFunction(), "BackPress");
		        }
		        
		        //Delete contant file path save  
		        m_DeleteList = new HashMap<String, String>();
		        
			    //setting menu add
		        if(m_Alldownloadbtn != null){
		        	menu.addChild(m_Alldownloadbtn);
		        }
		        if(m_Allplaybtn != null){
		        	menu.addChild(m_Allplaybtn);
		        }
		        if(m_Deletebtn != null){
		        	menu.addChild(m_Deletebtn);
		        }
		        if(m_backbtn != null){
		        	menu.addChild(m_backbtn);
		        }
		        if(m_Packbtn != null){
		        	menu.addChild(m_Packbtn);
		        }
		}else{
			//back button
			Nomal_back = Setting.getInstance().getBtnImagePath("sceneback_normal", "Optionbutton/");
			Push_back = Setting.getInstance().getBtnImagePath("sceneback_push", "Optionbutton/");
			// A null normal path leaves the menu empty in back-only mode.
			if(Nomal_back != null){
	        	m_backbtn = BMAImgClass.itemLoad(Nomal_back, Push_back, getCallFunction(), "BackPress");
			}
	        if(m_backbtn != null){
	        	menu.addChild(m_backbtn);
	        }
		}
		
		// buttonVisible only touches the play and pack buttons, so in back-only mode this call
		// changes nothing.
		buttonVisible();
		m_Layer.addChild(menu, 8, 8);
		
	}
	
	/**
	 * option button object clear
	 */
	public void Clean(){
		// The menu is detached from the layer before its children are cleaned; after Clean the
		// layer and scene are null, so this object must not be used again.
		m_Layer.removeChild(menu, true);
		
		if(menu !=null){
			menu.removeAllChildren(true);
			menu.cleanup();
			menu = null;
		}
		
		if(m_Alldownloadbtn != null){
			m_Alldownloadbtn.cleanup();
			m_Alldownloadbtn = null;
		}
		
		if(m_Allplaybtn != null){
			m_Allplaybtn.cleanup();
			m_Allplaybtn = null;
		}
		if(m_Deletebtn != null){
			m_Deletebtn.cleanup();
			m_Deletebtn = null;
		}
		
		if(m_backbtn != null){
			m_backbtn.cleanup();
			m_backbtn = null;
		}
		
		if(m_linkbtn!= null){
			m_linkbtn.cleanup();
			m_linkbtn = null;
		}
		
		
		
		//button property 
		All_DowanloadState = false;
		// Only the local flag is reset; BmaManager.currentIsmoview keeps its value, so the next
		// OptionButton starts from the global setting.
		All_PlayState = false;
		DeleteState = false;
		
       //scene
		m_Layer = null;
		m_Scene = null;
	}
	
	/**
	 * callback
	 * @param controllistener interface
	 */
	public void setControllistener(Controlistener controllistener){
		this.controllistener = controllistener;
	}
	
	public Controlistener getControllistener(){
		return this.controllistener;
	}
	
	/**
	 * call main or sub object
	 * scene delete button on/off 
	 */
	public void DeleteOption(){
		//현재 다운로드 중 임을 알려 준다.
		if(is_DownloadingMessage()){
			// The checks run in order: a running download comes first, then whether the page has
			// any played bundles. Either failure shows a toast and leaves delete mode as it was.
			return ;
		}
		
		// 삭제 On 버튼을 눌렀을대 다운로드 파일이 채워져 있는지 체크 한다.
		if(isDeleteCheck() == false){
			return ;
		}
		
		
		//버튼이 눌린 상태가 아니면
		if(DeleteState == false){
			//delete on
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Optionbtn_on);  //button push sound
			
			// Turning delete mode on only changes the image and flag; bundles are then added
			// through AddDeletePath.
			setDeletePushImg();
			
		}else if(DeleteState){
			//delete off
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Optionbtn_off); //button push sound
			
			// Turning off with selections, say two tags, opens the confirm dialog and leaves the
			// mode on for now; with no selections it simply returns to the normal image.
			if(m_DeleteList.size() != 0){
				AlertDelete();
			}else{
				setDeleteNomarImg();
			}
		}
	}
	
	/**
	 * Same off path as DeleteOption, but with no sound and no download or count checks.
	 */
	public void AlertBundlerDelete(){
		if(m_DeleteList.size() != 0){
			AlertDelete();
		}else{
			setDeleteNomarImg();
		}
	}
	
	/**
	 * Returns true and shows a toast if a single download or an all-download is running; the
	 * all-download message wins when both are true.
	 */
	private boolean is_DownloadingMessage(){
		boolean isType = false;
		
		if(downloadlListener != null){
			if(downloadlListener.Is_Downloading() || downloadlListener.AllDownloadState()){
				if(downloadlListener.AllDownloadState()){
					ContainerMessage.getinstance().Toast(R.string.downloading_allfile);
				}else{
					ContainerMessage.getinstance().Toast(R.string.downloading);
				}
				isType = true;
			}
		}
		
		return isType;
	}
	
	/**
	 * call main or sub object
	 * scene batk button on/off 
	 */
    public void LoadMain(){
    	// The sound plays before the download check, so a blocked back press still makes the
    	// sound.
    	SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_BackBtn);
    	
    	//현재 다운로드 중 임을 알려 준다.
    	if(is_DownloadingMessage()){
			return ;
		}
    	
        // The load type is set before GO_View is called.
        BmaManager.CONTAINER_LOAD_TYPE = "MAIN";
        BmaManager.getInstance().GO_View("MAIN");
    	
    }

	
    //deletebtn change delete push img
    private void setDeletePushImg(){
    	// Both the normal and selected images are replaced so the button looks pressed whether or
    	// not it is touched; a new sprite is loaded on each call.
    	m_Deletebtn.setNormalImage(BMAImgClass.spriteLoad(Push_delete));
		m_Deletebtn.setSelectedImage(BMAImgClass.spriteLoad(Push_delete));  //delete button on 
		
		DeleteState = true;
    }
    
    //deletebtn change delete nomar img
    public void setDeleteNomarImg(){
    	// Public because the delete worker thread in kidsLockMessge calls it after DeleteCall
    	// returns.
    	m_Deletebtn.setNormalImage(BMAImgClass.spriteLoad(Nomal_delete));
	 	m_Deletebtn.setSelectedImage(BMAImgClass.spriteLoad(Nomal_delete));  // delete button off 
	 	
	 	DeleteState = false;
    }
	
    
    //all play button onclick
    public void AllplayOption(){
    	// Toggles auto-play; only turning it on shows the info toast. The global is updated so
    	// other screens and later instances see the same state.
    	if(All_PlayState == false){
    		//autoplay button on 
    		ContainerMessage.getinstance().Toast(R.string.AllPlayMessage); 
			
    		m_Allplaybtn.setNormalImage(BMAImgClass.spriteLoad(Push_Allplay));
			m_Allplaybtn.setSelectedImage(BMAImgClass.spriteLoad(Push_Allplay));
			
			All_PlayState = true;
			BmaManager.currentIsmoview = true;
			
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Optionbtn_on);  //button push sound
			
    	}else{
    		//autoplay button off 
    		m_Allplaybtn.setNormalImage(BMAImgClass.spriteLoad(Nomal_Allplay));
			m_Allplaybtn.setSelectedImage(BMAImgClass.spriteLoad(Nomal_Allplay));
			
			All_PlayState = false;
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Optionbtn_off);  //button push sound
			
			BmaManager.currentIsmoview = false;
    	}
    	
    }
	
    //all downloas button state ,and image change
    private void ChangeAlldownloadImg(){
    	
    	// Does nothing when the all-download button was never built.
    	if(m_Alldownloadbtn != null){
	    	if(All_DowanloadState == true){
	    		//all download button onstate
	    		m_Alldownloadbtn.setNormalImage(BMAImgClass.spriteLoad(Push_Alldown));
		    	m_Alldownloadbtn.setSelectedImage(BMAImgClass.spriteLoad(Push_Alldown));
	    	}else{
	    		// all download button offstate
	    		m_Alldownloadbtn.setNormalImage(BMAImgClass.spriteLoad(Nomal_Alldown));
		    	m_Alldownloadbtn.setSelectedImage(BMAImgClass.spriteLoad(Nomal_Alldown));
	    	}
    	}
    }
	
    
    public void buttonVisible(){
    	if(m_Allplaybtn != null){
	    	// Auto-play is hidden when the configured index equals the current page index, while
	    	// pack is compared against the current scene index; for example, a setting of 0 on
	    	// page 0 hides auto-play.
	    	if(Setting.option_Allplay_inVisible ==  BmaManager.currentPageIndex){
				m_Allplaybtn.setVisible(false);
			}else{
				m_Allplaybtn.setVisible(true);
			}
    	}
		if(m_Packbtn != null){
			if(Setting.option_Pack_inVisible == BmaManager.currentSceneIndex){
				m_Packbtn.setVisible(false);
			}else{
				m_Packbtn.setVisible(true);
			}
		}
    }
    
    public void LinkButtonShow(int page){
    	if(m_linkbtn != null){
    		// Only page 1 shows the link button; any other value hides it.
    		if(1 == page){
    			m_linkbtn.setVisible(true);
    		}else{
    			m_linkbtn.setVisible(false);
    		}
    	}
    }
	
	//button state 
    //pack button onclick
    public void PackOption(){
		if(is_DownloadingMessage()){
			return ;
		}
		
		// Touch on the scene is turned off before the buy popup opens, so the buttons underneath
		// cannot be pressed while it is up.
		m_Scene.setTouchDisable();
		
		Popup buyPopup = new Popup(m_Scene);
		buyPopup.createBuyPopup();
    }
    
    //all downloas button state
    public boolean isAll_DowanloadState() {
		return All_DowanloadState;
	}

    //all downloas button state ,and image change
	public void setAll_DowanloadState(boolean all_DowanloadState) {
		// Unlike the other setters, this one also updates the button image right away.
		All_DowanloadState = all_DowanloadState;
		
		ChangeAlldownloadImg();
	}

	public boolean isAll_PlayState() {
		return All_PlayState;
	}

	/**
	 * Changes only the flag; the auto-play image and BmaManager.currentIsmoview are not updated.
	 */
	public void setAll_PlayState(boolean all_PlayState) {
		this.All_PlayState = all_PlayState;
	}

	public boolean isDeleteState() {
		return DeleteState;
	}

	/**
	 * Changes only the flag; the delete button image keeps whatever it showed.
	 */
	public void setDeleteState(boolean deleteState) {
		this.DeleteState = deleteState;
	}

	/**
	 * The first path stored for a key wins: after adding ("a", "/x") and then ("a", "/y"), "a"
	 * still maps to "/x". Nothing happens when the map is null, as in back-only mode.
	 */
	public void AddDeletePath(String key, String f_path){
		
		if(m_DeleteList != null){
			if(m_DeleteList.size() > 0){
				if(!m_DeleteList.containsKey(key)){
					m_DeleteList.put(key,  f_path);
				}
			}else{
				m_DeleteList.put(key,  f_path);
			}
			
		}
	}
	
	/**
	 * Removes the key if present; on an empty map the clear has no effect.
	 */
	public void RemoveDeletePath(String key){
		if(m_DeleteList != null){
			if(m_DeleteList.size() > 0){
				if(m_DeleteList.containsKey(key)){
					m_DeleteList.remove(key);
				}
			}else{
				m_DeleteList.clear();
			}
			
		}
	}
	
	
	/*
	 * Scene Download Manager interface
	 */
    
    public void setDownloadlListener(NewDownloadlListener downloadlListener) {
		this.downloadlListener = downloadlListener;
	}
    
    @Override
	public void AllDownloadCancel(Object Type) {
    	// Type is ignored; instead of cancelling right away, this shows a confirm dialog, and the
    	// cancel happens on Yes.
    	if(downloadlListener != null){
    		Alert_AllDownloadCancel();
    	}
	}

	@Override
	public boolean AddDownloadSequens(Object _bdData) {
		boolean is_sequens = false;
		
		if(downloadlListener != null){
			// Each forwarding method returns false, or does nothing, when no delegate is set.
			is_sequens = downloadlListener.AddDownloadSequens(_bdData);
		}
		
		return is_sequens;
	}

	@Override
	public boolean NextDownload() {
		boolean is_NextDownload = false;
		
		if(downloadlListener != null){
			is_NextDownload = downloadlListener.NextDownload();
		}
		
		return is_NextDownload;
	}

	@Override
	public boolean DownloadSeqensCheck() {
		boolean is_sequens = false;
		
		if(downloadlListener != null){
			is_sequens = downloadlListener.DownloadSeqensCheck();
		}
		
		return is_sequens;
	}

	@Override
	public void AllDownloadStart() {
		
		// Checks run in order: delete mode on, no network, then no bundles left to download; each
		// returns early.
		if(isDeleteMessage()){
			return ;
		}
		
		if(!IU_Tools.getinstance().networkConnect()){
			return ;
		}
		
		if(isDownloadCheck() == false){
		 return ;
		}
		
		
		if(downloadlListener != null){
			
			// Acts as a toggle. If an all-download is already running, it is cancelled at once
			// without the confirm dialog; otherwise one starts.
			if(downloadlListener.AllDownloadState()){
				downloadlListener.AllDownloadCancel(null);
			}else{
				downloadlListener.AllDownloadStart();
			}
		}
	}

	@Override
	public boolean AllDownloadState() {
		boolean is_state = false;
		
		if(downloadlListener != null){
			is_state = downloadlListener.AllDownloadState();
		}
		
		return is_state;
	}

	private boolean isDeleteMessage(){
		boolean is_deleteState = false;
		
		if(isDeleteState() == true){
			is_deleteState = true;
	    	ContainerMessage.getinstance().Toast(R.string.open_delete_button);
	    }
		return is_deleteState;
    }
	
	private boolean isDeleteCheck(){
		// Counts bundles on the current page that are in BundleData.PLAY state; a count of zero or
		// less shows a toast and returns false.
		boolean isdownload = true;
		
		// bundler count of state 3 on the current page
		if(DbAdapter.getInstance().GetState_BundlerCount(BmaManager.currentPageIndex, BundleData.PLAY) <= 0){
			ContainerMessage.getinstance().Toast(R.string.deletefilesnothing);
			isdownload = false;
		}else{
			isdownload = true;
		}
		
		return isdownload;
	}
	
	private boolean isDownloadCheck(){
		
		// Counts bundles on the current page that are in BundleData.DOWNLOAD state; a count of
		// zero or less means nothing is left to fetch.
		boolean isdownload = true;
		
		// bundler count of state 2 on the current page
		if(DbAdapter.getInstance().GetState_BundlerCount(BmaManager.currentPageIndex, BundleData.DOWNLOAD) <= 0){
			ContainerMessage.getinstance().Toast(R.string.allfile_exist);
			isdownload = false;
		}else{
			isdownload = true;
		}
		
		return isdownload;
	}
	
	/*
	 *  all download cancel alert dialog
	 */
	public void Alert_AllDownloadCancel() {
			
			// Android dialogs must be built on the UI thread. The builder is stored in
			// BmaManager.dialog, and the dialog is only built while BmaManager.is_Null accepts
			// that field; every exit path sets the field back to null.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				
				 @Override
				 public void run() {
					 
					 if (BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog)){
						    AlertDialog.Builder dialog = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
							BmaManager.getInstance().dialog = dialog;
							dialog.setCancelable(false);
							
							dialog.setMessage(R.string.alldownload_cancle)
							// 확인 버튼 클릭시 설정
							.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface paramDialogInterface, int paramInt) {
									
									// Yes cancels through the delegate directly.
									downloadlListener.AllDownloadCancel(null);
									BmaManager.getInstance().dialog = null;
								}
							})
								// 취소 버튼 클릭시 설정
							.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									BmaManager.getInstance().dialog = null;
								}
							});
							
							// Backkey Listener
							dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						 		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						    
									switch(keyCode){
									
									case KeyEvent.KEYCODE_BACK:
										// The back key dismisses the dialog through
										// BmaManager.dialoginterface, which holds the shown dialog
										// returned by show() below.
										BmaManager.getInstance().dialoginterface.dismiss();
										BmaManager.getInstance().dialoginterface =null;
										BmaManager.getInstance().dialog = null;
										break;
									}
									// Returning false lets the key event continue to default
									// handling after the fields are cleared.
									return false;
								}
							});
							
							BmaManager.getInstance().dialoginterface =  dialog.show();       
					 
		      }
	        }
	    });
	}

	@Override
	public boolean Is_Downloading() {
		boolean is_downloading= false;
		
		if(downloadlListener != null){
			is_downloading = downloadlListener.Is_Downloading();
		}
		
		return is_downloading;
	}
    
    @Override
	public void StartSingleDownload() {
		if(downloadlListener != null){
			downloadlListener.StartSingleDownload();
    	}
	}
    
	@Override
	public void removeDownBundler(Object obj) {
		if(downloadlListener != null){
			downloadlListener.removeDownBundler(obj);
    	}
	}
	
	
	
	//TODO 삭제가 선택된 bundler 삭제 처리
	//TODO download mode 처리, 팝업 처리 
	//TODO THREAD 처리
	
	/*
	 * delete bundler alert dialog
	 */
	public void AlertDelete() {
			
			// Runs on the UI thread and uses the same BmaManager.dialog field as the all-download
			// dialog, so the two cannot be open together.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				
				 @Override
				 public void run() {
					 
					 if (BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog)){
						    AlertDialog.Builder dialog = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
							BmaManager.getInstance().dialog = dialog;
							dialog.setCancelable(false);
							
							dialog.setMessage(R.string.deletefiles)
							// 확인 버튼 클릭시 설정
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface paramDialogInterface, int paramInt) {
									
									//삭제할 파일 리스트를 업데이트 합니다.
									addKidsLook();
									// OK keeps m_DeleteList for kidsLockMessge and keeps touch off
									// until the kids lock reports back.
									m_Scene.setTouchDisable();
									
									BmaManager.getInstance().dialog = null;
								}
							})
								// 취소 버튼 클릭시 설정
							.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which) {
									
									// Cancel drops every selection and turns touch back on, but
									// delete mode and its pressed image stay on.
									m_DeleteList.clear();
									m_Scene.setTouchEnable();
									
									BmaManager.getInstance().dialog = null;
								}
							});
							
							// Backkey Listener
							dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						 		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						    
									switch(keyCode){
									
									case KeyEvent.KEYCODE_BACK:
										m_DeleteList.clear();
										m_Scene.setTouchEnable();
										
										BmaManager.getInstance().dialoginterface.dismiss();
										BmaManager.getInstance().dialoginterface =null;
										BmaManager.getInstance().dialog = null;
										break;
									}
									return false;
								}
							});
							
							BmaManager.getInstance().dialoginterface =  dialog.show();       
					 
		      }
	        }
	    });
	}

    //Kids lock add
	public void addKidsLook() {
        // Any earlier lock is removed from the layer and released before the new one is made, so
        // at most one lock layer is attached.
        m_Layer.removeChild(lock, true); 
		
		if(lock != null){
			BmaManager.getInstance().kidslock = null;
			lock.removeAllChildren(true);
			lock = null;
		}
		
		lock = new CCKidsLock();
		lock.set_BGImg(m_Layer, this);
		
		//Kidslock callback 설정
		
		BmaManager.getInstance().kidslock = lock;
		// z-order and tag 210000 place the lock above the menu, which sits at 8.
		m_Layer.addChild(lock, 210000, 210000);
		
	}

	/* NEW Kids lock messages
	 * kids lock callback messages
	 */
	@Override
	public void kidsLockMessge(boolean is_succes) {
		// On success, deletion runs on a new thread, with loading-dialog show and dismiss messages
		// sent to the activity handler around it; on failure the list and delete mode stay as they
		// are.
		if(is_succes == true){
			//삭제를 진행하며 container delete contant will null setting
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// delete contents start message
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG);
					
					if(controllistener !=null){
						controllistener.DeleteCall(m_DeleteList);
					}
					
					setDeleteNomarImg();
					
					// delete contents finish message
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG_DISMISS);
				}
			}).start();
		}
		
		// Touch is turned back on in both cases, right away, without waiting for the delete thread
		// to finish.
		m_Scene.setTouchEnable();
	}

	/*
	 * re : all download cancle popup no
	 */
	@Override
	public void noDialogAllDownloadCancel(Object Type) {
		// Cancels an all-download without asking first, unlike AllDownloadCancel.
		if(downloadlListener != null){
			downloadlListener.AllDownloadCancel(null);
		}
	}
	
	
	//application link
	public void Link(){
		
		//현재 다운로드 중 임을 알려 준다.
		if(is_DownloadingMessage()){
			// Like the other navigation actions, Link is blocked while a download runs.
			return ;
		}
		
		 //해당 앱이 설치되어 있지 유무를 체크 합니다.
		 if(IU_Tools.getinstance().AppleInstallCheck("taltemex.cont.magiccheonjamun1_movie_kor")){
			 //앱을 실행 시킵니다.
		     IU_Tools.getinstance().StartApp("taltemex.cont.magiccheonjamun1_movie_kor");
		 }else{
			 //네트워크 연결 상태를 확인 합니다.
			 if(IU_Tools.getinstance().networkConnect() ==  false){
				 // Launches the linked app if it is installed; otherwise, if the network is up, it
				 // opens the store listing for that fixed package name.
				 return ;
			 }
			 
			 //마켓으로 넘어 갑니다.
			 IU_Tools.getinstance().Link("market://details?id=taltemex.cont.magiccheonjamun1_movie_kor");
		 }
	}
}
