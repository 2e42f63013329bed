/*
 * A binary record holding a code byte and a text. serialize writes type byte 2, the code, the text
 * as UTF and a checksum. readFrom reads from the code onward and throws if the checksum does not
 * match.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ResponseMessage extends BinaryRecord {
	
	protected String text;
	protected byte code = 0;

	public void readFrom(DataInputStream stream) {
		try {
			this.code = stream.readByte();
			this.text = stream.readUTF();
			int checksum = stream.readInt();
			// Example: code 5 and text "ok" build the string "5ok", so the checksum is 3.
			if (this.computeChecksum() != checksum) {
				throw new Exception("\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435 \u043e\u0431 \u043e\u0442\u0432\u0435\u0442\u0435 \u043d\u0435\u043f\u043e\u043b\u043d\u043e\u0435");
			}
		} catch (Throwable thrown) {
			// IOException and the checksum Exception escape unchanged, although the method
			// declares no exceptions.
			throw sneakyThrow(thrown);
		}
	}
	
	protected int computeChecksum() {
		return new String(new StringBuffer().append(Integer.toString(this.code)).append(this.text).toString()).length();
	}
	
	public byte[] serialize() throws IOException {
		ByteArrayOutputStream bytes;
		DataOutputStream out;
		(out = new DataOutputStream(bytes = new ByteArrayOutputStream())).writeByte(2);
		out.writeByte(this.code);
		// text must not be null, because writeUTF cannot write null.
		out.writeUTF(this.text);
		out.writeInt(this.computeChecksum());
		out.close();
		bytes.close();
		return bytes.toByteArray();
	}
	
	public final String getText() {
		return this.text;
	}
	
	public final void setText(String text) {
		this.text = text;
	}
	
	public final byte getCode() {
		return this.code;
	}
	
	public final void setCode(byte code) {
		this.code = code;
	}
	
	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
