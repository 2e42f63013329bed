/*
 * Handshake message with a fixed field order: type byte 3, code, text, session id, server time,
 * confirmed flag and a check integer. readFrom starts at the code, so the caller must already have
 * consumed the type byte. A mismatched check value makes readFrom throw.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represents a message which confirms start of communication
 */
public final class HandshakePacket extends ResponseMessage {

	public long sessionId;

	public long serverTime;

	/**
	 * true, если это сообщение подтверждает начало сессии.
	 */
	public boolean confirmed;

	/**
	 * The check value is the length of the fields joined as text, e.g. code 0, text "ok", ids 5
	 * and 7, true gives "0ok57true", length 9.
	 */
	protected final int computeChecksum() {
		return new String(new StringBuffer().append(Integer.toString(code)).append(text).append(sessionId).append(
				serverTime).append(confirmed).toString()).length();
	}

	public final byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		out.writeByte(3);
		out.writeByte(code);
		out.writeUTF(text);
		out.writeLong(sessionId);
		out.writeLong(serverTime);
		out.writeBoolean(confirmed);
		out.writeInt(computeChecksum());
		out.close();
		baos.close();
		return baos.toByteArray();
	}

	public final void readFrom(DataInputStream in) {
		try {
			code = in.readByte();
			text = in.readUTF();
			sessionId = in.readLong();
			serverTime = in.readLong();
			confirmed = in.readBoolean();
			int checksum = in.readInt();
			if (computeChecksum() != checksum) {
				throw new Exception("Сообщение о подтверждении начала неполное");
			}
		} catch (Throwable t) {
			// Rethrows checked failures unwrapped, although readFrom declares none.
			throw sneakyThrow(t);
		}
	}

	// Rethrows the throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
