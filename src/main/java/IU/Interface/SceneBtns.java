/*
 * Builds the menu of scene buttons for a main page and routes their taps. Most buttons load the
 * scene matching their tag, while tag 6 starts another app or opens its store page. makeSceneBtn
 * creates the buttons, the constructor adds the menu to the page at z-order 3, and clean removes
 * it.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.SoundManager;

import IU.Layer.Main;
import IU.Util.IU_Tools;
import IU.Util.Setting;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;

public class SceneBtns extends Interface implements MediaPlayer.OnCompletionListener {
	public int loadPage = 0;
	Main page;

	public SceneBtns(Main main) {

		page = main;

		menu = new MiniMenu();
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		
		
		
		makeSceneBtn();

		page.addChild(menu, 3);


	}

	void makeSceneBtn() {

		int btnIndexOfFirst = 0;
		int[] sceneBtnStartindex = Setting.getInstance().sceneBtnStartindex;
		// The first index comes from the manager's current main index, but the count comes from
		// this page's mainIndex. Example: start 4 and count 3 give buttons 4, 5 and 6, using image
		// entries 8 to 13.
		btnIndexOfFirst += sceneBtnStartindex[BmaManager.getInstance().currentMainIndex];
		int btnCount = Setting.getInstance().sceneBtnCountEachPage[page.mainIndex];
		for (int i = 0; i < btnCount; i++) {
			
			int btnIndex = btnIndexOfFirst + i;

			// each button has a normal and a pushed image
			String normalBtn = Setting.getInstance().sceneBtnDirPath+ Setting.getInstance().sceneBtn[btnIndex * 2];
			String pushBtn = Setting.getInstance().sceneBtnDirPath	+ Setting.getInstance().sceneBtn[btnIndex * 2 + 1];
			
			CCMenuItemImage btnItem =  BMAImgClass.itemLoad(normalBtn, pushBtn, callFunction, "sceneBtns_sceneBtnCallback");
	

			// The tag carries the button index into sceneBtnCallback, which passes it to LoadScene
			// as the scene number.
			btnItem.setTag(btnIndex);
			menu.addChild(btnItem);
		}
	}

	public void sceneBtnCallback(CCMenuItemSprite item) {

		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_SeneLoadbtn);
		
		int index = item.getTag();
		loadPage = index;

		switch (index) {

		case 6:
			// launches the other app if installed, otherwise opens its market page
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// The store address is the market details prefix followed by the package id.
					final String AppName = "taltemex.cont.octonauts_interaction";
					final String MarketURL = "market://details?id="; 
					final StringBuilder sb = new StringBuilder();
					sb.append(MarketURL).append(AppName);
					
					Activity ac = CCDirector.sharedDirector().getActivity();
					
					// An installed app is started directly; otherwise the store page opens only
					// when the network is up, and nothing happens offline.
					if (IU_Tools.getinstance().AppleInstallCheck(AppName))
					{
						IU_Tools.getinstance().StartApp(AppName);
					}
					else if (IU_Tools.getinstance().networkConnect()) {
			
						ac.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(sb.toString())));
						
					}
					
				}
			});
			break;

		default:
			BmaManager.getInstance().LoadScene(index);
			break;
		}

	}

	public void clean() {
		page.removeChild(menu, true);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}
	

}
