/*
 * Base for records that load themselves from a DataInputStream and serialize themselves back to
 * bytes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class BinaryRecord {
    public abstract void readFrom(DataInputStream dataInputStream) throws IOException;

    public abstract byte[] serialize() throws IOException;
}
