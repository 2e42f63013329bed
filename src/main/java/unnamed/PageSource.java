package unnamed;

/**
 * Gives the page size for each index and accepts a display manager as listener.
 */
public interface PageSource
{
    int pageSizeFor(final int index);
    
    void attachListener(final MainCanvas manager);
}
