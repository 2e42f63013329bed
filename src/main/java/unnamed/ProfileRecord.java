package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Serializable record with the user's profile data.
 */
public final class ProfileRecord extends BinaryRecord {

	public String title = "";
	public String subtitle = "";
	public Date date;
	public String name;
	public String description = "";
	public float weight;
	public float height;
	public float waist;
	public float bodyFat;
	public float coefficient;
	public int sex;
	public byte activityIndex;
	public byte goal = 0;

    // length of a String representation of the data, used as a checksum
    private int serializedLength() {
        // Nulls count as empty and a null date as 0, but a null name adds "null". Example: title
        // "a", name "b", other strings empty, no date, all numbers zero gives "a0b" + five "0.0" +
        // "000" = 21.
        return new String(
            (title == null?"":title) +
            (subtitle == null?"":subtitle) +
            (date == null?0L:date.getTime()) +
            name +
            (description == null?"":description) +
            weight +
            height +
            waist +
            bodyFat +
            coefficient +
            sex +
            activityIndex +
            goal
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
        subtitle = dstr.readUTF();
        name = dstr.readUTF();
        date = new Date(dstr.readLong());
        description = dstr.readUTF();
        weight = dstr.readFloat();
        height = dstr.readFloat();
        waist = dstr.readFloat();
        bodyFat = dstr.readFloat();
        coefficient = dstr.readFloat();
        sex = dstr.readInt();
        activityIndex = dstr.readByte();
		goal = dstr.readByte();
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
			dstr.writeUTF(subtitle == null?"":subtitle);
			// name has no null guard and must be non-null, or writeUTF throws.
			dstr.writeUTF(name);
			// A missing date is stored as 0 and reads back as Date(0), not as null.
			dstr.writeLong(date == null?0L:date.getTime());
			dstr.writeUTF(description == null?"":description);
			dstr.writeFloat(weight);
			dstr.writeFloat(height);
			dstr.writeFloat(waist);
			dstr.writeFloat(bodyFat);
			dstr.writeFloat(coefficient);
			dstr.writeInt(sex);
			dstr.writeByte(activityIndex);
			dstr.writeByte(goal);
			dstr.writeInt(serializedLength());
				// ByteArrayOutputStream still returns its bytes after close.
				dstr.close();
			bastr.close();
				
			return bastr.toByteArray();
    }
}
