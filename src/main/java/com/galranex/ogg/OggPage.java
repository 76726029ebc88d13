/*
 * Static helpers that build an Ogg page header in a fresh array: 27 fixed bytes followed by the
 * segment table. Every multi-byte field is written little-endian. The checksum field at bytes
 * 22-25 is left as zero for the caller to fill in later.
 */
package com.galranex.ogg;

public abstract class OggPage {

	public static byte[] buildPage(int header, long granulepos, int serial,
			int seq, int segmentCount, byte[] segmentTable) {
		// 创建ogg_t
		byte[] data = new byte[(27 + segmentCount)];
		// 00-03
		writeAscii(data, 0, "OggS");
		// 04
		data[4] = (byte) 0;
		// 05
		data[5] = (byte) header;
		// 06-13
		data[6] = (byte) (0xFF & granulepos);
		// Each shift brings the next byte down, lowest byte first; for example, granulepos 0x0102
		// gives data[6]=0x02 and data[7]=0x01.
		data[7] = (byte) (0xFF & (granulepos >>> 8));
		data[8] = (byte) (0xFF & (granulepos >>> 16));
		data[9] = (byte) (0xFF & (granulepos >>> 24));
		data[10] = (byte) (0xFF & (granulepos >>> 32));
		data[11] = (byte) (0xFF & (granulepos >>> 40));
		data[12] = (byte) (0xFF & (granulepos >>> 48));
		data[13] = (byte) (0xFF & (granulepos >>> 56));
		// /14-17
		writeIntLE(data, 14, serial);
		// 18-21
		writeIntLE(data, 18, seq);
		// 22-25,先置零
		writeIntLE(data, 22, 0);
		// 26
		data[26] = (byte) segmentCount;
		// 27以后,segmentCount 个大小
		System.arraycopy(segmentTable, 0, data, 27, segmentCount);
		// 之后，放packet的数据
		return data;
	}

	/**
	 * Writes the least significant byte first: 0x11223344 at offset 0 yields the bytes 44 33 22
	 * 11.
	 */
	public static void writeIntLE(byte[] data, int offset, int i) {
		data[offset] = (byte) (i & 0xFF);
		data[(offset + 1)] = (byte) (0xFF & i >>> 8);
		data[(offset + 2)] = (byte) (0xFF & i >>> 16);
		data[(offset + 3)] = (byte) (0xFF & i >>> 24);
	}

	public static void writeAscii(byte[] data, int offset, String s) {
		// getBytes uses the platform default charset, so one byte per character holds only for
		// ASCII text.
		byte[] bytes = s.getBytes();
		System.arraycopy(bytes, 0, data, offset, bytes.length);
	}
}
