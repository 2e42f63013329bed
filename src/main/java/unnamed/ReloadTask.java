/*
 * Wraps a JournalScreen as a Runnable; each run calls its refreshView.
 */
package unnamed;

public final class ReloadTask
implements Runnable {
    private final JournalScreen screen;

    public ReloadTask(JournalScreen journalScreen) {
        this.screen = journalScreen;
    }

    public final void run() {
        this.screen.refreshView();
    }
}
