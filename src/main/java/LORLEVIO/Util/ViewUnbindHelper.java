/*
 * Passes unbindReferences straight to the Bluepin.lib helper of the same name.
 */
package LORLEVIO.Util;

import android.view.View;

public class ViewUnbindHelper {

	public static void unbindReferences(View view) {
		Bluepin.lib.ViewUnbindHelper.unbindReferences(view);
	}
}
