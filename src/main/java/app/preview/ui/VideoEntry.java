package app.preview.ui;

import com.lorvovel.pro.camera.NativeContainer;

import java.util.List;

public class VideoEntry {
    public RenderJob item;
    public NativeContainer container;
    public List uris;
    /**
     * Stays -1 until a position is assigned.
     */
    public int position = -1;
    public boolean isExpanded = false;
    public boolean isSelected = false;

    public VideoEntry(RenderJob item) {
        this.item = item;
    }
}
