package export;

/** Bits per sample of an exported video. */
public enum BitDepth { BIT_DEPTH8, BIT_DEPTH10, BIT_DEPTH12 }
