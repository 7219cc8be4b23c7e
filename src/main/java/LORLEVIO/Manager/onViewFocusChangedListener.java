/*
 * Declares a package-private callback interface with one focus-change method.
 */
package LORLEVIO.Manager;

/* Interface Class */
interface onViewFocusChangedListener {
	/**
	 * Implementers receive a single boolean flag per call.
	 */
	public void onViewFocusChanged(boolean hasFocus);
}
