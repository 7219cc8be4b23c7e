/*
 * Reports that a named view started, with a page number when moving.
 */
package IU.Utill_interface;

public interface StatViewListener {
    void InteractionStartView(String viewName);
    void MoveViewStartView(String viewName, int nCurrentPage);
}
