package app.preview.render;

import java.util.List;

/** Told (UiTaskRunner case 11) of the first rendered thumbnails: Pairs of buffer and bitmap. */
public interface RenderCallbacks {
    void selectPreviewItem(List cameraBufferBitmap);
}
