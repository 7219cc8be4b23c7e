/*
 * Contract through which a popup layer reports that its animation has finished.
 */
package IU.newPopup;

import org.cocos2d.nodes.CCNode;

public interface ActionCallback {

	public void EventCallBack(CCNode is);
}
