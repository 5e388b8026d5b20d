package com.mixpanel.android.java_websocket.c;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes to another {@link OutputStream}, given in the constructor,
 * and encodes to or decodes from Base64 notation on the fly.
 * The {@link #a()} method writes out any pending bytes without
 * closing the stream; {@link #close()} does this as well.
 */
public class b extends FilterOutputStream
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

    public b( OutputStream actualOutput, int options )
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
        decodingTable = a_2.c(options);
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
                out.write( a_2.access$4100( outputBuffer, buffer, bufferLength, options ) );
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
                int len = a_2.b( buffer, 0, outputBuffer, 0, options );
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
    public void a() throws IOException {
        // A partial encode group of 1 or 2 bytes is written out padded; lineLength is left as is.
        if( bufferPosition > 0 ) {
            if( encode ){
                out.write( a_2.access$4100( outputBuffer, buffer, bufferPosition, options ) );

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
        a();

        // 2. Actually close the stream
        // Base class both flushes and closes.
        super.close();

        // Runs after a() and super.close(); afterwards buffer and out are null, so any later write
        // throws NullPointerException.
        buffer = null;
        out    = null;
    } // end close


}
