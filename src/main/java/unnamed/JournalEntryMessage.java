package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Serializable journal entry, sent and received at sync.
 */
public final class JournalEntryMessage extends BinaryRecord {

	public String title = "";
	public String categoryName = "";
	public Date date;
	public String uniqueId;
	public String label = "";
	public float calories;
	public float protein;
	public float fat;
	public float carbs;
	public float amount;
	public int unitIndex;
	public byte kind;
	public byte action = 0;

    // length of a String representation of the data, used as a checksum
    private int serializedLength() {
        // Nulls count as empty and a null date as 0, but a null uniqueId adds "null". Example:
        // title "a", uniqueId "b", other strings empty, no date, all numbers zero gives "a0b" +
        // five "0.0" + "000" = 21.
        return new String(
            (title == null?"":title) +
            (categoryName == null?"":categoryName) +
            (date == null?0L:date.getTime()) +
            uniqueId +
            (label == null?"":label) +
            calories +
            protein +
            fat +
            carbs +
            amount +
            unitIndex +
            kind +
            action
            ).length();
    }
	
    /**
     * Load serializable data from stream
     * @param dstr the input stream
     * @throws java.io.IOException if read fails
     */
    public final void readFrom(DataInputStream dstr) throws IOException {
        // The leading type byte 11 written by serialize is not read here, so the stream must
        // already be past it.
        title = dstr.readUTF();
        categoryName = dstr.readUTF();
        uniqueId = dstr.readUTF();
        date = new Date(dstr.readLong());
        label = dstr.readUTF();
        calories = dstr.readFloat();
        protein = dstr.readFloat();
        fat = dstr.readFloat();
        carbs = dstr.readFloat();
        amount = dstr.readFloat();
        unitIndex = dstr.readInt();
        kind = dstr.readByte();
		action = dstr.readByte();
        dstr.readInt(); // checksum, not verified
        serializedLength();
    }
    public final byte[] serialize() throws IOException {
			ByteArrayOutputStream bastr = new ByteArrayOutputStream();
			DataOutputStream dstr = new DataOutputStream(bastr);
			
			dstr.writeByte(11);
			// Null strings are written as empty, so after a round trip they come back as "" rather
			// than null.
			dstr.writeUTF(title == null?"":title);
			dstr.writeUTF(categoryName == null?"":categoryName);
			// uniqueId has no null guard and must be non-null, or writeUTF throws.
			dstr.writeUTF(uniqueId);
			// A missing date is stored as 0 and reads back as Date(0), not as null.
			dstr.writeLong(date == null?0L:date.getTime());
			dstr.writeUTF(label == null?"":label);
			dstr.writeFloat(calories);
			dstr.writeFloat(protein);
			dstr.writeFloat(fat);
			dstr.writeFloat(carbs);
			dstr.writeFloat(amount);
			dstr.writeInt(unitIndex);
			dstr.writeByte(kind);
			dstr.writeByte(action);
			dstr.writeInt(serializedLength());
				// ByteArrayOutputStream still returns its bytes after close.
				dstr.close();
			bastr.close();
				
			return bastr.toByteArray();
    }
}
