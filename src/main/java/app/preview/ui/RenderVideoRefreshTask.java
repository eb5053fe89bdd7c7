package app.preview.ui;

import com.lorvovel.pro.ui.RenderVideoFragment;

/**
 * Runnable that refreshes the render screen: mode 0 updates the controls and any other mode
 * updates the preview.
 */
public final class RenderVideoRefreshTask implements Runnable {
    public final int mode;
    public final RenderVideoFragment fragment;

    public RenderVideoRefreshTask(RenderVideoFragment renderVideoFragment, int i) {
        this.mode = i;
        this.fragment = renderVideoFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                RenderVideoFragment renderVideoFragment = this.fragment;
                renderVideoFragment.updateControls();
                return;
            default:
                RenderVideoFragment renderVideoFragment2 = this.fragment;
                renderVideoFragment2.updatePreview();
                return;
        }
    }
}
