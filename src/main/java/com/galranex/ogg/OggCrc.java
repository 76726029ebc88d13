package com.galranex.ogg;

/**
 * A CRC checksum used by Ogg.
 * ogg的每一页都会有一个Page Header,在header中会有一个CRC校验。
 * CRC校验是Cyclic Redundancy Check，循环冗余检查。
 * Ogg校验用到的CRC生成多项式是0x04c11db7。
 */
public final class OggCrc {
	/**
	 * Table for an MSB-first CRC-32 with polynomial 0x04c11db7. Callers start from 0 and apply no
	 * final XOR.
	 */
	private static int[] crcTable = new int[256];

	static {
		for (int i = 0; i < crcTable.length; i++) {
			int r = i << 24;
			for (int j = 0; j < 8; j++) {
				if ((r & 0x80000000) != 0) {
					// crc的多项式是0x04c11db7,将计算结果保存到crcTable
					r = (r << 1) ^ 0x4c11db7;
				} else {
					r = (r << 1);
				}
			}
			crcTable[i] = r & 0xffffffff;
		}
	}

	/**
	 * Update the checksum with the byte array
	 * 
	 * @param crc
	 *            The intial crc value
	 * @param bytes
	 *            The bytes to check
	 * @param offset
	 *            The offset to start at
	 * @param len
	 *            The number of byte to read
	 * @return The updated checksum
	 */
	public static int update(int crc, byte[] bytes, int offset, int len) {
		int end = offset + len;
		for (int i = offset; i < end; i++) {
			// The top byte of the running CRC, XORed with the next input byte, selects the table
			// entry.
			int t = (crc >>> 24) & 0xff;
			crc = (crc << 8) ^ crcTable[t ^ (bytes[i] & 0xff)];
		}
		return crc;
	}
}
