package com.galranex.ogg;

/**
 * An individual packet slot to receive and pass on packets
 */
final class PacketSlot {

	/**
	 * The store this slot belongs to; data is sized by its packetSize.
	 */
	final PacketStore packet;

	/** The raw byte data on the packet */
	byte[] data;

	/** The count of bytes written to this slot */
	int count;

	/**
	 * Create a new packet slot
	 * @param packet The packet that contains this slot
	 */
	PacketSlot(PacketStore packet) {
		this.packet = packet;

		// count records how many bytes of data are filled.
		this.data = new byte[PacketStore.packetSize];
	}

}
