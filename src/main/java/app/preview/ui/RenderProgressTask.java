/*
 * Pushes one render progress update to the fragment's UI: it fades the preview while the video
 * renderer feature is locked, redraws the preview, sets the progress bar as a percentage and
 * refreshes the controls.
 */
package app.preview.ui;

import com.lorvovel.pro.Feature;
import com.lorvovel.pro.PurchaseManager;
import com.lorvovel.pro.ui.RenderVideoFragment;

public final class RenderProgressTask implements Runnable {
    public final RenderVideoFragment fragment;
    public final int progress;
    public final int max;

    public RenderProgressTask(RenderVideoFragment fragment, int progress, int max) {
        this.fragment = fragment;
        this.progress = progress;
        this.max = max;
    }

    @Override
    public final void run() {
        RenderVideoFragment renderVideoFragment = this.fragment;
        int i = this.progress;
        int i2 = this.max;
        // Dim the preview step by step while the renderer is locked
        if (!PurchaseManager.INSTANCE.isUnlocked(Feature.VIDEO_RENDERER)) {
            // With watermarkFadeStart 10 and progress 16, min = 6 / 15 = 0.4, so alpha = 255 -
            // round(97.6) = 157; from progress 25 on, alpha stays at 255 - 244 = 11.
            float min = Math.min(1.0f, Math.max(0, i - renderVideoFragment.watermarkFadeStart) / 15.0f);
            renderVideoFragment.previewImage.setImageAlpha(255 - Math.round(min * 244.0f));
        }
        renderVideoFragment.previewImage.invalidate();
        // Integer division truncates, so 7 of 9 gives 77; a max of 0 throws ArithmeticException.
        renderVideoFragment.progressBar.setProgress((i * 100) / i2);
        renderVideoFragment.updateControls();
    }
}
