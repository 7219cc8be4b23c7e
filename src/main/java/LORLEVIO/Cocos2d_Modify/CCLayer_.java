/*
 * Cocos2d layer whose one-argument addChild gives each new child a z-order one lower than the
 * last, so later children draw behind earlier ones.
 */
package LORLEVIO.Cocos2d_Modify;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

public class CCLayer_ extends CCLayer {
	private int zOrder_;
	private int tag_;

	public static CCLayer_ node() {
		return new CCLayer_();
	}

	@Override
	public CCNode addChild(CCNode child) {
		assert child != null : "Argument must be non-nil";

		// Post-decrement: the first child gets z 0, the second -1, the third -2.
		return addChild(child, zOrder_--);
	}
	
	public interface onPageFinalizeListener {
		public void onPageFinalize();
		public boolean onCloasePopup();
	}
}
