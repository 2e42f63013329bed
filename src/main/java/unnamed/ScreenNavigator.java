package unnamed;

/**
 * Callback interface for receiving navigation requests from a screen.
 */
public interface ScreenNavigator {

    /**
     * Called when a transition to the specified screen is requested.
     *
     * @param currentScreen the screen currently displayed
     * @param targetScreen  the screen to transition to
     */
    void requestTransition(BaseScreen currentScreen, BaseScreen targetScreen);

    /**
     * Called when a return (backward navigation) is requested.
     *
     * @param sourceScreen the screen the request comes from
     */
    void requestReturn(BaseScreen sourceScreen);

    /**
     * Called when a return to the start is requested.
     *
     * @param sourceScreen the screen the request comes from
     */
    void requestReturnStart(BaseScreen sourceScreen);
}
