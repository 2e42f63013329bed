/*
 * Shows one page of server search results and lets the user page through them. onActivate starts a
 * load only while needsLoad is set, and startLoading puts a fresh ConnectionScreen on screen and
 * runs a ServerFetchTask on a new thread with this screen and that loader. parseResponse turns the
 * response text into one AuthorScreen entry per result line and rebuilds the paging commands. Next
 * and previous change pageIndex and reload, and the loader's retry and close callbacks either
 * reload or return to the previous screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class SearchResultsScreen extends BaseScreen implements Lifecycle, CommandHandler, ActionListener
{
    boolean needsLoad;
    /**
     * Only the back command is added at construction. Next and previous are added by
     * parseResponse, and the select command is handed to each result entry.
     */
    private final MenuCommand backCommand;
    private final MenuCommand nextCommand;
    private final MenuCommand prevCommand;
    private final MenuCommand selectCommand;
    String query;
    int pageSize;
    int pageIndex;
    String filter;
    private ConnectionScreen loader;
    
    public SearchResultsScreen(final String query, final int pageSize, final String filter) {
        super("Результаты", ThemeRegistry.formStyle);
        this.needsLoad = true;
        this.backCommand = new MenuCommand("Назад", Command.SCREEN, 3);
        this.nextCommand = new MenuCommand("Следующая", Command.OK, 1);
        this.prevCommand = new MenuCommand("Предыдущая", Command.OK, 2);
        this.selectCommand = new MenuCommand("Выбрать", Command.OK, 0);
        this.tabIndex = -1;
        this.addCommand(this.backCommand);
        this.setCommandHandler(this);
        this.query = query;
        this.pageSize = pageSize;
        this.filter = filter;
        this.pageIndex = 0;
        this.intermediate = true;
    }
    
    public final void onActivate() {
        if (this.needsLoad) {
            this.startLoading();
        }
    }
    
    /**
     * Expects a header line "Results|count|limit|offset|total", then one '|'-separated line per
     * entry, then a footer line "end|count". A header of "error" throws its second field as the
     * message. needsLoad is cleared and the items are reset before any check, so a malformed
     * response leaves an empty screen that onActivate will not reload.
     */
    void parseResponse(final String response) throws Exception {
        // The -1 defaults mark header fields that are missing or not integers. Any field still at
        // -1 after the four reads rejects the whole response.
        int total = -1;
        int limit = -1;
        int offset = -1;
        int count = -1;
        this.needsLoad = false;
        this.resetItems();
        final Tokenizer lines = new Tokenizer(response, '\n');
        if (!lines.hasMore) {
            throw new Exception("Нет ответа от сервера");
        }
        final Tokenizer header = new Tokenizer(lines.nextToken(), '|');
        if (!header.hasMore) {
            throw new Exception("Нет ответа от сервера");
        }
        final String status = header.nextToken();
        if ("error".equals(status)) {
            String errorMessage = "Ошибка";
            if (header.hasMore) {
                errorMessage = header.nextToken();
            }
            throw new Exception(errorMessage);
        }
        if (!"Results".equals(status)) {
            throw new Exception("Ответ сервера неполный или поврежден");
        }
        if (header.hasMore) {
            try {
                count = Integer.parseInt(header.nextToken());
            }
            catch (Exception ex) {}
        }
        if (header.hasMore) {
            try {
                limit = Integer.parseInt(header.nextToken());
            }
            catch (Exception ex2) {}
        }
        if (header.hasMore) {
            try {
                offset = Integer.parseInt(header.nextToken());
            }
            catch (Exception ex3) {}
        }
        if (header.hasMore) {
            try {
                total = Integer.parseInt(header.nextToken());
            }
            catch (Exception ex4) {}
        }
        if (count == -1 || limit == -1 || offset == -1 || total == -1) {
            throw new Exception("Ответ сервера неполный или поврежден");
        }
        String line = "";
        while (lines.hasMore) {
            line = lines.nextToken();
            // the last line is the footer, not an entry
            if (!lines.hasMore) {
                break;
            }
            try {
                final Tokenizer fields = new Tokenizer(line, '|');
                String name = fields.nextToken();
                String refName = fields.nextToken();
                String authorName = fields.nextToken();
                // The literal text "null" in a text field is shown as an empty string.
                if ("null".equals(name)) {
                    name = "";
                }
                if ("null".equals(refName)) {
                    refName = "";
                }
                if ("null".equals(authorName)) {
                    authorName = "";
                }
                final String unitToken = fields.nextToken();
                // A "null" numeric field becomes -1. The energy token is divided by ten when the
                // entry is built, so a token of "2505" gives 250.5.
                final int unitIndex = "null".equals(unitToken) ? -1 : Integer.parseInt(unitToken);
                final String kcalToken = fields.nextToken();
                final float kcalTenths = "null".equals(kcalToken) ? -1.0f : Float.parseFloat(kcalToken);
                final String proteinToken = fields.nextToken();
                final float protein = "null".equals(proteinToken) ? -1.0f : Float.parseFloat(proteinToken);
                final String fatToken = fields.nextToken();
                final float fat = "null".equals(fatToken) ? -1.0f : Float.parseFloat(fatToken);
                final String carbsToken = fields.nextToken();
                final float carbs = "null".equals(carbsToken) ? -1.0f : Float.parseFloat(carbsToken);
                final FoodEntry foodEntry;
                (foodEntry = new FoodEntry(-1, name, kcalTenths / 10.0f, protein, fat, carbs, unitIndex, AppUtils.makeUniqueId())).setFoodRef(new Dictionary(refName, -1, -1));
                final AuthorScreen authorScreen;
                (authorScreen = new AuthorScreen(foodEntry, authorName)).setSelectCommand(this.selectCommand);
                authorScreen.setCommandHandler(this);
                this.addEntry(authorScreen);
            }
            catch (Exception ex5) {
                throw new Exception("Ответ сервера неполный или поврежден");
            }
        }
        final Tokenizer footer = new Tokenizer(line, '|');
        if (!footer.hasMore) {
            throw new Exception("Ответ сервера неполный или поврежден");
        }
        if (!"end".equals(footer.nextToken())) {
            throw new Exception("Ответ сервера неполный или поврежден");
        }
        if (!footer.hasMore) {
            throw new Exception("Ответ сервера неполный или поврежден");
        }
        final String footerCount = footer.nextToken();
        // The footer count is compared as text with the header count. A header count of 20 needs a
        // footer of "end|20". The number of entries actually added is not part of this check.
        if (!Integer.toString(count).equals(footerCount)) {
            throw new Exception("Ответ сервера неполный или поврежден");
        }
        // An empty result returns before the command list is rebuilt, so the commands already on
        // the screen stay as they were.
        if (total == 0) {
            this.showMessage("Пусто");
            this.addItem(new TextLabel(null, "На сервере нет записей, удовлетворяющих вашему запросу "), null);
            return;
        }
        this.setTitle("Результаты");
        // The hint is built from pageIndex as it stands before the next line recomputes it, that
        // is, the value set by the next or previous command.
        this.setHint("Страница " + (this.pageIndex + 1));
        // The server's offset decides the page. For example, offset 40 with limit 20 gives page
        // index 2.
        this.pageIndex = offset / limit;
        this.clearCommands();
        this.addCommand(this.backCommand);
        // Previous appears on any page after the first. Next appears while results remain past
        // this page: offset 20, count 20 and total 45 give 40 < 45, so next is shown.
        if (this.pageIndex > 0) {
            this.addCommand(this.prevCommand);
        }
        if (offset + count < total) {
            this.addCommand(this.nextCommand);
        }
    }
    
    /**
     * A new loader is made for every load. Its lifecycle points back here, which lets the loader
     * call onRetry and onClose on this screen. The fetch runs on its own thread, not on the
     * caller's thread.
     */
    private void startLoading() {
        this.loader = new ConnectionScreen();
        this.loader.lifecycle = this;
        this.navigator.requestTransition(this, this.loader);
        new Thread(new ServerFetchTask(this, this.loader)).start();
    }
    
    /**
     * Gives ServerFetchTask access to the navigator inherited by the screen.
     */
    static ScreenNavigator getController(final SearchResultsScreen screen) {
        return screen.navigator;
    }
    
    /**
     * The back command returns to the previous screen. A FoodDetailForm item opens AddFoodScreen
     * with its food and that food's unit multiplier.
     */
    public final void onAction(final MenuCommand menuCommand, final Item item) {
        if (menuCommand == this.backCommand) {
            this.navigator.requestReturn(this);
            return;
        }
        if (item instanceof FoodDetailForm) {
            final FoodEntry food = ((FoodDetailForm)item).getFood();
            this.navigator.requestTransition(this, new AddFoodScreen(food, food.getUnitMultiplier()));
        }
    }
    
    /**
     * The superclass handles the command first. Next and previous then change pageIndex before
     * reloading, and parseResponse later resets it from the offset the server returns.
     */
    public final void commandAction(final MenuCommand menuCommand, final Displayable2 displayable2) {
        super.commandAction(menuCommand, displayable2);
        if (menuCommand == this.backCommand) {
            this.navigator.requestReturn(this);
            return;
        }
        if (menuCommand == this.nextCommand) {
            ++this.pageIndex;
            this.startLoading();
            return;
        }
        if (menuCommand == this.prevCommand) {
            --this.pageIndex;
            this.startLoading();
        }
    }
    
    public final void onRetry() {
        this.startLoading();
    }
    
    public final void onClose() {
        this.navigator.requestReturn(this);
    }
}
