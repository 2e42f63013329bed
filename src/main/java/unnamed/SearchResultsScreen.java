package unnamed;

/**
 * Shows one page of server search results, fetched on a separate thread behind a ConnectionScreen.
 */
public final class SearchResultsScreen extends BaseScreen implements Lifecycle, CommandHandler, ActionListener
{
    boolean needsLoad;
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
        this.backCommand = new MenuCommand("Назад", 1, 3);
        this.nextCommand = new MenuCommand("Следующая", 4, 1);
        this.prevCommand = new MenuCommand("Предыдущая", 4, 2);
        this.selectCommand = new MenuCommand("Выбрать", 4, 0);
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
     * Expected response: a header "Results|count|limit|offset|total" or "error|message", then one
     * line per entry, then a footer "end|count". A missing or non-numeric header field stays -1
     * and is rejected.
     */
    void parseResponse(final String s) throws Exception {
        int total = -1;
        int limit = -1;
        int offset = -1;
        int count = -1;
        // Cleared before validation, so a failed parse leaves an empty list and no reload on the
        // next activation.
        this.needsLoad = false;
        this.resetItems();
        final Tokenizer tokenizer = new Tokenizer(s, '\n');
        if (!tokenizer.hasMore) {
            throw new Exception("Нет ответа от сервера");
        }
        final Tokenizer tokenizer2 = new Tokenizer(tokenizer.nextToken(), '|');
        if (!tokenizer2.hasMore) {
            throw new Exception("Нет ответа от сервера");
        }
        final String nextToken2 = tokenizer2.nextToken();
        if ("error".equals(nextToken2)) {
            String nextToken3 = "Ошибка";
            if (tokenizer2.hasMore) {
                nextToken3 = tokenizer2.nextToken();
            }
            throw new Exception(nextToken3);
        }
        if (!"Results".equals(nextToken2)) {
            throw new Exception("Ответ сервера неполный или поврежден");
        }
        if (tokenizer2.hasMore) {
            try {
                count = Integer.parseInt(tokenizer2.nextToken());
            }
            catch (Exception ex) {}
        }
        if (tokenizer2.hasMore) {
            try {
                limit = Integer.parseInt(tokenizer2.nextToken());
            }
            catch (Exception ex2) {}
        }
        if (tokenizer2.hasMore) {
            try {
                offset = Integer.parseInt(tokenizer2.nextToken());
            }
            catch (Exception ex3) {}
        }
        if (tokenizer2.hasMore) {
            try {
                total = Integer.parseInt(tokenizer2.nextToken());
            }
            catch (Exception ex4) {}
        }
        if (count == -1 || limit == -1 || offset == -1 || total == -1) {
            throw new Exception("Ответ сервера неполный или поврежден");
        }
        String s2 = "";
        while (tokenizer.hasMore) {
            s2 = tokenizer.nextToken();
            // the last line is the footer, not an entry
            if (!tokenizer.hasMore) {
                break;
            }
            try {
                final Tokenizer tokenizer9 = new Tokenizer(s2, '|');
                // Entry fields in order: name, reference name, author, an int, and four floats. A
                // literal "null" becomes "" for text and -1 for numbers.
                String name = tokenizer9.nextToken();
                String refName = tokenizer9.nextToken();
                String authorName = tokenizer9.nextToken();
                if ("null".equals(name)) {
                    name = "";
                }
                if ("null".equals(refName)) {
                    refName = "";
                }
                if ("null".equals(authorName)) {
                    authorName = "";
                }
                final String intToken = tokenizer9.nextToken();
                final int intValue = "null".equals(intToken) ? -1 : Integer.parseInt(intToken);
                final String firstToken = tokenizer9.nextToken();
                final float first = "null".equals(firstToken) ? -1.0f : Float.parseFloat(firstToken);
                final String secondToken = tokenizer9.nextToken();
                final float second = "null".equals(secondToken) ? -1.0f : Float.parseFloat(secondToken);
                final String thirdToken = tokenizer9.nextToken();
                final float third = "null".equals(thirdToken) ? -1.0f : Float.parseFloat(thirdToken);
                final String fourthToken = tokenizer9.nextToken();
                final float fourth = "null".equals(fourthToken) ? -1.0f : Float.parseFloat(fourthToken);
                final FoodEntry foodEntry;
                (foodEntry = new FoodEntry(-1, name, first / 10.0f, second, third, fourth, intValue, AppUtils.makeUniqueId())).setFoodRef(new Dictionary(refName, -1, -1));
                final AuthorScreen authorScreen;
                (authorScreen = new AuthorScreen(foodEntry, authorName)).setSelectCommand(this.selectCommand);
                authorScreen.setCommandHandler(this);
                this.addEntry(authorScreen);
            }
            catch (Exception ex5) {
                throw new Exception("Ответ сервера неполный или поврежден");
            }
        }
        final Tokenizer tokenizer10 = new Tokenizer(s2, '|');
        if (!tokenizer10.hasMore) {
            throw new Exception("Ответ сервера неполный или поврежден");
        }
        // The footer count must equal the header count as written by Integer.toString.
        if (!"end".equals(tokenizer10.nextToken())) {
            throw new Exception("Ответ сервера неполный или поврежден");
        }
        if (!tokenizer10.hasMore) {
            throw new Exception("Ответ сервера неполный или поврежден");
        }
        final String nextToken13 = tokenizer10.nextToken();
        if (!Integer.toString(count).equals(nextToken13)) {
            throw new Exception("Ответ сервера неполный или поврежден");
        }
        // A total of zero shows a notice and adds no paging commands.
        if (total == 0) {
            this.showMessage("Пусто");
            this.addItem(new TextLabel((String)null, "На сервере нет записей, удовлетворяющих вашему запросу "), (Attributes)null);
            return;
        }
        this.setTitle("Результаты");
        // The hint uses the page index held before this response. The index is then recomputed
        // from the reply, e.g. offset 40 and limit 20 give page 2.
        this.setHint("Страница " + (this.pageIndex + 1));
        this.pageIndex = offset / limit;
        // Commands are rebuilt: back always, previous only past the first page, and next while
        // more remain. Example: offset 40, count 20 and total 75 give 60 < 75, so next is shown.
        this.clearCommands();
        this.addCommand(this.backCommand);
        if (this.pageIndex > 0) {
            this.addCommand(this.prevCommand);
        }
        if (offset + count < total) {
            this.addCommand(this.nextCommand);
        }
    }
    
    /**
     * Each load creates a fresh connection screen, switches to it, and fetches on a new thread.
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
    
    public final void onAction(final MenuCommand menuCommand, final Item item) {
        if (menuCommand == this.backCommand) {
            this.navigator.requestReturn(this);
            return;
        }
        if (item instanceof FoodDetailForm) {
            final FoodEntry food = ((FoodDetailForm)item).getFood();
            // The add screen receives the food and its unit multiplier.
            this.navigator.requestTransition(this, new AddFoodScreen(food, food.getUnitMultiplier()));
        }
    }
    
    public final void commandAction(final MenuCommand menuCommand, final Displayable2 displayable2) {
        super.commandAction(menuCommand, displayable2);
        if (menuCommand == this.backCommand) {
            this.navigator.requestReturn(this);
            return;
        }
        if (menuCommand == this.nextCommand) {
            // The page index changes before the fetch starts.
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
