package unnamed;

/**
 * Interface that defines a callback for when the attached tab changes
 */
public interface TabChangeListener {

    /**
     * Occurs when tab changes
     * @param tabs Attached tabs
     */
    void tabChangeEvent(ListView tabs);

}
