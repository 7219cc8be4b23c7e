/*
 * Callback delivering popup data together with an associated file path.
 */
package IU.notipopup;

public interface notiadapterListener {

    void notiadapterListener(NotiPopupdata popupdata, String filepath);
}
