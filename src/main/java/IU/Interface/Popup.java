/*
 * Builds, shows and tears down the purchase, restore, event and profile popups on a Page layer,
 * and passes purchase results back to that layer. The priced buy flow starts at PopupShow, which
 * stores the three market IDs and registers this object for price data. priceData then looks up
 * the price strings and calls the nine-argument createBuyPopup, which draws the buttons, price
 * labels and discount percentages. A buy button copies its ID into marketId and goes through
 * addKidsLock and kidsLockMessge to send the billing request. xCallback removes the popup's nodes
 * and clears the BmaManager fields this class sets.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Layer.CCKidsLock;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import IU.Layer.Page;
import IU.Layer.Scene;
import IU.Purchase.PurchaseAdapter;
import IU.Purchase.PurchaseOption;
import IU.Util.IU_Tools;
import IU.Util.Setting;
import IU.Utill_interface.PurchaseListener;

import Welretec.PriceDataCallBack;
import Welretec.inapp_sale_info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import billing.db.DbAdapter;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;
import taltemex.cont.POLI_ENGLISH.R;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class Popup extends Interface implements
		PurchaseListener, CCKidsLock.KidsLockListener, PriceDataCallBack {
	/**
	 * Vertical offset added to the y derived from each buy button to place its price label. The
	 * sale labels use this value minus 120 for the season block and minus 125 for the full block.
	 */
	private static final int popupLabel_Y = 135;
	CCSprite priceimg, seasonprice;
	CCSprite action_1, action_2, action_3, action_4,imgArrow,full_imgArrow;
	CCSprite partScope_1, partTitle, bundlrCount, 
	fullScope_1,seasonScope_1,seasonTitle;
	/**
	 * Per-product price labels. The P labels are the visible prices, and SP/sdP are offset copies
	 * that start hidden. The TotalP labels carry a colored bar as a child, and the Sale labels
	 * show the computed discount percentage. Every one of them is nulled again in xCallback.
	 */
	CCLabel season_P_label=null, full_P_label=null,part_P_label=null,part_SP_label=null,
	Full_TotalP=null,Season_TotalP=null,Lb_Sale=null,SLb_Sale=null;
	/**
	 * Colored bars that are attached as children of Full_TotalP and Season_TotalP rather than of
	 * pagelayer.
	 */
	CCColorLayer LineLabel=null,SeasonLineLabel=null;
	CCLabel season_sdP_label=null,full_sdP_label=null;
	Page pagelayer;
	CCSprite bgLeft, bgRight, title;
	/**
	 * Button-image index saved by PopupShow so that priceData can forward it to createBuyPopup.
	 * xCallback resets it to 0.
	 */
	int partindex;
	boolean isBuyMode;
	/**
	 * Market ID of the product whose buy button was pressed last. kidsLockMessge reads it when it
	 * sends the billing request, so each buy callback must set it before addKidsLock runs.
	 */
	String marketId;
	/**
	 * The three IDs are filled by PopupShow or by a createBuyPopup overload. xCallback resets each
	 * of them to an empty string.
	 */
	String partMarketID,seasonMarketID, fullMarketID;
	/**
	 * Dark overlay (black, alpha 200) that createProfile creates once and reuses across page
	 * flips. aclayer is the sliding child layer, and it is rebuilt on every flip.
	 */
	CCColorLayer colorloayer=null;
	CCLayer aclayer;
	/**
	 * Profile page shown by createProfile. It wraps within 0..3 in PopupNextbutton and
	 * PopupPrebutton.
	 */
	public int Profile_currentIndex=0;
	/**
	 * Direction of the last profile flip. True makes the next layer enter from the left, and false
	 * makes it enter from the right.
	 */
	public  boolean is_left_right =false;
	/**
	 * The given page is the parent of every node this popup adds. If the page is a Scene,
	 * UpdataPurchase also refreshes its buttons.
	 */
	public Popup(Page paramPageLayer) {
		pagelayer = paramPageLayer;
	}

	// .......................................................................//
	// ...........................Restore................................//
	public void createRestorePopup() {

		// BmaManager.dialog is non-null while a restore dialog is open, so a second call does
		// nothing. Each exit path sets it back to null.
		if (BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog))
		{

			// The AlertDialog is built and shown on the Android UI thread rather than on the
			// cocos2d thread that calls this method.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder dialog = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					// The builder is stored before the dialog is shown, so the guard above already
					// blocks repeat calls while the UI thread is still working.
					BmaManager.getInstance().dialog = dialog;
					
									dialog.setTitle(R.string.restore_title);
									// Because the dialog is not cancelable, the back key does not
									// close it by default. The key listener below handles back
									// itself.
									dialog.setCancelable(false);
									dialog.setMessage(R.string.restore_Userinfo);
									dialog.setNegativeButton(R.string.RESTORE_CANCEL, new DialogInterface.OnClickListener() {
	
										@Override
										public void onClick(DialogInterface paramDialogInterface, int paramInt) {
											// Cancel closes the whole popup and releases the
											// dialog guard.
											xCallback();
											BmaManager.getInstance().dialog = null;
										}
									});
	
									dialog.setPositiveButton(R.string.RESTORE_BTN, new DialogInterface.OnClickListener() {
	
										@Override
										public void onClick(DialogInterface paramDialogInterface, int paramInt) {
											// Confirm starts the restore; restoreCallback shows a
											// loading dialog or closes the popup when offline.
											restoreCallback();
											BmaManager.getInstance().dialog = null;
										}
	
									});
	
									// On the back key, the listener dismisses the dialog through
									// the handle saved at show time, clears both shared references
									// and closes the popup. It returns false for every key, so
									// default handling still runs.
									dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	
										@Override
										public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
											switch (keyCode) {
												case KeyEvent.KEYCODE_SEARCH:
													break;
												case KeyEvent.KEYCODE_BACK:
													BmaManager.getInstance().dialoginterface.dismiss();
													BmaManager.getInstance().dialoginterface = null;
													BmaManager.getInstance().dialog = null;
													xCallback();
													break;
												case KeyEvent.KEYCODE_VOLUME_UP:
													break;
												case KeyEvent.KEYCODE_VOLUME_DOWN:
													break;
											}
	
											return false;
										}
	
									});
	
									// The handle from show() is kept so that the back-key listener
									// can dismiss the dialog.
									BmaManager.getInstance().dialoginterface = dialog.show();
								}
							});
		}
	}

	// ...............................................................//
	//............................BUY..............................//
	public void createBuyPopup() {
		// Older layout that uses the DB package state of the current page instead of passed-in
		// IDs. Backgrounds sit at z 10 and the menu at z 11.
		isBuyMode = true;

		String buyPopupDirPath = Setting.getInstance().buyPopupDirPath;

		String bgLeftName = buyPopupDirPath+Setting.getInstance().PopBG_left[BmaManager.currentSceneIndex];

		String bgRightName = buyPopupDirPath+Setting.getInstance().PopBG_right[BmaManager.currentSceneIndex];

		// The two halves are anchored at the top of the window. The left half starts at x 0 and
		// the right half at x 640.
		bgLeft = BMAImgClass.ImgLoad_Anchor_Start(bgLeftName, 0.0f, CCDirector
				.sharedDirector().winSize().height);

		bgRight = BMAImgClass.ImgLoad_Anchor_Start(bgRightName, 640.0f,
				CCDirector.sharedDirector().winSize().height);

		pagelayer.addChild(bgLeft, 10);
		pagelayer.addChild(bgRight, 10);

		menu = new MiniMenu();
		menu.setAnchorPoint(0.0f, 1.0f);
		menu.setPosition(0.0f, 0.0f);

		String btnNormal = Setting.getInstance().getPopupBtnImagePath("x_normal");
		String btnPush = Setting.getInstance().getPopupBtnImagePath("x_push");
		// The last argument is the selector name that the inherited callFunction uses to route the
		// tap back to this popup.
		CCMenuItemImage xBtn = BMAImgClass.itemLoad(btnNormal, btnPush,
				callFunction, "popup_xCallback");
		menu.addChild(xBtn);

		DbAdapter db = DbAdapter.getInstance();
		
		// The part button is added only when the DB reports a package state for the current page.
		// Its market ID is read from the first JSON entry of that page's bundle data.
		if (db.GetPackage_state(BmaManager.currentPageIndex)) {
			partMarketID = db.Get_Bundle_Cursor(BmaManager.currentPageIndex).optJSONObject(0).optString(DbAdapter.KEY_SEASON_MARKETKEY);
			btnNormal = Setting.getInstance().getPartBuyBtnNormal(BmaManager.currentPageIndex);
			btnPush = Setting.getInstance().getPartBuyBtnPush(BmaManager.currentPageIndex);

			CCMenuItemImage partBuyBtn = BMAImgClass.itemLoad(btnNormal,
					btnPush, callFunction, "popup_partBuyCallback");
			menu.addChild(partBuyBtn);

		}

		pagelayer.addChild(menu, 11);

		

		// Registers this object as the active popup, and xCallback clears it again. Every create
		// method does the same.
		BmaManager.getInstance().popup = this;
	}

	/**
	 * Does nothing when the network is down. Otherwise it plays the sound, stores the IDs and
	 * index, and hands this object to PurchaseAdapter as the price callback. The popup itself is
	 * only built once priceData is called.
	 */
	public void PopupShow(String partID,int partBuyBtnIndex,String seasonID,String fullID){
		if (IU_Tools.getinstance().networkConnect())
		{
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_PopupOn);
			isBuyMode = true;
			partMarketID =partID;
			seasonMarketID=seasonID;
			fullMarketID =fullID;
			partindex=partBuyBtnIndex;
			PurchaseAdapter.getinstance().setPrice(this);	
		}
	}
	
	
	/**
	 * Unpriced variant that always uses entry 0 of the background arrays. The menu and backgrounds
	 * stay hidden while the buttons and images load, and they are shown together near the end.
	 */
	public void createBuyPopup(String partID,int partBuyBtnIndex,String seasonID,String fullID) {
		isBuyMode = true;
		partMarketID =partID;
		seasonMarketID=seasonID;
		fullMarketID =fullID;
		String buyPopupDirPath = Setting.getInstance().buyPopupDirPath;

		String bgLeftName = buyPopupDirPath+Setting.getInstance().PopBG_left[0];

		String bgRightName = buyPopupDirPath+Setting.getInstance().PopBG_right[0];

		bgLeft = BMAImgClass.ImgLoad_Anchor_Start(bgLeftName, 0.0f, CCDirector
				.sharedDirector().winSize().height);

		bgRight = BMAImgClass.ImgLoad_Anchor_Start(bgRightName, 640.0f,
				CCDirector.sharedDirector().winSize().height);

		pagelayer.addChild(bgLeft, 10);
		pagelayer.addChild(bgRight, 10);

		menu = new MiniMenu();
		menu.setAnchorPoint(0.0f, 1.0f);
		menu.setPosition(0.0f, 0.0f);
		pagelayer.addChild(menu, 11);
		menu.setVisible(false);
		bgLeft.setVisible(false);
		bgRight.setVisible(false);

		String btnNormal = Setting.getInstance().getPopupBtnImagePath("x_normal");
		String btnPush = Setting.getInstance().getPopupBtnImagePath("x_push");
		CCMenuItemImage xBtn = BMAImgClass.itemLoad(btnNormal, btnPush,
				callFunction, "popup_xCallback");
		menu.addChild(xBtn);

		DbAdapter db = DbAdapter.getInstance();
		
		if (Setting.getInstance().is_Part_PopupVisible)
		{
			// The part button and its images appear only when the part popup is enabled and the DB
			// says this bundle has not been bought yet.
			if(!db.GetBundle_buy_check(partID)){
				
		    btnNormal = Setting.getInstance().getPartBuyBtnNormal(partBuyBtnIndex);
			btnPush = Setting.getInstance().getPartBuyBtnPush(partBuyBtnIndex);

			CCMenuItemImage partBuyBtn = BMAImgClass.itemLoad(btnNormal,
					btnPush, callFunction, "popup_partBuyCallback");
			menu.addChild(partBuyBtn);
			
			// Each optional image loads only when its configured array is non-empty. Its entry is
			// chosen by the current page index.
			if (Setting.getInstance().PopupScope.length != 0
					&&Setting.getInstance().PopupScope.length >= BmaManager.currentPartIndex) {

			
				// 파트 소개
				partScope_1 = BMAImgClass.ImgLoad(
						(Setting.getInstance().buyPopupDirPath
								+ Setting.getInstance().PopupScope[BmaManager.currentPageIndex]));
			}


			
			if (Setting.getInstance().PopupBundlerCount.length != 0
					&&Setting.getInstance().PopupBundlerCount.length >= BmaManager.currentPartIndex) {

			
				
				bundlrCount = BMAImgClass.ImgLoad((Setting.getInstance().buyPopupDirPath+
						Setting.getInstance().PopupBundlerCount[BmaManager.currentPageIndex]));
			}
			
			
			if (Setting.getInstance().partTitle.length != 0
					&&
					Setting.getInstance().partTitle.length > BmaManager.currentPartIndex) {

				// This title entry is taken one position past the current page index, unlike the
				// nine-argument overload, which uses the page index itself.
				partTitle = BMAImgClass.ImgLoad((Setting.getInstance().buyPopupDirPath+
					Setting.getInstance().partTitle[BmaManager.currentPageIndex+1]));
			}
		}
		}
		
		
		if (Setting.getInstance().is_Season_PopupVisible) {

			// The season button appears only when the DB count for this season is above the
			// scene's configured threshold. The ID must also not be "none", in any letter case.
			if (db.Get_Buy_season_count(seasonID)>Setting.getInstance().beLeftCountToHideSeasonBtn[
			                              			BmaManager.currentSceneIndex]&& !seasonID.equalsIgnoreCase("none")) {

				btnNormal = Setting.getInstance().getSeasonBuyBtnNormal(seasonID);
				btnPush = Setting.getInstance().getSeasonBuyBtnPush(seasonID);
				CCMenuItemImage seasonBuyBtn = BMAImgClass.itemLoad(btnNormal,
						btnPush, callFunction, "popup_seasonBuyCallback");
				menu.addChild(seasonBuyBtn);
				
				if (Setting.getInstance().PopupSeasonPrice.length != 0&&
						Setting.getInstance().PopupSeasonPrice.length >=BmaManager.currentSceneIndex) {

					seasonprice = BMAImgClass.ImgLoad(
							(Setting.getInstance().buyPopupDirPath
							+Setting.getInstance().PopupSeasonPrice[BmaManager.currentSceneIndex]));
				}
				
				if (Setting.getInstance().PopupSeasonScope.length != 0&&
						Setting.getInstance().PopupSeasonScope.length >=BmaManager.currentSceneIndex) {
					
					seasonScope_1 = BMAImgClass.ImgLoad((Setting.getInstance().buyPopupDirPath+
							Setting.getInstance().PopupSeasonScope[BmaManager.currentSceneIndex]));
				}
				
				
				if (Setting.getInstance().seasonPupupTitle.length != 0&&
						Setting.getInstance().seasonPupupTitle.length >=BmaManager.currentSceneIndex) {
					seasonTitle = BMAImgClass.ImgLoad((Setting.getInstance().buyPopupDirPath+
							Setting.getInstance().seasonPupupTitle[BmaManager.currentSceneIndex]));
				}
				
				
				
				// popupArrow is a single path rather than an array, so an empty string means no
				// arrow.
				if (Setting.getInstance().popupArrow.length() != 0) {
					imgArrow = BMAImgClass.ImgLoad(buyPopupDirPath
							+ Setting.getInstance().popupArrow);
				}
			}
		}
		
		//각각의 시즌들이 (실사) 종합 시즌권에 의해 포함시키는것
		if (Setting.getInstance().is_Full_PopupVisible) {

			// The full-pass button is gated the same way, with the threshold taken from the
			// current main index.
			if (db.Get_Buy_full_count(fullID)>Setting.getInstance().beLeftCountToHideFullBtn[
			                              			BmaManager.currentMainIndex]&& !fullID.equalsIgnoreCase("none")) {
				
				if (Setting.getInstance().PopupfullScope.length != 0) {
					fullScope_1 = BMAImgClass.ImgLoad(Setting.getInstance().buyPopupDirPath+
								Setting.getInstance().PopupfullScope[BmaManager.currentSceneIndex]);
					}
				
				
				btnNormal = Setting.getInstance().getFullBuyBtnNormal(fullID);
				btnPush = Setting.getInstance().getFullBuyBtnPush(fullID);

				CCMenuItemImage fullBuyBtn = BMAImgClass.itemLoad(btnNormal,
						btnPush, callFunction, "popup_fullBuyCallback");
				menu.addChild(fullBuyBtn);

					
			}
		}
		
		
		if (Setting.getInstance().PopupAction.length != 0) {

				action_1 = BMAImgClass.ImgLoad(buyPopupDirPath
						+ Setting.getInstance().PopupAction[BmaManager.currentSceneIndex]);
				}

		if (Setting.getInstance().PopupBuyTitle.length() != 0) {

			title = BMAImgClass.ImgLoad((buyPopupDirPath+Setting.getInstance().PopupBuyTitle));
		}
		

		// Only the images that actually loaded are attached. z 11 puts them above the backgrounds
		// at z 10.
		if (title != null) {
			pagelayer.addChild(title, 11);
		}
		
		if (action_1 != null) {
			pagelayer.addChild(action_1, 11);
		}
		
		if (partScope_1 != null) {
			pagelayer.addChild(partScope_1, 11);
		}
		
		if (bundlrCount != null) {
			pagelayer.addChild(bundlrCount, 11);
		}


		if (partTitle != null) {
			pagelayer.addChild(partTitle, 11);
		}
	

		if (seasonprice != null) {
			pagelayer.addChild(seasonprice, 11);
		}


		if (seasonScope_1 != null) {
			pagelayer.addChild(seasonScope_1, 11);
		}
	
		
		if (seasonTitle != null) {
			pagelayer.addChild(seasonTitle, 11);
		}
		
	
		if (fullScope_1 != null) {
			pagelayer.addChild(fullScope_1, 11);
		}
		
		
		if (imgArrow != null) {
			pagelayer.addChild(imgArrow, 11);
		}
		
		if (full_imgArrow != null) {
			pagelayer.addChild(full_imgArrow, 11);
		}
		
		
		// Everything is revealed in one step once all nodes are attached, so a half-built popup is
		// never shown.
		menu.setVisible(true);
		bgLeft.setVisible(true);
		bgRight.setVisible(true);
		BmaManager.getInstance().popup = this;
	}
	
	/**
	 * Priced variant that priceData calls. It uses z 40010 and 40011 so the popup sits above the
	 * page's other content. The price strings come from the store, and the two totals may be a
	 * single space when no total is configured.
	 */
	public void createBuyPopup(String partID,int partBuyBtnIndex,String seasonID,String fullID
			,String PartPrice,String seasonPrice,String fullprice,String SeasonTotal,String Total) {
		isBuyMode = true;
		partMarketID =partID;
		seasonMarketID=seasonID;
		fullMarketID =fullID;
		String buyPopupDirPath = Setting.getInstance().buyPopupDirPath;

		
		
		
		String bgLeftName = buyPopupDirPath+Setting.getInstance().PopBG_left[BmaManager.currentSceneIndex];

		String bgRightName = buyPopupDirPath+Setting.getInstance().PopBG_right[BmaManager.currentSceneIndex];

		bgLeft = BMAImgClass.ImgLoad_Anchor_Start(bgLeftName, 0.0f, CCDirector
				.sharedDirector().winSize().height);

		bgRight = BMAImgClass.ImgLoad_Anchor_Start(bgRightName, 640.0f,
				CCDirector.sharedDirector().winSize().height);

		// The backgrounds are chosen by the current scene index here, not fixed at entry 0.
		pagelayer.addChild(bgLeft, 40010);
		pagelayer.addChild(bgRight, 40010);

		menu = new MiniMenu();
		menu.setAnchorPoint(0.0f, 1.0f);
		menu.setPosition(0.0f, 0.0f);
		pagelayer.addChild(menu, 40011);
		menu.setVisible(false);
		bgLeft.setVisible(false);
		bgRight.setVisible(false);

		String btnNormal = Setting.getInstance().getPopupBtnImagePath("x_normal");
		String btnPush = Setting.getInstance().getPopupBtnImagePath("x_push");
		CCMenuItemImage xBtn = BMAImgClass.itemLoad(btnNormal, btnPush,
				callFunction, "popup_xCallback");
		menu.addChild(xBtn);
		



		DbAdapter db = DbAdapter.getInstance();
		
		if (Setting.getInstance().is_Part_PopupVisible)
		{
			if(!db.GetBundle_buy_check(partID)){
				
		    btnNormal = Setting.getInstance().getPartBuyBtnNormal(partBuyBtnIndex);
			btnPush = Setting.getInstance().getPartBuyBtnPush(partBuyBtnIndex);

			CCMenuItemImage partBuyBtn = BMAImgClass.itemLoad(btnNormal,
					btnPush, callFunction, "popup_partBuyCallback");
			menu.addChild(partBuyBtn);
			
			int r=255,g=255,b=255;
			
			part_P_label=CCLabel.makeLabel(PartPrice,"Bold",55);
			part_P_label.setColor(ccColor3B.ccc3(r, g, b));
			// The label is centered under the button's position, offset by its content size. For
			// example, with a button at (300,500) that is 200×100, x = 300+100 = 400, y = 500−100
			// = 400, and the label lands at (400, 135+400 = 535).
			float x=partBuyBtn.getPosition().x+ partBuyBtn.getContentSize().width/2;
			float y=partBuyBtn.getPosition().y- partBuyBtn.getContentSize().height;
			part_P_label.setPosition(CGPoint.ccp(x, popupLabel_Y+y));
			
			
			r=200;g=18;b=5;
			// Red copy of the part price, placed 2 points right and 2 down. It is created hidden.
			part_SP_label=CCLabel.makeLabel(PartPrice,"Bold",55);
			part_SP_label.setColor(ccColor3B.ccc3(r, g, b));
			part_SP_label.setPosition(CGPoint.ccp(part_P_label.getPosition().x+2,
					part_P_label.getPosition().y-2));
			part_SP_label.setVisible(false);
			
			if (Setting.getInstance().PopupScope.length != 0
					&&Setting.getInstance().PopupScope.length >= BmaManager.currentPageIndex) {

			
				// 파트 소개
				partScope_1 = BMAImgClass.ImgLoad(
						(Setting.getInstance().buyPopupDirPath
								+ Setting.getInstance().PopupScope[BmaManager.currentPageIndex]));
			}


			
			if (Setting.getInstance().PopupBundlerCount.length != 0
					&&Setting.getInstance().PopupBundlerCount.length >= BmaManager.currentPartIndex) {

			
				
				bundlrCount = BMAImgClass.ImgLoad((Setting.getInstance().buyPopupDirPath+
						Setting.getInstance().PopupBundlerCount[BmaManager.currentPageIndex]));
			}
			
			
			// This check uses length−1 ≥ page index, so the index is always inside the partTitle
			// array.
			if (Setting.getInstance().partTitle.length != 0
					&&
					Setting.getInstance().partTitle.length -1 >= BmaManager.currentPageIndex) {

				partTitle = BMAImgClass.ImgLoad((Setting.getInstance().buyPopupDirPath+
					Setting.getInstance().partTitle[BmaManager.currentPageIndex]));
			}
		}
		}
		
		
		if (Setting.getInstance().is_Season_PopupVisible) {

			if (db.Get_Buy_season_count(seasonID)>Setting.getInstance().beLeftCountToHideSeasonBtn[
			                              			BmaManager.currentSceneIndex]&& !seasonID.equalsIgnoreCase("none")) {

				btnNormal = Setting.getInstance().getSeasonBuyBtnNormal(seasonID);
				// A configured season image named "null.png" turns off the season button and all
				// its labels for this ID.
				if(!btnNormal.equals("null.png")) {
				
				btnPush = Setting.getInstance().getSeasonBuyBtnPush(seasonID);
				CCMenuItemImage seasonBuyBtn = BMAImgClass.itemLoad(btnNormal,
						btnPush, callFunction, "popup_seasonBuyCallback");
				menu.addChild(seasonBuyBtn);
				
				int r=255,g=255,b=255;
				float season_label_px=seasonBuyBtn.getPosition().x+ seasonBuyBtn.getContentSize().width/2;
				float season_label_py=seasonBuyBtn.getPosition().y- seasonBuyBtn.getContentSize().height;
				season_P_label=CCLabel.makeLabel(seasonPrice,"Bold",55);
				season_P_label.setColor(ccColor3B.ccc3(r, g, b));
				// The season price sits 20 points right of the button-derived point.
				season_P_label.setPosition(CGPoint.ccp(season_label_px+20,popupLabel_Y+season_label_py));
				
				
				r=200;g=18;b=5;
				season_sdP_label=CCLabel.makeLabel(seasonPrice,"Bold",65);
				season_sdP_label.setColor(ccColor3B.ccc3(r, g, b));
				season_sdP_label.setPosition(CGPoint.ccp(season_P_label.getPosition().x+3,
						season_P_label.getPosition().y-8));
				season_sdP_label.setVisible(false);
				
				// The season total, arrow, sale label and bar are built only when SeasonTotal has
				// more than two characters. The single-space placeholder from priceData therefore
				// skips the whole block.
				if(SeasonTotal!=null&&SeasonTotal.length()>2){
					
					r=14;g=76;b=152;
					Season_TotalP=CCLabel.makeLabel(SeasonTotal, "Bold", 50);
					Season_TotalP.setColor(ccColor3B.ccc3(r, g, b));
					// The total is drawn directly above the price label, one price-label height
					// higher.
					Season_TotalP.setPosition(CGPoint.ccp(season_P_label.getPosition().x,
							season_P_label.getPosition().y+season_P_label.getContentSize().height));
					
					if (Setting.getInstance().seasonArrow.length != 0) {
						imgArrow = BMAImgClass.ImgLoad(buyPopupDirPath
								+ Setting.getInstance().seasonArrow[BmaManager.currentSceneIndex]);
					}
					r=255;g=236;b=0;
					// Both strings go through IU_Tools.number before Float.parseFloat, which
					// throws NumberFormatException if the result is not numeric. With 3000 and
					// 4000 the sale is 100 − 75 = 25, formatted as "25%".
					float sp = Float.parseFloat(IU_Tools.getinstance().number(seasonPrice));
					float st = Float.parseFloat(IU_Tools.getinstance().number(SeasonTotal));
					float sale = (100.0f - (sp / st * 100.0f));
					String persent = "%";
					String salestr = String.format("%.0f%s", sale, persent);
					float season_label_sx,season_label_sy;
					
					// The sale label is anchored at the arrow's center when an arrow image loaded.
					// Otherwise it goes 30 right and 13 below the button-derived point, and in
					// both cases its y then gets popupLabel_Y−120.
					if (imgArrow!= null) {
						season_label_sx=imgArrow.getPosition().x+imgArrow.getContentSize().width/2;
						season_label_sy=imgArrow.getPosition().y-imgArrow.getContentSize().height/2;
					} else {
						season_label_sx=season_label_px+30;
						season_label_sy=season_label_py-13;
					}
					SLb_Sale=CCLabel.makeLabel(salestr, "Bold", 50);
					SLb_Sale.setColor(ccColor3B.ccc3(r, g, b));
					SLb_Sale.setPosition(CGPoint.ccp(season_label_sx,
							popupLabel_Y-120+season_label_sy));
					
					// The bar is a child of the total label, so its position is relative to that
					// label. For a 200×70 label, the bar is 227×10 and sits at (−12, 32), across
					// the middle of the text.
					SeasonLineLabel=CCColorLayer.node(ccColor4B.ccc4(234, 84, 119,	144));
					SeasonLineLabel.setAnchorPoint(0, 1);
					SeasonLineLabel.setContentSize(CGSize.make(
							Season_TotalP.getContentSize().width+27,
							Season_TotalP.getContentSize().height/7));
					SeasonLineLabel.setPosition(CGPoint.ccp(-12, 
							Season_TotalP.getContentSize().height/2-3));
					SeasonLineLabel.setOpacity(180);
					Season_TotalP.addChild(SeasonLineLabel);
					
				}
				
				
				if (Setting.getInstance().PopupSeasonPrice.length != 0&&
						Setting.getInstance().PopupSeasonPrice.length >=BmaManager.currentSceneIndex) {

					seasonprice = BMAImgClass.ImgLoad(
							(Setting.getInstance().buyPopupDirPath
							+Setting.getInstance().PopupSeasonPrice[BmaManager.currentSceneIndex]));
				}
				
				if (Setting.getInstance().PopupSeasonScope.length != 0&&
						Setting.getInstance().PopupSeasonScope.length >=BmaManager.currentSceneIndex) {
					
					seasonScope_1 = BMAImgClass.ImgLoad((Setting.getInstance().buyPopupDirPath+
							Setting.getInstance().PopupSeasonScope[BmaManager.currentSceneIndex]));
				}
				
				
				if (Setting.getInstance().seasonPupupTitle.length != 0&&
						Setting.getInstance().seasonPupupTitle.length >=BmaManager.currentSceneIndex) {
					seasonTitle = BMAImgClass.ImgLoad((Setting.getInstance().buyPopupDirPath+
							Setting.getInstance().seasonPupupTitle[BmaManager.currentSceneIndex]));
				}
				
				}
				
			}
		}
		
		//각각의 시즌들이 (실사) 종합 시즌권에 의해 포함시키는것
		if (Setting.getInstance().is_Full_PopupVisible) {
			
			// The full-pass block runs only for scene indices below 5.
			if (BmaManager.getInstance().currentSceneIndex < 5)
			{
			if (db.Get_Buy_full_count(fullID)>Setting.getInstance().beLeftCountToHideFullBtn[
			                              			BmaManager.currentMainIndex]&& !fullID.equalsIgnoreCase("none")) {
				
					
				int r=255,g=255,b=255;
				
				// At scene index 4, the full button uses the fixed fullBuyBtn_SP image pair under
				// "Popup/" instead of the images looked up by ID.
				if (BmaManager.getInstance().currentSceneIndex == 4) {
					btnNormal="Popup/"+Setting.getInstance().fullBuyBtn_SP[0];
					btnPush="Popup/"+Setting.getInstance().fullBuyBtn_SP[1];
				}else {
					
				
				btnNormal = Setting.getInstance().getFullBuyBtnNormal(fullID);
				btnPush = Setting.getInstance().getFullBuyBtnPush(fullID);
				}

				CCMenuItemImage fullBuyBtn = BMAImgClass.itemLoad(btnNormal,
						btnPush, callFunction, "popup_fullBuyCallback");
				
				
				menu.addChild(fullBuyBtn);
				
				float full_label_px=fullBuyBtn.getPosition().x+ fullBuyBtn.getContentSize().width/2;
				float full_label_py=fullBuyBtn.getPosition().y- fullBuyBtn.getContentSize().height;
				full_P_label=CCLabel.makeLabel(fullprice,"Bold", 60);
				full_P_label.setColor(ccColor3B.ccc3(r, g, b));
				
				full_P_label.setPosition(CGPoint.ccp(full_label_px,popupLabel_Y+ full_label_py));
				
				r=129;g=129;b=129;
				full_sdP_label=CCLabel.makeLabel(fullprice,"Bold",65);
				full_sdP_label.setColor(ccColor3B.ccc3(r, g, b));
				full_sdP_label.setPosition(CGPoint.ccp(full_P_label.getPosition().x+2,
						full_P_label.getPosition().y-2));
				full_sdP_label.setVisible(false);
				
			
				
				r=90;g=28;b=129;
				Full_TotalP=CCLabel.makeLabel(Total, "Bold", 50);
				Full_TotalP.setColor(ccColor3B.ccc3(r, g, b));
				Full_TotalP.setPosition(CGPoint.ccp(full_P_label.getPosition().x,
						full_P_label.getPosition().y+full_P_label.getContentSize().height));
				
				// The arrow and the scope image below are chosen by the main index, not by the
				// scene index.
				if (Setting.getInstance().seasonfullArrow.length != 0) {
					full_imgArrow = BMAImgClass.ImgLoad(buyPopupDirPath
							+ Setting.getInstance().seasonfullArrow[BmaManager.currentMainIndex]);
				}
				
				
				// The full discount uses the same formula as the season one: 100 −
				// price/total×100, rounded to a whole percent.
				float fp = Float.parseFloat(IU_Tools.getinstance().number(fullprice));
				float ft = Float.parseFloat(IU_Tools.getinstance().number(Total));
				float sale = (100.0f - (fp / ft * 100.0f));
				String persent = "%";
				String salestr = String.format("%.0f%s", sale, persent);
				float full_label_sx,full_label_sy;
				
				if (full_imgArrow!= null) {
					full_label_sx=full_imgArrow.getPosition().x+full_imgArrow.getContentSize().width/2;
					full_label_sy=full_imgArrow.getPosition().y-full_imgArrow.getContentSize().height/2;
				} else {
					full_label_sx=full_label_px+30;
					full_label_sy=full_label_py-13;
				}
				r=255;g=246;b=109;
				Lb_Sale=CCLabel.makeLabel(salestr, "Bold", 45);
				Lb_Sale.setColor(ccColor3B.ccc3(r, g, b));
				Lb_Sale.setPosition(CGPoint.ccp(full_label_sx,
						popupLabel_Y-125+full_label_sy));
				
				// Red bar across Full_TotalP, sized and placed with the same rule as the season
				// bar.
				LineLabel=CCColorLayer.node(ccColor4B.ccc4(255, 0, 0,	185));
				LineLabel.setAnchorPoint(0, 1);
				LineLabel.setContentSize(CGSize.make(
						Full_TotalP.getContentSize().width+27,
						Full_TotalP.getContentSize().height/7));
				LineLabel.setPosition(CGPoint.ccp(-12, 
						Full_TotalP.getContentSize().height/2-3));
				LineLabel.setOpacity(160);
				Full_TotalP.addChild(LineLabel);
					
				if (Setting.getInstance().PopupfullScope.length != 0) {
					fullScope_1 = BMAImgClass.ImgLoad(Setting.getInstance().buyPopupDirPath+
								Setting.getInstance().PopupfullScope[BmaManager.currentMainIndex]);
					}
				
				
				
					
			}
		   }
		}
		
		
		
		if (Setting.getInstance().PopupAction.length != 0) {

				action_1 = BMAImgClass.ImgLoad(buyPopupDirPath
						+ Setting.getInstance().PopupAction[BmaManager.currentSceneIndex]);
				}

		if (Setting.getInstance().PopupBuyTitle.length() != 0) {

			title = BMAImgClass.ImgLoad((buyPopupDirPath+Setting.getInstance().PopupBuyTitle));
		}
		

		if (title != null) {
			pagelayer.addChild(title, 40011);
		}
		

		
		if (partScope_1 != null) {
			pagelayer.addChild(partScope_1, 40011);
		}
		
		if (bundlrCount != null) {
			pagelayer.addChild(bundlrCount, 40011);
		}


		if (partTitle != null) {
			pagelayer.addChild(partTitle, 40011);
		}
	

		if (seasonprice != null) {
			pagelayer.addChild(seasonprice, 40011);
		}


		if (seasonScope_1 != null) {
			pagelayer.addChild(seasonScope_1, 40011);
		}
	
		
		if (seasonTitle != null) {
			pagelayer.addChild(seasonTitle, 40011);
		}
		
		
		if (imgArrow != null) {
			pagelayer.addChild(imgArrow, 40011);
		}
		
		
		if (full_imgArrow != null) {
			pagelayer.addChild(full_imgArrow, 40011);
		}
		
	
		if (fullScope_1 != null) {
			pagelayer.addChild(fullScope_1, 40011);
		}
		
		// The menu and backgrounds become visible here. The labels added after this line still
		// appear, because they are attached in the same call.
		menu.setVisible(true);
		bgLeft.setVisible(true);
		bgRight.setVisible(true);
	

		if (action_1 != null) {
			pagelayer.addChild(action_1, 40011);
		}
	
		
		// At equal z, children added later draw on top, so each shadow copy is added before its
		// main label.
		if (part_SP_label!=null) {
			pagelayer.addChild(part_SP_label, 40011);
		}
		
		if (part_P_label!=null) {
		pagelayer.addChild(part_P_label, 40011);
	    }
		

		
		if (season_sdP_label!=null) {
			pagelayer.addChild(season_sdP_label, 40011);
		}
		
		if (full_sdP_label!=null) {
			pagelayer.addChild(full_sdP_label, 40011);
		}
	
		if (season_P_label != null) {
			pagelayer.addChild(season_P_label, 40011);
		}


		if (full_P_label != null) {
			pagelayer.addChild(full_P_label, 40011);
		}


		if (Full_TotalP != null) {
			pagelayer.addChild(Full_TotalP, 40011);
		}
		
		if (Season_TotalP != null) {
			pagelayer.addChild(Season_TotalP, 40011);
		}
		if (Lb_Sale != null) {
			pagelayer.addChild(Lb_Sale, 40011);
		}
		if (SLb_Sale != null) {
			pagelayer.addChild(SLb_Sale, 40011);
		}
	


		BmaManager.getInstance().popup = this;
		

	}
	//........................................................//
	//..........................EventPopup....................//
	public void createEventPopup() {
		
		// Event popup at z 10 and 11. It sets isEventPopupOpen, which xCallback clears.
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_PopupOn);
		isBuyMode = true;

		String eventPopupDirPath = Setting.getInstance().eventPopupDirPath;

		// Background paths come from getBgImagePath with the event directory, not from the
		// per-scene arrays used by the buy popups.
		String bgLeftName = Setting.getInstance().getBgImagePath("eventBg_left", eventPopupDirPath,"event");

		String bgRightName = Setting.getInstance().getBgImagePath("eventBg_right", eventPopupDirPath,"event");
			
		bgLeft = BMAImgClass.ImgLoad_Anchor_Start(bgLeftName, 0.0f, CCDirector.sharedDirector().winSize().height);

		bgRight = BMAImgClass.ImgLoad_Anchor_Start(bgRightName, 640.0f,
				CCDirector.sharedDirector().winSize().height);

		pagelayer.addChild(bgLeft, 10);
		pagelayer.addChild(bgRight, 10);

		menu = new MiniMenu();
		menu.setAnchorPoint(0.0f, 1.0f);
		menu.setPosition(0.0f, 0.0f);

		String btnNormal = Setting.getInstance().getPopupBtnImagePath("x_normal");
		String btnPush = Setting.getInstance().getPopupBtnImagePath("x_push");

		CCMenuItemImage xBtn = BMAImgClass.itemLoad(btnNormal, btnPush,callFunction, "popup_xCallback");
		menu.addChild(xBtn);

		// Entries 0 and 1 of the event button setting are used as its normal and pushed images.
		btnNormal = Setting.getInstance().getEventBtnInPopup(0);
		btnPush = Setting.getInstance().getEventBtnInPopup(1);
		CCMenuItemImage eventBtn = BMAImgClass.itemLoad(btnNormal, btnPush,
				callFunction, "popup_eventCallback");
		menu.addChild(eventBtn);
		
		if (Setting.getInstance().PopupEventTitle.length() != 0) {
			
			title = BMAImgClass.ImgLoad((eventPopupDirPath+
					Setting.getInstance().PopupEventTitle));
		}
		
		if (title != null) {
			pagelayer.addChild(title, 11);
		}

		// The menu is attached after the title, at the same z 11.
		pagelayer.addChild(menu, 11);
		BmaManager.getInstance().popup = this;
		BmaManager.getInstance().isEventPopupOpen  = true;

		
	}

	// 키즈락
	public void addKidsLock() {
		// Does nothing offline apart from the sound. Online, it disables touch and calls
		// kidsLockMessge(true) directly, which starts billing and then re-enables touch.
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Buybtn);
		if (IU_Tools.getinstance().networkConnect()) {
			setTouchDisable();
			kidsLockMessge(true);
		}

	}
	
	public void partBuyCallback() {
		// marketId must be set before addKidsLock, because kidsLockMessge bills whatever ID it
		// holds. The season and full callbacks follow the same pattern.
		marketId = partMarketID;
		
		// addKidsLock and the billing call it leads to are run on the Android UI thread.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){

			@Override
			public void run() {
				addKidsLock();
			}
			
		});

	}
	
	public void seasonBuyCallback() {
		marketId = seasonMarketID;
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){

			@Override
			public void run() {
				addKidsLock();
			}
			
		});
	
	}

	public void fullBuyCallback() {
		marketId = fullMarketID;
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){

			@Override
			public void run() {
				addKidsLock();
			}
			
		});

	}
	
	public void xCallback() {

		// Page touch is re-enabled first, so the page responds again even though the popup's nodes
		// are still being removed.
		pagelayer.setTouchEnable();
		
		if (menu != null) {
			// Each removal uses cleanup and then sets the field to null. A second call to
			// xCallback then finds nothing to remove and only resets the state.
			pagelayer.removeChild(menu, true);
		}

		if (season_P_label != null) {
			pagelayer.removeChild(season_P_label, true);
			season_P_label.cleanup();
			season_P_label = null;
		}
		
		if (full_P_label != null) {
			pagelayer.removeChild(full_P_label, true);
			full_P_label.cleanup();
			full_P_label = null;
		}
		

		if (part_P_label != null) {
			pagelayer.removeChild(part_P_label, true);
			part_P_label.cleanup();
			part_P_label = null;
		}
		
		if (part_SP_label != null) {
			pagelayer.removeChild(part_SP_label, true);
			part_SP_label.cleanup();
			part_SP_label = null;
		}

		if (season_sdP_label!= null) {
			pagelayer.removeChild(season_sdP_label, true);
			season_sdP_label.cleanup();
			season_sdP_label = null;
		}
		
		if (full_sdP_label!= null) {
			pagelayer.removeChild(full_sdP_label, true);
			full_sdP_label.cleanup();
			full_sdP_label = null;
		}
		
		if (LineLabel!= null) {
			pagelayer.removeChild(LineLabel, true);
			LineLabel.cleanup();
			LineLabel = null;
		}
		
		if (SeasonLineLabel!= null) {
			pagelayer.removeChild(SeasonLineLabel, true);
			SeasonLineLabel.cleanup();
			SeasonLineLabel = null;
		}
		
		if (Full_TotalP!= null) {
			pagelayer.removeChild(Full_TotalP, true);
			Full_TotalP.cleanup();
			Full_TotalP = null;
		}
		
		if (Season_TotalP!= null) {
			pagelayer.removeChild(Season_TotalP, true);
			Season_TotalP.cleanup();
			Season_TotalP = null;
		}
		
		if (Lb_Sale!= null) {
			pagelayer.removeChild(Lb_Sale, true);
			Lb_Sale.cleanup();
			Lb_Sale = null;
		}
		
		if (SLb_Sale!= null) {
			pagelayer.removeChild(SLb_Sale, true);
			SLb_Sale.cleanup();
			SLb_Sale = null;
		}

		if (bgRight != null) {
			pagelayer.removeChild(bgRight, true);
			bgRight.cleanup();
			bgRight = null;
		}

		if (bgLeft != null) {
			pagelayer.removeChild(bgLeft, true);
			bgLeft.cleanup();
			bgLeft = null;
		}
		if (priceimg != null) {
			pagelayer.removeChild(priceimg, true);
			priceimg.stopAllActions();
			priceimg.cleanup();
			priceimg = null;
		}
		
		if (seasonprice != null) {
			pagelayer.removeChild(seasonprice, true);
			seasonprice.stopAllActions();
			seasonprice.cleanup();
			seasonprice = null;
		}
		
		if (title != null) {
			pagelayer.removeChild(title, true);
			title.stopAllActions();
			title.cleanup();
			title = null;
		}

		if (action_1 != null) {
			pagelayer.removeChild(action_1, true);
			action_1.stopAllActions();
			action_1.cleanup();
			action_1 = null;
		}
		
		if (action_2 != null) {
			pagelayer.removeChild(action_2, true);
			action_2.stopAllActions();
			action_2.cleanup();
			action_2 = null;
		}
		
		if (action_3 != null) {
			pagelayer.removeChild(action_3, true);
			action_3.stopAllActions();
			action_3.cleanup();
			action_3 = null;
		}
		
		if (action_4 != null) {
			pagelayer.removeChild(action_4, true);
			action_4.stopAllActions();
			action_4.cleanup();
			action_4 = null;
		}
		
		
		if (partTitle != null) {
			pagelayer.removeChild(partTitle, true);
			partTitle.stopAllActions();
			partTitle.cleanup();
			partTitle = null;
		}
		
		if (partScope_1 != null) {
			pagelayer.removeChild(partScope_1, true);
			partScope_1.stopAllActions();
			partScope_1.cleanup();
			partScope_1 = null;
		}
		
		if (bundlrCount != null) {
			pagelayer.removeChild(bundlrCount, true);
			bundlrCount.stopAllActions();
			bundlrCount.cleanup();
			bundlrCount= null;
		}
		
		if (seasonScope_1 != null) {
			pagelayer.removeChild(seasonScope_1, true);
			seasonScope_1.stopAllActions();
			seasonScope_1.cleanup();
			seasonScope_1 = null;
		}
		
		if (seasonTitle != null) {
			pagelayer.removeChild(seasonTitle, true);
			seasonTitle.stopAllActions();
			seasonTitle.cleanup();
			seasonTitle = null;
		}

		
		if (imgArrow != null) {
			pagelayer.removeChild(imgArrow, true);
			imgArrow.stopAllActions();
			imgArrow.cleanup();
			imgArrow = null;
		}
		
		
		if (full_imgArrow != null) {
			pagelayer.removeChild(full_imgArrow, true);
			full_imgArrow.stopAllActions();
			full_imgArrow.cleanup();
			full_imgArrow = null;
		}
		
		if (fullScope_1 != null) {
			pagelayer.removeChild(fullScope_1, true);
			fullScope_1.stopAllActions();
			fullScope_1.cleanup();
			fullScope_1 = null;
		}

		////////////프로파일 color
		if (colorloayer != null) {
			pagelayer.removeChild(colorloayer, true);
			colorloayer.removeAllChildren(true);
			colorloayer.stopAllActions();
			colorloayer.cleanup();
			colorloayer = null;
		}
		
		if (aclayer != null) {
			// The menu and bgRight are detached from aclayer before all its remaining children are
			// removed.
			aclayer.removeChild(menu, true);
			aclayer.removeChild(bgRight, true);
			aclayer.stopAllActions();
			aclayer.removeAllChildren(true);
			aclayer.cleanup();
			aclayer = null;
		}
		// Resets the mode, IDs and index, and clears the shared event-open flag, the active-popup
		// reference and the is_buy flag set by kidsLockMessge.
		isBuyMode = false;
		partMarketID = "";
		seasonMarketID ="";
		fullMarketID="";
		partindex=0;
		BmaManager.getInstance().isEventPopupOpen = false;
		BmaManager.getInstance().popup = null;
		BmaManager.getInstance().is_buy=false;
	}

	public void restoreCallback() {
		// Offline, the popup is simply closed. Online, a loading dialog is requested through the
		// activity handler and this object is registered for purchase updates, so UpdataPurchase
		// runs after the restore. An exception is only printed, and the popup stays open.
		if (IU_Tools.getinstance().networkConnect()) {

			try {
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_LOADINGDIALOG);
				PurchaseAdapter.getinstance().setM_purchase_updata(this);
				PurchaseAdapter.getinstance().ReStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else xCallback();

	}

	/**
	 * Opens this app's store page chosen by PurchaseAdapter.Option. For an option that matches
	 * none of the cases, the prefix stays empty and the URI is just the package name.
	 */
	public void eventCallback() {
		if (IU_Tools.getinstance().networkConnect()) {

			String DefualtURL = "";
		
			switch (PurchaseAdapter.Option) {
				case PurchaseOption.GOOGLE:
					DefualtURL = "market://details?id=";
					break;
				case PurchaseOption.SAMSUNG:
					DefualtURL = "samsungapps://ProductDetail/";
					break;
				case PurchaseOption.AMAZONE:
					DefualtURL = "amzn://apps/android?p=";
					break;

			}

			try {
				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DefualtURL
						+ BmaPageOption.getinstance().shareActivity.getPackageName()));
		
				// FLAG_ACTIVITY_NEW_TASK is set on the intent before it is started from the shared
				// activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				BmaPageOption.getinstance().shareActivity.startActivity(intent);
				// The "event" note state is set to 2 only after startActivity returns. If starting
				// fails, the exception is swallowed and the state is left unchanged.
				DbAdapter.getInstance().update_State_Note("event", 2);

			} catch (Exception e) {
			}
		}
	
	
	}

	/**
	 * Empty implementation of the PurchaseListener start hook.
	 */
	@Override
	public void StartCall() {
		
	}

	/**
	 * Called after a purchase or restore completes. A Scene parent refreshes its buttons for the
	 * current page, and the popup is closed in every case.
	 */
	@Override
	public void UpdataPurchase(String id) {
		
		if (pagelayer instanceof Scene) {
			Scene scene = (Scene) pagelayer;
			scene.UpdataCountansButton(BmaManager.currentPageIndex);
			isBuyMode = false;	
		}

		xCallback();

	}

	/**
	 * On success, registers this object for purchase updates, sends billing for marketId and sets
	 * is_buy, which xCallback clears. Touch is re-enabled whether or not it succeeded, undoing
	 * setTouchDisable from addKidsLock.
	 */
	@Override
	public void kidsLockMessge(boolean is_succes) {
		
		
		if (is_succes)
		{
			try {
				PurchaseAdapter.getinstance().setM_purchase_updata(this);
				PurchaseAdapter.getinstance().sendBilling_id(marketId);
				BmaManager.getInstance().is_buy = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		setTouchEnable();
	
	}

	/**
	 * Empty and has no effect.
	 */
	public void CreatePopup() {
		
	}
	
	public void createProfile(int index,boolean left_rigth) {
		
		// The overlay is created only on the first call, and later page flips reuse it.
		if(colorloayer==null)
		{
	    colorloayer=CCColorLayer.node(ccColor4B.ccc4(0, 0, 0,200));
		pagelayer.addChild(colorloayer,10);		
		}
		
		// A new sliding layer is made for each page. It starts one display width to the right when
		// left_rigth is false and to the left when it is true, then slides to x 0.
		aclayer=CCLayer.node();
		
		if(!left_rigth)
		{
			aclayer.setPosition(aclayer.getPosition().x+CCDirector.sharedDirector().displaySize().width, aclayer.getPosition().y);
		}else 
			{
			 aclayer.setPosition(aclayer.getPosition().x-CCDirector.sharedDirector().displaySize().width, aclayer.getPosition().y);
		    }
		
		
		colorloayer.addChild(aclayer);
		
		String eventPopupDirPath = Setting.getInstance().eventPopupDirPath;
		String DefaultPath = "Popup/action/"; 
	
		// The four page sprites are loaded once and kept. xCallback later nulls them.
		if (action_1 == null) {
			action_1 = BMAImgClass.ImgLoad(DefaultPath+"pop_01_!169@26#.png");
		}
		
		if (action_2 == null) {
			action_2 = BMAImgClass.ImgLoad(DefaultPath+"pop_02_!169@26#.png");
		}
		
		if (action_3 == null) {
			action_3 = BMAImgClass.ImgLoad(DefaultPath+"pop_03_!169@26#.png");
		}
		
		if (action_4 == null) {
			action_4 = BMAImgClass.ImgLoad(DefaultPath+"pop_04_!169@26#.png");
		}
		
		
		menu = new MiniMenu();
		menu.setAnchorPoint(0.0f, 1.0f);
		menu.setPosition(0.0f, 0.0f);
		
		
		String btnNormal=DefaultPath+"close_normal_!1021@143#.png";
		String btnPush=DefaultPath+"close_push_!1021@143#.png";
		
		String nbtnNormal=DefaultPath+"pop_left_normal_!204@341#.png";
		String nbtnPush=DefaultPath+"pop_left_push_!204@341#.png";
		
		String pbtnNormal=DefaultPath+"pop_right_normal_!1030@341#.png";
		String pbtnPush=DefaultPath+"pop_right_push_!1030@341#.png";
		
		CCMenuItemImage xBtn = BMAImgClass.itemLoad(btnNormal, btnPush,
				callFunction, "popup_xCallback");
		CCMenuItemImage Nextbutton= BMAImgClass.itemLoad(nbtnNormal, nbtnPush, callFunction, "PopupNext_button");
		CCMenuItemImage Prebutton= BMAImgClass.itemLoad(pbtnNormal, pbtnPush, callFunction, "PopupPrev_button");
		
	
		menu.addChild(xBtn);
		menu.addChild(Nextbutton);
		menu.addChild(Prebutton);
	

		// Only indices 0 to 3 add a page image. Any other index shows the buttons on the overlay
		// with no page.
		switch (index) {
		case 0:
			aclayer.addChild(action_1, 10);
			break;

		case 1:
			aclayer.addChild(action_2, 10);
			break;

		case 2:
			aclayer.addChild(action_3, 10);
			break;
			
		case 3:
			aclayer.addChild(action_4, 10);
			break;

		
		}
	
		// Slides the new layer to x 0 over 0.1 seconds, keeping its y.
		aclayer.runAction(CCMoveTo.action(0.1f, CGPoint.ccp(0.0f, aclayer.getPosition().y)));
	
		aclayer.addChild(menu, 10);
		

		// Registers the profile popup as the active popup, so xCallback can close it.
		BmaManager.getInstance().popup = this;

		
	}
	
	public void PopupNextbutton()
	{
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_PopupOn);
		is_left_right=true;
		// Wraps from 3 back to 0. For example, with a 1280-wide display, the old layer moves from
		// 0 to 1280. RemoveProfile then builds the next page at −1280 and slides it to 0, because
		// is_left_right is true.
		Profile_currentIndex++;
		
		if(Profile_currentIndex>3){Profile_currentIndex=0;}
		aclayer.runAction(CCSequence.actions(
				CCMoveTo.action(0.1f,CGPoint.ccp(aclayer.getPosition().x+CCDirector.sharedDirector().displaySize().width, aclayer.getPosition().y)),
				CCCallFuncN.action(getCallFunction(),"RemoveProfile")));
	}
	
	public void PopupPrebutton()
	{
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_PopupOn);
		is_left_right=false;
		// Wraps from 0 to 3. The old layer slides left, and the new one enters from the right.
		Profile_currentIndex--;
		if(Profile_currentIndex<0){Profile_currentIndex=3;}
		aclayer.runAction(CCSequence.actions(
				CCMoveTo.action(0.1f,CGPoint.ccp(aclayer.getPosition().x-CCDirector.sharedDirector().displaySize().width, aclayer.getPosition().y)),
				CCCallFuncN.action(getCallFunction(),"RemoveProfile")));
	}
	
	/**
	 * Called by CCCallFuncN when the slide-out finishes, which is why it takes an Object. The old
	 * layer must be removed before createProfile replaces aclayer and menu.
	 */
	public void RemoveProfile(Object obj)
	{
		profileRemove();
		createProfile(Profile_currentIndex,is_left_right);
	}
	
	public void profileRemove()
	{
		if (aclayer != null) {
			aclayer.removeChild(menu, true);
			aclayer.removeChild(bgRight, true);
			aclayer.stopAllActions();
			aclayer.removeAllChildren(true);
			aclayer.cleanup();
			aclayer = null;
			
		}
		// Only the references are dropped here. No node is removed from pagelayer for them.
		bgRight=null;bgLeft=null;
	}
	
	
	
	
	


	@Override
	public void priceData(inapp_sale_info data) {
		// Null data closes the popup instead of building it.
		if (data!=null) {
		String pp = PurchaseAdapter.getinstance().get_Google_InApp().
				getInapp_price_data().getTp(partMarketID);
		String sp = PurchaseAdapter.getinstance().get_Google_InApp().
				getInapp_price_data().getTp(seasonMarketID);
		String fp = PurchaseAdapter.getinstance().get_Google_InApp().
				getInapp_price_data().getTp(fullMarketID);
		// A total price is looked up only when its popup type is enabled and the settings array
		// has an entry for the current index. Otherwise a single space is passed, which the season
		// block treats as missing because it needs more than two characters.
		String stp=" ";
		if (Setting.getInstance().is_Season_PopupVisible)
		{
			if(Setting.getInstance().Season_TotalPrice_Market_id.length>BmaManager.getInstance().currentSceneIndex) {
				stp= PurchaseAdapter.getinstance().get_Google_InApp().
						getInapp_price_data().getTp(Setting.getInstance().Season_TotalPrice_Market_id[BmaManager.getInstance().currentSceneIndex]);
			}else stp=" ";
		}
		
		String tp=" ";
		if (Setting.getInstance().is_Full_PopupVisible)
		{
			if(Setting.getInstance().TotalPrice_Market_id.length>BmaManager.getInstance().currentMainIndex) {
				tp= PurchaseAdapter.getinstance().get_Google_InApp().
						getInapp_price_data().getTp(Setting.getInstance().TotalPrice_Market_id[BmaManager.getInstance().currentMainIndex]);
			}else tp=" ";
		}
		
		
		// The IDs and index saved by PopupShow are forwarded together with the looked-up prices to
		// build the visible popup.
		createBuyPopup(partMarketID, partindex, seasonMarketID, fullMarketID, pp,sp,fp,stp,tp);
		}else xCallback();
		
		
	}
}
