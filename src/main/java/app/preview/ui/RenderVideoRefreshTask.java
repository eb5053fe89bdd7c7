/*
 * Runnable that refreshes the render fragment: mode 0 calls updateControls and any other mode
 * calls updatePreview. It holds only the fragment and mode, so each run makes the same call.
 */
package app.preview.ui;

import com.lorvovel.pro.ui.RenderVideoFragment;

public final class RenderVideoRefreshTask implements Runnable {
    public final int mode;
    public final RenderVideoFragment fragment;

    public RenderVideoRefreshTask(RenderVideoFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.fragment.updateControls();
                return;
            default:
                this.fragment.updatePreview();
                return;
        }
    }
}
