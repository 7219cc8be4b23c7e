// Stand-in for the maker's closed native viewer engine (libbluepin), its renderer's side: a Robolectric shadow of
// org.cocos2dx.lib.Cocos2dxRenderer. The first frame after finishViewer()/purgeWndManager() ends the viewer.
package poli.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.cocos2dx.lib.Cocos2dxRenderer;

import Bluepin.lib.BMA5;

@Implements(Cocos2dxRenderer.class)
public class ShadowCocos2dxRenderer {
	/**
	 * Unlike cocos2d-x's native, draws no frame.
	 */
	@Implementation
	public static void nativeRender() {
		if (ShadowNativeMethod.finishing) {
			ShadowNativeMethod.finishing = false;
			BMA5.finishedCCDirector();
		}
	}
}
