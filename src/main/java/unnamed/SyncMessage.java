package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public final class SyncMessage extends BinaryRecord {


    public String user;
    public String appVersion;
    public String deviceInfo;
    public long lastSync;
    public String password;
    private long clientTime;


    /**
     * No leading byte is read here. The caller must consume the zero byte that serialize writes
     * first.
     */
    public final void readFrom(DataInputStream in) {
        try {
        	user = in.readUTF();
        	password = in.readUTF();
            appVersion = in.readUTF();
            deviceInfo = in.readUTF();
            lastSync = in.readLong();
            clientTime = in.readLong();
            int size=in.readInt();
        	// A stored length that differs from the recomputed character count is treated as an
        	// incomplete message and rethrown unchecked.
        	if (computeChecksum()!=size) {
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
        s.writeUTF(user);
        s.writeUTF(password);
        s.writeUTF(appVersion);
        s.writeUTF(deviceInfo);
        s.writeLong(lastSync);
        // clientTime is restamped on every serialize, so the length written below uses the new
        // value.
        clientTime = new Date().getTime();
        s.writeLong(clientTime);
        s.writeInt(computeChecksum());

        s.close();
        baos.close();
        return baos.toByteArray();
    }

	private int computeChecksum() {
	    // This counts characters of the concatenation. For example, "a", "b", "c", "d" with
	    // lastSync 5 and clientTime 12 gives 4 + 1 + 2 = 7.
	    return new String(user+password+appVersion+deviceInfo+Long.toString(lastSync)+Long.toString(clientTime)).length();
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
