package unnamed;

/**
 * Gives the device colour for a colour specifier and makes a canvas the current displayable.
 */
public interface PageSource
{
    int getColor(final int colorSpecifier);
    
    void setCurrent(final MainCanvas canvas);
}
