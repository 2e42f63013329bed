/*
 * Writes body measurements, a meals string, the daily norm, activity index, sex and two optional
 * dates as a binary record. The record is a type byte 12, the fields in fixed order, then a
 * checksum int. readFrom reads the same fields in the same order, starting after the type byte.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public final class ProfileMessage extends BinaryRecord {
	
	public float weight;
	public float height;
	public float waist;
	public float hips;
	public float chest;
	public String meals;
	public int dailyNorm;
	public int activityIndex;
	public boolean female;
	public Date birthDate;
	public Date timestamp;
	
	private int computeChecksum() {
		// The checksum is only the length of a string made from the sum of the five measurements
		// followed by the other fields, so it depends on how many characters the values print as,
		// not on the values themselves.
		return new String(new StringBuffer().append(this.weight + this.height + this.waist + this.hips + this.chest).append(this.meals)
				.append(this.dailyNorm).append(this.activityIndex).append(this.female)
				.append(this.birthDate == null ? -1L : this.birthDate.getTime())
				.append(this.timestamp == null ? -1L : this.timestamp.getTime()).toString()).length();
	}
	
	public final void readFrom(DataInputStream stream) throws IOException {
		this.weight = stream.readFloat();
		this.height = stream.readFloat();
		this.waist = stream.readFloat();
		this.hips = stream.readFloat();
		this.chest = stream.readFloat();
		this.female = stream.readBoolean();
		// Starts at the first float: the caller must already have consumed the type byte that
		// serialize writes first.
		this.meals = stream.readUTF();
		this.dailyNorm = stream.readInt();
		this.activityIndex = stream.readInt();
		long time;
		// -1 stands for a missing date in both directions.
		this.birthDate = (time = stream.readLong()) == -1L ? null : new Date(time);
		this.timestamp = (time = stream.readLong()) == -1L ? null : new Date(time);
		// The checksum int is read so the stream ends up positioned after the record.
		stream.readInt();
		this.computeChecksum();
	}
	
	public final byte[] serialize() throws IOException {
		ByteArrayOutputStream bytes;
		DataOutputStream out;
		(out = new DataOutputStream(bytes = new ByteArrayOutputStream())).writeByte(12);
		out.writeFloat(this.weight);
		out.writeFloat(this.height);
		out.writeFloat(this.waist);
		out.writeFloat(this.hips);
		out.writeFloat(this.chest);
		out.writeBoolean(this.female);
		// meals must not be null, because writeUTF cannot write null.
		out.writeUTF(this.meals);
		out.writeInt(this.dailyNorm);
		out.writeInt(this.activityIndex);
		out.writeLong(this.birthDate == null ? -1L : this.birthDate.getTime());
		out.writeLong(this.timestamp == null ? -1L : this.timestamp.getTime());
		out.writeInt(this.computeChecksum());
		out.close();
		bytes.close();
		return bytes.toByteArray();
	}
	
}
