package com.mixpanel.android.java_websocket.c;

/**
 * The Base64 alphabet and the 3-to-4 / 4-to-3 group conversions that the stream {@link b} uses.
 * Decoding table values: -5 white space, -1 the padding sign '=', -9 not Base64.
 */
class a_2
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
    static byte[] c( int options )
    {
        return DECODABET;
    }

    /** Encodes the first numSigBytes (1 to 3) of threeBytes into b4, padding with '=', and returns b4. */
    static byte[] access$4100( byte[] b4, byte[] threeBytes, int numSigBytes, int options )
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
    static int b( byte[] source, int srcOffset, byte[] destination, int destOffset, int options )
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
}
