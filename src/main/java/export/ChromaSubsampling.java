package export;

/** Chroma subsampling of an exported video. */
public enum ChromaSubsampling { YUV_420, YUV_422, YUV_444 }
