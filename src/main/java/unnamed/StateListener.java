package unnamed;

public interface StateListener {

    /**
     * Receives a progress state; the call returns nothing.
     */
    void stateChanged(final ProgressInfo progressState);

}
