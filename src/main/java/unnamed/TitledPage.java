package unnamed;

/**
 * Starts by showing the title as a text field. After createContent runs, the header attributes
 * take over and the title appears as a warning inside a nested MessageBox.
 */
public final class TitledPage extends MessageBox {
	
	public String title;
	private Attributes header;
	private Attributes content = UiFactory.createDialog(null, null).getAttributes();

	public TitledPage(String title) {
		super((String) null);
		this.header = UiFactory.createPanel();
		this.title = title;
		this.initLayout();
	}
	
	private void initLayout() {
		this.setContent(this.content);
		this.clearItems();
		this.addItem(UiFactory.createTextField((String) null, this.title, 255, 131072));
	}
	
	protected final Attributes createContent(Attributes attributes, int width) {
		super.createContent(attributes, width);
		this.setContent(this.header);
		this.clearItems();
		MessageBox box = new MessageBox((String) null);
		box.addItem(UiFactory.createWarning((String) null, this.title));
		this.addItem(box);
		return this.content;
	}

	/**
	 * Re-running initLayout restores the content attributes and the title field after the header
	 * changes.
	 */
	public final void setHeader(Attributes header) {
		super.setHeader(header);
		this.initLayout();
	}
    
}
