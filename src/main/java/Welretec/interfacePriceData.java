/*
 * Callback contract for reporting price lookup success or failure codes.
 */
package Welretec;

public interface interfacePriceData {

	public void purchaseCall(int Status);
	public static final int COMPLETE = 11111;
	public static final int FAILS = -1111;
 
}
