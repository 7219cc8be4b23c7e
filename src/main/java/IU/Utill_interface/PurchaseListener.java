package IU.Utill_interface;

/**
 * In App Purchase Start
 */
public interface PurchaseListener 
{
    public void StartCall();
    /**
     * Receives the purchased item's name as a string.
     */
    public void UpdataPurchase(String itemname);
}
