package unnamed;

/**
 * Listener interface for handling tab change events.
 *
 * <p>Implementations can approve or reject tab change requests before they
 * take effect, and receive notifications after a tab change completes.
 */
public interface TabTransitionListener {

    /**
     * Called when a tab change has been initiated.
     *
     * <p>Implementations may return {@code false} to reject the change,
     * or {@code true} to accept it.
     *
     * @param fromIndex the current tab index
     * @param toIndex   the target tab index
     * @return {@code true} if the tab change should proceed
     */
    boolean notifyTabChangeRequested(int fromIndex, int toIndex);

    /**
     * Called after a tab change has been completed.
     *
     * @param fromIndex the previous tab index
     * @param toIndex   the new tab index
     */
    void notifyTabChangeCompleted(int fromIndex, int toIndex);
}
