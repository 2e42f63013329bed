/*
 * Pong reply carrying a code and a checksum equal to the digit count of the code's decimal form.
 * serialize writes type byte 15, then the code and the checksum. readFrom starts at the code,
 * without that type byte, and any failure escapes unchecked through sneakyThrow.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PongMessage extends ResponseMessage {
	public final void readFrom(DataInputStream in) {
		try {
			this.code = in.readByte();
			int checksum = in.readInt();
			// Example: code 42 needs checksum 2, and code -5 also needs 2 because the minus sign
			// counts.
			if (this.computeChecksum() != checksum) {
				throw new Exception("Сообщение pong неполное");
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// the checksum is the length of the code's decimal form
	protected final int computeChecksum() {
		return (new String(Integer.toString(this.code))).length();
	}

	public final byte[] serialize() throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(output);
		dataOut.writeByte(15);
		dataOut.writeByte(this.code);
		dataOut.writeInt(this.computeChecksum());
		dataOut.close();
		output.close();
		return output.toByteArray();
	}

	// rethrows any exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
