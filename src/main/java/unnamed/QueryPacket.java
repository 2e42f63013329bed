package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Binary record holding two integers and a
 * {@linkplain #computeChecksum() length check} for integrity verification.
 */
public final class QueryPacket extends BinaryRecord {

	/** First payload value. */
	public int requestId;

	/** Second payload value. */
	public int count;

	// ──────────────────────────────────────────────────────────────
	//  Protocol marker
	// ──────────────────────────────────────────────────────────────

	/** Type byte written at the start of the frame. */
	public static final int MAGIC = 1;

	// ──────────────────────────────────────────────────────────────
	//  Computation
	// ──────────────────────────────────────────────────────────────

	/**
	 * Computes a simple checksum over the two payload fields.
	 * The checksum is the length of the concatenated string
	 * representation of {@code requestId} and {@code count}.
	 */
	private int computeChecksum() {
		// Example: requestId 42 and count 7 give "427", so the checksum is 3.
		return new String(Integer.toString(requestId) + Integer.toString(count)).length();
	}

	// ──────────────────────────────────────────────────────────────
	//  BinaryRecord implementation
	// ──────────────────────────────────────────────────────────────

	public final void readFrom(DataInputStream dis) {
		try {
			// No type byte is read here, unlike serialize; the stream must already be past MAGIC.
			this.requestId = dis.readInt();
			this.count = dis.readInt();

			int checksum = dis.readInt();
			// Only the digit count is compared, not the values themselves.
			if (computeChecksum() != checksum) {
				throw new Exception("Сообщение о запросе неполное");
			}
		} catch (Throwable e) {
			// Rethrows checked exceptions unchanged although readFrom declares none.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Serializes this record to its on-wire byte form.
	 * The format is:
	 * [1 byte magic=MAGIC][4 bytes requestId][4 bytes count][4 bytes checksum]
	 */
	public final byte[] serialize() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		dos.writeByte(MAGIC);
		dos.writeInt(this.requestId);
		dos.writeInt(this.count);
		dos.writeInt(computeChecksum());

		// Closing flushes the data stream so toByteArray returns all 13 bytes.
		dos.close();
		bos.close();
		return bos.toByteArray();
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked at runtime, so any Throwable passes through as is.
		throw (T) thrown;
	}

}
