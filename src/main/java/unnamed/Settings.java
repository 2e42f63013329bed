package unnamed;

/**
 * Holds a single flag, which is off by default.
 */
public final class Settings {

    /** The flag; {@code false} unless changed by the owner. */
    public boolean confirmed;

    /**
     * Creates settings with the flag cleared.
     */
    public Settings(ConfirmDeleteScreen owner) {
        // The owner argument is not kept; only the flag is initialised.
        this.confirmed = false;
    }
}
