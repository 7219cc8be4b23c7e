/*
 * Base node for menu-holding controls. It keeps up to two MiniMenus, whose touch is toggled when
 * they are non-null, and a CallFunction bound to itself.
 */
package IU.Interface;

import IU.Util.CallFunction;

import org.cocos2d.nodes.CCNode;

public class Interface extends CCNode{
	
	public MiniMenu menu; 
	public MiniMenu menu2;
	public CallFunction getCallFunction() {
		return callFunction;
	}
	CallFunction callFunction = new CallFunction(this);
	 
	public void setTouchDisable() {
		if (menu != null) {
			menu.setIsTouchEnabled(false);
		}
		if (menu2 != null) {
			menu2.setIsTouchEnabled(false);
		}
	}
	
	public void setTouchEnable() {
		if (menu != null) {
			menu.setIsTouchEnabled(true);
		}
		if (menu2 != null) {
			menu2.setIsTouchEnabled(true);
		}
	}

}
