package unnamed;

/** A form screen: a {@link ListView} whose items can be appended and removed.
 */
public class Form2 extends ListView {

	public Form2(String title, Attributes attributes) {
		this(title, null, attributes);
	}

	/**
	 * The items argument is not used.
	 */
	private Form2(String title, Item[] items, Attributes style) {
		super(title, style, true);
	}

	public final int append2(Item item) {
		return addItem(item, null);
	}

	public final void append(Item item) {
		addItem(item, null);
	}

	public final void addItem(Item item) {
		addItem(item, null);
	}

	public final void addEntry(Item item) {
		addItem(item, null);
	}

	public final void setBody(Item item) {
		addItem(item, null);
	}

	public final void add(Item item, Attributes style) {
		addItem(item, style);
	}

	public final void addHeading(String text, Attributes style) {
		addText(text, style);
	}

	public final int addItem(Item item, Attributes style) {
		// Make this form the item's owner, append it and repaint if shown.
		item.owner = this;
		// The owner is set before the item joins the container.
		this.container.append(item);

		if (style != null) {
			item.setStyle(style);
		}

		if (this.active) {
			repaintAll();
		}

		// Index of the new item if append adds at the end: the first item gives 0.
		return this.container.size() - 1;
	}

	public final int addText(String text, Attributes style) {
		return addItem(new TextLabel(null, text, style), null);
	}

	public final void deleteItem(int index) {
		// Remove the item and repaint if shown.
		this.container.delete(index);
		if (this.active) {
			repaintAll();
		}
	}

	public final void clear() {
		// Remove all items and repaint if shown.
		this.container.deleteAll();
		if (this.active) {
			repaintAll();
		}
	}

	protected final String getTypeName() {
		return "form";
	}

}
