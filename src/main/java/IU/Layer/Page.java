package IU.Layer;

import LORLEVIO.Util.BmaPageOption;

import org.cocos2d.layers.CCLayer;

public class Page extends CCLayer {

	@Override
	public void onEnter() {
		
		super.onEnter();
		
		BmaPageOption.getinstance().shareActivity.mainHandler
				.sendEmptyMessage(6);

	}

	public void setTouchEnable() {

	}

	public void setTouchDisable() {

	}
}
