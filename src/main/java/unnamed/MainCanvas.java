package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Singleton canvas that hosts AbstractScreen views and forwards paint, key and pointer events to
 * the active one. Other screens are handed to the UiFactory navigator.
 */
public final class MainCanvas extends Canvas implements CommandListener {
    static MainCanvas instance;
    private Displayable2 currentScreen;
    private AbstractScreen activeView;
    PageSource navigator;
    private int width;
    private int height;
    private boolean starting;
    private Displayable2 pendingScreen;
    private CommandHandler commandHandler;
    private int fullHeight;
    /** Set while the phone's own screen (its Menu) covers the canvas and an in-canvas screen is current. */
    private boolean covered;
    private volatile boolean fullScreen;

    private MainCanvas(MIDlet midlet, PageSource ctrl) {
        this.navigator = ctrl;
        fullHeight = super.getHeight();
        super.setFullScreenMode(true);
    }

    /**
     * Created only once. It is also published as ThemeRegistry.screenState. The starting flag makes
     * screen switches wait until the first paint.
     */
    public static MainCanvas getInstance(MIDlet midlet) {
        if (instance == null) {
            UiFactory factory = UiFactory.create(midlet);
            ThemeRegistry.screenState = instance = new MainCanvas(midlet, factory);
            instance.starting = true;
            instance.navigator.setCurrent(instance);
        }
        return instance;
    }

    public final Displayable2 getCurrentScreen() {
        return currentScreen;
    }

    public final synchronized void setCurrentScreen(Displayable2 displayable) {
        // Until the first paint, only remember the requested screen
        if (starting) {
            this.pendingScreen = displayable;
            return;
        }
        if (displayable == currentScreen) {
            repaint();
            return;
        }
        // Null and non-AbstractScreen screens go to the navigator. The cast holds because
        // getInstance always builds the navigator with UiFactory.create.
        if (displayable == null || !(displayable instanceof AbstractScreen)) {
            if (this.activeView != null) {
                this.activeView.hide();
                this.activeView = null;
            }
            currentScreen = displayable;
            ((UiFactory) this.navigator).setDisplayable(displayable);
            return;
        }
        if (currentScreen == displayable) {
            repaint();
            return;
        }
        Alert alert;
        // An Alert with no return screen records the current one, so it can go back to it later.
        if (displayable instanceof Alert &&
                currentScreen != displayable &&
                (alert = (Alert)displayable).pendingScreen == null)
            alert.pendingScreen = instance.currentScreen;
        AbstractScreen abstractView = (AbstractScreen) displayable;
        // The new view is current before it is shown, so a switch it starts while being shown
        // stands.
        AbstractScreen previousView;
        previousView = this.activeView;
        this.activeView = abstractView;
        currentScreen = displayable;
        // Shown views only: clears any command handler, restores full-screen mode, then shows and
        // sizes the new view. A width of 0 means no size has been reported yet.
        if (isShown()) {
            if (this.commandHandler != null) {
                this.commandHandler = null;
                setFullScreenMode(true);
            }
            if (abstractView != null)
                abstractView.show();
            if (this.width != 0) {
                displayable.sizeChanged(this.width, this.height);
            }
        }
        // The previous view is hidden only after the new one has become active.
        if (previousView != null)
            previousView.hide();
        // The shared current widget is the new screen when it is an in-canvas one.
        if (currentScreen == displayable)
            ThemeRegistry.currentWidget = displayable instanceof ListView ? (ListView) displayable : null;
        // A hidden canvas is made current again through the navigator instead of repainted.
        if (!this.isShown()) {
            this.navigator.setCurrent(this);
            return;
        } else {
            this.repaint();
        }
    }

    /**
     * True only for key code -3 when it has no UP, DOWN, LEFT or RIGHT game action.
     */
    public static boolean isLeftSoftKey(int keyCode, int gameAction) {
        if (gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT && gameAction != Canvas.UP
                && gameAction != Canvas.DOWN) {
            return keyCode == -3;
        }
        return false;
    }

    /**
     * Same rule as isLeftSoftKey, for key code -4.
     */
    public static boolean isRightSoftKey(int keyCode, int gameAction) {
        if (gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT && gameAction != Canvas.UP
                && gameAction != Canvas.DOWN) {
            return keyCode == -4;
        }
        return false;
    }

    /**
     * The first paint draws nothing. It ends startup, applies the pending screen and asks for a
     * real repaint.
     */
    protected final synchronized void paint(Graphics g) {
        if (this.starting) {
            starting = false;
            if (this.pendingScreen != null) {
                this.setCurrentScreen(this.pendingScreen);
                this.pendingScreen = null;
            }
            this.repaint();
            return;
        }
        if (this.activeView != null)
            this.activeView.paint(g);
    }

