package com.mixpanel.android.java_websocket.util;

import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * The Base64 alphabet and the 3-to-4 / 4-to-3 group conversions that the stream
 * {@link OutputStream} uses.
 * Decoding table values: -5 white space, -1 the padding sign '=', -9 not Base64.
 */
public class Base64
{
    private static final byte EQUALS_SIGN = (byte)'=';
    private static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private static final byte[] DECODABET = new byte[ 128 ];

    static {
        java.util.Arrays.fill( DECODABET, (byte)-9 );
        for( int i = 0; i < ALPHABET.length; i++ ){
            DECODABET[ ALPHABET[ i ] ] = (byte)i;
        }
        DECODABET[ ' ' ] = DECODABET[ '\t' ] = DECODABET[ '\n' ] = DECODABET[ '\r' ] = -5;
        DECODABET[ EQUALS_SIGN ] = -1;
    }

    /** The decoding table for the given options. */
    static byte[] getDecodabet( int options )
    {
        return DECODABET;
    }

    /** Encodes the first numSigBytes (1 to 3) of threeBytes into b4, padding with '=', and returns b4. */
    static byte[] encode3to4( byte[] b4, byte[] threeBytes, int numSigBytes, int options )
    {
        int inBuff = ( numSigBytes > 0 ? ( ( threeBytes[ 0 ] << 24 ) >>> 8 ) : 0 )
                   | ( numSigBytes > 1 ? ( ( threeBytes[ 1 ] << 24 ) >>> 16 ) : 0 )
                   | ( numSigBytes > 2 ? ( ( threeBytes[ 2 ] << 24 ) >>> 24 ) : 0 );
        b4[ 0 ] = ALPHABET[ inBuff >>> 18 ];
        b4[ 1 ] = ALPHABET[ ( inBuff >>> 12 ) & 0x3f ];
        b4[ 2 ] = numSigBytes > 1 ? ALPHABET[ ( inBuff >>> 6 ) & 0x3f ] : EQUALS_SIGN;
        b4[ 3 ] = numSigBytes > 2 ? ALPHABET[ inBuff & 0x3f ] : EQUALS_SIGN;
        return b4;
    }

    /** Decodes four characters of source into destination and returns how many bytes they held (1 to 3). */
    static int decode4to3( byte[] source, int srcOffset, byte[] destination, int destOffset, int options )
    {
        int outBuff = ( DECODABET[ source[ srcOffset ] ] & 0xFF ) << 18
                    | ( DECODABET[ source[ srcOffset + 1 ] ] & 0xFF ) << 12;
        destination[ destOffset ] = (byte)( outBuff >>> 16 );
        if( source[ srcOffset + 2 ] == EQUALS_SIGN ) {
            return 1;
        }
        outBuff |= ( DECODABET[ source[ srcOffset + 2 ] ] & 0xFF ) << 6;
        destination[ destOffset + 1 ] = (byte)( outBuff >>> 8 );
        if( source[ srcOffset + 3 ] == EQUALS_SIGN ) {
            return 2;
        }
        outBuff |= DECODABET[ source[ srcOffset + 3 ] ] & 0xFF;
        destination[ destOffset + 2 ] = (byte)outBuff;
        return 3;
    }

    /**
     * Writes to another {@link java.io.OutputStream}, given in the constructor,
     * and encodes to or decodes from Base64 notation on the fly.
     * The {@link #flushBase64()} method writes out any pending bytes without
     * closing the stream; {@link #close()} does this as well.
     */
    public static class OutputStream extends FilterOutputStream
    {
        private byte[] buffer;
        private int bufferLength;
        private int bufferPosition;
        private int lineLength;
        private boolean encode;
        private boolean suspended;
        private int options;

        private byte[] decodingTable;
        private byte[] outputBuffer;
        private boolean doBreakLines;

        public OutputStream( java.io.OutputStream actualOutput, int options )
        {
            super( actualOutput );
            // option bit 8: break lines, option bit 1: encode
            doBreakLines = (options & 8) != 0;
            encode = (options & 1) != 0;
            // Encoding groups 3 input bytes into 4 characters; decoding groups 4 characters into up to
            // 3 bytes.
            bufferLength = encode ? 3 : 4;
            buffer = new byte[ bufferLength ];
            bufferPosition = 0;
            lineLength = 0;
            suspended = false;
            outputBuffer = new byte[ 4 ];
            this.options = options;
            // Consulted only when decoding, indexed by the low seven bits of each input byte.
            decodingTable = getDecodabet(options);
        }


