/*
 * Shows a brand notification image in a cocos2d layer over a dimmed background, with a link button
 * and a close button laid over the image. The constructor builds the background, the sliding popup
 * layer and the menu. ShowPopup then disables touches on the current page, places the image and
 * buttons, adds this layer to the main layer and slides the popup up from below the screen. Both
 * buttons end in noti_Xbutton, which removes the layer, and cleanup then advances and saves the
 * per-language show index and turns page touches back on. The static Show_popup flag is read by
 * NotiAdapter.is_noti.
 */
package IU.notipopup;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import IU.Interface.Interface;
import IU.Interface.MiniMenu;
import IU.Util.IU_Tools;
import IU.Util.Save_Preferences;

import android.content.Intent;
import android.net.Uri;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class BrandNotipopupLayer extends Interface 
{	
	private static final String closebutton_name = "notipopup/x_button.png";
	private static final String linkbutton_name = "notipopup/button.png";
	private static final String SAVE_KEY_ENG = "brandAppsnoti_eng";
	private static final String SAVE_KEY_KOR ="brandAppsnoti_kor";
	private static boolean Show_popup = false;
	/**
	 * Used as both z-order and tag when the layer is added to mainLayer.
	 */
	public static final int brandTag= 2020202020;
	/**
	 * A copy of NotiPopupdata.is_KOR, refreshed in the constructor and in getSaveKey.
	 */
	public  static boolean is_KOR=NotiPopupdata.is_KOR;
	public CCLayer mainLayer =null;
	public CCLayer brandpopuplayer =null;
	public CCLayer popoupLayer =null;
	public CCColorLayer BackGround=null;
	public NotiPopupdata notidata=null;
	/**
	 * Tag of the slide-in action, so is_close can look it up on brandpopuplayer.
	 */
	private int OPEN_ACTION_TAG=98989898;
	CCMenuItemSprite linkeButton =null;
	CCMenuItemSprite closeButton =null;
	boolean is_Close=false;
	
	
	public BrandNotipopupLayer(CCLayer layer, NotiPopupdata noitidata) 
	{
		is_KOR=NotiPopupdata.is_KOR;
		mainLayer=layer;
		notidata = noitidata;
		
		// Black at alpha 150 of 255 dims the page behind the popup.
		BackGround = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 150));
		brandpopuplayer = CCLayer.node();
		// The last arguments match the public methods notipopuplinke and notipopupclose below;
		// keep them in step if those methods are renamed.
		linkeButton = BMAImgClass.itemLoad(linkbutton_name,
				linkbutton_name,getCallFunction(),"notipopuplinke");
		closeButton= BMAImgClass.itemLoad(closebutton_name,
				closebutton_name,getCallFunction(),"notipopupclose");
		menu = new MiniMenu();
		menu.setAnchorPoint(0, 1);
		// Both buttons are drawn fully transparent but stay in the menu, placed over the image by
		// ShowPopup.
		closeButton.setOpacity(0);
		linkeButton.setOpacity(0);
		menu.setPosition(0, 0);
		menu.addChild(linkeButton);
		menu.addChild(closeButton);
		addChild(BackGround); 
		addChild(brandpopuplayer); 
		// z-order 200 keeps the menu above the image, which ShowPopup adds later at the default
		// z-order.
		brandpopuplayer.addChild(menu, 200, 200);
	}

	public void ShowPopup(String imgPath)
	{
		BmaManager.getInstance().currentPage.setTouchDisable();
	    CCSprite notispr=BMAImgClass.LocaleImgLoad(imgPath, 999, 999);
	    // Example: on a 1280x720 window with an 800x500 image, the sprite goes to (240, 610). The
	    // close button then goes to x = 1040 minus its width at y = 610, and the link button to x
	    // = 640 minus half its width at y = 110 plus its height plus 10.
	    notispr.setPosition(CCDirector.sharedDirector().winSize().width/2-notispr.getContentSize().width/2
	    					, CCDirector.sharedDirector().winSize().height/2+notispr.getContentSize().height/2);
	    float l_x=notispr.getPosition().x+notispr.getContentSize().width/2-linkeButton.getContentSize().width/2;
	    float l_y=notispr.getPosition().y-notispr.getContentSize().height+(linkeButton.getContentSize().height+10);
	    float c_x=notispr.getPosition().x+notispr.getContentSize().width-closeButton.getContentSize().width;
	    
	    float c_y=notispr.getPosition().y;
	    linkeButton.setPosition(l_x, l_y);
	    closeButton.setPosition(c_x, c_y);
	    
		// Starts one screen height below, so the 0.5 second move to (0, 0) slides the popup up
		// into view.
		brandpopuplayer.setPosition(0, -CCDirector.sharedDirector().winSize().height);
	    if(notispr!=null)
	    {
	    	brandpopuplayer.addChild(notispr);
	    	mainLayer.addChild(this, brandTag, brandTag);
	    }
		 CCMoveTo moveTo = CCMoveTo.action(0.5f, CGPoint.ccp(0, 0));
		 moveTo.setTag(OPEN_ACTION_TAG);
		 brandpopuplayer.runAction(moveTo);
		 Show_popup=true;
	}
	
	/**
	 * Opens the link and closes at once, without the slide-down used by the close button.
	 */
	public void notipopuplinke()
	{
		go_link(notidata.getLink());
		noti_Xbutton();
	}
	
	/**
	 * True when there is no popup layer, no slide-in action under the tag, or that action has
	 * finished.
	 */
	public boolean is_close()
	{
		boolean result=true;
		if(brandpopuplayer !=null)
		{
			CCAction ac = brandpopuplayer.getAction(OPEN_ACTION_TAG);
			if (ac!=null)	result = ac.isDone();
		}
		return result;
	}
	
	/**
	 * Re-reads the language first, so the Korean and English show positions are saved under
	 * separate keys.
	 */
	public static String getSaveKey()
	{
		is_KOR=NotiPopupdata.is_KOR;
		return is_KOR? SAVE_KEY_KOR : SAVE_KEY_ENG;
	}
	
	public static boolean isShow_popup() 
	{
		return Show_popup;
	}
	
	/**
	 * Steps to the next image and wraps to 0 past the last or below zero. Example: with
	 * MaxPopupCount 3, index 2 becomes 3, which is above 2, so it is reset to 0. NotiAdapter reads
	 * the saved value on its next call.
	 */
	public static void indexSave(NotiPopupdata notidata)
	{
		notidata.setShowIndex(notidata.getShowIndex()+1);
		if (notidata.getShowIndex()<0)
			notidata.setShowIndex(0);
		else if(notidata.getShowIndex()>NotiPopupdata.getMaxPopupCount()-1)
			notidata.setShowIndex(0);
			
		Save_Preferences.Save_Int(getSaveKey(), notidata.getShowIndex(), BmaPageOption.getinstance().shareActivity);
		Show_popup = true;
	}

	/**
	 * Text containing "http" or "www" opens in a viewer; anything else is treated as a package
	 * name and launched if installed, or else opened on its store page.
	 */
	public void go_link(final String data)
	{
		if(data.contains("http") || data.contains("www"))
			BmaPageOption.getinstance().shareActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
		else
		{
			if(IU_Tools.getinstance().AppleInstallCheck(data))
			{
				IU_Tools.getinstance().StartApp(data);
			}
			else
				BmaPageOption.getinstance().shareActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + data)));

		}
	}
	
	/**
	 * CCCallFuncN calls noti_Xbutton by name once the 0.5 second slide-down ends.
	 */
	public void notipopupclose()
	{
		brandpopuplayer.runAction(CCSequence.actions(CCMoveTo.action(0.5f, CGPoint.ccp(0, -CCDirector.sharedDirector().winSize().height)),
							      		 CCCallFuncN.action(getCallFunction(), "noti_Xbutton"))) ;
	}
	
	public void noti_Xbutton()
	{
		BmaManager.getInstance().currentPage.removeChild(this, false);
		cleanup ();
	}

	@Override
	public void cleanup()
	{
		// The index is saved on every close, so the next run shows the next image; touches
		// disabled in ShowPopup are enabled again last.
		super.cleanup();
		indexSave(notidata);
		removeAllChildren (true);
		BmaManager.getInstance().currentPage.setTouchEnable();
	}

}
