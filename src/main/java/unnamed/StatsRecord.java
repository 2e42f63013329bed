package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public final class StatsRecord extends BinaryRecord {
	
	public float rate;
	public float peak;
	public float average;
	public float total;
	public float factor;
	public String label;
	public int count;
	public int depth;
	public boolean enabled;
	public Date startDate;
	public Date endDate;
	
	/**
	 * Returns the length of the fields joined as text, not a hash of their content. The five
	 * floats are summed before being appended.
	 */
	private int computeHash() {
		StringBuffer buffer;
		String text = new String((buffer = new StringBuffer()).append(this.rate + this.peak + this.average + this.total + this.factor).append(this.label)
				.append(this.count).append(this.depth).append(this.enabled)
				.append(this.startDate == null ? -1L : this.startDate.getTime())
				.append(this.endDate == null ? -1L : this.endDate.getTime()).toString());
		return text.length();
	}
	
	/**
	 * Field order must match serialize. serialize writes a leading byte 12 that is not read here,
	 * so the stream must already be past it.
	 */
	public final void readFrom(DataInputStream stream) throws IOException {
		this.rate = stream.readFloat();
		this.peak = stream.readFloat();
		this.average = stream.readFloat();
		this.total = stream.readFloat();
		this.factor = stream.readFloat();
		this.enabled = stream.readBoolean();
		this.label = stream.readUTF();
		this.count = stream.readInt();
		this.depth = stream.readInt();
		long time;
		// -1 stands for a null date.
		this.startDate = (time = stream.readLong()) == -1L ? null : new Date(time);
		this.endDate = (time = stream.readLong()) == -1L ? null : new Date(time);
		// Consumes the trailing check value so the stream ends past this record; the value is not
		// compared.
		stream.readInt();
		this.computeHash();
	}
	
	public final byte[] serialize() throws IOException {
		ByteArrayOutputStream bytes;
		DataOutputStream out;
		(out = new DataOutputStream(bytes = new ByteArrayOutputStream())).writeByte(12);
		out.writeFloat(this.rate);
		out.writeFloat(this.peak);
		out.writeFloat(this.average);
		out.writeFloat(this.total);
		out.writeFloat(this.factor);
		out.writeBoolean(this.enabled);
		out.writeUTF(this.label);
		out.writeInt(this.count);
		out.writeInt(this.depth);
		// Because -1 encodes null, a Date at exactly -1 ms reads back as null.
		out.writeLong(this.startDate == null ? -1L : this.startDate.getTime());
		out.writeLong(this.endDate == null ? -1L : this.endDate.getTime());
		out.writeInt(this.computeHash());
		out.close();
		bytes.close();
		return bytes.toByteArray();
	}
	
}