        /**
         * Writes the byte to the output stream after
         * converting to/from Base64 notation.
         * When encoding, bytes are buffered three
         * at a time before the output stream actually
         * gets a write() call.
         * When decoding, bytes are buffered four
         * at a time.
         *
         * @param theByte the byte to write
         * @throws IOException Thrown if the Base64 encoding is
         *                   invalid.
         */
        @Override
        public void write(int theByte) throws IOException
        {
            // Encoding suspended?
            if( suspended ){
                this.out.write( theByte );
                return;
            } // end if: supsended


            if( encode ){
                buffer[ bufferPosition++ ] = (byte)theByte;
                if( bufferPosition >= bufferLength ) { // Enough to encode.

                    // Every full 3-byte group becomes 4 characters, hence lineLength grows by 4.
                    out.write( encode3to4( outputBuffer, buffer, bufferLength, options ) );
                    lineLength += 4;
                    // At 76 characters, i.e. 19 groups or 57 input bytes, a newline is written and the
                    // count restarts.
                    if( doBreakLines && lineLength >= 76 )
                    {
                        out.write( '\n' );
                        lineLength = 0;
                    } // end if: end of line

                    bufferPosition = 0;
                } // end if: enough to encode
            }
            else if( decodingTable[ theByte & 0x7F ] > -5 ) { // padding not treated at this point

                // Values above -5 are buffered, padding included; masking with 0x7F keeps the index
                // within 0..127.
                buffer[ bufferPosition++ ] = (byte)theByte;
                if( bufferPosition >= bufferLength ) { // Enough to output.

                    // len is how many bytes the group decoded to, so only those are written.
                    int len = decode4to3( buffer, 0, outputBuffer, 0, options );
                    out.write( outputBuffer, 0, len );

                    bufferPosition = 0;
                } // end if: enough to output
            } // end else: decode
            else if( decodingTable[ theByte & 0x7F ] != -5 )
            {
                // -5 marks white space, which is skipped
                throw new IOException( "Invalid character in Base64 data." );
            }
        } // end write

        /**
         * Calls {@link #write(int)} repeatedly until <var>len</var>
         * bytes are written.
         *
         * @param theBytes array from which to read bytes
         * @param off      offset for array
         * @param len      max number of bytes to read into array
         * @throws IOException Thrown if the Base64 encoding is
         *                   invalid.
         */
        @Override
        public void write( byte[] theBytes, int off, int len ) throws IOException {
            // Encoding suspended?
            if( suspended ){
                this.out.write( theBytes, off, len );
                return;
            } // end if: supsended

            // Each byte goes through write(int), so whitespace skipping and grouping apply one byte at
            // a time.
            for( int i = 0; i < len; i++ ){
                write( theBytes[ off + i ] );
            } // end for: each byte written
        } // end write



        /**
         * Pads the buffer without closing the stream.
         *
         * @throws IOException Thrown if the Base64 encoding is
         *                   invalid.
         */
        public void flushBase64() throws IOException {
            // A partial encode group of 1 or 2 bytes is written out padded; lineLength is left as is.
            if( bufferPosition > 0 ) {
                if( encode ){
                    out.write( encode3to4( outputBuffer, buffer, bufferPosition, options ) );

                    bufferPosition = 0;
                } // end if: encoding
                else {
                    // Leftover characters while decoding mean the input length was not a multiple of
                    // four.
                    throw new IOException( "Base64 input not properly padded." );
                } // end else: decoding
            } // end if: buffer partially full

        } // end flush



        /**
         * Flushes and closes the stream.
         *
         * @throws IOException Thrown if the Base64 encoding is
         *                   invalid.
         */
        @Override
        public void close() throws IOException
        {
            // 1. Ensure that pending characters are written
            flushBase64();

            // 2. Actually close the stream
            // Base class both flushes and closes.
            super.close();

            // Runs after flushBase64() and super.close(); afterwards buffer and out are null, so any
            // later write throws NullPointerException.
            buffer = null;
            out    = null;
        } // end close


    }
}
