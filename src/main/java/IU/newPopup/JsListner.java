/*
 * Receives string messages that page JavaScript forwards to Java code.
 */
package IU.newPopup;

public interface JsListner {

	public void PassOverMessage(String msg);
}
