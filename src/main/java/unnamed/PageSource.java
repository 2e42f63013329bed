package unnamed;

/**
 * Gives the page size for each index and accepts a display manager as listener.
 */
public interface PageSource
{
    int getColor(final int index);
    
    void setCurrent(final MainCanvas manager);
}
