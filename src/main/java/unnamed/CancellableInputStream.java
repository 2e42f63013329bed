package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} wrapper that counts every received byte into
 * {@link SyncScreen#byteCount} and aborts the read with an
 * {@link IOException} ("User canceled") as soon as
 * {@link SyncScreen#cancelled} is set.
 */
public final class CancellableInputStream extends InputStream {

    /** Source stream the bytes are read from. */
    private InputStream in;

    /** Owning sync screen, used for the cancellation flag and byte counter. */
    private final SyncScreen task;

    public CancellableInputStream(SyncScreen task, InputStream in) {
        this.task = task;
        this.in = in;
    }

    /** Reads and counts one byte; throws if the user cancelled. */
    public final int read() throws IOException {
        if (task.cancelled) {
            throw new IOException("User canceled");
        }
        int b = in.read();
        if (b >= 0) {
            task.byteCount++;
        }
        return b;
    }

    /** Reads and counts a byte range; throws if the user cancelled. */
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (task.cancelled) {
            throw new IOException("User canceled");
        }
        int count = in.read(buffer, offset, length);
        if (count > 0) {
            task.byteCount += count;
        }
        return count;
    }

    /** Closes the underlying stream. */
    public final void close() throws IOException {
        in.close();
    }
}
