package unnamed;

import javax.microedition.lcdui.Command;

/**
 * A {@link javax.microedition.lcdui.Command} that keeps its own copies of
 * label, long label, type and priority and compares by label, type and
 * priority.
 */
public final class MenuCommand extends Command {

    /** The screen that registered this command with the canvas last; only it unregisters it. */
    AbstractScreen shownBy;

    public MenuCommand(String label, int commandType, int priority) {
        this(label, label, commandType, priority, null);
    }

    /**
     * attributes is accepted but not stored.
     */
    private MenuCommand(String label, String longLabel, int commandType, int priority, Attributes attributes) {
        super(label, longLabel, commandType, priority);
        this.label = label;
        this.longLabel = longLabel;
        this.commandType = commandType;
        this.priority = priority;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getLongLabel() {
        return this.longLabel;
    }

    public final int getCommandType() {
        return this.commandType;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof MenuCommand)) {
            return false;
        }
        MenuCommand mc = (MenuCommand) obj;
        // longLabel takes no part in equality, so commands differing only in long label are equal.
        if (mc.priority != this.priority) return false;
        if (mc.commandType != this.commandType) return false;
        // label is dereferenced, so both commands need a non-null label.
        if (!mc.label.equals(this.label)) return false;
        return true;
    }

    public final int hashCode() {
        // Uses only fields compared in equals, so equal commands hash alike.
        return this.label.hashCode() | this.priority | (this.commandType << 3);
    }

    private String label;      // MIDP label
    private String longLabel; // Long label
    private int commandType;
    private int priority;
}
