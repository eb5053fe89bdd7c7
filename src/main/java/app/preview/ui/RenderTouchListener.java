/*
 * Listens to touches on render seekbars and, when the finger lifts, asks the owning fragment for a
 * final preview. The photo renderer gets applyPostProcess(3), which turns replacePending off; the
 * video renderer gets updatePreview(true).
 */
package app.preview.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorvovel.pro.ui.RenderVideoFragment;

// Seekbar touch listener: on release, refreshes the preview of the owning fragment.
public final class RenderTouchListener implements View.OnTouchListener {

    public final Fragment owner;
    // 0: RenderPhotoFragment; other: RenderVideoFragment
    public final int kind;

    public RenderTouchListener(int kind, Fragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: {
                // The owner must match kind, or the cast throws ClassCastException.
                RenderPhotoFragment owner = (RenderPhotoFragment) this.owner;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    owner.applyPostProcess(3);
                }
                // Returning false leaves the event unconsumed, so the seekbar still handles the
                // drag and release itself.
                return false;
            }

            default: {
                RenderVideoFragment owner = (RenderVideoFragment) this.owner;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    owner.updatePreview(true);
                }
                return false;
            }
        }
    }
}
