package app.preview.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.lorvovel.pro.R;

import app.observers.ObserverAdapter;

public final class BufferPhotoViewHolder extends RecyclerView.ViewHolder {
    public final PhotoView photoView;

    /**
     * Builds a full-size PhotoView in code and adds it to the layout's container.
     */
    public BufferPhotoViewHolder(View view) {
        super(view);

        ViewGroup viewGroup = view.findViewById(R.id.container);

        photoView = new PhotoView(viewGroup.getContext(), null);
        photoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // PhotoView 1.2.4 fits its image to its size only on a global layout, which a page laid out
        // while the pager scrolls does not get: fit it whenever the page is laid out.
        photoView.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) ->
                ((PhotoViewAttacher) photoView.getIPhotoViewImplementation()).update());

        // The minimum, medium and maximum zoom levels and the scale listener, set on every attach:
        // PhotoView 1.2.4 builds a new attacher, with default levels and no listener, each time the
        // pager attaches the page again.
        photoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                photoView.setScaleLevels(1.0F, 2.0F, 4.0F);
                photoView.setOnScaleChangeListener(new ObserverAdapter(15, BufferPhotoViewHolder.this));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        viewGroup.addView(photoView);
    }
}
