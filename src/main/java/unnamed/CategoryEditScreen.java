/*
 * Lets the user type a category name and hands it back: save passes the field's text to the
 * ResultListener in categoryList and then asks the navigator to return, while back returns without
 * reporting anything.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

public final class CategoryEditScreen extends BaseScreen implements CommandHandler {

    private final MenuCommand saveCommand;
    private final MenuCommand backCommand;
    private InputField nameField;
    /**
     * Receives the entered name on save; it is assigned from outside this class and must be set
     * before the save command is chosen.
     */
    ResultListener categoryList;

    public CategoryEditScreen(String name) {
        super("Категория");

        this.saveCommand = new MenuCommand("Сохранить", Command.OK, 0);
        this.backCommand = new MenuCommand("Назад", Command.CANCEL, 0);

        this.tabIndex = -1;
        this.addCommand(saveCommand);
        this.addCommand(backCommand);
        this.setCommandHandler(this);

        final TextLabel nameLabel = new TextLabel("", "Название:", ThemeRegistry.labelStyle);

        this.append2(nameLabel);

        // The field is prefilled with name and holds at most 100 characters.
        this.nameField = UiFactory.createTextField(null, name, 100, TextField.ANY);

        this.append2(nameField);
    }

    public final void commandAction(MenuCommand c, Displayable2 d) {
        if (c == backCommand) {
            navigator.requestReturn(this);
            return;
        }

        if (c == saveCommand) {
            // The listener is called before the return is requested, so it sees the name while
            // this screen is still current.
            categoryList.onResult(nameField.getString());

            navigator.requestReturn(this);
        }
    }

    public final void onActivate() {
    }
}
