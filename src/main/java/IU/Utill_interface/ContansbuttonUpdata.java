/*
 * Callback contract for refreshing a bundler button or an indexed button.
 */
package IU.Utill_interface;

public interface ContansbuttonUpdata {

	public void UpdataBundlerButton();

	public void UpdataCountansButton(int index);
}
