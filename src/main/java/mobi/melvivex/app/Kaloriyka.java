package mobi.melvivex.app;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.midlet.MIDlet;

import unnamed.AppUtils;
import unnamed.BaseScreen;
import unnamed.CommandHandler;
import unnamed.DatabaseRegistry;
import unnamed.Displayable2;
import unnamed.MainCanvas;
import unnamed.ExpenseMenu;
import unnamed.Form2;
import unnamed.Gauge;
import unnamed.JournalScreen;
import unnamed.ListView;
import unnamed.LogStore;
import unnamed.MenuCommand;
import unnamed.MoreMenu;
import unnamed.ScreenNavigator;
import unnamed.ProductAddScreen;
import unnamed.StateListener;
import unnamed.ScreenPair;
import unnamed.ProgressInfo;
import unnamed.TabChangeListener;
import unnamed.TabTransitionListener;
import unnamed.TabbedPane;
import unnamed.TextLabel;
import unnamed.ThemeRegistry;
import unnamed.UiFactory;

/**
 * MIDlet root. It builds a four-tab pane and keeps a stack of screen pairs so that screens opened
 * from a tab can find their way back.
 */
public class Kaloriyka extends MIDlet implements TabChangeListener, CommandHandler, ScreenNavigator, TabTransitionListener, StateListener {
    public static String version = "unknown";
    public static String deviceID = "";
    // Если свободной памяти будет меньше MIN_MEMORY_SIZE, тогда приложение не будет запущено.
    static final int MIN_MEMORY_SIZE = 85000;
    // Основные вкладки в панели приложения
    public static final int JOURNAL_TAB_INDEX = 0;
    /**
     * Tabs are added in init in this index order, so these constants must match the addTab
     * sequence.
     */
    public static final int NUTRITIONS_TAB_INDEX = 1;
    public static final int EXPENSE_TAB_INDEX = 2;
    public static final int OTHER_TAB_INDEX = 3;
    private static Kaloriyka instance;
    Gauge progressBar = null;
    private static TabbedPane tabbedPane;
    static MainCanvas display;
    public static final MenuCommand cmdExit = new MenuCommand("Выход", Command.EXIT, 10);
    public static final MenuCommand regNotificationBackCommand = new MenuCommand("OK", Command.OK, 0);

    private ProductAddScreen nutritionsForm;
    private ExpenseMenu expensesForm;
    private JournalScreen journalForm;
    private MoreMenu otherForm;
    private Form2 loadingForm;
    /**
     * Holds ScreenPair entries. requestTransition pushes them; requestReturn and
     * requestReturnStart search them newest first and then truncate.
     */
    Vector formFlowStack = new Vector();

    private int caloriesBalans = 0;

    private String deviceGUID() {
        return "d:";
    }

    /**
     * Reports progress steps 1 to 5, which fill the gauge created with maximum 5 in startApp.
     * Stores are reopened here because pauseApp closes them.
     */
    private void init(StateListener listener) {
        instance = this;
        version = getAppProperty("MIDlet-Version");
        deviceID = deviceGUID();

        listener.stateChanged(new ProgressInfo("", 0, 1));
        LogStore.getInstance().openStores();

        listener.stateChanged(new ProgressInfo("", 0, 2));

        tabbedPane = new TabbedPane(null, ThemeRegistry.tabbedPaneStyle);
        tabbedPane.tabChangeListener = this;
        tabbedPane.transitionListener = this;

        nutritionsForm = new ProductAddScreen();
        nutritionsForm.addButton(cmdExit);
        journalForm = new JournalScreen(new Date(), ThemeRegistry.formStyle);
        journalForm.addButton(cmdExit);
        // Journal is added first even though nutritionsForm is created earlier, which keeps
        // JOURNAL_TAB_INDEX at 0.
        tabbedPane.addTab(journalForm, null, "Журнал", ThemeRegistry.tabIconStyle);

        tabbedPane.addTab(nutritionsForm, null, "Потребление", ThemeRegistry.tabIconStyle);
        expensesForm = new ExpenseMenu();
        expensesForm.addButton(cmdExit);

        tabbedPane.addTab(expensesForm, null, "Расход", ThemeRegistry.tabIconStyle);
        listener.stateChanged(new ProgressInfo("", 0, 3));


        otherForm = new MoreMenu(ThemeRegistry.formStyle);
        otherForm.addButton(cmdExit);

        tabbedPane.addTab(otherForm, null, "Прочее", ThemeRegistry.tabIconStyle);

        tabbedPane.setSelectedIndex(JOURNAL_TAB_INDEX);
        listener.stateChanged(new ProgressInfo("", 0, 4));
        listener.stateChanged(new ProgressInfo("", 0, 5));
    }

