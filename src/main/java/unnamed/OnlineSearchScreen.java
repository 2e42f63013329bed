/*
 * Collects an online search query, a page size and a scope checkbox, then opens
 * SearchResultsScreen with them. The search runs from either the screen's search command or the
 * same command on the query field. Back returns through the navigator.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import mobi.melvivex.app.Kaloriyka;

/**
 * Form for getting parameters for search online
 */
public final class OnlineSearchScreen extends BaseScreen implements CommandHandler, ActionListener {	
    private final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 3);
    private final MenuCommand searchCommand = new MenuCommand("Поиск", Command.OK, 1);
    private InputField queryField;
    private InputField pageSizeField;
    private ChoiceGroup paramsGroup;

    public OnlineSearchScreen()
    {
        super("Online запрос ", ThemeRegistry.fullScreenFormStyle);
        super.tabIndex = Kaloriyka.NUTRITIONS_TAB_INDEX;
        addCommand(backCommand);
        addCommand(searchCommand);
        setListener(this);
        ItemGroup group = new ItemGroup(false, ThemeRegistry.searchItemStyle);
        queryField = UiFactory.createTextField("Найти", "", 64, TextField.ANY);
        // The numeric field allows two characters, so page sizes up to 99 can be entered. It
        // starts at 10.
        pageSizeField = UiFactory.createTextField("Кол-во строк на странице:", "10", 2, TextField.NUMERIC);
        queryField.setListener(this);
        queryField.setCommand(searchCommand);
        group.append(queryField);
        addEntry(group);
        addEntry(pageSizeField);
        paramsGroup = new ChoiceGroup("Параметры поиска:", Choice.MULTIPLE);
        paramsGroup.append("Искать в справочниках других пользователей ", null);
        // Checked by default, which selects the wider scope.
        paramsGroup.setSelectedIndex(0, true);
        addItem(paramsGroup, ThemeRegistry.labelStyle);
        addText("Для выполнения запроса требуется подключение к Интернет.", ThemeRegistry.microLabelStyle);
        intermediate = true;
    }

    private void runSearch()
    {
        int pageSize = 10;
        try {
            // An empty or unparsable value keeps the default of 10, while a typed 0 passes through
            // unchanged.
            pageSize = Integer.parseInt(pageSizeField.getText());
        }
        catch(Exception ignored) { }
        String query = queryField.getText();
        boolean paramsSelected = paramsGroup.isSelected(0);
        // A checked box sends the scope "all", otherwise "my".
        SearchResultsScreen searchResultsScreen = new SearchResultsScreen(query, pageSize, paramsSelected ? "all" : "my");
        navigator.requestTransition(this, searchResultsScreen);
    }

    public final void onRefresh()
    {
    }

    public final void commandAction(MenuCommand menuCommand, Displayable2 displayable)
    {
        // The base class handles the command first, and back returns before the search check.
        super.commandAction(menuCommand, displayable);
        if(menuCommand == backCommand)
        {
            super.navigator.requestReturn(this);
            return;
        }
        if(menuCommand == searchCommand)
            runSearch();
    }

    public final void onAction(MenuCommand menuCommand, Item item)
    {
        // Fires when the query field's own command is used, so both paths run the same search.
        if(menuCommand == searchCommand)
            runSearch();
    }
}
