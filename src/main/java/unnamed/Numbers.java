/*
 * Masking keeps 16 bits: 65536 becomes 0 and -1 becomes 65535.
 */
package unnamed;

/**
 * RTP sequence number arithmetic.
 */
public final class Numbers {

    /**
     * The value modulo 65536: sequence numbers are 16 bits.
     */
    public static int wrap(int value) {
        return value & 0xFFFF;
    }
}
