package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An {@link OutputStream} wrapper that counts every written byte into
 * {@link SyncScreen#byteCount} and aborts the write with an
 * {@link IOException} ("User canceled") as soon as
 * {@link SyncScreen#cancelled} is set.
 */
public final class CancelableCountingStream extends OutputStream {

    /** Destination stream the bytes are forwarded to. */
    private OutputStream out;

    /** Owning sync screen, used for the cancellation flag and byte counter. */
    private final SyncScreen task;

    /**
     * Creates a counting stream writing through to {@code out}.
     */
    public CancelableCountingStream(SyncScreen task, OutputStream out) {
        this.task = task;
        this.out = out;
    }

    /** Counts and forwards one byte; throws if the user cancelled. */
    public final void write(int b) throws IOException {
        // Checked before counting, so a cancelled write neither counts nor forwards any byte.
        if (task.cancelled) {
            throw new IOException("User canceled");
        } else {
            task.byteCount++;
            out.write(b);
        }
    }

    /** Counts and forwards a byte range; throws if the user cancelled. */
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        if (task.cancelled) {
            throw new IOException("User canceled");
        } else {
            // Counts the requested length before forwarding, so a failing underlying write still
            // leaves these bytes counted.
            task.byteCount += length;
            out.write(buffer, offset, length);
        }
    }

    /** Counts and forwards a whole buffer; throws if the user cancelled. */
    public final void write(byte[] buffer) throws IOException {
        if (task.cancelled) {
            throw new IOException("User canceled");
        } else {
            task.byteCount += buffer.length;
            out.write(buffer);
        }
    }

    /** Closes the underlying stream. */
    public final void close() throws IOException {
        // Close does not check cancellation, so the destination is still closed after a cancel.
        out.close();
    }

    /** Flushes the underlying stream. */
    public final void flush() throws IOException {
        out.flush();
    }
}
