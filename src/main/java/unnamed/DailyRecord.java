package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * One day of the journal: the record ids of its entries in the log store. recordId is the record's
 * own id in the day store. Stored as a long date followed by one int per entry.
 */
public final class DailyRecord {
	public Date date;
	public int recordId;
	public EntryList entries = new EntryList();

	public DailyRecord(Date date, int recordId) {
		this.date = date;
		this.recordId = recordId;
	}

	public DailyRecord(byte[] data, int recordId) throws IOException {
		this.recordId = recordId;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		this.date = new Date(in.readLong());
		while (in.available() > 0) {
			addValue(in.readInt());
		}
		in.close();
	}

	public final void addValue(int slot) {
		entries.put(new Integer(slot), new Integer(slot));
	}

	public final void removeValue(int slot) {
		entries.remove(new Integer(slot));
	}

	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeLong(date.getTime());
		Object[] keys = entries.keys();
		for (int i = 0; i < keys.length; i++) {
			out.writeInt(((Integer) keys[i]).intValue());
		}
		out.close();
		return bytes.toByteArray();
	}
}
