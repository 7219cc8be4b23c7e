/*
 * Base layer for every page: on entry it asks the container activity's handler to remove the
 * splash screen; its touch hooks do nothing until subclasses override them.
 */
package IU.Layer;

import LORLEVIO.Util.BmaPageOption;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;

import org.cocos2d.layers.CCLayer;

public class Page extends CCLayer {

	@Override
	public void onEnter() {
		
		super.onEnter();
		
		BmaPageOption.getinstance().shareActivity.mainHandler
				.sendEmptyMessage(ContainerActivity.SELET_REMOVE_SPLASH);

	}

	public void setTouchEnable() {

	}

	public void setTouchDisable() {

	}
}
