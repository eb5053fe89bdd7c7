/*
 * Collects the views of a camera screen into one holder, together with a CameraStateHolder and a
 * CameraEventHandler. The side panels, preview surfaces, grid, histogram and zoom and mode
 * controls are all kept as public final references. The constructor is the only place values are
 * set, and the class adds no behaviour of its own.
 */
package app.ui.binding;

import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvovel.pro.ui.CameraGridLayout;

import camera.CameraStateHolder;

/**
 * Being final with only final fields, the class cannot be subclassed, and its references cannot be
 * reassigned after construction.
 */
public final class CameraScreenViews {
    public final ConstraintLayout rootLayout;
    public final FrameLayout leftPanel;
    public final FrameLayout rightPanel;
    public final FrameLayout bottomPanel;
    public final FrameLayout topPanel;
    public final android.widget.TextView modeSwitcher;
    public final CameraStateHolder cameraState;
    public final ImageView previewImage;
    public final CameraGridLayout gridLayout;
    /**
     * This field is set from its own parameter, separate from the MotionLayout passed as rootView,
     * and the two can be different objects.
     */
    public final MotionLayout motionLayout;
    public final TextureView previewTexture;
    public final FrameLayout histogramPanel;
    public final android.widget.TextView zoomControl;
    public final CameraEventHandler eventHandler;

    /**
     * Stores each argument but rootView in the field of the same name without null checks. Several parameters
     * share a type, so swapping two at a call site still compiles but mixes up the views.
     */
    public CameraScreenViews(
            final MotionLayout rootView,
            final ConstraintLayout rootLayout,
            final FrameLayout leftPanel,
            final FrameLayout rightPanel,
            final FrameLayout bottomPanel,
            final FrameLayout topPanel,
            final android.widget.TextView modeSwitcher,
            final CameraStateHolder cameraState,
            final ImageView previewImage,
            final CameraGridLayout gridLayout,
            final MotionLayout motionLayout,
            final TextureView previewTexture,
            final FrameLayout histogramPanel,
            final android.widget.TextView zoomControl,
            final CameraEventHandler eventHandler
    ) {
        this.rootLayout = rootLayout;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.bottomPanel = bottomPanel;
        this.topPanel = topPanel;
        this.modeSwitcher = modeSwitcher;
        this.cameraState = cameraState;
        this.previewImage = previewImage;
        this.gridLayout = gridLayout;
        this.motionLayout = motionLayout;
        this.previewTexture = previewTexture;
        this.histogramPanel = histogramPanel;
        this.zoomControl = zoomControl;
        // After this last assignment every field is fixed, so replacing a view later means
        // building a new holder.
        this.eventHandler = eventHandler;
    }
}
