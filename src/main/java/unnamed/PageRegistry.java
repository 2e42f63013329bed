package unnamed;

import java.util.Vector;

/**
 * Stores a collection of {@link ProductCatalog} providers and delegates
 * page lookups based on the numeric page ID prefix.
 * <p>
 * The catalog of a page is {@code pageId / 100000}. If no registered
 * catalog matches, the lookup returns {@code null}.
 */
public final class PageRegistry {

    private static PageRegistry instance;
    public Vector providers;

    private PageRegistry() {
        this.providers = new Vector();
        // Register the built-in provider.
        this.providers.addElement(new ActivityCalorieTable());
    }

    /**
     * Returns the singleton instance, creating it if necessary.
     */
    public static PageRegistry getInstance() {
        if (PageRegistry.instance == null) {
            PageRegistry.instance = new PageRegistry();
        }
        return PageRegistry.instance;
    }

    /**
     * Finds the {@link TextWrapper} for the given page ID by delegating
     * to the matching catalog's {@link ProductCatalog#getDetail} method.
     */
    public final TextWrapper findPage(int pageId) {
        // Example: page 250017 belongs to catalog 2.
        int catalogId = pageId / 100000;
        for (int i = 0; i < this.providers.size(); i++) {
            ProductCatalog catalog = (ProductCatalog) this.providers.elementAt(i);
            // A catalog's getCatalogId() serves as its id; the first match wins.
            if (catalog.getCatalogId() == catalogId) {
                return catalog.getDetail(pageId);
            }
        }
        return null;
    }
}
