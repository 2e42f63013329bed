/*
 * Holds a named category as a set of entry ids, kept in a map whose key and value are the same
 * Integer. toBytes writes the name as UTF followed by each id as an int, and the byte-array
 * constructor reads that layout back.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Dictionary
{
	public String name;
	public int recordId;
	public int rank;
	public EntryList entries;
	
	public Dictionary(String name, int recordId, int rank) {
		this.name = name;
		this.recordId = recordId;
		this.rank = rank;
		entries = new EntryList();
	}
	
	public Dictionary(byte data[], int recordId) {
		this.recordId = recordId;
		entries = new EntryList();
		ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
		DataInputStream datainputstream = new DataInputStream(inputstream);
		try {
			name = datainputstream.readUTF();
			do {
				// Ids are read until the buffer is exhausted. On a read error, the name and the
				// ids parsed so far are kept.
				if (datainputstream.available() <= 0)
					break;
				int i = datainputstream.readInt();
				entries.put(new Integer(i), new Integer(i));
			} while (true);
			datainputstream.close();
			inputstream.close();
		} catch (Exception exception) {
			return;
		}
	}
	
	public final void add(FoodEntry entry) {
		entries.put(new Integer(entry.getEntryId()), new Integer(entry.getEntryId()));
		// Also points the entry back at this category.
		entry.setFoodRef(this);
	}
	
	public final byte[] toBytes()
			throws IOException {
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
		// A null name is written as an empty string because writeUTF cannot take null.
		dataoutputstream.writeUTF(name == null ? "" : name);
		Object keys[] = entries.keys();
		for(int i = 0; i < keys.length; i++)
			dataoutputstream.writeInt(((Integer)keys[i]).intValue());

		dataoutputstream.close();
		bytearrayoutputstream.close();
		return bytearrayoutputstream.toByteArray();
	}
	
	public final boolean contains(FoodEntry entry) {
		if (entries.get(new Integer(entry.getEntryId())) != null)
			return true;
		else
			return false;
	}
	
	public final void remove(FoodEntry entry) {
		entries.remove(new Integer(entry.getEntryId()));
	}
}
