package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * Starts by showing the title as a text field. After applyFocusedStyle runs, the header attributes
 * take over and the title appears as a warning inside a nested MessageBox.
 */
public final class TitledPage extends MessageBox {
	
	public String title;
	private Attributes header;
	private Attributes content = UiFactory.createTextLabel(null, null).getAttributes();

	public TitledPage(String title) {
		super(null);
		this.header = UiFactory.getFocusedStyle();
		this.title = title;
		this.initLayout();
	}
	
	private void initLayout() {
		this.setContent(this.content);
		this.clearItems();
		this.addItem(UiFactory.createTextField(null, this.title, 255, TextField.UNEDITABLE));
	}
	
	protected final Attributes applyFocusedStyle(Attributes attributes, int direction) {
		super.applyFocusedStyle(attributes, direction);
		this.setContent(this.header);
		this.clearItems();
		MessageBox box = new MessageBox(null);
		box.addItem(UiFactory.createWarning(null, this.title));
		this.addItem(box);
		return this.content;
	}

	/**
	 * Re-running initLayout restores the content attributes and the title field after the header
	 * changes.
	 */
	public final void restoreUnfocusedStyle(Attributes originalStyle) {
		super.restoreUnfocusedStyle(originalStyle);
		this.initLayout();
	}
    
}