    /**
     * Every call reruns the memory check and init, which rebuilds all tabs and reopens the stores.
     */
    protected void startApp() {
        display = MainCanvas.getInstance(this);

        System.gc();
        long freeMemory = 0;
        try {
            // Uses the Nokia free-RAM property when present. Missing, unparsable or zero values
            // fall back to the VM heap figure.
            freeMemory = Long.parseLong(System.getProperty("com.nokia.memoryramfree"));
        } catch (Exception e) {
            freeMemory = 0;
        }
        if (freeMemory == 0) {
            freeMemory = Runtime.getRuntime().freeMemory();
        }
        if (freeMemory < MIN_MEMORY_SIZE) {
            String message = "Для нормальной работы программы не хватает ";
            message = message + " " + AppUtils.formatSize(MIN_MEMORY_SIZE - freeMemory);
            message += " ";
            message += ". Пожалуйста, очистите память телефона.";
            Form2 fullMemoryScreen = new Form2("Предупреждение", ThemeRegistry.notificationAlertStyle);
            fullMemoryScreen.append2(UiFactory.createTextLabel("", message));
            fullMemoryScreen.addButton(cmdExit);
            // The exit button reaches commandAction, which calls notifyDestroyed. The early return
            // skips init entirely.
            fullMemoryScreen.setListener(this);
            display.setCurrentScreen(fullMemoryScreen);
            return;
        }

        // preloader
        loadingForm = new Form2("", ThemeRegistry.loadingFormStyle);
        loadingForm.append2(new TextLabel("", "Загрузка..", ThemeRegistry.titleStyle));
        progressBar = new Gauge("", false, 5, 0, ThemeRegistry.gaugeHorizontalIconsStyle);
        loadingForm.append2(progressBar);
        // splash begin
        display.setCurrentScreen(loadingForm);
        // Runs synchronously. Its stateChanged callbacks move the gauge shown just above.
        init(this);

        display.setCurrentScreen(tabbedPane);

        // dereference
        progressBar = null;
        loadingForm = null;
        // free memory
        System.gc();
    }

    protected void pauseApp() {
        LogStore.getInstance().closeStores();
        DatabaseRegistry.getInstance().resetUserDictionary();
    }

    protected void destroyApp(boolean unconditional) {
        LogStore.getInstance().closeStores();

        DatabaseRegistry.getInstance().resetUserDictionary();
    }

    /**
     * Only cmdExit is acted on. Any other command is ignored.
     */
    public void commandAction(MenuCommand command, Displayable2 d) {
        if (command == cmdExit) {
            destroyApp(true);
            notifyDestroyed();
            return;
        }
    }

    public void stateChanged(ProgressInfo info) {
        if (progressBar != null) {
            progressBar.setValue(info.getProgress());
        }
    }

    private void quit() {
        notifyDestroyed();
    }

    /**
     * Returns null until init has run.
     */
    public static TabbedPane getRootForm() {
        return tabbedPane;
    }

    public static void show() {
        display.setCurrentScreen(getRootForm());
    }

    public static Kaloriyka getInstance() {
        return instance;
    }

    public void tabChangeEvent(ListView tab) {
    }

    /**
     * Lets the screen in the newly selected tab refresh itself.
     */
    public void notifyTabChangeCompleted(int from, int to) {
        Displayable2 current = tabbedPane.getTab(to);
        if (current instanceof BaseScreen) {
            ((BaseScreen) current).onShow();
        }
    }

    public boolean notifyTabChangeRequested(int from, int to) {
        return true;
    }

