package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <p>
 * Использутся для подрежания активности сессии с сервером.<br>
 * <br>
 * В остальное время это сообщение никакой доменной нагрузки не несет, и
 * существет только ради первого байта - кода.
 * </p>
 */
public final class PingPacket extends ResponseMessage {

	protected final int computeChecksum() {
		return new String(Integer.toString(code)).length();
	}

	public final byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		out.writeByte(14);
		out.writeByte(code);
		out.writeInt(computeChecksum());
		out.close();
		baos.close();
		return baos.toByteArray();
	}

	public final void readFrom(DataInputStream in) {
		try {
			code = in.readByte();
			int checksum = in.readInt();
			if (computeChecksum() != checksum) {
				throw new Exception("Сообщение ping неполное");
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows the throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
