package app.encoding;

/**
 * The UTF-8 codec that flat tables share; FlatTable creates it on first use.
 */
public class Utf8Codec {
    public static Utf8Codec defaultInstance;
}
