package unnamed;

/**
 * The answer of a delete confirmation: confirmed is true once the user chose to delete.
 */
public final class DeleteConfirmation {

    /** {@code false} unless the owner sets it. */
    public boolean confirmed;

    /**
     * Creates an answer that is not confirmed.
     */
    public DeleteConfirmation(ConfirmDeleteScreen owner) {
        // The owner argument is not kept; only the flag is initialised.
        this.confirmed = false;
    }
}
