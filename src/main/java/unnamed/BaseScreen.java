package unnamed;

import mobi.melvivex.app.Kaloriyka;

public class BaseScreen extends Form2 implements CommandHandler {

    public byte tabIndex;
    protected boolean intermediate;
    private TextLabel titleItem;
    private TextLabel hintItem;
    private ItemGroup headerRow;
    protected ScreenNavigator navigator;
    /** The BaseScreen shown last, and whether this one is to run onActivate. */
    private static BaseScreen lastShown;
    private boolean activationPending;

    public BaseScreen(String title) {
        this(title, null);
    }

    public BaseScreen(String title, Attributes style) {
        super(title, style);

        this.tabIndex = -1;
        this.intermediate = false;

        // The header row holds the title. The hint is added only when setHint is first called.
        this.headerRow = new ItemGroup(false, ThemeRegistry.journalTitleStyle);

        this.titleItem = new TextLabel("", title, ThemeRegistry.journalTitleLeftStyle);
        this.headerRow.add(this.titleItem);

        this.hintItem = new TextLabel("", "", ThemeRegistry.journalTitleRightStyle);

        this.append(this.headerRow);

        // The navigator is the application singleton.
        this.navigator = Kaloriyka.getInstance();
    }

    public void onActivate() {
    }

    /** A screen shown again after a native editor closes keeps its state. */
    void showNotify() {
        super.showNotify();
        this.activationPending = lastShown != this;
        lastShown = this;
    }

    /**
     * Runs onActivate once each time the screen is shown anew; the navigator calls onShow again
     * after the screen is shown, and on a screen it has already left.
     */
    public void onShow() {
        if (this.active && this.activationPending) {
            this.activationPending = false;
            onActivate();
        }
    }

    public void commandAction(MenuCommand c, Displayable2 d) {
        // The exit command is handled here, so subclasses that call super get it too.
        if (c == Kaloriyka.cmdExit) {
            Kaloriyka.getInstance().requestQuit();
        }
    }

    public final boolean isIntermediate() {
        // Intermediate screens are stepped over by Kaloriyka.requestReturnStart.
        return this.intermediate;
    }

    public final void setTitle(String str) {
        this.titleItem.setText(str);
    }

    /** Removes the items below the header row. */
    public final void clearItems() {
        clear();
        append2(this.headerRow);
    }

    public final void removeAllItems() {
        clearItems();
    }

    public final void resetItems() {
        clearItems();
    }

    public final void setSubtitle(String str) {
        setHint(str);
    }

    public final void showMessage(String str) {
        setTitle(str);
    }

    public final void setHint(String str) {
        this.hintItem.setText(str);
        // The hint is added once. Later calls only change its text.
        if (!this.headerRow.contains(this.hintItem)) {
            this.headerRow.add(this.hintItem);
        }
    }
}
