package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public final class SyncMessage extends BinaryRecord {


    public String senderId;
    public String kind;
    public String payload;
    public long sentAt;
    public String receiverId;
    private long receivedAt;


    /**
     * No leading byte is read here. The caller must consume the zero byte that serialize writes
     * first.
     */
    public final void readFrom(DataInputStream in) {
        try {
        	senderId = in.readUTF();
        	receiverId = in.readUTF();
            kind = in.readUTF();
            payload = in.readUTF();
            sentAt = in.readLong();
            receivedAt = in.readLong();
            int size=in.readInt();
        	// A stored length that differs from the recomputed character count is treated as an
        	// incomplete message and rethrown unchecked.
        	if (payloadLength()!=size) {
        		throw new Exception("Сообщение о начале неполное");
        	}
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream s = new DataOutputStream(baos);
        s.writeByte(0);
        s.writeUTF(senderId);
        s.writeUTF(receiverId);
        s.writeUTF(kind);
        s.writeUTF(payload);
        s.writeLong(sentAt);
        // receivedAt is restamped on every serialize, so the length written below uses the new
        // value.
        receivedAt = new Date().getTime();
        s.writeLong(receivedAt);
        s.writeInt(payloadLength());

        s.close();
        baos.close();
        return baos.toByteArray();
    }

	private int payloadLength() {
	    // This counts characters of the concatenation. For example, "a", "b", "c", "d" with sentAt
	    // 5 and receivedAt 12 gives 4 + 1 + 2 = 7.
	    return new String(senderId+receiverId+kind+payload+Long.toString(sentAt)+Long.toString(receivedAt)).length();
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
