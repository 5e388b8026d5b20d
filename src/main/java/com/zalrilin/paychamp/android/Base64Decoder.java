/*
 * Streams bytes to and from Base64 text. Each encode or decode call feeds more input, keeps the
 * partial group in bitWorkArea and the modulus count, and appends finished output to the inherited
 * buffer. A negative inAvail marks the end and flushes whatever is still held. Decoding maps both
 * alphabets through DECODE_TABLE, and encoding reads ENCODE_TABLE.
 */
package com.zalrilin.paychamp.android;

/**
 * Base64 codec for the tokens the payment page returns. Decoding accepts both the standard and
 * the URL-safe alphabet, with or without padding; encoding writes the standard alphabet.
 */
public class Base64Decoder extends BaseCodec {

	private static final int MASK_6BITS = 0x3f;
	private static final int MASK_8BITS = 0xff;

	private static final byte[] ENCODE_TABLE = {
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
			'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
			'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
			'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'
	};

	/**
	 * Indexed by character code. The 123 slots reach 'z' (122), the highest code in either
	 * alphabet, and any slot the static block does not fill stays -1.
	 */
	private static final byte[] DECODE_TABLE = new byte[123];

	static {
		for (int i = 0; i < DECODE_TABLE.length; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (int i = 0; i < ENCODE_TABLE.length; i++) {
			DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
		}
		// URL-safe alphabet
		DECODE_TABLE['-'] = 62;
		DECODE_TABLE['_'] = 63;
	}

	private int bitWorkArea;

	public Base64Decoder() {
		super(3, 4, 0, 0);
	}

	@Override
	protected boolean isInAlphabet(byte octet) {
		// The range checks run first because bytes above 127 are negative and codes past 'z' fall
		// outside the table. Either would otherwise throw instead of being skipped.
		return octet >= 0 && octet < DECODE_TABLE.length && DECODE_TABLE[octet] != -1;
	}

	/**
	 * Encodes inAvail bytes; a negative inAvail flushes the last partial block with padding.
	 */
	@Override
	void encode(byte[] in, int inPos, int inAvail) {
		if (eof) {
			return;
		}
		if (inAvail < 0) {
			eof = true;
			if (modulus == 0) {
				return;
			}
			ensureBufferSize(4);
			switch (modulus) {
			case 1:
				// Example: one held byte 0xFF gives 255 >> 2 = 63 ('/') and (255 << 4) & 63 = 48
				// ('w'), then two pads, so the block is "/w==".
				buffer[pos++] = ENCODE_TABLE[(bitWorkArea >> 2) & MASK_6BITS];
				buffer[pos++] = ENCODE_TABLE[(bitWorkArea << 4) & MASK_6BITS];
				buffer[pos++] = pad;
				buffer[pos++] = pad;
				break;
			case 2:
				buffer[pos++] = ENCODE_TABLE[(bitWorkArea >> 10) & MASK_6BITS];
				buffer[pos++] = ENCODE_TABLE[(bitWorkArea >> 4) & MASK_6BITS];
				buffer[pos++] = ENCODE_TABLE[(bitWorkArea << 2) & MASK_6BITS];
				buffer[pos++] = pad;
				break;
			}
		} else {
			for (int i = 0; i < inAvail; i++) {
				ensureBufferSize(4);
				modulus = (modulus + 1) % 3;
				int b = in[inPos++];
				// Java bytes are signed, so adding 256 restores the 8-bit value before it is
				// shifted into bitWorkArea.
				if (b < 0) {
					b += 256;
				}
				bitWorkArea = (bitWorkArea << 8) + b;
				if (modulus == 0) {
					buffer[pos++] = ENCODE_TABLE[(bitWorkArea >> 18) & MASK_6BITS];
					buffer[pos++] = ENCODE_TABLE[(bitWorkArea >> 12) & MASK_6BITS];
					buffer[pos++] = ENCODE_TABLE[(bitWorkArea >> 6) & MASK_6BITS];
					buffer[pos++] = ENCODE_TABLE[bitWorkArea & MASK_6BITS];
				}
			}
		}
	}

	/**
	 * Decodes inAvail characters, skipping any outside the alphabet; padding or a negative inAvail
	 * ends the input and flushes the bytes still held.
	 */
	@Override
	void decode(byte[] in, int inPos, int inAvail) {
		if (eof) {
			return;
		}
		if (inAvail < 0) {
			eof = true;
		}
		for (int i = 0; i < inAvail; i++) {
			ensureBufferSize(3);
			byte b = in[inPos++];
			if (b == pad) {
				eof = true;
				break;
			}
			// Characters outside the alphabet, such as line breaks, are skipped without counting
			// toward the four-character group.
			if (isInAlphabet(b)) {
				modulus = (modulus + 1) % 4;
				bitWorkArea = (bitWorkArea << 6) + DECODE_TABLE[b];
				if (modulus == 0) {
					buffer[pos++] = (byte) ((bitWorkArea >> 16) & MASK_8BITS);
					buffer[pos++] = (byte) ((bitWorkArea >> 8) & MASK_8BITS);
					buffer[pos++] = (byte) (bitWorkArea & MASK_8BITS);
				}
			}
		}
		// Leftover characters carry fill bits: two hold 12 bits for one byte, and three hold 18
		// bits for two. For "/w", (63 << 6) + 48 = 4080, and 4080 >> 4 = 255. A single leftover
		// character has no case and writes nothing.
		if (eof && modulus != 0) {
			ensureBufferSize(3);
			switch (modulus) {
			case 2:
				bitWorkArea = bitWorkArea >> 4;
				buffer[pos++] = (byte) (bitWorkArea & MASK_8BITS);
				break;
			case 3:
				bitWorkArea = bitWorkArea >> 2;
				buffer[pos++] = (byte) ((bitWorkArea >> 8) & MASK_8BITS);
				buffer[pos++] = (byte) (bitWorkArea & MASK_8BITS);
				break;
			}
		}
	}
}
