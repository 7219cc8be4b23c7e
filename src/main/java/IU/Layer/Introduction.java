/*
 * Shows a paged introduction inside one child layer. The constructor fills that layer with page 0.
 * Acitionload, reached through the NextPreButton, empties the layer and asks Setting to fill it
 * with the requested page. Clear tears the layer down completely.
 */
package IU.Layer;

import IU.Util.Actionlistener;
import IU.Util.NextPreButton;
import IU.Util.Setting;

import org.cocos2d.layers.CCLayer;

public class Introduction extends Scene implements Actionlistener {
	NextPreButton npbutton = null;
	public CCLayer clayer = null;

	public Introduction(int index) {
		super(index, 1);

		clayer = CCLayer.node();
		clayer.setAnchorPoint(0f, 1f);
		addChild(clayer);

		Setting.getInstance().introductioinPage(0, clayer);

		npbutton = new NextPreButton(this, this);

	}

	/**
	 * Empties the layer before filling it, so content from the previous page never stays under the
	 * new one.
	 */
	public void Acitionload(int index) {

		addViewClear();
		Setting.getInstance().introductioinPage(index, clayer);

	}

	public void addViewClear(){

		if (clayer!=null){

			for (int i=0; i<clayer.getChildren().size(); i++){
				clayer.getChildren().get(i).stopAllActions();
				clayer.getChildren().get(i).removeSelf();
			}

			clayer.removeAllChildren(true);
		}

	}
	/**
	 * Differs from addViewClear in also cleaning up the layer and dropping it. Afterwards the
	 * layer is null, so only addViewClear's null check guards later calls.
	 */
	public void Clear() {

		if (clayer != null){

			for (int i=0; i<clayer.getChildren().size(); i++){
				clayer.getChildren().get(i).stopAllActions();
				clayer.getChildren().get(i).removeSelf();
			}

			clayer.removeAllChildren(true);
			clayer.cleanup();
			clayer = null;
		}

		clayer = null;

	}
}
