/*
 * Per-row state for the video list: the RenderJob it shows, its loaded container and previews,
 * reported progress, and flags for loading and processing.
 */
package app.preview.ui;

import com.lorvovel.pro.camera.NativeContainer;

import java.util.List;

public class VideoEntry {
    public RenderJob item;
    public NativeContainer container;
    public List previews;
    /**
     * Stays -1 until progress is reported.
     */
    public int progress = -1;
    public boolean loadStarted = false;
    public boolean processing = false;

    public VideoEntry(RenderJob item) {
        this.item = item;
    }
}
