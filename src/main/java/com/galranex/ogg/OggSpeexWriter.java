package com.galranex.ogg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * A utility class for writing OGG Speex data. It allows the streaming
 * of Ogg Speex data packet by packet.
 * 该类通过调用OggPage里面的buildPage函数来生成写到文件中的页面，由OggCrc
 * 类来计算校验；
 * 先配置好所有信息，open打开文件后，再用writePacket往文件中添加数据。
 */
public class OggSpeexWriter extends OggPage {

	private static org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(OggSpeexWriter.class);

	/** The mode of the encoded stream */
	private int mode;

	/** The sample rate */
	private int rate;

	/** The number of channels in the stream */
	private int channels;

	/** Then number of speex frames per packet */
	private int framesPerPacket;

	/**
	 * True if VBR is being used.
	 */
	private boolean vbr;

	/**
	 * The serial number of the stream. Required to generated the checksums for
	 * the ogg packet.
	 */
	private int serialNumber;

	/** The working data for a OGG page */
	private byte[] pageData;

	/** The length of the working data for an OGG page */
	private int pageDataLen;

	/** The total count of packets in the current page */
	private int packetCount;

	/** The destination of the OGG stream */
	private OutputStream output;

	/** Tracks the segment in the current page */
	private int segmentCount;

	/** Tracks the number of pages written */
	private int pageSeq;

	/**
	 * Starts a new OGS Speex stream
	 */
	public OggSpeexWriter() {
		// Fields start at 0, so a random serial is always drawn here.
		if (this.serialNumber == 0) {
			this.serialNumber = new Random().nextInt();
		}

		this.pageData = new byte[65565];
		this.pageDataLen = 0;
		this.segmentTable = new byte[0xFF];
		this.segmentCount = 0;
		this.pageSeq = 0;
		this.packetCount = 0;
		this.granulePos = 0;
	}

	public OggSpeexWriter(int mode, int rate, int channels,
			int framesPerPacket, boolean vbr) {

		this();

		this.mode = mode;

		this.rate = rate;

		this.channels = channels;

		this.framesPerPacket = framesPerPacket;

		this.vbr = vbr;
	}

	/** The position in the data */
	private long granulePos;

	/** The segment table being worked on */
	private byte[] segmentTable;

	/**
	 * Writes any buffered packets as a page flagged 4 (last page) before closing. open must have
	 * been called first.
	 */
	public final void close() throws IOException {
		flushPage(true/* lastPage */);
		this.output.close();
	}

	/**
	 * Removes an existing file before the new stream is created.
	 */
	public final void open(String path) throws FileNotFoundException {
		File file = new File(path);
		file.delete();
		this.output = new FileOutputStream(file);
	}

	/**
	 * Call after open and before writePacket. It writes page 0 (flag 2, first page) with the
	 * 80-byte Speex header, then page 1 with the comment; each holds one segment.
	 */
	public final void writeHeaders(String comment) throws IOException {
		// header页, order 0
		byte[] header3 = buildPage(2, 0, this.serialNumber,
				this.pageSeq++, 1, new byte[] { 80 });
		
		// speex packet
		byte[] speexHeader = this.buildSpeexHeader(this.rate, this.mode,
				this.channels, this.vbr, this.framesPerPacket);
		
		// reserve正式修改crc
		writeIntLE(header3, 22, OggCrc.update(OggCrc.update(
				0, header3, 0, header3.length), speexHeader, 0,
				speexHeader.length));

		// Written only after the CRC covers the header, with its CRC field still zero, followed by
		// the packet.
		this.output.write(header3);
		this.output.write(speexHeader);

		// comment page, order 1
		byte[] header2 = buildPage(0/* flags */, 0, this.serialNumber,
				this.pageSeq++, 1, new byte[] { (byte) (comment.length() + 8) });
		byte[] commentData = this.buildSpeexComment(comment);
		// The comment packet is comment length + 8 bytes, which matches the single lacing value
		// above.
		writeIntLE(header2, 22, OggCrc.update(OggCrc.update(
				0, header2, 0, header2.length), commentData, 0,
				commentData.length));

		this.output.write(header2);
		this.output.write(commentData);
	}

	// 建立一个新的packet,并且关联到当前的页面
	public final void writePacket(byte[] data, int len) throws IOException {

		log.info("**************************data="
				+ data.toString() + " len=" + len);

		// writePacket 0 , ignored
		if (len > 0) {

			// One lacing byte per packet. Once more than 250 packets are pending, they go out as a
			// page before this one is added.
			if (this.packetCount > 250) {

				this.flushPage(false/* lastPage */);

			}

			System.arraycopy(data, 0,
					this.pageData, this.pageDataLen, len);

			this.pageDataLen += len;

			this.segmentTable[this.segmentCount++] = (byte) len;

			this.packetCount++;

			// Advances by samples per frame times frames per packet: 160, 320 or 640 for mode 0, 1
			// or 2. Mode 1 with 2 frames adds 640.
			this.granulePos += (this.mode == 2 ? 640 : this.mode == 1 ? 320 : 160)
					* this.framesPerPacket;
		}
	}

	/**
	 * The segment count equals packetCount. Only the page buffers are reset; granulePos and
	 * pageSeq carry on across pages.
	 */
	private void flushPage(boolean lastPage) throws IOException {
		byte[] header = buildPage(
				lastPage ? 4 : 0/* flags */,
						this.granulePos, this.serialNumber, this.pageSeq++,
						this.packetCount, this.segmentTable);
		writeIntLE(header, 22, OggCrc.update(
				OggCrc.update(0, header, 0, header.length), this.pageData, 0,
				this.pageDataLen));
		this.output.write(header);
		this.output.write(this.pageData, 0, this.pageDataLen);
		this.pageDataLen = 0;
		this.segmentCount = 0;
		this.packetCount = 0;
	}

	/**
	 * Build the Speex header packet,取出那些个特征码
	 */
	private byte[] buildSpeexHeader(int rate, int mode, int channels,
			boolean vbr, int framesPerPacket) {
		byte[] data = new byte[80];
		writeAscii(data, 0, "Speex   ");
		writeAscii(data, 8, "speex-1.2rc");
		System.arraycopy(new byte[11], 0, data, 17, 11);
		writeIntLE(data, 28, 1);
		writeIntLE(data, 32, 80);
		writeIntLE(data, 36, rate);
		writeIntLE(data, 40, mode);
		writeIntLE(data, 44, 4); // bitstream version = 4
		writeIntLE(data, 48, channels); // channels
		writeIntLE(data, 52, -1);
		// Frame size in samples: mode 0 gives 160, mode 1 gives 320, mode 2 gives 640.
		writeIntLE(data, 56, 160 << mode);
		writeIntLE(data, 60, vbr ? 1 : 0);
		writeIntLE(data, 64, framesPerPacket); // frames per packet
		writeIntLE(data, 68, 0); // no extra headers
		writeIntLE(data, 72, 0); // reserved 1
		writeIntLE(data, 76, 0); // reserved 2
		return data;
	}

	private byte[] buildSpeexComment(String encodeComment) {
		// Layout is a 4-byte length, the comment, then a zero user-comment count. For "abc" that
		// is 4 + 3 + 4 = 11 bytes.
		byte[] data = new byte[8 + encodeComment.length()];
		int offset = 0; // 开头是comment的长度，后面跟着comment
		writeIntLE(data, offset, encodeComment.length());
		offset += 4;
		OggPage.writeAscii(data, offset, encodeComment);
		offset += encodeComment.length();
		writeIntLE(data, offset, 0); // no user comments
		return data;
	}

}
