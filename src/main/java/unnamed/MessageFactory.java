package unnamed;

/**
 * Produce Messages of the given type
 */
public final class MessageFactory {

	/**
	 * Obtain the concrete instance of a Message denoting the given type.
	 * @throws RuntimeException the specified type is unsupported
	 */
	public static BinaryRecord create(int type) {
		// These codes must match the type byte each record writes first, for example 11 for
		// JournalEntryMessage.
		switch (type) {
			case 0:
				return new SyncMessage();
			case 1:
				return new QueryPacket();
			case 2:
				return new ResponseMessage();
			case 3:
				return new HandshakePacket();
			case 10:
				return new PersistentItem();
			case 11:
				return new JournalEntryMessage();
			case 12:
				return new ProfileMessage();
			case 13:
				return new PacketSerializer();
			case 14:
				return new PingPacket();
			case 15:
				return new PongMessage();
			default:
				// Any unlisted code throws, including the gap from 4 to 9.
				throw new RuntimeException("Could't detect message type");
		}
	}
}
