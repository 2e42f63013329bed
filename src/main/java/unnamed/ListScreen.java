package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * A list screen backed by a single {@link ChoiceGroup}.
 */
public final class ListScreen extends ListView {
	public static final MenuCommand selectCommand = new MenuCommand(
			"Выбрать", Command.ITEM, 3);

	private MenuCommand defaultCommand = selectCommand;
	private int choiceType;
	private ChoiceGroup choiceModel;

	/**
	 * Create an empty ListScreen.
	 *
	 * @param title
	 *            the label
	 * @param choiceType
	 *            the type (not used; Choice.IMPLICIT is always used)
	 * @param style
	 *            the style
	 */
	public ListScreen(String title, int choiceType, Attributes style) {
		// choiceType is ignored; the list is always IMPLICIT with no initial choices.
		this(title, Choice.IMPLICIT, new String[0], new Image[0], style);
	}

	/** Constructor for labels, choice type and images. */
	private ListScreen(String title, int choiceType, String[] labels,
			Image[] images, Attributes style) {
		this(title, choiceType, ChoiceGroup.createItems(labels, images, choiceType, style), style);
	}

	/**
	 * Constructs a ListScreen with the specified choices.
	 *
	 * @param title
	 *            the label
	 * @param choiceType
	 *            type of choice
	 * @param choices
	 *            the choices
	 * @param style
	 *            the Attributes
	 */
	private ListScreen(String title, int choiceType,
			CheckableItem[] choices, Attributes style) {
		super(title, style, false);

		// Only EXCLUSIVE, MULTIPLE and IMPLICIT are accepted; anything else throws.
		if (choiceType != Choice.EXCLUSIVE && choiceType != Choice.MULTIPLE && choiceType != Choice.IMPLICIT) {
			throw new IllegalArgumentException();
		}

		this.choiceType = choiceType;

		// Use ChoiceGroup to manage the selections.
		choiceModel = new ChoiceGroup(null, this.choiceType, choices, style, true);

		choiceModel.embedded = true;
		choiceModel.owner = this;
		choiceModel.listMode = true;

		// The choice group becomes this screen's container.
		this.container = choiceModel;
	}

	/**
	 * Appends a new choice to this ListScreen.
	 *
	 *
	 * @param text
	 *            the text for the new choice
	 * @param image
	 *            an image
	 * @param style
	 *            the Attributes
	 * @return index of the element added
	 */
	public final int append(String text, Image image, Attributes style) {
		CheckableItem item = new CheckableItem(text, image, this.choiceType, style);

		int index = choiceModel.append(item);

		// Add the selection command when the first choice is appended.
		if (index == 0) {
			if (this.choiceType == Choice.IMPLICIT && this.defaultCommand != null) {
				this.addCommand(this.defaultCommand);
			} else {
				this.addItemCommand(this.choiceModel.defaultCommand, this.choiceModel);
			}
		}

		return index;
	}

	public final int size() {
		return choiceModel.size();
	}

	/**
	 * Removes the specified Command from the Screen. Removing the default
	 * command also clears it.
	 *
	 * @param command
	 *            the Command to be removed
	 */
	public final void removeCommand(MenuCommand command) {
		if (command == defaultCommand) {
			// Forgets the default so later appends and selectCommandFor stop using it.
			defaultCommand = null;
		}
		super.removeCommand(command);
	}

	protected final String getTypeName() {
		return "list";
	}

	protected final MenuCommand selectCommandFor(Item item) {
		// MULTIPLE always falls back to the superclass choice.
		if (choiceModel.choiceType != Choice.MULTIPLE) {
			// Except for MULTIPLE, the default command is used when set.
			if (defaultCommand != null) {
				return defaultCommand;
			}
		}
		return super.selectCommandFor(item);
	}

}
