/*
 * Callback for copy and unzip progress and completion.
 */
package LORLEVIO.Util;

public interface CopyListener {

	public abstract void Complete();
	public abstract void progress(int Size,int progress);

}
