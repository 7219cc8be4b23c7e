/*
 * Debug output helpers that do something only while BmaPageOption.getinstance().isDebug is true;
 * otherwise each call returns at once. They write text to logcat under tag "!", show it in an
 * alert dialog on the shared activity, or log Java and native heap figures.
 */
package LORLEVIO.Util;

import android.app.AlertDialog;
import android.os.Debug;
import android.util.Log;

import taltemex.cont.POLI_ENGLISH.R;

public class _Debug {

    @SuppressWarnings("unused")
    public static void Log(String txt)
    {
        if (BmaPageOption.getinstance().isDebug){
            Log.d("!",txt);
        }
    } // public static void Log(String txt)

    @SuppressWarnings("unused")
    public static void Alert(String txt)
    {
        if (BmaPageOption.getinstance().isDebug){
            // Needs shareActivity to be a live activity and a thread with a Looper, normally the
            // UI thread; the null listener means OK only dismisses the dialog.
            new AlertDialog.Builder(BmaPageOption.getinstance().shareActivity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.app_name)
                .setMessage(txt)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
        }
    }

    public static void SHOW_MEMORYSIZE()
    {
        if (BmaPageOption.getinstance().isDebug) {
            Log.i("!", "----------------------< MemoryStatus >-------------------------");
            // Runtime values are bytes for the Java heap: free lies within total, and max is the
            // most the heap may grow to.
            Log.i("!", "< Runtime.freeMemory() >" + Runtime.getRuntime().freeMemory());
            Log.i("!", "< Runtime.maxMemory() >" + Runtime.getRuntime().maxMemory());
            Log.i("!", "< Runtime.totalMemory() >" + Runtime.getRuntime().totalMemory());
            // Native heap figures are also in bytes.
            Log.i("!", "< Debug.getNativeHeapSize() >" + Debug.getNativeHeapSize());
            Log.i("!", "< Debug.getNativeHeapFreeSize() >" + Debug.getNativeHeapFreeSize());
            Log.i("!", "< Debug.getNativeHeapAllocatedSize() >" + Debug.getNativeHeapAllocatedSize());
            Log.i("!", "----------------------< MemoryStatus >-------------------------");
        }
    } //public static void SHOW_MEMORYSIZE()

}
