package app.util;

/**
 * Only ZERO is exposed; the encoded bytes are discarded.
 */
public abstract class HexDigits {

    public static final int ZERO;

    static {
        ZERO = 0;
        // The encoded digit table is not kept
        "0123456789abcdef".getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
