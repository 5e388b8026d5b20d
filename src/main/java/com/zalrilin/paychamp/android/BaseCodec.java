/*
 * Supplies the shared buffering and block-size arithmetic for a block-based byte codec, while
 * subclasses provide the alphabet test and the streaming encode and decode steps. The one-shot
 * encode and decode clear all state, pass in the whole input, then call again with length EOF to
 * flush. They then copy the bytes written between readPos and pos into a new array. Subclass steps
 * grow the buffer with ensureBufferSize before writing at pos, and read drains it, dropping the
 * buffer once it is empty.
 */
package com.zalrilin.paychamp.android;

import java.io.UnsupportedEncodingException;

public abstract class BaseCodec {
    protected static final int EOF = -1;

    private final int unencodedBlockSize;
    private final int encodedBlockSize;
    protected final int lineLength;
    private final int lineSeparatorSize;

    protected byte[] buffer;
    protected int pos;
    private int readPos;

    protected boolean eof;
    protected int linePos;
    protected int modulus;

    protected final byte pad = '=';

    protected BaseCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int lineSeparatorSize) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        // Rounds the line length down to a whole number of encoded blocks, for example 75 with
        // block size 4 becomes 72. It becomes 0 (no line splitting) unless both the length and the
        // separator size are positive.
        this.lineLength = (lineLength > 0 && lineSeparatorSize > 0) ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.lineSeparatorSize = lineSeparatorSize;
    }

    int available() {
        return buffer != null ? pos - readPos : 0;
    }

    protected int getDefaultBufferSize() {
        return 8192;
    }
    
    /**
     * The first call allocates the default size and resets both positions. Later calls double the
     * array and keep its contents, pos and readPos.
     */
    private void resizeBuffer() {
        if (buffer == null) {
            buffer = new byte[getDefaultBufferSize()];
            pos = 0;
            readPos = 0;
        } else {
            byte[] b = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, b, 0, buffer.length);
            buffer = b;
        }
    }

    protected void ensureBufferSize(int size){
        // Performs one allocation or one doubling when the room left after pos is smaller than
        // size.
        if ((buffer == null) || (buffer.length < pos + size)) {
            resizeBuffer();
        }
    }

    /**
     * Copies at most len of the unread bytes and advances readPos. Once everything is drained the
     * buffer is dropped, so later calls return EOF if eof is set and 0 otherwise.
     */
    int read(byte[] b, int offset, int len) {
        if (buffer != null) {
            int readLen = Math.min(available(), len);
            System.arraycopy(buffer, readPos, b, offset, readLen);
            readPos += readLen;
            if (readPos >= pos) {
                buffer = null; 
            }
            return readLen;
        }
        return eof ? EOF : 0;
    }

    private void reset()
    {
        buffer = null;
        pos = 0;
        readPos = 0;
        linePos = 0;
        modulus = 0;
        eof = false;
    }

    public byte[] encode(String pArray) {
    	return encode(getBytesUtf8(pArray));
    }
    
    public byte[] encode(byte[] pArray) {
        reset();
        if (pArray == null || pArray.length == 0) {
            // Null or empty input is returned as the same reference, without encoding.
            return pArray;
        }
        encode(pArray, 0, pArray.length);
        // The EOF length marks the end of input, so the subclass can write out a partial final
        // block.
        encode(pArray, 0, EOF); 
        // readPos is still 0 after reset, so pos equals the number of bytes to copy out.
        byte[] buf = new byte[pos];
        read(buf, 0, buf.length);
        return buf;
    }
    
    public byte[] decode(byte[] pArray) {
        reset();
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        decode(pArray, 0, pArray.length);
        decode(pArray, 0, EOF); 
        byte[] buf = new byte[pos - readPos];
        read(buf, 0, buf.length);
        return buf;
    }
    
    protected abstract boolean isInAlphabet(byte octet);

    protected boolean containsAlphabetOrPad(byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (byte element : arrayOctet) {
            if (pad == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }
    
    public long getEncodedLength(byte[] pArray) {

     // Calculate non-chunked size - rounded up to allow for padding
     // cast to long is needed to avoid possibility of overflow
     long len = ((pArray.length + unencodedBlockSize-1)/unencodedBlockSize) * (long) encodedBlockSize;
     if (lineLength > 0) {                               // We're using chunking
         // Round up to nearest multiple
         len += ((len + lineLength-1)/lineLength) * lineSeparatorSize;
     }
     return len;
 }

    /**
     * A length of EOF signals the end of input rather than a byte count.
     */
    abstract void encode(byte pb[], int i, int length);

    abstract void decode(byte pb[], int i, int length);

    // Utility methods

    public static String newStringUtf8(byte[] bytes) {
        // Returns null, after printing the stack trace, if the charset is not supported.
        String stringUTF = null;
        try {
            stringUTF = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Ignored - UTF-8 is specified as a default encoding that must be supported
            e.printStackTrace();
        }

        return stringUTF;
    }
    
    static byte[] getBytesUtf8(String string) {
    	  // Throws NullPointerException when string is null, and returns null if the charset is
    	  // unsupported.
    	  byte[] stringBytes = null;
        try {
			stringBytes = string.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
            // Ignored - UTF-8 is specified as a default encoding that must be supported
            e.printStackTrace();
		}
        return stringBytes;
    }
    
}
