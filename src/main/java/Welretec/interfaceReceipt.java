/*
 * Callback contract delivering a receipt string together with an error code.
 */
package Welretec;

public interface interfaceReceipt {

	public void interfaceReceipt_Complete(int errorCode,String Receipt);
	
}