    public final void setCommandHandler(CommandHandler handler) {
        this.commandHandler = handler;
        super.setCommandListener(this);
    }

    /**
     * A hide that comes while the canvas is shown again is stale: the screen shown now keeps its
     * commands.
     */
    protected final synchronized void hideNotify() {
        if (this.activeView != null && !isShown()) {
            this.activeView.hide();
            covered = true;
        }
    }

    /**
     * The display paints with the mode it reads at the start of a paint, so the mode, and the
     * size the screens lay out with, change on the event thread between paints.
     */
    public final void setFullScreenMode(boolean mode) {
        // A mode asked for and changed again before it is applied is skipped.
        fullScreen = mode;
        ((UiFactory) this.navigator).display.callSerially(new Runnable() {
            public void run() {
                MainCanvas.super.setFullScreenMode(fullScreen);
            }
        });
    }

    /**
     * Creates the ticker thread only once. It is started after the view is shown and sized, so its
     * first tick sees a ready view.
     */
    protected final synchronized void showNotify() {
        // The phone's Menu reads the command chosen in it only after it has shown the canvas
        // again, and the commands shown here rebuild that Menu, so they wait for the command.
        if (covered) {
            try {
                wait(200);
            } catch (InterruptedException e) {
            }
            covered = false;
        }
        if (this.fullHeight == 0)
            this.fullHeight = this.getHeight();
        // A canvas shown twice in a row keeps its mode and shows its screen once.
        boolean again = this.activeView != null && this.activeView.active;
        if (!again)
            setFullScreenMode(true);
        boolean newTicker;
        newTicker = false;
        if (ThemeRegistry.eventHandler == null) {
            ThemeRegistry.eventHandler = new TickerThread();
            newTicker = true;
        }
        getScreenWidth();
        getScreenHeight();
        if (this.activeView != null) {
            if (!again)
                this.activeView.show();
            if (this.width != 0)
                this.activeView.sizeChanged(this.width, this.height);
        }
        if (newTicker) {
            ThemeRegistry.eventHandler.start();
        }
    }

    protected final void keyPressed(int keyCode) {
        if (this.activeView != null)
            this.activeView.onKey(keyCode);
    }

    protected final void keyRepeated(int keyCode) {
        if (this.activeView != null)
            this.activeView.onKeyRepeated(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        if (this.activeView != null)
            this.activeView.onKeyReleased(keyCode);
    }

    protected final void pointerPressed(int x, int y) {
        if (this.activeView != null)
            this.activeView.onPointerPressed(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        if (this.activeView != null)
            this.activeView.onPointerReleased(x, y);
    }

    protected final void pointerDragged(int x, int y) {
        if (this.activeView != null)
            this.activeView.onPointerDragged(x, y);
    }

    /**
     * Waits for a screen switch on another thread, so the size reported last is the one laid out.
     */
    public final synchronized void sizeChanged(int newWidth, int newHeight) {
        this.width = newWidth;
        this.height = newHeight;
        if (this.activeView != null)
            this.activeView.sizeChanged(newWidth, newHeight);
        this.repaint();
    }

    /**
     * The cached height is read from the canvas when it is 0. Before the singleton exists, a
     * throwaway BlankCanvas is measured instead.
     */
    public static int getScreenHeight() {
        int i;
        if (instance != null) {
            if ((i = instance.height) == 0)
                instance.height = i = instance.getHeight();
        } else {
            i = new BlankCanvas().getHeight();
        }
        return i;
    }

    public static int getScreenWidth() {
        int i;
        if (instance != null) {
            if ((i = instance.width) == 0)
                instance.width = i = instance.getWidth();
        } else {
            i = new BlankCanvas().getWidth();
        }
        return i;
    }

    /**
     * Only MenuCommand is handled. A registered command handler takes precedence over the ListView.
     * The command runs on the event thread, after the show of the canvas that the phone's Menu
     * queued before it chose the command.
     */
    public final void commandAction(final Command command, Displayable displayable) {
        synchronized (this) {
            covered = false;
            notifyAll();
        }
        ((UiFactory) this.navigator).display.callSerially(new Runnable() {
            public void run() {
                try {
                    if (command instanceof MenuCommand)
                        if (commandHandler != null) {
                            commandHandler.commandAction((MenuCommand)command, currentScreen);
                        } else {
                            if (activeView instanceof ListView) {
                                ((ListView)activeView).onCommand((MenuCommand)command);
                            }
                        }
                } catch (Throwable e) {
                    // The event thread has no catch: a command that throws leaves its screen shown.
                    e.printStackTrace();
                }
            }
        });
    }
}
