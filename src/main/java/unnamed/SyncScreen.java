/*
 * Runs a sync: each activation clears the cancel flag, moves to a ConnectionScreen that has this
 * screen as its Lifecycle, and starts a SyncWorker on a new thread with both screens. The
 * package-private fields hold the socket, its streams, counters, times and a text log for the run.
 * onRetry repeats activation, and onClose marks the run cancelled and returns.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import javax.microedition.io.SocketConnection;

import mobi.melvivex.app.Kaloriyka;

public final class SyncScreen extends BaseScreen implements Lifecycle, CommandHandler {

    ProgressInfo statusLabel;
    SocketConnection socket;
    InputStream inputStream;
    OutputStream outputStream;
    DataInputStream dataInput;
    DataOutputStream dataOutput;
    MessageFactory buffer;
    boolean fullSync;
    boolean cancelled;
    int byteCount;
    Date lastSync;
    Date startTime;
    boolean debug;
    String log;

    public SyncScreen() {
        super("Синхронизация");

        statusLabel = new ProgressInfo("Подключение", 0);
        socket = null;
        inputStream = null;
        outputStream = null;
        dataInput = null;
        dataOutput = null;
        buffer = new MessageFactory();
        fullSync = false;
        cancelled = false;
        byteCount = 0;
        // lastSync starts at millisecond 0 of the epoch; startTime is the moment of construction.
        lastSync = new Date(0);
        startTime = new Date();
        debug = false;
        log = "";

        this.tabIndex = Kaloriyka.OTHER_TAB_INDEX;
        this.intermediate = true;

        this.setTitle("Синхронизация");
        this.setCommandHandler(this);
        this.intermediate = true;
    }

    public final void onActivate() {
        // cancelled is cleared here and set again in onClose.
        cancelled = false;

        ConnectionScreen connectionScreen = new ConnectionScreen();
        connectionScreen.lifecycle = this;
        // The transition is requested before the worker starts, so the ConnectionScreen is already
        // wired to this screen when the worker gets it.
        navigator.requestTransition(this, connectionScreen);

        SyncWorker syncWorker = new SyncWorker(this, connectionScreen);
        Thread syncWorkerThread = new Thread(syncWorker);
        syncWorkerThread.start();
    }

    public final void commandAction(MenuCommand c, Displayable2 d) {
        super.commandAction(c, d);
    }

    /**
     * "Повторить" starts a new sync run, exactly as activation does.
     */
    public final void onRetry() {
        onActivate();
    }

    public final void onClose() {
        cancelled = true;
        navigator.requestReturn(this);
    }

    /**
     * Appends the string form of o to the screen's log and returns the new log. Under
     * StringBuffer.append(Object), a null o adds the text "null".
     */
    static String appendLog(SyncScreen screen, Object o) {
        return screen.log = new StringBuffer().append(screen.log).append(o).toString();
    }
}
