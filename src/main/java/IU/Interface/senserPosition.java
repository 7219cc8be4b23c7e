/*
 * Callback that receives an x and y position as floats.
 */
package IU.Interface;

public interface senserPosition {
	public void Position(float x , float y);
}
