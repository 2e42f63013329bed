package unnamed;

import java.util.Vector;

/**
 * A catalogue of products or activities. getCatalogId() is the catalogue id: its entry ids are
 * getCatalogId()*100000 + n, so an id tells which catalogue answers for it. categories holds the
 * categories (Dictionary, name is a "/"-separated path).
 */
public abstract class ProductCatalog {
	protected String title;
	protected Vector categories;

	public final String getTitle() {
		return title;
	}

	public Vector getCategories() {
		return categories;
	}

	public abstract int getCatalogId();

	public abstract FoodEntry getEntry(int id);

	public abstract TextWrapper getDetail(int id);

	/**
	 * Entries of the category whose name equals the path; may be null.
	 */
	public abstract Vector searchAll(String categoryPath);

	/**
	 * Entries whose name contains the query; may be null.
	 */
	public abstract Vector filter(String query);
}
