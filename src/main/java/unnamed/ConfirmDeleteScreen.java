/*
 * Asks the user to confirm a deletion, with a cancel command and a delete command; the message
 * depends on whether a category with its nested entries or a single entry is being removed. Either
 * command builds a DeleteConfirmation with confirmed set to match, passes it to listener, and then
 * asks the navigator to return from this screen. listener must be assigned before a command
 * arrives, because commandAction calls it without a null check.
 */
package unnamed;

import javax.microedition.lcdui.Command;

// Экран подтверждения удаления записи или категории
public final class ConfirmDeleteScreen extends BaseScreen
{
    private final MenuCommand cancelButton;
    private final MenuCommand deleteButton;
    
    ResultListener listener;

    // Создаёт экран. isCategory определяет тип удаляемой сущности записи
    public ConfirmDeleteScreen(boolean isCategory)
    {
        super("Подтвердите удаление", ThemeRegistry.notificationAlertStyle);
        this.cancelButton = new MenuCommand("Отмена", Command.CANCEL, 1);
        this.deleteButton = new MenuCommand("Удалить", Command.OK, 0);
        String message = isCategory ? "Вы действительно хотите удалить эту категорию и все вложенные в нее записи?" :
            "Вы действительно хотите удалить эту запись?";
        this.addText(message, ThemeRegistry.warningStyle);
        this.addCommand(cancelButton);
        this.addCommand(deleteButton);
        // The screen listens to its own commands, so both buttons reach commandAction below.
        this.setCommandListener(this);
    }

    public void onShow()
    {
    }

    //Обрабатывает команды в окне подтверждения удаления
    public void commandAction(MenuCommand command, Displayable2 displayable)
    {
        DeleteConfirmation answer;
        // Base handling runs first for every command, including any that match neither button.
        super.commandAction(command, displayable);
        if(command == cancelButton)
        {
            (answer = new DeleteConfirmation(this)).confirmed = false;
            // The listener receives the answer before the navigator is asked to leave this screen.
            listener.onResult(answer);
            navigator.requestReturn(this);
            return;
        }    
        if(command == deleteButton)
        {
            (answer = new DeleteConfirmation(this)).confirmed = true;
            listener.onResult(answer);
            navigator.requestReturn(this);
        }
    }
}
