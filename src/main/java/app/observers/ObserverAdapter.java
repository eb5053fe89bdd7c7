/*
 * Serves one target in one of two listener roles. As a LiveData observer, it writes the burst
 * length into a text view. As a PhotoView scale listener, it finds the enclosing ViewPager2 and
 * lets the pager take swipes only while the photo is not zoomed in. Each callback casts target to
 * the type its role needs.
 */
package app.observers;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Locale;

import app.preview.ui.BufferPhotoViewHolder;
import app.ui.binding.CameraControlsBinding;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Kind 16 (CameraControlsBinding): shows the burst length, four frames per step. Kind 15
 * (BufferPhotoViewHolder): while its photo is zoomed in, the pager does not take swipes.
 */
public final class ObserverAdapter implements Observer<Object>, PhotoViewAttacher.OnScaleChangeListener {
    public final int kind;
    public final Object target;

    public ObserverAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Example: a value of 3 shows "12". The value must be a non-null Integer, or the cast or
     * unboxing throws.
     */
    @Override
    public void onChanged(Object value) {
        ((CameraControlsBinding) target).photoBurstText.setText(String.format(Locale.US, "%d", (Integer) value * 4));
    }

    @Override
    public void onScaleChange(float scaleFactor, float focusX, float focusY) {
        BufferPhotoViewHolder holder = (BufferPhotoViewHolder) target;
        View view = holder.itemView;
        // Climbs parents until it reaches a ViewPager2 or a parent that is not a View. If no pager
        // is found, nothing changes.
        while (!(view instanceof ViewPager2) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view instanceof ViewPager2) {
            ((ViewPager2) view).setUserInputEnabled(holder.photoView.getScale() <= 1.0f);
        }
    }
}
