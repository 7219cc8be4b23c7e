/*
 * Callback interface with one method that receives an int count.
 */
package IU.Util;

public interface Actionlistener {
	public void Acitionload(int Count);
}
