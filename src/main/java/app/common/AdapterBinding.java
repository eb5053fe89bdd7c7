package app.common;

/** Pairs two objects for a thumbnail adapter: kind 4 = (RenderPhotoFragment, BufferPreviewAdapter). */
public final class AdapterBinding {
    public final int kind;
    public final Object first;
    public final Object second;

    public AdapterBinding(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