    /**
     * Returns to the fromScreen of the newest pair whose toScreen is sourceScreen. If there is
     * no match, index stays -1, the Other tab screen is the target, and the whole stack is
     * cleared. Example: size 3 with a match at 1 removes entries 2 and 1 and keeps entry 0.
     */
    public void requestReturn(BaseScreen sourceScreen) {
        int index = -1;
        for (int i = formFlowStack.size() - 1; i >= 0; i--) {
            ScreenPair pair = (ScreenPair) formFlowStack.elementAt(i);
            if (pair.toScreen == sourceScreen) {
                index = i;
                break;
            }
        }
        BaseScreen targetScreen;
        if (index == -1) {
            targetScreen = otherForm;
        } else {
            targetScreen = ((ScreenPair) formFlowStack.elementAt(index)).fromScreen;
        }
        for (int i = formFlowStack.size() - 1; i >= index && i >= 0; i--) {
            formFlowStack.removeElementAt(i);
        }
        // Tab index -1 means a standalone screen that is shown directly. Any other value is the tab
        // the screen replaces.
        switch (targetScreen.tabIndex) {
            case -1:
                display.setCurrentScreen(targetScreen);
                targetScreen.onShow();
                break;
            default:
                // The screen takes its tab before the tabbed pane is shown, so the pane shown is
                // the target, and a transition the target starts when shown stands (also when
                // the pane was shown already and the target left it at once).
                Displayable2 shown = display.getCurrentScreen();
                tabbedPane.replaceTab(targetScreen.tabIndex, targetScreen);
                if (display.getCurrentScreen() == shown) {
                    display.setCurrentScreen(tabbedPane);
                }
                // Only this method reselects the tab. requestReturnStart and requestTransition
                // leave the selection unchanged.
                tabbedPane.setSelectedIndex(targetScreen.tabIndex);
                targetScreen.onShow();
                break;
        }
    }

    /**
     * Like requestReturn, but after the match it keeps stepping back while the pair's
     * fromScreen.isIntermediate() returns true. Example: a match at 2 with intermediate screens at
     * 2 and 1 and none at 0 gives index 0 and empties the stack. If all the way down, index
     * reaches -1 and the Other tab screen is used.
     */
    public void requestReturnStart(BaseScreen sourceScreen) {
        int index = -1;
        for (int i = formFlowStack.size() - 1; i >= 0; i--) {
            ScreenPair pair = (ScreenPair) formFlowStack.elementAt(i);
            if (pair.toScreen == sourceScreen) {
                index = i;
                while (i >= 0) {
                    pair = (ScreenPair) formFlowStack.elementAt(i);
                    if (pair.fromScreen.isIntermediate()) {
                        index = --i;
                    } else {
                        break;
                    }
                }
                break;
            }
        }
        BaseScreen targetScreen;
        if (index == -1) {
            targetScreen = otherForm;
        } else {
            targetScreen = ((ScreenPair) formFlowStack.elementAt(index)).fromScreen;
        }
        for (int i = formFlowStack.size() - 1; i >= index && i >= 0; i--) {
            formFlowStack.removeElementAt(i);
        }
        switch (targetScreen.tabIndex) {
            case -1:
                display.setCurrentScreen(targetScreen);
                targetScreen.onShow();
                break;
            default:
                // The screen takes its tab before the tabbed pane is shown, so the pane shown is
                // the target, and a transition the target starts when shown stands (also when
                // the pane was shown already and the target left it at once).
                Displayable2 shown = display.getCurrentScreen();
                tabbedPane.replaceTab(targetScreen.tabIndex, targetScreen);
                if (display.getCurrentScreen() == shown) {
                    display.setCurrentScreen(tabbedPane);
                }
                targetScreen.onShow();
                break;
        }
    }

    /**
     * Pushes the pair before showing the target, so a later return from the target can find it.
     */
    public void requestTransition(BaseScreen sourceScreen, BaseScreen targetScreen) {
        formFlowStack.addElement(new ScreenPair(this, sourceScreen, targetScreen));
        switch (targetScreen.tabIndex) {
            case -1:
                display.setCurrentScreen(targetScreen);
                targetScreen.onShow();
                break;
            default:
                // The screen takes its tab before the tabbed pane is shown, so the pane shown is
                // the target, and a transition the target starts when shown stands (also when
                // the pane was shown already and the target left it at once).
                Displayable2 shown = display.getCurrentScreen();
                tabbedPane.replaceTab(targetScreen.tabIndex, targetScreen);
                if (display.getCurrentScreen() == shown) {
                    display.setCurrentScreen(tabbedPane);
                }
                targetScreen.onShow();
                break;
        }
    }

    public void requestQuit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
