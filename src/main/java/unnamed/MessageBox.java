package unnamed;

/**
 * An {@link ItemGroup} with a title to which {@link Item items} can be added.
 */
public class MessageBox extends ItemGroup {

	public MessageBox(String title) {
		this(title, null);
	}

	private MessageBox(String title, Attributes style) {
		super(false, null);
		setLabel(title);
	}

	public final void addItem(Item item) {
		super.append(item);
	}

	public final void addItem(Item item, Attributes attributes) {
		super.append(item, attributes);
	}
}
